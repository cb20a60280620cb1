/*
 * Serves the metadata manager screens under /systemmanager: browsing systems, environments,
 * schemas, tables and columns, previewing table data, testing database connections, and creating,
 * editing, deleting and restoring metadata. Most handlers take the logged-in UserDetails from the
 * session attribute "userDetails", hand the work to SystemHelper, SystemEnvironmentHelper and
 * related services, and answer either with a JSON string (@ResponseBody) or with a "responseText"
 * or list attribute plus a view name such as "../responsePage" or "../loadSystemsTree". Saving a
 * table or column starts a background thread that carries renames and property changes into
 * mapping specifications, then starts lineage syncing and event handling. doGlobalSearch stores
 * its four result lists in the session, and the four get...SearchResults handlers read them back,
 * so a search has to run first. The private rethrow helper lets several handlers pass checked
 * exceptions through unchanged without declaring them.
 */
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
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemForm;
import com.ads.mm.db.util.DBHelper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AssociationService;
import com.security.DocumentIndexer;
import com.security.SdiClassificationDao;
import com.security.SystemDetails;
import com.security.SystemDetailsDao;
import com.security.TagService2;
import java.io.File;
import java.util.Map;
import org.apache.commons.io.FilenameUtils;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.security.GlobalSearchService;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.raldaro.events.EventsManager;
import com.security.EventFilterBuilder;
import com.security.LineageGraphEngine;
import com.security.MappingService;
import com.security.WorkflowNodeService;
import java.io.IOException;
import java.net.URLDecoder;
import java.sql.SQLException;
import org.json.JSONException;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.security.ColumnClassLookup;
import com.security.FormFetcher;
import com.security.TableClassLookup;
import java.util.Objects;
import com.ads.api.beans.sm.SMColumn;
import com.ads.forms.SystemEnvironmentForm;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import java.util.Iterator;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.security.RolePermissionCache;
import com.security.WorkflowDao;
import java.util.Optional;
import org.apache.poi.ss.usermodel.Workbook;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import lombok.SneakyThrows;
import org.springframework.web.bind.annotation.RequestMethod;
import com.security.OAuthCredentials;

/**
 * The request, response and session objects used throughout are not declared in this class, so
 * they come from BaseSecureController. Handlers read parameters from request and write results
 * into its attributes instead of taking everything as method arguments.
 */
