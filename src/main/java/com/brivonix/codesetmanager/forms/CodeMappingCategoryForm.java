package com.brivonix.codesetmanager.forms;

import com.brivonix.codesetmanager.vo.CodeMappingCategory;

/**
 * The request parameters of the code map category screens (CodeMappingsAction): those of a
 * CodeMappingCategory, which the action copies them into, and a code map's id and a search text.
 */
public class CodeMappingCategoryForm extends CodeMappingCategory {

	/**
	 * The code map id is held as text, and parsing it is left to the action.
	 */
	private String mapId;
	private String searchString;

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
