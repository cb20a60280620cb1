/*
 * Quartz job listener that keeps jobs off instances not meant to run them and carries out
 * follow-up work after a job finishes. Before execution and after a veto it tests the job's group
 * against node settings from ApplicationUtil. Discover-assets jobs need the master node, the two
 * CAT groups need the smart connector, and listed other-scheduler groups need other schedulers
 * enabled. After execution it reads the job's configuration map from its JobDataMap and removes
 * one-time jobs. When notification is requested, it passes that map to a DataProfileJobScheduler
 * handler chosen from the job type and object type id.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ApplicationUtil;

import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

/**
 * This class will be controlling Scheduler Jobs
 */
public class QuartzJobListener implements JobListener {
	private static final Logger logger = LogManager.getLogger(QuartzJobListener.class);

	/**
	 * Quartz identifies listeners by this name, so it has to stay distinct from other listeners
	 * registered on the same scheduler.
	 */
	public String getName() {
		return "AMM_QUARTZ_JOB_LISTENER";
	}

	public void jobToBeExecuted(JobExecutionContext context) {
		JobDetail job = context.getJobDetail();
		JobKey key = job.getKey();
		// This three-part group test is repeated in jobExecutionVetoed and in
		// QuartzTriggerListener.vetoJobExecution; the copies have to match so the jobs the trigger
		// listener vetoes are the same ones handled here.
		if ((key.getGroup().equals("DISCOVER_ASSETS") && !ApplicationUtil.isDiscoverAssetsMasterNode()) || 
				((key.getGroup().equals("CAT_GROUP") || key.getGroup().equals("CAT_WORKFLOW_GROUP")) && !ApplicationUtil.isSmartConnectorEnabled()) ||
				(ApplicationUtil.getOtherSchedulerGroupNames().contains(key.getGroup()) && !ApplicationUtil.isOtherSchedulersEnabled())) {
			try {
				// Built with unschedule-firing-trigger on and immediate refire off, then thrown
				// into the local catch below, which logs it at error level.
				JobExecutionException jobExecutionException = new JobExecutionException(
						"This job is not meant to run on this instance.");
				jobExecutionException.setUnscheduleFiringTrigger(true);
				jobExecutionException.setRefireImmediately(false);
				throw jobExecutionException;
			} catch (JobExecutionException e) {
				logger.error("Exception occured in jobToBeExecuted ", e);
			}
		}
	}

	/**
	 * Quartz calls this when a trigger listener vetoed the execution; for jobs in the restricted
	 * groups it reschedules the trigger that fired.
	 */
	public void jobExecutionVetoed(JobExecutionContext jobContext) {
		JobDetail job = jobContext.getJobDetail();
		JobKey key = job.getKey();
		if ((key.getGroup().equals("DISCOVER_ASSETS") && !ApplicationUtil.isDiscoverAssetsMasterNode()) || 
				((key.getGroup().equals("CAT_GROUP") || key.getGroup().equals("CAT_WORKFLOW_GROUP")) && !ApplicationUtil.isSmartConnectorEnabled()) ||
				(ApplicationUtil.getOtherSchedulerGroupNames().contains(key.getGroup()) && !ApplicationUtil.isOtherSchedulersEnabled())) {
			JobExecutionContext context = jobContext;
			try {
				Scheduler sch = context.getScheduler();
				TriggerKey triggerKey = context.getTrigger().getKey();
				Trigger trig = sch.getTrigger(triggerKey);
				// A trigger already removed from the scheduler leaves nothing to reschedule.
				if (trig == null) {
					return;
				}
				// Waits one second and reads the trigger again, so the reschedule uses the trigger
				// as stored after the pause; an interrupt during the wait ends in the generic
				// catch.
				Thread.sleep(1000);
				trig = sch.getTrigger(triggerKey);
				// rescheduleJob replaces the stored trigger under the same key with the trigger
				// just re-read.
				context.getScheduler().rescheduleJob(trig.getKey(), trig);
			} catch (SchedulerException e) {
				logger.error("Exception in SchedulerException while rescheduling", e);
			} catch (Exception e) {
				logger.error("Exception in Job Thread", e);
			}
		}
	}

