/*
 * Checks the REST sign-in through MockMvc with Basic credentials. The login helper encodes
 * user:password, sends it with an optional session and parses the JSON answer. A session that is
 * already signed in gets a token, while a fresh request has its credentials checked and then meets
 * the licence refusal. A user created through the web application with a colon in the password
 * shows the password is taken whole.
 */
package com.ads.services.webservice.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

/** The REST sign-in (/api/authentication/login, a Spring controller on the DispatcherServlet). */
class AuthenticateResourceTest {

	/**
	 * A null session sends the request without one, so MockMvc supplies a fresh, signed-out
	 * session.
	 */
	static JSONObject login(final MockHttpSession session, final String user, final String password) throws Exception {
		// The Basic value is the base64 of user:password in UTF-8; for example, Administrator with
		// password any encodes "Administrator:any".
		final String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		final var request = get("/api/authentication/login").servletPath("/api/authentication/login").header("Authorization", basic)
				.accept(MediaType.APPLICATION_JSON);
		if (session != null) {
			request.session(session);
		}
		return new JSONObject(WebAppTestSupport.mvc().perform(request).andReturn().getResponse().getContentAsString());
	}

	@Test
	void aSignedInSessionGetsAToken() throws Exception {
		final JSONObject answer = login(WebAppTestSupport.signedIn(), "Administrator", "any");
		assertEquals("Token generated successfully", answer.getString("message"));
		// 36 characters is the length of a hyphenated UUID string.
		assertEquals(36, answer.getString("token").length());
	}

	@Test
	void aFreshSignInChecksTheCredentialsThenStopsAtTheLicence() throws Exception {
		final JSONObject right = login(null, "Administrator", "Admin@123");
		// optString with a null default returns null when the answer has no token key, so this
		// asserts that no token was issued.
		assertNull(right.optString("token", null), right.toString());
		assertTrue(right.getString("message").contains("No valid license is available."), right.toString());
		final JSONObject wrong = login(null, "Administrator", "wrong");
		assertNull(wrong.optString("token", null), wrong.toString());
		assertTrue(wrong.getString("message").contains("Invalid user name or password"), wrong.toString());
		// With a signed-in session but an unknown user in the header, the header's credentials are
		// still checked and refused rather than a token being issued.
		final JSONObject otherUser = login(WebAppTestSupport.signedIn(), "NoSuchUserAuthenticateResourceTest", "x");
		assertTrue(otherUser.getString("message").contains("User does not exist"), otherUser.toString());
	}

	@Test
	void aPasswordWithAColonIsCheckedWhole() throws Exception {
		// Creates the user through the add-user form with a password holding a colon; the other
		// optional fields go as blanks.
		WebAppTestSupport.perform(WebAppTestSupport.signedIn(), post("/Users/addUser.erwin").param("userId", "AR_Colon").param("userFullName", "AR Colon")
				.param("userSecretCode", "Start:123").param("userEmailAddress", "ar.colon@example.org").param("userCompanyTilte", "")
				.param("userMobileNo", "").param("userTelephoneNo", "").param("userAlternateNo", "").param("userReportToMgrName", "").param("userCompany", "RM")
				.param("userDefaultRole", "Administrator").param("userReadOnly", "N").param("hidden", "Administrator").param("userLanguage", "English_en_US")
				.param("landingModule", "").param("userType", "DI").param("userTheme", "dhtmlx_skin_zalnorex").param("externalUser", "N"), "/Users/addUser.erwin");
		// Getting the licence refusal means the password matched in full. Splitting the header at
		// the last colon instead would give user "AR_Colon:Start" and password "123".
		final JSONObject answer = login(null, "AR_Colon", "Start:123");
		assertTrue(answer.getString("message").contains("No valid license is available."), answer.toString());
	}
}
