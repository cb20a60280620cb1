/*
 * Carries the outcome of one request as a mutable bean: a success flag, a message that
 * addStatusMessage can grow line by line, a description, a status number, an id and a typed user
 * object. The constructors set only the flag and the texts; the number, id and object are filled
 * in afterwards through their setters.
 */
package com.brivonix.util;

import java.io.Serializable;

/**
 * Outcome of a request: whether it succeeded, a message for the user, an optional description,
 * a status number, the id of the object it made or changed, and any object it hands back.
 */
public class RequestStatus<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant is a single shared instance built with only the flag set, so its message,
	 * description, id and user object start null and its number 0.
	 */
	public static final RequestStatus SUCCESS = new RequestStatus(true);
	public static final RequestStatus FAILURE = new RequestStatus(false);

	private boolean requestSuccess;
	private String statusMessage;
	private String statusDescription;
	/**
	 * No constructor sets this, so it stays 0 until setStatusNumber is called.
	 */
	private int statusNumber;
	private String id;
	private T userObject;

	/**
	 * Leaves requestSuccess false, so a status built this way reads as a failure until the flag is
	 * set.
	 */
	public RequestStatus() {
	}

	public RequestStatus(boolean requestSuccess) {
		this.requestSuccess = requestSuccess;
	}

	public RequestStatus(boolean requestSuccess, String statusMessage) {
		this.requestSuccess = requestSuccess;
		this.statusMessage = statusMessage;
	}

	public RequestStatus(boolean requestSuccess, String statusMessage, String statusDescription) {
		this.requestSuccess = requestSuccess;
		this.statusMessage = statusMessage;
		this.statusDescription = statusDescription;
	}

	public boolean isRequestSuccess() {
		return requestSuccess;
	}

	public void setRequestSuccess(boolean requestSuccess) {
		this.requestSuccess = requestSuccess;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/** Appends a message on its own line after any message already held. */
	public void addStatusMessage(String message) {
		// A null or empty held message is replaced rather than joined, so adding "A" then "B"
		// gives "A\nB", not "\nA\nB".
		if (statusMessage == null || statusMessage.isEmpty())
			statusMessage = message;
		else
			statusMessage = statusMessage + "\n" + message;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public int getStatusNumber() {
		return statusNumber;
	}

	public void setStatusNumber(int statusNumber) {
		this.statusNumber = statusNumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public T getUserObject() {
		return userObject;
	}

	public void setUserObject(T userObject) {
		this.userObject = userObject;
	}

	@Override
	public String toString() {
		// Fields that were never set print as null, and the user object is shown through its own
		// toString.
		return "RequestStatus [requestSuccess=" + requestSuccess + ", statusMessage=" + statusMessage
				+ ", statusDescription=" + statusDescription + ", statusNumber=" + statusNumber + ", id=" + id
				+ ", userObject=" + userObject + "]";
	}
}
