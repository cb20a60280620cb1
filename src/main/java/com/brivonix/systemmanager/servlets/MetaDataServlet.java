/*
 * Serves the metadata browser's HTTP endpoints. Each handler reads parameters and the session's
 * userDetails and asks SystemEnvironmentHelper, SystemHelper or a DAO for systems, environments,
 * tables and columns. It then either sets request attributes and returns a view name, or returns
 * text as the body. The property loaders share one shape: a technical or business branch fills an
 * ordered label-to-value map for a page, and a lineage or combo flag switches the output to JSON
 * arrays of read-only field descriptors. The save handlers decode '$'-separated positional fields
 * into value objects, persist them and refresh mapping source and target records. Downloads stream
 * Apache POI workbooks through a temp file.
 */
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
import com.quarazo.util.TextUtil;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.ListIterator;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.common.AMMObjectTypes;
import com.security.SensitiveDataIndicatorUpdater;
import java.util.LinkedHashMap;
import java.util.Map;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.apache.commons.text.StringEscapeUtils;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.SmartTokenizer;
import com.security.SystemEnvironmentDao;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ApplicationConstants;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * The request, response and session used by every handler are inherited from BaseSecureController
 * and belong to the current call. Spring routes requests only to the annotated handlers; the
 * others are plain public methods. Most handlers cast the "userDetails" session attribute and call
 * it without a null check, so they need a logged-in session.
 */
@Controller
public class MetaDataServlet extends BaseSecureController {
	
	/**
	 * Static logger shared by all instances. The download, forward and compare paths log their
	 * failures here instead of rethrowing them.
	 */
	private static Logger logger = LogManager.getLogger(MetaDataServlet.class.getName());
	
	// Loads the metadata tree; the request flags decide which systems and environments are included
	@SuppressWarnings({ "unused", "unchecked" })
	@GetMapping("/metadataservlet/getAllValues.erwin")
		public String getAllValues(@RequestParam(name = "configTree", required = false) String configTree,
							 @RequestParam(name = "isOnlyEnvs", required = false) String isOnlyEnvs,
							 @RequestParam(name = "isMetadata", required = false) String isMetadata,
							 @RequestParam(name = "isMapping", required = false) String fromMapping,
							 @RequestParam(name = "isComponentTree", required = false) String fromComponentTree) {
		// The returned view name is fixed; only the systems attribute changes with the flags.
		// configJson carries the mapping and component-tree flags to the getAllMetadata overload
		// that accepts them.
		String target ="";
		boolean isMapping = ApplicationUtil.parseBoolean(fromMapping);
		JSONObject configJson = new JSONObject();
		boolean isComponentTree = ApplicationUtil.parseBoolean(fromComponentTree);
		configJson.put("isMapping",isMapping);
		configJson.put("isComponentTree", isComponentTree);
	
		List<SystemDetailsVO> systems = null;

		// userDetails is dereferenced here only in the configuration branch, but it is also handed
		// to both helper constructors.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper(userDetails);
		
		// The flags are tested in a fixed order and the first match wins: configTree "y", then
		// isMetadata "false", then isOnlyEnvs "true", then the component-tree and mapping flags,
		// else the unfiltered list. With configTree absent, isMetadata "false" and isMapping
		// "true", the SystemHelper list is used, and the mapping flag only reaches configJson,
		// which that branch does not read. The three filtered branches make the same call and
		// differ only in which flag let them in.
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
			
		// The view reads both attributes. isComponentTree is set even when a higher-priority
		// branch chose the list.
		request.setAttribute("systems", systems);
		request.setAttribute("isComponentTree",isComponentTree);
		target = "../MetaDataTreeXML";
		
		return target;

	}

	

	/**
	 * Returns metadata search results as a JSON string body, built from the client's criteria
	 * object plus the paging values added below.
	 */
	@ResponseBody
	@PostMapping("/metadataservlet/getMetadataSearchResultsGrid.erwin")
	public String getMetadataSearchResultsGrid(@RequestParam(name = "searchCriteria") String searchCritetiaData,
												@RequestParam(name = "posStart") String from,
												@RequestParam(name = "count") String count) {
		// Sanitized before parsing. The result must still be a JSON object, or the JSONObject
		// constructor throws JSONException.
		String searchCriteriaNofromSQL = InputSanitizer.sanitize(searchCritetiaData);
		JSONObject searchCriteriaJson = new JSONObject(searchCriteriaNofromSQL);
		// 0 and 500 are the fallbacks handed to parseLong for the start and the page size. The
		// start is stored one lower, so a client start of 101 becomes posStart 100 and a start of
		// 0 becomes -1; pageSize goes in unchanged.
		long parsingFromVal = ApplicationUtil.parseLong(from,0);
		long parsingCountVal = ApplicationUtil.parseLong(count,500);
		searchCriteriaJson.put("posStart",parsingFromVal-1);
		searchCriteriaJson.put("pageSize",parsingCountVal);
		// The helper is built without userDetails; the criteria JSON is its only input.
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();	
		
		// The helper's result is serialized with toString and written as the body, with no view
		// involved.
		return (systemEnvHelper.getMetadataSearchResultsGrid(searchCriteriaJson)).toString();

	}

	/**
	 * Returns the child nodes of one tree node as a JSON array string. Only nodeId is sanitized;
	 * type, envType and databaseType reach SystemHelper as received. userDetails must be present
	 * because its id goes to both lookups.
	 */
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
		// configTree "y" (any case) restricts children to the user's saved configuration. Any
		// other value, including an absent one, uses the full tree. Both lookups are static and
		// take the same five arguments.
		if ("y".equalsIgnoreCase(configTree)){
			tableNodeList = SystemHelper.getMetadataTreeNodesByConfiguration(nodeId,type,userDetails.getUserId(),envType,databaseType);
		}else{
			tableNodeList = SystemHelper.getMetadataTreeNodes(nodeId,type,userDetails.getUserId(),envType,databaseType);
		}		
		
