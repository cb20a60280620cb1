package com.ads.api.beans.common;

/**
 * A node that carries only its type, its id and optional user data (a text the sender attaches,
 * such as a JSON string). Events use it to name the object they are about without loading it.
 */
public class BasicNode extends Node {

	/**
	 * Empty rather than null until set.
	 */
	private String userData = "";

	public BasicNode(NodeType nodeType, int id) {
		super(nodeType);
		// The int id is stored as text, so 42 becomes the node id "42".
		setNodeId(String.valueOf(id));
	}

	public String getUserData() {
		return this.userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}
}
