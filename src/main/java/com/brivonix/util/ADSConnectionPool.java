/*
 * Holds one process-wide ConnectionProvider in a static field and builds it from a Properties set.
 * setProperties reads the login settings and decrypts passwords when flagged. It also works out
 * pool sizes, database type, test queries and an NLS alter session statement, then hands the
 * DBProperties to setDBProperties, which replaces the pool. getConnection and the multi-argument
 * release overloads go through that shared pool, so one of the two setters must run first. The
 * quick-connection helpers bypass the pool, open DriverManager connections directly with optional
 * OAuth token or key-pair settings, and are closed with releaseQuickConnection.
 */
package com.brivonix.util;

import com.zalnorex.mm.util.CryptoLibrary;
import com.security.ConnectionProvider;
import com.security.InputSanitizer;
import com.security.OAuthTokenProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;

public class ADSConnectionPool {
	
	/**
	 * getDatabaseType, getConnection, shutdown and the multi-argument release overloads
	 * dereference this without a null check, so it must be set first; getDBProperties returns null
	 * instead.
	 */
	private static ConnectionProvider pool;

  /**
   * Private constructor, so all access is through the static methods.
   */
  private ADSConnectionPool() {

  }
  
  public static DBProperties.DatabaseType getDatabaseType()
  {
    return pool.dbProperties.getDatabaseType();
  }
  
