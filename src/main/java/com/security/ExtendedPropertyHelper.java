package com.security;

import static com.security.KeyValueDao2.query;
import static com.security.KeyValueDao2.update;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.form.REPMReportForm;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.Document;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reporting manager's work: report queries (checked to be a single SELECT, run against the
 * repository database), their rows for grids, PDF tables and workbooks, colour palettes,
 * reports (kept as their JSON in REPM_REPORTS with id, name, category, thumbnail and column
 * preferences), their export and import, and the key values (criteria) of reports and test
 * cases.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExtendedPropertyHelper {

	private static final Logger logger = LogManager.getLogger(ExtendedPropertyHelper.class);

	// Prefix of every named statement key passed to query, update and insertReturningId.
	private static final String Q = "com.security.extendedpropertyhelper.";

	/** The refusal a report's query gets when it is not one SELECT statement. */
	public static final String INVALID_SQL = "Please enter a valid SQL statement. Only single SELECT statement is supported.";

	/** A grid's cells in one row text, and the cells of a row text (the PDF splits on it). */
	private static final String CELL_SEPARATOR = "~";

	/** A report's definition: what its form holds; its audit history stands in its columns. */
	@JsonIgnoreProperties({ "auditHistory" })
	private abstract static class Definition {
	}

	// Unknown JSON properties are ignored, so definitions holding fields REPMReport lacks still
	// read. The mix-in keeps auditHistory out of the JSON; getReportById rebuilds it from the
	// row's columns.
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).addMixIn(REPMReport.class, Definition.class);

	/* ---------- report queries ---------- */

	/** "true" when the text is one SELECT statement the database accepts, else the reason. */
	public static String checkQuery(String query) {
		// A null query is checked as "" and so is refused.
		String sql = query == null ? "" : query.trim();
		if (!ApplicationUtil.validateForSelectQuery(sql)) {
			return INVALID_SQL;
		}
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// A trailing ";" is stripped before preparing, so "SELECT 1;" is accepted.
			ps = con.prepareStatement(sql.replaceAll(";\\s*$", ""));
			// Asking for the result metadata lets the database check the statement, not only the
			// text test.
			ps.getMetaData();
			return "true";
		} catch (SQLException e) {
			// The driver's message is returned as the result. Callers must compare against "true".
			return e.getMessage();
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	private static String selectOnly(String query) throws SQLException {
		// The refusal is rethrown as SQLException carrying checkQuery's reason. The callers'
		// SQLException handlers then also cover refused queries.
		if (!"true".equals(checkQuery(query))) {
			throw new SQLException(checkQuery(query));
		}
		// Returns the same text checkQuery prepared: trimmed, with any trailing ";" removed.
		return query.trim().replaceAll(";\\s*$", "");
	}

	/**
	 * The grid's set-up for the query's result, each a comma-separated list a column: DB_SCAN_HEADER (the
	 * column labels), DB_SCAN_COL_TYPE (read-only cells), DB_SCAN_COL_WIDTH (the report's saved widths, else
	 * one width each), DB_SCAN_COL_ALIGN, DB_SCAN_COL_VALIGN; DB_SCAN_HEADER_LENGTH, the column count.
	 * Null when the query fails.
	 */
	public static HashMap getQueryMetaData(String query, String reportId) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(selectOnly(query));
			ResultSetMetaData md = ps.getMetaData();
			List<String> labels = new ArrayList<>();
			for (int c = 1; c <= md.getColumnCount(); c++) {
				labels.add(md.getColumnLabel(c));
			}
			// Saved widths are looked up only for an all-digit id. For example, " 12 " gives
			// report 12; null or "abc" gives no report.
			REPMReport report = reportId == null || !reportId.trim().matches("\\d+") ? null : getReportById(Integer.parseInt(reportId.trim()));
			String widths = report == null ? null : report.getColumnsWidth();
			HashMap<String, Object> grid = new HashMap<>();
			grid.put("DB_SCAN_HEADER", String.join(",", labels));
			grid.put("DB_SCAN_COL_TYPE", String.join(",", java.util.Collections.nCopies(labels.size(), "ro")));
			// Saved widths are used only when their count matches the columns. For example,
			// "100,200" for three columns becomes "150,150,150".
			grid.put("DB_SCAN_COL_WIDTH", widths != null && widths.split(",").length == labels.size() ? widths
					: String.join(",", java.util.Collections.nCopies(labels.size(), "150")));
			grid.put("DB_SCAN_COL_ALIGN", String.join(",", java.util.Collections.nCopies(labels.size(), "left")));
			grid.put("DB_SCAN_COL_VALIGN", String.join(",", java.util.Collections.nCopies(labels.size(), "middle")));
			// Stored as an Integer, which columnLabels casts back.
			grid.put("DB_SCAN_HEADER_LENGTH", labels.size());
			return grid;
		} catch (SQLException e) {
			logger.error("Exception occured in getQueryMetaData: " + e.getMessage());
			return null;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/** The column labels of the query (status user object: {"columns": [..]}). */
	public static RequestStatus getColumnNamesForQuery(String query) {
		HashMap grid = getQueryMetaData(query, null);
		if (grid == null) {
			// On failure the query is checked again, so the status carries the reason.
			return new RequestStatus<>(false, checkQuery(query));
		}
		JSONObject headers = new JSONObject();
		headers.put("columns", new JSONArray(columnLabels(grid)));
		RequestStatus status = new RequestStatus<>(true);
		status.setUserObject(headers);
		return status;
	}

	private static List<String> columnLabels(HashMap grid) {
		// The zero guard is needed because "".split(",") gives [""], not an empty array.
		return (int) grid.get("DB_SCAN_HEADER_LENGTH") == 0 ? new ArrayList<>()
				: java.util.Arrays.asList(String.valueOf(grid.get("DB_SCAN_HEADER")).split(","));
	}

	/** The query's rows, each its cells joined by "~", at most limit of them (0: all). */
	public static ArrayList getQueryRows(String query, int limit) {
		ArrayList<String> rows = new ArrayList<>();
		for (ArrayList<String> cells : queryCells(query, limit)) {
			rows.add(String.join(CELL_SEPARATOR, cells));
		}
		return rows;
	}

	/** The query's rows as lists of cell texts ("" for null), at most limit of them (0: all). */
	private static ArrayList<ArrayList<String>> queryCells(String query, int limit) {
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(selectOnly(query));
			// A limit of 0 or less fetches every row. Otherwise the driver stops at limit rows and
			// drops the rest without notice.
			if (limit > 0) {
				ps.setMaxRows(limit);
			}
			rs = ps.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				ArrayList<String> row = new ArrayList<>();
				for (int c = 1; c <= columns; c++) {
					// Null becomes "" so joined rows keep their positions. For example, a, null, c
					// joins to "a~~c".
					row.add(rs.getString(c) == null ? "" : rs.getString(c));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			// On error the rows read so far are returned, possibly none. The result is never null.
			logger.error("Exception occured in getQueryRows: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/**
	 * A grid page: {"total_count", "pos", "rows"} of the rows after the first start ones, up to row end
	 * (0: all), each row its cells joined by "~".
	 */
	public static JSONObject getPagedQueryRows(String query, int limit, long start, long end) {
		// Every row up to limit is fetched, then sliced in memory. total_count is the size before
		// slicing.
		ArrayList<String> all = getQueryRows(query, limit);
		JSONObject page = new JSONObject();
		JSONArray rows = new JSONArray();
		long from = Math.max(0, start);
		// For example, with 50 rows, start 10 and end 20 give rows 10 to 19, and end 0 runs
		// through row 49. A start past the end gives no rows.
		long to = end <= 0 ? all.size() : Math.min(end, all.size());
		for (long i = from; i < to; i++) {
			rows.put(all.get((int) i));
		}
		page.put("total_count", all.size());
		page.put("pos", from);
		page.put("rows", rows);
		return page;
	}

	/** As getPagedQueryRows, with the query's @name@ placeholders replaced by the params (JSON). */
	public static JSONObject getPagedQueryRows(String query, int limit, long start, long end, String params,
			boolean quoteValues) {
		return getPagedQueryRows(fillTemplate(query, params, quoteValues), limit, start, end);
	}

	private static String fillTemplate(String query, String params, boolean quoteValues) {
		String sql = query;
		if (params != null && !params.trim().isEmpty()) {
			// Params must be JSON object text. Null or blank leaves the query unchanged.
			JSONObject values = new JSONObject(params);
			Iterator<String> keys = values.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Single quotes are doubled, so O'Brien becomes O''Brien. Every occurrence of
				// @key@ is replaced. Placeholders with no matching param stay as written.
				String value = String.valueOf(values.get(key)).replace("'", "''");
				sql = sql.replace("@" + key + "@", quoteValues ? "'" + value + "'" : value);
			}
		}
		return sql;
	}

	/** The query's rows as JSON objects (column label -> value), at most maxRows. */
	public static JSONArray getQueryDataAsJson(String query, int maxRows) {
		JSONArray array = new JSONArray();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(selectOnly(query));
			if (maxRows > 0) {
				ps.setMaxRows(maxRows);
			}
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				// Rows are keyed by column label, so when two columns share a label the later one
				// wins.
				for (int c = 1; c <= md.getColumnCount(); c++) {
					// JSONObject.NULL keeps null columns as keys. Putting a plain null would
					// remove the key.
					row.put(md.getColumnLabel(c), rs.getObject(c) == null ? JSONObject.NULL : rs.getObject(c));
				}
				array.put(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getQueryDataAsJson: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return array;
	}

	/** The column headers of a template query (status user object: {"columns": [..]}). */
	public RequestStatus getColumnHeaders(String template) {
		return getColumnNamesForQuery(template);
	}

	/** Page pageNumber (1-based) of pageSize rows of a template query: {"total_count", "pos", "rows": [{"id", "data": [..]}]}. */
	public static JSONObject getPageData(String template, int pageNumber, long lastDocNumber, long pageSize) {
		return getFilteredPageData(template, pageNumber, lastDocNumber, pageSize, null, false);
	}

	/** As getPageData, keeping only the rows whose cells contain the filter's texts (column -> text). */
	public static JSONObject getFilteredPageData(String template, int pageNumber, long lastDocNumber, long pageSize,
			String filterOptions, boolean ignoreCase) {
		// A null or empty filter keeps every row.
		JSONObject filters = new JSONObject(filterOptions == null || filterOptions.isEmpty() ? "{}" : filterOptions);
		// The labels give each filter column its position. The query then runs again, separately,
		// for its rows.
		HashMap grid = getQueryMetaData(template, null);
		List<String> columns = grid == null ? null : columnLabels(grid);
		ArrayList<ArrayList<String>> kept = new ArrayList<>();
		for (ArrayList<String> row : queryCells(template, 0)) {
			boolean match = true;
			for (String column : filters.keySet()) {
				// A filter on a column not in the query compares against "". A non-empty filter
				// text then excludes every row.
				int index = columns == null ? -1 : columns.indexOf(column);
				String cell = index < 0 || row.get(index) == null ? "" : row.get(index);
				String wanted = String.valueOf(filters.get(column));
				// Every filter must match (all of them, not any), as a substring of the cell.
				match &= ignoreCase ? cell.toLowerCase().contains(wanted.toLowerCase()) : cell.contains(wanted);
			}
			if (match) {
				kept.add(row);
			}
		}
		JSONObject page = new JSONObject();
		JSONArray rows = new JSONArray();
		long start = Math.max(0, lastDocNumber);
		for (long i = start; i < Math.min(kept.size(), pageSize); i++) {
			JSONObject row = new JSONObject();
			// The id is the 1-based position among the filtered rows.
			row.put("id", i + 1);
			row.put("data", new JSONArray(kept.get((int) i)));
			rows.put(row);
		}
		// total_count counts the rows left after filtering.
		page.put("total_count", kept.size());
		page.put("pos", start);
		page.put("rows", rows);
		return page;
	}

	/** The tables of the repository database a report may read, as a JSON array of names. */
	public static String getReportTables() {
		JSONArray tables = new JSONArray();
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			DatabaseMetaData md = con.getMetaData();
			// Lists both tables and views, across all catalogs and schemas.
			rs = md.getTables(null, null, "%", new String[] { "TABLE", "VIEW" });
			while (rs.next()) {
				tables.put(rs.getString("TABLE_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getReportTables: ", e);
		} finally {
			ADSConnectionPool.release(rs, con);
		}
		// On failure, whatever names were collected are returned, possibly "[]".
		return tables.toString();
	}

	/* ---------- PDF and workbook output ---------- */

	public static PdfPTable createTable(int columns, Document document) {
		// At least one column, because PdfPTable refuses a count of zero.
		PdfPTable table = new PdfPTable(Math.max(1, columns));
		table.setWidthPercentage(100);
		return table;
	}

	/** Two cells a key value: its key and its value. */
	public static void fillKeyValueTable(PdfPTable table, List keyValues) {
		// Each key value fills two cells, so a two-column table gets one row per key value. Every
		// element must be a KeyValue.
		for (Object item : keyValues) {
			KeyValue keyValue = (KeyValue) item;
			table.addCell(new Phrase(keyValue.getKey() == null ? "" : keyValue.getKey()));
			table.addCell(new Phrase(keyValue.getValue() == null ? "" : keyValue.getValue()));
		}
	}

	/**
	 * A "Report" sheet with the headers in its first row and a row each data row (its cells joined
	 * by "~"); with the chart included, the chart picture (a data URL in canvasData) goes on a
	 * "Chart" sheet.
	 */
	public Workbook buildExcelWorkbook(String canvasData, List headers, int reportId, ArrayList dataRows,
			XSSFWorkbook workbook, boolean includeChart) {
		Sheet sheet = workbook.createSheet("Report");
		int r = 0;
		Row headerRow = sheet.createRow(r++);
		int h = 0;
		for (Object header : headers) {
			headerRow.createCell(h++).setCellValue(header == null ? "" : String.valueOf(header));
		}
		for (Object data : dataRows) {
			Row row = sheet.createRow(r++);
			int c = 0;
			// The limit -1 keeps trailing empty cells. For example, "a~~" gives three cells: a, ""
			// and "".
			for (String cell : String.valueOf(data).split(CELL_SEPARATOR, -1)) {
				row.createCell(c++).setCellValue(cell);
			}
		}
		// The chart is added only for data-URL text. Everything after the first comma is decoded.
		if (includeChart && canvasData != null && canvasData.contains(",")) {
			byte[] image = InputSanitizer.decodeImageBytes(canvasData.substring(canvasData.indexOf(',') + 1));
			Sheet chart = workbook.createSheet("Chart");
			// The picture is always added as PNG.
			int picture = workbook.addPicture(image, Workbook.PICTURE_TYPE_PNG);
			Drawing<?> drawing = chart.createDrawingPatriarch();
			ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
			anchor.setCol1(0);
			anchor.setRow1(0);
			// resize() gives the picture its natural size, anchored at cell A1.
			drawing.createPicture(anchor, picture).resize();
		}
		return workbook;
	}

	public Workbook buildExcelWorkbook(String canvasData, List headerRows, int reportId, ArrayList dataRows,
			XSSFWorkbook workbook, Boolean includeChart) {
		// A null Boolean means no chart.
		return buildExcelWorkbook(canvasData, headerRows, reportId, dataRows, workbook, Boolean.TRUE.equals(includeChart));
	}

	/* ---------- palettes ---------- */

	public static RequestStatus addPalette(String name, String colorsJson) {
		// The status succeeds only when at least one row changed.
		return status(update(Q + "insertpalette", name, colorsJson));
	}

	public static RequestStatus updatePalette(int paletteId, String colorsJson, String name) {
		return status(update(Q + "updatepalette", name, colorsJson, paletteId));
	}

	public static RequestStatus deletePalette(int paletteId) {
		return status(update(Q + "deletepalette", paletteId));
	}

	/** Palette name -> colours (JSON text). */
	public static Map getPaletteColors() {
		// Palettes keep the query's order. When two rows share a name, the later row's colours
		// win.
		Map<String, String> palettes = new LinkedHashMap<>();
		for (Map<String, Object> row : query(Q + "getpalettes")) {
			palettes.put(String.valueOf(row.get("PALETTE_NAME")), String.valueOf(row.get("COLORS")));
		}
		return palettes;
	}

	public static ArrayList getPaletteNames() {
		return new ArrayList<>(getPaletteColors().keySet());
	}

	/* ---------- reports ---------- */

	private static Object property(Object bean, String name) {
		// A missing or unreadable property gives null. Callers then store "null" through
		// String.valueOf.
		try {
			return PropertyUtils.getProperty(bean, name);
		} catch (Exception e) {
			return null;
		}
	}

	private static void setProperty(Object bean, String name, Object value) {
		try {
			PropertyUtils.setProperty(bean, name, value);
		} catch (Exception e) {
			logger.debug("Property " + name + " not set: " + e.getMessage());
		}
	}

	private static int intValue(Object value) {
		try {
			// Any text that is not an integer, including "null", gives 0.
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Saves a new report whose query is one SELECT statement; the status's user object is its id. */
	public RequestStatus saveReport(REPMReport report, UserDetails userDetails) {
		// The query is checked before anything is stored. Every refusal reason is reported as
		// INVALID_SQL.
		if (!"true".equals(checkQuery(report.getReportQuery()))) {
			return new RequestStatus<>(false, INVALID_SQL);
		}
		try {
			// This first JSON is written before the id exists, so the stored definition lacks the
			// id until the update that follows.
			String json = MAPPER.writeValueAsString(report);
			int id = insertReturningId(Q + "insertreport", new String[] { "REPORT_ID" },
					String.valueOf(property(report, "reportName")), intValue(property(report, "categoryId")), json,
					userDetails == null ? null : userDetails.getUserId());
			// 0 means the insert failed or returned no generated key.
			if (id <= 0) {
				return new RequestStatus<>(false, "Report could not be saved");
			}
			// The new id is written into the report and then into its stored definition, so reads
			// and exports carry it.
			setProperty(report, "reportId", id);
			update(Q + "updatereportdefinition", MAPPER.writeValueAsString(report), id);
			RequestStatus status = new RequestStatus<>(true, "Report saved");
			status.setUserObject(id);
			return status;
		} catch (IOException e) {
			logger.error("Exception occured in saveReport: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	public RequestStatus updateReport(REPMReport report, UserDetails userDetails) {
		if (!"true".equals(checkQuery(report.getReportQuery()))) {
			return new RequestStatus<>(false, INVALID_SQL);
		}
		try {
			// A missing id gives 0, which normally finds no row and reports "Report not found".
			int id = intValue(property(report, "reportId"));
			int rows = update(Q + "updatereport", String.valueOf(property(report, "reportName")),
					intValue(property(report, "categoryId")), MAPPER.writeValueAsString(report),
					userDetails == null ? null : userDetails.getUserId(), id);
			RequestStatus status = new RequestStatus<>(rows > 0, rows > 0 ? "Report updated" : "Report not found");
			status.setUserObject(id);
			return status;
		} catch (IOException e) {
			logger.error("Exception occured in updateReport: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	/** The report with this id and its audit history, or null. */
	public static REPMReport getReportById(int reportId) {
		List<Map<String, Object>> rows = query(Q + "getreport", reportId);
		if (rows.isEmpty()) {
			return null;
		}
		try {
			Map<String, Object> row = rows.get(0);
			REPMReport report = MAPPER.readValue(String.valueOf(row.get("REPORT_DEFINITION")), REPMReport.class);
			// The id given as the argument replaces any id held in the stored JSON.
			setProperty(report, "reportId", reportId);
			// The casts require the row's audit columns to be String and java.util.Date values.
			report.setAuditHistory(new AuditHistory((String) row.get("CREATED_BY"), (java.util.Date) row.get("CREATED_DATE_TIME"),
					(String) row.get("LAST_MODIFIED_BY"), (java.util.Date) row.get("LAST_MODIFIED_DATE_TIME")));
			return report;
		} catch (IOException e) {
			logger.error("Exception occured in getReportById: ", e);
			return null;
		}
	}

	/** The reports of a category as rows (REPORT_ID, REPORT_NAME, CATEGORY_ID). */
	public static List getReportsByCategory(int categoryId) {
		return query(Q + "getreportsbycategory", categoryId);
	}

	public static List getReportNameList(int categoryId) {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> row : query(Q + "getreportsbycategory", categoryId)) {
			names.add(String.valueOf(row.get("REPORT_NAME")));
		}
		return names;
	}

	public static Map getReportIdNameMap(int categoryId) {
		Map<String, String> map = new LinkedHashMap<>();
		for (Map<String, Object> row : query(Q + "getreportsbycategory", categoryId)) {
			map.put(String.valueOf(row.get("REPORT_ID")), String.valueOf(row.get("REPORT_NAME")));
		}
		return map;
	}

	/** Deletes the reports (ids comma separated) with their criteria and the dashboard components that show them. */
	public static RequestStatus deleteReports(String reportIds) {
		boolean deleted = true;
		// Blank ids are skipped, so "3,,5" deletes 3 and 5. A non-numeric id throws mid-loop, and
		// the deletes already made stay.
		for (String id : reportIds.split(",")) {
			if (!id.trim().isEmpty()) {
				// Only the report-row delete decides the result. Because the test is >= 0, an id
				// matching no row still counts as deleted.
				deleted &= update(Q + "deletereport", Integer.parseInt(id.trim())) >= 0;
				// The report type id is a text constant parsed to an int.
				update(Q + "deletereportkeyvalues", Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID), Integer.parseInt(id.trim()));
				update(Q + "deletereportcomponents", Integer.parseInt(id.trim()), AMMObjectTypes.REPM_REPORT_ID, AMMObjectTypes.REPM_CHART_ID);
			}
		}
		return new RequestStatus<>(deleted, deleted ? "Report(s) deleted" : "Report(s) could not be deleted");
	}

	/** How many of the reports (ids comma separated) have criteria in use. */
	public static int countReportUsage(String reportIds) {
		int count = 0;
		for (String id : reportIds.split(",")) {
			if (!id.trim().isEmpty()) {
				Object value = query(Q + "countreportusage", Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID),
						Integer.parseInt(id.trim())).get(0).values().iterator().next();
				// Counts reports, not criteria. A report with three criteria in use adds 1.
				count += intValue(value) > 0 ? 1 : 0;
			}
		}
		return count;
	}

	public static void saveReportHistory(int historyType, REPMReport report, String userId) {
		try {
			AuditHistoryDao.saveHistory(historyType, MAPPER.writeValueAsString(report), intValue(property(report, "reportId")),
					Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID), userId);
		} catch (IOException e) {
			logger.error("Exception occured in saveReportHistory: ", e);
		}
	}

	public static RequestStatus saveColumnPreferences(String reportId, String preferences) {
		return status(update(Q + "updatecolumnpreferences", preferences, Integer.parseInt(reportId.trim())));
	}

	/** Stores the thumbnail (a data URL or Base64 text) the form carries for its report. */
	public static RequestStatus saveThumbnail(REPMReportForm form) {
		// The thumbnail property is tried first, then imageData.
		Object data = property(form, "thumbnail");
		if (data == null) {
			data = property(form, "imageData");
		}
		String text = data == null ? "" : String.valueOf(data);
		// A data-URL prefix is stripped; plain Base64 text is decoded whole.
		byte[] image = InputSanitizer.decodeImageBytes(text.contains(",") ? text.substring(text.indexOf(',') + 1) : text);
		return status(update(Q + "updatethumbnail", image, intValue(property(form, "reportId"))));
	}

	/** The reports of a category with their thumbnails (Base64) as rows. */
	public List getThumbnailsByCategory(String categoryId) {
		List<Map<String, Object>> rows = query(Q + "getthumbnailsbycategory", Integer.parseInt(categoryId.trim()));
		for (Map<String, Object> row : rows) {
			Object image = row.get("THUMBNAIL");
			// Any value that is not bytes becomes null.
			row.put("THUMBNAIL", image instanceof byte[] ? InputSanitizer.toBase64((byte[]) image) : null);
		}
		return rows;
	}

	/** Gives the copied report the thumbnail its original (same name) has in the category. */
	public static void applyReportToCategory(List thumbnails, int reportId, REPMReport report) {
		for (Object item : thumbnails) {
			Map row = (Map) item;
			// The report is matched by name. The first matching row with a thumbnail wins.
			if (String.valueOf(row.get("REPORT_NAME")).equals(String.valueOf(property(report, "reportName")))
					&& row.get("THUMBNAIL") != null) {
				// THUMBNAIL here is the Base64 text that getThumbnailsByCategory produced.
				update(Q + "updatethumbnail", InputSanitizer.decodeImageBytes(String.valueOf(row.get("THUMBNAIL"))), reportId);
				return;
			}
		}
	}

	/** The report's definition and thumbnail as JSON. */
	public static JSONObject getReportPreviewDetails(String reportId) {
		// An unknown id gives an empty JSON object.
		List<Map<String, Object>> rows = query(Q + "getreport", Integer.parseInt(reportId.trim()));
		JSONObject preview = new JSONObject();
		if (!rows.isEmpty()) {
			preview.put("report", new JSONObject(String.valueOf(rows.get(0).get("REPORT_DEFINITION"))));
			Object image = rows.get(0).get("THUMBNAIL");
			preview.put("thumbnail", image instanceof byte[] ? InputSanitizer.toBase64((byte[]) image) : "");
		}
		return preview;
	}

	/* ---------- export and import ---------- */

	/** Writes the reports (ids comma separated) to a JSON file; the user object is its path. */
	public RequestStatus exportReports(String reportIds, String reportName) {
		JSONArray reports = new JSONArray();
		for (String id : reportIds.split(",")) {
			if (!id.trim().isEmpty()) {
				List<Map<String, Object>> rows = query(Q + "getreport", Integer.parseInt(id.trim()));
				if (!rows.isEmpty()) {
					// Ids with no stored report are skipped without notice.
					reports.put(new JSONObject(String.valueOf(rows.get(0).get("REPORT_DEFINITION"))));
				}
			}
		}
		try {
			// Characters outside A-Z, a-z, 0-9, _ and - become "_". For example, "Q1 sales/2"
			// gives "Q1_sales_2_<millis>.json"; a null name gives "reports".
			Path file = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH, (reportName == null ? "reports" : reportName)
					.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + System.currentTimeMillis() + ".json");
			Files.createDirectories(file.getParent());
			Files.write(file, reports.toString().getBytes(StandardCharsets.UTF_8));
			RequestStatus status = new RequestStatus<>(true, "Exported");
			status.setUserObject(file.toString());
			return status;
		} catch (IOException e) {
			logger.error("Exception occured in exportReports: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	public RequestStatus exportSingleReport(String reportId, String reportName) {
		return exportReports(reportId, reportName);
	}

	/** Imports the reports of an exported file (filePath) into the category (categoryId). */
	public RequestStatus importReportFromMap(Map<String, String> metadata, UserDetails userDetails) {
		try {
			String text = new String(Files.readAllBytes(Paths.get(metadata.get("filePath"))), StandardCharsets.UTF_8).trim();
			// The file holds either a JSON array of definitions or a single definition object.
			JSONArray reports = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
			RequestStatus status = new RequestStatus<>(true, "Imported");
			for (int i = 0; i < reports.length(); i++) {
				REPMReport report = MAPPER.readValue(reports.getJSONObject(i).toString(), REPMReport.class);
				// A missing or non-numeric categoryId gives category 0.
				setProperty(report, "categoryId", intValue(metadata.get("categoryId")));
				if (metadata.get("reportName") != null && !metadata.get("reportName").isEmpty()) {
					// A given name is applied to every report in the file.
					setProperty(report, "reportName", metadata.get("reportName"));
				}
				// Each report is saved as a new one. The loop stops at the first failure, and
				// earlier saves remain.
				status = saveReport(report, userDetails);
				if (!status.isRequestSuccess()) {
					return status;
				}
			}
			return status;
		} catch (IOException | RuntimeException e) {
			logger.error("Exception occured in importReportFromMap: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}

	/* ---------- key values ---------- */

	/** Copies of the key values for the object (criteria of a copied report). */
	public static List copyKeyValues(String objectTypeId, String objectId, List keyValues, String userId) {
		// Only builds the copies; nothing is stored here.
		List<KeyValue> copies = new ArrayList<>();
		if (keyValues != null) {
			for (Object item : keyValues) {
				KeyValue original = (KeyValue) item;
				KeyValue copy = new KeyValue();
				copy.setKey(original.getKey());
				copy.setValue(original.getValue());
				copy.setObjectId(objectId);
				copy.setObjectTypeId(objectTypeId);
				copies.add(copy);
			}
		}
		return copies;
	}

	/** Stores key values that carry their object id and type. */
	public static boolean insertKeyValues(List keyValues, String userId) {
		boolean saved = true;
		for (Object item : keyValues) {
			KeyValue keyValue = (KeyValue) item;
			// Every key value is saved, each on its own object, even after a failure. A single
			// failure makes the result false.
			saved &= KeyValueDao2.saveKeyValues(java.util.Collections.singletonList(keyValue), keyValue.getObjectId(),
					keyValue.getObjectTypeId(), userId);
		}
		return saved;
	}

	/** The key values of an object as JSON texts ({"key", "value", "objectId", "objectTypeId"}). */
	public List<String> buildKeyValues(String objectTypeId, int objectId, List keyValues, String userId) {
		List<String> built = new ArrayList<>();
		if (keyValues != null) {
			for (Object item : keyValues) {
				KeyValue keyValue = (KeyValue) item;
				JSONObject json = new JSONObject();
				json.put("key", keyValue.getKey());
				json.put("value", keyValue.getValue() == null ? "" : keyValue.getValue());
				json.put("objectId", String.valueOf(objectId));
				json.put("objectTypeId", objectTypeId);
				built.add(json.toString());
			}
		}
		return built;
	}

	/**
	 * Stores key values given either as KeyValue objects (each on its own object id and type) or
	 * as the JSON texts buildKeyValues makes.
	 */
	public static boolean saveKeyValues(List<?> keyValues, String userId) {
		boolean saved = true;
		if (keyValues == null) {
			return saved;
		}
		for (Object item : keyValues) {
			if (item instanceof KeyValue) {
				KeyValue keyValue = (KeyValue) item;
				saved &= KeyValueDao2.saveKeyValues(java.util.Collections.singletonList(keyValue),
						keyValue.getObjectId(), keyValue.getObjectTypeId(), userId);
			} else if (item != null) {
				// Non-KeyValue items must be JSON object text. Missing fields become "" through
				// optString.
				JSONObject json = new JSONObject(String.valueOf(item));
				KeyValue keyValue = new KeyValue();
				keyValue.setKey(json.optString("key"));
				keyValue.setValue(json.optString("value"));
				saved &= KeyValueDao2.saveKeyValues(java.util.Collections.singletonList(keyValue),
						json.optString("objectId"), json.optString("objectTypeId"), userId);
			}
		}
		return saved;
	}

	/* ---------- helpers ---------- */

	private static RequestStatus status(int rows) {
		// A row count of 0 or less reports failure with "Nothing changed".
		return new RequestStatus<>(rows > 0, rows > 0 ? "Done" : "Nothing changed");
	}

	private static int insertReturningId(String key, String[] keyColumns, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// keyColumns names the generated column whose value is returned.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, key, keyColumns);
			for (int i = 0; i < params.length; i++) {
				// Parameters are bound in order, starting at index 1.
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// Returns the first generated key. Both an SQL error and an insert with no key give 0.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception occured in insert " + key + ": ", e);
			return 0;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
