/*
 * Holds the fields of one mapping as a mutable bean with no logic: setters store what they receive
 * and getters return it unchanged. The mapping carries a projectId and a subjectId with names and
 * hierarchy strings stored beside them. Nothing here checks that the ids and names match. Lists
 * and the audit history are shared by reference with the caller.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.util.List;

public class Mapping {

	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	private String hierarchy;
	private String mappingDescription;
	private int mappingId;
	private String mappingName;
	/**
	 * A float version number; values like 2.1f are binary approximations, so exact equality checks
	 * against decimal text can fail.
	 */
	private float mappingSpecVersion;
	private String mappingStatus;
	/**
	 * Stored as a String, unlike the int ids in this class.
	 */
	private String nodeId;
	private String parentIds;
	/**
	 * Primitive ids read 0 until set, so an unset project id and a project id of 0 look the same.
	 */
	private int projectId;
	private String projectName;
	/**
	 * False until set; it is read through getPublished, which bean introspection accepts for a
	 * boolean, giving the property name published.
	 */
	private boolean published;
	/**
	 * One String, set whole by the caller; no parsing or validation happens here.
	 */
	private String subjectHierarchy;
	private int subjectId;
	private List<String> tags;
	private String workflowStatus;
	private List<String> favoriteUserIds;
	private List<KeyValue> keyValues;
	private int numberOfRatings;
	/**
	 * Boxed Float so it can be null; numberOfRatings is an int and is not kept in step with it.
	 */
	private Float rating;

	public List<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getMappingDescription() {
		return mappingDescription;
	}

	public void setMappingDescription(String mappingDescription) {
		this.mappingDescription = mappingDescription;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public float getMappingSpecVersion() {
		return mappingSpecVersion;
	}

	public void setMappingSpecVersion(float mappingSpecVersion) {
		this.mappingSpecVersion = mappingSpecVersion;
	}

	public String getMappingStatus() {
		return mappingStatus;
	}

	public void setMappingStatus(String mappingStatus) {
		this.mappingStatus = mappingStatus;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getParentIds() {
		return parentIds;
	}

	public void setParentIds(String parentIds) {
		this.parentIds = parentIds;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public boolean getPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getSubjectHierarchy() {
		return subjectHierarchy;
	}

	public void setSubjectHierarchy(String subjectHierarchy) {
		this.subjectHierarchy = subjectHierarchy;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	/**
	 * Null when never set; unboxing that result throws NullPointerException.
	 */
	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}
}
