package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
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
 * Reads code automation components as they are exported.
 */
public class WorkflowExportQuery {

	private static final Logger logger = LogManager.getLogger(WorkflowExportQuery.class.getName());

	/**
	 * The template as a CATfX component with its script and dialogs, read on the caller's connection
	 * (left open); null when there is no such template.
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
				// Only "1" marks the template encrypted; null and any other value do not.
				cat.setEncrypted("1".equals(rs.getString("CAT_ENCRYPTED")));
				cat.setScript(CFXCat.readScriptContent(catId));
				cat.setDialogs(new CatDialogDao().getDialogs(catId));
			}
		} catch (SQLException e) {
			// An SQLException after the row was found returns the object filled up to that point.
			// Before that point, it returns null, as for an unknown id.
			logger.error("Exception occurred in exportCat: " + e.getMessage());
		} finally {
			// Only the statement and result set are released; the connection stays with the
			// caller.
			ADSConnectionPool.release(rs, ps);
		}
		return cat;
	}
	/** A new, empty component of the named type (CAT, SCRIPT, WORKFLOW); null for another name. */
	static CFXComponent newComponent(String type) {
		// The type is compared to the enum names ignoring case, so "cat" and "CAT" both give a
		// CFXCat.
		if (CFXComponent.Type.CAT.toString().equalsIgnoreCase(type)) {
			return new CFXCat();
		} else if (CFXComponent.Type.SCRIPT.toString().equalsIgnoreCase(type)) {
			return new CFXScript();
		} else if (CFXComponent.Type.WORKFLOW.toString().equalsIgnoreCase(type)) {
			return new CFXWorkflow();
		}
		return null;
	}

	/** The template as a CATfX component; without a connection one is taken from the pool for the read. */
	public CFXCat getCatForExport(int catId, Connection conn) {
		// A given connection is used and left open. Otherwise one is taken, and the finally block
		// releases it even when the read fails.
		if (conn != null) {
			return exportCat(catId, conn);
		}
		Connection own = null;
		try {
			own = ADSConnectionPool.getConnection();
			return exportCat(catId, own);
		} finally {
			ADSConnectionPool.release(own);
		}
	}

	/** The scripts of the tab (all, or only the given script when scriptId is set), with their content. */
	public List<CFXScript> getScriptsForExport(String catTabId, String scriptId) {
		List<CFXScript> scripts = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.workflowexportquery.getscriptsforexport");
			ps.setString(1, catTabId);
			// A blank scriptId is bound as -1. Non-numeric text is caught below and gives an empty
			// list.
			ps.setInt(2, scriptId == null || scriptId.trim().isEmpty() ? -1 : Integer.parseInt(scriptId.trim()));
			rs = ps.executeQuery();
			while (rs.next()) {
				CFXScript script = new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));
				script.setId(rs.getInt("CATFX_SCRIPT_ID"));
				script.getParentTab().id = rs.getString("CAT_TAB_NAME");
				script.getParentTab().name = rs.getString("CAT_TAB_NAME");
				script.getAuditHistory().setCreatedBy(rs.getString("CREATED_BY"));
				script.getAuditHistory().setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				script.setScript(CFXScript.readScriptContent(script.getId()));
				scripts.add(script);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception occurred in getScriptsForExport: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return scripts;
	}

	/** The workflows of the tab with their components. */
	public List<CFXWorkflow> getWorkflowsForTab(String catTabId) {
		return new WorkflowService().readWorkflows("com.security.workflowexportquery.getworkflowsfortab", catTabId);
	}

	/** The workflow of the given id, when it stands on the tab. */
	public List<CFXWorkflow> getWorkflowsForTabAndId(String catTabId, String workflowId) {
		// workflowId must be numeric text, because NumberFormatException is not caught here.
		return new WorkflowService().readWorkflows("com.security.workflowexportquery.getworkflowsfortabandid", catTabId,
				Integer.parseInt(workflowId));
	}
}
