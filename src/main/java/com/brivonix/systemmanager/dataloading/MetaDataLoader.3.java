package com.brivonix.systemmanager.dataloading;

import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.MetaDataLoadState;
import com.security.SqlQueryLoader;
import com.security.SystemDetails;
import com.security.SystemHelper;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unchecked")
public class MetaDataLoader {
    public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);


    /**
     * Opens a connection to the system in the given environment using its stored credentials. With
     * no access file, the driver gets a Properties set; otherwise accessFilePath is appended to
     * the stored URL. Errors other than ClassNotFoundException are logged and yield null.
     */
    public Connection getSystemConnection(String SystemId, String systemEnv,String accessFilePath) {
        try {
            SystemDetails systemDetails;
            Connection returnConnection = null;

            systemDetails = getSystemDetails1(SystemId, systemEnv);
            try {
                // keeps the ClassNotFoundException handler below reachable for the compiler
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Properties props=null;

                if (accessFilePath == null)
                {
                    props =  new Properties();
                    props.put("user",systemDetails.userName);
                    props.put("password",systemDetails.password);
                    if(ApplicationUtil.parseStringToBoolean(systemDetails.includeSynonyms)) props.put("includeSynonyms","true");
                    // The Oracle SSL settings are applied as process-wide system properties just
                    // before connecting and reset right after. Any other connection opened in
                    // between sees them too.
                    if(ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions,"OracleEnableSSLConnection"), false)) {
                        ApplicationUtil.setOracleSSLSystemProperties(systemDetails.databaseOptions);
                    }
                    // Key-pair and OAuth systems bypass the driver and properties and connect from
                    // URL, user, password and the decrypted OAuth credentials.
                    if(systemDetails.authenticationType.equalsIgnoreCase("KEY_PAIR") || systemDetails.authenticationType.equalsIgnoreCase("OAUTH")){
                        returnConnection=ADSConnectionPool.getQuickConnectionWithRSA_OAuth(systemDetails.url,systemDetails.userName,systemDetails.password,systemDetails.authenticationType,systemDetails.oauthCredentials);
                    }else{
                        returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url,props);
                    }
                    ApplicationUtil.resetOracleSSLSystemProperties();
                }
                else
                {
                    returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url+accessFilePath,systemDetails.userName,systemDetails.password);
                }
            } catch (ClassNotFoundException cnfe) {
                logger.error("Error in getSystemConnection - {}",cnfe.getMessage());
                throw cnfe;
            } catch (Exception e) {
                logger.error("Error in getSystemConnection - {}",e.getMessage());
            }

            return returnConnection;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Same as the other overload, but connects with the caller's user name and password instead of
     * the stored ones. It does no Oracle SSL or key-pair/OAuth handling.
     */
    public Connection getSystemConnection(String SystemId, String systemEnv,String accessFilePath, String userName,
            String password) {
        try {
            SystemDetails systemDetails;
            Connection returnConnection = null;

            systemDetails = getSystemDetails1(SystemId, systemEnv);
            try {
                // keeps the ClassNotFoundException handler below reachable for the compiler
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Properties props=null;

                if (accessFilePath == null)
                {
                    props =  new Properties();
                    props.put("user",userName);
                    props.put("password",password);
                    if(ApplicationUtil.parseStringToBoolean(systemDetails.includeSynonyms)) props.put("includeSynonyms","true");
                    returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url,props);
                }
                else
                {
                    returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url+accessFilePath,userName,password);
                }
            } catch (ClassNotFoundException cnfe) {
                logger.error("Error in getSystemConnection - {}",cnfe.getMessage());
                throw cnfe;
            } catch (Exception e) {
                logger.error("Error in getSystemConnection - {}",e.getMessage());
            }

            return returnConnection;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /*
     * Checks that the system can be reached with its stored connection details.
     */

    public boolean validateConnection(String SystemId, String systemEnv) {
        SystemDetails systemDetails = null;
        HashMap params;

        Connection connection = null;

        systemDetails=getSystemDetails1(SystemId, systemEnv);
        try {
            // Beeline and RestAPI systems are first tested through SystemHelper
            if(systemDetails != null)
            {
                // A Beeline or RestAPI test that does not report "true" falls through to the plain
                // JDBC check below rather than failing at once.
                if("Beeline".equals(systemDetails.authenticationType))
                {
                    SystemHelper systemHelper = new SystemHelper();
                    params = new HashMap<>();
                    params.put("url", systemDetails.url);
                    params.put("sshPort", systemDetails.sshPort);
                    params.put("kerberosPrincipal", systemDetails.kerberosPrincipal);
                    params.put("ipAddress", systemDetails.ipAddress);
                    params.put("userName", systemDetails.userName);
                    params.put("password", systemDetails.password);
                    String strConnectionRes = SystemHelper.runConnectionTest(systemDetails.authenticationType, params);
                    if (strConnectionRes.contains("true")) {
                        return true;
                    }
                }else if(systemDetails.authenticationType!=null && "RestAPI".equalsIgnoreCase(systemDetails.authenticationType.trim())){
                    SystemHelper systemHelper = new SystemHelper();
                    params = new HashMap<>();
                    params.put("url", systemDetails.url);
                    params.put("userName", systemDetails.userName);
                    params.put("password", systemDetails.password);
                    String strConnectionRes = SystemHelper.testRestConnection(params);
                    if (strConnectionRes.contains("true")) {
                        return true;
                    }
                }

                // A connection that opens is only used as proof of reachability; the finally block
                // closes it.
                if(systemDetails.authenticationType.equalsIgnoreCase("KEY_PAIR") || systemDetails.authenticationType.equalsIgnoreCase("OAUTH")){
                    connection=ADSConnectionPool.getQuickConnectionWithRSA_OAuth(systemDetails.url,systemDetails.userName,systemDetails.password,systemDetails.authenticationType,systemDetails.oauthCredentials);
                }else{
                    connection = ADSConnectionPool.getQuickConnection(systemDetails.driver, systemDetails.url, systemDetails.userName, systemDetails.password);
                }
            }
        }
        catch (Exception e) {
            // Any exception while testing counts as unreachable; close errors in finally are only
            // logged.
            return false;
        } finally {
            try {
                if(connection !=null) {
                    connection.close();
                }
            } catch (Exception ex) {
                logger.error("Exception Occured in method validateConnection : {}", ex.getMessage());
            }
        }

        // Reached when every step ran without an exception.
        return true;
    }

    /*
     * Reads the connection details of a system in the given environment; null when there is none or the query fails.
     */
    public static SystemDetails getSystemDetails1(String SystemId, String systemEnv) {
        SystemDetails systemDetails = null;
        ResultSet rs = null;
        PreparedStatement stmtEx = null;
        Connection connection =null;
        try {
            connection =ADSConnectionPool.getConnection();
            stmtEx = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dataloading.metadataloader.sltsysconenvwhrsidname");
            // SystemId must be a decimal integer string; the parse fails before any query runs
            // otherwise.
            stmtEx.setInt(1, Integer.parseInt(SystemId));
            stmtEx.setString(2, systemEnv);
            rs = stmtEx.executeQuery();
            systemDetails = new SystemDetails();
            CryptoLibrary cryptoLibrary =  new CryptoLibrary();


            // No row for this id and environment gives null; the finally block still releases the
            // result set, statement and connection.
            if (!rs.next()) {
                return null;
            }
            String ipAddress = rs.getString("IP_ADDRESS");
            String port = rs.getString("PORT");
            String userName = rs.getString("USER_NAME");
            // A null stored password becomes the empty string, so the URL substitutions below
            // always have a value.
            String password = "";
            if(rs.getString("PASSWORD") != null)
                password = ApplicationUtil.decryptPassword(rs.getString("PASSWORD"));
            String dbmsType = rs.getString("DATABASE_TYPE");
            String url = rs.getString("DATABASE_URL");
            String driver = rs.getString("DATABASE_DRIVER");
            String authenticationType = rs.getString("AUTHENTICATION_TYPE");
            String kerberosPrincipal = rs.getString("KERBEROS_PRINCIPAL");
            int sshPort = rs.getInt("SSH_PORT");
            String dbmsSchema  = rs.getString("DBMS_INSTANCE_SCHEMA");
            String connectionOptions = rs.getString("DATABASE_OPTIONS");
            String includeSynonyms = ApplicationUtil.getDatabaseOption(connectionOptions,"IncludeSynonyms");
            String connPoolType  = rs.getString("DATABASE_POOL_TYPE");
            String databaseName = rs.getString("DBMS_NAME");
            String oracleEnableSSLConnection = ApplicationUtil.getDatabaseOption(connectionOptions,"OracleEnableSSLConnection");
            // Unset or empty options default to "true", so SSL and server DN matching are on
            // unless switched off explicitly.
            oracleEnableSSLConnection = oracleEnableSSLConnection == null || "".equals(oracleEnableSSLConnection) ? "true" : oracleEnableSSLConnection;
            String oracleSSLServerCertDNMatch = ApplicationUtil.getDatabaseOption(connectionOptions,"OracleSSLServerDNMatch");
            oracleSSLServerCertDNMatch = oracleSSLServerCertDNMatch == null || "".equals(oracleSSLServerCertDNMatch) ? "true" : oracleSSLServerCertDNMatch;
            url = url.replace("%PASSWORD%",password);
            url = url.replace("%password%",password);
            url = url.replace("%USERNAME%",userName);
            url = url.replace("%username%",userName);
            url = url.replace("%HOSTNAME%",ipAddress);
            url = url.replace("%hostname%",ipAddress);
            url = url.replace("%PORT%",port);
            url = url.replace("%port%",port);
            url = url.replace("%DATABASE%",databaseName);
            url = url.replace("%database%",databaseName);
            systemDetails.ipAddress = ipAddress;
            systemDetails.port = port;
            systemDetails.userName = userName;
            systemDetails.password = password;
            systemDetails.databaseType = dbmsType;
            systemDetails.url = url;
            systemDetails.driver = driver;
            systemDetails.authenticationType = authenticationType;
            systemDetails.kerberosPrincipal = kerberosPrincipal;
            systemDetails.sshPort = sshPort;
            systemDetails.schema = dbmsSchema;
            String stSystemNo=rs.getString("SYSTEM_NUMBER");
            systemDetails.systemNumber = stSystemNo;
            String stDestination=rs.getString("DESTINATION");
            systemDetails.destination = stDestination;
            String stClient=rs.getString("CLIENT");
            systemDetails.client = stClient;
            String stmdelimiter = rs.getString("FIELD_DELIMITER");
            String stmrdelimiter = rs.getString("ROW_DELIMITER");
            String SAPManualTables = rs.getString("SAP_MANUAL_TABLES");
            int maxconn=rs.getInt("MAX_NO_OF_CONNECTIONS");
            systemDetails.maxConnections = maxconn;
            int minconn=rs.getInt("MIN_NO_OF_CONNECTIONS");
            systemDetails.minConnections = minconn;
            int noofpartitions=rs.getInt("NO_OF_PARTITIONS");
            systemDetails.numberOfPartitions = noofpartitions;
            String transactionIsolation = ApplicationUtil.getDatabaseOption(connectionOptions,"TransactionIsolation");
            systemDetails.transactionIsolation = transactionIsolation;
            String isReadOnly = ApplicationUtil.getDatabaseOption(connectionOptions,"IsReadOnly");
            systemDetails.readOnly = isReadOnly;
            String isAutoCommit = ApplicationUtil.getDatabaseOption(connectionOptions, "IsAutoCommit");
            systemDetails.autoCommit = isAutoCommit;
            systemDetails.poolType = connPoolType;
            String connectionString = ApplicationUtil.getDatabaseOption(connectionOptions, "TestConnectionQuery");
            systemDetails.testConnectionQuery = connectionString;
            // Synonyms are included by default when the option is unset or empty.
            includeSynonyms = includeSynonyms == null || "".equals(includeSynonyms) ? "true" : includeSynonyms;
            systemDetails.includeSynonyms=includeSynonyms;
            systemDetails.databaseName = databaseName;
            systemDetails.oracleEnableSSLConnection = oracleEnableSSLConnection;
            systemDetails.oracleWalletLocation = ApplicationUtil.getDatabaseOption(connectionOptions,"oracleWalletLocation");
            systemDetails.oraclePKIProviderPosition = ApplicationUtil.getDatabaseOption(connectionOptions,"OraclePKIProviderPosition");
            systemDetails.oracleSSLServerDNMatch = oracleSSLServerCertDNMatch;
            systemDetails.hasAccessToDBA = ApplicationUtil.getDatabaseOption(connectionOptions,"HasAccessToDBA");
            systemDetails.dumpFiles = ApplicationUtil.getDatabaseOption(connectionOptions,"DumpFiles");
            systemDetails.beelineRedirectError = ApplicationUtil.getDatabaseOption(connectionOptions, "BeelineRedirectError");
            systemDetails.databaseOptions = connectionOptions;
            // OAuth credentials are stored encrypted and are decrypted with CryptoLibrary,
            // separately from the password decryption above.
            systemDetails.oauthCredentials =	cryptoLibrary.decrypt(rs.getString("OAUTH_CREDENTIALS"));
            systemDetails.snowflakeQueryType = ApplicationUtil.getDatabaseOption(connectionOptions,"SnowflakeQueryType");
            systemDetails.snowflakeFetchMetadataBy = ApplicationUtil.getDatabaseOption(connectionOptions,"SnowflakefetchMetadataby");
            if("Snowflake".equalsIgnoreCase(dbmsType) && url.contains("\"")) // quotes in a Snowflake URL are percent-encoded
            {
                // For example, a Snowflake URL containing "MY_DB" becomes %22MY_DB%22. The field
                // is updated again because systemDetails.url was already assigned before this
                // step.
                url = url.replaceAll("\"", "%22");
                systemDetails.url = url;
            }
        } catch (SQLException sqlexp) {
            logger.error("Exception Occured during querying environments" + sqlexp.getMessage(), sqlexp);
            return null;
        } finally {
            ADSConnectionPool.release(rs, stmtEx, connection);
        }

        return systemDetails;

    }

    /*
     * Reads the table list of a system and stores its metadata; false when reading from the system fails.
     */

    public boolean loadSystemDetails(String systemId, String systemEnv, String userId) {
        Connection connection = null;
        List tableName = null;
        MetaDataLoadState state = new MetaDataLoadState();
        HashMap<String, String> tablenamemap = new HashMap<String, String>();
        SystemDetails systemDetails;
        try {
            systemDetails = getSystemDetails1(systemId, systemEnv);
          
            connection = getSystemConnection(systemId, systemEnv);

            // Oracle systems use their own listing, which also covers synonyms; every other type
            // goes through the JDBC table metadata.
            if (systemDetails.databaseType != null && "oracle".equalsIgnoreCase(systemDetails.databaseType)) {
                tableName = getAllOracleTablesAndSynonyms(connection, systemDetails) ;
            } else {
                tableName = getTableNames(connection, systemDetails.databaseType, systemDetails.schema);
            }

            state.connection =connection;
            state.tableNames =tableName;
            state.tableNameMap =tablenamemap;
            state.systemId = Integer.parseInt(systemId);
            state.systemEnv =  systemEnv;
            state.userId = userId;

            // The table list only sets the number of passes; each pass hands the same state to
            // getAllTableAttributes.
            for (int i = 0; i < tableName.size(); i++) {
                getAllTableAttributes(state, "TABLE");
            }

        } catch (Exception e) {
            logger.error("Exception Occured during retrieval of MetaData from the System {} SysEnv : {} Exception: {}",systemId,systemEnv,e.getMessage());
            return false;
        }
        finally {

            try {
                if(connection !=null) {
                    connection.close();
                }
            } catch (Exception ex) {
                logger.error("Exception Occured in method loadSystemDetails : {}", ex.getMessage());
            }
        }
        // This runs after the system connection in state has been closed, so the insert step must
        // not rely on it.
        boolean bRetValue = insertSystemMetaData(state);
        return bRetValue;
    }
    /*
     * Returns the list of tables for the given connection, database type and schema
     */
    private static List<String> getTableNames(Connection connection, String databaseType, String databaseSchema ){
        ResultSet rsGetTables = null;
        DatabaseMetaData databaseMetaData;
        String schemaName;
        List<String> tableNameList = new ArrayList<>();
        try {
            databaseMetaData = connection.getMetaData();
            schemaName = databaseSchema.trim();
            // An empty schema becomes the JDBC wildcard "%", which matches every schema.
            if(schemaName==null || "".equals(schemaName))
                schemaName = "%";
            String[] types = {"TABLE"};
            // Only these three types are filtered by schema in the query; the rest list tables
            // from all schemas.
            if("teradata".equalsIgnoreCase(databaseType) || "sqlserver".equalsIgnoreCase(databaseType) || "db2".equalsIgnoreCase(databaseType))
            {
                rsGetTables = databaseMetaData.getTables(null, schemaName, "%", types);
            }
            else
            {
                rsGetTables = databaseMetaData.getTables(null, null, "%", types);
            }
            while (rsGetTables.next()) {
                // these types are listed with their schema, leaving out the system schemas
                if("teradata".equalsIgnoreCase(databaseType) || "sqlserver".equalsIgnoreCase(databaseType) || "db2".equalsIgnoreCase(databaseType) || "sybase".equalsIgnoreCase(databaseType) || "SqlServerWindows".equalsIgnoreCase(databaseType))
                {
                    if(!"sys".equalsIgnoreCase(rsGetTables.getString("TABLE_SCHEM")) && !"INFORMATION_SCHEMA".equalsIgnoreCase(rsGetTables.getString("TABLE_SCHEM")))
                    {
                        tableNameList.add(rsGetTables.getString("TABLE_NAME") + " (" + rsGetTables.getString("TABLE_SCHEM") + ")");
                    }
                }
                else
                {
                    tableNameList.add(rsGetTables.getString("TABLE_NAME"));
                }
            }
        } catch (SQLException sql) {
            // On failure the names collected so far are still returned, possibly an empty list.
            logger.error("Exception occured during getAllTables ", sql);
        } finally {
            ADSConnectionPool.release(rsGetTables);
        }
        return tableNameList;
    }

    /*
     * Stores the column metadata once for each listed table.
     */
    private boolean insertSystemMetaData(MetaDataLoadState state)
    {
        Connection connection = null;
        List tableName = state.tableNames;

        try {
            connection = ADSConnectionPool.getConnection();
            ListIterator listiterator = tableName.listIterator();

            while (listiterator.hasNext()) {
                listiterator.next();
                String coulumndetails = "TABLE";
                boolean result = insertIntoSystemMetaDataColumns2(state, coulumndetails);

            }


        } catch (Exception e) {
            logger.error("Error during insertSystemMetaData - {}", e.getMessage());
            // The result is true on every path, including failure, so callers cannot detect an
            // error from it.
            return true;
        } finally {
            ADSConnectionPool.release(connection);
        }
        return true;
    }
}
