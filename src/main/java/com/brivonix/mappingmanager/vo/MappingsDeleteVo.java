/*
 * Holds one delete row (nodeId, mapName, mapDeleteDesc, projectHirchy, isMapIllegal,
 * operationType) and the resultStatus and resultMessage written for it, all Strings with plain
 * accessors and no checks.
 */
package com.brivonix.mappingmanager.vo;

/**
 * One mapping of a multi-delete request and its outcome.
 */
public class MappingsDeleteVo {

	private String nodeId;
	private String mapName;
	private String mapDeleteDesc;
	private String projectHirchy;
	/**
	 * As in MappingsCopyVo, isMapIllegal is a String, so callers compare its text and an unset
	 * value reads as null.
	 */
	private String isMapIllegal;
	private String operationType;
	/**
	 * Both result fields start null; nothing in the class fills them.
	 */
	private String resultStatus;
	private String resultMessage;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapDeleteDesc() {
		return mapDeleteDesc;
	}

	public void setMapDeleteDesc(String mapDeleteDesc) {
		this.mapDeleteDesc = mapDeleteDesc;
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
