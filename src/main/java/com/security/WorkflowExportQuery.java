package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads code automation components as they are exported.
 */
public class WorkflowExportQuery {

	private static final Logger logger = LogManager.getLogger(WorkflowExportQuery.class.getName());

	/**
	 * The template as a CATfX component, read on the caller's connection (left open); null when
	 * there is no such template.
	 */
	public CFXCat exportCat(int catId, Connection conn) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		CFXCat cat = null;
		try {
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.workflowexportquery.exportcat");
			ps.setInt(1, catId);
			rs = ps.executeQuery();
			if (rs.next()) {
				cat = new CFXCat(rs.getString("CAT_NAME"));
				cat.setId(rs.getInt("CAT_ID"));
				cat.setDescription(rs.getString("CAT_DESC"));
				cat.setScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));
				cat.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				cat.setTabId(rs.getString("CAT_TAB_ID"));
				cat.setTabName(rs.getString("CAT_TAB_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in exportCat: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
		return cat;
	}
}
