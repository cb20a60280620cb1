/*
 * Defines a report module taking one parameter, codesetId; the constructor passes its key and that
 * name to ReportModule, then sets the report's three names.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The code values of a codeset. */
public class CodeValuesExportExcel extends ReportModule {

	private static CodeValuesExportExcel instance = new CodeValuesExportExcel();

	public static CodeValuesExportExcel getInstance() {
		return instance;
	}

	public CodeValuesExportExcel() {
		super("codevaluesexportexcel", "codesetId");
		reportName = "CODEVALUESEXPORTEXCEL";
		reportFriendlyName = "Code_Values";
		reportFileName = "Code_Values";
	}
}
