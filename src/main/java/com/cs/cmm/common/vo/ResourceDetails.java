package com.cs.cmm.common.vo;

/** The user a project belongs to: user id, full name and e-mail address. */
public class ResourceDetails {

	/**
	 * The id is a String, unlike the int ids of Project and Release. All three fields are null
	 * until set.
	 */
	private String resourceId;
	private String resourceName;
	private String resourceEmail;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceEmail() {
		return resourceEmail;
	}

	public void setResourceEmail(String resourceEmail) {
		this.resourceEmail = resourceEmail;
	}
}
