/*
 * Serves scheduler job operations (create, update, get, delete, clear) behind a username and
 * password check made on every call. Each public method authenticates through LoginHandler using
 * the servlet request pulled from the web service context. It then opens a one-call session: a
 * random token is registered with PermissionChecker against the caller's user details and wrapped
 * in a SchedulerUtil. The matching SchedulerUtil method produces the response string, and the
 * token is removed in a finally block. Failed logins return a CatTemplateService login-failed
 * response in the requested format, and any caught Exception returns an empty string.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SchedulerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SchedulerJobService {
    /**
     * Created once per service instance and reused by every method.
     */
    private final LoginHandler loginManager;
    /**
     * Null when constructed without a context; authenticate then receives null.
     */
    private final HttpServletRequest request;

    private static final Logger logger = LogManager.getLogger(SchedulerJobService.class);

    public SchedulerJobService() {
        // Chains to the context constructor with null, leaving request null.
        this(null);
    }

    public SchedulerJobService(WebServiceContext context) {
        this.loginManager = new LoginHandler();
        if (Objects.isNull(context)) {
            request = null;
        } else {
            MessageContext mc = context.getMessageContext();
            // Read once here; the cast assumes the SERVLET_REQUEST entry is an HttpServletRequest,
            // otherwise construction throws ClassCastException.
            request = (HttpServletRequest) mc.get(MessageContext.SERVLET_REQUEST);
        }
    }

    /**
     * Builds the caller's user details and stores them in PermissionChecker under a fresh random
     * token, then returns a SchedulerUtil bound to that token with token type USER_DETAILS. If
     * building or storing throws DaoException, it is logged at error level and the util is still
     * returned, so the following SchedulerUtil call runs with a token this method did not store.
     */
    private static SchedulerUtil openSession(String user) {
        final String accessToken = ApplicationUtil.generateRandomString(9);
        try {
            PermissionChecker.storeUserDetails(accessToken, UserDetailsBuilder.buildUserDetails(user));
        } catch (DaoException e) {
            logger.error("Exception Occured ", e);
        }
        return new SchedulerUtil(BaseUtil.TokenType.USER_DETAILS.name(), accessToken);
    }

    /**
     * Removes the token that openSession registered; a null util is tolerated.
     */
    private static void closeSession(final SchedulerUtil util) {
        if (util != null) {
            PermissionChecker.removeAccessToken(util.getAccessToken());
        }
    }

    /**
     * Creates the job named by jobId, rendered in format. The login result's user object must be
     * an AuthenticationResponseCode. A ClassCastException or any other exception from
     * authentication, session setup or createJobAs is logged at debug and becomes an empty-string
     * return.
     */
    public final String createJob(String username, String password, String format, String jobId) {
        String responseMessage = "";
        try {
            // Authentication runs on every call; no session persists between calls.
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.createJobAs(jobId, format);
                } finally {
                    // This line runs whether createJobAs returns normally or throws.
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Plural variant of createJob with the same login, session and error handling, delegating to
     * createJobsAs with the same jobId and format.
     */
    public final String createJobs(String username, String password, String format, String jobId) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.createJobsAs(jobId, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * The order matters: the token is stored before updateJobAs and removed in finally. A thrown
     * exception therefore still cleans the token up before the outer catch logs it.
     */
    public final String updateJob(String username, String password, String format, String jobId) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.updateJobAs(jobId, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Plural update through updateJobsAs, otherwise identical to updateJob.
     */
    public final String updateJobs(String username, String password, String format, String jobId) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.updateJobsAs(jobId, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Looks up a job by jobId together with searchId; both are passed unchanged to getJobAs.
     */
    public final String getJob(String username, String password, String format, String jobId, String searchId) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.getJobAs(jobId, searchId, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Lists jobs for jobId from startTimestamp, a long passed through untouched, with no range or
     * sign check made here.
     */
    public final String getJobs(String username, String password, String format, String jobId, long startTimestamp) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.getJobsAs(jobId, startTimestamp, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Overload that also narrows by jobType; getJobsAs receives jobId, startTimestamp, jobType,
     * format in that order.
     */
    public final String getJobs(String username, String password, String format, String jobId, long startTimestamp, String jobType) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.getJobsAs(jobId, startTimestamp, jobType, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Deletes the job identified by jobId and searchId through deleteJobAs.
     */
    public final String deleteJob(String username, String password, String format, String jobId, String searchId) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.deleteJobAs(jobId, searchId, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Clears jobs for jobId from startTimestamp through clearJobsAs. As with every method here, a
     * failed login returns the login-failed text rather than throwing.
     */
    public final String clearJobs(String username, String password, String format, String jobId, long startTimestamp) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.clearJobsAs(jobId, startTimestamp, format);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Kept as a separate name rather than an overload of clearJobs, it adds jobType and delegates
     * to clearJobsByJobTypeAs.
     */
    public final String clearJobsByJobType(String username, String password, String format, String jobId, long startTimestamp, String jobType) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                SchedulerUtil util = openSession(username);
                try {
                    responseMessage = util.clearJobsByJobTypeAs(jobId, startTimestamp, jobType, format);
                } finally {
                    closeSession(util);
                }
            } else {
                // On a failed login, the caller sees the status message from requestStatus,
                // formatted by CatTemplateService.
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        // Stays empty when an exception was caught above, since responseMessage is only set on the
        // two normal paths.
        return responseMessage;
    }

}
