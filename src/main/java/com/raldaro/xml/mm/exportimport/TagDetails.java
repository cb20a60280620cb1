/*
 * A plain holder that ties a list of tag ids to one object, named by its id and type id, with two
 * more strings beside them; it has no logic of its own.
 */
package com.raldaro.xml.mm.exportimport;

import java.util.List;

public class TagDetails {

	private List<String> tagIds;
	private String objectId;
	private String objectTypeId;
	private String tagsString;
	private String mapUniqueKey;

	public TagDetails() {
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to that list show through
	 * getTagIds; tagsString and mapUniqueKey stay null here.
	 */
	public TagDetails(String objectId, String objectTypeId, List<String> tagIds) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
		this.tagIds = tagIds;
	}

	public List<String> getTagIds() {
		return tagIds;
	}

	public void setTagIds(List<String> tagIds) {
		this.tagIds = tagIds;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getTagsString() {
		return tagsString;
	}

	public void setTagsString(String tagsString) {
		this.tagsString = tagsString;
	}

	public String getMapUniqueKey() {
		return mapUniqueKey;
	}

	public void setMapUniqueKey(String mapUniqueKey) {
		this.mapUniqueKey = mapUniqueKey;
	}
}
