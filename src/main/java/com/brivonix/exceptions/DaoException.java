package com.brivonix.exceptions;

/**
 * Unchecked exception raised by the data access layer when a query or an update fails; the message
 * says what failed.
 */
public class DaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes a message only, so no underlying cause is chained.
	 */
	public DaoException(String message) {
		super(message);
	}
}
