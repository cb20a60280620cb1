package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds who is to act on an object at each stage of its workflow. The scope of an object is the
 * object it sits in (a column's table, a table's environment, a mapping's subject or project, an
 * asset's catalog); the users of a workflow node are the node's own users, else the users
 * assigned to the object, else the users holding a governance role on the object or its scope.
 */
public class DataValueScoreHelper {

	private static final Logger logger = LogManager.getLogger(DataValueScoreHelper.class.getName());

	private static final String QUERY_PREFIX = "com.security.datavaluescorehelper.";

	/**
	 * Returns the id of the object the given object sits in. When it can't be found the object's
	 * own id is returned.
	 */
	public static int getScopeKey(int objectId, int objectTypeId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// Starting from the object's own id makes it the result whenever no row comes back, the id
		// found is zero or less, or an SQL error occurs.
		int scopeKey = objectId;
		try {
			connection = ADSConnectionPool.getConnection();
			if (objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
				statement = SqlQueryLoader.prepareStatement(connection, QUERY_PREFIX + "getcolumnscope");
				statement.setInt(1, objectId);
			} else if (objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
				statement = SqlQueryLoader.prepareStatement(connection, QUERY_PREFIX + "gettablescope");
				statement.setInt(1, objectId);
			} else if (objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
				statement = SqlQueryLoader.prepareStatement(connection, QUERY_PREFIX + "getmappingscope");
				statement.setInt(1, objectId);
			} else {
				// Every type other than column, table and mapping is looked up as a catalog asset,
				// and this query also binds the type id.
				statement = SqlQueryLoader.prepareStatement(connection, QUERY_PREFIX + "getassetscope");
				statement.setInt(1, objectId);
				statement.setInt(2, objectTypeId);
			}
			resultSet = statement.executeQuery();
			// A scope id of zero or less counts as not found.
			if (resultSet.next() && resultSet.getInt(1) > 0) {
				scopeKey = resultSet.getInt(1);
			}
		} catch (SQLException e) {
			// Errors are logged and swallowed, and the caller still gets the object's own id.
			logger.error("Exception occurred in getScopeKey: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return scopeKey;
	}

	/**
	 * The catalog whose assets are to be scored again for a change to the given catalog: its root
	 * catalog, or the catalog itself when it has no parent (or is gone).
	 */
	public static int getCatalogAssets(int catalogId, int catalogTypeId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// A failure or a missing parent leaves the catalog's own id as the result.
		int rootCatalogId = catalogId;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, QUERY_PREFIX + "getrootcatalog");
			statement.setInt(1, catalogId);
			statement.setInt(2, catalogTypeId);
			resultSet = statement.executeQuery();
			if (resultSet.next() && resultSet.getInt(1) > 0) {
				rootCatalogId = resultSet.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getCatalogAssets: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return rootCatalogId;
	}

	/**
	 * Users of each node of workflow wfId, keyed by node id; each value is a comma separated list
	 * of user ids.
	 */
	public Map<String, String> getNodeUserIds(int wfgId, int scopeKey, int parentId, String assignedUsers,
			int objectId, int objectTypeId, int wfId, String typeName) {
		logger.debug("Loading node users of workflow " + wfId + " (assignment " + wfgId + ") for " + typeName + " " + objectId);
		// Node order follows the query's rows, since getNodeUsers keeps insertion order.
		Map<String, String> nodeUsers = getNodeUsers(QUERY_PREFIX + "getworkflownodes", wfId);
		// Governance users are looked up only when no users are assigned; the lookup runs even if
		// every node already has its own users.
		String fallbackUsers = assignedUsers;
		if (fallbackUsers == null || fallbackUsers.trim().isEmpty()) {
			// parentId is bound as the scope type of the governance query.
			fallbackUsers = getGovernanceUsers(objectId, objectTypeId, scopeKey, parentId);
		}
		return fillEmptyNodes(nodeUsers, fallbackUsers);
	}

	/**
	 * Users of each node of the workflow that assignment wfgId belongs to, keyed by node id.
	 */
	public Map<String, String> getNodeUserIdsByWfg(int wfgId, String assignedUsers, int objectTypeId, int nodeId) {
		logger.debug("Loading node users of assignment " + wfgId + " for object type " + objectTypeId + ", node " + nodeId);
		// There is no governance fallback here: nodes without users get the assigned users, or an
		// empty text.
		return fillEmptyNodes(getNodeUsers(QUERY_PREFIX + "getworkflownodesbywfg", wfgId), assignedUsers);
	}

	/**
	 * Changes the given map in place. Afterwards no value is null, though a value can be empty
	 * when there is no fallback.
	 */
	private static Map<String, String> fillEmptyNodes(Map<String, String> nodeUsers, String fallbackUsers) {
		for (Map.Entry<String, String> entry : nodeUsers.entrySet()) {
			if (entry.getValue() == null || entry.getValue().trim().isEmpty()) {
				entry.setValue(fallbackUsers == null ? "" : fallbackUsers);
			}
		}
		return nodeUsers;
	}

	/**
	 * On an SQL error the nodes read so far are returned, so the map may be partial or empty.
	 */
	private static Map<String, String> getNodeUsers(String query, int id) {
		Map<String, String> nodeUsers = new LinkedHashMap<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, query);
			statement.setInt(1, id);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String users = resultSet.getString("USERS");
				// Keys are node ids as text. A null USERS column becomes an empty text so that
				// fillEmptyNodes fills it.
				nodeUsers.put(String.valueOf(resultSet.getInt("WFN_ID")), users == null ? "" : users);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getNodeUsers: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return nodeUsers;
	}

	private static String getGovernanceUsers(int objectId, int objectTypeId, int scopeKey, int scopeTypeId) {
		// Keeps each user once, in first-seen order: rows 5, 7, 5 give "5,7".
		Set<String> users = new LinkedHashSet<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, QUERY_PREFIX + "getgovernanceusers");
			statement.setInt(1, objectId);
			statement.setInt(2, objectTypeId);
			statement.setInt(3, scopeKey);
			statement.setInt(4, scopeTypeId);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				users.add(resultSet.getString("USER_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getGovernanceUsers: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		// Empty when nobody holds a role, which leaves empty nodes empty.
		return String.join(",", users);
	}
	/** Binds the stage's fields: name, title, status title, type, trigger code, object type, module, script file, function, roles, thumbnail. */
	private static void setStage(PreparedStatement ps, WorkflowStage stage) throws SQLException {
		ps.setString(1, stage.getName());
		ps.setString(2, stage.getTitle());
		ps.setString(3, stage.getStatusTitle());
		ps.setString(4, stage.getStageType());
		ps.setString(5, stage.getTriggerCode());
		// Ids of zero or less are stored as SQL NULL rather than 0.
		ps.setObject(6, stage.getObjectTypeId() > 0 ? stage.getObjectTypeId() : null, java.sql.Types.INTEGER);
		ps.setObject(7, stage.getModuleId() > 0 ? stage.getModuleId() : null, java.sql.Types.INTEGER);
		ps.setString(8, stage.getScriptFile());
		ps.setString(9, stage.getFunctionName());
		ps.setString(10, stage.getRoles());
		ps.setBytes(11, stage.getThumbnail());
	}

	/** Inserts the workflow stage (ADS_WORKFLOW_STAGE) with what the stage carries; its new id is set on it. */
	public RequestStatus createWorkflowStage(WorkflowStage workflowStage) {
		// Stays unsuccessful unless a generated key is read back.
		RequestStatus status = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatementWithKeys(conn, "com.security.datavaluescorehelper.insertworkflowstage",
					new String[] { "WFS_ID" });
			setStage(ps, workflowStage);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// Without a returned key, the stage's id is left unset and the status stays
			// unsuccessful.
			if (rs.next()) {
				workflowStage.setId(rs.getInt(1));
				status.setRequestSuccess(true);
				status.setStatusMessage("Stage is created successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in createWorkflowStage: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return status;
	}

	/** Updates the workflow stage with what it carries (a null thumbnail or roles keep the stored ones). */
	public RequestStatus updateWorkflowStage(WorkflowStage workflowStage) {
		RequestStatus status = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.datavaluescorehelper.updateworkflowstage");
			setStage(ps, workflowStage);
			// Parameter 12 follows the eleven bound by setStage.
			ps.setInt(12, workflowStage.getId());
			// When no row matches, nothing is updated and the status stays unsuccessful.
			if (ps.executeUpdate() > 0) {
				status.setRequestSuccess(true);
				status.setStatusMessage("Stage is updated successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in updateWorkflowStage: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return status;
	}
}
