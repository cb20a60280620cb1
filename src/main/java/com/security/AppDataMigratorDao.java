/*
 * Stores and reads export and import job records through pooled JDBC connections, using SQL text
 * fetched by key from SqlQueryLoader. Every method takes a connection, prepares and binds a
 * statement, and releases the result set, statement and connection in a finally block. Every
 * method logs its exceptions and returns a RequestStatus or JSON result instead of rethrowing.
 * getMigratorData turns a JSON filter map into an SQL fragment with buildWhereCondition and places
 * it in the %DYNAMICWHERECONDITION% placeholder of the list query. It then hands the same fragment
 * and bind values to getMigratorDataJobsCount, so the page and its total use one filter.
 * insertJobDetails and canTerminateJob dereference the user field, while getMigratorData falls
 * back to English text without master permission when user is null.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppDataMigratorDao {
	
	/**
	 * Shared by the static and instance methods; every catch block logs here with the exception
	 * attached.
	 */
	private static final Logger log = LogManager.getLogger(AppDataMigratorDao.class.getName());
	/**
	 * Null when the no-argument constructor is used. insertJobDetails always dereferences it, and
	 * canTerminateJob does so once a blocking row is found, so without a user both throw inside
	 * their try blocks and end in the catch.
	 */
	private UserDetails user = null;
	
	
	 /**
	  * The user's id is written as creator and modifier on inserts, and the user's language and
	  * permissions shape what getMigratorData and canTerminateJob return.
	  */
	 public AppDataMigratorDao(UserDetails user) {
	        this.user = user;
	    }
	 
	 
	 
	 /**
	  * Leaves user null, which only the static methods and getMigratorData's fallback path
	  * tolerate.
	  */
	 public AppDataMigratorDao() {}


	/**
	 * Inserts one job row and returns its generated ID as a string in the status's user object. A
	 * missing exportJobName binds an empty string, while other absent keys bind null. On any
	 * exception the exception text becomes the status message, unlike the other write methods,
	 * which only log.
	 */
	public final RequestStatus insertJobDetails(final Map<String, String> jobDetails) {
	        final RequestStatus requestStatus = new RequestStatus();
	        Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;
	        try {
	            connection = ADSConnectionPool.getConnection();
	            // The driver is asked to report the ID column as a generated key, which
	            // getGeneratedKeys reads after the update.
	            preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection, "com.raldaro.modulesexporter.dao.appdatamigratordao.insertjobdetailsintoappdatamigratorjobs", new String[]{"ID"});
	            // Only "APP_DATA_EXPORTER" yields "Export Created"; any other jobType, including a
	            // missing one, yields "Import Created".
	            final String operation = "APP_DATA_EXPORTER".equals(jobDetails.get("jobType")) ? "Export Created" : "Import Created";
	            preparedStatement.setString(1, jobDetails.get("jobName"));
	            preparedStatement.setString(2, jobDetails.get("jobType"));
	            preparedStatement.setString(3, "RUN");
	            preparedStatement.setString(4, operation);
	            preparedStatement.setString(5, "3");
	            // The input map, less communicationToken, is stored as JSON job data; the token
	            // is stored only encrypted below.
	            final Map<String, String> jobData = new HashMap<String, String>(jobDetails);
	            jobData.remove("communicationToken");
	            preparedStatement.setString(6, new ObjectMapper().writeValueAsString(jobData));
	            preparedStatement.setString(7, jobDetails.get("targetInstanceId"));
	            preparedStatement.setString(8, jobDetails.get("exportJobId"));
	            preparedStatement.setString(9, jobDetails.getOrDefault("exportJobName", ""));
	            // The token is encrypted by CryptoLibrary before binding. getJobDetailsById and
	            // getJobDetailsByName return this column as stored, so callers of those methods
	            // receive the encrypted form.
	            preparedStatement.setString(10, new CryptoLibrary().encrypt(jobDetails.get("communicationToken")));
	            // Both the creator and modifier columns get the caller's id, and each timestamp
	            // comes from its own CommonDao.getDateTime call.
	            preparedStatement.setString(11, user.getUserId());
	            preparedStatement.setTimestamp(12, CommonDao.getDateTime());
	            preparedStatement.setString(13, user.getUserId());
	            preparedStatement.setTimestamp(14, CommonDao.getDateTime());
	            final int rowsCount = preparedStatement.executeUpdate();
	            // Success requires the insert to have touched a row. The ID is then read from the
	            // first generated-key row; if the driver returns no key row, the user object stays
	            // unset while success remains true.
	            if (rowsCount > 0) {
	                requestStatus.setRequestSuccess(true);
	                resultSet = preparedStatement.getGeneratedKeys();
	                if (resultSet.next()) {
	                    requestStatus.setUserObject(String.valueOf(resultSet.getInt(1)));
	                }
	            }
	        } catch (Exception e) {
	            log.error("Exception Occured during insertJobDetailsIntoAppdataMigratorJobs method", e);
	            requestStatus.setStatusMessage(e.getMessage());
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
	        return requestStatus;
	    }


	    /**
	     * Binds importId, jobName and exportId in that order, so the loaded statement's
	     * placeholders must follow that order. Success means at least one row changed, and
	     * exceptions are only logged, leaving no status message.
	     */
	    public static RequestStatus updateTargetJobDetails(final int exportId, final int importId, final String jobName) {
	        final RequestStatus requestStatus = new RequestStatus();
	        Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;
	        try {
	            connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.modulesexporter.dao.appdatamigratordao.updatetargetjobdetails");
	            preparedStatement.setInt(1, importId);
	            preparedStatement.setString(2, jobName);
	            preparedStatement.setInt(3, exportId);
	            final int rowsCount = preparedStatement.executeUpdate();
	            if (rowsCount > 0) {
	                requestStatus.setRequestSuccess(true);
	            }
	        } catch (Exception e) {
	            log.error("Exception Occured during updateTargetJobDetails method", e);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
	        return requestStatus;
	    }

	    /**
	     * Returns {"data":[...],"totalRecords":n} for one page of jobs. Any exception, including a
	     * filter string that Jackson cannot read as a map of strings, yields an empty JSONObject
	     * with neither key.
	     */
	    public final JSONObject getMigratorData(final String filters, final int instanceId, final int maxRows) {
	        Connection connection = null;
	        ResultSet resultSet = null;
	        PreparedStatement preparedStatement = null;
	        final JSONArray jsonMainArray = new JSONArray();
	        final JSONObject jsonMain = new JSONObject();
	        boolean hasMasterPermission = false;
	        int preparedIndex = 0;
	        String whereCondition = "";
	        // Kept as the default when there is no user or the user's language equals it;
	        // otherwise the user's language is used for status labels.
	        String language = "English_en_US";
	        try {
	            connection = ADSConnectionPool.getConnection();
	            final List<String> params = new ArrayList<String>();
	            if (user != null) {
	                // The permission decides the value bound to the two leading placeholders: "1"
	                // for master and "0" otherwise.
	                hasMasterPermission = AppSecurity.isPermitted("com.ads.master", user);
	                if (!"English_en_US".equals(user.getLanguage())) {
	                    language = user.getLanguage();
	                }
	            }
	            String sql = SqlQueryLoader.getQuery("com.raldaro.modulesexporter.dao.appdatamigratordao.getmigratordata");
	            // Blank input and the literal "{}" skip parsing, which leaves the condition empty
	            // so the placeholder is replaced with nothing.
	            if (StringUtils.isNotBlank(filters) && !"{}".equalsIgnoreCase(filters)) {
	                Map<String, String> map = new ObjectMapper().readValue(filters, new TypeReference<Map<String, String>>() {});
	                whereCondition = buildWhereCondition(map, params);
	            }
	            // Bind order must follow the placeholder order in the loaded SQL. That order is
	            // the two permission flags, then the filter values in the order
	            // buildWhereCondition added them, then the row limit and instance id. A new
	            // placeholder before the dynamic condition would shift every later index.
	            preparedStatement = connection.prepareStatement(sql.replace("%DYNAMICWHERECONDITION%", whereCondition));
	            preparedStatement.setString(++preparedIndex, String.valueOf(hasMasterPermission ? 1 : 0));
	            preparedStatement.setString(++preparedIndex, String.valueOf(hasMasterPermission ? 1 : 0));
	            for (String param : params) {
	                preparedStatement.setString(++preparedIndex, param);
	            }
	            // Binds one less than maxRows; for example, 50 binds 49. The count query receives
	            // neither this value nor instanceId.
	            preparedStatement.setInt(++preparedIndex, maxRows - 1);
	            preparedStatement.setInt(++preparedIndex, instanceId);
	            resultSet = preparedStatement.executeQuery();
	            // Scheduled jobs are loaded once per call and then searched for every row below.
	            final List<ScheduledJobsVo> scheduledJobs = DataProfileJobScheduler.getScheduledJobs(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
	            while (resultSet.next()) {
	                final JSONObject jsonObject = new JSONObject();
	                jsonObject.put("ID", resultSet.getLong("ID"));
	                jsonObject.put("SLNO", resultSet.getLong("SLNO"));
	                jsonObject.put("JOB_NAME", resultSet.getString("JOB_NAME"));
	                jsonObject.put("JOB_TYPE", resultSet.getString("JOB_TYPE"));
	                jsonObject.put("OPERATION", resultSet.getString("OPERATION"));
	                final String jobType = resultSet.getString("JOB_TYPE");
	                final String statusKey = resultSet.getString("STATUS");
	                String statusText;
	                if ("APP_DATA_EXPORTER".equalsIgnoreCase(jobType)) {
	                    // Known status keys map to translated, HTML-escaped labels chosen by job
	                    // type, and an unlisted key is shown as stored. A null STATUS makes the
	                    // string switch throw a NullPointerException, which the outer catch turns
	                    // into an empty result.
	                    statusText = switch (statusKey) {
	                        case "Export Completed" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.exportcompleted");
	                        case "Export Failed" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.exportfailed");
	                        case "Export Created" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.exportcreated");
	                        case "Export In-Progress" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.exportinprogress");
	                        case "Export Terminated" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.exportterminated");
	                        default -> statusKey;
	                    };
	                } else {
	                    statusText = switch (statusKey) {
	                        case "Import Completed" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.importcompleted");
	                        case "Import Failed" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.importfailed");
	                        case "Import Created" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.importcreated");
	                        case "Import In-Progress" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.importinprogress");
	                        case "Import Terminated" -> LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.applicationexport.scheduledjobs.importterminated");
	                        default -> statusKey;
	                    };
	                }
	                jsonObject.put("STATUS", statusText);
	                // Keeps the untranslated key alongside the translated STATUS.
	                jsonObject.put("STATUS_ID", resultSet.getString("STATUS"));
	                jsonObject.put("RETRY_ATTEMPTS", resultSet.getString("RETRY_ATTEMPTS"));
	                jsonObject.put("JOB_DATA", resultSet.getString("JOB_DATA"));
	                jsonObject.put("TARGET_INSTANCE_ID", resultSet.getString("TARGET_INSTANCE_ID"));
	                jsonObject.put("TARGET_JOB_ID", resultSet.getString("TARGET_JOB_ID"));
	                jsonObject.put("TARGET_JOB_NAME", resultSet.getString("TARGET_JOB_NAME"));
	                jsonObject.put("CREATED_BY", resultSet.getString("CREATED_BY"));
	                // Dates are read as strings and reformatted by DateFormatUtil.
	                // getJobDetailsById and getJobDetailsByName return them unformatted.
	                jsonObject.put("CREATED_DATE", DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
	                jsonObject.put("MODIFIED_BY", resultSet.getString("MODIFIED_BY"));
	                jsonObject.put("MODIFIED_DATE", DateFormatUtil.getFormattedDate(resultSet.getString("MODIFIED_DATE")));
	                jsonObject.put("INSTANCE_NAME", resultSet.getString("NAME"));
	                jsonObject.put("IS_DELETED", resultSet.getString("IS_DELETED"));
	                jsonObject.put("INSTANCE_URL", resultSet.getString("URL"));
	                String jobName = resultSet.getString("JOB_NAME");
	                String nextFireTime = "N/A";
	                // The name match ignores case, and the last matching entry in the list wins.
	                // "N/A" remains when no scheduled job carries this name.
	                for (int i = 0; i < scheduledJobs.size(); i++) {
	                    final ScheduledJobsVo vo = scheduledJobs.get(i);
	                    if (vo.getJobName().equalsIgnoreCase(jobName)) {
	                        nextFireTime = vo.getTriggerNextFireTime();
	                    }
	                }
	                jsonObject.put("NEXT_FIRE_TIME", nextFireTime);
	                jsonMainArray.put(jsonObject);
	            }
	            // The count reuses the same condition and bind values but not maxRows, so
	            // totalRecords counts every job matching the filter, not just the rows on this
	            // page.
	            Long jobsCount = getMigratorDataJobsCount(whereCondition, hasMasterPermission, params);
	            jsonMain.put("data", jsonMainArray);
	            jsonMain.put("totalRecords", jobsCount);
	        } catch (Exception e) {
	            log.error("Exception Occurred in getMigratorData Method ", e);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
	        return jsonMain;
	    }




	
	    /**
	     * Substitutes the fragment into the count query and binds the two permission flags and
	     * filter values exactly as getMigratorData does, then reads TOTAL_RECORDS. If several rows
	     * come back, the last value is kept, and an exception before any row is read leaves 0.
	     */
	    private static Long getMigratorDataJobsCount(final String whereCondition, final boolean isMaster, final List<String> params) {
	    	Connection con = null;
	        ResultSet rs = null;
	        PreparedStatement pstmt = null;
	        Long recordsCount = 0L;
	        int index = 0;

	        try {
	            con = ADSConnectionPool.getConnection();
	            String sql = SqlQueryLoader.getQuery("com.raldaro.modulesexporter.dao.appdatamigratordao.getmigratordatajobscount");
	            sql = sql.replace("%DYNAMICWHERECONDITION%", whereCondition);
	            pstmt = con.prepareStatement(sql);

	            pstmt.setString(++index, String.valueOf(isMaster ? 1 : 0));
	            pstmt.setString(++index, String.valueOf(isMaster ? 1 : 0));

	            for (final String param : params) {
	                pstmt.setString(++index, param);
	            }

	            rs = pstmt.executeQuery();
	            while (rs.next()) {
	                recordsCount = rs.getLong("TOTAL_RECORDS");
	            }
	        } catch (final Exception e) {
	            log.error("Exception Occurred in getMigratorDataJobsCount Method ", e);
	        } finally {
	            ADSConnectionPool.release(rs, pstmt, con);
	        }

	        return recordsCount;
	    }

	  
	    /**
	     * Turns a filter map into an SQL fragment that starts with " AND " and appends one bind
	     * value per LIKE to params, keeping the conditions and params in the map's iteration
	     * order. For example, {"JOB_NAME":"ab"} yields " AND upper(job.JOB_NAME) like ?  " and
	     * adds "%AB%" to params.
	     */
	    private static String buildWhereCondition(final Map<String, String> searchMap, final List<String> params) {
	        int flag = 0;
	        String query = "";
	        String finalQuery = "";
	        String tbl = "";
	        StringBuilder whereClause = new StringBuilder();
	        whereClause.append(" AND ");

	        // A null or empty map returns an empty string without touching params.
	        if (searchMap == null || searchMap.isEmpty()) {
	            return finalQuery;
	        }

	        for (final Map.Entry<String, String> entry : searchMap.entrySet()) {
	            final String key = entry.getKey();
	            final String value = entry.getValue();

	            // Blank values add no condition; for example, {"JOB_NAME":"  "} contributes
	            // nothing.
	            if (value == null || value.trim().isEmpty()) {
	                continue;
	            }

	            // the key becomes a column name in the SQL text, so only plain identifiers are accepted
	            if (key == null || !key.matches("[A-Za-z0-9_]+")) {
	                continue;
	            }

	            flag = 1;
	            String columnName = key;
	            // INSTANCE_NAME matches either the ins.NAME column or the job's JOB_DATA text, and
	            // parentheses keep that OR inside the AND chain. {"INSTANCE_NAME":"qa"} gives "
	            // AND (upper(ins.NAME) like ?  OR upper(job.JOB_DATA) like ? ) " and adds "%QA%"
	            // twice.
	            final boolean isNameColumn = "INSTANCE_NAME".equals(key);
	            if (isNameColumn) {
	                columnName = "NAME";
	                tbl = "ins.";
	                whereClause.append("(");
	            } else {
	                tbl = "job.";
	                
	            }
	            whereClause.append("upper(").append(tbl).append(columnName).append(')');

	            // The isEmpty branch is unreachable here because null and blank values were
	            // skipped above, so a value is always bound with an operator.
	            if (entry.getValue() != null && (entry.getValue().isEmpty() || !entry.getValue().trim().isEmpty())) {
	                whereClause.append(" like ? ");
	                // The value is upper-cased to match the upper() applied to the column, and it
	                // is wrapped in % so it matches anywhere in the text.
	                params.add("%" + entry.getValue().toUpperCase() + "%");
	                if (isNameColumn) {
	                    whereClause.append(" OR ").append("upper(").append("job.").append("JOB_DATA").append(')').append(" like ? ");
	                    params.add("%" + entry.getValue().toUpperCase() + "%");
	                   
	                    whereClause.append(")"); 
	                }
	            }
	            // Each accepted entry appends " AND ", and the next step cuts the last four
	            // characters, "AND ", so the kept query ends just after the latest condition.
	            whereClause.append(" AND ");
	            if (flag != 0) {
	                if (whereClause.length() > 6) {
	                    query = whereClause.substring(0, whereClause.length() - 4);
	                }
	            }
	        }
	        
	        

	        // Reached when every entry was skipped; the clause is then " AND" with the trailing
	        // space cut, which is dropped so an empty condition is returned.
	        if (flag == 0) {
	            query = whereClause.substring(0, whereClause.length() - 1);
	            if (" AND".equalsIgnoreCase(query)) {
	                query = "";
	            }
	        }

	        // On SQL Server, a fragment containing "[" has each "[" escaped as "\[", and " escape
	        // '\'" is appended. On Oracle, or whenever no "[" is present, quoteReplacement doubles
	        // backslashes and escapes "$", and the "$" escape is then removed again.
	        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER && query.contains("[")) {
	            query = Matcher.quoteReplacement(query);
	            query = query.replace("[", "\\[");
	            finalQuery = query.concat(" escape '\\'");
	        } else if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE || !query.contains("[")) {
	            query = Matcher.quoteReplacement(query);
	            finalQuery = query.replace("\\$", "$");
	        }

	        return finalQuery;
	    }
	    
	    /**
	     * Runs the statement loaded under the softDeletejobdetails key for one job id. Success
	     * requires a changed row, and exceptions are only logged.
	     */
	    public static RequestStatus softDeleteJobDetails(final int jobId) {
	        final RequestStatus requestStatus = new RequestStatus();
	        Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;
	        try {
	            connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.modulesexporter.dao.appdatamigratordao.softDeletejobdetails");
	            preparedStatement.setInt(1, jobId);
	            final int rowsCount = preparedStatement.executeUpdate();
	            if (rowsCount > 0) {
	                requestStatus.setRequestSuccess(true);
	            }
	        } catch (Exception e) {
	            log.error("Exception Occured during softDeleteJobDetails method", e);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
	        return requestStatus;
	    }
	    /**
	     * Builds the SET list from whichever of status and operation are present and non-blank,
	     * binding them in that order before jobId. For example, {"status":"Export
	     * Failed","operation":"x","jobId":7} gives " STATUS = ?  ,OPERATION = ? " with 7 bound
	     * third. A missing or non-integer jobId throws inside the try and is only logged.
	     */
	    public static RequestStatus updateMigratorJobDetails(final JSONObject jobDetails) {
	        final RequestStatus requestStatus = new RequestStatus();
	        Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;
	        int preparedIndex = 0;
	        try {
	            connection = ADSConnectionPool.getConnection();
	            String updateFields = "";
	            String sql = SqlQueryLoader.getQuery("com.raldaro.modulesexporter.dao.appdatamigratordao.updateMigratorJobDetails");
	            final List<String> params = new ArrayList<String>();
	            if (jobDetails.has("status") && StringUtils.isNotBlank(jobDetails.getString("status"))) {
	                updateFields = updateFields + " STATUS = ? ";
	                params.add(jobDetails.getString("status"));
	            }
	            if (jobDetails.has("operation") && StringUtils.isNotBlank(jobDetails.getString("operation"))) {
	                // The comma is added only when STATUS already occupies the list, so operation
	                // alone gives " OPERATION = ? ".
	                updateFields += (updateFields.isBlank() ? " OPERATION = ? " : " ,OPERATION = ? ");
	                params.add(jobDetails.getString("operation"));
	            }
	            preparedStatement = connection.prepareStatement(sql.replace("%UPDATE_FIELDS%", updateFields));
	            for (final String param : params) {
	                preparedStatement.setString(++preparedIndex, param);
	            }
	            preparedStatement.setInt(++preparedIndex, jobDetails.getInt("jobId"));
	            final int rowsCount = preparedStatement.executeUpdate();
	            if (rowsCount > 0) {
	                requestStatus.setRequestSuccess(true);
	            }
	        } catch (Exception e) {
	            log.error("Exception Occured during softDeleteJobDetails method", e);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
	        return requestStatus;
	    }
	    
	    /**
	     * Starts from a successful status and switches it to failure with a translated message
	     * when the loaded query returns any row. An exception raised before that point is only
	     * logged, so the returned status is still successful.
	     */
	    public final RequestStatus canTerminateJob(final int appDataMigratorJobId, final int appPublicationJobId, final String jobType) {
	        final RequestStatus requestStatus = new RequestStatus(true);
	        Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;
	        boolean canTerminate = true;
	        try {
	            connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.modulesexporter.dao.appdatamigratordao.canterminatejob");
	            preparedStatement.setInt(1, appDataMigratorJobId);
	            preparedStatement.setInt(2, appPublicationJobId);
	            // The job type picks both the type id and a LIKE pattern for a quoted token.
	            // "APP_DATA_IMPORTER", in any case, binds the importer id and %"IMPORT_START"%;
	            // any other value binds the exporter id and %"SCHEDULE_IMPORT_JOB"%.
	            preparedStatement.setLong(3, jobType.equalsIgnoreCase("APP_DATA_IMPORTER") ? DatabaseUtil.appDataImporterTypeId : DatabaseUtil.appDataExporterTypeId);
	            preparedStatement.setString(4, "%\"" + (jobType.equalsIgnoreCase("APP_DATA_IMPORTER") ? "IMPORT_START" : "SCHEDULE_IMPORT_JOB") + "\"%");
	            resultSet = preparedStatement.executeQuery();
	            if (resultSet.next()) {
	                canTerminate = false;
	            }
	            if (!canTerminate) {
	                requestStatus.setRequestSuccess(false);
	                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(user.getLanguage(), "com.ads.applicationexport.scheduledjobs.jobcannotbeterminated"));
	            }
	        } catch (Exception e) {
	            log.error("Exception Occured during canTerminateJob method", e);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
	        return requestStatus;
	    }

		/**
		 * Integer.parseInt means a null or non-numeric id throws NumberFormatException inside the
		 * try, which is only logged. Success requires a changed row.
		 */
		public static RequestStatus deleteJobDetails(String id) {
			final RequestStatus requestStatus = new RequestStatus();
	        Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;
	        try {
	            connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.modulesexporter.dao.appdatamigratordao.deletejobdetails");
	            preparedStatement.setInt(1, Integer.parseInt(id));
	            final int rowsCount = preparedStatement.executeUpdate();
	            if (rowsCount > 0) {
	                requestStatus.setRequestSuccess(true);
	            }
	        } catch (Exception e) {
	            log.error("Exception Occured during DeleteJobDetails method", e);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
	        return requestStatus;
	    }

		/**
		 * Returns the job's columns as JSON, or an empty object when no row matches or an error
		 * occurs. If several rows come back, the last one's values win. The target ids use
		 * getLong, so an SQL NULL appears as 0, and ID echoes the caller's string.
		 */
		public static JSONObject getJobDetailsById(String id) {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			JSONObject jobDetails = new JSONObject();
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.raldaro.modulesexporter.dao.appdatamigratordao.getJobDetailsById");
				preparedStatement.setInt(1, Integer.parseInt(id));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					jobDetails.put("JOB_NAME", resultSet.getString("JOB_NAME"));
					jobDetails.put("JOB_TYPE", resultSet.getString("JOB_TYPE"));
					jobDetails.put("OPERATION", resultSet.getString("OPERATION"));
					jobDetails.put("STATUS", resultSet.getString("STATUS"));
					jobDetails.put("RETRY_ATTEMPTS", resultSet.getString("RETRY_ATTEMPTS"));
					jobDetails.put("JOB_DATA", resultSet.getString("JOB_DATA"));
					jobDetails.put("TARGET_INSTANCE_ID", resultSet.getLong("TARGET_INSTANCE_ID"));
					jobDetails.put("TARGET_JOB_ID", resultSet.getLong("TARGET_JOB_ID"));
					jobDetails.put("TARGET_JOB_NAME", resultSet.getString("TARGET_JOB_NAME"));
					jobDetails.put("CREATED_BY", resultSet.getString("CREATED_BY"));
					jobDetails.put("CREATED_DATE", resultSet.getString("CREATED_DATE"));
					jobDetails.put("MODIFIED_BY", resultSet.getString("MODIFIED_BY"));
					jobDetails.put("MODIFIED_DATE", resultSet.getString("MODIFIED_DATE"));
					jobDetails.put("IS_DELETED", resultSet.getString("IS_DELETED"));
					jobDetails.put("COMMUNICATION_TOKEN", resultSet.getString("COMMUNICATION_TOKEN"));
					jobDetails.put("ID", id);
				}
			} catch (Exception e) {
				log.error("Exception Occured during getJobDetailsById method", e);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return jobDetails;
		}

		/**
		 * Maps the same columns as getJobDetailsById but looks the job up by name and takes ID
		 * from the row. When several jobs share the name, the last row read overwrites the earlier
		 * ones.
		 */
		public static JSONObject getJobDetailsByName(String name) {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			JSONObject jobDetails = new JSONObject();
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.raldaro.modulesexporter.dao.appdatamigratordao.getJobDetailsByName");
				preparedStatement.setString(1, name);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					jobDetails.put("JOB_NAME", resultSet.getString("JOB_NAME"));
					jobDetails.put("JOB_TYPE", resultSet.getString("JOB_TYPE"));
					jobDetails.put("OPERATION", resultSet.getString("OPERATION"));
					jobDetails.put("STATUS", resultSet.getString("STATUS"));
					jobDetails.put("RETRY_ATTEMPTS", resultSet.getString("RETRY_ATTEMPTS"));
					jobDetails.put("JOB_DATA", resultSet.getString("JOB_DATA"));
					jobDetails.put("TARGET_INSTANCE_ID", resultSet.getLong("TARGET_INSTANCE_ID"));
					jobDetails.put("TARGET_JOB_ID", resultSet.getLong("TARGET_JOB_ID"));
					jobDetails.put("TARGET_JOB_NAME", resultSet.getString("TARGET_JOB_NAME"));
					jobDetails.put("CREATED_BY", resultSet.getString("CREATED_BY"));
					jobDetails.put("CREATED_DATE", resultSet.getString("CREATED_DATE"));
					jobDetails.put("MODIFIED_BY", resultSet.getString("MODIFIED_BY"));
					jobDetails.put("MODIFIED_DATE", resultSet.getString("MODIFIED_DATE"));
					jobDetails.put("IS_DELETED", resultSet.getString("IS_DELETED"));
					jobDetails.put("COMMUNICATION_TOKEN", resultSet.getString("COMMUNICATION_TOKEN"));
					jobDetails.put("ID", resultSet.getString("ID"));
				}
			} catch (Exception e) {
				log.error("Exception Occured during getJobDetailsById method", e);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return jobDetails;
		}

			}
