package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.DataGovernanceService;
import com.security.InputSanitizer;
import com.security.OAuthCredentials;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/*
 * Request handlers for loading, restoring, deleting and validating
 * system environment data. The members used here, inherited from the base
 * class, are:
 *   request
 *   session
 */
@Controller
@RequestMapping(value = "/systemmanager")
public class SystemManager extends BaseSecureController {

	@ResponseBody
	@PostMapping(value="/loadSmEnvTables.erwin")
	public String loadSmEnvTables (@RequestParam(name="environmentId") String environmentId, @RequestParam(name="schemaName", required=false) String schemaName, @RequestParam(name="nodeId", required=false) String nodeId) {

		// The helper acts on behalf of the user stored under "userDetails" in the session. The
		// cast assumes that attribute holds a UserDetails object.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		// The helper's JSONArray is serialized directly as the response body.
		JSONArray tablesList = systemEnvironmentHelper.loadSmEnvTables(environmentId, schemaName, nodeId);
		return tablesList.toString();
	}

	@ResponseBody
	@PostMapping(value="/loadSmTableColumns.erwin")
	public String loadSmTableColumns(@RequestParam(name="nodeId") String nodeId, @RequestParam(name="schemaName", required=false) String schemaName, @RequestParam(name="systemId", required=false) String systemId, @RequestParam(name="envName", required=false) String envName) {

		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		// The null initial value is always replaced by the helper result before the array is
		// serialized.
		JSONArray sysTableColumns = null;
		// nodeId is sanitized first and only then has its HTML escape sequences replaced. The
		// column lookup below receives the result of both steps, so changing their order changes
		// the key it sees.
		nodeId = InputSanitizer.sanitize(nodeId);
		nodeId = ApplicationUtil.replaceHTMLEscapeCharacters(nodeId);
		sysTableColumns = systemEnvironmentHelper.loadSmTableColumns(nodeId);
		return sysTableColumns.toString();

	}

	/**
	 * This clears a static message shared by every request and session in the application, not one
	 * that belongs to a single user.
	 */
	public static void initializeMessage(){
		ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
	}

	@ResponseBody
	@PostMapping(value="/getDataGovernanceDetailsForEnvironment.erwin")
	public String getDataGovernanceDetailsForEnvironment(){
		String envId = request.getParameter("envId");
		// This instance is never used; getDataGovernanceDetails and toJsonArray are called
		// statically.
		new DataGovernanceService();
		// envId is parsed with Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException before any lookup runs. The same SM_ENVIRONMENT_ID constant is
		// passed as both the first and third argument.
		List dataGovernanceList = DataGovernanceService.getDataGovernanceDetails(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(envId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),false);
		JSONArray dataGovernanceJSONArray = DataGovernanceService.toJsonArray(dataGovernanceList, false);
		return dataGovernanceJSONArray.toString();
	}

	@PostMapping(value="/authenticateSnowflakeOauthAndUpdateEnv.erwin")
	public String authenticateSnowflakeOauthAndUpdateEnv(@RequestParam(name="envId") String envId, @RequestParam(name="grantCode") String grantCode) {
		new SystemEnvironmentHelper();
		OAuthCredentials oAuthCredentials = new OAuthCredentials();
		boolean result=true;
		// The initial true is always overwritten by the result of authenticate.
		result=oAuthCredentials.authenticate(envId, grantCode);
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

	@PostMapping(value="/getDeletedTables.erwin")
	@ResponseBody
	public String getDeletedTables(@RequestParam(name="envId") String envId, @RequestParam(name="searchParams", required=false) String searchParams, @RequestParam(name="posStart", required=false) String posStart, @RequestParam(name="count", required=false) String count)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		long p = ApplicationUtil.parseLong(posStart, 0);
		// posStart is read as one-based and shifted to a zero-based offset: "1" gives 0 and "51"
		// gives 50. When posStart is absent or unparsable the default 0 becomes -1, which is what
		// the helper receives.
		p =  p-1;
		// When count is absent or unparsable the page size falls back to 50.
		long c = ApplicationUtil.parseLong(count, 50);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONObject responseJsonObject = new JSONObject();
		// The empty JSONObject created above is always replaced by the helper result.
		responseJsonObject = systemEnvironmentHelper.getDeletedTables(envId, p, c, searchParams);
		return responseJsonObject.toString();
	}