@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController{
	/**
	 * Shared by the name-edit checks, which log how long each check took, and by the table and
	 * column sync threads, which log progress and caught exceptions.
	 */
	private static final Logger logger = LogManager.getLogger(SystemManager.class);

	/**
	 * Has no mapping annotation in this class; it just returns the relative view name of the menu
	 * toolbar.
	 */
	public String menuToolbar() {
		return "../Menutoolbar";
	}

	/**
	 * Puts the user's systems and the loadFlag LOADSYSTEMS on the request for the shared tree
	 * view. Several handlers return "../loadSystemsTree", and loadFlag is the attribute that tells
	 * those responses apart.
	 */
	@GetMapping(value = "/loadSystemsTree.erwin")
	public String loadSystemsTree(@RequestParam(name = "id", required = false) String id) {
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper sysHelper = new SystemHelper(uDetails);
		// SystemHelper was built with the session user, so the list it returns is tied to that
		// user's details.
		List systemVoList = sysHelper.getAllSystems();
		request.setAttribute("systems", systemVoList);
		request.setAttribute("loadFlag", "LOADSYSTEMS");
		// The caller's tree node id is echoed back unchanged so the view can place the loaded
		// nodes under it.
		request.setAttribute("id", id);
		return "../loadSystemsTree";
	}

	/**
	 * The request parameter skipComponents is parsed into isComponentTree and passed to
	 * getAllSysMetadata; the JSON array it returns is sent back as the body.
	 */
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

	/**
	 * Loads the children of a system node in the tree, choosing among passive (archived)
	 * environments, configuration-filtered tables and the normal system table list, and returns
	 * them with loadFlag LOADENVIRONMENTS.
	 */
	@GetMapping(value = "/loadSystemEnvironments.erwin")
	public String loadSystemEnvironments(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "id", required = false) String id,
			@RequestParam(name = "configTree", required = false) String configTree,
			@RequestParam(name = "loadArchiveEnvFlag", required = false) String loadArchiveEnvFlag) {
		// isComponentTree, isMetadata and isMapping come straight from request parameters rather
		// than method arguments; ApplicationUtil.parseBoolean turns each one into a flag for the
		// helper calls below.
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
		// The archive flag takes priority: with loadArchiveEnvFlag "true" the passive schema names
		// of the given environment are loaded through the static getSchemaNames with status
		// "Passive", and configTree is ignored.
		if (loadArchiveEnvFlag != null && "true".equals(loadArchiveEnvFlag)) {
			envsVoList = SystemHelper.getSchemaNames(systemId,
					request.getParameter("sysEnvName"),
					"Passive");
		} else {
			// configTree "y" (any case) selects getTablesWithFallback, which also receives the
			// login user id; any other value, including null, goes to getSystemTables.
			if ("y".equalsIgnoreCase(configTree)) {
				envsVoList = sysHelper.getTablesWithFallback(systemId, isMetadata, loginUser);
			} else {
				envsVoList = sysHelper.getSystemTables(systemId, isMetadata, isComponentTree, isMapping);
			}
		}

		// labelType starts as SMVersion and is replaced by the first settings flag that is true,
		// checked in the order SM version, user-based, none. For example, isSmVersionLabel false
		// and isUserBasedEnvVersionLabel true give UserBasedVersion; all three false keep
		// SMVersion.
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
		// The archive flag is handed back so the view can tell passive environment entries from
		// normal ones.
		request.setAttribute("loadArchiveEnvFlag", loadArchiveEnvFlag);
		request.setAttribute("loadFlag", "LOADENVIRONMENTS");
		request.setAttribute("id", id);
		return "../loadSystemsTree";
	}

	/**
	 * Returns the environments of one system as a JSON array. As in loadSystems, the
	 * skipComponents parameter is what fills isComponentTree.
	 */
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

	/**
	 * Loads the next tree level under an environment or schema node. For databases without a
	 * schema level it loads tables directly; for schema-based ones it loads either the schemas or
	 * the tables of one schema, depending on userData. When called from the mapping metadata tree
	 * it answers with a JSON array of tables through "../responsePage" instead of the tree view.
	 */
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
		// Passive environment names are only fetched when loadPassiveEnvironments is true and the
		// node clicked is an ENVIRONMENT node.
		boolean isLoadPassiveEnvironmentsEnabled = Boolean
				.parseBoolean(request.getParameter("loadPassiveEnvironments"));
		SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper();
		List<String> versionedEnviList = null;
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = uDetails.getUserId();
		String dataview = request.getParameter("dataview");
		// The dataview parameter overrides the user's stored hierarchy preference: absent means
		// use the preference, "ENTITY" means flat, any other value means hierarchical. For example
		// dataview=SCHEMA gives true and dataview=ENTITY gives false.
		boolean isCross = dataview == null ? uDetails.isMetadataHierarchicalView()
				: !"ENTITY".equals(dataview);

		if (isLoadPassiveEnvironmentsEnabled && "ENVIRONMENT".equalsIgnoreCase(userData)) {
			versionedEnviList = SystemHelper.getSchemaNames(systemId, sysEnvName, "Passive");
			request.setAttribute("loadPassvieFlag", "LOADPASSVIEENVIRONMENTS");
		}
		// jobj bundles the lookup parameters for loadSchemas and getSchemaTables; its schemaName
		// entry is filled in later, either from the request or from the loaded schema list.
		JSONObject jobj = new JSONObject();
		jobj.put("configTree", configTree);
		jobj.put("systemId", systemId);
		jobj.put("sysEnvName", sysEnvName);
		jobj.put("hierarchicalView", isCross);
		jobj.put("loginUser", loginUser);
		jobj.put("environmentId", sysEnvId);
		// fromValue maps the database type to a schema type. NONE means the type has no schema
		// level, except that "Other" is still handled as schema-bearing by the test below.
		TablesVo.DataBaseSchemaType databaseSchemaType = TablesVo.DataBaseSchemaType.fromValue(databaseType);
		List<TablesVo> tablesList = null;
		// Flat path: databases without schemas list their tables directly and mark the result
		// LOADTABLES.
		if (databaseSchemaType.equals(TablesVo.DataBaseSchemaType.NONE)
				&& !"Other".equalsIgnoreCase(databaseType)) {
			// A missing userData or an ENVIRONMENT node is looked up by system id and environment
			// name; any other node type is looked up by environment id instead.
			if (userData == null || "ENVIRONMENT".equalsIgnoreCase(userData)) {
				// With configTree "y" the configuration-aware lookups are used, which also take
				// the login user id.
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

			// Schema path: ENVIRONMENT and ARCHIVEENVIRONMENT nodes load the schema list, while
			// SCHEMA nodes load the tables of the schema named in the request.
			if ("ENVIRONMENT".equalsIgnoreCase(userData)
					|| "ARCHIVEENVIRONMENT".equalsIgnoreCase(userData)) {
				List<String> schemasList = seHelper.loadSchemas(jobj);
				request.setAttribute("schemasList", schemasList);
				// colon-separated list of the loaded schema names
				String schemaString = "";
				// Each name is appended with a trailing colon, so ["SALES", "HR"] builds
				// "SALES:HR:" and the substring below drops the last character to give "SALES:HR".
				// An empty schema list leaves the string empty, which is stored as-is.
				ListIterator<String> liter = schemasList.listIterator();
				while (liter.hasNext()) {
					schemaString += liter.next() + ":";
				}
				jobj.put("schemaName",
						"".equals(schemaString) ? "" : schemaString.substring(0, schemaString.length() - 1));
				request.setAttribute("loadFlag", "LOADSCHEMAS");
			} else if ("SCHEMA".equalsIgnoreCase(userData)) {
				// For a SCHEMA node the requested schema name replaces whatever jobj held, so
				// getSchemaTables sees only that schema.
				jobj.put("schemaName", schemaName);
				List<TablesVo> schemaTablesList = seHelper.getSchemaTables(jobj);
				request.setAttribute("schemaTableList", schemaTablesList);
				request.setAttribute("loadFlag", "LOADSCHEMATABLES");
			}
		}
		// The branches above report their outcome only through the loadFlag request attribute, so
		// it is read back here; a missing attribute becomes an empty string.
		String loadFlag = request.getAttribute("loadFlag") == null ? ""
				: (String) request.getAttribute("loadFlag");
		// The mapping tree has no schema level to expand, so after schemas were loaded the tables
		// of every schema are fetched one by one and merged into a single tablesList, and the flag
		// is switched to LOADSCHEMATABLES.
		if (isFromMappingMetadataTree != null && isFromMappingMetadataTree.equalsIgnoreCase("true")
				&& loadFlag.equals("LOADSCHEMAS")) {
			String tempSchemaName = jobj.getString("schemaName");
			// The colon-joined schema string built above is split back into names; jobj's
			// schemaName is overwritten on each pass so getSchemaTables sees one schema at a time.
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
		// Node ids may arrive with "&amp;" in place of "&"; they are turned back into "&" before
		// being returned to the view.
		request.setAttribute("envNodeId", envNodeId == null ? null : envNodeId.replaceAll("&amp;", "&"));
		request.setAttribute("sysEnvName", sysEnvName);
		request.setAttribute("versionedEnvilist", versionedEnviList);
		// For the mapping tree the result is read from the "tablesList" attribute set by one of
		// the branches above and converted to JSON entries for a picker.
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
				// nodeId joins the parent node id, the table name and the table id with colons;
				// with id "5:Sales:Prod", table "dbo.Orders" and stmId 42 it becomes
				// "5:Sales:Prod:dbo.Orders:42".
				jsonObj.put("nodeId", id + ":" + tv.getTableName() + ":" + tv.getStmId());
				jsonArr.put(jsonObj);
			}
			request.setAttribute("responseText", jsonArr);
			return "../responsePage";
		}
		return "../loadSystemsTree";
	}

	/**
	 * Returns the tables of one environment as a JSON array serialized by Jackson. The false
	 * argument asks getTables for the non-hierarchical view, as the loadTables call passes isCross
	 * in the same position.
	 */
	@PostMapping(value = "/loadDashBoardTablesJson.erwin")
	@ResponseBody
	public String loadDashBoardTablesJson(@RequestParam(name = "environmentId") String environmentId) throws Exception {
		SystemEnvironmentHelper seHelper = null;
		seHelper = new SystemEnvironmentHelper();
		List<TablesVo> tablesList = null;
		tablesList = seHelper.getTables(environmentId, false);
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(tablesList);
	}

	/**
	 * Returns the table list of an environment as built by SystemEnvironmentHelper.getTablesList,
	 * serialized straight from its JSON array.
	 */
	@PostMapping(value = "/getTablesList.erwin")
	@ResponseBody
	public String getTablesList(@RequestParam(name = "environmentId") String environmentId) {
		JSONArray array = null;
		SystemEnvironmentHelper seHelper = null;
		seHelper = new SystemEnvironmentHelper();
		array = seHelper.getTablesList(environmentId);
		return array.toString();
	}

	/**
	 * Has no mapping annotation here. It writes the columns of the table named by the tableId
	 * parameter straight to the servlet response as JSON, flushes the writer, and returns null so
	 * no view name is produced.
	 */
	public String loadColumnsJson() throws Exception {
		String tableId = request.getParameter("tableId");
		SystemEnvironmentHelper seHelper = null;
		seHelper = new SystemEnvironmentHelper();
		List columnsList = seHelper.getColumns(tableId);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		ObjectMapper mapper = new ObjectMapper();
		out.print(mapper.writeValueAsString(columnsList));
		out.flush();
		return null;
	}

	/**
	 * Previews table data either by reading rows of a table ("default") or by running a query
	 * taken from the request, optionally with credentials typed in by the user. On success it
	 * passes column names, column types and data rows to the preview grid view; otherwise it
	 * passes the error message collected in ApplicationConstants.
	 */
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
		// SM_PREVIEW_DATA_GRID_ERROR_MESSAGE is a static field shared by all requests. It is
		// cleared before the preview so that a non-empty value found afterwards can be reported as
		// this preview's error.
		ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
		if ("default".equalsIgnoreCase(viewType)) {
			// Explicit credentials are used when either the user name or the password is
			// non-empty, non-null and not "undefined"; otherwise the stored connection of the
			// environment is used.
			if ((!"".equalsIgnoreCase(username) && username != null && !"undefined".equals(username))
					|| (!"".equalsIgnoreCase(password) && password != null
							&& !"undefined".equals(password))) {
				// recordCount is parsed with Integer.parseInt, so a missing or non-numeric value
				// throws NumberFormatException before any rows are read.
				list = viu.fetchRowsForSystem(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer,
						username, password);

			} else {
				list = viu.previewData2(systemId, sysEnvName, tableId, Integer.parseInt(resultsNumber), dataServer);
			}
		} else {
			// The query arrives encoded; it is decoded and then its HTML escape sequences are
			// turned back into plain characters before it is run.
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
		// The preview result is laid out as row 0 = column names, row 1 = column types, then data
		// rows, so at least two rows are needed to build the grid.
		if (list != null && list.size() > 1) {
			List<String> ColumnList = list.get(0);
			String ColumnNames = "";
			StringBuilder sb = new StringBuilder();
			// Blank column names are shown as "No column name" and every name is followed by a
			// comma; the substring then cuts at the last comma. For example ["ID", "", "NAME"]
			// becomes "ID,No column name,NAME".
			for (int ii = 0; ii < ColumnList.size(); ii++) {
				if ("".equals(ColumnList.get(ii)))
					sb.append("No column name,");
				else
					sb.append(ColumnList.get(ii)).append(",");
			}
			List<String> ColumnTypesList = list.get(1);
			ColumnNames = sb.toString().substring(0, sb.toString().lastIndexOf(','));
			// Removing index 0 twice drops the name row and then the type row, leaving only data
			// rows in the list passed as ColumnValuesList.
			list.remove(0);
			list.remove(0);
			request.setAttribute("ColumnTypes", ColumnTypesList);
			request.setAttribute("ColumnNames", ColumnNames);
			request.setAttribute("ColumnValuesList", list);
			request.setAttribute("LoadFlag", "DATABASEPREVIEW");
		} else if (ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE.length() > 0) {
			request.setAttribute("errorMessage",
					ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE);
			// The shared message is cleared again after it is copied, so it is not reported by a
			// later preview.
			SystemManager.initializeMessage();
		}
		return "../loadpreviewdatagrid";
	}

	/**
	 * Preview variant for "dsv" data servers: in default mode a dsv server is read by environment
	 * id instead of environment name, and other servers follow the same credential and query rules
	 * as loadPreviewDataGridColumnsAndData.
	 */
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

		// "default" reads rows of the table; any other preview value runs the query from the
		// queryString parameter.
		if ("default".equalsIgnoreCase(viewType)) {
			// A dsv server skips the credential test and passes environmentId where the other
			// branches pass sysEnvName.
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

		// Same row layout as the main preview: names, then types, then data. Results with one row
		// or none leave no grid attributes set.
		if (list != null) {
			if (list.size() > 1) {
				List<String> ColumnList = list.get(0);
				List<String> ColumnTypesList = list.get(1);
				// Column names come from List.toString with the brackets removed, so ["ID",
				// "NAME"] becomes "ID, NAME" with a space after each comma, and blank names stay
				// blank instead of being replaced.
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

	/**
	 * Preview variant for "mdb" data servers, built the same way as dsvPrivewData but testing for
	 * "mdb".
	 */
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
			// An mdb server skips the credential test and is read by environment id instead of
			// environment name.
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
		// Same two header rows as the other previews; they are split off into ColumnNames and
		// ColumnTypes before the data rows go to the view.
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

	/**
	 * Builds the option data for an empty new-system form: DQ score list, SDI options with no
	 * object preselected, the profiling flag and the steward map, all in one JSON object.
	 */
	@PostMapping(value = "/addNewSystem.erwin")
	@ResponseBody
	public String addNewSystem() {
		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		DataGovernanceService dgs = new DataGovernanceService();
		// The (Connection) null cast makes the call use the Connection-typed overload of
		// getStewardMap.
		HashMap map = DataGovernanceService.getStewardMap((Connection) null, false);
		List dqScoresList = SystemHelper.getDQScores2();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("dqScoresList", dqScoresList);
		SensitiveDataIndicatorUpdater sDIUpdater = new SensitiveDataIndicatorUpdater(uDetails);
		// Passing null object id and object type asks for SDI options that are not tied to an
		// existing object.
		JSONObject sdiOptions = sDIUpdater.buildSdiOptions(null, null, false);
		// SDI options are added as a JSON string rather than a nested object, so the client has to
		// parse that value again.
		jsonObject.put("SDIoptions", sdiOptions.toString());
		jsonObject.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED);
		jsonObject.put("stewardList", map);
		return jsonObject.toString();
	}

	/**
	 * This method handles request for editing system details from steward ui
	 * importing system details.
	 *
	 * @return String
	 */
	@PostMapping("/editSystemDetails.erwin")
	@ResponseBody
	public String editSystemDetails(@RequestParam(name = "systemId") String systemId) throws JsonProcessingException {
		JSONObject responseObj = null;
		SdiClassificationDao dao = null;
		ObjectWriter objectWriter = null;

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		DataGovernanceService dataGovernanceService = new DataGovernanceService();
		HashMap<String, String> stewardMap = DataGovernanceService.getStewardMap((Connection) null, false);
		SystemHelper system = new SystemHelper();
		dao = new SdiClassificationDao();
		// The SDI classification map is sent with the form so the client can show classification
		// names next to the options.
		Map sdiClassificationMap = dao.getSdiClassificationsMap();

		List dqScoresArrList = SystemHelper.getDQScores2();

		responseObj = new JSONObject();
		objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();

		responseObj.put("dqScoresList", dqScoresArrList);

		responseObj.put("stewardList", stewardMap);
		responseObj.put("systemId", systemId);

		SensitiveDataIndicatorUpdater sdiUpdate = new SensitiveDataIndicatorUpdater(userDetails);
		// systemId is turned into an Integer here, so a non-numeric id throws
		// NumberFormatException.
		responseObj.put("SDIoptions",
				sdiUpdate.buildSdiOptions(Integer.valueOf(systemId), Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID), false).toString());
		responseObj.put("sdiClassificationMap", sdiClassificationMap);

		// The system details bean is pretty-printed by Jackson and stored as a string inside the
		// JSON response, so the client parses that value a second time.
		responseObj.put("systemDetails", objectWriter.writeValueAsString(system.getSystem(systemId).getSystemDetailsVO()));
		// oldsystemName carries the value of getSystemStatusText for this id, the same call
		// saveEditSystemDetails uses to find the old system name before a rename.
		responseObj.put("oldsystemName", SystemHelper.getSystemStatusText(systemId));
		responseObj.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED);
        responseObj.put("isDQFieldsEnabled", ApplicationConstants.IS_DQ_FIELDS_ENABLED);
		return responseObj.toString();

	}

	/**
	 * This method loads the system details together with its tags and SDI
	 * options.
	 * 
	 * @return String
	 */
	@PostMapping("/loadSystemDetails.erwin")
	public String loadSystemDetails(@RequestParam(name = "systemId") String systemId) throws JsonProcessingException {
		// The id is trimmed because it is used both as a string key and, below, as an Integer.
		systemId = systemId.trim();
		JSONObject responseObj = new JSONObject();

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		responseObj.put("systemId", systemId);
		SystemHelper system = new SystemHelper();
		TagService2 tagService = new TagService2();
		// tagList holds every tag available for the system object type, while ids below are the
		// tags already associated with this system.
		JSONArray tagList = TagService2.getTagsAsJson(AMMObjectTypes.SM_SYSTEM_ID);

		AssociationService associationService = new AssociationService();
		// The tag ids linked to this system become the "value" of the tag widget, marking them as
		// selected among the "options".
		List<String> ids = associationService.getAssociatedTagIds(systemId, AMMObjectTypes.SM_SYSTEM_ID,
				AMMObjectTypes.TAG_ID, null, false);

		JSONObject tagsObject = new JSONObject();
		// The label is looked up in the user's language and HTML-escaped before it is put into the
		// JSON.
		tagsObject.put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(),
				"com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.tags")));
		tagsObject.put("options", tagList);
		tagsObject.put("readonly", true);
		tagsObject.put("noOptionValue", "No Tags Available");
		tagsObject.put("value", ids);

		// The final argument is true here where editSystemDetails passes false; the result is
		// again added as a string.
		responseObj.put("SDIoptions", new SensitiveDataIndicatorUpdater()
				.buildSdiOptions(Integer.valueOf(systemId), Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID), true).toString());
		ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
		responseObj.put("systemDetails", objectWriter.writeValueAsString(system.getSystem(systemId).getSystemDetailsVO()));
		responseObj.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED);
		responseObj.put("tagsObject", tagsObject);

		// Unlike the @ResponseBody handlers, this one returns its JSON through the responseText
		// attribute and the "../responsePage" view.
		request.setAttribute("responseText", responseObj);
		return "../responsePage";
	}

	/**
	 * This method returns the system details as JSON.
	 * 
	 * @return String
	 */
	@PostMapping(value = "/loadSystemDetailsJson.erwin")
	@ResponseBody
	public String loadSystemDetailsJson(@RequestParam(name = "systemId") String systemId) {
		UserDetails userDetails = null;
		if (this.session != null) {
			userDetails = (UserDetails) this.session.getAttribute("userDetails");
		}

		DocumentIndexer documentIndexer = new DocumentIndexer(userDetails);

		systemId = systemId.trim();

		JSONObject systemDetails = documentIndexer.getSystemDetails(systemId);
		return systemDetails.toString();
	}

	/**
	 * This method handles request for testing DB connection.
	 */
	@PostMapping("/testConnection.erwin")
	public String testConnection() {
		String driverName;
		String url;
		String userName;
		String password;
		String dbType;
		String databaseOptions;
		String ipAddress;
		String sid;
		String viewName;
		String port;
		String databaseName;
		String systemEnvName;

		DBHelper sapHelper;
		HashMap<String, String> sshParams;
		SystemEnvironmentHelper systemEnvironmentHelper = null;

		driverName = request.getParameter("driverName");
		url = request.getParameter("url");
		userName = request.getParameter("userName");
		password = request.getParameter("password");
		String authenticationType = request.getParameter("authenticationType");
		dbType = request.getParameter("dbType");
		String sshPort = request.getParameter("sshPort");
		String kerberosPrincipal = request.getParameter("kerberosPrincipal");
		ipAddress = request.getParameter("ipAddress");
		sid = request.getParameter("systemNumber");
		String client = request.getParameter("client");
		String destination = request.getParameter("destination");
		String systemId = request.getParameter("systemId");
		systemEnvName = request.getParameter("systemEnvName");
		systemEnvName = InputSanitizer.sanitize(systemEnvName);
		viewName = request.getParameter("viewName");
		port = request.getParameter("port");
		databaseName = request.getParameter("databaseName");
		databaseOptions = request.getParameter("databaseOptions");
		String rsaKeypairFlag = "False";
		if( request.getParameter("rsa_keypair_flag") != null ){
			rsaKeypairFlag = request.getParameter("rsa_keypair_flag");
		}
		// Snowflake tweaks: with CaseSensitiveDBName=true every double quote in the URL is encoded
		// as %22, and with SnowflakeQueryType=SELECT the JSON result-format option is appended
		// with a leading "&". databaseOptions has to be present for a Snowflake test.
		if ("Snowflake".equalsIgnoreCase(dbType)) {
			if(databaseOptions.contains("CaseSensitiveDBName=true")) {
				url = url.replaceAll("\"", "%22");
			}
			if(databaseOptions.contains("SnowflakeQueryType=SELECT")) {
				url += "&jdbc_query_result_format=json";
			}
		}
		systemEnvironmentHelper = new SystemEnvironmentHelper();

		// A real password is sanitized; a missing, blank or literal "null" password is replaced by
		// the one stored for the environment.
		if (password != null && !"null".equalsIgnoreCase(password) && !password.trim().isEmpty()) {
			password = InputSanitizer.sanitize(password);
		} else
			password = systemEnvironmentHelper.getEnvDBBPassword(systemId, systemEnvName);

		// An encoded "@" (%40) is turned back into "@" before the password is put into the URL.
		password = password.replaceAll("%40", "@");
		if (url != null) {
			url = url.replace("%PASSWORD%", password);
			url = url.replace("%password%", password);
			url = url.replace("%USERNAME%", userName);
			url = url.replace("%username%", userName);
			url = url.replace("%HOSTNAME%", ipAddress);
			url = url.replace("%hostname%", ipAddress);
			url = url.replace("%PORT%", port);
			url = url.replace("%port%", port);
			url = url.replace("%DATABASE%", databaseName);
			url = url.replace("%database%", databaseName);

		}

		SystemHelper system = new SystemHelper();
		// A password of "*****" is the masked value shown in the form; with a user name present it
		// is swapped for the stored password.
		if (StringUtils.isNotEmpty(userName) && password != null
				&& "*****".equalsIgnoreCase(password)) {

			// A masked password is replaced by the stored one
			SystemDetails vo = MetaDataLoader.getSystemDetails1(systemId, systemEnvName);
			password = vo.password;
			if (url != null && password != null) {
				// The placeholders were filled above with the masked text, so a URL that had
				// %PASSWORD% now contains "*****"; this replace puts the stored password in its
				// place.
				url = url.replace("*****", password);
			}
		}else if ("CHECK_PASSWORD".equalsIgnoreCase(viewName)
				&& !StringUtils.isEmpty(systemId) && !StringUtils.isEmpty(systemEnvName)) {
			// CHECK_PASSWORD takes every connection setting except the user name and password from
			// the saved environment, so only the typed credentials are tested against the stored
			// configuration.
			SystemDetails systemDetails = MetaDataLoader.getSystemDetails1(systemId, systemEnvName);
			driverName = systemDetails.driver;
			url = systemDetails.url;
			port = systemDetails.port;
			databaseName = systemDetails.databaseName;
			ipAddress = systemDetails.ipAddress;
			sid = systemDetails.systemNumber;
			client = systemDetails.client;
			destination = systemDetails.destination;
			sshPort = String.valueOf(systemDetails.sshPort);
			kerberosPrincipal = systemDetails.kerberosPrincipal;
			authenticationType = systemDetails.authenticationType;

			// The stored URL is a template, so its placeholders are filled again here, this time
			// from the stored settings.
			url = url.replace("%PASSWORD%", password);
			url = url.replace("%password%", password);
			url = url.replace("%USERNAME%", userName);
			url = url.replace("%username%", userName);
			url = url.replace("%HOSTNAME%", ipAddress);
			url = url.replace("%hostname%", ipAddress);
			url = url.replace("%PORT%", port);
			url = url.replace("%port%", port);
			url = url.replace("%DATABASE%", databaseName);
			url = url.replace("%database%", databaseName);
		}

		// The test is chosen in this order: database type SAP, then authentication type Beeline,
		// RestAPI, KEY_PAIR or OAUTH, and otherwise a plain JDBC test with the driver and options.
		if ("SAP".equalsIgnoreCase(dbType)) {
			sapHelper = new DBHelper();
			sapHelper.setDatabaseUserName(userName);
			sapHelper.setDatabasePassword(password);
			sapHelper.setIpAddress(ipAddress);
			sapHelper.setSystemNumber(sid);
			sapHelper.setClient(client);
			sapHelper.setDestinationName(destination);

			sapHelper.setDatabaseType(DBProperties.DatabaseType.SAP);

			// The text returned by the test replaces url, which is what goes back to the client as
			// responseText.
			url = system.testSapConnection(sapHelper);
		} else if (authenticationType != null && "Beeline".equalsIgnoreCase(authenticationType.trim())) {
			// Beeline tests get the SSH port, Kerberos principal and host in a parameter map
			// together with the URL and credentials.
			sshParams = new HashMap<String, String>();
			sshParams.put("url", url);
			sshParams.put("sshPort", sshPort);
			sshParams.put("kerberosPrincipal", kerberosPrincipal);
			sshParams.put("ipAddress", ipAddress);
			sshParams.put("userName", userName);
			sshParams.put("password", password);
			url = system.runConnectionTest(authenticationType, sshParams);
			 
		} else if (authenticationType != null && "RestAPI".equalsIgnoreCase(authenticationType.trim())) {
			sshParams = new HashMap<String, String>();
			sshParams.put("url", url);
			sshParams.put("userName", userName);
			sshParams.put("password", password);
			url = system.testRestConnection(sshParams);
		}
		else if ("KEY_PAIR".equalsIgnoreCase(authenticationType)
				|| "OAUTH".equalsIgnoreCase(authenticationType) ) {
			// Key-pair and OAuth tests need the stored OAuth credentials; when no stored
			// environment is found they stay an empty string.
			SystemDetails vo = MetaDataLoader.getSystemDetails1(systemId, systemEnvName);
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			String oAuthCredentials = "";
			if(vo!=null)
				oAuthCredentials = vo.oauthCredentials;
			url = systemDetailsDao.testJdbcConnection(driverName, url, userName, password, authenticationType, oAuthCredentials);

		}
		else
			url = system.testDatabaseConnection(driverName, url, userName, password, databaseOptions);
		request.setAttribute("responseText", url);
		return "../responsePage";
	}

	/**
	 * This method handles request for saving the password of a system
	 * environment
	 *
	 */
	@PostMapping("/saveEnvPassword.erwin")
	public String saveEnvPassword(@RequestParam(name = "sceId") String sceId,
			@RequestParam(name = "newPwd") String newPwd) {
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

		newPwd = InputSanitizer.sanitize(newPwd);
		Map<String, String> pwdHashmap = new HashMap<>();
		pwdHashmap.put("password", newPwd);
		pwdHashmap.put("sceId", sceId);
		RequestStatus requestStatus = systemEnvironmentHelper.saveEnvPassword(pwdHashmap);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}

	/**
	 * This method handles request for saving system details
	 *
	 */
	@PostMapping("/saveSystem.erwin")
	public String saveSystem(SystemForm systemForm) {
		RequestStatus requestStatus;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		systemForm.setCreatedBy(userDetails.getUserId());
		SystemHelper systemHelper = new SystemHelper();
		requestStatus = systemHelper.saveSystem(systemForm);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getId() + ":" + systemForm.getSystemName() + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewsys"));
		} else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage() + "`"
					+ requestStatus.getStatusNumber());
		} else {
			request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exeoccurnotsavesysdet"));
		}
		return "../responsePage";
	}

	/***
	 * This method handles request for saving system details edited from systems page
	 *
	 */
	@PostMapping("/saveEditSystemDetails.erwin")
	public String saveEditSystemDetails(@RequestParam(name = "systemId") String systemId, SystemForm systemForm) {
		boolean success;
		
		UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
		String extDataSrcId = systemForm.getExternalToolDataSourceId();
		String extSrc = systemForm.getExternalToolDataSource();
		// A blank external data source id becomes "0" so the Integer.parseInt below cannot fail on
		// it.
		if (ApplicationUtil.isNullOrEmpty(extDataSrcId, true)) {
			extDataSrcId = "0";
		}
		systemForm.setSystemId(systemId);
		String systemName = systemForm.getSystemName();
		systemForm.setCreatedBy(userDetails.getUserId());
		SystemHelper systemHelper = new SystemHelper(userDetails);

		SystemResourceHelper systemResourceHelper = new SystemResourceHelper(userDetails);
		// The old name has to be read before any update, because it locates the existing document
		// folder and is passed to updateSystem.
		String oldSystemName = SystemHelper.getSystemStatusText(systemId);
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		// The base folder is normalized without a trailing separator so isInsideFolder can append
		// exactly one separator to it.
		String systemsDirectoryName = FilenameUtils.normalizeNoEndSeparator(documentsBasePath
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "Systems");
		String oldSystemDirectoryName = FilenameUtils.normalize(documentsBasePath
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + oldSystemName);
		String newSystemDirectoryName = FilenameUtils.normalize(documentsBasePath
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName);
		// The folder is renamed only when both the old and the new path stay strictly inside the
		// Systems folder. A name such as "../x" normalizes to a path outside it, so no rename
		// happens.
		if (isInsideFolder(systemsDirectoryName, oldSystemDirectoryName)
				&& isInsideFolder(systemsDirectoryName, newSystemDirectoryName)) {
			SaferFile oldSystemDirectory = SaferFile.getInstance(oldSystemDirectoryName);
			SaferFile newSystemDirectory = SaferFile.getInstance(newSystemDirectoryName);
			ApplicationUtil.renameDirectory(oldSystemDirectory, newSystemDirectory);
			ApplicationUtil.renameDirectory(oldSystemDirectory, newSystemDirectory);
		}
		// An unchanged name only needs validateSystem; a changed one goes through updateSystem
		// with both names so dependent records can follow the rename.
		if (oldSystemName.equals(systemName)) {
			success = SystemHelper.validateSystem(systemForm);
		} else {
			success = systemHelper.updateSystem(systemForm, oldSystemName, systemName, systemId);
		}

		SensitiveDataIndicatorUpdater sdiUpdate = new SensitiveDataIndicatorUpdater(userDetails);
		// SDI options are put on the request as a JSON object, not returned in the response text.
		this.request.setAttribute("SDIoptions", sdiUpdate.buildSdiOptions(Integer.valueOf(systemId),
				Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID), true));

		if (success) {

			// Copying the external profile id needs a non-blank external source, an id above 0,
			// and both the DQ profiling and the smart connector settings enabled.
			if (!ApplicationUtil.isNullOrEmpty(extSrc, true) && Integer.parseInt(extDataSrcId) > 0) {
                if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED) {
                    if (ApplicationConstants.IS_SMART_CONNECTOR_ENABLED) {
                        systemResourceHelper.updateSysEnvsExtProfileIdWithSysId(Integer.valueOf(systemId),
                            Integer.valueOf(extDataSrcId), true);
                    }
                }
            }
			
			this.request.setAttribute("responseText", "success");
		} else {
			this.request.setAttribute("responseText", LanguageUtil.getLangProperty(this.session,
					"com.ads.mm.stb.alert.exeoccurnotupdatesysdet"));
		}

		return "../responsePage";
	}

	/**
	 * Tells whether pathName lies strictly below baseName. The separator added to the prefix stops
	 * "/docs/SystemsOld" from counting as inside "/docs/Systems", and the length check rejects the
	 * base folder itself. A path that normalizes to null, such as one climbing above the root,
	 * gives false, and "/docs/Systems/../etc" normalizes to "/docs/etc" and also gives false.
	 */
	private static boolean isInsideFolder(String baseName, String pathName) {
		if (baseName == null || pathName == null) {
			return false;
		}
		String prefix = baseName + File.separator;
		String path = FilenameUtils.normalizeNoEndSeparator(pathName);
		return path != null && path.length() > prefix.length() && path.startsWith(prefix);
	}

	/**
	 * This method deletes a system from systems page
	 *
	 */
	@PostMapping("/deleteSystem.erwin")
	public String deleteSystem(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "systemName") String systemName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		RequestStatus requestStatus = systemHelper.deleteSystem(systemId, systemName);
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * This method checks if system is eligible to delete from systems page
	 * 
	 * @return String
	 */
	@PostMapping("/isSystemEligibelToDelete.erwin")
	public String isSystemEligibelToDelete(@RequestParam(name = "systemId") String systemId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		boolean isUserAssigned = systemHelper.canUserAccessSystem(systemId);
		request.setAttribute("responseText", isUserAssigned ? isUserAssigned : isUserAssigned
				+ "`This system cannot be deleted, as all the " + "environments under this system are "
				+ "not assigned to current user. Please " + "contact Administrator.");
		return "../responsePage";
	}

	/**
	 * This method gets metadata summary of systems and environments
	 * 
	 * @return String
	 */
	@GetMapping("/getMetadataSummary.erwin")
	public String getMetadataSummary() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		request.setAttribute("systemdetailslist", systemHelper.getSystemDetailsList());
		return "../MetadataSummaryView";
	}

	/**
	 * Method to get table properties form
	 * 
	 * @param systemId
	 */
	@PostMapping("/loadTablePropertiesForm.erwin")
	public String loadTablePropertiesForm(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "envName") String envName, @RequestParam(name = "systemName") String systemName,
			@RequestParam(name = "tableName") String tableName, @RequestParam(name = "tableId") String tableId) {
		TablesVo tableVoObj = null;
		UserDetails userDetailsObj = null;
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}

		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		systemEnvHelper.setUserDetails(userDetailsObj);
		// A real table id is used directly; a missing id or the literal "undefined" makes it look
		// the table up by system, environment and name, and the id found replaces tableId for the
		// id-based calls below.
		if (tableId != null && !"undefined".equals(tableId)) {
			tableVoObj = systemEnvHelper.getTableProperties(tableId);
		} else {
			tableVoObj = systemEnvHelper.getTables(systemId, envName, tableName);
			if (tableVoObj != null) {
				tableId = tableVoObj.getStmId();
			}
		}
		// A table that cannot be found stops the request with a RuntimeException instead of
		// sending an empty form.
		if (tableVoObj == null) {
			throw new RuntimeException("Invalid tableVoObj");
		}

		tableVoObj.setSystemName(systemName);
		// Stored "Y" flags become display strings: SDI gives "true" or "false", gap analysis gives
		// "true" or an empty string.
		tableVoObj.setSdiFlag("Y".equalsIgnoreCase(tableVoObj.getSdiFlag()) ? "true" : "false");
		tableVoObj.setUsedGapAnalytis("Y".equalsIgnoreCase(tableVoObj.getUsedGapAnalytis()) ? "true" : "");
		// A row count of "0" or empty is shown as blank.
		tableVoObj.setNumberRows(
				"0".equals(tableVoObj.getNumberRows()) || ApplicationUtil.isNullOrEmpty(tableVoObj.getNumberRows())
						? ""
						: tableVoObj.getNumberRows());
		SystemEnvironmentVO systemEnvVo = systemEnvHelper.getEnvi(systemId, envName);
		tableVoObj.setDataBaseType(systemEnvVo.getDataBaseType());
		JSONObject responseJson = new JSONObject();
		// getTableUserDefinedFields returns a two-element list: index 0 is the map of visible
		// fields, index 1 the hidden ones.
		if (null != userDetailsObj) {
			List tableUserDefinedFields = systemEnvHelper
					.getTableUserDefinedFields(userDetailsObj.getAppSettingsVo(), tableVoObj);
			responseJson.put("visibleTableUserDefFields", (Map) tableUserDefinedFields.get(0));
			responseJson.put("hiddenTableUserDefFields", (Map) tableUserDefinedFields.get(1));
		}
		DataGovernanceService dgService = new DataGovernanceService();
		String sce_id;
		// tableId is parsed with Integer.parseInt, so it must be numeric by this point.
		JSONArray visibleTableUserDefFields = DataGovernanceService.toGovernanceJson(DataGovernanceService.getGovernanceList(
				Integer.parseInt(tableId), Integer.parseInt(tableId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), true), true);
		// The environment id comes from the table when it carries one, otherwise from the
		// environment looked up by system id and name.
		if (tableVoObj.getSce_id() != null && !tableVoObj.getSce_id().equals("")) {
			sce_id = tableVoObj.getSce_id();
		} else {
			sce_id = systemEnvHelper.getEnvi(systemId, envName).getSceid();
		}
      
		// The schema flag uses fromDataBaseType on the environment's database type; as elsewhere,
		// "Other" counts as having schemas even when the type maps to NONE.
		TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.fromDataBaseType(systemEnvVo.getDataBaseType());
		if (dbType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(systemEnvVo.getDataBaseType())) {
			responseJson.put("schemaFlag", false);
		} else {
			responseJson.put("schemaFlag", true);
		}
		responseJson.put("dgGovernance", visibleTableUserDefFields);
		SensitiveDataIndicatorUpdater sdip = new SensitiveDataIndicatorUpdater(userDetailsObj);
		Integer tabId = tableId != null ? Integer.valueOf(tableId) : null;
		
		JSONObject sdiJsonArray = sdip.buildSdiOptions(tabId, Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), true);
		responseJson.put("SDIoptions", sdiJsonArray.toString());
		// JSONObject built from a bean takes its values from the bean's getters; the DQ sync flag
		// is then added to that copy.
		JSONObject tableVoJson = new JSONObject(tableVoObj);
		boolean isEnvDQSyncEnabled = systemEnvHelper.getDataQualitySyncStatusForEnv(sce_id);
		tableVoJson.put("isEnvDQSyncEnable", isEnvDQSyncEnabled);
		responseJson.put("tableVoObj", tableVoJson);
		// Profiling is reported as enabled only when the global DQ profiling setting and the
		// environment's data quality sync are both on.
		responseJson.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvVo.isDataQualitySyncEnabled());
		responseJson.put("isDQFieldsEnabled", ApplicationConstants.IS_DQ_FIELDS_ENABLED);
		request.setAttribute("responseText", responseJson);
		return "../responsePage";
	}

	/**
	 * Method to get table properties in json format
	 * 
	 * @param tableId
	 */
	@PostMapping("/loadTablePropertiesJson.erwin")
	@ResponseBody
	public String loadTablePropertiesJson(@RequestParam(name = "tableId") String tableId) {
		UserDetails userDetailsObj = null;
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}
		DocumentIndexer documentIndexerObj = new DocumentIndexer(userDetailsObj);
		String nodeId = request.getParameter("nodeId");
		nodeId = InputSanitizer.sanitize(nodeId);
		JSONObject tablePropertiesObj = documentIndexerObj.getTableDetails(tableId, nodeId);
		return tablePropertiesObj.toString();
	}

	/**
	 * Method to get column properties in json format
	 * 
	 * @param tableId
	 */
	@PostMapping("/getColumnListing.erwin")
	@ResponseBody
	public String getColumnListing(@RequestParam(name = "tableId") String tableId) {
		UserDetails userDetailsObj = null;
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}
		JSONObject responseJson = new JSONObject();
		String nodeId = request.getParameter("nodeId");
		nodeId = InputSanitizer.sanitize(nodeId);
		DocumentIndexer documentIndexerObj = new DocumentIndexer(userDetailsObj);
		JSONArray columnPropertiesJsonArray = documentIndexerObj.getColumnsListByTableId(tableId, nodeId);
		responseJson.put("columnProperties", columnPropertiesJsonArray);
		return responseJson.toString();
	}

	/**
	 * Method to get table properties in json format
	 * 
	 * @param envId
	 */
	@PostMapping("/getTableListing.erwin")
	@ResponseBody
	public String getTableListing(@RequestParam(name = "envId") String envId) {
		UserDetails userDetailsObj = null;
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}
		JSONObject responseJson = new JSONObject();
		DocumentIndexer documentIndexerObj = new DocumentIndexer(userDetailsObj);
		JSONArray tablePropertiesJsonArray = documentIndexerObj.getTablesListByEnvironmentId(envId);
		responseJson.put("tableProperties", tablePropertiesJsonArray);
		return responseJson.toString();
	}

	/**
	 * Method to get Environment properties in json format
	 * 
	 * @param systemId
	 */
	@PostMapping("/getEnvironmentListing.erwin")
	@ResponseBody
	public String getEnvironmentListing(@RequestParam(name = "systemId") String systemId) {
		UserDetails userDetailsObj = null;
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}
		JSONObject responseJson = new JSONObject();
		DocumentIndexer documentIndexerObj = new DocumentIndexer(userDetailsObj);
		JSONArray envPropertiesJsonArray = documentIndexerObj.getEnvironmentsListBySystemId(systemId);
		responseJson.put("envProperties", envPropertiesJsonArray);
		return responseJson.toString();
	}

	/**
	 * Method to get column properties form
	 * 
	 * @param systemId
	 */
	@PostMapping("/loadColumnPropertiesForm.erwin")
	public String loadColumnPropertiesForm(@RequestParam(name = "systemId") String systemId,
			@RequestParam(name = "envName") String envName, @RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String columnName, @RequestParam(name = "columnId") String columnId) {
		UserDetails userDetailsObj = null;
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}
		TableColumnVo columnVo = null;
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		systemEnvHelper.setUserDetails(userDetailsObj);
		// A missing or empty column id makes it look the column up by system, environment, table
		// and column name; the id found is then used for tags, governance and SDI.
		if ("".equals(columnId) || columnId == null) {
			columnVo = systemEnvHelper.getTableColumns(systemId, envName, tableName, columnName);
			if (columnVo != null) {
				columnId = columnVo.getStcmid();
			}
		} else {
			columnVo = systemEnvHelper.getTableColumns(columnId);
		}
		// A column that cannot be found stops the request with a RuntimeException.
		if (columnVo == null) {
			throw new RuntimeException("Invalid columnVo");
		}
		List<String> fKTableNamesList = null;
		List<String> fKColumnNamesList = null;
		// Foreign key table and column names are stored as one newline-separated string.
		// "ORDERS\nCUSTOMERS" becomes ["ORDERS", "CUSTOMERS"], and a blank value becomes an empty
		// list. The stored value is expected to be non-null because trim is called on it.
		if ("".equalsIgnoreCase(columnVo.getFk_table_Name().trim())) {
			fKTableNamesList = new ArrayList<>();
		} else {
			fKTableNamesList = Arrays.asList(columnVo.getFk_table_Name().split("\n"));
		}
		if ("".equalsIgnoreCase(columnVo.getFk_column_Name().trim())) {
			fKColumnNamesList = new ArrayList<>();
		} else {
			fKColumnNamesList = Arrays.asList(columnVo.getFk_column_Name().split("\n"));
		}

		// Stored "Y" flags become "true" and anything else an empty string.
		columnVo.setSdiFlag("Y".equalsIgnoreCase(columnVo.getSdiFlag()) ? "true" : "");
		columnVo.setUsedInGapAnalysis("Y".equalsIgnoreCase(columnVo.getUsedInGapAnalysis()) ? "true" : "");
		columnVo.setColumnIdentityFlag("Y".equalsIgnoreCase(columnVo.getColumnIdentityFlag()) ? "true" : "");
		columnVo.setIsNullable("Y".equalsIgnoreCase(columnVo.getIsNullable()) ? "true" : "");
		// Primary and foreign key flags accept "Y", "1" or "true" in any case as set, since these
		// values can be stored in any of those forms.
		columnVo.setIsPrimaryKey(
				"Y".equalsIgnoreCase(columnVo.getIsPrimaryKey()) || "1".equalsIgnoreCase(columnVo.getIsPrimaryKey())
						|| "true".equalsIgnoreCase(columnVo.getIsPrimaryKey()) ? "true" : "");
		columnVo.setIsForeignKey(
				"Y".equalsIgnoreCase(columnVo.getIsForeignKey()) || "1".equalsIgnoreCase(columnVo.getIsForeignKey())
						|| "true".equalsIgnoreCase(columnVo.getIsForeignKey()) ? "true" : "");
		columnVo.setNaturalKeyFlag("Y".equalsIgnoreCase(columnVo.getNaturalKeyFlag()) ? "true" : "");
		columnVo.setBusinessKeyFlag("Y".equalsIgnoreCase(columnVo.getBusinessKeyFlag()) ? "true" : "");

		SystemEnvironmentVO systemEnvVo = systemEnvHelper.getEnvi(systemId, envName);
		columnVo.setDatabaseType(systemEnvVo.getDataBaseType());
		JSONObject responseJson = new JSONObject();
		String sce_id;
		if (columnVo.getSceId() != null && !columnVo.getSceId().equals("")) {
			sce_id = columnVo.getSceId();
		} else {
			sce_id = systemEnvHelper.getEnvi(systemId, envName).getSceid();
		}

		if (null != userDetailsObj) {
			List columnUserDefinedFields = systemEnvHelper
					.getColumnUserDefinedFields(userDetailsObj.getAppSettingsVo(), columnVo);
			responseJson.put("visibleColumnUserDefFields", (Map) columnUserDefinedFields.get(0));
			responseJson.put("hiddenColumnUserDefFields", (Map) columnUserDefinedFields.get(1));
		}
		TagService2 oTagService2 = new TagService2();
		JSONArray visibleColumnPropertiesTags = TagService2
				.getTagsAsJson(AMMObjectTypes.SM_COLUMN_ID);

		JSONObject tagsInfo = new JSONObject();
		AssociationService associationService = new AssociationService();
		// The ids of tags already linked to the column become the tag widget's "value".
		List<Integer> visibleColumnTags = associationService.getAssociatedIds(columnId,AMMObjectTypes.SM_COLUMN_ID,
				 AMMObjectTypes.TAG_ID, null, false);
		tagsInfo.put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetailsObj.getLanguage(),
				"com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.tags")));
		tagsInfo.put("options", visibleColumnPropertiesTags);
		tagsInfo.put("readonly", true);
		tagsInfo.put("noOptionValue", "No Tags Available");
		tagsInfo.put("value", visibleColumnTags);
		DataGovernanceService dgService = new DataGovernanceService();
		// Governance entries are loaded for the column, with the column id given twice and the
		// column object type.
		JSONArray visibleTableUserDefFields = DataGovernanceService.toGovernanceJson(DataGovernanceService.getGovernanceList(
				Integer.parseInt(columnId), Integer.parseInt(columnId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), true), true);
		responseJson.put("dgGovernance", visibleTableUserDefFields);
		SensitiveDataIndicatorUpdater sdip = new SensitiveDataIndicatorUpdater(userDetailsObj);
		// A blank column id leaves colId null, which builds SDI options not tied to a column.
		Integer colId = null;
		if(StringUtils.isNotBlank(columnId))
			colId = Integer.valueOf(columnId);
		JSONObject sdiJsonArray = sdip.buildSdiOptions(colId, Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), true);
		responseJson.put("SDIoptions", sdiJsonArray.toString());

		JSONObject columnVoJson = new JSONObject(columnVo);
		boolean isEnvDQSyncEnabled = systemEnvHelper.getDataQualitySyncStatusForEnv(sce_id);
		columnVoJson.put("isEnvDQSyncEnable", isEnvDQSyncEnabled);
		responseJson.put("columnVo", columnVoJson);
        // Charts are shown only when the request asks for them with showCharts, global DQ
        // profiling is on, and the environment has data quality sync enabled.
        responseJson.put("showCharts", ApplicationUtil.parseBoolean(request.getParameter("showCharts")) && ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvVo.isDataQualitySyncEnabled());
		responseJson.put("isDQLabsProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvVo.isDataQualitySyncEnabled());
		responseJson.put("isDQFieldsEnabled", ApplicationConstants.IS_DQ_FIELDS_ENABLED);
		// The two foreign key lists are index-aligned, as split from the stored newline-separated
		// strings.
		responseJson.put("fkTableNamesList", fKTableNamesList);
		responseJson.put("fkColumnNamesList", fKColumnNamesList);
		responseJson.put("tagsObject", tagsInfo);
		request.setAttribute("responseText", responseJson);
		return "../responsePage";
	}

	/**
	 * Method to get column properties in json format
	 * 
	 * @param columnId
	 */
	@PostMapping("/loadColumnPropertiesJson.erwin")
	@ResponseBody
	public String loadColumnPropertiesJson(@RequestParam(name = "columnId") String columnId,
			@RequestParam(name = "nodeId", required = false) String nodeId) {
		UserDetails userDetailsObj = null;
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}
		nodeId = InputSanitizer.sanitize(nodeId);
		DocumentIndexer documentIndexerObj = new DocumentIndexer(userDetailsObj);
		JSONObject columnPropertiesObj = documentIndexerObj.getColumnDetails(columnId, nodeId);
		return columnPropertiesObj.toString();
	}

	/**
	 * Method to Get Data Quality Sync status for environment
	 * 
	 * @param envId
	 */
	@PostMapping("/getDataQualitySyncStatusForEnv.erwin")
	public String getDataQualitySyncStatusForEnv(@RequestParam(name = "envId") String envId) {
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		request.setAttribute("responseText", systemEnvironmentHelper.getDataQualitySyncStatusForEnv(envId));
		return "../responsePage";
	}

	/**
	 * Method to validate System Name
	 * 
	 * @param systemName
	 */
	@PostMapping("/validateSystemName.erwin")
	public String validateSystemName(@RequestParam(name = "systemName") String systemName) {
		SystemHelper systemHelper = new SystemHelper();
		request.setAttribute("responseText", systemHelper.isSystemNameAvailable(systemName));
		return "../responsePage";
	}

	/**
	 * Method to validate System Environment table name
	 * 
	 * @param systemEnvId
	 * @param systemEnvTableName
	 * @param systemEnvTableId
	 */
	@PostMapping("/validateSystemEnvTableName.erwin")
	public String validateSystemEnvTableName(@RequestParam(name = "systemEnvId") String systemEnvId,
			@RequestParam(name = "tableName") String systemEnvTableName,
			@RequestParam(name = "tableId") String systemEnvTableId) {
		systemEnvId = systemEnvId.trim();
		systemEnvTableName = systemEnvTableName.trim();
		systemEnvTableId = systemEnvTableId.trim();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = systemEnvironmentHelper.validateSystemEnvTableName(systemEnvId,
				systemEnvTableName, systemEnvTableId);

		// Response is "<success>`<message>"
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + "`" + (String) requestStatus.getUserObject());
		return "../responsePage";
	}

	/**
	 * Method to validate Column name
	 * 
	 * @param systemEnvTableId
	 * @param columnName
	 * @param stcmId
	 */
	@PostMapping("/validateColumnName.erwin")
	public String validateColumnName(@RequestParam(name = "tableId") String systemEnvTableId,
			@RequestParam(name = "columnName") String columnName, @RequestParam(name = "stcmId") String stcmId) {
		systemEnvTableId = systemEnvTableId.trim();
		columnName = columnName.trim();
		stcmId = stcmId.trim();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = systemEnvironmentHelper.validateColumnName(systemEnvTableId, columnName, stcmId);

		request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + "`" + (String) requestStatus.getUserObject());
		return "../responsePage";
	}

	/**
	 * Method to check System Name Editable
	 * 
	 * @param systemName
	 */
	@PostMapping("/isSystemNameCanEdit.erwin")
	public String isSystemNameCanEdit(@RequestParam(name = "systemName") String systemName) {
		systemName = systemName.trim();
		SystemHelper systemHelper = new SystemHelper();
		logger.info(String.format("Validating System (%s) usage in MS with Map Lock", systemName));
		Instant start = Instant.now();
		request.setAttribute("responseText", SystemHelper.isSystemNameEditable(systemName, null, false));
		Instant end = Instant.now();
		logger.info(String.format("Validating System (%s) usage Completed in %s sec", systemName,
				Duration.between(start, end).toSeconds()));
		return "../responsePage";
	}

	/**
	 * Method to check System Environment Name Editable
	 * 
	 * @param systemEnvName
	 * @param systemId
	 */
	@PostMapping("/isEditSystemEnvName.erwin")
	public String isEditSystemEnvName(@RequestParam(name = "systemEnvName") String systemEnvName,
			@RequestParam(name = "systemId") String systemId) {
		systemEnvName = systemEnvName.trim();
		systemEnvName = InputSanitizer.sanitize(systemEnvName);
		systemId = systemId.trim();
		SystemHelper systemHelper = new SystemHelper();
		String systemName = SystemHelper.getSystemStatusText(systemId);
		logger.info(String.format("Validating Environment (%s) usage in MS with Map Lock", systemEnvName));
		Instant start = Instant.now();
		request.setAttribute("responseText", SystemHelper.isEnvironmentNameEditable(systemName, systemEnvName));
		Instant end = Instant.now();
		logger.info(String.format("Validating Environment (%s) usage Completed in %s sec", systemEnvName,
				Duration.between(start, end).toSeconds()));
		return "../responsePage";
	}

	/**
	 * Method to check System Environment Table Name Editable
	 * 
	 * @param systemEnvName
	 * @param systemName
	 * @param tableName
	 */
	@PostMapping("/isSystemEnvTableNameEditable.erwin")
	public String isSystemEnvTableNameEditable(@RequestParam(name = "systemEnvName") String systemEnvName,
			@RequestParam(name = "systemName") String systemName, @RequestParam(name = "tableName") String tableName) {
		systemEnvName = systemEnvName.trim();
		systemName = systemName.trim();
		tableName = tableName.trim();
		SystemHelper systemHelper = new SystemHelper();
		logger.info(String.format("Validating Table (%s) usage in MS with Map Lock", tableName));
		Instant start = Instant.now();
		request.setAttribute("responseText", SystemHelper.isTableNameEditable(systemName, systemEnvName, tableName));
		Instant end = Instant.now();
		logger.info(String.format("Validating Table (%s) usage Completed in %s sec", tableName,
				Duration.between(start, end).toSeconds()));
		return "../responsePage";
	}

	/**
	 * Method to check System Environment Table Column Name Editable
	 * 
	 * @param systemEnvName
	 * @param systemName
	 * @param tableName
	 * @param colName
	 */
	@PostMapping("/isSysEnvTableColNameEditable.erwin")
	public String isSysEnvTableColNameEditable(@RequestParam(name = "systemEnvName") String systemEnvName,
			@RequestParam(name = "systemName") String systemName, @RequestParam(name = "tableName") String tableName,
			@RequestParam(name = "columnName") String colName) {
		systemEnvName = systemEnvName.trim();
		systemName = systemName.trim();
		tableName = tableName.trim();
		colName = colName.trim();
		SystemHelper systemHelper = new SystemHelper();
		logger.info(String.format("Validating Column (%s) usage in MS with Map Lock", colName));
		Instant start = Instant.now();
		request.setAttribute("responseText", SystemHelper.isColumnNameEditable(systemName, systemEnvName, tableName, colName));
		Instant end = Instant.now();
		logger.info(String.format("Validating Column (%s) usage Completed in %s sec", colName,
				Duration.between(start, end).toSeconds()));
		return "../responsePage";
	}

	/**
	 * Method to run a global search over systems, environments, tables and columns
	 * 
	 * @param searchString
	 * @param filterOptions
	 */
	@PostMapping("/doGlobalSearch.erwin")
	public String doGlobalSearch(@RequestParam(name = "searchString") String searchString,
			@RequestParam(name = "filterOptions", required = false) String filterOptions) {
		// The search text is sanitized first and then has its HTML escapes turned back into
		// characters, so the search sees the text the user typed.
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchString));
		UserDetails userDetailsObj = (UserDetails) session.getAttribute("userDetails");
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterOptions);

		GlobalSearchService searchService = new GlobalSearchService(userDetailsObj);
		// filterOptions must be a JSON object with a "searchoption" key; json.get throws
		// JSONException when the key is missing.
		JSONObject json = new JSONObject(filterOptions);

		String searchOption = String.valueOf(json.get("searchoption"));

		List<Map<String, Object>> systemSearchResult = searchService.searchSystems(searchString, searchOption);
		List<Map<String, Object>> envSearchResult = searchService.searchEnvironments(searchString, searchOption);
		List<Map<String, Object>> tableSearchResult = searchService.searchTables(searchString, searchOption);
		List<Map<String, Object>> columnSearchResult = searchService.searchColumns(searchString, searchOption);
		// responseText true means nothing matched at all; the client uses false to go on and open
		// the result pages.
		if (systemSearchResult.isEmpty() && envSearchResult.isEmpty() && tableSearchResult.isEmpty()
				&& columnSearchResult.isEmpty()) {
			request.setAttribute("responseText", true);
		} else {
			request.setAttribute("responseText", false);
		}

		// The results go into the session, not the request, because they are read back by later
		// GET requests.
		session.setAttribute("systemSearchList", systemSearchResult);
		session.setAttribute("envSearchResult", envSearchResult);
		session.setAttribute("tableSearchResult", tableSearchResult);
		session.setAttribute("columnSearchResult", columnSearchResult);
		return "../responsePage";
	}

	/**
	 * Shows the system results stored by the last doGlobalSearch in this session; without a prior
	 * search the list is null.
	 */
	@GetMapping("/getSystemSearchResults.erwin")
	public String getSystemSearchResults() {
		List<Map<String, Object>> systemSearchResult = (List<Map<String, Object>>) request.getSession()
				.getAttribute("systemSearchList");
		request.setAttribute("resulttype", "systemsearch");
		request.setAttribute("systemSearchList", systemSearchResult);
		return "../SMSearchResult";
	}

	/**
	 * Shows the environment results stored by the last doGlobalSearch in this session.
	 */
	@GetMapping("/getEnvironmentSearchResults.erwin")
	public String getEnvironmentSearchResults() {
		List<Map<String, Object>> envSearchResult = (List<Map<String, Object>>) request.getSession()
				.getAttribute("envSearchResult");
		request.setAttribute("resulttype", "envsearch");
		request.setAttribute("envSearchResult", envSearchResult);
		return "../SMSearchResult";
	}

	/**
	 * Shows the table results stored by the last doGlobalSearch in this session.
	 */
	@GetMapping("/getTableSearchResults.erwin")
	public String getTableSearchResults() {
		List<Map<String, Object>> tableSearchResult = (List<Map<String, Object>>) request.getSession()
				.getAttribute("tableSearchResult");
		request.setAttribute("resulttype", "tablesearch");
		request.setAttribute("tableSearchResult", tableSearchResult);
		return "../SMSearchResult";
	}

	/**
	 * Shows the column results stored by the last doGlobalSearch in this session.
	 */
	@GetMapping("/getColumnSearchResults.erwin")
	public String getColumnSearchResults() {
		List<Map<String, Object>> columnSearchResult = (List<Map<String, Object>>) request.getSession()
				.getAttribute("columnSearchResult");
		request.setAttribute("resulttype", "columnsearch");
		request.setAttribute("columnSearchResult", columnSearchResult);
		return "../SMSearchResult";
	}

	/**
	 * Method Name : saveTableProperties Comments : This Method is used save the
	 * table properties.
	 */
	@PostMapping(value = "/saveTableProperties.erwin")
	public String saveTableProperties()
	{
		// Any exception thrown while saving, checked ones included, reaches the catch below and is
		// passed on unchanged by rethrow.
		try {
			final UserDetails userDetails = ((UserDetails) session.getAttribute("userDetails"));
			final String userId = userDetails.getUserId();

			TablesVo tablesDto = new TablesVo();

			boolean updated = false;
			// The SDI flag below is derived from this parsed list: "Y" when it has at least one
			// entry, otherwise "N".
			List<?> sdiList = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));

			// Names that may contain special characters arrive URL-encoded and are decoded with
			// the configured character set; free-text fields are HTML-escaped instead.
			String fullyQualifiedTableName = URLDecoder.decode(request.getParameter("fullyQualifiedTableName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			tablesDto.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
			tablesDto.setFileType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filetype")));
			tablesDto.setFileLocation(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filelocation")));
			tablesDto.setNumberRows(request.getParameter("com.ads.sm.table.noofrows"));
			tablesDto.setTableDefinition(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.def")));
			tablesDto.setComments(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.cmnts")));
			tablesDto.setLogicalTableName((URLDecoder.decode(request.getParameter("com.ads.sm.table.logicaltabname"), ApplicationConstants.CHARACTER_SET_ENCODING.toString())));
			// Checkbox values arrive as "1" for checked; anything else, including a missing
			// parameter, is stored as "N".
			tablesDto.setUsedGapAnalytis("1".equalsIgnoreCase(request.getParameter("com.ads.sm.table.gapanalysis")) ? "Y" : "N");
			tablesDto.setTableClass(request.getParameter("com.ads.sm.table.class"));
			tablesDto.setDataProfileScoreId(ApplicationUtil.parseInt(request.getParameter("com.ads.sm.table.dqscore")));
			tablesDto.setBusinessEntityType(request.getParameter("com.ads.sm.table.businessentitytype"));
			tablesDto.setSystemId(request.getParameter("systemId"));
			tablesDto.setTableName(fullyQualifiedTableName);
			tablesDto.setSchemaName(request.getParameter("com.ads.sm.table.schemaname"));
			tablesDto.setEnvName(request.getParameter("com.ads.sm.table.envname"));
			tablesDto.setStmId(request.getParameter("stmId"));
			tablesDto.setDataBaseType(request.getParameter("databaseType"));
			tablesDto.setXpath(request.getParameter("com.ads.sm.table.xpath"));
			tablesDto.setSystemName(request.getParameter("com.ads.sm.table.sysname"));
			tablesDto.setSdiFlag(sdiList.size() > 0 ? "Y" : "N" );
			tablesDto.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
			tablesDto.setSdiClassificationId(request.getParameter("com.ads.sm.table.sdiclassification"));
			tablesDto.setUserDefined1(request.getParameter("com.ads.mm.stb.tabsflexfdsud1"));
			tablesDto.setUserDefined2(request.getParameter("com.ads.mm.stb.tabsflexfdsud2"));
			tablesDto.setUserDefined3(request.getParameter("com.ads.mm.stb.tabsflexfdsud3"));
			tablesDto.setUserDefined4(request.getParameter("com.ads.mm.stb.tabsflexfdsud4"));
			tablesDto.setUserDefined5(request.getParameter("com.ads.mm.stb.tabsflexfdsud5"));
			tablesDto.setUserDefined6(request.getParameter("com.ads.mm.stb.tabsflexfdsud6"));
			tablesDto.setUserDefined7(request.getParameter("com.ads.mm.stb.tabsflexfdsud7"));
			tablesDto.setUserDefined8(request.getParameter("com.ads.mm.stb.tabsflexfdsud8"));
			tablesDto.setUserDefined9(request.getParameter("com.ads.mm.stb.tabsflexfdsud9"));
			tablesDto.setUserDefined10(request.getParameter("com.ads.mm.stb.tabsflexfdsud10"));
			tablesDto.setExpandedLogicalName(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.expandedlogicalname")));
			tablesDto.setLastModifiedBy(userId);
			tablesDto.setTableAlias(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.alias")));
			tablesDto.setDataGovernance(request.getParameter("dataGovernance"));
			String physicalTableName = URLDecoder.decode(request.getParameter("com.ads.sm.table.physicaltablename"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			// An empty physical name falls back to the fully qualified table name.
			tablesDto.setPhysicalTableName("".equals(physicalTableName) ? fullyQualifiedTableName : physicalTableName);
			String oldTableName = (URLDecoder.decode(request.getParameter("oldTableName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString())) == null ? "" : URLDecoder.decode(request.getParameter("oldTableName"),
					ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			// elnExpanded comes from the request but is cleared when the table name changed.
			boolean elnExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
			if(!oldTableName.equals(tablesDto.getTableName())) {
				elnExpanded = false;
			}
			tablesDto.setElnExpanded(elnExpanded);
			
			final SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
			MappingService mappingService = new MappingService();
			// The old properties must be read before updateTabMetaData runs; the sync thread
			// compares this snapshot with the new values to decide whether mapping specs need
			// updating.
			final TablesVo oldTablesDto = sysEnvHelper.getTableProperties(tablesDto.getStmId());
			
			// The save counts as successful when updateTabMetaData reports more than zero affected
			// rows.
			updated = sysEnvHelper.updateTabMetaData(tablesDto, oldTableName) > 0;
			
			if (updated){
				// Saves coming from "pendingObjects" skip the workflow UPDATED action; other saves
				// record it for this table id.
				if (!"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
					ArrayList<Integer> stmIds = new ArrayList<>();
					stmIds.add(Integer.valueOf(ApplicationUtil.parseInt(tablesDto.getStmId())));
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					workflowNodeService.performAction(stmIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, null,false);
				}
				// Mapping sync runs on its own thread so the response does not wait for it. Only
				// DaoException and JSONException are caught and logged there; the request has
				// already been answered when the thread runs.
				Thread tableSyncThread = new Thread(() -> {
					try {
						logger.info(String.format("Syncing Table (%s)...... ", tablesDto.getTableName()));
						Instant tableStart = Instant.now();
						String entityUids = null;
						// For ETL tables the entity uids are worked out from the old name before
						// the rename sync runs, then synced after it.
						if ("ETL".equalsIgnoreCase(tablesDto.getDataBaseType()))
							entityUids = sysEnvHelper.getEntityUidsHelper(tablesDto, oldTableName,null,false);
						
						logger.info(String.format("Syncing Table Name (%s -> %s ) Started...", oldTableName, tablesDto.getTableName()));
						Instant tableNameStart = Instant.now();
						// Replaces the old table name with the new one in mapping specs; the call
						// runs on every save, whether or not the name changed.
						sysEnvHelper.syncTableNameInMappingSpecs(tablesDto, oldTableName,null,false);
						logger.info(String.format("Syncing Table Name (%s -> %s ) Completed in %s sec",
								oldTableName, tablesDto.getTableName(), Duration.between(tableNameStart, Instant.now()).toSeconds()));

						// Entity uids are only synced when they were found above for an ETL table.
						if ("ETL".equalsIgnoreCase(tablesDto.getDataBaseType()) && entityUids != null)						
								mappingService.syncEntityUids("",entityUids,null,false);
								
						MappingSpecDao dao = new MappingSpecDao(userDetails);
						// Compares the snapshot taken before the save. Null alias, class or
						// business entity type values are compared without throwing. Matching is
						// case-insensitive, so a change in letter case alone does not trigger the
						// sync.
						if (!StringUtils.equalsIgnoreCase(oldTablesDto.getTableAlias(), tablesDto.getTableAlias())
								|| !StringUtils.equalsIgnoreCase(oldTablesDto.getTableClass(), tablesDto.getTableClass())
								|| !StringUtils.equalsIgnoreCase(oldTablesDto.getBusinessEntityType(), tablesDto.getBusinessEntityType())) {
							logger.info(String.format("Syncing Table Properties (%s) Started...", tablesDto.getTableName()));
							Instant tablePropStart = Instant.now();
							// Source and target mapping specs that use the table are refreshed
							// from its new properties.
							dao.autoUpdateSourceTargetMappingSpecsOnEditTable(tablesDto.getStmId());
							logger.info(String.format("Syncing Table Properties (%s) Completed in %s sec", tablesDto.getTableName(), 
									Duration.between(tablePropStart, Instant.now()).toSeconds()));
						}

						logger.info(String.format("Syncing Table (%s) Completed in %s sec", tablesDto.getTableName(), Duration.between(tableStart, Instant.now()).toSeconds()));
					} catch (DaoException | JSONException e) {
						logger.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata method: " + e.getMessage()), e);
					}
				});
				tableSyncThread.start();

				// Lineage syncing is started right after the sync thread, without waiting for it
				// to finish.
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(tablesDto.getStmId()), AMMObjectTypes.SM_TABLE_ID, false);

				// A synchronous UPDATE event is raised for the table node, named with the saving
				// user's id.
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.UPDATE;
				eventFilter.node = new BasicNode(Node.NodeType.SM_TABLE, Integer.parseInt(tablesDto.getStmId()));
				eventFilter.synchronous = true;
				eventFilter.name = userId;
				eventsManager.handleRequest(eventFilter);
			}

			// The client gets the string "true" or "false" according to whether the update changed
			// any row.
			request.setAttribute("responseText", updated ? "true" : "false");
			return "../responsePage";
		} catch (Throwable thrown) {
			// checked exceptions are passed on unchecked
			throw rethrow(thrown);
		}
	}

	/**
	 * Method Name : saveColumnProperties Comments : This Method is used to save
	 * the column properties.
	 */
	@PostMapping(value = "/saveColumnProperties.erwin")
	public String saveColumnProperties()
	{
		// Any exception thrown while saving, checked ones included, reaches the catch below and is
		// passed on unchanged by rethrow.
		try {
			final UserDetails userDetails = ((UserDetails) session.getAttribute("userDetails"));
			final String userId = userDetails.getUserId();

			MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
			TableColumnVo columnDto = new TableColumnVo();
			boolean updated = false;
			List<?> sdiList = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));
			// The new column name is URL-decoded and trimmed, so padded names compare equal to
			// unpadded ones in the rename check below.
			String columnName = (URLDecoder.decode(request.getParameter("com.ads.sm.column.columnname"),
					ApplicationConstants.CHARACTER_SET_ENCODING.toString())).trim();
			String tableName = URLDecoder.decode(request.getParameter("tableName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());

			columnDto.setLastModifiedBy(userId);
			columnDto.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
			columnDto.setColumnDataType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.datatype")));
			columnDto.setStorageType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.storagetype")));
			columnDto.setFk_column_Name(request.getParameter("foreignkeycolname"));
			columnDto.setFk_table_Name(request.getParameter("foreignkeytblname"));
			columnDto.setColumnDataDomain(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.datadomain")));
			columnDto.setColumnLength(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.length")));
			columnDto.setColumnPrecision(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.precsn")));
			columnDto.setColumnScale(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.scale")));
			columnDto.setColumnDBDefaultValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.dbdefval")));
			columnDto.setColumnIdentityFlag("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.identityflag")) ? "Y" : "N");
			columnDto.setIsNullable("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.nullableflag")) ? "Y" : "N");
			columnDto.setPercentNullValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.percentnullval")));
			columnDto.setNaturalKeyFlag("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.naturalkeyflag")) ? "Y" : "N");
			// Key flags accept "Y", "1" or "true" in any case and are stored as "Y" or "N".
			columnDto.setIsPrimaryKey("Y".equalsIgnoreCase(request.getParameter("com.ads.sm.column.primarykeyflag"))
					|| "1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.primarykeyflag"))
					|| "true".equalsIgnoreCase(request.getParameter("com.ads.sm.column.primarykeyflag")) ? "Y" : "N");
			columnDto.setIsForeignKey("Y".equalsIgnoreCase(request.getParameter("com.ads.sm.column.foreignkeyflag"))
					|| "1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.foreignkeyflag"))
					|| "true".equalsIgnoreCase(request.getParameter("com.ads.sm.column.foreignkeyflag")) ? "Y" : "N");
			columnDto.setColumnETLDefaultValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.etldefval")));
			columnDto.setMinValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.minval")));
			columnDto.setMaxValue(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.maxval")));
			columnDto.setFileStartingPosition(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.filestartingpos")));
			columnDto.setColumnDefination(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.def")));
			columnDto.setColumnComments(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.cmnts")));
			columnDto.setLogicalColumnName((URLDecoder.decode(request.getParameter("com.ads.sm.column.logicalcolname"),
					ApplicationConstants.CHARACTER_SET_ENCODING.toString()).trim()));
			columnDto.setUsedInGapAnalysis("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.gapanalysis")) ? "Y" : "N");
			columnDto.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
			columnDto.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
			columnDto.setBusinessKeyFlag("1".equalsIgnoreCase(request.getParameter("com.ads.sm.column.buskeyflag")) ? "Y" : "N");
			columnDto.setUserDef1(request.getParameter("com.ads.mm.stb.colsflexfdsud1"));
			columnDto.setUserDef2(request.getParameter("com.ads.mm.stb.colsflexfdsud2"));
			columnDto.setUserDef3(request.getParameter("com.ads.mm.stb.colsflexfdsud3"));
			columnDto.setUserDef4(request.getParameter("com.ads.mm.stb.colsflexfdsud4"));
			columnDto.setUserDef5(request.getParameter("com.ads.mm.stb.colsflexfdsud5"));
			columnDto.setUserDef6(request.getParameter("com.ads.mm.stb.colsflexfdsud6"));
			columnDto.setUserDef7(request.getParameter("com.ads.mm.stb.colsflexfdsud7"));
			columnDto.setUserDef8(request.getParameter("com.ads.mm.stb.colsflexfdsud8"));
			columnDto.setUserDef9(request.getParameter("com.ads.mm.stb.colsflexfdsud9"));
			columnDto.setUserDef10(request.getParameter("com.ads.mm.stb.colsflexfdsud10"));
			columnDto.setTableName(tableName);
			columnDto.setSystemId(request.getParameter("systemId"));
			columnDto.setSysEnvName(ApplicationUtil.escapeHtmlChars(request.getParameter("sysEnvName")));
			columnDto.setSystemName(request.getParameter("systemName"));
			columnDto.setColumnName(columnName);
			columnDto.setStcmid(request.getParameter("stcmId"));
			columnDto.setType(request.getParameter("com.ads.sm.column.type"));
			columnDto.setDatabaseType(request.getParameter("databaseType"));
			columnDto.setXpath(request.getParameter("com.ads.sm.column.xpath"));
			// The dropdown placeholder "Select" is stored as an empty column class.
			columnDto.setColumnClass("Select".equals(request.getParameter("com.ads.sm.column.class")) ? "" : request.getParameter("com.ads.sm.column.class"));
			columnDto.setDataProfileScoreId(ApplicationUtil.parseInt(request.getParameter("com.ads.sm.column.dqscore")));
			columnDto.setColumnAlias(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.alias")));
			columnDto.setSdiClassificationId(request.getParameter("com.ads.sm.column.sdiclassification"));
			columnDto.setExpandedLogicalName(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.column.expandedlogicalname")));
			String physicalColumnName = URLDecoder.decode(request.getParameter("com.ads.sm.column.physicalcolumnname"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			// Only JSON columns fall back to the column name when the physical name is empty;
			// other types keep the empty value.
			if("JSON".equalsIgnoreCase(columnDto.getDatabaseType()))
				physicalColumnName = "".equals(physicalColumnName) ? columnName : physicalColumnName;
			columnDto.setPhysicalColumnName(physicalColumnName);
			columnDto.setLastModifiedBy(userId);
			String decodedOldColumnName = URLDecoder.decode(request.getParameter("oldColumName"), ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			String oldColumnName = decodedOldColumnName == null ? "" : decodedOldColumnName;
			boolean elnExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
			// elnExpanded is cleared when the column was renamed.
			if(!oldColumnName.equals(columnDto.getColumnName())) {
				elnExpanded = false;
			}
			columnDto.setElnExpanded(elnExpanded);
			columnDto.setDataGovernance(request.getParameter("dataGovernance"));

			final SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
			// The old column is looked up by its old name before saveColumnTechProps runs; this
			// snapshot is what the sync thread compares against.
			final TableColumnVo oldColumnDto = sysEnvHelper.getTableColumns(request.getParameter("systemId"), request.getParameter("sysEnvName"), tableName,oldColumnName);
			
			updated = sysEnvHelper.saveColumnTechProps(columnDto, oldColumnName);

			if (updated) {
				if (!"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
					ArrayList<Integer> stcmIds = new ArrayList<>();
					stcmIds.add(ApplicationUtil.parseInt(columnDto.getStcmid()));
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					workflowNodeService.performAction(stcmIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
				}
				// Mapping sync for the column runs on its own thread; only DaoException is caught
				// and logged there.
				Thread columnSyncThread = new Thread(() ->{
					try {
						logger.info(String.format("Syncing Column (%s)...... ", columnDto.getColumnName()));
						Instant columnStart = Instant.now();
						logger.info(String.format("Syncing Column Name (%s -> %s ) Started... ", oldColumnName, columnDto.getColumnName()));
						// Replaces the old column name with the new one in mapping specs; the call
						// runs on every save.
						sysEnvHelper.syncColumnNameInMappingSpecs(columnDto, oldColumnName,null,false);
						logger.info(String.format("Syncing Column Name (%s -> %s ) Completed in %s sec",
								oldColumnName, columnDto.getColumnName(), Duration.between(columnStart, Instant.now()).toSeconds()));

						// Mapping specs are refreshed when the hash of the compared properties
						// differs between the snapshot and the saved values; a change to a field
						// outside getSMColumnHashCode, such as the name, does not trigger it.
						if (getSMColumnHashCode(oldColumnDto) != getSMColumnHashCode(columnDto)) {
							logger.info(String.format("Syncing Column Properties (%s) Started...", columnDto.getColumnName()));
							Instant colPropStart = Instant.now();
							mappingSpecDao.autoUpdateSourceTargetMappingSpecsOnEditColumn(columnDto.getStcmid());
							logger.info(String.format("Syncing Column Properties (%s) Completed in %s sec", columnDto.getColumnName(), 
									Duration.between(colPropStart, Instant.now()).toSeconds()));
						}

						logger.info(String.format("Syncing Column (%s) Completed in %s sec", columnDto.getColumnName(), Duration.between(columnStart, Instant.now()).toSeconds()));
					} catch (DaoException e) {
						logger.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata: " + e.getMessage()), e);
					}
				});
				columnSyncThread.start();

				// Lineage syncing for the column starts without waiting for the sync thread.
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(columnDto.getStcmid()), AMMObjectTypes.SM_COLUMN_ID, false);
			}
			request.setAttribute("responseText", updated);
			return "../responsePage";
		} catch (Throwable thrown) {
			// checked exceptions are passed on unchecked
			throw rethrow(thrown);
		}
	}

    /**
     * Hashes the 21 column properties that decide whether mapping specs must be refreshed.
     * trimToEmpty makes null, empty and padded values hash alike: a length of null and of "", or
     * of " 10" and "10", give the same hash. The column name, foreign key flag, storage type and
     * data domain are not part of it.
     */
    public static int getSMColumnHashCode(TableColumnVo tableColumnVo) {
        return Objects.hash(StringUtils.trimToEmpty(tableColumnVo.getColumnDataType()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnLength()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnDBDefaultValue()),
                StringUtils.trimToEmpty(tableColumnVo.getMaxValue()),
                StringUtils.trimToEmpty(tableColumnVo.getMinValue()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnIdentityFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnETLDefaultValue()),
                StringUtils.trimToEmpty(tableColumnVo.getPercentNullValue()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnPrecision()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnScale()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnDefination()),
                StringUtils.trimToEmpty(tableColumnVo.getLogicalColumnName()),
                StringUtils.trimToEmpty(tableColumnVo.getSdiFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getSdiDescription()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnComments()),
                StringUtils.trimToEmpty(tableColumnVo.getNaturalKeyFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getIsNullable()),
                StringUtils.trimToEmpty(tableColumnVo.getIsPrimaryKey()),
                StringUtils.trimToEmpty(tableColumnVo.getBusinessKeyFlag()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnClass()),
                StringUtils.trimToEmpty(tableColumnVo.getColumnAlias())
        );
    }

    /**
     * Builds the editable table form JSON: schemas of the environment, table classes, the table
     * bean with display flags, user-defined fields, validation rules from the environment's custom
     * form, governance, DQ scores, business entity types and SDI options, with formMode "edit".
     */
    @PostMapping("/loadEditTablePropertiesForm.erwin")
    @ResponseBody
    public String loadEditTablePropertiesForm(
            @RequestParam(name = "systemId") String systemId,
            @RequestParam(name = "envName") String envName,
            @RequestParam(name = "systemName") String systemName,
            @RequestParam(name = "tableId") String tableId,
            @RequestParam(name = "sysenvId") String sysenvId
    ) {
        // Any exception thrown here, checked ones included, is passed on unchanged by rethrow.
        try {
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            JSONObject responseObj = new JSONObject();
            JSONObject reqObj = new JSONObject();
            reqObj.put("environmentId", sysenvId);
            // loadSchemas only needs the environment id for this call, so the request object
            // carries nothing else.
            List<Map<String, String>> schemas = helper.loadSchemas(reqObj);
            List<Object[]> tableClassList = null;
            TableClassLookup tableClassLookup;
            tableClassLookup = new TableClassLookup();
            TablesVo tableVoObj;
            UserDetails userDetails = null;
            if (session != null) {
                userDetails = (UserDetails) session.getAttribute("userDetails");
            }
            helper.setUserDetails(userDetails);
            tableClassList = TableClassLookup.getTableClasses();
            // The table is always loaded by id here, so tableId has to be a real id; a missing
            // table throws RuntimeException.
            tableVoObj = helper.getTableProperties(tableId);
            if (tableVoObj == null) {
                throw new RuntimeException("Invalid tableVoObj");
            }
            tableVoObj.setSystemName(systemName);
            tableVoObj.setUsedGapAnalytis("Y".equalsIgnoreCase(tableVoObj.getUsedGapAnalytis()) ? "true" : "");
            tableVoObj.setSdiFlag("Y".equalsIgnoreCase(tableVoObj.getSdiFlag()) ? "true" : "false");
            // Only "0" is blanked here; an empty row count stays empty as it is.
            tableVoObj.setNumberRows("0".equals(tableVoObj.getNumberRows()) ? "" : tableVoObj.getNumberRows());
            SystemEnvironmentVO systemEnvironmentVO = helper.getEnvi(systemId, envName);
            tableVoObj.setDataBaseType(systemEnvironmentVO.getDataBaseType());
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            if (userDetails != null) {
                List<Map<String, String>> tableUserDefinedFields = helper.getTableUserDefinedFields(userDetails.getAppSettingsVo(), tableVoObj);
                responseObj.put("visibleTableUserDefFields", tableUserDefinedFields.get(0));
                responseObj.put("hiddenTableUserDefFields", tableUserDefinedFields.get(1));
            }
            // The custom form is scoped to this environment: object type ADS form, scope object
            // the environment id, scope type SM environment.
            ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            scope.setScopeObjectId(systemEnvironmentVO.getSceid());
            scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            FormFetcher formFetcher = new FormFetcher();
            ADSForm adsCustomForm = formFetcher.createForm(scope, "Table Properties - Metadata Manager");
            // The validation map built from the form fields is sent as a JSON string under
            // "validation".
            Map validationMap = FormFetcher.getValidationMap(adsCustomForm.getFormFields());
            responseObj.put("validation", new ObjectMapper().writeValueAsString(validationMap));

            String tableName;
            TablesVo.DataBaseSchemaType schemaType = TablesVo.DataBaseSchemaType.forDatabaseType(systemEnvironmentVO.getDataBaseType());

            // Strip the "schema." prefix from the stored table name
            if (!ApplicationUtil.isNullOrEmpty(tableVoObj.getSchemaName(), true)
                    && tableVoObj.getTableName().contains(tableVoObj.getSchemaName())
                    && (schemaType != TablesVo.DataBaseSchemaType.NONE || "Other".equalsIgnoreCase(systemEnvironmentVO.getDataBaseType()))) {
                // The schema name plus one character for the dot is cut off the front. With schema
                // "dbo" and table "dbo.Orders", indexCount is 4 and the form shows "Orders".
                int indexCount = tableVoObj.getSchemaName().length() + 1;
                tableName = tableVoObj.getTableName().substring(indexCount);
            } else {
                tableName = tableVoObj.getTableName();
            }
            responseObj.put("tablename", tableName);
            if (schemaType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(systemEnvironmentVO.getDataBaseType())) {
                responseObj.put("schemaFlag", Boolean.FALSE);
            } else {
                responseObj.put("schemaFlag", Boolean.TRUE);
            }
            // Governance entries are read with the environment object type, the table id and the
            // table object type; the false argument here is true in the read-only form.
            List dgList = DataGovernanceService.getGovernanceList(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(tableId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), false);
            JSONArray dataGovernance = DataGovernanceService.toJsonArray(dgList, false);
            ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            SystemHelper systemHelper = new SystemHelper();
            List tableDQScoresList = SystemHelper.getDQScores2();
            List businessEntityTypesList = systemHelper.getSystemsWithoutConnection(AMMObjectTypes.SM_TABLE_ID);
            responseObj.put("dataGovernance", dataGovernance);
            responseObj.put("tableDQScoresList", tableDQScoresList);
            responseObj.put("businessEntityTypesList", businessEntityTypesList);
            responseObj.put("schemaList", schemas);
            // The table bean is pretty-printed by Jackson and sent as a string, so the client
            // parses it a second time.
            responseObj.put("tableVoObj", objectWriter.writeValueAsString(tableVoObj));
            responseObj.put("tableClassList", tableClassList);
            responseObj.put("TABLE_DG_ENABLED", ApplicationUtil.TABLE_DG_ENABLED);
            // tableId is turned into an Integer here, so it has to be numeric.
            responseObj.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(Integer.valueOf(tableId), Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), false).toString());
            responseObj.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvironmentVO.isDataQualitySyncEnabled());
            responseObj.put("formMode", "edit");
            return responseObj.toString();
        } catch (Throwable thrown) {
            // Rethrow checked exceptions without declaring them
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the JSON for a new-table form in the given environment: schemas, table classes,
     * validation rules from the environment's custom form, existing table names, governance and DQ
     * options, with formMode "new".
     */
    @PostMapping("/loadNewTablePropertiesForm.erwin")
    @ResponseBody
    public String loadNewTablePropertiesForm(
            @RequestParam(name = "sysenvId") String sysenvId,
            @RequestParam(name = "envName") String envName,
            @RequestParam(name = "dbType") String databaseType,
            @RequestParam(name = "systemName") String systemName
    ) {
        try {
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            JSONObject reqObj = new JSONObject();
            reqObj.put("environmentId", sysenvId);
            List<Map<String, String>> schemas = helper.loadSchemas(reqObj);
            List<Object[]> tableClassList = null;
            TableClassLookup tableClassLookup;
            tableClassLookup = new TableClassLookup();
            TablesVo tableVoObj = new TablesVo();
            tableClassList = TableClassLookup.getTableClasses();
            JSONObject tableRes = new JSONObject();
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            HashMap<String, String> stewardList = DataGovernanceService.getStewardMap((Connection) null, false);
            UserDetails userDetails = null;
            request.setAttribute("stewardList", stewardList);
            ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            // The schema flag is worked out from the database type passed by the client, since
            // there is no table yet to read it from.
            final TablesVo.DataBaseSchemaType schemaType = TablesVo.DataBaseSchemaType.forDatabaseType(databaseType);
            if (schemaType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(databaseType)) {
                tableRes.put("schemaFlag", Boolean.FALSE);
            } else {
                tableRes.put("schemaFlag", Boolean.TRUE);
            }
            scope.setScopeObjectId(sysenvId);
            scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            FormFetcher formFetcher = new FormFetcher();
            ADSForm adsCustomForm = formFetcher.createForm(scope, "Table Properties - Metadata Manager");

            Map validationMap = FormFetcher.getValidationMap(adsCustomForm.getFormFields());

            // The form objects are also put on the request, but the JSON body returned below is
            // what reaches a @ResponseBody caller.
            request.setAttribute("adsCustomForm", adsCustomForm);
            request.setAttribute("adsCustomFieldsMap", validationMap);
            request.setAttribute("validation", new ObjectMapper().writeValueAsString(validationMap));

            if (session != null) {
                userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails != null) {
                    List<Map<String, String>> tableUserDefinedFields = helper.getTableUserDefinedFields(userDetails.getAppSettingsVo(), tableVoObj);
                    Map<String, String> tabsflexfdsud = tableUserDefinedFields.get(0);
                    // Visible user-defined table fields are added to the validation map under the
                    // com.ads.mm.stb.tabsflexfdsud prefix, so they are validated like the form's
                    // own fields.
                    FormFetcher.addUserDefinedFields(tabsflexfdsud, validationMap, "com.ads.mm.stb.tabsflexfdsud");
                    request.setAttribute("visibleTableUserDefFields", tableUserDefinedFields.get(0));
                    request.setAttribute("hiddenTableUserDefFields", tableUserDefinedFields.get(1));
                }
            }
            // Existing tables are listed so the client can check the new name against them.
            List<TablesVo> listSysEnvTables = helper.getListSysEnvTables(sysenvId, envName);
            ArrayList<String> rawtableNames = new ArrayList<>();
            if (listSysEnvTables != null && !listSysEnvTables.isEmpty()) {
                for (TablesVo sysEnvTbl : listSysEnvTables) {
                    // Each entry is "<stmId>:<valid>:<tableName>" and entries are joined with
                    // backticks, for example "7:true:dbo.A`8:false:dbo.B".
                    String row = sysEnvTbl.getStmId() + ":" + sysEnvTbl.isValid() + ":" + sysEnvTbl.getTableName();
                    rawtableNames.add(row);
                }
            }

            tableVoObj.setEnvName(envName);
            tableVoObj.setSystemName(systemName);
            tableVoObj.setDataBaseType(databaseType);

            // Field validations from the form are applied to the empty table bean before it is
            // sent, so its starting values follow the form's rules.
            FormFetcher.applyFieldValidations(tableVoObj, validationMap);

            SystemHelper systemHelper = new SystemHelper();
            List tableDQScoresList = SystemHelper.getDQScores2();
            List businessEntityTypesList = systemHelper.getSystemsWithoutConnection(AMMObjectTypes.SM_TABLE_ID);
            // With no table yet, governance entries are taken from the environment alone.
            List dgList = DataGovernanceService.getGovernanceList(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(sysenvId));
            JSONArray dataGovernance = DataGovernanceService.toJsonArray(dgList, false);
            tableRes.put("dataGovernance", dataGovernance);
            tableRes.put("schemaList", schemas);
            tableRes.put("tableDQScoresList", tableDQScoresList);
            tableRes.put("businessEntityTypesList", businessEntityTypesList);
            tableRes.put("alltableNames", String.join("`", rawtableNames));
            tableRes.put("tableVoObj", tableVoObj);
            tableRes.put("tableClassList", tableClassList);
            // SDI options with no object ids are put in as a nested JSON object here, not as a
            // string like in the edit form.
            tableRes.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(null, null, false));
            tableRes.put("TABLE_DG_ENABLED", ApplicationUtil.TABLE_DG_ENABLED);
            // Profiling is offered only when the global setting is on and the environment has data
            // quality sync enabled.
            tableRes.put("isProfilingEnabled",
                    com.brivonix.util.ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && helper.getDataQualitySyncStatusForEnv(sysenvId)
            );
            tableRes.put("formMode", "new");
            tableRes.put("validation", new ObjectMapper().writeValueAsString(validationMap));
            return tableRes.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates a table from the new-table form and answers "success`<id>`<message>",
     * "dbfailure`<message>" when the status message contains "Create failed", or
     * "authfailure`<message>`<number>" otherwise.
     */
    @PostMapping("/addTable.erwin")
    public String addTable() {
        try {
            RequestStatus retVal = null;
            TablesVo tableObj = new TablesVo();
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            String userName = userDetails.getUserId();
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper(userDetails);
            String tableName = null;
            // The fully qualified name arrives URL-encoded; the decoded value becomes the table
            // name and the fallback physical name.
            tableName = URLDecoder.decode(request.getParameter("fullyQualifiedTableName"),
                    ApplicationConstants.CHARACTER_SET_ENCODING.toString());
            List sensitiveDataIndicatorAssociations = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));
            tableObj.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
            tableObj.setFileType(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filetype")));
            tableObj.setFileLocation(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.filelocation")));
            tableObj.setNumberRows(request.getParameter("com.ads.sm.table.noofrows"));
            tableObj.setTableDefinition(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.def")));
            tableObj.setTableComments(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.cmnts")));
            tableObj.setLogicalTableName(URLDecoder.decode(request.getParameter("com.ads.sm.table.logicaltabname"),
                    com.brivonix.util.ApplicationConstants.CHARACTER_SET_ENCODING.toString()));
            tableObj.setUsedGapAnalytis("1".equalsIgnoreCase(request.getParameter("com.ads.sm.table.gapanalysis")) ? "Y" : "N");
            String tableClass = request.getParameter("com.ads.sm.table.class");
            tableObj.setTableClass(tableClass);
            int dqScoreId = ApplicationUtil.parseInt(request.getParameter("com.ads.sm.table.dqscore"));
            tableObj.setDataProfileScoreId(dqScoreId);
            tableObj.setBusinessEntityType(request.getParameter("com.ads.sm.table.businessentitytype"));
            tableObj.setSystemId(request.getParameter("systemId"));
            tableObj.setTableName(tableName);
            tableObj.setEnvName(request.getParameter("com.ads.sm.table.envname"));
            tableObj.setSchemaName(request.getParameter("com.ads.sm.table.schemaname"));
            // A blank schema is stored as the literal "[No Schema]".
            if (ApplicationUtil.isNullOrEmpty(tableObj.getSchemaName(), true)) {
                tableObj.setSchemaName("[No Schema]");
            }
            tableObj.setSystemName(request.getParameter("com.ads.sm.table.sysname"));
            tableObj.setSdiFlag(sensitiveDataIndicatorAssociations.size() > 0 ? "Y" : "N");
            tableObj.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
            tableObj.setSdiClassificationId(request.getParameter("com.ads.sm.table.sdiclassification"));
            tableObj.setUserDefined1(request.getParameter("com.ads.mm.stb.tabsflexfdsud1"));
            tableObj.setUserDefined2(request.getParameter("com.ads.mm.stb.tabsflexfdsud2"));
            tableObj.setUserDefined3(request.getParameter("com.ads.mm.stb.tabsflexfdsud3"));
            tableObj.setUserDefined4(request.getParameter("com.ads.mm.stb.tabsflexfdsud4"));
            tableObj.setUserDefined5(request.getParameter("com.ads.mm.stb.tabsflexfdsud5"));
            tableObj.setUserDefined6(request.getParameter("com.ads.mm.stb.tabsflexfdsud6"));
            tableObj.setUserDefined7(request.getParameter("com.ads.mm.stb.tabsflexfdsud7"));
            tableObj.setUserDefined8(request.getParameter("com.ads.mm.stb.tabsflexfdsud8"));
            tableObj.setUserDefined9(request.getParameter("com.ads.mm.stb.tabsflexfdsud9"));
            tableObj.setUserDefined10(request.getParameter("com.ads.mm.stb.tabsflexfdsud10"));
            tableObj.setExpandedLogicalName(request.getParameter("com.ads.sm.table.expandedlogicalname"));
            tableObj.setLastModifiedBy(userName);
            tableObj.setTableAlias(ApplicationUtil.escapeHtmlChars(request.getParameter("com.ads.sm.table.alias")));
            tableObj.setDataGovernance(request.getParameter("dataGovernance"));

            String physicalTableName = URLDecoder.decode(request.getParameter("com.ads.sm.table.physicaltablename"),
                    com.brivonix.util.ApplicationConstants.CHARACTER_SET_ENCODING.toString());
            // An empty physical name falls back to the decoded table name.
            tableObj.setPhysicalTableName("".equals(physicalTableName) ? tableName : physicalTableName);
            tableObj.setCreatedBy(userName);
            tableObj.setSce_id(request.getParameter("sceId"));
            tableObj.setType(request.getParameter("type"));
            tableObj.setDataBaseType(request.getParameter("databaseType"));
            // Metadata source "C" is set on both tables and columns created through these forms.
            tableObj.setMetadataSource("C");
            retVal = helper.addSMTable(tableObj);
            if (retVal.isRequestSuccess()) {
                request.setAttribute("responseText", "success`" + retVal.getId() + "`" + "Successfully Added table");
            } else {
                if (retVal.getStatusMessage().indexOf("Create failed") != -1) {
                    request.setAttribute("responseText", "dbfailure`"
                            + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
                } else {
                    request.setAttribute("responseText", "authfailure`" + retVal.getStatusMessage() + "`" + retVal.getStatusNumber());
                }
            }
            return "../responsePage";
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the JSON for a new-column form on a table: column classes, validation rules from the
     * environment's custom form, existing column names, governance, DQ scores and SDI options,
     * with formMode "new".
     */
    @PostMapping("/loadNewColumnPropertiesForm.erwin")
    @ResponseBody
    public String loadNewColumnPropertiesForm(
            @RequestParam(name = "stmId") String stmId,
            @RequestParam(name = "tableName") String tableName,
            @RequestParam(name = "sysenvId") String sysenvId,
            @RequestParam(name = "databasetype") String databaseType
    ) {
        try {
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            ColumnClassLookup cLookup;
            List<Object[]> columnClassList = null;
            cLookup = new ColumnClassLookup();
            columnClassList = ColumnClassLookup.getColumnClasses();
            TableColumnVo columnVo = new TableColumnVo();
            columnVo.setDatabaseType(databaseType);
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            HashMap<String, String> stewardList = DataGovernanceService.getStewardMap((Connection) null, false);
            request.setAttribute("stewardList", stewardList);
            UserDetails userDetails = null;
            ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
            scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            scope.setScopeObjectId(sysenvId);
            scope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            FormFetcher formFetcher = new FormFetcher();
            // The column form is fetched for the same environment scope as the table form, under
            // the "Column Properties - Metadata Manager" name.
            ADSForm adsCustomForm = formFetcher.createForm(scope, "Column Properties - Metadata Manager");

            Map validationMap = FormFetcher.getValidationMap(adsCustomForm.getFormFields());

            request.setAttribute("adsCustomForm", adsCustomForm);
            request.setAttribute("adsCustomFieldsMap", validationMap);
            request.setAttribute("validation", new ObjectMapper().writeValueAsString(validationMap));

            if (session != null) {
                userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails != null) {
                    List<Map<String, String>> columnUserDefinedFields = helper.getColumnUserDefinedFields(userDetails.getAppSettingsVo(), columnVo);
                    Map<String, String> visibleColumnUserDefFields = columnUserDefinedFields.get(0);
                    // Visible user-defined column fields join the validation map under the
                    // com.ads.mm.stb.colsflexfdsud prefix.
                    FormFetcher.addUserDefinedFields(visibleColumnUserDefFields, validationMap, "com.ads.mm.stb.colsflexfdsud");
                    request.setAttribute("visibleColumnUserDefFields", columnUserDefinedFields.get(0));
                    request.setAttribute("hiddenColumnUserDefFields", columnUserDefinedFields.get(1));
                }
            }
            List<TableColumnVo> listSysEnvTableColumns = helper.getListSysEnvTableColumns(stmId, tableName);
            ArrayList<String> rawColNames = new ArrayList<>();
            if (listSysEnvTableColumns != null && !listSysEnvTableColumns.isEmpty()) {
                for (TableColumnVo sysEnvCol : listSysEnvTableColumns) {
                    // Each entry is "<stcmId>:<valid>:<columnName>", joined with backticks for the
                    // client's duplicate-name check.
                    String row = sysEnvCol.getStcmid() + ":" + sysEnvCol.isValid() + ":" + sysEnvCol.getColumnName();
                    rawColNames.add(row);
                }
            }

            // Field validations from the form are applied to the empty column bean before it is
            // serialized.
            FormFetcher.applyFieldValidations(columnVo, validationMap);

            SystemHelper systemHelper = new SystemHelper();
            List dqScoresList = SystemHelper.getDQScores2();
            List dgList = DataGovernanceService.getGovernanceList(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(sysenvId));
            JSONArray dataGovernance = DataGovernanceService.toJsonArray(dgList, false);
            JSONObject returnObj = new JSONObject();
            ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            returnObj.put("dataGovernance", dataGovernance);
            returnObj.put("dqScoresList", dqScoresList);
            returnObj.put("allColumnNames", String.join("`", rawColNames));
            returnObj.put("columnVo", objectWriter.writeValueAsString(columnVo));
            returnObj.put("columnClassList", columnClassList);
            returnObj.put("SDIoptions", new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(null, null, false).toString());
            returnObj.put("validation", new ObjectMapper().writeValueAsString(validationMap));
            returnObj.put("isProfilingEnabled",
                    ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && helper.getDataQualitySyncStatusForEnv(sysenvId)
            );
            returnObj.put("formMode", "new");
            returnObj.put("COLUMN_DG_ENABLED", ApplicationUtil.COLUMN_DG_ENABLED);
            return returnObj.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates a column from the new-column form and answers "success`<id>`<message>",
     * "authfailure`<message>`<number>" when the status message lacks "Create failed", or
     * "dbfailure`<message>" when it contains it.
     */
    @PostMapping("/addColumn.erwin")
	public String addColumn() {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		TableColumnVo vo = new TableColumnVo();
		List sdiList = new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(request.getParameter("sensitiveDataIndicatorList"));
		vo.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
		// String.valueOf turns a missing parameter into the text "null" rather than a null
		// reference; most fields below are read the same way.
		String databaseType = String.valueOf(request.getParameter("databaseType"));
		vo.setCreatedBy(userId);
		vo.setSystemId(String.valueOf(request.getParameter("systemId")));
		vo.setTableName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("tablename"))));
		vo.setLogicalColumnName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.logicalcolname"))));
		// The single-argument URLDecoder.decode uses the platform's default character set, not
		// CHARACTER_SET_ENCODING as the save handlers do.
		vo.setColumnName(URLDecoder.decode(String.valueOf(request.getParameter("com.ads.sm.column.columnname"))));
		vo.setColumnDataType(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.datatype"))));
		vo.setStorageType(String.valueOf(request.getParameter("com.ads.sm.column.storagetype")));
		vo.setColumnDataDomain(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.datadomain"))));
		vo.setColumnLength(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.length"))));
		vo.setColumnPrecision(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.precsn"))));
		vo.setColumnScale(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.scale"))));
		vo.setColumnDBDefaultValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.dbdefval"))));
		// Flag fields are stored as the raw values the form sends, with no "1" to "Y" conversion
		// as in saveColumnProperties.
		vo.setColumnIdentityFlag(String.valueOf(request.getParameter("com.ads.sm.column.identityflag")));
		vo.setIsNullable(String.valueOf(request.getParameter("com.ads.sm.column.nullableflag")));
		vo.setPercentNullValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.percentnullval"))));
		vo.setNaturalKeyFlag(String.valueOf(request.getParameter("com.ads.sm.column.naturalkeyflag")));
		vo.setIsPrimaryKey(String.valueOf(request.getParameter("com.ads.sm.column.primarykeyflag")));
		vo.setIsForeignKey(String.valueOf(request.getParameter("com.ads.sm.column.foreignkeyflag")));
		vo.setFk_table_Name(request.getParameter("foreignkeytblname"));
		vo.setFk_column_Name(request.getParameter("foreignkeycolname"));
		vo.setColumnETLDefaultValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.etldefval"))));
		vo.setMinValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.minval"))));
		vo.setMaxValue(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.maxval"))));
		vo.setFileStartingPosition(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.filestartingpos"))));
		vo.setColumnDefination(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.def"))));
		vo.setColumnComments(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.cmnts"))));
		vo.setExpandedLogicalName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.expandedlogicalname"))));
		vo.setUsedInGapAnalysis(String.valueOf(request.getParameter("com.ads.sm.column.gapanalysis")));
		// The classification id is filled with the string form of the parsed SDI list, and the SDI
		// flag is "Y" when that list is non-empty.
		vo.setSdiClassificationId(String.valueOf(sdiList));
		vo.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
		vo.setSdiDescription(String.valueOf(request.getParameter("sdiDescription")));
		vo.setColumnClass(String.valueOf(request.getParameter("com.ads.sm.column.class")));
		vo.setColumnAlias(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.alias"))));
		vo.setBusinessKeyFlag(String.valueOf(request.getParameter("com.ads.sm.column.buskeyflag")));
		vo.setUserDef1(request.getParameter("com.ads.mm.stb.colsflexfdsud1"));
		vo.setUserDef2(request.getParameter("com.ads.mm.stb.colsflexfdsud2"));
		vo.setUserDef3(request.getParameter("com.ads.mm.stb.colsflexfdsud3"));
		vo.setUserDef4(request.getParameter("com.ads.mm.stb.colsflexfdsud4"));
		vo.setUserDef5(request.getParameter("com.ads.mm.stb.colsflexfdsud5"));
		vo.setUserDef6(request.getParameter("com.ads.mm.stb.colsflexfdsud6"));
		vo.setUserDef7(request.getParameter("com.ads.mm.stb.colsflexfdsud7"));
		vo.setUserDef8(request.getParameter("com.ads.mm.stb.colsflexfdsud8"));
		vo.setUserDef9(request.getParameter("com.ads.mm.stb.colsflexfdsud9"));
		vo.setUserDef10(request.getParameter("com.ads.mm.stb.colsflexfdsud10"));
		vo.setStm_id(String.valueOf(request.getParameter("stmId")));
		vo.setSceId(String.valueOf(request.getParameter("sceId")));
		vo.setSysEnvName(ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("envName"))));
		vo.setMetadataSource("C");
		vo.setDatabaseType(String.valueOf(request.getParameter("databaseType")));
		// ETL columns get the FIELD type; columns of any other database type get ENTITY_ELEMENT.
		vo.setType("ETL".equals(databaseType) ? SMColumn.SMColumnType.FIELD.name() : SMColumn.SMColumnType.ENTITY_ELEMENT.name());
		vo.setDataProfileScoreId(ApplicationUtil.parseInt(String.valueOf(request.getParameter("com.ads.sm.column.dqscore"))));
		String physicalColumnName = ApplicationUtil.escapeHtmlChars(String.valueOf(request.getParameter("com.ads.sm.column.physicalcolumnname")));
		// An empty physical name falls back to the decoded column name.
		vo.setPhysicalColumnName("".equals(physicalColumnName) ? URLDecoder.decode(String.valueOf(request.getParameter("com.ads.sm.column.columnname"))) : physicalColumnName);
		vo.setDataGovernance(request.getParameter("dataGovernance"));
		RequestStatus status = helper.addSMColumn(vo);
		if(status.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + status.getId()+"`"+"Successfully Added column");
		} else if(status.getStatusMessage().indexOf("Create failed")== -1){
			request.setAttribute("responseText", "authfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber());
		}else {
			request.setAttribute("responseText", "dbfailure`"+LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
		}
		return "../responsePage";
	}

    /**
     * Builds the editable column form JSON: the column bean with display flags and request
     * context, foreign key lists, user-defined fields, column classes, validation rules from the
     * custom form, terms, DQ scores and SDI options, with formMode "edit".
     */
    @PostMapping("/loadEditColumnPropertiesForm.erwin")
	public @ResponseBody String loadEditColumnPropertiesForm(@RequestParam(name="systemId") String systemId,
	                                                         @RequestParam(name="systemName") String systemName,
	                                                         @RequestParam(name="envName") String envName,
	                                                         @RequestParam(name="columnId") String columnId,
	                                                         @RequestParam(name="sysenvId") String sysenvId) throws Exception {
		UserDetails userDetails = null;
		if(session!=null) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}

		// Table and column names are sanitized before being used for the name-based lookup or
		// copied onto the bean.
		String tableName = InputSanitizer.sanitize(request.getParameter("tableName"));
		String columnName = InputSanitizer.sanitize(request.getParameter("columnName"));
		
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		systemEnvHelper.setUserDetails(userDetails);
		TableColumnVo columnVo;
		// Without a column id the column is looked up by system, environment, table and column
		// name; with one, it is read by id.
		if(columnId == null) {
			columnVo = systemEnvHelper.getTableColumns(systemId, envName, tableName, columnName);
		}else {
			columnVo = systemEnvHelper.getTableColumns(columnId);
		}
		if(columnVo == null) {
			throw new RuntimeException("Invalid columnVo");
		}
		JSONObject outerJson = new JSONObject();
		//Adding fkTableName and fkColName values as a list
		List<String> fkTableNamesList = "".equalsIgnoreCase(columnVo.getFk_table_Name().trim()) ? new ArrayList<String>() : Arrays.asList(columnVo.getFk_table_Name().split("\n"));
		// Same newline split as for the foreign key tables; a blank value gives an empty list.
		List<String> fkColumnNamesList = "".equalsIgnoreCase(columnVo.getFk_column_Name().trim()) ? new ArrayList<String>() : Arrays.asList(columnVo.getFk_column_Name().split("\n"));
		// Add database type to the columnVo object
		SystemEnvironmentVO envi = systemEnvHelper.getEnvi(systemId, envName);
		// The database type on the bean is taken from the environment, not from the stored column.
		columnVo.setDatabaseType(envi.getDataBaseType());

		// Stored "Y" flags become "true" and anything else an empty string; key flags accept "Y",
		// "1" or "true".
		columnVo.setSdiFlag("Y".equalsIgnoreCase(columnVo.getSdiFlag()) ? "true" : "");
		columnVo.setUsedInGapAnalysis("Y".equalsIgnoreCase(columnVo.getUsedInGapAnalysis()) ? "true" : "");		
		columnVo.setColumnIdentityFlag("Y".equalsIgnoreCase(columnVo.getColumnIdentityFlag()) ? "true" : "");
		columnVo.setIsNullable("Y".equalsIgnoreCase(columnVo.getIsNullable()) ? "true" : "");
		columnVo.setIsPrimaryKey(!("Y".equalsIgnoreCase(columnVo.getIsPrimaryKey()) || "1".equalsIgnoreCase(columnVo.getIsPrimaryKey()) || "true".equalsIgnoreCase(columnVo.getIsPrimaryKey())) ? ""  : "true");
		columnVo.setIsForeignKey(!("Y".equalsIgnoreCase(columnVo.getIsForeignKey()) || "1".equalsIgnoreCase(columnVo.getIsForeignKey()) || "true".equalsIgnoreCase(columnVo.getIsForeignKey())) ? "" : "true");
		columnVo.setNaturalKeyFlag("Y".equalsIgnoreCase(columnVo.getNaturalKeyFlag()) ? "true" : "");
		columnVo.setBusinessKeyFlag("Y".equalsIgnoreCase(columnVo.getBusinessKeyFlag()) ? "true" : "");
		// System, table, environment, system name and environment id on the bean are overwritten
		// with the values of this request.
		columnVo.setSystemId(systemId);
		columnVo.setTableName(tableName);
		columnVo.setSysEnvName(envName);
		columnVo.setSystemName(systemName);
		columnVo.setSceId(sysenvId);
		
		// The ids used for terms and SDI options are parsed here, so columnId must be numeric.
		int systemEnvironmentId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
		int columnElementId = Integer.parseInt(columnId);
		int columnObjectId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
		FormFetcher formFetcher;
		List list = ColumnClassLookup.getColumnClasses();
		HashMap stewardMap = DataGovernanceService.getStewardMap((Connection) null, false);
		request.setAttribute("stewardList", stewardMap);
		if (userDetails != null) {
			List columnUserDefinedFields = systemEnvHelper.getColumnUserDefinedFields(userDetails.getAppSettingsVo(), columnVo);
			outerJson.put("visibleColumnUserDefFields", (Map) columnUserDefinedFields.get(0));
			outerJson.put("hiddenColumnUserDefFields", (Map) columnUserDefinedFields.get(1));
		}
		ADSObjectToObjectScope adsScope = new ADSObjectToObjectScope();
		adsScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);//form object type id
		adsScope.setScopeObjectId(sysenvId);//system environment id
		adsScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);//system environment object type id
		formFetcher = new FormFetcher();
		// The edit form uses fetchForm and toFieldMap, where the new forms use createForm and
		// getValidationMap.
		ADSForm adsForm = formFetcher.fetchForm(adsScope, "Column Properties - Metadata Manager");
		Map adsCustomFieldsMap = FormFetcher.toFieldMap(adsForm.getFormFields());
		request.setAttribute("adsCustomForm", adsForm);
		request.setAttribute("adsCustomFieldsMap", adsCustomFieldsMap);

		request.setAttribute("validation", new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
		List dqScoresList = SystemHelper.getDQScores2();
		// Terms are read with the environment object type, the column id and the column object
		// type.
		List termsList = DataGovernanceService.getTermsAndConditions(systemEnvironmentId, columnElementId,
		columnObjectId, false);
		JSONArray dataGovernance = DataGovernanceService.toJsonArray(termsList, false); 
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
		outerJson.put("dataGovernance", dataGovernance);
		outerJson.put("dqScoresList", dqScoresList);
		outerJson.put("columnVo", ow.writeValueAsString(columnVo));
		outerJson.put("columnClassList",list);
		// SDI options are built for the column id when one was given, otherwise with no object id.
		outerJson.put("SDIoptions",new SensitiveDataIndicatorUpdater(userDetails).buildSdiOptions(columnId!= null ? Integer.valueOf(columnId): null,Integer.valueOf(columnObjectId),false).toString());
		outerJson.put("validation",new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
		outerJson.put("isProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && envi.isDataQualitySyncEnabled());
		outerJson.put("formMode","edit");
		outerJson.put("COLUMN_DG_ENABLED", ApplicationUtil.COLUMN_DG_ENABLED);
		outerJson.put("fkTableNamesList", fkTableNamesList);
		outerJson.put("fkColumnNamesList", fkColumnNamesList);
		return outerJson.toString();
	}

    /**
     * Answers whether a connection can be made: with neither a user name nor a password it checks
     * the stored connection, otherwise it tries the given credentials.
     */
    @PostMapping("/isConnectionExist.erwin")
	public String isConnectionExist(@RequestParam(name="systemId") String systemId, @RequestParam(name="envName") String envName, @RequestParam(required=false, name="tempUserName") String userName, @RequestParam(required=false, name="tempPassword") String password){
		boolean result = false;
		// A non-empty password is sanitized before use.
		if(!"".equalsIgnoreCase(password) && password != null) {
			password = InputSanitizer.sanitize(password);
		}
		SystemHelper systemHelper = new SystemHelper();
		if(("".equalsIgnoreCase(userName) || userName == null) && ("".equalsIgnoreCase(password) || password == null)) {
			result = systemHelper.isConnectionExist(systemId, envName);
		}else {
			result = systemHelper.isConnectionValid(systemId, envName, userName, password);
		}
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

	/**
	 * Has no mapping annotation here. Answers "true" when checkSystemDetails confirms the named
	 * environment, table and column for the system id, otherwise "false".
	 */
	public String checkReportDetails(){
			String systemId = request.getParameter("systemId");
			String systemName = request.getParameter("systemName");
			String environmentName = request.getParameter("environmentName");
			String tableName = request.getParameter("tableName");
			String columnName = request.getParameter("columnName");
			RequestStatus requestStatus = SystemDetailsDao.checkSystemDetails(systemId, environmentName, tableName, columnName);
			if(requestStatus.isRequestSuccess()){
				request.setAttribute("responseText", "true");
			}else{
				request.setAttribute("responseText", "false");
			}
			return "../responsePage";
		}

    /**
     * Answers whether a system name is free, comparing it case-insensitively with every existing
     * system. "new" and "edit" run the same comparison, and any other mode value never marks the
     * name as used.
     */
    @PostMapping("/validateSystemNameWithMode.erwin")
		public String validateSystemNameWithMode(@RequestParam(name="systemName") String systemName, @RequestParam(name="mode") String mode) {
			     boolean isNameAlreadyUsed = false;
				systemName = systemName.trim();
				SystemHelper systemHelper = new SystemHelper();
				// The whole system list is loaded and scanned in memory, stopping at the first
				// match.
				List allSystems = systemHelper.getAllSystems();
				Iterator systemIterator = allSystems.iterator();
				while (systemIterator.hasNext()) {
					SystemDetailsVO systemDetailsVO = (SystemDetailsVO) systemIterator.next();
					String sysName = systemDetailsVO.getSystemName();
					if("new".equalsIgnoreCase(mode)) {
						if(systemName.equalsIgnoreCase(sysName)) {
							isNameAlreadyUsed = true;
							break;
						}
					}else if("edit".equalsIgnoreCase(mode)) {
						if(systemName.equalsIgnoreCase(sysName)) {
							isNameAlreadyUsed = true;
							break;
						}
					}
				}

			// The response is inverted from the flag: true means the name is available.
			request.setAttribute("responseText", !isNameAlreadyUsed);
			return "../responsePage";
		}

    /**
     * Returns the view that renders the toolbar of the new environment screen.
     */
    @GetMapping("/loadNewSystemEnvToolbarXML.erwin")
	public String loadNewSystemEnvToolbarXML() {
		return "../systemmanager/newSystemEnvironmentToolbarXML";
	}

    /**
     * Tests a connection for an environment. The saved environment form is loaded first; when a
     * user name is given, the typed user name and password replace the saved ones for the test,
     * otherwise the stored connection is checked.
     */
    @PostMapping("/isDBConnectionExists.erwin")
	public String isDBConnectionExists(
			@RequestParam(name="systemId") String systemId,
			@RequestParam(name="userName") String scanUserName,
			@RequestParam(name="password") String scanSecretCode,
			@RequestParam(name="sysEnvName") String sysEnvName) {

		boolean result = false;
		SystemEnvironmentForm systemEnvironmentForm = new SystemEnvironmentForm();
		SystemHelper shelper = new SystemHelper();
		// The typed password is sanitized before it goes into the form.
		scanSecretCode =  InputSanitizer.sanitize(scanSecretCode);
		systemEnvironmentForm = SystemHelper.loadEnvironmentFormBySystem(sysEnvName, systemId, systemEnvironmentForm);
		if (StringUtils.isNotEmpty(scanUserName)) {
		      systemEnvironmentForm.setUserName(scanUserName);
		      systemEnvironmentForm.setSecretCode(scanSecretCode);

		      result = shelper.testSystemConnection(systemEnvironmentForm);
		  } else {
		      result = shelper.isConnectionExist(systemId, sysEnvName);
		  }
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

    /**
     * Answers whether metadata exists for the named table in the environment.
     */
    @PostMapping("/isTableExists.erwin")
	public String isTableExists(@RequestParam(name="systemId") String systemId, @RequestParam(name="envName") String envName, @RequestParam(name="tableName") String tableName) {
		SystemHelper shelper = new SystemHelper();
		boolean result = shelper.isMetadataPresent(systemId, envName, tableName);

		request.setAttribute("responseText", result);
		return "../responsePage";
	}

    /**
     * Answers whether metadata exists for the named column.
     */
    @PostMapping("/isColumnExists.erwin")
	public String isColumnExists(@RequestParam(name="systemId") String systemId,
	                             @RequestParam(name="envName") String envName,
	                             @RequestParam(name="tableName") String tableName,
	                             @RequestParam(name="columnName") String columnName) {
		SystemHelper shelper = new SystemHelper();
		boolean result = shelper.hasColumnMetadata(systemId, envName, tableName, columnName);
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

    /**
     * Returns the id of the column identified by system, environment, table and column name.
     */
    @PostMapping("/getColumnId.erwin")
	public String getColumnId(@RequestParam(name="systemName") String systemName,
	                          @RequestParam(name="environmentName") String envName,
	                          @RequestParam(name="tableName") String tableName,
	                          @RequestParam(name="columnName") String columnName) {
		SystemHelper shelper = new SystemHelper();
		String columnId = shelper.getColumnId(systemName, envName, tableName, columnName);

		request.setAttribute("responseText", columnId);
		return "../responsePage";
	}

	/**
	 * Loads tables or schemas for the delete-tables view, following the same node rules as
	 * loadTables: flat databases list their tables, environment nodes list schemas, schema nodes
	 * list that schema's tables.
	 */
	@GetMapping(value = "/getAllTablesToDelete.erwin")
	public String getAllTablesToDelete(@RequestParam(name = "id", required = false) String id, @RequestParam(name = "systemId", required = false) String systemId, @RequestParam(name = "sysEnvName", required = false) String sysEnvName,
			@RequestParam(name = "userData", required = false) String userData, @RequestParam(name = "environmentId", required = false) String environmentId, @RequestParam(name = "databaseType", required = false) String databaseType,
			@RequestParam(name = "schemaName", required = false) String schemaName, @RequestParam(name = "envNodeId", required = false) String envNodeId, @RequestParam(name = "systemName", required = false) String systemName) {
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper();
		JSONObject params = new JSONObject();
		params.put("systemId", systemId);
		params.put("sysEnvName", sysEnvName);
		params.put("environmentId", environmentId);
		TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.fromValue(databaseType);
		// Flat databases list their tables by system and environment name with the
		// non-hierarchical view.
		if (dbType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(databaseType)) {
			List tablesList = sHelper.getTables(systemId, sysEnvName, false);
			request.setAttribute("tablesList", tablesList);
			request.setAttribute("loadFlag", "LOADTABLES");
			request.setAttribute("id", systemId + ":" + systemName + ":" + sysEnvName);
		} else if ("ENVIRONMENT".equalsIgnoreCase(userData) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userData)) {
			// Environment and archive environment nodes load the schema list from the bundled
			// parameters.
			List schemasList = sHelper.loadSchemas(params);
			request.setAttribute("schemasList", schemasList);
			request.setAttribute("loadFlag", "LOADSCHEMAS");
		} else if ("SCHEMA".equalsIgnoreCase(userData)) {
			// For a schema node the requested schema name is added to the parameters before its
			// tables are loaded.
			params.put("schemaName", schemaName);
			List schemaTableList = sHelper.getSchemaTables(params);
			request.setAttribute("schemaTableList", schemaTableList);
			request.setAttribute("loadFlag", "LOADSCHEMATABLES");
		}
		request.setAttribute("id", id);
		request.setAttribute("dataBaseType", databaseType);
		request.setAttribute("SCE_ID", environmentId);
		request.setAttribute("envNodeId", envNodeId);
		request.setAttribute("sysEnvName", sysEnvName);
		return "../systemmanager/DeleteTablesView";
	}

	/**
	 * Deletes the tables whose ids arrive in one string; the string is passed unchanged to
	 * deleteSelectedTables, and the response is true or false.
	 */
	@PostMapping(value = "/deleteSelectedTables.erwin")
	public String deleteSelectedTables(@RequestParam(name = "tableIds") String stmIds, @RequestParam(name = "dbType") String dbType) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper(userDetails);
		boolean isResponse = sHelper.deleteSelectedTables(stmIds, dbType);
		request.setAttribute("responseText", isResponse);
		return "../responsePage";
	}

	/**
	 * Deletes the columns whose ids arrive in one string and answers true or false.
	 */
	@PostMapping(value = "/deleteSelectedColumns.erwin")
	public String deleteSelectedColumns(@RequestParam(name = "columnIds") String stcmIds) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper(userDetails);
		boolean isResponse = sHelper.deleteSelectedColumns(stcmIds);
		request.setAttribute("responseText", isResponse);
		return "../responsePage";
	}

	/**
	 * Loads the valid values of a column for the valid-values view, with the object type set to
	 * SM_COLUMN.
	 */
	@GetMapping(value = "/loadColumnValidValues.erwin")
	public String loadColumnValidValues(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectType") String objectType) {
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper();
		List validValues = sHelper.loadColumnValidValues(objectType, objectId);
		request.setAttribute("CODEVO_LIST", validValues);
		request.setAttribute("OBJECT_TYPE", "SM_COLUMN");
		return "../systemmanager/loadColumnValidValues";
	}

	/**
	 * Answers with the number of tables in the environment by loading the whole table list and
	 * taking its size.
	 */
	@PostMapping(value = "/getTablesCount.erwin")
	public String getTablesCount(@RequestParam(name = "systemId") String systemId, @RequestParam(name = "sysEnvName") String sysEnvName) {
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper();
		List tablesList = sHelper.getTables(systemId, sysEnvName, false);
		request.setAttribute("responseText", tablesList.size());
		return "../responsePage";
	}

	/**
	 * Returns ER diagram JSON for a table node id.
	 */
	@PostMapping(value = "/getERDiagramJSON.erwin")
	@ResponseBody
	public String getERDiagramJSON(@RequestParam(name = "id") String id) {
		// The id must hold at least two colon-separated parts: the first two become the single
		// entry of dataMap, so "12:Orders" gives {12=Orders}. An id without a colon throws
		// ArrayIndexOutOfBoundsException.
		String[] tableIdSplit = id.split(":");
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put(tableIdSplit[0], tableIdSplit[1]);
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper();
		JSONObject nodelistsjson = sHelper.getERDiagramJSON(dataMap, id);
		return nodelistsjson.toString();
	}

	/**
	 * Has no mapping annotation here. Checks whether changing an environment's status needs a
	 * workflow impact check, and answers "<success>`<environment id>`<details>", or "false,0" when
	 * no environment matches.
	 */
	public String checkWorkflowImpactRequried() {
		String systemId = request.getParameter("systemId");
		String sysEnvName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("sysEnvironmentName")));
		String status = request.getParameter("status");

		SystemHelper systemHelper = new SystemHelper();
		// The environment name is sanitized and unescaped, then the environments with that name
		// and status are listed; the first one found is used.
		List<SystemEnvironmentVO> envList = SystemHelper.getSchemaNames(systemId, sysEnvName, status);
		if (envList.size() > 0) {
			SystemEnvironmentVO systemEnvVo = envList.get(0);
			String sysEnvironmentId = systemEnvVo.getSysEnvironmentId();
			WorkflowDao workflowDao = new WorkflowDao();
			// The check is done against the environment's numeric id with the SM environment
			// object type.
			RequestStatus status1 = WorkflowDao.checkWorkflowImpactRequried(Integer.parseInt(sysEnvironmentId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));

			StringBuilder sb = new StringBuilder();
			sb.append(status1.isRequestSuccess());
			sb.append('`').append(sysEnvironmentId).append('`').append(status1.getUserObject());
			request.setAttribute("responseText", sb.toString());
		} else {
			// This answer uses a comma, not a backtick, so the client has to tell the two forms
			// apart.
			request.setAttribute("responseText", "false," + envList.size());
		}
		return "../responsePage";
	}

	/**
	 * Returns the data validation report of an environment at the requested level after checking
	 * the user's table and column validation permissions; both permission flags are added to the
	 * report.
	 */
	@PostMapping(value = "/getDataValidationReport.erwin")
	@ResponseBody
	public String getDataValidationReport(@RequestParam(name = "sceId") String sceId, @RequestParam(name = "level") String level) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Separate permissions govern table-level and column-level validation of this environment.
		boolean permission = ApplicationUtil.isRoleOrUserPermitted(sceId, AMMObjectTypes.SM_ENVIRONMENT_ID, RolePermissionCache.getPermission("SM_ENVIRONMENT",
				PermissionServiceUtil.OBJECT_ACTION.VALIDATEDATA_TABLE, APIConstants.Module.METADATA_MANAGER), userDetails);
		boolean permission_column = ApplicationUtil.isRoleOrUserPermitted(sceId, AMMObjectTypes.SM_ENVIRONMENT_ID, RolePermissionCache.getPermission("SM_ENVIRONMENT",
				PermissionServiceUtil.OBJECT_ACTION.VALIDATEDATA_COLUMN, APIConstants.Module.METADATA_MANAGER), userDetails);
		String validationLevel = level;
		// BOTH is narrowed to what the user may see: both permissions keep BOTH, only table
		// permission gives TABLE, only column permission gives COLUMN, and neither gives the
		// invalidaccess view with a JSON response type.
		if ("BOTH".equalsIgnoreCase(validationLevel)) {
			if (!permission && !permission_column) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
				return "invalidaccess";
			}
			if (permission && permission_column) {
				validationLevel = "BOTH";
			} else if (permission) {
				validationLevel = "TABLE";
			} else if (permission_column) {
				validationLevel = "COLUMN";
			}
		} else {
			// An explicit TABLE or COLUMN level without the matching permission gets the
			// invalidaccess view; other level values pass through unchanged.
			if ("TABLE".equalsIgnoreCase(validationLevel) && !permission) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
				return "invalidaccess";
			} else if ("COLUMN".equalsIgnoreCase(validationLevel) && !permission_column) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
				return "invalidaccess";
			}
		}
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		// The environment id is parsed with ApplicationUtil.parseInt and the report texts use the
		// user's language.
		JSONObject validationReport = systemEnvironmentHelper.getDataValidationReport(ApplicationUtil.parseInt(sceId), validationLevel, userDetails.getLanguage());

		validationReport.put("ValidateTablePermission", permission);
		validationReport.put("ValidateColumnPermission", permission_column);
		return validationReport.toString();
	}

	/**
	 * Exports the data validation report as an Excel workbook written straight to the response;
	 * returning null leaves no body string to add.
	 */
	@GetMapping(value = "/exportDataValidationReport.erwin")
	@ResponseBody
	public String exportDataValidationReport(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "level") String level) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONObject validationReport = systemEnvironmentHelper.getDataValidationReport(ApplicationUtil.parseInt(objectId), level, userDetails.getLanguage());
		// try-with-resources closes the workbook after it has been written to the response.
		try (Workbook workBook = systemEnvironmentHelper.exportDataValidationReport(validationReport, level, userDetails.getLanguage())) {
			String reportName = "Data_Validation_Report";
			// BOTH keeps the base name, TABLE adds "_Table", and any other level adds "_Column"; a
			// millisecond timestamp then keeps file names apart, as in
			// Data_Validation_Report_Table_<millis>.
			if ("BOTH".equals(level)) {
				reportName = "Data_Validation_Report";
			} else if ("TABLE".equals(level)) {
				reportName = "Data_Validation_Report" + "_Table";
			} else {
				reportName = "Data_Validation_Report" + "_Column";
			}
			String finalReportName = reportName + "_" + System.currentTimeMillis();
			response.setContentType("application/Excel");
			TextUtil.setFileNameToResponse(response, finalReportName, "xlsx");
			workBook.write(response.getOutputStream());
		}
		return null;
	}

	/**
	 * Returns one page of the consolidated data dictionary for a system, environment or schema,
	 * optionally filtered by search criteria.
	 */
	@PostMapping(value = "/getConsolidatedDataDictionary.erwin")
	@ResponseBody
	public String getConsolidatedDataDictionary(@RequestParam(required = false, name = "pageSize") String pageSizeStr, @RequestParam(required = false, name = "rowCount") String rowCountStr,
			@RequestParam(name = "searchCriteria", required = false) String searchCriteria,
			@RequestParam(name = "schemaName", required = false) String schemaName) throws JsonParseException, JsonMappingException, IOException, SQLException {
		SystemHelper systemHelper = new SystemHelper();
		// A missing or empty pageSize becomes 0 and is then replaced by 25, so ?pageSize=0 also
		// gives 25; rowCount defaults to 0.
		int pageSize = !Objects.isNull(pageSizeStr) && !pageSizeStr.isEmpty() ? ApplicationUtil.parseInt(pageSizeStr) : 0;
		long rowCount = !Objects.isNull(rowCountStr) && !rowCountStr.isEmpty() ? Long.parseLong(rowCountStr) : 0;

		pageSize = (pageSize == 0) ? 25 : pageSize;

		int objectId = ApplicationUtil.parseInt(request.getParameter("objectId"));
		boolean isArchiveEnv = ApplicationUtil.parseBoolean(request.getParameter("isArchiveEnv"));
		// level must match a ConsolidatedDataDictionaryRequest.Level constant exactly, or valueOf
		// throws.
		ConsolidatedDataDictionaryRequest.Level level = ConsolidatedDataDictionaryRequest.Level.valueOf(request.getParameter("level"));
		ConsolidatedDataDictionaryRequest dataDictionaryRequest = new ConsolidatedDataDictionaryRequest(level, objectId, isArchiveEnv);
		dataDictionaryRequest.pageSize = pageSize;
		dataDictionaryRequest.rowCount = rowCount;
		dataDictionaryRequest.schemaName = schemaName;
		JSONArray dataDictionaryObj;
		// Without searchCriteria the helper gets null; with it, the JSON text is read into a
		// string map and passed wrapped in Optional.
		if (searchCriteria == null) {
			dataDictionaryObj = systemHelper.getConsolidatedDataDictionary(dataDictionaryRequest, null);
		} else {
			ObjectMapper objectMapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			Map<String, String> omapper = objectMapper.readValue(request.getParameter("searchCriteria"), new TypeReference<Map<String, String>>() {
			});
			dataDictionaryObj = systemHelper.getConsolidatedDataDictionary(dataDictionaryRequest, Optional.of(omapper));
		}
		return dataDictionaryObj.toString();
	}

	/**
	 * Returns metadata statistics for an object, using the constructor that takes a schema when
	 * schemaName is non-blank.
	 */
	@PostMapping(value = "/getMetadataStatistics.erwin")
	@ResponseBody
	public String getMetadataStatistics() throws SQLException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		int objectId = ApplicationUtil.parseInt(request.getParameter("objectId"));
		String schemaName = request.getParameter("schemaName");
		boolean isArchiveEnv = ApplicationUtil.parseBoolean(request.getParameter("isArchiveEnv"));
		ConsolidatedDataDictionaryRequest.Level level = ConsolidatedDataDictionaryRequest.Level.valueOf(request.getParameter("level"));
		JSONArray metadataStatistics = null;
		if (ApplicationUtil.isNullOrEmpty(schemaName, true)) {
			metadataStatistics = systemHelper.getMetadataStatistics(new ConsolidatedDataDictionaryRequest(level, objectId, isArchiveEnv));
		} else {
			metadataStatistics = systemHelper.getMetadataStatistics(new ConsolidatedDataDictionaryRequest(level, objectId, schemaName, isArchiveEnv));
		}
		return metadataStatistics.toString();
	}

	/**
	 * Returns the overall dashboard statistics without user filtering.
	 */
	@PostMapping(value = "/getMetaDataDashboardStatistics.erwin")
	@ResponseBody
	public String getMetaDataDashboardStatistics() {
		SystemHelper systemHelper = new SystemHelper();
		JSONObject dashboardData = systemHelper.getMetaDataDashboardStatistics();
		return dashboardData.toString();
	}

	/**
	 * Returns the dashboard statistics with SDI details for the session user.
	 */
	@PostMapping(value = "/getMetaDataDashboardStatisticsWithSdi.erwin")
	@ResponseBody
	public String getMetaDataDashboardStatisticsWithSdi() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		JSONArray dashboardDataArray = systemHelper.getMetaDataDashboardStatisticsWithSdi();
		return dashboardDataArray.toString();
	}

	/**
	 * Returns one page of dashboard table details. posStart is 1-based and is turned into a
	 * 0-based from-index, with count added for the to-index; posStart 26 and count 25 give 25 to
	 * 50. The page size sent to the helper is fixed at 25.
	 */
	@PostMapping(value = "/getMetaDataDashboardStatisticsTable.erwin")
	@ResponseBody
	public String getMetaDataDashboardStatisticsTable(@RequestParam(name = "objectId", required = false) String objectId, @RequestParam(name = "systemId", required = false) String systemId,
			@RequestParam(name = "tableId", required = false) String tableId, @RequestParam(name = "sdiClassId", required = false) String sdiClassId,
			@RequestParam(name = "sensitivityObjects", required = false) String sensitivityObjects, @RequestParam(name = "tableDetailsType", required = false) String tableDetailsType,
			@RequestParam(name = "searchParams", required = false) String searchParams, @RequestParam(name = "posStart", required = false) String posStart,
			@RequestParam(name = "count", required = false) String count) throws SQLException, JsonParseException, JsonMappingException, IOException {

		long startIndex = ApplicationUtil.parseLong(posStart, 0L);
		startIndex = startIndex - 1;
		long endIndex = ApplicationUtil.parseLong(count);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		SystemManagerSearchRequest tableSearchParams = new SystemManagerSearchRequest();
		tableSearchParams.setSystemId(ApplicationUtil.parseLong(systemId));
		tableSearchParams.setEnvironmentId(ApplicationUtil.parseLong(objectId));
		tableSearchParams.setTableId(ApplicationUtil.parseLong(tableId));
		tableSearchParams.setSdiClassId(ApplicationUtil.parseLong(sdiClassId));
		tableSearchParams.setSensitivityObjects(Boolean.valueOf(sensitivityObjects));
		tableSearchParams.setFromIndex(startIndex);
		tableSearchParams.setToIndex(startIndex + endIndex);
		tableSearchParams.setPageSize(25);
		// tableDetailsType is parsed with Integer.parseInt into the object type, and is also
		// passed to the helper as text.
		tableSearchParams.setObjectTypeId(Integer.parseInt(tableDetailsType));
		// Optional search text arrives as a JSON object of field-to-text pairs and is read into a
		// map.
		if (StringUtils.isNotEmpty(searchParams)) {
			Map<String, String> authMap = new ObjectMapper().readValue(searchParams, Map.class);
			tableSearchParams.setSearchTextParams(authMap);
		}
		JSONObject dashboardDataTables = systemHelper.getMetaDataDashboardStatisticsTable(tableSearchParams, tableDetailsType);
		return dashboardDataTables.toString();
	}

	/**
	 * Returns one page of DQ chart details, with the same 1-based posStart handling as the
	 * statistics table; count defaults to 25.
	 */
	@PostMapping(value = "/getMetaDataDashboardDQChartDetails.erwin")
	@ResponseBody
	public String getMetaDataDashboardDQChartDetails(@RequestParam(name = "dqRange", required = false) String dqRange, @RequestParam(name = "tableId", required = false) String tableId,
			@RequestParam(name = "environmentId", required = false) String environmentId, @RequestParam(name = "chartDetailsType", required = false) String chartDetailsType,
			@RequestParam(name = "searchParams", required = false) String searchParams, @RequestParam(name = "schemaName", required = false) String schemaName)
			throws SQLException, JsonParseException, JsonMappingException, IOException {

		long startIndex = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		startIndex = startIndex - 1;
		long endIndex = ApplicationUtil.parseLong(request.getParameter("count"), 25L);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		SystemManagerSearchRequest tableSearchParams = new SystemManagerSearchRequest();
		tableSearchParams.setDqRange(dqRange);
		tableSearchParams.setTableId(ApplicationUtil.parseLong(tableId));
		tableSearchParams.setSchemaName(schemaName);
		tableSearchParams.setEnvironmentId(ApplicationUtil.parseLong(environmentId));
		tableSearchParams.setFromIndex(startIndex);
		tableSearchParams.setToIndex(startIndex + endIndex);
		tableSearchParams.setPageSize(25);
		if (StringUtils.isNotEmpty(searchParams)) {
			Map<String, String> authMap = new ObjectMapper().readValue(searchParams, Map.class);
			tableSearchParams.setSearchTextParams(authMap);
		}
		JSONObject dashboardDataTables = systemHelper.getMetaDataDashboardDQChartDetails(tableSearchParams, chartDetailsType);
		return dashboardDataTables.toString();
	}

	/**
	 * Returns the user's systems as JSON. Jackson is told not to fail on beans without properties
	 * and to leave out null and empty values.
	 */
	@PostMapping(value = "/loadSystemsJson.erwin")
	@ResponseBody
	public String loadSystemsJson() throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		List systemsList = systemHelper.getAllSystems();
		ObjectMapper mapper = new ObjectMapper();
		// SerializationConfig is immutable, so without() returns a new config that has to be set
		// back on the mapper.
		SerializationConfig serializationConfig = mapper.getSerializationConfig()
				.without(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		mapper.setConfig(serializationConfig);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		return mapper.writeValueAsString(systemsList);
	}

	/**
	 * Returns a system's environments with the same Jackson settings as loadSystemsJson.
	 */
	@PostMapping(value = "/loadSystemEnvironmentsJson.erwin")
	@ResponseBody
	public String loadSystemEnvironmentsJson(@RequestParam(name = "systemId") String systemId) throws JsonProcessingException {
		SystemHelper systemHelper = new SystemHelper();
		systemId = systemId.trim();
		ObjectMapper mapper = new ObjectMapper();
		SerializationConfig serializationConfig = mapper.getSerializationConfig()
				.without(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		mapper.setConfig(serializationConfig);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		return mapper.writeValueAsString(systemHelper.getSystemEnvironments(systemId));
	}

	/**
	 * Reads the user's metadata dashboard preferences; the module key is the same one
	 * setMetadataDashboardpreferences writes under.
	 */
	@PostMapping(value = "/getMetadataDashboardprefernces.erwin")
	@ResponseBody
	public String getMetadataDashboardprefernces() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String moduleName = "METADATA_DASHBOARD_CONFIGURATION";
		SystemHelper sHelper = new SystemHelper();
		JSONObject userpreference = SystemHelper.getUserPreference(userId, moduleName);
		return userpreference.toString();
	}

	/**
	 * Saves the dashboard preference value for the user under the module key
	 * METADATA_DASHBOARD_CONFIGURATION; returning null leaves the response body empty.
	 */
	@PostMapping(value = "/setMetadataDashboardpreferences.erwin")
	@ResponseBody
	public String setMetadataDashboardpreferences(@RequestParam(name = "prefvalue") String preferencevals) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String moduleName = "METADATA_DASHBOARD_CONFIGURATION";
		SystemHelper sHelper = new SystemHelper();
		SystemHelper.saveUserPreference(userId, moduleName, preferencevals);
		return null;
	}

	@PostMapping("/doDataProfile.erwin")
	@ResponseBody
	@SneakyThrows
	public String doDataProfile(@RequestParam(name = "dataProfileRequestJSON") String dqRequestJSON) {
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		DataProfileJobRequest dataProfileJobRequest = mapper.readValue(dqRequestJSON, new TypeReference<DataProfileJobRequest>(){});
		// The user id from the session replaces any value the request JSON carried.
		dataProfileJobRequest.setUserId(loginUser.getUserId());
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		RequestStatus rs = helper.doDataProfile(dataProfileJobRequest);
		// The outcome is reported as "success`<message>" or "failure`<status message>".
		if (rs.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Data profile job submitted successfully");
		} else {
			request.setAttribute("responseText", "failure`" + rs.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Sets an environment's visibility and answers "success" or "failure".
	 */
	@PostMapping("/toggleEnvironmentVisibility.erwin")
	public String toggleEnvironmentVisibility(@RequestParam(name="sceId") String envId, @RequestParam(name="visibility") String visibility) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = helper.toggleEnvironmentVisibility(envId, visibility);
		if(requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText", "failure");
		}
		return "../responsePage";
	}

	/**
	 * Builds DQ score dropdown data: options with value and text, starting with -1 "Select DQ
	 * Score", plus userData mapping each id to its key.
	 */
	@PostMapping("/loadDQScoreForm.erwin")
	@ResponseBody
	public String loadDQScoreForm(@RequestParam(name="dataProfileScoreId") String dataProfileScoreId) {
		SystemHelper systemHelper = new SystemHelper();
		List dqScoresList = systemHelper.getDQScores2();
		request.setAttribute("dqScoresList", dqScoresList);
		request.setAttribute("dataProfileScoreId", ApplicationUtil.parseInt(dataProfileScoreId));
		JSONObject jsonObject = new JSONObject();
		JSONArray optionsArray = new JSONArray();
		JSONObject userDataObject = new JSONObject();
		JSONObject defaultOption = new JSONObject();
		defaultOption.put("value", -1);
		defaultOption.put("text", "Select DQ Score");
		userDataObject.put("-1", "Select DQ Score");
		optionsArray.put(defaultOption);
		// getDQScores2 returns an untyped list; its entries are read as KeyValue objects.
		Iterator<KeyValue> dqScoreIterator = dqScoresList.iterator();
		while (dqScoreIterator.hasNext()) {
			JSONObject optionObject = new JSONObject();
			KeyValue keyValue = dqScoreIterator.next();
			// The option whose id equals the parsed dataProfileScoreId gets selected "true"; with
			// scores 1 and 2 and dataProfileScoreId "2", only option 2 is selected.
			if (keyValue.getId() == ApplicationUtil.parseInt(dataProfileScoreId)) {
				optionObject.put("value", keyValue.getId());
				optionObject.put("text", keyValue.getValue());
				optionObject.put("selected", "true");
			} else {
				optionObject.put("value", keyValue.getId());
				optionObject.put("text", keyValue.getValue());
			}
			userDataObject.put(keyValue.getId() + "", keyValue.getKey());
			optionsArray.put(optionObject);
		}
		jsonObject.put("options", optionsArray);
		jsonObject.put("userData", userDataObject);
		request.setAttribute("resultJson", jsonObject);
		return jsonObject.toString();
	}

	/**
	 * Updates a DQ score for an object, optionally for all its tables or columns, and answers
	 * "<success>`<message>".
	 */
	@PostMapping("/updateMetadataDQScore.erwin")
	public String updateMetadataDQScore(@RequestParam(name="objectId") String objectId, @RequestParam(name="objectTypeId") String objectTypeId,
			@RequestParam(name="dataProfileScoreId") String dataProfileScoreId, @RequestParam(name="dqUpdateForAllTables") String dqUpdateForAllTables, @RequestParam(name="dqUpdateForAllCols") String dqUpdateForAllCols) {
		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		RequestStatus requestStatus = systemEnvHelper.updateMetadataDQScore(objectId, objectTypeId, dataProfileScoreId, dqUpdateForAllTables, dqUpdateForAllCols);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`DQ Score updated successfully");
		} else {
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`Failed to update DQ Score");
		}
		return "../responsePage";
	}

	/**
	 * Returns one page of sensitive data columns filtered by system, environment, SDI class and
	 * search text. Unlike getSensitiveDataColumnsGrid, posStart is used as given, without
	 * subtracting one.
	 */
	@PostMapping("/getSensitiveDataColumns.erwin")
	@ResponseBody
	@SneakyThrows
	public String getSensitiveDataColumns(
			@RequestParam(name="objectId", required=false) String objectId,
			@RequestParam(name="systemId", required=false) String systemId,
			@RequestParam(name="sdiClassId", required=false) String sdiClassId,
			@RequestParam(name="searchParams", required=false) String searchParams) {
		long posStart = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		long count = ApplicationUtil.parseLong(request.getParameter("count"), 25L);
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(loginUser);
		SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
		searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
		searchRequest.setEnvironmentId(ApplicationUtil.parseLong(objectId));
		// A missing sdiClassId stays null rather than being parsed.
		searchRequest.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
		if(StringUtils.isNotEmpty(searchParams)) {
			ObjectMapper mapper = new ObjectMapper();
			Map searchTextParams = mapper.readValue(searchParams, Map.class);
			searchRequest.setSearchTextParams(searchTextParams);
		}
		searchRequest.setFromIndex(posStart);
		searchRequest.setToIndex(posStart + count);
		searchRequest.setPageSize(25);
		JSONObject jsonData = systemHelper.getSystemSearchResults(searchRequest, true);
		return jsonData.toString();
	}

	/**
	 * Tests the stored connection of an environment without any typed values. It fills the stored
	 * URL template and picks the test with the same rules as testConnection; with no stored
	 * details it answers a localized failure text.
	 */
	@PostMapping("/testDbConnection.erwin")
	public String testDbConnection(@RequestParam(name="systemId") String systemId, @RequestParam(name="envName") String envName) {
		SystemDetails dbDetails;
		String responseText = null;
		envName = InputSanitizer.sanitize(envName);
		SystemHelper systemHelper = new SystemHelper();
		dbDetails = MetaDataLoader.getSystemDetails1(systemId, envName);
		if (dbDetails != null) {
			String dbPassword = dbDetails.password;
			String dbUrl = dbDetails.url;
			String dbUrlTemplate = dbDetails.url;
			String dbUserName = dbDetails.userName;
			String dbType = dbDetails.databaseType;
			String hostName = dbDetails.ipAddress;
			String port = dbDetails.port;
			String dbName = dbDetails.databaseName;
			String client = dbDetails.client;
			String sysNumber = dbDetails.systemNumber;
			String dbSshPort = dbDetails.sshPort + "";
			String principalname="";
			String sparkDriver="";

			// All five placeholders are filled in upper and lower case from the stored details
			// before any test runs.
			String finalDbUrl = dbUrlTemplate.replace("%PASSWORD%", dbPassword).replace("%password%", dbPassword);
			finalDbUrl = finalDbUrl.replace("%USERNAME%", dbUserName).replace("%username%", dbUserName);
			finalDbUrl = finalDbUrl.replace("%PORT%", port).replace("%port%", port);
			finalDbUrl = finalDbUrl.replace("%HOSTNAME%", hostName).replace("%hostname%", hostName);
			finalDbUrl = finalDbUrl.replace("%DATABASE%", dbName).replace("%database%", dbName);

			// SAP is tested through DBHelper with an empty destination name.
			if("SAP".equalsIgnoreCase(dbType)) {
				DBHelper connection = new DBHelper();
				connection.setDatabaseUserName(dbUserName);
				connection.setDatabasePassword(dbPassword);
				connection.setIpAddress(hostName);
				connection.setSystemNumber(sysNumber);
				connection.setClient(client);
				connection.setDestinationName("");
				connection.setDatabaseType(DBProperties.DatabaseType.SAP);
				responseText = systemHelper.testSapConnection(connection);
			}
			else if(dbDetails.authenticationType != null && "Beeline".equalsIgnoreCase(dbDetails.authenticationType.trim())){
				// Beeline is tested with an empty Kerberos principal, and the empty sparkDriver
				// string is passed where testConnection passes the authentication type.
				HashMap params = new HashMap();
				params.put("url", finalDbUrl);
				params.put("sshPort",dbSshPort);
				params.put("kerberosPrincipal",principalname);
				params.put("ipAddress", hostName);
				params.put("userName", dbUserName);
				params.put("password", dbPassword);
				// The Beeline and RestAPI branches set responseText and return at once; the other
				// branches fall through to the shared return at the end.
				responseText = systemHelper.runConnectionTest(sparkDriver, params);
				request.setAttribute("responseText", responseText);
				return "../responsePage";
			} else if(dbDetails.authenticationType != null && "RestAPI".equalsIgnoreCase(dbDetails.authenticationType.trim())){
				HashMap params = new HashMap();
				params.put("url", finalDbUrl);
				params.put("userName", dbUserName);
				params.put("password", dbPassword);
				responseText = systemHelper.testRestConnection(params);
				request.setAttribute("responseText", responseText);
				return "../responsePage";
			} else if("OAUTH".equalsIgnoreCase(dbDetails.authenticationType) || "KEY_PAIR".equalsIgnoreCase(dbDetails.authenticationType)) {
				SystemDetailsDao dao = new SystemDetailsDao();
				// OAuth and key-pair tests use the stored driver and the stored OAuth credentials.
				responseText =dao.testJdbcConnection(dbDetails.driver, finalDbUrl, dbUserName, dbPassword,
						dbDetails.authenticationType,dbDetails.oauthCredentials);
			} else {
				responseText = systemHelper.testDatabaseConnection(dbDetails.driver, finalDbUrl, dbUserName, dbPassword, dbDetails.databaseOptions);
			}
		} else {
			// The failure text is looked up for the "unknown" user, not for the session user.
			responseText = LanguageUtil.getLangPropertyForUser("unknown", "com.ads.mm.stb.alert.connfail") +" - "+ "Reason: Unknown, got a null connection";
		}
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}
	
	@PostMapping("/exportSensitiveDataColumns.erwin")
	@SneakyThrows
	public String exportSensitiveDataColumns() {
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		SystemHelper sh = new SystemHelper(loginUser);
		String objectId = request.getParameter("objectId");
		String systemId = request.getParameter("systemId");
		String sdiClassId = request.getParameter("sdiClassId");
		String searchParams = request.getParameter("searchParams");
		SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
		searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
		searchRequest.setEnvironmentId(ApplicationUtil.parseLong(objectId));
		// A missing sdiClassId stays null; a present one is parsed to a long.
		searchRequest.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
		if(StringUtils.isNotEmpty(searchParams)) {
				ObjectMapper mapper = new ObjectMapper();
				Map searchTextParams = mapper.readValue(searchParams, Map.class);
				searchRequest.setSearchTextParams(searchTextParams);
		}
		try {
			SystemDetailsDao dao = new SystemDetailsDao(sh.userDetails);
			Workbook workbook = dao.exportSensitiveDataColumns(searchRequest);
			response.setContentType("application/Excel");
			response.setHeader("Content-Disposition", "attachment; filename=Sensitive_Columns_Summary.xlsx");
			workbook.write(response.getOutputStream());
		} catch (IOException e) {
			org.apache.logging.log4j.LogManager.getLogger(SystemManager.class.getName())
					.error("Exception occured in exportSensitiveDataColumns() method : "+e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Returns every system with its environments; Spring converts the list to the response body.
	 */
	@RequestMapping(value = "/getAllSystemEnvironments.erwin", method = RequestMethod.POST )
    @ResponseBody
	public List<SystemDetailsVO> getAllSystemEnvironments() {
		SystemHelper systemHelper = new SystemHelper();
		return systemHelper.getSystemsWithEnvironments();
	}

	/**
	 * Returns the statistics of one column with the grid row id added as "id", so the client can
	 * put the answer into the right row.
	 */
	@PostMapping("/getColumnProperties.erwin")
	@ResponseBody
	public String getColumnProperties(@RequestParam(name="columnId") String columnId, @RequestParam(name="sceId") String sceId) {
		// rowId is parsed with Integer.parseInt, so it has to be present and numeric.
		int rowId = Integer.parseInt(request.getParameter("rowId"));
		SystemHelper systemHelper = new SystemHelper();
		JSONObject jsonObject = systemHelper.getMetadataStatisticsForSystem(columnId, sceId);
		jsonObject.put("id", rowId);
		return jsonObject.toString();
	}

	/**
	 * Returns one page of sensitive data columns for the grid; here posStart is 1-based and one is
	 * subtracted before it becomes the from-index.
	 */
	@PostMapping("/getSensitiveDataColumnsGrid.erwin")
	@ResponseBody
	@SneakyThrows
	public String getSensitiveDataColumnsGrid(
			@RequestParam(name="objectId") String objectId,
			@RequestParam(name="systemId") String systemId,
			@RequestParam(name="sdiClassId") String sdiClassId,
			@RequestParam(name="searchParams") String searchParams) {
		long posStart = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		posStart = posStart - 1;
		long count = ApplicationUtil.parseLong(request.getParameter("count"), 25L);
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(loginUser);
		SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
		searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
		searchRequest.setEnvironmentId(ApplicationUtil.parseLong(objectId));
		searchRequest.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
		if(StringUtils.isNotEmpty(searchParams)) {
				ObjectMapper mapper = new ObjectMapper();
				Map searchTextParams = mapper.readValue(searchParams, Map.class);
				searchRequest.setSearchTextParams(searchTextParams);
		}
		searchRequest.setFromIndex(posStart);
		searchRequest.setToIndex(posStart + count);
		searchRequest.setPageSize(25);
		JSONObject jsonData = systemHelper.getSystemRowsForExport(searchRequest, false);
		return jsonData.toString();	
	}

	/**
	 * Exports DQ scores to Excel: environment, table or column summary by chartDetailsType, up to
	 * 50000 rows. For a data dictionary environment export a column sheet is added to the same
	 * workbook.
	 */
	@PostMapping("/exportDQScores.erwin")
	@ResponseBody
	@SneakyThrows
	public String exportDQScores(
			@RequestParam(name="dqRange", required=false) String dqRange,
			@RequestParam(name="tableId", required=false) String tableId,
			@RequestParam(name="environmentId", required=false) String environmentId,
			@RequestParam(name="chartDetailsType", required=false) String chartDetailsType,
			@RequestParam(name="searchParams", required=false) String searchParams,
			@RequestParam(name="schemaName", required=false) String schemaName) {
		boolean isDataDictionaryEnvExport = ApplicationUtil.parseBoolean(request.getParameter("isDataDictionaryEnvExport"));
		// chartDetailsType picks the file name: the environment type id gives
		// Environment_DQ_Summary.xlsx, the table type id gives Table_DQ_Summary.xlsx, anything
		// else Column_DQ_Summary.xlsx.
		String fileName = chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "Environment_DQ_Summary.xlsx" : (chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) ? "Table_DQ_Summary.xlsx" : "Column_DQ_Summary.xlsx");
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
		searchRequest.setDqRange(dqRange);
		searchRequest.setTableId(ApplicationUtil.parseLong(tableId));
		searchRequest.setSchemaName(schemaName);
		searchRequest.setEnvironmentId(ApplicationUtil.parseLong(environmentId));
		// The export asks for rows 0 to 50000 in one page instead of the grid's 25.
		searchRequest.setFromIndex(0L);
		searchRequest.setToIndex(50000L);
		searchRequest.setPageSize(50000);
		if(StringUtils.isNotEmpty(searchParams)) {
			ObjectMapper mapper = new ObjectMapper();
			Map searchTextParams = mapper.readValue(searchParams, Map.class);
			searchRequest.setSearchTextParams(searchTextParams);
		}
		SystemHelper systemHelper = new SystemHelper(loginUser);
		JSONObject jsonObject = systemHelper.getMetaDataDashboardDQChartDetails(searchRequest, chartDetailsType);
		JSONArray rows = jsonObject.getJSONArray("rows");
		Workbook dqScoresWorkBook = systemHelper.exportDqScores(rows, chartDetailsType, null);
		// The data dictionary export clears the search filters, adds the environment's column
		// scores to the same workbook, and keeps the environment file name.
		if(isDataDictionaryEnvExport) {
			searchRequest.setSearchTextParams(null);
			jsonObject = systemHelper.getMetaDataDashboardDQChartDetails(searchRequest, AMMObjectTypes.SM_COLUMN_ID);
			rows = jsonObject.getJSONArray("rows");
			dqScoresWorkBook = systemHelper.exportDqScores(rows, AMMObjectTypes.SM_COLUMN_ID, dqScoresWorkBook);
			fileName = "Environment_DQ_Summary.xlsx";
		}
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+fileName);
		dqScoresWorkBook.write(response.getOutputStream());
		return null;
	}

	/**
	 * Returns the systems and environments tree data for the user, starting from the given system
	 * id.
	 */
	@PostMapping("/loadSystemsAndEnvironments.erwin")
	@ResponseBody
	public String loadSystemsAndEnvironments(@RequestParam(name="systemId") String systemId) {
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(loginUser);
		Object jsonData = systemHelper.loadSystemsAndEnvironments(systemId);
		return jsonData.toString();
	}
	
	
	/**
	 * Returns the environments of a system as a JSON array for the user.
	 */
	@PostMapping("/getSmSysEnvironments.erwin")
	@ResponseBody
	public String getSmSysEnvironments(@RequestParam(name="systemId") String systemId) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(user);
		JSONArray environmentArray = new JSONArray();
		environmentArray = helper.getSmSystemEnvsArray(systemId);
		return environmentArray.toString();
		
	}
	
	/**
	 * Returns the archived environments of the named environment as a JSON array.
	 */
	@PostMapping("/getSmArchiveEnvironments.erwin")
	@ResponseBody
	public String getSmArchiveEnvironments(@RequestParam(name="systemId") String systemId,
			@RequestParam(name="envName") String envName) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(user);
		JSONArray environmentArray = new JSONArray();

		environmentArray = helper.getSmArchiveEnvironments(systemId,envName);
		return environmentArray.toString();

	}

	/**
	 * Loads the next tree level for an environment node: tables for databases without schemas,
	 * schemas otherwise, wrapped with a TYPE marker of "Tables" or "Schemas".
	 */
	@PostMapping("/loadSchemas.erwin")
	@ResponseBody
	public String loadSchemas(@RequestParam(name = "nodeId") String nodeId, @RequestParam(name = "environmentId", required=false) String environmentId,
			@RequestParam(name = "databaseType", required=false) String databaseType, @RequestParam(name = "schemaName", required=false) String schemaName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// nodeId is colon-separated, with the system id first and the environment name last;
		// "5:Sales:Prod" gives system 5 and environment Prod.
		String[] nodeIdArray = nodeId.split(":");
		String sysEnvName = nodeIdArray[nodeIdArray.length - 1];
		String systemId = nodeIdArray[0];
		String loginUser = user.getUserId();
		String dataView = request.getParameter("dataview");
		String envInfo = request.getParameter("envInfo");
		boolean hierarchicalView = true;
		if(dataView == null){
			// if data view is null will take default value from user settings
			hierarchicalView = user.isMetadataHierarchicalView();
		} else {
			// any data view other than ENTITY is shown hierarchically
			hierarchicalView = !"ENTITY".equals(dataView);
		}
		// dataset bundles the lookup values, including envInfo, for loadSmSchemas.
		JSONObject treeDetails = new JSONObject();
		JSONObject dataset = new JSONObject();
		JSONArray tableDetails;
		JSONArray schemaDetails;
		dataset.put("systemId", systemId);
		dataset.put("sysEnvName", sysEnvName);
		dataset.put("hierarchicalView", hierarchicalView);
		dataset.put("loginUser", loginUser);
		dataset.put("environmentId", environmentId);
		dataset.put("envInfo", envInfo);
		TablesVo.DataBaseSchemaType dbSchemaType = TablesVo.DataBaseSchemaType.fromValue(databaseType);
		// Same schema-level test as loadTables: NONE without "Other" means the environment's
		// tables are listed directly.
		if(dbSchemaType.equals(TablesVo.DataBaseSchemaType.NONE) && !"Other".equalsIgnoreCase(databaseType)) {
			tableDetails = helper.loadSmEnvTables(environmentId, schemaName, nodeId);
			treeDetails.put("TYPE", "Tables");
			treeDetails.put("tableDetails", tableDetails);
			return treeDetails.toString();
		} else {
			schemaDetails = helper.loadSmSchemas(dataset);
			treeDetails.put("TYPE", "Schemas");
			treeDetails.put("schemaDetails", schemaDetails);
			return treeDetails.toString();
		}
	}

	/**
	 * Returns the tables of an environment, optionally within one schema, as a JSON array for the
	 * user.
	 */
	@ResponseBody
	@PostMapping(value="/loadSmEnvTables.erwin")
	public String loadSmEnvTables (@RequestParam(name="environmentId") String environmentId, @RequestParam(name="schemaName", required=false) String schemaName, @RequestParam(name="nodeId", required=false) String nodeId) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONArray tablesList = systemEnvironmentHelper.loadSmEnvTables(environmentId, schemaName, nodeId);
		return tablesList.toString();
	}

	/**
	 * Returns the columns of a table node as a JSON array; only nodeId is used for the lookup.
	 */
	@ResponseBody
	@PostMapping(value="/loadSmTableColumns.erwin")
	public String loadSmTableColumns(@RequestParam(name="nodeId") String nodeId, @RequestParam(name="schemaName", required=false) String schemaName, @RequestParam(name="systemId", required=false) String systemId, @RequestParam(name="envName", required=false) String envName) {

		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONArray sysTableColumns = null;
		// nodeId is sanitized and then has its HTML escapes turned back into characters before the
		// lookup.
		nodeId = InputSanitizer.sanitize(nodeId);
		nodeId = ApplicationUtil.replaceHTMLEscapeCharacters(nodeId);
		sysTableColumns = systemEnvironmentHelper.loadSmTableColumns(nodeId);
		return sysTableColumns.toString();

	}

	/**
	 * Clears the shared static preview error message; the preview handler calls it after copying a
	 * message so the next preview starts clean.
	 */
	public static void initializeMessage(){
		ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
	}

	/**
	 * Returns the governance details of an environment as a JSON array; envId must be numeric.
	 */
	@ResponseBody
	@PostMapping(value="/getDataGovernanceDetailsForEnvironment.erwin")
	public String getDataGovernanceDetailsForEnvironment(){
		String envId = request.getParameter("envId");
		List dataGovernanceList = DataGovernanceService.getDataGovernanceDetails(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(envId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),false);
		JSONArray dataGovernanceJSONArray = DataGovernanceService.toJsonArray(dataGovernanceList, false);
		return dataGovernanceJSONArray.toString();
	}

	/**
	 * Exchanges an OAuth grant code for the environment's credentials through
	 * OAuthCredentials.authenticate and answers true or false.
	 */
	@PostMapping(value="/authenticateSnowflakeOauthAndUpdateEnv.erwin")
	public String authenticateSnowflakeOauthAndUpdateEnv(@RequestParam(name="envId") String envId, @RequestParam(name="grantCode") String grantCode) {
		OAuthCredentials oAuthCredentials = new OAuthCredentials();
		boolean result=true;
		result=oAuthCredentials.authenticate(envId, grantCode);
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

	/**
	 * Returns one page of deleted tables of an environment; posStart is 1-based and becomes
	 * 0-based, and count defaults to 50.
	 */
	@PostMapping(value="/getDeletedTables.erwin")
	@ResponseBody
	public String getDeletedTables(@RequestParam(name="envId") String envId, @RequestParam(name="searchParams", required=false) String searchParams, @RequestParam(name="posStart", required=false) String posStart, @RequestParam(name="count", required=false) String count)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		long p = ApplicationUtil.parseLong(posStart, 0);
		p =  p-1;
		long c = ApplicationUtil.parseLong(count, 50);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONObject responseJsonObject = new JSONObject();
		responseJsonObject = systemEnvironmentHelper.getDeletedTables(envId, p, c, searchParams);
		return responseJsonObject.toString();
	}

	/**
	 * Returns one page of deleted columns with the same paging as getDeletedTables.
	 */
	@PostMapping(value="/getDeletedColumns.erwin")
	@ResponseBody
	public String getDeletedColumns(@RequestParam(name="envId") String envId, @RequestParam(name="searchParams", required=false) String searchParams, @RequestParam(name="posStart", required=false) String posStart, @RequestParam(name="count", required=false) String count)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		long p = ApplicationUtil.parseLong(posStart, 0);
		p =  p-1;
		long c = ApplicationUtil.parseLong(count, 50);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONObject responseJsonObject = new JSONObject();
		responseJsonObject = systemEnvironmentHelper.getDeletedColumns(envId, p, c, searchParams);
		return responseJsonObject.toString();
	}
	
	/**
	 * Restores the selected deleted objects of an environment. checkedDataList and
	 * unCheckedDataList must be JSON arrays of strings.
	 */
	@PostMapping(value="/restoringSelectedData.erwin")
	public String restoringSelectedData(@RequestParam(name="envId", required=false) String envId, @RequestParam(name="objectTypeId", required=false) String objectTypeId, @RequestParam(name="checkedDataList", required=false) String checkedDataList, @RequestParam(name="unCheckedDataList", required=false) String unCheckedDataList, @RequestParam(name="dbType" , required=false) String dbType ) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		List<String> checkedDataForSelectedEnv = mapper.readValue(checkedDataList, List.class);
		List<String> unCheckedDataForSelectedEnv = mapper.readValue(unCheckedDataList, List.class);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.restoringSelectedData(envId, objectTypeId, checkedDataForSelectedEnv,unCheckedDataForSelectedEnv, dbType);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Restores one table by wrapping its id in a list; the true argument is false in the
	 * multi-table restore.
	 */
	@PostMapping(value="/restoreTable.erwin")
	public String restoreTable(@RequestParam(name="stmId", required=false) String stmId, @RequestParam(name="envId", required=false) String envId, @RequestParam(name="dbType" , required=false) String dbType ) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		List<String> checkedDataForSelectedEnv = new ArrayList<String>();
		checkedDataForSelectedEnv.add(stmId);
		RequestStatus requestStatus = systemEnvironmentHelper.restoreTable(checkedDataForSelectedEnv, envId, true, dbType );
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Restores one column of a table and answers true or false.
	 */
	@PostMapping(value="/restoreColumn.erwin")
	public String restoreColumn(@RequestParam(name="stcmId", required=false) String stcmId, @RequestParam(name="stmId", required=false) String stmId) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.restoreColumn(stcmId, stmId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Restores the tables listed in the selectedData JSON array, passing false where the
	 * single-table restore passes true.
	 */
	@PostMapping(value="/restoringSelectedTablesDataData.erwin")
	public String restoringSelectedTablesData(@RequestParam(name="selectedData", required=false) String selectedData, @RequestParam(name="envId", required=false) String envId, @RequestParam(name="dbType" , required=false) String dbType ) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		List<String> deletedTableData = mapper.readValue(selectedData, List.class);
		RequestStatus requestStatus = new SystemEnvironmentHelper(userDetails).restoreTable(deletedTableData, envId, false, dbType);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Restores the columns listed in the selectedData JSON array.
	 */
	@PostMapping(value="/restoringSelectedColumnsData.erwin")
	public String restoringSelectedColumnsData(@RequestParam(name="selectedData", required=false) String selectedData, @RequestParam(name="envId", required=false) String envId) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		List<String> deletedTableData = mapper.readValue(selectedData, List.class);
		RequestStatus requestStatus = new SystemEnvironmentHelper(userDetails).restoringSelectedColumnsData(deletedTableData);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Deletes the selected objects of an environment; both lists arrive as JSON arrays of strings.
	 */
	@PostMapping(value="/deletingSelectedData.erwin")
	public String deletingSelectedData(@RequestParam(name="systemId", required=false) String systemId, @RequestParam(name="envId", required=false) String envId, @RequestParam(name="objectTypeId", required=false) String objectTypeId, @RequestParam(name="checkedDataList", required=false) String checkedDataList, @RequestParam(name="unCheckedDataList", required=false) String unCheckedDataList ) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		List<String> checkedDataForSelectedEnv = mapper.readValue(checkedDataList, List.class);
		List<String> unCheckedDataForSelectedEnv = mapper.readValue(unCheckedDataList, List.class);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.deletingSelectedData(systemId, envId, objectTypeId, checkedDataForSelectedEnv,unCheckedDataForSelectedEnv);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Deletes one table of an environment and answers true or false.
	 */
	@PostMapping(value="/deleteTable.erwin")
	public String deleteTable(@RequestParam(name="tableId", required=false) String tableId, @RequestParam(name="envId", required=false) String envId) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.deleteTable(tableId, envId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Deletes one column of a table and answers true or false.
	 */
	@PostMapping(value="/deleteColumn.erwin")
	public String deleteColumn(@RequestParam(name="stcmId", required=false) String stcmId, @RequestParam(name="stmId", required=false) String stmId) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.deleteColumn(stcmId, stmId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Validates an environment's invalid tables, skipping those in the unchecked JSON array;
	 * includeInValidTables is bound from the request as a boolean.
	 */
	@PostMapping(value="/validateInvalidTables.erwin")
	public String validateInvalidTables(@RequestParam(name="envId", required=false) String envId, @RequestParam(name="unCheckedDataList", required=false) String unCheckedDataList, @RequestParam(name="includeInValidTables", required=false) boolean includeInValidTables) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		List<String> unCheckedDataForSelectedEnv = mapper.readValue(unCheckedDataList, List.class);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.validateInvalidTableData(envId, includeInValidTables, unCheckedDataForSelectedEnv);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}


	/**
	 * Lets a checked exception escape without a throws clause. At the call site T is inferred as
	 * RuntimeException, and because the cast to T is erased at run time, the original Throwable is
	 * thrown unchanged. The RuntimeException return type lets callers write "throw rethrow(e)", so
	 * the compiler sees that path end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
