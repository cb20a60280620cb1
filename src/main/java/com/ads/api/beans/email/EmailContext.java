package com.ads.api.beans.email;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One e-mail to send: its recipients, subject, content (HTML), attachments and the parameters
 * that expandTemplate puts in place of their placeholders ("@name@" text) in the subject or the
 * content.
 */
public class EmailContext {

	/** The parts of a mail template that hold placeholders. */
	public static enum Placeholder {
		SUBJECT, MESSAGE
	}

	private String fromEmail;
	private String subject = "";
	private String emailContent = "";
	/**
	 * Final and never null. The getters hand out the lists themselves, so additions through them
	 * skip the blank-address checks.
	 */
	private final List<String> toEmails = new ArrayList<>();
	private final List<String> ccEmails = new ArrayList<>();
	private final List<EmailAttachment> attachments = new ArrayList<>();
	/**
	 * Insertion order decides the replacement order in expandTemplate.
	 */
	private final Map<String, String> params = new LinkedHashMap<>();

	public String getFromEmail() {
		return this.fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getEmailContent() {
		return this.emailContent;
	}

	public void setEmailContent(String emailContent) {
		this.emailContent = emailContent;
	}

	public List<String> getToEmails() {
		return this.toEmails;
	}

	/** Adds a recipient; blank addresses are left out. */
	public void addToEmail(String email) {
		if (email != null && !email.trim().isEmpty()) {
			this.toEmails.add(email.trim());
		}
	}

	public List<String> getCcEmails() {
		return this.ccEmails;
	}

	/** Adds a copy recipient; blank addresses are left out. */
	public void addCCEmail(String email) {
		if (email != null && !email.trim().isEmpty()) {
			this.ccEmails.add(email.trim());
		}
	}

	public List<EmailAttachment> getAttachments() {
		return this.attachments;
	}

	public void addAttachment(EmailAttachment attachment) {
		this.attachments.add(attachment);
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	/** Sets the text that replaces the placeholder; a null value replaces it with nothing. */
	public void addParam(String placeholder, String value) {
		// Adding a placeholder again replaces its value but keeps its first position.
		this.params.put(placeholder, value == null ? "" : value);
	}

	/** Replaces every parameter's placeholder in the subject or in the content by its value. */
	public void expandTemplate(Placeholder placeholder) {
		// Only the chosen part is expanded, so call once for each part. A null part is left as it
		// is.
		String text = placeholder == Placeholder.SUBJECT ? this.subject : this.emailContent;
		if (text == null) {
			return;
		}
		for (Map.Entry<String, String> param : this.params.entrySet()) {
			// Plain text replacement, not regex, in the order the params were added. A value
			// holding a later placeholder is expanded too: "@a@" -> "@b@" then "@b@" -> "x" turns
			// "@a@" into "x". In the reverse order it stays "@b@".
			text = text.replace(param.getKey(), param.getValue());
		}
		if (placeholder == Placeholder.SUBJECT) {
			this.subject = text;
		} else {
			this.emailContent = text;
		}
	}
}
