package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// This file is an excerpt of the TestCaseDao class, covering its test case and test step
// queries, saves, deletions and export helpers. Members used here but declared elsewhere:
//   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
public class TestCaseDao {
    /**
     * The instance is created per DAO object. The static methods in this class build their own
     * CommonDao where they need one.
     */
    private CommonDao commonDao = new CommonDao();
    /**
     * This value is computed once when the instance is created, not at each save.
     */
    private Timestamp dateTime = CommonDao.getDateTime();
    private static String[] colorPalette = { "#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A",
            "#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E",
            "#FFF33B", "#B9AAC0" };
    private static final Logger logger = LogManager.getLogger(TestCaseDao.class);

    /**
     * Updates a single validation step identified by stepId. stepId must parse as an int; a
     * NumberFormatException, like any other throwable, reaches the caller unchecked through
     * rethrowUnchecked. On an SQL error the failure is logged and a DaoException is thrown.
     */
    public static RequestStatus saveValidationSteps(TestCasesVo testcasesvo, String stepId) {
        try {
            RequestStatus requeststatus = new RequestStatus();
            Connection connection = null;
            ResultSet resultset = null;
            PreparedStatement preparedstatement = null;
            CommonDao commondao = new CommonDao();
            // The timestamp is taken once per call and written as the modification time.
            Timestamp datetime = commondao.getDateTime();

            try {
                connection = ADSConnectionPool.getConnection();

                String validationTypeId = testcasesvo.getValidationTypeId();
                String testStepName = testcasesvo.getStepName();
                String stepDescription = testcasesvo.getStepDescription();
                String expectedResult = testcasesvo.getExpectedResult();
                String actualResult = testcasesvo.getActualResult();
                String testingComments = testcasesvo.getTestStepComments();
                String modifiedBy = testcasesvo.getModifiedBy();

                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.updatevalidationstepsdtls";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);

                // Parameter positions must match the placeholders of the update query, with stepId
                // last as the row key.
                preparedstatement.setString(1, testStepName);
                preparedstatement.setString(2, stepDescription);
                preparedstatement.setString(3, validationTypeId);
                preparedstatement.setString(4, expectedResult);
                preparedstatement.setString(5, actualResult);
                preparedstatement.setString(6, testingComments);
                preparedstatement.setString(7, modifiedBy);
                preparedstatement.setTimestamp(8, datetime);
                preparedstatement.setInt(9, Integer.parseInt(stepId));

                preparedstatement.executeUpdate();

                requeststatus.setRequestSuccess(true);
            } catch (SQLException sqlexception) {
                requeststatus.setRequestSuccess(false);
                requeststatus.setStatusMessage(sqlexception.getMessage());
                // The logged text is Java-escaped so that control characters in the value object
                // cannot split log entries.
                logger.error(
                        ApplicationUtil.escapeJava(
                                "Exception occured in Method:saveValidationStepsForm with testcasesvo:" + testcasesvo
                                        + "stepId" + stepId),
                        sqlexception);
                throw new DaoException("Exception occured in Method:saveValidationStepsForm with testcasesvo:"
                        + testcasesvo + "stepId" + stepId + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }
            return requeststatus;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns true whenever the statement runs without an error, even if no row matched stepId.
     */
    public static boolean deleteValidationStep(String stepId) {
        try {
            PreparedStatement preparedstatement = null;
            Connection connection = null;
            ResultSet resultset = null;
            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                // stepId must parse as an int, or a NumberFormatException is thrown before the
                // delete runs.
                preparedstatement.setInt(1, Integer.parseInt(stepId));
                preparedstatement.executeUpdate();
            } catch (SQLException sqlexception) {
                // Carriage returns and line feeds are stripped from stepId before logging, so the
                // value cannot break the log line.
                logger.error("Exception occured in Method:deleteValidationStep with stepId:"
                        + ApplicationUtil.replaceCLRFString(stepId), sqlexception);
                throw new DaoException("Exception occured in Method:deleteValidationStep with stepId:" + stepId
                        + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }
            return true;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds export data for an object. The result holds a case list and a step list, and each
     * entry is a LinkedHashMap whose insertion order gives the export column order.
     */
    public static Map<String, List> exportTestCases(String objectId, String testLevel) {
        try {
            Connection connection = null;
            ResultSet resultset = null;
            PreparedStatement preparedstatement = null;
            List<String> executedTestCases = new ArrayList<String>();
            List<Map<String, String>> testcasearraylist = new ArrayList<Map<String, String>>();
            List<Map<String, String>> teststepsarraylist = new ArrayList<Map<String, String>>();
            LinkedHashMap<String, List> maplist = new LinkedHashMap<String, List>();

            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.slttestcasesdetailstoexport";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                // objectId must parse as an int.
                preparedstatement.setInt(1, Integer.parseInt(objectId));

                // The match on "table" ignores case. Any other value, including null, filters by
                // the project object type.
                if ("table".equalsIgnoreCase(testLevel)) {
                    preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                } else {
                    preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                }
                resultset = preparedstatement.executeQuery();

                while (resultset.next()) {
                    String testcLabel = resultset.getString("TESTCASE_LABEL");
                    String testCaseName = resultset.getString("TESTCASE_NAME");
                    String testSqlScript = resultset.getString("TC_SQL_SCRIPT");
                    // HTML is reduced to plain text in each rich-text column so the exported
                    // values carry no markup.
                    testSqlScript = ApplicationUtil.getPlainTextFromHTML(testSqlScript);

                    String tcDescription = resultset.getString("TC_DESCRIPTION");
                    tcDescription = ApplicationUtil.getPlainTextFromHTML(tcDescription);

                    String tcType = resultset.getString("TC_TYPE_NAME");

                    String tcExpectedResult = resultset.getString("TC_EXPECTED_RESULT");
                    tcExpectedResult = ApplicationUtil.getPlainTextFromHTML(tcExpectedResult);

                    String tcActualResult = resultset.getString("TC_ACTUAL_RESULT");
                    tcActualResult = ApplicationUtil.getPlainTextFromHTML(tcActualResult);

                    String tcTestingComments = resultset.getString("TC_TEST_COMMENTS");
                    tcTestingComments = ApplicationUtil.getPlainTextFromHTML(tcTestingComments);

                    String tcCreatedBy = resultset.getString("TC_CREATED_BY");
                    // The column label is read exactly as written here and must match the query's
                    // alias.
                    String tcCreatedDate = resultset.getString("TC_CRREATED_DATE");
                    tcCreatedDate = DateFormatUtil.getFormattedDate(tcCreatedDate);

                    String tcModifiedBy = resultset.getString("TC_MODIFIED_BY");
                    String tcModifiedDate = resultset.getString("TC_MODIFIED_DATE");
                    tcModifiedDate = DateFormatUtil.getFormattedDate(tcModifiedDate);

                    String validationTypeName = resultset.getString("TS_VALIDATION_TYPE_NAME");
                    String stepName = resultset.getString("TS_STEP_NAME");

                    String stepDescription = resultset.getString("TS_DESCRIPTION");
                    stepDescription = ApplicationUtil.getPlainTextFromHTML(stepDescription);

                    String stepActualResult = resultset.getString("TS_ACTUAL_RESULT");
                    stepActualResult = ApplicationUtil.getPlainTextFromHTML(stepActualResult);

                    String stepExpeRsult = resultset.getString("TS_EXPECTED_RESULT");
                    stepExpeRsult = ApplicationUtil.getPlainTextFromHTML(stepExpeRsult);

                    String stepComments = resultset.getString("TS_TEST_STEP_COMMENTS");
                    stepComments = ApplicationUtil.getPlainTextFromHTML(stepComments);

                    String stepCreatedBy = resultset.getString("TS_CREATED_BY");
                    String stepCreatedDate = resultset.getString("TS_CREATED_DATE");
                    stepCreatedDate = DateFormatUtil.getFormattedDate(stepCreatedDate);

                    String stepModifiedBy = resultset.getString("TS_MODIFIED_BY");
                    String stepModifiedDate = resultset.getString("TS_MODIFIED_DATE");
                    stepModifiedDate = DateFormatUtil.getFormattedDate(stepModifiedDate);

                    Map<String, String> tcmap = new LinkedHashMap<String, String>();

                    // The query returns one row per test step joined to its test case, so a case
                    // repeats once for each of its steps. Only the first row for each test case
                    // name adds a case entry, and later rows contribute only steps. Two different
                    // cases with the same name would export as one case. The lookup on the list is
                    // linear, so a large export with many cases costs quadratic time.
                    if (!executedTestCases.contains(testCaseName)) {
                        tcmap.put("Test Case Label", testcLabel);
                        tcmap.put("Test Case Name", testCaseName);
                        tcmap.put("Type of Testing", tcType);
                        tcmap.put("Test SQL Script", testSqlScript);
                        tcmap.put("Description", tcDescription);
                        tcmap.put("Actual Result", tcActualResult);
                        tcmap.put("Expected Result", tcExpectedResult);
                        tcmap.put("Testing Comments", tcTestingComments);
                        tcmap.put("Created By", tcCreatedBy);
                        tcmap.put("Created Date", tcCreatedDate);
                        tcmap.put("Modified By", tcModifiedBy);
                        tcmap.put("Modified Date", tcModifiedDate);
                        executedTestCases.add(testCaseName);
                        testcasearraylist.add(tcmap);
                    }

                    Map<String, String> tcstepsmap = new LinkedHashMap<String, String>();
                    // A case with no steps still yields a row, but its step name is blank. That
                    // row adds no step entry, so such a case appears only in the case list.
                    if (StringUtils.isNotBlank(stepName)) {
                        tcstepsmap.put("Test Case Name", testCaseName);
                        tcstepsmap.put("Validation Type", validationTypeName);
                        tcstepsmap.put("Validation Step Name", stepName);
                        tcstepsmap.put("Description", stepDescription);
                        tcstepsmap.put("Actual Result", stepActualResult);
                        tcstepsmap.put("Expected Result", stepExpeRsult);
                        tcstepsmap.put("Test Step Comments", stepComments);
                        tcstepsmap.put("Created By", stepCreatedBy);
                        tcstepsmap.put("Created Date", stepCreatedDate);
                        tcstepsmap.put("Modified By", stepModifiedBy);
                        tcstepsmap.put("Modified Date", stepModifiedDate);
                        teststepsarraylist.add(tcstepsmap);
                    }
                }
                // The LinkedHashMap keeps cases before steps. Both keys are always present, even
                // when the lists are empty.
                maplist.put("TEST_CASES_ARRAY", testcasearraylist);
                maplist.put("TEST_STEPS_ARRAY", teststepsarraylist);
            } catch (SQLException sqlexception) {
                logger.error(
                        ApplicationUtil.escapeJava("Exception occured in method: exportProjectTestCases with objectId : "
                                + objectId + " testLevel: " + testLevel),
                        sqlexception);
                throw new DaoException("Exception occured in method: exportProjectTestCases with objectId : " + objectId
                        + "  testLevel: " + testLevel + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }

            return maplist;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns the project's test case ids keyed by lower-cased test case name.
     */
    public static HashMap<String, String> getTestCasesIds(String projectId) {
        try {
            HashMap<String, String> testcasemap = new HashMap<String, String>();
            Connection connection = null;
            PreparedStatement preparedstatement = null;
            ResultSet resultset = null;
            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                preparedstatement.setString(1, projectId);
                // Ids are looked up under the project object type. getMapTestCasesIds runs the
                // same query under the mapping type.
                preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                resultset = preparedstatement.executeQuery();
                while (resultset.next()) {
                    String rcTypeId = resultset.getString("TESTCASE_ID");
                    String rcTypeName = resultset.getString("TESTCASE_NAME");
                    // Keys are lower-cased, so names that differ only in case collapse into one
                    // entry and the later row wins. A null TESTCASE_NAME throws here, and the
                    // exception is rethrown unchecked.
                    testcasemap.put(rcTypeName.toLowerCase(), rcTypeId);
                }
            } catch (SQLException sqlexception) {
                logger.error(
                        ApplicationUtil
                                .escapeJava("Exception occured in Method:getTestCasesIds with projectId:" + projectId),
                        sqlexception);
                throw new DaoException(
                        "Exception occured in Method:getTestCasesIds with projectId:" + projectId + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }
            return testcasemap;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Looks up test case ids for a mapping, keyed by lower-cased name. It can run on a caller's
     * connection, and that connection is left open.
     */
    public static HashMap<String, String> getMapTestCasesIds(String mapId, Connection connection, boolean isConnection) {
        try {
            HashMap<String, String> testcasemap = new HashMap<String, String>();
            PreparedStatement preparedstatement = null;
            ResultSet resultset = null;
            try {
                // A connection passed in is used only when isConnection is true and it is not
                // null. Otherwise one is borrowed from the pool, and isConnection is reset to
                // false so that the finally block knows this method owns it.
                if (isConnection && connection != null) {
                    isConnection = true;
                } else {
                    connection = ADSConnectionPool.getConnection();
                    isConnection = false;
                }
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                preparedstatement.setString(1, mapId);
                preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                resultset = preparedstatement.executeQuery();
                while (resultset.next()) {
                    String rcTypeName = resultset.getString("TESTCASE_NAME");
                    String rcTypeId = resultset.getString("TESTCASE_ID");
                    // Keys are lower-cased as in getTestCasesIds, and the same collapse applies to
                    // names that differ only in case.
                    testcasemap.put(rcTypeName.toLowerCase(), rcTypeId);
                }
            } catch (SQLException sqlexception) {
                logger.error(ApplicationUtil.escapeJava("Exception occured in Method:getMapTestCasesIds with mapId:"
                        + mapId), sqlexception);
                throw new DaoException("Exception occured in Method:getMapTestCasesIds with mapId:" + mapId
                        + sqlexception.getMessage());
            } finally {
                // The statement and result set are always released, but the connection is handed
                // back only when this method borrowed it. A caller-supplied connection stays open
                // for the caller to keep using.
                ADSConnectionPool.release(resultset, preparedstatement);
                if (!isConnection) {
                    ADSConnectionPool.release(connection);
                }
            }
            return testcasemap;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Inserts a mapping-level test case and links it to the mapping through the generated id. The
     * new id is returned both as the user object and as the id of the status.
     */
    public static RequestStatus insertMapTestCase(TestCasesVo testcasesvo) {
        try {
            RequestStatus requeststatus = new RequestStatus();
            Connection connection = null;
            ResultSet resultset = null;
            PreparedStatement preparedstatement = null;
            String generatedKey = null;
            CommonDao commondao = new CommonDao();
            Timestamp datetime = commondao.getDateTime();
            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasedtls";
                int retCode = 0;
                // The driver is asked to return TESTCASE_ID, and the key is read back from column
                // 1 of getGeneratedKeys.
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery,
                        new String[] { "TESTCASE_ID" });
                preparedstatement.setString(1, testcasesvo.getTestCaseLabel());
                preparedstatement.setString(2, testcasesvo.getTestCaseTypeId());
                // A blank or whitespace-only name is stored as SQL NULL rather than as an empty
                // string.
                preparedstatement.setString(3,
                        StringUtils.isBlank(testcasesvo.getTestCaseName()) ? null : testcasesvo.getTestCaseName());
                preparedstatement.setString(4, testcasesvo.getStatusId());
                preparedstatement.setString(5, testcasesvo.getPriorityId());
                preparedstatement.setString(6, testcasesvo.getTestSQLScript());
                preparedstatement.setString(7, testcasesvo.getDescription());
                preparedstatement.setString(8, testcasesvo.getCreatedBy());
                preparedstatement.setTimestamp(9, datetime);
                // The creator is also written as the modifier. The same timestamp fills both the
                // created and modified columns, so a new row starts with equal values.
                preparedstatement.setString(10, testcasesvo.getCreatedBy());
                preparedstatement.setTimestamp(11, datetime);
                preparedstatement.setString(12, testcasesvo.getExtendable());
                preparedstatement.setString(13, testcasesvo.getTestCaseExpectedResult());
                preparedstatement.setString(14, testcasesvo.getTestCaseActualResult());
                preparedstatement.setString(15, testcasesvo.getTestCaseComments());
                preparedstatement.setString(16, testcasesvo.getApproved());

                retCode = preparedstatement.executeUpdate();
                if (retCode > 0) {
                    resultset = preparedstatement.getGeneratedKeys();
                    if (resultset.next()) {
                        generatedKey = resultset.getString(1);
                    }

                }

                // The mapping link and the workflow update run only when the insert returned a
                // key. If the insert affected no rows or returned no key, the status is returned
                // without being marked successful.
                if (generatedKey != null) {
                    // The insert statement is released here because the variable is reassigned
                    // just below. Once that happens, the finally block can only reach the second
                    // statement. The generated-keys result set is still held in resultset and is
                    // released in finally.
                    ADSConnectionPool.release(preparedstatement); /*
                                                                   * release the insert statement before the next one
                                                                   * is prepared
                                                                   */
                    sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids";
                    preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                    preparedstatement.setString(1, testcasesvo.getMapId());
                    // The link row records the mapping id, the mapping object type and the new
                    // test case id, in that order.
                    preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                    preparedstatement.setString(3, generatedKey);
                    preparedstatement.executeUpdate();

                    requeststatus.setUserObject(generatedKey);
                    requeststatus.setRequestSuccess(true);
                    requeststatus.setId(generatedKey);
                    // The workflow action runs only when an object id is present. Its id is parsed
                    // with ApplicationUtil.parseInt rather than Integer.parseInt.
                    if (!ApplicationUtil.isNullOrEmpty(testcasesvo.getObjectId())) {
                        WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                        // This runs on the same connection as the inserts, so the workflow action
                        // shares their connection.
                        workflowNodeService.performAction(Integer.valueOf(ApplicationUtil.parseInt(testcasesvo.getObjectId())),
                                ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
                                WorkflowNode.ActionPerformed.UPDATED, connection, true);
                    }
                }

            } catch (SQLException sqlexception) {
                requeststatus.setRequestSuccess(false);
                requeststatus.setStatusMessage(sqlexception.getMessage());
                // The value object is passed as a parameterized log argument. The exception is
                // passed as the last argument so its stack trace is logged with it.
                logger.error("Exception occured in Method:insertMapTestCase with testcasesvo: {} - {}", testcasesvo,
                        sqlexception);
                throw new DaoException(
                        "Exception occured in Method:insertMapTestCase with testcasesvo:" + testcasesvo + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }

            return requeststatus;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Lists the test cases visible at a mapping: its own cases plus those inherited from the
     * project or table given by objectId. Both ids must parse as ints.
     */
    public static List loadMapLevelTestCases(String mapId, String objectId) {
        try {
            List<TestCasesVo> testcaseslvoists = new ArrayList<>();
            Connection connection = null;
            ResultSet resultset = null;
            PreparedStatement preparedstatement = null;
            ArrayList<Integer> copiedTestCases = new ArrayList<>();
            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.selectmaprootids";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                preparedstatement.setInt(1, Integer.parseInt(mapId));
                preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                resultset = preparedstatement.executeQuery();
                // Root ids of test cases already copied to this mapping are gathered first. Rows
                // with a null root id are skipped, since Integer.valueOf would fail on null.
                while (resultset.next()) {
                    String instanceType = resultset.getString("TESTCASE_ROOT_ID");
                    if (instanceType != null) {
                        copiedTestCases.add(Integer.valueOf(instanceType));
                    }
                }
                // The first statement and result set are released before the variables are reused.
                // The finally block only sees the second pair.
                ADSConnectionPool.release(resultset, preparedstatement);
                sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.selectmapleveltestcase";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);

                // The mapping id fills three placeholders. The values must stay in this order to
                // match the placeholders of the query.
                preparedstatement.setInt(1, Integer.parseInt(mapId));
                preparedstatement.setInt(2, Integer.parseInt(mapId));
                preparedstatement.setInt(3, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                preparedstatement.setInt(4, Integer.parseInt(mapId));
                preparedstatement.setInt(5, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                preparedstatement.setInt(6, Integer.parseInt(objectId));
                preparedstatement.setInt(7, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                resultset = preparedstatement.executeQuery();
                // A new value object is created for each row, so entries in the list never share
                // state.
                TestCasesVo testcasesvo = null;
                int objectType;
                while (resultset.next()) {
                    testcasesvo = new TestCasesVo();
                    testcasesvo.setTestCaseId(resultset.getString("TESTCASE_ID"));
                    testcasesvo.setExternalTestcaseId(resultset.getString("EXTERNAL_TESTCASE_ID"));
                    testcasesvo.setTestCaseLabel(resultset.getString("TESTCASE_LABEL"));
                    testcasesvo.setTestCaseName(resultset.getString("TESTCASE_NAME"));
                    testcasesvo.setTestTypeName(resultset.getString("TESTCASE_TYPE_NAME"));
                    testcasesvo.setDescription(resultset.getString("DESCRIPTION"));
                    testcasesvo.setPriorityName(resultset.getString("PRIORITY_NAME"));
                    testcasesvo.setStatusName(resultset.getString("STATUS_NAME"));
                    testcasesvo.setApproved(resultset.getString("APPROVED"));
                    testcasesvo.setCreatedBy(resultset.getString("CREATED_BY"));
                    testcasesvo.setCreatedDate(DateFormatUtil.getFormattedDate(resultset.getString("CREATED_DATE")));
                    testcasesvo.setModifiedBy(resultset.getString("MODIFIED_BY"));
                    testcasesvo.setModifiedDate(DateFormatUtil.getFormattedDate(resultset.getString("MODIFIED_DATE")));

                    objectType = resultset.getInt("OBJECT_TYPE_ID");
                    // Mapping-level cases get level "M" and never have the copied flag set. Only
                    // inherited project or table cases are checked against the root ids. An object
                    // type other than the three known ones leaves the level unset.
                    if (objectType == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
                        testcasesvo.setTestCaseLevel("M");
                    } else {
                        if (objectType == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
                            testcasesvo.setTestCaseLevel("P");
                        } else if (objectType == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
                            testcasesvo.setTestCaseLevel("T");
                        }
                        // TESTCASE_ID must be numeric here. A null or non-numeric value throws
                        // NumberFormatException, which is rethrown unchecked.
                        if (copiedTestCases.contains(Integer.valueOf(resultset.getString("TESTCASE_ID")))) {
                            testcasesvo.setIsCopied(true);
                        } else {
                            testcasesvo.setIsCopied(false);
                        }
                    }
                    testcaseslvoists.add(testcasesvo);
                }
            } catch (SQLException sqlexception) {
                logger.error(ApplicationUtil
                        .escapeJava("Exception occured in Method:loadMapLevelTestCasestoGrid with mapId:" + mapId
                                + "projectId:" + objectId),
                        sqlexception);
                throw new DaoException("Exception occured in Method:loadMapLevelTestCasestoGrid with mapId:" + mapId
                        + "projectId:" + objectId + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }

            return testcaseslvoists;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static TestCasesVo getTestCaseDetails2(String testCaseId) {
        try {
            Connection connection = null;
            ResultSet resultset = null;
            PreparedStatement preparedstatement = null;
            TestCasesVo testcasesvo = null;
            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.getmaptestcasedetails";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                // A non-numeric testCaseId fails in parseInt before any query runs, and the
                // failure is rethrown unchecked.
                preparedstatement.setInt(1, Integer.parseInt(testCaseId));
                resultset = preparedstatement.executeQuery();
                // Only the first row is read. When no row matches, null is returned instead of an
                // empty object.
                if (resultset.next()) {
                    testcasesvo = new TestCasesVo();
                    testcasesvo.setTestCaseId(resultset.getString("TESTCASE_ID"));
                    testcasesvo.setExternalTestcaseId(resultset.getString("EXTERNAL_TESTCASE_ID"));
                    testcasesvo.setTestCaseLabel(resultset.getString("TESTCASE_LABEL"));
                    testcasesvo.setTestCaseName(resultset.getString("TESTCASE_NAME"));
                    testcasesvo.setStatusName(resultset.getString("STATUS_NAME"));
                    testcasesvo.setTestTypeName(resultset.getString("TESTCASE_TYPE_NAME"));
                    testcasesvo.setPriorityName(resultset.getString("PRIORITY_NAME"));
                    testcasesvo.setTestSQLScript(resultset.getString("TEST_SQL_SCRIPT"));
                    // Only the description and the comments pass through HTML unescaping. The
                    // other text columns are returned as stored.
                    testcasesvo.setDescription(ApplicationUtil.replaceHTMLEscapeCharacters(resultset.getString("DESCRIPTION")));
                    testcasesvo.setTestCaseExpectedResult(resultset.getString("EXPECTED_RESULT"));
                    testcasesvo.setTestCaseActualResult(resultset.getString("ACTUAL_RESULT"));
                    testcasesvo.setTestCaseComments(ApplicationUtil.replaceHTMLEscapeCharacters(resultset.getString("TEST_COMMENTS")));
                    testcasesvo.setCreatedBy(resultset.getString("CREATED_BY"));
                    testcasesvo.setCreatedDate(DateFormatUtil.getFormattedDate(resultset.getString("CREATED_DATE")));
                    testcasesvo.setModifiedBy(resultset.getString("MODIFIED_BY"));
                    testcasesvo.setModifiedDate(DateFormatUtil.getFormattedDate(resultset.getString("MODIFIED_DATE")));

                    // Only "Y", in either case, maps to "true". Null or any other value maps to
                    // "false".
                    if ("Y".equalsIgnoreCase(resultset.getString("EXTENDABLE"))) {
                        testcasesvo.setExtendable("true");
                    } else {
                        testcasesvo.setExtendable("false");
                    }
                    if ("Y".equalsIgnoreCase(resultset.getString("APPROVED"))) {
                        testcasesvo.setApproved("true");
                    } else {
                        testcasesvo.setApproved("false");
                    }
                }
            } catch (SQLException sqlexception) {
                logger.error(
                        "Exception occured in Method:getTestCaseDetails with testCaseId:" + ApplicationUtil.replaceCLRFString(testCaseId),
                        sqlexception);
                throw new DaoException(
                        "Exception occured in Method:getTestCaseDetails with testCaseId:" + testCaseId + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }
            return testcasesvo;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

}
