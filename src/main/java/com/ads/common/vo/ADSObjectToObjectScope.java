/*
 * Holds one scope request between objects as a plain mutable bean: a scope object given as a
 * single id, an id list and a type, the objects in that scope given the same way, and ids marked
 * as deleted. Nothing here checks that the single and list forms agree, so callers decide which
 * one to read.
 */
package com.ads.common.vo;

import java.util.ArrayList;
import java.util.List;

public class ADSObjectToObjectScope {

	private String scopeObjectId;
	/**
	 * These ids are Integer, unlike the String lists below, so ids taken from objectIds have to be
	 * converted before they can be compared with these.
	 */
	private List<Integer> scopeObjectIds = new ArrayList<>();
	private String scopeObjectTypeId;
	private String objectTypeId;
	private String objectId;
	private List<String> objectIds = new ArrayList<>();
	private List<String> deletedObjectIds = new ArrayList<>();

	public String getScopeObjectId() {
		return this.scopeObjectId;
	}

	public void setScopeObjectId(String scopeObjectId) {
		this.scopeObjectId = scopeObjectId;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this object; the setter swaps in
	 * the caller's reference and accepts null.
	 */
	public List<Integer> getScopeObjectIds() {
		return this.scopeObjectIds;
	}

	public void setScopeObjectIds(List<Integer> scopeObjectIds) {
		this.scopeObjectIds = scopeObjectIds;
	}

	public String getScopeObjectTypeId() {
		return this.scopeObjectTypeId;
	}

	public void setScopeObjectTypeId(String scopeObjectTypeId) {
		this.scopeObjectTypeId = scopeObjectTypeId;
	}

	public String getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public List<String> getObjectIds() {
		return this.objectIds;
	}

	public void setObjectIds(List<String> objectIds) {
		this.objectIds = objectIds;
	}

	public List<String> getDeletedObjectIds() {
		return this.deletedObjectIds;
	}

	public void setDeletedObjectIds(List<String> deletedObjectIds) {
		this.deletedObjectIds = deletedObjectIds;
	}

	@Override
	public String toString() {
		return "ADSObjectToObjectScope ["
				+ "scopeObjectId=" + this.scopeObjectId
				+ ", scopeObjectIds=" + this.scopeObjectIds
				+ ", scopeObjectTypeId=" + this.scopeObjectTypeId
				+ ", objectTypeId=" + this.objectTypeId
				+ ", objectId=" + this.objectId
				+ ", objectIds=" + this.objectIds
				+ ", deletedObjectIds=" + this.deletedObjectIds
				+ "]";
	}
}
