/*
 * Jackson target for one field of an entity, matched on the keys Name and values. Unknown keys are
 * skipped.
 */
package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** One field of an entity: {"Name":"id","values":[{"value":"12"}]}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Field {

	@JsonProperty("Name")
	private String name;

	/**
	 * The key is lower-case "values", unlike "Name". The list starts empty, so a field with no
	 * values key gives an empty list.
	 */
	@JsonProperty("values")
	private List<Value> values = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Value> getValues() {
		return values;
	}

	public void setValues(List<Value> values) {
		this.values = values;
	}
}
