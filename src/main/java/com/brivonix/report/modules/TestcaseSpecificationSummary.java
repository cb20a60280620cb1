/*
 * Defines a report module with the single parameter mapids, passed after its key to ReportModule;
 * getInstance hands out one eagerly built shared object, and the constructor sets the report's
 * names.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The test cases of the mappings (ids comma separated) counted by status. */
public class TestcaseSpecificationSummary extends ReportModule {

	private static TestcaseSpecificationSummary instance = new TestcaseSpecificationSummary();

	public static TestcaseSpecificationSummary getInstance() {
		return instance;
	}

	public TestcaseSpecificationSummary() {
		super("testcasespecificationsummary", "mapids");
		reportName = "REPORTTESTCASESPECIFICATIONSUMMARY";
		reportFriendlyName = "Report_Testcase_Specification_Summary";
		reportFileName = "Testcase_Specification_Summary_Report";
	}
}
