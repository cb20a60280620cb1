/*
 * Carries one system environment's settings as a mutable bean: connection details, file-import
 * options, scan and display flags, data-quality and impact scores, and audit fields. Every getter
 * and setter stores or returns its value unchanged, with no parsing, validation or defaulting, so
 * callers own every range and format rule. Port, partition and connection counts are strings,
 * while primitive fields read 0, 0.0 or false until set. toString lists every field in declaration
 * order and masks only the two credential fields.
 */
package com.ads.forms;

public class SystemEnvironmentForm {

	/**
	 * Defaults to false. Its getter uses the is prefix, so JavaBeans introspection exposes it as
	 * the property dataQualitySyncEnabled.
	 */
	private boolean dataQualitySyncEnabled;
	private String dataBaseType;
	/**
	 * Held in memory as given and returned unchanged by getSecretCode. Only toString hides it,
	 * printing **** whenever it is non-null.
	 */
	private String secretCode;
	private String createdBy;
	private String sysEnvironmentName;
	/**
	 * Kept as text, so a value such as 5432, an empty string or a non-numeric entry all pass
	 * through untouched. sshPort, by contrast, is an int and reads 0 when never set.
	 */
	private String port;
	private String businessEntityType;
	/**
	 * The accessors are getDBMSName and setDBMSName. JavaBeans introspection leaves a name whose
	 * first two letters are capitals as it is, so the property is seen as DBMSName, not dBMSName,
	 * and bindings that go through introspection must use that spelling.
	 */
	private String dBMSName;
	private String url;
	private String authenticationType;
	private String ipAddress;
	private String systemId;
	private String systemName;
	/**
	 * A primitive int exposed through getSce_id and setSce_id, so the introspected property name
	 * is sce_id and an unset value reads 0.
	 */
	private int sce_id;
	private String version;
	private String userName;
	private String prodEnvName;
	private String prodSystemId;
	/**
	 * Stored as one opaque string; nothing here parses or checks its contents.
	 */
	private String jsonData;
	private String sapcsvfile;
	/**
	 * Delimiters are kept as the raw submitted text, with no unescaping or length check, so a
	 * multi-character or empty value is stored as given.
	 */
	private String fieldDelimiter;
	private String sapManualTables;
	private String dataFile;
	/**
	 * Like secretCode, toString masks this whenever it is non-null, while getOauthCredentials
	 * returns the full value.
	 */
	private String oauthCredentials;
	private String sysEnvironmentType;
	private String sensitiveDataIndicatorList;
	/**
	 * The partition and connection counts are strings, so nothing here converts them or relates
	 * them. For example, a minimum of 10 and a maximum of 5 are both stored as set.
	 */
	private String noOfPartitions;
	private String minNoOfConnections;
	private String maxNoOfConnections;
	private String systemNumber;
	private String client;
	private String rowDelimiter;
	private String driverName;
	/**
	 * An int, so an unset SSH port reads 0 rather than null and toString prints sshPort=0.
	 */
	private int sshPort;
	private String connectionPoolType;
	private String versionLabel;
	private String databaseOptions;
	private String envIntendedUseDescr;
	private String environmentNotes;
	private String specialApprovalContvyInstructions;
	private String dbDomain;
	private String serverPlatForm;
	private String serverOSVersion;
	private String fileMgtSysType;
	private String fileLocation;
	private String prodSystemName;
	/**
	 * The accessors are getDBMSInstanceSchema and setDBMSInstanceSchema, so, as with DBMSName,
	 * introspection names this property DBMSInstanceSchema.
	 */
	private String dBMSInstanceSchema;
	/**
	 * toString prints this field in full. Only secretCode and oauthCredentials are replaced there.
	 */
	private String kerberosPrincipal;
	/**
	 * A primitive int with no range check, so an unset form reads 0.
	 */
	private int visibility;
	/**
	 * Both flags use is-prefixed getters, isAuthorized and isDmModel, and default to false.
	 */
	private boolean authorized;
	private boolean dmModel;
	private String dataGovernance;
	private String lastModifiedBy;
	/**
	 * The three impact flags are independent booleans, each false until set, and nothing here ties
	 * them to changeDescription.
	 */
	private boolean tableImpact;
	private boolean envImpact;
	private boolean columnImpact;
	private String changeDescription;
	/**
	 * workflowStatus and status are separate strings, and setting one never changes the other.
	 */
	private String workflowStatus;
	private String tableDisplayFlag;
	private String viewDisplayFlag;
	private String synonymDisplayFlag;
	private String scanOptions;
	/**
	 * The score id is an int but dataProfileScore is a string, so the two are set separately and a
	 * score such as 87.5 is kept as text.
	 */
	private int dataProfileScoreId;
	private String dataProfileScore;
	/**
	 * These timestamps are text with no format imposed here, so any comparison of them compares
	 * strings rather than instants.
	 */
	private String createdDateTime;
	private String lastModifiedDateTime;
	private String lastLoadingTime;
	/**
	 * updatedUser is a separate field from lastModifiedBy, and nothing here keeps the two in step.
	 */
	private String updatedUser;
	private String dataFileName;
	private String modelFileName;
	private String componentDisplayFlag;
	private String destination;
	private String sdiDescription;
	/**
	 * Read through getSdiFlag rather than isSdiFlag. JavaBeans introspection still maps that
	 * getter to the property sdiFlag, which defaults to false.
	 */
	private boolean sdiFlag;
	/**
	 * An int here, while SDIClassificationForm keeps its id as a String, so copying between them
	 * needs an explicit parse or format. An unset value reads 0.
	 */
	private int sdiClassificationId;
	private String sdiClassificationName;
	/**
	 * The scores are floats that default to 0.0 and print through Float.toString, so dqScore set
	 * to 0.5f appears as dqScore=0.5 and an unset impactScore as impactScore=0.0.
	 */
	private float dqScore;
	private float impactScore;
	/**
	 * draft and dqToolFlag are ints, not booleans, so any integer is accepted, and both read 0
	 * when unset.
	 */
	private int draft;
	private int dqToolFlag;
	private String dqToolProfileId;
	private String importAction;
	private String importColumnComments;
	/**
	 * importIndexes and skipEmptyCells are booleans read through get-prefixed getters, which
	 * introspection still treats as the properties importIndexes and skipEmptyCells.
	 */
	private boolean importIndexes;
	private boolean skipEmptyCells;
	private String status;

