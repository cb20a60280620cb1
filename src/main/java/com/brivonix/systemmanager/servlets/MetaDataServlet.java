package com.brivonix.systemmanager.servlets;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.CategoryUserHelper;
import com.security.DataDictionaryWorkbookBuilder;
import com.security.InputSanitizer;
import com.security.BaseSecureController;
import com.security.SystemHelper;
import jakarta.servlet.RequestDispatcher;
import jakarta.servlet.ServletOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.StringTokenizer;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MetaDataServlet extends BaseSecureController {
	
	private static Logger logger = LogManager.getLogger(MetaDataServlet.class.getName());
	
	// Loads the metadata tree; the request flags decide which systems and environments are included
	@SuppressWarnings({ "unused", "unchecked" })
	@GetMapping("/metadataservlet/getAllValues.erwin")
		public String getAllValues(@RequestParam(name = "configTree", required = false) String configTree,
							 @RequestParam(name = "isOnlyEnvs", required = false) String isOnlyEnvs,
							 @RequestParam(name = "isMetadata", required = false) String isMetadata,
							 @RequestParam(name = "isMapping", required = false) String fromMapping,
							 @RequestParam(name = "isComponentTree", required = false) String fromComponentTree) {
		String target ="";
		boolean isMapping = ApplicationUtil.parseBoolean(fromMapping);
		JSONObject configJson = new JSONObject();
		boolean isComponentTree = ApplicationUtil.parseBoolean(fromComponentTree);
		configJson.put("isMapping",isMapping);
		configJson.put("isComponentTree", isComponentTree);
	
		List<SystemDetailsVO> systems = null;

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper(userDetails);
		
		if ("y".equalsIgnoreCase(configTree)){
			systems = seHelper.getAllMetadataByConfiguration(userDetails.getUserId());
		}else if("false".equalsIgnoreCase(isMetadata)){
			SystemHelper systemHelper = new SystemHelper(userDetails);
			systems = systemHelper.getAllSystems();
		}else if("true".equalsIgnoreCase(isOnlyEnvs)){
			systems = seHelper.getAllMetadata(configJson);
		}else if(isComponentTree){
			systems = seHelper.getAllMetadata(configJson);
		}else if (isMapping){
			systems = seHelper.getAllMetadata(configJson);
		}else {
			systems = seHelper.getAllMetadata();
		}	
			
		request.setAttribute("systems", systems);
		request.setAttribute("isComponentTree",isComponentTree);
		target = "../MetaDataTreeXML";
		
		return target;

	}

	

	@ResponseBody
	@PostMapping("/metadataservlet/getMetadataSearchResultsGrid.erwin")
	public String getMetadataSearchResultsGrid(@RequestParam(name = "searchCriteria") String searchCritetiaData,
												@RequestParam(name = "posStart") String from,
												@RequestParam(name = "count") String count) {
		String searchCriteriaNofromSQL = InputSanitizer.sanitize(searchCritetiaData);
		JSONObject searchCriteriaJson = new JSONObject(searchCriteriaNofromSQL);
		long parsingFromVal = ApplicationUtil.parseLong(from,(long)0);
		long parsingCountVal = ApplicationUtil.parseLong(count,(long)500);
		searchCriteriaJson.put("posStart",parsingFromVal-1);
		searchCriteriaJson.put("pageSize",parsingCountVal);
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();	
		
		String metadataSearchResultsGrid = ((JSONObject)systemEnvHelper.getMetadataSearchResultsGrid(searchCriteriaJson)).toString();

		return metadataSearchResultsGrid;

	}

	@ResponseBody
	@PostMapping("/metadataservlet/getMetadataTreeNodes.erwin")
	public String getMetadataTreeNodes(@RequestParam(name = "nodeId") String node_Id,
										@RequestParam(name = "type", required = false) String type,
										@RequestParam(name = "envType", required = false) String envType,
										@RequestParam(name = "configTree", required = false) String configTree,
										@RequestParam(name = "databaseType", required = false) String databaseType
											) {	
		String nodeId = InputSanitizer.sanitize(node_Id);				
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper();
		
		JSONArray tableNodeList;
		if ("y".equalsIgnoreCase(configTree)){
			tableNodeList = systemHelper.getConfiguredTreeNodes(nodeId,type,userDetails.getUserId(),envType,databaseType);
		}else{
			tableNodeList = systemHelper.getTreeNodes(nodeId,type,userDetails.getUserId(),envType,databaseType);
		}		
		
		return tableNodeList.toString();

	}
	
	@GetMapping("/metadataservlet/loadMDCtxtMenu.erwin")
	public String loadMDCtxtMenu() {
		String target = "../metadataCtxtMenu";
		return target;
	}
	
	
	@PostMapping("/metadataservlet/getMDColPref.erwin")
	public String getMDColPref() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		
		String colPref = databaseUtilDAO.getUserPreference(userDetails.getUserId(),"DEFAULT_METADATA_COLUMN_ORDERING");
		
		String returnValue = "inserOrder";
		
		if("ORDER BY insert_order ASC".equals(colPref)){
			returnValue = "inserOrder";
		}else if("ORDER BY insert_order DESC".equals(colPref)){
			returnValue = "Insert_Order_Descending";
		}else if("ORDER BY column_name ASC".equals(colPref)){
			returnValue = "ascendingOrder";
		}else if("ORDER BY column_name DESC".equals(colPref)){
			returnValue = "descendingOrder";
		}
		
		String view = "HIERARCHICAL_VIEW"; 	

		if (view.length() == 0){
			view = "HIERARCHICAL_VIEW"; 	
		}else {
			boolean isLogical = "HIERARCHICAL_VIEW".equals(view) ? true : false;
			userDetails.setMetadataHierarchicalView(isLogical);
		}
		
		String target = "../responsePage";
		
		request.setAttribute("responseText", returnValue + "`" + view);
		return target;
	}
	

	public String configureMDTree() {
		String target = "";
		
		SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper();
		@SuppressWarnings("unused")
		List<SystemDetailsVO> systems = seHelper.getAllMetadata();

		request.setAttribute("systems", systems);
		target = "../loadMetadataConfigXML";
		return target;
	}
	
	public String getSystems() {
		String target;
		String tabId = (String) request.getParameter("tabId");
		String sysId = (String) request.getParameter("sysId");
		String sysName = (String) request.getParameter("sysName");
		String xsdXPval = (String) request.getParameter("xsdXPval");
		String dbTypeName = (String) request.getParameter("dbTypeName");
		
		SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
		SystemDetailsVO sysvalues=systemEnvironmentHelper.getSystems(sysId,sysName);
		if(sysvalues==null){
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet")+ sysId);
			target = "../Errorpage";
		} else {
			target ="systems";
			request.setAttribute("sysvalues",sysvalues);
			request.setAttribute("id",tabId);
			request.setAttribute("xsdXPval", xsdXPval);
			request.setAttribute("dbTypeName", dbTypeName);
			RequestDispatcher dispatcher = null;
			 dispatcher = request.getRequestDispatcher("systems.jsp");
		}
			
		
		return target;
	}
	
	
	
	public String getEnvi() {
		String target;
		String tabId = (String) request.getParameter("tabId");
		String sysId = (String) request.getParameter("sysId");
		String envName = (String) request.getParameter("envName");
		String xsdXPval = (String) request.getParameter("xsdXPval");
		String dbTypeName = (String) request.getParameter("dbTypeName");

		SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
		SystemEnvironmentVO envvalues=systemEnvironmentHelper.getEnvi(sysId,envName);
		if(envvalues==null){
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurmetadatasergetenv")+ sysId);
			target = "../Errorpage";
		} else {
			target ="environment";
			request.setAttribute("envvalues",envvalues);
			request.setAttribute("id",tabId);
			request.setAttribute("xsdXPval", xsdXPval);
			request.setAttribute("dbTypeName", dbTypeName);
		}
			
		
		return target;
	}
	
	public String getTables() {
		String target;
		String tabId = (String) request.getParameter("tabId");
		String sysId = (String) request.getParameter("sysId");
		String envName = (String) request.getParameter("envName");
		String tabName = (String) request.getParameter("tabName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbTypeName = request.getParameter("dbTypeName");

		SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
		TablesVo tabValues=systemEnvironmentHelper.getTables(sysId,envName,tabName);
		if(tabValues==null){
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurmetadatasergettab")+ sysId);
			target = "../Errorpage";
		} else {
			target ="entity";
			request.setAttribute("tabValues",tabValues);
			request.setAttribute("id",tabId);
			request.setAttribute("systemId",sysId);
			request.setAttribute("xsdXPval",xsdXPval);
			request.setAttribute("dbTypeName",dbTypeName);
		}
			
		
		return target;
	}
	
	
	public String getProperties() {
		
		String id = request.getParameter("id");
		String techPro = request.getParameter("techPro");
		String dbTypeName = request.getParameter("dbTypeName");
		String xsdXPval = request.getParameter("xsdXPval");
		String type = request.getParameter("type");
		String business = request.getParameter("business");
		String systemId = request.getParameter("systemId");
		
		request.setAttribute("id",id);
		request.setAttribute("techPro", techPro);
		request.setAttribute("type", type);
		request.setAttribute("business", business);
		request.setAttribute("systemId", systemId);
		request.setAttribute("dbTypeName", dbTypeName);
		request.setAttribute("xsdXPval",xsdXPval);
		return "property";
		
		
	}
    
	@SneakyThrows
	@SuppressWarnings("resource")
	@ResponseBody
	@GetMapping("/metadataservlet/downloadTemplate.erwin")
	public String downloadTemplate() {
		
		response.setContentType("application/download");
		
		ServletOutputStream out1 = response.getOutputStream();
		
		OutputStreamWriter writer =null;
		PrintWriter out = null;
		try
		{
			writer = new OutputStreamWriter(out1,"UTF8");
			out = new PrintWriter(writer);
		    SystemHelper systemHelper = new SystemHelper();
			Workbook wb = systemHelper.createMetadataTemplate();
		     
		     sendWorkbookToUser(wb, response, "MetaData_Template");
		} 
		catch (Exception e) 
        {
		    if(out != null) 
			{
		    	 out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				out.close();
			}
		}
        finally
        {
        	if(out != null)
        	{
        		out.close();
        	}
        	if(writer != null)
        	{
        		writer.close();
        	}
        }
		  
		return null;
	}
	

	@SneakyThrows
	public String downloadDataDictionaryTemplate() {
		
		PrintWriter out 		= null;
		OutputStreamWriter outputStreamWriter = null;
		ServletOutputStream servletOutputStream    = null;
		SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
		
		try 
	    {
			servletOutputStream = response.getOutputStream();
			outputStreamWriter  = new OutputStreamWriter(servletOutputStream,"UTF8");
			out 				= new PrintWriter(outputStreamWriter);
			String nodeId = request.getParameter("nodeId");
			String environmentName= nodeId.split(":")[0];
			String tableId = nodeId.split(":")[1];
			String sysId = nodeId.split(":")[2];
			response.setContentType("application/download");	
			
			List<TablesVo> tablesVoList = systemEnvironmentHelper.getTableAndColumnForEnvironment(sysId,environmentName,((UserDetails)session.getAttribute("userDetails")).getUserId());
			DataDictionaryWorkbookBuilder 	builder = new DataDictionaryWorkbookBuilder();
			Workbook wb = null;
			if  (tablesVoList != null) {
				wb = builder.buildWorkbook(tablesVoList);
			} else {
				throw  new RuntimeException("Invalid tablesVoList");
			}
			 sendWorkbookToUser(wb, response, tableId.replaceAll(" ", "_")+"_"+sysId.replaceAll(" ", "_")+"_DataDictionary_Template");
		} 
		catch (Exception e) 
        {
		    if(out != null) 
			{
		    	out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				out.close();
			}
		}
        finally
        {
        	if(out != null)
        	{
        		out.close();
        	}
        	if(outputStreamWriter != null)
        	{
        		outputStreamWriter.close();
        	}
        }
		  
		return null;
	}


	@GetMapping("/previewRecords.erwin")
	public String previewRecords() {

		String query ="";
		String columnsfromTable = "";
		String reports =InputSanitizer.sanitize(request.getParameter("reports"));
		String[] levelIdSplitted = reports.split(":");
		
		String check = request.getParameter("check");
		String previewUsername  = request.getParameter("previewUsername");
		String previewPassword = request.getParameter("previewPassword");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		StringTokenizer st = new StringTokenizer(reports,":"); 
		String tableName = "";
		int i = 0;
		// The fourth token holds the table name
		while (st.hasMoreTokens()) {
			
        	switch(i) {
        	
        	case 3 : 
        		tableName = st.nextToken();
        		break;
        	default : st.nextToken();
        	}i++;
		}
		
		columnsfromTable = systemEnvironmentHelper.getColumnsForTables( levelIdSplitted[3], levelIdSplitted[2],levelIdSplitted[0], check);
		if(!("Sybase").equalsIgnoreCase(check)){
			columnsfromTable = columnsfromTable.toUpperCase();
		}
		if(("Oracle").equalsIgnoreCase(check)){
				
			StringBuilder tableNameStr = new StringBuilder();
			if(tableName.lastIndexOf('.') != -1){
				tableNameStr = tableNameStr.append('"').append(tableName.substring(0, tableName.lastIndexOf('.'))).append('"').append('.').append(tableName.substring(tableName.lastIndexOf('.')+1, tableName.length()));
			}
			query = "SELECT ".concat(columnsfromTable).concat(" FROM ").concat(tableNameStr.toString());
		}
		else{
			query = "SELECT ".concat(columnsfromTable).concat(" FROM ").concat(tableName);
		}
		
		
		request.setAttribute("query", query);
		request.setAttribute("reports", request.getParameter("reports")!=null ? request.getParameter("reports") : "");
		request.setAttribute("userName", previewUsername);
		request.setAttribute("password", previewPassword);
		if(!("").equalsIgnoreCase(previewUsername) && previewUsername != null && !"undefined".equals(previewUsername) || !("").equalsIgnoreCase(previewPassword) && previewPassword != null && !"undefined".equals(previewPassword)){
			return "AdvancedPreviewWithUsernamePassword";
		}
		else{
			return "AdvancedPreview";
		}
	}
   
	public String getEnvGapAnalysis() {
		String systemId = (String) request.getParameter("systemId");
		String systemName = (String) request.getParameter("systemName");
		String envName = (String) request.getParameter("envName");
		String tableName = (String) request.getParameter("tableName");
		String columnName = (String) request.getParameter("columnName");
		String id = (String) request.getParameter("id");
		String mapcriteria = (String)request.getParameter("mapcriteria");
		String isCheckBoxEnable = request.getParameter("isCheckBoxEnable");
		if(isCheckBoxEnable==null||isCheckBoxEnable.length()==0){
			isCheckBoxEnable ="exportAll";
		}
		UserDetails thisUser = (UserDetails) session.getAttribute("userDetails");
		ApplicationSettingsVO appSettingsVo = thisUser.getAppSettingsVo();
		MappingHelper mappingHelper = new MappingHelper(thisUser);
		List projectVoList = mappingHelper.getProjectList(appSettingsVo, "GAPANALYSISTREE",null);
		request.setAttribute("mapcriteria", mapcriteria);
		request.setAttribute("treeType", isCheckBoxEnable);
		request.setAttribute("projectVoList", projectVoList);
		request.setAttribute("systemId", systemId);
		request.setAttribute("systemName", systemName);
		request.setAttribute("envName", envName);
		request.setAttribute("tableName", tableName);
		request.setAttribute("columnName", columnName);
		request.setAttribute("id", id);
		return "envgapanalysis";
	}
	
	
	@GetMapping("/getCodesetMapGrid.erwin")
	public String getCodesetMapGrid() {
		String codeMapCategoryId = request.getParameter("codeMapCategoryId");
		String codeMapName = request.getParameter("codeMapName");
		String codeMapVersion = request.getParameter("codeMapVersion");
		String viewMapsFlag = request.getParameter("viewMapsFlag");
		
		String mapId = null;
		
		if (StringUtils.isNotEmpty(codeMapName)) {
			CategoryUserHelper caseHelper = new CategoryUserHelper();
			mapId = caseHelper.getCodeMapId(codeMapCategoryId,codeMapName,codeMapVersion);
		}
		
		request.setAttribute("mapid", mapId);
		request.setAttribute("viewMapsFlag", viewMapsFlag);
		
		return "/CodesetMappingGrid1";
	}

	@PostMapping("/metadataservlet/getMaxPublishedCodeMapIdVersionByNameId.erwin")
	public String getMaxPublishedCodeMapIdVersionByNameId() {
		String codeMapCategoryId = request.getParameter("codeMapCategoryId");
		String codeMapName = request.getParameter("codeMapName");
		
		CategoryUserHelper categoryUserHelper = new CategoryUserHelper();
		String mapIdversion = categoryUserHelper.getMaxPublishedCodeMapIdVersion(codeMapCategoryId, codeMapName);
		
		request.setAttribute("responseText", mapIdversion);
		
		return "../responsePage";
	}
	
	public String getAdvancedProperties() {
		String sysId = request.getParameter("sysId");
		String sysName = request.getParameter("sysName");
		String sysEnvName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String itemImageNode = request.getParameter("itemImageNode");
		String userData = request.getParameter("userData");

		request.setAttribute("sysId", sysId);
		request.setAttribute("sysName", sysName);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("tableName", tableName);
		request.setAttribute("itemImageNode", itemImageNode);
		request.setAttribute("userData", userData);

		return "advancedproperties";
	}
	
	
	@GetMapping("/metadataservlet/getSysAdvancedPropertiesGrid.erwin")
	public String getSysAdvancedPropertiesGrid() {
		
		String commonProperties = getCommonAdvancedProperties(); 
		
		return commonProperties;
	}
	
	@GetMapping("metadataservlet/getAdvancedPropertiesGrid.erwin")
	public String getAdvancedPropertiesGrid() {
		
		String commonProperties = getCommonAdvancedProperties(); 
		
		return commonProperties;
	}
	
	
	

}
