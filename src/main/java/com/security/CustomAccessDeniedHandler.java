package com.security;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * A request Spring Security refuses (a missing or wrong CSRF token, say): an AJAX call gets 403,
 * any other request is sent to the sign-in page.
 */
public class CustomAccessDeniedHandler implements AccessDeniedHandler {

	private static final Logger logger = LogManager.getLogger(CustomAccessDeniedHandler.class.getName());

	@Override
	public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException accessDeniedException)
			throws IOException, ServletException {
		logger.warn("Access denied to {}: {}", request.getRequestURI(), accessDeniedException.getMessage());
		// On a committed response, sendError and sendRedirect throw IllegalStateException, so the
		// refusal is only logged.
		if (response.isCommitted()) {
			return;
		}
		// AJAX calls get a status code they can act on. A redirect would hand them the sign-in
		// page's HTML instead.
		if ("XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"))) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN, "Access denied");
		} else {
			response.sendRedirect(request.getContextPath() + "/welcome.erwin");
		}
	}
}
