package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The columns marked as sensitive data, of a system (of all systems without one). */
public class SensitiveData extends ReportModule {

	private static SensitiveData instance = new SensitiveData();

	public static SensitiveData getInstance() {
		return instance;
	}

	public SensitiveData() {
		// Takes systemId, the same single name as SystemInfoGroup; the module keys tell them
		// apart.
		super("sensitivedata", "systemId");
		reportName = "REPORTSENSITIVEDATA";
		reportFriendlyName = "Report_Sensitive_Data";
		reportFileName = "Sensitive_Data_Report";
	}
}
