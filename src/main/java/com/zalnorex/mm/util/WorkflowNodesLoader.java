package com.zalnorex.mm.util;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the workflow action scripts (JavaScript files such as BGM_Actions.js in
 * WEB-INF/configuration/workflow/actions) that the action nodes (the action stages of
 * ADS_WORKFLOW_STAGE) name, read once at start and again whenever workflow triggers change.
 */
public class WorkflowNodesLoader {

	private static final Logger logger = LogManager.getLogger(WorkflowNodesLoader.class);

	/** The events that start a workflow. */
	public enum TRIGGER_TYPE {
		ON_CREATE, ON_UPDATE, ON_DELETE, MANUAL
	}

	/**
	 * A concurrent map is used because loadActionScript is not synchronized and may read or add
	 * scripts while a reload is running.
	 */
	private static final Map<String, String> ACTION_SCRIPTS = new ConcurrentHashMap<>();
	private static volatile Path actionsFolder;

	private WorkflowNodesLoader() {
	}

	/**
	 * @param separator the file separator the application paths use
	 */
	public static void initialize(String separator) {
		// The folder is appended straight to APP_PATH using the separator the caller supplies.
		// Until this runs, the folder is null, no scripts are read, and only file names already in
		// the cache resolve.
		actionsFolder = Paths.get(ApplicationUtil.APP_PATH + "WEB-INF" + separator + "configuration" + separator
				+ "workflow" + separator + "actions");
	}

	/**
	 * Reads every action script of the actions folder and checks the action nodes' scripts.
	 */
	public static synchronized void loadNodes() {
		reloadNodes(null, false);
	}

	/**
	 * Reads the action scripts again after the workflow triggers changed, and checks that each
	 * action node names one.
	 *
	 * @param connection the connection of the change (its transaction may still be open, so the new
	 *            triggers are read on it); null for one of the pool
	 * @param isShared whether the connection belongs to the caller (it is then left open)
	 */
	public static synchronized void reloadNodes(Connection connection, boolean isShared) {
		// The scripts are cleared before the re-read. A lookup made in between falls back to
		// reading the file from disk.
		ACTION_SCRIPTS.clear();
		if (actionsFolder != null && Files.isDirectory(actionsFolder)) {
			// Only .js files are preloaded, each keyed by its file name.
			try (DirectoryStream<Path> files = Files.newDirectoryStream(actionsFolder, "*.js")) {
				for (Path file : files) {
					ACTION_SCRIPTS.put(file.getFileName().toString(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				logger.error("Could not read the workflow action scripts", e);
			}
		} else {
			logger.info("No workflow action scripts folder: " + actionsFolder);
		}
		Connection conn = connection;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(conn, "com.zalnorex.mm.util.workflownodesloader.getactionnodes");
			rs = ps.executeQuery();
			while (rs.next()) {
				// A node whose script is missing is only logged and keeps its stage. Looking the
				// script up also caches any file that matched the folder but not the glob.
				if (loadActionScript(rs.getString("SCRIPT_FILE")) == null) {
					logger.warn("Workflow action " + rs.getInt("WFS_ID") + " names a missing script " + rs.getString("SCRIPT_FILE"));
				}
			}
		} catch (SQLException e) {
			logger.error("Could not read the workflow action nodes", e);
		} finally {
			// A connection from the pool, or a caller's connection that is not shared, is released
			// here. A shared caller connection is passed as null so that it stays open for the
			// caller's transaction.
			ADSConnectionPool.release(rs, ps, connection != null && isShared ? null : conn);
		}
	}

	/**
	 * @param fileName the action script's file name
	 * @return its text, null when there is no such script
	 */
	public static String loadActionScript(String fileName) {
		if (fileName == null) {
			return null;
		}
		String script = ACTION_SCRIPTS.get(fileName);
		if (script == null && actionsFolder != null) {
			// Names that resolve outside the actions folder, such as ../x.js, give null instead of
			// a file.
			Path file = actionsFolder.resolve(fileName).normalize();
			if (file.startsWith(actionsFolder) && Files.isRegularFile(file)) {
				try {
					script = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
					// The script is cached under the name it was asked for.
					ACTION_SCRIPTS.put(fileName, script);
				} catch (IOException e) {
					logger.error("Could not read workflow action script " + fileName, e);
				}
			}
		}
		return script;
	}
}
