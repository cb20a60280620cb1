/*
 * Exposes tag create, read, update, delete, publish, association and clearing operations as
 * web-service methods, each returning a String rendered in the caller's requested format. Each
 * public method first authenticates the supplied user name and password through the LoginHandler,
 * passing along the servlet request captured at construction. On success it registers the user's
 * details under a fresh random token, hands the work to a TagUtil bound to that token, and then
 * removes the token again. On a failed login it returns the response built by CatTemplateService
 * instead. A DaoException that reaches a public method yields an empty string.
 */
package com.security;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.BaseUtil.TokenType;
import com.ads.api.util.TagUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only the captured request and a login handler; every TagUtil and its token are local to a
 * single public call, so calls on one instance do not share tag state.
 */
public class TagWebService {

    /**
     * DaoExceptions caught in the public methods are logged here at debug level, while a failure
     * to store user details in createTagUtil is logged at error level.
     */
    private static final Logger logger = LogManager.getLogger(TagWebService.class);

    /**
     * Servlet request of the current web-service call, or null when the service was built without
     * a context; it is passed unchanged to every LoginHandler.login call.
     */
    private final HttpServletRequest request;
    /**
     * One handler is created per service instance and reused by every public method for
     * authentication.
     */
    private final LoginHandler loginHandler = new LoginHandler();
    
    public TagWebService() {
        // Delegates to the context constructor with null, so the request field ends up null and
        // login receives no request.
        this(null);
    }
    
    public TagWebService(WebServiceContext context) {
        // A null context must be caught here because dereferencing it to read the message context
        // would throw a NullPointerException.
        if(Objects.isNull(context)) {
            request = null;
        } else {
            MessageContext messageContext = context.getMessageContext();
            // MessageContext is a Map, so if the servlet request entry is absent the lookup
            // returns null and the field stays null, the same as with no context.
            request = (HttpServletRequest) messageContext.get(MessageContext.SERVLET_REQUEST);    
        }
    }
    
    /**
     * Creates a <code>TagUtil</code> bound to a new random token and registers
     * the user's details under that token.
     *
     * @return an instance of <code>TagUtil</code>
     */
    private static TagUtil createTagUtil(String userName) {

        // A new token is generated for each call, so concurrent calls by the same user register
        // their details under separate keys.
        String token = ApplicationUtil.generateRandomString(9);
        try {
            // The details must be registered before the TagUtil is used, because the TagUtil only
            // carries the token and the user's details are found through it. If storing fails, the
            // error is logged and the TagUtil is still returned with the unregistered token.
            PermissionChecker.storeUserDetails(token, new UserDetailsBuilder().build(userName));
        } catch (DaoException e) {
            logger.error("Exception occured in createAssociationUtil() method: " + e.getMessage(), e);
        }
        // The token type name and the token value are the only data the TagUtil receives; the user
        // name reaches it solely through the details registered above.
        return new TagUtil(TokenType.USER_DETAILS.name(), token);
    }

    private static void releaseTagUtil(TagUtil tag) {
        // The null guard makes the call harmless for a TagUtil that was never created; the public
        // methods only call it with a non-null one.
        if (tag != null) {
            // Removes the registration made in createTagUtil, keyed by the same token the TagUtil
            // was built with.
            PermissionChecker.removeUserDetails(tag.getAccessToken());
        }
    }
    /**
     * See <code>TagUtil#addTagAs()</code>
     */
    public final String addTag(String userName, String password, String format, String data) {
        // Stays empty and is returned as is when a DaoException interrupts the try block before
        // any result is assigned.
        String tagData = "";
        TagUtil tagUtil;
        try {
            // Authentication runs on every call with the raw credentials; there is no session
            // reuse between calls.
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            // The status's user object is cast to AuthenticationResponseCode, so login must put
            // that type there; any other type would raise a ClassCastException that is not caught
            // here.
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                // Order matters: register the token, run the TagUtil call, then release the token;
                // the result is captured before release so the token is still valid while the
                // TagUtil works.
                tagUtil = createTagUtil(userName);
                tagData = tagUtil.addTagAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                // On a failed login no TagUtil or token is created, so nothing needs releasing;
                // the failure message from login is rendered in the requested format.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            // Only DaoException is caught; the caller then receives the empty string set above
            // rather than an error response.
            logger.debug("Exception Occured ", e);
        }
        return tagData;
    }

