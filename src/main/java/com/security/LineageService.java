/*
 * Exposes web service entry points for lineage queries and lineage maintenance. Each public method
 * first authenticates the caller through AuthService, using the servlet request from the web
 * service context. When login fails it returns the login-failed response in the requested format.
 * Otherwise createLineageUtil registers a random token bound to the user's details with
 * PermissionChecker and wraps it in a LineageUtil. Query methods hand that util to a new
 * LineageQueryService, keep its formatted text, and then call revokeLineageToken. resetLineage and
 * syncLineage call LineageUtil directly and return a RequestStatus serialized as JSON.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.LineageUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LineageService {
	/**
	 * Set once in the constructor and read by every public method when it authenticates; it is
	 * null when the object is built with the no-argument constructor.
	 */
	private final HttpServletRequest request;
	private final AuthService authHelper = new AuthService();
	private static final Logger logger = LogManager.getLogger(LineageService.class);

	public LineageService() {
		this(null);
	}

	/**
	 * @param context
	 */
	public LineageService(WebServiceContext context) {
		if (Objects.isNull(context)) {
			request = null;
		} else {
			// The standard JAX-WS message context property for the servlet request; the cast
			// requires a servlet-based endpoint.
			request = (HttpServletRequest) context.getMessageContext().get("jakarta.xml.ws.servlet.request");
		}
	}

	/**
	 * Generates a 9-character random token and stores it in PermissionChecker against the user
	 * details built for userName. The util it returns carries that token with the USER_DETAILS
	 * token type. A DaoException while building or storing the details is only logged, and the
	 * util is still returned with the token.
	 */
	private static LineageUtil createLineageUtil(String userName) {
		final String generatedToken = ApplicationUtil.generateRandomString(9);
		try {
			PermissionChecker.storeAccessToken(generatedToken, new UserDetailsBuilder().buildUserDetails(userName));
		} catch (DaoException ex) {
			logger.error("Exception Occured", ex);
		}
		return new LineageUtil(BaseUtil.TokenType.USER_DETAILS.name(), generatedToken);
	}

	/**
	 * Accepts null; otherwise removes the token that createLineageUtil registered for this util.
	 */
	private static void revokeLineageToken(LineageUtil lineageUtil) {
		if (lineageUtil != null) {
			PermissionChecker.removeAccessToken(lineageUtil.getAccessToken());
		}
	}

	/**
	 * Forwards systemName, tableName and columnName with format to getSystemLineageAs, between
	 * creating and revoking the token.
	 */
	public final String executeLineageOp6(final String userName, final String password, final String format, final String systemName, final String tableName, final String columnName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			// The userObject of the authentication result is cast to AuthenticationResponseCode,
			// and isLoginSuccessfull decides from that code alone.
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				// The util must be created after a successful login and before
				// LineageQueryService, which receives it in its constructor.
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getSystemLineageAs(systemName, tableName, columnName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			// Exceptions are logged at error level; a failure still shows up to the caller as an
			// empty response.
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}
	
	/**
	 * Places environmentName before systemName and calls getEnvironmentLineageAs; otherwise it
	 * follows the same authenticate, token, query, revoke sequence.
	 */
	public final String executeLineageOp7(final String userName, final String password, final String format, final String environmentName, final String systemName, final String tableName, final String columnName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getEnvironmentLineageAs(environmentName, systemName, tableName, columnName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * All five query arguments are Strings passed by position to getTableLineageAs, so reordering
	 * them would still compile and send ddl or names into the wrong slots.
	 */
	public final String executeLineageOp8(final String userName, final String password, final String format, final String environmentName, final String systemName, final String ddl, final String tableName, final String columnName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getTableLineageAs(environmentName, systemName, ddl, tableName, columnName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * Forwards the separate inputColName and outputColName to getColumnLineageAs after tableName,
	 * with format last.
	 */
	public final String executeLineageOp9(final String userName, final String password, final String format, final String environmentName, final String systemName, final String ddl, final String tableName, final String inputColName, final String outputColName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getColumnLineageAs(environmentName, systemName, ddl, tableName, inputColName, outputColName,format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * sheetNumber is a primitive int, so it cannot be null, and it is forwarded unchanged with
	 * excelPath to getColumnDetailsAs.
	 */
	public final String executeLineageOpInt(final String userName, final String password, final String format, final String excelPath, int sheetNumber) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getColumnDetailsAs(excelPath, sheetNumber, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured", e);
		}
		return responseText;
	}

	/**
	 * The json text is passed on as a raw string together with columnsPath; nothing here parses
	 * it, so malformed content first surfaces inside getColumnDetailsByJsonAs.
	 */
	public final String executeLineageOp5(final String userName,final String password,final String format, final String columnsPath,final String json) {
		String responseText="";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getColumnDetailsByJsonAs(columnsPath, json, format);
				revokeLineageToken(lineageUtil);
			}
		}
		catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}
	
	/**
	 * Forwards systemName, excelPath and sheetName to getEnvironmentsAs.
	 */
	public final String resetLineageOp6(final String userName, final String password, final String format, final String systemName, final String excelPath, final String sheetName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getEnvironmentsAs(systemName, excelPath, sheetName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * Takes the same parameters as resetLineageOp6 but calls getEnvironmentsBySystemNamesAs.
	 */
	public final String syncLineageOp6(final String userName, final String password, final String format, final String systemName, final String excelPath, final String sheetName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getEnvironmentsBySystemNamesAs(systemName, excelPath, sheetName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * Forwards systemName, tableName and columnName to getTablesByKeyAs. Only DaoException is
	 * caught here, so other exceptions reach the caller instead of producing an empty response as
	 * in the other query methods.
	 */
	public final String deleteLineageOp6(final String userName, final String password, final String format, final String systemName, final String tableName, final String columnName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getTablesByKeyAs(systemName, tableName, columnName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}
	
	/**
	 * Forwards environmentName, systemName, ddl, excelPath, sheetName and tableName, in parameter
	 * order, to getColumnsAs. Here tableName comes after the spreadsheet arguments, unlike
	 * executeLineageOp8 where it precedes the column name.
	 */
	public final String resetLineageOp9(final String userName, final String password, final String format, final String environmentName, final String systemName, final String ddl, final String excelPath, final String sheetName, final String tableName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getColumnsAs(environmentName, systemName, ddl, excelPath, sheetName, tableName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * Forwards environmentName, systemName, excelPath and sheetName to getColumnsByKeyAs.
	 */
	public final String syncLineageOp7(final String userName, final String password, final String format, final String environmentName, final String systemName, final String excelPath, final String sheetName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getColumnsByKeyAs(environmentName, systemName, excelPath, sheetName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * Forwards systemName, tableName, excelPath and sheetName to getTablesAs.
	 */
	public final String resetLineageOp7(final String userName, final String password, final String format, final String systemName, final String tableName, final String excelPath, final String sheetName) {
		String responseText = "";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getTablesAs(systemName, tableName, excelPath, sheetName, format);
				revokeLineageToken(lineageUtil);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}

	/**
	 * Only excelPath and format reach getLineageAs.
	 */
	public final String executeLineageOp4(final String userName,final String password,final String format, final String excelPath) {
		String responseText="";
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (!ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				responseText = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), format);
			} else {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageQueryService lineageQueryService = new LineageQueryService(lineageUtil);
				responseText = lineageQueryService.getLineageAs(excelPath, format);
				revokeLineageToken(lineageUtil);
			}
		}
		catch (Exception e) {
			logger.error("Exception Occured ", e);
		}
		return responseText;
	}
	
	/**
	 * Takes no format argument and always answers with a JSON-serialized RequestStatus. A failed
	 * login copies the authentication status message with requestSuccess false. In the catch only
	 * the message is set, to the exception text. If that second serialization fails too, the empty
	 * string is returned.
	 */
	public final String resetLineage(final String userName, final String password) {
		String responseText = "";
		RequestStatus responseStatus = new RequestStatus();
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				// resetLineageData runs before the success flag is set, so an exception from it
				// skips setting requestSuccess to true and goes to the catch.
				lineageUtil.resetLineageData();
				responseStatus.setRequestSuccess(true);
				responseStatus.setStatusMessage("Lineage data reset has been started...");
				revokeLineageToken(lineageUtil);
			} else {
				responseStatus.setRequestSuccess(false);
				responseStatus.setStatusMessage(requestStatus.getStatusMessage());
			}
			// Serialization sits inside the try, so a Jackson failure is handled by the catch,
			// which tries serialization once more.
			responseText = new ObjectMapper().writeValueAsString(responseStatus);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			responseStatus.setStatusMessage(e.getMessage());
			try {
				responseText = new ObjectMapper().writeValueAsString(responseStatus);
			} catch (JsonProcessingException ex) {
				logger.debug("Exception Occured ", ex);
			}
		}
		return responseText;
	}
	
	/**
	 * Mirrors resetLineage step for step but calls syncLineageData and reports a different start
	 * message.
	 */
	public final String syncLineage(final String userName, final String password) {
		String responseText = "";
		RequestStatus responseStatus = new RequestStatus();
		try {
			RequestStatus requestStatus = authHelper.authenticate(userName, password, request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				lineageUtil.syncLineageData();
				responseStatus.setRequestSuccess(true);
				responseStatus.setStatusMessage("Lineage Syncing has been started...");
				revokeLineageToken(lineageUtil);
			} else {
				responseStatus.setRequestSuccess(false);
				responseStatus.setStatusMessage(requestStatus.getStatusMessage());
			}
			responseText = new ObjectMapper().writeValueAsString(responseStatus);
		} catch (Exception e) {
			// Logged at debug level, while the query methods log their exceptions at error level.
			logger.debug("Exception Occured ", e);
			responseStatus.setStatusMessage(e.getMessage());
			try {
				responseText = new ObjectMapper().writeValueAsString(responseStatus);
			} catch (JsonProcessingException ex) {
				logger.debug("Exception Occured ", ex);
			}
		}
		return responseText;
	}

}
