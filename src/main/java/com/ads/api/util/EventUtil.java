/*
 * Exposes the process-wide EventsManager singleton to API callers: fires requests into it, checks
 * and lists registered listeners, and reads statistics from its two worker pools. Listeners sit in
 * a nested map keyed first by event type name, then by object type id, with the listeners as the
 * inner map's values. getEventsSummary gathers every reading, plus Jackson-serialized instance and
 * listener maps, into one JSON string.
 */
package com.ads.api.util;

import com.ads.api.beans.common.Node;
import com.ads.api.util.helper.EventListener;
import com.ads.multinode.InstanceDetails;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.events.EventsManager;
import com.security.EventFilterBuilder;
import com.security.InstanceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class EventUtil extends BaseUtil {

	private static final Logger logger = LogManager.getLogger(EventUtil.class.getName());
	public EventUtil(String token) {
		super(token);
	}

	public EventUtil(String tokenType,String token) {
		super(tokenType , token);
	}

	public void fireEvent(EventFilterBuilder eventBuilder) {
		EventsManager.getInstance().handleRequest(eventBuilder);
	}

	/**
	 * Looks up the inner map for the node's object type id; if that entry is missing or empty, it
	 * falls back to the anyObjectTypeId entry. Example: UPDATE with nothing for the node's type
	 * but one listener under anyObjectTypeId returns true.
	 */
	public boolean isListenerRegistered(EventType eventType, Node.NodeType nodeType) {
		EventsManager eventsManager = EventsManager.getInstance();
		int objectTypeId = Node.NodeType.getObjectTypeId(nodeType);
		Map listenersByObjectType = eventsManager.listenersByType.get(eventType.toString());
		if (listenersByObjectType == null) {
			return false;
		}
		Map registered = (Map) listenersByObjectType.get(objectTypeId);
		// fall back to the listeners registered for any object type
		if (registered == null || registered.keySet().isEmpty()) {
			registered = (Map) listenersByObjectType.get(EventsManager.anyObjectTypeId);
		}
		return registered != null && !registered.keySet().isEmpty();
	}

	public int getActiveWorkerThreads() {
		// The cast assumes workers is a ThreadPoolExecutor, and any other executor type throws
		// ClassCastException; the same holds for the three pool readers below.
		return ((ThreadPoolExecutor) EventsManager.getInstance().workers).getActiveCount();
	}

	public long getEventsQueued() {
		return ((ThreadPoolExecutor) EventsManager.getInstance().workers).getQueue().size();
	}

	public long getActiveDatabaseWorkerThreads() {
		return ((ThreadPoolExecutor) EventsManager.getInstance().databaseWorkers).getActiveCount();
	}

	public long getDatabaseventsQueued() {
		return ((ThreadPoolExecutor) EventsManager.getInstance().databaseWorkers).getQueue().size();
	}

	public int getWorkerThreadsCount() {
		return EventsManager.getInstance().getWorkersCount();
	}

	public int getDatabaseWorkerThreadsCount() {
		return EventsManager.getInstance().getDatabaseWorkersCount();
	}

	public int getStartUpDelay() {
		return EventsManager.getInstance().getStartupDelay();
	}

	public int getRepeatPeriod() {
		return EventsManager.getInstance().getRepeatPeriod();
	}

	public int getAwaitingEventsCount() {
		// Passes -1 as the instance id, and getEventsSummary reports this figure as the total
		// awaiting in the database.
		return EventsManager.getInstance().getAwaitingEventsCount(-1);
	}

	public InstanceDetails getCurrentInstanceDetails() {
		return EventsManager.getInstance().getInstanceDetails();
	}

	public List<InstanceDetails> getAllInstancesDetails() {
		// Hands back InstanceManager's own list reference, so changes a caller makes to it show in
		// the shared list.
		return InstanceManager.getInstance().instances;
	}

	public int getAwaitingEventsCount(int instanceId) {
		return EventsManager.getInstance().getAwaitingEventsCount(instanceId);
	}

	/**
	 * The toString names of these constants are the outer keys that isListenerRegistered looks up
	 * in listenersByType.
	 */
	public enum EventType {
		CREATE, UPDATE, DELETE, INVALIDATE, PURGE, IMPORT, CUSTOM, ANY, NONE,RESET,VERSIONED
	}

	public int getTargetInstanceValue(EventType eventType,int objectTypeId) {
		return EventsManager.getInstance().getSubscriberCount(eventType, objectTypeId);
	}

	/**
	 * Unlike isListenerRegistered, this has no anyObjectTypeId fallback. It returns a new list
	 * holding the inner map's values, and an empty list when the event type, the object type or
	 * the inner map is absent or empty.
	 */
	public List<EventListener> getListeners(String eventType,Node.NodeType nodeType) {
		EventsManager eventsManager = EventsManager.getInstance();
		List<EventListener> listeners = new ArrayList<>();
		if (eventsManager.listenersByType.containsKey(eventType)) {
			Map listenersByObjectType = eventsManager.listenersByType.get(eventType);
			if (!listenersByObjectType.isEmpty()) {
				Map registered = (Map) listenersByObjectType.get(Node.NodeType.getObjectTypeId(nodeType));
				if (registered != null && !registered.isEmpty()) {
					listeners = new ArrayList<>(registered.values());
				}
			}
		}
		return listeners;
	}

	public List<EventListener> getListeners(String eventType) {
		EventsManager eventsManager = EventsManager.getInstance();
		List<EventListener> listeners = new ArrayList<>();
		if (eventsManager.listenersByType.containsKey(eventType)) {
			Map listenersByObjectType = eventsManager.listenersByType.get(eventType);
			if (!listenersByObjectType.isEmpty()) {
				// Appends the values of every inner map, so a listener registered under several
				// object types appears once for each of them.
				for (Map registered : (Collection<Map>) listenersByObjectType.values()) {
					listeners.addAll(new ArrayList(registered.values()));
				}
			}
		}
		return listeners;
	}

	/**
	 * The puts run in order, so if Jackson serialization fails, the catch logs the error and
	 * returns a summary that holds only the keys added before the failure.
	 */
	public String getEventsSummary() {
		JSONObject eventSummary = new JSONObject();
		try {
			eventSummary.put("ActiveWorkerThreads", getActiveWorkerThreads());
			eventSummary.put("EventsQueued", getEventsQueued());
			eventSummary.put("ActiveDatabaseWorkerThreads", getActiveDatabaseWorkerThreads());
			eventSummary.put("DatabaseventsQueued", getDatabaseventsQueued());
			eventSummary.put("getWorkerThreadsCount", getWorkerThreadsCount());
			eventSummary.put("DatabaseWorkerThreadsCount", getDatabaseWorkerThreadsCount());
			eventSummary.put("StartUpDelay", getStartUpDelay());
			eventSummary.put("RepeatPeriod", getRepeatPeriod());
			eventSummary.put("TotalAwaitingEventsInDatabase", getAwaitingEventsCount());
			ObjectMapper objectMapper = new ObjectMapper();
			String instanceDetailsStr = objectMapper
					.writeValueAsString(EventsManager.getInstance().getInstanceDetails());
			// Converting through a Jackson string lets org.json nest the instance details as a
			// JSON object instead of storing them as a quoted string.
			eventSummary.put("CurrentInstanceDetails", new JSONObject(instanceDetailsStr));
			String subscriberCounts = objectMapper
					.writeValueAsString(EventsManager.getInstance().subscriberCounts);
			eventSummary.put("GlobalTargetListenerMap", new JSONObject(subscriberCounts));
			String listeners = objectMapper
					.writeValueAsString(EventsManager.getInstance().listenersByType);
			eventSummary.put("ListenerMap", new JSONObject(listeners));
			eventSummary.put("InstancesCount", getAllInstancesDetails().size());
			// Passes the current instance's id so this count covers only that instance, unlike the
			// -1 total above.
			eventSummary.put("CurrentInstanceAwaitingEventFromDatabase",
					getAwaitingEventsCount(EventsManager.getInstance().getInstanceDetails().getId()));
		} catch (JsonProcessingException e) {
			logger.error("Exception occurred in method getEventsSummary: "+e.getMessage());
			return eventSummary.toString();
		}
		return eventSummary.toString();
	}

}
