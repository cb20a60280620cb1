/*
 * Loads named SQL statements from a per-database properties file and hands them out by key.
 * loadQueries must run before any lookup. It builds
 * <webAppDir>/WEB-INF/configuration/dbqueries/<type>_Queries.properties and loads that file into a
 * static map shared by the whole application. Every other method takes a key rather than SQL text,
 * resolves it through getQuery, and passes the SQL to the matching JDBC call.
 */
package com.security;

import com.brivonix.systemmanager.util.LinkedProperties;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings({"rawtypes", "unused", "unchecked"})
public class SqlQueryLoader {

	// Static and shared; each loadQueries call loads into this same instance.
	private static LinkedProperties queries = new LinkedProperties();
	private static Logger logger = LogManager.getLogger(SqlQueryLoader.class);

	@SuppressWarnings("static-access")
	public static void loadQueries(String webAppDirPath) {
		String queryFilePath = webAppDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + 
				"configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "dbqueries";
		logger.debug(queryFilePath);
		// The database type ORACLE (any case) maps to ORACLESERVER_Queries.properties; any other
		// type T maps to T_Queries.properties. normalize tidies the separators and "." or ".."
		// segments of the joined path.
		File queriesFile = new File(FilenameUtils.normalize(queryFilePath + ApplicationUtil.AMM_FILE_SEPERATOR+
				("ORACLE".equalsIgnoreCase(ADSConnectionPool.getDatabaseType().toString()) ?
				"ORACLESERVER" :
		ADSConnectionPool.getDatabaseType().toString()) + "_Queries.properties"));

		try (InputStream is = Files.newInputStream(queriesFile.toPath())) {
			queries.load(is);
		} catch (IOException e) {
			logger.error("Exeption Occured in loadProperties() method : ", e);
		}
	}

	// The argument is a property key such as a dotted statement name, and the stored SQL text is
	// returned.
	public static String getQuery(String key) {
		return (String) queries.get(key);
	}

	// The second argument is a query key, not SQL; the same holds for every method below.
	public static boolean execute(Statement statement, String query) throws SQLException {
		return statement.execute(getQuery(query));
	}

	public static ResultSet executeQuery(Statement statement, String query) throws SQLException {
		return statement.executeQuery(getQuery(query));
	}

	public static PreparedStatement prepareStatement(Connection connection, String query) throws SQLException {
		return connection.prepareStatement(getQuery(query));
	}

	/** The named statement that hands back the generated values of the given key columns. */
	public static PreparedStatement prepareStatement(Connection connection, String query, String[] ids) throws SQLException {
		return prepareStatementWithKeys(connection, query, ids);
	}

	// Alias of prepareStatement(connection, key).
	public static PreparedStatement prepare(Connection connection, String query) throws SQLException {
		return prepareStatement(connection, query);
	}

	// Another alias of prepareStatement(connection, key).
	public static PreparedStatement prepareQuery(Connection connection, String query) throws SQLException {
		return prepareStatement(connection, query);
	}

	public static PreparedStatement prepareWithKeys(Connection connection, String query, String[] ids) throws SQLException {
		return prepareStatementWithKeys(connection, query, ids);
	}

	// The ids name the columns whose generated values the driver makes available through
	// getGeneratedKeys after execution.
	public static PreparedStatement prepareStatementWithKeys(Connection connection, String query ,String[] ids) throws SQLException {
		return connection.prepareStatement(getQuery(query),ids);
	}
	
	public static PreparedStatement prepareStatementWithType(Connection connection, String query, int resultSetType,
            int resultSetConcurrency) throws SQLException {
        return connection.prepareStatement(getQuery(query), resultSetType, ResultSet.CONCUR_READ_ONLY);
    }

	// Prepares a stored-procedure call from the SQL stored under the key.
	public static CallableStatement prepareCall(Connection connection, String query) throws SQLException {
		return connection.prepareCall(getQuery(query));
	}
}
