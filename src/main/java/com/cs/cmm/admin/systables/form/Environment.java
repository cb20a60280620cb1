/*
 * Plain bean for one environment row: numeric ids, names, a type, a cell type and a validity flag.
 * Each field is read and written only through its own getter and setter, with no checks or links
 * between fields.
 */
package com.cs.cmm.admin.systables.form;

public class Environment {

	/**
	 * The int ids default to 0 until set, so a stored 0 cannot be told apart from an id that was
	 * never filled in.
	 */
	private int environmentId;
	private int sysEnvId;
	private int sysId;
	private String sysEnvName;
	private String sysName;
	/**
	 * Defaults to false, and nothing in this class derives it from the other fields; a caller must
	 * set it.
	 */
	private boolean validSysEnvDetails;
	private String environmentName;
	private String envCellType;
	private String environmentType;

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public int getSysEnvId() {
		return sysEnvId;
	}

	public void setSysEnvId(int sysEnvId) {
		this.sysEnvId = sysEnvId;
	}

	public int getSysId() {
		return sysId;
	}

	public void setSysId(int sysId) {
		this.sysId = sysId;
	}

	public String getSysEnvName() {
		return sysEnvName;
	}

	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public boolean isValidSysEnvDetails() {
		return validSysEnvDetails;
	}

	public void setValidSysEnvDetails(boolean validSysEnvDetails) {
		this.validSysEnvDetails = validSysEnvDetails;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getEnvCellType() {
		return envCellType;
	}

	public void setEnvCellType(String envCellType) {
		this.envCellType = envCellType;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}
}
