/*
 * Holds the connection, platform, scan and classification settings of one environment as a mutable
 * node created with the SM_ENVIRONMENT node type. It also groups its tables into SMSchema objects
 * kept in a name-keyed, insertion-ordered map. Most members are plain accessors. The ones with
 * logic convert a Date into a Timestamp, map a type name to the DatabaseType enum, and route a
 * table into a schema chosen from the table's name, creating that schema on first use. Schemas can
 * be added whole or built up table by table; both paths write into the same map. toString prints
 * every field declared before the nested enum, but shows only "****" for the four credential
 * fields when they are set.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Tag;
import java.sql.Timestamp;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.common.SDIClassification;
import com.security.AssociationRecord2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every setter except setLastLoadingTime stores its argument unchanged, so values such as
 * databasePort, sshPort or the pool sizes are not validated here.
 */
public class SMEnvironment extends Node {

	/**
	 * The only constructor, so every instance reaches Node with NodeType.SM_ENVIRONMENT. The field
	 * initializers, including the empty schema map and lists, run right after that super call.
	 */
	public SMEnvironment() {
		super(NodeType.SM_ENVIRONMENT);
	}

	private String status;
	private String systemName;
	private String systemEnvironmentName;
	/**
	 * systemId, environmentId and systemEnvironmentId are separate ints, each 0 until set; nothing
	 * here derives one from another.
	 */
	private int systemId;
	private String version;
	private int environmentId;
	private AuditHistory auditHistory;
	private String versionLabel;
	private String changeDescription;
	/**
	 * Held as given. Whether it is encrypted is recorded only by the passwordEncrypted flag, which
	 * is set on its own and never checked against this value.
	 */
	private String databasePassword;
	private String intendedUseDescription;
	private int systemEnvironmentId;
	private String fileLocation;
	/**
	 * Starts as an empty list, and getTags returns this live list rather than a copy.
	 */
	private List<Tag> tags = new ArrayList<>();
	private String databaseDriver;
	private String databaseURL;
	private String databaseUserName;
	private String modelFileName;
	private String modelFile;
	private String systemEnvironmentType;
	private String serverPlatform;
	private String serverOSVersion;
	private String specialApprovalContvyInstructions;
	private String databaseIPAddress;
	/**
	 * databasePort is a String while sshPort is an int; neither is range-checked.
	 */
	private String databasePort;
	private String databaseName;
	private String databaseInstanceSchema;
	private String environmentNotes;
	/**
	 * A free string kept apart from environmentType. DatabaseType.getDatabaseType can map it to
	 * the enum, but nothing here does that automatically, so the two can disagree.
	 */
	private String databaseType;
	/**
	 * Stored as a java.sql.Timestamp, while its setter accepts any java.util.Date and converts as
	 * needed.
	 */
	private Timestamp lastLoadingTime;
	private String userId;
	private String databaseDomain;
	private String dataFileName;
	/**
	 * Raw file bytes held by reference, so getDataFile and setDataFile share the array with the
	 * caller. toString prints the array's type and identity hash rather than its contents.
	 */
	private byte[] dataFile;
	private String fileManagementSystemType;
	private String productionSystemId;
	private String productionSystemName;
	private String productionEnvironmentName;
	private String systemNumber;
	private String sapDestination;
	private String sapClient;
	private String fieldDelimiter;
	private String rowDelimiter;
	private String sapScanTables;
	/**
	 * Pool sizing is three plain ints. No check keeps the minimum at or below the maximum, or the
	 * partition count above 0.
	 */
	private int maximumNoOfConnectionsPerPartition;
	private int minimumNoOfConnectionsPerPartition;
	private int noOfPartitions;
	private String databaseOptions;
	private String databasePoolType;
	/**
	 * visibility, draft and dqToolFlag are ints rather than booleans; only the values callers
	 * store give them meaning.
	 */
	private int visibility;
	private int draft;
	private String businessEntityType;
	private String authenticationType;
	private int sshPort;
	private String kerberosPrincipal;
	private boolean sdiFlag;
	private String workflowStatus;
	private int dataProfileScoreId;
	private int dqToolFlag;
	private String dqToolProfileId;
	private float dataQualityScore;
	private float impactScore;
	private String oauthCredentials;
	private boolean dmModel;
	private boolean authorized;
	private boolean passwordEncrypted;
	/**
	 * The three scan display flags are independent booleans, all false until set.
	 */
	private boolean displayTablesInScan;
	private boolean displayViewsInScan;
	private boolean displaySynonymsInScan;
	/**
	 * An int here, unlike the String classification id on SMColumn. It is set independently of
	 * sdiFlag, sdiDescription, sdiClassificationName and the classification list.
	 */
	private int sdiClassificationId;
	private String sdiDescription;
	private String name;
	/**
	 * clientSecret and privateKey, like databasePassword and oauthCredentials, are returned in
	 * full by their getters. They are replaced by "****" only in toString.
	 */
	private String clientId;
	private String clientSecret;
	private String privateKey;
	private String sdiClassificationName;

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSystemName() {
		return this.systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvironmentName() {
		return this.systemEnvironmentName;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName) {
		this.systemEnvironmentName = systemEnvironmentName;
	}

	public int getSystemId() {
		return this.systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getEnvironmentId() {
		return this.environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getVersionLabel() {
		return this.versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangeDescription() {
		return this.changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	/**
	 * Returns the stored text unchanged, whatever passwordEncrypted says; masking applies only
	 * inside toString.
	 */
	public String getDatabasePassword() {
		return this.databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getIntendedUseDescription() {
		return this.intendedUseDescription;
	}

	public void setIntendedUseDescription(String intendedUseDescription) {
		this.intendedUseDescription = intendedUseDescription;
	}

	public int getSystemEnvironmentId() {
		return this.systemEnvironmentId;
	}

	public void setSystemEnvironmentId(int systemEnvironmentId) {
		this.systemEnvironmentId = systemEnvironmentId;
	}

	public String getFileLocation() {
		return this.fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public List<Tag> getTags() {
		return this.tags;
	}

	/**
	 * Stores the caller's list reference itself. Passing null makes getTags return null.
	 */
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public String getDatabaseDriver() {
		return this.databaseDriver;
	}

	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
	}

	public String getDatabaseURL() {
		return this.databaseURL;
	}

	public void setDatabaseURL(String databaseURL) {
		this.databaseURL = databaseURL;
	}

	public String getDatabaseUserName() {
		return this.databaseUserName;
	}

	public void setDatabaseUserName(String databaseUserName) {
		this.databaseUserName = databaseUserName;
	}

	public String getModelFileName() {
		return this.modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}

	public String getModelFile() {
		return this.modelFile;
	}

	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}

	public String getSystemEnvironmentType() {
		return this.systemEnvironmentType;
	}

	public void setSystemEnvironmentType(String systemEnvironmentType) {
		this.systemEnvironmentType = systemEnvironmentType;
	}

	public String getServerPlatform() {
		return this.serverPlatform;
	}

	public void setServerPlatform(String serverPlatform) {
		this.serverPlatform = serverPlatform;
	}

	public String getServerOSVersion() {
		return this.serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getSpecialApprovalContvyInstructions() {
		return this.specialApprovalContvyInstructions;
	}

	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}

	public String getDatabaseIPAddress() {
		return this.databaseIPAddress;
	}

	public void setDatabaseIPAddress(String databaseIPAddress) {
		this.databaseIPAddress = databaseIPAddress;
	}

	public String getDatabasePort() {
		return this.databasePort;
	}

	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseInstanceSchema() {
		return this.databaseInstanceSchema;
	}

	public void setDatabaseInstanceSchema(String databaseInstanceSchema) {
		this.databaseInstanceSchema = databaseInstanceSchema;
	}

	public String getEnvironmentNotes() {
		return this.environmentNotes;
	}

	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}

	public String getDatabaseType() {
		return this.databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public Timestamp getLastLoadingTime() {
		return this.lastLoadingTime;
	}

	/** Takes a timestamp or a plain date (kept as a timestamp). */
	public void setLastLoadingTime(java.util.Date lastLoadingTime) {
		// A null or a Timestamp is stored as that same reference, so a caller's later change to
		// its Timestamp shows here. Any other Date, java.sql.Date included, is rebuilt from its
		// millisecond value; for example, a Date whose getTime() is 1500 becomes new
		// Timestamp(1500).
		this.lastLoadingTime = lastLoadingTime == null || lastLoadingTime instanceof Timestamp ? (Timestamp) lastLoadingTime
				: new Timestamp(lastLoadingTime.getTime());
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDatabaseDomain() {
		return this.databaseDomain;
	}

	public void setDatabaseDomain(String databaseDomain) {
		this.databaseDomain = databaseDomain;
	}

	public String getDataFileName() {
		return this.dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

	public byte[] getDataFile() {
		return this.dataFile;
	}

	public void setDataFile(byte[] dataFile) {
		this.dataFile = dataFile;
	}

	public String getFileManagementSystemType() {
		return this.fileManagementSystemType;
	}

	public void setFileManagementSystemType(String fileManagementSystemType) {
		this.fileManagementSystemType = fileManagementSystemType;
	}

	public String getProductionSystemId() {
		return this.productionSystemId;
	}

	public void setProductionSystemId(String productionSystemId) {
		this.productionSystemId = productionSystemId;
	}

	public String getProductionSystemName() {
		return this.productionSystemName;
	}

	public void setProductionSystemName(String productionSystemName) {
		this.productionSystemName = productionSystemName;
	}

	public String getProductionEnvironmentName() {
		return this.productionEnvironmentName;
	}

	public void setProductionEnvironmentName(String productionEnvironmentName) {
		this.productionEnvironmentName = productionEnvironmentName;
	}

	public String getSystemNumber() {
		return this.systemNumber;
	}

	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getSapDestination() {
		return this.sapDestination;
	}

	public void setSapDestination(String sapDestination) {
		this.sapDestination = sapDestination;
	}

	public String getSapClient() {
		return this.sapClient;
	}

	public void setSapClient(String sapClient) {
		this.sapClient = sapClient;
	}

	public String getFieldDelimiter() {
		return this.fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getRowDelimiter() {
		return this.rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	public String getSapScanTables() {
		return this.sapScanTables;
	}

	public void setSapScanTables(String sapScanTables) {
		this.sapScanTables = sapScanTables;
	}

	public int getMaximumNoOfConnectionsPerPartition() {
		return this.maximumNoOfConnectionsPerPartition;
	}

	public void setMaximumNoOfConnectionsPerPartition(int maximumNoOfConnectionsPerPartition) {
		this.maximumNoOfConnectionsPerPartition = maximumNoOfConnectionsPerPartition;
	}

	public int getMinimumNoOfConnectionsPerPartition() {
		return this.minimumNoOfConnectionsPerPartition;
	}

	public void setMinimumNoOfConnectionsPerPartition(int minimumNoOfConnectionsPerPartition) {
		this.minimumNoOfConnectionsPerPartition = minimumNoOfConnectionsPerPartition;
	}

	public int getNoOfPartitions() {
		return this.noOfPartitions;
	}

	public void setNoOfPartitions(int noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}

	public String getDatabaseOptions() {
		return this.databaseOptions;
	}

	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	public String getDatabasePoolType() {
		return this.databasePoolType;
	}

	public void setDatabasePoolType(String databasePoolType) {
		this.databasePoolType = databasePoolType;
	}

	public int getVisibility() {
		return this.visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getDraft() {
		return this.draft;
	}

	public void setDraft(int draft) {
		this.draft = draft;
	}

	public String getBusinessEntityType() {
		return this.businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public String getAuthenticationType() {
		return this.authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public int getSshPort() {
		return this.sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public String getKerberosPrincipal() {
		return this.kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public boolean isSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public int getDataProfileScoreId() {
		return this.dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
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

	public float getDataQualityScore() {
		return this.dataQualityScore;
	}

	public void setDataQualityScore(float dataQualityScore) {
		this.dataQualityScore = dataQualityScore;
	}

	public float getImpactScore() {
		return this.impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getOauthCredentials() {
		return this.oauthCredentials;
	}

	public void setOauthCredentials(String oauthCredentials) {
		this.oauthCredentials = oauthCredentials;
	}

	public boolean isDmModel() {
		return this.dmModel;
	}

	public void setDmModel(boolean dmModel) {
		this.dmModel = dmModel;
	}

	public boolean isAuthorized() {
		return this.authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public boolean isPasswordEncrypted() {
		return this.passwordEncrypted;
	}

	public void setPasswordEncrypted(boolean passwordEncrypted) {
		this.passwordEncrypted = passwordEncrypted;
	}

	public boolean isDisplayTablesInScan() {
		return this.displayTablesInScan;
	}

	public void setDisplayTablesInScan(boolean displayTablesInScan) {
		this.displayTablesInScan = displayTablesInScan;
	}

	public boolean isDisplayViewsInScan() {
		return this.displayViewsInScan;
	}

	public void setDisplayViewsInScan(boolean displayViewsInScan) {
		this.displayViewsInScan = displayViewsInScan;
	}

	public boolean isDisplaySynonymsInScan() {
		return this.displaySynonymsInScan;
	}

	public void setDisplaySynonymsInScan(boolean displaySynonymsInScan) {
		this.displaySynonymsInScan = displaySynonymsInScan;
	}

	public int getSdiClassificationId() {
		return this.sdiClassificationId;
	}

	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiDescription() {
		return this.sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return this.clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getPrivateKey() {
		return this.privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getSdiClassificationName() {
		return this.sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	/** The kind of source an environment is read from (the names of DBEnvironment.DatabaseType). */
	public static enum DatabaseType {
		/**
		 * The constant names are exactly the strings getDatabaseType can match. Renaming or
		 * removing one changes which names resolve, and None serves as the fallback.
		 */
		None, Oracle, SqlServer, DB2, MySQL, PostgreSQL, Teradata, Sybase, Netezza, Greenplum, Vertica, Hive, Redshift,
		Snowflake, Databricks, BigQuery, Salesforce, SAP, MSAccess, ODBC, Excel, CSV, DSV, ETL, MDB, JSON, XSD, XMI, CWM,
		ERWin, ERWin9, BigDataCloudera, BigDataHortonWorks, BigDataMapR;

		/** Matches the name ignoring case; an unknown or empty name gives None. */
		public static DatabaseType getDatabaseType(String databaseType) {
			// A null name skips the loop and falls through to None, so the lookup does not throw
			// on null.
			if (databaseType != null) {
				for (DatabaseType type : values()) {
					// Trims surrounding whitespace before a case-insensitive comparison, so "
					// oracle " gives Oracle and "sqlserver" gives SqlServer. "SQL Server" gives
					// None because the inner space stays. The trim is redone for each constant
					// tried.
					if (type.name().equalsIgnoreCase(databaseType.trim())) {
						return type;
					}
				}
			}
			return None;
		}
	}

	/**
	 * Defaults to None rather than null. setEnvironmentType accepts null, after which
	 * getEnvironmentType returns null.
	 */
	private DatabaseType environmentType = DatabaseType.None;
	/**
	 * Final and keyed by schema name. LinkedHashMap keeps schemas in the order their names were
	 * first added, and replacing one under an existing name keeps its original place.
	 */
	private final Map<String, SMSchema> schemas = new LinkedHashMap<>();
	private List<KeyValue> extendedProperties = new ArrayList<>();
	private List<SDIClassification> sDIClassifications = new ArrayList<>();
	private List<AssociationRecord2> associationsList = new ArrayList<>();

	public DatabaseType getEnvironmentType() {
		return this.environmentType;
	}

	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}

	/**
	 * Returns the map's live values view, not a copy. It reflects later additions, removing
	 * through it removes the schema, and adding through it is unsupported.
	 */
	public Collection<SMSchema> getSchemas() {
		return this.schemas.values();
	}

	/**
	 * Exact, case-sensitive lookup that returns null when no schema was stored under that name.
	 */
	public SMSchema getSchema(String schemaName) {
		return this.schemas.get(schemaName);
	}

	/** Adds the schema, replacing one of the same name. */
	public void addSchema(SMSchema schema) {
		// The key is read from getSchemaName once, at insertion, so renaming the schema later does
		// not move it in the map.
		this.schemas.put(schema.getSchemaName(), schema);
	}

	/** Adds the table to the schema its name names ("SCHEMA.TABLE"), creating that schema if needed. */
	public void addTable(SMTable table) {
		// The key comes from SMTable.parseSchemaName applied to the table's name, so tables whose
		// names yield the same schema part land in one SMSchema.
		String schemaName = SMTable.parseSchemaName(table.getTableName());
		SMSchema schema = this.schemas.get(schemaName);
		// For the first table of a schema name, a new SMSchema is created and stored under that
		// name. The next table with the same schema part reuses it instead of making another.
		if (schema == null) {
			schema = new SMSchema(schemaName);
			this.schemas.put(schemaName, schema);
		}
		// The table is handed to the schema as is; how repeats are treated is left to
		// SMSchema.addTable.
		schema.addTable(table);
	}

	public List<KeyValue> getExtendedProperties() {
		return this.extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Appends at the end with no duplicate check. It fails if setExtendedProperties was given null
	 * or an unmodifiable list.
	 */
	public void addExtendedProperty(KeyValue keyValue) {
		this.extendedProperties.add(keyValue);
	}

	public List<SDIClassification> getSDIClassifications() {
		return this.sDIClassifications;
	}

	/**
	 * Replaces the list reference with the caller's own list, so the caller's later changes show
	 * here.
	 */
	public void setSDIClassifications(List<SDIClassification> sDIClassifications) {
		this.sDIClassifications = sDIClassifications;
	}

	public void addSDIClassification(SDIClassification sdiClassification) {
		this.sDIClassifications.add(sdiClassification);
	}

	public List<AssociationRecord2> getAssociationsList() {
		return this.associationsList;
	}

	public void setAssociationsList(List<AssociationRecord2> associationsList) {
		this.associationsList = associationsList;
	}

	/**
	 * Appends a single record to the current list, with no duplicate check.
	 */
	public void addAssociationsList(AssociationRecord2 association) {
		this.associationsList.add(association);
	}

	@Override
	public String toString() {
		// Concatenates every field declared before the nested enum. The four credential fields
		// print "null" when unset and "****" otherwise, so their length and content never reach
		// this string. Other fields, including databaseUserName and databaseURL, print in full.
		// environmentType, the schemas and the three lists are left out.
		return "SMEnvironment ["
				+ "status=" + this.status
				+ ", systemName=" + this.systemName
				+ ", systemEnvironmentName=" + this.systemEnvironmentName
				+ ", systemId=" + this.systemId
				+ ", version=" + this.version
				+ ", environmentId=" + this.environmentId
				+ ", auditHistory=" + this.auditHistory
				+ ", versionLabel=" + this.versionLabel
				+ ", changeDescription=" + this.changeDescription
				+ ", databasePassword=" + (this.databasePassword == null ? null : "****")
				+ ", intendedUseDescription=" + this.intendedUseDescription
				+ ", systemEnvironmentId=" + this.systemEnvironmentId
				+ ", fileLocation=" + this.fileLocation
				+ ", tags=" + this.tags
				+ ", databaseDriver=" + this.databaseDriver
				+ ", databaseURL=" + this.databaseURL
				+ ", databaseUserName=" + this.databaseUserName
				+ ", modelFileName=" + this.modelFileName
				+ ", modelFile=" + this.modelFile
				+ ", systemEnvironmentType=" + this.systemEnvironmentType
				+ ", serverPlatform=" + this.serverPlatform
				+ ", serverOSVersion=" + this.serverOSVersion
				+ ", specialApprovalContvyInstructions=" + this.specialApprovalContvyInstructions
				+ ", databaseIPAddress=" + this.databaseIPAddress
				+ ", databasePort=" + this.databasePort
				+ ", databaseName=" + this.databaseName
				+ ", databaseInstanceSchema=" + this.databaseInstanceSchema
				+ ", environmentNotes=" + this.environmentNotes
				+ ", databaseType=" + this.databaseType
				+ ", lastLoadingTime=" + this.lastLoadingTime
				+ ", userId=" + this.userId
				+ ", databaseDomain=" + this.databaseDomain
				+ ", dataFileName=" + this.dataFileName
				+ ", dataFile=" + this.dataFile
				+ ", fileManagementSystemType=" + this.fileManagementSystemType
				+ ", productionSystemId=" + this.productionSystemId
				+ ", productionSystemName=" + this.productionSystemName
				+ ", productionEnvironmentName=" + this.productionEnvironmentName
				+ ", systemNumber=" + this.systemNumber
				+ ", sapDestination=" + this.sapDestination
				+ ", sapClient=" + this.sapClient
				+ ", fieldDelimiter=" + this.fieldDelimiter
				+ ", rowDelimiter=" + this.rowDelimiter
				+ ", sapScanTables=" + this.sapScanTables
				+ ", maximumNoOfConnectionsPerPartition=" + this.maximumNoOfConnectionsPerPartition
				+ ", minimumNoOfConnectionsPerPartition=" + this.minimumNoOfConnectionsPerPartition
				+ ", noOfPartitions=" + this.noOfPartitions
				+ ", databaseOptions=" + this.databaseOptions
				+ ", databasePoolType=" + this.databasePoolType
				+ ", visibility=" + this.visibility
				+ ", draft=" + this.draft
				+ ", businessEntityType=" + this.businessEntityType
				+ ", authenticationType=" + this.authenticationType
				+ ", sshPort=" + this.sshPort
				+ ", kerberosPrincipal=" + this.kerberosPrincipal
				+ ", sdiFlag=" + this.sdiFlag
				+ ", workflowStatus=" + this.workflowStatus
				+ ", dataProfileScoreId=" + this.dataProfileScoreId
				+ ", dqToolFlag=" + this.dqToolFlag
				+ ", dqToolProfileId=" + this.dqToolProfileId
				+ ", dataQualityScore=" + this.dataQualityScore
				+ ", impactScore=" + this.impactScore
				+ ", oauthCredentials=" + (this.oauthCredentials == null ? null : "****")
				+ ", dmModel=" + this.dmModel
				+ ", authorized=" + this.authorized
				+ ", passwordEncrypted=" + this.passwordEncrypted
				+ ", displayTablesInScan=" + this.displayTablesInScan
				+ ", displayViewsInScan=" + this.displayViewsInScan
				+ ", displaySynonymsInScan=" + this.displaySynonymsInScan
				+ ", sdiClassificationId=" + this.sdiClassificationId
				+ ", sdiDescription=" + this.sdiDescription
				+ ", name=" + this.name
				+ ", clientId=" + this.clientId
				+ ", clientSecret=" + (this.clientSecret == null ? null : "****")
				+ ", privateKey=" + (this.privateKey == null ? null : "****")
				+ ", sdiClassificationName=" + this.sdiClassificationName
				+ "]";
	}
}
