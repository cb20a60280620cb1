/*
 * Holds a status id and name as two strings with plain accessors; toString prints both, showing
 * null for any unset value.
 */
package com.ads.forms;

public class StatusForm {

	private String statusId;
	private String statusName;

	public String getStatusId() {
		return this.statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return this.statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	@Override
	public String toString() {
		return "StatusForm ["
				+ "statusId=" + this.statusId
				+ ", statusName=" + this.statusName
				+ "]";
	}
}
