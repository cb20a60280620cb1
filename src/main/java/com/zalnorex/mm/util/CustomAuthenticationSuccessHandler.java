package com.zalnorex.mm.util;

import com.security.LoginSecurityHandler;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;

/**
 * Handles a passed credentials check: clears a database account's failed attempts, keeps the request that
 * led to the login page in the session ("RedirectURl") for the landing module, and goes on to the
 * application's own sign-in (/postLogin.erwin), which runs the licence and role checks.
 */
public class CustomAuthenticationSuccessHandler implements AuthenticationSuccessHandler {

	private final HttpSessionRequestCache requestCache = new HttpSessionRequestCache();

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
			Authentication authentication) throws IOException, ServletException {
		HttpSession session = request.getSession();
		// Only accounts that carry the database sign-in authority have their failed attempts
		// cleared.
		if (authentication.getAuthorities().stream()
				.anyMatch(authority -> "DBAuth_010124002020".equals(authority.getAuthority()))) {
			new LoginSecurityHandler().recordLoginAttempt(false, authentication.getName(), request, session);
		}
		// The saved request moves into the session and is removed from the cache, so that a later
		// login does not pick it up again.
		SavedRequest savedRequest = requestCache.getRequest(request, response);
		if (savedRequest != null) {
			session.setAttribute("RedirectURl", savedRequest);
			requestCache.removeRequest(request, response);
		}
		// Every request that is not a static resource needs the CSRF token, the landing page too.
		String target = request.getContextPath() + "/postLogin.erwin";
		CsrfToken csrfToken = (CsrfToken) request.getAttribute(CsrfToken.class.getName());
		// The token is absent when CSRF protection does not apply to the request; the redirect
		// then carries no token.
		if (csrfToken != null) {
			target += "?" + csrfToken.getParameterName() + "=" + URLEncoder.encode(csrfToken.getToken(), StandardCharsets.UTF_8);
		}
		response.sendRedirect(target);
	}
}
