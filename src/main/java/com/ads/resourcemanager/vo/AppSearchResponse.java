package com.ads.resourcemanager.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a search: the rows found, the row range of the page and the total number of
 * matching rows.
 */
public class AppSearchResponse<T> {

	/**
	 * The list starts empty, so a page with no rows returns an empty list rather than null.
	 */
	private List<T> data = new ArrayList<>();
	private long fromRowIndex;
	private long toRowIndex;
	/**
	 * This is the count of all matching rows, not only the rows of this page; with 45 matches and
	 * 10 rows a page, it is 45.
	 */
	private long totalCount;

	public List<T> getData() {
		return this.data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public long getFromRowIndex() {
		return this.fromRowIndex;
	}

	public void setFromRowIndex(long fromRowIndex) {
		this.fromRowIndex = fromRowIndex;
	}

	public long getToRowIndex() {
		return this.toRowIndex;
	}

	public void setToRowIndex(long toRowIndex) {
		this.toRowIndex = toRowIndex;
	}

	public long getTotalCount() {
		return this.totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}
