package com.security;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * After sign-out: back to the sign-in page, or to the SAML sign-out page when sign-in runs through
 * SAML.
 */
public class CustomLogoutSuccessHandler implements LogoutSuccessHandler {

	private final boolean isSaml;

	public CustomLogoutSuccessHandler(boolean isSaml) {
		this.isSaml = isSaml;
	}

	@Override
	public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		// A committed response can no longer be redirected.
		if (response.isCommitted()) {
			return;
		}
		// The context path is prefixed so the redirect also works when the application is not
		// deployed at the root.
		response.sendRedirect(request.getContextPath() + (isSaml ? "/SAMLLogoutPage.jsp" : "/welcome.erwin"));
	}
}
