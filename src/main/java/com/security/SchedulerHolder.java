package com.security;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Holds the program's Quartz scheduler. configure() builds it at start-up (in-memory job store,
 * the job and trigger listeners attached) and start() starts it, last of the start-up steps.
 * "QuartzThreadCount" in database.properties sets the worker threads (10 when absent).
 */
public class SchedulerHolder {

	private static final Logger logger = LogManager.getLogger(SchedulerHolder.class);

	public static Scheduler scheduler;

	private SchedulerHolder() {
	}

	public static synchronized void configure(Properties dbProperties) {
		// A second call keeps the first scheduler and ignores the properties it is given.
		if (scheduler != null) {
			return;
		}
		Properties quartz = new Properties();
		quartz.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "AMMScheduler");
		quartz.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_ID, "AUTO");
		quartz.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		quartz.setProperty("org.quartz.threadPool.threadCount",
				dbProperties == null ? "10" : dbProperties.getProperty("QuartzThreadCount", "10").trim());
		quartz.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		try {
			scheduler = new StdSchedulerFactory(quartz).getScheduler();
			scheduler.getListenerManager().addJobListener(new QuartzJobListener());
			scheduler.getListenerManager().addTriggerListener(new QuartzTriggerListener());
		} catch (SchedulerException e) {
			// If adding a listener fails, the scheduler stays set without it, and later calls to
			// configure return early.
			logger.error("Exception occured in configuring the scheduler: ", e);
		}
	}

	public static synchronized void start() {
		try {
			if (scheduler == null) {
				// Started without configure, the scheduler runs with the defaults (10 threads).
				configure(null);
			}
			// isStarted makes repeated calls harmless.
			if (scheduler != null && !scheduler.isStarted()) {
				scheduler.start();
			}
		} catch (SchedulerException e) {
			logger.error("Exception occured in starting the scheduler: ", e);
		}
	}
}
