package com.security;

/**
 * A user picked on the mapping's users dialog: the user, the role and status given on the mapping,
 * and whether to notify the user by mail (then the user's full name and mail address are filled in
 * before the mail is sent). Plain public fields.
 */
public class MapUsersForm {

	public String userId;

	public String role;

	public String status;

	public boolean notify;

	public String fullName;

	public String email;

	/**
	 * Leaves every field null and notify false.
	 */
	public MapUsersForm() {
	}

	/** A user given on the mapping's assignments form: id, status, role and whether to mail the user. */
	public MapUsersForm(String userId, String status, String role, boolean notify) {
		// fullName and email stay null until filled in before the mail.
		this.userId = userId;
		this.status = status;
		this.role = role;
		this.notify = notify;
	}
}
