package com.brivonix.systemmanager.util;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentHelper {
	/* Logger object for this class */
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	/* Details of the logged in user */
	private UserDetails userDetails;

	public List getTableImpactAsSourceForMM(String systemName, String systemEnvName, String tableName) {
		// Only these four ForMM lookups pass the user details to the DAO; the other methods use
		// the no-argument constructor.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			// On any exception the empty list is returned, so an error and a table with no impact
			// look the same to the caller.
			resultList = systemEnvironmentDao.getTableImpactAsSource(systemName, systemEnvName, tableName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableImpactAsSourceForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List getTableImpactAsTargetForMM(String systemName, String systemEnvName, String tableName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao.getTableImpactAsTarget(systemName, systemEnvName, tableName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableImpactAsTargetForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List getImpactAsSourceForMM(String systemName, String systemEnvName, String sourcetableName,
			String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao.getImpactAsSource(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsSourceForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List getImpactAsTargetForMM(String systemName, String systemEnvName, String sourcetableName,
			String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao.getImpactAsTarget(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsTargetForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List<TablesVo> getSystemEnvironementAllTablesandColumns(String systemId, String systemName,
			String sysEnvName, String userName, boolean isMetaDataOnly) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDao = new SystemDetailsDao();
		List<TablesVo> resultList = new ArrayList<TablesVo>();
		String appType = "";
		try {
			appType = SystemDetailsDao.getTableLoadType(systemId, sysEnvName, userName);
			// A load type of ALLTABLES, or none at all, always forces the metadata flag to false;
			// only other load types honour isMetaDataOnly.
			if ("ALLTABLES".equalsIgnoreCase(appType) || appType == null) {
				resultList = SystemEnvironmentDao.getAllTablesAndColumns(systemId, sysEnvName, userName, false);
			} else {
				resultList = SystemEnvironmentDao.getAllTablesAndColumns(systemId, sysEnvName, userName,
						isMetaDataOnly);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in getSystemEnvironementAllTablesandColumns sysEnvName: " + sysEnvName
							+ e.getMessage()));
		}
		return resultList;
	}

	/**
	 * Returns the JSON built so far if a failure occurs partway; roots already processed are kept.
	 */
	public JSONObject loadEnvironmentOnHierarchicalView(String environmentId, String systemName) {
		JSONObject envJSONObj = null;
		try {
			envJSONObj = new JSONObject();
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			// The first list, fetched with true, supplies the roots of the view; the second,
			// fetched with false, is used only to look up table details by id while recursing.
			List<TablesVo> tablesVoList = environmentDao.getEnvironmentTables(environmentId, systemName, true);
			List<TablesVo> tVoList = environmentDao.getEnvironmentTables(environmentId, systemName, false);
			Map<String, TablesVo> tablesVoAsMapById = getAllTableNamesFromTableVoListAsMapById(tVoList);
			for (TablesVo tablesVo : tablesVoList) {
				// A fresh path list per root, so cycle tracking never carries over from one root
				// table to the next.
				List<String> treeInsertList = new ArrayList<String>();
				JSONObject tablesDetailsJSONObj = environmentDao.getTableHierarchyDetails(tablesVo.getStmId());
				JSONObject tablesJSONObj = getEnvHierarchicalViewJSONData(tablesVo.getStmId(), tablesVoAsMapById,
						treeInsertList, tablesDetailsJSONObj);
				// Roots are keyed by table name, so two roots with the same name leave only the
				// last one in the result.
				envJSONObj.put(tablesVo.getTableName(), tablesJSONObj);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadXSDEnvironmentOnHierarchicalView systemId: "
					+ ApplicationUtil.replaceCLRFString(environmentId) + " systemEnvName: "
					+ ApplicationUtil.replaceCLRFString(systemName), e);
		}
		return envJSONObj;
	}

	/**
	 * A null list is caught and logged, and an empty list of names is returned.
	 */
	public List<String> getAllTableNamesFromTableVoList(List<TablesVo> tablesVoList) {
		List<String> tableNamesList = null;
		try {
			tableNamesList = new ArrayList<String>();
			if (!tablesVoList.isEmpty()) {
				for (TablesVo tablesVo : tablesVoList) {
					tableNamesList.add(tablesVo.getTableName());
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesVoList, e);
		}
		return tableNamesList;
	}

	/**
	 * Keys are stm ids in list order; a repeated id keeps the last table. A null list throws
	 * inside the try, so an empty map is returned.
	 */
	public Map<String, TablesVo> getAllTableNamesFromTableVoListAsMapById(List<TablesVo> tablesVoList) {
		Map<String, TablesVo> tableNamesList = null;
		try {
			tableNamesList = new LinkedHashMap<String, TablesVo>();
			if (!tablesVoList.isEmpty()) {
				for (TablesVo tablesVo : tablesVoList) {
					tableNamesList.put(tablesVo.getStmId(), tablesVo);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesVoList, e);
		}
		return tableNamesList;
	}

	/**
	 * Builds one node of the hierarchy: TABLES holds nested nodes built the same way, COLUMNS
	 * holds leaf entries and TABLE_DETAILS the table's own fields. Any exception is logged and
	 * whatever was built so far is returned.
	 */
	public JSONObject getEnvHierarchicalViewJSONData(String tableID, Map<String, TablesVo> allTablesInEnvMapById,
			List<String> treeInsertedIdsList, JSONObject tableDetailsJSONObj) {
		JSONObject finalJSONObj = null;
		try {
			finalJSONObj = new JSONObject();
			JSONObject childJSONObj = null;
			JSONArray childColumnsJSONArray = new JSONArray();
			JSONObject childTablesJSONObj = new JSONObject();
			JSONObject tableDetailsJSONFormationObj = new JSONObject();
			// A table with no entry in the details object yields an empty JSON object rather than
			// null, so the caller still gets a key for it.
			if (!tableDetailsJSONObj.isNull(tableID)) {
				JSONArray childArray = tableDetailsJSONObj.getJSONArray(tableID);
				if (childArray != null) {
					// Only ids on the current path from the root are tracked, so a table that
					// refers back to an ancestor is cut off there instead of recursing forever.
					if (!treeInsertedIdsList.contains(tableID)) { // Check for Avoiding LOOPs
						treeInsertedIdsList.add(tableID);
						TablesVo tablesVo = allTablesInEnvMapById.get(tableID);
						// If the id is missing from the environment map, TABLE_DETAILS stays an
						// empty object while TABLES and COLUMNS are still filled.
						if (tablesVo != null) {
							tableDetailsJSONFormationObj.put("TABLE_NAME", tablesVo.getTableName());
							tableDetailsJSONFormationObj.put("STM_ID", tablesVo.getStmId());
							tableDetailsJSONFormationObj.put("ENTITY_TYPE", tablesVo.getType());
							tableDetailsJSONFormationObj.put("DECLARATION_PATH", tablesVo.getDeclarationPath());
						}
						for (int i = 0; i < childArray.length(); i++) {
							childJSONObj = childArray.getJSONObject(i);
							String tableName = (String) childJSONObj.get("TABLE_NAME");
							String columnName = (String) childJSONObj.get("COLUMN_NAME");
							String eType = (String) childJSONObj.get("TABLE_TYPE");
							String type = (String) childJSONObj.get("TYPE");
							String stmId = (String) childJSONObj.get("STM_ID");
							String stmcId = (String) childJSONObj.get("STCM_ID");
							// Only ENTITY children of type TABLE, SYNONYM or VIEW are expanded as
							// nested tables, keyed by the column name that links to them; every
							// other child becomes a leaf in COLUMNS.
							if ("ENTITY".equalsIgnoreCase(type)
									&& ("TABLE".equalsIgnoreCase(eType) || "SYNONYM".equalsIgnoreCase(eType)
											|| "VIEW".equalsIgnoreCase(eType))) {
								// Recursion follows STMCHILD_ID, not STM_ID, so the child id must
								// be a key in the same details object for its subtree to be
								// filled.
								childTablesJSONObj.put(columnName,
										getEnvHierarchicalViewJSONData((String) childJSONObj.get("STMCHILD_ID"),
												allTablesInEnvMapById, treeInsertedIdsList, tableDetailsJSONObj));
							} else {
								JSONObject child = new JSONObject();
								child.put("COULUMN_NAME", columnName);
								child.put("STM_ID", stmId);
								child.put("STCM_ID", stmcId);
								child.put("ENTITY_TYPE", type);
								childColumnsJSONArray.put(child);
							}
						}
						finalJSONObj.put("TABLES", childTablesJSONObj);
						finalJSONObj.put("COLUMNS", childColumnsJSONArray);
						finalJSONObj.put("TABLE_DETAILS", tableDetailsJSONFormationObj);
					}
					// Removing the id after its subtree is built keeps the check per path, not
					// global, so a table reached through two different branches is expanded under
					// each of them.
					treeInsertedIdsList.remove(tableID);
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getEnvHierarchicalViewJSONData tableName: "
					+ tableID), e);
		}
		return finalJSONObj;
	}

	/**
	 * Groups columns by their table name, with tables in order of first appearance and columns in
	 * map iteration order. Null column entries are skipped.
	 */
	public Map<String, List<TableColumnVo>> getTablesDetailsForEnvironmentByColumnsMap(
			Map<String, TableColumnVo> argAllTableColumnDetailsMap) {
		Map<String, List<TableColumnVo>> tableNameAsKeyTableColumnDetailsMap = null;
		try {
			tableNameAsKeyTableColumnDetailsMap = new LinkedHashMap<String, List<TableColumnVo>>();
			for (Map.Entry<String, TableColumnVo> columnObj : argAllTableColumnDetailsMap.entrySet()) {
				TableColumnVo tableColumnVoObj = columnObj.getValue();
				if (tableColumnVoObj != null) {
					String tableName = tableColumnVoObj.getTableName();
					List<TableColumnVo> nl = tableNameAsKeyTableColumnDetailsMap.get(tableName);
					if (!Objects.isNull(nl)) {
						nl.add(tableColumnVoObj);
						tableNameAsKeyTableColumnDetailsMap.put(tableName, nl);
					} else {
						nl = new ArrayList<TableColumnVo>();
						nl.add(tableColumnVoObj);
						tableNameAsKeyTableColumnDetailsMap.put(tableName, nl);
					}
				}
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in getTablesDetailsForEnvironmentByColumnsMap columnDetailsMap: " + argAllTableColumnDetailsMap,
					e);
		}
		return tableNameAsKeyTableColumnDetailsMap;
	}

	public List<TableColumnVo> getTableColumnsByTableId(String tableId) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List<TableColumnVo> resultList = new ArrayList<TableColumnVo>();
		try {
			resultList = systemEnvironmentDao.getTableColumnsByTableId(tableId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableColumnsByTableId : {}", e.getMessage());
		}
		return resultList;
	}

	public List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIdsList) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List<TableColumnVo> resultList = new ArrayList<TableColumnVo>();
		try {
			resultList = systemEnvironmentDao.getTableColumnsByTableIds(tableIdsList);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableColumnsByTableIdsList : {}", e.getMessage());
		}
		return resultList;
	}

	public String clearEnvPassword(String envId, String sysName, String envName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		String result = "";
		try {
			// On failure the empty string is returned, which the caller must treat as no result.
			result = systemEnvironmentDao.clearEnvPassword(envId, sysName, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method clearEnvPassword - {}", e.getMessage());
		}

		return result;

	}

	/**
	 * Method to add environment document details
	 * 
	 * @param resourcevo
	 * @return RequestStatus
	 */
	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO resourcevo) {
		// On failure a new RequestStatus is returned without logging, so the caller cannot tell
		// the cause.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		RequestStatus addRequestStatus = new RequestStatus();
		try {
			addRequestStatus = systemEnvironmentDao.addEnvironmentDocument(resourcevo);
		} catch (Exception e) {
			addRequestStatus = new RequestStatus();
		}
		return addRequestStatus;
	}

	/**
	 * Method to get all environment document details by env id
	 * 
	 * @param env_id
	 * @return List
	 */
	public List getAllSystemEnvDocuments(String env_id) {
		// Any failure yields an empty list, which callers cannot tell apart from an environment
		// with no documents.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List rs_details = new ArrayList();
		try {
			rs_details = SystemEnvironmentDao.getAllSystemEnvDocuments(env_id);
		} catch (Exception e) {
			rs_details = new ArrayList();
		}
		return rs_details;
	}

	/**
	 * Method to validate the Object Document Name in the List
	 * 
	 * @param newDocName
	 * @return boolean
	 */
	public boolean validateSystemEnvDocName(String newDocName, String env_id) {
		// If the documents cannot be loaded the list is empty, so the name is then reported as
		// valid.
		List rs_details = getAllSystemEnvDocuments(env_id);
		for (Object allSystemEnvDocuments : rs_details) {
			ObjectDocumentVO resourceDocumentVO = (ObjectDocumentVO) allSystemEnvDocuments;
			// The comparison ignores case, so a name differing only in case counts as a duplicate.
			if(resourceDocumentVO.getObjectDocName().equalsIgnoreCase(newDocName)){
				return false;
			}
		}
		return true;
	}
	/**
	 * Method to delete Environment folder
	 */
	public void deleteEnvironmentFolder(String filepath){
			// Deletes depth first because File.delete fails on a directory that still has entries.
			// A path that does not exist is a no-op.
			File f = new File(filepath);
        try {
    		if (!f.exists()) {
    			return;
    		}
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				// listFiles returns null when the directory cannot be read; the exception is
				// caught below and logged, leaving this directory and its remaining contents in
				// place.
				if (files == null) {
					throw new RuntimeException("Invalid files");
				}
				for (int i = 0; i < files.length; i++) {
					deleteEnvironmentFolder(files[i].getAbsolutePath() );
				}				
			}
			// A failed delete is only logged at debug level and does not stop deletion of sibling
			// entries.
			if (!f.delete()) {
				logger.debug("Failed to delete file");
			}
		} catch (Exception e) {
			logger.error("Exception occured in method deleteEnvironmentFolder - {}", e.getMessage());
		}
	}
	
	public String loadCompareResults(String env1, String env2, String sysname1, String envname1, String sysname,
			String envname2, String typeofobj, int offSet, int recordCount) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		String jsonString = "";
		try {
			// Only the two environment ids, the object type and the paging values reach the DAO;
			// offSet and recordCount select the page of results.
			jsonString = dao.loadCompareResults(env1, env2, typeofobj, offSet, recordCount);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults - {}", e.getMessage());
		}
		return jsonString;
	}

	public String getEnvironmentId(String systemId, String envname) {
		// An empty string is returned when the lookup throws.
		String envid = "";
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			envid = dao.getEnvironmentId(systemId, envname);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 - {}", e.getMessage());
		}
		return envid;
	}
	
	public String getEnvironmentIdBySysName(String SysName, String envName) {
		String envName1 = "";
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			envName1 = dao.getEnvironmentIdBySystemName(SysName, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 - {}", e.getMessage());
		}
		return envName1;
	}
		
	public String getTableId(String environmentId, String tableNAme) {
		String tableid = "";
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			tableid = dao.getTableId(environmentId, tableNAme);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getTableId - {}", e.getMessage());
		}
		return tableid;
	}
	
	public String loadTableCompareResults(String table1, String table2, String sysname1, String envname1, String tableName1, String sysName, String envName, String tableName, String typeofobj) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		String jsonString = "";
		try {
			// Only the two table ids and the object type reach the DAO; the name arguments do not
			// affect the result.
			jsonString = dao.loadTableCompareResults(table1, table2, typeofobj);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults - {}", e.getMessage());
		}
		return jsonString;
	}
	
	public boolean updateDataStewardNameForColumnAndTable(int stmId, String datasteward) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		boolean status=false;
		try {
			// Stays false when the update throws, so false covers both a failed update and an
			// error.
			status = dao.updateDataStewardName(stmId, datasteward);
		} catch (Exception e) {
			logger.error("Exception Occured during Method updateDataStewardNameForColumnAndTable - {}", e.getMessage());
		}
		return status;
	}
	
	public String getSysNameAndEnvNameWithEnvId(String envId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		// No exception handling here, so DAO failures reach the caller, unlike the other lookups
		// in this class.
		return dao.getSystemAndEnvNameByEnvId(envId);
	}
	public int getSysIdbyEnvId(int envId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		// Failures propagate to the caller as well.
		return dao.getSystemIdByEnvId(envId);
	}
	
	public Map<String, String> loadDirectImpactStatistics(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		Map<String, String> impactstatistics;
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// If either lookup throws, both counts are reported as 0 rather than one real count and
		// one zero.
		try {
			List sdirectimpact = SystemEnvironmentDao.getDirectImpactAsSource(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			List tdirectimpact = SystemEnvironmentDao.getDirectImpactAsTarget(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			impactstatistics = new LinkedHashMap<String, String>();
			try {
				// Counts are stored as strings. A null list fails here and is logged by the inner
				// catch, so the map may hold only the entries written before the failure.
				impactstatistics.put("As_Source", "" + sdirectimpact.size());
				impactstatistics.put("As_Target", "" + tdirectimpact.size());
			} catch (Exception e) {
				logger.error("Exception Occured during Method loadImpactStatistics ", e);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadDirectImpactStatistics : {}", e.getMessage());
			impactstatistics = new LinkedHashMap<String, String>();
			impactstatistics.put("As_Source", "0");
			impactstatistics.put("As_Target", "0");
		}
		return impactstatistics;
	}

	public Map<String, String> loadIndirectImactStatistics(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		Map<String, String> impactstatistics;
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// Same rule as the direct statistics: a failure in either lookup reports 0 for both
		// upstream and downstream.
		try {
			List sInDirectImpact = SystemEnvironmentDao.getUpstreamImpact(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			List tInDirectImpact = SystemEnvironmentDao.getDownstreamImpact(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			impactstatistics = new LinkedHashMap<String, String>();
			try {
				impactstatistics.put("Upstream_Impact", "" + sInDirectImpact.size());
				impactstatistics.put("DownStream_Impact", "" + tInDirectImpact.size());
			} catch (Exception e) {
				logger.error("Exception Occured during Method loadImpactStatistics ", e);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadIndirectImactStatistics : {}", e.getMessage());
			impactstatistics = new LinkedHashMap<String, String>();
			impactstatistics.put("Upstream_Impact", "0");
			impactstatistics.put("DownStream_Impact", "0");
		}
		return impactstatistics;
	}

	public Map<String, String> loadOtherImpactStatistics(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		Map<String, String> impactstatistics;
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// These three lookups use only the column name, so the counts are not limited to the given
		// system, environment or table.
		try {
			List busnessRuleImpact = systemEnvironmentDao
					.getBusinessRuleImpact(sourceColumnName);
			List sourceextractSqlImpact = systemEnvironmentDao
					.getSourceExtractSqlImpact(sourceColumnName);
			List lookUpImpact = systemEnvironmentDao
					.getLookupImpact(sourceColumnName);
			impactstatistics = new LinkedHashMap<String, String>();
			try {
				impactstatistics.put("BusinessRule_Impact", "" + busnessRuleImpact.size());
				impactstatistics.put("SourceextractSQL_Impact", "" + sourceextractSqlImpact.size());
				impactstatistics.put("LookUp_Impact", "" + lookUpImpact.size());
			} catch (Exception e) {
				logger.error("Exception Occured during Method loadImpactStatistics ", e);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadOtherImpactStatistics : {}", e.getMessage());
			impactstatistics = new LinkedHashMap<String, String>();
			impactstatistics.put("BusinessRule_Impact", "0");
			impactstatistics.put("SourceextractSQL_Impact", "0");
			impactstatistics.put("LookUp_Impact", "0");
		}
		return impactstatistics;
	}
	
	public List getImpactAsSourceForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getDirectImpactAsSource(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsSourceForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getImpactAsTargetForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getDirectImpactAsTarget(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsTargetForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getUpstreamgridForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getUpstreamImpact(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getUpstreamgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getDownstreamgridForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getDownstreamImpact(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getDownstreamgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getUpstreamgridForColumn(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getUpstreamImpactForColumn(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getUpstreamgridForColumn : {}", e.getMessage());
		}
		return resultList;
	}

	public List getDownstreamgridForColumn(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getDownstreamImpactForColumn(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getDownstreamgridForColumn : {}", e.getMessage());
		}
		return resultList;
	}

	/**
	 * The grid lookups by column name return an empty list on failure, as with the other wrappers.
	 */
	public List getBusniesrulegridForMultiple(String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao
					.getBusinessRuleImpact(sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getBusniesrulegridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getSqlExtarctgridForMultiple(String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao
					.getSourceExtractSqlImpact(sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSqlExtarctgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getLookupgridForMultiple(String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao
					.getLookupImpact(sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getLookupgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}
	
}
