package com.security;

/**
 * One row of a sensitive data (SDI) export sheet: the object's names and texts and its
 * classification. Public fields, filled from the sheet queries and written cell by cell.
 */
public class SdiSheetRow {

	public String systemName;
	public String environmentName;
	public String tableName;
	public String logicalTableName;
	public String tableDefinition;
	public String tableComments;
	public String columnName;
	public String logicalColumnName;
	public String columnDefinition;
	public String columnComments;
	/**
	 * Every field is a plain public string with no default, so a field that is never set stays
	 * null.
	 */
	public String sdiClassName;
	public String sdiDescription;
}
