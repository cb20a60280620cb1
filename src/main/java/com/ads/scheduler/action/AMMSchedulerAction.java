/*
 * Spring MVC controller for scheduled jobs: it opens blank and edit forms, submits and reschedules
 * jobs, lists them, deletes or kills them, and answers status queries. Most handlers read a
 * jobConfigJSON parameter into a flat string map and get a permission id from
 * checkScheduledJobPermission. When the object type is access-checked, they test that id against
 * the object for the session's "userDetails" user and return the "invalidaccess" view if it fails.
 * Job storage and timing go through static DataProfileJobScheduler calls, except
 * checkSchedulerObject, which reads the Quartz scheduler in SchedulerHolder directly. Results go
 * back as request attributes plus a view name, with "../responsePage" rendering the responseText
 * attribute.
 */
package com.ads.scheduler.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.forms.SystemEnvironmentForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AuditTrail;
import com.security.InputSanitizer;
import com.security.SubjectMappingService;
import com.security.RolePermissionCache;
import com.security.SystemHelper;
import com.security.DataProfileJobScheduler;
import com.security.BaseSecureController;
import com.security.WorkflowService;
import com.security.SchedulerHolder;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All handlers use the request, response and session objects inherited from BaseSecureController,
 * so each call works on the current HTTP exchange and the session attribute "userDetails" must
 * already be set.
 */
@Controller
@RequestMapping("/ammschedular")
public class AMMSchedulerAction  extends BaseSecureController {

