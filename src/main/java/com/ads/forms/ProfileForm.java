/*
 * Holds the profile form's values as a mutable bean whose setters store their arguments unchanged,
 * with nothing parsed or validated.
 */
package com.ads.forms;

/**
 * Fields of the profile form (add / update profile).
 */
public class ProfileForm {

	/**
	 * A primitive int, so a profile with no id set reads 0 rather than null.
	 */
	private int profileId;
	private String profileName;
	private String profileType;
	private String ownerUserId;
	private String description;
	/**
	 * Kept as a string, not a boolean, so whatever text arrives is stored as given and callers
	 * decide how to read it.
	 */
	private String canOverrideUsers;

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

	public String getCanOverrideUsers() {
		return canOverrideUsers;
	}

	public void setCanOverrideUsers(String canOverrideUsers) {
		this.canOverrideUsers = canOverrideUsers;
	}

}
