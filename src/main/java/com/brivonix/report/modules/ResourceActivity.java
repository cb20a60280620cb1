/*
 * Defines a report module taking one parameter, userId, passed with its key to ReportModule; the
 * constructor then assigns the inherited report, friendly and file names.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** What a user (every user without one) did, latest first. */
public class ResourceActivity extends ReportModule {

	private static ResourceActivity instance = new ResourceActivity();

	public static ResourceActivity getInstance() {
		return instance;
	}

	public ResourceActivity() {
		super("resourceactivity", "userId");
		reportName = "REPORTRESOURCEACTIVITY";
		reportFriendlyName = "Report_Resource_Activity";
		reportFileName = "Resource_Activity_Report";
	}
}
