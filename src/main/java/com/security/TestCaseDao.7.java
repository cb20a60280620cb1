package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestCaseDao {

	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(TestCaseDao.class);


	/*
	* This method is used to get test cases list based on mapping id
	*/
	public static List<TestCasesVo> getTestCasesByMappingId(String mappingId) {
		List testCasesList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps =SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.testcasesdao.selectmaptestcasedetails");
			// A non-numeric mappingId throws NumberFormatException. The catch only handles
			// SQLException, so that exception reaches the caller.
			ps.setInt(1, Integer.parseInt(mappingId));
			ps.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = ps.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				testCasesVo.setExtendable(rs.getString("EXTENDABLE"));
				testCasesVo.setApproved(rs.getString("APPROVED"));
				testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
				testCasesVo.setTestCaseLevel("M");
				testCasesVo.setIsCopied(false);
				testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));	
				testCasesList.add(testCasesVo);
			}
			// Both this return and the one after the catch hand back the list. On an SQL error the
			// caller gets whatever rows were read before the failure.
			return testCasesList;
		} catch (SQLException sqlexception) {
			logger.error(sqlexception.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, ps, con);
		}
		return testCasesList;
	}
	
	/*
	* This method is used to TestCases statuses updation
	*/
	public static boolean updateTestCaseStatuses(String testcaceStatuses) {
		Connection con = null;
		PreparedStatement ps = null;
		boolean test = false;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasestatus");
			JSONArray array = new JSONArray(testcaceStatuses);
			for (int i = 0; i < array.length(); i++) {
				JSONObject testCaseStatus = array.getJSONObject(i);
				ps.setInt(1, ApplicationUtil.parseInt(String.valueOf(testCaseStatus.get("statusId"))));
				ps.setInt(2, ApplicationUtil.parseInt(String.valueOf(testCaseStatus.get("id"))));
				ps.addBatch();
				// Parameters are cleared after each addBatch so no value carries over to the next
				// row.
				ps.clearParameters();
			}
			int[] results = ps.executeBatch();
			// Success means one result per JSON element; the per-row update counts are not
			// inspected. An empty array gives zero results against zero elements, so it reports
			// true.
			if (results.length == array.length()) {
				test = true;
			} else {
				test = false;
			}

		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(null, ps, con);
		}
		return test;

	}

	/*
	* This method is used to  fill dropdowns in TestCase from UI
	*/
	public static Map<String, List<String>> getDropdownValues() {
		Map<String, List<String>> dropDowns = new LinkedHashMap<String, List<String>>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,  "com.brivonix.mappingmanager.dao.testcasesdao.selectpriorityids");
			rs = ps.executeQuery();
			List<String> priorities = new ArrayList<String>();
			while (rs.next()) {
				priorities.add(rs.getString("PRIORITY_NAME"));
			}
			// A LinkedHashMap keeps the dropdowns in insertion order: Priority, Type of Testing,
			// Validation Type, Status.
			dropDowns.put("Priority", priorities);

			// The connection is kept open while each lookup statement is closed. The four dropdown
			// queries share that one connection.
			ADSConnectionPool.release(rs, ps, null);
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selecttesttypeids");
			rs = ps.executeQuery();
			List<String> testtypes = new ArrayList<String>();
			while (rs.next()) {
				testtypes.add(rs.getString("TESTCASE_TYPE_NAME"));
			}
			dropDowns.put("Type of Testing", testtypes);

			ADSConnectionPool.release(rs, ps, null);
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.getValidationtypeids");
			rs = ps.executeQuery();
			List<String> validationTypes = new ArrayList<String>();
			while (rs.next()) {
				validationTypes.add(rs.getString("VALIDATION_TYPE_NAME"));
			}
			dropDowns.put("Validation Type", validationTypes);

			ADSConnectionPool.release(rs, ps, null);
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selectstatusids");
			rs = ps.executeQuery();
			List<String> statuses = new ArrayList<String>();
			while (rs.next()) {
				statuses.add(rs.getString("STATUS_NAME"));
			}
			dropDowns.put("Status", statuses);			
		} catch (SQLException sqlexception) {
			logger.error(sqlexception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return dropDowns;
	}

	/*
	 * This method is used to get validation steps Ids based on stepName
	 */
	public static Map<String, String> getStepIdsByStepName(String stepName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs1 = null;
		Map<String, String> stepIds_names = null;

		try {
			stepIds_names = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.sltstepidsbystepname");
			ps.setString(1, stepName);
			rs1 = ps.executeQuery();
			while (rs1.next()) {
				String stepId = rs1.getString("STEP_ID");
				// Step names are lower-cased keys, so callers must look them up in lower case.
				// When two rows differ only by case, the later row's id wins. A null STEP_NAME
				// throws NullPointerException, which the SQLException catch does not handle.
				stepIds_names.put(rs1.getString("STEP_NAME").toLowerCase(), stepId);
			}

		} catch (SQLException sqlexception) {
			logger.error(sqlexception.getMessage());
		} finally {
			ADSConnectionPool.release(rs1, ps, con);
		}
		// On an SQL error the result is an empty or partial map, never null.
		return stepIds_names;
	}

	/*
	 * This method is used to get count of testCases based on environment Id and environment
	 */
	public static int getEnvTestCasesCount(String environmentId, String environment) {
		Connection con = null;
		PreparedStatement stmt = null;
		int count = 0;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.getenvstestcasescount");
			// A non-numeric environmentId escapes as NumberFormatException. On an SQL error the
			// count stays 0.
			stmt.setInt(1, Integer.parseInt(environmentId));
			stmt.setString(2, environment);
			rs = stmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException sqlexception) {
			logger.error("Exception occured in getting the count of Test Cases of selected Environment",
					sqlexception);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return count;
	}

	/*Save method of testcase from ALM*/
	public final boolean insertTestCasesFromAlm(String testCasesInfo, String testSteps,
			String objectId, String objectType, String usrName) {

		Connection connection = null;
		PreparedStatement preparedstmt = null;
		ResultSet resultSet = null;
		PreparedStatement stmt1 = null;
		ResultSet resultSet1 = null;
		List<String> testcases = new ArrayList<String>();
		List<String> testStepList = new ArrayList<String>();
		Map<String, String> extTestCaseIdMap = new HashMap<String, String>();
		Map<String, Integer> testTypeNameIdMap = new HashMap<String, Integer>();
		Map<String, Integer> statusNameIdMap = new HashMap<String, Integer>();
		CommonDao common = new CommonDao();
		Timestamp time = common.getDateTime();
		List<Map<String, String>> insertTestCaseList = new ArrayList<Map<String, String>>();
		List<Map<String, String>> updateAlmTCList = new ArrayList<Map<String, String>>();
		List<Map<String, String>> insertTestcaseStepList = new ArrayList<Map<String, String>>();
		List<Map<String, String>> updateTestStepList = new ArrayList<Map<String, String>>();
		List<String> notNeedTCId = new ArrayList<String>();
		String extTCIds="";

		try {
			// This runs on its own pooled connection before the main connection is opened.
			testcases = getExistingExternalTcIds(objectId, objectType);

			JSONArray jsonarray = new JSONArray(testCasesInfo);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				ObjectMapper map = new ObjectMapper();
				if ("".equalsIgnoreCase(extTCIds))
					extTCIds = jsonobject.get("TESTCASEID").toString();
				else{
				extTCIds = extTCIds + ',' +jsonobject.get("TESTCASEID");
				}

				// The match is on the raw JSON value against strings from the database. A
				// TESTCASEID sent as a JSON number never equals a stored string, so that case is
				// inserted again rather than updated.
				if (testcases.contains(jsonobject.get("TESTCASEID"))) {
					Map<String, String> testcase = map.readValue(jsonobject.toString(),
							new TypeReference<HashMap<String, String>>() {
							});
					// Each case is copied into a TreeMap so its fields iterate in key order.
					updateAlmTCList.add(new TreeMap<String, String>(testcase));
				} else {
					Map<String, String> testcase = map.readValue(jsonobject.toString(),
							new TypeReference<HashMap<String, String>>() {
							});
					insertTestCaseList.add(new TreeMap<String, String>(testcase));
				}
			}

			connection = ADSConnectionPool.getConnection();
			stmt1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.sltexistingexttsid");
			stmt1.setString(1, objectId);
			stmt1.setString(2, objectType);
			resultSet1 = stmt1.executeQuery();
			while (resultSet1.next()) {
				testStepList.add(resultSet1.getString("EXTERNAL_STEP_ID"));
			}
			ADSConnectionPool.release(resultSet1, stmt1);

			JSONArray stepsJsonarray = new JSONArray(testSteps);
			for (int i = 0; i < stepsJsonarray.length(); i++) {
				JSONObject jsonobject = stepsJsonarray.getJSONObject(i);
				ObjectMapper map = new ObjectMapper();

				// This has the same string-versus-number caveat as the TESTCASEID check, applied
				// here to STEPID.
				if (testStepList.contains(jsonobject.get("STEPID"))) {
					Map<String, String> testStep = map.readValue(jsonobject.toString(),
							new TypeReference<HashMap<String, String>>() {
							});
					updateTestStepList.add(testStep);
				} else {
					Map<String, String> testStep = map.readValue(jsonobject.toString(),
							new TypeReference<HashMap<String, String>>() {
							});
					insertTestcaseStepList.add(testStep);
				}
			}

			preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.slttestcasetypes");
			resultSet = preparedstmt.executeQuery();
			while (resultSet.next()) {
				testTypeNameIdMap.put(resultSet.getString("TESTCASE_TYPE_NAME"), resultSet.getInt("TESTCASE_TYPE_ID"));
			}
			ADSConnectionPool.release(resultSet, preparedstmt);

			preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.sltvalidationsteptypes");
			resultSet = preparedstmt.executeQuery();
			ADSConnectionPool.release(resultSet, preparedstmt);

			preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.slttestcasestatuses");
			resultSet = preparedstmt.executeQuery();
			while (resultSet.next()) {
				statusNameIdMap.put(resultSet.getString("STATUS_NAME"), resultSet.getInt("STATUS_ID"));
			}
			// The lookup connection is released here and a fresh one is opened for the writes.
			// Each batch below runs on whichever connection is current at that point.
			ADSConnectionPool.release(resultSet, preparedstmt, connection);

			connection = ADSConnectionPool.getConnection();
			if (!insertTestCaseList.isEmpty()) {
				preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasedtlswithexttsid");
				for (Map<String, String> almtestcase : insertTestCaseList) {
					preparedstmt.setString(1, "");
					preparedstmt.setString(2, almtestcase.get("TESTCASEID"));
					// An unknown or missing TESTTYPE falls back to the "MANUAL" type id. If
					// "MANUAL" is also absent, the null unboxes in setInt and the whole import
					// aborts into the catch.
					preparedstmt.setInt(3, (testTypeNameIdMap.get(almtestcase.get("TESTTYPE"))) == null
							? testTypeNameIdMap.get("MANUAL") : testTypeNameIdMap.get(almtestcase.get("TESTTYPE")));
					preparedstmt.setString(4, almtestcase.get("NAME"));
					preparedstmt.setString(5, "");
					preparedstmt.setString(6, almtestcase.get("DESCRIPTION"));
					preparedstmt.setString(7, "");
					preparedstmt.setString(8, "");
					preparedstmt.setString(9, almtestcase.get("COMMENTS"));
					preparedstmt.setString(10, usrName);
					preparedstmt.setTimestamp(11, time);
					preparedstmt.setString(12, usrName);
					preparedstmt.setTimestamp(13, time);
					// An unknown execution status is stored as null rather than given a default,
					// unlike steps, which fall back to "UnSpecified".
					preparedstmt.setString(14, statusNameIdMap.containsKey(almtestcase.get("TESTEXECUTIONSTATUS"))
							? String.valueOf(statusNameIdMap.get(almtestcase.get("TESTEXECUTIONSTATUS"))) : null);
					preparedstmt.addBatch();
				}
				preparedstmt.executeBatch();
				ADSConnectionPool.release(preparedstmt);
			}
			if (!updateAlmTCList.isEmpty()) {
				preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.updttestcasefromalm");
				for (Map<String, String> updateTC : updateAlmTCList) {
					preparedstmt.setInt(1, ((testTypeNameIdMap.get(updateTC.get("TESTTYPE"))) == null
							? testTypeNameIdMap.get("MANUAL") : testTypeNameIdMap.get(updateTC.get("TESTTYPE"))));
					preparedstmt.setString(2, updateTC.get("NAME"));
					preparedstmt.setString(3, updateTC.get("DESCRIPTION"));
					preparedstmt.setString(4, updateTC.get("COMMENTS"));
					preparedstmt.setString(5, usrName);
					preparedstmt.setTimestamp(6, time);
					preparedstmt.setString(7, updateTC.get("TESTCASEID"));
					preparedstmt.addBatch();
					notNeedTCId.add(updateTC.get("TESTCASEID"));
				}
				preparedstmt.executeBatch();
				ADSConnectionPool.release(preparedstmt);
			}
			
			StringBuilder testcaseIdQuery =new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttcidwhereexternaltcid"));
			
			// extTCIds holds every incoming TESTCASEID, both new and existing, comma-joined in
			// input order. Ids containing a comma would be split into separate tokens here.
			StringTokenizer st = new StringTokenizer(extTCIds,",");
			while(st.hasMoreTokens()){
				String caseToSearch = st.nextToken();
				// ids are written into the SQL text unquoted, so only plain numbers are accepted
				if (!caseToSearch.matches("-?\\d+")) {
					throw new IllegalArgumentException("Invalid external test case id: " + caseToSearch);
				}
				testcaseIdQuery.append(" (EXTERNAL_TESTCASE_ID=").append(caseToSearch).append(") OR");
			}
			
			// Each token appends " (EXTERNAL_TESTCASE_ID=n) OR", so the trailing "OR" is cut by
			// dropping the last two characters. With ids "12,15" the where clause ends
			// "(EXTERNAL_TESTCASE_ID=12) OR (EXTERNAL_TESTCASE_ID=15) " before the ordering is
			// added.
			HashMap<String, Object> returnObjectMap =   ApplicationUtil.executeQuery(connection, testcaseIdQuery.substring(0, testcaseIdQuery.length()-2)+" order by TESTCASE_ID");
			resultSet1 = (ResultSet) returnObjectMap.get("ResultSet");
			CallableStatement callableStatement = (CallableStatement) returnObjectMap.get("CallableStatement");
			
			while (resultSet1.next()) {
				extTestCaseIdMap.put(resultSet1.getString("EXTERNAL_TESTCASE_ID"), resultSet1.getString("TESTCASE_ID"));

			}
			// The step-id statement was already released earlier, so this call mainly closes the
			// result set and the connection. The callable statement from executeQuery is released
			// on its own afterwards.
			ADSConnectionPool.release(resultSet1, stmt1, connection);
			ADSConnectionPool.release(callableStatement);

			// A new connection is needed because the one used for the id lookup was just released.
			connection = ADSConnectionPool.getConnection();
			preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");
			List<String> testcasesUpdatedFromAlm= new ArrayList<String>();
			// Only test cases that were newly inserted get linked to the object. Ids that were
			// updated are kept aside so their user-defined keys can be deleted and written again
			// below.
			for (Map.Entry<String, String> entry : extTestCaseIdMap.entrySet()) {
				// notNeedTCId holds the external ids from the update batch. The map key is the
				// external id and the value is the internal TESTCASE_ID.
				if(!notNeedTCId.contains(entry.getKey())){
					preparedstmt.setString(1, objectId);
					preparedstmt.setString(2, objectType);
					preparedstmt.setString(3, entry.getValue());
					preparedstmt.addBatch();
				}else{
					testcasesUpdatedFromAlm.add(entry.getValue());
				}
			}
			preparedstmt.executeBatch();
			ADSConnectionPool.release(preparedstmt);

			if (!insertTestcaseStepList.isEmpty()) {
				preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstepwithext");
				for (Map<String, String> step : insertTestcaseStepList) {
					preparedstmt.setString(1,step.get("NAME"));
					preparedstmt.setString(2,  step.get("STEPID"));
					// PARENTID is resolved through extTestCaseIdMap, which only holds the test
					// cases named in this call's testCasesInfo. A step whose parent was not sent
					// in this call gets a null parent id.
					preparedstmt.setString(3, extTestCaseIdMap.get(step.get("PARENTID")));
					preparedstmt.setString(4, step.get("DESCRIPTION"));
					preparedstmt.setString(5, "");
					preparedstmt.setString(6, step.get("EXPECTED"));
					preparedstmt.setString(7, "");
					// setInt unboxes the value, so if neither the step status nor "UnSpecified"
					// exists in the status table, a NullPointerException ends the import.
					preparedstmt.setInt(8, statusNameIdMap.get(step.get("TESTEXECUTIONSTATUS"))==null?statusNameIdMap.get("UnSpecified") : statusNameIdMap.get(step.get("TESTEXECUTIONSTATUS")));
					preparedstmt.setString(9, usrName);
					preparedstmt.setTimestamp(10, time);
					preparedstmt.setString(11, usrName);
					preparedstmt.setTimestamp(12, time);
					preparedstmt.addBatch();
				}
				preparedstmt.executeBatch();
				ADSConnectionPool.release(preparedstmt);
			}

			if (!updateTestStepList.isEmpty()) {
				preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.updtteststepfromalm");
				for (Map<String, String> stepUpdate : updateTestStepList) {
					preparedstmt.setString(1, stepUpdate.get("NAME"));
					preparedstmt.setString(2, stepUpdate.get("DESCRIPTION"));
					preparedstmt.setString(3, stepUpdate.get(""));
					preparedstmt.setString(4, stepUpdate.get("EXPECTED"));
					preparedstmt.setInt(5, statusNameIdMap.get(stepUpdate.get("TESTEXECUTIONSTATUS"))==null?statusNameIdMap.get("UnSpecified") : statusNameIdMap.get(stepUpdate.get("TESTEXECUTIONSTATUS")));
					preparedstmt.setString(6, usrName);
					preparedstmt.setTimestamp(7, time);
					preparedstmt.setString(8, stepUpdate.get("STEPID"));
					preparedstmt.addBatch();
				}
				preparedstmt.executeBatch();
			}

			if (!insertTestCaseList.isEmpty()) {
				saveUserDefinedProperties(insertTestCaseList, extTestCaseIdMap, usrName);
			}
			// Old key/value properties of updated cases are deleted before they are saved again,
			// so the update replaces them instead of adding to them.
			if (!updateAlmTCList.isEmpty()) {
				KeyValueDao common1 = new KeyValueDao();
				common1.deleteKeys(AMMObjectTypes.TESTCASE_PLAN_ID, testcasesUpdatedFromAlm);
				saveUserDefinedProperties(updateAlmTCList, extTestCaseIdMap, usrName);
			}
			
		} catch (Exception e) {
			// Failures are only logged. Writes from batches that already ran stay in place, and
			// the method still returns true.
			logger.error("Exception occured in method insertTestCasesFromALM - " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet1, stmt1);
			ADSConnectionPool.release(resultSet, preparedstmt, connection);
		}
		// The result is always true, whatever happened above.
		return true;
	}
	
	/*
	 * To get existing external testcase id's
	 */
	private static List<String> getExistingExternalTcIds(String objectId, String objectType) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> externalTestCasesIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.sltexistingexttcid");
			stmt.setString(1, objectId);
			stmt.setString(2, objectType);
			rs = stmt.executeQuery();
			while (rs.next()) {
				externalTestCasesIds.add(rs.getString("EXTERNAL_TESTCASE_ID"));
			}
		} catch (Exception sqlexception) {
			logger.error("Exception occured in method getExistingExternalTCIds - "
					+ sqlexception.getMessage(), sqlexception);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return externalTestCasesIds;
	}
	
	/*
	 * To get test steps based on testCaseId
	 */
	public final Map<String, List<ValidationStepsVo>> getStepsByTestCaseIds(String projectId, String testCaseIds) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, List<ValidationStepsVo>> testCaseStepsMap = new HashMap<String, List<ValidationStepsVo>>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.gettcstepsbytcids");
			// All the ids go into one string parameter, so how they are split is decided by the
			// stored query.
			ps.setString(1, testCaseIds);
			ps.setString(2, projectId);
			rs = ps.executeQuery();
			while (rs.next()) {
				final String tcId = rs.getString("TESTCASE_ID");
				ValidationStepsVo validationSteps = new ValidationStepsVo();
				validationSteps.setStepName(rs.getString("STEP_NAME"));
				validationSteps.setStatus(rs.getString("STEP_STATUS"));
				validationSteps.setDescription(rs.getString("STEP_DESC"));
				validationSteps.setComments(rs.getString("TEST_STEP_COMMENTS"));
				validationSteps.setExpectedResult(rs.getString("STEP_EXPECTED_RESULT"));
				validationSteps.setActualResult(rs.getString("STEP_ACTUAL_RESULT"));
				validationSteps.setCreatedBy(rs.getString("STEP_CREATED_BY"));
				validationSteps.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("STEP_CREATED_DATE")));
				validationSteps.setModifiedBy(rs.getString("STEP_MODIFIED_BY"));
				validationSteps.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("STEP_MODIFIED_DATE")));
				ValidationStepsVo value = validationSteps;

				final String key = tcId;
				final Map<String, List<ValidationStepsVo>> map = testCaseStepsMap;
				// Steps are grouped by TESTCASE_ID in result order. Each test case's list is
				// created the first time that id appears.
				if (testCaseStepsMap.get(key) == null) {
					List<ValidationStepsVo> list = new ArrayList<ValidationStepsVo>();
					list.add(value);
					map.put(key, list);
				} else {
					List<ValidationStepsVo> existingList = map.get(key);
					existingList.add(value);
					map.put(key, existingList);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method getStepsByTestCaseIds : " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return testCaseStepsMap;
	}

	/*
	 * To get Projects tree
	 */
	@SneakyThrows
	public final List<Map<String, String>> getProjectsTree() {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// userDetails is never set in this class. If it was not provided, this line throws before
		// the try block runs, and SneakyThrows passes the exception on unchecked.
		boolean superUserAccess = AppSecurity.isPermitted("com.ads.master", userDetails);
		String userName = userDetails.getUserId();
		List<Map<String, String>> projectsModelsList = null;
		try {
			projectsModelsList = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.loadtestmanagerprojectstree");
			ps.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			// The superuser flag appears three times because the query checks access separately at
			// the mapping, project and table levels.
			ps.setInt(2, superUserAccess ? 1 : 0);
			ps.setString(3, userName);
			ps.setString(4, AMMObjectTypes.MM_PROJECT_ID);
			ps.setInt(5, superUserAccess ? 1 : 0);
			ps.setString(6, userName);
			ps.setString(7, AMMObjectTypes.SM_TABLE_ID);
			ps.setInt(8, superUserAccess ? 1 : 0);
			ps.setString(9, AMMObjectTypes.SM_ENVIRONMENT_ID);
			ps.setString(10, AMMObjectTypes.ADS_USER_ID);
			ps.setString(11, userName);
			ps.setString(12, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			ps.setString(13, userName);
			rs = ps.executeQuery();
			Map<String, String> projectsModelsMap = null;
			while (rs.next()) {
				projectsModelsMap = new LinkedHashMap<>();
				projectsModelsMap.put("OBJECT_ID", rs.getString("proj_id"));
				projectsModelsMap.put("OBJECT_NAME", rs.getString("PROJ_NAME"));
				projectsModelsMap.put("OBJECT_TYPE", rs.getString("OBJECT_TYPE"));
				projectsModelsList.add(projectsModelsMap);
			}
		} catch (SQLException sqlexception) {
			logger.error("Exception occured in method:loadTestManagerProjectsTree ", sqlexception);
			throw new DaoException(
					"Exception occured in method:loadTestManagerProjectsTree " + sqlexception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projectsModelsList;
	}
}
