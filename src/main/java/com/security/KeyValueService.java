/*
 * Exposes key/value store operations. Each operation takes a user name, password and output
 * format, authenticates the caller, and then delegates to a KeyValueUtil. Every operation follows
 * the same path: LoginHandler.authenticate is called with the servlet request captured at
 * construction, and the AuthenticationResponseCode it returns is checked for success. On success,
 * createKeyValueUtil stores the user's details under a fresh token, the util call runs, and
 * releaseKeyValueUtil removes the token in a finally block. A failed login is answered by
 * CatTemplateService.buildLoginFailedResponse. Every method catches DaoException, and some also
 * catch parse errors or any Exception, so the caller gets a formatted response, an exception
 * message, or an empty string.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.beans.common.APIConstants.OutputFormat;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.KeyValueUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.resourcemanager.vo.UserDetails;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All fields are final and set once in the constructor. Each call creates and releases its own
 * token through the two private helpers at the bottom, so no per-call state is kept on the
 * instance.
 */
public class KeyValueService {

	private static final Logger logger = LogManager.getLogger(KeyValueService.class);
	/**
	 * Read only by the constructor, to extract the servlet request. It is null when the no-arg
	 * constructor is used.
	 */
	private final WebServiceContext webServiceContext;
	/**
	 * Passed to every authenticate call. It is null whenever no WebServiceContext was supplied,
	 * and the login handler then receives null.
	 */
	private final HttpServletRequest request;

	/**
	 * A single LoginHandler built by the constructor and shared by all calls on this instance.
	 */
	private final LoginHandler authService;

	/**
	 * Delegates with a null context, which leaves request null for every authentication done by
	 * this instance.
	 */
	public KeyValueService() {
		this(null);
	}

	public KeyValueService(final WebServiceContext webServiceContext) {

		this.webServiceContext = webServiceContext;
		this.authService = new LoginHandler();
		// The request is looked up once, here, under MessageContext.SERVLET_REQUEST and cast to
		// HttpServletRequest. Later calls reuse this object and do not read the context again.
		if (Objects.isNull(this.webServiceContext))
			request = null;
		else
			request = ((HttpServletRequest) this.webServiceContext.getMessageContext()
					.get(MessageContext.SERVLET_REQUEST));
	}

