package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The caller of a REST resource: the signed-in user its token (or session) stands for, as
 * ApplicationUtil.getUtilObject hands it back.
 */
public class UserContext {

	/**
	 * Fixed at construction. It is not checked, so it may be null.
	 */
	private final UserDetails userDetails;

	public UserContext(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}
}
