/*
 * Mutable record of one column's attributes within a named table of a system, with every value,
 * including length, precision, minimum, maximum, null percentage and the identity and primary-key
 * flags, held as a String. Nothing here parses, trims or validates, so numeric text such as "10"
 * and non-numeric text are stored alike.
 */
package com.brivonix.systemmanager.vo;

public class TableAttributesVo {

	private String systemId;
	private String columnName;
	private String columnDataType;
	private String columnLength;
	private String tableName;
	private String columnPrecision;
	/**
	 * The accessors getDBdefaultValue and getETLdefaultValue begin with two capitals, so JavaBeans
	 * naming keeps their property names as DBdefaultValue and ETLdefaultValue, not the field
	 * names.
	 */
	private String dBdefaultValue;
	private String eTLdefaultValue;
	private String comments;
	/**
	 * The flag values are free text with no fixed set of values imposed, so code reading them must
	 * match whatever spelling the writer stored.
	 */
	private String identityFlag;
	private String createdBy;
	private String minValue;
	/**
	 * Reached through getMaxVlaue and setMaxVlaue; TableColumnVo names its field maxValue, so code
	 * copying between the two by property name must map this one explicitly.
	 */
	private String maxVlaue;
	private String percentNullValue;
	private String primaryKeyFlag;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnDataType() {
		return columnDataType;
	}

	public void setColumnDataType(String columnDataType) {
		this.columnDataType = columnDataType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnPrecision() {
		return columnPrecision;
	}

	public void setColumnPrecision(String columnPrecision) {
		this.columnPrecision = columnPrecision;
	}

	public String getDBdefaultValue() {
		return dBdefaultValue;
	}

	public void setDBdefaultValue(String dBdefaultValue) {
		this.dBdefaultValue = dBdefaultValue;
	}

	public String getETLdefaultValue() {
		return eTLdefaultValue;
	}

	public void setETLdefaultValue(String eTLdefaultValue) {
		this.eTLdefaultValue = eTLdefaultValue;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getIdentityFlag() {
		return identityFlag;
	}

	public void setIdentityFlag(String identityFlag) {
		this.identityFlag = identityFlag;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxVlaue() {
		return maxVlaue;
	}

	public void setMaxVlaue(String maxVlaue) {
		this.maxVlaue = maxVlaue;
	}

	public String getPercentNullValue() {
		return percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		this.percentNullValue = percentNullValue;
	}

	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}
}
