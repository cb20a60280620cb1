/*
 * Spring MVC controller for workflow node requests: single-object status transitions, bulk status
 * updates across many objects, lookups of node users, and a check for whether email notification
 * is on. Each handler reads the logged-in UserDetails from the session and request parameters or
 * the bound WorkflowNodeForm, then builds a WorkflowNode or JSON payload. It hands that to
 * WorkflowNodeService or NodeStatusLoader and writes the outcome either into the "responseText"
 * request attribute for the shared response view or straight into the response body.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.form.WorkflowNodeForm;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.RolePermissionCache;
import com.security.BaseSecureController;
import com.security.NodeStatusLoader;
import com.security.WorkflowNodeService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class handles all the action methods related to Workflow Node.
 */
@Controller
@RequestMapping(value="/workflownodeaction")
public class WorkflowNodeAction extends BaseSecureController{

	@PostMapping(value="/addWorkflowNode.erwin")
	public String addWorkflowNode(){
		// Returns the login view name without reading the request or calling any service.
		return "LoginPage";
	}

	@PostMapping(value="/editWorkflowNode.erwin")
	public String editWorkflowNode(){
		return "LoginPage";
	}

	@PostMapping(value="/updateWorkflowNode.erwin")
	public String updateWorkflowNode(){
		return "LoginPage";
	}

	@PostMapping(value="/deleteWorkflowNode.erwin")
	public String deleteWorkflowNode(){
		return "LoginPage";
	}

	@PostMapping(value="/onAction.erwin")
	public String onAction(WorkflowNodeForm workflowNodeForm) throws IOException{
		UserDetails ud=(UserDetails) session.getAttribute("userDetails");
		String oldWorkflownodeIdStr=request.getParameter("oldWorkflowNodeId");
		String oldWorkflownodeName=request.getParameter("oldWorkflowNodeName");
		String oldWokflowStatus=request.getParameter("oldWorkflowStatus");
		String userEmailAddressArray=request.getParameter("userMailAddrArray");
		ObjectMapper mapper = new ObjectMapper();
		// The recipients arrive as a JSON array string and are parsed by Jackson into a raw List
		// that is attached to the node for notification.
		List toAddr = mapper.readValue(userEmailAddressArray, new TypeReference<List>(){});
		WorkflowNode workflownode =new WorkflowNode();
		workflownode.setNodeId(ApplicationUtil.parseInt(workflowNodeForm.getNodeId()));
		// The node name is taken from the form's status field, not its name field.
		String nodeName=workflowNodeForm.getNodeStatus();
		workflownode.setNodeName(nodeName);
		workflownode.setNodeType(workflowNodeForm.getNodeType());
		workflownode.setObjectTypeId(ApplicationUtil.parseInt(workflowNodeForm.getObjectTypeId()));
		workflownode.setObjectId(ApplicationUtil.parseInt(workflowNodeForm.getObjectId()));
		workflownode.setOldWorkflowNodeId(ApplicationUtil.parseInt(oldWorkflownodeIdStr));
		workflownode.setOldWorkflowNodeName(oldWorkflownodeName);
		workflownode.setComments(workflowNodeForm.getDescription());
		workflownode.setFromNode(oldWorkflownodeName);
		workflownode.setFromStatus(oldWokflowStatus);
		workflownode.setUserEmailAddresses(toAddr);
		// For node type "A" (compared case-insensitively) the form's name and status swap roles,
		// so the name becomes the target status and the status becomes the target node; every
		// other type maps them directly.
		if("A".equalsIgnoreCase(workflowNodeForm.getNodeType())){
			workflownode.setToStatus(workflowNodeForm.getNodeName());
			workflownode.setToNode(workflowNodeForm.getNodeStatus());
		}else{
			workflownode.setToStatus(workflowNodeForm.getNodeStatus());
			workflownode.setToNode(workflowNodeForm.getNodeName());
		}
		workflownode.setWfId(ApplicationUtil.parseInt(request.getParameter("wfId")));
		workflownode.setWfgId(ApplicationUtil.parseInt(workflowNodeForm.getWfgId()));
		WorkflowNodeService wStatusService=new WorkflowNodeService(ud);
		RequestStatus reqStatus = wStatusService.processWorkflowNode(workflownode, null, false);
		// The client receives success flag and message joined by a backtick, for example
		// "true`Updated", encoded for JavaScript.
		request.setAttribute("responseText", ESAPI.encoder().encodeForJavaScript(reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage()));
		return "../responsePage";
	}

