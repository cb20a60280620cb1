/*
 * Groups a system's id and name with raw lists of environments or tables and a list of environment
 * type names. All fields are filled by setters and read back unchanged.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

/**
 * A system with its environments (or an environment with its tables) as listed in the system manager.
 */
public class EnvironmentsVo {

	/**
	 * The system id is a String here, unlike the int ids used by the profiling classes.
	 */
	private String systemId;
	private String systemName;
	private String environmentName;
	private String tableName;
	/**
	 * environment and table are raw Lists, so the compiler does not check element types, and
	 * readers must cast each element.
	 */
	private List environment;
	private List table;
	private List<String> systemEnvironmentType;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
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

	public List getEnvironment() {
		return environment;
	}

	public void setEnvironment(List environment) {
		this.environment = environment;
	}

	public List getTable() {
		return table;
	}

	public void setTable(List table) {
		this.table = table;
	}

	public List<String> getSystemEnvironmentType() {
		return systemEnvironmentType;
	}

	public void setSystemEnvironmentType(List<String> systemEnvironmentType) {
		this.systemEnvironmentType = systemEnvironmentType;
	}

}
