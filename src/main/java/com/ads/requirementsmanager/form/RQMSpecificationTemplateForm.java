/*
 * Plain bean of a template's three values; the setters store what they get unchecked, so the id
 * stays 0 and the strings stay null until set.
 */
package com.ads.requirementsmanager.form;

/**
 * A specification template as the template form posts and shows it: its id, name and description.
 */
public class RQMSpecificationTemplateForm {

	/**
	 * Held as an int here, while RQMSpecificationForm stores the same template id as a String.
	 */
	private int specificationTemplateId;
	private String specificationTemplateName;
	private String description;

	public int getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	public void setSpecificationTemplateId(int specificationTemplateId) {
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
