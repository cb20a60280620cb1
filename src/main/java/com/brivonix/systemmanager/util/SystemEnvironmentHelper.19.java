package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.mm.db.dao.DBColumn;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.DataProfileJobScheduler;
import com.security.SchedulerHolder;
import com.security.SystemEnvironmentDao;
import com.security.WorkflowNodeService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobKey;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	
	private UserDetails userDetails;

	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId){
		List<ColumnDataProfile> profiles = new ArrayList<ColumnDataProfile>();
		try {
			profiles = getColumnDataProfile(objectId, objectTypeId, false);
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfile : {}", e.getMessage());
		} 
		return profiles;
	}

	/**
	 * Only table and column types are resolved to column ids. Any other type gives an empty id
	 * list, which is still passed on to the DAO. Exceptions are logged and an empty list is
	 * returned.
	 */
	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId, boolean includePatterns){
		List<ColumnDataProfile> profiles = new ArrayList<ColumnDataProfile>();
		try {

			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			
			// fetch all column data profiles for given object either table or column
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)){
				columnIds = SystemEnvironmentDao.getColumnIdsByTableId(objectId);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)){
				columnIds.add(objectId);
			}
			profiles = getColumnDataProfile(columnIds, includePatterns);
			
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfile : {}", e.getMessage());
		} 
		return profiles;
	}


	/**
	 * A null list skips the DAO and returns an empty list.
	 */
	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> columnIds, boolean includePatterns){
		List<ColumnDataProfile> profiles = new ArrayList<ColumnDataProfile>();
		try {
			if(columnIds != null) {
				SystemEnvironmentDao dao = new SystemEnvironmentDao();
				// fetch the data profiles of the given columns
				profiles = dao.getColumnDataProfiles(columnIds, includePatterns);
			}
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfile : {}", e.getMessage());
		} 
		return profiles;
	}
	
	
	/**
	 * Builds the dashboard entries in a fixed order: DQ score first, then total tables and
	 * profiled tables only for environments, then the column, row and value counts. Labels use the
	 * language of userDetails, and that field is never assigned in this class. If anything throws,
	 * the entries added so far are still returned.
	 */
	public JSONArray getColumnDataProfileOverallStatistics(int objectId, String objectTypeId){
		JSONArray stats = new JSONArray();
		try {
			JSONObject stat = null;
			DataProfilingStatistics dataProfilingStatistics = getDataProfileStatistics(objectId, objectTypeId);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "DQSCORE_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getDqScore());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.dqscore"));
			// The score id is sent as a string under both "DATAPROFILE_SCORE_ID" and "id".
			stat.put("DATAPROFILE_SCORE_ID", "" + dataProfilingStatistics.getDataProfileScoreId());
			stat.put("id", "" + dataProfilingStatistics.getDataProfileScoreId());
			stats.put(stat);
			
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
				stat = new JSONObject();
				stat.put("OBJECT_ID", "TOTAL_TABLES");
				stat.put("OBJECT_COUNT", dataProfilingStatistics.getTotalTables());
				stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.totaltables"));
				stats.put(stat);
				
				stat = new JSONObject();
				stat.put("OBJECT_ID", "TOTAL_PROFILING_TABLES");
				stat.put("OBJECT_COUNT", dataProfilingStatistics.getDqProfiledTables());				
				stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.profiledtables"));				
				stats.put(stat);
			}
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "TOTAL_COLUMNS");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getTotalColumns());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.totalcolumns"));
			stats.put(stat);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "TOTAL_PROFILING_COLUMNS");			
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getDqProfiledColumns());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.profiledcolumns"));				
			stats.put(stat);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "TOTAL_ROWS");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getTotalRows());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.totalrows"));				
			stats.put(stat);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "UNIQUE_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getUniqueValues());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.uniquevalues"));				
			stats.put(stat);
			
			stat = new JSONObject();			
			stat.put("OBJECT_ID", "NULL_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getNullValues());			
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.nulls"));					
			stats.put(stat);
			
			stat = new JSONObject();			
			stat.put("OBJECT_ID", "REPEATED_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getRepeatedValues());			
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.repeatedvalues"));					
			stats.put(stat);
			
			
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfileOverallStatistics : {}", e.getMessage());
		}
		return stats;
    }
	
	
	
	
	
	/**
	 * Fetches the environment/table/column data profile statistics.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public DataProfilingStatistics getDataProfileStatistics(int objectId, String objectTypeId){
		DataProfilingStatistics dPStatistics = new DataProfilingStatistics();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			dPStatistics = dao.getDataProfileStatistics(objectId, objectTypeId);
		} catch (Exception e){
			logger.error("Exception while executing getDataProfileStatistics : {}", e.getMessage());
		}
		return dPStatistics;
	}
	

	
	
	/**
	 * Fetches the pattern statistics for the column data profile.
	 * 
	 * @param objectId	-	Table/Column id
	 * @param objectTypeId
	 * @param patternType	- Pattern type either sensitive or non-sensitive
	 * @return
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(int objectId, String objectTypeId, int patternType){
		List<ColumnDataProfilePattern> patterns = null;
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			
			// fetch all column data profiles for given object either table or column
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)){
				columnIds = SystemEnvironmentDao.getColumnIdsByTableId(objectId);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)){
				columnIds.add(objectId);
			}
			
			patterns = SystemEnvironmentDao.getColumnDataProfilePatterns(columnIds, patternType, null);
			
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfilePatterns : {}", e.getMessage());
		} 
		return patterns;
	}
	
	
	/**
	 * Validates the request, marks its columns as waiting, clears their old profiles
	 * and schedules a one-time data profile job.
	 * 
	 * @param dqProfileJobRequest
	 * @return
	 */
	public RequestStatus doDataProfile(DataProfileJobRequest dqProfileJobRequest) throws JsonProcessingException {
		RequestStatus requestStatus = validateDataProfileRequest(dqProfileJobRequest);
		if(requestStatus.isRequestSuccess()){
			Map<String, String> data = new HashMap<>();
			data.put("jobName", dqProfileJobRequest.getJobName());
			data.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
			data.put("period", "once");
			data.put("notifyMe", "1");
			data.put("STM_ID", ""+dqProfileJobRequest.getTableId());
			data.put("userId", dqProfileJobRequest.getUserId());
			// The scheduled time comes from the common date helper with an argument of 50,
			// formatted in the Java date format. The "format" entry below passes the same pattern,
			// so the scheduler can parse this value back.
			data.put("scheduledDateTime", CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 50));
			data.put("lastModifiedDateTime", "");
			data.put("format", DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			// The whole request is serialised to JSON so the job gets the column list and options
			// when it runs. A serialisation failure is thrown as JsonProcessingException before
			// any column is changed.
			data.put("jobRequestJSON", new ObjectMapper().writeValueAsString(dqProfileJobRequest));
			
			List<DBColumn> dbColumns = new ArrayList<>();
			
			// Each column is built with only its id and the job fields set. The same objects are
			// reused for the FAILED update if a later step fails.
			dqProfileJobRequest.getColumnIds().forEach(colId ->{
				DBColumn column = new DBColumn();
				column.setSTCMId(colId);
				column.setDataProfileJobState("WAITING");
				column.setIncludeInDataProfile("Y");
				column.setDataProfileStartDate(Calendar.getInstance());
				dbColumns.add(column);
			});
			
			requestStatus = updateDataProfileJobDetails(dbColumns, dqProfileJobRequest.getUserId());
			
			if(requestStatus.isRequestSuccess()){
				// Old profiles are deleted only after the WAITING state is stored, and before the
				// job is scheduled.
				requestStatus = deleteColumnDataProfile(dqProfileJobRequest.getColumnIds());
			}
			
			if(requestStatus.isRequestSuccess()){
				requestStatus = new DataProfileJobScheduler().scheduleJob(data);
			}
			
			// This covers a failure in the WAITING update, the delete, or the scheduling, since
			// each step replaces requestStatus.
			if(!requestStatus.isRequestSuccess()){
				dbColumns.stream().forEach(column ->{
					column.setDataProfileJobState("FAILED");
					column.setIncludeInDataProfile("N");
					column.setDataProfileJobFailReason("Error while scheduling Data profile job");
				});
				updateDataProfileJobDetails(dbColumns, dqProfileJobRequest.getUserId());
			}
		}
		return requestStatus;
	}
	
	
	/**
	 * Validates the data profile request
	 * 
	 * @param dqProfileJobRequest
	 * @return
	 */
	public RequestStatus validateDataProfileRequest(DataProfileJobRequest dqProfileJobRequest) {
		if (SchedulerHolder.scheduler.checkExists(
				new JobKey(dqProfileJobRequest.getJobName(), ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)))) {
			return new RequestStatus<ColumnDataProfile>(false, dqProfileJobRequest.getJobName() + " already exists");
		}
		if (dqProfileJobRequest.getColumnIds() == null || dqProfileJobRequest.getColumnIds().isEmpty()) {
			return new RequestStatus<ColumnDataProfile>(false, "Atleast one Column required for Data profiling");
		} 
		
		
		if (isColumnsInRunning(dqProfileJobRequest.getColumnIds()))	{
			RequestStatus status = new RequestStatus<ColumnDataProfile>(false, "Columns  are already in Running");
			status.setUserObject(dqProfileJobRequest.getColumnIds());
			return status;
		}
		
		return new RequestStatus<ColumnDataProfile>(true);
	}

	
	
	public boolean isColumnsInRunning(List<Integer> columnIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.isColumnsInRunning(columnIds);
	}
	

	/**
	 * Updates the data profile job details for the columns in the given list.
	 * 
	 * @param columns
	 * @param userId
	 * @return
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.updateDataProfileJobDetails(columns, userId);
	}
	
	public TablesVo getTableInfoById(long stmId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getTableInfoById(stmId);
	}
	
	public RequestStatus toggleEnvironmentVisibility(String envId, String visibility) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.toggleEnvironmentVisibility(envId, visibility);
	}
	
	/**
	 * The object type is compared ignoring case, unlike the other methods in this class. For a
	 * table, only one table summary is set, and it is named from the table info. For any other
	 * type, only the statistics are filled in. On an exception, the summary built so far is
	 * returned.
	 */
	public EnvironmentDataProfilingSummary getDataProfilingSummary(int objectId, String objectTypeId) {
		EnvironmentDataProfilingSummary dataProfilingSummary = new EnvironmentDataProfilingSummary();
		try {

			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				
				dataProfilingSummary = getEnvironmentDataProfilingSummary(objectId);
				
				SMEnvironment environment = getEnvironmentById(objectId);
				dataProfilingSummary.setSceId(environment.getEnvironmentId());
				dataProfilingSummary.setSceName(environment.getSystemEnvironmentName());
				dataProfilingSummary.setSystemName(environment.getSystemName());
				dataProfilingSummary.setSystemId(environment.getSystemId());
				
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				
				TableDataProfilingSummary tableDataProfilingSummary = getTableDataProfilingSummary(objectId);
				
				TablesVo tablesVo = getTableInfoById(objectId);
				dataProfilingSummary.setSceName(tablesVo.getEnvName());
				dataProfilingSummary.setSystemName(tablesVo.getSystemName());
				tableDataProfilingSummary.setTableName(tablesVo.getTableName());
				dataProfilingSummary.setTables(Arrays.asList(tableDataProfilingSummary));
			}
			
			DataProfilingStatistics profilingStatistics = getDataProfileStatistics(objectId, objectTypeId);
			dataProfilingSummary.setDataProfilingStatistics(profilingStatistics);
			
		} catch(Exception e) {
			logger.error("Exception while executing getDataProfilingSummary  : {}", e.getMessage());
		}
		return dataProfilingSummary;
	}
	
	
	
	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getEnvironmentDataProfilingSummary(sceId);
	}	
	public TableDataProfilingSummary getTableDataProfilingSummary(int tableId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getTableDataProfilingSummary(tableId);
	}
	
	
	/**
	 * common function for updating the DQScore for table/column/multi table/environment
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param dataProfileScoreId
	 * @param updateForAllTables
	 * @param updateForAllCols
	 * @return RequestStatus
	 */
	public RequestStatus updateMetadataDQScore(String objectId, String objectTypeId, String dataProfileScoreId, String updateForAllTables, String updateForAllCols){
		
		new SystemEnvironmentDao();
		// Scores are stored through the static DAO method. Only on success is a workflow UPDATED
		// action raised for the object. objectId and objectTypeId must be numeric strings, or the
		// parse throws.
		RequestStatus requestStatus = SystemEnvironmentDao.updateMetadataDQScore(objectId, objectTypeId, dataProfileScoreId, updateForAllTables, updateForAllCols);							// update metadata field with score value		
		if(requestStatus.isRequestSuccess()){
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			workflowNodeService.performAction(Integer.valueOf(objectId), Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		
		return requestStatus;		
	}
	
	/**
	 * to get environment sensitive data statistics by based on objectId and systemId
	 * 
	 * @param objectId
	 * @param systemId
	 * @return JSONArray
	 */
	public JSONArray getSensitiveDataStatisticsByEnvironment(String objectId, String systemId){
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getSensitiveDataStatisticsByEnvironment(objectId, systemId);
	}
	
	public TableDataProfilingSummary getColumnDataProfilePatternsByTable(int objectId){
		TableDataProfilingSummary summary = new TableDataProfilingSummary();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			summary.setColumns(dao.getColumnDataProfilePatternsByTable(objectId));
		} catch(Exception e) {
			logger.error("Exception while executing getColumnDataProfilePatternsByTable  : {}", e.getMessage());
		}
		return summary;
	}
	
	
	/**
	 * Copies the column profiles of oldEnvId and re-keys them through colIdsMap, where the key is
	 * the old column id and the value is the new one. Rows whose id is not in the map keep their
	 * old id. If the old environment has no profiles, nothing is saved and a default status is
	 * returned.
	 */
	public RequestStatus copyColumnDataProfiles(HashMap<Integer, Integer> colIdsMap, int oldEnvId){
		RequestStatus requestStatus = new RequestStatus<>();
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<ColumnDataProfile> columnDataProfiles = dao.getEnvironmentColumnDataProfiles(oldEnvId);
		if(!columnDataProfiles.isEmpty()){
			columnDataProfiles.stream().forEach(col -> {
				if(colIdsMap.containsKey(col.getStcmId())) {
					col.setStcmId(colIdsMap.get(col.getStcmId()));
				}
			});
			
			requestStatus = SystemEnvironmentDao.saveColumnDataProfiles(columnDataProfiles);
			
			// Patterns are looked up by the map's keys, which are the old column ids, and then
			// re-keyed the same way as the profiles. Pattern types 1 and 2 are fetched separately
			// and saved together. If patterns exist, their save status replaces the status of the
			// profile save.
			List<Integer> columnIds = colIdsMap.keySet().stream().collect(Collectors.toList());
			List<ColumnDataProfilePattern> sensitivePatterns = SystemEnvironmentDao.getColumnDataProfilePatterns(columnIds, 1, null);
			List<ColumnDataProfilePattern> nonSensitiveDataPatterns = SystemEnvironmentDao.getColumnDataProfilePatterns(columnIds, 2, null);	
			List<ColumnDataProfilePattern> allDataProfilePatterns = new ArrayList<>();
			allDataProfilePatterns.addAll(sensitivePatterns);
			allDataProfilePatterns.addAll(nonSensitiveDataPatterns);
			if(!allDataProfilePatterns.isEmpty()){
				allDataProfilePatterns.stream().forEach(col -> {
					if(colIdsMap.containsKey(col.getStcmId())) {
						col.setStcmId(colIdsMap.get(col.getStcmId()));
					}
				});	
				requestStatus = dao.saveColumnDataProfilePatterns(allDataProfilePatterns);
			}
		}
		return requestStatus;
	}
	
	public List<Integer> getRunningJobColumns(long tableId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getRunningJobColumns(tableId);
	}
	
	public List<Integer> getColumnIds(long tableId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getColumnIds(tableId);
	}
}
