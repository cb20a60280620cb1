/*
 * Describes one scheduled job as a mutable bean: its name and group, who created and last changed
 * it, the object it works on, its trigger state with previous and next fire times, its schedule,
 * notification e-mail settings, free-form parameters and a JSON form of the job. Every time and
 * flag is text that is set and read back unchanged, so any parsing or formatting happens in
 * callers. The nested JOBType enum lists job kinds, but jobType itself is a String that nothing
 * here checks against it.
 */
package com.ads.common.vo;

import java.util.HashMap;
import java.util.Map;

public class ScheduledJobsVo {

	private String jobName;
	private String jobGroupName;
	private String createdBy;
	/**
	 * Fire times are kept as text exactly as set; no time zone or format is applied here.
	 */
	private String triggerNextFireTime;
	/**
	 * To keep a JOBType here a caller uses its name, e.g. JOBType.APP_DATA_EXPORTER.name() gives
	 * "APP_DATA_EXPORTER"; JOBType.valueOf reads it back and throws IllegalArgumentException for
	 * any other text, including the same word in other case.
	 */
	private String jobType;
	private String objectId;
	private String objectTypeId;
	private String triggerState;
	private String period;
	private String scheduledDateTime;
	private String triggerPrvFireTime;
	/**
	 * notify, emailId and ccList are separate strings, and ccList is one value, so any splitting
	 * of several recipients is up to whoever reads it.
	 */
	private String notify;
	private String emailId;
	private String ccList;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	/**
	 * Starts as an empty HashMap, so getJobParamsMap never returns null unless
	 * setJobParamsMap(null) is called; HashMap also allows null keys and values.
	 */
	private Map<String, String> jobParamsMap = new HashMap<>();
	private String formType;
	/**
	 * JSON text of the job held unparsed; nothing keeps it in step with the separate fields above.
	 */
	private String jobJSONString;
	private String systemId;
	private String envName;

	public String getJobName() {
		return this.jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobGroupName() {
		return this.jobGroupName;
	}

	public void setJobGroupName(String jobGroupName) {
		this.jobGroupName = jobGroupName;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getTriggerNextFireTime() {
		return this.triggerNextFireTime;
	}

	public void setTriggerNextFireTime(String triggerNextFireTime) {
		this.triggerNextFireTime = triggerNextFireTime;
	}

	public String getJobType() {
		return this.jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getTriggerState() {
		return this.triggerState;
	}

	public void setTriggerState(String triggerState) {
		this.triggerState = triggerState;
	}

	public String getPeriod() {
		return this.period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getScheduledDateTime() {
		return this.scheduledDateTime;
	}

	public void setScheduledDateTime(String scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	public String getTriggerPrvFireTime() {
		return this.triggerPrvFireTime;
	}

	public void setTriggerPrvFireTime(String triggerPrvFireTime) {
		this.triggerPrvFireTime = triggerPrvFireTime;
	}

	public String getNotify() {
		return this.notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getEmailId() {
		return this.emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getCcList() {
		return this.ccList;
	}

	public void setCcList(String ccList) {
		this.ccList = ccList;
	}

	public String getCreatedDateTime() {
		return this.createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return this.lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * Returns the live map, so puts through it change this object; the setter replaces the map by
	 * reference.
	 */
	public Map<String, String> getJobParamsMap() {
		return this.jobParamsMap;
	}

	public void setJobParamsMap(Map<String, String> jobParamsMap) {
		this.jobParamsMap = jobParamsMap;
	}

	public String getFormType() {
		return this.formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getJobJSONString() {
		return this.jobJSONString;
	}

	public void setJobJSONString(String jobJSONString) {
		this.jobJSONString = jobJSONString;
	}

	public String getSystemId() {
		return this.systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getEnvName() {
		return this.envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	/** The kinds of scheduled jobs. */
	public static enum JOBType {
		/**
		 * valueOf and name() depend on the exact spelling of each constant, so renaming one stops
		 * text made from the old name from converting back.
		 */
		METADATA_ELN, METADATA_ELN_FORMATER, APP_DATA_EXPORTER, APP_DATA_IMPORTER
	}

	@Override
	public String toString() {
		// Prints every field, jobParamsMap through HashMap.toString in no fixed key order, along
		// with the full jobJSONString, e-mail address and cc list, so the output can be long.
		return "ScheduledJobsVo ["
				+ "jobName=" + this.jobName
				+ ", jobGroupName=" + this.jobGroupName
				+ ", createdBy=" + this.createdBy
				+ ", triggerNextFireTime=" + this.triggerNextFireTime
				+ ", jobType=" + this.jobType
				+ ", objectId=" + this.objectId
				+ ", objectTypeId=" + this.objectTypeId
				+ ", triggerState=" + this.triggerState
				+ ", period=" + this.period
				+ ", scheduledDateTime=" + this.scheduledDateTime
				+ ", triggerPrvFireTime=" + this.triggerPrvFireTime
				+ ", notify=" + this.notify
				+ ", emailId=" + this.emailId
				+ ", ccList=" + this.ccList
				+ ", createdDateTime=" + this.createdDateTime
				+ ", lastModifiedBy=" + this.lastModifiedBy
				+ ", lastModifiedDateTime=" + this.lastModifiedDateTime
				+ ", jobParamsMap=" + this.jobParamsMap
				+ ", formType=" + this.formType
				+ ", jobJSONString=" + this.jobJSONString
				+ ", systemId=" + this.systemId
				+ ", envName=" + this.envName
				+ "]";
	}
}
