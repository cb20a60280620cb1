/*
 * A mutable bean of thirteen String fields with one getter and setter per field and only the
 * implicit no-argument constructor, so every field starts null. No value is parsed, checked or
 * converted here, so dates, flags and ids keep whatever text the caller puts in.
 */
package com.ads.forms;

/**
 * Fields of the document form of a system manager object (environment, table or column).
 */
public class ObjectDocumentForm {

	private String objectDocId;
	private String objectId;
	/**
	 * This is a String here, while ObjectAssignmentVO keeps the type id as an int, so moving a
	 * value between the two types needs an explicit parse or format.
	 */
	private String objectTypeId;
	private String objectDocName;
	/**
	 * The doubled "t" also appears in the getter and setter names, so renaming the field alone
	 * would break the match between the field and its accessors, and every caller of those methods
	 * would need the new name too.
	 */
	private String objecttDocIntendedUseDesc;
	private String objectDocOwner;
	/**
	 * Any text is accepted as a status, because nothing here limits it to a fixed set of values.
	 */
	private String objecttDocStatus;
	/**
	 * Kept as a String rather than a boolean, so callers must agree on which text counts as
	 * approved.
	 */
	private String objectDocApprovalFlag;
	private String approvedBy;
	/**
	 * Dates are plain text with no format enforced, so sorting or comparing them as strings only
	 * works if every writer uses the same layout.
	 */
	private String approvedDate;
	private String objectDocObject;
	private String documentLink;
	/**
	 * Like approvedDate, this is stored as given and is not updated automatically when any setter
	 * runs.
	 */
	private String lastModifiedDate;

	public String getObjectDocId() {
		return objectDocId;
	}

	public void setObjectDocId(String objectDocId) {
		this.objectDocId = objectDocId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectDocName() {
		return objectDocName;
	}

	public void setObjectDocName(String objectDocName) {
		this.objectDocName = objectDocName;
	}

	public String getObjecttDocIntendedUseDesc() {
		return objecttDocIntendedUseDesc;
	}

	public void setObjecttDocIntendedUseDesc(String objecttDocIntendedUseDesc) {
		this.objecttDocIntendedUseDesc = objecttDocIntendedUseDesc;
	}

	public String getObjectDocOwner() {
		return objectDocOwner;
	}

	public void setObjectDocOwner(String objectDocOwner) {
		this.objectDocOwner = objectDocOwner;
	}

	public String getObjecttDocStatus() {
		return objecttDocStatus;
	}

	public void setObjecttDocStatus(String objecttDocStatus) {
		this.objecttDocStatus = objecttDocStatus;
	}

	public String getObjectDocApprovalFlag() {
		return objectDocApprovalFlag;
	}

	public void setObjectDocApprovalFlag(String objectDocApprovalFlag) {
		this.objectDocApprovalFlag = objectDocApprovalFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovedDate() {
		return approvedDate;
	}

	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}

	public String getObjectDocObject() {
		return objectDocObject;
	}

	public void setObjectDocObject(String objectDocObject) {
		this.objectDocObject = objectDocObject;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
