/*
 * Ties one column to an index with its ordinal position and free-text sort order; all four values
 * are plain accessors with no checks and start as 0 or null.
 */
package com.ads.api.beans.sm;

/**
 * A column of an index, with its position and sort order.
 */
public class SMIndexColumn {

	private int id;
	private SMColumn column;
	private int ordinalPosition;
	private String sortOrder;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public SMColumn getColumn() {
		return column;
	}

	public void setColumn(SMColumn column) {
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
