package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.util.DBHelper;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.SystemDetailsDao;
import com.security.SystemDetails;
import com.security.SystemHelper;
import com.security.BaseSecureController;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/systemmanager")
public class SystemManager extends BaseSecureController {

	private static final Logger logger = LogManager.getLogger(SystemManager.class);

	@PostMapping("/doDataProfile.erwin")
	@ResponseBody
	@SneakyThrows
	public String doDataProfile(@RequestParam(name = "dataProfileRequestJSON") String dqRequestJSON) {
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		DataProfileJobRequest dataProfileJobRequest = mapper.readValue(dqRequestJSON, new TypeReference<DataProfileJobRequest>(){});
		dataProfileJobRequest.setUserId(loginUser.getUserId());
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		RequestStatus rs = helper.doDataProfile(dataProfileJobRequest);
		if (rs.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Data profile job submitted successfully");
		} else {
			request.setAttribute("responseText", "failure`" + rs.getStatusMessage());
		}
		return "../responsePage";
	}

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
		Iterator<KeyValue> iterator = dqScoresList.iterator();
		while (iterator.hasNext()) {
			JSONObject optionObject = new JSONObject();
			KeyValue keyValue = iterator.next();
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
		SystemManagerSearchRequest request1 = new SystemManagerSearchRequest();
		request1.setSystemId(ApplicationUtil.parseLong(systemId));
		request1.setEnvironmentId(ApplicationUtil.parseLong(objectId));
		request1.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
		if(StringUtils.isNotEmpty(searchParams)) {
			ObjectMapper mapper = new ObjectMapper();
			Map searchTextParams = mapper.readValue(searchParams, Map.class);
			request1.setSearchTextParams(searchTextParams);
		}
		request1.setFromIndex(posStart);
		request1.setToIndex(posStart + count);
		request1.setPageSize(25);
		JSONObject jsonData = systemHelper.getSystemSearchResults(request1, true);
		return jsonData.toString();
	}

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

