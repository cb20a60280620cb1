/*
 * Serves report downloads: each endpoint takes a report name from its module singleton and passes
 * it to generateReport. generateReport checks that the session holds a logged-in user and looks up
 * the report module by that name. It then fills a JasperPrint over a pooled database connection,
 * picks an exporter and content type from the reportType request parameter, sets the download file
 * name and streams the export into the response. The request, response and session fields come
 * from BaseSecureController, so generateReport only works inside a request. The pooled connection
 * is held from filling until the export ends, and the endpoints differ only in the module they
 * name and in GET or POST mapping.
 */
package com.brivonix.report.servlet;

import com.quarazo.util.TextUtil;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.CategoryLevelCodesetsExportExcel;
import com.brivonix.report.modules.CategorySubCatExportExcel;
import com.brivonix.report.modules.CodeMappingsGridExportExcel;
import com.brivonix.report.modules.CodeValuesExportExcel;
import com.brivonix.report.modules.CodemapComparision;
import com.brivonix.report.modules.CodesetComparision;
import com.brivonix.report.modules.CodesetManagerExportAllExcel;
import com.brivonix.report.modules.ColumnGapAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysis;
import com.brivonix.report.modules.ConsolidatedImpactAnalysisTable;
import com.brivonix.report.modules.DataProfilingPatternSummary;
import com.brivonix.report.modules.DataProfilingSummary;
import com.brivonix.report.modules.ImpactAnalysis;
import com.brivonix.report.modules.IntegrationStatus;
import com.brivonix.report.modules.InvalidAccessViewReport;
import com.brivonix.report.modules.MappingComparision;
import com.brivonix.report.modules.MappingPublishHistory;
import com.brivonix.report.modules.MappingSpecificationGlossary;
import com.brivonix.report.modules.MappingSummary;
import com.brivonix.report.modules.MappingSummaryExtend;
import com.brivonix.report.modules.MappingTestingStatus;
import com.brivonix.report.modules.MappingValidation;
import com.brivonix.report.modules.MetadataDownloadTemplate;
import com.brivonix.report.modules.ProActiveImpactAnalysis;
import com.brivonix.report.modules.ProjectDetailedSummary;
import com.brivonix.report.modules.RDMValidationRulesExportExcel;
import com.brivonix.report.modules.ReferenceTableComparision;
import com.brivonix.report.modules.ReleasePlan;
import com.brivonix.report.modules.ReportModuleManager;
import com.brivonix.report.modules.ResourceActivity;
import com.brivonix.report.modules.SensitiveData;
import com.brivonix.report.modules.SystemDataDictionary;
import com.brivonix.report.modules.SystemInfoGroup;
import com.brivonix.report.modules.TableGapAnalysis;
import com.brivonix.report.modules.TestcaseSpecification;
import com.brivonix.report.modules.TestcaseSpecificationSummary;
import com.brivonix.report.modules.TestcaseStatus;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.HtmlResourceHandler;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/reportdownloader")
public class ReportDownloader extends BaseSecureController{
	/**
	 * Filling failures are logged here at debug level; export failures are logged at error level.
	 */
	private static final Logger logger = LogManager.getLogger(ReportDownloader.class);

	/**
	 * Has no mapping annotation, so it runs only when called directly; it uses the same report
	 * name as downloadReportMappingTestingStatus.
	 */
	public String downloadReport() {

		String reportName = MappingTestingStatus.getInstance().getReportName();
		return generateReport(reportName);
	}

