/*
 * Holds one test case as plain mutable data, with each field a String that has one getter and one
 * setter. No method here checks, converts or derives a value. Related fields, such as an id and
 * its name or the approval values, are stored apart, and nothing keeps them consistent. Callers
 * must fill and read the fields in whatever way the API needs.
 */
package com.ads.api.beans.tm;

/**
 * A test case of a mapping, a table or a project as the test manager API takes and gives it. Ids of the
 * type, status and priority are text (empty when unset); approved and extendable are "Y"/"N" or "true"/"false".
 */
public class TestCase {

	/**
	 * The case's own id is text, so any numeric parsing happens in callers. Like every field here,
	 * it reads null on a new instance until a setter runs, not the empty text the class comment
	 * gives for unset ids.
	 */
	private String testCaseId;
	private String testCaseName;
	private String testCaseLabel;
	private String externalTestcaseId;
	/**
	 * The type id and the type name on the next line are set apart. Changing one never updates the
	 * other, so a caller that changes the type must set both.
	 */
	private String testCaseTypeId;
	private String testTypeName;
	/**
	 * The status id and name are independent in the same way as the type id and name, so a changed
	 * status needs both setters called.
	 */
	private String statusId;
	private String statusName;
	/**
	 * The priority id and name follow the same rule: nothing here looks up one from the other.
	 */
	private String priorityId;
	private String priorityName;
	/**
	 * The script text is stored and returned exactly as given. Nothing in this class runs, parses
	 * or checks it.
	 */
	private String testSQLScript;
	private String description;
	private String expectedResult;
	private String actualResult;
	private String testCaseComments;
	/**
	 * Approved stays text, so a yes/no test must accept both spellings the class comment lists. A
	 * flag set to "Y" and one set to "true" are different strings here.
	 */
	private String approved;
	/**
	 * ApprovalFlag is its own field, and no code here ties it to approved. Setting one leaves the
	 * other as it was.
	 */
	private String approvalFlag;
	private String extendable;
	/**
	 * MapId and projectId can both be set at once, since nothing here makes them exclusive. Which
	 * of them applies is decided outside this class.
	 */
	private String mapId;
	private String projectId;
	/**
	 * The audit fields, dates included, are held as text in whatever format the setter gets. No
	 * order between the created and modified values is enforced.
	 */
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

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

	public String getExternalTestcaseId() {
		return externalTestcaseId;
	}

	public void setExternalTestcaseId(String externalTestcaseId) {
		this.externalTestcaseId = externalTestcaseId;
	}

	public String getTestCaseTypeId() {
		return testCaseTypeId;
	}

	public void setTestCaseTypeId(String testCaseTypeId) {
		this.testCaseTypeId = testCaseTypeId;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(String priorityId) {
		this.priorityId = priorityId;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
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

	public String getTestCaseComments() {
		return testCaseComments;
	}

	public void setTestCaseComments(String testCaseComments) {
		this.testCaseComments = testCaseComments;
	}

	public String getApproved() {
		return approved;
	}

	/**
	 * The setter stores the value without normalising it, so "N" and "false" stay distinct, and a
	 * null passed in is stored as null.
	 */
	public void setApproved(String approved) {
		this.approved = approved;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getExtendable() {
		return extendable;
	}

	public void setExtendable(String extendable) {
		this.extendable = extendable;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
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

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
