package com.brivonix.util;

import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.security.AssignmentRecord;
import com.security.SystemEnvironmentDao;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Arrays;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.security.SqlQueryLoader;

/**
 * Database helpers shared by every module: the history type ids written with audit and history
 * rows, application preferences, and the set-up each pooled connection gets.
 * <p>
 * History types: 1 create, 2 update, 3 delete, 4 status change, 5 workflow, 6 version, 7 tag,
 * 8 job status, 9 job save, 10 import schedule, 11 import status, 12 reset, 13 sync, 14 activity,
 * 15 data profile, 16 environment cleanup, 17 reports manager. The same numbers stand in
 * HISTORY_TYPES (see ApplicationUtil.initHistoryTypeIds).
 */
public class DatabaseUtil {

	private static final Logger logger = LogManager.getLogger(DatabaseUtil.class);

	/**
	 * Only these four are final. Every alias below is a mutable public static that copies its
	 * value when the class is loaded, so assigning one changes that alias alone.
	 */
	public static final int HISTORY_TYPE_CREATE_ID = 1;
	public static final int HISTORY_TYPE_UPDATE_ID = 2;
	public static final int HISTORY_TYPE_DELETE_ID = 3;
	public static final int HISTORY_TYPE_STATUS_CHANGE_ID = 4;

	// create
	public static int a = HISTORY_TYPE_CREATE_ID;
	public static int c = HISTORY_TYPE_CREATE_ID;
	public static int d = HISTORY_TYPE_CREATE_ID;
	/**
	 * Every field from here down to the update group starts at the create id, 1.
	 */
	public static int HISTORY_TYPE_CREATE = HISTORY_TYPE_CREATE_ID;
	public static int HISTORY_TYPE_CREATED = HISTORY_TYPE_CREATE_ID;
	public static int CREATE_HISTORY_TYPE = HISTORY_TYPE_CREATE_ID;
	public static int CREATE_ACTION = HISTORY_TYPE_CREATE_ID;
	public static int ADD_ACTION = HISTORY_TYPE_CREATE_ID;
	public static int ACTION_ADD = HISTORY_TYPE_CREATE_ID;
	public static int ACTION_INSERT = HISTORY_TYPE_CREATE_ID;
	public static int AUDIT_ACTION_CREATE = HISTORY_TYPE_CREATE_ID;
	public static int AUDIT_INSERT = HISTORY_TYPE_CREATE_ID;
	public static int INSERT = HISTORY_TYPE_CREATE_ID;
	public static int HISTORY_TYPE_ID = HISTORY_TYPE_CREATE_ID;
	public static int queryFlag = HISTORY_TYPE_CREATE_ID;
	public static int databaseType = HISTORY_TYPE_CREATE_ID;
	public static int environmentQueryParam = HISTORY_TYPE_CREATE_ID;
	public static int defaultDatabase = HISTORY_TYPE_CREATE_ID;
	public static int dbConnection = HISTORY_TYPE_CREATE_ID;

	// update
	public static int b = HISTORY_TYPE_UPDATE_ID;
	/**
	 * Every field of this group starts at the update id, 2.
	 */
	public static int HISTORY_TYPE_UPDATE = HISTORY_TYPE_UPDATE_ID;
	public static int HISTORY_TYPE_UPDATED = HISTORY_TYPE_UPDATE_ID;
	public static int HISTORY_TYPE_MODIFIED = HISTORY_TYPE_UPDATE_ID;
	public static int UPDATE_HISTORY_TYPE = HISTORY_TYPE_UPDATE_ID;
	public static int UPDATE_ACTION = HISTORY_TYPE_UPDATE_ID;
	public static int ACTION_UPDATE = HISTORY_TYPE_UPDATE_ID;
	public static int AUDIT_ACTION_UPDATE = HISTORY_TYPE_UPDATE_ID;
	public static int AUDIT_UPDATE = HISTORY_TYPE_UPDATE_ID;
	public static int UPDATE = HISTORY_TYPE_UPDATE_ID;
	public static int dataSource = HISTORY_TYPE_UPDATE_ID;
	public static int database = HISTORY_TYPE_UPDATE_ID;
	public static int auditSource = HISTORY_TYPE_UPDATE_ID;
	public static int historyDataSource = HISTORY_TYPE_UPDATE_ID;

	// status change
	public static int g = HISTORY_TYPE_STATUS_CHANGE_ID;
	public static int AUDIT_STATUS_CHANGE = HISTORY_TYPE_STATUS_CHANGE_ID;
	public static int statusHistoryTypeId = HISTORY_TYPE_STATUS_CHANGE_ID;
	// the type ProposedAssetsAction records a rejection under, which the proposed assets' listing reads as a status change
	public static int connection = HISTORY_TYPE_STATUS_CHANGE_ID;

