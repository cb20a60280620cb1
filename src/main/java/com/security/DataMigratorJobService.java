/*
 * Creates, schedules and tracks app data export jobs on behalf of the user given at construction.
 * exportJob expands the selected systems with resolveSelectedNodes, turns the job request into a
 * string map and passes it to saveJob. saveJob rejects a duplicate name, inserts the job, records
 * history and schedules it, deleting the row again if scheduling fails. syncImportJobsStatus, on a
 * background thread, calls getStatus for each export job that has a target job. getStatus pulls
 * new history for unfinished import jobs from the target instance over REST and stores it locally
 * as the export job's own history.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.IDRJobOptions;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.raldaro.idr.vo.InstanceDataReplicationJobDetails;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class DataMigratorJobService {

	/**
	 * Supplies the user id for every DAO created here and for the history written by saveJob and
	 * updateJobStatus, so it must be non-null before those calls.
	 */
	public UserDetails userDetails = null;
	
	private static final Logger log = LogManager.getLogger(DataMigratorJobService.class);

	public DataMigratorJobService(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;

	}

	/**
	 * The search criteria arrive as a JSON string; syncImportJobsStatus builds one by serializing
	 * a column-to-value map.
	 */
	public final JSONObject queryJobs(String searchCriteria, int rows, int page) {
		AppDataMigratorDao dao = new AppDataMigratorDao(userDetails);
		return dao.getMigratorData(searchCriteria, rows, page);
	}

	/**
	 * Any exception is logged and swallowed, so the caller then receives the RequestStatus created
	 * on the first line, which this method never fills in.
	 */
	public final RequestStatus exportJob(InstanceDataReplicationJobDetails idrJobDetails) {
		RequestStatus response = new RequestStatus();
		try {
			IDRJobOptions idrJobOptions = idrJobDetails.getJobOptions();
			ObjectMapper objectMapper = new ObjectMapper();
			// Runs before serialization so that the stored selectionOptions JSON already carries
			// the expanded environment lists.
			resolveSelectedNodes(idrJobOptions);
			String jsonString = objectMapper.writeValueAsString(idrJobOptions);

			String userId = userDetails.getUserId();
			HashMap<String, String> details = new HashMap<>();
			details.put("userId", userId);
			details.put("objectTypeId", AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
			details.put("objectId", "-1");
			details.put("jobType", "APP_DATA_EXPORTER");
			details.put("jobName", idrJobDetails.getJobName());
			details.put("selectionOptions", jsonString);
			details.put("targetInstanceId", String.valueOf(idrJobDetails.getTargetInstanceId()));
			details.put("targetInstanceName", idrJobDetails.getTargetInstanceName());

			details.put("Repeat", "false");
			// For a run-now job the time is epoch milliseconds as a string; at a clock of 1000000
			// ms the value is "1005000". Otherwise the caller's scheduledDateTime string is stored
			// unchanged.
			if (idrJobDetails.isRunNow()) {
				// run five seconds from now
				details.put("period", "Once");
				details.put("scheduledDateTime", String.valueOf((new Date().getTime() + 5000)));
			} else {
				APIConstants.JOBInterval interval = idrJobDetails.getInterval();
				String period = "Once";
				// A null interval makes this switch throw NullPointerException, which the outer
				// catch logs, so no job is saved. Any constant without a case keeps "Once".
				switch (interval) {
				case ONCE:
					period = "Once";
					break;

				case EVERY_DAY:
					period = "everyDay";
					break;

				case EVERY_WEEK:
					period = "everyWeek";
					break;

				case EVERY_MONTH:
					period = "everyMonth";
					break;

				default:
					break;
				}
				details.put("period", period);
				details.put("scheduledDateTime", idrJobDetails.getScheduledDateTime());
			}
			details.put("isUIBased", "true");
			details.put("ScheduleTime", "false");
			// This is the inverse of the request flag: auditing the assigned user sends "false".
			details.put("useAssetAudit", String.valueOf(!idrJobDetails.isAuditAssignedUser()));
			details.put("dateFormat", DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			// A new random UUID for each export, with its dashes removed, giving 32 hex
			// characters.
			details.put("communicationToken", UUID.randomUUID().toString().replace("-", ""));
			details.put("notifyMe", idrJobDetails.isNotify() ? "1" : "0");
			details.put("currentUserEmail", idrJobDetails.getEmailId());
			details.put("ccList", idrJobDetails.getCcList());

			// saveJob adds "jobId" to this map when the insert succeeds.
			response = saveJob(details);
		} catch (Exception ex) {
			log.error("Exception occured in exportToTargetInstance " + ex.getMessage(), ex);
		}
		return response;
	}

	// Systems selected without environments get all of their environments.
	private void resolveSelectedNodes(IDRJobOptions idrJobOptions) {
		// Maps a system id to its selected environment ids; an empty list means the system was
		// picked with no environments.
		HashMap<Integer, List> selectedNodes = idrJobOptions.getSmOptions().getSelectedNodes();
		List<Integer> systemIds = selectedNodes.keySet().stream().collect(Collectors.toList());
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		HashMap<Integer, List<Integer>> environmentMap = systemEnvironmentDao.getAllEnvsBySysIds(systemIds);
		// Only an empty or absent list is replaced, and only for systems the DAO returned. With
		// selected {7: [], 9: [3]} and environments {7: [1, 2], 9: [3, 4]}, the result is {7: [1,
		// 2], 9: [3]}.
		for (Integer key : environmentMap.keySet()) {
			List<Integer> list = selectedNodes.getOrDefault(key, new ArrayList<>());
			if (list.isEmpty())
				selectedNodes.put(key, environmentMap.getOrDefault(key, list));
		}
		idrJobOptions.getSmOptions().setSelectedNodes(selectedNodes);
	}

	/**
	 * Returns the scheduler's status with a userObject of {jobId} on success. If the insert fails,
	 * the DAO's status is returned with a description set. A duplicate name returns failure and a
	 * message. The caller's map is changed in place.
	 */
	public final RequestStatus saveJob(Map<String, String> jobDetails) {
		RequestStatus requestStatus = new RequestStatus();
		AppDataMigratorDao dao = new AppDataMigratorDao(userDetails);
		if (!jobExists(jobDetails.get("jobName"))) {
			requestStatus = dao.insertJobDetails(jobDetails);
			if (requestStatus.isRequestSuccess()) {
				// The job id must be a numeric string, because recordHistory parses it; otherwise
				// NumberFormatException leaves this method after the row is inserted.
				String jobId = (String) requestStatus.getUserObject();
				jobDetails.put("jobId", jobId);
				jobDetails.put("objectTypeId", AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
				recordHistory(DatabaseUtil.HISTORY_TYPE_JOB_SAVE, "JOB_DETAILS_SAVE", "Job Details saved to Database", jobId,
						userDetails.getUserId());

				DataProfileJobScheduler dataProfileJobScheduler = new DataProfileJobScheduler();
				// The scheduler receives the map with jobId and objectTypeId added, on top of the
				// fields exportJob set.
				requestStatus = dataProfileJobScheduler.scheduleJob(jobDetails);
				if (requestStatus.isRequestSuccess()) {
					HashMap<String, Object> response = new HashMap<>();
					response.put("jobId", jobId);
					requestStatus.setUserObject(response);
				} else {
					// scheduling failed, so the saved job is removed again
					AppDataMigratorDao.deleteJobDetails(jobId);
				}
			} else {
				requestStatus.setStatusDescription("Failed to save the Job Details to Datbase");
			}
		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(jobDetails.get("jobName") + " already exists");
		}
		return requestStatus;
	}

	public final boolean jobExists(String jobName) {
		new AppDataMigratorDao(userDetails);
		JSONObject jsonObject = AppDataMigratorDao.getJobDetailsByName(jobName);
		// Any non-empty result for the name counts as an existing job.
		if (!jsonObject.isEmpty())
			return true;
		return false;
	}

	/**
	 * Writes a history entry whether the update succeeds or fails. jobDetails must hold "jobId" as
	 * a numeric string, since it is read with getString and then parsed.
	 */
	public final RequestStatus updateJobStatus(JSONObject jobDetails) {
		RequestStatus response = new RequestStatus();
		new AppDataMigratorDao(userDetails);
		response = AppDataMigratorDao.updateMigratorJobDetails(jobDetails);
		if (response.isRequestSuccess()) {
			recordHistory(DatabaseUtil.HISTORY_TYPE_JOB_STATUS, "JOB_STATUS_UPDATE", "Successfully updated job details : " + jobDetails,
					jobDetails.getString("jobId"), userDetails.getUserId());
		} else {
			recordHistory(DatabaseUtil.HISTORY_TYPE_JOB_STATUS, "JOB_STATUS_UPDATE", "Failed to update job details : " + jobDetails,
					jobDetails.getString("jobId"), userDetails.getUserId());
		}
		return response;
	}

	/**
	 * Stores a JSON entry with message, state (the action name) and current time, logged first and
	 * then saved under the job id and this module's object type.
	 */
	private static void recordHistory(int type, String action, String message, String jobId, String userId) {
		JSONObject history = new JSONObject();
		history.put("message", message);
		history.put("state", action);
		history.put("time", new Date());
		String s = history.toString();
		log.info(s);
		AuditHistoryDao.saveHistory(type, s, Integer.parseInt(jobId),
				Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID), userId);
	}

	// Pulls the status of every export job that has a target job, in a background thread.
	public final void syncImportJobsStatus() {
	
	// Each call starts a new thread and returns at once; results appear only in the log and the
	// stored history.
	Thread thread = new Thread(()->{

			HashMap<String, String> searchCriteria = new HashMap<>();
			searchCriteria.put("JOB_TYPE", "APP_DATA_EXPORTER");
			ObjectMapper objectMapper = new ObjectMapper();
			JSONObject jobsStatus;
			try {
				String filterCriteria = objectMapper.writeValueAsString(searchCriteria);
				// Integer.MAX_VALUE rows on page 1 fetches every matching export job in a single
				// page.
				jobsStatus = queryJobs(filterCriteria, Integer.MAX_VALUE, 1);
				JSONArray jobDetailsArray = (JSONArray) jobsStatus.get("data");
				List<String> exportJobIds = new ArrayList();
				jobDetailsArray.forEach(jobDetails -> {
					JSONObject job = (JSONObject) jobDetails;
					// Keeps jobs whose TARGET_JOB_ID is present and not blank; with a single
					// argument, isNoneBlank behaves like isNotBlank.
					if (job.has("TARGET_JOB_ID") && StringUtils.isNoneBlank(job.getString("TARGET_JOB_ID")))
						exportJobIds.add(String.valueOf(job.getLong("ID")));
				});

				// Jobs are synced one at a time; a failed job is only logged and the loop moves
				// on.
				for (String exportJobId : exportJobIds) {
					RequestStatus response = getStatus(exportJobId);
					if(!response.isRequestSuccess()) {
						log.error("failed to sync the status for the job {}", exportJobId);
					}
					}
			} catch (Exception ex) {
				log.error("Excetption occoured in syncImportJobsStatus", ex);
			}

	});
	thread.start();
}
	// Fetches the history of the still running import jobs from the target instance and stores it locally.
	public final RequestStatus getStatus(String exportJobId) {
		RequestStatus response = new RequestStatus();
		try {

			new AppDataMigratorDao(userDetails);
			JSONObject jobDetails = AppDataMigratorDao.getJobDetailsById(exportJobId);
			// An export job without TARGET_JOB_ID fails at once. CREATED_BY, not the current user,
			// is used to read its history.
			if(jobDetails.has("TARGET_JOB_ID")) {
				String userId = jobDetails.getString("CREATED_BY");
				ArrayList<HistoryForm> list = AuditHistoryDao.getHistory(Integer.parseInt(exportJobId),
				Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID), userId);
				// Import jobs that were started for this export are found by reading the export
				// job's own history. Each IMPORT_SCHEDULE entry in state SCHEDULE_IMPORT_JOB
				// carries the import job id inside its additionalMessage JSON. A blank
				// additionalMessage yields an empty id, which is left out.
				List<String> importJobIds = list.stream().filter(historyForm -> {
							if(DatabaseUtil.HISTORY_TYPE_IMPORT_SCHEDULE== historyForm.getHistoryTypeId())
								return true;
							return false;
						}).map(historyForm ->  parseJsonToMap(historyForm.getHistoryDescription())).filter(historyMap -> "SCHEDULE_IMPORT_JOB".equals(historyMap.get("state")))
						.map(historyMap ->{
								String importJobId = "";
								String additionalMessage = (String) historyMap.get("additionalMessage");
								if(StringUtils.isNotBlank(additionalMessage)) {
									Map<String, Object>  map =  parseJsonToMap(additionalMessage);
									importJobId = (String) map.get("jobId");
								}
								return importJobId;
								}).filter(StringUtils::isNotBlank).collect(Collectors.toList());
				// Collects the ids of import jobs that already logged IMPORT_JOB_END. removeAll
				// matches by equals, so these ids must be strings to cancel the scheduled ones;
				// with scheduled [11, 12] and an end for 11, only 12 is polled.
				List<Object> removeList = list.stream().filter(historyForm -> {
					if(DatabaseUtil.HISTORY_TYPE_IMPORT_STATUS== historyForm.getHistoryTypeId())
						return true;
					return false;
				}).map(historyForm ->  parseJsonToMap(historyForm.getHistoryDescription())).filter(historyMap -> "IMPORT_JOB_END".equals(historyMap.get("state")))
				.map(historyMap ->historyMap.get("jobId"))
				.toList();
				
				importJobIds.removeAll(removeList);
				// If every import job has ended, or none was scheduled, the method succeeds
				// without calling the target.
				if(importJobIds.isEmpty()) {
					response.setRequestSuccess(true);
					response.setStatusMessage("Import Job Ids list is empty");
					return response;
				}
				for(String importJobId:importJobIds) {
					// Finds the highest remote historyId already stored for this import job, or -1
					// if there is none. Stored ids 40, 42 and 41 give 42, which is sent as
					// lastHistoryId.
					Integer lastHistoryId = -1;
					if(!list.isEmpty())
					{
						lastHistoryId = list.stream().filter(historyForm -> {
							// String.valueOf lets a jobId stored as a number still match. An
							// unparseable description gives a null map here, and the resulting
							// exception ends the whole method through the outer catch.
							if( DatabaseUtil.HISTORY_TYPE_IMPORT_STATUS== historyForm.getHistoryTypeId() && importJobId.equals(String.valueOf(parseJsonToMap(historyForm.getHistoryDescription()).get("jobId"))))
								return true;
							return false;
						}).map(HistoryForm::getHistoryDescription).map(this::parseJsonToMap).map(map->Integer.valueOf(map.get("historyId").toString())).sorted(Comparator.reverseOrder()).findFirst().orElse(-1);

					}

					Long targetInstanceId = jobDetails.getLong("TARGET_INSTANCE_ID");
					InstanceConfigurationDao instanceConfigurationDao = new InstanceConfigurationDao();
					InstanceConfiguration instanceConfiguration = Optional.of(instanceConfigurationDao.fetchInstanceConfiguration(targetInstanceId)).orElseThrow(() -> {
						return new RuntimeException("Instance Not found with id :" + targetInstanceId);});
					RestTemplate restTemplate = new RestTemplate();
					// The query string is built by plain concatenation, and the stored token is
					// sent unchanged as the Authorization header.
					String requestUrl =  instanceConfiguration.getInstanceUrl() + "/api/appdatamigrator/job/status?id="+importJobId+"&lastHistoryId="+lastHistoryId;
					HttpHeaders headers = new HttpHeaders();
					headers.set("Authorization", instanceConfiguration.getAuthToken());
					headers.set("Accept", "application/json");
					HttpEntity<String> entity = new HttpEntity<>(headers);
					// RestTemplate's default error handler throws on 4xx and 5xx replies, so those
					// reach the outer catch and stop the loop over the remaining import jobs.
					ResponseEntity<String>  responseEntity =restTemplate.exchange(requestUrl, HttpMethod.GET, entity, String.class);
					if(responseEntity.getStatusCode().value()==HttpStatus.OK.value()) {
						String body = responseEntity.getBody();
						ObjectMapper mapper = new ObjectMapper();
						// The reply is expected to hold "dbTimeZone" and a "status" array of
						// history entries.
						Map<String, Object> map = mapper.readValue(body, new TypeReference<HashMap>(){});
						String dbTimeZone = (String) map.get("dbTimeZone");
						ArrayList<HistoryForm> historyList =  (mapper.convertValue(map.get("status"), new TypeReference<ArrayList<HistoryForm>>() {}));
						
						if(historyList!=null && !historyList.isEmpty()) {
							// Saving in ascending historyId order keeps the remote order of the
							// entries.
							historyList.sort(Comparator.comparing(HistoryForm::getHistoryId));
							historyList.forEach(historyForm->{
								try {
									// Remote entries are re-homed under the local export job and
									// typed IMPORT_STATUS. The lastHistoryId lookup above filters on
									// that type and the import jobId kept in the description.
									historyForm.setObjectId(Integer.parseInt(exportJobId));
									historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_IMPORT_STATUS);
									ObjectMapper objectMapper = new ObjectMapper();
									Map<String, Object> historyDescriptionMap = (Map<String, Object>) objectMapper.readValue(historyForm.getHistoryDescription(), new TypeReference<HashMap>() {});
									// Copying the remote historyId into the description is what
									// lets the next lastHistoryId lookup find it.
									historyDescriptionMap.put("historyId", historyForm.getHistoryId());
									historyForm.setHistoryDescription(new ObjectMapper().writeValueAsString(historyDescriptionMap));
									historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));
									String formattedHistoryDate = historyForm.getFormattedHistoryDate();
									// formattedHistoryDate is read as epoch milliseconds and
									// shifted into the database time zone that the target
									// reported.
									historyForm.setHistoryTimestamp(DateFormatUtil.converToDBTimeZone(new Date(Long.parseLong(formattedHistoryDate)), dbTimeZone));
								} catch (Exception e) {
									// A failing entry is only logged and is still saved with
									// whatever fields were already updated.
									log.error("Exception in setHistoryFieldsData",e);
								}});
							// All fetched entries for this import job are saved in one call.
							AuditHistoryDao.saveHistoryForms(historyList, null, false, true);
						}
						// With several import jobs, the response reflects only the last one
						// polled; earlier results are overwritten.
						response.setRequestSuccess(true);
						response.setUserObject(historyList);
					} else {
						response.setRequestSuccess(false);
					}
				}
				
			}else {
				response.setRequestSuccess(false);
				response.setStatusMessage("target job id not found");
				return response;
			}
		} catch (Exception ex) {
			// After an exception the response keeps whatever was set before it, and no further
			// import jobs are polled.
			log.error("exception occoured in getStatus method", ex);
		}

		return response;
	}

	/**
	 * Returns null when the text is not valid JSON, and callers that then call get on it throw
	 * NullPointerException.
	 */
	private Map parseJsonToMap(String json) {
		ObjectMapper objectMapper = new ObjectMapper();
		HashMap<String, Object> map = null;
		try {
			 map = objectMapper.readValue(json, new TypeReference<HashMap>() {
			});
		} catch (JsonProcessingException e) {
			log.error("Error in Reading the json ", e);
		}
		return map;
	}

}
