/*
 * Jackson maps a REST list answer onto this class by the key names below. Unknown keys are
 * skipped, so extra attributes in an answer do not make parsing fail.
 */
package com.ads.tm.alm.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** The JSON list answer of the test-management REST API: {"entities":[...],"TotalResults":n}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Entities {

	/**
	 * Stays null when the answer has no entities key.
	 */
	@JsonProperty("entities")
	private List<Entity> entities;

	/**
	 * Stays 0 when the answer has no TotalResults key.
	 */
	@JsonProperty("TotalResults")
	private int totalResults;

	public List<Entity> getEntities() {
		return entities;
	}

	public void setEntities(List<Entity> entities) {
		this.entities = entities;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
}
