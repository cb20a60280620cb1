package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.AssetDataLoader;
import com.security.DataProfileJobScheduler;
import com.security.SchedulerHolder;
import com.security.SearchIndexWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * Keeps the Discover Assets search index in step with the repository: it rewrites the index of the
 * asset types of a sync job scheduled from the Discover Assets settings, and of every asset type on
 * the schedule of the application preference DISCOVER_ASSETS_DATA_SYNC_CRON (a Quartz cron
 * expression; without that preference no such sync is scheduled).
 */
public class DiscoverAssetsDataSyncJob implements Job {

	private static final Logger logger = LogManager.getLogger(DiscoverAssetsDataSyncJob.class);

	public static final String CRON_PREFERENCE = "DISCOVER_ASSETS_DATA_SYNC_CRON";

	/**
	 * There is one fixed key, so each reschedule finds and replaces the same job; the trigger uses
	 * the same name and group.
	 */
	private static final JobKey JOB_KEY = new JobKey("DiscoverAssetsDataSync", "DiscoverAssets");

	/**
	 * Syncs the asset type of the job's parameters ("assetTypeId" of "jobConfigParmsMap", as the
	 * scheduler form gives it), or every asset type when the job is for all types or has none.
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		Map<?, ?> params = (Map<?, ?>) context.getJobDetail().getJobDataMap().get(DataProfileJobScheduler.PARAMS);
		// When params is null, assetTypeId is blank, so the condition below returns true before
		// params is read again.
		String assetTypeId = params == null ? null : (String) params.get("assetTypeId");
		List<String> assetTypeIds = new ArrayList<>();
		if (StringUtils.isBlank(assetTypeId) || AMMObjectTypes.DISCOVER_ASSETS_ID.equals(assetTypeId)
				|| "true".equalsIgnoreCase((String) params.get("isSchedulingFromAllTypes"))) {
			// This collects every asset type id of every group into a single list.
			AssetDataLoader.getAmmObjectTypes(false, null).values().forEach(types -> assetTypeIds.addAll(types.values()));
		} else {
			assetTypeIds.add(assetTypeId);
		}
		try {
			// A failure is wrapped in a JobExecutionException so that Quartz records this run as
			// failed.
			new SearchIndexWriter(null).doDeleteAndSync(assetTypeIds, true, context);
		} catch (Exception e) {
			throw new JobExecutionException(e);
		}
	}

	/** (Re)schedules the sync with the configured cron expression, replacing an earlier schedule. */
	public static void scheduleDiscoverAssetsDataSync() {
		try {
			// The preference is read on every call, so a changed or cleared cron takes effect on
			// the next reschedule.
			String cron = new DatabaseUtilDAO().getAppPreferences(CRON_PREFERENCE);
			if (SchedulerHolder.scheduler == null) {
				SchedulerHolder.start();
			}
			// The old job is deleted before the new cron is checked; Quartz deletes its triggers
			// with it, so a cleared preference leaves no sync scheduled.
			if (SchedulerHolder.scheduler.checkExists(JOB_KEY)) {
				SchedulerHolder.scheduler.deleteJob(JOB_KEY);
			}
			if (cron == null || cron.trim().isEmpty()) {
				return;
			}
			JobDetail job = JobBuilder.newJob(DiscoverAssetsDataSyncJob.class).withIdentity(JOB_KEY).build();
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(JOB_KEY.getName(), JOB_KEY.getGroup())
					.withSchedule(CronScheduleBuilder.cronSchedule(cron.trim())).build();
			SchedulerHolder.scheduler.scheduleJob(job, trigger);
		} catch (Exception e) {
			// Errors are logged, not thrown, so callers carry on whether or not scheduling worked.
			logger.error("Exception occurred while scheduling the Discover Assets data sync", e);
		}
	}
}
