package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The business rule manager under the name its callers use; the work is BusinessRuleManager's.
 */
public class BusinessRuleCreator extends BusinessRuleManager {

	public BusinessRuleCreator() {
		super();
	}

	/**
	 * Hands the user details to BusinessRuleManager's constructor unchanged.
	 */
	public BusinessRuleCreator(UserDetails userDetails) {
		super(userDetails);
	}
}
