package com.ads.api.exceptions;

/**
 * Raised when a requested operation or search criterion is not supported.
 */
public class NotSupportedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked; callers need not declare it, so it surfaces wherever it is not caught.
	 */
	public NotSupportedException() {
		super();
	}

	public NotSupportedException(String message) {
		super(message);
	}

	public NotSupportedException(String message, Throwable cause) {
		super(message, cause);
	}
}
