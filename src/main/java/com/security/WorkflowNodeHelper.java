package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the nodes of a workflow (ADS_WORKFLOW_NODES with their stage titles) for the signed-in user.
 */
public class WorkflowNodeHelper {

	private static final Logger logger = LogManager.getLogger(WorkflowNodeHelper.class);

	public UserDetails userDetails;

	public WorkflowNodeHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The nodes of the workflow in their order as combo options {"options": [{value, text, nodeType}]};
	 * action nodes (type A) are left out unless withActions.
	 */
	public JSONObject getStageOptions(int workflowId, boolean withActions) {
		JSONObject result = new JSONObject();
		JSONArray options = new JSONArray();
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.workflownodedao.getstageoptions");
			pStmt.setInt(1, workflowId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				String nodeType = rs.getString("NODE_TYPE");
				// Only type "A", in any case, is filtered out. A null type is kept and sent as "".
				if (!withActions && "A".equalsIgnoreCase(nodeType)) {
					continue;
				}
				JSONObject option = new JSONObject();
				option.put("value", rs.getInt("WFN_ID"));
				option.put("text", rs.getString("NODE_TITLE"));
				option.put("nodeType", nodeType == null ? "" : nodeType);
				options.put(option);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getStageOptions method {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		// "options" is always present. After an SQLException, it holds the options read before it.
		result.put("options", options);
		return result;
	}
}
