package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao {
	
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
    private boolean enabled = false;
    private static final String[] columnLabels = {"SYSTEM_NAME","SYSTEM_ENVIRONMENT_NAME","TABLE_NAME","COLUMN_NAME","SDI CLASS NAME","SDI DESCRIPTION"};

    private UserDetails userDetails = null;

    public final JSONArray getMetaDataDashboardStatisticsWithSdi(boolean applySecurity){
       
       Connection conn = null;
       PreparedStatement ps = null;
       ResultSet rs = null;
       JSONArray metaDataStatistics = new JSONArray();
       JSONObject systems = new JSONObject();
       JSONObject tables = new JSONObject();
       JSONObject environment = new JSONObject();
       JSONObject columns = new JSONObject();
       long columnsCount = 0, tablesCount = 0, systemsCount = 0, environmentsCount = 0,colSdiCount = 0, tabSdiCount = 0, sysSdiCount = 0, envSdiCount = 0;
       try {
           conn = ADSConnectionPool.getConnection();
           ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatisticswithsdi");
           // 1 lets the query skip the per-user environment filter
           int aflag = 0;
           // The flag becomes 1 when there is no user, when security is off, or when the user
           // holds the master permission; otherwise 0 and the query restricts results to
           // environments granted to the user or the user's roles.
           if( Objects.isNull(userDetails) || !applySecurity || AppSecurity.isPermitted("com.ads.master", userDetails)) {
            	aflag =1;
           }            	
           // The same group of six parameters (flag, environment type, user type, user id, role
           // type, user id) repeats eight times, once per count in the query, so parameter
           // positions 1 to 48 must match the SQL exactly; adding a count to the query means
           // adding another block of six here.
           ps.setInt(1, aflag);
           ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(3, AMMObjectTypes.ADS_USER_ID);
           // userDetails is dereferenced even when the flag check above accepted a null user, so a
           // null userDetails ends in NullPointerException here, which the catch does not cover.
           ps.setString(4, userDetails.getUserId());
           ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(6, userDetails.getUserId());
           ps.setInt(7, aflag);
           ps.setString(8, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(9, AMMObjectTypes.ADS_USER_ID);
           ps.setString(10, userDetails.getUserId());
           ps.setString(11, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(12, userDetails.getUserId());
           ps.setInt(13, aflag);
           ps.setString(14, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(15, AMMObjectTypes.ADS_USER_ID);
           ps.setString(16, userDetails.getUserId());
           ps.setString(17, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(18, userDetails.getUserId());
           ps.setInt(19, aflag);
           ps.setString(20, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(21, AMMObjectTypes.ADS_USER_ID);
           ps.setString(22, userDetails.getUserId());
           ps.setString(23, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(24, userDetails.getUserId());
           ps.setInt(25, aflag);
           ps.setString(26, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(27, AMMObjectTypes.ADS_USER_ID);
           ps.setString(28, userDetails.getUserId());
           ps.setString(29, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(30, userDetails.getUserId());
           ps.setInt(31, aflag);
           ps.setString(32, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(33, AMMObjectTypes.ADS_USER_ID);
           ps.setString(34, userDetails.getUserId());
           ps.setString(35, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(36, userDetails.getUserId());
           ps.setInt(37, aflag);
           ps.setString(38, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(39, AMMObjectTypes.ADS_USER_ID);
           ps.setString(40, userDetails.getUserId());
           ps.setString(41, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(42, userDetails.getUserId());
           ps.setInt(43, aflag);
           ps.setString(44, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(45, AMMObjectTypes.ADS_USER_ID);
           ps.setString(46, userDetails.getUserId());
           ps.setString(47, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(48, userDetails.getUserId());
           rs = ps.executeQuery();
           // The query is read as a single row; with no row every count stays 0 and the four
           // entries are still built with zeros.
           if (rs.next()) {
        	   columnsCount = rs.getLong("COLUMNS_COUNT");
      		   tablesCount = rs.getLong("TABLES_COUNT");
      		   systemsCount = rs.getLong("SYSTEMS_COUNT");
      		   environmentsCount = rs.getLong("ENVIRONMENTS_COUNT");
      		   colSdiCount = rs.getLong("COL_SDI_COUNT");
      		   tabSdiCount = rs.getLong("TAB_SDI_COUNT");
      		   sysSdiCount= rs.getLong("SYS_SDI_COUNT");
      		   envSdiCount = rs.getLong("ENV_SDI_COUNT");
           }
           
           	
                // Entries are always emitted in the order systems, environments, tables, columns,
                // and callers reading by position rely on that order.
                systems.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.systems"));
	            systems.put("ID", AMMObjectTypes.SM_SYSTEM_ID);
	            systems.put("COUNT", systemsCount);
	            systems.put("SENSITIVITY_COUNT",sysSdiCount);
	            environment.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.environments"));
	            environment.put("ID", AMMObjectTypes.SM_ENVIRONMENT_ID);
	            environment.put("COUNT", environmentsCount);
	            environment.put("SENSITIVITY_COUNT",envSdiCount);
	            tables.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.tables"));
	            tables.put("ID", AMMObjectTypes.SM_TABLE_ID);
	            tables.put("COUNT", tablesCount);
	            tables.put("SENSITIVITY_COUNT",tabSdiCount);
	            columns.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.columns"));
	            columns.put("ID", AMMObjectTypes.SM_COLUMN_ID);
	            columns.put("COUNT", columnsCount);   
	            columns.put("SENSITIVITY_COUNT",colSdiCount);
	            metaDataStatistics.put(systems);
	            metaDataStatistics.put(environment);
	            metaDataStatistics.put(tables);
	            metaDataStatistics.put(columns);     
					
      	} catch (SQLException | NumberFormatException | JSONException ex) {
      		
          // On failure the partially filled array is returned rather than an exception, so callers
          // can get fewer than four entries.
          logger.error("Exception Occured in getMetaDataDashboardStatisticsWithSdi method" + ex.getMessage(), ex);
          
      } finally {
          ADSConnectionPool.release(rs, ps, conn);
      }
       return metaDataStatistics;
  }
    
    /**
     * Builds one page of system rows; the security parameters are appended after the search
     * criteria parameters, so the query's %SEARCHCRITERIA% placeholders must come before the
     * security placeholders in the SQL.
     */
    public final JSONObject getMetaDataDashboardStatisticsSystemTable(SystemManagerSearchRequest searchRequest, boolean applySecurity) {
        
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONObject result = new JSONObject();
        JSONArray rowsArray = new JSONArray();
        
        try {
           
            int index = 0;
            conn = ADSConnectionPool.getConnection();
            List params = new ArrayList();           
            String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticssystemtable");
            String searchCriteria = "";
            
            
            if (Objects.nonNull(searchRequest)) { 
                MetaDataDashboardSearchCriteria metadash;
                
                if (Objects.nonNull(metadash = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest))) {
                   
                	searchCriteria += metadash.criteria;
                    params.addAll(metadash.params);
                }
                
                // The criteria text is spliced into the SQL and its values bound positionally from
                // params, so criteria and params must stay in step.
                query = query.replace("%SEARCHCRITERIA%", searchCriteria);
                // ps is prepared only when searchRequest is non-null; with a null request the
                // check below throws RuntimeException, which the catch does not handle.
                ps = conn.prepareStatement(query);
            }
            
            // 0 asks the query to apply per-user environment filtering, 1 skips it; the decision
            // matches the flag logic in getMetaDataDashboardStatisticsWithSdi.
            if(!Objects.isNull(userDetails) && applySecurity && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
            	
                	params.add("0");
                	
                } else {
                	
                	params.add("1");
                }
                
                params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);                   	
                params.add(AMMObjectTypes.ADS_USER_ID);
                // Null userDetails passes the check above as "1" but still fails here with
                // NullPointerException.
                params.add(userDetails.getUserId());
                params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                params.add(userDetails.getUserId());
                
            	if (ps == null) {
                    throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsSystemTable");
                }
            
            if (!params.isEmpty()) {
            	
                 // Parameters are bound with setObject in list order starting at 1, so the list
                 // order is the SQL placeholder order.
                 for(Object param1 : params) {
                	 
                      index++;
                      ps.setObject(index, param1);
                 }
            }
            
            rs = ps.executeQuery();
            // Row numbers start at 1 for every call because this method has no paging offset.
            long indexValue = 1;
            
            while (rs.next()) {
            	
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("sNo", indexValue);
                
                String sId = rs.getString("SYSTEM_ID");
                String sName = rs.getString("SYSTEM_NAME");
                jsonObject1.put("sysId", sId);
                jsonObject1.put("systemName", sName);
                jsonObject1.put("createdBy", rs.getString("CREATED_BY"));
                jsonObject1.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
                jsonObject1.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
                jsonObject1.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                jsonObject1.put("sdiFlag", rs.getString("SDI_FLAG"));                  
                jsonObject1.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));                                                                               
                jsonObject1.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
                
               
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("id", indexValue);
                jsonObject2.put("data", jsonObject1);
                rowsArray.put(jsonObject2);
                ++indexValue;
            }
            result.put("rows", rowsArray);
            // No paging here, so total_count and pos are always 0 regardless of how many rows came
            // back.
            result.put("total_count", 0L);
            result.put("pos", 0L);
            
        } catch (SQLException | NumberFormatException ex) {
        
        	logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method - {}", ex.getMessage());
        	
        } finally {
        
        	ADSConnectionPool.release(rs, ps, conn);
        }
        
        return result;
    }
    /**
     * Builds one page of environment rows; unlike the system table the security parameters come
     * first, then search criteria, then fromIndex and toIndex, matching this query's placeholder
     * order.
     */
    public final JSONObject getMetaDataDashboardStatisticsEnvironmentTable(SystemManagerSearchRequest searchRequest, boolean applySecurity) {
        
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONObject result = new JSONObject();
        JSONArray rowsArray = new JSONArray();
        
        try {
            
            int index = 0;
            long indexValue, fromIndex = 0;
            conn = ADSConnectionPool.getConnection();
            List params = new ArrayList();           
            String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticsenvironmenttable");
            String searchCriteria = "";
            
            
             
            if (Objects.nonNull(searchRequest)) {
                 
            	MetaDataDashboardSearchCriteria metadash;
                // fromIndex feeds both the query bounds and the row ids; for fromIndex 20 the
                // first row gets id 21 and pos is reported as 20.
                fromIndex = searchRequest.getFromIndex();
                long toIndex = searchRequest.getToIndex();
                   
                if(!Objects.isNull(userDetails) && applySecurity && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                	
                	params.add("0");
                	
                } else {
                	
                	params.add("1");
                }
                   
                params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);                   	
                params.add(AMMObjectTypes.ADS_USER_ID);
                params.add(userDetails.getUserId());
                params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                params.add(userDetails.getUserId());
                
                // Criteria parameters must be added after the five security values and before the
                // paging bounds so positions line up with the SQL.
                if (Objects.nonNull(metadash = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest))) {
                    searchCriteria += metadash.criteria;
                    params.addAll(metadash.params);
                }
                
                params.add(fromIndex);
                params.add(toIndex);
                query = query.replace("%SEARCHCRITERIA%", searchCriteria);
                ps = conn.prepareStatement(query);
               
            }
            
            if (ps == null) {
                    throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsEnvironmentTable");
            }
            
            if (!params.isEmpty()) {
            	
                 for(Object param : params) {
                	 
                      index++;
                      ps.setObject(index, param);
                 }
            }
            
            rs = ps.executeQuery();
            // Row ids continue from the page offset, while sNo comes from the query's ROW_INDEX,
            // so the two can differ if the query numbers rows differently.
            indexValue = fromIndex + 1;
            long totalCount = 0;
            
            while (rs.next()) {
            	
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("sNo", rs.getString("ROW_INDEX"));
                
                String sId = rs.getString("SYSTEM_ID");
                String sName = rs.getString("SYSTEM_NAME");
                // TOTAL_COUNT is repeated on every row and the last row's value wins; an empty
                // page reports a total of 0.
                totalCount = rs.getLong("TOTAL_COUNT");
                jsonObject1.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                String dbType = rs.getString("DATABASE_TYPE");
                
                // display names for file-based database types
                if ("CSV".equalsIgnoreCase(dbType)) {
                	
                    jsonObject1.put("databaseType", "MS Excel File");
                    
                } else if ("DSV".equalsIgnoreCase(dbType)) {
                	
                    jsonObject1.put("databaseType", "CSV");
                    
                } else {
                	
                    jsonObject1.put("databaseType", dbType);
                }
                
                jsonObject1.put("sysId", sId);
                jsonObject1.put("systemName", sName);
                jsonObject1.put("intendedusedesc", rs.getString("ENV_INTENDED_USE_DESCR"));
                jsonObject1.put("envnotes", rs.getString("ENVIRONMENT_NOTES"));     
                jsonObject1.put("createdBy", rs.getString("CREATED_BY"));
                jsonObject1.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
                jsonObject1.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
                jsonObject1.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                jsonObject1.put("sdiFlag", rs.getString("SDI_FLAG"));                  
                jsonObject1.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));                                                                               
                jsonObject1.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
                jsonObject1.put("sceId", rs.getString("SCE_ID")); 
                jsonObject1.put("environmentType", rs.getString("SYSTEM_ENVIRONMENT_TYPE")); 
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("id", indexValue);
                jsonObject2.put("data", jsonObject1);
                rowsArray.put(jsonObject2);
                ++indexValue;
                
            }
            
            result.put("rows", rowsArray);
            // total_count is the full match count across all pages, not the size of this page.
            result.put("total_count", totalCount);
            result.put("pos", fromIndex);
            
        } catch (SQLException | NumberFormatException ex) {
        	
        	logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method - {}", ex.getMessage());
        	
        } finally {
        
        	ADSConnectionPool.release(rs, ps, conn);
        	
        }
        
        return result;
    }
    
    /**
     * Builds one page of table rows with the same parameter order as the environment table:
     * security values, search criteria, then fromIndex and toIndex.
     */
    public final JSONObject getMetaDataDashboardStatisticsTableDetails(SystemManagerSearchRequest searchRequest, boolean applySecurity) {
        
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONObject result = new JSONObject();
        JSONArray rowsArray = new JSONArray();
        
        try {
            
            int index = 0;
            long indexValue, fromIndex = 0;
            conn = ADSConnectionPool.getConnection();
            List params = new ArrayList();           
            String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticstabledetails");
            String searchCriteria = "";
            
            
             
            if (Objects.nonNull(searchRequest)) {
                 
            	MetaDataDashboardSearchCriteria metadash;
                // Row ids start at fromIndex + 1, so fromIndex 0 yields ids 1, 2, 3 and pos 0.
                fromIndex = searchRequest.getFromIndex();
                long toIndex = searchRequest.getToIndex();
                   
                if(!Objects.isNull(userDetails) && applySecurity && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                	
                	params.add("0");
                	
                } else {
                	
                	params.add("1");
                }
                
                params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);                   	
                params.add(AMMObjectTypes.ADS_USER_ID);
                params.add(userDetails.getUserId());
                params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                params.add(userDetails.getUserId());
                
                if (Objects.nonNull(metadash = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest))) {
                    searchCriteria += metadash.criteria;
                    params.addAll(metadash.params);
                }
                
                params.add(fromIndex);
                params.add(toIndex);
                query = query.replace("%SEARCHCRITERIA%", searchCriteria);
                ps = conn.prepareStatement(query);
               
            }
            
            if (ps == null) {
                    throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsTableDetails");
            }
            
            if (!params.isEmpty()) {
            	
                 for(Object param : params) {
                	 
                      index++;
                      ps.setObject(index, param);
                 }
            }
            
            rs = ps.executeQuery();
            // indexValue only numbers the wrapper ids; sNo inside the data comes from ROW_INDEX.
            indexValue = fromIndex + 1;
            long totalCount = 0;
            
            while (rs.next()) {
            	
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("sNo", rs.getString("ROW_INDEX"));
                
                String sId = rs.getString("SYSTEM_ID");
                String sName = rs.getString("SYSTEM_NAME");
                // Only the last row's TOTAL_COUNT is kept, so every row must carry the same total.
                totalCount = rs.getLong("TOTAL_COUNT");
                jsonObject1.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                jsonObject1.put("tableName", rs.getString("TABLE_NAME"));
                String tableAlias = rs.getString("TABLE_ALIAS");
                String tableStmId = rs.getString("STM_ID");
                String tableClass = rs.getString("TABLE_CLASS");
                String logicalTableName = rs.getString("LOGICAL_TABLE_NAME");
                String actualTableName = rs.getString("ACTUAL_TABLE_NAME");
                String type = rs.getString("TYPE");
                String table_def = rs.getString("TABLE_DEF");
                String table_comments = rs.getString("TABLE_COMMENTS");
             
                jsonObject1.put("tableAlias", tableAlias);
                jsonObject1.put("tableClass", tableClass);
                jsonObject1.put("tableLogicalName", logicalTableName);
                jsonObject1.put("tableActualLogicalName", actualTableName);
                jsonObject1.put("tableDataType", type);
                jsonObject1.put("tableDef", table_def);
                jsonObject1.put("tableComments", table_comments);
                jsonObject1.put("sysId", sId);
                jsonObject1.put("stmId", tableStmId);
                jsonObject1.put("systemName", sName);
                jsonObject1.put("createdBy", rs.getString("CREATED_BY"));
                jsonObject1.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
                jsonObject1.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
                jsonObject1.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                jsonObject1.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));                                                                               
                jsonObject1.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
                // a flagged table without a classification is reported as not flagged
                if(rs.getString("SDI_FLAG").equals("Y") && !jsonObject1.has("sdiClassification")) {
                	jsonObject1.put("sdiFlag", "N");
                } else {
                	jsonObject1.put("sdiFlag", rs.getString("SDI_FLAG"));
                }
               
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("id", indexValue);
                jsonObject2.put("data", jsonObject1);
                rowsArray.put(jsonObject2);
                ++indexValue;
                
            }
            
            result.put("rows", rowsArray);
            result.put("total_count", totalCount);
            result.put("pos", fromIndex);
            
        } catch (SQLException | NumberFormatException ex) {
        	
        	// Only the message is logged, without the stack trace, and the result returned holds
        	// whatever was built before the failure, possibly without "rows".
        	logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method  - {}", ex.getMessage());
        	
        } finally {
        
        	ADSConnectionPool.release(rs, ps, conn);
        }
        
        return result;
    }
}
