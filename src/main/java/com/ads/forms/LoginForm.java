/*
 * Holds one mail id string that is set and read back unchanged, and prints it in toString.
 */
package com.ads.forms;

public class LoginForm {

	private String mailId;

	public String getMailId() {
		return this.mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	@Override
	public String toString() {
		return "LoginForm ["
				+ "mailId=" + this.mailId
				+ "]";
	}
}
