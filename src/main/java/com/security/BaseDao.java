package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * Common base of the glossary DAOs: holds the signed-in user the DAO acts for (null when the DAO
 * is built without one).
 */
public abstract class BaseDao {

	public UserDetails userDetails = null;

	protected BaseDao() {
	}

	protected BaseDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
}
