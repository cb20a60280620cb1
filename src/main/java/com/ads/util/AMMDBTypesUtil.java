package com.ads.util;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The data type conversions used when DDL is generated for a target database, read from
 * WEB-INF/configuration/properties/AMMDBTypes.properties. Each line maps a data type name (upper
 * case) to the target database's type: "&lt;DATABASE TYPE&gt;.&lt;DATA TYPE&gt;=&lt;TARGET TYPE&gt;", the
 * database type as DBProperties.DatabaseType names it (ORACLE.VARCHAR=VARCHAR2, say).
 */
public final class AMMDBTypesUtil {

	private static final Logger logger = LogManager.getLogger(AMMDBTypesUtil.class);

	/**
	 * Database type, then data type, both upper case. Every access goes through a synchronized
	 * method of this class.
	 */
	private static final Map<String, Map<String, String>> CONFIGURED = new HashMap<>();

	private AMMDBTypesUtil() {
	}

	/** Reads the conversions; a missing or unreadable file leaves none configured. */
	public static synchronized void loadConfiguredDatatypes() {
		// Cleared first, so a reload drops lines removed from the file and a failed read leaves
		// none rather than the old ones.
		CONFIGURED.clear();
		String path = ApplicationUtil.APP_PATH + "WEB-INF/configuration/properties/AMMDBTypes.properties";
		Properties properties = new Properties();
		try (InputStream input = Files.newInputStream(Paths.get(path))) {
			properties.load(input);
		} catch (Exception e) {
			logger.error("Unable to read the data type conversions from " + path, e);
			return;
		}
		for (String key : properties.stringPropertyNames()) {
			// Split at the first dot: " oracle.varchar " gives ORACLE and VARCHAR. A key with no
			// dot, or starting with one, is skipped.
			int dot = key.indexOf('.');
			if (dot <= 0) {
				continue;
			}
			String databaseType = key.substring(0, dot).trim().toUpperCase(Locale.ROOT);
			String datatype = key.substring(dot + 1).trim().toUpperCase(Locale.ROOT);
			// ORACLE.varchar and ORACLE.VARCHAR land on one entry. Which value wins is not fixed,
			// as property names come in no set order.
			CONFIGURED.computeIfAbsent(databaseType, d -> new LinkedHashMap<>()).put(datatype, properties.getProperty(key).trim());
		}
	}

	/** The conversions to the database type (data type -> target type); empty when none are configured. */
	public static synchronized Map<String, String> getDbTypesByAmmDbTypes(DBProperties.DatabaseType databaseType) {
		Map<String, String> types = databaseType == null ? null : CONFIGURED.get(databaseType.name());
		// A copy, so a caller may change it without touching the loaded conversions.
		return types == null ? new LinkedHashMap<>() : new LinkedHashMap<>(types);
	}
}
