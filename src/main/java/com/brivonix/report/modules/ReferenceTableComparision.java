package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The values of two reference tables, each marked the same when the other table holds it in a column of that name. */
public class ReferenceTableComparision extends ReportModule {

	private static ReferenceTableComparision instance = new ReferenceTableComparision();

	public static ReferenceTableComparision getInstance() {
		return instance;
	}

	public ReferenceTableComparision() {
		// Two table ids, tableId and tableId2; tableId is the single name
		// RDMValidationRulesExportExcel takes on its own.
		super("referencetablecomparision", "tableId", "tableId2");
		reportName = "REPORTREFERENCETABLECOMPARISION";
		reportFriendlyName = "Report_Reference_Table_Comparision";
		reportFileName = "Reference_Table_Comparision_Report";
	}
}
