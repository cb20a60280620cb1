/*
 * Validates, builds and converts scheduled-job requests for a SchedulerUtil, then hands them to
 * DataProfileJobScheduler to schedule, update, find or delete. Submit, edit, lookup and delete
 * each follow one order: check the job name and object type, confirm the target object through a
 * short-lived SystemManagerUtil, check a permission code chosen from object type, job type and
 * action, and only then build a flat string parameter map or query the scheduler. Stored jobs come
 * back as ScheduledJobsVo and are turned into SchedulerJob beans, with metadata ELN options
 * rebuilt from the stored catalog string. The ...As methods parse JSON input, call the
 * SchedulerUtil and wrap the result or the error message under an Output key, as JSON or as XML.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SchedulerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.common.vo.ScheduledJobsVo;
import com.quarazo.api.beans.scheduler.JobOptions;
import com.quarazo.api.beans.scheduler.MetadataELNJobOptions;
import com.quarazo.api.beans.scheduler.SchedulerJob;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Sets;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.IDRJobOptions;
import com.security.BusinessGlossaryCatalogService;
import com.security.CustomTypeManager;
import com.security.DataProfileJobScheduler;
import com.security.PermissionChecker;
import com.security.UserDetailsBuilder;
import com.security.XmlConverter;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one SchedulerUtil for its whole life. That object's user details supply the user id and
 * email, and the object itself is the permission context for every object check, every permission
 * check and both parameter builders.
 */
public class SchedulerUtilHelper {

    /**
     * All Jobs Api Helper class
     */



    private SchedulerUtil schedulerUtil;

    private static final Logger logger = LogManager.getLogger(SchedulerUtilHelper.class);

    /**
     * Closed set of object types the API accepts. Methods call fromName only for its exception, to
     * reject any other type before touching permissions or the scheduler; the returned constant is
     * never kept.
     */
    enum ObjectType {
        SM_ENVIRONMENT, SM_SYSTEM, SM_METADATA, APP_DATA_MIGRATOR_JOBS;

        /**
         * Matches case-insensitively, so sm_system resolves to SM_SYSTEM; a null name equals
         * nothing and so also ends in the exception below.
         */
        public static ObjectType fromName(String name) {
            for (ObjectType objectType : values()) {
                if (objectType.toString().equalsIgnoreCase(name)) {
                    return objectType;
                }
            }
            // Thrown with no message; every caller catches it and writes its own status text or
            // DAOException message.
            throw new IllegalArgumentException();
        }
    }

    /**
     * The given SchedulerUtil is stored without a null check; a null one fails only when a method
     * first asks it for user details or permissions.
     */
    public SchedulerUtilHelper(SchedulerUtil schedulerUtil) {
        this.schedulerUtil = schedulerUtil;
    }

    /**
     * Creates a scheduled job, based on given JobOptions, with appropriate JobType
     *
     * @param job An JobOptions which defines information of a Scheduled job
     * @return status of the submission, holding the created job id on success
     */
    public final RequestStatus submitJob(SchedulerJob job) {
        RequestStatus requestStatus = new RequestStatus();

        // Only letters, digits, underscore, space and hyphen are allowed. Because of the *
        // quantifier an empty name passes this test and is stopped by the length check next; a
        // null name throws from matches before any status is returned.
        if (!job.getJobName().matches("^[a-zA-Z0-9_ -]*$")) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Job Name will not allow special characters except Hyphen(-) and UnderScore(_)");
            return requestStatus;
        }
        // Length is checked after the character rule, so ab-c fails here with 4 characters while
        // job_01, with exactly 6, passes.
        if (job.getJobName().length() < 6 ){
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Job Name should have at least 6 characters");
            return requestStatus;
        }

