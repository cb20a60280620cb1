package com.security;

import com.brivonix.systemmanager.vo.TablesVo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes the program's spreadsheets: data dictionaries (an environment's tables and
 * columns, one row per column), mapping specification uploads (the "Map Spec" rows and the side
 * sheets: overview, target update strategy, testing notes, assignments, level of effort, user
 * defined notes, SQL, key / value property sheets) and their templates, and error workbooks of
 * rejected upload rows.
 *
 * A reader is built on a file path or stream (xls or xlsx) and the header names it expects
 * (given one a name, or several joined with commas). Rows come back as Hashtables of header
 * name to cell text ("" for empty cells) with an empty "REMARKS" entry for the upload's
 * findings; a first row that holds the header names is skipped.
 */
public class DataDictionaryWorkbookBuilder {

	private static final Logger logger = LogManager.getLogger(DataDictionaryWorkbookBuilder.class);

	public static final String REMARKS = "REMARKS";

	private static final DataFormatter FORMATTER = new DataFormatter();

	/** The workbook read (null for a builder of new workbooks or when the file could not be read). */
	public Workbook workbook;

	private List<String> headerColumns = new ArrayList<>();

	public DataDictionaryWorkbookBuilder() {
	}

	/** The workbook of the file; a .csv file is read as a workbook of one sheet, "Mapping Specifications". */
	public DataDictionaryWorkbookBuilder(String path) {
		// A CSV file is read as UTF-8. A read failure leaves workbook null and does not fall
		// through to the workbook reader.
		if (path != null && path.toLowerCase(Locale.ROOT).endsWith(".csv")) {
			try {
				this.workbook = CsvText.toWorkbook(Files.readString(Paths.get(path), java.nio.charset.StandardCharsets.UTF_8), "Mapping Specifications");
			} catch (IOException | RuntimeException e) {
				logger.error("Could not read the CSV file {}: {}", path, e.getMessage());
			}
			return;
		}
		// A null or unreadable path, or an unknown format, is logged and leaves workbook null;
		// reads then return nothing.
		try (InputStream in = Files.newInputStream(Paths.get(path))) {
			this.workbook = WorkbookFactory.create(in);
		} catch (IOException | RuntimeException e) {
			logger.error("Could not read the workbook {}: {}", path, e.getMessage());
		}
	}

	public DataDictionaryWorkbookBuilder(String path, List<String> headers) {
		this(path);
		this.headerColumns = splitHeaders(headers);
	}

	public DataDictionaryWorkbookBuilder(InputStream in, List<String> headers) {
		try {
			this.workbook = WorkbookFactory.create(in);
		} catch (IOException | RuntimeException e) {
			logger.error("Could not read the workbook: {}", e.getMessage());
		}
		// The headers are kept even when the stream could not be read.
		this.headerColumns = splitHeaders(headers);
	}

	// ================================================================== headers and cells

	private static List<String> splitHeaders(List<String> headers) {
		List<String> names = new ArrayList<>();
		if (headers != null) {
			for (String header : headers) {
				if (header != null) {
					// One entry may hold several names: ["A, B", "C~D"] gives [A, B, C, D]. Blank
					// names are dropped.
					for (String name : header.split("[,~]")) {
						if (!name.trim().isEmpty()) {
							names.add(name.trim());
						}
					}
				}
			}
		}
		return names;
	}

	/** The header names of a header text ("A~B~C", or "A,B,C"). */
	public static ArrayList<String> getColumnList(String headerText) {
		ArrayList<String> names = new ArrayList<>();
		if (headerText != null) {
			// A tilde takes precedence: "A,B~C" gives ["A,B", "C"], and commas split only when no
			// tilde is present.
			for (String name : headerText.split(headerText.contains("~") ? "~" : ",")) {
				if (!name.trim().isEmpty()) {
					names.add(name.trim());
				}
			}
		}
		return names;
	}

	/** The header names the last read used (or the ones the reader was built with). */
	public final List<String> getHeaderColumns() {
		return headerColumns;
	}

	private static String text(Cell cell) {
		// Cells come back as displayed text. Without a formula evaluator, formula cells give their
		// formula text.
		return cell == null ? "" : FORMATTER.formatCellValue(cell).trim();
	}

