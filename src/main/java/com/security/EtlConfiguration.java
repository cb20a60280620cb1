package com.security;

import com.brivonix.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The ETL tools a project can be built with, offered by the project form. The list is the
 * comma separated application preference PROJECT_ETLS.
 */
public class EtlConfiguration {

	public static final String PROJECT_ETLS_PREFERENCE = "PROJECT_ETLS";

	public List<String> getProjectEtls() {
		List<String> etls = new ArrayList<String>();
		String preference = DatabaseUtil.getAppPreferences(PROJECT_ETLS_PREFERENCE);
		// An unset or blank preference gives an empty list, never null.
		if (!StringUtils.isBlank(preference)) {
			// Blank entries drop out and the rest are trimmed: " a, ,b " gives [a, b].
			for (String etl : preference.split(",")) {
				if (!StringUtils.isBlank(etl)) {
					etls.add(etl.trim());
				}
			}
		}
		return etls;
	}
}