			String finalDbUrl = dbUrlTemplate.replace("%PASSWORD%", dbPassword).replace("%password%", dbPassword);
			finalDbUrl = finalDbUrl.replace("%USERNAME%", dbUserName).replace("%username%", dbUserName);
			finalDbUrl = finalDbUrl.replace("%PORT%", port).replace("%port%", port);
			finalDbUrl = finalDbUrl.replace("%HOSTNAME%", hostName).replace("%hostname%", hostName);
			finalDbUrl = finalDbUrl.replace("%DATABASE%", dbName).replace("%database%", dbName);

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
			else if(dbDetails.connectionType != null && "Beeline".equalsIgnoreCase(dbDetails.connectionType.trim())){
				HashMap params = new HashMap();
				params.put("url", finalDbUrl);
				params.put("sshPort",dbSshPort);
				params.put("kerberosPrincipal",principalname);
				params.put("ipAddress", hostName);
				params.put("userName", dbUserName);
				params.put("password", dbPassword);
				responseText = systemHelper.runConnectionTest(sparkDriver, params);
				request.setAttribute("responseText", responseText);
				return "../responsePage";
			} else if(dbDetails.connectionType != null && "RestAPI".equalsIgnoreCase(dbDetails.connectionType.trim())){
				HashMap params = new HashMap();
				params.put("url", finalDbUrl);
				params.put("userName", dbUserName);
				params.put("password", dbPassword);
				responseText = systemHelper.testRestConnection(params);
				request.setAttribute("responseText", responseText);
				return "../responsePage";
			} else if("OAUTH".equalsIgnoreCase(dbDetails.connectionType) || "KEY_PAIR".equalsIgnoreCase(dbDetails.connectionType)) {
				SystemDetailsDao dao = new SystemDetailsDao();
				responseText =dao.testJdbcConnection(dbUrl, finalDbUrl, dbUserName, dbPassword,
						dbDetails.connectionType,dbDetails.authDetails);
			} else {
				responseText = systemHelper.testDatabaseConnection(dbUrl, finalDbUrl, dbUserName, dbPassword, dbDetails.connectionProperties);
			}
		} else {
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
		SystemManagerSearchRequest request1 = new SystemManagerSearchRequest();
		request1.setSystemId(ApplicationUtil.parseLong(systemId));
		request1.setEnvironmentId(ApplicationUtil.parseLong(objectId));
		request1.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
		if(StringUtils.isNotEmpty(searchParams)) {
				ObjectMapper mapper = new ObjectMapper();
				Map searchTextParams = mapper.readValue(searchParams, Map.class);
				request1.setSearchTextParams(searchTextParams);
		}
		try {
			SystemDetailsDao dao = new SystemDetailsDao(sh.userDetails);
			Workbook workbook = dao.exportSensitiveDataColumns(request1);
			response.setContentType("application/Excel");
			response.setHeader("Content-Disposition", "attachment; filename=Sensitive_Columns_Summary.xlsx");
			workbook.write(response.getOutputStream());
		} catch (SQLException e) {
			org.apache.logging.log4j.LogManager.getLogger(SystemManager.class.getName())
					.error("Exception occured in exportSensitiveDataColumns() method : "+e.getMessage(),e);
		}
		return null;
	}

	@RequestMapping(value = "/getAllSystemEnvironments.erwin", method = RequestMethod.POST )
    @ResponseBody
	public List<SystemDetailsVO> getAllSystemEnvironments() {
		SystemHelper systemHelper = new SystemHelper();
		return systemHelper.getSystemsWithEnvironments();
	}

	@PostMapping("/getColumnProperties.erwin")
	@ResponseBody
	public String getColumnProperties(@RequestParam(name="columnId") String columnId, @RequestParam(name="sceId") String sceId) {
		int rowId = Integer.parseInt(request.getParameter("rowId"));
		SystemHelper systemHelper = new SystemHelper();
		JSONObject jsonObject = systemHelper.getMetadataStatisticsForSystem(columnId, sceId);
		jsonObject.put("id", rowId);
		return jsonObject.toString();
	}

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
		SystemManagerSearchRequest request1 = new SystemManagerSearchRequest();
		request1.setSystemId(ApplicationUtil.parseLong(systemId));
		request1.setEnvironmentId(ApplicationUtil.parseLong(objectId));
		request1.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
		if(StringUtils.isNotEmpty(searchParams)) {
				ObjectMapper mapper = new ObjectMapper();
				Map searchTextParams = mapper.readValue(searchParams, Map.class);
				request1.setSearchTextParams(searchTextParams);
		}
		request1.setFromIndex(posStart);
		request1.setToIndex(posStart + count);
		request1.setPageSize(25);
		JSONObject jsonData = systemHelper.getSystemRowsForExport(request1, false);
		return jsonData.toString();	
	}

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
		String fileName = chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "Environment_DQ_Summary.xlsx" : (chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) ? "Table_DQ_Summary.xlsx" : "Column_DQ_Summary.xlsx");
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		SystemManagerSearchRequest request1 = new SystemManagerSearchRequest();
		request1.setDqRange(dqRange);
		request1.setTableId(ApplicationUtil.parseLong(tableId));
		request1.setSchemaName(schemaName);
		request1.setEnvironmentId(ApplicationUtil.parseLong(environmentId));
		request1.setFromIndex(0L);
		request1.setToIndex(50000L);
		request1.setPageSize(50000);
		if(StringUtils.isNotEmpty(searchParams)) {
			ObjectMapper mapper = new ObjectMapper();
			Map searchTextParams = mapper.readValue(searchParams, Map.class);
			request1.setSearchTextParams(searchTextParams);
		}
		SystemHelper systemHelper = new SystemHelper(loginUser);
		JSONObject jsonObject = systemHelper.getMetaDataDashboardDQChartDetails(request1, chartDetailsType);
		JSONArray rows = jsonObject.getJSONArray("rows");
		Workbook dqScoresWorkBook = systemHelper.exportDqScores(rows, chartDetailsType, null);
		if(isDataDictionaryEnvExport) {
			request1.setSearchTextParams(null);
			jsonObject = systemHelper.getMetaDataDashboardDQChartDetails(request1, AMMObjectTypes.SM_COLUMN_ID);
			rows = jsonObject.getJSONArray("rows");
			dqScoresWorkBook = systemHelper.exportDqScores(rows, AMMObjectTypes.SM_COLUMN_ID, dqScoresWorkBook);
			fileName = "Environment_DQ_Summary.xlsx";
		}
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+fileName);
		dqScoresWorkBook.write(response.getOutputStream());
		return null;
	}

	@PostMapping("/loadSystemsAndEnvironments.erwin")
	@ResponseBody
	public String loadSystemsAndEnvironments(@RequestParam(name="systemId") String systemId) {
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(loginUser);
		JSONObject jsonData = systemHelper.loadSystemsAndEnvironments(systemId);
		return jsonData.toString();
	}
	
	
	@PostMapping("/getSmSysEnvironments.erwin")
	@ResponseBody
	public String getSmSysEnvironments(@RequestParam(name="systemId") String systemId) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper(user);
		JSONArray environmentArray = new JSONArray();
		environmentArray = helper.getSmSystemEnvsArray(systemId);
		return environmentArray.toString();
		
	}
	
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

	@PostMapping("/loadSchemas.erwin")
	@ResponseBody
	public String loadSchemas(@RequestParam(name = "nodeId") String nodeId, @RequestParam(name = "environmentId", required=false) String environmentId,
			@RequestParam(name = "databaseType", required=false) String databaseType, @RequestParam(name = "schemaName", required=false) String schemaName) {
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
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

}
