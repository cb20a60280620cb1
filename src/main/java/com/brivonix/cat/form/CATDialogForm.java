/*
 * A mutable bean of five int ids and one text field, each read and written directly by a plain
 * getter and setter with no checks, so ids never set read as 0 and the properties text reads as
 * null.
 */
package com.brivonix.cat.form;

/**
 * Request form of the CAT dialog screens: the template, its dialog, profile, tab and option, and the dialog properties (JSON text).
 */
public class CATDialogForm {

	private int catId;
	private int dialogId;
	private int profileId;
	private int dialogTabId;
	private int dialogOptionId;
	/**
	 * Kept as raw text exactly as set; nothing here parses or validates it, so malformed, empty or
	 * null text is only found by whatever reads it later.
	 */
	private String dialogeProperties;

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getDialogId() {
		return dialogId;
	}

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public int getDialogTabId() {
		return dialogTabId;
	}

	public void setDialogTabId(int dialogTabId) {
		this.dialogTabId = dialogTabId;
	}

	public int getDialogOptionId() {
		return dialogOptionId;
	}

	public void setDialogOptionId(int dialogOptionId) {
		this.dialogOptionId = dialogOptionId;
	}

	public String getDialogeProperties() {
		return dialogeProperties;
	}

	public void setDialogeProperties(String dialogeProperties) {
		this.dialogeProperties = dialogeProperties;
	}

}
