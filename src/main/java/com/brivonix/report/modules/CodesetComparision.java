package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The code values of two codesets, each marked the same when the other codeset has it too. */
public class CodesetComparision extends ReportModule {

	private static CodesetComparision instance = new CodesetComparision();

	public static CodesetComparision getInstance() {
		return instance;
	}

	/**
	 * Public beside the shared instance, so a caller may still build its own separate
	 * CodesetComparision object.
	 */
	public CodesetComparision() {
		super("codesetcomparision", "codesetId", "codesetId2");
		reportName = "REPORTCODESETCOMPARISION";
		reportFriendlyName = "Report_Codeset_Comparision";
		reportFileName = "Codeset_Comparision_Report";
	}
}
