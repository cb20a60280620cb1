package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The rows of a project's mappings whose columns differ in type or length from the system manager's. */
public class ProActiveImpactAnalysis extends ReportModule {

	private static ProActiveImpactAnalysis instance = new ProActiveImpactAnalysis();

	public static ProActiveImpactAnalysis getInstance() {
		return instance;
	}

	public ProActiveImpactAnalysis() {
		// Unlike most modules here, the first argument is a dotted key, the same form
		// ProjectDetailedSummary uses.
		super("com.security.reportingdashboarddata.getproactiveimpactanalysis", "projectId");
		reportName = "REPORTPROACTIVEIMPACTANALYSIS";
		reportFriendlyName = "Report_ProActive_Impact_Analysis";
		reportFileName = "ProActive_Impact_Analysis_Report";
	}
}
