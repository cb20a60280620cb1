package com.security;

import java.util.Map;

/**
 * Picks the schema loader for a database type (or for the Beeline and RestAPI sign-in kinds). The
 * loader class is loaded by name, so a loader whose driver library is missing (SAP JCo, say)
 * fails here with ClassNotFoundException or NoClassDefFoundError, which the callers report.
 */
public class LoaderFactory {

	private static final String DEFAULT_LOADER = "com.security.DatabaseMetadataLoader";

	/** Keys are matched without regard to case. */
	private static final Map<String, String> LOADERS = Map.of(
			"oracle", "com.security.OracleMetadataScanner",
			"teradata", "com.security.TeradataSchemaLoader",
			"salesforce", "com.security.SalesforceSchemaLoader",
			"restapi", "com.security.SalesforceSchemaLoader",
			"databricks", "com.security.DatabricksMetadataLoader",
			"sap", "com.security.SapSchemaLoader");

	public AbstractSchemaLoader createLoader(String type) throws ReflectiveOperationException {
		// A null, blank or unlisted type falls back to DatabaseMetadataLoader. The key is trimmed
		// and lower-cased, so " Oracle " picks the Oracle scanner.
		String className = LOADERS.getOrDefault(type == null ? "" : type.trim().toLowerCase(), DEFAULT_LOADER);
		// The class needs an accessible no-argument constructor, and the cast fails if it is not
		// an AbstractSchemaLoader.
		return (AbstractSchemaLoader) Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
