package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Data access for system environments: loads schemas, tables, columns and indexes, fills extended
 * properties and workflow statuses, and stores associations and column data profiles. Every method
 * takes its own pooled connection and releases it in a finally block.
 */
public class SystemEnvironmentDao {

	// Log
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

	private CommonDao commonDao = new CommonDao();

	private boolean initialized = false;

	// Column headers of the change report
	private static final String[] CHANGE_REPORT_HEADERS = { "#", "Change Description", "System Name", "Environment",
			"Table", "Column", "Data Type", "Length", "Precision", "Scale", "primary Key", "Natural Key",
			"Foreign key", "Nullability", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	/**
	 * Returns the indexes by columnIds
	 * 
	 * @param commaSeperatedcolumnIds
	 * @return indexes grouped by table id
	 */
	private static Map<Integer, List<SMIndex>> loadIndexesByColumnIds(String commaSeperatedcolumnIds) {
		// Get All Indexes

		Connection connection = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Map<Integer, List<SMIndex>> environmentIndexidesMap = new HashMap<Integer, List<SMIndex>>();

		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader
					.getQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbycolumnids");
			// Only the rebuilt numeric list is placed into the query text, so each token must
			// parse as a long. A non-numeric or overflowing token throws NumberFormatException,
			// which is caught below and leaves the map empty. A null list returns null, and
			// StringUtils.replaceOnce then leaves the query text unchanged.
			query = StringUtils.replaceOnce(query, "?", toNumericIdList(commaSeperatedcolumnIds));
			HashMap<String, Object> params = ApplicationUtil.executeQuery(connection, query);
			resultSet = (ResultSet) params.get("ResultSet");
			callableStatement = (CallableStatement) params.get("CallableStatement");

			// set indexes on the table object
			while (resultSet.next()) {
				String indexName = resultSet.getString("NAME");
				int tableId = resultSet.getInt("STM_ID");
				// The query returns one row per indexed column, so one index spans several rows.
				// Rows are grouped first by table id and then by a case-insensitive index name.
				List<SMIndex> tableIndexes = environmentIndexidesMap.getOrDefault(tableId, new ArrayList<SMIndex>());
				SMIndex index = tableIndexes.stream().filter(x -> x.getName().equalsIgnoreCase(indexName)).findFirst()
						.orElse(null);
				// Only the first row seen for an index sets its id, owner, type and uniqueness.
				// Later rows only add their column.
				if (index == null) {
					index = new SMIndex();
					index.setId(resultSet.getInt("ID"));
					index.setTableId(tableId);
					index.setName(indexName);
					index.setOwner(resultSet.getString("OWNER"));
					index.setType(resultSet.getString("TYPE"));
					index.setUniqueness(resultSet.getString("UNIQUENESS"));
					tableIndexes.add(index);
				}

				SMIndexColumn indexCol = new SMIndexColumn();
				indexCol.setOrdinalPosition(resultSet.getInt("ORDINAL_POSITION"));
				indexCol.setSortOrder(resultSet.getString("SORT_ORDER"));
				SMColumn indexColumn = new SMColumn();
				indexColumn.setColumnId(resultSet.getInt("STCM_ID"));
				indexCol.setColumn(indexColumn);
				index.addIndexColumn(indexCol);
				// This runs on every row so that a list created through getOrDefault is stored in
				// the map. Putting an existing list back again is harmless.
				environmentIndexidesMap.put(index.getTableId(), tableIndexes);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured during Method getAllIndexesByEnvId ", e);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return environmentIndexidesMap;
	}

	/**
	 * Rebuilds a comma separated list of ids from their numeric values.
	 * 
	 * @param commaSeparatedIds
	 * @return comma separated numeric ids
	 */
	private static String toNumericIdList(String commaSeparatedIds) {
		if (commaSeparatedIds == null) {
			return null;
		}
		List<String> ids = new ArrayList<String>();
		for (String token : StringUtils.split(commaSeparatedIds, ',')) {
			// Each token is trimmed and reparsed, so " 12,007" becomes "12,7". StringUtils.split
			// drops empty tokens, so "1,,2" becomes "1,2".
			ids.add(String.valueOf(Long.parseLong(token.trim())));
		}
		return String.join(",", ids);
	}

	/**
	 * Fills the extended properties for the environment, its tables and columns.
	 * 
	 * @param systemId
	 * @param sem
	 * @param setEnvProperties
	 * @return sem
	 */

	private SMEnvironment fillExtendedProperties(int systemId, SMEnvironment sem, boolean setEnvProperties) {
		try {
			FieldValueSaver fieldValueSaver = new FieldValueSaver();
			if (setEnvProperties) {
				HashMap<String, List<KeyValue>> envExtendedProperties = fieldValueSaver.getExtendedProperties(systemId,
						AMMObjectTypes.SM_ENVIRONMENT_ID);
				// The lookup maps are keyed as "<object type id>_<object id>". Each call below
				// replaces the environment's property list instead of adding to it.
				sem.setExtendedProperties(mergeKeyValues(sem, envExtendedProperties, "SM_ENVIRONMENT"));
			}

			HashMap<String, List<KeyValue>> tableExtendedProperties = fieldValueSaver.getExtendedProperties(systemId,
					AMMObjectTypes.SM_TABLE_ID);
			HashMap<String, List<KeyValue>> columnExtendedProperties = fieldValueSaver.getExtendedProperties(systemId,
					AMMObjectTypes.SM_COLUMN_ID);

			sem.setExtendedProperties(mergeKeyValues(sem, tableExtendedProperties, "SM_TABLE"));
			sem.setExtendedProperties(mergeKeyValues(sem, columnExtendedProperties, "SM_COLUMN"));

			for (SMSchema schema : sem.getSchemas()) {
				SMSchema sms = schema;
				sms.getAllTables().stream().forEach(tbl -> {

					// A table or column with no entry gets an empty list, never null.
					tbl.setExtendedProperties(tableExtendedProperties
							.containsKey(AMMObjectTypes.SM_TABLE_ID + "_" + tbl.getSTMId())
									? tableExtendedProperties.get(AMMObjectTypes.SM_TABLE_ID + "_" + tbl.getSTMId())
									: new ArrayList<KeyValue>());
					tbl.getColumns().stream().forEach(col -> {
						col.setExtendedProperties(columnExtendedProperties
								.containsKey(AMMObjectTypes.SM_COLUMN_ID + "_" + col.getSTCMId())
										? columnExtendedProperties
												.get(AMMObjectTypes.SM_COLUMN_ID + "_" + col.getSTCMId())
										: new ArrayList<KeyValue>());
					});
				});
			}
		} catch (Exception e) {
			logger.error("Exception Occured during fillMetadataExtendedProperties method", e);
		}
		return sem;
	}

	/* Merge the extended properties received from system and metadata */
	private static List<KeyValue> mergeKeyValues(SMEnvironment env,
			HashMap<String, List<KeyValue>> environmentExtendedProperties, String smType) {
		List<KeyValue> uniqueExtendedProps = new ArrayList<>();

		List<KeyValue> metadataExtendedProps = environmentExtendedProperties
				.getOrDefault(AMMObjectTypes.SM_METADATA_ID + "_-1", new ArrayList<>());
		List<KeyValue> systemExtendedProps = environmentExtendedProperties
				.getOrDefault(AMMObjectTypes.SM_SYSTEM_ID + "_" + env.getSystemId(), new ArrayList<>());
		uniqueExtendedProps.addAll(environmentExtendedProperties.getOrDefault(
				AMMObjectTypes.SM_ENVIRONMENT_ID + "_" + env.getEnvironmentId(), new ArrayList<>()));

		KeyValue keyval = null;

		if (!systemExtendedProps.isEmpty()) {
			keyval = systemExtendedProps.get(0);

			if (!keyval.getSubKeyValues().isEmpty()) {
				// For tables and columns, a system entry counts only when its key matches the
				// requested type. Its sub-values go into the first environment entry, or into a
				// new SM_ENVIRONMENT#... entry that keeps the source's audit history when there is
				// none.
				if (smType.equals("SM_TABLE")) {
					if (keyval.getKey().equals("SM_SYSTEM#SM_TABLE")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_TABLE");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);
						} else {
							KeyValue kv = uniqueExtendedProps.get(0);

							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else if (smType.equals("SM_COLUMN")) {
					if (keyval.getKey().equals("SM_SYSTEM#SM_COLUMN")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_COLUMN");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);
						} else {
							KeyValue kv = uniqueExtendedProps.get(0);
							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else {
					// For any other type, the sub-values are merged straight into the list itself
					// rather than into a single wrapper entry.
					uniqueExtendedProps = AssetDataLoader.mergeKeyValues(uniqueExtendedProps,
							keyval.getSubKeyValues());
				}
			}
		}

		// Metadata properties are merged after system properties and use the same rules, with the
		// fixed object id -1.
		if (!metadataExtendedProps.isEmpty()) {
			keyval = metadataExtendedProps.get(0);
			if (!keyval.getSubKeyValues().isEmpty()) {
				if (smType.equals("SM_TABLE")) {
					if (keyval.getKey().equals("SM_METADATA#SM_TABLE")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_TABLE");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);

						} else {
							KeyValue kv = uniqueExtendedProps.get(0);
							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else if (smType.equals("SM_COLUMN")) {
					if (keyval.getKey().equals("SM_METADATA#SM_COLUMN")) {
						if (uniqueExtendedProps.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setKey("SM_ENVIRONMENT#SM_COLUMN");
							kv.setSubKeyValues(keyval.getSubKeyValues());
							kv.setAuditHistory(keyval.getAuditHistory());
							uniqueExtendedProps.add(kv);
						} else {
							KeyValue kv = uniqueExtendedProps.get(0);
							kv.setSubKeyValues(
									AssetDataLoader.mergeKeyValues(kv.getSubKeyValues(), keyval.getSubKeyValues()));
						}
					}
				} else {
					uniqueExtendedProps = AssetDataLoader.mergeKeyValues(uniqueExtendedProps,
							keyval.getSubKeyValues());
				}
			}
		}
		return uniqueExtendedProps;

	}

	/**
	 * Fills the workflow status of the environment's tables and columns.
	 * 
	 * @param environmentId
	 * @param environment
	 * @return environment
	 */

	public static SMEnvironment fillWorkflowStatus(int environmentId, SMEnvironment environment) {

		WorkflowNodeBuilder wnb = new WorkflowNodeBuilder();
		// Both fetches happen outside the try block, so a failure here reaches the caller instead
		// of being logged.
		List<WorkflowNode> tableWorkFlowNodes = wnb.getMetadataWorkflowStatuses(environmentId,
				AMMObjectTypes.SM_TABLE_ID, null);
		List<WorkflowNode> columnWorkFlowNodes = wnb.getMetadataWorkflowStatuses(environmentId,
				AMMObjectTypes.SM_COLUMN_ID, null);
		try {
			int tableTypeID = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int columnTypeID = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			// Collectors.toMap throws IllegalStateException when an object id appears twice. That
			// is caught below and leaves every status unset.
			Map<Integer, String> smIdToWorkflowMap = tableWorkFlowNodes.stream().filter(x -> {
				if (x.getObjectTypeId() == tableTypeID) {
					return true;
				}
				return false;

			}).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

			Map<Integer, String> columnIdToWorkflowMap = columnWorkFlowNodes.stream().filter(x -> {
				if (x.getObjectTypeId() == columnTypeID) {
					return true;
				}
				return false;

			}).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

			// Fill Table Status
			List<SMTable> tables = new LinkedList<SMTable>();

			for (SMSchema smSch : environment.getSchemas()) {

				tables.addAll(smSch.getAllTables());
			}

			tables.stream().forEach(tab -> {
				// A table or column with no workflow node gets a null status.
				tab.setWorkflowStatus(smIdToWorkflowMap.get(tab.getSTMId()));
				tab.getColumns().stream().forEach(col -> {
					col.setWorkflowStatus(columnIdToWorkflowMap.get(col.getSTCMId()));

				});
			});

		} catch (Exception e) {
			logger.error("Exception Occured during fillMetadataWorkflowStatus method", e);
		}
		return environment;
	}

	/**
	 * This method save the association data for business objects into the database.
	 * 
	 * @param associationData
	 * @return requestStatus
	 */
	public static RequestStatus saveAssociationData(List<AssociationRow> associationData) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			// All rows are written in one transaction, so either the whole batch is committed or
			// it is rolled back.
			connection.setAutoCommit(false);

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.adsassociationdao.dao.setassociationdata");

			for (AssociationRow item : associationData) {
				preparedStatement.setString(1, item.sourceId);
				preparedStatement.setString(2, item.sourceType);
				preparedStatement.setString(3, item.targetId);
				preparedStatement.setString(4, item.targetType);
				preparedStatement.setString(5, item.associationType);

				preparedStatement.addBatch();
			}

			int[] insertedRowsArray = preparedStatement.executeBatch();

			// Success needs at least one batched statement. An empty list still commits, but
			// success stays false.
			if (insertedRowsArray.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			connection.commit();
		} catch (Exception e) {
			try {
				// If getConnection failed, the connection is null here. The resulting exception is
				// caught and logged by the inner catch.
				connection.rollback();
			} catch (Exception ex) {
				logger.error("Exception Occured during Method insertBusinessTerms rollback ", ex);
			}
			logger.error("Exception Occured during insertBusinessTerms method", e);
			return requestStatus;

		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Loads the active environment schema from the database.
	 */

	public static DBEnvironment loadActiveEnvironmentSchema(int systemId, int environmentId) {

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		DBEnvironment environment = new DBEnvironment();
		Calendar c = Calendar.getInstance();
		// Dates are parsed with the default database format in the English locale, so month names
		// parse the same way on any host.
		SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat(), Locale.ENGLISH);

		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.loadactiveenvschemas");
			pStmt.setInt(1, systemId);
			pStmt.setInt(2, environmentId);
			rs = pStmt.executeQuery();

			// The query returns one row per table column, or a single row with a null column for a
			// table that has none. Environment name and type are overwritten with the same values
			// on every row.
			while (rs.next()) {
				environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setEnvironmentType(
						DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String tableName = rs.getString("TABLE_NAME");
				String declarationPath = rs.getString("DECLARATION_PATH");
				// The schema comes from the qualified table name, and schemas are created when
				// first seen.
				String schemaName = DBTable.parseSchemaName(tableName);

				DBSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new DBSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}

				// Check if object already exists
				DBTable.TableType tableType = "TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.VIEW
								: DBTable.TableType.SYNONYM;
				// A table is identified by its type together with its declaration path, so a table
				// and a view with the same path are kept apart.
				DBTable table = schema.getTable(tableType, declarationPath);
				if (table == null) {
					table = new DBTable(tableName);
					table.setDeclarationPath(declarationPath);
					table.setTableType(tableType);
					schema.addTable(table);
				}

				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableType("TABLE".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.TABLE
						: "VIEW".equalsIgnoreCase(rs.getString("TYPE")) ? DBTable.TableType.VIEW
								: DBTable.TableType.SYNONYM);
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
				table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));
				// A date that is null or unparsable throws, which stops loading. The environment
				// built up to that point is still returned.
				c.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				table.setCreatedDateTime(c);
				c.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setLastModifiedDateTime(c);

				String columnName = rs.getString("COLUMN_NAME");

				// A null column name means the table is kept without adding a column.
				if (columnName != null) {
					DBColumn column = table.getColumn(columnName);
					if (column == null) {
						column = new DBColumn(columnName);
						table.addColumn(column);
					}

					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setDatatype(rs.getString("COL_DATATYPE"));
					column.setLength(rs.getString("COL_LENGTH"));
					column.setPrecision(rs.getString("COL_PRECISION"));
					column.setScale(rs.getString("COL_SCALE"));
					column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
					column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
					column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setCreatedBy(rs.getString("CREATED_BY"));
					c.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					column.setCreatedDatetime(c);
					column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					c.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setLastModifiedDatetime(c);
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in loadActiveEnvironmentSchema method" + e.getMessage(), e);

		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}
		return environment;
	}

	/**
	 * This method fetches the columns for the tableIds provided in the tableId
	 * list
	 * 
	 * @param tableIds
	 * @return table holding the fetched columns
	 */
	public static DBTable loadTableColumns(List<Integer> tableIds) {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Connection conn = null;
		DBTable table = new DBTable();
		Map<String, DBColumn> columnMap = new HashMap<String, DBColumn>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getenvtablecolumns");
			// All ids are bound as one string parameter, for example [3, 5, 8] becomes "3,5,8".
			pstmt.setString(1, StringUtils.join(tableIds.iterator(), ","));

			rs = pstmt.executeQuery();

			while (rs.next()) {
				DBColumn column = new DBColumn();
				// The table name and declaration path are overwritten on each row, so they come
				// from the last row read.
				table.setTableName(rs.getString("TABLE_NAME"));
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setDatatype(rs.getString("COL_DATATYPE"));
				column.setLength(rs.getString("COL_LENGTH"));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				// valueOf throws IllegalArgumentException for an unknown or null TYPE. Only
				// SQLException is caught here, so that exception reaches the caller.
				column.setEntityBaseType(DBTable.EntityBaseType.valueOf(rs.getString("TYPE")));
				column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				// Columns are keyed only by name, so same-named columns from different tables
				// collapse into the last one read.
				columnMap.put(column.getColumnName(), column);
			}
			table.setColumnMap(columnMap);
		} catch (SQLException e) {
			logger.error("Exception Occured during getColumns method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return table;
	}

	/**
	 * Saves data profiling data for provided column
	 * 
	 * @param profile
	 * @return
	 */
	public final RequestStatus saveColumnDataProfile(ColumnDataProfile profile) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		RequestStatus requestStatus = new RequestStatus();

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatementWithKeys(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile", new String[] { "ID" });
			pstmt.setInt(1, profile.getStcmId());
			pstmt.setLong(2, profile.getTotalRows());
			pstmt.setLong(3, profile.getUniqueValues());
			pstmt.setLong(4, profile.getRepeatedValues());
			pstmt.setLong(5, profile.getNullValues());
			// When initialized is set, each value is passed through get4kCharsString before
			// binding. Otherwise the values are bound as given.
			if (initialized) {
				pstmt.setString(6, ApplicationUtil.get4kCharsString(profile.getMinValue()));
				pstmt.setString(7, ApplicationUtil.get4kCharsString(profile.getMaxValue()));
				pstmt.setString(8, ApplicationUtil.get4kCharsString(profile.getMostFrequentValue()));
				pstmt.setString(9, ApplicationUtil.get4kCharsString(profile.getLeastFrequentValue()));
			} else {
				pstmt.setString(6, profile.getMinValue());
				pstmt.setString(7, profile.getMaxValue());
				pstmt.setString(8, profile.getMostFrequentValue());
				pstmt.setString(9, profile.getLeastFrequentValue());
			}

			int insertedRow = pstmt.executeUpdate();

			// Success and the id are set only after a row is actually inserted.
			if (insertedRow > 0) {
				rs = pstmt.getGeneratedKeys();
				if (rs.next()) {
					requestStatus.setId(String.valueOf(rs.getInt(1)));
				}

				requestStatus.setRequestSuccess(true);
			}

		} catch (Exception exception) {
			logger.error("Exception Occured during saveColumnDataProfile method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return requestStatus;
	}

	/**
	 * Deletes data profiles for given column list.
	 * 
	 * @param columnList
	 * @return
	 */
	public static RequestStatus deleteColumnDataProfiles(List<Integer> columnList) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndataprofile");
			// Column ids are bound as one comma-joined string parameter, for example "4,9".
			preparedStatement.setString(1, StringUtils.join(columnList.iterator(), ","));
			preparedStatement.executeUpdate();

			// Success only means the statement ran. It is reported even when no profile was
			// deleted.
			requestStatus.setRequestSuccess(true);

		} catch (Exception e) {
			logger.error("Exception Occured during deleteColumnDataProfile method", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return requestStatus;
	}

}
