package com.ads.requirementsmanager.form;

import com.cs.cmm.common.vo.Project;

import lombok.Getter;
import lombok.Setter;

/**
 * A project as the requirements manager's project form posts and shows it. Requirements projects
 * are the application's projects (those of the mapping manager), so the form is the project under
 * the names the requirements screens use, with who made and last changed it and when.
 */
@Getter
@Setter
public class RQMProjectForm extends Project {

	/**
	 * Audit values are held as text; this class applies no date format.
	 */
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;

	/**
	 * The rqm* accessors read and write the inherited Project fields, so the requirements name and
	 * the project name always bind to the same value.
	 */
	public int getRqmProjectId() {
		return getProjectId();
	}

	public void setRqmProjectId(int rqmProjectId) {
		setProjectId(rqmProjectId);
	}

	public String getRqmProjectName() {
		return getProjectName();
	}

	public void setRqmProjectName(String rqmProjectName) {
		setProjectName(rqmProjectName);
	}

	public String getRqmProjectDescription() {
		return getProjectDescription();
	}

	public void setRqmProjectDescription(String rqmProjectDescription) {
		setProjectDescription(rqmProjectDescription);
	}
}
