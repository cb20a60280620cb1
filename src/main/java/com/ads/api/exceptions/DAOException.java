package com.ads.api.exceptions;

/**
 * Thrown by the API utilities when a read or write of the repository can't be done (an invalid
 * node, a missing record, a failed query).
 */
public class DAOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so a repository failure passes up through every caller that does not catch it.
	 */
	public DAOException() {
		super();
	}

	public DAOException(String message) {
		super(message);
	}

	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
