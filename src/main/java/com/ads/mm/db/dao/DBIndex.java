/*
 * Holds one index read for a table: its ids, name, owner, type, uniqueness, position and sort
 * order, the columns it covers as DBIndexColumn entries in the order they are added, and a
 * DBOperationHelper that records the outcome of validating or saving the index. The int fields
 * read 0 and the strings null until set.
 */
package com.ads.mm.db.dao;

import java.util.ArrayList;
import java.util.List;

public class DBIndex {

	private int tableId;
	private String name;
	private String owner;
	private String type;
	private String uniqueness;
	private int id;
	private int ordinalPosition;
	private String sortOrder;

	public int getTableId() {
		return this.tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUniqueness() {
		return this.uniqueness;
	}

	public void setUniqueness(String uniqueness) {
		this.uniqueness = uniqueness;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrdinalPosition() {
		return this.ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public String getSortOrder() {
		return this.sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Final and returned as is by getIndexColumns, so adding to the returned list changes this
	 * index; addIndexColumn appends without checking for a column already present.
	 */
	private final List<DBIndexColumn> indexColumns = new ArrayList<>();
	/**
	 * A fresh helper reports success with an empty message until a result is recorded, so an index
	 * never validated still reads as successful.
	 */
	private DBOperationHelper dbOperationHelper = new DBOperationHelper();

	public List<DBIndexColumn> getIndexColumns() {
		return this.indexColumns;
	}

	public void addIndexColumn(DBIndexColumn indexColumn) {
		this.indexColumns.add(indexColumn);
	}

	public DBOperationHelper getDBOperationHelper() {
		return this.dbOperationHelper;
	}

	public void setDBOperationHelper(DBOperationHelper dbOperationHelper) {
		this.dbOperationHelper = dbOperationHelper;
	}

	/**
	 * Prints only the scalar fields: the index columns and the operation outcome are left out, so
	 * two indexes that differ only in their columns print alike.
	 */
	@Override
	public String toString() {
		return "DBIndex ["
				+ "tableId=" + this.tableId
				+ ", name=" + this.name
				+ ", owner=" + this.owner
				+ ", type=" + this.type
				+ ", uniqueness=" + this.uniqueness
				+ ", id=" + this.id
				+ ", ordinalPosition=" + this.ordinalPosition
				+ ", sortOrder=" + this.sortOrder
				+ "]";
	}
}
