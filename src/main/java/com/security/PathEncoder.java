package com.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a declaration path into the fixed-length text stored beside it (the *_HASHCODE columns),
 * so that long paths can be compared and indexed by their hash.
 */
public class PathEncoder {

	private PathEncoder() {
	}

	/** SHA-256 of the UTF-8 path as 64 lower-case hex digits; null stays null. */
	public static String encode(String path) {
		if (path == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(path.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives two hex digits; "& 0xF" drops the sign bits, so byte -89 (0xA7)
				// gives "a7".
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
