/*
 * Every field is a String with a plain getter and setter, so ids, the approval flag and all four
 * timestamps are carried as text, and nothing is parsed, defaulted or cross-checked when set.
 */
package com.brivonix.systemmanager.vo;

/**
 * A document attached to a system.
 */
public class SystemDocumentVO {

	private String sysDocId;
	/**
	 * sysId links the document to a system id kept as text. Nothing here checks that the system
	 * exists or that sysDocId is unique.
	 */
	private String sysId;
	private String sysDocName;
	private String sysDocType;
	/**
	 * The accessors keep the field spellings, as getSysDocIntededUseDescr and getAprovalDateTime,
	 * so any code or mapping that reads these properties must use those exact names.
	 */
	private String sysDocIntededUseDescr;
	/**
	 * projectDocObject, documentStatus and proDocOwner are free text, stored and returned
	 * unchanged.
	 */
	private String projectDocObject;
	private String documentStatus;
	private String proDocOwner;
	private String documentLink;
	/**
	 * approvalReqdFlag is text, so its allowed values, and whether approvedBy and aprovalDateTime
	 * must be filled when it is set, are decided by callers, not here.
	 */
	private String approvalReqdFlag;
	private String approvedBy;
	private String aprovalDateTime;
	/**
	 * The creation and last-modification pairs are independent: setting one pair leaves the other
	 * unchanged, and no timestamp is filled automatically.
	 */
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public String getSysDocId() {
		return sysDocId;
	}

	public void setSysDocId(String sysDocId) {
		this.sysDocId = sysDocId;
	}

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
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

	public String getProjectDocObject() {
		return projectDocObject;
	}

	public void setProjectDocObject(String projectDocObject) {
		this.projectDocObject = projectDocObject;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getProDocOwner() {
		return proDocOwner;
	}

	public void setProDocOwner(String proDocOwner) {
		this.proDocOwner = proDocOwner;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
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

	public String getAprovalDateTime() {
		return aprovalDateTime;
	}

	public void setAprovalDateTime(String aprovalDateTime) {
		this.aprovalDateTime = aprovalDateTime;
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

}
