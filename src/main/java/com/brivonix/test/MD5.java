package com.brivonix.test;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An MD5 digest context fed byte by byte or by ranges (as Md5InputStream and Md5OutputStream feed
 * it while the bytes pass), read as the 16-byte digest or its lower-case hex text. Reading the
 * digest ends the run; the context then starts again empty.
 */
public class MD5 {

	private final MessageDigest digest;

	public MD5() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// The JDK is required to offer MD5, so a missing algorithm means a broken runtime. It
			// is raised unchecked, so callers need no catch.
			throw new IllegalStateException("MD5 is not available", e);
		}
	}

	public void update(byte b) {
		digest.update(b);
	}

	public void update(byte[] bytes) {
		digest.update(bytes);
	}

	public void updateRange(byte[] bytes, int offset, int length) {
		digest.update(bytes, offset, length);
	}

	/** The digest of the bytes so far. */
	public byte[] digest() {
		// MessageDigest.digest() finishes the run and resets the context, so a second call without
		// new bytes gives the digest of no input.
		return digest.digest();
	}

	/** The digest of the bytes so far as 32 lower-case hex digits. */
	public String asHex() {
		StringBuilder hex = new StringBuilder(32);
		for (byte b : digest()) {
			// Two hex digits per byte, high nibble first. The mask after the shift drops the sign
			// bits of a negative byte: (byte) 0xAB shifts to -6, and -6 & 0xf gives 0xA, so the
			// pair is "ab".
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
