package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** An environment's tables with how many of their columns mappings use, the unused first. */
public class TableGapAnalysis extends ReportModule {

	private static TableGapAnalysis instance = new TableGapAnalysis();

	public static TableGapAnalysis getInstance() {
		return instance;
	}

	public TableGapAnalysis() {
		// Two names only, systemName and envName; ColumnGapAnalysis passes the same pair followed
		// by tableName.
		super("tablegapanalysis", "systemName", "envName");
		reportName = "REPORTTABLEGAPANALYSIS";
		reportFriendlyName = "Report_Table_Gap_Analysis";
		reportFileName = "Table_Gap_Analysis_Report";
	}
}
