package com.ads.api.beans.common;

/**
 * A user assigned to a project: the user's id, the role the user holds there, the assigned role
 * and responsibilities as text, and who made the assignment and when.
 */
public class AssignedResource {

	/**
	 * The user and role ids are held as text, not as ints.
	 */
	private String resourceId;
	private String roleId;
	private String assignedRole;
	private String assignedResponsibilites;
	/**
	 * Starts as an empty history, with blank names and no dates, so the getter gives a non-null
	 * value unless null is set.
	 */
	private AuditHistory auditHistory = new AuditHistory();

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAssignedRole() {
		return assignedRole;
	}

	public void setAssignedRole(String assignedRole) {
		this.assignedRole = assignedRole;
	}

	public String getAssignedResponsibilites() {
		return assignedResponsibilites;
	}

	public void setAssignedResponsibilites(String assignedResponsibilites) {
		this.assignedResponsibilites = assignedResponsibilites;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
