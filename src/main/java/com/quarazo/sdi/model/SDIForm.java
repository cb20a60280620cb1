package com.quarazo.sdi.model;

import java.util.List;
import java.util.Map;

/**
 * The body of a sensitive data bulk update: the indicator to set, the selected object ids per
 * object type id, the search criteria the objects were found with and the "select all" options.
 */
public class SDIForm {

	private SensitiveDataIndicator sensitiveDataIndicator;
	/**
	 * Keyed by object type id; each list holds the selected object ids of that type. Null until
	 * set.
	 */
	private Map<Integer, List<Integer>> objectTypeAndIds;
	/**
	 * Null until set. This map and the others are stored as given, not copied.
	 */
	private Map<String, String> searchCriteria;
	private Map<String, String> extendedOptions;

	public SensitiveDataIndicator getSensitiveDataIndicator() {
		return sensitiveDataIndicator;
	}

	public void setSensitiveDataIndicator(SensitiveDataIndicator sensitiveDataIndicator) {
		this.sensitiveDataIndicator = sensitiveDataIndicator;
	}

	public Map<Integer, List<Integer>> getObjectTypeAndIds() {
		return objectTypeAndIds;
	}

	public void setObjectTypeAndIds(Map<Integer, List<Integer>> objectTypeAndIds) {
		this.objectTypeAndIds = objectTypeAndIds;
	}

	public Map<String, String> getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(Map<String, String> searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public Map<String, String> getExtendedOptions() {
		return extendedOptions;
	}

	public void setExtendedOptions(Map<String, String> extendedOptions) {
		this.extendedOptions = extendedOptions;
	}
}
