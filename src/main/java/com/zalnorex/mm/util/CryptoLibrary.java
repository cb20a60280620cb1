package com.zalnorex.mm.util;

import com.security.AesPropertiesLoader;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Two-way encryption of stored secrets (database, LDAP and connector passwords, client secrets,
 * scripts) with AES in GCM mode. The key is derived with PBKDF2 from the AES settings loaded from
 * {@code di_aes.properties} by {@link AesPropertiesLoader}:
 * <ul>
 * <li>{@code aes.key.password} and {@code aes.key.salt}: the key's passphrase and salt</li>
 * <li>{@code aes.key.iterations} (default 65536) and {@code aes.key.length} in bits (default 256)</li>
 * </ul>
 * A cipher text is {@code base64(iv || encrypted bytes)}. The IV is derived from the text (HMAC-SHA256
 * under the key), so a text always encrypts to the same cipher text: stored values such as API
 * tokens are looked up by their encrypted form.
 */
public class CryptoLibrary {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final String KEY_ALGORITHM = "PBKDF2WithHmacSHA256";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	/** The last derived key and the settings it was derived from. */
	private static String cachedSettings;
	/**
	 * The key is cached against the exact settings it came from, so changed properties lead to a
	 * new derivation. Without the cache, every call would pay for the PBKDF2 iterations.
	 */
	private static SecretKeySpec cachedKey;

	/**
	 * @param plainText the text to encrypt
	 * @return the cipher text, or null for null
	 */
	public String encrypt(String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			SecretKeySpec key = key();
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getEncoded(), "HmacSHA256"));
			// The IV is the first 12 bytes of an HMAC of the plain text, made with the AES key
			// bytes. Equal texts therefore always give equal IVs and equal cipher texts.
			byte[] iv = Arrays.copyOf(mac.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), IV_LENGTH);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			// The layout is a 12-byte IV followed by the encrypted bytes and a 16-byte tag. A
			// 5-byte text gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length)
					.put(iv).put(encrypted).array());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	/**
	 * @param cipherText a text made by {@link #encrypt(String)}
	 * @return the plain text, or null for null; a blank text (a secret never set) gives ""
	 */
	public String decrypt(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		// A blank value is returned as "" without being decoded.
		if (cipherText.trim().isEmpty()) {
			return "";
		}
		try {
			byte[] data = Base64.getDecoder().decode(cipherText.trim());
			// The text must hold more than an IV. Malformed Base64 makes the decoder throw
			// IllegalArgumentException, which passes through uncaught.
			if (data.length <= IV_LENGTH) {
				throw new IllegalArgumentException("Not an encrypted text");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			// A text made under another key or altered in storage fails the tag check and surfaces
			// as "Decryption failed".
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Decryption failed", e);
		}
	}

	private static SecretKeySpec key() throws GeneralSecurityException {
		String password = AesPropertiesLoader.getProperty("aes.key.password");
		String salt = AesPropertiesLoader.getProperty("aes.key.salt");
		if (password == null || salt == null) {
			throw new GeneralSecurityException("AES settings are not loaded (di_aes.properties)");
		}
		// A value that is not numeric makes parseInt throw NumberFormatException.
		int iterations = Integer.parseInt(AesPropertiesLoader.getProperty("aes.key.iterations", "65536").trim());
		int length = Integer.parseInt(AesPropertiesLoader.getProperty("aes.key.length", "256").trim());
		// NUL separators prevent two different combinations of settings from joining into the same
		// string.
		String current = password + '\0' + salt + '\0' + iterations + '\0' + length;
		// Only the check and the store are locked, so concurrent callers may each derive the key;
		// they all get the same result.
		synchronized (CryptoLibrary.class) {
			if (current.equals(cachedSettings)) {
				return cachedKey;
			}
		}
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iterations, length);
		try {
			SecretKeySpec key = new SecretKeySpec(SecretKeyFactory.getInstance(KEY_ALGORITHM).generateSecret(spec).getEncoded(), "AES");
			synchronized (CryptoLibrary.class) {
				cachedSettings = current;
				cachedKey = key;
			}
			return key;
		} finally {
			// The passphrase copy inside the spec is cleared whether or not the derivation
			// succeeds.
			spec.clearPassword();
		}
	}
}
