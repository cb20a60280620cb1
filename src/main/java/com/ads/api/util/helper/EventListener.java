package com.ads.api.util.helper;

import com.ads.api.beans.events.Event;

import java.util.UUID;

/**
 * A listener the EventsManager calls for the events it subscribed to. Permanent listeners are
 * stored as JSON with their class name and rebuilt on start, so a subclass keeps its state in
 * plain fields. The marker identifies one listener across starts.
 */
public abstract class EventListener {

	public enum Persistence {
		TEMPORARY, PERMANENT
	}

	private String marker;

	public String getMarker() {
		// The marker is created on first request and then kept. A listener rebuilt with its stored
		// marker keeps the same one.
		if (marker == null) {
			marker = UUID.randomUUID().toString();
		}
		return marker;
	}

	public abstract void onEvent(Event event);
}
