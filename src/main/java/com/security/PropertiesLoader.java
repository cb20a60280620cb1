package com.security;

import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads a properties file given relative to the application's WEB-INF/classes folder (as
 * "../configuration/properties/Application.properties"); an absolute path is read as it is.
 * A file that cannot be read gives empty Properties.
 */
public class PropertiesLoader {

	private static final Logger logger = LogManager.getLogger(PropertiesLoader.class);

	private PropertiesLoader() {
	}

	public static Properties load(String path) {
		Properties properties = new Properties();
		Path file = Paths.get(path);
		if (!file.isAbsolute()) {
			// Resolved against APP_PATH/WEB-INF/classes, then normalized, so
			// "../configuration/properties/x" lands in
			// APP_PATH/WEB-INF/configuration/properties/x.
			file = Paths.get(ApplicationUtil.APP_PATH, "WEB-INF", "classes").resolve(path).normalize();
		}
		try (InputStream in = Files.newInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			// Logged without the stack trace; callers get empty Properties and cannot tell a
			// missing file from an empty one.
			logger.error("Could not read properties file " + file + ": " + e.getMessage());
		}
		return properties;
	}
}