    /**
     * Always returns null, so the mapped endpoints answer with an empty body and the report is
     * written straight to the response. A failure while filling or exporting is logged and, when
     * nothing has been sent yet, answered with an error status.
     */
    @SneakyThrows
    private String generateReport(String reportName){
        // Stays null unless a report module is found, and it is handed to
        // ADSConnectionPool.release in the finally that closes the export step.
        Connection con = null;
        // Set only for the metadata template; for every other report it stays empty and unused.
        String selReportName = "";

		// The metadata template is named after the selected system, environment and table
		if ("METADATADOWNLOADTEMPLATE".equals(reportName)) {
			// Example: sysName " North DB ", envName "Prod" and an empty tableName trim to "North
			// DB_Prod", which the replace below turns into "North_DB_Prod"; with tableName
			// "Orders" the result is "North_DB_Prod_Orders". Only outer spaces are trimmed, and
			// inner spaces become underscores.
			String sysName = request.getParameter("sysName");
			String envName = request.getParameter("envName");
			String tableName = request.getParameter("tableName");
			String _selReportName = "";
			if (tableName != null && !("".equals(tableName))) {
				_selReportName = sysName.trim() + "_" + envName.trim() + "_" + tableName.trim();
			} else {
				_selReportName = sysName.trim() + "_" + envName.trim();
			}
			selReportName = _selReportName.replace(' ', '_');
		}

		// This runs before any connection is taken. With no session, the method sets the
		// passwordwrong request attribute and returns the string LoginPage to the calling
		// endpoint.
		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		}
		UserDetails loginDetails = (UserDetails) session.getAttribute("userDetails");

		// A session that exists but holds no userDetails attribute is answered the same way.
		if (loginDetails == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		}

		ServletContext application = session.getServletContext();
		String reportType = request.getParameter("reportType");
		// A null lookup result does not return early; it is turned into a JRException inside the
		// try below.
		ReportModule reportModule = ReportModuleManager.findReportModuleByName(reportName);
		JasperPrint jasperPrint = null;

