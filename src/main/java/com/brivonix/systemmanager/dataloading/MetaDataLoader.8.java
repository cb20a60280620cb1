package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.security.SqlQueryLoader;
import com.security.WorkflowNodeService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {

	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);
	private static final Timestamp timeStamp = new Timestamp(new java.util.Date().getTime());
	

	public static String getQueryInsertIntoSystemMetaDataTableColumn(Hashtable tableAttributes, String systemId,
			String systemEnv, String userId, List headers, int insertOrder) {
		boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
		StringBuilder query = new StringBuilder();
		String result = "";
		query.append("insert into SYSTEM_TABLE_COLUMNS_METADATA ");
		query.append("(");
		for (int i = 0; i < headers.size(); i++) {
			String currentHeader = (String) headers.get(i);
			if (currentHeader.equalsIgnoreCase("TABLE_DEF") || currentHeader.equalsIgnoreCase("TABLE_COMMENTS")
					|| currentHeader.equalsIgnoreCase("LOGICAL_TABLE_NAME")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION1")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION2")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION3")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION4")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION5")
					|| currentHeader.equalsIgnoreCase("TABLE_USED_IN_GAP_ANALYTSIS")
					|| currentHeader.equalsIgnoreCase("TABLE_CLASS") || currentHeader.equalsIgnoreCase("FILE_TYPE") 
					|| currentHeader.equalsIgnoreCase("TABLE_ALIAS")) {
				continue;
			}
			query.append(headers.get(i));
			query.append(",");
		}
		query.append(
				" SYSTEM_ID, SYSTEM_ENV_NAME, CREATED_DATETIME, LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME, CREATED_BY,VALID,INSERT_ORDER)"
						+ " values (");
		for (int i = 0; i < headers.size(); i++) {
			String currentHeader = ((String) headers.get(i));
			if (currentHeader.equalsIgnoreCase("TABLE_DEF") || currentHeader.equalsIgnoreCase("TABLE_COMMENTS")
					|| currentHeader.equalsIgnoreCase("LOGICAL_TABLE_NAME")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION1")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION2")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION3")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION4")
					|| currentHeader.equalsIgnoreCase("TABLE_USER_DEFINITION5")
					|| currentHeader.equalsIgnoreCase("TABLE_USED_IN_GAP_ANALYTSIS")
					|| currentHeader.equalsIgnoreCase("FILE_TYPE") || currentHeader.equalsIgnoreCase("TABLE_CLASS")
					|| currentHeader.equalsIgnoreCase("COLUMN_CLASS")
					|| currentHeader.equalsIgnoreCase("TABLE_ALIAS")) {
				continue;
			}
			query.append("?,");
		}
		query.append("?,?,?,?,?,?,1,?)");
		String[] splitedString = query.toString().split("\\?");

		try {
			int finalCount = 0;
			Map<Integer, String> replacement = new LinkedHashMap<Integer, String>();
			for (int i = 0; i < headers.size(); i++) {
				String currentHeader = ((String) headers.get(i));
				if (currentHeader.equalsIgnoreCase("TABLE_DEF") || currentHeader.equalsIgnoreCase("TABLE_COMMENTS")
						|| currentHeader.equalsIgnoreCase("LOGICAL_TABLE_NAME")) {
					if (!(currentHeader.equalsIgnoreCase("FILE_TYPE"))) {
						continue;
					}
				}

				// Table name and column name must not be empty
				String value = (String) tableAttributes.get((String) headers.get(i));

				if (headers.get(i).toString().equalsIgnoreCase("TABLE_NAME") && value.equalsIgnoreCase("")) {
					tableAttributes.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
					return result;
				} else if (headers.get(i).toString().equalsIgnoreCase("COLUMN_NAME") && value.equalsIgnoreCase("")) {
					tableAttributes.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
					return result;
				}
				// Flag columns are normalised: null and truthy values become Y, everything else N
				else if (currentHeader.equalsIgnoreCase("COL_IDENTITY_FLAG")
						|| currentHeader.equalsIgnoreCase("COL_NULLABLE_FLAG")
						|| currentHeader.equalsIgnoreCase("PRIMARY_KEY_FLAG")
						|| currentHeader.equalsIgnoreCase("NATURAL_KEY_FLAG")
						|| currentHeader.equalsIgnoreCase("FOREIGN_KEY_FLAG")
						|| currentHeader.equalsIgnoreCase("SDI_FLAG")
						|| currentHeader.equalsIgnoreCase("BUSINESS_KEY_FLAG")) {

					if (value == null || value.equalsIgnoreCase("NULL") || value.equalsIgnoreCase("TRUE")
							|| value.equalsIgnoreCase("1.0") || value.equalsIgnoreCase("Y")
							|| value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("1")
							|| value.equalsIgnoreCase("T")) {

						value = "Y";
					} else {
						value = "N";
					}
				}

				if (value != null)
					value = (isOracle ? "\'" : "N\'") + value.replaceAll("'", "''") + "'";
				if (currentHeader.equalsIgnoreCase("COL_DATATYPE")) {
					replacement.put(finalCount++, value);
				} else {
					if ("NULL".equalsIgnoreCase(value)) {
						value = "";
					}
					replacement.put(finalCount++, value);
				}
			} // for loop end

			replacement.put(finalCount++, String.valueOf(Integer.parseInt(systemId.trim())));
			replacement.put(finalCount++, (isOracle ? "\'" : "N\'") + systemEnv.replaceAll("'", "''") + "'");
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				replacement.put(finalCount++,
						"to_date(\'" + formatter.format(timeStamp) + "\','MM-DD-YYYY HH24:MI:SS')");
			} else {
				replacement.put(finalCount++, "'" + formatter.format(timeStamp) + "'");
			}

			replacement.put(finalCount++, (isOracle ? "\'" : "N\'") + userId.replaceAll("'", "''") + "'");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				replacement.put(finalCount++,
						"to_date(\'" + formatter.format(timeStamp) + "\','MM-DD-YYYY HH24:MI:SS')");
			} else {
				replacement.put(finalCount++, "'" + formatter.format(timeStamp) + "'");
			}

			replacement.put(finalCount++, (isOracle ? "\'" : "N\'") + userId.replaceAll("'", "''") + "'");
			replacement.put(finalCount, String.valueOf(insertOrder));

			StringBuilder finalResult = new StringBuilder();

			for (int i = 0; i < splitedString.length - 1; i++) {
				finalResult.append(splitedString[i]).append(replacement.get(i));
			}
			finalResult.append(splitedString[splitedString.length - 1]);

			result = finalResult.toString();
		} catch (Exception e) {
			logger.error("Exception Occured during getQueryInsertIntoSystemMetaDataTableColumn ", e);
			String remarks = (String) tableAttributes.get("REMARKS");
			if (remarks == null) {
				remarks = "";
			}
			tableAttributes.put("REMARKS", remarks + " " + e.getMessage());
		}

		return result;
	}

	public static boolean updateRInsertIntoSystemMetaData(List templateRowList, String systemId, String systemEnv,
			String userId, List headers, String fromMetadata) {
		long start = new Date().getTime();
		boolean status = false;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement updateTblStatement = null;
		HashMap systemTablesMap = new HashMap();
		try {
			conn = ADSConnectionPool.getConnection();
			preparedStatement = conn.prepareStatement(
					SqlQueryLoader.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidalltname")
							+ " AND valid = 1");
			preparedStatement.setInt(1, Integer.parseInt(systemId));
			preparedStatement.setString(2, systemEnv);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				String type = resultSet.getString("TYPE");
				if (type == null || "".equals(type) || "null".equals(type)) {
					type = "TABLE";
				}
				systemTablesMap.put(resultSet.getString("table_name"),
						resultSet.getString("STM_ID") + ":" + type);
			}

			updateTblStatement = conn.prepareStatement(
					DatabaseUtil.buildUpdateSystemEnvTableMetaDataQuery(headers));

			List stmIds = new ArrayList();
			for (int k = 0; k < templateRowList.size(); k++) {
				Hashtable metadataEntries = (Hashtable) templateRowList.get(k);
				String key = (String) metadataEntries.get("TABLE_NAME");
				if (systemTablesMap.get(key) != null && ((String) systemTablesMap.get(key)).contains(":")) {
					String[] idAndType = ((String) systemTablesMap.get(key)).split(":");
					String stmId = idAndType[0];
					metadataEntries.put("STM_ID", stmId);
					status = updateSystemEnvTableMetaData(metadataEntries, userId, idAndType[1], headers,
							updateTblStatement);
					if (!stmIds.contains(Integer.valueOf(stmId))) {
						stmIds.add(Integer.valueOf(stmId));
					}
					if (!status) {
						templateRowList.set(k, metadataEntries);
					}
					ADSConnectionPool.release(resultSet, preparedStatement);
				} else {
					if ("N".equalsIgnoreCase(fromMetadata)) {
						status = insertIntoSystemTableMetaData(metadataEntries, systemId, systemEnv, userId,
								headers, conn, true);
						if (!status) {
							templateRowList.set(k, metadataEntries);
						}
					}
				}

			}

			if (stmIds.size() > 0) {
				updateTblStatement.executeBatch();
				long end = new Date().getTime();
				System.out.println("Batch execute updateRInsertIntoSystemMetaData => : " + (end - start) / (long) 1000
						+ " " + "secs");
				long start1 = new Date().getTime();
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				workflowNodeService.performAction(stmIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
						WorkflowNode.ActionPerformed.UPDATED, conn, true);
				long end1 = new Date().getTime();
				System.out.println("Workflow update updateRInsertIntoSystemMetaData => : "
						+ (end1 - start1) / (long) 1000 + " " + "secs");
			}

			status = true;
		} catch (SQLException e) {
			logger.error("Exception Occured during updateRInsertIntoSystemMetaData ", e);
		} finally {
			ADSConnectionPool.release(updateTblStatement);
			ADSConnectionPool.release(resultSet, preparedStatement, conn);
		}

		return status;
	}


	public static boolean updateRInsertIntoSystemMetaDataTableColumns(List templateRowList, String systemId,
			String systemEnv, String userId,
			List headers, String fromMetadata) {
		long start = new Date().getTime();
		boolean status = false;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Statement updateTblStatement = null;
		Statement updateClStatement = null;
		Connection conn = null;
		try {

			conn = ADSConnectionPool.getConnection();
			preparedStatement = conn.prepareStatement(SqlQueryLoader
					.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblcolmetadata")
					+ " AND valid = 1");
			preparedStatement.setInt(1, Integer.parseInt(systemId));
			preparedStatement.setString(2, systemEnv);

			resultSet = preparedStatement.executeQuery();
			int updateCount = 0;
			List stcmIds = new LinkedList();
			ArrayList updateTblsList = new ArrayList();

			updateTblStatement = conn.createStatement();
			updateClStatement = conn.createStatement();

			HashMap mapTableColumn = new HashMap();
			for (int j = 0; j < templateRowList.size(); j++) {
				Hashtable metadataEntriesTemp = (Hashtable) templateRowList.get(j);
				String key = (String) metadataEntriesTemp.get("TABLE_NAME") + ":"
						+ (String) metadataEntriesTemp.get("COLUMN_NAME");
				mapTableColumn.put(key, metadataEntriesTemp);
			}

			while (resultSet.next() && mapTableColumn.size() > 0) {
				String key = resultSet.getString("TABLE_NAME") + ":" + resultSet.getString("COLUMN_NAME");
				if (mapTableColumn.containsKey(key)) {
					int stcmId = resultSet.getInt("STCM_ID");
					((Hashtable) mapTableColumn.get(key)).put("STCM_ID", "" + stcmId);
					stcmIds.add(stcmId);
					updateTblsList.add((Hashtable) mapTableColumn.get(key));
				}

			}
			String updateQuery = "";
			for (int k = 0; k < updateTblsList.size(); k++) {
				Hashtable metadataEntries = (Hashtable) updateTblsList.get(k);
				if (metadataEntries.containsKey("LOGICAL_COLUMN_NA")) {
					metadataEntries.put("LOGICAL_COLUMN_NAME", metadataEntries.get("LOGICAL_COLUMN_NA"));
					metadataEntries.remove("LOGICAL_COLUMN_NA");
				}
				updateQuery = updateSystemMetaDataTableColumn(metadataEntries, systemId, systemEnv, userId, headers);
				updateCount++;
				if (!updateQuery.isEmpty() && !"".equals(updateQuery)) {
					updateTblStatement.addBatch(updateQuery);

				} else {
					if ("N".equalsIgnoreCase(fromMetadata)) {
						status = insertIntoSystemMetaDataTableColumn(metadataEntries, systemId, systemEnv, userId,
								headers, k, conn, true);
						if (!status) {
							templateRowList.set(k, metadataEntries);
						}
					}
				}

			}

			if (updateCount > 0) {
				updateTblStatement.executeBatch();
				long end = new Date().getTime();
				System.out.println("Update Batch execute updateRInsertIntoSystemMetaDataTableColumns => : "
						+ (end - start) / (long) 1000 + " " + "secs");
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				workflowNodeService.performAction(stcmIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
						WorkflowNode.ActionPerformed.UPDATED, conn, true);
				long end1 = new Date().getTime();
				System.out.println("Workflow update updateRInsertIntoSystemMetaDataTableColumns => : "
						+ (end1 - start) / (long) 1000 + " " + "secs");
			}

			status = true;

		} catch (SQLException e) {
			logger.error("Exception Occured during updateRInsertIntoSystemMetaDataTableColumns", e);
		} finally {
			ADSConnectionPool.release(updateTblStatement);
			ADSConnectionPool.release(updateClStatement);
			ADSConnectionPool.release(resultSet, preparedStatement, conn);
		}

		return status;
	}

}
