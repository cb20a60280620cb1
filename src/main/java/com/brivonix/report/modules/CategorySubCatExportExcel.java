/*
 * Configures one ReportModule report with a single category parameter.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The sub-categories of a codeset category (every category without one). */
public class CategorySubCatExportExcel extends ReportModule {

	private static CategorySubCatExportExcel instance = new CategorySubCatExportExcel();

	public static CategorySubCatExportExcel getInstance() {
		return instance;
	}

	public CategorySubCatExportExcel() {
		// Resolved as com.brivonix.report.modules.categorysubcatexportexcel; categoryId missing or
		// empty binds null, and the title prints as "Codeset Categories" once underscores become
		// spaces.
		super("categorysubcatexportexcel", "categoryId");
		reportName = "CATEGORYSUBCATEXPORTEXCEL";
		reportFriendlyName = "Codeset_Categories";
		reportFileName = "Codeset_Categories";
	}
}
