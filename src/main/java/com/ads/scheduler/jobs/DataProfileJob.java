/*
 * Runs one data profiling job and records its outcome in the job's parameter map. execute stamps
 * the start time, can start a notification scheduler on its own thread, and then calls runProfile.
 * runProfile reads the character-data preference and builds the request from the job parameters.
 * It prepares the database environment and checks the user's permission, then profiles either one
 * table or every table and view of an environment. Before profiling, markColumnsForProfiling trims
 * each table's column map to the columns that should run. On failure, the loaded columns are
 * marked FAILED and listeners are notified through broadcastMessage.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.websocket.WebSocketServer;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AssessmentFactory;
import com.security.DataProfileJobScheduler;
import com.security.NotificationSender;
import com.security.RolePermissionCache;
import com.security.SqlQueryLoader;
import com.security.UserDetailsBuilder;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz will not run two instances of this job detail at the same time, and it stores the job
 * data map back after each execution.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class DataProfileJob implements Job {

	private static final Logger logger = LogManager.getLogger(DataProfileJob.class);
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String, String> jobConfigParms = null;
	private SystemEnvironmentHelper environmentHelper = null;
	/**
	 * Set from the DATA_PROFILE_IS_CHARACTER_DATA preference when runProfile starts; if the
	 * preference query fails it keeps its current value.
	 */
	private boolean isCharacterData = false;
	/**
	 * Upper-case names are compared against it in markColumnsForProfiling.
	 */
	private List<String> stringDataTypes = ApplicationUtil.getDataTypes("STRING_TYPE");
	/**
	 * Replaced in each run by the list for the environment's database type, so it is empty until
	 * runProfile gets that far.
	 */
	private List<String> unAssessedDataTypes = new ArrayList<>();

	@Override
	public void execute(JobExecutionContext jec) {
		this.environmentHelper = new SystemEnvironmentHelper();
		this.jobDetail = jec.getJobDetail();
		jobDetail.getKey();
		this.jobDataMap = jobDetail.getJobDataMap();
		// This is the live map held in the job data, so every put below changes the parameters the
		// scheduler keeps for this job.
		this.jobConfigParms = (Map<String, String>) this.jobDataMap.get("jobConfigParmsMap");
		String time = ApplicationUtil.convertDateToString(new Date(),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		this.jobConfigParms.put("jobStartedDateTime", time);
		// With notifyMe set to "1", DataProfileJobScheduler.schedule gets a copy of the parameters
		// on a separate thread, and profiling starts without waiting for it.
		if ("1".equals(this.jobConfigParms.get("notifyMe"))) {
			final Runnable dataProfileJobScheduleTask = () -> DataProfileJobScheduler
					.schedule(new HashMap<>(this.jobConfigParms));

			Thread objDataProfileJobScheduleThread = new Thread(dataProfileJobScheduleTask);
			objDataProfileJobScheduleThread.start();
		}
		runProfile();

	}

	private void runProfile() {
		Connection connection = null;
		SMEnvironment environment = null;
		DataProfileJobRequest request = null;
		DBTable tableColumns = null;
		com.security.DataProfileJob dqDbUtil = null;
		try {
			final String userId = jobConfigParms.get("userId");
			UserDetails userDetails = null;
			userDetails = UserDetailsBuilder.getUserDetails(userId);

			{
				final DataProfileJob profilingJob = this;
				Connection con = null;
				PreparedStatement ps = null;
				ResultSet rs = null;
				String preference = "DATA_PROFILE_IS_CHARACTER_DATA";

				try {
					con = ADSConnectionPool.getConnection();
					ps = SqlQueryLoader.prepareStatement(con,
							"com.ads.sm.dataprofile.helper.getdataprofilepreferences");
					rs = ps.executeQuery();

					while (rs.next()) {
						if (preference.equals(rs.getString("PREFERENCE_NAME"))) {
							profilingJob.isCharacterData = ApplicationUtil
									.parseBoolean(rs.getString("PREFERENCE_VALUE"));
						}

					}
				} catch (SQLException e) {
					logger.error("Error Occured in method jobBeforeAdvise " + e.getMessage(), e);
				} finally {
					ADSConnectionPool.release(rs, ps, con);
				}
			}

			final ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

			// columnIds is a comma-separated string while the request holds a list of integers, so
			// it is taken out before the map is converted and put back afterwards; it is parsed
			// separately below.
			String tableColumnIds = this.jobConfigParms.remove("columnIds");
			request = mapper.convertValue(this.jobConfigParms, DataProfileJobRequest.class);

			jobConfigParms.put("columnIds", tableColumnIds);
			String lang = userDetails.getLanguage();
			String langKey = "com.ads.mm.stb.alert.userpermissionmsg";
			String langProp = LanguageUtil.getLangProperty(lang, langKey);

			// This permission id is checked further down against the job's tableId before any
			// connection to the target database is opened.
			String permissionId = RolePermissionCache.getPermissionId("SM_TABLE",
					PermissionServiceUtil.OBJECT_ACTION.DATAPROFILING_PROFILEDATA,
					APIConstants.Module.METADATA_MANAGER);

			if (tableColumnIds != null) {
				// For example "12,15" becomes [12, 15]; a blank or space-padded entry makes
				// Integer.valueOf throw, and the outer catch reports the failure.
				request.setColumnIds(Arrays.asList(tableColumnIds.split(",")).stream().map(Integer::valueOf)
						.collect(Collectors.toList()));
			}
			environment = environmentHelper.getEnvironmentById(request.getEnvironmentId());

			// When the stored password decrypts to an empty string, the password from the request
			// is encrypted into the environment, so the decrypt below yields a password from one
			// source or the other.
			if (!("").equals(new CryptoLibrary().decrypt(environment.getDatabasePassword()))) {

			} else {
				environment.setDatabasePassword(new CryptoLibrary().encrypt(request.getDbPassword()));
			}
			DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.fromString(environment.getDatabaseType());
			this.unAssessedDataTypes = UnAssessedDataProfileUtil.getUnAssessedDBDataTypsByDBType(databaseType);

			// The database type selects both the unassessed type list and the profiling
			// implementation; if the factory returns null, the job stops before any model is
			// loaded.
			dqDbUtil = AssessmentFactory.getAssessment(databaseType);
			if (dqDbUtil == null) {
				throw new RuntimeException("Invalid dqDbUtil");
			}
			// The connection needs the plain password, so a null or blank value becomes "" and
			// anything else is decrypted in place.
			if (environment.getDatabasePassword() == null || environment.getDatabasePassword().trim().isEmpty()) {
				environment.setDatabasePassword("");
			} else {

				environment.setDatabasePassword(new CryptoLibrary().decrypt(environment.getDatabasePassword()));
			}

			DBEnvironment dbEnv = null;
			// Load the model in to memory
			switch (request.getMetadataLevel()) {
			case TABLE:
				tableColumns = environmentHelper.getTableColumns(request.getColumnIds());
				break;
			case ENVIRONMENT:
				dbEnv = environmentHelper.loadActiveEnvironmentSchema(environment.getSystemId(),
						environment.getEnvironmentId());
				break;
			default:
				break;

			}

			// Run Profiler
			jobConfigParms.put("isDataProfilePermitted", "false");

			// When permission is denied, the localized message is stored and
			// isDataProfilePermitted is set to "true". The catch block reads that flag to use the
			// message as the columns' fail reason instead of the exception text.
			if (!ApplicationUtil.isRoleOrUserPermitted(jobConfigParms.get("tableId"), AMMObjectTypes.SM_TABLE_ID,
					permissionId, userDetails)) {
				jobConfigParms.put("JOB_EXE_MSG", langProp);
				jobConfigParms.put("isDataProfilePermitted", "true");
				throw new Exception();
			}

			RequestStatus status = null;
			// Only for this database type, double quotes in the URL are replaced with %22 before
			// the connection is opened.
			if ("Snowflake".equals(environment.getDatabaseType())) {
				String databaseURL = environment.getDatabaseURL();
				environment.setDatabaseURL(databaseURL.replaceAll("\"", "%22"));
			}
			connection = dqDbUtil.getQuickConnection(databaseType, environment);
			if (connection == null) {
				throw new RuntimeException("Invalid quickConnection");
			}
			// An environment-level run profiles every table and, where requested, every view in
			// each schema, reusing one connection. Because status is overwritten for each table,
			// the outcome recorded below is that of the last table processed.
			if (dbEnv != null) {

				for (DBSchema rSchema : dbEnv.getSchemas().values()) {
					if (request.isTables()) {

						for (DBTable rTable : rSchema.getTableMap().values()) {
							status = markColumnsForProfiling(request, rTable);
							if (status.isRequestSuccess()) {
								status = dqDbUtil.doDataProfile(connection, request, environment, rTable);
							}
						}
					}
					if (request.isViews()) {

						for (DBTable rTable : rSchema.getViewMap().values()) {
							status = markColumnsForProfiling(request, rTable);
							if (status.isRequestSuccess()) {
								status = dqDbUtil.doDataProfile(connection, request, environment, rTable);
							}
						}
					}
				}

			} else {
				// A table-level run profiles only the single table loaded by column ids; it is
				// skipped if marking the columns failed.
				status = markColumnsForProfiling(request, tableColumns);
				if (status.isRequestSuccess()) {
					status = dqDbUtil.doDataProfile(connection, request, environment, tableColumns);
				}
			}
			// status stays null when an environment has no schemas or neither tables nor views are
			// requested, and then no success flag or message is written.
			if (status != null) {
				this.jobConfigParms.put("isJobSuccess", status.isRequestSuccess() + "");
				this.jobConfigParms.put("jobExecutionMessage", status.getStatusMessage());
			}

		} catch (Exception e) { // NOSONAR
			this.jobConfigParms.put("isJobSuccess", "false");
			this.jobConfigParms.put("jobExecutionMessage", "Unable to execute the Data Profile Job due to : " + e.getMessage());
			logger.error("Unable to execute data profile job " + e.getMessage(), e);
			// Every loaded column is set to FAILED and excluded from profiling, and its dates are
			// cleared. Columns of unassessed types are instead set to N/A with an empty reason.
			// The list is then saved if the profiler and request were created.
			ArrayList<DBColumn> updateColumnList = new ArrayList<DBColumn>();

			if (tableColumns != null) {
				new ArrayList<>(tableColumns.getColumnMap().values()).forEach(tableColumn -> {
					tableColumn.setDataProfileJobState("FAILED");
					tableColumn.setIncludeInDataProfile("N");
					tableColumn.setDataProfileStartDate(null);
					tableColumn.setDataProfileEndDate(null);
					if ("true".equalsIgnoreCase(this.jobConfigParms.get("isDataProfilePermitted")))
						tableColumn.setDataProfileJobFailReason(this.jobConfigParms.get("JOB_EXE_MSG"));
					else
						tableColumn.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());

					if (tableColumn.getDatatype() != null
							&& this.unAssessedDataTypes.contains(tableColumn.getDatatype().toUpperCase())) {
						tableColumn.setDataProfileJobState("N/A");
						tableColumn.setIncludeInDataProfile("N");
						tableColumn.setDataProfileJobFailReason("");
					}
					updateColumnList.add(tableColumn);
				});
				if (dqDbUtil != null && request != null) {
					dqDbUtil.updateDataProfileJobDetails(updateColumnList, request.getUserId());
				}
				broadcastMessage("true");

			} else {
				// Failures with no table model loaded, such as environment-level runs or errors
				// before loading, end up here after the parameters are marked failed.
				throw new RuntimeException("tableColumns Object Not Found in doDataProfile");
			}

		} finally {
			File modelFile = null;
			// The environment's model file, where one was restored (MS Access), is deleted after
			// every run that got as far as loading the environment, whether it succeeded or failed.
			if (environment != null && environment.getModelFile() != null && (modelFile = new File(environment.getModelFile())).exists()
					&& !modelFile.delete()) {
				logger.debug("Failed to delete file");
			}
			// Released on success and on failure; it is still null when the failure came before
			// the connection was opened.
			ADSConnectionPool.release(connection);
		}
	}

	/**
	 * Marks each column WAITING and included, or N/A for unassessed types, and replaces the
	 * table's column map with only the columns not already in a running job. It then saves the
	 * state of the columns not in a running job and deletes their old profile data. For example,
	 * running STCM ids [7] and columns A(5, profilable), B(7) and C(9, unassessed) give map {A}
	 * and saved columns [A, C], and profiles 5 and 9 are deleted.
	 */
	private RequestStatus markColumnsForProfiling(final DataProfileJobRequest request, final DBTable table) {
		final List<Integer> runningJobStcms = environmentHelper.getRunningJobColumns(request.getTableId());
		final List<DBColumn> updateColumnList = new ArrayList<DBColumn>(table.getColumnMap().values());
		final HashMap<String, DBColumn> remainingTableColumnMap = new HashMap<>();
		updateColumnList.forEach(tableColumn -> {
			tableColumn.setDataProfileJobState("WAITING");
			tableColumn.setIncludeInDataProfile("Y");
			tableColumn.setDataProfileStartDate(Calendar.getInstance());
			// A missing or blank type defaults to "string", so the upper-case comparisons below
			// never see null.
			if (tableColumn.getDatatype() == null || tableColumn.getDatatype().trim().isEmpty())
				tableColumn.setDatatype("string");
			if (this.unAssessedDataTypes.contains(tableColumn.getDatatype().toUpperCase())) {
				tableColumn.setDataProfileJobState("N/A");
				tableColumn.setIncludeInDataProfile("N");
				return;
			}
			// Only columns whose STCM id is not among the running jobs are kept in the map for
			// profiling; columns already being profiled by another job are left out.
			if (!runningJobStcms.contains(tableColumn.getSTCMId())) {
				remainingTableColumnMap.put(tableColumn.getColumnName(), tableColumn);
			} else if (runningJobStcms.contains(tableColumn.getSTCMId()) || this.isCharacterData
					|| this.stringDataTypes.contains(tableColumn.getDatatype().toUpperCase())) {
			} else {
				remainingTableColumnMap.put(tableColumn.getColumnName(), tableColumn);
			}
		});
		// Unassessed columns are not filtered out here, so their N/A state is saved and their old
		// profile data deleted along with the others.
		final List<Integer> stcmList = updateColumnList.stream()
				.filter(dbColumn -> !runningJobStcms.contains(dbColumn.getSTCMId())).map(DBColumn::getSTCMId)
				.collect(Collectors.toList());
		RequestStatus moveToMapStatus = new RequestStatus(true);
		if (!stcmList.isEmpty()) {
			List<DBColumn> existingTableColumns = updateColumnList.stream()
					.filter(dbColumn -> stcmList.contains(dbColumn.getSTCMId())).collect(Collectors.toList());
			moveToMapStatus = environmentHelper.updateDataProfileJobDetails(existingTableColumns, request.getUserId());
			// The column map is replaced and old profiles are deleted only after the state update
			// succeeds; otherwise the table keeps its full map and the failed status is returned.
			if (moveToMapStatus.isRequestSuccess()) {
				table.setColumnMap(null);
				table.setColumnMap(remainingTableColumnMap);
				moveToMapStatus = environmentHelper.deleteColumnDataProfile(stcmList);
			}
		} else {
			table.setColumnMap(null);
			table.setColumnMap(remainingTableColumnMap);
		}
		return moveToMapStatus;

	}

	/**
	 * Sends a small JSON notice carrying retJob as its jobId to each listener registered under
	 * DATA_PROFILE_JOB_NOTIFIER. If there are no listeners, nothing is sent, and any error is
	 * logged rather than thrown.
	 */
	public void broadcastMessage(String retJob) {
		try {
			ArrayList<NotificationSender> alNotifier = null;

			if ((alNotifier = WebSocketServer.getListeners("DATA_PROFILE_JOB_NOTIFIER", retJob)) != null) {
				NotificationSender sender = null;
				Iterator<NotificationSender> senderIterator = alNotifier.iterator();
				String msg = "{\"actionName\": \"DATA_PROFILE_JOB_NOTIFIER\" ," + "\"jobId\": \"" + retJob + "\","
						+ "\"type\": \"DATA_PROFILE_JOB_NOTIFIER\"}";
				while (senderIterator.hasNext()) {
					sender = senderIterator.next();
					NotificationSender.send(msg, sender.session);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method broadcastMessage with jobId: " + retJob + " ", e);
		}
	}
}
