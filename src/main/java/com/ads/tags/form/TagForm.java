/*
 * Plain holder for the form fields, with getters and setters and no checks on the values.
 */
package com.ads.tags.form;

/**
 * The fields of the tag add/edit form.
 */
public class TagForm {

	private int id;
	private String name;
	private String description;
	private boolean isPublished;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Bean naming turns this accessor pair into a property called "isPublished", not "published".
	 */
	public boolean isIsPublished() {
		return isPublished;
	}

	public void setIsPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}

}
