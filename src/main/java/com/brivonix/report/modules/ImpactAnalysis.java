package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The mapping rows that read or write a system, environment, table or column. */
public class ImpactAnalysis extends ReportModule {

	/**
	 * One shared instance made at class load; callers that use new get a separate object instead.
	 */
	private static ImpactAnalysis instance = new ImpactAnalysis();

	public static ImpactAnalysis getInstance() {
		return instance;
	}

	public ImpactAnalysis() {
		super("impactanalysis", "systemName", "envName", "tableName", "columnName");
		reportName = "REPORTIMPACTANALYSIS";
		reportFriendlyName = "Report_Impact_Analysis";
		reportFileName = "Impact_Analysis_Report";
	}
}
