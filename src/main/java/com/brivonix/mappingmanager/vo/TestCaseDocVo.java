/*
 * Describes one document tied to a test case: its own id, the test case, map, project, table and
 * object it belongs to, name, type, intended use, owner, attachment, approval details, status,
 * link and audit fields. All twenty-one fields are Strings with plain accessors; no member
 * validates, converts or links them.
 */
package com.brivonix.mappingmanager.vo;

public class TestCaseDocVo {

	/**
	 * testDocId names the document itself, while testCaseId through objectTypeId point at what it
	 * is attached to; the class requires none of them.
	 */
	private String testDocId;
	private String testCaseId;
	private String mapId;
	/**
	 * The project id is projId here but projectId on TestCasesVo, so values copied between the two
	 * by property name do not carry it.
	 */
	private String projId;
	private String tableId;
	private String objectId;
	private String objectTypeId;
	private String testDocName;
	private String testDocType;
	/**
	 * The spelling Inteded is part of getTestDocIntededUseDescr and setTestDocIntededUseDescr, so
	 * callers and any bean mapping use it as written.
	 */
	private String testDocIntededUseDescr;
	private String testDocOwner;
	/**
	 * attachDoc is just a String; the class holds no file content for the attachment.
	 */
	private String attachDoc;
	/**
	 * approvedBy, testDocApprovalDate, documentStatus and approvalFlag are set one by one; nothing
	 * ties an approval date to an approver or flag.
	 */
	private String approvedBy;
	private String testDocApprovalDate;
	private String documentStatus;
	private String approvalFlag;
	/**
	 * documentLink and attachDoc are separate; setting one does not fill the other.
	 */
	private String documentLink;
	private String createdBy;
	/**
	 * Like the approval date, createdDate and lastModifiedDatetime are text in whatever format the
	 * caller stored.
	 */
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDatetime;

	public String getTestDocId() {
		return testDocId;
	}

	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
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

	public String getTestDocName() {
		return testDocName;
	}

	public void setTestDocName(String testDocName) {
		this.testDocName = testDocName;
	}

	public String getTestDocType() {
		return testDocType;
	}

	public void setTestDocType(String testDocType) {
		this.testDocType = testDocType;
	}

	public String getTestDocIntededUseDescr() {
		return testDocIntededUseDescr;
	}

	public void setTestDocIntededUseDescr(String testDocIntededUseDescr) {
		this.testDocIntededUseDescr = testDocIntededUseDescr;
	}

	public String getTestDocOwner() {
		return testDocOwner;
	}

	public void setTestDocOwner(String testDocOwner) {
		this.testDocOwner = testDocOwner;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}

	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}
}
