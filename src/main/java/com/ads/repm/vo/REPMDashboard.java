/*
 * Value object with the same five fields as REPMDashboardForm; values pass through unchecked.
 */
package com.ads.repm.vo;

/**
 * A dashboard of the reporting manager: its name, description and the category it stands in.
 */
public class REPMDashboard {

	/**
	 * Ids are ints and read 0 until set; categoryName is stored beside categoryId with no link
	 * kept between them.
	 */
	private int dashboardId;
	private String dashboardName;
	private String description;
	private int categoryId;
	private String categoryName;

	public int getDashboardId() {
		return this.dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getDashboardName() {
		return this.dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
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
}
