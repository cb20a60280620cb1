/*
 * Defines a report module with three parameters, systemName, envName and tableName in that order,
 * passed after its key to ReportModule; the constructor then sets the report's names.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The value patterns found in an environment's (or a table's) columns. */
public class DataProfilingPatternSummary extends ReportModule {

	private static DataProfilingPatternSummary instance = new DataProfilingPatternSummary();

	public static DataProfilingPatternSummary getInstance() {
		return instance;
	}

	public DataProfilingPatternSummary() {
		super("dataprofilingpatternsummary", "systemName", "envName", "tableName");
		reportName = "REPORTDATAPROFILINGPATTERNSUMMARY";
		reportFriendlyName = "Report_Data_Profiling_Pattern_Summary";
		reportFileName = "Data_Profiling_Pattern_Summary_Report";
	}
}
