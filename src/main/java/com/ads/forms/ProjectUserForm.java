/*
 * Holds the values of the project user forms as a mutable bean. The scalar fields are strings, and
 * the two user lists are kept as the List references passed in.
 */
package com.ads.forms;

import java.util.List;

/**
 * Fields of the project user forms: the users of a project and one user's role and responsibilities in it.
 */
public class ProjectUserForm {

	private String projectId;
	private String projectName;
	private String userId;
	private String userFullName;
	/**
	 * Roles and responsibilities are each held as a single string, so any list format inside them
	 * is up to callers to build and split.
	 */
	private String assignedUserRoles;
	private String assignedResponsibilities;
	/**
	 * The setters keep the caller's List object itself, not a copy, so later changes to that list
	 * show through the getter. Both lists are null until set.
	 */
	private List<String> availableUsersList;
	private List<String> selectedUsersList;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getAssignedUserRoles() {
		return assignedUserRoles;
	}

	public void setAssignedUserRoles(String assignedUserRoles) {
		this.assignedUserRoles = assignedUserRoles;
	}

	public String getAssignedResponsibilities() {
		return assignedResponsibilities;
	}

	public void setAssignedResponsibilities(String assignedResponsibilities) {
		this.assignedResponsibilities = assignedResponsibilities;
	}

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

}
