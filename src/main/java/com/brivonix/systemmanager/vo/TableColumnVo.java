/*
 * Mutable record of one column of a table in a system environment: physical, logical and expanded
 * names, type, size and defaults, key, nullability and identity flags, foreign-key target,
 * profiling values, scores, user-defined slots and audit stamps. Nearly every value is a String,
 * including numbers such as length, precision, scale, minimum, maximum and null percentage; only
 * elnExpanded and valid (boolean), dataProfileScoreId (int) and dqScore and impactScore (float)
 * are primitives. Accessors store and return values unchanged, with no parsing, validation or
 * derived fields. TablesVo holds these in its colObjList and columns lists.
 */
package com.brivonix.systemmanager.vo;

public class TableColumnVo {

	private String status;
	/**
	 * The field and both accessors share this spelling, so the bean property is columnDefination.
	 */
	private String columnDefination;
	private String columnComments;
	private String logicalColumnName;
	/**
	 * A String rather than a boolean, like the other flags here, so any text is accepted; the
	 * table-level field in TablesVo is spelled usedGapAnalytis, so the two do not line up by
	 * property name.
	 */
	private String usedInGapAnalysis;
	/**
	 * A String here, unlike the boolean sdiFlag of SystemEnvironmentVO.
	 */
	private String sdiFlag;
	private String sdiDescription;
	/**
	 * Ten free user-defined text slots, userDef1 to userDef5 here and userDef6 to userDef10
	 * further down; TablesVo names its slots userDefined1 to userDefined10, so they do not map by
	 * property name.
	 */
	private String userDef1;
	private String userDef2;
	private String userDef3;
	private String userDef4;
	private String userDef5;
	private String columnClass;
	private String columnAlias;
	private String businessKeyFlag;
	private String userDef6;
	private String userDef7;
	private String userDef8;
	private String userDef9;
	private String userDef10;
	private String systemId;
	private String sysEnvName;
	private String tableName;
	/**
	 * columnName, physicalColumnName, logicalColumnName and expandedLogicalName are independent;
	 * setting one never fills another, so code that needs a fallback must choose one itself.
	 */
	private String columnName;
	/**
	 * stcmid, stm_id and sceId are separate String identifiers with no link enforced between them
	 * or to the named table and environment.
	 */
	private String stcmid;
	private String columnDBDefaultValue;
	private String columnDataDomain;
	private String columnDataType;
	private String storageType;
	private String columnETLDefaultValue;
	private String columnIdentityFlag;
	/**
	 * Length, precision and scale are text, so an empty string, null and a non-numeric value are
	 * all accepted and must be handled by whoever parses them.
	 */
	private String columnLength;
	private String columnPrecision;
	private String columnScale;
	private String createdBy;
	private String createdDateTime;
	/**
	 * Foreign-key target column and table; the underscores carry into getFk_column_Name and
	 * getFk_table_Name, giving bean properties fk_column_Name and fk_table_Name, and nothing
	 * checks them against isForeignKey.
	 */
	private String fk_column_Name;
	private String fk_table_Name;
	/**
	 * Because these are String fields, their getters are getIsForeignKey, getIsNullable and
	 * getIsPrimaryKey and the bean properties keep the is prefix, unlike a boolean is-getter such
	 * as isValid, whose property is valid.
	 */
	private String isForeignKey;
	private String isNullable;
	private String isPrimaryKey;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String expandedLogicalName;
	/**
	 * Minimum and maximum as text; compared as Strings they order character by character, so "9"
	 * sorts after "10".
	 */
	private String maxValue;
	private String minValue;
	private String naturalKeyFlag;
	private String percentNullValue;
	private String type;
	/**
	 * A String here, while SystemEnvironmentVO keeps sdiClassificationId as an int, so converting
	 * between them needs a parse that fails on non-numeric text.
	 */
	private String sdiClassificationId;
	private String sdiClassificationName;
	private String stm_id;
	/**
	 * Kept as text; no numeric base or range is fixed here.
	 */
	private String fileStartingPosition;
	/**
	 * Defaults to false, so an unset value cannot be told apart from an explicit false.
	 */
	private boolean elnExpanded;
	/**
	 * An int id reading 0 when unset, paired with the text dataProfileScore; nothing keeps the two
	 * consistent.
	 */
	private int dataProfileScoreId;
	private String dataProfileScore;
	private String physicalColumnName;
	private String xpath;
	private String systemName;
	private String sceId;
	/**
	 * Defaults to false for a freshly built instance, so a column counts as not valid until
	 * something sets it.
	 */
	private boolean valid;
	private float dqScore;
	private float impactScore;
	private String externalDriftAlert;
	private String metadataSource;
	private String stcm_json;
	private String sensitiveDataIndicatorList;
	/**
	 * Free-form database type name; TablesVo.DataBaseSchemaType.fromDatabaseType maps such names,
	 * ignoring case and surrounding spaces, with unknown names giving NONE.
	 */
	private String databaseType;
	private String dataGovernance;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getColumnDefination() {
		return columnDefination;
	}

	public void setColumnDefination(String columnDefination) {
		this.columnDefination = columnDefination;
	}

