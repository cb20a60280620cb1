/*
 * Mutable settings bean for one database connection: driver, URL and credentials, pool choice and
 * sizing, test queries, auto-commit and isolation, and platform options for Oracle SSL, Kerberos,
 * SSH, Snowflake and T-SQL. Three nested enums turn strings into a pool type, a database type and
 * an operation; two fall back to a default when nothing matches and one throws. Fields start with
 * defaults such as SQLSERVER, HIKARI, one partition and five connections as both minimum and
 * maximum per partition. Setters store values without any check, so ranges and consistency are
 * left to the code that reads them.
 */
package com.brivonix.util;

import com.ads.mm.db.util.DBHelper;

import java.util.ArrayList;

public class DBProperties {
	
	private String driverName;
	private String url;
	private String userName;
	
	/**
	 * Lookup compares the input with each constant name, ignoring case, so "c3p0" gives C3P0,
	 * while an unknown name or null gives HIKARI instead of failing.
	 */
	public static enum ConnectionPoolType{
		HIKARI,BONECP,C3P0;
		public static ConnectionPoolType fromString(String type){
			for(ConnectionPoolType p: ConnectionPoolType.values()){
				if(p.toString().equalsIgnoreCase(type))
					return p;
			}
			return HIKARI;
		}
	}
	
	/**
	 * Default pool type, the same value fromString falls back to.
	 */
	private ConnectionPoolType connectionPoolType = ConnectionPoolType.HIKARI;
	
	public ConnectionPoolType getConnectionPoolType() {
		return connectionPoolType;
	}

