/*
 * Holds one history type as three plain fields, an int id and two strings, with a getter and
 * setter for each. Nothing is checked or derived, so an unset id reads 0 and unset texts read
 * null.
 */
package com.cs.cmm.admin.systables.form;

/**
 * A type of history entry (table HISTORY_TYPES).
 */
public class HistoryType {

	private int historyTypeId;
	private String historyTypeName;
	private String historyTypeDescription;

	public int getHistoryTypeId() {
		return historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}

	public String getHistoryTypeName() {
		return historyTypeName;
	}

	public void setHistoryTypeName(String historyTypeName) {
		this.historyTypeName = historyTypeName;
	}

	public String getHistoryTypeDescription() {
		return historyTypeDescription;
	}

	public void setHistoryTypeDescription(String historyTypeDescription) {
		this.historyTypeDescription = historyTypeDescription;
	}
}
