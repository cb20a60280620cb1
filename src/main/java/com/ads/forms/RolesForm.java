/*
 * Holds the role form's six string values as a mutable bean, each null until set and stored
 * exactly as given.
 */
package com.ads.forms;

/**
 * Fields of the role form: the role and the permissions checked and unchecked in its tree (comma separated ids).
 */
public class RolesForm {

	private String roleName;
	private String roleDesc;
	private String businessName;
	/**
	 * roleType is free text, and no set of allowed values is checked here.
	 */
	private String roleType;
	/**
	 * Both permission fields stay single strings here. Nothing splits, trims or deduplicates the
	 * ids, and the same id may appear in both fields without complaint.
	 */
	private String checkedPermissions;
	private String unCheckedPermissions;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getCheckedPermissions() {
		return checkedPermissions;
	}

	public void setCheckedPermissions(String checkedPermissions) {
		this.checkedPermissions = checkedPermissions;
	}

	public String getUnCheckedPermissions() {
		return unCheckedPermissions;
	}

	public void setUnCheckedPermissions(String unCheckedPermissions) {
		this.unCheckedPermissions = unCheckedPermissions;
	}

}
