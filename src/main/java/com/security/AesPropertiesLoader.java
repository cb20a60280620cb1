package com.security;

import java.util.Properties;

/**
 * Holds the AES settings read at start from WEB-INF/configuration/properties/di_aes.properties, for
 * the code that encrypts with them.
 */
public class AesPropertiesLoader {

	private static final Properties properties = new Properties();

	private AesPropertiesLoader() {
	}

	/** Replaces the held settings with the given ones. */
	public static synchronized void load(Properties aesProperties) {
		// Clears before copying, so keys absent from the new settings do not linger; a null
		// argument leaves the settings empty.
		properties.clear();
		if (aesProperties != null) {
			properties.putAll(aesProperties);
		}
	}

	public static synchronized String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static synchronized String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
