package com.ads.sm.externaldataprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A data source (connection) as the data quality service answers for it: its id, whether the
 * connection is valid and the service's validation message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSource {

	/**
	 * The accessor names give the JSON property names, so they must keep their snake case.
	 */
	private String connection_id;
	/**
	 * Reads false when the answer omits it, so a missing flag looks like an invalid connection.
	 */
	private boolean is_valid;
	private String validation_message;

	public String getConnection_id() {
		return connection_id;
	}

	public void setConnection_id(String connection_id) {
		this.connection_id = connection_id;
	}

	public boolean isIs_valid() {
		return is_valid;
	}

	public void setIs_valid(boolean is_valid) {
		this.is_valid = is_valid;
	}

	public String getValidation_message() {
		return validation_message;
	}

	public void setValidation_message(String validation_message) {
		this.validation_message = validation_message;
	}

	@Override
	public String toString() {
		return "DataSource [connection_id=" + connection_id + ", is_valid=" + is_valid + ", validation_message="
				+ validation_message + "]";
	}
}
