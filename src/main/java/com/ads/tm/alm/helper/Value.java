package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** One value of a field: {"value":"12"}; an empty value ({}) holds null. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Value {

	/**
	 * Held as text even for numeric fields such as id.
	 */
	@JsonProperty("value")
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
