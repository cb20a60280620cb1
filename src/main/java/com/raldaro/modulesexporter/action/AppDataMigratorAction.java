/*
 * Spring endpoints that manage app data migrator jobs: submitting an export job, listing jobs a
 * page at a time, soft and hard deletion, termination, and status sync. Each handler reads the
 * UserDetails stored under the session attribute "userDetails" and builds a DataMigratorJobService
 * for that user, and the DAO calls get that same user. Every handler except getMigratorData
 * forwards to "../responsePage" with a "responseText" request attribute holding "success`" or
 * "failure`" followed by a message. getMigratorData instead returns the job page as a JSON body.
 */
package com.raldaro.modulesexporter.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.InstanceDataReplicationJobDetails;
import com.security.AuditHistoryDao;
import com.security.AppDataMigratorDao;
import com.security.BaseSecureController;
import com.security.DataMigratorJobService;
import com.security.DataProfileJobScheduler;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/AppDataMigrator")
public class AppDataMigratorAction extends BaseSecureController {
    private static final Logger logger = LogManager.getLogger(AppDataMigratorAction.class);

    @PostMapping(value = "/exportToTargetInstance.erwin")
    public String exportToTargetInstance(@RequestBody InstanceDataReplicationJobDetails migratorData) {
        // This starting false status is always replaced by the result of exportJob on the next
        // lines.
        RequestStatus requestStatus = new RequestStatus(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(userDetails);
        requestStatus = dataMigratorJobService.exportJob(migratorData);

        // The failure branches are chosen by comparing the service's message text, ignoring case.
        // If the service changes that wording, those cases fall through to the last, generic
        // branch.
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.jobsubmittedsuccessfully")));
        } else if (requestStatus.getStatusMessage().equalsIgnoreCase("The 'Schedule Job On' time should be greater than the current server or local machine time")) {
            // A schedule time that is not in the future is reported with a localized, HTML-escaped
            // label instead of the service's English text.
            request.setAttribute("responseText", "failure`" + ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.localmachinetime")));
        } else if (requestStatus.getStatusMessage().equalsIgnoreCase((migratorData.getJobName() + " already exists"))) {
            // This branch matches the text "<jobName> already exists", so a job named Nightly
            // matches "nightly ALREADY EXISTS". The name and the localized suffix are escaped
            // separately and joined with a space.
            request.setAttribute("responseText", "failure`" + ApplicationUtil.escapeHtmlChars(migratorData.getJobName()) + " " + ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.alrdyexist")));
        } else {
            // Any other failure passes the service's own status message to the client as it is.
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return "../responsePage";
    }

    @PostMapping(value = "/getjobs.erwin")
    @ResponseBody
    public String getMigratorData(@RequestParam(name = "pageSize") Integer pageSize, @RequestParam(name = "from") Integer from, @RequestParam(name = "searchParams") String searchParams) {
        JSONObject jobDetails = new JSONObject();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {
        };
        ObjectMapper jsonObject = new ObjectMapper();

        // Defaults paging when values are missing or not positive. For example, pageSize=0 and
        // from=-3 become 25 and 1, while pageSize=10 and from=31 are kept.
        pageSize = pageSize != null && pageSize > 0 ? pageSize : 25;
        from = from != null && from > 0 ? from : 1;

        DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(userDetails);
        // The service applies the search text and paging. The object it returns is then given the
        // migrator job object type id before it is serialized as the response body.
        jobDetails = dataMigratorJobService.queryJobs(searchParams, pageSize, from);
        jobDetails.put("objectTypeId", AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);

        return jobDetails.toString();
    }

    @PostMapping(value = "/deletejob.erwin")
    public String softDeleteJobDetails(@RequestParam(name = "id") Integer id, @RequestParam(name = "jobName") String jobName) {
        RequestStatus requestStatus = new RequestStatus(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(userDetails);
        new AppDataMigratorDao(dataMigratorJobService.userDetails);
        // This is a soft delete by id. The scheduler entry is removed only when it succeeds, so a
        // failed soft delete leaves the schedule in place.
        requestStatus = AppDataMigratorDao.softDeleteJobDetails(id);
        if (requestStatus.isRequestSuccess()) {
            // remove the job from the scheduler once it is marked deleted
            DataProfileJobScheduler.deleteScheduledJob(jobName, "APP_DATA_MIGRATOR_JOBS", true);
        }

        // The messages here are looked up by the user's language, whereas exportToTargetInstance
        // looks them up by session.
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.deletedsucessfully"));
        } else {
            request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.failedtodelete"));
        }
        return "../responsePage";

    }

    @PostMapping(value = "/deletejobFromDB.erwin")
    public String deleteJobDetailsFromDB(@RequestParam(name = "id") String id, @RequestParam(name = "jobName") String jobName) {
        RequestStatus requestStatus = new RequestStatus(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(userDetails);
        new RequestStatus<>();
        new AppDataMigratorDao(dataMigratorJobService.userDetails);
        // This is a hard delete of the job row. The id arrives as a string and must also parse as
        // an int for the audit step that follows.
        requestStatus = AppDataMigratorDao.deleteJobDetails(id);
        if (requestStatus.isRequestSuccess()){
            // Audit history is removed only after the row delete succeeds. Its status replaces the
            // delete status, so a failed audit cleanup is reported as a failure even though the
            // row is already deleted.
            requestStatus = AuditHistoryDao.deleteAuditHistory(Integer.parseInt(id),Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));
        }

        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.deletedsucessfully"));
        } else {
            request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.failedtodelete"));
        }
        return "../responsePage";

    }

    @PostMapping(value = "/terminateJob.erwin")
    public String terminateJob(@RequestParam(name = "id") String id, @RequestParam(name = "jobName") String jobName,@RequestParam(name = "jobType") String jobType) {
        RequestStatus requestStatus = new RequestStatus(false);
        // This payload, {"jobId": id, "operation": "TERMINATE"}, is what updateJobStatus receives.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("jobId", id);
        jsonObject.put("operation", "TERMINATE");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(userDetails);
        // A non-numeric id throws NumberFormatException here, before the DAO or the service is
        // called.
        int jobId = Integer.parseInt(id);
        int objectTypeId = Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
        AppDataMigratorDao appDataMigratorDao = new AppDataMigratorDao(dataMigratorJobService.userDetails);
        // check that the job may be terminated before sending the TERMINATE operation
        requestStatus = appDataMigratorDao.canTerminateJob(jobId, objectTypeId, jobType);
        // When canTerminateJob refuses, its own status and message go straight to the response and
        // the service is never called.
        if (requestStatus.isRequestSuccess()) {
            RequestStatus operationStatus = dataMigratorJobService.updateJobStatus(jsonObject);
            if (operationStatus.isRequestSuccess()) {
                // The scheduler job is terminated only after the service accepts the TERMINATE
                // operation. Both outcomes then overwrite the message with a localized one.
                DataProfileJobScheduler.terminateScheduledJob(jobName, AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(dataMigratorJobService.userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.jobterminationrequestsubmitted"));
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(dataMigratorJobService.userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.jobterminationrequestfailed"));
            }
        }
        if(requestStatus.isRequestSuccess()){
            request.setAttribute("responseText", "success`" + requestStatus.getStatusMessage());
        }else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }

        return "../responsePage";
    }

    @PostMapping(value = "/syncStatus.erwin")
    public String getSyncStatus(@RequestParam(name = "id") String id){
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(userDetails);
        // Only the success flag of getStatus is used. The client receives a fixed localized sync
        // message, never the service's own status text.
        RequestStatus requestStatus = dataMigratorJobService.getStatus(id);
        if(requestStatus.isRequestSuccess()){
            request.setAttribute("responseText", "success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.statussynccompleted"));
        }else {
            request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.applicationexport.scheduledjobs.statussyncfailed"));
        }

       return "../responsePage";
    }

}
