/*
 * Exercises the data quality client that DqLabsClientBase.forSettings builds from the
 * DQ_CONFIGURATION_SETTINGS preference, against a local HTTP service started once for the class
 * and a PostgreSQL schema of two small tables rebuilt on each run. The settings are shared state
 * across all tests: startTheService saves what was there, serviceInTheSettings points them at the
 * local service, single tests overwrite them to provoke refusals and write working values back in
 * finally, and stopTheService restores the saved text. Every change goes through configure, which
 * stores the preference and then refreshes the copy that getDQConfigConstants returns.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.sm.externaldataprofile.Assets;
import com.ads.sm.externaldataprofile.AssetsResponse;
import com.ads.sm.externaldataprofile.Attributes;
import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.DatabaseInformation;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.raldaro.dqlabs.DqLabsServiceStandIn;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data quality client, as the settings name the service (its stand-in here): connections to a database of the local
 * PostgreSQL, status, catalogued assets and scores.
 */
public class DqLabsClientTest {

	/**
	 * Started in startTheService and stopped in stopTheService; tests read its baseUrl to build
	 * settings that still reach it.
	 */
	private static DqLabsServiceStandIn service;
	/**
	 * The settings found before the class ran, as JSON text, or null when getDQConfigConstants was
	 * empty.
	 */
	private static String settings;

	@BeforeAll
	static void startTheService() throws Exception {
		WebAppTestSupport.signedIn();
		// Read before serviceInTheSettings overwrites the preference, and turned into JSON text so
		// configure can write it back at the end.
		settings = ApplicationUtil.getDQConfigConstants().isEmpty() ? null : new JSONObject(ApplicationUtil.getDQConfigConstants()).toString();
		service = serviceInTheSettings();
		// Dropping first clears a schema left by an earlier run, so the fixture always holds four
		// customers, two with a null name, and two orders; the scores asserted later follow from
		// these rows.
		postgres("DROP SCHEMA IF EXISTS stdq_client CASCADE", "CREATE SCHEMA stdq_client",
				"CREATE TABLE stdq_client.customer (id INT, name VARCHAR(20))", "INSERT INTO stdq_client.customer VALUES (1, 'Ann'), (2, NULL), (3, 'Bo'), (4, NULL)",
				"CREATE TABLE stdq_client.orders (id INT, customer_id INT)", "INSERT INTO stdq_client.orders VALUES (1, 1), (2, 3)");
	}

	@AfterAll
	static void stopTheService() throws Exception {
		service.stop();
		// Restored only when settings existed at start; with none, the preference keeps the last
		// value configure wrote.
		if (settings != null) {
			configure(settings);
		}
		postgres("DROP SCHEMA IF EXISTS stdq_client CASCADE");
	}

	/** A data quality service stand-in on a free port, which the settings then name. */
	public static DqLabsServiceStandIn serviceInTheSettings() throws Exception {
		// Port 0 lets the service take a free port; the client id and secret it accepts must match
		// those written into the settings.
		final DqLabsServiceStandIn started = new DqLabsServiceStandIn(0, "di-dq", "stand-in-dq-secret");
		started.start();
		// baseUrl is written with a trailing slash here, while the tests that rewrite the settings
		// use it without one. With dqVersion 1.4 forSettings yields the DqLabsClient the first
		// test checks for.
		configure(new JSONObject().put("baseUrl", started.baseUrl() + "/").put("clientId", "di-dq").put("clientSecret", "stand-in-dq-secret")
				.put("dqVersion", "1.4").toString());
		return started;
	}

	public static void configure(String json) {
		// Order matters: the preference row is written first, then updateDQConfigConstants
		// refreshes the copy that getDQConfigConstants returns.
		DatabaseUtil.setAppPreference("DQ_CONFIGURATION_SETTINGS", json);
		ApplicationUtil.updateDQConfigConstants();
	}

