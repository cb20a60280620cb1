/*
 * Bundles one environment's ids and names with its per-table summaries and its overall statistics,
 * each set independently through its own setter.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

/**
 * Data profiling summary of one environment and its tables.
 */
public class EnvironmentDataProfilingSummary {

	/**
	 * sceId and sceName are set separately from systemId and systemName, and nothing here checks
	 * that they belong together.
	 */
	private int sceId;
	private String sceName;
	private int systemId;
	private String systemName;
	/**
	 * Both the table list and the statistics object are held by reference and are null until set.
	 * The statistics are not derived from the table list.
	 */
	private List<TableDataProfilingSummary> tables;
	private DataProfilingStatistics dataProfilingStatistics;

	public int getSceId() {
		return sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public String getSceName() {
		return sceName;
	}

	public void setSceName(String sceName) {
		this.sceName = sceName;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public List<TableDataProfilingSummary> getTables() {
		return tables;
	}

	public void setTables(List<TableDataProfilingSummary> tables) {
		this.tables = tables;
	}

	public DataProfilingStatistics getDataProfilingStatistics() {
		return dataProfilingStatistics;
	}

	public void setDataProfilingStatistics(DataProfilingStatistics dataProfilingStatistics) {
		this.dataProfilingStatistics = dataProfilingStatistics;
	}

}
