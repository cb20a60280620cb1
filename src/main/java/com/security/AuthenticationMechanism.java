package com.security;

/**
 * A sign-in mechanism the application can be set to (WebAuthenticationMechanism and
 * WebServiceAuthenticationMechanism in database.properties name them: the database's own users,
 * LDAP or SAML).
 */
public enum AuthenticationMechanism {
	DATABASE, LDAP, SAML;

	/** The mechanism named by the text, ignoring case and surrounding blanks; null when none matches. */
	public static AuthenticationMechanism fromString(String name) {
		if (name != null) {
			for (AuthenticationMechanism mechanism : values()) {
				// Trims before comparing, so " ldap " gives LDAP. No match returns null rather
				// than throwing as valueOf does.
				if (mechanism.name().equalsIgnoreCase(name.trim())) {
					return mechanism;
				}
			}
		}
		return null;
	}
}
