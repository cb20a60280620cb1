/*
 * Spring controller for roles-group maintenance and data-governance report endpoints. Most
 * handlers create a fresh AssetAssociationDao, call one method, store the result in the request
 * attribute "responseText" and return the "responsePage" view. A few handlers write the body
 * directly through @ResponseBody or the response stream. Text replies are backtick-separated,
 * starting with success or failure, sometimes with an id in the middle. The session, request and
 * response objects used here are not declared in this class, so they come from
 * BaseSecureController; the current user is read from the session attribute "userDetails".
 */
package com.quarazo.resourcemanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.Role;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.ObjectStatisticsReport;
import com.security.AssetAssociationDao;
import com.security.DataGovernanceService;
import com.security.BaseSecureController;
import com.security.CatalogHierarchyFinder;
import com.security.AuditHistoryDao;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RolesGroupsAction extends BaseSecureController {
	/**
	 * Shared by the catch blocks, which log only the exception message.
	 */
	private static final Logger logger = LogManager.getLogger(RolesGroupsAction.class);

	public String govenrnanceResponsbilities() {
		return "GovernanceResponsibilities";
	}

	@PostMapping("/getAllRoleGroups.erwin")
	public String getAllRoleGroups(HttpServletRequest request) {
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		// Passes true here, while loadRoleGroupsTree passes false to the same DAO call.
		request.setAttribute("responseText", assetAssociationDao.getAllRoleGroups(true));
		return "responsePage";
	}

	@PostMapping("/saveRoleGroup.erwin")
	public String saveRoleGroup(HttpServletRequest request, RolesGroup rolesGroup) {
		// The user is only used for the audit record, so it matters only when the save succeeds.
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus;
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		// The assignment inside the condition keeps the status so its user object and id can be
		// read in the success branch.
		if ((requestStatus = assetAssociationDao.saveRolesGroup(rolesGroup)).isRequestSuccess()) {
			// The audit text is the form's toString with every "null" substring removed; the
			// object id is the status user object cast to Integer, and the type id is parsed from
			// the constant string.
			AuditHistoryDao.recordAudit(DatabaseUtil.dataSource, rolesGroup.toString().replaceAll("null", ""), (Integer) requestStatus
					.getUserObject(), Integer.parseInt(AMMObjectTypes.ROLES_GROUPS_ID),
					user.getUserId());
			// Reply format is success`<id>`message, so the client can split on backticks to get
			// the new group id.
			request.setAttribute("responseText",
					"success`" + requestStatus.getId() + "`Roles Group Created Successfully");
		} else {
			request.setAttribute("responseText", "failure`Failed To Create Roles Group");
		}
		return "responsePage";
	}

	@PostMapping("/isRolesGroupExistsAsPassive.erwin")
	public String isRolesGroupExistsAsPassive(HttpServletRequest request, RolesGroup rolesGroup) {
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		RequestStatus requestStatus = assetAssociationDao.checkRolesGroupExistsAsPassive(rolesGroup);
		// Unlike the other handlers, this reply starts with the literal true or false, followed by
		// the DAO's status message.
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "responsePage";
	}

	@PostMapping("/undoRolesGroup.erwin")
	public String undoRolesGroup(HttpServletRequest request,
			RolesGroup rolesGroup) {
		RequestStatus requestStatus;
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		if ((requestStatus = assetAssociationDao.reactivateRolesGroup(rolesGroup)).isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`" + requestStatus.getId()
							+ "`Roles Group Reactivated Successfully");
		} else {
			request.setAttribute("responseText", "failure`Failed To Reactivate Roles Group");
		}
		return "responsePage";
	}

	public String dgReports() {
		return "DGReports";
	}

	@PostMapping("/getRolesByGroup.erwin")
	public String getRolesByGroup(HttpServletRequest request, RolesGroup rolesGroup) {
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		// The group id comes from the request-bound form, not from a named parameter.
		request.setAttribute("responseText", assetAssociationDao.getRolesByGroupId(rolesGroup.getId()));
		return "responsePage";
	}

	@PostMapping("/getRoleGroupsByUser.erwin")
	public String getRoleGroupsByUser() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao(userDetails);
		// A missing or non-numeric categoryTypeId throws NumberFormatException before any JSON is
		// built.
		List<RolesGroup> rolesGroups = assetAssociationDao.getRoleGroupsByUser(userDetails, Integer.parseInt(request.getParameter("categoryTypeId")));
		JSONObject rolesGrpsResultObj = new JSONObject();
		// Each group is stored under its own name as a key, so two groups with the same name leave
		// only the last one.
		rolesGroups.stream().forEach(roleGroup -> {
			try {
				rolesGrpsResultObj.put(roleGroup.getName(), roleGroup);
			} catch (JSONException e) {
				LogManager.getLogger(RolesGroupsAction.class.getName())
						.error("Exception occured in getRoleGroupsByUser() method : " + e.getMessage(), e);
			}
		});
		// Written after the loop, so the full list under "roleGroups" replaces any group that is
		// itself named "roleGroups".
		rolesGrpsResultObj.put("roleGroups", rolesGroups);
		request.setAttribute("responseText", rolesGrpsResultObj);
		return "responsePage";
	}

	@PostMapping("/getUsersByRoleGroup.erwin")
	@ResponseBody
	public List<ListValueType> getUsersByRoleGroup() {
		String groupName = request.getParameter("rgName");
		CatalogHierarchyFinder catalogHierarchyFinder = new CatalogHierarchyFinder();
		// The returned list is serialized into the response body because of @ResponseBody.
		return CatalogHierarchyFinder.getUsersByRoleGroupName(groupName);
	}

	@PostMapping("/saveRolesbyGroup.erwin")
	public String saveRolesbyGroup(HttpServletRequest request, RolesGroup rolesGroupForm) {
		List<Role> rolesList = new ArrayList<>();
		Role role;
		// Expected to be JSON array text; for example "[3,7]" yields two Role objects with ids "3"
		// and "7", each converted to a string.
		String roleIds = request.getParameter("roleIds");
		try {
			JSONArray rolesJsonArray = new JSONArray(roleIds);
			for (int i = 0; i < rolesJsonArray.length(); i++) {
				role = new Role();
				role.setId(String.valueOf(rolesJsonArray.get(i)));
				rolesList.add(role);
			}
		} catch (JSONException | NullPointerException e) {
			logger.error(e.getMessage());
			request.setAttribute("responseText", "failure`Failed to Update");
			return "responsePage";
		}
		// The parsed roles replace the form's selection before the update, so the DAO sees only
		// the ids sent in roleIds.
		rolesGroupForm.setSelectedRoles(rolesList);
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		boolean result;
		if ((result = assetAssociationDao.updateRolesOfGroup(rolesGroupForm))) {
			request.setAttribute("responseText", "success`Updated Successfully");
		} else {
			request.setAttribute("responseText", "failure`Failed to Update");
		}
		return "responsePage";
	}

	@PostMapping("/deleteRolesGroup.erwin")
	public String deleteRolesGroup(HttpServletRequest request) {
		// A missing or non-numeric id throws NumberFormatException outside any try block.
		int id = Integer.parseInt(request.getParameter("id"));
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		boolean result;
		if ((result = assetAssociationDao.deleteRolesGroup(id))) {
			request.setAttribute("responseText", "success`Roles Group Deleted Successfully");
		} else {
			request.setAttribute("responseText", "failure`Failed to Delete Roles Group");
		}
		return "responsePage";
	}

	public String getUserAssignedRoles() {
		String roleGroupId = request.getParameter("roleGroupId");
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		// The group id is passed on as the raw parameter string.
		JSONArray usersRolesArray = assetAssociationDao.getUserAssignedRoles(roleGroupId);
		request.setAttribute("responseText", usersRolesArray);
		return "responsePage";
	}

	@PostMapping("/getRoleGroupObjectStatistics.erwin")
	public String getRoleGroupObjectStatistics(HttpServletRequest request) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao(userDetails);
		// The report is built from the DAO's userDetails field, not from the local variable.
		ObjectStatisticsReport aReport = new ObjectStatisticsReport(assetAssociationDao.userDetails);
		request.setAttribute("responseText", aReport.getStatistics());
		return "responsePage";
	}

	@PostMapping("/getUnAssignedObjectStatistics.erwin")
	public String getUnAssignedObjectStatistics() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao(userDetails);
		JSONObject unassignedObjectStatistics = assetAssociationDao.getUnassignedObjectStatistics();
		request.setAttribute("responseText", unassignedObjectStatistics);
		return "responsePage";
	}

	@PostMapping("/getRoleUsersGrid.erwin")
	public String getRoleUsersGrid(HttpServletRequest request, RolesGroup form) {
		List<Role> rolesList = new ArrayList<>();
		Role role;
		String roleIds = request.getParameter("roleIds");
		// Starts empty, so a parse or serialization failure replies with an empty string.
		String responseText = "";
		try {
			JSONArray rolesJsonArray = new JSONArray(roleIds);
			for (int i = 0; i < rolesJsonArray.length(); i++) {
				role = new Role();
				role.setId(String.valueOf(rolesJsonArray.get(i)));
				rolesList.add(role);
			}
			// Same parsing as saveRolesbyGroup, but here the form is only used to query users
			// holding those roles.
			form.setSelectedRoles(rolesList);
			AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
			List<UserDetails> roleUsers;
			roleUsers = assetAssociationDao.getRoleUsers(form);
			ObjectMapper mapper = new ObjectMapper();
			// Jackson turns the user list into a JSON array string for the reply.
			responseText = mapper.writeValueAsString(roleUsers);
		} catch (JSONException | IOException e) {
			logger.error(e.getMessage());
		}
		request.setAttribute("responseText", responseText);
		return "responsePage";
	}

	@PostMapping("/loadDGGrid.erwin")
	public String loadDGGrid(HttpServletRequest request) {
		// The parameter name is isTotalCountNeed, without the trailing d.
		boolean isTotalCountNeeded = Boolean.parseBoolean(request.getParameter("isTotalCountNeed"));
		String filteredData = request.getParameter("filteredData");
		// Runs outside the try, so a missing filteredData throws here; single quotes are doubled,
		// so O'Brien reaches the DAO as O''Brien.
		filteredData = filteredData.replace("'", "''");
		String nodeKey = request.getParameter("nodeKey");
		String from = request.getParameter("from");
		String count = request.getParameter("count");
		String objectTypeId = request.getParameter("objectTypeId");
		boolean hasChild = Boolean.parseBoolean(request.getParameter("hasChild"));
		boolean loadUnassignedObjects = Boolean.parseBoolean(request.getParameter("loadUnassignedObjects"));
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			Map<String, String> filteredDataObj;
			// The filter must be a flat JSON object whose values are strings.
			filteredDataObj = objectMapper.readValue(filteredData, new TypeReference<Map<String, String>>() {
			});
			AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
			JSONObject dgGridArray = assetAssociationDao.getDgGridData(Optional.of(filteredDataObj), from, count, objectTypeId, nodeKey,
					isTotalCountNeeded, loadUnassignedObjects, hasChild);
			request.setAttribute("responseText", dgGridArray);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return "responsePage";
	}

	@PostMapping("exportDGReportExcel.erwin")
	@ResponseBody
	public String exportDGReportExcel() throws IOException {
		// Parsed as sent, without the quote doubling done in loadDGGrid.
		String filteredData = request.getParameter("filteredData");
		String nodeKey = request.getParameter("nodeKey");
		boolean hasChild = Boolean.parseBoolean(request.getParameter("hasChild"));
		boolean loadUnassignedObjects = Boolean.parseBoolean(request.getParameter("loadUnassignedObjects"));
		ObjectMapper objectMapper = new ObjectMapper();
		Map<String, String> filteredDataObj = objectMapper.readValue(filteredData, new TypeReference<Map<String, String>>() {
		});
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		// Fixed values replace the paging and object-type parameters, and no total count is
		// requested.
		JSONObject dgGridArray = assetAssociationDao.getDgGridData(Optional.of(filteredDataObj), "", "-1", "-1", nodeKey, false,
				loadUnassignedObjects, hasChild);
		Workbook workbook;
		// Both builders read the same "dgGrid" array; the flag chooses which workbook layout to
		// use.
		if (loadUnassignedObjects) {
			workbook = assetAssociationDao.buildUnassignedWorkbook(dgGridArray.getJSONArray("dgGrid"));
		} else {
			workbook = assetAssociationDao.buildDgWorkbook(dgGridArray.getJSONArray("dgGrid"));
		}
		response.setContentType("application/Excel");
		// The file name carries the current time in milliseconds, so repeated exports get
		// different names.
		response.setHeader("Content-Disposition",
				"attachment; filename=GovernanceReport_" + new Date().getTime() + ".xlsx");
		workbook.write(response.getOutputStream());
		// The workbook has already been written to the output stream, so no view or body string is
		// returned.
		return null;
	}

	@GetMapping("/loadRoleGroupsTree.erwin")
	public String loadRoleGroupsTree() {
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		// Each entry must have "rgId" and "name" keys to be added to the tree list.
		JSONArray rolesJsonArray = assetAssociationDao.getAllRoleGroups(false);
		List<RolesGroup> rolesGroupsList = new ArrayList<>();
		for (int i = 0; i < rolesJsonArray.length(); i++) {
			try {
				RolesGroup rolesGroup = new RolesGroup();
				JSONObject obj = rolesJsonArray.getJSONObject(i);
				// String.valueOf followed by parseInt accepts rgId whether it is stored as a
				// number or as numeric text.
				rolesGroup.setId(Integer.parseInt(String.valueOf(obj.get("rgId"))));
				rolesGroup.setName(String.valueOf(obj.get("name")));
				rolesGroupsList.add(rolesGroup);
			} catch (JSONException e) {
				logger.error(e.getMessage());
			}
		}
		// The tree view reads the list from the "List" attribute instead of "responseText".
		request.setAttribute("List", rolesGroupsList);
		return "/ResourceManager/RoleGroupsTreeXML";
	}

	@PostMapping("/updateRoleUsagesWithNewRole.erwin")
	public String updateRoleUsagesWithNewRole(HttpServletRequest request) {
		String fromRoleId = request.getParameter("fromRoleId");
		String toRoleId = request.getParameter("toRoleId");
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		// The DAO is created without a session user, and its userDetails field is what the report
		// receives.
		ObjectStatisticsReport aReport = new ObjectStatisticsReport(assetAssociationDao.userDetails);
		// The reply is whatever updateRoleUsages returns for the pair of role id strings.
		request.setAttribute("responseText", aReport.updateRoleUsages(fromRoleId, toRoleId));
		return "responsePage";
	}

	@PostMapping("/getAllRolesWithPreferredDS.erwin")
	public String getAllRolesWithPreferredDS(HttpServletRequest request) {
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
		ObjectStatisticsReport aReport = new ObjectStatisticsReport(assetAssociationDao.userDetails);
		request.setAttribute("responseText", aReport.getRolesWithPreferredDataSource());
		return "responsePage";
	}

	@PostMapping("getRoleGroupsWithUsers.erwin")
	@ResponseBody
	public String getRoleGroupsWithUsers() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao(userDetails);
		List<RolesGroup> rolesGroups = assetAssociationDao.getRoleGroupsByUser(userDetails, Integer.parseInt(request.getParameter("categoryTypeId")));
		// Makes one DAO lookup per group, matched by group name, to attach its users.
		rolesGroups.stream().forEach(roleGroup -> roleGroup.setUsers(assetAssociationDao.getUsersByGroupName(roleGroup.getName())));
		JSONArray roleGroupsWithUsers = DataGovernanceService.buildGroupsJson(rolesGroups, false);
		// The JSON array is returned as text directly, bypassing the responsePage view.
		return roleGroupsWithUsers.toString();
	}

}
