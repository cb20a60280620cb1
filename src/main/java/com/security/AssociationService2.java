/*
 * Exposes association create, update, delete and read operations, each guarded by a login check
 * made on every call. Each public method authenticates the login id and password together with the
 * servlet request taken from the web service context. On success it registers a fresh random token
 * for that user with PermissionChecker and wraps the token in an AssociationUtil, which runs the
 * operation and returns its formatted response; the token is then released. A failed login yields
 * a login-failed response in the requested format, and a DaoException leaves the result as an
 * empty string. The only state kept between calls is the request and the LoginHandler held by the
 * instance.
 */
package com.security;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.AssociationUtil;
import com.ads.api.util.BaseUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AssociationService2 {
    /**
     * Shared by all instances; it records token-registration errors and the debug entries for
     * DaoExceptions in the public methods.
     */
    private static final Logger logger = LogManager.getLogger(AssociationService2.class);
    
    /**
     * Null when the service is built without a web service context; it is passed as is to every
     * authenticate call.
     */
    private final HttpServletRequest request;
    /**
     * One handler per service instance, created in the constructor and used by every public
     * method.
     */
    private final LoginHandler authenticator;

    public AssociationService2() {
        // Delegates with a null context, which leaves request null.
        this(null);
    }

    public AssociationService2(WebServiceContext webServiceContext) {
        this.authenticator = new LoginHandler();
        
        if (Objects.isNull(webServiceContext)) {
            this.request = null;
        } else {
            // Looks up the servlet request that the JAX-WS runtime stores in the message context
            // under the standard servlet-request key; the cast holds only when the endpoint runs
            // inside a servlet container.
            this.request = (HttpServletRequest)webServiceContext.getMessageContext().get("jakarta.xml.ws.servlet.request");

        }
    }
    
    /**
     * Builds the per-call AssociationUtil, linking it to the user only through the token string:
     * the token registered with PermissionChecker against userName's details is the same one
     * handed to AssociationUtil as a USER_DETAILS access token.
     */
    private static AssociationUtil createAssociationUtil2(final String userName) {
        // A new token is drawn on every call, so each operation has its own registration to
        // release afterwards.
        final String token = ApplicationUtil.generateRandomString(9);
        
        try {
            PermissionChecker.register(token, (new UserDetailsBuilder()).userDetails(userName));
        } catch (DaoException ex) {
            // If building or registering the user details throws DaoException, the error is logged
            // and the util is still returned, carrying a token that was never registered.
            logger.error("Exception occured in createAssociationUtil() method: "+ex.getMessage(),ex);
        }
        
        return new AssociationUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }
    
    /**
     * Unregisters the token held by a util from createAssociationUtil2; a null util is ignored.
     */
    private static void releaseAssociationUtil(final AssociationUtil util) {
        if(util != null) {
            PermissionChecker.release(util.getAccessToken());
        }
    }
    
    public final String createAssociation(final String loginId, final String password, final String responseType, final String input ) {
        // Stays empty if a DaoException occurs before a result is assigned, and that empty string
        // is what the caller then receives.
        String returnValue = "";
        
        try {
            // Authentication runs before any token is created, so a failed login never touches
            // PermissionChecker.
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            // Success is judged from the user object carried in the status returned by
            // authenticate.
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                try {
                    returnValue = associationUtil.createAssociationAs(input, responseType);
                } finally {
                    // The release runs after the operation, whether it returns normally or
                    // throws.
                    releaseAssociationUtil(associationUtil);
                }
            } else {
                // The authenticator's status message is passed through, so the caller sees why the
                // login failed, rendered in the requested responseType.
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            // Only DaoException is caught; it is logged at debug level and the method falls
            // through to return whatever returnValue holds at that point.
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * Follows the flow of createAssociation, passing the raw input text to the bulk create
     * operation.
     */
    public final String createAssociations(final String loginId, final String password, final String responseType, final String input ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                returnValue = associationUtil.createAssociationsAs(input, responseType);
                releaseAssociationUtil(associationUtil);
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * Same authenticate, register, operate and release sequence as createAssociation, applied to
     * updateAssociationAs with the release in a finally block.
     */
    public final String updateAssociation(final String loginId, final String password, final String responseType, final String input ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                try {
                    returnValue = associationUtil.updateAssociationAs(input, responseType);
                } finally {
                    releaseAssociationUtil(associationUtil);
                }
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * Bulk counterpart of updateAssociation, handing the input text to updateAssociationsAs.
     */
    public final String updateAssociations(final String loginId, final String password, final String responseType, final String input ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                returnValue = associationUtil.updateAssociationsAs(input, responseType);
                releaseAssociationUtil(associationUtil);
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * Takes the association id as an int instead of an input payload and passes it unchanged to
     * deleteAssociationAs.
     */
    public final String deleteAssociation(final String loginId, final String password, final String responseType, final int associationId ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                try {
                    returnValue = associationUtil.deleteAssociationAs(associationId, responseType);
                } finally {
                    releaseAssociationUtil(associationUtil);
                }
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * Bulk delete driven by the input text instead of a single id.
     */
    public final String deleteAssociations(final String loginId, final String password, final String responseType, final String input ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                returnValue = associationUtil.deleteAssociationsAs(input, responseType);
                releaseAssociationUtil(associationUtil);
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * Deletes by an association type and object id pair instead of by association id.
     */
    public final String deleteAssociationsByObjectType(final String loginId, final String password, String responseType, final int associationType, final int objectId ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                returnValue = associationUtil.deleteAssociationsByObjectTypeAs(associationType, objectId, responseType);
                releaseAssociationUtil(associationUtil);
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * The id and the isFetchGraph flag are both forwarded unchanged to getAssociationAs.
     */
    public final String getAssociation(final String loginId, final String password, final String responseType, final int associationId, final boolean isFetchGraph ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                returnValue = associationUtil.getAssociationAs(associationId, isFetchGraph, responseType);
                releaseAssociationUtil(associationUtil);
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
    
    /**
     * Reads the associations described by input, with the release wrapped in finally as in
     * createAssociation.
     */
    public final String getAssociations(final String loginId, final String password, final String responseType, final String input, final boolean isFetchGraph ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                try {
                    returnValue = associationUtil.getAssociationsAs(input, isFetchGraph, responseType);
                } finally {
                    releaseAssociationUtil(associationUtil);
                }
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        return returnValue;
    }
    
    /**
     * Lookup by association type and object id, forwarding isFetchGraph to the util.
     */
    public final String getAssociationsByObjectType(final String loginId, final String password, final String responseType, final int associationType, final int objectId, final boolean isFetchGraph ) {
        String returnValue = "";
        
        try {
            RequestStatus<AuthenticationResponseCode> authenticateRequestStatus = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
            if ( ApplicationUtil.isLoginSuccessfull(authenticateRequestStatus.getUserObject())) {
                AssociationUtil associationUtil = createAssociationUtil2(loginId);
                returnValue = associationUtil.getAssociationsByObjectTypeAs(associationType, objectId, isFetchGraph, responseType);
                releaseAssociationUtil(associationUtil);
            } else {
                returnValue = CatTemplateService.buildLoginFailedResponse(authenticateRequestStatus.getStatusMessage(), responseType);
            }
        } catch (DaoException exp) {
            logger.debug("Exception Occured ", exp);
        }
        
        return returnValue;
    }
}
