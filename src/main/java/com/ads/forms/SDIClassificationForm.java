/*
 * Holds one SDI classification's eight string values, including its audit fields, as a mutable
 * bean. Getters return what the setters stored, or null until set, and toString lists every field
 * in declaration order.
 */
package com.ads.forms;

public class SDIClassificationForm {

	/**
	 * The id is a String here, while SystemEnvironmentForm holds sdiClassificationId as an int, so
	 * moving an id between the two needs an explicit parse or format.
	 */
	private String sdiClassificationId;
	private String sdiClassificationName;
	private String sdiClassificationDesc;
	/**
	 * The color is kept as the raw text given, and no format such as a hex code is checked.
	 */
	private String sdiClassificationColor;
	private String createdBy;
	/**
	 * Created and modified times are text with no enforced format.
	 */
	private String createdTime;
	private String lastModifiedBy;
	private String lastModifiedTime;

	public String getSdiClassificationId() {
		return this.sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return this.sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getSdiClassificationDesc() {
		return this.sdiClassificationDesc;
	}

	public void setSdiClassificationDesc(String sdiClassificationDesc) {
		this.sdiClassificationDesc = sdiClassificationDesc;
	}

	public String getSdiClassificationColor() {
		return this.sdiClassificationColor;
	}

	public void setSdiClassificationColor(String sdiClassificationColor) {
		this.sdiClassificationColor = sdiClassificationColor;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedTime() {
		return this.createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedTime() {
		return this.lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	@Override
	public String toString() {
		// Concatenates every field, printing null fields as null, so an empty form gives
		// sdiClassificationId=null and so on through lastModifiedTime=null.
		return "SDIClassificationForm ["
				+ "sdiClassificationId=" + this.sdiClassificationId
				+ ", sdiClassificationName=" + this.sdiClassificationName
				+ ", sdiClassificationDesc=" + this.sdiClassificationDesc
				+ ", sdiClassificationColor=" + this.sdiClassificationColor
				+ ", createdBy=" + this.createdBy
				+ ", createdTime=" + this.createdTime
				+ ", lastModifiedBy=" + this.lastModifiedBy
				+ ", lastModifiedTime=" + this.lastModifiedTime
				+ "]";
	}
}
