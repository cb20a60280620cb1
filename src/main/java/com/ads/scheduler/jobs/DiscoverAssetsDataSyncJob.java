package com.ads.scheduler.jobs;

import com.brivonix.util.DatabaseUtilDAO;
import com.security.DiscoverAssetsIndex;
import com.security.SchedulerHolder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;

/**
 * Keeps the Discover Assets search index in step with the repository: on the schedule of the
 * application preference DISCOVER_ASSETS_DATA_SYNC_CRON (a Quartz cron expression) it rewrites the
 * index of every asset type. Without that preference no sync is scheduled.
 */
public class DiscoverAssetsDataSyncJob implements Job {

	private static final Logger logger = LogManager.getLogger(DiscoverAssetsDataSyncJob.class);

	public static final String CRON_PREFERENCE = "DISCOVER_ASSETS_DATA_SYNC_CRON";

	private static final JobKey JOB_KEY = new JobKey("DiscoverAssetsDataSync", "DiscoverAssets");

	@Override
	public void execute(JobExecutionContext context) {
		DiscoverAssetsIndex.writeData(null, context, null, false);
	}

	/** (Re)schedules the sync with the configured cron expression, replacing an earlier schedule. */
	public static void scheduleDiscoverAssetsDataSync() {
		try {
			String cron = new DatabaseUtilDAO().getAppPreferences(CRON_PREFERENCE);
			if (SchedulerHolder.scheduler == null) {
				SchedulerHolder.start();
			}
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
			logger.error("Exception occurred while scheduling the Discover Assets data sync", e);
		}
	}
}
