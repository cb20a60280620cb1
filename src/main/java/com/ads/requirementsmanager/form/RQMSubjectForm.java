package com.ads.requirementsmanager.form;

/**
 * A subject (folder) of a requirements project as the subject form posts and shows it: its id,
 * name and description, the project it belongs to and its parent subject (-1 at the project's top).
 */
public class RQMSubjectForm {

	private int rqmSubjectId;
	private String rqmSubjectName;
	private String rqmSubjectDescription;
	/**
	 * This is the project the subject and its sub-subjects belong to.
	 */
	private int rqmProjectId;
	/**
	 * -1 means no parent subject, so a subject posted without a parent is placed at the top of its
	 * project.
	 */
	private int rqmParentSubjectId = -1;

	public int getRqmSubjectId() {
		return rqmSubjectId;
	}

	public void setRqmSubjectId(int rqmSubjectId) {
		this.rqmSubjectId = rqmSubjectId;
	}

	public String getRqmSubjectName() {
		return rqmSubjectName;
	}

	public void setRqmSubjectName(String rqmSubjectName) {
		this.rqmSubjectName = rqmSubjectName;
	}

	public String getRqmSubjectDescription() {
		return rqmSubjectDescription;
	}

	public void setRqmSubjectDescription(String rqmSubjectDescription) {
		this.rqmSubjectDescription = rqmSubjectDescription;
	}

	public int getRqmProjectId() {
		return rqmProjectId;
	}

	public void setRqmProjectId(int rqmProjectId) {
		this.rqmProjectId = rqmProjectId;
	}

	public int getRqmParentSubjectId() {
		return rqmParentSubjectId;
	}

	public void setRqmParentSubjectId(int rqmParentSubjectId) {
		this.rqmParentSubjectId = rqmParentSubjectId;
	}
}
