package com.ads.businessglossary.helper.views.criteria;

/**
 * A name/value pair offered in a custom view's list of values.
 */
public class ListValueType {

	private String name;
	private String value;

	/**
	 * Leaves name and value null until the setters fill them.
	 */
	public ListValueType() {
	}

	public ListValueType(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
