package com.brivonix.systemmanager.util;

import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the metadata upload columns of WEB-INF/configuration/properties/metadata.properties in file
 * order, read at start.
 */
public class MetadataPropertiesReader {

	private static final Logger logger = LogManager.getLogger(MetadataPropertiesReader.class);

	/**
	 * One instance shared by the whole application; loadProperties refills it in place.
	 */
	private static final LinkedProperties properties = new LinkedProperties();

	private MetadataPropertiesReader() {
	}

	/**
	 * @param appPath the web application's root folder, ending in a separator
	 */
	public static void loadProperties(String appPath) {
		String separator = ApplicationUtil.AMM_FILE_SEPERATOR;
		// Cleared first so a reload drops keys removed from the file. If the read then fails, the
		// key list is left empty rather than holding the old keys.
		properties.clear();
		// appPath is joined directly, so it must already end in a separator.
		try (InputStream in = Files.newInputStream(Paths.get(appPath + "WEB-INF" + separator + "configuration"
				+ separator + "properties" + separator + "metadata.properties"))) {
			properties.load(in);
		} catch (IOException e) {
			// A missing or unreadable file is only logged, and callers then see an empty key list.
			logger.error("Could not load metadata properties: " + e.getMessage());
		}
	}

	/**
	 * @return the metadata property keys in file order
	 */
	public static ArrayList getOrderedKeys() {
		// A fresh copy on each call, so callers may change it freely.
		return properties.getOrderedKeys();
	}
}
