/*
 * Keeps a process-wide registry of report modules, filled once by the static block in registration
 * order, and answers lookups against it. findReportModuleByName finds the first module whose
 * report name matches and returns a new object of that module's class; the class-name and URL
 * helpers build on that lookup. buildReportURL, isIgnorePagination and getReportFriendlyName turn
 * request strings into a view URL, a pagination flag and a download file name.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ApplicationUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReportModuleManager {
	
	public final static String REPORT_DIR = "/reports/";

	public final static String IMAGE_DIR = "/workspace/images/";

	private final static Logger logger = LogManager.getLogger(ReportModuleManager.class);

	/**
	 * Shared by every caller. Order matters because a lookup takes the first module whose report
	 * name matches, so a later module with a duplicate name is never found.
	 */
	private static ArrayList<ReportModule> reportModules = new ArrayList<ReportModule>();

	static {
		addReportModule(IntegrationStatus.getInstance());
		addReportModule(MappingTestingStatus.getInstance());
		addReportModule(ProActiveImpactAnalysis.getInstance());
		addReportModule(ResourceActivity.getInstance());
		addReportModule(SystemDataDictionary.getInstance());
		addReportModule(SystemInfoGroup.getInstance());
		addReportModule(MappingSummary.getInstance());
		addReportModule(ProjectDetailedSummary.getInstance());
		addReportModule(MappingValidation.getInstance());
		addReportModule(ImpactAnalysis.getInstance());
		addReportModule(TableGapAnalysis.getInstance());
		addReportModule(ColumnGapAnalysis.getInstance());
		addReportModule(MappingComparision.getInstance());
		addReportModule(CodesetComparision.getInstance());
		addReportModule(CodemapComparision.getInstance());
		addReportModule(ReferenceTableComparision.getInstance());
		addReportModule(MappingSpecificationGlossary.getInstance());
		addReportModule(MappingPublishHistory.getInstance());

		addReportModule(MetadataDownloadTemplate.getInstance());
		addReportModule(CodesetManagerExportAllExcel.getInstance());
		addReportModule(CategorySubCatExportExcel.getInstance());
		addReportModule(CategoryLevelCodesetsExportExcel.getInstance());
		addReportModule(CodeValuesExportExcel.getInstance());
		addReportModule(CodeMappingsGridExportExcel.getInstance());
		addReportModule(RDMValidationRulesExportExcel.getInstance());

		addReportModule(ReleasePlan.getInstance());
		addReportModule(ConsolidatedImpactAnalysis.getInstance());
		addReportModule(ConsolidatedImpactAnalysisTable.getInstance());

		addReportModule(TestcaseSpecificationSummary.getInstance());
		addReportModule(TestcaseSpecification.getInstance());
		addReportModule(TestcaseStatus.getInstance());

		addReportModule(MappingSummaryExtend.getInstance());
		addReportModule(DataProfilingSummary.getInstance());
		addReportModule(DataProfilingPatternSummary.getInstance());
		addReportModule(SensitiveData.getInstance());
		addReportModule(InvalidAccessViewReport.getInstance());
	}

	public static boolean addReportModule(ReportModule reportModule) {
		return reportModules.add(reportModule);
	}

	public static boolean removeReportModule(ReportModule reportModule) {
		return reportModules.remove(reportModule);
	}

	/**
	 * Returns null when no name matches, and also when the class cannot be built through its
	 * no-argument constructor. A null argument never matches, since equals(null) is false. The
	 * registered object only serves as a template for its class.
	 */
	public static ReportModule findReportModuleByName(String reportModuleName) {
		ReportModule module = null;
		for (ReportModule tempModule : reportModules) {

			if (tempModule.getReportName().equals(reportModuleName)) {
				module = tempModule;

				break;
			}
		}

		try {
			// Each lookup hands out a fresh instance of the registered module
			if (module != null) {
				return module.getClass().newInstance();
			}
		} catch (Exception e) {
			logger.error("Unable to create instance of Report Module: {} - {}", module, e.getMessage());
		}

		return null;
	}

	public static String findReportModuleClassNameByName(String reportName) {
		return findReportModuleClassName(findReportModuleByName(reportName));
	}

	/**
	 * An empty string, not null, stands for no module, so buildReportURL then produces
	 * "viewReport.erwin?".
	 */
	public static String findReportModuleClassName(ReportModule reportModule) {
		if (reportModule != null) {
			return reportModule.getClass().getSimpleName();
		}

		return "";
	}

	/**
	 * reportName must contain an underscore, since names[1] is read unconditionally. The part
	 * before it picks the module and the part after it becomes the reportName value. Only type and
	 * R_CSRF_TOKEN are kept from params, and both are always emitted, empty when absent. A
	 * repeated key keeps its last value, and "a=b=c" yields "b". Example:
	 * "REPORTSYSTEMDATADICTIONARY_Orders" with "type=pdf&R_CSRF_TOKEN=abc" gives
	 * "viewReportSystemDataDictionary.erwin?reportName=" + removeWhitespce("Orders") +
	 * "&type=pdf&R_CSRF_TOKEN=abc".
	 */
	public static String buildReportURL(String reportName, String params) {
		String csrfToken = "";
		String type = "";

		String[] names = reportName.split("_");

		StringBuilder sb = new StringBuilder();

		String className = findReportModuleClassNameByName(names[0]);
		String reportFile = ApplicationUtil.removeWhitespce(names[1], "");
		String[] paramsArray = params.split("&");
		for (String p : paramsArray) {
			String[] param = p.split("=");
			if ((param.length > 1) && ("R_CSRF_TOKEN".equals(param[0]))) {
				csrfToken = param[1];
			}
			if ((param.length > 1) && ("type".equals(param[0]))) {
				type = param[1];
			}
		}

		sb.append("viewReport");
		sb.append(className);
		sb.append(".erwin?");
		sb.append("reportName").append('=').append(reportFile);
		sb.append('&');
		sb.append("type=").append(type);
		sb.append('&');
		sb.append("R_CSRF_TOKEN=").append(csrfToken);

		return sb.toString();
	}

	/**
	 * Returns FALSE when either the reportType parameter or the reportType attribute names a type
	 * other than excel. Otherwise it returns TRUE, including when both are absent. The parameter
	 * check is case-sensitive but the attribute check is not: a parameter "EXCEL" gives FALSE,
	 * while an attribute "EXCEL" gives TRUE.
	 */
	public static Object isIgnorePagination(HttpServletRequest request) {
		String reportType = request.getParameter("reportType");
		String typeFromRequest = (String) request.getAttribute("reportType");

		if (((reportType != null) && (!"excel".equals(reportType))) || ((typeFromRequest != null)
				&& (!"excel".equalsIgnoreCase(typeFromRequest)))) {
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	/**
	 * Example: ("Report_X", "excel") gives "Report_X.xlsx". Any other type, including null, gives
	 * an empty string rather than the bare name.
	 */
	public static String getReportFriendlyName(String reportFriendlyName, String reportType) {
		if ("html".equals(reportType)) {
			return reportFriendlyName + ".html";
		}
		if ("pdf".equals(reportType)) {
			return reportFriendlyName + ".pdf";
		}
		if ("excel".equals(reportType)) {
			return reportFriendlyName + ".xlsx";
		}
		if ("docx".equals(reportType)) {
			return reportFriendlyName + ".docx";
		}
		if ("rtf".equals(reportType)) {
			return reportFriendlyName + ".rtf";
		}
		return "";
	}
}