	/**
	 * Authenticates, then returns whatever keyValueUtil.getKeyValues(key, value, outputFormat)
	 * produces. A DaoException thrown anywhere in the try is logged at debug level, and the
	 * initial empty string is returned.
	 */
	public final String getKeyValues2(final String userName, final String password, String outputFormat,
			final String key, final String value) {
		// Stays empty only when a DaoException is caught, because both the success branch and the
		// login-failure branch overwrite it.
		String response = "";
		RequestStatus authenticate;
		try {
			// The request may be null when the no-arg constructor was used. The returned status's
			// user object carries the response code checked next.
			authenticate = authService.authenticate(userName, password, request);

			// The cast assumes getUserObject holds an AuthenticationResponseCode. Any other type
			// throws ClassCastException, which this method does not catch, so it propagates to the
			// caller.
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				// The util is bound to a token whose user details are stored just before it is
				// returned. The matching release in the finally block below removes that token.
				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyValues(key, value, outputFormat);
				} finally {
					// The token is removed whether the operation returns normally or throws.
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				// The status message from authentication is formatted using the caller's raw
				// outputFormat string, not a parsed OutputFormat.
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			// Logged at debug level only. The caller receives the empty string set at the start.
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Same authenticate, create and release sequence as getKeyValues2, but only the key and
	 * outputFormat are passed to getKeyValuesAs.
	 */
	public final String getKeyValuesAs2(final String userName, final String password, String outputFormat,
			final String key) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyValuesAs(key, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * One of three getKeyIdsAs2 overloads. This five-argument form passes key and partnerID to the
	 * util's three-argument getKeyIdsAs. getKeyIdsAsMode calls that same util method with a mode
	 * in the partnerID position.
	 */
	public final String getKeyIdsAs2(final String userName, final String password, String outputFormat,
			final String key, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyIdsAs(key, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Calls addKeyValue with the arguments in the order key, value, partnerID, outputId,
	 * outputFormat. All are plain strings, so this order must match the util's parameter order
	 * exactly.
	 */
	public final String addKeyValue2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String partnerID, final String outputId) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil instance = createKeyValueUtil(userName);
				try {
					response = instance.addKeyValue(key, value, partnerID, outputId, outputFormat);
				} finally {
					releaseKeyValueUtil(instance);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * jsonValues, requestedUser and action are forwarded as text. Any parsing of the JSON is left
	 * to KeyValueUtil.updateKeyValue.
	 */
	public final String updateKeyValue2(final String userName, final String password, String outputFormat,
			final String key, final String jsonValues, final String requestedUser, final String action) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil instance = createKeyValueUtil(userName);
				try {
					response = instance.updateKeyValue(key, jsonValues, requestedUser, action, outputFormat);
				} finally {
					releaseKeyValueUtil(instance);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Delegates to the four-argument string form of addKeyValuesAs. addKeyValuesAs2 instead uses a
	 * five-argument form that adds a mode before partnerID.
	 */
	public final String addKeyValues(final String userName, final String password, String outputFormat,
			final String key, final String value, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {
				KeyValueUtil instance = createKeyValueUtil(userName);
				try {
					response = instance.addKeyValuesAs(key, value, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(instance);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * The narrowest getKeyIdsAs2 overload: only the key and outputFormat reach the util.
	 */
	public final String getKeyIdsAs2(final String userName, final String password, String outputFormat,
			final String key) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyIdsAs(key, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Forwards key, value and partnerID to the string form of addKeyValueAs. addKeyValueNode and
	 * addKeyValueAsFormat reach other addKeyValueAs overloads that take converted enum values.
	 */
	public final String addKeyValueAs2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil instance = createKeyValueUtil(userName);
				try {
					response = instance.addKeyValueAs(key, value, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(instance);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * objectId is forwarded unparsed as a string. The node methods below convert their ids with
	 * Integer.parseInt instead.
	 */
	public final String getKeyIdsByObjectIds2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String objectId) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyIdsByObjectIds(key, value, objectId, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * mode is passed to deleteKeyValuesAs as given. This method does no checking of its own on
	 * mode or value.
	 */
	public final String deleteKeyValues(final String userName, final String password, String outputFormat,
			final String key, final String value, final String mode) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.deleteKeyValuesAs(key, value, mode, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Forwards key, value and partnerID to getKeyIdListAs. It uses the same error handling as the
	 * other string-based methods: a DaoException is logged and an empty string is returned.
	 */
	public final String getKeyIdList(final String userName, final String password, String outputFormat,
			final String key, final String value, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyIdListAs(key, value, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Unlike the string-based methods, this one converts outputFormat to an OutputFormat, converts
	 * nodeType to a NodeType, and parses nodeId as an int before calling the util. On a
	 * DaoException or NumberFormatException, the exception message becomes the response and is
	 * logged at error level.
	 */
	public final String addKeyValueNode(final String userName, final String password, final String outputFormat,
			final String key, final String nodeType, final String nodeId) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					// The conversions run inside the inner try, after the token has been stored,
					// so a conversion failure still reaches the finally block and releases the
					// token.
					final OutputFormat outputType = APIConstants.OutputFormat.getOutputFormat(outputFormat);
					// Integer.parseInt accepts only an optional sign followed by decimal digits.
					// For nodeId "42" the util gets 42, while "4.2", an empty string, or
					// "3000000000" (beyond int range) throw NumberFormatException, whose message
					// is then returned.
					response = util.addKeyValueAs(key, Node.NodeType.getNodeType(nodeType),
							Integer.parseInt(nodeId), outputType);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException | NumberFormatException e) {
			// The exception message replaces the response. An exception with no message makes this
			// method return null.
			response = e.getMessage();
			logger.error("Exception Occured during Method addKeyValueObject ", e);
		}

		return response;

	}

	/**
	 * Catches every Exception, not just DaoException. A bad nodeId, a ClassCastException from the
	 * authentication cast, or any other runtime failure therefore ends up as the message returned
	 * to the caller.
	 */
	public final String getKeyValueAs(final String userName, final String password, final String outputFormat,
			final String nodeType, final String nodeId) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil genericKeyValueUtil = createKeyValueUtil(userName);
				try {
					// Both conversions happen before the util call, so a failure in either skips
					// the lookup. The token is still released by the finally block.
					final NodeType nodeType2 = Node.NodeType.getNodeType(nodeType);
					final OutputFormat format = APIConstants.OutputFormat.getOutputFormat(outputFormat);
					response = genericKeyValueUtil.getKeyValueAs(nodeType2, Integer.parseInt(nodeId), format);
				} finally {
					releaseKeyValueUtil(genericKeyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			response = e.getMessage();
			logger.error("Exception Occured during Method getKeyValueObject ", e);
		}

		return response;

	}

	/**
	 * Plural counterpart of addKeyValueNode: it does the same three conversions, then calls
	 * addKeyValuesAs with the parsed node id. Errors are logged under the name addKeyValueObjects.
	 */
	public final String addKeyValuesNode(final String userName, final String password, final String outputFormat,
			final String key, final String nodeType, final String nodeId) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					final NodeType nodeType2 = Node.NodeType.getNodeType(nodeType);
					final OutputFormat format = APIConstants.OutputFormat.getOutputFormat(outputFormat);
					response = util.addKeyValuesAs(key, nodeType2, Integer.parseInt(nodeId), format);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException | NumberFormatException e) {
			response = e.getMessage();
			logger.error("Exception Occured during Method addKeyValueObjects ", e);
		}

		return response;

	}

	/**
	 * The parameter order differs from the neighbouring node methods: nodeType comes before key
	 * here, and no node id is taken. The util call is the three-argument addKeyValuesAs(key,
	 * nodeType, format).
	 */
	public final String addKeyValuesNodeAs(final String userName, final String password, final String outputFormat,
			final String nodeType, final String key) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					final NodeType nodeType2 = Node.NodeType.getNodeType(nodeType);
					final OutputFormat format = APIConstants.OutputFormat.getOutputFormat(outputFormat);
					response = util.addKeyValuesAs(key, nodeType2, format);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException | NumberFormatException e) {
			response = e.getMessage();
			logger.error("Exception Occured during Method addKeyValueObjects ", e);
		}

		return response;

	}

	/**
	 * keyList must be JSON text that Jackson can read as a list. Any failure in parsing,
	 * conversion or lookup is caught by the catch-all handler and returned as the response.
	 */
	public final String getKeyValuesAsNode(final String userName, final String password, final String outputFormat,
			final String nodeType, final String keyList) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil genericKeyValueUtil = createKeyValueUtil(userName);
				try {
					final NodeType nodeType2 = Node.NodeType.getNodeType(nodeType);
					final OutputFormat format = APIConstants.OutputFormat.getOutputFormat(outputFormat);

					// A new ObjectMapper is created on every call. The TypeReference asks for a
					// raw List, so element types follow the JSON: ["a","b"] gives two Strings and
					// [1,2] gives two Integers. A JSON object or malformed text throws, and the
					// handler below turns that into the response.
					final ObjectMapper mapper = new ObjectMapper();
					final List readValue = mapper.readValue(keyList, new TypeReference<List>() {
					});

					response = genericKeyValueUtil.getKeyValuesAs(nodeType2, readValue, format);
				} finally {
					releaseKeyValueUtil(genericKeyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			response = e.getMessage();
			logger.error("Exception Occured during Method getKeyValueObjects ", e);
		}

		return response;

	}

	/**
	 * Six-argument getKeyIdsAs2 overload: key, value and partnerID go to the four-argument
	 * getKeyIdsAs. A DaoException is logged at debug level and an empty string is returned.
	 */
	public final String getKeyIdsAs2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyIdsAs(key, value, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured in class validateTable", ne);
		}

		return response;

	}

	/**
	 * Converts outputFormat to an OutputFormat and calls addKeyValueAs with the key alone. A
	 * DaoException's message becomes the response instead of an empty string.
	 */
	public final String addKeyValueAsFormat(final String userName, final String password, String outputFormat,
			final String key) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				final KeyValueUtil inquiryUtil = createKeyValueUtil(userName);
				try {
					final OutputFormat format = APIConstants.OutputFormat.getOutputFormat(outputFormat);
					response = inquiryUtil.addKeyValueAs(key, format);
				} finally {
					releaseKeyValueUtil(inquiryUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			response = e.getMessage();
			logger.error("Exception Occured during Method addKeyValueObject ", e);
		}

		return response;

	}

	/**
	 * Forwards key, jsonValues and requestedUser to updateKeyValuesAs. Unlike updateKeyValue2, no
	 * action argument is passed.
	 */
	public final String updateKeyValuesAs2(final String userName, final String password, String outputFormat,
			final String key, final String jsonValues, final String requestedUser) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil inquiryUtil = createKeyValueUtil(userName);
				try {
					response = inquiryUtil.updateKeyValuesAs(key, jsonValues, requestedUser, outputFormat);
				} finally {
					releaseKeyValueUtil(inquiryUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Reuses the util's three-argument getKeyIdsAs, putting mode where the five-argument
	 * getKeyIdsAs2 puts partnerID.
	 */
	public final String getKeyIdsAsMode(final String userName, final String password, String outputFormat,
			final String key, final String mode) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.getKeyIdsAs(key, mode, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Seven-argument updateKeyValueAs2 overload, which passes key, value, mode and partnerID in
	 * that order. The six-argument overload further down omits partnerID.
	 */
	public final String updateKeyValueAs2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String mode, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.updateKeyValueAs(key, value, mode, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;

	}

	/**
	 * Forwards key, value, mode and partnerID to the five-argument addKeyValuesAs. The order
	 * mirrors the seven-argument updateKeyValueAs2.
	 */
	public final String addKeyValuesAs2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String mode, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.addKeyValuesAs(key, value, mode, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;

	}

	/**
	 * Three-argument string form of the util's updateKeyValue. updateKeyValue2 uses the
	 * five-argument form, which adds requestedUser and action.
	 */
	public final String updateKeyValue(final String userName, final String password, String outputFormat,
			final String key, final String value) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.updateKeyValue(key, value, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;
	}

	/**
	 * Only the key and a converted OutputFormat reach updateKeyValueAs. A DaoException or
	 * NumberFormatException message becomes the response.
	 */
	public final String updateKeyValueObject(final String userName, final String password, final String outputFormat,
			final String key) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);
			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					final OutputFormat format = APIConstants.OutputFormat.getOutputFormat(outputFormat);
					response = util.updateKeyValueAs(key, format);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException | NumberFormatException e) {
			response = e.getMessage();
			logger.error("Exception Occured during Method updateKeyValueObject ", e);
		}

		return response;

	}

	/**
	 * Five-argument addKeyValueMapAs2 overload, forwarding key and value. The six-argument
	 * overload below also passes a partnerID.
	 */
	public final String addKeyValueMapAs2(final String userName, final String password, String outputFormat,
			final String key, final String value) {
		String response = "";
		RequestStatus authenticate;
		try {

			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					response = util.addKeyValueMapAs(key, value, outputFormat);
				} finally {
					releaseKeyValueUtil(util);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}

		return response;

	}

	/**
	 * Six-argument updateKeyValueAs2 overload, which calls updateKeyValueAs with key, value and
	 * mode but no partnerID.
	 */
	public final String updateKeyValueAs2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String mode) {
		String response = "";
		RequestStatus authenticate;
		try {

			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					response = util.updateKeyValueAs(key, value, mode, outputFormat);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);

		}

		return response;

	}

	/**
	 * Deletes by key alone, through the two-argument deleteKeyValuesAs. deleteKeyValuesAsNode adds
	 * a partnerID, and deleteKeyValues adds value and mode.
	 */
	public final String deleteKeyValuesAsNode2(final String userName, final String password, String outputFormat,
			final String key) {
		String response = "";
		RequestStatus authenticate;
		try {

			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					response = util.deleteKeyValuesAs(key, outputFormat);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);

		}

		return response;

	}

	/**
	 * Plural counterpart of updateKeyValueObject: the key and a converted OutputFormat go to
	 * updateKeyValuesAs, and error messages become the response.
	 */
	public final String updateKeyValueObjects(final String userName, final String password, final String outputFormat,
			final String key) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					final OutputFormat format = APIConstants.OutputFormat.getOutputFormat(outputFormat);
					response = util.updateKeyValuesAs(key, format);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException | NumberFormatException e) {
			response = e.getMessage();
			logger.error("Exception Occured during Method updateKeyValueObjects ", e);
		}

		return response;

	}

	/**
	 * Passes partnerID as the middle argument of the three-argument deleteKeyValuesAs. A
	 * DaoException is logged at debug level and an empty string is returned.
	 */
	public final String deleteKeyValuesAsNode(final String userName, final String password, String outputFormat,
			final String key, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {

			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil util = createKeyValueUtil(userName);
				try {
					response = util.deleteKeyValuesAs(key, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(util);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);

		}

		return response;

	}

	/**
	 * Six-argument addKeyValueMapAs2 overload, passing key, value and partnerID to the
	 * four-argument addKeyValueMapAs.
	 */
	public final String addKeyValueMapAs2(final String userName, final String password, String outputFormat,
			final String key, final String value, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.addKeyValueMapAs(key, value, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}

			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
		}
		return response;

	}

	/**
	 * uidValue and application are forwarded as given to the four-argument deleteKeyValueListAs.
	 */
	public final String deleteKeyValueList(final String userName, final String password, String outputFormat,
			final String key, final String uidValue, final String application) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.deleteKeyValueListAs(key, uidValue, application, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Calls the three-argument deleteKeyValueListAs with key and partnerID. The error handling
	 * matches deleteKeyValueList.
	 */
	public final String deleteKeyValueListAsNode(final String userName, final String password, String outputFormat,
			final String key, final String partnerID) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.deleteKeyValueListAs(key, partnerID, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	/**
	 * Removes by key through deleteKeyValueMapAs. Like the other string-based methods, it returns
	 * an empty string if a DaoException is caught.
	 */
	public final String deleteKeyValueMap(final String userName, final String password, String outputFormat,
			final String key) {
		String response = "";
		RequestStatus authenticate;
		try {
			authenticate = authService.authenticate(userName, password, request);

			if (ApplicationUtil
				.isLoginSuccessfull((AuthenticationResponseCode) authenticate.getUserObject())) {

				KeyValueUtil keyValueUtil = createKeyValueUtil(userName);
				try {
					response = keyValueUtil.deleteKeyValueMapAs(key, outputFormat);
				} finally {
					releaseKeyValueUtil(keyValueUtil);
				}
			} else {
				response = CatTemplateService.buildLoginFailedResponse(authenticate.getStatusMessage(), outputFormat);
			}
		} catch (DaoException ne) {
			logger.debug("Exception Occured ", ne);
		}

		return response;

	}

	// Stores the user's details under a fresh random token and wraps that token in a KeyValueUtil
	private static KeyValueUtil createKeyValueUtil(final String userName) {
		// The token is generated before the details are built. If building or storing them throws
		// DaoException, the error is only logged, and the util is still returned carrying this
		// token even though no details were stored under it.
		String token = ApplicationUtil.generateRandomString(9);
		UserDetails userDetails;
		try {
			userDetails = UserDetailsBuilder.buildUserDetails(userName);
			// The util receives only the token type name and the token, not the UserDetails
			// object. Storing under the token here is therefore how the details are associated
			// with this call.
			PermissionChecker.storeUserDetails(token, userDetails);
		} catch (DaoException e) {
			logger.error("Exception Occured in method createKeyValueUtil : {}", e.getMessage());
		}

		// name() on the enum constant yields its declared name, "USER_DETAILS", which is passed as
		// the token type.
		return new KeyValueUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
	}

	/**
	 * Called from the finally block of every operation. Each token created for a call is therefore
	 * handed to PermissionChecker.removeAccessToken when the call ends, including when the util
	 * call threw.
	 */
	private static void releaseKeyValueUtil(final KeyValueUtil keyValueUtil) {
		if (keyValueUtil != null) {
			PermissionChecker.removeAccessToken(keyValueUtil.getAccessToken());
		}
	}

}
