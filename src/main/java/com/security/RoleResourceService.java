/*
 * Serves role lookups behind a username and password check made on every call. Each public method
 * authenticates through LoginHandler with the servlet request taken from the web service context.
 * On success it opens a one-call session: a random token is stored in PermissionChecker against
 * the caller's user details and wrapped in a ResourceManagerUtil, which answers one query, and the
 * token is then removed in a finally block. A failed login returns a CatTemplateService
 * login-failed response in the requested format, and any caught Exception yields an empty string.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.ResourceManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RoleResourceService {
    /**
     * Created once per instance and reused by every method on it.
     */
    private final LoginHandler loginManager;
    private final WebServiceContext context;
    /**
     * Null when built without a context, and that null is then passed straight to authenticate on
     * every call.
     */
    private final HttpServletRequest request;

    private static final Logger logger = LogManager.getLogger(RoleResourceService.class);

    public RoleResourceService() {
        this(null);
    }

    public RoleResourceService(WebServiceContext context) {
        this.context = context;
        loginManager = new LoginHandler();
        if (Objects.isNull(this.context)) {
            request = null;
        } else {
            MessageContext mc = context.getMessageContext();
            // The HTTP request is read once, at construction; the cast assumes the SERVLET_REQUEST
            // entry holds an HttpServletRequest.
            request = (HttpServletRequest) mc.get(MessageContext.SERVLET_REQUEST);
        }
    }

    /**
     * Builds the user's details, stores them in PermissionChecker under a fresh random token, and
     * returns a util carrying USER_DETAILS as token type plus that token. A DaoException is only
     * logged, and the util is still returned with the token.
     */
    private static ResourceManagerUtil openSession(String user) {
        final String accessToken = ApplicationUtil.generateRandomString(9);
        try {
            PermissionChecker.storeUserDetails(accessToken, UserDetailsBuilder.buildUserDetails(user));
        } catch (DaoException e) {
            logger.debug("Exception Occured", e);
        }
        return new ResourceManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), accessToken);
    }

    /**
     * Undoes openSession by removing the util's token from PermissionChecker; a null util is
     * ignored.
     */
    private static void closeSession(final ResourceManagerUtil util) {
        if (util != null) {
            PermissionChecker.removeAccessToken(util.getAccessToken());
        }
    }

    /**
     * The login result's user object is cast to an AuthenticationResponseCode. If that cast or any
     * later step throws, the finally block has already removed the token, then the exception is
     * logged at debug and the empty string is returned.
     */
    public final String getRole(String username, String password, String responseFormat, String roleId) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                ResourceManagerUtil util = openSession(username);
                try {
                    responseMessage = util.getRoleAs(roleId, responseFormat);
                } finally {
                    // This line is reached whether getRoleAs returns normally or throws.
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), responseFormat);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Same flow as the four-argument getRole, with startVersion passed through to getRoleAs.
     */
    public final String getRole(String username, String password, String responseFormat, String roleId, int startVersion) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                ResourceManagerUtil util = openSession(username);
                try {
                    responseMessage = util.getRoleAs(roleId, startVersion, responseFormat);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), responseFormat);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Lists roles from startVersion in responseFormat, under a session opened for the
     * authenticated username.
     */
    public final String getRoles(String username, String password, String responseFormat, int startVersion) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                ResourceManagerUtil util = openSession(username);
                try {
                    responseMessage = util.getRolesAs(startVersion, responseFormat);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), responseFormat);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }

    /**
     * Two user names meet here: username is the caller who is authenticated and whose details back
     * the token, while user is the account whose roles getUserRolesAs fetches.
     */
    public final String getUserRoles(String username, String password, String responseFormat, String user) {
        String responseMessage = "";
        try {
            RequestStatus requestStatus = loginManager.authenticate(username, password, request);
            boolean success = ApplicationUtil.isLoginSuccessfull(
                    (APIConstants.AuthenticationResponseCode) requestStatus.getUserObject());
            if (success) {
                ResourceManagerUtil util = openSession(username);
                try {
                    responseMessage = util.getUserRolesAs(user, responseFormat);
                } finally {
                    closeSession(util);
                }
            } else {
                responseMessage = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), responseFormat);
            }
        } catch (Exception ex) {
            logger.debug("Exception Occured ", ex);
        }
        return responseMessage;
    }
}
