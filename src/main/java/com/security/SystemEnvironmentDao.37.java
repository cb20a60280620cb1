package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class.getName());

	private UserDetails userDetails;
	
	private boolean initialized = false;
	
	/**
	 * Returns the subset of ids the current user may see as environments, taken from SCE_ID. It
	 * relies on userDetails being set on this instance.
	 */
	public final List<Integer> filterValidEnvironmentIds(
			List<Integer> ids) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> validIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con,
              "com.brivonix.systemmanager.dao.systemenvironmentdao.getValidEnvironmentIds");
			// Ids are sent in chunks of 100, each bound as one comma-joined string, e.g. [3, 7, 9]
			// becomes "3, 7, 9". An empty list gives no chunks, so no query runs and an empty list
			// is returned.
			List<List<Integer>> partition = Lists.partition(ids, 100);
			for (List<Integer> p:partition) {
				StringBuilder inParams = new StringBuilder();
				inParams.append(p.toString().replace("[", "").replace("]", ""));
				pstm.setString(1, inParams.toString());
				// Parameter 2 is "1" when the user holds the "com.ads.master" permission and "0"
				// otherwise. The user id is bound twice, once for the user-type check and once for
				// the role-type check.
				pstm.setString(2,String.valueOf(AppSecurity.isPermitted(
						"com.ads.master", userDetails) ? 1:0));
				pstm.setString(3,
						AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(4, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(5, userDetails.getUserId());
				pstm.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(7, userDetails.getUserId());
				// Each chunk reassigns rs without closing the previous result set. Only the last
				// one is handed to release in the finally block.
				rs = pstm.executeQuery();
				while (rs.next()){
					int id = rs.getInt("SCE_ID");
					// Only ids the caller asked for are kept. The check is a linear scan of the
					// input for each returned row, so cost grows with input size times rows.
					if (ids.contains(id))
						validIds.add(id);
				}			
			
			}
			
		} catch (SQLException e) {
			// On SQL failure the ids gathered so far are returned, so callers may get a partial
			// list and no error.
			logger.error("Exception Occured during Method getValidIdsForEnvironments ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validIds;
	}
	
	/**
	 * Same filtering as for environments, but reads STM_ID. The query binding keeps the
	 * environment object type in parameter 3.
	 */
	public final List<Integer> filterValidTableIds(
			List<Integer> ids) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> validIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con,
              "com.brivonix.systemmanager.dao.systemenvironmentdao.getValidTableIds");
			List<List<Integer>> partition = Lists.partition(ids, 100);
			for (List<Integer> p:partition) {
			StringBuilder inParams = new StringBuilder();
			inParams.append(p.toString().replace("[", "").replace("]", ""));
			pstm.setString(1, inParams.toString());
			pstm.setString(2,String.valueOf(AppSecurity.isPermitted(
					"com.ads.master", userDetails) ? 1:0));
			pstm.setString(3,
					AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(4, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(5, userDetails.getUserId());
			pstm.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(7, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()){
				int id = rs.getInt("STM_ID");
				if (ids.contains(id))
					validIds.add(id);
			}			
		}
			
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getValidIdsForTables ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validIds;
	}
	
	/**
	 * Same filtering as for environments, but reads STCM_ID.
	 */
	public final List<Integer> filterValidColumnIds(
			List<Integer> ids) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> validIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con,
              "com.brivonix.systemmanager.dao.systemenvironmentdao.getValidColumnIds");
			List<List<Integer>> partition = Lists.partition(ids, 100);
			for (List<Integer> p:partition) {
			StringBuilder inParams = new StringBuilder();
			inParams.append(p.toString().replace("[", "").replace("]", ""));
			pstm.setString(1, inParams.toString());
			pstm.setString(2,String.valueOf(AppSecurity.isPermitted(
					"com.ads.master", userDetails) ? 1:0));
			pstm.setString(3,
					AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(4, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(5, userDetails.getUserId());
			pstm.setString(6, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(7, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()){
				int id = rs.getInt("STCM_ID");
				if (ids.contains(id))
					validIds.add(id);
			}			
		}
			
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getValidIdsForColumns ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validIds;
	}
	
	
	
	/**
	 * Imports SDI classifications, tags, associations and extended properties for one environment,
	 * each section guarded by its own flag. importMode must be non-null; only "FRESH_UPLOAD",
	 * "UPDATE_APPEND" and "UPDATE_APPEND_INVALIDATE" are recognised. Any exception is logged and
	 * swallowed.
	 */
	public final void saveEnvironmentProperties(SMEnvironment environment,String envId,boolean importSdi,boolean importAssociations,
			boolean importTags,boolean importExtendedProperties,boolean updateMandatoryProperties,String importMode){
		CommonDao commonDao = new CommonDao();
		
		Timestamp date = commonDao.getDateTime();
		PreparedStatement sdiFlagPstm=null;
		PreparedStatement pstmInsertSdiClassification = null;
		PreparedStatement pstmSDIAssociation = null;
		Connection con = null;
		DBEnvironmentConverter dbConverter = new DBEnvironmentConverter();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
		DBEnvironment dbENvironment = null;
		dbENvironment = dbConverter.convert(environment,updateMandatoryProperties);
		try {
			
			boolean freshImport = importMode.equals("FRESH_UPLOAD");
			boolean updateAppend = importMode.equals("UPDATE_APPEND");
			boolean updateAppendInvalidate = importMode.equals("UPDATE_APPEND_INVALIDATE");
			con = ADSConnectionPool.getConnection();
			String fileType = "XML";
			boolean optionalAssociationUpdateEnabled = false;
			PreparedStatement pstmAddKeyValue = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proinsertallfiledskeyvalue");
			PreparedStatement pstmAddKeyOptions = SqlQueryLoader.prepareStatement(con, "com.ads.sm.pstmoptionkeyvaluesinsert");
			PreparedStatement pstmUpdateKeyValue = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proupdateallfiledssubkeyvalue");
			PreparedStatement pstmAddSubKeyValue = SqlQueryLoader.prepareStatement(con,"com.ads.sm.proinsertallfiledssubkeyvalue");			
			
			// A fresh upload first removes every existing key value of this environment, so later
			// steps add the file's values onto an empty set.
			if(freshImport) {
				KeyValueManager kVmgr = new KeyValueManager(userDetails);
				kVmgr.keyValueDao.deleteEnvironmentKeyValuesByObjId(Arrays.asList(Integer.parseInt(envId)), AMMObjectTypes.SM_ENVIRONMENT_ID, con, true);
				
			}
			
			if (importSdi) {
				SdiClassificationDao dao = new SdiClassificationDao();

				Map<String, String> sdiCalssificationsFromDB = SdiClassificationDao.getSdiClassificationsMap();
				Map<String, Integer> sdiClassificationFinalMap = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
				Map<String, String> sdiCalssificationsFromExcelMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				if (dbENvironment.getSdiClassifications() != null) {
					List<SDIClassification> sdiClassificationsFromExcel = dbENvironment.getSdiClassifications();
					sdiClassificationsFromExcel.forEach(sdiClassification -> {
						sdiCalssificationsFromExcelMap.put(sdiClassification.getName(), sdiClassification.getDescription());
					});
				}
				// only classifications not yet known in the db are inserted
				sdiCalssificationsFromDB
						.forEach((n, m) -> {
							// The database map is keyed by id with the name as value, so the name
							// (m) is what gets checked against the file's names. The tree map
							// compares names without regard to case.
							if (sdiCalssificationsFromExcelMap.containsKey(m)) {
								sdiCalssificationsFromExcelMap
										.remove(m);
							}
						});

				pstmInsertSdiClassification = SqlQueryLoader
						.prepareStatement(con,"com.brivonix.util.sdiclassificationdao.insertsdiclassificationdetails");
				int batchcountsdi = 0;
				if (!sdiCalssificationsFromExcelMap.isEmpty()) {
					for (Map.Entry<String, String> entryMap : sdiCalssificationsFromExcelMap
							.entrySet()) {
						try {
							String name = entryMap.getKey();
							String description = entryMap.getValue();
							pstmInsertSdiClassification.setString(1, name);
							pstmInsertSdiClassification.setString(2, description);
							pstmInsertSdiClassification
									.setString(
											3,
											"#F6C65B");
							pstmInsertSdiClassification
									.setString(
											4,"system");
							pstmInsertSdiClassification.setTimestamp(5, date);
							pstmInsertSdiClassification
									.setString(
											6,"system");
							pstmInsertSdiClassification.setTimestamp(7, date);
							pstmInsertSdiClassification.addBatch();
							batchcountsdi++;
						} catch (SQLException esql) {
							logger.error("Exception while inserting SDI details",
									esql);
						}
					}
					if (batchcountsdi > 0) {
						pstmInsertSdiClassification.executeBatch();
					}
					// After inserting new classifications the map is reloaded, so the new rows'
					// generated ids are available below.
					sdiCalssificationsFromDB = SdiClassificationDao
							.getSdiClassificationsMap();
				}

				for (Map.Entry<String, String> entry : sdiCalssificationsFromDB
						.entrySet()) {
					// The map is inverted to name to id. Name lookup here is case-insensitive
					// because of the TreeMap comparator.
					sdiClassificationFinalMap.put(entry.getValue(), Integer.valueOf(entry.getKey()));
				}
				DBEnvironment environmentFromDB = DatabaseUtilDAO.loadEnvironment(dbENvironment.getSystem().getSystemId(),
						dbENvironment.getEnvironmentName(), envId );
				pstmSDIAssociation = SqlQueryLoader.prepareStatement(con,"com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation");
				StringBuilder sbSdiTagUsed = new StringBuilder();
				int batchcount = 0;
				// Associations are written only when the file's classification list differs from
				// the one already stored.
				if ((dbENvironment.getSdiClassifications() != null) && !dbENvironment.getSdiClassifications().isEmpty()
						&& !dbENvironment.getSdiClassifications().equals(environmentFromDB.getSdiClassifications())) {
					
					for (SDIClassification classification : dbENvironment.getSdiClassifications()) {

						// Unboxing throws if a classification name has no id. The outer catch then
						// logs the exception and the rest of the import is skipped.
						int tag_id = sdiClassificationFinalMap.get(classification.getName());
						int sce_id = Integer.parseInt(envId);
						String description = (classification.getDescription() != null) ? classification.getDescription().trim() : "";
						pstmSDIAssociation.setInt(1, sce_id);
						pstmSDIAssociation.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
						pstmSDIAssociation.setInt(3, tag_id);
						pstmSDIAssociation.setString(4, description);
						pstmSDIAssociation.addBatch();
						batchcount++;
					}
					sbSdiTagUsed.append(envId);
					sbSdiTagUsed.append(',');
					
				}
				// The environment's SDI flag is set to "Y" only when at least one association was
				// batched. sbSdiTagUsed holds the env id followed by a trailing comma.
				if (batchcount > 0) {
					pstmSDIAssociation.executeBatch();
					sdiFlagPstm = SqlQueryLoader.prepareStatement(con, "com.quarazo.sdi.updateenvsdiflag");
					sdiFlagPstm.setString(1, "Y");
					sdiFlagPstm.setString(2, userDetails.getUserId());
					sdiFlagPstm.setTimestamp(3, date);
					sdiFlagPstm.setString(4, sbSdiTagUsed.toString());
					sdiFlagPstm.execute();
				}

			}
			if (importTags) {
				if (dbENvironment.getTags() != null && !dbENvironment.getTags().isEmpty()) {
					List aRecordTags = dbENvironment.getTags();
					HashMap tagsMap = new HashMap();
					tagsMap.put(Integer.parseInt(envId), aRecordTags);
					TagService2 tagService = new TagService2(userDetails);
					ArrayList bindParameterValues = new ArrayList();
					tagService.prepareTagAssociations(tagsMap, AMMObjectTypes.SM_ENVIRONMENT_ID,
							bindParameterValues);
					tagService.saveTagAssociations(bindParameterValues, con,
							true);
				}
			}
			if (importAssociations) {
				if (dbENvironment.getAssociationsList() != null && !dbENvironment.getAssociationsList().isEmpty()) {
					List associationsList = dbENvironment.getAssociationsList();
					HashMap associations = new HashMap();
					// The association key is built as envId, a backtick, then the environment
					// name.
					associations.put(envId + "`" + dbENvironment.getEnvironmentName(), associationsList);
					systemEnvironmentHelper.generateAssociationsToImport(associations,
							AMMObjectTypes.SM_ENVIRONMENT_ID, excelRelationshipImporter,
							Integer.parseInt(envId));
					excelRelationshipImporter.saveAssociations(AMMObjectTypes.SM_ENVIRONMENT_ID,
							Integer.parseInt(envId), updateMandatoryProperties);
				}
			}
			if (importExtendedProperties) {
				dbENvironment.setEnvironmentId(Integer.parseInt(envId));
				DBEnvironment environment2 = loadProperties(
						(DBEnvironment) dbENvironment, importExtendedProperties,
						false, updateAppendInvalidate, con, false);

				// Delete from the db the key values that are marked for purge
				List<KeyValue> fileKeyValues = environment2
						.getExtendedProperties();
				Map<Integer, KeyValue> keyValuesToRemoveMap = new HashMap<Integer, KeyValue>();
				fileKeyValues.forEach((keyValue) -> {
					// A date-picker property with no pattern gets a default. With fileType fixed
					// to "XML", that default is always "MM-dd-yyyy HH:mm:ss".
					if (keyValue.getUIType().equals(ExtendedProperty.UIType.DATEPICKER)) {		
						if (ApplicationUtil.isNullOrEmpty(keyValue.getRegularExpression(), true)) {
							if (fileType.equalsIgnoreCase("XML")) {
								keyValue.setRegularExpression("MM-dd-yyyy HH:mm:ss");
							}
							else if (fileType.equalsIgnoreCase("EXCEL")) {
								keyValue.setRegularExpression(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
							}
						}
					}

					if (keyValue.getId() == 0) {
						if (keyValue.isPurge()) {
							// This removes items from the list that forEach is iterating over. For
							// an ArrayList this may throw ConcurrentModificationException, which
							// the outer catch swallows.
							fileKeyValues.remove(keyValue);
							return;
						}
					} else {
						// A purge mark on an existing id removes the value from the file list on a
						// fresh upload, since that data was already deleted. Otherwise it queues
						// the value for deletion from the database.
						if (keyValue.isPurge()) {
							if (freshImport)
								fileKeyValues.remove(keyValue);
							else
								keyValuesToRemoveMap.put(keyValue.getId(),
										keyValue);
							return;
						}
						// Existing values are kept only under a recognised import mode.
						// optionalAssociationUpdateEnabled is always false here.
						if (!(freshImport || updateAppend || updateAppendInvalidate || optionalAssociationUpdateEnabled)) {
							fileKeyValues.remove(keyValue);
							return;
						}
					}
				});

				if (!keyValuesToRemoveMap.isEmpty()) {
					KeyValueDao dao = new KeyValueDao();
					// The ids are joined with ", ", e.g. {4, 12} becomes "4, 12".
					dao.deleteAllSelectedRows(keyValuesToRemoveMap.keySet()
							.toString().replace("[", "").replace("]", ""));
				}

				Map<String,Integer> batchCountMap = addEnvironmentKeyValuesToBatch(pstmAddKeyValue, pstmUpdateKeyValue,
						pstmAddSubKeyValue, pstmAddKeyOptions, environment2, importExtendedProperties,updateAppend,
						updateAppendInvalidate,userDetails.getUserId(),updateMandatoryProperties);
				
				
				int count=0;
				int subBatchCount = 0;
				int updateBatchCount = 0;
				int keyOptionsCount= 0;
				count +=batchCountMap.get("keyValueInsertCount");
				subBatchCount +=batchCountMap.get("subKeyValueInsertCount");
				updateBatchCount +=batchCountMap.get("keyValueUpdateCount");
				keyOptionsCount +=batchCountMap.get("optionsKeyValueInsertCount");
				// Updates run before inserts, then sub-key inserts, then option inserts. Option
				// and sub-key rows may depend on parent rows inserted in earlier batches.
				if (updateBatchCount > 0) {					
					pstmUpdateKeyValue.executeBatch();
				}
				if (count > 0) {
					pstmAddKeyValue.executeBatch();
				}
				if (subBatchCount > 0) {
					pstmAddSubKeyValue.executeBatch();
				}
				if(keyOptionsCount>0){
					pstmAddKeyOptions.executeBatch();
				}
			}
			
		} catch (Exception sql) {
			logger.error("Exception Occured saveEnvironmentProperties method", sql);
		} finally {
			// pstmAddKeyValue, pstmAddKeyOptions, pstmUpdateKeyValue and pstmAddSubKeyValue are
			// not passed to release here.
			ADSConnectionPool.release(
					null,
					pstmInsertSdiClassification, con);
			ADSConnectionPool.release(sdiFlagPstm);
			ADSConnectionPool.release(pstmSDIAssociation);
		}
	}

	/**
	 * Adds each extended property, with its sub-keys and options, to the given batches and returns
	 * how many were queued per statement. Values whose request status failed are skipped. An id of
	 * 0 means insert; an existing id is updated only when updateAppend or updatePurge is set.
	 */
	@SneakyThrows
	private static HashMap addEnvironmentKeyValuesToBatch(PreparedStatement pstmAddKeyValue,
			PreparedStatement pstmUpdateKeyValue, PreparedStatement pstmAddSubKeyValue,
			PreparedStatement pstmAddKeyOptions, DBEnvironment environemt, boolean taretNodeHavingExtendedProps,
			boolean updateAppend, boolean updatePurge, String userId, boolean updateMandatoryProperties) {
		HashMap<String,Integer> countMap = new HashMap<String, Integer>();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		List<KeyValue> extendedPropertiesEnvironment = environemt.getExtendedProperties();
		int keyValueCount = 0, subKeyValueCount = 0, updateBatchCount = 0, keyValueOptionsCount = 0;
		if (taretNodeHavingExtendedProps) {
			for (KeyValue aKeyValue : extendedPropertiesEnvironment) {
				KeyValue keyValue = aKeyValue;
				RequestStatus status = keyValue.getRequestStatus();
				if ((status != null) && !status.isRequestSuccess())
					continue;
				try {
					keyValue.setObjectId("" + environemt.getEnvironmentId());
					keyValue.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
					HashMap<String, Integer> batchCount;
					if (keyValue.getId() == 0) {					
							systemEnvironmentHelper.addKeyValueToBatch(keyValue, pstmAddKeyValue,"INSERT",userId,updateMandatoryProperties);//insert method
							keyValueCount ++;
							batchCount = systemEnvironmentHelper.addSubKeyValueToBatch(keyValue,
									pstmAddSubKeyValue, pstmAddKeyValue, null,"INSERT",userId,updateMandatoryProperties);//insert method
							// The helper may queue extra rows on any of the statements it is
							// given, so its returned counts are added to the totals.
							subKeyValueCount += batchCount.get("subKeyValueInsertCount");
							keyValueCount += batchCount.get("keyValueInsertCount");
							updateBatchCount += batchCount.get("keyValueUpdateCount");
							
							for (KeyValue subKey : keyValue.getKeyValues()) {
								KeyValue keyvalue = subKey;
								keyvalue.setParentObjectId(keyValue.getObjectId());
								keyvalue.setParentKey(keyValue.getKey());
								keyvalue.setParentObjectTypeId(keyValue.getObjectTypeId());
								batchCount= systemEnvironmentHelper.addEnvSubKeyValueOptionsToBatch(keyvalue, pstmAddKeyOptions,
										pstmAddKeyValue,null,"INSERT",userId,updateMandatoryProperties); //insert method
								keyValueOptionsCount += batchCount.get("optionsKeyValueInsertCount");
								keyValueCount += batchCount.get("keyValueInsertCount");
							}
																
					} else if (updateAppend || updatePurge) {									
							systemEnvironmentHelper.addKeyValueToBatch(keyValue, pstmUpdateKeyValue,"UPDATE",userId,updateMandatoryProperties);//update method
							updateBatchCount ++;
							batchCount = systemEnvironmentHelper.addSubKeyValueToBatch(keyValue,
									pstmAddSubKeyValue, pstmAddKeyValue, pstmUpdateKeyValue,"UPDATE",userId,updateMandatoryProperties);//update method
							subKeyValueCount += batchCount.get("subKeyValueInsertCount");
							keyValueCount += batchCount.get("keyValueInsertCount");
							updateBatchCount += batchCount.get("keyValueUpdateCount");
							for (KeyValue subKey : keyValue.getKeyValues()) {
								KeyValue keyvalue = subKey;
								keyvalue.setParentObjectId(keyValue.getObjectId());
								keyvalue.setParentKey(keyValue.getKey());
								keyvalue.setParentObjectTypeId(keyValue.getObjectTypeId());
								batchCount= systemEnvironmentHelper.addEnvSubKeyValueOptionsToBatch(keyvalue, pstmAddKeyOptions,
										pstmAddKeyValue,pstmUpdateKeyValue,"UPDATE",userId,updateMandatoryProperties); //update method
								keyValueOptionsCount += batchCount.get("optionsKeyValueInsertCount");
								keyValueCount += batchCount.get("keyValueInsertCount");
							}																	
											
				
				}
				} catch (SQLException e) {					
					// @SneakyThrows lets this checked exception pass up without being declared.
					throw e;
				}
			}
		}
		countMap.put("keyValueInsertCount", keyValueCount);
		countMap.put("subKeyValueInsertCount", subKeyValueCount);
		countMap.put("keyValueUpdateCount", updateBatchCount);
		countMap.put("optionsKeyValueInsertCount", keyValueOptionsCount);
		return countMap;
	}
	
	/**
	 * Method to get imported counts.
	 * 
	 * @param objectID String.
	 * 			Unique Object Id for which the counts need to be retrieved.
	 * 
	 * @return RequestStatus whose user object holds the corresponding counts.
	 */
	public final RequestStatus getImportedEnvStats(String objectID) {
		RequestStatus importObjectCounts = new RequestStatus();
		HashMap<String, Integer> countsMap = new HashMap<String, Integer>();
	    Connection con = null;
	    CallableStatement csNode = null;
	    ResultSet rs = null;
	    try{
	      con = ADSConnectionPool.getConnection();
	      String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadimportedenvstats");
	      csNode = con.prepareCall(query);
	      csNode.setString(1, objectID);
	      // On Oracle the rows come back through an out-cursor parameter; -10 is passed as its
	      // type. Other databases return the rows directly from executeQuery.
	      if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
	      {
        	csNode.registerOutParameter(2, -10);
		    csNode.execute();
		    rs = (ResultSet)csNode.getObject(2);
	      }
	      else
	      {
		    rs = csNode.executeQuery();
	      }	      
	      if (rs.next()) {
	    	//fetch environment level counts
	        countsMap.put("envExtendePropCount", Integer.valueOf(rs.getInt("env_extended_count")));
	        countsMap.put("envSdiCount", Integer.valueOf(rs.getInt("env_sdi_count")));
	        countsMap.put("envTagsCount", Integer.valueOf(rs.getInt("ENV_TAGS_COUNT")));
	        countsMap.put("envAssociationsCount", Integer.valueOf(rs.getInt("ENV_ASSOCIATION_COUNT")));
	        // Each association count opens its own connection while this one is still held.
	        countsMap.put("envAssociationExtendedPropsCount", getAssociationExtendedPropsCount(AMMObjectTypes.SM_ENVIRONMENT_ID, objectID));
	        
	        //fetch table level counts
	        countsMap.put("tablesCount", Integer.valueOf(rs.getInt("table_count")));
	        countsMap.put("tableExtendePropCount", Integer.valueOf(rs.getInt("table_extended_count")));
	        countsMap.put("tableSdiCount", Integer.valueOf(rs.getInt("table_sdi_count")));
	        countsMap.put("tableTagsCount", Integer.valueOf(rs.getInt("table_tags_count")));
	        countsMap.put("tableAssociationsCount", Integer.valueOf(rs.getInt("table_association_count")));
	        countsMap.put("tableAssociationExtendedPropsCount", getAssociationExtendedPropsCount(AMMObjectTypes.SM_TABLE_ID, objectID));
	        
	        //fetch column level counts
	        countsMap.put("columnsCount", Integer.valueOf(rs.getInt("column_count")));
	        countsMap.put("columnExtendePropCount", Integer.valueOf(rs.getInt("column_extended_count")));
	        countsMap.put("columnSdiCount", Integer.valueOf(rs.getInt("column_sdi_count")));
	        countsMap.put("columnTagsCount", Integer.valueOf(rs.getInt("column_tags_count")));
	        countsMap.put("columnAssociationsCount", Integer.valueOf(rs.getInt("column_association_count")));
	        countsMap.put("columnAssociationExtendedPropsCount", getAssociationExtendedPropsCount(AMMObjectTypes.SM_COLUMN_ID, objectID));
	        
	        System.out.println("counts Map = " + countsMap.toString());
	      }

	    }
	    catch (SQLException sql) {
	      logger.error("Exception Occured at ADSAssociationDao: getImportedEnvStats method ", sql);
	    } finally {
	      ADSConnectionPool.release(rs, csNode, con);
	    }
	    importObjectCounts.setUserObject(countsMap.toString());
	    return importObjectCounts;
	}
	
	
	/**
	 * Returns the association extended-property count for one object type and target. It returns 0
	 * when there are no rows or an SQL error occurs.
	 */
	private static int getAssociationExtendedPropsCount(String objectTypeId, String associatedTargetId) {	
		CallableStatement csNode = null;
		int kvCount = 0;
	    ResultSet rs = null;
	    Connection con = null;
	    try{
	      con = ADSConnectionPool.getConnection();
	      String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getassociationextendedpropscount");
	      csNode = con.prepareCall(query);
	      csNode.setString(1, associatedTargetId);
	      csNode.setString(2, objectTypeId);
	      if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
	      {
	    	// As above, Oracle returns the cursor in parameter 3.
	    	csNode.registerOutParameter(3, -10);
		    csNode.execute();
		    rs = (ResultSet)csNode.getObject(3);
	      }
	      else
	      {
		    rs = csNode.executeQuery();
	      }	      
	      if (rs.next()) {
	    	kvCount = rs.getInt("kv_count");     
	    }

	    }
	    catch (SQLException sql) {
	      logger.error("Exception Occured at ADSAssociationDao: getAssociatgetAssociationExtendedPropsCountionTargetIds method ", sql);
	    } finally {
	      ADSConnectionPool.release(rs, csNode, con);
	    }
	    	    
	    return kvCount;
	}
	
}
