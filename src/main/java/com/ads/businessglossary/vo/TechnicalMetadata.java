/*
 * Holds one technical metadata object tied to a business object. It carries an id and a validity
 * flag, and the names of its system, environment, table and column. It also has a qualifier given
 * by name, object id and object type id, plus the association and relationship-detail ids with the
 * relationship's forward and reverse titles. Every field has a plain getter and setter with no
 * checks, so partly filled instances are possible.
 */
package com.ads.businessglossary.vo;

/**
 * A technical metadata object (system, environment, table or column) associated with a business object, with the relationship it is associated through.
 */
public class TechnicalMetadata {

	private int id;
	/**
	 * Defaults to false on a new instance, so the object reads as not valid until setValid(true)
	 * is called.
	 */
	private boolean valid;
	private String systemName;
	private String environmentName;
	private String tableName;
	private String columnName;
	private String qualifierName;
	/**
	 * The qualifier's object id and type id are Strings here, unlike the int ids, so they need
	 * parsing before any numeric comparison.
	 */
	private String qualifierObjectId;
	private String qualifierObjectTypeId;
	private int associationId;
	private int relationshipDetailId;
	/**
	 * The forward and reverse titles name the two directions of the relationship the object is
	 * associated through; both stay null until set.
	 */
	private String forwardTitle;
	private String reverseTitle;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getQualifierName() {
		return qualifierName;
	}

	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}

	public String getQualifierObjectId() {
		return qualifierObjectId;
	}

	public void setQualifierObjectId(String qualifierObjectId) {
		this.qualifierObjectId = qualifierObjectId;
	}

	public String getQualifierObjectTypeId() {
		return qualifierObjectTypeId;
	}

	public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
		this.qualifierObjectTypeId = qualifierObjectTypeId;
	}

	public int getAssociationId() {
		return associationId;
	}

	public void setAssociationId(int associationId) {
		this.associationId = associationId;
	}

	public int getRelationshipDetailId() {
		return relationshipDetailId;
	}

	public void setRelationshipDetailId(int relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}

	public String getForwardTitle() {
		return forwardTitle;
	}

	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}

	public String getReverseTitle() {
		return reverseTitle;
	}

	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
	}

}
