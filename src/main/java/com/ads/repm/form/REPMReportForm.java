/*
 * Carries a report's query, description, category, chart settings and display limits as the report
 * screens post them; each field is stored and returned as given.
 */
package com.ads.repm.form;

/**
 * The report form: what the report screens post (the thumbnail is the chart image as a data URL).
 */
public class REPMReportForm {

	private int reportId;
	private String reportName;
	/**
	 * The query text is held as posted; nothing in this class checks or runs it.
	 */
	private String reportQuery;
	private String description;
	private int categoryId;
	private String categoryName;
	private String chartType;
	/**
	 * Chart colors and properties are plain strings whose format this class does not check.
	 */
	private String chartColors;
	private String chartProperties;
	/**
	 * The three flags read false until set, so a report posted without them is off on all three
	 * counts.
	 */
	private boolean enable;
	private boolean reportEnable;
	private boolean chartEnable;
	/**
	 * The rows limit and column widths are kept as text rather than numbers, so they are neither
	 * parsed nor range-checked here.
	 */
	private String rowsLimit;
	private String columnsWidth;
	private String thumbnail;

	public int getReportId() {
		return this.reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return this.reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportQuery() {
		return this.reportQuery;
	}

	public void setReportQuery(String reportQuery) {
		this.reportQuery = reportQuery;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getChartType() {
		return this.chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getChartColors() {
		return this.chartColors;
	}

	public void setChartColors(String chartColors) {
		this.chartColors = chartColors;
	}

	public String getChartProperties() {
		return this.chartProperties;
	}

	public void setChartProperties(String chartProperties) {
		this.chartProperties = chartProperties;
	}

	public boolean isEnable() {
		return this.enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isReportEnable() {
		return this.reportEnable;
	}

	public void setReportEnable(boolean reportEnable) {
		this.reportEnable = reportEnable;
	}

	public boolean isChartEnable() {
		return this.chartEnable;
	}

	public void setChartEnable(boolean chartEnable) {
		this.chartEnable = chartEnable;
	}

	public String getRowsLimit() {
		return this.rowsLimit;
	}

	public void setRowsLimit(String rowsLimit) {
		this.rowsLimit = rowsLimit;
	}

	public String getColumnsWidth() {
		return this.columnsWidth;
	}

	public void setColumnsWidth(String columnsWidth) {
		this.columnsWidth = columnsWidth;
	}

	public String getThumbnail() {
		return this.thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
