package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is a  DAO class for listing the details of the System Details, System
 * Environments, Tables and Columns with fetching Source Data Class details from
 * the backend DB.
 */
public class SystemDetailsDao {

    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    /**
     * These names are not referenced by any method shown in this class.
     */
    private static final String[] columnNames = {"SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME",
        "TABLE_NAME", "COLUMN_NAME", "SDI_CLASS_NAME", "SDI_CLASS_DESCRIPTION"};

    /**
     * This field is never assigned here, so it stays null unless it is set by other means. The
     * methods below dereference it.
     */
    private UserDetails userDetails = null;

    /**
     * This method is to fetch the column details of the given system ID's
     */
    public final JSONObject getMetaDataDashboardStatisticsTable(SystemManagerSearchRequest smSearchRequest, boolean externalLinksIsVisible) {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        long to = 0;
        long pos = 0;
        long total_rows = 0;
        int counter = 0;
        String sysDetailsQuery;
        String query;
        MetaDataDashboardSearchCriteria sysDetailsSearchCriteria;
        JSONObject metaDataDashboardJSON = new JSONObject();
        JSONArray rows = new JSONArray();

        try {
            // Create the connection object
            conn = ADSConnectionPool.getConnection();

            //Prepare the query to fetch the column details for the given system ID's
            List<Object> parameters = new ArrayList<Object>();
            query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticscolumntable");
            String searchCriteria = "";

            if (Objects.nonNull(smSearchRequest)) {
                // Set the values for start and end index ( to fetch specified number of records into screen from the entire data set)
                pos = smSearchRequest.getFromIndex();
                to = smSearchRequest.getToIndex();

                // The first bound value is "1" when there are no user details, external links are
                // hidden, or the user holds the "com.ads.master" permission, and "0" otherwise.
                // Note that a null userDetails still reaches getUserId() just below.
                if (Objects.isNull(this.userDetails) || !externalLinksIsVisible || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                    parameters.add("1");
                } else {
                    parameters.add("0");
                }
                parameters.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                parameters.add(AMMObjectTypes.ADS_USER_ID);
                parameters.add(this.userDetails.getUserId());
                parameters.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                parameters.add(this.userDetails.getUserId());
                if (Objects.nonNull(sysDetailsSearchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(smSearchRequest))) {
                    searchCriteria += sysDetailsSearchCriteria.searchCriteria;
                    parameters.addAll(sysDetailsSearchCriteria.parameters);
                }
                parameters.add(pos);
                parameters.add(to);

                // Only the criteria text is spliced into the SQL. Its values are bound separately,
                // so the criteria's "?" count must equal the size of its parameters list.
                sysDetailsQuery = query.replace("%SEARCHCRITERIA%", searchCriteria);
                pstmt = conn.prepareStatement(sysDetailsQuery);
            }

            // This is reached with a null statement only when smSearchRequest is null. The
            // RuntimeException is not in the catch list, so it propagates to the caller after the
            // finally block releases the connection.
            if (pstmt == null) {
                throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsColumnTable");
            }
            // Placeholders are bound by position, so the list order must match the "?" order in
            // the loaded query after the search criteria are spliced in: the access flag, the five
            // security ids, the optional environment id, the DQ bounds where present, the criteria
            // values, then pos and to.
            if (!parameters.isEmpty()) {
                for (Object object : parameters) {
                    counter++;
                    pstmt.setObject(counter, object);
                }
            }
            rset = pstmt.executeQuery();
            // Row ids continue from the page start, so with pos = 20 the first row on the page
            // gets id 21. These ids are separate from the ROW_INDEX value put in "sNo".
            long index = pos + 1;
            while (rset.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("sNo", rset.getString("ROW_INDEX"));
                String sysId = rset.getString("SYSTEM_ID");
                String systemName = rset.getString("SYSTEM_NAME");
                // TOTAL_COUNT is read from every row and the last value read is kept. When the
                // page is empty, total_count stays 0.
                total_rows = rset.getLong("TOTAL_COUNT");
                String sysEnvName = rset.getString("SYSTEM_ENVIRONMENT_NAME");
                jObj.put("environmentName", sysEnvName);
                String sysTableName = rset.getString("TABLE_NAME");
                jObj.put("tableName", sysTableName);

                String columnName = rset.getString("COLUMN_NAME");
                String aliasName = rset.getString("COLUMN_ALIAS");
                String sdiClassName = rset.getString("COLUMN_CLASS");
                String colLogicalName = rset.getString("LOGICAL_COLUMN_NAME");
                String colDataType = rset.getString("COL_DATATYPE");
                String colLength = rset.getString("COL_LENGTH");
                String colDef = rset.getString("COL_DEF");
                String colComments = rset.getString("COLUMN_COMMENTS");

                //Put the column level attributes tags into the current json
                jObj.put("columnAlias", aliasName);
                jObj.put("columnClass", sdiClassName);
                jObj.put("columnLogicalName", colLogicalName);
                jObj.put("columnDataType", colDataType);
                jObj.put("columnLength", colLength);
                jObj.put("columnDef", colDef);
                jObj.put("columnComments", colComments);
                jObj.put("columnName", columnName);
                jObj.put("sysId", sysId);
                jObj.put("systemName", systemName);
                jObj.put("tabledef", rset.getString("TABLE_DEF"));
                jObj.put("tablecomments", rset.getString("TABLE_COMMENTS"));
                jObj.put("logicaltablename", rset.getString("LOGICAL_TABLE_NAME"));
                jObj.put("createdBy", rset.getString("CREATED_BY"));
                jObj.put("createdDate", DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATETIME")));
                jObj.put("modifiedBy", rset.getString("LAST_MODIFIED_BY"));
                jObj.put("modifiedDate", DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                // SDI related columns
                jObj.put("sdiFlag", rset.getString("SDI_FLAG"));
                jObj.put("sdiClassification", rset.getString("SDI_CLASS_NAME"));
                jObj.put("sdiDescription", rset.getString("SDI_DESCRIPTION"));
                jObj.put("stcmId", rset.getString("STCM_ID"));
                jObj.put("stmId", rset.getString("STM_ID"));
                JSONObject stmJson = new JSONObject();
                stmJson.put("id", index);
                stmJson.put("data", jObj);
                rows.put(stmJson);
                index++;
            }
            metaDataDashboardJSON.put("rows", rows);
            metaDataDashboardJSON.put("total_count", total_rows);
            metaDataDashboardJSON.put("pos", pos);
        } catch (SQLException | NumberFormatException exception) {
            logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method  - {}", exception.getMessage());
        }  finally {
            // This runs on every path, including the RuntimeException and a failed getConnection,
            // so the pool gets back whichever of rset, pstmt and conn were set.
            ADSConnectionPool.release(rset, pstmt, conn);
        }
        return metaDataDashboardJSON;
    }

    /**
     * This builds one page of environment rows in the same shape as the column table. The rows are
     * filtered by a DQ score band and by the search criteria.
     */
    public final JSONObject getMetaDataDashboardEnvDQChartDetails(SystemManagerSearchRequest smSearchRequest, boolean externalLinksIsVisible) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        long to = 0;
        long pos = 0;
        long total_rows = 0;
        int counter = 0;
        String sysDetailsQuery;
        String query;
        MetaDataDashboardSearchCriteria sysDetailsSearchCriteria;
        JSONObject metaDataDashboardJSON = new JSONObject();
        JSONArray rows = new JSONArray();

        try {
            // Create the connection object
            conn = ADSConnectionPool.getConnection();

            //Prepare the query to fetch the environment details for the given system ID's
            List<Object> parameters = new ArrayList<Object>();
            ExternalProfileConfiguration externalProfileConfig = new ExternalProfileConfiguration();
            query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardenvdqchartdetails");
            String searchCriteria = "";

            if (Objects.nonNull(smSearchRequest)) {
                // Set the values for start and end index ( to fetch specified number of records into screen from the entire data set)
                pos = smSearchRequest.getFromIndex();
                to = smSearchRequest.getToIndex();

                if (Objects.isNull(this.userDetails) || !externalLinksIsVisible || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                    parameters.add("1");
                } else {
                    parameters.add("0");
                }
                parameters.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                parameters.add(AMMObjectTypes.ADS_USER_ID);
                parameters.add(this.userDetails.getUserId());
                parameters.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                parameters.add(this.userDetails.getUserId());
                // DQ score bounds for the requested range
                if ("Low".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("1");
                    parameters.add("33");
                } else if ("Medium".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("33");
                    parameters.add("66");
                } else if ("High".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("66");
                    parameters.add("100");
                } else {
                    parameters.add("0");
                    parameters.add("100");
                }
                if (Objects.nonNull(sysDetailsSearchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(smSearchRequest))) {
                    searchCriteria += sysDetailsSearchCriteria.searchCriteria;
                    parameters.addAll(sysDetailsSearchCriteria.parameters);
                }
                parameters.add(pos);
                parameters.add(to);

                sysDetailsQuery = query.replace("%SEARCHCRITERIA%", searchCriteria);
                pstmt = conn.prepareStatement(sysDetailsQuery);
            }

            if (pstmt == null) {
                throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardEnvDQChartDetails");
            }
            if (!parameters.isEmpty()) {
                for (Object object : parameters) {
                    counter++;
                    pstmt.setObject(counter, object);
                }
            }
            rset = pstmt.executeQuery();
            long index = pos + 1;

            while (rset.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("sNo", rset.getString("ROW_INDEX"));
                String sysId = rset.getString("SYSTEM_ID");

                String systemName = rset.getString("SYSTEM_NAME");
                total_rows = rset.getLong("TOTAL_COUNT");
                String sysEnvName = rset.getString("SYSTEM_ENVIRONMENT_NAME");
                String intendedUseDesc = rset.getString("ENV_INTENDED_USE_DESCR");

                String envNotes = rset.getString("ENVIRONMENT_NOTES");
                String envType = rset.getString("SYSTEM_ENVIRONMENT_TYPE");
                String dbType = rset.getString("DATABASE_TYPE");

                // The stored type "CSV" is shown as "MS Excel File" and "DSV" is shown as "CSV".
                // The relabelled value is also what getProfileDataType receives.
                if ("CSV".equalsIgnoreCase(dbType)) {
                    dbType = "MS Excel File";
                } else if ("DSV".equalsIgnoreCase(dbType)) {
                    dbType = "CSV";
                }

                String dataType = ApplicationUtil.getProfileDataType(dbType);

                //Put the environmental level attributes tags into the current json
                jObj.put("environmentName", sysEnvName);
                jObj.put("environmentType", envType == null ? "" : envType);
                jObj.put("databaseType", dbType == null ? "" : dbType);
                jObj.put("sysId", sysId);
                jObj.put("systemName", systemName);
                jObj.put("intendedusedesc", intendedUseDesc == null ? "" : intendedUseDesc);
                jObj.put("envnotes", envNotes == null ? "" : envNotes);
                jObj.put("createdBy", rset.getString("CREATED_BY"));
                jObj.put("createdDate", DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATETIME")));
                jObj.put("modifiedBy", rset.getString("LAST_MODIFIED_BY"));
                jObj.put("modifiedDate", DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                jObj.put("sceId", rset.getString("SCE_ID"));

                jObj.put("externalDqScore", rset.getString("DQTOOL_SCORE"));
                // When no external URL is configured the link is empty. Otherwise it has the form
                // url + "/connector/" + dataType + "/" + profile id, and the id text may be "null"
                // when that column is empty.
                jObj.put("envDqUrl", externalProfileConfig.getUrl() == null ? "" : externalProfileConfig.getUrl() + "/connector/" + dataType + "/" + rset.getString("DQTOOL_PROFILE_ID"));
                JSONObject stmJson = new JSONObject();
                stmJson.put("id", index);
                stmJson.put("data", jObj);
                rows.put(stmJson);
                index++;
            }
            metaDataDashboardJSON.put("rows", rows);
            metaDataDashboardJSON.put("total_count", total_rows);
            metaDataDashboardJSON.put("pos", pos);
        } catch (SQLException | NumberFormatException exception) {
            logger.error("Exception Occured in getMetaDataDashboardEnvDQChartDetails method - {}", exception.getMessage());
        }  finally {
            ADSConnectionPool.release(rset, pstmt, conn);
        }
        return metaDataDashboardJSON;
    }

    /**
     * This builds one page of table rows. Filtering by environment is added only when the
     * request's environment id is positive.
     */
    public final JSONObject getMetaDataDashboardTableDQChartDetails(SystemManagerSearchRequest smSearchRequest, boolean externalLinksIsVisible) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        long to = 0;
        long pos = 0;
        long total_rows = 0;
        int counter = 0;
        String sysDetailsQuery;
        String query;
        MetaDataDashboardSearchCriteria sysDetailsSearchCriteria;
        JSONObject metaDataDashboardJSON = new JSONObject();
        JSONArray rows = new JSONArray();
        // A single configuration instance serves every row, so all links in one call share the
        // same base URL.
        ExternalProfileConfiguration externalProfileConfig = new ExternalProfileConfiguration();

        try {
            // Create the connection object
            conn = ADSConnectionPool.getConnection();

            //Prepare the query to fetch the table details for the given system ID's
            List<Object> parameters = new ArrayList<Object>();
            // This dereferences smSearchRequest before the null check below, so a null request
            // fails here and does not reach the null-statement check.
            if (smSearchRequest.getEnvironmentId() > 0) {
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetailsbyenvid");
            } else {
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetails");
            }
            String searchCriteria = "";

            if (Objects.nonNull(smSearchRequest)) {
                // Set the values for start and end index ( to fetch specified number of records into screen from the entire data set)
                pos = smSearchRequest.getFromIndex();
                to = smSearchRequest.getToIndex();

                if (Objects.isNull(this.userDetails) || !externalLinksIsVisible || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                    parameters.add("1");
                } else {
                    parameters.add("0");
                }
                parameters.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                parameters.add(AMMObjectTypes.ADS_USER_ID);
                parameters.add(this.userDetails.getUserId());
                parameters.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                parameters.add(this.userDetails.getUserId());
                // This extra bind value is added only for the by-environment query, which matches
                // the query chosen above. Both conditions must stay the same or every later
                // placeholder shifts by one.
                if (smSearchRequest.getEnvironmentId() > 0) {
                    parameters.add(smSearchRequest.getEnvironmentId());
                }

                // DQ score bounds for the requested range
                if ("Low".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("1");
                    parameters.add("33");
                } else if ("Medium".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("33");
                    parameters.add("66");
                } else if ("High".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("66");
                    parameters.add("100");
                } else {
                    parameters.add("0");
                    parameters.add("100");
                }
                if (Objects.nonNull(sysDetailsSearchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(smSearchRequest))) {
                    searchCriteria += sysDetailsSearchCriteria.searchCriteria;
                    parameters.addAll(sysDetailsSearchCriteria.parameters);
                }
                parameters.add(pos);
                parameters.add(to);

                sysDetailsQuery = query.replace("%SEARCHCRITERIA%", searchCriteria);
                pstmt = conn.prepareStatement(sysDetailsQuery);
            }

            if (pstmt == null) {
                throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardTableDQChartDetails");
            }
            if (!parameters.isEmpty()) {
                for (Object object : parameters) {
                    counter++;
                    pstmt.setObject(counter, object);
                }
            }
            rset = pstmt.executeQuery();
            long index = pos + 1;
            while (rset.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("sNo", rset.getString("ROW_INDEX"));
                String sysId = rset.getString("SYSTEM_ID");
                String systemName = rset.getString("SYSTEM_NAME");
                total_rows = rset.getLong("TOTAL_COUNT");
                jObj.put("environmentName", rset.getString("SYSTEM_ENVIRONMENT_NAME"));

                String tableName = rset.getString("TABLE_NAME");
                jObj.put("tableName", tableName);
                String tableAlias = rset.getString("TABLE_ALIAS");
                String stmId = rset.getString("STM_ID");
                String tableClass = rset.getString("TABLE_CLASS");
                String logicalTableName = rset.getString("LOGICAL_TABLE_NAME");
                String tableType = rset.getString("TYPE");
                String tableDef = rset.getString("TABLE_DEF");
                String tableComments = rset.getString("TABLE_COMMENTS");
                rset.getString("DQTOOL_UPDATED_TIME");

                //Put the table level attributes tags into the current json
                jObj.put("tableAlias", tableAlias == null ? "" : tableAlias);
                jObj.put("tableClass", tableClass == null ? "" : tableClass);
                jObj.put("tableLogicalName", logicalTableName == null ? "" : logicalTableName);
                jObj.put("tableDataType", tableType == null ? "" : tableType);
                jObj.put("tableDef", tableDef == null ? "" : tableDef);
                jObj.put("tableComments", tableComments == null ? "" : tableComments);
                jObj.put("sysId", sysId);
                jObj.put("stmId", stmId);
                jObj.put("systemName", systemName);
                jObj.put("createdBy", rset.getString("CREATED_BY"));
                jObj.put("createdDate", DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATETIME")));
                jObj.put("modifiedBy", rset.getString("LAST_MODIFIED_BY"));
                jObj.put("modifiedDate", DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                jObj.put("externalDqScore", rset.getString("DQTOOL_SCORE"));
                // The DQ URL format depends on the DQ tool version
                String dqVersion = DqConfigProvider.getInstance().getDqVersion();
                if ("3".equals(dqVersion)) {
                    jObj.put("tableDqUrl", externalProfileConfig.getUrl() == null ? "" : externalProfileConfig.getUrl() + "/observe/data/" + rset.getString("DQTOOL_ASSET_ID"));
                } else {
                    jObj.put("tableDqUrl", externalProfileConfig.getUrl() == null ? "" : externalProfileConfig.getUrl() + "/asset/" + rset.getString("DQTOOL_ASSET_ID"));
                }

                JSONObject stmJson = new JSONObject();
                stmJson.put("id", index);
                stmJson.put("data", jObj);
                rows.put(stmJson);
                index++;
            }
            metaDataDashboardJSON.put("rows", rows);
            metaDataDashboardJSON.put("total_count", total_rows);
            metaDataDashboardJSON.put("pos", pos);

        } catch (SQLException | NumberFormatException exception) {
            logger.error("Exception Occured in getMetaDataDashboardTableDQChartDetails method - {}", exception.getMessage());
        } finally {
            ADSConnectionPool.release(rset, pstmt, conn);
        }
        return metaDataDashboardJSON;
    }
}
