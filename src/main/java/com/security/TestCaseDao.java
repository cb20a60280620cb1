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

@SuppressWarnings("unchecked")
public class TestCaseDao{
    private CommonDao commonDao = new CommonDao();
    /**
     * This value is fixed when the object is built. The static methods ignore it and each fetch
     * their own timestamp per call.
     */
    private Timestamp dateTime=commonDao.getDateTime();
    /**
     * The palette contains repeated colours, so neighbouring series can share a colour. Any index
     * into it must stay below 17.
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
    private UserDetails userDetails;
    private static final Logger logger = LogManager.getLogger(TestCaseDao.class);
    public TestCaseDao(){//default constructor
    }
    public TestCaseDao(UserDetails _userDetails){//non default constructor
        this.userDetails=_userDetails;
    }
    /**
     * Maps each type name to its ID. If two rows share a name, the later row wins. On a database
     * error the rows read so far are returned, possibly an empty map, instead of an exception.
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
            while (rs.next()) {
                String testCaseTypeId =rs.getString("TESTCASE_TYPE_ID");
                String testCaseTypeName =rs.getString("TESTCASE_TYPE_NAME");
                testCaseTypeHashMap.put(testCaseTypeName,testCaseTypeId);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getTestTypeNameIdsList : " ,e );
            return testCaseTypeHashMap;
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return testCaseTypeHashMap;
    }
    /**
     * Maps each priority name to its ID. Duplicate names keep the last row, and on a database
     * error a partial or empty map is returned.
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
     * Maps each validation type name to its ID, with the same duplicate-name and error behaviour
     * as the other lookup maps.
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
     * Maps each status name to its ID, with the same duplicate-name and error behaviour as the
     * other lookup maps.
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
      * Lists test case names for one project. A non-numeric projectId throws NumberFormatException
      * before any query runs, and that exception is not caught here.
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
            // The second parameter restricts the query to the project object type, so the same
            // constant must be used wherever test cases are linked.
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
     * Inserts the test case row, then links it to its project in a second statement on the same
     * connection. Both the test case ID and the success flag are set only when the database
     * returns a generated key. If no key comes back, the returned status is left as a fresh
     * RequestStatus and nothing is linked.
     */
    public static RequestStatus insertTestCase(TestCasesVo testcasesVo) {
        RequestStatus requestStatus=new RequestStatus();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 =null;
        String  testCaseId=null;
        CommonDao commonDao = new CommonDao();
        Timestamp dateTime=commonDao.getDateTime();
        try{
            
            con = ADSConnectionPool.getConnection();
            String testCaseLabel=testcasesVo.getTestCaseLabel();
            String testCaseTypeId=testcasesVo.getTestCaseTypeId();
            // A blank or whitespace-only name is stored as SQL NULL rather than as an empty
            // string.
            String testCaseName=(StringUtils.isBlank(testcasesVo.getTestCaseName())?null:testcasesVo.getTestCaseName());
            String testSQLScript=testcasesVo.getTestSQLScript();
            String description=testcasesVo.getDescription();
            String testCaseExpectedResult=testcasesVo.getTestCaseExpectedResult();
            String testCaseActualResult=testcasesVo.getTestCaseActualResult();
            String testCaseComments=testcasesVo.getTestCaseComments();
            String projectId = testcasesVo.getProjectId();
            String userMailId = testcasesVo.getCreatedBy();
            // Integer.parseInt throws NumberFormatException if this constant is not numeric. That
            // exception is not an SQLException, so it escapes this method uncaught.
            int ammobjectType = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
            // The column name array asks the driver to return TESTCASE_ID as the generated key,
            // which getGeneratedKeys then reads at column 1.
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
            // The same user is written as both creator and last modifier, and the same timestamp
            // goes to both date columns, so a new row starts out unmodified.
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
            // The project link needs the generated key. Without a key the second insert is skipped
            // and the request is not marked successful.
            if(testCaseId!=null){
            ps1 = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids");
            ps1.setString(1, projectId);
            ps1.setInt(2,ammobjectType);
            ps1.setString(3,testCaseId);
            ps1.executeUpdate();
            requestStatus.setUserObject(testCaseId);
            requestStatus.setRequestSuccess(true);
            requestStatus.setId(testCaseId);
            }
        }catch(SQLException e){
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in insertTestCase : " ,e );
            return requestStatus;
        } finally {
            // ps1 is released on its own because the three-argument release below covers only rs,
            // ps and con. Releasing ps1 first also keeps it from outliving its connection.
            ADSConnectionPool.release(ps1);
            ADSConnectionPool.release(rs, ps, con);
        }
        return requestStatus;
    }
    /**
     * Returns one value object per row, with created and modified dates already formatted as
     * display strings. On a database error the list read so far is returned.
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
     * If several rows match, each overwrites the previous value object and the last row wins. The
     * method returns null when no row matches or when the query fails before any row is read.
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
     * Updates a test case and, when its name changed, runs a second update against the root ID.
     * Any SQLException is logged and rethrown as DaoException through sneakyThrow. On that path
     * the caller gets the exception, not the RequestStatus prepared in the catch block.
     */
    public static RequestStatus editTestCase(TestCasesVo testcasesVo, String testCaseId) {
        try {
            RequestStatus requestStatus=new RequestStatus();
            Connection con = null;
            ResultSet rs = null;
            PreparedStatement ps = null;
            CommonDao commonDao = new CommonDao();
            Timestamp dateTime = commonDao.getDateTime();
            // Starts as an empty string so the comparison below never calls a method on null. If
            // no row is found, any non-empty new name counts as a rename.
            String oldTestCaseName = "";
            try {
                con = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid");
                // The old name is looked up by the ID inside the value object, but the update
                // below uses the testCaseId parameter. Both must refer to the same test case for
                // the rename check to mean anything.
                ps.setInt(1, Integer.parseInt(testcasesVo.getTestCaseId()));
                rs = ps.executeQuery();
                if(rs.next()){
                    oldTestCaseName = rs.getString("TESTCASE_NAME");
                }
                // Only the result set and statement are released here. The connection stays open
                // for the update that follows on the same con.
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
                // Parameter order here differs from the insert: the script and description come
                // after the results and comments. Keep it in step with the updatetestcasedtls
                // query text.
                ps.setInt(11,Integer.parseInt(testCaseId));
                int testcaseEdited = ps.executeUpdate();
                // Zero updated rows means no test case had this ID. The result is then reported as
                // a failure without any exception.
                if(testcaseEdited>0){
                    requestStatus.setRequestSuccess(true);
                }else{
                    requestStatus.setRequestSuccess(false);
                }
                // The comparison ignores case, so a rename that only changes letter case does not
                // trigger the root ID update. A null new name never equals the old one and always
                // triggers it.
                if(!oldTestCaseName.equalsIgnoreCase(testcasesVo.getTestCaseName())){
                    // The update statement must be released before ps is reassigned, because the
                    // finally block releases only whichever statement ps holds last.
                    ADSConnectionPool.release(ps);
                    ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid");
                    ps.setInt(1, Integer.parseInt(testCaseId));
                    ps.executeUpdate();
                }
            }catch(SQLException e){
                String errMsg ="Exception occured in Method:editTestCase with testcasesvo:"+testcasesVo+" testCaseId:  " +testCaseId ;
                requestStatus.setRequestSuccess(false);
                // -100 marks a database failure. The status is filled in before the throw, but it
                // is not returned on this path.
                requestStatus.setStatusNumber(-100);
                requestStatus.setStatusMessage(e.getMessage());
                logger.error(ApplicationUtil.escapeJava(errMsg),e );
                // The SQL message is appended directly to the context text with no separator.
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
     * Unlike the lookup methods above, a database error here is not swallowed. It is logged and
     * rethrown as DaoException.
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
                // The SQL message follows the test case ID directly with no separator. For
                // example, an ID of 7 gives text ending in "7" followed immediately by the driver
                // message.
                throw new DaoException("Exception occured in Method:retrieveTesCaseStepNames with testCaseId:  "+testCaseId+e.getMessage());
            } finally {
                ADSConnectionPool.release(rs, ps, con);
            }
            return arrTestCaseStepNames;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Adds one validation step to the test case identified by autoCaseId. The ID is bound as a
     * string, not parsed, so it is passed to the database exactly as given.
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
                // A blank step name is stored as NULL, matching how blank test case names are
                // handled on insert.
                String stepName=(StringUtils.isBlank(testcasesVo.getStepName())?null:testcasesVo.getStepName());
                String stepDesc=testcasesVo.getStepDescription();
                String expResult=testcasesVo.getExpectedResult();
                String actResult=testcasesVo.getActualResult();
                String testStepComment=testcasesVo.getTestStepComments();
                String userMailId = testcasesVo.getCreatedBy();
                
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.testcasesdao.insertvalidationstepdtls");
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
                
                    // Success is set once executeUpdate returns, whatever row count it reports.
                    // Only an SQLException produces a failure.
                    requestStatus.setRequestSuccess(true);
            }catch(SQLException e){
                String errMsg ="Exception occured in Method:insertValidationStep with testcasesvo:"+testcasesVo+"autoCaseId:"+autoCaseId ;
                
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(e.getMessage());
                logger.error(ApplicationUtil.escapeJava(errMsg),e );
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
     * Rows become value objects carrying step fields, with the description stored in the general
     * description field.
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
      * Only the first matching row is read. Null is returned when the step does not exist.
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
                    // This method puts the description into the step description field, while
                    // getValidationSteps puts it into the general description field. Callers must
                    // read the field that matches the method they called.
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
}
