/*
 * Carries one connection for the data quality service: its name, id and type, its
 * DatabaseInformation credentials and two flags, encrypt and disable_validation, which default to
 * false. Field and accessor names keep the snake_case keys.
 */
package com.ads.sm.externaldataprofile;

public class DataSourceRequest {

	private boolean encrypt;
	private boolean disable_validation;
	private DatabaseInformation credentials;
	private String name;
	private String connection_id;
	private String type;

	/**
	 * The boolean getter uses get rather than is; Jackson still reads it as the property encrypt.
	 */
	public boolean getEncrypt() {
		return this.encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	/**
	 * Same pattern, giving the property disable_validation.
	 */
	public boolean getDisable_validation() {
		return this.disable_validation;
	}

	public void setDisable_validation(boolean disable_validation) {
		this.disable_validation = disable_validation;
	}

	public DatabaseInformation getCredentials() {
		return this.credentials;
	}

	public void setCredentials(DatabaseInformation credentials) {
		this.credentials = credentials;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConnection_id() {
		return this.connection_id;
	}

	public void setConnection_id(String connection_id) {
		this.connection_id = connection_id;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// DatabaseInformation has no toString of its own, so credentials print as the default
		// class-and-hash text, not their field values.
		return "DataSourceRequest ["
				+ "encrypt=" + this.encrypt
				+ ", disable_validation=" + this.disable_validation
				+ ", credentials=" + this.credentials
				+ ", name=" + this.name
				+ ", connection_id=" + this.connection_id
				+ ", type=" + this.type
				+ "]";
	}
}
