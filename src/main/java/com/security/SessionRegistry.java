package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import jakarta.servlet.http.HttpSession;
import jakarta.servlet.http.HttpSessionAttributeListener;
import jakarta.servlet.http.HttpSessionBindingEvent;
import jakarta.servlet.http.HttpSessionEvent;
import jakarta.servlet.http.HttpSessionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The open sessions of each signed-in user. A session is registered when its "userDetails"
 * attribute is set (at sign-in) and forgotten when that attribute goes or the session ends, so
 * this class must be registered as a listener of the web application. All instances share one
 * registry; getInstance gives it to the code.
 */
public class SessionRegistry implements HttpSessionAttributeListener, HttpSessionListener {

	private static final Logger logger = LogManager.getLogger(SessionRegistry.class);

	private static final String USER_DETAILS = "userDetails";

	private static final SessionRegistry INSTANCE = new SessionRegistry();

	/**
	 * The map is static so that the instance the container creates as a listener and the one from
	 * getInstance share it. Keys are lower-cased user ids. The map is concurrent because listener
	 * callbacks arrive on request threads.
	 */
	private static final Map<String, Set<HttpSession>> SESSIONS_BY_USER = new ConcurrentHashMap<String, Set<HttpSession>>();

	public static SessionRegistry getInstance() {
		return INSTANCE;
	}

	/** The open sessions of a user (a copy; empty when the user has none). */
	public Collection<HttpSession> getSessionsForUser(String userId) {
		// Ids compare ignoring case, the way register stores them. A null id gives an empty list.
		Set<HttpSession> sessions = userId == null ? null : SESSIONS_BY_USER.get(userId.toLowerCase());
		// A copy, so invalidating a session, which fires sessionDestroyed and forget, never
		// changes the set being iterated.
		return sessions == null ? new ArrayList<HttpSession>() : new ArrayList<HttpSession>(sessions);
	}

	/** Ends every open session of a user, so the user signs in again. */
	public void invalidateSessions(String userId) {
		for (HttpSession session : getSessionsForUser(userId)) {
			try {
				session.invalidate();
			} catch (IllegalStateException e) {
				logger.debug("Session already invalidated", e);
			}
		}
	}

	private static void register(String userId, HttpSession session) {
		SESSIONS_BY_USER.computeIfAbsent(userId.toLowerCase(), key -> ConcurrentHashMap.newKeySet()).add(session);
	}

	private static void forget(HttpSession session) {
		// Every user's set is searched, since only the session is known here. Emptied sets are
		// dropped afterwards so the map does not keep growing.
		SESSIONS_BY_USER.values().forEach(sessions -> sessions.remove(session));
		SESSIONS_BY_USER.values().removeIf(Set::isEmpty);
	}

	@Override
	public void attributeAdded(HttpSessionBindingEvent event) {
		if (USER_DETAILS.equals(event.getName()) && event.getValue() instanceof UserDetails) {
			String userId = ((UserDetails) event.getValue()).getUserId();
			if (userId != null) {
				register(userId, event.getSession());
			}
		}
	}

	@Override
	public void attributeReplaced(HttpSessionBindingEvent event) {
		if (USER_DETAILS.equals(event.getName())) {
			// For a replacement the event carries the old value, so the new value is read from the
			// session.
			forget(event.getSession());
			Object value = event.getSession().getAttribute(USER_DETAILS);
			if (value instanceof UserDetails && ((UserDetails) value).getUserId() != null) {
				register(((UserDetails) value).getUserId(), event.getSession());
			}
		}
	}

	@Override
	public void attributeRemoved(HttpSessionBindingEvent event) {
		if (USER_DETAILS.equals(event.getName())) {
			forget(event.getSession());
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		// This covers sessions that end without their attribute being removed first.
		forget(event.getSession());
	}
}
