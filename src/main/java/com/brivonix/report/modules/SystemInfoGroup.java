package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** A system's environments (every system's without one) with their databases and tables. */
public class SystemInfoGroup extends ReportModule {

	/**
	 * Eagerly built shared instance; getInstance returns it directly, with no null check or lazy
	 * creation.
	 */
	private static SystemInfoGroup instance = new SystemInfoGroup();

	public static SystemInfoGroup getInstance() {
		return instance;
	}

	public SystemInfoGroup() {
		super("systeminfogroup", "systemId");
		reportName = "REPORTSYSTEMINFOGROUP";
		reportFriendlyName = "Report_System_Info_Group";
		reportFileName = "System_Info_Group_Report";
	}
}
