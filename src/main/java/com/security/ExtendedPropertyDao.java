package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;

import java.util.List;

/** The stored extended properties (key values) of one object. */
public class ExtendedPropertyDao {

	public static List<KeyValue> listKeyValues(Object objectId, Object objectTypeId) throws DaoException {
		// Both ids are passed as text, so a null id becomes "null".
		return new KeyValueDao().getAllKeyValuesAsList(String.valueOf(objectId), String.valueOf(objectTypeId));
	}
}