	public void setConnectionPoolType(ConnectionPoolType connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	/**
	 * No default; stays null until setERwinModelType is called.
	 */
	private DBHelper.ModelType erwinModelType;
	
	public DBHelper.ModelType getERwinModelType() {
		return erwinModelType;
	}

	public void setERwinModelType(DBHelper.ModelType erwinModelType) {
		this.erwinModelType = erwinModelType;
	}

	public static enum DatabaseType{
		/**
		 * ERWIN9 is marked deprecated for removal but still takes part in fromString lookups like
		 * every other constant.
		 */
		ERWIN,ETL,@Deprecated(since = "", forRemoval = true) ERWIN9,CWM,XMI,XSD,DSV,JSON,EXCEL,MSACCESS("MDB"),HSQLDB,SQLSERVER,SQLSERVERWINDOWS,ORACLE,GREENPLUM,POSTGRESQL,VERTICA,SYBASE,PERVASIVE,TERADATA,DB2,MYSQL,NETEZZA,SAP,AMAZON_REDSHIFT("AmazonRedshift"),OTHER,ODBC,BIGDATA_CLOUDERA("Cloudera"),BIGDATA_HORTONWORKS("Hortonworks"),BIGDATA_MAPR("MapR"),SALESFORCE, SNOWFLAKE("Snowflake"), DATABRICKS("Databricks"), BIGQUERY("BigQuery");
		/**
		 * Set only by the one-argument constructor; constants built with the no-argument
		 * constructor keep null here.
		 */
		private String friendlyName;
		private DatabaseType(){}
		private DatabaseType(String friendlyName){
			this.friendlyName=friendlyName;
		}
		@Override
		public final String toString() {
			if(friendlyName==null)
				return name();
			return friendlyName;
		}
		/**
		 * Matches against toString, not name(), so constants with a friendly name are found only
		 * by that name. For example, "mdb" gives MSACCESS, but "msaccess" gives OTHER, and
		 * "amazon_redshift" also gives OTHER. Null or unknown input gives OTHER.
		 */
		public static DatabaseType fromString(String type){
			for(DatabaseType t:values()){
				if(t.toString().equalsIgnoreCase(type))
					return t;
			}
			return OTHER;
		}
	}
	
	public static enum Operation{
		FRESH_UPLOAD,APPEND,UPDATE_APPEND,UPDATE_APPEND_INVALIDATE;
		/**
		 * Unlike the other two lookups, there is no fallback. An unknown string or null throws
		 * IllegalArgumentException without a message, so callers must pass one of the four
		 * constant names, in any letter case.
		 */
		public static Operation fromString(String type){
			for(Operation p: Operation.values()){
				if(p.toString().equalsIgnoreCase(type))
					return p;
			}
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Default database type when none is set; this differs from the fallback of
	 * DatabaseType.fromString, which is OTHER.
	 */
	private DatabaseType databaseType=DatabaseType.SQLSERVER;
	private int partitions = 1;
	/**
	 * Minimum and maximum per partition both start at 5, and the setters do not check that the
	 * minimum stays at or below the maximum.
	 */
	private int minimumConnectionsPerPartition = 5;
	private int maximumConnectionsPerPartition = 5;
	private boolean testConnectionPeriodically = true;
	/**
	 * Starts as an empty string rather than null, as do the check-out test query, OAuth
	 * credentials and authentication type, so their getters return non-null values until a null is
	 * set.
	 */
	private String testConnectionQuery = "";
	private boolean autoCommit = true;
	private String domain;
	private String databaseHost;
	private String databaseName;
	/**
	 * Starts empty, and getSchemas hands out this same list, so adding to the returned list
	 * changes this object; setSchemas replaces the reference and accepts null.
	 */
	private ArrayList<String> schemas = new ArrayList<String>();
    private String transactionIsolation;
    /**
     * Kept as a string, so isReadOnly returns the stored text, null until set, rather than a
     * boolean.
     */
    private String readOnly;
	private String kerberosPrincipal;
	/**
	 * Defaults to 22.
	 */
	private int sshPort=22;
	private boolean oracleEnableSSLConnection;
	private String oracleWalletLocation;
	private String oraclePIKProviderPosition;
	private boolean oracleSSLServerDNMatch;
	private String databaseOptions;
	/**
	 * Separate from autoCommit; both start true and neither setter changes the other.
	 */
	private boolean supportAutoCommit=true;
	private boolean hasAccessToDba = false;
	private String testConnectionQueryOnCheckOut = "";
	private boolean testConnectionOnCheckout = false;
	private String oauthCredentials="";
	private String authenticationType = "";
    private String repmUserName;
	/**
	 * Holds whatever setSecretCode receives, stored and returned as given.
	 */
	private String secretCode;
	private String repmSecretCode;
	private boolean repmUserAvailable = false;
	private boolean repmPasswordEncrypted = false;
	private boolean dumpFiles = false;
	private boolean beelineRedirectError = false;
	private String snowflakeQueryType;
	private String snowflakeFetchMetadataBy;
	/**
	 * Starts as "ON".
	 */
	private String tsqlScalarUdfInlining="ON";

	public String getSnowflakeFetchMetadataBy() {
		return snowflakeFetchMetadataBy;
	}

	public void setSnowflakeFetchMetadataBy(String snowflakeFetchMetadataBy) {
		this.snowflakeFetchMetadataBy = snowflakeFetchMetadataBy;
	}

	public void setSnowflakeQueryType(String snowflakeQueryType) {
		this.snowflakeQueryType = snowflakeQueryType;
	}
	
	public String getSnowflakeQueryType() {
		return snowflakeQueryType;
	}
	
	public boolean isDumpFiles() {
		return dumpFiles;
	}

	public void setDumpFiles(boolean dumpFiles) {
		this.dumpFiles = dumpFiles;
	}
	
	public boolean isBeelineRedirectError() {
		return beelineRedirectError;
	}

	public void setBeelineRedirectError(boolean beelineRedirectError) {
		this.beelineRedirectError = beelineRedirectError;
	}

	/**
	 * The two repm flags use get rather than is getters and both start false.
	 */
	public boolean getRepmPasswordEncrypted() {
		return repmPasswordEncrypted;
	}

	public void setRepmPasswordEncrypted(boolean repmPasswordEncrypted) {
		this.repmPasswordEncrypted = repmPasswordEncrypted;
	}

	public boolean getRepmUserAvailable() {
		return repmUserAvailable;
	}

	public void setRepmUserAvailable(boolean repmUserAvailable) {
		this.repmUserAvailable = repmUserAvailable;
	}

	public String getRepmUserName() {
		return repmUserName;
	}

	public void setRepmUserName(String repmUserName) {
		this.repmUserName = repmUserName;
	}

	public String getRepmSecretCode() {
		return repmSecretCode;
	}

	public void setRepmSecretCode(String repmSecretCode) {
		this.repmSecretCode = repmSecretCode;
	}

	public String getOauthCredentials() {
		return oauthCredentials;
	}

	public void setOauthCredentials(String oauthCredentials) {
		this.oauthCredentials = oauthCredentials;
	}

	public boolean isTestConnectionOnCheckout() {
		return testConnectionOnCheckout;
	}

	public void setTestConnectionOnCheckout(boolean testConnectionOnCheckout) {
		this.testConnectionOnCheckout = testConnectionOnCheckout;
	}

	public String getTestConnectionQueryOnCheckOut() {
		return testConnectionQueryOnCheckOut;
	}

	public void setTestConnectionQueryOnCheckOut(String _testConnectionQueryOnCheckOut) {
		this.testConnectionQueryOnCheckOut = _testConnectionQueryOnCheckOut;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public ArrayList<String> getSchemas() {
		return schemas;
	}

	public void setSchemas(ArrayList<String> schemas) {
		this.schemas = schemas;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getSecretCode(){
		return secretCode;
	}

	public String getDriverName() {
		return driverName;
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSecretCode(String password) {
		this.secretCode=password;
	}

	public void setDatabaseType(DatabaseType dbType) {
		this.databaseType = dbType;
	}

	public int getPartitions() {
		return partitions;
	}

	public void setPartitions(int partitions) {
		this.partitions = partitions;
	}

	public int getMinimumConnectionsPerPartition() {
		return minimumConnectionsPerPartition;
	}

	public void setMinimumConnectionsPerPartition(
			int minimumConnectionsPerPartition) {
		this.minimumConnectionsPerPartition = minimumConnectionsPerPartition;
	}

	public int getMaximumConnectionsPerPartition() {
		return maximumConnectionsPerPartition;
	}

	public void setMaximumConnectionsPerPartition(
			int maximumConnectionsPerPartition) {
		this.maximumConnectionsPerPartition = maximumConnectionsPerPartition;
	}

	public boolean isTestConnectionPeriodically() {
		return testConnectionPeriodically;
	}

	public void setTestConnectionPeriodically(
			boolean _testConnectionPeriodically) {
		this.testConnectionPeriodically = _testConnectionPeriodically;
	}

	public String getTestConnectionQuery() {
		return testConnectionQuery;
	}

	public void setTestConnectionQuery(String _testConnectionQuery) {
		this.testConnectionQuery = _testConnectionQuery;
	}

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public String getDatabaseHost() {
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
	}

	public String getTransactionIsolation() {
		return transactionIsolation;
	}

	public void setTransactionIsolation(String transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	public String isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public boolean isOracleEnableSSLConnection() {
		return oracleEnableSSLConnection;
	}

	public void setOracleEnableSSLConnection(boolean oracleEnableSSLConnection) {
		this.oracleEnableSSLConnection = oracleEnableSSLConnection;
	}

	public String getOracleWalletLocation() {
		return oracleWalletLocation;
	}

	public void setOracleWalletLocation(String oracleWalletLocation) {
		this.oracleWalletLocation = oracleWalletLocation;
	}

	public String getOraclePIKProviderPosition() {
		return oraclePIKProviderPosition;
	}

	public void setOraclePIKProviderPosition(String oraclePIKProviderPosition) {
		this.oraclePIKProviderPosition = oraclePIKProviderPosition;
	}

	public boolean isOracleSSLServerDNMatch() {
		return oracleSSLServerDNMatch;
	}

	public void setOracleSSLServerDNMatch(boolean oracleSSLServerDNMatch) {
		this.oracleSSLServerDNMatch = oracleSSLServerDNMatch;
	}
	public String getDatabaseOptions() {
		return databaseOptions;
	}

	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	public boolean isSupportAutoCommit() {
		return supportAutoCommit;
	}

	public void setSupportAutoCommit(boolean supportAutoCommit) {
		this.supportAutoCommit = supportAutoCommit;
	}
	
	public boolean isHasAccessToDba(){
		return hasAccessToDba;
	}
	
	public void setHasAccessToDba(boolean hasAccessToDba){
		this.hasAccessToDba = hasAccessToDba;
	}

	public String getTsqlScalarUdfInlining() {
		return tsqlScalarUdfInlining;
	}

	public void setTsqlScalarUdfInlining(String tsqlScalarUdfInlining) {
		this.tsqlScalarUdfInlining = tsqlScalarUdfInlining;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

}
