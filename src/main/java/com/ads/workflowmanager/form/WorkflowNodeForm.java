package com.ads.workflowmanager.form;

/**
 * Request form of a workflow node action: the node (stage or action) an object moves to, the object and its
 * assignment, and the comments (a JSON text of the selected objects for a bulk update).
 */
public class WorkflowNodeForm {

	/**
	 * Every field is text, ids included, so callers convert nodeId, objectId and objectTypeId
	 * themselves. A value the request omits stays null.
	 */
	private String nodeId;
	private String nodeName;
	private String nodeStatus;
	private String nodeType;
	private String objectTypeId;
	private String objectId;
	private String description;
	private String wfgId;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWfgId() {
		return wfgId;
	}

	public void setWfgId(String wfgId) {
		this.wfgId = wfgId;
	}

}
