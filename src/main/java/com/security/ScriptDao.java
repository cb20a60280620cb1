/*
 * Reads and deletes CATfX script records with SQL statements looked up by key through
 * SqlQueryLoader on pooled connections. getScriptsForCat maps each row to a CFXScript carrying its
 * name and id. deleteScripts removes the rows in one batch and then deletes each script's folder
 * on disk. Both log any SQLException and fall back to a partial list or false, releasing resources
 * in finally.
 */
package com.security;

import com.brivonix.cat.dao.CFXScript;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * CATfX scripts kept for code automation templates.
 */
public class ScriptDao {

	private static final Logger logger = LogManager.getLogger(ScriptDao.class.getName());

	/** The scripts of the templates in the given template tab. */
	public List<CFXScript> getScriptsForCat(String catTabName) {
		List<CFXScript> scripts = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.scriptdao.getscriptsforcattab");
			ps.setString(1, catTabName);
			rs = ps.executeQuery();
			while (rs.next()) {
				CFXScript script = new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));
				script.setId(rs.getInt("CATFX_SCRIPT_ID"));
				scripts.add(script);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getScriptsForCat: " + e.getMessage());
		} finally {
			// Runs whether or not the query failed, so the connection always goes back to the
			// pool.
			ADSConnectionPool.release(rs, ps, conn);
		}
		// After an SQLException this holds only the rows read before the failure, possibly none.
		return scripts;
	}

	/** Deletes the scripts and their folders. */
	public boolean deleteScripts(List<Integer> scriptIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.scriptdao.deletescript");
			for (Integer scriptId : scriptIds) {
				ps.setInt(1, scriptId);
				ps.addBatch();
			}
			// Folders are deleted only after the whole batch has run; if it throws, none are
			// touched.
			ps.executeBatch();
			for (Integer scriptId : scriptIds) {
				// The folder removed is the parent directory of the script's files path.
				ApplicationUtil.deleteFolder(new File(CFXScript.filesPath(scriptId)).getParent());
			}
			return true;
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteScripts: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		// Reached only when an SQLException was caught.
		return false;
	}
}
