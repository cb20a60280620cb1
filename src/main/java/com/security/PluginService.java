package com.security;

import com.ads.forms.PluginForm;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

/**
 * The plugins (links to outside tools, with an icon) users add to the application, kept in
 * PLUGINS. A plugin is Public (every user sees it) or Private (only its creator).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PluginService {

	private static final Logger logger = LogManager.getLogger(PluginService.class);

	private static final String Q = "com.security.pluginservice.";

	private PluginService() {
	}

	/** Every plugin, in display order (the plugin screen's list). */
	public static List getPluginList(String userId) {
		// The userId is not used; every caller gets all plugins, whoever the user is.
		return query(Q + "getallplugins");
	}

	/** The plugins the user may use: the public ones and the user's own, in display order. */
	public static List getPluginList(String userId, boolean accessibleOnly) {
		// With accessibleOnly false, the list is not filtered by user at all.
		return accessibleOnly ? query(Q + "getuserplugins", userId) : getPluginList(userId);
	}

	/** The names of the existing plugins as a JSON array, for the add and edit forms to check against. */
	public static String getResponseText() {
		JSONArray names = new JSONArray();
		// Rows are keyed by column label, so PLUGIN_NAME must match the label the query returns. A
		// failed query yields "[]".
		for (Map<String, Object> row : (List<Map<String, Object>>) query(Q + "getallplugins")) {
			names.put(row.get("PLUGIN_NAME"));
		}
		return names.toString();
	}

	/** The plugin's row, or an empty map. */
	public static Map<String, Object> loadPluginForEdit(String pluginId) {
		// A null or non-numeric id throws before any query runs. Only the first row is used.
		List<Map<String, Object>> rows = query(Q + "getpluginbyid", Integer.parseInt(pluginId.trim()));
		return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
	}

	public static boolean addPlugin(PluginForm plugin) {
		return update(Q + "insertplugin", plugin.getPluginName(), plugin.getPluginUrl(), plugin.getDescription(),
				plugin.getAccess(), plugin.getData(), plugin.getPluginOrder(), plugin.getCreatedBy(),
				plugin.getLastModifiedBy()) > 0;
	}

	public static boolean updatePlugin(PluginForm plugin) {
		return update(Q + "updateplugin", plugin.getPluginName(), plugin.getPluginUrl(), plugin.getDescription(),
				plugin.getAccess(), plugin.getData(), plugin.getLastModifiedBy(),
				Integer.parseInt(String.valueOf(plugin.getPluginId()).trim())) > 0;
	}

	public static boolean removePlugin(String pluginId) {
		return update(Q + "deleteplugin", Integer.parseInt(pluginId.trim())) > 0;
	}

	/** "true" when the plugin was deleted, else "false". */
	public static String deletePlugin(String pluginId) {
		return String.valueOf(removePlugin(pluginId));
	}

	/** Stores the display order given as comma separated plugin ids (first id first). */
	public static boolean saveRowIds(String rowIds) {
		// Null or blank input writes nothing and counts as saved.
		if (rowIds == null || rowIds.trim().isEmpty()) {
			return true;
		}
		String[] ids = rowIds.split(",");
		boolean saved = true;
		for (int i = 0; i < ids.length; i++) {
			if (!ids[i].trim().isEmpty()) {
				// The order is the 1-based position in the list, blanks included: "7,,4" gives 7
				// order 1 and 4 order 3. Only an SQL error (-1) clears saved; an id with no row
				// (0) still counts as saved. Each position is written on its own connection, so
				// positions before a failure or a non-numeric id stay written.
				saved &= update(Q + "updatepluginorder", i + 1, Integer.parseInt(ids[i].trim())) >= 0;
			}
		}
		return saved;
	}

	// Parameters bind to placeholders 1..n in the order given. On SQLException the error is logged
	// and the rows read so far are returned, often none.
	private static List query(String key, Object... params) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int c = 1; c <= md.getColumnCount(); c++) {
					// The column label, not the column name, becomes the key, so an alias in the
					// SQL changes the key.
					row.put(md.getColumnLabel(c), rs.getObject(c));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in query " + key + ": ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	// Returns the affected row count, or -1 when the statement fails.
	private static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in update " + key + ": ", e);
			return -1;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}
}
