/*
 * Mutable holder for one environment of a system: identifiers, descriptive text, address and port,
 * database settings, audit stamps, delimiters, two uploaded files as bytes, and the tables and
 * schema names that belong to it. Every property is a private field behind a plain getter and
 * setter with no validation, defaulting, copying or cross-field checks, so any mix of values,
 * nulls included, can be stored. Timestamps, the port and most identifiers are Strings, while
 * sdiFlag, dataQualitySyncEnabled, sdiClassificationId and visibility are primitives that read
 * false or 0 until set. SystemVO gathers a list of these beside one SystemDetailsVO.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class SystemEnvironmentVO {

	/**
	 * Raw bytes paired with dataFileName; getData returns the very array passed to setData, so a
	 * write into that array through one holder is seen through every other.
	 */
	private byte[] data;
	private String dataFileName;
	/**
	 * Kept as a String here, whereas SystemManagerSearchRequest carries systemId and environmentId
	 * as long, so moving a value between the two needs a parse or format that this class does not
	 * perform.
	 */
	private String systemId;
	private String systemName;
	private String sysEnvironmentName;
	private String sceid;
	private String status;
	private String envIntendedUseDescr;
	/**
	 * Free-form database type name; TablesVo.DataBaseSchemaType.fromDatabaseType can turn such a
	 * name into a schema type, trimming it and ignoring case, so " Postgres " becomes POSTGRESQL
	 * and an unrecognised name becomes NONE.
	 */
	private String dataBaseType;
	private String sysEnvironmentType;
	private String serverPlatForm;
	private String serverOSVersion;
	private String specialApprovalContvyInstructions;
	/**
	 * The audit and load timestamps are plain Strings, so no date format or time zone is checked
	 * or converted, and sorting them as text matches time order only if every writer uses one
	 * fixed-width format.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String createdBy;
	private String ipAddress;
	/**
	 * Held as text, so nothing here rejects a non-numeric or out-of-range value.
	 */
	private String port;
	/**
	 * The accessors getDBMSName and getDBMSInstanceSchema start with two capitals, so under the
	 * JavaBeans decapitalize rule their property names stay DBMSName and DBMSInstanceSchema rather
	 * than matching the field names dBMSName and dBMSInstanceSchema.
	 */
	private String dBMSName;
	private String dBMSInstanceSchema;
	private String environmentNotes;
	private String version;
	private String versionLabel;
	private String fileLocation;
	private String sdiDescription;
	/**
	 * Primitive boolean here, read through isSdiFlag; TableColumnVo and TablesVo hold sdiFlag as a
	 * String, so copying between them needs an explicit conversion.
	 */
	private boolean sdiFlag;
	/**
	 * An int that reads 0 when never set, so 0 cannot be told from an absent classification;
	 * TableColumnVo and TablesVo keep sdiClassificationId as a String.
	 */
	private int sdiClassificationId;
	private String sdiClassificationName;
	private boolean dataQualitySyncEnabled;
	private String userName;
	private String url;
	private String secretCode;
	private String driverName;
	private String lastLoadingTime;
	private String changeDescription;
	private String updatedUser;
	private String dbDomain;
	/**
	 * Delimiters are Strings, so multi-character and empty values are accepted alike, and null
	 * means not set.
	 */
	private String fieldDelimiter;
	private String rowDelimiter;
	private String businessEntityType;
	/**
	 * An int defaulting to 0; this class defines no range or meaning for its values.
	 */
	private int visibility;
	private String sysEnvironmentId;
	/**
	 * Both lists are stored by reference and stay null until a setter is called, so callers must
	 * null-check before iterating, and adding to a returned list changes this object's contents.
	 */
	private List<TablesVo> tablesList;
	private List<String> schemaList;
	/**
	 * A second file slot, separate from data and dataFileName; modelFile is likewise returned as
	 * the same array that was set.
	 */
	private String modelFileName;
	private byte[] modelFile;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getDataFileName() {
		return dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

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

	public String getSysEnvironmentName() {
		return sysEnvironmentName;
	}

	public void setSysEnvironmentName(String sysEnvironmentName) {
		this.sysEnvironmentName = sysEnvironmentName;
	}

	public String getSceid() {
		return sceid;
	}

	public void setSceid(String sceid) {
		this.sceid = sceid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEnvIntendedUseDescr() {
		return envIntendedUseDescr;
	}

	public void setEnvIntendedUseDescr(String envIntendedUseDescr) {
		this.envIntendedUseDescr = envIntendedUseDescr;
	}

	public String getDataBaseType() {
		return dataBaseType;
	}

	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}

	public String getSysEnvironmentType() {
		return sysEnvironmentType;
	}

	public void setSysEnvironmentType(String sysEnvironmentType) {
		this.sysEnvironmentType = sysEnvironmentType;
	}

	public String getServerPlatForm() {
		return serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}

	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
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

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDBMSName() {
		return dBMSName;
	}

	public void setDBMSName(String dBMSName) {
		this.dBMSName = dBMSName;
	}

	public String getDBMSInstanceSchema() {
		return dBMSInstanceSchema;
	}

	public void setDBMSInstanceSchema(String dBMSInstanceSchema) {
		this.dBMSInstanceSchema = dBMSInstanceSchema;
	}

	public String getEnvironmentNotes() {
		return environmentNotes;
	}

	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public int getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public boolean isDataQualitySyncEnabled() {
		return dataQualitySyncEnabled;
	}

	public void setDataQualitySyncEnabled(boolean dataQualitySyncEnabled) {
		this.dataQualitySyncEnabled = dataQualitySyncEnabled;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSecretCode() {
		return secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getLastLoadingTime() {
		return lastLoadingTime;
	}

	public void setLastLoadingTime(String lastLoadingTime) {
		this.lastLoadingTime = lastLoadingTime;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public String getUpdatedUser() {
		return updatedUser;
	}

	public void setUpdatedUser(String updatedUser) {
		this.updatedUser = updatedUser;
	}

	public String getDbDomain() {
		return dbDomain;
	}

	public void setDbDomain(String dbDomain) {
		this.dbDomain = dbDomain;
	}

	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getRowDelimiter() {
		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public String getSysEnvironmentId() {
		return sysEnvironmentId;
	}

	public void setSysEnvironmentId(String sysEnvironmentId) {
		this.sysEnvironmentId = sysEnvironmentId;
	}

	public List<TablesVo> getTablesList() {
		return tablesList;
	}

	public void setTablesList(List<TablesVo> tablesList) {
		this.tablesList = tablesList;
	}

	public List<String> getSchemaList() {
		return schemaList;
	}

	/**
	 * Replaces the reference only; entries are neither copied nor de-duplicated, so a list with
	 * repeated schema names is kept exactly as given.
	 */
	public void setSchemaList(List<String> schemaList) {
		this.schemaList = schemaList;
	}

	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}

	public byte[] getModelFile() {
		return modelFile;
	}

	public void setModelFile(byte[] modelFile) {
		this.modelFile = modelFile;
	}
}
