/*
 * Holds the values of one plugin record as a mutable bean. Each getter and setter stores and
 * returns its value unchanged, with no validation, copying or cross-field checks. toString lists
 * all thirteen fields in declaration order for logging.
 */
package com.ads.forms;

public class PluginForm {

	private String rowIds;
	/**
	 * The setter keeps the array reference itself, not a copy, so later changes the caller makes
	 * to that array show up here. toString prints this field as the array's type-and-hash text,
	 * not its bytes.
	 */
	private byte[] data;
	/**
	 * Defaults to false. The getter is getIsOldIcon, so JavaBeans introspection names the property
	 * isOldIcon.
	 */
	private boolean isOldIcon;
	/**
	 * A primitive, so an unset order reads 0 and looks the same as an explicit 0.
	 */
	private int pluginOrder;
	private String access;
	private String loginUser;
	private String createdBy;
	private String lastModifiedBy;
	private String message;
	private String pluginName;
	private String pluginUrl;
	private String description;
	private String pluginId;

	public String getRowIds() {
		return this.rowIds;
	}

	public void setRowIds(String rowIds) {
		this.rowIds = rowIds;
	}

	public byte[] getData() {
		return this.data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public boolean getIsOldIcon() {
		return this.isOldIcon;
	}

	public void setIsOldIcon(boolean isOldIcon) {
		this.isOldIcon = isOldIcon;
	}

	public int getPluginOrder() {
		return this.pluginOrder;
	}

	public void setPluginOrder(int pluginOrder) {
		this.pluginOrder = pluginOrder;
	}

	public String getAccess() {
		return this.access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getLoginUser() {
		return this.loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPluginName() {
		return this.pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getPluginUrl() {
		return this.pluginUrl;
	}

	public void setPluginUrl(String pluginUrl) {
		this.pluginUrl = pluginUrl;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPluginId() {
		return this.pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	@Override
	public String toString() {
		// Null string fields print as null, and the boolean and int print as false and 0 when
		// unset, so an empty form gives rowIds=null, data=null, isOldIcon=false, pluginOrder=0 and
		// so on through pluginId=null.
		return "PluginForm ["
				+ "rowIds=" + this.rowIds
				+ ", data=" + this.data
				+ ", isOldIcon=" + this.isOldIcon
				+ ", pluginOrder=" + this.pluginOrder
				+ ", access=" + this.access
				+ ", loginUser=" + this.loginUser
				+ ", createdBy=" + this.createdBy
				+ ", lastModifiedBy=" + this.lastModifiedBy
				+ ", message=" + this.message
				+ ", pluginName=" + this.pluginName
				+ ", pluginUrl=" + this.pluginUrl
				+ ", description=" + this.description
				+ ", pluginId=" + this.pluginId
				+ "]";
	}
}