	@PostMapping(value="/nodeStatusBulkUpdate.erwin")
	public String nodeStatusBulkUpdate(WorkflowNodeForm workflowNodeForm) throws IOException{
		boolean isAnyFailureExist = false;
		boolean isAnyNodeEmpty = false;
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		String userEmailAddressArray = request.getParameter("userMailAddrArray");
		ObjectMapper mapper = new ObjectMapper();
		Map failedIdsMap = new HashMap<>();
		Map successIdmap = new HashMap<>();

		List toAddr = mapper.readValue(userEmailAddressArray, new TypeReference<List>(){});
		String userObject ="";
		// The form description carries the whole bulk request as JSON; an empty or null
		// description leaves userObject as an empty string.
		if(workflowNodeForm!=null && !"".equals(workflowNodeForm.getDescription()) && workflowNodeForm.getDescription()!=null){
			userObject = workflowNodeForm.getDescription();
		}

		if(userObject!=null){
			JSONObject jobj = new JSONObject(userObject);
			// Adding the recipient list to jobj means the service receives the emails together
			// with the object selection.
			jobj.put("userEmailsList", toAddr);
			// selectedObjectsDetails maps each object type id (as a string key) to a JSON array of
			// object ids; this same object is edited in place below, so jobj reflects the
			// filtering.
			JSONObject jsonObject = jobj.getJSONObject("selectedObjectsDetails");
			Iterator<String> it = jsonObject.keys();
			while(it.hasNext()){
				Map<String, JSONArray> responseMap = new HashMap<>();
				JSONArray failedIds = new JSONArray();
				JSONArray ids = new JSONArray();
				String objTypeId = it.next();
				JSONArray array = jsonObject.getJSONArray(objTypeId);
				// allIds keeps the original, unfiltered array so the result rows can report every
				// requested id.
				responseMap.put("allIds", array);
				APIConstants.Module apiModule = ApplicationUtil.getObjectModuleByTypeId(objTypeId);
				boolean hasPermissions = ApplicationUtil.isAccessCheckObject(Integer.parseInt(objTypeId));
				if(hasPermissions){

					String permissionId = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(objTypeId), PermissionServiceUtil.OBJECT_ACTION.EDIT, apiModule);

					// Passing "-1" as the object id checks permission at the type level first; if
					// that fails, no id is added to either ids or failedIds, so the type ends up
					// empty.
					if(ApplicationUtil.isRoleOrUserPermitted("-1", objTypeId, permissionId, ud)) {
						for(int i=0;i<array.length();i++) {
			    			// Each id is then checked individually. For example, ids [5,7] where
			    			// only 5 is permitted give ids [5] and failedIds [7] and set
			    			// isAnyFailureExist.
			    			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(array.get(i)), objTypeId, permissionId, ud)) {
			    				ids.put(array.getInt(i));
			    			}else {
			    				failedIds.put(array.getInt(i));
			    				isAnyFailureExist = true;
			    			}
						}
					}
		    		// The permitted ids replace the type's array inside jobj, so the bulk update
		    		// only touches objects the user may edit. Types that are not access-checked
		    		// keep their full array.
		    		jsonObject.remove(objTypeId);
		    		jsonObject.put(objTypeId, ids);
					// An empty permitted list for any one type marks the whole request as empty,
					// and that type's entry records an empty SUCCESS_IDS map.
					if(ids.length() == 0){
						isAnyNodeEmpty = true;
						Map responseMap1 = new HashMap();
						responseMap1.put("SUCCESS_IDS", new HashMap<>());
						failedIdsMap.put(objTypeId, responseMap1);
					}
		    	}
				responseMap.put("failedIds", failedIds);
    			successIdmap.put(objTypeId, responseMap);
			}

			WorkflowNodeService wStatusService = new WorkflowNodeService(ud);
			RequestStatus<Map<String,Map>> status;
			// When any type was emptied the service is not called at all; a fresh RequestStatus
			// just carries the per-type empty results.
			if(isAnyNodeEmpty){
				status = new RequestStatus<>();
				status.setUserObject(failedIdsMap);
			} else {
				status = wStatusService.bulkUpdateNodeStatus(jobj);
			}
			// Runs when the service returned no per-type results. It builds them by rechecking
			// each remaining id: on overall success, permitted ids get the updated message and
			// others the permission message; on failure every id gets the failure message.
			if(status.getUserObject() == null) {
				Iterator<String> itr = jsonObject.keys();
				// This single map is shared by every type's SUCCESS_IDS entry, so it accumulates
				// ids from all types.
				Map map = new HashMap();
				while(itr.hasNext()) {
					String objTypId = itr.next();
					String permId = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(objTypId),PermissionServiceUtil.OBJECT_ACTION.EDIT,ApplicationUtil.getObjectModuleByTypeId(objTypId));
					JSONArray array = jsonObject.getJSONArray(objTypId);
					for(int i=0;i<array.length();i++) {
						map.put(array.getInt(i),status.isRequestSuccess()?(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(array.get(i)), objTypId, permId, ud)?"Workflow Status Updated Successfully.":"User does not have required permission."):"Failed to update Workflow Status");
					}
					Map responseMap = new HashMap();
					responseMap.put("SUCCESS_IDS", map);
					failedIdsMap.put(objTypId, responseMap);
				}
				status.setUserObject(failedIdsMap);
			}

			String nodeName = String.valueOf(jobj.get("objectName"));
			// Result rows combine the status, the object path details from the request JSON, the
			// per-type allIds/failedIds map, and the objectName value.
			JSONObject statusJobj = WorkflowNodeService.buildResultRows(status,jobj.getJSONObject("objectPathDetails"),successIdmap,nodeName);
			StringBuilder resMsg = new StringBuilder();
			// The response text has three backtick-separated parts, for example
			// "true`false`{...}": overall success, whether any id failed the permission check, and
			// the result rows JSON.
			resMsg.append(ESAPI.encoder().encodeForJavaScript(status.isRequestSuccess()+"`"+(isAnyFailureExist?"true`":"false`")+statusJobj));
			request.setAttribute("responseText", resMsg.toString());
		}
		return "../responsePage";
	}

	@PostMapping(value="/getWorkflowNodeUsers.erwin")
	@ResponseBody
	public String getWorkflowNodeUsers(){
		UserDetails ud=(UserDetails) session.getAttribute("userDetails");
		String wfgIdStr=request.getParameter("wfgId");
		String wfnIdStr=request.getParameter("wfnId");
		String requestId=request.getParameter("objectId");
		String requestTypeId=request.getParameter("objectTypeId");
		String objectIds=request.getParameter("objectIdsArray");
		String workflowIdStr=request.getParameter("workflowId");
		WorkflowNode workflownode =new WorkflowNode();
		workflownode.setWfgId(ApplicationUtil.parseInt(wfgIdStr));
		workflownode.setNodeId(ApplicationUtil.parseInt(wfnIdStr));
		workflownode.setObjectId(ApplicationUtil.parseInt(requestId));
		workflownode.setObjectTypeId(ApplicationUtil.parseInt(requestTypeId));
		workflownode.setObjectIds(objectIds);
		workflownode.setWfId(ApplicationUtil.parseInt(workflowIdStr));
		WorkflowNodeService wrService=new WorkflowNodeService(ud);
		JSONObject jobj = wrService.getNodeUserRows(workflownode);
		request.setAttribute("resultJson", jobj);
		return jobj.toString();
	}

	@PostMapping(value="/getWorkflowNodeUsersForBulkUpdate.erwin")
	@ResponseBody
	public String getWorkflowNodeUsersForBulkUpdate(){
		UserDetails ud=(UserDetails) session.getAttribute("userDetails");
		String wfgid = request.getParameter("wfgId");
		String wfnid = request.getParameter("wfnId");
		String requestTypeId = request.getParameter("objectTypeId");
		String requestIds = request.getParameter("objectIdsArray");
		WorkflowNode workflownode =  new WorkflowNode();
		workflownode.setWfgId(ApplicationUtil.parseInt(wfgid));
		workflownode.setNodeId(ApplicationUtil.parseInt(wfnid));
		workflownode.setObjectTypeId(ApplicationUtil.parseInt(requestTypeId));
		workflownode.setObjectIds(requestIds);
		WorkflowNodeService wrService = new WorkflowNodeService(ud);
		JSONObject jobj = wrService.getNodeUserRowsByWfg(workflownode);
		request.setAttribute("resultJson", jobj);
		return jobj.toString();

	}

	@PostMapping(value="/isEmailNotificationEnabled.erwin")
	public String isEmailNotificationEnabled(){
		String wfgIdStr=request.getParameter("wfgId");
		String wfnIdStr=request.getParameter("wfnId");
		WorkflowNode workflownode =new WorkflowNode();
		// Unlike the other handlers, this uses Integer.parseInt, so a missing or non-numeric wfgId
		// or wfnId throws NumberFormatException.
		workflownode.setWfgId(Integer.parseInt(wfgIdStr));
		workflownode.setNodeId(Integer.parseInt(wfnIdStr));
		NodeStatusLoader statusService=new NodeStatusLoader();
		boolean emailEnabled=NodeStatusLoader.loadNodeStatus(workflownode, null, false);
		// The boolean from the static loadNodeStatus call is stored directly as the response text.
		request.setAttribute("responseText",emailEnabled);
		return "../responsePage";
	}

}