  public static void setProperties(Properties loginprop){

     String testConnectionQuery = loginprop.getProperty("TestConnectionQuery");
     String connectionPoolType = loginprop.getProperty("ConnectionPoolType");
     String nlsNumericCharecters = loginprop.getProperty("NLSNumericalCharacterSet");
     String scalarUdfInlining = loginprop.getProperty("tsql.scalar.udf.inlining");
     
     String nlscomp = loginprop.getProperty("nls.compare");
     String nlssort = loginprop.getProperty("nls.sort");

    StringBuilder nlsSetQuery = new StringBuilder("alter session set ");

    // HIKARI is the default when ConnectionPoolType is absent; a present value must match an enum
    // constant exactly, or valueOf below throws IllegalArgumentException.
    if (connectionPoolType == null)
      connectionPoolType = DBProperties.ConnectionPoolType.HIKARI.name();
   
       String password= loginprop.getProperty("Password");    
   
       // Only when PasswordEncrypted parses as true is the stored value decrypted and then
       // sanitized; otherwise Password is used as written, and a missing Password stays null.
       if(ApplicationUtil.parseBoolean(loginprop.getProperty("PasswordEncrypted"),false)) {
    	   CryptoLibrary cyptoLibrary = new CryptoLibrary();
			password = InputSanitizer.sanitize(cyptoLibrary.decrypt(loginprop.getProperty("Password")));   
        }
				
    DBProperties dbp = new DBProperties();
    
      dbp.setDriverName(loginprop.getProperty("DriverName", "com.microsoft.sqlserver.jdbc.SQLServerDriver"));
	  dbp.setSecretCode(password);			
      dbp.setUrl(loginprop.getProperty("URL"));
      dbp.setUserName(loginprop.getProperty("UserName"));
      // Sizes default to 1 partition with 5 to 10 connections each; a non-numeric value makes
      // parseInt throw NumberFormatException before setDBProperties runs, so the existing pool is
      // left in place.
      dbp.setPartitions(Integer.parseInt(loginprop.getProperty("ConnectionPartitions","1")));
      dbp.setMinimumConnectionsPerPartition(Integer.parseInt(loginprop.getProperty("MinimumConnectionsPerPartition", "5")));
      dbp.setMaximumConnectionsPerPartition(Integer.parseInt(loginprop.getProperty("MaximumConnectionsPerPartition", "10")));
      
      String connDBType = loginprop.getProperty("DBType", "SQLSERVER");
      // Only ORACLESERVER, in any case, selects ORACLE; any other value, including an unknown one,
      // falls back to SQLSERVER.
      dbp.setDatabaseType("ORACLESERVER".equalsIgnoreCase(connDBType) ? DBProperties.DatabaseType.ORACLE : DBProperties.DatabaseType.SQLSERVER);
 
      dbp.setTestConnectionPeriodically(ApplicationUtil.parseBoolean(loginprop.getProperty("TestConnectionPeriodically"), dbp.isTestConnectionPeriodically()));
      // && binds tighter than ||, so checkout testing is on when the numeric character setting is
      // present and differs from dot comma, or when nls.sort or nls.compare is set; for example
      // nls.sort=BINARY alone turns it on, and with none of the three it is off.
      dbp.setTestConnectionOnCheckout(!ApplicationUtil.isNullOrEmpty(nlsNumericCharecters) && 
							  ! ".,".equalsIgnoreCase(nlsNumericCharecters) || (!ApplicationUtil.isNullOrEmpty(nlssort)) || (!ApplicationUtil.isNullOrEmpty(nlscomp))
								? Boolean.TRUE : Boolean.FALSE);
      
      // An explicit TestConnectionQuery wins; otherwise Oracle gets SELECT 1 FROM DUAL and every
      // other type gets SELECT 1.
      dbp.setTestConnectionQuery(testConnectionQuery != null ? testConnectionQuery : "ORACLESERVER".equalsIgnoreCase(connDBType) ? "SELECT 1 FROM DUAL" : "SELECT 1");
      dbp.setConnectionPoolType(DBProperties.ConnectionPoolType.valueOf(connectionPoolType));
      
      dbp.setRepmUserName(loginprop.getProperty("ReportingManager_UserName"));
      
      String repmPassword = loginprop.getProperty("ReportingManager_Password");
      
	  String repmPasswordEncrypted = loginprop.getProperty("ReportingManager_PasswordEncrypted");
      boolean parseBoolean = ApplicationUtil.parseBoolean(repmPasswordEncrypted, false);
      
      // Same decrypt-then-sanitize rule as the main password, keyed on
      // ReportingManager_PasswordEncrypted.
      if(parseBoolean) {
			repmPassword = InputSanitizer.sanitize(new CryptoLibrary().decrypt(repmPassword));
      }
      dbp.setRepmSecretCode(repmPassword);
      
      // The stored flag is true only for the literal text true in any case, while the decrypt
      // decision above goes through ApplicationUtil.parseBoolean.
      dbp.setRepmPasswordEncrypted("true".equalsIgnoreCase(repmPasswordEncrypted) ? true : false);
     
      // The clause always sets the value '.,'; the configured value only decides whether the
      // clause is added.
      if (!ApplicationUtil.isNullOrEmpty(nlsNumericCharecters) && ! ".,".equalsIgnoreCase(nlsNumericCharecters)) {
    	  nlsSetQuery.append(" NLS_NUMERIC_CHARACTERS=");
    	  nlsSetQuery.append("'.,'");
      }
      if (!ApplicationUtil.isNullOrEmpty(nlssort)) {
    	  nlsSetQuery.append(" NLS_SORT=");
    	  nlsSetQuery.append(nlssort);
      }

      if (!ApplicationUtil.isNullOrEmpty(nlscomp)) {
    	  nlsSetQuery.append(" NLS_COMP=");
    	  nlsSetQuery.append(nlscomp);
      }
      // Clauses are appended to one statement: with nls.sort=BINARY and nls.compare=LINGUISTIC the
      // text is alter session set  NLS_SORT=BINARY NLS_COMP=LINGUISTIC, and with no NLS settings
      // it is just alter session set followed by a space.
      dbp.setTestConnectionQueryOnCheckOut(nlsSetQuery.toString());
      
      // The inlining setting is passed on only when present and non-empty; otherwise the
      // DBProperties default is kept.
      if (scalarUdfInlining != null && !"".equalsIgnoreCase(scalarUdfInlining)) {
     	 dbp.setTsqlScalarUdfInlining(scalarUdfInlining);
      }

      setDBProperties(dbp);
  }

  public static void setDBProperties(DBProperties properties) {

    // The old pool is shut down before the reference is replaced; with null properties the
    // shutdown still happens but pool keeps pointing at the shut-down provider.
    if (pool != null)
      pool.shutdown();

    if (properties != null)
      pool = new ConnectionProvider(properties);
  }

  public static DBProperties getDBProperties() {

    if (pool == null)
      return null;

    return pool.dbProperties;
  }

  public static Connection getConnection() {
	  // Each pooled connection passes through DatabaseUtil.init before the caller sees it.
	  Connection connection = pool.getConnection();
	  DatabaseUtil.init(connection);
	  return connection;
  }
  
  public static void shutdown() {
    pool.shutdown();
  }

  public static void release(ResultSet rset) {
    // The single-argument releases go through static ConnectionProvider methods and do not need
    // pool to be set, unlike the combined overloads below.
    ConnectionProvider.release(rset);
  }

  public static void release(Statement stmt) {
    ConnectionProvider.release(stmt);
  }

