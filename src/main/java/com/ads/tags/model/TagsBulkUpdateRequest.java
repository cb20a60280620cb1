/*
 * Carries one bulk tag update. It holds search criteria that select the objects, the operation,
 * the object types checked and unchecked, the scope (environment, catalog type, catalog, schema,
 * object type) and the tags to apply. New tags come as names and existing tags as integer ids.
 * Only getters and setters are present; nothing checks the values or how the fields relate.
 */
package com.ads.tags.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagsBulkUpdateRequest {

	private Map<String, Object> searchCriteria;
	private String operation;
	/**
	 * Maps an Integer key to a list of Integer values and stays null until it is set.
	 */
	private Map<Integer, List<Integer>> taggedObjectTypes;
	private boolean bgmModule;
	private boolean master;
	/**
	 * Has the same shape as taggedObjectTypes and is likewise null until it is set.
	 */
	private Map<Integer, List<Integer>> uncheckedObjectTypes;
	private String environmentId;
	private int objectTypeId;
	private String catalogTypeId;
	private String catalogId;
	/**
	 * Starts as an empty list, so a request with no new tags reads as empty rather than null;
	 * calling the setter with null still makes it null.
	 */
	private List<String> newlyAddedTags = new ArrayList<>();
	/**
	 * Existing tags are picked by integer id, while newlyAddedTags carries names.
	 */
	private List<Integer> existingTagsSelected = new ArrayList<>();
	private String schemaName;

	public Map<String, Object> getSearchCriteria() {
		return this.searchCriteria;
	}

	public void setSearchCriteria(Map<String, Object> searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public String getOperation() {
		return this.operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public Map<Integer, List<Integer>> getTaggedObjectTypes() {
		return this.taggedObjectTypes;
	}

	public void setTaggedObjectTypes(Map<Integer, List<Integer>> taggedObjectTypes) {
		this.taggedObjectTypes = taggedObjectTypes;
	}

	public boolean isBgmModule() {
		return this.bgmModule;
	}

	public void setBgmModule(boolean bgmModule) {
		this.bgmModule = bgmModule;
	}

	public boolean isMaster() {
		return this.master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public Map<Integer, List<Integer>> getUncheckedObjectTypes() {
		return this.uncheckedObjectTypes;
	}

	public void setUncheckedObjectTypes(Map<Integer, List<Integer>> uncheckedObjectTypes) {
		this.uncheckedObjectTypes = uncheckedObjectTypes;
	}

	public String getEnvironmentId() {
		return this.environmentId;
	}

	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getCatalogTypeId() {
		return this.catalogTypeId;
	}

	public void setCatalogTypeId(String catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public String getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public List<String> getNewlyAddedTags() {
		return this.newlyAddedTags;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show here.
	 */
	public void setNewlyAddedTags(List<String> newlyAddedTags) {
		this.newlyAddedTags = newlyAddedTags;
	}

	public List<Integer> getExistingTagsSelected() {
		return this.existingTagsSelected;
	}

	public void setExistingTagsSelected(List<Integer> existingTagsSelected) {
		this.existingTagsSelected = existingTagsSelected;
	}

	public String getSchemaName() {
		return this.schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * Prints all thirteen fields, including the full search criteria map.
	 */
	@Override
	public String toString() {
		return "TagsBulkUpdateRequest ["
				+ "searchCriteria=" + this.searchCriteria
				+ ", operation=" + this.operation
				+ ", taggedObjectTypes=" + this.taggedObjectTypes
				+ ", bgmModule=" + this.bgmModule
				+ ", master=" + this.master
				+ ", uncheckedObjectTypes=" + this.uncheckedObjectTypes
				+ ", environmentId=" + this.environmentId
				+ ", objectTypeId=" + this.objectTypeId
				+ ", catalogTypeId=" + this.catalogTypeId
				+ ", catalogId=" + this.catalogId
				+ ", newlyAddedTags=" + this.newlyAddedTags
				+ ", existingTagsSelected=" + this.existingTagsSelected
				+ ", schemaName=" + this.schemaName
				+ "]";
	}
}
