/*
 * Carries a user's link to a project, named as text, and the role held there; the three fields
 * have no checks and stay null until their setters are called.
 */
package com.brivonix.resourcemanager.vo;

public class ProjectResourceVo {

	private String userId;
	private String projectName;
	private String assignedRole;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getAssignedRole() {
		return assignedRole;
	}

	public void setAssignedRole(String assignedRole) {
		this.assignedRole = assignedRole;
	}
}
