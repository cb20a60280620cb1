package com.ads.workflowmanager.form;

/**
 * A workflow folder: the workflows of the workflow manager are grouped in folders.
 */
public class FolderForm {

	private int id;
	private String name;
	private String description;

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

	@Override
	public String toString() {
		// Leaves out id, so two folders of equal name and description print alike.
		return "Folder Name : " + name + ", Description : " + description;
	}
}
