/*
 * Groups a steward field entry and several e-mail notification settings in one mutable bean. The
 * two groups share no logic, and callers fill only the fields their form uses, leaving the rest
 * null or false. Values are stored as set, and toString lists every field.
 */
package com.ads.forms;

/**
 * A data steward (field data id and name, published flag) and the e-mail settings forms of System
 * Manager (metadata scan, data profile, SDI bulk update, system delete notifications).
 */
public class FormFieldData {

	private String fieldDataId;
	private String fieldData;
	/**
	 * The published flag is kept as text, and no allowed values are enforced here.
	 */
	private String ispublished;
	private String emailSubject;
	private String emailBody;
	/**
	 * A primitive boolean, false until set; its getter uses the is prefix, so the bean property is
	 * emailRequired.
	 */
	private boolean emailRequired;
	/**
	 * The notification switches and the subject below are strings, not booleans, so they carry
	 * whatever text the form posted, or null when it was absent.
	 */
	private String sendEmailOnMetadataScan;
	private String sendEmailOnSMMessage;
	private String sendEmailSMSubject;
	private String systemDeleteNotification;

	public String getFieldDataId() {
		return this.fieldDataId;
	}

	public void setFieldDataId(String fieldDataId) {
		this.fieldDataId = fieldDataId;
	}

	public String getFieldData() {
		return this.fieldData;
	}

	public void setFieldData(String fieldData) {
		this.fieldData = fieldData;
	}

	public String getIspublished() {
		return this.ispublished;
	}

	public void setIspublished(String ispublished) {
		this.ispublished = ispublished;
	}

	public String getEmailSubject() {
		return this.emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailBody() {
		return this.emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	public boolean isEmailRequired() {
		return this.emailRequired;
	}

	public void setEmailRequired(boolean emailRequired) {
		this.emailRequired = emailRequired;
	}

	public String getSendEmailOnMetadataScan() {
		return this.sendEmailOnMetadataScan;
	}

	public void setSendEmailOnMetadataScan(String sendEmailOnMetadataScan) {
		this.sendEmailOnMetadataScan = sendEmailOnMetadataScan;
	}

	public String getSendEmailOnSMMessage() {
		return this.sendEmailOnSMMessage;
	}

	public void setSendEmailOnSMMessage(String sendEmailOnSMMessage) {
		this.sendEmailOnSMMessage = sendEmailOnSMMessage;
	}

	public String getSendEmailSMSubject() {
		return this.sendEmailSMSubject;
	}

	public void setSendEmailSMSubject(String sendEmailSMSubject) {
		this.sendEmailSMSubject = sendEmailSMSubject;
	}

	public String getSystemDeleteNotification() {
		return this.systemDeleteNotification;
	}

	public void setSystemDeleteNotification(String systemDeleteNotification) {
		this.systemDeleteNotification = systemDeleteNotification;
	}

	@Override
	public String toString() {
		// Includes the full emailBody, so the output grows with the message text.
		return "FormFieldData ["
				+ "fieldDataId=" + this.fieldDataId
				+ ", fieldData=" + this.fieldData
				+ ", ispublished=" + this.ispublished
				+ ", emailSubject=" + this.emailSubject
				+ ", emailBody=" + this.emailBody
				+ ", emailRequired=" + this.emailRequired
				+ ", sendEmailOnMetadataScan=" + this.sendEmailOnMetadataScan
				+ ", sendEmailOnSMMessage=" + this.sendEmailOnSMMessage
				+ ", sendEmailSMSubject=" + this.sendEmailSMSubject
				+ ", systemDeleteNotification=" + this.systemDeleteNotification
				+ "]";
	}
}
