package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The names a schema loader hands to AbstractSchemaLoader.populateEnvironment with its queries, in upper
 * case: each list is bound, in turn, to the '?' of the query it belongs to, and the key rows are kept to
 * the tables it names. Tables are named "DATABASE.TABLE".
 */
public class MetadataFilter {

	/** The tables (and views) of the table query. */
	public List<String> tableNames = new ArrayList<>();
	/** The schemas (databases) of the table query. */
	public List<String> schemaNames = new ArrayList<>();
	/** The names the foreign key query takes. */
	public List<String> keyNames = new ArrayList<>();
	/** Tables whose keys are not read. */
	public List<String> excludedNames = new ArrayList<>();
	/** The tables of the primary key query. */
	public List<String> primaryKeyTableNames = new ArrayList<>();
	/** Further tables whose keys are read whatever the other lists name. */
	public List<String> otherNames = new ArrayList<>();
	/** The tables (and views) of the column query; foreign keys are read for these. */
	public List<String> columnTableNames = new ArrayList<>();

	/** Whether a key row of the table is read: not excluded, and named by the list (an empty list names all). */
	public boolean keeps(List<String> names, String schemaName, String tableName) {
		// A null schema gives the bare table name with no dot. For example, " sales " and "orders"
		// give "SALES.ORDERS".
		String name = (schemaName == null ? "" : schemaName.trim() + ".") + (tableName == null ? "" : tableName.trim());
		// Uses the default locale, and the lists are expected in upper case.
		name = name.toUpperCase();
		// Exclusion wins over every list, otherNames included.
		if (excludedNames.contains(name)) {
			return false;
		}
		// A null or empty list keeps every table. otherNames are kept whatever the list names.
		return names == null || names.isEmpty() || names.contains(name) || otherNames.contains(name);
	}
}
