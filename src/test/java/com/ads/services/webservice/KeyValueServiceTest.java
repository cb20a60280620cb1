/*
 * Sends seven KeyValueService operations with the right credentials and expects each to answer
 * only the licence refusal. After each call, a signed-in session reads the same object's key
 * values through the web application's own endpoint to show nothing was stored. A second test
 * shows a wrong password gets the credential refusal, and that asking for XML returns the licence
 * refusal as escaped XML inside the return element.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.http.MediaType;

/**
 * The SOAP KeyValueService as web.xml publishes it. Every operation signs the caller in first; with no
 * licence loaded here, right credentials get only the licence's refusal and nothing is written.
 */
class KeyValueServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";

	private static String header(final String password) {
		return "<ws:Username xmlns:ws=\"" + NS + "\">Administrator</ws:Username><ws:Password xmlns:ws=\"" + NS + "\">" + password + "</ws:Password>";
	}

	/**
	 * Every operation gets a lower-case outputFormat of JSON ahead of the row's parameters.
	 */
	private static String call(final String password, final String operation, final String params) throws Exception {
		final String[] response = WebAppTestSupport.soap("KeyValueService", header(password),
				"<ws:" + operation + " xmlns:ws=\"" + NS + "\"><outputFormat>JSON</outputFormat>" + params + "</ws:" + operation + ">");
		assertEquals("200", response[0], response[1]);
		// This pattern has no (?s) flag, so the dot stops at line breaks and the extraction relies
		// on the return element and its surrounding envelope sitting on one line.
		return response[1].replaceAll(".*<return>(.*)</return>.*", "$1");
	}

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"addKeyValuesForObjectId|<keyvalueMapJson>{\"Owner\":\"Ann\",\"Tier\":\"Gold\"}</keyvalueMapJson><objectTypeId>1</objectTypeId><objectId>92001</objectId>",
			"addKeyValue|<key>Owner</key><value>Ann</value><objectTypeId>1</objectTypeId><objectId>92001</objectId>",
			"getKeyValuesForObjectId|<objectTypeId>1</objectTypeId><objectId>92001</objectId>",
			"getKeyIdsByNames|<keys>[\"Owner\",\"Tier\"]</keys><objectTypeId>1</objectTypeId><objectId>92001</objectId>",
			"updateKeyValueByIdsForObjectId|<KeyIdValueMapJson>{\"1\":\"Bob\",\"2\":\"Silver\"}</KeyIdValueMapJson><objectTypeId>1</objectTypeId><objectId>92001</objectId>",
			"deleteKeyValuesByNameForObjectId|<listkeysJson>[\"Owner\",\"Tier\"]</listkeysJson><objectTypeId>1</objectTypeId><objectId>92001</objectId>",
			"deleteAllKeyValuesForObjectId|<objectTypeId>1</objectTypeId><objectId>92001</objectId>" })
	void everyJobAnswersOnlyTheLicencesRefusal(final String operation, final String params) throws Exception {
		assertEquals("{\"LoginFailed\":\"No valid license is available.\"}", call("Admin@123", operation, params));
		// The read goes through MockMvc with the signed-in session and a CSRF token, with
		// servletPath set to the full path. Parent type 1 and id 92001 match the object the SOAP
		// calls addressed.
		final String listed = WebAppTestSupport.mvc().perform(post("/KeyValue/getKeyValueConfig.erwin").servletPath("/KeyValue/getKeyValueConfig.erwin")
				.session(WebAppTestSupport.signedIn()).with(csrf()).accept(MediaType.APPLICATION_JSON)
				.param("parentObjectTypeId", "1").param("parentObjectId", "92001").param("objectTypeId", "-1")).andReturn().getResponse().getContentAsString();
		// An empty JSON array after every operation, including the adds and the update, shows the
		// refused calls left no values behind.
		assertEquals("[]", listed);
	}

	@Test
	void wrongCredentialsAreRefusedBeforeTheLicenceInTheAskedFormat() throws Exception {
		assertEquals("{\"LoginFailed\":\"Invalid user name or password\"}",
				call("wrong", "addKeyValue", "<key>Owner</key><value>Ann</value><objectTypeId>1</objectTypeId><objectId>92001</objectId>"));
		// These are the right credentials with XML output. The refusal comes back as an XML
		// element escaped as text inside the return element, hence the &lt; and &gt; in the match.
		final String[] xml = WebAppTestSupport.soap("KeyValueService", header("Admin@123"), "<ws:getKeyValuesForObjectId xmlns:ws=\"" + NS
				+ "\"><outputFormat>XML</outputFormat><objectTypeId>1</objectTypeId><objectId>92001</objectId></ws:getKeyValuesForObjectId>");
		assertTrue(xml[1].contains("&lt;LoginFailed&gt;No valid license is available.&lt;/LoginFailed&gt;"), xml[1]);
	}
}
