package com.security;

import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CATfX workflows and the components (CATs, scripts, workflows) placed in them.
 */
public class WorkflowService {

	private static final Logger logger = LogManager.getLogger(WorkflowService.class.getName());

	/**
	 * Whether a component is placed in any workflow: ISEXISTS (Boolean) and WF_NAMES (the names of
	 * those workflows).
	 */
	public static JSONObject checkComponentExists(int componentId, String componentType) {
		JSONObject result = new JSONObject();
		JSONArray workflowNames = new JSONArray();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.workflowservice.getworkflowsofcomponent");
			ps.setInt(1, componentId);
			ps.setString(2, componentType);
			rs = ps.executeQuery();
			while (rs.next()) {
				workflowNames.put(rs.getString("CATFX_WORKFLOW_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in checkComponentExists: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		result.put("ISEXISTS", Boolean.valueOf(!workflowNames.isEmpty()));
		result.put("WF_NAMES", workflowNames);
		return result;
	}

	/** The ids of the CAT components of the templates in the given template tab. */
	public List<Integer> getComponentIdsForCat(String catTabName) {
		List<Integer> componentIds = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.workflowservice.getcatidsfortab");
			ps.setString(1, catTabName);
			rs = ps.executeQuery();
			while (rs.next()) {
				componentIds.add(rs.getInt("CAT_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getComponentIdsForCat: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return componentIds;
	}

	/** Takes the given CAT components out of every workflow they are placed in. */
	public boolean deleteComponents(List<Integer> componentIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.workflowservice.deleteworkflowcomponent");
			for (Integer componentId : componentIds) {
				ps.setInt(1, componentId);
				ps.setString(2, CFXComponent.Type.CAT.toString());
				ps.addBatch();
			}
			ps.executeBatch();
			return true;
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteComponents: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return false;
	}
}
