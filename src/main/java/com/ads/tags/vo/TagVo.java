/*
 * Plain data object: each field has a getter and setter and nothing is checked. The published flag
 * has two accessor pairs over the one field, so bean and JSON tools can see both an "isPublished"
 * and a "published" property. Whichever setter runs last decides the value.
 */
package com.ads.tags.vo;

import java.util.List;

/**
 * A tag as the tag screens and services handle it: its name, description, published flag, the
 * scopes (catalogs and object types) it may be used in and how many objects carry it.
 */
public class TagVo {

	private int id;
	private String name;
	private String description;
	private boolean isPublished;
	/**
	 * The three scope lists stay null until they are set, and nothing here keeps them the same
	 * length or in step.
	 */
	private List<String> scopeIds;
	private List<Integer> scopeTypeIds;
	private List<String> scopeObjectTypes;
	private int associationsCount;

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

	public boolean isIsPublished() {
		return isPublished;
	}

	public void setIsPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}

	/**
	 * Reads and writes the same field as isIsPublished/setIsPublished.
	 */
	public boolean isPublished() {
		return isPublished;
	}

	public void setPublished(boolean published) {
		this.isPublished = published;
	}

	public List<String> getScopeIds() {
		return scopeIds;
	}

	public void setScopeIds(List<String> scopeIds) {
		this.scopeIds = scopeIds;
	}

	public List<Integer> getScopeTypeIds() {
		return scopeTypeIds;
	}

	public void setScopeTypeIds(List<Integer> scopeTypeIds) {
		this.scopeTypeIds = scopeTypeIds;
	}

	public List<String> getScopeObjectTypes() {
		return scopeObjectTypes;
	}

	public void setScopeObjectTypes(List<String> scopeObjectTypes) {
		this.scopeObjectTypes = scopeObjectTypes;
	}

	public int getAssociationsCount() {
		return associationsCount;
	}

	public void setAssociationsCount(int associationsCount) {
		this.associationsCount = associationsCount;
	}

	/**
	 * Leaves out scopeObjectTypes and associationsCount and labels the object "Tag".
	 */
	@Override
	public String toString() {
		return "Tag [id=" + id + ", name=" + name + ", description=" + description + ", published=" + isPublished
				+ ", scopeIds=" + scopeIds + ", scopeTypeIds=" + scopeTypeIds + "]";
	}
}
