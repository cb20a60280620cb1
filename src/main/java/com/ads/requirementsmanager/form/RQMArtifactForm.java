package com.ads.requirementsmanager.form;

/**
 * An artifact of a specification template as the artifact form posts and shows it: a node of the
 * template's tree (its parent artifact is -1 at the top) whose fields are the key values of the
 * artifact; the tree node policy, document upload and description switches shape the artifacts
 * of the specifications that follow the template.
 */
public class RQMArtifactForm {

	private int artifactId;
	private String artifactName;
	private String description;
	private String notes;
	/**
	 * -1 means no parent, so an artifact whose form posts no parent is placed at the top of the
	 * template's tree.
	 */
	private int parentArtifactId = -1;
	private int specificationTemplateId;
	/**
	 * Free text here; this class neither checks nor limits the policy value.
	 */
	private String treeNodePolicy;
	/**
	 * This and the description switch stay false unless the form sets them.
	 */
	private boolean documentUploadEnabled;
	private boolean descriptionEnabled;

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public String getArtifactName() {
		return artifactName;
	}

	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getParentArtifactId() {
		return parentArtifactId;
	}

	public void setParentArtifactId(int parentArtifactId) {
		this.parentArtifactId = parentArtifactId;
	}

	public int getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	public void setSpecificationTemplateId(int specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
	}

	public String getTreeNodePolicy() {
		return treeNodePolicy;
	}

	public void setTreeNodePolicy(String treeNodePolicy) {
		this.treeNodePolicy = treeNodePolicy;
	}

	public boolean isDocumentUploadEnabled() {
		return documentUploadEnabled;
	}

	public void setDocumentUploadEnabled(boolean documentUploadEnabled) {
		this.documentUploadEnabled = documentUploadEnabled;
	}

	public boolean isDescriptionEnabled() {
		return descriptionEnabled;
	}

	public void setDescriptionEnabled(boolean descriptionEnabled) {
		this.descriptionEnabled = descriptionEnabled;
	}
}
