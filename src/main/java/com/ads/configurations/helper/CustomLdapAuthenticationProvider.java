package com.ads.configurations.helper;

import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.LdapAuthenticator;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;

/**
 * LDAP sign-in: binds as the user found by the configured user search and reads the user's groups
 * as authorities (a user unknown to the directory gives a bad-credentials failure, so the chain
 * goes on to its next provider).
 */
public class CustomLdapAuthenticationProvider extends LdapAuthenticationProvider {

	/**
	 * Library behaviour unchanged: the authenticator performs the bind and the populator supplies
	 * the group authorities.
	 */
	public CustomLdapAuthenticationProvider(LdapAuthenticator authenticator,
			LdapAuthoritiesPopulator authoritiesPopulator) {
		super(authenticator, authoritiesPopulator);
	}
}
