/*
 * Holds the data value score settings for one object type. These are whether the score is enabled
 * and its name, plus one integer weightage per input: data quality score, user ratings, asset
 * completeness, timeliness, lifecycle, scarcity, popularity, relevance and datasource. It also
 * holds three named score bands with their values and a display option string. With only the
 * default constructor, every field starts at its Java default (null strings, zero weightages and
 * values, scoreEnabled false) until a setter fills it. No getter derives or checks anything; each
 * returns what was last set.
 */
package com.raldaro.datavaluescore;

public class ScoreConfiguration {

	private String objectTypeId;
	private boolean scoreEnabled;
	private String scoreName;
	/**
	 * The nine weightages are independent ints, and nothing here makes them add up to a fixed
	 * total or stay non-negative. A fresh instance has all nine at zero, so their sum is zero
	 * until they are set. A scorer that divides by that sum must allow for zero.
	 */
	private int dqScoreWeightage;
	private int userRatingsWeightage;
	private int assetCompletenessWeightage;
	private int timelinessWeightage;
	private int lifecycleWeightage;
	private int scarcityWeightage;
	private int popularityWeightage;
	private int relevanceWeightage;
	private int datasourceWeightage;
	/**
	 * Each band pairs a name with a value. The pairs are set one field at a time, and no ordering
	 * of the high, medium and low values is enforced.
	 */
	private String highScoreName;
	private int highScoreValue;
	private String mediumScoreName;
	private int mediumScoreValue;
	private String lowScoreName;
	private int lowScoreValue;
	/**
	 * scoreDisplayOption is free text. This class neither lists nor checks its allowed options.
	 */
	private String scoreDisplayOption;

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public boolean isScoreEnabled() {
		return scoreEnabled;
	}

	public void setScoreEnabled(boolean scoreEnabled) {
		this.scoreEnabled = scoreEnabled;
	}

	public String getScoreName() {
		return scoreName;
	}

	public void setScoreName(String scoreName) {
		this.scoreName = scoreName;
	}

	public int getDqScoreWeightage() {
		return dqScoreWeightage;
	}

	public void setDqScoreWeightage(int dqScoreWeightage) {
		this.dqScoreWeightage = dqScoreWeightage;
	}

	public int getUserRatingsWeightage() {
		return userRatingsWeightage;
	}

	public void setUserRatingsWeightage(int userRatingsWeightage) {
		this.userRatingsWeightage = userRatingsWeightage;
	}

	public int getAssetCompletenessWeightage() {
		return assetCompletenessWeightage;
	}

	public void setAssetCompletenessWeightage(int assetCompletenessWeightage) {
		this.assetCompletenessWeightage = assetCompletenessWeightage;
	}

	public int getTimelinessWeightage() {
		return timelinessWeightage;
	}

	public void setTimelinessWeightage(int timelinessWeightage) {
		this.timelinessWeightage = timelinessWeightage;
	}

	public int getLifecycleWeightage() {
		return lifecycleWeightage;
	}

	public void setLifecycleWeightage(int lifecycleWeightage) {
		this.lifecycleWeightage = lifecycleWeightage;
	}

	public int getScarcityWeightage() {
		return scarcityWeightage;
	}

	public void setScarcityWeightage(int scarcityWeightage) {
		this.scarcityWeightage = scarcityWeightage;
	}

	public int getPopularityWeightage() {
		return popularityWeightage;
	}

	public void setPopularityWeightage(int popularityWeightage) {
		this.popularityWeightage = popularityWeightage;
	}

	public int getRelevanceWeightage() {
		return relevanceWeightage;
	}

	public void setRelevanceWeightage(int relevanceWeightage) {
		this.relevanceWeightage = relevanceWeightage;
	}

	public int getDatasourceWeightage() {
		return datasourceWeightage;
	}

	public void setDatasourceWeightage(int datasourceWeightage) {
		this.datasourceWeightage = datasourceWeightage;
	}

	public String getHighScoreName() {
		return highScoreName;
	}

	public void setHighScoreName(String highScoreName) {
		this.highScoreName = highScoreName;
	}

	public int getHighScoreValue() {
		return highScoreValue;
	}

	public void setHighScoreValue(int highScoreValue) {
		this.highScoreValue = highScoreValue;
	}

	public String getMediumScoreName() {
		return mediumScoreName;
	}

	public void setMediumScoreName(String mediumScoreName) {
		this.mediumScoreName = mediumScoreName;
	}

	public int getMediumScoreValue() {
		return mediumScoreValue;
	}

	public void setMediumScoreValue(int mediumScoreValue) {
		this.mediumScoreValue = mediumScoreValue;
	}

	public String getLowScoreName() {
		return lowScoreName;
	}

	public void setLowScoreName(String lowScoreName) {
		this.lowScoreName = lowScoreName;
	}

	public int getLowScoreValue() {
		return lowScoreValue;
	}

	public void setLowScoreValue(int lowScoreValue) {
		this.lowScoreValue = lowScoreValue;
	}

	public String getScoreDisplayOption() {
		return scoreDisplayOption;
	}

	public void setScoreDisplayOption(String scoreDisplayOption) {
		this.scoreDisplayOption = scoreDisplayOption;
	}
}
