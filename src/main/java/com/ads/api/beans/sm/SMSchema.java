package com.ads.api.beans.sm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A schema of a system manager environment and its tables. A table is kept under its declaration
 * path (or the reference id it is added with) together with its table type, so that a table, a
 * view and a synonym of the same name stay apart.
 */
public class SMSchema {

	private String schemaName;

	/**
	 * Iteration follows insertion order; adding under an existing key replaces the table but keeps
	 * its first position.
	 */
	private final Map<String, SMTable> tables = new LinkedHashMap<>();

	public SMSchema() {
	}

	public SMSchema(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	private static String key(String path, SMTable.SMTableType type) {
		// Example: path "HR.EMP" with VIEW gives "HR.EMP|VIEW"; a null path is written as "null",
		// and a null type leaves nothing after the bar.
		return String.valueOf(path) + "|" + (type == null ? "" : type.name());
	}

	/** Adds the table under its declaration path and table type. */
	public void addTable(SMTable table) {
		// The key is read once here; changing the table's path or type afterwards leaves it under
		// the old key.
		tables.put(key(table.getDeclarationPath(), table.getTableType()), table);
	}

	/** Adds the table under the given reference id and its table type. */
	public void addTable(String referenceId, SMTable table) {
		tables.put(key(referenceId, table.getTableType()), table);
	}

	/** The table added under the given declaration path (or reference id) and type, else null. */
	public SMTable getTable(String path, SMTable.SMTableType type) {
		return tables.get(key(path, type));
	}

	/**
	 * A live view of the map; getAllTables returns a copy instead.
	 */
	public Collection<SMTable> getTables() {
		return tables.values();
	}

	public List<SMTable> getAllTables() {
		return new ArrayList<>(tables.values());
	}
}
