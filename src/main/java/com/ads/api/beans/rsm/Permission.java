/*
 * Holds one permission as a node in a tree: ids, names, descriptions in several languages, a
 * display order, enabled and sensitive flags, a parent held both as an id and as an object, and a
 * list of children. The parent id, the parent object and the child list are separate fields, and
 * no setter updates the others. Code that builds the tree must keep all three in step itself.
 */
package com.ads.api.beans.rsm;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission of a role as the API hands it out: its id, name, parent, descriptions in the
 * supported languages and the permissions below it.
 */
public class Permission {

	private String id;
	private String name;
	private String parentId;
	private String description;
	/**
	 * This is a float, so a value such as 1.5 can sit between 1 and 2; if it is never set, it
	 * reads as 0.0.
	 */
	private float displayOrder;
	private String englishDescription;
	private String frenchDescription;
	private String germanDescription;
	private String hebrewDescription;
	private String portugueseDescription;
	private String russiaDescription;
	private String spanishDescription;
	/**
	 * Both flags read false until they are set.
	 */
	private boolean enabled;
	private boolean sensitive;
	private Permission parentPermission;
	/**
	 * Final and without a setter: the list object never changes, and children are added or removed
	 * only through the list that getChildPermissions returns.
	 */
	private final List<Permission> childPermissions = new ArrayList<Permission>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getEnglishDescription() {
		return englishDescription;
	}

	public void setEnglishDescription(String englishDescription) {
		this.englishDescription = englishDescription;
	}

	public String getFrenchDescription() {
		return frenchDescription;
	}

	public void setFrenchDescription(String frenchDescription) {
		this.frenchDescription = frenchDescription;
	}

	public String getGermanDescription() {
		return germanDescription;
	}

	public void setGermanDescription(String germanDescription) {
		this.germanDescription = germanDescription;
	}

	public String getHebrewDescription() {
		return hebrewDescription;
	}

	public void setHebrewDescription(String hebrewDescription) {
		this.hebrewDescription = hebrewDescription;
	}

	public String getPortugueseDescription() {
		return portugueseDescription;
	}

	public void setPortugueseDescription(String portugueseDescription) {
		this.portugueseDescription = portugueseDescription;
	}

	public String getRussiaDescription() {
		return russiaDescription;
	}

	public void setRussiaDescription(String russiaDescription) {
		this.russiaDescription = russiaDescription;
	}

	public String getSpanishDescription() {
		return spanishDescription;
	}

	public void setSpanishDescription(String spanishDescription) {
		this.spanishDescription = spanishDescription;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSensitive() {
		return sensitive;
	}

	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}

	public Permission getParentPermission() {
		return parentPermission;
	}

	public void setParentPermission(Permission parentPermission) {
		// Stores the reference only; it neither sets parentId nor adds this permission to the
		// parent's children.
		this.parentPermission = parentPermission;
	}

	/** The live list of the permissions below this one. */
	public List<Permission> getChildPermissions() {
		return childPermissions;
	}
}
