package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** Two reference tables side by side: their stewards and assignments. */
public class ReferenceTableComparision extends ReportModule {

	private static ReferenceTableComparision instance = new ReferenceTableComparision();

	public static ReferenceTableComparision getInstance() {
		return instance;
	}

	public ReferenceTableComparision() {
		super("referencetablecomparision", "tableId", "tableId2");
		reportName = "REPORTREFERENCETABLECOMPARISION";
		reportFriendlyName = "Report_Reference_Table_Comparision";
		reportFileName = "Reference_Table_Comparision_Report";
	}
}
