package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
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
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCaseDao {

	private CommonDao commonDao = new CommonDao();

	private Timestamp dateTime = CommonDao.getDateTime();

	private UserDetails userDetails;

	private static final Logger logger = LogManager.getLogger(TestCaseDao.class);

	/**
	 * @return List<Map<String, String>>
	 * 
	 *         This method is used to load all Projects data to projects Listing
	 *         grid with its testcases count and test steps count
	 */
	@SneakyThrows
	public final List<Map<String, String>> loadProjectsListingGrid() {
		// Resources start as null so the finally block can release whatever was opened before a
		// failure.
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		/*
		 * isAdminAbility is true when the user holds the com.ads.master
		 * permission; it is passed to the query as 1 or 0
		 */
		boolean isAdminAbility = AppSecurity.isPermitted("com.ads.master", userDetails);
		// userDetails must be set before this is called; it is never assigned here, so a null
		// value fails on this line before any connection is taken.
		String loginId = userDetails.getUserId();
		try {
			List<Map<String, String>> listOfProjects = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.mappingmanager.dao.testcasesdao.loadprojectslistinggrid");
			// Parameter order must match the placeholders of the loadprojectslistinggrid query;
			// the admin flag and login id repeat for the mapping, project and table object types.
			pStmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			pStmt.setInt(2, isAdminAbility ? 1 : 0);
			pStmt.setString(3, loginId);
			pStmt.setInt(4, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pStmt.setInt(5, isAdminAbility ? 1 : 0);
			pStmt.setString(6, loginId);
			pStmt.setInt(7, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pStmt.setInt(8, isAdminAbility ? 1 : 0);
			pStmt.setString(9, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pStmt.setString(10, AMMObjectTypes.ADS_USER_ID);
			pStmt.setString(11, loginId);
			pStmt.setString(12, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pStmt.setString(13, loginId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				Map<String, String> projectMap = new LinkedHashMap<>();
				projectMap.put("OBJECT_ID", rs.getString("proj_id"));
				projectMap.put("OBJECT_NAME", rs.getString("PROJ_NAME"));
				projectMap.put("OBJECT_DESCRIPTION", rs.getString("PROJ_DESCR"));
				projectMap.put("OBJECT_MANAGER", rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
				projectMap.put("OBJECT_TESTCASES_COUNT", rs.getString("TESTCASES_COUNT"));
				projectMap.put("OBJECT_TESTSTEPS_COUNT", rs.getString("TESTSTEPS_COUNT"));
				projectMap.put("OBJECT_TYPE", rs.getString("OBJECT_TYPE"));
				projectMap.put("CREATED_BY", rs.getString("CREATED_BY"));
				projectMap.put("CREATED_DATETIME",
						DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
				projectMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
				projectMap.put("LAST_MODIFIED_DATE_TIME",
						DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
				listOfProjects.add(projectMap);
			}
			// Each row becomes an insertion-ordered map, so the column keys keep the order in
			// which they are put.
			return listOfProjects;
		} catch (SQLException exception) {
			logger.error("Exception occured in method:loadProjectsListingGrid ", exception);
			// The cause is folded into the message text only; the original SQLException is logged
			// above but not chained to the DaoException.
			throw new DaoException("Exception occured in method:loadProjectsListingGrid " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, con);
		}
	}

	/**
	 * @param projectId
	 * @return List<TestCasesVo>
	 *
	 * This method is used to fetch all test cases of project
	 */
	@SneakyThrows
	public static List<TestCasesVo> loadTestCasesByProjectId(String projectId) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		List<TestCasesVo> tcList = null;
		try {
			tcList = new ArrayList<>();
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyprojectid");
			// Here the object type ids are bound as strings, while the filter variant binds the
			// same values as integers.
			pStmt.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pStmt.setString(2, AMMObjectTypes.MM_PROJECT_ID);
			pStmt.setString(3, projectId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId(rs.getString("OBJECT_ID"));
				testCasesVo.setObjectName(rs.getString("OBJECT_NAME"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				tcList.add(testCasesVo);
			}
			return tcList;
		} catch (SQLException exception) {
			// The project id is escaped before logging so a value with line breaks or control
			// characters cannot split the log entry.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadTestCasesByProjectId objectId=" + projectId), exception);
			throw new DaoException(
					"Exception occured in method:loadTestCasesByProjectId  objectId=" + projectId + " " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
	}

	/**
	 * @param projectId
	 * @param subProjectId
	 * @return List<TestCasesVo>
	 *
	 * This method is used to fetch the test cases of project matching the filter
	 */
	@SneakyThrows
	public static List<TestCasesVo> loadTestCasesByProjectIdFilter(String projectId, String subProjectId) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		// Returns an empty list when no test case matches the project and sub-project.
		List<TestCasesVo> tcList = null;
		try {
			tcList = new ArrayList<>();
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyprojectidfilter");
			pStmt.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			pStmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pStmt.setString(3, projectId);
			pStmt.setString(4, subProjectId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId(rs.getString("OBJECT_ID"));
				testCasesVo.setObjectName(rs.getString("OBJECT_NAME"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				tcList.add(testCasesVo);
			}
			return tcList;
		} catch (SQLException exception) {
			// The log and exception text name loadTestCasesByProjectId, and the project id is
			// logged without escaping.
			logger.error("Exception occured in method:loadTestCasesByProjectId objectId=" + projectId, exception);
			throw new DaoException("Exception occured in method:loadTestCasesByProjectId  objectId=" + projectId + " " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
	}
	
	/**
	 * This method is used to get the test cases by environment id
	 * 
	 * @param environmentId
	 *            Environment Id
	 * @return test cases List
	 **/
	@SneakyThrows
	public static List<TestCasesVo> loadTestCasesByEnvironmentId(String environmentId) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		List<TestCasesVo> tcList = null;
		try {
			tcList = new ArrayList<>();
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyenvironmentid");
			pStmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pStmt.setString(2, environmentId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId(rs.getString("OBJECT_ID"));
				testCasesVo.setObjectName(rs.getString("OBJECT_NAME"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				tcList.add(testCasesVo);
			}
			return tcList;
		} catch (SQLException exception) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method:loadTestCasesByEnvironmentId objectId=" + environmentId), exception);
			throw new DaoException("Exception occured in method:loadTestCasesByEnvironmentId  objectId=" + environmentId + " "
					+ exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
	}

	/**
	 * Loads the test cases of an object together with their test steps and
	 * documents. Returns what was loaded so far when a database error occurs.
	 */
	public static List<TestCasesVo> loadTestCasesByObjectIds(String objectId, boolean testStepsData,
			boolean testDocsData) {
		Connection con = null;
		String tcIdList;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = new ArrayList<>();
		// Maps each TESTCASE_ID to the same object stored in testCasesList, so later step and
		// document rows can be attached by id without searching the list.
		Map<String, TestCasesVo> tcMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();

			pstmt = con
					.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyobjectids"));
			pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			// objectId must hold an integer; otherwise Integer.parseInt throws
			// NumberFormatException, which the SQLException handler does not catch.
			pstmt.setInt(2, Integer.parseInt(objectId));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId(rs.getString("OBJECT_ID"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestCaseTypeId(rs.getString("TESTCASE_TYPE_ID"));
				testCasesVo.setTestTypeName(
						MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, testCasesVo.getTestCaseTypeId()));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCasesVo.setTestCaseExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setTestCaseActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));
				testCasesVo.setPriorityId(rs.getString("PRIORITY_ID"));
				testCasesVo.setStatusId(rs.getString("STATUS_ID"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo
						.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				testCasesVo.setExtendable(rs.getString("EXTENDABLE"));
				testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
				testCasesVo.setApproved(rs.getString("APPROVED"));
				testCasesList.add(testCasesVo);
				tcMap.put(testCasesVo.getTestCaseId(), testCasesVo);
			}

			// Step and document rows are attached only when at least one test case was found; with
			// none, the list comes back empty and the step and document queries never run.
			if (!testCasesList.isEmpty()) {

				// The key list is built from the map's key set, so a repeated TESTCASE_ID appears
				// once, e.g. keys 4 and 9 give "4, 9"; the text is not passed to either later
				// query.
				tcIdList = tcMap.keySet().toString().replace("[", "").replace("]", "");
				// Only the result set and statement are released here; the connection stays open
				// because the step and document queries reuse it, and the finally block closes it
				// at the end.
				ADSConnectionPool.release(rs, pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.mappingmanager.dao.testcasesdao.gettcstepsbyenvid");
				// Steps are selected by the same table type and object id as the test cases, not
				// by the collected ids; a step whose TESTCASE_ID is not in tcMap leaves testcaseVo
				// null on the next read.
				pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				pstmt.setString(2, objectId);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					String testCaseId = rs.getString("TESTCASE_ID");
					ValidationStepsVo validationStepsVo = new ValidationStepsVo();
					validationStepsVo.setStepName(rs.getString("STEP_NAME"));
					validationStepsVo.setStatus(rs.getString("STEP_STATUS"));
					validationStepsVo.setDescription(rs.getString("STEP_DESC"));
					validationStepsVo.setComments(rs.getString("TEST_STEP_COMMENTS"));
					validationStepsVo.setExpectedResult(rs.getString("STEP_EXPECTED_RESULT"));
					validationStepsVo.setActualResult(rs.getString("STEP_ACTUAL_RESULT"));
					validationStepsVo.setCreatedBy(rs.getString("STEP_CREATED_BY"));
					validationStepsVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("STEP_CREATED_DATE")));
					validationStepsVo.setModifiedBy(rs.getString("STEP_MODIFIED_BY"));
					validationStepsVo
							.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("STEP_MODIFIED_DATE")));
					// Every test case in testCasesList is also held in tcMap, so attaching steps
					// here changes the objects that the method returns.
					TestCasesVo testcaseVo = tcMap.get(testCaseId);
					Map<String, ValidationStepsVo> testStepsMap = testcaseVo.getValidationStepMap();
					testStepsMap = (testStepsMap != null) ? testStepsMap : new HashMap<>();
					// Steps are keyed by step name, so a later row with the same name replaces the
					// earlier one within a test case.
					testStepsMap.put(validationStepsVo.getStepName(), validationStepsVo);
					testcaseVo.setValidationStepMap(testStepsMap);
					tcMap.put(testCaseId, testcaseVo);
				}
				// Frees the step query before the document statement is assigned to pstmt, which
				// would otherwise lose the reference to the open statement.
				ADSConnectionPool.release(rs, pstmt);

				pstmt = con
						.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidsordermdoname"));
				new CommonDao();

				pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				pstmt.setString(2, objectId);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					TestCaseDocVo testCaseDocVo = new TestCaseDocVo();
					testCaseDocVo.setTestCaseId(rs.getString("TESTCASE_ID"));
					// getInt yields 0 for a SQL NULL, so a missing document id becomes the string
					// "0" rather than null.
					testCaseDocVo.setTestDocId(rs.getInt("TESTCASE_DOC_ID") + "");
					testCaseDocVo.setTestDocName(rs.getString("TESTCASE_DOC_NAME"));
					testCaseDocVo.setTestDocType(rs.getString("TESTCASE_DOC_TYPE"));
					testCaseDocVo.setTestDocIntededUseDescr(rs.getString("TEST_DOC_INTE_USE_DESC"));
					testCaseDocVo.setTestDocOwner(rs.getString("TESTCASE_DOC_OWNER"));
					testCaseDocVo.setObjectId(rs.getString("OBJECT_ID"));
					testCaseDocVo.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
					testCaseDocVo.setApprovedBy(rs.getString("APPROVED_BY"));
					testCaseDocVo.setApprovalFlag(rs.getString("APPROVAL_REQD_FLAG"));
					testCaseDocVo.setTestDocApprovalDate(
							CommonDao.getFormattedDate(rs.getTimestamp("APROVAL_DATETIME")));
					testCaseDocVo.setAttachDoc(rs.getString("TESTCASE_DOC_OBJECT"));
					Timestamp createDtTime = rs.getTimestamp("CREATED_DATE_TIME");

					String lastModBy = rs.getString("LAST_MODIFIED_BY");
					Timestamp lastModTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					testCaseDocVo.setCreatedBy(rs.getString("CREATED_BY"));
					testCaseDocVo.setCreatedDate(CommonDao.getFormattedDate(createDtTime));
					testCaseDocVo.setLastModifiedBy(lastModBy);
					testCaseDocVo.setLastModifiedDatetime(CommonDao.getFormattedDate(lastModTime));
					testCaseDocVo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));

					testCaseDocVo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
					TestCasesVo testcaseVo = tcMap.get(testCaseDocVo.getTestCaseId());
					List<TestCaseDocVo> testDocsList = testcaseVo.getTestCaseDocuments();
					// Documents are appended in the order the query returns them, one list per
					// test case, created on first use.
					if (testDocsList == null) {
						testDocsList = new ArrayList<>();
					}
					testDocsList.add(testCaseDocVo);
					testcaseVo.setTestCaseDocuments(testDocsList);
					tcMap.put(testCaseDocVo.getTestCaseId(), testcaseVo);

				}
			}
			return testCasesList;
		} catch (SQLException e) {
			logger.error("Exception occured in method:loadTestCasesByEnvironmentId envId = " + objectId, e);
			return testCasesList;
		} finally {
			// Releases the last result set and statement together with the connection on every
			// path, including an early return and the error path.
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

}
