/*
 * Makes three calls to MappingManagerService. getProjects and createMappings with the right
 * credentials each get the licence refusal. getProjects with a wrong password gets LoginFailed and
 * no licence text, which places the credential check ahead of the licence.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The SOAP MappingManagerService as web.xml publishes it: every operation signs in through the licence check first. */
class MappingManagerServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";
	private static final String HEADER = "<web:Username xmlns:web=\"" + NS + "\">Administrator</web:Username>"
			+ "<web:Password xmlns:web=\"" + NS + "\">Admin@123</web:Password>";

	@Test
	void operationsAnswerOnlyTheLicenceRefusal() throws Exception {
		final String[] projects = WebAppTestSupport.soap("MappingManagerService", HEADER,
				"<web:getProjects xmlns:web=\"" + NS + "\"><outputFormat>JSON</outputFormat></web:getProjects>");
		assertEquals("200", projects[0], projects[1]);
		assertTrue(projects[1].contains("No valid license is available."), projects[1]);
		// The mappings go as JSON array text with addSpecifications false. Only the refusal is
		// checked, not whether anything was created.
		final String[] create = WebAppTestSupport.soap("MappingManagerService", HEADER,
				"<web:createMappings xmlns:web=\"" + NS + "\"><outputFormat>JSON</outputFormat>"
						+ "<mappings>[{\"mappingName\":\"MMD Soap Map\",\"projectId\":1}]</mappings>"
						+ "<addSpecifications>false</addSpecifications></web:createMappings>");
		assertTrue(create[1].contains("No valid license is available."), create[1]);
		// Replacing only the password in the shared header keeps this request otherwise identical
		// to the first getProjects call.
		final String[] wrong = WebAppTestSupport.soap("MappingManagerService", HEADER.replace("Admin@123", "wrong"),
				"<web:getProjects xmlns:web=\"" + NS + "\"><outputFormat>JSON</outputFormat></web:getProjects>");
		assertTrue(wrong[1].contains("LoginFailed"), wrong[1]);
		assertFalse(wrong[1].contains("No valid license is available."), wrong[1]);
	}
}
