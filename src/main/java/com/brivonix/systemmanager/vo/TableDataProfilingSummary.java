/*
 * Groups the per-column data profiles of one table, identified by the int ids sceId and stmId and
 * by its name; values are stored and returned unchanged, and the columns list is null until set.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

/**
 * Data profiling summary of one table and its columns.
 */
public class TableDataProfilingSummary {

	private int sceId;
	private int stmId;
	private String tableName;
	private List<ColumnDataProfile> columns;

	public int getSceId() {
		return sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public int getStmId() {
		return stmId;
	}

	public void setStmId(int stmId) {
		this.stmId = stmId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<ColumnDataProfile> getColumns() {
		return columns;
	}

	public void setColumns(List<ColumnDataProfile> columns) {
		this.columns = columns;
	}

}
