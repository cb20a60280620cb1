package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data of the workflow designer: the stages, triggers and actions (ADS_WORKFLOW_STAGE; STAGE_TYPE 'S'
 * stage, 'T...' trigger, 'A...' action; VALID 0 = deleted, restorable), a workflow's diagram (its JSON
 * on ADS_WORKFLOWS, its nodes on ADS_WORKFLOW_NODES and the links between nodes on
 * ADS_WORKFLOW_CONNECTIONS), the roles assigned per node and the workflow state of objects.
 */
public class WorkflowDataService {

	private static final Logger logger = LogManager.getLogger(WorkflowDataService.class);

	/**
	 * Prefix of the SqlQueryLoader keys of this class's queries: each key is Q followed by the
	 * lower-case query name.
	 */
	private static final String Q = "com.security.workflowdataservice.";

	public UserDetails userDetails;

	public WorkflowDataService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Stores the workflow's diagram JSON and rebuilds its nodes and links from it: nodes are read from
	 * "nodeDataArray" (key, wfsId, name, nodeType), links from "linkDataArray" (from, to: node keys).
	 */
	public RequestStatus updateWorkflowConnections(int workflowId, String wfmJson, int moduleId) {
		RequestStatus status = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			JSONObject diagram = new JSONObject(wfmJson);
			conn = ADSConnectionPool.getConnection();
			// Auto-commit is off so that the link delete, the node saves, the JSON update and the
			// link inserts commit or roll back as one unit. The finally block turns it back on
			// before the connection returns to the pool.
			conn.setAutoCommit(false);
			// Every link of the workflow is dropped and rebuilt from linkDataArray, so links
			// removed from the diagram disappear. Nodes are never deleted here; each is only
			// updated or inserted.
			ps = SqlQueryLoader.prepareStatement(conn, Q + "deleteconnections");
			ps.setInt(1, workflowId);
			ps.executeUpdate();
			ADSConnectionPool.release(ps);
			Map<String, Integer> nodeIds = new HashMap<>();
			JSONArray nodes = diagram.optJSONArray("nodeDataArray");
			if (nodes != null) {
				for (int i = 0; i < nodes.length(); i++) {
					JSONObject node = nodes.getJSONObject(i);
					// The index i becomes the node's order, so the order of nodeDataArray is the
					// order stored.
					int wfnId = saveNode(conn, workflowId, node, i);
					// The id is written back into the diagram before the JSON is stored. The next
					// save of the same diagram then updates these nodes instead of inserting them
					// again.
					node.put("wfnId", wfnId);
					// Keys are compared as text so that numeric and string keys match a link's
					// from/to; for example, key -3 and from "-3" both give "-3". When two nodes
					// share a key, the later one wins.
					nodeIds.put(node.get("key").toString(), wfnId);
				}
			}
			// The JSON is stored after the node loop so that it carries the wfnIds just assigned.
			ps = SqlQueryLoader.prepareStatement(conn, Q + "updateworkflowjson");
			ps.setString(1, diagram.toString());
			ps.setInt(2, moduleId);
			ps.setInt(3, workflowId);
			ps.executeUpdate();
			ADSConnectionPool.release(ps);
			ps = SqlQueryLoader.prepareStatement(conn, Q + "insertconnection");
			JSONArray links = diagram.optJSONArray("linkDataArray");
			if (links != null) {
				for (int i = 0; i < links.length(); i++) {
					JSONObject link = links.getJSONObject(i);
					Integer from = nodeIds.get(link.get("from").toString());
					Integer to = nodeIds.get(link.get("to").toString());
					// A link with an end that is not a node of this diagram is skipped without
					// error.
					if (from != null && to != null) {
						ps.setInt(1, workflowId);
						ps.setInt(2, from);
						ps.setInt(3, to);
						ps.addBatch();
					}
				}
			}
			ps.executeBatch();
			conn.commit();
			status.setRequestSuccess(true);
			status.setStatusMessage("Workflow saved successfully");
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in updateWorkflowConnections: {}", e.getMessage());
			status.setStatusMessage("Workflow saving failed");
			// conn is still null when the JSON failed to parse, because parsing comes before the
			// connection is taken.
			rollback(conn);
		} finally {
			ADSConnectionPool.release(ps);
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
				} catch (SQLException e) {
					logger.error(e.getMessage());
				}
			}
			ADSConnectionPool.release(conn);
		}
		return status;
	}

	/** Updates the node the diagram names (by its wfnId) or inserts it; the node's id. */
	private static int saveNode(Connection conn, int workflowId, JSONObject node, int order) throws SQLException {
		// A missing or non-positive wfnId marks a node not stored yet.
		int wfnId = node.optInt("wfnId", 0);
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (wfnId > 0) {
				ps = SqlQueryLoader.prepareStatement(conn, Q + "updatenode");
			} else {
				ps = SqlQueryLoader.prepareStatementWithKeys(conn, Q + "insertnode", new String[] { "WFN_ID" });
			}
			// Parameters 1 to 5 are the same for insert and update; the update takes the node id
			// as the sixth.
			ps.setInt(1, node.optInt("wfsId", 0));
			// The name falls back to "text", and then to "".
			ps.setString(2, node.optString("name", node.optString("text", "")));
			ps.setString(3, node.optString("nodeType", ""));
			ps.setInt(4, order);
			ps.setInt(5, workflowId);
			if (wfnId > 0) {
				ps.setInt(6, wfnId);
				ps.executeUpdate();
				return wfnId;
			}
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// The result is 0 when the driver returns no generated key. The caller then records
			// wfnId 0, so the next save inserts that node again.
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
	}

	/**
	 * Rolls back the open transaction. A null connection is ignored, and a failed rollback is only
	 * logged.
	 */
	private static void rollback(Connection conn) {
		if (conn != null) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				logger.error(e.getMessage());
			}
		}
	}

	/** The workflow's diagram JSON ({} when it has none). */
	public static JSONObject getWorkflowConnections(int workflowId) {
		List<Map<String, Object>> rows = query(Q + "getworkflowjson", workflowId);
		Object json = rows.isEmpty() ? null : rows.get(0).get("WORKFLOW_JSON");
		try {
			return json == null ? new JSONObject() : new JSONObject(json.toString());
		} catch (JSONException e) {
			logger.error("Exception Occured in getWorkflowConnections: {}", e.getMessage());
			return new JSONObject();
		}
	}

	/** The stages, triggers and actions usable in a workflow of the module (and those of no module). */
	public static JSONArray loadStagesOnModuleId(int moduleId) {
		// The module id is bound twice because the query takes it at two places.
		return new JSONArray(query(Q + "loadstagesonmodule", moduleId, moduleId));
	}

	/**
	 * Whether another stage has that name or title; success means it exists (id: the stage found, user
	 * object: "name" or "title", what matched).
	 */
	public static RequestStatus isStageNameExists(String stageName, String title, int wfsId) {
		RequestStatus status = new RequestStatus<>(false);
		// Any row means the name exists. With several rows, the last row decides the id and what
		// matched.
		for (Map<String, Object> row : query(Q + "isstagenameexists", stageName, title, wfsId)) {
			status.setRequestSuccess(true);
			status.setId(String.valueOf(row.get("WFS_ID")));
			// The name is matched ignoring case. A null stageName, or a match on the title only,
			// reports "title".
			boolean byName = stageName != null && stageName.equalsIgnoreCase(String.valueOf(row.get("NAME")));
			status.setUserObject(byName ? "name" : "title");
			status.setStatusDescription((byName ? "Stage name" : "Stage title") + " already exists");
		}
		return status;
	}

	/** The stage's row ({} when there is none). */
	public static JSONObject getStageDetails(int stageId) {
		List<Map<String, Object>> rows = query(Q + "getstagedetails", stageId);
		// org.json leaves out map entries whose value is null, so null columns are absent from the
		// JSON.
		return rows.isEmpty() ? new JSONObject() : new JSONObject(rows.get(0));
	}

	/** The roles stored for the stage (JSON text, "{}" when none). */
	public static String getStageRolesOnStageId(int stageId) {
		List<Map<String, Object>> rows = query(Q + "getstageroles", stageId);
		Object roles = rows.isEmpty() ? null : rows.get(0).get("ROLES");
		// The ROLES text is returned as stored, without parsing.
		return roles == null ? "{}" : roles.toString();
	}

	public static RequestStatus restoreStage(int stageId) {
		// Success only when a row changed, so an unknown id reports failure.
		RequestStatus status = new RequestStatus<>(update(Q + "restorestage", stageId) > 0);
		status.setStatusMessage(status.isRequestSuccess() ? "Stage is restored successfully" : "Stage restore failed");
		return status;
	}

	/** Marks the stage deleted unless a workflow node uses it. */
	public static RequestStatus deleteWorkflowStage(int stageId, String operationType) {
		RequestStatus status = new RequestStatus<>(false);
		// The use check and the delete are two separate statements, each run on its own
		// connection.
		if (!query(Q + "isstageused", stageId).isEmpty()) {
			status.setStatusMessage("Stage is used in a workflow and cannot be deleted");
			return status;
		}
		status.setRequestSuccess(update(Q + "deletestage", stageId) > 0);
		status.setStatusMessage(status.isRequestSuccess() ? "Stage is deleted successfully" : "Stage deletion failed");
		return status;
	}

	/** The triggers usable in the workflow (those of its module). */
	public static List<Map<String, Object>> getWorkflowTriggers(String workflowId) {
		// workflowId comes as text here, and text that is not a number throws
		// NumberFormatException. "T%" is a LIKE pattern for STAGE_TYPE values starting with T.
		return query(Q + "getworkflowstagesbytype", Integer.parseInt(workflowId), "T%");
	}

	/** The actions usable in the workflow (those of its module). */
	public static List<Map<String, Object>> getWorkflowActions(int workflowId) {
		return query(Q + "getworkflowstagesbytype", workflowId, "A%");
	}

	/** The workflow's nodes as combo options (see WorkflowNodeHelper.getStageOptions). */
	public static JSONObject loadNodesComboByWorkflowId(int workflowId, boolean withActions) {
		// The helper is built without a user because getStageOptions does not read userDetails.
		return new WorkflowNodeHelper(null).getStageOptions(workflowId, withActions);
	}

	/**
	 * The workflow's nodes with what the assignment gives each: {"nodes": [{wfnId, nodeName, roles: [],
	 * roleGroups: [], email: boolean}]}.
	 */
	public static JSONObject getAssignedRolesByWorkflowId(int workflowId, int assignmentId) {
		// Insertion order keeps the node order of the query. Keying by WFN_ID lets each config row
		// find its node.
		Map<Integer, JSONObject> nodes = new LinkedHashMap<>();
		for (Map<String, Object> row : query(Q + "getworkflownodes", workflowId)) {
			JSONObject node = new JSONObject();
			node.put("wfnId", row.get("WFN_ID"));
			node.put("nodeName", row.get("NODE_TITLE"));
			node.put("roles", new JSONArray());
			node.put("roleGroups", new JSONArray());
			node.put("email", false);
			// WFN_ID is read through Number because drivers return different numeric classes for
			// it.
			nodes.put(((Number) row.get("WFN_ID")).intValue(), node);
		}
		for (Map<String, Object> row : query(Q + "getassignmentconfig", assignmentId)) {
			JSONObject node = nodes.get(((Number) row.get("WFN_ID")).intValue());
			// Config rows for nodes outside this workflow are skipped.
			if (node == null) {
				continue;
			}
			// CONFIG_TYPE is compared ignoring case, and other types are ignored. For EMAIL, the
			// last row wins, and only "TRUE" in any case gives true.
			String type = String.valueOf(row.get("CONFIG_TYPE"));
			if ("ROLE".equalsIgnoreCase(type)) {
				node.getJSONArray("roles").put(row.get("CONFIG_VALUE"));
			} else if ("ROLE_GROUP".equalsIgnoreCase(type)) {
				node.getJSONArray("roleGroups").put(row.get("CONFIG_VALUE"));
			} else if ("EMAIL".equalsIgnoreCase(type)) {
				node.put("email", "TRUE".equalsIgnoreCase(String.valueOf(row.get("CONFIG_VALUE"))));
			}
		}
		JSONObject result = new JSONObject();
		result.put("nodes", new JSONArray(nodes.values()));
		return result;
	}

	/** The nodes linked into and out of the node: {"sources": [wfnId...], "targets": [wfnId...]}. */
	public static JSONObject getSourcesTargets(int wfnId) {
		JSONArray sources = new JSONArray();
		JSONArray targets = new JSONArray();
		// wfnId is bound as both source and target. A row that targets the node counts as a
		// source, so a self-link appears only under sources.
		for (Map<String, Object> row : query(Q + "getsourcestargets", wfnId, wfnId)) {
			if (((Number) row.get("TGT_WFN_ID")).intValue() == wfnId) {
				sources.put(row.get("SRC_WFN_ID"));
			} else {
				targets.put(row.get("TGT_WFN_ID"));
			}
		}
		JSONObject result = new JSONObject();
		result.put("sources", sources);
		result.put("targets", targets);
		return result;
	}

	/** Where the object stands in its workflow (under the assignment when one is given); {} when nowhere. */
	public JSONObject getObjectDetailsByObjectId(String objectId, String objectTypeId, String assignmentId) {
		// A blank assignment becomes -1, bound twice. objectId and objectTypeId must be numeric
		// text, or parse throws.
		int wfgId = assignmentId == null || assignmentId.trim().isEmpty() ? -1 : parse(assignmentId);
		List<Map<String, Object>> rows = query(Q + "getobjectstatus", parse(objectId), parse(objectTypeId), wfgId, wfgId);
		return rows.isEmpty() ? new JSONObject() : new JSONObject(rows.get(0));
	}

	/**
	 * For each node of the source workflows, the node of the target workflow with the same status
	 * title (-1 when none): [{srcWfId, srcWfnId, title, tgtWfnId}].
	 */
	public static JSONArray getWorkflowStagesStatus(List<Integer> srcWorkflowIds, int tgtWorkflowId, String moduleName,
			String objectId) {
		return mapStages(srcWorkflowIds, tgtWorkflowId, false, objectId);
	}

	/** As getWorkflowStagesStatus, only for the source nodes the object (or any object) stands at now. */
	public static JSONArray getWorkflowStagesPassiveStatus(List<Integer> srcWorkflowIds, int tgtWorkflowId,
			String moduleName, String objectId) {
		return mapStages(srcWorkflowIds, tgtWorkflowId, true, objectId);
	}

	private static JSONArray mapStages(List<Integer> srcWorkflowIds, int tgtWorkflowId, boolean occupiedOnly,
			String objectId) {
		Map<String, Object> targetByTitle = new HashMap<>();
		for (Map<String, Object> row : query(Q + "getworkflownodes", tgtWorkflowId)) {
			// Titles are compared in lower case. When two target nodes share a title, the first
			// one is kept.
			targetByTitle.putIfAbsent(String.valueOf(row.get("NODE_TITLE")).toLowerCase(), row.get("WFN_ID"));
		}
		// -1 stands for no object and is bound twice in getoccupiednodes.
		int numericObjectId = objectId == null || objectId.trim().isEmpty() ? -1 : parse(objectId);
		JSONArray result = new JSONArray();
		for (Integer srcWorkflowId : srcWorkflowIds) {
			List<Map<String, Object>> nodes = occupiedOnly ? query(Q + "getoccupiednodes", srcWorkflowId, numericObjectId, numericObjectId)
					: query(Q + "getworkflownodes", srcWorkflowId);
			for (Map<String, Object> row : nodes) {
				JSONObject entry = new JSONObject();
				entry.put("srcWfId", srcWorkflowId);
				entry.put("srcWfnId", row.get("WFN_ID"));
				entry.put("title", row.get("NODE_TITLE"));
				// A null title becomes "null" on both sides, so untitled nodes map to each other.
				Object target = targetByTitle.get(String.valueOf(row.get("NODE_TITLE")).toLowerCase());
				entry.put("tgtWfnId", target == null ? -1 : target);
				result.put(entry);
			}
		}
		return result;
	}

	/**
	 * Sets the status title of the stages with that title ("true" in includePreviousStages: of every stage
	 * of that title, deleted ones included); the user object is {title, statusTitle}.
	 */
	public static RequestStatus updateWorkflowStatusTitle(String title, String statusTitle, String includePreviousStages) {
		// Only "true", ignoring case, selects the query that covers every stage of the title.
		String key = "true".equalsIgnoreCase(includePreviousStages) ? "updatestatustitleall" : "updatestatustitle";
		// statusTitle is bound first, then title.
		RequestStatus status = new RequestStatus<>(update(Q + key, statusTitle, title) > 0);
		Map<String, String> titles = new LinkedHashMap<>();
		titles.put("title", title);
		titles.put("statusTitle", statusTitle);
		status.setUserObject(titles);
		status.setStatusMessage(status.isRequestSuccess() ? "Status title is updated successfully" : "Status title update failed");
		return status;
	}

	/** Title to status title of the triggers. */
	public static JSONObject getTriggerStatusTitle() {
		return titles("T%");
	}

	/** Title to status title of the actions. */
	public static JSONObject getTriggerActionStatusTitle() {
		return titles("A%");
	}

	/** {"stages": {title: status title}, "actions": {title: status title}}. */
	public static JSONObject getStagesAndActionsTitles() {
		JSONObject result = new JSONObject();
		result.put("stages", titles("S%"));
		result.put("actions", titles("A%"));
		return result;
	}

	private static JSONObject titles(String typePattern) {
		JSONObject titles = new JSONObject();
		for (Map<String, Object> row : query(Q + "getstagetitles", typePattern)) {
			Object statusTitle = row.get("STATUS_TITLE");
			// A stage without a status title maps to its own title. With duplicate titles, the
			// last row wins.
			titles.put(String.valueOf(row.get("TITLE")), statusTitle == null ? row.get("TITLE") : statusTitle);
		}
		return titles;
	}

	private static int parse(String value) {
		// Surrounding spaces are allowed. Null throws NullPointerException, and non-numeric text
		// throws NumberFormatException.
		return Integer.parseInt(value.trim());
	}

	/**
	 * Returns the number of rows changed. An SQLException is only logged and gives 0, the same
	 * result as no matching row.
	 */
	private static int update(String key, Object... params) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in {}: {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return 0;
	}

	/** The rows of the named query, each a map of column label to value (byte arrays left out). */
	private static List<Map<String, Object>> query(String key, Object... params) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int c = 1; c <= md.getColumnCount(); c++) {
					Object value = rs.getObject(c);
					if (!(value instanceof byte[])) {
						row.put(md.getColumnLabel(c).toUpperCase(), value);
					}
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in {}: {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return rows;
	}
}
