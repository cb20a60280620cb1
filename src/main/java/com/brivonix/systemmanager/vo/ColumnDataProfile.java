/*
 * Collects, for one column, counts and percentages, sample values, two pattern lists, scoring
 * fields and job state and timing. It does no arithmetic: each figure is stored as given, so
 * counts, percentages and pattern lists agree only if the code filling the bean makes them agree.
 * The one-argument constructor fixes only stcmId and leaves the rest at defaults for setters.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

/**
 * Profile figures of one column (STCM_ID) with its most and least frequent patterns and the state of its last profiling job.
 */
public class ColumnDataProfile {

	private long id;
	/**
	 * The int column id, and the only field the one-argument constructor sets; stmId and sceId are
	 * separate ints, each 0 until set.
	 */
	private int stcmId;
	private int stmId;
	private int sceId;
	private String tableName;
	private String columnName;
	private String columnType;
	/**
	 * Held as text, not a number, so a length like 255 arrives as the string 255 and must be
	 * parsed for any arithmetic.
	 */
	private String columnLength;
	/**
	 * Counts are longs, so row totals beyond the int limit of about 2.1 billion still fit.
	 */
	private long totalRows;
	private long uniqueValues;
	private long nullValues;
	private long repeatedValues;
	/**
	 * Floats set directly, not derived: with totalRows 200 and nullValues 50 set,
	 * nullValuesPercentage still reads 0.0 until its own setter is called.
	 */
	private float uniqueValuesPercentage;
	private float nullValuesPercentage;
	/**
	 * Min and max are text whatever the column type, so comparing them as strings orders 10 before
	 * 9; numeric comparison needs parsing first.
	 */
	private String minValue;
	private String maxValue;
	private String mostFrequentValue;
	private String leastFrequentValue;
	/**
	 * Both pattern lists are null until set rather than empty, so callers must check before
	 * iterating; the setter keeps the list passed in.
	 */
	private List<ColumnDataProfilePattern> mostFrequentPatterns;
	private List<ColumnDataProfilePattern> leastFrequentPatterns;
	/**
	 * Kept as text rather than boolean, so their values are whatever the filling code writes, and
	 * nothing here checks them.
	 */
	private String eligibleToAssess;
	private String includeInDataProfile;
	/**
	 * The score exists twice, as text and as an int id; the two are independent fields that no
	 * setter keeps in step.
	 */
	private String dataProfileScore;
	private int dataProfileScoreId;
	/**
	 * Job state, failure reason and both dates are plain text; changing the state does not clear
	 * the fail reason, so an old reason stays unless it is reset.
	 */
	private String dataProfileJobState;
	private String dataProfileJobFailReason;
	private String dataProfileJobStartDate;
	private String dataProfileJobEndDate;
	/**
	 * Stored apart from the start and end dates and never computed from them, so it reflects only
	 * what was last set.
	 */
	private String duration;

	public ColumnDataProfile() {
	}

	public ColumnDataProfile(int stcmId) {
		this.stcmId = stcmId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStcmId() {
		return stcmId;
	}

	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}

	public int getStmId() {
		return stmId;
	}

	public void setStmId(int stmId) {
		this.stmId = stmId;
	}

	public int getSceId() {
		return sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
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

	public float getUniqueValuesPercentage() {
		return uniqueValuesPercentage;
	}

	public void setUniqueValuesPercentage(float uniqueValuesPercentage) {
		this.uniqueValuesPercentage = uniqueValuesPercentage;
	}

	public float getNullValuesPercentage() {
		return nullValuesPercentage;
	}

	public void setNullValuesPercentage(float nullValuesPercentage) {
		this.nullValuesPercentage = nullValuesPercentage;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMostFrequentValue() {
		return mostFrequentValue;
	}

	public void setMostFrequentValue(String mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}

	public String getLeastFrequentValue() {
		return leastFrequentValue;
	}

	public void setLeastFrequentValue(String leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}

	public List<ColumnDataProfilePattern> getMostFrequentPatterns() {
		return mostFrequentPatterns;
	}

	public void setMostFrequentPatterns(List<ColumnDataProfilePattern> mostFrequentPatterns) {
		this.mostFrequentPatterns = mostFrequentPatterns;
	}

	public List<ColumnDataProfilePattern> getLeastFrequentPatterns() {
		return leastFrequentPatterns;
	}

	public void setLeastFrequentPatterns(List<ColumnDataProfilePattern> leastFrequentPatterns) {
		this.leastFrequentPatterns = leastFrequentPatterns;
	}

	public String getEligibleToAssess() {
		return eligibleToAssess;
	}

	public void setEligibleToAssess(String eligibleToAssess) {
		this.eligibleToAssess = eligibleToAssess;
	}

	public String getIncludeInDataProfile() {
		return includeInDataProfile;
	}

	public void setIncludeInDataProfile(String includeInDataProfile) {
		this.includeInDataProfile = includeInDataProfile;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileJobState() {
		return dataProfileJobState;
	}

	public void setDataProfileJobState(String dataProfileJobState) {
		this.dataProfileJobState = dataProfileJobState;
	}

	public String getDataProfileJobFailReason() {
		return dataProfileJobFailReason;
	}

	public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
		this.dataProfileJobFailReason = dataProfileJobFailReason;
	}

	public String getDataProfileJobStartDate() {
		return dataProfileJobStartDate;
	}

	public void setDataProfileJobStartDate(String dataProfileJobStartDate) {
		this.dataProfileJobStartDate = dataProfileJobStartDate;
	}

	public String getDataProfileJobEndDate() {
		return dataProfileJobEndDate;
	}

	public void setDataProfileJobEndDate(String dataProfileJobEndDate) {
		this.dataProfileJobEndDate = dataProfileJobEndDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
