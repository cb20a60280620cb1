/*
 * Holds one history entry as a plain bean: seven private fields, each read and written only
 * through its own getter and setter, with no checks between them.
 */
package com.brivonix.referencedataset.dto;

/**
 * One entry of the reference data manager's audit history (RDM_HISTORY).
 */
public class RDMHistory {

	/**
	 * An int, so a new entry's id reads 0 until setHistoryId is called.
	 */
	private int historyId;
	private String newName;
	private String changeDescription;
	private String createdBy;
	/**
	 * The created and modified dates are kept as text; nothing here parses or formats them, so the
	 * string a caller sets is the string a getter returns.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
