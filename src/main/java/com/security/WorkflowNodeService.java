package com.security;

import org.apache.commons.lang3.StringUtils;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The workflow node service the actions and DAOs call: WorkflowActionLogger holds the node
 * operations (status changes, actions, users, results); this class adds the names its callers
 * use for them and the workflow target nodes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WorkflowNodeService extends WorkflowActionLogger {

	private static final org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(WorkflowNodeService.class);

	public WorkflowNodeService() {
		super();
	}

	public WorkflowNodeService(UserDetails userDetails) {
		super(userDetails);
	}

	// Every operation here delegates to WorkflowActionLogger. The caller's connection and
	// isStandAlone are passed through unchanged.
	public static RequestStatus WorkflowNodeDelete(List<Integer> objectIds, int objectTypeId,
			WorkflowNode.ActionPerformed action, Connection connection, boolean isStandAlone) {
		return performAction(objectIds, objectTypeId, action, connection, isStandAlone);
	}

	// The single-id and list methods below only give other names to the two performAction
	// overloads.
	public final RequestStatus performActionOnNode(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed action) {
		return performAction(objectId, objectTypeId, action);
	}

	public final RequestStatus updateWorkflowNode(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed action) {
		return performAction(objectId, objectTypeId, action);
	}

	public final RequestStatus updateMappingAction(Integer mappingId, int objectTypeId, WorkflowNode.ActionPerformed action) {
		return performAction(mappingId, objectTypeId, action);
	}

	public final RequestStatus performActions(List<Integer> objectIds, int objectTypeId, WorkflowNode.ActionPerformed action) {
		return performAction(objectIds, objectTypeId, action);
	}

	public final RequestStatus updateWorkflowNodes(List<Integer> objectIds, int objectTypeId, WorkflowNode.ActionPerformed action) {
		return performAction(objectIds, objectTypeId, action);
	}

	public final RequestStatus updateMappingsAction(List<Integer> mappingIds, int objectTypeId, WorkflowNode.ActionPerformed action) {
		return performAction(mappingIds, objectTypeId, action);
	}

	/** Runs the status change of one node (stage, action or terminal node). */
	public final RequestStatus processStatusChange(WorkflowNode node, Connection connection, boolean isStandAlone) {
		return processWorkflowNode(node, connection, isStandAlone);
	}

	public static JSONObject buildResultRows(RequestStatus status, JSONObject nodeUserDetails, Map assetResults,
			String stageName) {
		// assetResults must be a HashMap, or the cast throws ClassCastException. The types inside
		// it are not checked here.
		return WorkflowActionLogger.buildResultRows(status, nodeUserDetails,
				(HashMap<String, HashMap<String, JSONArray>>) assetResults, stageName);
	}

	/** The stages of a workflow an object can be moved to: {"workflowId":..,"nodes":[..]}. */
	public final JSONObject getTargetWorkflowNodes(int workflowId, boolean includeActions) {
		JSONObject result = new JSONObject();
		result.put("workflowId", workflowId);
		JSONArray nodes = new JSONArray();
		for (WorkflowNode node : new NodeStatusLoader(userDetails).getWorkflowNodes(workflowId)) {
			// Only "A" in exactly that case is left out here, while getStageOptions ignores case.
			if (!includeActions && "A".equals(node.getNodeType())) {
				continue;
			}
			JSONObject item = new JSONObject();
			item.put("WFN_ID", node.getNodeId());
			// STATUS_TITLE carries the node name.
			item.put("STATUS_TITLE", node.getNodeName());
			item.put("NODE_TYPE", node.getNodeType());
			nodes.put(item);
		}
		result.put("nodes", nodes);
		return result;
	}

	/**
	 * Records the sensitive-data classifications read with an environment's metadata: each
	 * key is a JSON array of classification names, its value their name-to-description map.
	 * Classifications not stored yet are created, and each is tied to the loaded environment
	 * with its description; a fresh upload first drops the environment's earlier ties.
	 */
	public final void saveSDIMetadata(Map<String, Map<String, String>> sdiMap, int environmentId, String userId,
			String environmentType, boolean freshUpload) {
		SdiClassificationService service = new SdiClassificationService();
		// The constant is text, and it is parsed on every call.
		int environmentTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
		if (freshUpload) {
			// A fresh upload removes the environment's earlier ties before the new ones are
			// written.
			SdiAssociationDao.deleteSdiAssociations(environmentId, environmentTypeId, null, true);
		}
		// The outer keys are not read; only the name-to-description maps are used.
		for (Map<String, String> classifications : sdiMap.values()) {
			for (Map.Entry<String, String> entry : classifications.entrySet()) {
				// The id is looked up again after creation so that a classification created here
				// gets its new id. Each lookup scans the whole map from getSdiClassificationsMap.
				if (classificationId(entry.getKey()) == null) {
					service.createSdiClassification(entry.getKey(), entry.getValue(), userId);
				}
				DashboardDao.update("com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation", environmentId,
						environmentTypeId, classificationId(entry.getKey()), StringUtils.trimToEmpty(entry.getValue()));
			}
		}
		// The environment's flag is set even when sdiMap is empty.
		DashboardDao.update("com.security.workflownodeservice.setenvironmentsdiflag", environmentId);
		logger.info("SDI classifications of {} environment {} saved", environmentType, environmentId);
	}

	// Matches the name ignoring case. The first match wins, and the result is null when there is
	// none.
	private static Integer classificationId(String name) {
		for (Map.Entry<String, String> stored : SdiClassificationDao.getSdiClassificationsMap().entrySet()) {
			if (stored.getValue().equalsIgnoreCase(name)) {
				return Integer.valueOf(stored.getKey());
			}
		}
		return null;
	}}
