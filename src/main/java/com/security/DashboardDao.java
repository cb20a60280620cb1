/*
 * Keeps reporting dashboards, their components and their layouts in the database. It also moves
 * them between the database, the screen, PDF and Excel exports, and the repm XML model. Every
 * database call goes through the static query, update and insertReturningId helpers. These take a
 * statement key built from the Q prefix, bind the parameters in order and release the pooled
 * connection themselves, so no connection state is shared between calls. Adding or updating a
 * dashboard first checks its name against the category through findDashboardId. importDashboard
 * chains updateDashboard or addDashboard, saveLayoutPattern, importReports and insertComponent,
 * and relies on addDashboard writing the new id back onto the value object.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.repm.Component;
import com.raldaro.xml.repm.Dashboard;
import com.raldaro.xml.repm.Dashboards;
import com.raldaro.xml.repm.Report;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * The reporting manager's dashboards (REPM_DASHBOARDS, in the categories of REPM_CATEGORIES) and
 * their components (REPM_DASHBOARD_COMPONENTS): a report or chart of REPM_REPORTS with the
 * criteria (key values, kept as a JSON object) it is shown with, and its cell in the dashboard's
 * layout. Dashboards are exported to and imported from the repm XML model, with the reports
 * they show.
 * <p>
 * The components' export takes the dashboard data the screen posts: a JSON array (or an object
 * with "components") of {"name", "image" (a PNG/JPEG data URL of the drawn chart), "columns",
 * "data" (rows as arrays or objects)}.
 */
public class DashboardDao {

	private static final Logger logger = LogManager.getLogger(DashboardDao.class);

	/**
	 * Prefix of every statement key; for example Q + "getdashboard" names the statement
	 * "com.security.dashboarddao.getdashboard" that SqlQueryLoader prepares.
	 */
	private static final String Q = "com.security.dashboarddao.";

	/* ---------- dashboards ---------- */

	/** Adds the dashboard; the status's user object is its id. A name is unique in its category. */
	public RequestStatus addDashboard(REPMDashboard dashboard, UserDetails userDetails) {
		// Passing 0 as the id to except means any dashboard in the category with this name counts
		// as a clash, and then nothing is inserted.
		if (findDashboardId(dashboard.getCategoryId(), dashboard.getDashboardName(), 0) > 0) {
			return new RequestStatus(false, "Dashboard name already exists");
		}
		// insertReturningId gives -1 when the insert fails or yields no generated key, hence the
		// <= 0 check below.
		int id = insertReturningId(Q + "insertdashboard", "DASHBOARD_ID", dashboard.getDashboardName(),
				dashboard.getDescription(), dashboard.getCategoryId(), userId(userDetails));
		if (id <= 0) {
			return new RequestStatus(false, "Dashboard could not be added");
		}
		// The new id is written back on the caller's object; importDashboard reads it from there
		// after this call rather than from the status.
		dashboard.setDashboardId(id);
		RequestStatus status = new RequestStatus(true, "Dashboard added");
		status.setUserObject(id);
		return status;
	}

	/** Updates the dashboard's name, description and category; the status's user object is its id. */
	public RequestStatus updateDashboard(REPMDashboard dashboard, UserDetails userDetails) {
		// The dashboard's own id is passed as the id to except, so keeping its current name is not
		// taken as a duplicate of itself.
		if (findDashboardId(dashboard.getCategoryId(), dashboard.getDashboardName(), dashboard.getDashboardId()) > 0) {
			return new RequestStatus(false, "Dashboard name already exists");
		}
		int rows = update(Q + "updatedashboard", dashboard.getDashboardName(), dashboard.getDescription(),
				dashboard.getCategoryId(), userId(userDetails), dashboard.getDashboardId());
		// update returns the affected row count or -1 on an SQL error; zero rows, when no
		// dashboard has that id, also counts as failure. The user object is set even when the
		// update fails.
		RequestStatus status = new RequestStatus(rows > 0, rows > 0 ? "Dashboard updated" : "Dashboard could not be updated");
		status.setUserObject(dashboard.getDashboardId());
		return status;
	}

	/** Deletes the dashboards (ids comma separated) with their components. */
	public RequestStatus deleteDashboards(String dashboardIds) {
		// For "4, 9,,12" this deletes 4, 9 and 12; the empty piece is skipped, and a non-numeric
		// piece throws NumberFormatException from parseInt.
		for (String id : dashboardIds.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			int dashboardId = Integer.parseInt(id.trim());
			// Components are removed before their dashboard row. Only -1, an SQL error, stops the
			// loop, so an id that deletes zero rows still counts as done, and dashboards deleted
			// before a failing one stay deleted.
			if (update(Q + "deletecomponents", dashboardId) < 0 || update(Q + "deletedashboard", dashboardId) < 0) {
				return new RequestStatus(false, "Dashboard " + dashboardId + " could not be deleted");
			}
		}
		return new RequestStatus(true, "Dashboard(s) deleted");
	}

