package com.brivonix.util;

import java.util.Properties;

/**
 * Settings of one run (a metadata scan's query conditions, say) with typed access: a number or
 * flag is kept as its text and read back as the type asked, a missing or unreadable one as the
 * default.
 */
public class ADSProperties extends Properties {

	private static final long serialVersionUID = 1L;

	public void setBooleanProperty(String key, boolean value) {
		setProperty(key, String.valueOf(value));
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Only "true", in any case, reads as true. Text such as "yes" or "1" gives false, not the
		// default; only a missing key gives the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public boolean getBooleanProperty(String key) {
		return getBooleanProperty(key, false);
	}

	public void setIntProperty(String key, int value) {
		setProperty(key, String.valueOf(value));
	}

	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			// The text is trimmed, so " 42 " reads as 42. "4.0" or a number past the int range
			// ("2147483648") gives the default.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public int getIntProperty(String key) {
		return getIntProperty(key, 0);
	}
}
