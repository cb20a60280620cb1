/*
 * Carries one history entry: who made it, its type, the object and object type it refers to, a
 * description and its time. Every accessor moves one field with no logic. The three time fields
 * are filled independently and can disagree if a caller sets only one.
 */
package com.cs.cmm.util.dao;

import java.sql.Timestamp;

public class HistoryForm {

	/**
	 * userId and userName are separate; setting the id does not look up or change the name.
	 */
	private String userId;
	private int historyTypeId;
	private String historyDescription;
	private int objectId;
	private int historyId;
	private int objectTypeId;
	private String userName;
	private String formattedHistoryDate;
	/**
	 * A java.sql.Timestamp kept by reference, while historyDate and formattedHistoryDate are plain
	 * strings with no format fixed here.
	 */
	private Timestamp historyTimestamp;
	private String historyDate;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getHistoryTypeId() {
		return historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}

	public String getHistoryDescription() {
		return historyDescription;
	}

	public void setHistoryDescription(String historyDescription) {
		this.historyDescription = historyDescription;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFormattedHistoryDate() {
		return formattedHistoryDate;
	}

	public void setFormattedHistoryDate(String formattedHistoryDate) {
		this.formattedHistoryDate = formattedHistoryDate;
	}

	public Timestamp getHistoryTimestamp() {
		return historyTimestamp;
	}

	public void setHistoryTimestamp(Timestamp historyTimestamp) {
		this.historyTimestamp = historyTimestamp;
	}

	public String getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}
}
