package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao  {
	
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	private boolean initialized = false;
	
	private static final String[] columnLabels = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME",
			"TABLE_NAME", "COLUMN_NAME", "SDI CLASS NAME", "SDI DESCRIPTION" };

	private static final String[] columnNames = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME",
			"TABLE_NAME", "COLUMN_NAME", "SDI_CLASS_NAME", "SDI_CLASS_DESCRIPTION" };
	
	private UserDetails userDetails ;
	
	/**
	 * This method returns Consolidated Data Dictionary records for the specified
	 * ConsolidatedDataDictionaryRequest Object.
	 * 
	 * @param request ConsolidatedDataDictionaryRequest object
	 * @return JSONArray object containing the Consolidated Data Dictionary records
	 */
	public final JSONArray getConsolidatedDataDictionary(final ConsolidatedDataDictionaryRequest request, Optional<Map<String, String>> columnSearchMap) {
		
		JSONArray array = new JSONArray();
		String dicDmlQuery = StringUtils.EMPTY;

		Connection connection = null;
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		
		try {
			connection = ADSConnectionPool.getConnection();

			dicDmlQuery = StringUtils.EMPTY;

			long pageStart = initialized ? request.d + request.e : request.e; 
			long pageEnd = initialized ? request.e : request.d + request.e; 

			switch (request.a) {
			case ENTERPRISE:
				dicDmlQuery = SqlQueryLoader
						.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterpriseconsolidateddatadictionary");
				// Replacing place holders with object type ids
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.BGM_TERM_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				break;
			case SYSTEM:
				dicDmlQuery = SqlQueryLoader
						.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemconsolidateddatadictionary");
				// Replacing place holders with object type ids and the request id
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.BGM_TERM_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				break;

			case ENVIRONMENT:
				if (!request.f) {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentconsolidateddatadictionary");
				} else {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentconsolidateddatadictionary");
				}
				// Replacing place holders with the request id
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				break;

			case SCHEMA:
				if (!request.f) {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemaconsolidateddatadictionary");
				} else {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemaconsolidateddatadictionary");
				}

				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				String oracleSymbol = initialized ? "'" : "N'";
				// Quotes in the schema name are doubled so the literal stays closed
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", oracleSymbol+StringUtils.replace(request.c, "'", "''")+"'");

				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
				break;
			default:
				break;
			}

			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + (pageStart + 1)); // To adjust with startIndex column
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + (pageEnd)); // To adjust with endIndex column
			
			String dictionaryCondition = Optional.ofNullable(columnSearchMap).isPresent()?DictionaryConditionBuilder.buildCondition(columnSearchMap):"";
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "%DICTIONARYWHERECONDITION%", dictionaryCondition);
			
			Map<String,Object> executeQuery = ApplicationUtil.executeQuery(connection, dicDmlQuery, 0, 500);
			resultSet = (ResultSet) executeQuery.get("ResultSet");
			callableStatement = (CallableStatement) executeQuery.get("CallableStatement");
			JSONObject jsonOutObj = null;
			Map<Integer, List<String>> sysEnvTableIds = new HashMap<>();
			Map<Integer, List<String>> sysEnvColumnIds = new HashMap<>();
			List<String> tableIds = new ArrayList<>();
			List<String> columnIds = new ArrayList<>();
			ExternalProfileConfiguration config = new ExternalProfileConfiguration();
			while (resultSet.next()) {
				tableIds.add(resultSet.getString("STM_ID"));
				columnIds.add(resultSet.getString("STCM_ID"));
				jsonOutObj = new JSONObject();
				jsonOutObj.put("sno", resultSet.getLong("SLNO"));
				jsonOutObj.put("id", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("sysId", resultSet.getInt("SYSTEM_ID"));
				jsonOutObj.put("sysName", resultSet.getString("SYSTEM_NAME"));
				jsonOutObj.put("sceId", resultSet.getInt("SCE_ID"));
				jsonOutObj.put("sceName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonOutObj.put("stmId", resultSet.getLong("STM_ID"));
				jsonOutObj.put("tabName", StringEscapeUtils.escapeHtml4(resultSet.getString("TABLE_NAME")));
				jsonOutObj.put("tabType", resultSet.getString("TYPE"));
				jsonOutObj.put("logTabName", resultSet.getString("LOGICAL_TABLE_NAME"));
				jsonOutObj.put("tabExpName", resultSet.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				jsonOutObj.put("stcmId", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("colName", StringEscapeUtils.escapeHtml4(resultSet.getString("COLUMN_NAME")));
				jsonOutObj.put("colDatatype", resultSet.getString("COL_DATATYPE"));
				jsonOutObj.put("colLen", resultSet.getString("COL_LENGTH"));
				jsonOutObj.put("colPrec", resultSet.getString("COL_PRECISION"));
				jsonOutObj.put("colScale", resultSet.getString("COL_SCALE"));
				jsonOutObj.put("colDBDefVal", resultSet.getString("COL_DB_DEFAULT_VALUE"));
				jsonOutObj.put("colExpName", resultSet.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				jsonOutObj.put("colNulFlag", resultSet.getString("COL_NULLABLE_FLAG"));
				jsonOutObj.put("colPkFlag", resultSet.getString("PRIMARY_KEY_FLAG"));
				jsonOutObj.put("colFkFlag", resultSet.getString("FOREIGN_KEY_FLAG"));
				jsonOutObj.put("logColName", resultSet.getString("LOGICAL_COLUMN_NAME"));
				jsonOutObj.put("enterpriseTags", resultSet.getString("TAGS"));
				jsonOutObj.put("colSdiFlag", resultSet.getString("SDI_FLAG"));
				jsonOutObj.put("colSdiClassifiaction", resultSet.getString("SDI_CLASS_NAME"));
				jsonOutObj.put("colSdiDescription", resultSet.getString("SDI_DESCRIPTION"));
				jsonOutObj.put("colComments", resultSet.getString("COLUMN_COMMENTS"));
				jsonOutObj.put("colDef", resultSet.getString("COL_DEF"));
				jsonOutObj.put("colDQScore", ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_DQ_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				jsonOutObj.put("colImpactScore", ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				jsonOutObj.put("colDriftAlert", resultSet.getString("COL_DRIFT_ALERT")==null?StringUtils.EMPTY:resultSet.getString("COL_DRIFT_ALERT"));
				if("3".equals(DqConfigProvider.getInstance().getDqVersion())){
					jsonOutObj.put("DQURL", (config.getUrl()==null?StringUtils.EMPTY:config.getUrl() + "/observe/data/"+resultSet.getString("DQTOOL_ASSET_ID")));
				}else{
					jsonOutObj.put("DQURL", (config.getUrl()==null?StringUtils.EMPTY:config.getUrl() + "/asset/"+resultSet.getString("DQTOOL_ASSET_ID")));
				}
				array.put(jsonOutObj);
				if(sysEnvTableIds.get(resultSet.getInt("SCE_ID"))==null) {
					sysEnvTableIds = new HashMap<>();
				}
				sysEnvTableIds.put(resultSet.getInt("SCE_ID"), tableIds);
								
				if(sysEnvColumnIds.get(resultSet.getInt("SCE_ID"))==null) {
					sysEnvColumnIds = new HashMap<>();
				}
				sysEnvColumnIds.put(resultSet.getInt("SCE_ID"), columnIds);				
			}
			WorkflowDao workflowDao = new WorkflowDao();
			List<WorkflowNode> wfTableObjects = new ArrayList<>();
			List<WorkflowNode> wfColumnObjects = new ArrayList<>();
			if(!sysEnvTableIds.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry : sysEnvTableIds.entrySet()) {
					wfTableObjects = workflowDao.getMetadataWorkflowStatuses(entry.getKey(), AMMObjectTypes.SM_TABLE_ID, entry.getValue());
				}
			}
			
			if(!sysEnvColumnIds.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry : sysEnvColumnIds.entrySet()) {
					wfColumnObjects = workflowDao.getMetadataWorkflowStatuses(entry.getKey(), AMMObjectTypes.SM_COLUMN_ID, entry.getValue());
				}
			}			
			int smTableObjectRefTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int smColumnObjectRefTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			Map<Integer, String> wfTableMap = new HashMap<>();
			Map<Integer, String> wfColumnMap = new HashMap<>();
			if(!wfTableObjects.isEmpty()) {
				wfTableMap = wfTableObjects.stream().filter(table -> table.getObjectTypeId() == smTableObjectRefTypeId)
						.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			
			if(!wfColumnObjects.isEmpty()) {
				wfColumnMap = wfColumnObjects.stream().filter(column -> column.getObjectTypeId() == smColumnObjectRefTypeId)
						.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				int stmId = jsonObject.getInt("stmId");
				int stcmId = jsonObject.getInt("stcmId");
				if(!wfTableMap.isEmpty())
					jsonObject.put("tabWfStatus",wfTableMap.get(stmId));
				if(!wfColumnMap.isEmpty())
					jsonObject.put("colWfStatus",wfColumnMap.get(stcmId));
			}
		} catch (Exception ex) {
			logger.error("Exception at getConsolidatedDataDictionary Method " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return array;
	}
	
	/**
	 * This method returns Consolidated Data Dictionary records of all environments
	 * for the specified ConsolidatedDataDictionaryRequest Object.
	 * 
	 * @param request ConsolidatedDataDictionaryRequest object
	 * @return JSONArray object containing the Consolidated Data Dictionary records
	 */
	public final JSONArray getAllEnvironmentDataDictionary(final ConsolidatedDataDictionaryRequest request, Optional<Map<String, String>> columnSearchMap) {
		
		JSONArray array = new JSONArray();
		String dicDmlQuery = StringUtils.EMPTY;

		Connection connection = null;
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		
		try {
			connection = ADSConnectionPool.getConnection();

			dicDmlQuery = SqlQueryLoader
					.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentallconsolidateddatadictionary");
			String cond = StringUtils.EMPTY;
			if (request.a == ConsolidatedDataDictionaryRequest.Level.SCHEMA) {
				String str = initialized? "'" : "N'";
				// Quotes in the schema name are doubled so the literal stays closed
				cond = "AND VSTM.SCHEMA_NAME = " + str+StringUtils.replace(request.c, "'", "''")+"'";
			}
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "%schemacondtion%", cond);			
			// Replacing place holders with the request id
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.b);				
			
			String dictionaryCondition = Optional.ofNullable(columnSearchMap).isPresent()?DictionaryConditionBuilder.buildCondition(columnSearchMap):"";
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "%DICTIONARYWHERECONDITION%", dictionaryCondition);
			
			Map<String,Object> executeQuery = ApplicationUtil.executeQuery(connection, dicDmlQuery, 0, 500);
			resultSet = (ResultSet) executeQuery.get("ResultSet");
			callableStatement = (CallableStatement) executeQuery.get("CallableStatement");
			JSONObject jsonOutObj = null;
			while (resultSet.next()) {
				jsonOutObj = new JSONObject();
				jsonOutObj.put("id", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("sysId", resultSet.getInt("SYSTEM_ID"));
				jsonOutObj.put("sysName", resultSet.getString("SYSTEM_NAME"));
				jsonOutObj.put("sceId", resultSet.getInt("SCE_ID"));
				jsonOutObj.put("sceName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));				
				jsonOutObj.put("stmId", resultSet.getLong("STM_ID"));
				jsonOutObj.put("tabName", StringEscapeUtils.escapeHtml4(resultSet.getString("TABLE_NAME")));		
				jsonOutObj.put("stcmId", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("colName", StringEscapeUtils.escapeHtml4(resultSet.getString("COLUMN_NAME")));				
				array.put(jsonOutObj);
			}
		} catch (Exception ex) {
			logger.error("Exception at getConsolidatedDataDictionary Method " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return array;
	}

	
	 public static JSONObject getMetaDataDashboardStatistics(){
		 	Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
	    	JSONObject jsonOutObj = new JSONObject();
			long columnsCount = 0;
			long environmentsCount = 0;
			long tablesCount = 0;
			long systemsCount = 0;

			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatistics");

				resultSet = preparedStatement.executeQuery();
				if (resultSet.next()) {
					columnsCount = resultSet.getLong("COLUMNS_COUNT");
					tablesCount = resultSet.getLong("TABLES_COUNT");
					systemsCount = resultSet.getLong("SYSTEMS_COUNT");
					environmentsCount = resultSet.getLong("ENVIRONMENTS_COUNT");
					
				}
				jsonOutObj.put("COLUMNS_COUNT", columnsCount);
	    		jsonOutObj.put("ENVIRONMENTS_COUNT", environmentsCount);
	    		jsonOutObj.put("TABLES_COUNT", tablesCount);
	    		jsonOutObj.put("SYSTEMS_COUNT", systemsCount);
			} catch (SQLException | NumberFormatException | JSONException e) {
				logger.error( "Exception Occured in getMetaDataDashboardStatistics method" + e.getMessage(), e);
	        } finally {
	        	ADSConnectionPool.release(resultSet,preparedStatement,connection);
	        }
			return jsonOutObj;
	   }

}
