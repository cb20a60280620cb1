/*
 * Serves the /adsscopeobject endpoints that read and change which users, roles and objects are
 * assigned to a scope object. Each handler reads its inputs from the HTTP request, through the
 * request and session fields inherited from BaseSecureController or an injected
 * HttpServletRequest. It builds a fresh ScopeObjectService or CategoryLinkDeleter per call and
 * either stores results as request attributes for a named view or returns them as the response
 * body. The assignment updates report through the responsePage view as a success flag, a backtick
 * and a message. The search, detail and export handlers build the same AssignmentSearchCriteria
 * from paging values, a numeric object type and optional JSON filters. The access-rights save also
 * rewrites project user lists through the injected ProjectUsers before it updates assignments.
 */
package com.ads.util.scopeobject;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.ProjectUsers;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AssignmentSearchCriteria;
import com.security.BaseSecureController;
import com.security.CategoryLinkDeleter;
import com.security.ProjectDocumentService;
import com.security.ScopeObjectService;
import com.security.UserDetailsBuilder;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/adsscopeobject")
public class AdsScopeObjectAction extends BaseSecureController{
	private static final Logger logger = LogManager.getLogger(AdsScopeObjectAction.class);
	
	/**
	 * Used only by saveADSScopeObjectsFromAccessRights, to apply each rebuilt project user list.
	 */
	@Autowired
	private ProjectUsers projectUsers;
	