	/**
	 * From 5 on, the ids are literals rather than being taken from a constant. Keep them equal to
	 * the list in the class comment and to HISTORY_TYPES.
	 */
	public static int WORKFLOW_HISTORY_TYPE = 5;
	public static int WORKFLOW_HISTORY_TYPE_ID = 5;
	public static int VERSION_TYPE = 6;
	public static int TAG_HISTORY_TYPE_ID = 7;
	public static int HISTORY_TYPE_JOB_STATUS = 8;
	/**
	 * JOB_HISTORY_TYPE and HISTORY_TYPE_JOB_STATUS are both 8.
	 */
	public static int JOB_HISTORY_TYPE = 8;
	public static int HISTORY_TYPE_JOB_SAVE = 9;
	public static int HISTORY_TYPE_IMPORT_SCHEDULE = 10;
	public static int HISTORY_TYPE_IMPORT_STATUS = 11;
	public static int AUDIT_ACTION_RESET = 12;
	public static int AUDIT_ACTION_SYNC = 13;
	public static int ACTIVITY_TYPE_ID = 14;
	public static int DATA_PROFILE_AUDIT_TYPE = 15;
	public static int ENV_CLEANUP_AUDIT_TYPE = 16;
	public static int rmHistoryType = 17;

	/** Job type ids of the application data importer and exporter jobs. */
	public static long appDataImporterTypeId = 1L;
	public static long appDataExporterTypeId = 2L;

	/** The sync option of a lineage sync that deletes and reloads. */
	public static final int SYNC_OPTION_DELETE_AND_RELOAD = 1;

	/**
	 * The class holds only static helpers and is never instantiated.
	 */
	private DatabaseUtil() {
	}

	/**
	 * Readies a connection just taken from the pool: runs the statements of
	 * connection.init.properties (ApplicationUtil.setConInitializerList), if any.
	 */
	public static void init(Connection connection) {
		List<String> initializers = ApplicationUtil.getConInitializerList();
		if (connection == null || initializers == null || initializers.isEmpty())
			return;
		try (Statement statement = connection.createStatement()) {
			for (String sql : initializers) {
				// Blank lines and lines starting with # are skipped, so the properties file may
				// carry comments. Each statement is trimmed before it runs.
				if (sql != null && !sql.trim().isEmpty() && !sql.trim().startsWith("#"))
					statement.execute(sql.trim());
			}
		} catch (SQLException e) {
			// The first failing statement ends the loop, so later initializers do not run. The
			// error is only logged, and the caller gets no exception.
			logger.error("Exception Occured while initializing a connection", e);
		}
	}

	// ------------------------------------------------------------------ application preferences

	/** An application preference, or null when unset or unreadable. */
	public static String getAppPreferences(String prefName) {
		// Each call builds a new DatabaseUtilDAO.
		return new DatabaseUtilDAO().getAppPreferences(prefName);
	}

	/** name -> value of the given application preferences that are set. */
	public static Map<String, String> getAppPreferences(List<String> prefNames) {
		Map<String, String> values = new LinkedHashMap<>();
		// Values are cast to String, so a preference the DAO returns as another type throws
		// ClassCastException.
		for (Map.Entry<String, Object> entry : new DatabaseUtilDAO().getAppPreferences(prefNames).entrySet())
			values.put(entry.getKey(), (String) entry.getValue());
		return values;
	}

	public static boolean setAppPreference(String prefName, String prefValue) {
		return new DatabaseUtilDAO().setAppPreferences(prefName, prefValue);
	}

	public static boolean setAppPreference(Map<String, String> preferences) {
		return new DatabaseUtilDAO().setAppPreferences(preferences);
	}

	// ------------------------------------------------------------------ database structure

