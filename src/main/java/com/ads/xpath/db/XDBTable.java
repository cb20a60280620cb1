package com.ads.xpath.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows read from an XML document as a table: the columns in order and, per column name, its
 * values row by row. The row count is that of the longest column.
 */
public class XDBTable {

	private String name;
	private ArrayList<XDBColumn> columns = new ArrayList<>();
	/**
	 * Keyed by column name, so a name appears once. The columns list keeps column order, which
	 * this HashMap does not.
	 */
	private HashMap<String, List<String>> data = new HashMap<>();

	public XDBTable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<XDBColumn> getColumns() {
		return columns;
	}

	public HashMap<String, List<String>> getData() {
		return data;
	}

	/**
	 * Adds the column with its values; a column of the same name already there gets the values
	 * appended.
	 */
	public void addColumn(XDBColumn column, List<String> values) {
		List<String> existing = data.get(column.getName());
		if (existing == null) {
			columns.add(column);
			// Copies the values, so later changes to the caller's list do not reach the table.
			// Appending later does not touch the caller's list either.
			data.put(column.getName(), new ArrayList<>(values));
		} else {
			existing.addAll(values);
		}
	}

	public int getColCount() {
		return columns.size();
	}

	/**
	 * Columns may differ in length. For example, columns of 3 and 5 values give 5 rows. An empty
	 * table gives 0.
	 */
	public int getRowCount() {
		int rows = 0;
		for (List<String> values : data.values()) {
			rows = Math.max(rows, values.size());
		}
		return rows;
	}
}
