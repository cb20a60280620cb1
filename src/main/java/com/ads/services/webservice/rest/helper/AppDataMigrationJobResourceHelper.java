/*
 * Backs the data-migration job endpoints. Each public method first calls
 * ApplicationUtil.getUtilObject with the "AppDataMigrationResource" key. It proceeds only when
 * that status succeeded and carries a UserContext, and otherwise throws. @SneakyThrows lets that
 * exception and checked parsing or serialisation errors escape undeclared. New jobs go through
 * MigrationJobContext, status updates and deletes work from the user's details, and job status is
 * read from audit history.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.AppDataMigratorDao;
import com.security.AuditHistoryDao;
import com.security.DataMigratorJobService;
import com.security.MigrationJobContext;
import com.security.UserContext;

import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.ResponseEntity;

public class AppDataMigrationJobResourceHelper {
	private static final Logger LOGGER = LogManager.getLogger(AppDataMigrationJobResourceHelper.class.getName());
	private final HttpServletRequest request;

	/**
	 * With this constructor the request is null, and that null is what every method passes to
	 * getUtilObject.
	 */
	public AppDataMigrationJobResourceHelper() {
		this(null);
	}

	public AppDataMigrationJobResourceHelper(HttpServletRequest request) {
		if (Objects.isNull(request)) {
			this.request = null;
		} else {
			this.request = request;
		}
	}

	@SneakyThrows
	public ResponseEntity addJob(String jobDetails) {
			RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
			if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
				// A blank body gets a 400 that reuses the access status with its success flag set
				// to false.
				if (StringUtils.isBlank(jobDetails)) {
					utilObject.setRequestSuccess(false);
					utilObject.setStatusMessage("Job Details cannot be empty");
					return ResponseEntity.badRequest().body(utilObject);
				}
				ObjectMapper objectMapper = new ObjectMapper();
				// The JSON object becomes a raw HashMap. Malformed JSON throws out of the method
				// through @SneakyThrows.
				Map jobDetailsMap = objectMapper.readValue(jobDetails, new TypeReference<HashMap>() {
				});
				UserContext userContext = (UserContext) utilObject.getUserObject();
				// The caller's Authorization header is copied into the job map so that submitJob
				// receives it. A missing header stores null under that key.
				jobDetailsMap.put("Authorization",request.getHeader("Authorization"));
				RequestStatus operationStatus = new MigrationJobContext(userContext).submitJob(jobDetailsMap);
				return ResponseEntity.ok().body(operationStatus);
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}
	}
	
	
	@SneakyThrows
	public ResponseEntity updateOperation(
		String jobDetails) {
	
			RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
			if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
				// The body must be a JSON object; otherwise JSONObject throws and the exception
				// escapes.
				JSONObject operation = new JSONObject(jobDetails);
				UserContext userContext = (UserContext) utilObject.getUserObject();
				MigrationJobContext jobContext = new MigrationJobContext(userContext);
				DataMigratorJobService jobService = new DataMigratorJobService(jobContext.userContext.getUserDetails());
				RequestStatus operationStatus = jobService.updateJobStatus(operation);
				return ResponseEntity.ok().body(operationStatus);
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}		
	}
	
	
	@SneakyThrows
	public ResponseEntity deleteJob(String jobId) {
			RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
			if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
				UserContext userContext = (UserContext) utilObject.getUserObject();
				MigrationJobContext jobContext = new MigrationJobContext(userContext);
				DataMigratorJobService jobService = new DataMigratorJobService(jobContext.userContext.getUserDetails());
				new AppDataMigratorDao(jobService.userDetails);
				// The deletion result is returned as the body of a 200 response.
				RequestStatus operationStatus = AppDataMigratorDao.deleteJobDetails(jobId);
				return  ResponseEntity.ok().body(operationStatus);
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}		
	}
	
	
	@SneakyThrows
	public ResponseEntity getImportJobStatus(
		Long jobId, int lastHistoryId) {
			RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "AppDataMigrationResource");
			Map<String, Object> resultMap = new HashMap<>();
			if (utilObject.isRequestSuccess() && utilObject.getUserObject() != null) {
				try {
					UserContext userContext = (UserContext) utilObject.getUserObject();
					UserDetails userDetails = userContext.getUserDetails();
					// The object type id is kept as a string constant and parsed here; a
					// non-numeric value throws inside the try.
					int objectTypeId = Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
					// jobId is narrowed with intValue(), so a null jobId throws inside the try.
					// 2147483647L is Integer.MAX_VALUE as a long.
					List<HistoryForm> historyList = AuditHistoryDao.retrieveHistory(jobId.intValue(),
							objectTypeId, userDetails.getUserId(), lastHistoryId, 0L, 2147483647L, true);
					// Keeps only history entries whose type id equals
					// DatabaseUtil.statusHistoryTypeId.
					List<HistoryForm> result = historyList.stream()
							.filter((HistoryForm s) -> (DatabaseUtil.statusHistoryTypeId == s.getHistoryTypeId())).toList();

					// Each kept entry is changed in place: its formatted date string is replaced
					// by the epoch milliseconds as a string.
					result.forEach(historyForm -> {
								long timeStamp = DateFormatUtil.getTimeStamp(historyForm.getFormattedHistoryDate()).getTime();
								historyForm.setFormattedHistoryDate(String.valueOf(timeStamp));
					});
					resultMap.put("status",result);
					resultMap.put("dbTimeZone",DateFormatUtil.dbTimeZone);
				} catch (Exception e) {
					LOGGER.error("Error occoured in getJobDetailsFromTarget method", e);
				}
				ObjectMapper objectMapper = new ObjectMapper();
				// The map is serialised here, so the body is a JSON string rather than an object
				// for Spring to convert.
				String jsonResponse = objectMapper.writeValueAsString(resultMap);
				return ResponseEntity.ok().body(jsonResponse);
			} else {
				throw new Exception("Login Failed Unauthorized User Access");
			}		
	}
}
