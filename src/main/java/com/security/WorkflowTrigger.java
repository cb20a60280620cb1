package com.security;

import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.WorkflowNodesLoader;

import java.util.Collections;
import java.util.List;

/**
 * Fires a workflow trigger (on create, update, ...) for new or changed objects: each object is
 * put at the first node of the workflow assigned to its type for that trigger
 * (NodeStatusLoader.applyTrigger), on its own connection.
 */
public class WorkflowTrigger {

	/**
	 * Only static methods; no instances.
	 */
	private WorkflowTrigger() {
	}

	public static RequestStatus triggerWorkflows(List<Integer> objectIds, int objectTypeId,
			WorkflowNodesLoader.TRIGGER_TYPE trigger, String userId) {
		// The null last argument gives no outside connection, so the loader works on its own
		// connection.
		return new NodeStatusLoader().applyTrigger(objectIds, objectTypeId, trigger, userId, null);
	}

	public static RequestStatus fireTriggers(List<Integer> objectIds, int objectTypeId,
			WorkflowNodesLoader.TRIGGER_TYPE trigger, String userId) {
		return triggerWorkflows(objectIds, objectTypeId, trigger, userId);
	}

	public static RequestStatus triggerActions(List<Integer> objectIds, int objectTypeId,
			WorkflowNodesLoader.TRIGGER_TYPE trigger, String userId) {
		return triggerWorkflows(objectIds, objectTypeId, trigger, userId);
	}

	/** The object's id may come as a number or as its text. */
	public static RequestStatus triggerWorkflow(Object objectId, int objectTypeId,
			WorkflowNodesLoader.TRIGGER_TYPE trigger, String userId) {
		// " 42 " becomes 42; text that is not a number, and a null id (read as "null"), throw
		// NumberFormatException.
		return trigger(Integer.parseInt(String.valueOf(objectId).trim()), objectTypeId, trigger, userId);
	}

	public static RequestStatus trigger(int objectId, int objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE trigger,
			String userId) {
		return triggerWorkflows(Collections.singletonList(objectId), objectTypeId, trigger, userId);
	}

	public static RequestStatus fire(int objectId, int objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE trigger,
			String userId) {
		return trigger(objectId, objectTypeId, trigger, userId);
	}

	public static RequestStatus fireTrigger(int objectId, int objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE trigger,
			String userId) {
		return trigger(objectId, objectTypeId, trigger, userId);
	}

	public static RequestStatus start(int objectId, int objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE trigger,
			String userId) {
		return trigger(objectId, objectTypeId, trigger, userId);
	}
}
