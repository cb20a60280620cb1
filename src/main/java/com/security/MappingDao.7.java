package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

	/**
	 * Must be assigned before either method runs; both read the current user from it and
	 * insertSpecifications also loads the mapping through it.
	 */
	public MappingManagerUtil mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
	private static final Map<String, String> lookupMap = new HashMap<>();

	/**
	 * Creates a new version of the given map. Checks whether the map is linked to a release, passive or locked,
	 * saves the map details as a new record with the mapping version incremented by 0.01, and copies the change
	 * logs, documents, assignments, tags, extended key-values and testcases to the new map.
	 */
	private RequestStatus createNewVersion(Mapping currentMappingObj) {
		RequestStatus retRS = new RequestStatus();
		String userId = mappingManagerUtil.getUserDetails().getUserId();
		int rqMapId = currentMappingObj.getMappingId();
		String versionLabel=currentMappingObj.getVersionLabel();
		String changeDesc=currentMappingObj.getChangedDescription();
		boolean status = false;
			// Both checks are required. A zero or negative id, or a blank change description,
			// falls to the final else with no lookup.
			if (rqMapId > 0 && !StringUtils.isBlank(changeDesc)) {
				if (versionLabel != null) {
					// Letters, combining marks, digits, space, underscore, dot and hyphen only. An
					// empty label matches, and a null label skips this check.
					Pattern verLablPtrn = Pattern.compile("^[\\p{L}\\p{M}\\p{N} _\\.-]*$");
					Matcher mtchrVerBl = verLablPtrn.matcher(versionLabel);
					status =  mtchrVerBl.matches();
					if (!status) {
						return new RequestStatus(false, "Version label will not allow Special Characters Except Hyphen(-) and Underscore(_) and Dot(.)");
					}

				}
				// The 100-character limit applies only to a label that is not blank.
				if(StringUtils.isNotBlank(versionLabel) && versionLabel.length() > 100) {
					return new RequestStatus(false, "Version label  will not allow more than 100 Characters");
				}
				// The description is trimmed before its length is compared with 4000.
				if (changeDesc != null && changeDesc.trim().length() > 4000) {
					return new RequestStatus(false, "Change description should not be greater than 4000 characters");
				}
				
			
				MappingHelper mhelper = new MappingHelper(mappingManagerUtil.getUserDetails());
				MappingVo mapVO = MappingHelper.getMappingById("" + rqMapId);// map details
				// A null id or "0" from the lookup means the map does not exist.
				if (mapVO.getMapId() != null && !mapVO.getMapId().equals("0")) {
					String mapID = "" + rqMapId;
					String projId = mapVO.getProjId();
					String mapStatus = mapVO.getStatus();
					// A non-numeric subject id throws NumberFormatException, which is not caught
					// in this method.
					int subjId = Integer.parseInt(mapVO.getSubjId());
					List mapMaps = null, mapChangeLogs= null, mapDocs  = null, mapAssigns  =null;
				
					String lockStatus = MappingHelper.getLockStatus(projId, mapID);
					

					// Any answer other than "N" blocks versioning, in any case and including null.
					// The order is release link, then passive status, then lock, so a map with
					// several problems reports only the first.
					String linkedReleaseStatus = MappingHelper.getMapIdCount(mapID);
					if(!"N".equalsIgnoreCase(linkedReleaseStatus)) {
						retRS.setRequestSuccess(false);
						retRS.setStatusMessage("Failed to do versioning as the given mapping is linked to a release");
						return retRS;
					}
					if("Passive".equalsIgnoreCase(mapStatus)) {
						retRS.setRequestSuccess(false);
						retRS.setStatusMessage("Failed to do versioning as the given map id is not active");
						retRS.setStatusDescription("Failed to do versioning as the given map id is not active");
						return retRS;
					}

					if ("Y".equals(lockStatus)) {
						retRS.setRequestSuccess(false);
						retRS.setStatusMessage("Failed to do versioning as the given map is locked");
						retRS.setStatusDescription("Failed to do versioning as the given map is locked");
						return retRS;
					}
					// The old map's details, change logs, documents and assignments are read
					// before saveMapping, so every copy below comes from the source map's state at
					// this point.
					mapMaps = MappingHelper.getMapByName(projId, mapID, false);
					mapChangeLogs = MappingHelper.getMapChangeLogList(mapID, userId);
					mapDocs = MappingHelper.getAllMapDocs(mapID);
					mapAssigns = MappingHelper.getMapAssignments(projId, mapID);
					mapVO.setMapId(mapID);
					mapVO.setMappingDesc(mapVO.getMappingDesc());
					mapVO.setVersionLabel(versionLabel);
					mapVO.setCreatedBy(userId);
					mapVO.setChangedDesc(changeDesc);
					mapVO.setSubjId("" + subjId);
					mapVO.setPublishStatus(currentMappingObj.isPublished()?"Y":"N");
					mapVO.setPublishNotes(currentMappingObj.getPublishNotes());
					if(currentMappingObj.getEffectiveDate()!=null){
					mapVO.setEffectiveDate(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format(currentMappingObj.getEffectiveDate()));
					}else{
					// With no effective date, the null is concatenated, so the value passed on is
					// the text "null".
					mapVO.setEffectiveDate(""+currentMappingObj.getEffectiveDate());
					}
                    mapVO.setStatus(mapStatus);
					String mapVersion=mapVO.getMappingVersion();
					// A non-numeric version text throws NumberFormatException and a null one
					// NullPointerException. Neither is caught here, so they leave the method
					// before anything is saved.
					double tempVal=Double.parseDouble(mapVersion);
					double jmapVersion = tempVal + 0.01;
					// Math.pow(100, 2) is 10000, so this rounds to four decimals and strips
					// floating-point noise from the 0.01 step. Example: "1.1" gives
					// 1.1100000000000001, rounded to 1.11 and stored as "1.11". Trailing zeros are
					// not kept: "1.09" becomes "1.1".
					jmapVersion = Math.round(jmapVersion * Math.pow(100, 2)) / Math.pow(100, 2);
					mapVersion = "" + jmapVersion;
					mapVO.setMappingVersion(mapVersion);

					if("Passive".equalsIgnoreCase(mapVO.getStatus())) {
						mapVO.setStatus("Active");
					}
					retRS = MappingHelper.saveMapping(mapVO);
					if (retRS == null) {
						throw new RuntimeException("Invalid retRS");
					}
					// The new record's id travels in the user object and is read back as text to
					// become newMapId for every copy step below.
					retRS.setUserObject(retRS.getId());

					String newMapId = "" + retRS.getUserObject();
					boolean mapSaved = false;
					// Change logs are copied whether or not the details below are saved.
					MappingHelper.setMapChangeLogList(mapChangeLogs, newMapId, userId);
					mapSaved = mhelper.saveMappingDetails(mapMaps, projId, newMapId);
					// The old map's status is changed only when the details were saved for the new
					// map. A DaoException here does not stop versioning; it only leaves a status
					// description.
					if (mapSaved) {
						// change the status of the old map
						try {
							MappingService ms=new MappingService(mappingManagerUtil.getUserDetails());
							ms.changeStatus(Integer.parseInt(projId),rqMapId,"");
						} catch (DaoException e) {
							retRS.setStatusDescription("Unable to change Map Status");
						}
					}

					if (mapDocs != null && mapDocs.size() > 0) {
						// From here retRS holds the document-copy result, and the later steps set
						// their flags and messages on that object.
						retRS = mhelper.copyMapDocs(mapDocs, Integer.parseInt(newMapId));
					}
		
					if (mapAssigns != null && mapAssigns.size() > 0) {
						for (Iterator assignIter = mapAssigns.iterator(); assignIter.hasNext();) {
							AssignmentRecord tempAssign = (AssignmentRecord) assignIter.next();
							// Each assignment read from the old map is changed in place to the
							// current user and the new map id before it is added again.
							tempAssign.userId = userId;
							tempAssign.mapId = Integer.parseInt(newMapId);
							MappingHelper.addMapAssignment3(tempAssign);
						}
					}
					try {
						new TagService2();
						// A tag copy failure is only logged and does not change the request
						// status.
						TagService2.associateTags(mapID, AMMObjectTypes.MM_MAPPING_ID, newMapId, AMMObjectTypes.MM_MAPPING_ID);
					} catch (Exception e) {
						logger.error("Exception Occured while copying the tags to the new map : {}", e.getMessage());
					}
					
					/**
					 * copying the extended key-values to the new map
					 */
					try {
						AuditTrail.refresh(0, (UserDetails) null);
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					
						KeyValueManager manager = new KeyValueManager(mappingManagerUtil.getUserDetails());
						keyValue.setObjectId(String.valueOf(rqMapId));
						keyValue.setFromParent(false);
						keyValue.setFormatRefValues(false);
						List<KeyValue> keyValuesList = manager.getVersioningKeyValues(keyValue);
					
						// Every entry's id is set to 0, and its key values are also put in as sub
						// key values before they are saved against the new map.
						keyValuesList.stream().forEach(kv -> { kv.setId(0); if (!kv.getKeyValues().isEmpty()) {kv.setSubKeyValues(kv.getKeyValues());}});
						keyValue.setObjectId(newMapId);
						keyValue.setParentObjectId(newMapId);
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						manager.insertOrUpdateKeyValueConfigLocal(keyValue, keyValuesList);
					} catch (Exception e) {
						logger.error("Exception Occured during Method doVersioning : {}", e.getMessage());
						retRS.setRequestSuccess(false);
					}
					
					/**
					 * copying the extended testcases to the new map
					 */

					try {
					new TestCaseService();
					TestCaseService.addTestCaseDocument(mapID, newMapId,userId, MappingHelper.getSpecContent(projId));
				} catch (Exception e) {
					logger.error("Exception Occured during copying the Extendable testcases to the new map : {}", e.getMessage());
					retRS.setRequestSuccess(false);
				}
				
				try {
					MappingHelper mappingHelper=new MappingHelper(mappingManagerUtil.getUserDetails());
					// Cleanup is skipped when MAP_CLEANUP_VERSION_COUNT is -1. Any failure in it
					// is logged and does not change the result.
					if(Integer.parseInt(newMapId)>0 && !"-1".equalsIgnoreCase(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT+""))
						mappingHelper.deletePassiveMap(newMapId+"", mapVO.getMappingName(), projId+"", mapVO.getSubjId());
				} catch (Exception e) {
					logger.error("Exception Occured while deleting passive maps for map id: "+newMapId+", map name: "+mapVO.getMappingName()+", project id:"+projId+", subject id:"+mapVO.getSubjId(),e);
				}
					retRS.setRequestSuccess(true);
					retRS.setStatusMessage("New Version created successfully");
				}else {
					retRS.setRequestSuccess(false);
					retRS.setStatusMessage("Invalid Map Id");

				}
			}
			else {
				retRS.setRequestSuccess(false);
				retRS.setStatusMessage("Map id, Change description are mandatory");
			}

		
		return retRS;
	}

	
	/**
	 * Inserts the rows as a single JDBC batch for one map. Every check runs per row and returns on
	 * the first failure before executeBatch, so a rejected row means no row is written. The
	 * statement and connection are always released in finally.
	 */
	private RequestStatus insertSpecifications(int mapId, ArrayList<MappingSpecificationRow> mslPassed) {
		Connection connection = null;
		PreparedStatement statement = null;
		RequestStatus reqStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification.service");
			for (MappingSpecificationRow element : mslPassed) {
				String userID = mappingManagerUtil.getUserDetails().getUserId();
				// This check sits inside the loop. With an empty list it never runs, and the
				// default status is returned.
				if (mapId <= 0) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Map id is mandatory");
					return reqStatus;
				}
				String SCREATEDBY = mappingManagerUtil.getUserDetails().getUserId();
				Timestamp DCREATEDDATE = CommonDao.getDateTime();
				String rowOrder = "" + element.getRowOrder();
				if(rowOrder==null || "".equals(rowOrder)) {
					rowOrder="0";
				}
				Mapping mapping=mappingManagerUtil.getMapping(mapId);
				int projId=mapping.getProjectId();
				
				// Set batch update data
				if (projId != 0) {
					// Passive maps are rejected before published ones. Both end the whole call,
					// not just this row.
					if("Passive".equalsIgnoreCase(mapping.getMappingStatus())) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Map id "+mapId+" is in passive");
						return reqStatus;
					}
					else if(mapping.isPublished()) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Cannot create mapping specifications as given Mapping Id is Published");
						return reqStatus;
					}else {
						
						// Every parameter index comes from this counter. The order of the set
						// calls must match the column order of the SQL loaded by key above, and
						// adding or removing one call shifts every later parameter.
						int columnCount = 1;
						statement.setInt(columnCount++, projId);
						statement.setInt(columnCount++, mapId);
						statement.setString(columnCount++, normalizeValue(element.getExtendedBusinessRule()));
						
						statement.setInt(columnCount++, -1);
						statement.setString(columnCount++, normalizeValue(element.getSourceSystemName()));
						statement.setString(columnCount++, normalizeValue(element.getSourceSystemEnvironmentName()));
						statement.setString(columnCount++, normalizeValue(element.getSourceTableName()));
						statement.setString(columnCount++, normalizeValue(element.getSourceColumnName()));
						statement.setString(columnCount++, normalizeValue(element.getSourceColumnDatatype()));
						statement.setString(columnCount++, normalizeValue("" + element.getSourceColumnLength()));
						statement.setString(columnCount++, normalizeValue("" + element.getSourceColumnPrecision()));
						statement.setString(columnCount++, normalizeValue("" + element.getSourceColumnScale()));
						statement.setString(columnCount++,
								normalizeValue("" + element.getSourceColumnDBDefaultValue()));
						statement.setString(columnCount++, normalizeValue(element.getSourceColumnDefinition()));
						statement.setString(columnCount++,
								normalizeValue(element.isSourceColumnIdentityFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								normalizeValue(element.isSourceColumnNullableFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								normalizeValue(element.getSourcePercentNullValue()));
						statement.setString(columnCount++,
								normalizeValue(element.isSourceNaturalKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++, normalizeValue("" + element.getSourceMinimumValue()));
						statement.setString(columnCount++, normalizeValue("" + element.getSourceMaximumValue()));

						statement.setInt(columnCount++, -1);
						statement.setString(columnCount++, normalizeValue(element.getTargetSystemName()));
						statement.setString(columnCount++,
								normalizeValue(element.getTargetSystemEnvironmentName()));
						statement.setString(columnCount++, normalizeValue(element.getTargetTableName()));
						statement.setString(columnCount++, normalizeValue(element.getTargetColumnName()));
						statement.setString(columnCount++, normalizeValue(element.getTargetColumnDatatype()));
						statement.setString(columnCount++, normalizeValue("" + element.getTargetColumnLength()));
						statement.setString(columnCount++,
								normalizeValue("" + element.getTargetColumnPrecision()));
						statement.setString(columnCount++, normalizeValue("" + element.getTargetColumnScale()));
						statement.setString(columnCount++,
								normalizeValue(element.getTargetColumnETLDefaultValue()));
						statement.setString(columnCount++,
								normalizeValue(element.getTargetColumnDefinition()));
						statement.setString(columnCount++,
								normalizeValue(element.isTargetNaturalKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								normalizeValue(element.isTargetPrimaryKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								normalizeValue(element.getTransformationLookupCondition()));
						statement.setString(columnCount++, normalizeValue(element.getBusinessRule()));
						

						statement.setString(columnCount++, element.isColumnMappingCompleteFlag() ? "Y" : "N");
						statement.setString(columnCount++, SCREATEDBY);
						statement.setTimestamp(columnCount++, DCREATEDDATE);
						statement.setString(columnCount++, userID);
						statement.setTimestamp(columnCount++, DCREATEDDATE);
						statement.setString(columnCount++, normalizeValue(element.getUserDefined1()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined2()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined3()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined4()));
						statement.setString(columnCount++,
								normalizeValue(element.getMappingSpecificationRowComments()));
						statement.setString(columnCount++,
								normalizeValue(element.isTargetColumnNullableFlag() ? "Y" : "N"));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined6()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined7()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined8()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined9()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined10()));
						statement.setString(columnCount++, normalizeValue(element.getUserDefined5()));
						statement.setString(columnCount++,
								normalizeValue(element.isSourceSDIFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								normalizeValue(element.getSourceSDIDescription()));
						statement.setString(columnCount++,
								normalizeValue(element.isTargetSDIFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								normalizeValue(element.getTargetSDIDescription()));
						statement.setString(columnCount++, normalizeValue(element.getLookupOn()));
						// logical column names
						statement.setString(columnCount++, normalizeValue(element.getTargetLogicalColumnName()));
						statement.setString(columnCount++, normalizeValue(element.getSourceLogicalColumnName()));
						statement.setString(columnCount++, normalizeValue(element.getTargetColumnComments()));
						statement.setString(columnCount++, normalizeValue(element.getSourceColumnComments()));
						// A row order that is not numeric throws NumberFormatException here. The
						// outer catch handles it, so no row is written.
						statement.setFloat(columnCount++, Float.parseFloat(rowOrder));
						statement.setString(columnCount++, normalizeValue(element.getCSMMappingReference()));
						statement.setString(columnCount++, normalizeValue(element.getSourceXPath()));
						statement.setString(columnCount++, normalizeValue(element.getTargetXPath()));
						statement.setString(columnCount++, normalizeValue(element.getLookupColumn()));
						// The system and environment names are bound a second time at these later
						// positions, as the statement order requires.
						statement.setString(columnCount++, normalizeValue(element.getSourceSystemName()));
						statement.setString(columnCount++,
								normalizeValue(element.getSourceSystemEnvironmentName()));
						statement.setString(columnCount++, normalizeValue(element.getTargetSystemName()));
						statement.setString(columnCount++,
								normalizeValue(element.getTargetSystemEnvironmentName()));
						statement.setString(columnCount++, normalizeValue(element.getSourceTableClass()));
						statement.setString(columnCount++, normalizeValue(element.getTargetTableClass()));
						statement.setString(columnCount++, normalizeValue(element.getSourceColumnClass()));
						statement.setString(columnCount++, normalizeValue(element.getTargetColumnClass()));
						statement.setString(columnCount++,
								normalizeValue(element.isSourceBusinessKeyFlag() ? "Y" : "N"));
						statement.setString(columnCount++,
								normalizeValue(element.isTargetBusinessKeyFlag() ? "Y" : "N"));

						statement.setString(columnCount++, normalizeValue(element.getTargetTableAlias()));
						statement.setString(columnCount++, normalizeValue(element.getSourceTableAlias()));
						statement.setString(columnCount++, normalizeValue(element.getTargetColumnAlias()));
						statement.setString(columnCount++, normalizeValue(element.getSourceColumnAlias()));
						statement.setString(columnCount++,
								normalizeValue(element.isSourcePrimaryKeyFlag() ? "Y" : "N"));
						// user defined values 11 to 50

						statement.setString(columnCount++,normalizeValue(element.getUserDefined11()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined12()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined13()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined14()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined15()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined16()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined17()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined18()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined19()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined20()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined21()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined22()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined23()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined24()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined25()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined26()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined27()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined28()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined29()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined30()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined31()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined32()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined33()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined34()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined35()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined36()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined37()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined38()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined39()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined40()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined41()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined42()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined43()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined44()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined45()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined46()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined47()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined48()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined49()));
						statement.setString(columnCount++,normalizeValue(element.getUserDefined50()));

						statement.setString(columnCount++, normalizeValue(element.getSpecificationArtifacts()));
						statement.setString(columnCount++, normalizeValue(element.getRdmReferenceTable()));
						// metadata category of the source and target tables
						String source_table_type = "";
						String target_table_type = "";
						// Only an empty table name leaves the type empty. Otherwise a type not
						// listed in METADATA_TABLE_TYPES, null included, is stored as "TABLE".
						if (!"".equals(element.getSourceTableName())) {
							source_table_type = ApplicationConstants.METADATA_TABLE_TYPES
									.contains(element.getSourceTableType()) ? element.getSourceTableType() : "TABLE";
						}
						if (!"".equals(element.getTargetTableName())) {
							target_table_type = ApplicationConstants.METADATA_TABLE_TYPES
									.contains(element.getTargetTableType()) ? element.getTargetTableType() : "TABLE";
						}
						statement.setString(columnCount++, normalizeValue(source_table_type));
						statement.setString(columnCount++, normalizeValue(target_table_type));
						// Without an entity UID, the table name is stored in its place.
						statement.setString(columnCount++, normalizeValue(
								ApplicationUtil.isNullOrEmpty(element.getSourceEntityUID()) ? element.getSourceTableName()
										: element.getSourceEntityUID()));
						statement.setString(columnCount++, normalizeValue(
								ApplicationUtil.isNullOrEmpty(element.getTargetEntityUID()) ? element.getTargetTableName()
										: element.getTargetEntityUID()));
						String sourceEnvBusinessEntityType=element.getSourceEnvBusinessEntityType();
						String targetEnvBusinessEntityType=element.getTargetEnvBusinessEntityType();
						String sourceTableBusinessEntityType=element.getSourceTableBusinessEntityType();
						String targetTableBusinessEntityType=element.getTargetTableBusinessEntityType();
						statement.setString(columnCount++,normalizeValue(sourceEnvBusinessEntityType));
						statement.setString(columnCount++,normalizeValue(targetEnvBusinessEntityType));
						statement.setString(columnCount++,normalizeValue(sourceTableBusinessEntityType));
						statement.setString(columnCount++,normalizeValue(targetTableBusinessEntityType));
										

						// rows whose source and target system names are both -1000 are not added to the batch
						try {
							if(!("-1000".equalsIgnoreCase(element.getSourceSystemName())
							&& "-1000".equalsIgnoreCase(element.getTargetSystemName())))
								{
								statement.addBatch();
								// Success is set only when a row is actually batched. If every row
								// is skipped, the batch still runs below with the status left at
								// its default.
								reqStatus.setRequestSuccess(true);
								}
							
						} catch (SQLException ex) {
							
							logger.error(
									"Exception occured in method : insertSpecification with params  mapId :" + mapId
									+ " : {}  ", ex.getMessage());
							reqStatus.setRequestSuccess(false);

						}
						ADSConnectionPool.getDatabaseType();
						DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.ORACLE;
					}
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Map id doesn't exists");
					return reqStatus;
				}

			}
			
			// Runs only when the list is not empty. After the batch, the map's row order is
			// regenerated, a synchronous update event is raised for the map, and the workflow is
			// told the map was updated.
			if (!mslPassed.isEmpty()) {
				statement.executeBatch();
				reqStatus.setStatusMessage("Mapping specification(s) created successfully");
				AuditTrail.refresh(0, (UserDetails) null);
				new MappingService();
				MappingService.regenerateRowOrder3(mapId+"");
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventContext = EventFilterBuilder.create();
				eventContext.eventType = EventUtil.EventType.UPDATE;
				eventContext.node = new BasicNode(Node.NodeType.MM_MAPPING, mapId);
				eventContext.synchronous = true;
				eventContext.name = mappingManagerUtil.getUserDetails().getUserId();
				eventsManager.handleRequest(eventContext);
				WorkflowNodeService wfnService = new WorkflowNodeService();
				wfnService.performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
			}
		} catch (Exception ex) {
			// Any failure, including one in executeBatch or in the follow-up steps, is logged and
			// reported as unsuccessful.
			logger.error("Exception occured in method : insertSpecification with params  mapId :" + mapId + " : {} ",
					ex.getMessage());
			reqStatus.setRequestSuccess(false);

		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return reqStatus;
	}

}
