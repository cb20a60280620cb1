package com.security;

import java.util.Map;

/**
 * What the access rights search of a user or role asks for: the scope object, the object type (0:
 * all), the rows (posStart up to posEnd) and the search texts by field (objectName,
 * objectTypeName).
 */
public class AssignmentSearchCriteria {

	public String scopeObjectId;
	public String scopeObjectTypeId;
	public int objectTypeId;
	/**
	 * Unset fields default to 0 or null, so objectTypeId 0 (all types) is also the default.
	 */
	public long posStart;
	public long posEnd;
	public Map<String, Object> searchParams;
}
