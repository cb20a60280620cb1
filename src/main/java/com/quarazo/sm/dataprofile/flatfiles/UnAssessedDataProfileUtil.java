package com.quarazo.sm.dataprofile.flatfiles;

import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The column data types a data profile does not assess, per database type: large objects,
 * binary, XML, JSON and spatial types, which the profiling queries (distinct counts, minimum and
 * maximum, lengths, patterns) can't be run on. Names are upper case, as callers compare them with
 * the upper-cased column data type.
 */
public final class UnAssessedDataProfileUtil {

	private static final List<String> COMMON = Arrays.asList("BLOB", "CLOB", "NCLOB", "BINARY", "VARBINARY", "LONGVARBINARY",
			"XML", "JSON", "ARRAY", "STRUCT", "OBJECT", "VARIANT", "GEOMETRY", "GEOGRAPHY");

	private UnAssessedDataProfileUtil() {
	}

	/**
	 * Returns a new list per call, so a caller may add to it without affecting others. Null and
	 * unlisted database types get the common list only. Entries such as "LONG RAW" contain spaces,
	 * so match whole type names.
	 */
	public static List<String> getUnAssessedDBDataTypsByDBType(DBProperties.DatabaseType databaseType) {
		// Copied because COMMON is a fixed-size Arrays.asList list that addAll must not touch.
		List<String> dataTypes = new ArrayList<>(COMMON);
		if (databaseType == null) {
			return dataTypes;
		}
		switch (databaseType) {
		case SQLSERVER:
		case SQLSERVERWINDOWS:
		case SYBASE:
			dataTypes.addAll(Arrays.asList("IMAGE", "TEXT", "NTEXT", "TIMESTAMP", "ROWVERSION", "HIERARCHYID", "SQL_VARIANT",
					"UNIQUEIDENTIFIER"));
			break;
		case ORACLE:
			dataTypes.addAll(Arrays.asList("LONG", "LONG RAW", "RAW", "BFILE", "XMLTYPE", "SDO_GEOMETRY", "ROWID", "UROWID"));
			break;
		case MYSQL:
			dataTypes.addAll(Arrays.asList("TINYBLOB", "MEDIUMBLOB", "LONGBLOB", "TEXT", "TINYTEXT", "MEDIUMTEXT", "LONGTEXT",
					"POINT", "LINESTRING", "POLYGON", "BIT"));
			break;
		case POSTGRESQL:
		case GREENPLUM:
		case AMAZON_REDSHIFT:
			dataTypes.addAll(Arrays.asList("BYTEA", "JSONB", "TEXT", "TSVECTOR", "TSQUERY", "POINT", "POLYGON", "HSTORE", "SUPER"));
			break;
		case TERADATA:
			dataTypes.addAll(Arrays.asList("BYTE", "VARBYTE", "PERIOD", "ST_GEOMETRY"));
			break;
		case DB2:
			dataTypes.addAll(Arrays.asList("DBCLOB", "GRAPHIC", "VARGRAPHIC", "LONG VARCHAR", "LONG VARGRAPHIC"));
			break;
		case VERTICA:
			dataTypes.addAll(Arrays.asList("LONG VARBINARY", "LONG VARCHAR", "BYTEA", "RAW"));
			break;
		case SNOWFLAKE:
		case BIGQUERY:
		case DATABRICKS:
			dataTypes.addAll(Arrays.asList("BYTES", "MAP", "RECORD"));
			break;
		default:
			break;
		}
		return dataTypes;
	}
}