			// A missing module and a module that yields no print both throw inside this try. The
			// catch therefore only logs them at debug level, and the method goes on to the export
			// step with jasperPrint still null.
			try  {
				if (reportModule != null) {
					// The module fills the print from this connection together with the request
					// parameters and the servlet context.
					con = ADSConnectionPool.getConnection();

					jasperPrint = reportModule.getJasperPrint(request, application, con);
					if (jasperPrint != null) {
						// Kept in the session under the JasperReports j2ee attribute key, where
						// each later download in the same session replaces it.
						session.setAttribute("net.sf.jasperreports.j2ee.jasper_print", jasperPrint);

					} else {
						throw new JRException(
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.notevaltoanyrep"));
					}
				} else {
					throw new JRException(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
				}
			} catch (Exception e) {
				logger.debug("Exceptio Occured", e);
			}

			// Exporter and content type follow reportType. Any other value, null included, gets a
			// PDF exporter with no content type set here, and the export step then writes it
			// through the generic streaming branch.
			JRAbstractExporter exporterObj = null;
			if ("pdf".equals(reportType)) {
				response.setContentType("application/pdf");
				exporterObj = new JRPdfExporter();
			} else if ("excel".equals(reportType)) {
				response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				exporterObj = new JRXlsxExporter();
				// The XLS parameter keys are applied to the XLSX exporter: one sheet per page,
				// empty space between rows removed, cell types not detected, no white page
				// background, and graphics kept.
				exporterObj.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
				exporterObj.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
				exporterObj.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.FALSE);
				exporterObj.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
				exporterObj.setParameter(JRXlsExporterParameter.IS_IGNORE_GRAPHICS, Boolean.FALSE);
			} else if ("docx".equals(reportType)) {
				response.setContentType("application/msword");
				exporterObj = new JRDocxExporter();
			} else if ("rtf".equals(reportType)) {
				response.setContentType("application/rtf");
				exporterObj = new JRRtfExporter();
			} else if ("html".equals(reportType)) {
				response.setContentType("text/html; charset=UTF-8");				
				// HTML is the only type whose input, output and configuration are all set here, so
				// the export step only needs to call exportReport.
				exporterObj = new HtmlExporter();
				List<JasperPrint> print = new ArrayList<JasperPrint>();
				print.add(jasperPrint);
				((HtmlExporter)exporterObj).setExporterInput(SimpleExporterInput.getInstance(print));				 
				// The output wraps response.getWriter(). Once the writer is taken, the servlet API
				// forbids getOutputStream on the same response, which is why the html export
				// branch never asks for the stream.
				SimpleHtmlExporterOutput htmlOut = new SimpleHtmlExporterOutput(response.getWriter());
				// Images are embedded inline as base64 data URIs
				htmlOut.setImageHandler(new HtmlResourceHandler() {
					// Holds image bytes by resource id for this one export. getResourcePath
					// encodes the bytes stored under the same id, so it relies on handleResource
					// having been called for that id first.
					private final Map<String, byte[]> resources = new HashMap<String, byte[]>();

					@Override
					public void handleResource(String id, byte[] data) {
						resources.put(id, data);
					}

					@Override
					public String getResourcePath(String id) {
						return "data:image/x-png;base64," + Base64.encodeBase64String(resources.get(id));
					}
				});
				((HtmlExporter)exporterObj).setExporterOutput(htmlOut);
				SimpleHtmlReportConfiguration htmlConfig=new SimpleHtmlReportConfiguration();
				// Matches the removal of empty space between rows used for Excel output.
				htmlConfig.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
				((HtmlExporter)exporterObj).setConfiguration(htmlConfig);
			} else {
				exporterObj = new JRPdfExporter();
			}

			// A missing parameter becomes empty, so the blank check below treats absent and empty
			// the same way.
			String objectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
			String updateName = null;
			if (reportModule != null) {
				// Stays null when no module was found, and is only read in the objectName branch.
				updateName = ReportModuleManager.getReportFriendlyName(reportModule.getReportFriendlyName(), reportType);
			}
			// File name priority: the metadata template name first, then objectName merged with
			// the friendly name by ApplicationUtil.removeWhitespce, then the module's friendly
			// name. The extension is the suffix of the name built for reportType, and when none of
			// the three applies no file name is set.
			if ("METADATADOWNLOADTEMPLATE".equals(reportName)) {
				TextUtil.setFileNameToResponse(response, selReportName, FilenameUtils.getExtension(ReportModuleManager.getReportFriendlyName(selReportName, reportType)));
			}else if (StringUtils.isNotBlank(objectName)) {
				String removeWhitespce = ApplicationUtil.removeWhitespce(objectName, updateName);
				TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(removeWhitespce), FilenameUtils.getExtension(removeWhitespce));
			} else if (reportModule != null) {
				TextUtil.setFileNameToResponse(response, reportModule.getReportFriendlyName(), FilenameUtils.getExtension(ReportModuleManager.getReportFriendlyName(reportModule.getReportFriendlyName(), reportType)));
			}
			ServletOutputStream servletOutputStream = null;

