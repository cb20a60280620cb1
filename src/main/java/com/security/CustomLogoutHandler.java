/*
 * During sign-out, logs the user's name when there is an authentication and removes every
 * attribute of the current session.
 */
package com.security;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

/**
 * Sign-out: logs who signed out and clears the session's attributes before Spring Security
 * invalidates the session.
 */
public class CustomLogoutHandler implements LogoutHandler {

	private static final Logger logger = LogManager.getLogger(CustomLogoutHandler.class.getName());

	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
		// false means no session is created for a request that has none.
		HttpSession session = request.getSession(false);
		if (authentication != null) {
			logger.info("User {} signed out", authentication.getName());
		}
		if (session != null) {
			// The names are copied to a list first, so removing attributes does not disturb the
			// enumeration being walked.
			java.util.List<String> names = java.util.Collections.list(session.getAttributeNames());
			for (String name : names) {
				session.removeAttribute(name);
			}
		}
	}
}
