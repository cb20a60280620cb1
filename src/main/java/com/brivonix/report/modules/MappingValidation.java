package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The rows of the mappings (ids comma separated) that fail a check: a side missing, a target shorter than its source, a column the system manager lacks. */
public class MappingValidation extends ReportModule {

	/**
	 * The field is private and not final; only this class can reassign the instance that
	 * getInstance returns.
	 */
	private static MappingValidation instance = new MappingValidation();

	public static MappingValidation getInstance() {
		return instance;
	}

	public MappingValidation() {
		super("mappingvalidation", "mapids");
		reportName = "REPORTMAPPINGVALIDATION";
		reportFriendlyName = "Report_Mapping_Validation";
		reportFileName = "Mapping_Validation_Report";
	}
}
