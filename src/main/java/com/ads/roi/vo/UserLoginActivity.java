/*
 * Plain bean for one user's row in the ROI dashboard's sign-in activity; values are set and read
 * back unchanged.
 */
package com.ads.roi.vo;

/**
 * A user's sign-ins in the period of the ROI dashboard: count, last sign-in and days away (-1: never signed in).
 */
public class UserLoginActivity {

	private String userId;
	private String name;
	private int loginCount;
	private String lastLoggedOn;
	private boolean active;
	/**
	 * Because the field is named isUserImageExists, its accessors are getIsUserImageExists and
	 * setIsUserImageExists instead of the usual isUserImageExists, and tools that bind by property
	 * name see it under that getter name.
	 */
	private boolean isUserImageExists;
	/**
	 * The class never computes this long; the -1 for a user who never signed in comes from whoever
	 * calls the setter, and an unset value reads 0.
	 */
	private long awayDurationInDays;

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLoginCount() {
		return this.loginCount;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public String getLastLoggedOn() {
		return this.lastLoggedOn;
	}

	public void setLastLoggedOn(String lastLoggedOn) {
		this.lastLoggedOn = lastLoggedOn;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean getIsUserImageExists() {
		return this.isUserImageExists;
	}

	public void setIsUserImageExists(boolean isUserImageExists) {
		this.isUserImageExists = isUserImageExists;
	}

	public long getAwayDurationInDays() {
		return this.awayDurationInDays;
	}

	public void setAwayDurationInDays(long awayDurationInDays) {
		this.awayDurationInDays = awayDurationInDays;
	}
}
