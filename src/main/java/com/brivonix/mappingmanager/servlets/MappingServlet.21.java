package com.brivonix.mappingmanager.servlets;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.AuditTrail;
import com.security.BaseSecureController;
import com.security.InputSanitizer;
import com.security.ProfileUtil;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MappingServlet extends BaseSecureController
{

	private MappingManagerForm mappingManagerForm;		
	
	@GetMapping(value = "/mapping/getLastModifiedMappingsByUser.erwin")
	public String getLastModifiedMappingsByUser(@RequestParam(name = "size") String noOfMappings)
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		MappingHelper helper = new MappingHelper();
		DatabaseUtilDAO colPreferencesDAO = new DatabaseUtilDAO();
		colPreferencesDAO.insertORUpdateUserPreference(userId, "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE", noOfMappings);
		List lst = MappingHelper.getRecentMappingsByUser(userId, noOfMappings);
		request.setAttribute("mappingDetailsList", lst);
		return "../RecentMappingsGrid";
		
	}
	
	@GetMapping(value = "/mapping/loadMappingDetailsSummary.erwin")
	public String loadMappingDetailsSummary(@RequestParam(name = "mapId") String mappingId,
			@RequestParam(name = "handlerObject") String handlerObject)
	{
		MappingHelper helper = new MappingHelper();
		MappingVo mappingVo = MappingHelper.getMappingDetailsSummary(mappingId);
		Map mapTablesMap = MappingHelper.getMappingSourceAndTargetTables(mappingId);				
		request.setAttribute("mappingVo", mappingVo);
		request.setAttribute("mappingSourceTables", mapTablesMap.get("SOURCE"));
		request.setAttribute("mappingTargetTables", mapTablesMap.get("TARGET"));
		request.setAttribute("handlerObject", handlerObject);
		request.setAttribute("gridType", "MAPDETAILS");
		return "../MappingSummaryDetails";
	}	
	
	@GetMapping(value = "/mapping/loadAdditionalFieldsGrid.erwin")
	public String loadAdditionalFieldsGrid()
	{
		String mappingId = request.getParameter("mapId");
		String gridType = request.getParameter("gridType");
		MappingHelper helper = new MappingHelper();
		MappingVo mappingVo = MappingHelper.getMappingAdditionalFields(mappingId);				
		request.setAttribute("mappingVo", mappingVo);		
		request.setAttribute("gridType", gridType);		
		return "../MappingSummaryDetails";
	}
	
	@GetMapping(value = "/mapping/getMappingSpecRowDetails.erwin")
	public String getMappingSpecRowDetails()
	{
		String mapSeqId = request.getParameter("mapSeqId");
		String detailsType = request.getParameter("detailsType");
		String handlerObject = request.getParameter("handlerObject");
		MappingHelper helper = new MappingHelper();		
		Map mappingRow = MappingHelper.getMappingSpecRow(mapSeqId);
		request.setAttribute("mappingRow", mappingRow);
		request.setAttribute("DETAILSTYPE", detailsType);
		request.setAttribute("handlerObject", handlerObject);
		return "../MapSpecRowInfo";
	}
	
	@GetMapping(value = "/mapping/loadMappingSpecificationGrid.erwin")
	public String loadMappingSpecificationGrid(@RequestParam(name = "mapId") String mappingId,
			@RequestParam(name = "projId") String projectId)
	{
		MappingHelper helper = new MappingHelper();
		List mappingSpecRows = MappingHelper.getMappingSpecificationRows(mappingId, projectId);
		String handlerObject = request.getParameter("handlerObject");
		request.setAttribute("mappingRows", mappingSpecRows);
		request.setAttribute("handlerObject", handlerObject);
		return "../MappingSpecificationSummaryReportGrid";
	}
	
	@PostMapping(value = "/mapping/getUserMappingsPreviewSize.erwin")
	public String getUserMappingsPreviewSize()
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		DatabaseUtilDAO colPreferencesDAO = new DatabaseUtilDAO();
		String previewSize = colPreferencesDAO.getColPreference("SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE_" + userId);
		if(StringUtils.isBlank(previewSize))
			previewSize = "10";
		request.setAttribute("responseText", previewSize);
		return "../responsePage";
	}
	
	@PostMapping(value = "/mapping/getUserRecentMappingsSize.erwin")
	public String getUserRecentMappingsSize()
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		DatabaseUtilDAO colPreferencesDAO = new DatabaseUtilDAO();
		String recentsize = colPreferencesDAO.getColPreference("SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE_" + userId);
		if(StringUtils.isBlank(recentsize))
			recentsize = "10";
		request.setAttribute("responseText", recentsize);
		return "../responsePage";
	}
	
	@PostMapping(value = "/mapping/setZoomLevel.erwin")
	public String setZoomLevel(@RequestParam(name = "preferName") String preferName,
			@RequestParam(name = "zommlevel") String zoomLevel)
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		DatabaseUtilDAO prefDAO = new DatabaseUtilDAO();
		prefDAO.insertORUpdateUserPreference(userId, preferName, zoomLevel);
		return "../responsePage";
	}
	
	@PostMapping(value = "/mapping/getZoomLevel.erwin")
	public String getZoomLevel()
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		String preferName = request.getParameter("preferName");
		DatabaseUtilDAO prefDAO = new DatabaseUtilDAO();
		String zoomLevel = prefDAO.getUserPreference(userId,  preferName);
		request.setAttribute("responseText", zoomLevel);		
		return "../responsePage";
	}
	
	
	@RequestMapping(value="/mapping/exportMappingSummaryDetails.erwin")
    public @ResponseBody String exportMappingSummaryDetails(@RequestParam(name="mapId") String mappingId,
    		@RequestParam(name="projId") String projectId) throws IOException
    {
		String fileName = "";
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		Workbook workbook = null;
		MappingHelper helper = new MappingHelper();		
		Map dataMap = helper.getMappingSummaryExportData(projectId, mappingId);
		String projectName = MappingHelper.getProjectName(projectId);
		if(projectName.length()>50)
			projectName = projectName.substring(0, 50);
		String mappingName = MappingHelper.getMappingName(mappingId, projectId);
		if(mappingName.length()>50)
			mappingName = mappingName.substring(0, 50);
		fileName = projectName + "_" + mappingName + "_" + MappingHelper.getMappingVersion(mappingId) + "_Mapping_Alternate_View";
		response.setContentType("application/download");
		workbook = helper.createMappingSummaryWorkbook(dataMap, additionalFieldFlag);
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
    }
	
	@PostMapping(value="/mapping/getLineage.erwin")
	@ResponseBody public String getLineage()
	{
		String type = request.getParameter("level");
		String lineageType = request.getParameter("type");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = ApplicationUtil.escapeHtmlChars(request.getParameter("tableName"));
		String colName = ApplicationUtil.escapeHtmlChars(request.getParameter("colName"));
		String projIds = request.getParameter("projIds");
		String paramValue = request.getParameter("isOverviewLineage");
		boolean isOverviewLineage = Objects.isNull(paramValue) ? ApplicationConstants.IS_OVERVIEW_LINEAGE : "true".equalsIgnoreCase(paramValue);
		String requiredTempData = request.getParameter("requiredTempData");
		boolean isExpandAll = Boolean.parseBoolean(request.getParameter("expandAll"));
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		JSONObject lineageJson;
		
		if(!AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails")))
		{
			ProjectHelper projectHelper = new ProjectHelper();
			List userAssignedProjects = projectHelper.getProjectAssignmentsByUser(userId);
			List filteredProjects = null;
			List projectIdsList = StringUtils.isNotBlank(projIds) ? Arrays.asList(projIds.split(",")) : new ArrayList();

			if(projectIdsList.isEmpty()) {
				filteredProjects = (List)userAssignedProjects.stream()
						.map(obj -> String.valueOf(obj.getObjectId()))
						.collect(Collectors.toList());
			} else {
				filteredProjects = (List)userAssignedProjects.stream()
						.map(obj -> String.valueOf(obj.getObjectId()))
						.filter(projectId -> projectIdsList.contains(projectId))
						.collect(Collectors.toList());
			}
			projIds = String.join(",", filteredProjects);
			if(StringUtils.isBlank(projIds))
			{
				String userNoPrivileges = LanguageUtil.getLangProperty(userInfo == null ? "English_en_US" : userInfo.getLanguage(),"com.ads.mm.stb.alert.userpermissionmsg"); 
				lineageJson = new JSONObject();
				lineageJson.put("hasNoAccess", true);
				lineageJson.put("userPermissionMsg", userNoPrivileges);
				return lineageJson.toString(); 
			}
		}
		SMNode.SMNodeType nodeType = "0".equals(type) ?  SMNode.SMNodeType.SYSTEM : "1".equals(type) ?  SMNode.SMNodeType.ENVIRONMENT : "2".equals(type) ?  SMNode.SMNodeType.TABLE : SMNode.SMNodeType.COLUMN;
		APIConstants.LineageType lLineageType = "1".equals(lineageType) ? APIConstants.LineageType.FORWARD : "2".equals(lineageType) ? APIConstants.LineageType.REVERSE : APIConstants.LineageType.DUAL;
		
		SMNode.SMNodeType lineageViewPreference = mappingHelper.getLineageViewPreference(request, nodeType);
		lineageJson = MappingHelper.getLineageJson(nodeType, lLineageType, projIds, ApplicationUtil.generateStringArray(systemName,envName,tableName,colName),isOverviewLineage, isExpandAll?nodeType:lineageViewPreference);
		if(lineageJson.has("restClientError"))
		{   
			lineageJson.put("syncStatusMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.masternodeisdown"));
			StringWriter stringWriter = new StringWriter();
			lineageJson.write(stringWriter);
			return stringWriter.toString();
		}
		if(AuditTrail.isJobsRunning()) 
		{
			if(!lineageJson.has("nodes") || (lineageJson.has("nodes") && lineageJson.getJSONArray("nodes").length() != 0))
				lineageJson.put("syncStatusMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.jobsrunningpartiallineageexists"));
			else
				lineageJson.put("syncStatusMessage",  LanguageUtil.getLangProperty(session, "com.ads.component.lineage.jobsrunningnolineageexists"));
				
		}
		else if(lineageJson.has("nodes") && lineageJson.getJSONArray("nodes").length() == 0)
		{
			if(isOverviewLineage) 
				lineageJson.put("syncStatusMessage",  LanguageUtil.getLangProperty(session, "com.ads.component.lineage.nojobsrunningnooverviewlineage"));
			else
				lineageJson.put("syncStatusMessage",  LanguageUtil.getLangProperty(session, "com.ads.component.lineage.nolineageexistsforselectedasset"));
		}
		lineageJson.put("isOverviewLineage", isOverviewLineage);
		lineageJson.put("lineagePreferences",lineageViewPreference!=null?lineageViewPreference:"DEFAULT");
		if(requiredTempData!=null && "true".equals(requiredTempData)) {
			String distinctKeys="";
			Set key = new HashSet();
			JSONObject lineageJsonData;
			JSONArray jsonArray = lineageJson.getJSONArray("lineage");
			if("0".equals(type)) {
				for(int i=0;i< jsonArray.length();i++) {
					lineageJsonData = jsonArray.getJSONObject(i);
					if(!String.valueOf(lineageJsonData.get("SRC_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("SRC_KEY")));
					if(!String.valueOf(lineageJsonData.get("TGT_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("TGT_KEY")));
				}
			}else {
				for(int i=0;i< jsonArray.length();i++) {
					lineageJsonData = jsonArray.getJSONObject(i);
					if(!String.valueOf(lineageJsonData.get("SRC_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("SRC_KEY"))
								+ApplicationConstants.LINEAGE_DELIMITER+String.valueOf(lineageJsonData.getJSONObject("source").get("srcTabName")));
					if(!String.valueOf(lineageJsonData.get("TGT_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("TGT_KEY"))
								+ApplicationConstants.LINEAGE_DELIMITER+String.valueOf(lineageJsonData.getJSONObject("target").get("tgtTabName")));
				}
			}
			distinctKeys=String.join("`", key);
			lineageJson.put("properties", MappingHelper.getLineageNodeProperties(distinctKeys,type));
		}
		StringWriter stringWriter = new StringWriter();
		lineageJson.write(stringWriter);
		return stringWriter.toString();
	}
	
	@PostMapping(value = "mapping/getTableWithColumns.erwin")
	public @ResponseBody String getTableWithColumns() {
		StringBuilder tableKeysDelimited = new StringBuilder();
		String strTbales = request.getParameter("tableIds");
		JSONObject dataJson = null;
		JSONArray jsonArray = new JSONArray(strTbales);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper helper = new MappingHelper(userDetails);
		String tableKey;
		String[] tableKeyTokens;
		HashMap<String, String> hmTabs = new HashMap<>();
		// Each colon-separated table key is rebuilt from selected tokens; keys are joined with '`'
		for (int i = 0; i < jsonArray.length(); i++) {
			tableKey = String.valueOf(jsonArray.get(i));
			tableKeyTokens = tableKey.split(":");
			if (tableKeyTokens.length >= 4) {
				tableKeysDelimited.append(tableKeyTokens[0]).append(':');
				tableKeysDelimited.append(tableKeyTokens[2]).append(':');
				tableKeysDelimited.append(tableKeyTokens[tableKeyTokens.length - 4]).append(':');
				tableKeysDelimited.append(tableKeyTokens[tableKeyTokens.length - 2].replace('.', '/')).append(':');
				tableKeysDelimited.append(tableKeyTokens[tableKeyTokens.length - 1]).append('`');
				hmTabs.put(tableKeyTokens[0], tableKeyTokens[1]);
			}
		}
		if (StringUtils.isNotBlank(tableKeysDelimited.toString()))
			dataJson = helper.getTablesWithColumns(hmTabs, tableKeysDelimited.toString());
		else
			dataJson = new JSONObject();
		return InputSanitizer.sanitize(dataJson.toString());
	}
	
	@PostMapping("/mapping/getMappingSpecficationsJson.erwin")
	public @ResponseBody String getMappingSpecficationsJson() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		JSONObject responseJson;		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper helper = new MappingHelper(userDetails);
		boolean validMapping = helper.isValidMapping(mappingId);		
		if(validMapping)
		{
			response.getWriter().write(InputSanitizer.sanitize(helper.getMappingSpecifications(mappingId).toString())); 
		}
		else
		{
			responseJson = new JSONObject();
			responseJson.put("responseFlag", false);
			response.getWriter().write(InputSanitizer.sanitize(responseJson.toString()));
		}
		return null;
	}
	
	@PostMapping("/mapping/getGraphicalViewSettings.erwin")
	public @ResponseBody void getGraphicalViewSettings() throws IOException {
		response.getWriter().write(Encode.forHtml(String.valueOf(ApplicationConstants.GRAPHICALVIEW_LINKS_THRESHOLD)));
	}
	@PostMapping("/mapping/saveGraphicalViewSettings.erwin")
	public @ResponseBody void saveGraphicalViewSettings() throws IOException {
		String linksThreshold = request.getParameter("GRAPHICALVIEW_LINKS_THRESHOLD");
		DatabaseUtil.setAppPreference("GRAPHICALVIEW_LINKS_THRESHOLD", linksThreshold);
		ApplicationConstants.GRAPHICALVIEW_LINKS_THRESHOLD = Integer.parseInt(linksThreshold);
		response.getWriter().write(Encode.forHtml("true"));
	}
	@GetMapping(value = "/mapping/loadProfileCombo.erwin")
	public String loadProfileCombo() {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		ProfileUtil profileUtil = new ProfileUtil();
		String selectCase = request.getParameter("projectId");
		Map objVoList = ProfileUtil.getProfiles(selectCase, userId);
		request.setAttribute("profilesVoList", objVoList);
		request.setAttribute("loadFlag", "PROFILESCOMBO");
		return "../comboXML";
	}
	
	
	public String exportTargetTablesStatistics() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String fileName = "";
		Workbook workbook = null;
		workbook = new XSSFWorkbook();
		CellStyle cs = workbook.createCellStyle();
		cs.setWrapText(true);
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		Font boldBlack = workbook.createFont();
		boldBlack.setBold(true);
		cs.setFont(boldBlack);
		MappingHelper helper = new MappingHelper();
		String projectName = MappingHelper.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.getMapping(Integer.parseInt(projectId), Integer.parseInt(mappingId));
		String mappingName = mappingVo.getMappingName();
		response.setContentType("application/download");
		CellStyle headerBG = workbook.createCellStyle();
		headerBG.setVerticalAlignment(VerticalAlignment.CENTER);
		headerBG.setWrapText(true);
		Sheet sheet = workbook.createSheet("TargetTables Summary");
		CellStyle missingdataBG = workbook.createCellStyle();
		Font boldRed = workbook.createFont();
		boldRed.setBold(true);
		boldRed.setColor(IndexedColors.RED.index);
		missingdataBG.setFont(boldRed);
		sheet.setDefaultColumnWidth(30);
		helper.writeTargetTablesStatistics(sheet, cs, mappingId, missingdataBG);
		fileName = projectName + "_" + mappingName + "_" + "TargetTablesDetails";
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
	}

	public String exportSourceTablesStatistics() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String fileName = "";
		Workbook workbook = null;
		workbook = new XSSFWorkbook();
		CellStyle cs = workbook.createCellStyle();
		cs.setWrapText(true);
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		Font boldBlack = workbook.createFont();
		boldBlack.setBold(true);
		cs.setFont(boldBlack);
		MappingHelper helper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle headerBG = workbook.createCellStyle();
		headerBG.setVerticalAlignment(VerticalAlignment.CENTER);
		headerBG.setWrapText(true);
		Sheet sheet = workbook.createSheet("SourceTables Summary");
		CellStyle missingdataBG = workbook.createCellStyle();
		Font boldRed = workbook.createFont();
		boldRed.setBold(true);
		boldRed.setColor(IndexedColors.GREEN.index);
		missingdataBG.setFont(boldRed);
		sheet.setDefaultColumnWidth(30);
		helper.writeSourceTablesStatistics(sheet, cs, mappingId, missingdataBG);
		String projectName = MappingHelper.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.getMapping(Integer.parseInt(projectId), Integer.parseInt(mappingId));
		String mappingName = mappingVo.getMappingName();
		fileName = projectName + "_" + mappingName + "_" + "SourceTablesDetails";
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
	}
	
	public String exportBusinessRuleStatistics() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String fileName = "";
		Workbook workbook = null;
		workbook = new XSSFWorkbook();
		CellStyle cs = workbook.createCellStyle();
		cs.setWrapText(true);
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		Font boldBlack = workbook.createFont();
		boldBlack.setBold(true);
		cs.setFont(boldBlack);
		MappingHelper helper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle headerBG = workbook.createCellStyle();
		headerBG.setVerticalAlignment(VerticalAlignment.CENTER);
		headerBG.setWrapText(true);
		Sheet sheet = workbook.createSheet("BusinessRule Summary");
		CellStyle missingdataBG = workbook.createCellStyle();
		Font boldRed = workbook.createFont();
		boldRed.setBold(true);
		boldRed.setColor(IndexedColors.RED.index);
		missingdataBG.setFont(boldRed);
		CellStyle passdataBG = workbook.createCellStyle();
		Font boldGreen = workbook.createFont();
		boldGreen.setBold(true);
		boldGreen.setColor(IndexedColors.GREEN.index);
		passdataBG.setFont(boldGreen);
		sheet.setDefaultColumnWidth(30);
		helper.writeBusinessRuleStatistics(sheet, cs, mappingId, missingdataBG, passdataBG);
		String projectName = MappingHelper.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.getMapping(Integer.parseInt(projectId), Integer.parseInt(mappingId));
		String mappingName = mappingVo.getMappingName();
		fileName = projectName + "_" + mappingName + "_" + "BusinessRuleDetails";
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
	}
	
}
