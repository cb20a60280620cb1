/*
 * Exposes document operations (add, update, fetch, delete and file replacement), each of which
 * first authenticates the caller's user name and password against the servlet request and then
 * hands the work to a DocumentUtil bound to a short-lived token. Every public method follows the
 * same path: LoginHandler.authenticate, a login-success check on the returned status object,
 * createDocumentUtil to register a token for the user, one DocumentUtil call that produces the
 * response text, and releaseDocumentUtil to drop the token. A failed login yields a LoginFailed
 * message from XmlConverter in the requested format. Any exception is logged at debug level, and
 * the result is then the empty-string default. The only state shared across calls is the request
 * captured at construction and one LoginHandler per instance.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.DocumentUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DocumentService3 {
    /**
     * Servlet request taken from the web service context, passed unchanged to every authenticate
     * call; it is null when the service is built without a context.
     */
    private final HttpServletRequest request;
    /**
     * One handler per service instance, reused by every public method for the credential check.
     */
    private final LoginHandler loginHandler = new LoginHandler();
    private static final Logger logger = LogManager.getLogger(DocumentService3.class);

/**
 * The no-argument form delegates with a null context, so request ends up null.
 */
public DocumentService3() {
	this(null);
}
public DocumentService3(WebServiceContext wsctx) {
	// A null context has no message context to read, and the final field must be assigned on every
	// path, so request is set to null and the constructor returns early.
	if(Objects.isNull(wsctx)){
		this.request = null;
		return;
	}
    MessageContext mc = wsctx.getMessageContext();
    // The request is read under the standard MessageContext.SERVLET_REQUEST key and cast, which
    // throws ClassCastException if the container stored something else there.
    this.request =(HttpServletRequest)mc.get(MessageContext.SERVLET_REQUEST);
}
public final String addDocument(String userName, String password, String format,
      String documentBean, int caseId, String docId) {
    // If authentication, token setup or the document call throws, the caller receives this empty
    // string, because the catch below only logs.
    String responseStr = "";
    try {
        // The status's user object is cast to AuthenticationResponseCode on the next line; any
        // other type throws ClassCastException, which the outer catch turns into an empty
        // response.
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            // The token is released in finally, so it is dropped even when addDocumentAs throws;
            // that exception still reaches the outer catch and yields an empty response.
            try {
                responseStr = documentUtil.addDocumentAs(documentBean, caseId, docId, format);
            } finally {
                releaseDocumentUtil(documentUtil);
            }
        } else {           
            // The authentication status message becomes the LoginFailed text, and
            // buildLoginFailedResponse substitutes a default when that message is empty.
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}

/**
 * Same authenticate, token and release sequence as addDocument, forwarding the bean, case id and
 * case type to addDocumentsAs.
 */
public final String addDocuments(String userName, String password, String format,
      String documentBean, int caseId, String caseType) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.addDocumentsAs(documentBean, caseId, caseType, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}

/**
 * Passes only the bean and format to the two-argument updateDocumentAs overload.
 */
public final String updateDocument(String userName, String password, String format,
      String documentBean) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.updateDocumentAs(documentBean, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}

/**
 * Uses the five-argument updateDocumentAs overload, passing the CSV header, case id, case type and
 * bean in that order, then format.
 */
public final String updateDocumentWithFields(String userName, String password, String format,
      String csvHeader, int caseId, String caseType, String docBean) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.updateDocumentAs(csvHeader, caseId, caseType, docBean, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}

/**
 * Like addDocument, releases the token in finally, so a failing updateDocumentFileAs still frees
 * it before the outer catch logs the error.
 */
public final String updateDocumentFile(String userName, String password, String format,
      String documentBean, int caseId, String docId, String filePath) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            try {
                responseStr =
                      documentUtil.updateDocumentFileAs(documentBean, caseId, docId, filePath, format);
            } finally {
                releaseDocumentUtil(documentUtil);
            }
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}

public final String updateDocuments(String userName, String password, String format,
      String documentBean) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.updateDocumentsAs(documentBean, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}

/**
 * Here the document id is an int, whereas the add and file-update methods take it as a String.
 */
public final String getDocument(String userName, String password, String format, int docId) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.getDocumentAs(docId, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }
    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}

/**
 * Calls the four-argument getDocumentAs overload, which is chosen by the CSV header, case id and
 * case type, rather than the int-id variant.
 */
