package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

	private boolean initialized = false;

	/**
	 * Below method is use to retrieve Systems from database
	 * 
	 * @return List of SystemDetailsVO
	 */
	public static List<SystemDetailsVO> retrieveDatabaseSystems() {
		// checked exceptions are passed on undeclared
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<SystemDetailsVO> systemlist = new ArrayList<>();
			String sQry = null;
			try {
				con = ADSConnectionPool.getConnection();
				sQry = "com.brivonix.systemmanager.dao.systemresourcedao.selectdbsystems";
				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
					systemDetailsVO.setSystemId(rsResultSet.getString("SYSTEM_ID"));
					systemDetailsVO.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					systemlist.add(systemDetailsVO);
				}
			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveDatabaseSystems ", sexception);
				throw new DaoException("Exception Occured during Method retrieveDatabaseSystems");
			} finally {
				// Release runs on both paths, so the pooled connection goes back even when the
				// query fails.
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}

			return systemlist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Below method is use to retrieve Tables from database
	 * 
	 * @param envName Environment Name
	 * @return List of TablesVo
	 */
	public static List<TablesVo> retrieveTables(String systemId, String envName, boolean justRootTables) {
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<TablesVo> tablelist = new ArrayList<>();
			String sQry = null;

			try {
				con = ADSConnectionPool.getConnection();
				if (justRootTables) {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottables";
				} else {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv";
				}

				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				// Rows are fetched 1000 at a time to limit round trips on large systems.
				psPreparedStatement.setFetchSize(1000);
				psPreparedStatement.setInt(1, Integer.parseInt(systemId));
				psPreparedStatement.setString(2, envName);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					TablesVo tablesVo = new TablesVo();
					tablesVo.setSystemId(systemId);
					tablesVo.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					tablesVo.setEnvName(envName);
					tablesVo.setDataBaseType(rsResultSet.getString("DATABASE_TYPE"));
					tablesVo.setTableName(rsResultSet.getString("TABLE_NAME"));
					tablesVo.setLogicalTableName(rsResultSet.getString("LOGICAL_TABLE_NAME"));
					tablesVo.setPhysicalTableName(rsResultSet.getString("PHYSICAL_TABLE_NAME"));
					tablesVo.setActualTableName(rsResultSet.getString("ACTUAL_TABLE_NAME"));
					tablesVo.setTableDefinition(rsResultSet.getString("TABLE_DEF"));
					tablesVo.setTableComments(rsResultSet.getString("TABLE_COMMENTS"));
					tablesVo.setBusinessEntityType(rsResultSet.getString("BUSINESS_ENTITY_TYPE"));
					tablesVo.setCreatedBy(rsResultSet.getString("CREATED_BY"));
					tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
					tablesVo.setLastModifiedBy(rsResultSet.getString("LAST_MODIFIED_BY"));
					tablesVo.setLastModifiedDateTime(
							DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
					tablesVo.setTableAlias(rsResultSet.getString("TABLE_ALIAS"));
					tablesVo.setType(rsResultSet.getString("TYPE"));
					// The table class is stored with HTML escape sequences replaced, unlike the
					// other text fields.
					tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rsResultSet
							.getString("TABLE_CLASS")));
					tablesVo.setStmId(rsResultSet.getString("STM_ID"));
					tablesVo.setSce_id(rsResultSet.getString("SCE_ID"));
					tablesVo.setDeclarationPath(rsResultSet.getString("DECLARATION_PATH"));
					// A missing or unparsable ROOT_TABLE value counts as false.
					tablesVo.setRootTable(ApplicationUtil.parseBoolean(rsResultSet.getString("ROOT_TABLE"), false));
					tablelist.add(tablesVo);
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envName), sexception);
				throw new DaoException("Exception Occured during Method retrieveTables " + envName);
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}
			return tablelist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Below method is use to retrieve Tables for given config from database
	 * 
	 * @param envName Environment Name
	 * @return List of TablesVo
	 */
	public static List<TablesVo> retrieveTablesByConfiguration(String systemId, String envName, boolean justRootTables, String configName) {
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<TablesVo> tablelist = new ArrayList<>();
			String sQry = null;

			try {
				con = ADSConnectionPool.getConnection();
				if (justRootTables) {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfiguration";
				} else {
					sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration";
				}

				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				psPreparedStatement.setFetchSize(1000);
				// Binding order is type id, configuration name, configuration kind, system id,
				// environment. It must match the placeholders in both query keys.
				psPreparedStatement.setString(1, AMMObjectTypes.SM_TABLE_ID);
				psPreparedStatement.setString(2, configName);
				psPreparedStatement.setString(3, "CONFIG_MM_TREE_METADATA");
				psPreparedStatement.setInt(4, Integer.parseInt(systemId));
				psPreparedStatement.setString(5, envName);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					TablesVo tablesVo = new TablesVo();
					tablesVo.setSystemId(systemId);
					tablesVo.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					tablesVo.setEnvName(envName);
					tablesVo.setDataBaseType(rsResultSet.getString("DATABASE_TYPE"));
					tablesVo.setTableName(rsResultSet.getString("TABLE_NAME"));
					tablesVo.setLogicalTableName(rsResultSet.getString("LOGICAL_TABLE_NAME"));
					tablesVo.setPhysicalTableName(rsResultSet.getString("PHYSICAL_TABLE_NAME"));
					tablesVo.setActualTableName(rsResultSet.getString("ACTUAL_TABLE_NAME"));
					tablesVo.setTableDefinition(rsResultSet.getString("TABLE_DEF"));
					tablesVo.setTableComments(rsResultSet.getString("TABLE_COMMENTS"));
					tablesVo.setCreatedBy(rsResultSet.getString("CREATED_BY"));
					tablesVo.setBusinessEntityType(rsResultSet.getString("BUSINESS_ENTITY_TYPE"));
					tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
					tablesVo.setLastModifiedBy(rsResultSet.getString("LAST_MODIFIED_BY"));
					tablesVo.setLastModifiedDateTime(
							DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
					tablesVo.setTableAlias(rsResultSet.getString("TABLE_ALIAS"));
					tablesVo.setType(rsResultSet.getString("TYPE"));
					tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rsResultSet
							.getString("TABLE_CLASS")));
					tablesVo.setStmId(rsResultSet.getString("STM_ID"));
					tablesVo.setDeclarationPath(rsResultSet.getString("DECLARATION_PATH"));
					tablesVo.setRootTable(ApplicationUtil.parseBoolean(rsResultSet.getString("ROOT_TABLE"), false));
					tablelist.add(tablesVo);
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveTables " + ApplicationUtil.replaceCLRFString(envName), sexception);
				// Only the log copy of envName has line breaks removed. The exception message
				// carries it unchanged.
				throw new DaoException("Exception Occured during Method retrieveTables " + envName);
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}
			return tablelist;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Get column details by table id, or by system, environment and table name
	 * when the table id is "undefined"
	 * 
	 * @param requestMap request parameters
	 * @param searchCriteria optional search criteria
	 * @return the columns
	 */
	public final JSONArray getColumns(Map<String, String> requestMap, Optional<Map<String, String>> searchCriteria) {
		Connection con = null;
		ResultSet rsResultSet = null;
		JSONObject object;
		JSONArray array = new JSONArray();
		PreparedStatement psPreparedStatement = null;
		String query = "";
		String dynamicWhereCondition = "";
		int position = 0;
		HashMap<Integer, List<String>> sceIdColumnIdsMap = new HashMap<>();
		List<String> columnIds = new ArrayList<String>();
		List<Object> params;
		List<WorkflowNode> workflowNodes;
		Map<Integer, String> columnStatusMap;
		boolean fromSystem = false;
		CriteriaVo metaColumnCriteria;
		try {
			con = ADSConnectionPool.getConnection();
			// Before the first call, initialized is false, so resultSetSize is rowCount + 1 and
			// startRange is pageSize + rowCount. After that the two swap roles: resultSetSize
			// becomes pageSize + rowCount and startRange becomes rowCount. For example, with
			// rowCount 0 and pageSize 50, the first call binds 1 and 50. A later call binds 50 and
			// 0.
			int resultSetSize  = !initialized ? ApplicationUtil.parseInt(requestMap.get("rowCount")) + 1 : ApplicationUtil.parseInt(requestMap.get("pageSize"))+ ApplicationUtil.parseInt(requestMap.get("rowCount"));
			int startRange = !initialized ? ApplicationUtil.parseInt(requestMap.get("pageSize"))+ ApplicationUtil.parseInt(requestMap.get("rowCount")) : ApplicationUtil.parseInt(requestMap.get("rowCount"));

			// A tableId of "undefined" means no id was sent, so the table is looked up by
			// systemId, envName, isArchiveFlagStatus and tableName instead. Any other value,
			// including null, takes the by-id branch.
			if (!Objects.isNull(requestMap.get("tableId")) && "undefined".equals(requestMap.get("tableId"))) {
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtab");
				params = new ArrayList<>();
				// The first four bound values are type ids that both queries expect in this order,
				// ahead of the filter values.
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.TAG_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(requestMap.get("systemId"));
				params.add(requestMap.get("envName"));
				params.add(requestMap.get("isArchiveFlagStatus"));
				params.add(requestMap.get("tableName"));
			} else {
				// In this branch the tree id is built from row values, because the request carries
				// only tableId and no system or table names.
				fromSystem = true;
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtabbytblid");
				params = new ArrayList<>();
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(AMMObjectTypes.TAG_ID);
				params.add(AMMObjectTypes.SM_COLUMN_ID);
				params.add(requestMap.get("tableId"));
			}
			// searchCriteria is tested through ofNullable, so a null reference counts the same as
			// an empty Optional.
			if (!Optional.ofNullable(searchCriteria).isPresent()) {
				dynamicWhereCondition =	"";
			} else if (Objects.nonNull(metaColumnCriteria = ApplicationUtil.getMetaDataTableSearchCriteria(searchCriteria))) {
				dynamicWhereCondition +=	metaColumnCriteria.condition;
				params.addAll(metaColumnCriteria.parameters);
			}

			// The placeholder is replaced by plain text. Only the parameters are bound, so every
			// value from the criteria has to come in through params.
			psPreparedStatement = con.prepareStatement(
					query.replace("%DYNAMICWHERECONDITION%", dynamicWhereCondition));
			// The two range values are always bound last, so the query's paging placeholders must
			// be the final two.
			params.add(resultSetSize);
			params.add(startRange);

			if (!params.isEmpty()) {
				// Binding is by one-based position in the order the values were added to params.
				// Reordering params shifts every binding.
				for (Object obj : params) {
					position++;
					psPreparedStatement.setObject(position, obj);
				}
			}
			
			rsResultSet = psPreparedStatement.executeQuery();
			
			/*
			 * DQ integration configuration
			 */
			ExternalProfileConfiguration dgConfig = new ExternalProfileConfiguration();

			while (rsResultSet.next()) {

				object = new JSONObject();

				String treeId;
				if (fromSystem) {
					// The tree id joins system id, system name, environment, table, STM_ID, column
					// name and, for ENTITY rows only, STCM_ID, separated by colons. A non-ENTITY
					// row leaves an empty last part, which produces a trailing colon.
					treeId = String.join(":",
							rsResultSet.getString("SYSTEM_ID"),
							rsResultSet.getString("SYSTEM_NAME"),
							rsResultSet.getString("SYSTEM_ENV_NAME"),
							rsResultSet.getString("TABLE_NAME"),
							rsResultSet.getString("STM_ID"),
							rsResultSet.getString("COLUMN_NAME"),
							"ENTITY".equals(rsResultSet.getString("TYPE")) ? rsResultSet.getString("STCM_ID") : "");
				} else {
					treeId = String.join(":",
							requestMap.get("systemId"),
							rsResultSet.getString("SYSTEM_NAME"),
							requestMap.get("envName"),
							requestMap.get("tableName"),
							rsResultSet.getString("STM_ID"),
							rsResultSet.getString("COLUMN_NAME"),
							"ENTITY".equals(rsResultSet.getString("TYPE")) ? rsResultSet.getString("STCM_ID") : "");
				}
				// This strips the single trailing colon left by the empty last part, so
				// "1:sys:dev:T:5:C:" becomes "1:sys:dev:T:5:C".
				if (treeId.endsWith(":")) treeId = treeId.substring(0, treeId.length() - 1);
				object.put("id", treeId);
				object.put("treeNodeId", treeId);
				object.put("columnType", rsResultSet.getString("TYPE"));
				object.put("columnId", rsResultSet.getString("STCM_ID"));
				// For archived data only treeNodeId is rebuilt, with SCE_ID inserted after the
				// system name. "id" keeps the shorter form.
				if ("true".equals(requestMap.get("isArchiveFlag"))) {
					treeId = String.join(":",
							requestMap.get("systemId"),
							rsResultSet.getString("SYSTEM_NAME"),
							rsResultSet.getString("SCE_ID"),
							requestMap.get("envName"),
							requestMap.get("tableName"),
							rsResultSet.getString("STM_ID"),
							rsResultSet.getString("COLUMN_NAME"),
							"ENTITY".equals(rsResultSet.getString("TYPE")) ? rsResultSet.getString("STCM_ID") : "");
					if (treeId.endsWith(":")) treeId = treeId.substring(0, treeId.length() - 1);
					object.put("treeNodeId", treeId);
				}
				// columnIds is shared by every row, so each SCE_ID key in the map below refers to
				// this same growing list.
				columnIds.add(rsResultSet.getString("STCM_ID"));


				object.put("slNo", rsResultSet.getLong("SLNO"));
				object.put("columnname", rsResultSet.getString("COLUMN_NAME"));
				object.put("columnalias", rsResultSet.getString("COLUMN_ALIAS"));
				object.put("columnclass", rsResultSet.getString("COLUMN_CLASS"));
				object.put("logicalcolumnname", rsResultSet.getString("LOGICAL_COLUMN_NAME"));
				object.put("physicalcolumnname", rsResultSet.getString("PHYSICAL_COLUMN_NAME"));
				object.put("columndatatype", rsResultSet.getString("COL_DATATYPE"));
				object.put("columnstoragetype", rsResultSet.getString("STORAGE_TYPE"));
				object.put("columnlength", rsResultSet.getString("COL_LENGTH"));
				object.put("colPrec", rsResultSet.getString("COL_PRECISION"));
				object.put("colScale", rsResultSet.getString("COL_SCALE"));
				object.put("colFkFlag", rsResultSet.getString("FOREIGN_KEY_FLAG"));
				object.put("colDBDefVal", rsResultSet.getString("COL_DB_DEFAULT_VALUE"));
				object.put("colSdiClassifiaction", rsResultSet.getString("SDI_CLASS_NAME"));
				object.put("colSdiDescription", rsResultSet.getString("SDI_DESCRIPTION"));
				object.put("enterpriseTags", rsResultSet.getString("TAGS"));
				object.put("colExpName", rsResultSet.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				object.put("coldef", rsResultSet.getString("COL_DEF"));
				// A null score column is read by getFloat as 0, so it is shown as a rounded zero
				// rather than empty.
				object.put("colDQScore", "" + ApplicationUtil.roundFloatValue(rsResultSet.getFloat("COL_DQ_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH));  /*Get DQ Score*/
				object.put("colImpactScore",
						"" + ApplicationUtil.roundFloatValue(rsResultSet.getFloat("COL_IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH));  /*Get  Impact Score*/
				// A null drift alert is written as an empty string so the key stays present in the
				// JSON.
				object.put("colDriftAlert", rsResultSet.getString("COL_DRIFT_ALERT") == null ? "" : rsResultSet.getString("COL_DRIFT_ALERT"));
				object.put("colcomments", rsResultSet.getString("COLUMN_COMMENTS"));
				object.put("nullable", rsResultSet.getString("COL_NULLABLE_FLAG"));
				object.put("primarykey",
						rsResultSet.getString("PRIMARY_KEY_FLAG"));
				object.put("sendataindicator", rsResultSet.getString("SDI_FLAG"));
				object.put("createdby", rsResultSet.getString("CREATED_BY"));
				object.put("createddate", DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
				object.put("modifiedby", rsResultSet.getString("LAST_MODIFIED_BY"));
				object.put("modifieddate", DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
				/*
				 * Data Quality URL creation
				 */
				if ("3".equals(DqConfigProvider.getConfig().getDqVersion())) {
					object.put("DQURL", dgConfig.getUrl() == null ? "" : dgConfig.getUrl() + "/observe/data/" + rsResultSet.getString("DQTOOL_ASSET_ID") + "/attributes/" + rsResultSet.getString("DQTOOL_ATTRIBUTE_ID"));
				} else {
					object.put("DQURL", dgConfig.getUrl() == null ? "" : dgConfig.getUrl() + "/asset/" + rsResultSet.getString("DQTOOL_ASSET_ID") + "/properties/" + rsResultSet.getString("DQTOOL_ATTRIBUTE_ID"));
				}
				// The map is replaced with a new empty one whenever this row's SCE_ID is not
				// already a key. As a result, a row whose SCE_ID differs from the previous row's
				// drops the earlier keys.
				sceIdColumnIdsMap = (sceIdColumnIdsMap.get(rsResultSet.getInt("SCE_ID")) == null ? new HashMap<>() : sceIdColumnIdsMap);
				sceIdColumnIdsMap.put(rsResultSet.getInt("SCE_ID"), columnIds);
				array.put(object);
			}
			WorkflowDao wfDao = new WorkflowDao();
			workflowNodes = new ArrayList<WorkflowNode>();
			if (!sceIdColumnIdsMap.isEmpty()) {
				// workflowNodes is reassigned on each pass, so only the last SCE_ID's statuses
				// reach the status map.
				for (Integer sceId: sceIdColumnIdsMap.keySet()){
					List<String> column = sceIdColumnIdsMap.get(sceId);
					workflowNodes = wfDao.getMetadataWorkflowStatuses(sceId, AMMObjectTypes.SM_COLUMN_ID, column);
				}
			}
			int amm_column_id = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			columnStatusMap = new HashMap<>();
			// Collectors.toMap throws IllegalStateException on a duplicate object id. That
			// exception is caught below, and the columns built so far are still returned.
			if (!workflowNodes.isEmpty())
				columnStatusMap = workflowNodes.stream()
						.filter(node -> {
							// Only nodes of the column object type supply statuses.
							if (node.getObjectTypeId() == amm_column_id)
								return true;
							return false;
						})
						.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			for (int i = 0; i < array.length(); i++) {
				JSONObject element = array.getJSONObject(i);
				// getInt throws if STCM_ID was null or non-numeric. The catch below then ends the
				// status pass early.
				int columnId = element.getInt("columnId");
				// colWfStatus is set only when some status exists. Columns with no matching node
				// get no value stored.
				if (!columnStatusMap.isEmpty())
					element.put("colWfStatus", columnStatusMap.get(columnId));
			}
		} catch (Exception se) {
			logger.error("Exception Occured during Method getColumns ",se);
		} finally {
			ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
		}
		return array;
	}
	/**
	 * @param systemId
	 * @param envName
	 * @param tabName
	 * @return
	 * 
	 * @Description This method to get columns from catalogue or repository db by
	 *              using table name
	 */
	public static List<TableColumnVo> retrieveColumns(String systemId, String envName, String tabName) {
		try {
			Connection con = null;
			PreparedStatement psPreparedStatement = null;
			ResultSet rsResultSet = null;
			List<TableColumnVo> columnStorage = new ArrayList<>();

			try {
				con = ADSConnectionPool.getConnection();
				String sQry = "com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtab";
				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				psPreparedStatement.setFetchSize(1000);
				psPreparedStatement.setInt(1, Integer.parseInt(systemId));
				psPreparedStatement.setString(2, envName);
				psPreparedStatement.setString(3, tabName);
				rsResultSet = psPreparedStatement.executeQuery();

				while (rsResultSet.next()) {
					TableColumnVo tableColumnVo = new TableColumnVo();
					tableColumnVo.setSystemId(systemId);
					tableColumnVo.setSystemName(rsResultSet.getString("SYSTEM_NAME"));
					tableColumnVo.setSysEnvName(envName);
					tableColumnVo.setTableName(tabName);
					tableColumnVo.setStcmid(rsResultSet.getString("STCM_ID"));
					tableColumnVo.setColumnName(rsResultSet.getString("COLUMN_NAME"));
					tableColumnVo.setLogicalColumnName(rsResultSet.getString("LOGICAL_COLUMN_NAME"));
					tableColumnVo.setColumnDataType(rsResultSet.getString("COL_DATATYPE"));
					tableColumnVo.setStorageType(rsResultSet.getString("STORAGE_TYPE"));
					tableColumnVo.setColumnLength(rsResultSet.getString("COL_LENGTH"));
					tableColumnVo.setColumnDefination(rsResultSet.getString("COL_DEF"));
					tableColumnVo.setColumnComments(rsResultSet.getString("COLUMN_COMMENTS"));
					tableColumnVo.setCreatedBy(rsResultSet.getString("CREATED_BY"));
					tableColumnVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rsResultSet.getString("CREATED_DATETIME")));
					tableColumnVo.setLastModifiedBy(rsResultSet.getString("LAST_MODIFIED_BY"));
					tableColumnVo.setLastModifiedDateTime(
							DateFormatUtil.getFormattedDate(rsResultSet.getString("LAST_MODIFIED_DATE_TIME")));
					tableColumnVo.setColumnAlias(rsResultSet.getString("COLUMN_ALIAS"));
					tableColumnVo.setColumnClass(rsResultSet.getString("COLUMN_CLASS"));
					tableColumnVo.setIsNullable("Y".equalsIgnoreCase(rsResultSet.getString("COL_NULLABLE_FLAG")) ? "1" : "0");
					tableColumnVo
							.setIsPrimaryKey("Y".equalsIgnoreCase(rsResultSet.getString("PRIMARY_KEY_FLAG")) ? "1" : "0");
					tableColumnVo.setSdiFlag("Y".equalsIgnoreCase(rsResultSet.getString("SDI_FLAG")) ? "1" : "0");
					tableColumnVo.setSceId(rsResultSet.getString("SCE_ID"));
					tableColumnVo.setStm_id(rsResultSet.getString("STM_ID"));
					columnStorage.add(tableColumnVo);
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method retrieveColumns " + ApplicationUtil.replaceCLRFString(envName), sexception);
				throw new DaoException("Exception Occured during Method retrieveColumns " + envName);
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}
			return columnStorage;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}


	/**
	 * @param sysId
	 * @return
	 * 
	 * @Description This method to Get all Environment for Particular systemId.
	 */

	public static List getAllEnvironmentsBySysId(String sysId) {
		try {
			String sQry = null;
			PreparedStatement psPreparedStatement = null;
			Connection con = null;
			List environments = new ArrayList();
			ResultSet rsResultSet = null;
			try {
				con = ADSConnectionPool.getConnection();
				sQry = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvwhrsid";
				psPreparedStatement = SqlQueryLoader.prepareStatement(con, sQry);
				psPreparedStatement.setString(1, sysId);
				rsResultSet = psPreparedStatement.executeQuery();
				while (rsResultSet.next()) {
					environments.add(rsResultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				}

			} catch (SQLException sexception) {
				logger.error("Exception Occured during Method getAllEnvironmentsBySysId ", sexception);
				throw new DaoException("Exception Occured during Method getAllEnvironmentsBySysId");
			} finally {
				ADSConnectionPool.release(rsResultSet, psPreparedStatement, con);
			}

			return environments;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

}
