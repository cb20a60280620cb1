/*
 * Holds one column record as a mutable bean of private fields, each with a public getter and
 * setter that read or replace it directly. It mixes identifier strings, type and size details kept
 * as text, several numeric scores, and governance, tag, rating and ten free-text userDefined
 * fields. No method parses, validates, copies or links one field to another. Lists and the
 * governance map are shared with the caller by reference. Unset numbers read 0, the boolean false,
 * and everything else null.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.util.HashMap;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * through setters.
 */
public class Column {

	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	/**
	 * Length is held as a String, as are precision and scale below, so nothing here turns them
	 * into numbers or rejects non-numeric text.
	 */
	private String collength;
	private String columnComments;
	private String columndatatype;
	private String columnname;
	/**
	 * Each Integer key maps to a list of DataGovernance entries. The getter returns this same
	 * HashMap, so changes made through it reach this column.
	 */
	private HashMap<Integer, List<DataGovernance>> dataGovernance;
	/**
	 * A primitive int defaulting to 0; it is separate from dqToolScore and impactScore, and no
	 * method combines them.
	 */
	private int dataProfileScore;
	private String databaseType;
	private String declarationPath;
	private String definition;
	/**
	 * An int rather than a boolean, so any integer is accepted. A column never given a flag reads
	 * 0.
	 */
	private int dqToolFlag;
	/**
	 * Defaults to 0.0f. As a float it holds about seven significant digits, so 0.1f, for example,
	 * is stored only approximately.
	 */
	private float dqToolScore;
	/**
	 * The accessors copy the underscore, getEntity_type and setEntity_type, so bean-style lookup
	 * sees the property as entity_type.
	 */
	private String entity_type;
	private String expandedLogicalName;
	private String expandedTableLogicalName;
	private int id;
	/**
	 * A primitive float defaulting to 0.0f, so an unset impact is indistinguishable from a zero
	 * one.
	 */
	private float impactScore;
	private String logicalColumnName;
	/**
	 * The identifier fields nodeId, sceId, stmId and systemId are all plain Strings, stored and
	 * returned unchanged.
	 */
	private String nodeId;
	/**
	 * Kept as text along with primaryKeyFlag, so the class imposes no true or false form on
	 * either.
	 */
	private String nullableFlag;
	private String objectParentPath;
	private String precision;
	private String primaryKeyFlag;
	private String scale;
	private String sceId;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	/**
	 * Exposed through isSdiFlag, so the bean property is sdiFlag and reads false until set.
	 */
	private boolean sdiFlag;
	private String stmId;
	private String systemId;
	private String tableLogicalName;
	private String tablename;
	private List<String> tags;
	/**
	 * Ten independent free-text slots. Declaring them in the order 1, 10, 2 through 9 affects
	 * nothing, because each has its own accessor pair.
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
	private String workflowStatus;
	private List<String> favoriteUserIds;
	/**
	 * Stored and returned by reference, so additions made through the getter change this column.
	 */
	private List<KeyValue> keyValues;
	/**
	 * Starts at 0 and is not updated when rating changes.
	 */
	private int numberOfRatings;
	/**
	 * Boxed and null until set. Unboxing getRating without a null check throws
	 * NullPointerException on an unrated column.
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

	public String getCollength() {
		return collength;
	}

	public void setCollength(String collength) {
		this.collength = collength;
	}

	public String getColumnComments() {
		return columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getColumndatatype() {
		return columndatatype;
	}

	public void setColumndatatype(String columndatatype) {
		this.columndatatype = columndatatype;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public HashMap<Integer, List<DataGovernance>> getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(HashMap<Integer, List<DataGovernance>> dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	public int getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(int dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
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

	public String getEntity_type() {
		return entity_type;
	}

	/**
	 * Takes the name exactly as given; nothing here checks it against a list of kinds.
	 */
	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getExpandedTableLogicalName() {
		return expandedTableLogicalName;
	}

	public void setExpandedTableLogicalName(String expandedTableLogicalName) {
		this.expandedTableLogicalName = expandedTableLogicalName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNullableFlag() {
		return nullableFlag;
	}

	public void setNullableFlag(String nullableFlag) {
		this.nullableFlag = nullableFlag;
	}

	public String getObjectParentPath() {
		return objectParentPath;
	}

	public void setObjectParentPath(String objectParentPath) {
		this.objectParentPath = objectParentPath;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getSceId() {
		return sceId;
	}

	public void setSceId(String sceId) {
		this.sceId = sceId;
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

	public String getStmId() {
		return stmId;
	}

	public void setStmId(String stmId) {
		this.stmId = stmId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTableLogicalName() {
		return tableLogicalName;
	}

	public void setTableLogicalName(String tableLogicalName) {
		this.tableLogicalName = tableLogicalName;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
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

	/**
	 * Null is accepted and leaves the column unrated.
	 */
	public void setRating(Float rating) {
		this.rating = rating;
	}
}
