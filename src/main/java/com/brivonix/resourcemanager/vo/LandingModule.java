package com.brivonix.resourcemanager.vo;

/**
 * A module a user can land on after sign-in: its key (the module's permission id) and its display name.
 */
public class LandingModule {

	/**
	 * Holds the module's permission id, so it must match that id exactly.
	 */
	private String moduleKey;
	private String moduleName;

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public LandingModule() {
	}

	public LandingModule(String moduleKey, String moduleName) {
		this.moduleKey = moduleKey;
		this.moduleName = moduleName;
	}

}
