package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The test cases of a project's mappings counted by their status. */
public class MappingTestingStatus extends ReportModule {

	/**
	 * One instance shared by all callers of getInstance, built before the first call can reach it.
	 */
	private static MappingTestingStatus instance = new MappingTestingStatus();

	public static MappingTestingStatus getInstance() {
		return instance;
	}

	public MappingTestingStatus() {
		super("mappingtestingstatus", "projectId");
		reportName = "REPORTMAPPINGTESTINGSTATUS";
		reportFriendlyName = "Report_Mapping_Testing_Status";
		reportFileName = "Mapping_Testing_Status_Report";
	}
}
