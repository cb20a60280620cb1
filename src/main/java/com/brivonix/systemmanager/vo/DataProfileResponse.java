package com.brivonix.systemmanager.vo;

import java.util.List;

/**
 * One page of column data profiles: the rows, the total count and the start position of the page.
 */
public class DataProfileResponse {

	private List<ColumnDataProfile> columnDataProfiles;
	private long totalCount;
	/**
	 * positionStart is an int while totalCount is a long, so a start position above
	 * Integer.MAX_VALUE cannot be held here.
	 */
	private int positionStart;

	public List<ColumnDataProfile> getColumnDataProfiles() {
		return columnDataProfiles;
	}

	public void setColumnDataProfiles(List<ColumnDataProfile> columnDataProfiles) {
		this.columnDataProfiles = columnDataProfiles;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public int getPositionStart() {
		return positionStart;
	}

	public void setPositionStart(int positionStart) {
		this.positionStart = positionStart;
	}

}
