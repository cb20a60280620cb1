package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCaseDao {

    private CommonDao commonDao = new CommonDao();
    private Timestamp dateTime = CommonDao.getDateTime();
    /**
     * Seventeen entries; the loaders below step through them per emitted row and wrap to index 0
     * after the last, so the eighteenth row reuses the first colour. Some colours repeat, so
     * neighbouring series are not guaranteed distinct.
     */
    private static String[] colorPalette = {"#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#FFF33B", "#B9AAC0"};
    /**
     * Must be set before any of the instance loaders run, because they read the user id and
     * permission from it before opening a connection.
     */
    private UserDetails userDetails;
    private static final Logger logger = LogManager.getLogger(TestCaseDao.class);

    /**
     * This method is used to get the TCStatusStatistics data
     * based on Project ID
     * @param  projectId as request parameter.
     * @return JSONArray as response.
     */
    public static JSONArray loadProjectTcStatusStatisticsById(String projectId) {
        // checked exceptions are rethrown without being declared
        try {
            Connection conn = null;
            PreparedStatement statement = null;
            ResultSet resultset = null;
            JSONArray json = null;
            JSONObject jsonElement;
            String key = null;
            int cn = 0;
            int canStatusCount = 0;
            int colorIndex = 0;
            try {
                json = new JSONArray();
                // Maps raw OBJECT_TYPE codes to display labels. A code not listed here is shown as
                // it is.
                JSONObject jsonTCMLabelsObj = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
                conn = ADSConnectionPool.getConnection();
                statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadprojecttcstatusstatisticsbyid");
                statement.setString(1, AMMObjectTypes.MM_PROJECT_ID);
                statement.setString(2, AMMObjectTypes.MM_MAPPING_ID);
                statement.setString(3, projectId);
                resultset = statement.executeQuery();
                while (resultset.next()) {
                    // Wraps before indexing, so colorIndex never reaches colorPalette.length when
                    // it is read.
                    if (colorIndex == colorPalette.length) {
                        colorIndex = 0;
                    }
                    key = resultset.getString("OBJECT_TYPE");
                    if (jsonTCMLabelsObj.has(key)) {
                        key = (String) jsonTCMLabelsObj.get(key);
                    }
                    String statusId = resultset.getString("STATUS_ID");
                    String objectType = resultset.getString("OBJECT_TYPE");
                    cn = resultset.getInt("OBJECT_COUNT");
                    // The held count is kept until another "-1" row overwrites it, including
                    // across object types. Example: a "-1" row of 4 then a "3" row of 10 emits 14.
                    // A "3" row with no earlier "-1" row adds 0.
                    if ("-1".equals(statusId)) {
                        canStatusCount = cn;
                        // Skipping here also skips colorIndex++, so held rows use up no colour.
                        continue;
                    } else if ("3".equals(statusId)) {
                        cn += canStatusCount;
                    }
                    jsonElement = new JSONObject();
                    jsonElement.put("STATISTICS_ID", objectType);
                    jsonElement.put("STATISTICS_COUNT", cn);
                    jsonElement.put("STATISTICS_TYPE", key);
                    jsonElement.put("STATISTICS_COLOR", colorPalette[colorIndex]);
                    json.put(jsonElement);
                    colorIndex++;
                }
            } catch (JSONException je) {
                logger.error("Exception occured in method:loadProjectTCStatusStatisticsById", je);
                throw new DaoException("Exception occured in method:loadProjectTCStatusStatisticsById" + je.getMessage());
            } catch (SQLException sqe) {
                logger.error("Exception occured in method:loadProjectTCStatusStatisticsById", sqe);
                throw new DaoException("Exception occured in method:loadProjectTCStatusStatisticsById" + sqe.getMessage());
            } finally {
                // Runs on success and on failure, so the pooled connection is returned even when a
                // DaoException is thrown.
                ADSConnectionPool.release(resultset, statement, conn);
            }
            // Empty array when the query returns no rows.
            return json;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method is used to get test cases statistics data
     * based on Environment ID
     * @param  environmentId as request parameter.
     * @return JSONArray as response.
     */
    public static JSONArray loadStatisticsByEnvironmentId(String environmentId) {
        // checked exceptions are rethrown without being declared
        try {
            Connection conn = null;
            PreparedStatement statement = null;
            ResultSet resultset = null;
            JSONArray json = null;
            int colorIndex = 0;
            JSONObject jsonElement;
            String key = null;
            try {
                json = new JSONArray();
                JSONObject jsonTCMLabelsObj = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
                conn = ADSConnectionPool.getConnection();
                statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadstatisticsbyenvironmentid");
                // Parameter order must match the placeholders in the named query.
                statement.setString(1, AMMObjectTypes.SM_TABLE_ID);
                statement.setString(2, environmentId);
                resultset = statement.executeQuery();
                while (resultset.next()) {
                    if (colorIndex == colorPalette.length) {
                        colorIndex = 0;
                    }
                    key = resultset.getString("OBJECT_TYPE");
                    if (jsonTCMLabelsObj.has(key)) {
                        key = (String) jsonTCMLabelsObj.get(key);
                    }
                    jsonElement = new JSONObject();
                    jsonElement.put("STATISTICS_ID", resultset.getString("OBJECT_TYPE"));
                    jsonElement.put("STATISTICS_COUNT", resultset.getString("OBJECT_COUNT"));
                    jsonElement.put("STATISTICS_TYPE", key);
                    jsonElement.put("STATISTICS_COLOR", colorPalette[colorIndex]);
                    json.put(jsonElement);
                    colorIndex++;
                }
            } catch (JSONException je) {
                logger.error("Exception occured in method:loadStatisticsByEnvironmentId", je);
                throw new DaoException("Exception occured in method:loadStatisticsByEnvironmentId" + je.getMessage());
            } catch (SQLException sqe) {
                logger.error("Exception occured in method:loadStatisticsByEnvironmentId", sqe);
                throw new DaoException("Exception occured in method:loadStatisticsByEnvironmentId" + sqe.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, statement, conn);
            }
            return json;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method is used to get Test Cases Statistics data based on Environment ID
     * @param  environmentId as request parameter.
     * @return JSONArray as response.
     */
    public static JSONArray loadEnvironmentTcStatusStatisticsId(String environmentId) {
        // checked exceptions are rethrown without being declared
        try {
            Connection conn = null;
            PreparedStatement statement = null;
            ResultSet resultset = null;
            JSONArray json = null;
            JSONObject jsonElement;
            String key = null;
            int cn = 0;
            int canStatusCount = 0;
            int colorIndex = 0;
            try {
                json = new JSONArray();
                JSONObject jsonTCMLabelsObj = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
                conn = ADSConnectionPool.getConnection();
                statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadenvironmenttcstatusstatisticsid");
                statement.setString(1, AMMObjectTypes.SM_TABLE_ID);
                statement.setString(2, environmentId);
                resultset = statement.executeQuery();
                while (resultset.next()) {
                    if (colorIndex == colorPalette.length) {
                        colorIndex = 0;
                    }
                    key = resultset.getString("OBJECT_TYPE");
                    if (jsonTCMLabelsObj.has(key)) {
                        key = (String) jsonTCMLabelsObj.get(key);
                    }
                    String statusId = resultset.getString("STATUS_ID");
                    String objectType = resultset.getString("OBJECT_TYPE");
                    cn = resultset.getInt("OBJECT_COUNT");
                    // Held count carries over until the next "-1" row and is added to the next "3"
                    // row.
                    if ("-1".equals(statusId)) {
                        canStatusCount = cn;
                        continue;
                    } else if ("3".equals(statusId)) {
                        cn += canStatusCount;
                    }
                    jsonElement = new JSONObject();
                    jsonElement.put("STATISTICS_ID", objectType);
                    jsonElement.put("STATISTICS_COUNT", cn);
                    jsonElement.put("STATISTICS_TYPE", key);
                    jsonElement.put("STATISTICS_COLOR", colorPalette[colorIndex]);
                    json.put(jsonElement);
                    colorIndex++;
                }
            } catch (JSONException je) {
                logger.error("Exception occured in method:loadEnvironmentTCStatusStatisticsId", je);
                throw new DaoException("Exception occured in method:loadEnvironmentTCStatusStatisticsId" + je.getMessage());
            } catch (SQLException sqe) {
                logger.error("Exception occured in method:loadEnvironmentTCStatusStatisticsId", sqe);
                throw new DaoException("Exception occured in method:loadEnvironmentTCStatusStatisticsId" + sqe.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, statement, conn);
            }
            return json;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method is used to get Test case document names
     * based on Test case ID
     * @param  testCaseID as request parameter.
     * @return Map of document ID to document name as response.
     */
    public static Map getTestCaseDocNames(String testCaseID) {
        Map<String, String> result = null;
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet resultset = null;
        try {

            result = new LinkedHashMap<String, String>();
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasedocnames");
            // A non-numeric or null testCaseID throws NumberFormatException here. It is not
            // caught, but the finally still releases the connection.
            statement.setInt(1, Integer.parseInt(testCaseID));
            resultset = statement.executeQuery();

            while (resultset.next()) {
                // A repeated document id keeps the last name read.
                result.put(resultset.getString("TESTCASE_DOC_ID"), resultset.getString("TESTCASE_DOC_NAME"));
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getTestcaseDocNames : ", e);
        } finally {
            ADSConnectionPool.release(resultset, statement, conn);
        }
        return result;
    }

    /**
     *
     * This method is to load my test cases
     */
    public final List<TestCasesVo> loadMyTestCases() {
        Connection conn = null;
        ResultSet resultset = null;
        PreparedStatement statement = null;
        List<TestCasesVo> testCases = new ArrayList<TestCasesVo>();
        // 1 when the user holds the "com.ads.master" permission, else 0. It is bound into the
        // query several times alongside the user id.
        int hasSkipSecurity = (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0;
        String userId = userDetails.getUserId();
        try {
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyuserid");
            // Eighteen positional parameters. Their order and types must match the placeholders in
            // the named query exactly. The id constants are parsed to int for some positions and
            // bound as strings for others.
            statement.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            statement.setInt(2, hasSkipSecurity);
            statement.setString(3, userId);
            statement.setInt(4, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            statement.setInt(5, hasSkipSecurity);
            statement.setString(6, userId);
            statement.setString(7, userId);
            statement.setString(8, userId);
            statement.setInt(9, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
            statement.setString(10, userId);
            statement.setInt(11, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
            statement.setString(12, userId);
            statement.setInt(13, hasSkipSecurity);
            statement.setString(14, AMMObjectTypes.SM_ENVIRONMENT_ID);
            statement.setString(15, AMMObjectTypes.ADS_USER_ID);
            statement.setString(16, userId);
            statement.setString(17, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            statement.setString(18, userId);
            resultset = statement.executeQuery();
            TestCasesVo testcases;
            while (resultset.next()) {
                testcases = new TestCasesVo();
                testcases.setObjectId(resultset.getString("OBJECT_ID"));
                testcases.setObjectName(resultset.getString("OBJECT_NAME"));
                testcases.setTestCaseId(resultset.getString("TESTCASE_ID"));
                testcases.setTestCaseLabel(resultset.getString("TESTCASE_LABEL"));
                testcases.setTestCaseName(resultset.getString("TESTCASE_NAME"));
                testcases.setTestTypeName(resultset.getString("TESTCASE_TYPE_NAME"));
                testcases.setDescription(resultset.getString("DESCRIPTION"));
                testcases.setPriorityName(resultset.getString("PRIORITY_NAME"));
                testcases.setStatusName(resultset.getString("STATUS_NAME"));
                testcases.setCreatedBy(resultset.getString("CREATED_BY"));
                // Dates are read as strings and reformatted for display.
                testcases.setCreatedDate(DateFormatUtil.getFormattedDate(resultset.getString("CREATED_DATE")));
                testcases.setModifiedBy(resultset.getString("MODIFIED_BY"));
                testcases.setModifiedDate(DateFormatUtil.getFormattedDate(resultset.getString("MODIFIED_DATE")));
                testcases.setTestCaseLevel(resultset.getString("TESTCASE_LEVEL"));
                testCases.add(testcases);
            }
        } catch (SQLException sql) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadMyTestCases user = "  + userId), sql);
        } finally {
            ADSConnectionPool.release(resultset, statement, conn);
        }
        return testCases;
    }

    /**
     *
     * This method is to load the objectwise statistics of test case
     */
    public final JSONArray loadUserObjectsStatistics() {

        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet resultset = null;
        int colorIndex = 0;
        JSONArray json = null;
        JSONObject jsonElement;
        String key = null;
        int hasSkipSecurity = (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0;
        String userId = userDetails.getUserId();
        try {
            json = new JSONArray();
            JSONObject jsonTCMLabelsObj = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loaduserobjectstatistics");
            // Nineteen parameters. Positions 18 and 19 are extra compared with
            // loadUserTcStatusStatistics, so the two queries' bindings are not interchangeable.
            statement.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            statement.setInt(2, hasSkipSecurity);
            statement.setString(3, userId);
            statement.setInt(4, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            statement.setInt(5, hasSkipSecurity);
            statement.setString(6, userId);
            statement.setString(7, userId);
            statement.setString(8, userId);
            statement.setInt(9, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
            statement.setInt(10, hasSkipSecurity);
            statement.setString(11, AMMObjectTypes.SM_ENVIRONMENT_ID);
            statement.setString(12, AMMObjectTypes.ADS_USER_ID);
            statement.setString(13, userId);
            statement.setString(14, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            statement.setString(15, userId);
            statement.setString(16, userId);
            statement.setString(17, userId);
            statement.setInt(18, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            statement.setInt(19, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
            resultset = statement.executeQuery();
            while (resultset.next()) {
                if (colorIndex == colorPalette.length) {
                    colorIndex = 0;
                }
                key = resultset.getString("OBJECT_TYPE");
                if (jsonTCMLabelsObj.has(key)) {
                    key = (String) jsonTCMLabelsObj.get(key);
                }
                jsonElement = new JSONObject();
                jsonElement.put("STATISTICS_ID", resultset.getString("OBJECT_TYPE"));
                // Count is put as a string here, as in loadStatisticsByEnvironmentId.
                jsonElement.put("STATISTICS_COUNT", resultset.getString("OBJECT_COUNT"));
                jsonElement.put("STATISTICS_TYPE", key);
                jsonElement.put("STATISTICS_COLOR", colorPalette[colorIndex]);
                json.put(jsonElement);
                colorIndex++;
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadUserObjectsStatistics, userId = " +  userId), e);
        } finally {
            ADSConnectionPool.release(resultset, statement, conn);
        }
        return json;
    }

    /**
     *
     * This method is to load the Status of test case
     */
    public final JSONArray loadUserTcStatusStatistics() {
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet resultset = null;
        JSONArray json = null;
        JSONObject jsonElement;
        String key = null;
        int cn = 0;
        int canStatusCount = 0;
        int colorIndex = 0;
        int hasSkipSecurity = (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0;
        String userId = userDetails.getUserId();
        try {
            json = new JSONArray();
            JSONObject jsonTCMLabelsObj = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadusertcstatusstatistics");
            statement.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            statement.setInt(2, hasSkipSecurity);
            statement.setString(3, userId);
            statement.setInt(4, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            statement.setInt(5, hasSkipSecurity);
            statement.setString(6, userId);
            statement.setString(7, userId);
            statement.setString(8, userId);
            statement.setInt(9, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
            statement.setInt(10, hasSkipSecurity);
            statement.setString(11, AMMObjectTypes.SM_ENVIRONMENT_ID);
            statement.setString(12, AMMObjectTypes.ADS_USER_ID);
            statement.setString(13, userId);
            statement.setString(14, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            statement.setString(15, userId);
            statement.setString(16, userId);
            statement.setString(17, userId);

            resultset = statement.executeQuery();
            while (resultset.next()) {
                if (colorIndex == colorPalette.length) {
                    colorIndex = 0;
                }
                key = resultset.getString("OBJECT_TYPE");
                if (jsonTCMLabelsObj.has(key)) {
                    key = (String) jsonTCMLabelsObj.get(key);
                }
                String statusId = resultset.getString("STATUS_ID");
                String objectType = resultset.getString("OBJECT_TYPE");
                cn = resultset.getInt("OBJECT_COUNT");
                // Depends on the query placing each "-1" row before its "3" row. The held count is
                // not reset between object types.
                if ("-1".equals(statusId)) {
                    canStatusCount = cn;
                    continue;
                } else if ("3".equals(statusId)) {
                    cn += canStatusCount;
                }
                jsonElement = new JSONObject();
                jsonElement.put("STATISTICS_ID", objectType);
                jsonElement.put("STATISTICS_COUNT", cn);
                jsonElement.put("STATISTICS_TYPE", key);
                jsonElement.put("STATISTICS_COLOR", colorPalette[colorIndex]);
                json.put(jsonElement);
                colorIndex++;
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadUserStatusStatistics, userId = " +  userId), e);
        } finally {
            ADSConnectionPool.release(resultset, statement, conn);
        }
        return json;
    }

    /**
     *
     * This method is to delete all the test cases in a project while deleting the project
     */
    public final boolean deleteProjectAllTestCases(List<Integer> projectObjectIds, int projectId, Connection conn, boolean hasConn) {
        String query;
        PreparedStatement statement = null;
        List<Integer> testCaseIds;
        try {
            // A missing caller connection is treated as not owned, so the one taken from the pool
            // here is released in finally.
            if (!hasConn || conn == null) {
                hasConn = false;
                conn = ADSConnectionPool.getConnection();
            }

            // Ids are collected before any delete runs. They are needed afterwards to locate the
            // document directories.
            testCaseIds = getTestCaseIdsByObjIds(projectObjectIds, projectId);

            query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteprojectalltestcasesteps");
            StringBuilder objIds = new StringBuilder();
            StringBuilder objIds2 = new StringBuilder();
            StringBuilder objIds3 = new StringBuilder();
            StringBuilder objIds4 = new StringBuilder();

            // Splits the ids into groups of at most 999, each written as its own IN list. Example:
            // 1500 ids give lists of 999 and 501, which are joined as "(…) OR OBJECT_ID IN (…)".
            List<List<Integer>> chunks = Lists.partition(projectObjectIds, 999);
            int i = 0;
            for (List<Integer> oIds : chunks) {
                if (i == 0) {
                    // List.toString gives "[1, 2]", and stripping the brackets leaves "1, 2". The
                    // first group replaces the "(%OBJECTIDS%)" placeholder itself, and later
                    // groups extend the condition with OR.
                    objIds.append(" (").append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                } else {
                    objIds.append(" OR OBJECT_ID IN (").append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                }
                i++;
            }

            // The ids are spliced into the SQL text rather than bound, so the query changes shape
            // with the number of ids. Only projectId is a bound parameter.
            statement = conn.prepareStatement(query.replace("(%OBJECTIDS%)", objIds.toString()));
            statement.setInt(1, projectId);
            statement.executeUpdate();
            // Each statement is released before the next one is prepared on the same connection.
            ADSConnectionPool.release(statement);
            // Resets the first-group flag for the next list.
            i = 0;

            // Deletes run in this order: steps, docs, test cases, objects. Dependent rows go
            // before the rows they refer to.
            query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcasedocs");
            for (List<Integer> oIds : chunks) {
                if (i == 0) {
                    objIds2.append('(').append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                } else {
                    objIds2.append(" OR OBJECT_ID IN (").append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                }
                i++;
            }
            statement = conn.prepareStatement(query.replace("(%OBJECTIDS%)", objIds2.toString()));
            statement.setInt(1, projectId);
            statement.executeUpdate();
            ADSConnectionPool.release(statement);
            i = 0;

            query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcases");
            for (List<Integer> oIds : chunks) {
                if (i == 0) {
                    objIds3.append('(').append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                } else {
                    objIds3.append(" OR OBJECT_ID IN("  ).append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                }
                i++;
            }
            statement = conn.prepareStatement(query.replace("(%OBJECTIDS%)", objIds3.toString()));
            statement.setInt(1, projectId);
            statement.executeUpdate();
            ADSConnectionPool.release(statement);
            i = 0;

            query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcaseobjects");
            for (List<Integer> oIds : chunks) {
                if (i == 0) {
                    objIds4.append('(').append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                } else {
                    objIds4.append(" OR OBJECT_ID IN (" ).append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                }
                i++;
            }
            statement = conn.prepareStatement(query.replace("(%OBJECTIDS%)", objIds4.toString()));
            statement.setInt(1, projectId);
            statement.executeUpdate();
            MappingHelper mappingHelper = new MappingHelper();
            // Directories are removed only after all four deletes succeeded. A SQLException jumps
            // past this loop, and the files remain.
            for (Integer testCaseId : testCaseIds) {
                mappingHelper.deleteDirectory(ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseId + ApplicationUtil.AMM_FILE_SEPERATOR);
            }
        } catch (SQLException sql) {
            logger.error("Exception occured in deleting all the test cases while deleting Project in the method deletePojectAllTestCases", sql);
        } finally {
            ADSConnectionPool.release(statement);
            // Releases the connection only when this method took it from the pool.
            if (false == hasConn) {
                ADSConnectionPool.release(conn);
            }
        }
        return true;
    }

}
