package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.TestCasesForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for test cases and their attached documents. Each method borrows its own pooled
 * connection and hands it back in its finally block.
 */
public class TestCaseDao {

	private static final Logger logger = LogManager.getLogger(TestCaseDao.class);
	private CommonDao commonDao = new CommonDao();
	private UserDetails userDetails;

	private final String SELECT_CHK_DTC_DTLS = "com.brivonix.mappingmanager.dao.testcasesdao.selectchkdtcdtls";
	private final String COPY_CHK_DTC_DTLS = "com.brivonix.mappingmanager.dao.testcasesdao.copychkdtcdtls";
	private final String INSERT_OBJECT_IDS = "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids";
	private final String SELECT_CHK_DTC_STEPS = "com.brivonix.mappingmanager.dao.testcasesdao.selectchkdtcsteps";
	private final String INSERT_MAP_VALIDATION_STEP = "com.brivonix.mappingmanager.dao.testcasesdao.insertmapvalidationstep";
	private final String SELECT_MAP_TEST_DOCS = "com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidordermdoname";
	private final String INSERT_TESTCASE_DOC = "com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues";
	private final String SELECT_TEST_CASE_NAMES = "com.brivonix.mappingmanager.dao.testcasesdao.getmaptestcasenames";

	/**
	 * Copies the comma-separated source test cases into the given mapping, along with their object
	 * link, validation steps, documents and key values. Each copy gets a name that is unique
	 * within the mapping. Returns success only if every listed id is processed without an
	 * SQLException.
	 */
	public final RequestStatus copyTestCases(String mappingId, String testCaseNames, String loginUserName) {

		Connection conn = null;
		ResultSet rsTestCasePlan = null;
		ResultSet rsCopyAutomapCases = null;
		PreparedStatement psSelectChkDtcDtls = null;
		PreparedStatement psCopyChkDtcDtls = null;
		PreparedStatement psInsertObjectIds = null;
		PreparedStatement psSelectChkDtcSteps = null;
		PreparedStatement psInsertMapValidationStep = null;
		PreparedStatement psSelectMapTestDocs = null;
		PreparedStatement psInsertMapTestDocs = null;

		String automappingTestCaseId = "";
		RequestStatus status = new RequestStatus<>();

		CommonDao commonDao = new CommonDao();
		Timestamp currentTs = commonDao.getDateTime();
		ArrayList<String> duplicateTestCaseNames = new ArrayList<String>();

		new MappingHelper();
		new TestCaseUtil();
		new TestCaseService();
		KeyValueDao keyValueDao = new KeyValueDao();

		try {
			conn = ADSConnectionPool.getConnection();
			// Loads the test case names already used by this mapping, so the copies below can
			// avoid them.
			psSelectChkDtcDtls = SqlQueryLoader.prepare(conn, SELECT_TEST_CASE_NAMES);
			psSelectChkDtcDtls.setInt(1, Integer.parseInt(mappingId));
			psSelectChkDtcDtls.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rsTestCasePlan = psSelectChkDtcDtls.executeQuery();
			while (rsTestCasePlan.next()) {
				duplicateTestCaseNames.add(rsTestCasePlan.getString("TESTCASE_NAME"));
			}
			ADSConnectionPool.release(rsTestCasePlan, psSelectChkDtcDtls);
			// Each element must be a plain integer id. A blank or non-numeric element makes
			// Integer.parseInt throw NumberFormatException, and the SQLException handler does not
			// catch it.
			String tcasesList[] = testCaseNames.split(",");

			psSelectChkDtcDtls = SqlQueryLoader.prepare(conn, SELECT_CHK_DTC_DTLS);
			// Asks the driver to return the generated TESTCASE_ID, so the child rows below can
			// point at the new test case.
			psCopyChkDtcDtls = SqlQueryLoader.prepareWithKeys(conn, COPY_CHK_DTC_DTLS, new String[] { "TESTCASE_ID" });
			psInsertObjectIds = SqlQueryLoader.prepare(conn, INSERT_OBJECT_IDS);
			psSelectChkDtcSteps = SqlQueryLoader.prepare(conn, SELECT_CHK_DTC_STEPS);
			psInsertMapValidationStep = SqlQueryLoader.prepare(conn, INSERT_MAP_VALIDATION_STEP);
			psSelectMapTestDocs = SqlQueryLoader.prepare(conn, SELECT_MAP_TEST_DOCS);
			psInsertMapTestDocs = SqlQueryLoader.prepare(conn, INSERT_TESTCASE_DOC);

			for (String autoCaseId : tcasesList) {

				psSelectChkDtcDtls.setInt(1, Integer.parseInt(autoCaseId));
				rsTestCasePlan = psSelectChkDtcDtls.executeQuery();

				if (rsTestCasePlan.next()) {
					psCopyChkDtcDtls.setString(1, rsTestCasePlan.getString("TESTCASE_LABEL"));
					psCopyChkDtcDtls.setString(2, rsTestCasePlan.getString("TESTCASE_TYPE_ID"));

					String tccompleteName = rsTestCasePlan.getString("TESTCASE_NAME");
					boolean isUniqueTcName = false;
					int duplicateTcCount = 1;
					String newTestCaseName = null;
					String tcNameWithoutCount = null;
					int countIndex;
					// drop a trailing numeric "_n" suffix, then append a counter until the name is unique
					if ((countIndex = tccompleteName.lastIndexOf('_')) != -1) {
						String mainValue = tccompleteName.substring((countIndex + 1));
						if (StringUtils.isNumeric(mainValue)) {
							newTestCaseName = tccompleteName.substring(0, countIndex);
						} else {
							newTestCaseName = tccompleteName;
						}
					} else {
						newTestCaseName = tccompleteName;
					}
					// Starts from the name with its numeric suffix removed. The first candidate
					// tried is that base name itself, and the counter only grows after each check.
					// Example: if the mapping already has "Load" and "Load_1" and the source is
					// "Load_3", the candidates are "Load", then "Load_1", and the loop settles on
					// "Load_2".
					tcNameWithoutCount = newTestCaseName;
					while (isUniqueTcName == false) {
						if (duplicateTestCaseNames.contains(newTestCaseName)) {
							newTestCaseName = tcNameWithoutCount + "_" + duplicateTcCount;
						} else {
							isUniqueTcName = true;
						}
						duplicateTcCount++;
					}
					// The chosen name is recorded so that a later case in the same call, sharing
					// the same base name, cannot take it again.
					duplicateTestCaseNames.add(newTestCaseName);
					psCopyChkDtcDtls.setString(3, newTestCaseName);
					psCopyChkDtcDtls.setString(4, null);
					psCopyChkDtcDtls.setString(5, null);
					psCopyChkDtcDtls.setString(6, rsTestCasePlan.getString("TEST_SQL_SCRIPT"));
					psCopyChkDtcDtls.setString(7, rsTestCasePlan.getString("DESCRIPTION"));
					psCopyChkDtcDtls.setString(8, loginUserName);
					psCopyChkDtcDtls.setTimestamp(9, currentTs);
					psCopyChkDtcDtls.setString(10, loginUserName);
					psCopyChkDtcDtls.setTimestamp(11, currentTs);
					// Stores the source test case id on the copy.
					psCopyChkDtcDtls.setInt(12, Integer.parseInt(autoCaseId));
					psCopyChkDtcDtls.setString(13, rsTestCasePlan.getString("EXPECTED_RESULT"));
					psCopyChkDtcDtls.setString(14, rsTestCasePlan.getString("ACTUAL_RESULT"));
					psCopyChkDtcDtls.setString(15, rsTestCasePlan.getString("TEST_COMMENTS"));
					int result = psCopyChkDtcDtls.executeUpdate();
					if (result > 0) {
						rsCopyAutomapCases = psCopyChkDtcDtls.getGeneratedKeys();
						if (rsCopyAutomapCases.next()) {
							automappingTestCaseId = rsCopyAutomapCases.getString(1);
						}
					}
					ADSConnectionPool.release(rsCopyAutomapCases);
					// Holds the generated id of the copied test case. Every child row below is
					// keyed by it.
					if (automappingTestCaseId != null) {
						// copy object ids
						psInsertObjectIds.setInt(1, Integer.parseInt(mappingId));
						psInsertObjectIds.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
						psInsertObjectIds.setInt(3, Integer.parseInt(automappingTestCaseId));
						psInsertObjectIds.executeUpdate();

						// step validation
						psSelectChkDtcSteps.setInt(1, Integer.parseInt(autoCaseId));
						rsCopyAutomapCases = psSelectChkDtcSteps.executeQuery();
						while (rsCopyAutomapCases.next()) {
							psInsertMapValidationStep.setString(1, rsCopyAutomapCases.getString("STEP_NAME"));
							psInsertMapValidationStep.setInt(2, Integer.parseInt(automappingTestCaseId));
							psInsertMapValidationStep.setString(3, null);
							psInsertMapValidationStep.setString(4, rsCopyAutomapCases.getString("EXPECTED_RESULT"));
							psInsertMapValidationStep.setString(5, rsCopyAutomapCases.getString("ACTUAL_RESULT"));
							psInsertMapValidationStep.setString(6, rsCopyAutomapCases.getString("DESCRIPTION"));
							psInsertMapValidationStep.setString(7, rsCopyAutomapCases.getString("VALIDATION_TYPE_ID"));
							psInsertMapValidationStep.setString(8, loginUserName);
							psInsertMapValidationStep.setTimestamp(9, currentTs);
							psInsertMapValidationStep.setString(10, loginUserName);
							psInsertMapValidationStep.setTimestamp(11, currentTs);
							psInsertMapValidationStep.setString(12, rsCopyAutomapCases.getString("TEST_STEP_COMMENTS"));
							psInsertMapValidationStep.executeUpdate();
						}
						ADSConnectionPool.release(rsCopyAutomapCases);
						// inserting test cases documents
						psSelectMapTestDocs.setInt(1, Integer.parseInt(autoCaseId));
						rsCopyAutomapCases = psSelectMapTestDocs.executeQuery();

						String base = ApplicationUtil.getDocumentsBasePath();
						while (rsCopyAutomapCases.next()) {
							String docPath = rsCopyAutomapCases.getString("TESTCASE_DOC_OBJECT");
							// The stored document path is relative to the documents base path. It
							// is normalized before the existence check. Rows whose file is missing
							// are skipped, so neither a row nor a file is copied for them.
							SaferFile mapDoc = SaferFile.getInstance(
									FilenameUtils.normalize(base + ApplicationUtil.AMM_FILE_SEPERATOR + docPath));

							if (mapDoc.exists()) {
								String projkpi = MappingHelper.getMappingCode(mappingId);
								// Takes the second "_"-separated part of the mapping code, so the
								// code must contain at least one underscore.
								String[] projKpiNumber = projkpi.split("_");
								String title = projKpiNumber[1] + TestCaseUtil.getMappingSuffix(mappingId);
								String existingdocObject = rsCopyAutomapCases.getString("TESTCASE_DOC_OBJECT");
								// The target folder is the test case document path followed by the
								// new test case id and a separator.
								String docObject = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID, false)
										+ automappingTestCaseId + ApplicationUtil.AMM_FILE_SEPERATOR;

								// Keeps only the file name after the last separator. With no
								// separator, lastIndexOf returns -1 and the whole stored value is
								// kept.
								String docFileName = existingdocObject.substring(
										existingdocObject.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

								psInsertMapTestDocs.setString(1, rsCopyAutomapCases.getString("TESTCASE_DOC_NAME"));
								psInsertMapTestDocs.setString(2, rsCopyAutomapCases.getString("TESTCASE_DOC_TYPE"));
								psInsertMapTestDocs.setString(3,
										rsCopyAutomapCases.getString("TEST_DOC_INTE_USE_DESC"));
								psInsertMapTestDocs.setString(4, rsCopyAutomapCases.getString("TESTCASE_DOC_OWNER"));
								psInsertMapTestDocs.setInt(5, Integer.parseInt(mappingId));
								psInsertMapTestDocs.setInt(6, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
								psInsertMapTestDocs.setInt(7, Integer.parseInt(automappingTestCaseId));
								psInsertMapTestDocs.setTimestamp(8, currentTs);
								psInsertMapTestDocs.setString(9, loginUserName);
								psInsertMapTestDocs.setTimestamp(10, currentTs);
								psInsertMapTestDocs.setString(11, loginUserName);
								// The new row points at the same file name inside the new test
								// case's folder. This matches the destination of the file copy
								// below.
								psInsertMapTestDocs.setString(12, docObject + docFileName);
								psInsertMapTestDocs.setString(13,
										rsCopyAutomapCases.getString("APPROVAL_REQD_FLAG"));
								psInsertMapTestDocs.setString(14, rsCopyAutomapCases.getString("APPROVED_BY"));
								psInsertMapTestDocs.setTimestamp(15,
										rsCopyAutomapCases.getTimestamp("APROVAL_DATETIME"));
								psInsertMapTestDocs.setString(16, rsCopyAutomapCases.getString("DOCUMENT_STATUS"));
								psInsertMapTestDocs.setString(17, rsCopyAutomapCases.getString("OBJECT_DOC_LINK"));
								psInsertMapTestDocs.executeUpdate();
								// The file is copied after its row is inserted, from the source
								// relative path to the new folder.
								TestCaseService.copyDocument(base + ApplicationUtil.AMM_FILE_SEPERATOR + existingdocObject,
										base + ApplicationUtil.AMM_FILE_SEPERATOR + docObject);
								ADSConnectionPool.release(psInsertMapTestDocs);
							}
						}
						ADSConnectionPool.release(rsCopyAutomapCases);

						// The source test case's key values are exported on this same connection
						// and saved as a new version under the copied test case id.
						keyValueDao.newVersion(keyValueDao.exportAllKeyvaluesByObjIds(autoCaseId,
								AMMObjectTypes.TESTCASE_PLAN_ID, conn, true), automappingTestCaseId, loginUserName);
					}
				}
				ADSConnectionPool.release(rsTestCasePlan);
			}
			status.setRequestSuccess(true);

		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.toString());
			logger.error("Exception Occured in " + "copying the checked test cases details", e);
		} finally {
			ADSConnectionPool.release(rsTestCasePlan, psCopyChkDtcDtls);
			ADSConnectionPool.release(psInsertObjectIds);
			ADSConnectionPool.release(psSelectChkDtcSteps);
			ADSConnectionPool.release(psInsertMapTestDocs);
			ADSConnectionPool.release(psSelectMapTestDocs);
			ADSConnectionPool.release(psInsertMapValidationStep);
			ADSConnectionPool.release(rsCopyAutomapCases, psSelectChkDtcDtls, conn);
		}
		return status;
	}

