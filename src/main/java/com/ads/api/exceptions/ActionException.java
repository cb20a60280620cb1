package com.ads.api.exceptions;

/**
 * Raised by a controller action when a request could not be processed.
 */
public class ActionException extends Exception {

	/**
	 * This exception is checked, unlike the other exceptions here, so every caller must catch or
	 * declare it.
	 */
	private static final long serialVersionUID = 1L;

	public ActionException() {
		super();
	}

	public ActionException(String message) {
		super(message);
	}

	public ActionException(String message, Throwable cause) {
		super(message, cause);
	}
}