public final String getNamedDocument(String userName, String password, String format,
      String csvHeader, int caseId, String caseType) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil =  createDocumentUtil(userName);
            responseStr = documentUtil.getDocumentAs(csvHeader, caseId, caseType, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }
    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}
/**
 * The caseId argument selects the three-argument getDocumentsAs overload; getDocumentsByName uses
 * the two-argument one.
 */
public final String getDocuments(String userName, String password, String format,
      String documentBean, int caseId) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.getDocumentsAs(documentBean, caseId, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }
    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}
/**
 * Same flow as getDocuments without a case id, so the two-argument getDocumentsAs overload is
 * called.
 */
public final String getDocumentsByName(String userName, String password, String format,
      String documentBean) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.getDocumentsAs(documentBean, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }
    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}
/**
 * Deletes by numeric id through the two-argument deleteDocumentAs overload.
 */
public final String deleteDocument(String userName, String password, String format,
                                   int docId) {
	 String responseStr = "";
	 try {
	     RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
	     if(ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
	 				DocumentUtil documentUtil = createDocumentUtil(userName);
	 				responseStr = documentUtil.deleteDocumentAs(docId, format);
	 				releaseDocumentUtil(documentUtil);
			} else {
			    responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			}
	 } catch(Exception e) {
       logger.debug("Exception Occured ", e);
	 }
	 return responseStr;
	 }

/**
 * Calls the four-argument deleteDocumentAs overload with bean, case id and case type instead of a
 * numeric id.
 */
public final String deleteNamedDocument(String userName, String password, String format,
      String documentBean, int caseId, String caseType) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.deleteDocumentAs(documentBean, caseId, caseType, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}
/**
 * The caseId argument selects the three-argument deleteDocumentsAs overload; deleteDocumentsByName
 * uses the two-argument one.
 */
public final String deleteDocuments(String userName, String password, String format,
      String documentBean, int caseId) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.deleteDocumentsAs(documentBean, caseId, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}
public final String deleteDocumentsByName(String userName, String password, String format,
      String documentBean) {
    String responseStr = "";
    try {
        RequestStatus requestStatus = loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.deleteDocumentsAs(documentBean, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }

    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;
}
// registers a temporary access token for the user and wraps it in a DocumentUtil
private static DocumentUtil createDocumentUtil(String userName) {
    // Each call gets a fresh 9-character random id, so concurrent requests for the same user hold
    // separate tokens that releaseDocumentUtil drops one by one.
    String tokenId = ApplicationUtil.generateRandomString(9);
    try {
        UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
        UserDetails userDetails = userDetailsBuilder.buildUserDetails(userName);
        // If building the user's details throws DaoException, the error is logged and the method
        // still returns a DocumentUtil holding this token id, although the token was not
        // registered.
        PermissionChecker.registerToken(tokenId, userDetails);
    } catch (DaoException daoException) {
        logger.error("Exception Occured", daoException);
    }
    // The DocumentUtil receives the USER_DETAILS token type name together with the token id
    // registered above.
    return new DocumentUtil(BaseUtil.TokenType.USER_DETAILS.name(), tokenId);
}
private static void releaseDocumentUtil(DocumentUtil documentUtil) {
    // The null check makes release a no-op for a null argument; otherwise the token that the
    // DocumentUtil reports as its access token is released.
    if (documentUtil != null) {
        String tokenId = documentUtil.getAccessToken();
        PermissionChecker.releaseToken(tokenId);
    }
}

/**
 * Passes the name, case id, type, folder path and extension to updateDocumentFileByTypeAs,
 * following the same authenticate, token and release sequence as the other methods.
 */
public final String updateDocumentFileByType(String userName, String password, String format,
      String docName, int caseId, String docType, String folderPath, String docExtension) {
    String responseStr = "";
    try {
        RequestStatus requestStatus =
              loginHandler.authenticate(userName, password,  request);
        if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
            DocumentUtil documentUtil = createDocumentUtil(userName);
            responseStr = documentUtil.updateDocumentFileByTypeAs(docName, caseId, docType,
                  folderPath, docExtension, format);
            releaseDocumentUtil(documentUtil);
        } else {
            responseStr = XmlConverter.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
        }
    } catch (Exception e) {
        logger.debug("Exception Occured ", e);
    }
    return responseStr;

}
}
