/*
 * Opens JDBC connections to user databases through one routine, open, which every connection test,
 * query check and preview calls; each call opens its own connection, marks it read-only, caps the
 * rows fetched and closes result set, statement and connection in that order. Connection details
 * come from a system environment: the environment is resolved by id or name, its password
 * decrypted and URL placeholders filled in. The code set summaries instead use the application's
 * pooled connection, reading all categories first and then attaching code sets and summing their
 * code value counts per category.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.CryptoLibrary;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Connections to a user's database for the "DB scan" screens (code sets, reference data, test
 * cases, mapping queries): the connection details of a system environment, a connection test,
 * checking a SELECT query, and running one for a preview (its column metadata and rows). Also
 * the code set category summaries of the code set manager.
 *
 * Connection details come back under DB_SCAN_DB_DRIVER_NAME, DB_SCAN_DB_URL,
 * DB_SCAN_DB_USER_NAME, DB_SCAN_DB_PASSWORD (decrypted) and DB_SCAN_DB_TYPE. A preview's
 * metadata holds per column DB_SCAN_HEADER (names), DB_SCAN_COL_DATA_TYPE (database type
 * names), DB_SCAN_COL_TYPE (string / number / date / boolean), DB_SCAN_COL_WIDTH,
 * DB_SCAN_COL_ALIGN, DB_SCAN_COL_VALIGN, and DB_SCAN_HEADER_LENGTH; its rows are lists of texts.
 * Query checks give "true" or the database's message.
 */
public class DbConnectionHelper {

	private static final Logger logger = LogManager.getLogger(DbConnectionHelper.class);

	/**
	 * Prefix of the query keys handed to SqlQueryLoader; the summary methods append a query name
	 * to it, as in Q + "getcodesetcategories".
	 */
	private static final String Q = "com.security.dbconnectionhelper.";

	/** Rows a preview shows when the caller gives no size. */
	public static final int DEFAULT_PREVIEW_ROWS = 100;

	/**
	 * Used only on the DriverManager path, not when a named driver connects directly.
	 */
	private static final int LOGIN_TIMEOUT_SECONDS = 15;

	public UserDetails userDetails;

	public DbConnectionHelper() {
	}

	public DbConnectionHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ================================================================== connecting

	private static boolean isEmpty(String s) {
		// The literal text "null" in any case counts as empty too, so " NULL " is treated like a
		// missing value.
		return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
	}

	/** A connection with the given driver class (loaded when named), or an exception saying why not. */
	static Connection open(String driverName, String url, String userName, String password) throws SQLException {
		if (isEmpty(url)) {
			throw new SQLException("No database URL given");
		}
		Properties info = new Properties();
		// A null user or password is left out of the properties rather than set to an empty value.
		if (userName != null) {
			info.setProperty("user", userName);
		}
		if (password != null) {
			info.setProperty("password", password);
		}
		// With a driver named, it is instantiated and asked directly; if it does not accept the
		// URL or its connect returns null, the method falls through to DriverManager with the same
		// URL and properties.
		if (!isEmpty(driverName)) {
			try {
				Class<?> driverClass = Class.forName(driverName.trim());
				Object driver = driverClass.getDeclaredConstructor().newInstance();
				if (driver instanceof Driver && ((Driver) driver).acceptsURL(url.trim())) {
					Connection connection = ((Driver) driver).connect(url.trim(), info);
					if (connection != null) {
						return connection;
					}
				}
			} catch (ClassNotFoundException e) {
				// A missing class gets its own message; any other reflection failure (no public
				// no-argument constructor, say) reports the cause.
				throw new SQLException("The database driver " + driverName + " is not installed");
			} catch (ReflectiveOperationException e) {
				throw new SQLException("The database driver " + driverName + " could not be loaded: " + e.getMessage());
			}
		}
		// DriverManager's login timeout is JVM-wide, so this also applies to every later
		// DriverManager connection in the process.
		DriverManager.setLoginTimeout(LOGIN_TIMEOUT_SECONDS);
		return DriverManager.getConnection(url.trim(), info);
	}

