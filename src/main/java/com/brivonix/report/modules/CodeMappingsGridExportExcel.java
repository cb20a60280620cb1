package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The code mappings of a code map: source code to target code. */
public class CodeMappingsGridExportExcel extends ReportModule {

	/**
	 * One shared instance, built when the class loads; the constructor fixes all of its fields.
	 */
	private static CodeMappingsGridExportExcel instance = new CodeMappingsGridExportExcel();

	public static CodeMappingsGridExportExcel getInstance() {
		return instance;
	}

	public CodeMappingsGridExportExcel() {
		// Binds the request's codemapId to the query's only placeholder; a blank codemapId binds
		// NULL.
		super("codemappingsgridexportexcel", "codemapId");
		reportName = "CODEMAPPINGSGRIDEXPORTEXCEL";
		reportFriendlyName = "Code_Mappings";
		reportFileName = "Code_Mappings";
	}
}
