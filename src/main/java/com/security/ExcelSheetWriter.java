package com.security;

import com.ads.api.beans.kv.KeyValue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the sheets of an uploaded workbook (first row the headers) and writes the extended
 * property sheets of exports: the key values of catalogs, categories and objects, one row a
 * key value, and the key value configuration (with an error column for a failed upload).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExcelSheetWriter {

	private static final Logger logger = LogManager.getLogger(ExcelSheetWriter.class);

	// Null when built with the no-argument constructor; only the writing methods work then.
	private Workbook workbook;

	public ExcelSheetWriter() {
	}

	public ExcelSheetWriter(InputStream input) throws IOException {
		this.workbook = WorkbookFactory.create(input);
	}

	public ExcelSheetWriter(String filePath) throws IOException {
		try (InputStream input = Files.newInputStream(Paths.get(filePath))) {
			this.workbook = WorkbookFactory.create(input);
		}
	}

	/* ---------- reading ---------- */

	/** The header texts of the sheet (its first row). */
	public List<String> readHeaders(int sheetIndex) {
		List<String> headers = new ArrayList<>();
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		// The header row is the first row present, which need not be row 0; a sheet without rows
		// gives no headers.
		Row first = sheet.getRow(sheet.getFirstRowNum());
		if (first != null) {
			DataFormatter formatter = new DataFormatter();
			for (int c = 0; c < first.getLastCellNum(); c++) {
				// Blank header cells stay as "" so positions line up with the data columns.
				headers.add(formatter.formatCellValue(first.getCell(c)).trim());
			}
		}
		return headers;
	}

	public List<String> readHeaders() {
		return readHeaders(0);
	}

	/** The rows below the headers, each a list of cell texts (one a header). */
	public ArrayList<ArrayList<String>> readDataRows(int sheetIndex) {
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		// Rows are cut or padded to the header count, so each list holds one value for each
		// header.
		int columns = readHeaders(sheetIndex).size();
		DataFormatter formatter = new DataFormatter();
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			ArrayList<String> values = new ArrayList<>();
			boolean empty = true;
			for (int c = 0; c < columns; c++) {
				String value = formatter.formatCellValue(row.getCell(c)).trim();
				// Rows never written or blank under every header are dropped, so list positions
				// need not match sheet rows.
				empty &= value.isEmpty();
				values.add(value);
			}
			if (!empty) {
				rows.add(values);
			}
		}
		return rows;
	}

	public ArrayList<ArrayList<String>> readDataRows() {
		return readDataRows(0);
	}

	/** The rows below the headers, each a map of header -> cell text. */
	public List<LinkedHashMap<String, String>> readSheet(int sheetIndex) {
		List<LinkedHashMap<String, String>> rows = new ArrayList<>();
		List<String> headers = readHeaders(sheetIndex);
		for (List<String> values : readDataRows(sheetIndex)) {
			LinkedHashMap<String, String> row = new LinkedHashMap<>();
			for (int c = 0; c < headers.size(); c++) {
				// Repeated header texts share one key: the later column's text wins, kept in the
				// first one's position.
				row.put(headers.get(c), values.get(c));
			}
			rows.add(row);
		}
		return rows;
	}

	/* ---------- writing ---------- */

	/**
	 * A workbook of key values: the configuration of each key value, or (errorReport) the
	 * uploaded rows that failed: key values, or rows each followed by its errors.
	 */
	public Workbook exportToWorkbook(List items, boolean errorReport) {
		Workbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet(errorReport ? "Errors" : "Extended Properties");
		CellStyle bold = boldStyle(book);
		int r = 0;
		// Error items are KeyValues, or Maps from a row's header -> value map to its header ->
		// error map.
		if (errorReport) {
			for (Object item : items) {
				// An upload keeps the key values it refused as they are: their key and value.
				if (item instanceof KeyValue) {
					// The header is written for the first item only; later items go under it as
					// they are.
					if (r == 0) {
						Row header = sheet.createRow(r++);
						cell(header, 0, "Key", bold);
						cell(header, 1, "Value", bold);
					}
					Row row = sheet.createRow(r++);
					cell(row, 0, ((KeyValue) item).getKey(), null);
					cell(row, 1, ((KeyValue) item).getValue(), null);
					continue;
				}
				for (Object entry : ((Map) item).entrySet()) {
					Map.Entry e = (Map.Entry) entry;
					Map<String, String> values = (Map<String, String>) e.getKey();
					Map<String, String> errors = (Map<String, String>) e.getValue();
					if (r == 0) {
						Row header = sheet.createRow(r++);
						int c = 0;
						// Column order is the key order of the first row's map.
						for (String name : values.keySet()) {
							cell(header, c++, name, bold);
						}
						cell(header, c, "Errors", bold);
					}
					Row row = sheet.createRow(r++);
					int c = 0;
					for (String value : values.values()) {
						cell(row, c++, value, null);
					}
					// Errors are joined after the row's own values, e.g. "Key missing; Bad type";
					// no error map gives an empty cell.
					cell(row, c, errors == null ? "" : String.join("; ", errors.values()), null);
				}
			}
		} else {
			Row header = sheet.createRow(r++);
			String[] names = { "Key", "Value", "Type", "Default Value", "Description" };
			for (int c = 0; c < names.length; c++) {
				cell(header, c, names[c], bold);
			}
			for (Object item : items) {
				// Outside an error report every item must be a KeyValue, or the cast throws.
				KeyValue keyValue = (KeyValue) item;
				Row row = sheet.createRow(r++);
				cell(row, 0, keyValue.getKey(), null);
				cell(row, 1, keyValue.getValue(), null);
				cell(row, 2, keyValue.getType(), null);
				cell(row, 3, keyValue.getDefaultValue(), null);
				cell(row, 4, keyValue.getDescription(), null);
			}
		}
		return book;
	}

	public Workbook writeCatalogSheet(Workbook book, String sheetName, List objects) {
		return writeSheet(book, sheetName, objects, null, false, false);
	}

	public Workbook writeCatalogPropertiesSheet(Workbook book, String sheetName, List objects) {
		return writeSheet(book, sheetName, objects, null, false, false);
	}

	public Workbook writeCategorySheet(Workbook book, String sheetName, List objects) {
		return writeSheet(book, sheetName, objects, null, false, false);
	}

	public Workbook writeExtendedPropertiesSheet(Workbook book, String sheetName, List objects, Object parent,
			boolean withIds, boolean append) {
		return writeSheet(book, sheetName, objects, parent, withIds, append);
	}

	/**
	 * A sheet with one row per key value of each object: the object's id, name and path, then
	 * the key and value. Objects are read through their bean properties (id, name or
	 * catalogName or categoryName, path or parentPath or catalogPath, keyValues).
	 */
	public Workbook writeSheet(Workbook book, String sheetName, List objects, Object parent, boolean withIds,
			boolean append) {
		Sheet sheet = book.getSheet(sheetName);
		int r;
		// Each call adds one cell style and one font to the book, even when the sheet already
		// exists.
		CellStyle bold = boldStyle(book);
		if (sheet == null) {
			sheet = book.createSheet(sheetName);
			Row header = sheet.createRow(0);
			String[] names = { "Id", "Name", "Path", "Key", "Value" };
			for (int c = 0; c < names.length; c++) {
				cell(header, c, names[c], bold);
			}
			r = 1;
		} else {
			// An existing sheet keeps its header and gets new rows below its last one.
			r = sheet.getLastRowNum() + 1;
		}
		// The sheet with its header is still created when objects is null.
		if (objects == null) {
			return book;
		}
		for (Object object : objects) {
			// The first non-null of the named properties wins: no id but catalogId 7 gives "7";
			// none gives "".
			String id = property(object, "id", "catalogId", "categoryId");
			String name = property(object, "name", "catalogName", "categoryName");
			String path = property(object, "path", "parentPath", "catalogPath");
			Object keyValues = rawProperty(object, "keyValues");
			// Objects without key values add no row at all.
			if (!(keyValues instanceof Collection) || ((Collection) keyValues).isEmpty()) {
				continue;
			}
			for (Object item : (Collection) keyValues) {
				Row row = sheet.createRow(r++);
				cell(row, 0, id, null);
				cell(row, 1, name, null);
				cell(row, 2, path, null);
				cell(row, 3, property(item, "key"), null);
				cell(row, 4, property(item, "value"), null);
			}
		}
		return book;
	}

	/* ---------- helpers ---------- */

	private static Object rawProperty(Object bean, String name) {
		try {
			// Maps are read by key, other beans by bean property; any failure counts as absent.
			return bean instanceof Map ? ((Map) bean).get(name) : PropertyUtils.getProperty(bean, name);
		} catch (Exception e) {
			return null;
		}
	}

	private static String property(Object bean, String... names) {
		for (String name : names) {
			Object value = rawProperty(bean, name);
			if (value != null) {
				return String.valueOf(value);
			}
		}
		return "";
	}

	private static CellStyle boldStyle(Workbook book) {
		CellStyle style = book.createCellStyle();
		Font font = book.createFont();
		font.setBold(true);
		style.setFont(font);
		return style;
	}

	private static void cell(Row row, int column, String value, CellStyle style) {
		Cell cell = row.createCell(column);
		// Null becomes an empty cell.
		cell.setCellValue(value == null ? "" : value);
		if (style != null) {
			cell.setCellStyle(style);
		}
	}
}
