package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Codeset management operations that authenticate the caller before delegating to {@link CodesetManagerUtil}.
 */
public class CodesetWebService {

	/**
	 * Kept so the servlet request can be read from its message context; null when the no-argument
	 * constructor is used.
	 */
	private final WebServiceContext webServiceContext;
	/**
	 * Resolved once at construction and passed to every authenticate call; null whenever no
	 * context was given.
	 */
	private final HttpServletRequest request;
	/**
	 * Each instance builds its own LoginHandler, and every public operation authenticates through
	 * it before doing any work.
	 */
	private final LoginHandler authService;

	private static final Logger logger = LogManager.getLogger(CodesetWebService.class);

	/**
	 * Creates the service with no web service context, so every authenticate call receives a null
	 * request.
	 */
	public CodesetWebService() {
		this(null);
	}

	/**
	 * The request is read from the context once here rather than on each call, so all operations
	 * on this instance see the same request object.
	 */
	public CodesetWebService(WebServiceContext context) {
		this.webServiceContext = context;
		this.authService = new LoginHandler();
		// A null context yields a null request instead of a NullPointerException at construction.
		if (Objects.isNull(this.webServiceContext)) {
			this.request = null;
		} else {
			// Uses the standard JAX-WS message context key for the servlet request; the value is
			// cast without a type check.
			this.request = (HttpServletRequest) this.webServiceContext.getMessageContext()
					.get("jakarta.xml.ws.servlet.request");
		}
	}

	/**
	 * Updates a code value.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param codeValue    code value data
	 * @param isProfile    flag passed on to the update
	 * @return updated code value
	 */
	public final String updateCodeValue(String userName, String password, String outputFormat, String codeValue, boolean isProfile) {

		// Stays empty when an exception is caught, so callers get "" rather than an error
		// response.
		String retVal = "";

		try {
			// Authentication always runs before any codeset work; the credentials are checked on
			// every call, not cached between calls.
			RequestStatus requestStatus = authService.authenticate(userName, password, request);

			// The status's user object is cast to AuthenticationResponseCode; any other type
			// raises ClassCastException, which this method's broad catch absorbs.
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				// The token-backed helper must exist before the delegate runs, because the
				// delegate acts under the user details stored against that token.
				CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				try {
					// The isProfile flag goes through unchanged; its meaning lies in the delegate.
					retVal = codesetManagerUtil.updateCodeValueAs(codeValue, isProfile, outputFormat);
				} finally {
					// Removes the stored user details for this call's token once the update has
					// returned or thrown.
					releaseCodesetManagerUtil(codesetManagerUtil);
				}
			} else {
				// On failed login the reply is built from the status message in the requested
				// output format, and no codeset helper is created.
				retVal = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			// Catches every Exception, including runtime ones, and logs it only at debug level;
			// the caller then receives "".
			logger.debug("Exception Occured ", e);
		}
		// Holds the delegate's reply, the login-failure reply, or "" after an exception.
		return retVal;
	}

	/**
	 * Updates code values.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param codeValues   code value data
	 * @param isProfile    flag passed on to the update
	 * @return updated code values
	 */
	public final String updateCodeValues(String userName, String password, String outputFormat, String codeValues, boolean isProfile) {

		String retVal = "";

		try {
			// Same flow as updateCodeValue: authenticate, register the token, delegate, then
			// release.
			RequestStatus requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				// The token is registered for this single call only.
				CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				retVal = codesetManagerUtil.updateCodeValuesAs(codeValues, isProfile, outputFormat);
				// Release comes after the delegate returns so the token stays resolvable for the
				// whole call.
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				retVal = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			// Catches any Exception and logs at debug, so failures show only when debug logging is
			// enabled.
			logger.debug("Exception Occured ", e);
		}
		return retVal;
	}

