package com.raldaro.h2;

/**
 * Stand-in for the stored procedure of the SQL Server database that deletes the technical properties of system
 * manager objects (environments, tables, columns) before the objects themselves are deleted. schema/SMD.sql
 * creates it as an H2 alias. No table of the H2 stand-in holds technical properties (no named SQL of this build
 * writes them), so there is nothing to delete.
 */
public final class SystemManagerProcedures {

	private SystemManagerProcedures() {
	}

	/**
	 * @param objectIds the object ids, comma-separated
	 * @param objectType the object type (SM_ENVIRONMENT, SM_TABLE, SM_COLUMN)
	 */
	public static void deleteTechnicalProperties(String objectIds, String objectType) {
		// nothing holds technical properties in this database
	}
}
