package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Installs the code automation components (templates, the smart connectors, and workflows) on the
 * instance that runs the smart connectors: installing one runs its install script in its script
 * language (the script sees "params" with the component's id and name, and "session" and
 * "userDetails" where there are), uninstalling a template runs its uninstall script. The
 * installed components are kept as "cat:&lt;id&gt;" and "workflow:&lt;id&gt;" for as long as the
 * application runs. At start the stored templates are read (initialize) and installed (start).
 */
public class ImportOrchestrator {

	private static final Logger logger = LogManager.getLogger(ImportOrchestrator.class);

	/**
	 * Static and concurrent: shared by every instance and by startup and request threads alike,
	 * and kept until the class is unloaded.
	 */
	private static final Set<String> INSTALLED = ConcurrentHashMap.newKeySet();

	/**
	 * Filled by initialize; start installs nothing unless initialize ran first on the same
	 * instance.
	 */
	private final List<CFXCat> stored = new ArrayList<>();

	/** Reads the templates this repository holds, with their script language and install script. */
	public void initialize() {
		// Cleared so that calling initialize again does not list a template twice.
		stored.clear();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.importorchestrator.getinstallabletemplates");
			rs = ps.executeQuery();
			while (rs.next()) {
				CFXCat cat = new CFXCat(rs.getString("CAT_NAME"));
				cat.setId(rs.getInt("CAT_ID"));
				cat.setScriptLang(rs.getString("CAT_SCRIPTING_LANGUAGE"));
				cat.setInstallScript(rs.getString("CATFX_INSTALL_SCRIPT"));
				stored.add(cat);
			}
		} catch (SQLException e) {
			// On a read error, the templates read before it stay in the list, and start installs
			// only those.
			logger.error("Exception occurred in reading the templates to install: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
	}

	/** Installs the templates initialize read. */
	public void start() {
		installConnectorScripts(stored, null);
		// The count covers every component installed so far, not only the ones this call
		// installed.
		logger.info("Smart connectors installed: " + INSTALLED.size());
	}

	/** The components installed so far. */
	public static Set<String> getInstalled() {
		return Collections.unmodifiableSet(INSTALLED);
	}

	/** Runs the component's script; false when the script fails. */
	private static boolean run(String language, String script, CFXComponent component, HttpSession session, UserDetails userDetails) {
		// An empty or absent script counts as success, so the component is marked installed
		// without running anything.
		if (script == null || script.trim().isEmpty()) {
			return true;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("id", component.getId());
		params.put("name", component.getName());
		// With no language, the script runs as Javascript.
		Object result = ScriptExecutor.runCustomScript(language == null ? CATForm.ScriptingLanguages.Javascript.name() : language, script, params,
				session, userDetails);
		// Only a RequestStatus reporting failure counts as failure; any other result, null
		// included, is success.
		if (result instanceof RequestStatus && !((RequestStatus) result).isRequestSuccess()) {
			logger.error("The script of " + component.getName() + " failed: " + ((RequestStatus) result).getStatusMessage());
			return false;
		}
		return true;
	}

	private static UserDetails userOf(HttpSession session) {
		// The user is taken from the session attribute "userDetails"; with no session there is no
		// user.
		return session == null ? null : (UserDetails) session.getAttribute("userDetails");
	}

	private static void install(Collection cats, HttpSession session, UserDetails userDetails) {
		if (cats == null) {
			return;
		}
		for (Object item : cats) {
			// The collection is raw; anything that is not a CFXCat throws ClassCastException here.
			CFXCat cat = (CFXCat) item;
			if (run(cat.getScriptLang(), cat.getInstallScript(), cat, session, userDetails)) {
				INSTALLED.add("cat:" + cat.getId());
			}
		}
	}

	private static void installAll(Collection workflows, HttpSession session, UserDetails userDetails) {
		if (workflows == null) {
			return;
		}
		for (Object item : workflows) {
			CFXWorkflow workflow = (CFXWorkflow) item;
			// A workflow's templates are installed before its own script runs. A template that
			// fails does not stop the workflow from being installed.
			install(workflow.getComponents(CFXComponent.Type.CAT), session, userDetails);
			// A workflow's script always runs with the default language, since null is passed.
			if (run(null, workflow.getInstallScript(), workflow, session, userDetails)) {
				INSTALLED.add("workflow:" + workflow.getId());
			}
		}
	}

	public void installCats(Collection cats, HttpSession session) {
		install(cats, session, userOf(session));
	}

	public void installWorkflows(Collection workflows, HttpSession session) {
		installAll(workflows, session, userOf(session));
	}

	public void installConnectorScripts(Collection scripts, UserDetails userDetails) {
		install(scripts, null, userDetails);
	}

	public void installWorkflowScripts(Collection workflows, UserDetails userDetails) {
		installAll(workflows, null, userDetails);
	}

	public void importWorkflows(Collection workflows, UserDetails userDetails) {
		installAll(workflows, null, userDetails);
	}

	public void importConnectors(Collection connectors, UserDetails userDetails) {
		install(connectors, null, userDetails);
	}

	/** Runs the template's uninstall script and forgets it. */
	private static void uninstall(String catId, HttpSession session, UserDetails userDetails) {
		// catId must not be null. A template that is found needs a numeric id, or parseInt throws.
		CATForm template = CodeAutomationTemplateDao.editCodeAutomationTemplate(catId);
		if (template != null && template.getCatName() != null) {
			CFXCat cat = new CFXCat(template.getCatName());
			cat.setId(Integer.parseInt(catId.trim()));
			run(template.getCatScriptLang(), template.getUnInstallScript(), cat, session, userDetails);
		}
		// Forgotten even when the template is not found or its uninstall script fails.
		INSTALLED.remove("cat:" + catId.trim());
	}

	public void uninstallCat(String catId, HttpSession session) {
		uninstall(catId, session, userOf(session));
	}

	public void uninstallConnectorScript(String catId, UserDetails userDetails) {
		uninstall(catId, null, userDetails);
	}

	public void uninstallWorkflowScript(Integer workflowId, UserDetails userDetails) {
		// For workflows, only the mark is removed; no script runs.
		INSTALLED.remove("workflow:" + workflowId);
	}

	public void removeSmartConnectorWorkflow(Object workflowId, HttpSession session, UserDetails userDetails) {
		// The key uses the id's string form, so both 12 and "12" remove "workflow:12".
		INSTALLED.remove("workflow:" + workflowId);
	}
}
