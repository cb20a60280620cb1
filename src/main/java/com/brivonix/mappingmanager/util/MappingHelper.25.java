package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AuditTrail;
import com.security.LineageGraphEngine;
import com.security.MappingService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {
	
	public UserDetails userDetails;

	public String projectId;

	public static final Logger logger = LogManager
			.getLogger(MappingHelper.class.getName());

	/**
	 * Get Parameters required for Share Mapping Functionality
	 * 
	 * 
	 * @param String
	 *            shareId
	 * @return JSONObject
	 */
	public static JSONObject getShareMapParams(String shareId) {

		try {
			String isPublished;
			String leafNodeParams = "";
			String parentNodeParams = "";
			String greatNodeParams = "";
			JSONObject resultObj = new JSONObject();
			MappingSpecDao dao = new MappingSpecDao();
			Map shareMapDetails = dao.getShareMapDetails(shareId);
			isPublished = (String) shareMapDetails.get("ISPUBLISHED");
			String projId = (String) shareMapDetails.get("PROJECT_ID");
			String mapId = (String) shareMapDetails.get("MAP_ID");
			String subId = (String) shareMapDetails.get("SUBJECT_ID");
			String params;

			if ("N".equals(isPublished)) {
				String idsHir = (String) shareMapDetails.get("IDS_HIR");
				String ids[] = null;
				if (!ApplicationUtil.isNullOrEmpty(idsHir)) {
					// IDS_HIR holds colon-separated subject ids; only the first three are read,
					// and ids[0] is the subject that directly holds the map.
					ids = idsHir.split(":");
				}
				int idLen = ApplicationUtil.isNullOrEmpty(ids) ? 0 : ids.length;
				if (idLen > 0) {
					String activeMapParams = "ActiveMap" + ":" + projId + ":" + ids[0]
							+ ":" + mapId;
					String mappingsParams = "Mappings" + ":" + projId + ":" + ids[0]
							+ ":-1";

					// With two or more ids the ancestors come from ids[1] and ids[2]; with exactly
					// two the chain tops out at the project node instead of a third subject.
					if (idLen >= 2) {
						greatNodeParams = "Subjects" + ":" + projId + ":"
								+ ids[0] + ":-1";
						leafNodeParams = "Subjects" + ":" + projId + ":"
								+ ids[1] + ":-1";
						if (idLen == 2) {
							parentNodeParams = "Project" + ":" + projId
									+ ":-1:-1";
						} else {
							parentNodeParams = "Subjects" + ":" + projId + ":"
									+ ids[2] + ":-1";
						}
					}
					// A single id means the subject sits directly under the project, so the leaf
					// is the project node and the parent is the "Projects" root.
					if (idLen == 1) {
						greatNodeParams = "Subjects" + ":" + projId + ":"
								+ ids[0] + ":-1";
						leafNodeParams = "Project" + ":" + projId + ":-1:-1";
						parentNodeParams = "Projects";
					}

					params = parentNodeParams + "`" + leafNodeParams + "`"
							+ greatNodeParams + "`"
							+ mappingsParams + "`" + activeMapParams;
				}

				else {
					// No hierarchy means the map sits at project level, so the subject slot is
					// "-1" and the path has four segments instead of five.
					String activeMapParams = "ActiveMap" + ":" + projId + ":-1" + ":"
							+ mapId;
					String mappingsParams = "Mappings" + ":" + projId + ":-1:-1";
					greatNodeParams = "Project" + ":" + projId + ":-1:-1";
					parentNodeParams = "Projects";
					params = parentNodeParams + "`" + greatNodeParams + "`"
							+ mappingsParams + "`"
							+ activeMapParams;

				}

			} else {
				// The flag returned to the caller is always "N", even on this published branch;
				// only the built path tells the two cases apart.
				isPublished = "N";
				// A published map is shown through its active parent, so PARENT_MAP_ID fills the
				// active and archive nodes while MAP_ID fills the passive node.
				String activeMapId = (String) shareMapDetails.get("PARENT_MAP_ID");
				subId = "-1".equals(subId) ? "-1" : subId;
				greatNodeParams = "Subjects" + ":" + projId + ":" + subId
						+ ":-1";
				leafNodeParams = "Mappings" + ":" + projId + ":" + subId + ":-1";
				parentNodeParams = "ActiveMap" + ":" + projId + ":" + subId
						+ ":" + activeMapId;
				String archiveMapNode = "Archive" + ":" + projId + ":" + subId
						+ ":" + activeMapId;
				String passiveNodeParams = "PassiveMap" + ":" + projId + ":"
						+ subId + ":" + mapId;
				/*
				 * Root Node Active Map node Archive View node Passive Map Node
				 */

				params = greatNodeParams + "`" + leafNodeParams + "`"
						+ parentNodeParams + "`"
						+ archiveMapNode + "`" + passiveNodeParams;
			}
			resultObj.put("params", params);
			resultObj.put("isPublished", isPublished);
			return resultObj;

		} catch (Exception exception) {
			logger.error("Exception in getShareMapDetails method "
					+ exception.getMessage(), exception);
		}
		return null;
	}

	
	/**
	 * Walks the subject tree under subId depth-first, deleting passive maps for each child subject
	 * and then recursing into it. A cycle in the subject rows would recurse without end.
	 */
	private void deletePassiveMapsForSubjects(String projId, String subId) {
		new MappingService(userDetails);
	
		List<SubjectVo> subIds = MappingService.queryMappingRows(projId, subId);
		for (SubjectVo subject : subIds) {
			List<MappingVo> projMaps = MappingHelper
					.fetchMappings("" + subject.getProjId(), "" + subject.getSubId());
			if (projMaps != null) {
				for (MappingVo projMap : projMaps) {
					deletePassiveMap(projMap.getMapId(), projMap.getMappingName(),
							"" + subject.getProjId(), "" + subject.getSubId());
				}
				
			}
			// descend into the child subjects
			deletePassiveMapsForSubjects(projId, "" + subject.getSubId());
		}
	}

	/**
	 * Always returns a successful status; a DAO failure is not shown in the returned value.
	 */
	public final RequestStatus deletePassiveMap(String mappingRecords, String mapName,
			String projectId, String subjectId) {
		List<MappingVo> passiveMapList = getPassiveMapsForCleanup(mappingRecords, projectId, subjectId);
		RequestStatus<String> status = new RequestStatus<>(true); // initialize success
		MappingSpecDao dao = new MappingSpecDao(userDetails);
		if (!passiveMapList.isEmpty()) {
			dao.deletePassiveMaps(passiveMapList, mapName, mappingRecords, projectId, subjectId);
		}
		return status;
	}

	private List<MappingVo> getPassiveMapsForCleanup(String mappingRecords, String projectId, String subjectId) {
		MappingService mapService = new MappingService(userDetails);
		// Cleanup is off unless MAP_CLEANUP_VERSION_COUNT is positive; with zero or less nothing
		// is selected and no delete is issued.
		if (ApplicationConstants.MAP_CLEANUP_VERSION_COUNT > 0) {
			return mapService.findPassiveMapsForCleanup(mappingRecords, subjectId, projectId,
					ApplicationConstants.MAP_CLEANUP_VERSION_COUNT, ApplicationConstants.MAP_CLEANUP_RETENTION_PERIOD);
		}

		return new ArrayList<>();
	}

	/**
	 * Runs passive-map cleanup over every project, first for project-level maps (subject "-1") and
	 * then down each subject tree. Any failure stops the whole run and is reported through the
	 * returned status rather than thrown.
	 */
	public final RequestStatus deleteAllPassiveMaps() {
		RequestStatus<String> status = new RequestStatus<String>(
				true);
		try {
			ProjectHelper projHelper = new ProjectHelper(userDetails);
			List<ProjectDetailsVo> projects = projHelper.getAllProjectsList();
			for (ProjectDetailsVo project : projects) {
				List<MappingVo> projMaps = MappingHelper
						.fetchMappings(project.getProjId(), null);
				if (projMaps != null) {
					for (MappingVo projMap : projMaps) {
						deletePassiveMap(projMap.getMapId(), projMap.getMappingName(),
								project.getProjId(), "-1");
					}
					deletePassiveMapsForSubjects(project.getProjId(), "-1");
				} else {
					// A null mapping list aborts every remaining project, not just this one.
					throw new RuntimeException("Invalid projMaps");
				}
			}
			
		} catch (Exception exception) {
			status.setRequestSuccess(false);
			status.setStatusMessage(exception.getMessage());
			logger.error("Exception while executing deletePassiveMapsOnVersionCount", exception);
		}
		return status;
	}

	public static Set<String> getColumnLevelLineageKeys2(APIConstants.LineageType incomingType, String columnLineageKey, String[] keysToQuery) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		return mappingSpecDao.getColumnLevelLineageKeys(incomingType, columnLineageKey, keysToQuery);
	}

	public static JSONArray toJsonArray(JSONObject metadata) {
		return LineageGraphEngine.getConnectedNodeKeys2(metadata);
	}

	public static Map<String, String> getAllSystems3(){
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		return mappingSpecDao.getAllSystems();
	}

	public final SMNode.SMNodeType getLineageSwitchViewPreference2(HttpServletRequest request, SMNode.SMNodeType smNodeType) {
		// Assumes an existing session holding userDetails; without one this throws before the try
		// block and the exception reaches the caller.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		try {
			String userPreferences = databaseUtilDAO.getUserPreference(userId, "LINEAGE_EXPAND_VIEWS");
			// A missing preference is read as an empty object, so the lookup below yields "" and
			// the method returns null.
			JSONObject preferenceJSON = ApplicationUtil.isNullOrEmpty(userPreferences) ? new JSONObject() : new JSONObject(userPreferences);
			ObjectMapper mapper = new ObjectMapper();
			// convert JSON string to Map
			Map<String, String> previousSwitchPreferences = mapper.readValue(preferenceJSON.toString(), new TypeReference<HashMap<String, String>>() {});
			String previousSwitchView = previousSwitchPreferences.containsKey(smNodeType.toString()) ? previousSwitchPreferences.get(smNodeType.toString()) : "";
			// Null means "use the default view", both when nothing is stored and when "DEFAULT" is
			// stored explicitly.
			return (ApplicationUtil.isNullOrEmpty(previousSwitchView) || previousSwitchView.equals("DEFAULT")) ? null : SMNode.SMNodeType.getSMNodeType(previousSwitchView);
		} catch (Exception ex) {
			logger.error("Exception occured in method: getLineageSwitchViewPreference()", ex);
		}
		return null;
	}

	public static List<com.ads.api.beans.mm.Mapping> getSpecificationLocks(List<com.ads.api.beans.mm.Mapping> mappingIds, Connection connFormDB,
			Boolean editable1) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List<com.ads.api.beans.mm.Mapping> lockedMapping = new ArrayList<>();
		try {
		 // On failure the error is logged and an empty list is returned, so callers cannot tell an
		 // error from having no locks.
		 lockedMapping=mappingSpecDao.getSpecificationLocks(mappingIds, connFormDB, editable1);
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		return lockedMapping;
	}
	public static List<com.ads.api.beans.mm.Mapping> getRmMapIds(List<com.ads.api.beans.mm.Mapping> mappingIds, Connection connFormDB,
			Boolean editable1) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List<com.ads.api.beans.mm.Mapping> mappings=new ArrayList<>();
		try {
		mappings=mappingSpecDao.getRmMapidsExsit(mappingIds, connFormDB, editable1);
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		return mappings;
	}

	public static boolean editArchiveMapNames(List<com.ads.api.beans.mm.Mapping> mappingId, List<com.ads.api.beans.mm.Mapping> archId, Connection connFormDB, Boolean editable1) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		boolean success;
		try {
			// Only DaoException is turned into false; any other runtime exception reaches the
			// caller.
			success = mappingSpecDao.editArchiveMapNames(mappingId,archId, connFormDB, editable1);
		} catch(DaoException e) {
			logger.error(e.getMessage());
			success = false;
		}
		return success;
	}

	public static boolean checkSecurityState() {
		return AuditTrail.isEnabled();

	}

	/**
	 * This method return valid mapping ids
	 * 
	 * @param ids
	 * @return valid mapping id
	 */

	public final List<Integer> getValidMappingIds(List<Integer> ids) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
		return mappingSpecDao.getValidIdMappingIds(ids);
	}

	/**
	 * Points each document at newMapId, copies any attached file into that map's document folder,
	 * then stores the record. The returned status is the result for the last document only, and an
	 * empty or null list returns a fresh default status.
	 */
	public final RequestStatus copyMapDocs(List mapDocs, int newMapId) {
		RequestStatus status = new RequestStatus();
		if ((mapDocs != null) && (mapDocs.size() > 0)) {
			for (int i = 0; i < mapDocs.size(); i++) {
				MappingDocVo mapdocument = (MappingDocVo) mapDocs.get(i);
				// This changes the caller's objects in place, so the list passed in refers to the
				// new map afterwards.
				mapdocument.setMapId(String.valueOf(newMapId));
				if(Objects.nonNull(mapdocument.getAttachDoc())) {
					logger.info("copyMapDocs mapdocument.getAttachDoc() : {}", mapdocument.getAttachDoc());
					File SOURCEDIR = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath()
							+ mapdocument.getAttachDoc()));
					String docName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), 
							ApplicationUtil.AMM_FILE_SEPERATOR);
					mapdocument.setAttachDoc(ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID, false)
							+ newMapId 
							+ ApplicationUtil.AMM_FILE_SEPERATOR 
							+ docName);
					// The target path is built from the attachment path just rewritten above, so
					// the source File must be resolved before setAttachDoc.
					File DESTDIR = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath()
							+ mapdocument.getAttachDoc()));
					logger.info("copyMapDocs SOURCEDIR PATH : {}", SOURCEDIR.getPath());
					logger.info("copyMapDocs DESTDIR PATH : {}", DESTDIR.getPath());
	        		// Skips the copy when source and target resolve to the same file, for example
	        		// when newMapId equals the current map id.
	        		if (!SOURCEDIR.equals(DESTDIR)) {
						try {
							ApplicationUtil.copyFile(SOURCEDIR, DESTDIR, true, true);
						} catch (IOException e) {
							// A failed copy is only logged; the record is still added and points
							// to a file that may not exist.
							logger.error("Exception Occured copying doc at copyMapDoc ", e);
						}
					}
				}
				status = addMapDoc(mapdocument);
			}
		}
		return status;
	}

	/**
	 * Deletes children before their directory, because a directory that still has entries cannot
	 * be removed. A failed delete is only logged at debug level and the walk carries on.
	 */
	public final void deleteFilesRecursively(String filepath) {
		File file = SaferFile.getInstance(FilenameUtils.normalize(filepath));
		try {
			if (file.exists()) {
				if (file.isDirectory()) {

					File[] files = file.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							deleteFilesRecursively(files[i].toString());
						}
					}
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				} else {
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}

		} catch (Exception exception) {
			logger.error("Exception occured while delete documents at file path: " + filepath, exception.getMessage(), exception);
		}
	}
}
