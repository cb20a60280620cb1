package com.ads.roi.vo;

/**
 * A role of the ROI dashboard with how many assignments it has.
 */
public class RoleAssignment {

	/**
	 * The role id is a String here, not an int.
	 */
	private String roleId;
	private String name;
	/**
	 * The count of the role's assignments, set by whoever fills this.
	 */
	private int assignmentsCount;

	public String getRoleId() {
		return this.roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAssignmentsCount() {
		return this.assignmentsCount;
	}

	public void setAssignmentsCount(int assignmentsCount) {
		this.assignmentsCount = assignmentsCount;
	}
}