		// The JSONArray is serialized straight into the response body.
		return tableNodeList.toString();

	}
	
	/**
	 * Renders the metadata context-menu fragment; no parameters are read.
	 */
	@GetMapping("/metadataservlet/loadMDCtxtMenu.erwin")
	public String loadMDCtxtMenu() {
		return "../metadataCtxtMenu";
	}
	
	
	/**
	 * Answers with "ordering`view" through responsePage; for example, a stored "ORDER BY
	 * column_name DESC" gives "descendingOrder`HIERARCHICAL_VIEW". It also sets the
	 * hierarchical-view flag on the session's UserDetails, which getMetadataHierarchicalView later
	 * reports.
	 */
	@PostMapping("/metadataservlet/getMDColPref.erwin")
	public String getMDColPref() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		
		// The preference is stored as the literal ORDER BY fragment, so the comparisons below must
		// match it exactly, including case and spacing.
		String colPref = databaseUtilDAO.getUserPreference(userDetails.getUserId(),"DEFAULT_METADATA_COLUMN_ORDERING");
		
		// "inserOrder" is both the default and the answer for ascending insert order, so an absent
		// or unknown preference reads as ascending insert order.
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
		
		// view starts as HIERARCHICAL_VIEW, so the else branch runs and sets the flag to true on
		// the UserDetails object held in the session.
		String view = "HIERARCHICAL_VIEW"; 	

		if (view.length() == 0){
			view = "HIERARCHICAL_VIEW"; 	
		}else {
			boolean isLogical = "HIERARCHICAL_VIEW".equals(view) ? true : false;
			userDetails.setMetadataHierarchicalView(isLogical);
		}
		
		String target = "../responsePage";
		
		// The backtick is the separator the client splits on; none of the possible tokens contains
		// one.
		request.setAttribute("responseText", returnValue + "`" + view);
		return target;
	}
	

	/**
	 * Not request-mapped. When called, it loads every system with its environments through a
	 * helper built without a user and hands them to the configuration-tree view.
	 */
	public String configureMDTree() {
		String target = "";
		
		SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper();
		@SuppressWarnings("unused")
		List<SystemDetailsVO> systems = seHelper.getAllMetadata();

		request.setAttribute("systems", systems);
		target = "../loadMetadataConfigXML";
		return target;
	}
	
	/**
	 * Not request-mapped. Looks up one system by id and name and chooses between the "systems"
	 * view and the error page.
	 */
	public String getSystems() {
		String target;
		String tabId = request.getParameter("tabId");
		String sysId = request.getParameter("sysId");
		String sysName = request.getParameter("sysName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbTypeName = request.getParameter("dbTypeName");
		
		SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
		// A null lookup selects the error page. Its message is the localized text with the raw
		// sysId appended, for example the text followed by 42.
		SystemDetailsVO sysvalues=systemEnvironmentHelper.getSystems(sysId,sysName);
		if(sysvalues==null){
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet")+ sysId);
			target = "../Errorpage";
		} else {
			// The success path passes the tab id, XPath value and database type name through
			// unchanged for the view.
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
	
	
	
	/**
	 * Not request-mapped. Same shape as getSystems, but for one environment of a system, keyed by
	 * sysId and envName.
	 */
	public String getEnvi() {
		String target;
		String tabId = request.getParameter("tabId");
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbTypeName = request.getParameter("dbTypeName");

		SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
		// Null means no such environment. The error message appends sysId, not the environment
		// name.
		SystemEnvironmentVO envvalues=systemEnvironmentHelper.getEnvi(sysId,envName);
		if(envvalues==null){
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurmetadatasergetenv")+ sysId);
			target = "../Errorpage";
		} else {
			// The view name is "environment"; the other attributes mirror those set by getSystems.
			target ="environment";
			request.setAttribute("envvalues",envvalues);
			request.setAttribute("id",tabId);
			request.setAttribute("xsdXPval", xsdXPval);
			request.setAttribute("dbTypeName", dbTypeName);
		}
			
		
		return target;
	}
	
	/**
	 * Not request-mapped. Loads one table by system, environment and table name.
	 */
	public String getTables() {
		String target;
		String tabId = request.getParameter("tabId");
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");
		String tabName = request.getParameter("tabName");
		String xsdXPval = request.getParameter("xsdXPval");
		String dbTypeName = request.getParameter("dbTypeName");

		SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
		TablesVo tabValues=systemEnvironmentHelper.getTables(sysId,envName,tabName);
		if(tabValues==null){
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurmetadatasergettab")+ sysId);
			target = "../Errorpage";
		} else {
			// Unlike the system and environment views, the entity view also receives the system
			// id, under the name systemId.
			target ="entity";
			request.setAttribute("tabValues",tabValues);
			request.setAttribute("id",tabId);
			request.setAttribute("systemId",sysId);
			request.setAttribute("xsdXPval",xsdXPval);
			request.setAttribute("dbTypeName",dbTypeName);
		}
			
		
		return target;
	}
	
	
	/**
	 * Not request-mapped and performs no lookup. Copies seven parameters, absent ones as null,
	 * onto attributes for the property view.
	 */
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
		
		// The content type must be set before anything is written, because once the response is
		// committed a later change no longer reaches the client.
		response.setContentType("application/download");
		
		ServletOutputStream out1 = response.getOutputStream();
		
		OutputStreamWriter writer =null;
		PrintWriter out = null;
		try
		{
			// The writer wraps the same stream the workbook goes to, so any error text lands in
			// the same body.
			writer = new OutputStreamWriter(out1,"UTF8");
			out = new PrintWriter(writer);
		    SystemHelper systemHelper = new SystemHelper();
			Workbook wb = systemHelper.createMetadataTemplate();
		     
		     sendWorkbookToUser(wb, response, "MetaData_Template");
		} 
		catch (Exception e) 
        {
		    // out is non-null once construction succeeded, so a failure while building or sending
		    // the template writes one JavaScript-encoded localized error line. A failure while
		    // opening the writer writes nothing.
		    if(out != null) 
			{
		    	 out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				out.close();
			}
		}
        finally
        {
        	// Closing the PrintWriter also closes the OutputStreamWriter and the servlet stream
        	// beneath it. The second close on the already closed writer has no further effect.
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
	

	/**
	 * Not request-mapped. Builds a data-dictionary workbook for the tables and columns of one
	 * environment and streams it. Every failure, including a malformed nodeId, ends in the catch,
	 * which writes a JavaScript-encoded error line through the writer.
	 */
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
			// nodeId must hold at least three colon-separated parts: environment, table id and
			// system id. "DEV:Orders:12" gives environment DEV, table Orders and system 12.
			// "DEV:Orders" throws ArrayIndexOutOfBoundsException and an absent nodeId throws
			// NullPointerException; both are caught below.
			String nodeId = request.getParameter("nodeId");
			String environmentName= nodeId.split(":")[0];
			String tableId = nodeId.split(":")[1];
			String sysId = nodeId.split(":")[2];
			response.setContentType("application/download");	
			
			// The session user's id is passed along with the system and environment. A null list
			// is handled by the check below.
			List<TablesVo> tablesVoList = systemEnvironmentHelper.getTableAndColumnForEnvironment(sysId,environmentName,((UserDetails)session.getAttribute("userDetails")).getUserId());
			DataDictionaryWorkbookBuilder 	builder = new DataDictionaryWorkbookBuilder();
			Workbook wb = null;
			if  (tablesVoList != null) {
				wb = builder.buildWorkbook(tablesVoList);
			} else {
				// Thrown only to reach the shared catch; this message never reaches the client.
				throw  new RuntimeException("Invalid tablesVoList");
			}
			 // Spaces become underscores in the table and system parts. Table "Sales Data" in
			 // system "12" gives Sales_Data_12_DataDictionary_Template, and the xlsx extension is
			 // added when the file-name header is set.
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
        	// Closing the writer closes the servlet stream, after sendWorkbookToUser has written
        	// the workbook.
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


	/**
	 * Builds a SELECT for previewing a table and hands it, with any credentials, to one of two
	 * preview views. No query runs here.
	 */
	@GetMapping("/previewRecords.erwin")
	public String previewRecords() {

		String query ="";
		String columnsfromTable = "";
		// reports is a colon-separated path. Parts 0, 2 and 3 feed the column lookup, and part 3
		// is also the table name. It needs at least four parts, or levelIdSplitted[3] throws
		// ArrayIndexOutOfBoundsException.
		String reports =InputSanitizer.sanitize(request.getParameter("reports"));
		String[] levelIdSplitted = reports.split(":");
		
		String check = request.getParameter("check");
		String previewUsername  = request.getParameter("previewUsername");
		String previewPassword = request.getParameter("previewPassword");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		// StringTokenizer drops empty tokens while split keeps them, so the two readings of part 3
		// agree only when no earlier part is empty. For "a::c:d:e", split gives "d" but the
		// tokenizer's fourth token is "e".
		StringTokenizer st = new StringTokenizer(reports,":"); 
		String tableName = "";
		int i = 0;
		// The fourth token holds the table name
		while (st.hasMoreTokens()) {
			
        	// Every token is consumed whatever the value of i, so the loop ends after the last
        	// token and keeps only the fourth one.
        	switch(i) {
        	
        	case 3 : 
        		tableName = st.nextToken();
        		break;
        	default : st.nextToken();
        	}i++;
		}
		
		// check names the database type. The helper returns the column list as one string, ready
		// to follow SELECT.
		columnsfromTable = systemEnvironmentHelper.getColumnsForTables( levelIdSplitted[3], levelIdSplitted[2],levelIdSplitted[0], check);
		// For every type but the one tested here, the column list is upper-cased, so "id, name"
		// becomes "ID, NAME".
		if(!("Sybase").equalsIgnoreCase(check)){
			columnsfromTable = columnsfromTable.toUpperCase();
		}
		// For this one type, the part before the last dot is double-quoted: SALES.ORDERS becomes
		// "SALES".ORDERS, and APP.SALES.ORDERS becomes "APP.SALES".ORDERS.
		if(("Oracle").equalsIgnoreCase(check)){
				
			StringBuilder tableNameStr = new StringBuilder();
			if(tableName.lastIndexOf('.') != -1){
				tableNameStr = tableNameStr.append('"').append(tableName.substring(0, tableName.lastIndexOf('.'))).append('"').append('.').append(tableName.substring(tableName.lastIndexOf('.')+1, tableName.length()));
			}
			query = "SELECT ".concat(columnsfromTable).concat(" FROM ").concat(tableNameStr.toString());
		}
		else{
			// Other types use the table name exactly as taken from the path, with no quoting.
			query = "SELECT ".concat(columnsfromTable).concat(" FROM ").concat(tableName);
		}
		
		
		request.setAttribute("query", query);
		// The raw, unsanitized reports parameter is echoed back, or "" when it is absent.
		request.setAttribute("reports", request.getParameter("reports")!=null ? request.getParameter("reports") : "");
		request.setAttribute("userName", previewUsername);
		request.setAttribute("password", previewPassword);
		// && binds tighter than ||, so the credential view is chosen when either the username or
		// the password is non-null, non-empty and not the literal "undefined". For example,
		// username "undefined" with password "p1" still selects it.
		if(!("").equalsIgnoreCase(previewUsername) && previewUsername != null && !"undefined".equals(previewUsername) || !("").equalsIgnoreCase(previewPassword) && previewPassword != null && !"undefined".equals(previewPassword)){
			return "AdvancedPreviewWithUsernamePassword";
		}
		else{
			return "AdvancedPreview";
		}
	}
   
	/**
	 * Not request-mapped. Prepares the gap-analysis tree: loads the project list for the
	 * GAPANALYSISTREE tree name and echoes the selection parameters.
	 */
	public String getEnvGapAnalysis() {
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String id = request.getParameter("id");
		String mapcriteria = request.getParameter("mapcriteria");
		String isCheckBoxEnable = request.getParameter("isCheckBoxEnable");
		// An empty or absent isCheckBoxEnable becomes "exportAll", which the view receives as
		// treeType.
		if(isCheckBoxEnable==null||isCheckBoxEnable.length()==0){
			isCheckBoxEnable ="exportAll";
		}
		UserDetails thisUser = (UserDetails) session.getAttribute("userDetails");
		ApplicationSettingsVO appSettingsVo = thisUser.getAppSettingsVo();
		MappingHelper mappingHelper = new MappingHelper(thisUser);
		// The user's application settings and the tree name are passed, with null as the third
		// argument. The raw list type is kept as returned.
		List projectVoList = mappingHelper.fetchProjectDetails(appSettingsVo, "GAPANALYSISTREE",null);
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
	
	
	/**
	 * Renders the codeset mapping grid. The map id is resolved only when a map name is given.
	 */
	@GetMapping("/getCodesetMapGrid.erwin")
	public String getCodesetMapGrid() {
		String codeMapCategoryId = request.getParameter("codeMapCategoryId");
		String codeMapName = request.getParameter("codeMapName");
		String codeMapVersion = request.getParameter("codeMapVersion");
		String viewMapsFlag = request.getParameter("viewMapsFlag");
		
		String mapId = null;
		
		// isNotEmpty is false for both null and "", so without a name mapid stays null. Category
		// and version are used only together with the name.
		if (StringUtils.isNotEmpty(codeMapName)) {
			CategoryUserHelper caseHelper = new CategoryUserHelper();
			mapId = caseHelper.getCodeMapId(codeMapCategoryId,codeMapName,codeMapVersion);
		}
		
		request.setAttribute("mapid", mapId);
		request.setAttribute("viewMapsFlag", viewMapsFlag);
		
		return "/CodesetMappingGrid1";
	}

	/**
	 * Answers through responsePage with the highest published id/version text for the category and
	 * name, in whatever form getMaxPublishedCodeMapIdVersion returns it.
	 */
	@PostMapping("/metadataservlet/getMaxPublishedCodeMapIdVersionByNameId.erwin")
	public String getMaxPublishedCodeMapIdVersionByNameId() {
		String codeMapCategoryId = request.getParameter("codeMapCategoryId");
		String codeMapName = request.getParameter("codeMapName");
		
		CategoryUserHelper categoryUserHelper = new CategoryUserHelper();
		String mapIdversion = categoryUserHelper.getMaxPublishedCodeMapIdVersion(codeMapCategoryId, codeMapName);
		
		request.setAttribute("responseText", mapIdversion);
		
		return "../responsePage";
	}
	
	/**
	 * Not request-mapped. Copies six parameters, absent ones as null, onto same-named attributes
	 * for the advanced-properties view.
	 */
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
	
	
	/**
	 * This mapping and the next one both return exactly what getCommonAdvancedProperties returns.
	 */
	@GetMapping("/metadataservlet/getSysAdvancedPropertiesGrid.erwin")
	public String getSysAdvancedPropertiesGrid() {
		
		return getCommonAdvancedProperties(); 
	}
	
	@GetMapping("metadataservlet/getAdvancedPropertiesGrid.erwin")
	public String getAdvancedPropertiesGrid() {
		
		return getCommonAdvancedProperties(); 
	}

	/**
	 * This method displays the advanced properties based to object like(system,
	 * environment,table,synonym).
	 */
	public String getCommonAdvancedProperties() {
		// userDetails must be present, because its id feeds the configuration-filtered table
		// lookup in the environment branch.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String sysId = request.getParameter("sysId"); //$NON-NLS-1$
		String sysName = request.getParameter("sysName"); //$NON-NLS-1$
		String sysEnvName = request.getParameter("sysEnvName"); //$NON-NLS-1$
		String tableName = request.getParameter("tableName"); //$NON-NLS-1$
		String itemImageNode = request.getParameter("itemImageNode"); //$NON-NLS-1$
		String userData = request.getParameter("userData"); //$NON-NLS-1$
		String configTree = request.getParameter("configTree"); //$NON-NLS-1$
		String sysEnvId = request.getParameter("sysEnvId"); //$NON-NLS-1$
		SystemDetailsVO systemDetailsVo;
		// tablesVo and vo are replaced in the branches that use them. Their initial empty
		// instances remain only when no branch assigns them.
		TablesVo tablesVo = new TablesVo();
		SystemEnvironmentHelper systemEnvironmentHandleObj = new SystemEnvironmentHelper();
		SystemDetailsVO vo = new SystemDetailsVO();
		List tablesList = new ArrayList();
		List envList = new ArrayList();
		ListIterator systemEnvironmentsListIt;
		SystemEnvironmentVO systemEnvironmentVo;
		String dataBaseType;
		// The systems matching sysId; only the SYSTEM branch walks them.
		List allSysEnvsList = SystemHelper.getSystemsByName(sysId);
		SystemEnvironmentVO allSysEnvironmentVO;
		List allSysEnvironments;
		ListIterator allSysEnvsListIt;
		ListIterator tablesListIt;
		ProjectSystemsVo projectSystemsVo;

		// The environment list is loaded for every request. A null result aborts with
		// RuntimeException before any branch runs, even when only a table report is requested.
		if ((allSysEnvironments = systemEnvironmentHandleObj.getSystemTableEnvironments(sysId)) == null) {
			throw new RuntimeException("Invalid allSysEnvsList");
		}

		// Set Report of System into the request attribute
		if ("SYSTEM".equalsIgnoreCase(userData)) {
			// Every environment of sysId is added under each system in the list, and each one is
			// re-read through getEnvi to get its full value object.
			for (allSysEnvsListIt = allSysEnvsList.listIterator(); allSysEnvsListIt.hasNext();) {
				systemDetailsVo = (SystemDetailsVO) allSysEnvsListIt.next();
				systemEnvironmentsListIt = allSysEnvironments.listIterator();
				while (systemEnvironmentsListIt.hasNext()) {
					EnvironmentsVo environmentsVo = (EnvironmentsVo) systemEnvironmentsListIt.next();
					String envName = environmentsVo.getEnvironmentName();
					systemEnvironmentVo = systemEnvironmentHandleObj.getEnvi(sysId, envName);

					// The stored type is folded to a short lower-case token that later becomes the
					// folder of each table's icon. "JSON" gives "json" and "DSV" gives "dsv"; any
					// unlisted type, relational ones included, gives "database". Comparisons
					// ignore case, and a null type also ends in "database".
					dataBaseType = systemEnvironmentVo.getDataBaseType();
					
					if ("XSD".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "xsd";
					} else if ("CWM_XMI_v1.1".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "cwm";

					} else if ("ERWin".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "erwin";
					} else if ("MDB".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "access";
					} else if ("JSON".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "json";
					} else if ("DSV".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "dsv";
					} else if ("CSV".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "excel";
					} else if ("XMI".equalsIgnoreCase(dataBaseType)) {
						dataBaseType = "xmi";
					} else {
						dataBaseType = "database";								
					}

					systemEnvironmentVo.setDataBaseType(dataBaseType);
					List allTablesList;
					// This loop does its work in the update clause. The body assigns
					// projectSystemsVo, then the update adds getTableObject for it, so each listed
					// table is added exactly once and an empty list adds none. projectSystemsVo is
					// definitely assigned before the update runs, which is why it compiles without
					// an initializer.
					for (tablesListIt = (allTablesList = systemEnvironmentHandleObj.getTableswithEnvironments(systemEnvironmentVo
							.getSysEnvironmentName(), sysId)).listIterator(); tablesListIt.hasNext(); tablesList
									.add(getTableObject(sysId, systemEnvironmentVo.getSysEnvironmentName(), projectSystemsVo
											.getTabName(), dataBaseType)))
						projectSystemsVo = (ProjectSystemsVo) tablesListIt.next();

					// The environment keeps the current list object. tablesList is then replaced,
					// so the next environment starts with an empty list instead of sharing this
					// one.
					allSysEnvironmentVO = systemEnvironmentVo;
					allSysEnvironmentVO.setTablesList(tablesList);
					envList.add(allSysEnvironmentVO);
					tablesList = new ArrayList();
				}
				// After the loop, vo is the final system from allSysEnvsList, with envList
				// attached.
				vo = systemDetailsVo;
				vo.setEnvList(envList);
			}
			request.setAttribute("systemsReport", vo);
		}

		// Set Report of Environment into the request attribute
		if ("ENVIRONMENT".equalsIgnoreCase(userData)) {
			systemEnvironmentVo = systemEnvironmentHandleObj.getEnvi(sysId, sysEnvName);
			// Same folding as in the system branch, with the CSV and JSON tests in the other
			// order; the results are identical.
			dataBaseType = systemEnvironmentVo.getDataBaseType();
			
			if ("XSD".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "xsd";
			} else if ("CWM_XMI_v1.1".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "cwm";

			} else if ("ERWin".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "erwin";
			} else if ("MDB".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "access";
			} else if ("CSV".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "excel";
			} else if ("JSON".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "json";
			} else if ("DSV".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "dsv";
			} else if ("XMI".equalsIgnoreCase(dataBaseType)) {
				dataBaseType = "xmi";
			} else {
				dataBaseType = "database";			
			}

			systemEnvironmentVo.setDataBaseType(dataBaseType);

			List allTablesList;
			// Load the environment's tables, filtered by configuration when requested
			if ("y".equalsIgnoreCase(configTree)) {
				allTablesList = systemEnvironmentHandleObj.getTableswithEnvironmentsByConfiguration(systemEnvironmentVo
						.getSysEnvironmentName(), sysId, userId);
			} else {
				allTablesList = systemEnvironmentHandleObj.getTableswithEnvironments(systemEnvironmentVo.getSysEnvironmentName(), sysId);
			}
			// Sets the tables list to systemEnvironmentVo
			for (allSysEnvsListIt = allTablesList.listIterator(); allSysEnvsListIt.hasNext(); tablesList
					.add(getTableObject(sysId, systemEnvironmentVo.getSysEnvironmentName(), projectSystemsVo.getTabName(),
							itemImageNode))) {
				// Here the icon folders come from the request's itemImageNode rather than from the
				// folded type. The allSysEnvsListIt variable is reused to walk the tables.
				projectSystemsVo = (ProjectSystemsVo) allSysEnvsListIt.next();
			}
			systemEnvironmentVo.setTablesList(tablesList);

			// Set Version Label
			ApplicationSettingsVO appSettingsVo = ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo();
			// At most one label source applies, checked in order: "(version)" from getVersion,
			// then "(label)" from getVersionLabel. For example, version 3 gives "(3)". With none
			// of the three settings on, the text stays empty.
			String versionText = "";

			if (appSettingsVo.isSmVersionLabel()) {
				versionText = "(" + systemEnvironmentVo.getVersion() + ")";
			} else if (appSettingsVo.isUserBasedEnvVersionLabel()) {
				versionText = "(" + systemEnvironmentVo.getVersionLabel() + ")";
			} else if (appSettingsVo.isNoEnvVersionLabel()) {
				versionText = "";
			}
			request.setAttribute("version", versionText);
			request.setAttribute("environmentReport", systemEnvironmentVo);
		}

		// Set the Particular Field to get the detail report of it
		if ("SYNONYM".equalsIgnoreCase(userData) || "TABLE".equalsIgnoreCase(userData)
				|| "VIEW".equalsIgnoreCase(userData) || "COMPONENT".equalsIgnoreCase(userData)) {
			// All four object kinds share one report. getTableObject throws RuntimeException when
			// the table or any of its columns cannot be read.
			tablesVo = getTableObject(sysId, sysEnvName, tableName, itemImageNode);
			request.setAttribute("tableReport", tablesVo);
		}

		// These echoes are set whatever userData is, so an unmatched userData yields a page with
		// only these attributes.
		request.setAttribute("sysId", sysId);
		request.setAttribute("sysName", sysName);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("tableName", tableName);
		request.setAttribute("itemImageNode", itemImageNode);
		request.setAttribute("userData", userData);
		request.setAttribute("sysEnvId", sysEnvId);
		return "../advancedPropertiesGrid";
	}

	/**
	 * This method sends the metadata Excel template to the user.
	 */
	@SneakyThrows
	public String downloadMDTemplate() {
		// Not request-mapped. Unlike downloadTemplate, a failed template build is logged and
		// replaced with an empty workbook instead of ending the download.
		PrintWriter printWriter = null;
		OutputStreamWriter outputStreamWriter = null;
		SystemHelper systemHandleObj = new SystemHelper();

		try {
			Workbook workbook;
			// The writer wraps the servlet stream only so that finally can close it after the
			// workbook is sent.
			ServletOutputStream out = response.getOutputStream();
			outputStreamWriter = new OutputStreamWriter(out, "UTF8");
			printWriter = new PrintWriter(outputStreamWriter);

			try {
				// Template for data dictionary
				workbook = systemHandleObj.exportDataDictionary();
			} catch (Exception e) {
				logger.error("Exception at downloadMDTemplate Method - " + e.getMessage());
				// An XSSFWorkbook with no sheets is what gets sent when exportDataDictionary
				// fails.
				workbook = new XSSFWorkbook();
				// If the template could not be built, inform the client and send an empty workbook
				LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.fileuploadnotsuccess");
				forwardToSuccessPage(request, response);
			}
			// Write the workbook to the user as an Excel file
			sendWorkbookToUser(workbook, response, "MetaData_Template");

		} catch (Exception e) {
			// Failures outside the template build, such as opening the stream, are logged,
			// followed by the same forward, and end the handler with null.
			logger.error("Exception at downloadMDTemplate Method - " + e.getMessage());
			LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfail");
			forwardToSuccessPage(request, response);
			return null;
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}

			if (outputStreamWriter != null) {
				outputStreamWriter.close();
			}

		}
		return null;
	}

	/**
	 * Send workbook to user.
	 *
	 * @param workbook            the workbook
	 * @param httpServletResponse the response
	 * @param fileName            the file name
	 */
	private static void sendWorkbookToUser(Workbook workbook, HttpServletResponse httpServletResponse, String fileName) {
		// The temp name is the application temp path plus the current millisecond count plus
		// ".xlsx"; for example, a count of 12345 gives ".../12345.xlsx". normalize resolves "."
		// and ".." segments.
		String tempFileName = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH+ System.currentTimeMillis() + ".xlsx");

		// The workbook is fully written before the same file is reopened for reading, inside the
		// same try block.
		try (OutputStream fileOutputStream = Files.newOutputStream(Paths.get(tempFileName))) {
			workbook.write(fileOutputStream);

			try (InputStream inputStream = Files.newInputStream(Paths.get(tempFileName))) {
				// The copy uses 1024-byte chunks. Each write sends only the bytes just read, so a
				// final partial chunk of, say, 300 bytes is not padded.
				byte[] bytesIn = new byte[1024];

				try (DataInputStream dataInputStream = new DataInputStream(inputStream)) {
					// The file-name header goes out before the first byte. fileName carries no
					// extension; setFileNameToResponse adds "xlsx".
					TextUtil.setFileNameToResponse(httpServletResponse, fileName, "xlsx");

					int read;
					while ((read = dataInputStream.read(bytesIn)) != -1) {
						httpServletResponse.getOutputStream().write(bytesIn, 0, read);
					}
				}
			}
		} catch (FileNotFoundException e) {
			logger.error("Exception at sendExcelToUser Method - " + e.getMessage());
			return;
		} catch (IOException e) {
			logger.error("Exception at sendExcelToUser Method - " + e.getMessage());
			return;
		}

		// A failed delete is logged only at debug level and does not affect the response.
		if (!new File(tempFileName).delete()) {
			logger.debug("Failed to delete file");
		}
	}

	/**
	 * This displays the metadata system upload screen.
	 */
	@GetMapping("/uploadSysMD.erwin")
	public String uploadSysMD(@RequestParam(name = "operation") String operation, @RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "sysName") String sysName, @RequestParam(name = "sysEnvName") String sysEnvName,
			@RequestParam(name = "dbType") String dbType, @RequestParam(name = "fromMetadata") String fromMetadata,
			@RequestParam(name = "sysEnvId") String sysEnvId, @RequestParam(name = "viewType") String viewType) {
		
		// All eight parameters are required, so Spring rejects a request that lacks any of them
		// with a 400 before this method runs. They are copied unchanged for the upload page.
		request.setAttribute("operation", operation);
		request.setAttribute("systemId", systemId);
		request.setAttribute("sysName", sysName);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("dbType", dbType);
		request.setAttribute("fromMetadata", fromMetadata);
		request.setAttribute("sysEnvId", sysEnvId);
		request.setAttribute("viewType", viewType);
		
		return "UploadMetaData";
	}

	/**
	 * Forward to success page.
	 *
	 * @param httpServletRequest  the request
	 * @param httpServletResponse the response
	 */
	private static void forwardToSuccessPage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		// getSession(false) returns the existing session without creating one, or null when there
		// is none; that value goes to the language lookup.
		try {
			
			httpServletRequest.setAttribute("List", LanguageUtil.getLangProperty(httpServletRequest.getSession(false),
					"com.ads.mm.stb.alert.docsuccessattach"));
			// The success page is reached with option=exp. ServletException and IOException from
			// the forward are logged and swallowed.
			RequestDispatcher requestDispatcher = httpServletRequest.getRequestDispatcher("Successpage.jsp?option=exp");
			requestDispatcher.forward(httpServletRequest, httpServletResponse);

		} catch (ServletException e) {
			logger.error("Exception at sendResponse Method - " + e.getMessage());
		} catch (IOException e) {
			logger.error("Exception at sendResponse Method - " + e.getMessage());
		}
	}

    /**
     * Loads one system's technical or business properties. Without isFromLineage it returns a page
     * view fed by an ordered map; with it, the same data goes out as JSON through responsePage. An
     * unknown system gives the error page. A propType other than technical or business returns
     * responsePage with only id set.
     */
    @RequestMapping(value = "/metadataservlet/loadSystemProperties.erwin", method = {RequestMethod.GET, RequestMethod.POST})
    public String loadSystemProperties(@RequestParam(name = "sysId") String systemId,
                                       @RequestParam(name = "tabId", required = false) String id,
                                       @RequestParam(name = "sysName", required = false) String name,
                                       @RequestParam(name = "propType", required = false) String propType,
                                       @RequestParam(name = "isFromLineage", required = false) String isFromLineage) {
        SystemEnvironmentHelper cmh = new SystemEnvironmentHelper();
        SystemDetailsVO cmbVO = cmh.getSystems(systemId, name);
        // LinkedHashMap keeps insertion order, so the page lists fields in the order they are put.
        // The keys are localized labels, so two labels with the same text would leave only the
        // later value.
        Map<String, Object> systemHm = new LinkedHashMap<>(30);
        Map<String, Object> systemBusHm = new LinkedHashMap<>(8);

        if (cmbVO != null) {
            request.setAttribute("id", id);
            if ("technical".equalsIgnoreCase(propType)) {

                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysid"), cmbVO.getSystemId());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"), cmbVO.getSystemName());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt"), cmbVO.getServerPlatForm());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver"), cmbVO.getServerOSVersion());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabspcinst"), cmbVO.getSpecialInstructions());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbplt"), cmbVO.getDBMSPlatform());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbver"), cmbVO.getDBMSVersion());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfilemgt"), cmbVO.getFileMgtSysType());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc"), cmbVO.getFileLocation());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesbplt"), cmbVO.getEsbPlatFormType());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesgmgrname"), cmbVO.getEsbQManager());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabrelease"), cmbVO.getRelease());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabtotnotab"), cmbVO.getTotalNumTables());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabtotdbsize"), cmbVO.getTotalDBSize());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdef"), cmbVO.getEndOfDayDefinition());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdailybatchextwin"), cmbVO.getDailyBatchExtractWin());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabangnouser"), cmbVO.getAvgNumUsers());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabavgconcueuser"), cmbVO.getAvgNumOfConcurrentUsers());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabownname"), cmbVO.getOwnerFullName());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabowntelno"), cmbVO.getOwnerTelNumber());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabownemail"), cmbVO.getOwnerEmailAdd());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"), cmbVO.getModifiedBy());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"), cmbVO.getModifiedDatetime());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"), cmbVO.getCreatedBy());
                systemHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"), cmbVO.getCreatedDatetime());


                // Set before the lineage test, so both output paths carry the map.
                request.setAttribute("systemHm", systemHm);
                // Any value, even an empty string, selects the JSON output; only an absent
                // parameter gives the page.
                if (isFromLineage != null) {
                    // The fields are split across two columns by alternating puts: six go in
                    // systemTechPropsArray1, five in systemTechPropsArray2, and four in the audit
                    // array. The move-type field appears only here, not in the map above.
                    JSONObject responseObj = new JSONObject();
                    JSONArray systemTechPropsArray1 = new JSONArray();
                    JSONArray systemTechPropsArray2 = new JSONArray();
                    JSONArray auditDetailsArry = new JSONArray();
                    JSONObject systemTechPropsArray1Obj = new JSONObject();
                    systemTechPropsArray1Obj.put("type", "Text-Box");
                    systemTechPropsArray1Obj.put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"));
                    systemTechPropsArray1Obj.put("value", cmbVO.getSystemName());
                    systemTechPropsArray1Obj.put("name", "systemName");
                    systemTechPropsArray1Obj.put("readonly", true);
                    systemTechPropsArray1.put(systemTechPropsArray1Obj);
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabrelease")).put("value", cmbVO.getRelease()).put("name", "release").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt")).put("value", cmbVO.getServerPlatForm()).put("name", "serverPlatform").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver")).put("value", cmbVO.getServerOSVersion()).put("name", "serverOsPlatform").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbplt")).put("value", cmbVO.getDBMSPlatform()).put("name", "DBMSPlatform").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbver")).put("value", cmbVO.getDBMSVersion()).put("name", "DBMSVersion").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfilemgt")).put("value", cmbVO.getFileMgtSysType()).put("name", "fileMgtSysType").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc")).put("value", cmbVO.getFileLocation()).put("name", "fileLocation").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesbplt")).put("value", cmbVO.getEsbPlatFormType()).put("name", "esbPlatFormType").put("readonly", true));
                    systemTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesgmgrname")).put("value", cmbVO.getEsbQManager()).put("name", "esbQManager").put("readonly", true));
                    systemTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.primovetype")).put("value", cmbVO.getSrcToTargetMoveType()).put("name", "srcToTargetMoveType").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby")).put("value", cmbVO.getCreatedBy()).put("name", "createdBy").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime")).put("value", cmbVO.getCreatedDatetime()).put("name", "createdTime").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby")).put("value", cmbVO.getModifiedBy()).put("name", "modifiedBy").put("readonly", true));

                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime")).put("value", cmbVO.getModifiedDatetime()).put("name", "modifiedTime").put("readonly", true));
                    responseObj.put("systemTechPropsArray1", systemTechPropsArray1);
                    responseObj.put("systemTechPropsArray2", systemTechPropsArray2);
                    responseObj.put("auditDetailsArray", auditDetailsArry);

                    // responsePage writes responseText, so this JSON string becomes the body.
                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";

                }
                return "../loadSystemTechProperties";

            } else if ("business".equalsIgnoreCase(propType)) {
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysdesc"), cmbVO.getSystemDescr());
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabbusdesc"), cmbVO.getBusinessPurpose());
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.datastewardname"), cmbVO.getDataStewardName());
                // Only "Y", in any case, becomes "1"; null or any other value becomes "0".
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), "Y".equalsIgnoreCase(cmbVO.getSdiFlag()) ? "1" : "0");
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), cmbVO.getSdiClassificationName());
                SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater();
                // The system id is parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException. The constant tells the SDI builder the id belongs to a
                // system, and false is its third flag.
                JSONObject sdiObject = sdiUpdater.buildSdiOptions(Integer.valueOf(cmbVO.getSystemId()), Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID), false);
                // A null options object gives an empty description instead of an exception.
                String sdiDesc = sdiObject != null ? sdiObject.getString("description") : "";
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"), sdiDesc);
                request.setAttribute("systemBusHm", systemBusHm);
                if (isFromLineage != null) {
                    JSONObject responseObj = new JSONObject();
                    JSONArray businessArray1 = new JSONArray();
                    JSONArray businessArray2 = new JSONArray();
                    JSONArray userDefineArray = new JSONArray();
                    // The classification appears as a chip list whose options and selected values
                    // come straight from the SDI object.
                    businessArray1.put(new JSONObject().put("type", "chip-list").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass")).put("options", sdiObject.get("options")).put("value", sdiObject.get("value")).put("name", "sdiclassname").put("readonly", true));
                    businessArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabbusdesc")).put("value", cmbVO.getBusinessPurpose()).put("name", "businessPurpose").put("readonly", true));
                    businessArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc")).put("value", sdiDesc).put("name", "sdiDesc").put("readonly", true));
                    responseObj.put("businessPropsArray1", businessArray1);
                    responseObj.put("businessPropsArray2", businessArray2);
                    // No user-defined fields are added for systems, so this array is always sent
                    // empty.
                    responseObj.put("userDefinedFieldsArray", userDefineArray);
                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";

                }
                return "../loadSystemBusProperties";
            } else {
                return "../responsePage";
            }

        } else {
            // Uses the same message key as getSystems, with the raw systemId appended.
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet") + systemId);
            return "../Errorpage";
        }
    }

    /**
     * Environment counterpart of loadSystemProperties, with the same output choices. The
     * environment is found by system id and environment name.
     */
    @RequestMapping(value = "/metadataservlet/loadSystemEnvProperties.erwin", method = {RequestMethod.GET, RequestMethod.POST})
    public String loadSystemEnvProperties(@RequestParam(name = "sysId") String systemId,
                                          @RequestParam(name = "tabId", required = false) String id,
                                          @RequestParam(name = "envName") String envName,
                                          @RequestParam(name = "propType", required = false) String propType,
                                          @RequestParam(name = "isFromLineage", required = false) String isFromLineage) {
        SystemEnvironmentHelper seh = new SystemEnvironmentHelper();
        SystemEnvironmentVO cmbVo = seh.getEnvi(systemId, envName);
        Map<String, Object> envTechProps = new LinkedHashMap<>();
        Map<String, Object> envBusProps = new LinkedHashMap<>();
        if (cmbVo != null) {
            request.setAttribute("id", id);
            // Sixteen technical entries, ending with the audit fields.
            if ("technical".equalsIgnoreCase(propType)) {
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbenvname"), cmbVo.getSysEnvironmentName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvtype"), cmbVo.getSysEnvironmentType());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"), cmbVo.getSystemName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt"), cmbVo.getServerPlatForm());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver"), cmbVo.getServerOSVersion());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabins"), cmbVo.getSpecialApprovalContvyInstructions());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabipaddr"), cmbVo.getIpAddress());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabport"), cmbVo.getPort());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbname"), cmbVo.getDBMSName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbschema"), cmbVo.getDBMSInstanceSchema());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvnote"), cmbVo.getEnvironmentNotes());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc"), cmbVo.getFileLocation());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"), cmbVo.getLastModifiedBy());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"), cmbVo.getLastModifiedDateTime());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"), cmbVo.getCreatedBy());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"), cmbVo.getCreatedDateTime());
                request.setAttribute("envTechProps", envTechProps);
                if (isFromLineage != null) {
                    JSONObject responseObj = new JSONObject();
                    JSONArray systemEnvTechPropsArray1 = new JSONArray();
                    JSONArray systemEnvTechPropsArray2 = new JSONArray();
                    JSONArray auditDetailsArry = new JSONArray();
                    // In the JSON form, array1 holds the environment name, type and notes, and
                    // array2 holds the system name, server platform and special instructions.
                    // Notes and instructions use the "rich-editor" type; the rest use "Text-Box".
                    systemEnvTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbenvname")).put("value", cmbVo.getSysEnvironmentName()).put("name", "systemEnvName").put("readonly", true));
                    systemEnvTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname")).put("value", cmbVo.getSystemName()).put("name", "systemName").put("readonly", true));
                    systemEnvTechPropsArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvtype")).put("value", cmbVo.getSysEnvironmentType()).put("name", "serverPlatform").put("readonly", true));
                    systemEnvTechPropsArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt")).put("value", cmbVo.getServerPlatForm()).put("name", "serverPlatform").put("readonly", true));
                    systemEnvTechPropsArray1.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvnote")).put("value", cmbVo.getEnvironmentNotes()).put("name", "environmentNotes").put("readonly", true));
                    systemEnvTechPropsArray2.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabins")).put("value", cmbVo.getSpecialApprovalContvyInstructions()).put("name", "specialInstructions").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby")).put("value", cmbVo.getCreatedBy()).put("name", "createdBy").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime")).put("value", cmbVo.getCreatedDateTime()).put("name", "createdTime").put("readonly", true));
                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby")).put("value", cmbVo.getLastModifiedBy()).put("name", "modifiedBy").put("readonly", true));

                    auditDetailsArry.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime")).put("value", cmbVo.getLastModifiedDateTime()).put("name", "modifiedTime").put("readonly", true));
                    responseObj.put("systemEnvTechPropsArray1", systemEnvTechPropsArray1);
                    responseObj.put("systemEnvTechPropsArray2", systemEnvTechPropsArray2);
                    responseObj.put("auditDetailsArray", auditDetailsArry);

                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";

                }
                return "../loadEnvTechProperties";

            } else if ("business".equalsIgnoreCase(propType)) {
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabintenuse"), cmbVo.getEnvIntendedUseDescr());
                // The value object exposes the SDI flag as a boolean here, so it maps straight to
                // "1" or "0".
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), cmbVo.isSdiFlag() ? "1" : "0");
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), cmbVo.getSdiClassificationName());
                SensitiveDataIndicatorUpdater sdiUpdater = new SensitiveDataIndicatorUpdater();
                // The SDI options are keyed by the environment's sce id, parsed with
                // Integer.valueOf.
                JSONObject sdiObject = sdiUpdater.buildSdiOptions(Integer.valueOf(cmbVo.getSceid()), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID), false);
                String sdiDesc = sdiObject != null ? sdiObject.getString("description") : "";
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"), sdiDesc);
                request.setAttribute("envBusProps", envBusProps);
                if (isFromLineage != null) {
                    JSONObject responseObj = new JSONObject();
                    JSONArray businessArray1 = new JSONArray();
                    JSONArray businessArray2 = new JSONArray();
                    JSONArray userDefineArray = new JSONArray();
                    businessArray1.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabintenuse")).put("value", cmbVo.getEnvIntendedUseDescr()).put("name", "intendedUseDescr").put("readonly", true));
                    businessArray1.put(new JSONObject().put("type", "chip-list").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass")).put("options", sdiObject.get("options")).put("value", sdiObject.get("value")).put("name", "sdiclassname").put("readonly", true));
                    businessArray2.put(new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc")).put("value", sdiDesc).put("name", "sdiDesc").put("readonly", true));
                    responseObj.put("businessPropsArray1", businessArray1);
                    responseObj.put("businessPropsArray2", businessArray2);
                    responseObj.put("userDefinedFieldsArray", userDefineArray);
                    request.setAttribute("responseText", responseObj.toString());
                    return "../responsePage";
                }
                return "../loadEnvBusProperties";
            } else {
                return "../responsePage";
            }
        } else {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet") + systemId);
            return "../Errorpage";
        }
    }

    /**
     * Shows one column's properties from a JSON snapshot the client sends in techPro, not from a
     * fresh lookup; the data store is touched only for SDI classification options. Each field is
     * cleaned of the "-1000" empty marker. The technical or business branch then fills a map for a
     * page or, when ForMetataDataCombo is present, emits JSON through responsePage.
     */
    @RequestMapping(value = "/metadataservlet/loadColumnProperties.erwin", method = { RequestMethod.GET, RequestMethod.POST })
    public String loadColumnProperties() {
        String columnId = request.getParameter("columnId");
        String techPro = request.getParameter("techPro");
        String dbTypeName = request.getParameter("dbTypeName");
        String xsdXPval = request.getParameter("xsdXPval");
        // Only a present XPath value is sanitized; null stays null and is stored as null.
        if (xsdXPval != null) {
            xsdXPval = InputSanitizer.sanitize(xsdXPval);
        }
        request.getParameter("type");
        String forMetadataCombo = request.getParameter("ForMetataDataCombo");
        String propType = request.getParameter("propType");
        String tabName = "";
        String sdiText;
        // The settings object decides which user-defined fields the business JSON includes.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ApplicationSettingsVO appSettingsVo =  userDetails.getAppSettingsVo();
        // Without a columnId, every backslash is doubled before parsing so it survives as a
        // literal: the text a\b becomes a\\b in the JSON source and parses back to a\b. With a
        // columnId, the text is parsed as it arrives.
        if (columnId != null) {
			techPro = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(techPro));
        } else {
			techPro = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(techPro)).replace("\\", "\\\\");
        }
        // jsonObject.get throws JSONException for a missing key. techPro must therefore carry
        // every key read below, except SCE_ID, SDI_CLASSIFICATION_ID and SDI_CLASSIFICATION, which
        // are guarded by has or isNull.
        JSONObject jsonObject = new JSONObject(techPro);
        tabName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("TAB_NAME").toString());
        // "-1000" marks an empty field and becomes "" before display, so a table name of "-1000"
        // shows as blank.
        if ("-1000".equalsIgnoreCase(tabName)) {
            tabName = "";
        }
        String attName = "";
        attName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("ATT_NAME").toString());
        if ("-1000".equalsIgnoreCase(attName)) {
            attName = "";
        }
        String dataType = "";
        dataType = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("DATA_TYPE").toString());
        if ("-1000".equalsIgnoreCase(dataType)) {
            dataType = "";
        }
        String colDataDomain = "";
        colDataDomain = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_DATA_DOMAIN").toString());
        // Fields like this one also clear the text "null", which is what toString gives for a JSON
        // null. The table, column, type, length, precision, system and environment names keep a
        // literal "null".
        if ("-1000".equalsIgnoreCase(colDataDomain) || "null".equalsIgnoreCase(colDataDomain)) {
            colDataDomain = "";
        }
        String length = "";
        length = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("LENGTH").toString());
        if ("-1000".equalsIgnoreCase(length)) {
            length = "";
        }
        String precision = "";
        precision = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PRESCISION").toString());
        if ("-1000".equalsIgnoreCase(precision)) {
            precision = "";
        }
        String dbDefaultValue = "";
        dbDefaultValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("DB_DEFAULT_VALUE").toString());
        if ("-1000".equalsIgnoreCase(dbDefaultValue) || "null".equalsIgnoreCase(dbDefaultValue)) {
            dbDefaultValue = "";
        }
        String ETLDefaultValue = "";
        ETLDefaultValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("ETL_DEFAULT_VALUE").toString());
        if ("-1000".equalsIgnoreCase(ETLDefaultValue) || "null".equalsIgnoreCase(ETLDefaultValue)) {
            ETLDefaultValue = "";
        }
        String identityFlag = "";
        identityFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("IDENTITY_FLAG").toString());
        // Flags treat "-1000" and "N" alike, turning both into "0". Other values, such as "Y", are
        // kept as sent.
        if ("-1000".equalsIgnoreCase(identityFlag)) {
            identityFlag = "0";
        }
        if ("N".equalsIgnoreCase(identityFlag)) {
            identityFlag = "0";
        }
        String sysName = "";
        sysName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SYSTEM_NAME").toString());
        if ("-1000".equalsIgnoreCase(sysName)) {
            sysName = "";
        }
        String envName = "";
        envName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("ENV_NAME").toString());
        if ("-1000".equalsIgnoreCase(envName)) {
            envName = "";
        }
        String colDef = "";
        colDef = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_DEF").toString());
        if ("-1000".equalsIgnoreCase(colDef) || "null".equalsIgnoreCase(colDef)) {
            colDef = "";
        }
        String colComments = "";
        colComments = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_COMMENTS").toString());
        if ("-1000".equalsIgnoreCase(colComments) || "null".equalsIgnoreCase(colComments)) {
            colComments = "";
        }
        // The audit fields are taken as sent, without the "-1000" or "null" clean-up.
        String createdTime = "";
        createdTime = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("CREATED_TIME").toString());

        String modifiedBy = "";
        modifiedBy = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MODIFIED_BY").toString());

        String modifiedTime = "";
        modifiedTime = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MODIFIED_TIME").toString());

        String createdBy = "";
        createdBy = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("CREATEDBY").toString());

        String nullableFlag = "";
        nullableFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_NULLABLE_FLAG").toString());
        if ("-1000".equalsIgnoreCase(nullableFlag)) {
            nullableFlag = "0";
        }
        if ("N".equalsIgnoreCase(nullableFlag)) {
            nullableFlag = "0";
        }
        String minValue = "";
        minValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MIN_VALUE").toString());
        if ("-1000".equalsIgnoreCase(minValue) || "null".equalsIgnoreCase(minValue)) {
            minValue = "";
        }
        String maxValue = "";
        maxValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MAX_VALUE").toString());
        if ("-1000".equalsIgnoreCase(maxValue) || "null".equalsIgnoreCase(maxValue)) {
            maxValue = "";
        }
        String percentNullValue = "";
        percentNullValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PERCENT_NULL_VALUE").toString());
        if ("-1000".equalsIgnoreCase(percentNullValue) || "null".equalsIgnoreCase(percentNullValue)) {
            percentNullValue = "";
        }
        String colScale = "";
        colScale = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_SCALE").toString());
        if ("-1000".equalsIgnoreCase(colScale) || "null".equalsIgnoreCase(colScale)) {
            colScale = "";
        }
        String primaryKeyFlag = "";
        primaryKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PRIMARY_KEY_FLAG").toString());
        if ("-1000".equalsIgnoreCase(primaryKeyFlag)) {
            primaryKeyFlag = "0";
        }
        if ("N".equalsIgnoreCase(primaryKeyFlag)) {
            primaryKeyFlag = "0";
        }
        String naturalKeyFlag = "";
        naturalKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("NATURAL_KEY_FLAG").toString());
        if ("-1000".equalsIgnoreCase(naturalKeyFlag)) {
            naturalKeyFlag = "0";
        }
        if ("N".equalsIgnoreCase(naturalKeyFlag)) {
            naturalKeyFlag = "0";
        }
        String foreignKeyFlag = "";
        foreignKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FOREIGN_KEYF_LAG").toString());
        if ("-1000".equalsIgnoreCase(foreignKeyFlag)) {
            foreignKeyFlag = "0";
        }
        if ("N".equalsIgnoreCase(foreignKeyFlag)) {
            foreignKeyFlag = "0";
        }
        String fkTableName = "";
        fkTableName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FK_TABLE_NAME").toString());
        if ("-1000".equalsIgnoreCase(fkTableName) || "null".equalsIgnoreCase(fkTableName)) {
            fkTableName = "";
        }
        String fkcolName = "";
        fkcolName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FK_COLUMN_NAME").toString());
        if ("-1000".equalsIgnoreCase(fkcolName) || "null".equalsIgnoreCase(fkcolName)) {
            fkcolName = "";
        }
        String logicalName = "";
        logicalName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("LOGICAL_COLUMN_NAME").toString());
        if ("-1000".equalsIgnoreCase(logicalName) || "null".equalsIgnoreCase(logicalName)) {
            logicalName = "";
        }
        String physicalName = "";
        physicalName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PHYSICAL_COLUMN_NAME").toString());
        if ("-1000".equalsIgnoreCase(physicalName) || "null".equalsIgnoreCase(physicalName)) {
            physicalName = "";
        }
        String sdiFlag = "";
        // This flag is read from key DI_FLAG. "-1000" and "N" become "0", "Y" becomes "1", and
        // anything else is kept.
        sdiFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("DI_FLAG").toString());
        if ("-1000".equalsIgnoreCase(sdiFlag)) {
            sdiFlag = "0";
        } else if ("N".equalsIgnoreCase(sdiFlag)) {
            sdiFlag = "0";
        } else if ("Y".equalsIgnoreCase(sdiFlag)) {
            sdiFlag = "1";
        }

        sdiText = "";
        sdiText = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SDI_DECRIPTION").toString());
        if ("-1000".equalsIgnoreCase(sdiText) || "null".equalsIgnoreCase(sdiText)) {
            sdiText = "";
        }
        // Stays null when the key is absent or is a JSON null. It is passed to the business page
        // only as sdiClassId.
        String sdiClassificationId = null;
        if (!jsonObject.isNull("SDI_CLASSIFICATION_ID")) {
            sdiClassificationId = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SDI_CLASSIFICATION_ID").toString());
            if ("-1000".equalsIgnoreCase(sdiClassificationId) || "null".equalsIgnoreCase(sdiClassificationId)) {
            	sdiClassificationId = "";
            }
        }
        if (!jsonObject.isNull("SDI_CLASSIFICATION")) {
            sdiText = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SDI_CLASSIFICATION").toString());
            if ("-1000".equalsIgnoreCase(sdiText) || "null".equalsIgnoreCase(sdiText)) {
                sdiText = "";
            }
        }
        String udf1 = "";
        udf1 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF1").toString());
        if ("-1000".equalsIgnoreCase(udf1) || "null".equalsIgnoreCase(udf1)) {
            udf1 = "";
        }
        String udf2 = "";
        udf2 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF2").toString());
        if ("-1000".equalsIgnoreCase(udf2) || "null".equalsIgnoreCase(udf2)) {
            udf2 = "";
        }
        String udf3 = "";
        udf3 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF3").toString());
        if ("-1000".equalsIgnoreCase(udf3) || "null".equalsIgnoreCase(udf3)) {
            udf3 = "";
        }
        String udf4 = "";
        udf4 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF4").toString());
        if ("-1000".equalsIgnoreCase(udf4) || "null".equalsIgnoreCase(udf4)) {
            udf4 = "";
        }
        String udf5 = "";
        udf5 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF5").toString());
        if ("-1000".equalsIgnoreCase(udf5) || "null".equalsIgnoreCase(udf5)) {
            udf5 = "";
        }
        // Same mapping as the SDI flag: "-1000" and "N" give "0", and "Y" gives "1".
        String usedInGapAnalysis = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USED_IN_GAP_ANALYSIS").toString());
        if ("-1000".equalsIgnoreCase(usedInGapAnalysis)) {
            usedInGapAnalysis = "0";
        } else if ("N".equalsIgnoreCase(usedInGapAnalysis)) {
            usedInGapAnalysis = "0";
        } else if ("Y".equalsIgnoreCase(usedInGapAnalysis)) {
            usedInGapAnalysis = "1";
        }

        String udf6 = "";
        udf6 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF6").toString());
        if ("-1000".equalsIgnoreCase(udf6) || "null".equalsIgnoreCase(udf6)) {
            udf6 = "";
        }
        String udf7 = "";
        udf7 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF7").toString());
        if ("-1000".equalsIgnoreCase(udf7) || "null".equalsIgnoreCase(udf7)) {
            udf7 = "";
        }
        String udf8 = "";
        udf8 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF8").toString());
        if ("-1000".equalsIgnoreCase(udf8) || "null".equalsIgnoreCase(udf8)) {
            udf8 = "";
        }
        String udf9 = "";
        udf9 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF9").toString());
        if ("-1000".equalsIgnoreCase(udf9) || "null".equalsIgnoreCase(udf9)) {
            udf9 = "";
        }
        String udf10 = "";
        udf10 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF10").toString());
        if ("-1000".equalsIgnoreCase(udf10) || "null".equalsIgnoreCase(udf10)) {
            udf10 = "";
        }
        String columnClass = "";
        columnClass = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COLUMN_CLASS").toString());
        if ("-1000".equalsIgnoreCase(columnClass) || "null".equalsIgnoreCase(columnClass)) {
            columnClass = "";
        }
        String columnAlias = "";
        columnAlias = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COLUMN_ALIAS").toString());
        if ("-1000".equalsIgnoreCase(columnAlias) || "null".equalsIgnoreCase(columnAlias)) {
            columnAlias = "";
        }
        String sceId = "";
        // SCE_ID is optional; without it, the technical page gets sceId "".
        if (jsonObject.has("SCE_ID")) {
            sceId = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SCE_ID").toString());
            if ("-1000".equalsIgnoreCase(sceId) || "null".equalsIgnoreCase(sceId)) {
                sceId = "";
            }
        }
        String businessKeyFlag = "";
        businessKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("BUSINESS_KEY_FLAG").toString());
        if ("-1000".equalsIgnoreCase(businessKeyFlag)) {
            businessKeyFlag = "0";
        } else if ("N".equalsIgnoreCase(businessKeyFlag)) {
            businessKeyFlag = "0";
        } else if ("Y".equalsIgnoreCase(businessKeyFlag)) {
            businessKeyFlag = "1";
        }
        
        String business = (String) request.getAttribute("business");
        if (business != null) {
        	business = business.replaceAll("[\n\r]", " ");
        	business = business.replace("(", "\\(");
        	business = business.replace(")", "\\)");
        	business = business.replace(">", "&gt;");
        	business = business.replace("<", "&lt;");
        }
    	
    	String fileStartingPosition = "";
    	fileStartingPosition = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FILE_STARTING_POSITION").toString());
        if ("-1000".equalsIgnoreCase(fileStartingPosition) || "null".equalsIgnoreCase(fileStartingPosition)) {
        	fileStartingPosition = "";
        }
        
        // Both maps keep insertion order, so each page shows its fields in the order they are put.
        LinkedHashMap<String, String> propHm = new LinkedHashMap<>();
        LinkedHashMap<String, String> busPropHm = new LinkedHashMap<>();
        if ("technical".equalsIgnoreCase(propType)) {
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"), sysName);
            // The environment, table and column names are HTML-unescaped for the page only, so
            // "A&amp;B" shows as "A&B". The JSON below carries them still escaped.
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdatarepenvname"),StringEscapeUtils.unescapeHtml4(envName));
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdatareptabname"), StringEscapeUtils.unescapeHtml4(tabName));
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapimpactanacolname"), StringEscapeUtils.unescapeHtml4(attName));
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldatatype"), dataType);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldatadomain"), colDataDomain);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.collength"), length);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colprecision"), precision);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colscale"), colScale);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldbdefaultvalue"), dbDefaultValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colidentityflagyrn"), identityFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colnullableflagyrn"), nullableFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.percentnullvalue"), percentNullValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.naturalkeyflagyrn"), naturalKeyFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.minvalue"), minValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.maxvalue"), maxValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"), modifiedBy);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"), modifiedTime);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"), createdBy);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"), createdTime);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.primarykeyflagyrn"), primaryKeyFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coletldefaultvalue"), ETLDefaultValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.foreignkeyflag"), foreignKeyFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.fktablename"), fkTableName);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.fkcolumnname"), fkcolName);
            // The XPath row is added only for the eight dbTypeName values listed, compared without
            // case. A null type name never adds it.
            if (dbTypeName != null && ("XSD".equalsIgnoreCase(dbTypeName) || "JSON".equalsIgnoreCase(dbTypeName) || "Hortonworks".equalsIgnoreCase(dbTypeName) || "Cloudera".equalsIgnoreCase(dbTypeName)  || "Mapr".equalsIgnoreCase(dbTypeName) || "XMI".equalsIgnoreCase(dbTypeName) || "BigQuery".equalsIgnoreCase(dbTypeName) || "Databricks".equalsIgnoreCase(dbTypeName))) {
            	propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabxpath"), xsdXPval);
            }
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.filestartingposition"), fileStartingPosition);
            // The page reads the map under propHm and the sce id under sceId.
            request.setAttribute("propHm", propHm);
            request.setAttribute("sceId", sceId);

            // technical properties as JSON for the grid
            if (forMetadataCombo != null) {
                JSONObject jsonResponseObj = new JSONObject();
                JSONArray columnTechPropsArray1 = new JSONArray();
                JSONArray columnTechPropsArray2 = new JSONArray();
                JSONArray auditDetailsArray = new JSONArray();

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"))
                        .put("value", sysName)
                        .put("name", "systemName")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdatareptabname"))
                        .put("value", tabName)
                        .put("name", "tabName")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coldatatype"))
                        .put("value", dataType)
                        .put("name", "dataType")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colprecision"))
                        .put("value", precision)
                        .put("name", "prescion")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coldbdefaultvalue"))
                        .put("value", dbDefaultValue)
                        .put("name", "DBDefaultValue")
                        .put("readonly", true));

                // The boolean entries test for "Y". The "0" produced from "N" or "-1000" therefore
                // shows false, and only an unconverted "Y" shows true. The gap-analysis and
                // business-key entries test "1" instead, because their "Y" was converted above.
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colnullableflagyrn"))
                        .put("value", nullableFlag.equals("Y") ? true : false)
                        .put("name", "colNullableFlag")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.usedgapanalysisflag"))
                        .put("value", usedInGapAnalysis.equals("1") ? true : false)
                        .put("name", "usedGapAnalysis")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.naturalkeyflagyrn"))
                        .put("value", naturalKeyFlag.equals("Y") ? true : false)
                        .put("name", "naturalKeyFlag")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.percentnullvalue"))
                        .put("value", percentNullValue)
                        .put("name", "percentNullValue")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.maxvalue"))
                        .put("value", maxValue)
                        .put("name", "maxValue")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.minvalue"))
                        .put("value", minValue)
                        .put("name", "minValue")
                        .put("readonly", true));
                        
                columnTechPropsArray1.put(new JSONObject()
						.put("type", "Text-Box")
						.put("label",
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.filestartingposition"))
						.put("value", fileStartingPosition).put("name", "fileStartingPosition")
						.put("readonly", true));
            
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdatarepenvname"))
                        .put("value", envName)
                        .put("name", "envName")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapimpactanacolname"))
                        .put("value", attName)
                        .put("name", "attName")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coldatadomain"))
                        .put("value", colDataDomain)
                        .put("name", "colDataDomain")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.collength"))
                        .put("value", length)
                        .put("name", "length")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colscale"))
                        .put("value", colScale)
                        .put("name", "colScale")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colidentityflagyrn"))
                        .put("value", identityFlag.equals("Y") ? true : false)
                        .put("name", "identityflag")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.primarykeyflagyrn"))
                        .put("value", primaryKeyFlag.equals("Y") ? true : false)
                        .put("name", "primaryKeyFlag")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.foreignkeyflag"))
                        .put("value", foreignKeyFlag.equals("Y") ? true : false)
                        .put("name", "foreignKeyFlag")
                        .put("readonly", true));

                // Foreign-key table names arrive newline-separated, and each becomes a chip with
                // ids 0, 1 and so on, all of them selected. "ORDERS\nITEMS" gives options 0 ORDERS
                // and 1 ITEMS with value [0,1]; an empty string gives no chips.
                String[] fk_name = fkTableName.length() > 0 ? fkTableName.split("\n") : new String[0];
                JSONArray fkTableNameOptionsArray = new JSONArray();
                JSONArray fkTableValueArray = new JSONArray();
                for (int i = 0; i < fk_name.length; i++) {
                    fkTableNameOptionsArray.put(new JSONObject()
                            .put("id", i)
                            .put("name", fk_name[i])
                            .put("tooltip", fk_name[i])
                            .put("chipcolor", ""));
                    fkTableValueArray.put(i);
                }

                // Column chips are built only when table names are present, because this emptiness
                // test reads fkTableName. Column names are split on newlines the same way.
                String[] fkColumnNameValues = fkTableName.length() > 0 ? fkcolName.split("\n") : new String[0];
                JSONArray fkColNameOptionsArray = new JSONArray();
                JSONArray fkColValueArray = new JSONArray();
                for (int i = 0; i < fkColumnNameValues.length; i++) {
                    fkColNameOptionsArray.put(new JSONObject()
                            .put("id", i)
                            .put("name", fkColumnNameValues[i])
                            .put("tooltip", fkColumnNameValues[i])
                            .put("chipcolor", ""));
                    fkColValueArray.put(i);
                }
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "chip-list")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.fktablename"))
                        .put("options", fkTableNameOptionsArray)
                        .put("value", fkTableValueArray)
                        .put("name", "fk_table_name")
                        .put("readonly", true));
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "chip-list")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.fkcolumnname"))
                        .put("options", fkColNameOptionsArray)
                        .put("value", fkColValueArray)
                        .put("name", "fk_column_name")
                        .put("readonly", true));
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coletldefaultvalue"))
                        .put("value", ETLDefaultValue)
                        .put("name", "ETLDefaultValue")
                        .put("readonly", true));
                if (dbTypeName != null && ("XSD".equalsIgnoreCase(dbTypeName) || "JSON".equalsIgnoreCase(dbTypeName) || "Hortonworks".equalsIgnoreCase(dbTypeName) || "Cloudera".equalsIgnoreCase(dbTypeName) || "Mapr".equalsIgnoreCase(dbTypeName) || "XMI".equalsIgnoreCase(dbTypeName) || "BigQuery".equalsIgnoreCase(dbTypeName) || "Databricks".equalsIgnoreCase(dbTypeName))) {
                    columnTechPropsArray2.put(new JSONObject()
                            .put("type", "Text-Box")
                            .put("label", LanguageUtil
                                    .getLangProperty(session, "com.ads.mm.stb.mapdbtabxpath"))
                            .put("value", xsdXPval)
                            .put("name", "xpath")
                            .put("readonly", true));
                }
                // Four audit entries, sent as read from techPro.
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"))
                        .put("value", createdBy)
                        .put("name", "createdBy")
                        .put("readonly", true));
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"))
                        .put("value", createdTime)
                        .put("name", "createdTime")
                        .put("readonly", true));
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"))
                        .put("value", modifiedBy)
                        .put("name", "modifiedBy")
                        .put("readonly", true));
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"))
                        .put("value", modifiedTime)
                        .put("name", "modifiedTime")
                        .put("readonly", true));
                jsonResponseObj.put("columnTechPropsArray1", columnTechPropsArray1);
                jsonResponseObj.put("columnTechPropsArray2", columnTechPropsArray2);
                jsonResponseObj.put("auditDetailsArray", auditDetailsArray);
                // The JSON string becomes the body through responsePage; the propHm attribute set
                // above is also on the request.
                request.setAttribute("responseText", jsonResponseObj.toString());
                return "../responsePage";
            } else {
                return "../techPropertiesGrid";
            }
        } else if ("business".equalsIgnoreCase(propType)) {
            // These localized keys let the page pick the classification and physical-name entries
            // out of the map.
            request.setAttribute("sdiClassKey", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"));
            request.setAttribute("physicalColumnKey", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicalcolname"));
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbcoldefcomment"), colDef);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbcolcomments"), colComments);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtablogicalcolname"), logicalName);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), sdiFlag);

            // The classification entry is added only when techPro carries a non-null
            // SDI_CLASSIFICATION. columnId is then parsed with Integer.valueOf and must be
            // numeric. The map stores the whole options object as JSON text.
            if (!jsonObject.isNull("SDI_CLASSIFICATION")) {
            	JSONObject sdiClassJson = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(columnId), Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), false);
            	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), sdiClassJson.toString());
            	request.setAttribute("sdiClassId", sdiClassificationId);
            	String sdiClassDescription = (sdiClassJson != null) ? sdiClassJson.getString("description") : "";
            	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"), sdiClassDescription);
            }
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsusedingapanlys"), usedInGapAnalysis);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnclass"), columnClass);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnalias"), columnAlias);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsbusinesskeyflag"), businessKeyFlag);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud1"), udf1);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud2"), udf2);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud3"), udf3);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud4"), udf4);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud5"), udf5);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud6"), udf6);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud7"), udf7);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud8"), udf8);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud9"), udf9);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud10"), udf10);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicalcolname"), physicalName);
            // Holds the business fields in insertion order; the classification entries appear only
            // when the branch above ran.
            request.setAttribute("busPropHm", busPropHm);
            // business properties as JSON for the grid
            if (forMetadataCombo != null) {
                JSONObject jsonResponseObj = new JSONObject();
                JSONArray businessPropsArray1 = new JSONArray();
                JSONArray businessPropsArray2 = new JSONArray();
                JSONArray userDefinedFieldsArray = new JSONArray();
                // The options are fetched again with the third flag set to true, unlike the map
                // branch, and feed the chip list and the description field.
                JSONObject sdiClassJson = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(columnId), Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), true);
                businessPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbcoldefcomment"))
                        .put("value", colDef)
                        .put("name", "comments")
                        .put("readonly", true));
                businessPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtablogicalcolname"))
                        .put("value", logicalName)
                        .put("name", "logicalColumnName")
                        .put("readonly", true));
                businessPropsArray1.put(new JSONObject()
                		.put("type", "chip-list")
                		.put("label", LanguageUtil
                              .getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"))
                		.put("options", sdiClassJson.get("options"))
                		.put("value", sdiClassJson.get("value"))
                		.put("name", "sdiclassname")
                		.put("readonly", true));
                businessPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnclass"))
                        .put("value", columnClass)
                        .put("name", "columnClass")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbcolcomments"))
                        .put("value", colComments)
                        .put("name", "colComments")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicalcolname"))
                        .put("value", physicalName)
                        .put("name", "physicalColumnName")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"))
                        .put("value", sdiClassJson.get("description"))
                        .put("name", "sdiDescription")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnalias"))
                        .put("value", columnAlias)
                        .put("name", "columnAlias")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabsbusinesskeyflag"))
                        .put("value", businessKeyFlag.equals("1") ? true : false)
                        .put("name", "businessKeyFlag")
                        .put("readonly", true));
                // Each user-defined field is included only when its column flex setting is on, so
                // the array can be empty. The values are the cleaned texts from techPro.
                if (appSettingsVo.isColFlexFieldUD1()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud1"))
                        .put("value", udf1)
                        .put("name", "userDef1")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD2()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud2"))
                        .put("value", udf2)
                        .put("name", "userDef2")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD3()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud3"))
                        .put("value", udf3)
                        .put("name", "userDef3")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD4()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud4"))
                        .put("value", udf4)
                        .put("name", "userDef4")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD5()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud5"))
                        .put("value", udf5)
                        .put("name", "userDef5")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD6()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud6"))
                        .put("value", udf6)
                        .put("name", "userDef6")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD7()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud7"))
                        .put("value", udf7)
                        .put("name", "userDef7")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD8()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud8"))
                        .put("value", udf8)
                        .put("name", "userDef8")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD9()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud9"))
                        .put("value", udf9)
                        .put("name", "userDef9")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD10()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud10"))
                        .put("value", udf10)
                        .put("name", "userDef10")
                        .put("readonly", true));
                }
                jsonResponseObj.put("businessPropsArray1", businessPropsArray1);
                jsonResponseObj.put("businessPropsArray2", businessPropsArray2);
                jsonResponseObj.put("userDefinedFieldsArray", userDefinedFieldsArray);
                request.setAttribute("responseText", jsonResponseObj.toString());
                return "../responsePage";
            } else {
                return "../busPropertiesGrid";
            }
        }
         else {
            // Any other propType returns responsePage without setting responseText.
            return "../responsePage";
        }
    }

    /**
     * Saves a column's technical and business fields. Identity comes from separate parameters, and
     * the values come positionally from fields. After saving, it refreshes the mapping source and
     * target entries for the column. It returns a status text, followed on success by a backtick
     * and the column's fresh attribute JSON.
     */
    @PostMapping("/metadataservlet/saveColTechProperties.erwin")
    @ResponseBody
    public String saveColTechProperties() {
        UserDetails ud = (UserDetails) session.getAttribute("userDetails");
        String userId = ud.getUserId();

        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String systemEnvName = request.getParameter("systemEnvName");
        // The table and column names are sanitized and HTML-escaped before they are used as keys
        // for the save, the mapping update and the read-back.
        String tableName = ApplicationUtil.escapeHtmlChars(InputSanitizer.sanitize(request.getParameter("tableName")));
        String columnName = ApplicationUtil.escapeHtmlChars(InputSanitizer.sanitize(request.getParameter("columnName")));
        String columnId = request.getParameter("columnId");

        String msg = "";

        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        MappingSpecDao spDao = new MappingSpecDao();
        SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper();
        // The whole fields string is sanitized and has HTML escapes replaced before tokenizing, so
        // each token reaches the value object already cleaned.
        String str = InputSanitizer.sanitize(request.getParameter("fields"));
        str = ApplicationUtil.replaceHTMLEscapeCharacters(str);
        // column properties arrive as positional fields separated by '$'
        SmartTokenizer smt = new SmartTokenizer(str, "$");

        int i = 0;
        TableColumnVo tableColumnVo;
        String retService = "";

        // The value object starts with the identity fields. Tokens fill the remaining fields by
        // position, and fields without a token stay unset.
        tableColumnVo = new TableColumnVo();
        tableColumnVo.setSystemId(systemId);
        tableColumnVo.setSysEnvName(systemEnvName);
        tableColumnVo.setTableName(tableName);
        tableColumnVo.setColumnName(columnName);
        tableColumnVo.setStcmid(columnId);

        while (smt.hasMoreTokens()) {
            String token = smt.nextToken();

            // Position decides the field: 0 data type, 1 domain, 2 length, 3 precision, 4 scale, 5
            // database default, and so on up to 42 physical name. The flags at 6, 7, 9, 16 and 25
            // become "Y" only for token "1" and "N" for anything else, for example "0" or "true".
            switch (i) {
                case 0:
                    tableColumnVo.setColumnDataType(token);
                    break;
                case 1:
                    tableColumnVo.setColumnDataDomain(token);
                    break;
                case 2:
                    tableColumnVo.setColumnLength(token);
                    break;
                case 3:
                    tableColumnVo.setColumnPrecision(token);
                    break;
                case 4:
                    tableColumnVo.setColumnScale(token);
                    break;
                case 5:
                    tableColumnVo.setColumnDBDefaultValue(token);
                    break;
                case 6:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setColumnIdentityFlag("Y");
                    } else {
                        tableColumnVo.setColumnIdentityFlag("N");
                    }

                    break;
                case 7:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setIsNullable("Y");
                    } else {
                        tableColumnVo.setIsNullable("N");
                    }
                    break;
                case 8:
                    tableColumnVo.setPercentNullValue(token);
                    break;
                case 9:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setNaturalKeyFlag("Y");
                    } else {
                        tableColumnVo.setNaturalKeyFlag("N");
                    }
                    break;
                case 10:
                    tableColumnVo.setMinValue(token);
                    break;
                case 11:
                    tableColumnVo.setMaxValue(token);
                    break;
                case 12:
                    // the sent value is ignored; the current user is recorded instead
                    tableColumnVo.setLastModifiedBy(userId);
                    break;
                case 13:
                    // ignored
                    break;
                case 14:
                    tableColumnVo.setCreatedBy(token);
                    break;
                case 15:
                    // ignored
                    break;
                case 16:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setIsPrimaryKey("Y");
                    } else {
                        tableColumnVo.setIsPrimaryKey("N");
                    }
                    break;
                case 17:
                    tableColumnVo.setColumnETLDefaultValue(token);
                    break;
                case 18:
                    // The foreign-key token at position 18 is stored as sent, without the 1/0
                    // conversion applied to the other key flags.
                    tableColumnVo.setIsForeignKey(token);
                    break;
                case 19:
                    tableColumnVo.setFk_table_Name(token);
                    break;
                case 20:
                    tableColumnVo.setFk_column_Name(token);
                    break;
                case 21:
                    tableColumnVo.setFileStartingPosition(token);
                    break;
                case 22:
                    tableColumnVo.setColumnDefination(token);
                    break;
                case 23:
                    tableColumnVo.setColumnComments(token);
                    break;
                case 24:
                    tableColumnVo.setLogicalColumnName(token);
                    break;

                case 25:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setSdiFlag("Y");
                    } else {
                        tableColumnVo.setSdiFlag("N");
                    }
                    break;
                case 26:
                    // The classification id is always cleared to whatever trimStr("") returns, and
                    // the token itself becomes the indicator list.
                    tableColumnVo.setSdiClassificationId(ApplicationUtil.trimStr(""));
                    tableColumnVo.setSensitiveDataIndicatorList(token);
                    break;
                case 27:
                    tableColumnVo.setSdiDescription(token);
                    break;
                case 28:
                    // "0" and "1" become "N" and "Y"; any other token is stored unchanged. The
                    // same rule applies at position 31.
                    if ("0".equalsIgnoreCase(token)) {
                        token = "N";
                    } else if ("1".equalsIgnoreCase(token)) {
                        token = "Y";
                    }
                    tableColumnVo.setUsedInGapAnalysis(token);
                    break;
                case 29:
                    tableColumnVo.setColumnClass(token);
                    break;
                case 30:
                    tableColumnVo.setColumnAlias(token);
                    break;
                case 31:
                    if ("0".equalsIgnoreCase(token)) {
                        token = "N";
                    } else if ("1".equalsIgnoreCase(token)) {
                        token = "Y";
                    }
                    tableColumnVo.setBusinessKeyFlag(token);
                    break;
                case 32:
                    tableColumnVo.setUserDef1(token);
                    break;
                case 33:
                    tableColumnVo.setUserDef2(token);
                    break;
                case 34:
                    tableColumnVo.setUserDef3(token);
                    break;
                case 35:
                    tableColumnVo.setUserDef4(token);
                    break;
                case 36:
                    tableColumnVo.setUserDef5(token);
                    break;
                case 37:
                    tableColumnVo.setUserDef6(token);
                    break;
                case 38:
                    tableColumnVo.setUserDef7(token);
                    break;
                case 39:
                    tableColumnVo.setUserDef8(token);
                    break;
                case 40:
                    tableColumnVo.setUserDef9(token);
                    break;
                case 41:
                    tableColumnVo.setUserDef10(token);
                    break;
                case 42:
                    tableColumnVo.setPhysicalColumnName(token);
                    break;
            }
            i++;
            // Reading stops after position 42, so extra tokens are ignored and at most 43 are
            // read.
            if (i == 43) {
                break;
            }
        }
        boolean flag = false;

        // The mapping update runs whether or not the save succeeded. The attribute JSON is read
        // back in both cases but sent only on success.
        flag = seHelper.saveColumnTechProps(tableColumnVo, columnName);

        spDao.autoUpdateSourceTarget("" + systemId, systemName, systemEnvName, tableName, columnName);

        retService += SystemEnvironmentDao.getAttributeValuesAsJsonObj(systemId, systemEnvName, tableName, columnName, columnId);

        // On success the text is "Metadata successfully updated`" followed by the JSON, and the
        // client splits on the backtick. The failure text has no separator.
        if (flag) {
            msg += "Metadata successfully updated";
            return msg + "`" + retService;
        } else {
            return "Failed to update Metadata";
        }

    }

    /**
     * A second URL for the same table-properties handler; it returns whatever loadTableProperties
     * returns.
     */
    @RequestMapping(value = "/metadataservlet/loadTablePropertiesData.erwin", method = {RequestMethod.GET, RequestMethod.POST})
    public String loadTablePropertiesData() {
        return loadTableProperties();
    }
	/**
	 * Gets the Technical and Business properties of a selected table.
	 */

	@RequestMapping(value = "/metadataservlet/loadTableProperties.erwin", method = { RequestMethod.GET, RequestMethod.POST })
	 public String loadTableProperties(){

		// tabId identifies the table for the lookup and, as an integer, for the SDI options. The
		// business branch parses it with Integer.valueOf, so it must be numeric there.
		String tabId = request.getParameter("tabId");
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");		
		String logicalId = request.getParameter("tabName");
		String xsdXPath = request.getParameter("xsdXPval");
		String dbTypeName = request.getParameter("dbTypeName");	
		String forMetadataCombo = request.getParameter("ForMetataDataCombo");
		String propType = request.getParameter("propType");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ApplicationSettingsVO appSetVO = userDetails.getAppSettingsVo();

		SystemEnvironmentHelper systemEvnHelper=new SystemEnvironmentHelper();
		SystemHelper systemHelper = new SystemHelper();

		// A null result skips everything and returns responsePage with no attributes set.
		TablesVo dbTabsVo=systemEvnHelper.getTablePropsByTabId(sysId,envName,tabId);

		Map<String,Object> tabTechPropsMap=new LinkedHashMap<String,Object>(14);
		Map<String,Object> tabBusPropsMap=new LinkedHashMap<String,Object>(32);
		if(dbTabsVo != null){
			request.setAttribute("dbTypeName", dbTypeName);
            request.setAttribute("id", tabId);
            // These attributes are set for both branches before propType is examined.
            request.setAttribute("sceId", dbTabsVo.getSce_id());
			request.setAttribute("xpathKey",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabxpath"));
			request.setAttribute("tableNameKey",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabname"));
            if("technical".equalsIgnoreCase(propType)){

				// Twelve entries, in order. The system entry shows getSystemStatusText for sysId,
				// and XPath is included for every type here, unlike in the JSON form.
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabname"), dbTabsVo.getTableName());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabenvname"), dbTabsVo.getEnvName());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsysname"), SystemHelper.getSystemStatusText(sysId));
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabroe"), dbTabsVo.getNumberRows());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifyby"), dbTabsVo.getLastModifiedBy());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifytime"), dbTabsVo.getLastModifiedDateTime());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreateby"), dbTabsVo.getCreatedBy());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreatetime"), dbTabsVo.getCreatedDateTime());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabactualname"), dbTabsVo.getActualTableName());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabxpath"),xsdXPath);
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filetype"), dbTabsVo.getFileType());
				tabTechPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filelocation"),dbTabsVo.getFileLocation());

				// The page reads this map; the JSON form below reads the same value object
				// directly.
				request.setAttribute("tableTechProperties", tabTechPropsMap);
				// The JSON form has four entries in the first array, four or five in the second
				// (XPath only for the listed types), and four audit entries.
				if(forMetadataCombo !=null)
				{
					JSONObject jsonResponse = new JSONObject();  
					JSONArray TechnicalPropsArray = new JSONArray();  
					JSONObject ResObj1 = null;
					
					JSONArray TechnicalPropsArray2 = new JSONArray();  
					JSONObject ResObj2 = null;
					
					JSONArray AuditDetailsArray = new JSONArray();  
					JSONObject ResObj3 = null;
									
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabname")).put("value", dbTabsVo.getTableName()).put("name", "tableName").put("readonly", true);
					TechnicalPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsysname")).put("value", SystemHelper.getSystemStatusText(sysId)).put("name", "sysName").put("readonly", true);					
					TechnicalPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabactualname")).put("value", dbTabsVo.getActualTableName()).put("name", "actualtablename").put("readonly", true);					
					TechnicalPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filelocation")).put("value", dbTabsVo.getFileLocation()).put("name", "flelocation").put("readonly", true);					
					TechnicalPropsArray.put(ResObj1);
					
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabenvname")).put("value", dbTabsVo.getEnvName()).put("name", "envName").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabroe")).put("value", dbTabsVo.getNumberRows()).put("name", "noofrows").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					if((dbTypeName !=null) &&("XSD".equalsIgnoreCase(dbTypeName) || "JSON".equalsIgnoreCase(dbTypeName)
	                        || "Hortonworks".equalsIgnoreCase(dbTypeName) || "Cloudera".equalsIgnoreCase(dbTypeName)
	                        || "Mapr".equalsIgnoreCase(dbTypeName) || "XMI".equalsIgnoreCase(dbTypeName)
	                        || "BigQuery".equalsIgnoreCase(dbTypeName) || "Databricks".equalsIgnoreCase(dbTypeName))) {
						ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabxpath")).put("value", xsdXPath).put("name", "xpath").put("readonly", true);					
	
						TechnicalPropsArray2.put(ResObj2);
					}
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.filetype")).put("value", dbTabsVo.getFileType()).put("name", "filetype").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabworkflowstatus")).put("value", dbTabsVo.getStatus()).put("name", "status").put("readonly", true);					
					TechnicalPropsArray2.put(ResObj2);
					
					
                    
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreateby")).put("value", dbTabsVo.getCreatedBy()).put("name", "createdby").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabcreatetime")).put("value", dbTabsVo.getCreatedDateTime()).put("name", "createddatetime").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifyby")).put("value", dbTabsVo.getLastModifiedBy()).put("name", "lastmodifiedby").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					ResObj3=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabmodifytime")).put("value", dbTabsVo.getLastModifiedDateTime()).put("name", "lastmodifieddatetime").put("readonly", true);
					AuditDetailsArray.put(ResObj3);
					
					jsonResponse.put("technicalPropsForArray1", TechnicalPropsArray);
					jsonResponse.put("technicalPropsForArray2", TechnicalPropsArray2);
					jsonResponse.put("auditDetailsArray", AuditDetailsArray);
										
					request.setAttribute("responseText", jsonResponse.toString());	
					return "../responsePage";
				}
        		return "../loadTableTechProps";
			}else if("business".equalsIgnoreCase(propType)){
				request.setAttribute("sdiClassKey", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiclass"));
				request.setAttribute("physicalTableKey", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabphysicaltabname"));
				// Every business getter here is trimmed, so each must return non-null text or a
				// NullPointerException results.
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefintn"), dbTabsVo.getComments().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefcomments"), dbTabsVo.getTableComments().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtablogicaltabname"), dbTabsVo.getLogicalTableName().trim());
				// "Y" in any case gives "1"; anything else, including null, gives "0".
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiflag"), "Y".equalsIgnoreCase(dbTabsVo.getSdiFlag())?"1":"0");
				// The options object is stored as JSON text, with its description stored
				// separately. A null result gives empty strings for both.
				JSONObject jsonObjectTabClassVal = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(tabId), Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), false);
				String strSdiDescription = jsonObjectTabClassVal!=null ? jsonObjectTabClassVal.getString("description"):"";				
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiclass"), jsonObjectTabClassVal!=null ? jsonObjectTabClassVal.toString():"");
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdidesc"), strSdiDescription);
				// Null and "N" give "0", and "Y" gives "1". Any other stored value leaves this
				// entry out of the map.
				if(dbTabsVo.getUsedGapAnalytis() == null){
					tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsusedingapanlys"), "0");
				}else{
					if("N".equalsIgnoreCase(dbTabsVo.getUsedGapAnalytis())){
						tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsusedingapanlys"), "0");
					}else if("Y".equalsIgnoreCase(dbTabsVo.getUsedGapAnalytis())){
						tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsusedingapanlys"), "1");
					}
				}
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstableclass"), dbTabsVo.getTableClass().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstablealias"), dbTabsVo.getTableAlias().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud1"), dbTabsVo.getUserDefined1().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud2"), dbTabsVo.getUserDefined2().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud3"), dbTabsVo.getUserDefined3().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud4"), dbTabsVo.getUserDefined4().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud5"), dbTabsVo.getUserDefined5().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud6"), dbTabsVo.getUserDefined6().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud7"), dbTabsVo.getUserDefined7().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud8"), dbTabsVo.getUserDefined8().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud9"), dbTabsVo.getUserDefined9().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud10"), dbTabsVo.getUserDefined10().trim());
				tabBusPropsMap.put(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabphysicaltabname"),dbTabsVo.getPhysicalTableName().trim());

				request.setAttribute("sdiClassId", dbTabsVo.getSdiClassificationId());
				request.setAttribute("tableBusProperties", tabBusPropsMap);
				request.setAttribute("sdiClassId", dbTabsVo.getSdiClassificationId());
				
				
				
				if(forMetadataCombo !=null)
				{
					JSONObject jsonResponse = new JSONObject();  
					JSONArray TableBusPropsArray = new JSONArray();  
					JSONObject ResObj1 = null;
					
					JSONArray TableBusPropsArray2 = new JSONArray();  
					JSONObject ResObj2 = null;
					
					JSONArray UserDefinedArray = new JSONArray();  
					JSONObject ResObj3 = null;
					// The JSON form fetches the options again with the third flag set to true.
					// Their options, value and description feed the chip list and the description
					// field.
					JSONObject jsonObjectSDIVal = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(tabId), Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), true);					
									
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefintn")).put("value", dbTabsVo.getComments().trim()).put("name", "tabledefinition").put("readonly", true);
					TableBusPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtablogicaltabname")).put("value", dbTabsVo.getLogicalTableName().trim()).put("name", "logicaltablename").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "chip-list").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdiclass")).put("options", jsonObjectSDIVal.get("options")).put("value", jsonObjectSDIVal.get("value")).put("name", "sdiclassname").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstableclass")).put("value", dbTabsVo.getTableClass().trim()).put("name", "tableclass").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					ResObj1=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabexpandedlogicaltabname")).put("value", dbTabsVo.getExpandedLogicalName().trim()).put("name", "expandedLogicalName").put("readonly", true);					
					TableBusPropsArray.put(ResObj1);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdefcomments")).put("value", dbTabsVo.getTableComments().trim()).put("name", "tablecomments").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabphysicaltabname")).put("value", dbTabsVo.getPhysicalTableName().trim()).put("name", "physicaltablename").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabsdidesc")).put("value", jsonObjectSDIVal.get("description")).put("name", "sdiDescription").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabstablealias")).put("value", dbTabsVo.getTableAlias().trim()).put("name", "tablealias").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					ResObj2=new JSONObject().put("type", "Text-Box").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.mapdbtabdataprofilescore")).put("value", dbTabsVo.getDataProfileScore().trim()).put("name", "dataProfileScore").put("readonly", true);					
					TableBusPropsArray2.put(ResObj2);
					
					
					
					// Each table user-defined field is added only when its tab flex setting is on.
					if (appSetVO.isTabFlexFieldUD1()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud1")).put("value", dbTabsVo.getUserDefined1().trim()).put("name", "userdefined1").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD2()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud2")).put("value", dbTabsVo.getUserDefined2().trim()).put("name", "userdefined2").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD3()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud3")).put("value", dbTabsVo.getUserDefined3().trim()).put("name", "userdefined3").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD4()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud4")).put("value", dbTabsVo.getUserDefined4().trim()).put("name", "userdefined4").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD5()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud5")).put("value", dbTabsVo.getUserDefined5().trim()).put("name", "userdefined5").put("readonly", true);
						UserDefinedArray.put(ResObj3);
							
					}
					if (appSetVO.isTabFlexFieldUD6()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud6")).put("value", dbTabsVo.getUserDefined6().trim()).put("name", "userdefined6").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD7()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud7")).put("value", dbTabsVo.getUserDefined7().trim()).put("name", "userdefined7").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD8()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud8")).put("value", dbTabsVo.getUserDefined8().trim()).put("name", "userdefined8").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					if (appSetVO.isTabFlexFieldUD9()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud9")).put("value", dbTabsVo.getUserDefined9().trim()).put("name", "userdefined9").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					
					if (appSetVO.isTabFlexFieldUD10()) {
						ResObj3=new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.tabsflexfdsud10")).put("value", dbTabsVo.getUserDefined10().trim()).put("name", "userdefined10").put("readonly", true);
						UserDefinedArray.put(ResObj3);
					}
					
					jsonResponse.put("tableBusPropsArray1", TableBusPropsArray);
					jsonResponse.put("tableBusPropsArray2", TableBusPropsArray2);
					jsonResponse.put("userDefinedFieldsArray", UserDefinedArray);
										
					request.setAttribute("responseText", jsonResponse.toString());	
					return "../responsePage";
				}
				return "../loadTableBusProps";
				
				
			}
		}
		
		// Reached when the table is missing or propType is neither technical nor business.
		return "../responsePage";
	}
	/**
	 * Saves a table's business fields, taken from the '$'-separated fields parameter plus separate
	 * identity parameters. It then refreshes mapping source and target entries for the table and
	 * returns a localized, JavaScript-encoded status message.
	 */
	@PostMapping("metadataservlet/saveTableBusProps.erwin")
	@ResponseBody
    public String saveTableBusProps() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String fields = request.getParameter("fields");
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String tableName = request.getParameter("tableName");
		String tableId = request.getParameter("tableId");
		String systemEnvName = request.getParameter("systemEnvName");
		// The rows, file type, file location and schema name are passed to the value object
		// exactly as received.
		String rows = request.getParameter("rows");
		String fileType = request.getParameter("fileType");
		String fileLocation = request.getParameter("fileLocation");
		String schemaName = request.getParameter("schemaName");
		String tableDefinition = null;
		String logicalTableName = "";
		String comments = null;

		String userDefined1 = null;
		String userDefined2 = null;
		String userDefined3 = null;
		String userDefined4 = null;
		String userDefined5 = null;
		String userDefined6 = null;
		String userDefined7 = null;
		String userDefined8 = null;
		String userDefined9 = null;
		String userDefined10 = null;
		String usedGapAnalytis = null;
		String tableClass = null;
		String tableAlias = null;
		String sdiFlag = null;
		String sensitiveDataIndicatorList = null;
		String sdiDescription = null;
		String physicalTableName = null;

		SystemEnvironmentHelper envHelper = null;

		envHelper = new SystemEnvironmentHelper();

		// Fields arrive "$"-separated in a fixed order; "-1000" marks an empty value
		SmartTokenizer smartTokenizer = new SmartTokenizer(fields, "$");
		int counter = 0;
		String token;
		// Each case calls nextToken itself, and every counter value from 0 to 19 has a case, so
		// each pass consumes exactly one token. Each value is sanitized and has its HTML escapes
		// replaced before the "-1000" test.
		while (smartTokenizer.hasMoreTokens()) {
			switch (counter) {
			case 0:
				tableDefinition =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token=smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(tableDefinition))
					tableDefinition = "";
				break;
			case 1:
				comments = ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token= smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(comments))
					comments = "";

				break;
			case 2:
				logicalTableName =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(logicalTableName))
					logicalTableName = "";
				break;
			case 3:
				sdiFlag =ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				// "-1000" and "0" give "N", "1" gives "Y", and anything else is kept as sent. The
				// same rule applies at position 6.
				if ("-1000".equalsIgnoreCase(sdiFlag)) {
					sdiFlag = "N";
				} else if ("0".equalsIgnoreCase(sdiFlag)) {
					sdiFlag = "N";
				} else if ("1".equalsIgnoreCase(sdiFlag)) {
					sdiFlag = "Y";
				}
				break;
			case 4:
				sensitiveDataIndicatorList =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(sensitiveDataIndicatorList))
					sensitiveDataIndicatorList = "";
				break;
			case 5:
				sdiDescription =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(sdiDescription))
					sdiDescription = "";
				break;
			case 6:
				usedGapAnalytis =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(usedGapAnalytis)) {
					usedGapAnalytis = "N";
				} else if ("0".equalsIgnoreCase(usedGapAnalytis)) {
					usedGapAnalytis = "N";
				} else if ("1".equalsIgnoreCase(usedGapAnalytis)) {
					usedGapAnalytis = "Y";
				}
				break;
			case 7:
				tableClass =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(tableClass))
					tableClass = "";
				break;
			case 8:
				tableAlias =ApplicationUtil.replaceHTMLEscapeCharacters(
						InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
			if ("-1000".equalsIgnoreCase(tableAlias))
				tableAlias = "";
			break;
			case 9:
				userDefined1 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined1))
					userDefined1 = "";
				break;
			case 10:
				userDefined2 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined2))
					userDefined2 = "";
				break;
			case 11:
				userDefined3 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined3))
					userDefined3 = "";
				break;
			case 12:
				userDefined4 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined4))
					userDefined4 = "";
				break;
			case 13:
				userDefined5 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined5))
					userDefined5 = "";
				break;
			case 14:
				userDefined6 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined6))
					userDefined6 = "";
				break;
			case 15:
				userDefined7 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined7))
					userDefined7 = "";
				break;
			case 16:
				userDefined8 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined8))
					userDefined8 = "";
				break;
			case 17:
				userDefined9 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined9))
					userDefined9 = "";
				break;
			case 18:
				userDefined10 =ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(userDefined10))
					userDefined10 = "";
				break;
			case 19:
				physicalTableName =ApplicationUtil.replaceHTMLEscapeCharacters(
						InputSanitizer.sanitize(token = smartTokenizer.nextToken()));
				if ("-1000".equalsIgnoreCase(physicalTableName))
					physicalTableName = "";
				break;
			}
			counter++;
			// At most twenty tokens are read. Extra tokens are ignored, and missing ones leave
			// their field null, or "" for the logical name.
			if (counter == 20)
				break;
		}

		// Last-modified is always the session user. The classification id is cleared, and the
		// indicator list from position 4 is stored trimmed.
		TablesVo tableVo = new TablesVo();
		tableVo.setSystemId(systemId);

		tableVo
				.setSensitiveDataIndicatorList(ApplicationUtil.trimStr(sensitiveDataIndicatorList));
		tableVo.setTableName(tableName);
		tableVo.setStmId(tableId);
		tableVo.setEnvName(systemEnvName);
		tableVo.setUsedGapAnalytis(usedGapAnalytis);
		tableVo.setTableDefinition(tableDefinition);
		tableVo.setComments(comments);
		tableVo.setNumberRows(rows);
		tableVo.setFileType(fileType);
		tableVo.setFileLocation(fileLocation);
		tableVo.setLastModifiedBy(userDetails.getUserId());
		// The logical name is trimmed; the table definition and comments go in untrimmed.
		tableVo.setLogicalTableName(ApplicationUtil.trimStr(logicalTableName));
		
		tableVo.setUserDefined1(ApplicationUtil.trimStr(userDefined1));
		tableVo.setUserDefined2(ApplicationUtil.trimStr(userDefined2));
		tableVo.setUserDefined3(ApplicationUtil.trimStr(userDefined3));
		tableVo.setUserDefined4(ApplicationUtil.trimStr(userDefined4));
		tableVo.setUserDefined5(ApplicationUtil.trimStr(userDefined5));
		tableVo.setUserDefined6(ApplicationUtil.trimStr(userDefined6));
		tableVo.setUserDefined7(ApplicationUtil.trimStr(userDefined7));
		tableVo.setUserDefined8(ApplicationUtil.trimStr(userDefined8));
		tableVo.setUserDefined9(ApplicationUtil.trimStr(userDefined9));
		tableVo.setUserDefined10(ApplicationUtil.trimStr(userDefined10));
		tableVo.setSdiFlag(sdiFlag);
		tableVo.setSchemaName(schemaName);
		tableVo.setSdiClassificationId(ApplicationUtil.trimStr(""));
		tableVo.setSdiDescription(ApplicationUtil
				.trimStr(sdiDescription));
		tableVo.setTableClass(ApplicationUtil
				.trimStr(tableClass));
		tableVo.setTableAlias(ApplicationUtil
				.trimStr(tableAlias));
		tableVo.setPhysicalTableName(physicalTableName);

		// A positive return counts as success.
		int returnVal =	envHelper.updateTabMetaData(tableVo, tableName);

		MappingSpecDao mappingSpecDao = null;
		
		// The mapping update runs regardless of returnVal.
		mappingSpecDao = new MappingSpecDao(userDetails);
		mappingSpecDao.autoUpdateSourceTarget(""+systemId, systemName, systemEnvName, tableName);
		
		String sucess = "";
		if (returnVal > 0) {
			// The message is localized for the user recorded as last modifier, which is always the
			// session user.
			sucess = com.brivonix.util.LanguageUtil
					.getLangPropertyForUser(tableVo.getLastModifiedBy(),
							"com.ads.mm.stb.alert.suceesupdatemetadata");
		} else {
			sucess = com.brivonix.util.LanguageUtil
					.getLangPropertyForUser(tableVo.getLastModifiedBy(),
							"com.ads.mm.stb.alert.unabletoupdatemetadata");
		}

		// The text is JavaScript-encoded before it becomes the body.
		return org.owasp.esapi.ESAPI.encoder().encodeForJavaScript(sucess);

	}

    /**
     * Loads one table with all its columns and normalizes them for display. The icon path comes
     * from the given prefix, flags become "0" or "1", and "-1000" or null texts become "". Throws
     * RuntimeException when the table or any column cannot be read.
     */
    public TablesVo getTableObject(String system_id, String env_name, String table_name, String database_product_id)
	{
			    SystemEnvironmentHelper sysEnvHelper =null;
			    TablesVo tableVo = null;
			    sysEnvHelper = new SystemEnvironmentHelper();
			    tableVo = sysEnvHelper.getTables(system_id,env_name,table_name);
				if(tableVo==null){
					throw new RuntimeException("Invalid tableVo1");
				}
				java.lang.String tableComments= tableVo.getComments();
				String imagePath = null;
				// The icon depends on the stored type. Prefix "json" with type "VIEW" gives
				// "json/view.png", COMPONENT reuses the table icon, and any other type leaves the
				// path null.
				String tableType = tableVo.getType();
				if ("TABLE".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/table.png";
				} else if ("VIEW".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/view.png";
				} else if ("SYNONYM".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/synonym.png";
				} else if ("COMPONENT".equalsIgnoreCase(tableType)) {
					imagePath = database_product_id+"/table.png";
				}
				tableVo.setImagePath(imagePath);
				tableVo.setComments(tableComments);
				tableVo.setLogicalTableName(tableVo.getLogicalTableName());

               String gapAnalytis = tableVo.getUsedGapAnalytis();
				
				String userDefined1 = tableVo.getUserDefined1();
				String userDefined2 = tableVo.getUserDefined2();
				String userDefined3 = tableVo.getUserDefined3();
				String userDefined4 = tableVo.getUserDefined4();
				String userDefined5 = tableVo.getUserDefined5();
				String userDefined6 = tableVo.getUserDefined6();
				String userDefined7 = tableVo.getUserDefined7();
				String userDefined8 = tableVo.getUserDefined8();
				String userDefined9 = tableVo.getUserDefined9();
				String userDefined10 = tableVo.getUserDefined10();
				String tClass = tableVo.getTableClass();
				String tAlias = tableVo.getTableAlias();
				
				// Null or "N" gives "0"; any other value, "Y" included, gives "1".
				if(gapAnalytis==null||  "N".equalsIgnoreCase(gapAnalytis)){
					gapAnalytis = "0";
				}
				else{
					gapAnalytis = "1";
				}
				// Both null and the "-1000" marker become "", so the page shows a blank.
				if (userDefined1 == null || "-1000".equals(userDefined1)) {
				    userDefined1 = "";
				}
				if (userDefined2 == null || "-1000".equals(userDefined2)) {
				    userDefined2= "";
				}
				if (userDefined3 == null || "-1000".equals(userDefined3)) {
				    userDefined3 = "";
				}
				if (userDefined4 == null || "-1000".equals(userDefined4)) {
				    userDefined4 = "";
				}
				if (userDefined5 == null || "-1000".equals(userDefined5)) {
				    userDefined5 = "";
				}
				
				if (tClass == null || "-1000".equals(tClass)) {
			        tClass = "";
			    }
				if (tAlias == null || "-1000".equals(tAlias)) {
			        tAlias = "";
			    }
				if (userDefined6 == null || "-1000".equals(userDefined6)) {
				    userDefined6 = "";
				}
				if (userDefined7 == null || "-1000".equals(userDefined7)) {
				    userDefined7 = "";
				}
				if (userDefined8 == null || "-1000".equals(userDefined8)) {
				    userDefined8 = "";
				}
				if (userDefined9 == null || "-1000".equals(userDefined9)) {
				    userDefined9 = "";
				}
				if (userDefined10 == null || "-1000".equals(userDefined10)) {
				    userDefined10 = "";
				}
				tableVo.setUsedGapAnalytis(gapAnalytis);
				tableVo.setUserDefined1(userDefined1);
				tableVo.setUserDefined2(userDefined2);
				tableVo.setUserDefined3(userDefined3);
				tableVo.setUserDefined4(userDefined4);
				tableVo.setUserDefined5(userDefined5);
				tableVo.setTableClass(tClass);
				tableVo.setTableAlias(tAlias);
				tableVo.setUserDefined6(userDefined6);
				tableVo.setUserDefined7(userDefined7);
				tableVo.setUserDefined8(userDefined8);
				tableVo.setUserDefined9(userDefined9);
				tableVo.setUserDefined10(userDefined10);
				// Columns are read using the name stored in the loaded table object, not the
				// table_name argument.
				List columnVos =getColumnObject(system_id,env_name,tableVo.getTableName());
				tableVo.setColumnList(columnVos);
				
				
							
				return tableVo;
   }
	   
   /**
    * Lists one table's columns. Each column is re-read in full and has its flags and texts
    * normalized, as getTableObject does for the table.
    */
   public List getColumnObject(String system_id, String env_name, String tablename)
	{
			    SystemEnvironmentHelper sysEnvHelper =null;
			    
			    sysEnvHelper = new SystemEnvironmentHelper();
			    List allSysEnvsTabColsList = sysEnvHelper.getSystemEnvTableColumns(system_id, env_name,tablename);
				if(allSysEnvsTabColsList==null){
					throw new RuntimeException("Invalid allSysEnvsTabColsList");
				}
				// Sized to the attribute count, since one column object is added per attribute.
				List columnVos = new ArrayList(allSysEnvsTabColsList.size());
				TableColumnVo columnVo = null;
				TableAttributesVo tableAttributesVo = null;
				for (ListIterator listIter = allSysEnvsTabColsList.listIterator();listIter.hasNext();) {
					tableAttributesVo = (TableAttributesVo) listIter.next();
					// One lookup per column name; a single unreadable column makes the whole call
					// throw.
					columnVo = sysEnvHelper.getTableColumns(system_id, env_name, tablename, tableAttributesVo.getColumnName());
					if(columnVo==null){
						throw new RuntimeException("Invalid columnVo");
					}
					String sdiFlag = columnVo.getSdiFlag();
					// Null or "N" gives "0" and anything else gives "1". The gap-analysis and
					// business-key flags below follow the same rule.
					if(sdiFlag==null||  "N".equalsIgnoreCase(sdiFlag)){
						sdiFlag = "0";
					}
					else{
						sdiFlag = "1";
					}
					String usedInGapAnalysis = columnVo.getUsedInGapAnalysis();
					if(usedInGapAnalysis==null ||  "N".equalsIgnoreCase(usedInGapAnalysis)){
						usedInGapAnalysis = "0";
					}
					else{
						usedInGapAnalysis = "1";
					}
					
					String columnDefination = columnVo.getColumnDefination();
					String columnComments = columnVo.getColumnComments();
					String logicalColumnName =columnVo.getLogicalColumnName() ;
					String sDIDescription =columnVo.getSdiDescription();
					
					String userDef1 =columnVo.getUserDef1() ;
					String userDef2 =columnVo.getUserDef2();
					String userDef3 =columnVo.getUserDef3();
					String userDef4 =columnVo.getUserDef4();
					String userDef5 =columnVo.getUserDef5();
					String colClass =columnVo.getColumnClass();
					String colAlias =columnVo.getColumnAlias() ;
					String businessKeyFlag = null;
					businessKeyFlag = columnVo.getBusinessKeyFlag();
					String userDef6 =columnVo.getUserDef6();
					String userDef7 =columnVo.getUserDef7();
					String userDef8 =columnVo.getUserDef8();
					String userDef9 =columnVo.getUserDef9();
					String userDef10 =columnVo.getUserDef10();
					if(businessKeyFlag==null ||  "N".equalsIgnoreCase(businessKeyFlag)){
						businessKeyFlag = "0";
					}
					else{
						businessKeyFlag = "1";
					}
					
					// Null and "-1000" become "" for every free-text field.
					if (columnDefination == null || "-1000".equals(columnDefination)) {
					    columnDefination = "";
					}
					if (columnComments == null || "-1000".equals(columnComments)) {
					    columnComments = "";
					}
					if (logicalColumnName == null || "-1000".equals(logicalColumnName)) {
						logicalColumnName = "";
					}
					if (sDIDescription == null || "-1000".equals(sDIDescription)) {
						sDIDescription = "";
					}
					if (userDef1 == null || "-1000".equals(userDef1)) {
						userDef1 = "";
					}
					if (userDef2 == null || "-1000".equals(userDef2)) {
						userDef2 = "";
					}
					if (userDef3 == null || "-1000".equals(userDef3)) {
						userDef3 = "";
					}
					if (userDef4 == null || "-1000".equals(userDef4)) {
						userDef4 = "";
					}
					if (userDef5 == null || "-1000".equals(userDef5)) {
						userDef5 = "";
					}
					if (colClass == null || "-1000".equals(colClass)) {
						colClass = "";
					}
					if (colAlias == null || "-1000".equals(colAlias)) {
						colAlias = "";
					}
					if (userDef6 == null || "-1000".equals(userDef6)) {
						userDef6 = "";
					}
					if (userDef7 == null || "-1000".equals(userDef7)) {
						userDef7 = "";
					}
					if (userDef8 == null || "-1000".equals(userDef8)) {
						userDef8 = "";
					}
					if (userDef9 == null || "-1000".equals(userDef9)) {
						userDef9 = "";
					}
					if (userDef10 == null || "-1000".equals(userDef10)) {
						userDef10 = "";
					}
					
				    
					columnVo.setSdiFlag(sdiFlag);
					columnVo.setColumnDefination(columnDefination);
					columnVo.setColumnComments(columnComments);
					columnVo.setLogicalColumnName(logicalColumnName);
					columnVo.setSdiDescription(sDIDescription);
					columnVo.setUsedInGapAnalysis(usedInGapAnalysis);
					
					columnVo.setUserDef1(userDef1);
					columnVo.setUserDef2(userDef2);
					columnVo.setUserDef3(userDef3);
					columnVo.setUserDef4(userDef4);
					columnVo.setUserDef5(userDef5);
					columnVo.setColumnClass(colClass);
					columnVo.setColumnAlias(colAlias);
					columnVo.setBusinessKeyFlag(businessKeyFlag);
					
					columnVo.setUserDef6(userDef6);
					columnVo.setUserDef7(userDef7);
					columnVo.setUserDef8(userDef8);
					columnVo.setUserDef9(userDef9);
					columnVo.setUserDef10(userDef10);
					
					columnVos.add(columnVo);
				}
				return columnVos;
				
   }
   /**
    * Renders the code-mapping category tree. "0" is passed as the parent id whose child categories
    * form the first level.
    */
   @GetMapping("/metadataservlet/loadCodemappingstree.erwin")
   public String loadCodemappingstree() {
		  UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		CodesetMapHelper helper = new CodesetMapHelper(userDetails);
	   Map categoryDetails = helper.getChildCategories("0");
	   // The names follow the map's key order. The attribute names are spelled catgeoryNames and
	   // catgeoryDetails, and the view must read them with that spelling.
	   ArrayList  categoryNames = new ArrayList (categoryDetails.keySet());
	   request.setAttribute("catgeoryNames", categoryNames);
	   request.setAttribute("catgeoryDetails", categoryDetails);
	   
	   return "../CodeMappingsTreeXml";
	}
   @PostMapping("/metadataservlet/getPublishedCategoryChildNodes.erwin")
   @ResponseBody
   public Map<String,String> getPublishedCategoryChildNodes() {
			
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String nodeId = request.getParameter("nodeId");
			CodesetMapHelper helper = new CodesetMapHelper(userDetails);
		   return helper.getChildCategories(nodeId);
		}
   
   /**
    * Returns the mappings of one category for the session user; a null map is turned into an
    * exception.
    */
   @PostMapping("/metadataservlet/getPublishedCategoryMappings.erwin")
   @ResponseBody
   public Map<String,String> getPublishedCategoryMappings() {
       try {
                          String nodeId = request.getParameter("nodeId");
                                   UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

                         String userId = userDetails.getUserId();
            // A null result throws a checked Exception inside the try, so it takes the same path
            // as any other failure.
            Map categoryMap = CodesetMapHelper.getCategoryMappings(nodeId, userId);
            if(categoryMap==null){
            	 throw new Exception("Invalid categoryMap");
            }
            return categoryMap;
       } catch (Throwable thrown) {
            // rethrow lets the original Throwable, checked or not, leave this method unwrapped.
            // The throw keyword is there only so the compiler sees that the method ends.
            throw rethrow(thrown);
       }
   }

	/**
	 * Builds either the system report or the environment report for the find dialog and echoes the
	 * selection parameters.
	 */
	@GetMapping("/metadataservlet/loadMetadataEnvironmentOnMDFind.erwin")
	public String loadMetadataEnvironmentOnMDFind() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String sysId = request.getParameter("sysId");
		String sysName = request.getParameter("sysName");
		String sysEnvName = request.getParameter("sysEnvName");
		String itemImageNode = request.getParameter("itemImageNode");
		String userData = request.getParameter("userData");
		String configTree = request.getParameter("configTree");
		SystemEnvironmentHelper helper =new SystemEnvironmentHelper();
		SystemDetailsVO vo =new SystemDetailsVO();
		List<TablesVo> tableList = new ArrayList<TablesVo>();
		List<SystemEnvironmentVO> envList = new ArrayList<SystemEnvironmentVO>();
		List<String> schemaNames = new ArrayList<String>();
		List<SystemDetailsVO> systems = SystemHelper.getSystemsByName(sysId);
		List<EnvironmentsVo> systemTableEnvironments = helper.getSystemTableEnvironments(sysId);
		// Each system gets every environment of sysId with its tables. Unlike in
		// getCommonAdvancedProperties, the type tokens here keep JSON, DSV and XMI upper case, so
		// their icon folders are "JSON" rather than "json".
		if("SYSTEM".equalsIgnoreCase(userData)){
			for(ListIterator<SystemDetailsVO> systemIterator = systems.listIterator();systemIterator.hasNext();){
				vo = systemIterator.next();
				for(ListIterator<EnvironmentsVo> environmentIterator = systemTableEnvironments.listIterator();environmentIterator.hasNext();){
					EnvironmentsVo envvo = environmentIterator.next();
					SystemEnvironmentVO envi= helper.getEnvi(sysId, envvo.getEnvironmentName());
					String dbType = envi.getDataBaseType();
					if("XSD".equalsIgnoreCase(dbType)){
						dbType="xsd";
					}else if("CWM_XMI_v1.1".equalsIgnoreCase(dbType)){
						dbType="cwm";
					}else if("ERWin".equalsIgnoreCase(dbType)){
						dbType="erwin";
					}else if("MDB".equalsIgnoreCase(dbType)){
						dbType="access";
					}else if("CSV".equalsIgnoreCase(dbType)){
						dbType="excel";
					}else if("JSON".equalsIgnoreCase(dbType)){
						dbType="JSON";
					}else if("DSV".equalsIgnoreCase(dbType)){
						dbType="DSV";
					}else if("XMI".equalsIgnoreCase(dbType)){
						dbType="XMI";
					}else{
						dbType= "database";
					}
					envi.setDataBaseType(dbType);
					ListIterator<ProjectSystemsVo> tableIterator = helper.getTableswithEnvironments(envi.getSysEnvironmentName(),sysId).listIterator();
					while(tableIterator.hasNext()){
						ProjectSystemsVo systemTable = tableIterator.next();
						// The folded type becomes the icon prefix, for example "xsd/table.png" for
						// an XSD environment.
						TablesVo tableObject= getTableObject(sysId, envi.getSysEnvironmentName(), systemTable.getTabName(), dbType);
						tableList.add(tableObject);
					}
					envi.setTablesList(tableList);
					envList.add(envi);
					// A fresh list for the next environment; the previous list stays with its own
					// environment.
					tableList = new ArrayList<TablesVo>();
				}
				vo.setEnvList(envList);
			}
			request.setAttribute("systemsReport", vo);
		}
		if("ENVIRONMENT".equalsIgnoreCase(userData)) {
			// In this branch all tokens are upper case and ETL is kept as its own type. evnDbType
			// keeps the unfolded value for the schema test below.
			SystemEnvironmentVO envi= helper.getEnvi(sysId, sysEnvName);
			String dbType = envi.getDataBaseType();
			String evnDbType=envi.getDataBaseType();
			if("XSD".equalsIgnoreCase(dbType)){
				dbType="XSD";
			}else if("CWM_XMI_v1.1".equalsIgnoreCase(dbType)){
				dbType="CWM";
			}else if("ERWin".equalsIgnoreCase(dbType)){
				dbType="ERWIN";
			}else if("MDB".equalsIgnoreCase(dbType)){
				dbType="ACCESS";
			}else if("CSV".equalsIgnoreCase(dbType)){
				dbType="EXCEL";
			}else if("JSON".equalsIgnoreCase(dbType)){
				dbType="JSON";
			}else if("DSV".equalsIgnoreCase(dbType)){
				dbType="DSV";
			}else if("XMI".equalsIgnoreCase(dbType)){
				dbType="XMI";
			}else if("ETL".equalsIgnoreCase(dbType)){
				dbType="ETL";
			}else{
				dbType= "DATABASE";
			}
			envi.setDataBaseType(dbType);
			// One call returns the tables with their columns. The boolean is true only for
			// configTree "y", in any case.
			List<TablesVo> systemEnvironementAllTablesandColumns = helper.getSystemEnvironementAllTablesandColumns(envi.getSystemId(), envi.getSystemName(), envi.getSysEnvironmentName(), userId, "y".equalsIgnoreCase(configTree));
			for (ListIterator tableIterator = systemEnvironementAllTablesandColumns.listIterator(); tableIterator
					.hasNext();) {
				TablesVo tableVo = (TablesVo) tableIterator.next();
				// The test uses the stored type before folding, so the three cluster type names
				// and ETL are matched as stored, ignoring case.
				if((("Hortonworks".equalsIgnoreCase(evnDbType) || "Cloudera".equalsIgnoreCase(evnDbType) || "MapR".equalsIgnoreCase(evnDbType)) && "[No Schema]".equalsIgnoreCase(tableVo.getSchemaName())) || "ETL".equalsIgnoreCase(evnDbType)){
					// schema-less Hadoop tables and ETL environments contribute no schema names
				}else if(!schemaNames.contains(tableVo.getSchemaName()) && !ApplicationUtil.isNullOrEmpty(tableVo.getSchemaName())){
					// Schema names are collected once each, in first-seen order, skipping null and
					// empty ones: SALES, HR, SALES, "" gives [SALES, HR].
					schemaNames.add(tableVo.getSchemaName());
				}
			}
			envi.setSchemaList(schemaNames);
			envi.setTablesList(systemEnvironementAllTablesandColumns);
			request.setAttribute("environmentReport", envi);
		}
		request.setAttribute("sysId", sysId);
		request.setAttribute("sysName", sysName);
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("itemImageNode", itemImageNode);
		request.setAttribute("userData", userData);
		return "../LoadSystemsTreeOnMDFind";
	}
	
	/**
	 * Returns the environment's hierarchical view as a JSON string body; the helper does all the
	 * work.
	 */
	@PostMapping("/metadataservlet/loadMetadataHierarchicalEnvOnMDFind.erwin")
	@ResponseBody
	public String loadMetadataHierarchicalEnvOnMDFind() {
		String sysId = request.getParameter("sysId");
		String sysEnvName = request.getParameter("sysEnvName");
		SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper();
		JSONObject loadEnvironmentOnHierarchicalView = envHelper.loadEnvironmentOnHierarchicalView(sysId, sysEnvName);
		return loadEnvironmentOnHierarchicalView.toString();
	}
	
	/**
	 * Not request-mapped. Returns the auto-map context-menu view name.
	 */
	public String loadAutoMapMDCtxMenu() {
		return "automapcontextmenu";
	}
	
	/**
	 * Not request-mapped. Reports the session user's hierarchical-view flag, which getMDColPref
	 * sets, as the responsePage text.
	 */
	public String getMetadataHierarchicalView(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		request.setAttribute("responseText", userDetails.isMetadataHierarchicalView());
		return "responsePage";
	}
	
	/**
	 * Compares two environments for the grid. Both ids must pass the permission check for the
	 * action tied to viewType before the helper runs.
	 */
	@ResponseBody
	@GetMapping(value = "/metadataservlet/compareEnvironments.erwin")
	public String compareEnvironments(@RequestParam(name = "ids") String envIds,@RequestParam(name = "loadFlag") String loadFlag,@RequestParam(name = "viewType") String viewType,@RequestParam(name = "count",required = false) String count,@RequestParam(name = "posStart",required = false) String posStart) {
		
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// ids must be "first,second", for example "14,27". A single id throws
		// ArrayIndexOutOfBoundsException before any permission check.
		String envId1 = envIds.split(",")[0];
		String envId2 = envIds.split(",")[1];
		// The start defaults to 0 and the count to 100; a non-numeric value throws
		// NumberFormatException.
		Integer posstart = posStart != null ? Integer.valueOf(posStart) : 0;
		Integer maxCount = count != null ? Integer.valueOf(count) : 100;
		UserDetails details = (UserDetails) session.getAttribute("userDetails");
		String actionId = "";
		// viewType picks the permission action. Any other value leaves actionId empty, and it is
		// passed on as such.
		if("SM_TREE".equalsIgnoreCase(viewType)) {
			actionId = "com.ads.mm.permission.sm.tabs.sysenv.list.compareenvs";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType)) { 
			actionId = "com.ads.mm.permission.mm.metadata.compareenvs";
		}
		try {
			// If either environment fails the check, or the check throws, the handler stops.
			// Because it is @ResponseBody, it sends the literal text invalidaccess as the body,
			// with webResponseType GRID set on the request.
			if(!ApplicationUtil.isRoleOrUserPermitted(envId1, AMMObjectTypes.SM_ENVIRONMENT_ID, actionId, details) || !ApplicationUtil.isRoleOrUserPermitted(envId2, AMMObjectTypes.SM_ENVIRONMENT_ID, actionId, details)) {
				request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
				return "invalidaccess";
			}
		} catch (Exception e) {
			logger.error("Exception occcured while validating user permission - {}", e.getMessage());
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
	
		// The four empty strings are filter arguments left unset; loadFlag and the paging values
		// are passed through.
		String result = helper.loadCompareResults(envId1, envId2, "", "", "", "", loadFlag,posstart,maxCount);		
		return result.toString();
	}
	
	/**
	 * Table counterpart of compareEnvironments, without paging. ids must again be "first,second",
	 * and the same permission rules apply.
	 */
	@ResponseBody
	@PostMapping(value = "/metadataservlet/compareTables.erwin")
	public String compareTables(@RequestParam(name = "ids") String tabIds,@RequestParam(name = "loadFlag") String loadFlag,@RequestParam(name = "viewType") String viewType) {
		
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String tabID1 = tabIds.split(",")[0];
		String tabID2 = tabIds.split(",")[1];
		UserDetails details = (UserDetails) session.getAttribute("userDetails");
		String actionId = "";
		if("SM_TREE".equalsIgnoreCase(viewType)) {
			actionId = "com.ads.mm.permission.sm.tabs.sysenv.list.comparetbls";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType)) { 
			actionId = "com.ads.mm.permission.mm.metadata.comparetables";
		}
		try {
			if(!ApplicationUtil.isRoleOrUserPermitted(tabID1, AMMObjectTypes.SM_TABLE_ID, actionId, details) || !ApplicationUtil.isRoleOrUserPermitted(tabID2, AMMObjectTypes.SM_TABLE_ID, actionId, details)) {
				request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
				return "invalidaccess";
			}
		} catch (Exception e) {
			logger.error("Exception occcured while validating user permission - {}", e.getMessage());
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
	
		// Six empty filter arguments; the result string is returned as the body.
		String result = helper.loadTableCompareResults(tabID1, tabID2, "", "", "", "", "", "", loadFlag);
		request.setAttribute("responseText", result);
		return result.toString();
	}
	
	/**
	 * Hands the user's metadata configuration tree XML to a view; the content type is set before
	 * the view writes.
	 */
	@GetMapping("metadataservlet/loadMMMetadataConfigTreeXML.erwin")
	public String loadMMMetadataConfigTreeXML(){
		response.setContentType("application/xml");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		SystemHelper helper=new SystemHelper(userDetails);
		String metadataConfigTreeXml = helper.getMetadataConfigTreeXml(userId);
		request.setAttribute("metadataConfigTreeXMLStr", metadataConfigTreeXml);
		return "../loadMetadataConfigXML";
	}
	
	/**
	 * Not request-mapped. Writes the system, environment, table and column tree as
	 * JavaScript-encoded XML into the response body and returns null. The attribute list passed to
	 * the helper is always empty.
	 */
	@SneakyThrows
	public String loadSystemEnvironmentsTablesColumnsXml(){
		response.setContentType("application/xml");
		List<String> selectedAttributes = new ArrayList<String>();

		if ("ASSTECHMETATREE".equals(request.getParameter("TYPE")) && request.getParameter("businessTermId") != null) {
			request.getParameter("businessTermId");
		}
		SystemHelper tableDetails = new SystemHelper();
		String xml = tableDetails.getSystemEnvironmentsTreeXml(selectedAttributes);
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(xml));
		return null;
	}
	/**
	 * Exports the environment comparison as an xlsx file with a table-level sheet and a
	 * column-level sheet. It runs the same permission check as compareEnvironments, but records
	 * DOWNLOAD as the response type on refusal.
	 */
	@ResponseBody
	@GetMapping("/metadataservlet/exportCompareEnvironments.erwin")
	public String exportCompareEnvironments(@RequestParam(name = "ids") String envIds,@RequestParam(name = "viewType") String viewType) {
		String envId1 = envIds.split(",")[0];
		String envId2 = envIds.split(",")[1];
		UserDetails details = (UserDetails) session.getAttribute("userDetails");
		String actionId = "";
		if("SM_TREE".equalsIgnoreCase(viewType)) {
			actionId = "com.ads.mm.permission.sm.tabs.sysenv.list.compareenvs";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType)) { 
			actionId = "com.ads.mm.permission.mm.metadata.compareenvs";
		}
		try {
			if(!ApplicationUtil.isRoleOrUserPermitted(envId1, AMMObjectTypes.SM_ENVIRONMENT_ID, actionId, details) || !ApplicationUtil.isRoleOrUserPermitted(envId2, AMMObjectTypes.SM_ENVIRONMENT_ID, actionId, details)) {
				request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
				return "invalidaccess";
			}
		} catch (Exception e) {
			logger.error("Exception occcured while validating user permission - {}", e.getMessage());
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
			return "invalidaccess";
		}
	
		  // Header cells wrap, are vertically centred and bold; rowStyle is bold red. Both styles
		  // are handed to the helper, which applies them.
		  Workbook workbook = new XSSFWorkbook();
		  CellStyle headerStyle = workbook.createCellStyle();
		  headerStyle.setWrapText(true);
		  headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		  Font font = workbook.createFont();
		  font.setBold(true);
		  headerStyle.setFont(font);
		  CellStyle rowStyle = workbook.createCellStyle();
		  Font font1 = workbook.createFont();
		  font1.setBold(true);
		  font1.setColor(IndexedColors.RED.index);
		  rowStyle.setFont(font1);
		  response.setContentType("application/download");
		  Sheet sheet1 = workbook.createSheet("Table Level Changes");
		  // The default column width is 50 characters on both sheets.
		  sheet1.setDefaultColumnWidth(50);
		  Sheet sheet2 = workbook.createSheet("Column Level Changes");
		  sheet2.setDefaultColumnWidth(50);
		  SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		  helper.exportTableLevelChanges(sheet1, headerStyle, envId1, envId2,rowStyle);
		  helper.exportColumnLevelChanges(sheet2, headerStyle, envId1, envId2,rowStyle);
		  // The file is sent as CompareEnvironments.xlsx; returning null adds nothing further.
		  sendWorkbookToUser(workbook, response, "CompareEnvironments");
		  return null;
	}
	
	/**
	 * Exports the table comparison. The parameter is named tableIds here, not ids. The helper
	 * writes the download itself using the request and response.
	 */
	@ResponseBody
	@GetMapping("/metadataservlet/exportCompareTables.erwin")	
	public String exportCompareTables(@RequestParam(name = "tableIds") String tableIds,@RequestParam(name = "viewType") String viewType) {
		String tabID1 = tableIds.split(",")[0];
		String tabID2 = tableIds.split(",")[1];
		UserDetails details = (UserDetails) session.getAttribute("userDetails");
		String actionId = "";
		if("SM_TREE".equalsIgnoreCase(viewType)) {
			actionId = "com.ads.mm.permission.sm.tabs.sysenv.list.comparetbls";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType)) { 
			actionId = "com.ads.mm.permission.mm.metadata.comparetables";
		}
		try {
			if(!ApplicationUtil.isRoleOrUserPermitted(tabID1, AMMObjectTypes.SM_TABLE_ID, actionId, details) || !ApplicationUtil.isRoleOrUserPermitted(tabID2, AMMObjectTypes.SM_TABLE_ID, actionId, details)) {
				request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
				return "invalidaccess";
			}
		} catch (Exception e) {
			logger.error("Exception occcured while validating user permission - {}", e.getMessage());
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
			return "invalidaccess";
		}
	
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// The helper receives the live request and response and produces the whole download, so
		// returning null adds no body of its own.
		helper.getCompareTablesDetailsToExport(tabID1, tabID2, "", "", "", "", "", "", request, response);
		return null;
	}
	/**
	 * Answers with the environment id for a system id and environment name, as responsePage text.
	 */
	@PostMapping(value="/metadataservlet/getEnvIdByEnvName.erwin")
	public String getEnvIdByEnvName(@RequestParam(name = "systemId") String systemId,@RequestParam(name = "envName") String envName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String environmentId = helper.getEnvironmentId(systemId, envName);
		request.setAttribute("responseText", environmentId);
		return "../responsePage";
	}
	
	/**
	 * The same lookup, keyed by system name instead of system id.
	 */
	@PostMapping(value="/metadataservlet/getEnvIdByEnvNameSysName.erwin")
	public String getEnvIdByEnvNameSysName(@RequestParam(name = "systemName") String systemName,@RequestParam(name = "envName") String envName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String environmentId = helper.getEnvironmentIdBySysName(systemName, envName);
		request.setAttribute("responseText", environmentId);
		return "../responsePage";
	}
	
	
	


	/**
	 * Throws any Throwable without declaring it. The cast to T is erased at run time, and callers
	 * let T be inferred as RuntimeException, so checked exceptions pass through unwrapped. The
	 * declared return type only lets callers write throw rethrow(x).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
