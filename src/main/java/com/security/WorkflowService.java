package com.security;

import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * CATfX workflows and the components (CATs, scripts, workflows) placed in them.
 */
public class WorkflowService {

	private static final Logger logger = LogManager.getLogger(WorkflowService.class.getName());

	/** The ids of the CAT components of the templates in the given template tab. */
	public List<Integer> getComponentIdsForCat(String catTabName) {
		List<Integer> componentIds = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.workflowservice.getcatidsfortab");
			ps.setString(1, catTabName);
			rs = ps.executeQuery();
			while (rs.next()) {
				componentIds.add(rs.getInt("CAT_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getComponentIdsForCat: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return componentIds;
	}

	/** Takes the given CAT components out of every workflow they are placed in. */
	public boolean deleteComponents(List<Integer> componentIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.workflowservice.deleteworkflowcomponent");
			for (Integer componentId : componentIds) {
				ps.setInt(1, componentId);
				ps.setString(2, CFXComponent.Type.CAT.toString());
				ps.addBatch();
			}
			ps.executeBatch();
			return true;
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteComponents: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return false;
	}
	private static final String Q = "com.security.workflowservice.";

	/** Type of a template's link (CAT_COMPONENTS.ITEM_TYPE) to one of its workflows. */
	private static final String LINK_WORKFLOW = "W";

	/** The id (CAT_TAB_ID) of the template tab named by its language key (or given by its id); 0 when unknown. */
	public static int buildCatTabId(String catTabId) {
		return new WorkflowService().getCatIdFromTabId(catTabId);
	}

	/** The id (CAT_TAB_ID) of the template tab named by its language key (or given by its id); 0 when unknown. */
	public int getCatIdFromTabId(String catTabId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "gettabidbyname");
			ps.setString(1, catTabId);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt("CAT_TAB_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getCatIdFromTabId: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return 0;
	}

	/** Inserts a workflow on the form's tab; the status holds the new id. */
	public RequestStatus saveWorkflow(CFXComponentForm form) {
		RequestStatus status = new RequestStatus<>(false);
		int id = insertWorkflow(form.getName(), form.getDescription(), form.getCatTabId(), form.getUserName());
		if (id > 0) {
			status.setRequestSuccess(true);
			status.setId(String.valueOf(id));
			status.setStatusMessage("Workflow saved successfully");
		} else {
			status.setStatusMessage("Workflow operation failed");
		}
		return status;
	}

	/** Inserts a workflow with only a name (a template's own workflow); the new id, or 0. */
	public int createWorkflow(String workflowName, String userId) {
		return insertWorkflow(workflowName, null, 0, userId);
	}

	private int insertWorkflow(String name, String description, int catTabId, String userId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatementWithKeys(conn, Q + "insertworkflow", new String[] { "CATFX_WORKFLOW_ID" });
			Timestamp now = new Timestamp(System.currentTimeMillis());
			ps.setString(1, name);
			ps.setString(2, description);
			if (catTabId > 0) {
				ps.setInt(3, catTabId);
			} else {
				ps.setNull(3, java.sql.Types.INTEGER);
			}
			ps.setString(4, userId);
			ps.setTimestamp(5, now);
			ps.setString(6, userId);
			ps.setTimestamp(7, now);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in insertWorkflow: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return 0;
	}

	/** Renames the workflow. */
	public boolean updateWorkflowName(String workflowName, String userId, String workflowId) {
		return update(Q + "updateworkflowname", workflowName, userId, new Timestamp(System.currentTimeMillis()),
				Integer.parseInt(workflowId));
	}

	/** Deletes the workflows, their components, and their links to templates. */
	public boolean deleteWorkflows(List<Integer> workflowIds) {
		Connection conn = null;
		PreparedStatement components = null;
		PreparedStatement links = null;
		PreparedStatement workflows = null;
		try {
			conn = ADSConnectionPool.getConnection();
			components = SqlQueryLoader.prepareStatement(conn, Q + "deleteworkflowcomponents");
			links = SqlQueryLoader.prepareStatement(conn, Q + "deleteworkflowlinks");
			workflows = SqlQueryLoader.prepareStatement(conn, Q + "deleteworkflow");
			for (Integer workflowId : workflowIds) {
				components.setInt(1, workflowId);
				components.addBatch();
				links.setInt(1, workflowId);
				links.setString(2, LINK_WORKFLOW);
				links.addBatch();
				workflows.setInt(1, workflowId);
				workflows.addBatch();
			}
			components.executeBatch();
			links.executeBatch();
			workflows.executeBatch();
			return true;
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteWorkflows: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(components);
			ADSConnectionPool.release(links);
			ADSConnectionPool.release(workflows, conn);
		}
		return false;
	}

	/** The workflow with its tab and the components placed in it; null when there is none. */
	public CFXWorkflow getWorkflowById(int workflowId) {
		List<CFXWorkflow> workflows = readWorkflows(Q + "getworkflowbyid", workflowId);
		return workflows.isEmpty() ? null : workflows.get(0);
	}

	/** The workflows linked to the template (as its own workflows). */
	public List<CFXWorkflow> getCatWorkflowList(String catId) {
		return readWorkflows(Q + "getcatworkflows", Integer.parseInt(catId), LINK_WORKFLOW);
	}

	/** The template's workflows: workflow id to [name, created by, last modified by]. */
	public Map<Integer, List<Object>> getCatWorkflowMap(int catId) {
		Map<Integer, List<Object>> map = new LinkedHashMap<>();
		for (CFXWorkflow wf : getCatWorkflowList(String.valueOf(catId))) {
			map.put(wf.getId(), Arrays.asList(wf.getName(), wf.getAuditHistory().getCreatedBy(),
					wf.getAuditHistory().getLastModifiedBy()));
		}
		return map;
	}

	/**
	 * The workflows placed on template tabs, by tab in display order: for the templates screen
	 * (module "CAT") every tab's, for the run menus of the other modules ("MM") those of the tabs
	 * shown, as their templates are.
	 */
	public static Map<CATTabDetails, ArrayList<CFXComponent>> getWorkflowsByType(String moduleName) {
		Map<CATTabDetails, ArrayList<CFXComponent>> byTab = new LinkedHashMap<>();
		Map<String, CATTabDetails> tabs = new LinkedHashMap<>();
		String key = "CAT".equalsIgnoreCase(moduleName) ? "gettabworkflows" : "getvisibletabworkflows";
		for (CFXWorkflow wf : new WorkflowService().readWorkflows(Q + key)) {
			CATTabDetails tab = tabs.get(wf.getParentTab().id);
			if (tab == null) {
				tab = new CATTabDetails();
				tab.setCatTabId(wf.getParentTab().id);
				tab.setCatTabName(wf.getParentTab().name);
				tab.setCatTabDisplayOrder(String.valueOf(wf.getParentTab().displayOrder));
				tabs.put(wf.getParentTab().id, tab);
				byTab.put(tab, new ArrayList<>());
			}
			byTab.get(tab).add(wf);
		}
		return byTab;
	}

	/** Tab workflows for the tree: workflow id to [name, tab id, tab name]. */
	public Map<Integer, List<Object>> getWorkflowTree() {
		Map<Integer, List<Object>> tree = new LinkedHashMap<>();
		for (CFXWorkflow wf : readWorkflows(Q + "gettabworkflows")) {
			tree.put(wf.getId(), Arrays.asList(wf.getName(), wf.getParentTab().id, wf.getParentTab().name));
		}
		return tree;
	}

	/** Tab scripts for the tree: script id to [name, tab id, tab name]. */
	public Map<Integer, List<Object>> getScriptTree() {
		Map<Integer, List<Object>> tree = new LinkedHashMap<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "gettabscripts");
			rs = ps.executeQuery();
			while (rs.next()) {
				tree.put(rs.getInt("CATFX_SCRIPT_ID"), Arrays.asList(rs.getString("CATFX_SCRIPT_NAME"),
						rs.getString("CAT_TAB_ID"), rs.getString("CAT_TAB_NAME")));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getScriptTree: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return tree;
	}

	/**
	 * Whether the component is placed in a workflow: {"ISEXISTS": boolean, "WF_IDS": [...], "WF_NAMES": [...]}.
	 */
	public JSONObject getComponentExistence(int componentId, String componentType) {
		JSONObject result = new JSONObject();
		JSONArray ids = new JSONArray();
		JSONArray names = new JSONArray();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.cat.dao.catdao.iscomponentexistinworkflowcheck");
			ps.setInt(1, componentId);
			ps.setString(2, componentType == null ? null : componentType.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				ids.put(rs.getInt("CATFX_WORKFLOW_ID"));
				names.put(rs.getString("CATFX_WORKFLOW_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getComponentExistence: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		result.put("ISEXISTS", ids.length() > 0);
		result.put("WF_IDS", ids);
		result.put("WF_NAMES", names);
		return result;
	}

	/**
	 * Whether the workflow's diagram places the component of the type with the id catId: one of its
	 * elements has the attributes componentType (that type, ignoring case) and componentId (catId), as
	 * saveWorkflowDiagram reads them. The diagram names no component, so the id stands for its name
	 * (catName / checkComponentName); a diagram that is missing or not XML places none.
	 */
	public static boolean isWorkflowExistsForComponent(String workflowId, String catId, String catName,
			String checkComponentName, String type) {
		String diagram = new WorkflowService().getWorkflowDiagram(Integer.parseInt(workflowId));
		if (diagram == null) {
			return false;
		}
		try {
			NodeList elements = diagramElements(diagram);
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				if (element.getAttribute("componentType").equalsIgnoreCase(type) && element.getAttribute("componentId").trim().equals(catId.trim())) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error("The diagram of workflow " + workflowId + " places no component: " + e.getMessage());
		}
		return false;
	}

	/** Whether another workflow of that name stands on the tab. */
	public boolean isCatWorkflowExistsForTab(String workflowName, String catTabId, String workflowId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "isworkflowexistsfortab");
			ps.setString(1, workflowName);
			ps.setString(2, catTabId);
			ps.setInt(3, workflowId == null || workflowId.trim().isEmpty() ? -1 : Integer.parseInt(workflowId.trim()));
			rs = ps.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			logger.error("Exception occurred in isCatWorkflowExistsForTab: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return false;
	}

	/**
	 * Links a component (a workflow, a dialog, a script) to the template; the link is typed by the
	 * first letter of the type (W, D, S), as the template's deletion reads it.
	 */
	public static boolean linkWorkflowToComponent(int catId, int componentId, String componentType) {
		return new WorkflowService().update(Q + "linkcomponenttocat", catId, componentId, componentType.substring(0, 1));
	}

	/** The template's dialogs with their profiles: [dialog name, dialog id, profile id, profile name]. */
	public List<String[]> getDialogNameEntries(int catId) {
		List<String[]> entries = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "getdialognameentries");
			ps.setInt(1, catId);
			rs = ps.executeQuery();
			while (rs.next()) {
				entries.add(new String[] { rs.getString("CAT_DIALOG_NAME"), rs.getString("CAT_DIALOG_ID"),
						rs.getString("CAT_DIALOG_PROFILE_ID"), rs.getString("CAT_DIALOG_PROFILE_NAME") });
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getDialogNameEntries: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return entries;
	}

	/** The dialog entries of the template the scheduler offers (as getDialogNameEntries). */
	public List<String[]> getBdesByObjectId(String catId) {
		return getDialogNameEntries(Integer.parseInt(catId));
	}

	/** The dialog's profiles: profile id to [profile name, script id]. */
	public Map<Integer, List<Object>> getDialogProfiles(int dialogId) {
		Map<Integer, List<Object>> profiles = new LinkedHashMap<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "getdialogprofiles");
			ps.setInt(1, dialogId);
			rs = ps.executeQuery();
			while (rs.next()) {
				profiles.put(rs.getInt("CAT_DIALOG_PROFILE_ID"),
						Arrays.asList(rs.getString("CAT_DIALOG_PROFILE_NAME"), rs.getInt("CATFX_SCRIPT_ID")));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getDialogProfiles: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profiles;
	}

	/** The workflow's diagram (XML text), or null. */
	public String getWorkflowDiagram(int workflowId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, Q + "getworkflowdiagram");
			ps.setInt(1, workflowId);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getString("WORKFLOW_DIAGRAM");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getWorkflowDiagram: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return null;
	}

	/** Every element of the diagram, which is read as XML with no doctype allowed. */
	private static NodeList diagramElements(String diagramXml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(diagramXml))).getElementsByTagName("*");
	}

	/**
	 * Stores the workflow's diagram and, as the workflow's components, the ones it places: its
	 * elements with the attributes componentId and componentType (CAT, SCRIPT or WORKFLOW), in the
	 * diagram's order, each once. A diagram that is not XML places none.
	 */
	public boolean saveWorkflowDiagram(int workflowId, String diagramXml, String userId) {
		if (!update(Q + "saveworkflowdiagram", diagramXml, userId, new Timestamp(System.currentTimeMillis()), workflowId)) {
			return false;
		}
		update(Q + "deleteworkflowcomponents", workflowId);
		Set<String> placed = new LinkedHashSet<>();
		try {
			NodeList elements = diagramElements(diagramXml);
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				if (WorkflowExportQuery.newComponent(element.getAttribute("componentType")) != null
						&& placed.add(element.getAttribute("componentType").toUpperCase() + " " + element.getAttribute("componentId"))) {
					update("com.security.importservice.insertworkflowcomponent", workflowId, Integer.parseInt(element.getAttribute("componentId").trim()),
							element.getAttribute("componentType").toUpperCase());
				}
			}
		} catch (Exception e) {
			logger.error("The diagram of workflow " + workflowId + " places no component: " + e.getMessage());
		}
		return true;
	}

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

	/** Workflows (with tab, audit fields and components) read by the named query with the given parameters. */
	List<CFXWorkflow> readWorkflows(String key, Object... params) {
		List<CFXWorkflow> workflows = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement cps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				CFXWorkflow wf = new CFXWorkflow(rs.getString("CATFX_WORKFLOW_NAME"));
				wf.setId(rs.getInt("CATFX_WORKFLOW_ID"));
				wf.setDescription(rs.getString("DESCRIPTION"));
				wf.getParentTab().id = rs.getString("CAT_TAB_NAME");
				wf.getParentTab().name = rs.getString("CAT_TAB_NAME");
				wf.getParentTab().displayOrder = rs.getInt("DISPLAY_ORDER");
				wf.getAuditHistory().setCreatedBy(rs.getString("CREATED_BY"));
				wf.getAuditHistory().setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				wf.getAuditHistory().setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				wf.getAuditHistory().setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE"));
				workflows.add(wf);
			}
			cps = SqlQueryLoader.prepareStatement(conn, Q + "getworkflowcomponents");
			for (CFXWorkflow wf : workflows) {
				cps.setInt(1, wf.getId());
				try (ResultSet crs = cps.executeQuery()) {
					while (crs.next()) {
						CFXComponent component = WorkflowExportQuery.newComponent(crs.getString("COMPONENT_TYPE"));
						if (component != null) {
							component.setId(crs.getInt("COMPONENT_ID"));
							component.setName(crs.getString("COMPONENT_NAME"));
							wf.addComponent(component);
						}
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in readWorkflows (" + key + "): " + e.getMessage());
		} finally {
			ADSConnectionPool.release(cps);
			ADSConnectionPool.release(rs, ps, conn);
		}
		return workflows;
	}
}
