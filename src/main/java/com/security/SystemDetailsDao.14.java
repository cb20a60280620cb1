package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMSystem;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Dao layer for System Manager module
 */
public class SystemDetailsDao {
    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
    private UserDetails userDetails = null;

    /**
     * Get list of SM systems and environments for Library navigator tree
     *
     * @param systemId string
     * @return Jsonarray
     */
    public final JSONArray loadSystemsAndEnvironments(String systemId) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        JSONArray jArraySystemAndEnvs = new JSONArray();
        JSONObject jObj;
        JSONArray jarray;

        HashMap<Integer, Integer> sysCache = new HashMap();
        String query;
        String strPredAssignedUsers = "AND SD.SYSTEM_ID = ?";
        String strPredAll = "WHERE SD.SYSTEM_ID = ?";
        int paramcount;
        boolean checkAssignedusers = Boolean.FALSE; //NOSONAR
        try {
            // A non-numeric systemId is caught below and yields an empty array, not an exception
            // to the caller.
            int actualSysId = Integer.parseInt(systemId);
            con = ADSConnectionPool.getConnection();

            // the system id predicate is only applied for a positive system id
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                checkAssignedusers = Boolean.TRUE;
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.loadSystemsAndEnvironmentsbyassignedusers");
                // The predicate text differs between the two queries, "AND" here and "WHERE"
                // below, so it joins the filter to an existing WHERE clause or starts one. A
                // system id of zero or below drops it and loads every system.
                query = query.replace("%PREDICATE%", actualSysId > 0 ? strPredAssignedUsers : "");
            } else {
                checkAssignedusers = Boolean.FALSE; //NOSONAR
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.loadSystemsAndEnvironments");
                query = query.replace("%PREDICATE%", actualSysId > 0 ? strPredAll : "");
            }

            pstmt = con.prepareStatement(query);
            pstmt.setFetchSize(1000);