	/** The texts of the row's cells, from the first column to its last cell. */
	public static ArrayList<String> readRowValues(Row row) {
		ArrayList<String> values = new ArrayList<>();
		if (row == null) {
			return values;
		}
		// getLastCellNum() is one past the last cell and -1 for a row without cells; the max turns
		// -1 into no values.
		for (int i = 0; i < Math.max(0, row.getLastCellNum()); i++) {
			values.add(text(row.getCell(i, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL)));
		}
		return values;
	}

	/** Header texts as names: trimmed, upper case, blanks as underscores. */
	public static ArrayList<String> normalizeHeaders(ArrayList<String> headers) {
		ArrayList<String> names = new ArrayList<>();
		for (String header : headers) {
			names.add(normalize(header));
		}
		return names;
	}

	private static String normalize(String header) {
		return header == null ? "" : header.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "_");
	}

	/**
	 * An exact name wins first, then a trimmed, case-insensitive one. A null name gives the first
	 * sheet. No workbook or no sheets gives null.
	 */
	private Sheet sheet(String name) {
		if (workbook == null || workbook.getNumberOfSheets() == 0) {
			return null;
		}
		if (name != null) {
			Sheet sheet = workbook.getSheet(name);
			if (sheet != null) {
				return sheet;
			}
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				if (workbook.getSheetName(i).equalsIgnoreCase(name.trim())) {
					return workbook.getSheetAt(i);
				}
			}
			return null;
		}
		return workbook.getSheetAt(0);
	}

	private Sheet sheetContaining(String... words) {
		if (workbook == null) {
			return null;
		}
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			// Underscores count as blanks, so "Source_Extract_SQL" matches "sql". Words must be
			// lower case. The first match in sheet order is returned.
			String name = workbook.getSheetName(i).toLowerCase(Locale.ROOT).replace("_", " ");
			boolean all = true;
			for (String word : words) {
				all &= name.contains(word);
			}
			if (all) {
				return workbook.getSheetAt(i);
			}
		}
		return null;
	}

	/** Whether the row's texts are the header names (in any case, blanks or underscores). */
	private static boolean isHeaderRow(List<String> values, List<String> headers) {
		if (values.isEmpty() || headers.isEmpty()) {
			return false;
		}
		int matches = 0;
		for (int i = 0; i < Math.min(values.size(), headers.size()); i++) {
			if (normalize(values.get(i)).equals(normalize(headers.get(i)))) {
				matches++;
			}
		}
		// At least one compared cell must match, and at least half of them, rounded down. With 5
		// cells compared, 2 matches count as a header row; with 1 cell compared, that cell must
		// match.
		return matches > 0 && matches >= Math.min(values.size(), headers.size()) / 2;
	}

	private static boolean isBlank(List<String> values) {
		for (String value : values) {
			if (!value.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The sheet's rows as header-name Hashtables. Without headers the sheet's first row names the
	 * columns; with headers a first row holding them is skipped (and always with skipFirst).
	 */
	private ArrayList<Hashtable<String, String>> rows(Sheet sheet, List<String> headers, boolean skipFirst) {
		ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
		if (sheet == null) {
			return rows;
		}
		List<String> names = headers;
		boolean first = true;
		// Iteration covers only rows that exist in the sheet, so "first" is the first stored row,
		// not necessarily row 0.
		for (Row row : sheet) {
			List<String> values = readRowValues(row);
			if (first) {
				first = false;
				if (names == null || names.isEmpty()) {
					// The first row's texts become the names, e.g. "Table Name" -> "TABLE_NAME".
					// Blank or repeated names share one key, and the later column's text wins.
					names = normalizeHeaders(new ArrayList<>(values));
					continue;
				}
				if (skipFirst || isHeaderRow(values, names)) {
					continue;
				}
			}
			if (isBlank(values)) {
				continue;
			}
			Hashtable<String, String> map = new Hashtable<>();
			for (int i = 0; i < names.size(); i++) {
				// Missing trailing cells read as "". Cells beyond the last name are dropped.
				map.put(names.get(i), i < values.size() ? values.get(i) : "");
			}
			// This is the zero-based sheet row index. sideSheet keys rows by it. It is written
			// after the cells, so a header named ROW_NUMBER is overwritten.
			map.put("ROW_NUMBER", String.valueOf(row.getRowNum()));
			// putIfAbsent keeps the text of a sheet column named REMARKS.
			map.putIfAbsent(REMARKS, "");
			rows.add(map);
		}
		// Replaced on every read that finds a sheet, so a later read without header text uses
		// these names. A missing sheet returns early and leaves them unchanged.
		headerColumns = new ArrayList<>(names == null ? Collections.emptyList() : names);
		return rows;
	}

	// ================================================================== reading uploads

	/** The sheet's rows (the first sheet when there is none of that name) as lists of texts. */
	public final List<List<String>> readSheet(String sheetName, boolean skipHeader) {
		List<List<String>> rows = new ArrayList<>();
		Sheet sheet = sheet(sheetName);
		if (sheet == null) {
			sheet = sheet(null);
		}
		if (sheet == null) {
			return rows;
		}
		boolean first = true;
		for (Row row : sheet) {
			// With skipHeader, the first stored row is dropped even when it is blank.
			if (first && skipHeader) {
				first = false;
				continue;
			}
			first = false;
			List<String> values = readRowValues(row);
			if (!isBlank(values)) {
				rows.add(values);
			}
		}
		return rows;
	}

	/** The first sheet's rows by the header text's names ("A~B~C"). */
	public final ArrayList<Hashtable<String, String>> parseRows(String headerText) {
		return rows(sheet(null), getColumnList(headerText), false);
	}

	/** The first sheet's rows by the header text's names, else by the reader's header names. */
	public final ArrayList<Hashtable<String, String>> readRows(boolean skipHeader, String headerText) {
		return readRowsWithOptions(skipHeader, null, headerText);
	}

	/** The named sheet's (else the first sheet's) rows by the header text's names, else the reader's. */
	public final ArrayList<Hashtable<String, String>> readRowsWithOptions(boolean skipHeader, String sheetName, String headerText) {
		// Blank header text falls back to headerColumns, which a previous read may have replaced.
		List<String> names = headerText == null || headerText.trim().isEmpty() ? headerColumns : getColumnList(headerText);
		// A sheet name that matches no sheet gives no rows; the first sheet is used only when the
		// name is null.
		Sheet sheet = sheetName == null ? sheet(null) : sheet(sheetName);
		return rows(sheet, names, skipHeader);
	}

	/** The mapping specification rows (the first sheet), each as a JSON object of header name to text. */
	public final ArrayList<String> readSpecificationRows(String headerText) {
		ArrayList<String> rows = new ArrayList<>();
		List<String> names = headerText == null || headerText.trim().isEmpty() ? headerColumns : getColumnList(headerText);
		for (Hashtable<String, String> row : rows(sheet(null), names, false)) {
			rows.add(new JSONObject(row).toString());
		}
		return rows;
	}

	/** row number -> (header name -> text) of a side sheet. */
	private Hashtable<String, Hashtable<String, String>> sideSheet(Sheet sheet, List<String> headers) {
		Hashtable<String, Hashtable<String, String>> values = new Hashtable<>();
		for (Hashtable<String, String> row : rows(sheet, headers, false)) {
			// Rows keep the zero-based sheet row number as their key.
			values.put(row.get("ROW_NUMBER"), row);
		}
		return values;
	}

	public final Hashtable<String, Hashtable<String, String>> readOverviewValues(List<String> headers) {
		return sideSheet(sheet("Map Spec Overview"), headers);
	}

	public final Hashtable<String, Hashtable<String, String>> readTargetUpdateStrategyValues(List<String> headers) {
		return sideSheet(sheet("Target Update Strategy"), headers);
	}

	public final Hashtable<String, Hashtable<String, String>> readTestingNotesValues(List<String> headers) {
		return sideSheet(sheet("Testing Notes"), headers);
	}

	/** The effort sheet's rows under a first, label column LEVEL_OF_EFFORT (MAPPING_EFFORT(DAYS), ETL_EFFORT(DAYS), NOTES). */
	public final Hashtable<String, Hashtable<String, String>> readLevelOfEffortValues(List<String> headers) {
		// The caller's list is copied, not changed. The label takes column 0 and shifts the
		// headers one column right.
		List<String> labelled = new ArrayList<>(headers);
		labelled.add(0, "LEVEL_OF_EFFORT");
		return sideSheet(sheet("Level of Effort"), labelled);
	}

	/** The SQL sheet (a sheet named with "sql"). */
	public final Hashtable<String, Hashtable<String, String>> readSqlValues(List<String> headers) {
		return sideSheet(sheetContaining("sql"), headers);
	}

	/**
	 * The FIELD / VALUE rows of the user defined sheets (sheets named with "user defined" or
	 * "userdefined"), by sheet name and row number; each row also names its SHEET.
	 */
	public final Hashtable<String, Hashtable<String, String>> readUserDefinedNotesValues() {
		Hashtable<String, Hashtable<String, String>> values = new Hashtable<>();
		for (int i = 0; workbook != null && i < workbook.getNumberOfSheets(); i++) {
			String name = workbook.getSheetName(i);
			String words = name.toLowerCase(Locale.ROOT).replace("_", " ");
			if (words.contains("user defined") || words.contains("userdefined")) {
				for (Hashtable<String, String> row : rows(workbook.getSheetAt(i), Arrays.asList("FIELD", "VALUE"), false)) {
					row.put("SHEET", name);
					// The sheet name is part of the key, so rows of several user defined sheets
					// with the same row number do not collide.
					values.put(name + ":" + row.get("ROW_NUMBER"), row);
				}
			}
		}
		return values;
	}

	/**
	 * The assignments sheet: each role row (first column a role, then the headers' user and
	 * status) as role -> "user`status", and each note row (DISTRIBUTION/CCLIST, CUSTOM_NOTES,
	 * ASSIGNMENT_CHANGES) as its label -> text; empty when there is no such sheet.
	 */
	public final Map<String, String> readAssignmentValues(List<String> headers) {
		List<String> labelled = new ArrayList<>(headers);
		labelled.add(0, "LABEL");
		Map<String, String> values = new LinkedHashMap<>();
		for (Hashtable<String, String> row : rows(sheet("Assignments"), labelled, false)) {
			String label = row.get("LABEL").trim();
			if (label.startsWith("Mapping ")) {
				// Role rows are those labelled "Mapping ...". For them the first two header
				// columns are joined with a backtick, e.g. "jdoe`Done" (just "jdoe`" with one
				// header). headers must hold at least one name once the sheet has rows.
				values.put(label, row.getOrDefault(headers.get(0), "") + "`" + (headers.size() > 1 ? row.getOrDefault(headers.get(1), "") : ""));
			} else if (!label.isEmpty()) {
				values.put(label, row.getOrDefault(headers.get(0), ""));
			}
		}
		return values;
	}

	/** The key / value rows of the sheet as [{"KEY": ..., "VALUE": ...}], empty when the sheet is absent. */
	public final JSONArray readKeyValueSheet(String sheetName) {
		JSONArray pairs = new JSONArray();
		for (Hashtable<String, String> row : rows(sheet(sheetName), Arrays.asList("KEY", "VALUE"), false)) {
			// Rows with an empty KEY are dropped. KEY and VALUE are never null, because rows()
			// fills missing cells with "".
			if (!row.get("KEY").isEmpty()) {
				pairs.put(new JSONObject().put("KEY", row.get("KEY")).put("VALUE", row.get("VALUE")));
			}
		}
		return pairs;
	}

	/** Writes each result's remark in column 4 of the row it belongs to (results in row order after the header). */
	@SuppressWarnings("rawtypes")
	public static void writeKeyValueRemarks(Sheet sheet, List results) {
		if (sheet == null || results == null) {
			return;
		}
		// Result i is taken to belong to sheet row i + 1, below the header. Its remark goes in the
		// fifth cell, replacing any cell there. Empty remarks leave the row untouched.
		for (int i = 0; i < results.size(); i++) {
			String remark = remarkOf(results.get(i));
			if (remark == null || remark.isEmpty()) {
				continue;
			}
			Row row = sheet.getRow(i + 1);
			if (row == null) {
				row = sheet.createRow(i + 1);
			}
			row.createCell(4).setCellValue(remark);
		}
	}

	@SuppressWarnings("rawtypes")
	private static String remarkOf(Object result) {
		if (result == null) {
			return null;
		}
		if (result instanceof String) {
			return (String) result;
		}
		if (result instanceof Map) {
			// Keys are tried in this order; the first non-null value wins.
			for (String key : new String[] { REMARKS, "remarks", "message", "statusMessage" }) {
				Object value = ((Map) result).get(key);
				if (value != null) {
					return String.valueOf(value);
				}
			}
			return null;
		}
		// A missing or failing getter moves on to the next one. If none gives a value, the
		// result's own string form is used.
		for (String getter : new String[] { "getRemarks", "getMessage", "getStatusMessage" }) {
			try {
				Object value = result.getClass().getMethod(getter).invoke(result);
				if (value != null) {
					return String.valueOf(value);
				}
			} catch (ReflectiveOperationException | RuntimeException e) {
				// next getter
			}
		}
		return String.valueOf(result);
	}

	// ================================================================== writing workbooks

	private static CellStyle headerStyle(Workbook workbook) {
		CellStyle style = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		return style;
	}

	private static Sheet headerSheet(Workbook workbook, String name, List<String> headers) {
		Sheet sheet = workbook.createSheet(name);
		Row row = sheet.createRow(0);
		CellStyle style = headerStyle(workbook);
		for (int i = 0; i < headers.size(); i++) {
			Cell cell = row.createCell(i);
			cell.setCellValue(headers.get(i));
			cell.setCellStyle(style);
		}
		return sheet;
	}

	/** An empty data dictionary template: one sheet with the column names as its header. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Workbook build(ArrayList columnNames) {
		Workbook book = new XSSFWorkbook();
		headerSheet(book, "Data Dictionary", new ArrayList<String>(columnNames));
		return book;
	}

	/** A mapping specification template: the "Map Spec" sheet and the SQL sheet with their headers. */
	public final Workbook build(List<String> specHeaders, List<String> sqlHeaders) {
		Workbook book = new XSSFWorkbook();
		headerSheet(book, "Map Spec", specHeaders);
		if (sqlHeaders != null && !sqlHeaders.isEmpty()) {
			// The SQL sheet is only added when its headers are given. Its name contains "sql", so
			// readSqlValues finds it.
			headerSheet(book, "Source Extract SQL", sqlHeaders);
		}
		return book;
	}

	/** A one-sheet workbook with the headers. */
	public final Workbook createWorkbook(List<String> headers) {
		Workbook book = new XSSFWorkbook();
		headerSheet(book, "Map Spec", headers);
		return book;
	}

	/** The rows (header-name maps) under the ordered headers, with their remarks last. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Workbook buildWorkbook(ArrayList rows, ArrayList orderedKeys) {
		List<String> headers = new ArrayList<>();
		for (Object key : orderedKeys) {
			headers.add(String.valueOf(key));
		}
		// REMARKS is added last unless orderedKeys already place it.
		if (!headers.contains(REMARKS)) {
			headers.add(REMARKS);
		}
		Workbook book = new XSSFWorkbook();
		Sheet sheet = headerSheet(book, "Data Dictionary", headers);
		int r = 1;
		for (Object item : rows) {
			// Every row must be a Map; keys without a value give empty cells.
			Map<String, ?> row = (Map<String, ?>) item;
			Row sheetRow = sheet.createRow(r++);
			for (int c = 0; c < headers.size(); c++) {
				Object value = row.get(headers.get(c));
				sheetRow.createCell(c).setCellValue(value == null ? "" : String.valueOf(value));
			}
		}
		return book;
	}

	/** Data dictionary columns that name a bean property in another way. */
	private static final Map<String, String> ALIASES = new LinkedHashMap<>();

	static {
		ALIASES.put("TABLE_DEF", "tableDefinition");
		ALIASES.put("COL_DEF", "columnDefination");
		ALIASES.put("COL_DATATYPE", "columnDataType");
		ALIASES.put("COL_DATA_DOMAIN", "columnDataDomain");
		ALIASES.put("COL_LENGTH", "columnLength");
		ALIASES.put("COL_PRECISION", "columnPrecision");
		ALIASES.put("COL_SCALE", "columnScale");
		ALIASES.put("COL_DB_DEFAULT_VALUE", "columnDBDefaultValue");
		ALIASES.put("COL_ETL_DEFAULT_VALUE", "columnETLDefaultValue");
		ALIASES.put("COL_IDENTITY_FLAG", "columnIdentityFlag");
		ALIASES.put("COL_NULLABLE_FLAG", "isNullable");
		ALIASES.put("PRIMARY_KEY_FLAG", "isPrimaryKey");
		ALIASES.put("FOREIGN_KEY_FLAG", "isForeignKey");
		ALIASES.put("TABLE_USED_IN_GAP_ANALYTSIS", "usedGapAnalytis");
		ALIASES.put("COLUMN_USED_IN_GAP_ANALYSIS", "usedInGapAnalysis");
	}

	private static String key(String name) {
		return name.toLowerCase(Locale.ROOT).replace("_", "");
	}

	/** The bean's value for the data dictionary column, or null when it has no such property. */
	private static Object property(Object bean, String column) {
		if (bean == null) {
			return null;
		}
		// Underscores and case are dropped on both sides, so "COLUMN_NAME" matches getColumnName.
		// An alias gives the property name instead: COL_DATATYPE looks for "columndatatype".
		String wanted = ALIASES.containsKey(column) ? key(ALIASES.get(column)) : key(column);
		if (column.startsWith("TABLE_USER_DEFINITION") || column.startsWith("COLUMN_USER_DEFINITION")) {
			// Numbered user definition columns go by their digits only. "TABLE_USER_DEFINITION3"
			// and "COLUMN_USER_DEFINITION3" both look for "userdef3", which matches getUserDef3.
			wanted = "userdef" + column.replaceAll("\\D", "");
		}
		for (Method method : bean.getClass().getMethods()) {
			if (method.getParameterCount() != 0) {
				continue;
			}
			String name = method.getName();
			String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
			// The whole method name is also compared, so "isNullable" (key "isnullable") matches
			// the COL_NULLABLE_FLAG alias. The property part alone, "nullable", would not match
			// it. The first match in getMethods() order is used.
			if (property != null && (key(property).equals(wanted) || key(name).equals(wanted))) {
				try {
					return method.invoke(bean);
				} catch (ReflectiveOperationException | RuntimeException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** The environment's data dictionary: the template's columns, one row per table column. */
	public final Workbook buildWorkbook(List<TablesVo> tables) {
		List<String> headers = new ArrayList<>(Arrays.asList("TABLE_NAME", "TABLE_DEF", "TABLE_COMMENTS", "LOGICAL_TABLE_NAME", "COLUMN_NAME", "COL_DEF",
				"LOGICAL_COLUMN_NAME", "COL_DATATYPE", "COL_DATA_DOMAIN", "COL_LENGTH", "COL_PRECISION", "COL_DB_DEFAULT_VALUE", "COL_ETL_DEFAULT_VALUE",
				"COL_IDENTITY_FLAG", "COL_NULLABLE_FLAG", "MIN_VALUE", "MAX_VALUE", "PERCENT_NULL_VALUE", "COL_SCALE", "PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG",
				"FOREIGN_KEY_FLAG", "COLUMN_COMMENTS", "TABLE_CLASS", "TABLE_ALIAS", "COLUMN_CLASS", "COLUMN_ALIAS", "BUSINESS_KEY_FLAG"));
		Workbook book = new XSSFWorkbook();
		Sheet sheet = headerSheet(book, "Data Dictionary", headers);
		int r = 1;
		for (TablesVo table : tables) {
			List<Object> columns = new ArrayList<>();
			// colObjList is used when it has entries; columnList is used only otherwise.
			if (table.getColObjList() != null && !table.getColObjList().isEmpty()) {
				columns.addAll(table.getColObjList());
			} else if (table.getColumnList() != null) {
				columns.addAll(table.getColumnList());
			}
			// A table with no columns still gets one row. A null column yields no values, so every
			// cell comes from the table.
			if (columns.isEmpty()) {
				columns.add(null);
			}
			for (Object column : columns) {
				Row row = sheet.createRow(r++);
				for (int c = 0; c < headers.size(); c++) {
					String header = headers.get(c);
					// Table columns are read from the table only. Other columns are read from the
					// column object, falling back to the table when the column has no such
					// property or returns null.
					boolean tableColumn = header.startsWith("TABLE_") || header.equals("LOGICAL_TABLE_NAME");
					Object value = tableColumn ? property(table, header) : property(column, header);
					if (value == null && !tableColumn) {
						value = property(table, header);
					}
					row.createCell(c).setCellValue(value == null ? "" : String.valueOf(value));
				}
			}
		}
		return book;
	}
}
