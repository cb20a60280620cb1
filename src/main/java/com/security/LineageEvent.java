package com.security;

import com.ads.api.util.EventUtil;

/**
 * An event about the lineage data (a reset, say), handed to EventsManager.handleRequest like
 * any other EventFilterBuilder. type and userId are the lineage event's own names for what the
 * builder calls eventType and name.
 */
public class LineageEvent extends EventFilterBuilder {

	/**
	 * Starts as ANY until a type is set.
	 */
	public EventUtil.EventType type = EventUtil.EventType.ANY;

	public String userId;

	/**
	 * Returns a new event on each call; only type has a value.
	 */
	public static LineageEvent create() {
		return new LineageEvent();
	}
}
