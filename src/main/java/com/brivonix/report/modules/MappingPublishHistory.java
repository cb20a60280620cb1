/*
 * Defines a report module whose one parameter, mapids, follows its key in the ReportModule
 * constructor call; the constructor then assigns the inherited report name, friendly name and file
 * name.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The publish history of the mappings (ids comma separated), latest first. */
public class MappingPublishHistory extends ReportModule {

	private static MappingPublishHistory instance = new MappingPublishHistory();

	public static MappingPublishHistory getInstance() {
		return instance;
	}

	public MappingPublishHistory() {
		super("mappingpublishhistory", "mapids");
		reportName = "REPORTMAPPINGPUBLISHHISTORY";
		reportFriendlyName = "Report_Mapping_Publish_History";
		reportFileName = "Mapping_Publish_History_Report";
	}
}
