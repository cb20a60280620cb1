/*
 * Holds a scheduled job for JSON exchange through Jackson, with enum typed type, state and
 * interval from APIConstants. Accessors move single fields. Three Date properties carry a
 * JsonFormat pattern on their getters. The class-level JsonIgnoreProperties lets incoming JSON
 * hold fields this class lacks without failing.
 */
package com.quarazo.api.beans.scheduler;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A scheduled job as the scheduler API takes and returns it: the object it runs on, its name, type,
 * state and interval, when it runs, whom it notifies, its type's options and its audit fields. Dates
 * travel as "MM-dd-yyyy HH:mm Z".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchedulerJob {

	/**
	 * objectType is a free string and objectId a long; nothing here checks that the pair points at
	 * a real object.
	 */
	private String objectType;
	private long objectId;
	private String jobName;
	private APIConstants.JOBType jobType;
	private APIConstants.JOBState jobState;
	private APIConstants.JOBInterval interval;
	private Date scheduledDateTime;
	private Date lastScheduledRunDateTime;
	private Date nextScheduledRunDateTime;
	/**
	 * Defaults to false; it is stored apart from emailId and ccList, and nothing here ties the
	 * flag to those addresses being present.
	 */
	private boolean notify;
	private String emailId;
	/**
	 * A single string, not a list, so this class does no splitting of addresses.
	 */
	private String ccList;
	/**
	 * Declared as the base JobOptions, so reading fields such as MetadataELNJobOptions.getSplitter
	 * needs a cast to the subclass the job type carries.
	 */
	private JobOptions jobOptions;
	private AuditHistory auditHistory;

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public APIConstants.JOBType getJobType() {
		return jobType;
	}

	public void setJobType(APIConstants.JOBType jobType) {
		this.jobType = jobType;
	}

	public APIConstants.JOBState getJobState() {
		return jobState;
	}

	public void setJobState(APIConstants.JOBState jobState) {
		this.jobState = jobState;
	}

	public APIConstants.JOBInterval getInterval() {
		return interval;
	}

	public void setInterval(APIConstants.JOBInterval interval) {
		this.interval = interval;
	}

	/**
	 * Jackson merges annotations across a property's getter and setter, so this pattern also
	 * governs parsing through setScheduledDateTime. MM is the month, dd the day, yyyy the year, HH
	 * a 24-hour hour, mm the minute and Z a numeric zone offset such as +0000.
	 */
	@JsonFormat(pattern = "MM-dd-yyyy HH:mm Z")
	public Date getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(Date scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	/**
	 * Uses the same pattern, so both directions expect the zone offset in the text.
	 */
	@JsonFormat(pattern = "MM-dd-yyyy HH:mm Z")
	public Date getLastScheduledRunDateTime() {
		return lastScheduledRunDateTime;
	}

	public void setLastScheduledRunDateTime(Date lastScheduledRunDateTime) {
		this.lastScheduledRunDateTime = lastScheduledRunDateTime;
	}

	@JsonFormat(pattern = "MM-dd-yyyy HH:mm Z")
	public Date getNextScheduledRunDateTime() {
		return nextScheduledRunDateTime;
	}

	public void setNextScheduledRunDateTime(Date nextScheduledRunDateTime) {
		this.nextScheduledRunDateTime = nextScheduledRunDateTime;
	}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getCcList() {
		return ccList;
	}

	public void setCcList(String ccList) {
		this.ccList = ccList;
	}

	public JobOptions getJobOptions() {
		return jobOptions;
	}

	public void setJobOptions(JobOptions jobOptions) {
		this.jobOptions = jobOptions;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
