package com.ads.api.exceptions;

/**
 * Thrown by the API utilities when the calling user lacks the permission an operation needs.
 */
public class PermissionDeniedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message can be given; there is no form taking a cause or no arguments.
	 */
	public PermissionDeniedException(String message) {
		super(message);
	}
}
