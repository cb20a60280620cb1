package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The validation rules of a reference table (every rule without an id), each with the tables it validates. */
public class RDMValidationRulesExportExcel extends ReportModule {

	/**
	 * A single shared instance made at class load; the public constructor still lets callers
	 * create more.
	 */
	private static RDMValidationRulesExportExcel instance = new RDMValidationRulesExportExcel();

	public static RDMValidationRulesExportExcel getInstance() {
		return instance;
	}

	public RDMValidationRulesExportExcel() {
		super("rdmvalidationrulesexportexcel", "tableId");
		reportName = "RDMVALIDATIONRULESEXPORTEXCEL";
		reportFriendlyName = "Reference_Validation_Rules";
		reportFileName = "Reference_Validation_Rules";
	}
}
