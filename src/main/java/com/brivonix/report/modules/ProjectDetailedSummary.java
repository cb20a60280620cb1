/*
 * Defines a report module whose key is a dotted name and whose one parameter is projectId; both go
 * to the ReportModule constructor before the inherited report, friendly and file names are set.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** A project's mappings with their subject, state and rows. */
public class ProjectDetailedSummary extends ReportModule {

	private static ProjectDetailedSummary instance = new ProjectDetailedSummary();

	public static ProjectDetailedSummary getInstance() {
		return instance;
	}

	public ProjectDetailedSummary() {
		super("com.security.reportingdashboarddata.getprojectsummaryformappings", "projectId");
		reportName = "REPORTPROJECTDETAILEDSUMMARY";
		reportFriendlyName = "Report_Project_Detailed_Summary";
		reportFileName = "Project_Detailed_Summary_Report";
	}
}
