/*
 * Carries one event about a node between instances: the sending instance, the kind of event, the
 * node, the user, extra user data and the delivery mode. Callers make it through the constructors
 * and setters, turn it to text with toJSON, and can read it back through the shared mapper that
 * getObjectMapper returns.
 */
package com.ads.api.beans.events;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.events.EventsManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An event about one node, fired by an instance and stored as JSON until every target instance
 * has handled it. The setters return the event so that it can be built in one expression.
 */
public class Event {

	private static final Logger logger = LogManager.getLogger(Event.class.getName());

	// Events travel between instances as JSON; a node's subclass fields are not known to the
	// reading side, so unknown properties are skipped.
	private static final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * The id stays 0 until setId; the event type defaults to NONE and the delivery to NORMAL, so
	 * an event made with the no-argument constructor still has both.
	 */
	private int id;
	private int sourceInstance;
	private EventUtil.EventType eventType = EventUtil.EventType.NONE;
	private Node node;
	private String userId;
	private String userData;
	private EventsManager.EventDelivery eventDelivery = EventsManager.EventDelivery.NORMAL;
	/**
	 * Both flags start false and are only stored and returned by this class.
	 */
	private boolean skipThisInstance;
	private boolean fillDetails;

	public Event() {
	}

	public Event(int sourceInstance, EventUtil.EventType eventType, Node node, String userId) {
		this.sourceInstance = sourceInstance;
		this.eventType = eventType;
		this.node = node;
		this.userId = userId;
	}

	/**
	 * Wraps the node type and object id in a BasicNode, so an event can be built from an id alone
	 * without a full node.
	 */
	public Event(int sourceInstance, EventUtil.EventType eventType, Node.NodeType nodeType, int objectId, String userId) {
		this(sourceInstance, eventType, new BasicNode(nodeType, objectId), userId);
	}

	public static ObjectMapper getObjectMapper() {
		return objectMapper;
	}

	public int getId() {
		return id;
	}

	public Event setId(int id) {
		this.id = id;
		return this;
	}

	public int getSourceInstance() {
		return sourceInstance;
	}

	public Event setSourceInstance(int sourceInstance) {
		this.sourceInstance = sourceInstance;
		return this;
	}

	public EventUtil.EventType getEventType() {
		return eventType;
	}

	public Event setEventType(EventUtil.EventType eventType) {
		this.eventType = eventType;
		return this;
	}

	public Node getNode() {
		return node;
	}

	public Event setNode(Node node) {
		this.node = node;
		return this;
	}

	/**
	 * Marked JsonIgnore so this derived id is left out of the JSON; with no node it falls back to
	 * the object type id of the ANY node type.
	 */
	@JsonIgnore
	public int getObjectTypeId() {
		return node == null ? Node.NodeType.ANY.getObjectTypeId() : node.getObjectTypeId();
	}

	public String getUserId() {
		return userId;
	}

	public Event setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public String getUserData() {
		return userData;
	}

	/**
	 * Besides storing the text, copies it onto the node when the node is a BasicNode and the text
	 * is not null; a null leaves the node's own user data as it was. Order matters: a node set
	 * after this call does not get the text.
	 */
	public Event setUserData(String userData) {
		this.userData = userData;
		if (node instanceof BasicNode && userData != null) {
			((BasicNode) node).setUserData(userData);
		}
		return this;
	}

	public EventsManager.EventDelivery getEventDelivery() {
		return eventDelivery;
	}

	public Event setEventDelivery(EventsManager.EventDelivery eventDelivery) {
		this.eventDelivery = eventDelivery;
		return this;
	}

	public boolean isSkipThisInstance() {
		return skipThisInstance;
	}

	public Event setSkipThisInstance(boolean skipThisInstance) {
		this.skipThisInstance = skipThisInstance;
		return this;
	}

	public boolean isFillDetails() {
		return fillDetails;
	}

	public Event setFillDetails(boolean fillDetails) {
		this.fillDetails = fillDetails;
		return this;
	}

	/**
	 * On a serialisation failure the error is logged and "{}" is returned, so this never returns
	 * null and an empty object marks a failed write.
	 */
	public String toJSON() {
		try {
			return objectMapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			logger.error("Unable to convert event to JSON: " + e.getMessage());
			return "{}";
		}
	}

	/**
	 * Node type and id are printed through null checks, since an event made with the no-argument
	 * constructor has no node.
	 */
	@Override
	public String toString() {
		return "Event [id=" + id + ", eventType=" + eventType + ", nodeType="
				+ (node == null ? null : node.getNodeType()) + ", nodeId=" + (node == null ? null : node.getNodeId())
				+ ", userId=" + userId + ", sourceInstance=" + sourceInstance + ", delivery=" + eventDelivery + "]";
	}
}