	/** The dashboard with its category's name, or null. */
	public REPMDashboard getDashboard(int dashboardId) {
		// Only the first row is used if the query returns more than one.
		List<REPMDashboard> dashboards = toDashboards(query(Q + "getdashboard", dashboardId));
		return dashboards.isEmpty() ? null : dashboards.get(0);
	}

	/** The names of the category's dashboards. */
	public List<String> getDashboardNames(int categoryId) {
		List<String> names = new ArrayList<>();
		for (REPMDashboard dashboard : getDashboards(categoryId)) {
			names.add(dashboard.getDashboardName());
		}
		return names;
	}

	/** The category's dashboards: name to id. */
	public Map<String, String> getDashboardNamesWithIds(int categoryId) {
		Map<String, String> dashboards = new LinkedHashMap<>();
		for (REPMDashboard dashboard : getDashboards(categoryId)) {
			// A repeated name would replace the earlier entry in the map, but addDashboard and
			// updateDashboard refuse a name the category already has.
			dashboards.put(dashboard.getDashboardName(), String.valueOf(dashboard.getDashboardId()));
		}
		return dashboards;
	}

	/** The category's dashboards, by name. */
	public List<REPMDashboard> getDashboards(int categoryId) {
		return toDashboards(query(Q + "getdashboards", categoryId));
	}

	/** The layout the dashboard's components are placed in ("" when none was saved). */
	public String getLayoutSettings(int dashboardId) {
		List<Map<String, Object>> rows = query(Q + "getlayoutsettings", dashboardId);
		// No row and a null LAYOUT_SETTINGS both give "" through str.
		return rows.isEmpty() ? "" : str(rows.get(0).get("LAYOUT_SETTINGS"));
	}

	/** Saves the layout (the screen's layout pattern) of the dashboard. */
	public RequestStatus saveLayoutPattern(String layoutPattern, String dashboardId) {
		// A non-numeric dashboardId throws NumberFormatException; unlike deleteComponent, zero
		// affected rows is reported as failure here.
		int rows = update(Q + "savelayoutsettings", layoutPattern, Integer.parseInt(dashboardId.trim()));
		return new RequestStatus(rows > 0, rows > 0 ? "Layout saved" : "Layout could not be saved");
	}

	/** Every category with its dashboards: {"categories":[{"id","name","parentId","dashboards":[{"id","name"}]}]}. */
	public JSONObject loadAllCategoriesAndDashboards() {
		// LinkedHashMap keeps categories in the order the query returns them and lets each
		// dashboard row find its category by id in one lookup.
		Map<Integer, JSONObject> categories = new LinkedHashMap<>();
		for (Map<String, Object> row : query(Q + "getallcategories")) {
			// A null PARENT_CATEGORY_ID is sent as -1, marking a top-level category.
			categories.put(intValue(row.get("CATEGORY_ID")), new JSONObject().put("id", intValue(row.get("CATEGORY_ID")))
					.put("name", str(row.get("CATEGORY_NAME"))).put("parentId", row.get("PARENT_CATEGORY_ID") == null ? -1
							: intValue(row.get("PARENT_CATEGORY_ID"))).put("dashboards", new JSONArray()));
		}
		for (Map<String, Object> row : query(Q + "getalldashboards")) {
			JSONObject category = categories.get(intValue(row.get("CATEGORY_ID")));
			// A dashboard whose CATEGORY_ID did not come back from the category query is left out
			// of the result.
			if (category != null) {
				category.getJSONArray("dashboards").put(new JSONObject().put("id", intValue(row.get("DASHBOARD_ID")))
						.put("name", str(row.get("DASHBOARD_NAME"))));
			}
		}
		return new JSONObject().put("categories", new JSONArray(categories.values()));
	}

	/* ---------- components ---------- */

	/** Adds the components to their dashboards. */
	public RequestStatus addComponents(List<REPMComponent> components, UserDetails userDetails) {
		for (REPMComponent component : components) {
			// Components are inserted one at a time; the first failure stops the loop, and the
			// ones already inserted stay.
			if (insertComponent(component, component.getDashboardId(), userId(userDetails)) <= 0) {
				return new RequestStatus(false, "Component could not be added");
			}
		}
		return new RequestStatus(true, "Component(s) added");
	}

	/** Adds copies of the components to the dashboard. */
	public RequestStatus copyComponents(List<REPMComponent> components, int dashboardId, String userId) {
		for (REPMComponent component : components) {
			// Each component becomes a new row under the target dashboard with its report, type,
			// name, layout cell and key values; its own component and dashboard ids are not used.
			if (insertComponent(component, dashboardId, userId) <= 0) {
				return new RequestStatus(false, "Component could not be copied");
			}
		}
		return new RequestStatus(true, "Component(s) copied");
	}

