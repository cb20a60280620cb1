package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AssociationDao;
import com.security.AssociationRecord;
import com.security.CategoryLinkDeleter;
import com.security.DataGovernanceService;
import com.security.FormDao;
import com.security.FormFetcher;
import com.security.IndexDao;
import com.security.KeyValueManager;
import com.security.SdiAssociationDao;
import com.security.SystemEnvironmentDao;
import com.security.TestCaseDao;
import com.security.UserVisibility;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemEnvironmentHelper {
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private static final String[] complexTypeNames = {"struct","array","map","uniontype"};

	// versioning
	public RequestStatus versionEnvironment(SMEnvironment environment) {
		ApplicationUtil.logExecutionTime("SystemEnvironmentHelper.versionEnvironment() Start");
		RequestStatus requestStatus = new RequestStatus();
		AssociationDao associationDao = new AssociationDao();
		SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
		DataGovernanceService dataGovernanceService = null; 
		try {
			int systemId = environment.getSystemId();
			String strSystemId = systemId + "";
			String systemEnvironmentName = environment.getSystemEnvironmentName();

			SMEnvironment tempEnv = this.getEnvironment(systemId, systemEnvironmentName);
			if(tempEnv != null){
				// update current version
				int previousEnvironmentId = tempEnv.getEnvironmentId();
				String previousEnvVersion = tempEnv.getVersion();
				String previousVersionLabel = tempEnv.getVersionLabel();
				// Bumps the version by 0.01 and rounds to four decimals, because Math.pow(100.0,
				// 2.0) is 10000. For example "1.09" gives 1.1 and is stored as "1.1", and "2.0"
				// becomes "2.01". The version text must parse as a double, or the catch below ends
				// the method.
				tempEnv.setVersion(Math.round((Double.parseDouble(tempEnv.getVersion())+0.01) * Math.pow(100.0, 2.0)) / Math.pow(100.0, 2.0) + "");
				tempEnv.setChangeDescription("");
				tempEnv.setVersionLabel(environment.getVersionLabel());
				tempEnv.setUserId(this.userDetails.getUserId());
				// The existing environment row is updated in place to carry the new version and
				// label, so its environment id always stays the current one. The new row inserted
				// below holds the previous state as history.
				if((requestStatus = this.updateEnvironmentStatus(tempEnv)).isRequestSuccess()){
					// add new version
					tempEnv.setVersion(previousEnvVersion);
					tempEnv.setVersionLabel(previousVersionLabel);
					tempEnv.setChangeDescription(environment.getChangeDescription());
					tempEnv.setStatus("Passive");
					tempEnv.setDatabasePassword(null);
					SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
					if((requestStatus = SystemEnvironmentDao.addNewEnvironment(tempEnv)).isRequestSuccess()){
						//to map old and new columnids
						//used for copying data profile
						HashMap<Integer, Integer> columnMapIds = new HashMap<>();
						HashMap<String, String> oldNewColumnMapIds = new HashMap<>();
						HashMap<String, String> oldNewTableMapIds = new HashMap<>();
						HashMap<Integer, Integer> columnTableMapIds = new HashMap<>();
						// The insert returns the new environment id as its user object. From here
						// on, previousEnvironmentId is the live environment and newEnvId is the
						// passive copy that receives the copied links.
						int newEnvId = (Integer) requestStatus.getUserObject();
						// copy associated forms 
						FormFetcher fetcher = new FormFetcher();
						fetcher.userDetails = userDetails;
						ADSForm form = FormDao.getFormByObjectScope(AMMObjectTypes.ADS_FORM_ID, String.valueOf(previousEnvironmentId), AMMObjectTypes.SM_ENVIRONMENT_ID);
						if(form != null){
							ADSObjectToObjectScope objScope = form.getObjToObjScopes().get(0);
							objScope.setScopeObjectId(String.valueOf(newEnvId));
							FormDao formDao = new FormDao();
							formDao.saveObjectScopes(form);
						}
						//sdi associations and data governance link saving
						dataGovernanceService = new DataGovernanceService();
						// Loads the schemas, tables and columns of the live environment into
						// tempEnv. The table and column copies below depend on this object.
						this.fillMetadata(previousEnvironmentId, tempEnv);

						ArrayList<String> asgnList = new ArrayList<String>();
						asgnList.add(tempEnv.getEnvironmentId()+"");
						HashMap<String, String> envHashMap = new HashMap<String, String>();
						envHashMap.put(previousEnvironmentId+"", newEnvId+"");
						// envHashMap must hold only the old-to-new environment id pair while these
						// copies run. The "systemId" entry is added afterwards and is meant only
						// for copyDocuments.
						sdiAssociationDao.copyObjects(envHashMap, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, true);
						dataGovernanceService.copyObjects(envHashMap, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, true);
						envHashMap.put("systemId", strSystemId);
						// assign security //
						UserVisibility userVisibility = new UserVisibility();
						HashMap<String,HashMap<String,Object>> userList = null;
						userList = userVisibility.getUserAccess(previousEnvironmentId+"",AMMObjectTypes.SM_ENVIRONMENT_ID,"");
						List<UserVisibility> roleList = null;

						roleList = userVisibility.getRoleAccess(previousEnvironmentId+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
						//category securtiy map
						HashMap<String,ArrayList<String>> catSecurityMap = new HashMap<String, ArrayList<String>>();

						ArrayList<String> alUsers = new ArrayList<String>();
						ArrayList<String> alRole = new ArrayList<String>();
						// Only users whose CHECKED flag is true carry their access over to the
						// copy. Roles follow the same rule through isChecked.
						userList.entrySet().forEach( entry ->{

							HashMap<String, Object> userdetail = entry.getValue();

							if(Boolean.parseBoolean(userdetail.get("CHECKED").toString())){
								alUsers.add(entry.getKey());	
							}

						});
						catSecurityMap.put(AMMObjectTypes.ADS_USER_ID, alUsers);
						roleList.stream().filter(liRole -> liRole.isChecked() == true).forEachOrdered(liRole -> {
							alRole.add(liRole.getTargetObjectId());
						});
						catSecurityMap.put(AMMObjectTypes.ADS_SECURITY_ROLE_ID, alRole);
						new CategoryLinkDeleter().assignSecurity(newEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID, catSecurityMap);

						this.copyDocuments(asgnList, AMMObjectTypes.SM_ENVIRONMENT_ID, envHashMap);
						// copy KeyValues
						KeyValueDao keyValueDao = new KeyValueDao();
						KeyValue keyValue = new KeyValue();
						KeyValueManager keyValueManager = new KeyValueManager(userDetails);
						List<KeyValue> listKeyValues = keyValueDao.getConfigKeyValuesWithDependencies(previousEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "-1", null);
						// Key values marked isFromChild are collected before anything is copied.
						// Table and column ones are deleted from the new environment just below.
						// Environment-level ones are saved again under newEnvId later, in either
						// branch.
						List<KeyValue> listKeyValueToDelete = listKeyValues.stream().filter(value -> value.isFromChild()).collect(Collectors.toList()) ; 
						List<KeyValue> tableKeyValues = keyValueDao.getConfigKeyValuesWithDependencies(previousEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_TABLE_ID, null);
						List<KeyValue> listTableKeyValuesToDelete = tableKeyValues.stream().filter(value -> value.isFromChild()).collect(Collectors.toList()) ; 
						List<KeyValue> columnKeyValues = keyValueDao.getConfigKeyValuesWithDependencies(previousEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_COLUMN_ID, null);
						List<KeyValue> listColumnKeyValuesToDelete = columnKeyValues.stream().filter(value -> value.isFromChild()).collect(Collectors.toList()) ; 

						if(!listTableKeyValuesToDelete.isEmpty()){
							keyValue = new KeyValue();
							keyValue.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							keyValue.setParentObjectId( String.valueOf(newEnvId));
							keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
							keyValueManager.deleteKeyValues(keyValue, listTableKeyValuesToDelete);
						}
						if(!listColumnKeyValuesToDelete.isEmpty()){
							keyValue = new KeyValue();
							keyValue.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							keyValue.setParentObjectId( String.valueOf(newEnvId));
							keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
							keyValueManager.deleteKeyValues(keyValue, listColumnKeyValuesToDelete);
						}
						// save entities
						HashMap<String, SMTable> oldTableIds = new HashMap<>();
						HashMap<String, SMTable> exitingTables = new HashMap<>();
						HashMap<String, SMColumn> oldcolumns = new HashMap<>();
						HashMap<Integer, Integer> oldTerms = new HashMap<>();

						List<SMTable> tempTables = new ArrayList<>();
						tempEnv.getSchemas().stream().forEach(liSchema -> {
							tempTables.addAll(liSchema.getAllTables());
						});
						if(!tempTables.isEmpty()){
							tempTables.stream().forEach(liTable -> {
								liTable.setEnvironmentId(newEnvId);
								liTable.setEnvironment(tempEnv);
								// oldTableIds is keyed by the old table id. exitingTables is keyed
								// by declaration path because the insert assigns new ids, and the
								// path is the only link between an old table and its reloaded
								// copy.
								oldTableIds.put(liTable.getSTMId()+"", liTable);
								exitingTables.put(liTable.getDeclarationPath(), liTable);
								liTable.getColumns().stream().forEach(liColumn -> {
									liColumn.setTable(liTable);
									liColumn.setEnvironmentId(newEnvId);
									oldcolumns.put(liColumn.getSTCMId()+"", liColumn);
									if(liColumn.getAssociatedBusinessTermId() > 0){
										oldTerms.put(liColumn.getSTCMId(), liColumn.getAssociatedBusinessTermId());
									}
								});
							});

							Collection<SMTable> values = oldTableIds.values();
							List<SMColumn> colList = new ArrayList<>();

							// insert tables in table. 
							if ((requestStatus = insertTables(new ArrayList<SMTable>(values))).isRequestSuccess()){
								//refill tables with new oldtableids
								SMEnvironment tempEnv2 = new SMEnvironment();
								// Reloads the new environment to learn the ids that insertTables
								// assigned. tempOldTableIds then maps old table id to new table id
								// through the declaration path.
								this.fillMetadata(newEnvId, tempEnv2);

								// These are the table key values of the old environment, read by
								// old table id. They are read before any remapping so the ids
								// still refer to the old tables.
								List<KeyValue> listOfTablesKeyValues = keyValueDao.getLocalKeyValuesWithDependencies(oldTableIds.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()),AMMObjectTypes.SM_TABLE_ID, null,previousEnvironmentId);
								HashMap<Integer, Integer> tempOldTableIds = new HashMap<>(); 
								tempEnv2.getSchemas().stream().forEach(liSchema -> {
									liSchema.getAllTables().stream().forEach(liTable -> {
										SMTable table = exitingTables.get(liTable.getDeclarationPath());
										if(table != null){
											tempOldTableIds.put(table.getSTMId(), liTable.getSTMId());
											oldNewTableMapIds.put(table.getSTMId()+"", liTable.getSTMId()+"");

											table.getColumns().stream().forEach(liColumn -> {
												// The old column objects are re-pointed at the new
												// table and its id and name before insertColumns.
												// This makes each column get created under its
												// copied table.
												liTable.setSystemId(systemId);
												liTable.setSystemEnvironmentName(systemEnvironmentName);
												liColumn.setTable(liTable);
												liColumn.setTableId(liTable.getSTMId());
												liColumn.setTableName(liTable.getTableName());
												colList.add(liColumn);
											});
										}
									});
								});

								// Assoication start
								sdiAssociationDao.copyObjects(oldNewTableMapIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, true);
								dataGovernanceService.copyObjects(oldNewTableMapIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, true);
								TestCaseDao testCaseDao = new TestCaseDao();
								String envIdStr =String.valueOf(previousEnvironmentId);
								String objectTypeId = AMMObjectTypes.SM_TABLE_ID;
								List<TestCasesVo> testCases = testCaseDao.getTestCases(envIdStr, true, true);
								Map<String, Object> hmParams;
								
								HashMap<String, TestCasesVo> mapTestCases = new HashMap<>();
								testCases.forEach(testCase -> {
									// Test cases and their documents are moved from old to new
									// table ids. A table with no mapping turns into the text
									// "null".
									testCase.setObjectId("" + tempOldTableIds.get(Integer.parseInt(testCase.getObjectId())));
									if(testCase.getTestCaseDocuments() != null){
										testCase.getTestCaseDocuments().forEach(tcDocumentVo -> {
											Integer val = tempOldTableIds.get(Integer.parseInt(tcDocumentVo.getObjectId()));
											tcDocumentVo.setTableId(String.valueOf(val));
											tcDocumentVo.setObjectId(String.valueOf(val));
										});
									}
									mapTestCases.put(testCase.getTestCaseId(), testCase);
								});
								hmParams = new HashMap<>();
								hmParams.put("systemId", systemId);
								hmParams.put("environmentId", newEnvId);
								testCaseDao.saveTestCases(testCases, AMMObjectTypes.SM_TABLE_ID, true, true, hmParams);
								//ends

								if ((requestStatus = insertColumns(colList, tempEnv)).isRequestSuccess()) {
									//refill old column ids
									HashMap<Integer, List<SMColumn>> listColumnsPerTable = new HashMap<>();
									colList.forEach(liColumn->{
										// Groups the inserted columns by new table id, so each
										// reloaded column is compared only with columns from its
										// own table.
										List<SMColumn> list = listColumnsPerTable.getOrDefault(liColumn.getTableId(), new ArrayList<>());;
										list.add(liColumn);
										listColumnsPerTable.put(liColumn.getTableId(), list);
									});

									List<KeyValue> listOfColumnKeyValues = keyValueDao.getLocalKeyValuesWithDependencies(oldcolumns.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()), AMMObjectTypes.SM_COLUMN_ID, null,previousEnvironmentId);
									SMEnvironment tempEnv3 = new SMEnvironment();
									this.fillMetadata(newEnvId, tempEnv3);
									
									List<SMColumn> tempColumnList = new ArrayList<>();
									HashMap<Integer, Integer> tempColumnIds = new HashMap<>();
									HashMap<Integer, SMColumn> oldColTemp = new HashMap<>();
									tempEnv3.getSchemas().stream().forEach(liSchema -> {
										liSchema.getAllTables().stream().forEach(liTable -> {
											liTable.getColumns().forEach(liColumn->{
												oldColTemp.put(liColumn.getSTCMId(), liColumn);
												// columnTableMapIds records every reloaded column
												// with its table id. Indexes are grouped by it, and
												// column documents are copied with it.
												columnTableMapIds.put(liColumn.getSTCMId(), liColumn.getTableId());
												// Within one table, old and new columns are matched
												// by exact column name. tempColumnIds and
												// oldNewColumnMapIds map old column id to new column
												// id. Tables with no entry fall back to an empty
												// list.
												listColumnsPerTable.getOrDefault(liTable.getSTMId(), tempColumnList).forEach(column ->{
													if(column.getColumnName().equals(liColumn.getColumnName())){
														tempColumnIds.put(column.getSTCMId(), liColumn.getSTCMId());
														oldNewColumnMapIds.put(column.getSTCMId()+"", liColumn.getSTCMId()+"");
													}
												});
											});	
										});
									});

									//sdi and data goverance asgn mapping
									sdiAssociationDao.copyObjects(oldNewColumnMapIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, true);
									dataGovernanceService.copyObjects(oldNewColumnMapIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, true);

									//for passing to copy data profile
									columnMapIds.putAll(tempColumnIds);

									if(!listKeyValueToDelete.isEmpty()){
										List<KeyValue> modifiedKeyValues = new ArrayList<>();
										listKeyValueToDelete.stream().forEach(liKeyValue -> {
											// Environment-level key values inherited from children
											// are re-saved against the new environment id.
											liKeyValue.setObjectId(newEnvId + "");
											modifiedKeyValues.add(liKeyValue);
										});
										keyValueManager.saveKeyValues(modifiedKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
									}
									
									if(!listOfTablesKeyValues.isEmpty() || !listOfColumnKeyValues.isEmpty()){
										List<KeyValue> modifiedKeyValues = new ArrayList<>();
										listOfTablesKeyValues.forEach(liKeyValue->{
											Integer value = tempOldTableIds.get(Integer.parseInt(liKeyValue.getObjectId()));
											if(value != null){
												liKeyValue.setObjectId(value+"");
												modifiedKeyValues.add(liKeyValue);
											}
										});
										

										HashMap<String,List<KeyValue>> tableKeyValues2 = new HashMap<>();
										for (KeyValue tableKeyValue : listOfTablesKeyValues) {
											String strKey = tableKeyValue.getObjectId();
											List<KeyValue> listKeyValues2 = tableKeyValues2.get(strKey);
											if(!Objects.isNull(listKeyValues2)){
												listKeyValues2.add(tableKeyValue);
											}else{
												listKeyValues2 = new ArrayList<>();
												tableKeyValue.setObjectId(strKey);
												tableKeyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
												listKeyValues2.add(tableKeyValue);
												tableKeyValues2.put(strKey, listKeyValues2);
											}
										}
										List<KeyValue> modifiedTableKeyValues = new ArrayList<>();
										tableKeyValues2.keySet().stream().forEach(table -> modifiedTableKeyValues.addAll(tableKeyValues2.get(table)) );
										if(!modifiedTableKeyValues.isEmpty()){
											keyValueManager.saveKeyValues(modifiedTableKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
										}

										listOfColumnKeyValues.stream().forEach(liKeyValue->{
											String value = "" + tempColumnIds.get(Integer.parseInt(liKeyValue.getObjectId()));
											if(value != null){
												liKeyValue.setObjectId(value);
												modifiedKeyValues.add(liKeyValue);
											}
										});
										HashMap<String,List<KeyValue>> columnKeyValues2 = new HashMap<>();
										for (KeyValue tableKeyValue : listOfColumnKeyValues) {
											String strKey = tableKeyValue.getObjectId();
											List<KeyValue> listKeyValues2 = columnKeyValues2.get(strKey);
											if(!Objects.isNull(listKeyValues2)){
												listKeyValues2.add(tableKeyValue);
											}else{
												listKeyValues2 = new ArrayList<>();
												tableKeyValue.setObjectId(strKey);
												tableKeyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
												listKeyValues2.add(tableKeyValue);
												columnKeyValues2.put(strKey, listKeyValues2);
											}
										}
										List<KeyValue> modifiedColumnKeyValues = new ArrayList<>();
										columnKeyValues2.keySet().stream().forEach(table -> modifiedColumnKeyValues.addAll(columnKeyValues2.get(table)) );
										if(!modifiedColumnKeyValues.isEmpty()){
											keyValueManager.saveKeyValues(modifiedColumnKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
										}
									}

									List<SMIndex> oldIndexList = new ArrayList<>();
									HashMap<Integer, List<SMIndex>> newEnvIndexList = new HashMap<>();

									List<SMIndex> listOfIndex = SystemEnvironmentDao.getAllIndexes(String.valueOf(previousEnvironmentId));
									if (!listOfIndex.isEmpty()){
										listOfIndex.stream().forEach(index -> {
											if (!index.getIndexColumns().isEmpty()){
												index.getIndexColumns().forEach(column -> {
													int columnId = tempColumnIds.get(Integer.valueOf(column.getColumn().getColumnId()));
													// Index columns are regrouped under the new table
													// id. Indexes with the same name, ignoring case, are
													// merged so a multi-column index becomes one entry.
													if (columnId != 0) {
														List<SMIndex> indexs = newEnvIndexList.get(columnTableMapIds.get(columnId));
														if (indexs == null) {
															indexs = new ArrayList<>();
														}
														List<SMIndex> filteredIndexList = indexs.stream().filter( smIndex -> smIndex.getName().equalsIgnoreCase(index.getName())).collect(Collectors.toList());
														if (filteredIndexList == null) {
															filteredIndexList = new ArrayList<>();
														}
														if (filteredIndexList.isEmpty()) {
															//make index id 0 and store it to another list.
															if (index.getId() > 0) {
																index.setId(0);
															}
															oldIndexList.add(index);
															indexs.add(index);
															column.setColumn(oldColTemp.get(columnId));
															index.addIndexColumn(column);

														} else {
															//add columns to existing index.
															column.setColumn(oldColTemp.get(columnId));
															filteredIndexList.get(0).addIndexColumn(column);
														}

														newEnvIndexList.put(columnTableMapIds.get(columnId), indexs);
													}
													index.getIndexColumns().remove(column);
												});
											}
										});
										// insert indexes.
										IndexDao dao = new IndexDao();
										requestStatus = dao.insertIndexes(newEnvIndexList);
									}

									// Code set
									HashMap<Integer, List<Integer>> oldNewCodeset = new HashMap<>();						
									Map<Integer, List<Integer>> codeSets = SystemEnvironmentDao.getAssignedCodesets(previousEnvironmentId);
									if (!codeSets.isEmpty()) {
										codeSets.keySet().stream().forEach(liCodeset -> {
											// Codeset assignments move from old column ids to new
											// ones. A mapped id of 0 is skipped.
											int colId = tempColumnIds.get(liCodeset);
											if (colId != 0) {
												oldNewCodeset.put(colId, codeSets.get(liCodeset));
											}
										});
										requestStatus = SystemEnvironmentDao.assignCodesets(oldNewCodeset);
									}

									List<AssociationRecord> columnAsgn = associationDao.getAssociationsForMetadata(AMMObjectTypes.SM_COLUMN_ID, previousEnvironmentId);
									List<AssociationRecord> newColumnAsgn = new ArrayList<>(columnAsgn.size());
									for(AssociationRecord record : columnAsgn){
										// Associations from an index to a column are left out of
										// this copy.
										if (record.sourceObjectTypeId.equals(AMMObjectTypes.SM_INDEX_ID) && record.targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
											// index-to-column associations are not copied here
											continue;
										}
										if (record.sourceObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
											// Column ends of an association are rewritten from old
											// to new column id. Ends of other types keep their
											// ids.
											record.sourceObjectId = ""+tempColumnIds.get(Integer.valueOf(record.sourceObjectId)).intValue();
										}
										if (record.targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
											record.targetObjectId = ""+tempColumnIds.get(Integer.valueOf(record.targetObjectId)).intValue();
										}
										newColumnAsgn.add(record);
									}
									SystemEnvironmentDao.saveAssociationData(newColumnAsgn);
								}
								List<AssociationRecord> tableAsgn = associationDao.getAssociationsForMetadata(AMMObjectTypes.SM_TABLE_ID, previousEnvironmentId);
								for(AssociationRecord record : tableAsgn){
									if(record.sourceObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)){
										// Table ends are rewritten through tempOldTableIds in the
										// same way.
										record.sourceObjectId = ""+tempOldTableIds.get(Integer.valueOf(record.sourceObjectId)).intValue();
									}
									if (record.targetObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
										record.targetObjectId = ""+tempOldTableIds.get(Integer.valueOf(record.targetObjectId)).intValue();
									}
								}
								SystemEnvironmentDao.saveAssociationData(tableAsgn);
							}
							//to set association table old new ids.
							List<AssociationRecord> envAssoications = associationDao.getAssociationsForMetadata(AMMObjectTypes.SM_ENVIRONMENT_ID, previousEnvironmentId);
							HashMap<Integer, Integer> hmEnv = new HashMap<>();
							// hmEnv holds only one pair. Any association end of environment type
							// is expected to point at previousEnvironmentId.
							hmEnv.put(previousEnvironmentId, newEnvId);
							for(AssociationRecord record : envAssoications){
								if(record.sourceObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)){
									String srcId = hmEnv.get(Integer.valueOf(record.sourceObjectId)).intValue()+"";
									record.sourceObjectId = srcId;
								}
								if (record.targetObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
									String srcId = hmEnv.get(Integer.valueOf(record.targetObjectId)).intValue()+"";
									record.targetObjectId = srcId;
								}
							}
							SystemEnvironmentDao.saveAssociationData(envAssoications);
						}else{
							// With no tables, only the environment-level inherited key values are
							// carried over.
							if(!listKeyValueToDelete.isEmpty()){
								List<KeyValue> modifiedKeyValues = new ArrayList<>();
								listKeyValueToDelete.stream().forEach(liKeyValue -> {
									liKeyValue.setObjectId(newEnvId + "");
									modifiedKeyValues.add(liKeyValue);
								});
								keyValueManager = new KeyValueManager(userDetails);
								keyValueManager.saveKeyValues(modifiedKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
							}
						}
						//copy data profiles.
						this.copyColumnDataProfiles(columnMapIds,previousEnvironmentId);

						// The id lists are taken before "systemId" and "environmentId" are added,
						// so those two entries are passed to copyDocuments as context and never as
						// ids to copy.
						List<String> tablesAsgnList = oldNewTableMapIds.keySet().stream().collect(Collectors.toList());
						oldNewTableMapIds.put("systemId", strSystemId);
						oldNewTableMapIds.put("environmentId", newEnvId+"");
						this.copyDocuments(tablesAsgnList, AMMObjectTypes.SM_TABLE_ID, oldNewTableMapIds);
						List<String> columnAsgnList = oldNewColumnMapIds.keySet().stream().collect(Collectors.toList());
						oldNewColumnMapIds.put("systemId", strSystemId);
						oldNewColumnMapIds.put("environmentId", newEnvId+"");
						this.copyDocuments(columnAsgnList, AMMObjectTypes.SM_COLUMN_ID, oldNewColumnMapIds, columnTableMapIds);
					}
				}
				SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper(this.userDetails);
				// A cleanup count of -1 turns off pruning of old passive versions. Otherwise
				// pruning runs only after the whole copy reported success.
				if (requestStatus.isRequestSuccess() && !"-1".equalsIgnoreCase(ApplicationConstants.ENV_CLEANUP_VERSION_COUNT+"")) {
					// To cleanup environments if its exceedes the ( environment version count & environment version retention) configuration.
					envHelper.deletePassiveEnvOnVersionCountAndEnvId(strSystemId, previousEnvironmentId+"", ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
				}
			}
			ApplicationUtil.logExecutionTime("SystemEnvironmentHelper.versionEnvironment() End");
		} catch (Exception e) {
			// Any exception is only logged. The caller receives whichever status was last
			// assigned, and work already saved is not rolled back.
			logger.error("Exception Occured in versionEnvironment method ", e);
		}
		return requestStatus;
	}
}
