/*
 * Holds the fields of one environment as a mutable bean. Setters store arguments as given, and
 * getters return the stored values and references unchanged. Collections, the governance map, the
 * audit history and the refresh Timestamp are shared, not copied, so changes made through a
 * returned object reach this one. Primitive fields read 0, 0.0f or false until set, and references
 * read null. No field is checked or derived from another, and the scores mix types: dqScore is an
 * int while dqToolScore and impactScore are floats.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

public class Environment {

	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	private String businessEntityType;
	/**
	 * HashMap keyed by Integer, each key holding a list of DataGovernance; callers must pass a
	 * HashMap or a subclass of it, not any Map.
	 */
	private HashMap<Integer, List<DataGovernance>> dataGovernance;
	private int dqScore;
	/**
	 * An int, not a boolean, so any int value is stored; no range is enforced here.
	 */
	private int dqToolFlag;
	/**
	 * A float keeps about seven significant digits, so 87.1234567 reads back close to 87.12346.
	 */
	private float dqToolScore;
	private int environmentId;
	private String environmentName;
	private float impactScore;
	private String intendedUseDescription;
	private List<KeyValue> keyValues;
	private String lastRefreshedBy;
	/**
	 * java.sql.Timestamp is mutable and returned as stored, so calling setTime on the result
	 * changes this environment's refresh time.
	 */
	private Timestamp lastRefreshedTime;
	private String notes;
	private String objectPath;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	private boolean sdiFlag;
	private String status;
	private String sysName;
	/**
	 * Kept as an int here, while Table holds its systemId as a String.
	 */
	private int systemId;
	private List<String> tags;
	/**
	 * Float version: 1.1f is not exactly 1.1 in binary, so compare versions with a tolerance or
	 * after rounding rather than by exact equality with a double.
	 */
	private float version;
	private String workFlowStatus;
	private String databaseType;
	/**
	 * Shared list: the caller's list and this field are the same object.
	 */
	private List<String> favoriteUserIds;
	private int numberOfRatings;
	/**
	 * Boxed Float: null until set, while numberOfRatings reads 0 until set.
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

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public HashMap<Integer, List<DataGovernance>> getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(HashMap<Integer, List<DataGovernance>> dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	public int getDqScore() {
		return dqScore;
	}

	public void setDqScore(int dqScore) {
		this.dqScore = dqScore;
	}

	public int getDqToolFlag() {
		return dqToolFlag;
	}

	public void setDqToolFlag(int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}

	public float getDqToolScore() {
		return dqToolScore;
	}

	public void setDqToolScore(float dqToolScore) {
		this.dqToolScore = dqToolScore;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getIntendedUseDescription() {
		return intendedUseDescription;
	}

	public void setIntendedUseDescription(String intendedUseDescription) {
		this.intendedUseDescription = intendedUseDescription;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public String getLastRefreshedBy() {
		return lastRefreshedBy;
	}

	public void setLastRefreshedBy(String lastRefreshedBy) {
		this.lastRefreshedBy = lastRefreshedBy;
	}

	public Timestamp getLastRefreshedTime() {
		return lastRefreshedTime;
	}

	public void setLastRefreshedTime(Timestamp lastRefreshedTime) {
		this.lastRefreshedTime = lastRefreshedTime;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	/**
	 * Named with get rather than is; bean introspection accepts either prefix for a primitive
	 * boolean, so the property is still sdiFlag.
	 */
	public boolean getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public String getWorkFlowStatus() {
		return workFlowStatus;
	}

	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	/**
	 * Returns null when no rating was set, so unboxing it to float throws NullPointerException.
	 */
	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}
}
