/*
 * Manages test cases and their validation steps attached to a project, mapping or table node: it
 * checks request objects, turns type, status and priority names into ids through MastersBag,
 * checks the caller's permission on the owning node, and runs JDBC statements on connections from
 * ADSConnectionPool. Entry points such as updateTestCase or deleteValidationStep first look up the
 * owning object type and id, pick a permission id from that type, and only then call a private
 * helper that holds the SQL. The testManagerUtil field is the shared state, supplying the current
 * user and permission-denied results. The *Json methods parse input with Jackson, call back into
 * testManagerUtil, and nest the serialised result under "Output", converted to XML on request.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.TestManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCaseManager {

	/**
	 * Used by the instance methods whenever the caller matters: it supplies the user id written to
	 * created-by and modified-by columns, the user details passed to each
	 * ApplicationUtil.isRoleOrUserPermitted check, and the permission-denied status or message
	 * returned on refusal. The *Json methods also call back into it instead of calling this
	 * class's own methods, so whatever it does in between applies to them.
	 */
	public TestManagerUtil testManagerUtil;
	private static final Logger logger = LogManager.getLogger(TestCaseManager.class.getName());

	public TestCaseManager(TestManagerUtil testManagerUtil) {
		this.testManagerUtil = testManagerUtil;
	}

	/**
	 * Used to add the <tt>TestCase</tt> to the Application.
	 *
	 * @param nodeId can be projectId or mapId or tableId
	 * @param nodeType type that can be Project or Mapping or Table
	 * @param testCase object that contains the required information
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus addTestCase(int nodeId, NodeType nodeType, TestCase testCase) {
		// Early returns below set only a status message on this object, so their success flag is
		// whatever a new RequestStatus holds by default; the node-type branches later replace the
		// object with the helper's own result.
		RequestStatus reqStaus = new RequestStatus();
		String testCaseName = testCase.getTestCaseName();
		// A non-positive node id is refused before any master-data, database or permission lookup;
		// for example nodeId 0 returns "Invalid nodeId" with success false.
		if (nodeId <= 0) {
			reqStaus.setRequestSuccess(false);
			reqStaus.setStatusMessage("Invalid nodeId");
			return reqStaus;
		}
		// Created-by and modified-by are always overwritten with the current user's id, so any
		// values sent in the request are ignored.
		testCase.setCreatedBy(testManagerUtil.getUserDetails().getUserId());
		testCase.setModifiedBy(testManagerUtil.getUserDetails().getUserId());
		// Type resolution has three cases: a non-empty type id must map back to a name in
		// MastersBag; otherwise a non-empty type name is turned into an id, where "-1" means
		// unknown; otherwise the type is cleared. An id for which MastersBag returns null or ""
		// stops the add with "Invalid TestCaseType" before anything is written.
		if (testCase.getTestCaseTypeId() != null && !"".equals(testCase.getTestCaseTypeId())) {
			String name = MastersBag.getName(MasterTypes.TEST_CASE_TYPES, testCase.getTestCaseTypeId());
			if (name == null || "".equals(name)) {
				reqStaus.setStatusMessage("Invalid TestCaseType");
				return reqStaus;
			}
		} else if (!"".equals(testCase.getTestTypeName())) {
			String id = MastersBag.getId(MasterTypes.TEST_CASE_TYPES, testCase.getTestTypeName());
			// The resolved id is written to testCase before it is checked, so a rejected request
			// leaves "-1" on the caller's object.
			testCase.setTestCaseTypeId(id);
			if ("-1".equals(id)) {
				reqStaus.setStatusMessage("Invalid TestCaseType");
				return reqStaus;
			}
		} else {
			// With neither a type id nor a type name, the type is cleared to null so the save
			// carries no type.
			testCase.setTestCaseTypeId(null);
		}
		String permissionId = "";
		// Only MM_PROJECT, MM_MAPPING and SM_TABLE are handled; each checks name uniqueness for
		// the node first, then the add permission, then calls its own save helper.
		switch (nodeType) {
		case MM_PROJECT:
			// The project id is stored as text before the helper runs, because
			// addTestCaseByProjectId refuses an empty project id.
			testCase.setProjectId("" + nodeId);
			// A duplicate name for this node and object type is reported before any permission
			// check, so a caller without add rights still learns whether the name is taken.
			if (!isTestCaseNameExistForNode(nodeId, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), testCaseName)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.add";
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID,
						permissionId, testManagerUtil.getUserDetails())) {
					// A refusal returns testManagerUtil's own permission-denied status; nothing
					// set on reqStaus is carried over.
					return testManagerUtil.permissionDeniedStatus(permissionId);
				}
				// The helper's status replaces reqStaus; only a successful result gets the generic
				// success message, while a failure keeps the helper's own text.
				reqStaus = addTestCaseByProjectId(testCase);
				if (reqStaus != null && reqStaus.isRequestSuccess()) {
					reqStaus.setStatusMessage("TestCase added Successfully");
				}
			} else {
				reqStaus.setRequestSuccess(false);
				reqStaus.setStatusMessage("TestCaseName already Exists");
			}
			break;
		case MM_MAPPING:
			// Status and priority names are read up front; mappings are the only node type whose
			// status, priority and approval are normalised in this method.
			String status = testCase.getStatusName();
			String priority = testCase.getPriorityName();
			// Same three-way rule as the type: a given status id must have a name, else a
			// non-empty status name must resolve to an id other than "-1", else the status is
			// cleared to null.
			if (testCase.getStatusId() != null && !"".equals(testCase.getStatusId())) {
				String name = MastersBag.getName(MasterTypes.TEST_CASE_STATUS, testCase.getStatusId());
				if (name == null || "".equals(name)) {
					reqStaus.setStatusMessage("Invalid TestCase Status");
					return reqStaus;
				}
			} else if (!"".equals(status)) {
				String id = MastersBag.getId(MasterTypes.TEST_CASE_STATUS, status);
				if ("-1".equals(id)) {
					reqStaus.setStatusMessage("Invalid TestCase Status");
					return reqStaus;
				}
				// Unlike the type lookup above, the status id is stored only after it passes the
				// "-1" check, so a rejected status leaves the caller's object unchanged.
				testCase.setStatusId(id);
			} else {
				testCase.setStatusId(null);
			}
			// Priority follows the same three-way rule as status, using the TEST_CASE_PRIORITY
			// master list.
			if (testCase.getPriorityId() != null && !"".equals(testCase.getPriorityId())) {
				String name = MastersBag.getName(MasterTypes.TEST_CASE_PRIORITY, testCase.getPriorityId());
				if (name == null || "".equals(name)) {
					reqStaus.setStatusMessage("Invalid TestCase Priority");
					return reqStaus;
				}
			} else if (!"".equals(priority)) {
				String id = MastersBag.getId(MasterTypes.TEST_CASE_PRIORITY, priority);
				if ("-1".equals(id)) {
					reqStaus.setStatusMessage("Invalid TestCase Priority");
					return reqStaus;
				}
				testCase.setPriorityId(id);
			} else {
				testCase.setPriorityId(null);
			}
			// Approval is normalised to "Y" or "N": "true", "TRUE" or "y" become "Y", while "yes",
			// "false", "" or null become "N".
			if ("true".equalsIgnoreCase(testCase.getApproved()) || "Y".equalsIgnoreCase(testCase.getApproved())) {
				testCase.setApproved("Y");
			} else {
				testCase.setApproved("N");
			}
			// The mapping id goes on the object as text because addTestCaseByMapId refuses an
			// empty map id.
			testCase.setMapId("" + nodeId);

			// Uniqueness is checked against the mapping object type, and only then the mapping add
			// permission.
			if (!isTestCaseNameExistForNode(nodeId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), testCaseName)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.add";
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_MAPPING_ID,
						permissionId, testManagerUtil.getUserDetails())) {
					return testManagerUtil.permissionDeniedStatus(permissionId);
				}
				reqStaus = addTestCaseByMapId(testCase);
				if (reqStaus != null && reqStaus.isRequestSuccess()) {
					reqStaus.setStatusMessage("TestCase added Successfully");
				}
			} else {
				reqStaus.setRequestSuccess(false);
				reqStaus.setStatusMessage("TestCaseName already Exists");
			}
			break;
		// Tables skip status, priority and approval handling, and the node id is passed to
		// addTestCaseToNode as an argument instead of being set on testCase.
		case SM_TABLE:
			if (!isTestCaseNameExistForNode(nodeId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), testCaseName)) {
				// Every table branch in this class, whether adding, reading, editing or deleting,
				// uses this same table test-specification permission id.
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID,
						permissionId, testManagerUtil.getUserDetails())) {
					return testManagerUtil.permissionDeniedStatus(permissionId);
				}
				reqStaus = addTestCaseToNode(nodeId, testCase);
				// Only the success message is replaced; a failing status keeps whatever message
				// addTestCaseToNode set.
				if (reqStaus.isRequestSuccess())
					reqStaus.setStatusMessage("TestCase added Successfully");
			} else {
				reqStaus.setRequestSuccess(false);
				reqStaus.setStatusMessage("TestCaseName already Exists");
				break;
			}
			break;
		// Any other node type is refused without touching the database or the permission service.
		default:
			reqStaus.setRequestSuccess(false);
			reqStaus.setStatusMessage("Invalid nodeType");
		}
		return reqStaus;
	}

	/**
	 * Returns true when the keyed query finds at least one row for this node id, object type id
	 * and name; the two ids are bound as text. A SQLException is only logged and yields false, so
	 * callers treat a failed lookup the same as a free name.
	 */
	private static boolean isTestCaseNameExistForNode(int nodeId, int objTypeId, String testCaseName) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs;
		boolean test = false;
		try {
			conn = ADSConnectionPool.getConnection();
			// The statement comes from SqlQueryLoader by its key; the three parameters are node
			// id, object type id and test case name, in that order.
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcaeutil.selecttestcasenamebynode");
			pst.setString(1, "" + nodeId);
			pst.setString(2, "" + objTypeId);
			pst.setString(3, testCaseName);

			rs = pst.executeQuery();

			if (rs.next()) {
				test = true;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in isTestcseNameExist : {}", e.getMessage());
		} finally {
			// Statement and connection are handed back in finally whether or not the query ran.
			ADSConnectionPool.release(null, pst, conn);
		}
		return test;
	}

	/**
	 * To Add the TestCase to the MapId.
	 *
	 * @param testCase object that contains the required information
	 * @return information in the <tt>RequestStatus</tt>
	 */
	private static RequestStatus addTestCaseByMapId(TestCase testCase) {
		RequestStatus reqStatus;
		// A null or empty map id is refused before the copy; addTestCase sets it from the node id
		// just before calling here.
		if (testCase.getMapId() != null && !"".equals(testCase.getMapId())) {
			ObjectMapper mapper;
			try {
				mapper = new ObjectMapper();
				// TestCase is copied into TestCasesVo by a JSON round trip, so only fields whose
				// JSON names match carry over. With a default ObjectMapper, a property TestCase
				// writes that TestCasesVo cannot accept makes readValue throw, which the catch
				// below turns into a failed status.
				String juser = mapper.writeValueAsString(testCase);
				TestCasesVo tcv = mapper.readValue(juser, TestCasesVo.class);
				TestCaseService ts = new TestCaseService();
				// The mapping save goes through saveTestCaseWithObjectId; the project and table
				// helpers call addTestCase and addTestCaseWithId instead.
				reqStatus = TestCaseService.saveTestCaseWithObjectId(tcv);
			} catch (Exception e) {
				logger.error("Exception occured in Method : addTestCaseByMapId : {}", e.getMessage());
				reqStatus = new RequestStatus();
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				reqStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			}
		} else {
			reqStatus = new RequestStatus();
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusDescription("MapId is Mandatory");
			reqStatus.setStatusMessage("MapId is Mandatory");
		}
		return reqStatus;
	}

	/**
	 * To Add the TestCase to the ProjectId.
	 *
	 * @param testCase object that contains the required information
	 * @return information in the <tt>RequestStatus</tt>
	 */
	private static RequestStatus addTestCaseByProjectId(TestCase testCase) {
		RequestStatus reqStatus;
		// Same shape as addTestCaseByMapId, but keyed on the project id and saved through
		// TestCaseService.addTestCase.
		if (testCase.getProjectId() != null && !"".equals(testCase.getProjectId())) {
			ObjectMapper mapper;
			try {
				mapper = new ObjectMapper();
				String juser = mapper.writeValueAsString(testCase);
				TestCasesVo tcv = mapper.readValue(juser, TestCasesVo.class);
				TestCaseService ts = new TestCaseService();
				reqStatus = TestCaseService.addTestCase(tcv);
			} catch (Exception e) {
				// Failures are reported with the exception class name prepended, as in the mapping
				// helper.
				logger.error("Exception occured in Method : addTestCaseByProjectId : {}", e.getMessage());
				reqStatus = new RequestStatus();
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				reqStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			}
		} else {
			// Reached only when no project id is present; addTestCase sets one for MM_PROJECT
			// before calling here.
			reqStatus = new RequestStatus();
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusDescription("ProjectId is Mandatory");
			reqStatus.setStatusMessage("ProjectId is Mandatory");
		}
		return reqStatus;
	}

	/**
	 * To Delete the Validation step Ids
	 *
	 * @param validationStepIds is the list of validationsteps
	 * @return information in the RequestStatus
	 */
	public final RequestStatus deleteValidationStepsByIds(List<Integer> validationStepIds) {
		RequestStatus reqStatus = new RequestStatus();
		String permissionId = "";
		String objectTypeId, objectId;
		// Ids the caller may delete are collected for one batch; refused or failing ids go into a
		// map from id to reason, attached at the end under FAILED_IDS.
		List<Integer> permittedIds = new ArrayList<>();
		Map<Integer, String> nonPermittedIds = new HashMap<>();
		for(int validationStepId : validationStepIds) {
			try {
				// getStepTestCaseInfo supplies the step's owning object; for an unknown step both
				// values come back as "-1".
				JSONObject info = getStepTestCaseInfo(validationStepId);
				objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
				objectId = String.valueOf(info.get("OBJECT_ID"));
				// The delete permission depends on what owns the step's test case: a table, a
				// project or a mapping.
				if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
					permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
					permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
					permissionId = "com.ads.mm.permission.tcm.maptabs.steps.delete";
				}
				if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
					permittedIds.add(validationStepId);
				} else {
					nonPermittedIds.put(validationStepId, testManagerUtil.permissionDeniedMessage(permissionId));
				}
			} catch (Exception ex) {
				LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
				nonPermittedIds.put(validationStepId, ex.getMessage());
			}
		}
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// One prepared statement serves the whole batch; each permitted id is bound and added
			// in list order.
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls");
			for(int i = 0; i < permittedIds.size(); i++) {
				pst.setInt(1, permittedIds.get(i));
				pst.addBatch();
			}
			// With no permitted ids the batch is empty, nothing is deleted, and the status ends as
			// "Invalid validationStepids".
			int[] result = pst.executeBatch();
			// getUpdateCount returns -1 when there is no current update count, which is usual
			// after executeBatch; the per-statement counts are then summed. For example counts {1,
			// 1, 0} give rowCount 2 and a success result.
			int rowCount = pst.getUpdateCount();
			if (rowCount < 0) {
				rowCount = IntStream.of(result).sum();
			}
			// Success needs at least one deleted row; ids that matched nothing are not reported
			// individually.
			if (rowCount > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationSteps Deleted Successfully");
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid validationStepids");
			}
		} catch (SQLException e) {
			// A SQL failure marks the whole request failed with the driver's message, but the
			// FAILED_IDS map is still attached below.
			logger.error("Exception Occured in deleteValidationSteps : {}", e.getMessage());
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		// Refused ids are attached after the database work, so one response can report success and
		// list failures. Example: ids [5, 9] with 9 refused deletes step 5, returns success, and
		// carries FAILED_IDS {9: denial message}.
		if (!nonPermittedIds.isEmpty()) {
			HashMap<String, Object> obs = new HashMap<>();
			obs.put("FAILED_IDS", nonPermittedIds);
			reqStatus.setUserObject(obs);
		}
		return reqStatus;
	}

	/**
	 * Used to add the <tt>TestCase</tt> to the Application.
	 *
	 * @param nodeId can be projectId or mapId or tableId
	 * @param testCase object that contains the required information
	 * @return information in the <tt>RequestStatus</tt>
	 */
	private static RequestStatus addTestCaseToNode(int nodeId, TestCase testCase) {
		RequestStatus reqStatus;
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// Same JSON copy into TestCasesVo as the other add helpers; addTestCaseWithId receives
			// the table id as a separate argument.
			String juser = mapper.writeValueAsString(testCase);
			TestCasesVo tcv = mapper.readValue(juser, TestCasesVo.class);
			TestCaseService ts = new TestCaseService();
			reqStatus = TestCaseService.addTestCaseWithId(tcv, nodeId);
		} catch (Exception ex) {
			reqStatus = new RequestStatus();
			reqStatus.setStatusMessage(ex.getMessage());
			reqStatus.setStatusDescription(ex.getMessage());
			reqStatus.setRequestSuccess(false);
			logger.error("Exception occured in Method : addTestCase : {}", ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * To Insert the <tt>TestCaseValidationStep</tt> By TestCase. <br>
	 *
	 * @param validationStepobj the validation step to insert
	 * @return information in the <tt>RequestStatus</tt>
	 */
	private RequestStatus insertValidationStep(TestCaseValidationStep validationStepobj) {
		RequestStatus reqStatus = new RequestStatus();
		// A missing test case id is refused before any lookup or connection.
		if (validationStepobj.getTestCaseId() == null || "".equals(validationStepobj.getTestCaseId())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusDescription("TestCaseId is Mandatory");
			reqStatus.setStatusMessage("TestCaseId is Mandatory");
		} else {
			Connection conn = null;
			PreparedStatement pst = null;
			TestCaseValidationStep tcvs = null;
			CommonDao commonDao = new CommonDao();
			// One timestamp from CommonDao is used for both the created and modified columns of
			// the new row.
			Timestamp timestamp = commonDao.getDateTime();
			try {
				// The duplicate check goes through getValidationStepByName, which also checks read
				// permission on the owning node and throws when refused or when the owner type is
				// unknown; that exception, or a NumberFormatException for a non-numeric id, ends
				// in the catch below as a failed status.
				tcvs = getValidationStepByName(Integer.parseInt(validationStepobj.getTestCaseId()), validationStepobj.getStepName());
				// Only a name with no existing step on this test case leads to a connection and an
				// insert.
				if (tcvs == null) {
					String sqlQuery = "com.ads.api.util.tm.helper.addtestcasevalidationstep";
					conn = ADSConnectionPool.getConnection();
					pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
					// The name is trimmed and a blank name is stored as null; for example "  Check
					// rows " is stored as "Check rows".
					pst.setString(1, ("".equals(validationStepobj.getStepName().trim()) ? null : validationStepobj.getStepName().trim()));
					pst.setInt(2, Integer.parseInt(validationStepobj.getTestCaseId()));
					pst.setString(3, validationStepobj.getDescription());
					// Empty type and status strings are stored as null instead of empty text.
					pst.setString(4, ("".equals(validationStepobj.getValidationStepType()) ? null : validationStepobj.getValidationStepType()));
					pst.setString(5, validationStepobj.getActualResult());
					pst.setString(6, validationStepobj.getExpectedResult());
					pst.setString(7, validationStepobj.getComments());
					pst.setString(8, ("".equals(validationStepobj.getStatus()) ? null : validationStepobj.getStatus()));
					// The current user fills both created-by and modified-by, each paired with the
					// same timestamp.
					pst.setString(9, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(10, timestamp);
					pst.setString(11, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(12, timestamp);
					int rowCount = pst.executeUpdate();
					// After a row is inserted, the owning object is looked up and, for mappings
					// and tables only, WorkflowNodeService is told the object was UPDATED, using
					// this same connection.
					if (rowCount > 0) {
						TestCaseService tcs = new TestCaseService();
						TestCasesVo tcvs1 = tcs.loadTestCaseByIdValue(Integer.parseInt(validationStepobj.getTestCaseId()));
						String objectId = "";
						String objectTypeId = "";
						if (tcvs1 != null) {
							// Both locals hold the object type id; the owning object's own id
							// comes from tcvs1.getObjectId() in the workflow call.
							objectId = tcvs1.getObjectTypeId();
							objectTypeId = tcvs1.getObjectTypeId();
							if (objectId.equals(AMMObjectTypes.MM_MAPPING_ID) || objectId.equals(AMMObjectTypes.SM_TABLE_ID)) {
								WorkflowNodeService wfNode = new WorkflowNodeService();
								wfNode.performAction(ApplicationUtil.parseInt(tcvs1.getObjectId()), ApplicationUtil.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, conn, true);
							}
						}
					}
				} else {
					// An existing step with this name stops the insert; success stays unset and no
					// connection has been opened, so finally releases nulls.
					reqStatus.setStatusMessage("Validation stepName already Exists");
					return reqStatus;
				}
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Validation stepName added Successfully");
			} catch (Exception e) {
				// Any exception, including a permission refusal raised by getValidationStepByName,
				// becomes a failed status with its message.
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage(e.getMessage());
				logger.error("Exception Occured in adding the validationStep to Table testcase", e);
			} finally {
				ADSConnectionPool.release(null, pst, conn);
			}
		}
		return reqStatus;
	}

	/**
	 * Used to update the TestCase. <br>
	 *
	 * @param testCase object that contains the required information
	 * @return information in the RequestStatus
	 */
	private static RequestStatus updateTestCaseDetails(TestCase testCase) {
		RequestStatus reqStatus = new RequestStatus();
		// A missing test case id is refused before the copy and any master-data lookup.
		if (testCase.getTestCaseId() == null || "".equals(testCase.getTestCaseId())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusDescription("TestCaseId is Mandatory");
			reqStatus.setStatusMessage("TestCaseId is Mandatory");
		} else {
			ObjectMapper mapper = new ObjectMapper();
			try {
				// The request is copied into TestCasesVo first, so a resolved type id is written
				// onto tcv, the object that is saved, not onto testCase.
				String juser = mapper.writeValueAsString(testCase);
				TestCasesVo tcv = mapper.readValue(juser, TestCasesVo.class);
				// A given type id must map to a name and is carried over by the copy; otherwise a
				// type name is resolved to an id with "-1" rejected; with neither, the saved type
				// is cleared to null.
				if (testCase.getTestCaseTypeId() != null && !"".equals(testCase.getTestCaseTypeId())) {
					String name = MastersBag.getName(MasterTypes.TEST_CASE_TYPES, testCase.getTestCaseTypeId());
					if (name == null || "".equals(name)) {
						reqStatus.setStatusMessage("Invalid TestCaseType");
						return reqStatus;
					}
				} else if (!"".equals(testCase.getTestTypeName())) {
					String id = MastersBag.getId(MasterTypes.TEST_CASE_TYPES, tcv.getTestTypeName());
					tcv.setTestCaseTypeId(id);
					if ("-1".equals(id)) {
						reqStatus.setStatusMessage("Invalid TestCase Type");
						return reqStatus;
					}
				} else {
					tcv.setTestCaseTypeId(null);
				}
				TestCaseService ts = new TestCaseService();
				// Only a successful save gets the success message; a failure keeps the service's
				// message.
				reqStatus = ts.saveTestCaseInTable(tcv);
				if (reqStatus.isRequestSuccess()) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("TestCase Details Updated Successfully");
				} else {
					reqStatus.setRequestSuccess(false);
				}
			} catch (Exception e) {
				reqStatus.setStatusMessage(e.getMessage());
				reqStatus.setStatusDescription(e.getMessage());
				reqStatus.setRequestSuccess(false);
				logger.error("Exception Occured in updateTestCaseDetails", e);
			}
		}
		return reqStatus;
	}

	/**
	 * Used to update the <tt>TestCase</tt>.
	 *
	 * @param testCase object that contains the required information
	 * @return information in the RequestStatus
	 */
	public final RequestStatus updateTestCase(TestCase testCase) {
		RequestStatus reqStatus = new RequestStatus();
		try {
			// Success starts false so every early return below reports failure.
			reqStatus.setRequestSuccess(false);
			if (testCase == null) {
				reqStatus.setStatusDescription("TestCase Object is Null");
				reqStatus.setStatusMessage("TestCase Object is Null");
				return reqStatus;
			}
			// The name must contain non-blank text; "   " is refused as an invalid name.
			if (null == testCase.getTestCaseName() || "".equalsIgnoreCase(testCase.getTestCaseName().trim())) {
				reqStatus.setStatusDescription("Invalid TestCase Name");
				reqStatus.setStatusMessage("Invalid TestCase Name");
				return reqStatus;
			} else {
				String userId = testManagerUtil.getUserDetails().getUserId();
				// Modified-by is overwritten with the current user before the copy and save.
				testCase.setModifiedBy(userId);
				// Integer.parseInt needs a numeric test case id; a NumberFormatException is not a
				// JSONException, so it leaves this method uncaught. A row found by
				// isTestCaseNameExist for this id and name refuses the update.
				if (isTestCaseNameExist(Integer.parseInt(testCase.getTestCaseId()), testCase.getTestCaseName())) {
					reqStatus.setStatusDescription("TestCase Name already exist");
					reqStatus.setStatusMessage("TestCase Name already exist");
					return reqStatus;
				}
				// The owning object decides the permission; an unknown test case leaves type "-1",
				// which matches no branch and returns "Invalid testCaseId".
				JSONObject info = getTestCaseObjectInfo(Integer.parseInt(testCase.getTestCaseId()));
				String objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
				String objectId = String.valueOf(info.get("OBJECT_ID"));
				String permissionId;
				if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
					permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
					permissionId = "com.ads.mm.permission.tcm.listtestcases.edit";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
					permissionId = "com.ads.mm.permission.tcm.maptabs.edit";
				} else {
					reqStatus.setStatusMessage("Invalid testCaseId");
					return reqStatus;
				}
				if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
					return testManagerUtil.permissionDeniedStatus(permissionId);
				}
			}
			// The update runs only after the name, owner and edit permission checks have all
			// passed.
			reqStatus = updateTestCaseDetails(testCase);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * To Delete the TestCase based on ID.
	 *
	 * @param testCaseId is the id of the testcase
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus deleteTestCase(int testCaseId) {
		RequestStatus reqStatus = new RequestStatus<>();
		try {
			// Here objectId holds the OBJECT_TYPE_ID value and objectTypeId the OBJECT_ID value;
			// the permission call passes them back in (object id, type id) order, as the other
			// methods do.
			JSONObject info = getTestCaseObjectInfo(testCaseId);
			String objectId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			String objectTypeId = String.valueOf(info.get("OBJECT_ID"));
			String permissionId;
			// Delete permission is chosen by the owner type; an unknown test case, whose type is
			// "-1", is refused as "Invalid testCaseId".
			if (objectId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.delete";
			} else if (objectId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.delete";
			} else {
				reqStatus.setStatusMessage("Invalid testCaseId");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectTypeId, objectId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
			return reqStatus;
		}
		// Deletion runs only after the permission check passes; a JSON failure returns before
		// reaching it.
		return deleteTestCaseHelper(testCaseId);
	}

	/**
	 * To Delete the list of TestCase based on ID.
	 *
	 * @param testCaseIds is the id of the testcase
	 * @return information in the RequestStatus
	 */
	public final RequestStatus deleteTestCases(List<Integer> testCaseIds) {
		String permissionId = "";
		String objectTypeId, objectId;
		// Ids are split into those the caller may delete and a map from refused ids to their
		// reason.
		List<Integer> permittedIds = new ArrayList<>();
		Map<Integer, String> nonPermittedIds = new HashMap<>();
		for(int testCaseId : testCaseIds) {
			try {
				JSONObject info = getTestCaseObjectInfo(testCaseId);
				objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
				objectId = String.valueOf(info.get("OBJECT_ID"));
				if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
					permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
					permissionId = "com.ads.mm.permission.tcm.listtestcases.delete";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
					permissionId = "com.ads.mm.permission.tcm.maptabs.delete";
				}
				if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
					permittedIds.add(testCaseId);
				} else {
					nonPermittedIds.put(testCaseId, testManagerUtil.permissionDeniedMessage(permissionId));
				}
			} catch (JSONException ex) {
				LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
				nonPermittedIds.put(testCaseId, ex.getMessage());
			}
		}
		// The helper runs even when no id was permitted; with an empty list it returns
		// "TestCaseIDs are Invalid".
		RequestStatus reqStatus = deleteTestCasesHelper(permittedIds);
		// Setting FAILED_IDS replaces any user object the helper set, such as its
		// INVALID_TESTCASE_IDS map.
		if (!nonPermittedIds.isEmpty()) {
			HashMap<String, Object> obs = new HashMap<>();
			obs.put("FAILED_IDS", nonPermittedIds);
			reqStatus.setUserObject(obs);
		}
		return reqStatus;
	}

	/**
	 * Deletes one test case: checks it has a node, removes its document folder, then deletes its
	 * rows in dependency order on one connection.
	 */
	private RequestStatus deleteTestCaseHelper(int testCaseId) {
		RequestStatus reqStatus = new RequestStatus<>();
		// mapId stays 0 when the test case has no row in the node query, which is how an unknown
		// id is detected.
		int mapId = 0;
		String folderPath;
		String projectName = "";
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// The keyed query returns a node id, a project name and a third column that is read
			// and discarded; with several rows the last one wins.
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.selectnodeidforteastcase");
			pst.setInt(1, testCaseId);
			ResultSet rs = pst.executeQuery();
			while (rs.next()) {
				mapId = rs.getInt(1);
				projectName = rs.getString(2);
				rs.getString(3);
			}
			// An unknown id returns before anything is deleted; finally still releases the
			// statement and connection.
			if (mapId == 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusDescription("Invalid TestCaseId");
				reqStatus.setStatusMessage("Invalid TestCaseId");
				return reqStatus;
			}
			if (projectName == null || "".equals(projectName)) {
				projectName = getProjectNameByMapId(mapId);
			}
			ApplicationUtil.getDocumentsBasePath();
			// The document folder is the test-case document path with the id appended as text, so
			// id 42 adds "42" directly after that path.
			folderPath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + testCaseId;
			TestCaseService tcs = new TestCaseService();
			// The document folder is removed before any database row is touched.
			tcs.deleteRecursively(folderPath);
			// The select's result set and statement are released before pst is reused for the
			// deletes.
			ADSConnectionPool.release(rs, pst);
			// Dependent rows go first: the object link, then steps, then documents, and the test
			// case row last; only that last count decides success.
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.deletetcfromobjecttbl");
			pst.setInt(1, testCaseId);
			pst.executeUpdate();
			ADSConnectionPool.release(pst);
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcaseteps");
			pst.setInt(1, testCaseId);
			pst.executeUpdate();
			ADSConnectionPool.release(pst);
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc");
			pst.setInt(1, testCaseId);
			pst.executeUpdate();
			ADSConnectionPool.release(pst);
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcase");
			pst.setInt(1, testCaseId);
			int rowCount = pst.executeUpdate();
			// Zero rows on the final delete leaves a fresh status with no message and no success
			// flag set.
			if (rowCount > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("TestCase Deleted Successfully");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteTestCase", e);
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * It will give the Project Name of the corresponding MapId.
	 *
	 * @param mapId is the id of the mapping
	 * @return the project name
	 */
	private static String getProjectNameByMapId(int mapId) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		// Empty text is returned when no row matches or the query fails; with several rows the
		// last name wins.
		String projectName = "";
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcaeutil.selectprojnamebymapid");
			pst.setInt(1, mapId);
			rs = pst.executeQuery();
			while (rs.next()) {
				projectName = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getProjectNameByMapId", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return projectName;
	}

	/**
	 * To Delete the TestCases based on ID. <br>
	 *
	 * @param testCaseIds is the id of the testcase.
	 * @return information in the RequestStatus
	 */
	private RequestStatus deleteTestCasesHelper(List<Integer> testCaseIds) {
		// Deletes many test cases in one transaction; ids with no node are skipped and reported,
		// the rest are deleted together.
		RequestStatus reqStatus = new RequestStatus();
		int mapId;
		String folderPath;
		String projectName;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		// Ids found in the node query are queued for the batch deletes; ids with no node go to
		// invalidIds and come back in the user object.
		List<Integer> listOfTestCaseIdsToDel = new ArrayList<>();
		List<Integer> invalidIds = new ArrayList<>();
		HashMap<String, Object> validTestCaseIds = new HashMap<>();
		TestCaseService tcs = new TestCaseService();
		try {
			conn = ADSConnectionPool.getConnection();
			// Auto-commit is off so the four deletes commit together, or roll back together in the
			// catch.
			conn.setAutoCommit(false);
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.selectnodeidforteastcase");
			// The same select is rerun for each id, with mapId and projectName reset so one id's
			// row cannot carry into the next.
			for (int id : testCaseIds) {
				pst.setInt(1, id);
				rs = pst.executeQuery();
				mapId = 0;
				projectName = "";
				while (rs.next()) {
					mapId = rs.getInt(1);
					projectName = rs.getString(2);
					rs.getString(3);
				}
				// An unknown id sets a failure message and is skipped; a later successful delete
				// overwrites that message.
				if (mapId == 0) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusDescription("Invalid TestCaseId");
					reqStatus.setStatusMessage("Invalid TestCaseId");
					invalidIds.add(id);
					continue;
				}
				if (projectName == null || "".equals(projectName)) {
					projectName = getProjectNameByMapId(mapId);
				}
				ApplicationUtil.getDocumentsBasePath();
				// Each valid id's document folder is deleted during the scan, before the row
				// deletes and outside what the rollback can undo.
				folderPath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + id;
				tcs.deleteRecursively(folderPath);
				ADSConnectionPool.release(rs);
				listOfTestCaseIdsToDel.add(id);
			}
			// Queued ids are joined with commas and bound as one string parameter, so [3, 7, 12]
			// becomes "3,7,12" for each delete.
			String listOfTestCaseIds = StringUtils.join(listOfTestCaseIdsToDel.iterator(), ",");
			ADSConnectionPool.release(rs, pst);
			if (!listOfTestCaseIdsToDel.isEmpty()) {
				// Delete order matches the single-id helper: object links, steps, documents, then
				// the test cases themselves.
				pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.testmanager.uti.testmanagerutilhepler.deletetcfromobjecttbl");
				pst.setString(1, listOfTestCaseIds);
				pst.executeUpdate();
				ADSConnectionPool.release(pst);
				pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcaseteps");
				pst.setString(1, listOfTestCaseIds);
				pst.executeUpdate();
				ADSConnectionPool.release(pst);
				pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcasedoc");
				pst.setString(1, listOfTestCaseIds);
				pst.executeUpdate();
				ADSConnectionPool.release(pst);
				pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcase");
				pst.setString(1, listOfTestCaseIds);
				int rowCount = pst.executeUpdate();
				// Commit happens once, after all four deletes, so either all of them take effect
				// or none.
				conn.commit();
				if (rowCount > 0) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("TestCases Deleted Successfully");
				}
			} else {
				// Reached when every id was unknown or the list was empty.
				reqStatus.setStatusMessage("TestCaseIDs are Invalid");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteTestCases", e);
			// A SQL failure rolls back whatever deletes already ran in this transaction; the
			// status keeps no message from the error.
			try {
				conn.rollback();
			} catch (SQLException ex) {
				logger.error("Exception Occured in deleteTestCases", ex);
			}
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		// Unknown ids are reported under INVALID_TESTCASE_IDS even when the others were deleted.
		if (!invalidIds.isEmpty()) {
			validTestCaseIds.put("INVALID_TESTCASE_IDS", invalidIds);
			reqStatus.setUserObject(validTestCaseIds);
		}
		return reqStatus;
	}

	/**
	 * To retrieve the TestCases by their nodeId and nodeType.
	 *
	 * @param nodeId can be mapping Id or tableId or projectId
	 * @param nodeType type that can be Mapping or Table or Project
	 * @return list of testcases information based on the nodeId and nodeType
	 */
	public final List<TestCase> getTestCases(int nodeId, NodeType nodeType) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<TestCase> listofTestCases = new ArrayList<>();
		int objectId;
		int objectTypeId;
		List<Integer> testCaseIds;
		// The node type picks the object type id; an unsupported type returns the empty list
		// without touching the database. This listing does no permission check of its own.
		switch (nodeType) {
		case MM_PROJECT:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
			break;
		case MM_MAPPING:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
			break;
		case SM_TABLE:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
			break;
		default:
			return listofTestCases;
		}
		// Ids are fetched first on their own connection; nothing more is queried when the node has
		// none.
		testCaseIds = getTestCaseIds(objectId, objectTypeId);
		if (testCaseIds.size() > 0) {
			// The ids are formatted by List.toString with the brackets removed, so [4, 8] becomes
			// "4, 8", and that text replaces %testcaseIds% in the loaded query before it is
			// prepared.
			String caseIds = testCaseIds.toString().replace("[", "").replace("]", "");//NOPMD
			try {
				conn = ADSConnectionPool.getConnection();
				String query = SqlQueryLoader.getQuery("com.ads.api.util.tm.helper.gettestcaseobjsbytestcaseids");
				query = query.replaceAll("%testcaseIds%", caseIds);//NOPMD
				pst = conn.prepareStatement(query);
				rs = pst.executeQuery();
				// Each row becomes a TestCase with formatted dates; EXTENDABLE of "Y" in any case
				// becomes "true", anything else "false".
				while (rs.next()) {
					TestCase tc = new TestCase();
					tc.setTestCaseId(rs.getString("TESTCASE_ID"));
					tc.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
					tc.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
					tc.setTestCaseName(rs.getString("TESTCASE_NAME"));
					tc.setStatusName(rs.getString("STATUS_NAME"));
					tc.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
					tc.setPriorityName(rs.getString("PRIORITY_NAME"));
					tc.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
					tc.setDescription(rs.getString("DESCRIPTION"));
					tc.setExpectedResult(rs.getString("EXPECTED_RESULT"));
					tc.setActualResult(rs.getString("ACTUAL_RESULT"));
					tc.setTestCaseComments(rs.getString("TEST_COMMENTS"));
					tc.setCreatedBy(rs.getString("CREATED_BY"));
					tc.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
					tc.setModifiedBy(rs.getString("MODIFIED_BY"));
					tc.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
					if ("Y".equalsIgnoreCase(rs.getString("EXTENDABLE"))) {
						tc.setExtendable("true");
					} else {
						tc.setExtendable("false");
					}
					// Approval here goes into approvalFlag, while getTestCasesFromDb writes the
					// same column into approved.
					if ("Y".equalsIgnoreCase(rs.getString("APPROVED"))) {
						tc.setApprovalFlag("true");
					} else {
						tc.setApprovalFlag("false");
					}
					listofTestCases.add(tc);
				}
			} catch (Exception e) {
				logger.error("Exception occured in Method : getTestCaseHelper : {}", e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pst, conn);
			}
		}
		return listofTestCases;
	}

	/**
	 * Returns the test case ids linked to this object id and type, or an empty list when there are
	 * none or the query fails.
	 */
	private static List<Integer> getTestCaseIds(int objectId, int objectTypeid) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<Integer> testCaseIds = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.gettestcaseidsbyobjidobjtypeid";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, objectId);
			pst.setInt(2, objectTypeid);
			rs = pst.executeQuery();
			while (rs.next()) {
				testCaseIds.add(rs.getInt(1));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getTestCaseIds", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return testCaseIds;
	}

	/**
	 * To Delete the TestCaseValidation Steps Based on Id. <br>
	 *
	 * @param jsonObj is the list of TestCaseValidation Ids in JSON format
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteValidationStepsJson(String jsonObj, String outputFormat) {
		JSONObject jsonObjFinl = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The body is a JSON array such as [5, 9]; read as an untyped List, numbers that fit
			// in an int arrive as Integer.
			List<Integer> ids = mapper.readValue(jsonObj, new TypeReference<List>(){});
			// The deletion goes through testManagerUtil, not straight to
			// deleteValidationStepsByIds.
			RequestStatus requestStatus = testManagerUtil.deleteValidationSteps(ids);
			String jsonString = mapper.writeValueAsString(requestStatus);
			// The status is serialised and nested under "Output", giving for example {"Output":
			// {...}}.
			jsonObjFinl.put("Output", new JSONObject(jsonString));
		} catch (Exception e) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", e);
		}
		// Only "xml", in any case, switches to XML; every other value, including null, returns
		// JSON.
		if ("xml".equalsIgnoreCase(outputFormat)) {
			return CatTemplateService.jsonToXml(jsonObjFinl.toString());
		}
		return jsonObjFinl.toString();
	}

	/**
	 * Used to add the <tt>TestCaseValidationStep</tt>.
	 *
	 * @param nodeId can be mapping Or projectId or tableId
	 * @param nodeType can be project type Or map type Or table Type
	 * @param testCaseName is the name of the testCase
	 * @param validationStep is the object of TestCaseValidationStep
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus addValidationStep(int nodeId, NodeType nodeType, String testCaseName, TestCaseValidationStep validationStep) {
		RequestStatus reqStatus = new RequestStatus();
		// userId below holds master ids looked up from MastersBag, not a user id.
		String userId = "";
		String objectTypeId;
		// Each missing input returns a status with only a message set, before any lookup.
		if (nodeId <= 0) {
			reqStatus.setStatusMessage("Invalid NodeId");
			return reqStatus;
		}
		if (testCaseName == null || "".equals(testCaseName)) {
			reqStatus.setStatusMessage("Please provide TestCaseName");
			return reqStatus;
		}
		if (validationStep == null) {
			reqStatus.setStatusMessage("ValidationStep Object is Mandatory");
			return reqStatus;
		}
		if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
			reqStatus.setStatusMessage("Please provide StepName");
			return reqStatus;
		}
		TestCase tc = null;
		try {
			// getTestCaseByName checks read permission and throws when refused; that message is
			// set here but then replaced by the combination message below, because tc stays null.
			tc = getTestCaseByName(nodeId, nodeType, testCaseName);
		} catch (Exception ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		if (tc == null) {
			reqStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
			return reqStatus;
		}
		// The step is bound to the found test case's id, whatever id the request carried.
		validationStep.setTestCaseId(tc.getTestCaseId());
		// A non-empty step type name is turned into its master id; "-1" refuses the whole request
		// before any permission check.
		if (!"".equals(validationStep.getValidationStepType())) {
			userId = MastersBag.getId(MasterTypes.TEST_CASE_VALIDATAION_STEP, validationStep.getValidationStepType());
			if ("-1".equals(userId)) {
				reqStatus.setStatusMessage("Invalid Validation StepType");
				return reqStatus;
			}
			validationStep.setValidationStepType(userId);
		}
		String permissionId;
		// Status handling and the add permission depend on the node type: projects and tables
		// clear the status to "", mappings resolve a status name to an id.
		switch (nodeType) {
		case MM_PROJECT:
			objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
			validationStep.setStatus("");
			permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.add";
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				reqStatus = insertValidationStep(validationStep);
			} else {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			break;
		case MM_MAPPING:
			objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
			String stepstatus = validationStep.getStatus();
			// A non-empty mapping step status must resolve to an id other than "-1"; an empty
			// status is left as "" and stored as null.
			if (!"".equals(stepstatus)) {
				userId = MastersBag.getId(MasterTypes.TEST_CASE_STATUS, stepstatus);
				if ("-1".equals(userId)) {
					reqStatus.setStatusMessage("Invalid Validation StepStatus");
					return reqStatus;
				}
				validationStep.setStatus(userId);
			}
			permissionId = "com.ads.mm.permission.tcm.maptabs.steps.add";
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				reqStatus = insertValidationStep(validationStep);
			} else {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			break;
		case SM_TABLE:
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			validationStep.setStatus("");
			permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				reqStatus = insertValidationStep(validationStep);
			} else {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			break;
		default:
			reqStatus.setStatusMessage("Invalid NodeType");
		}
		return reqStatus;
	}

	/**
	 * Used to get the <tt>TestCase</tt> by their name. <br>
	 *
	 * @param nodeId can be mapping Or projectId or tableId
	 * @param nodeType can be project type Or map type Or table Type
	 * @param testCaseName is the name of the testCase
	 * @return <tt>TestCase</tt> details in the form of object
	 */
	public final TestCase getTestCaseByName(int nodeId, NodeType nodeType, String testCaseName) {
		// The defaults "-1" and "" are what reach the permission check for a node type outside the
		// three cases.
		String objectTypeId = "-1";
		String permissionId = "";
		switch (nodeType) {
		case MM_PROJECT:
			objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
			permissionId = "com.ads.mm.permission.tcm.listtestcases";
			break;
		case MM_MAPPING:
			objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
			permissionId = "com.ads.mm.permission.tcm.maptabs.testspecification";
			break;
		case SM_TABLE:
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			break;
		default:
			break;
		}
		// A refusal is thrown as a checked Exception through sneakyThrow, so this method declares
		// nothing; the add and delete callers in this class catch Exception to see it.
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
			throw sneakyThrow(new Exception(testManagerUtil.permissionDeniedMessage(permissionId)));//NOSONAR
		}
		// The database read runs only after the read permission passes.
		return getTestCaseFromDb(nodeId, nodeType, testCaseName);
	}

	/**
	 * Finds a test case id by node, object type and name, then loads its details; null covers bad
	 * input, unsupported type, no match and errors.
	 */
	private static TestCase getTestCaseFromDb(int nodeId, NodeType nodeType, String testCaseName) {
		TestCase tc = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		int objectTypeId;
		String testcaseId = "";
		// A non-positive node id or empty name returns null without opening a connection.
		if (nodeId <= 0) {
			return tc;
		}
		if (testCaseName == null || "".equals(testCaseName)) {
			return tc;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.gettestcasebynameandobjcttypId";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			// The object type id is chosen after the statement is prepared; an unsupported node
			// type returns null and finally releases both.
			switch (nodeType) {
			case MM_PROJECT:
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
				break;
			case MM_MAPPING:
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
				break;
			case SM_TABLE:
				objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
				break;
			default:
				return tc;
			}
			// Bind order is object type id, node id, then test case name.
			pst.setInt(1, objectTypeId);
			pst.setInt(2, nodeId);
			pst.setString(3, testCaseName);
			rs = pst.executeQuery();
			// Only the first matching row is used; no row leaves the id empty and the method
			// returns null.
			if (rs.next()) {
				testcaseId = rs.getString("TESTCASE_ID");
			}
			if ("".equals(testcaseId)) {
				return tc;
			}
			// Full details come from TestCaseDao by id, in a second lookup.
			TestCaseDao tcd = new TestCaseDao();
			try {
				TestCasesVo tcv = tcd.getTestCaseDetails2(testcaseId);
				if (tcv != null) {
					tc = new TestCase();
					tc.setTestCaseId(tcv.getTestCaseId());
					tc.setTestCaseLabel(tcv.getTestCaseLabel());
					tc.setTestCaseName(tcv.getTestCaseName());
					tc.setTestTypeName(tcv.getTestTypeName());
					tc.setTestSQLScript(tcv.getTestSQLScript());
					tc.setDescription(tcv.getDescription());
					tc.setExpectedResult(tcv.getTestCaseExpectedResult());
					tc.setActualResult(tcv.getTestCaseActualResult());
					tc.setTestCaseComments(tcv.getTestCaseComments());
					tc.setCreatedBy(tcv.getCreatedBy());
					tc.setCreatedDate(tcv.getCreatedDate());
					tc.setModifiedBy(tcv.getModifiedBy());
					tc.setModifiedDate(tcv.getModifiedDate());
					// This priority id is replaced a few lines down by the id looked up from the
					// priority name.
					tc.setPriorityId(tcv.getProjectId());
					tc.setPriorityName(tcv.getPriorityName());
					tc.setExtendable(tcv.getExtendable());
					tc.setExternalTestcaseId(tcv.getExternalTestcaseId());
					tc.setStatusName(tcv.getStatusName());
					tc.setApproved(tcv.getApproved());
					// Priority and status ids are looked up from their names; a null lookup result
					// becomes "" instead of null.
					String id = MastersBag.getId(MasterTypes.TEST_CASE_PRIORITY, tcv.getPriorityName());
					tc.setPriorityId(id == null ? "" : id);
					id = MastersBag.getId(MasterTypes.TEST_CASE_STATUS, tcv.getStatusName());
					tc.setStatusId(id == null ? "" : id);
				}
			} catch (Exception e) {
				logger.error("Exception occured in Method : getTestCaseHelper : {}", e.getMessage());
			}
		} catch (SQLException e) {
			logger.error("Exception occured in Method : getTestCaseHelper : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return tc;
	}

	/**
	 * To insert the list of ValidationSteps of <tt>TestCase</tt>.
	 *
	 * @param nodeId can be mapping Or projectId or tableId
	 * @param nodeType can be project type Or map type Or table Type
	 * @param testCaseName is the name of the testCase
	 * @param validationSteps is the list of ValidationSteps Objects
	 * @return information in the RequestStatus
	 */
	public final RequestStatus addValidationSteps(int nodeId, NodeType nodeType, String testCaseName, List<TestCaseValidationStep> validationSteps) {
		String userId;
		Connection conn = null;
		PreparedStatement pst = null;
		// One timestamp serves every row in the batch, for both created and modified columns.
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		HashMap<String, Object> obs = new HashMap<>();
		RequestStatus reqStatus = new RequestStatus<>();
		// seenStepNames holds trimmed names accepted earlier in this request, so two steps with
		// the same name cannot both be inserted; names holds what is already stored.
		List<String> seenStepNames = new ArrayList<>();
		// Rejected steps are sorted into separate lists, each reported under its own key in the
		// user object.
		List<TestCaseValidationStep> inalidVatidationSteps = new ArrayList<>();
		List<TestCaseValidationStep> invalidObj = new ArrayList<>();
		List<TestCaseValidationStep> duplicateTestCaseValidationStepNames = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepTypes = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepStatuses = new ArrayList<>();
		if (nodeId <= 0) {
			reqStatus.setStatusMessage("Invalid NodeId");
			return reqStatus;
		}
		if (testCaseName == null || "".equals(testCaseName)) {
			reqStatus.setStatusMessage("Please provide TestCaseName");
			return reqStatus;
		}
		if (validationSteps == null || validationSteps.isEmpty()) {
			reqStatus.setStatusMessage("ValidationStep Object is Mandatory");
			return reqStatus;
		}
		String sqlQuery;
		TestCase tc = null;
		try {
			// A permission refusal or lookup error is logged and its message set, but that message
			// is replaced below because tc stays null.
			tc = getTestCaseByName(nodeId, nodeType, testCaseName);
		} catch (Exception ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		if (tc == null) {
			reqStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
			return reqStatus;
		}
		try {
			sqlQuery = "com.ads.api.util.tm.helper.addtestcasevalidationstep";
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
			// Existing names are read on a separate connection before the batch is built.
			List<String> names = getStepNames(Integer.parseInt(tc.getTestCaseId()));
			for(TestCaseValidationStep vStep : validationSteps) {
				// A null entry is kept in invalidObj as null, so the response shows how many null
				// entries were sent.
				if (vStep == null) {
					invalidObj.add(vStep);
					continue;
				}
				// A null or empty name is rejected; such a step skips every later check through
				// the else.
				if (vStep.getStepName() == null || "".equals(vStep.getStepName())) {
					inalidVatidationSteps.add(vStep);
				} else {
					// Names are compared after trimming: " Load" in the request matches a stored
					// "Load" and is reported as a duplicate. A name of only spaces passes the
					// empty check and is stored as null.
					String stepName = vStep.getStepName().trim();
					if (seenStepNames.contains(stepName) || names.contains(stepName)) {
						duplicateTestCaseValidationStepNames.add(vStep);
						continue;
					}
					// A step type name is replaced by its id; an unknown type rejects only this
					// step, not the request.
					if (!"".equals(vStep.getValidationStepType())) {
						userId = MastersBag.getId(MasterTypes.TEST_CASE_VALIDATAION_STEP, vStep.getValidationStepType());
						if ("-1".equals(userId)) {
							invalidTestCaseValidationStepTypes.add(vStep);
							continue;
						}
						vStep.setValidationStepType(userId);
					}
					// Only mapping steps keep a status, resolved from its name; project, table and
					// any other node types clear it.
					switch (nodeType) {
					case MM_PROJECT:
						vStep.setStatus("");
						break;
					case MM_MAPPING:
						String stepstatus = vStep.getStatus();
						if (!"".equals(stepstatus)) {
							userId = MastersBag.getId(MasterTypes.TEST_CASE_STATUS, stepstatus);
							if ("-1".equals(userId)) {
								invalidTestCaseValidationStepStatuses.add(vStep);
								continue;
							}
							vStep.setStatus(userId);
						}
						break;
					case SM_TABLE:
						vStep.setStatus("");
						break;
					default:
						vStep.setStatus("");
					}
					// A step is recorded as seen only once every check has passed, just before its
					// parameters are bound.
					seenStepNames.add(stepName);
					vStep.setTestCaseId(tc.getTestCaseId());
					// Parameters match insertValidationStep: name, test case id, description,
					// type, actual and expected results, comments, status, then creator, time,
					// modifier, time.
					pst.setString(1, ("".equals(stepName) ? null : stepName));
					pst.setInt(2, Integer.parseInt(vStep.getTestCaseId()));
					pst.setString(3, vStep.getDescription());
					pst.setString(4, ("".equals(vStep.getValidationStepType()) ? null : vStep.getValidationStepType()));
					pst.setString(5, vStep.getActualResult());
					pst.setString(6, vStep.getExpectedResult());
					pst.setString(7, vStep.getComments());
					pst.setString(8, ("".equals(vStep.getStatus()) ? null : vStep.getStatus()));
					pst.setString(9, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(10, timestamp);
					pst.setString(11, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(12, timestamp);
					pst.addBatch();
				}
			}
			// Each rejection list is added only when non-empty; the map itself is always set, so a
			// clean run carries an empty map.
			if (inalidVatidationSteps.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", inalidVatidationSteps);
			}
			if (invalidObj.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidObj);
			}
			if (duplicateTestCaseValidationStepNames.size() > 0) {
				obs.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME", duplicateTestCaseValidationStepNames);
			}
			if (invalidTestCaseValidationStepTypes.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidTestCaseValidationStepTypes);
			}
			if (invalidTestCaseValidationStepStatuses.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidTestCaseValidationStepStatuses);
			}
			reqStatus.setUserObject(obs);
			// The array length is the number of queued inserts, not rows affected; for example
			// three steps with one duplicate queue two and report success.
			int[] ValidationStepscount = pst.executeBatch();
			if (ValidationStepscount.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationSteps Added Successfully");
				String objectId = "";
				boolean check = false;
				// After a successful batch, mappings and tables notify WorkflowNodeService that
				// the node was UPDATED; projects do not.
				switch (nodeType) {
				case MM_MAPPING:
					objectId = AMMObjectTypes.MM_MAPPING_ID;
					check = true;
					break;
				case SM_TABLE:
					check = true;
					objectId = AMMObjectTypes.SM_TABLE_ID;
					break;
				default:
					break;
				}
				if (check) {
					WorkflowNodeService retireWf = new WorkflowNodeService();
					retireWf.performAction(ApplicationUtil.parseInt(Integer.valueOf(nodeId)),
							ApplicationUtil.parseInt(objectId), WorkflowNode.ActionPerformed.UPDATED);
				}
			} else {
				reqStatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in Method : addValidationStepsHelper : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * To add the TestCaseValidationStep to the <tt>TestCase</tt>.
	 *
	 * @param testCaseId is the id of the testCase
	 * @param testCaseValidationStep is the object of TestCaseValidationStep
	 * @return information in the RequestStatus
	 */
	public final RequestStatus addValidationStepToTestCase(int testCaseId, TestCaseValidationStep testCaseValidationStep) {
		RequestStatus reqStatus = new RequestStatus<>();
		String userId;
		JSONObject info;
		String objectTypeId;
		String objectId;
		try {
			// A non-positive test case id is refused with the same "Invalid NodeId" text the
			// node-based methods use.
			if (testCaseId <= 0) {
				reqStatus.setStatusMessage("Invalid NodeId");
				return reqStatus;
			}
			if (testCaseValidationStep == null) {
				reqStatus.setStatusMessage("ValidationStep Object is Mandatory");
				return reqStatus;
			}
			if (testCaseValidationStep.getStepName() == null || "".equals(testCaseValidationStep.getStepName())) {
				reqStatus.setStatusMessage("Please provide StepName");
				return reqStatus;
			}
			// The type name is resolved before the permission check, so an unknown type is
			// reported even to callers without rights.
			if (!"".equals(testCaseValidationStep.getValidationStepType())) {
				userId = MastersBag.getId(MasterTypes.TEST_CASE_VALIDATAION_STEP, testCaseValidationStep.getValidationStepType());
				if ("-1".equals(userId)) {
					reqStatus.setStatusMessage("Invalid Validation StepType");
					return reqStatus;
				}
				testCaseValidationStep.setValidationStepType(userId);
			}
			// The step is bound to the id passed in, overriding any test case id in the object.
			testCaseValidationStep.setTestCaseId("" + testCaseId);
			info = getTestCaseObjectInfo(testCaseId);
			objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			objectId = String.valueOf(info.get("OBJECT_ID"));
			String permissionId;
			// Tables and projects clear the status; mappings resolve a non-empty status name to an
			// id, refusing "-1".
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				testCaseValidationStep.setStatus("");
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.add";
				testCaseValidationStep.setStatus("");
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.add";
				String stepstatus = testCaseValidationStep.getStatus();
				if (!"".equals(stepstatus)) {
					userId = MastersBag.getId(MasterTypes.TEST_CASE_STATUS, stepstatus);
					if ("-1".equals(userId)) {
						reqStatus.setStatusMessage("Invalid Validation StepStatus");
						return reqStatus;
					}
					testCaseValidationStep.setStatus(userId);
				}
			} else {
				// An unknown test case has owner type "-1" and is refused here.
				reqStatus.setStatusMessage("Invalid testCaseId ");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			// The insert checks read permission and name uniqueness again through
			// getValidationStepByName.
			reqStatus = insertValidationStep(testCaseValidationStep);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Returns the owning object id and type id of a test case as text under OBJECT_ID and
	 * OBJECT_TYPE_ID.
	 */
	private static JSONObject getTestCaseObjectInfo(int testCaseId) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		// Both fields default to "-1" so an unknown test case yields
		// {"OBJECT_ID":"-1","OBJECT_TYPE_ID":"-1"}; with several rows the last wins.
		String objectTypeId = "-1";
		String objectId = "-1";
		JSONObject jsonObj = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.gettestcaseobjidbytestcaseid";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, testCaseId);
			rs = pst.executeQuery();
			while (rs.next()) {
				objectTypeId = rs.getString("OBJECT_TYPE_ID");
				objectId = rs.getString("OBJECT_ID");
			}
			jsonObj.put("OBJECT_ID", objectId);
			jsonObj.put("OBJECT_TYPE_ID", objectTypeId);
		} catch (Exception e) {
			logger.error("Exception Occured in getTestCaseObjectTypeId", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return jsonObj;
	}

	/**
	 * To get the TestCaseValidation Step Based on StepName.
	 *
	 * @param testCaseId is the id of the testCase
	 * @param stepName is the name of the validation step
	 * @return information in the object of <tt>TestCaseValidationStep</tt>
	 */
	public final TestCaseValidationStep getValidationStepByName(int testCaseId, String stepName) {
		JSONObject info;
		String objectTypeId;
		String objectId;
		String permissionId;
		// Read permission on the owning node is checked before loading; an unknown owner type or a
		// refusal is thrown unchecked through sneakyThrow.
		info = getTestCaseObjectInfo(testCaseId);
		objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
		objectId = String.valueOf(info.get("OBJECT_ID"));
		if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
			permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
		} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
			permissionId = "com.ads.mm.permission.tcm.listtestcases";
		} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
			permissionId = "com.ads.mm.permission.tcm.maptabs.testspecification";
		} else {
			throw sneakyThrow(new Exception("Invalid testCaseId"));//NOSONAR
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
			throw sneakyThrow(new Exception(testManagerUtil.permissionDeniedMessage(permissionId)));//NOSONAR
		}
		return loadValidationStepByName(testCaseId, stepName);
	}

	/**
	 * Used to load the validation step details in the form of object.
	 *
	 * @param testCaseId is the id of the testCase
	 * @param stepName is the name of the validation step
	 * @return information in the object of <tt>TestCaseValidationStep</tt>
	 */
	public static TestCaseValidationStep loadValidationStepByName(int testCaseId, String stepName) {
		Connection conn = null;
		PreparedStatement pst = null;
		TestCaseValidationStep tcvs = null;
		ResultSet rs = null;
		// A non-positive id or an empty name returns null without a query; a null name is passed
		// on to the query.
		if (testCaseId <= 0) {
			return tcvs;
		}
		if ("".equals(stepName)) {
			return tcvs;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.gettestcasestpbycaseidandstepname";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, testCaseId);
			pst.setString(2, stepName);
			rs = pst.executeQuery();
			// If several rows match, the last one is returned. Status and type are filled with
			// their names, not ids.
			while (rs.next()) {
				tcvs = new TestCaseValidationStep();
				tcvs.setValidationStepId(rs.getInt("STEP_ID"));
				tcvs.setStepName(rs.getString("STEP_NAME"));
				tcvs.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				tcvs.setActualResult(rs.getString("ACTUAL_RESULT"));
				tcvs.setStatus(rs.getString("STATUS_NAME"));
				tcvs.setDescription(rs.getString("DESCRIPTION"));
				tcvs.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				tcvs.setComments(rs.getString("TEST_STEP_COMMENTS"));
				tcvs.setCreatedBy(rs.getString("CREATED_BY"));
				tcvs.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				tcvs.setModifiedBy(rs.getString("MODIFIED_BY"));
				tcvs.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				tcvs.setTestCaseId(rs.getString("TESTCASE_ID"));
			}
		} catch (SQLException e) {
			// A SQL error is logged and whatever was read, or null, is returned.
			logger.error("Exception Occured in loading the testCase Validation Details", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return tcvs;
	}

	/**
	 * Returns stored step names exactly as saved; callers compare trimmed or untrimmed request
	 * names against them.
	 */
	private static List<String> getStepNames(int testCaseId) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<String> names = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.getstepnamesbytestcaseid";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, testCaseId);
			rs = pst.executeQuery();
			while (rs.next()) {
				names.add(rs.getString("STEP_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getStepNamesByTestcaseId", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return names;
	}

	/**
	 * To Delete the ValidationSteps by TestCaseId.
	 *
	 * @param testCaseId is the id of the testCase
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus deleteValidationStepsByTestCaseId(int testCaseId) {
		RequestStatus reqStatus = new RequestStatus();
		try {
			JSONObject info = getTestCaseObjectInfo(testCaseId);
			String objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			String objectId = String.valueOf(info.get("OBJECT_ID"));
			String permissionId;
			// Step delete permission is picked from the owning object type; an unknown test case
			// is refused.
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.delete";
			} else {
				reqStatus.setStatusMessage("Invalid testCaseId");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			// The delete runs only after the permission passes.
			reqStatus = deleteValidationStepsByTestCaseIdDb(testCaseId);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Deletes every step of the test case in one statement.
	 */
	private static RequestStatus deleteValidationStepsByTestCaseIdDb(int testCaseId) {
		RequestStatus reqStatus = new RequestStatus();
		Connection conn = null;
		PreparedStatement pst = null;
		if (testCaseId <= 0) {
			reqStatus.setStatusMessage("Invalid TestcaseId");
			return reqStatus;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.dltevalidationstepbytestcaseid";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, testCaseId);
			int deleteVlaidationSteps = pst.executeUpdate();
			// Zero rows gives "No TestcaseId Found", which is also what a test case without steps
			// produces.
			if (deleteVlaidationSteps > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationSteps Deleted Successfully");
			} else {
				reqStatus.setStatusMessage("No TestcaseId Found");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteValidationSteps", e);
			reqStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * To Delete the Validation Step based on TestCaseId and ValidationStepName.
	 *
	 * @param testCaseId is the id of the testCase
	 * @param stepName is the name of the validation step
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus deleteValidationStep(int testCaseId, String stepName) {
		RequestStatus reqStatus = new RequestStatus();
		try {
			JSONObject info = getTestCaseObjectInfo(testCaseId);
			String objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			String objectId = String.valueOf(info.get("OBJECT_ID"));
			String permissionId;
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.delete";
			} else {
				reqStatus.setStatusMessage("Invalid testCaseId");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			reqStatus = deleteValidationStepFromDb(testCaseId, stepName);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Deletes one step by test case id and step name.
	 */
	private static RequestStatus deleteValidationStepFromDb(int testCaseId, String stepName) {
		RequestStatus reqStatus = new RequestStatus();
		Connection conn = null;
		PreparedStatement pst = null;
		// Guards refuse a non-positive id or empty name; a null name reaches the bind.
		if (testCaseId <= 0) {
			reqStatus.setStatusMessage("Invalid TestcaseId");
			return reqStatus;
		}
		if ("".equals(stepName)) {
			reqStatus.setStatusMessage("Invalid StepName");
			return reqStatus;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.dltevalidationstepbytestcaseidandstepname";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, testCaseId);
			pst.setString(2, stepName);
			int deleteVlaidationStep = pst.executeUpdate();
			// Zero rows means the id and name together matched no step.
			if (deleteVlaidationStep > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationSteps Deleted Successfully");
			} else {
				reqStatus.setStatusMessage("Invalid combination of TestcaseId and StepName");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteValidationStepByTestCaseIdAndStepName", e);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in Method : deleteValidationStepByTestCaseIdAndStepName : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * To Delete the Validation Steps based on TestCaseId and Validation Step Names.
	 *
	 * @param testCaseId is the id of the testCase
	 * @param stepNames is the list of names of the steps
	 * @return information in the RequestStatus
	 */
	public final RequestStatus deleteValidationStepsByNames(int testCaseId, List<String> stepNames) {
		RequestStatus reqStatus = new RequestStatus();
		try {
			JSONObject info = getTestCaseObjectInfo(testCaseId);
			String objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			String objectId = String.valueOf(info.get("OBJECT_ID"));
			String permissionId;
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.delete";
			} else {
				reqStatus.setStatusMessage("Invalid testCaseId");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			reqStatus = deleteValidationStepsByNamesDb(testCaseId, stepNames);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Deletes named steps of one test case in a batch, reporting empty names and names not stored.
	 */
	private RequestStatus deleteValidationStepsByNamesDb(int testCaseId, List<String> stepNames) {
		RequestStatus reqStatus = new RequestStatus();
		HashMap<String, Object> obs = new HashMap<>();
		List<String> inalidSteps = new ArrayList<>();
		List<String> notPresent = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pst = null;
		TestCase tc;
		// Guards run in order: id, step list, then the test case must load.
		if (testCaseId <= 0) {
			reqStatus.setStatusMessage("Invalid testCaseId");
			return reqStatus;
		}
		if (stepNames == null || stepNames.isEmpty()) {
			reqStatus.setStatusMessage("Please provide stepNames");
			return reqStatus;
		}
		tc = loadTestCase(testCaseId);
		if (tc == null) {
			reqStatus.setStatusMessage("Invalid testCaseId");
			return reqStatus;
		}
		// Requested names are compared exactly, without trimming, against the stored ones.
		List<String> names = getStepNames(testCaseId);
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.dltevalidationstepbytestcaseidandstepname";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			int[] count;
			for(String stepName : stepNames) {
				// Null or empty names and names not stored are reported separately; only the rest
				// are batched.
				if (stepName == null || "".equals(stepName)) {
					inalidSteps.add(stepName);
					continue;
				}
				if (!names.contains(stepName)) {
					notPresent.add(stepName);
					continue;
				}
				pst.setInt(1, testCaseId);
				pst.setString(2, stepName);
				pst.addBatch();
			}
			if (inalidSteps.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", inalidSteps);
			}
			if (notPresent.size() > 0) {
				obs.put("NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES", notPresent);
			}
			reqStatus.setUserObject(obs);
			count = pst.executeBatch();
			// Success means at least one delete was queued; for example ["A", "", "Z"] with only
			// "A" stored queues one, lists "" as invalid and "Z" as not found.
			if (count.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationSteps Deleted Successfully");
			} else {
				reqStatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteValidationStepsByTestCaseIdAndStepNames", e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in Method : deleteValidationStepsByTestCaseIdAndStepNames : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * To Get the TestCase based on TestCaseId.
	 *
	 * @param testCaseId is the id of the testCase
	 * @return <tt>TestCase</tt> details in the form of object
	 */
	public final TestCase getTestCase(int testCaseId) {
		JSONObject info;
		info = getTestCaseObjectInfo(testCaseId);
		String objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
		String objectId = String.valueOf(info.get("OBJECT_ID"));
		String permissionId;
		// Read permission on the owner decides access; an unknown test case is thrown as "Invalid
		// testCaseId".
		if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
			permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
		} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
			permissionId = "com.ads.mm.permission.tcm.listtestcases";
		} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
			permissionId = "com.ads.mm.permission.tcm.maptabs.testspecification";
		} else {
			throw sneakyThrow(new Exception("Invalid testCaseId"));//NOSONAR
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
			throw sneakyThrow(new Exception(testManagerUtil.permissionDeniedMessage(permissionId)));//NOSONAR
		}
		return loadTestCase(testCaseId);
	}

	/**
	 * Loads a test case by id without any permission check; null for a bad id, a missing row or an
	 * error before creation.
	 */
	private static TestCase loadTestCase(int testCaseId) {
		TestCase tc = null;
		TestCaseDao tcd = new TestCaseDao();
		// A non-positive id returns null before the DAO is called.
		if (testCaseId <= 0) {
			return tc;
		}
		try {
			TestCasesVo tcv = tcd.getTestCaseDetails2("" + testCaseId);
			if (tcv == null) {
				return tc;
			}
			tc = new TestCase();
			// Fields are copied from the DAO's TestCasesVo; priority and status ids are then
			// looked up from their names, with null turned into "".
			tc.setTestCaseId(tcv.getTestCaseId());
			tc.setExternalTestcaseId(tcv.getExternalTestcaseId());
			tc.setTestCaseLabel(tcv.getTestCaseLabel());
			tc.setTestCaseName(tcv.getTestCaseName());
			tc.setStatusName(tcv.getStatusName());
			tc.setTestTypeName(tcv.getTestTypeName());
			tc.setPriorityName(tcv.getPriorityName());
			tc.setTestSQLScript(tcv.getTestSQLScript());
			tc.setDescription(tcv.getDescription());
			tc.setExpectedResult(tcv.getTestCaseExpectedResult());
			tc.setActualResult(tcv.getTestCaseActualResult());
			tc.setTestCaseComments(tcv.getTestCaseComments());
			tc.setCreatedBy(tcv.getCreatedBy());
			tc.setCreatedDate(tcv.getCreatedDate());
			tc.setModifiedBy(tcv.getModifiedBy());
			tc.setModifiedDate(tcv.getModifiedDate());
			tc.setExtendable(tcv.getExtendable());
			tc.setApproved(tcv.getApproved());
			String id = MastersBag.getId(MasterTypes.TEST_CASE_PRIORITY, tcv.getPriorityName());
			tc.setPriorityId(id == null ? "" : id);
			id = MastersBag.getId(MasterTypes.TEST_CASE_STATUS, tcv.getStatusName());
			tc.setStatusId(id == null ? "" : id);
		} catch (Exception e) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", e);
			logger.error("Exception occured in Method : getTestCaseHelper : {}", e.getMessage());
		}
		return tc;
	}

	/**
	 * To Delete the <tt>TestCaseValidationStep</tt> based on TestCaseName and NodeId and NodeType.
	 *
	 * @param nodeId is the id of the project or table or mapping
	 * @param nodeType is the type of the project or table or mapping
	 * @param testCaseName is the name of the <tt>TestCase</tt>
	 * @param stepName is the name of the <tt>TestCaseValidationStep</tt>
	 * @return information in the <tt>RequestStatus</tt>.
	 */
	public final RequestStatus deleteValidationStepByNode(int nodeId, NodeType nodeType, String testCaseName, String stepName) {
		RequestStatus reqStatus = new RequestStatus();
		String objectTypeId;
		String permissionId;
		// Inputs are checked before any lookup; each failure sets only a message.
		if (nodeId <= 0) {
			reqStatus.setStatusMessage("Invalid NodeId");
			return reqStatus;
		}
		if (testCaseName == null || "".equals(testCaseName)) {
			reqStatus.setStatusMessage("Please provide TestCaseName");
			return reqStatus;
		}
		if (stepName == null || "".equals(stepName)) {
			reqStatus.setStatusMessage("Please provide StepName");
			return reqStatus;
		}
		TestCase tc = null;
		try {
			// A permission refusal from getTestCaseByName is logged; because tc stays null, the
			// returned message is the combination message.
			tc = getTestCaseByName(nodeId, nodeType, testCaseName);
		} catch (Exception ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		if (tc == null) {
			reqStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
			return reqStatus;
		}
		getStepNames(Integer.parseInt(tc.getTestCaseId()));
		// The delete permission is checked on the node given by the caller, with the type taken
		// from nodeType.
		switch (nodeType) {
		case MM_PROJECT:
			permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
			objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
			break;
		case MM_MAPPING:
			permissionId = "com.ads.mm.permission.tcm.maptabs.steps.delete";
			objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
			break;
		case SM_TABLE:
			permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			break;
		default:
			reqStatus.setStatusMessage("Invalied TypeId");
			return reqStatus;
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
			return testManagerUtil.permissionDeniedStatus(permissionId);
		}
		// Deletes by the resolved test case id and the given name.
		return deleteValidationStepFromDb(Integer.parseInt(tc.getTestCaseId()), stepName);
	}

	/**
	 * To Delete the <tt>TestCasevalidationSteps</tt> based on TestCaseName and NodeId and NodeType.
	 *
	 * @param nodeId is the id of the project or table or mapping
	 * @param nodeType is the type of the project or table or mapping
	 * @param testCaseName is the name of the <tt>TestCase</tt>
	 * @param stepNames is the list of name for the <tt>TestCaseValidationStep</tt>
	 * @return information in the <tt>RequestStatus</tt>.
	 */
	public final RequestStatus deleteValidationStepsByNode(int nodeId, NodeType nodeType, String testCaseName, List<String> stepNames) {
		RequestStatus reqStatus = new RequestStatus();
		String objectTypeId;
		String permissionId;
		TestCase tc;
		// One try covers the lookup, so a refusal from getTestCaseByName reaches the catch and its
		// own message is returned.
		try {
			if (nodeId <= 0) {
				reqStatus.setStatusMessage("Invalid NodeId");
				return reqStatus;
			}
			if (testCaseName == null || "".equals(testCaseName)) {
				reqStatus.setStatusMessage("Please provide TestCaseName");
				return reqStatus;
			}
			tc = getTestCaseByName(nodeId, nodeType, testCaseName);
			if (tc == null) {
				reqStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
				return reqStatus;
			}
			switch (nodeType) {
			case MM_PROJECT:
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
				objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
				break;
			case MM_MAPPING:
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.delete";
				objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				break;
			case SM_TABLE:
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
				break;
			default:
				// An unsupported node type is thrown and ends in the catch as a failed status.
				throw new Exception("Invalid nodeType");
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			// The batch delete loads the test case again and checks each name against the stored
			// ones.
			reqStatus = deleteValidationStepsByNamesDb(Integer.parseInt(tc.getTestCaseId()), stepNames);
		} catch (Exception ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * To Get the <tt>TestCaseValidation</tt> by testCaseId.
	 *
	 * @param testCaseId is the id of the <tt>TestCase</tt>
	 * @return <tt>TestCaseValidationSteps</tt> details of the specified testCaseId.
	 */
	public final List<TestCaseValidationStep> getValidationSteps(int testCaseId) {
		JSONObject info;
		info = getTestCaseObjectInfo(testCaseId);
		String objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
		String objectId = String.valueOf(info.get("OBJECT_ID"));
		String permissionId;
		// Listing steps needs the steps permission for projects and mappings, and the table
		// test-specification permission for tables.
		if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
			permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
		} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
			permissionId = "com.ads.mm.permission.tcm.listtestcases.steps";
		} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
			permissionId = "com.ads.mm.permission.tcm.maptabs.steps";
		} else {
			throw sneakyThrow(new Exception("invalied type id"));//NOSONAR
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
			throw sneakyThrow(new Exception(testManagerUtil.permissionDeniedMessage(permissionId)));//NOSONAR
		}
		return getValidationStepsFromDb(testCaseId);
	}

	/**
	 * It will get all the <tt>TestCaseValidationSteps</tt> of the associated testcaseId.
	 *
	 * @param testCaseId is the id of the <tt>TestCase</tt>
	 * @return <tt>TestCaseValidationSteps</tt> details of the specified testCaseId.
	 */
	private static List<TestCaseValidationStep> getValidationStepsFromDb(int testCaseId) {
		Connection conn = null;
		PreparedStatement pst = null;
		List<TestCaseValidationStep> vStep = null;
		TestCaseValidationStep tcvs;
		ResultSet rs = null;
		// A non-positive id returns null rather than an empty list.
		if (testCaseId <= 0) {
			return vStep;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.getvalidationstepsbytestcaseid";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, testCaseId);
			rs = pst.executeQuery();
			// The list is created only after the query runs, so an earlier SQL error returns null
			// and a later one returns the rows read so far.
			vStep = new ArrayList<>();
			while (rs.next()) {
				tcvs = new TestCaseValidationStep();
				tcvs.setValidationStepId(rs.getInt("STEP_ID"));
				tcvs.setStepName(rs.getString("STEP_NAME"));
				tcvs.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				tcvs.setActualResult(rs.getString("ACTUAL_RESULT"));
				tcvs.setStatus(rs.getString("STATUS_NAME"));
				tcvs.setDescription(rs.getString("DESCRIPTION"));
				tcvs.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				tcvs.setComments(rs.getString("TEST_STEP_COMMENTS"));
				tcvs.setCreatedBy(rs.getString("CREATED_BY"));
				tcvs.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				tcvs.setModifiedBy(rs.getString("MODIFIED_BY"));
				tcvs.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				tcvs.setTestCaseId(rs.getString("TESTCASE_ID"));
				vStep.add(tcvs);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in loading the test case getValidationSteps ", e);
			logger.error("Exception occured in Method : getValidationStepsHelper : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return vStep;
	}

	/**
	 * To add list of <tt>TestCaseValidationSteps</tt>.
	 *
	 * @param testCaseId id of the TestCase
	 * @param validationSteps list of validations step to be added.
	 * @return information in the RequestStatus
	 */
	public final RequestStatus addValidationStepsById(int testCaseId, List<TestCaseValidationStep> validationSteps) {
		RequestStatus reqStatus = new RequestStatus();
		JSONObject info;
		String objectTypeId;
		String objectId;
		String permissionId;
		try {
			// Add permission is taken from the owning object; every exception, not only
			// JSONException, becomes a failed status here.
			info = getTestCaseObjectInfo(testCaseId);
			objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			objectId = String.valueOf(info.get("OBJECT_ID"));
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.add";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.add";
			} else {
				reqStatus.setStatusMessage("Invalid testCaseId ");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			reqStatus = addValidationStepsHelper(testCaseId, validationSteps);
		} catch (Exception ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Validates and batch-inserts steps for one test case id, reporting each rejected step by
	 * reason.
	 */
	private RequestStatus addValidationStepsHelper(int testCaseId, List<TestCaseValidationStep> validationSteps) {
		Connection conn = null;
		PreparedStatement pst = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		HashMap<String, Object> obs = new HashMap<>();
		RequestStatus requestStatus = new RequestStatus();
		List<String> seenStepNames = new ArrayList<>();
		List<TestCaseValidationStep> invalidSteps = new ArrayList<>();
		List<TestCaseValidationStep> invalidObj = new ArrayList<>();
		List<TestCaseValidationStep> duplicateTestCaseValidationStepNames = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepTypes = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepStatuses = new ArrayList<>();
		if (testCaseId <= 0) {
			requestStatus.setStatusMessage("Invalid TestCaseId");
			return requestStatus;
		}
		if (validationSteps == null || validationSteps.isEmpty()) {
			requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
			return requestStatus;
		}
		String sqlQuery;
		String userId;
		TestCase tc = null;
		try {
			// getTestCase checks read permission again; any refusal or error turns into "Invalid
			// TestCaseId".
			tc = getTestCase(testCaseId);
		} catch (Exception ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
		}
		if (tc == null) {
			requestStatus.setStatusMessage("Invalid TestCaseId");
			return requestStatus;
		}
		try {
			sqlQuery = "com.ads.api.util.tm.helper.addtestcasevalidationstep";
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
			// Existing names come from a separate connection, read once before the loop.
			List<String> names = getStepNames(Integer.parseInt(tc.getTestCaseId()));
			for(TestCaseValidationStep vStep : validationSteps) {
				if (vStep == null) {
					invalidObj.add(vStep);
					continue;
				}
				if (vStep.getStepName() == null || "".equals(vStep.getStepName())) {
					invalidSteps.add(vStep);
				} else {
					// Trimmed names are checked against both this request and the stored names.
					String stepName = vStep.getStepName().trim();
					if (seenStepNames.contains(stepName) || names.contains(stepName)) {
						duplicateTestCaseValidationStepNames.add(vStep);
						continue;
					}
					if (!"".equals(vStep.getValidationStepType())) {
						userId = MastersBag.getId(MasterTypes.TEST_CASE_VALIDATAION_STEP, vStep.getValidationStepType());
						if ("-1".equals(userId)) {
							invalidTestCaseValidationStepTypes.add(vStep);
							continue;
						}
						vStep.setValidationStepType(userId);
					}
					// Status is resolved for every owner type here, while addValidationSteps
					// clears it for projects and tables.
					String stepstatus = vStep.getStatus();
					if (!"".equals(stepstatus)) {
						userId = MastersBag.getId(MasterTypes.TEST_CASE_STATUS, stepstatus);
						if ("-1".equals(userId)) {
							invalidTestCaseValidationStepStatuses.add(vStep);
							continue;
						}
						vStep.setStatus(userId);
					}
					seenStepNames.add(stepName);
					vStep.setTestCaseId(tc.getTestCaseId());
					// Parameter order matches insertValidationStep.
					pst.setString(1, ("".equals(stepName) ? null : stepName));
					pst.setInt(2, Integer.parseInt(vStep.getTestCaseId()));
					pst.setString(3, vStep.getDescription());
					pst.setString(4, ("".equals(vStep.getValidationStepType()) ? null : vStep.getValidationStepType()));
					pst.setString(5, vStep.getActualResult());
					pst.setString(6, vStep.getExpectedResult());
					pst.setString(7, vStep.getComments());
					pst.setString(8, ("".equals(vStep.getStatus()) ? null : vStep.getStatus()));
					pst.setString(9, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(10, timestamp);
					pst.setString(11, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(12, timestamp);
					pst.addBatch();
				}
			}
			if (invalidSteps.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidSteps);
			}
			if (invalidObj.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidObj);
			}
			if (duplicateTestCaseValidationStepNames.size() > 0) {
				obs.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME", duplicateTestCaseValidationStepNames);
			}
			if (invalidTestCaseValidationStepTypes.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidTestCaseValidationStepTypes);
			}
			if (invalidTestCaseValidationStepStatuses.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidTestCaseValidationStepStatuses);
			}
			requestStatus.setUserObject(obs);
			int[] ValidationStepscount = pst.executeBatch();
			// Success means at least one insert was queued; this path makes no workflow
			// notification.
			if (ValidationStepscount.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("ValidationSteps Added Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in Method : addValidationStepsHelper : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return requestStatus;
	}

	/**
	 * To update the <tt>TestCaseValidationSteps</tt> for the given testCaseId.
	 *
	 * @param testCaseId id of the TestCase to be updated.
	 * @param validationSteps list of validation steps to be updated.
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus updateValidationStepsToTestCase(int testCaseId, List<TestCaseValidationStep> validationSteps) {
		RequestStatus requetStatus = new RequestStatus();
		JSONObject info;
		String objectTypeId;
		String objectId;
		String permissionId;
		try {
			info = getTestCaseObjectInfo(testCaseId);
			objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			objectId = String.valueOf(info.get("OBJECT_ID"));
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				// Editing steps needs the steps-edit permission for projects and mappings.
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.edit";
			} else {
				requetStatus.setStatusMessage("Invalid testCaseId ");
				return requetStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			requetStatus = updateValidationStepsByTestCaseHelper(testCaseId, validationSteps);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			requetStatus.setRequestSuccess(false);
			requetStatus.setStatusMessage(ex.getMessage());
		}
		return requetStatus;
	}

	/**
	 * Updates existing steps of one test case, matching each by its stored name.
	 */
	private RequestStatus updateValidationStepsByTestCaseHelper(int testCaseId, List<TestCaseValidationStep> validationSteps) {
		RequestStatus requestStatus = new RequestStatus();
		TestCase testCase;
		if (testCaseId <= 0) {
			requestStatus.setStatusMessage("Invalid testCaseId");
			return requestStatus;
		}
		// The test case must load before the step list is checked.
		testCase = loadTestCase(testCaseId);
		if (testCase == null) {
			requestStatus.setStatusMessage("Invalid testCaseId");
			return requestStatus;
		}
		if (validationSteps == null || validationSteps.isEmpty()) {
			requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
			return requestStatus;
		}
		Connection conn = null;
		PreparedStatement pst = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		HashMap<String, Object> obs = new HashMap<>();
		List<String> seenStepNames = new ArrayList<>();
		List<TestCaseValidationStep> invalidSteps = new ArrayList<>();
		List<TestCaseValidationStep> invalidObj = new ArrayList<>();
		List<TestCaseValidationStep> duplicateTestCaseValidationStepNames = new ArrayList<>();
		List<TestCaseValidationStep> notFoundSteps = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepTypes = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepStatuses = new ArrayList<>();
		try {
			// Each update is matched by test case id and existing step name.
			String sqlQuery = "com.ads.api.util.tm.helper.updatestepnamebytestcaseidandvalidationname";
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
			List<String> names = getStepNames(Integer.parseInt(testCase.getTestCaseId()));
			for(TestCaseValidationStep vStep : validationSteps) {
				if (vStep == null) {
					invalidObj.add(vStep);
					continue;
				}
				if (vStep.getStepName() == null || "".equals(vStep.getStepName())) {
					invalidSteps.add(vStep);
				} else {
					// Existence is checked on the name as sent, without trimming, so it must match
					// a stored name exactly.
					if (!names.contains(vStep.getStepName())) {
						notFoundSteps.add(vStep);
						continue;
					}
					// A name repeated in the request is updated once; later copies are reported as
					// duplicates.
					if (seenStepNames.contains(vStep.getStepName())) {
						duplicateTestCaseValidationStepNames.add(vStep);
						continue;
					}
					// Type and status are taken from their ids, not resolved from names: a
					// non-empty name with id 0 or -1 is rejected, while an empty name with such an
					// id stores null.
					if (!"".equals(vStep.getValidationStepType()) && (vStep.getValidationStepTypeId() == -1 || vStep.getValidationStepTypeId() == 0)) {
						invalidTestCaseValidationStepTypes.add(vStep);
						continue;
					}
					if (!"".equals(vStep.getStatus()) && (vStep.getStatusId() == -1 || vStep.getStatusId() == 0)) {
						invalidTestCaseValidationStepStatuses.add(vStep);
						continue;
					}
					seenStepNames.add(vStep.getStepName());
					vStep.setTestCaseId(testCase.getTestCaseId());
					// The trimmed name becomes the new name and the untrimmed one selects the row,
					// so a stored " Load" is renamed to "Load".
					pst.setString(1, vStep.getStepName().trim());
					// Ids of -1 or 0 are stored as null; other ids are bound as text.
					pst.setString(2, ((vStep.getStatusId() == -1 || vStep.getStatusId() == 0) ? null : ""+vStep.getStatusId()));
					pst.setString(3, vStep.getDescription());
					pst.setString(4, vStep.getExpectedResult());
					pst.setString(5, vStep.getActualResult());
					pst.setString(6, ((vStep.getValidationStepTypeId() == -1 || vStep.getValidationStepTypeId() == 0) ? null : ""+vStep.getValidationStepTypeId()));
					pst.setString(7, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(8, timestamp);
					pst.setString(9, vStep.getComments());
					pst.setInt(10, testCaseId);
					pst.setString(11,vStep.getStepName());
					pst.addBatch();
				}
			}
			if (invalidSteps.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidSteps);
			}
			if (invalidObj.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidObj);
			}
			if (duplicateTestCaseValidationStepNames.size() > 0) {
				obs.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME", duplicateTestCaseValidationStepNames);
			}
			if (notFoundSteps.size() > 0) {
				obs.put("NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES", notFoundSteps);
			}
			if (invalidTestCaseValidationStepTypes.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidTestCaseValidationStepTypes);
			}
			if (invalidTestCaseValidationStepStatuses.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidTestCaseValidationStepStatuses);
			}
			requestStatus.setUserObject(obs);
			// Success means at least one update was queued; the batch length does not count
			// matched rows.
			int[] ValidationStepscount = pst.executeBatch();
			if (ValidationStepscount.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("ValidationSteps Updated Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in Method : updateValidationStepsHelper : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return requestStatus;
	}

	/**
	 * Used to add the <tt>TestCase</tt> to the Application.
	 *
	 * @param nodeId can be projectId or mapId or tableId
	 * @param nodeType type that can be Project or Mapping or Table
	 * @param testCaseJson object that contains the required information
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String addTestCaseJson(int nodeId, String nodeType, String testCaseJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// The body is parsed into a TestCase; a parse error skips the add and leaves the
			// output empty.
			TestCase testcaseobj = mapper.readValue(testCaseJson, TestCase.class);
			// The node type string is converted by Node.NodeType.getNodeType, and the add goes
			// through testManagerUtil.
			reqStatus = testManagerUtil.addTestCase(nodeId, Node.NodeType.getNodeType(nodeType), testcaseobj);
			String jsonString = mapper.writeValueAsString(reqStatus);
			// The status is serialised with Jackson and nested under "Output".
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : addTestCase : {}", ex.getMessage());
		}
		// XML is produced by converting the JSON text; any other format returns the JSON.
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * Used to add the <tt>TestCaseValidationSteps</tt>. <br>
	 *
	 * @param nodeId can be projectId or mapId or tableId
	 * @param nodeType type that can be Project or Mapping or Table
	 * @param testCaseName name of the test case to which validation steps added.
	 * @param validationStepJson TestStepValidation which is to be added in JSON format.
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String addValidationStepJson(int nodeId, String nodeType, String testCaseName, String validationStepJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// A single step object is parsed; errors are only logged and leave the output empty.
			TestCaseValidationStep validationStepObj = mapper.readValue(validationStepJson, TestCaseValidationStep.class);
			reqStatus = testManagerUtil.addValidationStep(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, validationStepObj);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : addValidationStep : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To add the list of <tt>TestCaseValidationSteps</tt>.
	 *
	 * @param nodeId can be projectId or mapId or tableId
	 * @param nodeType type that can be Project or Mapping or Table
	 * @param testCaseName name of the test case to which validation steps added.
	 * @param validationStepsJson TestCaseValidationSteps which is to be added in JSON format.
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String addValidationStepsJson(int nodeId , String nodeType, String testCaseName, String validationStepsJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// The body must be a JSON array of step objects, read as a List of
			// TestCaseValidationStep.
			List<TestCaseValidationStep> validationSteps = mapper.readValue(validationStepsJson, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
			reqStatus = testManagerUtil.addValidationSteps(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, validationSteps);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : addValidationSteps : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To add the <tt>TestCaseValidationSteps</tt>. <br>
	 *
	 * @param testCaseId testcase Id to which validation steps added.
	 * @param validationStepJson TestCaseValidationStep which is to be added in JSON format.
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String addValidationStepToTestCaseJson(int testCaseId, String validationStepJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			TestCaseValidationStep validationStepObj = mapper.readValue(validationStepJson, TestCaseValidationStep.class);
			// The id-based overload of testManagerUtil.addValidationStep receives the parsed step.
			reqStatus = testManagerUtil.addValidationStep(testCaseId, validationStepObj);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : addValidationStep : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To add the List of <tt>TestCaseValidationSteps</tt>. <br>
	 *
	 * @param testCaseId testcase Id to which validation steps added.
	 * @param validationStepsJson TestCaseValidationSteps which is to be added in JSON format.
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String addValidationStepsToTestCaseJson(int testCaseId, String validationStepsJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// The body is a JSON array of steps for the given test case id.
			List<TestCaseValidationStep> validationSteps = mapper.readValue(validationStepsJson, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
			reqStatus = testManagerUtil.addValidationSteps(testCaseId, validationSteps);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : addValidationSteps : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * Used to update the <tt>TestCase</tt>. <br>
	 *
	 * @param testCaseJson object that contains the required information
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String updateTestCaseJson(String testCaseJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// The update goes through testManagerUtil.updateTestCase after the body is parsed.
			TestCase testinfo = mapper.readValue(testCaseJson, TestCase.class);
			reqStatus = testManagerUtil.updateTestCase(testinfo);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : updateTestCase : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To update the <tt>TestCaseValidationSteps</tt>. <br>
	 *
	 * @param validationStepJson TestCaseValidationSteps which is to be updated in JSON format
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String updateValidationStepJson(String validationStepJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// The parsed object alone identifies the step; no id is taken from the arguments.
			TestCaseValidationStep validationStepObj = mapper.readValue(validationStepJson, TestCaseValidationStep.class);
			reqStatus = testManagerUtil.updateValidationStep(validationStepObj);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : updateValidationStep : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To update the list of <tt>TestCaseValidationSteps</tt>. <br>
	 *
	 * @param validationStepsJson TestCaseValidationSteps which is to be updated in JSON format
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String updateValidationStepsJson(String validationStepsJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// Each parsed step carries its own id for the update.
			List<TestCaseValidationStep> validationSteps = mapper.readValue(validationStepsJson, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
			reqStatus = testManagerUtil.updateValidationSteps(validationSteps);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : updateValidationSteps : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To update the list of <tt>TestCaseValidationSteps</tt> for the specified testcaseId. <br>
	 *
	 * @param testCaseId id of the testCase to which the validation steps need to be updated.
	 * @param validationStepsJson TestCaseValidationSteps which is to be updated in JSON format
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String updateValidationStepsToTestCaseJson(int testCaseId, String validationStepsJson, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			List<TestCaseValidationStep> validationSteps = mapper.readValue(validationStepsJson, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
			// testCaseId is passed along with the parsed list to testManagerUtil.
			reqStatus = testManagerUtil.updateValidationSteps(testCaseId, validationSteps);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : updateValidationSteps : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * It will provide the information of the particular test case of the specified testcase Name and based on NodeId and NodeTypeId. <br>
	 *
	 * @param nodeId can be Project Id, Map Id or Table Id
	 * @param nodeType who's value can be PROJECT or MAPPING or TABLE
	 * @param testCaseName is the name of the testCase
	 * @param outputFormat is the format of the output
	 * @return information in the JSON format or XML format based on the outputFormat
	 */
	public final String getTestCaseJson(int nodeId, String nodeType, String testCaseName, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			// A refusal or lookup error puts the exception message itself under "Output" instead
			// of leaving the object empty.
			TestCase testcaseData = testManagerUtil.getTestCase(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName);
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(testcaseData);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTestCase : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To provide the information of the list of test cases based on the node Id and node Type. <br>
	 *
	 * @param nodeId can be Project Id, Map Id or Table Id
	 * @param nodeType who's value can be PROJECT or MAPPING or TABLE
	 * @param outputFormat is the format of the output
	 * @return information of list of test cases in the JSON format or XML format based on the outputFormat
	 */
	public final String getTestCasesJson(int nodeId, String nodeType, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			List<TestCase> testcaseData = testManagerUtil.getTestCases(nodeId, Node.NodeType.getNodeType(nodeType));
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(testcaseData);
			// A list serialises to a JSON array, so "Output" holds a JSONArray here.
			js.put("Output", new JSONArray(jsonString));
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTestCases : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			jsonString = CatTemplateService.jsonToXml(jsonString);
			// The XML is wrapped in a <root> element, as for every list result in this class.
			return "<root>" + jsonString + "</root>";
		}
		return js.toString();
	}

	/**
	 * To get the test case based on the TestCaseId. <br>
	 *
	 * @param testCaseId is the id of the testCase
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the JSON format or XML format based on the outputFormat
	 */
	public final String getTestCaseJsonById(int testCaseId, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			TestCase testcaseData = testManagerUtil.getTestCase(testCaseId);
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(testcaseData);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTestCase : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To get the TestCaseValidationStep By testCaseName or nodeType or nodeId. <br>
	 *
	 * @param nodeId can be Project Id, Map Id or Table Id
	 * @param nodeType who's value can be PROJECT or MAPPING or TABLE
	 * @param testCaseName is the name of the testCase
	 * @param stepName is the name of the Validation Step
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the JSON format or XML format based on the outputFormat
	 */
	public final String getValidationStepJson(int nodeId, String nodeType, String testCaseName, String stepName, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			// The node type string is converted before the lookup through testManagerUtil.
			TestCaseValidationStep validationStepData = testManagerUtil.getValidationStep(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, stepName);
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(validationStepData);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : getValidationStep : {}", ex.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * It will provide the validation steps of the specified testcase. <br>
	 *
	 * @param nodeId can be Project Id, Map Id or Table Id
	 * @param nodeType who's value can be PROJECT or MAPPING or TABLE
	 * @param testCaseName is the name of the testCase
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the JSON format or XML format based on the outputFormat.
	 */
	public final String getValidationStepsJson(int nodeId, String nodeType, String testCaseName, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			// Errors put their message under "Output"; a list result goes in as a JSONArray.
			List<TestCaseValidationStep> validationStepData = testManagerUtil.getValidationSteps(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName);
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(validationStepData);
			js.put("Output", new JSONArray(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : getValidationSteps : {}", ex.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			jsonString = CatTemplateService.jsonToXml(jsonString);
			return "<root>" + jsonString + "</root>";
		}
		return js.toString();
	}

	/**
	 * To get the <tt>TestCaseValidation</tt> By testCaseId. <br>
	 *
	 * @param testCaseId is the Id of the testCase
	 * @param stepName is the name of the validation step
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the JSON format or XML format based on the outputFormat
	 */
	public final String getValidationStepJsonById(int testCaseId, String stepName, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			// Looks the step up by test case id and name through testManagerUtil.
			TestCaseValidationStep validationStepData = testManagerUtil.getValidationStep(testCaseId, stepName);
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(validationStepData);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : getValidationStep : {}", ex.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To get the <tt>TestCaseValidationSteps</tt> of the corresponding testCaseId. <br>
	 *
	 * @param testCaseId is the id of the testCase
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the JSON format or XML format based on the outputFormat
	 */
	public final String getValidationStepsOfTestCaseJson(int testCaseId, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			// The step list for the test case is nested under "Output" as an array.
			List<TestCaseValidationStep> validationStepData = testManagerUtil.getValidationSteps(testCaseId);
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(validationStepData);
			js.put("Output", new JSONArray(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : getValidationSteps : {}", ex.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			jsonString = CatTemplateService.jsonToXml(jsonString);
			return "<root>" + jsonString + "</root>";
		}
		return js.toString();
	}

	/**
	 * To get the <tt>TestCaseValidationStep</tt> By stepId. <br>
	 *
	 * @param stepId is the id of validation step
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the JSON format or XML format based on the outputFormat
	 */
	public final String getValidationStepByIdJson(int stepId, String outputFormat) {
		JSONObject js = new JSONObject();
		try {
			// The step is looked up by its id through testManagerUtil.
			TestCaseValidationStep validationStepData = testManagerUtil.getValidationStepById(stepId);
			ObjectMapper mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(validationStepData);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : getValidationStepById : {}", ex.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To Delete the specify <tt>Testcase</tt> by testCaseId. <br>
	 *
	 * @param testCaseId is the id of the testCase
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteTestCaseJson(int testCaseId, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			// A delete error is only logged, leaving the output empty.
			reqStatus = testManagerUtil.deleteTestCase(testCaseId);
			mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteTestCase : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To Delete the list of <tt>Testcases</tt> by using the testcase Ids. <br>
	 *
	 * @param jsonObj is the list of testcase Ids in JSON format
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteTestCasesJson(String jsonObj, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// Test case ids arrive as a JSON array such as [3, 7].
			List<Integer> testcaseIdsObj = mapper.readValue(jsonObj, new TypeReference<List>(){});
			reqStatus = testManagerUtil.deleteTestCases(testcaseIdsObj);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteTestCases : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To Delete the <tt>TestCaseValidationStep</tt> By testcaseId or nodeType or nodeId or stepName. <br>
	 *
	 * @param nodeId can be Project Id, Map Id or Table Id
	 * @param nodeType who's value can be PROJECT or MAPPING or TABLE
	 * @param testCaseName is the name of the testCase
	 * @param stepName is the name of the <tt>TestCaseValidationStep</tt>
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteValidationStepJson(int nodeId, String nodeType, String testCaseName, String stepName, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			// Deletes one named step of the named test case on the given node.
			reqStatus = testManagerUtil.deleteValidationStep(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, stepName);
			mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteValidationStep : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * It will delete the list of <tt>TestCaseValidationSteps</tt> based on testCaseName or testCaseId or nodeId or nodeType. <br>
	 *
	 * @param nodeId can be Project Id, Map Id or Table Id
	 * @param nodeType who's value can be PROJECT or MAPPING or TABLE
	 * @param testCaseName is the name of the testCase
	 * @param validationStepIds is the list of validation step names in JSON format
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the JSON format or XML format based on the outputFormat
	 */
	public final String deleteValidationStepsJson(int nodeId, String nodeType, String testCaseName, String validationStepIds, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// The array holds step names, read as an untyped List.
			List<String> validationStepobjs = mapper.readValue(validationStepIds, new TypeReference<List>(){});
			reqStatus = testManagerUtil.deleteValidationSteps(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, validationStepobjs);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteValidationSteps : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To Delete the list of <tt>TestCasevalidationSteps</tt> based on testcaseId. <br>
	 *
	 * @param testCaseId is the id of the testCase whose validation steps to be deleted.
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteValidationStepsByTestCaseIdJson(int testCaseId, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			// Deletes every step of the given test case.
			reqStatus = testManagerUtil.deleteValidationSteps(testCaseId);
			mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteValidationSteps : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To Delete the <tt>TestCaseValidationStep</tt> by testCaseId and stepName. <br>
	 *
	 * @param testCaseId is the id of a <tt>TestCase</tt>
	 * @param stepname is the step name of a <tt>TestCasevalidationdetails</tt>
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteValidationStepByNameJson(int testCaseId, String stepname, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			// Deletes one step by test case id and name.
			reqStatus = testManagerUtil.deleteValidationStep(testCaseId, stepname);
			mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteValidationStep : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To Delete the list of <tt>TestCasevalidationSteps</tt> by testCaseId and stepnames. <br>
	 *
	 * @param testCaseId is the id of a <tt>TestCase</tt>
	 * @param stepnames is the list of names of a <tt>TestCasevalidationdetails</tt>
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteValidationStepsByNamesJson(int testCaseId, String stepnames, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();
			// The body is a JSON array of step names for the given test case.
			List<String> stepnameList = mapper.readValue(stepnames, new TypeReference<List>(){});
			reqStatus = testManagerUtil.deleteValidationSteps(testCaseId, stepnameList);
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteValidationSteps : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * To Delete a <tt>TestCaseValidationStep</tt> by stepId. <br>
	 *
	 * @param stepId is the id of the <tt>TestCasevalidation steps</tt>
	 * @param outputFormat is the format of the output
	 * @return information in the <tt>RequestStatus</tt> also in the <tt>JSON</tt> or <tt>XML</tt> based on the outputFormat
	 */
	public final String deleteValidationStepByIdJson(int stepId, String outputFormat) {
		RequestStatus reqStatus;
		JSONObject js = new JSONObject();
		ObjectMapper mapper;
		try {
			// Deletes one step by its id.
			reqStatus = testManagerUtil.deleteValidationStep(stepId);
			mapper = new ObjectMapper();
			String jsonString = mapper.writeValueAsString(reqStatus);
			js.put("Output", new JSONObject(jsonString));
		} catch (Exception ex) {
			logger.error("Exception occured in Method : deleteValidationStepById : {}", ex.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			return CatTemplateService.jsonToXml(jsonString);
		}
		return js.toString();
	}

	/**
	 * It will delete the <tt>TestcaseValidationSteps</tt> based on step id. <br>
	 *
	 * @param stepId is the id of the validation step
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus deleteValidationStepById(int stepId) {
		RequestStatus reqStatus = new RequestStatus();
		JSONObject info;
		String objectTypeId;
		String objectId;
		String permissionId;
		try {
			// The step's owning object decides the delete permission; an unknown step has type
			// "-1" and is refused.
			info = getStepTestCaseInfo(stepId);
			objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			objectId = String.valueOf(info.get("OBJECT_ID"));
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.delete";
			} else {
				reqStatus.setStatusMessage("Invalid validationStepId");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			reqStatus = deleteValidationStepByIdDb(stepId);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Deletes one step row by id.
	 */
	private static RequestStatus deleteValidationStepByIdDb(int stepId) {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement pst = null;
		Connection conn = null;
		int table_info;
		// A non-positive step id is refused before a connection is taken.
		if (stepId <= 0) {
			reqStatus.setStatusMessage("Invalid validationStepId");
			return reqStatus;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, stepId);
			table_info = pst.executeUpdate();
			// Zero rows means no step has that id.
			if (table_info > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationStep Deleted Successfully");
			} else {
				reqStatus.setStatusMessage("Validation StepId not found");
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : deleteValidationStepByIdHelper : {}", e.getMessage());
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * Used to get the <tt>TestCaseValidationSteps</tt> details based on the stepId. <br>
	 *
	 * @param stepId is the id of the <tt>TestCasevalidation steps</tt>
	 * @return <tt>TestCaseValidationSteps</tt> details in an object form
	 */
	public static TestCaseValidationStep getValidationStepById(int stepId) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		TestCaseValidationStep vdtl = null;
		// No permission check happens here; a non-positive id returns null, and only the first row
		// is used.
		if (stepId <= 0) {
			return vdtl;
		}
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationstepdtls";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			pst.setInt(1, stepId);
			rs = pst.executeQuery();
			if (rs.next()) {
				vdtl = new TestCaseValidationStep();
				vdtl.setValidationStepId(rs.getInt("STEP_ID"));
				vdtl.setStepName(rs.getString("STEP_NAME"));
				vdtl.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				vdtl.setActualResult(rs.getString("ACTUAL_RESULT"));
				vdtl.setStatus(rs.getString("STATUS_NAME"));
				vdtl.setDescription(rs.getString("DESCRIPTION"));
				vdtl.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				vdtl.setComments(rs.getString("TEST_STEP_COMMENTS"));
				vdtl.setCreatedBy(rs.getString("CREATED_BY"));
				vdtl.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				vdtl.setModifiedBy(rs.getString("MODIFIED_BY"));
				vdtl.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				vdtl.setTestCaseId(rs.getString("TESTCASE_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loading the validation step details", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return vdtl;
	}

	/**
	 * To Get the list of TestCases based on the TestCaseId.
	 *
	 * @param testCaseIds is the list of The Id of the testCase
	 * @return list of <tt>Testcases</tt> information in object form who's details mentioned in the list of testcase Ids.
	 */
	public final List<TestCase> getTestCasesByIds(List<Integer> testCaseIds) {
		JSONObject info;
		String objectTypeId;
		String objectId;
		String permissionId = "";
		List<Integer> permittedIds = new ArrayList<>();
		// Ids whose owner the caller may not read are dropped without being reported.
		for(int testCaseId : testCaseIds) {
			try {
				info = getTestCaseObjectInfo(testCaseId);
				objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
				objectId = String.valueOf(info.get("OBJECT_ID"));
				if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
					permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
					permissionId = "com.ads.mm.permission.tcm.listtestcases";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
					permissionId = "com.ads.mm.permission.tcm.maptabs.testspecification";
				}
				if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
					permittedIds.add(testCaseId);
				}
			} catch (JSONException ex) {
				LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			}
		}
		return getTestCasesFromDb(permittedIds);
	}

	/**
	 * Loads test cases for a list of ids in one query.
	 */
	private static List<TestCase> getTestCasesFromDb(List<Integer> testCaseIds) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		List<TestCase> listofTestCases = new ArrayList<>();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.ads.api.util.tm.helper.gettestcasesbyids";
			pst = SqlQueryLoader.prepareStatement(conn, query);
			// Permitted ids are joined into one comma-separated string, e.g. "3,7", bound as a
			// single parameter; an empty list binds "".
			String caseIds = StringUtils.join(testCaseIds.iterator(), ",");
			pst.setString(1, caseIds);
			rs = pst.executeQuery();
			while (rs.next()) {
				TestCase tc = new TestCase();
				tc.setTestCaseId(rs.getString("TESTCASE_ID"));
				tc.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
				tc.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				tc.setTestCaseName(rs.getString("TESTCASE_NAME"));
				tc.setStatusName(rs.getString("STATUS_NAME"));
				tc.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				tc.setPriorityName(rs.getString("PRIORITY_NAME"));
				tc.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				tc.setDescription(rs.getString("DESCRIPTION"));
				tc.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				tc.setActualResult(rs.getString("ACTUAL_RESULT"));
				tc.setTestCaseComments(rs.getString("TEST_COMMENTS"));
				tc.setCreatedBy(rs.getString("CREATED_BY"));
				tc.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				tc.setModifiedBy(rs.getString("MODIFIED_BY"));
				tc.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				if ("Y".equalsIgnoreCase(rs.getString("EXTENDABLE"))) {
					tc.setExtendable("true");
				} else {
					tc.setExtendable("false");
				}
				// The APPROVED column is written to approved here as "true" or "false".
				if ("Y".equalsIgnoreCase(rs.getString("APPROVED"))) {
					tc.setApproved("true");
				} else {
					tc.setApproved("false");
				}
				listofTestCases.add(tc);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method:getTestCasesByIds with testCaseIds:" + testCaseIds, e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return listofTestCases;
	}

	/**
	 * To Get the list of TestCases based on the TestCaseId in the form of JSON list. <br>
	 *
	 * @param json is the list of The Id of the testCase in the JSON List
	 * @param outputFormat will be json or xml
	 * @return list of <tt>TestCases</tt> information in object form in json List format or xml based on the outputFormat who's details mentioned in the list of testcase Ids.
	 */
	public final String getTestCasesListJson(String json, String outputFormat) {
		JSONObject js = new JSONObject();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// Ids arrive as a JSON array; the result lists only the permitted test cases.
			List<Integer> testCaseIds = mapper.readValue(json, new TypeReference<List>(){});
			List<TestCase> testcaseData = testManagerUtil.getTestCases(testCaseIds);
			String jsonString = mapper.writeValueAsString(testcaseData);
			js.put("Output", new JSONArray(jsonString));
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTestCases : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(js, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(outputFormat)) {
			String jsonString = js.toString();
			jsonString = CatTemplateService.jsonToXml(jsonString);
			return "<root>" + jsonString + "</root>";
		}
		return js.toString();
	}

	/**
	 * To Update the validation steps in the TestCase.
	 *
	 * @param validationStepobj is the object of the validation Step
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus updateValidationStep(TestCaseValidationStep validationStepobj) {
		RequestStatus reqStatus = new RequestStatus();
		JSONObject info;
		String objectTypeId;
		String objectId;
		String permissionId;
		try {
			// The step's owner is looked up by step id to pick the edit permission.
			info = getStepTestCaseInfo(validationStepobj.getValidationStepId());
			objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
			objectId = String.valueOf(info.get("OBJECT_ID"));
			if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
				permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
			} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
				permissionId = "com.ads.mm.permission.tcm.maptabs.steps.edit";
			} else {
				reqStatus.setStatusMessage("Invalid validationStepId");
				return reqStatus;
			}
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
				return testManagerUtil.permissionDeniedStatus(permissionId);
			}
			reqStatus = updateValidationStepInDb(validationStepobj);
		} catch (JSONException ex) {
			LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(ex.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Updates one step by id after checking the id, the name and that the name is free.
	 */
	private RequestStatus updateValidationStepInDb(TestCaseValidationStep validationStepobj) {
		RequestStatus reqStatus = new RequestStatus();
		Connection conn = null;
		PreparedStatement pst = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		// Guards refuse a non-positive step id, an empty name, or a name isValidationStepNameExist
		// already finds for this step id.
		if (validationStepobj.getValidationStepId() <= 0) {
			reqStatus.setStatusMessage("Invalid ValidationStepId");
			return reqStatus;
		}
		if (validationStepobj.getStepName() == null || "".equals(validationStepobj.getStepName())) {
			reqStatus.setStatusMessage("Invalid StepName");
			return reqStatus;
		}
		if (isValidationStepNameExist(validationStepobj.getValidationStepId(),
				validationStepobj.getStepName())) {
			reqStatus.setStatusMessage("Validation StepName already exist");
			return reqStatus;
		}
		try {
			// The update is matched by step id, bound as text; status and type ids of -1 or 0 are
			// stored as null.
			String sqlQuery = "com.ads.api.util.tm.helper.updatestepnamebystepid";
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
			// The name is trimmed before saving.
			pst.setString(1, validationStepobj.getStepName().trim());
			pst.setString(2, ((validationStepobj.getStatusId() == -1 || validationStepobj.getStatusId() == 0) ? null : ""+validationStepobj.getStatusId()));
			pst.setString(3, validationStepobj.getDescription());
			pst.setString(4, validationStepobj.getExpectedResult());
			pst.setString(5, validationStepobj.getActualResult());
			pst.setString(6,((validationStepobj.getValidationStepTypeId() == -1 || validationStepobj.getValidationStepTypeId() == 0) ? null : ""+validationStepobj.getValidationStepTypeId()));
			pst.setString(7, testManagerUtil.getUserDetails().getUserId());
			pst.setTimestamp(8, timestamp);
			pst.setString(9, validationStepobj.getComments());
			pst.setString(10,""+validationStepobj.getValidationStepId());
			int updatedVal = pst.executeUpdate();
			// After a row changes, mappings and tables owning the step notify WorkflowNodeService
			// on the same connection.
			if (updatedVal > 0) {
				TestCaseService tcs = new TestCaseService();
				TestCasesVo tcvs = tcs.loadTestStepByIdValue(validationStepobj.getValidationStepId());
				String objectId = "";
				String objectTypeId = "";
				if (tcvs != null) {
					// Both locals hold the object type id; the owning object's id comes from
					// tcvs.getObjectId().
					objectId = tcvs.getObjectTypeId();
					objectTypeId = tcvs.getObjectTypeId();
					if (objectId.equals(AMMObjectTypes.MM_MAPPING_ID) || objectId.equals(AMMObjectTypes.SM_TABLE_ID)) {
						WorkflowNodeService wfNode = new WorkflowNodeService();
						wfNode.performAction(ApplicationUtil.parseInt(tcvs.getObjectId()), ApplicationUtil.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, conn, true);
					}
				}
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationStep updated Successfully");
			} else {
				// Zero rows means no step has that id.
				reqStatus.setStatusMessage("ValidationStepId not found");
			}
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in updationg validationStep", e);
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * To Update the validation steps in the DB by ids.
	 *
	 * @param validationSteps is the list of object of the validation Step
	 * @return information in the <tt>RequestStatus</tt>
	 */
	public final RequestStatus updateValidationSteps(List<TestCaseValidationStep> validationSteps) {
		JSONObject info;
		String objectTypeId;
		String objectId;
		String permissionId = "";
		List<TestCaseValidationStep> permittedSteps = new ArrayList<>();
		// Refused steps are mapped from step id to reason and returned under FAILED_IDS.
		Map<Integer, String> nonPermittedSteps = new HashMap<>();
		for(TestCaseValidationStep step : validationSteps) {
			try {
				info = getStepTestCaseInfo(step.getValidationStepId());
				objectTypeId = String.valueOf(info.get("OBJECT_TYPE_ID"));
				objectId = String.valueOf(info.get("OBJECT_ID"));
				if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
					permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
					permissionId = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
				} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
					permissionId = "com.ads.mm.permission.tcm.maptabs.steps.edit";
				}
				if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, testManagerUtil.getUserDetails())) {
					permittedSteps.add(step);
				} else {
					nonPermittedSteps.put(step.getValidationStepId(), testManagerUtil.permissionDeniedMessage(permissionId));
				}
			} catch (Exception ex) {
				LogManager.getLogger(TestCaseManager.class.getName()).error("Exception Occured: ", ex);
				nonPermittedSteps.put(step.getValidationStepId(), ex.getMessage());
			}
		}
		// Permitted steps are updated together; FAILED_IDS then replaces any user object the
		// helper set.
		RequestStatus reqStatus = updateValidationStepsByIdsDb(permittedSteps);
		if (!nonPermittedSteps.isEmpty()) {
			HashMap<String, Object> obs = new HashMap<>();
			obs.put("FAILED_IDS", nonPermittedSteps);
			reqStatus.setUserObject(obs);
		}
		return reqStatus;
	}

	/**
	 * Updates steps by id in one batch, then notifies workflow for mapping and table owners.
	 */
	private RequestStatus updateValidationStepsByIdsDb(List<TestCaseValidationStep> validationSteps) {
		RequestStatus reqStatus = new RequestStatus();
		// An empty list, for example when every step was refused, returns this message with
		// success unset.
		if (validationSteps.isEmpty()) {
			reqStatus.setStatusMessage("ValidationSteps Object is Mandatory");
			return reqStatus;
		}
		Connection conn = null;
		PreparedStatement pst = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		HashMap<String, Object> obs = new HashMap<>();
		List<TestCaseValidationStep> inalidSteps = new ArrayList<>();
		List<TestCaseValidationStep> invalidObj = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepTypes = new ArrayList<>();
		List<TestCaseValidationStep> invalidTestCaseValidationStepStatuses = new ArrayList<>();
		try {
			// ids collects the step ids actually queued, used after the batch to find their
			// owners.
			List<Integer> ids = new ArrayList<>(validationSteps.size());
			String sqlQuery = "com.ads.api.util.tm.helper.updatestepbyid";
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
			for(TestCaseValidationStep vStep : validationSteps) {
				if (vStep == null) {
					invalidObj.add(vStep);
					continue;
				}
				if (vStep.getStepName() == null || "".equals(vStep.getStepName())) {
					inalidSteps.add(vStep);
				} else {
					// Type and status are validated by id: a non-empty name with id 0 or -1 is
					// rejected.
					if (!"".equals(vStep.getValidationStepType()) && (vStep.getValidationStepTypeId() == -1 || vStep.getValidationStepTypeId() == 0)) {
						invalidTestCaseValidationStepTypes.add(vStep);
						continue;
					}
					if (!"".equals(vStep.getStatus()) && (vStep.getStatusId() == -1 || vStep.getStatusId() == 0)) {
						invalidTestCaseValidationStepStatuses.add(vStep);
						continue;
					}
					pst.setString(1, vStep.getStepName().trim());
					pst.setString(2, ((vStep.getStatusId() == -1 || vStep.getStatusId() == 0) ? null : ""+vStep.getStatusId()));
					pst.setString(3, vStep.getDescription());
					pst.setString(4, vStep.getExpectedResult());
					pst.setString(5, vStep.getActualResult());
					pst.setString(6,((vStep.getValidationStepTypeId() == -1 || vStep.getValidationStepTypeId() == 0) ? null : ""+vStep.getValidationStepTypeId()));
					pst.setString(7, testManagerUtil.getUserDetails().getUserId());
					pst.setTimestamp(8, timestamp);
					pst.setString(9, vStep.getComments());
					// Each update is matched by step id.
					pst.setInt(10,vStep.getValidationStepId());
					pst.addBatch();
					ids.add(vStep.getValidationStepId());
				}
			}
			if (inalidSteps.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", inalidSteps);
			}
			if (invalidObj.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidObj);
			}
			if (invalidTestCaseValidationStepTypes.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidTestCaseValidationStepTypes);
			}
			if (invalidTestCaseValidationStepStatuses.size() > 0) {
				obs.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidTestCaseValidationStepStatuses);
			}
			reqStatus.setUserObject(obs);
			// After the batch, owners of the queued steps are grouped by object type so each type
			// gets one workflow call.
			int[] ValidationStepscount = pst.executeBatch();
			if (ValidationStepscount.length > 0) {
				TestCaseService tcs = new TestCaseService();
				List<TestCasesVo> listTcv = tcs.loadTestStepObjectDetails(ids);
				if (listTcv != null && !listTcv.isEmpty()) {
					// Only mapping and table owners are kept. Steps on mappings 10 and 11 and
					// table 20 give {mapping type: [10, 11], table type: [20]} and two
					// performAction calls; two steps on mapping 10 add 10 twice.
					Map<String, List<Integer>> objectIds = new HashMap<>();
					listTcv.stream().forEach((tcv) -> {
						if (tcv.getObjectTypeId().equals(AMMObjectTypes.MM_MAPPING_ID) || tcv.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
							if (objectIds.containsKey(tcv.getObjectTypeId())) {
								objectIds.get(tcv.getObjectTypeId()).add(ApplicationUtil.parseInt(tcv.getObjectId()));
							} else {
								objectIds.put(tcv.getObjectTypeId(), new ArrayList<>(Arrays.asList(ApplicationUtil.parseInt(tcv.getObjectId()))));
							}
						}
					});
					if (!objectIds.isEmpty()) {
						WorkflowNodeService retireWf = new WorkflowNodeService();
						objectIds.forEach((objectType, objectIdsList) -> {
							retireWf.performAction(objectIdsList, ApplicationUtil.parseInt(objectType), WorkflowNode.ActionPerformed.UPDATED);
						});
					}
				}
				// Success is set once at least one update was queued, whatever the row counts
				// were.
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("ValidationSteps Updated Successfully");
			} else {
				reqStatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occured in Method : updateValidationStepsByIds : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pst, conn);
		}
		return reqStatus;
	}

	/**
	 * To check whether the testCase is Exist or not for the specified testCaseId.
	 *
	 * @param testcaseId the testCaseId of the testCase
	 * @param testcaseName the name of the testCase
	 * @return true if the testCase exist else false
	 */
	private static boolean isTestCaseNameExist(int testcaseId, String testcaseName) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean test = false;
		try {
			conn = ADSConnectionPool.getConnection();
			String sqlQuery = "com.ads.api.util.tm.helper.istestcasenameexist";
			pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
			// The test case id fills both of the first two parameters; any row for the name means
			// the update is refused.
			pst.setInt(1, testcaseId);
			pst.setInt(2, testcaseId);
			pst.setString(3, testcaseName);
			rs = pst.executeQuery();
			if (rs.next()) {
				test = true;
			}
		} catch (SQLException e) {
			// The log text, which includes the given name, goes through
			// ApplicationUtil.escapeJava; a SQL error yields false.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isTestCaseNameExist" + " " + "testCaseId" + testcaseId + "testCaseName" + testcaseName), e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return test;
	}

	/**
	 * To check whether the ValidationStepName is Exist or not for the specified stepId.
	 *
	 * @param stepId the stepId of the validation Step
	 * @param stepName is the name of the validation step
	 * @return true if the validationstep name exist else false
	 */
	private static boolean isValidationStepNameExist(int stepId, String stepName) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean test = false;
		try {
			conn = ADSConnectionPool.getConnection();
			String sqlQuery = "com.ads.api.util.tm.helper.isvalidationstepnameexist";
			pst = SqlQueryLoader.prepareStatement(conn, sqlQuery);
			// The step id fills the first two parameters; any row means the new name is taken.
			pst.setInt(1, stepId);
			pst.setInt(2, stepId);
			pst.setString(3, stepName);
			rs = pst.executeQuery();
			if (rs.next()) {
				test = true;
			}
		} catch (SQLException e) {
			// A SQL error is logged and reported as false.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidationStepNameExist" + " " + "testCaseId" + stepId + "testCaseName" + stepName), e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}
		return test;
	}

	/**
	 * To Get the Info of the Test Case based on the validationStepId
	 *
	 * @param stepId the stepId of the validation Step
	 * @return information in the <tt>JSONObject</tt>.
	 */
	public static JSONObject getStepTestCaseInfo(int stepId) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet resultset = null;
		JSONObject json = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			// The step is joined to its test case's object link on TESTCASE_ID to find the owning
			// object.
			String sqlQuery = "SELECT TOT.OBJECT_ID, TOT.OBJECT_TYPE_ID, TOT.TESTCASE_ID, TTS.STEP_ID FROM TCM_TESTCASE_STEP TTS JOIN TCM_OBJECT_TESTCASE TOT ON TOT.TESTCASE_ID = TTS.TESTCASE_ID WHERE TTS.STEP_ID = ?";
			pst = conn.prepareStatement(sqlQuery);
			pst.setInt(1, stepId);
			resultset = pst.executeQuery();
			String objectTypeId = "-1";
			String objectId = "-1";
			String testCaseId = "-1";
			// Only the first row is used; a missing step leaves all three values at "-1".
			if (resultset.next()) {
				objectTypeId = resultset.getString("OBJECT_TYPE_ID");
				objectId = resultset.getString("OBJECT_ID");
				testCaseId = resultset.getString("TESTCASE_ID");
			}
			json.put("OBJECT_TYPE_ID", objectTypeId);
			json.put("OBJECT_ID", objectId);
			json.put("TESTCASE_ID", testCaseId);
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidationStepNameExist"), e);
		} finally {
			ADSConnectionPool.release(resultset, pst, conn);
		}
		return json;
	}

	/**
	 * Throws the given exception without declaring it in the caller's signature.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception passes through without the
		// compiler requiring a throws clause; the RuntimeException return type lets callers write
		// throw sneakyThrow(...) so the compiler treats that branch as ending.
		throw (T) thrown;
	}
}
