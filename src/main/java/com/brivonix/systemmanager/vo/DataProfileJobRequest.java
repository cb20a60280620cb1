/*
 * Carries the settings of one data profiling job: a name and user, a target given as a table id
 * with column ids or as an environment id with table and view switches, and one boolean per
 * measure to compute. Every field is private with a plain getter and setter, so an instance is
 * filled step by step, and nothing is checked or derived inside it.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class DataProfileJobRequest {

	/**
	 * Ids of the columns to profile. The list is null until setColumnIds runs and is kept by
	 * reference, so later changes to the caller's list show through getColumnIds.
	 */
	private List<Integer> columnIds;
	private String jobName;
	/**
	 * Held as a long, while environmentId below is an int; it reads 0 until set.
	 */
	private long tableId;
	private String userId;
	/**
	 * First of ten measure switches. Each is false until its setter runs, and the class neither
	 * sets any of them itself nor requires any to be true.
	 */
	private boolean mostFequentPatterns;
	private boolean leastFequentPatterns;
	private boolean distinctValues;
	private boolean nullValues;
	private boolean totalValues;
	private boolean mostFrequentValue;
	private boolean leastFrequentValue;
	private boolean maxValue;
	private boolean minValue;
	private boolean repeatedValues;
	private int environmentId;
	private String dbPassword;
	/** The level a profiling job runs on: the columns of one table, or a whole environment. */
	public enum MetadataLevel {
		ENVIRONMENT, TABLE
	}

	/**
	 * Null until setMetadataLevel is called. The class gives no default and does not check that
	 * the ids set match the chosen level.
	 */
	private MetadataLevel metadataLevel;
	/**
	 * Switches for including tables and views; both are false until set.
	 */
	private boolean tables;
	private boolean views;

	public List<Integer> getColumnIds() {
		return columnIds;
	}

	public void setColumnIds(List<Integer> columnIds) {
		this.columnIds = columnIds;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isMostFequentPatterns() {
		return mostFequentPatterns;
	}

	public void setMostFequentPatterns(boolean mostFequentPatterns) {
		this.mostFequentPatterns = mostFequentPatterns;
	}

	public boolean isLeastFequentPatterns() {
		return leastFequentPatterns;
	}

	public void setLeastFequentPatterns(boolean leastFequentPatterns) {
		this.leastFequentPatterns = leastFequentPatterns;
	}

	public boolean isDistinctValues() {
		return distinctValues;
	}

	public void setDistinctValues(boolean distinctValues) {
		this.distinctValues = distinctValues;
	}

	public boolean isNullValues() {
		return nullValues;
	}

	public void setNullValues(boolean nullValues) {
		this.nullValues = nullValues;
	}

	public boolean isTotalValues() {
		return totalValues;
	}

	public void setTotalValues(boolean totalValues) {
		this.totalValues = totalValues;
	}

	public boolean isMostFrequentValue() {
		return mostFrequentValue;
	}

	public void setMostFrequentValue(boolean mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}

	public boolean isLeastFrequentValue() {
		return leastFrequentValue;
	}

	public void setLeastFrequentValue(boolean leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}

	public boolean isMaxValue() {
		return maxValue;
	}

	public void setMaxValue(boolean maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isMinValue() {
		return minValue;
	}

	public void setMinValue(boolean minValue) {
		this.minValue = minValue;
	}

	public boolean isRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(boolean repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public MetadataLevel getMetadataLevel() {
		return metadataLevel;
	}

	public void setMetadataLevel(MetadataLevel metadataLevel) {
		this.metadataLevel = metadataLevel;
	}

	public boolean isTables() {
		return tables;
	}

	public void setTables(boolean tables) {
		this.tables = tables;
	}

	public boolean isViews() {
		return views;
	}

	public void setViews(boolean views) {
		this.views = views;
	}
}
