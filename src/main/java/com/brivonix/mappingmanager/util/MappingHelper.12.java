package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.SmartTokenizer;
import com.security.AssignmentRecord;
import com.security.MappingService;
import com.security.SubjectMappingService;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	public String projectId;
	public UserDetails userDetails;

	private static final String[] mappingColumnNames = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};

	public final List<MappingsCopyVo> getMoveMapsList(String sourceId, String targetSubjectNodeId, String operationType){
		MappingsCopyVo mapCopyVo = null;
		List<MappingsCopyVo> mapCopyList = new ArrayList<MappingsCopyVo>();
		// Node ids are colon-separated with the project id at index 1 and the subject id at index
		// 2, so fewer than three parts throws before the try block and is not caught here.
		String[] targetSubjectNodeIdArr = targetSubjectNodeId.split(":");
		String targetProjectId = targetSubjectNodeIdArr[1];
		String targetSubjectId = targetSubjectNodeIdArr[2];

		try {
			MappingSpecDao mappingDAO = new MappingSpecDao();
			String[] selectedMapsArr = sourceId.split(",");
			String projectHirchy = null;
			Map<String, String> cacheHierchyMap = new HashMap<String, String>();
			Map<String, String> targetMapDetMap = new HashMap<String, String>();
			// Target entries arrive as "name~id" pairs joined by commas. They are keyed by the
			// lower-cased name so that the same-name check below ignores case; a repeated name
			// keeps the last id.
			String targerMapsList = buildMappingIdList(targetSubjectNodeId);
			if(StringUtils.isNotBlank(targerMapsList)){
				String[] targerMapDetArr = targerMapsList.split(",");
				for(String targerMapDet : targerMapDetArr){
					String[] targerMapDetInfo = targerMapDet.split("~");
					targetMapDetMap.put(targerMapDetInfo[0].toLowerCase(), targerMapDetInfo[1]);
				}
			}

			// Each selected node must have at least four colon parts (project, subject, mapping);
			// a shorter one throws, and the whole call then returns null.
			for(String selectedMapNode : selectedMapsArr) {
				boolean disableMap = false;

				mapCopyVo = new MappingsCopyVo();
				String [] nodeAttributes = selectedMapNode.split(":");
				String projectId =  nodeAttributes[1];
				String subjectId =  nodeAttributes[2];
				String mappingId =  nodeAttributes[3];

				// A subject id of "-1" marks a map sitting directly under the project, so its
				// hierarchy comes from the project alone. That result is cached under the bare
				// project id rather than "project:subject".
				if(!"-1".equalsIgnoreCase(subjectId)){
					// The cache keeps the hierarchy lookup to once per project/subject pair when
					// many maps share the same parent.
					if(!cacheHierchyMap.containsKey(projectId+":"+subjectId)){
						JSONArray parentPath= mappingDAO.getParentPathForSubject(Integer.parseInt(subjectId), Integer.parseInt(projectId));
						projectHirchy = parentPath.toString();
						cacheHierchyMap.put(projectId+":"+subjectId, projectHirchy);
					}else{
						projectHirchy = cacheHierchyMap.get(projectId+":"+subjectId);
					}
				}else{
					if(!cacheHierchyMap.containsKey(projectId)){
						projectHirchy = getSpecContent(projectId);
						cacheHierchyMap.put(projectId, projectHirchy);
					}else{
						projectHirchy = cacheHierchyMap.get(projectId);
					}
				}
				// Moving a project-level map into its own project, or any map into its own
				// subject, is a no-op and is marked illegal instead of being checked further.
				if("PROJECTMAPPING".equalsIgnoreCase(operationType) && projectId.equals(targetProjectId) && "-1".equals(subjectId)){
					disableMap = true;
				}
				if("SUBJECTMAPPING".equalsIgnoreCase(operationType) && subjectId.equals(targetSubjectId)){
					disableMap = true;
				}
				String mapName =  getMappingString(mappingId, projectId);
				// Source checks run in a fixed order (lock, publication, release link) and only
				// the first failing reason is reported.
				if(!disableMap){
					String lockDet = getLockOwner(projectId, mappingId, null);
					String mapIdCount = getMapIdCount(mappingId);
					// Any lock value other than "N" counts as locked; the same "N" convention
					// applies to the release count.
					if(!"N".equalsIgnoreCase(lockDet)){
						disableMap = true;
						mapCopyVo.setIsMapIllegal("true");
						mapCopyVo.setMapCopyDesc("Source map is currently locked");
					}else if(verifyMapping(projectId, mappingId)){
						disableMap = true;
						mapCopyVo.setIsMapIllegal("true");
						mapCopyVo.setMapCopyDesc("Source map is published");
					}else if(!"N".equalsIgnoreCase(mapIdCount)){
						disableMap = true;
						mapCopyVo.setIsMapIllegal("true");
						mapCopyVo.setMapCopyDesc("Mapping is linked to a Release");
					}
					// Only a map that passed every source check is compared against the target, so
					// target lookups are skipped for rejected maps.
					if(!disableMap){
						// A name clash in the target is reported as an existing map. It is flagged
						// illegal only when the target copy is locked, linked to a release or
						// published, checked in that order.
						if(targetMapDetMap.containsKey(mapName.toLowerCase())){
							String mapId = targetMapDetMap.get(mapName.toLowerCase());
							String lockOwner = getLockOwner(targetProjectId, mapId, null);
							String mapReleaseCount = getMapIdCount(mapId);
							if(!"N".equalsIgnoreCase(lockOwner)){
								mapCopyVo.setIsMapIllegal("true");
								mapCopyVo.setMapCopyDesc("Target map is currently locked");
							}else if(!"N".equalsIgnoreCase(mapReleaseCount)){
								mapCopyVo.setIsMapIllegal("true");
								mapCopyVo.setMapCopyDesc("Mapping is linked to a Release");
							}else if(verifyMapping(targetProjectId, mapId)){
								mapCopyVo.setIsMapIllegal("true");
								mapCopyVo.setMapCopyDesc("Target map is published");
							}else{
								mapCopyVo.setMapCopyDesc("Already exists in the current project");
							}
							mapCopyVo.setSrcMapExisted("true");
						}else{
							mapCopyVo.setMapCopyDesc("Map is not existed in target");
							mapCopyVo.setSrcMapExisted("false");
						}
					}
				}else{
					// Same-location moves are reported as already existing so the caller does not
					// offer a new-map option for them.
					mapCopyVo.setIsMapIllegal("true");
					mapCopyVo.setMapCopyDesc("Map is moving to same project (or) subject");
					mapCopyVo.setSrcMapExisted("true");
				}
				mapCopyVo.setMapName(mapName);
				mapCopyVo.setProjectHirchy(projectHirchy);
				mapCopyVo.setNewMapRB("false");
				mapCopyVo.setNewVersionRB("false");
				mapCopyVo.setNewVersionRB("false");
				mapCopyVo.setSrcNodeId(selectedMapNode);
				mapCopyList.add(mapCopyVo);
			}
			// Results are ordered by hierarchy string, not by selection order.
			Collections.sort(mapCopyList, new BeanComparator("projectHirchy"));
			return mapCopyList;
		} catch (Exception e) {
			// Any failure discards all partial results and the method returns null, so callers
			// must handle null.
			logger.error("Exception occured in method : getMoveMapsList with copiedNodes: " + ApplicationUtil.replaceCLRFString(sourceId) + " targetNode: " + ApplicationUtil.replaceCLRFString(targetSubjectNodeId) ,e );
		} 
		return null;
	}

	/**
	 * Takes the JSON array built from the getMoveMapsList results and returns moved maps followed
	 * by rejected ones.
	 */
	public final List<MappingsCopyVo> doMapsMovingHelper(String validMapNodesList,  String actionNode, String projectMappingSubject, UserDetails userDets) {
		MappingHelper mappingHelper = new MappingHelper();
		Map<String,Boolean>  security=new HashMap<String,Boolean>();
		List<MappingsCopyVo> mapsList = new ArrayList<MappingsCopyVo>();
		List<MappingsCopyVo> removeMapsList = new ArrayList<MappingsCopyVo>();
		// The token after the first part of actionNode is the id whose move permission on the
		// target is checked.
		SmartTokenizer sTokenizer = new SmartTokenizer(actionNode,":");
		sTokenizer.nextToken(); // skip the first token
		String actionSubjectId=sTokenizer.nextToken();
		try {
			JSONArray mapsListArr = new JSONArray(validMapNodesList);
			JSONObject jObject1 = null;
			// Without move permission on the target, every entry is returned as rejected and
			// nothing is moved.
			if(!ApplicationUtil.isRoleOrUserPermitted(actionSubjectId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDets)){
				for(int i=0; i<mapsListArr.length(); i++){
					jObject1 = mapsListArr.getJSONObject(i);
					removeMapsList.add(buildCopyMapVo(jObject1, false, userDets));
				}
				return removeMapsList;
			}else{
				for(int i=0; i<mapsListArr.length(); i++){
					jObject1 = mapsListArr.getJSONObject(i);
					String moveNodeId = String.valueOf(jObject1.get("moveMapJSONId"));
					String FromProjectId;
					FromProjectId = moveNodeId.split(":")[1];
					// Move permission on each source project is looked up once and cached, since
					// many maps usually share a project.
					if(!security.containsKey(FromProjectId)){
						if(ApplicationUtil.isRoleOrUserPermitted(FromProjectId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDets)){
							security.put(FromProjectId,Boolean.TRUE);
						}else{
							security.put(FromProjectId,Boolean.FALSE);
						}
					}
					if(security.get(FromProjectId)){
						// A second, per-operation check decides whether this particular replace,
						// rename or new-map action is allowed between the source project and the
						// target.
						if(!checkActionPermission(String.valueOf(jObject1.get("moveMapJSONRBType")), FromProjectId, actionSubjectId, userDets)){
							removeMapsList.add(buildCopyMapVo(jObject1, false, userDets));
						}else{
							MappingsCopyVo mapCopyVo = new MappingsCopyVo();
							mapCopyVo.setSrcNodeId(String.valueOf(jObject1.get("moveMapJSONId")));
							mapCopyVo.setMapName(String.valueOf(jObject1.get("moveMapJSONMapName")));
							mapCopyVo.setOperationType(String.valueOf(jObject1.get("moveMapJSONRBType")));
							mapCopyVo.setOperationFormData(String.valueOf(jObject1.get("moveMapJSONFormData")));
							mapCopyVo.setProjectHirchy(String.valueOf(jObject1.get("moveMapJSONProjectsHirchy")));
							mapCopyVo.setNewMapName(String.valueOf(jObject1.get("moveMapJSONNewName")));
							mapCopyVo.setMapCopyDesc(String.valueOf(jObject1.get("moveMapJSONDesc")));
							mapsList.add(mapCopyVo);
						}
					}else{
						removeMapsList.add(buildCopyMapVo(jObject1, false, userDets));
					}
				}
				// Only entries that passed both checks reach doMapsMoving. The rejected ones are
				// appended after the move results, so moved maps always come first.
				List<MappingsCopyVo> moveMapsList = doMapsMoving(mapsList, actionNode, projectMappingSubject, userDets);
				moveMapsList.addAll(removeMapsList);
				return moveMapsList;
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : doMapsMovingHelper with targetNode: " + ApplicationUtil.replaceCLRFString(actionNode) + ", actionType: " + ApplicationUtil.replaceCLRFString(projectMappingSubject), e );
		} 
		return null;
	}

	/**
	 * Runs each requested operation in turn. A failing map yields a "false" result entry, while an
	 * exception stops the loop and returns only the entries collected so far.
	 */
	private static List<MappingsCopyVo> doMapsMoving(List<MappingsCopyVo> selectedMapVoList, String targetNodeId, String projectMappingSubject, UserDetails userDets) {
		List<MappingsCopyVo> movedMapsList = new ArrayList<MappingsCopyVo>();
		try {
			SubjectMappingService subjectMappingService= new SubjectMappingService();
			String sourceNodeId = null, mapName = null, operationType = null, operationMsg = null, result = null, projectHirchy = null;
			for(MappingsCopyVo mapCopyVo : selectedMapVoList){
				sourceNodeId = mapCopyVo.getSrcNodeId();
				mapName = mapCopyVo.getMapName();
				operationType = mapCopyVo.getOperationType();
				projectHirchy = mapCopyVo.getProjectHirchy();
				MappingsCopyVo movedMapVo = new MappingsCopyVo();
				// "replace" overwrites the same-named map in the target, "newMap" moves with no
				// replace flag, and "renameMap" pastes under the new name.
				if("replaceMap".equalsIgnoreCase(operationType)){
					result = subjectMappingService.updateMappings(sourceNodeId, targetNodeId, "replace", projectMappingSubject, userDets);
				}else if("renameMap".equalsIgnoreCase(operationType)){
					result = SubjectMappingService.pasteMappings(sourceNodeId, targetNodeId, mapCopyVo.getNewMapName(), projectMappingSubject, userDets);
				}else if("newMap".equalsIgnoreCase(operationType)){
					result = subjectMappingService.updateMappings(sourceNodeId, targetNodeId, "", projectMappingSubject, userDets);
				}else{
					result = null;
				}
				// Names are HTML-escaped because the result messages are rendered as markup with
				// bold tags.
				String mapNameHtml = StringEscapeUtils.escapeHtml4(mapName);
				String newMapNameHtml = StringEscapeUtils.escapeHtml4(mapCopyVo.getNewMapName());
				if(result != null){
					movedMapVo.setResultStatus("true");
					if("replaceMap".equalsIgnoreCase(operationType)){
						movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> is successfully replaced.");
					}else if("renameMap".equalsIgnoreCase(operationType)){
						movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> is successfully renamed as <b>"+newMapNameHtml+"</b>.");
					}else{
						movedMapVo.setResultMessage("<b>"+ mapNameHtml +"</b> Is Successfully Moved.");
					}
				}else{
					movedMapVo.setResultStatus("false");
					if("replaceMap".equalsIgnoreCase(operationType)){
						operationMsg = "replaced";
						movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> cannot be "+operationMsg+".");
					}else if("renameMap".equalsIgnoreCase(operationType)){
						operationMsg = "renaming";
						movedMapVo.setResultMessage(operationMsg.substring(0, 1).toUpperCase() + operationMsg.substring(1) +" Mapping <b>"+mapNameHtml+"</b> to <b>;"+newMapNameHtml+"</b> failed.");
					}else{
						if("newMap".equalsIgnoreCase(operationType)){
							movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> could not be Moved.");
						}else{
							movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> could not be Moved("+StringEscapeUtils.escapeHtml4(mapCopyVo.getMapCopyDesc())+").");
						}
					}
				}
				movedMapVo.setSrcNodeId(sourceNodeId);
				movedMapVo.setProjectHirchy(projectHirchy);
				movedMapVo.setMapName(mapName);
				movedMapVo.setOperationType(operationType);
				movedMapsList.add(movedMapVo);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : doMapsMoving with Target Node: " + ApplicationUtil.replaceCLRFString(targetNodeId) + " Action Type: " + ApplicationUtil.replaceCLRFString(projectMappingSubject), e );
		}
		return movedMapsList;
	}

	/**
	 * Returns an empty list on failure so callers can iterate without a null check.
	 */
	public static List<Map<String, String>> queryMappingRows(String headerKey,
			String searchString) {
		List<Map<String, String>> returnListOfMaps = null;
		MappingService mappingService = new MappingService();
		try {
			returnListOfMaps = MappingService.getMappingRows(headerKey, searchString);
		} catch (Exception e) {
			logger.error(e.getMessage());
			returnListOfMaps = new ArrayList<Map<String, String>>();
		}
		return returnListOfMaps;
	}

	/**
	 * Each subject becomes a single-entry map of subject id to row order, kept in input order. The
	 * method returns the string "false" on any failure, including malformed JSON.
	 */
	public static String doSubjectReOrdering2(String subjectListJSONStr, String userName) {
		MappingService mappingService = new MappingService();
		try {
			JSONArray arry = new JSONArray(subjectListJSONStr);
			List<Map<String,String>> subjRowOrderList = new ArrayList<Map<String,String>>(arry.length());
			for(int j=0; j<arry.length(); j++){
				JSONObject jsub = arry.getJSONObject(j);
				Map<String,String> subjRowOrderMap = new LinkedHashMap<String,String>(); 
				subjRowOrderMap.put(String.valueOf(jsub.get("subjId")), String.valueOf(jsub.get("subjRowOrder")));
				subjRowOrderList.add(subjRowOrderMap);
			}
			return MappingService.reorderSubjects(subjRowOrderList, userName);
		} catch (Exception e) {
			logger.error("Exception Occured at method doSubjectReOrdering() with rowOrderJSON: {} loginUser: {} - {}",  ApplicationUtil.replaceCLRFString(subjectListJSONStr), ApplicationUtil.replaceCLRFString(userName),ApplicationUtil.replaceCLRFString(e.getMessage()));
		}
		return "false";
	}

	public static String getSubjectOrderingPref2(String projectId, String subjectRowId, Connection conn,
			Boolean isConnOpen) {
		String subjOrderingPref = "";
		MappingService mappingService = new MappingService();
		try {
			subjOrderingPref =mappingService.getSubjectOrderingPref(projectId, subjectRowId, conn, isConnOpen);
		} catch (Exception e) {
			logger.error("Exception Occured at method getSubjectOrderingPref() with projId: {} subjId: {} - {}",  ApplicationUtil.replaceCLRFString(projectId), ApplicationUtil.replaceCLRFString(subjectRowId)
					,ApplicationUtil.replaceCLRFString(e.getMessage()));
		}
		return subjOrderingPref;
	}

	public static void setSubjectOrderingPref2(String projectId, String subjectRowId,
			String subjectOrderingPref) {
		MappingService mappingService = new MappingService();
		try {
			mappingService.setSubjectOrderingPref(projectId, subjectRowId, subjectOrderingPref);
		} catch (Exception e) {
			logger.error("Exception Occured at method setSubjectOrderingPref() with projId: {} subjId: {} - {} ", ApplicationUtil.replaceCLRFString(projectId), ApplicationUtil.replaceCLRFString(subjectRowId),ApplicationUtil.replaceCLRFString(e.getMessage()));
		}

	}

	/**
	 * The stored secret is decrypted before the form is returned. Callers get plain text here and
	 * must not decrypt again.
	 */
	public static MappingManagerForm getSystemEnvDetailsById(String projectId,
			String systemEnvRowId, MappingManagerForm mappingMgrForm) {
		MappingService mappingService = new MappingService();
		CryptoLibrary objecCryptoLibrary=new CryptoLibrary();
		try {
			mappingMgrForm = mappingService.getSystemEnvDetails(projectId, systemEnvRowId, mappingMgrForm);
			if(mappingMgrForm.getSecretCode()!=null)
				mappingMgrForm.setSecretCode(objecCryptoLibrary.decrypt(mappingMgrForm.getSecretCode()));
		} catch (Exception e) {
			logger.error("Exception Occured at method getSystemEnvDetailsById - {}",e.getMessage());
			// On failure a fresh empty form is returned, not the one passed in.
			mappingMgrForm = new MappingManagerForm();
		}
		return mappingMgrForm;
	}

	public static JSONObject getMMDashboardProjectCounts2() {
		MappingService mappingService = new MappingService();
		JSONObject mmDashboardJSON = null;
		try {
			mmDashboardJSON = MappingService.getMMDashboardCounts();
		} catch (Exception e) {
			logger.error("Exception Occured at method getMMDashboardProjectCounts() - {}",e.getMessage());
			mmDashboardJSON = new JSONObject();
		}
		return mmDashboardJSON;
	}

	/**
	 * The resolve methods below return the incoming map unchanged when resolution fails, so a
	 * failure looks like "nothing resolved".
	 */
	public static Map<String, String> resolveSubjectRows(String objectType,
			String targetProjectKey, String mappingType, String targetPhysicalId,
			Hashtable<String, String> mapRef, Map<String, String> subRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			subRows = mappingService.resolveSubjects(targetProjectKey, targetPhysicalId, mapRef, subRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return subRows;
	}

	public static Map<String, String> resolveProjectRows(String ENVINFO,
			String mapName, String targetMappingDBInfo, String targetProjectKey,
			Hashtable<String, String> mapRef, Map<String, String> projRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			projRows = mappingService.resolveProjects(mapName, mapRef, projRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return projRows;
	}

	public static Map<String, String> resolveMapRows(String ENVINFO,
			String fileName, String mappingNameString,
			String mappingPathString, Hashtable<String, String> mapRef,
			Map<String, String> projMappings, String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			projMappings = MappingService.resolveMaps(fileName, mapRef, projMappings, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return projMappings;
	}

	public static Map<String, String> resolveNestedRows(String objectType,
			String sourceProjectKey, String mappingType,
			String sourcePhysicalID, Map<String, Map<String, List>> nestedRef,
			Map<String, String> projMappings, String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			projMappings = mappingService.resolveNested(objectType, sourceProjectKey, sourcePhysicalID, nestedRef, projMappings, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return projMappings;
	}

	public static Map<String, String> resolveTargetRows(String objectType,
			String targetProjectKey, String mappingType, String targetPhysicalId,
			Hashtable<String, String> mapRef, Map<String, String> tarRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			tarRows = MappingService.resolveTargets(targetProjectKey, mapRef, tarRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return tarRows;
	}

	public static Map<String, String> resolveHierarchyRows(String objectType,
			String targetProjectKey, String mappingType, String targetPhysicalId,
			Hashtable<String, String> mapRef, Map<String, String> hierRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			hierRows = MappingService.resolveHierarchy(targetProjectKey, mapRef, hierRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return hierRows;
	}

	/**
	 * Unlike queryMappingRows, this returns null on failure.
	 */
	public static List<String> getSubjectsList() {
		MappingService mappingService = new MappingService();
		List<String> subjectsList = null;
		try {
			subjectsList = MappingService.getSubjectNames();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return subjectsList;
	}
	
	public static List<String> getSubjectOrderList() {
		MappingService mappingService = new MappingService();
		List<String> subjectOrderList = null;
		try {
			subjectOrderList = MappingService.getSubjectOrders();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return subjectOrderList;
	}

	/**
	 * The publish state is taken from the application preference at call time, so changing that
	 * preference affects later publishes.
	 */
	public final void publishMappingForm(MappingManagerForm mappingMgrForm) {
		MappingService mappingService = new MappingService(userDetails);
		try {
			mappingService.publish(mappingMgrForm, DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING"));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}

	public static JSONArray getMappingSummaryArray() {
		MappingService mappingService = new MappingService();
		JSONArray mappingSummaryArr = null;
		try {
			mappingSummaryArr = MappingService.getMappingSummary();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return mappingSummaryArr;
	}

	/**
	 * Any error is treated as permission denied.
	 */
	public static boolean checkMappingPermission(String sessionId, String user,
			String securableObjectType, String objectType, String UID, String permission) {
		MappingService mappingService = new MappingService();
		boolean permissionCheck = false;
		try {
			permissionCheck = mappingService.checkPermission(sessionId, user, securableObjectType, objectType, UID, permission);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return permissionCheck;
	}

	/**
	 * Non-numeric ids or an unknown user raise an exception that is logged and swallowed, so no
	 * assignment is added and the caller is not told.
	 */
	public static void addMapAssignment2(String subjectId, String mappingId,
			String userId) {
		try {
			AssignmentRecord aRec =new AssignmentRecord();
			aRec.mappingId = Integer.parseInt(mappingId);
			aRec.subjectId = Integer.parseInt(subjectId);
			aRec.userId = userId;
			aRec.roleName = "Mapping Designer";
			aRec.status = "In Progress";
			 aRec.assignedBy = userId;
			 UserDao userDao = new UserDao();
			 String userName = userDao.getUserDetailsByUserId(userId).getUserFullName();
			 new CommonDao();
			 // The description records the assigning user's full name and id with the current
			 // server time.
			 aRec.description = "User " + userName + "(" + userId + ")" + " has been assigned to the mapping on " + DateFormatUtil.getFormattedDateFromDateObject(CommonDao.getDateTime());
			 aRec.comments = "";
			 aRec.remarks = "";
			 MappingSpecDao objMappingSpecDao = new MappingSpecDao();
			 objMappingSpecDao.addMapAssignment(aRec);
		} catch (Exception ex) {
			logger.error("Exception Occured in method addMapAssignment : {}",ex.getMessage());
			}

	}

	/**
	 * The argument is used as a mapping key, not a path. Only positive keys are loaded, and for
	 * zero, negative or failing input null is returned.
	 */
	private static MMMapping loadMapping(int xmlFilePath){
		int pForeignKey = xmlFilePath;
		MMMapping cMapping = null;
		
		try{
			if(pForeignKey >0){
				final MMMappingUtil _mapping = new MMMappingUtil(ApplicationUtil.APP_PATH);
				_mapping.setGenerateUniqueId(true);
				_mapping.setGenerateGUID(true);
				// These preserve counts are static, so setting them here also affects every other
				// user of these classes.
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(500);
				MMMappingUtil.setPreserveCount(250);
				_mapping.setTreatLengthAsPrecision(true);
				_mapping.fillMappings(""+pForeignKey);
				cMapping = _mapping.getMapping(""+pForeignKey);
			}
		}catch(Exception e){

			// Load failures are logged only at debug level and show up to callers as a null
			// mapping.
			logger.debug("Exception Occured ", e);
		}
		return cMapping;
	}

}
