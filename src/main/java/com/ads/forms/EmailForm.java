/*
 * Binds an e-mail template form to a plain mutable bean. Every value is stored and returned
 * exactly as set, with no conversion between posted and stored forms and no parsing of the trigger
 * JSON.
 */
package com.ads.forms;

/**
 * An e-mail template of the requirements manager as its form posts and shows it: name, subject,
 * message and comments message, whether it and its comments are enabled ("Y"/"N", the form
 * posts "1"/"0"), what it is sent on (TRIGGER_ON: {"type": "specification", "ON": ["add", ...]})
 * and the events checked on the form ("1" checked).
 */
public class EmailForm {

	private String templateName;
	private String emailSubject;
	private String emailMessage;
	private String commentsMessage;
	/**
	 * These are text flags, and this class does not limit them to any set of values.
	 */
	private String templateEnabled;
	private String enableComments;
	/**
	 * JSON text held unparsed; nothing here keeps it in step with the five checkbox fields.
	 */
	private String triggerOn;
	/**
	 * This is a primitive int, so an unset id reads as 0 and cannot be told apart from an id that
	 * really is 0.
	 */
	private int emailTemplateId;
	/**
	 * The template type id is text, while emailTemplateId is an int, so the two ids need different
	 * handling by callers.
	 */
	private String templateTypeId;
	/**
	 * Five separate checkbox strings, each null until set; nothing here reads them, so any test
	 * for "1" and any handling of null are up to callers.
	 */
	private String addCheckBox;
	private String deleteCheckBox;
	private String editCheckBox;
	private String versionCheckBox;
	private String copyCheckBox;

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}

	public String getCommentsMessage() {
		return commentsMessage;
	}

	public void setCommentsMessage(String commentsMessage) {
		this.commentsMessage = commentsMessage;
	}

	public String getTemplateEnabled() {
		return templateEnabled;
	}

	public void setTemplateEnabled(String templateEnabled) {
		this.templateEnabled = templateEnabled;
	}

	public String getEnableComments() {
		return enableComments;
	}

	public void setEnableComments(String enableComments) {
		this.enableComments = enableComments;
	}

	public String getTriggerOn() {
		return triggerOn;
	}

	public void setTriggerOn(String triggerOn) {
		this.triggerOn = triggerOn;
	}

	public int getEmailTemplateId() {
		return emailTemplateId;
	}

	public void setEmailTemplateId(int emailTemplateId) {
		this.emailTemplateId = emailTemplateId;
	}

	public String getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

	public String getAddCheckBox() {
		return addCheckBox;
	}

	public void setAddCheckBox(String addCheckBox) {
		this.addCheckBox = addCheckBox;
	}

	public String getDeleteCheckBox() {
		return deleteCheckBox;
	}

	public void setDeleteCheckBox(String deleteCheckBox) {
		this.deleteCheckBox = deleteCheckBox;
	}

	public String getEditCheckBox() {
		return editCheckBox;
	}

	public void setEditCheckBox(String editCheckBox) {
		this.editCheckBox = editCheckBox;
	}

	public String getVersionCheckBox() {
		return versionCheckBox;
	}

	public void setVersionCheckBox(String versionCheckBox) {
		this.versionCheckBox = versionCheckBox;
	}

	public String getCopyCheckBox() {
		return copyCheckBox;
	}

	public void setCopyCheckBox(String copyCheckBox) {
		this.copyCheckBox = copyCheckBox;
	}
}
