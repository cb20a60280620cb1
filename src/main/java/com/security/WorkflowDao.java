package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.vo.NodeConfiguration;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;

import oracle.jdbc.OracleTypes;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowDao {

	/**
	 * Shared by every method. Several calls pass messages built from exception text through
	 * ApplicationUtil.escapeJava before logging.
	 */
	private static final Logger logger = LogManager.getLogger(WorkflowDao.class);
	/**
	 * Identity of the acting user for the instance methods that need one. getWorkflowAssignments
	 * checks object permissions against it. doReAssignment2 and updateStatusByParentAssignment
	 * pass it on to the service classes, and updateStatusByParentAssignment records its user id in
	 * history. It stays null after the no-argument constructor.
	 */
	private UserDetails userDetails;
	/**
	 * Fixed per instance from the pool's database type. It decides how values written into query
	 * text are quoted: plain single quotes on Oracle and N-prefixed literals on other databases.
	 * It also decides whether type-id constants are wrapped in quotes.
	 */
	private boolean oracleDatabase = false;

	/**
	 * Leaves userDetails null, so an instance built this way suits only methods that never read
	 * that field.
	 */
	public WorkflowDao()
	{
		oracleDatabase = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}
	
	public WorkflowDao(UserDetails userDetails) {
		this.userDetails = userDetails;
		oracleDatabase = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}

	/**
	 * addWorkflow() method to save Workflow in Database
	 * 
	 * @param workflow
	 * @return
	 */
	public static RequestStatus<Integer> addWorkflow(Workflow workflow) {
		// Returns the new WF_ID as the user object on success. On a SQLException the status is
		// returned as constructed, because the catch only logs.
		final RequestStatus<Integer> requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			int generatedId = 0;
			// The statement is prepared to return the WF_ID column as a generated key.
			// getGeneratedKeys below relies on this to read the new id back.
			pstmt = SqlQueryLoader.prepareStatementWithKeys(conn, "com.ads.workflowmanager.workflowDAO.addWorkflow",
					new String[] { "WF_ID" });
			// A null name or description is bound as null. Any other value is trimmed first, so "
			// Sales  " is stored as "Sales".
			pstmt.setString(1, workflow.getName() == null ? workflow.getName() : workflow.getName().trim());
			pstmt.setString(2,
					workflow.getDescription() == null ? workflow.getDescription() : workflow.getDescription().trim());
			pstmt.setInt(3, workflow.getFolderId());
			pstmt.setInt(4, workflow.getModuleId());
			pstmt.setBoolean(5, workflow.isSystemBased());
			pstmt.setBytes(6, workflow.getThumbnail());
			pstmt.setInt(7, workflow.getTriggerTypeId());
			int i = pstmt.executeUpdate();
			// An insert that reports no affected row is marked failed with status number -100. The
			// generated-key branch runs only when at least one row was inserted.
			if (i <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				rs = pstmt.getGeneratedKeys();
				// The new id is written both into the returned status and back onto the passed
				// Workflow, so the caller's object carries its database id after this returns. If
				// no key row comes back, the status keeps its initial success flag.
				if (rs.next()) {
					generatedId = rs.getInt(1);
					requestStatus.setUserObject(generatedId);
					workflow.setId(generatedId);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Workflow is created successfully");
				}
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in addWorkflow method " + e.getMessage()));

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Returns true only when the update touched at least one row. Any exception, including a
	 * failure to get a connection, is logged and yields false. The thumbnail bytes are bound
	 * before the workflow id, matching the named statement's parameter order.
	 */
	public static boolean updateThumbnail(int workflowId, byte[] thumbnail) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		boolean status = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.workflowmanager.dao.WorkflowDAO.updateWorkflowThumbnail");
			preparedStatement.setBytes(1, thumbnail);
			preparedStatement.setInt(2, workflowId);
			int result = preparedStatement.executeUpdate();
			if (result > 0) {
				status = true;
			}
		} catch (Exception exe) {
			logger.error("Exception Occured during Method updateWorkflowThumbnail - {}", exe.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return status;
	}

	/**
	 * loadWorkflows() method to load all the Workflows details...
	 * 
	 * @return
	 */
	public static JSONArray loadWorkflows() {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		// Builds one JSON object per workflow row. An error stops the loop, and the rows collected
		// so far are still returned.
		JSONArray arrJsonT = new JSONArray();
		JSONObject jsonT = null;
		CommonDao cd = new CommonDao();
		AuditHistory auditHistory;
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowDAO.loadworkflows");
			rs = pStmt.executeQuery();
			while (rs.next()) {
				jsonT = new JSONObject();
				jsonT.put("id", rs.getInt("WF_ID"));
				// Names of 50 or more characters are cut to their first 50 for display; for
				// example, a 64-character name becomes 50 characters. The fullName key further
				// down keeps the whole value.
				if (rs.getString("WORKFLOW_NAME").length() >= 50) {
					jsonT.put("name", rs.getString("WORKFLOW_NAME").substring(0, 50));
				} else {
					jsonT.put("name", rs.getString("WORKFLOW_NAME"));
				}
				// A null or empty description becomes an empty string, so the key is always
				// present.
				jsonT.put("description", ApplicationUtil.isNullOrEmpty(rs.getString("DESCRIPTION"), true) ? "" : rs.getString("DESCRIPTION"));
				jsonT.put("moduleId", rs.getInt("MODULE_ID"));
				jsonT.put("moduleName", rs.getString("MODULE_NAME"));
				jsonT.put("folderId", rs.getInt("WFF_ID"));
				jsonT.put("folderName", rs.getString("FOLDER_NAME"));
				// One audit-history lookup runs for each workflow row. When no audit record
				// exists, the four audit keys are filled with empty strings so every entry has the
				// same shape.
				auditHistory = AuditHistoryDao.getAuditHistory(rs.getInt("WF_ID"), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID));
				if (auditHistory != null) {
					jsonT.put("createdBy", auditHistory.getCreatedBy());
					jsonT.put("createdDate", auditHistory.getCreatedDate().toString());
					jsonT.put("modifiedBy", auditHistory.getLastModifiedBy());
					jsonT.put("modifiedDate", auditHistory.getLastModifiedDate().toString());
				} else {
					jsonT.put("createdBy", "");
					jsonT.put("createdDate", "");
					jsonT.put("modifiedBy", "");
					jsonT.put("modifiedDate", "");
				}
				jsonT.put("fullName", rs.getString("WORKFLOW_NAME"));
				jsonT.put("isSystemBased", rs.getInt("SYSTEMBASED") == 1);
				jsonT.put("triggerTypeId", rs.getInt("WFTA_ID"));
				jsonT.put("triggerName", rs.getString("TITLE"));
				jsonT.put("objectTypeId", rs.getInt("OBJECT_TYPE_ID"));
				// The image key is added only for rows that have thumbnail bytes. The bytes go
				// through InputSanitizer.encode and are stored as a string.
				if (rs.getBytes("THUMBNAIL") != null) {
					jsonT.put("image", String.valueOf(InputSanitizer.encode(rs.getBytes("THUMBNAIL"))));
				}
				arrJsonT.put(jsonT);
			}
		} catch (SQLException | JSONException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in loadWorkflows method " + e.getMessage()));

		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return arrJsonT;
	}

	/**
	 * updateWorkflow() method to update workflow in the Database
	 * 
	 * @param workflow
	 * @return
	 */
	public static RequestStatus updateWorkflow(Workflow workflow) {
		// Binds the values in a different order from addWorkflow: name, folder, description,
		// system flag, and finally the workflow id that selects the row. The module, thumbnail and
		// trigger type are not changed here.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowDAO.updateworkflow");
			pStmt.setString(1, workflow.getName() == null ? workflow.getName() : workflow.getName().trim());
			pStmt.setInt(2, workflow.getFolderId());
			pStmt.setString(3,
					workflow.getDescription() == null ? workflow.getDescription() : workflow.getDescription().trim());
			pStmt.setBoolean(4, workflow.isSystemBased());
			pStmt.setInt(5, workflow.getId());
			int i = pStmt.executeUpdate();
			// When no row is updated, status number -100 is set, but setRequestSuccess is not
			// called. A SQLException leaves the status as constructed.
			if (i <= 0) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in updateWorkflow method {}", e.getMessage());

		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * deleteWorkflow() method to delete workflow in DB
	 * 
	 * @param workflowId
	 * @return
	 */
	public static RequestStatus deleteWorkflow(int workflowId) {
		// Deletes the workflow row and then, on the same connection, the history events that
		// mention it.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowDAO.deleteworkflow");
			pStmt.setInt(1, workflowId);

			int i = pStmt.executeUpdate();
			// The history cleanup runs only after the workflow delete reports at least one row;
			// otherwise the status is failed with an error message.
			if (i <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Error while deleting Workflow");
			} else {
				// The first statement is released before a second one is prepared on the same
				// connection. The finally block then releases only the second statement together
				// with the connection.
				ADSConnectionPool.release(pStmt);
				pStmt = SqlQueryLoader.prepareStatement(conn,
						"com.cs.cmm.util.dao.historydao.deletehistoryeventbyworkflowid");
				// History rows are matched by a LIKE pattern on their JSON text. For id 12 the
				// pattern is %"WFId":12,%; the trailing comma stops it from matching the text of
				// ids 120 or 123, where a digit follows 12.
				pStmt.setString(1, "%\"WFId\":" + workflowId + ",%");
				// This update's row count is not checked, so a workflow with no history events is
				// still reported as deleted successfully.
				pStmt.executeUpdate();
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Workflow is deleted successfully");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in deleteWorkflow method {}", e.getMessage());
			requestStatus.setStatusMessage("Failure in deleting the Workflow");
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * canDeleteWorkflow() method to check whether a workflow can be deleted
	 * 
	 * @param workflowId
	 * @return
	 */
	public static RequestStatus canDeleteWorkflow(int workflowId) {
		// Reports success when no objects are counted for the workflow. Otherwise it reports
		// failure with a message naming the module the workflow belongs to.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowstagedao.getobjectcountbyworkflow");
			String moduleNameMsg = "";
			// The same count query takes the workflow id in both of its parameters.
			pStmt.setInt(1, workflowId);
			pStmt.setInt(2, workflowId);
			ResultSet rs;
			rs = pStmt.executeQuery();
			// If the query returns no row, the status is returned without any success flag or
			// message being set.
			if (rs.next()) {
				int objectCount = rs.getInt("OBJECT_COUNT");
				String moduleName = rs.getString("MODULE_NAME");
				// A zero count allows deletion. Otherwise the message is chosen by matching the
				// module name, ignoring case, against four known module names. Any other module
				// name leaves the message empty.
				if (objectCount == 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
					if("Metadata Manager".equalsIgnoreCase(moduleName)){
						moduleNameMsg = "Workflow cannot be deleted as it has been assigned to Metadata Manager Object";
					}else if("Mapping Manager".equalsIgnoreCase(moduleName)){
						moduleNameMsg = "Workflow cannot be deleted as it has been assigned to Mapping Manager Object";
					}else if("Business Glossary Manager".equalsIgnoreCase(moduleName)){
						moduleNameMsg = "Workflow cannot be deleted as it has been assigned to Business Glossary Manager Object";
					}else if("Data Marketplace".equalsIgnoreCase(moduleName)){
						moduleNameMsg = "Workflow cannot be deleted as it has been assigned to Data Marketplace Object";
					}
					requestStatus.setStatusMessage(moduleNameMsg);

				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in canDeleteWorkflow method {}", e.getMessage());
			requestStatus.setStatusMessage("Failure in deleting the Workflow");
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Runs the same count query as canDeleteWorkflow but gives the result the opposite meaning.
	 * Success is true when at least one object is assigned and false when the count is zero. When
	 * no row comes back, the status is left unchanged.
	 */
	public static RequestStatus isWorkflowAssigned(int workflowId) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowstagedao.getobjectcountbyworkflow");
			pStmt.setInt(1, workflowId);
			pStmt.setInt(2, workflowId);
			ResultSet rs;
			rs = pStmt.executeQuery();
			if (rs.next()) {
				int objectCount = rs.getInt("OBJECT_COUNT");
				if (objectCount > 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in isWorkflowAssigned method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * loadWorkflowById() method to supply data for form editing
	 * 
	 * @param workflowId
	 * @return
	 */
	public static JSONObject loadWorkflowById(String workflowId) {
		// Returns an empty JSON object when no workflow has the given id. The id text is parsed to
		// int before binding.
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		JSONObject jsonT = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.workflowDAO.editworkflowbyid");
			pStmt.setInt(1, Integer.parseInt(workflowId));
			rs = pStmt.executeQuery();
			// The keys follow the edit form's field names. WFF_ID is written twice, as folderId
			// and as folderCombo, and the module, object type and trigger are given by their
			// titles rather than their ids.
			if (rs.next()) {
				jsonT.put("id", rs.getInt("WF_ID"));
				jsonT.put("name", rs.getString("WORKFLOW_NAME"));
				jsonT.put("description", rs.getString("DESCRIPTION"));
				jsonT.put("moduleId", rs.getInt("MODULE_ID"));
				jsonT.put("folderId", rs.getInt("WFF_ID"));
				jsonT.put("moduleCombo", rs.getString("MODULE_NAME"));
				jsonT.put("objectTypeComboRd", rs.getString("OBJECT_TITLE"));
				jsonT.put("triggerTypeComboRd", rs.getString("TITLE"));
				jsonT.put("folderCombo", rs.getInt("WFF_ID"));
			}
		} catch (SQLException | JSONException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in editWorkflow method " + e.getMessage()));

		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return jsonT;
	}

	/**
	 * getAssignedNodes() method to fetch Workflow nodes which are assigned to
	 * object
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param triggerTypeId
	 * @param workflowId
	 * @return
	 */
	public static JSONObject getAssignedNodes(String objectId, String objectTypeId, String triggerTypeId,
			String workflowId) {
		// jsonDetails stays null unless the query returns at least one row, so callers can receive
		// null.
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		JSONObject jsonDetails = null;

		try {
			conn = ADSConnectionPool.getConnection();
			// A scroll-insensitive, read-only result set is requested so that the cursor can be
			// moved back with beforeFirst after the header row is read.
			pStmt = SqlQueryLoader.prepareStatementWithType(conn,
					"com.ads.workflowmanager.dao.getassignednodesofworkflow", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pStmt.setString(1, objectId);
			pStmt.setString(2, objectTypeId);
			pStmt.setString(3, triggerTypeId);
			pStmt.setString(4, workflowId);
			rs = pStmt.executeQuery();
			// The first row supplies the assignment header: the parent and own WFG ids from the
			// row, and the object, type and trigger ids echoed from the arguments.
			if (rs.next()) {
				jsonDetails = new JSONObject();
				jsonDetails.put("P_WFG_ID", rs.getInt("P_WFG_ID"));
				jsonDetails.put("WFG_ID", rs.getInt("WFG_ID"));
				jsonDetails.put("OBJECT_ID", objectId);
				jsonDetails.put("OBJECT_TYPE_ID", objectTypeId);
				jsonDetails.put("WFTA_ID", triggerTypeId);
				// The node loop below continues from the current cursor position. If the first row
				// carries a node id above zero, the cursor is rewound so that row is listed as a
				// node too. If it does not, the first row serves only as the header and the loop
				// starts at the second row.
				if (rs.getInt("WFN_ID") > 0) {
					rs.beforeFirst();
				}
			}
			// Each further row adds one node id and its status title. When the result is empty,
			// rs.next() stays false and the array stays empty.
			JSONArray arrCT = new JSONArray();
			JSONObject jNodesCT;
			while (rs.next()) {
				jNodesCT = new JSONObject();
				jNodesCT.put("WFN_ID", rs.getInt("WFN_ID"));
				jNodesCT.put("STATUS_TITLE", rs.getString("STATUS_TITLE"));
				arrCT.put(jNodesCT);
			}
			// The nodes key is added only when at least one node row was read, so a returned
			// header may have no nodes key.
			if (jsonDetails != null) {
				if (arrCT.length() > 0) {
					jsonDetails.put("nodes", arrCT);
				}
			}

		} catch (SQLException | NumberFormatException | JSONException e) {
			logger.error("Exception Occured in getAssignedNodes method ", e);

		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);

		}
		return jsonDetails;
	}

	/**
	 * userDetails: User Details who performs this action.
	 * id: Object id for retrieve the pending nodes.
	 * typeId: Object types id for retrieve the pending nodes.
	 * loadPendingWorkflowObject() method to load pendingListObject...
	 */
	public final WorkflowNodeObject loadPendingWorkflowObject(UserDetails userDetails, int id, int typeId) {
		// Builds one pending-object record for a single object: the glossary pending-object
		// template is filled with the user's access values and restricted to this object id and
		// type id.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		WorkflowNodeObject workflowNodeObject = null;
		try {
			// Create db connection
			conn = ADSConnectionPool.getConnection();
			// Admin or not
			int isAdmin = 0;
			// Master permission is passed into the query text as 1 or 0 through the :masterAccess
			// placeholder.
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				isAdmin = 1;
			}
			// Roles set
			List<String> roleIds = userDetails.getRolesVo().stream().map(RolesVo::getRoleId).collect(Collectors.toList());
			// Role ids are turned into a literal list for the :roles placeholder. Roles r1 and r2
			// become 'r1','r2' on Oracle and N'r1',N'r2' elsewhere. These values are written into
			// the SQL text, not bound as parameters.
			String roles = oracleDatabase ? "'"+StringUtils.join(roleIds.iterator(), "','")+"'" : "N'"+StringUtils.join(roleIds.iterator(), "',N'")+"'";
			String query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject.workflowoptions");
			// DMP object types use the same template with the four glossary type ids set to 0 and
			// the DATA_MARKETPLACE_ID module and key. All other types get the BGM type ids and the
			// BUSINESS_GLOSSARY_MANAGER_ID module and key.
			boolean isDMPObjectType = ApplicationUtil.isDMPObjectTypeId(String.valueOf(typeId));
			if(isDMPObjectType){
				query = StringUtils.replace(query, ":busTermTypeId", "0");
				query = StringUtils.replace(query, ":busRuleTypeId", "0");
				query = StringUtils.replace(query, ":busPolicyTypeId", "0");
				query = StringUtils.replace(query, ":bgmTermCatalogId", "0");
				query = StringUtils.replace(query, ":roles", roles);
				// On Oracle the type-id constants are wrapped in single quotes. On other databases
				// they are inserted bare.
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				// The user id is written as a quoted literal, with an N prefix when the database
				// is not Oracle.
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.datamarketplace'");
				query = StringUtils.replace(query, ":objectLevel", "2");
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":moduleId", AMMObjectTypes.DATA_MARKETPLACE_ID);

			} else {
				query = StringUtils.replace(query, ":busTermTypeId", AMMObjectTypes.BGM_TERM_ID);
				query = StringUtils.replace(query, ":busRuleTypeId", AMMObjectTypes.BGM_RULE_ID);
				query = StringUtils.replace(query, ":busPolicyTypeId", AMMObjectTypes.BGM_POLICY_ID);
				query = StringUtils.replace(query, ":bgmTermCatalogId", AMMObjectTypes.BGM_TERM_CATALOG_ID);
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.bgm'");
				query = StringUtils.replace(query, ":objectLevel", "2");
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":moduleId", AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);			
			}

			// The row-number and where placeholders are filled first. The four question marks are
			// then replaced in order by the id, type id, id and type id as literal text. Order
			// matters here: each replaceOnce rewrites the first question mark still left in the
			// text.
			query = StringUtils.replaceOnce(query, "%ROWNUMBERGENERATOR_CT%", "ROW_NUMBER() OVER ( ORDER BY object_id) AS ct,");
			query = StringUtils.replaceOnce(query, "%WHERECONDITION%", "WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?");
			query = StringUtils.replaceOnce(query, "?", "" + id);
			query = StringUtils.replaceOnce(query, "?", "" + typeId);
			query = StringUtils.replaceOnce(query, "?", "" + id);
			query = StringUtils.replaceOnce(query, "?", "" + typeId);
			// No search filter applies when looking up a single object, so that placeholder is
			// cleared.
			query = StringUtils.replaceOnce(query, "%SEARCHOPTIONS%", "");
			// executeDynamicQuery returns the result set and its statement in one map. Both are
			// taken out so the finally block can release them along with the connection.
			HashMap<String, Object> dynamicQuery = ApplicationUtil.executeDynamicQuery(conn, query, 0, 0);
			rs = (ResultSet) dynamicQuery.get("ResultSet");
			pstmt = (PreparedStatement) dynamicQuery.get("PreparedStatement");
			final CommonDao cd = new CommonDao();
			while (rs.next()) {
				// Each row builds a new object and overwrites the variable. The method therefore
				// returns the object from the last row, or null when no row matched.
				workflowNodeObject = new WorkflowNodeObject();
				// Object name
				workflowNodeObject.setObjectName(rs.getString("OBJECT_NAME"));
				// Object path
				workflowNodeObject.setObjectPath(rs.getString("OBJECT_PATH"));
				// Workflow node Id
				workflowNodeObject.setWorkflowNodeId(rs.getString("WFN_ID"));
				// Object Id
				workflowNodeObject.setObjectId(rs.getString("OBJECT_ID"));
				// Object type Id
				workflowNodeObject.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				// Object description
				workflowNodeObject.setObjectDescription(rs.getString("DESCRIPTION"));
				// Status title
				workflowNodeObject.setStatusTitle(rs.getString("STAGE_OR_TRIGGER_TITLE"));
				// Node type
				workflowNodeObject.setNodeType(rs.getString("NODE_TYPE"));
				// WF id
				workflowNodeObject.setWfId(rs.getInt("WF_ID"));
				// WFG id assigned
				workflowNodeObject.setWfgId(rs.getInt("WFG_ID"));
				// Parent object id
				workflowNodeObject.setParentObjectId(rs.getString("CATEGORY_ID"));
				// Get the latest history event for the filter assigned by and assigned date fields.
				HistoryForm eventObj = AuditHistoryDao.getLatestHistoryEvent(rs.getInt("OBJECT_ID"),
						Integer.parseInt(workflowNodeObject.getObjectTypeId()), DatabaseUtil.WORKFLOW_HISTORY_TYPE);
				// A history lookup runs once per row and supplies who assigned the object and
				// when. The date is converted with CommonDao.convertTimestampToGmtDate.
				workflowNodeObject.setAssignedBy(eventObj.getUserId());
				workflowNodeObject.setAssignedDate(CommonDao.convertTimestampToGmtDate(eventObj.getHistoryDate()));
				// A JSON description contributes its comments value, and a null description gives
				// an empty comment. A JSON description without a comments key also makes get throw
				// JSONException, so in that case the whole description text becomes the comment.
				try {
					workflowNodeObject.setComments(eventObj.getHistoryDescription() != null
							? String.valueOf(new JSONObject(eventObj.getHistoryDescription()).get("comments")) : "");
				} catch (JSONException e) {
					// The history description is not JSON, so it is used as the comment itself
					workflowNodeObject.setComments(eventObj.getHistoryDescription());
					logger.debug("Exception Occured ", e);
				}

			}
		} catch (SQLException e) {
			// Only SQLException is caught here. Whatever object the loop had finished before the
			// failure is still returned.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: loadPendingWorkflowObject"), e);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return workflowNodeObject;
	}
	
	/**
	 * Starts as true, so an object counts as published when no row is found or the query fails.
	 * When a row exists, the result becomes whether its first column equals y, ignoring case.
	 */
	private static boolean isObjectPublished(String objectId, String objectTypeId) {

		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		CallableStatement callableStmt = null;
		boolean isObjectPublished = true;

		try {
			connection = ADSConnectionPool.getConnection();
			// On Oracle the named statement runs as a call whose third parameter is a REF CURSOR,
			// with both ids bound as strings. On other databases it runs as a plain query with
			// both ids parsed to int.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				callableStmt = SqlQueryLoader.prepareCall(connection,
						"com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject.isObjectPublished");
				callableStmt.setString(1, objectId);
				callableStmt.setString(2, objectTypeId);
				// Oracle cursor out parameter
				callableStmt.registerOutParameter(3, OracleTypes.CURSOR);
				callableStmt.execute();

				resultSet = (ResultSet) callableStmt.getObject(3);
				if (resultSet.next()) {
					isObjectPublished = "y".equalsIgnoreCase(resultSet.getString(1));
				}
			} else {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject.isObjectPublished");
				// On this path both ids must be numeric text, because Integer.parseInt runs before
				// the query is executed.
				preparedStatement.setInt(1, Integer.parseInt(objectId));
				preparedStatement.setInt(2, Integer.parseInt(objectTypeId));
				resultSet = preparedStatement.executeQuery();
				if (resultSet.next()) {
					isObjectPublished = "y".equalsIgnoreCase(resultSet.getString(1));
				}
			}

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: hasRoleAccessToWFStage"), e);

		} finally {
			// Only one of the two statements is created, depending on the database. The prepared
			// statement is released first without its connection, and then the result set, call
			// and connection are released together.
			ADSConnectionPool.release((ResultSet) null, preparedStatement);
			ADSConnectionPool.release(resultSet, callableStmt, connection);
		}

		return isObjectPublished;

	}


	/**
	 * Grants access when the role query returns any row for this user and object. Otherwise the
	 * answer falls back to isObjectPublished. A SQL failure leaves the initial value, true.
	 */
	public final boolean hasRoleAccessToWfStage(UserDetails userDetails, String objectId, String objectTypeId) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		boolean hasRoleAccess = true;

		try {
			// Create db connection
			connection = ADSConnectionPool.getConnection();
			// Build the role access query
			String sql = SqlQueryLoader.getQuery(
					"com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject.checkroleaccesstowfstage");
			// Every value here is written into the query text rather than bound. Object ids go in
			// as given; type ids are quoted only on Oracle; the user id becomes a quoted literal,
			// N-prefixed when not on Oracle.
			sql = StringUtils.replace(sql, ":objectid", objectId);
			sql = StringUtils.replace(sql, ":objecttypeid", objectTypeId);
			sql = StringUtils.replace(sql, ":usertypeid", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
			sql = StringUtils.replace(sql, ":roletypeid", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
			sql = StringUtils.replace(sql, ":rolegrouptypeid", AMMObjectTypes.ROLES_GROUPS_ID);
			sql = StringUtils.replace(sql, ":userid", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
			// Master access roles are joined with commas inside a single literal. For example,
			// roles A and B become 'A,B' on Oracle and N'A,B' elsewhere.
			sql = StringUtils.replace(sql, ":masteraccessroles", (oracleDatabase ? "'" : "N'")+String.join(",", MasterAccessRoles.getRoles())+"'");
			preparedStatement = connection.prepareStatement(sql);
			resultSet = preparedStatement.executeQuery();

			boolean canResultsBeConsidered = false;
			// A returned row grants access; otherwise access depends on whether the object is published
			if (resultSet.next()) {
				canResultsBeConsidered = true;
			}
			// The fallback isObjectPublished opens its own pooled connection while this method's
			// connection and result set are still held.
			hasRoleAccess = canResultsBeConsidered ? canResultsBeConsidered : isObjectPublished(objectId, objectTypeId);

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: hasRoleAccessToWFStage"), e);

		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);

		}
		return hasRoleAccess;
	}

	/**
	 * loadPendingWorkflowObjects() method to load pendingListObjects...
	 */
	public final List<WorkflowNodeObject> loadPendingWorkflowObjects(String moduleName, UserDetails userDetails,
			int startRow, int rowCount, JSONObject hyperLinkJSON) {
		// Builds the pending-object grid for one module. User filters become a WHERE fragment with
		// positional parameters, the module template gets its access placeholders filled as text,
		// and then paging and the filter fragment are spliced in before the filter values are
		// bound.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		// List of pending objects
		List<WorkflowNodeObject> pendingObjectsList = new ArrayList<>();
		WorkflowNodeObject rnowDto = null;
		try {
			// Create db connection
			conn = ADSConnectionPool.getConnection();
			// Admin or not
			int isAdmin = 0;
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				isAdmin = 1;
			}
			// Roles set
			List<String> roleIds = userDetails.getRolesVo().stream().map(RolesVo::getRoleId).collect(Collectors.toList());
			// The filter fragment is built up piece by piece. Each piece that adds a question mark
			// also puts its value into hmpQueryParams under the next index.
			String whereCondition = StringUtils.EMPTY;
			// The keys run 1, 2, 3 and so on in the order the filters are added, because each put
			// uses size()+1. That order must match the order of the question marks in
			// whereCondition.
			HashMap<Integer, Object> hmpQueryParams = new HashMap<>();
			// Becomes 1 once a filter clause has been written. Later clauses then start with AND
			// instead of nothing.
			int indexCTExists = 0;
			String roles = oracleDatabase ? "'"+StringUtils.join(roleIds.iterator(), "','")+"'" : "N'"+StringUtils.join(roleIds.iterator(), "',N'")+"'";
			String query = StringUtils.EMPTY;

			// Bulk mode does two things: it enables the WFG_ID, WFN_ID and assigned-by filters
			// below, and later it removes paging so every matching row is returned.
			boolean isBulkUpdate = false;

			// Prepare the query to get the pending object list.
			if (hyperLinkJSON != null && hyperLinkJSON.length() > 0) {

				// The flag is read as text and parsed with parseBooleanPossible. A blank value
				// leaves bulk mode off.
				if (hyperLinkJSON.has("isBulkUpdateEnabled") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("isBulkUpdateEnabled")))) {
					isBulkUpdate = ApplicationUtil.parseBooleanPossible(String.valueOf(hyperLinkJSON.get("isBulkUpdateEnabled")));
				}
				if (isBulkUpdate) {
					/**
					 * While bulk update is applied, the pending grid will be forced to show only the objects that's
					 * assigned to the same node.
					 * **/
					if (hyperLinkJSON.has("assignedObjectId") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("assignedObjectId")))) {
						int val = hyperLinkJSON.getInt("assignedObjectId");
						if (val > 0) {
							// The first clause written also adds the word where. Positive ids only
							// are used; zero or a negative id adds no clause.
							whereCondition += (whereCondition.isEmpty() ? " where " : "") + " WFG_ID = ? ";
							hmpQueryParams.put(hmpQueryParams.size() + 1, val);
							indexCTExists = 1;
						}
					}
					if (hyperLinkJSON.has("WFN_ID") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("WFN_ID")))) {
						int val = hyperLinkJSON.getInt("WFN_ID");
						if (val > 0) {
							// This clause is joined with AND when the WFG_ID clause was added
							// before it.
							whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ") + " WFN_ID = ? ";
							hmpQueryParams.put(hmpQueryParams.size() + 1, val);
							indexCTExists = 1;
						}
					}
					if (hyperLinkJSON.has("assignedBy") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("assignedBy")))) {
						whereCondition += (whereCondition.isEmpty() ? " where " : "") 
								+ (indexCTExists == 0 ? "" : " AND ")
								+ " UPPER(USER_ID) like  UPPER(?) ";
						// The assigned-by text is matched as a case-insensitive contains search.
						// For example, smith becomes the parameter %smith%.
						String userId = String.valueOf(hyperLinkJSON.get("assignedBy"));
						// Values containing _, [, ', % or & are passed through
						// getSQLLikeEscapedValue. The clause then gets an escape '\' suffix so
						// that escaped wildcard characters match literally.
						if (userId.contains("_") || userId.contains("[") || userId.contains("\'") || userId.contains("%")
								|| userId.contains("&")) {
							userId = ApplicationUtil.getSQLLikeEscapedValue(userId);
							whereCondition += "   escape '\\'";
						}
						hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + userId + "%");
						indexCTExists = 1;
					}
				}
				if (hyperLinkJSON.has("objectPath") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("objectPath")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(OBJECT_PATH) like UPPER(?) ";
					// HTML entities in the path are decoded before matching; for example, &amp;
					// becomes &. The decoded text is then checked for characters that need
					// escaping.
					String objPath = StringEscapeUtils.unescapeHtml4(String.valueOf(hyperLinkJSON.get("objectPath")));
					if (objPath.contains("_") || objPath.contains("[") || objPath.contains("\'") || objPath.contains("%") || objPath.contains("&")) {
						objPath = ApplicationUtil.getSQLLikeEscapedValue(objPath);
						whereCondition += "   escape '\\'";
					}
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + objPath + "%");
					indexCTExists = 1;
				}
				// Same pattern as the path filter, but the object name is used as given, without
				// HTML decoding.
				if (hyperLinkJSON.has("objectName") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("objectName")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(object_name) like  UPPER(?) ";
					String objName = String.valueOf(hyperLinkJSON.get("objectName"));

					if (objName.contains("_") || objName.contains("[") || objName.contains("\'") || objName.contains("%") || objName.contains("&")) {
						objName = ApplicationUtil.getSQLLikeEscapedValue(objName);
						whereCondition += "   escape '\\'";
					}
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + objName + "%");
					indexCTExists = 1;
				}
				// The status title filter is matched against stage_or_trigger_title, again as a
				// case-insensitive contains search.
				if (hyperLinkJSON.has("statusTitle") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("statusTitle")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(stage_or_trigger_title) like  UPPER(?) ";
					String statusTitle = String.valueOf(hyperLinkJSON.get("statusTitle"));
					if (statusTitle.contains("_") || statusTitle.contains("[") || statusTitle.contains("\'") || statusTitle.contains("%") || statusTitle.contains("&")) {
						statusTitle = ApplicationUtil.getSQLLikeEscapedValue(statusTitle);
						whereCondition += "   escape '\\'";
					}
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + statusTitle + "%");
					indexCTExists = 1;
				}
				if (hyperLinkJSON.has("description") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("description")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(description) like  UPPER(?) ";
					// The description is HTML-decoded like the path.
					String description = StringEscapeUtils.unescapeHtml4(String.valueOf(hyperLinkJSON.get("description")));

					if (description.contains("_") || description.contains("[") || description.contains("\'") || description.contains("%") || description.contains("&")) {
						// On Oracle, backslashes in the description are doubled before LIKE
						// escaping; for example, a\b becomes a\\b. Other databases skip this step.
						if(description.contains("\\") && ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
							description = description.replaceAll("\\\\", "\\\\\\\\");
						description = ApplicationUtil.getSQLLikeEscapedValue(description);
						whereCondition += "   escape '\\'";
					}
					// Unlike the other filters, this clause does not set indexCTExists.
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + description + "%");
				}
				// Filters to the single object named in the nested hyperLinkJSON. The clause text
				// is added only while indexCTExists is still 0, but its two values are always put
				// into the parameter map.
				if (hyperLinkJSON.has("hyperLinkJSON") && hyperLinkJSON.getJSONObject("hyperLinkJSON").has("objectId")) {

					// Filter by the object referenced in the hyperlink data
					JSONObject hyperLinkData = hyperLinkJSON.getJSONObject("hyperLinkJSON");

          			whereCondition += (indexCTExists == 0 ? " WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?" : "");
					hmpQueryParams.put(hmpQueryParams.size() + 1, String.valueOf(hyperLinkData.get("objectId")));
					hmpQueryParams.put(hmpQueryParams.size() + 1, String.valueOf(hyperLinkData.get("objectTypeId")));
				}
			}

			// Prepare the query respectively for each modules.
			switch (moduleName) {
			case "MAPPING_MANAGER":
				// The mapping template uses its own placeholder names (:mapTypeId and :rType). It
				// also takes the workflow history type for :historytype.
				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.mappingmanagerpendingobject");
				query = StringUtils.replace(query, ":mapTypeId", AMMObjectTypes.MM_MAPPING_ID);
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":rType", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				// Every module sets :masterAccess to 1 for users with the master permission and 0
				// for all others.
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":historytype", String.valueOf(DatabaseUtil.WORKFLOW_HISTORY_TYPE));

				break;
			case "BUSINESS_GLOSSARY_MANAGER":
				// The glossary template receives all four BGM type ids. StringUtils.replace
				// rewrites every occurrence of a placeholder, not only the first.
				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject");
				query = StringUtils.replace(query, ":busTermTypeId", AMMObjectTypes.BGM_TERM_ID);
				query = StringUtils.replace(query, ":busRuleTypeId", AMMObjectTypes.BGM_RULE_ID);
				query = StringUtils.replace(query, ":busPolicyTypeId", AMMObjectTypes.BGM_POLICY_ID);
				query = StringUtils.replace(query, ":bgmTermCatalogId", AMMObjectTypes.BGM_TERM_CATALOG_ID);
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.bgm'");
				query = StringUtils.replace(query, ":objectLevel", "2");
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":moduleId", AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);

				break;
			case "DATA_MARKETPLACE":
				// The data-marketplace case reuses the glossary template with the four glossary
				// type ids set to 0 and its own module key and module id.
				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingobject");
				query = StringUtils.replace(query, ":busTermTypeId", "0" );
				query = StringUtils.replace(query, ":busRuleTypeId", "0" );
				query = StringUtils.replace(query, ":busPolicyTypeId", "0");
				query = StringUtils.replace(query, ":bgmTermCatalogId", "0" );
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.datamarketplace'");
				query = StringUtils.replace(query, ":objectLevel", "2");
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":moduleId", AMMObjectTypes.DATA_MARKETPLACE_ID);

				break;
			case "METADATA_MANAGER":

				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.metadatamanagerpendingobject");
				query = StringUtils.replace(query, ":environmentTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
				// Table and column type ids are inserted only when the matching DG flag in
				// ApplicationUtil is on; otherwise 0 is used in their place.
				query = StringUtils.replace(query, ":tableTypeId", (ApplicationUtil.TABLE_DG_ENABLED==true? AMMObjectTypes.SM_TABLE_ID : "0"));
				query = StringUtils.replace(query, ":columnTypeId", (ApplicationUtil.COLUMN_DG_ENABLED ==  true ? AMMObjectTypes.SM_COLUMN_ID : "0"));
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.sm'");
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));

			// The metadata case has no break and falls through to here, where it only breaks. A
			// module name that matches no case leaves query as it was initialised.
			default:
				break;
			}
			// Adding Paging sections
			if (!isBulkUpdate) {
				// Paging is spliced in before the filter fragment, because replaceOnce rewrites
				// the first question mark it finds. Doing it afterwards would replace the filter's
				// own placeholders with page numbers.
				query = StringUtils.replaceOnce(query, "%ROWNUMBERGENERATOR_CT%", "ROW_NUMBER() OVER ( ORDER BY object_id) AS ct,");
				query = StringUtils.replaceOnce(query, "%WHEREPAGINGOPTIONS%", "WHERE ct > ? AND ct BETWEEN ? AND ?");
				// For startRow 20 and rowCount 10 this gives ct > 20 AND ct BETWEEN 20 AND 30,
				// which keeps rows 21 to 30 of the row_number order by object_id.
				query = StringUtils.replaceOnce(query, "?", "" + startRow);
				query = StringUtils.replaceOnce(query, "?", "" + startRow);
				query = StringUtils.replaceOnce(query, "?", "" + (startRow + rowCount));
			} else {
				// In bulk mode both paging placeholders are removed, so every row that matches the
				// filters is returned.
				query = StringUtils.replaceOnce(query, "%ROWNUMBERGENERATOR_CT%", "");
				query = StringUtils.replaceOnce(query, "%WHEREPAGINGOPTIONS%", "");
			}
			// Adding the search options to the query.
			query = StringUtils.replaceOnce(query, "%SEARCHOPTIONS%", whereCondition);

			// The filter fragment now holds the only remaining question marks, and the loop binds
			// them from the map in key order.
			pstmt = conn.prepareStatement(query);
			for (Map.Entry<Integer, Object> entry : hmpQueryParams.entrySet()) {
				pstmt.setObject(entry.getKey(), entry.getValue());
			}
			rs = pstmt.executeQuery();
			final CommonDao cd = new CommonDao();
			final AuditHistoryDao ahd = new AuditHistoryDao();
			while (rs.next()) {
				// One record is built per row. The key order in the map matches the column reads
				// the grid expects.
				rnowDto = new WorkflowNodeObject();
				// Object name
				rnowDto.setObjectName(rs.getString("OBJECT_NAME"));
				// Object path
				rnowDto.setObjectPath(rs.getString("OBJECT_PATH"));
				// Workflow node Id
				rnowDto.setWorkflowNodeId(rs.getString("WFN_ID"));
				// Object Id
				rnowDto.setObjectId(rs.getString("OBJECT_ID"));
				// Object type Id
				rnowDto.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				// Object description
				rnowDto.setObjectDescription(rs.getString("DESCRIPTION"));
				// Status title
				rnowDto.setStatusTitle(rs.getString("STAGE_OR_TRIGGER_TITLE"));
				// Node type
				rnowDto.setNodeType(rs.getString("NODE_TYPE"));
				// WF id
				rnowDto.setWfId(rs.getInt("WF_ID"));
				// WFG id
				rnowDto.setWfgId(rs.getInt("WFG_ID"));
				// Parent object id
				if ("MAPPING_MANAGER".equals(moduleName)) {
					// The parent object column depends on the module: project_id, SCE_ID or
					// CATEGORY_ID. The data-marketplace module sets no parent id.
					rnowDto.setParentObjectId(rs.getString("project_id"));
				} else if ("METADATA_MANAGER".equals(moduleName)) {
					rnowDto.setParentObjectId(rs.getString("SCE_ID"));
				} else if ("BUSINESS_GLOSSARY_MANAGER".equals(moduleName)) {
					rnowDto.setParentObjectId(rs.getString("CATEGORY_ID"));
				}
				if ("MAPPING_MANAGER".equals(moduleName)) {
					// Mapping rows already carry the assignment user, date and description from
					// the query, so no history lookup is needed for them.
					rnowDto.setAssignedBy(rs.getString("USER_ID"));
					rnowDto.setAssignedDate(CommonDao.convertTimestampToGmtDate(rs.getString("HISTORYDATESTAMP")));
					try {
						// When the row's HISTORYDESC is JSON, only its comments value is used. A
						// null description gives an empty comment.
						String historyDesc = rs.getString("HISTORYDESC");
						rnowDto.setComments(
								rs.getString("HISTORYDESC") != null ? String.valueOf(new JSONObject(historyDesc).get("comments")) : "");
					} catch (JSONException e) {
						// The history description is not JSON, so it is used as the comment itself
						rnowDto.setComments(rs.getString("HISTORYDESC"));
					}
				} else {
					// Other modules look up the latest workflow history event separately for every
					// row.
					HistoryForm eventObj = AuditHistoryDao.getLatestHistoryEvent(rs.getInt("OBJECT_ID"),
							Integer.parseInt(rnowDto.getObjectTypeId()), DatabaseUtil.WORKFLOW_HISTORY_TYPE);
					rnowDto.setAssignedBy(eventObj.getUserId());
					rnowDto.setAssignedDate(CommonDao.convertTimestampToGmtDate(eventObj.getHistoryDate()));
					try {
						rnowDto.setComments(eventObj.getHistoryDescription() != null
								? String.valueOf(new JSONObject(eventObj.getHistoryDescription()).get("comments")) : "");
					} catch (JSONException e) {
						// The history description is not JSON, so it is used as the comment itself
						rnowDto.setComments(eventObj.getHistoryDescription());
					}
				}
				// Rows are added in result order, so the list keeps the order the query produced.
				pendingObjectsList.add(rnowDto);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method: loadPendingWorkflowObjects with moduleName : " + moduleName + "  "), e);

		} catch (JSONException e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method: loadPendingWorkflowObjects with moduleName : " + moduleName + "  "), e);

		}

		finally {
			ADSConnectionPool.release(rs, pstmt, conn);

		}
		// A SQL or JSON failure is logged with the module name, and the rows collected before it
		// are still returned.
		return pendingObjectsList;

	}

	/**
	 * getMyPendingsCount() method to fetch pending counts...
	 */
	public final int getMyPendingsCount(String moduleName, UserDetails userDetails, JSONObject hyperLinkJSON) {
		// Counts the pending objects for a module using the same kind of filters as
		// loadPendingWorkflowObjects. Bulk-mode filters, HTML decoding and paging are not applied
		// here.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Stays 0 when the query fails or returns no rows. When several rows come back, the last
		// row's count is kept.
		int nodeCount = 0;
		try {
			// Create db connection
			conn = ADSConnectionPool.getConnection();
			// Admin or not
			int isAdmin = 0;
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				isAdmin = 1;
			}
			// Roles set
			List<String> roleIds = userDetails.getRolesVo().stream().map(RolesVo::getRoleId).collect(Collectors.toList());
			String query = StringUtils.EMPTY;
			int indexCTExists = 0;
			String whereCondition = StringUtils.EMPTY;
			// As in the list method, the keys are assigned 1, 2, 3 and so on in the order the
			// filters are added, and the question marks in whereCondition follow the same order.
			HashMap<Integer, Object> hmpQueryParams = new HashMap<>();

			// Roles are quoted the same way as in the list method.
			String roles = oracleDatabase ? "'"+StringUtils.join(roleIds.iterator(), "','")+"'" : "N'"+StringUtils.join(roleIds.iterator(), "',N'")+"'";
			// Prepare the query to get the pending object count.
			if (hyperLinkJSON != null && hyperLinkJSON.length() > 0) {

				if (hyperLinkJSON.has("objectPath") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("objectPath")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(OBJECT_PATH) like UPPER(?) ";
					// The path is used as given here; the list method HTML-decodes it first, so a
					// filter containing entities can match differently in the two methods.
					String objPath = String.valueOf(hyperLinkJSON.get("objectPath"));
					if (objPath.contains("_") ||objPath.contains("[") || objPath.contains("\'") || objPath.contains("%") || objPath.contains("&")) {
						objPath = ApplicationUtil.getSQLLikeEscapedValue(objPath);
						whereCondition += "   escape '\\'";
					}
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + objPath + "%");
					indexCTExists = 1;
				}
				if (hyperLinkJSON.has("objectName") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("objectName")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(object_name) like  UPPER(?) ";
					String objName = String.valueOf(hyperLinkJSON.get("objectName"));
					if (objName.contains("_") ||objName.contains("[") || objName.contains("\'") || objName.contains("%") || objName.contains("&")) {
						objName = ApplicationUtil.getSQLLikeEscapedValue(objName);
						whereCondition += "   escape '\\'";
					}
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + objName + "%");
					indexCTExists = 1;
				}
				if (hyperLinkJSON.has("statusTitle") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("statusTitle")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(stage_or_trigger_title) like  UPPER(?) ";
					String statusTitle = String.valueOf(hyperLinkJSON.get("statusTitle"));
					if (statusTitle.contains("_") ||statusTitle.contains("[") || statusTitle.contains("\'") || statusTitle.contains("%") || statusTitle.contains("&")) {
						statusTitle = ApplicationUtil.getSQLLikeEscapedValue(statusTitle);
						whereCondition += "   escape '\\'";
					}
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + statusTitle + "%");
					indexCTExists = 1;
				}
				if (hyperLinkJSON.has("description") && StringUtils.isNotBlank(String.valueOf(hyperLinkJSON.get("description")))) {
					whereCondition += (whereCondition.isEmpty() ? " where " : "") + (indexCTExists == 0 ? "" : " AND ")
							+ " UPPER(description) like  UPPER(?) ";
					// The description filter here does not double backslashes on Oracle and does
					// not decode HTML, unlike the list method.
					String description = String.valueOf(hyperLinkJSON.get("description"));
					if (description.contains("_") ||description.contains("[") || description.contains("\'") || description.contains("%") || description.contains("&")) {
						description = ApplicationUtil.getSQLLikeEscapedValue(description);
						whereCondition += "   escape '\\'";
					}
					hmpQueryParams.put(hmpQueryParams.size() + 1, "%" + description + "%");
				}
				// The hyperlink object clause follows the same rule as in the list method: its
				// text is added only while indexCTExists is 0, and its two values are always
				// bound.
				if (hyperLinkJSON.has("hyperLinkJSON") && hyperLinkJSON.getJSONObject("hyperLinkJSON").has("objectId")) {

					// Filter by the object referenced in the hyperlink data
					JSONObject hyperLinkData = hyperLinkJSON.getJSONObject("hyperLinkJSON");

          			whereCondition += (indexCTExists == 0 ? " WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?" : "");
					hmpQueryParams.put(hmpQueryParams.size() + 1, String.valueOf(hyperLinkData.get("objectId")));
					hmpQueryParams.put(hmpQueryParams.size() + 1, String.valueOf(hyperLinkData.get("objectTypeId")));
				}
			}

			// Prepare the query to get the pending object count.
			switch (moduleName) {
			case "MAPPING_MANAGER":
				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.mappingmanagerpendingcount");
				// Count templates take the filter fragment appended to the end of the query text,
				// not through a %SEARCHOPTIONS% placeholder.
				query = query + whereCondition;
				query = StringUtils.replace(query, ":mapTypeId", AMMObjectTypes.MM_MAPPING_ID);
				query = StringUtils.replace(query, ":roles", roles);
				// In this case the role type id is inserted without quotes on both databases.
				query = StringUtils.replace(query, ":rType", AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));

				break;

			case "BUSINESS_GLOSSARY_MANAGER":
				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingcount");
				query = query + whereCondition;
				query = StringUtils.replace(query, ":busTermTypeId", AMMObjectTypes.BGM_TERM_ID);
				query = StringUtils.replace(query, ":busRuleTypeId", AMMObjectTypes.BGM_RULE_ID);
				query = StringUtils.replace(query, ":busPolicyTypeId", AMMObjectTypes.BGM_POLICY_ID);
				query = StringUtils.replace(query, ":bgmTermCatalogId", AMMObjectTypes.BGM_TERM_CATALOG_ID);
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.bgm'");
				query = StringUtils.replace(query, ":objectLevel", "2");
				query = StringUtils.replace(query, ":moduleId", AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);

				break;
			case "DATA_MARKETPLACE":
				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.businessglossarypendingcount");
				query = query + whereCondition;
				query = StringUtils.replace(query, ":busTermTypeId", "0");
				query = StringUtils.replace(query, ":busRuleTypeId", "0");
				query = StringUtils.replace(query, ":busPolicyTypeId", "0");
				query = StringUtils.replace(query, ":bgmTermCatalogId", "0" );
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.datamarketplace'");
				query = StringUtils.replace(query, ":objectLevel", "2");
				query = StringUtils.replace(query, ":moduleId", AMMObjectTypes.DATA_MARKETPLACE_ID);

				break;
			case "METADATA_MANAGER":

				// The table and column type ids depend on the same DG flags as in the list method.
				query = SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.metadatamanagerpendingcount");
				query = query + whereCondition;
				query = StringUtils.replace(query, ":environmentTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
				query = StringUtils.replace(query, ":tableTypeId", (ApplicationUtil.TABLE_DG_ENABLED==true? AMMObjectTypes.SM_TABLE_ID : "0"));
				query = StringUtils.replace(query, ":columnTypeId", (ApplicationUtil.COLUMN_DG_ENABLED ==  true ? AMMObjectTypes.SM_COLUMN_ID : "0"));
				query = StringUtils.replace(query, ":roles", roles);
				query = StringUtils.replace(query, ":roleTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_SECURITY_ROLE_ID+"'" : AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				query = StringUtils.replace(query, ":roleGroupTypeId", AMMObjectTypes.ROLES_GROUPS_ID);
				query = StringUtils.replace(query, ":userTypeId", (oracleDatabase ? "'"+AMMObjectTypes.ADS_USER_ID+"'" : AMMObjectTypes.ADS_USER_ID));
				query = StringUtils.replace(query, ":userId", (oracleDatabase ? "'" : "N'")+userDetails.getUserId()+"'");
				query = StringUtils.replace(query, ":masterAccess", String.valueOf(isAdmin==1 ? 1 : 0));
				query = StringUtils.replace(query, ":moduleKey", (oracleDatabase ? "'" : "N'")+"com.ads.mm.permission.sm'");

			default:
				break;
			}

			// The filter values are bound in key order after all placeholders have been replaced.
			pstmt = conn.prepareStatement(query);
			for (Map.Entry<Integer, Object> entry : hmpQueryParams.entrySet()) {
				pstmt.setObject(entry.getKey(), entry.getValue());
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Each row overwrites the count, so the last row's WFN_PENDINGS_COUNT is returned.
				nodeCount = rs.getInt("WFN_PENDINGS_COUNT");
			}
		} catch (Exception e) {
			// Any exception, not only a SQLException, is logged with the module name, and 0 or the
			// last count read is returned.
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method: getMyPendingsCount with moduleName : " + moduleName + "  "), e);

		}

		finally {
			ADSConnectionPool.release(rs, pstmt, conn);

		}
		return nodeCount;
	}

	/**
	 * assignNodeToWorkflow() method To assign selected nodes to workflow in
	 * db...
	 * 
	 * @param assignments
	 * @param status
	 *            : Optional
	 * @param conn
	 *            : Optional
	 * @param checkTriggers
	 *            : Optional
	 * @return
	 */
	public final RequestStatus assignNodeToWorkflow(List<WorkflowAssignment> assignments, boolean status,
			Connection conn, boolean checkTriggers) {

		// Inserts one assignment row per non-null WorkflowAssignment. Its generated WFG_ID is
		// recorded for every configured node, and when status is true the node roles are then
		// inserted in one batch.
		RequestStatus requestStatus = new RequestStatus<>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Keys have the form workflowId:objectId:nodeId and values are the new assignment id. For
		// example, workflow 7, object 42 and node 3 give the key 7:42:3. insertAssignmentRoles
		// reads this map.
		HashMap<String, Integer> nodeAssignMpng = new HashMap<>();
		// Holds a log text per generated assignment id. It is returned as the user object on
		// success.
		HashMap<Integer, StringBuffer> assignmentToLog = new HashMap<>();

		try {
			// The caller's connection is used only when checkTriggers is true and a connection was
			// passed. In every other case a pooled connection is taken and checkTriggers is forced
			// to false, so the finally block releases that connection.
			if (!(checkTriggers && conn != null)) {
				checkTriggers = false;
				conn = ADSConnectionPool.getConnection();
			}
			pstmt = SqlQueryLoader.prepareStatementWithKeys(conn,
					"com.ads.workflowmanager.dao.insertassignments", new String[] { "WFG_ID" });
			// The success flag is overwritten for each assignment, so the returned status reflects
			// the last assignment processed.
			for (int i = 0; i < assignments.size(); i++) {
				WorkflowAssignment workflowAssignment = assignments.get(i);
				if (workflowAssignment != null) {
					int wfId = workflowAssignment.getWorkflowId();
					String workflowName = workflowAssignment.getWorkflowName();
					String objectName = workflowAssignment.getObjectName();
					int objectId = workflowAssignment.getObjectId();
					int objectTypeId = workflowAssignment.getObjectTypeId();
					pstmt.setInt(1, wfId);
					pstmt.setInt(2, objectId);
					pstmt.setInt(3, objectTypeId);
					pstmt.setInt(4, workflowAssignment.getValid());
					int rowCount = pstmt.executeUpdate();
					// A zero row count marks the status failed with -100, but the loop continues
					// with the next assignment.
					if (rowCount <= 0) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusNumber(-100);
						requestStatus.setStatusMessage("Create failed!");
					} else {
						rs = pstmt.getGeneratedKeys();
						if (rs.next()) {

							// The generated key is the new WFG_ID, because the statement was
							// prepared to return that column.
							int generatedAssignmentId = rs.getInt(1);
							List<NodeConfiguration> nodeConfigList = workflowAssignment.getNodeConfig();

							if (nodeConfigList != null) {
								for (int nodeIndex = 0; nodeIndex < nodeConfigList.size(); nodeIndex++) {

									NodeConfiguration nodeConfiguration = nodeConfigList
											.get(nodeIndex);
									// Every configured node of this assignment is mapped to the
									// same new assignment id.
									nodeAssignMpng.put(
											(wfId + ":" + objectId + ":" + nodeConfiguration.getNodeId()),
											generatedAssignmentId);

								}
							}
							StringBuffer logInfo = new StringBuffer();
							logInfo.append("Workflow Name: ").append(workflowName);
							logInfo.append("\nAssignment Id: ").append(generatedAssignmentId);
							logInfo.append("\nObject Name: ").append(objectName);
							assignmentToLog.put(generatedAssignmentId, logInfo);
							requestStatus.setRequestSuccess(true);
							requestStatus.setUserObject(assignmentToLog);
						} else {
							requestStatus.setRequestSuccess(false);
						}
						// The key result set is closed after each insert and rs is set to null, so
						// the finally block does not release it a second time.
						ADSConnectionPool.release(rs);
						rs = null;
					}
				}
			}
			// When status is true, the role rows are inserted with the same connection and
			// checkTriggers value. When the connection is owned here, checkTriggers is false, so
			// insertAssignmentRoles takes and releases a connection of its own.
			if (status) {
				// Insert the node roles for the created assignments
				requestStatus = insertAssignmentRoles(nodeAssignMpng, assignments, requestStatus, conn,
						checkTriggers);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in assignNodeToWorkflow method"), e);

		} finally {
			ADSConnectionPool.release(rs, pstmt);
			// Only a connection taken inside this method is released. A caller's connection, which
			// came with checkTriggers true, stays open.
			if (!checkTriggers) {
				ADSConnectionPool.release(conn);
			}
		}
		return requestStatus;
	}

	/**
	 * deleteAssignment() method to delete assign workflow in DB
	 * 
	 * @param assignmentId
	 * @return
	 */
	public static RequestStatus deleteAssignment(int assignmentId) {
		// Deletes one assignment row by its id. A zero row count sets status number -100 with a
		// failure message.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowDAO.deleteassignednodetoworkflow");
			pStmt.setInt(1, assignmentId);

			int i = pStmt.executeUpdate();
			if (i <= 0) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Assignment is deleted Successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteAssignment method - {}", e.getMessage());
			requestStatus.setStatusMessage("Failure in deleting the Assignment");
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * getAssignmentData() method to select workflow assign node in DB
	 * 
	 * @param assignmentId
	 * @return
	 */
	public static List<WorkflowAssignment> getAssignmentData(String assignmentId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Rebuilds the assignment together with its node configurations from rows that each carry
		// one configuration value.
		List<WorkflowAssignment> assignmentList = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowDAO.getassigneddata");
			WorkflowAssignment workflowAssignment;
			// The assignment id is bound as text.
			pstmt.setString(1, assignmentId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Only the first row creates an assignment, and the list never grows past that one
				// entry. Every later row is merged into the first assignment.
				if (assignmentList.size() > 0) {

					for (int index1 = 0; index1 < assignmentList.size(); index1++) {
						workflowAssignment = assignmentList.get(index1);
						// Rows whose WF_ID matches the assignment's workflow are merged into its
						// node list.
						if (rs.getString("WF_ID").equalsIgnoreCase(workflowAssignment.getWorkflowId() + "")) {
							List<NodeConfiguration> nodeConfigList = workflowAssignment.getNodeConfig();
							// The loop bound is re-read on every pass, so a node configuration
							// appended during this pass is visited in the same loop.
							for (int index2 = 0; index2 < nodeConfigList.size(); index2++) {
								NodeConfiguration nodeConfiguration = nodeConfigList.get(index2);
								// For an existing node, the row's value is compared with that
								// node's roles from the first entry on. It is added at the first
								// role it differs from unless it is TRUE; a value equal to the
								// first role adds nothing.
								if (rs.getString("WFN_ID").equalsIgnoreCase(nodeConfiguration.getNodeId() + "")) {
									List<String> rolesList = nodeConfiguration.getRoles();
									for (int index3 = 0; index3 < rolesList.size()
											&& !rs.getString("CONFIG_VALUE").equalsIgnoreCase(rolesList.get(index3)); index3++) {
										if (!"TRUE".equalsIgnoreCase(rs.getString("CONFIG_VALUE"))) {
											rolesList.add(rs.getString("CONFIG_VALUE"));
											break;
										}
									}
									// The email flag follows the configuration type of the most
									// recent row read for this node.
									if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
										nodeConfiguration.setEmailNotification(true);
									} else {
										nodeConfiguration.setEmailNotification(false);
									}
								} else {
									// A row for a node not yet listed creates a new configuration,
									// but only when the loop reaches the last entry. That new
									// entry is then visited as a match, and because its value
									// equals its own first role, nothing more is added to it.
									if ((nodeConfigList.size() - 1) == index2) {
										NodeConfiguration newNodeConfiguration = new NodeConfiguration();
										List<String> rolesList = new ArrayList<>();
										newNodeConfiguration.setNodeId(rs.getInt("WFN_ID"));
										if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
											newNodeConfiguration.setEmailNotification(true);
										} else {
											newNodeConfiguration.setEmailNotification(false);
											rolesList.add(rs.getString("CONFIG_VALUE"));
										}
										newNodeConfiguration.setRoles(rolesList);
										nodeConfigList.add(newNodeConfiguration);
									}
								}
							}
						} else {
							List<NodeConfiguration> nodeConfigList = new ArrayList<>();
							NodeConfiguration nodeConfiguration = new NodeConfiguration();
							List<String> rolesList = new ArrayList<>();
							nodeConfiguration.setNodeId(rs.getInt("WFN_ID"));
							if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
								nodeConfiguration.setEmailNotification(true);
							} else {
								nodeConfiguration.setEmailNotification(false);
								rolesList.add(rs.getString("CONFIG_VALUE"));
							}
							nodeConfiguration.setRoles(rolesList);
							nodeConfiguration.setNodeId(rs.getInt("WFN_ID"));
							nodeConfigList.add(nodeConfiguration);
						}
					}
				} else {
					// The first row starts the assignment. OBJECT_ID is read into both the object
					// id and the object name.
					workflowAssignment = new WorkflowAssignment();
					List<NodeConfiguration> nodeConfigList = new ArrayList<>();
					NodeConfiguration nodeConfiguration = new NodeConfiguration();
					List<String> rolesList = new ArrayList<>();
					workflowAssignment.setAssignmentId(rs.getInt("WFG_ID"));
					workflowAssignment.setWorkflowId(rs.getInt("WF_ID"));
					workflowAssignment.setObjectId(rs.getInt("OBJECT_ID"));
					workflowAssignment.setObjectName(rs.getString("OBJECT_ID"));
					workflowAssignment.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					nodeConfiguration.setNodeId(rs.getInt("WFN_ID"));
					if ("EMAIL".equalsIgnoreCase(rs.getString("CONFIG_TYPE"))) {
						nodeConfiguration.setEmailNotification(true);
					} else {
						nodeConfiguration.setEmailNotification(false);
					}
					// The first row's value is added to the roles even when its configuration type
					// is EMAIL.
					rolesList.add(rs.getString("CONFIG_VALUE"));
					nodeConfiguration.setRoles(rolesList);
					nodeConfiguration.setNodeId(rs.getInt("WFN_ID"));
					nodeConfigList.add(nodeConfiguration);

					workflowAssignment.setNodeConfig(nodeConfigList);
					assignmentList.add(workflowAssignment);
				}
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getAssignmentData method"), e);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return assignmentList;
	}

	/**
	 * updateAssignment() method to update assign workflow in db..
	 * 
	 * @param newAssignemtList
	 * @param checkTriggers
	 *            : Optional
	 * @param conn
	 *            : Optional
	 * @return
	 */
	public final RequestStatus updateAssignment(List<WorkflowAssignment> newAssignemtList,
			Connection conn, boolean checkTriggers) {
		// Rewrites the node configuration of existing assignments. It deletes the old rows of the
		// listed types for each configured node and then re-inserts the roles and email flags.
		PreparedStatement pStmt = null;
		Connection mloConnection = null;
		RequestStatus requestStatus = new RequestStatus<>();

		try {
			// Uses the same workflowId:objectId:nodeId key format as assignNodeToWorkflow, and
			// insertAssignmentRoles reads it.
			HashMap<String, Integer> nodeAssignMpng = new HashMap<>();
			List<Integer> nodeIdUpdate = new ArrayList<>();
			HashMap<Integer, StringBuffer> assignmentToLog = new HashMap<>();
			// Ends up holding the id of the last non-null assignment in the list. Every delete in
			// the batch below is bound to that id.
			int assignmentId = 0;
			// Maps each node to the configuration types to delete. A later assignment with the
			// same node id overwrites an earlier entry.
			HashMap<Integer, String> nodeToEmailRoleMap = new HashMap<>();
			for (int j = 0; j < newAssignemtList.size(); j++) {
				WorkflowAssignment workflowAssignment = newAssignemtList.get(j);
				if (workflowAssignment != null) {

					int wfId = workflowAssignment.getWorkflowId();
					int objectId = workflowAssignment.getObjectId();
					int objectTypeId = workflowAssignment.getObjectTypeId();
					String workFlowName = workflowAssignment.getWorkflowName();
					String objectName = workflowAssignment.getObjectName();
					assignmentId = workflowAssignment.getAssignmentId();

					List<NodeConfiguration> nodeConfigList = workflowAssignment.getNodeConfig();
					if (nodeConfigList != null) {
						for (int index = 0; index < nodeConfigList.size(); index++) {
							NodeConfiguration nodeConfiguration = nodeConfigList.get(index);
							int nodeId = nodeConfiguration.getNodeId();
							nodeAssignMpng.put((wfId + ":" + objectId + ":" + nodeId), assignmentId);
							// A node with roles has its ROLE, EMAIL and ROLE_GROUP rows cleared. A
							// node without roles has only its EMAIL row cleared. getRoles() must
							// not return null here.
							if (!nodeConfiguration.getRoles().isEmpty()) {
								nodeIdUpdate.add(nodeId);
								nodeToEmailRoleMap.put(nodeId, "ROLE,EMAIL,ROLE_GROUP");
							} else {
								nodeIdUpdate.add(nodeId);
								nodeToEmailRoleMap.put(nodeId, "EMAIL");
							}
						}
					}
					// Log text is recorded for every assignment and returned as the user object
					// only when the role insert succeeds.
					StringBuffer logInfo = new StringBuffer();
					logInfo.append("Workflow Name: ").append(workFlowName);
					logInfo.append("\nAssignment Id: ").append(assignmentId);
					logInfo.append("\nObject Name: ").append(objectName);
					assignmentToLog.put(assignmentId, logInfo);
				}
			}
			// The caller's connection is joined only when checkTriggers is true and a connection
			// was given; otherwise a pooled one is taken and owned here.
			if (!(checkTriggers && conn != null)) {
				checkTriggers = false;
				mloConnection = ADSConnectionPool.getConnection();
			} else {
				mloConnection = conn;
			}
			// When no node was configured, the delete batch is skipped and the insert step alone
			// decides the result.
			if (!nodeIdUpdate.isEmpty()) {
				pStmt = SqlQueryLoader.prepareStatement(mloConnection,
						"com.ads.workflowmanager.workflowDAO.deleteassigneddata");
				Map<Integer, String> nodeToRoleTypeMap = null;
				nodeToRoleTypeMap = nodeToEmailRoleMap;
				for (Map.Entry<Integer, String> entry : nodeToRoleTypeMap.entrySet()) {
					int nodeId = entry.getKey();
					pStmt.setInt(1, assignmentId);
					pStmt.setInt(2, nodeId);
					// The third parameter is the comma-separated type text, for example
					// ROLE,EMAIL,ROLE_GROUP.
					pStmt.setString(3, nodeToRoleTypeMap.get(nodeId));
					pStmt.addBatch();
				}
				pStmt.executeBatch();
				requestStatus.setRequestSuccess(true);
			}
			// The inserts run on the same connection with checkTriggers true, so
			// insertAssignmentRoles never releases this connection. Releasing it stays with this
			// method.
			requestStatus = insertAssignmentRoles(nodeAssignMpng, newAssignemtList, requestStatus,
					mloConnection, true);
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setUserObject(assignmentToLog);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateAssignment method"), e);
		} finally {
			ADSConnectionPool.release(pStmt);
			// A connection joined from the caller is left open. One taken here is released.
			if (!checkTriggers) {
				ADSConnectionPool.release(mloConnection);
			}
		}
		return requestStatus;
	}

	/**
	 * deleteAssignmentTriggers() method to delete Assign workflow triggers in
	 * db..
	 * 
	 * @param triggersToRemove
	 * @param assignmentId
	 * @param checkTriggers
	 * @param conn
	 *            : Optional
	 * @return
	 */
	public static RequestStatus deleteAssignmentTriggers(int assignmentId, List<Integer> triggersToRemove,
			int removeType, Connection conn, boolean checkTriggers) {
		// Deletes the listed trigger rows for one assignment. The list is sent as one
		// comma-separated string parameter, and the second parameter is always -1.
		PreparedStatement pStmt = null;
		RequestStatus requestStatus = new RequestStatus<>();

		try {
			// Without a connection, a pooled one is taken. With a connection, it is still released
			// at the end whenever checkTriggers is false.
			if (conn == null) {
				checkTriggers = false;
				conn = ADSConnectionPool.getConnection();
			} 

			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.workflowdao.deleteassignmenttriggers");
			pStmt.setInt(1, assignmentId);
			pStmt.setInt(2, -1);
			// List.toString is stripped of its brackets; for example, [3, 5] becomes "3, 5", with
			// a space after each comma.
			pStmt.setString(3, triggersToRemove.toString().replace("[", "").replace("]", ""));
			// A zero row count is reported as failure with -100.
			int rowCount = pStmt.executeUpdate();
			if (rowCount <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateAssignment method"), e);
		} finally {
			ADSConnectionPool.release(pStmt);
			if (!checkTriggers){
				ADSConnectionPool.release(conn);
			}
		}
		return requestStatus;
	}

	/**
	 * insertAssignmentRoles() method to insert assign workflow role in DB.
	 * 
	 * @param nodeAssignMpng
	 * @param assignments
	 * @param status
	 *            : Optional
	 * @param conn
	 *            : Optional
	 * @param checkTriggers
	 * 
	 * @return
	 */
	private static RequestStatus insertAssignmentRoles(HashMap<String, Integer> nodeAssignMpng, List<WorkflowAssignment> assignments,
			RequestStatus status, Connection conn, boolean checkTriggers) {
		// Inserts one row per role and one EMAIL row per email-enabled node for every assignment,
		// all in one batch. The passed status is returned with its success flag set by the
		// outcome.
		PreparedStatement pStmt = null;
		// When there is nothing to insert, no connection is taken and the status is returned
		// unchanged.
		if (!nodeAssignMpng.isEmpty() && assignments != null && assignments.size() > 0) {
			try {
				// The connection is joined only with checkTriggers true and a non-null connection.
				// Otherwise one is taken here and released in the finally block.
				if (!(checkTriggers && conn != null)) {
					checkTriggers = false;
					conn = ADSConnectionPool.getConnection();
				}
				pStmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.workflowmanager.dao.insertassignmentsnodeconfig");
				for (int index = 0; index < assignments.size(); index++) {
					WorkflowAssignment workflowAssignment = assignments.get(index);
					int wfId = workflowAssignment.getWorkflowId();
					int objectId = workflowAssignment.getObjectId();
					List<NodeConfiguration> nodeConfigList = workflowAssignment.getNodeConfig();
					// Each assignment needs a non-null node configuration list.
					for (int nodeIndex = 0; nodeIndex < nodeConfigList.size(); nodeIndex++) {
						NodeConfiguration nodeConfiguration = nodeConfigList.get(nodeIndex);
						int nodeId = nodeConfiguration.getNodeId();
						List<String> rolesList = nodeConfiguration.getRoles();
						if (rolesList.size() > 0) {
							for (int roleIndex = 0; roleIndex < rolesList.size(); roleIndex++) {
								if (rolesList.get(roleIndex) != null) {
									// Role strings are split on the underscore into the value and
									// its type id. role[1] is read, so each string must contain an
									// underscore.
									String[] role = rolesList.get(roleIndex).split("_");
									if (role.length > 0) {
										// The map must hold the key workflowId:objectId:nodeId for
										// every configured node, because the Integer found there
										// is unboxed into setInt.
										pStmt.setInt(1, nodeAssignMpng.get((wfId + ":" + objectId + ":" + nodeId)));
										pStmt.setInt(2, nodeId);
										// A type id equal to ADS_SECURITY_ROLE_ID is stored as
										// ROLE; any other type id is stored as ROLE_GROUP. The
										// part before the underscore is stored as the value.
										pStmt.setString(3, (role[1].equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID) ? "ROLE" : "ROLE_GROUP"));
										pStmt.setString(4, role[0]);
										pStmt.addBatch();
									}
								}
							}
						}
						// This block runs only for enabled nodes, so the stored value is always
						// TRUE.
						if (nodeConfiguration.isEmailNotification()) {
							pStmt.setInt(1, nodeAssignMpng.get((wfId + ":" + objectId + ":" + nodeId)));
							pStmt.setInt(2, nodeId);
							pStmt.setString(3, "EMAIL");
							pStmt.setString(4, nodeConfiguration.isEmailNotification() ? "TRUE" : "FALSE");
							pStmt.addBatch();
						}
					}
				}
				// All rows go through one executeBatch call. A failure anywhere marks the whole
				// status as failed.
				pStmt.executeBatch();
				status.setRequestSuccess(true);
			} catch (SQLException e) {
				status.setRequestSuccess(false);
				logger.error(ApplicationUtil.escapeJava("Exception Occured in insertAssignmentRoles method"), e);
				
			} finally {
				ADSConnectionPool.release(pStmt);
				if (!checkTriggers){
					ADSConnectionPool.release(conn);
				}
			}
		}
		// The caller receives the same status object it passed in, now updated.
		return status;
	}

	/**
	 * getWorkFlowNameAndStage() method to fetch WF name and stage for history
	 * display
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param mloConnection
	 * @return
	 */
	public final JSONObject getWorkFlowNameAndStage(String objectId, String objectTypeId, Connection mloConnection) {
		// Returns the object's current workflow, node and assignment from the live assignment.
		// When there is none, it falls back to the last status change recorded in history.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONObject data = new JSONObject();
		Connection conn = null;
		try {
			// A passed connection is used and left open. Otherwise one is taken here and released
			// in the finally block.
			if (mloConnection == null) {
				conn = ADSConnectionPool.getConnection();
			} else {
				conn = mloConnection;
			}
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowDAO.getworkflownameandstage");
			pstmt.setString(1, objectId);
			pstmt.setString(2, objectTypeId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				data.put("workFlowId", rs.getString("WF_ID"));
				data.put("workFlowName", rs.getString("WORKFLOW_NAME"));
				data.put("statusTitle", rs.getString("STATUS_TITLE"));
				data.put("nodeId", rs.getString("NODE_ID"));
				data.put("NODE_TYPE", rs.getString("NODE_TYPE"));
				data.put("WFN_ID", rs.getString("WFN_ID"));
				data.put("NODE_NAME", rs.getString("TO_NODE"));
				data.put("wfgId", rs.getString("WFG_ID"));
        		// The live assignment has no previous node here, so fromNode is always empty on
        		// this path.
        		data.put("fromNode", "");
				// The object type's name comes from the AMM_OBJECT_TYPES master list.
				data.put("objectType", MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId));
			} else {
				/**
				 * Not assigned to Workflow so taking the last workflow node
				 * status from the history
				 */
				int typeId = Integer.parseInt(objectTypeId);
				// History is read through the current connection. The follow-up node lookup inside
				// getStatusFromHistory opens its own connection.
				data = getStatusFromHistory(Integer.parseInt(objectId), typeId, conn, true);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getWorkFlowNameAndStage method " + e.getMessage(), e);

		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (mloConnection == null) {
				ADSConnectionPool.release(conn);
			}
		}
		return data;
	}

	/**
	 * getStatusFromHistory() method to fetch workflow and status name from
	 * history
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param conn
	 * @param checkTriggers
	 * @return
	 */
	public final JSONObject getStatusFromHistory(int objectId, int objectTypeId, Connection conn, boolean checkTriggers) {

		// Returns an empty object unless the latest status-change event has a description
		// containing fromWFNId.
		JSONObject jobStatus = new JSONObject();
		try {
			// The event is fetched with the caller's connection and flag, and its description is
			// assumed to be a JSON log.
			HistoryForm latestStatus = AuditHistoryDao.getLatestHistoryEventWithConnection(objectId, objectTypeId,
					ApplicationUtil.historyType.get("STATUSCHANGE"), conn, checkTriggers);
			// Retrieve the last nodes assigned in historyDescription
			if (latestStatus.getHistoryDescription() != null && latestStatus.getHistoryDescription().contains("fromWFNId")) {
				JSONObject historyLog = new JSONObject(latestStatus.getHistoryDescription());
				if (historyLog.length() > 0) {
					// The node names are resolved on a separate connection, because null and false
					// are passed instead of the caller's connection.
					jobStatus = getWorkFlowNameAndStageFromHistory(historyLog, null, false);
					if (jobStatus.length() > 0) {
						// objectType is added only when a node was found.
						jobStatus.put("objectType", MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "" + objectTypeId));
					}
				}
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in getStatusFromHistory method " + e.getMessage(), e);
		}
		return jobStatus;
	}

	/**
	 * getStatusFromHistoryByObjects() method to fetch workflow and status name from
	 * history
	 *
	 * @param objectIds
	 * @param objectTypeId
	 * @param conn
	 * @param checkTriggers
	 * @return
	 */
	public final JSONObject getStatusFromHistoryByObjects(List<Integer> objectIds, int objectTypeId, Connection conn, boolean checkTriggers) {

		// Result keys are object ids as strings, and each value is that object's workflow and node
		// JSON.
		JSONObject jobStatus = new JSONObject();
		try {
			// One call fetches the latest status-change event for every id in the list.
			List<HistoryForm> historyList = AuditHistoryDao.getLatestHistoryEvents(objectIds, objectTypeId,
					ApplicationUtil.historyType.get("STATUSCHANGE"), conn, checkTriggers);
			for(HistoryForm historyForm : historyList) {
				JSONObject jsons = new JSONObject();

				// Retrieve the last nodes assigned in historyDescription
				if (historyForm != null && historyForm.getHistoryDescription() != null && historyForm.getHistoryDescription().contains("fromWFNId")) {
					// Events without a fromWFNId description produce no entry at all.
					JSONObject historyLog = new JSONObject(historyForm.getHistoryDescription());

					if (historyLog.length() > 0) {
						// Unlike getStatusFromHistory, this call passes the caller's connection
						// and flag on to the node lookup.
						jsons = getWorkFlowNameAndStageFromHistory(historyLog, conn, checkTriggers);
						if (jsons.length() > 0) {
							jsons.put("objectType", MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "" + objectTypeId));
						}
						// An id whose node lookup found no row is still added, with an empty
						// object.
						jobStatus.put(""+historyForm.getObjectId(), jsons);

					}

				}
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in getStatusFromHistory method " + e.getMessage(), e);
		}
		return jobStatus;
	}

	/**
	 * resetNodeRoles() method To reset assigned node roles in DB...
	 */
	public static RequestStatus resetNodeRoles(int workflowNodeId) {
		// Runs the reset statement for one node with the type ROLE bound as the second parameter.
		// The row count is not checked, so success is reported whenever no exception occurs.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection mloConnection = null;
		PreparedStatement pstmt = null;

		try {
			mloConnection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(mloConnection,
					"com.ads.workflowmanager.workflowDAO.resetassignednoderoles");
			pstmt.setInt(1, workflowNodeId);
			pstmt.setString(2, "ROLE");
			pstmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception Occured in resetNodeRoles method - {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failure in reseting node roles");
		} finally {
			ADSConnectionPool.release(null, pstmt, mloConnection);
		}
		return requestStatus;
	}

	/**
	 * canDeleteWorkflowNode() method to check whether WF node can be deleted
	 * 
	 * @param workflowId
	 * @param nodeId
	 * @return
	 */
	public static RequestStatus canDeleteWorkflowNode(int workflowId, int nodeId, String statusTitle) {
		// Success means the check query returned a row for this workflow, node id and status
		// title. A SQL error sets a message and leaves the flag unset.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowDAO.canDeleteWorkflowNode");
			pStmt.setInt(1, workflowId);
			pStmt.setInt(2, nodeId);
			pStmt.setString(3, statusTitle);
			rs = pStmt.executeQuery();
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in canDeleteWorkflowNode method - {}", e.getMessage());
			requestStatus.setStatusMessage("Failure in deleting the Workflow");
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * getWorkflowNodeStatus() method to fetch WF node status for combo
	 * generation
	 * 
	 * @param workflowId
	 * @param objectTypeId
	 * @return
	 */
	public static JSONArray getWorkflowNodeStatus(int workflowId, String objectTypeId) {
		// Each row becomes an entry with id, text and type, the shape the status combo reads.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONArray arrWfNodes = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowDAO.getworkflownodestatus");
			pstmt.setInt(1, workflowId);
			// The object type id is bound as text.
			pstmt.setString(2, objectTypeId);
			rs = pstmt.executeQuery();
			JSONObject jWfNodes;
			while (rs.next()) {
				jWfNodes = new JSONObject();
				jWfNodes.put("id", rs.getInt("WFN_ID"));
				jWfNodes.put("text", rs.getString("NODE_NAME"));
				jWfNodes.put("type", rs.getString("NODE_TYPE"));
				arrWfNodes.put(jWfNodes);
			}
		} catch (SQLException | JSONException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowNodeStatus method " + e.getMessage()));

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return arrWfNodes;
	}

	/**
	 * getAssignmentByObjectIdAndTypeId() method to fetch only assigned node
	 * details
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public static JSONObject getAssignmentByObjectIdAndTypeId(int objectId, int objectTypeId) {
		// Returns an empty object when no assignment exists; otherwise only the first row is used.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONObject wfNodeDetails = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowDAO.getAssignemtByObjectIdAndObjectTypeIdWithTriggerTypeId");
			pstmt.setInt(1, objectId);
			pstmt.setInt(2, objectTypeId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				wfNodeDetails.put("WFG_ID", rs.getInt("WFG_ID"));
				wfNodeDetails.put("WF_ID", rs.getInt("WF_ID"));
				wfNodeDetails.put("OBJECT_ID", rs.getInt("OBJECT_ID"));
				wfNodeDetails.put("OBJECT_TYPE_ID", rs.getInt("OBJECT_TYPE_ID"));
				wfNodeDetails.put("TRIGGER_TYPE_ID", rs.getInt("TRIGGER_TYPE_ID"));
				wfNodeDetails.put("WF_NAME", rs.getString("WORKFLOW_NAME"));
				wfNodeDetails.put("WF_FOLDER_NAME", rs.getString("FOLDER_NAME"));
				wfNodeDetails.put("SYSTEMBASED", rs.getString("SYSTEMBASED"));
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getWorkflowOnStatusBase method ", e);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return wfNodeDetails;
	}

	/**
	 * loadWorkflowLog() Method To load the workflow history grid.
	 * 
	 * @param uecList
	 * @param workflowType
	 * @return
	 */
	public static JSONObject loadWorkflowLog(ArrayList<HistoryForm> uecList, String workflowType) {
		// Builds grid rows from history events that record a move between nodes. Each row holds a
		// serial number, the workflow name, the from and to statuses, the comments, the user and
		// the timestamp.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONObject gridJO = new JSONObject();
		JSONArray rowsJA = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();
			// Initialize the value for incrementation.
			int slno = 1;
			// slno and i both start at 1 and rise together for each row added, so they stay equal.
			int i = 1;
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.WorkflowDAO.getstatusnamesbystageidandtype");
			// Events whose description lacks fromWFNId are skipped and take no serial number.
			for (HistoryForm uecObj : uecList) {
				JSONArray row = new JSONArray();
				if (uecObj.getHistoryDescription().contains("fromWFNId")) {
					JSONObject detailsLog = new JSONObject(uecObj.getHistoryDescription());
					row.put(slno);
					// The to-node id is bound twice, as the second and third parameters.
					pstmt.setInt(1, Integer.parseInt(String.valueOf(detailsLog.get("fromWFNId"))));
					pstmt.setInt(2, Integer.parseInt(String.valueOf(detailsLog.get("toWFNId"))));
					pstmt.setInt(3, Integer.parseInt(String.valueOf(detailsLog.get("toWFNId"))));
					rs = pstmt.executeQuery();
					if (rs.next()) {
						row.put(rs.getString("WF_NAME"));
						// For a Passive workflow the statuses come from the archive object inside
						// the log rather than from the query; without an archive, both are left
						// empty.
						if ("Passive".equalsIgnoreCase(workflowType)) {
							if (detailsLog.has("archive")) {
								JSONObject archiveData = new JSONObject(String.valueOf(detailsLog.get("archive")));
								row.put(String.valueOf(archiveData.get("fromStatus")));
								row.put(String.valueOf(archiveData.get("toStatus")));
							} else {
								row.put("");
								row.put("");
							}
						} else {
							row.put(rs.getString("FROM_STATUS"));
							row.put(rs.getString("TO_STATUS"));
						}
					} else {
						// If we are unable to retrieve the values and
						// load empty columns in the row.
						row.put("");
						// When the query finds no row, three empty cells keep the row at its full
						// seven columns.
						row.put("");
						row.put("");
					}
					// The log must contain a comments key; get throws JSONException otherwise.
					row.put(String.valueOf(detailsLog.get("comments")));
					row.put(uecObj.getUserName());
					row.put(uecObj.getHistoryTimestamp());
					JSONObject rowo = new JSONObject();
					rowo.put("id", i);
					rowo.put("data", row);
					rowsJA.put(rowo);
					// Increment the s.no and index value
					slno++;
					i++;
				}
			}
			// Rows are added even when the query found nothing for them.
			gridJO.put("rows", rowsJA);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in loadWorkflowLogGrid method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return gridJO;
	}

	/**
	 * getWorkflowAssignment() method to fetch only assigned workflow details
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param wfId
	 * @param mlConnection
	 * @param checkTriggers
	 * @return
	 */
	private static WorkflowAssignment getWorkflowAssignment(int objectId, int objectTypeId, int wfId,
			Connection mlConnection, boolean checkTriggers) {
		// Returns a WorkflowAssignment with only the ids filled from the first matching row, or an
		// empty one when no row matches.
		PreparedStatement pStmt = null;
		WorkflowAssignment workflowAssignment = new WorkflowAssignment();
		try {
			// The caller's connection is joined only when it is non-null and checkTriggers is
			// true. Otherwise one is taken here and released in the finally block.
			if (mlConnection == null || !checkTriggers) {
				mlConnection = ADSConnectionPool.getConnection();
				checkTriggers = false;
			}
			pStmt = SqlQueryLoader.prepareStatement(mlConnection,
					"com.ads.workflowmanager.dao.workflowdao.getassignmentdata");
			pStmt.setInt(1, wfId);
			pStmt.setInt(2, objectId);
			pStmt.setInt(3, objectTypeId);
			ResultSet rs = pStmt.executeQuery();
			if (rs.next()) {
				workflowAssignment.setAssignmentId(rs.getInt("WFG_ID"));
				workflowAssignment.setWorkflowId(rs.getInt("WF_ID"));
				workflowAssignment.setObjectId(rs.getInt("OBJECT_ID"));
				workflowAssignment.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getWorkflowAssignment method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt);
			if (!checkTriggers) {
				ADSConnectionPool.release(mlConnection);
			}
		}
		return workflowAssignment;
	}

	/**
	 * deleteWorkflowAssignment() method to delete only assigned workflow details
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param wfId
	 * @param mlConnection
	 * @param checkTriggers
	 * @return
	 */
	public final RequestStatus deleteWorkflowAssignment(int objectId, int objectTypeId, int wfId,
			Connection mlConnection, boolean checkTriggers) {
		// Looks up the assignment first so its id is known, then deletes it by workflow, object
		// and type, and records history for the removed assignment id.
		PreparedStatement pStmt = null;
		// The status starts as successful.
		RequestStatus requestStatus = new RequestStatus<>(true);
		try {
			// When no connection is passed, one is taken here. A passed connection is still
			// released at the end whenever checkTriggers is false.
			if (mlConnection == null) {
				mlConnection = ADSConnectionPool.getConnection();
				checkTriggers = false;
			}
			// The lookup must run before the delete, because the row it reads is removed next.
			WorkflowAssignment workflowAssignment = getWorkflowAssignment(objectId, objectTypeId, wfId,
					mlConnection, checkTriggers);
			pStmt = SqlQueryLoader.prepareStatement(mlConnection,
					"com.ads.workflowmanager.dao.workflowdao.deleteassignments");
			pStmt.setInt(1, wfId);
			pStmt.setInt(2, objectId);
			pStmt.setInt(3, objectTypeId);
			int i = pStmt.executeUpdate();
			// executeUpdate returns a count of zero or more, so this branch runs and history is
			// recorded even when no row was deleted.
			if (i >= 0) {
				requestStatus.setRequestSuccess(true);
				AuditHistoryDao.recordHistory(workflowAssignment.getAssignmentId(),
						Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID),
						mlConnection, checkTriggers);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteWorkflowAssignment method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt);
			if (!checkTriggers) {
				ADSConnectionPool.release(mlConnection);
			}
		}
		return requestStatus;
	}

	/**
	 * getWorkflowAssignedTriggers() method to fetch only assigned triggers of
	 * workflow
	 * 
	 * @param wfId
	 * @param objectId
	 * @param objectTypeId
	 * @param conn
	 * @param checkTriggers
	 * @return
	 */
	public static WorkflowAssignment getWorkflowAssignedTriggers(int wfId, int objectId, int objectTypeId,
			Connection conn, boolean checkTriggers) {
		// Returns null when the assignment has no trigger rows. Otherwise it returns the
		// assignment with a list of trigger names.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		WorkflowAssignment assignedWF = null;
		List<String> triggerTypes = new ArrayList<>();
		try {
			// The caller's connection is joined only with checkTriggers true; otherwise one is
			// taken and released here.
			if (!(checkTriggers && conn != null)) {
				checkTriggers = false;
				conn = ADSConnectionPool.getConnection();
			} 
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.workflowdao.getassignmenttriggersbyworkflowid");
			pstmt.setInt(1, wfId);
			pstmt.setInt(2, objectId);
			pstmt.setInt(3, objectTypeId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// The assignment fields come from the first row, and later rows only add trigger
				// names.
				if (assignedWF == null) {
					assignedWF = new WorkflowAssignment();
					assignedWF.setAssignmentId(rs.getInt("WFG_ID"));
					assignedWF.setWorkflowId(wfId);
					assignedWF.setObjectId(objectId);
					assignedWF.setObjectTypeId(objectTypeId);
				}
				// Known type ids map to fixed names such as SM_TABLE or MM_MAPPING.
				int type = rs.getInt("OBJECT_TYPE_ID");
				if (type == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					triggerTypes.add("SM_ENVIRONMENT");
				} else if (type == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
					triggerTypes.add("SM_TABLE");
				} else if (type == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
					triggerTypes.add("SM_COLUMN");
				} else if (type == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
					triggerTypes.add("BGM_TERM");
				} else if (type == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
					triggerTypes.add("MM_MAPPING");
				} else {
					// For any other type the custom name is looked up with the method's
					// objectTypeId argument, not the row's type, and a name of "-1" is skipped.
					String customName = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "" + objectTypeId);
					if (!"-1".equals(customName)) {
						triggerTypes.add(customName);
					}
				}
			}
			// The trigger list is attached only when a row was read.
			if (assignedWF != null) {
				assignedWF.setTriggers(triggerTypes);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getWorkFlowAssignedTriggers method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!checkTriggers) {
				ADSConnectionPool.release(conn);
			}
		}
		return assignedWF;
	}

	/**
	 * getWorkflowNamesByFolderId() method to fetch workflows by foldername
	 * 
	 * @param folderId
	 * @return
	 */
	public static List<String> getWorkflowNamesByFolderId(int folderId) {
		// On a SQLException a new empty list is returned from the catch block; the finally block
		// still releases the resources.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> workflowNameList = null;
		try {
			workflowNameList = new ArrayList<>();
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowDAO.getworkflownamesbyfolderid");
			pstmt.setInt(1, folderId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				workflowNameList.add(rs.getString("WORKFLOW_NAME"));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getWorkflowNamesByFolderId Method " + e.getMessage(), e);
			return new ArrayList<>();
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return workflowNameList;
	}
	
	/**
	 * deleteWorkflowHistory() method to delete the workflow states and workflow history records of the given objects
	 * @param ids object ids
	 * @param typeId object type id
	 * @param mlConnection connection of the caller's transaction (may be null)
	 * @param isShared true when mlConnection belongs to the caller
	 * @return requestStatus
	 */
	public final RequestStatus deleteWorkflowHistory(List<Integer> ids, int typeId, Connection mlConnection,
			boolean isShared) {
		// Deletes the object status rows and then the workflow history rows for each id. Both
		// deletes are batched on one connection.
		RequestStatus requestStatus = new RequestStatus<>(true);
		PreparedStatement statusStmt = null;
		PreparedStatement historyStmt = null;
		// A null connection forces isShared to false so that a connection is taken and released
		// here.
		if (mlConnection == null) {
			isShared = false;
		}
		try {
			if (!isShared) {
				mlConnection = ADSConnectionPool.getConnection();
			}
			statusStmt = SqlQueryLoader.prepareStatement(mlConnection,
					"com.ads.workflowmanager.dao.workflowdao.deleteobjectstatusbyobjectid");
			historyStmt = SqlQueryLoader.prepareStatement(mlConnection,
					"com.ads.workflowmanager.dao.workflowdao.deleteworkflowhistorybyobjectid");
			// Each id adds one entry to each batch. The history delete is limited to
			// DatabaseUtil.WORKFLOW_HISTORY_TYPE.
			for (Integer id : ids) {
				statusStmt.setInt(1, id);
				statusStmt.setInt(2, typeId);
				statusStmt.addBatch();
				historyStmt.setInt(1, id);
				historyStmt.setInt(2, typeId);
				historyStmt.setInt(3, DatabaseUtil.WORKFLOW_HISTORY_TYPE);
				historyStmt.addBatch();
			}
			// With an empty id list, neither batch is executed and the status stays successful.
			if (!ids.isEmpty()) {
				statusStmt.executeBatch();
				historyStmt.executeBatch();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteWorkflowHistory method - {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, statusStmt);
			ADSConnectionPool.release(null, historyStmt);
			// A shared connection is left to the caller.
			if (!isShared) {
				ADSConnectionPool.release(mlConnection);
			}
		}
		return requestStatus;
	}

	/**
	 * Fetches the assignments of the listed objects before deleting them, so history can be
	 * recorded for each removed assignment afterwards.
	 */
	public final RequestStatus deleteWorkflowAssignmentByObjectIds(List<Integer> ids, int typeId,
		     Connection mlConnection, boolean checkTriggers) {
		    PreparedStatement pStmt = null;
		    RequestStatus requestStatus = new RequestStatus<>(true);
		    try {
		     // The caller's connection is used only when it is non-null and checkTriggers is true;
		     // otherwise one is taken and released here.
		     if (mlConnection == null || !checkTriggers) {
		      mlConnection = ADSConnectionPool.getConnection();
		      checkTriggers = false;
		     }
		     List<WorkflowAssignment> workflowAssignmentList = getWorkflowAssignmentByObjectIds(ids, typeId, mlConnection, checkTriggers);
		     // The ids are joined into one string and bound as a single parameter; for example,
		     // [4, 9] becomes "4,9".
		     String objectIds = StringUtils.join(ids.iterator(), ",");
		     pStmt = SqlQueryLoader.prepareStatement(mlConnection,
		       "com.ads.workflowmanager.dao.workflowdao.deleteassignmentsbyobjectids");
		     pStmt.setString(1, objectIds);
		     pStmt.setInt(2, typeId);
		     int i = pStmt.executeUpdate();
		     // A delete count of zero still takes this branch, so history is written for every
		     // assignment fetched above.
		     if (i >= 0) {
		      requestStatus.setRequestSuccess(true);
		      for(WorkflowAssignment workflowAssignment: workflowAssignmentList ){
		       AuditHistoryDao.recordHistory(workflowAssignment.getAssignmentId(),
		         Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID),
		         mlConnection, checkTriggers);
		      }
		     } else {
		      requestStatus.setRequestSuccess(false);
		     }
		    } catch (SQLException e) {
		     logger.error("Exception Occured in deleteWorkflowAssignmentByObjectIds method - {}", e.getMessage());
		    } finally {
		     ADSConnectionPool.release(null, pStmt);
		     if (!checkTriggers) {
		      ADSConnectionPool.release(mlConnection);
		     }
		    }
		    return requestStatus;
		   }

		   /**
		    *
		    * @param ids
		    * @param typeId
		    * @param mlConnection
		    * @param checkTriggers
		    * @return
		    */
		   public static List<WorkflowAssignment> getWorkflowAssignmentByObjectIds(List<Integer> ids, int typeId,
		     Connection mlConnection, boolean checkTriggers) {
		    // Returns one WorkflowAssignment per matching row, or an empty list on no match or
		    // error.
		    PreparedStatement pStmt = null;
		    List<WorkflowAssignment> workflowAssignmentList = new ArrayList<>();
		    try {
		     // Same connection rule as deleteWorkflowAssignmentByObjectIds, which passes its own
		     // connection and flag here.
		     if (mlConnection == null || !checkTriggers) {
		      mlConnection = ADSConnectionPool.getConnection();
		      checkTriggers = false;
		     }
		     // The ids are bound as one comma-joined string, in the same way as the delete.
		     String objectIds = StringUtils.join(ids.iterator(), ",");
		     pStmt = SqlQueryLoader.prepareStatement(mlConnection,
		       "com.ads.workflowmanager.dao.workflowdao.getassignmentdatabyobjectids");
		     pStmt.setString(1, objectIds);
		     pStmt.setInt(2, typeId);
		     ResultSet rs = pStmt.executeQuery();
		     while (rs.next()) {
		      WorkflowAssignment workflowAssignment = new WorkflowAssignment();
		      workflowAssignment.setAssignmentId(rs.getInt("WFG_ID"));
		      workflowAssignment.setWorkflowId(rs.getInt("WF_ID"));
		      workflowAssignment.setObjectId(rs.getInt("OBJECT_ID"));
		      workflowAssignment.setWorkflowName(rs.getString("WORKFLOW_NAME"));
		      workflowAssignment.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		      workflowAssignmentList.add(workflowAssignment);
		     }
		    } catch (SQLException e) {
		     logger.error("Exception Occured in getWorkflowAssignmentByObjectIds method - {}", e.getMessage());
		    } finally {
		     ADSConnectionPool.release(null, pStmt);
		     if (!checkTriggers) {
		      ADSConnectionPool.release(mlConnection);
		     }
		    }
		    return workflowAssignmentList;
		   }

	/**
	 * getStatusForObjectTypeAndId() method to fetch status by child object id
	 * and type
	 * 
	 * @param objectTypeId,
	 *            objectId
	 * @return
	 */
	public static Integer getStatusForObjectTypeAndId(String objectId, String objectTypeId) {
		// Returns the object's current node id, or 0 when no row matches, the ids are not numeric,
		// or the query fails.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Integer nodeId = 0;
		try {

			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowDAO.getStausForObjectTypeAndId");
			pstmt.setInt(1, Integer.parseInt(objectId));
			pstmt.setInt(2, Integer.parseInt(objectTypeId));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				nodeId = rs.getInt("WFN_ID");

			}
		} catch (SQLException | NumberFormatException  e) {
			logger.error("Exception Occured in getStausForObjectTypeAndId", e);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return nodeId;
	}

	/**
	 * updateAssignmentBatch() method to update assign workflow in db by batch
	 * 
	 * @param newAssignmentList
	 * @return
	 */
	public static RequestStatus updateAssignmentBatch(List<WorkflowAssignment> newAssignmentList) {
		// Updates the valid flag of many assignments in one batch on a connection owned here.
		// Success means at least one row was updated.
		PreparedStatement pStmt = null;
		Connection mloConnection = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			mloConnection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(mloConnection,
					"com.ads.workflowmanager.dao.workflowdao.updateassignment");

			// Binds valid, workflow, object, type and then the assignment id that selects the row.
			for (int indx = 0; indx < newAssignmentList.size(); indx++) {
				WorkflowAssignment workflowAssign = newAssignmentList.get(indx);
				pStmt.setInt(1, workflowAssign.getValid());
				pStmt.setInt(2, workflowAssign.getWorkflowId());
				pStmt.setInt(3, workflowAssign.getObjectId());
				pStmt.setInt(4, workflowAssign.getObjectTypeId());
				pStmt.setInt(5, workflowAssign.getAssignmentId());
				pStmt.addBatch();
			}

			int [] executeBatch = pStmt.executeBatch();
			// getUpdateCount is read first. When it is negative, the sum of the batch's
			// per-statement counts is used instead; for example, counts [1, 0, 1] give 2.
			int updateCount = pStmt.getUpdateCount();
			if (updateCount<0){
				updateCount = IntStream.of(executeBatch).sum();
			}
			// A total of zero or less is reported as failure.
			if (updateCount<=0) {
				requestStatus.setRequestSuccess(false);
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateAssignment method"), e);
		} finally {
			ADSConnectionPool.release(pStmt);
			ADSConnectionPool.release(mloConnection);
		}
		return requestStatus;
	}

	/**
	 * checkWorkflowImpactRequried() method to check whether workflow is
	 * asssigned to nodes or not
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public static RequestStatus checkWorkflowImpactRequried(int objectId, int objectTypeId) {
		// Success is set only when at least one workflow row is found. The user object is the
		// array of those workflows, which is empty when none were found.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		JSONObject jWfImp = null;
		JSONArray arrWfImp = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowDAO.checkWorkflowImpactRequried");
			pStmt.setInt(1, objectId);
			pStmt.setInt(2, objectTypeId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				requestStatus.setRequestSuccess(true);
				jWfImp = new JSONObject();
				jWfImp.put("id", rs.getString("WF_ID"));
				// The display name is the folder name and workflow name joined by a slash; for
				// example, Finance/Approval.
				jWfImp.put("name", rs.getString("FOLDER_NAME") + "/" + rs.getString("WORKFLOW_NAME"));
				jWfImp.put("type", rs.getString("OBJECT_TYPE_ID"));
				arrWfImp.put(jWfImp);
			}
			// The array is attached even when it is empty.
			requestStatus.setUserObject(arrWfImp);
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in checkWorkflowImpactRequried method - {}", e.getMessage());
			requestStatus.setStatusMessage("Failure in deleting the Workflow");
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * getRemainingWorkflowsExceptAssigned() method to fetch all remaining
	 * workflows except assigned workflows
	 * 
	 * @param refValue
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public static JSONArray getRemainingWorkflowsExceptAssigned(int refValue, int objectId, int objectTypeId) {
		// Returns each row's WF_ID with a folder/workflow display name.
		JSONArray arrJsonWF = new JSONArray();
		JSONObject jsonWF;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowDAO.getExceptNotInWfmRemainingWfm");
			// The ref value, object id and type id are bound in that order.
			pstmt.setInt(1, refValue);
			pstmt.setInt(2, objectId);
			pstmt.setInt(3, objectTypeId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				jsonWF = new JSONObject();
				jsonWF.put("id", rs.getString("WF_ID"));
				jsonWF.put("name", rs.getString("FOLDER_NAME") + "/" + rs.getString("WORKFLOW_NAME"));
				arrJsonWF.put(jsonWF);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getRemainingWorkflowsExceptAssign method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return arrJsonWF;
	}

	/**
	 * isWorkflowNameExists() method to check whether a workflow name already exists
	 * 
	 * @param name
	 * @param folderId
	 * @param workflowId
	 * @return description,prevalidID,refId
	 */
	public static RequestStatus isWorkflowNameExists(String name, int folderId, int workflowId) {
		// Success means a workflow with this name was found, not that the name is free. The id
		// field carries the VALID value as text.
		Connection conn = null;
		PreparedStatement pstmt = null;
		RequestStatus requestStatus = new RequestStatus<>();
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.WorkflowStageDAO.isworkflownameexists");
			pstmt.setString(1, name);
			pstmt.setInt(2, folderId);
			pstmt.setInt(3, workflowId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// A match with VALID 0 asks whether to restore it, naming its module through
				// LandingTargetResolver. Any other VALID value gives a plain already-exists
				// message.
				if (rs.getInt("VALID") == 0) {
					requestStatus.setId(rs.getInt("VALID") + "");
					requestStatus.setStatusDescription(
							"The Workflow you are trying to create/edit already exists in the system with an invalid status under "
									+ LandingTargetResolver.resolve(MastersBag.getName(MastersBag.MasterTypes.MODULES, rs .getString("MODULE_ID")))
									+ " module. Do you want to restore this Workflow?");
					// In both cases the existing workflow's id is returned as the user object so
					// the caller can act on it.
					requestStatus.setUserObject(rs.getInt("WF_ID"));
				} else {
					requestStatus.setId(rs.getInt("VALID") + "");
					requestStatus.setStatusDescription(rs.getString("WORKFLOW_NAME") + " already exists as workflow name.");
					requestStatus.setUserObject(rs.getInt("WF_ID"));
				}
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isWorkflowNameExists" + ex.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return requestStatus;
	}
	
	/**
	 * restoreWorkflow() method to restore already available invalid workflows.
	 * 
	 * @param workflowId id of the workflow
	 * @return RequestStatus
	 */
	public static RequestStatus<Workflow> restoreWorkflow(int workflowId) {
		// Runs the workflow update with 1 as the first parameter and the workflow id as the
		// second. Success requires at least one updated row.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pStmt = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowstagedao.updateworkflow");
			pStmt.setInt(1, 1);
			pStmt.setInt(2, workflowId);

			int i = pStmt.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Workflow Restored Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Error while Restoring Workflow");
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in restoreWorkflow method " + e.getMessage()));
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}
	
	/**
	 * getEmailNotificationEnabled() method to check whether email is checked for a workflow node
	 * 
	 * @param workflowNodeId id of the workflow node
	 * @param objectTypeIdvalue objectTypeId of the object
	 * @return status
	 */
	public static boolean getEmailNotificationEnabled(int workflowNodeId, int objectTypeIdvalue) {
		
		// Returns true when the check query returns any row for the node and object type, and
		// false on no row or error.
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		boolean status = false;

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getemailcheckedfornode");
			pstmt.setInt(1, workflowNodeId);
			pstmt.setInt(2, objectTypeIdvalue);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				status = true;
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getEmailNotificationEnabled method " + e.getMessage()));

		} finally {
			ADSConnectionPool.release(rs, pstmt);
			ADSConnectionPool.release(conn);
		}

		return status;

	}
	
	/**
	 * Returns null, not an empty list, when no workflow belongs to the module, because the list is
	 * created only after the first row is read.
	 */
	public static List<Workflow> getWorkflowsByModuleId(String moduleId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Workflow> workflowList = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowdao.getworkflowsbymoduleId");
			pstmt.setString(1, moduleId);
			rs = pstmt.executeQuery();
			Workflow workFlow;
			if (rs.next()) {
				workflowList = new ArrayList<>();
				do {
					workFlow = new Workflow();
					workFlow.setId(rs.getInt("WF_ID"));
					// Names of 50 or more characters are cut to 50, as in loadWorkflows.
					if (rs.getString("WORKFLOW_NAME").length() >= 50) {
						workFlow.setName(rs.getString("WORKFLOW_NAME").substring(0, 50));
					} else {
						workFlow.setName(rs.getString("WORKFLOW_NAME"));
					}
					workFlow.setDescription(rs.getString("DESCRIPTION"));
					workFlow.setModuleId(rs.getInt("MODULE_ID"));
					workFlow.setFolderId(rs.getInt("WFF_ID"));
					workFlow.setFolderName(rs.getString("FOLDER_NAME"));
					workFlow.setTriggerTypeId(rs.getInt("WFTA_ID"));
					workFlow.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					workFlow.setObjectTypeName(rs.getString("OBJECT_TITLE"));
					workflowList.add(workFlow);
				} while (rs.next());
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowsByModuleId method " + e.getMessage()), e);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return workflowList;
	}
	
	/**
	 * Groups trigger rows into modules, each holding object types with their triggers. The rows
	 * must arrive sorted by module and then object type, because groups are detected only by
	 * comparing each row with the one before it.
	 */
	public static JSONArray getWorkflowTriggerAssignmentDetails() {
		JSONArray moduleArray = new JSONArray();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			// Both start at -1 so the first row always opens a new module and a new object group.
			int preModuleId = -1;
			int preObjectTypeId = -1;
			JSONObject currentModuleJsonObj = null;
			JSONObject currentObjectJsonObj = null;
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.workflowmanager.dao.workflowdao.getworkflowtriggerassignmentdetails");
			preparedStatement.setString(1, "T");
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				int currModuleId = resultSet.getInt("MODULE_ID");
				int currObjectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
				// A new module entry starts whenever MODULE_ID differs from the previous row.
				if (preModuleId != currModuleId) {
					preModuleId = currModuleId;
					currentModuleJsonObj = new JSONObject();
					currentModuleJsonObj.put("moduleId", currModuleId);
					currentModuleJsonObj.put("moduleName", resultSet.getString("MODULE_NAME"));
					currentModuleJsonObj.put("moduleKey", resultSet.getString("MODULE_KEY"));
					currentModuleJsonObj.put("objects", new JSONArray());
					moduleArray.put(currentModuleJsonObj);
				}
				// A new object group starts only when OBJECT_TYPE_ID differs from the previous
				// row. It is added to the current module's objects array.
				if (preObjectTypeId != currObjectTypeId) {
					preObjectTypeId = currObjectTypeId;
					currentObjectJsonObj = new JSONObject();
					currentObjectJsonObj.put("objectTypeId", currObjectTypeId);
					currentObjectJsonObj.put("objectParentType", resultSet.getString("OBJECT_PARENT_TYPE"));
					currentObjectJsonObj.put("objectName", resultSet.getString("OBJECT_TYPE"));
					currentObjectJsonObj.put("objectTitle", resultSet.getString("OBJECT_TITLE"));
					currentObjectJsonObj.put("triggers", new JSONArray());
					// When no module exists yet, a bare object is created so that the get call
					// below can run.
					if(currentModuleJsonObj==null) {
						currentModuleJsonObj = new JSONObject();
					}
					JSONArray objectArray = (JSONArray) currentModuleJsonObj.get("objects");
					objectArray.put(currentObjectJsonObj);
				}
				// Every row adds one trigger to the current object group.
				JSONObject triggerObj = new JSONObject();
				triggerObj.put("triggerId", resultSet.getString("TRIGGER_ID"));
				triggerObj.put("triggerName", resultSet.getString("TRIGGER_NAME"));
				triggerObj.put("triggerTitle", resultSet.getString("TRIGGER_TITLE"));
				JSONArray triggerArray = (JSONArray) currentObjectJsonObj.get("triggers");
				triggerArray.put(triggerObj);

			}

		} catch (SQLException | JSONException  e) {
			logger.error("Exception Occured in getWorkflowTriggerAssignmentDetails method - {}", e.getMessage());		
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return moduleArray;

	}
	
	/**
	 * Builds the assignment grid. When filterPermission is true, each row's action icons depend on
	 * the user's permission for the assigned object.
	 */
	public final JSONObject getWorkflowAssignments(String type, boolean filterPermission) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		JSONObject gridJO = new JSONObject();
		JSONArray rowsJA = new JSONArray();
		
		try {
			
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.getworkflowassignments");
			// The assignment object type and type are bound, together with
			// DatabaseUtil.VERSION_TYPE; type is bound twice.
			pStmt.setString(1, AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID);
			pStmt.setString(2, type);
			pStmt.setInt(3, DatabaseUtil.VERSION_TYPE);
			pStmt.setString(4, type);
			rs = pStmt.executeQuery();
			int i = 1;
			final CommonDao cd = new CommonDao();
			int index = 1;
			while (rs.next()) {
				JSONObject rowUserData;
				JSONArray row;
				String objectId = rs.getString("OBJECT_ID");
				String objectTypeId = rs.getString("OBJECT_TYPE_ID");
				boolean hasAccess = true;
				
				// The permission check is skipped for object id -1 and for SM_SYSTEM_ID types,
				// which keep access true. It uses the instance's userDetails.
				if(filterPermission && !"-1".equalsIgnoreCase(objectId) && !AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) {
					String permission = RolePermissionCache.getPermissionIdByObjectTypeId(
							Integer.parseInt(objectTypeId), PermissionServiceUtil.OBJECT_ACTION.NONE,
							APIConstants.Module.WORKFLOW_MANAGER);
					// The permission id is resolved from the object type for the workflow manager
					// module.
					hasAccess = ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permission, userDetails);
				}
				
					// Rows are listed whether or not the user has access. Without access, the
					// actions cell is empty.
					row = new JSONArray();
					row.put(index);
					row.put(rs.getString("OBJECT_NAME"));
					row.put(rs.getString("CREATED_BY"));
					row.put(CommonDao.convertTimestampToGmtDate(rs.getString("CREATED_DATE_TIME")));
					row.put(rs.getString("LAST_MODIFIED_BY"));
					row.put(CommonDao.convertTimestampToGmtDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
					// The edit, delete and history icons carry the WFG_ID and the row number i in
					// their handler calls.
					row.put(hasAccess?"<img  src='dhtmlxTree/codebase/imgs/csh_bluebooks/transpan.png' class='sprite Edit-Pencil' onclick='editAssignement("+rs.getInt("WFG_ID")+","+i+")' title='Edit Assignment' alt='Edit Assignment' style='cursor:pointer;width:16px;padding-right: 8px;'/>"
								+"<img  src='dhtmlxTree/codebase/imgs/csh_bluebooks/transpan.png' class='sprite delete_new' onclick='deleteAssignement("+rs.getInt("WFG_ID")+","+i+")' title='Delete Assignment' alt='Delete Assignment' style='cursor:pointer;width:16px;padding-right: 8px;'/>"
								+"<img  src='images/rm_history.png' onclick='getAssignmentHistory("+rs.getInt("WFG_ID")+")' title='History' alt='History' style='cursor:pointer;width:23px;padding-right: 8px;'/>" : "");
					
					// The row's user data repeats the ids and the access flag for client-side use.
					rowUserData = new JSONObject();
					rowUserData.put("objectId", objectId);
					rowUserData.put("objectName", rs.getString("OBJECT_NAME"));
					rowUserData.put("objectTypeId", objectTypeId);
					rowUserData.put("wfgId", rs.getString("WFG_ID"));
					rowUserData.put("hasAccess", hasAccess);
					JSONObject rowo = new JSONObject();
					rowo.put("id", i);
					rowo.put("data", row);
					rowo.put("userdata", rowUserData);
					rowsJA.put(rowo);
					index++;
					i++;
			}
			
			gridJO.put("rows", rowsJA);

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getWorkflowAssignments method ", e);
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return gridJO;
	}
	
	/**
	 * When several rows match, each overwrites the same keys, so the last row's values are
	 * returned.
	 */
	public static JSONObject getAssignedWorkflowDetails(int objectId, int objectTypeId, int triggerTypeId) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		JSONObject data = new JSONObject();
		try {

			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.getworkflowassigneddatabyobjidandtypeid");
			pStmt.setInt(1, objectId);
			pStmt.setInt(2, objectTypeId);
			pStmt.setInt(3, triggerTypeId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				data.put("ASSIGN_OBJECT_ID", rs.getInt("ASSIGN_OBJECT_ID"));
				data.put("ASSIGN_OBJECT_TYPE_ID", rs.getInt("ASSIGN_OBJECT_TYPE_ID"));
				data.put("WF_ID", rs.getInt("WF_ID"));
				data.put("WFG_ID", rs.getInt("WFG_ID"));
				data.put("TRIGGER_ID", rs.getInt("TRIGGER_ID"));
				data.put("WFF_ID", rs.getInt("WFF_ID"));
				data.put("WORKFLOW_NAME", rs.getString("WORKFLOW_NAME"));
				data.put("FOLDER_NAME", rs.getString("FOLDER_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getAssignedWorkflowDetails method ", e);
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);

		}
		return data;
	}
	
	/**
	 * updateStatusByReAssignment() method to update node status for reassigned
	 * workflow in db by batch
	 * 
	 * @param workflowReAssignmentList
	 * @return
	 */
	public static RequestStatus updateStatusByReAssignment(List<WorkflowReAssignment> workflowReAssignmentList) {
		// Moves objects from source nodes and assignments to target ones in one batch. Success
		// means at least one row was updated.
		PreparedStatement pStmt = null;
		Connection mloConnection = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			mloConnection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(mloConnection,
					"com.ads.workflowmanager.dao.workflowdao.updatestatusbyreassignment");

			for (int indx = 0; indx < workflowReAssignmentList.size(); indx++) {
				WorkflowReAssignment workflowReAssign = workflowReAssignmentList.get(indx);
				// Binds target node, target assignment, source node and source assignment, in that
				// order.
				pStmt.setInt(1, workflowReAssign.getTgtWfnId());
				pStmt.setInt(2, workflowReAssign.getTgtWfgId());
				pStmt.setInt(3, workflowReAssign.getSrcWfnId());
				pStmt.setInt(4, workflowReAssign.getSrcWfgId());
				pStmt.addBatch();
			}

			// The update count is worked out as in updateAssignmentBatch, falling back to the sum
			// of the batch counts.
			int [] executeBatch = pStmt.executeBatch();
			int updateCount = pStmt.getUpdateCount();
			if (updateCount<0){
				updateCount = IntStream.of(executeBatch).sum();
			}
			if (updateCount<=0) {
				requestStatus.setRequestSuccess(false);
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateStatusByReAssignment method"), e);
		} finally {
			ADSConnectionPool.release(pStmt);
			ADSConnectionPool.release(mloConnection);
		}
		return requestStatus;
	}
	
	/**
	 * Moves statuses from the old assignment's nodes to the new assignment's nodes, and completes
	 * the reassignment for the old id only when that move succeeds.
	 */
	private RequestStatus doReAssignment2(int oldRefId, WorkflowAssignment assignement, List<WorkflowNode> workflowNodes) {
		RequestStatus requestStatus = new RequestStatus<>();

		try {
			WorkflowStatusService wfService = new WorkflowStatusService(this.userDetails);
			// The service is built with this instance's userDetails, so this needs an instance
			// made with the user constructor.
			requestStatus = wfService.reAssignStatuses(assignement.getWorflowReAssignments(), workflowNodes, assignement);
			// finishReAssignment replaces the returned status, so the caller sees the final step's
			// result.
			if (requestStatus.isRequestSuccess()) {
				requestStatus = WorkflowStatusService.finishReAssignment(oldRefId);
			}
		} catch (JSONException e) {
			LogManager.getLogger(WorkflowDao.class.getName())
					.error("Exception occured in doReAssignment() method: " + e.getMessage(), e);
		}
		return requestStatus;
	}
	
	/**
	 * Lists the objects on the given assignment, keeping each row's WFN_ID as the old node id.
	 * Callers then map these to new nodes.
	 */
	public static List<WorkflowNode> getWorkflowNodesByWfgId(int wfgId, int objectId, int objectTypeId) {

		List<WorkflowNode> wnList = new ArrayList<>();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection connection = null;

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.workflowmanager.dao.workflowdao.getstatusobjbypwfgid");
			pstmt.setInt(1, wfgId);
			pstmt.setInt(2, objectId);
			pstmt.setInt(3, objectTypeId);
			rs = pstmt.executeQuery();
			WorkflowNode wfn;
			while (rs.next()) {
				wfn = new WorkflowNode();
				wfn.setObjectId(rs.getInt("OBJECT_ID"));
				wfn.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				// The assignment id always comes from the argument, not from the row.
				wfn.setOldWorkflowNodeId(rs.getInt("WFN_ID"));
				wfn.setWfgId(wfgId);
				wfn.setWfId(rs.getInt("WF_ID"));
				wnList.add(wfn);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getWorkflowNodesByWfgId method"), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}

		return wnList;
	}
  
  	/**
  	 * Returns one tab entry per row for the object, with all values read as strings.
  	 */
  	public static JSONArray loadWorkflowViewTabs(int objectId, int objectTypeId) {
		JSONArray tabsArray = new JSONArray();
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.workflowdao.loadwfviewtabs");
			pStmt.setInt(1, objectId);
			pStmt.setInt(2, objectTypeId);
			rs = pStmt.executeQuery();
			JSONObject jsonT;
			while (rs.next()) {
				jsonT = new JSONObject();
				jsonT.put("WFG_ID", rs.getString("WFG_ID"));
				jsonT.put("WF_ID", rs.getString("WF_ID"));
				jsonT.put("WFTA_ID", rs.getString("WFTA_ID"));
				jsonT.put("OBJECT_TITLE", rs.getString("OBJECT_TITLE"));
				jsonT.put("OBJECT_TYPE_ID", rs.getString("OBJECT_TYPE_ID"));
				jsonT.put("WORKFLOW_NAME", rs.getString("WORKFLOW_NAME"));
				jsonT.put("FOLDER_NAME", rs.getString("FOLDER_NAME"));
				tabsArray.put(jsonT);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in loadWorkflowViewTabs method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return tabsArray;
	}
  
  	/**
	 * loadAssignedObjectsCombo() method to load workflow assigned objects combo to drive the grid on selection of the item in combo..
	 * @return
	 */
	public static JSONArray loadAssignedObjectsCombo(String wfgId){
		// The assignment id is bound as text, and each row becomes one combo item.
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		JSONArray comboValues = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.loadassignedobjscombo");
			pStmt.setString(1, wfgId);
			rs = pStmt.executeQuery();
			JSONObject jsonT;
			while(rs.next()){
				jsonT = new JSONObject();
				jsonT.put("objectId", rs.getString("OBJECT_ID"));
				jsonT.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
				jsonT.put("objectName", rs.getString("OBJECT_NAME"));
				jsonT.put("wfgId", rs.getString("WFG_ID"));
				comboValues.put(jsonT);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in loadWorkflowAssignedObjectsCombo method ", e);
		}
		finally{
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return comboValues;
	}
	
	/**
	 * reAssignWorkflow() method To assign selected nodes to workflow in db with status changes..
	 * @param assignment WorkflowAssignment
	 * @param statusExists boolean
	 * @param oldData JSONObject
     * @return requestStatus after workflow reassignment
	 */
	public final RequestStatus reAssignWorkflow(WorkflowAssignment assignment,boolean statusExists, JSONObject oldData){

		// Inserts a new assignment for the workflow and records its node roles. It then either
		// moves the object's statuses from the old assignment or deletes the old assignment,
		// depending on oldData.
		RequestStatus requestStatus = new RequestStatus<>();
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;


		// Uses the same workflowId:objectId:nodeId key format as assignNodeToWorkflow.
		HashMap<String, Integer> nodeAssignMpng = new HashMap<>();
		HashMap<Integer, StringBuffer> amLog = new HashMap<>();
		boolean statusChange = false;
		// Holds the assignment id from before the insert, which identifies the old assignment. The
		// id on the assignment object is replaced by the new one below.
		int oldRefId = 0;
		try {

			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatementWithKeys(conn, "com.ads.workflowmanager.dao.insertassignments", new String[] { "WFG_ID" });
			// When assignment is null, nothing is inserted and the key map stays empty, so
			// insertAssignmentRoles returns the status unchanged.
			if (assignment != null){
				oldRefId =  assignment.getAssignmentId();
				String workflowName = "";
				String objectName = "";
				int objectId = 0 ;
				int objectTypeId = 0;
				int wfId = assignment.getWorkflowId();
				workflowName = assignment.getWorkflowName();
				objectName = assignment.getObjectName();
				objectId = assignment.getObjectId();
				objectTypeId = assignment.getObjectTypeId();
				pstmt.setInt(1, wfId);
				pstmt.setInt(2, objectId);
				pstmt.setInt(3, objectTypeId);
				pstmt.setInt(4, assignment.getValid());
				int i = pstmt.executeUpdate();
				if (i <= 0) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				} else {
					rs = pstmt.getGeneratedKeys();
					if (rs.next()) {

						int generatedAssignmentId = rs.getInt(1);
						// The new id is written back onto the passed assignment. Later steps read
						// it there as the target assignment.
						assignment.setAssignmentId(generatedAssignmentId);
						List<NodeConfiguration> nodeConfigList = assignment.getNodeConfig(); 
						
						if (nodeConfigList != null) {
							for (int indx = 0; indx < nodeConfigList.size(); indx++) {
								NodeConfiguration nodeConfiguration = nodeConfigList.get(indx);
								nodeAssignMpng.put((wfId + ":" + objectId + ":" + nodeConfiguration.getNodeId()),generatedAssignmentId);
							}
						}
						List<WorkflowReAssignment> wfReAssignments = assignment.getWorflowReAssignments();
						
						if (wfReAssignments != null && !wfReAssignments.isEmpty()){
							statusChange = true;
							// Every reassignment gets the new assignment as its target. Its
							// presence also turns on the status move below.
							wfReAssignments.forEach(x->x.setTgtWfgId(generatedAssignmentId));
						}

						StringBuffer logInfo = new StringBuffer();
						logInfo.append("Workflow Name: ").append(workflowName);
						logInfo.append("\nAssignment Id: ").append(generatedAssignmentId);
						logInfo.append("\nObject Name: ").append(objectName);
						amLog.put(generatedAssignmentId, logInfo);
						requestStatus.setRequestSuccess(true);
						requestStatus.setUserObject(amLog);
					} else {
						requestStatus.setRequestSuccess(false);
					}
				}
			}
			List<WorkflowAssignment> assignments = new ArrayList<WorkflowAssignment>();
			assignments.add(assignment);
			// Roles are inserted on a separate pooled connection, because null and false are
			// passed.
			requestStatus = insertAssignmentRoles(nodeAssignMpng,assignments, requestStatus,null,false);
				
			try {
					boolean isStatusExisted = false;
				
					// oldData must not be null. A missing statusExists key counts as false.
					if(oldData.has("statusExists")){
						isStatusExisted = Boolean.parseBoolean(String.valueOf(oldData.get("statusExists")));
					}
					// Statuses are moved only when there are reassignments and the old assignment
					// had statuses.
					if (statusChange && assignment != null && isStatusExisted) {
						boolean fromParent = false;
						int fromParentWfgId = 0;
						if(oldData.has("fromParent")){
							fromParent = Boolean.parseBoolean(String.valueOf(oldData.get("fromParent")));
						}
						if(oldData.has("fromParentWfgId")){
							fromParentWfgId = ApplicationUtil.parseInt(oldData.get("fromParentWfgId"));
						}
						// With fromParent, the statuses come from the parent assignment's nodes;
						// otherwise they come from the old assignment's nodes and are finished
						// through doReAssignment2. The status these calls return is not merged
						// into the result.
						if(fromParent){
							List<WorkflowNode> workflowNodes = getWorkflowNodesByWfgId(fromParentWfgId, assignment.getObjectId(), assignment.getObjectTypeId());
							updateStatusByParentAssignment(assignment, workflowNodes);
						} else {
							List<WorkflowNode> workflowNodes = getWorkflowNodesByWfgId(oldRefId, assignment.getObjectId(), assignment.getObjectTypeId());
							doReAssignment2(oldRefId, assignment, workflowNodes);
						}
					}
					// When the old assignment had no statuses it is simply deleted.
					if(!isStatusExisted && assignment != null) {
							deleteAssignment(oldRefId);
					}
				} catch (JSONException e) {
					logger.error(ApplicationUtil.escapeJava("Exception Occured in reAssignWorkflow method"), e);
				}	
			}  catch (SQLException e) {

				logger.error(ApplicationUtil.escapeJava("Exception Occured in reAssignWorkflow method"), e);
			} finally {
				ADSConnectionPool.release(rs, pstmt, conn);
			}


		return requestStatus;
	}
	
	/**
	 * Re-points the objects that sit on the old nodes to their mapped new nodes under the new
	 * assignment. It then writes one history event per object and runs the node service's
	 * status-change processing for each.
	 */
	private RequestStatus updateStatusByParentAssignment(WorkflowAssignment assignment, List<WorkflowNode> oldWorkflowNodes) {

		PreparedStatement pStmt = null;
		Connection mloConnection = null;
		RequestStatus requestStatus = new RequestStatus<>();

		try {
			List<WorkflowReAssignment> wfgAssignments = assignment.getWorflowReAssignments();
			// Three maps are keyed by source node id: target node id, source title and target
			// title. Source ids must be unique, because Collectors.toMap throws
			// IllegalStateException on a duplicate key.
			Map<Integer, Integer> oldNewWfnIds = wfgAssignments.stream().collect(Collectors.toMap(k -> k.getSrcWfnId(), v -> v.getTgtWfnId()));
			Map<Integer, String> oldWfnNames = wfgAssignments.stream().collect(Collectors.toMap(k -> k.getSrcWfnId(), v -> v.getSrcStatusTitle()));
			Map<Integer, String> newWfnNames = wfgAssignments.stream().collect(Collectors.toMap(k -> k.getSrcWfnId(), v -> v.getTgtStatusTitle()));
			// Runs on its own pooled connection, which is released at the end.
			mloConnection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(mloConnection,
					"com.ads.workflowmanager.dao.workflowdao.updatestatusbyobjidobjtypeid");

			WorkflowNode oldWfNode;
			for (int indx = 0; indx < oldWorkflowNodes.size(); indx++) {
				oldWfNode = oldWorkflowNodes.get(indx);
				// Every old node id must appear among the source ids, because the mapped Integer
				// is unboxed for binding.
				oldWfNode.setNodeId(oldNewWfnIds.get(oldWfNode.getOldWorkflowNodeId()));
				pStmt.setInt(1, assignment.getAssignmentId());
				pStmt.setInt(2, oldNewWfnIds.get(oldWfNode.getOldWorkflowNodeId()));
				pStmt.setInt(3, oldWfNode.getObjectId());
				pStmt.setInt(4, oldWfNode.getObjectTypeId());
				// The old assignment id is bound before setWfgId overwrites it a few lines below.
				// Changing this order would bind the new id into the WHERE side of the update.
				pStmt.setInt(5, oldWfNode.getWfgId());
				pStmt.setInt(6, oldWfNode.getOldWorkflowNodeId());
				pStmt.addBatch();
				// After binding, the node object is changed to describe its new state. That state
				// is written to history below.
				oldWfNode.setWfgId(assignment.getAssignmentId());
				oldWfNode.setComments(assignment.getComments());
				oldWfNode.setOldWorkflowNodeName(oldWfnNames.get(oldWfNode.getOldWorkflowNodeId()));
				oldWfNode.setNodeName(newWfnNames.get(oldWfNode.getOldWorkflowNodeId()));
				oldWfNode.setWfId(assignment.getWorkflowId());
			}

			// The count falls back to the sum of batch counts when getUpdateCount is negative, as
			// in updateAssignmentBatch.
			int [] executeBatch = pStmt.executeBatch();
			int updateCount = pStmt.getUpdateCount();
			if (updateCount<0){
				updateCount = IntStream.of(executeBatch).sum();
			}
			if (updateCount<=0) {
				requestStatus.setRequestSuccess(false);
			} else {
				requestStatus.setRequestSuccess(true);
				List<HistoryForm> listHistoryForm = new ArrayList<>(oldWorkflowNodes.size());
				HistoryForm historyForm;
				for (WorkflowNode oldWorkflowNode : oldWorkflowNodes) {
					historyForm = new HistoryForm();
					historyForm.setHistoryTypeId(DatabaseUtil.WORKFLOW_HISTORY_TYPE);
					// The history description is the node's toString, taken after its fields were
					// updated above.
					historyForm.setHistoryDescription(oldWorkflowNode.toString());
					historyForm.setObjectId(oldWorkflowNode.getObjectId());
					historyForm.setObjectTypeId(oldWorkflowNode.getObjectTypeId());
					// The history user is the instance's user, so userDetails must be set.
					historyForm.setUserId(this.userDetails.getUserId());
					listHistoryForm.add(historyForm);
				} 
				// All events are added in one call on a separate connection.
				requestStatus = AuditHistoryDao.addHistoryEvents(listHistoryForm, null, false);
				if (requestStatus.isRequestSuccess()) {
					WorkflowNodeService workflowNodeService = new WorkflowNodeService(userDetails);
					for (WorkflowNode oldWorkflowNode : oldWorkflowNodes) {
						// Status-change processing runs for each moved node only after the history
						// was saved.
						workflowNodeService.processStatusChange(oldWorkflowNode, null, false);
					}
				}
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateStatusByParentAssignment method"), e);
		} finally {
			ADSConnectionPool.release(pStmt);
			ADSConnectionPool.release(mloConnection);
		}
		return requestStatus;
	}
	
	/**
	 * Resolves the workflow name and the from and to status names for one history log, using the
	 * fromWFNId, toWFNId and optional WFId keys it contains.
	 */
	private static JSONObject getWorkFlowNameAndStageFromHistory(JSONObject historyLog, Connection mloConnection, boolean checkTriggers) {

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONObject data = new JSONObject();
		Connection conn = null;
		try {
			// The caller's connection is joined only with checkTriggers true and a non-null
			// connection; otherwise one is taken and released here.
			if (!(checkTriggers && mloConnection != null)) {
				checkTriggers = false;
				conn = ADSConnectionPool.getConnection();
			} else {
				conn = mloConnection;
			}
			// When our application is using oracle database we have to call different query.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// On Oracle a different named query is used, and it takes the to-node id again as
				// a fourth parameter.
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.workflowmanager.WorkflowDAO.getstatusnamefromhistory");
				pstmt.setInt(4, Integer.parseInt(String.valueOf(historyLog.get("toWFNId"))));
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.workflowmanager.WorkflowDAO.getstatusnamesbystageidandtype");
			}

			pstmt.setInt(1, Integer.parseInt(String.valueOf(historyLog.get("fromWFNId"))));
			pstmt.setInt(2, Integer.parseInt(String.valueOf(historyLog.get("toWFNId"))));
			// A log without WFId binds 0 for the workflow.
			pstmt.setInt(3, historyLog.has("WFId") ? Integer.parseInt(String.valueOf(historyLog.get("WFId"))) : 0);
			rs = pstmt.executeQuery();
			// Returns an empty object when no row matches.
			if (rs.next()) {
				data.put("workFlowName", rs.getString("WF_NAME"));
				data.put("workFlowId", String.valueOf(historyLog.get("WFId")));
				data.put("wfgId", String.valueOf(historyLog.get("wfgId")));
				data.put("statusTitle", rs.getString("TO_STATUS"));
				// Destination node id
				data.put("nodeId", String.valueOf(historyLog.get("toWFNId")));
				// WFN_ID is filled with the from-node id and nodeId with the to-node id. This
				// differs from getWorkFlowNameAndStage, where WFN_ID comes from the live
				// assignment.
				data.put("WFN_ID", String.valueOf(historyLog.get("fromWFNId")));
				data.put("NODE_NAME", rs.getString("TO_STATUS"));
		        data.put("fromNode", rs.getString("FROM_STATUS"));
				data.put("NODE_TYPE", rs.getString("NODE_TYPE"));
			}

		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getWorkFlowNameAndStageFromHistory method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!checkTriggers) {
				ADSConnectionPool.release(conn);
			}
		}
		return data;
	}
	
	/**
	 * getMetadataWorkflowStatuses() method to fetch all assigned wf statuses and titles
	 * @param objectId id of the object.
	 * @param objectTypeId objectTypeId of the object.
     * @param objectIds List of objectIds
	 * @return
	 */
	public final List<WorkflowNode> getMetadataWorkflowStatuses(int objectId, String objectTypeId, List<String> objectIds) {
		// Finds the object ids that have status-change history for one object type, then loads
		// their current node statuses. Objects the loader misses are filled in one by one.
		List<WorkflowNode> wnDTOList = new ArrayList<>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Tracks the last parameter index bound. The type and history type are placed at the
			// next indexes after the id parameter was set.
			int queryCount = 0;

			// Prepare the status history query for the object type.
			if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId) && !Objects.isNull(objectIds)) {
					// Mapping ids are used only when a list is given, and the list is bound as one
					// comma-joined string.
					pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.ads.workflowmanager.dao.workflowdao.getmappingstatusesbyids");
					// The id parameter goes at position 3, after the type at 1 and the history
					// type at 2.
					pstmt.setString(queryCount + 3, StringUtils.join(objectIds.iterator(), ","));
			} else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				if (objectIds != null) {
					pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.ads.workflowmanager.dao.workflowdao.getmetadatatabstatuseswhrtabids");
					pstmt.setString(queryCount + 3, StringUtils.join(objectIds.iterator(), ","));
				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.ads.workflowmanager.dao.workflowdao.getmetadatatabstatuses");
					pstmt.setInt(queryCount + 3, objectId);
				}
			} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
				if (objectIds != null) {
					pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.ads.workflowmanager.dao.workflowdao.getmetadatacolstatuseswhrcolids");
					pstmt.setString(queryCount + 3, StringUtils.join(objectIds.iterator(), ","));
				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn,
							"com.ads.workflowmanager.dao.workflowdao.getmetadatacolstatuses");
					pstmt.setInt(queryCount + 3, objectId);
				}
			} else if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
				if (objectIds != null) {
					pstmt = conn.prepareStatement(SqlQueryLoader
							.getQuery("com.ads.workflowmanager.dao.workflowdao.getbgmtermstatuseswhrruleids"));
					pstmt.setString(queryCount + 3, StringUtils.join(objectIds.iterator(), ","));
				} else {
					pstmt = conn.prepareStatement(
							SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.getbgmtermstatuses"));
					pstmt.setInt(queryCount + 3, objectId);
				}
			} else if (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
				if (objectIds != null) {
					pstmt = conn.prepareStatement(SqlQueryLoader
							.getQuery("com.ads.workflowmanager.dao.workflowdao.getbgmrulestatuseswhrruleids"));
					pstmt.setString(queryCount + 3, StringUtils.join(objectIds.iterator(), ","));
				} else {
					pstmt = conn.prepareStatement(
							SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.getbgmrulestatuses"));
					pstmt.setInt(queryCount + 3, objectId);
				}
			} else if (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
				if (objectIds != null) {
					pstmt = conn.prepareStatement(SqlQueryLoader
							.getQuery("com.ads.workflowmanager.dao.workflowdao.getbgmpolicystatuseswhrruleids"));
					pstmt.setString(queryCount + 3, StringUtils.join(objectIds.iterator(), ","));
				} else {
					pstmt = conn.prepareStatement(
							SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.getbgmpolicystatuses"));
					pstmt.setInt(queryCount + 3, objectId);
				}
			} else if (objectTypeId.equals(MastersBag.getId(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId))) {
				throw new RuntimeException("Not reachable prepared statement in getMetadataWorkflowStatuses");
			} else {
				if (objectIds != null) {
					pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.getcustomobjstatuseswhrbyids"));
					// The custom query with an id list takes the ids at position 4 and the type at
					// both 1 and 2, with the history type at 3.
					pstmt.setString(queryCount + 4, StringUtils.join(objectIds.iterator(), ","));
				} else {
					pstmt = conn.prepareStatement(SqlQueryLoader.getQuery("com.ads.workflowmanager.dao.workflowdao.getcustomobjstatuses"));
					pstmt.setInt(queryCount + 3, objectId);
				}
				queryCount++;
				pstmt.setString(queryCount, objectTypeId);
			}
			queryCount++;
			pstmt.setString(queryCount, objectTypeId);
			queryCount++;
			// The status-change history type id is looked up from ApplicationUtil.historyType.
			pstmt.setInt(queryCount, ApplicationUtil.historyType.get("STATUSCHANGE"));
			rs = pstmt.executeQuery();
			JSONObject historyLog;
			List<String> statusIds = new ArrayList<>();
			List<Integer> wfPbjIdList = new ArrayList<>();
			while (rs.next()) {
				String logData = rs.getString("HISTORYDESC");
				// An empty description is parsed as an empty object, so it adds nothing.
				historyLog = new JSONObject("".equals(logData) ? "{}" : logData);
				// Only logs that name a target node contribute their object id.
				if (historyLog.length() > 0 && historyLog.has("toWFNId")) {
					statusIds.add(String.valueOf(historyLog.get("toWFNId")));
					wfPbjIdList.add(rs.getInt("OBJECTID"));
				}
			}
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			new NodeStatusLoader(workflowNodeService.userDetails);
			// The cast holds because wfPbjIdList was created as an ArrayList.
			wnDTOList = NodeStatusLoader.loadNodeStatuses(objectTypeId, (ArrayList<Integer>) wfPbjIdList);
			
			// When the loader returns fewer entries than there are ids, each missing object is
			// resolved through getWorkflowNodeByIds, one query per object.
			if(wfPbjIdList.size() != wnDTOList.size()) {
				List <Integer> availableObjIDs = new ArrayList<>();
				wnDTOList.forEach(k->availableObjIDs.add(k.getObjectId()));
				for(int iterator : wfPbjIdList) {
					if(!availableObjIDs.contains(iterator)) {
						wnDTOList.add(getWorkflowNodeByIds(""+iterator, objectTypeId));
					}
				}
			}
		} catch (SQLException | JSONException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getMetadataWorkflowStatuses method"), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return wnDTOList;
	}

	/**
	 * Builds a WorkflowNode for one object, from the live assignment or, failing that, from the
	 * last status change in history. The object id and type are always set.
	 */
	private WorkflowNode getWorkflowNodeByIds(String objectId, String objectTypeId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		WorkflowNode data = new WorkflowNode();
		try {

			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.workflowDAO.getworkflownameandstage");
			pstmt.setString(1, objectId);
			pstmt.setString(2, objectTypeId);
			rs = pstmt.executeQuery();
			// The same named query as getWorkFlowNameAndStage fills the node from the live
			// assignment.
			if (rs.next()) {
				data.setWfId(rs.getInt("WF_ID"));
				data.setStatusTitle(rs.getString("STATUS_TITLE"));
				data.setNodeId(rs.getInt("NODE_ID"));
				data.setNodeType(rs.getString("NODE_TYPE"));
				data.setNodeName(rs.getString("TO_NODE"));
				data.setWfgId(rs.getInt("WFG_ID"));
			} else {
				// Not assigned to Workflow so taking the last workflow node status from the history
				HistoryForm latestStatus = AuditHistoryDao.getLatestHistoryEvent(Integer.parseInt(objectId), Integer.parseInt(objectTypeId),
						ApplicationUtil.historyType.get("STATUSCHANGE"));
				// Retrieve the last nodes assigned in historyDescription
				if (latestStatus != null && latestStatus.getHistoryDescription() != null
						&& latestStatus.getHistoryDescription().contains("fromWFNId")) {
					// History is used only when its description contains fromWFNId.
					JSONObject historyLog = new JSONObject(latestStatus.getHistoryDescription());
					if (historyLog.length() > 0) {
						JSONObject details = getWorkFlowNameAndStageFromHistory(historyLog, null, false);
						// Node fields are copied only when the lookup found a row, which is when
						// NODE_TYPE is present. getInt parses the string values stored there.
						if (details != null && details.length() > 0 && details.has("NODE_TYPE")) {
							data.setWfId(details.getInt("workFlowId"));
							data.setWfgId(details.getInt("wfgId"));
							data.setStatusTitle(String.valueOf(details.get("statusTitle")));
							data.setNodeId(details.getInt("nodeId"));
							data.setNodeType(String.valueOf(details.get("NODE_TYPE")));
							data.setNodeName(String.valueOf(details.get("NODE_NAME")));
              				data.setOldWorkflowNodeName(String.valueOf(details.get("fromNode")));
						}
					}
				}
			}
			// Both ids must be numeric text; they are parsed even when no workflow data was found.
			data.setObjectId(Integer.parseInt(objectId));
			data.setObjectTypeId(Integer.parseInt(objectTypeId));
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in getWorkFlowNameAndStage method - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return data;
	}

	/**
	 * To calculate the Roles Assigned Count for Provided Workflow
	 *
	 * @param workflowId Workflow Identifier
	 * @return Roles Assigned Count for Provided Workflow
	 */
	public static Integer getRolesAssignedWorkflowObjectsCount(String workflowId) {
		// Returns the ROW_COUNT column from the first row, or 0 when no row is found or the query
		// fails.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int rowCount = 0;
		try {

			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.workflowmanager.dao.WorkflowDAO.getRolesAssignedWorkflowObjectsCount");
			pstmt.setString(1, workflowId);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				rowCount = rs.getInt("ROW_COUNT");

			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getStausForObjectTypeAndId", e);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return rowCount;
	}

}
