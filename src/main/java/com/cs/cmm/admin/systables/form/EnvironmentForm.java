package com.cs.cmm.admin.systables.form;

/**
 * The release environment form, with the list of environments for its grid.
 */
public class EnvironmentForm extends Environment {

	private String description;
	/**
	 * The raw list takes any element type. The getter returns the stored list itself, which is
	 * null until set.
	 */
	private java.util.ArrayList environments;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public java.util.ArrayList getEnvironments() {
		return environments;
	}

	public void setEnvironments(java.util.ArrayList environments) {
		this.environments = environments;
	}
}
