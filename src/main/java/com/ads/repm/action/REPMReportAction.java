/*
 * Spring MVC controller under "/reportaction" that manages report definitions: create, update,
 * copy and delete them, load their forms and grids, run and preview their SQL, export results as
 * Excel, PDF, chart image or zipped package, mail results, and keep chart palettes and thumbnails.
 * Most handlers read parameters from the inherited request field, delegate to
 * ExtendedPropertyHelper, and then either store a backtick-separated "success`…" or "failure`…"
 * string as the "responseText" request attribute for the response page, or write bytes or JSON
 * straight to the inherited response. The session carries shared state: "userDetails" holds the
 * logged-in user, "DB_SCAN_OUTPUT" holds the last preview result, and "completePath" holds an
 * uploaded import file. The two import handlers need "completePath" to be set before they run.
 * Export and mail paths share one pipeline: query metadata gives comma-separated headers, the
 * query rows are fetched, and a workbook or PDF is built from both.
 */
package com.ads.repm.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.EmailUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.form.REPMReportForm;
import com.ads.repm.vo.REPMReport;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.security.InputSanitizer;
import com.security.DocumentFiles;
import com.security.BaseSecureController;
import com.security.KeyValueManager;
import com.security.ReportCacheRefresher;
import com.security.QueryTemplateStore;
import com.security.ExtendedPropertyHelper;
import com.security.AuditHistoryDao;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Result Page for Action of Reporting Management
 * 
 */

@Controller
@RequestMapping(value = "/reportaction")
public class REPMReportAction extends BaseSecureController {

	/**
	 * Static because the static helpers sendExcelToUser and sendExcelReportByMail log through it
	 * as well as the instance handlers.
	 */
	private static final Logger log = LogManager.getLogger(REPMReportAction.class);

	/**
	 * Method is used for inserting the report data into db
	 *
	 * @param repmReportform The report data
	 * @param request        For setting the response text
	 * @return ResponseText with Success/Failure
	 */
	@PostMapping(value = "/addReport.erwin")
	public String addReport(REPMReportForm repmReportform, HttpServletRequest request) {
		// A non-null query is sanitized and then has HTML escape sequences replaced; a null query
		// becomes an empty string, so the trim when the query is stored cannot throw.
		String query = repmReportform.getReportQuery();
		String sanitizedQuery = null;
		if (query != null) {
			query = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(query));
			sanitizedQuery = query;
		} else {
			sanitizedQuery = "";
		}
		// Report name and description are trimmed directly, so the form must supply both as
		// non-null or a NullPointerException ends the request.
		REPMReport REPMReport = new REPMReport();
		REPMReport.setReportName(repmReportform.getReportName().trim());
		REPMReport.setReportQuery(sanitizedQuery.trim());
		REPMReport.setDescription(repmReportform.getDescription().trim());
		REPMReport.setCategoryId(repmReportform.getCategoryId());
		REPMReport.setCategoryName(repmReportform.getCategoryName());
		REPMReport.setColumnsWidth(repmReportform.getColumnsWidth());
		REPMReport.setChartType(repmReportform.getChartType());
		REPMReport.setChartColors(repmReportform.getChartColors());
		REPMReport.setChartProperties(repmReportform.getChartProperties());
		REPMReport.setEnable(repmReportform.isEnable());
		REPMReport.setReportEnable(repmReportform.isReportEnable());
		REPMReport.setChartEnable(repmReportform.isChartEnable());
		String rowsLimit = repmReportform.getRowsLimit();
		// A null limit or "ALL" in any case is stored as "0", so "0" stands for the ALL choice;
		// "50" stays "50" and "all" becomes "0". The same normalization is repeated in the
		// preview, export and mail handlers.
		rowsLimit = rowsLimit != null && !"ALL".equalsIgnoreCase(rowsLimit) ? rowsLimit : "0";
		REPMReport.setRowsLimit(rowsLimit);
		// The logged-in user is read from the "userDetails" session attribute and passed to the
		// helper along with the report.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// calling ExetendedPropertyHelper class method with logged in user and
		// reportVo object as arguments and staore the return jsonString to display as
		// response text
		RequestStatus requestStatus;