	/**
	 * Closes in the order given and only logs failures, so one failing close does not stop the
	 * rest; callers pass result set, statement, connection.
	 */
	private static void close(AutoCloseable... closeables) {
		for (AutoCloseable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (Exception e) {
					logger.debug("Close failed: {}", e.getMessage());
				}
			}
		}
	}

	/** A success text when a connection can be made, else null (the reason is logged). */
	public static String testConnection(String driverName, String url, String userName, String password) {
		Connection connection = null;
		try {
			// The connection only proves the details work and is closed in finally straight away.
			connection = open(driverName, url, userName, password);
			return "Connection successful";
		} catch (SQLException e) {
			logger.error("Connection test to {} failed: {}", url, e.getMessage());
			return null;
		} finally {
			close(connection);
		}
	}

	/**
	 * Same result as testConnection.
	 */
	public static String connectToDatabase(String driverName, String url, String userName, String password) {
		return testConnection(driverName, url, userName, password);
	}

	// ================================================================== environment connection details

	private static String replace(String url, String placeholder, String value) {
		// Only the all-upper and all-lower forms are replaced, so "%HOSTNAME%" and "%hostname%"
		// are filled but "%HostName%" is left as it is.
		if (url == null || value == null) {
			return url;
		}
		return url.replace("%" + placeholder.toUpperCase() + "%", value).replace("%" + placeholder.toLowerCase() + "%", value);
	}

	/** The environment of the system (id, else name) and environment (id, else name), or null. */
	static SMEnvironment findEnvironment(String system, String environment) {
		// Lookup order: a numeric environment with no system is taken as the id; a numeric system
		// is looked up with the environment name; failing that, the system is taken as a name;
		// last, a numeric environment is used as the id. For system "Sales" and environment "12"
		// the name lookup runs first, then 12 is tried. Only a positive id is fetched.
		if (isEmpty(environment)) {
			return null;
		}
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String envId = null;
		if (environment.trim().matches("\\d+") && isEmpty(system)) {
			envId = environment.trim();
		} else if (!isEmpty(system) && system.trim().matches("\\d+")) {
			envId = helper.getEnvironmentId(system.trim(), environment.trim());
		}
		if (isEmpty(envId) && !isEmpty(system)) {
			envId = helper.getEnvironmentIdBySysName(system.trim(), environment.trim());
		}
		if (isEmpty(envId) && environment.trim().matches("\\d+")) {
			envId = environment.trim();
		}
		int id = ApplicationUtil.parseInt(envId);
		return id > 0 ? helper.getEnvironmentById(id) : null;
	}

	/** The connection details of the environment (empty values when it is not found). */
	public static HashMap<String, String> getConnectionDetails(String system, String environment) {
		HashMap<String, String> details = new HashMap<>();
		SMEnvironment env = null;
		try {
			env = findEnvironment(system, environment);
		} catch (RuntimeException e) {
			logger.error("Could not read environment {} of system {}: {}", environment, system, e.getMessage());
		}
		// All five keys are present but null, and DB_SCAN_ENVIRONMENT_ID is absent;
		// runValidationQuery tests DB_SCAN_DB_URL for null to detect this.
		if (env == null) {
			details.put("DB_SCAN_DB_DRIVER_NAME", null);
			details.put("DB_SCAN_DB_URL", null);
			details.put("DB_SCAN_DB_USER_NAME", null);
			details.put("DB_SCAN_DB_PASSWORD", null);
			details.put("DB_SCAN_DB_TYPE", null);
			return details;
		}
		String password = env.getDatabasePassword();
		// A password that fails to decrypt is kept as stored and used as plain text.
		if (!isEmpty(password)) {
			try {
				password = new CryptoLibrary().decrypt(password);
			} catch (RuntimeException e) {
				logger.debug("The environment password is not encrypted: {}", e.getMessage());
			}
		}
		// Placeholders are filled after decryption, so a %password% in the URL receives the
		// decrypted password.
		String url = env.getDatabaseURL();
		url = replace(url, "hostname", env.getDatabaseIPAddress());
		url = replace(url, "port", env.getDatabasePort());
		url = replace(url, "database", env.getDatabaseName());
		url = replace(url, "username", env.getDatabaseUserName());
		url = replace(url, "password", password);
		details.put("DB_SCAN_DB_DRIVER_NAME", env.getDatabaseDriver());
		details.put("DB_SCAN_DB_URL", url);
		details.put("DB_SCAN_DB_USER_NAME", env.getDatabaseUserName());
		details.put("DB_SCAN_DB_PASSWORD", password);
		details.put("DB_SCAN_DB_TYPE", env.getDatabaseType());
		// The environment id is added only when an environment was found.
		details.put("DB_SCAN_ENVIRONMENT_ID", String.valueOf(env.getEnvironmentId()));
		return details;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HashMap getDbConnectionDetails(String system, String environment) {
		return getConnectionDetails(system, environment);
	}

	@SuppressWarnings("rawtypes")
	public final HashMap getDbScanConnectionDetails(String system, String environment) {
		return getConnectionDetails(system, environment);
	}

	// ================================================================== checking queries

	/**
	 * Checks the query: a single SELECT, and one the database accepts (it is run for one row).
	 * Without a driver and URL the environment's connection is used, with the given user name
	 * and password when they are given. Gives "true" or why not.
	 */
	public static String runValidationQuery(String sql, String driverName, String userName, String password, String url, String environment,
			String system) {
		// The SELECT check runs before any connection is made, so a refused query never reaches
		// the database.
		if (isEmpty(sql)) {
			return "The query is empty";
		}
		if (!ApplicationUtil.validateForSelectQuery(sql)) {
			return "Only a single SELECT query is allowed";
		}
		String driver = driverName;
		String dbUrl = url;
		String user = userName;
		String pass = password;
		// Only a missing URL switches to the environment; then the environment's driver replaces
		// any given driver, while a given user name or password still overrides the environment's.
		if (isEmpty(dbUrl)) {
			HashMap<String, String> details = getConnectionDetails(system, environment);
			// Also reached when the environment exists but has no URL.
			if (details.get("DB_SCAN_DB_URL") == null) {
				return "The environment " + environment + " was not found";
			}
			driver = details.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = details.get("DB_SCAN_DB_URL");
			user = isEmpty(userName) ? details.get("DB_SCAN_DB_USER_NAME") : userName;
			pass = isEmpty(password) ? details.get("DB_SCAN_DB_PASSWORD") : password;
		}
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
			connection = open(driver, dbUrl, user, pass);
			connection.setReadOnly(true);
			statement = connection.createStatement();
			// One row is enough to prove the query runs, so a large result is not fetched.
			statement.setMaxRows(1);
			rs = statement.executeQuery(stripSemicolon(sql));
			// Fetching the first row also reports failures that appear only while reading; whether
			// a row exists does not matter.
			rs.next();
			return "true";
		} catch (SQLException e) {
			// The database's own message is the result, which callers tell apart from the text
			// "true".
			return e.getMessage();
		} finally {
			close(rs, statement, connection);
		}
	}

	private static String stripSemicolon(String sql) {
		// After trimming, one trailing semicolon and the spaces after it are removed: "SELECT 1 ;"
		// becomes "SELECT 1 ", while "SELECT 1;;" becomes "SELECT 1;".
		return sql.trim().replaceAll(";\\s*$", "");
	}

	/**
	 * This and the next two methods give the same result as runValidationQuery.
	 */
	public static String runQueryValidation(String sql, String driverName, String userName, String password, String url, String environment,
			String system) {
		return runValidationQuery(sql, driverName, userName, password, url, environment, system);
	}

	public static String runValidatedQuery(String sql, String driverName, String userName, String password, String url, String environment,
			String system) {
		return runValidationQuery(sql, driverName, userName, password, url, environment, system);
	}

	public final String validateSqlQuery(String sql, String driverName, String userName, String password, String url, String environment,
			String system) {
		return runValidationQuery(sql, driverName, userName, password, url, environment, system);
	}

	/** Checks the query on the environment's connection with the given credentials. */
	public static String runValidatedQueryWithCredentials(String sql, String userName, String password, String environment, String system) {
		// Null driver and URL force the environment path, with the given credentials taking
		// precedence.
		return runValidationQuery(sql, null, userName, password, null, environment, system);
	}

	// ================================================================== previews

	private static String kindOf(int sqlType) {
		// Maps JDBC type codes to the four preview kinds; everything else, including CHAR, CLOB
		// and binary types, is "string".
		switch (sqlType) {
		case Types.BIGINT:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.INTEGER:
		case Types.NUMERIC:
		case Types.REAL:
		case Types.SMALLINT:
		case Types.TINYINT:
			return "number";
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
		case Types.TIME_WITH_TIMEZONE:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return "date";
		case Types.BIT:
		case Types.BOOLEAN:
			return "boolean";
		default:
			return "string";
		}
	}

	/**
	 * The column metadata of the query's result, or null when it cannot be run (only a single
	 * SELECT is run).
	 */
	public static HashMap<String, Object> getScanMetadata(String driverName, String url, String userName, String password, String sql,
			String dbType) {
		// Same SELECT check as runValidationQuery, but a refusal or failure here yields null
		// instead of a message.
		if (isEmpty(sql) || !ApplicationUtil.validateForSelectQuery(sql)) {
			logger.error("Preview refused: not a single SELECT query");
			return null;
		}
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
			connection = open(driverName, url, userName, password);
			connection.setReadOnly(true);
			statement = connection.createStatement();
			// Only the metadata is read, so one row suffices.
			statement.setMaxRows(1);
			rs = statement.executeQuery(stripSemicolon(sql));
			ResultSetMetaData meta = rs.getMetaData();
			List<String> headers = new ArrayList<>();
			List<String> dataTypes = new ArrayList<>();
			List<String> kinds = new ArrayList<>();
			List<Integer> widths = new ArrayList<>();
			List<String> aligns = new ArrayList<>();
			List<String> valigns = new ArrayList<>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				String label = meta.getColumnLabel(i);
				// The label (a column alias) is preferred; an empty label falls back to the column
				// name.
				headers.add(label == null || label.isEmpty() ? meta.getColumnName(i) : label);
				dataTypes.add(meta.getColumnTypeName(i));
				String kind = kindOf(meta.getColumnType(i));
				kinds.add(kind);
				// Display size is capped at 30, the larger of it and the header length is
				// multiplied by 8, and the result is clamped to 80..300: header "ID" with size 10
				// gives 80; a 40-character header with size 255 gives 320, clamped to 300.
				int width = Math.max(80, Math.min(300, 8 * Math.max(headers.get(i - 1).length(), Math.min(meta.getColumnDisplaySize(i), 30))));
				widths.add(width);
				// Number columns are right-aligned, all others left.
				aligns.add("number".equals(kind) ? "right" : "left");
				valigns.add("middle");
			}
			HashMap<String, Object> metadata = new HashMap<>();
			metadata.put("DB_SCAN_HEADER", headers);
			metadata.put("DB_SCAN_COL_DATA_TYPE", dataTypes);
			metadata.put("DB_SCAN_COL_TYPE", kinds);
			metadata.put("DB_SCAN_COL_WIDTH", widths);
			metadata.put("DB_SCAN_COL_ALIGN", aligns);
			metadata.put("DB_SCAN_COL_VALIGN", valigns);
			metadata.put("DB_SCAN_HEADER_LENGTH", headers.size());
			// The database type is passed through unchanged for the caller.
			metadata.put("DB_SCAN_DB_TYPE", dbType);
			return metadata;
		} catch (SQLException e) {
			logger.error("Preview query failed: {}", e.getMessage());
			return null;
		} finally {
			close(rs, statement, connection);
		}
	}

	/**
	 * Same result as getScanMetadata.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HashMap getDbScanMetadata(String driverName, String url, String userName, String password, String sql, String dbType) {
		return getScanMetadata(driverName, url, userName, password, sql, dbType);
	}

	/** Up to size rows of the query's result, each a list of texts (empty when it cannot be run). */
	public static ArrayList<ArrayList<String>> getScanData(String driverName, String url, String userName, String password, String sql, int size) {
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		// A refused query yields an empty list, the same as a query that returns no rows.
		if (isEmpty(sql) || !ApplicationUtil.validateForSelectQuery(sql)) {
			return rows;
		}
		// A size of zero or less means DEFAULT_PREVIEW_ROWS.
		int limit = size > 0 ? size : DEFAULT_PREVIEW_ROWS;
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
			connection = open(driverName, url, userName, password);
			connection.setReadOnly(true);
			statement = connection.createStatement();
			// The limit is applied both as the statement's maximum rows and in the loop condition
			// below.
			statement.setMaxRows(limit);
			rs = statement.executeQuery(stripSemicolon(sql));
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next() && rows.size() < limit) {
				ArrayList<String> row = new ArrayList<>(columns);
				for (int i = 1; i <= columns; i++) {
					// Every value is read as text; SQL NULL becomes a null entry in the row.
					row.add(rs.getString(i));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			// Rows read before a failure are still returned.
			logger.error("Preview query failed: {}", e.getMessage());
		} finally {
			close(rs, statement, connection);
		}
		return rows;
	}

	@SuppressWarnings("rawtypes")
	public final ArrayList getDbScanData(String driverName, String url, String userName, String password, String sql) {
		// Always asks for DEFAULT_PREVIEW_ROWS rows.
		return getScanData(driverName, url, userName, password, sql, DEFAULT_PREVIEW_ROWS);
	}

	// ================================================================== code set category summaries

	/** category id -> the category's summary (name, parent, path) from one category query. */
	private static Map<String, CodesetVo> categories(Connection con) throws SQLException {
		// The LinkedHashMap keeps the query's row order for the result list; raw holds each id's
		// name and parent for the path walk below.
		Map<String, CodesetVo> categories = new LinkedHashMap<>();
		Map<String, String[]> raw = new HashMap<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "getcodesetcategories"); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				String id = rs.getString("CATEGORY_ID");
				raw.put(id, new String[] { rs.getString("CATEGORY_NAME"), rs.getString("PARENT_CATEGORY_ID") });
				CodesetVo vo = new CodesetVo();
				vo.setCategoryId(id);
				vo.setCategoryName(rs.getString("CATEGORY_NAME"));
				vo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				vo.setCodesetList(new ArrayList<>());
				categories.put(id, vo);
			}
		}
		for (CodesetVo vo : categories.values()) {
			// The path is built by prepending ancestor names: "Country" whose parent is "Geo" with
			// no parent of its own gives "Geo/Country". A parent id missing from the results ends
			// the walk, and the guard stops after 100 steps if parents form a cycle.
			StringBuilder path = new StringBuilder(String.valueOf(vo.getCategoryName()));
			String parent = vo.getParentCategoryId();
			int guard = 0;
			while (parent != null && raw.containsKey(parent) && guard++ < 100) {
				path.insert(0, raw.get(parent)[0] + "/");
				parent = raw.get(parent)[1];
			}
			vo.setCategoryHierarchy(path.toString());
		}
		return categories;
	}

	/**
	 * The code set's code value count is carried in its description field, which summary then
	 * sums.
	 */
	private static CodesetVo codeset(ResultSet rs) throws SQLException {
		CodesetVo vo = new CodesetVo();
		vo.setCodesetId(rs.getString("CODESET_ID"));
		vo.setCodesetName(rs.getString("CODESET_NAME"));
		vo.setCategoryId(rs.getString("CATEGORY_ID"));
		vo.setCodesetstatus(rs.getString("CODESET_STATUS"));
		vo.setCodesetpublishflag(rs.getString("PUBLISH_FLAG"));
		vo.setCodesetversion(rs.getString("CODESET_VERSION"));
		vo.setDescription(rs.getString("CODE_VALUE_COUNT"));
		return vo;
	}

	/**
	 * The code set categories, each with its code sets (each code set's code value count as its
	 * description) and, as the category's own description, the category's code value count.
	 */
	public final List<CodesetVo> getCategoriesWithCodevalueCount() throws DaoException {
		return summary("getcodesetswithcodevaluecount", false);
	}

	/** The categories that hold retired code sets, each with its retired code sets (as above). */
	public final List<CodesetVo> getRetiredCategorySummary() throws DaoException {
		return summary("getretiredcodesetswithcodevaluecount", true);
	}

	/**
	 * Categories are read first so that each code set can be attached to its category; code sets
	 * whose category is not in the category results are skipped.
	 */
	private List<CodesetVo> summary(String codesetQuery, boolean onlyWithCodesets) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			Map<String, CodesetVo> categories = categories(con);
			Map<String, Integer> counts = new HashMap<>();
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + codesetQuery); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					CodesetVo codeset = codeset(rs);
					CodesetVo category = categories.get(codeset.getCategoryId());
					if (category == null) {
						continue;
					}
					codeset.setCategoryName(category.getCategoryName());
					category.getCodesetList().add(codeset);
					// Each code set's count is parsed and added to its category's total.
					counts.merge(category.getCategoryId(), ApplicationUtil.parseInt(codeset.getDescription()), Integer::sum);
				}
			}
			List<CodesetVo> list = new ArrayList<>();
			for (CodesetVo category : categories.values()) {
				// Only the retired summary drops categories with no code sets; the full summary
				// keeps them with a count of 0.
				if (onlyWithCodesets && category.getCodesetList().isEmpty()) {
					continue;
				}
				category.setDescription(String.valueOf(counts.getOrDefault(category.getCategoryId(), 0)));
				list.add(category);
			}
			return list;
		} catch (SQLException e) {
			logger.error("Could not read the code set categories: {}", e.getMessage());
			// SQL failures reach the caller as a DaoException carrying the database message.
			throw new DaoException("Could not read the code set categories: " + e.getMessage());
		} finally {
			// The pooled connection is released on every path, success or failure.
			ADSConnectionPool.release(con);
		}
	}
}
