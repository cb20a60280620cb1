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

/**
 * CATfX workflows and the components (CATs, scripts, workflows) placed in them.
 */
public class WorkflowService {

	private static final Logger logger = LogManager.getLogger(WorkflowService.class.getName());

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
