/*
 * Holds one record's descriptive fields as a mutable bean, using direct setters and, for most
 * fields, matching getters. None of the methods validates, copies or derives anything. Lists are
 * stored and returned by reference, and unset fields read null, 0, 0.0 or false.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import java.util.List;

public class CodeMap {

	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	private int categoryId;
	private String description;
	/**
	 * Stored under this spelling, so its accessors are getHeirarchy and setHeirarchy.
	 */
	private String heirarchy;
	private int id;
	private String name;
	private int objectTypeId;
	private String parentIds;
	/**
	 * Exposed through getPublished rather than isPublished. Bean introspection accepts either form
	 * for a primitive boolean, so the property is still named published, and it reads false until
	 * set.
	 */
	private boolean published;
	private int rootCategoryId;
	private String status;
	/**
	 * A float, so a value such as 1.1 is held as the nearest single-precision number. It prints as
	 * 1.1, but it is not equal to the double 1.1 when widened.
	 */
	private float version;
	private List<String> favoriteUserIds;
	private int numberOfRatings;
	/**
	 * Null until set, independent of numberOfRatings, which starts at 0.
	 */
	private Float rating;

	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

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

	public String getHeirarchy() {
		return heirarchy;
	}

	public void setHeirarchy(String heirarchy) {
		this.heirarchy = heirarchy;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public boolean getPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public int getRootCategoryId() {
		return rootCategoryId;
	}

	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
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

	/**
	 * Accepts null, clearing any earlier rating.
	 */
	public void setRating(Float rating) {
		this.rating = rating;
	}
}
