/*
 * Takes tokens through their whole life in one test. The form supplies a fresh token and a second
 * one is generated. Both are saved, one with a far-future expiry and one with a past expiry, then
 * listed, used on the ping REST call and checked for their status messages. Admin calls go through
 * call() with the shared session and ask for JSON. ping() is sent without the session, so the
 * token parameter is its only credential. After revoke and then delete, the live token's ping
 * message changes at each step.
 */
package com.raldaro.authtokens.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Authentication tokens: made, listed, used to sign a REST call, revoked and deleted. */
class AuthenticationTokenControllerTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Adds Accept JSON and returns the body as text for the caller to parse.
	 */
	private static String call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.perform(session, request.accept(MediaType.APPLICATION_JSON), path).getResponse().getContentAsString();
	}

	/**
	 * Saves a token for the Administrator user with API use enabled; users is a JSON array sent as
	 * a string inside the body.
	 */
	private static JSONObject save(final String name, final String token, final String expiry) throws Exception {
		final JSONObject body = new JSONObject().put("tokenName", name).put("authenticationToken", token).put("expiryDate", expiry)
				.put("description", name + " token").put("users", "[{\"USER_ID\":\"Administrator\"}]").put("apiEnabled", true);
		return new JSONObject(call(post("/authToken/saveAuthenticationToken.erwin").contentType(MediaType.APPLICATION_JSON)
				.content(body.toString()), "/authToken/saveAuthenticationToken.erwin"));
	}

	/** The REST call signed by the token: the token's own record, or why it is refused. */
	private static JSONObject ping(final String token) throws Exception {
		// Goes through the shared MockMvc with no session and reads the status from the JSON body.
		return new JSONObject(WebAppTestSupport.mvc().perform(get("/api/miscellaneous/ping").servletPath("/api/miscellaneous/ping")
				.param("token", token).accept(MediaType.APPLICATION_JSON)).andReturn().getResponse().getContentAsString());
	}

	/**
	 * Loads the whole list and returns the first entry with that tokenName, or null when none has
	 * it.
	 */
	private static JSONObject listed(final String name) throws Exception {
		final JSONArray tokens = new JSONArray(call(get("/authToken/loadAuthenticationTokens.erwin"), "/authToken/loadAuthenticationTokens.erwin"));
		for (int i = 0; i < tokens.length(); i++) {
			if (name.equals(tokens.getJSONObject(i).getString("tokenName"))) {
				return tokens.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	void tokensAreMadeListedUsedRevokedAndDeleted() throws Exception {
		final JSONObject form = new JSONObject(call(get("/authToken/loadAuthenticationTokenForm.erwin"), "/authToken/loadAuthenticationTokenForm.erwin"));
		assertTrue(form.getString("users").contains("\"USER_ID\":\"Administrator\""), form.toString());
		// The form's token is saved as the valid one; a separately generated token must differ
		// from it and becomes the expired one.
		final String live = form.getString("authenticationToken");
		final String old = call(get("/authToken/generateAuthToken.erwin"), "/authToken/generateAuthToken.erwin");
		assertFalse(live.equals(old));

		final JSONObject saved = save("RMT Live", live, "2099-12-31");
		assertTrue(saved.getBoolean("requestSuccess"), saved.toString());
		// A past expiry date makes this token show as expired in the list.
		assertTrue(save("RMT Old", old, "2000-01-01").getBoolean("requestSuccess"));
		assertEquals(live, listed("RMT Live").getString("authenticationToken"));
		assertTrue(listed("RMT Old").getBoolean("expired"));

		// A valid token answers with the token's own record under userObject.
		final JSONObject signed = ping(live);
		assertEquals("VALID", signed.getString("statusMessage"));
		assertEquals("RMT Live", signed.getJSONObject("userObject").getString("tokenName"));
		// Each refusal has its own message: Expired for a past date, and Unauthorized for a string
		// that is no token.
		assertEquals("Expired Token", ping(old).getString("statusMessage"));
		assertEquals("Unauthorized Token", ping("not-a-token").getString("statusMessage"));

		// The test takes the id for revoke and delete from the listing.
		final long id = listed("RMT Live").getLong("tokenId");
		assertTrue(new JSONObject(call(get("/authToken/revokeAuthTokenValidity.erwin").param("tokenId", String.valueOf(id)),
				"/authToken/revokeAuthTokenValidity.erwin")).getBoolean("requestSuccess"));
		// A revoked token stays listed with valid false, and ping then answers Invalid Token
		// rather than Unauthorized.
		assertFalse(listed("RMT Live").getBoolean("valid"));
		assertEquals("Invalid Token", ping(live).getString("statusMessage"));

		assertTrue(new JSONObject(call(get("/authToken/deleteAuthenticationToken.erwin").param("tokenId", String.valueOf(id)),
				"/authToken/deleteAuthenticationToken.erwin")).getBoolean("requestSuccess"));
		// After delete the token is no longer listed, and ping treats it like an unknown string.
		assertEquals(null, listed("RMT Live"));
		assertEquals("Unauthorized Token", ping(live).getString("statusMessage"));
	}
}