  public static void release(Connection con) {
    ConnectionProvider.release(con);
  }
  
  public static void release(ResultSet rs, Statement stmt) {
	    pool.release(rs, stmt);
	  }

  public static void release(ResultSet rset, Connection con) {
    pool.release(rset, con);
  }
  
  public static void release(ResultSet rs, Statement stmt, Connection con) {
    pool.release(rs, stmt, con);
  }
  
  public static void release(Statement stmt, Connection con) {
	    pool.release(stmt, con);
	  }
  
//-----------------------HelperMethods----------------------------------------------------//
  
  	public static Connection getQuickConnection(String dbUrl, String dbUser,String dbPass) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
  		// user and password are the standard JDBC property keys handed to the driver; no driver
  		// class is loaded on this path.
  		Properties properties =new Properties();
  		properties.put("user", dbUser);
  		properties.put("password", dbPass);
  		return getQuickConnection(dbUrl, properties);
  	}
  	public static Connection getQuickConnection(String dbDriverName,String dbUrl, String dbUser,String dbPass) {
  		Properties properties =new Properties();
  		properties.put("user", dbUser);
  		properties.put("password", dbPass);		
  		return getQuickConnection(dbDriverName,dbUrl, properties);
  	}
  	
  	public static Connection getQuickConnectionWithRSA_OAuth(String dbUrl,String dbUser,String password,String authenticationType,String jsonkey) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException
    {
        // Only user goes into the properties; password is not sent as a JDBC password but is used
        // below as the key-pair source.
        Properties properties = new Properties();
        properties.put("user", dbUser);
        return getQuickConnectionWithRSAOrOAuth(null, dbUrl, properties,password,authenticationType,jsonkey);
    }

	public static Connection getQuickConnection(String dbUrl) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		return getQuickConnection(dbUrl, new Properties());
	}
	
	@SneakyThrows
	public static Connection getQuickConnection(String dbDriverName, String url, Properties prop) {
		// Loading and instantiating the named class lets it register with DriverManager; with a
		// null or empty name, an already registered driver must accept the URL.
		if (dbDriverName != null && !dbDriverName.isEmpty()) {
			Class.forName(dbDriverName).newInstance();
		}
		return DriverManager.getConnection(url, prop);
	}
	 
	@SneakyThrows
	public static Connection getQuickConnectionWithRSAOrOAuth(String dbDriverName, String url, Properties prop, String password,String authenticationType,String jsonkey) {
		if (dbDriverName != null && !dbDriverName.isEmpty()) {
			Class.forName(dbDriverName).newInstance();	
		}
		// authenticationType must be non-null. OAUTH adds the authenticator and a token obtained
		// from the JSON key, KEY_PAIR adds a private key derived from password, and any other
		// value connects with user alone.
		if(authenticationType.equalsIgnoreCase("OAUTH")) {
			OAuthTokenProvider tokenprovider = new OAuthTokenProvider();
			prop.put("authenticator", "oauth");
	        prop.put("token", tokenprovider.getToken(jsonkey));
	        
		}else if(authenticationType.equalsIgnoreCase("KEY_PAIR")) {
			prop.put("privateKey", ApplicationUtil.getPrivateKey(password));				
		}
		
		return DriverManager.getConnection(url, prop);
	}
	
	public static Connection getQuickConnection(String dbDriverName,String url) {		
		return getQuickConnection(dbDriverName,url, new Properties());
	}
	
	public static Connection getQuickConnection(String url, Properties prop) {
		return getQuickConnection(null, url, prop);
	}
	/**
	 * Close failures are logged with their message and swallowed, so callers get no exception from
	 * here.
	 */
	public static void releaseQuickConnection(Connection conn) {
		try {
			if (conn != null)
				conn.close();

		} catch (Exception e) {
			LogManager.getLogger(ADSConnectionPool.class.getName()).error("Exception Occured in method releaseQuickConnection : {}",e.getMessage());
		}
	}
	
	public static void releaseQuickConnection(ResultSet rs, Statement stmt, Connection conn) {
		release(rs);
		release(stmt);
		releaseQuickConnection(conn);
	}
	
	/**
	 * Leaves the connection open; the three-argument form closes it too.
	 */
	public static void releaseQuickConnection(ResultSet rs, Statement stmt) {
		release(rs);
		release(stmt);
	}
	
	public static void releaseQuickConnection(Statement stmt, Connection con) {
		release(stmt);
		releaseQuickConnection(con);
	}
//Helper Methods Ends	
	
}
