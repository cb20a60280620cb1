package com.ads.tm.alm;

import com.brivonix.util.DatabaseUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Connection settings of the outside test-management server. A new instance reads them from the
 * application preference ALM_CONFIGURATION_SETTINGS (the JSON the test case settings screen saves,
 * beside its HP_SyncIcon flag). A missing server URL leaves serverUrl null, and the client then
 * makes no connection. A version that is missing or not listed is taken as ALM_12_2.
 */
public class HPALMConfig {

	public static final String SETTINGS_PREFERENCE = "ALM_CONFIGURATION_SETTINGS";

	public enum Version {
		ALM_9, ALM_11_5, ALM_12_2, ALM_12_5
	}

	public String serverUrl;
	public String username;
	public String password;
	public String domain;
	public String project;
	public Version version = Version.ALM_12_2;

	public HPALMConfig() {
		String settings = DatabaseUtil.getAppPreferences(SETTINGS_PREFERENCE);
		if (StringUtils.isBlank(settings)) {
			// A blank preference keeps every field null and version at ALM_12_2.
			return;
		}
		// A preference that is not JSON makes this constructor throw JSONException.
		JSONObject json = new JSONObject(settings);
		// Blank gives null. Every trailing slash is cut, so "x/qcbin//" becomes "x/qcbin".
		serverUrl = StringUtils.stripEnd(StringUtils.trimToNull(json.optString("HP_ServerURL", null)), "/");
		username = json.optString("HP_UserName", null);
		password = json.optString("HP_Password", null);
		domain = json.optString("HP_Domain", null);
		project = json.optString("HP_Project", null);
		version = toVersion(json.optString("HP_Version", null));
	}

	/** "12.5", "12_5" and "ALM_12_5" all give ALM_12_5. */
	private static Version toVersion(String value) {
		if (StringUtils.isBlank(value)) {
			return Version.ALM_12_2;
		}
		// "9" gives ALM_9. "11.0" gives ALM_11_0, which is not listed, so it falls back to
		// ALM_12_2.
		String name = value.trim().toUpperCase().replace('.', '_');
		if (!name.startsWith("ALM_")) {
			name = "ALM_" + name;
		}
		for (Version v : Version.values()) {
			if (v.name().equals(name)) {
				return v;
			}
		}
		return Version.ALM_12_2;
	}
}
