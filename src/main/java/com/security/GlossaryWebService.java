/*
 * Exposes catalog, asset-type, object and publishing operations as web-service endpoints that each
 * take a username, a password and a response format, then the operation's own arguments. Each
 * endpoint authenticates through the LoginHandler, passing the HTTP request captured when the
 * instance was built. On success it stores a short-lived access token for the user with
 * PermissionChecker, runs one BusinessGlossaryUtil operation under that token and then removes the
 * token. On failure it returns a status response built by CatTemplateService in the requested
 * format. A DaoException inside an endpoint is logged, and the endpoint returns an empty string.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.BusinessGlossaryUtil;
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
 * Every endpoint method is final, so a subclass can add operations but cannot change the
 * authenticate, open-session, delegate, close-session sequence of an existing one.
 */
public class GlossaryWebService {
	/**
	 * Holds the servlet request taken from the web-service context, or null when the instance was
	 * built without one. It is passed unchanged as the third argument of every authenticate call,
	 * so one instance stays tied to the request it was constructed with.
	 */
	private final HttpServletRequest request;
	/**
	 * One LoginHandler per service instance, shared by all endpoints. Its authenticate result
	 * carries an AuthenticationResponseCode as its user object, which each endpoint casts before
	 * checking login success.
	 */
	private final LoginHandler authService = new LoginHandler();
	/**
	 * Endpoint failures are logged at debug level, while a failure to store a session in
	 * openSession is logged at error level.
	 */
	private static final Logger logger = LogManager.getLogger(GlossaryWebService.class);

	/**
	 * With no context the request field ends up null, and every authenticate call from this
	 * instance then receives null for the request.
	 */
	public GlossaryWebService() {
		this(null);
	}

	public GlossaryWebService(WebServiceContext wsCtx) {
		// The message context is read once here, not per call, so the request stored below is
		// whichever one was current at construction.
		if (Objects.nonNull(wsCtx)) {
			MessageContext msgCtx = wsCtx.getMessageContext();
			// The key is the standard JAX-WS message-context property for the servlet request. If
			// the context has no such entry, the map lookup yields null and the field is null,
			// just as with the no-arg constructor.
			this.request = (HttpServletRequest) msgCtx.get("jakarta.xml.ws.servlet.request");
		} else {
			// Because the field is final, Java requires this explicit branch so that the field is
			// assigned on every path through the constructor.
			this.request = null;
		}
	}

