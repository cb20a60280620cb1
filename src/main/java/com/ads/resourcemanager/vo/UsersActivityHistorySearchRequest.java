/*
 * Carries the filters and paging of a user-activity history search: the type filter, date range,
 * row range, page size and whether the result is for an Excel export. Fields pass through getters
 * and setters unchanged, and toString lists them all.
 */
package com.ads.resourcemanager.vo;

import java.util.ArrayList;
import java.util.List;

public class UsersActivityHistorySearchRequest {

	private boolean excelExport;
	/**
	 * History types arrive both as a single String and as a list of names; these are separate
	 * fields, and nothing here derives one from the other.
	 */
	private String historyTypes;
	/**
	 * fromIndex and toIndex are longs, matching the row indexes of AppSearchResponse.
	 */
	private long fromIndex;
	private long toIndex;
	private String fromDate;
	private String toDate;
	private int pageSize;
	/**
	 * Starts as an empty list rather than null, but the setter accepts whatever it is given, null
	 * included.
	 */
	private List<String> historyTypeNames = new ArrayList<>();

	public boolean isExcelExport() {
		return this.excelExport;
	}

	public void setExcelExport(boolean excelExport) {
		this.excelExport = excelExport;
	}

	public String getHistoryTypes() {
		return this.historyTypes;
	}

	public void setHistoryTypes(String historyTypes) {
		this.historyTypes = historyTypes;
	}

	public long getFromIndex() {
		return this.fromIndex;
	}

	public void setFromIndex(long fromIndex) {
		this.fromIndex = fromIndex;
	}

	public long getToIndex() {
		return this.toIndex;
	}

	public void setToIndex(long toIndex) {
		this.toIndex = toIndex;
	}

	public String getFromDate() {
		return this.fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return this.toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<String> getHistoryTypeNames() {
		return this.historyTypeNames;
	}

	public void setHistoryTypeNames(List<String> historyTypeNames) {
		this.historyTypeNames = historyTypeNames;
	}

	@Override
	public String toString() {
		return "UsersActivityHistorySearchRequest ["
				+ "excelExport=" + this.excelExport
				+ ", historyTypes=" + this.historyTypes
				+ ", fromIndex=" + this.fromIndex
				+ ", toIndex=" + this.toIndex
				+ ", fromDate=" + this.fromDate
				+ ", toDate=" + this.toDate
				+ ", pageSize=" + this.pageSize
				+ ", historyTypeNames=" + this.historyTypeNames
				+ "]";
	}
}
