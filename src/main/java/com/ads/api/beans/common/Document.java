/*
 * A data bean for one document record: where its file is, its link, name, id, type, status,
 * intended purpose, owner and references, its approval details and its AuditHistory. Every setter
 * stores its value as given. setAuditHistory is the only setter that returns the document, so it
 * can start a chain that ends in one more call.
 */
package com.ads.api.beans.common;

import com.ads.api.beans.common.APIConstants.FilePathType;
import java.util.Date;

public class Document {

	/**
	 * FilePathType.getFilePathType turns text into this enum, ignoring case and surrounding
	 * spaces, and throws IllegalArgumentException on any other text; with RELATIVE,
	 * APIConstants.APPLICATION_DOCUMENTS_PATH names the folder.
	 */
	private FilePathType filePathType;
	private String documentObject;
	private String documentLink;
	/**
	 * A raw Date, unlike AuditHistory, which gives its dates as formatted text; toString prints it
	 * with Date.toString, or null when unset.
	 */
	private Date documentApprovedDate;
	private String documentName;
	/**
	 * Reads 0 until set, since it is an int.
	 */
	private int documentId;
	private String documentType;
	/**
	 * Null until set, so toString prints auditHistory=null.
	 */
	private AuditHistory auditHistory;
	private String documentStatus;
	private String documentIntendedPurpose;
	private String documentOwner;
	private String documentReference;
	private String documentReferenceNumber;
	/**
	 * False until set. documentApprovedBy and documentApprovedDate are stored apart from this
	 * flag, so setting it to false does not clear them.
	 */
	private boolean approvalRequired;
	private String documentApprovedBy;

	public FilePathType getFilePathType() {
		return this.filePathType;
	}

	public void setFilePathType(FilePathType filePathType) {
		this.filePathType = filePathType;
	}

	public String getDocumentObject() {
		return this.documentObject;
	}

	public void setDocumentObject(String documentObject) {
		this.documentObject = documentObject;
	}

	public String getDocumentLink() {
		return this.documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public Date getDocumentApprovedDate() {
		return this.documentApprovedDate;
	}

	public void setDocumentApprovedDate(Date documentApprovedDate) {
		this.documentApprovedDate = documentApprovedDate;
	}

	public String getDocumentName() {
		return this.documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public int getDocumentId() {
		return this.documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public String getDocumentType() {
		return this.documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	/** Sets the audit history and gives the document back (callers chain it). */
	public Document setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
		// Returning this lets a caller build and store in one expression, e.g. list.add(new
		// Document().setAuditHistory(history)) adds the document itself.
		return this;
	}

	public String getDocumentStatus() {
		return this.documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getDocumentIntendedPurpose() {
		return this.documentIntendedPurpose;
	}

	public void setDocumentIntendedPurpose(String documentIntendedPurpose) {
		this.documentIntendedPurpose = documentIntendedPurpose;
	}

	public String getDocumentOwner() {
		return this.documentOwner;
	}

	public void setDocumentOwner(String documentOwner) {
		this.documentOwner = documentOwner;
	}

	public String getDocumentReference() {
		return this.documentReference;
	}

	public void setDocumentReference(String documentReference) {
		this.documentReference = documentReference;
	}

	public String getDocumentReferenceNumber() {
		return this.documentReferenceNumber;
	}

	public void setDocumentReferenceNumber(String documentReferenceNumber) {
		this.documentReferenceNumber = documentReferenceNumber;
	}

	public boolean isApprovalRequired() {
		return this.approvalRequired;
	}

	public void setApprovalRequired(boolean approvalRequired) {
		this.approvalRequired = approvalRequired;
	}

	public String getDocumentApprovedBy() {
		return this.documentApprovedBy;
	}

	public void setDocumentApprovedBy(String documentApprovedBy) {
		this.documentApprovedBy = documentApprovedBy;
	}

	@Override
	public String toString() {
		// Prints every field; when auditHistory is set, AuditHistory.toString adds its dates in
		// the application's format, or empty text where a date is unset.
		return "Document ["
				+ "filePathType=" + this.filePathType
				+ ", documentObject=" + this.documentObject
				+ ", documentLink=" + this.documentLink
				+ ", documentApprovedDate=" + this.documentApprovedDate
				+ ", documentName=" + this.documentName
				+ ", documentId=" + this.documentId
				+ ", documentType=" + this.documentType
				+ ", auditHistory=" + this.auditHistory
				+ ", documentStatus=" + this.documentStatus
				+ ", documentIntendedPurpose=" + this.documentIntendedPurpose
				+ ", documentOwner=" + this.documentOwner
				+ ", documentReference=" + this.documentReference
				+ ", documentReferenceNumber=" + this.documentReferenceNumber
				+ ", approvalRequired=" + this.approvalRequired
				+ ", documentApprovedBy=" + this.documentApprovedBy
				+ "]";
	}
}
