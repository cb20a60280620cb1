/*
 * Serves the workflow manager page and the requests behind it. These cover checking the session
 * before the main page, reporting one object's workflow status, paging through objects pending in
 * workflows, and filling combo boxes for workflows, stages and assigned objects. Every handler
 * reads UserDetails from the session attribute "userDetails". Only workflowmanager checks the
 * session first, through validateSessionAndUser. The others use the user to build a
 * WorkflowStatusService or WorkflowNodeHelper for the single request. All three combo handlers
 * return a JSON object whose "options" array starts with a value -1 "Select" entry, followed by
 * one entry per item. Results go back either as a response body or as request attributes for a
 * view.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.vo.Workflow;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.WorkflowDao;
import com.security.WorkflowNodeHelper;
import com.security.WorkflowStatusService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class WorkFlowManagerAction extends BaseSecureController {

	/**
	 * Returns "active" only when both the session and its "userDetails" attribute exist. Otherwise
	 * it sets the localized re-login message and returns "LoginPage". Any exception is swallowed
	 * and also yields "LoginPage".
	 */
	public String validateSessionAndUser() {
		UserDetails userDetails = null;
		try {
			if (session == null) {
				request.setAttribute("passwordwrong",
						LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.plsloginagin"));
				return "LoginPage";
			}
			userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails == null) {
				request.setAttribute("passwordwrong",
						LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.plsloginagin"));
				return "LoginPage";
			}
			return "active";
		} catch (Exception e) {

		}
		return "LoginPage";
	}

	@GetMapping("/workflowmanager.erwin")
	public String workflowmanager() {
		String validateSessionAndUserStatus = validateSessionAndUser();
		if ("LoginPage".equalsIgnoreCase(validateSessionAndUserStatus)) {
			// The same message is set again here, so the login page shows it whichever way the
			// check failed.
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty("English_en_US",
							"com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		} else if ("active".equalsIgnoreCase(validateSessionAndUserStatus)) {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String userId = userDetails.getUserId();
			DatabaseUtilDAO dao = new DatabaseUtilDAO();
			// Application settings are reloaded from the database each time the main page opens,
			// and stored on the UserDetails object held in the session.
			userDetails.setAppSettingsVo(dao.getApplicationSettings(userId));
			return ("/WorkflowManager/WorkflowManager");
		}
		return "LoginPage";
	}

	@PostMapping("/loadWorkFlowObject.erwin")
	@ResponseBody
	public String loadWorkFlowObject(@RequestParam(name = "objectId") String arcObjId,
			@RequestParam(name = "objectTypeId") String objectTypeId,
			@RequestParam(name = "catalogTypeId") String catalogTypeId) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
		// The permission gate applies only to BGM object types. It blocks only when the user has
		// neither the global "com.ads.master" permission nor permission on this object. A non-BGM
		// object skips both checks.
		boolean hasUserGloablPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
		if (ApplicationUtil.isBGMObject(String.valueOf(objectTypeId)) && !hasUserGloablPermission
				&& !workflowStatusService.hasObjectPermission(arcObjId, objectTypeId, userDetails)) {
			// The denial text is written straight to the response writer as plain text despite the
			// JSON content type. Returning null adds no further body.
			response.setContentType("text/json");
			response.getWriter().write("User does not have required permission.");
			return null;
		}
		JSONObject resultJson = workflowStatusService.getWorkflowStatus(arcObjId, objectTypeId, userDetails);
		response.setContentType("text/json");
		// When the service finds no status JSON, the literal string "Published" is returned
		// instead of JSON.
		if (resultJson != null) {
			return resultJson.toString();
		}
		return "Published";
	}

	@PostMapping("/getObjectWFStatus.erwin")
	@ResponseBody
	public String getObjectWFStatus(@RequestParam(name = "objectId") String arcObjId,
			@RequestParam(name = "objectTypeId") String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
		response.setContentType("text/json");
		return workflowStatusService.getObjectWFStatus(arcObjId, objectTypeId).toString();
	}

	@SuppressWarnings("unchecked")
	@GetMapping("/loadPendingWorkflowObjects.erwin")
	public String loadPendingWorkflowObjects() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String moduleName = request.getParameter("moduleName");
		// Missing parameters fall back to defaults: searchOptions "{}", isFreshSearch "false",
		// posStart "0" and count 25. A non-numeric count or posStart throws NumberFormatException.
		String searchOptions = request.getParameter("searchOptions") == null ? "{}" : request.getParameter("searchOptions");
		String isFreshSearch = request.getParameter("isFreshSearch") == null ? "false" : request.getParameter("isFreshSearch");
		JSONObject hyperLinkJSON = request.getParameter("hyperLinkJSON") == null ? new JSONObject() : new JSONObject(request.getParameter("hyperLinkJSON"));
		String totalCountStr = request.getParameter("totalCount");
		String posStartStr = request.getParameter("posStart") != null ? request.getParameter("posStart") : "0";
		int count = request.getParameter("count") != null ? Integer.parseInt(request.getParameter("count")) : 25;
		JSONObject searchOptionsJSON = new JSONObject(searchOptions);
		WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
		request.setAttribute("moduleName", moduleName);
		int totalCount = ApplicationUtil.parseInteger(totalCountStr);
		boolean isBulkUpdateEnabled = false;
		// The bulk update flag is read only when the key is present, non-null and not blank after
		// trimming.
		if (searchOptionsJSON.has("isBulkUpdateEnabled") && !searchOptionsJSON.isNull("isBulkUpdateEnabled")) {
			String valueText = String.valueOf(searchOptionsJSON.get("isBulkUpdateEnabled")).trim();
			if (!"".equals(valueText)) {
				isBulkUpdateEnabled = ApplicationUtil.parseBooleanPossible(valueText);
			}
		}
		// hyperLinkJSON is embedded in the search options so that both the count and the page
		// queries receive it.
		searchOptionsJSON.put("hyperLinkJSON", hyperLinkJSON);
		// The total is recounted only when the client sent none or a non-positive one, or asked
		// for a fresh search. For example, totalCount "120" with isFreshSearch "false" reuses 120
		// and skips the count query.
		if (totalCount <= 0 || ApplicationUtil.parseBoolean(isFreshSearch)) {
			if (!isBulkUpdateEnabled) {
				totalCount = workflowStatusService.countPendingObjects(moduleName, userDetails, searchOptionsJSON);
			}
		}
		List<Map<String, Object>> pendingObjects = workflowStatusService.getPendingObjects(moduleName, userDetails,
				Integer.parseInt(posStartStr), count, searchOptionsJSON);
		// In bulk update mode the total is the size of the returned page. A page of 25 rows
		// reports 25, whatever count the client sent.
		if (isBulkUpdateEnabled) {
			totalCount = pendingObjects.size();
		}
		request.setAttribute("isBulkUpdateEnabled", isBulkUpdateEnabled);
		request.setAttribute("WORKFLOW_NODE_OBJECTS", pendingObjects);
		request.setAttribute("totalCount", totalCount);
		request.setAttribute("posStart", posStartStr);
		return ("/WorkflowManager/WorkflowNodeObjectsXML");
	}

	@PostMapping("/loadWorkflowsCombo.erwin")
	@ResponseBody
	public String loadWorkflowsCombo(@RequestParam(name = "moduleName") String moduleName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject resultJson = new JSONObject();
		String moduleId = "";
		// The module name is matched case-insensitively against four module names. Any other name
		// leaves moduleId as "", which is still passed to getWorkflows.
		if (moduleName.equalsIgnoreCase(APIConstants.Module.METADATA_MANAGER.name())) {
			moduleId = APIConstants.Module.METADATA_MANAGER.getId();
		} else if (moduleName.equalsIgnoreCase(APIConstants.Module.MAPPING_MANAGER.name())) {
			moduleId = APIConstants.Module.MAPPING_MANAGER.getId();
		} else if (moduleName.equalsIgnoreCase(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.name())) {
			moduleId = APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.getId();
		} else if (moduleName.equalsIgnoreCase(APIConstants.Module.DATA_MARKETPLACE.name())) {
			moduleId = APIConstants.Module.DATA_MARKETPLACE.getId();
		}
		WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
		List<Workflow> workflows = workflowStatusService.getWorkflows(moduleId);
		JSONObject comboNode;
		JSONArray optionsArray = new JSONArray();
		comboNode = new JSONObject();
		comboNode.put("value", -1);
		comboNode.put("text", "Select");
		optionsArray.put(comboNode);
		if (workflows != null && !workflows.isEmpty()) {
			for (int i = 0; i < workflows.size(); i++) {
				comboNode = new JSONObject();
				comboNode.put("value", (workflows.get(i)).getId());
				// The label joins folder and workflow names with a slash, so workflow W in folder
				// A shows as "A/W".
				comboNode.put("text", (workflows.get(i)).getFolderName() + "/"
						+ (workflows.get(i)).getName());
				JSONObject userData = new JSONObject();
				// Each option also carries its workflow's trigger object type names and ids under
				// "userdata".
				userData.put("triggers", (workflows.get(i)).getObjectTypeName());
				userData.put("triggerIds", (workflows.get(i)).getObjectTypeId());
				comboNode.put("userdata", userData);
				optionsArray.put(comboNode);
			}
		}
		resultJson.put("options", optionsArray);
		request.setAttribute("resultJson", resultJson);
		// The combo is also stored as a request attribute and returned as plain JSON text.
		return (resultJson.toString());
	}

	@PostMapping("/loadWorkflowStagesCombo.erwin")
	@ResponseBody
	public String loadWorkflowStagesCombo(@RequestParam(name = "workflowId") String workflowId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject resultJson = new JSONObject();
		JSONObject optionsNode = null;
		JSONObject comboNode = null;
		JSONArray optionsArray = new JSONArray();
		comboNode = new JSONObject();
		comboNode.put("value", -1);
		comboNode.put("text", "Select");
		// The sentinel gets an empty nodeType so every option has the same three keys.
		comboNode.put("nodeType", "");
		optionsArray.put(comboNode);
		WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
		// Only value, text and nodeType are copied from each helper option. JSONObject.get throws
		// JSONException if any of them is missing.
		optionsNode = workflowNodeHelper.getStageOptions(ApplicationUtil.parseInt(workflowId), false);
		if (optionsNode != null && optionsNode.has("options")) {
			JSONArray optionsJSONArray = optionsNode.getJSONArray("options");
			for (int i = 0; i < optionsJSONArray.length(); i++) {
				JSONObject objJSONObject = optionsJSONArray.getJSONObject(i);
				comboNode = new JSONObject();
				comboNode.put("value", objJSONObject.get("value"));
				comboNode.put("text", objJSONObject.get("text"));
				comboNode.put("nodeType", objJSONObject.get("nodeType"));
				optionsArray.put(comboNode);
			}
		}
		resultJson.put("options", optionsArray);
		return (ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
	}

	@PostMapping("/loadWorkflowAssignedObjectsCombo.erwin")
	@ResponseBody
	public String loadWorkflowAssignedObjectsCombo(@RequestParam(name = "workflowId") String workflowId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Each element of the returned array is read for its "wfgId", which becomes the option
		// value, and its "objectName", which becomes the option text.
		JSONArray workflowAssignments = WorkflowDao.loadAssignedObjectsCombo(workflowId);
		JSONObject resultJson = new JSONObject();
		JSONObject comboNode = null;
		JSONArray optionsArray = new JSONArray();
		comboNode = new JSONObject();
		comboNode.put("value", -1);
		comboNode.put("text", "Select");
		optionsArray.put(comboNode);
		if (workflowAssignments != null && workflowAssignments.length() > 0) {
			for (int i = 0; i < workflowAssignments.length(); i++) {
				JSONObject assignment = workflowAssignments.getJSONObject(i);
				comboNode = new JSONObject();
				comboNode.put("value", assignment.get("wfgId"));
				comboNode.put("text", assignment.get("objectName"));
				optionsArray.put(comboNode);
			}
		}
		resultJson.put("options", optionsArray);
		return (ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
	}

	@PostMapping("/getWorkflowTriggerAssignmentDetails.erwin")
	@ResponseBody
	public String getWorkflowTriggerAssignmentDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
		JSONArray wfTriggers = workflowStatusService.getTriggerAssignmentDetails();
		// The trigger assignment array is returned escaped for a JavaScript context, in the same
		// way as the stage and assigned-object combos.
		return (ESAPI.encoder().encodeForJavaScript(wfTriggers.toString()));
	}
}
