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
}
