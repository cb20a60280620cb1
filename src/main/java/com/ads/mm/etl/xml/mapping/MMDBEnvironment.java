package com.ads.mm.etl.xml.mapping;

import java.util.LinkedHashMap;

/**
 * An environment of a system in an export model: its tables by complete name and the DBMS type
 * read from the system manager's environment settings.
 */
public class MMDBEnvironment extends MMUUID {

	private String id;
	private String environmentName;
	private MMDBSystem parentSystem;
	private String envBusinessEntityType;
	private String DBMSType;
	private String schemaName;
	private boolean columnDerived = false;
	private LinkedHashMap<String, MMDBTable> tableMap = new LinkedHashMap<>();
	private MMMappingUtil mappingUtil;

	public MMDBEnvironment(MMMappingUtil mappingUtil, String environmentName, MMDBSystem parentSystem) {
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		this.environmentName = environmentName;
		this.parentSystem = parentSystem;
		// When the superclass sets no uuid, the environment name becomes it, so same-named
		// environments under different systems end up with equal uuids.
		if (uuid == null) uuid = environmentName;
		// The id is the next value of a counter held by the mapping util, so ids follow creation
		// order across every system sharing that util.
		this.id = "" + mappingUtil.nextEnvironmentCount();
	}

	public String getId() {
		return id;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public MMDBSystem getParentSystem() {
		return parentSystem;
	}

	public String getEnvBusinessEntityType() {
		return envBusinessEntityType;
	}

	public void setEnvBusinessEntityType(String envBusinessEntityType) {
		this.envBusinessEntityType = envBusinessEntityType;
	}

	public String getDBMSType() {
		return DBMSType;
	}

	public void setDBMSType(String dBMSType) {
		DBMSType = dBMSType;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public boolean isColumnDerived() {
		return columnDerived;
	}

	public void setColumnDerived(boolean columnDerived) {
		this.columnDerived = columnDerived;
	}

	public LinkedHashMap<String, MMDBTable> getTableMap() {
		return tableMap;
	}

	/**
	 * The table of that complete name, made when it is not there yet; a given xpath becomes its
	 * declaration path when it has none.
	 */
	public MMDBTable ensureTableExists(String tableName, String xPath) {
		// The key is the complete name exactly as passed, so "s.t" and "t" are two tables even
		// when the environment's schema is "s".
		MMDBTable table = tableMap.get(tableName);
		if (table == null) {
			table = new MMDBTable(mappingUtil, tableName, this);
			tableMap.put(tableName, table);
		}
		// A later non-empty xpath never replaces the first one stored, and a null or empty xpath
		// leaves the path as it is.
		if (xPath != null && !xPath.isEmpty() && (table.getDeclarationPath() == null || table.getDeclarationPath().isEmpty())) {
			table.setDeclarationPath(xPath);
		}
		return table;
	}

	@Override
	public String toString() {
		return "[" + id + "]: Environment Name: " + environmentName;
	}
}