	@PostMapping(value="/getDeletedColumns.erwin")
	@ResponseBody
	public String getDeletedColumns(@RequestParam(name="envId") String envId, @RequestParam(name="searchParams", required=false) String searchParams, @RequestParam(name="posStart", required=false) String posStart, @RequestParam(name="count", required=false) String count)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		long p = ApplicationUtil.parseLong(posStart, 0);
		// Same shift as getDeletedTables: posStart "1" gives offset 0, and a missing posStart
		// gives -1.
		p =  p-1;
		// The page size defaults to 50, matching getDeletedTables.
		long c = ApplicationUtil.parseLong(count, 50);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		JSONObject responseJsonObject = new JSONObject();
		// The empty JSONObject created above is always replaced by the helper result.
		responseJsonObject = systemEnvironmentHelper.getDeletedColumns(envId, p, c, searchParams);
		return responseJsonObject.toString();
	}
	
	@PostMapping(value="/restoringSelectedData.erwin")
	public String restoringSelectedData(@RequestParam(name="envId", required=false) String envId, @RequestParam(name="objectTypeId", required=false) String objectTypeId, @RequestParam(name="checkedDataList", required=false) String checkedDataList, @RequestParam(name="unCheckedDataList", required=false) String unCheckedDataList, @RequestParam(name="dbType" , required=false) String dbType ) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		// Both lists are parsed before the helper is created. Malformed JSON in either one throws
		// a Jackson exception, and the restore never starts.
		List<Object> checkedDataForSelectedEnv = mapper.readValue(checkedDataList, List.class);
		List<Object> unCheckedDataForSelectedEnv = mapper.readValue(unCheckedDataList, List.class);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		// The outcome is passed to the view only as the boolean from isRequestSuccess; no other
		// detail of RequestStatus is exposed.
		RequestStatus requestStatus = systemEnvironmentHelper.restoringSelectedData(envId, objectTypeId, checkedDataForSelectedEnv,unCheckedDataForSelectedEnv, dbType);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/restoreTable.erwin")
	public String restoreTable(@RequestParam(name="stmId", required=false) String stmId, @RequestParam(name="envId", required=false) String envId, @RequestParam(name="dbType" , required=false) String dbType ) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		List<String> checkedDataForSelectedEnv = new ArrayList<String>();
		// The single stmId is wrapped in a list so that the same restoreTable path used for bulk
		// restores can handle it.
		checkedDataForSelectedEnv.add(stmId);
		// Passing true here marks a single-table restore. restoringSelectedTablesData calls the
		// same method with false for a list the client selected.
		RequestStatus requestStatus = systemEnvironmentHelper.restoreTable(checkedDataForSelectedEnv, envId, true, dbType );
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/restoreColumn.erwin")
	public String restoreColumn(@RequestParam(name="stcmId", required=false) String stcmId, @RequestParam(name="stmId", required=false) String stmId) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.restoreColumn(stcmId, stmId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/restoringSelectedTablesDataData.erwin")
	public String restoringSelectedTablesData(@RequestParam(name="selectedData", required=false) String selectedData, @RequestParam(name="envId", required=false) String envId, @RequestParam(name="dbType" , required=false) String dbType ) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		List<Object> deletedTableData = mapper.readValue(selectedData, List.class);
		// Passing false marks a bulk restore of the parsed selection, unlike the single-table call
		// in restoreTable.
		RequestStatus requestStatus = new SystemEnvironmentHelper(userDetails).restoreTable(deletedTableData, envId, false, dbType);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/restoringSelectedColumnsData.erwin")
	public String restoringSelectedColumnsData(@RequestParam(name="selectedData", required=false) String selectedData, @RequestParam(name="envId", required=false) String envId) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		// Only the parsed selection is forwarded to the helper; envId is accepted but not passed
		// on.
		List<Object> deletedTableData = mapper.readValue(selectedData, List.class);
		RequestStatus requestStatus = new SystemEnvironmentHelper(userDetails).restoringSelectedColumnsData(deletedTableData);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/deletingSelectedData.erwin")
	public String deletingSelectedData(@RequestParam(name="systemId", required=false) String systemId, @RequestParam(name="envId", required=false) String envId, @RequestParam(name="objectTypeId", required=false) String objectTypeId, @RequestParam(name="checkedDataList", required=false) String checkedDataList, @RequestParam(name="unCheckedDataList", required=false) String unCheckedDataList ) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		// As in restoringSelectedData, both lists must be valid JSON arrays. A parse failure stops
		// the request before anything is deleted.
		List<Object> checkedDataForSelectedEnv = mapper.readValue(checkedDataList, List.class);
		List<Object> unCheckedDataForSelectedEnv = mapper.readValue(unCheckedDataList, List.class);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.deletingSelectedData(systemId, envId, objectTypeId, checkedDataForSelectedEnv,unCheckedDataForSelectedEnv);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/deleteTable.erwin")
	public String deleteTable(@RequestParam(name="tableId", required=false) String tableId, @RequestParam(name="envId", required=false) String envId) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.deleteTable(tableId, envId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/deleteColumn.erwin")
	public String deleteColumn(@RequestParam(name="stcmId", required=false) String stcmId, @RequestParam(name="stmId", required=false) String stmId) 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.deleteColumn(stcmId, stmId);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@PostMapping(value="/validateInvalidTables.erwin")
	public String validateInvalidTables(@RequestParam(name="envId", required=false) String envId, @RequestParam(name="unCheckedDataList", required=false) String unCheckedDataList, @RequestParam(name="includeInValidTables", required=false) boolean includeInValidTables) throws JsonMappingException, JsonProcessingException 
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ObjectMapper mapper = new ObjectMapper();
		// Only the unchecked list is parsed here. Whether tables flagged invalid are included is
		// decided by includeInValidTables.
		List<Object> unCheckedDataForSelectedEnv = mapper.readValue(unCheckedDataList, List.class);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		RequestStatus requestStatus = systemEnvironmentHelper.validateInvalidTableData(envId, includeInValidTables, unCheckedDataForSelectedEnv);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
}
