package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The rows of the mappings (ids comma separated): source, target and rule. */
public class MappingSummary extends ReportModule {

	/**
	 * Shared instance created at class load; getInstance returns it rather than building a new
	 * one.
	 */
	private static MappingSummary instance = new MappingSummary();

	public static MappingSummary getInstance() {
		return instance;
	}

	public MappingSummary() {
		super("mappingsummary", "mapids");
		reportName = "REPORTMAPPINGSUMMARY";
		reportFriendlyName = "Report_Mapping_Summary";
		reportFileName = "Mapping_Summary_Report";
	}
}
