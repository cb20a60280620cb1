package com.brivonix.util;

import java.util.NoSuchElementException;

/**
 * Splits a string at every occurrence of a delimiter string. Unlike StringTokenizer it keeps the
 * empty tokens between two delimiters next to each other ("a::c" gives "a", "", "c"), so a
 * caller can read fields by their position. An empty or null string gives no tokens; a
 * delimiter at the very end gives no trailing empty token.
 */
public class SmartTokenizer {

	private final String str;
	private final String delimiter;
	private int position;

	public SmartTokenizer(String str, String delimiter) {
		this.str = str == null ? "" : str;
		this.delimiter = delimiter;
		this.position = 0;
	}

	public boolean hasMoreTokens() {
		return position < str.length();
	}

	public String nextToken() {
		if (!hasMoreTokens())
			throw new NoSuchElementException();
		// A null or empty delimiter makes the rest of the string one token.
		int next = delimiter == null || delimiter.isEmpty() ? -1 : str.indexOf(delimiter, position);
		String token;
		if (next < 0) {
			token = str.substring(position);
			position = str.length();
		} else {
			token = str.substring(position, next);
			// Skipping the delimiter leaves position at the end after a final delimiter, so no
			// empty token follows it.
			position = next + delimiter.length();
		}
		return token;
	}

	public int countTokens() {
		int count = 0;
		// Counts from the current position without moving it, so the result matches the nextToken
		// calls still possible.
		int pos = position;
		while (pos < str.length()) {
			int next = delimiter == null || delimiter.isEmpty() ? -1 : str.indexOf(delimiter, pos);
			count++;
			pos = next < 0 ? str.length() : next + delimiter.length();
		}
		return count;
	}
}
