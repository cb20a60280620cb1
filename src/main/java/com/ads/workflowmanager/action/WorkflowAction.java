/*
 * A Spring MVC controller under /workflowaction that serves workflow records, their assignments to
 * objects, reassignment of workflow nodes, and workflow log views. Almost every handler follows
 * one path: read the UserDetails stored in the session under "userDetails", build a
 * WorkflowStatusService for that user, delegate the work to the service (or to WorkflowDao), then
 * report back. The report goes either into the "responseText" request attribute, with the shared
 * response view returned, or straight into the response body, usually after ESAPI JavaScript
 * encoding. Multi-part text replies join their fields with a backtick, so a client splits on that
 * character. The session, request and response objects are inherited fields, so every handler
 * depends on a session that already holds the user details.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.InputSanitizer;
import com.security.MasterAccessRoles;
import com.security.BaseSecureController;
import com.security.WorkflowDao;
import com.security.WorkflowStatusService;
import com.security.WorkflowNodeService;
import com.security.AuditHistoryDao;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/workflowaction")
public class WorkflowAction extends BaseSecureController
{
	/**
	 * Relative view name used by the handlers that deliver their result through the "responseText"
	 * request attribute instead of a response body.
	 */
	private static final String RESPONSE_PAGE = "../responsePage";

	/**
	 * Lets the checked IOException from reading the default image leave the method without a
	 * throws clause.
	 */
	@SneakyThrows
	@PostMapping("/addWorkflow.erwin")
	public String addWorkflow(Workflow wfForm)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		String appPath = ApplicationUtil.APP_PATH;
		String separator = ApplicationUtil.AMM_FILE_SEPERATOR;
		// For example, an app path of "/opt/app" with a "/" separator gives
		// "/opt/app/images/defaultWorkflow.png".
		SaferFile file = SaferFile.getInstance(appPath + separator + "images" + separator + "defaultWorkflow.png");
		// Try-with-resources closes the image stream even when reading the bytes throws.
		try (InputStream instream = Files.newInputStream(file.toPath());)
		{
			byte[] imageaBytes = IOUtils.toByteArray(instream);
			wfForm.setThumbnail(imageaBytes);
		}
		RequestStatus status = service.addWorkflow(wfForm);
		boolean isAddSuccess = status.isRequestSuccess();
		String msg = status.getStatusMessage();
		Object userData = status.getUserObject();
		// Reply format is "success`message`userObject". A null user object becomes the text "null"
		// through string concatenation.
		request.setAttribute("responseText", isAddSuccess + "`" + msg + "`" + userData);
		return RESPONSE_PAGE;
	}

	@PostMapping("/editWorkflow.erwin")
	@ResponseBody
	public String editWorkflow(@RequestParam(name = "wfId") String wfIdStr)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(userDetails);
		JSONObject userDataObj = WorkflowStatusService.getWorkflowDetails(wfIdStr);
		return userDataObj.toString();
	}

	@PostMapping("/updateWorkflowThumbnail.erwin")
	public String updateWorkflowThumbnail(@RequestParam(name = "wfId") String wfId,
			@RequestParam(name = "wfImage") String fileContent)
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		boolean isUpdate = WorkflowStatusService.updateWorkflowThumbnail(Integer.parseInt(wfId), fileContent);
		request.setAttribute("responseText", isUpdate);
		return RESPONSE_PAGE;
	}

	@PostMapping("/updateWorkflow.erwin")
	public String updateWorkflow(Workflow wfForm)
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService service = new WorkflowStatusService(ud);
		WorkflowDao wobj = new WorkflowDao();
		RequestStatus status = wobj.updateWorkflow(wfForm);
		if (status.isRequestSuccess())
		{
			// The audit entry stores the form's toString() with every literal "null" removed. It
			// is written on the shared DatabaseUtil connection, under the workflow object type id
			// parsed from its string constant and the current user's id.
			AuditHistoryDao.insertAuditHistory(DatabaseUtil.dbConnection, wfForm.toString().replaceAll("null", ""), wfForm.getId(),
					Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID), service.userDetails.getUserId());
			status.setStatusMessage("Workflow is updated successfully");
		}
		else
			status.setStatusMessage("Workflow updation failed");
		request.setAttribute("responseText", status.getStatusMessage());
		return RESPONSE_PAGE;
	}

	@PostMapping("/deleteWorkflow.erwin")
	public String deleteWorkflow(@RequestParam(name = "wfId") String wfId, @RequestParam(name = "operationType") String operTypeId)
	{
		String response = RESPONSE_PAGE;
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		RequestStatus status = WorkflowStatusService.deleteWorkflow(Integer.parseInt(wfId), operTypeId);
		boolean isDelSuccess = status.isRequestSuccess();
		String msg = status.getStatusMessage();
		request.setAttribute("responseText", isDelSuccess + "`" + msg);
		return response;
	}

	@PostMapping("/isWorkflowAssigned.erwin")
	public String isWorkflowAssigned(@RequestParam(name = "wfId") String wfId)
	{
		String response = RESPONSE_PAGE;
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		RequestStatus status = WorkflowStatusService.isWorkflowAssigned(Integer.parseInt(wfId));
		boolean isDelSuccess = status.isRequestSuccess();
		request.setAttribute("responseText", isDelSuccess);
		return response;
	}

	@PostMapping("/loadWorkflows.erwin")
	@ResponseBody
	public String loadWorkflows()
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		JSONArray node = WorkflowStatusService.loadWorkflows();
		return node.toString();
	}

	@PostMapping("/assignNodeToWorkflow.erwin")
	public String assignNodeToWorkflow() throws IOException
	{
		String response = RESPONSE_PAGE;
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		String stringObj = request.getParameter("assignmentsJsonArray");
		WorkflowStatusService service = new WorkflowStatusService(ud);
		// A missing or empty parameter aborts the request with a RuntimeException, before any
		// parsing happens.
		if (stringObj == null || "".equals(stringObj))
			throw new RuntimeException("inJsonObj Object Not Found in assignNodeToWorkflow");
		// org.json parses the text first, so malformed input fails there. Its re-serialized form
		// is then what Jackson binds into the typed list.
		JSONArray inputJsonArray = new JSONArray(stringObj);
		ObjectMapper mapper = new ObjectMapper();
		JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class);
		List<WorkflowAssignment> assignObject = mapper.readValue(inputJsonArray.toString(), type);
		RequestStatus st = service.assignNodeToWorkflow(assignObject, true, null, false);
		boolean isSuccess = st.isRequestSuccess();
		String msg = st.getStatusMessage();
		Object userData = st.getUserObject();
		request.setAttribute("responseText", isSuccess + "`" + msg + "`" + userData);
		return response;
	}

	@PostMapping("/getReAssignmentData.erwin")
	@ResponseBody
	public String getReAssignmentData()
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectIdStr = request.getParameter("objectId");
		String objectTypeIdStr = request.getParameter("objectTypeId");
		String triTypeIdStr = request.getParameter("triggerTypeId");
		String forceCheck = request.getParameter("forceCheck");
		String workflowStr = request.getParameter("workflowId");
		// ApplicationUtil.parseInt is used here instead of Integer.parseInt. Only a positive
		// result picks the target workflow directly; any other value falls back to the assignment
		// group.
		int workflowId = ApplicationUtil.parseInt(workflowStr);
		WorkflowStatusService obj = new WorkflowStatusService(userDetails);

		JSONObject reassignData = obj.getReAssignmentData(objectIdStr, objectTypeIdStr, triTypeIdStr, forceCheck);

		// A null or key-less reassignment object skips the node lookup entirely and yields a null
		// body.
		if (reassignData != null && reassignData.length() > 0)
		{

			WorkflowNodeService service = new WorkflowNodeService(userDetails);
			JSONObject targetWorkflowNodes;

			if (workflowId > 0)
			{
				targetWorkflowNodes = service.getTargetWorkflowNodes(workflowId, false);
			}
			else
			{
				// no workflow given: use the workflow of the first assignment in the group
				int wId = 0;
				// Stays empty when the reassignment data has no "P_WFG_ID" key, and the empty
				// string is still passed to getAssignments.
				String wfStrId = "";
				if (reassignData.has("P_WFG_ID"))
					wfStrId = String.valueOf(reassignData.get("P_WFG_ID"));

				List<WorkflowAssignment> asglst = obj.getAssignments(wfStrId);
				Iterator<WorkflowAssignment> ir = asglst.iterator();
				// Only the first assignment's workflow id is used. If the group has no
				// assignments, wId stays 0 and the node lookup runs with 0.
				if (ir.hasNext())
				{
					WorkflowAssignment wA = ir.next();
					wId = wA.getWorkflowId();
				}

				targetWorkflowNodes = service.getTargetWorkflowNodes(wId, false);
			}
			reassignData.put("tgtWfNodes", targetWorkflowNodes);
			return ESAPI.encoder().encodeForJavaScript(reassignData.toString());
		}
		else
		{
			return null;
		}
	}

	@PostMapping("/getAssignmentData.erwin")
	@ResponseBody
	public String getAssignmentData(@RequestParam(name = "workflowAssignmentId") String assignIdStr) throws IOException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(userDetails);
		List<WorkflowAssignment> lst = obj.getAssignments(assignIdStr);
		// The filtered list replaces lst. When it is empty, whether because no assignments were
		// found or all were filtered out, the invalid-access outcome is returned with a JSON
		// response type marker.
		if ((lst = validateAssignmentObjectId(userDetails, lst)) != null && !CollectionUtils.isEmpty(lst))
		{
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
			String result = mapper.writeValueAsString(lst);
			return ESAPI.encoder().encodeForJavaScript(result);
		}
		request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
		return "invalidaccess";
	}

	@PostMapping("/deleteAssignment.erwin")
	public String deleteAssignment(@RequestParam(name = "assignmentId") String assignmentId)
	{
		String response = RESPONSE_PAGE;
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		RequestStatus st = WorkflowStatusService.deleteAssignment(Integer.parseInt(assignmentId));
		boolean isDel = st.isRequestSuccess();
		String msg = st.getStatusMessage();
		request.setAttribute("responseText", isDel + "`" + msg);
		return response;
	}

	@PostMapping("/updateAssignment.erwin")
	public String updateAssignment() throws IOException
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		String stringObj = request.getParameter("assignmentsJsonArray");
		JSONArray jsonArr;
		WorkflowStatusService service = new WorkflowStatusService(ud);
		if (stringObj == null || "".equals(stringObj))
		{
			jsonArr = new JSONArray();
		}
		else
		{
			jsonArr = new JSONArray(stringObj);
		}
		ObjectMapper mapper = new ObjectMapper();
		JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class);
		List<WorkflowAssignment> assignObject = mapper.readValue(jsonArr.toString(), type);
		// system objects are always allowed, everything else needs a role or user permission
		assignObject = assignObject.stream().filter(wfa -> {
			// The numeric object type id is compared as a string against the system type constant,
			// and assignments of that type skip the permission check.
			if (String.valueOf(wfa.getObjectTypeId()).equals(AMMObjectTypes.SM_SYSTEM_ID))
			{
				return true;
			}
			return ApplicationUtil.isRoleOrUserPermitted(String.valueOf(wfa.getObjectId()), String.valueOf(wfa.getObjectTypeId()), ud);
		}).collect(Collectors.toList());
		// The service is called only when at least one assignment survived the filter. Otherwise
		// the invalid-access outcome is returned.
		if (!CollectionUtils.isEmpty(assignObject))
		{
			RequestStatus st = service.updateAssignment(assignObject, null, false);
			boolean isSuccess = st.isRequestSuccess();
			String msg = st.getStatusMessage();
			Object userData = st.getUserObject();
			request.setAttribute("responseText", isSuccess + "`" + msg + "`" + userData);
			return RESPONSE_PAGE;
		}
		request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
		return "invalidaccess";
	}

	@PostMapping("/getWorkFlowNameAndStage.erwin")
	@ResponseBody
	public String getWorkFlowNameAndStage(@RequestParam(name = "objectTypeId") String objectTypeId, @RequestParam(name = "objectId") String objectId)
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		JSONObject resultJson = WorkflowStatusService.getWorkFlowNameAndStage(objectId, objectTypeId);
		request.setAttribute("data", resultJson);
		String result = resultJson.toString();
		return ESAPI.encoder().encodeForJavaScript(result);
	}

	@PostMapping("/getWorkflowLogWithRolesAndUsers.erwin")
	public String getWorkflowLogWithRolesAndUsers()
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jsonstr = request.getParameter("jsonData");
		JSONObject data = new JSONObject(jsonstr);
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		JSONObject result = service.getWorkflowLogWithRoles(data);
		request.setAttribute("responseText", result);
		return RESPONSE_PAGE;
	}

	/**
	 * Lets the checked Exception thrown for a null grid escape without a throws clause.
	 */
	@SneakyThrows
	@PostMapping("/loadWorkflowLogGrid.erwin")
	@ResponseBody
	public String loadWorkflowLogGrid()
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// All three ids are required and must be numeric. Integer.parseInt throws
		// NumberFormatException for an absent (null) or non-numeric value.
		int objectId = Integer.parseInt(request.getParameter("objectId"));
		int objectTypeId = Integer.parseInt(request.getParameter("objectTypeId"));
		int parentObjectId = Integer.parseInt(request.getParameter("parentObjectId"));
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		JSONObject gridJson = service.getWorkflowLogGrid(objectId, objectTypeId, parentObjectId);
		if (gridJson != null)
		{
			request.setAttribute("data", gridJson);
			String result = gridJson.toString();
			return ESAPI.encoder().encodeForJavaScript(result);
		}
		// A null grid from the service ends the request with an exception instead of a body.
		throw new Exception("Invalid gridJson");
	}

	/**
	 * Resets the roles of the node given by the numeric "workflowNodeId" parameter and stores only
	 * the success flag. This method returns "responsePage" without the "../" prefix of
	 * RESPONSE_PAGE.
	 */
	public String resetNodeRoles()
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		int workflowNodeId = Integer.parseInt(request.getParameter("workflowNodeId"));
		RequestStatus st = WorkflowStatusService.resetNodeRoles(workflowNodeId);
		request.setAttribute("responseText", st.isRequestSuccess());
		return "responsePage";
	}

	/**
	 * Passes the "reassignmentsArray" parameter to the service as a raw JSONArray, with no bean
	 * binding. The reply is "success`message`userObject".
	 */
	public String updateWorkflowReassignment()
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		JSONArray jsonArr = new JSONArray(request.getParameter("reassignmentsArray"));
		WorkflowStatusService service = new WorkflowStatusService(ud);
		RequestStatus st = service.updateWorkflowReassignment(jsonArr);
		boolean isSuccess = st.isRequestSuccess();
		String msg = st.getStatusMessage();
		Object userData = st.getUserObject();
		request.setAttribute("responseText", isSuccess + "`" + msg + "`" + userData);
		return "responsePage";
	}

	@PostMapping("/canDeleteWorkflowNode.erwin")
	public String canDeleteWorkflowNode(@RequestParam(name = "wfId") String workflowId, @RequestParam(name = "stageId") String stageId,
			@RequestParam(name = "type") String type)
	{
		String response = RESPONSE_PAGE;
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		RequestStatus st = WorkflowStatusService.canDeleteWorkflowNode(Integer.parseInt(workflowId), Integer.parseInt(stageId), type);
		boolean isDel = st.isRequestSuccess();
		request.setAttribute("responseText", isDel);
		return response;
	}

	/**
	 * Writes the JavaScript-encoded node-status array straight to the servlet response writer and
	 * returns null. The node ids are passed unparsed, while wfId must be numeric.
	 */
	public String getWorkflowNodeStatus() throws IOException
	{
		String workflowId = request.getParameter("wfId");
		String assignedNodes = request.getParameter("nodeIds");
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		JSONArray resultJson = WorkflowStatusService.getWorkflowNodeStatus(Integer.parseInt(workflowId), assignedNodes);
		request.setAttribute("resultJson", resultJson);
		PrintWriter resWriter = response.getWriter();
		String encodedText = ESAPI.encoder().encodeForJavaScript(resultJson.toString());
		resWriter.write(encodedText);
		return null;
	}

	/**
	 * All three parameters must be numeric. The service's array of workflows is written encoded to
	 * the response writer, and also stored as "resultJson".
	 */
	public String getRemainingWorkflowsExceptAssign() throws IOException
	{
		String modTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String moduleId = request.getParameter("moduleId");
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		JSONArray resultJson = WorkflowStatusService.getRemainingWorkflowsExceptAssigned(Integer.parseInt(modTypeId), Integer.parseInt(objectId),
				Integer.parseInt(moduleId));
		request.setAttribute("resultJson", resultJson);
		PrintWriter resWriter = response.getWriter();
		String encodedText = ESAPI.encoder().encodeForJavaScript(resultJson.toString());
		resWriter.write(encodedText);
		return null;
	}

	/**
	 * The service's list is wrapped in an org.json JSONArray and printed unencoded. The writer is
	 * closed after printing, and the method returns null.
	 */
	public String getWorkflowNamesByFolderId() throws IOException
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		int folderId = Integer.parseInt(request.getParameter("folderId"));
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		List<?> lstWorkflows = obj.getWorkflowNamesByFolderId(folderId);
		JSONArray jsonArr = new JSONArray(lstWorkflows);
		PrintWriter respWriter = response.getWriter();
		respWriter.print(jsonArr.toString());
		respWriter.close();
		return null;
	}

	@PostMapping("/isWorkflowNameExists.erwin")
	public String isWorkflowNameExists(@RequestParam(name = "workflowName") String workflowName)
	{
		String response = RESPONSE_PAGE;
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		String workflowNodeIdStr = request.getParameter("wfId");
		String workflowFolderIdStr = request.getParameter("wffId");
		RequestStatus st = WorkflowStatusService.isWorkflowNameExists(workflowName, Integer.parseInt(workflowNodeIdStr),
				Integer.parseInt(workflowFolderIdStr));
		boolean isWFNameExists = st.isRequestSuccess();
		String wfName = st.getStatusDescription();
		Object wfIdStr = st.getId();
		Object msg = st.getUserObject();
		request.setAttribute("responseText", isWFNameExists + "`" + wfName + "`" + wfIdStr + "`" + msg);
		return response;
	}

	public String restoreWorkflow()
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		int workflowId = Integer.parseInt(request.getParameter("wfId"));
		WorkflowStatusService service = new WorkflowStatusService(ud);
		RequestStatus st = WorkflowStatusService.restoreWorkflow(workflowId);
		request.setAttribute("responseText", st.getStatusMessage());
		return "responsePage";
	}

	@PostMapping("/loadWorkflowAssignmentsGrid.erwin")
	@ResponseBody
	public String loadWorkflowAssignmentsGrid(@RequestParam(name = "workflowId") String workflowId)
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		WorkflowDao workflowDao = new WorkflowDao(obj.userDetails);
		JSONObject workflowAssignmentsGrid = workflowDao.getWorkflowAssignments(workflowId, true);
		request.setAttribute("data", workflowAssignmentsGrid);
		String result = workflowAssignmentsGrid.toString();
		return ESAPI.encoder().encodeForJavaScript(result);
	}

	@PostMapping("/deleteAssignmentAndUpdateStatuses.erwin")
	public String deleteAssignmentAndUpdateStatuses() throws IOException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus status = new RequestStatus<>(true);
		WorkflowStatusService obj = new WorkflowStatusService(userDetails);
		String assignmentId = request.getParameter("assignmentId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String nodesToReassignStr = request.getParameter("nodesToRessign");
		String comments = request.getParameter("comments");
		String workflowId = request.getParameter("workflowId");

		if (StringUtils.isNotEmpty(nodesToReassignStr))
		{
			ObjectMapper mapper = new ObjectMapper();
			JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, WorkflowReAssignment.class);
			List<WorkflowReAssignment> nodesToReassign = mapper.readValue(nodesToReassignStr, type);
			WorkflowDao workflowDao = new WorkflowDao(userDetails);
			// Fetches the current nodes for this assignment, object and object type. assignmentId,
			// objectId and objectTypeId must all be numeric on this path.
			List<?> nodes = workflowDao.getWorkflowNodesByWfgId(Integer.parseInt(assignmentId), Integer.parseInt(objectId),
					Integer.parseInt(objectTypeId));
			// A bare assignment that carries only the user's comments and the target workflow id
			// is passed to the reassignment as a template.
			WorkflowAssignment workflowAssignment = new WorkflowAssignment();
			workflowAssignment.setComments(comments);
			workflowAssignment.setWorkflowId(ApplicationUtil.parseInt(workflowId));

			status = obj.reAssignNodes(nodesToReassign, nodes, workflowAssignment);
		}

		if (status.isRequestSuccess())
		{
			status = WorkflowStatusService.deleteAssignment(Integer.parseInt(assignmentId));
		}

		request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
		return RESPONSE_PAGE;
	}

	@PostMapping("/loadWorkflowViewTabs.erwin")
	@ResponseBody
	public String loadWorkflowViewTabs(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectTypeId") String objectTypeId)
	{
		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService obj = new WorkflowStatusService(ud);
		JSONArray resultJson = WorkflowStatusService.loadWorkflowViewTabs(Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
		request.setAttribute("resultJson", resultJson);
		String result = resultJson.toString();
		return ESAPI.encoder().encodeForJavaScript(result);
	}

	@PostMapping("/reAssignWorkflow.erwin")
	public String reAssignWorkflow() throws IOException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String stringObj = request.getParameter("assignmentsJsonArray");
		String flagsObj = request.getParameter("flagsJson");
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		if (stringObj == null || "".equals(stringObj))
			throw new RuntimeException("inJsonObj Object Not Found reAssignWorkflow");
		JSONArray inputJsonArray = new JSONArray(stringObj);
		JSONObject reAssignFlagObject = null;
		if (flagsObj != null && !"".equals(flagsObj))
		{
			reAssignFlagObject = new JSONObject(flagsObj);
		}
		ObjectMapper mapper = new ObjectMapper();
		JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class);
		List<WorkflowAssignment> assignObject = mapper.readValue(inputJsonArray.toString(), type);
		RequestStatus st = service.reAssignWorkflow(assignObject.get(0), reAssignFlagObject);
		boolean isSuccess = st.isRequestSuccess();
		String msg = st.getStatusMessage();
		Object userData = st.getUserObject();
		request.setAttribute("responseText", isSuccess + "`" + msg + "`" + userData);
		return RESPONSE_PAGE;
	}

	@PostMapping("/getWorkflowAssignment.erwin")
	@ResponseBody
	public String getWorkflowAssignment(@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectTypeId") String objectTypeId)
			throws IOException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		List<Integer> parentObjIdList = new ArrayList<>();
		String result;
		if (StringUtils.isNotEmpty(objectId))
		{
			parentObjIdList.add(Integer.parseInt(objectId));
			List<WorkflowAssignment> assignment = WorkflowStatusService.getWorkflowAssignment(parentObjIdList, Integer.parseInt(objectTypeId));
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
			result = mapper.writeValueAsString(assignment);
			request.setAttribute("resultJson", result);
			PrintWriter resWriter = response.getWriter();
			String encodedText = ESAPI.encoder().encodeForJavaScript(result);
			resWriter.write(encodedText);
		}
		return null;
	}

	/**
	 * The role name is sanitized and has its HTML escape characters replaced before it is mapped
	 * to a display name. roleId is used as posted for both the level and the count lookups. The
	 * reply joins count, display name and level with hyphens, for example "3-Reviewer-2".
	 */
	public String getRolesAssignedWorkflowObjectsCount() throws IOException
	{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String roleName = request.getParameter("roleName");
		String roleId = request.getParameter("roleId");

		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(roleName));
		String roleDisplayName = MasterAccessRoles.getRoleDisplayName(roleName);
		WorkflowStatusService service = new WorkflowStatusService(userDetails);
		int roleLevel = MasterAccessRoles.getRoleLevel(roleId);
		int rolesAssignedObjectsCount = WorkflowStatusService.getRolesAssignedObjectsCount(roleId);
		request.setAttribute("responseText", rolesAssignedObjectsCount + "-" + roleDisplayName + "-" + roleLevel);
		return "responsePage";
	}

	/**
	 * Keeps an assignment when its object type is not subject to access checks, or when the user
	 * holds a role or user permission on its object. The result is a new list built by
	 * Collectors.toList, so the caller's list is left as it was.
	 */
	private List<WorkflowAssignment> validateAssignmentObjectId(UserDetails userDetails, List<WorkflowAssignment> assignments)
	{
		return assignments.stream().filter(wfa -> {
			if (ApplicationUtil.isAccessCheckObject(wfa.getObjectTypeId()))
			{
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(wfa.getObjectId()), String.valueOf(wfa.getObjectTypeId()), userDetails))
				{
					return false;
				}
			}
			return true;
		}).collect(Collectors.toList());
	}
}