	/**
	 * Replaces the users assigned to an object. userDetailedJsonArray must be a JSON array of
	 * objects whose userId is a JSON string, so [{"userId":"u1"},{"userId":"u2"}] gives the list
	 * [u1, u2]. A userId that is not a string fails the cast.
	 */
	@PostMapping("/setScopeObjectData.erwin")
	public String setScopeObjectData() {
		
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String userDetailedJsonArray = request.getParameter("userDetailedJsonArray");
		JSONArray userArray = new JSONArray(userDetailedJsonArray);
		List<String> userList = new ArrayList<String>(userArray.length());
		for (int i = 0; i < userArray.length(); i++) {
			JSONObject jsonObject = userArray.getJSONObject(i);
			userList.add((String) jsonObject.get("userId"));
		}
		CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
		RequestStatus requestStatus = categoryLinkDeleter.updateAssignments(objectId, objectTypeId, userList,scopeObjectTypeId);
		// responseText is the success flag, a backtick, then a fixed message, as in "true`User(s)
		// assigned/unassigned successfully". The message is the same on failure, so the page has
		// to read the flag before the backtick.
		request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + "User(s) assigned/unassigned successfully");
		return "../responsePage";
	}
		
	/**
	 * Renders AssignedUsers with the users the service finds for this object and parent reference.
	 * gridConfigMode is passed to the view unchanged.
	 */
	@GetMapping("/loadAssignedUsers.erwin")
	public String loadAssignedUsers () {
		
		String objectId  = request.getParameter("objectId");
		String objectTypeId  = request.getParameter("objectTypeId");
		String parentRefId  = request.getParameter("parentRefId");
		String gridConfigMode = request.getParameter("gridConfigMode");
		ScopeObjectService scopeObjectService = new ScopeObjectService();
		List<ScopeObjectDetailsVo> availableUsers  = scopeObjectService.getAvailableUsers(objectId,objectTypeId,parentRefId);
		request.setAttribute("availableUsersDetails", availableUsers);
		request.setAttribute("gridConfigMode", gridConfigMode);
		return "/ScopeObject/AssignedUsers";
	}
	
	@GetMapping("/getAssignedUsersDetails.erwin")
	public String getAssignedUsersDetails () {
		
		String objectId  = request.getParameter("objectId");
		String objectTypeId  = request.getParameter("objectTypeId");
		ScopeObjectService scopeObjectService = new ScopeObjectService();
		request.setAttribute("assignedUsersDetails", ScopeObjectService.getAssignedUsers(objectId,objectTypeId));
		return "../ScopeObject/AssignedUsersDetails";
	}
	
	/**
	 * The request parameter here hides the inherited request field. Because objectId is required,
	 * Spring rejects a call without it before this method runs.
	 */
	@GetMapping("/getRoleUsers.erwin")
	public String viewRoleUsers(@RequestParam(name = "objectId", required = true) String objectId,HttpServletRequest request){
		ScopeObjectService scopeObjectService = new ScopeObjectService();
		request.setAttribute("roleusers", scopeObjectService.getRoleUsers(objectId));
		return "../ScopeObject/ViewRoleUsers";

	}
	
	@PostMapping("/selectedRoleUsersList.erwin")
	@ResponseBody
	@SneakyThrows
	public String selectedRoleUsersList() {
		
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		ScopeObjectService scopeObjectService = new ScopeObjectService();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		List<ScopeObjectDetailsVo> roleUsers = scopeObjectService.getSelectedRoleUsers(objectId, objectTypeId);
		return mapper.writeValueAsString(roleUsers);
	}
	
	/**
	 * Tells whether the session user is permitted on the object, as a bare responseText flag with
	 * no message. requestSuccess is set to true only when ApplicationUtil.isRoleOrUserPermitted
	 * allows it.
	 */
	@PostMapping("/isScopeExists.erwin")
	public String isScopeExists() {
		
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus = new RequestStatus<>();
		if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, userDetails)) {
			requestStatus.setRequestSuccess(true);
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	/**
	 * Same flow as setScopeObjectData, but each array element supplies scopeObjectId and the
	 * message speaks of roles. For example, [{"scopeObjectId":"r1"}] updates the assignments to
	 * the single id r1.
	 */
	@PostMapping("/saveADSScopeObjects.erwin")
	public String saveADSScopeObjects() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String scopeObjectDetails = request.getParameter("scopeObjectDetails");
		JSONArray userDetailsArray = new JSONArray(scopeObjectDetails);
		List<String> scopeObjects = new ArrayList<String>(userDetailsArray.length());
		for (int i = 0; i < userDetailsArray.length(); i++) {
			JSONObject jsonObject = userDetailsArray.getJSONObject(i);
			scopeObjects.add((String) jsonObject.get("scopeObjectId"));
		}
		CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
		RequestStatus requestStatus = categoryLinkDeleter.updateAssignments(objectId, objectTypeId, scopeObjects,scopeObjectTypeId);
		request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + "Role(s) assigned/unassigned successfully");
		return "../responsePage";
	}
	@GetMapping("/getAllRolesWithAssignment.erwin")
	public String getAllRolesWithAssignment (){
		String objectId  = request.getParameter("objectId");
		String objectTypeId  = request.getParameter("objectTypeId");
		String gridConfigMode = request.getParameter("gridConfigMode");
		ScopeObjectService scopeObjectService = new ScopeObjectService();
		List<ScopeObjectDetailsVo> scopeRoles = scopeObjectService.getAllRolesWithAssignment(objectId, objectTypeId);
		// Assigned roles come first, then roles by name. Comparing on isChecked puts false before
		// true, reversed flips that, and thenComparing uses natural String order. For example,
		// (false,B), (true,C), (false,A), (true,A) sort to (true,A), (true,C), (false,A),
		// (false,B).
		Comparator<ScopeObjectDetailsVo> byAssignmentStatusReversed = 
				   Comparator.comparing(ScopeObjectDetailsVo::isChecked).reversed()
				             .thenComparing(ScopeObjectDetailsVo::getTargetObjectName);

		List<ScopeObjectDetailsVo>	 sortedScopeRoles =  scopeRoles.stream()
		                   .sorted(byAssignmentStatusReversed)
		                   .collect(Collectors.toList());
		request.setAttribute("availableRolesDetails",sortedScopeRoles);
		request.setAttribute("gridConfigMode", gridConfigMode);
		return "../ScopeObject/AssignedRoles";
	}
	
	/**
	 * All three parameters are required, so Spring answers a call that lacks one with an error
	 * before this runs. The returned list is written as the response body.
	 */
	@PostMapping("/getAllAssignmentByTargetObject.erwin")
	@ResponseBody
	public List<ObjectAssignmentVO> getAllAssignmentByTargetObject(@RequestParam(name = "scopeObjectId", required = true) String scopeObjectId,
	@RequestParam(name = "scopeObjectTypeId", required = true) String scopeObjectTypeId, @RequestParam(name = "moduleId", required = true) String moduleId) {

	ScopeObjectService scopeObjectService = new ScopeObjectService();
	return scopeObjectService.getAssignmentsByTargetObject(scopeObjectId, scopeObjectTypeId, moduleId);
	}
	
	@PostMapping("/getUserAssignmentObjects.erwin")
	@ResponseBody
	public List<ObjectAssignmentVO> getUserAssignmentObjects(HttpServletRequest request) {

	String scopeObjectId = request.getParameter("scopeObjectId");
	String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
	String moduleId = request.getParameter("moduleId");
	// Boolean.valueOf gives true only for "true" in any letter case. An absent or different value
	// counts as false.
	Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
	ScopeObjectService scopeObjectService = new ScopeObjectService();
	return scopeObjectService.getUserAssignmentObjects(scopeObjectId, scopeObjectTypeId, moduleId, includeRolesObjects);
	}
	
	@PostMapping("/getUserRolesAssignmentCount.erwin")
	@ResponseBody
	public List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(@RequestParam(name = "objectId", required = true) String objectId,
	@RequestParam(name = "objectTypeId", required = true) String objectTypeId, @RequestParam(name = "includeRolesObjects", required = true) String includeRolesObjects) {

	ScopeObjectService scopeObjectService = new ScopeObjectService();
	return scopeObjectService.getUserRolesAssignmentCount(objectId, objectTypeId, Boolean.valueOf(includeRolesObjects));
	}
	
	@GetMapping("/getAssignedRolesDetails.erwin")
	public String getAssignedRolesDetails() {

	String scopeObjectId = request.getParameter("objectId");
	String scopeObjectTypeId = request.getParameter("objectTypeId");
	ScopeObjectService scopeObjectService = new ScopeObjectService();
	request.setAttribute("assignedRolesDetails", scopeObjectService.getAssignedRolesDetails(scopeObjectId, scopeObjectTypeId));
	return "../ScopeObject/AssignedRolesDetails";
	}
	
	@PostMapping("/getAssignementDetails.erwin")
	@ResponseBody
	@SneakyThrows
	public AppSearchResponse<ObjectAssignmentVO> getAssignementDetails(HttpServletRequest request, HttpServletResponse response) {

	String scopeObjectId = request.getParameter("scopeObjectId");
	String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
	String objectTypeId = request.getParameter("objectTypeId");
	String searchParams = request.getParameter("searchParams");
	Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
	// The window spans count rows from posStart, so posStart 50 and count 25 give posEnd 75.
	long posStart = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
	long count = ApplicationUtil.parseLong(request.getParameter("count"), 25);
	AssignmentSearchCriteria assignmentSearchCriteria = new AssignmentSearchCriteria();
	ObjectMapper mapper = new ObjectMapper();
	mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

	assignmentSearchCriteria.scopeObjectId = scopeObjectId;
	assignmentSearchCriteria.scopeObjectTypeId = scopeObjectTypeId;
	// An absent objectTypeId becomes 0. Any other value must be a decimal integer, or
	// Integer.parseInt throws NumberFormatException.
	assignmentSearchCriteria.objectTypeId = (objectTypeId==null)?0:Integer.parseInt(objectTypeId);
	assignmentSearchCriteria.posStart = posStart;
	assignmentSearchCriteria.posEnd = posStart + count;
	// searchParams is parsed from a JSON object into a Map only when it is present and non-empty.
	// Otherwise the criteria keep their initial searchParams value.
	if (StringUtils.isNotEmpty(searchParams)) {
	assignmentSearchCriteria.searchParams = mapper.readValue(searchParams, Map.class);
	}
	
	ScopeObjectService scopeObjectService = new ScopeObjectService();

	return scopeObjectService.searchAssignments(assignmentSearchCriteria,includeRolesObjects);
	}
	
	@PostMapping("/saveADSScopeObjectsFromAccessRights.erwin")
	@SneakyThrows
	public String saveADSScopeObjectsFromAccessRights() {
		// Requires a logged-in session, since userDetails is dereferenced at once. Its user id
		// becomes createdBy on every saved project user record.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String strObjectDetails = request.getParameter("objectDetails");
		String amp = ",";
		ObjectMapper objectMapper = new ObjectMapper();
		UserDetailsBuilder userBuilder = new UserDetailsBuilder();
		// objectDetails is a JSON array of ADSObjectToObjectScope. readValue yields null only for
		// a JSON null, which is rejected here, and an empty array fails at get(0), so at least one
		// entry is required.
		List<ADSObjectToObjectScope> objectDetails = objectMapper.readValue(strObjectDetails, new TypeReference<List<ADSObjectToObjectScope>>() {});
		if (objectDetails == null) {
			throw new RuntimeException("Invalid assignmentDetails");
		}
		// The first entry's objectTypeId alone decides whether the project branch below runs for
		// the whole list.
		String objectTypeId = objectDetails.get(0).getObjectTypeId();
		// Project user lists are updated only when the scope object is not a security role and the
		// objects are projects. scopeObjectTypeId must be present, or equals is called on null.
		if(!scopeObjectTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID) && objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) { 
			ProjectUserVo projectUserVo = new ProjectUserVo();
			ProjectDocumentService pr = new ProjectDocumentService();
			for(int i=0;i<objectDetails.size();i++) {
				List<String> objectIds = objectDetails.get(i).getObjectIds();
				List<String> deletedObjectIds = objectDetails.get(i).getDeletedObjectIds();
				// Assigned and removed project ids are handled in one pass. An id found in both
				// lists counts as assigned, because objectIds is checked first.
				List<String> allObjectIds = new ArrayList<String>();
				allObjectIds.addAll(objectIds);
				allObjectIds.addAll(deletedObjectIds);
				for(int j=0;j<allObjectIds.size();j++) {
					// Rebuilds each project's member list from its current members and needs a
					// list that accepts add and remove. scopeObjectId is appended when the project
					// is in objectIds, and its first occurrence is removed otherwise. For example,
					// members [u1, u2] with scopeObjectId u3 give "u1,u2,u3" when assigned, and
					// members [u1, u3] give "u1" when unassigned.
					List<String> projectUsersList = UserDetailsBuilder.getProjectUsersList(String.valueOf(allObjectIds.get(j)));
					if (projectUsersList == null) {
						throw new RuntimeException("Invalid projectUsersList");
					}
					if(objectIds.contains(allObjectIds.get(j))) {
						projectUsersList.add(scopeObjectId);
					}else {
						projectUsersList.remove(scopeObjectId);
					}
					String objectFolderList = projectUsersList.stream().map(Object::toString)
			                .collect(Collectors.joining(amp));
					// One ProjectUserVo is reused for every project. Its project id and creator
					// are reset before it goes, with the joined list, to setprojectUsers and is
					// then saved, so each save carries the current project's id.
					projectUserVo.setProjId(String.valueOf(allObjectIds.get(j)));
					projectUserVo.setCreatedBy(userId);
					projectUsers.setprojectUsers(projectUserVo, objectFolderList);
					ProjectDocumentService.saveProjectUser(projectUserVo);
				}
			}
		}
		
		// Runs on every call, after any project user updates, and passes the parsed entries
		// directly to this overload.
		CategoryLinkDeleter categoryLinkDeleter = new CategoryLinkDeleter();
		RequestStatus requestStatus = categoryLinkDeleter.updateAssignments(scopeObjectId, scopeObjectTypeId, objectDetails);
		request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + " assigned/unassigned objects successfully");
		return "../responsePage";
	}
	@PostMapping("/getAllUserRolesWithAssignedCount.erwin")
	@ResponseBody
	public List<UserRoleObjectsAssignmentCount> getAllUserRolesWithAssignedCount(
	@RequestParam(name = "scopeObjectTypeId", required = true) String scopeObjectTypeId) {

	ScopeObjectService scopeObjectService = new ScopeObjectService();
	return scopeObjectService.getAllUserRolesWithAssignedCount(scopeObjectTypeId);
	}
	
	@PostMapping("/getUsersOrRolesWithUserOrRoleId.erwin")
	@ResponseBody
	public List getUsersOrRolesWithUserOrRoleId(
	@RequestParam(name = "scopeObjectId", required = true) String scopeObjectId,
	@RequestParam(name = "scopeObjectTypeId", required = true) String scopeObjectTypeId) {
	ScopeObjectService scopeObjectService = new ScopeObjectService();
	return scopeObjectService.getUsersOrRoles(scopeObjectId, scopeObjectTypeId);
	}
	
	/**
	 * Builds the same criteria as getAssignementDetails, but puts the result in the
	 * assignmentDetails attribute and renders the AssignedDetails view instead of returning JSON.
	 */
	@GetMapping("/getAllAssignedDetais.erwin")
	@SneakyThrows
	public String getAllAssignedDetais(HttpServletRequest request, HttpServletResponse response) {
	String scopeObjectId = request.getParameter("scopeObjectId");
	String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
	String objectTypeId = request.getParameter("objectTypeId");
	String searchParams = request.getParameter("searchParams");
	Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
	long posStart = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
	long count = ApplicationUtil.parseLong(request.getParameter("count"), 25);
	AssignmentSearchCriteria assignmentSearchCriteria = new AssignmentSearchCriteria();
	ObjectMapper mapper = new ObjectMapper();

	assignmentSearchCriteria.scopeObjectId = scopeObjectId;
	assignmentSearchCriteria.scopeObjectTypeId = scopeObjectTypeId;
	assignmentSearchCriteria.objectTypeId = (objectTypeId==null)?0:Integer.parseInt(objectTypeId);
	assignmentSearchCriteria.posStart = posStart;
	assignmentSearchCriteria.posEnd = posStart + count;
	if (StringUtils.isNotEmpty(searchParams)) {
	assignmentSearchCriteria.searchParams = mapper.readValue(searchParams, Map.class);
	}
	
	ScopeObjectService scopeObjectService = new ScopeObjectService();
	AppSearchResponse<ObjectAssignmentVO> assignementDetails  = scopeObjectService.searchAssignments(assignmentSearchCriteria,includeRolesObjects);
	request.setAttribute("assignmentDetails", assignementDetails);
	return "../ScopeObject/AssignedDetails";
	}
	

		/**
		 * Exports matching assignments as an Excel attachment. The file name depends only on
		 * whether scopeObjectTypeId equals the security role type, ignoring case.
		 * scopeObjectTypeId is required, since equalsIgnoreCase is called on it.
		 */
		@PostMapping("/exportAccessRights.erwin")
		@SneakyThrows
		public String  exportAccessRights(HttpServletRequest request, HttpServletResponse response) {

		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String searchParams = request.getParameter("searchParams");
		Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
		String fileName = scopeObjectTypeId.equalsIgnoreCase(AMMObjectTypes.ADS_SECURITY_ROLE_ID)?"Access_Rights_Roles_Report.xlsx":"Access_Rights_Users_Report.xlsx";
		AssignmentSearchCriteria assignmentSearchCriteria = new AssignmentSearchCriteria();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

		assignmentSearchCriteria.scopeObjectId = scopeObjectId;
		assignmentSearchCriteria.scopeObjectTypeId = scopeObjectTypeId;
		assignmentSearchCriteria.objectTypeId = (objectTypeId==null)?0:Integer.parseInt(objectTypeId);
		// A fixed window from 0 to 50000 replaces request paging, so any posStart or count
		// parameters are ignored.
		assignmentSearchCriteria.posStart = 0;
		assignmentSearchCriteria.posEnd = 50000;
		if (StringUtils.isNotEmpty(searchParams)) {
		assignmentSearchCriteria.searchParams = mapper.readValue(searchParams, Map.class);
		}

		ScopeObjectService scopeObjectService = new ScopeObjectService();
		AppSearchResponse<ObjectAssignmentVO> assignementDetails  = scopeObjectService.searchAssignments(assignmentSearchCriteria,includeRolesObjects);
		Workbook wb=scopeObjectService.buildExcelWorkbook(assignementDetails.getData());
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+fileName);
		// The headers are set before the workbook is written, because they cannot change once the
		// body is committed. The response is produced here, so the method returns null instead of
		// a view name.
		wb.write(response.getOutputStream());
		return null;
		}
}
