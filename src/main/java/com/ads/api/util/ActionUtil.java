package com.ads.api.util;

import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.util.RequestStatus;
import com.security.WorkflowNodeService;

/**
 * Workflow actions for the user an access token stands for: moves an object to the workflow node
 * the given WorkflowNode names (its from/to node and status filled in by the caller).
 */
public class ActionUtil extends BaseUtil {

	/**
	 * The one-argument constructor takes the token as a USER_SESSION token.
	 */
	public ActionUtil(String token) {
		super(token);
	}

	public ActionUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	/** Applies the status change on its own connection. */
	public RequestStatus onAction(WorkflowNode node) {
		// The user details are looked up on every call, so a token dropped since construction
		// passes null to the service.
		return new WorkflowNodeService(getUserDetails()).processStatusChange(node, null, true);
	}
}
