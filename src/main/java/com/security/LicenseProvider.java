package com.security;

import org.json.JSONObject;

/**
 * What the loaded licence allows, as the other instances of the application are told it after a
 * licence upload: read off Authorizer, never a licence of its own.
 */
public class LicenseProvider {

	private LicenseProvider() {
	}

	public static JSONObject getLicense() {
		// Delegates to UserAccountManager on every call; nothing is cached here.
		return UserAccountManager.getLicenseInfo();
	}
}
