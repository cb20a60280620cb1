/*
 * Carries a system id and names together with a type, a project id and four raw lists. Each value
 * is stored and returned as given, and no link is kept between the names and the lists.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

/**
 * Systems, environments and tables used by a project.
 */
public class ProjectSystemsVo {

	/**
	 * All ids here are Strings, so "7" and "07" are different values to any string comparison made
	 * on them.
	 */
	private String systemId;
	private String sysName;
	private String envName;
	private String tabName;
	private String type;
	private String projectId;
	/**
	 * project, table, envList and tabList are raw Lists held by reference. Their element types are
	 * unchecked, and each list is null until set.
	 */
	private List project;
	private List table;
	private List envList;
	private List tabList;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public List getProject() {
		return project;
	}

	public void setProject(List project) {
		this.project = project;
	}

	public List getTable() {
		return table;
	}

	public void setTable(List table) {
		this.table = table;
	}

	public List getEnvList() {
		return envList;
	}

	public void setEnvList(List envList) {
		this.envList = envList;
	}

	public List getTabList() {
		return tabList;
	}

	public void setTabList(List tabList) {
		this.tabList = tabList;
	}

}
