/*
 * Tests the miscellaneous REST endpoints through the shared MockMvc. The IDR tests sign in for an
 * API token, insert a job row straight into the database, post a status report for it and read the
 * row back. The ping tests save tokens through the token screen, using a session and CSRF, then
 * ping with the raw token value. The alive tests point the request's local port at a throwaway
 * HTTP server, or at a port where nothing answers, and check the status message. The tests share
 * no fields; each one that needs a session signs in on its own.
 */
package com.ads.services.webservice.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** /api/miscellaneous: the IDR job status report, the token ping and the alive check. */
class MiscellaneousResourceTest {

	/**
	 * The token goes in a "token" header, with no session, so the endpoint has only the token to
	 * authenticate by. No status is expected here, so callers can assert both 200 and 401 replies.
	 */
	private static MvcResult updateIDRStatus(final String token, final String body) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/api/miscellaneous/updateIDRStatus").servletPath("/api/miscellaneous/updateIDRStatus")
				.header("token", token).contentType(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON).content(body))
				.andReturn();
	}

	@Test
	void aReportedIdrStatusIsStoredOnTheJob() throws Exception {
		// The login reply is JSON, and its "token" field is the credential the IDR calls below
		// send.
		final String token = AuthenticateResourceTest.login(WebAppTestSupport.signedIn(), "Administrator", "any").getString("token");
		final int jobId;
		// The job row is inserted with status RUNNING so that the report has a real job to update.
		// Its generated key is the job id the report names.
		try (Connection connection = ADSConnectionPool.getConnection();
				PreparedStatement insert = connection.prepareStatement("INSERT INTO APP_DATA_MIGRATOR_JOBS (JOB_NAME, JOB_TYPE, STATUS)"
						+ " VALUES ('MiscellaneousResourceTest', 'APP_DATA_IMPORTER', 'RUNNING')", Statement.RETURN_GENERATED_KEYS)) {
			insert.executeUpdate();
			final ResultSet keys = insert.getGeneratedKeys();
			// next() must run before getInt; the single insert yields one key row.
			keys.next();
			jobId = keys.getInt(1);
		}
		// jobId is sent as a JSON string, for example {"jobId":"42",...}, together with the new
		// status and operation.
		final MvcResult result = updateIDRStatus(token, "{\"jobId\":\"" + jobId + "\",\"status\":\"COMPLETED\",\"operation\":\"IMPORT\"}");
		// The response body is the failure message, so a non-200 reply shows what the server said.
		assertEquals(200, result.getResponse().getStatus(), result.getResponse().getContentAsString());
		assertTrue(new JSONObject(result.getResponse().getContentAsString()).getBoolean("requestSuccess"));
		try (Connection connection = ADSConnectionPool.getConnection();
				PreparedStatement select = connection.prepareStatement("SELECT STATUS, OPERATION FROM APP_DATA_MIGRATOR_JOBS WHERE ID = ?")) {
			select.setInt(1, jobId);
			final ResultSet row = select.executeQuery();
			row.next();
			// The two columns are joined with "/" so that one assertion checks both, for example
			// "COMPLETED/IMPORT".
			assertEquals("COMPLETED/IMPORT", row.getString(1) + "/" + row.getString(2));
		}
	}

	@Test
	void idrStatusNeedsASignedInCallerAndAKnownJob() throws Exception {
		// An unknown token is refused with 401 and the login-failed text.
		final MvcResult anonymous = updateIDRStatus("no-such-token", "{\"jobId\":\"1\",\"status\":\"COMPLETED\"}");
		assertEquals(401, anonymous.getResponse().getStatus());
		assertTrue(anonymous.getResponse().getContentAsString().contains("Login Failed Unauthorized User Access"));
		final String token = AuthenticateResourceTest.login(WebAppTestSupport.signedIn(), "Administrator", "any").getString("token");
		// A signed-in caller naming a job id the test expects not to exist still gets 200, but
		// requestSuccess is false. The failure shows only in the body.
		final MvcResult unknownJob = updateIDRStatus(token, "{\"jobId\":\"987654321\",\"status\":\"COMPLETED\"}");
		assertEquals(200, unknownJob.getResponse().getStatus());
		assertEquals(false, new JSONObject(unknownJob.getResponse().getContentAsString()).getBoolean("requestSuccess"));
	}

	/** Saves an API token through the tokens screen; returns its id. */
	private static String saveToken(final MockHttpSession session, final String value, final String expiryDate) throws Exception {
		// The token value doubles as its name. The user list is a JSON array passed as a string.
		// The call must answer 200, and its JSON reply carries the new token's id.
		final String body = WebAppTestSupport.mvc().perform(post("/authToken/saveAuthenticationToken.erwin")
				.servletPath("/authToken/saveAuthenticationToken.erwin").session(session).with(csrf()).contentType(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON)
				.content(new JSONObject().put("tokenName", value).put("authenticationToken", value).put("expiryDate", expiryDate)
						.put("users", "[{\"USER_ID\":\"Administrator\"}]").put("apiEnabled", true).toString()))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		// This id is what the revoke call takes as tokenId.
		return new JSONObject(body).getString("id");
	}

	@Test
	void pingAnswersThatASavedApiTokenIsValid() throws Exception {
		// An expiry far in the future keeps the token valid when pinged.
		saveToken(WebAppTestSupport.signedIn(), "MiscellaneousResourceTest0000000001", "2099-12-31");
		assertEquals("VALID", ping("MiscellaneousResourceTest0000000001").getString("statusMessage"));
	}

	@Test
	void pingRefusesUnknownRevokedAndExpiredTokens() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// Each refusal has its own message: unknown gives "Unauthorized Token", revoked gives
		// "Invalid Token" and past expiry gives "Expired Token". All of them still come back with
		// 200.
		assertEquals("Unauthorized Token", ping("MiscellaneousResourceTest-unknown").getString("statusMessage"));
		final String revoked = saveToken(session, "MiscellaneousResourceTest0000000002", "2099-12-31");
		// Revocation is a GET keyed by the id that saveToken returned.
		WebAppTestSupport.mvc().perform(get("/authToken/revokeAuthTokenValidity.erwin").servletPath("/authToken/revokeAuthTokenValidity.erwin")
				.param("tokenId", revoked).session(session).with(csrf())).andExpect(status().isOk());
		assertEquals("Invalid Token", ping("MiscellaneousResourceTest0000000002").getString("statusMessage"));
		// The expiry date is already past, so the token is saved but expired.
		saveToken(session, "MiscellaneousResourceTest0000000003", "2000-01-01");
		assertEquals("Expired Token", ping("MiscellaneousResourceTest0000000003").getString("statusMessage"));
	}

	@Test
	void anApiTokenWithABlankSignsItsUserIn() throws Exception {
		// The token value contains a space. A 200 reply, rather than the 401 an unknown token
		// gets, shows the header was accepted and its user signed in.
		saveToken(WebAppTestSupport.signedIn(), "MiscellaneousResourceTest 0000000004", "2099-12-31");
		assertEquals(200, updateIDRStatus("MiscellaneousResourceTest 0000000004", "{\"jobId\":\"987654321\",\"status\":\"COMPLETED\"}")
				.getResponse().getStatus());
	}

	/**
	 * The token is sent as a query parameter. Every outcome must answer 200, and the verdict is
	 * read from statusMessage.
	 */
	private static JSONObject ping(final String token) throws Exception {
		return new JSONObject(WebAppTestSupport.mvc().perform(get("/api/miscellaneous/ping").servletPath("/api/miscellaneous/ping")
				.param("token", token).accept(MediaType.APPLICATION_JSON)).andExpect(status().isOk()).andReturn().getResponse()
				.getContentAsString());
	}

	/**
	 * A request post-processor overrides the mock request's local port. The tests rely on alive
	 * checking the address built from that port.
	 */
	private static MvcResult alive(final int port) throws Exception {
		return WebAppTestSupport.mvc().perform(get("/api/miscellaneous/alive").servletPath("/api/miscellaneous/alive").with(request -> {
			request.setLocalPort(port);
			return request;
		}).accept(MediaType.APPLICATION_JSON)).andReturn();
	}

	@Test
	void aliveAnswersWithTheStatusOfTheBaseAddress() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort().
		final HttpServer base = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		base.createContext("/", exchange -> {
			// A length of -1 sends the 200 headers with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		base.start();
		try {
			final MvcResult result = alive(base.getAddress().getPort());
			assertEquals(200, result.getResponse().getStatus());
			assertEquals("Connection available", new JSONObject(result.getResponse().getContentAsString()).getString("statusMessage"));
		} finally {
			// The server is stopped in finally, so its port is freed even when an assertion fails.
			base.stop(0);
		}
	}

	@Test
	void aliveReportsAConnectionErrorWhenNothingAnswersAtTheBaseAddress() throws Exception {
		// The test expects no server to answer on this port, so alive replies 500 with "Connection
		// error".
		final MvcResult result = alive(9);
		assertEquals(500, result.getResponse().getStatus());
		assertEquals("Connection error", new JSONObject(result.getResponse().getContentAsString()).getString("statusMessage"));
	}
}
