/*
 * Binds one entry of an asset's attributes list, with snake_case names to match the service's
 * keys.
 */
package com.ads.sm.externaldataprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An attribute (column) of an asset with its data quality score.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attributes {

	private String attribute_id;
	private String name;
	/**
	 * Stays 0 when the answer gives no score for this attribute.
	 */
	private float score;

	public String getAttribute_id() {
		return attribute_id;
	}

	public void setAttribute_id(String attribute_id) {
		this.attribute_id = attribute_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

}
