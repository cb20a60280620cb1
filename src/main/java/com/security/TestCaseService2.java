/*
 * Exposes test-case and validation-step operations, each guarded by its own username and password
 * check. Every public method logs in through the shared LoginHandler with the servlet request
 * captured at construction. On success it registers the user's details under a short-lived token,
 * delegates to the matching TestManagerUtil method, and removes the token in a finally block. On a
 * failed login it returns XmlConverter.formatFailure of the login status message instead. The type
 * argument goes unchanged to whichever of these builds the reply, and any Exception is logged
 * rather than rethrown.
 */
package com.security;

import static com.brivonix.util.ApplicationUtil.generateRandomString;
import static com.brivonix.util.ApplicationUtil.isLoginSuccessfull;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.BaseUtil.TokenType;
import com.ads.api.util.TestManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Instances hold only the request and the login handler; each operation's token exists only for
 * the length of that one call.
 */
public class TestCaseService2 {
 
	/**
	 * Null when the service is built without a context, and that null is then passed to every
	 * login call.
	 */
	private final HttpServletRequest request;
	/**
	 * One handler per service instance, reused by every operation below.
	 */
	private final LoginHandler loginHandler = new LoginHandler();

	private static final Logger logger = LogManager.getLogger(TestCaseService2.class);

	public TestCaseService2() {
		// Delegates with a null context, so request ends up null.
		this(null);
	}

