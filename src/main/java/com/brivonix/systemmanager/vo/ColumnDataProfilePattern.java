package com.brivonix.systemmanager.vo;

/**
 * One pattern in a column's most- or least-frequent list, with its count and rank.
 */
public class ColumnDataProfilePattern {

	private long id;
	private int stcmId;
	/**
	 * The values that mark each list are not defined in this class, so use the same constants as
	 * the code that writes them.
	 */
	private int objectType;
	private String pattern;
	/**
	 * A long, matching the long row counts in ColumnDataProfile.
	 */
	private long count;
	private int order;

	/**
	 * Leaves every field at its default, for filling through the setters.
	 */
	public ColumnDataProfilePattern() {
	}

	/**
	 * @param stcmId the profiled column
	 * @param objectType the kind of pattern list (most or least frequent)
	 * @param pattern the pattern
	 * @param count how often it occurs
	 * @param order its rank in the list
	 */
	public ColumnDataProfilePattern(int stcmId, int objectType, String pattern, long count, int order) {
		this.stcmId = stcmId;
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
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

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
