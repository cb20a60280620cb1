package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** Who may view which environment: the users and roles each is assigned to (of one user, directly or by role). */
public class InvalidAccessViewReport extends ReportModule {

	private static InvalidAccessViewReport instance = new InvalidAccessViewReport();

	public static InvalidAccessViewReport getInstance() {
		return instance;
	}

	public InvalidAccessViewReport() {
		super("invalidaccessviewreport", "userId");
		// The friendly and file names leave out the word Invalid that the class name and
		// reportName carry.
		reportName = "REPORTINVALIDACCESSVIEW";
		reportFriendlyName = "Report_Access_View";
		reportFileName = "Access_View_Report";
	}
}