        // The upper bound is inclusive: a 100-character name passes and a 101-character name
        // fails.
        if (job.getJobName().length() > 100) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Job Name should not exceed 100 characters");
            return requestStatus;
        }

        // Only the exception matters here; the resolved enum value is discarded.
        try {
            SchedulerUtilHelper.ObjectType.fromName(job.getObjectType());
        } catch (IllegalArgumentException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(job.getObjectType() + " is invalid object type");
            return requestStatus;
        }

        // Narrowed to int because checkObjectPermission takes an int. For SM_METADATA and
        // APP_DATA_MIGRATOR_JOBS that method accepts only the id -1.
        int objectId = (int) job.getObjectId();
        RequestStatus objectStatus = checkObjectPermission(job.getObjectType(), objectId);
        if (!objectStatus.isRequestSuccess()) {
            // The object check's own message is replaced, so a missing object, a lookup exception
            // and an unmatched type all produce this same text.
            objectStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
            return objectStatus;
        }
        // Creation is checked as the NEW operation, which getPermissionCode maps to the
        // configeln-style codes for metadata ELN jobs.
        String action = "NEW";
        requestStatus = checkPermission(job.getObjectType(), job.getJobType(), action);

        if (requestStatus.isRequestSuccess()) {
            Map<String, String> jobParamsMap;
            try {
                if (StringUtils.isEmpty(job.getJobName())) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("JobName is mandatory.");
                    return requestStatus;
                }
                // buildJobParams throws DAOException through @SneakyThrows, for example for an
                // empty catalog selection or a zero ELN scope, and that message becomes the status
                // message. Other runtime exceptions from the builders are not caught here and
                // reach the caller.
                jobParamsMap = buildJobParams(job, action);
            } catch (DAOException ex) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
                return requestStatus;
            }
            // A new scheduler instance per submission; the status it returns replaces the
            // permission status built above.
            DataProfileJobScheduler scheduler = new DataProfileJobScheduler();
            requestStatus = scheduler.scheduleJob(jobParamsMap);
            if (requestStatus.isRequestSuccess()) {
                Map<String, Object> userObject = new HashMap<>();
                // The jobId is read back from the same parameter map after scheduling, so the
                // caller sees a value only when scheduleJob has written one into that map; neither
                // builder in this class sets it.
                userObject.put("jobId", jobParamsMap.get("jobId"));
                requestStatus.setUserObject(userObject);
                requestStatus.setStatusMessage("Job submitted sucessfully");
                return requestStatus;
            } else {
                return requestStatus;
            }
        } else {
            return requestStatus;
        }
    }

    /**
     * Sets success only when the object exists for the current user or, for SM_METADATA and
     * APP_DATA_MIGRATOR_JOBS, when the id is exactly -1; no branch sets success for any other
     * type. A SystemManagerUtil is built under a fresh temporary token and released in the finally
     * block whatever the outcome.
     */
    private RequestStatus checkObjectPermission(String objectType, int objectId) {
        RequestStatus requestStatus = new RequestStatus();
        // Built before the try so the finally block below always has an instance whose token it
        // can release once the switch starts.
        SystemManagerUtil mmUtil = createSystemManagerUtil(schedulerUtil.getUserDetails().getUserId());
        try {
            // Uppercasing lets the case labels match any casing. A null objectType throws inside
            // the try and is turned into a status carrying the exception message.
            switch (objectType.toUpperCase()) {
                case "SM_ENVIRONMENT":
                    // A null result means no environment with this id is returned for this user;
                    // success then stays unset.
                    SMEnvironment smEnvironment = mmUtil.getEnvironment(objectId);
                    if (smEnvironment != null) {
                        requestStatus.setRequestSuccess(true);
                    }
                    break;
                case "SM_SYSTEM":
                    SMSystem smSystem = mmUtil.getSystem(objectId);
                    if (smSystem != null) {
                        requestStatus.setRequestSuccess(true);
                    }
                    break;
                case "SM_METADATA":
                    // No lookup for this type: only the id -1 is accepted, so 0 or 5 fail.
                    if (objectId == -1) {
                        requestStatus.setRequestSuccess(true);
                    }
                    break;
                case "APP_DATA_MIGRATOR_JOBS":
                    if (objectId == -1) {
                        requestStatus.setRequestSuccess(true);
                    }
                    break;
            }
        } catch (Exception e) {
            // Lookup failures become a status with the exception text instead of propagating; the
            // finally block still runs before the return.
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;
        } finally {
            releaseSystemManagerUtil(mmUtil);
        }
        return requestStatus;
    }

    /**
     * Registers the user's details under a random 9-character token so the returned
     * SystemManagerUtil can act as that user. The token must later be passed to
     * releaseSystemManagerUtil, which checkObjectPermission does in its finally block.
     */
    private static SystemManagerUtil createSystemManagerUtil(String userId) {
        String accessToken = ApplicationUtil.generateRandomString(9);
        try {
            PermissionChecker.registerUserDetails(accessToken, new UserDetailsBuilder().buildUserDetails(userId));
        } catch (DaoException e) {
            // A failed registration is only logged; the SystemManagerUtil is still built and
            // returned with the token.
            logger.error("Exception Occured in class SchedulerUtilHelper, method: createSystemManagerUtil : {}", e.getMessage());
        }

        return new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), accessToken);

    }

    /**
     * Accepts null so it can run from a finally block; releasing the token undoes the registration
     * made in createSystemManagerUtil.
     */
    private static void releaseSystemManagerUtil(SystemManagerUtil mmUtil) {
        if (mmUtil != null) {
            PermissionChecker.releaseToken(mmUtil.getAccessToken());
        }
    }

    /**
     * Creates a scheduled job, based on given JobOptions, with appropriate JobType
     *
     * @param jobs An JobOptions which defines information of a Scheduled job
     * @return status holding the per object type and job name results
     */
    public final RequestStatus submitJobs(List<SchedulerJob> jobs) {
        // Result shape: object type mapped to a map from job name to that job's status.
        Map<String, HashMap<String, RequestStatus>> requestsStatus = new HashMap<>();
        Map<String, RequestStatus> requestStatusMap = new HashMap<>();
        // One status object serves both the duplicate pass and the submission pass; after
        // submission its success and message are those of the last job in the list.
        RequestStatus reqStatus = new RequestStatus();
        // Duplicates are judged by exact job name across the whole list, regardless of object
        // type.
        Set<String> uniqueJobs = Sets.newHashSetWithExpectedSize(jobs.size());
        for (SchedulerJob job : jobs) {
            // Set.add returns false on a repeat, so the second and later occurrences of a name are
            // flagged while the first one is not.
            if (!uniqueJobs.add(job.getJobName())) {
                reqStatus.setStatusMessage("JobNames cannot be duplicate");
                reqStatus.setRequestSuccess(false);
                // Every duplicate shares one inner map and one status object, so each object type
                // key recorded here points at that same map.
                requestStatusMap.put(job.getJobName(), reqStatus);
                requestsStatus.put(job.getObjectType(), (HashMap<String, RequestStatus>) requestStatusMap);
            }
        }
        // Any duplicate stops the batch before a single job is submitted, so nothing is scheduled.
        if (!requestsStatus.isEmpty()) {
            reqStatus.setUserObject(requestsStatus);
            return reqStatus;
        }
        // Jobs are submitted one by one in list order; a failed job does not stop the ones after
        // it.
        for (SchedulerJob job : jobs) {
            RequestStatus requestStatus = submitJob(job);
            Map<String, RequestStatus> requestStatusMap1;
            // Reuses the inner map for an object type already seen, so jobs of the same type
            // gather under one key.
            if (requestsStatus.get(job.getObjectType()) != null) {
                requestStatusMap1 = requestsStatus.get(job.getObjectType());
            } else {
                requestStatusMap1 = new HashMap<>();
            }
            requestStatusMap1.put(job.getJobName(), requestStatus);
            requestsStatus.put(job.getObjectType(), (HashMap<String, RequestStatus>) requestStatusMap1);
            // Overwritten on every pass: for jobs A that succeeds then B that fails, the overall
            // status is B's failure, and in the reverse order it is success. The per-job map in
            // the user object holds every result.
            reqStatus.setRequestSuccess(requestStatus.isRequestSuccess());
            reqStatus.setStatusMessage(requestStatus.getStatusMessage());
            reqStatus.setUserObject(requestsStatus);

        }
        // An empty list returns the shared status with no user object, message or success set by
        // this method.
        return reqStatus;
    }

    /**
     * Only METADATA_ELN distinguishes object type and operation; both app-data job types share one
     * code for every operation and object type. Any unmapped combination, such as
     * APP_DATA_MIGRATOR_JOBS with METADATA_ELN or an operation other than the four named, returns
     * the empty string.
     */
    private static String getPermissionCode(String objectType, APIConstants.JOBType jobType, String operation) {
        String permCode = "";
        String upperObjectType = objectType.toUpperCase();
        // A null jobType falls through every branch and yields the empty code; a null objectType
        // has already thrown at toUpperCase.
        if (jobType == APIConstants.JOBType.METADATA_ELN) {
            if ("SM_SYSTEM".equalsIgnoreCase(upperObjectType)) {
                if ("EDIT".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.scheduledjobs.editjob";
                } else if ("DELETE".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.scheduledjobs.deletejob";
                } else if ("NEW".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.sysdet.sysconfigeln";
                } else if ("VIEW".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.scheduledjobs.viewjob";
                }
            } else if ("SM_METADATA".equalsIgnoreCase(upperObjectType)) {
                if ("EDIT".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.scheduledjobtab.editjob";
                } else if ("DELETE".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.scheduledjobtab.deletejob";
                } else if ("NEW".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.sysdet.configeln";
                } else if ("VIEW".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.scheduledjobtab.viewjob";
                }
            } else if ("SM_ENVIRONMENT".equalsIgnoreCase(upperObjectType)) {
                if ("EDIT".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.sheduledjob.editjob";
                } else if ("NEW".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.sysenv.configeln";
                } else if ("DELETE".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.sheduledjob.deletejob";
                } else if ("VIEW".equalsIgnoreCase(operation)) {
                    permCode = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.sheduledjob.viewjob";
                }
            }
        } else if (jobType == APIConstants.JOBType.APP_DATA_EXPORTER) {
            // Exporter and importer use this same code whatever the object type or operation, so
            // the check for creating one is the same as for viewing, editing or deleting it.
            permCode = "com.ads.mm.permission.sm.tabs.sysdet.configeln";
        } else if (jobType == APIConstants.JOBType.APP_DATA_IMPORTER) {
            permCode = "com.ads.mm.permission.sm.tabs.sysdet.configeln";
        }
        return permCode;
    }

    /**
     * Passes the code, possibly empty, straight to PermissionChecker. On denial the whole status
     * comes from schedulerUtil.permissionDeniedStatus, so its message is set there, not here.
     */
    private RequestStatus checkPermission(String objectType, APIConstants.JOBType jobType, String operation) {
        RequestStatus requestStatus = new RequestStatus();
        String permCode = getPermissionCode(objectType, jobType, operation);
        if (PermissionChecker.hasPermission(schedulerUtil, permCode)) {
            requestStatus.setRequestSuccess(true);
        } else {
            requestStatus = schedulerUtil.permissionDeniedStatus(permCode);
        }
        return requestStatus;
    }

    /**
     * Edit a scheduled job, based on given JobOptions, with appropriate JobType
     *
     * @param job An JobOptions which defines information of a Scheduled job
     * @return status of the update
     */
    public final RequestStatus editJob(SchedulerJob job) {
        RequestStatus requestStatus = new RequestStatus();
        String jobName = job.getJobName();
        // Emptiness is checked first, so a null or empty name gets this message instead of a regex
        // or length error.
        if (StringUtils.isEmpty(jobName)) {
            requestStatus.setStatusMessage("Job Name is Mandatory cannot be empty.");
            return requestStatus;
        }

        // Same name rules as submitJob: allowed characters first, then a length of 6 to 100.
        if (!job.getJobName().matches("^[a-zA-Z0-9_ -]*$")) {
            requestStatus.setStatusMessage("Job Name will not allow special characters except Hyphen(-) and UnderScore(_)");
            return requestStatus;
        }
        if (job.getJobName().length() < 6 ){
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Job Name should have at least 6 characters");
            return requestStatus;
        }

        if (job.getJobName().length() > 100) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Job Name should not exceed 100 characters");
            return requestStatus;
        }

        try {
            SchedulerUtilHelper.ObjectType.fromName(job.getObjectType());
        } catch (IllegalArgumentException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(job.getObjectType() + " is invalid object type");
            return requestStatus;
        }
        SchedulerJob persistedtJob;

        try {
            // Object existence is checked before the stored job is read, so a job under a missing
            // or unreachable object is never looked up.
            int objectId = (int) job.getObjectId();
            requestStatus = checkObjectPermission(job.getObjectType(), objectId);
            if (!requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
                return requestStatus;
            }

            // getJobByName throws DAOException through @SneakyThrows when the job is missing or
            // the user lacks VIEW permission, and that is what the catch below turns into a
            // status. The job is found by object type and the name from the request.
            persistedtJob = getJobByName(job.getObjectType(), job.getJobName());
            // A request may omit the job type; the stored type is then used, so the EDIT
            // permission code and the parameter builder match the existing job.
            if (job.getJobType() == null) {
                job.setJobType(persistedtJob.getJobType());
            }
        } catch (DAOException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;
        }

        String action = "EDIT";
        requestStatus = checkPermission(job.getObjectType(), job.getJobType(), action);
        if (requestStatus.isRequestSuccess()) {
            // MastersBag returns the string -1 for an unknown type; only a known id leads to the
            // running-state check and the update.
            String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, job.getObjectType());
            if (!"-1".equals(objectTypeId)) {
                // The edit goes ahead only when the scheduler reports the job idle in its group,
                // which ammJobGroupDecider derives from the object type id.
                boolean isRunning = DataProfileJobScheduler.isJobRunning(jobName, ApplicationUtil.ammJobGroupDecider(objectTypeId + ""));
                if (!isRunning) {
                    Map<String, String> jobParamsMap;
                    try {
                        // Parameters are built for UPDATE, which for metadata jobs moves a start
                        // time already past to one minute ahead. Unlike submitJob, any exception
                        // from the builder is caught here.
                        jobParamsMap = buildJobParams(job, "UPDATE");
                    } catch (Exception e) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage(e.getMessage());
                        return requestStatus;
                    }
                    // Creator and creation time come from the stored job so the update keeps them;
                    // Timestamp.toString writes the date as yyyy-mm-dd hh:mm:ss.fffffffff under
                    // createdDateTime.
                    Date creDate = persistedtJob.getAuditHistory().getCreatedDate(true);
                    Timestamp creationDate = new Timestamp(creDate.getTime());
                    jobParamsMap.put("createdBy", persistedtJob.getAuditHistory().getCreatedBy());
                    jobParamsMap.put("createdDateTime", creationDate.toString());
                    //Setting the lastModified by the current logged in user
                    jobParamsMap.put("lastModifiedBy", schedulerUtil.getUserDetails().getUserId());
                    // Replaces the current user's address that the metadata builder put in with
                    // the stored job's address.
                    jobParamsMap.put("currentUserEmail", persistedtJob.getEmailId());

                    // A false result ends the edit with this generic message; the scheduler gives
                    // no reason back through a boolean.
                    boolean result = DataProfileJobScheduler.updateJob(jobParamsMap);
                    if (result == false) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to update Job");
                        return requestStatus;
                    }
                    requestStatus.setRequestSuccess(result);
                    if (requestStatus.isRequestSuccess()) {
                        requestStatus.setStatusMessage("Job updated sucessfully");
                    }
                } else {
                    requestStatus.setStatusMessage(jobName + " is currently in running state you can not edit the job");
                }
            } else {
                if (StringUtils.isEmpty(job.getObjectType())) {
                    requestStatus.setStatusMessage("Object Type is Mandatory cannot be empty.");
                } else {
                    requestStatus.setStatusMessage("Invalid Object Type provided.");
                }
            }
        }
        return requestStatus;
    }

    /**
     * Gets the specified Scheduled job.
     *
     * @param objectType ObjectType of a Scheduled job
     * @param jobName    Name of a Scheduled job
     * @return Scheduled job as {@code SchedulerJob}
     */
    @SneakyThrows
    public final SchedulerJob getJobByName(String objectType, String jobName) {

        // Failures are reported by throwing DAOException, which @SneakyThrows lets through without
        // a throws clause; callers either catch it, as editJob does, or let it propagate, as
        // deleteJob does.
        if (StringUtils.isEmpty(objectType)) {
            throw new DAOException("ObjectType is mandatory cannot be empty or null");
        }
        if (StringUtils.isEmpty(jobName)) {
            throw new DAOException("JobName is Mandatory cannot be empty");
        }

        // Rejects names outside the enum before the master lookup; a name in the enum with no
        // master entry is rejected by the next check.
        try {
            ObjectType.fromName(objectType);
        } catch (IllegalArgumentException e) {
            throw new DAOException("Invalid objectType provided");
        }

        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
        if ("-1".equals(objectTypeId)) {
            throw new DAOException("Invalid objectType provided");
        }

        // The job group is derived from the object type id in the same way in the edit and delete
        // paths, so a job is found only in the group of its type.
        String group = ApplicationUtil.ammJobGroupDecider(objectTypeId + "");

        ScheduledJobsVo vo = null;
        // to solve null reference exception
        try {
            // A NullPointerException from findJob is logged at debug level and treated as no job
            // found, which the null check below turns into a DAOException.
            vo = DataProfileJobScheduler.findJob(jobName, group, String.valueOf(objectTypeId));
        } catch (NullPointerException ex) {
            logger.debug("Exception Occured ", ex);
        }
        if (vo == null) {
            throw new DAOException("Invalid objectTypeId or jobName, no Job Exists in this combination");
        }
        // toSchedulerJob converts only METADATA_ELN_FORMATER jobs and throws for any other stored
        // type. Object existence is then checked with the stored job's own type and id, while the
        // VIEW check below uses the caller's objectType with the stored job type.
        SchedulerJob job = toSchedulerJob(vo);
        int objectId = (int) job.getObjectId();
        RequestStatus objectStatus = checkObjectPermission(job.getObjectType(), objectId);
        if (!objectStatus.isRequestSuccess()) {
            objectStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
            throw new DAOException(objectStatus.getStatusMessage());
        }
        String action = "VIEW";
        RequestStatus requestStatus = checkPermission(objectType, job.getJobType(), action);
        if (!requestStatus.isRequestSuccess()) {
            throw new DAOException(requestStatus.getStatusMessage());
        }
        return job;
    }

    /**
     * Gets the metadata ELN Scheduled jobs of the given object.
     *
     * @param objectType ObjectType of a Scheduled job
     * @param objectId   Id of the object the jobs belong to
     * @return Scheduled jobs as a list of {@code SchedulerJob}
     */
    @SneakyThrows
    public final List<SchedulerJob> getJobs(String objectType, long objectId) {
        // Returns only the METADATA_ELN_FORMATER jobs of one object. The checks run in order: type
        // present, type known, object visible, master id known, lookup, then VIEW permission.
        List<SchedulerJob> schedulerJobs = new ArrayList<>();
        JSONObject jsonObject;
        // DAOExceptions thrown inside this try are not caught by the JSONException handler and
        // leave the method; only JSON errors are logged and answered with the list built so far.
        try {
            if (StringUtils.isEmpty(objectType)) {
                throw new DAOException("ObjectType is mandatory cannot be empty or null");
            }
            try {
                ObjectType.fromName(objectType);
            } catch (IllegalArgumentException e) {
                throw new DAOException("Invalid ObjectType");
            }

            RequestStatus objectStatus = checkObjectPermission(objectType, (int) objectId);
            if (!objectStatus.isRequestSuccess()) {
                throw new DAOException("Invalid id exists or User doesnt had permission");
            }

            String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
            if ("-1".equals(objectTypeId)) {
                throw new DAOException("Invalid objectType provided");
            }
            jsonObject = new JSONObject();

            // The query object carries the object type id and the object id, and is used only on
            // the non-system path below.
            jsonObject.put("objectTypeId", objectTypeId);
            jsonObject.put("objectId", objectId);
            jsonObject.put("jobType", (Object) null);
            List<ScheduledJobsVo> jobs;

            // System and metadata objects are looked up by object id alone through
            // findJobsByObjectId; other types go through the JSON query with both ids.
            if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId + "") || AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId + "")) {
                jobs = DataProfileJobScheduler.findJobsByObjectId(ApplicationUtil.parseInt(Long.valueOf(objectId)), schedulerUtil.getUserDetails());
            } else {
                jobs = DataProfileJobScheduler.findJobs(jsonObject, schedulerUtil.getUserDetails());
            }

            if (!jobs.isEmpty()) {
                for (ScheduledJobsVo vo : jobs) {
                    // Jobs of other types are dropped, so an object holding only app-data jobs
                    // yields an empty list rather than an error.
                    if ("METADATA_ELN_FORMATER".equals(vo.getJobType())) {
                        SchedulerJob job = toSchedulerJob(vo);
                        schedulerJobs.add(job);
                    }
                }
            }
            // The error is raised only when the scheduler returns nothing at all, and before the
            // permission check, so a user without VIEW permission still gets this message for an
            // object with no jobs.
            if (jobs.isEmpty()) {
                throw new DAOException("Invalid objectTypeId or jobName, no Job Exists in this combination");
            }

            String action = "VIEW";
            // Permission is always checked as METADATA_ELN VIEW, matching the type filter above.
            RequestStatus requestStatus = checkPermission(objectType, APIConstants.JOBType.METADATA_ELN, action);
            if (!requestStatus.isRequestSuccess()) {
                throw new DAOException(requestStatus.getStatusMessage());
            }

        } catch (JSONException e) {
            logger.error("Exception Occured in class SchedulerUtilHelper, method getJobs", e);
        }
        return schedulerJobs;
    }

    /**
     * Deletes the specified Scheduled job.
     *
     * @param objectType ObjectType of a Scheduled job
     * @param jobName    Name of a Scheduled job
     * @return status of the deletion
     */
    public final RequestStatus deleteJob(String objectType, String jobName) {
        RequestStatus requestStatus = new RequestStatus();
        // getJobByName runs first and throws DAOException through @SneakyThrows for a missing job
        // or missing VIEW permission; this method does not catch it, so the caller gets the
        // exception instead of a status.
        SchedulerJob job = getJobByName(objectType, jobName);
        try {
            ObjectType.fromName(objectType);
        } catch (IllegalArgumentException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(objectType + " is invalid object type");
            return requestStatus;
        }

        // Object existence is checked against the stored job's own type and id, as getJobByName
        // also does.
        int objectId = (int) job.getObjectId();
        RequestStatus objectStatus = checkObjectPermission(job.getObjectType(), objectId);
        if (!objectStatus.isRequestSuccess()) {
            objectStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
            return objectStatus;
        }
        String objectTypeId;
        String action = "DELETE";
        // The DELETE code depends on both the caller's object type and the stored job type.
        requestStatus = checkPermission(objectType, job.getJobType(), action);
        if (requestStatus.isRequestSuccess()) {
            objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
            // The false flag is passed through to the scheduler's deleteJob. A false result is
            // reported as a running job, the only reason this method names.
            boolean result = DataProfileJobScheduler.deleteJob(jobName, ApplicationUtil.ammJobGroupDecider(objectTypeId + ""), false);
            if (result == false) {
                requestStatus.setRequestSuccess(result);
                requestStatus.addStatusMessage(jobName + " is currently in running state you can not delete the job");
                return requestStatus;
            }
            requestStatus.setRequestSuccess(result);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage(jobName + " deleted sucessfully");
            }
        }
        return requestStatus;
    }

    /**
     * Deletes all Scheduled jobs, based on given objectid and objecttype
     *
     * @param objectType ObjectType of a Scheduled job
     * @param objectId   Id of the object the jobs belong to
     * @return status of the deletion
     */
    @SneakyThrows
    public final RequestStatus clearJobs(String objectType, long objectId) {
        // Removes every job of one object. It needs no job type and checks DELETE as METADATA_ELN,
        // unlike deleteJobsByJobType.
        RequestStatus requestStatus = new RequestStatus();
        try {
            ObjectType.fromName(objectType);
        } catch (IllegalArgumentException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(objectType + " is invalid object type");
            return requestStatus;
        }

        // An unknown master id is thrown as DAOException through @SneakyThrows, while an unknown
        // enum name above returns a status, so the two failures reach the caller in different
        // forms.
        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
        if ("-1".equals(objectTypeId)) {
            throw new DAOException("Invalid objectType provided");
        }

        // Since && binds tighter than ||, this reads: other types need an id of 1 or more, and
        // SM_METADATA needs exactly -1. SM_SYSTEM with 0 and SM_METADATA with 3 both fail. The
        // comparison is case-sensitive, so sm_metadata is handled as another type and its -1 is
        // rejected.
        if (!("SM_METADATA".equals(objectType)) && (objectId < 1) || ("SM_METADATA".equals(objectType)) && (objectId != -1)) {
            requestStatus.setStatusMessage("Invalid objectId");
            return requestStatus;
        }

        // Narrowed to int for the object check; for SM_METADATA the -1 already required above is
        // what that check accepts.
        RequestStatus objectStatus = checkObjectPermission(objectType, (int) objectId);
        if (!objectStatus.isRequestSuccess()) {
            objectStatus.setRequestSuccess(false);
            objectStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
            return objectStatus;
        }

        String action = "DELETE";
        // Clearing is authorised with the METADATA_ELN DELETE code whatever job types the object
        // holds.
        requestStatus = checkPermission(objectType, APIConstants.JOBType.METADATA_ELN, action);
        if (!requestStatus.isRequestSuccess()) {
            return requestStatus;
        }

        // Both ids go to the scheduler as strings. A false result stands for both no jobs and jobs
        // still running, so the message names both cases.
        boolean clearedVal = DataProfileJobScheduler.clearJobs(objectTypeId, objectId + "");
        requestStatus.setRequestSuccess(clearedVal);
        if (clearedVal == true) {
            requestStatus.setStatusMessage("Job(s) deleted sucessfully");
        } else {
            requestStatus.setStatusMessage("job(s) doesnt exists or job(s) in running state");
        }
        return requestStatus;
    }

    /**
     * Deletes all Scheduled jobs with specifed type, based on given objectid and objecttype
     *
     * @param objectType ObjectType of a Scheduled job
     * @param objectId   Id of the object the jobs belong to
     * @param execType   jobType of a Scheduled job
     * @return status of the deletion
     */
    @SneakyThrows
    public final RequestStatus deleteJobsByJobType(String objectType, long objectId, APIConstants.JOBType execType) {
        RequestStatus requestStatus = new RequestStatus();

        // Same validation order as clearJobs, with the permission code chosen from the given job
        // type.
        if (StringUtils.isEmpty(objectType)) {
            throw new DAOException("ObjectType is mandatory cannot be empty or null");
        }

        try {
            ObjectType.fromName(objectType);
        } catch (IllegalArgumentException e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(objectType + " is invalid object type");
            return requestStatus;
        }

        String objectTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
        if ("-1".equals(objectTypeId)) {
            throw new DAOException("Invalid objectType provided");
        }

        if (!("SM_METADATA".equals(objectType)) && (objectId < 1) || ("SM_METADATA".equals(objectType)) && (objectId != -1)) {
            requestStatus.setStatusMessage("Invalid objectId");
            return requestStatus;
        }

        RequestStatus objectStatus = checkObjectPermission(objectType, (int) objectId);
        if (!objectStatus.isRequestSuccess()) {
            objectStatus.setRequestSuccess(false);
            objectStatus.setStatusMessage("Invalid id exists or User doesnt had permission");
            return objectStatus;
        }

        String action = "DELETE";
        // The permission check runs before the null test below. A null execType gives
        // getPermissionCode's empty code, so that test is reached only if PermissionChecker
        // accepts the empty code.
        requestStatus = checkPermission(objectType, execType, action);
        if (!requestStatus.isRequestSuccess()) {
            return requestStatus;
        }

        if (execType == null) {
            throw new DAOException("Invalid jobType provided");
        }
        // The scheduler's status is returned as it is, including its message and success flag.
        requestStatus = DataProfileJobScheduler.clearJobsByType(objectTypeId, objectId + "", execType);
        return requestStatus;
    }

    @SneakyThrows
    private Map<String, String> buildMetadataJobParams(SchedulerJob job, String action) {
        Map<String, String> jobParamsMap = new HashMap<>();
        // The cast requires a MetadataELNJobOptions; any other options type throws
        // ClassCastException.
        MetadataELNJobOptions jobOptions = (MetadataELNJobOptions) job.getJobOptions();
        // The stored type name METADATA_ELN_FORMATER is what toSchedulerJob and getJobs later
        // match on.
        jobParamsMap.put("jobType", ScheduledJobsVo.JOBType.METADATA_ELN_FORMATER.name());
        jobParamsMap.put("objectTypeId", MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, job.getObjectType()));
        jobParamsMap.put("objectType", job.getObjectType());
        jobParamsMap.put("objectId", job.getObjectId() + "");
        jobParamsMap.put("jobName", job.getJobName());
        // intervalToPeriod gives the scheduler's period words; EVERY_WEEK becomes everyWeek.
        jobParamsMap.put("period", intervalToPeriod(job.getInterval()));
        Date scheduledDateTime = job.getScheduledDateTime();
        if (scheduledDateTime != null) {
            // Stored as epoch milliseconds in decimal, the form toSchedulerJob reads back with
            // Long.parseLong.
            jobParamsMap.put("scheduledDateTime", String.valueOf(scheduledDateTime.getTime()));
        }
        if ("UPDATE".equals(action)) {
            Calendar calendarCurrent = Calendar.getInstance();
            long currentTimeMillis = calendarCurrent.getTimeInMillis();
            // When editing, a start time that has already passed is moved to one minute from now.
            // For example, if now is 1,000,000 ms, the job gets 1,060,000. This runs only for
            // UPDATE, and a null schedule time is skipped here just as it is at the earlier
            // check.
            if (scheduledDateTime != null && scheduledDateTime.getTime() - currentTimeMillis < 0) {
                jobParamsMap.put("scheduledDateTime", String.valueOf(currentTimeMillis + 60000));
            }
        }
        // Notify is stored as 1 or 0.
        jobParamsMap.put("notifyMe", job.isNotify() ? "1" : "0");
        jobParamsMap.put("currentUserEmail", schedulerUtil.getUserDetails().getUserEmailAddress());
        jobParamsMap.put("ccList", job.getCcList());

        BusinessGlossaryCatalogService catalogService = new BusinessGlossaryCatalogService(schedulerUtil.getUserDetails());
        List<BGMCategoryForm> bgmCategories = new ArrayList<>();

        // A null selection map throws NullPointerException at isEmpty; an empty map is rejected
        // with this message.
        Map<String, List<Long>> catalogSelection = jobOptions.getCatalogSelection();
        if (catalogSelection.isEmpty()) {
            throw new DAOException("Atleast one catalog should be selected");
        }
        // Each key is a custom type name resolved to its object type id, with -1 as the fallback
        // when the master id is not a number.
        for (Map.Entry<String, List<Long>> entry : catalogSelection.entrySet()) {
            String customType = entry.getKey();
            int customTypeId = ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, customType), -1);
            List<Long> selectedCatalogsId = catalogSelection.get(customType);

            // A type whose list is null or empty is skipped rather than rejected, so at least one
            // type must carry ids for the check after the loop to pass.
            if (selectedCatalogsId == null || selectedCatalogsId.isEmpty()) {
                continue;
            }
            CustomTypeManager customTypeManager = new CustomTypeManager(schedulerUtil.getUserDetails());
            CustomTypeForm customTypeForm = customTypeManager.fetchCustomType(customTypeId);
            if (customTypeForm == null) {
                throw new DAOException("Invalid objectType provided for catalog selection " + customType);
            }
            if (!customTypeForm.isEnabled()) {
                throw new DAOException(customTypeForm.getName() + " customasset is not enabled");
            }
            // Definition must be enabled for NEW and UPDATE, the two actions this builder is
            // called with by buildJobParams.
            if ("NEW".equals(action) || "UPDATE".equals(action)) {
                if (!customTypeForm.isDefinitionEnabled()) {
                    throw new DAOException("Definition is not enabled for provided objectType " + customType);
                }
            }

            List<Long> matchedIds = new ArrayList<>();

            // Candidates are the categories the catalog service returns for the custom type's
            // catalog type id; only those whose id is in the selection are kept.
            List<BGMCategoryForm> categoriesList = catalogService.findCategories(customTypeForm.getCatalogTypeId() + "");
            final Map<Long, BGMCategoryForm> categoryMap = new HashMap<>();
            categoriesList.forEach((BGMCategoryForm bgmCategory) -> {
                // Adding 0L makes the key a long so it equals the Long ids in the selection;
                // Long.equals is false for an Integer even of the same value.
                Long mapKey = bgmCategory.getCategoryId() + 0L;
                if (selectedCatalogsId.contains(mapKey)) {
                    categoryMap.put(mapKey, bgmCategory);
                    matchedIds.add(mapKey);
                    bgmCategories.add(bgmCategory);
                }
            });
            // Counts must match: selecting 4 and 9 when only 4 is returned gives 1 against 2 and
            // fails. A repeated id such as 4 and 4 also fails, since the category is matched once.
            if (matchedIds.size() != selectedCatalogsId.size()) {
                throw new DAOException("Invalid ids exists or User doesnt had permission to provided catalogs ids");
            }
        }
        String catalogString = "";
        if (bgmCategories.isEmpty()) {
            throw new DAOException("Invalid catalog ids or User doesnt had permission to provided catalogs ids");
        }
        // Each category becomes Category:<id>:<parent>:-1, a parent of 0 written as -1, joined by
        // commas. Categories 12 with parent 0 and 15 with parent 12 give
        // Category:12:-1:-1,Category:15:12:-1.
        for (BGMCategoryForm bgmCategory : bgmCategories) {
            int parentCategoryId = 0;
            if (bgmCategory.getParentCategoryId() != 0) {
                parentCategoryId = bgmCategory.getParentCategoryId();
            } else {
                parentCategoryId = -1;
            }
            String entry = "Category:" + bgmCategory.getCategoryId() + ":" + parentCategoryId + ":" + "-1";
            if (catalogString.length() > 0) {
                catalogString += "," + entry;
            } else {
                catalogString = entry;
            }
        }
        // A scope of 0 is rejected before the scope is decoded.
        if (jobOptions.getELNScope() == 0) {
            throw new DAOException("Invalid ELN Scope provided");
        }
        // A value matching BOTH gives BOTH; otherwise TABLES alone gives TABLES, COLUMNS alone
        // gives COLUMNS, and both together give BOTH. A non-zero value matching none keeps the
        // default BOTH.
        String elnScopeStr = "BOTH";
        if (APIConstants.isTypeFound(jobOptions.getELNScope(), APIConstants.ELNScope.BOTH.toInt())) {
            elnScopeStr = "BOTH";
        } else {
            if (APIConstants.isTypeFound(jobOptions.getELNScope(), APIConstants.ELNScope.TABLES.toInt())) {
                elnScopeStr = "TABLES";
            }
            if (APIConstants.isTypeFound(jobOptions.getELNScope(), APIConstants.ELNScope.COLUMNS.toInt())) {
                if ("TABLES".equals(elnScopeStr)) {
                    elnScopeStr = "BOTH";
                } else {
                    elnScopeStr = "COLUMNS";
                }
            }
        }

        jobParamsMap.put("elnScope", elnScopeStr);
        jobParamsMap.put("selectedCatalogs", catalogString);
        // The splitter is stored under delimiter, the key toMetadataJobOptions reads it back from.
        jobParamsMap.put("delimiter", jobOptions.getSplitter());
        jobParamsMap.put("userId", schedulerUtil.getUserDetails().getUserId());
        return jobParamsMap;
    }

    /**
     * Builds the parameter map for exporter and importer jobs, writing the job's own type name and
     * the whole options object serialised to JSON, plus several fixed scheduler settings.
     */
    private Map<String, String> buildAppDataJobParams(SchedulerJob job, String action) {
        Map<String, String> jobParamsMap = new HashMap<>();
        try {

            // The cast requires IDRJobOptions; any other options type throws ClassCastException,
            // which this method does not catch.
            IDRJobOptions jobOptions = (IDRJobOptions) job.getJobOptions();
            jobParamsMap.put("jobType", job.getJobType().name());
            jobParamsMap.put("objectTypeId", MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, job.getObjectType()));
            jobParamsMap.put("objectType", job.getObjectType());
            jobParamsMap.put("objectId", job.getObjectId() + "");
            jobParamsMap.put("jobName", job.getJobName());
            jobParamsMap.put("period", intervalToPeriod(job.getInterval()));
            jobParamsMap.put("userId", schedulerUtil.getUserDetails().getUserId());
            Date scheduledDateTime = job.getScheduledDateTime();
            // Without a schedule time the job starts one minute from now: if now is 1,000,000 ms
            // the stored value is 1,060,000.
            if (scheduledDateTime != null) {
                jobParamsMap.put("scheduledDateTime", String.valueOf(scheduledDateTime.getTime()));
            } else {
                Calendar cal = Calendar.getInstance();
                scheduledDateTime = cal.getTime();
                long currentTimeMillis = cal.getTimeInMillis();
                jobParamsMap.put("scheduledDateTime", String.valueOf(currentTimeMillis + 60000));
            }
            if ("UPDATE".equals(action) || "NEW".equals(action)) {
                Calendar calendarCurrent = Calendar.getInstance();
                long currentTimeMillis = calendarCurrent.getTimeInMillis();
                // For both NEW and UPDATE a past start time is moved to one minute after this
                // newer clock reading. With no time given, the Date taken above is already
                // slightly older than this reading, so that case is recomputed here too.
                if (scheduledDateTime.getTime() - currentTimeMillis < 0) {
                    jobParamsMap.put("scheduledDateTime", String.valueOf(currentTimeMillis + 60000));
                }
            }
            ObjectMapper mapper = new ObjectMapper();
            // The same JSON string is stored under both selectionOptions and
            // targetInstanceDetails.
            String jobOptionsJson = mapper.writeValueAsString(jobOptions);
            jobParamsMap.put("selectionOptions", jobOptionsJson);
            jobParamsMap.put("targetInstanceDetails", jobOptionsJson);
            // These values are the same for every app-data job; period is written again here as
            // everyDay, replacing the value derived from the interval above.
            jobParamsMap.put("Repeat", "false");
            jobParamsMap.put("period", "everyDay");
            jobParamsMap.put("ScheduleTime", "false");
            jobParamsMap.put("intervalType", "Minutes");
            jobParamsMap.put("intervalValue", "1");
            jobParamsMap.put("notifyMe", job.isNotify() ? "1" : "0");
            jobParamsMap.put("currentUserEmail", schedulerUtil.getUserDetails().getUserEmailAddress());
            jobParamsMap.put("ccList", job.getCcList());

        } catch (JsonProcessingException e) {
            // A serialisation failure is only logged; the returned map then lacks selectionOptions
            // and every key after it, and the caller still schedules or updates with it.
            logger.error("Exception occured while parsing input params at getAppDataImporterJobParams", e);
        }
        return jobParamsMap;
    }

    @SneakyThrows
    private Map<String, String> buildJobParams(SchedulerJob job, String action) {
        Map<String, String> jobParamsMap = null;

        // EXPORTER and IMPORTER share one builder, which writes the job's own type. A null job type
        // throws a NullPointerException from the switch before the default case is reached.
        switch (job.getJobType()) {
            case METADATA_ELN:
                jobParamsMap = buildMetadataJobParams(job, action);
                break;

            case APP_DATA_EXPORTER:
                jobParamsMap = buildAppDataJobParams(job, action);
                break;

            case APP_DATA_IMPORTER:
                jobParamsMap = buildAppDataJobParams(job, action);
                break;
            default:
                throw new DAOException("Invalid Job Type");
        }
        return jobParamsMap;
    }

    @SneakyThrows
    private SchedulerJob toSchedulerJob(ScheduledJobsVo job) {
        if (job == null) {
            return null;
        }

        SchedulerJob schedulerJob = new SchedulerJob();

        // The object id is stored as a string; a non-numeric value throws NumberFormatException.
        schedulerJob.setObjectId(Long.parseLong(job.getObjectId()));
        schedulerJob.setObjectType(MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, job.getObjectTypeId()));
        schedulerJob.setJobName(job.getJobName());
        String triggerState = job.getTriggerState();
        APIConstants.JOBState jobState = APIConstants.JOBState.NORMAL;
        // BLOCKED is reported as RUNNING and any state not listed falls back to NORMAL; a null
        // trigger state throws NullPointerException at the switch.
        switch (triggerState) {
            case "NORMAL":
                jobState = APIConstants.JOBState.NORMAL;
                break;
            case "RUNNING":
                jobState = APIConstants.JOBState.RUNNING;
                break;
            case "COMPLETED":
                jobState = APIConstants.JOBState.COMPLETED;
                break;
            case "BLOCKED":
                jobState = APIConstants.JOBState.RUNNING;
                break;
            default:
                jobState = APIConstants.JOBState.NORMAL;
                break;
        }
        schedulerJob.setJobState(jobState);
        String period = job.getPeriod();
        APIConstants.JOBInterval jobInterval = APIConstants.JOBInterval.ONCE;

        // Reverses intervalToPeriod; words not listed map to ONCE, and a null period throws
        // NullPointerException at the switch.
        switch (period) {
            case "Once":
                jobInterval = APIConstants.JOBInterval.ONCE;
                break;
            case "everyDay":
                jobInterval = APIConstants.JOBInterval.EVERY_DAY;
                break;
            case "everyWeek":
                jobInterval = APIConstants.JOBInterval.EVERY_WEEK;
                break;
            case "everyMonth":
                jobInterval = APIConstants.JOBInterval.EVERY_MONTH;
                break;
            default:
                jobInterval = APIConstants.JOBInterval.ONCE;
                break;
        }
        schedulerJob.setInterval(jobInterval);
        // The stored schedule time is epoch milliseconds, as the builders write it.
        schedulerJob.setScheduledDateTime(new Date(Long.parseLong(job.getScheduledDateTime())));
        try {
            if (job.getTriggerPrvFireTime() != null) {
                // Parsed with the application's Java date pattern, then formatted as MM-dd-yyyy
                // HH:mm, a string with no seconds, so 10:15:42 becomes 10:15, and that string is
                // parsed back with the same pattern.
                Date lastschedDateTime = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).parse(job.getTriggerPrvFireTime());
                String temp = new SimpleDateFormat("MM-dd-yyyy HH:mm").format(lastschedDateTime);
                lastschedDateTime = ApplicationUtil.parseStringDate(temp, "MM-dd-yyyy HH:mm");
                schedulerJob.setLastScheduledRunDateTime(lastschedDateTime);
            }
            if (job.getTriggerNextFireTime() != null) {
                Date nextschedDateTime = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).parse(job.getTriggerNextFireTime());
                String temp = new SimpleDateFormat("MM-dd-yyyy HH:mm").format(nextschedDateTime);
                nextschedDateTime = ApplicationUtil.parseStringDate(temp, "MM-dd-yyyy HH:mm");
                schedulerJob.setNextScheduledRunDateTime(nextschedDateTime);
            }
        } catch (ParseException ex) {
            java.util.logging.Logger.getLogger(SchedulerUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Only the text true, in any case, enables notification; null or any other value gives
        // false.
        schedulerJob.setNotify(job.getNotify() != null && "true".equalsIgnoreCase(job.getNotify()));
        schedulerJob.setEmailId(job.getEmailId());
        schedulerJob.setCcList(job.getCcList());

        // job options
        switch (ScheduledJobsVo.JOBType.valueOf(job.getJobType())) {
            case METADATA_ELN_FORMATER:
                schedulerJob.setJobType(APIConstants.JOBType.METADATA_ELN);
                schedulerJob.setJobOptions(toMetadataJobOptions(job));
                break;
            default:
                throw new DAOException("Invalid Job Type");
        }

        // Audit dates are parsed only when present; creator and last modifier are copied even when
        // null.
        AuditHistory ah = new AuditHistory();
        ah.setCreatedBy(job.getCreatedBy());
        if (job.getCreatedDateTime() != null) {
            Date createdDate = ApplicationUtil.parseStringDate(job.getCreatedDateTime(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
            ah.setCreatedDate(createdDate);
        }
        ah.setLastModifiedBy(job.getLastModifiedBy());
        if (job.getLastModifiedDateTime() != null) {
            Date lastModifiedDate = ApplicationUtil.parseStringDate(job.getLastModifiedDateTime(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
            ah.setLastModifiedDate(lastModifiedDate);
        }
        schedulerJob.setAuditHistory(ah);

        return schedulerJob;
    }

    /**
     * Rebuilds the catalog selection from the stored selectedCatalogs string: take the category id
     * from each entry, load those catalogs, and group their ids under the name of the custom type
     * that owns each catalog type.
     */
    @SneakyThrows
    private MetadataELNJobOptions toMetadataJobOptions(ScheduledJobsVo job) {
        MetadataELNJobOptions jobOptions = new MetadataELNJobOptions();

        Map<String, String> jobParamsMap = job.getJobParamsMap();
        jobOptions.setSplitter(jobParamsMap.get("delimiter"));
        // A missing elnScope defaults to BOTH; a stored word outside ELNScope throws
        // IllegalArgumentException from valueOf.
        jobOptions.setELNScope(APIConstants.ELNScope.valueOf(jobParamsMap.getOrDefault("elnScope", "BOTH")).toInt());

        List<Integer> categoryIds = new ArrayList<>();
        String selectedCatalogs = jobParamsMap.get("selectedCatalogs");
        if (selectedCatalogs != null) {
            // Each entry reads Category:<id>:<parent>:-1, so index 1 after splitting on colons is
            // the category id: Category:15:12:-1 yields 15. Entries without a colon are skipped.
            String[] catalogArray = selectedCatalogs.split(",");

            for (String selectedCatalog : catalogArray) {
                if (selectedCatalog.contains(":")) {
                    categoryIds.add(Integer.valueOf(selectedCatalog.split(":")[1]));
                }
            }
        }
        BusinessGlossaryCatalogService catalogService = new BusinessGlossaryCatalogService();
        List<Catalog> bgmCategories = catalogService.findCatalogs(categoryIds, 0, 0, 0);
        Map<String, List<Long>> catalogSelection = new HashMap<>();
        // Caches catalog type id to custom type id so each catalog type is fetched from
        // CustomTypeManager only once.
        Map<Integer, Integer> categoryMap = new HashMap<>();
        CustomTypeManager customTypeManager = new CustomTypeManager(schedulerUtil.getUserDetails());
        if (bgmCategories != null) {

            for (Catalog bgmCategory : bgmCategories) {
                Integer customTypeId = categoryMap.get(bgmCategory.getCatalogTypeId());
                if (customTypeId == null) {
                    CustomTypeForm ctForm = customTypeManager.fetchCustomTypeExtra(bgmCategory.getCatalogTypeId());
                    if (ctForm == null) {
                        throw new DAOException("Invalid customTypeForm");
                    }
                    customTypeId = ctForm.getObjectTypeId();
                    categoryMap.put(bgmCategory.getCatalogTypeId(), customTypeId);
                }
                // Catalogs are grouped under the custom type's master name, the key form
                // buildMetadataJobParams expects in a selection; a repeated catalog id is added
                // once.
                String customTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, customTypeId + "");
                List<Long> catalogIdList = catalogSelection.get(customTypeName);
                if (catalogIdList == null) {
                    catalogIdList = new ArrayList<>();
                }
                if (!catalogIdList.contains((long) bgmCategory.getCatalogId())) {
                    catalogIdList.add((long) bgmCategory.getCatalogId());
                }
                catalogSelection.put(customTypeName, catalogIdList);
            }
        } else {
            // A null result from findCatalogs fails the whole conversion with an unchecked
            // exception.
            throw new RuntimeException("Invalid bgmCategories");
        }
        jobOptions.setCatalogSelection(catalogSelection);
        return jobOptions;
    }

    /**
     * Maps API intervals to the period words stored by the scheduler and read back by
     * toSchedulerJob; a null interval throws NullPointerException at the switch.
     */
    private static String intervalToPeriod(APIConstants.JOBInterval jobInterval) {
        switch (jobInterval) {
            case ONCE:
                return "Once";
            case EVERY_DAY:
                return "everyDay";
            case EVERY_WEEK:
                return "everyWeek";
            case EVERY_MONTH:
                return "everyMonth";
            default:
                return "Once";
        }
    }

    /**
     * Parses a JSON array of jobs in order; an element that is not an object, or that fails
     * parseJob, aborts the whole list with an exception.
     */
    private List<SchedulerJob> parseJobs(String input) {
        List<SchedulerJob> jobs = new LinkedList<>();
        JSONArray jsonArray = new JSONArray(input);
        for (int i = 0; i < jsonArray.length(); i++) {
            jobs.add(parseJob(jsonArray.getJSONObject(i)));
        }
        return jobs;
    }

    /**
     * jobOptions must be present and non-null. It is detached before Jackson maps the rest into
     * SchedulerJob, and then parsed separately with the options class chosen from the job type
     * read in that first pass.
     */
    @SneakyThrows
    private SchedulerJob parseJob(JSONObject json) {
        ObjectMapper objectMapper = new ObjectMapper();
        if (json.has("jobOptions") && !json.isNull("jobOptions")) {
            JSONObject jobOptionsJson = json.getJSONObject("jobOptions");
            // In org.json putting null removes the key, so after this the caller's JSONObject no
            // longer holds jobOptions.
            json.put("jobOptions", (Object) null);
            // Request dates must read month-day-year, then 24-hour time and a numeric zone offset
            // such as +0530.
            objectMapper.setDateFormat(new SimpleDateFormat("MM-dd-yyyy HH:mm Z"));
            SchedulerJob job = objectMapper.readValue(json.toString(), SchedulerJob.class);
            APIConstants.JOBType jobType = job.getJobType();
            JobOptions jobOptions = parseJobOptions(jobType, jobOptionsJson.toString());
            job.setJobOptions(jobOptions);
            return job;
        } else {
            throw new DAOException("jobOptions is mandatory");
        }
    }

    /**
     * Reads input into an instance of the given class and casts it to the caller's type;
     * Class.forName on the class's own name resolves that same class again.
     */
    @SneakyThrows
    private static <T> T readJson(String input, Class<?> _class) {
        ObjectMapper objectMapper = new ObjectMapper();
        return (T) objectMapper.readValue(input, Class.forName(_class.getName()));
    }

    /**
     * Only METADATA_ELN options can be parsed; any other type throws DAOException and a null type
     * throws at the switch, so the JSON entry points accept only metadata ELN jobs.
     */
    @SneakyThrows
    private static JobOptions parseJobOptions(APIConstants.JOBType jobType, String jobOptions) {
        switch (jobType) {
            case METADATA_ELN:
                return readJson(jobOptions, MetadataELNJobOptions.class);
            default:
                throw new DAOException("Invalid Job Type");
        }
    }

    /**
     * Parses one job, creates it through the SchedulerUtil and returns the serialised result under
     * Output. Any exception, including parse errors, puts its message under Output instead;
     * contentType xml converts the final JSON to XML, and any other value returns JSON.
     */
    public final String createJobAs(String input, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            SchedulerJob job = parseJob(new JSONObject(input));
            // Jackson writes the result and org.json reparses it so it can be nested as an object
            // under Output.
            String response = objectMapper.writeValueAsString(schedulerUtil.createJob(job));
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : createJobAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Same envelope as createJobAs for a JSON array of jobs; one bad element fails the request
     * before any job is created.
     */
    public final String createJobsAs(String input, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<SchedulerJob> jobs = parseJobs(input);
            RequestStatus status = schedulerUtil.createJobs(jobs);
            String response = objectMapper.writeValueAsString(status);
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : createJobsAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Same envelope as createJobAs for updating a single job.
     */
    public final String updateJobAs(String input, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            SchedulerJob job = parseJob(new JSONObject(input));
            String response = objectMapper.writeValueAsString(schedulerUtil.updateJob(job));
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : updateJobAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Same envelope for a JSON array of job updates; one bad element fails the request before any
     * update runs.
     */
    public final String updateJobsAs(String input, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<SchedulerJob> jobs = parseJobs(input);
            RequestStatus status = schedulerUtil.updateJobs(jobs);
            String response = objectMapper.writeValueAsString(status);
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : updateJobsAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * The date format is set on the mapper so the job's dates are written in the MM-dd-yyyy HH:mm
     * Z form parseJob reads.
     */
    public final String getJobAs(String objectType, String jobName, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            SchedulerJob job = schedulerUtil.getJob(objectType, jobName);
            objectMapper.setDateFormat(new SimpleDateFormat("MM-dd-yyyy HH:mm Z"));
            String response = objectMapper.writeValueAsString(job);
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : getJobAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * The list is nested under Output as a JSON array rather than an object.
     */
    public final String getJobsAs(String objectType, long objectId, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<SchedulerJob> jobs = schedulerUtil.getJobs(objectType, objectId);
            objectMapper.setDateFormat(new SimpleDateFormat("MM-dd-yyyy HH:mm Z"));
            String response = objectMapper.writeValueAsString(jobs);
            json.put("Output", new JSONArray(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : getJobsAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * jobType must be an exact APIConstants.JOBType constant name; valueOf on any other string
     * throws, and its message lands under Output.
     */
    public final String getJobsByJobTypeAs(String objectType, long objectId, String jobType, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List<SchedulerJob> jobs = schedulerUtil.getJobs(objectType, objectId, APIConstants.JOBType.valueOf(jobType));
            objectMapper.setDateFormat(new SimpleDateFormat("MM-dd-yyyy HH:mm Z"));
            String response = objectMapper.writeValueAsString(jobs);
            json.put("Output", new JSONArray(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : getJobsAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Wraps the delete status under Output like the other envelope methods; a thrown exception
     * puts its message there instead.
     */
    public final String deleteJobAs(String objectType, String jobName, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            RequestStatus status = schedulerUtil.deleteJob(objectType, jobName);
            String response = objectMapper.writeValueAsString(status);
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : deleteJobAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * Clears all jobs of one object and wraps the resulting status the same way.
     */
    public final String clearJobsAs(String objectType, long objectId, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            RequestStatus status = schedulerUtil.clearJobs(objectType, objectId);
            String response = objectMapper.writeValueAsString(status);
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : clearJobsAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }

    /**
     * jobType must be an exact APIConstants.JOBType constant name; any other string throws from
     * valueOf and its message lands under Output.
     */
    public final String clearJobsByJobTypeAs(String objectType, long objectId, String jobType, String contentType) {
        JSONObject json = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            RequestStatus status = schedulerUtil.clearJobs(objectType, objectId, APIConstants.JOBType.valueOf(jobType));
            String response = objectMapper.writeValueAsString(status);
            json.put("Output", new JSONObject(response));
        } catch (Exception ex) {
            logger.error("Exception occured in Method : clearJobsByJobTypeAs : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(json, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(contentType)) {
            return XmlConverter.jsonToXml(json.toString());
        } else {
            return json.toString();
        }
    }
}