	/**
	 * Builds a blank form for a new job: it parses the optional config, checks the NEW permission,
	 * then picks a view first by jobType and then by objectTypeId, so DATA_PROFILE wins over any
	 * object type.
	 */
	@RequestMapping(value = "/getAMMSchedulerForm.erwin", method = {RequestMethod.GET,RequestMethod.POST})
	public String getAMMSchedulerForm() throws Exception{	
		String jspPage = null;
		SystemHelper serviceHelper = new SystemHelper();
		UserDetails userDetails =(UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		// The default job name is the current epoch milliseconds as text, such as "1234567890123";
		// only the DATA_QUALITY branch replaces it.
		String jobName = ""+System.currentTimeMillis() ;
		String param = request.getParameter("jobConfigJSON");
		String jobType; 
		HashMap<String, String> jobConfigParmsMap;
		if(param != null) {
			// A config sent as a JSON array is cut down to its first element, so "[{...},{...}]"
			// is handled like "{...}"; the string must be non-empty for charAt(0).
			if(param.charAt(0)=='[')
				param = new JSONArray(param).getJSONObject(0).toString();
			ObjectMapper mapper = new ObjectMapper(); 
			// Jackson reads every value as a String, so the config must be a flat JSON object and
			// not a nested one.
			jobConfigParmsMap = mapper.readValue(param, new TypeReference<HashMap<String,String>>(){});
		}else
			jobConfigParmsMap = new HashMap<String, String>();

		// With no jobConfigJSON the map is empty, objectTypeId is null and jobType is "", so
		// checkScheduledJobPermission picks no action and returns "" without parsing the null id.
		String objectTypeId = jobConfigParmsMap.get("objectTypeId");
		ScheduledJobsVo scheduledJobVo = new ScheduledJobsVo();

		if(jobConfigParmsMap.containsKey("jobType"))
			jobType = jobConfigParmsMap.get("jobType");
		else
			jobType = "";
		String objectId = jobConfigParmsMap.get("objectId");
		String newJobFlag = "NEW";
		// Only jobTypes DATA_PROFILE, METADATA_SCAN, METADATA_ELN_FORMATER and
		// BGM_AI_MATCH_SCHEDULE yield a non-empty NEW permission id; any other type yields "".
		String permissionType = checkScheduledJobPermission(newJobFlag,objectTypeId,jobType);
		String responseType = ApplicationConstants.WebResponseType.FORM.name();
		// ELN formatter callers get JSON replies, so the denial view is told to answer in JSON
		// instead of a form.
		if("METADATA_ELN_FORMATER".equals(jobType))
			responseType =  ApplicationConstants.WebResponseType.JSON.name();
		// The permission test runs only for object types that ApplicationUtil marks as
		// access-checked; other types skip it entirely.
		if(ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(objectTypeId))) {
			if( !ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionType, userDetails)) {
				request.setAttribute("webResponseType", responseType);
				return "invalidaccess";
			}
		}
		if("DATA_PROFILE".equals(jobType)) 
			jspPage = "../dataprofileSchedulerXML";
		else if("METADATA_ELN_FORMATER".equals(jobType)){
			// For ELN formatter jobs on metadata, system or environment objects, the reply is a
			// small JSON object and not a form, so the code returns here before the shared form
			// defaults below are set.
			if(AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId) || 
					AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				JSONObject responseText  = new JSONObject();
				responseText.put("jobName", jobName);
				SubjectMappingService subjectMappingService = new SubjectMappingService();
				responseText.put("emailId", subjectMappingService.getEmailIdWithUserId(userId));
				responseText.put("scheduledDateTime", "");
				// SERVER_OFFSET is the negated UTC offset in minutes, the same sign as
				// JavaScript's getTimezoneOffset; for example, a server at UTC+05:30 gives 19800
				// seconds, which becomes 330 minutes and then -330.
				responseText.put("SERVER_OFFSET",-((ZonedDateTime.now().getOffset().getTotalSeconds()) / 60));
				responseText.put("SERVER_DATE_TIME", System.currentTimeMillis());
				request.setAttribute("responseText",responseText.toString()); 
				return "../responsePage"; 
			}
		}
		else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)){
			String systemId = jobConfigParmsMap.get("systemId");
			String envName = jobConfigParmsMap.get("envName");
			// The environment form is loaded from the systemId and envName in the config, and
			// isTablesExist tells the form whether metadata is already present for that pair.
			SystemEnvironmentForm sysEnvForm = serviceHelper.loadEnvironmentFormBySystem(envName, systemId, new SystemEnvironmentForm());
			boolean isTablesExist = serviceHelper.isMetadataAvailable(systemId, envName);
			request.setAttribute("sysEnvForm",sysEnvForm);
			request.setAttribute("isTablesExist",isTablesExist);
			jspPage = "../ammSchedulerFormXML"; 
		}else if(AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)){
			WorkflowService workflowService  =new WorkflowService();
			List bdesList = workflowService.getBdesByObjectId(objectId);
			request.setAttribute("bdesList", bdesList);
			jspPage = "../CodeAutomationTemplate/LoadCatSchudledForm";
		}else if(AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)){
			String selectedWorkFlow =jobConfigParmsMap.get("workFlowName");
			request.setAttribute("workflowId", objectId);
			request.setAttribute("workflowName",selectedWorkFlow);
			request.setAttribute("bdesList", "NOT_REQUIRED");
			jspPage = "../CodeAutomationTemplate/LoadCatSchudledForm";
		}else if(AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)){
			JSONObject responseText  = new JSONObject();
			responseText.put("jobName", jobName);
			SubjectMappingService subjectMappingService = new SubjectMappingService();
			responseText.put("emailId", subjectMappingService.getEmailIdWithUserId(userId));
			responseText.put("scheduledDateTime", "");
			responseText.put("SERVER_OFFSET",-((ZonedDateTime.now().getOffset().getTotalSeconds()) / 60));
			responseText.put("SERVER_DATE_TIME", System.currentTimeMillis());
			request.setAttribute("responseText",responseText.toString()); 
			return "../responsePage"; 
		} 
		else if(AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectTypeId)){
			jspPage = "../MappingManager/MappingLineageSyncScheduleForm"; 
		}else if("DATA_QUALITY".equals(jobType)){
			jobName="Data Quality Sync";
			jspPage ="../MappingManager/DataQualitySchedulerForm";
		}

		// Defaults shared by every form view: formType "new", notification on, the user's email,
		// and the current time formatted for the scheduler.
		scheduledJobVo.setFormType("new"); 
		scheduledJobVo.setObjectTypeId(objectTypeId); 
		scheduledJobVo.setJobName(jobName);
		scheduledJobVo.setNotify("true");
		SubjectMappingService subjectMappingService = new SubjectMappingService();
		scheduledJobVo.setEmailId(subjectMappingService.getEmailIdWithUserId(userId));
		scheduledJobVo.setScheduledDateTime(ApplicationUtil.getSchedulerFormatedDate());
		request.setAttribute("SERVER_DATE_TIME", System.currentTimeMillis());
		// The same negated minute offset as SERVER_OFFSET above, stored as an Integer attribute
		// for the form views.
		int offSetFromUtc = ZonedDateTime.now().getOffset().getTotalSeconds();
		request.setAttribute("SERVER_OFFSET", -offSetFromUtc / 60);
		request.setAttribute("scheduledJobVo",scheduledJobVo);
		return jspPage;
	}

	/**
	 * Creates a job from the submitted config. It encrypts the database password, merges the
	 * delimiter, checks the NEW permission, adds the temp file path and user id, and then hands
	 * the map to DataProfileJobScheduler.scheduleJob.
	 */
	@PostMapping(value = "/scheduleAMMJob.erwin")
	public String scheduleAMMJob() throws Exception {
		String param = request.getParameter("jobConfigJSON");
		String delimiter = request.getParameter("delimiter");
		if(param != null && param.charAt(0)=='[')
			param = new JSONArray(param).getJSONObject(0).toString();
		ObjectMapper mapper = new ObjectMapper(); 
		Map<String, String> jobConfigParmsMap = mapper.readValue(param, new TypeReference<HashMap<String,String>>(){});
		String objectId = jobConfigParmsMap.get("objectId"); 
		String objectTypeId = jobConfigParmsMap.get("objectTypeId");
		// The password is encrypted only when it is present, not empty and not the literal "null";
		// otherwise "" is stored. The literal comparisons come first, and equalsIgnoreCase(null)
		// returns false, so a missing value reaches the null check without throwing.
		String encryptedPassword = !"null".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword"))&&!"".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword"))&& jobConfigParmsMap.get("dbPassword")!=null ? InputSanitizer.encrypt(jobConfigParmsMap.get("dbPassword")):"";
		jobConfigParmsMap.put("dbPassword", encryptedPassword);
		// A non-empty delimiter request parameter overrides any delimiter key that came inside the
		// JSON.
		if(!StringUtils.isEmpty(delimiter)){
			jobConfigParmsMap.put("delimiter",delimiter);
		}
		String jobType = jobConfigParmsMap.containsKey("jobType") ? jobConfigParmsMap.get("jobType") : "";
		String newJobFlag="NEW";
		String permissionType = checkScheduledJobPermission(newJobFlag,objectTypeId,jobType);
		UserDetails userDetails =(UserDetails) session.getAttribute("userDetails");
		if(ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(objectTypeId))){
			if(!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionType, userDetails)){
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
				return "invalidaccess";
			}
		}
		// The resulting filePath is the documents base path followed by separator, "Temp",
		// separator, so it ends with a separator that callers can append a file name to.
		String fileSystemPath = ApplicationUtil.getDocumentsBasePath();
		fileSystemPath += ApplicationUtil.AMM_FILE_SEPERATOR +"Temp" + ApplicationUtil.AMM_FILE_SEPERATOR ;
		jobConfigParmsMap.put("filePath", fileSystemPath);
		jobConfigParmsMap.put("userId",userDetails.getUserId());
		DataProfileJobScheduler scheduler = new DataProfileJobScheduler();
		RequestStatus requestStatus = scheduler.scheduleJob(jobConfigParmsMap);
		// responseText is a status word and a message joined by a backtick, such as
		// "success`<localized text>"; localized text is HTML-escaped before it is joined.
		if(requestStatus.isRequestSuccess())
			request.setAttribute("responseText", "success`"+ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.jobsubmittedsuccessfully")));
		else if(requestStatus.getStatusMessage().equalsIgnoreCase("The 'Schedule Job On' time should be greater than the current server or local machine time"))
			request.setAttribute("responseText", "failure`"+ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.localmachinetime")));
		else 
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Lists the jobs for an object. Metadata and system objects are looked up by numeric objectId,
	 * lineage sync jobs by object type as JSON, and everything else by a JSON object of the three
	 * request parameters.
	 */
	@GetMapping("/loadAllScheduledJobs.erwin")
	public String loadAllScheduledJobs() throws Exception { 
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String jobType = request.getParameter("jobType"); 
		String responseData;
		JSONObject data = new JSONObject();
		data.put("objectTypeId", objectTypeId);
		data.put("objectId",objectId);
		data.put("jobType",jobType); 
		UserDetails userDetails = new UserDetails();
		// BeanUtils.copyProperties(dest, orig) fills a new UserDetails from the session user, so
		// the lookups receive a separate instance; setting its properties does not reassign those
		// on the session object.
		BeanUtils.copyProperties(userDetails, (UserDetails) session.getAttribute("userDetails"));
		List<ScheduledJobsVo> allScheduledJobs; 
		String jspPage = "../allAMMScheduledJobsXML";
		if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)
				|| AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId)) { 
			allScheduledJobs = DataProfileJobScheduler.getScheduledJobsByObjectId(ApplicationUtil.parseInt(objectId),userDetails);
			jspPage ="../allJobs";
		}else if(AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equals(objectTypeId)){
			allScheduledJobs = DataProfileJobScheduler.getScheduledJobsByObjectType(objectTypeId);
			response.setContentType("application/json");
			ObjectMapper objectMapper = new ObjectMapper();
			// Field visibility ANY makes Jackson write every field of ScheduledJobsVo, including
			// private ones that have no getter.
			objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			responseData = objectMapper.writeValueAsString(allScheduledJobs);
			request.setAttribute("responseText", responseData);
			jspPage = "../responsePage";
		}else
			allScheduledJobs = DataProfileJobScheduler.getScheduledJobsByParams(data,userDetails);
		// These attributes are set on every branch, including the JSON branch, whose responsePage
		// view reads only responseText.
		request.setAttribute("scheduledJobsList",allScheduledJobs);
		request.setAttribute("objectTypeId", objectTypeId);
		request.setAttribute("objectId", objectId);
		return jspPage;
	}
	/* The edit permission on the job's object, as editScheduledJob asks it. */
	private boolean mayEditScheduledJob(String jobName, String jobGroupName) {
		// The job is looked up with a null object type. The check passes when the job is not found
		// or its type is not access-checked; otherwise it needs the EDIT permission for the job's
		// stored object and jobType. A missing job therefore passes here, and the delete that
		// follows reports the failure.
		ScheduledJobsVo scheduledJobsVo = DataProfileJobScheduler.getScheduledJob(jobName, jobGroupName, null);
		return scheduledJobsVo == null || !ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(scheduledJobsVo.getObjectTypeId()))
				|| ApplicationUtil.isRoleOrUserPermitted(scheduledJobsVo.getObjectId(), scheduledJobsVo.getObjectTypeId(),
						checkScheduledJobPermission("EDIT", scheduledJobsVo.getObjectTypeId(), scheduledJobsVo.getJobType()),
						(UserDetails) session.getAttribute("userDetails"));
	}

	/*This methods will return required permission for scheduled job.*/	
	public String  checkScheduledJobPermission(String type,String objectTypeId,String jobType){
		// Maps an action type ("NEW" or "EDIT") and a jobType to a permission action and module,
		// and then to a permission id for the object type. The module defaults to METADATA_MANAGER
		// and becomes AI_MATCH for BGM_AI_MATCH_SCHEDULE. When no action is chosen the result is
		// "".
		String objectPermissionType ="";
		PermissionServiceUtil.OBJECT_ACTION objectAction =null;
		APIConstants.Module module = APIConstants.Module.METADATA_MANAGER;  
		// Switching on a String requires type to be non-null; each caller in this class passes a
		// literal.
		switch (type) {
		case "NEW":
			if("DATA_PROFILE".equals(jobType))
				objectAction = PermissionServiceUtil.OBJECT_ACTION.DATAPROFILING_PROFILEDATA;
			else if("METADATA_SCAN".equals(jobType))
				objectAction =PermissionServiceUtil.OBJECT_ACTION.SCHEDULED_JOB_CREATE; 
			else if("METADATA_ELN_FORMATER".equals(jobType))
				objectAction =PermissionServiceUtil.OBJECT_ACTION.SCHEDULED_ELN_JOB_CREATE;
			else if("BGM_AI_MATCH_SCHEDULE".equals(jobType)) {
				objectAction =PermissionServiceUtil.OBJECT_ACTION.BGM_AI_MATCH_SCHEDULE_EDIT; 
				module =APIConstants.Module.AI_MATCH;
			}
			break;
		// EDIT always picks an action: BGM_AI_MATCH_SCHEDULE uses its own edit action, and every
		// other jobType, including null, falls back to SCHEDULED_JOB_EDIT.
		case "EDIT":
			if("BGM_AI_MATCH_SCHEDULE".equals(jobType)) {
				objectAction =PermissionServiceUtil.OBJECT_ACTION.BGM_AI_MATCH_SCHEDULE_EDIT;
				module =APIConstants.Module.AI_MATCH;
			}else
				objectAction =PermissionServiceUtil.OBJECT_ACTION.SCHEDULED_JOB_EDIT;
			break;
		
		default:
			break;
		}
		// Integer.parseInt runs only when an action was chosen, so objectTypeId must then be a
		// numeric string; for example, "EDIT" with a null objectTypeId throws
		// NumberFormatException.
		if(objectAction != null )
			objectPermissionType = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(objectTypeId),objectAction,module);
		return objectPermissionType;
	}

	/**
	 * Lists CAT or workflow jobs with the final flag set to true. Both object types use the same
	 * view; for any other type the list attribute is null and the returned view name is "".
	 */
	@GetMapping("/loadCatScheduledJobs.erwin")
	public String loadCatScheduledJobs() {  
		List<ScheduledJobsVo> catScheduledJobs = null;
		String jobListView = "";
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String selectedBde = request.getParameter("selectedBde");
		if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)){
			catScheduledJobs = DataProfileJobScheduler.getCatScheduledJobs(objectTypeId,objectId,selectedBde,true);
			jobListView = "../CodeAutomationTemplate/CATScheduledJobsXML";
		}
		if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)){
			catScheduledJobs = DataProfileJobScheduler.getCatScheduledJobs(objectTypeId,objectId,selectedBde,true);
			jobListView ="../CodeAutomationTemplate/CATScheduledJobsXML";
		}
		request.setAttribute("scheduledJobsList",catScheduledJobs);
		request.setAttribute("objectTypeId", objectTypeId);
		request.setAttribute("objectId", objectId);
		return jobListView;
	} 
	
	@GetMapping("/isLineageSchedulerRunning.erwin") 
	public String isLineageSchedulerRunning(){
		// The reply is the literal text "true" or "false" from AuditTrail.isSchedulerRunning.
		request.setAttribute("responseText", AuditTrail.isSchedulerRunning() ? "true" : "false"); 
		return "../responsePage";  
	}

	/**
	 * @Description:this method used for cat scheduler list
	 * @return: cat selected Scheduled Jobs xml
	 * 
	 */  
	@GetMapping( "/loadCatSelectedScheduledJobs.erwin")
	public String loadCatSelectedScheduledJobs() {  
		// Differs from loadCatScheduledJobs in two ways: it passes false as the final flag and
		// accepts only CAT_ID, so workflow ids get a null list and an empty view name.
		List<ScheduledJobsVo> catScheduledJobs = null;
		String jobListView = "";
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		String selectedBde = request.getParameter("selectedBde");
		if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)){
			catScheduledJobs = DataProfileJobScheduler.getCatScheduledJobs(objectTypeId,objectId,selectedBde,false);
			jobListView = "../CodeAutomationTemplate/CATScheduledJobsXML";
		} 

		request.setAttribute("scheduledJobsList",catScheduledJobs);
		request.setAttribute("objectTypeId", objectTypeId);
		request.setAttribute("objectId", objectId);
		return jobListView; 
	}
 

	/**
	 * Deletes a job after the same edit check used by killJob; it passes false as the last
	 * argument, where killJob passes true.
	 */
	@PostMapping("/removeScheduledJob.erwin")
	public String removeScheduledJob() { 
		String responseText;
		String jobName = request.getParameter("jobName");
		String jobGroupName = request.getParameter("jobGroupName");
		if(!mayEditScheduledJob(jobName, jobGroupName)){
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "invalidaccess";
		}
		boolean flag = false;
		flag = DataProfileJobScheduler.deleteScheduledJob(jobName,jobGroupName,false);
		if(flag){
			// Job names may hold a backtick-separated suffix, and only the part before the first
			// backtick is shown; for example, "Nightly`42" is reported as "Nightly".
			responseText = ApplicationUtil.escapeHtmlChars(jobName.split("`")[0])+" "+ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.successfullydeleted"));
		}else{
			responseText = "Failed to delete "+ApplicationUtil.escapeHtmlChars(jobName.split("`")[0]);
		}
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}

	/**
	 * Replies "false" when the job is idle, or a sentence that starts with the job name when it is
	 * running, so callers should test for the literal "false".
	 */
	@PostMapping("/isJobRunning.erwin")
	public String isJobRunning() { 
		String jobName = request.getParameter("jobName");
		String jobGroupName = request.getParameter("jobGroupName");
		boolean isRunning = DataProfileJobScheduler.isJobRunning(jobName,jobGroupName); 
		String responseText;
		if(isRunning)
			responseText = jobName+" is currently in running state you can not ";
		else
			responseText = "false";
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}  

	/**
	 * @Description:this method used for check the jobexists or not
	 */  
	@PostMapping("/isJobExists.erwin")
	public String isJobExists(){ 
		String jobName = request.getParameter("jobName");
		String jobGroupName = request.getParameter("jobGroupName");
		// The scheduler's answer is returned unchanged as responseText.
		String isExists = DataProfileJobScheduler.isJobExists(jobName,jobGroupName); 
		request.setAttribute("responseText", isExists);
		return "../responsePage";
	} 

	/**
	 * Opens an existing job for editing. It loads the job, blanks its stored password, checks both
	 * EDIT and NEW permissions, and then picks a view by jobType and objectTypeId, in the same
	 * order as getAMMSchedulerForm. If no job is found it throws a RuntimeException.
	 */
	@RequestMapping(value="/editScheduledJob.erwin",method = {RequestMethod.GET,RequestMethod.POST})
	public String editScheduledJob() throws Exception {
		UserDetails userDetails =(UserDetails) session.getAttribute("userDetails");
		String jspPage = "";
		String jobName = request.getParameter("jobName");
		String jobGroupName = request.getParameter("jobGroupName");
		String objectTypeId = request.getParameter("objectTypeId");
		String currentObjectTypeId = request.getParameter("currentObjectTypeId");
		String objectId = "";
		String jobType = request.getParameter("jobType");
		SystemHelper serviceHelper = new SystemHelper();
		ScheduledJobsVo scheduledJobsVo = DataProfileJobScheduler.getScheduledJob(jobName,jobGroupName,objectTypeId);
		if (scheduledJobsVo != null) {
			// The stored job JSON supplies objectId; if the key is absent, objectId stays "" for
			// the permission test.
			JSONObject json = new JSONObject(scheduledJobsVo.getJobJSONString());
			// Blank out the stored password in the job JSON sent to the form
			json.put("dbPassword", "");
			scheduledJobsVo.setJobJSONString(json.toString());
			if(json.has("objectId"))
				objectId = String.valueOf(json.get("objectId")); 
		} else {
			throw new RuntimeException("Invalid scheduleVo");
		}
		// currentObjectTypeId is the object type the job has now and objectTypeId is the one
		// requested; without the first, both are the same. EDIT permission is read for the current
		// type and NEW permission for the requested one.
		if(currentObjectTypeId == null)
			currentObjectTypeId  = objectTypeId;
		List<String> permissionList = new ArrayList<String>();
		String editJobPermissionId = checkScheduledJobPermission("EDIT",currentObjectTypeId,jobType);
		String newJobPermissionId = checkScheduledJobPermission("NEW", objectTypeId, jobType);
		permissionList.add(editJobPermissionId);
		permissionList.add(newJobPermissionId); 
		String responseType = ApplicationConstants.WebResponseType.FORM.name();
		if("METADATA_ELN_FORMATER".equals(jobType))
			responseType =  ApplicationConstants.WebResponseType.JSON.name();
		if(ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(currentObjectTypeId))) {
			// CHECK_TYPE.ALL requires the user to hold every id in the list, so both the edit and
			// the create permission must be granted on objectId.
			if(!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionList, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)) {
				request.setAttribute("webResponseType", responseType);
				return "invalidaccess";
			}
		}

		// For ELN formatter jobs on metadata, system or environment objects, the whole
		// ScheduledJobsVo is returned as JSON, with server time and offset added into its params
		// map.
		if(jobType != null && "METADATA_ELN_FORMATER".equals(jobType)){	
			if(AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) || 
					AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
				response.setContentType("application/json");
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY); 
				Map<String, String> params = scheduledJobsVo.getJobParamsMap();
				params.put("SERVER_DATE_TIME", System.currentTimeMillis()+"");
				int offSetFromUtc = ZonedDateTime.now().getOffset().getTotalSeconds();
				// The params map holds only strings, so the minute offset is stored as text; for
				// example, UTC+01:00 gives "-60".
				params.put("SERVER_OFFSET",((offSetFromUtc / 60) * -1)+"");
				request.setAttribute("responseText", objectMapper.writeValueAsString(scheduledJobsVo)); 
				return "../responsePage";
			}
		}else if((AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) && "DATA_PROFILE".equals(jobType) ){
			scheduledJobsVo.getJobParamsMap().put("dbPassword", "");
			scheduledJobsVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduledJobsVo.getJobParamsMap()));
			jspPage = "../dataprofileSchedulerXML";
		}
		else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
			String systemId = scheduledJobsVo.getSystemId();
			String envName= scheduledJobsVo.getEnvName();
			SystemEnvironmentForm sysEnvForm = serviceHelper.loadEnvironmentFormBySystem(envName, systemId, new SystemEnvironmentForm());
			boolean isTablesExist = serviceHelper.isMetadataAvailable(systemId, envName);
			Map<String, String> params = scheduledJobsVo.getJobParamsMap();
			sysEnvForm.setImportAction(params.get("importAction"));
			// Stored flags use "1" for on; any other value, including a missing key, maps to "N",
			// "false" or false on the form.
			sysEnvForm.setTableDisplayFlag("1".equalsIgnoreCase(params.get("tableDisplayFlag")) ? "Y" : "N");
			sysEnvForm.setViewDisplayFlag("1".equalsIgnoreCase(params.get("viewDisplayFlag")) ? "Y" : "N");
			sysEnvForm.setSynonymDisplayFlag("1".equalsIgnoreCase(params.get("synonymDisplayFlag")) ? "Y" : "N");
			sysEnvForm.setImportColumnComments("1".equalsIgnoreCase(params.get("importComments")) ? "true" : "false");
			sysEnvForm.setImportIndexes("1".equalsIgnoreCase(params.get("importIndexes")) ? true : false);
			sysEnvForm.setSkipEmptyCells("1".equalsIgnoreCase(params.get("skipEmptyCells")) ? true : false);
			request.setAttribute("sysEnvForm",sysEnvForm);
			request.setAttribute("isTablesExist",isTablesExist);
			jspPage = "../ammSchedulerFormXML";
		}else if(AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)){ 
			// The BDE list comes from the objectId stored in the job's parameters, not from a
			// request parameter.
			Map<String, String> params = scheduledJobsVo.getJobParamsMap();
			String catObjectId = params.get("objectId");
			WorkflowService workflowService  =new WorkflowService();
			List bdesList = workflowService.getBdesByObjectId(catObjectId);
			request.setAttribute("selectedBde", params.get("selectedBde"));
			request.setAttribute("bdesList", bdesList);
			// This replaces the JSON string set above with the serialized params map, so the form
			// reads the stored parameters directly.
			scheduledJobsVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduledJobsVo.getJobParamsMap()));
			jspPage = "../CodeAutomationTemplate/LoadCatSchudledForm";
		} else if(AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)){
			Map<String, String> params = scheduledJobsVo.getJobParamsMap();
			String workflowObjectId = params.get("objectId");
			String selectedWorkFlow =params.get("workFlowName");
			request.setAttribute("workflowId", workflowObjectId);
			request.setAttribute("workflowName", selectedWorkFlow);
			request.setAttribute("bdesList", "NOT_REQUIRED");
			jspPage = "../CodeAutomationTemplate/LoadCatSchudledForm";
		}else if(AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId)){
			response.setContentType("application/json");
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY); 
			Map<String, String> params = scheduledJobsVo.getJobParamsMap();
			params.put("SERVER_DATE_TIME", System.currentTimeMillis()+"");
			int offSetFromUtc = ZonedDateTime.now().getOffset().getTotalSeconds();
			params.put("SERVER_OFFSET",((offSetFromUtc / 60) * -1)+"");
			request.setAttribute("responseText", objectMapper.writeValueAsString(scheduledJobsVo)); 
			return "../responsePage";
		} 
		else if(AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectTypeId)){
			// Lineage sync and data quality forms also receive the params map as their JSON
			// string.
			scheduledJobsVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduledJobsVo.getJobParamsMap()));
			jspPage = "../MappingManager/MappingLineageSyncScheduleForm"; 
		}
		else if("DATA_QUALITY".equals(jobType)){
			scheduledJobsVo.setJobJSONString(new ObjectMapper().writeValueAsString(scheduledJobsVo.getJobParamsMap()));
			jspPage ="../MappingManager/DataQualitySchedulerForm";
		}
		// The same time attributes as in getAMMSchedulerForm; the loaded job is exposed under
		// "scheduledJobVo".
		request.setAttribute("SERVER_DATE_TIME", System.currentTimeMillis());
		int offSetFromUtc = ZonedDateTime.now().getOffset().getTotalSeconds();
		request.setAttribute("SERVER_OFFSET", -offSetFromUtc / 60);
		request.setAttribute("scheduledJobVo",scheduledJobsVo);
		return jspPage;
	}  

	/**
	 * @Description:this method used for Re-Scheduling AMM Jobs
	 */  
	@PostMapping("/reScheduleAMMJob.erwin")
	public String reScheduleAMMJob() throws Exception {
		String responseText;
		UserDetails userDetails =(UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String param = request.getParameter("jobConfigJSON");
		String delimiter = request.getParameter("delimiter");
		ObjectMapper mapper = new ObjectMapper(); 
		// Unlike scheduleAMMJob, an array wrapper is not unwrapped here, so jobConfigJSON must be
		// a single JSON object.
		Map<String, String> jobConfigParmsMap = mapper.readValue(param, new TypeReference<HashMap<String,String>>(){});
		String objectTypeId = jobConfigParmsMap.get("objectTypeId");
		String jobType = jobConfigParmsMap.containsKey("jobType") ? jobConfigParmsMap.get("jobType") : "";
		String objectId = jobConfigParmsMap.get("objectId");
		// The same password rule as in scheduleAMMJob: only a present value that is not empty and
		// not "null" is encrypted.
		String encryptedPassword = !"null".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword"))&&!"".equalsIgnoreCase(jobConfigParmsMap.get("dbPassword"))&& jobConfigParmsMap.get("dbPassword")!=null ? InputSanitizer.encrypt(jobConfigParmsMap.get("dbPassword")):"";
		jobConfigParmsMap.put("dbPassword",encryptedPassword);
		if(!StringUtils.isEmpty(delimiter))
			jobConfigParmsMap.put("delimiter",delimiter);

		//get updated object type id
		String currentObjectTypeId = request.getParameter("currentObjectTypeId");
		if(currentObjectTypeId == null)
			currentObjectTypeId  = objectTypeId;

		List<String> permissionList = new ArrayList<String>();
		// BGM AI match jobs need only the EDIT permission on the requested type; all other jobs
		// need EDIT on the current type and NEW on the requested type.
		if ("BGM_AI_MATCH_SCHEDULE".equals(jobType)) {
			permissionList.add(checkScheduledJobPermission("EDIT",objectTypeId,jobType));
		} else {
			String editJobPermissionId = checkScheduledJobPermission("EDIT",currentObjectTypeId,jobType);
			String newJobPermissionId = checkScheduledJobPermission("NEW",objectTypeId,jobType); 
			permissionList.add(editJobPermissionId);
			permissionList.add(newJobPermissionId);
		}
		if(ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(currentObjectTypeId))){
			if( !ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionList, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)){
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
				return "invalidaccess";
			}
		}
		// ELN formatter jobs carry the scheduled time as epoch milliseconds
		boolean isElnFormatter = "METADATA_ELN_FORMATER".equals(jobType);
		// Only BGM AI match jobs and ELN formatter jobs get their start time adjusted. ELN jobs
		// send epoch milliseconds and the others send text in the configured Java date format.
		if(AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID.equals(objectTypeId) || isElnFormatter){
			Date scheduledDateTime = null;
			if(isElnFormatter) {
				// A value that parseLong does not read as positive leaves scheduledDateTime null,
				// so the time is left unchanged.
				if(ApplicationUtil.parseLong(jobConfigParmsMap.get("scheduledDateTime")) >0) {
					scheduledDateTime = new Date(Long.parseLong(jobConfigParmsMap.get("scheduledDateTime")));
				}
			} else {
				scheduledDateTime = ApplicationUtil.parseStringDate(jobConfigParmsMap.get("scheduledDateTime"), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			}
			Calendar currentCal = Calendar.getInstance();
			long currentSystemTime = currentCal.getTimeInMillis();
			// A start time already in the past is moved to one minute from now and written back in
			// its original form. For example, a time 5,000 ms ago becomes now + 60,000 ms.
			if(scheduledDateTime != null && (scheduledDateTime.getTime() - currentSystemTime) < 0){
				Date latestScheduledTime = new Date(currentSystemTime  + (1000 * 60 * 1 ));
				if(isElnFormatter)
					jobConfigParmsMap.put("scheduledDateTime", String.valueOf(latestScheduledTime.getTime()));
				else
					jobConfigParmsMap.put("scheduledDateTime", ApplicationUtil.convertDateToString(latestScheduledTime,DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			}
		}
		// Every update records the current user as lastModifiedBy; only DATA_QUALITY jobs also
		// receive the user's email address.
		jobConfigParmsMap.put("lastModifiedBy", userId);
		if("DATA_QUALITY".equals(jobType)){
			jobConfigParmsMap.put("currentUserEmail", userDetails.getUserEmailAddress());
		}
		boolean isJobUpdated = DataProfileJobScheduler.updateScheduledJob(jobConfigParmsMap);
		// Any failed update reports the localized "local machine time" message, whatever the
		// cause.
		if(isJobUpdated)
			responseText = "success`"+ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.jobupdatedsuccessfully"));
		else
			responseText = "failure`"+ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.localmachinetime"));
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	} 

	/**
	 * Returns JSON directly as the response body: the server offset and current scheduler time,
	 * plus the stored config of a matching job. Jobs are found by group name containment, not
	 * exact equality.
	 */
	@PostMapping("/checkSchedulerObject.erwin")
	@ResponseBody
	public String checkSchedulerObject(@RequestParam(name="objectTypeId")String objectTypeId) throws Exception {
		String jobGroupName = ApplicationUtil.ammJobGroupDecider(objectTypeId);
		Scheduler scheduler = SchedulerHolder.scheduler;
		Set<JobKey> jobKeys = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroupName));
		JSONObject json = new JSONObject();
		int offSetFromUtc = ZonedDateTime.now().getOffset().getTotalSeconds();
		// Here the offset is negated in minutes as in the other handlers; for example, a server at
		// UTC-03:00 gives 180.
		json.put("SERVER_OFFSET",((offSetFromUtc / 60)* -1));
		json.put("SERVER_DATE_TIME",ApplicationUtil.getSchedulerFormatedDate());
		for (JobKey jobKey : jobKeys) {
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			JobDataMap jobDataMap = jobDetail.getJobDataMap();
			// Each matching job must hold a String-to-String map under "jobConfigParmsMap"; the
			// unchecked cast fails at use if it does not.
			Map<String, String> jobConfigParmsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
			String scheduledDateTime = jobConfigParmsMap.get("scheduledDateTime");
			// scheduledDateTime is rewritten in the map into the current date format. It is read
			// using the job's own dateFormat when present, otherwise "MM-dd-yyyy HH:mm".
			if(jobConfigParmsMap.containsKey("dateFormat"))
				jobConfigParmsMap.put("scheduledDateTime", 
						DateFormatUtil.formatGivenDateToCurrentDateFormat(scheduledDateTime, jobConfigParmsMap.get("dateFormat")));
			else
				jobConfigParmsMap.put("scheduledDateTime", 
						DateFormatUtil.formatGivenDateToCurrentDateFormat(scheduledDateTime, "MM-dd-yyyy HH:mm"));

			// Only cleanup and data profile types put ScheduleData; each put replaces the last, so
			// with several matching jobs the key holds the map of the last one iterated.
			if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.MAP_CLEANUP_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.ENV_CLEANUP_ID)) {
				json.put("ScheduleData", jobConfigParmsMap);
			}else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.DATA_PROFILE_ID)) {
				json.put("ScheduleData", jobConfigParmsMap);
			}
		}
		return json.toString();
	}

	@GetMapping( "/getCurrentServerTime.erwin")
	public String getCurrentServerTime() {
		// The reply is the server's current epoch milliseconds.
		request.setAttribute("responseText", System.currentTimeMillis()); 
		return "../responsePage";
	}

	@PostMapping( "/validateDataProfileJob.erwin")
	public String validateDataProfileJob() throws Exception {
		ObjectMapper mapper;
		String DataProfileJobRequestJSon = request.getParameter("dataProfileJobRequestJSON");
		mapper = new ObjectMapper();
		// Unknown properties in the request JSON are ignored, so extra client fields do not make
		// deserialization fail.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		UserDetails userAuthenticationVo =(UserDetails) session.getAttribute("userDetails");
		DataProfileJobRequest jobRequest = mapper.readValue(DataProfileJobRequestJSon,new TypeReference<DataProfileJobRequest>(){});
		Object stats =  DataProfileJobScheduler.validateDataProfileJobRequest(jobRequest, userAuthenticationVo);
		// The validation result is serialized with the same mapper and sent as responseText.
		request.setAttribute("responseText", mapper.writeValueAsString(stats));
		return "../responsePage";
	}   

	@GetMapping("/getAllScheduledJobs.erwin")
	public String  getAllScheduledJobs() {  
		// Lists every scheduled job with no object filter and no permission filter in this method.
		List<ScheduledJobsVo> allScheduledJobs = DataProfileJobScheduler.fetchAllScheduledJobs(); 
		request.setAttribute("scheduledJobsList",allScheduledJobs);
		return "../loadAllScheduledJobs"; 
	}
	/**
	 * Removes a job, including one that is running, after the edit permission check. It passes
	 * true where removeScheduledJob passes false.
	 */
	@PostMapping(value = "/killJob.erwin")
	public String killJob() {   
		String responseText;
		String jobName = request.getParameter("jobName");
		String jobGroupName = request.getParameter("jobGroupName");
		if(!mayEditScheduledJob(jobName, jobGroupName)){
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "invalidaccess";
		}
		// Running state is read before deleting, so the reply can tell a deleted job that was
		// still running from one that was idle.
		boolean isJobRunning = DataProfileJobScheduler.isJobRunning(jobName,jobGroupName);
		boolean flag = false;
		flag = DataProfileJobScheduler.deleteScheduledJob(jobName,jobGroupName,true);
		// Three replies are possible: deleted while running (a restart is advised), deleted, or
		// failed; each shows only the job name before the first backtick.
		if(flag && isJobRunning){
			responseText = ApplicationUtil.escapeHtmlChars(jobName.split("`")[0])+" is Inprogress. Restart the Server to stop the Inprogress Jobs";
		}else if(flag){
			responseText = ApplicationUtil.escapeHtmlChars(jobName.split("`")[0])+" is successfully deleted.";
		}else{
			responseText = "Failed to kill "+ApplicationUtil.escapeHtmlChars(jobName.split("`")[0]);
		}
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}
}
