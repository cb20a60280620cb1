/*
 * Jackson target for one entity, matched on the capitalised keys Fields and Type. Unknown keys are
 * ignored.
 */
package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** One entity of a REST answer: {"Fields":[...],"Type":"test"}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Entity {

	/**
	 * Starts as an empty list, so an entity without a Fields key gives an empty list rather than
	 * null.
	 */
	@JsonProperty("Fields")
	private List<Field> fields = new ArrayList<>();

	@JsonProperty("Type")
	private String type;

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
