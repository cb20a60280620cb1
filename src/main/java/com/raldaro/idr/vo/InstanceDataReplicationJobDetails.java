/*
 * A bean filled from the replication wizard. Each getter returns the stored value and each setter
 * stores its argument unchanged.
 */
package com.raldaro.idr.vo;

import com.ads.api.beans.common.APIConstants;

/**
 * An export job request from the instance data replication wizard: what to send, to which
 * instance, when, and whom to notify.
 */
public class InstanceDataReplicationJobDetails {

	private String jobName;
	/**
	 * jobOptions starts as a fresh IDRJobOptions, so its per-module holders can be filled without
	 * first calling a setter. Passing null to setJobOptions removes that starting object.
	 */
	private IDRJobOptions jobOptions = new IDRJobOptions();
	private Long targetInstanceId;
	private String targetInstanceName;
	/**
	 * runNow starts false and interval starts at ONCE. scheduledDateTime is a string with no
	 * format fixed here, and nothing in this class ties it to runNow or interval.
	 */
	private boolean runNow;
	private APIConstants.JOBInterval interval = APIConstants.JOBInterval.ONCE;
	private String scheduledDateTime;
	private boolean auditAssignedUser;
	/**
	 * notify starts false. emailId and ccList are plain strings, so how ccList separates addresses
	 * is decided by the code that reads it.
	 */
	private boolean notify;
	private String emailId;
	private String ccList;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public IDRJobOptions getJobOptions() {
		return jobOptions;
	}

	public void setJobOptions(IDRJobOptions jobOptions) {
		this.jobOptions = jobOptions;
	}

	public Long getTargetInstanceId() {
		return targetInstanceId;
	}

	public void setTargetInstanceId(Long targetInstanceId) {
		this.targetInstanceId = targetInstanceId;
	}

	public String getTargetInstanceName() {
		return targetInstanceName;
	}

	public void setTargetInstanceName(String targetInstanceName) {
		this.targetInstanceName = targetInstanceName;
	}

	public boolean isRunNow() {
		return runNow;
	}

	public void setRunNow(boolean runNow) {
		this.runNow = runNow;
	}

	public APIConstants.JOBInterval getInterval() {
		return interval;
	}

	public void setInterval(APIConstants.JOBInterval interval) {
		this.interval = interval;
	}

	public String getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(String scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	public boolean isAuditAssignedUser() {
		return auditAssignedUser;
	}

	public void setAuditAssignedUser(boolean auditAssignedUser) {
		this.auditAssignedUser = auditAssignedUser;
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
}
