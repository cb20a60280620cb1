package com.ads.sm.externaldataprofile;

import com.brivonix.util.ApplicationUtil;

import java.util.Map;

/**
 * The data quality service settings as saved on the settings screen (application preference
 * DQ_CONFIGURATION_SETTINGS, cached by ApplicationUtil.updateDQConfigConstants): the service's API
 * address (baseUrl), its client id and secret, the address its screens are opened at (url, else
 * the API address), a private address and the service version. A setting that is not there
 * reads as null.
 */
public class ExternalProfileConfiguration {

	private String base_url;
	private String client_id;
	private String client_secret;
	private String url;
	private String private_url;
	private String dqVersion;

	/**
	 * Reads the cached settings afresh on each construction. When none are cached, every getter
	 * returns null.
	 */
	public ExternalProfileConfiguration() {
		Map<String, String> settings = ApplicationUtil.getDQConfigConstants();
		if (settings == null) {
			return;
		}
		base_url = trimSlash(value(settings, "baseUrl"));
		client_id = value(settings, "clientId");
		client_secret = value(settings, "clientSecret");
		url = trimSlash(value(settings, "url"));
		// The screen address falls back to the API address after both are trimmed, so both are
		// null when baseUrl is missing too.
		if (url == null) {
			url = base_url;
		}
		private_url = trimSlash(value(settings, "privateUrl"));
		dqVersion = value(settings, "dqVersion");
	}

	private static String value(Map<String, String> settings, String key) {
		String value = settings.get(key);
		// Blank values and the literal text "null" count as missing; any other value is trimmed.
		if (value == null || value.trim().isEmpty() || "null".equals(value)) {
			return null;
		}
		return value.trim();
	}

	/**
	 * Removes one trailing slash only, so "a/b//" becomes "a/b/".
	 */
	private static String trimSlash(String address) {
		if (address != null && address.endsWith("/")) {
			return address.substring(0, address.length() - 1);
		}
		return address;
	}

	public String getBase_url() {
		return base_url;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getClient_secret() {
		return client_secret;
	}

	public String getUrl() {
		return url;
	}

	public String getPrivate_url() {
		return private_url;
	}

	public String getDqVersion() {
		return dqVersion;
	}
}
