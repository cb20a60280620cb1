package com.security;

import com.ads.api.beans.common.Node;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns nodes into the numeric ids their node ids hold.
 */
public class NodeIdConverter {

	private NodeIdConverter() {
	}

	/**
	 * One id per node, in the nodes' order, each read from the node id by
	 * ApplicationUtil.parseInt.
	 */
	public static List<Integer> toIds(List<? extends Node> nodes) {
		List<Integer> ids = new ArrayList<>();
		for (Node node : nodes) {
			ids.add(ApplicationUtil.parseInt(node.getNodeId()));
		}
		return ids;
	}
}