            // Parameter order must follow the placeholders in the chosen query: the five
            // assigned-user values come first, then the system id, but only when the predicate was
            // inserted.
            paramcount = 0;
            if (checkAssignedusers) {
                pstmt.setString(++paramcount, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_USER_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
            }
            if (actualSysId > 0) {
                pstmt.setInt(++paramcount, actualSysId);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // Several rows can share one SYSTEM_ID, one per environment; the system node is
                // built from the first of them and later rows only add to its envList. A
                // non-numeric SYSTEM_ID ends the whole load through the NumberFormatException
                // catch, returning only the systems already built.
                int intSystemId = Integer.parseInt(rs.getString("SYSTEM_ID"));

                if (!sysCache.containsKey(intSystemId)) {

                    JSONObject jobject = new JSONObject();
                    JSONArray jsonarraySubEnvs = new JSONArray();
                    jobject.put("id", rs.getString("SYSTEM_ID"));
                    jobject.put("name", rs.getString("SYSTEM_NAME"));
                    jobject.put("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID);
                    jobject.put("objectType", "SM_SYSTEM");
                    jobject.put("TYPE", "SYSTEM");
                    jobject.put("title", rs.getString("SYSTEM_NAME"));
                    jobject.put("icon",
                            "businessentitytype/getMetadataTreeIcon.erwin?imagePath=system4.png&businessEntityType=System&objectTypeId="
                                    + AMMObjectTypes.SM_SYSTEM_ID);
                    String nodeId = rs.getString("SYSTEM_ID") + ":" + rs.getString("SYSTEM_NAME");
                    jobject.put("nodeId", nodeId);

                    // A system with no environment still gets a node, with an empty envList,
                    // because only a non-empty environment object is appended.
                    if (!ApplicationUtil.isNullOrEmpty(rs.getString("SYSTEM_ENVIRONMENT_NAME"))) {
                        jObj = toEnvironmentJson(rs);
                    } else {
                        jObj = new JSONObject();
                    }
                    if (!jObj.isEmpty()) {
                        jsonarraySubEnvs.put(jObj);
                    }
                    jArraySystemAndEnvs.put(jobject);
                    jobject.put("envList", jsonarraySubEnvs);
                    // sysCache maps a system id to its index in jArraySystemAndEnvs, so a later
                    // row for the same system finds its node without a scan. Example: with systems
                    // 7 and 9 already added, a new system 12 is stored as 12 -> 2.
                    sysCache.put(intSystemId, jArraySystemAndEnvs.length() - 1);
                } else {
                    // The envList is put on the node before its index is cached, so this lookup
                    // always finds an array that the next row can append to.
                    jObj = (JSONObject) jArraySystemAndEnvs.get(sysCache.get(intSystemId));
                    jarray = (JSONArray) jObj.get("envList");
                    if (!ApplicationUtil.isNullOrEmpty(rs.getString("SYSTEM_ENVIRONMENT_NAME"))) {
                        jObj = toEnvironmentJson(rs);
                    } else {
                        jObj = new JSONObject();
                    }
                    if (!jObj.isEmpty()) {
                        jarray.put(jObj);
                    }
                }

            }
        } catch (NumberFormatException | SQLException | JSONException e) {
            logger.error("Exception occurred in loadSystemsAndEnvironments ", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return jArraySystemAndEnvs;

    }

    /**
     * Builds the tree node for one environment from the current row. It reads userDetails without
     * a null check, so callers must have userDetails set. An SQLException is logged, and the
     * partly filled object is returned.
     */
    private JSONObject toEnvironmentJson(final ResultSet dbResultSet) {
        JSONObject jobject = new JSONObject();
        String sysvLabel = "";
        String envname = "";
        try {
            envname = dbResultSet.getString("SYSTEM_ENVIRONMENT_NAME");
            ApplicationSettingsVO appSettVo = userDetails.getAppSettingsVo();
            // Label precedence: the SM version flag wins, then a user-defined label with a fall
            // back to "v" plus VERSION, then no label. When no flag is set, "v" plus VERSION is
            // used. Example: VERSION 3 with no label gives "v3".
            if (appSettVo.isSmVersionLabel()) {
                sysvLabel = "v" + dbResultSet.getString("VERSION");
            } else if (appSettVo.isUserBasedEnvVersionLabel()) {
                sysvLabel = ApplicationUtil.isNullOrEmpty(dbResultSet.getString("VERSION_LABEL")) ? "v" + dbResultSet.getString("VERSION")
                        : dbResultSet.getString("VERSION_LABEL");
            } else if (appSettVo.isNoEnvVersionLabel()) {
                sysvLabel = "";
            } else {// default version label
                sysvLabel = "v" + dbResultSet.getString("VERSION");
            }

            jobject.put("name", envname);
            // An empty label leaves the title as the bare name. Otherwise the label is added in
            // parentheses, e.g. "Prod (v3)".
            jobject.put("title", envname + (sysvLabel.equals("") ? "" : " (" + sysvLabel + ")"));
            jobject.put("displayVersionLabel", sysvLabel);
            jobject.put("id", String.valueOf(dbResultSet.getInt("SCE_ID")));
            String nodeId = dbResultSet.getString("SYSTEM_ID") + ":" + dbResultSet.getString("SYSTEM_NAME") + ":"
                    + dbResultSet.getString("SYSTEM_ENVIRONMENT_NAME");
            jobject.put("nodeId", nodeId);
            jobject.put("SCE_ID", String.valueOf(dbResultSet.getInt("SCE_ID")));
            jobject.put("systemId", dbResultSet.getString("SYSTEM_ID"));
            jobject.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
            jobject.put("DATABASETYPE", dbResultSet.getString("DATABASE_TYPE"));
            String dbType = "";
            // A null DATABASE_TYPE makes this String switch throw a NullPointerException, which
            // the SQLException catch does not handle. Matching is case-sensitive, so "ERWin" must
            // match exactly. Any type not listed maps to "database".
            switch (dbResultSet.getString("DATABASE_TYPE")) {
                case "MDB":
                    dbType = "access";
                    break;
                case "EXCEL":
                case "CSV":
                    dbType = "excel";
                    break;
                case "ERWin":
                    dbType = "erwin";
                    break;
                case "XSD":
                    dbType = "xsd";
                    break;
                case "CWM_XMI_v1.1":
                    dbType = "cwm";
                    break;
                case "JSON":
                    dbType = "json";
                    break;
                case "DSV":
                    dbType = "dsv";
                    break;
                case "XMI":
                    dbType = "xmi";
                    break;
                case "ETL":
                    dbType = "etl";
                    break;
                default:
                    dbType = "database";
                    break;
            }
            jobject.put("dbType", dbType);
            jobject.put("objectType", "SM_ENVIRONMENT");
            // Any status other than "Active", compared without case, including null, is treated as
            // an archived environment.
            String envType = "Active".equalsIgnoreCase(dbResultSet.getString("STATUS")) ? "ENVIRONMENT"
                    : "ARCHIVEENVIRONMENT";
            jobject.put("TYPE", envType);
            jobject.put("envType", envType);
            jobject.put("VERSION", dbResultSet.getString("VERSION"));
            jobject.put("VERSIONLABEL", dbResultSet.getString("VERSION_LABEL"));
            jobject.put("status", dbResultSet.getString("STATUS"));
            jobject.put("DBMSINSTANCESCHEMA", dbResultSet.getString("DBMS_INSTANCE_SCHEMA"));
            jobject.put("DATA_STEWARD_NAME", dbResultSet.getString("DATA_STEWARD_NAME"));
            jobject.put("DATA_STEWARD_CHECKED", ApplicationUtil.isNullOrEmpty(dbResultSet.getString("USE_DATA_STEWARD_FOR_CHILDS"), false));
            // The entity type is URL-encoded because it is placed in a query string. A null
            // BUSINESS_ENTITY_TYPE makes URLEncoder.encode throw a NullPointerException.
            String imagePath = "businessentitytype/getMetadataTreeIcon.erwin?imagePath=metadata/database/environment.png&businessEntityType="
                    + URLEncoder.encode(dbResultSet.getString("BUSINESS_ENTITY_TYPE"), StandardCharsets.UTF_8) + "&objectTypeId=" + AMMObjectTypes.SM_ENVIRONMENT_ID;
            jobject.put("icon", imagePath);
            jobject.put("createdBy", dbResultSet.getString("CREATED_BY"));
            jobject.put("createdDate", DateFormatUtil.getFormattedDate(dbResultSet.getString("CREATED_DATETIME")));
            jobject.put("lastModifiedBy", dbResultSet.getString("LAST_MODIFIED_BY"));
            jobject.put("lastModifiedDateAndTime", DateFormatUtil.getFormattedDate(dbResultSet.getString("LAST_MODIFIED_DATE_TIME")));
            jobject.put("changedDescription",
                    ApplicationUtil.isNullOrEmpty(dbResultSet.getString("CHANGED_DESC")) ? LanguageUtil.getLangProperty("English_en_US",
                            "com.ads.sm.environment.archive.nodescription") : dbResultSet.getString("CHANGED_DESC"));
        } catch (SQLException Ex) {
            logger.error("Exception occurred in envJsonDataMapper ", Ex);
        }

        return jobject;
    }

    /**
     * Retrieves all the environments of a respective system
     *
     * @param strSMSystemId string
     * @return JSONArray
     */
    public final JSONArray getSystemEnvironments(String strSMSystemId) {

        Connection conn = null;
        PreparedStatement prstmt = null;
        ResultSet rs = null;
        JSONArray sysEnvArray = new JSONArray();
        boolean checkAssignedusers = Boolean.FALSE; //NOSONAR
        // This parse is outside the try block, so a non-numeric id throws to the caller instead of
        // being logged.
        int sys_id = Integer.parseInt(strSMSystemId);
        try {
            int paramcount = 0;
            conn = ADSConnectionPool.getConnection();

            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                checkAssignedusers = Boolean.TRUE;
                prstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers");
            } else {
                checkAssignedusers = Boolean.FALSE; //NOSONAR
                prstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid");
            }
            if (checkAssignedusers) {
                prstmt.setString(++paramcount, AMMObjectTypes.SM_ENVIRONMENT_ID);
                prstmt.setString(++paramcount, AMMObjectTypes.ADS_USER_ID);
                prstmt.setString(++paramcount, userDetails.getUserId());
                prstmt.setString(++paramcount, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                prstmt.setString(++paramcount, userDetails.getUserId());
            }
            // The system id is bound after the five assigned-user parameters when they are
            // present. The constant 0 fills the last placeholder of both queries.
            prstmt.setInt(++paramcount, sys_id); // for system id
            prstmt.setInt(++paramcount, 0);
            rs = prstmt.executeQuery();

            while (rs.next()) {

                JSONObject envJsnObj = toEnvironmentJson(rs);
                sysEnvArray.put(envJsnObj);

            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getSmSystemEnvsArray: " + ApplicationUtil.replaceCLRFString(strSMSystemId), ex);
        } finally {
            ADSConnectionPool.release(rs, prstmt, conn);
        }
        return sysEnvArray;
    }

    /**
     * Retrieves Archive Environments of a system
     *
     * @param sysId string
     * @param envId string
     * @return JSONArray
     */
    public final JSONArray getArchiveEnvironments(String sysId, String envId) {
        JSONArray sysEnvironmentsArray = new JSONArray();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemdetailsdao.getsmarchiveenvironments"));
            // Both ids are bound as strings in this fixed order, system then environment.
            pstmt.setString(1, sysId);
            pstmt.setString(2, envId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                sysEnvironmentsArray.put(toEnvironmentJson(rs));
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getSmArchiveEnvironments", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return sysEnvironmentsArray;
    }

    /**
     * Get document count of a system
     *
     * @param strSMSystemId string
     * @return no of documents int
     */
    public static int getSystemDocumentCount(String strSMSystemId) {
        Connection conn = null;
        PreparedStatement prstmt = null;
        ResultSet rs = null;
        int documentsCnt = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            // No parameter is bound here, and strSMSystemId is only used in the log message. If
            // several rows come back, the last DOC_COUNT wins, and with no rows the count is 0.
            prstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocscountwhrsysid");
            rs = prstmt.executeQuery();
            while (rs.next()) {
                documentsCnt = rs.getInt("DOC_COUNT");
            }
        } catch (NumberFormatException | SQLException ex) {
            logger.error("Exception Occured during getSystemDocumnets Method: " + ApplicationUtil.replaceCLRFString(strSMSystemId), ex);
        } finally {
            ADSConnectionPool.release(rs, prstmt, conn);
        }
        return documentsCnt;
    }
    
    /**
     * Retrieves the SM systems with the given ids, paged when a page is given.
     *
     * @param systemIds           ids of the systems
     * @param conn                connection of a common transaction, may be null
     * @param isCommonTransaction whether the given connection is used and kept open
     * @param pageNo              start index of the page
     * @param pageSize            size of the page
     * @return an ArrayList containing the systems
     */
    @SneakyThrows
    public final ArrayList<SMSystem> getSystemsByIds(final List<Integer> systemIds, final Connection conn, boolean isCommonTransaction, final int pageNo, final int pageSize) {
        final ArrayList<SMSystem> systemsList = new ArrayList<>();
        boolean checkAssignedusers = Boolean.FALSE; // NOSONAR
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        final int startIndex = pageNo;
        final int offset = pageSize;
        int paramcount= 0;
        new SdiAssociationDao();
        String delimiter = ",";
        // The ids are joined with commas into one string, e.g. [4, 8, 15] becomes "4,8,15", and
        // bound as a single string parameter.
        String systemIdOnly= StringUtils.join(systemIds, delimiter);
        boolean isElementPresent = false;
        Connection connection = null;
        try {
            // The caller's connection is used only when a common transaction is requested and a
            // connection is given. Otherwise a pooled connection is opened and the flag is
            // cleared, so the finally block releases it.
            if (!isCommonTransaction || conn == null) {
                isCommonTransaction = false;
                connection = ADSConnectionPool.getConnection();
            } else {
                connection = conn;
            }
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master",userDetails)) {
                checkAssignedusers = Boolean.TRUE;
            }
            if (checkAssignedusers) {                
                // Paging applies only when the start index is zero or more and the page size is
                // positive. The paged assigned-users query takes the start index and size at
                // positions 7 and 8, after the six values bound below.
                if (startIndex >=0 && offset > 0) {                
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.pagedgetsystemsbyids");
                     // Binding positions 7 and 8 before positions 1 to 6 is fine, because JDBC
                     // parameters are set by index.
                     pstmt.setInt(7, startIndex);
                    pstmt.setInt(8, offset);                     
                  } else {   
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.getsystemsbyids");
                  } 
               
                pstmt.setString(++paramcount, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_USER_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
                pstmt.setString(++paramcount, systemIdOnly);
            } else {
                if (startIndex >=0 && offset > 0) {
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.pagedsltallsysdefdetls"); 
                    // The unfiltered queries take the id list first, then the start index and the
                    // size.
                    pstmt.setString(1, systemIdOnly);
                    pstmt.setInt(2, startIndex);
                    pstmt.setInt(3, offset);
                } else {
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.sltallsysdefdetls"); 
                    pstmt.setString(1, systemIdOnly);
                }
            }
            resultSet = pstmt.executeQuery();

            while (resultSet.next()) {
                String createdBy = resultSet.getString("CREATED_BY");
                Timestamp createdDate = resultSet.getTimestamp("CREATED_DATETIME");
                String modifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                Timestamp modifiedDate = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                // getInt returns 0 for SQL NULL. Only positive score ids are looked up, so the
                // score name stays empty otherwise.
                int dqScoreId = resultSet.getInt("DATA_PROFILE_SCORE");
                String dataProfileScore = ""; 
                if (dqScoreId > 0) {
                     dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, "" + dqScoreId);
                }
                int systemId = resultSet.getInt("SYSTEM_ID");
                SMSystem system = new SMSystem();
                system.setSystemId(systemId);
                system.setSystemName(resultSet.getString("SYSTEM_NAME"));
                system.setSystemDescriptionLong(resultSet.getString("SYSTEM_DESCRIPTION_LONG"));
                system.setSystemBusinessPurposeShort(resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
                system.setSystemPrimaryMoveType(resultSet.getString("SYSTEM_MOVE_TYPE_SRC_TGT"));
                system.setSystemOwnerFullName(resultSet.getString("SYSTEM_OWNER_FULL_NAME"));
                system.setSystemOwnerTelephone(resultSet.getString("SYSTEM_OWNER_TEL"));
                system.setSystemOwnerEmail(resultSet.getString("SYSTEM_OWNER_EMAIL"));
                system.setRelease(resultSet.getString("RELEASE"));
                system.setServerPlatform(resultSet.getString("SERVER_PLATFORM"));
                system.setServerOSVersion(resultSet.getString("SERVER_OS_VERSION"));
                system.setDBMSPlatform(resultSet.getString("DBMS_PLATFORM"));
                system.setDBMSVersion(resultSet.getString("DBMS_VERSION"));
                system.setAverageNamedUsersCount(ApplicationUtil.parseInt(resultSet.getString("AVG_NUM_NAMED_USERS")));
                system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(resultSet.getString("AVG_NUM_CONCURRENT_USERS")));
                system.setSpecialInsructionsComments(resultSet.getString("SPECIAL_INSRUCTIONS_COMMENTS"));
                system.setDailyBatchExtractWindow(resultSet.getString("DAILY_BATCH_EXTRACT_WINDOW"));
                system.setTotalTableCount(ApplicationUtil.parseInt(resultSet.getString("TOTAL_NUM_TABLES")));
                system.setTotalDBSizeInGB(resultSet.getString("TOTAL_DB_SIZE_GIGABYTES"));
                system.setEndOfDayDefinition(resultSet.getString("DEFINITION_OF_END_OF_DAY"));
                system.setFileLocation(resultSet.getString("FILE_LOCATION"));
                system.setESBPlatformType(resultSet.getString("ESB_PLATFORM_TYPE"));
                system.setESBQManagerName(resultSet.getString("ESB_Q_MGR_NAME"));
                system.setFileManagmentSystemType(resultSet.getString("FILE_MANAGMENT_SYSTEM_TYPE"));
                system.setAuditHistory(new AuditHistory(createdBy, createdDate, modifiedBy, modifiedDate));
                system.setDataStewardName(resultSet.getString("DATA_STEWARD_NAME"));
                system.setDataProfileScoreId(dqScoreId);
                system.setDataProfileScore(dataProfileScore);
                system.setSdiFlag("Y".equalsIgnoreCase(resultSet.getString("SDI_FLAG")));
                // The SDI lookup runs once for each system row on the same connection. Only the
                // first classification feeds the summary name, description and id fields.
                List dataEntityOrAttribSDIClassifications = SdiAssociationDao.getSdiClassifications(systemId, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), connection, true);
                List<SDIClassification> systemSDIClassifications = SystemManagerService.toSdiClassifications(dataEntityOrAttribSDIClassifications);
                system.setSDIClassifications(systemSDIClassifications);
                
                if (!systemSDIClassifications.isEmpty()) {
                    system.setSdiClassificationName(systemSDIClassifications.get(0).getName());
                    system.setSdiDescription(systemSDIClassifications.get(0).getDescription());
                    system.setSdiClassificationId(systemSDIClassifications.get(0).getId());
                }
              
                systemsList.add(system);
                isElementPresent = true;
            }
             
            // An empty result, whether from missing permission or unknown ids, throws an Exception
            // with a localized message. @SneakyThrows lets this checked exception reach the caller
            // undeclared, and the catch below handles only SQLException. This line also needs a
            // non-null userDetails.
            if (!isElementPresent) {
                throw new Exception( LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.mm.permission.sm.tabs.sysdet.view") + " OR Invalid system id");
            }

        } catch (SQLException e) {
            // Only the message is logged, and the list built so far is returned.
            logger.error("Exception occured in Method : getSMSystems : {}", e.getMessage());
        } finally {
            // The statement and result set are always released. The connection is released only
            // when this method opened it, so a shared transaction's connection stays open for its
            // owner.
            ADSConnectionPool.release(resultSet, pstmt);
            if (!isCommonTransaction) {            
                ADSConnectionPool.release(connection);
            }
        }
        return systemsList;
    }


}