	public RequestStatus deleteComponent(int componentId) {
		int rows = update(Q + "deletecomponent", componentId);
		// Zero affected rows still counts as success here; only an SQL error (-1) fails.
		return new RequestStatus(rows >= 0, rows >= 0 ? "Component deleted" : "Component could not be deleted");
	}

	public RequestStatus deleteComponents(int dashboardId) {
		int rows = update(Q + "deletecomponents", dashboardId);
		return new RequestStatus(rows >= 0, rows >= 0 ? "Components deleted" : "Components could not be deleted");
	}

	/** The dashboard's components. */
	public List<REPMComponent> getComponents(String dashboardId) {
		List<REPMComponent> components = new ArrayList<>();
		// The id string is trimmed before parsing, so " 7" works; a non-numeric id throws
		// NumberFormatException.
		for (Map<String, Object> row : query(Q + "getcomponents", Integer.parseInt(dashboardId.trim()))) {
			REPMComponent component = new REPMComponent();
			component.setComponentId(intValue(row.get("COMPONENT_ID")));
			component.setDashboardId(intValue(row.get("DASHBOARD_ID")));
			component.setReferenceId(intValue(row.get("REFERENCE_ID")));
			component.setComponentType(str(row.get("COMPONENT_TYPE")));
			component.setComponentName(str(row.get("COMPONENT_NAME")));
			component.setLayoutCell(str(row.get("LAYOUT_CELL")));
			// An empty or null KEY_VALUES_JSON gives an empty list; any other text must be a JSON
			// object, or JSONObject throws.
			component.setKeyValuesList(toKeyValues(str(row.get("KEY_VALUES_JSON"))));
			components.add(component);
		}
		return components;
	}

	/**
	 * The dashboard's components as the screen draws them: [{"componentId", "id" (the report),
	 * "componentType" ("REPORT" or "CHART"), "name", "reportName", "layoutCell", "keyValuesJSON"}].
	 */
	public JSONArray getDashboardComponents(int dashboardId) {
		JSONArray components = new JSONArray();
		for (Map<String, Object> row : query(Q + "getcomponents", dashboardId)) {
			// When a component has no name of its own, the report's name stands in. Empty key
			// values are sent as "{}" so the field is still JSON object text, and the stored type
			// code is turned into "CHART" or "REPORT" by typeName.
			components.put(new JSONObject().put("componentId", intValue(row.get("COMPONENT_ID")))
					.put("id", intValue(row.get("REFERENCE_ID")))
					.put("componentType", typeName(str(row.get("COMPONENT_TYPE"))))
					.put("name", str(row.get("COMPONENT_NAME")).isEmpty() ? str(row.get("REPORT_NAME")) : str(row.get("COMPONENT_NAME")))
					.put("reportName", str(row.get("REPORT_NAME")))
					.put("layoutCell", str(row.get("LAYOUT_CELL")))
					.put("keyValuesJSON", str(row.get("KEY_VALUES_JSON")).isEmpty() ? "{}" : str(row.get("KEY_VALUES_JSON"))));
		}
		return components;
	}

	/** Which of the reports and charts the dashboard already shows: {"REPORT":[ids], "CHART":[ids]}. */
	public JSONObject getExistedIds(int dashboardId, List<Integer> reportIds, List<Integer> chartIds) {
		JSONArray reports = new JSONArray();
		JSONArray charts = new JSONArray();
		for (Map<String, Object> row : query(Q + "getcomponents", dashboardId)) {
			int referenceId = intValue(row.get("REFERENCE_ID"));
			// Rows of type REPM_REPORT_ID are checked against reportIds, and every other type is
			// treated as a chart and checked against chartIds; a report shown twice appears twice
			// in its array.
			if (AMMObjectTypes.REPM_REPORT_ID.equals(str(row.get("COMPONENT_TYPE")))) {
				if (reportIds.contains(referenceId)) {
					reports.put(referenceId);
				}
			} else if (chartIds.contains(referenceId)) {
				charts.put(referenceId);
			}
		}
		return new JSONObject().put("REPORT", reports).put("CHART", charts);
	}

	/** The query templates of the selected reports and charts ("REPORT:12,CHART:7"): {"REPORT:12": query}. */
	public JSONObject getQueries(String selectedIds) {
		JSONObject queries = new JSONObject();
		// For "REPORT:12,CHART:7" this asks for the templates of "12" and "7" under
		// QueryTemplateStore.REPORTS, keyed "REPORT:12" and "CHART:7". The text before the colon
		// does not change the lookup, and a piece without a colon is skipped.
		for (String selected : selectedIds.split(",")) {
			String[] parts = selected.split(":");
			if (parts.length > 1) {
				queries.put(selected.trim(), QueryTemplateStore.getQueryTemplate(QueryTemplateStore.REPORTS, parts[1].trim()));
			}
		}
		return queries;
	}

