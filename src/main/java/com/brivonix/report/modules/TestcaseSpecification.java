package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The test cases of the mappings (ids comma separated): what each tests and expects. */
public class TestcaseSpecification extends ReportModule {

	/**
	 * Created once as the class initializes; all getInstance callers share it, while new builds
	 * separate objects.
	 */
	private static TestcaseSpecification instance = new TestcaseSpecification();

	public static TestcaseSpecification getInstance() {
		return instance;
	}

	public TestcaseSpecification() {
		super("testcasespecification", "mapids");
		reportName = "REPORTTESTCASESPECIFICATION";
		reportFriendlyName = "Report_Testcase_Specification";
		reportFileName = "Testcase_Specification_Report";
	}
}
