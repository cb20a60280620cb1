/*
 * Plain holder filled through setters: names locate the object and the project mapping that uses
 * it, the business rule is carried as free text, and three booleans mark the level of impact.
 */
package com.brivonix.systemmanager.vo;

/**
 * One row of an impact analysis: where a system, environment, table or column is used as source or target.
 */
public class ImpactAnalysisVO {

	/**
	 * Only names are held, not ids, so two rows with the same names cannot be told apart by this
	 * object alone.
	 */
	private String systemName;
	private String envName;
	private String tableName;
	private String columnName;
	private String projectName;
	private String mappingName;
	/**
	 * The rule text is stored as given and is not parsed here.
	 */
	private String businessRule;
	/**
	 * The three impact flags start false and are set independently, so more than one of them, or
	 * none, may be true.
	 */
	private boolean envImpact;
	private boolean tableImpact;
	private boolean columnImpact;

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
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

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	public boolean isEnvImpact() {
		return envImpact;
	}

	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}

	public boolean isTableImpact() {
		return tableImpact;
	}

	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}

	public boolean isColumnImpact() {
		return columnImpact;
	}

	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}

}
