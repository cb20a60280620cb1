/*
 * A plain bean with one String field per connection setting, plus one list. Nothing is checked or
 * required here, so any setting left unset stays null. There is no toString override, so printing
 * an instance shows no field values.
 */
package com.ads.sm.externaldataprofile;

import java.util.List;

/**
 * Connection details of a database sent to the data quality service.
 */
public class DatabaseInformation {

	private String host;
	private String server;
	/**
	 * Held as text, so an empty or non-numeric port passes through unchecked.
	 */
	private String port;
	private String database;
	/**
	 * Sits beside the single database field; the class does not keep the two consistent.
	 */
	private List<String> databases;
	private String sid;
	private String user;
	/**
	 * Stored as given, with no encoding applied by this class.
	 */
	private String password;
	private String account;
	private String warehouse;
	private String location;
	private String httppath;
	/**
	 * One string, not parsed JSON, so it is not checked to be valid JSON.
	 */
	private String keyjson;
	/**
	 * Snake_case, so the accessors give the keys connection_type and authentication_type.
	 */
	private String connection_type;
	private String authentication_type;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public List<String> getDatabases() {
		return databases;
	}

	public void setDatabases(List<String> databases) {
		this.databases = databases;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getHttppath() {
		return httppath;
	}

	public void setHttppath(String httppath) {
		this.httppath = httppath;
	}

	public String getKeyjson() {
		return keyjson;
	}

	public void setKeyjson(String keyjson) {
		this.keyjson = keyjson;
	}

	public String getConnection_type() {
		return connection_type;
	}

	public void setConnection_type(String connection_type) {
		this.connection_type = connection_type;
	}

	public String getAuthentication_type() {
		return authentication_type;
	}

	public void setAuthentication_type(String authentication_type) {
		this.authentication_type = authentication_type;
	}

}
