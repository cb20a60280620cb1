package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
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
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.api.beans.wfm.WorkflowNode;
import java.util.LinkedHashMap;
import java.util.Map;
import com.ads.api.beans.kv.KeyValue;
import com.google.common.collect.Maps;
import com.brivonix.mappingmanager.util.MappingHelper;
import java.util.Set;
import lombok.SneakyThrows;
import com.ads.forms.TestCasesForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.util.SaferFile;
import java.util.Arrays;
import java.util.Date;
import org.apache.commons.io.FilenameUtils;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import java.sql.CallableStatement;
import java.util.StringTokenizer;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ads.api.beans.common.MastersBag;
import java.io.File;
import java.util.Iterator;
import org.json.JSONException;
import com.google.common.collect.Lists;
import com.ads.api.beans.kv.ExtendedProperty;
import java.util.stream.Collectors;

  /**
   * The class used for the dao operations for the TestCase.
   *
   */
@SuppressWarnings("unchecked")
public class TestCaseDao{
    /**
     * Used only to take the timestamp stored in dateTime below. The static methods create their
     * own CommonDao because they cannot reach instance fields.
     */
    private CommonDao commonDao = new CommonDao();
    /**
     * Timestamp taken once, when the instance is built. addTestCaseTypeName and
     * editTestCaseTypeName stamp their rows with it, so those rows carry the construction time and
     * not the call time. insertTestCases overwrites it with a fresh value for each test case, step
     * and document it writes. Because it is an instance field, every call on one instance reads
     * and writes the same value.
     */
    private Timestamp dateTime=commonDao.getDateTime();
    /**
     * Colours handed out in order by the statistics methods. Each emitted JSON entry takes the
     * next index. The index wraps to 0 once it reaches the array length of seventeen, so the
     * eighteenth entry reuses the first colour. Some values appear twice in the array, so two
     * entries can share a colour before any wrap.
     */
    private static String[] colorPalette={"#27AAE1",//blue
                                         "#F3903F",//orange
                                         "#E93E3A",//red
                                         "#0D0069",//dark blue
                                         "#2B9A68",//green
                                         "#E93E3A",//light red
                                         "#FDC70C",//yellow
                                         "#B9AAC0",//light purple
                                         "#FBB040",//light orange
                                         "#FFF33B",//light yellow color
                                         "#27AAE1",//light blue color
                                         "#BD2485",//dark pink
                                         "#F3903F",//orange
                                         "#E93E3A",//light red
                                         "#CFFC6E",//light green
                                         "#FFF33B",//light yellow
                                         "#B9AAC0"//light purple
                                         };
    /**
     * Set only by the UserDetails constructor. The instance methods that scope their queries to
     * the current user read getUserId() from it and pass it to AppSecurity.isPermitted. Those
     * methods therefore need an instance built with that constructor.
     */
    private UserDetails userDetails;
    private static final Logger logger = LogManager.getLogger(TestCaseDao.class);
    /**
     * Leaves userDetails null. That is enough for the static methods and for the instance methods
     * that never read the user, such as copyTestCases, insertTestCases and the delete helpers.
     */
    public TestCaseDao(){//default constructor
    }
    /**
     * Required before calling getProjectsTree, loadProjectsListingGrid, loadMyTestCases or any of
     * the instance statistics methods. All of them read the user id and the master permission from
     * these details.
     */
    public TestCaseDao(UserDetails _userDetails){//non default constructor
        this.userDetails=_userDetails;
    }
    /**
     * Returns type name to type id, both as strings, for every row of the keyed query. On an
     * SQLException the error is logged and whatever was read so far is returned. Callers therefore
     * get a possibly partial or empty map and never null.
     */
    public static HashMap getTestTypeIds() {
        HashMap testCaseTypeHashMap = new HashMap();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();
            
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selecttesttypeids");
            rs = ps.executeQuery();
            // A later row with the same type name replaces the earlier id, because HashMap.put
            // keeps one value per key.
            while (rs.next()) {
                String testCaseTypeId =rs.getString("TESTCASE_TYPE_ID");
                String testCaseTypeName =rs.getString("TESTCASE_TYPE_NAME");
                testCaseTypeHashMap.put(testCaseTypeName,testCaseTypeId);
            }
        } catch (SQLException e) {
            // The error is only logged. A failed read and an empty table both come back as a map,
            // so the caller cannot tell them apart.
            logger.error("Exception Occured in getTestTypeNameIdsList : " ,e );
            return testCaseTypeHashMap;
        } finally {
            // Runs after the normal return and after the early return in the catch block alike, so
            // the pooled connection goes back in both cases.
            ADSConnectionPool.release(rs, ps, con);
        }
        return testCaseTypeHashMap;
    }
    /**
     * Same shape as getTestTypeIds, for priorities. It maps priority name to priority id, strings
     * on both sides, and returns a partial or empty map on an SQLException.
     */
    public static HashMap getTestCasePriorityIds() {
        HashMap priorityHashMap = new HashMap();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            
            con = ADSConnectionPool.getConnection();
           
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selectpriorityids");
           
            rs = ps.executeQuery();
            while(rs.next()){
                String priorityId =rs.getString("PRIORITY_ID");
                String priorityName =rs.getString("PRIORITY_NAME");
                // Keyed by name so callers can turn a priority shown to a user back into its id.
                // Duplicate names keep the last id.
                priorityHashMap.put(priorityName,priorityId);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getTestCasePriorityIdsList : " ,e );
            return priorityHashMap;
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return priorityHashMap;
    }
    /**
     * Same shape again, for validation types: validation type name to validation type id. Errors
     * are logged and the map read so far is returned.
     */
    public static HashMap getValidationTypeIds() {
        HashMap validationHashMap = new HashMap();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            
            con = ADSConnectionPool.getConnection();
            
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.getValidationtypeids");
            
            rs = ps.executeQuery();
            while(rs.next()){
                String validatinTypeId =rs.getString("VALIDATION_TYPE_ID");
                String validatinTypeName =rs.getString("VALIDATION_TYPE_NAME");
                validationHashMap.put(validatinTypeName,validatinTypeId);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getValidationTypeIdsList : " ,e );
            return validationHashMap;
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return validationHashMap;
    }
    /**
     * Status name to status id, read the same way as the other lookup getters above. The map is
     * partial or empty on an SQLException.
     */
    public static HashMap getTestStatusIds() {
        HashMap testStatusHashMap = new HashMap();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            
            con = ADSConnectionPool.getConnection();
            
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selectstatusids");
            
            rs = ps.executeQuery();
            while(rs.next()){
                String testCaseStatusId =rs.getString("STATUS_ID");
                String testCaseStatusName =rs.getString("STATUS_NAME");
                testStatusHashMap.put(testCaseStatusName,testCaseStatusId);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getTestStatusIdsList : " ,e );
            return testStatusHashMap;
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testStatusHashMap;
    }
     /**
      * Collects TESTCASE_NAME values for the project in query order, duplicates kept. projectId
      * must be a decimal integer. Integer.parseInt otherwise throws NumberFormatException, which
      * is not caught here and reaches the caller after finally has released the connection.
      */
     public static ArrayList getProjectTestCaseNames(String projectId){
        ArrayList arrTestCaseLables = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            
            con = ADSConnectionPool.getConnection();
            
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.retrieveprojecttestcasenames");
            ps.setInt(1,Integer.parseInt(projectId));
            // The second parameter is the project object type id. The keyed query receives both
            // the project id and its object type.
            ps.setInt(2,Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            rs = ps.executeQuery();
            while(rs.next()){
                String testCaseLable= rs.getString("TESTCASE_NAME");
                arrTestCaseLables.add(testCaseLable);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveprojectTestCaseLables : " ,e );
            return arrTestCaseLables;
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return arrTestCaseLables;
    }
    /**
     * Creates a project-level test case in two statements on one connection. It inserts the
     * details and reads the generated TESTCASE_ID, then links that id to the project under the
     * MM_PROJECT_ID object type. The returned status carries the new id as both user object and
     * id. It is successful only when a key came back. If the insert affected no row or gave no
     * key, the status keeps its defaults and no link is written.
     */
    public static RequestStatus insertTestCase(TestCasesVo testcasesVo) {
        RequestStatus requestStatus=new RequestStatus();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 =null;
        String  testCaseId=null;
        // A fresh CommonDao supplies the timestamp. The same value is written to both the created
        // and the modified date columns.
        CommonDao commonDao = new CommonDao();
        Timestamp dateTime=commonDao.getDateTime();
        try{
            
            con = ADSConnectionPool.getConnection();
            String testCaseLabel=testcasesVo.getTestCaseLabel();
            String testCaseTypeId=testcasesVo.getTestCaseTypeId();
            // A blank or whitespace-only name is stored as NULL. The other fields are passed
            // through unchanged, nulls included.
            String testCaseName=(StringUtils.isBlank(testcasesVo.getTestCaseName())?null:testcasesVo.getTestCaseName());
            String testSQLScript=testcasesVo.getTestSQLScript();
            String description=testcasesVo.getDescription();
            String testCaseExpectedResult=testcasesVo.getTestCaseExpectedResult();
            String testCaseActualResult=testcasesVo.getTestCaseActualResult();
            String testCaseComments=testcasesVo.getTestCaseComments();
            String projectId = testcasesVo.getProjectId();
            String userMailId = testcasesVo.getCreatedBy();
            int ammobjectType = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
            // TESTCASE_ID is named as the key column so that getGeneratedKeys below can return the
            // new id.
            ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasedtls",
                    new String[]{"TESTCASE_ID"});
            ps.setString(1, testCaseLabel);
            ps.setString(2, testCaseTypeId);
            ps.setString(3, testCaseName);
            ps.setString(4,testSQLScript);
            ps.setString(5, description);
            ps.setString(6, testCaseExpectedResult);
            ps.setString(7, testCaseActualResult);
            ps.setString(8, testCaseComments);
            // The creator is written twice, as created-by and modified-by, with one timestamp, so
            // a new row starts out modified at the moment of creation.
            ps.setString(9,userMailId);
            ps.setTimestamp(10,dateTime);
            ps.setString(11,userMailId);
            ps.setTimestamp(12,dateTime);
            int testcaseInserted = ps.executeUpdate();
            if(testcaseInserted>0){
                rs = ps.getGeneratedKeys();
                if (rs.next()) {
                    testCaseId= rs.getString(1);
                }
            }
            // Without a generated id there is nothing to link, so the project link insert is
            // skipped and the status stays unsuccessful.
            if(testCaseId!=null){
            ps1 = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");
            ps1.setString(1, projectId);
            ps1.setInt(2,ammobjectType);
            // The link row ties the project id, the project object type and the new test case id
            // together. This is how the project-scoped queries elsewhere find the test case.
            ps1.setString(3,testCaseId);
            ps1.executeUpdate();
            requestStatus.setUserObject(testCaseId);
            requestStatus.setRequestSuccess(true);
            requestStatus.setId(testCaseId);
            }
        }catch(SQLException e){
            // On an SQLException the status carries the driver's message and the method returns at
            // once. finally still releases everything.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in insertTestCase : " ,e );
            return requestStatus;
        } finally {
            // ps1 is released on its own because the three-argument release covers only the result
            // set, the first statement and the connection.
            ADSConnectionPool.release(ps1);
            ADSConnectionPool.release(rs, ps, con);
        }
        return requestStatus;
    }
    /**
     * Returns the header fields of the test case as a list with one TestCasesVo per row. Dates
     * pass through DateFormatUtil.getFormattedDate. The id is parsed with Integer.parseInt, so a
     * non-numeric id throws NumberFormatException past the catch. An SQLException yields the rows
     * read so far.
     */
    public static List getTestCaseDetails(String testCaseId) {
        List testCaseDetailsList = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasedetails");
            ps.setInt(1,Integer.parseInt(testCaseId));
            // The project object type id is bound next to the test case id, in the order the keyed
            // query expects.
            ps.setInt(2,Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            rs = ps.executeQuery();
            TestCasesVo testcasesVo = null;
            while (rs.next()) {
                String testCaseSId = rs.getString("TESTCASE_ID");
                String testCaseLabel = rs.getString("TESTCASE_LABEL");
                String testCaseName = rs.getString("TESTCASE_NAME");
                String testcaseType = rs.getString("TESTCASE_TYPE_NAME");
                String description = rs.getString("DESCRIPTION");
                String createdBy = rs.getString("CREATED_BY");
                String createdDateString = DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE"));
                String modifiedBy = rs.getString("MODIFIED_BY");
                String modifiedDateString = DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE"));
                testcasesVo = new TestCasesVo();
                testcasesVo.setTestCaseId(testCaseSId);
                testcasesVo.setTestCaseLabel(testCaseLabel);
                testcasesVo.setTestCaseName(testCaseName);
                testcasesVo.setTestTypeName(testcaseType);
                testcasesVo.setDescription(description);
                testcasesVo.setCreatedBy(createdBy);
                testcasesVo.setCreatedDate(createdDateString);
                testcasesVo.setModifiedBy(modifiedBy);
                testcasesVo.setModifiedDate(modifiedDateString);
                testCaseDetailsList.add(testcasesVo);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getTestcaseDetails : " ,e );
            return testCaseDetailsList;
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testCaseDetailsList;
    }
    /**
     * Loads the full details of one test case, including script, results and comments. The loop
     * overwrites testcasesVo on each row, so with several rows the last one wins. With no rows, or
     * with an SQLException before any row, the result is null.
     */
    public static TestCasesVo loadTestCaseInfo(String testCaseId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        TestCasesVo testcasesVo = null;
        try {
            
            con = ADSConnectionPool.getConnection();
            
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selecttestcaseinfodetails");
            ps.setInt(1,Integer.parseInt(testCaseId));
            
            rs = ps.executeQuery();
            while (rs.next()) {
                String testCaseSId= rs.getString("TESTCASE_ID");
                String testCaseLabel= rs.getString("TESTCASE_LABEL");
                String testCaseName=rs.getString("TESTCASE_NAME");
                String testCaseTypeName=rs.getString("TESTCASE_TYPE_NAME");
                String testSQLScript=rs.getString("TEST_SQL_SCRIPT");
                String description=rs.getString("DESCRIPTION");
                String testCaseExpectedResult=rs.getString("EXPECTED_RESULT");
                String testCaseActualResult=rs.getString("ACTUAL_RESULT");
                String testCaseComments= rs.getString("TEST_COMMENTS");
                String createdBy=rs.getString("CREATED_BY");
                String createdDateString=DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE"));
                String modifiedBy=rs.getString("MODIFIED_BY");
                String  modifiedDateString=DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE"));
                testcasesVo = new TestCasesVo();
                testcasesVo.setTestCaseId(testCaseSId);
                testcasesVo.setTestCaseLabel(testCaseLabel);
                testcasesVo.setTestCaseName(testCaseName);
                testcasesVo.setTestTypeName(testCaseTypeName);
                testcasesVo.setTestSQLScript(testSQLScript);
                testcasesVo.setDescription(description);
                testcasesVo.setTestCaseExpectedResult(testCaseExpectedResult);
                testcasesVo.setTestCaseActualResult(testCaseActualResult);
                testcasesVo.setTestCaseComments(testCaseComments);
                testcasesVo.setCreatedBy(createdBy);
                testcasesVo.setCreatedDate(createdDateString);
                testcasesVo.setModifiedBy(modifiedBy);
                testcasesVo.setModifiedDate(modifiedDateString);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in loadTestcaseInfoDetails : " ,e );
            return testcasesVo;
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testcasesVo;
    }
    /**
     * Updates a project-level test case. When its name changes, it also runs the
     * updatetestcasesrootid statement for it. The old name is read first so the comparison uses
     * the stored value. Success reflects whether the update touched any row. An SQLException is
     * logged and rethrown as DaoException through sneakyThrow, so callers receive the exception
     * rather than a failed status.
     */
    public static RequestStatus editTestCase(TestCasesVo testcasesVo, String testCaseId) {
        try {
            RequestStatus requestStatus=new RequestStatus();
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            CommonDao commonDao = new CommonDao();
            Timestamp dateTime = commonDao.getDateTime();
            // Stays empty when no row matches the id, so a missing row makes any non-empty new
            // name count as changed.
            String oldTestCaseName = "";
            try {
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid");
                // The old name is looked up by the id inside the value object, while the update
                // targets the separate testCaseId argument. The rename check compares the right
                // rows only when both carry the same id.
                ps.setInt(1, Integer.parseInt(testcasesVo.getTestCaseId()));
                rs = ps.executeQuery();
                if(rs.next()){
                    oldTestCaseName = rs.getString("TESTCASE_NAME");
                }
                // Only the lookup's result set and statement are released here. The connection
                // stays open for the update and the optional root-id statement.
                ADSConnectionPool.release(rs, ps);
                String testCaseLabel=testcasesVo.getTestCaseLabel();
                String testCaseName=testcasesVo.getTestCaseName();
                String testCaseTypeId=testcasesVo.getTestCaseTypeId();
                String testSQLScript=testcasesVo.getTestSQLScript();
                String description=testcasesVo.getDescription();
                String testCaseExpectedResult=testcasesVo.getTestCaseExpectedResult();
                String testCaseActualResult=testcasesVo.getTestCaseActualResult();
                String testCaseComments=testcasesVo.getTestCaseComments();
                String modifiedBy=testcasesVo.getModifiedBy();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasedtls");
                ps.setString(1,testCaseLabel);
                ps.setString(2,testCaseTypeId);
                ps.setString(3,testCaseName);
                ps.setString(4,testCaseExpectedResult);
                ps.setString(5,testCaseActualResult);
                ps.setString(6,testCaseComments);
                ps.setString(7,testSQLScript);
                ps.setString(8,description);
                ps.setString(9,modifiedBy);
                ps.setTimestamp(10,dateTime);
                // The binding order follows the keyed SQL and differs from the insert. Expected
                // result, actual result and comments come before the script and description, and
                // the id comes last.
                ps.setInt(11,Integer.parseInt(testCaseId));
                int testcaseEdited = ps.executeUpdate();
                if(testcaseEdited>0){
                    requestStatus.setRequestSuccess(true);
                }else{
                    requestStatus.setRequestSuccess(false);
                }
                // The comparison ignores case, so a change of letter case alone does not count as
                // a rename. If the new name is null, equalsIgnoreCase returns false and the
                // root-id statement runs.
                if(!oldTestCaseName.equalsIgnoreCase(testcasesVo.getTestCaseName())){
                    // The update statement is released before ps is reassigned, because finally
                    // only releases whatever ps holds at the end.
                    ADSConnectionPool.release(ps);
                    ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid");
                    ps.setInt(1, Integer.parseInt(testCaseId));
                    ps.executeUpdate();
                }
            }catch(SQLException e){
                // The message embeds the value object's toString and the id. It is passed through
                // escapeJava before logging and is reused, with the driver message, as the
                // DaoException text.
                String errMsg ="Exception occured in Method:editTestCase with testcasesvo:"+testcasesVo+" testCaseId:  " +testCaseId ;
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage(e.getMessage());
                logger.error(ApplicationUtil.escapeJava(errMsg),e );
                throw new DaoException(errMsg+e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return requestStatus;
        } catch (Throwable thrown) {
            // rethrows the checked exception unchanged, without declaring it
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Returns the STEP_NAME values of the test case in query order. Unlike the older getters
     * above, an SQLException is logged and rethrown as DaoException rather than swallowed.
     */
    public static ArrayList getTestCaseStepNames2(String testCaseId){
        try {
            ArrayList arrTestCaseStepNames = new ArrayList();
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            try {
                
                con = ADSConnectionPool.getConnection();
                
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.retrievetestcasestepnames");
                ps.setInt(1,Integer.parseInt(testCaseId));
                rs = ps.executeQuery();
                while(rs.next()){
                    String testCaseStepNames= rs.getString("STEP_NAME");
                    arrTestCaseStepNames.add(testCaseStepNames);
                }
            } catch (SQLException e) {
                String errMsg = "Exception Occured in retrieveTesCaseStepNames with testCaseId : " +testCaseId ;
                logger.error(ApplicationUtil.escapeJava(errMsg),e );
                // The exception text is the id followed directly by the driver message, with no
                // separator between them.
                throw new DaoException("Exception occured in Method:retrieveTesCaseStepNames with testCaseId:  "+testCaseId+e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return arrTestCaseStepNames;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the checked DaoException unchanged, even though the method
            // declares no throws clause.
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Adds a validation step to the test case autoCaseId. Both creator columns are filled from the
     * value object's createdBy, with one timestamp. Success is set once executeUpdate returns,
     * whatever row count it reports. Failures surface as DaoException.
     */
    public static RequestStatus insertValidationStep(TestCasesVo testcasesVo, String autoCaseId) {
        try {
            RequestStatus requestStatus=new RequestStatus();
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            String  testcaseId=autoCaseId;
            CommonDao commonDao = new CommonDao();
            Timestamp dateTime=commonDao.getDateTime();
            try{
                
                con = ADSConnectionPool.getConnection();
                String validationTypeId=testcasesVo.getValidationTypeId();
                // A blank step name becomes NULL. The description, results and comments are
                // written as given.
                String stepName=(StringUtils.isBlank(testcasesVo.getStepName())?null:testcasesVo.getStepName());
                String stepDesc=testcasesVo.getStepDescription();
                String expResult=testcasesVo.getExpectedResult();
                String actResult=testcasesVo.getActualResult();
                String testStepComment=testcasesVo.getTestStepComments();
                String userMailId = testcasesVo.getCreatedBy();
                
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.insertvalidationstepdtls");
                // The test case id is bound as the string received. Unlike most other binders
                // here, it is not parsed.
                ps.setString(1, testcaseId);
                ps.setString(2, validationTypeId);
                ps.setString(3, stepName);
                ps.setString(4,stepDesc);
                ps.setString(5, expResult);
                ps.setString(6, actResult);
                ps.setString(7, testStepComment);
                ps.setString(8,userMailId);
                ps.setTimestamp(9,dateTime);
                ps.setString(10,userMailId);
                ps.setTimestamp(11,dateTime);
                ps.executeUpdate();
                
                    // Reached only when the insert raised no SQLException; the row count is not
                    // checked.
                    requestStatus.setRequestSuccess(true);
            }catch(SQLException e){
                String errMsg ="Exception occured in Method:insertValidationStep with testcasesvo:"+testcasesVo+"autoCaseId:"+autoCaseId ;
                
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(e.getMessage());
                logger.error(ApplicationUtil.escapeJava(errMsg),e );
                // The failed status set just above is discarded because the exception leaves the
                // method instead.
                throw new DaoException(errMsg+e.getMessage());
                
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return requestStatus;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Lists the steps of a test case with validation type name, results, comments and audit
     * fields, one TestCasesVo per row. The step description goes into setDescription here.
     * loadValidationStep puts it into setStepDescription instead, so callers read a different
     * field depending on the loader.
     */
    public static List getValidationSteps(String autoCaseId) {
        try {
            List validationStepsList = new ArrayList();
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            try {
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selectvalidationstepsdetails");
                ps.setInt(1,Integer.parseInt(autoCaseId));
                rs = ps.executeQuery();
                TestCasesVo testcasesVo = null;
                // The list keeps the query's row order. Nothing is de-duplicated.
                while (rs.next()) {
                    String stepId = rs.getString("STEP_ID");
                    String stepName = rs.getString("STEP_NAME");
                    String description = rs.getString("DESCRIPTION");
                    String validatinStepType=rs.getString("VALIDATION_TYPE_NAME");
                    String expectedResult=rs.getString("EXPECTED_RESULT");
                    String actualResult=rs.getString("ACTUAL_RESULT");
                    String testStepComments=rs.getString("TEST_STEP_COMMENTS");
                    String createdBy = rs.getString("CREATED_BY");
                    String createdDateString = DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE"));
                    String modifiedBy = rs.getString("MODIFIED_BY");
                    String modifiedDateString = DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE"));
                    testcasesVo = new TestCasesVo();
                    testcasesVo.setStepId(stepId);
                    testcasesVo.setStepName(stepName);
                    testcasesVo.setDescription(description);
                    testcasesVo.setValidationStepType(validatinStepType);
                    testcasesVo.setExpectedResult(expectedResult);
                    testcasesVo.setActualResult(actualResult);
                    testcasesVo.setTestStepComments(testStepComments);
                    testcasesVo.setCreatedBy(createdBy);
                    testcasesVo.setCreatedDate(createdDateString);
                    testcasesVo.setModifiedBy(modifiedBy);
                    testcasesVo.setModifiedDate(modifiedDateString);
                    validationStepsList.add(testcasesVo);
                }
            } catch (SQLException e) {
                String errMsg ="Exception occured in Method:getValidationStepsDetails with autoCaseId:"+autoCaseId ;
                logger.error(ApplicationUtil.escapeJava(errMsg),e );
                // A DaoException replaces the partial list, so callers get either every row or an
                // exception.
                throw new DaoException(errMsg+e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return validationStepsList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
     /**
      * Loads one step by id. Only the first row is read, and the result is null when nothing
      * matches. Errors become DaoException.
      */
     public static TestCasesVo loadValidationStep(String stepId) {
        try {
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            TestCasesVo testcasesVo = null;
            try {
                
                con = ADSConnectionPool.getConnection();
                
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.selectvalidationstepsinfodetails");
                ps.setInt(1,Integer.parseInt(stepId));
                
                rs = ps.executeQuery();
                if (rs.next()) {
                    String stepIds = rs.getString("STEP_ID");
                    String stepName = rs.getString("STEP_NAME");
                    String description = rs.getString("DESCRIPTION");
                    String validatinStepType=rs.getString("VALIDATION_TYPE_NAME");
                    String expectedResult=rs.getString("EXPECTED_RESULT");
                    String actualResult=rs.getString("ACTUAL_RESULT");
                    String testStepComments=rs.getString("TEST_STEP_COMMENTS");
                    String createdBy = rs.getString("CREATED_BY");
                    String createdDateString = DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE"));
                    String modifiedBy = rs.getString("MODIFIED_BY");
                    String modifiedDateString = DateFormatUtil.getFormattedDate(rs.getString("MODIFIED_DATE"));
                    testcasesVo = new TestCasesVo();
                    testcasesVo.setStepId(stepIds);
                    testcasesVo.setStepName(stepName);
                    // Stored as the step description, which is the field that saveValidationSteps
                    // reads back through getStepDescription.
                    testcasesVo.setStepDescription(description);
                    testcasesVo.setValidationStepType(validatinStepType);
                    testcasesVo.setExpectedResult(expectedResult);
                    testcasesVo.setActualResult(actualResult);
                    testcasesVo.setTestStepComments(testStepComments);
                    testcasesVo.setCreatedBy(createdBy);
                    testcasesVo.setCreatedDate(createdDateString);
                    testcasesVo.setModifiedBy(modifiedBy);
                    testcasesVo.setModifiedDate(modifiedDateString);
                }
            } catch (SQLException e) {
                String errMsg ="Exception occured in Method:loadValidationStepsDetails with stepId:"+stepId ;
                logger.error(ApplicationUtil.escapeJava(errMsg),e );
                throw new DaoException(errMsg+e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return testcasesVo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Updates one step's name, description, type, results, comments and modifier, and stamps a
     * fresh timestamp. The step id is the ninth and last parameter. Success is set whatever row
     * count the update reports, so an unknown step id still returns success.
     */
    public static RequestStatus saveValidationSteps(TestCasesVo testcasesvo, String stepId) {
        try {
            RequestStatus requeststatus = new RequestStatus();
            Connection connection = null;
            ResultSet resultset = null;
            PreparedStatement preparedstatement = null;
            CommonDao commondao = new CommonDao();
            Timestamp datetime = commondao.getDateTime();

            try {
                connection = ADSConnectionPool.getConnection();

                // Every value comes from the value object except the step id, which is the
                // separate argument parsed below.
                String validationTypeId = testcasesvo.getValidationTypeId();
                String testStepName = testcasesvo.getStepName();
                String stepDescription = testcasesvo.getStepDescription();
                String expectedResult = testcasesvo.getExpectedResult();
                String actualResult = testcasesvo.getActualResult();
                String testingComments = testcasesvo.getTestStepComments();
                String modifiedBy = testcasesvo.getModifiedBy();

                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.updatevalidationstepsdtls";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);

                preparedstatement.setString(1, testStepName);
                preparedstatement.setString(2, stepDescription);
                preparedstatement.setString(3, validationTypeId);
                preparedstatement.setString(4, expectedResult);
                preparedstatement.setString(5, actualResult);
                preparedstatement.setString(6, testingComments);
                preparedstatement.setString(7, modifiedBy);
                preparedstatement.setTimestamp(8, datetime);
                // A non-numeric stepId throws NumberFormatException. It is not an SQLException, so
                // it skips the catch and leaves through rethrowUnchecked after finally has run.
                preparedstatement.setInt(9, Integer.parseInt(stepId));

                preparedstatement.executeUpdate();

                requeststatus.setRequestSuccess(true);
            } catch (SQLException sqlexception) {
                requeststatus.setRequestSuccess(false);
                requeststatus.setStatusMessage(sqlexception.getMessage());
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
            // rethrowUnchecked is the same undeclared rethrow as sneakyThrow under another name.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Deletes one step by id. It returns true unless an exception is thrown, so a step id that
     * matches nothing still yields true. Only SQLException is turned into DaoException. A
     * non-numeric id throws NumberFormatException unchanged.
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
                preparedstatement.setInt(1, Integer.parseInt(stepId));
                preparedstatement.executeUpdate();
            } catch (SQLException sqlexception) {
                logger.error("Exception occured in Method:deleteValidationStep with stepId:"
                        + ApplicationUtil.replaceCLRFString(stepId), sqlexception);
                throw new DaoException("Exception occured in Method:deleteValidationStep with stepId:" + stepId
                        + sqlexception.getMessage());
            } finally {
                // No result set is ever opened, so resultset is still null when it is passed here.
                ADSConnectionPool.release(resultset, preparedstatement, connection);
            }
            return true;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds two sheets for exporting a project's or table's test cases. Each row carries test
     * case columns and, optionally, the columns of one step. Text fields pass through
     * getPlainTextFromHTML and dates through getFormattedDate. The returned map keeps insertion
     * order: TEST_CASES_ARRAY first, then TEST_STEPS_ARRAY.
     */
    public static Map<String, List> exportTestCases(String objectId, String testLevel) {
        try {
            Connection connection = null;
            ResultSet resultset = null;
            PreparedStatement preparedstatement = null;
            List<String> executedTestCases = new ArrayList<String>();
            List<Map<String, String>> testcasearraylist = new ArrayList<Map<String, String>>();
            List<Map<String, String>> teststepsarraylist = new ArrayList<Map<String, String>>();
            LinkedHashMap<String, List> sheets = new LinkedHashMap<String, List>();

            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.slttestcasesdetailstoexport";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                preparedstatement.setInt(1, Integer.parseInt(objectId));

                // A testLevel of "table", in any case, binds the table object type. Every other
                // value, null included, binds the project type.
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
                    // HTML is stripped from the free-text fields so that the exported cells hold
                    // plain text. Labels, names, type names and user columns are copied unchanged.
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

                    // LinkedHashMap keeps the labels in insertion order, so every test case row
                    // lists its columns in the same order.
                    Map<String, String> tcmap = new LinkedHashMap<String, String>();

                    // A test case is written once, the first time its name is seen. Later rows
                    // with that name only contribute steps. Two different test cases that share a
                    // name therefore collapse into one row. Example: rows (A, step1), (A, step2),
                    // (B, no step) give test case rows A and B and step rows step1 and step2.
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
                    // A row whose step name is null, empty or whitespace carries no step and adds
                    // nothing to the steps sheet.
                    if (StringUtils.isNotBlank(stepName)) {
                        // Each step row repeats its test case name, which is how a step is tied to
                        // its test case across the two sheets.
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
                // The sheets are put in only after every row has been read. On an SQLException a
                // DaoException is thrown instead of partial sheets being returned.
                sheets.put("TEST_CASES_ARRAY", testcasearraylist);
                sheets.put("TEST_STEPS_ARRAY", teststepsarraylist);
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

            return sheets;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns the project's test case ids keyed by lower-cased test case name.
     */
    public static HashMap<String, String> getTestCasesIds(String projectId) {
        // Builds a name-to-id lookup for the project, with names lower-cased so that callers can
        // match them regardless of case. Two names that differ only in case keep the id of the
        // later row. A null TESTCASE_NAME throws NullPointerException, which is not caught here.
        // SQL errors become DaoException.
        try {
            HashMap<String, String> testcasemap = new HashMap<String, String>();
            Connection connection = null;
            PreparedStatement preparedstatement = null;
            ResultSet resultset = null;
            try {
                connection = ADSConnectionPool.getConnection();
                String sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                // The project id is bound as a string, while the object type is bound as an int.
                preparedstatement.setString(1, projectId);
                preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                resultset = preparedstatement.executeQuery();
                while (resultset.next()) {
                    String rcTypeId = resultset.getString("TESTCASE_ID");
                    String rcTypeName = resultset.getString("TESTCASE_NAME");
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
     * Same name-to-id lookup as getTestCasesIds, but for a mapping under the mapping object type.
     * A connection passed in is used only when isConnection is true and it is non-null. Otherwise
     * a pooled connection is opened and the flag is set to false, so that finally releases it. A
     * caller's connection is left open for the caller.
     */
    public static HashMap<String, String> getMapTestCasesIds(String mapId, Connection connection, boolean isConnection) {
        try {
            HashMap<String, String> testcasemap = new HashMap<String, String>();
            PreparedStatement preparedstatement = null;
            ResultSet resultset = null;
            try {
                if (isConnection && connection != null) {
                    // Assigning true again changes nothing. The flag matters only through the else
                    // branch, where it becomes false to mark the connection as owned here.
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
                    // Keys are lower-cased, so a later name that differs only in case replaces the
                    // earlier id.
                    testcasemap.put(rcTypeName.toLowerCase(), rcTypeId);
                }
            } catch (SQLException sqlexception) {
                logger.error(ApplicationUtil.escapeJava("Exception occured in Method:getMapTestCasesIds with mapId:"
                        + mapId), sqlexception);
                throw new DaoException("Exception occured in Method:getMapTestCasesIds with mapId:" + mapId
                        + sqlexception.getMessage());
            } finally {
                ADSConnectionPool.release(resultset, preparedstatement);
                // Only a connection opened by this method is returned to the pool. A caller's
                // transaction can therefore continue on it.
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
     * Creates a mapping-level test case with status, priority, extendable and approved values,
     * then links the generated id to the mapping given by getMapId. When getObjectId is non-empty,
     * a workflow UPDATED action is recorded for that object under the mapping type, on the same
     * connection. Without a generated key no link is written and the status keeps its defaults.
     * SQL errors become DaoException.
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
                // The key-column array asks for TESTCASE_ID back, as the other inserts here do, so
                // that getGeneratedKeys can read the new id.
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery,
                        new String[] { "TESTCASE_ID" });
                preparedstatement.setString(1, testcasesvo.getTestCaseLabel());
                preparedstatement.setString(2, testcasesvo.getTestCaseTypeId());
                // A blank name is stored as NULL.
                preparedstatement.setString(3,
                        StringUtils.isBlank(testcasesvo.getTestCaseName()) ? null : testcasesvo.getTestCaseName());
                preparedstatement.setString(4, testcasesvo.getStatusId());
                preparedstatement.setString(5, testcasesvo.getPriorityId());
                preparedstatement.setString(6, testcasesvo.getTestSQLScript());
                preparedstatement.setString(7, testcasesvo.getDescription());
                preparedstatement.setString(8, testcasesvo.getCreatedBy());
                preparedstatement.setTimestamp(9, datetime);
                preparedstatement.setString(10, testcasesvo.getCreatedBy());
                preparedstatement.setTimestamp(11, datetime);
                // Extendable and approved are passed as the strings the value object holds.
                // Nothing is converted here, unlike the 'Y' to 'true' mapping done when they are
                // read back.
                preparedstatement.setString(12, testcasesvo.getExtendable());
                preparedstatement.setString(13, testcasesvo.getTestCaseExpectedResult());
                preparedstatement.setString(14, testcasesvo.getTestCaseActualResult());
                preparedstatement.setString(15, testcasesvo.getTestCaseComments());
                preparedstatement.setString(16, testcasesvo.getApproved());

                retCode = preparedstatement.executeUpdate();
                // retCode is the insert's row count. Keys are read only when a row was written.
                if (retCode > 0) {
                    resultset = preparedstatement.getGeneratedKeys();
                    if (resultset.next()) {
                        generatedKey = resultset.getString(1);
                    }

                }

                if (generatedKey != null) {
                    ADSConnectionPool.release(preparedstatement); /*
                                                                   * release the insert statement before the next one
                                                                   * is prepared
                                                                   */
                    sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids";
                    preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);
                    preparedstatement.setString(1, testcasesvo.getMapId());
                    preparedstatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                    preparedstatement.setString(3, generatedKey);
                    preparedstatement.executeUpdate();

                    requeststatus.setUserObject(generatedKey);
                    requeststatus.setRequestSuccess(true);
                    requeststatus.setId(generatedKey);
                    // The workflow action is keyed by the value object's object id, parsed with
                    // ApplicationUtil.parseInt, not by the map id linked above.
                    if (!ApplicationUtil.isNullOrEmpty(testcasesvo.getObjectId())) {
                        WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                        workflowNodeService.performAction(Integer.valueOf(ApplicationUtil.parseInt(testcasesvo.getObjectId())),
                                ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
                                WorkflowNode.ActionPerformed.UPDATED, connection, true);
                    }
                }

            } catch (SQLException sqlexception) {
                requeststatus.setRequestSuccess(false);
                requeststatus.setStatusMessage(sqlexception.getMessage());
                logger.error("Exception occured in Method:insertMapTestCase with testcasesvo: {} - {}", testcasesvo,
                        sqlexception);
                // The exception text contains the value object's toString followed directly by the
                // driver message.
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
     * Lists the test cases visible on a mapping: its own, plus those found through objectId and
     * the project and table types. Each gets a level letter from its object type. Non-mapping test
     * cases are also marked with whether the mapping holds a copy of them. SQL errors become
     * DaoException.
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
                // The first pass collects the TESTCASE_ROOT_ID of each of the map's test cases,
                // skipping nulls. These root ids are compared below with the ids of inherited test
                // cases.
                while (resultset.next()) {
                    String instanceType = resultset.getString("TESTCASE_ROOT_ID");
                    if (instanceType != null) {
                        copiedTestCases.add(Integer.valueOf(instanceType));
                    }
                }
                // Only the first result set and statement are released. The same connection serves
                // the second query.
                ADSConnectionPool.release(resultset, preparedstatement);
                sqlQuery = "com.brivonix.mappingmanager.dao.testcasesdao.selectmapleveltestcase";
                preparedstatement = SqlQueryLoader.prepareStatement(connection, sqlQuery);

                // The map id is bound three times, then the mapping type, the project type,
                // objectId and the table type, in the order the keyed query expects.
                preparedstatement.setInt(1, Integer.parseInt(mapId));
                preparedstatement.setInt(2, Integer.parseInt(mapId));
                preparedstatement.setInt(3, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                preparedstatement.setInt(4, Integer.parseInt(mapId));
                preparedstatement.setInt(5, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                preparedstatement.setInt(6, Integer.parseInt(objectId));
                preparedstatement.setInt(7, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                resultset = preparedstatement.executeQuery();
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
                    // Level letters are 'M' for the mapping type, 'P' for project and 'T' for
                    // table. A test case of any other type gets no level but is still checked for
                    // being copied.
                    if (objectType == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
                        testcasesvo.setTestCaseLevel("M");
                    } else {
                        if (objectType == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
                            testcasesvo.setTestCaseLevel("P");
                        } else if (objectType == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
                            testcasesvo.setTestCaseLevel("T");
                        }
                        // A project or table test case counts as copied when its id is one of the
                        // root ids collected above. Example: with root ids [40, 52], project test
                        // case 40 gets isCopied true and project test case 41 gets false.
                        // Mapping-level rows never have isCopied set here.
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

    /**
     * Loads one mapping test case with the names of its status, type and priority. The result is
     * null when the id is unknown. Description and comments go through
     * replaceHTMLEscapeCharacters. SQL errors become DaoException.
     */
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
                preparedstatement.setInt(1, Integer.parseInt(testCaseId));
                resultset = preparedstatement.executeQuery();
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
                    testcasesvo.setDescription(ApplicationUtil.replaceHTMLEscapeCharacters(resultset.getString("DESCRIPTION")));
                    testcasesvo.setTestCaseExpectedResult(resultset.getString("EXPECTED_RESULT"));
                    testcasesvo.setTestCaseActualResult(resultset.getString("ACTUAL_RESULT"));
                    testcasesvo.setTestCaseComments(ApplicationUtil.replaceHTMLEscapeCharacters(resultset.getString("TEST_COMMENTS")));
                    testcasesvo.setCreatedBy(resultset.getString("CREATED_BY"));
                    testcasesvo.setCreatedDate(DateFormatUtil.getFormattedDate(resultset.getString("CREATED_DATE")));
                    testcasesvo.setModifiedBy(resultset.getString("MODIFIED_BY"));
                    testcasesvo.setModifiedDate(DateFormatUtil.getFormattedDate(resultset.getString("MODIFIED_DATE")));

                    // EXTENDABLE and APPROVED are stored as flags. Only 'Y', in any case, gives
                    // "true". Any other value, null included, gives "false".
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


	/**
	 * Method for updating the map test case details
	 * 
	 * @param testCasesVo
	 * @return
	 */
	public static RequestStatus updateTestCase(TestCasesVo testCasesVo)
	{

		// Errors are logged and returned as a failed status carrying the SQL message; nothing is
		// thrown. Besides the field update, a rename runs the updatemaprootid statement, and a
		// non-empty object id records a workflow UPDATED action, all on one connection.
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		ResultSet resultSet = null;
		// Stays empty when the id has no row. Then any non-empty new name counts as changed and
		// the root-id statement runs.
		String existingTCName = "";

		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid");
			preparedStatement.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
			resultSet = preparedStatement.executeQuery();

			if(resultSet.next())
			{
				existingTCName = resultSet.getString("TESTCASE_NAME");
			}
			// Releases the lookup's result set and statement and keeps the connection for the
			// update.
			ADSConnectionPool.release(resultSet, preparedStatement);
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.editmaptestcasedtls");
			preparedStatement.setString(1, testCasesVo.getTestCaseLabel());
			preparedStatement.setString(2, testCasesVo.getTestCaseTypeId());
			preparedStatement.setString(3, testCasesVo.getTestCaseName());
			preparedStatement.setString(4, (testCasesVo.getStatusId()));
			preparedStatement.setString(5, (testCasesVo.getPriorityId()));
			preparedStatement.setString(6, testCasesVo.getTestSQLScript());
			preparedStatement.setString(7, testCasesVo.getDescription());
			preparedStatement.setString(8, testCasesVo.getModifiedBy());
			preparedStatement.setTimestamp(9, timeStamp);
			preparedStatement.setString(10, testCasesVo.getExtendable());
			preparedStatement.setString(11, testCasesVo.getTestCaseExpectedResult());
			preparedStatement.setString(12, testCasesVo.getTestCaseActualResult());
			preparedStatement.setString(13, testCasesVo.getTestCaseComments());
			preparedStatement.setString(14, testCasesVo.getApproved());
			// The test case id is used twice: as the key of the name lookup and as the update's
			// last parameter.
			preparedStatement.setInt(15, Integer.parseInt(testCasesVo.getTestCaseId()));
			preparedStatement.executeUpdate();

			// The comparison ignores case, so a change of letter case alone does not trigger the
			// root-id statement. A null new name does trigger it.
			if(!existingTCName.equalsIgnoreCase(testCasesVo.getTestCaseName()))
			{
				// Test case renamed: refresh the map root id
				ADSConnectionPool.release(preparedStatement);
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.updatemaprootid");
				preparedStatement.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
				preparedStatement.executeUpdate();
			}

			// The workflow action runs whether or not the update changed a row, as long as an
			// object id is given.
			if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId()))
			{
				WorkflowActionLogger wfAction = new WorkflowActionLogger();
				wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in updating the map test case details", e);
		}
		finally
		{
			// The lookup's result set was already released after the name read, so only the
			// statement and connection are passed here.
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * Method for adding new validation step to map test case
	 * 
	 * @param testCasesVo
	 * @return
	 */
	public static RequestStatus addValidationStep(TestCasesVo testCasesVo)
	{

		// Inserts a step for a mapping test case. Creator and modifier both receive createdBy with
		// one timestamp. The workflow action runs only when a row was inserted and an object id
		// was supplied. Success is set whenever no SQLException occurs, even if the insert
		// affected no row.
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		int outputRows = 0;
		try
		{
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.insertmapvalidationstep");
			// A blank step name becomes NULL. The test case id must be numeric, or parseInt throws
			// NumberFormatException, which is not caught.
			preparedStatement.setString(1, StringUtils.isBlank(testCasesVo.getStepName()) ? null : testCasesVo.getStepName());
			preparedStatement.setInt(2, Integer.parseInt(testCasesVo.getTestCaseId()));
			preparedStatement.setString(3, testCasesVo.getValidationStepStatus());
			preparedStatement.setString(4, testCasesVo.getExpectedResult());
			preparedStatement.setString(5, testCasesVo.getActualResult());
			preparedStatement.setString(6, testCasesVo.getStepDescription());
			// The step type is bound from getValidationStepType, whereas the project-level
			// insertValidationStep binds getValidationTypeId.
			preparedStatement.setString(7, testCasesVo.getValidationStepType());
			preparedStatement.setString(8, testCasesVo.getCreatedBy());
			preparedStatement.setTimestamp(9, timeStamp);
			preparedStatement.setString(10, testCasesVo.getCreatedBy());
			preparedStatement.setTimestamp(11, timeStamp);
			preparedStatement.setString(12, testCasesVo.getTestStepComments());
			outputRows = preparedStatement.executeUpdate();

			if(outputRows > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId()))
			{
				WorkflowActionLogger wfAction = new WorkflowActionLogger();
				wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in adding the validation step to map test case", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * Method for loading validation steps
	 * 
	 * @param testCaseId
	 * @return
	 */
	public static List loadValidationSteps(String testCaseId)
	{

		// Returns the mapping test case's steps, including external step id and status name, in
		// query order. On an SQLException the error is logged and the steps read so far are
		// returned.
		List steps = new ArrayList();
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationsteps");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next())
			{
				TestCasesVo stepsVo = new TestCasesVo();

				stepsVo.setStepId(resultSet.getString("STEP_ID"));
				stepsVo.setExternalStepId(resultSet.getString("EXTERNAL_STEP_ID"));
				stepsVo.setStepName(resultSet.getString("STEP_NAME"));
				stepsVo.setExpectedResult(resultSet.getString("EXPECTED_RESULT"));
				stepsVo.setActualResult(resultSet.getString("ACTUAL_RESULT"));
				// The step's status name lands in validationStepStatus, the same field that
				// addValidationStep and updateValidationStep bind as the status.
				stepsVo.setValidationStepStatus(resultSet.getString("STATUS_NAME"));
				stepsVo.setStepDescription(resultSet.getString("DESCRIPTION"));
				stepsVo.setValidationStepType(resultSet.getString("VALIDATION_TYPE_NAME"));
				stepsVo.setCreatedBy(resultSet.getString("CREATED_BY"));
				stepsVo.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				stepsVo.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				stepsVo.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));

				steps.add(stepsVo);
			}
		}

		catch (SQLException e)
		{
			logger.error("Exception Occured in loading the test case validation details", e);

		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return steps;
	}

	/**
	 * @param stepId
	 * @return
	 */
	public static RequestStatus deleteValidationStep2(String stepId)
	{

		// Deletes a mapping-level step and records a workflow UPDATED action on its object. The
		// status is successful whenever no SQLException is raised, even if no row was deleted.
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			int outputRows;
			// Retrieve object details before delete.
			TestCaseService objectService = new TestCaseService();
			// The lookup runs before the delete, while the row can still be read, so its object id
			// is available for the workflow call. The step id goes through
			// ApplicationUtil.parseInt for the lookup and Integer.parseInt for the delete.
			TestCasesVo testCasesVo = objectService.loadTestCaseByIdValue(ApplicationUtil.parseInt(stepId));
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.deletemapvalidationstep");
			preparedStatement.setInt(1, Integer.parseInt(stepId));
			outputRows = preparedStatement.executeUpdate();

			if (outputRows > 0)
			{

				// A null lookup result skips the workflow call but not the success status.
				if (testCasesVo != null)
				{
					WorkflowActionLogger wfAction = new WorkflowActionLogger();
					wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
				}
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.toString());
			logger.error("Exception Occured in deleting the map levle validation step of test case", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * @param testCaseId
	 * @param mapId
	 * @return
	 */
	public static RequestStatus deleteTestCase(String testCaseId, String mapId)
	{

		// Deletes a mapping test case and then removes its document folder. A workflow action on
		// the mapping is recorded only when the final delete removed a row. Failures come back as
		// a failed status with the exception text. Nothing is thrown for SQL errors.
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			int outputRows;
			// The deletes run in the order their keys name them: object link, steps, documents,
			// then the test case row. All run on one connection.
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.deletetcfromobjecttbl");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			preparedStatement.executeUpdate();
			// Each statement is released before ps is reassigned, because finally only releases
			// the last one.
			ADSConnectionPool.release(preparedStatement);

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcaseteps");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.dlttestcase");
			preparedStatement.setInt(1, Integer.parseInt(testCaseId));
			outputRows = preparedStatement.executeUpdate();

			MappingHelper mappingHelper = new MappingHelper();
			String projectMappingName = mappingHelper.getProjectMappingName(mapId);
			projectMappingName.split("_");
			projectMappingName = projectMappingName.split("_")[1];
			 projectMappingName = projectMappingName + TestCaseUtil.getMappingSuffix(mapId);
			TestCaseService testCaseService1 =new TestCaseService();
			// The folder path is the test case document path with the id appended directly. No
			// separator is added here.
			String workSpacePath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + testCaseId;			
			testCaseService1.deleteRecursively(workSpacePath);

			

			// outputRows counts only the final delete of the test case row, not the link, step or
			// document deletes.
			if (outputRows > 0)
			{
				 WorkflowActionLogger wfAction = new WorkflowActionLogger();
				 wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(mapId)), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.toString());
			logger.error("Exception Occured in deleting the map levle test case", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;

	}

	/**
	 * @param stepId
	 * @return
	 */
	public static TestCasesVo loadValidationStep2(String stepId)
	{

		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		// Starts as an empty TestCasesVo. When the step is not found, or an SQLException occurs,
		// that empty object is returned instead of null. Callers must therefore check a field such
		// as the step id rather than test for null.
		TestCasesVo stepDetailsVo = new TestCasesVo();

		try
		{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationstepdtls");
			preparedStatement.setInt(1, Integer.parseInt(stepId));
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
			{
				stepDetailsVo.setStepId(resultSet.getString("STEP_ID"));
				stepDetailsVo.setStepName(resultSet.getString("STEP_NAME"));
				stepDetailsVo.setExpectedResult(resultSet.getString("EXPECTED_RESULT"));
				stepDetailsVo.setActualResult(resultSet.getString("ACTUAL_RESULT"));
				stepDetailsVo.setValidationStepStatus(resultSet.getString("STATUS_NAME"));
				stepDetailsVo.setStepDescription(resultSet.getString("DESCRIPTION"));
				stepDetailsVo.setValidationStepType(resultSet.getString("VALIDATION_TYPE_NAME"));
				// Only this loader fills the step comments among the mapping step readers.
				// loadValidationSteps leaves them out.
				stepDetailsVo.setTestStepComments((resultSet.getString("TEST_STEP_COMMENTS")));
				stepDetailsVo.setCreatedBy(resultSet.getString("CREATED_BY"));
				stepDetailsVo.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				stepDetailsVo.setModifiedBy(resultSet.getString("MODIFIED_BY"));
				stepDetailsVo.setModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
			}

		}
		catch (SQLException e)
		{
			logger.error("Exception Occured in loading the selected validation step details", e);

		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return stepDetailsVo;

	}

	/**
	 * @param testCasesVo
	 * @return
	 */
	public static RequestStatus updateValidationStep(TestCasesVo testCasesVo)
	{

		// Updates a mapping step and stamps a new timestamp. The modifier column receives
		// getCreatedBy, so callers put the editing user there. The step id is the tenth and last
		// parameter.
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try
		{
			connection = ADSConnectionPool.getConnection();
			int outputRows;
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.editmapvalidationstep");
			preparedStatement.setString(1, testCasesVo.getStepName());
			preparedStatement.setString(2, testCasesVo.getValidationStepStatus());
			preparedStatement.setString(3, testCasesVo.getStepDescription());
			preparedStatement.setString(4, testCasesVo.getExpectedResult());
			preparedStatement.setString(5, testCasesVo.getActualResult());
			preparedStatement.setString(6, testCasesVo.getValidationStepType());
			preparedStatement.setString(7, testCasesVo.getCreatedBy());
			preparedStatement.setTimestamp(8, timeStamp);
			preparedStatement.setString(9, testCasesVo.getTestStepComments());
			preparedStatement.setInt(10, Integer.parseInt(testCasesVo.getStepId()));
			outputRows = preparedStatement.executeUpdate();

			 // The workflow action needs both a changed row and an object id. Success is set in
			 // either case.
			 if (outputRows > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId()))
			 {
			 WorkflowActionLogger wfAction = new WorkflowActionLogger();
				 wfAction.performAction(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (SQLException e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in update map validation step", e);
		}
		finally
		{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Method for exporting map test cases details
	 * 
	 * @param mapId
	 * @return
	 */
	@SneakyThrows
	public static Map<String, List> exportMapTestCases(String mapId)
	{
		// Builds export sheets for one mapping: test cases once per name, one step row per
		// step-carrying result row, key-value headers, and key values grouped by test case name.
		// The result map keeps insertion order: KEY_VALUE_HEADERS, TEST_CASES_ARRAY,
		// TEST_STEPS_ARRAY, TEST_CASE_KEYVALUES. @SneakyThrows lets the DaoException out without a
		// throws clause.
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try
		{
		    	KeyValueDao2 keyValueDao = new KeyValueDao2();
			List testCaseHeaders 	= new ArrayList();
			List testCases 			= new ArrayList();
			List testCaseSteps		= new ArrayList();
			Map<String, List> sheets= new LinkedHashMap();
			List keyValList			= new ArrayList();
			Map<String, String> tcMap= new HashMap<String, String>();
			// Key values of test cases are stored under the test case plan object type, so this
			// type is passed to loadKeyValues.
			String objectType		= AMMObjectTypes.TESTCASE_PLAN_ID;
			
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.sltmaptestcasesdetailstoexport");
			preparedStatement.setInt(1, Integer.parseInt(mapId));
			preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next())
			{
				// tcMap maps each test case id to its name. Key values carry the id, and this map
				// lets them be grouped by name below.
				tcMap.put(resultSet.getString("TESTCASE_ID"), resultSet.getString("TESTCASE_NAME"));
				String testCaseLabel		= resultSet.getString("TESTCASE_LABEL");
				String testCaseName 		= resultSet.getString("TESTCASE_NAME");
				String testSqlScript 		= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_SQL_SCRIPT"));
				String testCaseDescrption = ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_DESCRIPTION"));
				String typeOfTesting 		= resultSet.getString("TC_TYPE_NAME");
				String expectedResult 	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_EXPECTED_RESULT"));
				String actualResult 		= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_ACTUAL_RESULT"));
				String testingComments 	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TC_TEST_COMMENTS"));
				String priority			= resultSet.getString("TC_PRIORITY_NAME");
				String status				= resultSet.getString("TC_TEST_STATUS_NAME");
				String extendable   		= resultSet.getString("TC_EXTENDABLE");
				String createdBy			= resultSet.getString("TC_CREATED_BY");
				String createdDate		= DateFormatUtil.getFormattedDate(resultSet.getString("TC_CRREATED_DATE"));
				String modifiedBy			= resultSet.getString("TC_MODIFIED_BY");
				String modifiedDate		= DateFormatUtil.getFormattedDate(resultSet.getString("TC_MODIFIED_DATE"));
				String validationType 	= resultSet.getString("TS_VALIDATION_TYPE_NAME");
				String validationName 	= resultSet.getString("TS_STEP_NAME");
				String validationDesc 	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_DESCRIPTION"));
				String validationStatus = resultSet.getString("TS_STATUS_NAME");
				String validationActual	= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_ACTUAL_RESULT"));
				String validationExpectd= ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_EXPECTED_RESULT"));
				String validationComnts = ApplicationUtil.getPlainTextFromHTML(resultSet.getString("TS_TEST_STEP_COMMENTS"));
				String validationCrtdBy = resultSet.getString("TS_CREATED_BY");
				String validationCrtdDt = DateFormatUtil.getFormattedDate(resultSet.getString("TS_CREATED_DATE"));
				String validationModBy	= resultSet.getString("TS_MODIFIED_BY");
				String validationModDt	= DateFormatUtil.getFormattedDate(resultSet.getString("TS_MODIFIED_DATE"));

		
				Map<String, String> testCaseRow=new LinkedHashMap<String,String>();
				// The first occurrence of a name wins, as in exportTestCases. The list of names
				// seen doubles as the duplicate check.
				if(!testCaseHeaders.contains(testCaseName))
				{
					testCaseRow.put("Test Case Label", testCaseLabel);
					testCaseRow.put("Test Case Name", testCaseName);
					testCaseRow.put("Type of Testing", typeOfTesting);
					testCaseRow.put("Test SQL Script", testSqlScript);
					testCaseRow.put("Description", testCaseDescrption);
					testCaseRow.put("Actual Result", actualResult);
					testCaseRow.put("Expected Result", expectedResult);
					testCaseRow.put("Testing Comments", testingComments);
					testCaseRow.put("Priority", priority);
					testCaseRow.put("Status", status);
					testCaseRow.put("Extendable", extendable);
					testCaseRow.put("Created By", createdBy);
					testCaseRow.put("Created Date", createdDate);
					testCaseRow.put("Modified By", modifiedBy);
					testCaseRow.put("Modified Date", modifiedDate);
					
					testCaseHeaders.add(testCaseName);
					testCases.add(testCaseRow);
				}
				
				Map<String, String> testStepRow = new LinkedHashMap<String,String>();
				// A step row is kept unless its name is null or exactly one space. An empty string
				// or several spaces still produce a step row.
				if(validationName != null && !" ".equalsIgnoreCase(validationName))
				{
					testStepRow.put("Test Case Name", testCaseName);
					testStepRow.put("Validation Type", validationType);
					testStepRow.put("Validation Step Name", validationName);
					testStepRow.put("Status", validationStatus);
					testStepRow.put("Description", validationDesc);
					testStepRow.put("Actual Result", validationActual);
					testStepRow.put("Expected Result", validationExpectd);
					testStepRow.put("Test Step Comments", validationComnts);
					testStepRow.put("Created By", validationCrtdBy);
					testStepRow.put("Created Date", validationCrtdDt);
					testStepRow.put("Modified By", validationModBy);
					testStepRow.put("Modified Date", validationModDt);
					testCaseSteps.add(testStepRow);
				}
			
			}
			
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
			
			List details = new ArrayList();
			// The ids are passed as the key set's toString. For example, test cases 12 and 15 pass
			// "[12, 15]", and a mapping with no test cases passes "[]".
			List<KeyValue> keyValues 	= keyValueDao.loadKeyValues(tcMap.keySet().toString(), objectType);
			Map attributesByTestCaseName = Maps.newHashMapWithExpectedSize(keyValues.size());
			for(KeyValue keyValue: keyValues)
			{
				// Groups key values by the name of the test case they belong to, so two test cases
				// sharing a name share one list. A key value whose object id is not in tcMap is
				// grouped under the null key.
				List<KeyValue> attributes = (List<KeyValue>) attributesByTestCaseName.get(tcMap.get(keyValue.getObjectId()));
				if(attributes == null)
				{
					attributes = new ArrayList<KeyValue>();
				}
				attributes.add(keyValue);
				attributesByTestCaseName.put(tcMap.get(keyValue.getObjectId()), attributes);
			}
			
			if (!attributesByTestCaseName.isEmpty())
			{
				keyValList.add(attributesByTestCaseName);
				int size = 0;
				// Headers come from the test case with the most key values
				for(Map.Entry<String, List<KeyValue>> eachMap : (Set<Map.Entry<String, List<KeyValue>>>) attributesByTestCaseName.entrySet())
				{
					// The header list copies the largest group. On a tie, the group met first in
					// HashMap order stays, since only a strictly larger size replaces it. Example:
					// groups of 3, 5 and 5 values give the first five-value group met.
					if (eachMap.getValue().size() > size)
					{
						details.clear();
						details.addAll(eachMap.getValue());
						size = eachMap.getValue().size();
					}
				}
			}
			// KEY_VALUE_HEADERS is always present and is empty when no key values were found.
			// TEST_CASE_KEYVALUES holds the single grouped map, or is empty.
			sheets.put("KEY_VALUE_HEADERS", details);
			
			sheets.put("TEST_CASES_ARRAY", testCases);
			sheets.put("TEST_STEPS_ARRAY", testCaseSteps);
			sheets.put("TEST_CASE_KEYVALUES", keyValList);
			
			return sheets;
		}
		catch (SQLException e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: exportMapTestCases with mapId : " + mapId + "  "), e);
			throw new DaoException("Exception occured in method: exportMapTestCases with mapId : " + mapId + "  " + e.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

	}


	/**
	 * Query keys used by copyTestCases. They are instance fields, which is why copyTestCases is an
	 * instance method.
	 */
	private final String SELECT_CHK_DTC_DTLS = "com.brivonix.mappingmanager.dao.testcasesdao.selectchkdtcdtls";

	private final String COPY_CHK_DTC_DTLS = "com.brivonix.mappingmanager.dao.testcasesdao.copychkdtcdtls";

	private final String INSERT_OBJECT_IDS = "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids";

	private final String SELECT_CHK_DTC_STEPS = "com.brivonix.mappingmanager.dao.testcasesdao.selectchkdtcsteps";

	private final String INSERT_MAP_VALIDATION_STEP = "com.brivonix.mappingmanager.dao.testcasesdao.insertmapvalidationstep";

	private final String SELECT_MAP_TEST_DOCS = "com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidordermdoname";

	private final String INSERT_TESTCASE_DOC = "com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues";

	private final String SELECT_TEST_CASE_NAMES = "com.brivonix.mappingmanager.dao.testcasesdao.getmaptestcasenames";

	/**
	 * Copies the test cases named by a comma-separated id list onto a mapping. Each copy gets a
	 * name that is unique within the mapping, the given user as creator, no status or priority,
	 * and the source id as parameter 12. The copy is linked to the mapping. Its steps, its
	 * documents whose files exist, and its key values are then copied. Statements are prepared
	 * once and reused for every id. SQL failures end in a failed status with the exception text.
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

		KeyValueDao keyValueDao = new KeyValueDao();

		try {
			conn = ADSConnectionPool.getConnection();
			// The mapping's current names seed the duplicate list. Each new copy's name is added
			// to it too, so two copies made in one call never share a name.
			psSelectChkDtcDtls = SqlQueryLoader.prepare(conn, SELECT_TEST_CASE_NAMES);
			psSelectChkDtcDtls.setInt(1, Integer.parseInt(mappingId));
			psSelectChkDtcDtls.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rsTestCasePlan = psSelectChkDtcDtls.executeQuery();
			while (rsTestCasePlan.next()) {
				duplicateTestCaseNames.add(rsTestCasePlan.getString("TESTCASE_NAME"));
			}
			ADSConnectionPool.release(rsTestCasePlan, psSelectChkDtcDtls);
			// The ids are split on commas without trimming, so each must be a plain integer for
			// parseInt. "5, 6" fails on " 6".
			String tcasesList[] = testCaseNames.split(",");

			psSelectChkDtcDtls = SqlQueryLoader.prepare(conn, SELECT_CHK_DTC_DTLS);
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
					// The counter starts at 1 and rises on every pass, the first included, so the
					// first suffix tried is "_1".
					int duplicateTcCount = 1;
					String newTestCaseName = null;
					String tcNameWithoutCount = null;
					int countIndex;
					// drop a trailing numeric "_n" suffix, then append a counter until the name is unique
					if ((countIndex = tccompleteName.lastIndexOf('_')) != -1) {
						// Only a purely numeric tail after the last underscore is dropped.
						// "Check_v2" keeps its full name as the base because "v2" is not numeric.
						String mainValue = tccompleteName.substring((countIndex + 1));
						if (StringUtils.isNumeric(mainValue)) {
							newTestCaseName = tccompleteName.substring(0, countIndex);
						} else {
							newTestCaseName = tccompleteName;
						}
					} else {
						newTestCaseName = tccompleteName;
					}
					tcNameWithoutCount = newTestCaseName;
					// Example: copying "Check_2" while "Check" and "Check_1" already exist. The
					// suffix is dropped to give "Check", which is taken, so "Check_1" is tried,
					// which is also taken, then "Check_2", which is free and becomes the copy's
					// name.
					while (isUniqueTcName == false) {
						if (duplicateTestCaseNames.contains(newTestCaseName)) {
							newTestCaseName = tcNameWithoutCount + "_" + duplicateTcCount;
						} else {
							isUniqueTcName = true;
						}
						duplicateTcCount++;
					}
					duplicateTestCaseNames.add(newTestCaseName);
					psCopyChkDtcDtls.setString(3, newTestCaseName);
					// Status and priority are left NULL on the copy. Label, type, script,
					// description, results and comments come from the source row.
					psCopyChkDtcDtls.setString(4, null);
					psCopyChkDtcDtls.setString(5, null);
					psCopyChkDtcDtls.setString(6, rsTestCasePlan.getString("TEST_SQL_SCRIPT"));
					psCopyChkDtcDtls.setString(7, rsTestCasePlan.getString("DESCRIPTION"));
					psCopyChkDtcDtls.setString(8, loginUserName);
					psCopyChkDtcDtls.setTimestamp(9, currentTs);
					psCopyChkDtcDtls.setString(10, loginUserName);
					psCopyChkDtcDtls.setTimestamp(11, currentTs);
					// The source test case id goes into parameter 12 of the copy insert.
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
					// Releases the generated-keys result before rsCopyAutomapCases is reused for
					// the step query.
					ADSConnectionPool.release(rsCopyAutomapCases);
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
							// Copied steps get no status. Name, results, description, type and
							// comments come from the source step, and the creator is the given
							// user.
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

						// The documents base path is read once per copied test case. It is
						// prefixed to the relative paths stored in TESTCASE_DOC_OBJECT.
						String base = ApplicationUtil.getDocumentsBasePath();
						while (rsCopyAutomapCases.next()) {
							String docPath = rsCopyAutomapCases.getString("TESTCASE_DOC_OBJECT");
							// The source file path is normalised with FilenameUtils.normalize
							// before the existence check. A document whose file is missing is not
							// copied and gets no row.
							SaferFile mapDoc = SaferFile.getInstance(
									FilenameUtils.normalize(base + ApplicationUtil.AMM_FILE_SEPERATOR + docPath));

							if (mapDoc.exists()) {
								String projkpi = MappingHelper.getProjectMappingName(mappingId);
								String[] projKpiNumber = projkpi.split("_");
								String title = projKpiNumber[1] + TestCaseUtil.getMappingSuffix(mappingId);
								String existingdocObject = rsCopyAutomapCases.getString("TESTCASE_DOC_OBJECT");
								// The new relative folder is the test case document path, taken
								// with the second argument false, plus the new test case id and a
								// separator. The file keeps its old name. Example: a stored
								// ".../17/spec.docx" copied to new id 42 is stored as that
								// document path followed by "42", a separator and "spec.docx".
								String docObject = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID, false)
										+ automappingTestCaseId + ApplicationUtil.AMM_FILE_SEPERATOR;

								// The file name is the part after the last separator of the stored
								// path.
								String docFileName = existingdocObject.substring(
										existingdocObject.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

								psInsertMapTestDocs.setString(1, rsCopyAutomapCases.getString("TESTCASE_DOC_NAME"));
								psInsertMapTestDocs.setString(2, rsCopyAutomapCases.getString("TESTCASE_DOC_TYPE"));
								psInsertMapTestDocs.setString(3,
										rsCopyAutomapCases.getString("TEST_DOC_INTE_USE_DESC"));
								psInsertMapTestDocs.setString(4, rsCopyAutomapCases.getString("TESTCASE_DOC_OWNER"));
								psInsertMapTestDocs.setInt(5, Integer.parseInt(mappingId));
								// The document row is attached to the target mapping and the new
								// test case. Name, type, description, owner, approval data, status
								// and link are copied from the source row.
								psInsertMapTestDocs.setInt(6, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
								psInsertMapTestDocs.setInt(7, Integer.parseInt(automappingTestCaseId));
								psInsertMapTestDocs.setTimestamp(8, currentTs);
								psInsertMapTestDocs.setString(9, loginUserName);
								psInsertMapTestDocs.setTimestamp(10, currentTs);
								psInsertMapTestDocs.setString(11, loginUserName);
								psInsertMapTestDocs.setString(12, docObject + docFileName);
								psInsertMapTestDocs.setString(13,
										rsCopyAutomapCases.getString("APPROVAL_REQD_FLAG"));
								psInsertMapTestDocs.setString(14, rsCopyAutomapCases.getString("APPROVED_BY"));
								psInsertMapTestDocs.setTimestamp(15,
										rsCopyAutomapCases.getTimestamp("APROVAL_DATETIME"));
								psInsertMapTestDocs.setString(16, rsCopyAutomapCases.getString("DOCUMENT_STATUS"));
								psInsertMapTestDocs.setString(17, rsCopyAutomapCases.getString("OBJECT_DOC_LINK"));
								psInsertMapTestDocs.executeUpdate();
								// The file is copied after its row is inserted, from the old
								// relative path to the new folder, both under the documents base
								// path.
								TestCaseService.copyDocument(base + ApplicationUtil.AMM_FILE_SEPERATOR + existingdocObject,
										base + ApplicationUtil.AMM_FILE_SEPERATOR + docObject);
								ADSConnectionPool.release(psInsertMapTestDocs);
							}
						}
						ADSConnectionPool.release(rsCopyAutomapCases);

						// Exports every key value of the source test case under the test case plan
						// type on this connection. They are stored as a new version for the copy,
						// recorded under the given user.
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
			// Releases every statement prepared before the loop, any open result sets, and finally
			// the connection.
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
	 * Returns the name of the test case, or null when no row matches. The early return inside try
	 * still passes through finally, so the connection is released. SQL errors become DaoException.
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

			// A non-numeric id throws NumberFormatException, which is not wrapped, after finally
			// has run.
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
			// The approval timestamp is the given date parsed with the legacy Date(String)
			// constructor. A null or empty value means now. Any value the parser rejects also
			// falls back to now, taken as currentTs.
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

			ps = SqlQueryLoader.prepare(conn, SQL_SLT_MAP_TEST_CASE_DOCS);
			ps.setString(1, testDocName);
			ps.setInt(2, Integer.parseInt(testCaseId));

			rs = ps.executeQuery();

			// The duplicate check runs before the insert. The DaoException thrown here is not an
			// SQLException, so it skips the catch below; only finally runs.
			if (rs.next()) {
				throw new DaoException("mapDocName is already existed " + testDocName);
			} else {
				ADSConnectionPool.release(rs, ps);
			}

			ps = SqlQueryLoader.prepare(conn, SQL_INSERT_MAP_TEST_CASE_DOCS);
			// parentType picks the parent id and object type, ignoring case. Any other value
			// leaves parentIdVal empty, and parseInt on it below then throws
			// NumberFormatException.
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
			// Created and modified columns share currentTs and the creator. A new document
			// therefore starts out as modified by its creator.
			ps.setTimestamp(8, currentTs);
			ps.setString(9, createdBy);
			ps.setTimestamp(10, currentTs);
			ps.setString(11, createdBy);
			// The attached document path is stored as given, without normalising or checking the
			// file.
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
				status.setRequestSuccess(false);
				status.setStatusNumber(-100);
				status.setStatusMessage("Create failed!");
				// Reached when the insert reports no row. The failed status set just above is not
				// returned, because the exception leaves the method.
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
	 * Lists a test case's documents in query order. parentType appears only in log and exception
	 * text. Timestamps are formatted with CommonDao.formatTimestamp. SQL errors become
	 * DaoException.
	 */
	@SneakyThrows
	public static List<TestCaseDocVo> getAllMapDocs(String autoCaseId, String parentType) {

		PreparedStatement ps = null;
		Connection conn = null;
		// Types in this list are reported as they are. Any other type, for example "zip", is
		// reported as "other".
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
				// List.contains uses equals, so the check is case-sensitive and "PDF" also becomes
				// "other".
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
	 * Loads one document by id into a TestCasesForm. The result is null when there is no row and
	 * the last row when there are several. docId is parsed before the try, so a non-numeric id
	 * throws NumberFormatException before any connection is taken.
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

				String approvalFlag = null;
				// APPROVAL_REQD_FLAG 'Y', in any case, becomes the approval flag "true". Anything
				// else, null included, becomes "false".
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalFlag = "true";
				} else {
					approvalFlag = "false";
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
				testcaseDocVo.setApprovalFlag(approvalFlag);
				testcaseDocVo.setAttachDoc(attachedDoc);
				testcaseDocVo.setDocumentLink(documentLink);
				// The owning object id and object type id are copied too, so the caller can tell
				// whether the document belongs to a mapping, project or table.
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


      private static String[] tabeIconColorPalette = {"#27AAE1", "#F3903F", "#E93E3A", "#0D0069",
              "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1",
              "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#FFF33B", "#B9AAC0"};

      /**
       * @param testCaseDocVo
       * @return
       */
      @SneakyThrows
      public static boolean updateTestCaseDoc(TestCaseDocVo testCaseDocVo) {
          // Updates a document's fields and approval data and returns true. An update that changes
          // no row raises DaoException, as does an SQLException, thrown undeclared through
          // @SneakyThrows.
          PreparedStatement pdStatement = null;
          Connection conn = null;
          // The variable testDocId holds the value object's test case id. It is bound last, after
          // the document id held in documentId.
          String testDocId = testCaseDocVo.getTestCaseId();
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();

          try {
              String testDocName = testCaseDocVo.getTestDocName();
              String testDocType = testCaseDocVo.getTestDocType();
              String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();

              String testDocOwner = testCaseDocVo.getTestDocOwner();

              String documentId = testCaseDocVo.getTestDocId();
              String attachDoc = testCaseDocVo.getAttachDoc();
              String approvalFlag = testCaseDocVo.getApprovalFlag();
              String updtdBy = testCaseDocVo.getLastModifiedBy();
              String approvedBy = testCaseDocVo.getApprovedBy();
              String docstatus = testCaseDocVo.getDocumentStatus();
              String approvaldate = testCaseDocVo.getTestDocApprovalDate();
              String docLink = testCaseDocVo.getDocumentLink();

              Timestamp approvalDateTime = null;
              // Same approval-date rule as addTestCaseDoc: null or empty means now. A value the
              // Date parser rejects is logged and also replaced by now.
              try {
                  if (approvaldate != null && !approvaldate.isEmpty()) {
                      Date date = new Date(approvaldate);
                      approvalDateTime = new Timestamp(date.getTime());
                  } else {
                      approvalDateTime = CommonDao.getDateTime();
                  }

              } catch (Exception e) {
                  logger.error(e.getMessage());
                  approvalDateTime = CommonDao.getDateTime();
              }


              conn = ADSConnectionPool.getConnection();
              pdStatement =
                      SqlQueryLoader.prepareStatement(conn,
                              "com.brivonix.mappingmanager.dao.testcasesdao.updttestdocswhrmdocidcaseid");

              pdStatement.setString(1, testDocName);
              pdStatement.setString(2, testDocType);
              pdStatement.setString(3, testDocIntededUseDescr);
              pdStatement.setString(4, testDocOwner);
              pdStatement.setString(5, updtdBy);
              pdStatement.setTimestamp(6, dateTime);

              pdStatement.setString(7, attachDoc);
              pdStatement.setString(8, approvedBy);
              pdStatement.setString(9, approvalFlag);
              pdStatement.setString(10, docstatus);
              pdStatement.setTimestamp(11, approvalDateTime);
              pdStatement.setString(12, docLink);
              // The document id is the thirteenth parameter and the test case id the fourteenth,
              // each parsed as an int. A non-numeric value throws NumberFormatException, not
              // DaoException.
              pdStatement.setInt(13, Integer.parseInt(documentId));
              pdStatement.setInt(14, Integer.parseInt(testDocId));

              int rowsUpdated = pdStatement.executeUpdate();

              if (rowsUpdated <= 0) {
                  throw new DaoException(
                          "documents is not updated in database for mapping " + testDocId);
              }

          } catch (SQLException e) {
              logger.error(
                      "Exception Occured during updateTestCaseDoc document in Method : updateTestCaseDoc with mapId : "
                              + testDocId + " ",
                      e);
              throw new DaoException("documents is not updated in database for TestCase   "
                      + testDocId + " Exception in Method : updateTestCaseDoc " + e.getMessage());

          } finally {
              ADSConnectionPool.release(null, pdStatement, conn);
          }
          return true;
      }

      /**
       * This will return the testcase document path.
       * 
       * @param testCaseId
       * @param file_pos_path the document id
       * @return testcase document object path.
       */
      @SneakyThrows
      public static String getTestCaseDocUrl(String testCaseId, String file_pos_path) {
          // Returns the stored TESTCASE_DOC_OBJECT path for the given test case and document id,
          // both bound as strings. If several rows match, the last one wins, and null means none.
          PreparedStatement pdStat = null;
          Connection conn = null;
          ResultSet rs = null;
          String docPath = null;

          try {
              conn = ADSConnectionPool.getConnection();
              pdStat = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.sltcasedocswhrcaseiddocid");
              pdStat.setString(1, testCaseId);
              pdStat.setString(2, file_pos_path);

              rs = pdStat.executeQuery();

              while (rs.next()) {
                  docPath = rs.getString("TESTCASE_DOC_OBJECT");
              }

          } catch (SQLException e) {
              logger.error(ApplicationUtil
                      .escapeJava("Exception Occured in Method :getTestCaseDocURL with autoCaseId : "
                              + testCaseId + ", docId : " + file_pos_path),
                      e);
              throw new DaoException(
                      "Exception Occured in Method :getTestCaseDocURL with autoCaseId : "
                              + testCaseId + ", docId : " + file_pos_path + e.getMessage());

          } finally {
              ADSConnectionPool.release(rs, pdStat, conn);
          }
          return docPath;
      }

      /**
       * This will delete the mapping test case document.
       * 
       * @param autoCaseId
       * @param docId
       * @return boolean value.
       */
      @SneakyThrows
      public static boolean deleteTestCaseDoc(String autoCaseId, String docId) {

          // Deletes one document row by test case id and document id and returns true. No deleted
          // row raises DaoException. The file on disk is not touched here.
          PreparedStatement delStatement = null;
          Connection conn = null;

          try {
              conn = ADSConnectionPool.getConnection();
              delStatement = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.dltcasedocdtlswhrcidtcdocid");

              delStatement.setInt(1, Integer.parseInt(autoCaseId));
              delStatement.setInt(2, Integer.parseInt(docId));

              int rowsUpdated = delStatement.executeUpdate();

              if (rowsUpdated <= 0) {

                  throw new DaoException(
                          "documents is not deleted in database for mapping " + autoCaseId);
              }

          } catch (SQLException e) {

              logger.error(ApplicationUtil.escapeJava(
                      "Exception Occured during delete mapping doc in Method : deleteTestCaseDoc with autoCaseId : "
                              + autoCaseId + " ,docId : " + docId),
                      e);
              throw new DaoException(
                      "Exception Occured during delete mapping doc in Method : deleteTestCaseDoc with autoCaseId : "
                              + autoCaseId + " ,docId : " + docId + e.getMessage());
          } finally {
              ADSConnectionPool.release(null, delStatement, conn);
          }
          return true;
      }

      /**
       * This will copy the latest mapping test cases.
       * 
       * @param extndble
       * @param mapId
       * @param userId
       */
      public static RequestStatus copyExtendableTestCases(String extndble, String mapId,
              String userId) {
          // Copies the extendable test cases of the mapping extndble onto the mapping mapId.
          // Names, status, priority, extendable flag and external id are kept, and userId becomes
          // creator and modifier. For each copy it writes the mapping link, copies steps with
          // their status and external step id, copies document rows and their files into the new
          // test case's folder, and versions the key values. SQL errors are logged and returned as
          // a failed status with no message.
          Connection conn = null;
          ResultSet rs = null;
          ResultSet rsinside = null;
          PreparedStatement copyExtndblePStmt = null;
          PreparedStatement insertTestCasesPStmt = null;
          PreparedStatement objectMapId = null;
          PreparedStatement valsTepStmt = null;
          PreparedStatement tstcsDocusStmt = null;
          PreparedStatement insOValdationstepStmt = null;
          PreparedStatement insTcaseDocsPstmt = null;
          String testCaseId = "";
          RequestStatus requestStatus = new RequestStatus();
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();
          MappingHelper mappingHelper = new MappingHelper();
          TestCaseService tcservice = new TestCaseService();
          MappingService mapService = new MappingService();
          KeyValueDao keyvalueDao = new KeyValueDao();

          try {
              conn = ADSConnectionPool.getConnection();

              copyExtndblePStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getmapextndbletestcases");
              copyExtndblePStmt.setInt(1, Integer.parseInt(extndble));
              copyExtndblePStmt.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

              rs = copyExtndblePStmt.executeQuery();

              // Statements are prepared once before the loop and reused for every source test
              // case, so only their parameters change per row.
              insertTestCasesPStmt = SqlQueryLoader.prepareStatementWithKeys(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemaptestcasedtls",
                      new String[] {"TESTCASE_ID"});
              objectMapId = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");

              valsTepStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getValidationSteps");
              insOValdationstepStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemapvalidationstep");
              tstcsDocusStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getmapextndbletestcasedocs");
              insTcaseDocsPstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues");

              while (rs.next()) {

                  // The source id drives the step, document and key-value lookups. testCaseId
                  // receives the copy's generated id.
                  String old_test_caseId = rs.getString("TESTCASE_ID");

                  insertTestCasesPStmt.setString(1, rs.getString("TESTCASE_LABEL"));
                  insertTestCasesPStmt.setString(2, rs.getString("TESTCASE_TYPE_ID"));
                  String testCaseName = rs.getString("TESTCASE_NAME");
                  insertTestCasesPStmt.setString(3, rs.getString("TESTCASE_NAME"));
                  insertTestCasesPStmt.setString(4, rs.getString("STATUS_ID"));
                  insertTestCasesPStmt.setString(5, rs.getString("PRIORITY_ID"));
                  insertTestCasesPStmt.setString(6, rs.getString("TEST_SQL_SCRIPT"));
                  insertTestCasesPStmt.setString(7, rs.getString("DESCRIPTION"));
                  insertTestCasesPStmt.setString(8, userId);
                  insertTestCasesPStmt.setTimestamp(9, dateTime);
                  insertTestCasesPStmt.setString(10, userId);
                  insertTestCasesPStmt.setTimestamp(11, dateTime);
                  insertTestCasesPStmt.setString(12, rs.getString("EXTENDABLE"));
                  insertTestCasesPStmt.setString(13, rs.getString("EXPECTED_RESULT"));
                  insertTestCasesPStmt.setString(14, rs.getString("ACTUAL_RESULT"));
                  insertTestCasesPStmt.setString(15, rs.getString("TEST_COMMENTS"));
                  // The external test case id is copied along, unlike in copyTestCases, so the
                  // copy still refers to the same external record.
                  insertTestCasesPStmt.setString(16, rs.getString("EXTERNAL_TESTCASE_ID"));

                  int rowsUpdated = insertTestCasesPStmt.executeUpdate();

                  if (rowsUpdated > 0) {

                      rsinside = insertTestCasesPStmt.getGeneratedKeys();
                      if (rsinside.next())
                          testCaseId = rsinside.getString(1);
                  }

                  ADSConnectionPool.release(rsinside);
                  if (testCaseId != null) {

                      objectMapId.setInt(1, Integer.parseInt(mapId));
                      objectMapId.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                      objectMapId.setInt(3, Integer.parseInt(testCaseId));
                      objectMapId.executeUpdate();

                      valsTepStmt.setInt(1, Integer.parseInt(old_test_caseId));
                      rsinside = valsTepStmt.executeQuery();
                      while (rsinside.next()) {
                          insOValdationstepStmt.setString(1, rsinside.getString("STEP_NAME"));
                          insOValdationstepStmt.setInt(2, Integer.parseInt(testCaseId));
                          // Copied steps keep the source step's status and external step id.
                          // copyTestCases, by contrast, clears the status.
                          insOValdationstepStmt.setString(3, rsinside.getString("STATUS_ID"));
                          insOValdationstepStmt.setString(4, rsinside.getString("EXPECTED_RESULT"));
                          insOValdationstepStmt.setString(5, rsinside.getString("ACTUAL_RESULT"));
                          insOValdationstepStmt.setString(6, rsinside.getString("DESCRIPTION"));
                          insOValdationstepStmt.setString(7,
                                  rsinside.getString("VALIDATION_TYPE_ID"));
                          insOValdationstepStmt.setString(8, userId);
                          insOValdationstepStmt.setTimestamp(9, dateTime);
                          insOValdationstepStmt.setString(10, userId);
                          insOValdationstepStmt.setTimestamp(11, dateTime);
                          insOValdationstepStmt.setString(12,
                                  rsinside.getString("TEST_STEP_COMMENTS"));
                          insOValdationstepStmt.setString(13,
                                  rsinside.getString("EXTERNAL_STEP_ID"));

                          insOValdationstepStmt.executeUpdate();
                      }

                      ADSConnectionPool.release(rsinside);

                      tstcsDocusStmt.setInt(1, Integer.parseInt(old_test_caseId));
                      rsinside = tstcsDocusStmt.executeQuery();

                      // The source and destination folders are the test case document path with
                      // the old and the new id appended.
                      String docPath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID);
                      String caseIdsrcpath = docPath + old_test_caseId;
                      String caseiddestpath = docPath + testCaseId;
                      while (rsinside.next()) {

                          String source_file_path = rsinside.getString("TESTCASE_DOC_OBJECT");
                          String file_pos_path = "";
                          String fileName = "";

                          // A row without a stored file path keeps an empty path in the new row,
                          // and no file is copied for it.
                          if (source_file_path != null && !source_file_path.isEmpty()) {

                              // The file name is the last segment of the stored path. The new
                              // stored path is the destination folder's relative form, a
                              // separator, and that name.
                              fileName = ApplicationUtil.tokenizeLastSegment(source_file_path,
                                      ApplicationUtil.AMM_FILE_SEPERATOR);

                              file_pos_path = ApplicationUtil.getDocumentRelativePath(
                                      caseiddestpath) + ApplicationUtil.AMM_FILE_SEPERATOR
                                      + fileName;
                          }

                          insTcaseDocsPstmt.setString(1, rsinside.getString("TESTCASE_DOC_NAME"));
                          insTcaseDocsPstmt.setString(2, rsinside.getString("TESTCASE_DOC_TYPE"));
                          insTcaseDocsPstmt.setString(3,
                                  rsinside.getString("TEST_DOC_INTE_USE_DESC"));
                          insTcaseDocsPstmt.setString(4,
                                  rsinside.getString("TESTCASE_DOC_OWNER"));
                          insTcaseDocsPstmt.setInt(5, Integer.parseInt(mapId));
                          insTcaseDocsPstmt.setInt(6, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                          insTcaseDocsPstmt.setInt(7, Integer.parseInt(testCaseId));
                          insTcaseDocsPstmt.setTimestamp(8, dateTime);
                          insTcaseDocsPstmt.setString(9, userId);
                          insTcaseDocsPstmt.setTimestamp(10, dateTime);
                          insTcaseDocsPstmt.setString(11, userId);
                          insTcaseDocsPstmt.setString(12, file_pos_path);
                          insTcaseDocsPstmt.setString(13, rsinside.getString("APPROVAL_REQD_FLAG"));
                          insTcaseDocsPstmt.setString(14, rsinside.getString("APPROVED_BY"));
                          insTcaseDocsPstmt.setTimestamp(15, rsinside.getTimestamp("APROVAL_DATETIME"));
                          insTcaseDocsPstmt.setString(16, rsinside.getString("DOCUMENT_STATUS"));
                          insTcaseDocsPstmt.setString(17, rsinside.getString("OBJECT_DOC_LINK"));
                          int rowUpdated = insTcaseDocsPstmt.executeUpdate();
                          // A file is copied only when its row was inserted, a source path exists,
                          // and the normalised source and target differ. A copy failure is logged
                          // and the loop goes on, so the row can exist without its file.
                          if (rowUpdated > 0) {

                              SaferFile sourceFile = SaferFile.getInstance(
                                      FilenameUtils.normalize(caseIdsrcpath + ApplicationUtil.AMM_FILE_SEPERATOR
                                              + fileName));

                              SaferFile targetFile = SaferFile.getInstance(
                                      FilenameUtils.normalize(caseiddestpath + ApplicationUtil.AMM_FILE_SEPERATOR
                                              + fileName));

                              if (!sourceFile.equals(targetFile) && source_file_path != null
                                      && !source_file_path.isEmpty()) {
                                  try {
                                      ApplicationUtil.copyFile(sourceFile, targetFile, true, true);
                                  } catch (Exception e) {
                                      logger.error(
                                              "Exception Occured during copying the extendable testcases documents to the new map",
                                              e.getMessage(), e);
                                  }
                              }
                          }
                      }

                      ADSConnectionPool.release(rsinside);

                      /**
                       * export all the latest Custom Data field values to copy the latest key
                       * values * and save into DB.
                       */
                      keyvalueDao.newVersion(
                              keyvalueDao.exportAllKeyvaluesByObjIds(old_test_caseId,
                                      AMMObjectTypes.TESTCASE_PLAN_ID, conn, true),
                              testCaseId, userId);

                  }

              }

              ADSConnectionPool.release(rs, copyExtndblePStmt);

              // Success is set only after every source row has been processed. An SQLException
              // part way through leaves the copies made so far in place and returns a failed
              // status.
              requestStatus.setRequestSuccess(true);



          } catch (SQLException e) {
              requestStatus.setRequestSuccess(false);
              logger.error(
                      "Exception Occured during copying the extendable testcases to the new map ",
                      e);

          } finally {
              ADSConnectionPool.release(objectMapId);
              ADSConnectionPool.release(tstcsDocusStmt);
              ADSConnectionPool.release(valsTepStmt);
              ADSConnectionPool.release(insTcaseDocsPstmt);
              ADSConnectionPool.release(insOValdationstepStmt);
              ADSConnectionPool.release(rs, insertTestCasesPStmt);
              ADSConnectionPool.release(rsinside, copyExtndblePStmt, conn);
          }
          return requestStatus;
      }

      /**
       * This will insert a new table test cases.
       * 
       * @param testCasesVo
       * @return requestStatus.
       */
      public static RequestStatus insertTableTestCase(TestCasesVo testCasesVo, int tableId) {
          // Creates a table-level test case and links it to tableId under the table type. The
          // generated key is read as an int, and 0 means no key came back. When an object id is
          // present, the workflow action is recorded for tableId, not for that object id. SQL
          // errors are logged and returned in the status.
          RequestStatus requestStatus = new RequestStatus();
          Connection conn = null;
          ResultSet rs = null;
          PreparedStatement insttblTestCasesPStmt = null;
          int testCasesId = 0;
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();

          try {
              conn = ADSConnectionPool.getConnection();
              insttblTestCasesPStmt = SqlQueryLoader.prepareStatementWithKeys(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.inserttbltestcasedtls",
                      new String[] {"TESTCASE_ID"});

              insttblTestCasesPStmt.setString(1, testCasesVo.getTestCaseLabel());
              insttblTestCasesPStmt.setString(2, testCasesVo.getTestCaseTypeId());
              // A blank name becomes NULL.
              String testCaseName = StringUtils.isBlank(testCasesVo.getTestCaseName()) ? null
                      : testCasesVo.getTestCaseName();
              insttblTestCasesPStmt.setString(3, testCaseName);
              insttblTestCasesPStmt.setString(4, testCasesVo.getTestSQLScript());
              insttblTestCasesPStmt.setString(5, testCasesVo.getDescription());
              // The actual result is bound before the expected result, the reverse of the
              // project-level insert.
              insttblTestCasesPStmt.setString(6, testCasesVo.getTestCaseActualResult());
              insttblTestCasesPStmt.setString(7, testCasesVo.getTestCaseExpectedResult());
              insttblTestCasesPStmt.setString(8, testCasesVo.getTestCaseComments());
              insttblTestCasesPStmt.setString(9, testCasesVo.getCreatedBy());
              insttblTestCasesPStmt.setTimestamp(10, dateTime);
              insttblTestCasesPStmt.setString(11, testCasesVo.getCreatedBy());
              insttblTestCasesPStmt.setTimestamp(12, dateTime);

              int rowsUpdated = insttblTestCasesPStmt.executeUpdate();

              if (rowsUpdated > 0) {
                  rs = insttblTestCasesPStmt.getGeneratedKeys();
                  if (rs.next()) {
                      testCasesId = rs.getInt(1);
                  }

                  // The link row and the success status are written only for a non-zero id.
                  if (testCasesId != 0) {

                      // The insert statement is released before the variable is reused for the
                      // link insert. finally then releases the link statement together with the
                      // keys result set.
                      ADSConnectionPool.release(insttblTestCasesPStmt);
                      insttblTestCasesPStmt = SqlQueryLoader.prepareStatement(conn,
                              "com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasetableid");
                      insttblTestCasesPStmt.setInt(1, tableId);
                      insttblTestCasesPStmt.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                      insttblTestCasesPStmt.setInt(3, testCasesId);

                      insttblTestCasesPStmt.executeUpdate();

                      requestStatus.setUserObject(testCasesId);
                      requestStatus.setRequestSuccess(true);
                      requestStatus.setId("" + testCasesId);

                      if (!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
                          WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                          workflowNodeService.performAction(Integer.valueOf(tableId),
                                  ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID),
                                  WorkflowNode.ActionPerformed.UPDATED, conn, true);
                      }
                  }
              }

          } catch (SQLException e) {
              requestStatus.setRequestSuccess(false);
              requestStatus.setStatusMessage(e.getMessage());
              logger.error(ApplicationUtil
                      .escapeJava("Exception Occured in inserting new table test case for user : "
                              + testCasesVo.getCreatedBy()),
                      e);
          } finally {
              ADSConnectionPool.release(rs, insttblTestCasesPStmt, conn);
          }
          return requestStatus;
      }

      /**
       * This will insert a validation step for table test case
       * 
       * @param testCasesVo
       * @return requestStatus.
       */
      public static RequestStatus insertTableValidationStep(TestCasesVo testCasesVo) {
          // Inserts a step for a table test case. Success and the workflow call on the object id
          // both require that a row was inserted. Blank step names become NULL. The test case id
          // must be numeric, or NumberFormatException escapes uncaught.
          RequestStatus requestStatus = new RequestStatus();
          Connection conn = null;
          PreparedStatement tablevalidationsteptPStmt = null;
          CommonDao commonDao = new CommonDao();
          Timestamp dateTime = commonDao.getDateTime();

          try {
              conn = ADSConnectionPool.getConnection();
              tablevalidationsteptPStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep");

              String stepName = StringUtils.isBlank(testCasesVo.getStepName()) ? null
                      : testCasesVo.getStepName();
              tablevalidationsteptPStmt.setString(1, stepName);
              tablevalidationsteptPStmt.setInt(2, Integer.parseInt(testCasesVo.getTestCaseId()));
              tablevalidationsteptPStmt.setString(3, testCasesVo.getStepDescription());
              // The type is bound from getValidationTypeId, and the actual result comes before the
              // expected result, as in the table test case insert.
              tablevalidationsteptPStmt.setString(4, testCasesVo.getValidationTypeId());
              tablevalidationsteptPStmt.setString(5, testCasesVo.getActualResult());
              tablevalidationsteptPStmt.setString(6, testCasesVo.getExpectedResult());
              tablevalidationsteptPStmt.setString(7, testCasesVo.getTestStepComments());
              tablevalidationsteptPStmt.setString(8, testCasesVo.getCreatedBy());
              tablevalidationsteptPStmt.setTimestamp(9, dateTime);
              tablevalidationsteptPStmt.setString(10, testCasesVo.getCreatedBy());
              tablevalidationsteptPStmt.setTimestamp(11, dateTime);

              int rowsUpdated = tablevalidationsteptPStmt.executeUpdate();

              if (rowsUpdated > 0) {
                  requestStatus.setRequestSuccess(true);
                  if (!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
                      WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                      workflowNodeService.performAction(
                              Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
                              ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID),
                              WorkflowNode.ActionPerformed.UPDATED, conn, true);
                  }
              }

          } catch (SQLException e) {
              requestStatus.setRequestSuccess(false);
              requestStatus.setStatusMessage(e.getMessage());
              logger.error(
                      "Exception Occured in adding the validation step to table test case",
                      e);
          } finally {
              ADSConnectionPool.release(null, tablevalidationsteptPStmt, conn);
          }
          return requestStatus;
      }

      /**
       * Looks up a table's STM_ID from the data source id, database id and table name, all bound
       * as strings. It returns 0 when no table matches or an SQLException occurs, so callers must
       * treat 0 as not found.
       */
      public static int getTableId(String data_source_id, String data_base_id, String table_name) {
          int tableId = 0;
          Connection conn = null;
          ResultSet rs = null;
          PreparedStatement insttblTestCasesPStmt = null;

          try {
              conn = ADSConnectionPool.getConnection();

              insttblTestCasesPStmt = SqlQueryLoader.prepareStatement(conn,
                      "com.ads.sm.gettableid");
              insttblTestCasesPStmt.setString(1, data_source_id);
              insttblTestCasesPStmt.setString(2, data_base_id);
              insttblTestCasesPStmt.setString(3, table_name);
              rs = insttblTestCasesPStmt.executeQuery();

              if (rs.next()) {
                  tableId = rs.getInt("STM_ID");
              }

          } catch (SQLException e) {
              logger.error("Exception Occured in getting the table id for tabel test cases",
                      e);
          } finally {
              ADSConnectionPool.release(rs, insttblTestCasesPStmt, conn);
          }
          return tableId;
      }

      /**
       * This will get the look up or dropdown data.
       * 
       * @param mappingId
       * @param autoTestCaseId
       * @return map of the test case names and the lookup tables.
       */
      public static HashMap getTestCaseLookupData(int mappingId, int autoTestCaseId) {
          // Gathers the data for the test case form. The test case names come from the
          // rtrivslctedidtestcasenames query when both ids are non-zero. Four lookup maps from id
          // to name cover priority, status, published test case types and validation types. On an
          // SQLException whatever was added so far is returned. The four maps are only put in at
          // the end, so a failure leaves all of them out.
          ArrayList testCaseNamestList = new ArrayList();
          HashMap returnMap = new HashMap();
          HashMap priorityTblData = new HashMap();
          HashMap statusTblData = new HashMap();
          HashMap testcaseTypeTblData = new HashMap();
          HashMap vldtionTypeTblData = new HashMap();
          Connection conn = null;
          ResultSet rs = null;
          PreparedStatement pstmt = null;

          try {
              conn = ADSConnectionPool.getConnection();

              // gets testCaseNames
              if (mappingId != 0 && autoTestCaseId != 0) {

                  pstmt = SqlQueryLoader.prepareStatement(conn,
                          "com.brivonix.mappingmanager.dao.testcasesdao.rtrivslctedidtestcasenames");
                  pstmt.setInt(1, mappingId);
                  pstmt.setInt(2, autoTestCaseId);
                  rs = pstmt.executeQuery();

                  while (rs.next()) {
                      String testCaseName = rs.getString("TESTCASE_NAME");

                      testCaseNamestList.add(testCaseName);
                  }

                  // The names list is added only in this branch. With either id zero, the returned
                  // map has no "testCaseNamesList" key.
                  returnMap.put("testCaseNamesList", testCaseNamestList);
              }

              // Runs even when the names query was skipped; rs and pstmt are then still null.
              ADSConnectionPool.release(rs, pstmt);
              // get priorityTbl data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getprioritytbldata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int priorityId = rs.getInt("PRIORITY_ID");
                  String priorityName = rs.getString("PRIORITY_NAME");
                  // Keys are Integer ids here, whereas getTestCaseTypeMap and getValidationTypeMap
                  // use String ids.
                  priorityTblData.put(priorityId, priorityName);
              }

              ADSConnectionPool.release(rs, pstmt);

              // get statusTbl data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getstatustbldata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int statusId = rs.getInt("STATUS_ID");
                  String statusName = rs.getString("STATUS_NAME");
                  statusTblData.put(statusId, statusName);
              }

              ADSConnectionPool.release(rs, pstmt);

              // get TestCaseTypeTbl data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasetypetblpublisheddata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int testCaseTypeId = rs.getInt("TESTCASE_TYPE_ID");
                  String testCaseTypeName = rs.getString("TESTCASE_TYPE_NAME");
                  testcaseTypeTblData.put(testCaseTypeId, testCaseTypeName);
              }

              ADSConnectionPool.release(rs, pstmt);

              // get vldtionTypeTblData data.
              pstmt = SqlQueryLoader.prepareStatement(conn,
                      "com.brivonix.mappingmanager.dao.testcasesdao.getvldationtypetbldata");
              rs = pstmt.executeQuery();
              while (rs.next()) {
                  int vldTypeId = rs.getInt("VALIDATION_TYPE_ID");
                  String vldTypeName = rs.getString("VALIDATION_TYPE_NAME");
                  vldtionTypeTblData.put(vldTypeId, vldTypeName);
              }

              returnMap.put("priorityTblData", priorityTblData);
              returnMap.put("statusTblData", statusTblData);
              returnMap.put("testcaseTypeTblData", testcaseTypeTblData);
              returnMap.put("vldtionTypeTblData", vldtionTypeTblData);

          } catch (SQLException e) {
              logger.error("Exception Occured in getting test cases labels : ", e);
          } finally {
              ADSConnectionPool.release(rs, pstmt, conn);
          }
          return returnMap;
      }


	/**
	 * Loads the table level test cases.
	 *
	 * @param SMPrimaryEntityId the s M entity pk id
	 * @param SMTableId the s M table id
	 * @return List - Test Cases list
	 */
	public static List loadTableTestCases(int SMPrimaryEntityId, int SMTableId) {
		// Lists the test cases of a table by entity id and table id, in query order, with audit
		// dates formatted. An SQLException is logged and the partial list returned.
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
		// Loads one table test case. The id stored in the result comes from the argument, not the
		// row. The result is null when the id is unknown or an SQLException occurs.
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
		// Updates a table test case. Its stored name is read first. If the id is unknown, the
		// status fails with "Invalid TestcaseId" and nothing is updated. After the update, a
		// workflow action runs only if a row changed and an object id was given. A name change,
		// with case ignored, then runs updatetestcasesrootid.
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
				// The result set and lookup statement are released, and the connection carries on
				// for the update.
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
				// Runs even when the update changed no row, as long as the stored name differs
				// from the new one.
				if (!rootTestCaseId.equalsIgnoreCase(TestCasesVo.getTestCaseName())) {
					ADSConnectionPool.release(psUpdtTblcases);

					psUpdtTblcases = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid");
					psUpdtTblcases.setInt(1, Integer.parseInt(TestCasesVo.getTestCaseId()));
					psUpdtTblcases.executeUpdate();
				}

			} else {
				// The same text goes into both the message and the description, so callers reading
				// either field see it.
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
		// Lists the steps of a table test case with name, description, type and audit fields.
		// Results and comments are not loaded here; getTestStepDetails has them. Errors are logged
		// and the partial list returned.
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
		// Returns an empty TestCasesVo, never null, when the step is unknown or an SQLException
		// occurs. The step id is then not set, which is how callers can tell.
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
		// Updates a table step and stamps a new timestamp. The modifier column receives
		// getCreatedBy, and the step id is bound as a string, unparsed. The workflow action needs
		// both a changed row and an object id.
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
		// Deletes a table step and records a workflow action on the step's own object and object
		// type. The step is looked up through TestCaseService before the delete, while it can
		// still be read. The status is successful whenever no SQLException occurs.
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement psDtlteteststp = null;
		try {
			conn = ADSConnectionPool.getConnection();
			TestCaseService testCasesService = new TestCaseService();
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
		// Deletes many test cases in batches of up to 1000 ids. Each batch is passed to four keyed
		// deletes as one comma-separated string, in the order deleteidinprojtestcase,
		// deletestepdtls, dlttestcasedocdtls, deletetestcasedtls. Then each folder named in
		// tcplainTestCases is deleted under tcDocDelPath, once isRelativeSubfolder accepts it. SQL
		// failures return a failed status.
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement psDltTestcaseVld = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Delete in batches of 1000
			int iIndex = 0;
			int jIndex = 0;
			String[] tcIdInSplitSch = tcIdInScnmap.split(",");
			// Example: 2500 ids give the batches [0,1000), [1000,2000) and [2000,2500). jIndex
			// grows by 1000 until fewer remain, then by the remainder.
			for (iIndex = 0; iIndex < tcIdInSplitSch.length; iIndex = iIndex + 1000) {
				if (jIndex + 1000 < tcIdInSplitSch.length) {
					jIndex += 1000;
				} else {
					jIndex += tcIdInSplitSch.length - jIndex;
				}
				StringBuilder builder = new StringBuilder();
				for (int kIndex = iIndex; kIndex < jIndex; kIndex++) {
					// Commas go between ids but not after the last one, so a batch reads like
					// "11,12,13".
					if (kIndex + 1 < jIndex) {
						builder.append(tcIdInSplitSch[kIndex]).append(',');
					} else {
						builder.append(tcIdInSplitSch[kIndex]);
					}
				}
				String tcIdBatch = builder.toString();
				// A fresh statement is prepared for each key and batch and released right after,
				// so at most one is open at a time.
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
			
			TestCaseService testCasesService = new TestCaseService();
			String tcPath = tcDocDelPath;
			// An empty string skips folder deletion. A null value makes split throw
			// NullPointerException, which is not caught.
			if (!"".equalsIgnoreCase(tcplainTestCases)) {
				String[] tcFolders = tcplainTestCases.split(",");
				String[] split = tcFolders;
				String[] tempSplit = tcFolders;

				int nLen = tcFolders.length;
				for (iIndex = 0; iIndex < nLen; iIndex++) {
					// A name that is absolute, empty, or climbs above tcDocDelPath is logged and
					// skipped, and the other folders are still processed.
					if (!isRelativeSubfolder(tempSplit[iIndex])) {
						logger.warn("Skipping test case folder outside the documents path");
						continue;
					}
					// The folder name is appended directly to tcDocDelPath, so tcDocDelPath must
					// end with a separator for the folder to land inside it.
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
			// normalize first collapses "." and "name/.." pairs. Examples: "42" and "a/b" pass;
			// "../42" and "a/../../b" (which normalises to "../b") fail; "/tmp" has a root and
			// fails; "" and "a/.." (which normalises to empty) fail. startsWith compares whole
			// name elements, so "..x" passes.
			return folder.getRoot() == null && !folder.toString().isEmpty() && !folder.startsWith("..");
		} catch (InvalidPathException e) {
			// Strings the platform cannot parse as a path, such as one containing a NUL character,
			// count as not relative.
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
		// Removes the test cases of a mapping. systemId is bound beside the map id in each delete
		// and passed as the object type id to getTestCaseIdsByObjIds. The deletes cover steps,
		// documents, key values, test cases and object links, in that order, followed by each test
		// case's document folder. The given connection is used only when isTransactional is true
		// and it is non-null; a connection opened here is released here. The result is true on
		// every path, and an SQLException is only logged.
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

				// The ids are read before any delete, on the helper's own pooled connection,
				// because the document folders are named by these ids.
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

				// The map id is passed on as the map whose test cases lose their key values. That
				// lookup shares this connection only when isTransactional is true.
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
				// The folders go only after every row delete has succeeded. An SQLException jumps
				// past this loop and leaves them.
				MappingHelper helper = new MappingHelper();
				for (Integer testCaseId : testCasesList) {
					// Each folder path is the test case document path, a separator, the id and a
					// trailing separator.
					helper.deleteFilesRecursively(ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseId + ApplicationUtil.AMM_FILE_SEPERATOR);
				}
			} catch (SQLException e) {
				logger.error("Exception occured in deleting all the test cases while deleting map", e);
				return true;
			} finally {
				ADSConnectionPool.release(psTestCases);
				// The connection is returned only when it was opened here. A caller's
				// transactional connection stays open.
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
		// Deletes the table test cases of a system and table with four keyed deletes, each bound
		// to the system id, table name and table type. It then removes the folder under Systems,
		// the system's name and the table name. The result is true on every path, and an
		// SQLException is only logged.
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
			// The folder is named by the system's name from SystemDetailsDao, not by its id, with
			// the table name below it.
			String systemName = SystemDetailsDao.getSystemName(systemId);
			String tcPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR + tableName;
			TestCaseService testCasesService = new TestCaseService();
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
		// Same four deletes as deleteTableTestCases, keyed by environment name instead of table
		// name. The folder removed afterwards is Systems, the system id, Environments and the
		// environment name. Note that this path uses the system id where the table variant uses
		// the system name. The result is true on every path.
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
			TestCaseService testCasesService = new TestCaseService();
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
		// Name-to-id lookup for the test cases of a system under the table type, with names
		// lower-cased. The connection is taken before the try, so a failure to obtain it is not
		// caught here. Errors are logged and the partial map returned.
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


	/*
	* This method is used to get test cases list based on mapping id
	*/
	public static List<TestCasesVo> getTestCasesByMappingId(String mappingId) {
		// Lists the mapping's own test cases with every header field. Each is marked with level
		// "M" and not copied, matching what loadMapLevelTestCases gives mapping rows. Errors are
		// logged and the partial list returned.
		List testCasesList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps =SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.testcasesdao.selectmaptestcasedetails");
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
		// Applies status changes given as a JSON array of objects with "statusId" and "id", as one
		// batch. Example: "[{\"statusId\":2,\"id\":15}]" sets test case 15 to status 2. The result
		// is true when the batch reports one count per element, so "[]" gives true. Any exception,
		// including malformed JSON, is logged and gives false.
		Connection con = null;
		PreparedStatement ps = null;
		boolean test = false;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasestatus");
			JSONArray array = new JSONArray(testcaceStatuses);
			for (int i = 0; i < array.length(); i++) {
				JSONObject testCaseStatus = array.getJSONObject(i);
				// Both values go through String.valueOf and ApplicationUtil.parseInt, so the JSON
				// may hold them as numbers or as strings.
				ps.setInt(1, ApplicationUtil.parseInt(String.valueOf(testCaseStatus.get("statusId"))));
				ps.setInt(2, ApplicationUtil.parseInt(String.valueOf(testCaseStatus.get("id"))));
				ps.addBatch();
				// clearParameters after addBatch makes sure no value from one element carries into
				// the next.
				ps.clearParameters();
			}
			int[] results = ps.executeBatch();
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
		// Fills the form drop-downs with the names from four lookups. The LinkedHashMap keeps the
		// order Priority, Type of Testing, Validation Type, Status. On an SQLException the lists
		// completed so far are returned.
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
			dropDowns.put("Priority", priorities);

			// Releases the result set and statement but passes null for the connection, which is
			// reused for the next lookup.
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
		// Maps lower-cased step names to step ids for the given name, in query order. A later name
		// that differs only in case replaces the earlier id. Errors are logged and the partial map
		// returned.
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
				stepIds_names.put(rs1.getString("STEP_NAME").toLowerCase(), stepId);
			}

		} catch (SQLException sqlexception) {
			logger.error(sqlexception.getMessage());
		} finally {
			ADSConnectionPool.release(rs1, ps, con);
		}
		return stepIds_names;
	}

	/*
	 * This method is used to get count of testCases based on environment Id and environment
	 */
	public static int getEnvTestCasesCount(String environmentId, String environment) {
		// Returns the first column of the first row, or 0 when there is no row or an SQLException
		// occurs. The environment id is parsed as an int and the environment bound as a string.
		Connection con = null;
		PreparedStatement stmt = null;
		int count = 0;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.getenvstestcasescount");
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

		// Imports test cases and steps given as JSON arrays and links new test cases to objectId
		// under objectType. Test cases whose TESTCASEID is already stored for the object are
		// updated, the rest inserted; steps are split the same way on STEPID. Type and status
		// names become ids through lookup maps. New test cases are then linked to the object,
		// steps are inserted under the internal ids, and user-defined properties are saved as key
		// values. Every exception is logged, and true is returned in all cases.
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
			// The existing external ids are read on a separate connection inside
			// getExistingExternalTcIds, which returns an empty list on failure. Every incoming
			// test case is then treated as new.
			testcases = getExistingExternalTcIds(objectId, objectType);

			JSONArray jsonarray = new JSONArray(testCasesInfo);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				ObjectMapper map = new ObjectMapper();
				// extTCIds collects every incoming TESTCASEID, comma-separated, for the id lookup
				// that follows the inserts.
				if ("".equalsIgnoreCase(extTCIds))
					extTCIds = jsonobject.get("TESTCASEID").toString();
				else{
				extTCIds = extTCIds + ',' +jsonobject.get("TESTCASEID");
				}

				// The value from JSONObject.get is compared with equals against the stored string
				// ids, so it matches only when the JSON holds the id as a string.
				if (testcases.contains(jsonobject.get("TESTCASEID"))) {
					Map<String, String> testcase = map.readValue(jsonobject.toString(),
							new TypeReference<HashMap<String, String>>() {
							});
					// Copied into a TreeMap so that the later key-value pass walks the fields in
					// sorted key order.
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

				// Steps are matched the same way, against the external step ids stored for the
				// object.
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
			// testTypeNameIdMap maps a test type name to its id. The lookups below match the
			// incoming names exactly, case included.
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
			// The lookup connection is released and a new one is taken for the writes.
			ADSConnectionPool.release(resultSet, preparedstmt, connection);

			connection = ADSConnectionPool.getConnection();
			if (!insertTestCaseList.isEmpty()) {
				preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasedtlswithexttsid");
				for (Map<String, String> almtestcase : insertTestCaseList) {
					// Label and some text columns are written as empty strings. TESTCASEID is
					// bound as parameter 2, beside name, description and comments.
					preparedstmt.setString(1, "");
					preparedstmt.setString(2, almtestcase.get("TESTCASEID"));
					// A test type name missing from the lookup falls back to the id stored for
					// "MANUAL".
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
					// An unknown execution status leaves the test case status NULL. Steps below
					// fall back to "UnSpecified" instead.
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
					// Updated ids are remembered so that the link step below skips them; they were
					// already found for this object.
					notNeedTCId.add(updateTC.get("TESTCASEID"));
				}
				preparedstmt.executeBatch();
				ADSConnectionPool.release(preparedstmt);
			}
			
			StringBuilder testcaseIdQuery =new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttcidwhereexternaltcid"));
			
			StringTokenizer st = new StringTokenizer(extTCIds,",");
			while(st.hasMoreTokens()){
				String caseToSearch = st.nextToken();
				// ids are written into the SQL text unquoted, so only plain numbers are accepted
				if (!caseToSearch.matches("-?\\d+")) {
					throw new IllegalArgumentException("Invalid external test case id: " + caseToSearch);
				}
				// Example: ids "101,102" build "... (EXTERNAL_TESTCASE_ID=101) OR
				// (EXTERNAL_TESTCASE_ID=102) OR". The substring below cuts that final "OR" before
				// " order by TESTCASE_ID" is added.
				testcaseIdQuery.append(" (EXTERNAL_TESTCASE_ID=").append(caseToSearch).append(") OR");
			}
			
			// ApplicationUtil.executeQuery returns a map holding the ResultSet and the
			// CallableStatement that produced it. Both are released once the ids are read.
			HashMap<String, Object> returnObjectMap =   ApplicationUtil.executeQuery(connection, testcaseIdQuery.substring(0, testcaseIdQuery.length()-2)+" order by TESTCASE_ID");
			resultSet1 = (ResultSet) returnObjectMap.get("ResultSet");
			CallableStatement callableStatement = (CallableStatement) returnObjectMap.get("CallableStatement");
			
			while (resultSet1.next()) {
				// Maps each external test case id to its internal TESTCASE_ID. If an external id
				// matches several rows, the highest TESTCASE_ID wins, because rows come in
				// TESTCASE_ID order and later puts replace earlier ones.
				extTestCaseIdMap.put(resultSet1.getString("EXTERNAL_TESTCASE_ID"), resultSet1.getString("TESTCASE_ID"));

			}
			ADSConnectionPool.release(resultSet1, stmt1, connection);
			ADSConnectionPool.release(callableStatement);

			connection = ADSConnectionPool.getConnection();
			preparedstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");
			List<String> testcasesUpdatedFromAlm= new ArrayList<String>();
			for (Map.Entry<String, String> entry : extTestCaseIdMap.entrySet()) {
				// Only newly inserted test cases get an object link. Updated ones are collected
				// instead, so that their stored key values can be deleted before being saved
				// again.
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
					// PARENTID holds the external id of the step's test case, resolved here to the
					// internal id. An unknown parent gives NULL.
					preparedstmt.setString(3, extTestCaseIdMap.get(step.get("PARENTID")));
					preparedstmt.setString(4, step.get("DESCRIPTION"));
					preparedstmt.setString(5, "");
					preparedstmt.setString(6, step.get("EXPECTED"));
					preparedstmt.setString(7, "");
					// An unknown step status falls back to the id of "UnSpecified".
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
					// Parameter 3 reads the map under the empty key, which gives null unless the
					// JSON had a field with an empty name.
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

			// Key values of new test cases are saved directly. For updated ones, the stored keys
			// are deleted first and then saved again from the incoming fields.
			if (!insertTestCaseList.isEmpty()) {
				saveUserDefinedProperties(insertTestCaseList, extTestCaseIdMap, usrName);
			}
			if (!updateAlmTCList.isEmpty()) {
				KeyValueDao common1 = new KeyValueDao();
				common1.deleteKeys(AMMObjectTypes.TESTCASE_PLAN_ID, testcasesUpdatedFromAlm);
				saveUserDefinedProperties(updateAlmTCList, extTestCaseIdMap, usrName);
			}
			
		} catch (Exception e) {
			logger.error("Exception occured in method insertTestCasesFromALM - " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(resultSet1, stmt1);
			ADSConnectionPool.release(resultSet, preparedstmt, connection);
		}
		return true;
	}

	/*
	 * To get existing external testcase id's
	 */
	private static List<String> getExistingExternalTcIds(String objectId, String objectType) {
		// Returns the external test case ids already stored for the object and object type, both
		// bound as strings. Any exception is logged and the list read so far is returned.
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

		// Groups the steps of the given test cases by TESTCASE_ID, in query order. testCaseIds is
		// bound as one string and projectId as the second parameter. Any exception is logged and
		// the partial map returned.
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, List<ValidationStepsVo>> testCaseStepsMap = new HashMap<String, List<ValidationStepsVo>>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.gettcstepsbytcids");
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
				// The first step of a test case creates its list. Later steps append to the same
				// list object, so the put in the else branch stores what is already there.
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
		// Needs userDetails, from which it reads the master permission and the user id. Returns
		// one map per row with OBJECT_ID, OBJECT_NAME and OBJECT_TYPE, in that key order. SQL
		// errors become DaoException, thrown undeclared.
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean superUserAccess = AppSecurity.isPermitted("com.ads.master", userDetails);
		String userName = userDetails.getUserId();
		List<Map<String, String>> projectsModelsList = null;
		try {
			projectsModelsList = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.loadtestmanagerprojectstree");
			ps.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			// The permission is passed as 1 or 0 next to each of the mapping, project and table
			// type ids. The user id is bound after the mapping and project parts and again for the
			// environment, user and role parts.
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


	/**
	 * @return List<Map<String, String>>
	 * 
	 *         This method is used to load all Projects data to projects Listing
	 *         grid with its testcases count and test steps count
	 */
	@SneakyThrows
	public final List<Map<String, String>> loadProjectsListingGrid() {
		// Same user scoping and parameter layout as getProjectsTree, returning richer rows for the
		// listing grid: description, manager, test case and step counts, and formatted audit
		// dates. Needs userDetails. SQL errors become DaoException.
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		/*
		 * isAdminAbility is true when the user holds the com.ads.master
		 * permission; it is passed to the query as 1 or 0
		 */
		boolean isAdminAbility = AppSecurity.isPermitted("com.ads.master", userDetails);
		String loginId = userDetails.getUserId();
		try {
			List<Map<String, String>> listOfProjects = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.mappingmanager.dao.testcasesdao.loadprojectslistinggrid");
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
				// The counts are copied as the strings the driver returns, not parsed.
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
			return listOfProjects;
		} catch (SQLException exception) {
			logger.error("Exception occured in method:loadProjectsListingGrid ", exception);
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
		// Lists the test cases of a project, with the object each belongs to and its level. The
		// mapping and project types are bound as strings here, while the filter variant binds them
		// as ints. SQL errors become DaoException.
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		List<TestCasesVo> tcList = null;
		try {
			tcList = new ArrayList<>();
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyprojectid");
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
				// The level comes from the query's TESTCASE_LEVEL column, not from the letter
				// mapping in loadMapLevelTestCases.
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				tcList.add(testCasesVo);
			}
			return tcList;
		} catch (SQLException exception) {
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
		// Like loadTestCasesByProjectId, with subProjectId bound as a fourth parameter to narrow
		// the rows. The log and exception text name loadTestCasesByProjectId.
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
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
		// Lists the test cases under an environment, binding the table type and the environment
		// id. SQL errors become DaoException.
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
		// The list and tcMap hold the same TestCasesVo objects, so steps and documents attached
		// through tcMap appear in the returned list.
		Connection con = null;
		String tcIdList;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = new ArrayList<>();
		Map<String, TestCasesVo> tcMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();

			pstmt = con
					.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyobjectids"));
			pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstmt.setInt(2, Integer.parseInt(objectId));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId(rs.getString("OBJECT_ID"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestCaseTypeId(rs.getString("TESTCASE_TYPE_ID"));
				// The type name is resolved through MastersBag from the type id instead of a
				// joined column.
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

			// Steps and documents are only queried when at least one test case was found.
			if (!testCasesList.isEmpty()) {

				tcIdList = tcMap.keySet().toString().replace("[", "").replace("]", "");
				ADSConnectionPool.release(rs, pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.mappingmanager.dao.testcasesdao.gettcstepsbyenvid");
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
					TestCasesVo testcaseVo = tcMap.get(testCaseId);
					Map<String, ValidationStepsVo> testStepsMap = testcaseVo.getValidationStepMap();
					// A test case's step map is created on its first step. Steps are keyed by
					// name, so a later step with the same name replaces the earlier one.
					testStepsMap = (testStepsMap != null) ? testStepsMap : new HashMap<>();
					testStepsMap.put(validationStepsVo.getStepName(), validationStepsVo);
					testcaseVo.setValidationStepMap(testStepsMap);
					tcMap.put(testCaseId, testcaseVo);
				}
				ADSConnectionPool.release(rs, pstmt);

				pstmt = con
						.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidsordermdoname"));

				pstmt.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				pstmt.setString(2, objectId);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					TestCaseDocVo testCaseDocVo = new TestCaseDocVo();
					testCaseDocVo.setTestCaseId(rs.getString("TESTCASE_ID"));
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
					// The document list is created on a test case's first document. Later
					// documents append in query order.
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
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}


	/**
	 * Inserts test cases from value objects under the object type typeId, within one transaction.
	 * For each one it inserts the row, reads its key, links it to its object id, and collects its
	 * steps and documents. Steps then go in as one batch under the new ids, and documents as
	 * another, with their files copied into the table folder layout. Any exception rolls back and
	 * is logged. The status is returned either way and is successful only if something was
	 * written.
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
			conn = ADSConnectionPool.getConnection();
			// Auto-commit is turned off so that the commit at the end, or the rollback in either
			// catch, covers every insert.
			conn.setAutoCommit(false);
			for (final TestCasesVo testcaseDetails : testcasesDTS) {
				// Each test case gets a fresh timestamp in the shared dateTime field.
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
						// orgVsGenMap ties the id a test case had in the input to its generated
						// id. Documents carry the input id and are pointed at the new row through
						// it.
						orgVsGenMap.put(testcaseDetails.getTestCaseId(), testCaseId);
					}
				}
				// Both are released on every pass, because a new statement is prepared each time.
				ADSConnectionPool.release(generatedkeys, pstmt);

				generatedkeys = null;
				if (testCaseId != null) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");
					pstmt.setString(1, testcaseDetails.getObjectId());
					// typeId must be numeric, as parseInt is applied to it.
					pstmt.setInt(2, Integer.parseInt(typeId));
					pstmt.setString(3, testCaseId);
					pstmt.executeUpdate();
					status.setRequestSuccess(true);

					Map testvalidationsteps = testcaseDetails.getValidationStepMap();
					if ((testvalidationsteps != null) && (!testvalidationsteps.isEmpty())) {
						for (Iterator stepIterator = testvalidationsteps.values().iterator(); stepIterator.hasNext();) {
							ValidationStepsVo ValidationStepsTO = (ValidationStepsVo) stepIterator.next();
							// Steps are re-pointed at the generated id before being queued.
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

			if (!orgVsGenMap.isEmpty()) {
				// Insert test validation steps
				if (!validationStepsList.isEmpty()) {
					pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep");
					for (Iterator stepIterator = validationStepsList.iterator(); stepIterator.hasNext();) {
						ValidationStepsVo testcaseDTS1 = (ValidationStepsVo) stepIterator.next();
						dateTime = CommonDao.getDateTime();
						// Step names are trimmed. Blank names and blank types become NULL.
						pstmt.setString(1, ((testcaseDTS1.getStepName() == null || StringUtils.isBlank(testcaseDTS1.getStepName())) ? null : testcaseDTS1.getStepName().trim()));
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
					for (final Iterator docIterator = docFilesList.iterator(); docIterator.hasNext();) {
						final TestCaseDocVo testCaseDocVo = (TestCaseDocVo) docIterator.next();
						dateTime = CommonDao.getDateTime();
						String recordId = "";
						int recId = -1;
						// typeId picks which parent id of the document is bound, matched ignoring
						// case against the mapping, project and table type ids. For any other
						// typeId recordId stays empty, and parseInt below throws
						// NumberFormatException, which rolls the whole call back.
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
						// The document's input test case id is resolved to the generated id. A
						// document whose test case was not inserted here has no entry, and
						// Integer.parseInt(null) then throws NumberFormatException.
						pstmt.setInt(7, Integer.parseInt(orgVsGenMap.get(testCaseDocVo.getTestCaseId())));
						pstmt.setTimestamp(8, dateTime);
						pstmt.setString(9, testCaseDocVo.getCreatedBy());
						pstmt.setTimestamp(10, dateTime);
						pstmt.setString(11, testCaseDocVo.getLastModifiedBy());

						String dummydocPath = "";
						String dummyattachDoc = testCaseDocVo.getAttachDoc();
						if (dummyattachDoc != null && !"".equals(dummyattachDoc)) {
							File dummytempFile = SaferFile.getInstance(ApplicationUtil.DOC_PATH + dummyattachDoc);
							// The destination folder is a separator followed by "Systems",
							// systemId, "Environments", environmentId, "Tables", recordId,
							// "TESTCASE_DOCS" and the new test case id, each followed by a
							// separator, relative to DOC_PATH. The stored path adds the file name.
							// systemId and environmentId come from fileMap through String.valueOf,
							// so missing entries appear as "null".
							dummydocPath = ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ String.valueOf(fileMap.get("systemId")) + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ String.valueOf(fileMap.get("environmentId")) + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ recordId + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR
									+ orgVsGenMap.get(testCaseDocVo.getTestCaseId()) + ApplicationUtil.AMM_FILE_SEPERATOR;

							// The whole parent folder of the attached file is copied to the new
							// location, not just the file.
							DocumentFiles.copyDirectory(dummytempFile.getParent(), ApplicationUtil.DOC_PATH + dummydocPath);
							dummydocPath += dummytempFile.getName();
						}
						pstmt.setString(12, dummydocPath);
						pstmt.setString(13, testCaseDocVo.getApprovalFlag());
						pstmt.setString(14, testCaseDocVo.getApprovedBy());
						// A blank approval date is stored as NULL. A filled one is converted by
						// DateFormatUtil.getTimeStamp.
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

			// The commit happens only after all test cases, steps and documents have been written.
			conn.commit();
		} catch (NumberFormatException | SQLException se) {
			try {
				// conn is still null if getConnection itself failed. The rollback then raises an
				// exception, which is caught and logged.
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
		// Loads the overview of one test case. It returns null when there is no row or an
		// SQLException occurs.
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
				// Only 'Y', in any case, gives "true". Anything else gives "false".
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
		// Lists a test case's steps with status, type, results, comments and audit fields, one
		// TestCasesVo per row. Errors are logged and the partial list returned.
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
	 * Maps STEP_ID to STEP_NAME, and the LinkedHashMap keeps the query's order. The map is empty
	 * or partial on an SQLException. A non-numeric id throws NumberFormatException.
	 */
	public static Map getTestCaseStepNames(String testCaseId) {
		Map stepNamesById = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			stepNamesById = new LinkedHashMap();
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasestepnames");
			ps.setInt(1, Integer.parseInt(testCaseId));
			rs = ps.executeQuery();
			while (rs.next()) {
				stepNamesById.put(rs.getString("STEP_ID"), rs.getString("STEP_NAME"));
			}
		} catch (final SQLException se) {
			logger.error("Exception Occured in getValidationTypeIdsList : ", se);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return stepNamesById;
	}

	/**
	 * Builds one JSON entry per row of the dashboard query, holding the raw OBJECT_TYPE as id, its
	 * count as a string, a display label and the next palette colour. Needs userDetails. JSON and
	 * SQL errors become DaoException, thrown undeclared.
	 */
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
		// The admin flag is kept as the string "0" or "1" and parsed for each of the three places
		// it is bound.
		if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
			isAdmin = "1";
		}

		String userId = userDetails.getUserId();
		try {
			JsonArr = new JSONArray();
			// Labels come from a lenient JSON literal with unquoted keys and values. For example,
			// OBJECT_TYPE "SM_TABLE" is shown as "Tables" and "MM_PROJECT" as "Projects"; a type
			// not listed is shown as is.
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
				// The index wraps when it reaches the palette length, so with seventeen colours
				// the eighteenth entry takes colour 0 again.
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
			logger.error("Exception occured in method:loadAllProjectsStatistics", je);
			throw new DaoException("Exception occured in method:loadAllProjectsStatistics" + je.getMessage());
		} catch (final SQLException se) {
			logger.error("Exception occured in method:loadAllProjectsStatistics", se);
			throw new DaoException("Exception occured in method:loadAllProjectsStatistics" + se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return JsonArr;
	}

	/**
	 * Like loadAllProjectsStatistics, but counts per test case status. Rows with status -1 are not
	 * emitted; their count is carried into a status 3 entry. The colour index advances only for
	 * emitted entries.
	 */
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
				int objectCount = rs.getInt("OBJECT_COUNT");

				// Rows with status -1 are not listed; their count is added to the next status 3 row
				if ("-1".equals(tcStatusID)) {
					statisticsCount = objectCount;
					continue;
				}

				// Example: rows (status -1, count 4) and then (status 3, count 10) yield one entry
				// with count 14. statisticsCount is not reset, so any later status 3 row also gets
				// the last -1 count added, and a status 3 row before any -1 row gets 0 added.
				if ("3".equals(tcStatusID)) {
					objectCount = objectCount + statisticsCount;
				}
				obj = new JSONObject();
				obj.put("STATISTICS_ID", objectTypeId);
				obj.put("STATISTICS_COUNT", objectCount);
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
		// Statistics for one project, without user scoping: the project and mapping types and the
		// project id are bound. The labels and colour cycling match loadAllProjectsStatistics.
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


    /**
     * This method is used to get the TCStatusStatistics data
     * based on Project ID
     * @param  projectId as request parameter.
     * @return JSONArray as response.
     */
    public static JSONArray loadProjectTcStatusStatisticsById(String projectId) {
        // checked exceptions are rethrown without being declared
        try {
            // Per-status counts for one project, with the same -1 to 3 carry-over as
            // loadAllProjectsTCStatusStatistics. The STATISTICS_TYPE label is taken from the key
            // after the label lookup.
            Connection conn = null;
            PreparedStatement statement = null;
            ResultSet resultset = null;
            JSONArray json = null;
            JSONObject jsonElement;
            String key = null;
            int objectCount = 0;
            int canStatusCount = 0;
            int colorIndex = 0;
            try {
                json = new JSONArray();
                JSONObject jsonTCMLabelsObj = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
                conn = ADSConnectionPool.getConnection();
                statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadprojecttcstatusstatisticsbyid");
                statement.setString(1, AMMObjectTypes.MM_PROJECT_ID);
                statement.setString(2, AMMObjectTypes.MM_MAPPING_ID);
                statement.setString(3, projectId);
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
                    objectCount = resultset.getInt("OBJECT_COUNT");
                    if ("-1".equals(statusId)) {
                        canStatusCount = objectCount;
                        continue;
                    } else if ("3".equals(statusId)) {
                        // Example: a -1 row of 2 followed by a status 3 row of 5 gives a single
                        // status 3 entry of 7. canStatusCount keeps its value for later status 3
                        // rows.
                        objectCount += canStatusCount;
                    }
                    jsonElement = new JSONObject();
                    jsonElement.put("STATISTICS_ID", objectType);
                    jsonElement.put("STATISTICS_COUNT", objectCount);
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
                ADSConnectionPool.release(resultset, statement, conn);
            }
            return json;
        } catch (Throwable thrown) {
            // rethrow$ is the same undeclared rethrow as sneakyThrow, so the DaoException reaches
            // the caller unchanged.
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
            // Statistics for one environment, binding the table type and the environment id. No
            // user scoping and no status carry-over are applied.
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
            // Per-status counts for one environment, with the -1 to 3 carry-over and colour
            // cycling of the project variant.
            Connection conn = null;
            PreparedStatement statement = null;
            ResultSet resultset = null;
            JSONArray json = null;
            JSONObject jsonElement;
            String key = null;
            int objectCount = 0;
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
                    objectCount = resultset.getInt("OBJECT_COUNT");
                    if ("-1".equals(statusId)) {
                        canStatusCount = objectCount;
                        continue;
                    } else if ("3".equals(statusId)) {
                        objectCount += canStatusCount;
                    }
                    jsonElement = new JSONObject();
                    jsonElement.put("STATISTICS_ID", objectType);
                    jsonElement.put("STATISTICS_COUNT", objectCount);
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
        // Maps document id to document name for the test case, in query order. An SQLException is
        // logged and the partial map returned. A non-numeric id throws NumberFormatException.
        Map<String, String> result = null;
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet resultset = null;
        try {

            result = new LinkedHashMap<String, String>();
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasedocnames");
            statement.setInt(1, Integer.parseInt(testCaseID));
            resultset = statement.executeQuery();

            while (resultset.next()) {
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
        // Lists the test cases the current user can see across mappings, projects and tables.
        // Needs userDetails. The user id and the 1 or 0 master flag are bound at each place the
        // keyed query asks for them. An SQLException is logged and the partial list returned.
        Connection conn = null;
        ResultSet resultset = null;
        PreparedStatement statement = null;
        List<TestCasesVo> testCases = new ArrayList<TestCasesVo>();
        int hasSkipSecurity = (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0;
        String userId = userDetails.getUserId();
        try {
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyuserid");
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

        // Per-object-type counts for the current user, with labels and colours as in the other
        // statistics methods. Any exception is logged and the JSON array built so far is returned.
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
        // Per-status counts for the current user, with the -1 to 3 carry-over. Any exception is
        // logged and the partial array returned.
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet resultset = null;
        JSONArray json = null;
        JSONObject jsonElement;
        String key = null;
        int objectCount = 0;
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
                objectCount = resultset.getInt("OBJECT_COUNT");
                if ("-1".equals(statusId)) {
                    canStatusCount = objectCount;
                    continue;
                } else if ("3".equals(statusId)) {
                    objectCount += canStatusCount;
                }
                jsonElement = new JSONObject();
                jsonElement.put("STATISTICS_ID", objectType);
                jsonElement.put("STATISTICS_COUNT", objectCount);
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
        // Deletes the test cases of many objects with four statements, for steps, documents, test
        // cases and links, then removes each test case's document folder. projectId is the only
        // bound parameter of each statement and is also passed as the object type id to
        // getTestCaseIdsByObjIds. The result is true on every path, and an SQLException is only
        // logged.
        String query;
        PreparedStatement statement = null;
        List<Integer> testCaseIds;
        try {
            if (!hasConn || conn == null) {
                hasConn = false;
                conn = ADSConnectionPool.getConnection();
            }

            // The ids are read before any delete, because the folders are named by them and the
            // rows are gone afterwards.
            testCaseIds = getTestCaseIdsByObjIds(projectObjectIds, projectId);

            query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteprojectalltestcasesteps");
            StringBuilder objIds = new StringBuilder();
            StringBuilder objIds2 = new StringBuilder();
            StringBuilder objIds3 = new StringBuilder();
            StringBuilder objIds4 = new StringBuilder();

            // Lists.partition splits the ids into views of at most 999. Example: [7, 9] gives "
            // (7, 9)". 1500 ids give a group of 999 and then " OR OBJECT_ID IN (...)" holding the
            // other 501. This text replaces "(%OBJECTIDS%)" in each query.
            List<List<Integer>> chunks = Lists.partition(projectObjectIds, 999);
            int i = 0;
            for (List<Integer> oIds : chunks) {
                if (i == 0) {
                    objIds.append(" (").append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                } else {
                    objIds.append(" OR OBJECT_ID IN (").append(oIds.toString().replace("[", "").replace("]", "")).append(')');
                }
                i++;
            }

            // The ids come from a List<Integer>, so the text spliced into the SQL holds only
            // integers, commas and spaces.
            statement = conn.prepareStatement(query.replace("(%OBJECTIDS%)", objIds.toString()));
            statement.setInt(1, projectId);
            statement.executeUpdate();
            ADSConnectionPool.release(statement);
            i = 0;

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
            for (Integer testCaseId : testCaseIds) {
                mappingHelper.deleteFilesRecursively(ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseId + ApplicationUtil.AMM_FILE_SEPERATOR);
            }
        } catch (SQLException sql) {
            logger.error("Exception occured in deleting all the test cases while deleting Project in the method deletePojectAllTestCases", sql);
        } finally {
            ADSConnectionPool.release(statement);
            // A connection opened here, marked by hasConn false, is released. One passed in with
            // hasConn true is left to the caller.
            if (false == hasConn) {
                ADSConnectionPool.release(conn);
            }
        }
        return true;
    }


    /**
     * Returns the test case ids linked to the given objects under objectTypeId. The ids are joined
     * with commas and bound as one string parameter. It uses its own pooled connection, and an
     * SQLException yields the ids read so far.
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
     * Deletes the test cases of the comma-separated object ids with the same four statements as
     * the list variant, with objectTypeId as the bound parameter. Each id is parsed with parseInt,
     * so a non-integer throws NumberFormatException past the SQLException catch, after finally has
     * run. The result is true on every path.
     */
    public final boolean deleteProjectAllTestCases(String testObjectIds, int objectTypeId,
        Connection conn, boolean autoCommit) {
        PreparedStatement ps = null;
        try {
            // A connection is opened here only when conn is null. finally releases whatever
            // connection is held whenever autoCommit is false, including one passed in.
            if (conn == null) {
                autoCommit = false;
                conn = ADSConnectionPool.getConnection();
            }

            List<Integer> objectIds = Arrays.stream(testObjectIds.split(",")).
                map(Integer::parseInt).collect(Collectors.toList());
            String objectIdList = StringUtils.join(objectIds, ",");

            String deleteProjectTestCStepsQuery =
                SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteprojectalltestcasesteps");
            // Replaces "%OBJECTIDS%", without the parentheses, with the joined ids, for example
            // "7,9".
            deleteProjectTestCStepsQuery = deleteProjectTestCStepsQuery.replace("%OBJECTIDS%", objectIdList);
            List<Integer> testCaseIds = TestCaseDao.getTestCaseIdsByObjIds(
                objectIds,
                objectTypeId
            );

            ps = conn.prepareStatement(deleteProjectTestCStepsQuery);

            ps.setInt(1, objectTypeId);
            ps.executeUpdate();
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
        // Adds a test case type with a trimmed name. isPublished "0" stores "N" and any other
        // value, null included, stores "Y"; the last parameter is always "N". The timestamp is the
        // instance's dateTime. Any exception, such as a null name, returns a failed status with
        // its message.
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
            ps.setString(1, testCaseVo.getTestTypeName().trim());
            ps.setString(2, testCaseVo.getCreatedBy());
            ps.setTimestamp(3, dateTime);
            ps.setString(4, testCaseVo.getCreatedBy());
            ps.setTimestamp(5, dateTime);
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
        // Updates a type's trimmed name and published flag, with the same "0" to "N" rule,
        // stamping the instance's dateTime. The id is trimmed and bound as a string. Any exception
        // returns a failed status.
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
            ps.setString(1, testCaseVo.getTestTypeName().trim());
            ps.setString(2, "0".equals(testCaseVo.getIsPublished()) ? "N" : "Y");
            ps.setString(3, testCaseVo.getCreatedBy());
            ps.setTimestamp(4, dateTime);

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
        // Loads a type's name and published flag by id, bound as a string. Returns null when the
        // id is unknown or on any exception.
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
        // Lists every test case type with audit fields and the published and system-based flags,
        // as stored. Any exception is logged and the partial list returned.
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        TestCasesVo tcv;
        List<TestCasesVo> testcaseList = null;
        try {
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
        // Deletes a type by id, bound as a string. The status reports whether a row went. On any
        // exception the description is the fixed failure text, not the exception message.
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
            status.setStatusDescription("Failed to delete Test Case Type Name.");
            logger.error("Exception Occured in deleteTestCaseTypeNameById Method " + ee.getMessage(), ee);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return status;
    }

    /**
     * Maps type id to type name with String keys, unlike the Integer keys of
     * getTestCaseLookupData.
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
     * Maps validation type id to name with String keys. Errors are logged and the partial map
     * returned.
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
        // Lists the type names from the settings query. Any exception returns a new empty list
        // rather than the partial one.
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
        // Marks every test case of the mapping as not approved, then approves the listed ids in
        // one batch. Success means the batch reported one count per id. objectId is parsed before
        // the try, so a non-numeric value throws NumberFormatException to the caller. A bad id in
        // the list is caught and gives false, by which time the reset to "N" has already run.
        Connection connection = null;
        PreparedStatement ps = null;
        boolean success = false;
        List<String> mapTestCaseIdList;
        int status[] = null;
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
            // The ids are split on commas without trimming. For example, "11,12" queues two
            // updates and "11, 12" fails on " 12".
            mapTestCaseIdList = Arrays.asList(mapTestCaseIds.split(","));
            for (String mapTestCaseId : mapTestCaseIdList) {
                ps.setString(1, "Y");
                ps.setInt(2, Integer.parseInt(mapTestCaseId));
                ps.addBatch();
                ps.clearParameters();
            }
            status = ps.executeBatch();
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
        // Lists the approved test cases of a mapping with level "M". Errors are logged and the
        // partial list returned.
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
        // Turns each record's user-defined fields into text box key values under the test case
        // plan type and saves them for userId. A field qualifies when its key contains the
        // user-defined property prefix. A null value becomes "". The object id is the internal id
        // mapped from the record's TESTCASEID and is null when unmapped.
        List<KeyValue> saveList = new ArrayList<KeyValue>();
        KeyValue lkv;
        if (!extractedUserDefinedPropList.isEmpty()) {
            for (Map<String, String> recordSet : extractedUserDefinedPropList) {
                Set<Map.Entry<String, String>> set = recordSet.entrySet();
                Iterator<Map.Entry<String, String>> entryIterator = set.iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry<String, String> entry = entryIterator.next();
                    if ((entry.getKey()).
                        contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
                        lkv = new KeyValue();
                        lkv.setKey(entry.getKey());
                        lkv.setValue(recordSet.get(entry.getKey()) == null ? "" : recordSet.get(entry.getKey()));
                        lkv.setObjectId(objectIdMap.get(recordSet.get("TESTCASEID")));
                        lkv.setObjectTypeId(AMMObjectTypes.TESTCASE_PLAN_ID);
                        lkv.setUIType(ExtendedProperty.UIType.TEXTBOX);
                        saveList.add(lkv);
                    }
                }
            }
            // Nothing is saved when no record had a user-defined field.
            if (!saveList.isEmpty()) {
                ExtendedPropertyHelper.saveKeyValues(saveList, userId);
                saveList.clear();
            }
        }
    }

    /**
     * The int argument becomes the map id string for getMapTestCasesIds, and the key values of
     * those test cases are deleted. The connection is shared with that lookup only when autocommit
     * is true. Any exception is logged and gives false.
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

    /**
     * Returns the object id and object type of each given test case. The ids are joined with
     * commas into one string parameter. Any exception yields the list read so far.
     */
    public static List<TestCasesVo> getTestCaseObjectDetails(List<Integer> testCaseIds) {
        List<TestCasesVo> testCaseObjectDetails = new ArrayList<TestCasesVo>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn,
                "com.brivonix.mappingmanager.dao.testcasesdao.gettestcaseobjectdetails");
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

    /**
     * Same as getTestCaseObjectDetails, using the step query keyed for test steps.
     */
    public static List<TestCasesVo> getTestStepObjectDetails(List<Integer> testCaseIds) {
        List<TestCasesVo> testCaseObjectDetails = new ArrayList<TestCasesVo>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn,
                "com.brivonix.mappingmanager.dao.testcasesdao.getteststepobjectdetails");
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
     * Moves the document files of an environment's table test cases into the per-table folder
     * layout and rewrites each stored path. migrationParameters must hold environmentId, since
     * toString is called on it. systemId goes through String.valueOf. The status is successful
     * when the batch reports counts. Any exception is logged and the status keeps its defaults.
     */
    public static RequestStatus updateTestCaseDocPaths(HashMap<String, ?> migrationParameters) {
        List<TestCasesVo> testCaseDetails = new ArrayList<TestCasesVo>();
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
            if (!testCaseDetails.isEmpty()) {
                ADSConnectionPool.release(rs, ps);
                ps = conn.prepareStatement(
                    SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasedocobjpath"));
                for (TestCasesVo testCasesVo : testCaseDetails) {
                    if (testCasesVo.getAttachDoc() != null && !"".equals(testCasesVo.getAttachDoc())) {
                        File file = SaferFile.getInstance(ApplicationUtil.DOC_PATH + testCasesVo.getAttachDoc());
                        // The folder layout is a separator followed by "Systems", systemId,
                        // "Environments", environmentId, "Tables", the object id, "TESTCASE_DOCS"
                        // and the test case id, each followed by a separator. The file name is
                        // appended to give the new stored path.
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
                        // Documents without a stored file get an empty path in the update.
                        docRelativePath = "";
                    }
                    ps.setString(1, docRelativePath);
                    ps.setString(2, testCasesVo.getTestDocId());
                    ps.addBatch();
                }
                if (!testCaseDetails.isEmpty()) {
                    int status[] = ps.executeBatch();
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

    /** The test cases of the object (with their steps and documents when asked), as loadTestCasesByObjectIds gives them. */
    public static List<TestCasesVo> getTestCases(String objectId, boolean testStepsData, boolean testDocsData) {
        // Delegates directly, so results and error handling are those of loadTestCasesByObjectIds.
        return loadTestCasesByObjectIds(objectId, testStepsData, testDocsData);
    }

    /** Inserts the test cases under the object type, as insertTestCases does. */
    public final RequestStatus saveTestCases(List<TestCasesVo> testCases, String typeId, boolean validationStepsFlag,
            boolean testCaseDocsFlag, Map<String, Object> fileMap) {
        // A null fileMap is passed through as null. A HashMap is cast and passed as is. Any other
        // Map is copied into a new HashMap, since insertTestCases takes a HashMap.
        return insertTestCases(testCases, typeId, validationStepsFlag, testCaseDocsFlag,
                fileMap == null || fileMap instanceof HashMap ? (HashMap<String, Object>) fileMap : new HashMap<>(fileMap));
    }

    /** Deletes the test cases (with steps, documents and links) of the given objects, as deleteProjectAllTestCases does. */
    public final boolean deleteTestCasesByObjectIds(List<Integer> objectIds, int objectTypeId, Connection conn, boolean hasConn) {
        // objectTypeId is handed to the list variant's projectId parameter, which that method
        // binds as each statement's parameter and uses as the object type id of its lookup.
        return deleteProjectAllTestCases(objectIds, objectTypeId, conn, hasConn);
    }

    /**
     * Marks the test case type as published, so it is offered when test cases are created
     * (TCM_TESTCASE_TYPES.PUBLISHED = 'Y').
     */
    public static RequestStatus updateTestCaseTypeNameById(String testcaseTypeId) {
        // Runs the publish statement for the trimmed, int-parsed type id. The status message says
        // published when a row changed and not found otherwise. An SQLException becomes a failed
        // status with its message. A non-numeric id throws NumberFormatException after finally has
        // run.
        RequestStatus status = new RequestStatus();
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.TestCasesDAO.publishsettingstestcasetypename");
            ps.setInt(1, Integer.parseInt(testcaseTypeId.trim()));
            status.setRequestSuccess(ps.executeUpdate() > 0);
            status.setStatusMessage(status.isRequestSuccess() ? "Test case type published" : "Test case type not found");
        } catch (SQLException e) {
            logger.error("Exception Occured in updateTestCaseTypeNameById Method " + e.getMessage(), e);
            status.setRequestSuccess(false);
            status.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(ps, con);
        }
        return status;
    }

    /**
     * Throws the given throwable as it is (checked ones included); declared to return one so
     * callers can write "throw sneakyThrow(t)".
     */
    private static RuntimeException sneakyThrow(Throwable thrown) {
        // Never returns normally. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)" so the compiler sees every path end.
        throw TestCaseDao.<RuntimeException>sneakyThrow0(thrown);
    }

    /**
     * Same behaviour as sneakyThrow, under the name used by the methods in the middle of the
     * class.
     */
    private static RuntimeException rethrowUnchecked(Throwable thrown) {
        throw TestCaseDao.<RuntimeException>sneakyThrow0(thrown);
    }

    /**
     * Same behaviour again, under the name used by the statistics methods.
     */
    private static RuntimeException rethrow$(Throwable thrown) {
        throw TestCaseDao.<RuntimeException>sneakyThrow0(thrown);
    }

    /**
     * Erasure turns the cast to T into a no-op at run time. The compiler accepts the throw because
     * callers fix T to RuntimeException. A checked exception therefore leaves unchanged, neither
     * wrapped nor declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow0(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
