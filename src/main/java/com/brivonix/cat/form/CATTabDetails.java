/*
 * Holds a tab's id, name, description, display order, visibility and system-based flag as text,
 * read and written directly by getters and setters with no checks.
 */
package com.brivonix.cat.form;

/**
 * A tab (group) of code automation templates as the template screens list it.
 */
public class CATTabDetails {

	private String catTabId;
	private String catTabName;
	private String catTabDescription;
	/**
	 * Display order is text; if sorted as strings, "10" comes before "2".
	 */
	private String catTabDisplayOrder;
	private String catTabVisibility;
	/**
	 * Starts as "0" rather than null, so a tab built without calling the setter still reads "0";
	 * CATForm's field of the same name starts as null, so copying from an unset CATForm value
	 * replaces "0" with null.
	 */
	private String isCatTabSystemBased = "0";

	public String getCatTabId() {
		return catTabId;
	}

	public void setCatTabId(String catTabId) {
		this.catTabId = catTabId;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public String getCatTabDescription() {
		return catTabDescription;
	}

	public void setCatTabDescription(String catTabDescription) {
		this.catTabDescription = catTabDescription;
	}

	public String getCatTabDisplayOrder() {
		return catTabDisplayOrder;
	}

	public void setCatTabDisplayOrder(String catTabDisplayOrder) {
		this.catTabDisplayOrder = catTabDisplayOrder;
	}

	public String getCatTabVisibility() {
		return catTabVisibility;
	}

	public void setCatTabVisibility(String catTabVisibility) {
		this.catTabVisibility = catTabVisibility;
	}

	public String getIsCatTabSystemBased() {
		return isCatTabSystemBased;
	}

	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}
}
