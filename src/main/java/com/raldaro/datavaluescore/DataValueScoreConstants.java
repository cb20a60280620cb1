package com.raldaro.datavaluescore;

/**
 * Fixed values used in computing an asset's data value score: the weight each kind of metadata
 * adds to the asset completeness score (together 100), and the score each published timeliness
 * and lifecycle label gives (the top of the range the label names).
 */
public class DataValueScoreConstants {

	public enum Completeness {
		/**
		 * The weights add up to 100 (30+10+20+10+10+20). An asset with only a definition and tags
		 * gets 30+10 = 40.
		 */
		DEFINITION(30), TAGS(10), DATA_GOVERNANCE(20), SDI_CLASSIFICATION(10), OTHER_ASSOCIATIONS(10),
		TERM_ASSOCIATION(20);

		public final double weightage;

		Completeness(double weightage) {
			this.weightage = weightage;
		}
	}

	public enum Timeliness {
		/**
		 * Each step to a less frequent refresh is worth 20 points less.
		 */
		STREAM(100), DAILY(80), WEEKLY(60), MONTHLY(40), YEARLY(20);

		public final double value;

		Timeliness(double value) {
			this.value = value;
		}
	}

	public enum Lifecycle {
		LESS_THAN_SIXMONTHS(10), SIXMONTHS_TO_ONEYEAR(25), ONEYEAR_TO_THREEYEARS(50), THREEYEARS_TO_TENYEARS(75),
		GREATER_THAN_TENYEARS(100);

		public final double value;

		Lifecycle(double value) {
			this.value = value;
		}
	}
}
