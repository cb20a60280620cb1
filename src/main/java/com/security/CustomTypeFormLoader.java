package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The custom type (asset type) manager under the name its callers use; the work is CustomTypeManager's.
 */
public class CustomTypeFormLoader extends CustomTypeManager {

	public CustomTypeFormLoader() {
		super();
	}

	/**
	 * Passes the user details to the superclass unchanged.
	 */
	public CustomTypeFormLoader(UserDetails userDetails) {
		super(userDetails);
	}
}
