/*
 * Holds the values of one template option in a mutable bean: its ids, name, title, type, default,
 * style text, list, width and two display flags, each read and written directly by a getter and
 * setter with no checks or conversion.
 */
package com.brivonix.cat.form;

public class CATOption {

	/**
	 * Both ids are ints that read 0 until set; catId ties the option to its template only by
	 * value, and nothing here checks that template exists.
	 */
	private int catOptionId;
	private String catOptionName;
	private String catOptionProperties;
	private String createdBy;
	private String lastModifiedBy;
	private int catId;
	private String catOptionTitle;
	private String catOptionType;
	private String catOptionDefaultValue;
	private String catOptionSystemBased;
	/**
	 * Each style comes in two independent fields, a plain one and a JSON one; setting one never
	 * updates the other.
	 */
	private String catOptionControlStyle;
	private String catOptionControlStyleJSON;
	private String catOptionLabelStyle;
	private String catOptionLabelStyleJSON;
	/**
	 * The list is a single string; it is not split or parsed here.
	 */
	private String catOptionList;
	/**
	 * Both flags read false until set, so an option built without calling their setters reports
	 * false for enable and visible alike.
	 */
	private boolean catOptionEnable;
	private boolean catOptionVisible;
	/**
	 * Distinct from catOptionProperties, with its own lower-case accessor names
	 * getCatformproperties and setCatformproperties; the two fields are not kept in sync.
	 */
	private String catformproperties;
	/**
	 * Width is text, so any string, with or without a unit, is stored; nothing checks that it is a
	 * number.
	 */
	private String catOptionWidth;

	public int getCatOptionId() {
		return catOptionId;
	}

	public void setCatOptionId(int catOptionId) {
		this.catOptionId = catOptionId;
	}

	public String getCatOptionName() {
		return catOptionName;
	}

	public void setCatOptionName(String catOptionName) {
		this.catOptionName = catOptionName;
	}

	public String getCatOptionProperties() {
		return catOptionProperties;
	}

	public void setCatOptionProperties(String catOptionProperties) {
		this.catOptionProperties = catOptionProperties;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatOptionTitle() {
		return catOptionTitle;
	}

	public void setCatOptionTitle(String catOptionTitle) {
		this.catOptionTitle = catOptionTitle;
	}

	public String getCatOptionType() {
		return catOptionType;
	}

	public void setCatOptionType(String catOptionType) {
		this.catOptionType = catOptionType;
	}

	public String getCatOptionDefaultValue() {
		return catOptionDefaultValue;
	}

	public void setCatOptionDefaultValue(String catOptionDefaultValue) {
		this.catOptionDefaultValue = catOptionDefaultValue;
	}

	public String getCatOptionSystemBased() {
		return catOptionSystemBased;
	}

	public void setCatOptionSystemBased(String catOptionSystemBased) {
		this.catOptionSystemBased = catOptionSystemBased;
	}

	public String getCatOptionControlStyle() {
		return catOptionControlStyle;
	}

	public void setCatOptionControlStyle(String catOptionControlStyle) {
		this.catOptionControlStyle = catOptionControlStyle;
	}

	public String getCatOptionControlStyleJSON() {
		return catOptionControlStyleJSON;
	}

	public void setCatOptionControlStyleJSON(String catOptionControlStyleJSON) {
		this.catOptionControlStyleJSON = catOptionControlStyleJSON;
	}

	public String getCatOptionLabelStyle() {
		return catOptionLabelStyle;
	}

	public void setCatOptionLabelStyle(String catOptionLabelStyle) {
		this.catOptionLabelStyle = catOptionLabelStyle;
	}

	public String getCatOptionLabelStyleJSON() {
		return catOptionLabelStyleJSON;
	}

	public void setCatOptionLabelStyleJSON(String catOptionLabelStyleJSON) {
		this.catOptionLabelStyleJSON = catOptionLabelStyleJSON;
	}

	public String getCatOptionList() {
		return catOptionList;
	}

	public void setCatOptionList(String catOptionList) {
		this.catOptionList = catOptionList;
	}

	/**
	 * The is prefix makes the JavaBeans property name catOptionEnable.
	 */
	public boolean isCatOptionEnable() {
		return catOptionEnable;
	}

	public void setCatOptionEnable(boolean catOptionEnable) {
		this.catOptionEnable = catOptionEnable;
	}

	public boolean isCatOptionVisible() {
		return catOptionVisible;
	}

	public void setCatOptionVisible(boolean catOptionVisible) {
		this.catOptionVisible = catOptionVisible;
	}

	public String getCatformproperties() {
		return catformproperties;
	}

	public void setCatformproperties(String catformproperties) {
		this.catformproperties = catformproperties;
	}

	public String getCatOptionWidth() {
		return catOptionWidth;
	}

	public void setCatOptionWidth(String catOptionWidth) {
		this.catOptionWidth = catOptionWidth;
	}
}
