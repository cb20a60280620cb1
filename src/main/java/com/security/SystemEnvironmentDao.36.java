package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

	private CommonDao commonDao = new CommonDao();
	private UserDetails userDetails;
	private boolean initialized = false;

	/**
	 * Rows come back one per table and column pair, so the same table and schema repeat across
	 * rows. Each is looked up before it is created, and every row overwrites the table's fields
	 * with the same values. Environment ids not in the list are never looked up; each returned
	 * SCE_ID is expected to be one of the given ids.
	 */
	public final void fillMetadata(List<SMEnvironment> environments) {
		// Result rows carry only SCE_ID, so this map routes each row back to the caller's
		// environment object.
		Map<Integer, SMEnvironment> environmentMap = new HashMap<Integer, SMEnvironment>();
		environments.stream().forEach(env -> {
			environmentMap.put(env.getEnvironmentId(), env);
		});

		// The ids go in as a single comma-separated string parameter, for example ids 3 and 8 give
		// "3,8". An empty list gives an empty string.
		String systemEnvironments = environments.stream().map(SMEnvironment::getEnvironmentId).map(String::valueOf)
				.collect(Collectors.joining(","));

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		SMSchema schema;
		SMTable table;
		SMColumn column;
		String tableName, tableDecsPath, columnName, schemaName;
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// One formatter and two calendars are reused for every row. Each AuditHistory takes
		// getTime(), which is a new Date, so later rows do not change earlier audit dates.
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.mappingmanager.modules.systemmanager.environments.metadata");
			stmt.setString(1, systemEnvironments);
			rs = stmt.executeQuery();
			// A ParseException or SQLException ends the loop. Environments keep whatever was
			// filled before the failing row, and the caller is not told.
			while (rs.next()) {
				SMEnvironment env = environmentMap.get(rs.getInt("SCE_ID"));
				env.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				tableName = rs.getString("TABLE_NAME");
				tableDecsPath = rs.getString("TABLE_DECLARATION_PATH");
				// The schema is derived from the table name, so tables whose names parse to the
				// same schema share one SMSchema.
				schemaName = SMTable.parseSchemaName(tableName);

				if ((schema = env.getSchema(schemaName)) == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					env.addSchema(schema);
				}
				SMTable.SMTableType tableType = "TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.VIEW
						: SMTable.SMTableType.SYNONYM;

				// Tables are matched by declaration path and type together. The same path can
				// therefore hold a TABLE and a VIEW as separate entries.
				if ((table = schema.getTable(tableDecsPath, tableType)) == null) {
					table = new SMTable(tableName);
					table.setTableType(tableType);
					table.setDeclarationPath(tableDecsPath);
					schema.addTable(table);
				}
				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType("TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? SMTable.SMTableType.VIEW
						: SMTable.SMTableType.SYNONYM);
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(
						ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));
				cal1.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				cal2.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory(new AuditHistory(rs.getString("TAB_CREATED_BY"), cal1.getTime(),
						rs.getString("TAB_LAST_MODIFIED_BY"), cal2.getTime()));

				// A null COLUMN_NAME marks a table row with no columns; only the table is
				// recorded.
				if ((columnName = rs.getString("COLUMN_NAME")) != null) {
					if ((column = table.getColumn(columnName)) == null) {
						column = new SMColumn(columnName);
						table.addColumn(column);
					}
					// An SDI_CLASS_ID of "0" leaves the column's classification unset.
					if (!"0".equals(rs.getString("SDI_CLASS_ID"))) {
						column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
						column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String colType = rs.getString("COL_TYPE");
					// A null COL_TYPE defaults to ENTITY_ATTRIBUTE. Any other value must match an
					// SMColumnType constant name exactly, or valueOf throws.
					column.setColumnType(colType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE
							: SMColumn.SMColumnType.valueOf(colType));
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(
							ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));

					cal1.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					cal2.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));

					column.setStatus(rs.getString("COL_STATUS"));
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
					column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), cal1.getTime(),
							rs.getString("LAST_MODIFIED_BY"), cal2.getTime()));
				}
				// This runs once per result row, not once per environment.
				fillWorkflowStatus(env.getEnvironmentId(), env);
			}
		} catch (SQLException | ParseException exp) {
			logger.error("Exception Occured in fillMetadata method", exp);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
	}

	/**
	 * @param sourceEnvId
	 * @param targetEnvId
	 * @return A HashMap<String, HashMap<String, String>> where HashMap containing
	 *         "TABLE_ID_MAPPER": key=old table id, value=new table id,
	 *         "COLUMN_ID_MAPPER": key=old column id, value=new column id and
	 *         "TABLE_ID_BY_COLUMN_ID": key=new column id, value=new table id
	 */
	public static HashMap<String, HashMap<String, String>> versionEnvironment(int sourceEnvId,
			int targetEnvId) {
		HashMap<String, HashMap<String, String>> result = new HashMap<>();
		HashMap<String, String> tableIdMapper = new HashMap<>();
		HashMap<String, String> columnIdMapper = new HashMap<>();
		HashMap<String, String> tableIdByColumnId = new HashMap<>();
		ResultSet resultSet = null;
		Connection connection = null;
		CallableStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is off so the procedure's inserts become visible only at the commit in
			// the finally block. That commit runs whether or not reading the results succeeded.
			connection.setAutoCommit(false);
			// Oracle returns the rows through a cursor out parameter at index 3. Other databases
			// return them as a plain result set. Both use the same query key.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                statement = connection.prepareCall(
                        SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.versionenvironment"));
				statement.setInt(1, sourceEnvId);
				statement.setInt(2, targetEnvId);
				// Oracle cursor out parameter
				statement.registerOutParameter(3, -10);
				statement.execute();
				resultSet = (ResultSet) statement.getObject(3);
			} else {
                statement = connection.prepareCall(
                        SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.versionenvironment"));
				statement.setInt(1, sourceEnvId);
				statement.setInt(2, targetEnvId);
				resultSet = statement.executeQuery();
			}
			// Each row maps one source column to its copy. A table with several columns repeats in
			// many rows and is simply put again with the same pair.
			while (resultSet.next()) {
				tableIdMapper.put(resultSet.getString("old_STM_id"), resultSet.getString("new_STM_id"));
				columnIdMapper.put(resultSet.getString("old_STCM_id"), resultSet.getString("new_STCM_id"));
				tableIdByColumnId.put(resultSet.getString("new_STCM_id"), resultSet.getString("new_STM_id"));
			}
			result.put("TABLE_ID_MAPPER", tableIdMapper);
			result.put("COLUMN_ID_MAPPER", columnIdMapper);
			result.put("TABLE_ID_BY_COLUMN_ID", tableIdByColumnId);
		} catch (Exception e) {
			logger.error("Exception Occurred during versionEnvironment: ", e);
		} finally {
			try {
				connection.commit();
			} catch (SQLException e) {
				logger.error("Exception Occurred during versionEnvironment connection committing: ", e);
			}
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		// On any exception the returned map is empty, with none of the three keys present.
		return result;
	}

	public static List<SMTable> validateTableNames(List<SMTable> tables, Connection conn,
			boolean existingConnection) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SMTable> result = null;
		try {
			// When no usable connection is passed in, the flag is forced to false so that the
			// finally block releases the connection opened here and leaves a caller's connection
			// open.
			if (!existingConnection || conn == null) {
				existingConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			stmt = SqlQueryLoader.prepareStatement(existingConnection ? conn : con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtablenames");
			// Only the distinct environment ids of the given tables are sent, comma-joined.
			stmt.setString(1, StringUtils
					.join(tables.stream().map(SMTable::getEnvironmentId).distinct().collect(Collectors.toList()), ","));
			rs = stmt.executeQuery();
			result = new ArrayList<>();
			while (rs.next()) {
				for (SMTable table : tables) {
					// A table clashes when another stored table, with a different STM_ID, has the
					// same environment, declaration path and name, compared case-insensitively.
					// The table's own stored row is not counted. A table matched by several rows
					// is added once per row.
					if (rs.getInt("SCE_ID") == table.getEnvironmentId()
							&& rs.getString("DECLARATION_PATH").equalsIgnoreCase(table.getDeclarationPath())
							&& rs.getString("TABLE_NAME").equalsIgnoreCase(table.getTableName())
							&& rs.getInt("STM_ID") != table.getTableId()) {
						result.add(table);
						break;
					}
				}
			}
		} catch (SQLException sqlExp) {
			logger.error("Exception Occured during Method validateTableNames ", sqlExp);
		} finally {
			ADSConnectionPool.release(rs, stmt);
			if (!existingConnection) {
				ADSConnectionPool.release(con);
			}
		}
		// The result is null if the query failed, or an empty list when nothing clashes.
		return result;
	}

	public static List<SMEnvironment> validateEnvironmentNames(List<SMEnvironment> environments) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SMEnvironment> result = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingenvnames");
			// Only the distinct system ids of the given environments are sent, comma-joined.
			stmt.setString(1, StringUtils.join(environments.stream().map(SMEnvironment::getSystemId).distinct()
					.collect(Collectors.toList()), ","));
			rs = stmt.executeQuery();
			result = new ArrayList<>();
			while (rs.next()) {
				for (SMEnvironment env : environments) {
					// Any stored environment in the same system with the same name, compared
					// case-insensitively, counts as a clash. There is no id check here, so an
					// environment is matched against its own stored row too.
					if (rs.getInt("SYSTEM_ID") == env.getSystemId()
							&& rs.getString("SYSTEM_ENVIRONMENT_NAME").equalsIgnoreCase(env.getName())) {
						result.add(env);
						break;
					}
				}
			}
		} catch (SQLException sqlExp) {
			logger.error("Exception Occured during Method validateTableNames ", sqlExp);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		// The result is null if the query failed, or an empty list when nothing clashes.
		return result;
	}

	public static JSONArray loadSmEnvTables(String sysId, String schemaName, String nodeId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray ResultJsonArray = new JSONArray();
		JSONObject nodeJson = null;
		String nodeIdTemp = null;
		// The first colon-separated segment of nodeId must be an integer environment id when no
		// schema name is given, or parseInt throws.
		String[] nodeArr = nodeId.split(":");
		String nodeIdArr = nodeArr[0];
		try {
			connection = ADSConnectionPool.getConnection();
			if (ApplicationUtil.isNullOrEmpty(schemaName)) {
                ps = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.loadsmenvtables");
                ps.setFetchSize(1000);
                ps.setInt(1, Integer.parseInt(nodeIdArr)); // Passing Env Id
                ps.setInt(2, Integer.parseInt(sysId)); // Passing System Id
            } else {
                ps = SqlQueryLoader.prepareStatement(connection,
                        "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables");
                ps.setFetchSize(1000);
                // The schema is bound twice: once with a trailing dot, for example "SALES.", and
                // once as is.
                ps.setString(1, schemaName.concat(".")); // Passing schema name
                ps.setInt(2, Integer.parseInt(sysId)); // Passing System Id
                ps.setString(3, schemaName); // Passing schema name
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				nodeJson = new JSONObject();
				if (!ApplicationUtil.isNullOrEmpty(schemaName)) {
					// With a schema, the last segment of nodeId is replaced by the fully qualified
					// table name and id. For example, "3:12:SALES" with table SALES.ORDERS and id
					// 15 becomes "3:12:SALES.ORDERS:15". Without a schema, the name and id are
					// appended to the whole nodeId.
					nodeIdTemp = nodeId.substring(0, nodeId.lastIndexOf(':')) + ":"
							+ rs.getString("FULLY_QUALIFIED_TABLE_NAME") + ":" + String.valueOf(rs.getInt("STM_ID"));
				} else {
					nodeIdTemp = nodeId + ":" + rs.getString("TABLE_NAME") + ":" + String.valueOf(rs.getInt("STM_ID"));
				}
				nodeJson.put("name", rs.getString("TABLE_NAME"));
				nodeJson.put("id", String.valueOf(rs.getInt("STM_ID")));
				nodeJson.put("title", rs.getString("TABLE_NAME"));
				nodeJson.put("nodeId", nodeIdTemp);
				nodeJson.put("envName", rs.getString("system_env_name"));
				nodeJson.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
				nodeJson.put("systemId", String.valueOf(rs.getInt("SYSTEM_ID")));
				nodeJson.put("SCE_ID", rs.getString("SCE_ID"));
				nodeJson.put("STM_ID", String.valueOf(rs.getInt("STM_ID")));
				nodeJson.put("TYPE", rs.getString("TYPE"));
				nodeJson.put("TABLE_TYPE", rs.getString("TYPE"));
				nodeJson.put("objectType", "SM_TABLE");
				// Adding Physical Name property to JSON
				String physical_name = ApplicationUtil.isNullOrEmpty(rs.getString("PHYSICAL_TABLE_NAME")) ? ""
						: rs.getString("PHYSICAL_TABLE_NAME");
				nodeJson.put("PHYSICAL_NAME", physical_name);
				nodeJson.put("physicalTableName", physical_name);
				nodeJson.put("declarationPath", rs.getString("DECLARATION_PATH"));
				nodeJson.put("BUSINESS_ENTITY_TYPE", rs.getString("BUSINESS_ENTITY_TYPE"));
				// The icon follows the business entity type when one is set, and otherwise the
				// table's TYPE.
				if (ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"))) {
					new ObjectIconProvider();
					nodeJson.put("icon",
							"data:image/png;base64," + ObjectIconProvider.getBase64Icon(rs.getString("TYPE"), AMMObjectTypes.SM_TABLE_ID));
				} else {
					new ObjectIconProvider();
					nodeJson.put("icon", "data:image/png;base64,"
							+ ObjectIconProvider.getBase64Icon(rs.getString("BUSINESS_ENTITY_TYPE"), AMMObjectTypes.SM_TABLE_ID));
				}
				ResultJsonArray.put(nodeJson);
			}
		} catch (SQLException sqlExp) {
			logger.error("Exception Occured during Method loadSmEnvTables " + ApplicationUtil.replaceCLRFString(sysId),
					sqlExp);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return ResultJsonArray;
	}

	public static JSONArray loadTableColumns(String nodeId) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// nodeId is split on colons. With five segments the table name is the fourth; with more,
		// it is the second to last. The last segment is always taken as the table id, for example
		// "a:b:c:ORDERS:42" gives "42".
		String[] colstruArr = nodeId.split(":");
		String tableName = null;
		JSONObject json = null;
		JSONArray colJSONArray = new JSONArray();
		if (colstruArr.length == 5)
			tableName = colstruArr[3];
		else if (colstruArr.length > 5)
			tableName = colstruArr[colstruArr.length - 2];
		tableName = tableName.replace("'", "''");

		String stmId = colstruArr[colstruArr.length - 1];

		try {
			conn = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.getmdtablecolumnsbystmid");
			// The placeholder is filled before preparing so that columns come back in insert
			// order.
			query = query.replaceAll("%ORDERBYSTR%", "ORDER BY insert_order ASC");
			stmt = conn.prepareStatement(query);
			// Both placeholders take the table id
			stmt.setString(1, stmId);
			stmt.setString(2, stmId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				json = new JSONObject();
				// ENTITY and TABLE rows are shown as tables and use STM_ID as their id. All other
				// rows are columns, with type FIELD when ENTITY_TYPE says so and COLUMN otherwise.
				boolean isTable = "ENTITY".equalsIgnoreCase(rs.getString("ENTITY_TYPE"))
						|| "TABLE".equalsIgnoreCase(rs.getString("ENTITY_TYPE"));
				json.put("name", rs.getString("TABLE_NAME"));
				json.put("id", isTable ? rs.getString("STM_ID") : rs.getString("STCM_ID"));
				json.put("title", rs.getString("TABLE_NAME"));
				json.put("nodeId",
						isTable ? nodeId + ":" + rs.getString("TABLE_NAME") + ":" + rs.getString("STM_ID")
								: nodeId + ":" + rs.getString("TABLE_NAME"));
				json.put("objectTypeId", isTable ? AMMObjectTypes.SM_TABLE_ID : AMMObjectTypes.SM_COLUMN_ID);
				json.put("objectType", isTable ? "SM_TABLE" : "SM_COLUMN");
				json.put("TYPE",
						isTable ? "TABLE"
								: "FIELD".equalsIgnoreCase(rs.getString("ENTITY_TYPE")) ? "FIELD" : "COLUMN");

				json.put("STM_ID", rs.getString("STM_ID"));
				json.put("STCM_ID", rs.getString("STCM_ID"));
				json.put("TABLE_TYPE", rs.getString("TABLE_TYPE"));
				json.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));

				// Adding Physical Name property to JSON
				String physical_column_name = rs.getString("PHYSICAL_COLUMN_NAME");
				json.put("PHYSICAL_NAME",
						ApplicationUtil.isNullOrEmpty(physical_column_name) ? "" : physical_column_name);
				// A null business entity type becomes "" before it is URL-encoded.
				String beType = rs.getString("BUSINESS_ENTITY_TYPE") == null ? ""
						: rs.getString("BUSINESS_ENTITY_TYPE");
				json.put("BUSINESS_ENTITY_TYPE", beType);
				json.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(beType));
				json.put("INSERT_ORDER", rs.getInt("INSERT_ORDER"));

				if (rs.getString("ENTITY_TYPE").equalsIgnoreCase("table")
						|| rs.getString("ENTITY_TYPE").equalsIgnoreCase("entity")) {
					if (ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"))) {
						new ObjectIconProvider();
						json.put("icon", "data:image/png;base64,"
								+ ObjectIconProvider.getBase64Icon("Table", AMMObjectTypes.SM_TABLE_ID));
					} else {
						new ObjectIconProvider();
						json.put("icon", "data:image/png;base64,"
								+ ObjectIconProvider.getBase64Icon(rs.getString("BUSINESS_ENTITY_TYPE"), AMMObjectTypes.SM_TABLE_ID));
					}
				} else {
					new ObjectIconProvider();
					json.put("icon", "data:image/png;base64,"
							+ ObjectIconProvider.getBase64Icon("Column", AMMObjectTypes.SM_COLUMN_ID));
				}
				colJSONArray.put(json);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadSmEnvTables ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return colJSONArray;
	}

}
