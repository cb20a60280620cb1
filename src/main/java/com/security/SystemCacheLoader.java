package com.security;

import java.sql.Connection;
import java.util.List;

/**
 * Puts the links that ConnectionHolder2 fetched for a set of environments back in place, so that
 * a fresh metadata upload, which replaces the environment's tables and columns, keeps them.
 */
public class SystemCacheLoader {

	/**
	 * @param holders what ConnectionHolder2 fetched and refreshed for the environments
	 * @param connection the caller's connection, or null for one of the pool's own
	 * @param isDoInvalidate true when the caller's transaction is used
	 */
	public void load(List holders, Connection connection, boolean isDoInvalidate) {
		// Each call uses a new ConnectionHolder2. The holders, the connection (null included) and
		// the flag go to restoreLinks exactly as given.
		new ConnectionHolder2().restoreLinks(holders, connection, isDoInvalidate);
	}
}
