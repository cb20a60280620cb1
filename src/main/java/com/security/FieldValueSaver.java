package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The extended-property (key value) service under the name the object screens and DAOs use:
 * KeyValueManager's operations, plus the removal of the key values of objects given as ids.
 */
public class FieldValueSaver extends KeyValueManager {

	public FieldValueSaver() {
		super();
	}

	public FieldValueSaver(UserDetails userDetails) {
		super(userDetails);
	}

	/** Deletes the key values of the objects (ids as text) of the given type. */
	public RequestStatus deleteObjectKeyValues(List<String> objectIds, String objectTypeId, Connection connection,
			boolean autoCommit) {
		// Every id is trimmed and parsed before the DAO is called, so one id that is not a whole
		// number throws NumberFormatException and no deletion is requested.
		List<Integer> ids = new ArrayList<>();
		for (String id : objectIds) {
			ids.add(Integer.valueOf(id.trim()));
		}
		return dao.deleteKeyValues(ids, objectTypeId, connection, autoCommit);
	}

	/** Deletes the key values of the removed objects of the given type. */
	public RequestStatus removeObjectsByIds(List<Integer> objectIds, String objectTypeId, Connection connection,
			boolean autoCommit) {
		return dao.deleteKeyValues(objectIds, objectTypeId, connection, autoCommit);
	}
}
