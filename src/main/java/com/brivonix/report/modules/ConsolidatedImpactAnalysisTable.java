package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The mappings that read or write a table, with how many of their rows do. */
public class ConsolidatedImpactAnalysisTable extends ReportModule {

	private static ConsolidatedImpactAnalysisTable instance = new ConsolidatedImpactAnalysisTable();

	public static ConsolidatedImpactAnalysisTable getInstance() {
		return instance;
	}

	public ConsolidatedImpactAnalysisTable() {
		// Same four names as ImpactAnalysis, in the same order; only the module key and the report
		// names differ.
		super("consolidatedimpactanalysistable", "systemName", "envName", "tableName", "columnName");
		reportName = "REPORTCONSOLIDATEDIMPACTANALYSISTABLE";
		reportFriendlyName = "Report_Consolidated_Impact_Analysis_Table";
		reportFileName = "Consolidated_Impact_Analysis_Table_Report";
	}
}