	public String getColumnComments() {
		return columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis(String usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public String getUserDef1() {
		return userDef1;
	}

	public void setUserDef1(String userDef1) {
		this.userDef1 = userDef1;
	}

	public String getUserDef2() {
		return userDef2;
	}

	public void setUserDef2(String userDef2) {
		this.userDef2 = userDef2;
	}

	public String getUserDef3() {
		return userDef3;
	}

	public void setUserDef3(String userDef3) {
		this.userDef3 = userDef3;
	}

	public String getUserDef4() {
		return userDef4;
	}

	public void setUserDef4(String userDef4) {
		this.userDef4 = userDef4;
	}

	public String getUserDef5() {
		return userDef5;
	}

	public void setUserDef5(String userDef5) {
		this.userDef5 = userDef5;
	}

	public String getColumnClass() {
		return columnClass;
	}

	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public String getBusinessKeyFlag() {
		return businessKeyFlag;
	}

	public void setBusinessKeyFlag(String businessKeyFlag) {
		this.businessKeyFlag = businessKeyFlag;
	}

	public String getUserDef6() {
		return userDef6;
	}

	public void setUserDef6(String userDef6) {
		this.userDef6 = userDef6;
	}

	public String getUserDef7() {
		return userDef7;
	}

	public void setUserDef7(String userDef7) {
		this.userDef7 = userDef7;
	}

	public String getUserDef8() {
		return userDef8;
	}

	public void setUserDef8(String userDef8) {
		this.userDef8 = userDef8;
	}

	public String getUserDef9() {
		return userDef9;
	}

	public void setUserDef9(String userDef9) {
		this.userDef9 = userDef9;
	}

	public String getUserDef10() {
		return userDef10;
	}

	public void setUserDef10(String userDef10) {
		this.userDef10 = userDef10;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSysEnvName() {
		return sysEnvName;
	}

	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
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

	public String getStcmid() {
		return stcmid;
	}

	public void setStcmid(String stcmid) {
		this.stcmid = stcmid;
	}

	public String getColumnDBDefaultValue() {
		return columnDBDefaultValue;
	}

	public void setColumnDBDefaultValue(String columnDBDefaultValue) {
		this.columnDBDefaultValue = columnDBDefaultValue;
	}

	public String getColumnDataDomain() {
		return columnDataDomain;
	}

	public void setColumnDataDomain(String columnDataDomain) {
		this.columnDataDomain = columnDataDomain;
	}

	public String getColumnDataType() {
		return columnDataType;
	}

	public void setColumnDataType(String columnDataType) {
		this.columnDataType = columnDataType;
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getColumnETLDefaultValue() {
		return columnETLDefaultValue;
	}

	public void setColumnETLDefaultValue(String columnETLDefaultValue) {
		this.columnETLDefaultValue = columnETLDefaultValue;
	}

	public String getColumnIdentityFlag() {
		return columnIdentityFlag;
	}

	public void setColumnIdentityFlag(String columnIdentityFlag) {
		this.columnIdentityFlag = columnIdentityFlag;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
	}

	public String getColumnPrecision() {
		return columnPrecision;
	}

	public void setColumnPrecision(String columnPrecision) {
		this.columnPrecision = columnPrecision;
	}

	public String getColumnScale() {
		return columnScale;
	}

	public void setColumnScale(String columnScale) {
		this.columnScale = columnScale;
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

	public String getFk_column_Name() {
		return fk_column_Name;
	}

	public void setFk_column_Name(String fk_column_Name) {
		this.fk_column_Name = fk_column_Name;
	}

	public String getFk_table_Name() {
		return fk_table_Name;
	}

	public void setFk_table_Name(String fk_table_Name) {
		this.fk_table_Name = fk_table_Name;
	}

	public String getIsForeignKey() {
		return isForeignKey;
	}

	public void setIsForeignKey(String isForeignKey) {
		this.isForeignKey = isForeignKey;
	}

	public String getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getIsPrimaryKey() {
		return isPrimaryKey;
	}

	public void setIsPrimaryKey(String isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getNaturalKeyFlag() {
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(String naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public String getPercentNullValue() {
		return percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		this.percentNullValue = percentNullValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getStm_id() {
		return stm_id;
	}

	public void setStm_id(String stm_id) {
		this.stm_id = stm_id;
	}

	public String getFileStartingPosition() {
		return fileStartingPosition;
	}

	public void setFileStartingPosition(String fileStartingPosition) {
		this.fileStartingPosition = fileStartingPosition;
	}

	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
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

	public String getPhysicalColumnName() {
		return physicalColumnName;
	}

	public void setPhysicalColumnName(String physicalColumnName) {
		this.physicalColumnName = physicalColumnName;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSceId() {
		return sceId;
	}

	public void setSceId(String sceId) {
		this.sceId = sceId;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public float getDqScore() {
		return dqScore;
	}

	/**
	 * Accepts any float, negative values and NaN included; both scores read 0.0 when never set,
	 * and float keeps about seven significant digits, so 0.1f is stored as roughly 0.100000001.
	 */
	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getExternalDriftAlert() {
		return externalDriftAlert;
	}

	public void setExternalDriftAlert(String externalDriftAlert) {
		this.externalDriftAlert = externalDriftAlert;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public String getStcm_json() {
		return stcm_json;
	}

	/**
	 * Stores the text as given; this class never parses or checks it as JSON, so malformed content
	 * is kept.
	 */
	public void setStcm_json(String stcm_json) {
		this.stcm_json = stcm_json;
	}

	/**
	 * Returns a single String, not a collection; any list structure inside it is left to whoever
	 * writes and reads it.
	 */
	public String getSensitiveDataIndicatorList() {
		return sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(String dataGovernance) {
		this.dataGovernance = dataGovernance;
	}
}
