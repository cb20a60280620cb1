/*
 * Quartz trigger listener whose only active callback vetoes jobs this node must not run, using the
 * same group test as QuartzJobListener; the fired, misfired and completed callbacks do nothing.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

/**
 * This class will be controlling Scheduler Triggers
 */
public class QuartzTriggerListener implements TriggerListener {
	private static final Logger logger = LogManager.getLogger(QuartzTriggerListener.class);

	public String getName() {
		return "AMM_QUARTZ_TRIGGER_LISTENER";
	}

	public void triggerFired(Trigger trigger, JobExecutionContext context) {

	}

	/**
	 * Returning true makes Quartz skip the run and call jobExecutionVetoed on job listeners, where
	 * QuartzJobListener reschedules the trigger; other groups, or groups whose feature is enabled,
	 * run normally.
	 */
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
		JobDetail job = context.getJobDetail();
		JobKey key = job.getKey();
		if ((key.getGroup().equals("DISCOVER_ASSETS") && !ApplicationUtil.isDiscoverAssetsMasterNode()) || 
				((key.getGroup().equals("CAT_GROUP") || key.getGroup().equals("CAT_WORKFLOW_GROUP")) && !ApplicationUtil.isSmartConnectorEnabled()) ||
				(ApplicationUtil.getOtherSchedulerGroupNames().contains(key.getGroup()) && !ApplicationUtil.isOtherSchedulersEnabled())) {
			return true;
		}
		return false;
	}

	public void triggerMisfired(Trigger trigger) {

	}

	public void triggerComplete(Trigger trigger, JobExecutionContext context,
			Trigger.CompletedExecutionInstruction triggerInstructionCode) {

	}
}
