package com.ads.spark.util;

import com.security.DataProfileJob;

import java.util.Properties;

import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.types.DataTypes;

/**
 * Hands out the Spark session the data profilers run their queries in. Spark keeps one active
 * session per JVM: the first call builds it (master from "spark.master", else local[*]), later
 * calls get the same session with the given application name and properties applied. The session
 * holds the functions the profilers' SQL calls: pattern (a value's character pattern,
 * DataProfileJob.getPattern) and getString (a value as text, which the delimited file profiler casts
 * to the column's type).
 */
public final class SparkContext {

	private SparkContext() {
	}

	/**
	 * Synchronized so that two callers cannot build a session or register the functions at the
	 * same time.
	 */
	public static synchronized SparkSession getSparkSession(String appName, Properties properties) {
		SparkSession.Builder builder = SparkSession.builder().appName(appName);
		String master = "local[*]";
		if (properties != null) {
			for (String name : properties.stringPropertyNames()) {
				// spark.master is not passed to config: master() below sets it, and falls back to
				// local[*] when the properties lack it.
				if ("spark.master".equals(name)) {
					master = properties.getProperty(name);
				} else {
					builder.config(name, properties.getProperty(name));
				}
			}
		}
		SparkSession session = builder.master(master).getOrCreate();
		// The functions are registered again on every call. Registering under the same name
		// replaces the earlier function.
		session.udf().register("pattern", (UDF1<String, String>) DataProfileJob::pattern, DataTypes.StringType);
		// A SQL null stays null here rather than turning into the text "null".
		session.udf().register("getString", (UDF1<Object, String>) value -> value == null ? null : String.valueOf(value), DataTypes.StringType);
		return session;
	}
}
