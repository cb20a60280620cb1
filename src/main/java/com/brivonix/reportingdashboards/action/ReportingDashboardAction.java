/*
 * Serves the reporting dashboard's charts, grids and per-user dashboard settings under the
 * /reportingdashboard path. It is a Spring MVC controller that uses the request, response and
 * session fields it inherits from BaseSecureController. Every handler builds a fresh
 * ReportingDashboardData and hands its result back in one of three main ways. It either returns a
 * JSON string as the response body, or prints JSON or encoded text straight to the response writer
 * and returns null, or stores lists in request attributes and returns a view name for a JSP to
 * render. Handlers that need the caller read the UserDetails stored under the session attribute
 * "userDetails". They pass it to the ReportingDashboardData constructor or use its user id to save
 * and load layout and accordion state. Paged handlers turn optional posStart and count parameters
 * into index windows with small defaults.
 */
package com.brivonix.reportingdashboards.action;

import lombok.SneakyThrows;
import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ApplicationUtil;
import com.security.ReportingDashboardData;
import com.security.BaseSecureController;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring creates this controller as a singleton bean by default and shares it across requests. It
 * declares no fields of its own, so all per-request data lives in the inherited request, response
 * and session fields or in local variables.
 */
@Controller
@RequestMapping("/reportingdashboard")
public class ReportingDashboardAction extends BaseSecureController {
	
