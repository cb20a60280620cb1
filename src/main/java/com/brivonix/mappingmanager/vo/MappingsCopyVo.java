/*
 * Holds one copy or move row as fifteen String properties with plain getters and setters. No
 * member checks, trims or parses a value, and each field is null until its setter runs. The
 * request fields (srcNodeId through copyMapEmailComments) and the result fields (resultStatus,
 * resultMessage) are linked only by living on the same instance, so an outcome written here
 * travels with the request it belongs to.
 */
package com.brivonix.mappingmanager.vo;

/**
 * One mapping of a multi-copy (or move) request and its outcome: the source node and mapping, the new name or version choice, the mail options and the result status and message.
 */
public class MappingsCopyVo {

	private String srcNodeId;
	private String mapName;
	private String newMapName;
	private String mapCopyDesc;
	/**
	 * projectHirchy is one opaque String; the class neither splits nor validates it.
	 */
	private String projectHirchy;
	/**
	 * isMapIllegal, srcMapExisted and sendMailOnCopy look like flags but are Strings, so readers
	 * compare text, and an unset one is null rather than false.
	 */
	private String isMapIllegal;
	private String operationType;
	/**
	 * operationFormData keeps the raw String given to its setter; nothing here decodes it.
	 */
	private String operationFormData;
	/**
	 * newVersionRB and newMapRB are independent fields: setting one does not clear the other, so
	 * both may hold values at once.
	 */
	private String newVersionRB;
	private String newMapRB;
	private String srcMapExisted;
	private String sendMailOnCopy;
	private String copyMapEmailComments;
	/**
	 * A null resultStatus only means setResultStatus has not been given a value on this instance.
	 */
	private String resultStatus;
	private String resultMessage;

	public String getSrcNodeId() {
		return srcNodeId;
	}

	public void setSrcNodeId(String srcNodeId) {
		this.srcNodeId = srcNodeId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getNewMapName() {
		return newMapName;
	}

	public void setNewMapName(String newMapName) {
		this.newMapName = newMapName;
	}

	public String getMapCopyDesc() {
		return mapCopyDesc;
	}

	public void setMapCopyDesc(String mapCopyDesc) {
		this.mapCopyDesc = mapCopyDesc;
	}

	public String getProjectHirchy() {
		return projectHirchy;
	}

	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}

	public String getIsMapIllegal() {
		return isMapIllegal;
	}

	public void setIsMapIllegal(String isMapIllegal) {
		this.isMapIllegal = isMapIllegal;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getOperationFormData() {
		return operationFormData;
	}

	public void setOperationFormData(String operationFormData) {
		this.operationFormData = operationFormData;
	}

	public String getNewVersionRB() {
		return newVersionRB;
	}

	public void setNewVersionRB(String newVersionRB) {
		this.newVersionRB = newVersionRB;
	}

	public String getNewMapRB() {
		return newMapRB;
	}

	public void setNewMapRB(String newMapRB) {
		this.newMapRB = newMapRB;
	}

	public String getSrcMapExisted() {
		return srcMapExisted;
	}

	public void setSrcMapExisted(String srcMapExisted) {
		this.srcMapExisted = srcMapExisted;
	}

	public String getSendMailOnCopy() {
		return sendMailOnCopy;
	}

	public void setSendMailOnCopy(String sendMailOnCopy) {
		this.sendMailOnCopy = sendMailOnCopy;
	}

	public String getCopyMapEmailComments() {
		return copyMapEmailComments;
	}

	public void setCopyMapEmailComments(String copyMapEmailComments) {
		this.copyMapEmailComments = copyMapEmailComments;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