	public TestCaseService2(WebServiceContext context) {
		if (Objects.isNull(context)) {
			request = null;
		} else {
			// Reads the servlet request from the JAX-WS message context once, at construction;
			// every later call on this instance logs in with this same request object.
			request = (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
		}
	}

	// Registers the user's details under a random token and wraps that token for the test manager calls.
	private static TestManagerUtil createTestManager(String userName) {
		// A new random token on each call; closeTestManager removes it again when the operation
		// ends.
		String token = generateRandomString(9);
		try {
			// If building or registering the user details throws DaoException, the error is logged
			// and the wrapper below is still returned, so the token may never have been
			// registered.
			PermissionChecker.registerToken(token, UserDetailsBuilder.buildUserDetails(userName));
		} catch (DaoException e) {
			logger.error("Exception Occured", e);
		}
		// Pairs the token with the USER_DETAILS token-type name; this token is the one
		// closeTestManager later removes through getAccessToken.
		return new TestManagerUtil(TokenType.USER_DETAILS.name(), token);
	}

	private static void closeTestManager(TestManagerUtil manager) {
		// createTestManager never returns null, so in the shown callers this guard always passes.
		if (manager != null) {
			PermissionChecker.removeToken(manager.getAccessToken());
		}
	}

	/**
	 * Template for every public method below: log in, build a token-backed manager only on
	 * success, call one manager method, then drop the token.
	 */
	public final String addTestCase(String name, String password, String type, int testSuiteId, String testCase,
			String testCaseId) {
		// Stays empty if an exception is thrown before a result is assigned, and that empty string
		// is what the caller receives.
		String response = "";
		try {
			// Credentials are checked again on every call; this method keeps no login state
			// between operations.
			RequestStatus status = loginHandler.login(name, password, request);

			// The status's user object is cast to AuthenticationResponseCode; if it holds another
			// type the cast throws ClassCastException, which the catch below logs, and the empty
			// response is returned.
			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				// The token is created only after a successful login, so a failed login never
				// registers one.
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.addTestCaseAs(testSuiteId, testCase, testCaseId, type);
				} finally {
					// This runs whether the call above returns normally or throws.
					closeTestManager(manager);
				}
			} else {
				// A failed login skips token creation and returns the login status message
				// formatted according to type.
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			// Catches failures from login, token setup, the manager call or formatting; the method
			// then returns whatever response held at that point.
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Same flow as addTestCase, forwarding the suite id, test case, step and step status to the
	 * five-argument addValidationStepAs.
	 */
	public final String addValidationStep(String name, String password, String type, int testSuiteId, String testCase,
			String testStep, String stepStatus) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.addValidationStepAs(testSuiteId, testCase, testStep, stepStatus, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Plural variant: passes a steps value and a description, rather than one step and its status,
	 * to addValidationStepsAs.
	 */
	public final String addValidationSteps(String name, String password, String type, int testSuiteId, String testCase,
			String testSteps, String description) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);

				try {
					response = manager.addValidationStepsAs(testSuiteId, testCase, testSteps, description, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Overload without a test case name: only the suite id and the teststeps value reach the
	 * three-argument addValidationStepAs.
	 */
	public final String addValidationStep(String name, String password, String type, int testSuiteId,
			String teststeps) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);

				try {
					response = manager.addValidationStepAs(testSuiteId, teststeps, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Overload that sends the suite id and testSteps to the three-argument addValidationStepsAs,
	 * with no test case or description.
	 */
	public final String addValidationSteps(String name, String password, String type, int testSuiteId,
			String testSteps) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);

				try {
					response = manager.addValidationStepsAs(testSuiteId, testSteps, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Takes no suite id; the whole testCases string goes to updateTestCaseAs.
	 */
	public final String updateTestCase(String name, String password, String type, String testCases) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.updateTestCaseAs(testCases, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;

	}

	/**
	 * Here testSuiteId is a String rather than an int, and it is the only payload handed to
	 * updateValidationStepAs.
	 */
	public final String updateValidationStep(String name, String password, String type, String testSuiteId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.updateValidationStepAs(testSuiteId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Like updateValidationStep but calls updateValidationStepsAs; the String testSuiteId is again
	 * the only payload.
	 */
	public final String updateValidationSteps(String name, String password, String type, String testSuiteId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.updateValidationStepsAs(testSuiteId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * With an int suite id plus testSteps this overload reaches the three-argument
	 * updateValidationStepsAs; a call with a single String payload binds to the overload above
	 * instead.
	 */
	public final String updateValidationSteps(String name, String password, String type, int testSuiteId,
			String testSteps) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.updateValidationStepsAs(testSuiteId, testSteps, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Looks up one test case by suite id, test case value and test case id through getTestCaseAs.
	 */
	public final String getTestCase(String name, String password, String type, int testSuiteId, String testCase,
			String testCaseId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getTestCaseAs(testSuiteId, testCase, testCaseId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Fetches test cases for a suite id and test case value; the overload taking a String suite
	 * name is further down.
	 */
	public final String getTestCases(String name, String password, String type, int testSuiteId, String testCase) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getTestCasesAs(testSuiteId, testCase, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Overload taking only the suite id; getTestCase(n, p, t, 5) binds here, while adding a test
	 * case value and an id selects the six-argument form above.
	 */
	public final String getTestCase(String name, String password, String type, int testSuiteId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getTestCaseAs(testSuiteId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Reads one validation step identified by suite id, test case, step and step status, mirroring
	 * the matching add and delete methods.
	 */
	public final String getValidationStep(String name, String password, String type, int testSuiteId, String testCase,
			String testStep, String stepStatus) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getValidationStepAs(testSuiteId, testCase, testStep, stepStatus, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Reads validation steps for a suite id and test case, filtered by the description argument
	 * passed to getValidationStepsAs.
	 */
	public final String getValidationSteps(String name, String password, String type, int testSuiteId, String testCase,
			String description) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getValidationStepsAs(testSuiteId, testCase, description, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Overload without a test case name, passing the suite id and teststeps to the three-argument
	 * getValidationStepAs.
	 */
	public final String getValidationStep(String name, String password, String type, int testSuiteId,
			String teststeps) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getValidationStepAs(testSuiteId, teststeps, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Reads validation steps by suite id alone.
	 */
	public final String getValidationSteps(String name, String password, String type, int testSuiteId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getValidationStepsAs(testSuiteId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			// Unlike the other operations, this one logs failures at error level rather than
			// debug.
			logger.error("Exception Occured", e);
		}

		return response;
	}

	/**
	 * Deletes by suite id through deleteTestCaseAs; the plural overload below takes a String of
	 * test cases instead.
	 */
	public final String deleteTestCase(String name, String password, String type, int testSuiteId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteTestCaseAs(testSuiteId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;

	}

	/**
	 * Has no suite id; the testCases string is passed whole to deleteTestCasesAs.
	 */
	public final String deleteTestCases(String name, String password, String type, String testCases) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteTestCasesAs(testCases, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Takes the same arguments as the seven-argument deleteValidationSteps below, but calls the
	 * singular deleteValidationStepAs.
	 */
	public final String deleteValidationStep(String name, String password, String type, int testSuiteId,
			String testCase, String testStep, String stepStatus) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteValidationStepAs(testSuiteId, testCase, testStep, stepStatus, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Same parameter list as deleteValidationStep above, routed to the five-argument
	 * deleteValidationStepsAs.
	 */
	public final String deleteValidationSteps(String name, String password, String type, int testSuiteId,
			String testCase, String testStep, String stepStatus) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteValidationStepsAs(testSuiteId, testCase, testStep, stepStatus, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * One of four deleteValidationSteps overloads; only the int suite id is sent to
	 * deleteValidationStepsAs.
	 */
	public final String deleteValidationSteps(String name, String password, String type, int testSuiteId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteValidationStepsAs(testSuiteId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Overload passing the suite id and teststeps to the three-argument deleteValidationStepAs.
	 */
	public final String deleteValidationStep(String name, String password, String type, int testSuiteId,
			String teststeps) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteValidationStepAs(testSuiteId, teststeps, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * The int suite id plus teststeps reach the three-argument deleteValidationStepsAs.
	 */
	public final String deleteValidationSteps(String name, String password, String type, int testSuiteId,
			String teststeps) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteValidationStepsAs(testSuiteId, teststeps, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * The type of the fourth argument picks the overload: deleteValidationSteps(n, p, t, 7) binds
	 * to the suite-id version above, while deleteValidationSteps(n, p, t, "7") binds here and
	 * sends "7" as teststeps.
	 */
	public final String deleteValidationSteps(String name, String password, String type, String teststeps) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.deleteValidationStepsAs(teststeps, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Deletes a single validation step by its own id, with no suite or test case context.
	 */
	public final String deleteValidationStepById(String name, String password, String type, int validationStepId) {

		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					// The id goes to the manager unchanged; this method does no range check, so
					// zero or negative ids are passed through as given.
					response = manager.deleteValidationStepByIdAs(validationStepId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * Fetches one validation step by id; its counterpart deleteValidationStepById follows the same
	 * login and token steps.
	 */
	public final String getValidationStepById(String name, String password, String type, int stepId) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					response = manager.getValidationStepByIdAs(stepId, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

	/**
	 * The String suite name selects this overload; getTestCases(n, p, t, "Suite A") binds here,
	 * while getTestCases(n, p, t, 5, "tc") goes to the int-id version.
	 */
	public final String getTestCases(String name, String password, String type, String testSuiteName) {
		String response = "";
		try {
			RequestStatus status = loginHandler.login(name, password, request);

			if (isLoginSuccessfull((AuthenticationResponseCode) status.getUserObject())) {
				TestManagerUtil manager = createTestManager(name);
				try {
					// Only the suite name and type reach getTestCasesAs; the token registered for
					// this user is removed by the finally block whether or not the call throws.
					response = manager.getTestCasesAs(testSuiteName, type);
				} finally {
					closeTestManager(manager);
				}
			} else {
				response = XmlConverter.formatFailure(status.getStatusMessage(), type);
			}

		} catch (Exception e) {
			// A login or manager failure here leaves the empty string as the reply, the same as in
			// every other operation.
			logger.debug("Exception Occured ", e);
		}

		return response;
	}

}
