package com.ads.api.beans.common;

import java.util.Map;

/**
 * One edge of a lineage: the source and target node (a system, environment, table or column)
 * and, for column edges, data about the link such as the mapping sequence id.
 */
public class LineageEdge {

	/**
	 * Both ends are plain references, null until set.
	 */
	private Node source;
	private Node target;
	/**
	 * Null until set; getUserData returns the stored map itself, so changes to it show in the
	 * edge.
	 */
	private Map<String, String> userData;

	public Node getSource() {
		return source;
	}

	public void setSource(Node source) {
		this.source = source;
	}

	public Node getTarget() {
		return target;
	}

	public void setTarget(Node target) {
		this.target = target;
	}

	public Map<String, String> getUserData() {
		return userData;
	}

	public void setUserData(Map<String, String> userData) {
		this.userData = userData;
	}
}
