package com.security;

/**
 * Default implementation of {@link BaseSecureController}.
 */
public class DefaultSecureController extends BaseSecureController {

	/**
	 * default constructor
	 * 
	 */
	public DefaultSecureController() {
		// Adds nothing; every member comes from BaseSecureController.
		super();
	}

}
