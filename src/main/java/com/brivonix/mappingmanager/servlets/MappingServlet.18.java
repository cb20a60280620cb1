package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SmartTokenizer;
import com.security.AuditTrail;
import com.security.MappingAssignment;
import com.security.MappingService;
import com.security.BaseSecureController;
import com.security.FieldValueSaver;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Mapping related controller methods.
 * Each method stores its result on the request via request.setAttribute
 * and returns the name of the JSP that renders the response.
 */

@Controller
public class MappingServlet extends BaseSecureController {
	
private MappingManagerForm mappingManagerForm; 

private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	@PostMapping(value = "/mapping/saveMapAssignmentForm.erwin")
	public String saveMapAssignmentForm(MappingManagerForm mappingManagerForm) {
		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		String mapName = mappingManagerForm.getMapName();
		String projectName = ApplicationUtil.getProjectName(projectId);
		String approverName = mappingManagerForm.getApproverName();
		String developerName = mappingManagerForm.getDeveloperName();
		String designerName = mappingManagerForm.getDesignerName();
		String testerName = mappingManagerForm.getTesterName();
		
		if(StringUtils.isNotBlank(approverName)){
			approverName = approverName.substring(approverName.indexOf('(') + 1 , approverName.lastIndexOf(')'));
		}
		
		if(StringUtils.isNotBlank(developerName)){
			developerName = developerName.substring(developerName.indexOf('(') + 1, developerName.lastIndexOf(')'));
		}
		
		if(StringUtils.isNotBlank(designerName)){
			designerName = designerName.substring(designerName.indexOf('(') + 1, designerName.lastIndexOf(')'));
		}
		
		if(StringUtils.isNotBlank(testerName)){
			testerName  = testerName.substring(testerName.indexOf('(') + 1,  testerName.lastIndexOf(')'));
		}
		
		String modifiedByUserId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		String approverStatus = mappingManagerForm.getApproverStatus();
		String designerStatus = mappingManagerForm.getDesignerStatus();
		String developerStatus = mappingManagerForm.getDeveloperStatus();
		String testerStatus = mappingManagerForm.getTesterStatus();
		String chnagedData = mappingManagerForm.getAssignmentChanges();
		if(approverStatus == null){
			approverStatus = "";
		}
		if(designerStatus == null){
			designerStatus = "";
		}
		if(developerStatus == null){
			developerStatus = "";
		}
		if(testerStatus == null){
			testerStatus = "";
		}
		if(chnagedData == null){
			chnagedData = "";
		}
		String sourceSystem = mappingManagerForm.getExtraContent();
		String ccList = mappingManagerForm.getDistCCList();
	
		if (sourceSystem == null) {
			sourceSystem = "";
		}
		
		if (ccList == null) {
			ccList = "";
		}

		boolean appChkbx = mappingManagerForm.isMappingApproverChkBx();
		boolean desgChkbx = mappingManagerForm.isMappingDesignerChkBx();
		boolean devChkbx = mappingManagerForm.isMappingDeveloperChkBx();
		boolean testChkbx = mappingManagerForm.isMappingTesterChkBx();
		boolean ccCheckbox = mappingManagerForm.isCcListCheckbox();
		
		ArrayList<MappingAssignment> mappingAssignment = new ArrayList<MappingAssignment>();
		
		if(StringUtils.isNotBlank(approverName)){
			mappingAssignment.add(new MappingAssignment(approverName, approverStatus, "Mapping Approver",appChkbx));
		}
		
		if(StringUtils.isNotBlank(designerName)){
			mappingAssignment.add(new MappingAssignment(designerName, designerStatus, "Mapping Designer",desgChkbx));
		}
		
		if(StringUtils.isNotBlank(developerName)){
			mappingAssignment.add(new MappingAssignment(developerName, developerStatus, "Mapping ETL Developer",devChkbx));
		}
		
		if(StringUtils.isNotBlank(testerName)){
			mappingAssignment.add(new MappingAssignment(testerName, testerStatus, "Mapping Tester",testChkbx));
		}
		
		MappingHelper mappingHelper = new MappingHelper();
		boolean success = mappingHelper.saveMapAssignments(
				mapId, projectId,
				modifiedByUserId, mappingAssignment, chnagedData,
				mapName, projectName, ccList, sourceSystem, ccCheckbox, false);
		
		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);

