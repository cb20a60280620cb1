package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** A table's columns with how many mapping rows use them, the unused first. */
public class ColumnGapAnalysis extends ReportModule {

	/**
	 * The field is not final, so code in this class could replace the shared instance that
	 * getInstance returns.
	 */
	private static ColumnGapAnalysis instance = new ColumnGapAnalysis();

	public static ColumnGapAnalysis getInstance() {
		return instance;
	}

	public ColumnGapAnalysis() {
		super("columngapanalysis", "systemName", "envName", "tableName");
		reportName = "REPORTCOLUMNGAPANALYSIS";
		reportFriendlyName = "Report_Column_Gap_Analysis";
		reportFileName = "Column_Gap_Analysis_Report";
	}
}
