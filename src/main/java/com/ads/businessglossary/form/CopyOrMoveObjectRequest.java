/*
 * Holds the inputs for one copy-or-move call as plain properties: the object ids, their object and
 * catalog type ids, the source catalog id, the target catalog ids and a move flag. Setters store
 * values as given, with no checks.
 */
package com.ads.businessglossary.form;

import java.util.List;

/**
 * A request to copy or move business glossary objects from one catalog into others.
 */
public class CopyOrMoveObjectRequest {

	/**
	 * The list is kept by reference, not copied. Null, empty and repeated ids are all stored
	 * unchanged.
	 */
	private List<Integer> objectIds;
	private int objectTypeId;
	private int catalogTypeId;
	private int sourceCatalogId;
	private List<Integer> targetCatalogIds;
	/**
	 * Defaults to false until setMove is called.
	 */
	private boolean move;

	public List<Integer> getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(List<Integer> objectIds) {
		this.objectIds = objectIds;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public int getSourceCatalogId() {
		return sourceCatalogId;
	}

	public void setSourceCatalogId(int sourceCatalogId) {
		this.sourceCatalogId = sourceCatalogId;
	}

	public List<Integer> getTargetCatalogIds() {
		return targetCatalogIds;
	}

	public void setTargetCatalogIds(List<Integer> targetCatalogIds) {
		this.targetCatalogIds = targetCatalogIds;
	}

	public boolean isMove() {
		return move;
	}

	public void setMove(boolean move) {
		this.move = move;
	}

}