	@GetMapping(value= "/projectUtilisationData.erwin")
	@ResponseBody
	public String projectUtilisationData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getProjectUtilisationData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/projectBreakupSummaryData.erwin")
	@ResponseBody
	public String projectBreakupSummaryData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getProjectBreakupSummaryData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/mappingClassificationData.erwin")
	@ResponseBody
	public String mappingClassificationData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getMappingClassificationData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/mappingAssignmentData.erwin")
	@ResponseBody
	public String mappingAssignmentData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getMappingAssignmentData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/mappingStateData.erwin")
	@ResponseBody
	public String mappingStateData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getMappingStateData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/proActiveImpactAnalysisData.erwin")
	@ResponseBody
	public String proActiveImpactAnalysisData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getProActiveImpactAnalysisData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/projectOrphanSourcesTargetsData.erwin")
	@ResponseBody
	public String projectOrphanSourcesTargetsData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getProjectOrphanSourcesTargetsData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/mmTestCasesStatusChartData.erwin")
	@ResponseBody
	public String mmTestCasesStatusChartData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getMmTestCasesStatusChartData();
		// Among the chart feeds that return their string, only this one sets the application/json
		// content type on the response before returning.
		response.setContentType("application/json");
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/projectTestCasesChartData.erwin")
	@ResponseBody
	public String projectTestCasesChartData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getProjectTestCasesChartData();		
		return jsonArray.toString();
	}
	
	@GetMapping(value= "/mmUserTestCasesChartData.erwin")
	@ResponseBody
	public String mmUserTestCasesChartData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getMmUserTestCasesChartData();		
		return jsonArray.toString();
	}
	
	/**
	 * Load the SystemOverview Data
	 * @return always null; the data is written directly to the response.
	 */
	
	@GetMapping(value= "/loadSystemOverviewData.erwin")
	@ResponseBody
	@SneakyThrows
	public String loadSystemOverviewData(){
		ReportingDashboardData rptDashbdData = new ReportingDashboardData();
		JSONArray jsonArray = rptDashbdData.getSystemOverviewData();
		response.setContentType("application/json");
		// The writer is used instead of a return value, so the body is exactly what is printed
		// here. The null return leaves @ResponseBody nothing more to add, and the flush sends the
		// buffered JSON before the handler returns.
		PrintWriter out = response.getWriter();
		// PrintWriter.print(Object) writes String.valueOf of the array, which is the array's
		// toString JSON text.
		out.print(jsonArray);
		out.flush();
		return null;
	}
	
	/**
	 * Method to load System details.
	 * @return the system details as a JSON array string.
	 */
	@PostMapping(value="/loadSystemDetailsData.erwin")
	@ResponseBody
	public String loadSystemDetailsData(){
		// The cast yields null when the session has no "userDetails" attribute, and that value
		// goes into the user-scoped constructor as is.
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		JSONArray  jsonArray = reportingDashboardData.getSystemDetailsData();	
		return jsonArray.toString();	
	}
	
	@PostMapping(value="/loadMetadataStatisticsByObjectType.erwin")
	@ResponseBody
	@SneakyThrows
	public String loadMetadataStatisticsByObjectType(@RequestParam(name = "objectTypeId", required = false) String objTypeId,
			@RequestParam(name = "posStart", required = false) String posStart,@RequestParam(name = "count", required = false) String count){
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		// The optional objectTypeId parameter is parsed with the system object type id as its
		// default. That default is itself converted from AMMObjectTypes.SM_SYSTEM_ID by the
		// single-argument ApplicationUtil.parseInt.
		int objectTypeId = ApplicationUtil.parseInt(objTypeId,ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		
		// The window defaults to from-index 0 and to-index 5, so a request with neither posStart
		// nor count asks for the range 0 to 5.
		long posFrom = ApplicationUtil.parseLong(posStart,0);
		long posTo = ApplicationUtil.parseLong(count,5);
		JSONObject jsonObj = new JSONObject();
		// The search request carries the window and object type together into the single data call
		// below.
		SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
		searchRequest.setFromIndex(posFrom);
		searchRequest.setToIndex(posTo);
		searchRequest.setObjectTypeId(objectTypeId);
		
		// The reply pairs the statistics under DATA with the asset colour settings under
		// ASSET_SETTINGS. The column usage and database type overview handlers send the same two
		// keys, so a client can read all three replies the same way.
		jsonObj.put("DATA", reportingDashboardData.getMetadataStatisticsByObjectType(searchRequest));
		jsonObj.put("ASSET_SETTINGS", ApplicationUtil.getMetadataAssetColors());
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonObj);
		out.flush();
		return null;
	}
	
	@GetMapping(value= "/loadSystemUsageInMappingsData.erwin")
	@ResponseBody
	public String loadSystemUsageInMappingsData(){
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getSystemUsageInMappingsData();		
		return jsonArray.toString();
	}
	
	@PostMapping(value="/loadColumnUsageInMappingsByObjectType.erwin")
	@ResponseBody
	@SneakyThrows
	public String loadColumnUsageInMappingsByObjectType(@RequestParam(name = "objectTypeId", required = false) String objTypeId,
			@RequestParam(name = "posStart", required = false) String posStart,
			@RequestParam(name = "count", required = false) String count){
		// Uses the same object type default and the same 0 and 5 window as
		// loadMetadataStatisticsByObjectType, but asks for column usage in mappings instead of
		// metadata statistics.
		int objectTypeId = ApplicationUtil.parseInt(objTypeId,ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		JSONObject jsonObj = new JSONObject();
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		
		long posFrom = ApplicationUtil.parseLong(posStart,0);
		long posTo = ApplicationUtil.parseLong(count,5);
		
		SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
		searchRequest.setFromIndex(posFrom);
		searchRequest.setToIndex(posTo);
		searchRequest.setObjectTypeId(objectTypeId);
		
		// Same DATA and ASSET_SETTINGS envelope as the statistics handler, printed to the writer
		// rather than returned.
		jsonObj.put("DATA", reportingDashboardData.getColumnUsageInMappingsByObjectType(searchRequest));
		jsonObj.put("ASSET_SETTINGS", ApplicationUtil.getMetadataAssetColors());
		
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonObj);
		out.flush();
		return null;
	}
	
	@PostMapping(value= "/loadSystemSensitiveData.erwin")
	@ResponseBody
	@SneakyThrows
	public String loadSystemSensitiveData(){
		// Takes no parameters and no session user. The sensitive-data array is printed to the
		// writer with the JSON content type, and the method returns null.
		ReportingDashboardData data = new ReportingDashboardData();
		JSONArray jsonArray = data.getSystemSensitiveData();	
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonArray);
		out.flush();
		return null;
	}
	
	@GetMapping(value="/loadSystemOverviewById.erwin")
	public String loadSystemOverviewById(@RequestParam(name = "systemId") String systemId){
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
		request.setAttribute("systemOverviewList", reportingDashboardData.getSystemOverviewById(systemId));
		return "../LoadSystemOverviewDashBoardGrid";
	}
	
	/**
	 * Same required systemId rule as loadSystemOverviewById. The environments go to the view under
	 * systemEnvironments.
	 */
	@GetMapping(value="/loadSystemEnvironmentsById.erwin")
	public String loadSystemEnvironmentsById(@RequestParam(name = "systemId") String systemId){
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
		request.setAttribute("systemEnvironments", reportingDashboardData.getSystemEnvironmentsById(systemId));
		return "../LoadSystemDashboardEnvDetails";
	}
	
	/**
	 * Same required systemId rule as the two handlers above. The table list goes to the view under
	 * systemTablesList.
	 */
	@GetMapping(value="/loadSystemTablesById.erwin")
	public String loadSystemTablesById(@RequestParam(name = "systemId") String systemId){
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
		request.setAttribute("systemTablesList", reportingDashboardData.getSystemTablesById(systemId));
		return "../LoadSystemDashboardTablesDetails";
	}
	
	@PostMapping(value="/mappingManagerStatistics.erwin")
	@ResponseBody
	public String mappingManagerStatistics(){
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
		// This is the one feed here that returns a JSONObject instead of an array, serialised to
		// the body with toString.
		JSONObject jsonObject = reportingDashboardData.getMappingManagerStatistics();
		return jsonObject.toString();
	}
	
	@PostMapping(value = "/loadIntegrationProjSummary.erwin")
	public String loadIntegrationProjSummary(){
		// projId is read from the raw request parameters, so it is null when absent and is passed
		// to the data call unchanged.
		String projId = request.getParameter("projId");
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
		ArrayList integrationProjSummaryList = reportingDashboardData.getIntegrationProjSummary(projId);
		request.setAttribute("integrationProjSummaryList", integrationProjSummaryList);
		// All the summary handlers return the same ReportingDashboardSummary view with a different
		// list attribute. The reportDashboardFlag value is what sets one request apart from
		// another, so renaming a flag or an attribute must be matched in that view.
		request.setAttribute("reportDashboardFlag", "loadIntegrationProjSummary");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadMappingSummarybyState.erwin")
	public String loadMappingSummarybyState(){
		// Same pattern as the project summary handlers, keyed by the stateId parameter instead of
		// projId.
		String stateId = request.getParameter("stateId");
		ReportingDashboardData st = new ReportingDashboardData();
		ArrayList mapsumbystate = st.getMappingSummaryByState(stateId);
		request.setAttribute("mappingSummarybyStateList", mapsumbystate);
		request.setAttribute("reportDashboardFlag", "loadMappingSummarybyState");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadMappingStatusDtls.erwin")
	public String loadMappingStatusDtls(){
		String projId = request.getParameter("projId");
		ReportingDashboardData rd = new ReportingDashboardData();
		ArrayList mapStatusDtls = rd.getMappingStatusDetails(projId);
		request.setAttribute("mappingStatusDtlsList", mapStatusDtls);
		request.setAttribute("reportDashboardFlag", "loadMappingStatusDtls");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadProjectSummaryforMappings.erwin")
	public String loadProjectSummaryforMappings(){
		String projId = request.getParameter("projId");
		ReportingDashboardData rd = new ReportingDashboardData();
		ArrayList projectMappings = rd.getProjectSummaryForMappings(projId);
		request.setAttribute("projectMappingsList", projectMappings);
		request.setAttribute("reportDashboardFlag", "loadProjectSummaryforMappings");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadProjectSummaryforSubjects.erwin")
	public String loadProjectSummaryforSubjects(){
		String projId = request.getParameter("projId");
		ReportingDashboardData rd = new ReportingDashboardData();
		ArrayList projectSubjectList = rd.getProjectSummaryForSubjects(projId);
		request.setAttribute("projectSubjectList", projectSubjectList);
		request.setAttribute("reportDashboardFlag", "loadProjectSummaryforSubjects");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadProjectSummaryforAssignedUsers.erwin")
	public String loadProjectSummaryforAssignedUsers(){
		String projId = request.getParameter("projId");
		ReportingDashboardData rd = new ReportingDashboardData();
		ArrayList projectAssignedUserslist = rd.getProjectSummaryForAssignedUsers(projId);
		request.setAttribute("projectAssignedUsersList", projectAssignedUserslist);
		request.setAttribute("reportDashboardFlag", "loadProjectSummaryforAssignedUsers");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadMappingAssignments.erwin")
	public String loadMappingAssignments(){
		String projId = request.getParameter("projId");
		ReportingDashboardData rd = new ReportingDashboardData();
		ArrayList mapAssignmentsList = rd.getMappingAssignments(projId);
		request.setAttribute("mappingAssignmentsList", mapAssignmentsList);
		request.setAttribute("reportDashboardFlag", "loadMappingAssignments");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadProactiveImpactAnalysis.erwin")
	public String loadProactiveImpactAnalysis(){
		String projId = request.getParameter("projId");
		ReportingDashboardData rd = new ReportingDashboardData();
		ArrayList proactiveimpactanalysislist = rd.getProactiveImpactAnalysis(projId);
		request.setAttribute("proactiveImpactAnalysisList", proactiveimpactanalysislist);
		request.setAttribute("reportDashboardFlag", "loadProactiveImpactAnalysis");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadProjectOrphanSourcesTargetsDetailsSummaryGrid.erwin")
	public String loadProjectOrphanSourcesTargetsDetailsSummaryGrid(){
		String projId = request.getParameter("projId");
		String detailsType = request.getParameter("detailsType");
		String mapOrphanGridHeaderString = request.getParameter("mapOrphanGridHeaderString");
		ReportingDashboardData rd = new ReportingDashboardData();
		// Returns a Map rather than a list. The header string from the request is passed into the
		// lookup along with detailsType, and is also sent back to the view as its own attribute.
		Map orphanmapspecList = rd.getProjectOrphanSourcesTargetsDetails(projId,mapOrphanGridHeaderString, detailsType);
		request.setAttribute("mapOrphanGridHeaderString", mapOrphanGridHeaderString);
		request.setAttribute("orphanMapSpecList", orphanmapspecList);
		// This flag value is all lower case and differs from the method name, unlike the flags of
		// most summary handlers above.
		request.setAttribute("reportDashboardFlag", "loadprojectorphansourcestargetssummary");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadMMTCSummarybyStatus.erwin")
	public String loadMMTCSummarybyStatus(){
		String statusId = request.getParameter("statusId");
		ReportingDashboardData rd = new ReportingDashboardData();
		// The three test-case summary handlers work the same way. They look up by status, by
		// project or by user, and all store their list in tcSummaryList under the same
		// loadtcsummary flag.
		List tcSummaryList = rd.getTestCaseSummaryByStatus(statusId);
		request.setAttribute("tcSummaryList", tcSummaryList);
		request.setAttribute("reportDashboardFlag", "loadtcsummary");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadTCSummarybyProject.erwin")
	public String loadTCSummarybyProject(){
		String projectId = request.getParameter("projectId");
		ReportingDashboardData rd = new ReportingDashboardData();
		List tcSummaryList = rd.getTestCaseSummaryByProject(projectId);
		request.setAttribute("tcSummaryList", tcSummaryList);
		request.setAttribute("reportDashboardFlag", "loadtcsummary");
		return "../ReportingDashboardSummary";
	}
	
	@PostMapping(value = "/loadMMTCSummarybyUser.erwin")
	public String loadMMTCSummarybyUser(){
		String userId = request.getParameter("userId");
		ReportingDashboardData rd = new ReportingDashboardData();
		List tcSummaryList = rd.getTestCaseSummaryByUser(userId);
		request.setAttribute("tcSummaryList", tcSummaryList);
		request.setAttribute("reportDashboardFlag", "loadtcsummary");
		return "../ReportingDashboardSummary";
	}
	
	public String systemUtilizationData(){
		// Reads systemId from the raw request parameters and exposes the utilisation details as
		// sysDetailsList. The returned view name has no ../ prefix, unlike the other view
		// handlers.
		String systemId = request.getParameter("systemId");
		ReportingDashboardData rd = new ReportingDashboardData();
		List sysDetail = rd.getSystemUtilizationDetails(systemId);
		request.setAttribute("sysDetailsList", sysDetail);
		return "systemutilizationgrid";
	}
	
	@GetMapping(value="/systemUsageMappingsData.erwin")
	public String systemUsageMappingsData(@RequestParam(name = "systemId") String systemId){
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
		List mapUsageDetailsList = reportingDashboardData.getSystemUsageMappingsDetails(systemId);
		request.setAttribute("mappingUsageDetailsList", mapUsageDetailsList);
		return "../LoadSystemUsageInMappingsGrid";
	}
	
	@SuppressWarnings("unused")
	@PostMapping(value="/loadColumnUsageInMappingsDataByObjectType.erwin")
	@ResponseBody
	@SneakyThrows
	public String loadColumnUsageInMappingsDataByObjectType(@RequestParam(name = "objectId", required = false) String objectId, @RequestParam(name = "objectTypeId", required = false) String objTypeId){
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		// objectId is optional and is passed on possibly null, together with the object type,
		// which defaults to the system type as in the paged handlers above.
		int objectTypeId = ApplicationUtil.parseInt(objTypeId,ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		JSONArray jsonArray = reportingDashboardData.getColumnUsageInMappingsData(objectId,objectTypeId);
	    
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonArray);
		out.flush();
		return null;
	}
	
	@SneakyThrows
	public String loadSystemManagerDashBoardCntrs(){
		// The counters come back as one JSONObject and are printed to the writer with the JSON
		// content type, not returned.
		ReportingDashboardData rptDash = new ReportingDashboardData();
		JSONObject jsonObj = rptDash.getSystemManagerDashboardCounters();
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonObj);
		out.flush();
		return null;
	}
	
	public String saveMMDashBoardPortalLytPattern() {
		// Saves the lytPatternObj request parameter under the session user's id. If the session
		// has no userDetails, getUserId throws NullPointerException before anything is saved, and
		// the same applies to every handler here that reads the user id.
		String lytPatternObj = request.getParameter("lytPatternObj");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		ReportingDashboardData rptDash = new ReportingDashboardData();
		rptDash.saveMMDashboardPortalLayoutPattern(lytPatternObj,loginUser);
		return null;
	}
	
	@PostMapping(value="/getMMDashBoardPortalLytPattern.erwin")
	@ResponseBody
	public String getMMDashBoardPortalLytPattern(@RequestParam(name = "loginUser") String loginUser) {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		ReportingDashboardData rptDash = new ReportingDashboardData();
		// The stored layout is looked up by the session user's id. ESAPI's JavaScript encoder
		// escapes it before it is returned, so the text can be placed in a script context without
		// breaking out of a string.
		String gridPatternObj = rptDash.getMMDashboardPortalLayoutPattern(userDetails.getUserId());
		return ESAPI.encoder().encodeForJavaScript(gridPatternObj);
	}
	
	@PostMapping(value="/saveSMDashBoardPortalLytPattern.erwin")
	@ResponseBody
	public String saveSMDashBoardPortalLytPattern(@RequestParam(name = "lytPatternObj") String lytPatternObj) {
		// Stores the required lytPatternObj for the session user. The null return value leaves the
		// response body empty.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		ReportingDashboardData rptDash = new ReportingDashboardData();
		rptDash.saveSMDashboardPortalLayoutPattern(lytPatternObj,loginUser);
		return null;
	}
	
	@PostMapping(value="/getSMDashBoardPortalLytPattern.erwin")
	@ResponseBody
	@SneakyThrows
	public String getSMDashBoardPortalLytPattern(@RequestParam(name = "loginUser") String loginUser) {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		ReportingDashboardData rptDash = new ReportingDashboardData();
		// This is the system manager counterpart of getMMDashBoardPortalLytPattern. It also uses
		// JavaScript encoding, but prints the result to the writer instead of returning it, and
		// sets no content type.
		String gridPatternObj = rptDash.getSMDashboardPortalLayoutPattern(userDetails.getUserId());
		String enGridPatternObj = ESAPI.encoder().encodeForJavaScript(gridPatternObj);
		PrintWriter out = response.getWriter();
		out.print(enGridPatternObj);
		return null;
	}
	
	public String setMMProjectAccrdionOpenCell() {
		// Records which accordion cell is open for the session user. getMMProjectAccrdionOpenCell
		// reads the value back by the same user id.
		String activeCell = request.getParameter("activeCell");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		ReportingDashboardData rptDash = new ReportingDashboardData();
		rptDash.setMMProjectAccordionOpenCell(activeCell,loginUser);
		return null;
	}
	
	@SneakyThrows
	public String getMMProjectAccrdionOpenCell() {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		ReportingDashboardData rptDash = new ReportingDashboardData();
		// The stored cell value is JavaScript-encoded before it is printed, the same way as the
		// layout patterns.
		String activeCell = rptDash.getMMProjectAccordionOpenCell(loginUser);
		String enActiveCell = ESAPI.encoder().encodeForJavaScript(activeCell);
		PrintWriter out = response.getWriter();
		out.print(enActiveCell);
		return null;
	}
	
	public String setSMProjectAccrdionOpenCell() {
		// Stores the open accordion cell for the system manager dashboard for the session user. It
		// mirrors setMMProjectAccrdionOpenCell.
		String activeCell = request.getParameter("activeCell");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		ReportingDashboardData rptDash = new ReportingDashboardData();
		rptDash.setSMProjectAccordionOpenCell(activeCell,loginUser);
		return null;
	}
	
	@SneakyThrows
	public String getSMProjectAccrdionOpenCell() {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		ReportingDashboardData rptDash = new ReportingDashboardData();
		// Reads the open system manager accordion cell back by the same user id, then encodes it
		// and prints it.
		String activeCell = rptDash.getSMProjectAccordionOpenCell(loginUser);
		String enActiveCell = ESAPI.encoder().encodeForJavaScript(activeCell);
		PrintWriter out = response.getWriter();
		out.print(enActiveCell);
		return null;
	}
	
	
	
	@GetMapping(value="/loadTargetTableDetails.erwin")
	public String loadTargetTableDetails(){
		// totalCount is used here only as the fallback end index and is sent back to the view.
		// posStart stays "0" unless the request supplies it.
		String gridTotalCount = request.getParameter("totalCount");
		String posStart = "0";
		if (request.getParameter("posStart") != null) {
				posStart = request.getParameter("posStart");
		}
		int posTo = 0;
		try {
			// pages of 100 rows; fall back to the total count if the start is not a number
			posTo = 100 + Integer.parseInt(posStart);
		}catch (Exception e) {
			// A non-numeric posStart such as "abc" makes posTo the total count. If totalCount is
			// also missing or not a number, this parse throws NumberFormatException out of the
			// handler. posStart itself is still passed on as sent.
			posTo = Integer.parseInt(gridTotalCount);
											
		}
		ReportingDashboardData rptDash = new ReportingDashboardData();
		// Both bounds go to the data layer as strings. For example, posStart "200" gives the range
		// "200" to "300".
		List tableList=rptDash.getTargetTableDetails(posStart, posTo+"");	
			
		request.setAttribute("tableList",tableList);
		// totalCount and posStart are sent back so the grid view can build its paging for the next
		// request.
		request.setAttribute("totalCount", gridTotalCount);
		request.setAttribute("posStart",posStart );
		return "../StatisticsTableDetails";
	}
	
	
	@GetMapping(value="/loadSourceTableDetails.erwin")
	public String loadSourceTableDetails(){
		// Uses the same paging and fallback as loadTargetTableDetails, but reads source tables.
		// They go into the same tableList attribute and StatisticsTableDetails view.
		String gridTotalCount = request.getParameter("totalCount");
		String posStart = "0";
		if (request.getParameter("posStart") != null) {
				posStart = request.getParameter("posStart");
		}
		int posTo = 0;
		try {
			// pages of 100 rows; fall back to the total count if the start is not a number
			posTo = 100 + Integer.parseInt(posStart);
		}catch (Exception e) {
			posTo = Integer.parseInt(gridTotalCount);
											
		}
		ReportingDashboardData rptDash = new ReportingDashboardData();
		List tableList=rptDash.getSourceTableDetails(posStart, posTo+"");	
			
		request.setAttribute("tableList",tableList);
		request.setAttribute("totalCount", gridTotalCount);
		request.setAttribute("posStart",posStart );
		return "../StatisticsTableDetails";
	}
	
	@GetMapping(value="/loadUserDetails.erwin")
	public String loadUserDetails(){
		
		// The statistics detail handlers from here on take no parameters. Each puts one full list
		// in a request attribute for its own statistics view.
		ReportingDashboardData rptDash = new ReportingDashboardData();
		List userList=rptDash.getStatisticsUserDetails();	
			
		request.setAttribute("userDetailsList",userList);
		return "../StatisticsUserDetails";
	}
	
	@GetMapping(value="/loadSubjectDetails.erwin")
	public String loadSubjectDetails(){
		
		ReportingDashboardData rptDash = new ReportingDashboardData();
		List subject=rptDash.getSubjectDetails();	
			
		request.setAttribute("subjectDetails", subject);
		return "../StatisticsSubjectDetails";
	}
	
	@GetMapping(value="/loadPosibleTuncationDetails.erwin")
	public String loadPosibleTuncationDetails(){
		
		ReportingDashboardData rptDash = new ReportingDashboardData();
		List subject=rptDash.getPossibleTruncationDetails();	
			
		request.setAttribute("posibleTruncationDetails", subject);
		return "../StatisticsPosibleTruncationDetails";
	}
	
	@GetMapping(value="/loadMappingDetails.erwin")
	public String loadMappingDetails(){
		
		ReportingDashboardData rptDash = new ReportingDashboardData();
		List mappingDetails=rptDash.getMappingDetails();	
			
		request.setAttribute("mappingDetails", mappingDetails);
		return "../StatisticsMappingDetails";
	}
	
	
	@PostMapping(value = "/loadDatabaseTypeOverView.erwin")
	@ResponseBody
	@SneakyThrows
	public String loadDatabaseTypeOverView(){
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		// The reply has no paging parameters. It carries the overview under DATA and the shared
		// asset colours under ASSET_SETTINGS.
		JSONObject jsonObj = new JSONObject();
		
		jsonObj.put("DATA", reportingDashboardData.getDatabaseTypeOverview());
		jsonObj.put("ASSET_SETTINGS", ApplicationUtil.getMetadataAssetColors());
		
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonObj);
		out.flush();
		return null;
	}
	
	
	@PostMapping(value="/getMetadataEnvScanJobs.erwin")
	@ResponseBody
	@SneakyThrows
	public String getMetadataEnvScanJobs(@RequestParam(name = "order", required = false) String reqOrder,
			@RequestParam(name = "posStart", required = false) String posStart,@RequestParam(name = "count", required = false) String count){
		
		// The object type is always the environment type, and no request parameter can change it.
		String objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		String order = "ASC";
		// This handler parses the window as ints, not longs. It sends the window, the order and
		// the type inside a JSONObject rather than a SystemManagerSearchRequest.
		int posFrom = ApplicationUtil.parseInt(posStart,0);
		int posTo = ApplicationUtil.parseInt(count,5);
		// The order defaults to ASC and changes only for DESC in any letter case, which is kept as
		// sent. So "desc" is passed as "desc", while any other value, such as "random", leaves
		// ASC.
		if(reqOrder != null && "DESC".equalsIgnoreCase(reqOrder)){
			order = reqOrder;
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("posFrom", posFrom);
		jsonObj.put("posTo", posTo);
		jsonObj.put("order", order);
		jsonObj.put("objectTypeId", objectTypeId);
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		// The data call's result is printed directly without being held in a local, so its
		// toString text is the body.
		out.print(reportingDashboardData.getMetadataEnvScanJobs(jsonObj));
		out.flush();
		return null;
	}
	
	@PostMapping(value="/getMetadataLastScheduledScans.erwin")
	@ResponseBody
	@SneakyThrows
	public String getMetadataLastScheduledScans(@RequestParam(name = "order", required = false) String reqOrder,
			@RequestParam(name = "posStart", required = false) String posStart,@RequestParam(name = "count", required = false) String count){
		
		// The default order here is the reverse of getMetadataEnvScanJobs. It stays DESC unless
		// the request sends ASC in any letter case.
		String order = "DESC";
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		long posFrom = ApplicationUtil.parseLong(posStart,0);
		long posTo = ApplicationUtil.parseLong(count,5);
		if(reqOrder != null && "ASC".equalsIgnoreCase(reqOrder)){
			order = reqOrder;
		}
	
		// Unlike getMetadataEnvScanJobs, this window and order travel in a
		// SystemManagerSearchRequest, and no object type is set.
		SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
		searchRequest.setFromIndex(posFrom);
		searchRequest.setToIndex(posTo);
		searchRequest.setOrder(order);
		
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		JSONArray jsonArray = reportingDashboardData.getMetadataLastScheduledScans(searchRequest);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonArray);
		out.flush();
		return null;
	}
	
	@PostMapping(value="/loadDataBaseTypeDetails.erwin")
	@ResponseBody
	@SneakyThrows
	public String loadDataBaseTypeDetails(@RequestParam(name = "dataBaseType", required = false) String reqdataBaseType){
		UserDetails userDetails =  (UserDetails) session.getAttribute("userDetails");
		ReportingDashboardData reportingDashboardData = new ReportingDashboardData(userDetails);
		
		// The optional dataBaseType parameter is passed on unchanged, so the lookup gets null when
		// the request omits it.
		JSONArray jsonArray = reportingDashboardData.getDatabaseTypeDetails(reqdataBaseType);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonArray);
		out.flush();
		return null;
	}
	
}
