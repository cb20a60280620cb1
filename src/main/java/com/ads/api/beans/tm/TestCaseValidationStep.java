/*
 * Holds one validation step of a test case as mutable data, with one getter and one setter per
 * field. The step id and the type and status ids are ints, while the owning test case id stays
 * text. Names and ids are stored side by side, and no method here keeps them in step.
 */
package com.ads.api.beans.tm;

/**
 * A validation step of a test case. The type and status are given by name; their ids are 0 or -1 when
 * unset.
 */
public class TestCaseValidationStep {

	/**
	 * An int field reads 0 on a new instance, so an id that was never set looks the same as one
	 * set to 0. The -1 form only appears when a caller sets it.
	 */
	private int validationStepId;
	/**
	 * This is a String like TestCase's testCaseId, so the value can be copied from a test case to
	 * a step without conversion.
	 */
	private String testCaseId;
	private String stepName;
	/**
	 * The type name and the type id below are independent. Setting the name does not look up or
	 * change the id.
	 */
	private String validationStepType;
	private int validationStepTypeId;
	/**
	 * The status text and the status id below are likewise set apart, and each needs its own
	 * setter call.
	 */
	private String status;
	private int statusId;
	private String description;
	private String expectedResult;
	private String actualResult;
	private String comments;
	/**
	 * The audit fields are text, in whatever format the caller supplies, and nothing checks them.
	 */
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getValidationStepId() {
		return validationStepId;
	}

	public void setValidationStepId(int validationStepId) {
		this.validationStepId = validationStepId;
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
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

	public int getValidationStepTypeId() {
		return validationStepTypeId;
	}

	public void setValidationStepTypeId(int validationStepTypeId) {
		this.validationStepTypeId = validationStepTypeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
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
