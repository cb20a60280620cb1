package com.ads.mm.db.dao;

import com.ads.mm.db.dao.DBTable.TableType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A schema read from a database: its tables, views, synonyms and components, each kind kept by
 * declaration path in the order it was added.
 */
public class DBSchema {

	private String schemaName;

	/**
	 * One map per table type, created on first lookup. Each is keyed by declaration path and keeps
	 * insertion order.
	 */
	private final HashMap<TableType, LinkedHashMap<String, DBTable>> objects = new HashMap<>();

	public DBSchema() {
	}

	public DBSchema(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getSchemaName() {
		return this.schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	private LinkedHashMap<String, DBTable> map(TableType type) {
		// A null type is filed and looked up as TABLE. Any lookup creates an empty map for its
		// type.
		return this.objects.computeIfAbsent(type == null ? TableType.TABLE : type, t -> new LinkedHashMap<>());
	}

	/**
	 * The key of an object: its declaration path ("/SCHEMA.TABLE" for a database object), or "/"
	 * and its name when it has none.
	 */
	static String key(DBTable table) {
		String path = table.getDeclarationPath();
		// A table named ORDERS with no path gets "/ORDERS"; a null name gives "/null".
		return path == null || path.isEmpty() ? "/" + table.getTableName() : path;
	}

	/** Adds the object under its key, in the list of its table type. */
	public void addTable(DBTable table) {
		// An object with the same type and key replaces the earlier one.
		map(table.getTableType()).put(key(table), table);
	}

	/** The object of the type with the given key (declaration path), else null. */
	public DBTable getTable(TableType type, String name) {
		return map(type).get(name);
	}

	public DBTable getTable(String name) {
		// Looks only among TABLE objects; views, synonyms and components have their own getters.
		return getTable(TableType.TABLE, name);
	}

	public DBTable getView(String name) {
		return getTable(TableType.VIEW, name);
	}

	public DBTable getSynonym(String name) {
		return getTable(TableType.SYNONYM, name);
	}

	public DBTable getComponent(String name) {
		return getTable(TableType.COMPONENT, name);
	}

	/** The tables (table type TABLE) by name. */
	public HashMap<String, DBTable> getTableMap() {
		// The live map: changes made through it write through to the schema.
		return map(TableType.TABLE);
	}

	/** The views by name. */
	public HashMap<String, DBTable> getViewMap() {
		return map(TableType.VIEW);
	}

	public List<DBTable> getViews() {
		return new ArrayList<>(map(TableType.VIEW).values());
	}

	public List<DBTable> getSynonyms() {
		return new ArrayList<>(map(TableType.SYNONYM).values());
	}

	/** The objects of the schema of the given table types (of every type when none is given). */
	public List<DBTable> getTables(TableType... types) {
		List<TableType> wanted = Arrays.asList(types);
		List<DBTable> tables = new ArrayList<>();
		for (TableType type : TableType.values()) {
			// Order follows TableType's declaration order, then insertion order within each type.
			if ((wanted.isEmpty() || wanted.contains(type)) && this.objects.containsKey(type)) {
				tables.addAll(this.objects.get(type).values());
			}
		}
		return tables;
	}

	/** Every object of the schema. */
	public List<DBTable> getAllTables() {
		return new ArrayList<>(getTables());
	}

	/** The objects of each table type that the schema holds. */
	public HashMap<TableType, List<DBTable>> getAllLists() {
		HashMap<TableType, List<DBTable>> lists = new HashMap<>();
		for (TableType type : TableType.values()) {
			// A type that was only looked up, never filled, still appears with an empty list,
			// since map() created its entry.
			if (this.objects.containsKey(type)) {
				lists.put(type, new ArrayList<>(this.objects.get(type).values()));
			}
		}
		return lists;
	}
}
