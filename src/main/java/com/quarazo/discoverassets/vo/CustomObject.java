/*
 * Holds the fields of one custom object as a mutable bean, with no validation, defaults or derived
 * values. Each setter stores its argument as given, and each getter returns the stored value or
 * reference. So the lists, the governance map, the JSON score properties and the audit history are
 * shared with whoever set or read them. Unset references read as null, unset ints as 0 and the
 * flag as false. Nothing ties fields together, so rating and its count, or id and parent ids, can
 * disagree.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class CustomObject {

	/**
	 * Lists are never copied in or out, so adding to the list returned by getAssignedRoles changes
	 * this object's roles too.
	 */
	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	private int categoryId;
	private String customObjHeirarchy;
	/**
	 * Each Integer key maps to a list of DataGovernance entries. The declared type is HashMap, so
	 * the setter accepts only a HashMap or a subclass such as LinkedHashMap, not any Map.
	 */
	private HashMap<Integer, List<DataGovernance>> dataGovernance;
	/**
	 * Primitive int, so a score never set reads as 0, the same as a real score of 0.
	 */
	private int dataValueScore;
	private String definition;
	private String description;
	private int id;
	private List<KeyValue> keyValues;
	private String maturityLevel;
	private String name;
	private int objectTypeId;
	/**
	 * One String rather than a list; this class neither splits nor checks it.
	 */
	private String parentIds;
	private int rootCategoryId;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	/**
	 * Read through isSdiFlag, the JavaBeans form for a primitive boolean, so bean tools see a
	 * property named sdiFlag; it is false until set.
	 */
	private boolean sdiFlag;
	private List<String> tags;
	private String workflowStatus;
	/**
	 * An org.json JSONObject is mutable and the same instance is returned, so put calls on the
	 * result alter this object's properties.
	 */
	private JSONObject dataValueScoreProps;
	private List<String> favoriteUserIds;
	/**
	 * Only a count; nothing here recomputes it when rating changes, or the reverse.
	 */
	private int numberOfRatings;
	/**
	 * Boxed Float, so it stays null until set, unlike the int count beside it.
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

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCustomObjHeirarchy() {
		return customObjHeirarchy;
	}

	public void setCustomObjHeirarchy(String customObjHeirarchy) {
		this.customObjHeirarchy = customObjHeirarchy;
	}

	public HashMap<Integer, List<DataGovernance>> getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(HashMap<Integer, List<DataGovernance>> dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	public int getDataValueScore() {
		return dataValueScore;
	}

	public void setDataValueScore(int dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public String getMaturityLevel() {
		return maturityLevel;
	}

	public void setMaturityLevel(String maturityLevel) {
		this.maturityLevel = maturityLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentIds() {
		return parentIds;
	}

	public void setParentIds(String parentIds) {
		this.parentIds = parentIds;
	}

	public int getRootCategoryId() {
		return rootCategoryId;
	}

	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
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

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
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

	public JSONObject getDataValueScoreProps() {
		return dataValueScoreProps;
	}

	public void setDataValueScoreProps(JSONObject dataValueScoreProps) {
		this.dataValueScoreProps = dataValueScoreProps;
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
	 * May return null; assigning the result to a float unboxes it and then throws
	 * NullPointerException.
	 */
	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}
}
