/*
 * Describes one validation step: the owning test case by id and name, the step's name, type,
 * description, expected and actual results, comments, status, a message with response code and
 * text, and audit fields. All sixteen fields are Strings with plain accessors; nothing is checked
 * or derived.
 */
package com.brivonix.mappingmanager.vo;

public class ValidationStepsVo {

	/**
	 * testCaseId and testCaseName repeat the owning case on each step; nothing keeps them equal to
	 * that case's own values.
	 */
	private String testCaseId;
	private String testCaseName;
	/**
	 * stepName is the only label for the step itself here, whereas TestCasesVo also carries stepId
	 * and externalStepId.
	 */
	private String stepName;
	/**
	 * validationStepType and status are free text; no allowed values are defined.
	 */
	private String validationStepType;
	private String description;
	private String expectedResult;
	private String actualResult;
	private String comments;
	private String status;
	private String message;
	/**
	 * responseCode is a String compared as text, and message, responseCode and responseMessage are
	 * each set on their own.
	 */
	private String responseCode;
	private String responseMessage;
	private String createdBy;
	/**
	 * createdDate and modifiedDate are text with no enforced format.
	 */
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

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getValidationStepType() {
		return validationStepType;
	}

	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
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
