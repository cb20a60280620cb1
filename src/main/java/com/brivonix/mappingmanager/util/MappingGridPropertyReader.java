/*
 * Loads mappinggrid.properties from under the web application root into one static property set
 * that the whole class shares; each call to loadProperties clears that set and fills it again.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.systemmanager.util.LinkedProperties;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the mapping grid settings of WEB-INF/configuration/properties/mappinggrid.properties, read
 * at start.
 */
public class MappingGridPropertyReader {

	private static final Logger logger = LogManager.getLogger(MappingGridPropertyReader.class);

	private static final LinkedProperties properties = new LinkedProperties();

	private MappingGridPropertyReader() {
	}

	/**
	 * @param appPath the web application's root folder, ending in a separator
	 */
	public static void loadProperties(String appPath) {
		String separator = ApplicationUtil.AMM_FILE_SEPERATOR;
		// Clearing first means a reload drops keys that were removed from the file. A failed load
		// leaves the set empty rather than stale.
		properties.clear();
		// The path is built by plain concatenation, so appPath must end in a separator: "/app/"
		// with "/" gives "/app/WEB-INF/configuration/properties/mappinggrid.properties".
		try (InputStream in = Files.newInputStream(Paths.get(appPath + "WEB-INF" + separator + "configuration"
				+ separator + "properties" + separator + "mappinggrid.properties"))) {
			properties.load(in);
		} catch (IOException e) {
			logger.error("Could not load mapping grid properties: " + e.getMessage());
		}
	}
}
