/*
 * Plain bean holding one specification artifact's ids, name and description; each field is read
 * and written only through its getter and setter pair, with no checks and no defaults beyond
 * Java's own (0 for the ids, null for the strings).
 */
package com.ads.requirementsmanager.form;

/**
 * An artifact of a specification (an instance of one of its template's artifacts) as the
 * specification artifact form posts and shows it.
 */
public class RQMSpecificationArtifactForm {

	private int specificationArtifactId;
	private int specificationId;
	/**
	 * Links to the template artifact, the id that RQMArtifactForm carries as artifactId, unlike
	 * specificationArtifactId, which is this artifact's own id; it stays 0 until set.
	 */
	private int artifactId;
	private String specificationArtifactName;
	private String description;

	public int getSpecificationArtifactId() {
		return specificationArtifactId;
	}

	public void setSpecificationArtifactId(int specificationArtifactId) {
		this.specificationArtifactId = specificationArtifactId;
	}

	public int getSpecificationId() {
		return specificationId;
	}

	public void setSpecificationId(int specificationId) {
		this.specificationId = specificationId;
	}

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public String getSpecificationArtifactName() {
		return specificationArtifactName;
	}

	public void setSpecificationArtifactName(String specificationArtifactName) {
		this.specificationArtifactName = specificationArtifactName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
