package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.RolePermissionCache;
import com.security.SystemHelper;
import com.security.BaseSecureController;
import com.security.WorkflowDao;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

// Handlers that serve table, column, schema, data validation and metadata dashboard requests.
@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController {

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
		if (dbType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(databaseType)) {
			List tablesList = sHelper.getTables(systemId, sysEnvName, false);
			request.setAttribute("tablesList", tablesList);
			request.setAttribute("loadFlag", "LOADTABLES");
			request.setAttribute("id", systemId + ":" + systemName + ":" + sysEnvName);
		} else if ("ENVIRONMENT".equalsIgnoreCase(userData) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userData)) {
			List schemasList = sHelper.loadSchemas(params);
			request.setAttribute("schemasList", schemasList);
			request.setAttribute("loadFlag", "LOADSCHEMAS");
		} else if ("SCHEMA".equalsIgnoreCase(userData)) {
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

	@PostMapping(value = "/deleteSelectedTables.erwin")
	public String deleteSelectedTables(@RequestParam(name = "tableIds") String stmIds, @RequestParam(name = "dbType") String dbType) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper(userDetails);
		boolean isResponse = sHelper.deleteSelectedTables(stmIds, dbType);
		request.setAttribute("responseText", isResponse);
		return "../responsePage";
	}

	@PostMapping(value = "/deleteSelectedColumns.erwin")
	public String deleteSelectedColumns(@RequestParam(name = "columnIds") String stcmIds) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper(userDetails);
		boolean isResponse = sHelper.deleteSelectedColumns(stcmIds);
		request.setAttribute("responseText", isResponse);
		return "../responsePage";
	}

	@GetMapping(value = "/loadColumnValidValues.erwin")
	public String loadColumnValidValues(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectType") String objectType) {
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper();
		List validValues = sHelper.loadColumnValidValues(objectType, objectId);
		request.setAttribute("CODEVO_LIST", validValues);
		request.setAttribute("OBJECT_TYPE", "SM_COLUMN");
		return "../systemmanager/loadColumnValidValues";
	}

	@PostMapping(value = "/getTablesCount.erwin")
	public String getTablesCount(@RequestParam(name = "systemId") String systemId, @RequestParam(name = "sysEnvName") String sysEnvName) {
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper();
		List tablesList = sHelper.getTables(systemId, sysEnvName, false);
		request.setAttribute("responseText", tablesList.size());
		return "../responsePage";
	}

	@PostMapping(value = "/getERDiagramJSON.erwin")
	@ResponseBody
	public String getERDiagramJSON(@RequestParam(name = "id") String id) {
		String[] tableIdSplit = id.split(":");
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put(tableIdSplit[0], tableIdSplit[1]);
		SystemEnvironmentHelper sHelper = new SystemEnvironmentHelper();
		JSONObject nodelistsjson = sHelper.getERDiagramJSON(dataMap, id);
		return nodelistsjson.toString();
	}

	public String checkWorkflowImpactRequried() {
		String systemId = request.getParameter("systemId");
		String sysEnvName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("sysEnvironmentName")));
		String status = request.getParameter("status");

		SystemHelper systemHelper = new SystemHelper();
		List<SystemEnvironmentVO> envList = systemHelper.getEnvironmentsByName(systemId, sysEnvName, status);
		if (envList.size() > 0) {
			SystemEnvironmentVO systemEnvVo = envList.get(0);
			String sysEnvironmentId = systemEnvVo.getSysEnvironmentId();
			WorkflowDao workflowDao = new WorkflowDao();
			RequestStatus status1 = workflowDao.checkWorkflowImpact(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(sysEnvironmentId));

			StringBuilder sb = new StringBuilder();
			sb.append(status1.isRequestSuccess());
			sb.append('`').append(sysEnvironmentId).append('`').append(status1.getUserObject());
			request.setAttribute("responseText", sb.toString());
		} else {
			request.setAttribute("responseText", "false," + envList.size());
		}
		return "../responsePage";
	}

	@PostMapping(value = "/getDataValidationReport.erwin")
	@ResponseBody
	public String getDataValidationReport(@RequestParam(name = "sceId") String sceId, @RequestParam(name = "level") String level) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		boolean permission = ApplicationUtil.isRoleOrUserPermitted(sceId, AMMObjectTypes.SM_ENVIRONMENT_ID, RolePermissionCache.getPermission("SM_ENVIRONMENT",
				PermissionServiceUtil.OBJECT_ACTION.VALIDATEDATA_TABLE, APIConstants.Module.METADATA_MANAGER), userDetails);
		boolean permission_column = ApplicationUtil.isRoleOrUserPermitted(sceId, AMMObjectTypes.SM_ENVIRONMENT_ID, RolePermissionCache.getPermission("SM_ENVIRONMENT",
				PermissionServiceUtil.OBJECT_ACTION.VALIDATEDATA_COLUMN, APIConstants.Module.METADATA_MANAGER), userDetails);
		String validationLevel = level;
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
			if ("TABLE".equalsIgnoreCase(validationLevel) && !permission) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
				return "invalidaccess";
			} else if ("COLUMN".equalsIgnoreCase(validationLevel) && !permission_column) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
				return "invalidaccess";
			}
		}
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONObject validationReport = systemEnvironmentHelper.getDataValidationReport(ApplicationUtil.parseInt(sceId), validationLevel, userDetails.getLanguage());

		validationReport.put("ValidateTablePermission", permission);
		validationReport.put("ValidateColumnPermission", permission_column);
		return validationReport.toString();
	}

	@GetMapping(value = "/exportDataValidationReport.erwin")
	@ResponseBody
	public String exportDataValidationReport(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "level") String level) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONObject validationReport = systemEnvironmentHelper.getDataValidationReport(ApplicationUtil.parseInt(objectId), level, userDetails.getLanguage());
		try (Workbook workBook = systemEnvironmentHelper.exportDataValidationReport(validationReport, level, userDetails.getLanguage())) {
			String reportName = "Data_Validation_Report";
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

	@PostMapping(value = "/getConsolidatedDataDictionary.erwin")
	@ResponseBody
	public String getConsolidatedDataDictionary(@RequestParam(required = false, name = "pageSize") String pageSizeStr, @RequestParam(required = false, name = "rowCount") String rowCountStr,
			@RequestParam(name = "searchCriteria", required = false) String searchCriteria,
			@RequestParam(name = "schemaName", required = false) String schemaName) throws JsonParseException, JsonMappingException, IOException, SQLException {
		SystemHelper systemHelper = new SystemHelper();
		int pageSize = !Objects.isNull(pageSizeStr) && !pageSizeStr.isEmpty() ? ApplicationUtil.parseInt(pageSizeStr) : 0;
		long rowCount = !Objects.isNull(rowCountStr) && !rowCountStr.isEmpty() ? Long.parseLong(rowCountStr) : 0;

		pageSize = (pageSize == 0) ? 25 : pageSize;

		int objectId = ApplicationUtil.parseInt(request.getParameter("objectId"));
		boolean isArchiveEnv = ApplicationUtil.parseBoolean(request.getParameter("isArchiveEnv"));
		ConsolidatedDataDictionaryRequest.Level level = ConsolidatedDataDictionaryRequest.Level.valueOf(request.getParameter("level"));
		ConsolidatedDataDictionaryRequest dataDictionaryRequest = new ConsolidatedDataDictionaryRequest(level, objectId, isArchiveEnv);
		dataDictionaryRequest.pageSize = pageSize;
		dataDictionaryRequest.rowCount = rowCount;
		dataDictionaryRequest.schemaName = schemaName;
		JSONArray dataDictionaryObj;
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

	@PostMapping(value = "/getMetaDataDashboardStatistics.erwin")
	@ResponseBody
	public String getMetaDataDashboardStatistics() {
		SystemHelper systemHelper = new SystemHelper();
		JSONObject dashboardData = systemHelper.getMetaDataDashboardStatistics();
		return dashboardData.toString();
	}

	@PostMapping(value = "/getMetaDataDashboardStatisticsWithSdi.erwin")
	@ResponseBody
	public String getMetaDataDashboardStatisticsWithSdi() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		JSONArray dashboardDataArray = systemHelper.getMetaDataDashboardStatisticsWithSdi();
		return dashboardDataArray.toString();
	}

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
		tableSearchParams.setObjectTypeId(Integer.parseInt(tableDetailsType));
		if (StringUtils.isNotEmpty(searchParams)) {
			Map<String, String> authMap = new ObjectMapper().readValue(searchParams, Map.class);
			tableSearchParams.setSearchTextParams(authMap);
		}
		JSONObject dashboardDataTables = systemHelper.getDashboardTableDetails(tableSearchParams, tableDetailsType);
		return dashboardDataTables.toString();
	}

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
		JSONObject dashboardDataTables = systemHelper.getDQChartDetails(tableSearchParams, chartDetailsType);
		return dashboardDataTables.toString();
	}

	@PostMapping(value = "/loadSystemsJson.erwin")
	@ResponseBody
	public String loadSystemsJson() throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		List systemsList = systemHelper.getAllSystems();
		ObjectMapper mapper = new ObjectMapper();
		SerializationConfig serializationConfig = mapper.getSerializationConfig()
				.without(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		mapper.setConfig(serializationConfig);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		return mapper.writeValueAsString(systemsList);
	}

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
}
