/*
 * ProjectHelper.readDocuments builds each of these beans from one query row. It turns the numeric
 * id columns into text, formats the timestamp columns with CommonDao.formatTimestamp and copies
 * every other column as a string. getProjectDocById returns a bean from the no-argument
 * constructor, with every field null, when no row matches, so a null projDocId there means "not
 * found". getProjectDocumentDetails returns null instead in the same case.
 */
package com.brivonix.resourcemanager.vo;

/**
 * A document of a project: name, type, intended use, reference, owner, the attached file or link, its approval and status, with its audit fields.
 */
public class ProjectDocumentVo {

	/**
	 * Text of the PROJ_DOC_ID column read with getInt, so a SQL NULL there comes out as "0" rather
	 * than null.
	 */
	private String projDocId;
	/**
	 * Filled like projDocId, from PROJ_ID, so it is "0" and not null when the column is NULL.
	 */
	private String projId;
	private String projDocName;
	private String projDocType;
	/**
	 * Filled from the PROJ_DOC_INTEDED_USE_DESCR column.
	 */
	private String projDocIntededUseDescr;
	private String projectDocReference;
	private String projDocRefNumber;
	private String projDocOwner;
	/**
	 * Filled from PROJECT_DOC_OBJECT with getString; it is set independently of documentLink, and
	 * either may be null.
	 */
	private String attachDoc;
	private String documentLink;
	/**
	 * Raw text of APPROVAL_REQD_FLAG; the bean does not interpret it, and approvedBy and
	 * aprovalDate are read separately.
	 */
	private String approvalFlag;
	private String approvedBy;
	/**
	 * Formatted text of APROVAL_DATETIME, produced the same way as the two audit timestamps below.
	 */
	private String aprovalDate;
	private String documentStatus;
	private String createdBy;
	/**
	 * Formatted from CREATED_DATE_TIME; lastModifiedDateTime comes from LAST_MODIFIED_DATE_TIME
	 * the same way.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public String getProjDocId() {
		return projDocId;
	}

	public void setProjDocId(String projDocId) {
		this.projDocId = projDocId;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getProjDocName() {
		return projDocName;
	}

	public void setProjDocName(String projDocName) {
		this.projDocName = projDocName;
	}

	public String getProjDocType() {
		return projDocType;
	}

	public void setProjDocType(String projDocType) {
		this.projDocType = projDocType;
	}

	public String getProjDocIntededUseDescr() {
		return projDocIntededUseDescr;
	}

	public void setProjDocIntededUseDescr(String projDocIntededUseDescr) {
		this.projDocIntededUseDescr = projDocIntededUseDescr;
	}

	public String getProjectDocReference() {
		return projectDocReference;
	}

	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}

	public String getProjDocRefNumber() {
		return projDocRefNumber;
	}

	public void setProjDocRefNumber(String projDocRefNumber) {
		this.projDocRefNumber = projDocRefNumber;
	}

	public String getProjDocOwner() {
		return projDocOwner;
	}

	public void setProjDocOwner(String projDocOwner) {
		this.projDocOwner = projDocOwner;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getAprovalDate() {
		return aprovalDate;
	}

	public void setAprovalDate(String aprovalDate) {
		this.aprovalDate = aprovalDate;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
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
