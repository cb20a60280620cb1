/*
 * A mutable bean describing a peer instance. Every getter returns the stored field and every
 * setter stores its argument unchanged, with no checks.
 */
package com.raldaro.idr.vo;

/**
 * A peer instance this instance can replicate data to: its name, base URL and the auth token
 * used to call it.
 */
public class InstanceConfiguration {

	/**
	 * instanceId is a boxed Long and is null until set. Every String field is likewise null on a
	 * new instance.
	 */
	private Long instanceId;
	private String instanceName;
	/**
	 * instanceUrl and authToken are stored as given. No scheme, trailing slash or token format is
	 * added or checked here, so a request URL built from instanceUrl uses exactly the stored text.
	 */
	private String instanceUrl;
	private String authToken;
	private String description;
	private String createdBy;
	/**
	 * The audit dates are strings, and this class fixes no format for them.
	 */
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getInstanceUrl() {
		return instanceUrl;
	}

	public void setInstanceUrl(String instanceUrl) {
		this.instanceUrl = instanceUrl;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
