package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The rows of the mappings (ids comma separated) with their data types, lookups and user-defined fields. */
public class MappingSummaryExtend extends ReportModule {

	private static MappingSummaryExtend instance = new MappingSummaryExtend();

	public static MappingSummaryExtend getInstance() {
		return instance;
	}

	public MappingSummaryExtend() {
		// Takes the same single name, mapids, as MappingSummary; the module key and report names
		// set them apart.
		super("mappingsummaryextend", "mapids");
		reportName = "REPORTMAPPINGSUMMARYEXTEND";
		reportFriendlyName = "Report_Mapping_Summary_Extend";
		reportFileName = "Mapping_Summary_Extend_Report";
	}
}
