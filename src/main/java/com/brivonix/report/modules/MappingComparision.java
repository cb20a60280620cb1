package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The rows of two mappings, each marked the same when the other mapping has it too. */
public class MappingComparision extends ReportModule {

	/**
	 * Eagerly created singleton; getInstance returns the very object made here, never a fresh one
	 * per call.
	 */
	private static MappingComparision instance = new MappingComparision();

	public static MappingComparision getInstance() {
		return instance;
	}

	public MappingComparision() {
		super("mappingcomparision", "mappingId", "mappingId2");
		reportName = "REPORTMAPPINGCOMPARISION";
		reportFriendlyName = "Report_Mapping_Comparision";
		reportFileName = "Mapping_Comparision_Report";
	}
}
