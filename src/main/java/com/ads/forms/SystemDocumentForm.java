/*
 * Holds one system document's values as a mutable bean of seventeen strings. Each getter returns
 * exactly what its setter last stored, or null until set, with no parsing, defaulting or
 * cross-field checks.
 */
package com.ads.forms;

/**
 * Fields of the system document form.
 */
public class SystemDocumentForm {

	private String sysDocId;
	/**
	 * systemId links the document to a system only through the string value callers set, and
	 * nothing here checks it against anything.
	 */
	private String systemId;
	private String sysDocName;
	private String sysDocType;
	private String sysDocIntededUseDescr;
	private String sysDocOwner;
	private String createdBy;
	/**
	 * All the date-time fields here are text with no format enforced, so comparing them compares
	 * strings, not instants.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	/**
	 * systemDocObject and prevSystemDocObject are independent. Setting the current object never
	 * moves the old value into prevSystemDocObject, so a caller that needs the old value must copy
	 * it there before overwriting.
	 */
	private String systemDocObject;
	private String prevSystemDocObject;
	/**
	 * The approval-required flag, approver, approval time and documentStatus are separate strings.
	 * Nothing here keeps them consistent, for example by requiring approvedBy when the flag is
	 * set.
	 */
	private String approvalReqdFlag;
	private String approvedBy;
	private String approvalDateTime;
	private String documentStatus;
	/**
	 * documentLink is kept apart from systemDocObject, and either may be null while the other is
	 * set.
	 */
	private String documentLink;

	public String getSysDocId() {
		return sysDocId;
	}

	public void setSysDocId(String sysDocId) {
		this.sysDocId = sysDocId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSysDocName() {
		return sysDocName;
	}

	public void setSysDocName(String sysDocName) {
		this.sysDocName = sysDocName;
	}

	public String getSysDocType() {
		return sysDocType;
	}

	public void setSysDocType(String sysDocType) {
		this.sysDocType = sysDocType;
	}

	public String getSysDocIntededUseDescr() {
		return sysDocIntededUseDescr;
	}

	public void setSysDocIntededUseDescr(String sysDocIntededUseDescr) {
		this.sysDocIntededUseDescr = sysDocIntededUseDescr;
	}

	public String getSysDocOwner() {
		return sysDocOwner;
	}

	public void setSysDocOwner(String sysDocOwner) {
		this.sysDocOwner = sysDocOwner;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getSystemDocObject() {
		return systemDocObject;
	}

	public void setSystemDocObject(String systemDocObject) {
		this.systemDocObject = systemDocObject;
	}

	public String getPrevSystemDocObject() {
		return prevSystemDocObject;
	}

	public void setPrevSystemDocObject(String prevSystemDocObject) {
		this.prevSystemDocObject = prevSystemDocObject;
	}

	public String getApprovalReqdFlag() {
		return approvalReqdFlag;
	}

	public void setApprovalReqdFlag(String approvalReqdFlag) {
		this.approvalReqdFlag = approvalReqdFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovalDateTime() {
		return approvalDateTime;
	}

	public void setApprovalDateTime(String approvalDateTime) {
		this.approvalDateTime = approvalDateTime;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

}
