/*
 * Exposes web service entry points for relationship data. They follow the same authenticate,
 * register token, call, release sequence as the lineage service but call RelationshipUtil
 * directly. When authentication fails both public methods return the login-failed response in
 * typeFormat. Only DaoException is caught; it is logged at debug level and leaves the response as
 * an empty string, while other exceptions reach the caller.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.RelationshipUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipService {
	private static final Logger logger = LogManager.getLogger(RelationshipService.class);
	private final HttpServletRequest request;
	private final AuthService authHelper = new AuthService();
	
	public RelationshipService() {
		this(null);
	}

	/**
	 * @param context
	 */
	public RelationshipService(WebServiceContext context) {
		if (Objects.isNull(context)) {
			request = null;
		} else {
			request = (HttpServletRequest) context.getMessageContext().get("jakarta.xml.ws.servlet.request");
		}
	}
	
	
	/**
	 * Stores a 9-character random token against the user details for userName and returns a
	 * RelationshipUtil holding it with the USER_DETAILS token type. A DaoException is logged with
	 * its message, and the util is still returned.
	 */
	private static RelationshipUtil createRelationshipUtil(String userName) {
		final String generatedToken = ApplicationUtil.generateRandomString(9);
		try {
			PermissionChecker.storeAccessToken(generatedToken, new UserDetailsBuilder().buildUserDetails(userName));
		} catch (DaoException ex) {
			logger.error("Exception occured in createRelationshipUtil() method: " + ex.getMessage(), ex);
		}
		return new RelationshipUtil(BaseUtil.TokenType.USER_DETAILS.name(), generatedToken);
	}

	/**
	 * Accepts null; otherwise removes the token registered by createRelationshipUtil.
	 */
	private static void releaseRelationshipToken(RelationshipUtil relationshipUtil) {
		if (relationshipUtil != null) {
			PermissionChecker.removeAccessToken(relationshipUtil.getAccessToken());
		}
	}
	

	/**
	 * ownerId and natureId are primitive ints forwarded with outputContentString and sheetName.
	 * typeFormat goes last to getRelationshipAs and also sets the format of the login-failure
	 * response.
	 */
	public final String getRelationshipAs2(String userName, String password, String typeFormat, int ownerId, int natureId, String outputContentString, String sheetName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), typeFormat);
			} else {
				RelationshipUtil relationshipUtil = createRelationshipUtil(userName);
				responseText = relationshipUtil.getRelationshipAs(ownerId, natureId, outputContentString, sheetName, typeFormat);
				releaseRelationshipToken(relationshipUtil);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return responseText;
	}
	
	
	/**
	 * typeFormat is the only argument passed to getRelationshipsAs.
	 */
	public final String getRelationshipsAs2(String userName, String password, String typeFormat) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), typeFormat);
			} else {
				RelationshipUtil relationshipUtil = createRelationshipUtil(userName);
				responseText = relationshipUtil.getRelationshipsAs(typeFormat);
				releaseRelationshipToken(relationshipUtil);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return responseText;
	}

}
