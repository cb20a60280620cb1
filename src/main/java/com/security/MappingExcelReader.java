package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;

import com.brivonix.util.SaferFile;

/**
 * Reads an uploaded mapping (or code mapping) workbook. The first sheet is the grid: its first row
 * holds the column headers, each further row one record of header to cell text. The other sheets
 * of a mapping workbook hold its tabs (Map Spec Overview, Target Update Strategy, Testing Notes,
 * Assignments, Level of Effort, User Defined Details, Source Extract SQL, Extended Properties,
 * Graphical Properties), each with a header row and its values below. Cells are read as the text
 * the sheet shows; a missing cell reads as "".
 */
public class MappingExcelReader {

	/**
	 * Shared by all readers. formatCellValue gives the text the cell shows, so a whole number in
	 * General format reads "1", not "1.0".
	 */
	private static final DataFormatter FORMATTER = new DataFormatter();

	private final Workbook workbook;

	private final List<String> headers;

	/** Reads the workbook file at the path; headers are the grid's known columns. */
	public MappingExcelReader(String fileName, List<String> headers) throws IOException {
		// WorkbookFactory reads the whole stream, so the file can be closed once the workbook
		// exists.
		try (InputStream in = Files.newInputStream(SaferFile.getInstance(fileName).toPath())) {
			this.workbook = WorkbookFactory.create(in);
		}
		this.headers = headers;
	}

	/** Reads the uploaded workbook; headers are the grid's known columns. */
	public MappingExcelReader(InputStream inputStream, String fileName, List<String> headers) throws IOException {
		// The stream belongs to the caller, who closes it.
		this.workbook = WorkbookFactory.create(inputStream);
		this.headers = headers;
	}

	/**
	 * The grid's records, header to cell text, of the columns named in headerString (comma
	 * separated) or, when it is blank, of the reader's known columns.
	 */
	public ArrayList<Hashtable<String, String>> parseHeaderRow(String headerString) {
		// Names from headerString are split on commas only. They are trimmed and matched in any
		// case later, so "Source, Target" works.
		List<String> columns = headerString == null || headerString.trim().isEmpty() ? headers
				: List.of(headerString.split(","));
		// Unlike readRows, columns missing from the sheet raise nothing; they are only left out of
		// each record.
		return records(workbook.getSheetAt(0), columns);
	}

	/** The grid's records, header to cell text, of the known columns. */
	public ArrayList<Hashtable<String, String>> readRows() throws Exception {
		Sheet sheet = workbook.getSheetAt(0);
		List<String> present = headerRow(sheet);
		for (String header : headers) {
			// Every known column must appear in the header row, compared trimmed and in any case.
			// The first missing one stops the read.
			if (!present.contains(header.trim().toUpperCase())) {
				throw new Exception("Excel: the column " + header + " is missing in the sheet " + sheet.getSheetName());
			}
		}
		return records(sheet, headers);
	}

	/** The code mapping records, as readRows gives them. */
	public ArrayList<Hashtable<String, String>> readMappings() throws Exception {
		return readRows();
	}

	public Hashtable<String, String> readOverviewFields(List<String> fields) {
		return firstRecord("Map Spec Overview", fields);
	}

	public Hashtable<String, String> readStrategyFields(List<String> fields) {
		return firstRecord("Target Update Strategy", fields);
	}

	public Hashtable<String, String> readTestingFields(List<String> fields) {
		return firstRecord("Testing Notes", fields);
	}

	public Hashtable<String, String> readEffortFields(List<String> fields) {
		return firstRecord("Level of Effort", fields);
	}

	public Hashtable<String, String> readSqlFields(List<String> fields) {
		return firstRecord("Source Extract SQL", fields);
	}

	/** The User Defined Details sheet's first record, of all its columns. */
	public Hashtable<String, String> readUserDefinedSheets() {
		Sheet sheet = sheet("User Defined Details");
		// Uses the sheet's own header row as the fields, so every column is read and the keys are
		// the upper-case header texts.
		return sheet == null ? new Hashtable<>() : firstRecord(sheet.getSheetName(), headerRow(sheet));
	}

