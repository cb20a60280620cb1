package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stores imported code automation packages (read by ConnectorXmlReader): templates with their
 * script, files and dialogs, scripts with their text and files, workflows with their components.
 * An item that stands on its tab under the same name is kept in mode "skip" (any mode other than
 * "override") and replaced in mode "override"; a template the package adds is created as the
 * template screen creates one, so the licence decides. The items' files lie in the given folder
 * as the export laid them out (the templates' under CATFX/CATS, the scripts' under SCRIPTS, the
 * workflows' under WORKFLOWS, in each item's folder by its id in the package).
 */
public class ImportService {

	private static final Logger logger = LogManager.getLogger(ImportService.class);

	private static final String Q = "com.security.importservice.";

	/** Status number of an import of templates (connectors) that only kept templates already there. */
	public static final int TEMPLATES_KEPT = 1002;
	/** Status number of an import of workflows that only kept workflows already there. */
	public static final int WORKFLOWS_KEPT = 1502;

	private final UserDetails userDetails;

	public ImportService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * An explicit user id wins over the service's user.
	 */
	private String userId(String userId) {
		return userId != null ? userId : userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * Any other mode, null included, keeps the existing item.
	 */
	private static boolean override(String mode) {
		return "override".equalsIgnoreCase(mode);
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** The id the query finds for the name (and tab), 0 when none. */
	private static int find(String key, Object... params) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			// Only the first column of the first row is used.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception occurred in " + key + ": " + e.getMessage());
			return 0;
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
	}

	private static boolean update(String key, Object... params) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Keys starting with "com." are full query keys, as with the workflow service's delete
			// query; all others are prefixed with Q.
			ps = SqlQueryLoader.prepareStatement(conn, key.startsWith("com.") ? key : Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			// Any statement that completes counts as success, even one that changed no row. Only
			// SQLException gives false.
			return ps.executeUpdate() >= 0;
		} catch (SQLException e) {
			logger.error("Exception occurred in " + key + ": " + e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
	}

	/** The tab the component stands on in the package (its language key), made when this repository lacks it and labelled with that name. */
	private int tab(CFXComponent component) {
		// A tab without a name goes to "com.ads.mm.stb.imported".
		String tabName = component.getParentTab().name == null ? "com.ads.mm.stb.imported" : component.getParentTab().name;
		int tabId = WorkflowService.buildCatTabId(tabName);
		// After creating the tab, its id is looked up again. If that still fails, the non-positive
		// id is used for the name lookups.
		if (tabId <= 0) {
			new CodeAutomationTemplateDao(userDetails).insertNewCatTab(tabName, tabName);
			tabId = WorkflowService.buildCatTabId(tabName);
		}
		return tabId;
	}

	/** Copies the item's files in the package (kind/packageId/Files) to its files folder here. */
	private static void copyFiles(String directory, String kind, int packageId, String filesPath) {
		if (directory == null) {
			return;
		}
		// Example: package id 7 under the scripts kind gives directory/SCRIPTS/7/ followed by
		// CAT_FILES, joined with AMM_FILE_SEPERATOR.
		File source = new File(directory + ApplicationUtil.AMM_FILE_SEPERATOR + kind + ApplicationUtil.AMM_FILE_SEPERATOR + packageId
				+ ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CAT_FILES);
		// An item whose files are not in the package copies nothing.
		if (source.isDirectory()) {
			ApplicationUtil.createFolderHierarchy(source.getAbsolutePath(), filesPath);
		}
	}

	private static RequestStatus<Integer> done(String what, int imported, int kept, int lastId, int keptNumber) {
		RequestStatus<Integer> status = new RequestStatus<>(true, imported + " " + what + "(s) imported, " + kept + " already there and kept");
		// The id is the last item imported, or "0" when everything was kept.
		status.setId(String.valueOf(lastId));
		// With 0 passed, as for scripts, no status number is set.
		if (keptNumber > 0) {
			// The kept number is reported only when nothing was imported and something was kept;
			// otherwise it is one less. Templates: 0 imported, 3 kept gives 1002; 2 imported, 1
			// kept gives 1001; an empty list gives 1001.
			status.setStatusNumber(imported == 0 && kept > 0 ? keptNumber : keptNumber - 1);
		}
		return status;
	}

	// ================================================================== templates

	/** Copies the template's dialogs, with their profiles, tabs and form elements, to the template whose id it carries (a clone). */
	public RequestStatus<Integer> importCat(Object template, String catName, Connection connection) {
		CFXCat cat = (CFXCat) template;
		try {
			saveDialogs(cat, userId(null));
			return new RequestStatus<>(true, catName + " imported");
		} catch (RuntimeException e) {
			logger.error("Exception occurred in importCat of " + catName, e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	/** Saves the template's dialogs as new ones of the template. */
	private static void saveDialogs(CFXCat cat, String userId) {
		if (cat.getDialogs() == null || cat.getDialogs().isEmpty()) {
			return;
		}
		for (CFXDialog dialog : cat.getDialogs()) {
			// Ids are reset to 0 so the dialogs and profiles are saved as new rows, not over the
			// package's ids.
			dialog.setId(0);
			dialog.setCatDialogDefaultProfileId(0);
			dialog.setCreatedBy(userId);
			// A dialog without a profile list is treated as having none.
			for (CFXProfile profile : dialog.getCatDialogProfileList() == null ? new java.util.ArrayList<CFXProfile>() : dialog.getCatDialogProfileList()) {
				profile.setProfileId(0);
				profile.setCreatedBy(userId);
				for (CFXDialogTab tab : profile.getCatTabsList()) {
					tab.setCreatedBy(userId);
				}
			}
		}
		// The dialogs go to cat.getId(), so that id must already be this repository's.
		new CatDialogDao().saveDialogs(cat.getDialogs(), cat.getId());
	}

	/**
	 * Stores the templates: a template already on its tab is kept, or (mode "override") takes the
	 * package's description, script language, install script, script, files and (unless
	 * "retainProfiles") dialogs, and loses its scheduled jobs unless "retainScheduledJobs"; a new
	 * template is created. Each template's id becomes the one it has here.
	 */
	public RequestStatus<Integer> importCats(Collection cats, String userId, String mode, Map<String, Object> importConfig,
			String directory) {
		String user = userId(userId);
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao(userDetails);
		int imported = 0;
		int kept = 0;
		int lastId = 0;
		for (Object item : cats) {
			CFXCat cat = (CFXCat) item;
			// The package id is kept before the id is replaced, because the package's files lie
			// under it.
			int packageId = cat.getId();
			int tabId = tab(cat);
			int id = find("gettemplatebynameontab", cat.getName(), tabId);
			if (id > 0 && !override(mode)) {
				kept++;
				// A kept item takes this repository's id, so the caller sees the ids here.
				cat.setId(id);
				continue;
			}
			if (id > 0) {
				update("updatetemplate", cat.getDescription(), cat.getScriptLang(), cat.getInstallScript(), cat.isEncrypted() ? "1" : "0", user, now(), id);
				// Only Boolean.TRUE counts; the string "true" does not retain the profiles.
				if (!Boolean.TRUE.equals(importConfig == null ? null : importConfig.get("retainProfiles"))) {
					for (String[] dialog : new CatDialogDao().getDialogList(id)) {
						new CatDialogDao().removeDialog(dialog[1], id);
					}
				} else {
					// Clearing the package's dialogs keeps saveDialogs below from adding any, so
					// the existing ones stay.
					cat.getDialogs().clear();
				}
				if (!Boolean.TRUE.equals(importConfig == null ? null : importConfig.get("retainScheduledJobs"))) {
					// Scheduled jobs are keyed by the template object type and the id as text.
					DataProfileJobScheduler.removeScheduledJobs(AMMObjectTypes.CAT_ID, String.valueOf(id));
				}
			} else {
				CATForm form = new CATForm();
				form.setCatName(cat.getName());
				form.setCatDesc(cat.getDescription());
				form.setCatTabId(cat.getParentTab().name == null ? "com.ads.mm.stb.imported" : cat.getParentTab().name);
				form.setCatScriptLang(cat.getScriptLang());
				form.setInstallScript(cat.getInstallScript());
				form.setCatEnabled("1");
				form.setCatEncrypted(cat.isEncrypted() ? "1" : "0");
				form.setCatImported("1");
				form.setCreatedBy(user);
				form.setLastModifiedBy(user);
				// When the licence refuses the template, the whole import stops with that status
				// and number. Templates already stored in this call stay stored.
				RequestStatus created = dao.saveCodeAutomationTemplate(form, user, cat.isEncrypted());
				if (!created.isRequestSuccess()) {
					RequestStatus<Integer> refused = new RequestStatus<>(false, created.getStatusMessage());
					refused.setStatusNumber(created.getStatusNumber());
					return refused;
				}
				// The new id is found by name and tab again. If it is not found, id stays 0.
				id = find("gettemplatebynameontab", cat.getName(), tabId);
			}
			cat.setId(id);
			try {
				// The script file is rewritten; a null script is stored as empty.
				ApplicationUtil.writeContentToFile(CFXCat.CATFolderPathWithExtension(id), cat.getScript() == null ? "" : cat.getScript());
			} catch (IOException e) {
				// Stops the import; items stored earlier in the loop stay.
				return new RequestStatus<>(false, "The script of " + cat.getName() + " could not be stored: " + e.getMessage());
			}
			copyFiles(directory, ApplicationConstants.CATFX_CONST_FOLDER_NAME + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CONSTANT_CATS_FOLDER_NAME,
					packageId, CFXCat.filesPath(id));
			saveDialogs(cat, user);
			imported++;
			lastId = id;
		}
		return done("template", imported, kept, lastId, TEMPLATES_KEPT);
	}

	/** Stores the connectors (templates) of a package, as importCats in the given mode. */
	public RequestStatus<Integer> importConnectors(Collection connectors, String userId, String mode,
			Map<String, Boolean> overrideOptions, String directory) {
		// The Boolean options are copied into an Object map. Their TRUE values still pass the
		// checks in importCats.
		return importCats(connectors, userId, mode, overrideOptions == null ? null : new java.util.HashMap<>(overrideOptions), directory);
	}

	// ================================================================== scripts

	/** Stores the scripts (text and files); one already on its tab is kept or (mode "override") takes the package's. */
	public RequestStatus<Integer> importScripts(Collection scripts, String userId, String conflictMode, String directory) {
		String user = userId(userId);
		int imported = 0;
		int kept = 0;
		int lastId = 0;
		for (Object item : scripts) {
			CFXScript script = (CFXScript) item;
			int packageId = script.getId();
			int tabId = tab(script);
			int id = find("getscriptbynameontab", script.getName(), tabId);
			if (id > 0 && !override(conflictMode)) {
				kept++;
				script.setId(id);
				continue;
			}
			if (id <= 0) {
				CFXComponentForm form = new CFXComponentForm();
				form.setName(script.getName());
				form.setCatTabId(tabId);
				form.setUserName(user);
				form.setContent(script.getScript());
				RequestStatus<Integer> saved = new CFXScriptDao().saveScript(form);
				if (!saved.isRequestSuccess()) {
					return new RequestStatus<>(false, "The script " + script.getName() + " could not be stored: " + saved.getStatusMessage());
				}
				// saveScript returns the new id as text; a non-numeric id throws here.
				id = Integer.parseInt(saved.getId());
			} else {
				try {
					// For an existing script, only its text is replaced.
					CFXScript.writeScriptContent(id, script.getScript() == null ? "" : script.getScript());
				} catch (IOException e) {
					return new RequestStatus<>(false, "The script " + script.getName() + " could not be stored: " + e.getMessage());
				}
			}
			script.setId(id);
			copyFiles(directory, ApplicationConstants.CATFX_SCRIPTS_CONST_FOLDER_NAME, packageId, CFXScript.filesPath(id));
			imported++;
			lastId = id;
		}
		return done("script", imported, kept, lastId, 0);
	}

	// ================================================================== workflows

	/**
	 * Stores the workflows with their components in order, each component being the template,
	 * script or workflow of its name here (one this repository lacks is left out, and named in the
	 * message); a workflow already on its tab is kept or (mode "override") takes the package's
	 * description, components and files.
	 */
	public RequestStatus<Integer> importWorkflows(Collection workflows, String userId, String mode, String directory) {
		String user = userId(userId);
		int imported = 0;
		int kept = 0;
		int lastId = 0;
		StringBuilder missing = new StringBuilder();
		WorkflowService service = new WorkflowService();
		for (Object item : workflows) {
			CFXWorkflow workflow = (CFXWorkflow) item;
			int packageId = workflow.getId();
			int tabId = tab(workflow);
			int id = find("getworkflowbynameontab", workflow.getName(), tabId);
			if (id > 0 && !override(mode)) {
				kept++;
				workflow.setId(id);
				continue;
			}
			if (id <= 0) {
				CFXComponentForm form = new CFXComponentForm();
				form.setName(workflow.getName());
				form.setDescription(workflow.getDescription());
				form.setCatTabId(tabId);
				form.setUserName(user);
				RequestStatus saved = service.saveWorkflow(form);
				if (!saved.isRequestSuccess()) {
					// Stops the import; workflows stored earlier in the loop stay.
					return new RequestStatus<>(false, "The workflow " + workflow.getName() + " could not be stored");
				}
				id = Integer.parseInt(saved.getId());
			} else {
				update("updateworkflow", workflow.getDescription(), user, now(), id);
				// The old components are deleted, and the package's are inserted below in the
				// package's order.
				update("com.security.workflowservice.deleteworkflowcomponents", id);
			}
			workflow.setId(id);
			for (CFXComponent component : workflow.getComponents()) {
				// The query key follows the component type, so type CAT looks up "getcatbyname".
				// The match is by name alone, not tab, and the first match wins.
				int componentId = find("get" + component.getComponentType().name().toLowerCase() + "byname", component.getName());
				if (componentId <= 0) {
					// A missing component is skipped, but the workflow is still imported. Names
					// from all workflows collect in one list, separated by ", ".
					missing.append(missing.length() == 0 ? "" : ", ").append(component.getName());
					continue;
				}
				component.setId(componentId);
				update("insertworkflowcomponent", id, componentId, component.getComponentType().name());
			}
			// The package's files are taken from the workflow's package id folder.
			copyFiles(directory, ApplicationConstants.WORKFLOW_FOLDER_NAME, packageId, CFXWorkflow.filesPath(id));
			imported++;
			lastId = id;
		}
		RequestStatus<Integer> status = done("workflow", imported, kept, lastId, WORKFLOWS_KEPT);
		if (missing.length() > 0) {
			status.setStatusMessage(status.getStatusMessage() + "; components not found here: " + missing);
		}
		return status;
	}
}
