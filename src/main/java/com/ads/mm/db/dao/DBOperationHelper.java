package com.ads.mm.db.dao;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The outcome of validating or saving one metadata object: whether it succeeded, a message, and
 * the failed validations by field.
 */
public class DBOperationHelper {

	/**
	 * A new helper reports success with an empty message until told otherwise.
	 */
	private boolean successful = true;
	private String message = "";
	/**
	 * Field names in the order first recorded. Within a field there is one result per validation
	 * kind, and a later result replaces the earlier.
	 */
	private final Map<String, Map<DataValidationType, JSONObject>> validationResults = new LinkedHashMap<>();

	public boolean isSuccessful() {
		return this.successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** Records the outcome of one validation of a field, replacing an earlier one of that kind. */
	public void setValidationResult(String fieldName, DataValidationType validation, JSONObject validationMessage) {
		this.validationResults.computeIfAbsent(fieldName, f -> new LinkedHashMap<>()).put(validation, validationMessage);
	}

	public Map<String, Map<DataValidationType, JSONObject>> getValidationResults() {
		return this.validationResults;
	}
}