		ExtendedPropertyHelper epHelper = new ExtendedPropertyHelper();
		// saveReport returns a status whose user object is echoed after "success`"; on failure,
		// the status message follows "failure`" instead.
		requestStatus = epHelper.saveReport(REPMReport, userDetails);
		if (requestStatus != null) {
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
			} else {
				request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
			}
		} else {
			// A null status is not turned into a failure text; it ends the request with a
			// RuntimeException.
			throw new RuntimeException("Invalid requestStatus");
		}
		return "../responsePage";
	}

	/**
	 * Method is used for updating the report data
	 *
	 * @param repmReportform The report data
	 * @return ResponseText with Success/Failure
	 */
	@PostMapping(value = "/updateReport.erwin")
	public String updateReport(REPMReportForm repmReportform) {
		// Unlike addReport, a null query stays null here and a non-null one is not trimmed after
		// sanitizing.
		String query = repmReportform.getReportQuery();
		String sanitizedQuery = null;
		if (query != null) {
			sanitizedQuery = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(query));
		} else {
			sanitizedQuery = query;
		}
		REPMReport REPMReport = new REPMReport();
		REPMReport.setReportName(repmReportform.getReportName().trim());
		REPMReport.setReportQuery(sanitizedQuery);
		REPMReport.setDescription(repmReportform.getDescription().trim());
		REPMReport.setCategoryId(repmReportform.getCategoryId());
		// The report id comes from the form, so updateReport targets an existing row.
		REPMReport.setReportId(repmReportform.getReportId());
		REPMReport.setCategoryName(repmReportform.getCategoryName());
		REPMReport.setChartType(repmReportform.getChartType());
		REPMReport.setChartColors(repmReportform.getChartColors());
		REPMReport.setChartProperties(repmReportform.getChartProperties());
		REPMReport.setEnable(repmReportform.isEnable());
		REPMReport.setReportEnable(repmReportform.isReportEnable());
		REPMReport.setChartEnable(repmReportform.isChartEnable());
		String rowsLimit = repmReportform.getRowsLimit();
		rowsLimit = rowsLimit != null && !"ALL".equalsIgnoreCase(rowsLimit) ? rowsLimit : "0";
		REPMReport.setRowsLimit(rowsLimit);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus;

		ExtendedPropertyHelper epHelper = new ExtendedPropertyHelper();
		requestStatus = epHelper.updateReport(REPMReport, userDetails);
		// The reply has three shapes: "success`", "invalidsql`" when the helper's message exactly
		// equals the single-SELECT validation text, and "failure`" for every other error. The
		// client can only tell the SQL case apart through that exact string.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + requestStatus.getUserObject());
		}else if(!requestStatus.isRequestSuccess() && "Please enter a valid SQL statement. Only single SELECT statement is supported.".equals(requestStatus.getStatusMessage())) {
			request.setAttribute("responseText", "invalidsql`" + requestStatus.getStatusMessage());
		}
		else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Method is used for deleting the selected reports
	 *
	 * @return ResponseText with Success/Failure
	 */
	@PostMapping(value = "/deleteReports.erwin")
	public String deleteReports() {
		// The ids string is passed to the helper as received; on success the same string is echoed
		// after "success`".
		String reportIdsData = request.getParameter("reportIdsData");
		RequestStatus requestStatus;

		ExtendedPropertyHelper ePHelper = new ExtendedPropertyHelper();
		requestStatus = ExtendedPropertyHelper.deleteReports(reportIdsData);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + reportIdsData);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Method is used for showing the report data for update the selected data
	 *
	 * @param request The request for getting the parameters from the ajax call
	 * @return requestData for showing ReportForm data to update
	 */
	@GetMapping(value = "/loadReportDetailsForm.erwin")
	public String loadReportDetailsForm(HttpServletRequest request) {
		// categoryId and reportId are parsed with Integer.parseInt, so a missing or non-numeric
		// value throws NumberFormatException.
		String categoryId = request.getParameter("categoryId");
		String reportId = request.getParameter("reportId");
		String categoryName = request.getParameter("categoryName");
		String flag = request.getParameter("flag");
		ExtendedPropertyHelper epHelper = new ExtendedPropertyHelper();
		List reportNameslist = ExtendedPropertyHelper.getReportNameList(Integer.parseInt(categoryId));
		REPMReport reportVo = ExtendedPropertyHelper.getReportById(Integer.parseInt(reportId));
		// Removes the edited report's own name from its category's name list, so the list holds
		// only the other reports' names.
		reportNameslist.remove(reportVo.getReportName());
		// Putting the chart-type map into a JSONObject and reading it back converts the map to
		// JSON text for the form; loadNewReportForm and loadPalletteColors use the same round
		// trip.
		LinkedHashMap hmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("repmChartTypes", hmChartTypes);
		String chartTypes = jsonObject.get("repmChartTypes").toString();
		request.setAttribute("chartTypes", chartTypes);
		request.setAttribute("reportVo", reportVo);
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("reportNames", reportNameslist);
		request.setAttribute("categoryName", categoryName);
		request.setAttribute("flag", flag);
		return "../ReportingManager/LoadReportForm";
	}

	/**
	 * Prepares the same form view as loadReportDetailsForm but with no report object, the flag set
	 * to "new" and a default row limit of "50".
	 */
	@GetMapping(value = "/loadNewReportForm.erwin")
	public String loadNewReportForm(HttpServletRequest request) {
		String categoryId = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		ExtendedPropertyHelper epHelper = new ExtendedPropertyHelper();
		List reportNameslist = ExtendedPropertyHelper.getReportNameList(Integer.parseInt(categoryId));
		LinkedHashMap hmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("repmChartTypes", hmChartTypes);
		String chartTypes = jsonObject.get("repmChartTypes").toString();
		request.setAttribute("chartTypes", chartTypes);
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("reportNames", reportNameslist);
		request.setAttribute("categoryName", categoryName);
		request.setAttribute("flag", "new");
		request.setAttribute("rowsLimit", "50");
		return "../ReportingManager/LoadReportForm";
	}

	/**
	 * Method is used for retriving the records for grid
	 *
	 * @param request The request for getting the parameters from the ajax call
	 * @return reportsList The records for grid
	 */
	@GetMapping(value = "/loadReportsList.erwin")
	public String loadReportsList(HttpServletRequest request) {
		// A non-numeric categoryId throws NumberFormatException before any lookup runs.
		int categoryId = Integer.parseInt(request.getParameter("categoryId"));
		ExtendedPropertyHelper categoryHelper = new ExtendedPropertyHelper();
		List reportsList = ExtendedPropertyHelper.getReportsByCategory(categoryId);
		request.setAttribute("repmChartTypes", MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID"));
		request.setAttribute("reportsList", reportsList);
		request.setAttribute("categoryId", categoryId);
		return "../ReportingManager/LoadReportsListtoGrid";
	}

	@PostMapping(value = "/loadReportTables.erwin")
	public String loadReportTables(HttpServletRequest request) {
		ExtendedPropertyHelper epHelper = new ExtendedPropertyHelper();
		// Table information from the helper goes straight into responseText.
		request.setAttribute("responseText", ExtendedPropertyHelper.getReportTables());
		return "../responsePage";
	}

	/**
	 * Method is used for getting the preview data for user and convert the data in
	 * authorized format view.
	 * 
	 * @return preViewData The records for grid
	 */
	@SneakyThrows
	@GetMapping(value = "/loadReportPreviewData.erwin")
	public String loadReportPreviewData() {
		// Runs a report query for the preview grid and stores the result map as "DB_SCAN_OUTPUT"
		// in both the request and the session.
		UserDetails logged_in_user = (UserDetails) session.getAttribute("userDetails");

		// Missing params become an empty string, which later selects the paging call that takes no
		// params.
		String params = (request.getParameter("params") == null) ? ""
				: ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("params")));
		String query = null;
		// Both branches read the same parameter; only a present query is sanitized and unescaped,
		// so a null query reaches the SELECT check unchanged.
		if (request.getParameter("query") == null) {
			query = request.getParameter("query");
		} else {
			query = request.getParameter("query");
			query = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(query));
		}
		String reportId = null;
		reportId = request.getParameter("reportId");
		String rowLimit = request.getParameter("rowsLimit");
		rowLimit = rowLimit != null && !"ALL".equalsIgnoreCase(rowLimit) ? rowLimit : "0";
		// A non-numeric rowsLimit such as "abc" throws NumberFormatException here.
		int rowsLimit = Integer.parseInt(rowLimit);
		boolean isFromREPM = request.getParameter("isFromREPM") == null ? false
				: Boolean.parseBoolean(request.getParameter("isFromREPM"));
		// rowLimit is never null after normalization, so rowsLimit2 always equals rowsLimit.
		int rowsLimit2 = rowLimit == null ? 0 : Integer.parseInt(rowLimit);
		long startIndex = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		// Paging window: posStart defaults to 0 and count defaults to the row limit. For example,
		// posStart=100 and count=50 give start 100 and end 150; with no count and a limit of "ALL"
		// (0), end equals start.
		long endIndex = startIndex + ApplicationUtil.parseLong(request.getParameter("count"), rowsLimit2);
		// A query that fails the SELECT check clears "DB_SCAN_OUTPUT" in both scopes, so the grid
		// cannot show a previous result, and the method returns without running anything.
		if (!ApplicationUtil.validateForSelectQuery(query)) {
			request.setAttribute("DB_SCAN_OUTPUT", null);
			session.setAttribute("DB_SCAN_OUTPUT", null);
			return "../ReportingManager/LoadReportPreviewGrid";
		}
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		String saveHist = request.getParameter("saveHistoryFlagOnRun");
		// History is saved only when the flag is "true" and a real report id is present (not empty
		// and not "undefined"). That branch also needs reportName and a numeric categoryId, or it
		// throws.
		if (saveHist != null && "true".equalsIgnoreCase(saveHist) && reportId != null && !"".equals(reportId)
				&& !"undefined".equalsIgnoreCase(reportId)) {
			REPMReport reportVo = new REPMReport();
			reportVo.setReportId(Integer.parseInt(reportId));
			reportVo.setReportName(request.getParameter("reportName").trim());
			reportVo.setReportQuery(query.trim());
			reportVo.setCategoryId(Integer.parseInt(request.getParameter("categoryId")));
			reportVo.setCategoryName(request.getParameter("categoryName"));
			// Records this run against the report with the logged-in user's id.
			ExtendedPropertyHelper.saveReportHistory(DatabaseUtil.d, reportVo, logged_in_user.getUserId());
		}
		HashMap hmMetaData = null;
		HashMap dataAsMap = new HashMap<>();
		// When metadata is null, the map stays empty but is still stored, so the grid receives an
		// empty result rather than a stale one.
		hmMetaData = ExtendedPropertyHelper.getQueryMetaData(query, reportId);
		if (hmMetaData != null) {
			// Callers outside the REPM grid get all rows up to the limit in one list. REPM callers
			// get one page plus the total count and paging values the grid needs.
			if (!isFromREPM)
				dataAsMap.put("DB_SCAN_DATA", ExtendedPropertyHelper.getQueryRows(query, rowsLimit));
			else {
				JSONObject resultJson = null;
				if (params.isEmpty()) {
					resultJson = ExtendedPropertyHelper.getPagedQueryRows(query, rowsLimit, startIndex, endIndex);
				} else {
					resultJson = ExtendedPropertyHelper.getPagedQueryRows(query, rowsLimit, startIndex, endIndex, params,
							false);
				}
				ObjectMapper objectMapper = new ObjectMapper();
				// The "rows" JSON array is turned into a list of strings with Jackson.
				// "total_count" must be present in the helper's JSON, or getInt throws.
				ArrayList dataRow = objectMapper.readValue(resultJson.getJSONArray("rows").toString(),
						new TypeReference<ArrayList<String>>() {
						});
				int totalRowsCount = resultJson.getInt("total_count");
				dataAsMap.put("DB_SCAN_DATA", dataRow);
				dataAsMap.put("DB_SCAN_TOTAL_COUNT", totalRowsCount);
				dataAsMap.put("DB_SCAN_START_INDEX", startIndex);
				dataAsMap.put("DB_SCAN_ROWS_LIMIT", rowsLimit);
				dataAsMap.put("DB_SCAN_IS_FROM_REPM", isFromREPM);
			}
			// Column header, type, width and alignment entries are copied as the metadata gives
			// them, so the grid and the export paths share one column description.
			dataAsMap.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
			dataAsMap.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
			dataAsMap.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
			dataAsMap.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
			dataAsMap.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
			dataAsMap.put("LOGIN_USER", logged_in_user.getUserId());
			dataAsMap.put("reportId", reportId);
			dataAsMap.put("DB_SCAN_HEADER_LENGTH", hmMetaData.get("DB_SCAN_HEADER_LENGTH"));
		}
		// The same map is kept in the session as well as the request.
		session.setAttribute("DB_SCAN_OUTPUT", dataAsMap);
		request.setAttribute("DB_SCAN_OUTPUT", dataAsMap);
		return "../ReportingManager/LoadReportPreviewGrid";
	}

	/**
	 * Method is used for trail runs the given query in reportsForm
	 *
	 * @param request The request for getting the parameters from the ajax call
	 * @return ResponseText with Success/Failure
	 */
	@PostMapping(value = "/validateQuery.erwin")
	public String validateQuery(HttpServletRequest request) {
		String query = null;
		if (request.getParameter("query") == null) {
			query = request.getParameter("query");
		} else {
			query = request.getParameter("query");
			query = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(query));
		}
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		// The helper's check result is passed through formatValidation before it becomes the
		// response text.
		request.setAttribute("responseText", InputSanitizer.formatValidation(ExtendedPropertyHelper.checkQuery(query)));
		return "../responsePage";
	}

	/**
	 * Method is useful for download the corresponding report query runned result
	 * into the Excel format
	 *
	 * @param repmReportform The reportform data
	 * @return always null; the workbook is written to the response
	 */
	@SneakyThrows
	@RequestMapping(value = "/exportQueryResult.erwin")
	public String exportQueryResult(REPMReportForm repmReportform) {
		// The query is only sanitized here, without the HTML unescape the preview applies, so
		// escape sequences in the parameter reach the query helpers unchanged.
		String query = InputSanitizer.sanitize(request.getParameter("query"));
		String categoryName = request.getParameter("categoryName");
		String reportName = request.getParameter("reportName");

		Boolean includeChartOverview = ApplicationUtil.parseBoolean(request.getParameter("includeChartOverview"));
		// reportId must be numeric; it selects the chart overview that goes into the workbook.
		int reportId = Integer.parseInt(request.getParameter("reportId"));
		String rowLimit = request.getParameter("rowsLimit");
		rowLimit = rowLimit != null && !"ALL".equalsIgnoreCase(rowLimit) ? rowLimit : "0";
		int rowsLimit2 = rowLimit == null ? 0 : Integer.parseInt(rowLimit);
		// A missing canvasData becomes an empty string, which the workbook builder receives in
		// place of chart image data.
		String canvasData = request.getParameter("canvasData") == null ? "" : request.getParameter("canvasData");

		REPMReport reportVo = new REPMReport();
		// Copies same-named bean properties from the form into a new report object.
		BeanUtils.copyProperties(reportVo, repmReportform);

		// The content type is set before the output stream is taken. The writer on that stream is
		// used only to print the error message.
		response.setContentType("application/download");
		ServletOutputStream outstream = response.getOutputStream();
		OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF8");
		PrintWriter pwriter = new PrintWriter(writer);
		try {
			XSSFWorkbook wb = new XSSFWorkbook();
			List headerRowsConatinerList = new ArrayList();
			ExtendedPropertyHelper helperObject = new ExtendedPropertyHelper();
			// The null report id asks for metadata of the bare query; null metadata is turned into
			// an exception, so the catch writes the error text.
			HashMap hmMetaData = ExtendedPropertyHelper.getQueryMetaData(query, null);
			if (hmMetaData == null) {
				throw new Exception("Invalid hmMetaData");
			}
			String headerString = (String) hmMetaData.get("DB_SCAN_HEADER");
			ArrayList dataRow = ExtendedPropertyHelper.getQueryRows(query, rowsLimit2);
			// Headers are split on commas, so a column alias that contains a comma becomes two
			// header cells.
			String[] headers = headerString.split(",");
			headerRowsConatinerList.addAll(Arrays.asList(headers));
			Workbook workbook = helperObject.buildExcelWorkbook(canvasData, headerRowsConatinerList, reportId,
					dataRow, wb, includeChartOverview);
			// The file name is category, report name and the current millisecond joined by
			// underscores, for example "Sales_Monthly_<millis>".
			String fileName = categoryName + "_" + reportName + "_" + System.currentTimeMillis();
			sendExcelToUser(workbook, response, fileName);

		} catch (Exception ex) {
			// On any failure, the localized error message is JavaScript-encoded and written as the
			// response body, and null is returned so no view renders.
			pwriter.println(ESAPI.encoder()
					.encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(),
							"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			pwriter.close();
			return null;
		} finally {
			// Closing the writer here also closes the servlet output stream after the workbook
			// bytes have been sent.
			pwriter.close();
			writer.close();
		}

		return null;
	}

	/**
	 * Writes the workbook to a temporary .xlsx file named by the current millisecond, streams that
	 * file to the response in 1024-byte chunks, and then deletes it.
	 */
	@SneakyThrows
	private static void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) {
		String path = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx");
		try (OutputStream outputStream = Files.newOutputStream(Paths.get(path))) {
			workbook.write(outputStream);
			outputStream.flush();
			try (InputStream fis = Files.newInputStream(Paths.get(path))) {
				byte[] buffer = new byte[1024];
				try (DataInputStream dis = new DataInputStream(fis)) {
					// The download file name is set before the first byte is written, because
					// headers cannot change once the body starts.
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					int i;
					while ((i = dis.read(buffer)) != -1) {
						response.getOutputStream().write(buffer, 0, i);
					}
				} catch (Exception e) {
					// Read and write failures while streaming are only logged, so the client may
					// receive a truncated file.
					log.error("Exception Occured in method sendExcelToUser : {}", e.getMessage());
				}
			}
		}
		// Deletion runs after the try-with-resources blocks have closed both streams; a failed
		// delete is only logged at debug level.
		File fileToDelete = new File(path);
		boolean success = fileToDelete.delete();
		if (!success) {
			log.debug("Failed to delete file");
		}
	}

	/**
	 * Method is useful for download the corresponding report query result into the
	 * PDF format
	 * 
	 */
	@RequestMapping(value = "/exportQueryResultToPDF.erwin")
	public String exportQueryResultToPDF() {
		// Same parameter handling as the Excel export, except that the PDF gets the stored
		// report's details table instead of the form data.
		String query = InputSanitizer.sanitize(request.getParameter("query"));
		String categoryName = request.getParameter("categoryName");
		String reportName = request.getParameter("reportName");

		int reportId = Integer.parseInt(request.getParameter("reportId"));
		String rowLimit = request.getParameter("rowsLimit");
		rowLimit = rowLimit != null && !"ALL".equalsIgnoreCase(rowLimit) ? rowLimit : "0";
		int rowsLimit2 = rowLimit == null ? 0 : Integer.parseInt(rowLimit);
		String canvasData = request.getParameter("canvasData") == null ? "" : request.getParameter("canvasData");
		List<String> headerRowsConatinerList = new ArrayList();
		// The servlet output stream is closed automatically when this block ends, whether or not
		// an error occurs.
		try (ServletOutputStream outstream = response.getOutputStream()) {
			ExtendedPropertyHelper helperObject = new ExtendedPropertyHelper();
			HashMap hmMetaData = ExtendedPropertyHelper.getQueryMetaData(query, null);
			if (hmMetaData == null) {
				throw new Exception("Invalid hmMetaData");
			}
			String headerString = (String) hmMetaData.get("DB_SCAN_HEADER");
			ArrayList dataRow = ExtendedPropertyHelper.getQueryRows(query, rowsLimit2);
			String[] headers = headerString.split(",");
			headerRowsConatinerList.addAll(Arrays.asList(headers));
			// The stored report provides the name, query, description and audit values for the
			// details table at the top of the PDF.
			REPMReport reportVo = ExtendedPropertyHelper.getReportById(reportId);

			// These seven header strings double as lookup keys in generatePdf's value map, so
			// changing one without the matching key leaves that cell empty.
			ByteArrayOutputStream baosPDF = generatePdf(headerRowsConatinerList, dataRow,
					new ArrayList<>(Arrays.asList(
							"Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date"
									.split(","))),
					reportVo, canvasData);
			// Content type and file name go on the response before the buffered PDF bytes are
			// written.
			response.setContentType("application/pdf");
			TextUtil.setFileNameToResponse(response, categoryName + "_" + reportName, "pdf");
			baosPDF.writeTo(outstream);
			baosPDF.close();
			outstream.flush();
		} catch (Exception ex) {
			// If generatePdf returns null, writeTo throws a NullPointerException, which ends up
			// here; only a fixed message is logged and the method still returns null.
			log.error("Exception Occured in exportQueryResultToPDF");

		}
		return null;
	}

	/**
	 * Builds the PDF in memory in this order: a one-row report-details table, a data table of
	 * query headers and rows, an optional key-value table, and, when chart data is given, a final
	 * page holding the chart image. It returns null on document or I/O errors.
	 */
	public ByteArrayOutputStream generatePdf(List<String> headerList, ArrayList<String> dataRow,
			List<String> reportDeatilsSheetHeadersList, REPMReport reportVo, String canvasData) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Light blue border color applied to the header cell templates.
		BaseColor lineNo = new BaseColor(199, 217, 249);
		Document document;
		Image image = null;
		ByteArrayInputStream in = null;
		byte[] imageBytes = null;
		try {
			// Rotating the landscape A4 size gives the starting page; chart exports replace it
			// with a custom size further down.
			document = new Document(PageSize.A4_LANDSCAPE.rotate());
			PdfPTable uiTable = null;
			// The details table has one column per details header, and its first row is those
			// header names.
			PdfPTable uiTable2 = ExtendedPropertyHelper.createTable(reportDeatilsSheetHeadersList.size(), document);
			Font fontDetails = ApplicationUtil.getUnicodeFont(8, Font.BOLD, new BaseColor(0, 0, 255));
			PdfPCell cellHeader2 = new PdfPCell(new Phrase("", fontDetails));
			cellHeader2.setBackgroundColor(new BaseColor(39, 170, 225));
			cellHeader2.setBorderColor(lineNo);
			reportDeatilsSheetHeadersList.forEach((header) -> {
				uiTable2.addCell(new Paragraph(header, fontDetails));
			});
			// Maps each details header to its value; both dates are formatted with the
			// application's Java date pattern. getAuditHistory must be non-null, or this step
			// throws.
			HashMap columnDataMap = new HashMap();
			columnDataMap.put("Report Name", reportVo.getReportName());
			columnDataMap.put("SQL Query", reportVo.getReportQuery());
			columnDataMap.put("Description", reportVo.getDescription());
			columnDataMap.put("Created By", reportVo.getAuditHistory().getCreatedBy());
			columnDataMap.put("Created Date",
					ApplicationUtil.convertDateToString(reportVo.getAuditHistory().getCreatedDate(true),
							DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
			columnDataMap.put("Modified By", reportVo.getAuditHistory().getLastModifiedBy());
			columnDataMap.put("Modified Date",
					ApplicationUtil.convertDateToString(reportVo.getAuditHistory().getLastModifiedDate(true),
							DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));

			// Fills the second row in header order, so each value lands under its header; a header
			// missing from the map gets a cell with no text.
			for (int i = 0; i < reportDeatilsSheetHeadersList.size(); i++) {
				uiTable2.addCell(
						new Phrase((String) columnDataMap.get(reportDeatilsSheetHeadersList.get(i)), fontDetails));
			}
			// The data table is capped at 100 columns. Page width is 120 points per column, for
			// example 8 columns give 960.
			int columnCount = headerList.size() > 100 ? 100 : headerList.size();
			PdfPTable uiTable1 = ExtendedPropertyHelper.createTable(columnCount, document);
			int width = columnCount * 120;
			Font fontData = ApplicationUtil.getUnicodeFont(8, Font.BOLD, new BaseColor(0, 0, 255));
			PdfPCell cellHeader = new PdfPCell(new Phrase("", fontData));
			cellHeader.setBackgroundColor(new BaseColor(39, 170, 225));
			cellHeader.setBorderColor(lineNo);

			for (String headers : headerList) {
				uiTable1.addCell(new Paragraph(headers, fontData));
			}
			// Each row string carries its values separated by "~", and each value becomes one
			// cell. The table wraps cells by column count, so a row must split into exactly that
			// many values to stay aligned.
			for (String data : dataRow) {
				String info[] = data.split("~");
				for(String infoValue :info) {
					uiTable1.addCell(new Paragraph(infoValue, fontData));
				}
			}
			// The cache is refreshed for this report before its key-value list is read.
			ReportCacheRefresher.refreshCache(reportVo.getReportId(), reportVo);
			List keyValuesList = reportVo.getKeyValuesList();
			// The key-value table (two columns) is built only when the list is non-empty; the same
			// check later decides whether it is added.
			if (!keyValuesList.isEmpty()) {
				uiTable = ExtendedPropertyHelper.createTable(2, document);
				ExtendedPropertyHelper.fillKeyValueTable(uiTable, keyValuesList);
			}
			// The writer must be attached to the document before open, so the document's content
			// goes into baos.
			PdfWriter writer = PdfWriter.getInstance(document, baos);
			if (!"".equals(canvasData)) {
				// canvasData is expected as "prefix,payload"; the part after the first comma is
				// turned into image bytes. A value with no comma throws
				// ArrayIndexOutOfBoundsException, which this method does not catch.
				String baseD[] = canvasData.split(",");
				in = new ByteArrayInputStream(InputSanitizer.decodeImageBytes(baseD[1]));
				imageBytes = IOUtils.toByteArray(in);
				image = Image.getInstance(imageBytes);
				// The page widens to fit the image when the image is wider than the tables. For
				// example, 5 columns give 600, and an 800-wide image raises it to 800, with a
				// fixed height of 1000.
				if (width < image.getWidth()) {
					width = (int) image.getWidth();
				}
				// With zero columns and no image width, the width stays 0 and the rotated A4 size
				// is kept.
				if (width > 0)
					document.setPageSize(new Rectangle(0, 0, width, 1000));
				document.setMargins(10, 10, 10, 10);
				document.open();
				document.add(uiTable2);
				document.add(new Phrase("\n"));
				document.add(new Phrase("\n"));
				document.add(uiTable1);
				if (!keyValuesList.isEmpty()) {
					document.add(new Phrase("\n"));
					document.add(new Phrase("\n"));
					document.add(uiTable);
				}
				document.add(Chunk.NEWLINE);
				// The chart goes on its own page, sized to the image's own dimensions before the
				// image is added.
				document.newPage();
				document.setPageSize(image);
				document.add(image);
				document.close();
			} else {
				document.open();
				document.add(uiTable2);
				document.add(new Phrase("\n"));
				document.add(new Phrase("\n"));
				document.add(uiTable1);
				if (!keyValuesList.isEmpty()) {
					document.add(new Phrase("\n"));
					document.add(new Phrase("\n"));
					document.add(uiTable);
				}
				document.close();
			}
		} catch (DocumentException | IOException e) {
			// Document and I/O failures are logged and turned into a null result, which the
			// callers do not check.
			log.error("Exception in method createPdf ", e);
			return null;
		}
		return baos;
	}

	/**
	 * Method is useful for Send Email for corresponding Excel result into the EXCEL
	 * format
	 *
	 * @param repmReportform The report data
	 * @return ResponseText with Success/Failure
	 */
	@SneakyThrows
	public String sendExcelReportQueryResultsToMail(REPMReportForm repmReportform) {
		// Recipients, query, names, report id and canvas data come from one JSON parameter, while
		// rowsLimit and includeChartOverview are separate request parameters. A missing JSON key
		// makes get throw, and a JSON null becomes the text "null".
		String jsonObjOfEmailData = request.getParameter("jsonObjOfEmailData");
		JSONObject jObject = new JSONObject(jsonObjOfEmailData);
		String query = String.valueOf(jObject.get("query"));
		String categoryName = String.valueOf(jObject.get("categoryName"));
		String reportName = String.valueOf(jObject.get("reportName"));
		String emailId = String.valueOf(jObject.get("emailId"));
		String ccList = String.valueOf(jObject.get("ccList"));
		boolean includeChartOverview = ApplicationUtil.parseBoolean(request.getParameter("includeChartOverview"));
		int reportId = Integer.parseInt(String.valueOf(jObject.get("reportId")));
		String rowLimit = request.getParameter("rowsLimit");
		rowLimit = rowLimit != null && !"ALL".equalsIgnoreCase(rowLimit) ? rowLimit : "0";
		int rowsLimit2 = rowLimit == null ? 0 : Integer.parseInt(rowLimit);
		String canvasData = String.valueOf(jObject.get("canvasData"));
		XSSFWorkbook wb = new XSSFWorkbook();
		// To and CC lists are comma-separated; each piece is passed on to the email context as it
		// is.
		String toEmails[] = emailId.split(",");
		String ccEmails[] = ccList.split(",");
		REPMReport reportVo = new REPMReport();
		BeanUtils.copyProperties(reportVo, repmReportform);
		List headerRowsConatinerList = new ArrayList();
		try {
			ExtendedPropertyHelper helperObject = new ExtendedPropertyHelper();
			HashMap hmMetaData = ExtendedPropertyHelper.getQueryMetaData(query, null);
			if (hmMetaData == null) {
				throw new Exception("Invalid hmMetaData");
			}
			String headerString = (String) hmMetaData.get("DB_SCAN_HEADER");
			ArrayList dataRow = ExtendedPropertyHelper.getQueryRows(query, rowsLimit2);
			String[] headers = headerString.split(",");
			headerRowsConatinerList.addAll(Arrays.asList(headers));
			Workbook workbook = helperObject.buildExcelWorkbook(canvasData, headerRowsConatinerList, reportId,
					dataRow, wb, includeChartOverview);
			String fileName = categoryName + "_" + reportName;
			// The mail helper returns null when it catches an I/O or number error, so
			// isRequestSuccess then throws, and the catch below leaves responseText unset.
			RequestStatus requestStatus = sendExcelReportByMail(workbook, response, fileName, toEmails, ccEmails,
					categoryName, reportName, reportId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success");
			} else {
				request.setAttribute("responseText", "fail");
			}

		} catch (Exception ex) {
			// All failures, including a null status, are logged at debug level only.
			log.debug("Exception Occured ", ex);
		}
		// The view name here is "responsePage", not "../responsePage" as most handlers use.
		return "responsePage";
	}

	/**
	 * Writes the workbook to a temporary .xlsx file, fills an email context with the report's
	 * names and audit data, attaches the file, sends the mail and deletes the file. It returns the
	 * send status, or null if an I/O or number error was caught.
	 */
	private static RequestStatus sendExcelReportByMail(Workbook workbook, HttpServletResponse response, String fileName,
			String toEmails[], String[] ccEmails, String categoryName, String reportName, int reportId) {
		EmailContext context = null;
		RequestStatus requestStatus = null;
		try {
			DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
			// The email body text comes from the application preference
			// "SEND_EMAIL_ON_REPM_REPORT_MESSAGE".
			String emailMessage = dbUtilDao.getAppPreferences("SEND_EMAIL_ON_REPM_REPORT_MESSAGE");
			String path = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx");
			// The file stream is closed before the attachment is built, so the workbook is fully
			// on disk when the mail is sent.
			try (OutputStream outputStream = Files.newOutputStream(Paths.get(path))) {
				workbook.write(outputStream);
			}
			// The audit record is read with the report object-type id. Its created and modified
			// dates must be non-null, because toString is called on them.
			AuditHistory auditHistory = AuditHistoryDao.getAuditHistory(reportId,
					Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			// Also sets the download file-name header on the HTTP response, although the file
			// itself goes out only by mail.
			TextUtil.setFileNameToResponse(response, fileName, "xlsx");
			String attachmentName = fileName + ".xlsx";
			HashMap emailSubject = EmailUtil.getSubjectEmailMessage("repm");
			context = new EmailContext();
			// Parameters are keyed by "@name@" tokens, which are the placeholders the configured
			// message is expected to contain.
			context.addParam("@categoryName@", categoryName);
			context.addParam("@reportName@", reportName);
			context.addParam("@createdBy@", auditHistory.getCreatedBy());
			context.addParam("@createdDate@", auditHistory.getCreatedDate().toString());
			context.addParam("@modifiedBy@", auditHistory.getLastModifiedBy());
			context.addParam("@modifiedDate@", auditHistory.getLastModifiedDate().toString());
			// A missing subject in the "repm" email settings becomes an empty subject.
			context.setSubject(emailSubject.get("subject") == null ? "" : (String) emailSubject.get("subject"));
			context.setEmailContent(emailMessage);
			for (String toEmail : toEmails) {
				context.addToEmail(toEmail);
			}
			for (String ccEmail : ccEmails) {
				context.addCCEmail(ccEmail);
			}
			EmailAttachment attachment = new EmailAttachment();
			attachment.setFilePath(path);
			attachment.setAttachmentName(attachmentName);
			context.addAttachment(attachment);
			requestStatus = EmailUtil.send(context);
			// The temporary file is deleted only after the send has returned.
			File fileToDelete = new File(path);
			boolean success = fileToDelete.delete();
			if (!success) {
				log.debug("Failed to delete file");
			}
		} catch (FileNotFoundException ex) {
			log.error("Error Occured during method sendExcelToMail()", ex);
		} catch (IOException | NumberFormatException e) {
			log.error("Error Occured during method sendExcelToMail()", e);
		}
		return requestStatus;
	}

	/**
	 * Method is useful for Send Email for corresponding Pdf result into the PDF
	 * format
	 *
	 * @return ResponseText with Success/Failure
	 */
	@SneakyThrows
	public String sendPDFReportQueryResultsToMail() {
		// Same flow as the Excel mail, but the PDF is built here with generatePdf, and exceptions
		// are rethrown through @SneakyThrows instead of being logged.
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String emailMessage = dbUtilDao.getAppPreferences("SEND_EMAIL_ON_REPM_REPORT_MESSAGE");
		String jsonObjOfEmailData = request.getParameter("jsonObjOfEmailData");
		JSONObject jObject = new JSONObject(jsonObjOfEmailData);
		String query = String.valueOf(jObject.get("query"));
		String categoryName = String.valueOf(jObject.get("categoryName"));
		String reportName = String.valueOf(jObject.get("reportName"));
		String emailId = String.valueOf(jObject.get("emailId"));
		String ccList = String.valueOf(jObject.get("ccList"));
		int reportId = Integer.parseInt(String.valueOf(jObject.get("reportId")));
		String rowLimit = request.getParameter("rowsLimit");
		rowLimit = rowLimit != null && !"ALL".equalsIgnoreCase(rowLimit) ? rowLimit : "0";
		int rowsLimit2 = rowLimit == null ? 0 : Integer.parseInt(rowLimit);
		String canvasData = String.valueOf(jObject.get("canvasData"));
		String toEmails[] = emailId.split(",");
		String ccEmails[] = ccList.split(",");
		// The temporary PDF path is named by the current millisecond; the file is created when the
		// stream below opens.
		String path = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".pdf");
		RequestStatus requestStatus;
		try (OutputStream outputStream = Files.newOutputStream(Paths.get(path))) {
			AuditHistory auditHistory = AuditHistoryDao.getAuditHistory(reportId,
					Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			ExtendedPropertyHelper helperObject = new ExtendedPropertyHelper();
			HashMap hmMetaData = ExtendedPropertyHelper.getQueryMetaData(query, null);
			if (hmMetaData == null) {
				throw new Exception("Invalid hmMetaData");
			}
			String headerString = (String) hmMetaData.get("DB_SCAN_HEADER");
			ArrayList dataRow = ExtendedPropertyHelper.getQueryRows(query, rowsLimit2);
			String[] headers = headerString.split(",");
			// Copies the comma-split headers into a list sized to match, for generatePdf.
			List<String> headerRowsConatinerList = new ArrayList<>(headers.length);
			for (String header : headers) {
				headerRowsConatinerList.add(header);
			}
			REPMReport reportVo = ExtendedPropertyHelper.getReportById(reportId);
			ByteArrayOutputStream baosPDF = generatePdf(headerRowsConatinerList, dataRow,
					new ArrayList<>(Arrays.asList(
							"Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date"
									.split(","))),
					reportVo, canvasData);
			// The PDF bytes are written to the temporary file before the attachment pointing at
			// that path is added.
			baosPDF.writeTo(outputStream);

			String attachmentName = categoryName + "_" + reportName + ".pdf";
			HashMap emailSubject = EmailUtil.getSubjectEmailMessage("repm");
			EmailContext context = new EmailContext();
			context.addParam("@categoryName@", categoryName);
			context.addParam("@reportName@", reportName);
			context.addParam("@createdBy@", auditHistory.getCreatedBy());
			context.addParam("@createdDate@", auditHistory.getCreatedDate().toString());
			context.addParam("@modifiedBy@", auditHistory.getLastModifiedBy());
			context.addParam("@modifiedDate@", auditHistory.getLastModifiedDate().toString());
			context.setSubject(emailSubject.get("subject") == null ? "" : (String) emailSubject.get("subject"));
			context.setEmailContent(emailMessage);
			for (String toEmail : toEmails) {
				context.addToEmail(toEmail);
			}
			for (String ccEmail : ccEmails) {
				context.addCCEmail(ccEmail);
			}
			EmailAttachment attachment = new EmailAttachment();
			attachment.setFilePath(path);
			attachment.setAttachmentName(attachmentName);
			context.addAttachment(attachment);
			requestStatus = EmailUtil.send(context);
			baosPDF.close();
		}
		// Runs after the try-with-resources has closed the file stream; any exception thrown
		// inside skips both this delete and the response text.
		File fileToDelete = new File(path);
		boolean success = fileToDelete.delete();
		if (!success) {
			log.debug("Failed to delete file");
		}
		// requestStatus is always assigned here, because the try block either completes or throws
		// out of the method.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText", "fail");
		}
		return "responsePage";
	}

	/**
	 * Method is useful for getting how many times the given reports are used
	 * 
	 * @return report used count
	 */
	@PostMapping(value = "/getReportsUsedCount.erwin")
	public String getReportsUsedCount() {
		String reportIds = request.getParameter("reportIds");
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		// The report ids string goes to the helper unparsed; the returned count becomes the
		// response text.
		int reportUsed = ExtendedPropertyHelper.countReportUsage(reportIds);
		request.setAttribute("responseText", reportUsed);
		return "../responsePage";
	}

	/**
	 * Method is useful for saving the column preferences of a report
	 */
	public String saveColPrefData() {
		String reportId = request.getParameter("reportId");
		String colPrefData = request.getParameter("colPrefData");
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		// The id and column-preference data are passed on as received; responseText is the success
		// flag as a boolean.
		RequestStatus requestStatus = ExtendedPropertyHelper.saveColumnPreferences(reportId, colPrefData);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsePage";
	}

	public String exportXMLReport() {
		return null;
	}

	public String uploadReportsFromExcel() {
		// Only copies the category id into the request for the "uploadreports" view.
		String categoryId = request.getParameter("category_id");
		request.setAttribute("category_id", categoryId);
		return "uploadreports";
	}

	/**
	 * Loads the Palette colors from DB
	 */
	@PostMapping(value = "/loadPalletteColors.erwin")
	@ResponseBody
	public String loadPalletteColors() {

		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		// executing helper method to extract all the palette colors from DB and storing
		// it in map
		Map pallettesJson = ExtendedPropertyHelper.getPaletteColors();
		JSONObject jsonObject = new JSONObject();
		// creating jsonObject to supply the data to UI resource for usage

		jsonObject.put("pallettes", pallettesJson);
		return jsonObject.get("pallettes").toString();
	}

	/**
	 * Method to get column names for query in newly added or updated report.
	 */
	@SneakyThrows
	@PostMapping(value = "/getQueryColumnNames.erwin")
	@ResponseBody
	public String getQueryColumnNames() {
		// fecting query from UI

		String query = null;
		// Only a present query is sanitized and unescaped, the same pattern validateQuery uses.
		if (request.getParameter("query") == null) {
			query = request.getParameter("query");
		} else {
			query = request.getParameter("query");
			query = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(query));
		}

		// requesting corresponding column names from given query
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		RequestStatus requestStatus = ExtendedPropertyHelper.getColumnNamesForQuery(query);

		// The result is written straight to the response writer, and null is returned so no view
		// renders; setting responseText on success does not affect this output.
		PrintWriter out = response.getWriter();

		if (requestStatus.isRequestSuccess()) {

			// after sucessfully receiving the column names,sending them as the
			// response text
			JSONObject jsonObject = (JSONObject) requestStatus.getUserObject();
			StringBuilder builder = new StringBuilder();
			builder.append("success").append('`').append(jsonObject);
			out.print(builder.toString());
			request.setAttribute("responseText", builder.toString());
		} else {
			out.print("failure" + '`' + requestStatus.getStatusMessage());
		}
		return null;
	}

	/**
	 * Method to get all the chart types
	 */
	@PostMapping(value = "/getAllChartTypes.erwin")
	@ResponseBody
	public String getAllChartTypes() {
		// Unlike the form loaders, this returns the whole wrapper object with the "repmChartTypes"
		// key, not just the inner map.
		LinkedHashMap chartTypeMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("repmChartTypes", chartTypeMap);
		return jsonObject.toString();
	}

	/**
	 * Method to execute the query and generate json data for each row in table
	 */
	@PostMapping(value = "/getQueryDataInJson.erwin")
	@ResponseBody
	public String getQueryDataInJson() {
		String query = null;
		// Here the query comes from the "stxt" parameter, with the same null handling as the other
		// query readers.
		if (request.getParameter("stxt") == null) {
			query = request.getParameter("stxt");
		} else {
			query = request.getParameter("stxt");
			query = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(query));
		}
		String maxRowsCount = request.getParameter("maxRowsCount");
		int maxRowCount = 0;
		// Empty, "undefined" and "All" (any case) leave the limit at 0, and "25" gives 25. Any
		// other non-numeric value throws NumberFormatException.
		if (maxRowsCount != null && !"".equals(maxRowsCount) && !"undefined".equalsIgnoreCase(maxRowsCount)
				&& !"All".equalsIgnoreCase(maxRowsCount)) {
			maxRowCount = Integer.parseInt(maxRowsCount);
		}
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		JSONArray jsonArray = ExtendedPropertyHelper.getQueryDataAsJson(query, maxRowCount);
		return jsonArray.toString();
	}

	/**
	 * Method to add the palette to repmPaletteColors table
	 */
	@PostMapping(value = "/addPallette.erwin")
	public String addPallette() {

		// Name and colors JSON are passed to the helper as received. On success, the helper's user
		// object follows "success`".
		String palleteName = request.getParameter("palleteName");
		String colorsJson = request.getParameter("colorsJson");
		RequestStatus requestStatus;
		ExtendedPropertyHelper ePHelper = new ExtendedPropertyHelper();
		// executing helper method to insert palette data and store the requestStatus
		requestStatus = ExtendedPropertyHelper.addPalette(palleteName, colorsJson);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + '`' + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure" + '`' + requestStatus.getStatusMessage());
		}
		return "../responsePage";

	}

	/**
	 * Method to get the palette names from repmPallete table
	 */
	@PostMapping(value = "/getPalletteNames.erwin")
	public String getPalletteNames() {
		ExtendedPropertyHelper ePHelper = new ExtendedPropertyHelper();
		// executing helper method to get palette names list

		ArrayList palleteNamesList = ExtendedPropertyHelper.getPaletteNames();
		request.setAttribute("responseText", palleteNamesList);
		return "../responsePage";
	}

	/**
	 * Method to update the palette in the repmPalette table
	 */
	@PostMapping(value = "/updatePalletteColors.erwin")
	public String updatePalletteColors() {
		// A non-numeric palletteId throws NumberFormatException before the update runs.
		int palletteId = Integer.parseInt(request.getParameter("palletteId"));
		String colorsJsonString = request.getParameter("colorsJsonString");
		String paletteName = request.getParameter("paletteName");
		RequestStatus requestStatus;
		ExtendedPropertyHelper ePHelper = new ExtendedPropertyHelper();
		// executing helper method to update the palette data and store the request
		// status
		requestStatus = ExtendedPropertyHelper.updatePalette(palletteId, colorsJsonString, paletteName);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + '`' + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure" + '`' + requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Method to delete the palette from repmPalette table
	 */
	@PostMapping(value = "/deletePallette.erwin")
	public String deletePallette() {
		String palletteId = request.getParameter("palletteId");
		RequestStatus requestStatus;
		ExtendedPropertyHelper ePHelper = new ExtendedPropertyHelper();
		// executing helper method to delete the palette
		requestStatus = ExtendedPropertyHelper.deletePalette(Integer.parseInt(palletteId));
		if (requestStatus.isRequestSuccess()) {
			// On success, the palette id from the request is echoed back rather than anything from
			// the helper.
			request.setAttribute("responseText", "success" + '`' + palletteId);
		} else {
			request.setAttribute("responseText", "failure" + '`' + requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	/**
	 * Method is Used To add the thunail data into ReportThumbnail table
	 * 
	 * @return the response text whether the thumbnale is added ot not
	 */
	@PostMapping(value = "/saveThumbnailOfRepChart.erwin")
	public String saveThumbnailOfRepChart(REPMReportForm REPMReportform) {

		RequestStatus requestStatus;
		ExtendedPropertyHelper ePHelper = new ExtendedPropertyHelper();
		// executing helper method to save thumbnail to database table
		requestStatus = ExtendedPropertyHelper.saveThumbnail(REPMReportform);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + '`');
		} else {
			request.setAttribute("responseText", "failure" + '`' + requestStatus.getStatusMessage());
		}

		return "../responsePage";
	}

	/**
	 * Method to get the thumbnails for dataview tab
	 */
	@GetMapping(value = "/getThumbnailsOfRepChart.erwin")
	public String getThumbnailsOfRepChart() {
		String categoryId = request.getParameter("categoryId");
		ExtendedPropertyHelper thumbnailHelper = new ExtendedPropertyHelper();
		// Unlike most helper calls here, this one goes through an instance; the category id stays
		// a string.
		List thumbnaillist = thumbnailHelper.getThumbnailsByCategory(categoryId);
		request.setAttribute("thumbnaillist", thumbnaillist);
		return "../ReportingManager/LoadThumbnailstoDataview";
	}

	@SneakyThrows
	@PostMapping(value = "/exportChartOnly.erwin")
	public String exportChartOnly() {
		// Only a real value (non-null, not "undefined", not empty) is handled; otherwise nothing
		// is written.
		String canvasData = request.getParameter("canvasData");
		if (canvasData != null && !"undefined".equalsIgnoreCase(canvasData) && !"".equals(canvasData)) {
			String fileName = "Chart_Image";
			String exportType = request.getParameter("exportType");
			// The payload after the first comma is turned into image bytes, so a value without a
			// comma throws ArrayIndexOutOfBoundsException.
			String baseD[] = canvasData.split(",");
			InputStream in = new ByteArrayInputStream(InputSanitizer.decodeImageBytes(baseD[1]));
			byte[] imageBytes = IOUtils.toByteArray(in);
			ServletOutputStream outputStream = response.getOutputStream();
			if (imageBytes != null && imageBytes.length > 0) {
				// Bytes are written only for exportType "image"; any other type flushes and closes
				// the stream with an empty body.
				if ("image".equalsIgnoreCase(exportType)) {
					TextUtil.setFileNameToResponse(response, fileName, "png");
					response.setContentType("image/jpg");
					outputStream.write(imageBytes, 0, imageBytes.length);
				}
				outputStream.flush();
				outputStream.close();
				in.close();
			}
		}
		// A view name is returned even when the output stream has already been closed.
		return "../responsePage";
	}

	/**
	 * Method is Used To Copy the selected report and paste the same in an other
	 * cateogy or same cateogry with diffrent name
	 * 
	 */
	@PostMapping(value = "/copySelectedReports.erwin")
	public String copySelectedReports() {
		// Copies one report into a category, either overwriting an existing report
		// ("updateExisted") or saving it as a new report, and copies its key values along with it.
		String categoryId = request.getParameter("categoryId");
		String selectedIds = request.getParameter("selectedIds");
		String newReportName = request.getParameter("newReportName");
		String existedReportId = request.getParameter("existedReportId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		ExtendedPropertyHelper callHelper = new ExtendedPropertyHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// selectedIds must hold a single numeric id; it names the source report.
		REPMReport reportVo = ExtendedPropertyHelper.getReportById(Integer.parseInt(selectedIds));
		reportVo.setCategoryName(categoryName);
		// The thumbnails are read for the source report's original category, before categoryId is
		// replaced below.
		List thumbnailsByCategoryList = callHelper.getThumbnailsByCategory(reportVo.getCategoryId() + "");
		RequestStatus requestStatus;
		List keyValues = new ArrayList();
		// Overwrite path: the source content is saved under the existing id in the target
		// category. After a successful update, that id's stored keys are deleted and the source's
		// key values are copied to it.
		if ("updateExisted".equals(pasteType)) {
			reportVo.setCategoryId(Integer.parseInt(categoryId));
			reportVo.setReportId(Integer.parseInt(existedReportId));
			requestStatus = callHelper.updateReport(reportVo, userDetails);
			if (requestStatus.isRequestSuccess()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.deleteKeys(AMMObjectTypes.REPM_REPORT_ID, existedReportId);
				keyValues.addAll(ExtendedPropertyHelper.copyKeyValues(AMMObjectTypes.REPM_REPORT_ID, existedReportId,
						reportVo.getKeyValuesList(), userDetails.getUserId()));
				if (!keyValues.isEmpty())
					ExtendedPropertyHelper.insertKeyValues(keyValues, userDetails.getUserId());
			}
		} else {
			// New-report path: a non-empty new name replaces the source name, and the new report's
			// id comes back as the status user object.
			reportVo.setCategoryId(Integer.parseInt(categoryId));
			if (newReportName != null && !"".equals(newReportName)) {
				reportVo.setReportName(newReportName.trim());
			}
			requestStatus = callHelper.saveReport(reportVo, userDetails);
			if (requestStatus.isRequestSuccess()) {
				// The key values are copied to the new id, and insertKeyValues runs only when the
				// copy produced entries.
				keyValues.addAll(ExtendedPropertyHelper.copyKeyValues(AMMObjectTypes.REPM_REPORT_ID,
						requestStatus.getUserObject() + "", reportVo.getKeyValuesList(), userDetails.getUserId()));
				if (!keyValues.isEmpty())
					ExtendedPropertyHelper.insertKeyValues(keyValues, userDetails.getUserId());
				// Source-category thumbnails are applied to the new report only when there are
				// any.
				if (!thumbnailsByCategoryList.isEmpty()) {
					ExtendedPropertyHelper.applyReportToCategory(thumbnailsByCategoryList,
							Integer.parseInt(requestStatus.getUserObject() + ""), reportVo);
				}
			}
		}
		// Both paths end with the same success/failure reply, which carries the new or updated
		// report's id.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + '`' + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure" + '`' + requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	@SneakyThrows
	public String loadReportPreviewDetails() {
		String reportId = request.getParameter("reportId");
		ExtendedPropertyHelper reportPreviewHelper = new ExtendedPropertyHelper();
		// The helper's preview JSON is written straight to the response as application/json, and
		// null is returned so no view renders.
		JSONObject reportPreviewJson = ExtendedPropertyHelper.getReportPreviewDetails(reportId);
		response.setContentType("application/json");
		PrintWriter pw = response.getWriter();
		pw.print(reportPreviewJson.toString());
		pw.flush();
		return null;
	}

	/**
	 * Method is used for Exporting Reports as arp file.
	 */
	@PostMapping(value = "/exportReport.erwin")
	@ResponseBody
	public String exportReport() {
		String reportId = request.getParameter("reportId");
		String reportName = request.getParameter("reportName");

		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		RequestStatus requestStatus;
		// A comma in reportId selects the multi-report export; otherwise a single report is
		// exported.
		if (reportId.contains(",")) {
			requestStatus = helper.exportReports(reportId, reportName);
		} else {
			requestStatus = helper.exportSingleReport(reportId, reportName);
		}
		if (requestStatus.isRequestSuccess()) {
			// The user object of a successful status is the path of the exported file.
			File processesFile = SaferFile.getInstance((String) requestStatus.getUserObject());
			DocumentFiles files = new DocumentFiles();
			// Fixed folder under the documents base path for this report export; it is created
			// when missing.
			String directoryName = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportReports"
					+ ApplicationUtil.AMM_FILE_SEPERATOR;
			File ExportReports = new File(directoryName);
			try {
				response.setContentType("application/zip");
				// The download name is the exported file's name with whitespace runs turned into
				// "_" and the text from ".xml" onward dropped, with "arp" passed as the extension.
				// For example, "Monthly Sales.xml" gives "Monthly_Sales".
				TextUtil.setFileNameToResponse(response,
						processesFile.getName().replaceAll("\\s+", "_").split("\\.xml")[0],
						"arp");
				ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
				if (!ExportReports.exists()) {
					if (!ExportReports.mkdirs()) {
						log.debug("Failed to create directory");
					}
				}
				// The zip receives the export folder and then the exported file, and is written
				// straight to the response.
				files.addFolderToZip(ExportReports.getAbsolutePath(), zos);
				files.addFileToZip("", processesFile.getPath(), zos);
				zos.flush();
				zos.close();
			} catch (Exception e) {
				// The report name has line breaks handled by replaceCLRFString before it is
				// logged.
				log.error("Exception occcured during exportReport with report name "
						+ ApplicationUtil.replaceCLRFString(reportName), e);
			} finally {
				// Both the export folder and the exported file's parent folder are deleted even
				// when zipping fails, so nothing from this export stays on disk.
				ApplicationUtil.deleteFolder(ExportReports.getPath());
				ApplicationUtil.deleteFolder(processesFile.getParent());
			}
		}

		return null;
	}

	@PostMapping(value = "/importXMLReport.erwin")
	public String importXMLReport() {

		// The uploaded file path comes from the "completePath" session attribute.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String completePath = (String) session.getAttribute("completePath");
		String categoryId = request.getParameter("categoryId");
		String categoryName = request.getParameter("categoryName");
		RequestStatus requestStatus = null;
		Map<String, String> metadataMap = new HashMap<>();
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		try {
			metadataMap.put("categoryId", categoryId);
			metadataMap.put("filePath", completePath);
			// Empty name and id ask the helper to import under the file's own report name as a new
			// report.
			metadataMap.put("reportName", "");
			metadataMap.put("reportId", "");
			metadataMap.put("categoryName", categoryName);
			requestStatus = helper.importReportFromMap(metadataMap, userDetails);
			// After a successful import, the upload's parent folder is deleted and "completePath"
			// is removed from the session.
			if (requestStatus != null && requestStatus.isRequestSuccess()) {
				if (completePath != null) {
					File deletefile = SaferFile.getInstance(completePath);
					ApplicationUtil.deleteFolder(deletefile.getParent());
					session.removeAttribute("completePath");
				}
				request.setAttribute("responseText", "success" + '`' + requestStatus.getUserObject());
			} else if (requestStatus != null && "Report Already exists".equalsIgnoreCase(requestStatus.getStatusMessage()) ) {
				Map reportNameIdMap = ExtendedPropertyHelper.getReportIdNameMap(Integer.parseInt(categoryId));
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("reportNamesJson", reportNameIdMap);
				jsonObject.put("reportNames", reportNameIdMap.keySet().toArray());
				jsonObject.put("reportId", requestStatus.getId());
				String reportName = "";
				// Finds the name whose id equals the helper's conflicting id; values are cast to
				// String, so the map must hold string ids.
				for (Map.Entry mapentry : (Set<Map.Entry>) reportNameIdMap.entrySet()) {
					Map.Entry entry = mapentry;
					if (((String) entry.getValue()).equals(requestStatus.getId())) {
						reportName = (String) entry.getKey();
					}
				}
				jsonObject.put("reportName", reportName);
				response.setContentType("application/json");
				System.out.println("");
				PrintWriter pw = response.getWriter();
				pw.print(jsonObject.toString());
				pw.flush();
				return null;

			} else {
				// Any other failure also removes the upload and the session path before replying
				// with failure.
				if (completePath != null) {
					File deletefile = SaferFile.getInstance(completePath);
					ApplicationUtil.deleteFolder(deletefile.getParent());
					session.removeAttribute("completePath");
				}
				request.setAttribute("responseText", "failure" + "`+Import Reports failed");
			}
			return "../responsePage";
		} catch (NumberFormatException | JSONException | IOException e) {
			// Parse, JSON and I/O errors are logged with the category id, and null is returned
			// without a response text.
			log.error("Exception occcured during importEnvironment with systemId "
					+ ApplicationUtil.replaceCLRFString(categoryId), e);
		}
		return null;
	}

	@PostMapping(value = "/getReportNamesWithIds.erwin")
	@ResponseBody
	public String getReportNamesWithIds() {
		String categoryId = request.getParameter("categoryId");
		ExtendedPropertyHelper epHelper = new ExtendedPropertyHelper();
		// A non-numeric categoryId throws NumberFormatException; the reply holds the name-to-id
		// map and its keys as an array.
		Map reportNameIdMap = ExtendedPropertyHelper.getReportIdNameMap(Integer.parseInt(categoryId));
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("reportNamesJson", reportNameIdMap);
		jsonObject.put("reportNames", reportNameIdMap.keySet().toArray());
		return jsonObject.toString();
	}

	@PostMapping(value = "/importNewXMLReport.erwin")
	public String importNewXMLReport() {
		// Second import step after a name clash: it reuses the upload path kept in the session and
		// either overwrites an existing report or imports under a new name.
		String completePath = (String) session.getAttribute("completePath");
		String categoryId = request.getParameter("categoryId");
		String newReportName = request.getParameter("newReportName");
		String existedReportId = request.getParameter("existedReportId");
		String pasteType = request.getParameter("pasteType");
		String categoryName = request.getParameter("categoryName");
		ExtendedPropertyHelper callHelper = new ExtendedPropertyHelper();
		Map<String, String> metadataMap = new HashMap<>();
		metadataMap.put("categoryId", categoryId);
		metadataMap.put("filePath", completePath);
		metadataMap.put("categoryName", categoryName);
		// An empty or missing new name is sent as "", so the helper keeps the file's own name.
		if (newReportName != null && !"".equals(newReportName)) {
			metadataMap.put("reportName", newReportName.trim());
		} else {
			metadataMap.put("reportName", "");
		}
		RequestStatus requestStatus;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// "updateExisted" passes the chosen report's id to overwrite; any other paste type passes
		// "" to create a new report.
		if ("updateExisted".equals(pasteType)) {
			metadataMap.put("reportId", existedReportId);
			requestStatus = callHelper.importReportFromMap(metadataMap, userDetails);
		} else {
			metadataMap.put("reportId", "");
			requestStatus = callHelper.importReportFromMap(metadataMap, userDetails);
		}

		// The upload is removed whatever the outcome, so the file cannot be imported a third time.
		if (completePath != null) {
			File deletefile = SaferFile.getInstance(completePath);
			ApplicationUtil.deleteFolder(deletefile.getParent());
			session.removeAttribute("completePath");
		}
		// A null status is replaced by a failed one, so the reply below never dereferences null.
		if (requestStatus == null)
			requestStatus = new RequestStatus(false);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + '`' + requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure" + '`' + requestStatus.getStatusMessage());
		}
		return "../responsePage";
	}

	@SneakyThrows
	public String loadReportDetails() {
		String reportIdString = request.getParameter("reportId");

		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		// A non-numeric reportId throws, and @SneakyThrows lets that and any writer exception
		// leave the method.
		REPMReport reportVo = ExtendedPropertyHelper.getReportById(Integer.parseInt(reportIdString));
		LinkedHashMap hmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("repmChartTypes", hmChartTypes);
		// new JSONObject(reportVo) builds the JSON from the report object's bean getters.
		jsonObject.put("reportVo", new JSONObject(reportVo));
		String repmGridDefaultPageSize = DatabaseUtil.getAppPreferences("SETTING_REPM_GRID_DEFAULT_PAGE_SIZE");
		// A null, empty or "undefined" preference falls back to a page size of "100".
		repmGridDefaultPageSize = repmGridDefaultPageSize == null || "".equals(repmGridDefaultPageSize)
				|| "undefined".equals(repmGridDefaultPageSize) ? "100" : repmGridDefaultPageSize;
		jsonObject.put("defaultPageSize", repmGridDefaultPageSize);
		response.setContentType("application/json");
		PrintWriter pw = response.getWriter();
		pw.print(jsonObject.toString());
		pw.flush();
		return null;
	}

	@PostMapping(value = "/getReportQuery.erwin")
	@ResponseBody
	public String getReportQuery(HttpServletRequest request) {
		String reportId = request.getParameter("reportId");
		QueryTemplateStore queryTemplateStore = new QueryTemplateStore();
		// Returns the report's stored query template as it is, with any "@key@" placeholders left
		// in place.
		return QueryTemplateStore.getQueryTemplate("REPORTS", reportId + "");
	}

	@PostMapping(value = "/getFormattedReportQuery.erwin")
	@ResponseBody
	public String getFormattedReportQuery() {

		String reportId = request.getParameter("reportId");
		UserDetails logged_in_user = (UserDetails) session.getAttribute("userDetails");

		// The key-value manager is built for the logged-in user, who is read from the session.
		KeyValueManager kvMgr = new KeyValueManager(logged_in_user);
		QueryTemplateStore queryTemplateStore = new QueryTemplateStore();
		String query = QueryTemplateStore.getQueryTemplate("REPORTS", reportId + "");

		// Key values are looked up by report id and report object type.
		List<KeyValue> kvList = kvMgr.getKeyValuesByReference(reportId, AMMObjectTypes.REPM_REPORT_ID, "", "");

		for (KeyValue kv : kvList) {
			// Each "@key@" token is replaced with its value; for key "region" and value "EU",
			// "@region@" becomes "EU". replaceAll treats the token as a regex and the value as a
			// replacement string, so regex characters in keys and "$" or "\" in values are
			// interpreted, not copied.
			query = query.replaceAll("@" + kv.getKey() + "@", kv.getValue());
		}
		return query;
	}
}
