/*
 * Plain bean carrying a profile's settings and audit values between layers; each field has a
 * getter and setter pair, and nothing derives, checks or converts a value.
 */
package com.ads.resourcemanager.vo;

/**
 * A grid or mapping-manager profile: its id, name, type (Public or Private), owner and description, with its audit fields.
 */
public class ProfileVo {

	private int profileId;
	private String profileName;
	/**
	 * Profile type is free text that this class does not limit to Public or Private.
	 */
	private String profileType;
	/**
	 * The owner is a user id string, separate from createdBy.
	 */
	private String ownerUserId;
	private String description;
	/**
	 * The default flag is false until set, and nothing here keeps it unique across profiles.
	 */
	private boolean defaultProfile;
	/**
	 * The audit date-times are kept as text, so their format comes from whoever sets them, and
	 * nothing here parses or compares them as times.
	 */
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileType() {
		return profileType;
	}

	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}

	public String getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isDefaultProfile() {
		return defaultProfile;
	}

	public void setDefaultProfile(boolean defaultProfile) {
		this.defaultProfile = defaultProfile;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

}
