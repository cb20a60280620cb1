/*
 * A plain mutable holder for four strings, filled either through the four-argument constructor or
 * through the setters and read back through the getters. It does not split, trim or validate
 * anything, so making sure the lists line up is left to whoever builds or reads the request.
 */
package com.ads.forms;

/**
 * Columns whose impact is asked for at once: comma-separated system, environment, table and column names, one entry per column.
 */
public class MultiColumnImpactRequest {

	private String sysName;
	private String envName;
	private String tableName;
	private String columnName;

	/**
	 * Leaves all four fields null until the setters are called.
	 */
	public MultiColumnImpactRequest() {
	}

	/**
	 * Stores the arguments exactly as given, without checking that each list has the same number
	 * of comma-separated entries.
	 */
	public MultiColumnImpactRequest(String sysName, String envName, String tableName, String columnName) {
		this.sysName = sysName;
		this.envName = envName;
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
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
}
