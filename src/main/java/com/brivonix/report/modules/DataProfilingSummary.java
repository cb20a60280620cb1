/*
 * Defines a report module whose constructor hands ReportModule its key plus the parameter names
 * systemName, envName and tableName, then assigns the three inherited name fields.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The profiles of an environment's (or a table's) columns. */
public class DataProfilingSummary extends ReportModule {

	private static DataProfilingSummary instance = new DataProfilingSummary();

	public static DataProfilingSummary getInstance() {
		return instance;
	}

	public DataProfilingSummary() {
		super("dataprofilingsummary", "systemName", "envName", "tableName");
		reportName = "REPORTDATAPROFILINGSUMMARY";
		reportFriendlyName = "Report_Data_Profiling_Summary";
		reportFileName = "Data_Profiling_Summary_Report";
	}
}
