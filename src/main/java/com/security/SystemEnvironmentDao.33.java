package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.admin.systables.form.Environment;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentDao {

    private static final Logger log = Logger.getLogger(SystemEnvironmentDao.class.getName());
    private CommonDao commonDao = new CommonDao();
    private Timestamp dateTime = CommonDao.getDateTime();
    private UserDetails userdetails;
    private boolean init = false;
    private static String[] chartColors = {"#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B", "#92d050"};

    public final JSONObject getSensitiveBarChartData(String sceId, boolean isUserRestricted, int objectTypeId) {
        String environmentChartQuery;
        String query;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray jsar_json = new JSONArray();
        Map<String, JSONObject> dataMap = new LinkedHashMap<String, JSONObject>();
        Map<String, String> sdiClassList = new LinkedHashMap<String, String>();
        Map<String, String> sdiClassColorsMap = new LinkedHashMap<String, String>();
        int i = 0;
        JSONObject result = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            // An sceId of "-1" means every system or environment, so rows carry OBJECT_ID and are
            // grouped by the placeholders below; any other value filters on that one id.
            if ("-1".equals(sceId)) {
                // Restricted users who lack the master permission get the "byusr" query, which
                // needs the current user's id bound twice.
                if (isUserRestricted && !AppSecurity.isPermitted("com.ads.master", userdetails)) {
                    environmentChartQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystemsbyusr");
                    // %COLUMNNAMES% and %GROUPBYNAMES% must name the same columns, or the GROUP BY
                    // will not match the SELECT list.
                    query = environmentChartQuery.replace("%COLUMNNAMES%", "SDD.system_name OBJECT_NAME, ASCE.system_id OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "SDD.system_name , ASCE.system_id");
                    if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                        // This rebuilds from the raw template, not from query, so the system-level
                        // text set just above is thrown away and environment name and SCE_ID are
                        // used instead.
                        query = environmentChartQuery.replace("%COLUMNNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME OBJECT_NAME, ASCE.SCE_ID OBJECT_ID");
                        query = query.replace("%GROUPBYNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME , ASCE.SCE_ID ");
                    }
                    ps = con.prepareStatement(query);
                    // The bind order follows the "byusr" query's placeholders: column type,
                    // environment type, user type, user id, role type, user id.
                    ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                    ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    ps.setString(3, AMMObjectTypes.ADS_USER_ID);
                    ps.setString(4, userdetails.getUserId());
                    ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(6, userdetails.getUserId());
                } else {
                    environmentChartQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystems");
                    query = environmentChartQuery.replace("%COLUMNNAMES%", "SDD.system_name OBJECT_NAME, ASCE.system_id OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "SDD.system_name , ASCE.system_id");
                    if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                        query = environmentChartQuery.replace("%COLUMNNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME OBJECT_NAME, ASCE.SCE_ID OBJECT_ID");
                        query = query.replace("%GROUPBYNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME , ASCE.SCE_ID ");
                    }
                    ps = con.prepareStatement(query);
                    // The query for all systems has only one placeholder, the column object type.
                    ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                }

            } else if (isUserRestricted && !AppSecurity.isPermitted("com.ads.master", userdetails)) {
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysidbyusr");
                ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
                ps.setString(3, AMMObjectTypes.ADS_USER_ID);
                ps.setString(4, userdetails.getUserId());
                ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(6, userdetails.getUserId());
                // The environment id is bound last, as the seventh placeholder, after the six
                // access-control values.
                ps.setString(7, sceId);
            } else {
                ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysid");
                ps.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                ps.setString(2, sceId);
            }
            rs = ps.executeQuery();
            // Each row is one (object, SDI class) count. Rows are folded into one JSON object per
            // OBJECT_NAME, keyed by class id, so two objects with the same name merge into one
            // bar.
            while (rs.next()) {
                String color = "";
                String objectName = rs.getString("OBJECT_NAME");
                String classname = rs.getString("SDI_CLASS_NAME");
                String classid = rs.getString("SDI_CLASS_ID");
                if (dataMap.get(objectName) == null) {
                    JSONObject jsonIn = new JSONObject();
                    // Counts are stored as ints here, but classes filled in later as missing get
                    // the string "0".
                    jsonIn.put(classid, rs.getInt("COLUMN_COUNT"));
                    jsonIn.put("OBJECT_NAME", objectName);
                    // OBJECT_ID is only read in the "-1" branch because only those queries select
                    // it.
                    if ("-1".equals(sceId)) {
                        jsonIn.put("OBJECT_ID", rs.getString("OBJECT_ID"));
                    }
                    dataMap.put(objectName, jsonIn);
                } else {
                    JSONObject jsonIn = dataMap.get(objectName);
                    jsonIn.put(classid, rs.getInt("COLUMN_COUNT"));
                    dataMap.put(rs.getString("OBJECT_NAME"), jsonIn);
                }
                // The class name is the key, so a class seen again keeps a single entry, and its
                // insertion order sets the legend order.
                sdiClassList.put(classname, rs.getString("SDI_CLASS_ID"));

                // The color map is written on every row. A class with no stored color takes a new
                // palette entry each time it appears, so the last one assigned wins.
                color = StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR"));
                if (color.isEmpty()) {
                    // no stored color: take the next one from the default palette
                    sdiClassColorsMap.put(classname, chartColors[i]);
                    // With seven palette entries this gives indexes 0..6 on the first pass and
                    // 1..6 on later passes. For example, the eighth color-less row gets
                    // chartColors[1].
                    if (i > 5) {
                        i = 0;
                    }
                    i++;
                } else {
                    sdiClassColorsMap.put(classname, rs.getString("SDI_CLASS_COLOR"));
                }
            }
            // Every bar must carry every class id so the chart can stack the series. Any class an
            // object has no row for is padded with "0".
            for (Map.Entry<String, String> centry : sdiClassList.entrySet()) {
                for (Map.Entry<String, JSONObject> entry : dataMap.entrySet()) {
                    JSONObject jsonIn = entry.getValue();
                    if (!jsonIn.has(centry.getValue().toString())) {
                        jsonIn.put(centry.getValue().toString(), "0");
                    }
                }
            }
            for (Map.Entry<String, JSONObject> entry : dataMap.entrySet()) {
                jsar_json.put(entry.getValue());
            }
            result.put("CLASS_LIST", sdiClassList);
            result.put("DATA", jsar_json);
            result.put("COLORS", sdiClassColorsMap);
        } catch (SQLException | NumberFormatException | JSONException ex) {
            log.error("Exception Occured in getSensitiveBarChartData method" + ex.getMessage(), ex);
        } finally {
            // The release runs on every path, including when getConnection or prepare fails and
            // some handles are still null.
            ADSConnectionPool.release(rs, ps, con);
        }
        return result;
    }

    /**
     * Builds one profile per column from a flat result set of pattern rows. Consecutive rows with
     * the same STCM_ID belong to the same profile, so the query must return rows ordered by
     * STCM_ID.
     */
    public static List<ColumnDataProfile> getColumnDataProfilePatternsByTable(int tableId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ColumnDataProfile> dataProfileList = new ArrayList<>();
        ColumnDataProfile columnDataProfile = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatternsbytable");
            pstmt.setInt(1, tableId);
            // Starting at 0 means a first row whose STCM_ID is 0 does not open a profile.
            int lastStcmId = 0;
            rs = pstmt.executeQuery();
            if (rs.next()) {
                do {
                    int stcmId = rs.getInt("STCM_ID");

                    List<ColumnDataProfilePattern> dataProfilePatternList;
                    // A change of STCM_ID starts a new profile. If the same id shows up again
                    // later in the result set, it gets a second, separate profile.
                    if (stcmId != lastStcmId) {
                        lastStcmId = stcmId;
                        columnDataProfile = new ColumnDataProfile();
                        columnDataProfile.setStmId(rs.getInt("STM_ID"));
                        columnDataProfile.setTableName(rs.getString("TABLE_NAME"));
                        columnDataProfile.setStcmId(stcmId);
                        columnDataProfile.setColumnName(rs.getString("COLUMN_NAME"));
                        dataProfileList.add(columnDataProfile);

                        // Both lists are created up front so that pattern rows can be appended
                        // without null checks.
                        columnDataProfile.setMostFrequentPatterns(new ArrayList<>());
                        columnDataProfile.setLeastFrequentPatterns(new ArrayList<>());
                    }

                    ColumnDataProfilePattern dataProfilePattern = new ColumnDataProfilePattern();
                    dataProfilePattern.setId(rs.getLong("ID"));
                    dataProfilePattern.setObjectType(rs.getInt("OBJECT_TYPE"));
                    dataProfilePattern.setPattern(rs.getString("PATTERN"));
                    dataProfilePattern.setCount(rs.getLong("COUNT"));
                    dataProfilePattern.setOrder(rs.getInt("ORDER"));

                    // This only happens when the first row's STCM_ID equals the initial 0. The
                    // exception is caught below, so the caller gets the profiles built before it.
                    if (columnDataProfile == null) {
                        throw new RuntimeException("Invalid dataProfile");
                    }

                    // OBJECT_TYPE 2 marks a least-frequent pattern; every other value is treated
                    // as most-frequent.
                    if (dataProfilePattern.getObjectType() == 2) {
                        dataProfilePatternList = columnDataProfile.getLeastFrequentPatterns();
                    } else {
                        dataProfilePatternList = columnDataProfile.getMostFrequentPatterns();
                    }
                    dataProfilePatternList.add(dataProfilePattern);

                } while (rs.next());
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getColumnDataProfilePatternsByTable", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }

        return dataProfileList;
    }

    /**
     * One profile is built per row by mapColumnDataProfile. If an error occurs, the rows read so
     * far are returned.
     */
    public final List<ColumnDataProfile> getEnvironmentColumnDataProfiles(int sceId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ColumnDataProfile> columnDataProfileList = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvcolumnsprofiles");
            pstmt.setInt(1, sceId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ColumnDataProfile columnDataProfile = mapColumnDataProfile(rs);
                columnDataProfileList.add(columnDataProfile);
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getEnvironmentColumnDataProfiles method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }

        return columnDataProfileList;
    }

    /**
     * Writes all profiles in one batch on a single statement. Only the column id and the statistic
     * fields are bound; the pattern lists are not saved here.
     */
    public static RequestStatus saveColumnDataProfiles(List<ColumnDataProfile> columnDataProfileList) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile");

            // The nine parameters must match the placeholder order of the savecolumndataprofile
            // query.
            for (ColumnDataProfile dp : columnDataProfileList) {
                pstmt.setInt(1, dp.getStcmId());
                pstmt.setLong(2, dp.getTotalRows());
                pstmt.setLong(3, dp.getUniqueValues());
                pstmt.setLong(4, dp.getRepeatedValues());
                pstmt.setLong(5, dp.getNullValues());

                pstmt.setString(6, dp.getMinValue());
                pstmt.setString(7, dp.getMaxValue());

                pstmt.setString(8, dp.getMostFrequentValue());
                pstmt.setString(9, dp.getLeastFrequentValue());

                pstmt.addBatch();
            }

            // An empty input list gives an empty batch result, so the status stays unsuccessful
            // even though nothing failed.
            int batches[] = pstmt.executeBatch();
            // Success only means that at least one statement was batched; the per-row update
            // counts are not checked.
            if (batches.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception ex) {
            log.error("Exception Occured during saveColumnDataProfiles method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return requestStatus;
    }

    /**
     * dateTime is bound as a raw long, so the caller and the query must agree on its unit.
     */
    public static List<Integer> getRunningJobColumns(long dateTime) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Integer> runningDataJobColumns = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getdqrunningcolumns");

            pstmt.setLong(1, dateTime);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                runningDataJobColumns.add(rs.getInt("STCM_ID"));
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getRunningJobColumns method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return runningDataJobColumns;
    }

    public static List<Integer> getColumnIds(long stmId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Integer> columnIds = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnids");
            pstmt.setLong(1, stmId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                columnIds.add(rs.getInt("STCM_ID"));
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getColumnIds method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return columnIds;
    }

    /**
     * The first parameter is always bound to 0; the value argument is not read.
     */
    public static RequestStatus updateEnvironmentDraftProperty(int sceId, int value) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.updateddraft");
            pstmt.setInt(1, 0);
            pstmt.setInt(2, sceId);
            int updatedRows = pstmt.executeUpdate();
            // Zero updated rows, for example an unknown sceId, leaves requestStatus unsuccessful.
            if (updatedRows > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception ex) {
            log.error("Exception Occured during updateEnvironmentDraftProperty method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return requestStatus;
    }

    /**
     * The Environment form is reused as a plain id/name pair; this method fills it with sce_id and
     * the environment name.
     */
    public static List<Environment> getEnvironmentsBySystemId(String systemId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Environment> environments = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.util.systemmanagerenv.getenvbysysid");
            pstmt.setString(1, systemId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Environment environment = new Environment();
                environment.setEnvironmentId(rs.getInt("sce_id"));
                environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                environments.add(environment);
            }
        } catch (SQLException ex) {
            log.error("Error occured in getSDIClassificationList method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return environments;
    }

    /**
     * Each table is returned as an Environment, with STM_ID as the id and TABLE_NAME as the name.
     */
    public static List<Environment> getTablesByEnvironmentId(String environmentId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Environment> tables = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.util.systemmanagerenv.gettablesbyenvid");
            pstmt.setString(1, environmentId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Environment table = new Environment();
                table.setEnvironmentId(rs.getInt("STM_ID"));
                table.setEnvironmentName(rs.getString("TABLE_NAME"));
                tables.add(table);
            }
        } catch (SQLException ex) {
            log.error("Error occured in getSDIClassificationList method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return tables;
    }

    /**
     * Each column is returned as an Environment: STCM_ID as the id, REF_ID in sysEnvId and TYPE in
     * envCellType.
     */
    public static List<Environment> getColumnsByTableId(String tableId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Environment> columns = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.util.systemmanagerenv.getColumnsByTableId");
            pstmt.setString(1, tableId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                Environment column = new Environment();
                column.setEnvironmentId(rs.getInt("STCM_ID"));
                column.setEnvironmentName(rs.getString("COLUMN_NAME"));
                column.setSysEnvId(rs.getInt("REF_ID"));
                column.setEnvCellType(rs.getString("TYPE"));
                columns.add(column);
            }
        } catch (SQLException ex) {
            log.error("Error occured in getSDIClassificationList method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return columns;
    }

    /**
     * Returns null when no column has this id, or when any SQL error occurs.
     */
    public static SMColumn getColumnById(int stcmId) {
        SMColumn column = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.systemenvironment.dao.getcolumnbyid");
            // The query uses the column id in three places and the column object type in the
            // third; the bind order must follow its placeholders.
            pstmt.setInt(1, stcmId);
            pstmt.setInt(2, stcmId);
            pstmt.setString(3, AMMObjectTypes.SM_COLUMN_ID);
            pstmt.setInt(4, stcmId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                column = new SMColumn();
                column.setTableName(rs.getString("TABLE_NAME"));
                column.setColumnName(rs.getString("COLUMN_NAME"));
                column.setColumnDatatype(rs.getString("COL_DATATYPE"));
                column.setColumnLength(rs.getString("COL_LENGTH"));
                column.setColumnPrecision(rs.getString("COL_PRECISION"));
                column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
                column.setColumnDefinition(rs.getString("COL_DEF"));
                AuditHistory auditHistory = new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
                        rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                column.setAuditHistory(auditHistory);
                column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
                column.setMinimumValue(rs.getString("MIN_VALUE"));
                column.setMaximumValue(rs.getString("MAX_VALUE"));
                column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                column.setColumnScale(rs.getString("COL_SCALE"));
                column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
                column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
                column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));

                column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
                column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
                column.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
                column.setInsertOrder(rs.getInt("INSERT_ORDER"));
                column.setDeclarationPath(rs.getString("DECLARATION_PATH"));
                column.setColumnComments(rs.getString("COLUMN_COMMENTS"));

                // Missing user-defined values become empty strings, never null.
                column.setUserDefined1(rs.getString("USER_DEFINATION1") == null ? "" : rs.getString("USER_DEFINATION1"));
                column.setUserDefined2(rs.getString("USER_DEFINATION2") == null ? "" : rs.getString("USER_DEFINATION2"));
                column.setUserDefined3(rs.getString("USER_DEFINATION3") == null ? "" : rs.getString("USER_DEFINATION3"));
                column.setUserDefined4(rs.getString("USER_DEFINATION4") == null ? "" : rs.getString("USER_DEFINATION4"));
                column.setUserDefined5(rs.getString("USER_DEFINATION5") == null ? "" : rs.getString("USER_DEFINATION5"));
                column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));

                column.setUserDefined6(rs.getString("USER_DEFINATION6") == null ? "" : rs.getString("USER_DEFINATION6"));
                column.setUserDefined7(rs.getString("USER_DEFINATION7") == null ? "" : rs.getString("USER_DEFINATION7"));
                column.setUserDefined8(rs.getString("USER_DEFINATION8") == null ? "" : rs.getString("USER_DEFINATION8"));
                column.setUserDefined9(rs.getString("USER_DEFINATION9") == null ? "" : rs.getString("USER_DEFINATION9"));
                column.setUserDefined10(rs.getString("USER_DEFINATION10") == null ? "" : rs.getString("USER_DEFINATION10"));

                // TYPE must match an SMColumnType constant exactly. Any other value throws
                // IllegalArgumentException, and a null TYPE throws NullPointerException. Neither
                // is caught here, so either one reaches the caller after the finally block runs.
                column.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
                column.setXPath(rs.getString("XPATH"));
                column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
                column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                column.setColumnClass(rs.getString("COLUMN_CLASS"));
                column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
                column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                column.setStatus(rs.getString("STATUS"));
                // STCM_ID fills both the column id and the STCM id.
                column.setColumnId(rs.getInt("STCM_ID"));
                column.setSTCMId(rs.getInt("STCM_ID"));
                column.setTableId(rs.getInt("STM_ID"));
                column.setEnvironmentId(rs.getInt("SCE_ID"));
                column.setStorageType(rs.getString("STORAGE_TYPE"));
                column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
            } else {
                // Throwing here sends the not-found case to the same log-and-return-null path as
                // real SQL errors.
                throw new SQLException("Invalid Column id");
            }
        } catch (SQLException ex) {
            log.error("Error occured in getColumnById method", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return column;
    }

}
