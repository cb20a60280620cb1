package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import java.sql.Connection;
import java.util.List;

import org.json.JSONObject;

/**
 * The business term service under the name its callers use; the work is BusinessTermService's.
 */
public class BusinessTermCreator extends BusinessTermService {

	public BusinessTermCreator() {
		super();
	}

	/**
	 * Hands the user details to BusinessTermService's constructor unchanged.
	 */
	public BusinessTermCreator(UserDetails userDetails) {
		super(userDetails);
	}

	/** The business terms of the custom object catalogs of the category type, paged and filtered. */
	@SuppressWarnings("rawtypes")
	public final List searchBusinessTermsForId(Connection conn, boolean conVar, Integer categoryType, int isWorkflowAccess, long userId,
			JSONObject requestJson, JSONObject sortRequest) {
		// Final and only delegating, so a subclass cannot change how the custom object terms are
		// searched.
		return getCustomObjectTerms(conn, conVar, categoryType, isWorkflowAccess, userId, requestJson, sortRequest);
	}
}
