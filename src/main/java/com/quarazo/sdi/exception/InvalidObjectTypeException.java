package com.quarazo.sdi.exception;

/**
 * Thrown when no bulk updater (sensitive data or tags) exists for an object type. Unchecked: the
 * callers catch it where an unknown type may occur and let it pass elsewhere.
 */
public class InvalidObjectTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is carried; no cause or type id is kept.
	 */
	public InvalidObjectTypeException(String message) {
		super(message);
	}
}
