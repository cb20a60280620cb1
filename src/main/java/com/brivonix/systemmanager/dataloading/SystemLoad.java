/*
 * Four text fields with no checks or defaults; lastLoadingTime is kept as text, so comparing or
 * ordering loads by time needs it parsed first, and nothing here fixes its format.
 */
package com.brivonix.systemmanager.dataloading;

/**
 * When a system environment's metadata was last loaded, and by whom.
 */
public class SystemLoad {

	private String systemId;
	private String systemEnv;
	private String lastLoadingTime;
	private String updatedUser;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemEnv() {
		return systemEnv;
	}

	public void setSystemEnv(String systemEnv) {
		this.systemEnv = systemEnv;
	}

	public String getLastLoadingTime() {
		return lastLoadingTime;
	}

	public void setLastLoadingTime(String lastLoadingTime) {
		this.lastLoadingTime = lastLoadingTime;
	}

	public String getUpdatedUser() {
		return updatedUser;
	}

	public void setUpdatedUser(String updatedUser) {
		this.updatedUser = updatedUser;
	}

}
