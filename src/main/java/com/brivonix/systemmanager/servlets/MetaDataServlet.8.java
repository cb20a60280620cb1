package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.security.BaseSecureController;
import com.security.SystemHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MetaDataServlet extends BaseSecureController {
	private static Logger logger = LogManager.getLogger(MetaDataServlet.class.getName());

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
		new SystemHelper();
		SystemEnvironmentHelper helper =new SystemEnvironmentHelper();
		SystemDetailsVO vo =new SystemDetailsVO();
		List<TablesVo> tableList = new ArrayList<TablesVo>();
		List<SystemEnvironmentVO> envList = new ArrayList<SystemEnvironmentVO>();
		List<String> schemaNames = new ArrayList<String>();
		List<SystemDetailsVO> systems = SystemHelper.getSystemsByName(sysId);
		List<EnvironmentsVo> systemTableEnvironments = helper.getSystemTableEnvironments(sysId);
		if("SYSTEM".equalsIgnoreCase(userData)){
			for(ListIterator<SystemDetailsVO> iterator = systems.listIterator();iterator.hasNext();){
				vo = iterator.next();
				for(ListIterator<EnvironmentsVo> iterator1 = systemTableEnvironments.listIterator();iterator1.hasNext();){
					EnvironmentsVo envvo = iterator1.next();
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
					ListIterator<ProjectSystemsVo> iterator2 = helper.getTableswithEnvironments(envi.getSysEnvironmentName(),sysId).listIterator();
					while(iterator2.hasNext()){
						ProjectSystemsVo vo2 = iterator2.next();
						TablesVo vo3= getTableObject(sysId, envi.getSysEnvironmentName(), vo2.getTabName(), dbType);
						tableList.add(vo3);
					}
					envi.setTablesList(tableList);
					envList.add(envi);
					tableList = new ArrayList<TablesVo>();
				}
				vo.setEnvList(envList);
			}
			request.setAttribute("systemsReport", vo);
		}
		if("ENVIRONMENT".equalsIgnoreCase(userData)) {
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
			List<TablesVo> systemEnvironementAllTablesandColumns = helper.getSystemEnvironementAllTablesandColumns(envi.getSystemId(), envi.getSystemName(), envi.getSysEnvironmentName(), userId, "y".equalsIgnoreCase(configTree));
			for (ListIterator iterator = systemEnvironementAllTablesandColumns.listIterator(); iterator
					.hasNext();) {
				TablesVo object = (TablesVo) iterator.next();
				if((("Hortonworks".equalsIgnoreCase(evnDbType) || "Cloudera".equalsIgnoreCase(evnDbType) || "MapR".equalsIgnoreCase(evnDbType)) && "[No Schema]".equalsIgnoreCase(object.getSchemaName())) || "ETL".equalsIgnoreCase(evnDbType)){
					// schema-less Hadoop tables and ETL environments contribute no schema names
				}else if(!schemaNames.contains(object.getSchemaName()) && !ApplicationUtil.isNullOrEmpty(object.getSchemaName())){
					schemaNames.add(object.getSchemaName());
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
	
	@PostMapping("/metadataservlet/loadMetadataHierarchicalEnvOnMDFind.erwin")
	@ResponseBody
	public String loadMetadataHierarchicalEnvOnMDFind() {
		String sysId = request.getParameter("sysId");
		String sysEnvName = request.getParameter("sysEnvName");
		SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper();
		JSONObject loadEnvironmentOnHierarchicalView = envHelper.loadEnvironmentOnHierarchicalView(sysId, sysEnvName);
		return loadEnvironmentOnHierarchicalView.toString();
	}
	
	public String loadAutoMapMDCtxMenu() {
		return "automapcontextmenu";
	}
	
	public String getMetadataHierarchicalView(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		request.setAttribute("responseText", userDetails.isMetadataHierarchicalView());
		return "responsePage";
	}
	
	@ResponseBody
	@GetMapping(value = "/metadataservlet/compareEnvironments.erwin")
	public String compareEnvironments(@RequestParam(name = "ids") String envIds,@RequestParam(name = "loadFlag") String loadFlag,@RequestParam(name = "viewType") String viewType,@RequestParam(name = "count",required = false) String count,@RequestParam(name = "posStart",required = false) String posStart) {
		
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String envId1 = envIds.split(",")[0];
		String envId2 = envIds.split(",")[1];
		Integer posstart = posStart != null ? Integer.valueOf(posStart) : 0;
		Integer maxCount = count != null ? Integer.valueOf(count) : 100;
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
				request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
				return "invalidaccess";
			}
		} catch (Exception e) {
			logger.error("Exception occcured while validating user permission - {}", e.getMessage());
			request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
			return "invalidaccess";
		}
	
		String result = helper.loadCompareResults(envId1, envId2, "", "", "", "", loadFlag,posstart,maxCount);		
		return result.toString();
	}
	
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
	
		String result = helper.loadTableCompareResults(tabID1, tabID2, "", "", "", "", "", "", loadFlag);
		request.setAttribute("responseText", result);
		return result.toString();
	}
	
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
		  sheet1.setDefaultColumnWidth(50);
		  Sheet sheet2 = workbook.createSheet("Column Level Changes");
		  sheet2.setDefaultColumnWidth(50);
		  SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		  helper.exportTableLevelChanges(sheet1, headerStyle, envId1, envId2,rowStyle);
		  helper.exportColumnLevelChanges(sheet2, headerStyle, envId1, envId2,rowStyle);
		  sendWorkbookToUser(workbook, response, "CompareEnvironments");
		  return null;
	}
	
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
		helper.getCompareTablesDetailsToExport(tabID1, tabID2, "", "", "", "", "", "", request, response);
		return null;
	}
	@PostMapping(value="/metadataservlet/getEnvIdByEnvName.erwin")
	public String getEnvIdByEnvName(@RequestParam(name = "systemId") String systemId,@RequestParam(name = "envName") String envName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String environmentId = helper.getEnvironmentId(systemId, envName);
		request.setAttribute("responseText", environmentId);
		return "../responsePage";
	}
	
	@PostMapping(value="/metadataservlet/getEnvIdByEnvNameSysName.erwin")
	public String getEnvIdByEnvNameSysName(@RequestParam(name = "systemName") String systemName,@RequestParam(name = "envName") String envName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		String environmentId = helper.getEnvironmentIdBySysName(systemName, envName);
		request.setAttribute("responseText", environmentId);
		return "../responsePage";
	}	
}
