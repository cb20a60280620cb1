package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.MappingService;
import com.security.BaseSecureController;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MappingServlet extends BaseSecureController{
	
	private MappingManagerForm mappingManagerForm;
	
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());
	
	/**
	 * <p> Export MapLookup Statistics for a given mapping to excel. </p>
	 * 
	 */
	@SneakyThrows
	public String exportMapLookupStatistics() {
		String mapId=request.getParameter("mapId");		
		String projectId=request.getParameter("projectId");
		MappingHelper mip = null;
		CellStyle style = null;
		CellStyle cellStyle = null;

		XSSFWorkbook workbook = new XSSFWorkbook();
		style = workbook.createCellStyle();
		style.setWrapText(true);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		mip = new MappingHelper();
		response.setContentType("application/download");
		cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);
		
		Sheet sheet = workbook.createSheet("LookUp Summary");
		CellStyle redFontStyle = workbook.createCellStyle();
		Font redFont = workbook.createFont();
		redFont.setBold(true);
		redFont.setColor(IndexedColors.RED.getIndex());
		redFontStyle.setFont(redFont);
		CellStyle greenFontStyle = workbook.createCellStyle();
		Font greenFont = workbook.createFont();
		greenFont.setBold(true);
		greenFont.setColor(IndexedColors.GREEN.getIndex());
		greenFontStyle.setFont(greenFont);
		sheet.setDefaultColumnWidth(30);
		MappingHelper.writeLookUpSummary(sheet, style, mapId,redFontStyle,greenFontStyle);
		String projectName = MappingHelper.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.getMappingVo(Integer.parseInt(projectId),
				Integer.parseInt(mapId));
		String mappingName=mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_LookUpDetails");
		workbook.close();
		return null;
	}
		
	 /**
	  * <p> Export Possible Platform Truncations Statistics for a given mapping to Excel</p>
	  * 
	  */
	@SneakyThrows
	public String exportTruncationsStatistics() {
		
		String mapId=request.getParameter("mapId");		
		String projectId=request.getParameter("projectId");
		MappingHelper mip = null;
		CellStyle style = null;
		CellStyle cellStyle = null;
		
		XSSFWorkbook workbook = new XSSFWorkbook();
		style = workbook.createCellStyle();
		style.setWrapText(true);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		mip = new MappingHelper();
		response.setContentType("application/download");
		cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);		
		Sheet sheet = workbook.createSheet("Possible Truncations Summary");
		CellStyle redFontStyle = workbook.createCellStyle();
		Font redFont = workbook.createFont();
		redFont.setBold(true);
		redFont.setColor(IndexedColors.RED.getIndex());
		redFontStyle.setFont(redFont);
		CellStyle greenFontStyle = workbook.createCellStyle();
		Font greenFont = workbook.createFont();
		greenFont.setBold(true);
		greenFont.setColor(IndexedColors.GREEN.getIndex());
		greenFontStyle.setFont(greenFont);
		sheet.setDefaultColumnWidth(30);
		MappingHelper.writeTruncationsSummary(sheet, style,mapId,redFontStyle,greenFontStyle);
		String projectName = MappingHelper.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.getMappingVo(Integer.parseInt(projectId),
				Integer.parseInt(mapId));
		String mappingName=mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_PossibleTruncationsDetails");
		workbook.close();
		return null;
	}
	
	/**
	  * <p> Export Orphan Sources/Targets  for a given mapping to Excel  </p>
	  * 
	  */
	@GetMapping(value = "/mapping/exportMMGridOrphanSourceOrTargetStatistics.erwin")
	@ResponseBody
	@SneakyThrows
	public String exportMMGridOrphanSourceOrTargetStatistics() {		
		
		String mapId=request.getParameter("mapId");
		String orphanSrcTgtFlag=request.getParameter("orphanSrcTgtFlag");
		String mmGridHeaderIds=request.getParameter("mmGridHeaderIds");
		String projectId=request.getParameter("projectId");
		MappingHelper mip = null;
		CellStyle style = null;
		CellStyle cellStyle = null;

		
		XSSFWorkbook workbook = new XSSFWorkbook();
		style = workbook.createCellStyle();
		style.setWrapText(true);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		mip = new MappingHelper();
		response.setContentType("application/download");
		cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);
		
		Sheet sheet;
	
		if ("orphanSources".equalsIgnoreCase(orphanSrcTgtFlag))
			sheet = workbook.createSheet("Orphan Sources");
		else
			sheet = workbook.createSheet("Orphan Targets");

		sheet.setDefaultColumnWidth(30);
		
		// This code is specific for MM Grid
		Map gridColumnMaps = MappingHelper.getMmGridColumnMaps();
		HashMap<String, String> columnHeaderNamesMap = (HashMap<String, String>) gridColumnMaps.get("mmGridColumnHeaderNamesMap");
		HashMap<String, String> columnNamesDBUtilNamesMap = (HashMap<String, String>) gridColumnMaps.get("mmGridColumnsDBUtilNamesMap");
		
		MappingService mappingService = new MappingService();
		mappingService.fillOrphanSheet(sheet, style, mapId,orphanSrcTgtFlag,mmGridHeaderIds,columnHeaderNamesMap,columnNamesDBUtilNamesMap);
				
		String projectName = MappingHelper.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.getMappingVo(Integer.parseInt(projectId),
				Integer.parseInt(mapId));
		String mappingName=mappingVo.getMappingName();
		if ("orphanSources".equalsIgnoreCase(orphanSrcTgtFlag)) {
			sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_OrphanSources");
		} else {
			sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_OrphanTargets");
		}
		workbook.close();
		return null;
	}
		
	/**
	   * Loads the End To End Lineage Summary for the requested source and target nodes.
	   */
	@PostMapping("/mapping/loadEndToEndMappingLineage.erwin")
	@ResponseBody
	public String loadEndToEndMappingLineage(){
		
		String srcFieldName = request.getParameter("srcNodeName");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String tgtProjectId = request.getParameter("tgtProjectId");
		String tgtSubjectId = request.getParameter("tgtSubjectId");
		String tgtMapId = request.getParameter("tgtMapId");
		String tgtFieldName = request.getParameter("tgtNodeName");
		String endToEndSummaryPageNo = request.getParameter("endToEndSummaryPageNo");
		String endToEndSummaryGridBeginRowNo = request.getParameter("endToEndSummaryGridBeginRowNo");
		
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("srcNodeName", srcFieldName);
		paramsMap.put("srcProjectId", projectId);
		paramsMap.put("srcSubjectId", subjectId);
		paramsMap.put("srcMapId", mapId);
		paramsMap.put("tgtNodeName", tgtFieldName);
		paramsMap.put("tgtProjectId", tgtProjectId);
		paramsMap.put("tgtSubjectId", tgtSubjectId);
		paramsMap.put("tgtMapId", tgtMapId);
		
		String endToEndFilteringString = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		endToEndFilteringString = endToEndFilteringString == null ? "" : endToEndFilteringString;
		paramsMap.put("filteringField", endToEndFilteringString);
		paramsMap.put("defaultPageSizeValue", "25");
		paramsMap.put("pageNumber", endToEndSummaryPageNo);
		paramsMap.put("posStart", endToEndSummaryGridBeginRowNo);
		
		MappingHelper mappingHelper = new MappingHelper();
		// Get the End To End Summary header order pref saved for the logged in user.
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();		
		String endToEndSummaryHeaderOrderPref = 
				databaseUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails)session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref)){
			endToEndSummaryHeaderOrderPref="Sno:50,"
								  + "lineageBtn:30,"
								  + "SourceProject:90,"
								  + "SourceSubject:90,"
								  + "SourceSystem:85,"
								  + "SourceEnvironment:100,"
								  + "SourceTable:130,"
								  + "SourceColumn:130,"
								  + "SourceXPath:100,"
								  + "SourceUserDefined1:100,"
								  + "SourceUserDefined2:100,"
								  + "SourceValidValues:90,"
								  + "TargetColumn:130,"
								  + "TargetXPath:100,"
								  + "TargetUserDefined1:100,"
								  + "TargetUserDefined2:100,"
								  + "TargetValidValues:90,"
								  + "TargetTable:130,"
								  + "TargetEnvironment:100,"
								  + "TargetSystem:90,"
								  + "TargetSubject:90,"
								  + "TargetProject:90,"
								  + "SourceUserDefined3:90,"
								  + "SourceUserDefined4:90,"
								  + "SourceUserDefined5:90,"
								  + "SourceUserDefined6:90,"
								  + "SourceUserDefined7:90,"
								  + "SourceUserDefined8:90,"
								  + "SourceUserDefined9:90,"
								  + "SourceUserDefined10:90,"
								  + "SourceUserDefined11:90,"
								  + "SourceUserDefined12:90,"
								  + "SourceUserDefined13:90,"
								  + "SourceUserDefined14:90,"
								  + "SourceUserDefined15:90,"
								  + "SourceUserDefined16:90,"
								  + "SourceUserDefined17:90,"
								  + "SourceUserDefined18:90,"
								  + "SourceUserDefined19:90,"
								  + "SourceUserDefined20:90,"
								  + "SourceUserDefined21:90,"
								  + "SourceUserDefined22:90,"
								  + "SourceUserDefined23:90,"
								  + "SourceUserDefined24:90,"
								  + "SourceUserDefined25:90,"
								  + "SourceUserDefined26:90,"
								  + "SourceUserDefined27:90,"
								  + "SourceUserDefined28:90,"
								  + "SourceUserDefined29:90,"
								  + "SourceUserDefined30:90,"
								  + "SourceUserDefined31:90,"
								  + "SourceUserDefined32:90,"
								  + "SourceUserDefined33:90,"
								  + "SourceUserDefined34:90,"
								  + "SourceUserDefined35:90,"
								  + "SourceUserDefined36:90,"
								  + "SourceUserDefined37:90,"
								  + "SourceUserDefined38:90,"
								  + "SourceUserDefined39:90,"
								  + "SourceUserDefined40:90,"
								  + "SourceUserDefined41:90,"
								  + "SourceUserDefined42:90,"
								  + "SourceUserDefined43:90,"
								  + "SourceUserDefined44:90,"
								  + "SourceUserDefined45:90,"
								  + "SourceUserDefined46:90,"
								  + "SourceUserDefined47:90,"
								  + "SourceUserDefined48:90,"
								  + "SourceUserDefined49:90,"
								  + "SourceUserDefined50:90,"
								  + "TargetUserDefined3:90,"
								  + "TargetUserDefined4:90,"
								  + "TargetUserDefined5:90,"
								  + "TargetUserDefined6:90,"
								  + "TargetUserDefined7:90,"
								  + "TargetUserDefined8:90,"
								  + "TargetUserDefined9:90,"
								  + "TargetUserDefined10:90,"
								  + "TargetUserDefined11:90,"
								  + "TargetUserDefined12:90,"
								  + "TargetUserDefined13:90,"
								  + "TargetUserDefined14:90,"
								  + "TargetUserDefined15:90,"
								  + "TargetUserDefined16:90,"
								  + "TargetUserDefined17:90,"
								  + "TargetUserDefined18:90,"
								  + "TargetUserDefined19:90,"
								  + "TargetUserDefined20:90,"
								  + "TargetUserDefined21:90,"
								  + "TargetUserDefined22:90,"
								  + "TargetUserDefined23:90,"
								  + "TargetUserDefined24:90,"
								  + "TargetUserDefined25:90,"
								  + "TargetUserDefined26:90,"
								  + "TargetUserDefined27:90,"
								  + "TargetUserDefined28:90,"
								  + "TargetUserDefined29:90,"
								  + "TargetUserDefined30:90,"
								  + "TargetUserDefined31:90,"
								  + "TargetUserDefined32:90,"
								  + "TargetUserDefined33:90,"
								  + "TargetUserDefined34:90,"
								  + "TargetUserDefined35:90,"
								  + "TargetUserDefined36:90,"
								  + "TargetUserDefined37:90,"
								  + "TargetUserDefined38:90,"
								  + "TargetUserDefined39:90,"
								  + "TargetUserDefined40:90,"
								  + "TargetUserDefined41:90,"
								  + "TargetUserDefined42:90,"
								  + "TargetUserDefined43:90,"
								  + "TargetUserDefined44:90,"
								  + "TargetUserDefined45:90,"
								  + "TargetUserDefined46:90,"
								  + "TargetUserDefined47:90,"
								  + "TargetUserDefined48:90,"
								  + "TargetUserDefined49:90,"
								  + "TargetUserDefined50:90";
		}
		
		paramsMap.put("endToEndSummaryHeaderOrderPref", endToEndSummaryHeaderOrderPref);
		
		String temp = mappingHelper.loadEndToEndLineageSummary(paramsMap);		
		return ESAPI.encoder().encodeForJavaScript(temp);
	}


	/**
	  * <p> Export Data from End To End Mapping Summary Grid to Excel </p>
	  * @throws Exception
	  */
	@PostMapping("/mapping/exportEndToEndSummaryGridToExcel.erwin")
	@ResponseBody
	@SneakyThrows
	public String exportEndToEndSummaryGridToExcel() {

		String loggedUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String exportDetailsJSON = request.getParameter("exportDetailsJSON");
		response.setContentType("application/download");

		ObjectMapper mapper = new ObjectMapper();
		Map<String, String> exportDetailsMap = mapper.readValue(exportDetailsJSON, new TypeReference<HashMap<String, String>>() {
		});
		String endToEndFilteringString = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		endToEndFilteringString = endToEndFilteringString == null ? "" : endToEndFilteringString;
		exportDetailsMap.put("filteringField", endToEndFilteringString);

		if("currentPage".equals(exportDetailsMap.get("excelExportType"))){
			exportDetailsMap.put("defaultPageSizeValue", "25");
		}else{
			exportDetailsMap.put("defaultPageSizeValue", "50000000");
		}
		
		String endToEndSummaryHeaderOrderPref = 
				new DatabaseUtilDAO().getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails)session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref)){
			endToEndSummaryHeaderOrderPref="Sno:50,"
								  + "lineageBtn:30,"
								  + "SourceProject:90,"
								  + "SourceSubject:90,"
								  + "SourceSystem:85,"
								  + "SourceEnvironment:100,"
								  + "SourceTable:130,"
								  + "SourceColumn:130,"
								  + "SourceXPath:100,"
								  + "SourceUserDefined1:100,"
								  + "SourceUserDefined2:100,"
								  + "SourceValidValues:90,"
								  + "TargetColumn:130,"
								  + "TargetXPath:100,"
								  + "TargetUserDefined1:100,"
								  + "TargetUserDefined2:100,"
								  + "TargetValidValues:90,"
								  + "TargetTable:130,"
								  + "TargetEnvironment:100,"
								  + "TargetSystem:90,"
								  + "TargetSubject:90,"
								  + "TargetProject:90,"
								  + "SourceUserDefined3:90,"
								  + "SourceUserDefined4:90,"
								  + "SourceUserDefined5:90,"
								  + "SourceUserDefined6:90,"
								  + "SourceUserDefined7:90,"
								  + "SourceUserDefined8:90,"
								  + "SourceUserDefined9:90,"
								  + "SourceUserDefined10:90,"
								  + "SourceUserDefined11:90,"
								  + "SourceUserDefined12:90,"
								  + "SourceUserDefined13:90,"
								  + "SourceUserDefined14:90,"
								  + "SourceUserDefined15:90,"
								  + "SourceUserDefined16:90,"
								  + "SourceUserDefined17:90,"
								  + "SourceUserDefined18:90,"
								  + "SourceUserDefined19:90,"
								  + "SourceUserDefined20:90,"
								  + "SourceUserDefined21:90,"
								  + "SourceUserDefined22:90,"
								  + "SourceUserDefined23:90,"
								  + "SourceUserDefined24:90,"
								  + "SourceUserDefined25:90,"
								  + "SourceUserDefined26:90,"
								  + "SourceUserDefined27:90,"
								  + "SourceUserDefined28:90,"
								  + "SourceUserDefined29:90,"
								  + "SourceUserDefined30:90,"
								  + "SourceUserDefined31:90,"
								  + "SourceUserDefined32:90,"
								  + "SourceUserDefined33:90,"
								  + "SourceUserDefined34:90,"
								  + "SourceUserDefined35:90,"
								  + "SourceUserDefined36:90,"
								  + "SourceUserDefined37:90,"
								  + "SourceUserDefined38:90,"
								  + "SourceUserDefined39:90,"
								  + "SourceUserDefined40:90,"
								  + "SourceUserDefined41:90,"
								  + "SourceUserDefined42:90,"
								  + "SourceUserDefined43:90,"
								  + "SourceUserDefined44:90,"
								  + "SourceUserDefined45:90,"
								  + "SourceUserDefined46:90,"
								  + "SourceUserDefined47:90,"
								  + "SourceUserDefined48:90,"
								  + "SourceUserDefined49:90,"
								  + "SourceUserDefined50:90,"
								  + "TargetUserDefined3:90,"
								  + "TargetUserDefined4:90,"
								  + "TargetUserDefined5:90,"
								  + "TargetUserDefined6:90,"
								  + "TargetUserDefined7:90,"
								  + "TargetUserDefined8:90,"
								  + "TargetUserDefined9:90,"
								  + "TargetUserDefined10:90,"
								  + "TargetUserDefined11:90,"
								  + "TargetUserDefined12:90,"
								  + "TargetUserDefined13:90,"
								  + "TargetUserDefined14:90,"
								  + "TargetUserDefined15:90,"
								  + "TargetUserDefined16:90,"
								  + "TargetUserDefined17:90,"
								  + "TargetUserDefined18:90,"
								  + "TargetUserDefined19:90,"
								  + "TargetUserDefined20:90,"
								  + "TargetUserDefined21:90,"
								  + "TargetUserDefined22:90,"
								  + "TargetUserDefined23:90,"
								  + "TargetUserDefined24:90,"
								  + "TargetUserDefined25:90,"
								  + "TargetUserDefined26:90,"
								  + "TargetUserDefined27:90,"
								  + "TargetUserDefined28:90,"
								  + "TargetUserDefined29:90,"
								  + "TargetUserDefined30:90,"
								  + "TargetUserDefined31:90,"
								  + "TargetUserDefined32:90,"
								  + "TargetUserDefined33:90,"
								  + "TargetUserDefined34:90,"
								  + "TargetUserDefined35:90,"
								  + "TargetUserDefined36:90,"
								  + "TargetUserDefined37:90,"
								  + "TargetUserDefined38:90,"
								  + "TargetUserDefined39:90,"
								  + "TargetUserDefined40:90,"
								  + "TargetUserDefined41:90,"
								  + "TargetUserDefined42:90,"
								  + "TargetUserDefined43:90,"
								  + "TargetUserDefined44:90,"
								  + "TargetUserDefined45:90,"
								  + "TargetUserDefined46:90,"
								  + "TargetUserDefined47:90,"
								  + "TargetUserDefined48:90,"
								  + "TargetUserDefined49:90,"
								  + "TargetUserDefined50:90";
		}
		
		exportDetailsMap.put("endToEndSummaryHeaderOrderPref", endToEndSummaryHeaderOrderPref);

		Workbook workbook = new MappingHelper().exportEndToEndSummaryWorkbook(exportDetailsMap);
		String fileName=  "End To End Lineage Summary_"+ loggedUserId + "_" + 
				new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA)).format(new Date());

		if (workbook != null) {
			sendExcelToUser(workbook, response, fileName);
			workbook.close();
			return "../responsePage";
		} else {
			throw new Exception("Invalid workbook");
		}
	}
	
	/**
	 * 
	 * <p>save spec artifact details </p>
	 */
	@PostMapping("/mapping/saveMappingSpecArtifacts.erwin")
	public String saveMappingSpecArtifacts(){
		UserDetails user = (UserDetails)session.getAttribute("userDetails");
		String userId = user.getUserId();
		String artifactJsonData = request.getParameter("specArtifactData");
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mip = new MappingHelper();
		boolean isSuccess = mip.saveSpecArtifacts(mapId, projectId, artifactJsonData);
		
		if(isSuccess){
			MappingService mappingService = new MappingService();
			mappingService.recordArtifactUpdate(mapId, userId);
		}
		
		String responseText;
		if(isSuccess){
			responseText = "Mapping Specification Artifact Details are Successfully Updated";
		}else{
			responseText = "Failed To Save Specification Artifact Details";
		}
		request.setAttribute("responseText", responseText);
		
		return "../responsePage";
	}
	
	
	/**
	 * <p> This method generates get Release View
	 * 
	 */
	@PostMapping("/mapping/getReleaseView.erwin")
	@ResponseBody
	@SneakyThrows
	public String getReleaseView(){
		
		request.getSession(false);
		String mapId = request.getParameter("mid");
		MappingHelper mip = new MappingHelper();
		JSONObject hm = mip.getReleaseView(mapId);
		response.getWriter().write(hm.toString());
		return null;
	}
	
	/**
	 * 
	 * <p> get spec artifact details </p>
	 */
	@PostMapping("/mapping/getMappingSpecArtifacts.erwin")
	public String getMappingSpecArtifacts(){
		
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mip = new MappingHelper();
		String responseText = mip.getSpecArtifacts(mapId, projectId);
		request.setAttribute("responseText", responseText);
		return "../responsePage";
		
	}

	/**
	 * <p> check Mappings Available For Project with ID or Subject within Project with ID</p>
	 *  
	 */
	@PostMapping("/mapping/isMappingsAvailableByProjectIdOrSubjectId.erwin")
	public String isMappingsAvailableByProjectIdOrSubjectId(){
		
		String nodeType  = request.getParameter("nodeType");
		String subjectId  = request.getParameter("subjectId");
		String projectId  = request.getParameter("projectId");
		MappingHelper mip = new MappingHelper();
		boolean isMappings = false;
		if("Project".equalsIgnoreCase(nodeType)){
			isMappings = mip.isMappingsAvailableInProject(Integer.parseInt(projectId));
		}else{
			isMappings = MappingHelper.isMappingsAvailableInSubject(Integer.parseInt(projectId), Integer.parseInt(subjectId));
		}		
		request.setAttribute("responseText", isMappings);
		return "../responsePage";
		
	}
	
	/**
	 * <p> get mapspec details using mapsec ids </p>
	 */
	@PostMapping("/mapping/getMappingSpecsByMapSeqIds.erwin")
	@ResponseBody
	@SneakyThrows
	public String getMappingSpecsByMapSeqIds(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Date date = new Date();
        long start = date.getTime();
		String mapseqids = request.getParameter("mapseqids");
		MappingHelper mip = new MappingHelper(userDetails);
		List<?> listOfVo = mip.getSpecDetails(mapseqids);
		Date date1 = new Date();
        long end = date1.getTime();
        logger4.error("*****get Mapspec ids  in => : {} secs", (end-start)/1000);
		 ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(listOfVo);
		
	}

	/**
	 * <p> get mapspec details using temp keys JSON</p>
	 */
	@PostMapping("/mapping/getTempMappingSpecsInLineage.erwin")
	@ResponseBody
	@SneakyThrows
	public String getTempMappingSpecsInLineage(){
		Date date = new Date();
		long start = date.getTime();
		request.getParameter("level");
		String tempSpecKeysJson = request.getParameter("keysJson");
		ObjectMapper mapper = new ObjectMapper();
		 Map<String,String> keysJson  = mapper.readValue(tempSpecKeysJson, Map.class);
		JSONObject responseJson = new JSONObject(); 
		MappingHelper mip = new MappingHelper();
		if(keysJson!=null){
			responseJson = mip.getTempMappingSpecs(keysJson);
		}		
		Date enddate = new Date();
        long end = enddate.getTime();
        logger4.info("*****get Temp keys  in => : {} secs",((end-start)/1000));
		return ESAPI.encoder().encodeForJavaScript(responseJson.toString());
		
	}
	
	
	/**
	 * Writes the technical and business properties of the requested column as JSON.
	 */
	@SneakyThrows
	public String getTechnicalAndBusinessProps(){
		
		String systemName  = request.getParameter("systemName");
		String envName  = request.getParameter("envName");
		String tableName  = request.getParameter("tableName");
		String columnName  = request.getParameter("columnName");
		
		MappingHelper mip = new MappingHelper();
		LinkedHashMap<?, ?> hmproperties = mip.getTechnicalAndBusinessProps(systemName,envName,tableName,columnName);
				
		 ObjectMapper objectMapper = new ObjectMapper();
		 response.getWriter().write(objectMapper.writeValueAsString(hmproperties));
		return null;
		
	}
}
