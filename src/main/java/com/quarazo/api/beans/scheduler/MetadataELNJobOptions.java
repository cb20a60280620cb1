package com.quarazo.api.beans.scheduler;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Options of a metadata ELN (extended logical name) formatter job: the delimiter that splits names,
 * the scope as APIConstants.ELNScope bits (tables 1, columns 2, both 3) and the selected catalogs
 * (key "Category:catalogTypeId" to catalog ids).
 */
public class MetadataELNJobOptions extends JobOptions {

	private String splitter;
	private int elnScope;
	/**
	 * This is null when the JSON leaves it out. Callers must allow for that.
	 */
	private Map<String, List<Long>> catalogSelection;

	public String getSplitter() {
		return splitter;
	}

	public void setSplitter(String splitter) {
		this.splitter = splitter;
	}

	@JsonProperty("elnScope")
	public int getELNScope() {
		return elnScope;
	}

	@JsonProperty("elnScope")
	public void setELNScope(int elnScope) {
		this.elnScope = elnScope;
	}

	public Map<String, List<Long>> getCatalogSelection() {
		return catalogSelection;
	}

	public void setCatalogSelection(Map<String, List<Long>> catalogSelection) {
		this.catalogSelection = catalogSelection;
	}
}
