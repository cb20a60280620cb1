package com.security;

import com.quarazo.sdi.exception.InvalidObjectTypeException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The sensitive data updater for an object type name (AMM object type names, "CUSTOM_OBJECT" for
 * every custom object type, "MIND_MAP_MASTER" for the object a mind map is drawn for).
 */
public class SdiUpdaterFactory {

	/**
	 * Names must match exactly, case included. Every accepted name gets the same updater, which
	 * takes the object type from its id argument, not from this name.
	 */
	private static final Set<String> TYPES = new HashSet<>(Arrays.asList("SM_SYSTEM", "SM_ENVIRONMENT", "SM_TABLE",
			"SM_COLUMN", "BGM_TERM", "BGM_POLICY", "BGM_RULE", "CUSTOM_OBJECT", "MIND_MAP_MASTER"));

	private SdiUpdaterFactory() {
	}

	public static SdiObjectUpdater getUpdater(String objectTypeName) {
		if (objectTypeName == null || !TYPES.contains(objectTypeName)) {
			// Null or unknown names throw here rather than answering a null updater.
			throw new InvalidObjectTypeException("Invalid Object Type for Sensitive Data bulk update: " + objectTypeName);
		}
		return new SdiAssociationUpdater();
	}
}
