/*
 * Wraps scheduler job operations: each method builds a new SchedulerUtilHelper around this object
 * and forwards to it. Results come back as RequestStatus or SchedulerJob beans, or as Strings for
 * the "As" methods that take JSON or a format name. Two methods add logic of their own. updateJobs
 * edits jobs one at a time and gathers the per-job statuses, and the job-type overload of getJobs
 * filters the helper's list in place.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.helper.SchedulerUtilHelper;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;

public class SchedulerUtil extends BaseUtil {

	public SchedulerUtil(String authToken) {
		super(authToken);
	}

	public SchedulerUtil(String tokenType, String authToken) {
		super(tokenType, authToken);
	}

	public RequestStatus createJob(final SchedulerJob schedulerJob) {
		return new SchedulerUtilHelper(this)
				.submitJob(schedulerJob);
	}
	
	/**
	 * The whole list goes to the helper in one call, unlike updateJobs, which loops and edits job
	 * by job.
	 */
	public RequestStatus createJobs(final List<SchedulerJob> schedulerJobs) {
		return new SchedulerUtilHelper(this)
				.submitJobs(schedulerJobs);
	}
	
	public RequestStatus updateJob(final SchedulerJob schedulerJob) {
		return new SchedulerUtilHelper(this)
				.editJob(schedulerJob);
	}
	
	/**
	 * Edits each job separately through one shared helper and returns a single status. Its success
	 * flag and message come from the last job processed, so an earlier job's failure shows only in
	 * the user-object map. That map is keyed by object type, then by job name. An empty list
	 * returns a fresh RequestStatus with nothing set.
	 */
	public RequestStatus updateJobs(final List<SchedulerJob> schedulerJobs) {
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);
		HashMap<String, HashMap<String, RequestStatus>> responses = new HashMap<String, HashMap<String,RequestStatus>>();
		RequestStatus response = new RequestStatus();
		for(SchedulerJob schedulerJob : schedulerJobs){
			RequestStatus requestStatus = schedulerUtilHelper.editJob(schedulerJob);
			// Reuses the inner map for this object type if one exists, or else starts a new one. A
			// repeated job name within the same type replaces the earlier status.
			HashMap<String, RequestStatus> objectResponse = responses.get(schedulerJob.getObjectType())!= null? responses.get(schedulerJob.getObjectType()): new HashMap<String, RequestStatus>();
			objectResponse.put(schedulerJob.getJobName(), requestStatus);
			// Putting the map back matters only when it was newly made; for an existing map it
			// stores the same reference again.
			responses.put(schedulerJob.getObjectType(),objectResponse);
			// Each pass overwrites these fields. For jobs A and B of type X, where A succeeds and
			// B fails, the result is success false with B's message and user object {X={A=…,
			// B=…}}.
			response.setRequestSuccess(requestStatus.isRequestSuccess());
			response.setStatusMessage(requestStatus.getStatusMessage());
			response.setUserObject(responses);
		}
		return response;
	}
	
	public SchedulerJob getJob(String objectType, String jobName) {
		return new SchedulerUtilHelper(this)
				.getJobByName(objectType, jobName);
	}
	
	public List<SchedulerJob> getJobs(String objectType, long objectId) {
		SchedulerUtilHelper schedulerUtilHelper = new SchedulerUtilHelper(this);
		return schedulerUtilHelper
				.getJobs(objectType, objectId);
	}
	
	public List<SchedulerJob> getJobs(String objectType, long objectId, APIConstants.JOBType jobType){
		// Only the object's jobs of the given job type are returned
		List<SchedulerJob> jobs = new SchedulerUtilHelper(this)
				.getJobs(objectType, objectId);
		// Filters in place, so the helper's list must support removal. The != compares enum
		// constants by identity, so a job whose type is null is also removed.
		jobs.removeIf(job -> job.getJobType() != jobType);
		return jobs;
	}
	
	public RequestStatus deleteJob(String objectType, String jobName) {
		return new SchedulerUtilHelper(this)
				.deleteJob(objectType, jobName);
	}
	
	public RequestStatus clearJobs(String objectType, long objectId){
		return new SchedulerUtilHelper(this)
				.clearJobs(objectType, objectId);
	}
	
	/**
	 * Like getJobs with a job type, this overload applies the type, deleting only matching
	 * jobs.
	 */
	public RequestStatus clearJobs(String objectType, long objectId, APIConstants.JOBType jobType){
		return new SchedulerUtilHelper(this)
				.deleteJobsByJobType(objectType, objectId, jobType);
	}
	
	public String createJobAs(String json, String format) {
		return new SchedulerUtilHelper(this)
				.createJobAs(json, format);
	}
	
	public String createJobsAs(String json, String format) {
		return new SchedulerUtilHelper(this)
				.createJobsAs(json, format);
	}
	
	public String updateJobAs(String json, String format) {
		return new SchedulerUtilHelper(this)
				.updateJobAs(json, format);
	}
	
	public String updateJobsAs(String json, String format) {
		return new SchedulerUtilHelper(this)
				.updateJobsAs(json, format);
	}
	
	public String getJobAs(String objectType, String job, String format) {
		return new SchedulerUtilHelper(this)
				.getJobAs(objectType, job, format);
	}
	
	public String getJobsAs(String objectType, long objectId, String format) {
		return new SchedulerUtilHelper(this)
				.getJobsAs(objectType,objectId,format);
	}
	
	/**
	 * jobType is a String here and is passed through to the type-filtered lookup, the enum
	 * overload of getJobs above.
	 */
	public String getJobsAs(String objectType, long objectId, String jobType, String format) {
		// The String job type goes straight to the helper's getJobsByJobTypeAs; this class's enum
		// overload of getJobs is not called here.
		return new SchedulerUtilHelper(this)
				.getJobsByJobTypeAs(objectType, objectId, jobType, format);
	}
	
	public String deleteJobAs(String objectType, String jobName, String format) {
		return new SchedulerUtilHelper(this)
				.deleteJobAs(objectType, jobName, format);
	}
	
	public String clearJobsAs(String objectType, long objectId, String format){
		return new SchedulerUtilHelper(this)
				.clearJobsAs(objectType, objectId, format);
	}
	
	/**
	 * Like the four-argument getJobsAs, this takes the job type as a String and forwards it
	 * unchanged.
	 */
	public String clearJobsByJobTypeAs(String objectType, long objectId, String jobType, String format){
		return new SchedulerUtilHelper(this)
				.clearJobsByJobTypeAs(objectType, objectId, jobType, format);
	}
}
