/*
 * Holds a sub-status id and name as two strings with plain accessors; toString prints both, so an
 * empty form gives SubStatusForm [subStatusId=null, subStatusName=null].
 */
package com.ads.forms;

public class SubStatusForm {

	private String subStatusId;
	private String subStatusName;

	public String getSubStatusId() {
		return this.subStatusId;
	}

	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}

	public String getSubStatusName() {
		return this.subStatusName;
	}

	public void setSubStatusName(String subStatusName) {
		this.subStatusName = subStatusName;
	}

	@Override
	public String toString() {
		return "SubStatusForm ["
				+ "subStatusId=" + this.subStatusId
				+ ", subStatusName=" + this.subStatusName
				+ "]";
	}
}
