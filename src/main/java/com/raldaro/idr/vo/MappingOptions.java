package com.raldaro.idr.vo;

import java.util.HashMap;
import java.util.List;

/**
 * Mapping Manager part of an instance data replication job: the selected nodes, whether to carry
 * extended properties and tags, and how imported mappings meet existing ones.
 */
public class MappingOptions {

	private HashMap<Integer, List<Object>> selectedNodes = new HashMap<>();
	private boolean extendedProperties;
	private boolean tags;
	private OPERATION operation = OPERATION.UPDATE_APPEND;

	public HashMap<Integer, List<Object>> getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(HashMap<Integer, List<Object>> selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	public boolean isExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(boolean extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public boolean isTags() {
		return tags;
	}

	public void setTags(boolean tags) {
		this.tags = tags;
	}

	/** How imported extended properties meet existing ones of the same key (UPDATE_APPEND unless set). */
	public OPERATION getOperation() {
		return operation;
	}

	public void setOperation(OPERATION operation) {
		// A null operation falls back to UPDATE_APPEND, so getOperation never returns null.
		this.operation = operation == null ? OPERATION.UPDATE_APPEND : operation;
	}

	/** How imported mappings meet existing ones: added beside them, or updating those of the same name and adding the rest. */
	public enum OPERATION {
		APPEND, UPDATE_APPEND
	}
}
