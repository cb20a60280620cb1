package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import jakarta.servlet.http.HttpSession;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps track of the code automation components (templates, connector scripts, workflows)
 * installed for the smart connectors, when those are enabled: installs add them to the
 * registry, uninstalls drop them. The registry lives as long as the application.
 */
public class ImportOrchestrator {

	private static final Logger logger = LogManager.getLogger(ImportOrchestrator.class);

	private static final Set<String> INSTALLED = ConcurrentHashMap.newKeySet();

	private static volatile boolean started;

	public void initialize() {
		logger.info("Smart connector registry ready (" + INSTALLED.size() + " components)");
	}

	public void start() {
		started = true;
	}

	/** The components installed so far. */
	public static Set<String> getInstalled() {
		return Collections.unmodifiableSet(INSTALLED);
	}

	private static void add(String kind, Collection items) {
		if (items != null) {
			for (Object item : items) {
				INSTALLED.add(kind + ":" + item);
			}
		}
	}

	public void installCats(Collection cats, HttpSession session) {
		add("cat", cats);
	}

	public void installWorkflows(Collection workflows, HttpSession session) {
		add("workflow", workflows);
	}

	public void installConnectorScripts(Collection scripts, UserDetails userDetails) {
		add("script", scripts);
	}

	public void installWorkflowScripts(Collection workflows, UserDetails userDetails) {
		add("workflow", workflows);
	}

	public void importWorkflows(Collection workflows, UserDetails userDetails) {
		add("workflow", workflows);
	}

	public void importConnectors(Collection connectors, UserDetails userDetails) {
		add("cat", connectors);
	}

	public void uninstallCat(String catId, HttpSession session) {
		INSTALLED.removeIf(key -> key.startsWith("cat:") && key.endsWith(catId));
	}

	public void uninstallConnectorScript(String catId, UserDetails userDetails) {
		INSTALLED.removeIf(key -> key.startsWith("script:") && key.endsWith(catId));
	}

	public void uninstallWorkflowScript(Integer workflowId, UserDetails userDetails) {
		INSTALLED.removeIf(key -> key.startsWith("workflow:") && key.endsWith(String.valueOf(workflowId)));
	}

	public void removeSmartConnectorWorkflow(Object workflowId, HttpSession session, UserDetails userDetails) {
		INSTALLED.removeIf(key -> key.startsWith("workflow:") && key.endsWith(String.valueOf(workflowId)));
	}
}
