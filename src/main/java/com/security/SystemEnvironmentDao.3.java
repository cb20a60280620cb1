package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

// Database query methods for projects, systems, tables, columns and environments.
public class SystemEnvironmentDao {

    /**
     * Shared by all instances; every method logs through it before wrapping or swallowing a
     * database error.
     */
    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
    private CommonDao commonDao = new CommonDao();

    /**
     * Captured once when the instance is built, so every use of this field in one instance sees
     * the same moment, not the time of each call.
     */
    private Timestamp dateTime = CommonDao.getDateTime();

    private UserDetails userDetails;

    private boolean modified = false;

    /**
     * Column headings for an export, in display order; the first heading numbers the rows.
     * Reordering them changes the export layout.
     */
    private static final String[] exportHeaders = { "#", "Change Description","System Name","Environment","Table","Definition","Logical Name","Expanded "
            + "Logical Name","Comments" };
    
    /**
     * This method gets all project Systems
     * 
     * @return List
     */
    public static List getAllProjectSystems() {
        // The outer catch hands anything thrown, including the DaoException below and unchecked
        // errors, to rethrow$.
        try {
            ResultSet rs = null;
            List projectSystemsList = new ArrayList();
            Connection conn = null;
            PreparedStatement ps = null;
            try {
                conn = ADSConnectionPool.getConnection();
                // The SQL text is looked up by this key; the result columns read below must match
                // that query's select list.
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.selectallprojsystems");
                // Only a hint to the driver to fetch rows in batches of 1000; it does not limit
                // how many rows are returned.
                ps.setFetchSize(1000);
                rs = ps.executeQuery();
                while (rs.next()) {
                    int projId = rs.getInt("PROJECT_ID");
                    String tableName = rs.getString("TABLE_NAME");
                    String type = rs.getString("TYPE");
                    String sysName = rs.getString("SYSTEM_NAME");
                    String envName = rs.getString("ENV_NAME");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    // The numeric id is stored as text, e.g. 42 becomes "42". A NULL PROJECT_ID
                    // arrives as 0 through getInt and so becomes "0".
                    vo.setProjectId("" + projId);
                    vo.setTabName(tableName);
                    vo.setType(type);
                    vo.setSysName(sysName);
                    vo.setEnvName(envName);
                    projectSystemsList.add(vo);
                }

            } catch (SQLException e) {
                // The SQLException is logged with its stack trace here, because the DaoException
                // thrown next carries only a message.
                logger.error("Exception Occured during Method getData ", e);
                throw new DaoException("Exception Occured during Method getData ");
            } finally {
                // Runs on success and on failure. Any of rs, ps or conn may still be null if the
                // failure came before it was created.
                ADSConnectionPool.release(rs, ps, conn);
            }
            return projectSystemsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct attributes of an table passed
     * 
     * @param tableName
     * @return List
     */
    public static List getAttributesForTables(String tableName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            // Holds the last column name added. Starting at "" means a first row whose name is ""
            // is not added.
            String reColumnName = "";
            List tableAttributesList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistvldsystblmtdtprojsys");
                ps.setFetchSize(1000);
                ps.setString(1, tableName);
                rs = ps.executeQuery();
                while (rs.next()) {
                    String columnName = rs.getString("COLUMN_NAME");
                    // Only consecutive repeats are dropped, so this yields distinct names only if
                    // the query returns equal names next to each other. For rows A, A, B, A the
                    // result is A, B, A.
                    if (!reColumnName.equals(columnName)) {
                        TableAttributesVo vo = new TableAttributesVo();
                        reColumnName = columnName;
                        vo.setColumnName(columnName);
                        tableAttributesList.add(vo);
                    }
                }

            } catch (SQLException e) {
                // The log line passes the table name through replaceCLRFString, but the exception
                // message below keeps the raw value.
                logger.error("Exception Occured during Method getAttributesForTables " + ApplicationUtil.replaceCLRFString(tableName), e);
                throw new DaoException("Exception Occured during Method getAttributesForTables " + tableName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableAttributesList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct enviroments of an system passed
     * 
     * @param systemId
     * @param projectId
     * @return List
     */
    public static List getEnvsForProjectIds(String systemId, String projectId) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List envDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistinctprojsystems");
                // Integer.parseInt throws NumberFormatException on null or non-numeric ids. That
                // is not a SQLException, so it bypasses the DaoException wrapping and reaches the
                // outer catch.
                ps.setInt(1, Integer.parseInt(projectId));
                // The values bound here are positional, in the order project id, the literal type
                // "Source", then system id. They must follow the placeholder order of the named
                // query.
                ps.setString(2, "Source");
                ps.setInt(3, Integer.parseInt(systemId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String envName = rs.getString("ENV_NAME");
                    String type = rs.getString("TYPE");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    vo.setEnvName(envName);
                    vo.setType(type);
                    envDetailsList.add(vo);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during Method getEnvsforProjecIds " + projectId, e);
                throw new DaoException("Exception Occured during Method getEnvsforProjecIds " + projectId);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return envDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct tables of an enviroment passed
     * 
     * @param envName
     * @param sysId
     * @return List
     */
    public static List getTabsForEnvs(String envName, String sysId) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tableDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameid");
                ps.setString(1, envName);
                ps.setInt(2, Integer.parseInt(sysId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String tableName = rs.getString("TABLE_NAME");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    vo.setTabName(tableName);
                    tableDetailsList.add(vo);
                }

            } catch (SQLException e) {
                // The whole message is escaped for the log line, while the exception message keeps
                // the raw environment name.
                logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvs " + envName), e);
                throw new DaoException("Exception Occured during Method getTabsforEnvs " + envName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct tables of an enviroment passed filtered by configuration object type
     * 
     * @param envName
     * @param sysId
     * @param configName
     * @return List
     */
    public static List getTabsForEnvsByConfiguration(String envName, String sysId, String configName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tableDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameidbyconfiguration");
                // The five placeholders are bound in a fixed order: object type id, configuration
                // name, the metadata source name, environment name and system id. Changing the
                // query means rechecking this order.
                ps.setString(1, AMMObjectTypes.SM_TABLE_ID);
                ps.setString(2, configName);
                ps.setString(3, "CONFIG_MM_TREE_METADATA");
                ps.setString(4, envName);
                // A non-numeric sysId fails here with NumberFormatException before the query runs.
                ps.setInt(5, Integer.parseInt(sysId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String tableName = rs.getString("TABLE_NAME");
                    ProjectSystemsVo vo = new ProjectSystemsVo();
                    vo.setTabName(tableName);
                    tableDetailsList.add(vo);
                }

            } catch (SQLException e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvsByConfiguration " + envName), e);
                throw new DaoException("Exception Occured during Method getTabsforEnvsByConfiguration " + envName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct attributes of an table passed
     * 
     * @param tableName
     * @return List
     */
    public static List getAttributesForTabs(String tableName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tableAttDetailsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                // Unlike getAttributesForTables, no duplicate filtering is done; every row
                // returned becomes an entry.
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrname");
                ps.setString(1, tableName);
                rs = ps.executeQuery();
                while (rs.next()) {
                    String columnName = rs.getString("COLUMN_NAME");
                    TableAttributesVo vo = new TableAttributesVo();
                    vo.setColumnName(columnName);
                    tableAttDetailsList.add(vo);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during Method getAttforTabs " + ApplicationUtil.replaceCLRFString(tableName), e);
                throw new DaoException("Exception Occured during Method getAttforTabs " + tableName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tableAttDetailsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets all distinct columns for the system enviroment passed
     * 
     * @param systemId
     * @param systemName
     * @param tableName
     * @return List
     */
    public static List getSystemEnvTableColumns(String systemId, String systemName, String tableName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            List tabColumnsList = new ArrayList();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltcolfrnvldsystblmtdtwhrsysenvname");
                // The binding order is table name, system name, then system id. Note that the
                // parameter list order differs from the binding order.
                ps.setString(1, tableName);
                ps.setString(2, systemName);
                ps.setInt(3, Integer.parseInt(systemId));
                rs = ps.executeQuery();
                while (rs.next()) {
                    String columnName = rs.getString("COLUMN_NAME");
                    TableAttributesVo tableAttributesVO = new TableAttributesVo();
                    tableAttributesVO.setColumnName(columnName);
                    tabColumnsList.add(tableAttributesVO);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during " + "getSystemEnvTableColumns method,for systemEnvName:"
                        + ApplicationUtil.replaceCLRFString(systemName), e);
                throw new DaoException("Exception during " + "getSystemEnvTableColumns method,for systemEnvName:" + systemName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return tabColumnsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets Systems Details for SystemName/System ID reference
     * 
     * @param systemId
     * @param systemName
     * @return SystemDetailsVO
     */
    public static SystemDetailsVO getSystemDetails(String systemId, String systemName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            // Stays null when no row matches, so callers receive null rather than an empty object.
            SystemDetailsVO vo = null;
            // The instance is created and dropped; all CommonDao calls below are static.
            new CommonDao();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetailswhrsysid");
                ps.setInt(1, Integer.parseInt(systemId));
                rs = ps.executeQuery();
                // Every row overwrites vo, so if the query returns several rows the last one wins.
                while (rs.next()) {
                    String finalSystemName = rs.getString("SYSTEM_NAME");
                    String systemMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                    String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                    String systemDescrShort = rs.getString("SYSTEM_DESCRIPTION_LONG");
                    String serverPlatForm = rs.getString("SERVER_PLATFORM");
                    String serverOSVersion = rs.getString("SERVER_OS_VERSION");
                    String dbmsPlatForm = rs.getString("DBMS_PLATFORM");
                    String dbmsVersion = rs.getString("DBMS_VERSION");
                    String fileMgtSysType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
                    String fileLocation = rs.getString("FILE_LOCATION");
                    String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
                    String esbQManager = rs.getString("ESB_Q_MGR_NAME");
                    String release = rs.getString("RELEASE");
                    // Counts and sizes are read as strings, so their formatting comes straight
                    // from the database.
                    String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
                    String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
                    String definitionOfEndofDay = rs.getString("DEFINITION_OF_END_OF_DAY");
                    String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
                    String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
                    String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
                    String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
                    String systemOwnerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
                    String systemOwnerTelNo = rs.getString("SYSTEM_OWNER_TEL");
                    String systemOwnerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");
                    String createdBy = rs.getString("CREATED_BY");
                    String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                    Timestamp dateCreated = rs.getTimestamp("CREATED_DATETIME");
                    Timestamp lastModifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String createdDateTime = CommonDao.formatTimestamp(dateCreated);
                    String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                    String lastModifiedDatetime = CommonDao.formatTimestamp(lastModifiedDate);
                    // getInt returns 0 for SQL NULL, so a missing SYSTEM_ID shows up as "0" in the
                    // result.
                    int systemId3D = rs.getInt("SYSTEM_ID");
                    // A NULL score also reads as 0, which the check below treats the same as "no
                    // score".
                    int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                    String sdiFlag = rs.getString("SDI_FLAG");
                    String sdiDescription = "";
                    // Both a SQL NULL and the literal text "null" stored in the column are treated
                    // as empty, leaving sdiDescription as "".
                    if (rs.getString("SDI_DESCRIPTION") != null && !"null".equals(rs.getString("SDI_DESCRIPTION"))) {
                        sdiDescription = rs.getString("SDI_DESCRIPTION");
                    }

                    // The class id is read but not used in the result
                    if (rs.getString("SDI_CLASS_ID") != null && !"null".equals(rs.getString("SDI_CLASS_ID"))) {
                        rs.getString("SDI_CLASS_ID");
                    }

                    String sdiClassName = rs.getString("SDI_CLASS_NAME");
                    String dataProfileScore = "";

                    // Only positive ids are looked up in the master list. A score of 0 or below
                    // leaves the display name as "".
                    if (dataProfileScoreId > 0) {
                        dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, "" + dataProfileScoreId);
                    }

                    vo = new SystemDetailsVO();
                    vo.setSystemName(finalSystemName);
                    vo.setSrcToTargetMoveType(systemMoveType);
                    vo.setBusinessPurpose(businessPurpose);
                    vo.setSystemDescr(systemDescrShort);
                    vo.setServerPlatForm(serverPlatForm);
                    vo.setServerOSVersion(serverOSVersion);
                    vo.setDBMSPlatform(dbmsPlatForm);
                    vo.setDBMSVersion(dbmsVersion);
                    vo.setFileMgtSysType(fileMgtSysType);
                    vo.setFileLocation(fileLocation);
                    vo.setEsbPlatFormType(esbPlatFormType);
                    vo.setEsbQManager(esbQManager);
                    vo.setRelease(release);
                    vo.setTotalNumTables(totalNumTables);
                    vo.setTotalDBSize(totalDBSize);
                    vo.setEndOfDayDefinition(definitionOfEndofDay);
                    vo.setDailyBatchExtractWin(dailyBatchExtractWin);
                    vo.setAvgNumUsers(avgNumUsers);
                    vo.setAvgNumOfConcurrentUsers(avgNumOfConcurrentUsers);
                    vo.setSpecialInstructions(specialInstructions);
                    vo.setOwnerFullName(systemOwnerFullName);
                    vo.setOwnerTelNumber(systemOwnerTelNo);
                    vo.setOwnerEmailAdd(systemOwnerEmailAdd);
                    vo.setCreatedBy(createdBy);
                    vo.setCreatedDatetime(createdDateTime);
                    vo.setModifiedBy(lastModifiedBy);
                    vo.setModifiedDatetime(lastModifiedDatetime);
                    vo.setSystemId("" + systemId3D);
                    // Of all the text fields, only the steward name is normalised from null to "".
                    vo.setDataStewardName(dataStewardName == null ? "" : dataStewardName);
                    vo.setDataProfileScoreId(dataProfileScoreId);
                    vo.setDataProfileScore(dataProfileScore);
                    vo.setSdiFlag(sdiFlag);
                    vo.setSdiClassificationName(sdiClassName);
                    vo.setSdiDescription(sdiDescription);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during Method getSystems System Id:" + ApplicationUtil.replaceCLRFString(systemId) + "sysName:"
                        + ApplicationUtil.replaceCLRFString(systemName), e);
                throw new DaoException("Exception Occured during Method getSystems System Id:" + systemId + "sysName:" + systemName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return vo;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets Environment Details for SystemId and Environement Name reference
     * 
     * @param systemId
     * @param systemEnvName
     * @return SystemEnvironmentVO
     */

    public static SystemEnvironmentVO getSystemEnvironment(String systemId, String systemEnvName) {
        try {
            ResultSet rs = null;
            Connection conn = null;
            PreparedStatement ps = null;
            // Stays null when no environment matches the system id and name.
            SystemEnvironmentVO vo = null;
            // These instances are created and dropped; the helper and DAO methods used below are
            // static.
            new SystemHelper();
            new CommonDao();
            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhridname");
                ps.setInt(1, Integer.parseInt(systemId));
                ps.setString(2, systemEnvName);
                rs = ps.executeQuery();
                // Every row replaces vo, so with several matching rows the last one is returned.
                while (rs.next()) {
                    String sysEnvironmentType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
                    String sysEnvName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                    int sysId = rs.getInt("SYSTEM_ID");
                    String systemName = rs.getString("SYSTEM_NAME");
                    String serverPlatForm = rs.getString("SERVER_PLATFORM");
                    String serverOSVersion = rs.getString("SERVER_OS_VERSION");
                    String specialAppContvyInstr = rs.getString("SPECIAL_APP_CON_INSTS");
                    Timestamp createdDateTime = rs.getTimestamp("CREATED_DATETIME");
                    Timestamp lastMod_DateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                    String crtdDateTime = CommonDao.formatTimestamp(createdDateTime);
                    String lastMod_By = rs.getString("LAST_MODIFIED_BY");
                    String lastMod_DateTime1 = CommonDao.formatTimestamp(lastMod_DateTime);
                    String crt_By = rs.getString("CREATED_BY");
                    String ipAddress = rs.getString("IP_ADDRESS");
                    String port = rs.getString("PORT");
                    String dbms_Name = rs.getString("DBMS_NAME");
                    String dbms_InstanceSchema = rs.getString("DBMS_INSTANCE_SCHEMA");
                    String env_IntendedUseDescr = rs.getString("ENV_INTENDED_USE_DESCR");
                    String env_Notes = rs.getString("ENVIRONMENT_NOTES");
                    String databaseType = rs.getString("DATABASE_TYPE");
                    String version = rs.getString("VERSION");
                    String versionLabel = rs.getString("VERSION_LABEL");
                    String fileLocation = rs.getString("FILE_LOCATION");
                    String sdiFlag = rs.getString("SDI_FLAG");
                    String sdiDescription = "";

                    if (rs.getString("SDI_DESCRIPTION") != null && !"null".equals(rs.getString("SDI_DESCRIPTION"))) {
                        sdiDescription = rs.getString("SDI_DESCRIPTION");
                    }

                    // -1 is the default when no classification is stored, so the parseInt below
                    // always receives a number string for missing values.
                    String sdiClassificationId = "-1";

                    // As with the description, both SQL NULL and the text "null" count as absent.
                    if (rs.getString("SDI_CLASS_ID") != null && !"null".equals(rs.getString("SDI_CLASS_ID"))) {
                        sdiClassificationId = rs.getString("SDI_CLASS_ID");
                    }

                    String sdiClassificationName = rs.getString("SDI_CLASS_NAME");
                    // getBoolean returns false for SQL NULL, so a missing flag means sync is
                    // disabled.
                    boolean dataQualitySyncEnabled = rs.getBoolean("DQTOOL_FLAG");
                    vo = new SystemEnvironmentVO();
                    vo.setSysEnvironmentType(sysEnvironmentType);
                    vo.setSysEnvironmentName(sysEnvName);
                    vo.setSystemId("" + sysId);

                    // Normalise to "" first so that the length check cannot fail on null.
                    if (systemName == null) {
                        systemName = "";
                    }
                    // When the name is blank, a status text for the system id is shown in its
                    // place.
                    if (systemName.length() <= 0) {
                        systemName = SystemHelper.getSystemStatusText("" + sysId);
                    }
                    vo.setSystemName(systemName);
                    vo.setServerPlatForm(serverPlatForm);
                    vo.setServerOSVersion(serverOSVersion);
                    vo.setSpecialApprovalContvyInstructions(specialAppContvyInstr);
                    vo.setCreatedDateTime(crtdDateTime);
                    vo.setLastModifiedBy(lastMod_By);
                    vo.setLastModifiedDateTime(lastMod_DateTime1);
                    vo.setCreatedBy(crt_By);
                    vo.setIpAddress(ipAddress);
                    vo.setPort(port);
                    vo.setDBMSName(dbms_Name);
                    vo.setDBMSInstanceSchema(dbms_InstanceSchema);
                    vo.setEnvIntendedUseDescr(env_IntendedUseDescr);
                    vo.setEnvironmentNotes(env_Notes);
                    vo.setDataBaseType(databaseType);
                    vo.setVersion(version);
                    vo.setVersionLabel(versionLabel);
                    vo.setFileLocation(fileLocation);
                    vo.setSceid(rs.getString("SCE_ID"));
                    vo.setSdiDescription(sdiDescription);
                    // Only "Y" in any case counts as true. A null, "N" or any other value gives
                    // false.
                    vo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
                    // A stored class id that is not an integer makes parseInt throw
                    // NumberFormatException, which goes to the outer catch.
                    vo.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
                    vo.setSdiClassificationName(sdiClassificationName);
                    vo.setDataQualitySyncEnabled(dataQualitySyncEnabled);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured during Method getEnvi " + ApplicationUtil.replaceCLRFString(systemId) + " "
                        + ApplicationUtil.replaceCLRFString(systemEnvName), e);
                throw new DaoException("Exception Occured during Method getEnviSystem Id:" + systemId + "System Name: " + systemEnvName);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return vo;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * This method gets Data Quality Profile IDs
     * 
     * @param tableFullyQualifiedColumnName
     * @return String
     */
    public static String getExternalProfileId(String tableFullyQualifiedColumnName) {
        // -1 is returned when there is no matching row, when the stored id is null or empty, and
        // when the query fails.
        String dqProfileID = "-1";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getexternalprofileid");
            ps.setString(1, tableFullyQualifiedColumnName);
            rs = ps.executeQuery();
            // Only the first row is read; any further matches are ignored.
            if (rs.next()) {
                dqProfileID = rs.getString("DQTOOL_PROFILE_ID");
                if (dqProfileID == null || dqProfileID.isEmpty()) {
                    dqProfileID = "-1";
                }
            }

        } catch (SQLException e) {
            // Errors are logged and swallowed here. The caller cannot tell a database failure from
            // a missing profile, since both give "-1".
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method: getExternalProfileId"), e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }

        return dqProfileID;
    }

    /**
     * Returns the data quality sync flag for the named environment. The result is false when no
     * row matches, when the flag is NULL, or when the query fails.
     */
    public static boolean getDataQualitySyncStatusForEnv(String envName) {
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement ps = null;
        boolean status = false;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getdataqualitysyncstatusforenv");
            ps.setString(1, envName);
            rs = ps.executeQuery();
            // Each row overwrites status, so with several rows for the name only the last row's
            // flag counts.
            while (rs.next()) {
                status = rs.getBoolean("DQTOOL_FLAG");
            }
        } catch (SQLException e) {
            // Unlike the list methods, no DaoException is thrown; a failure is logged and the
            // method falls back to false.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method: getDataQualitySyncStatusForEnv"), e);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return status;
    }
}
