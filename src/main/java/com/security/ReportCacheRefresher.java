package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.repm.vo.REPMReport;

/**
 * Brings a report object up to date with what is stored for it: its criteria (key values), which
 * the report's exports print beside its rows.
 */
public class ReportCacheRefresher {

	private ReportCacheRefresher() {
	}

	/** Reloads the report's key values (criteria) into the report object. */
	public static void refreshCache(int reportId, REPMReport report) {
		// Replaces the report's key values list outright with what is stored under the report id.
		report.setKeyValuesList(new KeyValueManager().getKeyValuesByReference(String.valueOf(reportId),
				AMMObjectTypes.REPM_REPORT_ID, "", ""));
	}
}
