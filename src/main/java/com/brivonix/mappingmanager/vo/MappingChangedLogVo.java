/*
 * Mutable holder of one change-log row, with the date kept as a string in whatever format the
 * filling code chooses; no field is checked or defaulted, and equality is Object identity.
 */
package com.brivonix.mappingmanager.vo;

/**
 * One change-log entry of a mapping: what changed, by whom and when.
 */
public class MappingChangedLogVo {

	private String changedLog;
	private String modifiedBy;
	private String modifiedDate;

	public String getChangedLog() {
		return changedLog;
	}

	public void setChangedLog(String changedLog) {
		this.changedLog = changedLog;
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
