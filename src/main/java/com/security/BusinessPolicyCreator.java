package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The business policy helper under the name its callers use; the work is BusinessPolicyHelper's.
 */
public class BusinessPolicyCreator extends BusinessPolicyHelper {

	public BusinessPolicyCreator() {
		super();
	}

	/**
	 * Hands the user details to BusinessPolicyHelper's constructor unchanged.
	 */
	public BusinessPolicyCreator(UserDetails userDetails) {
		super(userDetails);
	}
}
