/*
 * Holds the four e-mail settings as plain strings with getters and setters, with no checks between
 * them.
 */
package com.cs.cmm.admin.systables.form;

/**
 * The release manager's e-mail settings (the EMAIL_SETTINGS application preference).
 */
public class EmailSettings {

	private String adminEmailAddress;
	private String fromEmailAddress;
	private String smtpHost;
	/**
	 * The port is kept as text, so nothing here parses it or checks its range, and an unset port
	 * stays null.
	 */
	private String smtpPort;

	public String getAdminEmailAddress() {
		return adminEmailAddress;
	}

	public void setAdminEmailAddress(String adminEmailAddress) {
		this.adminEmailAddress = adminEmailAddress;
	}

	public String getFromEmailAddress() {
		return fromEmailAddress;
	}

	public void setFromEmailAddress(String fromEmailAddress) {
		this.fromEmailAddress = fromEmailAddress;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}
}
