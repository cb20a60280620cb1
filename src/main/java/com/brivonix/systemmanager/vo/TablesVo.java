/*
 * Mutable record of one table in a system environment, carrying its names, schema, type,
 * descriptive and user-defined text, profiling and score values, audit stamps and three separate
 * column collections, plus the nested DataBaseSchemaType enum. The accessors store and return
 * values with no checks or derivation, so related fields such as schemaName, tableName and
 * fullyQualifiedTableName are never kept in step here. DataBaseSchemaType.fromDatabaseType
 * resolves a free-form database type name, like the dataBaseType fields of this class and
 * SystemEnvironmentVO, to a constant by trimming it and comparing case-insensitively with each
 * constant's name and aliases, falling back to NONE.
 */
package com.brivonix.systemmanager.vo;

import java.util.ArrayList;
import java.util.List;

public class TablesVo {

	private String status;
	/**
	 * comments and tableComments are two independent text fields; setting one leaves the other as
	 * it was.
	 */
	private String comments;
	private String tableComments;
	private String logicalTableName;
	/**
	 * Spelled usedGapAnalytis in the field and both accessors, so the bean property is
	 * usedGapAnalytis; the column-level field in TableColumnVo is usedInGapAnalysis.
	 */
	private String usedGapAnalytis;
	/**
	 * Ten user-defined slots, userDefined1 to userDefined5 here and userDefined6 to userDefined10
	 * after tableAlias, all free text.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String tableClass;
	private String tableAlias;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	private String systemId;
	private String envName;
	private String tableName;
	/**
	 * stmId and sce_id are Strings here, while TableDataProfilingSummary holds stmId and sceId as
	 * int, so moving between them needs a parse.
	 */
	private String stmId;
	private String schemaName;
	private String systemName;
	/**
	 * Free text; "Azure SQL" resolves to SQLSERVER through DataBaseSchemaType.fromDatabaseType,
	 * while a misspelt name resolves to NONE without any error.
	 */
	private String dataBaseType;
	/**
	 * Not computed from schemaName and tableName; it holds only what was set, so a change to
	 * either of those leaves it stale until it is set again.
	 */
	private String fullyQualifiedTableName;
	private String physicalTableName;
	private String actualTableName;
	private String tableDefinition;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String businessEntityType;
	private String lastModifiedDateTime;
	private String type;
	private String sce_id;
	private String declarationPath;
	/**
	 * rootTable, elnExpanded, valid and configChecked are primitive booleans that read false until
	 * set, so an unset value looks the same as an explicit false.
	 */
	private boolean rootTable;
	private String expandedLogicalName;
	/**
	 * A row count kept as text; as Strings "900" sorts after "1000", so numeric ordering needs
	 * parsing first.
	 */
	private String numberRows;
	private String sdiDescription;
	private String sdiFlag;
	private String sdiClassificationId;
	private String sdiClassificationName;
	private String fileType;
	private String fileLocation;
	private int dataProfileScoreId;
	private String dataProfileScore;
	private boolean elnExpanded;
	/**
	 * Float scores reading 0.0 when never set; no range is enforced.
	 */
	private float dqScore;
	private float impactScore;
	private String xpath;
	/**
	 * Raw List, so the compiler lets any element type in; assigning it to a List<TableColumnVo> is
	 * an unchecked conversion, and a wrong element fails with ClassCastException only when it is
	 * read.
	 */
	private List columnList;
	/**
	 * Typed as ArrayList, so setColObjList accepts only an ArrayList or subclass; a list from
	 * List.of or Arrays.asList has to be copied into a new ArrayList first.
	 */
	private ArrayList<TableColumnVo> colObjList;
	private boolean valid;
	private boolean configChecked;
	private String sensitiveDataIndicatorList;
	private String dataGovernance;
	private String metadataSource;
	private String imagePath;
	/**
	 * columnList, colObjList and columns are three independent holders; setting one never fills
	 * the others, so readers and writers must agree on which one carries the columns.
	 */
	private List<TableColumnVo> columns;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getTableComments() {
		return tableComments;
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}

