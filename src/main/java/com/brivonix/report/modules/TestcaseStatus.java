package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The test cases of the mappings (ids comma separated) with their status. */
public class TestcaseStatus extends ReportModule {

	/**
	 * Made at class load and shared; getInstance hands back this object on every call.
	 */
	private static TestcaseStatus instance = new TestcaseStatus();

	public static TestcaseStatus getInstance() {
		return instance;
	}

	public TestcaseStatus() {
		super("testcasestatus", "mapids");
		reportName = "REPORTTESTCASESTATUS";
		reportFriendlyName = "Report_Testcase_Status";
		reportFileName = "Testcase_Status_Report";
	}
}
