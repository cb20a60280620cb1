package com.ads.api.beans.common;

/**
 * The criteria of a general lineage query: the level asked for, the direction, the names of the
 * node at that level, the project ids to search (comma separated) and whether an overview is
 * asked for.
 */
public class LineageParams {

	/**
	 * Declared from widest to narrowest node; reordering the constants changes their ordinal
	 * values.
	 */
	public static enum Level {
		SYSTEM, ENVIRONMENT, TABLE, COLUMN
	}

	/**
	 * level and type stay null until set, and nothing here checks that the names given fit the
	 * level.
	 */
	private Level level;
	private APIConstants.LineageType type;
	private String systemName;
	private String environmentName;
	private String tableName;
	private String columnName;
	/**
	 * All project ids in one string, such as "3,7,12"; nothing here splits or checks them.
	 */
	private String projectIds;
	/**
	 * A primitive, so a query that leaves it out asks for no overview.
	 */
	private boolean overviewLineage;

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public APIConstants.LineageType getType() {
		return type;
	}

	public void setType(APIConstants.LineageType type) {
		this.type = type;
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

	public String getProjectIds() {
		return projectIds;
	}

	public void setProjectIds(String projectIds) {
		this.projectIds = projectIds;
	}

	public boolean isOverviewLineage() {
		return overviewLineage;
	}

	public void setOverviewLineage(boolean overviewLineage) {
		this.overviewLineage = overviewLineage;
	}
}
