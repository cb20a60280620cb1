package com.security;

/**
 * Connection details of one system environment as stored in the system configuration: where the
 * database is, how to sign in, and the pool and driver options. MetaDataLoader.getSystemDetails1
 * fills it from the environment's row; the screens and loaders read the fields directly.
 */
public class SystemDetails {

	/**
	 * Every setting is kept as the text of the configuration, including flags such as readOnly and
	 * autoCommit. Only sshPort and the three pool sizes are ints.
	 */
	public String ipAddress;
	public String port;
	public String userName;
	public String password;
	public String databaseType;
	public String databaseName;
	public String url;
	public String driver;
	public String authenticationType;
	public String kerberosPrincipal;
	public int sshPort;
	public String schema;
	public String systemNumber;
	public String destination;
	public String client;
	/**
	 * An int that nobody sets stays 0, and that cannot be told apart from a stored 0.
	 */
	public int maxConnections;
	public int minConnections;
	public int numberOfPartitions;
	public String transactionIsolation;
	public String readOnly;
	public String autoCommit;
	public String poolType;
	public String testConnectionQuery;
	public String includeSynonyms;
	public String oracleEnableSSLConnection;
	public String oracleWalletLocation;
	public String oraclePKIProviderPosition;
	public String oracleSSLServerDNMatch;
	public String hasAccessToDBA;
	public String dumpFiles;
	public String beelineRedirectError;
	public String databaseOptions;
	public String oauthCredentials;
	public String snowflakeQueryType;
	public String snowflakeFetchMetadataBy;
	/** Oracle catalog (database name) the table listings filter on. */
	public String catalog;
	/** Schema owner the Oracle table listings filter on. */
	public String owner;
}
