/*
 * Case fields, step fields, the map, table, project and object targeted, String and boolean flags,
 * response text, TestCaseDocVo documents, a String-keyed map of ValidationStepsVo, KeyValue pairs
 * and audit fields all sit side by side on one flat object. Every accessor only stores or returns,
 * and with private fields the bean property names Jackson uses come from the accessor names, so
 * renaming a getter or setter renames the JSON property. Case and step values that look alike live
 * in different fields and are never copied between them.
 */
package com.brivonix.mappingmanager.vo;

import java.util.List;
import java.util.Map;

import com.ads.api.beans.kv.KeyValue;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A test case or a validation step of one. The test case manager copies an API TestCase into it
 * through JSON, so the fields this class lacks (approvalFlag) are passed over.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestCasesVo {

	private String testCaseId;
	private String testCaseName;
	/**
	 * testCaseLabel is stored apart from testCaseName; neither is derived from the other.
	 */
	private String testCaseLabel;
	/**
	 * Each id travels with a name in its own field (type, priority, status, validation type); no
	 * accessor keeps a pair in step, so after a new id is set the old name stays until its own
	 * setter runs.
	 */
	private String testCaseTypeId;
	private String testTypeName;
	/**
	 * testSQLScript is plain text; this class neither parses nor runs it.
	 */
	private String testSQLScript;
	private String description;
	/**
	 * Case-level results, separate from the step-level expectedResult and actualResult, so setting
	 * one pair leaves the other untouched.
	 */
	private String testCaseExpectedResult;
	private String testCaseActualResult;
	/**
	 * testCaseComments and testStepComments are separate fields; neither is filled from the other.
	 */
	private String testCaseComments;
	/**
	 * testCaseLevel is free text; no set of allowed levels is defined here.
	 */
	private String testCaseLevel;
	/**
	 * externalTestcaseId and externalStepId are kept beside testCaseId and stepId; nothing maps
	 * one id to the other.
	 */
	private String externalTestcaseId;
	private String priorityId;
	private String priorityName;
	private String statusId;
	private String statusName;
	/**
	 * stepId through testStepComments describe one validation step and sit directly on this object
	 * rather than in a child, next to the case fields.
	 */
	private String stepId;
	private String externalStepId;
	private String stepName;
	/**
	 * stepDescription is distinct from description; neither is filled from the other.
	 */
	private String stepDescription;
	/**
	 * validationStepType and validationStepStatus are free text, not enums.
	 */
	private String validationStepType;
	private String validationStepStatus;
	private String validationTypeId;
	private String validationTypeName;
	private String expectedResult;
	private String actualResult;
	private String testStepComments;
	/**
	 * mapId, tableId, projectId and objectId locate what the case is tied to; the class requires
	 * none of them.
	 */
	private String mapId;
	private String tableId;
	private String projectId;
	private String objectId;
	private String objectTypeId;
	private String objectName;
	/**
	 * testDocId and attachDoc are single values, while testCaseDocuments is a list of
	 * TestCaseDocVo; the class keeps them unrelated.
	 */
	private String testDocId;
	private String attachDoc;
	/**
	 * extendable, approved, isPublished and isSystemBased are Strings, so unset they are null and
	 * callers compare text, unlike the two primitive flags below.
	 */
	private String extendable;
	private String approved;
	/**
	 * The accessor getIsPublished gives the bean property name isPublished, and getIsSystemBased
	 * gives isSystemBased.
	 */
	private String isPublished;
	private String isSystemBased;
	/**
	 * Primitive, so it is false by default; getIsCopied and setIsCopied give it the property name
	 * isCopied, and JSON without that key leaves it false.
	 */
	private boolean isCopied;
	/**
	 * Also false by default; read through isValidExcelCase, so its property name is
	 * validExcelCase.
	 */
	private boolean validExcelCase;
	/**
	 * message, responseCode and responseMessage are each set on their own; none is derived from
	 * another.
	 */
	private String message;
	private String responseCode;
	private String responseMessage;
	/**
	 * getTestCaseDocuments returns the stored list itself, so edits through it change this object;
	 * it is null until set.
	 */
	private List<TestCaseDocVo> testCaseDocuments;
	/**
	 * Steps keyed by a String the class does not define; by the Map contract, putting a step under
	 * an existing key replaces the earlier one.
	 */
	private Map<String,ValidationStepsVo> validationStepMap;
	/**
	 * keyValuesList holds KeyValue items exactly as passed to its setter; this class reads none of
	 * them.
	 */
	private List<KeyValue> keyValuesList;
	/**
	 * Audit fields are text; createdDate and modifiedDate carry no enforced format.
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

	public String getTestCaseLevel() {
		return testCaseLevel;
	}

	public void setTestCaseLevel(String testCaseLevel) {
		this.testCaseLevel = testCaseLevel;
	}

	public String getExternalTestcaseId() {
		return externalTestcaseId;
	}

	public void setExternalTestcaseId(String externalTestcaseId) {
		this.externalTestcaseId = externalTestcaseId;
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

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public String getExternalStepId() {
		return externalStepId;
	}

	public void setExternalStepId(String externalStepId) {
		this.externalStepId = externalStepId;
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

	public String getValidationTypeId() {
		return validationTypeId;
	}

	public void setValidationTypeId(String validationTypeId) {
		this.validationTypeId = validationTypeId;
	}

	public String getValidationTypeName() {
		return validationTypeName;
	}

	public void setValidationTypeName(String validationTypeName) {
		this.validationTypeName = validationTypeName;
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

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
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

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getTestDocId() {
		return testDocId;
	}

	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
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

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	public String getIsSystemBased() {
		return isSystemBased;
	}

	public void setIsSystemBased(String isSystemBased) {
		this.isSystemBased = isSystemBased;
	}

	public boolean getIsCopied() {
		return isCopied;
	}

	public void setIsCopied(boolean isCopied) {
		this.isCopied = isCopied;
	}

	public boolean isValidExcelCase() {
		return validExcelCase;
	}

	public void setValidExcelCase(boolean validExcelCase) {
		this.validExcelCase = validExcelCase;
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

	public List<TestCaseDocVo> getTestCaseDocuments() {
		return testCaseDocuments;
	}

	public void setTestCaseDocuments(List<TestCaseDocVo> testCaseDocuments) {
		this.testCaseDocuments = testCaseDocuments;
	}

	public Map<String,ValidationStepsVo> getValidationStepMap() {
		return validationStepMap;
	}

	public void setValidationStepMap(Map<String,ValidationStepsVo> validationStepMap) {
		this.validationStepMap = validationStepMap;
	}

	public List<KeyValue> getKeyValuesList() {
		return keyValuesList;
	}

	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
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
