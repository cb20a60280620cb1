package com.zalnorex.mm.util;

import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the workflow action scripts (the JavaScript files that workflow action nodes name, such as
 * BGM_Actions.js) found in WEB-INF/configuration/workflow/actions, read once at start and again
 * whenever workflow triggers change.
 */
public class WorkflowNodesLoader {

	private static final Logger logger = LogManager.getLogger(WorkflowNodesLoader.class);

	/** The events that start a workflow. */
	public enum TRIGGER_TYPE {
		ON_CREATE, ON_UPDATE, ON_DELETE, MANUAL
	}

	private static final Map<String, String> ACTION_SCRIPTS = new ConcurrentHashMap<>();
	private static volatile Path actionsFolder;

	private WorkflowNodesLoader() {
	}

	/**
	 * @param separator the file separator the application paths use
	 */
	public static void initialize(String separator) {
		actionsFolder = Paths.get(ApplicationUtil.APP_PATH + "WEB-INF" + separator + "configuration" + separator
				+ "workflow" + separator + "actions");
	}

	/**
	 * Reads every action script of the actions folder.
	 */
	public static synchronized void loadNodes() {
		ACTION_SCRIPTS.clear();
		if (actionsFolder == null || !Files.isDirectory(actionsFolder)) {
			logger.info("No workflow action scripts folder: " + actionsFolder);
			return;
		}
		try (DirectoryStream<Path> files = Files.newDirectoryStream(actionsFolder, "*.js")) {
			for (Path file : files) {
				ACTION_SCRIPTS.put(file.getFileName().toString(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			logger.error("Could not read the workflow action scripts", e);
		}
	}

	/**
	 * Reads the action scripts again after the workflow triggers changed.
	 *
	 * @param connection the connection of the change (its transaction may still be open)
	 * @param isShared whether the connection belongs to the caller
	 */
	public static void reloadNodes(Connection connection, boolean isShared) {
		loadNodes();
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
			Path file = actionsFolder.resolve(fileName).normalize();
			if (file.startsWith(actionsFolder) && Files.isRegularFile(file)) {
				try {
					script = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
					ACTION_SCRIPTS.put(fileName, script);
				} catch (IOException e) {
					logger.error("Could not read workflow action script " + fileName, e);
				}
			}
		}
		return script;
	}
}
