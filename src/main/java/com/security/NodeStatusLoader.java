/*
 * Records which workflow node each object stands at, and reads statuses and workflow nodes back.
 * performAction and its aliases either remove an object's status or call applyTrigger, which finds
 * the assigned workflow through WorkflowDao and hands its first node to writeStatus. writeStatus
 * is the single writer: it reads the current node, replaces the status row and saves a history
 * entry, all on one connection. Each SQL text is fetched through SqlQueryLoader by key. An
 * SQLException is logged and reported in the returned RequestStatus, or as an empty list, rather
 * than thrown.
 */
package com.security;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.WorkflowNodesLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * The workflow status of objects: the node (stage) each object stands at (ADS_WF_OBJECT_STATUS)
 * within the nodes of its workflow (ADS_WORKFLOW_NODES). Every change of status is also kept as
 * a STATUSCHANGE history entry ({"fromWFNId", "toWFNId", "WFId", "wfgId", "comments"}), which
 * WorkflowDao reads back for objects no longer assigned. Methods take the caller's connection
 * when one is given (isStandAlone: the caller keeps it open); with none they use their own.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NodeStatusLoader {

	private static final Logger logger = LogManager.getLogger(NodeStatusLoader.class);

	// Prefix of every SQL key, so Q + "getobjectstatus" names the query
	// "com.security.nodestatusloader.getobjectstatus".
	private static final String Q = "com.security.nodestatusloader.";

	// Null when the no-argument constructor is used; userId() then yields null, and writeStatus
	// stores that null as the changing user and passes it on to the history entry.
	private final UserDetails userDetails;

	public NodeStatusLoader() {
		this(null);
	}

	public NodeStatusLoader(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/* ---------- actions on objects ---------- */

	/**
	 * What a change of the objects does to their status: a deleted object loses it; an updated
	 * (or versioned) object goes back to the first node of the workflow assigned to its type
	 * for updates, when there is one.
	 */
	public RequestStatus performAction(List<Integer> objectIds, int objectTypeId, WorkflowNode.ActionPerformed action,
			Connection connection, boolean isStandAlone) {
		// Only DELETED removes the status; every other action value, whatever it is, is handled as
		// an update trigger.
		if (action == WorkflowNode.ActionPerformed.DELETED) {
			return deleteStatuses(objectIds, objectTypeId, connection, isStandAlone);
		}
		return applyTrigger(objectIds, objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE.ON_UPDATE, userId(), connection);
	}

	public RequestStatus performAction(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed action,
			Connection connection, boolean isStandAlone) {
		return performAction(Collections.singletonList(objectId), objectTypeId, action, connection, isStandAlone);
	}

	// These overloads add no logic of their own and pass their arguments unchanged to
	// performAction.
	public RequestStatus updateNodeStatus(List<Integer> objectIds, int objectTypeId, WorkflowNode.ActionPerformed action,
			Connection connection, boolean isStandAlone) {
		return performAction(objectIds, objectTypeId, action, connection, isStandAlone);
	}

	public RequestStatus updateNodeStatus(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed action,
			Connection connection, boolean isStandAlone) {
		return performAction(objectId, objectTypeId, action, connection, isStandAlone);
	}

	public RequestStatus updateSingleNodeStatus(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed action,
			Connection connection, boolean isStandAlone) {
		return performAction(objectId, objectTypeId, action, connection, isStandAlone);
	}

	public RequestStatus updateStatus(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed action,
			Connection connection, boolean isStandAlone) {
		return performAction(objectId, objectTypeId, action, connection, isStandAlone);
	}

	/**
	 * Puts each object at the first node of the workflow assigned to its type for the trigger
	 * (WorkflowDao's assignment, trigger type id = the trigger's position + 1). Objects without
	 * such an assignment keep their status.
	 */
	public RequestStatus applyTrigger(List<Integer> objectIds, int objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE trigger,
			String userId, Connection connection) {
		// Starts as success, and each failed write replaces it, so the caller gets the last
		// failure while the remaining objects are still processed.
		RequestStatus status = new RequestStatus<>(true);
		for (Integer objectId : objectIds) {
			if (objectId == null) {
				continue;
			}
			// The trigger type id is the enum position plus one, so a trigger at position 2 asks
			// for type id 3.
			JSONObject assignment = WorkflowDao.getAssignedWorkflowDetails(objectId, objectTypeId, trigger.ordinal() + 1);
			// An empty JSON or one without WF_ID means the type has no workflow for this trigger.
			if (assignment.length() == 0 || !assignment.has("WF_ID")) {
				continue;
			}
			// The node list is read on its own pooled connection, not on the connection argument.
			List<WorkflowNode> nodes = getWorkflowNodes(assignment.getInt("WF_ID"));
			if (nodes.isEmpty()) {
				continue;
			}
			// The first node is the first row in the order the getworkflownodes query returns.
			WorkflowNode first = nodes.get(0);
			first.setObjectId(objectId);
			first.setObjectTypeId(objectTypeId);
			// optInt gives 0 when the assignment has no WFG_ID.
			first.setWfgId(assignment.optInt("WFG_ID"));
			// The trigger name becomes the status comment, so it appears in the row and in the
			// STATUSCHANGE entry.
			first.setComments(trigger.name());
			RequestStatus one = writeStatus(first, userId, connection);
			if (!one.isRequestSuccess()) {
				status = one;
			}
		}
		return status;
	}

	/* ---------- status changes of nodes ---------- */

	/** Sets the object of the node at the node, and records the change. */
	public RequestStatus updateNodeStatus(WorkflowNode node, Connection connection, boolean isStandAlone) {
		return writeStatus(node, userId(), connection);
	}

	public RequestStatus updateNodeStatuses(List<WorkflowNode> nodes, Connection connection, boolean isStandAlone) {
		return writeStatuses(nodes, connection);
	}

	public RequestStatus updateNodeStatusList(List<WorkflowNode> nodes, Connection connection, boolean isStandAlone) {
		return writeStatuses(nodes, connection);
	}

	public RequestStatus updateNodeList(List<WorkflowNode> nodes, boolean notify, Connection connection,
			boolean isStandAlone) {
		return writeStatuses(nodes, connection);
	}

	// Collects results the same way applyTrigger does: the last failure wins and no node is
	// skipped after one fails.
	private RequestStatus writeStatuses(List<WorkflowNode> nodes, Connection connection) {
		RequestStatus status = new RequestStatus<>(true);
		for (WorkflowNode node : nodes) {
			RequestStatus one = writeStatus(node, userId(), connection);
			if (!one.isRequestSuccess()) {
				status = one;
			}
		}
		return status;
	}

	private RequestStatus writeStatus(WorkflowNode node, String userId, Connection connection) {
		RequestStatus status = new RequestStatus<>(false);
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			// Read before the delete, so fromNodeId is the previous stage, or 0 when the object
			// had none. Passing con keeps the read on the same connection as the writes.
			List<WorkflowNode> current = getWorkflowNodes(node.getObjectId(), 0, node.getObjectTypeId(), null, con, true);
			int fromNodeId = current.isEmpty() ? 0 : current.get(0).getNodeId();

			// Deleting by object id and type before the insert leaves one status row for that pair
			// afterwards.
			ps = SqlQueryLoader.prepareStatement(con, Q + "deleteobjectstatus");
			ps.setInt(1, node.getObjectId());
			ps.setInt(2, node.getObjectTypeId());
			ps.executeUpdate();
			// The delete statement is released here because ps is reused, and the finally block
			// releases only the statement ps holds at the end.
			ADSConnectionPool.release(ps);

			ps = SqlQueryLoader.prepareStatement(con, Q + "insertobjectstatus");
			ps.setInt(1, node.getObjectId());
			ps.setInt(2, node.getObjectTypeId());
			ps.setInt(3, node.getWfId());
			ps.setInt(4, node.getWfgId());
			ps.setInt(5, node.getNodeId());
			ps.setString(6, node.getNodeName());
			ps.setString(7, node.getNodeType());
			ps.setString(8, node.getComments());
			ps.setString(9, userId);
			ps.executeUpdate();

			JSONObject change = new JSONObject();
			change.put("fromWFNId", fromNodeId);
			change.put("toWFNId", node.getNodeId());
			change.put("WFId", node.getWfId());
			change.put("wfgId", node.getWfgId());
			change.put("comments", node.getComments() == null ? "" : node.getComments());
			// An unknown history type falls back to 0 rather than failing.
			Integer historyType = ApplicationUtil.historyType.get("STATUSCHANGE");
			AuditHistoryDao.saveHistory(historyType == null ? 0 : historyType, change.toString(), node.getObjectId(),
					node.getObjectTypeId(), userId, con, true);
			// Success is set only after the delete, the insert and the history save have all run.
			// An SQLException in any of them leaves it false, with the exception's message.
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occured in writing a workflow status: ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			// Only a connection taken from the pool here is returned to it; a caller's connection
			// stays open.
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	/** Whether the node's status change is to be mailed to its users. */
	public boolean applyNodeStatus(WorkflowNode node, Connection connection, boolean isStandAlone) {
		return loadNodeStatus(node, connection, isStandAlone);
	}

	public static boolean loadNodeStatus(WorkflowNode node, Connection connection, boolean isStandAlone) {
		// The answer depends only on the node id and the object type id, as WorkflowDao reports
		// them.
		return WorkflowDao.getEmailNotificationEnabled(node.getNodeId(), node.getObjectTypeId());
	}

	/* ---------- reading ---------- */

	/** The node the object stands at (none, or one). */
	public List<WorkflowNode> getWorkflowNodes(int objectId, int nodeId, int objectTypeId, String nodeName,
			Connection connection, boolean isStandAlone) {
		// Only objectId and objectTypeId are bound to the query; nodeId and nodeName do not narrow
		// the result.
		List<WorkflowNode> nodes = new ArrayList<>();
		Connection con = connection;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, Q + "getobjectstatus");
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				nodes.add(toStatusNode(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getWorkflowNodes: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return nodes;
	}

	/** The current nodes of the objects of one type. */
	public static List<WorkflowNode> loadNodeStatuses(String objectTypeId, ArrayList<Integer> objectIds) {
		List<WorkflowNode> nodes = new ArrayList<>();
		NodeStatusLoader loader = new NodeStatusLoader();
		for (Integer objectId : objectIds) {
			// The type id is trimmed and parsed; a non-numeric value throws NumberFormatException
			// to the caller. Each object is read on a new pooled connection.
			nodes.addAll(loader.getWorkflowNodes(objectId, 0, Integer.parseInt(objectTypeId.trim()), null, null, false));
		}
		return nodes;
	}

	/** The nodes of a workflow, in their order. */
	public List<WorkflowNode> getWorkflowNodes(int workflowId) {
		List<WorkflowNode> nodes = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getworkflownodes");
			ps.setInt(1, workflowId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Nodes read here carry only workflow data; their object id and type are set
				// later, as applyTrigger does.
				WorkflowNode node = new WorkflowNode();
				node.setNodeId(rs.getInt("WFN_ID"));
				node.setWfId(rs.getInt("WF_ID"));
				node.setNodeName(rs.getString("NODE_NAME"));
				node.setStatusTitle(rs.getString("NODE_NAME"));
				node.setNodeType(rs.getString("NODE_TYPE"));
				nodes.add(node);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getWorkflowNodes: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return nodes;
	}

	/** The node of the workflow with this name (or, failing that, of this node type). */
	public WorkflowNode getWorkflowNode(int workflowId, String nodeName) {
		List<WorkflowNode> nodes = getWorkflowNodes(workflowId);
		for (WorkflowNode node : nodes) {
			// Names are tried over all nodes before types, so "review" returns a node named
			// "Review" ahead of any node of type "Review". A null name returns null.
			if (nodeName != null && nodeName.equalsIgnoreCase(node.getNodeName())) {
				return node;
			}
		}
		for (WorkflowNode node : nodes) {
			if (nodeName != null && nodeName.equalsIgnoreCase(node.getNodeType())) {
				return node;
			}
		}
		return null;
	}

	/** The action node with the script file and function its stage runs. */
	public WorkflowNode getActionNode(WorkflowNode node) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getactionnode");
			ps.setInt(1, node.getNodeId());
			rs = ps.executeQuery();
			// Only the first row is used. Without a row the node comes back unchanged, since the
			// same object is filled in and returned.
			if (rs.next()) {
				node.setActionFileName(rs.getString("SCRIPT_FILE"));
				node.setActionMethod(rs.getString("FUNCTION_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getActionNode: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return node;
	}

	/** The users of a comma separated list of user ids (unknown ids left out). */
	public List<UserVo> parseUsers(String users) {
		List<UserVo> list = new ArrayList<>();
		if (users == null) {
			return list;
		}
		UserDao dao = new UserDao();
		// "u1, ,u2" looks up "u1" and "u2"; blank entries are skipped, and ids with no user are
		// dropped.
		for (String id : users.split(",")) {
			if (!id.trim().isEmpty()) {
				UserVo user = dao.getUserById(id.trim());
				if (user != null) {
					list.add(user);
				}
			}
		}
		return list;
	}

	/** The users named on the workflow nodes (the status's user object is their ids). */
	public RequestStatus listWorkflowUsers(String pageLimit) {
		// A LinkedHashSet drops repeats across rows and keeps first-seen order: rows "a,b" and
		// "b,c" give [a, b, c].
		Set<String> users = new LinkedHashSet<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getworkflowusers");
			rs = ps.executeQuery();
			while (rs.next()) {
				for (String id : String.valueOf(rs.getString(1)).split(",")) {
					if (!id.trim().isEmpty()) {
						users.add(id.trim());
					}
				}
			}
			RequestStatus status = new RequestStatus<>(true);
			status.setUserObject(new ArrayList<>(users));
			return status;
		} catch (SQLException e) {
			logger.error("Exception occured in listWorkflowUsers: ", e);
			// The message of the SQLException is carried back in a failed status.
			return new RequestStatus<>(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/* ---------- assignments and deletes ---------- */

	public RequestStatus assignNodeToWorkflow(List<WorkflowAssignment> assignments, boolean status, Connection connection,
			boolean checkTriggers) {
		// Delegates to WorkflowDao, which acts with this loader's user.
		return new WorkflowDao(userDetails).assignNodeToWorkflow(assignments, status, connection, checkTriggers);
	}

	public RequestStatus deleteStatuses(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		RequestStatus status = new RequestStatus<>(false);
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			// One statement is batched with an entry per object id and run once for the whole
			// list.
			ps = SqlQueryLoader.prepareStatement(con, Q + "deleteobjectstatus");
			for (Integer objectId : objectIds) {
				ps.setInt(1, objectId);
				ps.setInt(2, objectTypeId);
				ps.addBatch();
			}
			ps.executeBatch();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occured in deleteStatuses: ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	/** Removes the statuses of all tables of the environment. */
	public RequestStatus deleteTableWorkflowStatuses(int environmentId, Connection connection, boolean isStandAlone) {
		// The object type ids in AMMObjectTypes are strings; deleteEnvironmentStatuses parses
		// them.
		return deleteEnvironmentStatuses(Q + "deleteenvtablestatuses",
				com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID, environmentId, connection);
	}

	/** Removes the statuses of all columns of the environment. */
	public RequestStatus deleteColumnWorkflowStatuses(int environmentId, Connection connection, boolean isStandAlone) {
		return deleteEnvironmentStatuses(Q + "deleteenvcolumnstatuses",
				com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID, environmentId, connection);
	}

	private RequestStatus deleteEnvironmentStatuses(String key, String objectTypeId, int environmentId,
			Connection connection) {
		RequestStatus status = new RequestStatus<>(false);
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, key);
			// Binds the object type first and the environment second, in the order the keyed query
			// expects. A non-numeric type id throws NumberFormatException, which is not caught
			// here.
			ps.setInt(1, Integer.parseInt(objectTypeId));
			ps.setInt(2, environmentId);
			ps.executeUpdate();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			// The query key is logged so the failing delete can be told apart.
			logger.error("Exception occured in " + key + ": ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	// Maps one ADS_WF_OBJECT_STATUS row; like getWorkflowNodes(int), it copies NODE_NAME into the
	// status title as well.
	private static WorkflowNode toStatusNode(ResultSet rs) throws SQLException {
		WorkflowNode node = new WorkflowNode();
		node.setObjectId(rs.getInt("OBJECT_ID"));
		node.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		node.setWfId(rs.getInt("WF_ID"));
		node.setWfgId(rs.getInt("WFG_ID"));
		node.setNodeId(rs.getInt("WFN_ID"));
		node.setNodeName(rs.getString("NODE_NAME"));
		node.setStatusTitle(rs.getString("NODE_NAME"));
		node.setNodeType(rs.getString("NODE_TYPE"));
		node.setComments(rs.getString("COMMENTS"));
		return node;
	}
}
