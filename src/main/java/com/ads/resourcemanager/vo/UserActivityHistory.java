/*
 * Holds one logged user-activity record: the kind of event, the object it concerns, who logged it,
 * the browser, address and operating system it came from, and when. Values pass through getter and
 * setter pairs unchanged, and toString prints every field in declaration order.
 */
package com.ads.resourcemanager.vo;

public class UserActivityHistory {

	/**
	 * objectIndex is a long kept apart from historyId, and this class neither sets it nor derives
	 * it from the other fields.
	 */
	private long objectIndex;
	private long historyId;
	/**
	 * historyTypeId and historyType hold the event type as a number and as text; they are
	 * independent fields, so setting one leaves the other unchanged.
	 */
	private int historyTypeId;
	private String historyType;
	private String historyDescription;
	/**
	 * objectId and objectTypeId together name the object acted on; both are ints that stay 0 when
	 * unset.
	 */
	private int objectId;
	private int objectTypeId;
	/**
	 * historyLoggedBy is separate from userId and userFullName, and the class does not check that
	 * they agree.
	 */
	private String historyLoggedBy;
	private String userId;
	private String userFullName;
	private String roleName;
	/**
	 * Client details (browser name and version, IP address and OS name) are strings stored as
	 * given and null until set.
	 */
	private String browserName;
	private String ipAddress;
	private String browserVersion;
	private String osName;
	/**
	 * The logged time is a String, so sorting or filtering by it depends on a text format that
	 * this class does not fix.
	 */
	private String historyLoggedOn;

	public long getObjectIndex() {
		return this.objectIndex;
	}

	public void setObjectIndex(long objectIndex) {
		this.objectIndex = objectIndex;
	}

	public long getHistoryId() {
		return this.historyId;
	}

	public void setHistoryId(long historyId) {
		this.historyId = historyId;
	}

	public int getHistoryTypeId() {
		return this.historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}

	public String getHistoryType() {
		return this.historyType;
	}

	public void setHistoryType(String historyType) {
		this.historyType = historyType;
	}

	public String getHistoryDescription() {
		return this.historyDescription;
	}

	public void setHistoryDescription(String historyDescription) {
		this.historyDescription = historyDescription;
	}

	public int getObjectId() {
		return this.objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getHistoryLoggedBy() {
		return this.historyLoggedBy;
	}

	public void setHistoryLoggedBy(String historyLoggedBy) {
		this.historyLoggedBy = historyLoggedBy;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserFullName() {
		return this.userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getBrowserName() {
		return this.browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getBrowserVersion() {
		return this.browserVersion;
	}

	public void setBrowserVersion(String browserVersion) {
		this.browserVersion = browserVersion;
	}

	public String getOsName() {
		return this.osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getHistoryLoggedOn() {
		return this.historyLoggedOn;
	}

	public void setHistoryLoggedOn(String historyLoggedOn) {
		this.historyLoggedOn = historyLoggedOn;
	}

	@Override
	public String toString() {
		// Unset strings print as the word null and unset numbers as 0, so an empty record still
		// yields a full field list.
		return "UserActivityHistory ["
				+ "objectIndex=" + this.objectIndex
				+ ", historyId=" + this.historyId
				+ ", historyTypeId=" + this.historyTypeId
				+ ", historyType=" + this.historyType
				+ ", historyDescription=" + this.historyDescription
				+ ", objectId=" + this.objectId
				+ ", objectTypeId=" + this.objectTypeId
				+ ", historyLoggedBy=" + this.historyLoggedBy
				+ ", userId=" + this.userId
				+ ", userFullName=" + this.userFullName
				+ ", roleName=" + this.roleName
				+ ", browserName=" + this.browserName
				+ ", ipAddress=" + this.ipAddress
				+ ", browserVersion=" + this.browserVersion
				+ ", osName=" + this.osName
				+ ", historyLoggedOn=" + this.historyLoggedOn
				+ "]";
	}
}
