/*
 * Binds one asset of a data quality service answer, with names that keep the service's snake_case
 * keys; Jackson derives connection_name from the getter and setter names, so renaming them breaks
 * the mapping.
 */
package com.ads.sm.externaldataprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * An asset (table) reported by the data quality service; a score answer also gives its score and its attributes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Assets {

	private String id;
	private String name;
	private String connection_name;
	private String schema;
	/**
	 * Stays 0 when the answer has no score, because a float cannot be null.
	 */
	private float score;
	/**
	 * Stays null, not empty, when the answer has no attributes key.
	 */
	private List<Attributes> attributes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConnection_name() {
		return connection_name;
	}

	public void setConnection_name(String connection_name) {
		this.connection_name = connection_name;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public List<Attributes> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attributes> attributes) {
		this.attributes = attributes;
	}

}
