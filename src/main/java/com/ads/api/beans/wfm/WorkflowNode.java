/*
 * Carries one workflow move of an object as mutable data. It holds the object's type and id (or an
 * id list as text), the workflow and group ids, the current and old node, the from and to node and
 * status names, comments, an action file and method, and the e-mail addresses to notify. Each
 * field has one getter and one setter, and no method validates or links the fields. The toString
 * method renders every field, and the nested enum names the kind of change made to an object.
 */
package com.ads.api.beans.wfm;

import java.util.ArrayList;
import java.util.List;

public class WorkflowNode {

	/**
	 * The int ids read 0 on a new instance until set.
	 */
	private int objectTypeId;
	private int objectId;
	private String statusTitle;
	/**
	 * The old node's id and its name further down are stored apart, and setting one never fills in
	 * the other.
	 */
	private int oldWorkflowNodeId;
	private String nodeType;
	private int nodeId;
	private String nodeName;
	private int wfId;
	/**
	 * The from and to nodes are kept as text while nodeId is an int, and nothing here converts
	 * between the two.
	 */
	private String fromNode;
	private String fromStatus;
	private String oldWorkflowNodeName;
	private int wfgId;
	private String comments;
	private String actionFileName;
	private String actionMethod;
	/**
	 * The list starts empty, so a new instance never returns null from its getter until the setter
	 * replaces the list.
	 */
	private List<String> userEmailAddresses = new ArrayList<>();
	/**
	 * The object id list is one String beside the single int objectId. No code here splits it or
	 * checks it against objectId.
	 */
	private String objectIds;
	private String toStatus;
	private String toNode;

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getObjectId() {
		return this.objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getStatusTitle() {
		return this.statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	public int getOldWorkflowNodeId() {
		return this.oldWorkflowNodeId;
	}

	public void setOldWorkflowNodeId(int oldWorkflowNodeId) {
		this.oldWorkflowNodeId = oldWorkflowNodeId;
	}

	public String getNodeType() {
		return this.nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public int getNodeId() {
		return this.nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getWfId() {
		return this.wfId;
	}

	public void setWfId(int wfId) {
		this.wfId = wfId;
	}

	public String getFromNode() {
		return this.fromNode;
	}

	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}

	public String getFromStatus() {
		return this.fromStatus;
	}

	public void setFromStatus(String fromStatus) {
		this.fromStatus = fromStatus;
	}

	public String getOldWorkflowNodeName() {
		return this.oldWorkflowNodeName;
	}

	public void setOldWorkflowNodeName(String oldWorkflowNodeName) {
		this.oldWorkflowNodeName = oldWorkflowNodeName;
	}

	public int getWfgId() {
		return this.wfgId;
	}

	public void setWfgId(int wfgId) {
		this.wfgId = wfgId;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getActionFileName() {
		return this.actionFileName;
	}

	public void setActionFileName(String actionFileName) {
		this.actionFileName = actionFileName;
	}

	public String getActionMethod() {
		return this.actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}

	/**
	 * The getter returns the held list itself, so adding through it changes this node and what
	 * toString prints.
	 */
	public List<String> getUserEmailAddresses() {
		return this.userEmailAddresses;
	}

	/**
	 * The setter keeps the given reference, with no copy. After a null is passed, the getter
	 * returns null and toString prints "null" for the addresses.
	 */
	public void setUserEmailAddresses(List<String> userEmailAddresses) {
		this.userEmailAddresses = userEmailAddresses;
	}

	public String getObjectIds() {
		return this.objectIds;
	}

	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}

	public String getToStatus() {
		return this.toStatus;
	}

	public void setToStatus(String toStatus) {
		this.toStatus = toStatus;
	}

	public String getToNode() {
		return this.toNode;
	}

	public void setToNode(String toNode) {
		this.toNode = toNode;
	}

	/** What was done to the object a workflow node stands for. */
	public static enum ActionPerformed {
		/**
		 * The constants keep their declared order, so ordinal() runs from CREATED as 0 to
		 * VERSIONED as 3. Reordering them changes ordinal() and values().
		 */
		CREATED, UPDATED, DELETED, VERSIONED
	}

	@Override
	public String toString() {
		// The string lists every field in declaration order and prints nulls as "null". A new
		// instance gives "WorkflowNode [objectTypeId=0, objectId=0, statusTitle=null, ...,
		// userEmailAddresses=[], ...]". Comments and the address list appear in full, so the
		// output can be long.
		return "WorkflowNode ["
				+ "objectTypeId=" + this.objectTypeId
				+ ", objectId=" + this.objectId
				+ ", statusTitle=" + this.statusTitle
				+ ", oldWorkflowNodeId=" + this.oldWorkflowNodeId
				+ ", nodeType=" + this.nodeType
				+ ", nodeId=" + this.nodeId
				+ ", nodeName=" + this.nodeName
				+ ", wfId=" + this.wfId
				+ ", fromNode=" + this.fromNode
				+ ", fromStatus=" + this.fromStatus
				+ ", oldWorkflowNodeName=" + this.oldWorkflowNodeName
				+ ", wfgId=" + this.wfgId
				+ ", comments=" + this.comments
				+ ", actionFileName=" + this.actionFileName
				+ ", actionMethod=" + this.actionMethod
				+ ", userEmailAddresses=" + this.userEmailAddresses
				+ ", objectIds=" + this.objectIds
				+ ", toStatus=" + this.toStatus
				+ ", toNode=" + this.toNode
				+ "]";
	}
}
