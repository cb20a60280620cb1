/*
 * Sends three SOAP calls to CodesetManagerService and checks only the answer text. A read and a
 * create with the right credentials both get the licence refusal. A read with a wrong password
 * gets LoginFailed and no licence text, which shows the credentials are checked before the
 * licence.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The SOAP CodesetManagerService as web.xml publishes it: every operation signs in through the licence check first. */
class CodesetManagerServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";
	/**
	 * The user element here is UserName, with a capital N, unlike the Username element the other
	 * services' tests send.
	 */
	private static final String HEADER = "<web:UserName xmlns:web=\"" + NS + "\">Administrator</web:UserName>"
			+ "<web:Password xmlns:web=\"" + NS + "\">Admin@123</web:Password>";

	@Test
	void operationsAnswerOnlyTheLicenceRefusal() throws Exception {
		final String[] environments = WebAppTestSupport.soap("CodesetManagerService", HEADER,
				"<web:getCSMEnvironments xmlns:web=\"" + NS + "\"><OutputFormat>JSON</OutputFormat></web:getCSMEnvironments>");
		assertEquals("200", environments[0], environments[1]);
		assertTrue(environments[1].contains("No valid license is available."), environments[1]);
		final String[] create = WebAppTestSupport.soap("CodesetManagerService", HEADER, "<web:createCodeset xmlns:web=\"" + NS + "\">"
				+ "<OutputFormat>JSON</OutputFormat><Codeset>{\"name\":\"CSS Codes\",\"categoryId\":1}</Codeset></web:createCodeset>");
		assertTrue(create[1].contains("No valid license is available."), create[1]);
		// Only the password is swapped, so user and operation match the first call and the changed
		// answer comes from the credential check alone.
		final String[] wrong = WebAppTestSupport.soap("CodesetManagerService", HEADER.replace("Admin@123", "wrong"),
				"<web:getCSMEnvironments xmlns:web=\"" + NS + "\"><OutputFormat>JSON</OutputFormat></web:getCSMEnvironments>");
		assertTrue(wrong[1].contains("LoginFailed"), wrong[1]);
		// This negative check fixes the order: a wrong password must not reach the licence check.
		assertFalse(wrong[1].contains("No valid license is available."), wrong[1]);
	}
}