	/**
	 * Returns the name of the test case with the given numeric id, or null when no row matches. An
	 * SQLException is logged and rethrown as DaoException.
	 */
	@SneakyThrows
	public static String getTestCaseName(String testCaseId) {

		Connection connection = null;
		ResultSet results = null;
		PreparedStatement ps = null;

		final String SQL_SLT_TCNAME_WHR_ID = "com.brivonix.mappingmanager.dao.testcasesdao.testcasenamewithid";

		try {

			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepare(connection, SQL_SLT_TCNAME_WHR_ID);

			ps.setInt(1, Integer.parseInt(testCaseId));
			results = ps.executeQuery();

			if (results.next()) {
				return results.getString("TESTCASE_NAME");
			}

		} catch (SQLException e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in method: getTestCaseName with autoCaseId : " + testCaseId + "  "),
					e);
			throw new DaoException("Exception occured in method: getTestCaseName with autoCaseId : " + testCaseId + "  "
					+ e.getMessage());
		} finally {
			ADSConnectionPool.release(results, ps, connection);
		}
		return null;
	}

	/**
	 * Inserts one document row for a test case under a mapping, project or table parent. Returns
	 * status 500 without touching the database when document creation is not permitted. Throws
	 * DaoException when the name already exists for that test case or the insert fails.
	 */
	@SneakyThrows
	public static RequestStatus addTestCaseDoc(TestCaseDocVo testDocVo, String parentType) {

		RequestStatus status = new RequestStatus();
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(500);

			return status;
		}

		PreparedStatement ps = null;
		Connection conn = null;
		ResultSet rs = null;
		final String SQL_INSERT_MAP_TEST_CASE_DOCS = "com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues";
		final String SQL_SLT_MAP_TEST_CASE_DOCS = "com.brivonix.mappingmanager.dao.testcasesdao.sltmapdocswhrmdocnamemid";
		String testCaseId = testDocVo.getTestCaseId();
		String parentIdVal = "";
		int objectTypeId = 0;

		try {
			conn = ADSConnectionPool.getConnection();

			String testDocName = testDocVo.getTestDocName();
			String testDocType = testDocVo.getTestDocType();
			String testDocIntededUseDescr = testDocVo.getTestDocIntededUseDescr();
			String mapId = testDocVo.getMapId();
			String projId = testDocVo.getProjId();
			String tableId = testDocVo.getTableId();
			String testDocOwner = testDocVo.getTestDocOwner();
			String attachDoc = testDocVo.getAttachDoc();
			String approvalFlag = testDocVo.getApprovalFlag();
			String testDocApprovalDate = testDocVo.getTestDocApprovalDate();
			String documentLink = testDocVo.getDocumentLink();
			Timestamp currentTs = CommonDao.getDateTime();
			Timestamp approvalTimestamp = null;
			// An empty or missing approval date falls back to the current database time. A string
			// that Date(String) cannot parse falls back to the timestamp taken above.
			try {
				if (testDocApprovalDate != null && !testDocApprovalDate.isEmpty()) {
					Date parsedApprovalDate = new Date(testDocApprovalDate);
					approvalTimestamp = new Timestamp(parsedApprovalDate.getTime());
				} else {
					approvalTimestamp = CommonDao.getDateTime();
				}
			} catch (Exception e) {
				approvalTimestamp = currentTs;
			}
			String createdBy = testDocVo.getCreatedBy();
			String approverName = testDocVo.getApprovedBy();
			String documentStatus = testDocVo.getDocumentStatus();

			// Rejects a second document with the same name on the same test case before anything
			// is inserted.
			ps = SqlQueryLoader.prepare(conn, SQL_SLT_MAP_TEST_CASE_DOCS);
			ps.setString(1, testDocName);
			ps.setInt(2, Integer.parseInt(testCaseId));

			rs = ps.executeQuery();

			if (rs.next()) {
				throw new DaoException("mapDocName is already existed " + testDocName);
			} else {
				ADSConnectionPool.release(rs, ps);
			}

			ps = SqlQueryLoader.prepare(conn, SQL_INSERT_MAP_TEST_CASE_DOCS);
			// parentType must be "mapping", "project" or "table", compared case-insensitively, and
			// the matching id must be numeric. Otherwise parentIdVal stays empty and parsing it
			// below throws.
			if ("mapping".equalsIgnoreCase(parentType)) {
				parentIdVal = mapId;
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
			} else if ("project".equalsIgnoreCase(parentType)) {
				parentIdVal = projId;
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
			} else if ("table".equalsIgnoreCase(parentType)) {
				parentIdVal = tableId;
				objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
			}
			ps.setString(1, testDocName);
			ps.setString(2, testDocType);
			ps.setString(3, testDocIntededUseDescr);
			ps.setString(4, testDocOwner);
			ps.setInt(5, Integer.parseInt(parentIdVal));
			ps.setInt(6, objectTypeId);
			ps.setInt(7, Integer.parseInt(testCaseId));
			// Created and last-modified fields both start with the same user and time.
			ps.setTimestamp(8, currentTs);
			ps.setString(9, createdBy);
			ps.setTimestamp(10, currentTs);
			ps.setString(11, createdBy);
			ps.setString(12, attachDoc);
			ps.setString(13, approvalFlag);
			ps.setString(14, approverName);
			ps.setTimestamp(15, approvalTimestamp);
			ps.setString(16, documentStatus);
			ps.setString(17, documentLink);

			int result = ps.executeUpdate();

			if (result > 0) {
				status.setRequestSuccess(true);
			} else {
				// The status is filled in, but the exception that follows means a caller sees the
				// exception rather than this status.
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
				throw new DaoException("documents is not saved in database for testcase " + testCaseId);

			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception Occured during " + "Adding a Test Case Document in Method : addTestCaseDoc"
					+ " with param testDocVo : " + testDocVo + " Type: " + parentType), e);
			throw new DaoException("Exception Occured during Adding a Test Case Document in Method : addTestCaseDoc"
					+ " with param testDocVo : " + testDocVo + " Type: " + parentType + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return status;
	}

	/**
	 * Lists every document attached to the given test case. Only a known extension is reported as
	 * the type, and anything else becomes "other". Returns an empty list when there are no rows.
	 */
	@SneakyThrows
	public static List<TestCaseDocVo> getAllMapDocs(String autoCaseId, String parentType) {

		PreparedStatement ps = null;
		Connection conn = null;
		// Recognized document types. A stored type outside this list, including null, is shown as
		// "other".
		final String allowedExtensions = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt,pptx";
		List<String> fileExtensionsAsList = Arrays.asList(allowedExtensions.split(","));

		CommonDao commonDao = new CommonDao();

		final String SQL_SLT_TEST_DOCS = "com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidordermdoname";

		List<TestCaseDocVo> TestCaseDocVoList = new ArrayList<TestCaseDocVo>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepare(conn, SQL_SLT_TEST_DOCS);
			ps.setInt(1, Integer.parseInt(autoCaseId));

			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				String testDocName = rs.getString("TESTCASE_DOC_NAME");
				String testDocType = rs.getString("TESTCASE_DOC_TYPE");
				String testDocIntededUseDescr = rs.getString("TEST_DOC_INTE_USE_DESC");
				String testDocOwner = rs.getString("TESTCASE_DOC_OWNER");
				int testDocId = rs.getInt("TESTCASE_DOC_ID");
				Timestamp createdTimestampTs = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.formatTimestamp(createdTimestampTs);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp lastModifiedTimestampTs = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTime = commonDao.formatTimestamp(lastModifiedTimestampTs);
				String createdBy = rs.getString("CREATED_BY");
				String attachedDoc = rs.getString("TESTCASE_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String documentStatus = rs.getString("DOCUMENT_STATUS");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp approvalTimestampDate = rs.getTimestamp("APROVAL_DATETIME");
				String documentLink = rs.getString("OBJECT_DOC_LINK");
				String testDocApprovalDate = commonDao.formatTimestamp(approvalTimestampDate);
				if (!fileExtensionsAsList.contains(testDocType)) {
					testDocType = "other";
				}

				TestCaseDocVo testcaseDocVo = new TestCaseDocVo();
				testcaseDocVo.setTestDocId(testDocId + "");
				testcaseDocVo.setTestDocName(testDocName);
				testcaseDocVo.setTestDocType(testDocType);
				testcaseDocVo.setTestDocIntededUseDescr(testDocIntededUseDescr);
				testcaseDocVo.setTestDocOwner(testDocOwner);
				testcaseDocVo.setCreatedBy(createdBy);
				testcaseDocVo.setLastModifiedBy(lastModifiedBy);
				testcaseDocVo.setApprovedBy(approvedBy);
				testcaseDocVo.setApprovalFlag(approvalReqdFlag);
				testcaseDocVo.setTestDocApprovalDate(testDocApprovalDate);
				testcaseDocVo.setAttachDoc(attachedDoc);
				testcaseDocVo.setCreatedDate(createdDateTime);
				testcaseDocVo.setLastModifiedDatetime(lastModifiedDateTime);
				testcaseDocVo.setDocumentStatus(documentStatus);
				testcaseDocVo.setDocumentLink(documentLink);

				TestCaseDocVoList.add(testcaseDocVo);
			}

		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during "
					+ "getting all Test Case documents in Method : getAllMapDocs with autoCaseId : " + autoCaseId
					+ " Type: " + parentType), e);
			throw new DaoException("unable to retrieve getting document for mapping autoCaseId: " + autoCaseId
					+ " Type: " + parentType + " Exception in Method : getAllMapDocs" + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return TestCaseDocVoList;
	}

	/**
	 * Loads one document by its numeric id into a form. Returns null when no row matches. If
	 * several rows match, the last one wins, because each row replaces the form.
	 */
	@SneakyThrows
	public static TestCasesForm getTestCaseDocDetailsId(String docId) {

		TestCasesForm testcaseDocVo = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		int iDocId = Integer.parseInt(docId);
		CommonDao commonDao = new CommonDao();
		final String SQL_SLT_TEST_CASE_DOC = "com.brivonix.mappingmanager.dao.testcasesdao.slttestcasedocswhrtestdocid";

		try {
			conn = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepare(conn, SQL_SLT_TEST_CASE_DOC);
			iDocId = Integer.parseInt(docId);
			ps.setInt(1, iDocId);

			rs = ps.executeQuery();
			while (rs.next()) {
				String testDocName = rs.getString("TESTCASE_DOC_NAME");
				String testDocType = rs.getString("TESTCASE_DOC_TYPE");
				String testDocIntededUseDescr = rs.getString("TEST_DOC_INTE_USE_DESC");
				String testDocOwner = rs.getString("TESTCASE_DOC_OWNER");
				int testCaseId = rs.getInt("TESTCASE_ID");
				int testCaseDocId = rs.getInt("TESTCASE_DOC_ID");
				Timestamp createdTimestampTs = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.formatTimestamp(createdTimestampTs);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp lastModifiedTimestampTs = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTime = commonDao.formatTimestamp(lastModifiedTimestampTs);
				String createdBy = rs.getString("CREATED_BY");
				String attachedDoc = rs.getString("TESTCASE_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				
				String documentStatus = rs.getString("DOCUMENT_STATUS");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp approvalTimestampDate = rs.getTimestamp("APROVAL_DATETIME");
				String documentLink = rs.getString("OBJECT_DOC_LINK");
				String documentId = rs.getString("OBJECT_ID");
				String documentTypeId = rs.getString("OBJECT_TYPE_ID");
				String testDocApprovalDate = commonDao.formatTimestamp(approvalTimestampDate);

				String flag = null;
				// Only "Y", in any case, marks approval as required. Any other value, including
				// null, maps to "false".
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					flag = "true";
				} else {
					flag = "false";
				}
				testcaseDocVo = new TestCasesForm();
				testcaseDocVo.setTestDocId(testCaseDocId + "");
				testcaseDocVo.setTestDocName(testDocName);
				testcaseDocVo.setTestDocType(testDocType);
				testcaseDocVo.setApprovedBy(approvedBy);
				testcaseDocVo.setTestDocApprovalDate(testDocApprovalDate);
				testcaseDocVo.setCreatedBy(createdBy);
				testcaseDocVo.setCreatedDate(createdDateTime);
				
				testcaseDocVo.setDocumentStatus(documentStatus);
				testcaseDocVo.setLastModifiedBy(lastModifiedBy);
				testcaseDocVo.setLastModifiedDateTime(lastModifiedDateTime);
				testcaseDocVo.setTestDocOwner(testDocOwner);
				testcaseDocVo.setTestDocIntededUseDescr(testDocIntededUseDescr);
				testcaseDocVo.setTestCaseId(testCaseId + "");
				testcaseDocVo.setApprovalFlag(flag);
				testcaseDocVo.setAttachDoc(attachedDoc);
				testcaseDocVo.setDocumentLink(documentLink);
				testcaseDocVo.setObjectId(documentId);
				testcaseDocVo.setObjectTypeId(documentTypeId);

			}
		} catch (SQLException e) {
			logger.error("Exception Occured during " + "Getting the mapping documents in Method :"
					+ "getTestCaseDocDetailsId" + " with docId : " + iDocId, e);
			throw new DaoException("Exception Occured during " + "get " + iDocId
					+ "in Method : getTestCaseDocDetailsId" + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return testcaseDocVo;
	}

}
