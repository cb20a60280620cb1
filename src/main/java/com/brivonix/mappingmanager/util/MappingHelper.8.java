package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.security.AuditTrail;
import com.security.MappingService;
import com.security.TestCaseService;
import com.security.AssignmentRecord;
import com.security.EventFilterBuilder;
import com.security.KeyValueManager;
import com.security.TagService2;
import com.security.WorkflowNodeService;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingHelper {

	/** Define Logger. */
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/** Define projectId. */
	public String projectId;
	/** Define userDetails. */
    public UserDetails userDetails;
	
	/** Define mappingColumnNames. */
	private static final String[] mappingColumnNames = {
		"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE",
		"WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"
	};
	
	/**
	 * Creates a new version of the map and returns the new mapId.
	 * 
	 * @return the new mapId, or an empty string if none was created
	 */
	public final String createMapVersion(MappingManagerForm form, UserDetails userDetails) {
		String currentProjId = form.getProjectId();
		int projId = Integer.parseInt(currentProjId);
		this.userDetails = userDetails;
		
		int mapId = Integer.parseInt(form.getMapId());
		int subjId = -1;
		if (StringUtils.isNotBlank(form.getSubjectId())) {
			subjId = Integer.parseInt(form.getSubjectId());
		}
		String mapName = form.getMapName();
		String mapVersion = form.getMapVersion();
		String versionLabel = form.getVersionLabel();
		String changeDesc = form.getChangeDesc();

		String fileName = "";
		String fileSrc = "";
		String destPath = "";
		
		MappingVo mappingVo = loadMappingVo(projId, mapId);
		List targetsList = getMapByName(form.getProjectId(), form.getMapId(), false);
		List mappingLogs = getMapChangeLogList(form.getMapId(), userDetails.getUserId());
		List mappingDocsList = getAllMapDocs(form.getMapId());
		List mappingAssignList = getMapAssignments(form.getProjectId(), form.getMapId());
		
		// set the values
		mappingVo.setMapId(form.getMapId());
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mappingVo.getMappingDesc());
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(userDetails.getUserId());
		mappingVo.setChangedDesc(changeDesc);
		mappingVo.setSubjId(subjId+"");
		mappingVo.setPublishStatus(form.getPublishStatus());
		mappingVo.setPublishNotes(form.getPublishNotes());
		mappingVo.setEffectiveDate(form.getEffectiveDate());
		
		if("makeMapActive".equals(form.getOperation())) {
			mappingVo.setStatus("Active");
			mappingVo.setId(form.getId());
			mappingVo.setOperation("makeMapActive");
		}
		
		String tmpDestPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
		// A non-empty target map id means the version is written into another project and subject;
		// the source documents folder is remembered so attachments can be copied from it.
		if(!"".equals(form.getTargetMapId())) {
			String targetProjId = form.getTargetProjId();
			String targetSubId = form.getTargetSubId();
			mappingVo.setProjId(targetProjId);
			mappingVo.setMapId(form.getTargetMapId());
			mappingVo.setSubjId(targetSubId);
			currentProjId = form.getTargetProjId();
			fileSrc = tmpDestPath+form.getMapId();
			mapId = !"".equals(form.getTargetMapId()) ? Integer.parseInt(form.getTargetMapId()) : 0;
			projId = !"".equals(currentProjId) ? Integer.parseInt(currentProjId) : 0;
			
			// A passive source map becomes active when written under a target.
			if("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
			}
		}
		// save mapping
		RequestStatus retRS = this.saveMapping(mappingVo);
		if(retRS != null) {
			String id = retRS.getId();
			if(id != null) {
				if(!"".equals(form.getTargetMapId())) {
					destPath = tmpDestPath + id;
				} 
				
				//copy the mapping logs
				setMapChangeLogList(mappingLogs, id, userDetails.getUserId());
			
				//create targets when targets list is not empty
				boolean insertStatus = true;
				// Old targets are copied only for plain versioning; during a merge the caller
				// inserts the selected targets instead.
				if("".equals(form.getMergeType())) {
					insertStatus = insertMapTargetsWithDetails(targetsList, currentProjId, id, userDetails);
				}
				
				if(insertStatus){
					// Status is updated for the id taken from the form on makeMapActive, else for
					// the source map id, or for the target map id when copying to a target.
					updateMappingStatus(projId, "makeMapActive".equals(form.getOperation()) ? ApplicationUtil.parseInt(form.getId()) : mapId);
				}
				
				//copy the docs
				if(mappingDocsList != null) {
					Iterator docsIterator = mappingDocsList.iterator();
					while(docsIterator.hasNext()) {
						MappingDocVo mappingDocVo = (MappingDocVo) docsIterator.next();
						mappingDocVo.setMapId(id);
						mappingDocVo.setMapDocId(IDGenerator.getNextKey("MappingDocument")+"");
						logger.info("doVersioning Started copying docs for mapId : {}",id);
						// With a target, the attachment path is rebuilt under the new map's
						// folder; a document without an attachment gets an empty path and the copy
						// below uses the file name left from an earlier document, or an empty one.
						if(!"".equals(form.getTargetMapId())) {
							String newAttachDoc = "";
							if(mappingDocVo.getAttachDoc() != null && !mappingDocVo.getAttachDoc().isEmpty()) {
								fileName = ApplicationUtil.tokenizeLastSegment(mappingDocVo.getAttachDoc(), ApplicationUtil.AMM_FILE_SEPERATOR);
								String relativeDocPath = ApplicationUtil.getDocumentRelativePath(destPath);
								newAttachDoc = relativeDocPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
							}
							mappingDocVo.setAttachDoc(newAttachDoc);
							addMapDoc(mappingDocVo); // Add Map Doc in DB
							File srcFile = SaferFile.getInstance(FilenameUtils.normalize(fileSrc+ ApplicationUtil.AMM_FILE_SEPERATOR +fileName));
			                File destFile = SaferFile.getInstance(FilenameUtils.normalize(destPath+ ApplicationUtil.AMM_FILE_SEPERATOR +fileName));
							logger.info("doVersioning SOURCEDIR PATH : {}",srcFile.getPath());
							logger.info("doVersioning DESTDIR PATH : {}",destFile.getPath());
							// Copying is skipped when source and destination resolve to the same
							// file. Copy failures are only logged; the document row is already
							// saved.
							if(!srcFile.equals(destFile)) {
								try {
									ApplicationUtil.copyFile(srcFile, destFile, true, true); // Copy file from one location to another
								} catch (Exception e) {
									logger.error("Exception Occured at doVersioning : {}",e.getMessage());
								}
							}
						} else {
							if(Objects.nonNull(mappingDocVo.getAttachDoc()) && !mappingDocVo.getAttachDoc().isEmpty()) {
								String destFilePath = ApplicationUtil.getDocumentsBasePath() + mappingDocVo.getAttachDoc();
								File srcFile = SaferFile.getInstance(FilenameUtils.normalize(destFilePath));
								fileName = ApplicationUtil.tokenizeLastSegment(mappingDocVo.getAttachDoc(), ApplicationUtil.AMM_FILE_SEPERATOR); // file name of the attached doc
								// Without a target, the attachment path is rewritten to the new
								// map id's folder under the same documents base before the row is
								// inserted.
								mappingDocVo.setAttachDoc(ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID, Boolean.FALSE)+id+ApplicationUtil.AMM_FILE_SEPERATOR+fileName);
								logger.info("doVersioning DEST ATTACHDOC PATH after replacing old mapId with new mapId : {}",mappingDocVo.getAttachDoc());
								File destFile = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath() + mappingDocVo.getAttachDoc())); // Destination File Location
								logger.info("doVersioning DESTDIR PATH : {}",destFile.getPath());
								if(!srcFile.equals(destFile)){
									try {
										ApplicationUtil.copyFile(srcFile, destFile, true, true); // Copy file from one location to another
									} catch (IOException e) {
										logger.error("Exception Occured at doVersioning : {}",e.getMessage());
									}
								}
							}
							// The row is added whether or not the file copy succeeded.
							addMapDoc(mappingDocVo);
						}
					}
				}
				
				//copy the assignments
				if(mappingAssignList != null && mappingAssignList.size() > 0) {
					AssignmentRecord asignVo = null;
					for(Object element : mappingAssignList) {
						asignVo = (AssignmentRecord) element;
						// Each copied assignment is tied to the new map id and gets the current
						// user's id in groupId.
						asignVo.groupId = userDetails.getUserId();
						asignVo.rmSubjId = Integer.parseInt(id);
						addMapAssignment3(asignVo);
					}
				}
				
				// ------- copy the tag association -------//
				try {
					TagService2 tagService = new TagService2();
					tagService.associateTags(form.getMapId(), AMMObjectTypes.MM_MAPPING_ID, id, AMMObjectTypes.MM_MAPPING_ID);
				} catch (Exception e) {
					logger.error("Exception Occured while copying the tags to the new map", e);
				}
				// copy the KeyValue Configuration
				try {
					KeyValue mapKeyValue = new KeyValue();
					mapKeyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					KeyValueManager keyValueManager = new KeyValueManager(userDetails);
					mapKeyValue.setObjectId(form.getMapId());
					mapKeyValue.setFromParent(false);
					mapKeyValue.setFormatRefValues(false);
					List<KeyValue> mapKeyValuesList = keyValueManager.getVersioningKeyValues(mapKeyValue);
					mapKeyValuesList.stream().forEach(kvTemp -> {
						// Ids are reset to 0 at every level so the configuration is inserted as
						// new rows for the new map instead of updating the source map's rows.
						kvTemp.setId(0);
						// Only entries without a master config and with children have their
						// children moved into sub key values; for them two nested levels are
						// reset. Others keep their children and only the top id is cleared.
						if(Objects.isNull(kvTemp.getMasterConfig()) && Objects.nonNull (kvTemp.getKeyValues()) && !kvTemp.getKeyValues().isEmpty()) {
							kvTemp.setSubKeyValues(kvTemp.getKeyValues());
							kvTemp.getSubKeyValues().stream().forEach(kvTemp2 -> {
								kvTemp2.setSubKeyValues(kvTemp2.getKeyValues());
								kvTemp2.getSubKeyValues().stream().forEach(kvTemp3 -> {
									kvTemp3.setId(0);
								});
								kvTemp2.setId(0);
							});
						}
					});
					mapKeyValue.setObjectId(id);
					mapKeyValue.setParentObjectId(id);
					mapKeyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					keyValueManager.insertOrUpdateKeyValueConfigLocal(mapKeyValue, mapKeyValuesList);
				} catch (Exception e) {
					logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
				}
				// Copying Extendable TestCase details
				try {
					TestCaseService tcService=new TestCaseService();
					tcService.addTestCaseDocument(form.getMapId(), id, userDetails.getUserId(), getSpecContent(currentProjId));
				} catch (Exception e) {
					logger.error("Exception Occured during copying the Extendable testcases to the new map", e);
				}
				
				try {
					MappingHelper helper = new MappingHelper(userDetails);
					// Old passive versions are cleaned only for a positive new id and when the
					// cleanup count setting is not -1.
					if(Integer.parseInt(id) > 0 && !"-1".equalsIgnoreCase(""+ApplicationConstants.MAP_CLEANUP_VERSION_COUNT)){
						helper.deletePassiveMap(""+id, mapName, currentProjId, ""+subjId);
					}
				} catch(Exception e) {
					logger.error("Exception Occured while deleting passive maps for map id: "+id +", map name: "+mapName+", project id:"+ currentProjId +", subject id:" + subjId, e);
				}
				return id;
			} else {
				// A saved request with no id returns an empty string and none of the copying above
				// happens; a null status throws instead.
				return "";
			}
		} else {
			throw new RuntimeException("Invalid retRS");
		}
	}	
	
	
	/**
	 * Returns an empty list if the map types cannot be read.
	 */
	public final List<ComboUtil> getComboItems() {
		List<ComboUtil> objs = new ArrayList<>();
		try
		{
			MappingService mappingService = new MappingService(userDetails);
			for (String aMapType : mappingService.getMapTypes()) {
				ComboUtil obj = new ComboUtil();
				obj.setText(aMapType);
				obj.setValue(aMapType);
				objs.add(obj);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getMessage());
		}
		return objs;
	}
	
	
	/**
	 * @param appSettVO application settings
	 * @param subjectId subject id
	 * @return the publish tree, or null on failure
	 */
	public final List<ProjectDetailsVo>  getEditPublishTree(ApplicationSettingsVO appSettVO, String subjectId) {
		List<ProjectDetailsVo> mappingVoList = null;
		try {
			
			MappingService mappingService = new MappingService(userDetails);
			mappingVoList = mappingService.getPublishTree(appSettVO, "EDITPUBLISHTREE", subjectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return mappingVoList;
	}

    /**
     * Update Map status.
     *
     * @param projId Project Id
     * @param mapId Mapping Id
     * @param mapStatusName
     * @param userId
     * @return
     */
    public static boolean updateMapStatus(String projId, String mapId, String mapStatusName, String userId) {
        try {
        	MappingService mappingService = new MappingService();
            return mappingService.updateMapStatus(projId, mapId, mapStatusName, userId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return false;
	}
	
	
	public final MappingManagerForm populateActiveVersion(MappingManagerForm form, String projId, String subjId, String mapId) {
		// When the operation is makeMapActive the map is treated as active without a lookup;
		// otherwise lookupMappingValue decides, and anything but "Active" leaves the form
		// unchanged.
		String activeStatus = "makeMapActive".equalsIgnoreCase(form.getOperation()) ? "Active" : lookupMappingValue(mapId, projId);
		
		try {
			if("Active".equalsIgnoreCase(activeStatus)){
				MappingVo activeMappingVo = this.loadMappingVo(Integer.parseInt(projId), Integer.parseInt(mapId));
				String isLocked = activeMappingVo.getStatusId();
				
				form.setMapId(mapId);
				form.setProjectId(projId);
				form.setSubjectId(subjId);
				form.setStatusId(isLocked);
				form.setMapName(activeMappingVo.getMappingName());
				form.setMapDesc(activeMappingVo.getMappingDesc());
				double activeVersion;
			
				// For makeMapActive the version and form id come from the map currently marked
				// Active under the same project, subject and name, not from the map being loaded,
				// so the new version follows the one being replaced.
				if("makeMapActive".equalsIgnoreCase(form.getOperation())) {
					MappingService mappingService =  new MappingService();
					MappingVo passiveMappingVo =  mappingService.getMappingByStatus(projId, subjId, form.getMapName(), "Active");
					form.setId(passiveMappingVo.getMapId());
					activeVersion = Double.parseDouble(passiveMappingVo.getMappingVersion());
				} else {
					activeVersion = Double.parseDouble(activeMappingVo.getMappingVersion());
				}
				
				form.setCurrentVersion(""+activeVersion);
				// Rounds the next version to two decimals: multiplying by 100^2 = 10000 and
				// dividing back keeps four places, so 1.0 becomes 1.01 and 2.09 becomes 2.1. The
				// value is a double, so the form receives strings like "1.01" or "2.1", never
				// padded.
				form.setMapVersion(""+(Math.round((activeVersion + 0.01) * Math.pow(100, 2))/Math.pow(100, 2)));
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		return form;
	}
	
	
	/**
	 * Returns the three window permission preferences joined by backquotes in the order business,
	 * extended business, transformation lookup.
	 */
	public static String getPermissionPreferences(String userId) {
		StringBuilder permission = new StringBuilder();
		DatabaseUtilDAO db = new DatabaseUtilDAO();
		String busPermission = db.getUserPreference(userId, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION");
		permission.append(busPermission);
		permission.append('`');
		String extPermission = db.getUserPreference(userId, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION");
		permission.append(extPermission);
		permission.append('`');
		String transPermission = db.getUserPreference(userId, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION");
		permission.append(transPermission);
		return permission.toString();
	}
	
	
	public static void setPermissionPreference(String selUserId, String from, String permission) {
		DatabaseUtilDAO db = new DatabaseUtilDAO();
		// Any source other than busRule or extBusRule writes the transformation lookup preference.
		String prefName = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
		if("busRule".equalsIgnoreCase(from)) {
			prefName = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		}
		else if("extBusRule".equalsIgnoreCase(from)) {
			prefName = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		}
		db.insertORUpdateUserPreference(selUserId, prefName, permission);
	}

	public static String getMapProperty(String mapId, String propName) {
        try {
			MappingService mappingService = new MappingService();
			return mappingService.getMapProperty(mapId, propName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return null;		
	}


	public static boolean checkMapState(String mapId) {
        try {
			MappingService mappingService = new MappingService();
			return mappingService.checkMapState(mapId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return false;		
	}
	
	public static boolean updateSpecUserFields(String mappingId, MappingVo mappingVo, String userId){
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
			return mappingSpecDao.updateUserDefinedFields(mappingId, mappingVo, userId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return false;		
	}
 	public static String getMapIdCount(String mappingId)
   	{
   		MappingSpecDao mappingSpecDao = new MappingSpecDao();
   		try 
   		{
			return mappingSpecDao.getRmMapIdCount(mappingId);
		}
   		catch (Exception e) 
		{
		    logger.error(e.getMessage());
		}
   		// "N" is returned when the count lookup fails.
   		return "N";
   	}

	public static Map<String, List<MappingSpecificationVo>> compareMapSpecs(String lMapName, String rMapName) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// Both names must be numeric map ids; any failure, including a parse error, yields an
			// empty map.
			return mappingSpecDao.compareMaps(Integer.valueOf(lMapName.trim()), Integer.valueOf(rMapName.trim()));
		} catch (Exception e) {
			return new LinkedHashMap<>();
		}
	}
	
	/**
	 * The map is merged based on the merge type
	 * 
	 * @param form
	 * @return
	 */
	public final RequestStatus mergeMaps(MappingManagerForm form, UserDetails userDetails){
		MappingService mappingService =  new MappingService(userDetails);
		RequestStatus mergeStatus = new RequestStatus<>();
		try {
			String baseProjId = form.getProjectId();
			String baseMapId =  form.getMapId();
			// An empty merge string still splits into one empty id, so this list is never empty.
			List mergeSequenceIds = Arrays.asList(form.getMergeSequenceIds().split(","));
			
			//get the target rows that needs to be merged, in chunks of 1000 ids
			List mappingTargetsToMergeList = null;
			// More than 1000 sequence ids are split into lists of at most 1000, e.g. 2500 ids give
			// lists of 1000, 1000 and 500; the last partial list is added after the loop.
			if(mergeSequenceIds.size() > 1000){
				List seqList = new ArrayList<>();
				List tempList = new ArrayList<>(mergeSequenceIds.size());
				for(Object seq : mergeSequenceIds){
					tempList.add(seq);
					if(tempList.size() == 1000){
						seqList.add(tempList);
						tempList = new ArrayList<>();
					}
				}
				if(!tempList.isEmpty()){
					seqList.add(tempList);
				}
				mappingTargetsToMergeList = mappingService.getMergeTargets(seqList, userDetails.getUserId());
			}else{
				// With 1000 ids or fewer a single-element list holding the whole id list is
				// passed, so getMergeTargets always receives a list of lists.
				mappingTargetsToMergeList = mappingService.getMergeTargets(Arrays.asList(mergeSequenceIds), userDetails.getUserId());
			}
				
			//update the target rows based on the merging type and add the selected targets from target list
			if("override".equalsIgnoreCase(form.getMergeType())){
				// Override clears the base map's targets first and inserts the selected ones only
				// if clearing succeeded; if the insert then fails the base map is left without
				// targets and the request stays unsuccessful.
				if(mappingService.clearMapTargets(baseProjId, baseMapId) && insertMapTargetsWithDetails(mappingTargetsToMergeList, baseProjId, baseMapId, userDetails)){
					mergeStatus.setRequestSuccess(true);
					AuditTrail.record(0, (UserDetails) null);
					mergeStatus.setId(baseMapId);
					if (!mappingTargetsToMergeList.isEmpty()) {
						WorkflowNodeService workflowNodeService = new WorkflowNodeService();
						workflowNodeService.performAction(Integer.valueOf(baseMapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
					}
				}
				
			}else if("newversion".equalsIgnoreCase(form.getMergeType())){
				// A new version is created first; because the merge type is not empty,
				// createMapVersion skips copying the old targets, so only the selected targets are
				// inserted into the new map.
				String mapId = createMapVersion(form, userDetails);
				if(insertMapTargetsWithDetails(mappingTargetsToMergeList, baseProjId, mapId, userDetails)){
					mergeStatus.setRequestSuccess(true);
					mergeStatus.setId(mapId);
				}
				// The audit record is written whenever a map id came back, even when inserting the
				// merged targets failed.
				if(!ApplicationUtil.isNullOrEmpty(mapId)){
					try {
						AuditTrail.record(0, (UserDetails) null);
					} catch (Exception eaudhis) {
						logger.error(eaudhis.getMessage());
					}
				}				
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
			mergeStatus.setRequestSuccess(false);
		} catch (Exception e) {
			logger.error(e.getMessage());
			mergeStatus.setRequestSuccess(false);
		}
		return mergeStatus;
	}
	
	
	/**
	 * Normalizes the notification flags to "true"/"false", saves them and raises an update event.
	 *
	 * @param prop notification settings
	 * @return the save status
	 */
	public final RequestStatus saveNotificationSettings(Properties prop) {
		RequestStatus requestStatus = RequestStatus.FAILURE;
		// Only "0" becomes "false"; any other value, including a missing property, becomes "true".
		String mapSendAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION")) ? "false" : "true";
		String mapAddComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION")) ? "false" : "true";
		
		String verAddAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION")) ? "false" : "true";
		String verAddComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION")) ? "false" : "true";
		
		String copyMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_COPY_MAP")) ? "false" : "true";
		String copyMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_COPY_MAP")) ? "false" : "true";

		String mergeMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_MERGE_MAP")) ? "false" : "true";
		String mergeMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_MERGE_MAP")) ? "false" : "true";
		
		String xmlMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION")) ? "false" : "true";
		String xmlMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION")) ? "false" : "true";
		
		String baseLineAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_BASE_LINE")) ? "false" : "true";
		String baseLineComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_BASE_LINE")) ? "false" : "true";
		
		String saveMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING")) ? "false" : "true";
		String saveMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING")) ? "false" : "true";
		
		prop.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", mapSendAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", mapAddComments);
		
		prop.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", verAddAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION", verAddComments);
		
		prop.setProperty("SEND_EMAIL_ON_COPY_MAP", copyMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_COPY_MAP", copyMapComments);
		
		prop.setProperty("SEND_EMAIL_ON_MERGE_MAP", mergeMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_MERGE_MAP", mergeMapComments);
		
		prop.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", xmlMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", xmlMapComments);
		
		prop.setProperty("SEND_EMAIL_ON_BASE_LINE", baseLineAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_BASE_LINE", baseLineComments);
		
		prop.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", saveMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", saveMapComments);
		
		MappingService mappingService = new MappingService(userDetails);
		try {
			requestStatus = mappingService.saveNotificationSettings(prop);
			// Email properties are refreshed and the update event raised only after a successful
			// save; an exception from the save leaves the FAILURE status returned.
			if(requestStatus.isRequestSuccess()) {
				EmailUtil.updateEmailProperties(prop, "MM");
				BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
    			JSONObject json = new JSONObject();
    			// The event carries an empty EMAIL_PROPS object; the settings themselves are
    			// already stored.
    			json.put("EMAIL_PROPS", "{}");
    			node.setUserData(json.toString());
    			EventsManager eventsMgr = EventsManager.getInstance();
    			EventFilterBuilder eventFilter = EventFilterBuilder.create();
    			eventFilter.eventType = EventUtil.EventType.UPDATE;
    			eventFilter.node = node;
    			eventFilter.name = userDetails.getUserId();
				eventsMgr.handleRequest(eventFilter);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}
}
