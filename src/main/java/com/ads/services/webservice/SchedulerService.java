/*
 * Publishes scheduler job management as a SOAP service: create, update, read, delete and
 * bulk-clear operations, each forwarded to a new SchedulerJobService built from the injected
 * request context. Username and Password arrive as SOAP headers, everything else as required body
 * elements, and the delegate's string result is returned without change. Single and plural forms
 * differ in what identifies the jobs: JobDetails versus JobsDetails for writes, JobName versus
 * ObjectType plus ObjectId for reads and clears. No state is held here beyond the context field.
 */
package com.ads.services.webservice;

import com.security.SchedulerJobService;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "SchedulerService")
public class SchedulerService {

    /**
     * Injected by the JAX-WS container and shared by all operations; each call gives it to the
     * SchedulerJobService it creates, so the delegate works against the current request's context.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Web service operation
     */
    @WebMethod(operationName = "createJob")
    public String createJob(@WebParam(header = true, name = "Username") String userName,
                            @WebParam(header = true, name = "Password") String password,
                            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                            @XmlElement(required = true) @WebParam(name = "JobDetails") String jobDetails) {

        // jobDetails is an opaque string at this layer; its format and checking belong to
        // SchedulerJobService.createJob.
        return new SchedulerJobService(wsctx).createJob(userName, password, outputFormat, jobDetails);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "createJobs")
    public String createJobs(@WebParam(header = true, name = "Username") String userName,
                             @WebParam(header = true, name = "Password") String password,
                             @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                             @XmlElement(required = true) @WebParam(name = "JobsDetails") String jobsDetails) {
        // Batch form of createJob; the whole JobsDetails payload goes over in one string, so any
        // per-job splitting is done by the delegate.
        return new SchedulerJobService(wsctx).createJobs(userName, password, outputFormat, jobsDetails);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "updateJob")
    public String updateJob(@WebParam(header = true, name = "Username") String userName,
                            @WebParam(header = true, name = "Password") String password,
                            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                            @XmlElement(required = true) @WebParam(name = "JobDetails") String jobDetails) {

        // Same argument shape as createJob, so a client that changes only the operation name sends
        // an update instead of a create.
        return new SchedulerJobService(wsctx).updateJob(userName, password, outputFormat, jobDetails);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "updateJobs")
    public String updateJobs(@WebParam(header = true, name = "Username") String userName,
                             @WebParam(header = true, name = "Password") String password,
                             @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                             @XmlElement(required = true) @WebParam(name = "JobsDetails") String jobsDetails) {
        // Batch update; like createJobs it passes one string holding every job.
        return new SchedulerJobService(wsctx).updateJobs(userName, password, outputFormat, jobsDetails);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getJob")
    public String getJob(@WebParam(header = true, name = "Username") String userName,
                         @WebParam(header = true, name = "Password") String password,
                         @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                         @XmlElement(required = true) @WebParam(name = "ObjectType") String objectType,
                         @XmlElement(required = true) @WebParam(name = "JobName") String jobName) {

        // Looks a job up by ObjectType and JobName, both strings, unlike getJobs, which uses a
        // numeric ObjectId.
        return new SchedulerJobService(wsctx).getJob(userName, password, outputFormat, objectType, jobName);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getJobs")
    public String getJobs(@WebParam(header = true, name = "Username") String userName,
                          @WebParam(header = true, name = "Password") String password,
                          @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                          @XmlElement(required = true) @WebParam(name = "ObjectType") String objectType,
                          @XmlElement(required = true) @WebParam(name = "ObjectId") long objectId) {

        // ObjectId is a primitive long, so a request that leaves it out binds it as 0 and the
        // delegate is asked for the jobs of object 0.
        return new SchedulerJobService(wsctx).getJobs(userName, password, outputFormat, objectType, objectId);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "getJobsByJobType")
    public String getJobsByJobType(@WebParam(header = true, name = "Username") String userName,
                                   @WebParam(header = true, name = "Password") String password,
                                   @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                                   @XmlElement(required = true) @WebParam(name = "ObjectType") String objectType,
                                   @XmlElement(required = true) @WebParam(name = "ObjectId") long objectId,
                                   @XmlElement(required = true) @WebParam(name = "JobType") String jobType) {
        // Calls the six-argument getJobs overload, which adds jobType to the object filter used by
        // the five-argument form in getJobs above.
        return new SchedulerJobService(wsctx).getJobs(userName, password, outputFormat, objectType, objectId, jobType);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "deleteJob")
    public String deleteJob(@WebParam(header = true, name = "Username") String userName,
                            @WebParam(header = true, name = "Password") String password,
                            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                            @XmlElement(required = true) @WebParam(name = "ObjectType") String objectType,
                            @XmlElement(required = true) @WebParam(name = "JobName") String jobName) {

        // Deletes by the same ObjectType and JobName pair that getJob reads, so the two operations
        // address a job identically.
        return new SchedulerJobService(wsctx).deleteJob(userName, password, outputFormat, objectType, jobName);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "clearJobs")
    public String clearJobs(@WebParam(header = true, name = "Username") String userName,
                            @WebParam(header = true, name = "Password") String password,
                            @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                            @XmlElement(required = true) @WebParam(name = "ObjectType") String objectType,
                            @XmlElement(required = true) @WebParam(name = "ObjectId") long objectId) {

        // Clears by object rather than by name; the same long ObjectId rule applies, so an omitted
        // id reaches clearJobs as 0.
        return new SchedulerJobService(wsctx).clearJobs(userName, password, outputFormat, objectType, objectId);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "clearJobsByJobType")
    public String clearJobsByJobType(@WebParam(header = true, name = "Username") String userName,
                                     @WebParam(header = true, name = "Password") String password,
                                     @XmlElement(required = true) @WebParam(name = "OutputFormat") String outputFormat,
                                     @XmlElement(required = true) @WebParam(name = "ObjectType") String objectType,
                                     @XmlElement(required = true) @WebParam(name = "ObjectId") long objectId,
                                     @XmlElement(required = true) @WebParam(name = "JobType") String jobType) {

        // Unlike getJobsByJobType, which reuses the getJobs name with an extra argument, this
        // routes to a separately named delegate method, clearJobsByJobType.
        return new SchedulerJobService(wsctx).clearJobsByJobType(userName, password, outputFormat, objectType, objectId, jobType);
    }
}
