package com.brivonix.resourcemanager.servlets;

import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.CryptoLibrary;

/**
 * Gives the LDAP manager password from database.properties in plain text. While LDAP sign-in is
 * enabled the start-up (AMMContextLoader) keeps that password encrypted in the file, so it is
 * decrypted here; otherwise it is used as written.
 */
public class AMMSpringLDAPPasswordDecoder {

	private String ldapPassword;

	public void setLdapPassword(String ldapPassword) {
		this.ldapPassword = ldapPassword;
	}

	public String getLdapPassword() {
		// Only "true", in any case, counts as enabled; any other value, null included, returns the
		// stored text undecrypted.
		if ("true".equalsIgnoreCase(ApplicationUtil.isLDAPEnabled)) {
			return new CryptoLibrary().decrypt(ldapPassword);
		}
		return ldapPassword;
	}
}
