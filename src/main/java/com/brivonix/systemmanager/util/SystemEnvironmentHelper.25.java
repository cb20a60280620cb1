package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBTable;
import com.ads.sm.externaldataprofile.AllConnections;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.AssociationDao;
import com.security.AssociationRecord;
import com.security.AssociationRecord2;
import com.security.AssociationService;
import com.security.ExcelRelationshipImporter;
import com.security.LineageGraphEngine;
import com.security.SqlQueryLoader;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.DQLabsConnectionTester;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;

		/**
		 * Builds the JSON list of assets linked to objectId, shaped by the target type: business
		 * terms, rules, policies, technical metadata, or custom objects for any other type id.
		 * Exactly one branch runs and returns, and each branch reads only the matching list on the
		 * association record.
		 */
		public JSONArray getAssociatedBusinessAssetsForMetadata(String objectId, String sourceObjectTypeId, String targetObjectTypeId) {

			AssociationService assService = new AssociationService(userDetails);
			AssociationRecord ar = assService.findAssociation(objectId, sourceObjectTypeId, targetObjectTypeId);
			JSONArray relatedAssets = new JSONArray();
			
			if(targetObjectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
				for(BusinessTermVo term : ar.terms) {
					JSONObject businessTermAss = new JSONObject();
					// The catalog name is the last "/"-separated segment of the hierarchy, for
					// example "Finance/Ledger/Accounts" gives "Accounts". A hierarchy ending in
					// "/" has its trailing empty segment dropped by split, so the segment before
					// it is used.
					String[] pathArray = term.getTermHierarchy().split("/");
					// Null qualifier, description and definition values become empty strings so
					// the JSON key is always present; the relationship and asset names are put as
					// returned.
					businessTermAss.put("qualifiername", (term.getQualifierName() == null ? "" : term.getQualifierName()));
					businessTermAss.put("relationshipname", term.getForwardTitle());
					businessTermAss.put("assetname", term.getBusinessTermName());
					businessTermAss.put("catalogname", pathArray[pathArray.length -1]);
					businessTermAss.put("description", (term.getDescription() == null ? "" : term.getDescription()));
					businessTermAss.put("defination", (term.getDefinition() == null ? "" :  term.getDefinition()));
					businessTermAss.put("cataloghierarchy", term.getTermHierarchy());
					relatedAssets.put(businessTermAss);
				}
				return relatedAssets;
			}
			
			if(targetObjectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
				for(BusinessRuleForm term : ar.rules) {
					JSONObject businessRuleAss = new JSONObject();
					String[] pathArray = term.getRuleHierarchy().split("/");
					businessRuleAss.put("qualifiername", (term.getQualifierName() == null ? "" : term.getQualifierName()));
					businessRuleAss.put("relationshipname", term.getForwardTitle());
					businessRuleAss.put("assetname", term.getName());
					businessRuleAss.put("description", (term.getDescription() == null ? "" : term.getDescription()));
					businessRuleAss.put("defination", (term.getDefinition() == null ? "" : term.getDefinition()));
					businessRuleAss.put("catalogname", pathArray[pathArray.length -1]);
					businessRuleAss.put("cataloghierarchy", term.getRuleHierarchy());
					relatedAssets.put(businessRuleAss);
				}
				return relatedAssets;
			}
			
			if(targetObjectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
				for(BusinessPolicyForm term : ar.policies) {
					JSONObject policyAss = new JSONObject();
					String[] pathArray = term.getPolicyHierarchy().split("/");
					policyAss.put("qualifiername", (term.getQualifierName() == null ? "" : term.getQualifierName()));
					policyAss.put("relationshipname", term.getForwardTitle());
					policyAss.put("assetname", term.getName());
					policyAss.put("description", (term.getDescription() == null ? "" : term.getDescription()));
					policyAss.put("defination", (term.getDefinition() == null ? "" : term.getDefinition()));
					policyAss.put("catalogname", pathArray[pathArray.length -1]);
					policyAss.put("cataloghierarchy", term.getPolicyHierarchy());
					relatedAssets.put(policyAss);
				}
				return relatedAssets;
			}
			
			// System, environment, table and column targets all share one technical metadata shape
			// without hierarchy fields; "isFromMetadata" marks these rows for the consumer.
			if(targetObjectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID) || targetObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID ) ||
					targetObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID) || targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
				for(TechnicalMetadata metadata : ar.technicalMetadata) {
					JSONObject metadataAss = new JSONObject();
					metadataAss.put("qualifiername", (metadata.getQualifierName() == null ? "" : metadata.getQualifierName()));
					metadataAss.put("relationshipname", metadata.getForwardTitle());
					metadataAss.put("systemName", metadata.getSystemName());
					metadataAss.put("envName", metadata.getEnvironmentName());
					metadataAss.put("tableName", metadata.getTableName());
					metadataAss.put("columnName", metadata.getColumnName());
					metadataAss.put("isFromMetadata", true);
					relatedAssets.put(metadataAss);
				}
				return relatedAssets;
			}
			
			// any other target type is treated as a custom object
			for(CustomObjectForm objects : ar.customObjects) {
				JSONObject objectAss = new JSONObject();
				String[] pathArray = objects.getObjectHierarchy().split("/");
				objectAss.put("qualifiername", (objects.getQualifierName() == null ? "" : objects.getQualifierName()));
				objectAss.put("relationshipname", objects.getForwardTitle());
				objectAss.put("assetname", objects.getName());
				objectAss.put("description", (objects.getDescription() == null ? "" : objects.getDescription()));
				objectAss.put("defination", (objects.getDefinition() == null ? "" : objects.getDefinition()));
				objectAss.put("catalogname", pathArray[pathArray.length -1]);
				objectAss.put("cataloghierarchy", objects.getObjectHierarchy());
				relatedAssets.put(objectAss);
			}
		
		return relatedAssets;
	}
	 
	public SMEnvironment fillKeyValues(SMEnvironment environment, boolean isTab, boolean isColExt, boolean isTabExt) {
		SystemEnvironmentDao systemEnvironment = new SystemEnvironmentDao();
		return systemEnvironment.fillKeyValues(environment, isTab, isColExt, isTabExt);
	}

	public JSONArray getSystemEnvsArray(String systemId, boolean isAdsJob) {
		SystemDetailsDao systemManager = new SystemDetailsDao(userDetails);
	      return systemManager.getSystemEnvsArray(systemId, isAdsJob);
	}

	public JSONArray loadEnvTables(String systemEnvId) {
		SystemEnvironmentDao systemManager = new SystemEnvironmentDao(userDetails);
	      return systemManager.loadEnvTables(systemEnvId);
	}
	/**
	 * Only the filter text, db type, table filter and db name reach the DAO; the schema and
	 * database arguments are not forwarded.
	 */
	public JSONArray getMetadataColumns(String filterTxt, String dbType, String schema, String database,String fltrTable, String dbName) {
		SystemEnvironmentDao systemManager = new SystemEnvironmentDao(userDetails);
	      return systemManager.getMetadataColumns2(filterTxt, dbType, fltrTable, dbName);
	}

	public JSONArray getTablesList(String envId) {
		SystemEnvironmentDao systemManager = new SystemEnvironmentDao();
		return systemManager.retrieveTables(envId);
	}

	/**
	 * The environment list is not forwarded to the DAO. Any exception is logged and reported as
	 * false.
	 */
	public boolean updateDataStewardNameForColumnsAndTables(List<SMEnvironment> environmentsList, Connection connection,
			boolean addStatsToConnection) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		boolean isDataStewardExist = false;
		try {
			isDataStewardExist = dao.updateDataStewardNameForColumnsAndTables(connection, addStatsToConnection);
		} catch (Exception e) {
			logger.error("Exception Occured during Method updateDataStewardNameForColumnsAndTables - {}", e.getMessage());
		}
		return isDataStewardExist;
	}

	/**
	 * Validation failures are logged and an empty list is returned, so callers cannot tell an
	 * error apart from having no invalid names.
	 */
	public List<SMColumn> validateColumnNames(List<SMColumn> importedColumns) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<SMColumn> columnsWithInvalidNames = new ArrayList<>();
		try {
			columnsWithInvalidNames = dao.validateColumnNames(importedColumns);
		} catch (DaoException e) {
			logger.error("Exception occured in Method : validateColumnNames : {}", e.getMessage());
		}
		return columnsWithInvalidNames;
	}

	public List<SMTable> validateTableNames(List<SMTable> importedTables, Connection connection, boolean addConnection) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<SMTable> tablesWithInvalidNames = new ArrayList<>();
		try {
			tablesWithInvalidNames = dao.validateTableNames(importedTables, connection, addConnection);
		} catch (Exception e) {
			logger.error("Exception occured in Method : validateTableNames : {}", e.getMessage());
		}
		return tablesWithInvalidNames;
	}

	public List<SMEnvironment> validateEnvironmentNames(List<SMEnvironment> importedEnvironments) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<SMEnvironment> environmentsWithInValidNames = new ArrayList<>();
		try {
			environmentsWithInValidNames = dao.validateEnvironmentNames(importedEnvironments);
		} catch (Exception e) {
			logger.error("Exception occured in Method : validateTableNames : {}", e.getMessage());
		}
		return environmentsWithInValidNames;
	}

	public AllConnections getExternalToolCatalogDetails() {
		AllConnections connections = new AllConnections();
		try {
			connections=DQLabsConnectionTester.getConnections();
			List datas = connections.getData().stream()
					.filter(connection -> "".equalsIgnoreCase("Azuredatalake"))
					.collect(Collectors.toList());
			connections.setData(datas);
		} catch (Exception e) {
			logger.error("Error occured in getExternalToolCatalogDetails method", e.getMessage());
		}
		return connections;
	}

	public JSONArray getSmArchiveEnvironments(String systemId, String type) {
		SystemDetailsDao systemManager = new SystemDetailsDao(userDetails);
		return systemManager.getArchiveEnvironments(systemId, type);
	}

	public JSONArray getSmSystemEnvsArray(String sys_id) {
		SystemDetailsDao _systemDetailsDao = new SystemDetailsDao(userDetails);
		return _systemDetailsDao.getSystemEnvironments(sys_id);
	}

	public JSONArray loadSmEnvTables(String mongoDbType, String sys_env_id, String modelid) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		return systemEnvironmentDao.loadSmEnvTables(mongoDbType, sys_env_id, modelid);
	}

	public JSONArray loadSmTableColumns(String modelid) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		return systemEnvironmentDao.loadTableColumns(modelid);
	}

	/**
	 * Turns the schema names loaded for an archive into tree nodes tagged with the environment
	 * read from the "envInfo" JSON string. Any failure, including a missing "envInfo" key or
	 * unparsable JSON, is logged and yields null rather than an empty array.
	 */
	public JSONArray loadSmSchemas(JSONObject archieveObj) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		try {
			JSONArray schemalist = new JSONArray();
			List<String> _schemaList = systemEnvironmentDao.loadSchemas(archieveObj);
			ObjectMapper objectMapper = new ObjectMapper();
			Map<String,Object> envObj = objectMapper.readValue(String.valueOf(archieveObj.getString("envInfo")),LinkedHashMap.class);
			ListIterator<String> schemaListIterator = _schemaList.listIterator();
			while (schemaListIterator.hasNext()) {
				JSONObject schema = new JSONObject();
				String schemaName = schemaListIterator.next();
				schema.put("name", schemaName);
				schema.put("id", schemaName);
				schema.put("title", schemaName);
				// The node id is the environment node id, then ":", then the schema name; for
				// example environment node "12" with schema "SALES" gives "12:SALES".
				schema.put("nodeId",(String) envObj.get("nodeId") + ":" + schemaName);
				schema.put("systemId", envObj.get("systemId"));
				schema.put("envName", envObj.get("name"));
				schema.put("SCE_ID", envObj.get("id"));
				schema.put("objectType", "SM_SCHEMA");
				// Schema nodes carry the environment object type id, since they are addressed
				// under their environment.
				schema.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
				schema.put("TYPE", "SCHEMA");
				schema.put("DATABASETYPE", envObj.get("DATABASETYPE"));
				schema.put("dbType", envObj.get("dbType"));
				schema.put("envType", envObj.get("envType"));
				schema.put("icon", "businessentitytype/getMetadataTreeIcon.erwin?imagePath=metadata/database/schema.png");
				schemalist.put(schema);
			}
			return schemalist;
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadSchemas : {}", e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the EXTERNAL_TOOL_DATASOURCE value for the environment, or null when no row matches
	 * or the query fails. If several rows match, the last one read wins.
	 */
	public String checkEnvCreatedByconector(String envid) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String tooldatasource = null;
		try {
			logger.info("in checkEnvCreatedByconector method systemId :------" + envid);
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.systemmanagerenv.checkenvexternaltooldatasource");
			stmt.setString(1, envid);
			rs = stmt.executeQuery();
			while (rs.next()) {
				tooldatasource = rs.getString("EXTERNAL_TOOL_DATASOURCE");
			}

		} catch (SQLException e) {
			logger.error("Error occured in checkEnvCreatedByconector method", e);
		} finally {
			// The result set, statement and connection are released even after a failure, so the
			// pooled connection is returned on every path.
			ADSConnectionPool.release(rs, stmt, con);
		}
		return tooldatasource;
	}

	public List<Integer> getValidIdsForEnvironments(List<Integer> envIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.filterValidEnvironmentIds(envIds);
	}
	
	public List<Integer> getValidIdsForTables(List<Integer> tableIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.filterValidTableIds(tableIds);
	}
	
	public List<Integer> getValidIdsForColumns(List<Integer> columnIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.filterValidColumnIds(columnIds);
	}

	/**
	 * Resolves the association rows gathered under each key against a single id map fetched once
	 * for this erId and object type. An empty map returns before that lookup is made, and keys
	 * with no rows are skipped.
	 */
	public void generateAssociationsToImport(HashMap<String, List<AssociationRecord2>> map, String objectTypeId, ExcelRelationshipImporter resolver, int erId) {
		AssociationDao assDao = new AssociationDao();
		if(map.isEmpty()) return;
		boolean ordered = false;
		HashMap<String, String> associationIdMap = AssociationDao.getAssociationIdMap(erId, objectTypeId, null, ordered);
		for(Map.Entry<String, List<AssociationRecord2>> e : map.entrySet()) {
			List<AssociationRecord2> a = e.getValue();
			if(a.isEmpty()) continue;
			resolver.resolveRows(a, objectTypeId, e.getKey(), associationIdMap);
		}
	}

	public List<SMSystem> insertOrGetSystemDetails(List<SMSystem> importsSystem) {
		List<SMSystem> existingSystems = new ArrayList<SMSystem>();
		SystemDetailsDao dao = new SystemDetailsDao(userDetails);
		List<SMSystem> sysList = SystemDetailsDao.getSystems();
		List<String> modelSystemNames = importsSystem.stream().map(SMSystem::getSystemName).map(String::toUpperCase).collect(Collectors.toList());
		for (SMSystem sys : sysList) {
			modelSystemNames.contains(sys.getSystemName());
		}
		return existingSystems;
	}

	public ArrayList<SMSystem> getSystems(List<Integer> ids, Connection _conn, boolean addInSameConnection, int start, int limit) {
		SystemDetailsDao dao = new SystemDetailsDao(userDetails);
		return dao.getSystemsByIds(ids, _conn, addInSameConnection, start, limit);
	}

	public void saveEnvironmentProperties(SMEnvironment parsedEnvironment,
			String userId, boolean importSDI, boolean importRelationships, boolean importTags, boolean importkeyValues, boolean isLogChang, String objectTypeId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		dao.saveEnvironmentProperties(parsedEnvironment, userId, importSDI, importRelationships, importTags, importkeyValues, isLogChang, objectTypeId);
	}

	public RequestStatus getImportedEnvStats(String envId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.getImportedEnvStats(envId);
	}

	/**
	 * Counts what an imported environment carries at each level: environment, tables and columns,
	 * covering extended properties, SDI classifications, tags, associations, and the rows inside
	 * those associations. The result is returned as a map on a new RequestStatus.
	 */
	public RequestStatus getEnvironmentStats(SMEnvironment smEnvironment) {
		RequestStatus rs = new RequestStatus();
		HashMap<String, Object> map = new HashMap<>();
		
		int envExtProps = 0, tablesCount = 0, tableExtProps= 0, tableSdi = 0, tableTags = 0, 
				tableAssociations = 0, tableAssociationsExtProps = 0, columnsCount= 0, columnExtProps=0,
					columnSdi=0, columnTags=0, columnAssociations=0, columnAssociationsExtProps=0;
		
		// Association rows are summed, not associations: two associations with 3 and 4 rows give 7
		// for envAssExtendedPropsCount.
		for(AssociationRecord2 ass : smEnvironment.getAssociationsList()) {
			envExtProps += ass.rows.size();
		}
		for(SMSchema schema : smEnvironment.getSchemas()) {
			
			// The empty check only yields 0, which size() would also return; totals accumulate
			// across all schemas, so two schemas with 5 and 7 tables give 12.
			tablesCount += schema.getAllTables().isEmpty() ? 0 : schema.getAllTables().size();
			
			for(SMTable table : schema.getAllTables()) {
				tableExtProps += table.getExtendedProperties().isEmpty() ? 0 : table.getExtendedProperties().size();
				tableSdi += table.getSDIClassifications().isEmpty() ? 0 : table.getSDIClassifications().size();
				tableTags += table.getTags().isEmpty() ? 0 : table.getTags().size();
				tableAssociations += table.getAssociationsList().isEmpty() ? 0 : table.getAssociationsList().size();
				for(AssociationRecord2 a : table.getAssociationsList()) {
					tableAssociationsExtProps += a.rows.isEmpty() ? 0 : a.rows.size();
				}
				
				columnsCount += table.getColumns().isEmpty() ? 0 : table.getColumns().size();
				
				// Column totals span every table of every schema, not one table.
				for(SMColumn col : table.getColumns()) {
					columnExtProps += col.getExtendedProperties().isEmpty() ? 0 : col.getExtendedProperties().size();
					columnSdi += col.getSDIClassifications().isEmpty() ? 0 : col.getSDIClassifications().size();
					columnTags += col.getTags().isEmpty() ? 0 : col.getTags().size();
					columnAssociations += col.getAssociationsList().isEmpty() ? 0 : col.getAssociationsList().size();
					for(AssociationRecord2 a : col.getAssociationsList()) {
						columnAssociationsExtProps += a.rows.isEmpty() ? 0 : a.rows.size();
					}
				}
			}
		}
		
		map.put("envExtendePropCount", smEnvironment.getExtendedProperties().isEmpty() ? 0 : smEnvironment.getExtendedProperties().size());
		map.put("envSdiCount", smEnvironment.getSDIClassifications().isEmpty() ? 0 : smEnvironment.getSDIClassifications().size());
		map.put("envTagsCount", smEnvironment.getTags().isEmpty() ? 0 : smEnvironment.getTags().size());
		map.put("envAssociationsCount", smEnvironment.getAssociationsList().isEmpty() ? 0 : smEnvironment.getAssociationsList().size());
		map.put("envAssExtendedPropsCount", envExtProps);
		
		
		map.put("tablesCount", tablesCount);
		map.put("tableExtendePropCount", tableExtProps);
		map.put("tableSdiCount", tableSdi);
		map.put("tableTagsCount", tableTags);
		map.put("tableAssociationsCount", tableAssociations);
		map.put("tableAssExtendedPropsCount", tableAssociationsExtProps);
		
		
		map.put("columnsCount", columnsCount);
		map.put("columnExtendePropCount", columnExtProps);
		map.put("columnSdiCount", columnSdi);
		map.put("columnTagsCount", columnTags);
		map.put("columnAssociationsCount", columnAssociations);
		map.put("columnAssExtendedPropsCount", columnAssociationsExtProps);
		
		System.out.println("counts Map = " + map.toString());
		
		rs.setUserObject(map);
		return rs;
	}

	public JSONObject getDeletedTables(String modelId, Long limit, Long offset, String searchstring) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getDeletedTables(modelId,limit,offset,searchstring);
	}
	public JSONObject getDeletedColumns(String modelId, Long limit, Long offset, String searchstring) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getDeletedColumns(modelId,limit,offset,searchstring);
	}

	/**
	 * Table restores pass the data types through, while other types use the generic restore. On
	 * success the lineage sync covers the checked objects as tables, or, when none were checked,
	 * the whole object as an environment.
	 */
	public RequestStatus restoringSelectedData(String objectId, String objectTypeId, List<String> checkedObjectIds, List<String> unCheckedObjectsIds , String dataTypes) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		RequestStatus rs = null;
		if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
			rs = dao.restoreSelectedTableData(objectId,objectTypeId,checkedObjectIds,unCheckedObjectsIds, dataTypes);		
		}else{
			rs = dao.restoreSelectedData(objectId,objectTypeId,checkedObjectIds,unCheckedObjectsIds);
		}
		// The result of either restore call is dereferenced here, so both DAO calls are expected
		// to return a status object, never null.
		if(rs.isRequestSuccess()) {
			if(!checkedObjectIds.isEmpty()) {
				LineageGraphEngine.syncMetadataThread2(checkedObjectIds, AMMObjectTypes.SM_TABLE_ID, false);
			}else {
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(objectId), AMMObjectTypes.SM_ENVIRONMENT_ID, false);
			}
		}
		return rs;
	}

	public RequestStatus deletingSelectedData(String modelId, String objectId, String objectTypeId, List<String> checkedObjectIds, List<String> unCheckedObjectIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.deleteSelectedData(objectId,objectTypeId,checkedObjectIds,unCheckedObjectIds);
	}
	
	public RequestStatus  restoreTable(List<String> checkedObjectIds, String systemId, boolean includeColumns, String objectTypeId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.restoreTable(checkedObjectIds, systemId, includeColumns, objectTypeId);
	}

	public RequestStatus restoringSelectedColumnsData(List<String> checkedObjectIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		RequestStatus rs = dao.restoreSelectedColumnsData(checkedObjectIds);
		if(rs.isRequestSuccess()) {
			LineageGraphEngine.syncMetadataThread2(checkedObjectIds, AMMObjectTypes.SM_COLUMN_ID, false);
		}
		return rs;
	}

	public RequestStatus deleteTable(String checkedObjectIds, String systemId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.deleteTable(checkedObjectIds, systemId);
	}

	public RequestStatus deleteColumn(String checkedObjectIds, String systemId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.deleteColumn(checkedObjectIds, systemId);
	}
	/**
	 * The id string is synced as a single-element list, so it is passed as one id, not split.
	 */
	public RequestStatus restoreColumn(String checkedObjectIds, String systemId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		RequestStatus rs = dao.restoreColumn(checkedObjectIds, systemId);
		if(rs.isRequestSuccess()) {
			LineageGraphEngine.syncMetadataThread2(Arrays.asList(checkedObjectIds), AMMObjectTypes.SM_COLUMN_ID, false);
		}
		return rs;
	}
	public RequestStatus validateInvalidTableData(String sourceEnvId,boolean validateDups, List<String> tableNames) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.validateInvalidTableData(sourceEnvId,validateDups,tableNames);
	}

	/**
	 * Adds one index column to the insert batch and increments the counter only when batching
	 * succeeded; an SQLException is logged and not rethrown.
	 */
	private void insertIndexColumn(DBIndex dbIndex1, DBTable dbTable1, PreparedStatement insertStmt, AtomicInteger count, DBIndexColumn dbIndexColumn) {
		try {
			this.addIndexColumnToBatch(dbIndex1, dbTable1, dbIndexColumn, insertStmt, "INSERT");
			count.incrementAndGet();
		} catch (SQLException ex) {
			java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Splits index columns between two batches: one already present on the SM index, matched by
	 * column id, is updated under the existing id, and any other is inserted; each counter counts
	 * only rows added to its own batch.
	 */
	private void upsertIndexColumn(SMIndex sm, DBIndex dbIndex1, DBTable dbTable1, PreparedStatement insertStmt, AtomicInteger insertCount, PreparedStatement updateStmt, AtomicInteger updateCount, DBIndexColumn dbIndexColumn) {
		try {
			//check if sm column exists
			SMIndexColumn smindexColumn = sm.getIndexColumns().stream().filter(smCol -> {
				// A column id of zero or less never matches, so an SM index column whose column
				// has no id always falls through to the INSERT branch rather than being paired
				// with a DB column by accident.
				if(smCol.getColumn().getColumnId() > 0 && smCol.getColumn().getColumnId() == dbIndexColumn.getColumn().getSTCMId()) {
					return true;
				}
				return false;
			}).findAny().orElse(null);
			if(smindexColumn == null) {
				this.addIndexColumnToBatch(dbIndex1, dbTable1, dbIndexColumn, insertStmt, "INSERT");
				insertCount.incrementAndGet();
			}else {
				// The existing SM index column id is copied onto the DB index column before
				// batching so the UPDATE row targets that record.
				dbIndexColumn.setId(smindexColumn.getId());
				this.addIndexColumnToBatch(dbIndex1, dbTable1, dbIndexColumn, updateStmt, "UPDATE");
				updateCount.incrementAndGet();
			}
			
		} catch (SQLException ex) {
			java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Declaring the thrown type as a type parameter lets a checked exception be rethrown without a
	 * throws clause; the unchecked cast to T is erased at runtime, so the original exception
	 * object propagates unchanged and the RuntimeException return type exists only so callers can
	 * write "throw sneakyThrow(e)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
		throw (T) exception;
	}

}