			try {
				// PDF is rendered into memory first so the exact Content-Length can be sent; an
				// empty result writes nothing to the body.
				if ("pdf".equals(reportType)) {
					exporterObj.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					exporterObj.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);				
					exporterObj.exportReport();
					byte[] pdfReport = outputStream.toByteArray();

					if(pdfReport != null && pdfReport.length > 0) {
						response.setContentType("application/pdf");
						response.setContentLength(pdfReport.length);

						servletOutputStream = response.getOutputStream();
						try {
							servletOutputStream.write(pdfReport, 0, pdfReport.length);
							servletOutputStream.flush();
						} finally {
							// The stream is closed even if writing fails. A failure on close is
							// only logged, so it never reaches the error handler below.
							if (servletOutputStream != null) {
								try {
									servletOutputStream.close();
								} catch (IOException e) {
									logger.debug("Exception Occured", e);
								}
							}
						}
					}
				} else if ("html".equals(reportType)) {
					// Input, output and configuration were set in the selection step, so only the
					// export call remains.
					exporterObj.exportReport();
				} else {
					// Excel, DOCX, RTF and the fallback PDF stream straight to the servlet output
					// stream with no Content-Length, through the parameter-style exporter API.
					servletOutputStream = response.getOutputStream();
					exporterObj.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					exporterObj.setParameter(JRExporterParameter.OUTPUT_STREAM, servletOutputStream);
					exporterObj.exportReport();
				}
			} catch (Exception e) {
				logger.error("Exception Occured", e);
				// sendError is only possible before the response is committed; after output has
				// been flushed, the failure is recorded only in the log.
				if (!response.isCommitted())
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} finally {
			// Released after export rather than after filling, so the connection stays checked out
			// while the document is written; con is null when no module was found.
			ADSConnectionPool.release(con);
			}
        return null;
    }


	@PostMapping("/downloadReportIntegrationStatus.erwin")
	public @ResponseBody String downloadReportIntegrationStatus() {

		String reportName = IntegrationStatus.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportMappingTestingStatus.erwin")
	public @ResponseBody String downloadReportMappingTestingStatus() {

		String reportName = MappingTestingStatus.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportProActiveImpactAnalysis.erwin")
	public @ResponseBody String downloadReportProActiveImpactAnalysis() {

		String reportName = ProActiveImpactAnalysis.getInstance().getReportName();
		return generateReport(reportName);
	}

	/**
	 * Has no mapping annotation, so like downloadReport it runs only when called directly.
	 */
	public String downloadReportResourceActivity() {

		String reportName = ResourceActivity.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportSystemDataDictionary.erwin")
	public @ResponseBody String downloadReportSystemDataDictionary() {

		String reportName = SystemDataDictionary.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportSystemInfoGroup.erwin")
	public @ResponseBody String downloadReportSystemInfoGroup() {

		String reportName = SystemInfoGroup.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportMappingSummary.erwin")
	public @ResponseBody String downloadReportMappingSummary() {

		String reportName = MappingSummary.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportProjectDetailedSummary.erwin")
	public @ResponseBody String downloadReportProjectDetailedSummary() {

		String reportName = ProjectDetailedSummary.getInstance().getReportName();
		return generateReport(reportName);
	}

	/**
	 * Mapped to GET, unlike most report endpoints in this class; generateReport reads its
	 * parameters the same way either way.
	 */
	@GetMapping("/downloadReportMappingValidation.erwin")
	public @ResponseBody String downloadReportMappingValidation() {

		String reportName = MappingValidation.getInstance().getReportName();
		return generateReport(reportName);
	}

	/**
	 * Unmapped as well; it is reached only through a direct call.
	 */
	public String downloadReportImpactAnalysis() {

		String reportName = ImpactAnalysis.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportTableGapAnalysis.erwin")
	public @ResponseBody String downloadReportTableGapAnalysis() {

		String reportName = TableGapAnalysis.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportColumnGapAnalysis.erwin")
	public @ResponseBody String downloadReportColumnGapAnalysis() {

		String reportName = ColumnGapAnalysis.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportMappingComparision.erwin")
	public @ResponseBody String downloadReportMappingComparision() {

		String reportName = MappingComparision.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportMappingSpecificationGlossary.erwin")
	public @ResponseBody String downloadReportMappingSpecificationGlossary() {

		String reportName = MappingSpecificationGlossary.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportMappingPublishHistory.erwin")
	public @ResponseBody String downloadReportMappingPublishHistory() {

		String reportName = MappingPublishHistory.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportCodesetComparision.erwin")
	public @ResponseBody String downloadReportCodesetComparision() {

		String reportName = CodesetComparision.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportCodemapComparision.erwin")
	public @ResponseBody String downloadReportCodemapComparision() {

		String reportName = CodemapComparision.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportReferenceTableComparision.erwin")
	public @ResponseBody String downloadReportReferenceTableComparision() {

		String reportName = ReferenceTableComparision.getInstance().getReportName();
		return generateReport(reportName);
	}


	/**
	 * Its report name switches generateReport to metadata template file naming, which reads the
	 * sysName, envName and optional tableName parameters.
	 */
	@GetMapping("/downloadReportMetadataDownloadTemplate.erwin")
	public @ResponseBody String downloadReportMetadataDownloadTemplate() {

		String reportName = MetadataDownloadTemplate.getInstance().getReportName();
		return generateReport(reportName);
	}

	/**
	 * The export endpoints from here through downloadRDMValidationRulesExportExcel are mapped to
	 * GET; the output format still comes from the reportType parameter.
	 */
	@GetMapping("/downloadCodesetManagerExportAllExcel.erwin")
	public @ResponseBody String downloadCodesetManagerExportAllExcel() {

		String reportName = CodesetManagerExportAllExcel.getInstance().getReportName();
		return generateReport(reportName);
	}

	@GetMapping("/downloadCategorySubCatExportExcel.erwin")
	public @ResponseBody String downloadCategorySubCatExportExcel() {

		String reportName = CategorySubCatExportExcel.getInstance().getReportName();
		return generateReport(reportName);
	}


	@GetMapping("/downloadCategoryLevelCodesetsExportExcel.erwin")
	public @ResponseBody String downloadCategoryLevelCodesetsExportExcel() {

		String reportName = CategoryLevelCodesetsExportExcel.getInstance().getReportName();
		return generateReport(reportName);
	}

	@GetMapping("/downloadCodeValuesExportExcel.erwin")
	public @ResponseBody String downloadCodeValuesExportExcel() {

		String reportName = CodeValuesExportExcel.getInstance().getReportName();
		return generateReport(reportName);
	}

	@GetMapping("/downloadCodeMappingsGridExportExcel.erwin")
	public @ResponseBody String downloadCodeMappingsGridExportExcel() {

		String reportName = CodeMappingsGridExportExcel.getInstance().getReportName();
		return generateReport(reportName);
	}

	@GetMapping("/downloadRDMValidationRulesExportExcel.erwin")
	public @ResponseBody String downloadRDMValidationRulesExportExcel() {

		String reportName = RDMValidationRulesExportExcel.getInstance().getReportName();
		return generateReport(reportName);
	}


	@PostMapping("/downloadReportReleasePlan.erwin")
	public @ResponseBody String downloadReportReleasePlan() {

		String reportName = ReleasePlan.getInstance().getReportName();
		return generateReport(reportName);
	}

	/**
	 * Unmapped, like the table variant below and the last two methods of the class.
	 */
	public String downloadReportConsolidatedImpactAnalysis() {

		String reportName = ConsolidatedImpactAnalysis.getInstance().getReportName();
		return generateReport(reportName);
	}

	public String downloadReportConsolidatedImpactAnalysisTable() {

		String reportName = ConsolidatedImpactAnalysisTable.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportTestcaseSpecificationSummary.erwin")
	public @ResponseBody String downloadReportTestcaseSpecificationSummary() {

		String reportName = TestcaseSpecificationSummary.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportTestcaseSpecification.erwin")
	public @ResponseBody String downloadReportTestcaseSpecification() {

		String reportName = TestcaseSpecification.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportTestcaseStatus.erwin")
	public @ResponseBody String downloadReportTestcaseStatus() {

		String reportName = TestcaseStatus.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportMappingSummaryExtend.erwin")
	public @ResponseBody String downloadReportMappingSummaryExtend() {

		String reportName = MappingSummaryExtend.getInstance().getReportName();
		return generateReport(reportName);
	}


	@PostMapping("/downloadReportDataProfilingSummary.erwin")
	public @ResponseBody String downloadReportDataProfilingSummary() {

		String reportName = DataProfilingSummary.getInstance().getReportName();
		return generateReport(reportName);
	}

	@PostMapping("/downloadReportDataProfilingPatternSummary.erwin")
	public @ResponseBody String downloadReportDataProfilingPatternSummary() {

		String reportName = DataProfilingPatternSummary.getInstance().getReportName();
		return generateReport(reportName);
	}

	public String downloadReportSensitiveData() {
	  String reportName = SensitiveData.getInstance().getReportName();
	  return generateReport(reportName);
	}

	public String downloadReportInvalidAccessViewReport() {
	  String reportName = InvalidAccessViewReport.getInstance().getReportName();
	  return generateReport(reportName);
	}

}
