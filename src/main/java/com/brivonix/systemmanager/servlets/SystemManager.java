package com.brivonix.systemmanager.servlets;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.InputSanitizer;
import com.security.QueryPreviewUtil;
import com.security.DataGovernanceService;
import com.security.SystemHelper;
import com.security.BaseSecureController;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController{
	private static final Logger logger = LogManager.getLogger(SystemManager.class);

	public String menuToolbar() {
		return "../Menutoolbar";
	}

	@GetMapping(value = "/loadSystemsTree.erwin")
	public String loadSystemsTree(@RequestParam(name = "id", required = false) String id) {
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper sysHelper = new SystemHelper(uDetails);
		List systemVoList = sysHelper.getAllSystems();
		request.setAttribute("systems", systemVoList);
		request.setAttribute("loadFlag", "LOADSYSTEMS");
		request.setAttribute("id", id);
		return "../loadSystemsTree";
	}

	@PostMapping(value = "/loadSystems.erwin")
	@ResponseBody
	public String loadSystems() {
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(uDetails);
		boolean isComponentTree = ApplicationUtil
				.parseBoolean(request.getParameter("skipComponents"));
		JSONArray systems = sysEnvHelper.getAllSysMetadata(isComponentTree);
		return systems.toString();
	}

	@GetMapping(value = "/loadSystemEnvironments.erwin")
	public String loadSystemEnvironments(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "id", required = false) String id,
			@RequestParam(name = "configTree", required = false) String configTree,
			@RequestParam(name = "loadArchiveEnvFlag", required = false) String loadArchiveEnvFlag) {
		boolean isComponentTree = ApplicationUtil
				.parseBoolean(request.getParameter("isComponentTree"));
		boolean isMetadata = ApplicationUtil
				.parseBoolean(request.getParameter("isMetadata"));
		boolean isMapping = ApplicationUtil
				.parseBoolean(request.getParameter("isMapping"));
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = uDetails.getUserId();

		SystemHelper sysHelper = new SystemHelper(uDetails);
		List envsVoList = null;
		if (loadArchiveEnvFlag != null && "true".equals(loadArchiveEnvFlag)) {
			envsVoList = SystemHelper.getSchemaNames(systemId,
					request.getParameter("sysEnvName"),
					"Passive");
		} else {
			if ("y".equalsIgnoreCase(configTree)) {
				envsVoList = sysHelper.getTablesWithFallback(systemId, isMetadata, loginUser);
			} else {
				envsVoList = sysHelper.getSystemTables(systemId, isMetadata, isComponentTree, isMapping);
			}
		}

		String labelType = "SMVersion";
		ApplicationSettingsVO appSettingsVo = uDetails.getAppSettingsVo();
		if (appSettingsVo.isSmVersionLabel())
			labelType = "SMVersion";
		else if (appSettingsVo.isUserBasedEnvVersionLabel())
			labelType = "UserBasedVersion";
		else if (appSettingsVo.isNoEnvVersionLabel())
			labelType = "NoVersionLabel";

		request.setAttribute("labelType", labelType);
		request.setAttribute("environmentsList", envsVoList);
		request.setAttribute("loadArchiveEnvFlag", loadArchiveEnvFlag);
		request.setAttribute("loadFlag", "LOADENVIRONMENTS");
		request.setAttribute("id", id);
		return "../loadSystemsTree";
	}

	@PostMapping(value = "/getSysEnvironments.erwin")
	@ResponseBody
	public String getSysEnvironments(@RequestParam(name = "systemId") String systemId) {
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(uDetails);
		JSONArray systemEnvsArray = new JSONArray();
		boolean isComponentTree = ApplicationUtil
				.parseBoolean(request.getParameter("skipComponents"));
		systemEnvsArray = sysEnvHelper.getSystemEnvsArray(systemId, isComponentTree);
		return systemEnvsArray.toString();
	}

	@GetMapping(value = "/loadTables.erwin")
	public String loadTables(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "id", required = false) String id,
			@RequestParam(name = "sysEnvName", required = false) String sysEnvName,
			@RequestParam(name = "configTree", required = false) String configTree,
			@RequestParam(name = "userdata", required = false) String userData,
			@RequestParam(name = "environmentId", required = false) String sysEnvId,
			@RequestParam(name = "databaseType", required = false) String databaseType,
			@RequestParam(name = "FromMapping", required = false) String isFromMappingMetadataTree,
			@RequestParam(name = "schemaName", required = false) String schemaName,
			@RequestParam(name = "envNodeId", required = false) String envNodeId) {
		boolean isLoadPassiveEnvironmentsEnabled = Boolean
				.parseBoolean(request.getParameter("loadPassiveEnvironments"));
		SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper();
		new SystemHelper();
		List<String> versionedEnviList = null;
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = uDetails.getUserId();
		String dataview = request.getParameter("dataview");
		boolean isCross = dataview == null ? uDetails.isMetadataHierarchicalView()
				: !"ENTITY".equals(dataview);

		if (isLoadPassiveEnvironmentsEnabled && "ENVIRONMENT".equalsIgnoreCase(userData)) {
			versionedEnviList = SystemHelper.getSchemaNames(systemId, sysEnvName, "Passive");
			request.setAttribute("loadPassvieFlag", "LOADPASSVIEENVIRONMENTS");
		}
		JSONObject jobj = new JSONObject();
		jobj.put("configTree", configTree);
		jobj.put("systemId", systemId);
		jobj.put("sysEnvName", sysEnvName);
		jobj.put("hierarchicalView", isCross);
		jobj.put("loginUser", loginUser);
		jobj.put("environmentId", sysEnvId);
		TablesVo.DataBaseSchemaType databaseSchemaType = TablesVo.DataBaseSchemaType.fromValue(databaseType);
		List<TablesVo> tablesList = null;
		if (databaseSchemaType.equals(TablesVo.DataBaseSchemaType.NONE)
				&& !"Other".equalsIgnoreCase(databaseType)) {
			if (userData == null || "ENVIRONMENT".equalsIgnoreCase(userData)) {
				if ("y".equalsIgnoreCase(configTree)) {
					tablesList = seHelper.getTablesByConfiguration(systemId, sysEnvName, isCross, loginUser);
				} else {
					tablesList = seHelper.getTables(systemId, sysEnvName, isCross);
				}
			} else if (!"ENVIRONMENT".equalsIgnoreCase(userData)) {
				if ("y".equalsIgnoreCase(configTree)) {
					tablesList = seHelper.getTablesByConfiguration(sysEnvId, isCross, loginUser);
				} else {
					tablesList = seHelper.getTables(sysEnvId, isCross);
				}
			}
			request.setAttribute("tablesList", tablesList);
			request.setAttribute("loadFlag", "LOADTABLES");
		} else {

			if ("ENVIRONMENT".equalsIgnoreCase(userData)
					|| "ARCHIVEENVIRONMENT".equalsIgnoreCase(userData)) {
				List<String> schemasList = seHelper.loadSchemas(jobj);
				request.setAttribute("schemasList", schemasList);
				// colon-separated list of the loaded schema names
				String schemaString = "";
				ListIterator<String> liter = schemasList.listIterator();
				while (liter.hasNext()) {
					schemaString += liter.next() + ":";
				}
				jobj.put("schemaName",
						"".equals(schemaString) ? "" : schemaString.substring(0, schemaString.length() - 1));
				request.setAttribute("loadFlag", "LOADSCHEMAS");
			} else if ("SCHEMA".equalsIgnoreCase(userData)) {
				jobj.put("schemaName", schemaName);
				List<TablesVo> schemaTablesList = seHelper.getSchemaTables(jobj);
				request.setAttribute("schemaTableList", schemaTablesList);
				request.setAttribute("loadFlag", "LOADSCHEMATABLES");
			}
		}
		String loadFlag = request.getAttribute("loadFlag") == null ? ""
				: (String) request.getAttribute("loadFlag");
		if (isFromMappingMetadataTree != null && isFromMappingMetadataTree.equalsIgnoreCase("true")
				&& loadFlag.equals("LOADSCHEMAS")) {
			String tempSchemaName = jobj.getString("schemaName");
			String[] schemas = tempSchemaName.split(":");
			tablesList = new ArrayList<TablesVo>();
			for (int i = 0; i < schemas.length; i++) {
				jobj.put("schemaName", schemas[i]);
				List<TablesVo> schemaTablesList = seHelper.getSchemaTables(jobj);
				tablesList.addAll(schemaTablesList);
			}
			request.setAttribute("tablesList", tablesList);
			request.setAttribute("loadFlag", "LOADSCHEMATABLES");
		}
		request.setAttribute("id", id);
		request.setAttribute("dataBaseType", databaseType);
		request.setAttribute("SCE_ID", sysEnvId);
		request.setAttribute("envNodeId", envNodeId.replaceAll("&amp;", "&"));
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("versionedEnvilist", versionedEnviList);
		if ((isFromMappingMetadataTree != null && isFromMappingMetadataTree.equalsIgnoreCase("true"))) {
			List<TablesVo> list = (List<TablesVo>) request.getAttribute("tablesList");
			JSONArray jsonArr = new JSONArray();
			JSONObject jsonObj = null;
			for (TablesVo tv : list) {
				jsonObj = new JSONObject();
				jsonObj.put("label", tv.getTableName());
				jsonObj.put("value", tv.getStmId());
				jsonObj.put("tableType", tv.getType());
				jsonObj.put("systemId", tv.getSystemId());
				jsonObj.put("stmId", tv.getStmId());
				jsonObj.put("nodeId", id + ":" + tv.getTableName() + ":" + tv.getStmId());
				jsonArr.put(jsonObj);
			}
			request.setAttribute("responseText", jsonArr);
			return "../responsePage";
		}
		return "../loadSystemsTree";
	}

	@PostMapping(value = "/loadDashBoardTablesJson.erwin")
	@ResponseBody
	public String loadDashBoardTablesJson(@RequestParam(name = "environmentId") String environmentId) throws Exception {
		SystemEnvironmentHelper seHelper = null;
		seHelper = new SystemEnvironmentHelper();
		List<TablesVo> tablesList = null;
		tablesList = seHelper.getTables(environmentId, false);
		ObjectMapper mapper4 = new ObjectMapper();
		return mapper4.writeValueAsString(tablesList);
	}

	@PostMapping(value = "/getTablesList.erwin")
	@ResponseBody
	public String getTablesList(@RequestParam(name = "environmentId") String environmentId) {
		JSONArray array = null;
		SystemEnvironmentHelper seHelper = null;
		seHelper = new SystemEnvironmentHelper();
		array = seHelper.getTablesList(environmentId);
		return array.toString();
	}

	public String loadColumnsJson() throws Exception {
		String tableId = request.getParameter("tableId");
		SystemEnvironmentHelper seHelper = null;
		seHelper = new SystemEnvironmentHelper();
		List columnsList = seHelper.getColumns(tableId);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		ObjectMapper mapper4 = new ObjectMapper();
		out.print(mapper4.writeValueAsString(columnsList));
		out.flush();
		return null;
	}

	@GetMapping(value = "/loadPreviewDataGridColumnsAndData.erwin")
	public String loadPreviewDataGridColumnsAndData(@RequestParam(name = "systemId", required = false) String systemId,
			@RequestParam(name = "sysEnvName", required = false) String sysEnvName,
			@RequestParam(name = "tableName", required = false) String tableId,
			@RequestParam(name = "recordCount", required = false) String resultsNumber,
			@RequestParam(name = "databaseType", required = false) String dataServer,
			@RequestParam(name = "preview", required = false) String viewType,
			@RequestParam(name = "previewUsername", required = false) String viewRealTimeUserName,
			@RequestParam(name = "previewPassword", required = false) String viewRealTimeUserPassword)
			 {
		String queryString = null;
		String username = viewRealTimeUserName;
		String password = viewRealTimeUserPassword;
		if (StringUtils.isNotBlank(viewRealTimeUserPassword) || "".equals(viewRealTimeUserPassword)
				|| !"null".equals(viewRealTimeUserPassword)) {

			password = InputSanitizer.decode(password);
		}
		List<List> list = null;
		QueryPreviewUtil viu = new QueryPreviewUtil();
		ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
		if ("default".equalsIgnoreCase(viewType)) {
			if ((!"".equalsIgnoreCase(username) && username != null && !"undefined".equals(username))
					|| (!"".equalsIgnoreCase(password) && password != null
							&& !"undefined".equals(password))) {
				list = viu.fetchRowsForSystem(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer,
						username, password);

			} else {
				list = viu.previewData2(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer);
			}
		} else {
			queryString = request.getParameter("queryString");
			queryString = InputSanitizer.decode(queryString);
			queryString = ApplicationUtil.replaceHTMLEscapeCharacters(queryString);

			if ((!"".equalsIgnoreCase(username) && username != null && !"undefined".equals(username))
					|| (!"".equalsIgnoreCase(password) && password != null
							&& !"undefined".equals(password))) {
				list = viu.fetchRowsByView(systemId, sysEnvName, tableId, queryString, Integer.parseInt(resultsNumber),
						username, password);
			} else {
				list = viu.fetchRows(systemId, sysEnvName, tableId, queryString, Integer.parseInt(resultsNumber));
			}
		}
		if (list != null && list.size() > 1) {
			List<String> ColumnList = list.get(0);
			String ColumnNames = "";
			StringBuilder sb = new StringBuilder();
			for (int ii = 0; ii < ColumnList.size(); ii++) {
				if ("".equals(ColumnList.get(ii)))
					sb.append("No column name,");
				else
					sb.append(ColumnList.get(ii)).append(",");
			}
			List<String> ColumnTypesList = list.get(1);
			ColumnNames = sb.toString().substring(0, sb.toString().lastIndexOf(','));
			list.remove(0);
			list.remove(0);
			request.setAttribute("ColumnTypes", ColumnTypesList);
			request.setAttribute("ColumnNames", ColumnNames);
			request.setAttribute("ColumnValuesList", list);
			request.setAttribute("LoadFlag", "DATABASEPREVIEW");
		} else if (ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE.length() > 0) {
			request.setAttribute("errorMessage",
					ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE);
			SystemManager.initializeMessage();
		}
		return "../loadpreviewdatagrid";
	}

	@GetMapping(value = "/dsvPrivewData.erwin")
	public String dsvPrivewData(@RequestParam(name = "systemId", required = false) String systemId,
			@RequestParam(name = "sysEnvName", required = false) String sysEnvName,
			@RequestParam(name = "environmentId", required = false) String environmentId,
			@RequestParam(name = "tableName", required = false) String tableId,
			@RequestParam(name = "recordCount", required = false) String resultsNumber,
			@RequestParam(name = "databaseType", required = false) String dataServer,
			@RequestParam(name = "preview", required = false) String viewType,
			@RequestParam(name = "previewUsername", required = false) String viewRealTimeUserName,
			@RequestParam(name = "previewPassword", required = false) String viewRealTimeUserPassword)
			{
		String queryString = null;
		String username = viewRealTimeUserName;
		String password = viewRealTimeUserPassword;

		List<List> list = null;
		QueryPreviewUtil viu = new QueryPreviewUtil();

		if ("default".equalsIgnoreCase(viewType)) {
			if ("dsv".equalsIgnoreCase(dataServer)) {
				list = viu.previewData2(systemId, environmentId, tableId, Integer.parseInt(resultsNumber), dataServer);
			} else if ((!"".equalsIgnoreCase(username) && username != null && !"undefined".equals(username))
					|| (!"".equalsIgnoreCase(viewRealTimeUserPassword) && viewRealTimeUserPassword != null
							&& !"undefined".equals(viewRealTimeUserPassword))) {
				list = viu.fetchRowsForSystem(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer,
						username, password);
			} else {
				list = viu.previewData2(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer);
			}
		} else {
			queryString = request.getParameter("queryString");
			queryString = InputSanitizer.decode(queryString);
			queryString = ApplicationUtil.replaceHTMLEscapeCharacters(queryString);
			if ((!"".equalsIgnoreCase(username) && username != null && !"undefined".equals(username))
					|| (!"".equalsIgnoreCase(viewRealTimeUserPassword) && viewRealTimeUserPassword != null
							&& !"undefined".equals(viewRealTimeUserPassword))) {
				list = viu.fetchRowsByView(systemId, sysEnvName, tableId, queryString, Integer.parseInt(resultsNumber),
						username, password);
			} else {
				list = viu.fetchRows(systemId, sysEnvName, tableId, queryString, Integer.parseInt(resultsNumber));
			}
		}

		if (list != null) {
			if (list.size() > 1) {
				List<String> ColumnList = list.get(0);
				List<String> ColumnTypesList = list.get(1);
				String ColumnNames = ColumnList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
				list.remove(0);
				list.remove(0);
				request.setAttribute("ColumnTypes", ColumnTypesList);
				request.setAttribute("ColumnNames", ColumnNames);
				request.setAttribute("ColumnValuesList", list);
				request.setAttribute("LoadFlag", "DATABASEPREVIEW");
			}
		}

		return "../loadpreviewdatagrid";
	}

	@GetMapping(value = "/mdbPrivewData.erwin")
	public String mdbPrivewData(@RequestParam(name = "systemId", required = false) String systemId,
			@RequestParam(name = "sysEnvName", required = false) String sysEnvName,
			@RequestParam(name = "environmentId", required = false) String environmentId,
			@RequestParam(name = "tableName", required = false) String tableId,
			@RequestParam(name = "recordCount", required = false) String resultsNumber,
			@RequestParam(name = "databaseType", required = false) String dataServer,
			@RequestParam(name = "preview", required = false) String viewType,
			@RequestParam(name = "previewUsername", required = false) String viewRealTimeUserName,
			@RequestParam(name = "previewPassword", required = false) String viewRealTimeUserPassword) {
		String queryString = null;
		String username = viewRealTimeUserName;
		String password = viewRealTimeUserPassword;

		List<List> list = null;
		QueryPreviewUtil viu = new QueryPreviewUtil();

		if ("default".equalsIgnoreCase(viewType)) {
			if ("mdb".equalsIgnoreCase(dataServer)) {
				list = viu.previewData2(systemId, environmentId, tableId, Integer.parseInt(resultsNumber), dataServer);
			} else if ((!"".equalsIgnoreCase(username) && username != null && !"undefined".equals(username))
					|| (!"".equalsIgnoreCase(viewRealTimeUserPassword) && viewRealTimeUserPassword != null
							&& !"undefined".equals(viewRealTimeUserPassword))) {
				list = viu.fetchRowsForSystem(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer,
						username, password);
			} else {
				list = viu.previewData2(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer);
			}
		} else {
			queryString = request.getParameter("queryString");
			queryString = InputSanitizer.decode(queryString);
			queryString = ApplicationUtil.replaceHTMLEscapeCharacters(queryString);

			if ((!"".equalsIgnoreCase(username) && username != null && !"undefined".equals(username))
					|| (!"".equalsIgnoreCase(viewRealTimeUserPassword) && viewRealTimeUserPassword != null
							&& !"undefined".equals(viewRealTimeUserPassword))) {
				list = viu.fetchRowsByView(systemId, sysEnvName, tableId, queryString, Integer.parseInt(resultsNumber),
						username, password);
			} else {
				list = viu.fetchRows(systemId, sysEnvName, tableId, queryString, Integer.parseInt(resultsNumber));
			}
		}
		if (list != null) {
			if (list.size() > 1) {
				List<String> ColumnList = list.get(0);
				List<String> ColumnTypesList = list.get(1);
				String ColumnNames = ColumnList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
				list.remove(0);
				list.remove(0);
				request.setAttribute("ColumnTypes", ColumnTypesList);
				request.setAttribute("ColumnNames", ColumnNames);
				request.setAttribute("ColumnValuesList", list);
				request.setAttribute("LoadFlag", "DATABASEPREVIEW");
			}
		}

		return "../loadpreviewdatagrid";
	}

	@PostMapping(value = "/addNewSystem.erwin")
	@ResponseBody
	public String addNewSystem() {
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		DataGovernanceService dgs = new DataGovernanceService();
		HashMap map = DataGovernanceService.getStewardMap((Connection) null, false);
		new SystemHelper();
		List dqScoresList = SystemHelper.getDQScores2();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("dqScoresList", dqScoresList);
		SensitiveDataIndicatorUpdater sDIUpdater = new SensitiveDataIndicatorUpdater(uDetails);
		JSONArray arr = sDIUpdater.buildSdiOptions(null, null, false);
		jsonObject.put("SDIoptions", arr.toString());
		jsonObject.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED);
		jsonObject.put("stewardList", map);
		return jsonObject.toString();
	}

}
