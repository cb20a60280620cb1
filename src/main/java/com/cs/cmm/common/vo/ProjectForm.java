/*
 * Adds four sort strings to Project, two for the project list and two for the release list, each
 * held as given with no check of allowed values.
 */
package com.cs.cmm.common.vo;

/**
 * The release manager's project form: the project with the user's sorting of projects and releases.
 */
public class ProjectForm extends Project {

	/**
	 * The By and On strings are kept apart; nothing here pairs them or supplies a default, so each
	 * reads null until set.
	 */
	private String projectSortingBy;
	private String projectSortingOn;
	private String releaseSortingBy;
	private String releaseSortingOn;

	public String getProjectSortingBy() {
		return projectSortingBy;
	}

	public void setProjectSortingBy(String projectSortingBy) {
		this.projectSortingBy = projectSortingBy;
	}

	public String getProjectSortingOn() {
		return projectSortingOn;
	}

	public void setProjectSortingOn(String projectSortingOn) {
		this.projectSortingOn = projectSortingOn;
	}

	public String getReleaseSortingBy() {
		return releaseSortingBy;
	}

	public void setReleaseSortingBy(String releaseSortingBy) {
		this.releaseSortingBy = releaseSortingBy;
	}

	public String getReleaseSortingOn() {
		return releaseSortingOn;
	}

	public void setReleaseSortingOn(String releaseSortingOn) {
		this.releaseSortingOn = releaseSortingOn;
	}
}
