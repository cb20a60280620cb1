package com.ads.mm.excel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The column positions of an uploaded sheet, from the header text the upload screen sends: the
 * column names in sheet order joined by a separator ("TABLE_NAME~COLUMN_NAME~DATA_TYPE"). Names
 * are matched trimmed and case-blind, with blanks read as underscores.
 */
public class ExcelUtilHelper {

	private final Map<String, Integer> columnIndex = new LinkedHashMap<>();

	/** Takes the column positions from the header text, split on the separator (a literal text). */
	public void setColumnIndex(String headerText, String separator) {
		columnIndex.clear();
		if (headerText == null || headerText.isEmpty()) {
			return;
		}
		// The separator is quoted so that "|" or "." match literally. The -1 limit keeps empty
		// names, so positions stay true: "A~~B" puts A at 0 and B at 2.
		String[] names = headerText.split(java.util.regex.Pattern.quote(separator), -1);
		for (int i = 0; i < names.length; i++) {
			String name = normalize(names[i]);
			if (!name.isEmpty()) {
				// A repeated header name keeps its first position. Blank names are skipped but
				// still use up a position.
				columnIndex.putIfAbsent(name, i);
			}
		}
	}

	/** The position of the named column, -1 when the sheet has none. */
	public int getColumnIndex(String name) {
		return columnIndex.getOrDefault(normalize(name), -1);
	}

	public boolean hasColumn(String name) {
		return getColumnIndex(name) >= 0;
	}

	/** The row's text in the named column, "" when the column or cell is missing. */
	public String getValue(List<String> row, String name) {
		int index = getColumnIndex(name);
		if (index < 0 || row == null || index >= row.size() || row.get(index) == null) {
			return "";
		}
		return row.get(index).trim();
	}

	/** The row's text in the first of the named columns the sheet has. */
	public String getValue(List<String> row, String... names) {
		// Only the first name the sheet has is read, even when its cell is empty. Later names are
		// not tried.
		for (String name : names) {
			if (hasColumn(name)) {
				return getValue(row, name);
			}
		}
		return "";
	}

	/** The number of columns named. */
	public int getColumnCount() {
		return columnIndex.size();
	}

	private static String normalize(String name) {
		// For example, " Table  Name " becomes "TABLE_NAME".
		return name == null ? "" : name.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "_");
	}
}
