package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.CryptoLibrary;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private boolean initialized = false;
	
	/**
	 * Groups environment ids by their system id. Any environment id the query does not return ends
	 * up under key 0. On an SQLException the error is logged and the partially filled map is
	 * returned without the key 0 entry.
	 */
	public static Map<Integer, List<Integer>> getSystemIdsOfEnvironmentIds(List<Integer> environmentIds) {
		Map<Integer, List<Integer>> mappingsMap = new HashMap<>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentinfoforenvironmnetids");
			// Ids are sent in chunks of 400 as one comma-joined string per execution, and results
			// from all chunks accumulate into the same map.
			List<List<Integer>> partitions = Lists.partition(environmentIds, 400);
			for (List<Integer> partition : partitions) {
				preparedStatement.setString(1, StringUtils.join(partition, ","));
				// Each execution replaces the previous result set, and only the last one is
				// released in the finally block.
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int systemId = resultSet.getInt("SYSTEM_ID");
					List<Integer> sceIds = mappingsMap.get(systemId);
					if (sceIds == null) {
						sceIds = new ArrayList<>();
						mappingsMap.put(systemId, sceIds);
					}
					sceIds.add(resultSet.getInt("SCE_ID"));
				}
			}
			addUnassignedIds(mappingsMap, environmentIds);
		} catch (SQLException e) {
			logger.error("Exception Occured at getSystemIdOfEnvironmnetIds method ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return mappingsMap;
	}
	
	/**
	 * Groups table ids by environment id, with unmatched table ids under key 0. Its partitioning
	 * and error behaviour are the same as getSystemIdsOfEnvironmentIds.
	 */
	public static Map<Integer, List<Integer>> getEnvironmentIdsOfTableIds(List<Integer> tableIds) {
		Map<Integer, List<Integer>> mappingsMap = new HashMap<>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettableinfofortableids");
			List<List<Integer>> partitions = Lists.partition(tableIds, 400);
			for (List<Integer> partition : partitions) {
				preparedStatement.setString(1, StringUtils.join(partition, ","));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int environmentId = resultSet.getInt("SCE_ID");
					List<Integer> stmIds = mappingsMap.get(environmentId);
					if (stmIds == null) {
						stmIds = new ArrayList<>();
						mappingsMap.put(environmentId, stmIds);
					}
					stmIds.add(resultSet.getInt("STM_ID"));
				}
			}
			addUnassignedIds(mappingsMap, tableIds);
		} catch (SQLException e) {
			logger.error("Exception Occured at getEnvironmentIdOfTableIds method ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return mappingsMap;
	}
	
	/**
	 * Groups column ids by environment id, with unmatched column ids under key 0. Its partitioning
	 * and error behaviour are the same as getSystemIdsOfEnvironmentIds.
	 */
	public static Map<Integer, List<Integer>> getEnvironmentIdsOfColumnIds(List<Integer> columnIds) {
		Map<Integer, List<Integer>> mappingsMap = new HashMap<>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumninfoforcolumnids");
			List<List<Integer>> partitions = Lists.partition(columnIds, 400);
			for (List<Integer> partition : partitions) {
				preparedStatement.setString(1, StringUtils.join(partition, ","));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int environmentId = resultSet.getInt("SCE_ID");
					List<Integer> stcmIds = mappingsMap.get(environmentId);
					if (stcmIds == null) {
						stcmIds = new ArrayList<>();
						mappingsMap.put(environmentId, stcmIds);
					}
					stcmIds.add(resultSet.getInt("STCM_ID"));
				}
			}
			addUnassignedIds(mappingsMap, columnIds);
		} catch (SQLException e) {
			logger.error("Exception Occured at getEnvironmentIdOfTableIds method ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return mappingsMap;
	}
	
	// Puts the ids that are not mapped to any key under key 0
	private static void addUnassignedIds(Map<Integer, List<Integer>> mappingsMap, List<Integer> allIds) {
		// Collects every id that appears in any mapping, so that ids the query returned nothing
		// for can be collected under key 0.
		List<Integer> assignedIds = mappingsMap.values().stream().flatMap(Collection::stream).distinct().collect(Collectors.toList());
		// If nothing was mapped, every input id counts as unassigned and the caller's list itself
		// is stored under key 0. The contains check is linear, so the cost grows with the number
		// of assigned ids times the number of input ids.
		List<Integer> unassignedIds = assignedIds.isEmpty() ? allIds : allIds.stream().filter(id -> !assignedIds.contains(id)).collect(Collectors.toList());
		// Key 0 is always present after this call, even if it holds an empty list, and it replaces
		// any mapping a query returned for id 0.
		mappingsMap.put(0, unassignedIds);
	}
	
	// Binds the system id, the paging bounds and the search values in the order they appear in the query
	private static void bindSearchQuery(PreparedStatement preparedStatement, String query, String systemId, Long start, Long length, List<String> searchValues) throws SQLException {
		// The index is taken from the unreplaced query, so the caller must pass the query text
		// before the marker is substituted.
		int criteriaIndex = query.indexOf("%SEARCHCRITERIA%");
		// When the marker is absent, all three fixed parameters count as leading, so nothing is
		// shifted and the search values are never bound.
		int leading = criteriaIndex < 0 ? 3 : StringUtils.countMatches(query.substring(0, criteriaIndex), "?");
		int shift = criteriaIndex < 0 ? 0 : searchValues.size();
		preparedStatement.setString(1 > leading ? 1 + shift : 1, systemId);
		preparedStatement.setLong(2 > leading ? 2 + shift : 2, start);
		// The upper paging bound is exclusive of nothing here: it is start + length, so start = 0
		// and length = 50 binds 0 and 50.
		preparedStatement.setLong(3 > leading ? 3 + shift : 3, start + length);
		for (int i = 0; i < shift; i++) {
			preparedStatement.setString(leading + 1 + i, searchValues.get(i));
		}
	}
	
	/**
	 * Stores the OAuth JSON encrypted against the environment. The statement with the username
	 * column is chosen only when the JSON has a "username" key, and that choice moves every later
	 * parameter index by one. This method returns false when no row changes or when any exception
	 * occurs, including a non-numeric envId or invalid JSON.
	 */
	public static boolean updateOAuthCredentialsByEnvId(String envId, String oAuthJson) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		JSONObject oAuthObj = new JSONObject(oAuthJson);
		try {
			connection = ADSConnectionPool.getConnection();
			int i = 0;
			if (oAuthObj.has("username")) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.updateoauthcredentialsbyenvidwithusername");
				preparedStatement.setString(++i, oAuthObj.getString("username"));
			} else
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.updateoauthcredentialsbyenvid");
			// This column receives an encrypted fixed mask, while the full JSON goes into the
			// following column.
			preparedStatement.setString(++i, cryptoLibrary.encrypt("*****"));
			preparedStatement.setString(++i, cryptoLibrary.encrypt(oAuthJson));
			preparedStatement.setInt(++i, Integer.parseInt(envId));
			int rows = preparedStatement.executeUpdate();
			if (rows > 0) {
				OAuthCredentials.logMessage("OAuth JSON Saved into Database", oAuthJson, true, true);
				return true;
			}

			OAuthCredentials.logMessage("OAuth JSON Failed to Save into Database", oAuthJson, true, true);
		} catch (Exception ex) {
			logger.error("OAUTH ERROR : updateOAuthCredentialsByEnvId", ex);
			return false;
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}

		return false;
	}
	
	/**
	 * Returns the decrypted credentials JSON for the environment. It returns null when there is no
	 * row, or when parsing, the query or decryption fails.
	 */
	public static JSONObject getOAuthCredentialsByEnvId(String envId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.getoauthcredentialsbyenvid");
			preparedStatement.setInt(1, Integer.parseInt(envId));
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
				return new JSONObject(cryptoLibrary.decrypt(resultSet.getString("OAUTH_CREDENTIALS")));
		} catch (Exception ex) {
			logger.error("OAUTH ERROR : getOAuthCredentialsByEnvId", ex);
			return null;
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return null;
	}
	
	/**
	 * Returns one page of deleted tables for a grid. total_count comes from the TOTAL_COUNT column
	 * of the last row and is 0 when the page is empty. Any failure is logged and returns an empty
	 * object.
	 */
	public static JSONObject getDeletedTables(String systemId, Long start, Long length, String searchCriteria) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject jsonResponse = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			Map<String, Object> jsonValues = new HashMap<>();
			String searchFilter = "";
			String query = "";
			String criteria = "";
			List<String> searchValues = new ArrayList<>();
			// Only the schemaName, tableName and tableDefinition keys add filters, matched
			// case-insensitively, and each one adds one "?" with its value wrapped in % signs. The
			// order of searchValues follows map iteration and must match the order of the clauses
			// appended to criteria. A non-string value makes the cast throw.
			if (StringUtils.isNotEmpty(searchCriteria)) {
				ObjectMapper mapper = new ObjectMapper();
				jsonValues = mapper.readValue(searchCriteria, Map.class);
				Iterator<Map.Entry<String, Object>> itr = jsonValues.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> entry = itr.next();
					if (entry.getKey().equalsIgnoreCase("schemaName")) {
						criteria = criteria + " and UPPER(STM.SCHEMA_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("tableName")) {
						criteria = criteria + " and UPPER(STM.TABLE_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("tableDefinition")) {
						criteria = criteria + " and UPPER(STM.TABLE_DEF) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
				}
				searchFilter = criteria;
			}
			query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdeletedtables");
			preparedStatement = connection.prepareStatement(query.replace("%SEARCHCRITERIA%", searchFilter));
			bindSearchQuery(preparedStatement, query, systemId, start, length, searchValues);
			resultSet = preparedStatement.executeQuery();
			int count = 1;
			long totalCount = 0;
			while (resultSet.next()) {
				JSONObject jsonObject = new JSONObject();
				totalCount = resultSet.getLong("TOTAL_COUNT");
				jsonObject.put("sNo", resultSet.getString("ROW_INDEX"));
				jsonObject.put("tableName", resultSet.getString("TABLE_NAME"));
				jsonObject.put("schemaName", resultSet.getString("SCHEMA_NAME"));
				jsonObject.put("tableDefinition", resultSet.getString("TABLE_DEF"));
				jsonObject.put("xPath", resultSet.getString("DECLARATION_PATH"));
				jsonObject.put("stm_id", resultSet.getString("STM_ID"));
				JSONObject rowObject = new JSONObject();
				// Row ids continue from start, so start = 100 numbers the rows 101, 102 and so on.
				rowObject.put("id", start + count);
				rowObject.put("data", jsonObject);
				jsonArray.put(rowObject);
				count++;
			}
			jsonResponse.put("rows", jsonArray);
			jsonResponse.put("total_count", totalCount);
			jsonResponse.put("pos", start);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getDeletedTables ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return jsonResponse;
	}
	
	/**
	 * Returns one page of deleted columns, the same way getDeletedTables does, with the columnName
	 * and columnDefinition filters added.
	 */
	public static JSONObject getDeletedColumns(String systemId, Long start, Long length, String searchCriteria) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject jsonResponse = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			Map<String, Object> jsonValues = new HashMap<>();
			String searchFilter = "";
			String query = "";
			String criteria = "";
			List<String> searchValues = new ArrayList<>();
			if (StringUtils.isNotEmpty(searchCriteria)) {
				ObjectMapper mapper = new ObjectMapper();
				jsonValues = mapper.readValue(searchCriteria, Map.class);
				Iterator<Map.Entry<String, Object>> itr = jsonValues.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, Object> entry = itr.next();
					if (entry.getKey().equalsIgnoreCase("schemaName")) {
						criteria = criteria + " and UPPER(STCM.SCHEMA_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("tableName")) {
						criteria = criteria + " and UPPER(STCM.TABLE_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("columnName")) {
						criteria = criteria + " and UPPER(STCM.COLUMN_NAME) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
					if (entry.getKey().equalsIgnoreCase("columnDefinition")) {
						criteria = criteria + " and UPPER(STCM.COL_DEF) LIKE ?";
						searchValues.add("%" + (String) entry.getValue() + "%");
					}
				}
				searchFilter = criteria;
			}
			query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdeletedcolumns");
			preparedStatement = connection.prepareStatement(query.replace("%SEARCHCRITERIA%", searchFilter));
			bindSearchQuery(preparedStatement, query, systemId, start, length, searchValues);
			resultSet = preparedStatement.executeQuery();
			int count = 1;
			long totalCount = 0;
			while (resultSet.next()) {
				JSONObject jsonObject = new JSONObject();
				totalCount = resultSet.getLong("TOTAL_COUNT");
				jsonObject.put("sNo", resultSet.getString("ROW_INDEX"));
				jsonObject.put("tableName", resultSet.getString("TABLE_NAME"));
				jsonObject.put("columnName", resultSet.getString("COLUMN_NAME"));
				jsonObject.put("schemaName", resultSet.getString("SCHEMA_NAME"));
				jsonObject.put("columnDefinition", resultSet.getString("COL_DEF"));
				jsonObject.put("xPath", resultSet.getString("DECLARATION_PATH"));
				jsonObject.put("stcm_id", resultSet.getString("STCM_ID"));
				jsonObject.put("stm_id", resultSet.getString("STM_ID"));
				jsonObject.put("validTable", resultSet.getString("TABLE_VALID"));
				JSONObject rowObject = new JSONObject();
				rowObject.put("id", start + count);
				rowObject.put("data", jsonObject);
				jsonArray.put(rowObject);
				count++;
			}
			jsonResponse.put("rows", jsonArray);
			jsonResponse.put("total_count", totalCount);
			jsonResponse.put("pos", start);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getDeletedColumns ", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return jsonResponse;
	}
	
	/**
	 * Restores in one of three modes. If selectedAll is non-empty, exactly those ids are restored.
	 * Otherwise, if selectedIds is non-empty, the "notin" query runs with systemId and
	 * selectedIds. Otherwise everything for systemId is restored. Success means that at least one
	 * row was updated.
	 */
	public static RequestStatus restoreSelectedData(String systemId, String objectType, List<String> selectedAll, List<String> selectedIds) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean isTable = objectType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID);
		try {
			connection = ADSConnectionPool.getConnection();
			if (!selectedAll.isEmpty()) {
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddata")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndata");
				preparedStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
			} else if (!selectedIds.isEmpty()) {
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddatanotin")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndatanotin");
				preparedStatement.setString(1, systemId);
				preparedStatement.setString(2, StringUtils.join(selectedIds.iterator(), ","));
			} else {
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselecteddatabyenvid")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndatabyenvid");
				preparedStatement.setString(1, systemId);
			}
			int updatedRows = preparedStatement.executeUpdate();
			if (updatedRows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during restoringSelectedData method", e);
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Restores the selected tables first, then their columns using the same three-mode choice.
	 * Columns are processed only if the table restore updated rows. For hierarchical vendor types,
	 * nested tables are then validated, and that result replaces the returned status.
	 */
	public final RequestStatus restoreSelectedTableData(String systemId, String objectType, List<String> selectedAll, List<String> selectedIds, String vendorType) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean isHierarchical = ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(vendorType);
		try {
			connection = ADSConnectionPool.getConnection();
			RequestStatus restoreStatus = restoreSelectedData(systemId, objectType, selectedAll, selectedIds);
			if (restoreStatus.isRequestSuccess()) {
				requestStatus.setRequestSuccess(true);
				List<String> tableIds;
				if (!selectedAll.isEmpty()) {
					tableIds = isHierarchical ? getNestedTableIds(StringUtils.join(selectedAll.iterator(), ","), false) : new ArrayList<>();
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringcolumnsbystmid");
					preparedStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
				} else if (!selectedIds.isEmpty()) {
					tableIds = isHierarchical ? getNestedTableIds(StringUtils.join(selectedIds.iterator(), ","), false) : new ArrayList<>();
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringcolumnsbystmidnotin");
					preparedStatement.setString(1, systemId);
					preparedStatement.setString(2, StringUtils.join(selectedIds.iterator(), ","));
				} else {
					tableIds = isHierarchical ? getNestedTableIds(systemId, true) : new ArrayList<>();
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.restoringselectedcolumndatabyenvid");
					preparedStatement.setString(1, systemId);
				}
				int updatedRows = preparedStatement.executeUpdate();
				if (updatedRows > 0) {
					requestStatus.setRequestSuccess(true);
					if (!tableIds.isEmpty()) {
						// This overwrites the success flag set above, so the final outcome depends
						// on nested-table validation.
						requestStatus = validateNestedTables(tableIds);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during restoringSelectedTableData method", e);
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Deletes object properties before deleting rows. For tables, column properties are removed
	 * before table properties, and the columns are removed before the tables.
	 */
	public final RequestStatus deleteSelectedData(String systemId, String objectType, List<String> selectedAll, List<String> selectedIds) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement tableStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean isTable = objectType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID);
		try {
			connection = ADSConnectionPool.getConnection();
			// Invalid table-type ids for the system are fetched up front. The "delete all" branch
			// uses them both to delete properties and as the id list for the final statement.
			List<Integer> tablesIds = getInvalidObjectIds(objectType, Integer.parseInt(systemId), connection, true);
			if (!selectedAll.isEmpty()) {
				List<Integer> selectedIDs = new ArrayList<>();
				for (String selectedId : selectedAll) {
					selectedIDs.add(Integer.parseInt(selectedId));
				}
				if (isTable) {
					deleteObjectProperties(getColumnIdsByTableIds(selectedIDs), AMMObjectTypes.SM_COLUMN_ID, connection, true);
					deleteObjectProperties(selectedIDs, AMMObjectTypes.SM_TABLE_ID, connection, true);
					tableStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmids");
					tableStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
					tableStatement.executeUpdate();
				} else {
					deleteObjectProperties(selectedIDs, AMMObjectTypes.SM_COLUMN_ID, connection, true);
				}
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselecteddata")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndata");
				preparedStatement.setString(1, StringUtils.join(selectedAll.iterator(), ","));
			} else if (!selectedIds.isEmpty()) {
				if (isTable) {
					List<Integer> selectedIDs = new ArrayList<>();
					List<Integer> commonData = new ArrayList<>();
					for (String selectedId : selectedIds) {
						selectedIDs.add(Integer.parseInt(selectedId));
					}
					// In the "notin" mode, the invalid column ids whose values also appear in the
					// selected ids are excluded, and properties are deleted for the rest.
					List<Integer> columnIDs = getInvalidObjectIds(AMMObjectTypes.SM_COLUMN_ID, Integer.parseInt(systemId), connection, true);
					for (Integer columnId : columnIDs) {
						if (selectedIDs.contains(columnId)) {
							commonData.add(columnId);
						}
					}
					columnIDs.removeAll(commonData);
					deleteObjectProperties(columnIDs, AMMObjectTypes.SM_COLUMN_ID, connection, true);
					List<Integer> tableCommonData = new ArrayList<>();
					for (Integer tableId : tablesIds) {
						if (selectedIDs.contains(tableId)) {
							tableCommonData.add(tableId);
						}
					}
					// Likewise, selected table ids are kept and the properties of the remaining
					// invalid tables are deleted.
					tablesIds.removeAll(tableCommonData);
					deleteObjectProperties(tablesIds, AMMObjectTypes.SM_TABLE_ID, connection, true);
					tableStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmidsnotin");
					tableStatement.setString(1, StringUtils.join(selectedIds.iterator(), ","));
					tableStatement.executeUpdate();
				}
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselecteddatanotin")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatanotin");
				preparedStatement.setString(1, StringUtils.join(selectedIds.iterator(), ","));
			} else {
				if (isTable) {
					deleteObjectProperties(getInvalidObjectIds(objectType, Integer.parseInt(systemId), connection, true), AMMObjectTypes.SM_COLUMN_ID, connection, true);
					deleteObjectProperties(tablesIds, AMMObjectTypes.SM_TABLE_ID, connection, true);
					tableStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndatabystmids");
					tableStatement.setString(1, StringUtils.join(tablesIds.iterator(), ","));
					tableStatement.executeUpdate();
				}
				preparedStatement = (isTable) ? SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselecteddata")
						: SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.deletingselectedcolumndata");
				preparedStatement.setString(1, StringUtils.join(tablesIds.iterator(), ","));
			}
			int updatedRows = preparedStatement.executeUpdate();
			if (updatedRows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during deletingSelectedData method", e);
		} finally {
			// The extra statement is released separately because only the main statement is
			// released together with the connection.
			ADSConnectionPool.release(tableStatement);
			ADSConnectionPool.release(preparedStatement, connection);
		}
		return requestStatus;
	}
}
