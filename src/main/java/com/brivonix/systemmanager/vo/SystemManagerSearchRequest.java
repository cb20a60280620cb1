/*
 * Mutable search criteria for listing system-manager objects: a paging window, object type,
 * ordering, schema and text filters, a sensitivity switch, and the system, environment and table
 * ids that scope the search. Fields are plain, with no validation between them.
 */
package com.brivonix.systemmanager.vo;

import java.util.Map;

public class SystemManagerSearchRequest {

	/**
	 * Nothing ties fromIndex, toIndex and pageSize together; a caller can set toIndex below
	 * fromIndex or a pageSize that differs from their span, and this class keeps whatever it is
	 * given.
	 */
	private long fromIndex;
	private long toIndex;
	private int objectTypeId;
	private String order;
	private String schemaName;
	/**
	 * Boxed Boolean with three states, null for not set, true and false; unboxing a null from here
	 * into a boolean throws NullPointerException.
	 */
	private Boolean sensitivityObjects;
	private int pageSize;
	/**
	 * Stored by reference, so later changes to the caller's map show up here.
	 */
	private Map<String,String> searchTextParams;
	private String dqRange;
	/**
	 * Boxed Long that stays null when unset, unlike environmentId, tableId and systemId, which are
	 * primitive long and read 0 when never set.
	 */
	private Long sdiClassId;
	private long environmentId;
	private long tableId;
	private long systemId;

	public long getFromIndex() {
		return fromIndex;
	}

	public void setFromIndex(long fromIndex) {
		this.fromIndex = fromIndex;
	}

	public long getToIndex() {
		return toIndex;
	}

	public void setToIndex(long toIndex) {
		this.toIndex = toIndex;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public Boolean getSensitivityObjects() {
		return sensitivityObjects;
	}

	public void setSensitivityObjects(Boolean sensitivityObjects) {
		this.sensitivityObjects = sensitivityObjects;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String,String> getSearchTextParams() {
		return searchTextParams;
	}

	public void setSearchTextParams(Map<String,String> searchTextParams) {
		this.searchTextParams = searchTextParams;
	}

	public String getDqRange() {
		return dqRange;
	}

	public void setDqRange(String dqRange) {
		this.dqRange = dqRange;
	}

	public Long getSdiClassId() {
		return sdiClassId;
	}

	public void setSdiClassId(Long sdiClassId) {
		this.sdiClassId = sdiClassId;
	}

	public long getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(long environmentId) {
		this.environmentId = environmentId;
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public long getSystemId() {
		return systemId;
	}

	public void setSystemId(long systemId) {
		this.systemId = systemId;
	}
}
