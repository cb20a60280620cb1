/*
 * Serves system, application, virtual machine, JVM, JRE and license information, plus a plain
 * login check, to web service callers. Each info method authenticates the caller with the servlet
 * request taken from the web service context, and returns a login-failed response if that fails.
 * Otherwise it registers a random token for the user with PermissionChecker and asks an AMMUtil
 * bound to that token for the data. It then releases the token in a finally block. Any exception
 * is turned into its message as the return value. isValidLogin authenticates without a token and
 * wraps the outcome as JSON, or as XML on request.
 */
package com.security;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.AMMUtil;
import com.ads.api.util.BaseUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class SystemInfoProvider {
    private final WebServiceContext webServiceContext;
	/**
	 * Null when built without a context; passed unchanged to each authenticate call.
	 */
	private final HttpServletRequest request;
	/**
	 * Created once per instance and shared by every public method.
	 */
	private final LoginHandler authenticator;

	public SystemInfoProvider() {
		this(null);
	}

	public SystemInfoProvider(WebServiceContext webServiceContext) {
		this.webServiceContext = webServiceContext;
		this.authenticator = new LoginHandler();
		if (Objects.isNull(webServiceContext)) {
			this.request = null;
		} else {
			// Reads the servlet request that JAX-WS keeps in the message context under the
			// standard servlet-request key.
			this.request = (HttpServletRequest) webServiceContext.getMessageContext()
					.get("jakarta.xml.ws.servlet.request");

		}
	}

	/**
	 * The login id and password are checked here and are also forwarded to AMMUtil.
	 */
	public final String getAllInfo2(String loginId, String password, String responseFormat) {
		try {
			RequestStatus<AuthenticationResponseCode> result = authenticator.<AuthenticationResponseCode>authenticate(loginId, password,
					request);
			// A failed login returns before any token is registered, so this path has nothing to
			// release.
			if (!ApplicationUtil.isLoginSuccessfull(result.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(result.getStatusMessage(), responseFormat);
			}

			AMMUtil ammUtil = createAMMUtil2(loginId);
			String info;
			try {
				info = ammUtil.getAllInfo(loginId, password, responseFormat);
			} finally {
				// The registered token is released from PermissionChecker even when the AMMUtil call
				// throws.
				releaseAMMUtil(ammUtil);
			}

			return info;
		} catch (Exception e) {
			// Catches every exception, including those from authentication; the caller receives
			// the exception's message as the response, and that message can be null.
			return e.getMessage();
		}
	}

	/**
	 * Same authenticate, register, call and release sequence as getAllInfo2, asking for
	 * application information.
	 */
	public final String getApplicationInfo2(String loginId, String password, String responseFormat) {
		try {
			RequestStatus<AuthenticationResponseCode> result = authenticator.<AuthenticationResponseCode>authenticate(loginId, password,
					request);
			if (!ApplicationUtil.isLoginSuccessfull(result.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(result.getStatusMessage(), responseFormat);
			}

			AMMUtil ammUtil = createAMMUtil2(loginId);
			String info;
			try {
				info = ammUtil.getApplicationInfo(loginId, password, responseFormat);
			} finally {
				releaseAMMUtil(ammUtil);
			}

			return info;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Same sequence, asking AMMUtil for system information.
	 */
	public final String getSystemInfo2(String loginId, String password, String responseFormat) {
		try {
			RequestStatus<AuthenticationResponseCode> result = authenticator.<AuthenticationResponseCode>authenticate(loginId, password,
					request);
			if (!ApplicationUtil.isLoginSuccessfull(result.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(result.getStatusMessage(), responseFormat);
			}

			AMMUtil ammUtil = createAMMUtil2(loginId);
			String info;
			try {
				info = ammUtil.getSystemInfo(loginId, password, responseFormat);
			} finally {
				releaseAMMUtil(ammUtil);
			}

			return info;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Same sequence, asking AMMUtil for virtual machine information.
	 */
	public final String getVirtualMachineInfo2(String loginId, String password, String responseFormat) {
		try {
			RequestStatus<AuthenticationResponseCode> result = authenticator.<AuthenticationResponseCode>authenticate(loginId, password,
					request);
			if (!ApplicationUtil.isLoginSuccessfull(result.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(result.getStatusMessage(), responseFormat);
			}

			AMMUtil ammUtil = createAMMUtil2(loginId);
			String info;
			try {
				info = ammUtil.getVirtualMachineInfo(loginId, password, responseFormat);
			} finally {
				releaseAMMUtil(ammUtil);
			}

			return info;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Same sequence for JVM details; here the catch variable is named ex but is handled the same
	 * way.
	 */
	public final String getVirtualMachineJVMInfo2(String loginId, String password, String responseFormat) {
		try {
			RequestStatus<AuthenticationResponseCode> result = authenticator.<AuthenticationResponseCode>authenticate(loginId, password,
					request);
			if (!ApplicationUtil.isLoginSuccessfull(result.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(result.getStatusMessage(), responseFormat);
			}
			AMMUtil ammUtil = createAMMUtil2(loginId);
			String info;
			try {
				info = ammUtil.getVirtualMachineJVMInfo(loginId, password, responseFormat);
			} finally {
				releaseAMMUtil(ammUtil);
			}

			return info;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	public final String getVirtualMachineJREInfo2(String loginId, String password, String responseFormat) {
		try {
			RequestStatus<AuthenticationResponseCode> result = authenticator.<AuthenticationResponseCode>authenticate(loginId, password,
					request);
			if (!ApplicationUtil.isLoginSuccessfull(result.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(result.getStatusMessage(), responseFormat);
			}

			AMMUtil ammUtil = createAMMUtil2(loginId);
			String info;
			try {
				info = ammUtil.getVirtualMachineJREInfo(loginId, password, responseFormat);
			} finally {
				releaseAMMUtil(ammUtil);
			}

			return info;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	/**
	 * Same sequence for license information; the inner variable is named result_ because result
	 * already holds the authentication status.
	 */
	public final String getLicenseInfo2(String loginId, String password, String responseFormat) {
		try {
			RequestStatus<AuthenticationResponseCode> result = authenticator.<AuthenticationResponseCode>authenticate(loginId, password,
					request);
			if (!ApplicationUtil.isLoginSuccessfull(result.getUserObject())) {
				return CatTemplateService.buildLoginFailedResponse(result.getStatusMessage(), responseFormat);
			}

			AMMUtil ammUtil = createAMMUtil2(loginId);
			String result_;
			try {
				result_ = ammUtil.getLicenseInfo(loginId, password, responseFormat);
			} finally {
				releaseAMMUtil(ammUtil);
			}

			return result_;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Returns a JSON object whose Output key holds the serialised RequestStatus, converted to XML
	 * when responseFormat is xml in any case. For example, a loginId of "   " trims to empty, so
	 * the result is unsuccessful with "Please enter User Name" and authenticate is never called.
	 */
	public final String isValidLogin(String loginId, String password, String responseFormat) {
		final RequestStatus<Boolean> result = new RequestStatus<>();
		final ObjectMapper mapper = new ObjectMapper();
		final JSONObject jsonObject = new JSONObject();
		try {
			// Blank checks run in order, so a request missing both fields reports only the user
			// name.
			if (loginId == null || "".equals(loginId.trim())) {
				result.setRequestSuccess(false);
				result.setStatusMessage("Please enter User Name");
			} else if (password == null || "".equals(password.trim())) {
				result.setRequestSuccess(false);
				result.setStatusMessage("Please enter Password");
			} else {
				RequestStatus<AuthenticationResponseCode> response;
				response = authenticator.<AuthenticationResponseCode>authenticate(loginId, password, request);
				// Success and failure both carry the authenticator's status message; only the
				// success flag differs.
				if (!ApplicationUtil.isLoginSuccessfull(response.getUserObject())) {
					result.setRequestSuccess(false);
					result.setStatusMessage(response.getStatusMessage());
				} else {
					result.setRequestSuccess(true);
					result.setStatusMessage(response.getStatusMessage());
				}
			}

			// Jackson writes the RequestStatus bean as text, which is parsed back into a
			// JSONObject so it nests as an object instead of a quoted string.
			final String output = mapper.writeValueAsString(result);
			jsonObject.put("Output", new JSONObject(output));
		} catch (Exception exp) {
			Logger logger = LogManager.getLogger(SystemInfoProvider.class.getName());
			logger.error("Exception Occured in method isValidLogin : {}", exp.getMessage());
			// On any error, Output holds the exception message instead of a status object, and the
			// format handling below still applies.
			ApplicationUtil.putInJSONObject(jsonObject, "Output", exp.getMessage());
		}
		String out = null;
		// Any other format value, including null, returns the JSON text.
		if ("xml".equalsIgnoreCase(responseFormat)) {
			return out = CatTemplateService.jsonToXml(jsonObject.toString());
		}
		return jsonObject.toString();
	}
	
    /**
     * Same token scheme as in the association service: a new 9-character random token is
     * registered with PermissionChecker for the user's details and wrapped in an AMMUtil as a
     * USER_DETAILS token.
     */
    private static AMMUtil createAMMUtil2(final String userName) {
        final String token = ApplicationUtil.generateRandomString(9);
        
       try { 
           PermissionChecker.register(token, (new UserDetailsBuilder()).userDetails(userName));
       } catch (DaoException ex) {
           final Logger logger = LogManager.getLogger(SystemInfoProvider.class.getName());
           // On DaoException the failure is logged and the util is still returned, carrying a
           // token that was never registered.
           logger.error("Exception occured in createAMMUtil() method: "+ex.getMessage(),ex);
       }
        
        return new AMMUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }
    
    /**
     * Releases the token registered by createAMMUtil2; a null util is ignored.
     */
    private static void releaseAMMUtil(final AMMUtil util) {
        if(util != null) {
            PermissionChecker.release(util.getAccessToken());
        }
    }
}
