package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The custom object manager under the name its callers use; the work is CustomObjectManager's.
 */
public class CustomObjectCreator extends CustomObjectManager {

	public CustomObjectCreator() {
		super();
	}

	/**
	 * Passes the user details to the superclass unchanged.
	 */
	public CustomObjectCreator(UserDetails userDetails) {
		super(userDetails);
	}
}
