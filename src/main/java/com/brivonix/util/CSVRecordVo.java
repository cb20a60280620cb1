package com.brivonix.util;

/**
 * One record of the record store: the text kept under a key for an object (object id and object
 * type id).
 */
public class CSVRecordVo {

	/**
	 * All four fields start null, and nothing here checks that a record has an object, a type or a
	 * key before it is used.
	 */
	private String objectId;
	private String objectTypeId;
	private String key;
	private String value;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
