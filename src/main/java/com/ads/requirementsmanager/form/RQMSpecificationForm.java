/*
 * Plain bean for a specification's key values, filled and read through its getter and setter pairs
 * with no checks; unset ids stay 0 and unset strings stay null.
 */
package com.ads.requirementsmanager.form;

/**
 * A requirements specification as the specification screens post and show it: its id, name,
 * version label, status ("Passive" for one that is no longer active), owner, the project and
 * subject it belongs to and the template it follows.
 */
public class RQMSpecificationForm {

	private int specificationId;
	private String specificationName;
	/**
	 * The version is free text, not a number, so nothing here orders or increments it.
	 */
	private String specificationVersion;
	/**
	 * Status is plain text that this class never compares, so any value, not only "Passive", is
	 * stored as given.
	 */
	private String status;
	private String owner;
	/**
	 * projectId and subjectId are ints that default to 0, so a form with neither set points at id
	 * 0 rather than at nothing.
	 */
	private int projectId;
	private int subjectId;
	/**
	 * The template id is a String here, while RQMSpecificationTemplateForm holds it as an int, so
	 * callers must convert between the two; the template name travels with it for display.
	 */
	private String specificationTemplateId;
	private String specificationTemplateName;
	private String description;

	public int getSpecificationId() {
		return specificationId;
	}

	public void setSpecificationId(int specificationId) {
		this.specificationId = specificationId;
	}

	public String getSpecificationName() {
		return specificationName;
	}

	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

	public String getSpecificationVersion() {
		return specificationVersion;
	}

	public void setSpecificationVersion(String specificationVersion) {
		this.specificationVersion = specificationVersion;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	public void setSpecificationTemplateId(String specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
	}

	public String getSpecificationTemplateName() {
		return specificationTemplateName;
	}

	public void setSpecificationTemplateName(String specificationTemplateName) {
		this.specificationTemplateName = specificationTemplateName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
