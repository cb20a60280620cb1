/*
 * Holds a column class's id, name and description as strings that are set and read back unchanged,
 * with a toString that lists all three.
 */
package com.ads.forms;

public class ColumnClassForm {

	private String columnClassId;
	private String columnClassName;
	private String columnClassDesc;

	public String getColumnClassId() {
		return this.columnClassId;
	}

	public void setColumnClassId(String columnClassId) {
		this.columnClassId = columnClassId;
	}

	public String getColumnClassName() {
		return this.columnClassName;
	}

	public void setColumnClassName(String columnClassName) {
		this.columnClassName = columnClassName;
	}

	public String getColumnClassDesc() {
		return this.columnClassDesc;
	}

	public void setColumnClassDesc(String columnClassDesc) {
		this.columnClassDesc = columnClassDesc;
	}

	@Override
	public String toString() {
		// Unset fields print as "null", e.g. an empty form gives ColumnClassForm
		// [columnClassId=null, columnClassName=null, columnClassDesc=null].
		return "ColumnClassForm ["
				+ "columnClassId=" + this.columnClassId
				+ ", columnClassName=" + this.columnClassName
				+ ", columnClassDesc=" + this.columnClassDesc
				+ "]";
	}
}
