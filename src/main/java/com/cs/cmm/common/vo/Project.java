package com.cs.cmm.common.vo;

/**
 * A project of the application (table PROJECT, shared by the mapping, requirements and release
 * managers): its id, name, description and the user it is owned by (its resource details).
 */
public class Project {

	/**
	 * This is an int, so a project whose id was never set reads as 0.
	 */
	private int projectId;
	private String projectName;
	private String projectDescription;
	/**
	 * Starts as an empty ResourceDetails so callers can read or fill its fields without a null
	 * check. Passing null to setResourceDetails removes that guarantee.
	 */
	private ResourceDetails resourceDetails = new ResourceDetails();

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public ResourceDetails getResourceDetails() {
		return resourceDetails;
	}

	public void setResourceDetails(ResourceDetails resourceDetails) {
		this.resourceDetails = resourceDetails;
	}
}
