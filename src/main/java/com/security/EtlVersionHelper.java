package com.security;

import com.brivonix.util.DatabaseUtil;

/**
 * The version of an ETL tool that pseudo code is written for: the application preference
 * "<tool>_VERSION" (for example INFORMATICA_PSEUDOCODE_VERSION), "" when it is not set.
 */
public class EtlVersionHelper {

	public static String getEtlVersion(String etlName) {
		// The key is the given name plus "_VERSION"; an unset preference gives "".
		String version = DatabaseUtil.getAppPreferences(etlName + "_VERSION");
		return version == null ? "" : version;
	}
}
