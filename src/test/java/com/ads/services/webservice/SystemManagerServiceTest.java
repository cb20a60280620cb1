/*
 * Exercises SystemManagerService with getSystems and createSystem under the right credentials; the
 * licence refuses both. getSystems under a wrong password is refused with LoginFailed and carries
 * no licence message.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The SOAP SystemManagerService as web.xml publishes it: every operation signs in through the licence check first. */
class SystemManagerServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";
	private static final String HEADER = "<web:Username xmlns:web=\"" + NS + "\">Administrator</web:Username>"
			+ "<web:Password xmlns:web=\"" + NS + "\">Admin@123</web:Password>";

	@Test
	void operationsAnswerOnlyTheLicenceRefusal() throws Exception {
		final String[] list = WebAppTestSupport.soap("SystemManagerService", HEADER,
				"<web:getSystems xmlns:web=\"" + NS + "\"><outputFormat>JSON</outputFormat></web:getSystems>");
		assertEquals("200", list[0], list[1]);
		// The list answer carries both the LoginFailed key and the licence message, so the licence
		// refusal is reported under the same key as a credential failure.
		assertTrue(list[1].contains("LoginFailed") && list[1].contains("No valid license is available."), list[1]);
		// createSystem takes the system as JSON text in smSystemObjJson. Its answer is checked
		// only for the refusal.
		final String[] create = WebAppTestSupport.soap("SystemManagerService", HEADER,
				"<web:createSystem xmlns:web=\"" + NS + "\"><outputFormat>JSON</outputFormat>"
						+ "<smSystemObjJson>{\"systemName\":\"SMD Soap System\"}</smSystemObjJson></web:createSystem>");
		assertTrue(create[1].contains("No valid license is available."), create[1]);
		// Only the password changes from the shared header, so the missing licence text in this
		// answer comes from the credential check.
		final String[] wrong = WebAppTestSupport.soap("SystemManagerService", HEADER.replace("Admin@123", "wrong"),
				"<web:getSystems xmlns:web=\"" + NS + "\"><outputFormat>JSON</outputFormat></web:getSystems>");
		assertTrue(wrong[1].contains("LoginFailed"), wrong[1]);
		assertFalse(wrong[1].contains("No valid license is available."), wrong[1]);
	}
}
