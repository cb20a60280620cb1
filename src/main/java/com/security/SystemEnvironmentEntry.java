package com.security;

/**
 * A system environment (SCE_ID) with the names of its system and environment.
 */
public class SystemEnvironmentEntry {

	public String sceId;
	public String systemName;
	public String systemEnvironmentName;
	public String environmentName;

	public String getSceId() {
		return sceId;
	}

	public String getSystemName() {
		return systemName;
	}

	/**
	 * Each name falls back to the other. Both getters give null only when both fields are null,
	 * and a single set field answers for both.
	 */
	public String getSystemEnvironmentName() {
		return systemEnvironmentName != null ? systemEnvironmentName : environmentName;
	}

	public String getEnvironmentName() {
		return environmentName != null ? environmentName : systemEnvironmentName;
	}
}
