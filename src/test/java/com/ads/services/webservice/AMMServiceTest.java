/*
 * Drives the AMMService SOAP endpoint through WebAppTestSupport.soap. Each request carries a user
 * and password header and an operation body that names an output format, and the test checks the
 * text that comes back. The call helper asserts the HTTP status is 200, then cuts out and
 * unescapes the first return element, so each test matches plain JSON or XML text. The tests fix
 * the order of the checks: a blank user, an empty password, a wrong password and an unknown user
 * each get their own message, while the right credentials reach the licence check and get its
 * refusal.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The application information SOAP service: every operation checks the credentials, then the licence. */
class AMMServiceTest {

	/**
	 * Namespace URI declared on both the header elements and the operation element.
	 */
	private static final String NS = "http://webservice.services.ads.com/";

	/**
	 * Each element declares the namespace on itself, so the pair can be placed in a SOAP header
	 * without any prefix declared on an enclosing element.
	 */
	private static String header(final String user, final String password) {
		return "<web:Username xmlns:web=\"" + NS + "\">" + user + "</web:Username><web:Password xmlns:web=\"" + NS + "\">"
				+ password + "</web:Password>";
	}

	/** The operation's return text (unescaped) after a check that the call answered 200. */
	private static String call(final String operation, final String header, final String format) throws Exception {
		final String[] response = WebAppTestSupport.soap("AMMService", header, "<web:" + operation + " xmlns:web=\"" + NS
				+ "\"><outputFormat>" + format + "</outputFormat></web:" + operation + ">");
		// The response body is the failure message, so a non-200 status shows the fault that came
		// back.
		assertEquals("200", response[0], response[1]);
		final String xml = response[1];
		// A response with no return element yields an empty string, so the callers' contains
		// checks fail instead of throwing.
		final int start = xml.indexOf("<return>");
		// 8 is the length of "<return>". The replacements turn the escaped payload back into JSON
		// or XML, and &amp; goes last so that a literal "&amp;lt;" ends as "&lt;" rather than "<".
		return start < 0 ? "" : xml.substring(start + 8, xml.indexOf("</return>")).replace("&quot;", "\"").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&amp;", "&");
	}

	@Test
	void validateCredentialsPassesTheCredentialsAndStopsAtTheLicence() throws Exception {
		final String answer = call("validateCredentials", header("Administrator", "Admin@123"), "json");
		assertTrue(answer.contains("\"requestSuccess\":false") && answer.contains("No valid license is available."), answer);
	}

	@Test
	void validateCredentialsRefusesWrongOrMissingCredentialsAndAnswersXmlWhenAsked() throws Exception {
		assertTrue(call("validateCredentials", header("Administrator", "wrong"), "json").contains("Invalid user name or password"));
		assertTrue(call("validateCredentials", header("NoSuchUserAMMServiceTest", "x"), "json").contains("User does not exist"));
		// A user name of a single space is reported as missing, not as an unknown user.
		assertTrue(call("validateCredentials", header(" ", "x"), "json").contains("Please enter User Name"));
		assertTrue(call("validateCredentials", header("Administrator", ""), "json").contains("Please enter Password"));
		// Asking for "XML" here and "xml" in the last test both get XML back.
		final String xml = call("validateCredentials", header("Administrator", "wrong"), "XML");
		assertTrue(xml.startsWith("<Output>") && xml.contains("<statusMessage>Invalid user name or password</statusMessage>"), xml);
	}

	@Test
	void informationOperationsAnswerTheLicencesRefusal() throws Exception {
		// Each of these operations reports under a LoginFailed key, whereas validateCredentials
		// reports through requestSuccess.
		for (final String operation : new String[] { "getAllInfo", "getApplicationInfo", "getSystemInfo", "getVirtualMachineInfo",
				"getVirtualMachineJVMInfo", "getVirtualMachineJREInfo", "getLicenseInfo" }) {
			final String answer = call(operation, header("Administrator", "Admin@123"), "json");
			assertTrue(answer.contains("LoginFailed") && answer.contains("No valid license is available."), operation + ": " + answer);
		}
	}

	@Test
	void informationOperationsRefuseWrongCredentialsBeforeTheLicenceInEitherFormat() throws Exception {
		final String json = call("getSystemInfo", header("Administrator", "wrong"), "json");
		assertTrue(json.contains("LoginFailed") && json.contains("Invalid user name or password"), json);
		final String xml = call("getSystemInfo", header("Administrator", "wrong"), "xml");
		assertTrue(xml.startsWith("<") && xml.contains("LoginFailed") && xml.contains("Invalid user name or password"), xml);
	}
}