    /**
     * See <code>TagUtil#addTagsAs()</code>
     */
    public final String addTags(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Same login, register, delegate, release sequence as addTag, but the payload goes
                // to addTagsAs, with the data first and the format last.
                tagData = tagUtil.addTagsAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                // The format is honoured for the failure response too, so callers can parse both
                // outcomes the same way.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            // A DaoException from login or from addTagsAs ends here and the method returns an
            // empty string.
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#updateTagAs()</code>
     */
    public final String updateTag(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Passes the payload and format to updateTagAs; the result is whatever string that
                // call returns, or the default empty string on a DaoException.
                tagData = tagUtil.updateTagAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                // A rejected login never reaches updateTagAs, so a bad password cannot modify a
                // tag.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#updateTagsAs()</code>
     */
    public final String updateTags(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The bulk variant; the payload is passed unchanged to updateTagsAs, which decides
                // how it is split into tags.
                tagData = tagUtil.updateTagsAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                // Failed logins share the same CatTemplateService response as every other
                // operation here.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#deleteTagAs()</code>
     */
    public final String deleteTag(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Deletion by the string payload; the id-based form is handled separately by
                // deleteTagById through the int overload.
                tagData = tagUtil.deleteTagAs(data, format);
                // Release happens after deleteTagAs returns, so the token stays registered for the
                // whole delete.
                releaseTagUtil(tagUtil);

            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#deleteTagAs(int, String)</code>
     */
    public final String deleteTagById(String userName, String password, String format, int id) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The int id selects the deleteTagAs(int, String) overload rather than the String
                // one used by deleteTag.
                tagData = tagUtil.deleteTagAs(id, format);
                releaseTagUtil(tagUtil);
            } else {
                // The id is not checked before login, so an invalid id with bad credentials still
                // yields the login-failure response.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#deleteTagsAs()</code>
     */
    public final String deleteTags(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The bulk deletion payload is passed through untouched to deleteTagsAs along with
                // the format.
                tagData = tagUtil.deleteTagsAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getTagAs()</code>
     */
    public final String getTag(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // A lookup by the string payload; the id-based lookup is in getTagById.
                tagData = tagUtil.getTagAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                // For reads, too, the caller gets a login-failure response rather than an empty
                // result when authentication fails.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getTagsAs()</code>
     */
    public final String getTags(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Passes the payload to getTagsAs; the result string is built entirely by that
                // call in the requested format.
                tagData = tagUtil.getTagsAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getTagAs(int, String)</code>
     */
    public final String getTagById(String userName, String password, String format, int id) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The int id selects the getTagAs(int, String) overload, the same pattern as
                // deleteTagById.
                tagData = tagUtil.getTagAs(id, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getTagsByIdsAs()</code>
     */
    public final String getTagsByIds(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The ids travel as one String in the payload, passed unchanged to getTagsByIdsAs.
                tagData = tagUtil.getTagsByIdsAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getAllTagsAs()</code>
     */
    public final String getAllTags(String userName, String password, String format) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The only operation without a payload; only the format is passed, so the result
                // depends on the token's user and the format alone.
                tagData = tagUtil.getAllTagsAs(format);
                releaseTagUtil(tagUtil);
            } else {
                // Even with no payload, login still runs first and a failure short-circuits before
                // any tag access.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getTagIdAs()</code>
     */
    public final String getTagId(String userName, String password, String format, String data) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Resolves the payload to a tag id through getTagIdAs; the id is returned as the
                // formatted string, not as an int.
                tagData = tagUtil.getTagIdAs(data, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#publishTagAs()</code>
     */
    public final String publishTag(String userName, String password, String format, int id, boolean isPublished) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Argument order changes here: id and the publish flag come first and the format
                // last, matching publishTagAs. A false flag is passed through as is, so the same
                // method serves both states.
                tagData = tagUtil.publishTagAs(id, isPublished, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#publishTagsAs()</code>
     */
    public final String publishTags(String userName, String password, String format, String data, boolean isPublished) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The bulk form of publishTag: the payload of tags and one flag applied to all of
                // them go to publishTagsAs.
                tagData = tagUtil.publishTagsAs(data, isPublished, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#associateTagAs()</code>
     */
    public final String associateTag(String userName, String password, String format, String tagName, int associationId,
            String associationName) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The tag is named by string, while the association is named by both an int id and
                // a name; all three come before the format.
                tagData = tagUtil.associateTagAs(tagName, associationId, associationName, format);
                releaseTagUtil(tagUtil);
            } else {
                // A failed login returns before any association is attempted, so no partial
                // association can result.
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#associateTagsAs()</code>
     */
    public final String associateTags(String userName, String password, String format, String tagNames,
            String associationType, String associationData) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Tag names, association type and association data are all plain Strings passed in
                // that order to associateTagsAs.
                tagData = tagUtil.associateTagsAs(tagNames, associationType, associationData, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#associateTagByIdsAs()</code>
     */
    public final String associateTagByIds(String userName, String password, String format, String tagId,
            String associationType, String associationData) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Same argument layout as associateTags, but the first String carries tag ids
                // rather than names.
                tagData = tagUtil.associateTagByIdsAs(tagId, associationType, associationData, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#associateTagsByIdsAs()</code>
     */
    public final String associateTagsByIds(String userName, String password, String format, String tagIds,
            String associationType, String associationData) {

        String tagData = "";
        TagUtil tagUtil;

        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Bulk id form; tagIds is a single String handed unchanged to
                // associateTagsByIdsAs.
                tagData = tagUtil.associateTagsByIdsAs(tagIds, associationType, associationData, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            // A DaoException here yields an empty string, as in every other operation of this
            // class.
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#dissociateTagAs()</code>
     */
    public final String dissociateTag(String userName, String password, String format, String tagName, int associationId,
            String association) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Mirrors associateTag: the tag name, int association id and association string
                // are passed to dissociateTagAs before the format.
                tagData = tagUtil.dissociateTagAs(tagName, associationId, association, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#dissociateTagsAs()</code>
     */
    public final String dissociateTags(String userName, String password, String format, String tagNames,
            int associationId, String association) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The bulk name form uses a single int association id for all the names in
                // tagNames.
                tagData = tagUtil.dissociateTagsAs(tagNames, associationId, association, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#dissociateTagByIdsAs()</code>
     */
    public final String dissociateTagByIds(String userName, String password, String format, String tagId,
            String associationType, String associationData) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Mirrors associateTagByIds, passing the tag id string, association type and
                // association data to dissociateTagByIdsAs.
                tagData = tagUtil.dissociateTagByIdsAs(tagId, associationType, associationData, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#dissociateTagsByIdsAs()</code>
     */
    public final String dissociateTagsByIds(String userName, String password, String format, String tagIds,
            String associationType, String associationData) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Bulk id form of dissociation, passing the same argument layout to
                // dissociateTagsByIdsAs.
                tagData = tagUtil.dissociateTagsByIdsAs(tagIds, associationType, associationData, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#clearTagsAs()</code>
     */
    public final String clearTags(String userName, String password, String format, String tagName, int associationId,
            String association) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);

                // The association string picks the overload: a case-insensitive "SELF" (for
                // example "self") calls the three-argument clearTagsAs, and anything else,
                // including null, calls the four-argument form with the association appended. The
                // constant is the receiver, so a null association takes the else branch instead of
                // throwing.
                if ("SELF".equalsIgnoreCase(association)) {
                    tagData = tagUtil.clearTagsAs(tagName, associationId, format);
                } else {
                    tagData = tagUtil.clearTagsAs(tagName, associationId, format, association);
                }

                // Release follows whichever branch ran, so both overloads run under the same
                // registered token.
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#clearTagsByIdsAs()</code>
     */
    public final String clearTagsByIds(String userName, String password, String format, String associationId, String association) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Unlike clearTags, the association id arrives as a String and there is no "SELF"
                // branch; both values go straight to clearTagsByIdsAs.
                tagData = tagUtil.clearTagsByIdsAs(associationId, association, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getAssociationsAs()</code>
     */
    public final String getAssociations(String userName, String password, String format, String tagName, boolean publishedOnly) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The publishedOnly flag is forwarded as is; filtering, if any, happens inside
                // getAssociationsAs.
                tagData = tagUtil.getAssociationsAs(tagName, publishedOnly, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getAssociationsByIdAs()</code>
     */
    public final String getAssociationsById(String userName, String password, String format, int tagId, boolean publishedOnly) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // Same as getAssociations, but the tag is picked by its int id.
                tagData = tagUtil.getAssociationsByIdAs(tagId, publishedOnly, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        return tagData;

    }

    /**
     * See <code>TagUtil#getAssociatedTagsAs()</code>
     */
    public final String getAssociatedTags(String userName, String password, String format, String associationType, int associationId) {

        String tagData = "";
        TagUtil tagUtil;
        try {
            RequestStatus requestStatus = loginHandler.login(userName, password, request);
            if (ApplicationUtil.isLoginSuccessfull((AuthenticationResponseCode) requestStatus.getUserObject())) {
                tagUtil = createTagUtil(userName);
                // The reverse lookup: given an association type and an int id, getAssociatedTagsAs
                // returns the tags attached to it.
                tagData = tagUtil.getAssociatedTagsAs(associationType, associationId, format);
                releaseTagUtil(tagUtil);
            } else {
                tagData = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
            }
        } catch (DaoException e) {
            logger.debug("Exception Occured ", e);
        }
        // As in every method here, the result is the TagUtil output, the login-failure response,
        // or the empty string after a DaoException.
        return tagData;

    }

}
