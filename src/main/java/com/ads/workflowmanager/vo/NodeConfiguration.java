package com.ads.workflowmanager.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration of one node (stage) of a workflow assignment: the roles that act on it and whether they are mailed.
 */
public class NodeConfiguration {

	private int nodeId;
	/**
	 * Starts empty, so a node configured without roles gives an empty list, not null. nodeId stays
	 * 0 and no mail goes out until set.
	 */
	private List<String> roles = new ArrayList<>();
	private boolean emailNotification;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public boolean isEmailNotification() {
		return emailNotification;
	}

	public void setEmailNotification(boolean emailNotification) {
		this.emailNotification = emailNotification;
	}
}
