/*
 * Drives the instance configuration endpoints and the replication wizard's module tree through one
 * signed-in mock session, and checks their JSON answers. The session is made once before all tests
 * and shared by every request through call, which asks for JSON and returns the body as text. save
 * posts an instance whose URL points at port 1 on localhost. names and id reread the full list on
 * each call, so they see every save, rename and delete made earlier in the same test. One test
 * starts a local HTTP server that records the Authorization header each ping arrives with, and
 * another polls the event table for up to about five seconds until the expected row appears.
 */
package com.raldaro.idr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.cat.action.CatFixtures;
import com.raldaro.spring.WebAppTestSupport;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The instances data is replicated to, and the replication wizard's selection tree, behind the licence check. */
class InstanceConfigurationControllerTest {

	/**
	 * Static and set only in signIn, so every helper depends on signIn having run before any test
	 * sends a request.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Each request is sent on the shared session and asks for JSON. The path goes to
	 * WebAppTestSupport.perform beside the built request, and the body comes back unparsed for the
	 * caller to read.
	 */
	private static String call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.perform(session, request.accept(MediaType.APPLICATION_JSON), path).getResponse().getContentAsString();
	}

	/**
	 * The token is derived from the name, so "SC east" gives "token-of-SC east". The caller reads
	 * requestSuccess from the parsed answer.
	 */
	private static JSONObject save(final String name) throws Exception {
		return new JSONObject(call(post("/instance/saveInstanceConfiguration.erwin").contentType(MediaType.APPLICATION_JSON).content(new JSONObject()
				.put("instanceName", name).put("instanceUrl", "http://localhost:1").put("authToken", "token-of-" + name).put("description", name)
				.toString()), "/instance/saveInstanceConfiguration.erwin"));
	}

	/**
	 * Reads the whole list afresh each time, so the result reflects every save, update and delete
	 * before the call; callers test with contains and containsAll rather than comparing the whole
	 * list.
	 */
	private static List<String> names() throws Exception {
		final List<String> names = new ArrayList<>();
		final JSONArray instances = new JSONArray(call(get("/instance/getAllInstanceConfigurations.erwin"), "/instance/getAllInstanceConfigurations.erwin"));
		for (int i = 0; i < instances.length(); i++) {
			names.add(instances.getJSONObject(i).getString("instanceName"));
		}
		return names;
	}

	/**
	 * Returns the instanceId of the first entry whose instanceName matches exactly, case included,
	 * or 0 when none matches, so a missing instance becomes a request for id 0 rather than an
	 * exception.
	 */
	private static long id(final String name) throws Exception {
		final JSONArray instances = new JSONArray(call(get("/instance/getAllInstanceConfigurations.erwin"), "/instance/getAllInstanceConfigurations.erwin"));
		for (int i = 0; i < instances.length(); i++) {
			if (name.equals(instances.getJSONObject(i).getString("instanceName"))) {
				return instances.getJSONObject(i).getLong("instanceId");
			}
		}
		return 0;
	}

	@Test
	void instancesAreSavedListedCheckedEditedAndDeleted() throws Exception {
		assertTrue(save("SC east").getBoolean("requestSuccess"));
		assertTrue(save("SC west").getBoolean("requestSuccess"));
		assertTrue(names().containsAll(List.of("SC east", "SC west")));
		// The name is sent in lower case, so the check must match "SC east" without regard to
		// case. The endpoint answers a bare true or false string, not a JSON object.
		assertEquals("true", call(get("/instance/isInstanceExists.erwin").param("name", "sc east").param("instanceId", "0"),
				"/instance/isInstanceExists.erwin"));

		final long east = id("SC east");
		final JSONObject details = new JSONObject(call(get("/instance/getInstanceConfiguration.erwin").param("instanceId", String.valueOf(east)),
				"/instance/getInstanceConfiguration.erwin"));
		assertEquals("http://localhost:1", details.getString("instanceUrl"));
		// The details fetched above are sent back whole with only the name changed, under
		// updateType=details, so afterwards "SC east" no longer exists under that name.
		assertTrue(new JSONObject(call(post("/instance/updateInstanceConfiguration.erwin").param("updateType", "details").contentType(MediaType.APPLICATION_JSON)
				.content(details.put("instanceName", "SC north").toString()), "/instance/updateInstanceConfiguration.erwin")).getBoolean("requestSuccess"));
		// id("SC west") runs while the request is being built, so the id is looked up before the
		// instance is deleted.
		assertTrue(new JSONObject(call(get("/instance/deleteInstanceConfiguration.erwin").param("instanceId", String.valueOf(id("SC west"))),
				"/instance/deleteInstanceConfiguration.erwin")).getBoolean("requestSuccess"));
		final List<String> left = names();
		// The remaining list is the failure message, so a wrong state shows what was left.
		assertTrue(left.contains("SC north") && !left.contains("SC east") && !left.contains("SC west"), left.toString());

		// Nothing answers at localhost:1, so the ping is expected to report failure in its JSON
		// instead of throwing.
		final JSONObject unreachable = new JSONObject(call(get("/instance/pingInstance.erwin").param("instanceURL", "http://localhost:1").param("token", "x"),
				"/instance/pingInstance.erwin"));
		assertFalse(unreachable.getBoolean("requestSuccess"));
	}

	@Test
	void aPingWithoutATokenSendsTheStoredTokenOnlyToTheInstancesOwnUrl() throws Exception {
		// Maps the request path to the Authorization header as text. It is synchronized because
		// the server's handler writes it on its own thread while the test thread reads it.
		final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());
		// Port 0 lets the system pick a free port, which is read back through getAddress below.
		final HttpServer host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		host.createContext("/", exchange -> {
			// String.valueOf turns a missing header into "null", so every request leaves an entry
			// even without a token, which the containsKey check later relies on.
			tokens.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
			final byte[] body = "{\"requestSuccess\":true,\"statusMessage\":\"VALID\"}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			// The declared length must equal the bytes written next, and close ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		host.start();
		try {
			final String base = "http://localhost:" + host.getAddress().getPort();
			assertTrue(new JSONObject(call(post("/instance/saveInstanceConfiguration.erwin").contentType(MediaType.APPLICATION_JSON).content(new JSONObject()
					.put("instanceName", "SC pinged").put("instanceUrl", base + "/stored").put("authToken", "token-of-pinged").put("description", "pinged")
					.toString()), "/instance/saveInstanceConfiguration.erwin")).getBoolean("requestSuccess"));
			final String instance = String.valueOf(id("SC pinged"));

			// No token is sent, only the instance id and a URL, so any Authorization the server
			// sees was added by the controller from what it stored.
			call(get("/instance/pingInstance.erwin").param("instanceURL", base + "/stored").param("instanceId", instance), "/instance/pingInstance.erwin");
			// The controller appends /api/miscellaneous/ping to the given URL, so "/stored"
			// becomes this key.
			assertEquals("token-of-pinged", tokens.get("/stored/api/miscellaneous/ping"));
			// Same instance id but a different URL: the stored token must not follow the request
			// there.
			call(get("/instance/pingInstance.erwin").param("instanceURL", base + "/other").param("instanceId", instance), "/instance/pingInstance.erwin");
			assertTrue(tokens.containsKey("/other/api/miscellaneous/ping"), tokens.toString());
			// Checks containment rather than equality, since the header may be "null" or carry
			// text around the token.
			assertFalse(tokens.get("/other/api/miscellaneous/ping").contains("token-of-pinged"), tokens.toString());
		} finally {
			// Stops with no delay, and the finally block runs it even when an assertion fails.
			host.stop(0);
		}
	}

	@Test
	void aSettingsChangeIsStoredForTheListenerOfAnotherInstanceOnceTheInstanceScreensRefreshTheInstances() throws Exception {
		// Adds a listener row for preference updates with ACTIVEINSTANCE 2; the later event row is
		// expected to target that instance.
		CatFixtures.insert("INSERT INTO APP_INSTANCE_LISTENERS (EVENTTYPE, NODETYPE, LISTENERCLASS, LISTENEROBJECT, MARKER, ACTIVEINSTANCE) "
				+ "VALUES ('UPDATE', 'APP_PREFERENCE', 'java.lang.Object', '{}', 'sc-peer', 2)");
		// The instance is saved before the settings change, because the test's name requires the
		// instances to be refreshed first.
		assertTrue(save("SC peer").getBoolean("requestSuccess"));
		call(post("/setObjectTypeColors.erwin").param("jsonObjectTypeColorDetails", "{\"SC_PEER_COLOR\":\"#123456\"}"), "/setObjectTypeColors.erwin");
		List<String> stored = List.of();
		// Tries up to 100 times, 50 ms apart, about five seconds in all, and stops as soon as any
		// matching row appears.
		for (int wait = 0; wait < 100 && stored.isEmpty(); wait++) {
			Thread.sleep(50);
			stored = CatFixtures.column("SELECT TARGETINSTANCES FROM APP_INSTANCE_EVENTS WHERE OBJECTJSON LIKE '%SC_PEER_COLOR%'");
		}
		// Exactly one event row, and it targets only instance 2, the one the listener row names.
		assertEquals(List.of("2"), stored);
	}

	@Test
	void theReplicationTreeOffersTheModulesAndStaysShutWhereTheLicenceLeavesThemOff() throws Exception {
		final JSONArray modules = new JSONArray(call(get("/IDRWizard/getModulesForTree.erwin"), "/IDRWizard/getModulesForTree.erwin"));
		final List<String> keys = new ArrayList<>();
		for (int i = 0; i < modules.length(); i++) {
			keys.add(modules.getJSONObject(i).getString("key"));
		}
		// Four module keys, each ending in ":-1", in this order; the order is part of what is
		// checked.
		assertEquals(List.of("SM:-1", "MM:-1", "BGM:-1", "DMP:-1"), keys);
		// With the licence in this environment, each module opens to an empty array. The module
		// key is the failure message.
		for (final String module : keys) {
			assertEquals("[]", call(get("/IDRWizard/getTreeDataForSelection.erwin").param("nodeKey", module), "/IDRWizard/getTreeDataForSelection.erwin"),
					module);
		}
	}
}
