/*
 * Holds counts reported for a profiling scope next to a score and its id. Each value is stored
 * exactly as set; none is computed, summed or checked against another here.
 */
package com.brivonix.systemmanager.vo;

/**
 * Overall data profiling figures of an environment or table.
 */
public class DataProfilingStatistics {

	/**
	 * An int score id that reads 0 until set, while the score itself in dqScore is kept as text
	 * rather than as a number.
	 */
	private int dataProfileScoreId;
	private String dqScore;
	/**
	 * Totals and profiled counts for tables and for columns are independent longs, and nothing
	 * keeps a profiled count at or below its total.
	 */
	private long totalTables;
	private long dqProfiledTables;
	private long totalColumns;
	private long dqProfiledColumns;
	/**
	 * Row and value counts start at 0, so an unset figure cannot be told apart from a true zero.
	 */
	private long totalRows;
	private long uniqueValues;
	private long nullValues;
	private long repeatedValues;

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDqScore() {
		return dqScore;
	}

	public void setDqScore(String dqScore) {
		this.dqScore = dqScore;
	}

	public long getTotalTables() {
		return totalTables;
	}

	public void setTotalTables(long totalTables) {
		this.totalTables = totalTables;
	}

	public long getDqProfiledTables() {
		return dqProfiledTables;
	}

	public void setDqProfiledTables(long dqProfiledTables) {
		this.dqProfiledTables = dqProfiledTables;
	}

	public long getTotalColumns() {
		return totalColumns;
	}

	public void setTotalColumns(long totalColumns) {
		this.totalColumns = totalColumns;
	}

	public long getDqProfiledColumns() {
		return dqProfiledColumns;
	}

	public void setDqProfiledColumns(long dqProfiledColumns) {
		this.dqProfiledColumns = dqProfiledColumns;
	}

	public long getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(long totalRows) {
		this.totalRows = totalRows;
	}

	public long getUniqueValues() {
		return uniqueValues;
	}

	public void setUniqueValues(long uniqueValues) {
		this.uniqueValues = uniqueValues;
	}

	public long getNullValues() {
		return nullValues;
	}

	public void setNullValues(long nullValues) {
		this.nullValues = nullValues;
	}

	public long getRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(long repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

}
