package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** A reference table (every one without an id) with its steward and assignments. */
public class RDMValidationRulesExportExcel extends ReportModule {

	private static RDMValidationRulesExportExcel instance = new RDMValidationRulesExportExcel();

	public static RDMValidationRulesExportExcel getInstance() {
		return instance;
	}

	public RDMValidationRulesExportExcel() {
		super("rdmvalidationrulesexportexcel", "tableId");
		reportName = "RDMVALIDATIONRULESEXPORTEXCEL";
		reportFriendlyName = "Reference_Tables";
		reportFileName = "Reference_Tables";
	}
}
