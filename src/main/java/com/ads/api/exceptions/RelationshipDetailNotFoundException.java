package com.ads.api.exceptions;

/**
 * Raised when no relationship detail matches the given object types and title.
 */
public class RelationshipDetailNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so a lookup that finds no matching detail ends the call unless a caller catches
	 * it.
	 */
	public RelationshipDetailNotFoundException() {
		super();
	}

	public RelationshipDetailNotFoundException(String message) {
		super(message);
	}

	public RelationshipDetailNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
