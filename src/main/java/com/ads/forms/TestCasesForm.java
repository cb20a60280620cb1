/*
 * Gathers test case, step, test document, project and audit values in one flat object, every field
 * a String that starts as null. Each setter stores its argument unchanged and each getter returns
 * it, with no validation, trimming or conversion. No field is linked to another, so setting one
 * never changes another and calls can come in any order. The class has no toString, equals or
 * hashCode, so instances compare by identity and print as the default Object text.
 */
package com.ads.forms;

public class TestCasesForm {

	/**
	 * testCaseId, like the other ids here (mapId, tableId, objectId, objectTypeId, testDocId,
	 * projectId, stepId, testStepId), is text. So "07" and "7" are different values, and any
	 * numeric handling is left to the caller.
	 */
	private String testCaseId;
	private String testCaseName;
	private String testCaseLabel;
	private String testTypeName;
	/**
	 * The script text is stored verbatim; nothing here escapes, checks or runs it.
	 */
	private String testSQLScript;
	private String description;
	/**
	 * testCaseExpectedResult and testCaseActualResult are separate fields from expectedResult and
	 * actualResult further down. Filling one pair leaves the other null, so a caller must read
	 * back the pair it wrote.
	 */
	private String testCaseExpectedResult;
	private String testCaseActualResult;
	private String testCaseComments;
	/**
	 * stepName through testStepComments hold the values of a single step. The form carries one
	 * step at a time and has no collection of steps.
	 */
	private String stepName;
	private String stepDescription;
	private String validationStepType;
	private String validationStepStatus;
	private String expectedResult;
	private String actualResult;
	private String testStepComments;
	private String priorityName;
	private String statusName;
	private String mapId;
	private String tableId;
	/**
	 * extendable, approved, approvalFlag and isPublished are Strings, not booleans. Any text is
	 * accepted, null is the unset state, and which texts mean yes is decided by the code that
	 * reads them.
	 */
	private String extendable;
	private String approved;
	private String objectId;
	private String objectTypeId;
	private String testDocId;
	private String testDocName;
	private String testDocType;
	private String testDocIntededUseDescr;
	private String testDocOwner;
	private String attachDoc;
	private String approvedBy;
	/**
	 * testDocApprovalDate, createdDate and lastModifiedDateTime are plain text with no format
	 * check or parsing. Comparing two of them as Strings is lexicographic, so it follows time
	 * order only if the writer used a sortable format.
	 */
	private String testDocApprovalDate;
	private String documentStatus;
	private String approvalFlag;
	private String documentLink;
	private String createdBy;
	private String createdDate;
	/**
	 * lastModifiedBy and modifiedBy are two independent fields; setting one does not fill the
	 * other.
	 */
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String isPublished;
	private String modifiedBy;
	private String projectId;
	private String saveFilePath;
	/**
	 * stepId and testStepId are likewise kept apart and never copied into each other.
	 */
	private String stepId;
	private String testStepId;
	private String docMode;

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public String getTestCaseLabel() {
		return testCaseLabel;
	}

	public void setTestCaseLabel(String testCaseLabel) {
		this.testCaseLabel = testCaseLabel;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}

	public String getTestSQLScript() {
		return testSQLScript;
	}

	public void setTestSQLScript(String testSQLScript) {
		this.testSQLScript = testSQLScript;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTestCaseExpectedResult() {
		return testCaseExpectedResult;
	}

	public void setTestCaseExpectedResult(String testCaseExpectedResult) {
		this.testCaseExpectedResult = testCaseExpectedResult;
	}

	public String getTestCaseActualResult() {
		return testCaseActualResult;
	}

	public void setTestCaseActualResult(String testCaseActualResult) {
		this.testCaseActualResult = testCaseActualResult;
	}

	public String getTestCaseComments() {
		return testCaseComments;
	}

	public void setTestCaseComments(String testCaseComments) {
		this.testCaseComments = testCaseComments;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepDescription() {
		return stepDescription;
	}

	public void setStepDescription(String stepDescription) {
		this.stepDescription = stepDescription;
	}

	public String getValidationStepType() {
		return validationStepType;
	}

	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
	}

	public String getValidationStepStatus() {
		return validationStepStatus;
	}

	public void setValidationStepStatus(String validationStepStatus) {
		this.validationStepStatus = validationStepStatus;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public String getActualResult() {
		return actualResult;
	}

	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	public String getTestStepComments() {
		return testStepComments;
	}

	public void setTestStepComments(String testStepComments) {
		this.testStepComments = testStepComments;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getExtendable() {
		return extendable;
	}

	public void setExtendable(String extendable) {
		this.extendable = extendable;
	}

	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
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

	public String getTestDocId() {
		return testDocId;
	}

	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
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

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * Under JavaBeans naming this getter exposes a String property named isPublished, read through
	 * getIsPublished rather than an is-prefixed boolean accessor.
	 */
	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Returns the path text as stored; nothing here checks that it exists or normalises it.
	 */
	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public String getTestStepId() {
		return testStepId;
	}

	public void setTestStepId(String testStepId) {
		this.testStepId = testStepId;
	}

	public String getDocMode() {
		return docMode;
	}

	public void setDocMode(String docMode) {
		this.docMode = docMode;
	}
}
