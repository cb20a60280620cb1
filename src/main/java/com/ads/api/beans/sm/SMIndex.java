/*
 * Holds one index of a table as plain mutable state: its id, name, owning table id, type, owner,
 * uniqueness, sort order and ordinal position, an audit history, and two lists, the index columns
 * (each with its own position and sort order) and the bare columns. Both lists start empty and
 * grow through their add methods, which first recreate a list that has become null.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * An index of a system manager table (STM_ID) with its columns.
 */
public class SMIndex {

	private int id;
	private String name;
	private int tableId;
	private String type;
	private String owner;
	private String uniqueness;
	private String sortOrder;
	private int ordinalPosition;
	private List<SMIndexColumn> indexColumns = new ArrayList<>();
	private List<SMColumn> columns = new ArrayList<>();
	private AuditHistory auditHistory;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getUniqueness() {
		return uniqueness;
	}

	public void setUniqueness(String uniqueness) {
		this.uniqueness = uniqueness;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	/**
	 * Returns the live list, so a caller's additions or removals change this index directly.
	 */
	public List<SMIndexColumn> getIndexColumns() {
		return indexColumns;
	}

	/**
	 * Replaces the list outright; a null list is tolerated because addIndexColumn then starts a
	 * fresh one.
	 */
	public void setIndexColumns(List<SMIndexColumn> indexColumns) {
		this.indexColumns = indexColumns;
	}

	public void addIndexColumn(SMIndexColumn indexColumn) {
		if (indexColumns == null) {
			indexColumns = new ArrayList<>();
		}
		indexColumns.add(indexColumn);
	}

	/**
	 * Returns the live list; there is no setter, so the list is only ever recreated by addColumn
	 * when it is null.
	 */
	public List<SMColumn> getColumns() {
		return columns;
	}

	/** Adds a column the index covers (its order and sort direction travel in the index columns). */
	public void addColumn(SMColumn column) {
		if (columns == null) {
			columns = new ArrayList<>();
		}
		columns.add(column);
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
