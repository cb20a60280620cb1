/*
 * Carries one relationship detail with titles for both directions, description, author, link color
 * and type, two int identifiers and audit fields. Each accessor moves one field directly.
 * RelationshipMasterForm holds a list of these.
 */
package com.quarazo.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;

public class RelationshipDetailsForm {

	/**
	 * rmId is a plain int, 0 until set, and no setter here changes any other field.
	 */
	private int rmId;
	private String forwardTitle;
	private String reverseTitle;
	private String description;
	private String definedBy;
	/**
	 * linkColor and linkType are free strings; no allowed colors or types are checked.
	 */
	private String linkColor;
	private String linkType;
	private int id;
	/**
	 * Null until set; the form creates no AuditHistory of its own.
	 */
	private AuditHistory auditHistory;

	public int getRmId() {
		return rmId;
	}

	public void setRmId(int rmId) {
		this.rmId = rmId;
	}

	public String getForwardTitle() {
		return forwardTitle;
	}

	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}

	public String getReverseTitle() {
		return reverseTitle;
	}

	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefinedBy() {
		return definedBy;
	}

	public void setDefinedBy(String definedBy) {
		this.definedBy = definedBy;
	}

	public String getLinkColor() {
		return linkColor;
	}

	public void setLinkColor(String linkColor) {
		this.linkColor = linkColor;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
