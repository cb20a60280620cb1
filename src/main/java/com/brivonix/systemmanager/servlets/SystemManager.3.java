package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.AssociationService;
import com.security.DataGovernanceService;
import com.security.DocumentIndexer;
import com.security.GlobalSearchService;
import com.security.InputSanitizer;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.SystemHelper;
import com.security.TagService2;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
public class SystemManager extends BaseSecureController {

	private static final Logger logger = LogManager.getLogger(SystemManager.class);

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
		// With no session, userDetailsObj stays null and the helpers below get a null user.
		if (null != super.session) {
			userDetailsObj = (UserDetails) super.session.getAttribute("userDetails");
		}

		SystemEnvironmentHelper systemEnvHelper = new SystemEnvironmentHelper();
		systemEnvHelper.setUserDetails(userDetailsObj);
		// The literal "undefined" from the client is treated like a missing id. The table is then
		// looked up by system, environment and table name.
		if (tableId != null && !"undefined".equals(tableId)) {
			tableVoObj = systemEnvHelper.getTableProperties(tableId);
		} else {
			tableVoObj = systemEnvHelper.getTables(systemId, envName, tableName);
		}
		// Both lookups can return null. Failing here keeps the setters below from hitting a null
		// table.
		if (tableVoObj == null) {
			throw new RuntimeException("Invalid tableVoObj");
		}

		tableVoObj.setSystemName(systemName);
		// The flags are turned from "Y" into string booleans for the form. Here anything other
		// than "Y" becomes "false", while the gap-analysis flag below becomes an empty string
		// instead.
		tableVoObj.setSdiFlag("Y".equalsIgnoreCase(tableVoObj.getSdiFlag()) ? "true" : "false");
		tableVoObj.setUsedGapAnalytis("Y".equalsIgnoreCase(tableVoObj.getUsedGapAnalytis()) ? "true" : "");
		// A row count of "0", null or empty is shown as blank, so "0" and "unknown" look the same
		// on the form.
		tableVoObj.setNumberRows(
				"0".equals(tableVoObj.getNumberRows()) || ApplicationUtil.isNullOrEmpty(tableVoObj.getNumberRows())
						? ""
						: tableVoObj.getNumberRows());
		SystemEnvironmentVO systemEnvVo = systemEnvHelper.getEnvi(systemId, envName);
		tableVoObj.setDataBaseType(systemEnvVo.getDataBaseType());
		JSONObject responseJson = new JSONObject();
		if (null != userDetailsObj) {
			List tableUserDefinedFields = systemEnvHelper
					.getTableUserDefinedFields(userDetailsObj.getAppSettingsVo(), tableVoObj);
			// getTableUserDefinedFields returns a list whose index 0 holds the visible fields map
			// and index 1 the hidden fields map. These are only added when a user is in session.
			responseJson.put("visibleTableUserDefFields", (Map) tableUserDefinedFields.get(0));
			responseJson.put("hiddenTableUserDefFields", (Map) tableUserDefinedFields.get(1));
		}
		DataGovernanceService dgService = new DataGovernanceService();
		String sce_id;
		JSONArray visibleTableUserDefFields = DataGovernanceService.toGovernanceJson(DataGovernanceService.getGovernanceList(
				Integer.parseInt(tableId), Integer.parseInt(tableId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), true), true);
		// The table's own sce_id is used when it is non-empty; otherwise the environment's id is
		// used. That value drives the DQ sync status below.
		if (tableVoObj.getSce_id() != null && !tableVoObj.getSce_id().equals("")) {
			sce_id = tableVoObj.getSce_id();
		} else {
			sce_id = systemEnvHelper.getEnvi(systemId, envName).getSceid();
		}
      
		// schemaFlag is false only when the database type maps to NONE and is not "Other". "Other"
		// keeps the schema field even though it has no mapped schema type.
		TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.fromDataBaseType(systemEnvVo.getDataBaseType());
		if (dbType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(systemEnvVo.getDataBaseType())) {
			responseJson.put("schemaFlag", false);
		} else {
			responseJson.put("schemaFlag", true);
		}
		responseJson.put("dgGovernance", visibleTableUserDefFields);
		SensitiveDataIndicatorUpdater sdip = new SensitiveDataIndicatorUpdater(userDetailsObj);
		Integer tabId = tableId != null ? Integer.valueOf(tableId) : null;
		
