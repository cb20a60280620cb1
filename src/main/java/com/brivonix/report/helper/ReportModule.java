package com.brivonix.report.helper;

import com.brivonix.util.ADSConnectionPool;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.OrientationEnum;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A report of the report viewer and downloaders (ReportModuleManager finds it by its name). A report is the rows of
 * its named query ("com.brivonix.report.modules." + its query name, or the full name of another part's query),
 * bound from the request's parameters in the order the module names them, printed as a table under the report's
 * title: one column a column of the query.
 */
public abstract class ReportModule {

	private static final Logger logger = LogManager.getLogger(ReportModule.class);

	private static final String QUERIES = "com.brivonix.report.modules.";

	private static final int COLUMN_WIDTH = 110;

	private static final int ROW_HEIGHT = 16;

	/** The name the module is found by (before the underscore of a report URL's name). */
	protected String reportName;

	/** The name of the files the report is downloaded as. */
	protected String reportFriendlyName;

	/**
	 * Set by subclass constructors; it stays null on a module that does not set it.
	 */
	protected String reportFileName;

	/** The compiled report design of a module whose design ships under /reports/. */
	protected String jasperFileName;

	/** The module's named query, and the request parameters its placeholders take in order. */
	private final String queryName;

	private final String[] queryParameters;

	/**
	 * this(null) matches the varargs constructor with queryName null and queryParameters an empty
	 * array. Every loop over the parameters then runs zero times, and the options panel is empty.
	 */
	protected ReportModule() {
		this(null);
	}

	protected ReportModule(String queryName, String... queryParameters) {
		this.queryName = queryName;
		this.queryParameters = queryParameters;
	}

	public String getReportName() {
		return this.reportName;
	}

	public String getReportFriendlyName() {
		return this.reportFriendlyName;
	}

	public String getReportFileName() {
		return this.reportFileName;
	}

	/** True when the viewer offers the export links above and below the report. */
	public boolean isPrintExportTable() {
		return true;
	}

	public boolean isExportableHTML() {
		return true;
	}

	public boolean isExportablePDF() {
		return true;
	}

	public boolean isExportableXLS() {
		return true;
	}

	public boolean isExportableDOC() {
		return true;
	}

	public boolean isExportableRTF() {
		return true;
	}

	/**
	 * The viewer's panel of the report's choices: the values it was run with, to run it again; empty for a report
	 * that takes none.
	 */
	public String getOptionsPanel(HttpServletRequest request, String params) {
		StringBuilder panel = new StringBuilder();
		for (String name : this.queryParameters) {
			String value = request.getParameter(name);
			// escapeHtml4 leaves apostrophes as they are, so they are replaced by hand because the
			// value sits inside a single-quoted attribute.
			panel.append(name).append(": <input type='text' name='").append(StringEscapeUtils.escapeHtml4(name)).append("' value='")
					.append(value == null ? "" : StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;")).append("'/> ");
		}
		return panel.toString();
	}

	/** The report of the request's choices, or null when it can't be made. */
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection con) {
		Object[] values = new Object[this.queryParameters.length];
		for (int i = 0; i < values.length; i++) {
			// A parameter absent from the request binds as NULL at its placeholder position.
			values[i] = request.getParameter(this.queryParameters[i]);
		}
		return print(con, values);
	}

	/** The report of one mapping's rows (the helper's mapping spec ids), for the advanced report downloads. */
	public JasperPrint getJasperPrintReport(ReportHelper reportRecord, HttpServletRequest request, ServletContext servletContext,
			Connection con) {
		Object[] values = new Object[this.queryParameters.length];
		for (int i = 0; i < values.length; i++) {
			// These two names take their values from the helper rather than the request; every
			// other name comes from the request.
			values[i] = "mapids".equals(this.queryParameters[i]) ? reportRecord.mappingSpecIds
					: "subjectId".equals(this.queryParameters[i]) ? reportRecord.subjectId : request.getParameter(this.queryParameters[i]);
		}
		return print(con, values);
	}

	/** The module's query run with the values, printed as a table. */
	protected JasperPrint print(Connection con, Object... values) {
		PreparedStatement statement = null;
		ResultSet rows = null;
		try {
			// A name starting "com." is used as given; otherwise the package prefix is added, so
			// "codemappingsgridexportexcel" becomes
			// "com.brivonix.report.modules.codemappingsgridexportexcel".
			statement = SqlQueryLoader.prepareStatement(con, this.queryName.startsWith("com.") ? this.queryName : QUERIES + this.queryName);
			for (int i = 0; i < values.length; i++) {
				// JDBC placeholders count from 1. Null and empty values both bind as SQL NULL, so
				// a blank form field means no value.
				statement.setObject(i + 1, values[i] == null || String.valueOf(values[i]).isEmpty() ? null : values[i]);
			}
			rows = statement.executeQuery();
			// Underscores become spaces in the title: "Code_Mappings" prints as "Code Mappings".
			return table(this.reportFriendlyName.replace('_', ' '), rows);
		} catch (SQLException | JRException e) {
			logger.error("Exception occured while printing report " + this.reportName, e);
			// Errors are logged and turned into null, so callers get no exception.
			return null;
		} finally {
			// table() fills the whole report before returning, so the rows are released only after
			// they have been read.
			ADSConnectionPool.release(rows, statement);
		}
	}

	/** The rows under a title, a column each column of the result. */
	protected static JasperPrint table(String title, ResultSet rows) throws SQLException, JRException {
		ResultSetMetaData columns = rows.getMetaData();
		// At least one column's width, so a result with no columns still gets a positive page.
		// Five columns give 550, and the page width is 590 with the two 20-point margins.
		int width = Math.max(1, columns.getColumnCount()) * COLUMN_WIDTH;
		JasperDesign design = new JasperDesign();
		design.setName("Report");
		design.setOrientation(OrientationEnum.LANDSCAPE);
		design.setColumnWidth(width);
		design.setPageWidth(width + 40);
		design.setPageHeight(595);
		design.setLeftMargin(20);
		design.setRightMargin(20);
		design.setTopMargin(20);
		design.setBottomMargin(20);
		JRDesignBand titleBand = new JRDesignBand();
		titleBand.setHeight(30);
		titleBand.addElement(text(title, 0, width, 24, true));
		design.setTitle(titleBand);
		JRDesignBand header = new JRDesignBand();
		header.setHeight(ROW_HEIGHT);
		JRDesignBand detail = new JRDesignBand();
		detail.setHeight(ROW_HEIGHT);
		for (int c = 1; c <= columns.getColumnCount(); c++) {
			String label = columns.getColumnLabel(c);
			JRDesignField field = new JRDesignField();
			// Fields are named by column label, so two columns with the same label make addField
			// throw a JRException, and print returns null. Every field is declared as String.
			field.setName(label);
			field.setValueClass(String.class);
			design.addField(field);
			header.addElement(text(label, (c - 1) * COLUMN_WIDTH, COLUMN_WIDTH, ROW_HEIGHT, true));
			JRDesignTextField cell = new JRDesignTextField();
			cell.setX((c - 1) * COLUMN_WIDTH);
			cell.setWidth(COLUMN_WIDTH);
			cell.setHeight(ROW_HEIGHT);
			// Long values grow the row downward instead of being cut off at ROW_HEIGHT.
			cell.setStretchWithOverflow(true);
			cell.setBlankWhenNull(true);
			cell.setExpression(new JRDesignExpression("$F{" + label + "}"));
			detail.addElement(cell);
		}
		design.setColumnHeader(header);
		((JRDesignSection) design.getDetailSection()).addBand(detail);
		Map<String, Object> parameters = new HashMap<>();
		// The design is compiled again on every call; no compiled form is kept.
		return JasperFillManager.fillReport(JasperCompileManager.compileReport(design), parameters, new JRResultSetDataSource(rows));
	}

	private static JRDesignStaticText text(String text, int x, int width, int height, boolean bold) {
		JRDesignStaticText element = new JRDesignStaticText();
		element.setX(x);
		element.setWidth(width);
		element.setHeight(height);
		element.setText(text);
		element.setBold(bold);
		return element;
	}
}
