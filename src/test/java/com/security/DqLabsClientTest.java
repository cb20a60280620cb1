package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.sm.externaldataprofile.AssetsResponse;
import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.raldaro.dqlabs.DqLabsServiceStandIn;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The data quality client, as the settings name the service (its stand-in here): connections, status, catalogued assets and scores. */
class DqLabsClientTest {

	private static DqLabsServiceStandIn service;
	private static String settings;

	@BeforeAll
	static void startTheService() throws Exception {
		WebAppTestSupport.signedIn();
		service = new DqLabsServiceStandIn(0, "di-dq", "stand-in-dq-secret");
		service.start();
		settings = ApplicationUtil.getDQConfigConstants().isEmpty() ? null : new JSONObject(ApplicationUtil.getDQConfigConstants()).toString();
		configure(new JSONObject().put("baseUrl", service.baseUrl() + "/").put("clientId", "di-dq").put("clientSecret", "stand-in-dq-secret")
				.put("dqVersion", "1.4").toString());
	}

	@AfterAll
	static void stopTheService() {
		service.stop();
		if (settings != null) {
			configure(settings);
		}
	}

	private static void configure(String json) {
		DatabaseUtil.setAppPreference("DQ_CONFIGURATION_SETTINGS", json);
		ApplicationUtil.updateDQConfigConstants();
	}

	private static DataSourceRequest request(String name, String connectionId) {
		final DataSourceRequest request = new DataSourceRequest();
		request.setName(name);
		request.setType("sqlserver");
		request.setConnection_id(connectionId);
		return request;
	}

	@Test
	void aConnectionIsCreatedOnceThenItsAssetsAndScoresAreRead() {
		final DqLabsClientBase client = DqLabsClientBase.forSettings();
		assertTrue(client instanceof DqLabsClient);
		final DataSourceResponse created = client.createDataSource(request("CRM Dev", null));
		assertEquals(200, created.getStatusCode());
		assertTrue(created.getData().isIs_valid());
		final String id = created.getData().getConnection_id();

		final DataSourceResponse again = client.createDataSource(request("crm dev", null));
		assertEquals(400, again.getStatusCode());
		assertEquals("Connection crm dev already exists", again.getData().getValidation_message());
		assertFalse(client.createDataSource(request(" ", null)).getData().isIs_valid());

		assertEquals(true, client.pingConnection(id).getBoolean("success"));
		assertEquals(1, client.getCatalogDetails().getData().stream().filter(c -> String.valueOf(c).contains(id)).count());
		final AssetsResponse assets = client.getAssetsByConnectionId(id);
		assertEquals(200, assets.getStatusCode());
		final Map<?, ?> orders = (Map<?, ?>) ((List<?>) assets.getData()).get(1);
		assertEquals(List.of("ORDERS", "CRM Dev"), List.of(orders.get("name"), orders.get("connection_name")));
		assertEquals(404, client.getAssetsByConnectionId("none").getStatusCode());

		final ExternalProfileResponse scores = client.getAssetsAndAttributesScore(String.valueOf(orders.get("id")));
		assertTrue(scores.isSuccess());
		assertEquals(List.of("ORDERS_ID", "NAME"), scores.getData().get(0).getAttributes().stream().map(a -> a.getName()).toList());
		assertTrue(scores.getData().get(0).getScore() >= 50);
		assertEquals(404, client.getAssetsAndAttributesScore("0a0a0a0a-0000-0000-0000-000000000000").getStatusCode());
	}

	@Test
	void anUpdateOfAConnectionTheServiceLacksCreatesIt() {
		final DqLabsClientBase client = DqLabsClientBase.forSettings();
		final DataSourceResponse updated = client.updateDataSource(request("CRM Test", "0a0a0a0a-0000-0000-0000-000000000000"));
		assertEquals(200, updated.getStatusCode());
		assertNotEquals("0a0a0a0a-0000-0000-0000-000000000000", updated.getData().getConnection_id());
		final DataSourceResponse renamed = client.updateDataSource(request("CRM Test 2", updated.getData().getConnection_id()));
		assertEquals(updated.getData().getConnection_id(), renamed.getData().getConnection_id());
	}

	@Test
	void wrongCredentialsOrMissingSettingsAreReported() {
		configure(new JSONObject().put("baseUrl", service.baseUrl()).put("clientId", "di-dq").put("clientSecret", "wrong").toString());
		try {
			final DataSourceResponse refused = DqLabsClientBase.forSettings().createDataSource(request("CRM Prod", null));
			assertEquals(403, refused.getStatusCode());
			assertEquals("Invalid client credentials", refused.getData().getValidation_message());
			configure(new JSONObject(Map.of("baseUrl", service.baseUrl(), "dqVersion", "2")).toString());
			final DqLabsClientBase nested = DqLabsClientBase.forSettings();
			assertTrue(nested instanceof DqLabsNestedClient);
			assertEquals(DqLabsClientBase.NOT_CONFIGURED, nested.createDataSource(request("CRM Prod", null)).getData().getValidation_message());
		} finally {
			configure(new JSONObject().put("baseUrl", service.baseUrl()).put("clientId", "di-dq").put("clientSecret", "stand-in-dq-secret").toString());
		}
	}
}