	/**
	 * Publishes one term identified by an int id. The same responseType is handed to both the
	 * success path and the failure builder, so a rejected login comes back in the format the
	 * caller asked for.
	 */
	public final String publishTerm(String username, String password, String responseType, int bgtId) {
		// Starts as the empty string, and stays empty if a DaoException is caught before response
		// is reassigned. Callers therefore cannot tell a logged data error apart from an empty
		// successful result by value alone.
		String response = "";
		try {
			// Credentials are checked on every call; nothing from an earlier successful call is
			// remembered. The returned status serves both branches below: its user object decides
			// success, and its status message feeds the failure response.
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			// The cast assumes authenticate always puts an AuthenticationResponseCode in the user
			// object. Only DaoException is caught below, so a ClassCastException or any other
			// runtime exception propagates to the web-service caller.
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				// The token must be registered before the utility is used, because the utility is
				// constructed around that token and carries it into the operation.
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.publishTermAs(bgtId, responseType);
				// Removing the token right after the operation means it lives for one call only.
				// Two concurrent calls by the same user each get their own token and do not remove
				// each other's.
				closeSession(businessGlossaryUtil);
			} else {
				// Reached when login is not successful; the utility is never created, so no token
				// is stored or removed on this path.
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			// The exception is logged at debug level only, and execution falls through to return
			// the empty response.
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Multi-term counterpart of publishTerm. The ids arrive as one String and are passed unparsed
	 * to publishTermsAs, which decides their format.
	 */
	public final String publishTerms(String username, String password, String responseType, String bgtIds) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				// No token removal happens if publishTermsAs throws, because closeSession runs
				// only after a normal return.
				response = businessGlossaryUtil.publishTermsAs(bgtIds, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	// Issues a temporary access token bound to the user's details
	public static BusinessGlossaryUtil openSession(String username) {
		// Each session gets a new random string from ApplicationUtil.generateRandomString with
		// argument 9. This method is public and static, so it depends on no instance state and can
		// run without an authenticated LoginHandler call.
		String accessToken = ApplicationUtil.generateRandomString(9);
		try {
			// The token is the key under which the user's details are stored. BusinessGlossaryUtil
			// later presents it, and closeSession removes it by the same key.
			PermissionChecker.storeSession(accessToken, UserDetailsBuilder.getUserDetails(username));
		} catch (DaoException e) {
			// If looking up the user details or storing the session fails, the error is logged and
			// execution continues. A utility carrying the generated token is still returned below.
			logger.error("Exception Occured ", e);
		}
		// The token type is passed as the enum constant's name string, not the constant itself,
		// alongside the token value.
		return new BusinessGlossaryUtil(BaseUtil.TokenType.USER_DETAILS.name(), accessToken);
	}

	private static void closeSession(BusinessGlossaryUtil businessGlossaryUtil) {
		// openSession never returns null, so from the calls in this class the guard always passes
		// and the token is removed.
		if (businessGlossaryUtil != null)
			PermissionChecker.removeSession(businessGlossaryUtil.getAccessToken());
	}

	/**
	 * Single-policy counterpart of publishBusinessPolicies; the int policyId goes straight to
	 * publishBusinessPolicyAs.
	 */
	public final String publishBusinessPolicy(String username, String password, String responseType, int policyId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.publishBusinessPolicyAs(policyId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The ids are one String forwarded without parsing or validation; an empty or malformed list
	 * is left to publishBusinessPoliciesAs.
	 */
	public final String publishBusinessPolicies(String username, String password, String responseType, String policyIds) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.publishBusinessPoliciesAs(policyIds, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Publishes one business rule by int id through publishBusinessRuleAs, following the same
	 * authenticate, open, delegate, close order as the other endpoints.
	 */
	public final String publishBusinessRule(String username, String password, String responseType, int ruleId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.publishBusinessRuleAs(ruleId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The String parameter, named policyIds here, is forwarded unchanged as the id list for
	 * publishBusinessRulesAs.
	 */
	public final String publishBusinessRules(String username, String password, String responseType, String policyIds) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.publishBusinessRulesAs(policyIds, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Plural form taking a String of ids; contrast with publishCustomObject just below, which
	 * takes a single int.
	 */
	public final String publishCustomObjects(String username, String password, String responseType, String customObjectIds) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.publishCustomObjectsAs(customObjectIds, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Single-object form; the int id is passed as-is, with no range check for zero or negative
	 * values.
	 */
	public final String publishCustomObject(String username, String password, String responseType, int customObjectId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.publishCustomObjectAs(customObjectId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The catalog definition arrives as one String and is handed whole to createCatalogAs, which
	 * is responsible for parsing it.
	 */
	public final String createCatalog(String username, String password, String responseType, String catalogRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.createCatalogAs(catalogRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Same shape as createCatalog, with the String payload routed to updateCatalogAs instead.
	 */
	public final String updateCatalog(String username, String password, String responseType, String catalogRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.updateCatalogAs(catalogRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Deletes by int catalog id. The id is not checked here, so an unknown id is handled entirely
	 * by deleteCatalogAs.
	 */
	public final String deleteCatalog(String username, String password, String responseType, int catalogId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.deleteCatalogAs(catalogId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Uses the two-argument getCatalogAs overload (int, responseType); the other catalog lookups
	 * below reach a four-argument overload.
	 */
	public final String getCatalog(String username, String password, String responseType, int catalogId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getCatalogAs(catalogId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Returns the catalog of the object type with the given name under the given parent catalog.
	 */
	public final String findCatalog(String username, String password, String responseType, String objectType, String name, int parentCatalogId) {
		// The arguments are reordered for getCatalogAs: parent id comes before name. For
		// objectType "T", name "N" and parentCatalogId 5, the call made is getCatalogAs("T", 5,
		// "N", responseType).
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				// The String, int, String, String overload called here is the same one
				// getCatalogDetails uses.
				response = businessGlossaryUtil.getCatalogAs(objectType, parentCatalogId, name, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The String parameter named requestStatus takes the usual local name, so the authentication
	 * result below is held in requestStatus1 instead.
	 */
	public final String getCatalogDetails(String username, String password, String responseType, String type, String requestStatus, int catalogId) {
		String response = "";
		try {
			RequestStatus requestStatus1 = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus1.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				// Argument order is type, catalogId, then the requestStatus String. This is the
				// same overload findCatalog calls with objectType, parentCatalogId and name.
				response = businessGlossaryUtil.getCatalogAs(type, catalogId, requestStatus, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				// The failure message comes from requestStatus1, the authentication result, not
				// from the String parameter requestStatus.
				response = CatTemplateService.buildStatusResponse(requestStatus1.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Both String arguments are forwarded in their given order to getCatalogIdAs.
	 */
	public final String getCatalogId(String username, String password, String responseType, String catalogRequest1, String catalogRequest2) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getCatalogIdAs(catalogRequest1, catalogRequest2, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The (String, int, String) signature selects a different getCatalogsAs overload than
	 * getCatalogsPage does.
	 */
	public final String getCatalogs(String username, String password, String responseType, String catalogId, int assetId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getCatalogsAs(catalogId, assetId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * page and pageSize go to the (int, int, String) overload of getCatalogsAs without any bounds
	 * check. A zero or negative value is interpreted, or rejected, by that method.
	 */
	public final String getCatalogsPage(String username, String password, String responseType, int page, int pageSize) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getCatalogsAs(page, pageSize, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The String and int arguments are passed in order to getCatalogPathAs.
	 */
	public final String getCatalogPath(String username, String password, String responseType, String catalogRequest1, int catalogRequest2) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getCatalogPathAs(catalogRequest1, catalogRequest2, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Three-part import whose middle argument is an int; it resolves to the four-parameter
	 * importCatalogAs overload.
	 */
	public final String importCatalog(String username, String password, String responseType, String catalogRequest1, int catalogRequest2, String catalogRequest3) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.importCatalogAs(catalogRequest1, catalogRequest2, catalogRequest3, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * All four request parts are Strings, which selects the five-parameter importCatalogAs
	 * overload rather than the one used by importCatalog.
	 */
	public final String importCatalogDetailed(String username, String password, String responseType, String catalogRequest1, String catalogRequest2, String catalogRequest3, String catalogRequest4) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.importCatalogAs(catalogRequest1, catalogRequest2, catalogRequest3, catalogRequest4, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The asset type definition is one String, passed whole to createAssetTypeAs.
	 */
	public final String createAssetType(String username, String password, String responseType, String assetInputRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.createAssetTypeAs(assetInputRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Mirrors createAssetType but routes the String payload to updateAssetTypeAs.
	 */
	public final String updateAssetType(String username, String password, String responseType, String assetInputRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.updateAssetTypeAs(assetInputRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Deletes by int id. deleteAssetTypeByName reaches a same-named deleteAssetTypeAs overload
	 * that takes a String name instead.
	 */
	public final String deleteAssetType(String username, String password, String responseType, int assetId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.deleteAssetTypeAs(assetId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Looks up an asset type by int id through getAssetTypeAs.
	 */
	public final String getAssetType(String username, String password, String responseType, int assetId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getAssetTypeAs(assetId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Name-based counterpart of getAssetType; the name is forwarded as given, with no trimming or
	 * case change.
	 */
	public final String getAssetTypeByName(String username, String password, String responseType, String assetName) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getAssetTypeByNameAs(assetName, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The String parameter named request shadows the servlet-request field. The explicit
	 * this.request below is what keeps the servlet request going to authenticate, while the String
	 * goes to getAssetTypesAs.
	 */
	public final String getAssetTypes(String username, String password, String responseType, String request) {
		String response = "";
		try {
			// Removing the this. qualifier here would make the call refer to the String parameter
			// rather than the captured servlet request.
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getAssetTypesAs(request, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Takes several asset names as one String and forwards it unsplit to getAssetTypesByNamesAs.
	 */
	public final String getAssetTypesByNames(String username, String password, String responseType, String assetNames) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getAssetTypesByNamesAs(assetNames, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Two String inputs, the catalog request and the object definition, are forwarded in that
	 * order to createObjectAs.
	 */
	public final String createObject(String username, String password, String responseType, String catalogRequest, String objectCreateRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.createObjectAs(catalogRequest, objectCreateRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Bulk variant with the same two String inputs, routed to createObjectsAs.
	 */
	public final String createObjects(String username, String password, String responseType, String catalogRequest, String objectCreateRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.createObjectsAs(catalogRequest, objectCreateRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Same argument order as createObject: catalog request first, then object payload, sent to
	 * updateObjectAs.
	 */
	public final String updateObject(String username, String password, String responseType, String catalogRequest, String objectCreateRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.updateObjectAs(catalogRequest, objectCreateRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The object is identified by an int, paired with a String catalog request, for getObjectAs.
	 */
	public final String getObject(String username, String password, String responseType, String catalogRequest, int objectRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getObjectAs(catalogRequest, objectRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Bulk update with the same String pair as updateObject, sent to updateObjectsAs.
	 */
	public final String updateObjects(String username, String password, String responseType, String catalogRequest, String objectCreateRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.updateObjectsAs(catalogRequest, objectCreateRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Both selectors are Strings here, unlike getObject, whose object argument is an int.
	 */
	public final String getObjects(String username, String password, String responseType, String catalogRequest, String objectRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getObjectsAs(catalogRequest, objectRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Lists objects using a String catalog request and an int, in that order, through
	 * getObjectsByCatalogAs.
	 */
	public final String getObjectsByCatalog(String username, String password, String responseType, String catalogRequest, int objectRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getObjectsByCatalogAs(catalogRequest, objectRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Both asset and object selectors are Strings, passed in order to getObjectsByAssetAs.
	 */
	public final String getObjectsByAsset(String username, String password, String responseType, String assetRequest, String objectRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getObjectsByAssetAs(assetRequest, objectRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Passes the catalog request, the int object value and additionalData, in that order, with
	 * responseType last.
	 */
	public final String getObjectId(String username, String password, String responseType, String catalogRequest, int objectRequest, String additionalData) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getObjectIdAs(catalogRequest, objectRequest, additionalData, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Delegates to geObjectIdByAssetAs with the asset, catalog and object requests in that order.
	 */
	public final String getObjectIdByAsset(String username, String password, String responseType, String assetRequest, String catalogRequest, String objectRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.geObjectIdByAssetAs(assetRequest, catalogRequest, objectRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Same argument shape as getObject (String, int), routed to getObjectNameAs.
	 */
	public final String getObjectName(String username, String password, String responseType, String catalogRequest, int objectRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getObjectNameAs(catalogRequest, objectRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * The export target is an int, although the parameter is named catalogRequest; it is passed
	 * straight to exportCatalogAs.
	 */
	public final String exportCatalog(String username, String password, String responseType, int catalogRequest) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.exportCatalogAs(catalogRequest, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Export selected by two Strings, asset type first and catalog second.
	 */
	public final String exportCatalogByAsset(String username, String password, String responseType, String assetType, String catalog) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.exportCatalogByAssetAs(assetType, catalog, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Single-object delete taking a String and an int. deleteObjects below takes two Strings for
	 * the bulk case.
	 */
	public final String deleteObject(String username, String password, String responseType, String assetType, int catalog) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.deleteObjectAs(assetType, catalog, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Both arguments are Strings, forwarded in order to deleteObjectsAs.
	 */
	public final String deleteObjects(String username, String password, String responseType, String assetType, String catalog) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.deleteObjectsAs(assetType, catalog, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Same (String, int) shape as deleteObject, but routed to deleteObjectsByCatalogAs.
	 */
	public final String deleteObjectsByCatalog(String username, String password, String responseType, String assetType, int catalog) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.deleteObjectsByCatalogAs(assetType, catalog, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Two-String form routed to deleteObjectsByAssetAs; it matches deleteObjects in shape but
	 * calls a different utility method.
	 */
	public final String deleteObjectsByAsset(String username, String password, String responseType, String assetType, String catalog) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.deleteObjectsByAssetAs(assetType, catalog, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Takes no selector: after authentication, only the response format reaches
	 * getAllAssetTypesAs.
	 */
	public final String getAllAssetTypes(String username, String password, String responseType) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getAllAssetTypesAs(responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * limit is passed to getAllCatalogsAs as-is; zero or negative values are not checked here.
	 */
	public final String getAllCatalogs(String username, String password, String responseType, int limit) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getAllCatalogsAs(limit, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Pairs a String asset type with an int, in that order, for getCatalogsByAssetTypeAs.
	 */
	public final String getCatalogsByAssetType(String username, String password, String responseType, String assetType, int asset) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getCatalogsByAssetTypeAs(assetType, asset, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Both selectors are ints, forwarded in declaration order to getCatalogsByAssetTypeIdAs.
	 */
	public final String getCatalogsByAssetTypeId(String username, String password, String responseType, int asset1, int asset2) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.getCatalogsByAssetTypeIdAs(asset1, asset2, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Calls the String overload of deleteAssetTypeAs; deleteAssetType uses the int overload of the
	 * same method.
	 */
	public final String deleteAssetTypeByName(String username, String password, String responseType, String assetName) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.deleteAssetTypeAs(assetName, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Bulk creation from one String of catalog definitions, together with an int catalog id passed
	 * after it.
	 */
	public final String createCatalogs(String username, String password, String responseType, String catalogs, int catalogId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.createCatalogsAs(catalogs, catalogId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Same arguments as createCatalogs, routed to updateCatalogsAs and closed out by the same
	 * token removal.
	 */
	public final String updateCatalogs(String username, String password, String responseType, String catalogs, int catalogId) {
		String response = "";
		try {
			RequestStatus requestStatus = this.authService.authenticate(username, password, this.request);
			if (ApplicationUtil.isLoginSuccessfull((APIConstants.AuthenticationResponseCode) requestStatus.getUserObject())) {
				BusinessGlossaryUtil businessGlossaryUtil = openSession(username);
				response = businessGlossaryUtil.updateCatalogsAs(catalogs, catalogId, responseType);
				closeSession(businessGlossaryUtil);
			} else {
				response = CatTemplateService.buildStatusResponse(requestStatus.getStatusMessage(), responseType);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}
}
