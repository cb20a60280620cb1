/*
 * Holds one custom view as a mutable bean: its criteria text, its id, its object type and view
 * type ids, and its name, description, icon and color. Each value has a plain getter and setter,
 * and two text forms serve logging.
 */
package com.ads.businessglossary.vo;

public class CustomView {

	private String criteria;
	/**
	 * Int fields start at 0 and String fields at null until set; nothing here checks the values.
	 */
	private int id;
	private String name;
	private int objectTypeId;
	private String description;
	private String icon;
	private int viewTypeId;
	private String color;

	public String getCriteria() {
		return this.criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getViewTypeId() {
		return this.viewTypeId;
	}

	public void setViewTypeId(int viewTypeId) {
		this.viewTypeId = viewTypeId;
	}

	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/** The view's name, description and object type as a short text for the audit trail. */
	public String toMinimumString() {
		return "CustomView [name=" + this.name + ", description=" + this.description + ", objectTypeId=" + this.objectTypeId + "]";
	}

	@Override
	public String toString() {
		// Joins all eight fields in declaration order, criteria first, and prints a null field as
		// "null". Unlike toMinimumString, it includes the id, icon, view type and color.
		return "CustomView ["
				+ "criteria=" + this.criteria
				+ ", id=" + this.id
				+ ", name=" + this.name
				+ ", objectTypeId=" + this.objectTypeId
				+ ", description=" + this.description
				+ ", icon=" + this.icon
				+ ", viewTypeId=" + this.viewTypeId
				+ ", color=" + this.color
				+ "]";
	}
}
