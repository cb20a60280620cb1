/*
 * Describes one document tied to an object: its type id and id, the document's name, type, status,
 * owner, link or path, approval details, reference numbers and audit fields. Every field is a
 * String with a plain getter and setter, so ids, dates and flags are carried as text, and nothing
 * is parsed, validated or defaulted here.
 */
package com.brivonix.systemmanager.vo;

/**
 * No equals, hashCode or toString is declared, so two instances compare by identity even when
 * every field matches.
 */
public class ObjectDocumentVO {

	/**
	 * objectTypeId and objectId are kept as text, and nothing here checks that they are numeric or
	 * that they refer to anything.
	 */
	private String objectTypeId;
	private String objectId;
	/**
	 * objectDocumentPath, documentLink and objectDocAttachment are separate fields. None is
	 * derived from another, so a caller may set any mix of them.
	 */
	private String objectDocumentPath;
	private String objectDocObject;
	private String objectDocType;
	private String objectDocName;
	private String objecttDocIntendedUseDesc;
	private String objectDocOwner;
	private String createdBy;
	private String documentLink;
	/**
	 * objecttDocStatus and objectDocApprovalFlag are free text, so the set of allowed values is
	 * decided by whoever fills this object.
	 */
	private String objecttDocStatus;
	/**
	 * approvedDate, like createdDate and lastModifiedDate, is a String. Its format is whatever the
	 * producer wrote, and sorting these fields as text orders them by time only if that format
	 * puts the year first.
	 */
	private String approvedDate;
	private String approvedBy;
	private String objectDocApprovalFlag;
	/**
	 * The document's own id is a String and is null until set.
	 */
	private String objectDocId;
	private String objectDocAttachment;
	private String lastModifiedBy;
	private String lastModifiedDate;
	private String createdDate;
	/**
	 * objectDocReference and objectDocReferenceNo are stored independently, so setting one leaves
	 * the other unchanged.
	 */
	private String objectDocReference;
	private String objectDocReferenceNo;

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectDocumentPath() {
		return objectDocumentPath;
	}

	public void setObjectDocumentPath(String objectDocumentPath) {
		this.objectDocumentPath = objectDocumentPath;
	}

	public String getObjectDocObject() {
		return objectDocObject;
	}

	public void setObjectDocObject(String objectDocObject) {
		this.objectDocObject = objectDocObject;
	}

	public String getObjectDocType() {
		return objectDocType;
	}

	public void setObjectDocType(String objectDocType) {
		this.objectDocType = objectDocType;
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

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getObjecttDocStatus() {
		return objecttDocStatus;
	}

	public void setObjecttDocStatus(String objecttDocStatus) {
		this.objecttDocStatus = objecttDocStatus;
	}

	public String getApprovedDate() {
		return approvedDate;
	}

	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getObjectDocApprovalFlag() {
		return objectDocApprovalFlag;
	}

	public void setObjectDocApprovalFlag(String objectDocApprovalFlag) {
		this.objectDocApprovalFlag = objectDocApprovalFlag;
	}

	public String getObjectDocId() {
		return objectDocId;
	}

	public void setObjectDocId(String objectDocId) {
		this.objectDocId = objectDocId;
	}

	public String getObjectDocAttachment() {
		return objectDocAttachment;
	}

	public void setObjectDocAttachment(String objectDocAttachment) {
		this.objectDocAttachment = objectDocAttachment;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getObjectDocReference() {
		return objectDocReference;
	}

	public void setObjectDocReference(String objectDocReference) {
		this.objectDocReference = objectDocReference;
	}

	public String getObjectDocReferenceNo() {
		return objectDocReferenceNo;
	}

	public void setObjectDocReferenceNo(String objectDocReferenceNo) {
		this.objectDocReferenceNo = objectDocReferenceNo;
	}
}
