package com.security;

import java.util.Base64;

/**
 * Request text as the actions use it: sanitize() hands the value back unchanged (as
 * InputSanitizer.sanitize does); decodeToBytes() reads Base64 data, with or without a
 * "data:...;base64," prefix.
 */
public class StringSanitizer {

	private StringSanitizer() {
	}

	public static String sanitize(String value) {
		return InputSanitizer.sanitize(value);
	}

	public static byte[] decodeToBytes(String data) {
		// A null input gives null rather than an exception.
		if (data == null) {
			return null;
		}
		// Only text after the first comma is decoded. For example, "data:text/plain;base64,QUJD"
		// decodes "QUJD".
		String base64 = data.startsWith("data:") && data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
		// The MIME decoder skips line breaks in the data. Malformed Base64 throws
		// IllegalArgumentException.
		return Base64.getMimeDecoder().decode(base64);
	}
}
