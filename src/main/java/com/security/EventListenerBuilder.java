/*
 * Gathers listener registration settings, starting from create(). It keeps eventType as the string
 * form of EventType.ANY and persistence at TEMPORARY unless changed. objectTypeId is derived from
 * nodeType.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.api.util.helper.EventListener;

public class EventListenerBuilder {
	public static EventListenerBuilder create() {
		return new EventListenerBuilder();
	}
	public String eventType = EventUtil.EventType.ANY.toString();
	private Node.NodeType nodeType = Node.NodeType.ANY;
	/**
	 * This works only because nodeType is declared and initialized above it; if the two lines were
	 * swapped, nodeType would still be null here and getObjectTypeId would throw.
	 */
	public int objectTypeId = nodeType.getObjectTypeId();
	public String name;
	public EventListener listener;
	public EventListener.Persistence persistence = EventListener.Persistence.TEMPORARY;

	public final EventListenerBuilder withNodeType(Node.NodeType nodeType) {
		this.nodeType = nodeType;
		// objectTypeId is recomputed whenever the node type changes, so the two fields always
		// match.
		this.objectTypeId = nodeType.getObjectTypeId();
		return this;
	}

	public final EventListenerBuilder withListener(EventListener listener) {
		this.listener = listener;
		if (this.listener != null)
			this.listener.getMarker();
		return this;
	}
}
