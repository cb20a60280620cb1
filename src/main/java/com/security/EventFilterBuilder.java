/*
 * Collects event-filter settings through chained with- methods, starting from create(); each with-
 * method assigns one public field and returns the same builder. Fields start at fixed defaults:
 * ANY event and node types, NORMAL delivery, non-recursive and synchronous false. nodes,
 * recursive, delivery and filter have no with- method and are set directly.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.raldaro.events.EventsManager;

import java.util.List;

public class EventFilterBuilder {

	public static EventFilterBuilder create () {
		return new EventFilterBuilder ();
	}

	public final EventFilterBuilder withEventType(EventUtil.EventType eventType) {
		this.eventType = eventType;
		return this;
	}

	public final EventFilterBuilder withName(String name) {
		this.name = name;
		return this;
	}
	public final EventFilterBuilder withSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
		return this;
	}

	public final EventFilterBuilder withNode(Node node) {
		this.node = node;
		return this;
	}

	public final EventFilterBuilder withNodeType(Node.NodeType nodeType) {
		this.nodeType = nodeType;
		return this;
	}

	/**
	 * The list is kept by reference, so changes the caller makes to it later are seen through this
	 * field.
	 */
	public final EventFilterBuilder withObjectTypeIds(List<Integer> objectTypeIds) {
		this.objectTypeIds = objectTypeIds;
		return this;
	}

	public EventUtil.EventType eventType = EventUtil.EventType.ANY;
	public Node.NodeType nodeType = Node.NodeType.ANY;
	public Node node;
	public String name;
	public List<Integer> objectTypeIds;
	public List<? extends Node> nodes;
	public boolean recursive = false;
	public boolean synchronous = false;
	public EventsManager.EventDelivery delivery = EventsManager.EventDelivery.NORMAL;
	public String filter;
}
