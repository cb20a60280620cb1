/*
 * Turns a failed sign-in into a redirect to the welcome page with errorcode=1 and a URL-encoded
 * reason. A locked or disabled account gets its own message and its attempt count is left alone.
 * Any other failure counts a failed attempt through LoginSecurityHandler, but only when a
 * non-empty j_username was posted. That call's result then picks the message, so a maintainer
 * changing the messages must keep that check on the result.
 */
package com.zalnorex.mm.util;

import com.security.LoginSecurityHandler;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * Handles a failed sign-in: counts the failed attempt against the account (which locks it once the
 * allowed attempts are used up) and sends the user back to the login page with the reason.
 */
public class CustomAuthenticationFailureHandler implements AuthenticationFailureHandler {

	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException exception) throws IOException, ServletException {
		String userId = request.getParameter("j_username");
		String message;
		if (exception instanceof LockedException) {
			message = "Your account is locked. Please contact your System Administrator.";
		} else if (exception instanceof DisabledException) {
			message = "Your account is disabled. Please contact your System Administrator.";
		} else {
			message = "Invalid User Name / Password.";
			// With no user name there is no account to charge, so a blank form only gets the
			// generic message.
			if (userId != null && !userId.isEmpty()) {
				int remaining = new LoginSecurityHandler().recordLoginAttempt(true, userId, request,
						request.getSession());
				// The first argument true records a failure. A result of 0 means this attempt used
				// up the last one, so the user sees the locked message at once rather than on the
				// next try.
				if (remaining == 0) {
					message = "Your account is locked. Please contact your System Administrator.";
				}
			}
		}
		// URLEncoder with UTF-8 turns the spaces and the slash in the message into %-escapes or
		// plus signs, so the whole text arrives as one passwordwrong parameter.
		response.sendRedirect(request.getContextPath() + "/welcome.erwin?errorcode=1&passwordwrong="
				+ URLEncoder.encode(message, StandardCharsets.UTF_8));
	}
}
