package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;

/** The code mappings of two code maps, each marked the same when the other code map has it too. */
public class CodemapComparision extends ReportModule {

	/**
	 * Created during class initialization, so getInstance never returns null; the public
	 * constructor still allows other instances.
	 */
	private static CodemapComparision instance = new CodemapComparision();

	public static CodemapComparision getInstance() {
		return instance;
	}

	public CodemapComparision() {
		super("codemapcomparision", "codemapId", "codemapId2");
		reportName = "REPORTCODEMAPCOMPARISION";
		reportFriendlyName = "Report_Codemap_Comparision";
		reportFileName = "Codemap_Comparision_Report";
	}
}
