package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.excel.ExcelUtilHelper;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Metadata and transformations uploaded as workbooks (first sheet, a header row then one row an
 * item; the metadata template's and export's named sheets, each with its own header row).
 * <ul>
 * <li>Metadata (CommonAction's upload): a row a column, by the upload's header text: TABLE_NAME
 * (may be "schema.table") and COLUMN_NAME required; SCHEMA_NAME, DATA_TYPE, LENGTH, PRECISION,
 * SCALE, NULLABLE_FLAG, PRIMARY_KEY_FLAG, FOREIGN_KEY_FLAG, COLUMN_COMMENTS (or DEFINITION),
 * LOGICAL_COLUMN_NAME, TABLE_COMMENTS, LOGICAL_TABLE_NAME, DEFAULT_VALUE optional. The failure
 * report is the workbook again with a remarks column saying, row by row, how its column was
 * saved.</li>
 * <li>Transformations (TransformationServlet's upload): the template of TransformationDataHelper
 * (name, pseudo code, intended use), a column a transformation.</li>
 * </ul>
 */
public final class MetaDataFileHelper {

	private static final Logger logger = LogManager.getLogger(MetaDataFileHelper.class);

	/** The longest transformation name the library takes. */
	private static final int MAX_NAME_LENGTH = 50;

	/** The schema of tables the workbook names without one. */
	private static final String DEFAULT_SCHEMA = "DefaultSchema";

	/** The table and column sheets of the metadata template and export. */
	private static final String TABLE_SHEET = "Table Fields";
	private static final String COLUMN_SHEET = "Column Fields";

	private MetaDataFileHelper() {
	}

	/**
	 * The environment the workbook describes, to be saved into the system's environment of that
	 * name: its tables and their columns, each column knowing its sheet row (user data) for the
	 * failure report. Rows without a table or column name are left out; a table of the table
	 * sheet without columns is kept.
	 */
	public static DBEnvironment createDbEnvironment(int systemId, String environmentName, String dbType, String userId,
			String filePath, boolean skipHeader, ExcelUtilHelper columns) {
		DBEnvironment environment = new DBEnvironment(environmentName);
		DBSystem system = new DBSystem(systemId);
		environment.setSystem(system);
		environment.setEnvironmentId(ApplicationUtil.parseInt(EnvironmentPersister.getSysEnvId(String.valueOf(systemId), environmentName)));
		environment.setDatabseType(dbType);
		if (dbType != null && !dbType.isEmpty()) {
			environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(dbType));
		}
		environment.setRefreshedBy(userId);
		Map<String, List<List<String>>> sheets = readSheets(filePath);
		// With no named column sheet, the first sheet is read with the caller's mapping. An
		// unreadable file gives no sheets, hence an empty environment.
		List<List<String>> rows = sheets.isEmpty() ? new ArrayList<>() : sheets.values().iterator().next();
		// The metadata template and export name their sheets: columns from the column sheet, table
		// properties from the table sheet, each by its own header row.
		if (sheets.containsKey(COLUMN_SHEET)) {
			// The column sheet has its own header row, so the caller's column positions and
			// skipHeader are replaced.
			rows = sheets.get(COLUMN_SHEET);
			columns = headerOf(rows);
			skipHeader = true;
		}
		List<List<String>> tableRows = sheets.getOrDefault(TABLE_SHEET, new ArrayList<>());
		ExcelUtilHelper tableColumns = headerOf(tableRows);
		Map<String, List<String>> tableRowByName = new LinkedHashMap<>();
		// Starts at 1 to pass the header row. The first row for a table name wins.
		for (int r = 1; r < tableRows.size(); r++) {
			String tableName = tableColumns.getValue(tableRows.get(r), "TABLE_NAME");
			if (!tableName.isEmpty()) {
				tableRowByName.putIfAbsent(tableName, tableRows.get(r));
			}
		}
		Map<String, DBTable> tables = new LinkedHashMap<>();
		Map<String, String> schemaByTable = new LinkedHashMap<>();
		Calendar now = Calendar.getInstance();
		int insertOrder = 0;
		// r is the index into rows. Because readSheets keeps blank rows, it is also the row's
		// offset in the sheet, and it is stored as user data for the failure report.
		for (int r = skipHeader ? 1 : 0; r < rows.size(); r++) {
			List<String> row = rows.get(r);
			String tableName = columns.getValue(row, "TABLE_NAME");
			String columnName = columns.getValue(row, "COLUMN_NAME");
			if (tableName.isEmpty() || columnName.isEmpty()) {
				continue;
			}
			String schemaName = columns.getValue(row, "SCHEMA_NAME", "SCHEMA");
			if (!schemaName.isEmpty()) {
				schemaByTable.putIfAbsent(tableName, schemaName);
			}
			DBTable table = table(environment, tables, tableName, schemaName, row, columns, userId, now, r);
			DBColumn column = new DBColumn(columnName);
			column.setDatatype(columns.getValue(row, "DATA_TYPE", "DATATYPE", "COLUMN_DATATYPE"));
			column.setLength(columns.getValue(row, "LENGTH", "COLUMN_LENGTH"));
			column.setPrecision(columns.getValue(row, "PRECISION", "COLUMN_PRECISION"));
			column.setScale(columns.getValue(row, "SCALE", "COLUMN_SCALE"));
			// Blank or unrecognised values count as nullable and as not a key. For example, ""
			// gives nullable true and primary key false.
			column.setNullableFlag(!isNo(columns.getValue(row, "NULLABLE_FLAG", "NULLABLE")));
			column.setPrimaryKeyFlag(isYes(columns.getValue(row, "PRIMARY_KEY_FLAG", "PRIMARY_KEY")));
			column.setForeignKeyFlag(isYes(columns.getValue(row, "FOREIGN_KEY_FLAG", "FOREIGN_KEY")));
			column.setColumnComments(columns.getValue(row, "COLUMN_COMMENTS", "DEFINITION", "COLUMN_DEF"));
			column.setLogicalColumnName(columns.getValue(row, "LOGICAL_COLUMN_NAME", "LOGICAL_NAME"));
			column.setDBDefaultValue(columns.getValue(row, "DEFAULT_VALUE", "DB_DEFAULT_VALUE"));
			column.setCreatedBy(userId);
			column.setCreatedDatetime(now);
			column.setLastModifiedBy(userId);
			column.setLastModifiedDatetime(now);
			// The count covers only kept columns across all tables, starting at 1, so skipped rows
			// leave no gaps.
			column.setInsertOrder(++insertOrder);
			column.setUserData(r);
			table.addColumn(columnName, column);
		}
		// The table sheet's properties, and its tables that no column names.
		for (Map.Entry<String, List<String>> tableRow : tableRowByName.entrySet()) {
			String schemaName = tableColumns.getValue(tableRow.getValue(), "SCHEMA_NAME", "SCHEMA");
			if (schemaName.isEmpty()) {
				// A table row without a schema takes the one the column rows gave for that name,
				// so both resolve to the same full name.
				schemaName = schemaByTable.getOrDefault(tableRow.getKey(), "");
			}
			// A null sheet row means table-sheet rows get no report line. A table already made
			// from a column row keeps its row number.
			DBTable table = table(environment, tables, tableRow.getKey(), schemaName, tableRow.getValue(), tableColumns, userId, now, null);
			// Set unconditionally, so a blank table-sheet value replaces what the column rows
			// gave.
			table.setTableComments(tableColumns.getValue(tableRow.getValue(), "COMMENTS"));
			table.setLogicalTableName(tableColumns.getValue(tableRow.getValue(), "LOGICAL_NAME"));
		}
		return environment;
	}

	/** The environment's table of that name (may be "schema.table"), added with its properties from the row when new. */
	private static DBTable table(DBEnvironment environment, Map<String, DBTable> tables, String tableName, String schemaName,
			List<String> row, ExcelUtilHelper columns, String userId, Calendar now, Integer sheetRow) {
		// The name is split only when no schema is given and the dot is not the first character.
		// At the first dot, "a.b.c" gives schema "a" and table "b.c".
		if (schemaName.isEmpty() && tableName.indexOf('.') > 0) {
			schemaName = tableName.substring(0, tableName.indexOf('.'));
			tableName = tableName.substring(tableName.indexOf('.') + 1);
		}
		// The full name is the key, so "SALES.ORDERS" with no schema and "ORDERS" with schema
		// SALES are the same table.
		String fullName = schemaName.isEmpty() ? tableName : schemaName + "." + tableName;
		DBTable table = tables.get(fullName);
		if (table == null) {
			table = new DBTable(fullName);
			table.setTableType(DBTable.TableType.TABLE);
			table.setTableComments(columns.getValue(row, "TABLE_COMMENTS", "TABLE_DEF"));
			table.setLogicalTableName(columns.getValue(row, "LOGICAL_TABLE_NAME"));
			table.setCreatedBy(userId);
			table.setCreatedDateTime(now);
			table.setLastModifiedBy(userId);
			table.setLastModifiedDateTime(now);
			table.setUserData(sheetRow);
			tables.put(fullName, table);
			// A table with no schema is filed under DEFAULT_SCHEMA, though its full name stays
			// bare.
			environment.addSchema(schemaName.isEmpty() ? DEFAULT_SCHEMA : schemaName, table);
		}
		return table;
	}

	/** The column positions of a sheet from its header row. */
	private static ExcelUtilHelper headerOf(List<List<String>> rows) {
		ExcelUtilHelper columns = new ExcelUtilHelper();
		if (!rows.isEmpty()) {
			// The header cells are joined with "~" and split again, so a "~" inside a header text
			// would shift the column positions.
			columns.setColumnIndex(String.join("~", rows.get(0)), "~");
		}
		return columns;
	}

	/**
	 * Writes the workbook at sourcePath again to reportPath with a remarks column (remarksHeader)
	 * saying for each row how its column was saved: the success text, or the failure prefix and
	 * the reason (the column's, else its table's). Rows that named no column get the failure
	 * prefix and what they lack.
	 */
	public static void writeFailureReport(String sourcePath, String reportPath, DBEnvironment environment, String remarksHeader,
			String successText, String failurePrefix) {
		Map<Integer, String> remarks = new java.util.HashMap<>();
		for (DBTable table : tablesOf(environment)) {
			for (DBColumn column : table.getColumnMap().values()) {
				if (!(column.getUserData() instanceof Integer)) {
					continue;
				}
				// The column's own status wins, else its table's. No status at all counts as
				// success.
				DBOperationHelper status = column.getDBOperationHelper() != null ? column.getDBOperationHelper() : table.getDBOperationHelper();
				if (status != null && !status.isSuccessful()) {
					remarks.put((Integer) column.getUserData(), failurePrefix + (status.getMessage() == null ? "" : status.getMessage()));
				} else {
					remarks.put((Integer) column.getUserData(), successText);
				}
			}
		}
		try (InputStream in = Files.newInputStream(Paths.get(sourcePath)); Workbook workbook = WorkbookFactory.create(in)) {
			Sheet sheet = workbook.getSheet(COLUMN_SHEET) != null ? workbook.getSheet(COLUMN_SHEET) : workbook.getSheetAt(0);
			int remarksColumn = 0;
			Row header = sheet.getRow(sheet.getFirstRowNum());
			if (header != null) {
				// getLastCellNum is one past the last cell, or -1 for an empty row. Math.max keeps
				// the remarks column right after the header's last cell and never negative.
				remarksColumn = Math.max(0, header.getLastCellNum());
				header.createCell(remarksColumn).setCellValue(remarksHeader);
			}
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				// The remark key is the row's offset from the sheet's first row, the same index
				// readSheets gave it. For example, with a first row of 2, sheet row 7 reads remark
				// 5.
				String remark = remarks.get(r - sheet.getFirstRowNum());
				// Rows without a remark are those left out for a missing table or column name.
				row.createCell(remarksColumn).setCellValue(remark != null ? remark : failurePrefix + "TABLE_NAME AND COLUMN_NAME ARE REQUIRED");
			}
			File report = new File(reportPath);
			if (report.getParentFile() != null) {
				report.getParentFile().mkdirs();
			}
			try (OutputStream out = Files.newOutputStream(report.toPath())) {
				workbook.write(out);
			}
		} catch (IOException | RuntimeException e) {
			logger.error("Exception occured writing the failure report " + reportPath, e);
		}
	}

	private static List<String> headers(DataDictionaryWorkbookBuilder reader) {
		List<String> headers = new ArrayList<>();
		List<List<String>> rows = reader.readSheet(null, false);
		if (!rows.isEmpty()) {
			for (String header : rows.get(0)) {
				// Locale.ROOT keeps the case mapping the same under any default locale. For
				// example, " Pseudo code " becomes "PSEUDO_CODE".
				headers.add(header.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "_"));
			}
		}
		return headers;
	}

	/**
	 * "true`" when the file has the template's header and at least one transformation; else
	 * "false`" and what is wrong. With an ETL tool the pseudo code column is required too.
	 */
	public static String validateTransformationFile(String path, boolean withEtl) {
		DataDictionaryWorkbookBuilder reader = new DataDictionaryWorkbookBuilder(path);
		List<String> headers = headers(reader);
		// With an ETL tool the first two template headers are required, otherwise only the first.
		// They must lead, in order, and extra headers may follow.
		List<String> required = TransformationDataHelper.TEMPLATE_HEADERS.subList(0, withEtl ? 2 : 1);
		if (headers.size() < required.size() || !headers.subList(0, required.size()).equals(required)) {
			return "false`The file does not match the transformations template (" + String.join(", ", TransformationDataHelper.TEMPLATE_HEADERS) + ")";
		}
		if (reader.readSheet(null, true).isEmpty()) {
			return "false`The file holds no transformations";
		}
		return "true`";
	}

	/**
	 * The transformations of the file, each a column (name, pseudo code, intended use, scope: the
	 * project's name or -1, created by the user); the table's name check fails when a name is blank,
	 * longer than 50 characters or holds one of &<>"'.
	 */
	public static DBTable loadTransformationTable(String path, String userId, String projectName) {
		DataDictionaryWorkbookBuilder reader = new DataDictionaryWorkbookBuilder(path, TransformationDataHelper.TEMPLATE_HEADERS);
		DBTable table = new DBTable("TRANSFORMATIONS");
		boolean validNames = true;
		for (Hashtable<String, String> row : reader.readRowsWithOptions(true, null, null)) {
			String name = StringUtils.trimToEmpty(row.get("TRANSFORMATION_NAME"));
			// One bad name marks the whole table invalid, yet every row is still added. For
			// example, "A&B" fails.
			validNames &= !name.isEmpty() && name.length() <= MAX_NAME_LENGTH && StringUtils.containsNone(name, "&<>\"'");
			DBColumn column = new DBColumn(name);
			column.setTransName(name);
			column.setPsudoCode(row.getOrDefault("PSEUDO_CODE", ""));
			column.setIntendedDesc(row.getOrDefault("INTENDED_USE", ""));
			// A blank project name gives the scope "-1".
			column.setTransformationScope(StringUtils.isBlank(projectName) ? "-1" : projectName);
			column.setCreatedBy(userId);
			table.addColumn(name, column);
		}
		table.setValidateTransName(validNames);
		return table;
	}

	private static List<DBTable> tablesOf(DBEnvironment environment) {
		List<DBTable> tables = new ArrayList<>(environment.getTableMap().values());
		for (DBSchema schema : environment.getSchemas().values()) {
			tables.addAll(schema.getTables());
		}
		return tables;
	}

	/** Each sheet's rows by its name, in workbook order, blank rows kept (so an index is the sheet row). */
	private static Map<String, List<List<String>>> readSheets(String filePath) {
		Map<String, List<List<String>>> sheets = new LinkedHashMap<>();
		try (InputStream in = Files.newInputStream(Paths.get(filePath)); Workbook workbook = WorkbookFactory.create(in)) {
			for (Sheet sheet : workbook) {
				List<List<String>> rows = new ArrayList<>();
				// An empty sheet can report -1 row numbers, and the r >= 0 test stops the loop
				// before row -1 is read.
				for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum() && r >= 0; r++) {
					rows.add(DataDictionaryWorkbookBuilder.readRowValues(sheet.getRow(r)));
				}
				sheets.put(sheet.getSheetName(), rows);
			}
		} catch (IOException | RuntimeException e) {
			logger.error("Exception occured reading " + filePath, e);
		}
		return sheets;
	}

	private static boolean isYes(String value) {
		return "Y".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value) || "TRUE".equalsIgnoreCase(value) || "1".equals(value);
	}

	private static boolean isNo(String value) {
		return "N".equalsIgnoreCase(value) || "NO".equalsIgnoreCase(value) || "FALSE".equalsIgnoreCase(value) || "0".equals(value);
	}
}
