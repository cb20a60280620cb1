/*
 * Defines a report module that passes ReportModule only its key, with no parameter names, then
 * sets the report's names, where the friendly and file names are equal.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** Every codeset with its code values. */
public class CodesetManagerExportAllExcel extends ReportModule {

	private static CodesetManagerExportAllExcel instance = new CodesetManagerExportAllExcel();

	public static CodesetManagerExportAllExcel getInstance() {
		return instance;
	}

	public CodesetManagerExportAllExcel() {
		super("codesetmanagerexportallexcel");
		reportName = "CODESETMANAGEREXPORTALLEXCEL";
		reportFriendlyName = "Codesets";
		reportFileName = "Codesets";
	}
}