	/** True when the repository database has a table of this name (any case). */
	public static boolean isTableExist(String tableName) throws SQLException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			DatabaseMetaData metaData = con.getMetaData();
			// The name is tried as given, then upper-cased, then lower-cased, since databases
			// store table names in different cases. getTables takes it as a pattern, so _ and %
			// match any character. A null name throws NullPointerException, and finally still
			// releases the connection.
			for (String name : new String[] { tableName, tableName.toUpperCase(), tableName.toLowerCase() }) {
				// Only type TABLE is asked for, so a view of that name does not count.
				try (ResultSet rs = metaData.getTables(null, null, name, new String[] { "TABLE" })) {
					if (rs.next())
						return true;
				}
			}
			return false;
		} finally {
			// The connection is released on every path, including the early return inside the
			// loop.
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * The next free id of a table: the largest value of column plus one (1 for an empty table).
	 * The table and column names are the caller's own constants; whereCondition (may be null) is
	 * added as it is.
	 */
	public static int getMaxID(String tableName, String columnName, String whereCondition) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The column, table and condition are pasted into the SQL text rather than bound. For
			// example, a largest value of 41 gives 42. A result of SQL NULL reads as 0 through
			// getInt, so an empty table also gives 1.
			String sql = SqlQueryLoader.getQuery("com.brivonix.util.databaseutil.getmaxid").replace("%COLUMN%", columnName)
					.replace("%TABLE%", tableName)
					.replace("%WHERE%", whereCondition == null || whereCondition.trim().isEmpty() ? "" : " WHERE " + whereCondition);
			pstmt = con.prepareStatement(sql);
			rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) + 1 : 1;
		} catch (SQLException e) {
			logger.error("Exception Occured in getMaxID", e);
			// -1 means the query failed. Callers must check for it before using the result as an
			// id.
			return -1;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	// ------------------------------------------------------------------ environments

	/** The active environment sceId of a system, loaded from the repository. */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, int environmentId) {
		return loadActiveEnvironmentSchema(systemId, environmentId);
	}

	static DBEnvironment loadActiveEnvironmentSchema(int systemId, int environmentId) {
		return SystemEnvironmentDao.loadActiveEnvironmentSchema(systemId, environmentId);
	}

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String environmentId) {
		// Integer.parseInt throws NumberFormatException for a null or non-numeric environmentId.
		return loadEnvironment(systemId, environmentName, Integer.parseInt(environmentId));
	}

	/**
	 * An environment's valid tables and columns by its id, loaded from the repository (its system read
	 * from SYS_CON_ENVIRONMENTS); with useReferenceId they are kept apart by their reference ids.
	 */
	public static DBEnvironment loadEnvironment(int environmentId, boolean useReferenceId) {
		int systemId = readInt("com.brivonix.util.databaseutil.getenvironmentsystemid", String.valueOf(environmentId));
		// readInt gives -1 when there is no row or the query fails, so an unknown environment
		// gives null rather than an exception.
		return systemId < 0 ? null : load(systemId, environmentId, APIConstants.LoadOptions.VALID, useReferenceId);
	}

	/** The environment of a system by its name, loaded from the repository with the tables and columns loadOptions asks for. */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, APIConstants.LoadOptions loadOptions) {
		int environmentId = readInt("com.brivonix.util.databaseutil.getenvironmentidbyname", String.valueOf(systemId), environmentName);
		return environmentId < 0 ? null : load(systemId, environmentId, loadOptions, false);
	}

	/** As loadEnvironment by name, the tables and columns kept apart and matched by their reference ids. */
	public static DBEnvironment loadEnvironmentByReferenceId(int systemId, String environmentName, APIConstants.LoadOptions loadOptions) {
		int environmentId = readInt("com.brivonix.util.databaseutil.getenvironmentidbyname", String.valueOf(systemId), environmentName);
		return environmentId < 0 ? null : load(systemId, environmentId, loadOptions, true);
	}

	private static DBEnvironment load(int systemId, int environmentId, APIConstants.LoadOptions loadOptions, boolean byReferenceId) {
		DBEnvironment environment = SystemEnvironmentDao.loadActiveEnvironmentSchema(systemId, environmentId,
				loadOptions == null ? APIConstants.LoadOptions.BOTH : loadOptions, byReferenceId);
		// The result carries the id it was looked up by.
		environment.setEnvironmentId(environmentId);
		return environment;
	}

	/** A scan's summary: one entry a schema with its name and number of tables. */
	public static JSONArray generateDBEnvironmentSummary(DBEnvironment environment) {
		JSONArray summary = new JSONArray();
		if (environment == null || environment.getSchemas() == null)
			return summary;
		for (Map.Entry<String, DBSchema> schema : environment.getSchemas().entrySet()) {
			JSONObject entry = new JSONObject();
			entry.put("SCHEMA_NAME", schema.getKey());
			// A null schema or null table map counts as 0 tables.
			entry.put("TABLE_COUNT", schema.getValue() == null || schema.getValue().getAllTables() == null ? 0
					: schema.getValue().getAllTables().size());
			summary.put(entry);
		}
		return summary;
	}

	/**
	 * The insert of one table row into SYSTEM_TABLE_METADATA for a metadata template upload: the
	 * fixed columns, then each optional column the template has, in the order the loader binds them.
	 */
	public static String buildInsertIntoSystemTableMetaDataQuery(List<?> headerNames) {
		// The column order here must match the order in which the loader binds values, so adding a
		// column in the middle shifts every later parameter. For example, with TABLE_DEF as the
		// only optional header there are 3 + 1 + 6 + 1 = 11 placeholders.
		List<String> columns = new ArrayList<>(Arrays.asList("SYSTEM_ID", "TABLE_NAME", "SYSTEM_ENV_NAME"));
		if (headerNames.contains("TABLE_DEF"))
			columns.add("TABLE_DEF");
		if (headerNames.contains("TABLE_COMMENTS"))
			columns.add("TABLE_COMMENTS");
		columns.addAll(Arrays.asList("CREATED_DATETIME", "CREATED_BY", "LAST_MODIFIED_DATE_TIME", "LAST_MODIFIED_BY", "STATUS", "TYPE"));
		addOptionalTableColumns(columns, headerNames, false);
		// VALID is always the last column and the last parameter.
		columns.add("VALID");
		StringBuilder sql = new StringBuilder("INSERT INTO SYSTEM_TABLE_METADATA (").append(String.join(", ", columns)).append(") VALUES (");
		for (int i = 0; i < columns.size(); i++)
			sql.append(i == 0 ? "?" : ", ?");
		return sql.append(")").toString();
	}

	/**
	 * The update of one table row of SYSTEM_TABLE_METADATA for a metadata template upload: the
	 * fixed columns, then each optional column the template has, in the order the loader binds
	 * them; the row is found by STM_ID.
	 */
	public static String buildUpdateSystemEnvTableMetaDataQuery(List<?> headerNames) {
		// With no optional headers there are 4 SET columns, and STM_ID is parameter 5. Each
		// optional column adds one and moves STM_ID one place later.
		List<String> columns = new ArrayList<>(Arrays.asList("LAST_MODIFIED_DATE_TIME", "LAST_MODIFIED_BY", "STATUS", "SYSTEM_ID"));
		if (headerNames.contains("TABLE_DEF"))
			columns.add("TABLE_DEF");
		if (headerNames.contains("TABLE_COMMENTS"))
			columns.add("TABLE_COMMENTS");
		addOptionalTableColumns(columns, headerNames, true);
		StringBuilder sql = new StringBuilder("UPDATE SYSTEM_TABLE_METADATA SET ");
		for (int i = 0; i < columns.size(); i++)
			sql.append(i == 0 ? "" : ", ").append(columns.get(i)).append(" = ?");
		return sql.append(" WHERE STM_ID = ?").toString();
	}

	/**
	 * Headers are matched by equals, so case and spelling must be exact. TABLE_USER_DEFINITIONn
	 * becomes USER_DEFINEDn, with USED_IN_GAP_ANALYSIS placed between 5 and 6. FILE_LOCATION,
	 * TABLE_ALIAS and BUSINESS_ENTITY_TYPE are added only for the update.
	 */
	private static void addOptionalTableColumns(List<String> columns, List<?> headerNames, boolean update) {
		if (headerNames.contains("LOGICAL_TABLE_NAME"))
			columns.add("LOGICAL_TABLE_NAME");
		for (int i = 1; i <= 5; i++)
			if (headerNames.contains("TABLE_USER_DEFINITION" + i))
				columns.add("USER_DEFINED" + i);
		if (headerNames.contains("TABLE_USED_IN_GAP_ANALYTSIS"))
			columns.add("USED_IN_GAP_ANALYSIS");
		for (int i = 6; i <= 10; i++)
			if (headerNames.contains("TABLE_USER_DEFINITION" + i))
				columns.add("USER_DEFINED" + i);
		if (headerNames.contains("FILE_TYPE"))
			columns.add("FILE_TYPE");
		if (update && headerNames.contains("FILE_LOCATION"))
			columns.add("FILE_LOCATION");
		if (headerNames.contains("TABLE_CLASS"))
			columns.add("TABLE_CLASS");
		if (update && headerNames.contains("TABLE_ALIAS"))
			columns.add("TABLE_ALIAS");
		if (update && headerNames.contains("BUSINESS_ENTITY_TYPE"))
			columns.add("BUSINESS_ENTITY_TYPE");
	}

	// ------------------------------------------------------------------ key values

	/** Removes the key values of an object, with the sub key values under them. */
	public static void deleteKeyValues(int objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			// This is two deletes on one connection, and this method neither commits nor rolls
			// back. The connection's auto-commit setting decides whether the first delete stays
			// when the second fails.
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutil.deletesubkeyvalues");
			pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			pstmt.setInt(2, objectTypeId);
			pstmt.setString(3, objectId);
			pstmt.executeUpdate();
			// The first statement is released here because pstmt is reused, and finally releases
			// only the one it then holds.
			ADSConnectionPool.release(pstmt);
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutil.deletekeyvalues");
			pstmt.setInt(1, objectTypeId);
			pstmt.setString(2, objectId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			// Errors are only logged, so the caller cannot tell a failed delete from one that
			// succeeded.
			logger.error("Exception Occured in deleteKeyValues", e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
	}

	/** Removes the key values of every row (object type rowObjectTypeId) of a mapping. */
	public static void deleteMapSpecKeyValueByMapId(String mapId, String rowObjectTypeId) {
		// Values are bound in the query's order: the row object type first, then the map id, which
		// is the reverse of this method's arguments.
		executeUpdate("com.brivonix.util.databaseutil.deletemapspeckeyvaluesbymapid", null, false, rowObjectTypeId, mapId);
	}

	/**
	 * Removes the key values of every table (isTable) or column of an environment, given by its
	 * system id and name; on the caller's connection, left open when keepConnectionOpen.
	 */
	public static void deleteEnvironmentKeyValues(int objectTypeId, String systemId, String environmentName, boolean isTable,
			Connection connection, boolean keepConnectionOpen) {
		// All three values are bound as text, including the object type id.
		executeUpdate(isTable ? "com.brivonix.util.databaseutil.deleteenvironmenttablekeyvalues"
				: "com.brivonix.util.databaseutil.deleteenvironmentcolumnkeyvalues", connection, keepConnectionOpen,
				String.valueOf(objectTypeId), systemId, environmentName);
	}

	/**
	 * Runs the update on the caller's connection when it is to be kept open (the caller's
	 * transaction), else on a pooled connection of its own, as the loaders' other helpers do.
	 */
	static int executeUpdate(String queryKey, Connection connection, boolean keepConnectionOpen, String... parameters) {
		// A passed connection is used only when keepConnectionOpen is true. Otherwise the update
		// runs on a pooled connection, outside the caller's transaction.
		Connection con = keepConnectionOpen ? connection : null;
		PreparedStatement pstmt = null;
		try {
			if (con == null)
				con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, queryKey);
			for (int i = 0; i < parameters.length; i++)
				pstmt.setString(i + 1, parameters[i]);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured while running " + queryKey, e);
			// 0 on error looks the same as an update that matched no rows.
			return 0;
		} finally {
			ADSConnectionPool.release(pstmt);
			// Only a connection this method took itself is released, and the caller's is left
			// open.
			if (con != connection)
				ADSConnectionPool.release(con);
		}
	}

	private static int readInt(String queryKey, String... parameters) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, queryKey);
			for (int i = 0; i < parameters.length; i++)
				pstmt.setString(i + 1, parameters[i]);
			rs = pstmt.executeQuery();
			// -1 means no row or an error, so a stored -1 cannot be told apart from not found. SQL
			// NULL reads as 0.
			return rs.next() ? rs.getInt(1) : -1;
		} catch (SQLException e) {
			logger.error("Exception Occured while running " + queryKey, e);
			return -1;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	// ------------------------------------------------------------------ mapping specification rows

	/**
	 * The extra mapping rows of one side of a specification whose cells hold several lines: line
	 * i (from the second line on) of every value gives one row, with the source (type "SOURCE")
	 * or target (any other type) fields filled. A value with fewer lines gives "" for that row.
	 */
	public static List<MappingSpecificationVo> getMappingSpecificationVo(int systemId, String systemName, String environmentName,
			String tableName, String columnName, String columnDataType, String type) {
		List<MappingSpecificationVo> rows = new ArrayList<>();
		String[] systemNames = lines(systemName);
		String[] environmentNames = lines(environmentName);
		String[] tableNames = lines(tableName);
		String[] columnNames = lines(columnName);
		String[] dataTypes = lines(columnDataType);
		int count = Math.max(Math.max(systemNames.length, environmentNames.length),
				Math.max(tableNames.length, Math.max(columnNames.length, dataTypes.length)));
		for (int i = 1; i < count; i++) {
			MappingSpecificationVo vo = new MappingSpecificationVo();
			if ("SOURCE".equalsIgnoreCase(type)) {
				// Every row gets the same system id; only the names vary from line to line.
				vo.setSrcSystemId(systemId + "");
				vo.setSrcSystemName(line(systemNames, i));
				vo.setSrcEnvName(line(environmentNames, i));
				vo.setSourceTable(line(tableNames, i));
				vo.setSourceColumn(line(columnNames, i));
				vo.setSrcColDataType(line(dataTypes, i));
			} else {
				vo.setTgtSystemID(systemId + "");
				vo.setTgtSystemName(line(systemNames, i));
				vo.setTgtEnvName(line(environmentNames, i));
				vo.setTargetTable(line(tableNames, i));
				vo.setTargetColumn(line(columnNames, i));
				vo.setTgtColDataType(line(dataTypes, i));
			}
			rows.add(vo);
		}
		return rows;
	}

	private static String[] lines(String value) {
		// The -1 limit keeps trailing empty strings, so "A\n" has two lines and makes one row with
		// "" there. A \r before \n is removed by the trim in line.
		return value == null ? new String[0] : value.split("\n", -1);
	}

	// ------------------------------------------------------------------ mapping as XML model

	/**
	 * The mapping of this id (MAPPING_DETAILS with its MAPPING_SPECIFICATION rows, in row order) as
	 * the XML model the mapping export writes: overview, source extract SQL, target update
	 * strategy, testing notes, level of effort and the grid's source, target and transformation
	 * details, each row with its extended properties. A mapping id that does not exist gives a mapping without details or rows.
	 */
	public static com.raldaro.xml.mm.Mapping loadMapping(int mapId) throws SQLException {
		com.raldaro.xml.mm.Mapping mapping = new com.raldaro.xml.mm.Mapping();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutil.loadmappingdetails");
			pstmt.setInt(1, mapId);
			rs = pstmt.executeQuery();
			// With no details row, no details element is added, but the grid below is still added,
			// empty.
			if (rs.next()) {
				com.raldaro.xml.mm.MappingDetails details = mapping.addNewMappingDetails();
				com.raldaro.xml.mm.Overview overview = details.addNewOverview();
				overview.setMapId(String.valueOf(mapId));
				overview.setProjectId(rs.getInt("PROJ_ID"));
				overview.setSubjectId(rs.getInt("SUBJECT_ID"));
				overview.setSpecificationName(rs.getString("MAP_NAME"));
				overview.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
				overview.setJobNameXRef(rs.getString("JOB_XREF"));
				overview.setMapSpecVersion(rs.getBigDecimal("MAP_SPEC_VERSION"));
				overview.setCreatedBy(rs.getString("CREATED_BY"));
				// String.valueOf of a null timestamp gives the text "null", not null.
				overview.setCreatedDateTime(String.valueOf(rs.getTimestamp("CREATED_DATE_TIME")));
				overview.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				overview.setModifiedDateTime(String.valueOf(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				overview.setUpdateSourceMetadata(rs.getString("UPDATE_SRC_METADATA"));
				overview.setUpdateTargetMetadata(rs.getString("UPDATE_TGT_METADATA"));
				overview.setStatus(rs.getString("STATUS"));
				// The version is written both on the overview and on the mapping itself.
				mapping.setVersion(rs.getBigDecimal("MAP_SPEC_VERSION"));
				com.raldaro.xml.mm.SourceExtractSql sourceExtractSql = details.addNewSourceExtractSql();
				sourceExtractSql.setSqlQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
				sourceExtractSql.setSqlQueryDesc(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
				com.raldaro.xml.mm.TargetUpdateStrategy targetUpdateStrategy = details.addNewTargetUpdateStrategy();
				targetUpdateStrategy.setUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
				targetUpdateStrategy.setUpdateStrategyDesc(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
				com.raldaro.xml.mm.TestingNotes testingNotes = details.addNewTestingNotes();
				testingNotes.setTestingNotesStatus(rs.getString("TEST_DISPOSITION"));
				testingNotes.setTestingNotesDesc(rs.getString("TESTING_NOTES"));
				com.raldaro.xml.mm.LevelOfEffort levelOfEffort = details.addNewLevelOfEffort();
				com.raldaro.xml.mm.PlannedLevelOfEffort planned = levelOfEffort.addNewPlannedLevelOfEffort();
				planned.setMappingEffort(decimal(rs.getString("PLAN_MAPPING_EFFORT")));
				planned.setEtlEffort(decimal(rs.getString("PLAN_ETL_EFFORT")));
				planned.setNotes(rs.getString("PLAN_NOTES"));
				com.raldaro.xml.mm.ActualLevelOfEffort actual = levelOfEffort.addNewActualLevelOfEffort();
				actual.setMappingEffort(decimal(rs.getString("ACTUAL_MAPPING_EFFORT")));
				actual.setEtlEffort(decimal(rs.getString("ACTUAL_ETL_EFFORT")));
				actual.setNotes(rs.getString("ACTUAL_NOTES"));
				// Assignments, documents and the change log are added only when the details row
				// exists.
				addAssignmentsDocumentsLogs(details, mapId);
				details.addNewMiscellaneous();
			}
			// rs is set to null so that finally does not release the closed result set again if
			// the next prepare fails.
			ADSConnectionPool.release(rs, pstmt);
			rs = null;
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.databaseutil.loadmappingrows");
			pstmt.setInt(1, mapId);
			rs = pstmt.executeQuery();
			com.raldaro.xml.mm.MappingGrid grid = mapping.addNewMappingGrid();
			while (rs.next()) {
				com.raldaro.xml.mm.MappingRow row = grid.addNewMappingRow();
				com.raldaro.xml.mm.SourceDetails source = row.addNewSourceDetails();
				source.setSystemName(rs.getString("SRC_SYSTEM_NAME"));
				source.setEnvironmentName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				source.setTableName(rs.getString("SRC_TABLE_NAME"));
				source.setTableClass(rs.getString("SRC_TABLE_CLASS"));
				source.setTableAlias(rs.getString("SRC_TABLE_ALIAS"));
				source.setColumnName(rs.getString("SRC_COLUMN_NAME"));
				source.setColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));
				source.setColumnClass(rs.getString("SRC_COLUMN_CLASS"));
				source.setDataType(rs.getString("SRC_COLUMN_DATA_TYPE"));
				source.setLength(rs.getString("SRC_COLUMN_LENGTH"));
				source.setPrecision(rs.getString("SRC_COLUMN_PRECISION"));
				source.setScale(rs.getString("SRC_COLUMN_SCALE"));
				source.setNullableFlag(rs.getString("SRC_COLUMN_NULLABLE_FLAG"));
				source.setComments(rs.getString("SRC_COLUMN_COMMENTS"));
				source.setDefinition(rs.getString("SRC_COL_DEF"));
				source.setLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
				source.setxPath(rs.getString("SRC_XPATH"));
				com.raldaro.xml.mm.TargetDetails target = row.addNewTargetDetails();
				target.setSystemName(rs.getString("TGT_SYSTEM_NAME"));
				target.setEnvironmentName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				target.setTableName(rs.getString("TGT_TABLE_NAME"));
				target.setTableClass(rs.getString("TGT_TABLE_CLASS"));
				target.setTableAlias(rs.getString("TGT_TABLE_ALIAS"));
				target.setColumnName(rs.getString("TGT_COLUMN_NAME"));
				target.setColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));
				target.setColumnClass(rs.getString("TGT_COLUMN_CLASS"));
				target.setDataType(rs.getString("TGT_COLUMN_DATA_TYPE"));
				target.setLength(rs.getString("TGT_COLUMN_LENGTH"));
				target.setPrecision(rs.getString("TGT_COLUMN_PRECISION"));
				target.setScale(rs.getString("TGT_COLUMN_SCALE"));
				target.setNullableFlag(rs.getString("TGT_COLUMN_NULLABLE_FLAG"));
				target.setComments(rs.getString("TGT_COLUMN_COMMENTS"));
				target.setDefinition(rs.getString("TGT_COL_DEF"));
				target.setLogicalColumn(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
				target.setxPath(rs.getString("TGT_XPATH"));
				com.raldaro.xml.mm.TransformationDetails transformation = row.addNewTransformationDetails();
				transformation.setBusinessRule(rs.getString("BUSINESS_RULE"));
				transformation.setExtendedBusinsessRule(rs.getString("EXTENDED_BUS_RULE"));
				transformation.setTransLookupCondition(rs.getString("TRNSF_LOOKUP_CONDITION"));
				transformation.setLookupOn(rs.getString("LOOKUP_ON"));
				transformation.setLookupReferenceColumn(rs.getString("LOOKUP_COLUMN"));
				row.addNewCodesetDetails().setMappingName(rs.getString("CSM_MAPPING_REFERENCE"));
				row.addNewSpecificationArtifactDetails().setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
				row.addNewRDMReferenceTableDetails().setrDMReferenceTable(rs.getString("REFERENCE_TABLE"));
				row.addNewMiscellaneous().setRowOrder(rs.getBigDecimal("ROW_ORDER"));
				// the row's extended properties, by which an import gives them to the row of its order
				com.raldaro.xml.sm.ExtendedProperties rowProperties = com.raldaro.xml.mm.exportimport.ProjectXMLLoader
						.extendedProperties(rs.getInt("MAP_SEQ_ID"), com.ads.api.beans.common.AMMObjectTypes.MM_MAPPING_ROW_ID);
				// The element is set only on rows that have at least one extended property.
				if (rowProperties.getExtendedProperties() != null && !rowProperties.getExtendedProperties().isEmpty()) {
					row.setExtendedProperties(rowProperties);
				}
			}
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return mapping;
	}

	/**
	 * The mapping's assignments (by role, with their shared cc list, notes and changes), documents
	 * and change log as the XML model holds them, so that an exported mapping imports again.
	 */
	private static void addAssignmentsDocumentsLogs(com.raldaro.xml.mm.MappingDetails details, int mapId) {
		com.raldaro.xml.mm.Assignments assignments = details.addNewAssignments();
		// All four roles are always added, even when nobody holds that role. Role names are
		// matched ignoring case, and other roles are left out.
		com.raldaro.xml.mm.MappingDesigner designer = assignments.addNewMappingDesigner();
		com.raldaro.xml.mm.MappingApprover approver = assignments.addNewMappingApprover();
		com.raldaro.xml.mm.MappingETLDeveloper developer = assignments.addNewMappingETLDeveloper();
		com.raldaro.xml.mm.MappingTester tester = assignments.addNewMappingTester();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		for (AssignmentRecord record : mappingSpecDao.getMapAssignments(null, String.valueOf(mapId))) {
			if ("Mapping Designer".equalsIgnoreCase(record.role)) {
				designer.setAssignedTo(record.assignedTo);
				designer.setStatus(record.status);
			} else if ("Mapping Approver".equalsIgnoreCase(record.role)) {
				approver.setAssignedTo(record.assignedTo);
				approver.setStatus(record.status);
			} else if ("Mapping ETL Developer".equalsIgnoreCase(record.role)) {
				developer.setAssignedTo(record.assignedTo);
				developer.setStatus(record.status);
			} else if ("Mapping Tester".equalsIgnoreCase(record.role)) {
				tester.setAssignedTo(record.assignedTo);
				tester.setStatus(record.status);
			}
			// The shared fields are overwritten for every record, so they end up holding the last
			// record's values.
			assignments.setAssignmentChanges(record.assignmentChanges);
			assignments.setDistributionCCList(record.distributionCcList);
			assignments.setCustomNotes(record.customNotes);
		}
		com.raldaro.xml.mm.Documents documents = details.addNewDocuments();
		for (MappingDocVo doc : mappingSpecDao.getAllMapDocs("m:" + mapId)) {
			com.raldaro.xml.mm.Document document = documents.addNewDocument();
			document.setDocumentName(doc.getMapDocName());
			document.setDocumentDescription(doc.getMapDocIntededUseDescr());
			document.setDocumentOwner(doc.getMapDocOwner());
			document.setDocumentObject(doc.getAttachDoc());
			document.setDocumentLink(doc.getDocumentLink());
			document.setDocumentStatus(doc.getDocumentStatus());
			document.setApprovalRequiredFlag(doc.getApprovalFlag());
			document.setApprovedBy(doc.getApprovedBy());
			document.setApprovalDate(doc.getAprovalDate());
			document.setCreatedBy(doc.getCreatedBy());
			document.setLastModifiedBy(doc.getLastModifiedBy());
		}
		com.raldaro.xml.mm.ChangeLog changeLog = details.addNewChangeLog();
		for (MappingChangedLogVo entry : mappingSpecDao.getMapChangeLogList(String.valueOf(mapId), null)) {
			com.raldaro.xml.mm.Log log = changeLog.addNewLog();
			log.setLogDescription(entry.getChangedLog());
			log.setLastModifiedBy(entry.getModifiedBy());
			log.setLastModifiedDateTime(entry.getModifiedDate());
		}
	}

	/**
	 * The grid rows of the mapping XML model as specification rows for the mapping tables (the
	 * reverse of loadMapping's row part), in the XML's order and numbered from 1, created and last
	 * modified by userId. The rows are the status's user object; the caller stores them under the
	 * mapping it created from the model's details. A model without a grid gives an empty list.
	 */
	public static RequestStatus saveMapping(com.raldaro.xml.mm.Mapping mapping, String userId) {
		// Nothing is written to the database here, and the status is always true.
		List<com.brivonix.mappingmanager.vo.MappingSpecificationVo> rows = new ArrayList<>();
		// A null mapping, or a missing grid or row list, gives an empty list.
		com.raldaro.xml.mm.MappingGrid grid = mapping == null ? null : mapping.getMappingGrid();
		if (grid != null && grid.getMappingRows() != null) {
			int rowOrder = 0;
			for (com.raldaro.xml.mm.MappingRow row : grid.getMappingRows()) {
				com.brivonix.mappingmanager.vo.MappingSpecificationVo spec = new com.brivonix.mappingmanager.vo.MappingSpecificationVo();
				com.raldaro.xml.mm.SourceDetails source = row.getSourceDetails();
				// A missing source, target or transformation section leaves those fields unset.
				if (source != null) {
					spec.setSrcSystemName(source.getSystemName());
					spec.setSrcEnvName(source.getEnvironmentName());
					spec.setSourceTable(source.getTableName());
					spec.setSrcTableClass(source.getTableClass());
					spec.setSrcTableAlias(source.getTableAlias());
					spec.setSourceColumn(source.getColumnName());
					spec.setSrcColumnAlias(source.getColumnAlias());
					spec.setSrcColumnClass(source.getColumnClass());
					spec.setSrcColDataType(source.getDataType());
					spec.setSrcColLength(source.getLength());
					spec.setSrcColPrecision(source.getPrecision());
					spec.setSrcColScale(source.getScale());
					spec.setSrcColNullableFlag(source.getNullableFlag());
					spec.setSrcColComments(source.getComments());
					spec.setSrcColDef(source.getDefinition());
					spec.setSrcLogColName(source.getLogicalColumnName());
					spec.setSourceXPath(source.getxPath());
				}
				com.raldaro.xml.mm.TargetDetails target = row.getTargetDetails();
				if (target != null) {
					spec.setTgtSystemName(target.getSystemName());
					spec.setTgtEnvName(target.getEnvironmentName());
					spec.setTargetTable(target.getTableName());
					spec.setTgtTableClass(target.getTableClass());
					spec.setTgtTableAlias(target.getTableAlias());
					spec.setTargetColumn(target.getColumnName());
					spec.setTgtColumnAlias(target.getColumnAlias());
					spec.setTgtColumnClass(target.getColumnClass());
					spec.setTgtColDataType(target.getDataType());
					spec.setTgtColLength(target.getLength());
					spec.setTgtColPrecision(target.getPrecision());
					spec.setTgtColScale(target.getScale());
					spec.setTgtColNullableFlag(target.getNullableFlag());
					spec.setTgtColComments(target.getComments());
					spec.setTgtColDef(target.getDefinition());
					spec.setTgtLogColName(target.getLogicalColumn());
					spec.setTargetXPath(target.getxPath());
				}
				com.raldaro.xml.mm.TransformationDetails transformation = row.getTransformationDetails();
				if (transformation != null) {
					spec.setBusinessRule(transformation.getBusinessRule());
					spec.setExtnBusRuleTrans(transformation.getExtendedBusinsessRule());
					spec.setTrnsfLookupCondition(transformation.getTransLookupCondition());
					spec.setLookUp(transformation.getLookupOn());
					spec.setLookUpColumn(transformation.getLookupReferenceColumn());
				}
				if (row.getCodesetDetails() != null)
					spec.setCsmMapping(row.getCodesetDetails().getMappingName());
				if (row.getSpecificationArtifactDetails() != null)
					spec.setSpecificationArtifacts(row.getSpecificationArtifactDetails().getSpecificationArtifacts());
				if (row.getRDMReferenceTableDetails() != null)
					spec.setRdmReferenceTable(row.getRDMReferenceTableDetails().getrDMReferenceTable());
				// Numbering follows the XML order from 1 and ignores the row orders stored in the
				// XML. For example, stored orders 5, 9 and 12 become "1", "2" and "3".
				spec.setRowOrder(String.valueOf(++rowOrder));
				spec.setCreatedBy(userId);
				spec.setLastModifiedBY(userId);
				rows.add(spec);
			}
		}
		RequestStatus status = new RequestStatus(true);
		status.setUserObject(rows);
		return status;
	}

	/** A stored effort value as a number; empty or non-numeric text gives null. */
	private static java.math.BigDecimal decimal(String value) {
		try {
			// The text is trimmed first, so " 12.5 " gives 12.5. Text such as "n/a" gives null
			// instead of an exception.
			return value == null || value.trim().isEmpty() ? null : new java.math.BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String line(String[] lines, int i) {
		// A line past the end gives "". Every line is trimmed.
		return i < lines.length ? lines[i].trim() : "";
	}
}
