package com.security;

/**
 * Checks web-service credentials (user name, password, request) for the services that call it
 * AuthService; the work is LoginHandler's.
 */
public class AuthService extends LoginHandler {

	public AuthService() {
		// Adds no behaviour of its own to LoginHandler.
		super();
	}
}
