package com.security;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for renaming systems' tables and columns. When a name changes, it rewrites the
 * references held in mapping specifications. Each sync method either borrows the caller's
 * connection or takes one from the pool and releases it itself.
 */
public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private boolean initialized = false;

	/**
	 * Loads the indexes of a column or table, grouped by index id, each with its
	 * list of indexed columns.
	 * 
	 * @param objectId id of the column or table
	 * @param type     "SM_COLUMN" or "SM_TABLE"
	 * @return the indexes keyed by index id, or <code>null</code> for an unknown
	 *         type.
	 */
	public static JSONObject getColumnIndexes(int objectId, String type) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		JSONObject obj = new JSONObject();
		int sno = 0;
		try {
			con = ADSConnectionPool.getConnection();
			switch (type) {
			case "SM_COLUMN":
				ps = SqlQueryLoader.prepareStatement(con, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexes");
				break;
			case "SM_TABLE":
				ps = SqlQueryLoader.prepareStatement(con, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbytableid");
				break;
			default:
				// Returns before any statement is prepared. The pooled connection taken above is
				// still released by the finally block.
				return null;
			}

			ps.setInt(1, objectId);

			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject json1 = new JSONObject();
				// Each result row is one indexed column. The first row seen for an index id
				// creates its entry with the next sno. Later rows for the same id only append to
				// its columns array.
				if (!obj.has(String.valueOf(rs.getInt("ID")))) {
					JSONObject json2 = new JSONObject();
					json2.put("sno", ++sno);
					json2.put("indexId", rs.getInt("ID"));
					json2.put("indexName", rs.getString("NAME"));
					json2.put("type", rs.getString("TYPE"));
					json2.put("owner", rs.getString("OWNER"));
					json2.put("uniqueness", rs.getString("UNIQUENESS"));
					json2.put("columns", new JSONArray());
					// The first column of a new index always gets sno 1, because its columns array
					// is still empty.
					json1.put("sno", 1);
					obj.put(String.valueOf(rs.getInt("ID")), json2);
				} else {
					// The column's sno is its 1-based position within its index. Three columns
					// already present give sno 4.
					json1.put("sno", obj.getJSONObject(String.valueOf(rs.getInt("ID"))).getJSONArray("columns").length()
							+ 1);
				}
				json1.put("columnId", rs.getInt("STCM_ID"));
				json1.put("columnName", rs.getString("COLUMN_NAME"));
				json1.put("sortOrder", rs.getString("SORT_ORDER"));
				json1.put("ordinalPosition", rs.getInt("ORDINAL_POSITION"));
				obj.getJSONObject(String.valueOf(rs.getInt("ID"))).getJSONArray("columns").put(json1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getColumnIndexesWithIds method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return obj;
	}

	/**
	 * Renames a column in the source and target mapping specifications. The new path replaces the
	 * last segment of the stored xpath with the new column name, using the separator that fits the
	 * database type.
	 */
	@SneakyThrows
	public static RequestStatus syncColumnName(TableColumnVo vo, String oldName, Connection con,
			boolean isSpAvailable) {
		PreparedStatement ps = null;
		RequestStatus status = new RequestStatus<>();
		String xpath = "";
		String xpathV = vo.getXpath();
		String dataBaseType = vo.getDatabaseType();
		Timestamp dateTime = CommonDao.getDateTime();
		if (!ApplicationUtil.isNullOrEmpty(xpathV) && !ApplicationUtil.isNullOrEmpty(dataBaseType)) {
			// An XSD attribute path such as "a/b/@old" becomes "a/b/@new". If xpathV lacks the
			// separator, lastIndexOf returns -1 and substring throws.
			if ("XSD".equalsIgnoreCase(dataBaseType) && "ENTITY_ATTRIBUTE".equalsIgnoreCase(vo.getType()))
				xpath = String.join("/@", xpathV.substring(0, xpathV.lastIndexOf("/@")), vo.getColumnName());
			else if ("XSD".equalsIgnoreCase(dataBaseType) && "ENTITY_ELEMENT".equalsIgnoreCase(vo.getType()))
				xpath = String.join("/", xpathV.substring(0, xpathV.lastIndexOf("/")), vo.getColumnName());
			else if ("JSON".equalsIgnoreCase(dataBaseType))
				xpath = String.join(".", xpathV.substring(0, xpathV.lastIndexOf('.')), vo.getColumnName());
			else if ("XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)
					|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType)
					|| "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
				xpath = String.join("/", xpathV.substring(0, xpathV.lastIndexOf('/')), vo.getColumnName());
		}
		// Nothing is updated when oldName is null or equals the new name. The status then stays
		// unsuccessful and no cache refresh happens.
		if (oldName != null && !oldName.equals(vo.getColumnName())) {
			String[] keys = { "com.ads.systemmanagercolumn.updatemappingspecsrccolumns",
					"com.ads.systemmanagercolumn.updatemappingspectgtcolumns" };
			for (String key : keys) {
				logger.info(String.format("Syncing Column Name (%s -> %s ) running... %s", oldName, vo.getColumnName(), key));
				Instant instant = Instant.now();
				try {
					// A connection is only borrowed when isSpAvailable is true and con is
					// non-null. Otherwise one is taken from the pool, and isSpAvailable is cleared
					// so the finally block releases it. On the second key a released pooled
					// connection is replaced, because isSpAvailable is now false.
					if (!isSpAvailable || con == null) {
						con = ADSConnectionPool.getConnection();
						isSpAvailable = false;
					}
					ps = SqlQueryLoader.prepareStatement(con, key);
					ps.setString(1, vo.getSystemName());
					ps.setString(2, vo.getSysEnvName());
					ps.setString(3, vo.getTableName());
					ps.setString(4, oldName);
					ps.setString(5, " ");
					ps.setString(6, xpathV);
					// 1 tells the statement to match on the stored xpath, and is set only for
					// hierarchical types that have an xpath. 0 means matching by name alone.
					int b = ("JSON".equalsIgnoreCase(dataBaseType) || "XSD".equalsIgnoreCase(dataBaseType)
							|| "XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType) || "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
							&& !ApplicationUtil.isNullOrEmpty(xpathV) ? 1 : 0;
					ps.setInt(7, b);
					ps.setString(8, vo.getColumnName());
					ps.setString(9, xpath);
					ps.setTimestamp(10, dateTime);
					int x = ps.executeUpdate();
					// Success means at least one key updated a row. A later key that matches
					// nothing does not reset it.
					if (x > 0)
						status.setRequestSuccess(true);
				} catch (SQLException e) {
					logger.info("Exception occured with key: " + key);
					logger.error("Exception Occured during Method updateMappingSpecification ", e);
					status.setRequestSuccess(false);
					status.setStatusMessage(e.getMessage());
					// The exception propagates unchecked because of @SneakyThrows. The status set
					// above is therefore never returned on failure.
					throw e;
				} finally {
					ADSConnectionPool.release(ps);
					if (!isSpAvailable) {	
						ADSConnectionPool.release(con);
					}
				}
				logger.info(String.format("Syncing Table Name (%s -> %s ) done for %s in %s", oldName, vo.getColumnName(), key, Duration.between(instant, Instant.now()).toSeconds()));
			}
		}
		// The application cache is refreshed only when some mapping row actually changed.
		if (status.isRequestSuccess())
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		return status;
	}

	/**
	 * Table counterpart of syncColumnName. After updating table names, hierarchical types also get
	 * xpath prefixes rewritten for every mapping that sits below the renamed table.
	 */
	@SneakyThrows
	public final RequestStatus syncTableName(TablesVo vo, String oldName, Connection con, boolean isSpAvailable) {
		PreparedStatement ps = null;
		RequestStatus status = new RequestStatus<>();
		String xpathValue = "";
		String dataBaseType = vo.getDataBaseType();
		String xpath = vo.getXpath();
		if (!ApplicationUtil.isNullOrEmpty(xpath) && !ApplicationUtil.isNullOrEmpty(dataBaseType)) {
			// A JSON path such as "root.old" becomes "root.new". The other hierarchical types use
			// "/" in the same way.
			if ("JSON".equalsIgnoreCase(dataBaseType))
				xpathValue = String.join(".", xpath.substring(0, xpath.lastIndexOf('.')), vo.getTableName());
			else if ("XSD".equalsIgnoreCase(dataBaseType) || "XMI".equalsIgnoreCase(dataBaseType)
					|| "Hortonworks".equalsIgnoreCase(dataBaseType) || "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType)
					|| "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
				xpathValue = String.join("/", xpath.substring(0, xpath.lastIndexOf('/')), vo.getTableName());
		}
		Timestamp dateTime = CommonDao.getDateTime();
		if (oldName != null && !oldName.equals(vo.getTableName())) {
			String[] keys = { "com.ads.systemmanagertable.updatemappingspecsrctables",
					"com.ads.systemmanagertable.updatemappingspectgttables" };
			for (String key : keys) {
				logger.info(String.format("Syncing Table Name (%s -> %s ) running... %s", oldName, vo.getTableName(), key));
				Instant instant = Instant.now();
				if (!isSpAvailable || con == null) {
					con = ADSConnectionPool.getConnection();
					isSpAvailable = false;
				}
				try {
					ps = SqlQueryLoader.prepareStatement(con, key);
					ps.setString(1, vo.getSystemName());
					ps.setString(2, vo.getEnvName());
					ps.setString(3, oldName);
					ps.setString(4, " ");
					ps.setString(5, xpath);
					int b = ("JSON".equalsIgnoreCase(dataBaseType) || "XSD".equalsIgnoreCase(dataBaseType)
							|| "XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType) || "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
							&& !ApplicationUtil.isNullOrEmpty(xpath) ? 1 : 0;
					ps.setInt(6, b);
					ps.setString(7, vo.getTableName());
					ps.setString(8, xpathValue);
					// Parameters 9 and 10 both receive the same timestamp.
					ps.setTimestamp(9, dateTime);
					ps.setTimestamp(10, dateTime);
					int x = ps.executeUpdate();
					if (x > 0)
						status.setRequestSuccess(true);
				} catch (SQLException e) {
					logger.info("Exception occured with key: " + key);
					logger.error("Exception Occured during Method updateMappingSpecification ", e);
					status.setRequestSuccess(false);
					status.setStatusMessage(e.getMessage());
					throw e;
				} finally {
					ADSConnectionPool.release(ps);
					if (!isSpAvailable) {
						ADSConnectionPool.release(con);
					}
				}
				logger.info(String.format("Syncing Table Name (%s -> %s ) done for %s in %s", oldName, vo.getTableName(), key, Duration.between(instant, Instant.now()).toSeconds()));
			}
			// The connection may already have been released by the loop above when it was pooled.
			// updateXpathMappings then takes a fresh one, because it sees isSpAvailable as false.
			if (("JSON".equalsIgnoreCase(dataBaseType) || "XSD".equalsIgnoreCase(dataBaseType)
					|| "XMI".equalsIgnoreCase(dataBaseType) || "Hortonworks".equalsIgnoreCase(dataBaseType)|| "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType) || "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType))
					&& !ApplicationUtil.isNullOrEmpty(xpath))
				updateXpathMappings(vo, xpathValue, con, isSpAvailable);
		}
		if (status.isRequestSuccess())
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		return status;
	}

	/**
	 * Builds a JSON map from each old entity uid to its old and new uid and table names, for
	 * mappings that reference oldName. The first key reads source uids and the second reads target
	 * uids. A duplicate uid is overwritten by the target entry.
	 */
	@SneakyThrows
	public static String getEntityUidsForUpdateKeyValues(TablesVo vo, String oldName, Connection con,
			boolean isSpAvailable) {
		PreparedStatement ps = null;
		String result = "";
		HashMap<String, HashMap<String, String>> finalMap = new HashMap<>();
		int count = 0;
		ObjectMapper mapper = new ObjectMapper();
		if (oldName != null && !oldName.equals(vo.getTableName())) {
			String[] keys = { "com.ads.systemmanagertable.getmappingspecsrcentityuids",
					"com.ads.systemmanagertable.getmappingspectgtentityuids" };
			for (String key : keys) {
				if (!isSpAvailable || con == null) {
					con = ADSConnectionPool.getConnection();
					isSpAvailable = false;
				}
				try {
					ps = SqlQueryLoader.prepareStatement(con, key);
					ps.setString(1, " ");
					ps.setString(2, vo.getSystemName());
					ps.setString(3, vo.getEnvName());
					ps.setString(4, oldName);
					ps.setString(5, " ");
					ps.setString(6, "");
					ps.setInt(7, 0);
					// rs is not passed to release here.
					ResultSet rs = ps.executeQuery();
					count++;
					// count is 1 for the source key and 2 for the target key. This selects which
					// uid column to read.
					if (count > 1) {
						while (rs.next()) {
							String tgtEntityUid = rs.getString("Tgt_Entity_UID");
							// A cell can hold several uids separated by newlines. Each one becomes
							// its own entry.
							if (tgtEntityUid.contains("\n")) {
								String[] tgtEntityUidList = tgtEntityUid.split("\n");
								for (int i = 0; i < tgtEntityUidList.length; i++) {
									HashMap<String, String> internalMap = new HashMap<>();
									internalMap.put("OldEntityUid", tgtEntityUidList[i]);
									internalMap.put("OldTableName", oldName);
									// Only a uid equal to the old table name is renamed. Other
									// uids map to themselves.
									if (oldName.equals(tgtEntityUidList[i]))
										internalMap.put("NewEntityUid", vo.getTableName());
									else 
										internalMap.put("NewEntityUid", tgtEntityUidList[i]);
									internalMap.put("NewTableName", vo.getTableName());
									finalMap.put(tgtEntityUidList[i], internalMap);
								}
							} else {
								HashMap<String, String> internalMap = new HashMap<>();
								internalMap.put("OldEntityUid", tgtEntityUid);
								internalMap.put("OldTableName", oldName);
								if (oldName.equals(tgtEntityUid))
									internalMap.put("NewEntityUid", vo.getTableName());
								else 
									internalMap.put("NewEntityUid", tgtEntityUid);
								internalMap.put("NewTableName", vo.getTableName());
								finalMap.put(tgtEntityUid, internalMap);
							}
						}
					} else {
						while (rs.next()) {
							String srcEntityUid = rs.getString("Src_Entity_UID");
							if (srcEntityUid.contains("\n")) {
								String[] srcEntityUidList = srcEntityUid.split("\n");
								for (int i = 0; i < srcEntityUidList.length; i++) {
									HashMap<String, String> internalMap = new HashMap<>();
									internalMap.put("OldEntityUid", srcEntityUidList[i]);
									internalMap.put("OldTableName", oldName);
									if (oldName.equals(srcEntityUidList[i]))
										internalMap.put("NewEntityUid", vo.getTableName());
									else 
										internalMap.put("NewEntityUid", srcEntityUidList[i]);
									internalMap.put("NewTableName", vo.getTableName());
									finalMap.put(srcEntityUidList[i], internalMap);
								}
							} else {
								HashMap<String, String> internalMap = new HashMap<>();
								internalMap.put("OldEntityUid", srcEntityUid);
								internalMap.put("OldTableName", oldName);
								if (oldName.equals(srcEntityUid))
									internalMap.put("NewEntityUid", vo.getTableName());
								else 
									internalMap.put("NewEntityUid", srcEntityUid);
								internalMap.put("NewTableName", vo.getTableName());
								finalMap.put(srcEntityUid, internalMap);
							}
						}
					}
					// The result is rewritten after each key, so it holds the combined source and
					// target map. If the second key fails, the result keeps the first key's
					// output.
					result = mapper.writeValueAsString(finalMap);
				} catch (SQLException e) {
					logger.error("Exception Occured during getEntityUidsForUpdateKeyValues method" + e.getMessage(), e);
				} finally {
					ADSConnectionPool.release(ps);
					if (!isSpAvailable) {
						ADSConnectionPool.release(con);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Rewrites the xpath prefixes of mappings under the renamed table. Appending the separator
	 * keeps "root.a" from also matching "root.ab". tableName here is the new full xpath, not a
	 * bare name.
	 */
	@SneakyThrows
	private RequestStatus updateXpathMappings(TablesVo vo, String tableName, Connection con, boolean isSpAvailable) {
		PreparedStatement ps = null;
		RequestStatus status = new RequestStatus<>();
		String dataBaseType = vo.getDataBaseType();
		String xpath = vo.getXpath();
		String xpathFilterSrc = xpath;
		String xpathFilterTgt = tableName;
		if ("JSON".equalsIgnoreCase(dataBaseType)) {
			xpathFilterSrc = xpath.concat(".");
			xpathFilterTgt = tableName.concat(".");
		} else if ("XSD".equalsIgnoreCase(dataBaseType) || "XMI".equalsIgnoreCase(dataBaseType)
				|| "Hortonworks".equalsIgnoreCase(dataBaseType) || "Cloudera".equalsIgnoreCase(dataBaseType) || "MapR".equalsIgnoreCase(dataBaseType)
				|| "Databricks".equalsIgnoreCase(dataBaseType) || "BigQuery".equalsIgnoreCase(dataBaseType)) {
			xpathFilterSrc = xpath.concat("/");
			xpathFilterTgt = tableName.concat("/");
		}

		String[] sqlList = { "com.ads.systemmanagertable.updatemappingspectgttablesxpath",
				"com.ads.systemmanagertable.updatemappingspecsrctablesxpath" };
		Timestamp dateTime = CommonDao.getDateTime();
		for (String sql : sqlList) {
			if (!isSpAvailable || con == null) {
				con = ADSConnectionPool.getConnection();
				isSpAvailable = false;
			}
			try {
				ps = SqlQueryLoader.prepareStatement(con, sql);
				ps.setString(1, vo.getSystemName());
				ps.setString(2, vo.getEnvName());
				ps.setString(3, " ");
				ps.setString(4, xpathFilterSrc);
				ps.setInt(5, 1);
				// The two branches bind the same values in different parameter orders. Which order
				// is used depends on the initialized field, which is false unless it is set
				// elsewhere.
				if (initialized) {
					ps.setString(6, vo.getSystemName());
					ps.setString(7, vo.getEnvName());
					ps.setString(8, " ");
					ps.setString(9, xpathFilterSrc);
					ps.setInt(10, 1);
					ps.setString(11, xpathFilterTgt);
					ps.setTimestamp(12, dateTime);
				}else { 
					ps.setString(6, xpathFilterTgt);
					ps.setTimestamp(7, dateTime);
					ps.setString(8, vo.getSystemName());
					ps.setString(9, vo.getEnvName());
					ps.setString(10, " ");
					ps.setString(11, xpathFilterSrc);
					ps.setInt(12, 1);
				}
				int x = ps.executeUpdate();
				if (x > 0)
					status.setRequestSuccess(true);
			} catch (SQLException e) {
				logger.info("Exception occured with key: " + sql);
				logger.error("Exception Occured during Method updateMappingSpecification ", e);
				status.setRequestSuccess(false);
				status.setStatusMessage(e.getMessage());
				throw e;
			} finally {
				ADSConnectionPool.release(ps);
				if (!isSpAvailable) {
					ADSConnectionPool.release(con);
				}
			}
		}
		if (status.isRequestSuccess())
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		return status;
	}

	/**
	 * Calls the stored procedure that deletes technical properties for the given environment and
	 * table. The status starts as successful and is only changed by a failure, which is also
	 * rethrown.
	 */
	@SneakyThrows
	public static RequestStatus deleteTechnicalProps(String envName, String tableName, Connection con,
			boolean isSpAvailable) {
		CallableStatement cs = null;
		RequestStatus status = new RequestStatus<>(true);
		if (!isSpAvailable || con == null) {
			con = ADSConnectionPool.getConnection();
			isSpAvailable = false;
		}
		try {
			cs = SqlQueryLoader.prepareCall(con, "com.ads.systemmanagertable.deletetechnicalpropforenvi");
			cs.setString(1, envName);
			cs.setString(2, tableName);
			cs.execute();
		} catch (SQLException e) {
			logger.error("Exception Occured during Method procedureTodeleteTechProp ", e);
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			throw e;
		} finally {
			ADSConnectionPool.release(cs);
			if (!isSpAvailable) {
				ADSConnectionPool.release(con);
			}
		}

		return status;
	}
}
