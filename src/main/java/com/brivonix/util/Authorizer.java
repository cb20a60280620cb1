package com.brivonix.util;

import jakarta.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds what the loaded licence allows (the module switches, the licensee and the evaluation end
 * date) and keeps the register of signed-in sessions.
 *
 * No licence can be loaded in this build: {@link #loadAuthorization(String, boolean)} and
 * {@link #initialize(String)} accept none, so every module switch stays off, {@link #canEvaluate()}
 * is false and no evaluation end date is known.
 */
public class Authorizer {

	private static final Logger logger = LogManager.getLogger(Authorizer.class);

	/** Message of the last failed attempt to load a licence. */
	public static String LAST_AUTHENTICATION_ERROR = "";

	private static final String NO_LICENSE = "No valid license is available.";

	/** Licensee and evaluation end of the loaded licence; none is loaded. */
	private static String companyName;
	private static Calendar evaluationEndDate;

	/** Module switches of the loaded licence; none is loaded, so all stay off. */
	private static boolean enableMappingManager;
	private static boolean enableMetadataManager;
	private static boolean enableCodesetManager;
	private static boolean enableReferenceDataManager;
	private static boolean enableReleaseManager;
	private static boolean enableCodeAutomationTemplateManager;
	private static boolean enableDesktopManager;
	private static boolean enableTestManager;
	private static boolean enableRequirementsManager;
	private static boolean enableReportingManager;
	private static boolean enableBusinessGlossaryManager;
	private static boolean enableBusinessPoliciesManager;
	private static boolean enableBusinessRulesManager;
	private static boolean enableStewardshipGoalsManager;
	private static boolean enableDiscoverAssets;
	private static boolean enableDataMarketplace;

	/** Signed-in sessions by session id, and the user of each. */
	private static final Map<String, HttpSession> SESSIONS = new ConcurrentHashMap<>();
	private static final Map<String, String> SESSION_USERS = new ConcurrentHashMap<>();

	/**
	 * Only static members, so no instance is made.
	 */
	private Authorizer() {
	}

	/**
	 * Loads the licence kept for the application at start.
	 *
	 * @param contextPath the web application's context path
	 */
	public static void initialize(String contextPath) {
		// Every start records this error; no module switch is turned on here.
		LAST_AUTHENTICATION_ERROR = NO_LICENSE;
		logger.error("License not loaded for context " + contextPath + ": " + NO_LICENSE);
	}

	/**
	 * Loads a licence string. No licence is accepted here.
	 *
	 * @param licenseString the licence text
	 * @param store whether an accepted licence is to be stored
	 * @return whether the licence was accepted
	 */
	public static boolean loadAuthorization(String licenseString, boolean store) {
		// The licence text and the store flag are not read; the result is always false.
		LAST_AUTHENTICATION_ERROR = NO_LICENSE;
		logger.error("License rejected: " + NO_LICENSE);
		return false;
	}

	/**
	 * @return whether the loaded licence still lets users in
	 */
	public static boolean canEvaluate() {
		// Always false, so the evaluation period never lets users in.
		return false;
	}

	public static Calendar getEvaluationEndDate() {
		// Always null, as nothing in this class assigns the date.
		return evaluationEndDate;
	}

	public static String getCompanyName() {
		return companyName;
	}

	public static boolean isEnableMappingManager() {
		return enableMappingManager;
	}

	public static boolean isEnableMetadataManager() {
		return enableMetadataManager;
	}

	public static boolean isEnableCodesetManager() {
		return enableCodesetManager;
	}

	public static boolean isEnableReferenceDataManager() {
		return enableReferenceDataManager;
	}

	public static boolean isEnableReleaseManager() {
		return enableReleaseManager;
	}

	public static boolean isEnableCodeAutomationTemplateManager() {
		return enableCodeAutomationTemplateManager;
	}

	public static boolean isEnableDesktopManager() {
		return enableDesktopManager;
	}

	public static boolean isEnableTestManager() {
		return enableTestManager;
	}

	public static boolean isEnableRequirementsManager() {
		return enableRequirementsManager;
	}

	public static boolean isEnableReportingManager() {
		return enableReportingManager;
	}

	public static boolean isEnableBusinessGlossaryManager() {
		return enableBusinessGlossaryManager;
	}

	public static boolean isEnableBusinessPoliciesManager() {
		return enableBusinessPoliciesManager;
	}

	public static boolean isEnableBusinessRulesManager() {
		return enableBusinessRulesManager;
	}

	public static boolean isEnableStewardshipGoalsManager() {
		return enableStewardshipGoalsManager;
	}

	public static boolean isEnableDiscoverAssets() {
		return enableDiscoverAssets;
	}

	public static boolean isEnableDataMarketplace() {
		return enableDataMarketplace;
	}

	/**
	 * Registers a signed-in session of a user.
	 */
	public static void loginUser(String userName, HttpSession session) {
		// Both maps share the session id as key; signing in again with the same session replaces
		// its user. The session must not be null.
		SESSIONS.put(session.getId(), session);
		SESSION_USERS.put(session.getId(), userName);
	}

	/**
	 * @return whether the session with this id is registered as signed in
	 */
	public static boolean isloggedUserSession(String sessionId) {
		// A null id returns false before the lookup, since ConcurrentHashMap rejects null keys.
		return sessionId != null && SESSIONS.containsKey(sessionId);
	}

	/**
	 * Removes a session from the register (the caller ends the session itself).
	 */
	public static void logoutUser(HttpSession session) {
		// A null session leaves the register unchanged.
		if (session != null) {
			SESSIONS.remove(session.getId());
			SESSION_USERS.remove(session.getId());
		}
	}

	/**
	 * Ends every registered session of a user.
	 */
	public static void logoutUser(String userName) {
		logoutUserExceptHandler(userName, null);
	}

	/**
	 * Ends every registered session of a user apart from the given one.
	 */
	public static void logoutUserExceptHandler(String userName, HttpSession handlerSession) {
		if (userName == null) {
			return;
		}
		// Iterates over a copy so that invalidate can remove entries during the pass; sessions
		// registered after the copy is taken are left alone.
		for (Map.Entry<String, String> entry : new ArrayList<>(SESSION_USERS.entrySet())) {
			// Names match ignoring case, so "Ann" also ends the sessions of "ann". A null
			// handlerSession keeps no session back.
			if (userName.equalsIgnoreCase(entry.getValue())
					&& (handlerSession == null || !entry.getKey().equals(handlerSession.getId()))) {
				invalidate(entry.getKey());
			}
		}
	}

	/**
	 * Ends every registered session apart from the given one.
	 */
	public static void logoutAllUsersExcept(HttpSession session) {
		for (String sessionId : new ArrayList<>(SESSIONS.keySet())) {
			// A null session ends every registered session.
			if (session == null || !sessionId.equals(session.getId())) {
				invalidate(sessionId);
			}
		}
	}

	/**
	 * Ends every registered session.
	 *
	 * @return true once all are ended
	 */
	public static boolean logoutAndInvalidateAllSessions() {
		// Passing null keeps no session back; the result is always true.
		logoutAllUsersExcept(null);
		return true;
	}

	/**
	 * @return the ids of the registered sessions
	 */
	public static List<String> getActiveSessionIds() {
		// Returns a copy, so callers cannot change the register through it.
		return new ArrayList<>(SESSIONS.keySet());
	}

	private static void invalidate(String sessionId) {
		// Both maps are cleared before invalidating, so the session leaves the register even if
		// invalidate fails.
		HttpSession session = SESSIONS.remove(sessionId);
		SESSION_USERS.remove(sessionId);
		if (session != null) {
			try {
				session.invalidate();
			} catch (IllegalStateException e) {
				logger.debug("Session already invalidated " + sessionId);
			}
		}
	}
}
