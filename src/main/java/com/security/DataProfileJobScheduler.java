/*
 * Schedules, lists, runs, deletes and reports on Quartz jobs, each described by a string parameter
 * map kept in the job's data under PARAMS. Scheduling checks the name, group and start time, then
 * copies the map into a synchronized map, picks a job class from the job type and object type, and
 * registers one trigger named like the job. Reading, deleting and running on demand all find jobs
 * by key, by scanning groups, or by matching the stored map against an object id through refersTo.
 * That stored map is shared: a running job writes its outcome into it while the screens copy it
 * under its lock. Every call reaches the scheduler through scheduler(), which sets up
 * SchedulerHolder on first use.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.scheduler.jobs.AppDataExporterJob;
import com.ads.scheduler.jobs.AppDataImporterJob;
import com.ads.scheduler.jobs.DataProfileJob;
import com.ads.scheduler.jobs.DiscoverAssetsDataSyncJob;
import com.ads.scheduler.jobs.LicenseExpiryNotifierJob;
import com.ads.scheduler.jobs.MetadataScanJob;
import com.ads.scheduler.jobs.ScheduledWorkJob;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.quartz.CalendarIntervalScheduleBuilder;
import org.quartz.DateBuilder.IntervalUnit;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.UnableToInterruptJobException;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * The program's job scheduling over the Quartz scheduler of {@link SchedulerHolder}. A job is
 * described by its parameter map ("jobConfigParmsMap" in the job data, which the jobs and
 * {@link QuartzJobListener} read): jobName, objectTypeId, objectId, jobType, period (once,
 * everyDay, everyWeek, everyMonth), scheduledDateTime (epoch milliseconds, or a date text in
 * "dateFormat", the application's format or "MM-dd-yyyy HH:mm"), intervalType/intervalValue
 * (a repeat interval that replaces the period's), notifyMe ("1"), currentUserEmail, ccList,
 * userId. The job's group is "jobGroupName" when given, else the object type's group
 * ({@link ApplicationUtil#ammJobGroupDecider}). The job class follows the job type / object
 * type: app data export and import, the licence reminder, the discover-assets sync, the metadata
 * scan and data profiling have their jobs, the other kinds the program schedules (the metadata ELN
 * formatter among them) run their work through {@link ScheduledWorkJob}; a kind with no job is not scheduled.
 */
public class DataProfileJobScheduler {

	private static final Logger logger = LogManager.getLogger(DataProfileJobScheduler.class);

	/**
	 * Key under which the job data holds the parameter map; the job classes and the listener look
	 * it up by this name.
	 */
	public static final String PARAMS = "jobConfigParmsMap";

	/**
	 * Tried after any caller format and the application's own format, before the two ISO-like
	 * patterns.
	 */
	private static final String LEGACY_FORMAT = "MM-dd-yyyy HH:mm";

	/** How far in the past a start time may be (a form drops seconds) before it is refused. */
	private static final long PAST_GRACE_MILLIS = 2 * 60 * 1000L;

	/**
	 * Returned by scheduleJob when the start lies more than PAST_GRACE_MILLIS before now;
	 * updateScheduledJob refuses the same case but only returns false.
	 */
	public static final String PAST_TIME_MESSAGE = "The 'Schedule Job On' time should be greater than the current server or local machine time";

	public DataProfileJobScheduler() {
	}

	// ================================================================== helpers

	private static Scheduler scheduler() {
		// Any helper may be the first call, so the holder is configured with null here when it
		// holds no scheduler yet, and its scheduler is then returned.
		if (SchedulerHolder.scheduler == null) {
			SchedulerHolder.configure(null);
		}
		return SchedulerHolder.scheduler;
	}

