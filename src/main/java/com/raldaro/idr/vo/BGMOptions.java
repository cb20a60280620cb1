package com.raldaro.idr.vo;

import java.util.HashMap;
import java.util.List;

/**
 * Business Glossary (or Data Marketplace) part of an instance data replication job: the selected
 * custom types (key) with their catalog ids, what to carry with them and how the target treats
 * assets it already has.
 */
@SuppressWarnings("rawtypes")
public class BGMOptions {

	/** How imported assets meet existing ones. */
	public enum OPERATION {
		ADD_ONLY, ADD_OVERRIDE
	}

	/**
	 * The getter hands out this map itself, not a copy, so changes made through it alter the
	 * options. The setter keeps the given map and accepts null.
	 */
	private HashMap<Integer, List> selectedNodes = new HashMap<>();
	private boolean extendedProperties;
	private boolean associations;
	private boolean relationships;
	private boolean tags;
	private boolean sdi;
	/**
	 * ADD_ONLY unless set. Unlike MappingOptions.setOperation, this setter stores null as given.
	 */
	private OPERATION updateType = OPERATION.ADD_ONLY;

	public HashMap getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(HashMap<Integer, List> selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	public boolean isExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(boolean extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public boolean isAssociations() {
		return associations;
	}

	public void setAssociations(boolean associations) {
		this.associations = associations;
	}

	public boolean isRelationships() {
		return relationships;
	}

	public void setRelationships(boolean relationships) {
		this.relationships = relationships;
	}

	public boolean isTags() {
		return tags;
	}

	public void setTags(boolean tags) {
		this.tags = tags;
	}

	public boolean isSdi() {
		return sdi;
	}

	public void setSdi(boolean sdi) {
		this.sdi = sdi;
	}

	public OPERATION getUpdateType() {
		return updateType;
	}

	public void setUpdateType(OPERATION updateType) {
		this.updateType = updateType;
	}
}