	/**
	 * Runs after each execution; jobException is not inspected, so failed runs get the same
	 * follow-up as successful ones.
	 */
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		try {
			JobDetail job = context.getJobDetail();
			JobDataMap dataMap = job.getJobDataMap();
			JobKey key = job.getKey();
			Map<String, String> jobConfigParmMap;
			// Unchecked cast: the job data must hold a map of strings under jobConfigParmsMap, and
			// a missing map causes a NullPointerException that the outer catch logs.
			jobConfigParmMap = ((Map<String, String>) dataMap.get("jobConfigParmsMap"));
			String objectTypeId = jobConfigParmMap.get("objectTypeId");
			// Writes the job's name into the map kept in the job data, so the handlers below can
			// read it.
			jobConfigParmMap.put("jobName", key.getName());
			String scheduleFrequency = jobConfigParmMap.get("period");
			String notifyMe = jobConfigParmMap.get("notifyMe");
			String jobType = jobConfigParmMap.get("jobType");

			// One time schedule job should be deleted from manage job page once
			// it is executed.
			if ("once".equalsIgnoreCase(scheduleFrequency)) {
				// Deletion happens before the notifyMe check, so a one-time job is removed whether
				// or not anyone is notified; the literal-first comparison treats a missing period
				// as not "once".
				context.getScheduler().deleteJob(key);
			}
			// Only the value "1" turns notification on; a missing value or any other value ends
			// processing here.
			if (!"1".equalsIgnoreCase(notifyMe)) {
				return;
			}
			MappingService manageService = new MappingService();
			// Loaded only for notifying jobs; each SEND_EMAIL flag read below enables its email
			// only when it equals "true", ignoring case.
			Properties pros = manageService.getEmailProperties();
			// Branches are tried in order and only the first match runs. The job type tests come
			// first, so an APP_DATA_EXPORTER job goes to handleAppDataExport whatever its
			// objectTypeId. A METADATA_SCAN job whose email flag is off does not match its branch
			// and is checked against the later object-type branches.
			if ("METADATA_ELN_FORMATER".equalsIgnoreCase(jobType)
					&& AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
				DataProfileJobScheduler.handleMetadataFormat(jobConfigParmMap);
			} else if ("METADATA_SCAN".equalsIgnoreCase(jobType)
					&& AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)
					&& "true".equalsIgnoreCase(pros.getProperty("SEND_EMAIL_ON_METADATA_SCAN"))) {
				DataProfileJobScheduler.sendMetadataScanEmail(context, jobConfigParmMap);
			} else if ("METADATA_ELN_FORMATER".equalsIgnoreCase(jobType)
					&& AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				DataProfileJobScheduler.handleMetadataFormat(jobConfigParmMap);
			} else if ("GLOBAL_SEARCH_SYNCING".equalsIgnoreCase(jobType)) {
				// no need to handle Global Search Syncing Job Execution
				return;
			} else if ("APP_DATA_EXPORTER".equalsIgnoreCase(jobType)) {
				DataProfileJobScheduler.handleAppDataExport(context, jobConfigParmMap);
			} else if ("APP_DATA_IMPORTER".equalsIgnoreCase(jobType)) {
				DataProfileJobScheduler.handleAppDataImport(context, jobConfigParmMap);
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				DataProfileJobScheduler.handleTableJob(jobConfigParmMap);
			} else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)
					&& "true".equalsIgnoreCase(pros.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED"))) {
				DataProfileJobScheduler.sendCatJobEmail(context, jobConfigParmMap);
			} else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)
					&& "true".equalsIgnoreCase(pros.getProperty("SEND_EMAIL_ON_CAT_JOB_EXECUTED"))) {
				DataProfileJobScheduler.sendCatJobEmail(context, jobConfigParmMap);
			} else if (AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)) {
				DataProfileJobScheduler.handleMetadataFormat(jobConfigParmMap);
			} else if (AMMObjectTypes.MAPPING_LINEAGE_SYNC_SCHEDULE_ID.equalsIgnoreCase(objectTypeId) && "true".equalsIgnoreCase(pros.getProperty("SEND_EMAIL_ON_MAPPING_LINEAGE_SYNC_SCHEDULE_JOB_EXECUTED"))) {
				DataProfileJobScheduler.sendMappingLineageEmail(context, jobConfigParmMap);
			}else if (AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID.equalsIgnoreCase(objectTypeId) && "true".equalsIgnoreCase(pros.getProperty("SEND_EMAIL_ON_BGM_METADATA_AI_MATCH_SCHEDULE_JOB_EXECUTED"))) {
				DataProfileJobScheduler.sendBgmMatchEmail(context, jobConfigParmMap);
			}else if (AMMObjectTypes.DATA_PROFILE_ID.equalsIgnoreCase(objectTypeId) && "true".equalsIgnoreCase(pros.getProperty("SEND_EMAIL_ON_PROFILE_SCHEDULE_JOB_EXECUTED"))) {
				DataProfileJobScheduler.sendProfileEmail(context, jobConfigParmMap);
			}else if( (AMMObjectTypes.MAP_CLEANUP_ID.equalsIgnoreCase(objectTypeId)||AMMObjectTypes.ENV_CLEANUP_ID.equalsIgnoreCase(objectTypeId)) && "true".equalsIgnoreCase(pros.getProperty("SEND_EMAIL_ON_VERSION_CLEANUP_JOB_EXECUTED"))) {
				DataProfileJobScheduler.sendVersionCleanupEmail(context, jobConfigParmMap);
			}

		} catch (Exception e) {
			// Failures from any step, including a missing config map or a failed deleteJob, are
			// logged and not rethrown to the scheduler.
			logger.error("Exception Occured in jobWasExecuted method " + e.getMessage(), e);
		}
	}
}