	/** Runs the statements on the database smwscan_test of the local PostgreSQL. */
	public static void postgres(final String... statements) throws Exception {
		// A direct JDBC connection outside the application pool; auto-commit is on by default, so
		// each statement is committed as it runs, in the order given, and the first failure throws
		// and skips the rest.
		try (Connection con = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/smwscan_test", "smwscan", "smwscan");
				Statement st = con.createStatement()) {
			for (final String statement : statements) {
				st.execute(statement);
			}
		}
	}

	/** A connection to the database smwscan_test of the local PostgreSQL as its user, with the password given. */
	public static DataSourceRequest request(final String name, final String connectionId, final String password) {
		// connectionId is null when creating; updateDataSource passes the id to change, and an id
		// the service does not know makes it create one.
		final DataSourceRequest request = new DataSourceRequest();
		request.setName(name);
		request.setType("postgresql");
		request.setConnection_id(connectionId);
		final DatabaseInformation database = new DatabaseInformation();
		database.setHost("127.0.0.1");
		database.setPort("5432");
		database.setDatabase("smwscan_test");
		database.setUser("smwscan");
		// Only the password varies between callers, so a wrong one yields the authentication
		// failure checked in the first test.
		database.setPassword(password);
		request.setCredentials(database);
		return request;
	}

	/** The assets of the connection in the schema stdq_client, by name. */
	private static List<Assets> catalogued(final DqLabsClientBase client, final String connectionId) {
		// Fails the calling test unless the service answered 200, showing its message.
		final AssetsResponse assets = client.getAssetsByConnectionId(connectionId);
		assertEquals(200, assets.getStatusCode(), assets.getMessage());
		// getData is untyped, hence the cast per element; the filter keeps only assets of
		// stdq_client, and sorting by name puts customer before orders so tests can index them.
		return ((List<?>) assets.getData()).stream().map(Assets.class::cast).filter(a -> "stdq_client".equals(a.getSchema()))
				.sorted((a, b) -> a.getName().compareTo(b.getName())).toList();
	}

	@Test
	void aDatabasesTablesAreCataloguedAndScoredFromTheirData() throws Exception {
		final DqLabsClientBase client = DqLabsClientBase.forSettings();
		assertTrue(client instanceof DqLabsClient);
		final DataSourceResponse created = client.createDataSource(request("CRM Dev", null, "smwscan"));
		assertEquals(200, created.getStatusCode());
		assertTrue(created.getData().isIs_valid());
		final String id = created.getData().getConnection_id();

		// Names clash without regard to case: crm dev is refused with 400 because CRM Dev exists.
		final DataSourceResponse again = client.createDataSource(request("crm dev", null, "smwscan"));
		assertEquals(400, again.getStatusCode());
		assertEquals("Connection crm dev already exists", again.getData().getValidation_message());
		assertFalse(client.createDataSource(request(" ", null, "smwscan")).getData().isIs_valid());
		final DataSourceResponse wrong = client.createDataSource(request("CRM Wrong", null, "not-the-password"));
		assertEquals(400, wrong.getStatusCode());
		assertFalse(wrong.getData().isIs_valid());
		assertTrue(wrong.getData().getValidation_message().contains("password authentication failed"), wrong.getData().getValidation_message());

		assertEquals(true, client.pingConnection(id).getBoolean("success"));
		// The new connection appears exactly once in the catalog, matched by its id within each
		// entry's text.
		assertEquals(1, client.getCatalogDetails().getData().stream().filter(c -> String.valueOf(c).contains(id)).count());
		final List<Assets> assets = catalogued(client, id);
		assertEquals(List.of("customer", "orders"), assets.stream().map(Assets::getName).toList());
		assertEquals("CRM Dev", assets.get(0).getConnection_name());
		assertEquals(404, client.getAssetsByConnectionId("none").getStatusCode());

		final ExternalProfileResponse scores = client.getAssetsAndAttributesScore(assets.get(0).getId());
		assertTrue(scores.isSuccess());
		// id has no nulls and scores 100; name is null in 2 of 4 rows and scores 50.
		assertEquals(Map.of("id", 100f, "name", 50f), scores.getData().get(0).getAttributes().stream().collect(Collectors.toMap(Attributes::getName,
				Attributes::getScore)));
		// The table's score is the mean of its attribute scores: (100 + 50) / 2 = 75.
		assertEquals(75f, scores.getData().get(0).getScore());
		assertEquals(404, client.getAssetsAndAttributesScore("0a0a0a0a-0000-0000-0000-000000000000").getStatusCode());

		// Filling one null name leaves name at 3 of 4 = 75, so the table becomes (100 + 75) / 2 =
		// 87.5; the assets are listed again before the score is read.
		postgres("UPDATE stdq_client.customer SET name = 'Cy' WHERE id = 2");
		catalogued(client, id);
		assertEquals(87.5f, client.getAssetsAndAttributesScore(assets.get(0).getId()).getData().get(0).getScore());
	}

