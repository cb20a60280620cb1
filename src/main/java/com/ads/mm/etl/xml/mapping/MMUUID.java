package com.ads.mm.etl.xml.mapping;

import java.util.HashMap;

/**
 * Base of the objects of an export model: each one carries a UUID and, for the export formats
 * that need them, ids and UUIDs of the objects derived from it (connection points, connections,
 * ...), asked for by a key and made once per key.
 */
public abstract class MMUUID {

	protected String uuid;

	private MMMappingUtil util;
	private HashMap<String, Integer> associatedIds = new HashMap<>();
	private HashMap<String, String> associatedUUIDs = new HashMap<>();

	public MMUUID(MMMappingUtil mappingUtil) {
		this.util = mappingUtil;
		// A GUID only when the run asks for one; subclasses may set their own (a column uses its name).
		if (mappingUtil != null && mappingUtil.isGenerateGUID()) {
			uuid = mappingUtil.generateUUID();
		}
	}

	public String getUUID() {
		return uuid;
	}

	public void setUUID(String aUuid) {
		uuid = aUuid;
	}

	/**
	 * The id of the object derived from this one under the key, taken from the run's unique
	 * counter the first time the key is asked for.
	 */
	public int getAssociatedID(String key) {
		// Without a util, ids run 1, 2, 3 per key in the order asked, because size() is read
		// before the new key goes in. Such ids are unique only within this object.
		return associatedIds.computeIfAbsent(key, k -> util == null ? associatedIds.size() + 1 : util.incrementUniqueCount());
	}

	public String getAssociatedUUID(String key) {
		// Without a util, a random upper-case UUID is made. Either way, the same key always
		// returns the same value.
		return associatedUUIDs.computeIfAbsent(key, k -> util == null ? java.util.UUID.randomUUID().toString().toUpperCase() : util.generateUUID());
	}
}
