/*
 * Calls ResourceManagerService's getRoles and getRole through one helper that varies only the
 * password. The right password reaches the licence refusal, and a wrong one is answered before the
 * licence.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The SOAP resource manager service as web.xml publishes it: it signs the caller in, which the licence refuses. */
class ResourceManagerServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";

	private static String[] call(final String password, final String body) throws Exception {
		return WebAppTestSupport.soap("ResourceManagerService", "<w:Username xmlns:w=\"" + NS + "\">Administrator</w:Username><w:Password xmlns:w=\""
				+ NS + "\">" + password + "</w:Password>", body);
	}

	@Test
	void rolesAreAnsweredOnlyWithTheLicencesRefusal() throws Exception {
		final String[] roles = call("Admin@123", "<w:getRoles xmlns:w=\"" + NS + "\"><outputFormat>json</outputFormat></w:getRoles>");
		assertEquals("200", roles[0], roles[1]);
		// Only the word "license" is matched, whatever the exact refusal wording. getRole asks for
		// xml and is checked the same way.
		assertTrue(roles[1].contains("license"), roles[1]);
		final String[] role = call("Admin@123", "<w:getRole xmlns:w=\"" + NS + "\"><outputFormat>xml</outputFormat><roleName>Administrator</roleName></w:getRole>");
		assertTrue(role[1].contains("license"), role[1]);
	}

	@Test
	void aWrongPasswordIsRefusedBeforeTheLicence() throws Exception {
		final String[] roles = call("wrong", "<w:getRoles xmlns:w=\"" + NS + "\"><outputFormat>json</outputFormat></w:getRoles>");
		assertEquals("200", roles[0], roles[1]);
		// A wrong password still yields a getRolesResponse with status 200 rather than a fault,
		// and its text must not mention the licence.
		assertTrue(!roles[1].contains("license") && roles[1].contains("getRolesResponse"), roles[1]);
	}
}
