package com.security;

import com.zalnorex.mm.util.CryptoLibrary;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Passes request, database and file values through one place before they are used. The
 * sanitize family hands the value back unchanged (passwords, names and SQL text go through it,
 * so it may not alter them); decode and encode are the URL form (UTF-8) the screens send; the
 * image and byte helpers are Base64.
 */
public class InputSanitizer {

	private InputSanitizer() {
	}

	public static String sanitize(String value) {
		// Returns text equal to the input, and null stays null. Every sanitize, storage, response
		// and validation method above and below delegates here, so a change here changes all of
		// them, including passwords and SQL text.
		return value == null ? null : new String(value.toCharArray());
	}

	public static String unsanitize(String value) {
		return sanitize(value);
	}

	public static String sanitizeKey(String value) {
		return sanitize(value);
	}

	public static String sanitizeSearchString(String value) {
		return sanitize(value);
	}

	public static String sanitizeFilter(String value) {
		return sanitize(value);
	}

	public static String sanitizeFilterOptions(String value) {
		return sanitize(value);
	}

	public static String sanitizeOptions(String value) {
		return sanitize(value);
	}

	public static String sanitizeForStorage(String value) {
		return sanitize(value);
	}

	public static String sanitizeFromStorage(String value) {
		return sanitize(value);
	}

	public static String encodeForResponse(String value) {
		return sanitize(value);
	}

	public static String encodeOutput(String value) {
		return sanitize(value);
	}

	public static String formatResponseText(String value) {
		return sanitize(value);
	}

	public static String formatValidation(String value) {
		return sanitize(value);
	}

	/** URL-decodes (UTF-8) a value the screen encoded. */
	public static String decode(String value) {
		// Turns '+' into a space and throws IllegalArgumentException on a malformed % escape.
		return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	/** URL-encodes (UTF-8) a value; decode() reverses it. */
	public static String encode(String value) {
		// Spaces become '+', which decode() turns back into spaces.
		return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** Base64 text of the bytes. */
	public static String encode(byte[] bytes) {
		return toBase64(bytes);
	}

	public static String decodeContent(String value) {
		return decode(value);
	}

	public static String encodeContent(String value) {
		return encode(value);
	}

	public static String toBase64(byte[] bytes) {
		// The basic encoder never adds line breaks.
		return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
	}

	public static String encodeImage(byte[] bytes) {
		return toBase64(bytes);
	}

	public static String encodeBytes(byte[] bytes) {
		return toBase64(bytes);
	}

	public static byte[] decodeBase64(String value) {
		// The MIME decoder skips characters outside the Base64 alphabet, so text wrapped in lines
		// still decodes.
		return value == null ? null : Base64.getMimeDecoder().decode(value);
	}

	public static byte[] decodeImage(String value) {
		return decodeBase64(value);
	}

	public static byte[] decodeImageBytes(String value) {
		return decodeBase64(value);
	}

	/** Bytes of a "Basic" authorization value (Base64 of "user:password"). */
	public static byte[] decodeCredentials(String value) {
		return decodeBase64(value);
	}

	/** UTF-8 bytes of the text. */
	public static byte[] toBytes(String value) {
		return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
	}

	public static String encrypt(String value) {
		// A new CryptoLibrary is made on every call; nothing is kept here between calls.
		return new CryptoLibrary().encrypt(value);
	}

	public static String decrypt(String value) {
		return new CryptoLibrary().decrypt(value);
	}
}
