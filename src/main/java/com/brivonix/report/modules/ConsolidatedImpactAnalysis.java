package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** An environment's columns that mappings read or write, with how many rows and mappings do. */
public class ConsolidatedImpactAnalysis extends ReportModule {

	/**
	 * A single eagerly built instance; once class loading completes, every getInstance call from
	 * any thread sees this same object.
	 */
	private static ConsolidatedImpactAnalysis instance = new ConsolidatedImpactAnalysis();

	public static ConsolidatedImpactAnalysis getInstance() {
		return instance;
	}

	public ConsolidatedImpactAnalysis() {
		super("consolidatedimpactanalysis", "systemName", "envName", "systemName", "envName");
		reportName = "REPORTCONSOLIDATEDIMPACTANALYSIS";
		reportFriendlyName = "Report_Consolidated_Impact_Analysis";
		reportFileName = "Consolidated_Impact_Analysis_Report";
	}
}
