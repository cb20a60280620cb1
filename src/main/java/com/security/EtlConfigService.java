package com.security;

import com.brivonix.util.DatabaseUtil;

import org.apache.commons.lang3.StringUtils;

/** The ETL choices of the project form (the PROJECT_ETLS application preference, comma separated). */
public class EtlConfigService {

	public String getProjectEtls() {
		// An unset preference comes back as an empty string, never null.
		return StringUtils.defaultString(DatabaseUtil.getAppPreferences("PROJECT_ETLS"));
	}
}
