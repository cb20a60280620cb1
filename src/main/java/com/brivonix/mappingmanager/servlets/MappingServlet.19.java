package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;
import com.security.ApplicationCacheRefresher;
import com.security.StringSanitizer;
import com.security.MappingService;
import com.security.SubjectMappingService;
import com.security.GlobalSearchExporter;
import com.security.BaseSecureController;
import com.security.KeyValueManager;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MappingServlet extends BaseSecureController {

	private MappingManagerForm mappingManagerForm;

	@SuppressWarnings({ "unchecked" })
	@SneakyThrows
	@GetMapping("/mapping/exportGlobalSearchResult.erwin")
	@ResponseBody
	public String exportGlobalSearchResult() {
		List metadataList, mappingInforList, specInformationList, specificationList, transList;
		Map map = new LinkedHashMap();
		String fileName = "MappingManager_GlobalSearch";
		String tabStr = request.getParameter("availableTabs");
		if (tabStr != null && !"".equals(tabStr)) {
			String[] tabs = tabStr.split(",");
			for (String tabName : tabs) {
				if ("tabOne".equalsIgnoreCase(tabName)) {
					metadataList = (List) session.getAttribute("metadataSearchList");
					map.put("Metadata", metadataList);
				}
				if ("tabTwo".equalsIgnoreCase(tabName)) {
					mappingInforList = (List) session.getAttribute("mappingInforSearchList");
					map.put("Mapping Information", mappingInforList);
				}
				if ("tabThree".equalsIgnoreCase(tabName)) {
					specificationList = (List) session.getAttribute("specificationSearchList");
					map.put("Specification", specificationList);
				}
				if ("tabFour".equalsIgnoreCase(tabName)) {
					specInformationList = (List) session.getAttribute("specOverviewSearchList");
					map.put("Specification Overview", specInformationList);
				}
				if ("tabFive".equalsIgnoreCase(tabName)) {
					transList = (List) session.getAttribute("transformationSearchList");
					map.put("Transformations", transList);
				}
			}
		}
		response.setContentType("application/download");
		GlobalSearchExporter mappingsExport = new GlobalSearchExporter();
		Workbook workbook = mappingsExport.createWorkbook(map);
		sendExcelToUser(workbook, response, fileName);
		workbook.close();

		return null;
	}

	/**
	 * 
	 * This method to Load Mappings Tree
	 * 
	 */
	@GetMapping("mapping/loadMappingTreeXML.erwin")
	public String loadMappingTreeXML() {

		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List projVoList;
		MappingManager mappingManager = new MappingManager();

		if (AppSecurity.isPermitted("com.ads.master",
				(UserDetails) session.getAttribute("userDetails"))) {

			projVoList = mappingManager.getAllProjects("Projects");

		} else {

			projVoList = mappingManager.getAllProjectsOnUserId(userId);

		}
		request.setAttribute("projectsList", projVoList);

		return "../loadMappingTreeXML";
	}

	/**
	 * Loads either the project list (for the root node) or the mapping tree
	 * XML of a project for gap analysis.
	 */
	@GetMapping("/mapping/loadGapAnalysisTreeXML.erwin")
	public String loadGapAnalysisTreeXML() {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String Param = request.getParameter("userdata");
		String mappingType = request.getParameter("mappingType");
		String activeMapFlagPara = request.getParameter("activeMapFlag");
		boolean activeMapFlag = false;
		if (activeMapFlagPara != null && "true".equalsIgnoreCase(activeMapFlagPara))
			activeMapFlag = true;

		if (Param != null && "root".equalsIgnoreCase(Param)) {
			List projVoList;
			MappingManager mappingManager = new MappingManager();

			// Getting the projects on User ID.
			if (!activeMapFlag) {
				if (AppSecurity.isPermitted("com.ads.master",
						(UserDetails) session.getAttribute("userDetails"))) {

					projVoList = mappingManager.getAllProjects("Projects");

				} else {
					projVoList = mappingManager.getAllProjectsOnUserId(userId);

				}
				// Listing only the projects with active, non-empty maps.
			} else {

				projVoList = mappingManager.getActiveAndNotEmptyMapsFromProjects(userId);

			}

			request.setAttribute("projectsList", projVoList);
		} else if (Param != null && "PROJECT".equalsIgnoreCase(Param)) {
			String projectId = request.getParameter("projectId");

			MappingHelper mappingHelper = new MappingHelper();
			String mappingConfigTreeXMLStr = mappingHelper.getMappingConfigTreeXml(projectId,
					((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo(), mappingType,
					activeMapFlag, false);
			request.setAttribute("mappingConfigTreeXMLStr", mappingConfigTreeXMLStr);
			request.setAttribute("userdata", Param);
		}

		return "../loadMappingsTreeXML";
	}

	public String loadConfigMapTreeXML() {
		MappingManager manager = new MappingManager();
		List projVoList = manager.getAllProjects("Projects");

		request.setAttribute("projectsList", projVoList);

		return "maptreeconfig";
	}

	@GetMapping("mapping/loadMappingTreeCtxtMenu.erwin")
	public String loadMappingTreeCtxtMenu() {
		return "../MapTreeContextMenu";
	}

	@PostMapping("mapping/getSubjects.erwin")
	public String getSubjects() {
		MappingManager mgr = new MappingManager();
		String responseText = mgr.getSubjects("Subjects");

		request.setAttribute("responseText", responseText);

		return "../responsePage";
	}

	@PostMapping("mapping/getMappings.erwin")
	public String getMappings() {
		String subjectId = request.getParameter("nodeId");

		new MappingService();
		String responseText = MappingService.getMappingsForSubject(subjectId);

		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}

	@PostMapping("/mapping/getMapVersions.erwin")
	public String getMapVersions() {
		String subjectId = request.getParameter("nodeId");

		new MappingService();
		String responseText = MappingService.getMapVersions(subjectId);

		request.setAttribute("responseText", responseText);

		return "../responsePage";
	}

	@PostMapping("/mapping/getTargetsForMapping.erwin")
	public String getTargetsForMapping() {
		String mapId = request.getParameter("nodeId");

		new MappingService();
		String responseText = MappingService.getTargetsForMapping(mapId);

		request.setAttribute("responseText", responseText);

		return "../responsePage";
	}

	public String getSubDtlsForMap() {
		String mapId = request.getParameter("mapId");
		SubjectMappingService SUts = new SubjectMappingService();
		int subId = SubjectMappingService.getSubjectIdForMap(mapId);

		request.setAttribute("responseText", subId + "");

		return "responsePage";
	}

	/**
	 * Deletes the subject.
	 */
	@SuppressWarnings("null")
	@PostMapping("/mapping/deleteSubject.erwin")
	public String deleteSubject() {
		String subjectId = request.getParameter("subjectId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SubjectMappingService subMapSer = new SubjectMappingService(userDetails);
		boolean isDeleted = subMapSer.deleteSubject(subjectId);
		if (isDeleted) {
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		}

		request.setAttribute("responseText", isDeleted);

		return "../responsePage";
	}

	/**
	 * Gets the Subject name for the SubjectId
	 */
	@PostMapping("/mapping/getSubNameForSubjectId.erwin")
	public String getSubNameForSubjectId(@RequestParam(name = "subjectId") String subjectId) {
		SubjectMappingService SUTs = new SubjectMappingService();

		String Name = SUTs.subNameForSubjectId(subjectId);

		request.setAttribute("responseText", Name);
		return "../responsePage";

	}

	/**
	 * Gets the MappingCount for the Subject
	 */
	@PostMapping("/mapping/mapCountForSubject.erwin")
	public String mapCountForSubject() {
		String subjectId = request.getParameter("subjectId");
		SubjectMappingService SUTs = new SubjectMappingService();

		String Name = SUTs.mapCountForSubject(subjectId);

		request.setAttribute("responseText", Name);
		return "../responsePage";
	}

	@PostMapping("/mapping/isMapAlreadyExists.erwin")
	public String isMapAlreadyExists(@RequestParam(name = "srcProjId") String srcProjId,
			@RequestParam(name = "srcMapId") String srcMapId, @RequestParam(name = "tgtProjId") String tgtProjId,
			@RequestParam(name = "tgtSubId") String tgtSubId) {
		SubjectMappingService SUTs = new SubjectMappingService();

		boolean flag = SUTs.isMappingExists(srcProjId, srcMapId, tgtProjId, tgtSubId);

		request.setAttribute("responseText", Boolean.valueOf(flag));

		return "../responsePage";
	}

	@PostMapping("/mapping/getmapName.erwin")
	public String getmapName(@RequestParam(name = "srcProjId") String srcProjId,
			@RequestParam(name = "srcMapId") String srcMapId) {
		MappingHelper mapping = new MappingHelper();
		String mapName = mapping.getMappingString(srcMapId, srcProjId);

		request.setAttribute("responseText", mapName);

		return "../responsePage";
	}

	@PostMapping("/mapping/pasteMappings.erwin")
	public String pasteMappings(MappingManagerForm mmForm, @RequestParam(name = "copiedNode") String srcnode,
			@RequestParam(name = "nodeId") String tgtnode, @RequestParam(name = "mapName") String mapName,
			@RequestParam(name = "copyType") String copyType) {
		SmartTokenizer stnode = new SmartTokenizer(srcnode, ":");
		stnode.nextToken();
		String srcProjId = stnode.nextToken();
		stnode.nextToken();
		String srcMapId = stnode.nextToken();

		stnode = new SmartTokenizer(tgtnode, ":");
		stnode.nextToken();
		String tgtProjId = stnode.nextToken();

		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		SubjectMappingService SUTs = new SubjectMappingService();
		String roleOrPermission = "copySelected".equals(copyType) ? "com.ads.mm.permission.mm.mappings.copy.copyselected"
				: "com.ads.mm.permission.mm.mappings.copy.copyall";
		// Checking the user has specified permission on source and target
		// project ids.
		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, roleOrPermission, ud)
				&& ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, roleOrPermission,
						ud)) {
			String updatedMapId = SUTs.pasteMappings(srcnode, tgtnode, mapName, copyType, ud);

			if (updatedMapId != null) {
				ApplicationCacheRefresher.refresh(0, (UserDetails) null);
				if ("true".equalsIgnoreCase(mmForm.getSendEmailOnCopyMap())) {
					MappingHelper mappingHelper = new MappingHelper();
					mappingHelper.sendMapChangeEmail(updatedMapId, srcMapId, "copy",
							ApplicationUtil.replaceHTMLEscapeCharacters(
									StringSanitizer.sanitize(mmForm.getEmailComments())));
				}
			}
			request.setAttribute("responseText", updatedMapId);
		} else {

			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "/global/InvalidAccessResponsePage";
		}
		return "../responsePage";
	}

	@PostMapping("/mapping/updateMappings.erwin")
	public String updateMappings() {
		String srcnode = request.getParameter("sid");
		String tgtnode = request.getParameter("tid");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");

		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		// First check for Permissions
		SmartTokenizer stnode = new SmartTokenizer(srcnode, ":");
		stnode.nextToken();
		String srcProjId = stnode.nextToken();
		stnode.nextToken();
		String srcMapId = stnode.nextToken();

		stnode = new SmartTokenizer(tgtnode, ":");
		stnode.nextToken();
		String tgtProjId = stnode.nextToken();
		SubjectMappingService SUTs = new SubjectMappingService();
		// Checking the user has the specified permission on source and target
		// project ids.

		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.mm.mappings.move", ud)
				&& ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID,
						"com.ads.mm.permission.mm.mappings.move", ud)) {
			String updateMapId = SUTs.updateMappings(srcnode, tgtnode, mapName, copyType, ud);
			if (!ApplicationUtil.isNullOrEmpty(updateMapId)) {
				ApplicationCacheRefresher.refresh(0, (UserDetails) null);
			}
			request.setAttribute("responseText", updateMapId);
		} else {

			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "/global/InvalidAccessResponsePage";
		}
		return "../responsePage";
	}

	@PostMapping("/mapping/getMapsCount.erwin")
	public String getMapsCount() {
		String respone = "0";
		String projectId = request.getParameter("projectId");
		String subJectId = request.getParameter("subjectId");
		boolean isSubHeir = Boolean.parseBoolean(request.getParameter("isSubHeir"));

		MappingService MS = new MappingService();

		if (isSubHeir && subJectId != null)
			respone = MS.getMapsCount(subJectId, projectId, isSubHeir);
		else if (projectId != null)
			respone = MS.getMapsCount(subJectId, projectId, isSubHeir);
		else if (subJectId != null)
			respone = MS.getMapsCount(subJectId, projectId, isSubHeir);

		request.setAttribute("responseText", respone);
		return "../responsePage";

	}

	@PostMapping("/mapping/getSubjHeirarchyIds.erwin")
	public String getSubjHeirarchyIds() {
		String subJectId = request.getParameter("subjectId");

		MappingService MS = new MappingService();

		String respone = MappingService.getSubjectHierarchyIds(subJectId);

		request.setAttribute("responseText", respone);
		return "../responsePage";

	}

	/**
	 * Saves the MapTree configuration preferences
	 */
	public String setMMConfig() {
		String projConfigValue = request.getParameter("projConfigValue");
		String mdConfigValue = request.getParameter("mdConfigValue");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		dbUtilDAO.insertORUpdateUserPreference(userId, "CONFIG_PROJECTS", projConfigValue);
		dbUtilDAO.insertORUpdateUserPreference(userId, "CONFIG_METADATA", mdConfigValue);
		request.setAttribute("responseText", "");
		return "responsePage";
	}

	@PostMapping("/mapping/getMMConfig.erwin")
	public String getMMConfig() {
		String responseTxt = null;
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String projConfigValue = dbUtilDAO.getUserPreference(userId, "CONFIG_PROJECTS");
		String MDConfigValue = dbUtilDAO.getUserPreference(userId, "CONFIG_METADATA");

		if (MDConfigValue != null && projConfigValue != null) {
			responseTxt = projConfigValue + "~" + MDConfigValue;
		}

		request.setAttribute("responseText", responseTxt);
		return "../responsePage";
	}

	@GetMapping("/gapAnalysisTree.erwin")
	public String gapAnalysisTree() {
		String mapCriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("isCheckBoxEnable");
		if (treeType == null || treeType.length() == 0)
			treeType = "exportAll";

		List projectVoList;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ApplicationSettingsVO applicationSettingsVo = userDetails.getAppSettingsVo();
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		projectVoList = mappingHelper.getProjectVoList(applicationSettingsVo, "GAPANALYSISTREE", null);

		request.setAttribute("mapcriteria", mapCriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("projectVoList", projectVoList);

		return "ExportsTree";
	}

	@PostMapping("/mapping/getTechProp.erwin")
	public String getTechProp() {
		String response = null;
		String selectedNode = StringSanitizer.sanitize(request.getParameter("selectedNode"));
		MappingManager mgr = new MappingManager();
		response = mgr.getTechProp(selectedNode, false);
		request.setAttribute("responseText", response);
		return "../responsePage";
	}

	public String saveExportETLWinSize() {
		String dimension = request.getParameter("dimension");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		dbUtilDAO.insertORUpdateUserPreference(userId, "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT",
				dimension);
		return null;
	}

	@PostMapping("/mapping/getMMExportETLResize.erwin")
	public String getMMExportETLResize() {
		String responseTxt = null;
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String projConfigValue = dbUtilDAO.getUserPreference(userId,
				"MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT");

		responseTxt = projConfigValue;
		request.setAttribute("responseText", responseTxt);
		return "../responsePage";
	}

	@GetMapping("/mapping/compareMaps.erwin")
	public String compareMaps() {

		MappingHelper mappingHelper = new MappingHelper();
		String sourceMapId = request.getParameter("sourcemapid");
		String targetMapId = request.getParameter("targetmapid");
		Map compareresult = mappingHelper.compareMaps(sourceMapId, targetMapId);
		request.setAttribute("compareresult", compareresult);
		session.setAttribute("compareresult", compareresult);

		return "../MergeMappingsGrid";
	}

	@GetMapping("/mapping/newVersionMap.erwin")
	public String newVersionMap(MappingManagerForm mmForm, @RequestParam(name = "project") String project,
			@RequestParam(name = "subjectId") String subjectId, @RequestParam(name = "mapId") String mapId) {

		String subjId = mmForm.getSubjectId();
		if (subjectId != null) {
			subjId = subjectId;
		}

		MappingHelper mapHelper = new MappingHelper();
		mmForm = mapHelper.prepareNewVersionForm(mmForm, project, subjId, mapId);

		request.setAttribute("MappingManagerForm", mmForm);

		return "../NewVersion";
	}

	@PostMapping("/mapping/doMergeMappings.erwin")
	public String doMergeMappings(MappingManagerForm mmForm,
			@RequestParam(name = "sourcemapid", required = false) String sourcemapid,
			@RequestParam(name = "targetmapid", required = false) String targetmapid) {
		RequestStatus requestStatus;
		String targetMapId = targetmapid;
		UserDetails usrDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = usrDetails.getUserId();
		MappingHelper mapHelper = new MappingHelper();

		requestStatus = mapHelper.mergeMappings(mmForm, (UserDetails) session.getAttribute("userDetails"));

		if (requestStatus.getId() != null && !requestStatus.getId().isEmpty()) {
			// Copy the source map's key values to the target map.
			if ("newversion".equalsIgnoreCase(mmForm.getMergeType())) {
				targetMapId = requestStatus.getId();
			} else {
				targetMapId = targetmapid;
			}
			KeyValue keyValue = new KeyValue();
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueManager kmgr = new KeyValueManager(
					(UserDetails) session.getAttribute("userDetails"));
			keyValue.setObjectId(sourcemapid);
			keyValue.setFromParent(false);
			keyValue.setFormatRefValues(false);
			List<KeyValue> listkeyValue = kmgr.getVersioningKeyValues(keyValue);
			listkeyValue.stream().forEach(kv -> {
				kv.setId(0);
				if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
					kv.setSubKeyValues(kv.getKeyValues());
					kv.getSubKeyValues().stream().forEach(subkv -> {
						subkv.setSubKeyValues(subkv.getKeyValues());
						subkv.getSubKeyValues().stream().forEach(sskv -> {
							sskv.setId(0);
						});
						subkv.setId(0);
					});
				}
			});
			keyValue.setObjectId(targetMapId);
			keyValue.setParentObjectId(targetMapId);
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> listToKeyValue = kmgr.getVersioningKeyValues(keyValue);
			if (!listkeyValue.isEmpty()) {
				for (KeyValue toPropKeyvalue : listToKeyValue) {
					for (KeyValue fromKeyvalue : listkeyValue) {

						if (toPropKeyvalue.getKey().equalsIgnoreCase(fromKeyvalue.getKey())) {
							if (toPropKeyvalue.getParentKey().equalsIgnoreCase(fromKeyvalue.getParentKey())) {
								fromKeyvalue.setOrder(toPropKeyvalue.getOrder());
							}
						}
					}
				}
				keyValueDao.checkDuplicateWithDataBase(listkeyValue, AMMObjectTypes.MM_MAPPING_ID,
						Integer.parseInt(targetMapId));
				if (!listToKeyValue.isEmpty()) {

					int order = listToKeyValue.size() + 1;
					for (KeyValue object : listkeyValue) {
						KeyValue keyValue1 = object;
						Object update = keyValue1.getUserData().get("UPDATE");
						if (update == null) {
							keyValue1.setOrder(order++);
						}
					}
				}
			}

			kmgr.insertOrUpdateKeyValuesDefault(keyValue, listkeyValue);
		}

		if (requestStatus.getId() != null && !requestStatus.getId().isEmpty()) {

			MappingService mappingService = new MappingService();
			mappingService.updateLastUpdatedInfo(requestStatus.getId(), userId);
		}

		if (requestStatus.isRequestSuccess()) {
			if ("true".equalsIgnoreCase(mmForm.getSendEmailOnMapMerge())) {
				mapHelper.sendMapChangeEmail(targetMapId, sourcemapid, "merge", mmForm.getEmailComments());
			}
			request.setAttribute("responseText", requestStatus.getId());

		} else {
			request.setAttribute("responseText", "");
		}

		return "../responsePage";

	}

	@PostMapping(value = "uploadXMLOthers.erwin")
	public String uploadXMLOthers() {
		String completePath = (String) session.getAttribute("completePath");
		try {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "uploadFile");
			request.setAttribute("filePath", completePath);
			return "/Successpage";
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed"));
			request.setAttribute("option", "exp");
			return "/Successpage";
		} finally {
			request.getSession().removeAttribute("completePath");
		}
	}

	@PostMapping("mapping/advancedPropertiesList.erwin")
	@ResponseBody
	public String advancedPropertiesList() {
		String advancedPropertiesStg = request.getParameter("advancedPropertiesStg");
		advancedPropertiesStg = URLDecoder.decode(advancedPropertiesStg);
		String sysEnvId = request.getParameter("sysEnvId");
		String systemId = request.getParameter("systemId");

		List<String> advancedPropList = ApplicationUtil.convertStringToArrayWithSeperator(advancedPropertiesStg, "`");

		MappingManager mgr = new MappingManager();

		for (String advProp : advancedPropList) {
			mgr.advancedBusinessProperties(advProp, systemId, sysEnvId);
		}

		return null;
	}

}
