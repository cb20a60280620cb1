package com.security;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Comma separated text (RFC 4180): a field holding a comma, a quote or a line break is quoted,
 * its quotes doubled; lines end with CR LF. Read back the same way, a line break inside quotes
 * staying in its field.
 */
public final class CsvText {

	private CsvText() {
	}

	/** The rows as CSV text. */
	public static String write(List<? extends List<String>> rows) {
		StringBuilder text = new StringBuilder();
		for (List<String> row : rows) {
			for (int i = 0; i < row.size(); i++) {
				if (i > 0) {
					text.append(',');
				}
				String value = row.get(i) == null ? "" : row.get(i);
				if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
					text.append('"').append(value.replace("\"", "\"\"")).append('"');
				} else {
					text.append(value);
				}
			}
			text.append("\r\n");
		}
		return text.toString();
	}

	/** The rows of a CSV text (a leading byte order mark dropped). */
	public static List<List<String>> read(String text) {
		List<List<String>> rows = new ArrayList<>();
		List<String> row = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		int i = text.startsWith("\uFEFF") ? 1 : 0;
		for (; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				row.add(field.toString());
				field.setLength(0);
			} else if (c == '\r' || c == '\n') {
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
					i++;
				}
				row.add(field.toString());
				field.setLength(0);
				rows.add(row);
				row = new ArrayList<>();
			} else {
				field.append(c);
			}
		}
		if (field.length() > 0 || !row.isEmpty()) {
			row.add(field.toString());
			rows.add(row);
		}
		return rows;
	}

	/** A workbook of one sheet of the given name holding the CSV text's rows, each cell a text. */
	public static Workbook toWorkbook(String text, String sheetName) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet(sheetName);
		List<List<String>> rows = read(text);
		for (int r = 0; r < rows.size(); r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows.get(r).size(); c++) {
				row.createCell(c).setCellValue(rows.get(r).get(c));
			}
		}
		return workbook;
	}
}
