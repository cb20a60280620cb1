package com.security;

import com.ads.sm.externaldataprofile.AllConnections;
import com.ads.sm.externaldataprofile.AssetsResponse;
import com.ads.sm.externaldataprofile.DataSource;
import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;

import org.json.JSONObject;

/**
 * A client of the DQLabs data quality service, as its settings (DQ_CONFIGURATION_SETTINGS: baseUrl,
 * clientId, clientSecret, dqVersion) name it. The service answers its results flat ("data") up
 * to version 1 (DqLabsClient) and nested ("response": {"data"}) from version 2
 * (DqLabsNestedClient); {@link #forSettings()} picks the client of the configured version.
 * <p>
 * The calls take the client id, the client secret and the service address in the order
 * ExternalUtil sends them (its headers "client-id" and "client-secret", then the address); calls
 * about one connection or asset take its id first. The subclasses' parameter names say
 * otherwise (url, companyId, authorization), so callers should use the one-argument methods
 * here, which bind the settings in that order.
 */
public abstract class DqLabsClientBase {

	/** The message when the settings lack the address, client id or secret. */
	public static final String NOT_CONFIGURED = "DQ Labs Configuration details not valid, Please configure properly.";

	/**
	 * Used as is by a client made with new. forSettings replaces it with the configuration it read
	 * the version from, so the version and the credentials come from one read.
	 */
	private ExternalProfileConfiguration configuration = new ExternalProfileConfiguration();

	/** The client of the configured service version (the settings as they are now). */
	public static DqLabsClientBase forSettings() {
		ExternalProfileConfiguration configuration = new ExternalProfileConfiguration();
		// Version 2 and above get the nested client; a missing or unreadable version counts as 1.
		DqLabsClientBase client = majorVersion(configuration.getDqVersion()) >= 2 ? new DqLabsNestedClient() : new DqLabsClient();
		client.configuration = configuration;
		return client;
	}

	private static int majorVersion(String version) {
		if (version == null) {
			return 1;
		}
		// Drops a leading "v" and keeps the digits before the first non-digit: "v2.1" gives 2,
		// "10" gives 10, "beta" gives 1. A digit run too long for an int makes parseInt throw.
		String digits = version.trim().replaceFirst("^[vV]", "").split("[^0-9]", 2)[0];
		return digits.isEmpty() ? 1 : Integer.parseInt(digits);
	}

	public ExternalProfileConfiguration getConfiguration() {
		return configuration;
	}

	/** Whether the settings name the service's address, client id and secret. */
	public boolean isConfigured() {
		// Only null is checked, so blank values count as configured.
		return configuration.getBase_url() != null && configuration.getClient_id() != null && configuration.getClient_secret() != null;
	}

	/** Creates the data source (connection) on the service; its id comes back in data.connection_id. */
	public DataSourceResponse createDataSource(DataSourceRequest request) {
		if (!isConfigured()) {
			// A missing setting comes back as a response, not an exception: data.is_valid is false
			// and the message is NOT_CONFIGURED.
			return notConfigured();
		}
		// Arguments go as client id, client secret, then address, whatever the subclass parameter
		// names say.
		return createDataSource(request, configuration.getClient_id(), configuration.getClient_secret(), configuration.getBase_url());
	}

	/** Updates the data source of the request's connection id (created when the service has none such). */
	public DataSourceResponse updateDataSource(DataSourceRequest request) {
		if (!isConfigured()) {
			return notConfigured();
		}
		return updateDataSource(request, configuration.getClient_id(), configuration.getClient_secret(), configuration.getBase_url());
	}

	/** The service's connections. */
	public AllConnections getCatalogDetails() {
		AllConnections connections = new AllConnections();
		if (!isConfigured()) {
			connections.setMessage(NOT_CONFIGURED);
			return connections;
		}
		return getCatalogDetails(configuration.getClient_id(), configuration.getClient_secret(), configuration.getBase_url());
	}

	/** The quality scores of the asset and of its attributes. */
	public ExternalProfileResponse getAssetsAndAttributesScore(String assetId) {
		ExternalProfileResponse response = new ExternalProfileResponse();
		if (!isConfigured()) {
			response.setMessage(NOT_CONFIGURED);
			return response;
		}
		return getAssetsAndAttributesScore(assetId, configuration.getClient_id(), configuration.getClient_secret(), configuration.getBase_url());
	}

	/** The service's status, as it reports it ("success", "message"). */
	public JSONObject pingConnection(String connectionId) {
		if (!isConfigured()) {
			// Uses the same keys as the service's own answer, so callers read both alike.
			return new JSONObject().put("success", false).put("message", NOT_CONFIGURED);
		}
		return pingConnection(connectionId, configuration.getClient_id(), configuration.getClient_secret(), configuration.getBase_url());
	}

	/** The assets the service catalogued for the connection. */
	public AssetsResponse getAssetsByConnectionId(String connectionId) {
		AssetsResponse response = new AssetsResponse();
		if (!isConfigured()) {
			response.setMessage(NOT_CONFIGURED);
			return response;
		}
		return getAssetsByConnectionId(connectionId, configuration.getClient_id(), configuration.getClient_secret(), configuration.getBase_url());
	}

	/**
	 * The text goes in both message and data.validation_message, so callers reading either one see
	 * it.
	 */
	private static DataSourceResponse notConfigured() {
		DataSourceResponse response = new DataSourceResponse();
		DataSource dataSource = new DataSource();
		dataSource.setIs_valid(false);
		dataSource.setValidation_message(NOT_CONFIGURED);
		response.setData(dataSource);
		response.setMessage(NOT_CONFIGURED);
		return response;
	}

	/** (request, client id, client secret, service address) */
	public abstract DataSourceResponse createDataSource(DataSourceRequest reqJson, String clientId, String clientSecret, String baseUrl);

	/** (request, client id, client secret, service address) */
	public abstract DataSourceResponse updateDataSource(DataSourceRequest reqJson, String clientId, String clientSecret, String baseUrl);

	/** (client id, client secret, service address) */
	public abstract AllConnections getCatalogDetails(String clientId, String clientSecret, String baseUrl);

	/** (asset id, client id, client secret, service address) */
	public abstract ExternalProfileResponse getAssetsAndAttributesScore(String assetId, String clientId, String clientSecret, String baseUrl);

	/** (connection id, client id, client secret, service address) */
	public abstract JSONObject pingConnection(String connectionId, String clientId, String clientSecret, String baseUrl);

	/** (connection id, client id, client secret, service address) */
	public abstract AssetsResponse getAssetsByConnectionId(String connectionId, String clientId, String clientSecret, String baseUrl);
}
