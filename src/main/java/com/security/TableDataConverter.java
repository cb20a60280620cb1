package com.security;

import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a table read from XML into the rows of the preview report: the column names first, then
 * one row of texts each, every text passed through the filters in turn.
 */
public class TableDataConverter {

	/**
	 * Filters run in list order, each on the previous one's output, so order matters; with no
	 * filters the texts pass unchanged.
	 */
	public final List<ReportFilter> filters = new ArrayList<>();

	public List<List<String>> convert(XDBTable table) {
		List<List<String>> rows = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (XDBColumn column : table.getColumns()) {
			names.add(filter(column.getName()));
		}
		// The header row sits at index 0, so data row n lands at index n + 1.
		rows.add(names);
		for (int row = 0; row < table.getRowCount(); row++) {
			List<String> values = new ArrayList<>();
			for (XDBColumn column : table.getColumns()) {
				List<String> columnValues = table.getData().get(column.getName());
				// A column shorter than the row count yields "" for the missing rows, so every row
				// has one text per column.
				values.add(filter(row < columnValues.size() ? columnValues.get(row) : ""));
			}
			rows.add(values);
		}
		return rows;
	}

	private String filter(String value) {
		String filtered = value;
		for (ReportFilter filter : filters) {
			filtered = filter.apply(filtered);
		}
		return filtered;
	}
}
