package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The metadata of an environment (or one of its tables) in the layout of the metadata upload. */
public class MetadataDownloadTemplate extends ReportModule {

	private static MetadataDownloadTemplate instance = new MetadataDownloadTemplate();

	public static MetadataDownloadTemplate getInstance() {
		return instance;
	}

	public MetadataDownloadTemplate() {
		// The first name here is sysName, not systemName as in the other reports that take a
		// system and environment.
		super("metadatadownloadtemplate", "sysName", "envName", "tableName");
		reportName = "METADATADOWNLOADTEMPLATE";
		reportFriendlyName = "Metadata_Download_Template";
		reportFileName = "Metadata_Download_Template";
	}
}
