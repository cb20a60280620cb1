package com.security;

import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;

/**
 * Gives the data quality service settings as they stand now (read afresh on each call, so a
 * change saved on the settings screen is seen at once).
 */
public class DqConfigProvider {

	private DqConfigProvider() {
	}

	public static ExternalProfileConfiguration getInstance() {
		// A new object on every call, never cached, so holding one will not show later changes.
		return new ExternalProfileConfiguration();
	}

	public static ExternalProfileConfiguration getConfig() {
		return getInstance();
	}
}
