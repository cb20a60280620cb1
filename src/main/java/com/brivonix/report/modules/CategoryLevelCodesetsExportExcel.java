/*
 * Configures one ReportModule report; the shared instance is built once at class load.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The codesets of a category. */
public class CategoryLevelCodesetsExportExcel extends ReportModule {

	private static CategoryLevelCodesetsExportExcel instance = new CategoryLevelCodesetsExportExcel();

	public static CategoryLevelCodesetsExportExcel getInstance() {
		return instance;
	}

	public CategoryLevelCodesetsExportExcel() {
		// Lacking a "com." prefix, the key resolves to
		// com.brivonix.report.modules.categorylevelcodesetsexportexcel; request parameter
		// categoryId fills its one placeholder, null when missing or empty.
		super("categorylevelcodesetsexportexcel", "categoryId");
		reportName = "CATEGORYLEVELCODESETSEXPORTEXCEL";
		reportFriendlyName = "Category_Codesets";
		reportFileName = "Category_Codesets";
	}
}
