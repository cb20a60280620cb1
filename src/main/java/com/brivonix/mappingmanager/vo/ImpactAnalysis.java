/*
 * Mutable holder of five string fields, filled through setters and read through getters; no field
 * is checked or defaulted, so any value is null until it is set.
 */
package com.brivonix.mappingmanager.vo;

/**
 * One column reached by an impact analysis: its system (id and name), environment, table and column.
 */
public class ImpactAnalysis {

	/**
	 * The id is a string like the names, so callers must parse it before any numeric use.
	 */
	private String sysId;
	private String sysName;
	private String envName;
	private String tabName;
	private String colName;

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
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

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}
}