	/**
	 * The Assignments sheet as {"AssignmentsData": {role: [assigned to, status], column: [value]}}:
	 * each row names a role in its first cell and gives the fields' cells (ASSIGNED TO, STATUS);
	 * other columns (DISTRIBUTION/CCLIST, CUSTOM_NOTES, ASSIGNMENT_CHANGES) give their first value.
	 * Empty when the sheet is absent.
	 */
	public Map<String, Map<String, List>> readAssignmentFields(List<String> fields) {
		Map<String, Map<String, List>> result = new LinkedHashMap<>();
		Sheet sheet = sheet("Assignments");
		if (sheet == null) {
			return result;
		}
		List<String> present = headerRow(sheet);
		Map<String, List> data = new LinkedHashMap<>();
		for (int r = 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null || text(row.getCell(0)).isEmpty()) {
				continue;
			}
			List<String> values = new ArrayList<>();
			for (String field : fields) {
				// A field missing from the header gives "", so each role's list has one entry per
				// field, in the order of fields.
				int index = present.indexOf(field.trim().toUpperCase());
				values.add(index < 0 ? "" : text(row.getCell(index)));
			}
			// A role named on two rows keeps the later row.
			data.put(text(row.getCell(0)), values);
		}
		// Column 0 is the role column and is skipped. Headers equal to a role name are skipped
		// too, so they cannot replace that role's list.
		for (int c = 1; c < present.size(); c++) {
			String header = present.get(c);
			if (fields.stream().anyMatch(f -> f.trim().equalsIgnoreCase(header)) || data.containsKey(header)) {
				continue;
			}
			// These columns read only the first row below the header; without that row they are
			// left out.
			Row row = sheet.getRow(1);
			if (row != null) {
				List<String> value = new ArrayList<>();
				value.add(text(row.getCell(c)));
				data.put(header, value);
			}
		}
		// With no role rows and no extra columns, the result is empty and has no AssignmentsData
		// key.
		if (!data.isEmpty()) {
			result.put("AssignmentsData", data);
		}
		return result;
	}

	/** The named sheet's rows as JSON objects of lower-case header to cell text; empty when absent. */
	public JSONArray readJsonSheet(String sheetName) {
		JSONArray rows = new JSONArray();
		Sheet sheet = sheet(sheetName);
		if (sheet == null) {
			return rows;
		}
		List<String> present = headerRow(sheet);
		for (int r = 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			JSONObject object = new JSONObject();
			boolean empty = true;
			// Cells past the header's width are not read. Keys are lower-case, and a repeated
			// header keeps its last cell.
			for (int c = 0; c < present.size(); c++) {
				String value = text(row.getCell(c));
				empty &= value.isEmpty();
				object.put(present.get(c).toLowerCase(), value);
			}
			// Rows whose cells all read "" are left out.
			if (!empty) {
				rows.put(object);
			}
		}
		return rows;
	}

	private Sheet sheet(String name) {
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			// Names are compared trimmed and in any case, and the first matching sheet wins.
			if (workbook.getSheetName(i).trim().equalsIgnoreCase(name)) {
				return workbook.getSheetAt(i);
			}
		}
		return null;
	}

	/** The fields' values in the sheet's first row below the header; empty when the sheet is absent. */
	private Hashtable<String, String> firstRecord(String sheetName, List<String> fields) {
		Sheet sheet = sheet(sheetName);
		if (sheet == null) {
			return new Hashtable<>();
		}
		ArrayList<Hashtable<String, String>> records = records(sheet, fields);
		// Rows after the first record are ignored.
		return records.isEmpty() ? new Hashtable<>() : records.get(0);
	}

	/** The upper-case header texts of the sheet's first row. */
	private static List<String> headerRow(Sheet sheet) {
		List<String> names = new ArrayList<>();
		// The header is the sheet's first stored row, which need not be row 0.
		Row row = sheet.getRow(sheet.getFirstRowNum());
		if (row != null) {
			// getLastCellNum is one past the last cell index, or -1 for a row with no cells. A
			// missing cell reads "", which keeps list positions equal to cell indexes.
			for (int c = 0; c < row.getLastCellNum(); c++) {
				names.add(text(row.getCell(c)).trim().toUpperCase());
			}
		}
		return names;
	}

	/** Each non-empty row below the header as column to cell text, of the columns the header has. */
	private static ArrayList<Hashtable<String, String>> records(Sheet sheet, List<String> columns) {
		ArrayList<Hashtable<String, String>> records = new ArrayList<>();
		List<String> present = headerRow(sheet);
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Hashtable<String, String> record = new Hashtable<>();
			boolean empty = true;
			for (String column : columns) {
				// Columns absent from the header are left out of the record rather than set to "".
				// Keys are the column names as given, trimmed.
				int index = present.indexOf(column.trim().toUpperCase());
				if (index >= 0) {
					String value = text(row.getCell(index));
					// A row is dropped when every wanted cell reads "", and also when none of the
					// wanted columns is in the header.
					empty &= value.isEmpty();
					record.put(column.trim(), value);
				}
			}
			if (!empty) {
				records.add(record);
			}
		}
		return records;
	}

	private static String text(Cell cell) {
		return cell == null ? "" : FORMATTER.formatCellValue(cell);
	}
}
