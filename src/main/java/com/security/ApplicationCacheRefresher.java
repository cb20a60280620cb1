package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * Brings the mapping lineage up to date after mappings or metadata change: the calls ask
 * AuditTrail (the lineage sync) for a sync with the given options (1 resets the lineage data
 * first), or pause the sync for a number of seconds.
 */
public class ApplicationCacheRefresher {

	private ApplicationCacheRefresher() {
	}

	public static void refresh(int options, UserDetails userDetails) {
		// refresh, refreshCache and clearCache all do the same single sync with the given options.
		AuditTrail.syncLineage(options, userDetails);
	}

	public static void refreshCache(int options, UserDetails userDetails) {
		AuditTrail.syncLineage(options, userDetails);
	}

	public static void clearCache(int options, UserDetails userDetails) {
		AuditTrail.syncLineage(options, userDetails);
	}

	/** Holds the lineage sync back for the given number of seconds (see AuditTrail.pauseSync). */
	public static void evictCache(long pauseSeconds) {
		AuditTrail.pauseSync(pauseSeconds);
	}
}
