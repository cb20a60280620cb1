package com.raldaro.idr.vo;

public class MappingOptions {

	private String selectedNodes;

	public String getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(String selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	/** How imported mappings meet existing ones. */
	public enum OPERATION {
		APPEND, OVERWRITE
	}
}