		if (success) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
		} else {
			request.setAttribute("responseText", "Failed to save details");
		}
		return "../responsePage";
	}

	@ResponseBody
	@PostMapping(value = "mapping/getProjectTransformations.erwin")
	public String getProjectTransformations() {
		String projectId = request.getParameter("projectId");
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingHelper mappingHelper = new MappingHelper();
		String transformationMapId = mappingHelper
						.getProjectTransformations(projectName);
		transformationMapId = (transformationMapId == null ? "": transformationMapId);
		return ESAPI.encoder().encodeForJavaScript(transformationMapId);
	}

	@PostMapping(value = "/mapping/insertUpdateGetMapSpecLock.erwin")
	public String insertUpdateGetMapSpecLock() {
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projectId = request.getParameter("projectId");
		String lockType = request.getParameter("lockType");
		String[] sysIdLockTypeArray = lockType.split(":");
		lockType = sysIdLockTypeArray[0];
		String sysId = "";

		if (sysIdLockTypeArray.length != 1) {
			sysId = sysIdLockTypeArray[1];
		}
		String mapId = request.getParameter("mapId");

		request.setAttribute("responseText", "");
		
		MappingHelper mappingHelper = new MappingHelper();
		
		if ("editSpec".equalsIgnoreCase(lockType)) {
			boolean success = mappingHelper.acquireMapSpecLock(projectId, 
					mapId, session.getId() + (StringUtils.isEmpty(sysId) ? "" : '@' + sysId), loginUserId);
			request.setAttribute("responseText", success);
		} else if ("saveNExit".equalsIgnoreCase(lockType)) {
			boolean success = mappingHelper.releaseMapSpecLock(projectId, 
					mapId, session.getId() + (StringUtils.isEmpty(sysId) ? "" : '@' + sysId), loginUserId);
			request.setAttribute("responseText", success);
		}
		String lockUserId = mappingHelper.getMapSpecLockUser(projectId, mapId, null);
		request.setAttribute("responseText", lockUserId);
		return "../responsePage";
	}
	
	public String getTransformationPermissions() {
		MappingHelper mappingHelper = new MappingHelper();
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		request.setAttribute("responseText", mappingHelper.getTransformationPermissions(loginUserId));
		return "responsePage";
	}

	public String updateUserPreferences(){
		MappingHelper mappingHelper = new MappingHelper();
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		mappingHelper.updateUserPreference(loginUserId,
						request.getParameter("preferenceName"),
						request.getParameter("preferenceValue"));
		request.setAttribute("responseText", "");
		return "responsePage";
	}

	/**
	 * Sets or clears the lock of a mapping and responds with the lock time.
	 */
	@PostMapping(value = "/mapping/setMappingLock.erwin")
	public String setMappingLock() {
		int projId = Integer.parseInt(request.getParameter("projId"));
		int mapId = Integer.parseInt(request.getParameter("mapId"));
		String sessionId = request.getParameter("sessionId");
		boolean lock = Boolean.parseBoolean(request.getParameter("lock"));
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		CommonDao commonDao = new CommonDao();
		Timestamp timStmp = CommonDao.getDateTime();
		String datetime = CommonDao.formatDateTime(timStmp);

		MappingService.setMappingLock(projId, mapId, sessionId, loginUserId, lock, timStmp);
		String ds = true + "`" + datetime;
		request.setAttribute("responseText", ds);
		return "../responsePage";
	}

	/**
	 * loadMappingAllMapsForm
	 * 
	 * @param projId
	 * @param subjectId
	 * @return
	 */
	@GetMapping(value = "/mapping/loadMappingAllMapsForm.erwin")
	public String loadMappingAllMapsForm(MappingManagerForm mappingManagerForm) {
		String projId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		mappingManagerForm.setProjectId(projId);
		mappingManagerForm.setSubjectId(subjectId);
		
		MappingHelper mappingHelper = new MappingHelper();
		List<TransformationVo> transformationList = mappingHelper.getTransformations(ApplicationUtil.getProjectName(projId));
		List<String> transformationNamesList = new ArrayList<String>();

		if (transformationList != null) {
			for (int index = 0;index < transformationList.size();index++) {
				TransformationVo transformationVo = (TransformationVo) transformationList.get(index);
				String transformationName = transformationVo.getTransformationName();
				if (transformationName != null && !"".equals(transformationName)) 
				transformationNamesList.add(transformationName);
			}
		}
		
		Set<String> sourceTable = new LinkedHashSet<String>();
		Set<String> targetTable = new LinkedHashSet<String>();
		
		List<MappingSpecificationVo> dfsTableList = mappingHelper.getMappingSpecifications(projId,subjectId);

		if (dfsTableList != null) {
			for (int index = 0; index < dfsTableList.size(); index++) {
				MappingSpecificationVo specVo = (MappingSpecificationVo) dfsTableList.get(index);

				String sourceTables = specVo.getSourceTable();
				String targetTables = specVo.getTargetTable();
				
				if (sourceTables != null && !"".equals(sourceTables)) 
				{
					if(sourceTables.contains("\n"))
					{
						String source[] =sourceTables.split("\n");
						for(String tableName: source)
							sourceTable.add(tableName.trim());
					}
					else
					{sourceTable.add(sourceTables.trim());}
				}
				
				if (targetTables != null && !"".equals(targetTables)) 
				{
					if(targetTables.contains("\n"))
					{
						String target[] =targetTables.split("\n");
						for(String tableName: target)
							targetTable.add(tableName.trim());
					}
					else
					{targetTable.add(targetTables.trim());}
				}
			}
		}
		
		mappingManagerForm.setTrasformList(transformationNamesList);
		mappingManagerForm.setSourceTableList(new ArrayList<String>(sourceTable));
		mappingManagerForm.setTargetTableList(new ArrayList<String>(targetTable));
		
		Map<String,String> descriptionDetails = mappingHelper.getDescriptionDetails(projId,subjectId);
		
		String projectDescription = descriptionDetails.get("projectDescription");
		String subjectDescription = descriptionDetails.get("subjectDescription");

		String projectDescriptionShort = null;
		String subjectDescriptionShort = null;

		if(projectDescription != null)
		{
			String extractedPlainText = ApplicationUtil.getPlainTextFromHTML(projectDescription,"");
			projectDescriptionShort = extractedPlainText.substring(0,Math.min(extractedPlainText.length(), 30));
		}
		
		if(subjectDescription != null)
		{
			String extractedPlainText = ApplicationUtil.getPlainTextFromHTML(subjectDescription,"");
			subjectDescriptionShort = extractedPlainText.substring(0,Math.min(extractedPlainText.length(), 30));
		}

		request.setAttribute("projDescForCkEditor", projectDescription);
		request.setAttribute("subjDescForCkEditor", subjectDescription);

		request.setAttribute("projectDescription", projectDescriptionShort);
		request.setAttribute("subjectDescription", subjectDescriptionShort);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projId);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		return "../loadMappingAllMapsForm";
	}

	/**
	 * @Description To find whether the mapId is permitted to be deleted.
	 */
	@PostMapping(value = "/mapping/isMapIdPermitToDelete.erwin")
	public String isMapIdPermitToDelete() {
		String mapId = request.getParameter("mapId");
		String mapType = request.getParameter("mapType");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		
		MappingHelper mappingHelper = new MappingHelper();
		String success = mappingHelper.checkMapDeletePermission(mapId, mapType);
		boolean updateProjActivedate = false;

		if (projectId != null) {
			String subjectSysId = mappingHelper.getSubjectIdForMap(mapId);
			updateProjActivedate = mappingHelper.updateProjectActiveDate(projectId,subjectSysId, subjectId);
		}
		request.setAttribute("responseText", success + "`" + updateProjActivedate);
		return "../responsePage";
	}

	/**
	 * Description : Load MM Mapping Builder Grid ToolBar
	 * 
	 * @return String
	 */
	@GetMapping(value = "/mapping/loadMMToolbar.erwin")
	public String loadMMToolbar() {
		return "../mmToolbar";
	}

	/**
	 * Desktop toolbar.
	 * @return
	 */
	public String loadDsktpMMToolbar() {
		String MOD_NAME = request.getParameter("module");
		String MOD_SHRTCUT = request.getParameter("modshrtcut");
		request.setAttribute("moduleName", MOD_NAME);
		request.setAttribute("moduleshrtcut", MOD_SHRTCUT);
		return "dsktpmmtoolbar";
	}


	/**
	 * To load complex rule grid.
	 * @return
	 */
	public String loadComplexRuleGridXML(){
		String mapId = request.getParameter("mapId");
		String mapSeqId = request.getParameter("mapSeqId");
		MappingService mappingService = new MappingService();
		List complexRuleList = mappingService.getComplexRules(mapId,mapSeqId);
		request.setAttribute("complexRulesList", complexRuleList);
		return "complexrule";
	}

	
	/**
	 * Get Header order Preference.
	 * @return
	 */
	public String getHeaderOrderPref() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("HEADER_ORDER_PREFERENCE_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "responsePage";
	}

	/**
	 * Get the end-to-end summary header order preference.
	 * @return
	 */
	@PostMapping(value = "/mapping/getEndToEndSummaryHeaderOrderPref.erwin")
	public String getEndToEndSummaryHeaderOrderPref() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"
						+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "../responsePage";
	}
	
	public String getEndToEndLineageHeaderOrderPref()
	{
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"
						+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "responsePage";
	}

	
	/**
	 * Get Header Column Preference.
	 * @return
	 */
	public String getHeaderColPref() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("HEADER_VISIBILITY_PREFERENCE_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "responsePage";
	}
	
	/***
     * Saves the businessRule, extBusinessRule, transLookupCondition and
     * userDefinitionFileds settings for the logged-in user.
     * return null.
     */
    @ResponseBody
    @PostMapping(value = "/mapping/saveMapGridExtBoxPermission.erwin")
    public String saveMapGridExtBoxPermission() {
        MappingService m = new MappingService();
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        m.saveMapGridExtBoxPermission(request.getParameter("businessRule"), request.getParameter("extBusinessRule"), request.getParameter("transLookupCondition"),
        	userId, request.getParameter("userDefinitionFileds"));
        return null;
    }
	
	public String isOracleDB(){
		boolean isDBTypeOracle = false;
		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
			isDBTypeOracle = true;
		}	
		request.setAttribute("responseText", isDBTypeOracle);
		return "responsePage";
	}
	
	
	/**
	 * To get the list of maps for UI use.
	 * @return
	 */
	@PostMapping(value = "/mapping/getProjectMapsList.erwin")
	public String getProjectMapsList(){
		MappingHelper mappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if ("-1".equalsIgnoreCase(subjectId)) {
			subjectId = null;
		}
		List<MappingVo> mappingVoList = mappingHelper.getProjectMaps(projectId, subjectId, null);
		StringBuilder sBuild = new StringBuilder();
		for (MappingVo mappingVo : mappingVoList) {
			sBuild.append(mappingVo.getMappingName()).append('~').append(mappingVo.getMapId()).append(',');
		}
		request.setAttribute("responseText", sBuild.toString());
		return "../responsePage";
	}

	/**
	 * To get the list of maps for UI use for paste map
	 * 
	 * @return
	 */
	@PostMapping(value = "/mapping/getProjectMapsListForPaste.erwin")
	public String getProjectMapsListForPaste() {
		MappingHelper mappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		List<MappingVo> mappingVoList = mappingHelper.getProjectMapsForPaste(projectId,subjectId);
		StringBuilder sBuild = new StringBuilder();
		for (MappingVo mappingVo : mappingVoList) {
			sBuild.append(mappingVo.getMappingName()).append('~').append(mappingVo.getMapId()).append(',');
		}
		request.setAttribute("responseText", sBuild.toString());
		return "../responsePage";
	}

	@PostMapping(value = "/mapping/deleteKeyValuesForMappingGrid.erwin")
	public String deleteKeyValuesForMappingGrid() {
		String mapId = request.getParameter("mapId");
		String removeKeyValuesJson = request.getParameter("deleteKeyValuesJson");
		KeyValueDao keyValueDao = new KeyValueDao();
		if (!"{}".equals(removeKeyValuesJson)) {
			keyValueDao.deleteNodeKeyValuesOnMap(removeKeyValuesJson,AMMObjectTypes.MM_MAPPING_ID, mapId);
		}
		return "../responsePage";
	}

	/**
	 * This method to delete selected mapping rows
	 * 
	 * @return
	 */
	@PostMapping(value = "/mapping/deleteSelectedRow.erwin")
	public String deleteSelectedRow() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String sequenceIds = request.getParameter("mapSequenceIds");
		List<String> mapSequenceIds = Arrays.asList(sequenceIds.split(","));
		String mapId = request.getParameter("mapId");

		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		boolean deleteStatus = false;
		try {
			MappingService mappingService = new MappingService((UserDetails) session.getAttribute("userDetails"));
			dao.clearMapFormatByMapSeqId(mapSequenceIds, mapId);
			FieldValueSaver keyValueJob = new FieldValueSaver();
			keyValueJob.deleteObjectKeyValues(mapSequenceIds,AMMObjectTypes.MM_MAPPING_ROW_ID, null, false);
			deleteStatus = mappingService.deleteMappingRows(mapSequenceIds, mapId);
			AuditTrail.logActivity(0, (UserDetails) null);
			mappingService.updateMapLastModified(mapId, loginUserId)	;
		} catch (Exception e) {
			logger4.error("Exception Occured in deleteSelectedRow method,for mapId:"+ ApplicationUtil.replaceCLRFString(mapId), e);
		}

		request.setAttribute("responseText", deleteStatus);
		return "../responsePage";
	}
	
	@PostMapping(value="/mapping/clearAllFontFormatPreference.erwin")
	public String clearAllFontFormatPreference()
	{
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.clearAllFontFormatPreference(request.getParameter("userPrefKey"));
		request.setAttribute("responseText", "success");
		return "../responsePage";
	}

	/**
	 * Description : To reset column ordering.
	 * 
	 * @return responsePage with "success".
	 */
	public String resetColumnOrdering() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.resetColumnOrdering(request.getParameter("userPrefKey"));

		request.setAttribute("responseText", "success");
		return "responsePage";
	}

	/**
	 * Description : To reset column visibility. Hidden columns get a width of 100,
	 * except the "-" column, which stays at 0.
	 * 
	 * @return responsePage with "success".
	 */
	public String resetColumnVisibility() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String userPrefKey = request.getParameter("userPrefKey");
		String colVisibilityPref = MappingManager.getColPreference("HEADER_ORDER_PREFERENCE_" + userPrefKey);
		List<String> headerNameList = new ArrayList<String>();
		if (colVisibilityPref != null) {
			SmartTokenizer st = new SmartTokenizer(colVisibilityPref, ",");
			while (st.hasMoreTokens()) {
				String header = st.nextToken();
				String headerName = header.split(":")[0];
				String headerWidth = header.split(":")[1];
				int width = Integer.parseInt(headerWidth);
				if (width == 0) {
					if ("-".equals(headerName)) {
						headerNameList.add(headerName + ":" + 0);
					} else {
						headerNameList.add(headerName + ":" + 100);
					}
				} else {
					headerNameList.add(headerName + ":" + headerWidth);
				}
			}
		}
		dao.resetColumnVisibility(userPrefKey);
		MappingManager mappingManager = new MappingManager();
		mappingManager.setColPreference(headerNameList, "HEADER_ORDER_PREFERENCE_" + userPrefKey);

		request.setAttribute("responseText", "success");
		return "responsePage";
	}

	/**
	 * Description : Load the mapping grid toolbar.
	 * 
	 * @return mappingGridToolbar view.
	 */

	@GetMapping(value = "/mapping/mappingGridToolbar.erwin")
	public String mappingGridToolbar() {
		return "../mappingGridToolbar";
	}

	/**
	 * Description : Load the configuration toolbar.
	 * 
	 * @return mmConfigToolbarXML view.
	 */

	@GetMapping(value = "mapping/mmConfigToolbar.erwin")
	public String mmConfigToolbar() {
		return "../mmConfigToolbarXML";
	}

	/**
	 * Description : Load the mapping target toolbar.
	 * 
	 * @return maptgttoolbar view.
	 */
	public String mappingTargetToolbar() {
		return "maptgttoolbar";
	}

	/**
	 * Description : Load the mapping grid context menu.
	 * 
	 * @param mapStatus
	 * @return mappingGridCtxtMenu view.
	 */
	@GetMapping(value = "/mapping/mappingGridContextMenu.erwin")
	public String mappingGridContextMenu() {
		request.setAttribute("mapStatus", request.getParameter("mapStatus"));
		return "../mappingGridCtxtMenu";
	}

	/**
	 * Description : Save complex rule setting.
	 * 
	 * @param complexRule
	 *            .
	 * @return responsePage with "success".
	 */
	public String saveComplexRule() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String complexRule = request.getParameter("complexRule");
		dbutil.insertORUpdateUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(), "SETTINGS_MAPPING_COMPLEX_RULE", complexRule);
		request.setAttribute("responseText", "success");
		return "responsePage";
	}

	/**
	 * Description : To get complex rule flag, "false" when not set.
	 * 
	 * @return responsePage with the flag.
	 */
	public String getComplexRuleFlag() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String complexFlag = dbutil.getUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(),"SETTINGS_MAPPING_COMPLEX_RULE");
		if (complexFlag == null || complexFlag.length() == 0) {
			complexFlag = "false";
		}
		request.setAttribute("responseText", complexFlag);
		return "responsePage";
	}

	/**
	 * Description : To get complete details of maps.
	 * 
	 * @return responsePage with the mappings list.
	 */
	@PostMapping(value = "/mapping/getMappingsList.erwin")
	public String getMappingsList() {
		MappingService m = new MappingService();
		String projId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if(subjectId==null || "".equals(subjectId.trim()))
			subjectId="-1";
		String mappingList = m.getMappingsList(projId,subjectId);
		request.setAttribute("responseText", mappingList);
		return "../responsePage";
	}
	
	
}