		JSONArray sdiJsonArray = sdip.getSdiOptions(tabId, Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), true);
		responseJson.put("SDIoptions", sdiJsonArray.toString());
		// JSONObject(bean) reads the getters, so the setter calls above decide how the flags and
		// row count appear in "tableVoObj".
		JSONObject tableVoJson = new JSONObject(tableVoObj);
		boolean isEnvDQSyncEnabled = systemEnvHelper.getDataQualitySyncStatusForEnv(sce_id);
		tableVoJson.put("isEnvDQSyncEnable", isEnvDQSyncEnabled);
		responseJson.put("tableVoObj", tableVoJson);
		// Profiling is reported only when the global DQLabs switch and the environment's DQ sync
		// are both on.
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
		// nodeId is read from the raw request rather than bound, so it may be absent. It is
		// sanitised before use.
		String nodeId = request.getParameter("nodeId");
		nodeId = InputSanitizer.sanitize(nodeId);
		JSONObject tablePropertiesObj = documentIndexerObj.getTablePropertiesJson(tableId, nodeId);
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
		JSONArray columnPropertiesJsonArray = documentIndexerObj.getColumnListing(tableId, nodeId);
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
		JSONArray tablePropertiesJsonArray = documentIndexerObj.getTableListing(envId);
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
		JSONArray envPropertiesJsonArray = documentIndexerObj.getEnvironmentListing(systemId);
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
		// A null or empty columnId means the column is found by system, environment, table and
		// column name. Otherwise it is found by id.
		if ("".equals(columnId) || columnId == null) {
			columnVo = systemEnvHelper.getTableColumns(systemId, envName, tableName, columnName);
		} else {
			columnVo = systemEnvHelper.getTableColumns(columnId);
		}
		if (columnVo == null) {
			throw new RuntimeException("Invalid columnVo");
		}
		List<String> fKTableNamesList = null;
		List<String> fKColumnNamesList = null;
		// The foreign-key table and column names are stored as one newline-separated string. For
		// example, "ORDERS\nITEMS" becomes ["ORDERS", "ITEMS"], and a blank value becomes an empty
		// list. Arrays.asList gives a fixed-size list, so these lists must not be added to.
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

		// Unlike the table form, a non-"Y" flag becomes an empty string here, not "false".
		columnVo.setSdiFlag("Y".equalsIgnoreCase(columnVo.getSdiFlag()) ? "true" : "");
		columnVo.setUsedInGapAnalysis("Y".equalsIgnoreCase(columnVo.getUsedInGapAnalysis()) ? "true" : "");
		columnVo.setColumnIdentityFlag("Y".equalsIgnoreCase(columnVo.getColumnIdentityFlag()) ? "true" : "");
		columnVo.setIsNullable("Y".equalsIgnoreCase(columnVo.getIsNullable()) ? "true" : "");
		// Key flags accept "Y", "1" or "true" in any case, so sources that store keys differently
		// all read as set.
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
		// The column's own sce id is preferred, with a fallback to the environment's id, as on the
		// table form.
		if (columnVo.getSceId() != null && !columnVo.getSceId().equals("")) {
			sce_id = columnVo.getSceId();
		} else {
			sce_id = systemEnvHelper.getEnvi(systemId, envName).getSceid();
		}

		if (null != userDetailsObj) {
			List columnUserDefinedFields = systemEnvHelper
					.getColumnUserDefinedFields(userDetailsObj.getAppSettingsVo(), columnVo);
			// Index 0 is the visible map and index 1 the hidden map, as for tables.
			responseJson.put("visibleColumnUserDefFields", (Map) columnUserDefinedFields.get(0));
			responseJson.put("hiddenColumnUserDefFields", (Map) columnUserDefinedFields.get(1));
		}
		TagService2 oTagService2 = new TagService2();
		JSONArray visibleColumnPropertiesTags = oTagService2
				.getTagsForApplication(AMMObjectTypes.SM_COLUMN_ID);

		// The tag widget is read-only. Its options are all tags for the column object type, and
		// its value is the tag ids associated with this column.
		JSONObject tagsInfo = new JSONObject();
		AssociationService associationService = new AssociationService();
		List<Integer> visibleColumnTags = associationService.getAssociatedIds(columnId,AMMObjectTypes.SM_COLUMN_ID,
				 AMMObjectTypes.TAG_ID, null, false);
		tagsInfo.put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetailsObj.getLanguage(),
				"com.ads.bgm.bgmmanager.businessterms.businessterm.miscellaneous.tags")));
		tagsInfo.put("options", visibleColumnPropertiesTags);
		tagsInfo.put("readonly", true);
		// This text is shown by the widget when the options list is empty.
		tagsInfo.put("noOptionValue", "No Tags Available");
		tagsInfo.put("value", visibleColumnTags);
		DataGovernanceService dgService = new DataGovernanceService();
		JSONArray visibleTableUserDefFields = DataGovernanceService.toGovernanceJson(DataGovernanceService.getGovernanceList(
				Integer.parseInt(columnId), Integer.parseInt(columnId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), true), true);
		responseJson.put("dgGovernance", visibleTableUserDefFields);
		SensitiveDataIndicatorUpdater sdip = new SensitiveDataIndicatorUpdater(userDetailsObj);
		Integer colId = null;
		if(StringUtils.isNotBlank(columnId))
			colId = Integer.valueOf(columnId);
		JSONArray sdiJsonArray = sdip.getSdiOptions(colId, Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), true);
		responseJson.put("SDIoptions", sdiJsonArray.toString());

		// JSONObject(bean) serialises the getters, so the flag conversions above shape "columnVo".
		JSONObject columnVoJson = new JSONObject(columnVo);
		boolean isEnvDQSyncEnabled = systemEnvHelper.getDataQualitySyncStatusForEnv(sce_id);
		columnVoJson.put("isEnvDQSyncEnable", isEnvDQSyncEnabled);
		responseJson.put("columnVo", columnVoJson);
        // Charts are shown only when the request asks for them, DQLabs profiling is on, and the
        // environment has DQ sync enabled. All three must hold.
        responseJson.put("showCharts", ApplicationUtil.parseBoolean(request.getParameter("showCharts")) && ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvVo.isDataQualitySyncEnabled());
		responseJson.put("isDQLabsProfilingEnabled", ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvVo.isDataQualitySyncEnabled());
		responseJson.put("isDQFieldsEnabled", ApplicationConstants.IS_DQ_FIELDS_ENABLED);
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
		// nodeId is optional here and is passed through InputSanitizer before reaching the
		// indexer, as in the other JSON endpoints.
		nodeId = InputSanitizer.sanitize(nodeId);
		DocumentIndexer documentIndexerObj = new DocumentIndexer(userDetailsObj);
		JSONObject columnPropertiesObj = documentIndexerObj.getColumnPropertiesJson(columnId, nodeId);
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
		// Ids and names are trimmed so that surrounding whitespace does not affect the uniqueness
		// check.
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

		// The response has the same "<success>`<message>" form as validateSystemEnvTableName. The
		// client splits on the backtick.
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
		// The timing log brackets only the editability check. Duration.toSeconds truncates, so a
		// 1.9 s check logs as 1.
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
		// The environment name is sanitised after trimming. It is then passed on for the check and
		// written to the log.
		systemEnvName = InputSanitizer.sanitize(systemEnvName);
		systemId = systemId.trim();
		SystemHelper systemHelper = new SystemHelper();
		// The editability check works on the system name, so the id is resolved to a name first.
		String systemName = SystemHelper.getSystemName(systemId);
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
		// The search string is sanitised first, then passed through replaceHTMLEscapeCharacters.
		// Swapping the two would change what reaches the search.
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchString));
		UserDetails userDetailsObj = (UserDetails) session.getAttribute("userDetails");
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterOptions);

		GlobalSearchService searchService = new GlobalSearchService(userDetailsObj);
		// filterOptions must be JSON containing "searchoption". org.json's get throws a
		// JSONException when the key is absent.
		JSONObject json = new JSONObject(filterOptions);

		String searchOption = String.valueOf(json.get("searchoption"));

		List<Map<String, Object>> systemSearchResult = searchService.searchSystems(searchString, searchOption);
		List<Map<String, Object>> envSearchResult = searchService.searchEnvironments(searchString, searchOption);
		List<Map<String, Object>> tableSearchResult = searchService.searchTables(searchString, searchOption);
		List<Map<String, Object>> columnSearchResult = searchService.searchColumns(searchString, searchOption);
		// responseText true means no category returned any hit, and false means at least one did.
		if (systemSearchResult.isEmpty() && envSearchResult.isEmpty() && tableSearchResult.isEmpty()
				&& columnSearchResult.isEmpty()) {
			request.setAttribute("responseText", true);
		} else {
			request.setAttribute("responseText", false);
		}

		// Results are kept in the session so the GET endpoints below can render each category. The
		// system list is stored under "systemSearchList", while the others use their variable
		// names as keys.
		session.setAttribute("systemSearchList", systemSearchResult);
		session.setAttribute("envSearchResult", envSearchResult);
		session.setAttribute("tableSearchResult", tableSearchResult);
		session.setAttribute("columnSearchResult", columnSearchResult);
		return "../responsePage";
	}

	/**
	 * Renders the system hits saved by the last doGlobalSearch in this session. The list is null
	 * if no search has run.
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
	 * Renders the environment hits saved by the last doGlobalSearch in this session.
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
	 * Renders the table hits saved by the last doGlobalSearch in this session.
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
	 * Renders the column hits saved by the last doGlobalSearch in this session.
	 */
	@GetMapping("/getColumnSearchResults.erwin")
	public String getColumnSearchResults() {
		List<Map<String, Object>> columnSearchResult = (List<Map<String, Object>>) request.getSession()
				.getAttribute("columnSearchResult");
		request.setAttribute("resulttype", "columnsearch");
		request.setAttribute("columnSearchResult", columnSearchResult);
		return "../SMSearchResult";
	}

}
