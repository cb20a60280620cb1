package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The mappings of a project (all projects without one) counted by their state. */
public class IntegrationStatus extends ReportModule {

	private static IntegrationStatus instance = new IntegrationStatus();

	public static IntegrationStatus getInstance() {
		return instance;
	}

	public IntegrationStatus() {
		// Takes the same single name, projectId, as MappingTestingStatus and the two dotted-key
		// project reports.
		super("integrationstatus", "projectId");
		reportName = "REPORTINTEGRATIONSTATUS";
		reportFriendlyName = "Report_Integration_Status";
		reportFileName = "Integration_Status_Report";
	}
}
