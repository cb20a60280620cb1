package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCaseDao {
    private static final Logger logger = LogManager.getLogger(TestCaseDao.class);
    private UserDetails userDetails;
    private CommonDao commonDao = new CommonDao();
    private Timestamp dateTime = CommonDao.getDateTime();

    /**
     * Binds the whole id list as one comma-joined string, e.g. [3, 8] becomes "3,8". The stored
     * query has to split that string itself. On an SQLException the ids read so far, possibly
     * none, are returned.
     */
    private static List<Integer> getTestCaseIdsByObjIds(List<Integer> objectIds,
        int objectTypeId) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Integer> testCaseIds = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader
                .prepareStatement(con, "com.ads.api.util.tm.helper.gettestcaseidsbyobjidsobjtypeid");
            ps.setString(1, StringUtils.join(objectIds, ","));
            ps.setInt(2, objectTypeId);

            rs = ps.executeQuery();

            while (rs.next()) {
                testCaseIds.add(rs.getInt(1));
            }
        } catch (SQLException se) {
            logger.error("Exception Occured in getTestCaseIds", se);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testCaseIds;
    }

    /**
     * Deletes every test case tied to the comma-separated object ids, with their steps, documents
     * and object links, then removes their document folders from disk. With a null conn the method
     * opens its own connection and releases it; with a caller's conn and autoCommit true, the
     * connection is left open for the caller.
     */
    public final boolean deleteProjectAllTestCases(String testObjectIds, int objectTypeId,
        Connection conn, boolean autoCommit) {
        PreparedStatement ps = null;
        try {
            // Forcing autoCommit to false here is what makes the finally block release the
            // connection this method opened itself.
            if (conn == null) {
                autoCommit = false;
                conn = ADSConnectionPool.getConnection();
            }

            // Each id is parsed to an int and joined again before it is put into the query text,
            // so only numbers reach %OBJECTIDS%. For "12, 15" the space makes parseInt throw
            // NumberFormatException, which is not caught here. For "12,15" the list is "12,15".
            List<Integer> objectIds = Arrays.stream(testObjectIds.split(",")).
                map(Integer::parseInt).collect(Collectors.toList());
            String objectIdList = StringUtils.join(objectIds, ",");

            String deleteProjectTestCStepsQuery =
                SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteprojectalltestcasesteps");
            deleteProjectTestCStepsQuery = deleteProjectTestCStepsQuery.replace("%OBJECTIDS%", objectIdList);
            // The test case ids must be read before the deletes below, because after them the rows
            // that link objects to test cases are gone. This lookup uses its own pooled
            // connection, not conn, so it sees only committed data.
            List<Integer> testCaseIds = TestCaseDao.getTestCaseIdsByObjIds(
                objectIds,
                objectTypeId
            );

            // Order matters: steps, then documents, then test cases, then object links, so child
            // rows go before the rows they point to.
            ps = conn.prepareStatement(deleteProjectTestCStepsQuery);

            ps.setInt(1, objectTypeId);
            ps.executeUpdate();
            // Each statement is released before ps is reassigned, or it would stay open. The last
            // one is released in the finally block.
            ADSConnectionPool.release(ps);

            String deleteProjectTestCaseDocsQuery =
                SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcasedocs");
            deleteProjectTestCaseDocsQuery = deleteProjectTestCaseDocsQuery.replace("%OBJECTIDS%", objectIdList);

            ps = conn.prepareStatement(deleteProjectTestCaseDocsQuery);
            ps.setInt(1, objectTypeId);
            ps.executeUpdate();
            ADSConnectionPool.release(ps);

            String deleteProjectTestCaseQuery =
                SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcases");
            deleteProjectTestCaseQuery = deleteProjectTestCaseQuery.replace("%OBJECTIDS%", objectIdList);

            ps = conn.prepareStatement(deleteProjectTestCaseQuery);
            ps.setInt(1, objectTypeId);
            ps.executeUpdate();
            ADSConnectionPool.release(ps);

            String deleteProjectTestCaseObjQuery =
                SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcaseobjects");
            deleteProjectTestCaseObjQuery = deleteProjectTestCaseObjQuery.replace("%OBJECTIDS%", objectIdList);

            ps = conn.prepareStatement(deleteProjectTestCaseObjQuery);

            ps.setInt(1, objectTypeId);
            ps.executeUpdate();
            // Folders are deleted only after all four updates succeed. An SQLException skips this
            // loop, so the files stay on disk. The path is the test case doc root plus the id
            // between separators, e.g. <docroot>/57/ for id 57.
            MappingHelper mappingHelper = new MappingHelper();
            for (Integer testCaseId : testCaseIds) {
                mappingHelper.
                    deleteFilesRecursively(
                        ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) +
                            ApplicationUtil.AMM_FILE_SEPERATOR + testCaseId + ApplicationUtil.AMM_FILE_SEPERATOR);
            }
        } catch (SQLException se) {
            logger.error("Exception occured in deleting all the test cases while deleting Project"
                + " in the method deletePojectAllTestCases", se);
            // Both paths return true, so the result does not show whether the delete worked.
            return true;
        } finally {
            ADSConnectionPool.release(ps);
            if (!autoCommit) {
                ADSConnectionPool.release(conn);
            }
        }
        return true;
    }

    /**
     * This method is to add Testcase Type Name
     *
     * @param testCaseVo
     * @return request status
     */
    public final RequestStatus addTestCaseTypeName(TestCasesVo testCaseVo) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus status;
        final long count;
        try {
            status = new RequestStatus();
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.
                prepareStatement(con,
                    "com.brivonix.mappingmanager.dao.TestCasesDAO.insertsettingstestcasetypename");
            // A null type name throws inside the try. The caller then gets a failed status
            // carrying the exception message.
            ps.setString(1, testCaseVo.getTestTypeName().trim());
            ps.setString(2, testCaseVo.getCreatedBy());
            // dateTime is taken once when this DAO is built. Created and modified get the same
            // value, and every call on the same instance reuses that stamp.
            ps.setTimestamp(3, dateTime);
            ps.setString(4, testCaseVo.getCreatedBy());
            ps.setTimestamp(5, dateTime);
            // Only "0" maps to "N". Any other value, null included, is stored as published "Y".
            ps.setString(6, "0".equals(testCaseVo.getIsPublished()) ? "N" : "Y");
            ps.setString(7, "N");

            count = ps.executeUpdate();

            if (count > 0) {
                status.setRequestSuccess(true);
                status.setStatusDescription("Test Case Type Name is successfully added.");
            } else {
                status.setRequestSuccess(false);
                status.setStatusDescription("Failed to add Test Case Type Name.");
            }
        } catch (Exception ee) {
            status = new RequestStatus();
            status.setRequestSuccess(false);
            status.setStatusDescription(ee.getMessage());
            logger.error("Exception Occured in addTestcaseTypename Method " + ee.getMessage(), ee);

        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return status;
    }

    /**
     * This Method is to edit Test Case Type Name in Settings
     *
     * @param testCaseVo
     * @return request status
     */
    public final RequestStatus editTestCaseTypeName(TestCasesVo testCaseVo, String testCaseId) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus status;
        final long count;
        try {
            status = new RequestStatus();
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.
                prepareStatement(con,
                    "com.brivonix.mappingmanager.dao.TestCasesDAO.updatesettingstestcasetypename");
            // The bind order must match the stored update: name, published flag, modifier, time,
            // then the id in the WHERE clause.
            ps.setString(1, testCaseVo.getTestTypeName().trim());
            // Same mapping as on insert: "0" becomes "N", anything else "Y".
            ps.setString(2, "0".equals(testCaseVo.getIsPublished()) ? "N" : "Y");
            ps.setString(3, testCaseVo.getCreatedBy());
            ps.setTimestamp(4, dateTime);

            // testCaseId is trimmed; a null id throws and is reported as a failed status.
            ps.setString(5, testCaseId.trim());
            count = ps.executeUpdate();

            if (count > 0) {
                status.setRequestSuccess(true);
                status.setStatusDescription("Test Case Type Name is successfully updated.");
            } else {
                status.setRequestSuccess(false);
                status.setStatusDescription("Failed to update Test Case Type Name");
            }
        } catch (Exception ee) {
            status = new RequestStatus();
            status.setRequestSuccess(false);
            status.setStatusDescription(ee.getMessage());
            logger.error("Exception Occured in editTestcaseTypename Method " + ee.getMessage(), ee);

        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return status;
    }

    /**
     * This method is to select testCase type name using its id
     *
     * @param testCaseId
     * @return TestCasesVo
     */
    public static TestCasesVo loadTestCaseTypeNameById(String testCaseId) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        TestCasesVo tcv = null;
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.
                prepareStatement(con, "com.brivonix.mappingmanager.dao.TestCasesDAO.sltsettingstestcasetypename");
            ps.setString(1, testCaseId);

            rs = ps.executeQuery();

            // Only the first matching row is used. Returns null both when no row matches and when
            // the query fails.
            if (rs.next()) {
                tcv = new TestCasesVo();
                tcv.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                tcv.setIsPublished(rs.getString("ISPUBLISHED"));
            }

        } catch (Exception ee) {
            logger.error("Exception Occured in loadTestcaseTypenameById Method " + ee.getMessage(), ee);

        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return tcv;
    }

    /**
     * This method is to fetch and load the test case type list from database
     *
     * @return testcaseList
     */
    public static List<TestCasesVo> loadTestCaseTypeNameGrid() {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        TestCasesVo tcv;
        List<TestCasesVo> testcaseList = null;
        try {
            // The list is created first, so a failure returns the rows read so far instead of
            // null.
            testcaseList = new ArrayList<>();
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.
                prepareStatement(con, "com.brivonix.mappingmanager.dao.TestCasesDAO.sltsettingsloadgridtestcasetypename");
            rs = ps.executeQuery();

            while (rs.next()) {
                tcv = new TestCasesVo();

                tcv.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                tcv.setTestCaseTypeId(rs.getString("TESTCASE_TYPE_ID"));
                tcv.setCreatedBy(rs.getString("CREATED_BY"));
                tcv.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
                tcv.setModifiedBy(rs.getString("MODIFIED_BY"));
                tcv.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
                tcv.setIsPublished((rs.getString("ISPUBLISHED")));
                tcv.setIsSystemBased((rs.getString("ISSYSTEMBASED")));
                testcaseList.add(tcv);
            }
        } catch (Exception ee) {
            logger.error("Exception Occured in loadTestCaseTypeNameGrid Method " + ee.getMessage(), ee);

        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testcaseList;
    }

    /**
     * This method is to delete TestCaseTypename using testcaseTypeId
     *
     * @param testcaseTypeId
     * @return RequestStatusvo
     */
    public static RequestStatus deleteTestCaseTypeNameById(String testcaseTypeId) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus status;
        final long count;

        try {
            status = new RequestStatus();
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.
                prepareStatement(con, "com.brivonix.mappingmanager.dao.TestCasesDAO.deletesettingstestcasetypename");
            ps.setString(1, testcaseTypeId);
            count = ps.executeUpdate();
            if (count > 0) {
                status.setRequestSuccess(true);
                status.setStatusDescription("Test Case Type Name is successfully deleted.");
            } else {
                status.setRequestSuccess(false);
                status.setStatusDescription("Failed to delete Test Case Type Name.");
            }
        } catch (Exception ee) {

            status = new RequestStatus();
            status.setRequestSuccess(false);
            // Unlike add and edit, a failure reports a fixed message rather than the exception
            // text.
            status.setStatusDescription("Failed to delete Test Case Type Name.");
            logger.error("Exception Occured in deleteTestCaseTypeNameById Method " + ee.getMessage(), ee);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return status;
    }

    /**
     * Maps type id to type name. If an id occurs twice, the later row wins. On error the entries
     * read so far are returned.
     */
    public static HashMap<String, String> getTestCaseTypeMap() {
        HashMap<String,
            String> testCasesLabelMap = new HashMap<String, String>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasetypetbldata");
            rs = ps.executeQuery();
            String id;
            String value;
            while (rs.next()) {
                id = rs.getString("TESTCASE_TYPE_ID");
                value = rs.getString("TESTCASE_TYPE_NAME");
                testCasesLabelMap.put(id, value);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getting test cases labels : ", e);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testCasesLabelMap;
    }

    /**
     * Maps validation type id to name, with the same duplicate and error behaviour as the test
     * case type map.
     */
    public static HashMap<String, String> getValidationTypeMap() {
        HashMap<String,
            String> validationTypeLabelMap = new HashMap<String, String>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.getvldationtypetbldata");
            rs = ps.executeQuery();
            String id;
            String value;
            while (rs.next()) {
                id = rs.getString("VALIDATION_TYPE_ID");
                value = rs.getString("VALIDATION_TYPE_NAME");
                validationTypeLabelMap.put(id, value);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getting test cases labels : ", e);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return validationTypeLabelMap;
    }

    /**
     * This method is to select Testcase Type name to list
     *
     * @return testcaseTypenameList
     */
    public static List<String> getTestCaseTypeNames() {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<String> testcaseTypenameList;

        try {
            testcaseTypenameList = new ArrayList<String>();
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.
                prepareStatement(con, "com.brivonix.mappingmanager.dao.TestCasesDAO.sltsettingslistoftestcasetypenames");

            rs = ps.executeQuery();

            while (rs.next()) {
                testcaseTypenameList.add(rs.getString("TESTCASE_TYPE_NAME"));
            }
        } catch (Exception ee) {
            logger.error("Exception Occured in getTestCaseTypeNames Method " + ee.getMessage(), ee);
            // A failure returns a fresh empty list, not the partial one.
            return new ArrayList<String>();
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testcaseTypenameList;
    }

    /**
     * This method is used to approve mapping level test cases. all the old mapping testcases are unapproved and the
     * given mapping testcases approved
     *
     * @param objectId
     * @param mapTestCaseIds
     * @return boolean success or failure
     */
    public static boolean approveMapTestCases(String objectId, String mapTestCaseIds) {
        Connection connection = null;
        PreparedStatement ps = null;
        boolean success = false;
        List<String> mapTestCaseIdList;
        int status[] = null;
        // The object id is parsed outside the try, so a non-numeric value throws to the caller
        // instead of returning false.
        int mappingObjectId = Integer.parseInt(objectId);
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                "com.brivonix.mappingmanager.dao.testcasesdao.updateapprovemaptestcasetoall");
            ps.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            ps.setInt(2, mappingObjectId);
            ps.setString(3, "N");
            ps.executeUpdate();
            ADSConnectionPool.release(ps);
            ps = SqlQueryLoader.prepareStatement(connection,
                "com.brivonix.mappingmanager.dao.testcasesdao.updateapprovemaptestcase");
            // For "5,7" the batch holds two updates and success needs two results. An empty string
            // splits to [""], parseInt fails after the un-approve has already run, and the method
            // returns false.
            mapTestCaseIdList = Arrays.asList(mapTestCaseIds.split(","));
            for (String mapTestCaseId : mapTestCaseIdList) {
                ps.setString(1, "Y");
                ps.setInt(2, Integer.parseInt(mapTestCaseId));
                ps.addBatch();
                // Parameters are cleared after each addBatch so nothing carries over from one id
                // to the next.
                ps.clearParameters();
            }
            status = ps.executeBatch();
            // Success compares only the number of batch results, not the row counts inside them.
            if (status.length == mapTestCaseIdList.size()) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            ADSConnectionPool.releaseQuickConnection(null, ps, connection);
        }
        return success;
    }

    /**
     * This method is used to get approved mapping testcases
     *
     * @param objectId
     * @return mapping level testcases
     */
    public static List<TestCasesVo> getApprovedMapTestCases(String objectId) {
        List<TestCasesVo> mapTestCaseList = new ArrayList<TestCasesVo>();
        TestCasesVo tcv;
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,
                "com.brivonix.mappingmanager.dao.testcasesdao.selectapprovedmaptestcasedetails");
            ps.setInt(1, Integer.parseInt(objectId));
            ps.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            rs = ps.executeQuery();
            while (rs.next()) {
                tcv = new TestCasesVo();
                tcv.setTestCaseId(rs.getString("TESTCASE_ID"));
                tcv.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
                tcv.setTestCaseName(rs.getString("TESTCASE_NAME"));
                tcv.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                tcv.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
                tcv.setDescription(rs.getString("DESCRIPTION"));
                tcv.setPriorityName(rs.getString("PRIORITY_NAME"));
                tcv.setStatusName(rs.getString("STATUS_NAME"));
                tcv.setCreatedBy(rs.getString("CREATED_BY"));
                tcv.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
                tcv.setModifiedBy(rs.getString("MODIFIED_BY"));
                tcv.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE")));
                tcv.setExtendable(rs.getString("EXTENDABLE"));
                tcv.setApproved(rs.getString("APPROVED"));
                // Every row is marked as mapping level "M", since the query is restricted to the
                // mapping object type.
                tcv.setTestCaseLevel("M");
                mapTestCaseList.add(tcv);
            }
        } catch (SQLException e) {
            logger.error(e.getMessage());
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, ps, connection);
        }
        return mapTestCaseList;
    }

    /**
     * This method is used to Save user defined properties into a common table.
     *
     * @param extractedUserDefinedPropList
     * @param objectIdMap
     */
    private static void saveUserDefinedProperties(List<Map<String, String>> extractedUserDefinedPropList,
        Map<String, String> objectIdMap, String userId) {
        List<KeyValue> saveList = new ArrayList<KeyValue>();
        KeyValue lkv;
        // Empty input skips the save entirely.
        if (!extractedUserDefinedPropList.isEmpty()) {
            for (Map<String, String> recordSet : extractedUserDefinedPropList) {
                Set<Map.Entry<String, String>> set = recordSet.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> me = iterator.next();
                    if (((String) me.getKey()).
                        contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
                        lkv = new KeyValue();
                        lkv.setKey(me.getKey());
                        lkv.setValue(recordSet.get(me.getKey()) == null ? "" : recordSet.get(me.getKey()));
                        lkv.setObjectId(objectIdMap.get(recordSet.get("TESTCASEID")));
                        lkv.setObjectTypeId(AMMObjectTypes.TESTCASE_PLAN_ID);
                        lkv.setUIType(ExtendedProperty.UIType.TEXTBOX);
                        saveList.add(lkv);
                    }
                }
            }
            if (!saveList.isEmpty()) {
                new ExtendedPropertyHelper();
                ExtendedPropertyHelper.saveKeyValues(saveList, userId);
                saveList.clear();
            }
        }
    }

    /**
     * The values of the returned map are used as object ids when deleting test case plan key
     * values, on the caller's connection. Any failure returns false instead of throwing.
     */
    private boolean deleteTestCaseKeyValues(int testCaseObjTypeId, Connection conn, boolean autocommit) {
        try {
            HashMap<String, String> mapTestCasesIds = getMapTestCasesIds("" + testCaseObjTypeId, conn, autocommit);
            List<String> objectIds = new ArrayList<String>();
            mapTestCasesIds.entrySet().stream().forEach((entry) -> {
                objectIds.add(entry.getValue());
            });
            final KeyValueDao keyValueDao = new KeyValueDao();
            keyValueDao.deleteKeys(AMMObjectTypes.TESTCASE_PLAN_ID, objectIds, conn, autocommit);
        } catch (Exception e) {
            logger.error("Exception Occured in deleteKeyValuesForTestCase method", e);
            return false;
        }
        return true;
    }

    public static List<TestCasesVo> getTestCaseObjectDetails(List<Integer> testCaseIds) {
        List<TestCasesVo> testCaseObjectDetails = new ArrayList<TestCasesVo>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn,
                "com.brivonix.mappingmanager.dao.testcasesdao.gettestcaseobjectdetails");
            // The ids are joined into one comma-separated string parameter, e.g. [4, 9] becomes
            // "4,9". Errors return what was read so far.
            ps.setString(1, StringUtils.join(testCaseIds.iterator(), ","));
            rs = ps.executeQuery();
            while (rs.next()) {
                TestCasesVo tcv = new TestCasesVo();
                tcv.setObjectId(rs.getString("OBJECT_ID"));
                tcv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                testCaseObjectDetails.add(tcv);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getTestCaseObjectDetails method", e);
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, ps, conn);
        }
        return testCaseObjectDetails;
    }

    public static List<TestCasesVo> getTestStepObjectDetails(List<Integer> testCaseIds) {
        List<TestCasesVo> testCaseObjectDetails = new ArrayList<TestCasesVo>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn,
                "com.brivonix.mappingmanager.dao.testcasesdao.getteststepobjectdetails");
            // Same single string parameter as the test case lookup. Only the steps' object id and
            // type are filled.
            ps.setString(1, StringUtils.join(testCaseIds.iterator(), ","));
            rs = ps.executeQuery();
            while (rs.next()) {
                TestCasesVo tcv = new TestCasesVo();
                tcv.setObjectId(rs.getString("OBJECT_ID"));
                tcv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                testCaseObjectDetails.add(tcv);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getTestStepObjectDetails method", e);
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, ps, conn);
        }
        return testCaseObjectDetails;
    }

    /**
     * Moves test case documents of tables in one environment under that table's folder and
     * rewrites the stored paths. migrationParameters must hold "environmentId"; a missing one
     * throws and leaves the status unset.
     */
    public static RequestStatus updateTestCaseDocPaths(HashMap<String, Object> migrationParameters) {
        List<TestCasesVo> testCaseDetails = new ArrayList<TestCasesVo>();
        new DocumentFiles();
        RequestStatus statusVo = new RequestStatus();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String docRelativePath = "";
        try {
            conn = ADSConnectionPool.getConnection();
            ps = conn
                .prepareStatement(
                    SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettabletestcaseobjdetails"));
            ps.setString(1, migrationParameters.get("environmentId").toString());
            ps.setString(2, AMMObjectTypes.SM_TABLE_ID);
            rs = ps.executeQuery();
            while (rs.next()) {
                TestCasesVo tcv = new TestCasesVo();
                tcv.setObjectId(rs.getString("OBJECT_ID"));
                tcv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                tcv.setTestCaseId(rs.getString("TESTCASE_ID"));
                tcv.setTestDocId(rs.getString("TESTCASE_DOC_ID"));
                tcv.setAttachDoc(rs.getString("TESTCASE_DOC_OBJECT"));
                testCaseDetails.add(tcv);
            }
            // With no matching rows no update runs, and the status keeps its default.
            if (!testCaseDetails.isEmpty()) {
                ADSConnectionPool.release(rs, ps);
                ps = conn.prepareStatement(
                    SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasedocobjpath"));
                for (TestCasesVo testCasesVo : testCaseDetails) {
                    if (testCasesVo.getAttachDoc() != null && !"".equals(testCasesVo.getAttachDoc())) {
                        File file = SaferFile.getInstance(ApplicationUtil.DOC_PATH + testCasesVo.getAttachDoc());
                        // Example: system 3, environment 9, table 42, test case 100 gives
                        // /Systems/3/Environments/9/Tables/42/TESTCASE_DOCS/100/, with
                        // AMM_FILE_SEPERATOR as the separator. The file name is appended to this
                        // for the stored path.
                        String docFolderPath =
                            ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR +
                                String.valueOf(migrationParameters.get("systemId")) +
                                ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" +
                                ApplicationUtil.AMM_FILE_SEPERATOR +
                                String.valueOf(migrationParameters.get("environmentId")) +
                                ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR +
                                testCasesVo.getObjectId() + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" +
                                ApplicationUtil.AMM_FILE_SEPERATOR + testCasesVo.getTestCaseId() +
                                ApplicationUtil.AMM_FILE_SEPERATOR;
                        docRelativePath = docFolderPath + file.getName();
                        // the documents move to the folder of their table, without the file name
                        DocumentFiles
                            .copyFolder(file.getParent(), ApplicationUtil.DOC_PATH + docFolderPath);
                    } else {
                        // A row with no document still gets an update, with an empty path.
                        docRelativePath = "";
                    }
                    ps.setString(1, docRelativePath);
                    ps.setString(2, testCasesVo.getTestDocId());
                    ps.addBatch();
                }
                if (!testCaseDetails.isEmpty()) {
                    int status[] = ps.executeBatch();
                    // Success only means the batch returned results, not that each row changed.
                    if (status.length > 0) {
                        statusVo.setRequestSuccess(true);
                    } else {
                        statusVo.setRequestSuccess(false);
                        statusVo.setStatusMessage("Update failed!");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getTestStepObjectDetails method", e);
        } finally {
            ADSConnectionPool.releaseQuickConnection(rs, ps, conn);
        }
        return statusVo;
    }

}
