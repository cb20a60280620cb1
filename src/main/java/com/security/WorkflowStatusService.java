/*
 * Forwards workflow status, pending-object, workflow-definition, assignment and log requests to
 * WorkflowDao, NodeStatusLoader, WorkflowActionLogger and AuditHistoryDao, adding little logic of
 * its own. Instance methods build a fresh WorkflowDao for each call, bound to the stored
 * userDetails or to the caller's. Static methods call WorkflowDao statics or build a WorkflowDao
 * with no user. Many methods are aliases that forward to a sibling. Its own logic is the
 * SYSTEMBASED flag, stripping the data-URL prefix from thumbnails, a can-delete check before
 * deleting, and Jackson conversion between beans and JSON or maps.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.util.dao.HistoryForm;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Workflow status of objects: the stage an object stands in, its workflow assignments and the
 * workflow definitions. Reads and writes go through WorkflowDao; the status rows of the objects
 * themselves go through NodeStatusLoader.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WorkflowStatusService {

	// Used only by updateWorkflowReassignment, to log a failed parse of the reassignment JSON.
	private static final Logger logger = LogManager.getLogger(WorkflowStatusService.class);

	// Read by the instance methods that build a WorkflowDao or look up history; it may be null,
	// and getWorkflowLogGrid then passes a null user id.
	public UserDetails userDetails;

	public WorkflowStatusService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/* ---------- status of an object ---------- */

	/** Workflow name, stage ("statusTitle") and node of the object; empty when it has none. */
	public static JSONObject getWorkflowStatus(String objectId, String objectTypeId) {
		// The no-argument WorkflowDao carries no user, and null is passed where
		// getWorkflowStatusWithConnection passes the caller's connection.
		return new WorkflowDao().getWorkFlowNameAndStage(objectId, objectTypeId, null);
	}

	public JSONObject getWorkflowStatus(String objectId, String objectTypeId, UserDetails userDetails) {
		// Binds the DAO to the userDetails parameter, not to the field, so a caller can look up
		// status as another user.
		return new WorkflowDao(userDetails).getWorkFlowNameAndStage(objectId, objectTypeId, null);
	}

	public static JSONObject getWorkflowStatus(int objectId, String objectTypeId) {
		// The int id goes to the string overload as its decimal text, so 42 becomes "42".
		return getWorkflowStatus(String.valueOf(objectId), objectTypeId);
	}

	/**
	 * The workflow group assigned to the object for the given type (WFG_ID, WF_ID, ...);
	 * SYSTEMBASED is 1 when the assignment was made on the system rather than on the object.
	 */
	public JSONObject getWorkflowStatus(int objectId, int objectTypeId) {
		// An empty JSONObject means no group is assigned. The flag is added only when a group was
		// found, so callers can still test length() == 0.
		JSONObject group = WorkflowDao.getAssignedWorkflowDetails(objectId, objectTypeId, 0);
		if (group.length() > 0) {
			// opt returns null for a missing key, and String.valueOf turns that into the text
			// "null", so the comparison cannot throw. The value is compared in its text form.
			group.put("SYSTEMBASED",
					String.valueOf(group.opt("ASSIGN_OBJECT_TYPE_ID")).equals(AMMObjectTypes.SM_SYSTEM_ID) ? 1 : 0);
		}
		return group;
	}

	public JSONObject getWorkflowStatusWithConnection(String objectId, String objectTypeId, Connection connection) {
		// Same lookup as the instance overload, but it runs on the caller's connection with the
		// stored user.
		return new WorkflowDao(userDetails).getWorkFlowNameAndStage(objectId, objectTypeId, connection);
	}

	public static JSONObject getStatusJson(String objectId, String objectTypeId) {
		return getWorkflowStatus(objectId, objectTypeId);
	}

	public JSONObject getStatusJson(Object objectId, int objectTypeId, Connection connection, boolean checkTriggers) {
		// objectId may be of any type, and its String.valueOf text is used as the id, so Integer 7
		// becomes "7".
		return new WorkflowDao(userDetails).getWorkFlowNameAndStage(String.valueOf(objectId),
				String.valueOf(objectTypeId), connection);
	}

	public static JSONObject getStatusDetails(Object objectId, String objectTypeId) {
		return getWorkflowStatus(String.valueOf(objectId), objectTypeId);
	}

	public static JSONObject getWorkFlowNameAndStage(String objectId, String objectTypeId) {
		return getWorkflowStatus(objectId, objectTypeId);
	}

	public JSONObject getObjectWFStatus(String objectId, String objectTypeId) {
		// Forwards the stored userDetails field as the DAO's user.
		return getWorkflowStatus(objectId, objectTypeId, userDetails);
	}

	public boolean hasObjectPermission(String objectId, String objectTypeId, UserDetails userDetails) {
		// The same user is both the DAO's context and the subject of the role check on the
		// object's current stage.
		return new WorkflowDao(userDetails).hasRoleAccessToWfStage(userDetails, objectId, objectTypeId);
	}

	/** Sets the object back to the first stage of the workflow assigned to it. */
	public RequestStatus updateStatus(int objectId, int objectTypeId, Connection connection, boolean isStandAlone) {
		// Wraps the single id in an immutable one-element list so the single and bulk paths share
		// NodeStatusLoader.
		return updateStatuses(Collections.singletonList(objectId), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus updateStatuses(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		// Each listed object is handled with the UPDATED action, and isStandAlone is passed
		// through unchanged.
		return new NodeStatusLoader().performAction(objectIds, objectTypeId, WorkflowNode.ActionPerformed.UPDATED,
				connection, isStandAlone);
	}

	/** Removes the workflow status rows of the objects. */
	public static RequestStatus deleteStatuses(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return new NodeStatusLoader().deleteStatuses(objectIds, objectTypeId, connection, isStandAlone);
	}

	public RequestStatus performAction(List<Integer> objectIds, int objectTypeId, WorkflowNode.ActionPerformed action,
			Connection connection, boolean isStandAlone) {
		// Unlike updateStatuses, the action goes through WorkflowActionLogger rather than
		// NodeStatusLoader, with whatever action the caller chose.
		return WorkflowActionLogger.performAction(objectIds, objectTypeId, action, connection, isStandAlone);
	}

	/* ---------- pending objects ---------- */

	public int countPendingObjects(String moduleName, UserDetails userDetails, JSONObject searchOptions) {
		// A new DAO is bound to the parameter user, which is also passed as the subject whose
		// pending objects are counted.
		return new WorkflowDao(userDetails).getMyPendingsCount(moduleName, userDetails, searchOptions);
	}

	public int getPendingsCount(String moduleName, UserDetails userDetails, JSONObject searchOptions) {
		return countPendingObjects(moduleName, userDetails, searchOptions);
	}

	public List<Map<String, Object>> getPendingObjects(String moduleName, UserDetails userDetails, int startRow,
			int rowCount, JSONObject searchOptions) {
		// startRow and rowCount page the DAO's result.
		List<WorkflowNodeObject> objects = new WorkflowDao(userDetails).loadPendingWorkflowObjects(moduleName,
				userDetails, startRow, rowCount, searchOptions);
		List<Map<String, Object>> rows = new ArrayList<>();
		// Jackson turns each bean into a map of its serializable properties, giving one row per
		// object in DAO order. An empty DAO result gives an empty list.
		ObjectMapper mapper = new ObjectMapper();
		for (WorkflowNodeObject nodeObject : objects) {
			rows.add(mapper.convertValue(nodeObject, Map.class));
		}
		return rows;
	}

	/* ---------- workflows ---------- */

	public RequestStatus addWorkflow(Workflow workflow) {
		return WorkflowDao.addWorkflow(workflow);
	}

	public static JSONObject getWorkflowDetails(String workflowId) {
		return WorkflowDao.loadWorkflowById(workflowId);
	}

	/** Stores the thumbnail sent as a data URL (or bare Base64 text). */
	public static boolean updateWorkflowThumbnail(int workflowId, String fileContent) {
		// Keeps only the text after the first comma, so "prefix,XYZ" becomes "XYZ". Text without a
		// comma is passed whole, and null is passed as null.
		String data = fileContent != null && fileContent.contains(",")
				? fileContent.substring(fileContent.indexOf(',') + 1)
				: fileContent;
		return WorkflowDao.updateThumbnail(workflowId, InputSanitizer.decodeImage(data));
	}

	/** Deletes the workflow when nothing is assigned to it. */
	public static RequestStatus deleteWorkflow(int workflowId, String operationTypeId) {
		// The check runs first, and a failing status is returned unchanged so the caller sees its
		// message. The delete runs only when the check succeeds.
		RequestStatus canDelete = WorkflowDao.canDeleteWorkflow(workflowId);
		if (!canDelete.isRequestSuccess()) {
			return canDelete;
		}
		return WorkflowDao.deleteWorkflow(workflowId);
	}

	public static RequestStatus isWorkflowAssigned(int workflowId) {
		return WorkflowDao.isWorkflowAssigned(workflowId);
	}

	public static JSONArray loadWorkflows() {
		return WorkflowDao.loadWorkflows();
	}

	public static RequestStatus isWorkflowNameExists(String name, int workflowId, int folderId) {
		// The DAO takes folderId before workflowId, the reverse of this method's parameter order.
		return WorkflowDao.isWorkflowNameExists(name, folderId, workflowId);
	}

	public static RequestStatus restoreWorkflow(int workflowId) {
		return WorkflowDao.restoreWorkflow(workflowId);
	}

	public List<String> getWorkflowNamesByFolderId(int folderId) {
		return WorkflowDao.getWorkflowNamesByFolderId(folderId);
	}

	public List<Workflow> getWorkflows(String moduleId) {
		return WorkflowDao.getWorkflowsByModuleId(moduleId);
	}

	public static RequestStatus resetNodeRoles(int workflowNodeId) {
		return WorkflowDao.resetNodeRoles(workflowNodeId);
	}

	public static RequestStatus canDeleteWorkflowNode(int workflowId, int nodeId, String statusTitle) {
		return WorkflowDao.canDeleteWorkflowNode(workflowId, nodeId, statusTitle);
	}

	public static JSONArray getWorkflowNodeStatus(int workflowId, String objectTypeId) {
		return WorkflowDao.getWorkflowNodeStatus(workflowId, objectTypeId);
	}

	public static JSONArray loadWorkflowViewTabs(int objectId, int objectTypeId) {
		return WorkflowDao.loadWorkflowViewTabs(objectId, objectTypeId);
	}

	public static JSONArray getRemainingWorkflowsExceptAssigned(int refValue, int objectId, int objectTypeId) {
		return WorkflowDao.getRemainingWorkflowsExceptAssigned(refValue, objectId, objectTypeId);
	}

	public static int getRolesAssignedObjectsCount(String roleId) {
		Integer count = WorkflowDao.getRolesAssignedWorkflowObjectsCount(roleId);
		// A null count from the DAO becomes 0.
		return count == null ? 0 : count;
	}

	public JSONArray getTriggerAssignmentDetails() {
		return WorkflowDao.getWorkflowTriggerAssignmentDetails();
	}

	/* ---------- assignments ---------- */

	public RequestStatus assignNodeToWorkflow(List<WorkflowAssignment> assignments, boolean status,
			Connection connection, boolean checkTriggers) {
		// status and checkTriggers reach the DAO unchanged, and a null connection is passed
		// through as null.
		return new WorkflowDao(userDetails).assignNodeToWorkflow(assignments, status, connection, checkTriggers);
	}

	public RequestStatus saveWorkflowAssignments(List<WorkflowAssignment> assignments) {
		// Saves with status true, no caller connection and no trigger check.
		return assignNodeToWorkflow(assignments, true, null, false);
	}

	public RequestStatus updateAssignment(List<WorkflowAssignment> assignments, Connection connection,
			boolean checkTriggers) {
		return new WorkflowDao(userDetails).updateAssignment(assignments, connection, checkTriggers);
	}

	public static RequestStatus deleteAssignment(int assignmentId) {
		return WorkflowDao.deleteAssignment(assignmentId);
	}

	/** The assignments of one workflow group (assignment id). */
	public List<WorkflowAssignment> getAssignments(String assignmentId) {
		return WorkflowDao.getAssignmentData(assignmentId);
	}

	public List<WorkflowAssignment> getWorkflowAssignments(String assignmentId) {
		return getAssignments(assignmentId);
	}

	public static List<WorkflowAssignment> getWorkflowAssignment(List<Integer> objectIds, int objectTypeId) {
		return WorkflowDao.getWorkflowAssignmentByObjectIds(objectIds, objectTypeId, null, false);
	}

	/** The assignment and the current nodes of an object that is to be moved to another workflow. */
	public JSONObject getReAssignmentData(String objectId, String objectTypeId, String triggerTypeId,
			String forceCheck) {
		return WorkflowDao.getAssignedNodes(objectId, objectTypeId, triggerTypeId, "0");
	}

	public RequestStatus reAssignWorkflow(WorkflowAssignment assignment, JSONObject reAssignFlags) {
		// false when the flags object is null or lacks a boolean "statusExists". The whole flags
		// object is also forwarded to the DAO.
		boolean statusExists = reAssignFlags != null && reAssignFlags.optBoolean("statusExists", false);
		return new WorkflowDao(userDetails).reAssignWorkflow(assignment, statusExists, reAssignFlags);
	}

	public RequestStatus updateWorkflowReassignment(JSONArray reassignments) {
		List<WorkflowReAssignment> list = new ArrayList<>();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// Parses the JSON array as WorkflowReAssignment beans. Any exception, including a null
			// array failing on toString, is logged and returned as a failed status with its
			// message, and the DAO is never called.
			list.addAll(Arrays.asList(mapper.readValue(reassignments.toString(), WorkflowReAssignment[].class)));
		} catch (Exception e) {
			logger.error("Exception occured in updateWorkflowReassignment: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
		return WorkflowDao.updateStatusByReAssignment(list);
	}

	/** Moves the statuses of the given nodes to the nodes chosen for them. */
	public RequestStatus reAssignStatuses(List<WorkflowReAssignment> reAssignments, List<WorkflowNode> workflowNodes,
			WorkflowAssignment assignment) {
		// A null or empty list succeeds at once, without touching the DAO.
		if (reAssignments == null || reAssignments.isEmpty()) {
			return new RequestStatus<>(true);
		}
		return WorkflowDao.updateStatusByReAssignment(reAssignments);
	}

	public RequestStatus reAssignNodes(List<WorkflowReAssignment> reAssignments, List<?> workflowNodes,
			WorkflowAssignment assignment) {
		// The cast is unchecked, so the element types of workflowNodes are not verified here.
		return reAssignStatuses(reAssignments, (List<WorkflowNode>) workflowNodes, assignment);
	}

	/** Drops the old assignment once its statuses have moved to the new one. */
	public static RequestStatus finishReAssignment(int oldAssignmentId) {
		// Uses the same DAO delete as deleteAssignment. It is meant to run after the statuses have
		// been moved with reAssignStatuses or updateWorkflowReassignment.
		return WorkflowDao.deleteAssignment(oldAssignmentId);
	}

	/* ---------- log ---------- */

	public JSONObject getWorkflowLogGrid(int objectId, int objectTypeId, int parentObjectId) {
		// History is read for the object, filtered by the current user's id, or by null when no
		// user is stored.
		ArrayList<HistoryForm> history = AuditHistoryDao.getHistoryList(objectId, objectTypeId,
				userDetails == null ? null : userDetails.getUserId());
		return WorkflowDao.loadWorkflowLog(history, "Active");
	}

	public JSONObject getWorkflowLogWithRoles(JSONObject data) {
		// optInt yields 0 for a missing or non-numeric key, so an empty request asks for object 0
		// of type 0.
		return getWorkflowLogGrid(data.optInt("objectId"), data.optInt("objectTypeId"), data.optInt("parentObjectId"));
	}
}
