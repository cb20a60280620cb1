package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCaseDao {
	private CommonDao			commonDao	= new CommonDao();
	private Timestamp			dateTime	= commonDao.getDateTime();
	private UserDetails			userDetails;

	/** The logger. */
	private final static Logger	logger		= LogManager.getLogger(TestCaseDao.class);

	/**
	 * Loads the table level test cases.
	 *
	 * @param SMPrimaryEntityId the s M entity pk id
	 * @param SMTableId the s M table id
	 * @return List - Test Cases list
	 */
	public static List loadTableTestCases(int SMPrimaryEntityId, int SMTableId) {
		List<TestCasesVo> testCasesList = new ArrayList<>();
		Connection conn = null;
		ResultSet rsTblCaseDtls = null;
		PreparedStatement psTblCaseDtls = null;
		TestCasesVo TestCasesVo;
		try {
			conn = ADSConnectionPool.getConnection();
			psTblCaseDtls = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.rtrivtabletestcasedtls");
			psTblCaseDtls.setInt(1, SMPrimaryEntityId);
			psTblCaseDtls.setInt(2, SMTableId);
			rsTblCaseDtls = psTblCaseDtls.executeQuery();
			while (rsTblCaseDtls.next()) {
				TestCasesVo = new TestCasesVo();
				TestCasesVo.setTestCaseId(rsTblCaseDtls.getString("TESTCASE_ID"));
				TestCasesVo.setTestCaseLabel(rsTblCaseDtls.getString("TESTCASE_LABEL"));
				TestCasesVo.setTestCaseName(rsTblCaseDtls.getString("TESTCASE_NAME"));
				TestCasesVo.setTestSQLScript(rsTblCaseDtls.getString("TEST_SQL_SCRIPT"));
				TestCasesVo.setDescription(rsTblCaseDtls.getString("DESCRIPTION"));
				TestCasesVo.setTestTypeName(rsTblCaseDtls.getString("TESTCASE_TYPE_NAME"));
				TestCasesVo.setCreatedBy(rsTblCaseDtls.getString("CREATED_BY"));
				TestCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTblCaseDtls.getString("CREATED_DATE")));
				TestCasesVo.setModifiedBy(rsTblCaseDtls.getString("MODIFIED_BY"));
				TestCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTblCaseDtls.getString("MODIFIED_DATE")));
				testCasesList.add(TestCasesVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in loading the test cases", e);
		} finally {
			ADSConnectionPool.release(rsTblCaseDtls, psTblCaseDtls, conn);
		}
		return testCasesList;
	}

	/**
	 * Test case details3.
	 *
	 * @param testCaseId the test case id
	 * @return TestCasesVo - TestCase Vo
	 */
	public static TestCasesVo getTestCaseDetails3(String testCaseId) {
		Connection conn = null;
		ResultSet rsTblCaseDtl = null;
		PreparedStatement psTblCaseDtl = null;
		TestCasesVo TestCasesVo = null;
		try {
			conn = ADSConnectionPool.getConnection();
			psTblCaseDtl = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.gettbltestcasedtls");
			psTblCaseDtl.setInt(1, Integer.parseInt(testCaseId));
			rsTblCaseDtl = psTblCaseDtl.executeQuery();
			if (rsTblCaseDtl.next()) {
				TestCasesVo = new TestCasesVo();
				TestCasesVo.setTestCaseId(testCaseId);
				TestCasesVo.setTestCaseLabel(rsTblCaseDtl.getString("TESTCASE_LABEL"));
				TestCasesVo.setTestCaseName(rsTblCaseDtl.getString("TESTCASE_NAME"));
				TestCasesVo.setTestSQLScript(rsTblCaseDtl.getString("TEST_SQL_SCRIPT"));
				TestCasesVo.setDescription(rsTblCaseDtl.getString("DESCRIPTION"));
				TestCasesVo.setTestTypeName(rsTblCaseDtl.getString("TESTCASE_TYPE_NAME"));
				TestCasesVo.setTestCaseActualResult(rsTblCaseDtl.getString("ACTUAL_RESULT"));
				TestCasesVo.setTestCaseExpectedResult(rsTblCaseDtl.getString("EXPECTED_RESULT"));
				TestCasesVo.setTestCaseComments(rsTblCaseDtl.getString("TEST_COMMENTS"));
				TestCasesVo.setCreatedBy(rsTblCaseDtl.getString("CREATED_BY"));
				TestCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTblCaseDtl.getString("CREATED_DATE")));
				TestCasesVo.setModifiedBy(rsTblCaseDtl.getString("MODIFIED_BY"));
				TestCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTblCaseDtl.getString("MODIFIED_DATE")));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getting selected test case details", e);
		} finally {
			ADSConnectionPool.release(rsTblCaseDtl, psTblCaseDtl, conn);
		}
		return TestCasesVo;
	}

	/**
	 * Update test case 2.
	 *
	 * @param TestCasesVo the test cases vo
	 * @return the request status
	 */
	public static RequestStatus updateTestCase2(TestCasesVo TestCasesVo) {
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		String rootTestCaseId;
		PreparedStatement psUpdtTblcases = null;
		ResultSet rsTestCasesDocRoot = null;

		CommonDao commonDao = new CommonDao();
		Timestamp dateTime = commonDao.getDateTime();

		try {
			conn = ADSConnectionPool.getConnection();
			psUpdtTblcases = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid");
			psUpdtTblcases.setInt(1, Integer.parseInt(TestCasesVo.getTestCaseId()));
			rsTestCasesDocRoot = psUpdtTblcases.executeQuery();
			if (rsTestCasesDocRoot.next()) {
				rootTestCaseId = rsTestCasesDocRoot.getString("TESTCASE_NAME");
				ADSConnectionPool.release(rsTestCasesDocRoot, psUpdtTblcases);

				psUpdtTblcases = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.updatetbltestcasedtls");
				psUpdtTblcases.setString(1, TestCasesVo.getTestCaseLabel());
				psUpdtTblcases.setString(2, TestCasesVo.getTestCaseTypeId());
				psUpdtTblcases.setString(3, TestCasesVo.getTestCaseName());
				psUpdtTblcases.setString(4, TestCasesVo.getTestSQLScript());
				psUpdtTblcases.setString(5, TestCasesVo.getDescription());
				psUpdtTblcases.setString(6, TestCasesVo.getTestCaseActualResult());
				psUpdtTblcases.setString(7, TestCasesVo.getTestCaseExpectedResult());
				psUpdtTblcases.setString(8, TestCasesVo.getTestCaseComments());
				psUpdtTblcases.setString(9, TestCasesVo.getModifiedBy());
				psUpdtTblcases.setTimestamp(10, dateTime);
				psUpdtTblcases.setInt(11, Integer.parseInt(TestCasesVo.getTestCaseId()));

				int result = psUpdtTblcases.executeUpdate();
				if (result > 0) {
					status.setRequestSuccess(true);
					if (!ApplicationUtil.isNullOrEmpty(TestCasesVo.getObjectId())) {
						WorkflowNodeService workflowNodeService = new WorkflowNodeService();
						workflowNodeService.performAction(ApplicationUtil.parseInt(TestCasesVo.getObjectId()), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, conn, true);
					}
				}
				if (!rootTestCaseId.equalsIgnoreCase(TestCasesVo.getTestCaseName())) {
					ADSConnectionPool.release(psUpdtTblcases);

					psUpdtTblcases = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid");
					psUpdtTblcases.setInt(1, Integer.parseInt(TestCasesVo.getTestCaseId()));
					psUpdtTblcases.executeUpdate();
				}

			} else {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid TestcaseId");
				status.setStatusDescription("Invalid TestcaseId");
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updating test case details for user : " + TestCasesVo.getCreatedBy()), e);
		} finally {
			ADSConnectionPool.release(rsTestCasesDocRoot, psUpdtTblcases, conn);
		}
		return status;
	}

	/**
	 * Loads the Validation Steps for the Test Case.
	 *
	 * @param testCaseId the test case id
	 * @return the list
	 */
	public static List loadTestSteps(String testCaseId) {
		List<TestCasesVo> testStepsList = new ArrayList<>();
		Connection conn = null;
		ResultSet rsTbltcSteps = null;
		PreparedStatement psTbltcSteps = null;
		TestCasesVo TestCasesVo;
		try {
			conn = ADSConnectionPool.getConnection();
			psTbltcSteps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.retrievevldtionstps");
			psTbltcSteps.setInt(1, Integer.parseInt(testCaseId));
			rsTbltcSteps = psTbltcSteps.executeQuery();
			while (rsTbltcSteps.next()) {
				TestCasesVo = new TestCasesVo();
				TestCasesVo.setStepId(rsTbltcSteps.getString("STEP_ID"));
				TestCasesVo.setStepName(rsTbltcSteps.getString("STEP_NAME"));
				TestCasesVo.setStepDescription(rsTbltcSteps.getString("DESCRIPTION"));
				TestCasesVo.setValidationStepType(rsTbltcSteps.getString("VALIDATION_TYPE_NAME"));
				TestCasesVo.setCreatedBy(rsTbltcSteps.getString("CREATED_BY"));
				TestCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTbltcSteps.getString("CREATED_DATE")));
				TestCasesVo.setModifiedBy(rsTbltcSteps.getString("MODIFIED_BY"));
				TestCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTbltcSteps.getString("MODIFIED_DATE")));
				testStepsList.add(TestCasesVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in loading the test steps", e);
		} finally {
			ADSConnectionPool.release(rsTbltcSteps, psTbltcSteps, conn);
		}
		return testStepsList;
	}

	/**
	 * Test step details.
	 *
	 * @param stepId the step id
	 * @return the test cases vo
	 */
	public static TestCasesVo getTestStepDetails(String stepId) {
		Connection conn = null;
		ResultSet rsTbltcstpDtls = null;
		PreparedStatement psTbltcstpDtls = null;
		TestCasesVo TestCasesVo = new TestCasesVo();
		try {
			conn = ADSConnectionPool.getConnection();
			psTbltcstpDtls = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.gettbltcstepdtls");
			psTbltcstpDtls.setInt(1, Integer.parseInt(stepId));
			rsTbltcstpDtls = psTbltcstpDtls.executeQuery();
			if (rsTbltcstpDtls.next()) {
				TestCasesVo.setStepId(stepId);
				TestCasesVo.setStepName(rsTbltcstpDtls.getString("STEP_NAME"));
				TestCasesVo.setStepDescription(rsTbltcstpDtls.getString("DESCRIPTION"));
				TestCasesVo.setValidationStepType(rsTbltcstpDtls.getString("VALIDATION_TYPE_NAME"));
				TestCasesVo.setActualResult(rsTbltcstpDtls.getString("ACTUAL_RESULT"));
				TestCasesVo.setExpectedResult(rsTbltcstpDtls.getString("EXPECTED_RESULT"));
				TestCasesVo.setTestStepComments(rsTbltcstpDtls.getString("TEST_STEP_COMMENTS"));
				TestCasesVo.setCreatedBy(rsTbltcstpDtls.getString("CREATED_BY"));
				TestCasesVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTbltcstpDtls.getString("CREATED_DATE")));
				TestCasesVo.setModifiedBy(rsTbltcstpDtls.getString("MODIFIED_BY"));
				TestCasesVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTbltcstpDtls.getString("MODIFIED_DATE")));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in loading the selected test step details", e);
		} finally {
			ADSConnectionPool.release(rsTbltcstpDtls, psTbltcstpDtls, conn);
		}
		return TestCasesVo;
	}

	/**
	 * Update test step.
	 *
	 * @param TestCasesVo the test cases vo
	 * @return the request status
	 */
	public static RequestStatus updateTestStep(TestCasesVo TestCasesVo) {
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement psUpdtTestStep = null;
		CommonDao commonDao = new CommonDao();
		Timestamp dateTime = commonDao.getDateTime();
		try {
			conn = ADSConnectionPool.getConnection();
			psUpdtTestStep = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.updatetblteststep");
			psUpdtTestStep.setString(1, TestCasesVo.getStepName());
			psUpdtTestStep.setString(2, TestCasesVo.getStepDescription());
			psUpdtTestStep.setString(3, TestCasesVo.getValidationTypeId());
			psUpdtTestStep.setString(4, TestCasesVo.getActualResult());
			psUpdtTestStep.setString(5, TestCasesVo.getExpectedResult());
			psUpdtTestStep.setString(6, TestCasesVo.getTestStepComments());
			psUpdtTestStep.setString(7, TestCasesVo.getCreatedBy());
			psUpdtTestStep.setTimestamp(8, dateTime);
			psUpdtTestStep.setString(9, TestCasesVo.getStepId());

			int result = psUpdtTestStep.executeUpdate();
			if (result > 0) {
				status.setRequestSuccess(true);
				if (!ApplicationUtil.isNullOrEmpty(TestCasesVo.getObjectId())) {
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					workflowNodeService.performAction(ApplicationUtil.parseInt(TestCasesVo.getObjectId()), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, conn, true);
				}
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in updating the test step", e);
		} finally {
			ADSConnectionPool.release(null, psUpdtTestStep, conn);
		}
		return status;
	}

	/**
	 * Delete test step.
	 *
	 * @param stepId the step id
	 * @return the request status
	 */
	public static RequestStatus deleteTestStep(String stepId) {
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement psDtlteteststp = null;
		try {
			conn = ADSConnectionPool.getConnection();
			TestCasesService testCasesService = new TestCasesService();
			TestCasesVo testStep = testCasesService.loadTestStepByIdValue(ApplicationUtil.parseInt(stepId));
			psDtlteteststp = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.deleteteststep");
			psDtlteteststp.setInt(1, Integer.parseInt(stepId));

			int result = psDtlteteststp.executeUpdate();
			if (result > 0 && testStep != null) {
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				workflowNodeService.performAction(ApplicationUtil.parseInt(testStep.getObjectId()), ApplicationUtil.parseInt(testStep.getObjectTypeId()), WorkflowNode.ActionPerformed.UPDATED, conn, true);
			}
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.toString());
			logger.error("Exception Occured in deleting the map levle validation step of test case", e);
		} finally {
			ADSConnectionPool.release(null, psDtlteteststp, conn);
		}
		return status;
	}

	/**
	 * Delete multiple map test cases at once.
	 *
	 * @param tcIdInScnmap     the tc id in scnmap
	 * @param tcDocDelPath the tc doc del path
	 * @param tcplainTestCases the tc plain test cases
	 * @return the request status
	 */
	public static RequestStatus deleteMapTestCases(String tcIdInScnmap, String tcDocDelPath, String tcplainTestCases) {
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement psDltTestcaseVld = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Delete in batches of 1000
			int iIndex = 0;
			int jIndex = 0;
			String[] tcIdInSplitSch = tcIdInScnmap.split(",");
			for (iIndex = 0; iIndex < tcIdInSplitSch.length; iIndex = iIndex + 1000) {
				if (jIndex + 1000 < tcIdInSplitSch.length) {
					jIndex += 1000;
				} else {
					jIndex += tcIdInSplitSch.length - jIndex;
				}
				StringBuilder builder = new StringBuilder();
				for (int kIndex = iIndex; kIndex < jIndex; kIndex++) {
					if (kIndex + 1 < jIndex) {
						builder.append(tcIdInSplitSch[kIndex]).append(',');
					} else {
						builder.append(tcIdInSplitSch[kIndex]);
					}
				}
				String tcIdBatch = builder.toString();
				psDltTestcaseVld = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.deleteidinprojtestcase");
				psDltTestcaseVld.setString(1, tcIdBatch);
				psDltTestcaseVld.executeUpdate();
				ADSConnectionPool.release(psDltTestcaseVld);

				psDltTestcaseVld = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.deletestepdtls");
				psDltTestcaseVld.setString(1, tcIdBatch);
				psDltTestcaseVld.executeUpdate();
				ADSConnectionPool.release(psDltTestcaseVld);

				psDltTestcaseVld = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedocdtls");
				psDltTestcaseVld.setString(1, tcIdBatch);
				psDltTestcaseVld.executeUpdate();
				ADSConnectionPool.release(psDltTestcaseVld);

				psDltTestcaseVld = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasedtls");
				psDltTestcaseVld.setString(1, tcIdBatch);
				psDltTestcaseVld.executeUpdate();
				ADSConnectionPool.release(psDltTestcaseVld);
			}
			
			TestCasesService testCasesService = new TestCasesService();
			String tcPath = tcDocDelPath;
			if (!"".equalsIgnoreCase(tcplainTestCases)) {
				String[] tcFolders = tcplainTestCases.split(",");
				String[] split = tcFolders;
				String[] tempSplit = tcFolders;

				int nLen = tcFolders.length;
				for (iIndex = 0; iIndex < nLen; iIndex++) {
					if (!isRelativeSubfolder(tempSplit[iIndex])) {
						logger.warn("Skipping test case folder outside the documents path");
						continue;
					}
					testCasesService.deleteRecursively(tcPath + tempSplit[iIndex]);
				}
			}

			status.setRequestSuccess(true);
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.toString());
			logger.error("Exception Occured in deleting the map levle test case", e);
		} finally {
			ADSConnectionPool.release(null, psDltTestcaseVld, conn);
		}
		return status;
	}

	/**
	 * Checks that a folder name is a relative path that stays below its parent folder.
	 *
	 * @param folderName the folder name
	 * @return true, if the folder name resolves below its parent folder
	 */
	private static boolean isRelativeSubfolder(String folderName) {
		try {
			Path folder = Paths.get(folderName).normalize();
			return folder.getRoot() == null && !folder.toString().isEmpty() && !folder.startsWith("..");
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Delete test cases for map.
	 *
	 * @param mapId the map id
	 * @param systemId the system id
	 * @param con the con
	 * @param isTransactional the is transactional
	 * @return true, if successful
	 */
	public final boolean deleteTestCasesForMap(int mapId, int systemId, Connection con, boolean isTransactional) {
		PreparedStatement psTestCases = null;
		List<Integer> testCasesList;
		{
			try {
				if (!isTransactional || con == null) {
					con = ADSConnectionPool.getConnection();
					isTransactional = false;
				}
				ArrayList<Integer> objectIds = new ArrayList<>();
				objectIds.add(mapId);

				testCasesList = getTestCaseIdsByObjIds(objectIds, systemId);

				// delete the test cases
				psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasesteps");
				psTestCases.setInt(1, mapId);
				psTestCases.setInt(2, systemId);
				psTestCases.execute();
				ADSConnectionPool.release(psTestCases);

				psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasedocs");
				psTestCases.setInt(1, mapId);
				psTestCases.setInt(2, systemId);
				psTestCases.execute();
				ADSConnectionPool.release(psTestCases);

				deleteTestCaseKeyValues(mapId, con, isTransactional);

				psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetestcases");
				psTestCases.setInt(1, mapId);
				psTestCases.setInt(2, systemId);
				psTestCases.execute();
				ADSConnectionPool.release(psTestCases);

				psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetestcaseobjects");
				psTestCases.setInt(1, mapId);
				psTestCases.setInt(2, systemId);
				psTestCases.execute();
				MappingHelper helper = new MappingHelper();
				for (Integer testCaseId : testCasesList) {
					helper.deleteFilesRecursively(ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseId + ApplicationUtil.AMM_FILE_SEPERATOR);
				}
			} catch (SQLException e) {
				logger.error("Exception occured in deleting all the test cases while deleting map", e);
				return true;
			} finally {
				ADSConnectionPool.release(psTestCases);
				if (!isTransactional) {
					ADSConnectionPool.release(con);
				}
			}
			return true;
		}
	}

	/**
	 * Delete table test cases.
	 *
	 * @param systemId the system id
	 * @param tableName the table name
	 * @param con the con
	 * @param isTransactional the is transactional
	 * @return true, if successful
	 */
	public static boolean deleteTableTestCases(String systemId, String tableName, Connection con, boolean isTransactional) {
		PreparedStatement psTestCases = null;
		try {
			if (!isTransactional || con == null) {
				con = ADSConnectionPool.getConnection();
				isTransactional = false;
			}
			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasesteps");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, tableName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			ADSConnectionPool.release(psTestCases);

			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasedocs");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, tableName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			ADSConnectionPool.release(psTestCases);

			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcases");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, tableName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			ADSConnectionPool.release(psTestCases);

			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcaseobjects");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, tableName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			new SystemDetailsDao();
			String systemName = SystemDetailsDao.getSystemName(systemId);
			String tcPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR + tableName;
			TestCasesService testCasesService = new TestCasesService();
			testCasesService.deleteRecursively(tcPath);
			return true;
		} catch (SQLException e) {
			logger.error("Exception occured in deleting all the test cases while deleting table", e);
		} finally {
			ADSConnectionPool.release(psTestCases);
			if (!isTransactional) {
				ADSConnectionPool.release(con);
			}
		}
		return true;
	}

	/**
	 * Delete table env test cases.
	 *
	 * @param systemId the system id
	 * @param envName the env name
	 * @param con the con
	 * @param isTransactional the is transactional
	 * @return true, if successful
	 */
	public static boolean deleteTableEnvTestCases(String systemId, String envName, Connection con, boolean isTransactional) {
		PreparedStatement psTestCases = null;
		try {
			if (!isTransactional || con == null) {
				con = ADSConnectionPool.getConnection();
				isTransactional = false;
			}
			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasestepsbyenvid");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, envName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			ADSConnectionPool.release(psTestCases);

			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasedocsbyenvid");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, envName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			ADSConnectionPool.release(psTestCases);

			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasesbyenvid");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, envName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			ADSConnectionPool.release(psTestCases);

			psTestCases = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcaseobjectsbyenvid");
			psTestCases.setInt(1, Integer.parseInt(systemId));
			psTestCases.setString(2, envName);
			psTestCases.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			psTestCases.execute();
			String tcPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemId + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + envName;
			TestCasesService testCasesService = new TestCasesService();
			testCasesService.deleteRecursively(tcPath);
			return true;
		} catch (SQLException e) {
			logger.error("Exception occured in deleting test cases while deleting table", e);
		} finally {
			ADSConnectionPool.release(psTestCases);
			if (!isTransactional) {
				ADSConnectionPool.release(con);
			}
		}
		return true;
	}

	/**
	 * Gets the test case id map.
	 *
	 * @param systemId the system id
	 * @return the test case id map
	 */
	public static HashMap<String, String> getTestCaseIdMap(String systemId) {
		HashMap<String, String> nameIdMap = new HashMap<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = ADSConnectionPool.getConnection();
		try {
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid");
			ps.setString(1, systemId);
			ps.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			rs = ps.executeQuery();
			while (rs.next()) {
				String testCaseId = rs.getString("TESTCASE_ID");
				String testCaseName = rs.getString("TESTCASE_NAME");
				nameIdMap.put(testCaseName.toLowerCase(), testCaseId);
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, ps, con);
		}
		return nameIdMap;
	}
}
