/*
 * Holds the fields of one report as a mutable bean, with setters that store their argument and
 * getters that return it unchanged. Category ids, parent ids and the hierarchy string are stored
 * side by side, and nothing checks them against each other. Lists and the audit history are shared
 * by reference.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.util.List;

public class Report {

	private AuditHistory auditHistory;
	private int categoryId;
	private String description;
	private String name;
	private int objectTypeId;
	private String parentIds;
	private String reportHeirarchy;
	/**
	 * Primitive int: 0 until set, indistinguishable from an id of 0.
	 */
	private int reportId;
	/**
	 * Defaults to 0 like categoryId; no rule here requires it to differ from or match categoryId.
	 */
	private int rootCategoryId;
	/**
	 * The list passed in is kept as is, so later changes by the caller show here.
	 */
	private List<String> favoriteUserIds;
	private List<KeyValue> keyValues;
	private int numberOfRatings;
	/**
	 * Boxed Float, null until set; getRating can therefore return null and fail when unboxed.
	 */
	private Float rating;

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentIds() {
		return parentIds;
	}

	public void setParentIds(String parentIds) {
		this.parentIds = parentIds;
	}

	public String getReportHeirarchy() {
		return reportHeirarchy;
	}

	public void setReportHeirarchy(String reportHeirarchy) {
		this.reportHeirarchy = reportHeirarchy;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getRootCategoryId() {
		return rootCategoryId;
	}

	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}
}
