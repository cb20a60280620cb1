package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The built-in code automation templates (.cat scripts shipped in the classpath), registered by
 * name at start and looked up by the features that run them. A template is kept as its script
 * text; a missing resource registers nothing.
 */
public class CatalogResourceRegistry {

	private static final Logger logger = LogManager.getLogger(CatalogResourceRegistry.class.getName());

	/**
	 * A concurrent map, so lookups may run while templates are still being registered.
	 */
	private static final Map<String, String> resources = new ConcurrentHashMap<>();

	public static void register(String name, InputStream stream) {
		if (name == null || stream == null) {
			logger.error("Template resource {} not found", name);
			return;
		}
		// The stream is closed here in every case, so callers must not read it again.
		try (InputStream in = stream) {
			// A later register under the same name replaces the earlier text; a failed read keeps
			// it.
			resources.put(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.error("Could not read template resource {} : {}", name, e.getMessage());
		}
	}

	/** The script text registered under the name, or null. */
	public static String getResource(String name) {
		return name == null ? null : resources.get(name);
	}

	public static String lookup(String name) {
		return getResource(name);
	}
}
