package com.security;

import org.apache.metamodel.schema.ColumnType;
import org.apache.metamodel.schema.MutableColumn;
import org.apache.metamodel.schema.MutableSchema;
import org.apache.metamodel.schema.MutableTable;
import org.apache.metamodel.schema.Table;
import org.apache.metamodel.schema.TableType;

/**
 * Describes the record store table (RecordStore) that keeps the long texts of objects (email
 * messages, scripts): one record an object id, object type id and key, with its value.
 * initialize() builds the description at start-up; getTable() and getSchema() hand it out.
 */
public class SchemaProvider {

	public static final String SCHEMA_NAME = "AMM";
	public static final String TABLE_NAME = "AMM_RECORDS";

	private static MutableTable table;

	private SchemaProvider() {
	}

	/**
	 * synchronized, so two first callers cannot build two descriptions.
	 */
	public static synchronized void initialize() {
		if (table != null) {
			return;
		}
		MutableSchema schema = new MutableSchema(SCHEMA_NAME);
		MutableTable records = new MutableTable(TABLE_NAME, TableType.TABLE, schema);
		// Column numbers 0 to 3 fix the column order; the last argument marks every column
		// nullable.
		records.addColumn(new MutableColumn("OBJECT_ID", ColumnType.VARCHAR, records, 0, true));
		records.addColumn(new MutableColumn("OBJECT_TYPE_ID", ColumnType.VARCHAR, records, 1, true));
		records.addColumn(new MutableColumn("KEY", ColumnType.VARCHAR, records, 2, true));
		records.addColumn(new MutableColumn("VALUE", ColumnType.CLOB, records, 3, true));
		schema.addTable(records);
		// Assigned last, so the early return above only sees a fully built table.
		table = records;
	}

	public static Table getTable() {
		if (table == null) {
			initialize();
		}
		return table;
	}

	public static Table getSchema() {
		return getTable();
	}
}
