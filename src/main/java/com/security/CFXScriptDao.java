package com.security;

import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * CATfX scripts (CATFX_SCRIPTS): the scripts of template tabs and the scripts of a template (linked in
 * CAT_COMPONENTS with type S). A script's text is the file CATFX/SCRIPTS/&lt;id&gt;/&lt;id&gt;.js.
 */
public class CFXScriptDao {

	private static final Logger logger = LogManager.getLogger(CFXScriptDao.class.getName());

	/**
	 * Prefix of this DAO's SqlQueryLoader statement keys.
	 */
	private static final String Q = "com.security.cfxscriptdao.";

	/** Type of a template's link (CAT_COMPONENTS.ITEM_TYPE) to one of its scripts. */
	private static final String LINK_SCRIPT = "S";

	/**
	 * The tab scripts by tab (language key of the tab, in display order): [script id, name, created by,
	 * created date, last modified by, last modified date]. The module name is accepted for the callers.
	 */
	public Map<String, List<String[]>> getCodeGenTemplates(String moduleName) {
		// LinkedHashMap keeps the tabs in the order their first row arrives from the query.
		Map<String, List<String[]>> byTab = new LinkedHashMap<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "gettabscripts");
			rs = ps.executeQuery();
			while (rs.next()) {
				// Callers read the row array by position, so this order must stay as the method
				// comment gives it.
				byTab.computeIfAbsent(rs.getString("CAT_TAB_NAME"), k -> new ArrayList<>())
						.add(new String[] { rs.getString("CATFX_SCRIPT_ID"), rs.getString("CATFX_SCRIPT_NAME"),
								rs.getString("CREATED_BY"), rs.getString("CREATED_DATE"),
								rs.getString("LAST_MODIFIED_BY"), rs.getString("LAST_MODIFIED_DATE") });
			}
		} catch (SQLException e) {
			// On an SQL error the tabs read so far are returned, with nothing to tell them from a
			// full map.
			logger.error("Exception occurred in getCodeGenTemplates: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return byTab;
	}

	/** The script with its tab and audit fields; null when there is none. */
	public CFXScript getScriptById(int scriptId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "getscriptbyid");
			ps.setInt(1, scriptId);
			rs = ps.executeQuery();
			if (rs.next()) {
				CFXScript script = new CFXScript(rs.getString("CATFX_SCRIPT_NAME"));
				script.setId(rs.getInt("CATFX_SCRIPT_ID"));
				script.getParentTab().id = rs.getString("CAT_TAB_NAME");
				script.getParentTab().name = rs.getString("CAT_TAB_NAME");
				script.getAuditHistory().setCreatedBy(rs.getString("CREATED_BY"));
				script.getAuditHistory().setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				script.getAuditHistory().setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				script.getAuditHistory().setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE"));
				// The finally still runs on this return, so the connection is released.
				return script;
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getScriptById: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return null;
	}

	/** Inserts a tab script with the form's content; the status holds the new id. */
	public RequestStatus<Integer> saveScript(CFXComponentForm form) {
		RequestStatus<Integer> status = new RequestStatus<>(false);
		// A tab id of 0 or less is bound as SQL NULL, leaving the script on no tab.
		int id = insert(form.getName(), null, form.getCatTabId() > 0 ? form.getCatTabId() : null, form.getUserName());
		// An id of 0 means the insert failed; the status then stays unsuccessful with no message.
		if (id > 0) {
			try {
				CFXScript.writeScriptContent(id, form.getContent() == null ? "" : form.getContent());
				status.setRequestSuccess(true);
				status.setId(String.valueOf(id));
				status.setStatusMessage("Script saved successfully");
			} catch (IOException e) {
				logger.error("Exception occurred in saveScript: " + e.getMessage());
				status.setStatusMessage(e.getMessage());
			}
		}
		return status;
	}

	/** The script's text ("" when it has none). */
	public String getScriptContent(String scriptId) {
		// The id must be numeric; parseInt throws NumberFormatException otherwise.
		String content = CFXScript.readScriptContent(Integer.parseInt(scriptId));
		return content == null ? "" : content;
	}

	public void saveScriptContent(String scriptId, String scriptContent) throws IOException {
		CFXScript.writeScriptContent(Integer.parseInt(scriptId), scriptContent);
	}

	/**
	 * Saves a tab script's name: a new script (scriptId 0) is inserted on the tab, an existing one renamed.
	 * The reply is "saved:&lt;id&gt;", "updated:&lt;id&gt;", "exists:&lt;id&gt;" (another script of that name
	 * is on the tab) or "failed:&lt;id&gt;".
	 */
	public String saveOrUpdateWorkflowScript(int catTabId, String scriptName, String type, String userId, int scriptId) {
		// The name check runs before both insert and rename. The script's own id is passed, so
		// renaming a script to its current name is not a clash.
		if (exists(Q + "isscriptexistsontab", scriptName, catTabId, scriptId)) {
			return "exists:" + scriptId;
		}
		if (scriptId > 0) {
			return update(Q + "updatescriptname", scriptName, userId, now(), scriptId) ? "updated:" + scriptId
					: "failed:" + scriptId;
		}
		// "failed:0" because no id was generated.
		int id = insert(scriptName, null, catTabId > 0 ? catTabId : null, userId);
		return id > 0 ? "saved:" + id : "failed:0";
	}

	/** Deletes the script, its links to templates and its places in workflows. */
	public boolean deleteScript(int scriptId) {
		List<Integer> ids = new ArrayList<>();
		ids.add(scriptId);
		return deleteScripts(ids);
	}

	/** Deletes the scripts, their links to templates and their places in workflows. */
	public boolean deleteScripts(List<Integer> scriptIds) {
		// Links and workflow places go before the rows. Each delete runs on its own connection and
		// its result is ignored, so a failing one does not stop the rest.
		for (Integer scriptId : scriptIds) {
			update(Q + "deletescriptlinks", scriptId, LINK_SCRIPT);
			update(Q + "deletescriptinworkflows", scriptId);
		}
		return new ScriptDao().deleteScripts(scriptIds);
	}

	/** Every script: [name, id]. */
	public List<String[]> getAllScriptNames() {
		return names(Q + "getallscriptnames");
	}

	/** The template's own scripts: [name, id, created by, created date, last modified by, last modified date]. */
	public List<String[]> getCatWorkflowScripts(String catId) {
		List<String[]> scripts = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "getcatscripts");
			// catId must be numeric, or parseInt throws NumberFormatException.
			ps.setInt(1, Integer.parseInt(catId));
			ps.setString(2, LINK_SCRIPT);
			rs = ps.executeQuery();
			while (rs.next()) {
				scripts.add(new String[] { rs.getString("CATFX_SCRIPT_NAME"), rs.getString("CATFX_SCRIPT_ID"),
						rs.getString("CREATED_BY"), rs.getString("CREATED_DATE"), rs.getString("LAST_MODIFIED_BY"),
						rs.getString("LAST_MODIFIED_DATE") });
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getCatWorkflowScripts: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return scripts;
	}

	/** The template's own scripts: [name, id]. */
	public List<String[]> getScriptNamesForCat(int catId) {
		return names(Q + "getcatscriptnames", catId, LINK_SCRIPT);
	}

	/** Inserts a script of the template and links it to the template; the new id, or 0. */
	public int insertScriptName(String scriptName, int catId, String userId) {
		// A template's script gets the template id and no tab, unlike a tab script.
		int id = insert(scriptName, catId, null, userId);
		if (id > 0) {
			// The link is made only once an id exists.
			WorkflowService.linkWorkflowToComponent(catId, id, CFXScriptDao.LINK_SCRIPT);
		}
		return id;
	}

	/** Renames the script; its id, or 0 when nothing was renamed. */
	public int updateScriptName(String scriptName, String catId, String scriptId, String userId) {
		int id = Integer.parseInt(scriptId);
		return update(Q + "updatescriptname", scriptName, userId, now(), id) ? id : 0;
	}

	/** Whether the script is placed in a workflow (as WorkflowService.getComponentExistence). */
	public JSONObject getComponentExistence(int componentId, String componentType) {
		return new WorkflowService().getComponentExistence(componentId, componentType);
	}

	/** Removes the template's link (type D, S or W) to the component. */
	public boolean removeScriptFromCat(int catId, int componentId, String type) {
		return update(Q + "removecomponentfromcat", catId, componentId, type);
	}

	/** Whether another script of that name (other than scriptId) stands on the tab. */
	public boolean scriptExistsInCat(String scriptName, String catTabName, String scriptId) {
		int tabId = new WorkflowService().getCatIdFromTabId(catTabName);
		// A blank script id becomes -1, so every script of that name on the tab counts as a clash.
		int id = scriptId == null || scriptId.trim().isEmpty() ? -1 : Integer.parseInt(scriptId.trim());
		return exists(Q + "isscriptexistsontab", scriptName, tabId, id);
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Inserts a script row and gives the generated CATFX_SCRIPT_ID. Gives 0 when no key comes back
	 * or on an SQL error.
	 */
	private int insert(String name, Integer catId, Integer catTabId, String userId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatementWithKeys(conn, Q + "insertscript", new String[] { "CATFX_SCRIPT_ID" });
			Timestamp now = now();
			ps.setString(1, name);
			// setObject with Types.INTEGER binds a null template or tab id as SQL NULL.
			ps.setObject(2, catId, java.sql.Types.INTEGER);
			ps.setObject(3, catTabId, java.sql.Types.INTEGER);
			ps.setString(4, userId);
			ps.setTimestamp(5, now);
			// The creator and one timestamp are bound as last modifier too, so a new script's
			// created and modified fields are equal.
			ps.setString(6, userId);
			ps.setTimestamp(7, now);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in insert script: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return 0;
	}

	/**
	 * Binds params in order to ? marks 1..n. True only when some row changed; false on an SQL
	 * error.
	 */
	private boolean update(String key, Object... params) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception occurred in " + key + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return false;
	}

	/**
	 * True when the query yields any row; an SQL error also reads as false.
	 */
	private boolean exists(String key, Object... params) {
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
			return rs.next();
		} catch (SQLException e) {
			logger.error("Exception occurred in " + key + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return false;
	}

	/**
	 * Rows as [name, id]; on an SQL error, the rows read so far.
	 */
	private List<String[]> names(String key, Object... params) {
		List<String[]> names = new ArrayList<>();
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
			while (rs.next()) {
				names.add(new String[] { rs.getString("CATFX_SCRIPT_NAME"), rs.getString("CATFX_SCRIPT_ID") });
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in " + key + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return names;
	}
}
