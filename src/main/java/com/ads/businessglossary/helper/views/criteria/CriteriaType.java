package com.ads.businessglossary.helper.views.criteria;

/**
 * One criterion a custom view can filter on: the label shown and the criterion's type key.
 */
public class CriteriaType {

	private String name;
	private String type;

	/**
	 * Leaves name and type null until the setters fill them.
	 */
	public CriteriaType() {
	}

	/**
	 * Stores both values as given, with no null check.
	 */
	public CriteriaType(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
