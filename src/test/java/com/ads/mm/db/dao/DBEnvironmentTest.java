/*
 * Checks how markDBOperations marks the columns of two environments that each hold an ORDERS table
 * under schema dbo. environment builds such an environment with the given columns. column reads
 * the operation set on one named column of the marked result.
 */
package com.ads.mm.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.mm.db.util.DBHelper;

import org.junit.jupiter.api.Test;

/** How a load marks the tables and columns it brings against those an environment holds. */
class DBEnvironmentTest {

	/**
	 * Each call builds a new environment with one schema, dbo, holding the single TABLE-type
	 * ORDERS with the given columns, so marking never touches another test's objects.
	 */
	private static DBEnvironment environment(final String... columns) {
		final DBEnvironment environment = new DBEnvironment("DEV");
		final DBTable table = new DBTable("ORDERS");
		table.setTableType(DBTable.TableType.TABLE);
		for (String column : columns) {
			table.addColumn(new DBColumn(column));
		}
		environment.addSchema("dbo", table);
		return environment;
	}

	private static DBEnvironment.DBOperation column(final DBEnvironment environment, final String name) {
		return environment.getSchemas().get("dbo").getTables().get(0).getColumnMap().get(name).getDBOperation();
	}

	@Test
	void aFreshLoadInvalidatesMissingColumnsButAnAppendingOneKeepsThem() {
		// AMOUNT is only in the receiver. With just the first flag true, AMOUNT stays and is
		// marked INVALIDATE.
		DBEnvironment marked = environment("ID", "AMOUNT").markDBOperations(environment("ID"), true, false, false, false, new DBHelper());
		assertEquals(DBEnvironment.DBOperation.INVALIDATE, column(marked, "AMOUNT"));

		// With the second flag also true, AMOUNT is absent from the result instead. PLACED, which
		// only the argument holds, is marked INSERT.
		marked = environment("ID", "AMOUNT").markDBOperations(environment("ID", "PLACED"), true, true, false, false, new DBHelper());
		assertEquals(null, marked.getSchemas().get("dbo").getTables().get(0).getColumnMap().get("AMOUNT"));
		assertEquals(DBEnvironment.DBOperation.INSERT, column(marked, "PLACED"));
	}
}
