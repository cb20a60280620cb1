package com.ads.protocol.model;

import com.ads.api.beans.common.AMMObjectTypes;

/**
 * Protocols through which a key value's list of choices is filled from another module. Each
 * protocol names the object type of the values it supplies.
 */
public enum Protocol {

	/** Values come from a reference data table. */
	RDM(AMMObjectTypes.RDM_OBJECT_VALUE_ID);

	private final String valueRefId;

	Protocol(String valueRefId) {
		this.valueRefId = valueRefId;
	}

	/**
	 * This is the object type id of the values the protocol supplies.
	 */
	public String getValueRefId() {
		return this.valueRefId;
	}
}
