package com.security;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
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
import org.json.JSONObject;

/**
 * Static lookups over system, environment, table and column metadata. Each method takes its own
 * pooled connection and hands it back through ADSConnectionPool.release in a finally block, so
 * nothing stays open between calls.
 */
public class SystemEnvironmentDao {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
    private CommonDao commonDao = new CommonDao();
  private boolean initialized = false;
    

    /**
     * Builds a single TableColumnVo for one column of one table in one system environment. The
     * query is expected to match at most one row. If it matches several, each row overwrites the
     * same object and the last row wins. If it matches none, the result is an empty TableColumnVo,
     * not null.
     */
    public static TableColumnVo getTableColumns(String sysId, String envName, String TableName, String ColumnName) {
        try {
        TableColumnVo tableColumnVo = null;
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        tableColumnVo = new TableColumnVo();
        new CommonDao();
         
        // sysId must be numeric. Integer.parseInt throws NumberFormatException otherwise, and the
        // outer catch passes that on through rethrow$ like any other throwable.
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadata");
            pstmt.setInt(1, Integer.parseInt(sysId));
            pstmt.setString(2, envName);
            // Table and column names are HTML-escaped before binding, so they match only if the
            // stored names are in that same escaped form. Passing already-escaped names here
            // escapes them a second time.
            pstmt.setString(3, ApplicationUtil.escapeHtmlChars(TableName));
            pstmt.setString(4, ApplicationUtil.escapeHtmlChars(ColumnName));
            rs = pstmt.executeQuery();

            while (rs.next()) {
                rs.getString("TABLE_NAME");
                rs.getString("COLUMN_NAME");
                String datatype = rs.getString("COL_DATATYPE");
                String storageType = rs.getString("STORAGE_TYPE");
                String columnLength = rs.getString("COL_LENGTH");
                String presision = rs.getString("COL_PRECISION");
                String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
                String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
                String idenTityFlag = rs.getString("COL_IDENTITY_FLAG");
                rs.getString("SYSTEM_ENV_NAME");
                String definition = rs.getString("COL_DEF");
                String colComments = rs.getString("COLUMN_COMMENTS");
                java.sql.Timestamp createdDate = rs.getTimestamp("CREATED_DATETIME");
                java.sql.Timestamp modifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String createTime = CommonDao.formatTimestamp(createdDate);
                String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                String modifiedTime = CommonDao.formatTimestamp(modifiedDate);
                String createdBy = rs.getString("CREATED_BY");
                String isNullable = rs.getString("COL_NULLABLE_FLAG");
                String minValue = rs.getString("MIN_VALUE");
                String maxValue = rs.getString("MAX_VALUE");
                String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
                String scale = rs.getString("COL_SCALE");
                String isPrimaryKey = rs.getString("PRIMARY_KEY_FLAG");
                String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
                String fKTableName = rs.getString("FK_TABLE_NAME");
                String fKColumnName = rs.getString("FK_COLUMN_NAME");
                String isForeignKey = rs.getString("FOREIGN_KEY_FLAG");
                String colDataDomain = rs.getString("COL_DATA_DOMAIN");
                String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
                String expandedLogicalName = rs.getString("EXPANDED_LOGICAL_NAME");
                String sdiFlag = rs.getString("SDI_FLAG");
                String sdiDescription = rs.getString("SDI_DESCRIPTION");
                // USER_DEFINATION1 to 10 get the same treatment: SQL NULL and the literal text
                // "null" both become "", and the value is trimmed further down. For example,
                // "null" and NULL both give "", while "  abc " gives "abc".
                String UserDef1 = rs.getString("USER_DEFINATION1") == null || "null".equals(rs.getString("USER_DEFINATION1")) ? "" : rs.getString("USER_DEFINATION1");
                String UserDef2 = rs.getString("USER_DEFINATION2") == null || "null".equals(rs.getString("USER_DEFINATION2")) ? "" : rs.getString("USER_DEFINATION2");
                String UserDef3 = rs.getString("USER_DEFINATION3") == null || "null".equals(rs.getString("USER_DEFINATION3")) ? "" : rs.getString("USER_DEFINATION3");
                String UserDef4 = rs.getString("USER_DEFINATION4") == null || "null".equals(rs.getString("USER_DEFINATION4")) ? "" : rs.getString("USER_DEFINATION4");
                String UserDef5 = rs.getString("USER_DEFINATION5") == null || "null".equals(rs.getString("USER_DEFINATION5")) ? "" : rs.getString("USER_DEFINATION5");
                String usedInGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
                String columnClass = rs.getString("COLUMN_CLASS");
                String businessKeyflag = rs.getString("BUSINESS_KEY_FLAG");
                String UserDef6 = rs.getString("USER_DEFINATION6") == null || "null".equals(rs.getString("USER_DEFINATION6")) ? "" : rs.getString("USER_DEFINATION6");
                String UserDef7 = rs.getString("USER_DEFINATION7") == null || "null".equals(rs.getString("USER_DEFINATION7")) ? "" : rs.getString("USER_DEFINATION7");
                String UserDef8 = rs.getString("USER_DEFINATION8") == null || "null".equals(rs.getString("USER_DEFINATION8")) ? "" : rs.getString("USER_DEFINATION8");
                String UserDef9 = rs.getString("USER_DEFINATION9") == null || "null".equals(rs.getString("USER_DEFINATION9")) ? "" : rs.getString("USER_DEFINATION9");
                String UserDef10 = rs.getString("USER_DEFINATION10") == null || "null".equals(rs.getString("USER_DEFINATION10")) ? "" : rs.getString("USER_DEFINATION10");
                String columnAlias = rs.getString("COLUMN_ALIAS");
                String type = rs.getString("TYPE");                
                String STCMid = rs.getString("STCM_ID");
                String STMid = rs.getString("STM_ID");
                String sdi_classification_id=rs.getString("SDI_CLASS_ID");
                String sdi_classification=rs.getString("SDI_CLASS_NAME");
                
                // EXPAND_ELN is read as an int, so SQL NULL arrives as 0.
                int isexpanded=rs.getInt("EXPAND_ELN");
                
                // getInt returns 0 for SQL NULL, so a missing score and a score id of 0 both skip
                // the master lookup below. In that case the score text stays "".
                int DATA_PROFILE_SCORE_ID = rs.getInt("DATA_PROFILE_SCORE");
                String DATA_PROFILE_SCORE = "";
                if(DATA_PROFILE_SCORE_ID>0)
                    DATA_PROFILE_SCORE = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, "" + DATA_PROFILE_SCORE_ID);
                
                String xpath = rs.getString("XPATH");

                // The column name comes from the caller's argument, not from the row, so it is the
                // unescaped form the caller passed in.
                tableColumnVo.setColumnName(ColumnName);
                tableColumnVo.setColumnDBDefaultValue(DBDefaultValue);
                tableColumnVo.setColumnDataDomain(colDataDomain);
                tableColumnVo.setColumnDataType(datatype);
                tableColumnVo.setStorageType(storageType);
                tableColumnVo.setColumnDefination(definition);
                tableColumnVo.setColumnETLDefaultValue(ETLDefaultValue);
                tableColumnVo.setColumnIdentityFlag(idenTityFlag);
                tableColumnVo.setColumnLength(columnLength);
                tableColumnVo.setColumnPrecision(presision);
                tableColumnVo.setColumnScale(scale);
                tableColumnVo.setCreatedBy(createdBy);
                tableColumnVo.setCreatedDateTime(createTime);
                tableColumnVo.setFk_column_Name(fKColumnName);
                tableColumnVo.setFk_table_Name(fKTableName);
                tableColumnVo.setIsForeignKey(isForeignKey);
                tableColumnVo.setIsNullable(isNullable);
                tableColumnVo.setIsPrimaryKey(isPrimaryKey);
                tableColumnVo.setLastModifiedBy(lastModifiedBy);
                tableColumnVo.setLastModifiedDateTime(modifiedTime);
                tableColumnVo.setLogicalColumnName(logicalColumnName);
                tableColumnVo.setExpandedLogicalName(expandedLogicalName);
                tableColumnVo.setMaxValue(maxValue);
                tableColumnVo.setMinValue(minValue);
                tableColumnVo.setNaturalKeyFlag(naturalKeyFlag);
                tableColumnVo.setPercentNullValue(percentNullValue);
                tableColumnVo.setSdiDescription(sdiDescription);
                tableColumnVo.setSdiFlag(sdiFlag);
                tableColumnVo.setUserDef1(UserDef1.trim());
                tableColumnVo.setUserDef2(UserDef2.trim());
                tableColumnVo.setUserDef3(UserDef3.trim());
                tableColumnVo.setUserDef4(UserDef4.trim());
                tableColumnVo.setUserDef5(UserDef5.trim());
                tableColumnVo.setColumnComments(colComments.trim());
                tableColumnVo.setUsedInGapAnalysis(usedInGapAnalysis);
                tableColumnVo.setColumnClass(columnClass.trim());
                tableColumnVo.setBusinessKeyFlag(businessKeyflag);
                tableColumnVo.setUserDef6(UserDef6.trim());
                tableColumnVo.setUserDef7(UserDef7.trim());
                tableColumnVo.setUserDef8(UserDef8.trim());
                tableColumnVo.setUserDef9(UserDef9.trim());
                tableColumnVo.setUserDef10(UserDef10.trim());
                tableColumnVo.setColumnAlias(columnAlias.trim());
                tableColumnVo.setType(type);
                tableColumnVo.setSdiClassificationId(sdi_classification_id.trim());
                tableColumnVo.setSdiClassificationName(sdi_classification.trim());
                tableColumnVo.setStcmid(STCMid);
                tableColumnVo.setStm_id(STMid);
                tableColumnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                // The flag is inverted: EXPAND_ELN = 0 marks the name as expanded, and any other
                // value marks it as not expanded.
                tableColumnVo.setElnExpanded(isexpanded==0);
                tableColumnVo.setDataProfileScoreId(DATA_PROFILE_SCORE_ID);
                tableColumnVo.setDataProfileScore(DATA_PROFILE_SCORE);
                tableColumnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                tableColumnVo.setXpath(xpath);
            }
        } catch (SQLException ex) {
            // The logged table name goes through replaceCLRFString before logging. The
            // DaoException message carries the raw name.
            logger.error("Exception Occured during getTableColumns method,for tableName" + ApplicationUtil.replaceCLRFString(TableName), ex);
            throw new DaoException("Exception Occured during getTableColumns method,for tableName " + TableName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tableColumnVo;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the attribute's metadata as a JSON string. The five arguments bind in order to the
     * five query parameters. Only the last matching row survives, because each row builds a fresh
     * JSONObject and replaces jsonString. The result is null when no row matches.
     */
    public static String getAttributeValuesAsJsonObj(String SysId, String EnvName, String TblName, String AttrName, String AttributeName) {
        try {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        JSONObject retArray = null;
         new SystemHelper();
         String jsonString = null;
       new CommonDao();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getattributevaluesasjsonobj");
            // SysId must be numeric, or parsing throws before any query runs.
            pstmt.setInt(1, Integer.parseInt(SysId));
            pstmt.setString(2, EnvName);
            pstmt.setString(3, TblName);
            pstmt.setString(4, AttrName);
            pstmt.setString(5, AttributeName);
            
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // The JSON key names, including spellings such as PRESCISION, FOREIGN_KEYF_LAG,
                // DI_FLAG and SDI_DECRIPTION, are what readers of this string look up. Renaming
                // one changes the output contract.
                retArray = new JSONObject();
                retArray.put("TAB_NAME", rs.getString("TABLE_NAME"));
                retArray.put("ATT_NAME", rs.getString("COLUMN_NAME"));
                retArray.put("DATA_TYPE", rs.getString("COL_DATATYPE"));
                retArray.put("LENGTH", rs.getString("COL_LENGTH"));
                retArray.put("PRESCISION", rs.getString("COL_PRECISION"));
                retArray.put("DB_DEFAULT_VALUE", rs.getString("COL_DB_DEFAULT_VALUE"));
                retArray.put("ETL_DEFAULT_VALUE", rs.getString("COL_ETL_DEFAULT_VALUE"));
                retArray.put("IDENTITY_FLAG", rs.getString("COL_IDENTITY_FLAG"));
                retArray.put("ENV_NAME", rs.getString("SYSTEM_ENV_NAME"));
                retArray.put("COL_DEF", rs.getString("COL_DEF"));
                retArray.put("COL_COMMENTS", rs.getString("COLUMN_COMMENTS"));
                java.sql.Timestamp createTime = rs.getTimestamp("CREATED_DATETIME");
                java.sql.Timestamp modifiedTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                retArray.put("CREATED_TIME", CommonDao.formatTimestamp(createTime));
                retArray.put("MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
                retArray.put("MODIFIED_TIME", CommonDao.formatTimestamp(modifiedTime));
                retArray.put("CREATEDBY", rs.getString("CREATED_BY"));
                retArray.put("COL_NULLABLE_FLAG", rs.getString("COL_NULLABLE_FLAG"));
                retArray.put("MIN_VALUE", rs.getString("MIN_VALUE"));
                retArray.put("MAX_VALUE", rs.getString("MAX_VALUE"));
                retArray.put("PERCENT_NULL_VALUE", rs.getString("PERCENT_NULL_VALUE"));
                retArray.put("COL_SCALE", rs.getString("COL_SCALE"));
                retArray.put("PRIMARY_KEY_FLAG", rs.getString("PRIMARY_KEY_FLAG"));
                retArray.put("NATURAL_KEY_FLAG", rs.getString("NATURAL_KEY_FLAG"));
                retArray.put("FK_TABLE_NAME", rs.getString("FK_TABLE_NAME"));
                retArray.put("FK_COLUMN_NAME", rs.getString("FK_COLUMN_NAME"));
                retArray.put("FOREIGN_KEYF_LAG", rs.getString("FOREIGN_KEY_FLAG"));
                retArray.put("COL_DATA_DOMAIN", rs.getString("COL_DATA_DOMAIN"));
                retArray.put("LOGICAL_COLUMN_NAME", rs.getString("LOGICAL_COLUMN_NAME"));
                retArray.put("DI_FLAG", rs.getString("SDI_FLAG"));
                retArray.put("SDI_DECRIPTION", rs.getString("SDI_DESCRIPTION"));
                retArray.put("SDI_CLASSIFICATION", rs.getString("SDI_CLASS_NAME"));
                retArray.put("SDI_CLASSIFICATION_ID", rs.getString("SDI_CLASS_ID"));
                retArray.put("USERDEF1", rs.getString("USER_DEFINATION1"));
                retArray.put("USERDEF2", rs.getString("USER_DEFINATION2"));
                retArray.put("USERDEF3", rs.getString("USER_DEFINATION3"));
                retArray.put("USERDEF4", rs.getString("USER_DEFINATION4"));
                retArray.put("USERDEF5", rs.getString("USER_DEFINATION5"));
                retArray.put("USED_IN_GAP_ANALYSIS", rs.getString("USED_IN_GAP_ANALYSIS"));
                retArray.put("USERDEF6", rs.getString("USER_DEFINATION6"));
                retArray.put("USERDEF7", rs.getString("USER_DEFINATION7"));
                retArray.put("USERDEF8", rs.getString("USER_DEFINATION8"));
                retArray.put("USERDEF10", rs.getString("USER_DEFINATION10"));
                retArray.put("USERDEF9", rs.getString("USER_DEFINATION9"));
                retArray.put("FILE_STARTING_POSITION", rs.getString("FILE_STARTING_POSITION"));
                retArray.put("COLUMN_CLASS", rs.getString("COLUMN_CLASS"));
                retArray.put("BUSINESS_KEY_FLAG", rs.getString("BUSINESS_KEY_FLAG"));
                retArray.put("TABLE_ALIAS", rs.getString("TABLE_ALIAS"));
                retArray.put("COLUMN_ALIAS", rs.getString("COLUMN_ALIAS"));
                retArray.put("PHYSICAL_COLUMN_NAME", rs.getString("PHYSICAL_COLUMN_NAME"));
                retArray.put("SCE_ID", rs.getString("SCE_ID"));
                retArray.put("ENV_BUS_ENTITY_TYPE", rs.getString("ENV_BUS_ENTITY_TYPE"));
                retArray.put("TABLE_BUS_ENTITY_TYPE", rs.getString("TABLE_BUS_ENTITY_TYPE"));
                
                // The system text is looked up once per row with the same SysId. A null result is
                // stored as "" so the SYSTEM_NAME key is always present.
                String systemName = SystemHelper.getSystemStatusText(SysId);
				if(systemName == null){
					systemName = "";
					}
                retArray.put("SYSTEM_NAME", systemName);
                 jsonString = retArray.toString();
                
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getAttributeValuesAsJSONObj " + ApplicationUtil.replaceCLRFString(SysId) + " " + ApplicationUtil.replaceCLRFString(EnvName) + " " + ApplicationUtil.replaceCLRFString(TblName) + " " + ApplicationUtil.replaceCLRFString(AttrName), ex);
            throw new DaoException("Exception Occured during Method getAttributeValuesAsJSONObj sysId: " + SysId + "Env Name: " + EnvName + "Table Name:" + TblName + "Attribute Name:" + AttrName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return jsonString;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the id as a string. "-1" means no row matched or the query failed, because
     * SQLException is logged here and not thrown. If several rows match, the last one's id wins.
     */
    public static String getSystemIdByName(String systemName) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        int systemId = -1;

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetlswhrsysname");
            pstmt.setString(1, systemName);
            rs = pstmt.executeQuery();

            // Rows are not counted, so a duplicate system name quietly resolves to whichever row
            // comes last.
            while (rs.next()) {
                systemId = rs.getInt("SYSTEM_ID");
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getSystemIdByName " + ApplicationUtil.replaceCLRFString(systemName) + ApplicationUtil.replaceCLRFString(ex.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return "" + systemId;
    }

    /*
     * Gets the target environments of a project.
     */
    public static List getSrcEnvsForProjectIds(String projId) {
        try {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        List systems = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrpidtype");
            // projId must be numeric. A non-numeric value throws NumberFormatException, which
            // reaches the caller through rethrow$.
            pstmt.setInt(1, Integer.parseInt(projId));
            pstmt.setString(2, "Target");
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String envName = rs.getString("ENV_NAME");
                String type = rs.getString("TYPE");               
                ProjectSystemsVo projectsVo = new ProjectSystemsVo();
                projectsVo.setEnvName(envName);
                projectsVo.setType(type);               
                systems.add(projectsVo);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getSrcEnvsforProjecIds" + projId, ex);
            throw new DaoException("Exception Occured during Method getSrcEnvsforProjecIds " + projId);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return systems;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /*
     *gets all the systems
     */
    public static List getAllSystemsForMap(ProjectSystemsVo projectSystemsVo) {
        try {
        List systems = new ArrayList();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String projectId = null;
        try {
            // One connection serves every project. The statement and result set are released after
            // each project so they can be replaced by the next one.
            con = ADSConnectionPool.getConnection();
            List projectsList = projectSystemsVo.getProject();
            for (int i = 0; i < projectsList.size(); i++) {
                ProjectDetailsVo projectDetailsVo = (ProjectDetailsVo) projectsList.get(i);
                projectId = projectDetailsVo.getProjId();
                pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsyswhrpid");
                pstmt.setInt(1, Integer.parseInt(projectId));
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    String systemName = rs.getString("SYSTEM_NAME");
                    int systemid = rs.getInt("SYSTEM_ID");
                    EnvironmentsVo envsVo = new EnvironmentsVo();
                    envsVo.setSystemId("" + systemid);
                    envsVo.setSystemName(systemName);
                    systems.add(envsVo);
                }
                // Releases this project's statement and result set before the next
                // prepareStatement overwrites the references. The finally block then releases the
                // last pair again along with the connection.
                ADSConnectionPool.release(rs, pstmt);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getAllSystemsForMap ", ex);
            throw new DaoException("Exception during Method getAllSystemsForMap ");
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return systems;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /*
     *system nad environments based on projects.
     */
    public static List getSystemsWithEnvironmentsForMap(String systemName, ProjectSystemsVo projectsVo) {
        try {
        List envsList = new ArrayList();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String envName = "";
        String projectId = null;
        // previousEnv is not reset between projects. An environment that ends one project's rows
        // and starts the next project's rows is added only once. The same name is added again if
        // it reappears after a different name.
        String previousEnv = "";
        try {
            con = ADSConnectionPool.getConnection();
            List projectsList = projectsVo.getProject();
            for (int i = 0; i < projectsList.size(); i++) {
                ProjectDetailsVo projectDetailsVo = (ProjectDetailsVo) projectsList.get(i);
                projectId = projectDetailsVo.getProjId();
                pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrsysnamepid");
                pstmt.setString(1, systemName);
                pstmt.setInt(2, Integer.parseInt(projectId));
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    envName = rs.getString("ENV_NAME");
                    int systemid = rs.getInt("SYSTEM_ID");
                    // The SYSTEM_ID kept for an environment is the one from its first row in each
                    // run of equal names.
                    if (!previousEnv.equals(envName)) {
                        EnvironmentsVo envsVo = new EnvironmentsVo();
                        previousEnv = envName;
                        envsVo.setEnvironmentName(envName);
                        envsVo.setSystemId("" + systemid);
                        envsList.add(envsVo);
                    }
                }
                // Per-project release before the next statement is prepared. The finally block
                // repeats it for the last pair and closes the connection.
                ADSConnectionPool.release(rs, pstmt);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getSystemswithEnvironmentsForMap " + systemName, ex);
            throw new DaoException("Exception Occured during Method getSystemswithEnvironmentsForMap " + systemName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return envsList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /*
     *Gets the tables in Environment based on projects
     */
    public static List getTablesForEnvironmentForMap(String envName, ProjectSystemsVo projectsVo) {
        try {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ArrayList tablesList = new ArrayList();
        // previousTable carries over from one project to the next. A table that ends one project's
        // rows is therefore not repeated when it starts the next project's rows.
        String previousTable = "";
        String projectId = "";
        String tableName = "";
        try {
            List projectList = projectsVo.getProject();
            con = ADSConnectionPool.getConnection();            
            for (int i = 0; i < projectList.size(); i++) {
                ProjectDetailsVo projectDetailsVo = (ProjectDetailsVo) projectList.get(i);
                projectId = projectDetailsVo.getProjId();
                pstmt = SqlStatementFactory.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrenamepid");
                pstmt.setString(1, envName);
                // Every project id in the list must be numeric. A single non-numeric id aborts the
                // whole call after earlier projects have already been queried.
                pstmt.setInt(2, Integer.parseInt(projectId));
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    tableName = rs.getString("TABLE_NAME");
                    int systemid = rs.getInt("SYSTEM_ID");
                    // The first row of each run of equal table names decides the SYSTEM_ID
                    // recorded for that table.
                    if (!previousTable.equals(tableName)) {
                        TablesVo tablesVo = new TablesVo();
                        previousTable = tableName;
                        tablesVo.setTableName(tableName);
                        tablesVo.setSystemId("" + systemid);
                        tablesList.add(tablesVo);
                    }
                }
                // Frees this project's statement and result set before the loop prepares the next
                // one on the shared connection.
                ADSConnectionPool.release(rs, pstmt);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getTablesForEnvironmentForMap " + envName, ex);
            throw new DaoException("Exception Occured during Method getTablesForEnvironmentForMap " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tablesList;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    
}
