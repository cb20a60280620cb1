package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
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
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCaseDao {
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	// Colours cycled through for the statistics entries
	private static String[] colorPalette = { "#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0",
			"#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#FFF33B", "#B9AAC0" };
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(TestCaseDao.class);

	/**
	 * Inserts each test case with its object link, then all validation steps and documents in
	 * batches, committing once at the end. fileMap must hold systemId and environmentId when any
	 * document has an attachment.
	 */
	public final RequestStatus insertTestCases(final List<TestCasesVo> testcasesDTS, final String typeId, boolean validationStepsFlag, boolean testCaseDocsFlag, HashMap<String, Object> fileMap) {
		RequestStatus status = new RequestStatus();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet generatedkeys = null;
		String testCaseId = null;
		HashMap<String, String> orgVsGenMap = new HashMap<>();
		try {
			final List validationStepsList = new ArrayList();
			final List docFilesList = new ArrayList();
			new CommonDao();
			new DocumentFiles();
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			// Everything in this loop and in the later step and document batches shares one
			// transaction, so any failure rolls back all test cases in the list, not just the
			// current one.
			for (final TestCasesVo testcaseDetails : testcasesDTS) {
				dateTime = CommonDao.getDateTime();
				testCaseId = null;

				// Insert test case
				pstmt = SqlQueryLoader.prepareStatementWithKeys(conn,
						"com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasedtls",
						new String[] { "TESTCASE_ID" });
				pstmt.setString(1, testcaseDetails.getTestCaseLabel());
				pstmt.setString(2, testcaseDetails.getTestCaseTypeId());
				pstmt.setString(3, ((testcaseDetails.getTestCaseName() == null || 
						StringUtils.isBlank(testcaseDetails.getTestCaseName()))) ? null : testcaseDetails.getTestCaseName());
				pstmt.setString(4, testcaseDetails.getStatusId());
				pstmt.setString(5, testcaseDetails.getPriorityId());
				pstmt.setString(6, testcaseDetails.getTestSQLScript());
				pstmt.setString(7, testcaseDetails.getDescription());
				pstmt.setString(8, testcaseDetails.getCreatedBy());
				pstmt.setTimestamp(9, dateTime);
				pstmt.setString(10, testcaseDetails.getCreatedBy());
				pstmt.setTimestamp(11, dateTime);
				pstmt.setString(12, testcaseDetails.getExtendable());
				pstmt.setString(13, testcaseDetails.getTestCaseExpectedResult());
				pstmt.setString(14, testcaseDetails.getTestCaseActualResult());
				pstmt.setString(15, testcaseDetails.getTestCaseComments());
				pstmt.setString(16, testcaseDetails.getApproved());

				int count = pstmt.executeUpdate();
				if (count > 0) {
					generatedkeys = pstmt.getGeneratedKeys();
					if (generatedkeys.next()) {
						testCaseId = generatedkeys.getString(1);
						// Maps the caller's test case id to the database id, so documents, which
						// still carry the caller's id, can be linked to the new row later in this
						// call.
						orgVsGenMap.put(testcaseDetails.getTestCaseId(), testCaseId);
					}
				}
				// Keys and statement are released per test case because a new statement is
				// prepared on every pass; generatedkeys is nulled so the finally block does not
				// release it twice.
				ADSConnectionPool.release(generatedkeys, pstmt);

				generatedkeys = null;
				if (testCaseId != null) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");
					pstmt.setString(1, testcaseDetails.getObjectId());
					// typeId must be numeric; a non-numeric value throws NumberFormatException and
					// rolls back everything inserted so far.
					pstmt.setInt(2, Integer.parseInt(typeId));
					pstmt.setString(3, testCaseId);
					pstmt.executeUpdate();
					status.setRequestSuccess(true);

					Map testvalidationsteps = testcaseDetails.getValidationStepMap();
					if ((testvalidationsteps != null) && (!testvalidationsteps.isEmpty())) {
						for (Iterator i$ = testvalidationsteps.values().iterator(); i$.hasNext();) {
							ValidationStepsVo ValidationStepsTO = (ValidationStepsVo) i$.next();
							// Steps are rewritten to carry the generated id before being queued,
							// so the batch insert below links them to the new row instead of the
							// caller's id.
							ValidationStepsTO.setTestCaseId(testCaseId);
							validationStepsList.add(ValidationStepsTO);
						}
					}
					if (testcaseDetails.getTestCaseDocuments() != null) {
						docFilesList.addAll(testcaseDetails.getTestCaseDocuments());
					}
					ADSConnectionPool.release(pstmt);
				}

			}

			// Steps and documents are only written when at least one test case got a generated id;
			// with an empty input list nothing runs and the empty commit leaves the status as
			// first created.
			if (!orgVsGenMap.isEmpty()) {
				// Insert test validation steps
				if (!validationStepsList.isEmpty()) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep");
					for (Iterator i$ = validationStepsList.iterator(); i$.hasNext();) {
						ValidationStepsVo testcaseDTS1 = (ValidationStepsVo) i$.next();
						dateTime = CommonDao.getDateTime();
						pstmt.setString(1, ((testcaseDTS1.getStepName() == null || StringUtils.isBlank(testcaseDTS1.getStepName())) ? null : testcaseDTS1.getStepName().trim()));
						// The step's test case id was set from a generated key above, so it is
						// expected to parse as an integer.
						pstmt.setInt(2, Integer.parseInt(testcaseDTS1.getTestCaseId()));
						pstmt.setString(3, testcaseDTS1.getDescription());
						pstmt.setString(4, ((testcaseDTS1.getValidationStepType() == null || StringUtils.isBlank(testcaseDTS1.getValidationStepType())) ? null : testcaseDTS1.getValidationStepType()));
						pstmt.setString(5, testcaseDTS1.getActualResult());
						pstmt.setString(6, testcaseDTS1.getExpectedResult());
						pstmt.setString(7, testcaseDTS1.getComments());
						pstmt.setString(8, testcaseDTS1.getCreatedBy());
						pstmt.setTimestamp(9, dateTime);
						pstmt.setString(10, testcaseDTS1.getCreatedBy());
						pstmt.setTimestamp(11, dateTime);
						pstmt.addBatch();
					}
					int[] testvalidationstepStatus = pstmt.executeBatch();
					if (testvalidationstepStatus.length > 0) {
						status.setRequestSuccess(true);
					}

					ADSConnectionPool.release(pstmt);
				}

				// Insert test case docs
				if (!docFilesList.isEmpty()) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues");
					for (final Iterator i$ = docFilesList.iterator(); i$.hasNext();) {
						final TestCaseDocVo testCaseDocVo = (TestCaseDocVo) i$.next();
						dateTime = CommonDao.getDateTime();
						String recordId = "";
						int recId = -1;
						// Only mapping, project and table type ids are handled; for any other
						// typeId recordId stays empty and parseInt below throws, which rolls back
						// the transaction.
						if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(typeId)) {
							recordId = testCaseDocVo.getMapId();
							recId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
						} else if (AMMObjectTypes.MM_PROJECT_ID.equalsIgnoreCase(typeId)) {
							recordId = testCaseDocVo.getProjId();
							recId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
						} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(typeId)) {
							recordId = testCaseDocVo.getTableId();
							recId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
						}

						pstmt.setString(1, testCaseDocVo.getTestDocName());
						pstmt.setString(2, testCaseDocVo.getTestDocType());
						pstmt.setString(3, testCaseDocVo.getTestDocIntededUseDescr());
						pstmt.setString(4, testCaseDocVo.getTestDocOwner());
						pstmt.setInt(5, Integer.parseInt(recordId));
						pstmt.setInt(6, recId);
						// The document's original test case id is mapped to the id generated for
						// it in this run; a document whose test case was not inserted in this call
						// has no entry, and the null makes parseInt throw, rolling back the whole
						// batch.
						pstmt.setInt(7, Integer.parseInt(orgVsGenMap.get(testCaseDocVo.getTestCaseId())));
						pstmt.setTimestamp(8, dateTime);
						pstmt.setString(9, testCaseDocVo.getCreatedBy());
						pstmt.setTimestamp(10, dateTime);
						pstmt.setString(11, testCaseDocVo.getLastModifiedBy());

						String dummydocPath = "";
						String dummyattachDoc = testCaseDocVo.getAttachDoc();
						if (dummyattachDoc != null && !"".equals(dummyattachDoc)) {
							File dummytempFile = SaferFile.getInstance(ApplicationUtil.DOC_PATH + dummyattachDoc);
							// The attachment's folder is copied under
							// Systems/<systemId>/Environments/<environmentId>/Tables/<recordId>/TESTCASE_DOCS/<generated
							// id>/, and the stored path is that folder plus the file name. A
							// missing systemId or environmentId becomes the text "null" in the
							// path.
							dummydocPath = ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ String.valueOf(fileMap.get("systemId")) + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ String.valueOf(fileMap.get("environmentId")) + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ recordId + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ orgVsGenMap.get(testCaseDocVo.getTestCaseId()) + ApplicationUtil.AMM_FILE_SEPERATOR;

							// Files are copied before the batch runs, so a later rollback leaves
							// the copied folder on disk.
							DocumentFiles.copyDirectory(dummytempFile.getParent(), ApplicationUtil.DOC_PATH + dummydocPath);
							dummydocPath += dummytempFile.getName();
						}
						pstmt.setString(12, dummydocPath);
						pstmt.setString(13, testCaseDocVo.getApprovalFlag());
						pstmt.setString(14, testCaseDocVo.getApprovedBy());
						// A blank approval date is stored as SQL null rather than parsed.
						if (StringUtils.isNotBlank(testCaseDocVo.getTestDocApprovalDate())) {
							pstmt.setTimestamp(15, DateFormatUtil.getTimeStamp(testCaseDocVo.getTestDocApprovalDate()));
						} else {
							pstmt.setTimestamp(15, null);
						}

						pstmt.setString(16, testCaseDocVo.getDocumentStatus());
						pstmt.setString(17, testCaseDocVo.getDocumentLink());

						pstmt.addBatch();
					}

					if (!docFilesList.isEmpty()) {
						int[] testcasedocstatus = pstmt.executeBatch();
						if (testcasedocstatus.length > 0) {
							status.setRequestSuccess(true);
						} else {
							status.setRequestSuccess(false);
							status.setStatusNumber(-100);
							status.setStatusMessage("Create failed!");
						}
					}

				}
			}

			conn.commit();
		} catch (NumberFormatException | SQLException se) {
			try {
				conn.rollback();
			} catch (final Exception e) {
				logger.error("Exception Occured during Method insertTestCases rollback ", e);
			}
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertTestCases typeId=" + typeId), se);

		} catch (final Exception e) {
			try {
				conn.rollback();
			} catch (final Exception rollEx) {
				logger.error("Exception Occured during Method insertTestCases rollback ", rollEx);
			}
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertTestCases typeId=" + typeId), e);
		} finally {
			ADSConnectionPool.release(generatedkeys, pstmt, conn);
		}

		return status;
	}

	/*
	 * method to retrieve the overview details of a single test case
	 * 
	 * @param testCaseId
	 * 
	 * @return TestCasesVo, or null when no test case is found
	 */

	public static TestCasesVo getTestCaseDetails4(String testCaseId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		TestCasesVo testCaseSingle = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.testcasesdao.gettestcaseoverviewdeatils");
			ps.setInt(1, Integer.parseInt(testCaseId));
			rs = ps.executeQuery();
			if (rs.next()) {
				testCaseSingle = new TestCasesVo();
				testCaseSingle.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCaseSingle.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCaseSingle.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCaseSingle.setStatusName(rs.getString("STATUS_NAME"));
				testCaseSingle.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCaseSingle.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCaseSingle.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCaseSingle.setDescription(rs.getString("DESCRIPTION"));
				testCaseSingle.setTestCaseExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCaseSingle.setTestCaseActualResult(rs.getString("ACTUAL_RESULT"));
				testCaseSingle.setTestCaseComments(rs.getString("TEST_COMMENTS"));
				testCaseSingle.setCreatedBy(rs.getString("CREATED_BY"));
				testCaseSingle.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				testCaseSingle.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCaseSingle.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				// EXTENDABLE is stored as Y or another flag and exposed as the text "true" or
				// "false".
				if ("Y".equalsIgnoreCase(rs.getString("EXTENDABLE"))) {
					testCaseSingle.setExtendable("true");
				} else {
					testCaseSingle.setExtendable("false");
				}
			}
		} catch (final SQLException se) {
			logger.error("Exception Occured in getTestCasesDetails : ", se);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return testCaseSingle;
	}

	/**
	 * This method will return test case steps for a given test case.
	 * 
	 * @param testCaseId
	 *            Test case Id
	 * @return statusDTSList
	 */
	public static List getTestCaseSteps(String testCaseId) {
		final List statusDTSList = new ArrayList();
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.testcasesdao.gettestcasestepdetails");
			ps.setInt(1, Integer.parseInt(testCaseId));
			rs = ps.executeQuery();
			while (rs.next()) {
				TestCasesVo testCaseSingleStep = new TestCasesVo();

				testCaseSingleStep.setStepId(rs.getString("STEP_ID"));
				testCaseSingleStep.setStepName(rs.getString("STEP_NAME"));
				testCaseSingleStep.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCaseSingleStep.setActualResult(rs.getString("ACTUAL_RESULT"));
				testCaseSingleStep.setValidationStepStatus(rs.getString("STATUS_NAME"));
				testCaseSingleStep.setStepDescription(rs.getString("DESCRIPTION"));
				testCaseSingleStep.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				testCaseSingleStep.setTestStepComments(rs.getString("TEST_STEP_COMMENTS"));
				testCaseSingleStep.setCreatedBy(rs.getString("CREATED_BY"));
				testCaseSingleStep.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
				testCaseSingleStep.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCaseSingleStep.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
				statusDTSList.add(testCaseSingleStep);
			}
		} catch (final SQLException e) {
			logger.error("Exception Occured in loading the test case validation details", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return statusDTSList;
	}

	/**
	 * Maps step id to step name in query order, since a LinkedHashMap keeps insertion order.
	 * Returns an empty map on SQL failure.
	 */
	public static Map getTestCaseStepNames(String testCaseId) {
		Map stepNamesList = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			stepNamesList = new LinkedHashMap();
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasestepnames");
			ps.setInt(1, Integer.parseInt(testCaseId));
			rs = ps.executeQuery();
			while (rs.next()) {
				stepNamesList.put(rs.getString("STEP_ID"), rs.getString("STEP_NAME"));
			}
		} catch (final SQLException se) {
			logger.error("Exception Occured in getValidationTypeIdsList : ", se);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return stepNamesList;
	}

	@SneakyThrows
	public final JSONArray loadAllProjectsStatistics() {
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		int index = 0;

		JSONObject obj = null;
		JSONArray JsonArr = null;
		final JSONObject objectLabels;

		String objectType = "";
		String objectTypeName = "";

		String isAdmin = "0";
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			isAdmin = "1";
		}

		String userId = userDetails.getUserId();
		try {
			JsonArr = new JSONArray();
			objectLabels = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");

			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadallprojectsstatistics");
			pstmt.setString(1, AMMObjectTypes.MM_PROJECT_ID);
			pstmt.setInt(2, Integer.parseInt(isAdmin));
			pstmt.setString(3, userId);
			pstmt.setString(4, AMMObjectTypes.MM_MAPPING_ID);
			pstmt.setInt(5, Integer.parseInt(isAdmin));
			pstmt.setString(6, userId);
			pstmt.setString(7, AMMObjectTypes.SM_TABLE_ID);
			pstmt.setInt(8, Integer.parseInt(isAdmin));
			pstmt.setString(9, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstmt.setString(10, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(11, userId);
			pstmt.setString(12, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(13, userId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Colours wrap round once every palette entry has been used, so more rows than
				// colours reuse them from the start.
				if (index == colorPalette.length) {
					index = 0;
				}

				objectType = rs.getString("OBJECT_TYPE");
				// Types without a label in objectLabels are shown under their raw type code.
				if (objectLabels.has(objectType)) {
					objectTypeName = (String) objectLabels.get(objectType);
				} else {
					objectTypeName = objectType;
				}

				obj = new JSONObject();
				obj.put("STATISTICS_ID", rs.getString("OBJECT_TYPE"));
				obj.put("STATISTICS_COUNT", rs.getString("OBJECT_COUNT"));
				obj.put("STATISTICS_TYPE", objectTypeName);
				obj.put("STATISTICS_COLOR", colorPalette[index]);
				JsonArr.put(obj);

				index++;
			}

		} catch (final JSONException je) {
			logger.error("Exception occured in method:loadAllProjectsStatistics", je);
			// The checked exceptions are rethrown as DaoException; SneakyThrows lets other checked
			// exceptions pass without a throws clause.
			throw new DaoException("Exception occured in method:loadAllProjectsStatistics" + je.getMessage());
		} catch (final SQLException se) {
			logger.error("Exception occured in method:loadAllProjectsStatistics", se);
			throw new DaoException("Exception occured in method:loadAllProjectsStatistics" + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return JsonArr;
	}

	@SneakyThrows
	public final JSONArray loadAllProjectsTCStatusStatistics() {
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		int statisticsCount = 0;

		int index = 0;

		JSONObject obj = null;
		JSONArray JsonArr = null;
		final JSONObject objectLabels;

		String objectType = "";
		String objectTypeId = "";
		String objectTypeName = "";

		String isAdmin = "0";
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			isAdmin = "1";
		}

		String userId = userDetails.getUserId();
		try {
			JsonArr = new JSONArray();
			objectLabels = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");

			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadallprojectstcstatusstatistics");
			pstmt.setString(1, AMMObjectTypes.MM_PROJECT_ID);
			pstmt.setInt(2, Integer.parseInt(isAdmin));
			pstmt.setString(3, userId);
			pstmt.setString(4, AMMObjectTypes.MM_MAPPING_ID);
			pstmt.setInt(5, Integer.parseInt(isAdmin));
			pstmt.setString(6, userId);
			pstmt.setString(7, AMMObjectTypes.SM_TABLE_ID);
			pstmt.setInt(8, Integer.parseInt(isAdmin));
			pstmt.setString(9, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstmt.setString(10, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(11, userId);
			pstmt.setString(12, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(13, userId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if (index == colorPalette.length) {
					index = 0;
				}
				objectType = rs.getString("OBJECT_TYPE");
				if (objectLabels.has(objectType)) {
					objectTypeName = (String) objectLabels.get(objectType);
				} else {
					objectTypeName = objectType;
				}
				String tcStatusID = rs.getString("STATUS_ID");
				objectTypeId = rs.getString("OBJECT_TYPE");
				int tempCount = rs.getInt("OBJECT_COUNT");

				// Rows with status -1 are not listed; their count is added to the next status 3 row
				if ("-1".equals(tcStatusID)) {
					statisticsCount = tempCount;
					continue;
				}

				if ("3".equals(tcStatusID)) {
					tempCount = tempCount + statisticsCount;
				}
				obj = new JSONObject();
				obj.put("STATISTICS_ID", objectTypeId);
				obj.put("STATISTICS_COUNT", tempCount);
				obj.put("STATISTICS_TYPE", objectTypeName);
				obj.put("STATISTICS_COLOR", colorPalette[index]);
				JsonArr.put(obj);

				index++;
			}

		} catch (final JSONException je) {
			logger.error("Exception occured in method:loadAllProjectsTCStatusStatistics", je);
			throw new DaoException("Exception occured in method:loadAllProjectsTCStatusStatistics" + je.getMessage());
		} catch (final SQLException se) {
			logger.error("Exception occured in method:loadAllProjectsTCStatusStatistics", se);
			throw new DaoException("Exception occured in method:loadAllProjectsTCStatusStatistics" + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return JsonArr;
	}

	/*
	 * method to retrieve the statistics of a project
	 * 
	 * @param projectId
	 * 
	 * @return JSONArray
	 */
	@SneakyThrows
	public static JSONArray loadStatisticsByProjectId(String projectId) {
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		int index = 0;

		JSONObject obj = null;
		JSONArray JsonArr = null;
		final JSONObject objectLabels;

		String objectType = "";
		String objectTypeName = "";
		try {

			JsonArr = new JSONArray();

			objectLabels = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadstatisticsbyprojectid");
			pstmt.setString(1, AMMObjectTypes.MM_PROJECT_ID);
			pstmt.setString(2, AMMObjectTypes.MM_MAPPING_ID);
			pstmt.setString(3, projectId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if (index == colorPalette.length) {
					index = 0;
				}
				objectType = rs.getString("OBJECT_TYPE");

				if (objectLabels.has(objectType)) {
					objectTypeName = (String) objectLabels.get(objectType);
				} else {
					objectTypeName = objectType;
				}
				obj = new JSONObject();
				obj.put("STATISTICS_ID", rs.getString("OBJECT_TYPE"));
				obj.put("STATISTICS_COUNT", rs.getString("OBJECT_COUNT"));
				obj.put("STATISTICS_TYPE", objectTypeName);
				obj.put("STATISTICS_COLOR", colorPalette[index]);
				JsonArr.put(obj);

				index++;
			}

		} catch (final JSONException je) {
			logger.error("Exception occured in method:loadStatisticsByProjectId", je);
			throw new DaoException("Exception occured in method:loadStatisticsByProjectId" + je.getMessage());
		} catch (final SQLException se) {
			logger.error("Exception occured in method:loadStatisticsByProjectId", se);
			throw new DaoException("Exception occured in method:loadStatisticsByProjectId" + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return JsonArr;
	}

}