	/**
	 * Registers the user's details under a freshly generated access token and wraps that token.
	 */
	private static CodesetManagerUtil createCodesetManagerUtil(String username) {
		// Each call gets a new 9-character random string as its token, so concurrent calls for the
		// same user use separate entries.
		String accessToken = ApplicationUtil.generateRandomString(9);
		try {
			// Details are stored under the token before the helper is built, so the helper's token
			// refers to an existing entry. If loading fails with DaoException, nothing is stored.
			PermissionChecker.storeUserDetails(accessToken, UserDetailsBuilder.loadUserDetails(username));
		} catch (DaoException e) {
			// The DaoException is logged and not rethrown, so the helper is still returned with a
			// token that has no stored details.
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method createCodesetManagerUtil", e);
		}
		// The token type is passed as the enum constant's name, which pairs the token with the
		// user-details lookup.
		return new CodesetManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), accessToken);
	}

	/**
	 * Undoes createCodesetManagerUtil by removing the details stored under the helper's token.
	 */
	private static void releaseCodesetManagerUtil(CodesetManagerUtil util) {
		// A null helper is ignored, so this method never throws for a null argument.
		if (util != null) {
			// Without this removal, each call's stored user details would stay under its token.
			PermissionChecker.removeUserDetails(util.getAccessToken());
		}
	}

	/**
	 * Creates a category as a new code.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param catTemplate  category template data
	 * @return created category as a code
	 */
	public final String createCategory(String userName, String password, String outputFormat, String catTemplate) {
		// Stays "" if a DaoException is caught.
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			// Runtime exceptions, including a failed cast of the user object, are not caught here
			// and reach the caller; only DaoException is handled.
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Takes the whole category as one template string; the overload below builds it
				// from separate fields.
				responseString = codesetManagerUtil.createCategoryAs(catTemplate, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			// A DaoException leaves the empty response in place.
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addCategory", e);
		}
		return responseString;
	}

	/**
	 * Creates a category as a new code.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param codesetId    codeset identifier
	 * @param code         code value
	 * @param codeText     code text
	 * @return created category as a code
	 */
	public final String createCategory(String userName, String password, String outputFormat, int codesetId, String code,
			String codeText) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			// Same flow as the template overload, but the category is described by codeset id,
			// code and text.
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.createCategoryAs(codesetId, code, codeText, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addCategory", e);
		}
		return responseString;
	}

	/**
	 * Creates categories as new codes.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param catTemplates  category template data
	 * @return created categories as codes
	 */
	public final String createCategories(String userName, String password, String outputFormat, String catTemplates) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.createCategoriesAs(catTemplates, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addCategories", e);
		}
		return responseString;
	}

	/**
	 * Updates a category.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param catTemplate  category template data
	 * @return updated category
	 */
	public final String updateCategory(String userName, String password, String outputFormat, String catTemplate) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.updateCategoryAs(catTemplate, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method updateCategory", e);
		}
		return responseString;
	}

	/**
	 * Updates categories.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param catTemplates category template data
	 * @return updated categories
	 */
	public final String updateCategories(String userName, String password, String outputFormat, String catTemplates) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.updateCategoriesAs(catTemplates, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method updateCategories", e);
		}
		return responseString;
	}

	/**
	 * Deletes a category.
	 *
	 * @param userName        user name
	 * @param password        password
	 * @param outputFormat    output format
	 * @param codesetId       codeset identifier
	 * @param deleteTemplates delete template data
	 * @return deleted category
	 */
	public final String deleteCategory(String userName, String password, String outputFormat, int codesetId,
			String deleteTemplates) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// This overload identifies the category through a delete template within the given
				// codeset.
				responseString = codesetManagerUtil.deleteCategoryAs(codesetId, deleteTemplates, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCategory", e);
		}
		return responseString;
	}

	/**
	 * Deletes a category.
	 *
	 * @param userName        user name
	 * @param password        password
	 * @param outputFormat    output format
	 * @param codesetId       codeset identifier
	 * @param code            code value
	 * @param userContentKey  user content key
	 * @return deleted category
	 */
	public final String deleteCategory(String userName, String password, String outputFormat, int codesetId,
			String code, String userContentKey) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// This overload identifies the category by code and user content key instead of a
				// template.
				responseString = codesetManagerUtil.deleteCategoryAs(codesetId, code, userContentKey, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCategory", e);
		}
		return responseString;
	}

	/**
	 * Deletes categories.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param codesetName   codeset name
	 * @param deleteCatData delete category data
	 * @return deleted categories
	 */
	public final String deleteCategories(String userName, String password, String outputFormat, String codesetName,
			String deleteCatData) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.deleteCategoriesAs(codesetName, deleteCatData, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCategories", e);
		}
		return responseString;
	}

	/**
	 * Gets a category.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param codesetId    codeset identifier
	 * @param code         code value
	 * @param version      version
	 * @return category
	 */
	public final String getCategory(String userName, String password, String outputFormat, int codesetId, String code,
			int version) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The int version selects which version of the category is returned.
				responseString = codesetManagerUtil.getCategoryAs(codesetId, code, version, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCategory", e);
		}
		return responseString;
	}

	/**
	 * Gets a category.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param codesetId    codeset identifier
	 * @param code         code value
	 * @param userContent  user content
	 * @return category
	 */
	public final String getCategory(String userName, String password, String outputFormat, int codesetId, String code,
			String userContent) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// This overload takes user content as a string in place of a version number.
				responseString = codesetManagerUtil.getCategoryAs(codesetId, code, userContent, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCategory", e);
		}
		return responseString;
	}

	/**
	 * Gets categories belonging to a code set and an environment.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param codesetName  codeset name
	 * @param envName      environment name
	 * @param version      version
	 * @return categories
	 */
	public final String getCategories(String userName, String password, String outputFormat, String codesetName,
			String envName, int version) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			// Same authenticate-register-delegate-release flow as the other operations.
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The environment name narrows the lookup alongside the codeset name and version.
				responseString = codesetManagerUtil.getCategoriesAs(codesetName, envName, version, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (Exception e) {
			// This method catches every Exception, not just DaoException, so runtime failures also
			// return "".
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCategories", e);
		}
		return responseString;
	}

	/**
	 * Gets a category identifer.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param userContent  user content
	 * @param codesetName  codeset name
	 * @param version      version
	 * @return category identifier
	 */
	public final String getCategoryId(String userName, String password, String outputFormat, int userContent,
			String codesetName, String version) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The version is passed as a String here, unlike the int versions used elsewhere.
				responseString = codesetManagerUtil.getCategoryIdAs(userContent, codesetName, version, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCategoryId", e);
		}
		return responseString;
	}

	/**
	 * Creates a code set.
	 *
	 * @param userName               user name
	 * @param password               password
	 * @param outputFormat           output format
	 * @param codesetWithCodeListXml codeset data
	 * @param processCodeListItem    process code list item
	 * @return created codeset
	 */
	public final String createCodeset(String userName, String password, String outputFormat,
			String codesetWithCodeListXml, boolean processCodeListItem) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// processCodeListItem is passed through so the delegate decides whether the code
				// list items inside the XML are handled.
				responseString = codesetManagerUtil.createCodesetAs(codesetWithCodeListXml, processCodeListItem,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeset", e);
		}
		return responseString;
	}

	/**
	 * Creates code sets.
	 *
	 * @param userName              user name
	 * @param password              password
	 * @param outputFormat          output format
	 * @param codesetWithCodeListXml codeset data
	 * @param processCodeListItem    process code list item
	 * @return created codesets
	 */
	public final String createCodesets(String userName, String password, String outputFormat,
			String codesetWithCodeListXml, boolean processCodeListItem) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Same inputs as createCodeset, but routed to the delegate's multi-codeset call.
				responseString = codesetManagerUtil.createCodesetsAs(codesetWithCodeListXml, processCodeListItem,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addCodesets", e);
		}
		return responseString;
	}

	/**
	 * Updates a code set.
	 *
	 * @param userName          user name
	 * @param password          password
	 * @param outputFormat      output format
	 * @param updateCodesetData codeset data
	 * @return updated codeset
	 */
	public final String updateCodeset(String userName, String password, String outputFormat,
			String updateCodesetData) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.updateCodesetAs(updateCodesetData, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method updateCodeset", e);
		}
		return responseString;
	}

	/**
	 * Updates code sets.
	 *
	 * @param userName          user name
	 * @param password          password
	 * @param outputFormat      output format
	 * @param updateCodesetData codeset data
	 * @return updated codesets
	 */
	public final String updateCodesets(String userName, String password, String outputFormat,
			String updateCodesetData) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.updateCodesetsAs(updateCodesetData, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method updateCodesets", e);
		}
		return responseString;
	}

	/**
	 * Deletes a code set.
	 *
	 * @param userName        user name
	 * @param password        password
	 * @param outputFormat    output format
	 * @param codesetId       codeset identifier
	 * @param codesetTemplate codeset data
	 * @return deleted codeset
	 */
	public final String deleteCodeset(String userName, String password, String outputFormat, int codesetId,
			String codesetTemplate) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.deleteCodesetAs(codesetId, codesetTemplate, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeset", e);
		}
		return responseString;
	}

	/**
	 * Deletes code sets.
	 *
	 * @param userName       user name
	 * @param password       password
	 * @param outputFormat   output format
	 * @param deleteCodeset1 codeset data
	 * @param deleteCodeset2 codeset values
	 * @return deleted codesets
	 */
	public final String deleteCodesets(String userName, String password, String outputFormat, String deleteCodeset1,
			String deleteCodeset2) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Two string arguments go to the delegate in the order they were received.
				responseString = codesetManagerUtil.deleteCodesetsAs(deleteCodeset1, deleteCodeset2, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}
		return responseString;
	}

	/**
	 * Deletes code sets.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param codesetId    codeset identifier
	 * @param codesetsData codesets data
	 * @return deleted codesets
	 */
	public final String deleteCodesets(String userName, String password, String outputFormat, int codesetId,
			String codesetsData) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Overload chosen by the int codeset id and a single data string.
				responseString = codesetManagerUtil.deleteCodesetsAs(codesetId, codesetsData, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}
		return responseString;
	}

	/**
	 * Deletes code sets.
	 *
	 * @param userName       user name
	 * @param password       password
	 * @param outputFormat   output format
	 * @param deleteCodeset1 codeset identifier
	 * @param deleteCodeset2 codeset data
	 * @param deleteCodeset3 codesets data
	 * @return deleted codesets
	 */
	public final String deleteCodesets(String userName, String password, String outputFormat, int deleteCodeset1,
			String deleteCodeset2, String deleteCodeset3) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Overload with an int first argument followed by two strings; all three go to the
				// delegate in order.
				responseString = codesetManagerUtil.deleteCodesetsAs(deleteCodeset1, deleteCodeset2, deleteCodeset3,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}
		return responseString;
	}

	/**
	 * Gets a code set.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param codesetId     codeset identifier
	 * @param codesetValues codeset data
	 * @return codeset
	 */
	public final String getCodeset(String userName, String password, String outputFormat, int codesetId,
			int codesetValues) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Both int arguments go to the delegate in the order they were received.
				responseString = codesetManagerUtil.getCodesetAs(codesetId, codesetValues, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}
		return responseString;
	}

	/**
	 * Gets a code set belonging to a specific code.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param codesetId     codeset identifier
	 * @param code          code value
	 * @param codesetVerXml codeset data
	 * @return codeset
	 */
	public final String getCodeset(String userName, String password, String outputFormat, int codesetId, String code,
			int codesetVerXml) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Adds a code string between the codeset id and the trailing int.
				responseString = codesetManagerUtil.getCodesetAs(codesetId, code, codesetVerXml, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}
		return responseString;
	}

	/**
	 * Gets a codeset belonging to a specific code value.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param codesetId     codeset identifier
	 * @param codesetName   codeset name
	 * @param codeValue     code value
	 * @param codesetVerXml codeset data
	 * @return codeset
	 */
	public final String getCodeset(String userName, String password, String outputFormat, int codesetId,
			String codesetName, float codeValue, int codesetVerXml) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The float code value is passed as-is, with no conversion.
				responseString = codesetManagerUtil.getCodesetAs(codesetId, codesetName, codeValue, codesetVerXml,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}
		return responseString;
	}

	/**
	 * Gets a codeset identifier.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param userContent  user content
	 * @param codesetName  codeset name
	 * @return codeset identifier
	 */
	public final String getCodesetId(String userName, String password, String outputFormat, int userContent,
			String codesetName) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.getCodesetIdAs(userContent, codesetName, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesetId", e);
		}
		return responseString;
	}

	/**
	 * Gets code sets.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param userContent  user content
	 * @param codesetVerXml version
	 * @return codesets
	 */
	public final String getCodesets(String userName, String password, String outputFormat, int userContent,
			int codesetVerXml) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Overload chosen by an int first argument; the one below takes an environment
				// name instead.
				responseString = codesetManagerUtil.getCodesetsAs(userContent, codesetVerXml, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesets", e);
		}
		return responseString;
	}

	/**
	 * Gets code sets by environment name.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param envName      environment name
	 * @param codesetVerXml version
	 * @return codesets
	 */
	public final String getCodesets(String userName, String password, String outputFormat, String envName,
			int codesetVerXml) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Looks up by environment name and version.
				responseString = codesetManagerUtil.getCodesetsAs(envName, codesetVerXml, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesets", e);
		}
		return responseString;
	}

	/**
	 * Gets published code sets.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param userContent  user content
	 * @return codesets
	 */
	public final String getPublishedCodesets(String userName, String password, String outputFormat, int userContent) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.getPublishedCodesetsAs(userContent, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getPublishedCodesets", e);
		}
		return responseString;
	}

	/**
	 * Gets retired code sets.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param userContent  user content
	 * @return retired codesets
	 */
	public final String getRetiredCodesets(String userName, String password, String outputFormat, int userContent) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.getRetiredCodesetsAs(userContent, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getRetiredCodesets", e);
		}
		return responseString;
	}

	/**
	 * Publishes a codeset.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param publishCodeset codeset data
	 * @return published codeset
	 */
	public final String publishCodeset(String userName, String password, String outputFormat,
			String publishCodeset) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.publishCodesetAs(publishCodeset, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method publishCodeset", e);
		}
		return responseString;
	}

	/**
	 * Publishes code sets.
	 *
	 * @param userName      	user name
	 * @param password      	password
	 * @param outputFormat  	output format
	 * @param publishCodesets 	codesets data
	 * @return published codesets
	 */
	public final String publishCodesets(String userName, String password, String outputFormat, String publishCodesets) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.publishCodesetsAs(publishCodesets, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method publishCodesets", e);
		}
		return responseString;
	}

	/**
	 * Unpublishes a codeset.
	 *
	 * @param userName           user name
	 * @param password           password
	 * @param outputFormat       output format
	 * @param unpublishCodesetId codeset identifier
	 * @return unpublished codeset
	 */
	public final String unpublishCodeset(String userName, String password, String outputFormat,
			int unpublishCodesetId) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Takes a single int id; the plural form below takes one string of ids.
				responseString = codesetManagerUtil.unpublishCodesetAs(unpublishCodesetId, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method unPublishCodeset", e);
		}
		return responseString;
	}

	/**
	 * Unpublishes codesets.
	 *
	 * @param userName             user name
	 * @param password             password
	 * @param outputFormat         output format
	 * @param unpublishCodesetsIds codesets identifiers
	 * @return unpublished codesets
	 */
	public final String unpublishCodesets(String userName, String password, String outputFormat,
			String unpublishCodesetsIds) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// All ids arrive in one string and are handed to the delegate unparsed.
				responseString = codesetManagerUtil.unpublishCodesetsAs(unpublishCodesetsIds, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method unPublishCodesets", e);
		}
		return responseString;
	}

	/**
	 * Retires a codeset.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param retireCodeset codeset identifier
	 * @return retired codeset
	 */
	public final String retireCodeset(String userName, String password, String outputFormat, int retireCodeset) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The int parameter named retireCodeset is passed as the codeset to retire.
				responseString = codesetManagerUtil.retireCodesetAs(retireCodeset, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method retireCodeset", e);
		}
		return responseString;
	}

	/**
	 * Retires code sets.
	 *
	 * @param userName          user name
	 * @param password          password
	 * @param outputFormat      output format
	 * @param retireCodesetsIds codesets data
	 * @return retired codesets
	 */
	public final String retireCodesets(String userName, String password, String outputFormat,
			String retireCodesetsIds) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Ids arrive as one string and are not split here.
				responseString = codesetManagerUtil.retireCodesetsAs(retireCodesetsIds, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method retireCodesets", e);
		}
		return responseString;
	}

	/**
	 * Versions a code set.
	 *
	 * @param userName       user name
	 * @param password       password
	 * @param outputFormat   output format
	 * @param versionCodeset codeset data
	 * @return versioned codeset
	 */
	public final String versionCodeset(String userName, String password, String outputFormat,
			String versionCodeset) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.versionCodesetAs(versionCodeset, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method versionCodeset", e);
		}
		return responseString;
	}

	/**
	 * Versions code sets.
	 *
	 * @param userName        user name
	 * @param password        password
	 * @param outputFormat    output format
	 * @param versionCodesets codesets data
	 * @return versioned codesets
	 */
	public final String versionCodesets(String userName, String password, String outputFormat,
			String versionCodesets) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.versionCodesetsAs(versionCodesets, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method versionCodesets", e);
		}
		return responseString;
	}

	/**
	 * Clones a code set.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param userContentId codeset identifier
	 * @param cloneCodeset  clone flag
	 * @param cloneType     clone type
	 * @return cloned codeset
	 */
	public final String cloneCodeset(String userName, String password, String outputFormat, int userContentId,
			boolean cloneCodeset, int cloneType) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The argument order differs from this method's parameters: cloneType is passed
				// before the cloneCodeset flag.
				responseString = codesetManagerUtil.cloneCodesetAs(userContentId, cloneType, cloneCodeset,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method cloneCodeset", e);
		}
		return responseString;
	}


	/**
	 * Creates an environment.
	 *
	 * @param userName            user name
	 * @param password            password
	 * @param outputFormat        output format
	 * @param environmentTemplate environment data
	 * @return created environment
	 */
	public final String addEnvironment(String userName, String password, String outputFormat,
			String environmentTemplate) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// addEnvironment maps to the delegate's createEnvironmentAs.
				responseString = codesetManagerUtil.createEnvironmentAs(environmentTemplate, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addEnvironment", e);
		}
		return responseString;
	}

	/**
	 * Creates environments.
	 *
	 * @param userName             user name
	 * @param password             password
	 * @param outputFormat         output format
	 * @param envAsCoreValuesXML   environment data
	 * @return created environments
	 */
	public final String addEnvironments(String userName, String password, String outputFormat,
			String envAsCoreValuesXML) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.createEnvironmentsAs(envAsCoreValuesXML, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addEnvironments", e);
		}
		return responseString;
	}

	/**
	 * Updates an environment.
	 *
	 * @param userName            user name
	 * @param password            password
	 * @param outputFormat        output format
	 * @param environmentTemplate environment data
	 * @return updated environment
	 */
	public final String updateEnvironment(String userName, String password, String outputFormat,
			String environmentTemplate) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.updateEnvironmentAs(environmentTemplate, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method updateEnvironment", e);
		}
		return responseString;
	}

	/**
	 * Gets an environment identifier by environment name.
	 *
	 * @param userName    user name
	 * @param password    password
	 * @param outputFormt output format
	 * @param envName     environment name
	 * @return environment identifier
	 */
	public final String getEnvironmentId(String userName, String password, String outputFormt, String envName) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The output format parameter here is named outputFormt and is used for both the
				// success and the failure reply.
				responseString = codesetManagerUtil.getEnvironmentIdAs(envName, outputFormt);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormt);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironmentId", e);
		}
		return responseString;
	}

	/**
	 * Gets an environment name by environment identifier.
	 *
	 * @param userName     user name
	 * @param password     password
	 * @param outputFormat output format
	 * @param envId        environment identifier
	 * @return environment name
	 */
	public final String getEnvironmentName(String userName, String password, String outputFormat, int envId) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.getEnvironmentNameAs(envId, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironmentName", e);
		}
		return responseString;
	}

	/**
	 * Gets an environment.
	 *
	 * @param userName       user name
	 * @param password       password
	 * @param outputFormat   output format
	 * @param envIdorEnvName environment identifier
	 * @return environment
	 */
	public final String getEnvironment(String userName, String password, String outputFormat, int envIdorEnvName) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Only an int is accepted, even though the parameter name mentions an environment
				// name.
				responseString = codesetManagerUtil.getEnvironmentAs(envIdorEnvName, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironment", e);
		}
		return responseString;
	}

	/**
	 * Gets all environments.
	 *
	 * @param userName    user name
	 * @param password    password
	 * @param outputForma output format
	 * @return environments
	 */
	public final String getEnvironments(String userName, String password, String outputForma) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The only argument passed on is the output format, so the call is scoped by the
				// user registered under the token.
				responseString = codesetManagerUtil.getEnvironmentsAs(outputForma);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironments", e);
		}
		return responseString;
	}

	/**
	 * Deletes an environment.
	 *
	 * @param userName    user name
	 * @param password    password
	 * @param outputForma output format
	 * @param envId       environment identifier
	 * @return deleted environment
	 */
	public final String deleteEnvironment(String userName, String password, String outputForma, int envId) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Overload by int id; the one below takes an environment string.
				responseString = codesetManagerUtil.deleteEnvironmentAs(envId, outputForma);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteEnvironment", e);
		}
		return responseString;
	}

	/**
	 * Deletes an environment.
	 *
	 * @param userName    user name
	 * @param password    password
	 * @param outputForma output format
	 * @param environment environment data
	 * @return deleted environment
	 */
	public final String deleteEnvironment(String userName, String password, String outputForma, String environment) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.deleteEnvironmentAs(environment, outputForma);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteEnvironment", e);
		}
		return responseString;
	}

	/**
	 * Deletes environments.
	 *
	 * @param userName    user name
	 * @param password    password
	 * @param outputForma output format
	 * @param envIds      environment identifiers
	 * @return deleted environments
	 */
	public final String deleteEnvironments(String userName, String password, String outputForma, String envIds) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.deleteEnvironmentsAs(envIds, outputForma);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteEnvironments", e);
		}
		return responseString;
	}

	/**
	 * Adds a code value.
	 *
	 * @param userName       user name
	 * @param password       password
	 * @param outputForma    output format
	 * @param codeValueList  code values data
	 * @param processNewCode process new codes
	 * @return added code value
	 */
	public final String addCodeValue(String userName, String password, String outputForma, String codeValueList,
			boolean processNewCode) {

		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil adsCodesetManagerUtil = createCodesetManagerUtil(userName);
				// processNewCode is passed through so the delegate decides whether codes not yet
				// present are handled.
				responseString = adsCodesetManagerUtil.addCodeValueAs(codeValueList, processNewCode, outputForma);
				releaseCodesetManagerUtil(adsCodesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeValue", e);
		}
		return responseString;
	}

	/**
	 * Adds code values.
	 *
	 * @param userName        user name
	 * @param password        password
	 * @param outputForma     output format
	 * @param codeValuesList  code values data
	 * @param processNewCode  process new codes
	 * @return added code values
	 */
	public final String addCodeValues(String userName, String password, String outputForma, String codeValuesList,
			boolean processNewCode) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil adsCodesetManagerUtil = createCodesetManagerUtil(userName);
				// Same as addCodeValue, but uses the delegate's plural call.
				responseString = adsCodesetManagerUtil.addCodeValuesAs(codeValuesList, processNewCode, outputForma);
				releaseCodesetManagerUtil(adsCodesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}

		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeValue", e);
		}

		return responseString;
	}

	/**
	 * Deletes a code value.
	 *
	 * @param userName        user name
	 * @param password        password
	 * @param outputForma     output format
	 * @param deleteCodesetId codeset identifier
	 * @param deleteCodeValue code value
	 * @return deleted code value
	 */
	public final String deleteCodeValue(String userName, String password, String outputForma, int deleteCodesetId,
			String deleteCodeValue) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Deletes one code value identified by codeset id and value string.
				responseString = codesetManagerUtil.deleteCodeValueAs(deleteCodesetId, deleteCodeValue, outputForma);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeValues", e);
		}
		return responseString;
	}

	/**
	 * Deletes code values.
	 *
	 * @param userName         user name
	 * @param password         password
	 * @param outputForma      output format
	 * @param deleteCodesetId  codeset identifier
	 * @param deleteCodeValues code values data
	 * @return deleted code values
	 */
	public final String deleteCodeValues(String userName, String password, String outputForma, String deleteCodesetId,
			String deleteCodeValues) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// In this overload the codeset id is a String.
				responseString = codesetManagerUtil.deleteCodeValuesAs(deleteCodesetId, deleteCodeValues, outputForma);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeValues", e);
		}
		return responseString;
	}

	/**
	 * Deletes code values by codeset.
	 *
	 * @param userName			user name
	 * @param password			password
	 * @param outputForma 		output format
	 * @param codesetId			codeset identifier
	 * @param deleteCodesetName delete codeset name
	 * @return deleted code values
	 */
	public final String deleteCodeValues(String userName, String password, String outputForma, int codesetId,
			String deleteCodesetName) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// In this overload the codeset id is an int and the second string is a codeset
				// name.
				responseString = codesetManagerUtil.deleteCodeValuesAs(codesetId, deleteCodesetName, outputForma);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputForma);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method getAssociatedCodeMappings", e);
		}
		return responseString;
	}

	/**
	 * Imports code sets.
	 *
	 * @param userName      user name
	 * @param password      password
	 * @param outputFormat  output format
	 * @param processNewCs  process new code sets
	 * @param uploadContent content to upload
	 * @return imported codesets
	 */
	public final String importCodesets(String userName, String password, String outputFormat, int processNewCs,
			String uploadContent) {

		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// processNewCs is an int flag passed to the delegate as-is.
				responseString = codesetManagerUtil.importCodesetsAs(processNewCs, uploadContent, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeValue", e);
		}
		return responseString;
	}

	/**
	 * Imports code values.
	 *
	 * @param userName 				user name
	 * @param password 				password
	 * @param outputFormat 			output format
	 * @param replaceExistingCodes 	replace existing codes
	 * @param uploadCodeValuesFile 	code values file
	 * @return imported code values
	 */
	public final String importCodeValues(String userName, String password, String outputFormat,
			int replaceExistingCodes, String uploadCodeValuesFile) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// replaceExistingCodes is an int flag passed to the delegate as-is.
				responseString = codesetManagerUtil.importCodeValuesAs(replaceExistingCodes, uploadCodeValuesFile,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeValues", e);
		}
		return responseString;
	}

	/**
	 * Export code values.
	 *
	 * @param userName 			user name
	 * @param password 			password
	 * @param outputFormat 		output format
	 * @param codesetLogicalId 	codeset logical identifier
	 * @return exported code values
	 */
	public final String exportCodeValues(String userName, String password, String outputFormat, int codesetLogicalId) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.exportCodeValuesAs(codesetLogicalId, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}

		} catch (DaoException e) {
			logger.error("Exception occured in exportCodeValues() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Export codesets.
	 *
	 * @param userName 				user name
	 * @param password 				password
	 * @param outputFormat 			output format
	 * @param userContentLogicalId 	user content logical identifier
	 * @param includeValues 		include values flag
	 * @return exported codesets
	 */
	public final String exportCodesets(String userName, String password, String outputFormat,
			int userContentLogicalId, boolean includeValues) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// includeValues controls whether code values are part of the export.
				responseString = codesetManagerUtil.exportCodesetsAs(userContentLogicalId, includeValues, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeValuesByCodeset", e);
		}
		return responseString;
	}

	/**
	 * Export all.
	 *
	 * @param userName 			user name
	 * @param password 			password
	 * @param outputFormat 		output format
	 * @return exported codesets and values
	 */
	public final String exportAll(String userName, String password, String outputFormat) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Exports everything visible to the user whose details are stored under the token.
				responseString = codesetManagerUtil.exportAllAs(outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in exportAll() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Gets logically deleted code values.
	 *
	 * @param userName 			user name
	 * @param password 			password
	 * @param outputFormat 		output format
	 * @param userContentValue 	user content value
	 * @return logically deleted code values
	 */
	public final String getLogicallyDeletedCodeValues(String userName, String password, String outputFormat,
			int userContentValue) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Returns values that were deleted logically, which is why they can later be
				// passed to restoreCodeValues.
				responseString = codesetManagerUtil.getLogicallyDeletedCodeValuesAs(userContentValue, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in getLogicallyDeletedCodeValues() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Restores code values
	 *
	 * @param userName 				user name
	 * @param password 				password
	 * @param outputFormat 			output format
	 * @param restorables 			content to be restored
	 * @return restored code values
	 */
	public final String restoreCodeValues(String userName, String password, String outputFormat, String restorables) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The restorables string goes to the delegate unparsed.
				responseString = codesetManagerUtil.restoreCodeValuesAs(restorables, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in restoreCodeValues() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Gets code values.
	 *
	 * @param userName 				user name
	 * @param password 				password
	 * @param outputFormat 			output format
	 * @param value 				value
	 * @param codesetName 			codeset name
	 * @param codesetVersionLogicalId 	codeset version logical identifier
	 * @return code values
	 */
	public final String getCodeValues(String userName, String password, String outputFormat, int value,
			String codesetName, int codesetVersionLogicalId) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The three ints and the name go to the delegate in the order they were received.
				responseString = codesetManagerUtil.getCodeValuesAs(value, codesetName, codesetVersionLogicalId,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in getCodeValues() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Gets code values.
	 *
	 * @param userName 			user name
	 * @param password 			password
	 * @param outputFormat 		output format
	 * @param codesetLogicalId 	codeset logical identifier
	 * @param userContentValue 	user content value
	 * @return code values
	 */
	public final String getCodeValues(String userName, String password, String outputFormat, int codesetLogicalId,
			int userContentValue) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Overload with two ints and no codeset name.
				responseString = codesetManagerUtil.getCodeValuesAs(codesetLogicalId, userContentValue, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in getCodeValues() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Gets retired codesets.
	 *
	 * @param userName 		user name
	 * @param password 		password
	 * @param outputFormat 	output format
	 * @return retired codesets
	 */
	public final String getAllRetiredCodesets(String userName, String password, String outputFormat) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.getAllRetiredCodesetsAs(outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in getAllRetiredCodesets() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Assigns a codeset.
	 *
	 * @param userName 				user name
	 * @param password 				password
	 * @param outputFormat 			output format
	 * @param codesetName 			codeset name
	 * @param codesetVersionLogicalId 	codeset version logical identifier
	 * @param contentValuesCSV 		content values as CSV
	 * @return assigned codeset
	 */
	public final String assignCodeset(String userName, String password, String outputFormat, String codesetName,
			int codesetVersionLogicalId, String contentValuesCSV) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// contentValuesCSV is passed as one comma-separated string and is not split here.
				responseString = codesetManagerUtil.assignCodesetAs(codesetName, codesetVersionLogicalId,
						contentValuesCSV, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in assignCodeset() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Unassigns codesets.
	 *
	 * @param userName 				user name
	 * @param password 				password
	 * @param outputFormat 			output format
	 * @param codesetCSV 			codesets as CSV
	 * @param codesetVersionLogicalId 	codeset version logical identifier
	 * @return unassigned codesets
	 */
	public final String unassignExistingCodesets(String userName, String password, String outputFormat,
			String codesetCSV, int codesetVersionLogicalId) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				responseString = codesetManagerUtil.unassignExistingCodesetsAs(codesetCSV, codesetVersionLogicalId,
						outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in unassignExistingCodesets() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Assigns codesets.
	 *
	 * @param userName 				user name
	 * @param password 				password
	 * @param outputFormat 			output format
	 * @param codesetCSV 			codesets as CSV
	 * @param codesetVersionLogicalId 	codeset version logical identifier
	 * @param contentValuesCSV 		content values as CSV
	 * @param overWriteExistingAssignments 	overwrite existing assignments
	 * @return assigned codesets
	 */
	public final String assignCodesets(String userName, String password, String outputFormat, String codesetCSV,
			int codesetVersionLogicalId, String contentValuesCSV, boolean overWriteExistingAssignments) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// overWriteExistingAssignments is passed through so the delegate decides whether
				// existing assignments are replaced.
				responseString = codesetManagerUtil.assignCodesetsAs(codesetCSV, codesetVersionLogicalId,
						contentValuesCSV, overWriteExistingAssignments, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in assignCodesets() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Gets assigned codesets.
	 *
	 * @param userName 			user name
	 * @param password 			password
	 * @param outputFormat 		output format
	 * @param codesetName 		codeset name
	 * @param codesetVersionLogicalId 	codeset version logical identifier
	 * @param codesetVersionRefId 	codeset version reference identifier
	 * @return assigned codesets
	 */
	public final String getAssignedCodesets(String userName, String password, String outputFormat, String codesetName,
			int codesetVersionLogicalId,
			int codesetVersionRefId) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Both the logical id and the reference id of the version are passed to the
				// delegate.
				responseString = codesetManagerUtil.getAssignedCodesetsAs(codesetName, codesetVersionLogicalId,
						codesetVersionRefId, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in getAssignedCodesets() method: " + e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * Gets valid values.
	 *
	 * @param userName 			user name
	 * @param password 			password
	 * @param outputFormat 		output format
	 * @param codesetLogicalId 	codeset logical identifier
	 * @param codesetVersionLogicalId 	codeset version logical identifier
	 * @param userContentValue 	user content value
	 * @return valid values
	 */
	public final String getValidValues(String userName, String password, String outputFormat, String codesetLogicalId,
			int codesetVersionLogicalId, int userContentValue) {
		String responseString = "";
		try {
			final RequestStatus requestStatus;
			requestStatus = authService.authenticate(userName, password, request);

			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				final CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// Here the codeset logical id is a String, while the version logical id is an int.
				responseString = codesetManagerUtil.getValidValuesAs(codesetLogicalId, codesetVersionLogicalId,
						userContentValue, outputFormat);
				releaseCodesetManagerUtil(codesetManagerUtil);
			} else {
				responseString = CatTemplateService.buildLoginFailedResponse(requestStatus.getStatusMessage(),
						outputFormat);
			}
		} catch (DaoException e) {
			logger.error("Exception occured in getValidValues() method: " + e.getMessage(), e);
		}
		return responseString;
	}
}
