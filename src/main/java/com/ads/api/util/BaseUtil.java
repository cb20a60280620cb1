package com.ads.api.util;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.PermissionChecker;

/**
 * The base of the API utilities. A utility acts for the user its access token stands for: a
 * token registered with PermissionChecker for a user's details (USER_DETAILS) or for a signed-in
 * session (USER_SESSION).
 */
public abstract class BaseUtil {

	/** What an access token stands for. */
	public static enum TokenType {
		USER_DETAILS, USER_SESSION
	}

	private final TokenType tokenType;

	private final String accessToken;

	/** A utility for a session token. */
	public BaseUtil(String accessToken) {
		// USER_SESSION is the default token type whenever only a token is given.
		this(TokenType.USER_SESSION.name(), accessToken);
	}

	public BaseUtil(String tokenType, String accessToken) {
		// valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name and
		// NullPointerException for null, so a bad type fails at construction.
		this.tokenType = TokenType.valueOf(tokenType);
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public TokenType getTokenType() {
		return this.tokenType;
	}

	/** The user the token stands for, or null when the token is not (or no longer) registered. */
	public UserDetails getUserDetails() {
		// The result is not cached: every call asks PermissionChecker again, so a token dropped
		// later is seen at once.
		return PermissionChecker.getUserDetails(this.accessToken);
	}

	/** The message of a PermissionDeniedException: the user and what was denied. */
	public String permissionDeniedMessage(String denied) {
		UserDetails userDetails = getUserDetails();
		// Without user details the message still builds, with an empty user: "Permission denied
		// for user : x".
		String user = userDetails == null ? "" : userDetails.getUserId();
		return "Permission denied for user " + user + ": " + denied;
	}

	/** The unsuccessful status an API call answers when the user lacks the permission. */
	public RequestStatus permissionDeniedStatus(String denied) {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setRequestSuccess(false);
		requestStatus.setStatusMessage(permissionDeniedMessage(denied));
		return requestStatus;
	}
}