	public String getLogicalTableName() {
		return logicalTableName;
	}

	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}

	public String getUsedGapAnalytis() {
		return usedGapAnalytis;
	}

	public void setUsedGapAnalytis(String usedGapAnalytis) {
		this.usedGapAnalytis = usedGapAnalytis;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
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

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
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

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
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

	public String getStmId() {
		return stmId;
	}

	public void setStmId(String stmId) {
		this.stmId = stmId;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getDataBaseType() {
		return dataBaseType;
	}

	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}

	public String getFullyQualifiedTableName() {
		return fullyQualifiedTableName;
	}

	public void setFullyQualifiedTableName(String fullyQualifiedTableName) {
		this.fullyQualifiedTableName = fullyQualifiedTableName;
	}

	public String getPhysicalTableName() {
		return physicalTableName;
	}

	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}

	public String getActualTableName() {
		return actualTableName;
	}

	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
	}

	public String getTableDefinition() {
		return tableDefinition;
	}

	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSce_id() {
		return sce_id;
	}

	public void setSce_id(String sce_id) {
		this.sce_id = sce_id;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public boolean isRootTable() {
		return rootTable;
	}

	public void setRootTable(boolean rootTable) {
		this.rootTable = rootTable;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getNumberRows() {
		return numberRows;
	}

	public void setNumberRows(String numberRows) {
		this.numberRows = numberRows;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}

	public float getDqScore() {
		return dqScore;
	}

	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public List getColumnList() {
		return columnList;
	}

	public void setColumnList(List columnList) {
		this.columnList = columnList;
	}

	public ArrayList<TableColumnVo> getColObjList() {
		return colObjList;
	}

	public void setColObjList(ArrayList<TableColumnVo> colObjList) {
		this.colObjList = colObjList;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isConfigChecked() {
		return configChecked;
	}

	public void setConfigChecked(boolean configChecked) {
		this.configChecked = configChecked;
	}

	public String getSensitiveDataIndicatorList() {
		return sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

	public String getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(String dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public List<TableColumnVo> getColumns() {
		return columns;
	}

	public void setColumns(List<TableColumnVo> columns) {
		this.columns = columns;
	}

	/**
	 * Database types whose tables are grouped by schema; NONE for every other type (flat table list).
	 */
	public enum DataBaseSchemaType {
		/**
		 * Constants are checked in this declaration order and the first constant whose name or
		 * alias matches wins. No name or alias currently appears under two constants, but an alias
		 * equal to an earlier constant's name would never be reached, and one equal to a later
		 * constant's name would win over that constant. Constants declared without arguments, such
		 * as ORACLE or DB2, match only their own name, so "oracle" gives ORACLE while "Oracle
		 * Database" gives NONE.
		 */
		NONE, SQLSERVER("SqlServer", "SQL Server", "SqlServerWindows", "Azure SQL", "Synapse"), ORACLE, DB2, TERADATA, SYBASE,
		POSTGRESQL("PostgreSQL", "Postgres"), MYSQL, MARIADB, SNOWFLAKE, REDSHIFT, VERTICA, NETEZZA, GREENPLUM,
		HANA("SAP HANA", "HANA"), INFORMIX, H2, BIGQUERY("BigQuery"), DATABRICKS("Databricks"),
		HIVE("Hive", "Cloudera", "Hortonworks", "MapR");

		/**
		 * Aliases compared case-insensitively after the constant's own name; for NONE and every
		 * constant declared without arguments it is an empty array, never null, because a varargs
		 * call with no arguments passes a zero-length array.
		 */
		private final String[] databaseTypes;

		DataBaseSchemaType(String... databaseTypes) {
			this.databaseTypes = databaseTypes;
		}

		/**
		 * @param databaseType a database type name as environments store it
		 * @return its schema type, NONE when the type has no schemas or is unknown
		 */
		public static DataBaseSchemaType fromDatabaseType(String databaseType) {
			// Checked before trim, which would throw NullPointerException on null; null maps to
			// NONE just like an unknown name.
			if (databaseType == null) {
				return NONE;
			}
			// Trimming lets padded input match, so " Postgres " becomes "Postgres", which equals
			// the POSTGRESQL alias ignoring case; inner spaces stay, so "Azure SQL" matches but
			// "AzureSQL" gives NONE.
			String type = databaseType.trim();
			for (DataBaseSchemaType schemaType : values()) {
				// NONE is left out of the name test, so input "none" matches nothing and still
				// ends as NONE through the final return; equalsIgnoreCase lets "oracle" or
				// "ORACLE" give ORACLE.
				if (schemaType != NONE && schemaType.name().equalsIgnoreCase(type)) {
					return schemaType;
				}
				// Aliases let names differ from the constant: "Azure SQL", "Synapse" and
				// "SqlServerWindows" all give SQLSERVER, "Cloudera" gives HIVE and "SAP HANA"
				// gives HANA.
				for (String name : schemaType.databaseTypes) {
					if (name.equalsIgnoreCase(type)) {
						return schemaType;
					}
				}
			}
			// Reached for empty, whitespace-only or unrecognised names; unlike Enum.valueOf this
			// never throws, so a typo such as "Postgress" becomes NONE and the caller cannot tell
			// it from a type without schemas.
			return NONE;
		}

		/* The callers name the same look-up in several ways. */
		public static DataBaseSchemaType fromDataBaseType(String databaseType) {
			return fromDatabaseType(databaseType);
		}

		public static DataBaseSchemaType forDatabaseType(String databaseType) {
			return fromDatabaseType(databaseType);
		}

		public static DataBaseSchemaType getByDatabaseType(String databaseType) {
			return fromDatabaseType(databaseType);
		}

		/**
		 * fromValue and fromString accept the same database type names and aliases as
		 * fromDatabaseType, not only constant names, and return NONE where Enum.valueOf would
		 * throw IllegalArgumentException.
		 */
		public static DataBaseSchemaType fromValue(String databaseType) {
			return fromDatabaseType(databaseType);
		}

		public static DataBaseSchemaType fromString(String databaseType) {
			return fromDatabaseType(databaseType);
		}
	}
}
