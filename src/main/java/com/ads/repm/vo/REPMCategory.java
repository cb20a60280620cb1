/*
 * Models one node of the category tree: its own fields plus the sub-categories, reports and
 * dashboards beneath it, so a loaded category can be walked downward through getSubCategories.
 */
package com.ads.repm.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the reporting tree: its place under its parent, and (when its data is loaded) its sub-categories, reports and dashboards.
 */
public class REPMCategory {

	private int categoryId;
	private String categoryName;
	private String description;
	/**
	 * The parent is recorded only by id and name; no reference back to the parent object is kept.
	 */
	private int parentCategoryId;
	private String parentCategoryName;
	/**
	 * Lists start empty rather than null, so a category whose children were never loaded reads as
	 * having none. The setters store the caller's list itself, so later changes to that list show
	 * here, and setting null makes the getter return null.
	 */
	private List<REPMCategory> subCategories = new ArrayList<>();
	private List<REPMReport> reports = new ArrayList<>();
	private List<REPMDashboard> dashboards = new ArrayList<>();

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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getParentCategoryId() {
		return this.parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getParentCategoryName() {
		return this.parentCategoryName;
	}

	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}

	public List<REPMCategory> getSubCategories() {
		return this.subCategories;
	}

	public void setSubCategories(List<REPMCategory> subCategories) {
		this.subCategories = subCategories;
	}

	public List<REPMReport> getReports() {
		return this.reports;
	}

	public void setReports(List<REPMReport> reports) {
		this.reports = reports;
	}

	public List<REPMDashboard> getDashboards() {
		return this.dashboards;
	}

	public void setDashboards(List<REPMDashboard> dashboards) {
		this.dashboards = dashboards;
	}
}
