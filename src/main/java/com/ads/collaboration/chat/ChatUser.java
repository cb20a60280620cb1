package com.ads.collaboration.chat;

/**
 * A user as the chat's user lists show them: id, full name and whether the user is selected
 * (assigned to the task).
 */
public class ChatUser {

	private String userId;
	private String userFullName;
	private boolean isSelected;

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserFullName() {
		return this.userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	/**
	 * Bean introspection reads this getter and setIsSelected as a property named isSelected, so
	 * renaming either changes that property's name.
	 */
	public boolean isIsSelected() {
		return this.isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
