/*
 * Ties one entry of a DBIndex, collected there through addIndexColumn, to the DBColumn it covers;
 * the column is held by reference, so later changes to that DBColumn show through here.
 */
package com.ads.mm.db.dao;

/**
 * A column of a database index, with its position and sort order.
 */
public class DBIndexColumn {

	private int id;
	private DBColumn column;
	private int ordinalPosition;
	private String sortOrder;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public DBColumn getColumn() {
		return column;
	}

	public void setColumn(DBColumn column) {
		this.column = column;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

}
