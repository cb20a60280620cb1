/*
 * Plain bean for one row of the ROI dashboard's data source list; the getters and setters store
 * and return values unchanged.
 */
package com.ads.roi.vo;

/**
 * A metadata environment (data source) of the ROI dashboard: its row number, system, type, creation and last load.
 */
public class DatasourceDetails {

	/**
	 * slno, the row number, is separate from sceId, and neither is derived from the other.
	 */
	private int slno;
	private int sceId;
	/**
	 * The system name, environment name and environment type are plain text stored as given.
	 */
	private String sysName;
	private String envName;
	private String envType;
	private String createdBy;
	/**
	 * The creation and last-load times are Strings, so their format comes from whoever sets them
	 * and nothing here orders them by time; the last-load pair stays null until set.
	 */
	private String createdTime;
	private String lastLoadedBy;
	private String lastLoadedTime;

	public int getSlno() {
		return this.slno;
	}

	public void setSlno(int slno) {
		this.slno = slno;
	}

	public int getSceId() {
		return this.sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public String getSysName() {
		return this.sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getEnvName() {
		return this.envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getEnvType() {
		return this.envType;
	}

	public void setEnvType(String envType) {
		this.envType = envType;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedTime() {
		return this.createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastLoadedBy() {
		return this.lastLoadedBy;
	}

	public void setLastLoadedBy(String lastLoadedBy) {
		this.lastLoadedBy = lastLoadedBy;
	}

	public String getLastLoadedTime() {
		return this.lastLoadedTime;
	}

	public void setLastLoadedTime(String lastLoadedTime) {
		this.lastLoadedTime = lastLoadedTime;
	}
}
