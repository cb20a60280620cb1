package com.brivonix.resourcemanager.vo;

/**
 * A project a user holds a role in: its id and name.
 */
public class ProjectRole {

	/**
	 * Both fields start null, and nothing here ties a name to an id.
	 */
	private String projId;
	private String projName;

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}
}