	/* ---------- exports of the drawn components ---------- */

	/** Writes each component of the dashboard data into the document (opened here when not yet open). */
	public com.itextpdf.text.Document exportComponentsToPdf(String dashboardData, PdfWriter pdfWriter,
			com.itextpdf.text.Document document) throws DocumentException, IOException {
		// The caller keeps the document: it is opened here only when needed and never closed here,
		// so more content can follow it.
		if (!document.isOpen()) {
			document.open();
		}
		Font titleFont = ApplicationUtil.getUnicodeFont(12, Font.BOLD, BaseColor.BLACK);
		Font headerFont = ApplicationUtil.getUnicodeFont(9, Font.BOLD, BaseColor.BLACK);
		Font dataFont = ApplicationUtil.getUnicodeFont(8, Font.NORMAL, BaseColor.BLACK);
		JSONArray components = componentsOf(dashboardData);
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			document.add(new Paragraph(component.optString("name", ""), titleFont));
			// A missing or unrecognized picture comes back null, and the component then gets only
			// its title and table.
			byte[] image = imageOf(component);
			if (image != null) {
				document.add(Image.getInstance(image));
			}
			JSONArray columns = component.optJSONArray("columns");
			if (columns != null && columns.length() > 0) {
				// One table column per header. rowsOf pads or cuts every row to exactly that many
				// cells, so the cells fill the table row by row without shifting. setHeaderRows(1)
				// makes iText repeat the header when the table breaks across pages.
				PdfPTable table = new PdfPTable(columns.length());
				table.setHeaderRows(1);
				for (int c = 0; c < columns.length(); c++) {
					table.addCell(new Phrase(columns.optString(c), headerFont));
				}
				for (List<String> row : rowsOf(component, columns)) {
					for (String cell : row) {
						table.addCell(new Phrase(cell, dataFont));
					}
				}
				document.add(table);
			}
		}
		return document;
	}

	/** A workbook with a sheet for each component of the dashboard data: its picture, then its columns and rows. */
	public Workbook exportComponentsToExcel(String dashboardData) {
		Workbook workbook = new XSSFWorkbook();
		JSONArray components = componentsOf(dashboardData);
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			// When "name" is absent, the third component is titled "Component 3".
			String name = component.optString("name", "Component " + (i + 1));
			// The position prefix keeps two components named alike, such as "1 Sales" and "2
			// Sales", apart; createSafeSheetName replaces characters Excel forbids and trims the
			// name to Excel's 31-character limit.
			Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName((i + 1) + " " + name));
			int rowIndex = 0;
			byte[] image = imageOf(component);
			if (image != null) {
				// imageOf returns only bytes starting with the PNG or the JPEG signature, so a
				// first byte of 0x89 is enough to tell the two apart.
				int type = image[0] == (byte) 0x89 ? Workbook.PICTURE_TYPE_PNG : Workbook.PICTURE_TYPE_JPEG;
				Drawing<?> drawing = sheet.createDrawingPatriarch();
				ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
				// The picture is anchored from the top-left cell to column 10, row 20, and the
				// table then starts at row index 21, below that area.
				anchor.setCol1(0);
				anchor.setRow1(0);
				anchor.setCol2(10);
				anchor.setRow2(20);
				drawing.createPicture(anchor, workbook.addPicture(image, type));
				rowIndex = 21;
			}
			JSONArray columns = component.optJSONArray("columns");
			if (columns != null && columns.length() > 0) {
				// rowIndex is still 0 when there is no picture, so the header is then the sheet's
				// first row.
				Row header = sheet.createRow(rowIndex++);
				for (int c = 0; c < columns.length(); c++) {
					header.createCell(c).setCellValue(columns.optString(c));
				}
				for (List<String> row : rowsOf(component, columns)) {
					Row sheetRow = sheet.createRow(rowIndex++);
					for (int c = 0; c < row.size(); c++) {
						sheetRow.createCell(c).setCellValue(row.get(c));
					}
				}
			}
		}
		// With no components the loop creates no sheet, so one empty sheet is added and the
		// returned workbook always has at least one.
		if (workbook.getNumberOfSheets() == 0) {
			workbook.createSheet("Dashboard");
		}
		return workbook;
	}

	/* ---------- export and import (repm XML) ---------- */

	/** Writes the dashboard with the reports it shows to "&lt;name&gt;.xml" in a folder of its own; the status's user object is the file's path. */
	public RequestStatus exportDashboard(String dashboardId, String dashboardName) {
		// The dashboard's name becomes the file name, giving "<name>.xml"; exportDashboards does
		// all the work with this single id.
		return exportDashboards(dashboardId, dashboardName);
	}

	/** Writes the dashboards (ids comma separated) with their reports to one XML file; the status's user object is its path. */
	public RequestStatus exportDashboards(String dashboardIds, String fileName) {
		Dashboards dashboards = new Dashboards();
		dashboards.setVersion(1.0f);
		for (String id : dashboardIds.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			// An unknown id ends the export with an error before any file is written.
			REPMDashboard vo = getDashboard(Integer.parseInt(id.trim()));
			if (vo == null) {
				return new RequestStatus(false, "Dashboard " + id + " not found");
			}
			Dashboard dashboard = dashboards.addNewDashboard();
			dashboard.setName(vo.getDashboardName());
			dashboard.setDescription(vo.getDescription());
			dashboard.setLayoutPattern(getLayoutSettings(vo.getDashboardId()));
			// Keyed by report id in first-seen order, so a report shown by several components is
			// written once in this dashboard's Reports block.
			Map<Integer, Boolean> reportIds = new LinkedHashMap<>();
			List<REPMComponent> components = getComponents(id);
			if (!components.isEmpty()) {
				com.raldaro.xml.repm.Components xmlComponents = dashboard.addNewComponents();
				for (REPMComponent vc : components) {
					Component component = xmlComponents.addNewComponent();
					component.setId(String.valueOf(vc.getComponentId()));
					component.setName(vc.getComponentName());
					component.setReportType(typeName(vc.getComponentType()));
					component.setReportId(String.valueOf(vc.getReferenceId()));
					component.setLayoutCell(vc.getLayoutCell());
					reportIds.put(vc.getReferenceId(), true);
				}
			}
			if (!reportIds.isEmpty()) {
				com.raldaro.xml.repm.Reports xmlReports = dashboard.addNewReports();
				for (int reportId : reportIds.keySet()) {
					// A report that can no longer be found is left out, while components pointing
					// to it are still written; on import such components are skipped because their
					// report gets no new id.
					REPMReport vr = ExtendedPropertyHelper.getReportById(reportId);
					if (vr != null) {
						Report report = xmlReports.addNewReport();
						report.setId(reportId);
						report.setName(vr.getReportName());
						report.setDescription(vr.getDescription());
						report.setQuery(vr.getReportQuery());
						report.setColumnsWidth(vr.getColumnsWidth());
						report.setChartProperties(vr.getChartProperties());
						report.setChartType(vr.getChartType());
						report.setChartColors(vr.getChartColors());
						report.setRowslimit(vr.getRowsLimit());
						report.setEnable(String.valueOf(vr.isEnable()));
						report.setReportEnable(String.valueOf(vr.isReportEnable()));
						report.setChartEnable(String.valueOf(vr.isChartEnable()));
					}
				}
			}
		}
		// Each export gets its own folder, named with the current milliseconds, under the temp
		// path, so exports made at different times do not share a folder.
		String folder = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + "ExportDashboards_"
				+ System.currentTimeMillis() + ApplicationUtil.AMM_FILE_SEPERATOR);
		// getName keeps only the last segment of fileName, so a name like "a/b" gives "b.xml"
		// inside the export folder.
		String path = FilenameUtils.normalize(folder + FilenameUtils.getName(fileName) + ".xml");
		try {
			Files.createDirectories(Paths.get(folder));
			try (OutputStream output = Files.newOutputStream(Paths.get(path))) {
				XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(output, "UTF-8");
				writer.writeStartDocument("UTF-8", "1.0");
				dashboards.toXML(true, 0, writer);
				writer.writeEndDocument();
				// flush pushes the buffered XML out; XMLStreamWriter.close does not close the
				// underlying stream, which the try-with-resources closes afterwards.
				writer.flush();
				writer.close();
			}
		} catch (IOException | XMLStreamException e) {
			logger.error("Exception occured in exportDashboards: ", e);
			return new RequestStatus(false, e.getMessage());
		}
		RequestStatus status = new RequestStatus(true, "Dashboard(s) exported");
		status.setUserObject(path);
		return status;
	}

	/**
	 * Imports the dashboards of the XML file (parameters filePath, categoryId, dashboardName: a new
	 * name for a single dashboard, dashboardId: the dashboard to replace) with the reports they
	 * show, which are added to the category. A dashboard whose name the category already has is not
	 * imported: the status says "DashboardName Already exists" and its id is that dashboard's.
	 */
	public RequestStatus importDashboard(Map<String, String> parameters, UserDetails userDetails) {
		// parse returns null for an unreadable file, a parse error, or a root that does not
		// produce Dashboards.
		Dashboards dashboards = parse(parameters.get("filePath"));
		if (dashboards == null) {
			return new RequestStatus(false, "The file is not a dashboard export");
		}
		// categoryId must be present and numeric, or trim or parseInt throws.
		int categoryId = Integer.parseInt(parameters.get("categoryId").trim());
		String newName = parameters.get("dashboardName");
		String replaceId = parameters.get("dashboardId");
		List<String> importedIds = new ArrayList<>();
		for (Dashboard dashboard : dashboards.getDashboards()) {
			// A non-empty dashboardName renames every dashboard in the file, not only the first.
			String name = newName != null && !newName.isEmpty() ? newName : dashboard.getName();
			REPMDashboard vo = new REPMDashboard();
			vo.setDashboardName(name);
			vo.setDescription(dashboard.getDescription());
			vo.setCategoryId(categoryId);
			vo.setCategoryName(parameters.get("categoryName"));
			RequestStatus status;
			// With dashboardId given, each dashboard of the file overwrites that one dashboard:
			// its name, description and category are updated and, on success, its old components
			// are removed before the file's components are added.
			if (replaceId != null && !replaceId.isEmpty()) {
				vo.setDashboardId(Integer.parseInt(replaceId.trim()));
				status = updateDashboard(vo, userDetails);
				if (status.isRequestSuccess()) {
					deleteComponents(vo.getDashboardId());
				}
			} else {
				// Without dashboardId, a name the category already has stops the whole import and
				// returns the existing dashboard's id; dashboards imported earlier from the same
				// file stay.
				int existing = findDashboardId(categoryId, name, 0);
				if (existing > 0) {
					RequestStatus exists = new RequestStatus(false, "DashboardName Already exists");
					exists.setId(String.valueOf(existing));
					return exists;
				}
				status = addDashboard(vo, userDetails);
			}
			if (!status.isRequestSuccess()) {
				return status;
			}
			// Set either from replaceId or by addDashboard writing the new id back.
			int dashboardId = vo.getDashboardId();
			if (dashboard.getLayoutPattern() != null) {
				saveLayoutPattern(dashboard.getLayoutPattern(), String.valueOf(dashboardId));
			}
			// The file's reports are saved as new reports of the category, and the map ties each
			// report id in the file to its new id.
			Map<String, Integer> newReportIds = importReports(dashboard, categoryId, userDetails);
			if (dashboard.getComponents() != null) {
				for (Component component : dashboard.getComponents().getComponents()) {
					// Component report ids are text in the XML, and the map uses the same text as
					// keys; a component whose report was not in the file or failed to save is
					// skipped.
					Integer reportId = newReportIds.get(component.getReportId());
					if (reportId == null) {
						continue;
					}
					REPMComponent vc = new REPMComponent();
					vc.setReferenceId(reportId);
					// Only "CHART", in any letter case, makes a chart; every other type is
					// imported as a report.
					vc.setComponentType("CHART".equalsIgnoreCase(component.getReportType()) ? AMMObjectTypes.REPM_CHART_ID
							: AMMObjectTypes.REPM_REPORT_ID);
					vc.setComponentName(component.getName());
					vc.setLayoutCell(component.getLayoutCell() == null ? "" : component.getLayoutCell());
					// The insert's result is not checked, so a component that fails to insert does
					// not stop the import.
					insertComponent(vc, dashboardId, userId(userDetails));
				}
			}
			importedIds.add(String.valueOf(dashboardId));
		}
		RequestStatus status = new RequestStatus(true, "Dashboard(s) imported");
		// The user object lists the ids of the imported or replaced dashboards in file order,
		// comma separated.
		status.setUserObject(String.join(",", importedIds));
		return status;
	}

	/**
	 * Saves each report of the dashboard's Reports block as a new report of categoryId through
	 * ExtendedPropertyHelper.saveReport. It maps the report's id in the file, as text, to the id
	 * the save returns as its user object, so report 12 saved as 305 gives "12" -> 305. No Reports
	 * block gives an empty map, and a report whose save fails is absent from the map.
	 */
	private Map<String, Integer> importReports(Dashboard dashboard, int categoryId, UserDetails userDetails) {
		Map<String, Integer> newIds = new HashMap<>();
		if (dashboard.getReports() == null) {
			return newIds;
		}
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		for (Report report : dashboard.getReports().getReports()) {
			REPMReport vo = new REPMReport();
			vo.setReportName(report.getName());
			vo.setDescription(report.getDescription());
			vo.setReportQuery(report.getQuery());
			vo.setCategoryId(categoryId);
			vo.setColumnsWidth(report.getColumnsWidth());
			vo.setChartProperties(report.getChartProperties());
			vo.setChartType(report.getChartType());
			vo.setChartColors(report.getChartColors());
			vo.setRowsLimit(report.getRowslimit());
			// Boolean.parseBoolean is true only for "true" in any letter case; null or any other
			// text gives false.
			vo.setEnable(Boolean.parseBoolean(report.getEnable()));
			vo.setReportEnable(Boolean.parseBoolean(report.getReportEnable()));
			vo.setChartEnable(Boolean.parseBoolean(report.getChartEnable()));
			RequestStatus status = helper.saveReport(vo, userDetails);
			if (status.isRequestSuccess()) {
				newIds.put(String.valueOf(report.getId()), intValue(status.getUserObject()));
			}
		}
		return newIds;
	}

	/**
	 * Builds a Digester with the repm rules and reads the file into a Dashboards tree; it returns
	 * null when the file cannot be read or parsed, or when its root does not produce a Dashboards
	 * object.
	 */
	private static Dashboards parse(String filePath) {
		Digester digester = new Digester();
		digester.setNamespaceAware(true);
		try {
			// These SAX features turn off resolving external entities and loading an external DTD;
			// if the parser rejects a feature, the failure is only logged and parsing still goes
			// on.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
			logger.warn("Could not disable external XML entities", e);
		}
		// Registers the rules for the Dashboards root and its children; it has to run before
		// digester.parse.
		Dashboards.populateDigester(new XMLState(), true, "", digester);
		try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(filePath)))) {
			Object parsed = digester.parse(input);
			return parsed instanceof Dashboards ? (Dashboards) parsed : null;
		} catch (IOException | SAXException e) {
			logger.error("Could not read the dashboard XML " + filePath + ": " + e.getMessage(), e);
			return null;
		}
	}

	/* ---------- helpers ---------- */

	private int insertComponent(REPMComponent component, int dashboardId, String userId) {
		// Key values are stored as one JSON object text; a null value is stored as "", and a
		// repeated key keeps its last value. The result is the new COMPONENT_ID or -1.
		JSONObject keyValues = new JSONObject();
		for (KeyValue kv : component.getKeyValuesList()) {
			keyValues.put(kv.getKey(), kv.getValue() == null ? "" : kv.getValue());
		}
		return insertReturningId(Q + "insertcomponent", "COMPONENT_ID", dashboardId, component.getReferenceId(),
				component.getComponentType(), component.getComponentName(), component.getLayoutCell(),
				keyValues.toString(), userId);
	}

	/**
	 * Looks up a dashboard with this name in the category, passing exceptId as the third parameter
	 * so that updateDashboard can leave out the dashboard being renamed. It returns the found id,
	 * or 0 when no row comes back, which also happens when the query fails.
	 */
	private int findDashboardId(int categoryId, String dashboardName, int exceptId) {
		List<Map<String, Object>> rows = query(Q + "finddashboardbyname", categoryId, dashboardName, exceptId);
		return rows.isEmpty() ? 0 : intValue(rows.get(0).get("DASHBOARD_ID"));
	}

	/**
	 * Turns the stored JSON object text into key/value pairs, each value read as text by
	 * optString; "" gives an empty list.
	 */
	private static List<KeyValue> toKeyValues(String json) {
		List<KeyValue> keyValues = new ArrayList<>();
		if (json.isEmpty()) {
			return keyValues;
		}
		JSONObject object = new JSONObject(json);
		for (String key : object.keySet()) {
			KeyValue kv = new KeyValue();
			kv.setKey(key);
			kv.setValue(object.optString(key));
			keyValues.add(kv);
		}
		return keyValues;
	}

	/**
	 * Any type other than REPM_CHART_ID, including null, is named "REPORT".
	 */
	private static String typeName(String componentType) {
		return AMMObjectTypes.REPM_CHART_ID.equals(componentType) ? "CHART" : "REPORT";
	}

	/**
	 * Accepts the shapes the screen posts: a JSON array, an object with "components", or one bare
	 * component object, which becomes a one-element array; null, blank or any other text gives an
	 * empty array.
	 */
	private static JSONArray componentsOf(String dashboardData) {
		String data = dashboardData == null ? "" : dashboardData.trim();
		if (data.startsWith("[")) {
			return new JSONArray(data);
		}
		if (data.startsWith("{")) {
			JSONObject object = new JSONObject(data);
			return object.has("components") ? object.getJSONArray("components") : new JSONArray().put(object);
		}
		return new JSONArray();
	}

	/** The component's picture (PNG or JPEG data URL), or null. */
	private static byte[] imageOf(JSONObject component) {
		String image = component.optString("image", "");
		if (image.isEmpty()) {
			return null;
		}
		// Only the text after the first comma of a data URL such as "data:image/png;base64,..." is
		// decoded; a value with no comma is decoded whole.
		byte[] bytes = InputSanitizer.decodeImageBytes(image.contains(",") ? image.substring(image.indexOf(',') + 1) : image);
		// The bytes must start with the PNG signature (0x89 'P') or the JPEG one (0xFF 0xD8) and
		// number more than three; any other result gives null.
		boolean raster = bytes != null && bytes.length > 3
				&& ((bytes[0] == (byte) 0x89 && bytes[1] == 'P') || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8));
		return raster ? bytes : null;
	}

	/** The component's rows as cell texts, in the order of the columns. */
	private static List<List<String>> rowsOf(JSONObject component, JSONArray columns) {
		List<List<String>> rows = new ArrayList<>();
		JSONArray data = component.optJSONArray("data");
		if (data == null) {
			return rows;
		}
		for (int r = 0; r < data.length(); r++) {
			List<String> cells = new ArrayList<>();
			// A row can be an array, read by position, or an object, read by column name; any
			// other value gives a row of blanks. For columns ["Name","Count"] and data
			// [["a",3],{"Name":"b"}], the result is ["a","3"] and ["b",""].
			JSONArray array = data.optJSONArray(r);
			JSONObject object = data.optJSONObject(r);
			for (int c = 0; c < columns.length(); c++) {
				if (array != null) {
					// isNull is true both for a JSON null and for a position past the array's end,
					// so short rows are padded with ""; extra entries past the last column are
					// ignored.
					cells.add(array.isNull(c) ? "" : array.opt(c) == null ? "" : String.valueOf(array.opt(c)));
				} else if (object != null) {
					cells.add(object.isNull(columns.optString(c)) ? "" : String.valueOf(object.opt(columns.optString(c))));
				} else {
					cells.add("");
				}
			}
			rows.add(cells);
		}
		return rows;
	}

	/**
	 * Each row becomes one dashboard; a missing or null column gives "" or 0 through str and
	 * intValue.
	 */
	private static List<REPMDashboard> toDashboards(List<Map<String, Object>> rows) {
		List<REPMDashboard> dashboards = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			REPMDashboard dashboard = new REPMDashboard();
			dashboard.setDashboardId(intValue(row.get("DASHBOARD_ID")));
			dashboard.setDashboardName(str(row.get("DASHBOARD_NAME")));
			dashboard.setDescription(str(row.get("DESCRIPTION")));
			dashboard.setCategoryId(intValue(row.get("CATEGORY_ID")));
			dashboard.setCategoryName(str(row.get("CATEGORY_NAME")));
			dashboards.add(dashboard);
		}
		return dashboards;
	}

	/**
	 * With no user details, the user id is bound as SQL null.
	 */
	private static String userId(UserDetails userDetails) {
		return userDetails == null ? null : userDetails.getUserId();
	}

	// The helpers below serve QueryTemplateStore too: rows of a named query as column label -> value.

	static String str(Object value) {
		// null gives "", and every other value its String.valueOf text.
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Reads the value's text as an int: null or text that is not a whole number gives 0, so "12 "
	 * gives 12 but "12.5" gives 0, and a numeric column value whose text is "12" also gives 12.
	 */
	static int intValue(Object value) {
		try {
			return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Runs the named query with the parameters bound in order from index 1 and returns each row as
	 * column label to value. Labels are upper-cased so callers can look up "DASHBOARD_ID" whatever
	 * case the driver reports, and LinkedHashMap keeps the select order that textRows relies on.
	 * On an SQLException the error is logged and the rows read so far are returned, so callers get
	 * an empty or short list rather than an exception. The result set, statement and connection go
	 * to ADSConnectionPool.release in every case.
	 */
	public static List<Map<String, Object>> query(String key, Object... params) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int c = 1; c <= md.getColumnCount(); c++) {
					row.put(md.getColumnLabel(c).toUpperCase(), rs.getObject(c));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in query " + key + ": ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/** The rows of the named query, each the texts of its columns in their order (null as ""). */
	public static ArrayList<ArrayList<String>> textRows(String key, Object... params) {
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		for (Map<String, Object> row : query(key, params)) {
			ArrayList<String> values = new ArrayList<>();
			// The values come in column order because query builds each row as a LinkedHashMap.
			for (Object value : row.values()) {
				values.add(value == null ? "" : String.valueOf(value));
			}
			rows.add(values);
		}
		return rows;
	}

	/**
	 * Runs the named statement and returns its affected row count, or -1 after logging an
	 * SQLException; callers tell failure apart by the negative value, and the statement and
	 * connection are released in every case.
	 */
	public static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in update " + key + ": ", e);
			return -1;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/**
	 * Prepares the named insert asking the driver for the generated value of idColumn, runs it and
	 * returns the first generated key as an int. It returns -1 when no key comes back or an
	 * SQLException occurs, which is why addDashboard treats any value <= 0 as failure.
	 */
	static int insertReturningId(String key, String idColumn, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key, new String[] { idColumn });
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			return rs.next() ? rs.getInt(1) : -1;
		} catch (SQLException e) {
			logger.error("Exception occured in insert " + key + ": ", e);
			return -1;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
