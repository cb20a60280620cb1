package com.security;

/**
 * Builds the JDBC placeholder list ("?,?,?") for an SQL IN list of the given values, which the
 * caller then binds one by one.
 */
public class StringListUtil {

	/**
	 * For three values this gives "?,?,?". An empty array gives "", which leaves an empty IN list,
	 * so callers need at least one value.
	 */
	public static String toDelimitedString(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}
}
