package com.zalnorex.mm.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * One-way (forward) hash of user passwords: PBKDF2 with HMAC-SHA256 over a random salt. A stored
 * hash reads {@code iterations:base64(salt):base64(hash)}; {@link #matches} checks a password against
 * it. Used as the password encoder of the database sign-in.
 */
public class CryptoLibraryForwardHash implements PasswordEncoder {

	private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
	private static final int ITERATIONS = 65536;
	private static final int SALT_LENGTH = 16;
	private static final int HASH_BITS = 256;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Hashes a password with a fresh salt.
	 *
	 * @param plainText the password
	 * @return the stored form of the hash
	 */
	public String encrypt(String plainText) {
		byte[] salt = new byte[SALT_LENGTH];
		RANDOM.nextBytes(salt);
		byte[] hash = pbkdf2(plainText, salt, ITERATIONS);
		Base64.Encoder encoder = Base64.getEncoder();
		// A 16-byte salt gives 24 Base64 characters and a 32-byte hash gives 44, for example
		// 65536:<24 chars>:<44 chars>.
		return ITERATIONS + ":" + encoder.encodeToString(salt) + ":" + encoder.encodeToString(hash);
	}

	@Override
	public String encode(CharSequence rawPassword) {
		return encrypt(rawPassword.toString());
	}

	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		if (rawPassword == null || encodedPassword == null) {
			return false;
		}
		String[] parts = encodedPassword.split(":");
		if (parts.length != 3) {
			return false;
		}
		try {
			// The iteration count is taken from the stored value, so a hash made with a different
			// count still verifies.
			int iterations = Integer.parseInt(parts[0]);
			Base64.Decoder decoder = Base64.getDecoder();
			byte[] salt = decoder.decode(parts[1]);
			byte[] expected = decoder.decode(parts[2]);
			byte[] actual = pbkdf2(rawPassword.toString(), salt, iterations);
			// MessageDigest.isEqual takes the same time however many leading bytes match. Hashes
			// of different lengths never match.
			return MessageDigest.isEqual(expected, actual);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, HASH_BITS);
		try {
			return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Password hashing failed with " + ALGORITHM, e);
		} finally {
			spec.clearPassword();
		}
	}
}
