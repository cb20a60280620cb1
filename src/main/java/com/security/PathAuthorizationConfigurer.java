/*
 * Reads every *.yml or *.yaml file in one folder and merges their top-level maps into one map,
 * held by the single shared instance. Files are taken in the order the directory stream gives
 * them, so a key in a later file overwrites the same key from an earlier one.
 */
package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

/**
 * Path based authorization: reads the YAML files (*.yml, *.yaml) of a folder at start-up, each a
 * map of request path to what it requires, and keeps them merged.
 */
public class PathAuthorizationConfigurer {

	private static final Logger logger = LogManager.getLogger(PathAuthorizationConfigurer.class);

	private static final PathAuthorizationConfigurer INSTANCE = new PathAuthorizationConfigurer();

	/**
	 * Volatile so that the map assigned by load is visible to other threads. It starts empty until
	 * load runs.
	 */
	private volatile Map<String, Object> configuration = Collections.emptyMap();

	private PathAuthorizationConfigurer() {
	}

	public static PathAuthorizationConfigurer getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public void load(String folder) {
		Map<String, Object> merged = new LinkedHashMap<>();
		Path dir = Paths.get(folder);
		// A missing folder, or a path that is not a folder, sets an empty map rather than keeping
		// what an earlier load held.
		if (!Files.isDirectory(dir)) {
			logger.info("No path authorization configuration in " + folder);
			configuration = merged;
			return;
		}
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.{yml,yaml}")) {
			for (Path file : files) {
				try (InputStream in = Files.newInputStream(file)) {
					Object loaded = new Yaml().load(in);
					// A file whose top level is not a map is skipped without a log entry. This
					// covers a list, a scalar, or an empty file, which loads as null.
					if (loaded instanceof Map) {
						merged.putAll((Map<String, Object>) loaded);
					}
				} catch (IOException | RuntimeException e) {
					logger.error("Exception occured in loading path authorization configuration from " + file + ": ", e);
				}
			}
		} catch (IOException | RuntimeException e) {
			logger.error("Exception occured in loading path authorization configuration: ", e);
		}
		configuration = merged;
	}
}
