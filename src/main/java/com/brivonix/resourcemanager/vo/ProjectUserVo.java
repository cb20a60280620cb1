/*
 * Holds one user's assignment to a project by id, with role, responsibilities, role name and audit
 * fields, plus a list of UserVo entries alongside the single userId. Every field is a plain
 * reference with no checks or defaults, so each starts null, and the dates stay unparsed text.
 */
package com.brivonix.resourcemanager.vo;

import java.util.List;

public class ProjectUserVo {

	private String projId;
	private String createdBy;
	private String userId;
	private String assignedRole;
	/**
	 * The property name as spelled here, shared by the getter and setter below, is the one
	 * bean-based binding reads and writes, so renaming only one of the three breaks that match.
	 */
	private String assignedResponsibilties;
	private String lastModifiedBy;
	/**
	 * Holds whole UserVo objects, not bare ids; the setter stores the caller's list itself and the
	 * getter hands that same list back, so changes made through either side show in both.
	 */
	private List<UserVo> usersId;
	private String roleName;
	private String createdDate;
	private String lastModifiedDatetime;

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAssignedRole() {
		return assignedRole;
	}

	public void setAssignedRole(String assignedRole) {
		this.assignedRole = assignedRole;
	}

	public String getAssignedResponsibilties() {
		return assignedResponsibilties;
	}

	public void setAssignedResponsibilties(String assignedResponsibilties) {
		this.assignedResponsibilties = assignedResponsibilties;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public List<UserVo> getUsersId() {
		return usersId;
	}

	public void setUsersId(List<UserVo> usersId) {
		this.usersId = usersId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}
}