	@Test
	void anUpdateOfAConnectionTheServiceLacksCreatesIt() {
		final DqLabsClientBase client = DqLabsClientBase.forSettings();
		// An unknown id is not an error: a connection is created under a fresh id, and a later
		// rename keeps that id.
		final DataSourceResponse updated = client.updateDataSource(request("CRM Test", "0a0a0a0a-0000-0000-0000-000000000000", "smwscan"));
		assertEquals(200, updated.getStatusCode());
		assertNotEquals("0a0a0a0a-0000-0000-0000-000000000000", updated.getData().getConnection_id());
		final DataSourceResponse renamed = client.updateDataSource(request("CRM Test 2", updated.getData().getConnection_id(), "smwscan"));
		assertEquals(updated.getData().getConnection_id(), renamed.getData().getConnection_id());
	}

	@Test
	void wrongCredentialsOrMissingSettingsAreReported() {
		// A wrong secret and no dqVersion; finally writes the right credentials back so later
		// tests still reach the service.
		configure(new JSONObject().put("baseUrl", service.baseUrl()).put("clientId", "di-dq").put("clientSecret", "wrong").toString());
		try {
			final DataSourceResponse refused = DqLabsClientBase.forSettings().createDataSource(request("CRM Prod", null, "smwscan"));
			assertEquals(403, refused.getStatusCode());
			assertEquals("Invalid client credentials", refused.getData().getValidation_message());
			// dqVersion 2 with no credentials makes forSettings build the nested client, which
			// answers with NOT_CONFIGURED.
			configure(new JSONObject(Map.of("baseUrl", service.baseUrl(), "dqVersion", "2")).toString());
			final DqLabsClientBase nested = DqLabsClientBase.forSettings();
			assertTrue(nested instanceof DqLabsNestedClient);
			assertEquals(DqLabsClientBase.NOT_CONFIGURED, nested.createDataSource(request("CRM Prod", null, "smwscan")).getData().getValidation_message());
		} finally {
			configure(new JSONObject().put("baseUrl", service.baseUrl()).put("clientId", "di-dq").put("clientSecret", "stand-in-dq-secret").toString());
		}
	}

	@Test
	void aRefusalWithoutAConnectionIsReportedAsInvalid() {
		// A base URL under a path the service does not serve: the 404 carries no connection, and
		// the result is still marked invalid.
		configure(new JSONObject().put("baseUrl", service.baseUrl() + "/elsewhere/").put("clientId", "di-dq").put("clientSecret", "stand-in-dq-secret").toString());
		try {
			final DataSourceResponse missed = DqLabsClientBase.forSettings().createDataSource(request("CRM Elsewhere", null, "smwscan"));
			assertEquals(404, missed.getStatusCode());
			assertFalse(missed.getData().isIs_valid());
		} finally {
			configure(new JSONObject().put("baseUrl", service.baseUrl()).put("clientId", "di-dq").put("clientSecret", "stand-in-dq-secret").toString());
		}
	}
}
