package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

// Data access for system environment tables, columns, indexes and codeset assignments.
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private boolean initialized = false;
	private static final String fields[] = { "#", "Change Description", "System Name", "Environment", "Table", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	@SuppressWarnings("unchecked")
	public static RequestStatus insertTables(List<SMTable> xtables) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.inserttables");
			int i = 0;
			int[] rowCount = new int[0];
			for (SMTable smtable : xtables) {
				ps.setInt(1, smtable.getEnvironment().getSystemId());
				ps.setString(2, smtable.getTableName());
				ps.setString(3, smtable.getEnvironment().getSystemEnvironmentName());
				ps.setString(4, smtable.getTableDefinition());
				// Both audit dates are read through getCreatedDate(true) /
				// getLastModifiedDate(true) and copied into new Timestamps, so a null date from
				// the audit history surfaces here as an exception and rolls back the whole insert.
				ps.setTimestamp(5, new Timestamp(smtable.getAuditHistory().getCreatedDate(true).getTime()));
				ps.setString(6, smtable.getAuditHistory().getLastModifiedBy());
				ps.setTimestamp(7, new Timestamp(smtable.getAuditHistory().getLastModifiedDate(true).getTime()));
				ps.setString(8, smtable.getAuditHistory().getCreatedBy());
				ps.setInt(9, smtable.getTotalRowsCount());
				ps.setString(10, smtable.getTableType().toString());
				ps.setString(11, smtable.getLogicalTableName());
				ps.setString(12, smtable.isValid() ? "1" : "0");
				ps.setString(13, smtable.getActualTableName());
				ps.setString(14, smtable.getTableReferenceId());
				ps.setString(15, smtable.getUserDefined1());
				ps.setString(16, smtable.getUserDefined2());
				ps.setString(17, smtable.getUserDefined3());
				ps.setString(18, smtable.getUserDefined4());
				ps.setString(19, smtable.getUserDefined5());
				ps.setString(20, smtable.isUsedInGapAnalysis() ? "Y": "N");
				ps.setString(21, smtable.getTableComments());
				ps.setString(22, smtable.getUserDefined6());
				ps.setString(23, smtable.getUserDefined7());
				ps.setString(24, smtable.getUserDefined8());
				ps.setString(25, smtable.getUserDefined9());
				ps.setString(26, smtable.getUserDefined10());
				ps.setString(27, smtable.getFileType());
				ps.setString(28, smtable.getFileLocation());
				ps.setString(29, smtable.getTableClass());
				ps.setString(30, smtable.getTableAlias());
				ps.setString(31, smtable.getStatus());
				ps.setString(32, smtable.isRootTable() ? "Y" : "N");
				ps.setString(33, smtable.getEnvironmentId()+"");
				ps.setString(34, smtable.getMetadataSource());
				ps.setString(35, smtable.getExpandedLogicalName());
				ps.setString(36, smtable.getDeclarationPath());
				ps.setString(37, smtable.getPhysicalTableName());
				ps.setInt(38, smtable.getDataProfileScoreId());
				ps.setString(39, smtable.getSchemaName());
				ps.setString(40, smtable.isSdiFlag() ? "Y" : "N");
				ps.setInt(41, smtable.getSdiClassificationId());
				ps.setString(42, smtable.getSdiDescription());
				ps.setString(43, PathEncoder.encode(smtable.getDeclarationPath()));
				ps.setString(44, smtable.getDataQualityScore() >= 0 ? smtable.getDataQualityScore() + "" : null);
				ps.setString(45, smtable.getImpactScore() >= 0 ? smtable.getImpactScore() + "" : null);
				ps.setString(46, smtable.getDqToolProfileId());
				ps.setString(47, smtable.getDqToolUpdatedTime());
				ps.setString(48, smtable.getBusinessEntityType());
				ps.addBatch();
				i++;
				// Batches are flushed every 5000 rows to bound driver memory; the counter restarts
				// at 0 so the final partial batch is sent after the loop.
				if (i == 5000) {
					rowCount = ps.executeBatch();
					ps.clearBatch();
					ps.clearParameters();
					i = 0;
				}
			}
			if (i > 0) {
				rowCount = ps.executeBatch();
			}
			// rowCount only holds the counts of the last executed batch, so success means at least
			// one batch ran; an empty input list leaves success unset while still committing
			// nothing.
			if (rowCount.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			// All batches share one transaction with auto-commit off, so a failure in any batch
			// rolls back every earlier batch of the same call.
			connection.commit();
		} catch (Exception ex) {
			try {
				// connection is null here if getConnection itself threw; the resulting
				// NullPointerException is caught and logged as a rollback failure.
				connection.rollback();
			} catch (Exception er) {
				logger.error("Exception Occured during Method insertTables rollback ", er);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null,ps, connection);
		}
		return requestStatus;
	}

	@SuppressWarnings("unchecked")
	public static RequestStatus insertColumns(List<SMColumn> columns, SMEnvironment smEnvironment) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;
		try {
			String sqlColumn = "";
			// File, document and cloud environment types insert by reference id and declaration
			// path; every other type inserts by table id. This switch and the one inside the loop
			// must list the same cases, or the parameter count will not match the chosen query.
			switch (smEnvironment.getEnvironmentType()) {
			case XSD:
			case XMI:
			case JSON:
			case BigDataCloudera:
			case BigDataMapR:
			case BigDataHortonWorks:
			case None:
			case BigQuery:
			case Databricks:
				sqlColumn = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolumsbyrefid");
				break;
			default:
				sqlColumn = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolums");
				break;
			}
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			int i = 0;
			int[] rowCount = new int[0];
			ps = connection.prepareStatement(sqlColumn);
			int m = 0;
			for (SMColumn col : columns) {
				SMTable tab = col.getTable();
				// m restarts for every column because each row binds the placeholders from
				// position 1 again.
				m = 0;
				switch (smEnvironment.getEnvironmentType()) {
				case XSD:
				case XMI:
				case JSON:
				case BigDataCloudera:
				case BigDataMapR:
				case BigDataHortonWorks:
				case None:
				case BigQuery:
				case Databricks:
					// The by-reference branch binds seven leading parameters (three environment id
					// and encoded path pairs plus the table type), while the default branch binds
					// one; the shared parameters then start at 8 or 2 respectively.
					m++;
					ps.setInt(m, col.getEnvironmentId());
					m++;
					// The column path is the column's declaration path joined with its name by
					// "/", e.g. path "/root/order" and column "id" give "/root/order/id" before
					// encoding.
					ps.setString(m, PathEncoder.encode(col.getDeclarationPath() + "/" + col.getColumnName()));
					m++;
					ps.setInt(m, col.getEnvironmentId());
					m++;
					ps.setString(m, PathEncoder.encode("/" + col.getColumnName()));
					m++;
					ps.setInt(m, col.getEnvironmentId());
					m++;
					// tab is col.getTable(); a column without a table fails here and rolls back
					// the batch.
					ps.setString(m, PathEncoder.encode(tab.getDeclarationPath()));
					m++;
					ps.setString(m, tab.getTableType().name());
					break;
				default:
					m++;
					ps.setInt(m, col.getTableId());
					break;
				}
				m++;ps.setString(m, col.getTableName());
				m++;ps.setString(m, col.getColumnName());
				m++;ps.setString(m, col.getColumnDatatype());
				m++;ps.setString(m, col.getColumnLength());
				m++;ps.setString(m, col.getColumnPrecision());
				m++;ps.setString(m, col.getStorageType());
				m++;ps.setString(m, col.getColumnDBDefaultValue());
				m++;ps.setString(m, col.getColumnETLDefaultValue());
				m++;ps.setString(m, col.isColumnIdentityFlag() ? "Y" : "N");
				m++;ps.setInt(m, col.getTable().getSystemId());
				m++;ps.setString(m, col.getTable().getSystemEnvironmentName());
				m++;ps.setString(m, col.getColumnDefinition());
				Timestamp t = new Timestamp(col.getAuditHistory().getCreatedDate(true).getTime());
				m++;ps.setTimestamp(m, t);
				m++;ps.setString(m, col.getAuditHistory().getLastModifiedBy());
				Timestamp ts = new Timestamp(col.getAuditHistory().getLastModifiedDate(true).getTime());
				m++;ps.setTimestamp(m, ts);
				m++;ps.setString(m, col.getAuditHistory().getCreatedBy());
				m++;ps.setString(m, col.isColumnNullableFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getMinimumValue());
				m++;ps.setString(m, col.getMaximumValue());
				m++;ps.setString(m, col.getPercentNullValue());
				m++;ps.setString(m, col.getColumnScale());
				m++;ps.setString(m, col.isPrimaryKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.isNaturalKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.isForeignKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getForeignKeyTableName());
				m++;ps.setString(m, col.getForeignKeyColumnName());
				m++;ps.setString(m, col.getColumnDataDomain());
				m++;ps.setString(m, col.getLogicalColumnName());
				m++;ps.setString(m, col.isSDIFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getSDIDescription());

				m++;ps.setString(m, col.isValid() ? "1" : "0");
				m++;ps.setInt(m, col.getInsertOrder());
				m++;ps.setString(m, col.getColumnComments());
				m++;ps.setString(m, col.getUserDefined1());
				m++;ps.setString(m, col.getUserDefined2());
				m++;ps.setString(m, col.getUserDefined3());
				m++;ps.setString(m, col.getUserDefined4());
				m++;ps.setString(m, col.getUserDefined5());
				m++;ps.setString(m, col.getColumnReferenceId());
				m++;ps.setString(m, col.getColumnType().toString());
				m++;ps.setString(m, col.getXPath());
				m++;ps.setString(m, col.isUsedInGapAnalysis() ? "Y": "N");
				m++;ps.setString(m, col.getUserDefined6());
				m++;ps.setString(m, col.getUserDefined7());
				m++;ps.setString(m, col.getUserDefined8());
				m++;ps.setString(m, col.getUserDefined9());
				m++;ps.setString(m, col.getUserDefined10());
				m++;ps.setString(m, col.getFileStartingPosition());
				m++;ps.setString(m, col.getColumnClass());
				m++;ps.setString(m, col.isBusinessKeyFlag() ? "Y" : "N");
				m++;ps.setString(m, col.getColumnAlias());
				m++;ps.setString(m, col.getStatus());
				m++;ps.setString(m, col.getSdiClassificationId());
				m++;ps.setString(m, col.getMetadataSource());
				m++;ps.setString(m, col.getEnvironmentId()+"");
				m++;ps.setString(m, col.getExpandedLogicalName());
				m++;ps.setString(m, col.getPhysicalColumnName());
				m++;ps.setInt(m, col.getDataProfileScoreId());
				m++;ps.setString(m, col.getIncludeInDataProfile());
				m++;ps.setString(m, col.getDataProfileJobState());
				m++;ps.setString(m, col.getDataProfileJobFailReason());
				// Profile start and end dates are converted through DateFormatUtil and bound as
				// timestamps in that order.
				Timestamp dpst = DateFormatUtil.getTimeStamp(col.getDataProfileStartDate());
				Timestamp dped = DateFormatUtil.getTimeStamp(col.getDataProfileEndDate());
				m++;ps.setTimestamp(m, dpst);
				m++;ps.setTimestamp(m, dped);
				m++;ps.setString(m, col.getDeclarationPath());
				// Negative quality and impact scores are stored as SQL NULL; zero and above are
				// stored as their decimal text.
				m++;ps.setString(m, col.getDataQualityScore() >= 0 ? col.getDataQualityScore() + "" : null);
				m++;ps.setString(m, col.getImpactScore() >= 0 ? col.getImpactScore() + "" : null);
				m++;ps.setString(m, col.getDriftAlert());
				m++;ps.setString(m, col.getDqToolProfileId());
				ps.addBatch();
				i++;
				if (i == 5000) {
					rowCount = ps.executeBatch();
					ps.clearBatch();
					ps.clearParameters();
					i = 0;
				}
			}
			if (i > 0) {
				rowCount = ps.executeBatch();
			}
			if (rowCount.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			connection.commit();
		} catch (Exception ex) {
			try {
				connection.rollback();
			} catch (Exception er) {
				logger.error("Exception Occured during Method insertTables rollback ", er);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null,ps, connection);
		}
		return requestStatus;
	}

	/**
	 * Loads indexes for the given column ids, one SMIndex per distinct index ID with one
	 * SMIndexColumn added per result row. The ids are bound as a single string parameter. On SQL
	 * failure the error is logged and whatever was collected so far is returned.
	 */
	public static List<SMIndex> getAllIndexes(String columnIds) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<SMIndex> indexes = new ArrayList<SMIndex>();
		Map<Integer, SMIndex> temp = new HashMap<Integer, SMIndex>();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbycolumnids");
			ps.setString(1, columnIds);
			rs = ps.executeQuery();
			SMIndex smIndex = null;
			while (rs.next()) {
				// temp groups rows by index ID regardless of row order, while indexes keeps the
				// order in which each index first appeared.
				smIndex = temp.get(rs.getInt("ID"));
				if (smIndex == null ) {
					smIndex = new SMIndex();
					indexes.add(smIndex);
					temp.put(rs.getInt("ID"), smIndex);
				}
				smIndex.setId(rs.getInt("ID"));
				smIndex.setTableId(rs.getInt("STM_ID"));
				smIndex.setName(rs.getString("NAME"));
				smIndex.setOwner(rs.getString("OWNER"));
				smIndex.setType(rs.getString("TYPE"));
				smIndex.setUniqueness(rs.getString("UNIQUENESS"));
				SMIndexColumn idxColumn = new SMIndexColumn();
				SMColumn smcolumn = new SMColumn();
				idxColumn.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				idxColumn.setSortOrder(rs.getString("SORT_ORDER"));
				smcolumn.setColumnId(rs.getInt("STCM_ID"));
				idxColumn.setColumn(smcolumn);
				smIndex.addIndexColumn(idxColumn);
			}

		} catch (SQLException se) {
			logger.error("Exception Occured during Method getAllIndexes ", se);
		} finally {
			ADSConnectionPool.release(rs,ps, connection);
		}
		return indexes;
	}

	/**
	 * Maps each column object id to its assigned codeset ids for one environment. On SQL failure
	 * the partial map is returned.
	 */
	public static Map<Integer, List<Integer>> getAssignedCodesets(int systemEnvironmentId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Map<Integer, List<Integer>> codetsidsMap = new HashMap<Integer, List<Integer>>();
		List<Integer> codetsIds = new ArrayList<Integer>();
		int temp = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,"com.ads.configurations.dao.configurationdao.getcodestsconfigurationbyenvid");
			ps.setInt(1, systemEnvironmentId);
			ps.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			rs = ps.executeQuery();
			while (rs.next()) {
				int objectid = rs.getInt("OBJECT_ID");
				// A new list is started only when the object id changes from the previous row, so
				// this relies on the query returning rows grouped by OBJECT_ID; if an id reappears
				// after another id, its entry is replaced by a fresh list. The first row reuses
				// the list created above because temp starts at 0.
				if ((temp != objectid && temp != 0)) {
					codetsIds = new ArrayList<Integer>();
					codetsidsMap.put(objectid, codetsIds);
				} else {
					codetsidsMap.put(objectid, codetsIds);
				}
				codetsIds.add(rs.getInt("CODESET_ID"));
				temp = objectid;
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during getAssignedCodesets method " + se.getMessage(), se);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return codetsidsMap;
	}

	/**
	 * Writes one row per (column id, codeset id) pair in a single batch and transaction. Success
	 * is set only when the batch returns counts; on SQL failure it stays unset and the transaction
	 * is rolled back.
	 */
	public static RequestStatus assignCodesets(Map<Integer, List<Integer>> codetsMap) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(connection,"com.ads.configurations.dao.configurationdao.setcodestsconfiguration");
			Entry<Integer, List<Integer>> m = null;
			Set<Entry<Integer, List<Integer>>> data = codetsMap.entrySet();
			Iterator<Entry<Integer, List<Integer>>> iterator = data.iterator();
			while (iterator.hasNext()) {
				m = (Entry<Integer, List<Integer>>) iterator.next();
				List<Integer> codesetids = (List<Integer>) m.getValue();
				for (Integer codesetId : codesetids) {
					ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
					ps.setInt(2, ApplicationUtil.parseInt(m.getKey()));
					ps.setInt(3, codesetId);
					ps.addBatch();
					ps.clearParameters();
				}
			}
			// The whole map goes out as one batch with no size limit, unlike the 5000-row flushing
			// in the insert methods.
			int[] rowCount = ps.executeBatch();
			if (rowCount.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			connection.commit();
		} catch (SQLException es) {
			try {
				connection.rollback();
			} catch (Exception er) {
				logger.error("Exception Occured during Method assignCodesetsToNewColumns rollback ", er);
			}
			logger.error("Exception Occured during Method insertIndexes ", es);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return requestStatus;
	}

	/**
	 * Returns the tables of one environment, limited to root tables when b_rootTableCheck is true.
	 * envid must parse as an int, or NumberFormatException is thrown.
	 */
	public static List<TablesVo> retrieveTables(String envid, boolean b_rootTableCheck) {
		try {
			Connection connection = null;
			List<TablesVo> tables = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			tables = new ArrayList<TablesVo>();
			try {
				connection = ADSConnectionPool.getConnection();
				if(b_rootTableCheck) {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyenvid");
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyenvid");
				}
				ps.setFetchSize(1000);
				ps.setInt(1, Integer.parseInt(envid));
				rs = ps.executeQuery();
				while (rs.next()) {
					TablesVo tablesVo = new TablesVo();
					tablesVo.setSystemId(rs.getString("SYSTEM_ID"));
					tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
					tablesVo.setEnvName(rs.getString("system_env_name"));
					tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
					tablesVo.setTableName(rs.getString("TABLE_NAME"));
					tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
					tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
					tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
					tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
					tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
					tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
					tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
					tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
					tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					tablesVo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
					tablesVo.setType(rs.getString("TYPE"));
					tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
					tablesVo.setStmId(rs.getString("STM_ID"));
					tablesVo.setSce_id(rs.getString("SCE_ID"));
					tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
					tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
					tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
					tables.add(tablesVo);
				}
			} catch (SQLException es) {
				logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envid), es);
				// SQL errors are logged with the id stripped of line breaks and then rethrown as
				// DaoException, unlike loadEnvTables, which returns a partial result.
				throw new DaoException("Exception Occured during Method retrieveTables " + envid);
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return tables;
		} catch (Throwable undeclared) {
			// rethrows checked exceptions without declaring them
			throw rethrowUnchecked(undeclared);
		}
	}

	// Loads the tables of an environment as JSON objects.
	public static JSONArray loadEnvTables(String envId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray resultArray = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.loadenvtables");
			ps.setFetchSize(1000);
			ps.setInt(1, Integer.parseInt(envId));
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject jsonObj = new JSONObject();
				// The numeric ids are sent as strings while hasChilds is sent as a boolean, so
				// JSON consumers must read those keys with those types.
				jsonObj.put("systemId", String.valueOf(rs.getInt("SYSTEM_ID")));
				jsonObj.put("tableType", rs.getString("TYPE"));
				jsonObj.put("envId", rs.getString("SCE_ID"));
				jsonObj.put("sysEnvName", rs.getString("system_env_name"));
				jsonObj.put("sysName", rs.getString("SYSTEM_NAME"));
				jsonObj.put("id", String.valueOf(rs.getInt("STM_ID")));
				jsonObj.put("name", rs.getString("TABLE_NAME"));
				jsonObj.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
				jsonObj.put("hasChilds", rs.getBoolean("HasChilds"));
				jsonObj.put("objectType", "SM_TABLE");
				jsonObj.put("physicalTableName", rs.getString("PHYSICAL_TABLE_NAME"));
				jsonObj.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
				resultArray.put(jsonObj);
			}
		} catch (SQLException es) {
			logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envId), es);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return resultArray;
	}

}
