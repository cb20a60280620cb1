/*
 * Carries a table class's id, name and description as three Strings that start as null, with plain
 * accessors, and renders all three through toString.
 */
package com.ads.forms;

public class TableClassForm {

	private String tableClassId;
	private String tableClassName;
	private String tableClassDesc;

	public String getTableClassId() {
		return this.tableClassId;
	}

	public void setTableClassId(String tableClassId) {
		this.tableClassId = tableClassId;
	}

	public String getTableClassName() {
		return this.tableClassName;
	}

	public void setTableClassName(String tableClassName) {
		this.tableClassName = tableClassName;
	}

	public String getTableClassDesc() {
		return this.tableClassDesc;
	}

	public void setTableClassDesc(String tableClassDesc) {
		this.tableClassDesc = tableClassDesc;
	}

	@Override
	public String toString() {
		// Nulls print as the text null, e.g. id "7" with nothing else set gives "TableClassForm
		// [tableClassId=7, tableClassName=null, tableClassDesc=null]".
		return "TableClassForm ["
				+ "tableClassId=" + this.tableClassId
				+ ", tableClassName=" + this.tableClassName
				+ ", tableClassDesc=" + this.tableClassDesc
				+ "]";
	}
}