	public boolean isDataQualitySyncEnabled() {
		return this.dataQualitySyncEnabled;
	}

	public void setDataQualitySyncEnabled(boolean dataQualitySyncEnabled) {
		this.dataQualitySyncEnabled = dataQualitySyncEnabled;
	}

	public String getDataBaseType() {
		return this.dataBaseType;
	}

	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}

	/**
	 * Returns the stored secret unmasked. The masking happens only inside toString.
	 */
	public String getSecretCode() {
		return this.secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getSysEnvironmentName() {
		return this.sysEnvironmentName;
	}

	public void setSysEnvironmentName(String sysEnvironmentName) {
		this.sysEnvironmentName = sysEnvironmentName;
	}

	public String getPort() {
		return this.port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getBusinessEntityType() {
		return this.businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public String getDBMSName() {
		return this.dBMSName;
	}

	public void setDBMSName(String dBMSName) {
		this.dBMSName = dBMSName;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthenticationType() {
		return this.authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSystemId() {
		return this.systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return this.systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public int getSce_id() {
		return this.sce_id;
	}

	public void setSce_id(int sce_id) {
		this.sce_id = sce_id;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProdEnvName() {
		return this.prodEnvName;
	}

	public void setProdEnvName(String prodEnvName) {
		this.prodEnvName = prodEnvName;
	}

	public String getProdSystemId() {
		return this.prodSystemId;
	}

	public void setProdSystemId(String prodSystemId) {
		this.prodSystemId = prodSystemId;
	}

	public String getJsonData() {
		return this.jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getSapcsvfile() {
		return this.sapcsvfile;
	}

	public void setSapcsvfile(String sapcsvfile) {
		this.sapcsvfile = sapcsvfile;
	}

	public String getFieldDelimiter() {
		return this.fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getSapManualTables() {
		return this.sapManualTables;
	}

	public void setSapManualTables(String sapManualTables) {
		this.sapManualTables = sapManualTables;
	}

	public String getDataFile() {
		return this.dataFile;
	}

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}

	/**
	 * Returns the full credentials string. Only toString replaces it with ****.
	 */
	public String getOauthCredentials() {
		return this.oauthCredentials;
	}

	public void setOauthCredentials(String oauthCredentials) {
		this.oauthCredentials = oauthCredentials;
	}

	public String getSysEnvironmentType() {
		return this.sysEnvironmentType;
	}

	public void setSysEnvironmentType(String sysEnvironmentType) {
		this.sysEnvironmentType = sysEnvironmentType;
	}

	public String getSensitiveDataIndicatorList() {
		return this.sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

	public String getNoOfPartitions() {
		return this.noOfPartitions;
	}

	public void setNoOfPartitions(String noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}

	public String getMinNoOfConnections() {
		return this.minNoOfConnections;
	}

	public void setMinNoOfConnections(String minNoOfConnections) {
		this.minNoOfConnections = minNoOfConnections;
	}

	public String getMaxNoOfConnections() {
		return this.maxNoOfConnections;
	}

	public void setMaxNoOfConnections(String maxNoOfConnections) {
		this.maxNoOfConnections = maxNoOfConnections;
	}

	public String getSystemNumber() {
		return this.systemNumber;
	}

	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getClient() {
		return this.client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getRowDelimiter() {
		return this.rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	public String getDriverName() {
		return this.driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	/**
	 * Returns 0 for a form whose SSH port was never set, and nothing here tells that apart from an
	 * explicit 0.
	 */
	public int getSshPort() {
		return this.sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public String getConnectionPoolType() {
		return this.connectionPoolType;
	}

	public void setConnectionPoolType(String connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	public String getVersionLabel() {
		return this.versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getDatabaseOptions() {
		return this.databaseOptions;
	}

	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	public String getEnvIntendedUseDescr() {
		return this.envIntendedUseDescr;
	}

	public void setEnvIntendedUseDescr(String envIntendedUseDescr) {
		this.envIntendedUseDescr = envIntendedUseDescr;
	}

	public String getEnvironmentNotes() {
		return this.environmentNotes;
	}

	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}

	public String getSpecialApprovalContvyInstructions() {
		return this.specialApprovalContvyInstructions;
	}

	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}

	public String getDbDomain() {
		return this.dbDomain;
	}

	public void setDbDomain(String dbDomain) {
		this.dbDomain = dbDomain;
	}

	public String getServerPlatForm() {
		return this.serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public String getServerOSVersion() {
		return this.serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getFileMgtSysType() {
		return this.fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	public String getFileLocation() {
		return this.fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getProdSystemName() {
		return this.prodSystemName;
	}

	public void setProdSystemName(String prodSystemName) {
		this.prodSystemName = prodSystemName;
	}

	public String getDBMSInstanceSchema() {
		return this.dBMSInstanceSchema;
	}

	public void setDBMSInstanceSchema(String dBMSInstanceSchema) {
		this.dBMSInstanceSchema = dBMSInstanceSchema;
	}

	public String getKerberosPrincipal() {
		return this.kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public int getVisibility() {
		return this.visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public boolean isAuthorized() {
		return this.authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public boolean isDmModel() {
		return this.dmModel;
	}

	public void setDmModel(boolean dmModel) {
		this.dmModel = dmModel;
	}

	public String getDataGovernance() {
		return this.dataGovernance;
	}

	public void setDataGovernance(String dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public boolean isTableImpact() {
		return this.tableImpact;
	}

	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}

	public boolean isEnvImpact() {
		return this.envImpact;
	}

	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}

	public boolean isColumnImpact() {
		return this.columnImpact;
	}

	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}

	public String getChangeDescription() {
		return this.changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getTableDisplayFlag() {
		return this.tableDisplayFlag;
	}

	public void setTableDisplayFlag(String tableDisplayFlag) {
		this.tableDisplayFlag = tableDisplayFlag;
	}

	public String getViewDisplayFlag() {
		return this.viewDisplayFlag;
	}

	public void setViewDisplayFlag(String viewDisplayFlag) {
		this.viewDisplayFlag = viewDisplayFlag;
	}

	public String getSynonymDisplayFlag() {
		return this.synonymDisplayFlag;
	}

	public void setSynonymDisplayFlag(String synonymDisplayFlag) {
		this.synonymDisplayFlag = synonymDisplayFlag;
	}

	public String getScanOptions() {
		return this.scanOptions;
	}

	public void setScanOptions(String scanOptions) {
		this.scanOptions = scanOptions;
	}

	public int getDataProfileScoreId() {
		return this.dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return this.dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public String getCreatedDateTime() {
		return this.createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedDateTime() {
		return this.lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getLastLoadingTime() {
		return this.lastLoadingTime;
	}

	public void setLastLoadingTime(String lastLoadingTime) {
		this.lastLoadingTime = lastLoadingTime;
	}

	public String getUpdatedUser() {
		return this.updatedUser;
	}

	public void setUpdatedUser(String updatedUser) {
		this.updatedUser = updatedUser;
	}

	public String getDataFileName() {
		return this.dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

	public String getModelFileName() {
		return this.modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}

	public String getComponentDisplayFlag() {
		return this.componentDisplayFlag;
	}

	public void setComponentDisplayFlag(String componentDisplayFlag) {
		this.componentDisplayFlag = componentDisplayFlag;
	}

	public String getDestination() {
		return this.destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getSdiDescription() {
		return this.sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public boolean getSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public int getSdiClassificationId() {
		return this.sdiClassificationId;
	}

	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return this.sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public float getDqScore() {
		return this.dqScore;
	}

	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	public float getImpactScore() {
		return this.impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public int getDraft() {
		return this.draft;
	}

	public void setDraft(int draft) {
		this.draft = draft;
	}

	public int getDqToolFlag() {
		return this.dqToolFlag;
	}

	public void setDqToolFlag(int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}

	public String getDqToolProfileId() {
		return this.dqToolProfileId;
	}

	public void setDqToolProfileId(String dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}

	public String getImportAction() {
		return this.importAction;
	}

	public void setImportAction(String importAction) {
		this.importAction = importAction;
	}

	public String getImportColumnComments() {
		return this.importColumnComments;
	}

	public void setImportColumnComments(String importColumnComments) {
		this.importColumnComments = importColumnComments;
	}

	public boolean getImportIndexes() {
		return this.importIndexes;
	}

	public void setImportIndexes(boolean importIndexes) {
		this.importIndexes = importIndexes;
	}

	public boolean getSkipEmptyCells() {
		return this.skipEmptyCells;
	}

	public void setSkipEmptyCells(boolean skipEmptyCells) {
		this.skipEmptyCells = skipEmptyCells;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Builds one line listing every field in declaration order by plain string concatenation, with
	 * null strings printed as null.
	 */
	@Override
	public String toString() {
		// secretCode and oauthCredentials go through a null check, so null prints as null while
		// any non-null value, even an empty string, prints as ****. For example, secretCode set to
		// an empty string gives secretCode=****, and an unset oauthCredentials gives
		// oauthCredentials=null.
		return "SystemEnvironmentForm ["
				+ "dataQualitySyncEnabled=" + this.dataQualitySyncEnabled
				+ ", dataBaseType=" + this.dataBaseType
				+ ", secretCode=" + (this.secretCode == null ? null : "****")
				+ ", createdBy=" + this.createdBy
				+ ", sysEnvironmentName=" + this.sysEnvironmentName
				+ ", port=" + this.port
				+ ", businessEntityType=" + this.businessEntityType
				+ ", dBMSName=" + this.dBMSName
				+ ", url=" + this.url
				+ ", authenticationType=" + this.authenticationType
				+ ", ipAddress=" + this.ipAddress
				+ ", systemId=" + this.systemId
				+ ", systemName=" + this.systemName
				+ ", sce_id=" + this.sce_id
				+ ", version=" + this.version
				+ ", userName=" + this.userName
				+ ", prodEnvName=" + this.prodEnvName
				+ ", prodSystemId=" + this.prodSystemId
				+ ", jsonData=" + this.jsonData
				+ ", sapcsvfile=" + this.sapcsvfile
				+ ", fieldDelimiter=" + this.fieldDelimiter
				+ ", sapManualTables=" + this.sapManualTables
				+ ", dataFile=" + this.dataFile
				+ ", oauthCredentials=" + (this.oauthCredentials == null ? null : "****")
				+ ", sysEnvironmentType=" + this.sysEnvironmentType
				+ ", sensitiveDataIndicatorList=" + this.sensitiveDataIndicatorList
				+ ", noOfPartitions=" + this.noOfPartitions
				+ ", minNoOfConnections=" + this.minNoOfConnections
				+ ", maxNoOfConnections=" + this.maxNoOfConnections
				+ ", systemNumber=" + this.systemNumber
				+ ", client=" + this.client
				+ ", rowDelimiter=" + this.rowDelimiter
				+ ", driverName=" + this.driverName
				+ ", sshPort=" + this.sshPort
				+ ", connectionPoolType=" + this.connectionPoolType
				+ ", versionLabel=" + this.versionLabel
				+ ", databaseOptions=" + this.databaseOptions
				+ ", envIntendedUseDescr=" + this.envIntendedUseDescr
				+ ", environmentNotes=" + this.environmentNotes
				+ ", specialApprovalContvyInstructions=" + this.specialApprovalContvyInstructions
				+ ", dbDomain=" + this.dbDomain
				+ ", serverPlatForm=" + this.serverPlatForm
				+ ", serverOSVersion=" + this.serverOSVersion
				+ ", fileMgtSysType=" + this.fileMgtSysType
				+ ", fileLocation=" + this.fileLocation
				+ ", prodSystemName=" + this.prodSystemName
				+ ", dBMSInstanceSchema=" + this.dBMSInstanceSchema
				+ ", kerberosPrincipal=" + this.kerberosPrincipal
				+ ", visibility=" + this.visibility
				+ ", authorized=" + this.authorized
				+ ", dmModel=" + this.dmModel
				+ ", dataGovernance=" + this.dataGovernance
				+ ", lastModifiedBy=" + this.lastModifiedBy
				+ ", tableImpact=" + this.tableImpact
				+ ", envImpact=" + this.envImpact
				+ ", columnImpact=" + this.columnImpact
				+ ", changeDescription=" + this.changeDescription
				+ ", workflowStatus=" + this.workflowStatus
				+ ", tableDisplayFlag=" + this.tableDisplayFlag
				+ ", viewDisplayFlag=" + this.viewDisplayFlag
				+ ", synonymDisplayFlag=" + this.synonymDisplayFlag
				+ ", scanOptions=" + this.scanOptions
				+ ", dataProfileScoreId=" + this.dataProfileScoreId
				+ ", dataProfileScore=" + this.dataProfileScore
				+ ", createdDateTime=" + this.createdDateTime
				+ ", lastModifiedDateTime=" + this.lastModifiedDateTime
				+ ", lastLoadingTime=" + this.lastLoadingTime
				+ ", updatedUser=" + this.updatedUser
				+ ", dataFileName=" + this.dataFileName
				+ ", modelFileName=" + this.modelFileName
				+ ", componentDisplayFlag=" + this.componentDisplayFlag
				+ ", destination=" + this.destination
				+ ", sdiDescription=" + this.sdiDescription
				+ ", sdiFlag=" + this.sdiFlag
				+ ", sdiClassificationId=" + this.sdiClassificationId
				+ ", sdiClassificationName=" + this.sdiClassificationName
				+ ", dqScore=" + this.dqScore
				+ ", impactScore=" + this.impactScore
				+ ", draft=" + this.draft
				+ ", dqToolFlag=" + this.dqToolFlag
				+ ", dqToolProfileId=" + this.dqToolProfileId
				+ ", importAction=" + this.importAction
				+ ", importColumnComments=" + this.importColumnComments
				+ ", importIndexes=" + this.importIndexes
				+ ", skipEmptyCells=" + this.skipEmptyCells
				+ ", status=" + this.status
				+ "]";
	}
}
