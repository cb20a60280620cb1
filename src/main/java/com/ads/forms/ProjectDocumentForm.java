/*
 * Holds one project document's values as a mutable bean of thirteen strings. Each getter returns
 * exactly what its setter last stored, or null until set, with no parsing, defaulting or
 * cross-field checks.
 */
package com.ads.forms;

/**
 * Fields of the project document form.
 */
public class ProjectDocumentForm {

	/**
	 * Both ids are strings, so no numeric conversion or range check happens here. projectId ties
	 * the document to a project only through whatever value callers put in.
	 */
	private String projectId;
	private String projectDocId;
	private String projectDocName;
	private String projectDocIntendedUseDesc;
	private String projectDocReference;
	private String projectDocReferenceNo;
	private String projectDocOwner;
	/**
	 * The approval flag, approver and approval time are independent strings. Nothing here requires
	 * approvedBy or approvedDateTime to be set when the flag is.
	 */
	private String projectDocApprovalFlag;
	private String approvedBy;
	/**
	 * A timestamp kept as text with no format imposed, so comparing two values compares strings,
	 * not instants.
	 */
	private String approvedDateTime;
	private String projectDocStatus;
	/**
	 * documentLink and projectDocObject are separate strings, and setting one never fills or
	 * clears the other.
	 */
	private String documentLink;
	private String projectDocObject;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectDocId() {
		return projectDocId;
	}

	public void setProjectDocId(String projectDocId) {
		this.projectDocId = projectDocId;
	}

	public String getProjectDocName() {
		return projectDocName;
	}

	public void setProjectDocName(String projectDocName) {
		this.projectDocName = projectDocName;
	}

	public String getProjectDocIntendedUseDesc() {
		return projectDocIntendedUseDesc;
	}

	public void setProjectDocIntendedUseDesc(String projectDocIntendedUseDesc) {
		this.projectDocIntendedUseDesc = projectDocIntendedUseDesc;
	}

	public String getProjectDocReference() {
		return projectDocReference;
	}

	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}

	public String getProjectDocReferenceNo() {
		return projectDocReferenceNo;
	}

	public void setProjectDocReferenceNo(String projectDocReferenceNo) {
		this.projectDocReferenceNo = projectDocReferenceNo;
	}

	public String getProjectDocOwner() {
		return projectDocOwner;
	}

	public void setProjectDocOwner(String projectDocOwner) {
		this.projectDocOwner = projectDocOwner;
	}

	public String getProjectDocApprovalFlag() {
		return projectDocApprovalFlag;
	}

	public void setProjectDocApprovalFlag(String projectDocApprovalFlag) {
		this.projectDocApprovalFlag = projectDocApprovalFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovedDateTime() {
		return approvedDateTime;
	}

	public void setApprovedDateTime(String approvedDateTime) {
		this.approvedDateTime = approvedDateTime;
	}

	public String getProjectDocStatus() {
		return projectDocStatus;
	}

	public void setProjectDocStatus(String projectDocStatus) {
		this.projectDocStatus = projectDocStatus;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getProjectDocObject() {
		return projectDocObject;
	}

	public void setProjectDocObject(String projectDocObject) {
		this.projectDocObject = projectDocObject;
	}

}
