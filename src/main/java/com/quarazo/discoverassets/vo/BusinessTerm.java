/*
 * Holds one term record as a mutable bean of private fields, each with a plain getter and setter
 * that read or replace it directly. It has the same fields as BusinessRule, except that objective
 * and ruleHeirarchy are absent and termHierarchy, ten free-text userDefined slots and valid are
 * added. References are stored and returned without copying, so collections and the JSON object
 * stay shared with the caller. Nothing is checked or derived, and unset fields read null, 0 or
 * false.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * No constructor is declared, so Java supplies the no-argument one and all state arrives through
 * setters after construction.
 */
public class BusinessTerm {

	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	private int categoryId;
	/**
	 * A caller that adds to the map or to one of its lists through the getter changes this term
	 * directly; the field is null until setDataGovernance is called.
	 */
	private HashMap<Integer, List<DataGovernance>> dataGovernance;
	/**
	 * A primitive that defaults to 0 when never set.
	 */
	private int dataValueScore;
	private String definition;
	private String description;
	private int id;
	private String maturityLevel;
	private String name;
	private String notes;
	private int objectTypeId;
	private String parentIds;
	private int rootCategoryId;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	private boolean sdiFlag;
	private List<String> tags;
	/**
	 * Spelled differently from the hierarchy fields in the sibling classes, so code that reads the
	 * property by name needs termHierarchy here.
	 */
	private String termHierarchy;
	/**
	 * Ten untyped String slots, each with its own accessor pair. No meaning, format or length is
	 * fixed in this class. They are declared in the order 1, 10, 2 through 9, which changes
	 * nothing, since no code here depends on field order.
	 */
	private String userDefined1;
	private String userDefined10;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	/**
	 * Kept as a String rather than a boolean, so any text, including null, is accepted and
	 * interpreting it is left to the reader of the value.
	 */
	private String valid;
	private String workflowStatus;
	/**
	 * Mutable and kept by reference, so edits made through the returned object alter this term.
	 */
	private JSONObject dataValueScoreProps;
	private List<String> favoriteUserIds;
	private List<KeyValue> keyValues;
	/**
	 * Defaults to 0 and is never tied to rating by this class; setting one does not update the
	 * other.
	 */
	private int numberOfRatings;
	/**
	 * Boxed, so it is null until set. Callers that unbox getRating must check for null first.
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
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

	public String getTermHierarchy() {
		return termHierarchy;
	}

	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getValid() {
		return valid;
	}

	/**
	 * Stores the given text unchanged with no check against an allowed set.
	 */
	public void setValid(String valid) {
		this.valid = valid;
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

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		// Null is accepted and returns the rating to its unset state.
		this.rating = rating;
	}
}
