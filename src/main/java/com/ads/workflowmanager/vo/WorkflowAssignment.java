/*
 * Holds one workflow's assignment to an object as plain properties with getters and setters. The
 * three lists start empty and are passed in and out by reference, so the caller and this object
 * share the same list.
 */
package com.ads.workflowmanager.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A workflow assigned to an object: the node configurations, the triggers it starts on and, when it replaces another, how the statuses move.
 */
public class WorkflowAssignment {

	private int assignmentId;
	private int workflowId;
	private String workflowName;
	private int objectId;
	private int objectTypeId;
	private String objectName;
	private int valid;
	private String comments;
	/**
	 * Starts as an empty list, so a new assignment reports no node configurations instead of null
	 * until setNodeConfig replaces the list.
	 */
	private List<NodeConfiguration> nodeConfig = new ArrayList<>();
	private List<String> triggers = new ArrayList<>();
	private List<WorkflowReAssignment> worflowReAssignments = new ArrayList<>();

	public int getAssignmentId() {
		return assignmentId;
	}

	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}

	public int getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(int workflowId) {
		this.workflowId = workflowId;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Returns the live list: adding to it changes this assignment directly.
	 */
	public List<NodeConfiguration> getNodeConfig() {
		return nodeConfig;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setNodeConfig(List<NodeConfiguration> nodeConfig) {
		this.nodeConfig = nodeConfig;
	}

	public List<String> getTriggers() {
		return triggers;
	}

	public void setTriggers(List<String> triggers) {
		this.triggers = triggers;
	}

	public List<WorkflowReAssignment> getWorflowReAssignments() {
		return worflowReAssignments;
	}

	public void setWorflowReAssignments(List<WorkflowReAssignment> worflowReAssignments) {
		this.worflowReAssignments = worflowReAssignments;
	}
}
