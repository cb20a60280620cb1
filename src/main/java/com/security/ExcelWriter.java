package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the rows of a mapping specification sheet (the first sheet of an .xls or .xlsx file) as
 * column name to cell text, in the column order the caller gives: the n-th cell of a row goes under
 * the n-th column name. Empty rows are skipped; empty cells give "".
 */
public class ExcelWriter {

	private Workbook workbook;

	private List<String> columns = new ArrayList<>();

	public ExcelWriter() {
	}

	public ExcelWriter(InputStream in, List columns) throws IOException {
		this.workbook = WorkbookFactory.create(in);
		setColumns(columns);
	}

	public ExcelWriter(String path, List columns) throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get(FilenameUtils.normalize(path)))) {
			this.workbook = WorkbookFactory.create(in);
		}
		setColumns(columns);
	}

	/** The comma-separated header text as a list of trimmed, upper-case column names. */
	public static ArrayList parseHeaders(String headers) {
		ArrayList<String> list = new ArrayList<>();
		for (String header : headers.split(",")) {
			list.add(header.trim().toUpperCase());
		}
		return list;
	}

	/**
	 * The sheet's rows, each as a Hashtable of column name to cell text. With skipHeaderRow the
	 * first row (the sheet's own header line) is not read as data.
	 */
	public ArrayList readRows(boolean skipHeaderRow, String headers) {
		return read(skipHeaderRow, null);
	}

	/**
	 * As readRows; a column whose cell is empty takes the value the defaults map gives for that
	 * column, when one is given. A row whose own cells are all empty is still skipped.
	 */
	public ArrayList readRowsWithDefaults(boolean skipHeaderRow, Map<String, String> defaults, String headers) {
		return read(skipHeaderRow, defaults);
	}

	private void setColumns(List columns) {
		for (Object column : columns) {
			this.columns.add(String.valueOf(column).trim());
		}
	}

	private ArrayList<Hashtable<String, String>> read(boolean skipHeaderRow, Map<String, String> defaults) {
		ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
		Sheet sheet = workbook.getSheetAt(0);
		DataFormatter formatter = new DataFormatter();
		int first = sheet.getFirstRowNum() + (skipHeaderRow ? 1 : 0);
		for (int r = first; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Hashtable<String, String> values = new Hashtable<>();
			boolean empty = true;
			for (int c = 0; c < columns.size(); c++) {
				Cell cell = row.getCell(c);
				String text = cell == null ? "" : formatter.formatCellValue(cell).trim();
				if (!text.isEmpty()) {
					empty = false;
				}
				if (text.isEmpty() && defaults != null && defaults.get(columns.get(c)) != null) {
					text = defaults.get(columns.get(c));
				}
				values.put(columns.get(c), text);
			}
			if (!empty) {
				rows.add(values);
			}
		}
		return rows;
	}
}