	private static String now() {
		// Audit timestamps and fire times share the application's Java date format, so the screens
		// show them alike.
		return ApplicationUtil.convertDateToString(new Date(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
	}

	private static boolean isEmpty(String s) {
		// The text "null" counts as empty too, because String.valueOf on a missing map entry gives
		// "null"; for example "  NULL " is empty.
		return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> params(JobDetail detail) {
		// getJobDetail gives null for a job that vanished, so callers get an empty map that is
		// stored nowhere and matches no object.
		if (detail == null) {
			return new HashMap<>();
		}
		Object value = detail.getJobDataMap().get(PARAMS);
		if (value instanceof Map) {
			// The stored map is returned itself, not a copy, so a write through it changes the
			// job's recorded parameters.
			return (Map<String, String>) value;
		}
		// A detail without a map gets a new synchronized one stored in its data, so later calls
		// for the same detail return that same map.
		Map<String, String> params = Collections.synchronizedMap(new HashMap<>());
		detail.getJobDataMap().put(PARAMS, params);
		return params;
	}

	private static String groupOf(Map<String, String> params) {
		String group = params.get("jobGroupName");
		// A missing objectTypeId reaches the group decider as the text "null".
		return isEmpty(group) ? ApplicationUtil.ammJobGroupDecider(String.valueOf(params.get("objectTypeId"))) : group;
	}

	/** The Quartz job class for the kind of job the parameters describe, null for a kind that has none. */
	private static Class<? extends Job> jobClassOf(Map<String, String> params) {
		// The first matching rule wins, so the order is part of the result: jobType DATA_QUALITY
		// on a table object gives DataQualitySync because it is tested before the table rule, and
		// an environment object only gets MetadataScanJob when no earlier jobType rule matched.
		String jobType = String.valueOf(params.get("jobType"));
		String objectTypeId = String.valueOf(params.get("objectTypeId"));
		if ("APP_DATA_EXPORTER".equalsIgnoreCase(jobType)) {
			return AppDataExporterJob.class;
		}
		if ("APP_DATA_IMPORTER".equalsIgnoreCase(jobType)) {
			return AppDataImporterJob.class;
		}
		if (ApplicationConstants.APP_METADATA_SCHUDULED_JOB.equalsIgnoreCase(jobType)) {
			return MetadataScanJob.class;
		}
		if (AMMObjectTypes.AMM_LICENSE_ID.equals(objectTypeId)) {
			return LicenseExpiryNotifierJob.class;
		}
		if (AMMObjectTypes.DISCOVER_ASSETS_ID.equals(objectTypeId) || "GLOBAL_SEARCH_SYNCING".equalsIgnoreCase(jobType)) {
			return DiscoverAssetsDataSyncJob.class;
		}
		if ("DATA_QUALITY".equalsIgnoreCase(jobType)) {
			return ScheduledWorkJob.DataQualitySync.class;
		}
		if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId) || AMMObjectTypes.DATA_PROFILE_ID.equals(objectTypeId)
				|| "DATA_PROFILE".equalsIgnoreCase(jobType)) {
			return DataProfileJob.class;
		}
		if ("METADATA_ELN_FORMATER".equalsIgnoreCase(jobType)) {
			return ScheduledWorkJob.MetadataElnFormat.class;
		}
		if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
			return MetadataScanJob.class;
		}
		if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equals(objectTypeId)) {
			return ScheduledWorkJob.MappingLineageSync.class;
		}
		if (AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID.equals(objectTypeId) || "BGM_AI_MATCH_SCHEDULE".equalsIgnoreCase(jobType)) {
			return ScheduledWorkJob.GlossaryAIMatch.class;
		}
		if (AMMObjectTypes.CAT_ID.equals(objectTypeId)) {
			return ScheduledWorkJob.CatTemplateRun.class;
		}
		if (AMMObjectTypes.CATFX_WORKFLOW_ID.equals(objectTypeId)) {
			return ScheduledWorkJob.CatWorkflowRun.class;
		}
		if (AMMObjectTypes.MAP_CLEANUP_ID.equals(objectTypeId)) {
			return ScheduledWorkJob.MapCleanup.class;
		}
		if (AMMObjectTypes.ENV_CLEANUP_ID.equals(objectTypeId)) {
			return ScheduledWorkJob.EnvironmentCleanup.class;
		}
		// Null makes schedule() refuse the job and log its type, so the kind of job is never
		// registered.
		return null;
	}

	/** The start time of the parameters, or null when it cannot be read. */
	static Date startTimeOf(Map<String, String> params) {
		// An empty value means start now, so only a non-empty text that no format reads gives
		// null.
		String value = params.get("scheduledDateTime");
		if (isEmpty(value)) {
			return new Date();
		}
		value = value.trim();
		// Ten or more digits are read as epoch milliseconds; a shorter number goes on to the date
		// formats and, as none of them fits, gives null.
		if (value.matches("\\d{10,}")) {
			return new Date(Long.parseLong(value));
		}
		// Formats the caller sends with the job are tried first, so a screen that uses its own
		// pattern wins over the fixed ones.
		List<String> formats = new ArrayList<>();
		for (String key : new String[] { "dateFormat", "format" }) {
			if (!isEmpty(params.get(key))) {
				formats.add(params.get(key));
			}
		}
		formats.add(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		formats.add(LEGACY_FORMAT);
		formats.add("yyyy-MM-dd HH:mm:ss");
		formats.add("yyyy-MM-dd'T'HH:mm");
		for (String format : formats) {
			try {
				// A malformed pattern sent by the caller throws IllegalArgumentException here and
				// is skipped like a format that does not fit.
				SimpleDateFormat parser = new SimpleDateFormat(format);
				// Non-lenient parsing refuses out-of-range fields instead of rolling them into the
				// next month or year, so a wrong format fails and the next one gets its turn.
				parser.setLenient(false);
				return parser.parse(value);
			} catch (ParseException | IllegalArgumentException e) {
				// next format
			}
		}
		return null;
	}

	private static Trigger buildTrigger(Map<String, String> params, String name, String group, Date start) {
		// The trigger takes the job's name and group, so triggerKeyOf(jobName, group) gives its
		// key.
		TriggerBuilder<Trigger> builder = TriggerBuilder.newTrigger().withIdentity(name, group).startAt(start);
		String period = String.valueOf(params.get("period"));
		int intervalValue = ApplicationUtil.parseInt(params.get("intervalValue"));
		String intervalType = String.valueOf(params.get("intervalType"));
		// With no period, or "once", the trigger fires a single time; fire-now misfire handling
		// runs it as soon as the scheduler can when the start was missed.
		if ("once".equalsIgnoreCase(period) || isEmpty(params.get("period"))) {
			return builder.withSchedule(SimpleScheduleBuilder.simpleSchedule().withMisfireHandlingInstructionFireNow()).build();
		}
		IntervalUnit unit;
		// A period alone always repeats every single unit, for example everyWeek fires once a week
		// from the start time.
		int every = 1;
		// A positive intervalValue with an intervalType replaces the period's unit and count:
		// intervalValue 3 with intervalType hours fires every three hours even when period is
		// everyDay; an unknown type such as "days" falls back to days.
		if (intervalValue > 0 && !isEmpty(params.get("intervalType"))) {
			every = intervalValue;
			switch (intervalType.toLowerCase()) {
			case "minutes":
				unit = IntervalUnit.MINUTE;
				break;
			case "hours":
				unit = IntervalUnit.HOUR;
				break;
			case "weeks":
				unit = IntervalUnit.WEEK;
				break;
			case "months":
				unit = IntervalUnit.MONTH;
				break;
			default:
				unit = IntervalUnit.DAY;
			}
		} else if ("everyWeek".equalsIgnoreCase(period)) {
			unit = IntervalUnit.WEEK;
		} else if ("everyMonth".equalsIgnoreCase(period)) {
			unit = IntervalUnit.MONTH;
		} else if ("everyHour".equalsIgnoreCase(period)) {
			unit = IntervalUnit.HOUR;
		} else {
			unit = IntervalUnit.DAY;
		}
		// A calendar interval counts real months and days, so everyMonth from the 15th fires on
		// each 15th; fire-and-proceed runs a missed firing once, then keeps the schedule.
		return builder.withSchedule(CalendarIntervalScheduleBuilder.calendarIntervalSchedule().withInterval(every, unit)
				.withMisfireHandlingInstructionFireAndProceed()).build();
	}

	private static boolean isRunning(JobKey key) {
		try {
			// Only jobs executing in this scheduler instance are listed by Quartz, so a run
			// elsewhere is not seen as running.
			for (JobExecutionContext context : scheduler().getCurrentlyExecutingJobs()) {
				if (context.getJobDetail().getKey().equals(key)) {
					return true;
				}
			}
		} catch (SchedulerException e) {
			// When the running jobs cannot be read the job counts as not running, so delete and
			// update go ahead.
			logger.error("Could not read the running jobs: {}", e.getMessage());
		}
		return false;
	}

	/** The key of the job of that name in the group; when the group has none, the one job of that name in any group. */
	private static JobKey findKey(String jobName, String group) {
		if (jobName == null) {
			return null;
		}
		try {
			// An exact key in the given group wins before any scan of the other groups.
			if (group != null) {
				JobKey key = new JobKey(jobName, group);
				if (scheduler().checkExists(key)) {
					return key;
				}
			}
			JobKey found = null;
			for (String groupName : scheduler().getJobGroupNames()) {
				JobKey key = new JobKey(jobName, groupName);
				if (scheduler().checkExists(key)) {
					// A name found in two groups is ambiguous and gives null, so "nightly" in
					// groups A and B looked up with group C is treated as not scheduled.
					if (found != null) {
						return null;
					}
					found = key;
				}
			}
			return found;
		} catch (SchedulerException e) {
			logger.error("Could not look up job {}: {}", jobName, e.getMessage());
			return null;
		}
	}

	private static String fireTime(Date date) {
		return date == null ? null : ApplicationUtil.convertDateToString(date, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
	}

	/** The job as the screens show it. */
	private static ScheduledJobsVo toVo(JobKey key) {
		try {
			JobDetail detail = scheduler().getJobDetail(key);
			if (detail == null) {
				return null;
			}
			Map<String, String> stored = params(detail);
			Map<String, String> params;
			// Copying a synchronized map iterates it, and that iteration must hold the map's lock,
			// since a running job may write to it at the same time.
			synchronized (stored) {
				params = new HashMap<>(stored);
			}
			ScheduledJobsVo vo = new ScheduledJobsVo();
			vo.setJobName(key.getName());
			vo.setJobGroupName(key.getGroup());
			// getOrDefault falls back only when the key is absent, so a stored createdBy with a
			// null value stays null.
			vo.setCreatedBy(params.getOrDefault("createdBy", params.get("userId")));
			vo.setJobType(params.get("jobType"));
			vo.setObjectId(params.get("objectId"));
			vo.setObjectTypeId(params.get("objectTypeId"));
			vo.setPeriod(params.get("period"));
			vo.setScheduledDateTime(params.get("scheduledDateTime"));
			// notifyMe "1" or "true" (any case) shows as "true"; anything else, missing included,
			// shows as "false".
			vo.setNotify("1".equals(params.get("notifyMe")) || "true".equalsIgnoreCase(params.get("notifyMe")) ? "true" : "false");
			vo.setEmailId(params.getOrDefault("currentUserEmail", params.get("emailId")));
			vo.setCcList(params.get("ccList"));
			vo.setCreatedDateTime(params.get("createdDateTime"));
			vo.setLastModifiedBy(params.get("lastModifiedBy"));
			vo.setLastModifiedDateTime(params.get("lastModifiedDateTime"));
			vo.setJobParamsMap(new HashMap<>(params));
			vo.setJobJSONString(new JSONObject(params).toString());
			vo.setSystemId(params.get("systemId"));
			vo.setEnvName(params.getOrDefault("envName", params.get("environmentName")));
			List<? extends Trigger> triggers = scheduler().getTriggersOfJob(key);
			// A job with no trigger left is shown as COMPLETED.
			String state = "COMPLETED";
			if (!triggers.isEmpty()) {
				// schedule() gives each job one trigger, so the first trigger stands for the whole
				// job.
				Trigger trigger = triggers.get(0);
				vo.setTriggerNextFireTime(fireTime(trigger.getNextFireTime()));
				vo.setTriggerPrvFireTime(fireTime(trigger.getPreviousFireTime()));
				Trigger.TriggerState triggerState = scheduler().getTriggerState(trigger.getKey());
				// Quartz's COMPLETE is renamed COMPLETED to match the no-trigger case; every other
				// state keeps its Quartz name, such as NORMAL or PAUSED.
				state = triggerState == Trigger.TriggerState.COMPLETE ? "COMPLETED" : triggerState.name();
			}
			// A job running right now shows RUNNING whatever its trigger state is.
			if (isRunning(key)) {
				state = "RUNNING";
			}
			vo.setTriggerState(state);
			return vo;
		} catch (SchedulerException e) {
			logger.error("Could not read job {}: {}", key, e.getMessage());
			return null;
		}
	}

	private static List<JobKey> keys(String group) {
		List<JobKey> keys = new ArrayList<>();
		try {
			// A null group lists every group.
			keys.addAll(group == null ? scheduler().getJobKeys(GroupMatcher.anyJobGroup()) : scheduler().getJobKeys(GroupMatcher.jobGroupEquals(group)));
		} catch (SchedulerException e) {
			logger.error("Could not list the jobs: {}", e.getMessage());
		}
		// JobKey ordering sorts by group, then by name, so listings keep a stable order between
		// calls.
		Collections.sort(keys);
		return keys;
	}

	private static List<ScheduledJobsVo> jobs(String group) {
		List<ScheduledJobsVo> jobs = new ArrayList<>();
		for (JobKey key : keys(group)) {
			// A job deleted between listing and reading gives null and is left out.
			ScheduledJobsVo vo = toVo(key);
			if (vo != null) {
				jobs.add(vo);
			}
		}
		return jobs;
	}

	/** The parameter keys naming an object of the type, besides objectId of a job of that type. */
	private static List<String> referenceKeys(String objectTypeId) {
		// Jobs of other types may name an environment, system, table or CAT object under these
		// keys instead of objectId, so a deletion of that object still finds them.
		if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
			return Arrays.asList("environmentId", "envId", "sceId", "SCE_ID");
		}
		if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) {
			return Arrays.asList("systemId", "SYSTEM_ID");
		}
		if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
			return Arrays.asList("tableId", "STM_ID");
		}
		if (AMMObjectTypes.CAT_ID.equals(objectTypeId)) {
			return Arrays.asList("catId");
		}
		return Collections.emptyList();
	}

	/** Whether the job's parameters name the object. */
	private static boolean refersTo(Map<String, String> params, String objectTypeId, String objectId) {
		if (objectId == null) {
			return false;
		}
		String id = objectId.trim();
		// The plain match needs both the job's own objectTypeId and its objectId to equal the
		// request, whitespace trimmed.
		if (Objects.equals(objectTypeId, params.get("objectTypeId")) && id.equals(String.valueOf(params.get("objectId")).trim())) {
			return true;
		}
		// The alias keys are checked whatever the job's own type is: a table job holding sceId "7"
		// matches environment object "7".
		for (String key : referenceKeys(objectTypeId)) {
			if (id.equals(String.valueOf(params.get(key)).trim())) {
				return true;
			}
		}
		return false;
	}

	/** Deletes the job (interrupting it when it runs and force is set); false when it runs and force is not set. */
	private static boolean delete(JobKey key, boolean force) {
		if (key == null) {
			return false;
		}
		try {
			// A running job is only touched when force is set; without it the call leaves the job
			// alone and reports false.
			if (isRunning(key)) {
				if (!force) {
					return false;
				}
				try {
					// Quartz interrupts only jobs that implement InterruptableJob; for any other
					// job it throws UnableToInterruptJobException, which is caught here.
					scheduler().interrupt(key);
				} catch (UnableToInterruptJobException e) {
					logger.warn("Job {} cannot be interrupted; it is removed from the schedule and ends its current run", key);
				}
			}
			// deleteJob is false for a key already gone, for example a one-time job that just
			// finished, so the checkExists fallback counts that as deleted.
			return scheduler().deleteJob(key) || !scheduler().checkExists(key);
		} catch (SchedulerException e) {
			logger.error("Could not delete job {}: {}", key, e.getMessage());
			return false;
		}
	}

	/** Deletes the jobs of the group (all groups when null) that name the object. */
	private static boolean deleteReferring(String group, String objectTypeId, Collection<String> objectIds, boolean force) {
		// A single failure turns the result false, but the loop goes on deleting the remaining
		// matching jobs.
		boolean all = true;
		for (JobKey key : keys(group)) {
			try {
				Map<String, String> params = params(scheduler().getJobDetail(key));
				for (String id : objectIds) {
					if (refersTo(params, objectTypeId, id)) {
						all &= delete(key, force);
						// The break deletes a job once even when several of the given ids match
						// it.
						break;
					}
				}
			} catch (SchedulerException e) {
				logger.error("Could not read job {}: {}", key, e.getMessage());
				all = false;
			}
		}
		return all;
	}

	// ================================================================== scheduling

	/**
	 * Schedules the job the parameters describe. The map gets the job's audit entries and its
	 * "jobId" (the caller's, else the job name). Fails when a job of that name exists in the group
	 * or the start time is past.
	 */
	public final RequestStatus scheduleJob(Map<String, String> params) {
		RequestStatus status = new RequestStatus();
		// Every early return below reports failure with its message; success is set only at the
		// end.
		status.setRequestSuccess(false);
		String jobName = params.get("jobName");
		if (isEmpty(jobName)) {
			status.setStatusMessage("Job Name is mandatory");
			return status;
		}
		String group = groupOf(params);
		try {
			// Only the exact group is checked, so the same name may still exist in another group.
			if (scheduler().checkExists(new JobKey(jobName, group))) {
				status.setStatusMessage(jobName + " already exists");
				return status;
			}
		} catch (SchedulerException e) {
			status.setStatusMessage(e.getMessage());
			return status;
		}
		Date start = startTimeOf(params);
		if (start == null) {
			status.setStatusMessage("The 'Schedule Job On' time could not be read: " + params.get("scheduledDateTime"));
			return status;
		}
		// The grace allows a form time that drops seconds: at 10:05:30 a start of 10:04 is 90 s
		// old and accepted, while 10:03 is 150 s old and refused.
		if (start.getTime() < System.currentTimeMillis() - PAST_GRACE_MILLIS) {
			status.setStatusMessage(PAST_TIME_MESSAGE);
			return status;
		}
		String now = now();
		// The caller's map is changed in place; putIfAbsent keeps audit entries it already holds.
		params.putIfAbsent("createdBy", params.get("userId"));
		params.putIfAbsent("createdDateTime", now);
		params.putIfAbsent("lastModifiedBy", params.get("userId"));
		params.putIfAbsent("lastModifiedDateTime", now);
		params.putIfAbsent("jobId", jobName);
		// Storing the resolved group lets later updates and lookups find the job in the same
		// group.
		params.put("jobGroupName", group);
		// schedule() stores a copy, so changes the caller makes to its map afterwards do not reach
		// the job.
		if (!schedule(params, start)) {
			status.setStatusMessage("The job " + jobName + " could not be scheduled");
			return status;
		}
		status.setRequestSuccess(true);
		status.setStatusMessage("Job submitted successfully");
		return status;
	}

	private static boolean schedule(Map<String, String> params, Date start) {
		String jobName = params.get("jobName");
		String group = groupOf(params);
		// synchronized: a running job records its outcome in the map while the screens read it
		Map<String, String> stored = Collections.synchronizedMap(new HashMap<>(params));
		JobDataMap data = new JobDataMap();
		data.put(PARAMS, stored);
		// Chosen from the caller's parameters; a kind with no job class is refused before anything
		// is registered.
		Class<? extends Job> jobClass = jobClassOf(params);
		if (jobClass == null) {
			logger.error("No job runs job type {} of object type {}", params.get("jobType"), params.get("objectTypeId"));
			return false;
		}
		JobDetail detail = JobBuilder.newJob(jobClass).withIdentity(jobName, group).usingJobData(data).build();
		// A start within the grace but already past is moved to now, so a once job fires at once
		// and a repeating one counts its intervals from now: a daily start of 09:59 scheduled at
		// 10:00 runs at 10:00 each day.
		Date startAt = start.before(new Date()) ? new Date() : start;
		Trigger trigger = buildTrigger(params, jobName, group, startAt);
		try {
			// Quartz refuses a key that already exists, which ends up here as false.
			scheduler().scheduleJob(detail, trigger);
			logger.info("Job {} scheduled, first run at {}", detail.getKey(), trigger.getStartTime());
			return true;
		} catch (SchedulerException e) {
			logger.error("Could not schedule job {}: {}", detail.getKey(), e.getMessage());
			return false;
		}
	}

	/** Schedules the job unless one of that name exists in its group (used by jobs that plan their next run). */
	public static boolean schedule(Map params) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap<>((Map<String, String>) params);
		if (isEmpty(map.get("jobName"))) {
			return false;
		}
		try {
			// A job that plans its own next run gets false while its current job is still
			// registered under that name and group.
			if (scheduler().checkExists(new JobKey(map.get("jobName"), groupOf(map)))) {
				logger.debug("Job {} is already scheduled", map.get("jobName"));
				return false;
			}
		} catch (SchedulerException e) {
			logger.error("Could not check job {}: {}", map.get("jobName"), e.getMessage());
			return false;
		}
		Date start = startTimeOf(map);
		// An unreadable start becomes now, and no past-time check applies here; schedule() moves a
		// past start to now.
		return schedule(map, start == null ? new Date() : start);
	}

	public static boolean schedule(HashMap<String, String> params) {
		return schedule((Map) params);
	}

	/**
	 * Replaces the job's parameters and schedule with the given ones (the creation entries kept);
	 * false when the job is unknown, running or the start time is past.
	 */
	public static boolean updateScheduledJob(Map<String, String> params) {
		// Without jobGroupName and objectTypeId no group is guessed, so findKey looks for the name
		// in every group.
		JobKey key = findKey(params.get("jobName"), isEmpty(params.get("jobGroupName")) && isEmpty(params.get("objectTypeId")) ? null : groupOf(params));
		// A running job is never replaced, because deleting it would cut off the current run.
		if (key == null || isRunning(key)) {
			return false;
		}
		Date start = startTimeOf(params);
		if (start == null || start.getTime() < System.currentTimeMillis() - PAST_GRACE_MILLIS) {
			return false;
		}
		try {
			JobDetail oldDetail = scheduler().getJobDetail(key);
			Map<String, String> old = params(oldDetail);
			// Creation entries come from the old job unless the caller sends its own; the
			// modification time is always renewed.
			params.putIfAbsent("createdBy", old.get("createdBy"));
			params.putIfAbsent("createdDateTime", old.get("createdDateTime"));
			params.putIfAbsent("jobId", old.getOrDefault("jobId", key.getName()));
			params.put("lastModifiedDateTime", now());
			// The found key's name and group overwrite the caller's, so groupOf in schedule()
			// registers the job under the same key.
			params.put("jobGroupName", key.getGroup());
			params.put("jobName", key.getName());
			List<? extends Trigger> oldTriggers = scheduler().getTriggersOfJob(key);
			// The old job has to go first because the new one takes the same key.
			if (!scheduler().deleteJob(key)) {
				return false;
			}
			if (schedule(params, start)) {
				return true;
			}
			// When the new job cannot be scheduled, the old detail and triggers are put back,
			// replacing anything under that key.
			scheduler().scheduleJob(oldDetail, new java.util.HashSet<Trigger>(oldTriggers), true);
			return false;
		} catch (SchedulerException e) {
			logger.error("Could not update job {}: {}", key, e.getMessage());
			return false;
		}
	}

	public static boolean updateJob(Map<String, String> params) {
		return updateScheduledJob(params);
	}

	/** Runs now the table jobs (of the job type's group) that name the objects. */
	public static void scheduleJob(String jobObjectTypeId, String objectTypeId, List<String> objectIds) {
		if (objectIds == null) {
			return;
		}
		// jobObjectTypeId picks the group searched, while objectTypeId and the ids pick which of
		// its jobs are meant.
		for (JobKey key : keys(ApplicationUtil.ammJobGroupDecider(jobObjectTypeId))) {
			try {
				Map<String, String> params = params(scheduler().getJobDetail(key));
				for (String id : objectIds) {
					if (refersTo(params, objectTypeId, id)) {
						// triggerJob fires one extra run now and leaves the schedule as it was; a
						// job already running is skipped, not run twice.
						if (!isRunning(key)) {
							scheduler().triggerJob(key);
						}
						break;
					}
				}
			} catch (SchedulerException e) {
				logger.error("Could not run job {}: {}", key, e.getMessage());
			}
		}
	}

	public static void scheduleJob(String jobObjectTypeId, String objectTypeId, String objectId) {
		scheduleJob(jobObjectTypeId, objectTypeId, Collections.singletonList(objectId));
	}

	/** Records the outcome of the running job in its parameters. */
	public final void updateJobStatus(JobExecutionContext context) {
		if (context == null) {
			return;
		}
		// The stored shared map is written, so the screens see the outcome on their next read.
		Map<String, String> params = params(context.getJobDetail());
		// putIfAbsent keeps a "false" the job wrote earlier; a job records a failure by setting
		// isJobSuccess before this call.
		params.putIfAbsent("isJobSuccess", "true");
		params.put("jobCompletedDateTime", now());
	}

	// ================================================================== reading jobs

	public static List<ScheduledJobsVo> getScheduledJobs() {
		return jobs(null);
	}

	public static List<ScheduledJobsVo> fetchAllScheduledJobs() {
		return jobs(null);
	}

	/** The jobs of the object type. */
	public static List<ScheduledJobsVo> getScheduledJobs(String objectTypeId) {
		return jobs(ApplicationUtil.ammJobGroupDecider(objectTypeId));
	}

	public static List<ScheduledJobsVo> getScheduledJobsByObjectType(String objectTypeId) {
		return getScheduledJobs(objectTypeId);
	}

	/**
	 * The object ids of the object type's jobs on the object that use the workflow (any workflow
	 * when all is set).
	 */
	public static List<Integer> getScheduledJobs(String objectTypeId, String objectId, String workflowId, boolean all) {
		List<Integer> ids = new ArrayList<>();
		for (ScheduledJobsVo vo : getCatScheduledJobs(objectTypeId, objectId, workflowId, all)) {
			// Object ids are handed back as numbers, read through ApplicationUtil.parseInt.
			ids.add(ApplicationUtil.parseInt(vo.getObjectId()));
		}
		return ids;
	}

	/** The CAT (or workflow) jobs of the object; with all unset, only those of the selected workflow / BDE. */
	public static List<ScheduledJobsVo> getCatScheduledJobs(String objectTypeId, String objectId, String selected, boolean all) {
		List<ScheduledJobsVo> jobs = new ArrayList<>();
		for (ScheduledJobsVo vo : getScheduledJobs(objectTypeId)) {
			Map<String, String> params = vo.getJobParamsMap();
			// An empty objectId keeps all jobs of the type; otherwise refersTo decides, alias keys
			// included.
			if (!isEmpty(objectId) && !refersTo(params, objectTypeId, objectId)) {
				continue;
			}
			if (!all && !isEmpty(selected)) {
				boolean match = false;
				// Any one of the keys equal to the selection keeps the job; a missing key gives
				// "null" and matches nothing real.
				for (String key : new String[] { "selectedBde", "workflowId", "workFlowId", "bdeId" }) {
					match |= selected.trim().equals(String.valueOf(params.get(key)).trim());
				}
				if (!match) {
					continue;
				}
			}
			jobs.add(vo);
		}
		return jobs;
	}

	/** The system / metadata jobs of the object. */
	public static List<ScheduledJobsVo> getScheduledJobsByObjectId(int objectId, UserDetails userDetails) {
		List<ScheduledJobsVo> jobs = new ArrayList<>();
		// Both the system group and the metadata group are searched; only the objectId entry is
		// compared, not alias keys.
		for (String typeId : new String[] { AMMObjectTypes.SM_SYSTEM_ID, AMMObjectTypes.SM_METADATA_ID }) {
			for (ScheduledJobsVo vo : getScheduledJobs(typeId)) {
				if (String.valueOf(objectId).equals(String.valueOf(vo.getObjectId()).trim())) {
					jobs.add(vo);
				}
			}
		}
		return jobs;
	}

	public static List<ScheduledJobsVo> findJobsByObjectId(int objectId, UserDetails userDetails) {
		return getScheduledJobsByObjectId(objectId, userDetails);
	}

	/** The jobs of data's objectTypeId, narrowed to its objectId and jobType when given. */
	public static List<ScheduledJobsVo> getScheduledJobsByParams(JSONObject data, UserDetails userDetails) {
		String objectTypeId = data.optString("objectTypeId", "");
		// A JSON null or absent objectId means no narrowing; "-1" means the same below.
		String objectId = data.isNull("objectId") ? "" : String.valueOf(data.opt("objectId"));
		String jobType = data.isNull("jobType") ? "" : data.optString("jobType", "");
		List<ScheduledJobsVo> jobs = new ArrayList<>();
		// With no object type every group is listed.
		for (ScheduledJobsVo vo : isEmpty(objectTypeId) ? getScheduledJobs() : getScheduledJobs(objectTypeId)) {
			if (!isEmpty(objectId) && !"-1".equals(objectId) && !refersTo(vo.getJobParamsMap(), objectTypeId, objectId)) {
				continue;
			}
			if (!isEmpty(jobType) && !jobType.equalsIgnoreCase(String.valueOf(vo.getJobType()))) {
				continue;
			}
			jobs.add(vo);
		}
		return jobs;
	}

	public static List<ScheduledJobsVo> findJobs(JSONObject data, UserDetails userDetails) {
		return getScheduledJobsByParams(data, userDetails);
	}

	public static ScheduledJobsVo getScheduledJob(String jobName, String group, String objectTypeId) {
		// With no group the object type's group is used, and findKey still falls back to a search
		// across groups.
		JobKey key = findKey(jobName, isEmpty(group) ? ApplicationUtil.ammJobGroupDecider(objectTypeId) : group);
		return key == null ? null : toVo(key);
	}

	public static ScheduledJobsVo findJob(String jobName, String group, String objectTypeId) {
		return getScheduledJob(jobName, group, objectTypeId);
	}

	/** "true" when a job of that name is scheduled. */
	public static String isJobExists(String jobName, String group) {
		// A name present in two groups counts as not existing, because findKey gives null for it.
		return String.valueOf(findKey(jobName, group) != null);
	}

	public static boolean isJobRunning(String jobName, String group) {
		JobKey key = findKey(jobName, group);
		return key != null && isRunning(key);
	}

	/** Whether a job of the type's group, or any job naming the object, is scheduled. */
	public static boolean hasScheduledJob(String objectTypeId, String objectId) {
		// Every group is scanned; a job counts when refersTo matches it, directly or through an
		// alias key.
		for (JobKey key : keys(null)) {
			try {
				if (refersTo(params(scheduler().getJobDetail(key)), objectTypeId, objectId)) {
					return true;
				}
			} catch (SchedulerException e) {
				logger.error("Could not read job {}: {}", key, e.getMessage());
			}
		}
		return false;
	}

	// ================================================================== removing jobs

	/** Deletes the job; a running one only when force is set (it is interrupted where it can be). */
	public static boolean deleteScheduledJob(String jobName, String group, boolean force) {
		// An unknown or ambiguous name gives a null key, which delete reports as false.
		return delete(findKey(jobName, group), force);
	}

	public static boolean deleteJob(String jobName, String group, boolean force) {
		return deleteScheduledJob(jobName, group, force);
	}

	public static boolean stopJob(String jobName, String group, boolean force) {
		return deleteScheduledJob(jobName, group, force);
	}

	/** Interrupts and removes the object type's job. */
	public static boolean terminateScheduledJob(String jobName, String objectTypeId) {
		// Force is set, so a running job is interrupted where it can be and always taken off the
		// schedule.
		return delete(findKey(jobName, ApplicationUtil.ammJobGroupDecider(objectTypeId)), true);
	}

	/** Deletes the object type's jobs on the object; false when one of them is running. */
	public static boolean clearJobs(String objectTypeId, String objectId) {
		// Force is unset: running jobs stay and make the result false, while the other matching
		// jobs are still deleted.
		return deleteReferring(ApplicationUtil.ammJobGroupDecider(objectTypeId), objectTypeId, Collections.singletonList(objectId), false);
	}

	/** Deletes the object type's jobs of that kind on the object. */
	public static RequestStatus clearJobsByType(String objectTypeId, String objectId, APIConstants.JOBType jobType) {
		RequestStatus status = new RequestStatus();
		boolean all = true;
		int count = 0;
		for (ScheduledJobsVo vo : getScheduledJobs(objectTypeId)) {
			String type = String.valueOf(vo.getJobType());
			// A job counts as the kind when its type equals the constant's name or that name
			// followed by "_FORMATER", ignoring case.
			boolean sameKind = type.equalsIgnoreCase(jobType.name()) || type.equalsIgnoreCase(jobType.name() + "_FORMATER");
			if (sameKind && refersTo(vo.getJobParamsMap(), objectTypeId, objectId)) {
				// Running jobs are not forced, so they are left and counted as failures.
				boolean deleted = deleteScheduledJob(vo.getJobName(), vo.getJobGroupName(), false);
				all &= deleted;
				count += deleted ? 1 : 0;
			}
		}
		status.setRequestSuccess(all);
		// The count is reported only on full success; when any job was skipped the message names
		// running jobs instead.
		status.setStatusMessage(all ? count + " job(s) deleted" : "Some jobs are running and were not deleted");
		return status;
	}

	/** Deletes (interrupting running ones) the object type's jobs on the object. */
	public static boolean removeJobs(String objectTypeId, String objectId) {
		return deleteReferring(ApplicationUtil.ammJobGroupDecider(objectTypeId), objectTypeId, Collections.singletonList(objectId), true);
	}

	public static boolean removeScheduledJobs(String objectTypeId, String objectId) {
		return removeJobs(objectTypeId, objectId);
	}

	/** Deletes the object type's jobs on each of the objects. */
	public static boolean unscheduleJobs(String objectTypeId, List<String> objectIds) {
		// A null list becomes empty, so nothing is deleted and the result is true.
		return deleteReferring(ApplicationUtil.ammJobGroupDecider(objectTypeId), objectTypeId, objectIds == null ? Collections.emptyList() : objectIds, true);
	}

	/** Deletes the jobs of the job type's group that name the object of objectTypeId. */
	public static boolean removeJobsForObject(String jobObjectTypeId, String objectTypeId, String objectId) {
		return deleteReferring(ApplicationUtil.ammJobGroupDecider(jobObjectTypeId), objectTypeId, Collections.singletonList(objectId), true);
	}

	public static boolean removeJobsForObjects(String jobObjectTypeId, String objectTypeId, List<String> objectIds) {
		return deleteReferring(ApplicationUtil.ammJobGroupDecider(jobObjectTypeId), objectTypeId, objectIds == null ? Collections.emptyList() : objectIds, true);
	}

	public static boolean removeSchedules(String jobObjectTypeId, String objectTypeId, List<String> objectIds) {
		return removeJobsForObjects(jobObjectTypeId, objectTypeId, objectIds);
	}

	// ================================================================== checking a data profile request

	/**
	 * Checks a data profiling request before it is scheduled: a valid job name not in use, a
	 * table or environment, and a user. Gives {"valid": boolean, "message": text}.
	 */
	public static Object validateDataProfileJobRequest(DataProfileJobRequest request, UserDetails userDetails) {
		Map<String, Object> result = new LinkedHashMap<>();
		String message = null;
		if (request == null) {
			message = "No data profile job request given";
		} else if (isEmpty(request.getJobName()) || !request.getJobName().matches("^[a-zA-Z0-9_ -]{1,100}$")) {
			message = "Job Name is mandatory and allows letters, digits, space, hyphen and underscore only";
		} else if (findKey(request.getJobName(), ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)) != null) {
			message = request.getJobName() + " already exists";
		} else if (request.getTableId() <= 0 && request.getEnvironmentId() <= 0) {
			message = "A table or an environment must be selected";
		} else if (userDetails == null || isEmpty(userDetails.getUserId())) {
			message = "No signed-in user";
		}
		// The request is valid only when no check above set a message; the first failing check
		// gives the message.
		result.put("valid", message == null);
		result.put("message", message == null ? "" : message);
		// The request's values are echoed back so the caller can show them with the result.
		if (request != null) {
			result.put("jobName", request.getJobName());
			result.put("tableId", request.getTableId());
			result.put("environmentId", request.getEnvironmentId());
			result.put("columnCount", request.getColumnIds() == null ? 0 : request.getColumnIds().size());
		}
		return result;
	}

	// ================================================================== notifications after a run

	private static void notify(JobExecutionContext context, Map<String, String> params, String what) {
		// currentUserEmail wins over emailId; with neither no mail is sent.
		String to = params.getOrDefault("currentUserEmail", params.get("emailId"));
		if (isEmpty(to)) {
			logger.debug("No e-mail address for job {}; no notification sent", params.get("jobName"));
			return;
		}
		String success = params.get("isJobSuccess");
		// A missing isJobSuccess gives a neutral "completed"; only "false" in any case reads as
		// failed.
		String outcome = success == null ? "completed" : ("false".equalsIgnoreCase(success) ? "failed" : "completed successfully");
		StringBuilder body = new StringBuilder();
		body.append(what).append(" job \"").append(params.get("jobName")).append("\" ").append(outcome).append(".\n\n");
		if (context != null) {
			body.append("Started: ").append(fireTime(context.getFireTime())).append('\n');
			// Quartz gives -1 as run time until the job has finished, so a notification sent from
			// inside a run shows "-".
			body.append("Run time: ").append(context.getJobRunTime() < 0 ? "-" : context.getJobRunTime() / 1000 + " s").append('\n');
			if (context.getNextFireTime() != null) {
				body.append("Next run: ").append(fireTime(context.getNextFireTime())).append('\n');
			}
		}
		// Both message keys are added when both are set.
		for (String key : new String[] { "jobExecutionMessage", "JOB_EXE_MSG" }) {
			if (!isEmpty(params.get(key))) {
				body.append('\n').append(params.get(key)).append('\n');
			}
		}
		EmailContext email = new EmailContext();
		email.setSubject(what + " job " + params.get("jobName") + " " + outcome);
		email.setEmailContent(body.toString());
		// Addresses may be separated by commas or semicolons; blank pieces such as a trailing
		// comma are skipped.
		for (String address : to.split("[,;]")) {
			if (!address.trim().isEmpty()) {
				email.addToEmail(address.trim());
			}
		}
		if (!isEmpty(params.get("ccList"))) {
			for (String address : params.get("ccList").split("[,;]")) {
				if (!address.trim().isEmpty()) {
					email.addCCEmail(address.trim());
				}
			}
		}
		// A failed send is only logged; the job's outcome does not change. A null status is not
		// logged.
		RequestStatus status = EmailUtil.send(email);
		if (status != null && !status.isRequestSuccess()) {
			logger.warn("Notification of job {} not sent: {}", params.get("jobName"), status.getStatusMessage());
		}
	}

	/** The notification of the job of the context. */
	public static void sendJobNotification(JobExecutionContext context) {
		// The job's stored shared map is used, so the mail reflects what the run wrote into it,
		// isJobSuccess included.
		notify(context, params(context.getJobDetail()), "Scheduled");
	}

	public static void handleMetadataFormat(Map<String, String> params) {
		// Without a context the mail has no start, run-time or next-run lines.
		notify(null, params, "Metadata formatting");
	}

	public static void handleTableJob(Map<String, String> params) {
		notify(null, params, "Data profiling");
	}

	public static void handleAppDataExport(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Application data export");
	}

	public static void handleAppDataImport(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Application data import");
	}

	public static void sendMetadataScanEmail(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Metadata scan");
	}

	public static void sendCatJobEmail(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Code automation template");
	}

	public static void sendMappingLineageEmail(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Mapping lineage sync");
	}

	public static void sendBgmMatchEmail(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Business glossary metadata match");
	}

	public static void sendProfileEmail(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Data profile");
	}

	public static void sendVersionCleanupEmail(JobExecutionContext context, Map<String, String> params) {
		notify(context, params, "Version cleanup");
	}

	/** The keys of the running jobs (for callers that list them). */
	public static Set<JobKey> getRunningJobKeys() {
		// Only jobs running in this scheduler instance are listed; a read failure gives an empty
		// set.
		Set<JobKey> keys = new java.util.HashSet<>();
		try {
			for (JobExecutionContext context : scheduler().getCurrentlyExecutingJobs()) {
				keys.add(context.getJobDetail().getKey());
			}
		} catch (SchedulerException e) {
			logger.error("Could not read the running jobs: {}", e.getMessage());
		}
		return keys;
	}

	/** The trigger key of a job (same name and group). */
	public static TriggerKey triggerKeyOf(String jobName, String group) {
		// Matches the identity buildTrigger gives each trigger, which is the job's own name and
		// group.
		return new TriggerKey(jobName, group);
	}
}
