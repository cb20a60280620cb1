package com.ads.spark.util;

import java.util.Properties;

import org.apache.spark.sql.SparkSession;

/**
 * Hands out the Spark session the data profilers run their queries in. Spark keeps one active
 * session per JVM: the first call builds it (master from "spark.master", else local[*]), later
 * calls get the same session with the given application name and properties applied.
 */
public final class SparkContext {

	private SparkContext() {
	}

	public static synchronized SparkSession getSparkSession(String appName, Properties properties) {
		SparkSession.Builder builder = SparkSession.builder().appName(appName);
		String master = "local[*]";
		if (properties != null) {
			for (String name : properties.stringPropertyNames()) {
				if ("spark.master".equals(name)) {
					master = properties.getProperty(name);
				} else {
					builder.config(name, properties.getProperty(name));
				}
			}
		}
		return builder.master(master).getOrCreate();
	}
}
