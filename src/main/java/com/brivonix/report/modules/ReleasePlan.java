package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** A release (every release without one) with the objects it migrates. */
public class ReleasePlan extends ReportModule {

	/**
	 * Built once at class load; getInstance always returns this same object.
	 */
	private static ReleasePlan instance = new ReleasePlan();

	public static ReleasePlan getInstance() {
		return instance;
	}

	public ReleasePlan() {
		super("releaseplan", "releaseId");
		reportName = "REPORTRELEASEPLAN";
		reportFriendlyName = "Report_Release_Plan";
		reportFileName = "Release_Plan_Report";
	}
}
