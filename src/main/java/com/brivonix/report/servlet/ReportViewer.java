/*
 * Renders a JasperReports report as an HTML page for the current web request. Each public handler
 * gets a report module from its getInstance method and passes that module's report name and
 * friendly name to the private viewReport. viewReport resolves the ReportModule through
 * ReportModuleManager, fills a JasperPrint over a pooled JDBC connection, and streams it into the
 * response writer with HtmlExporter. getReportHeader and getReportFooter wrap the export: the
 * header holds a POST form with the CSRF token, export buttons and hidden copies of the request
 * inputs, and the footer closes the page. The JasperPrint and an images map stay in the session
 * for later requests, and the handlers return null because the page has already been written to
 * the response.
 */
package com.brivonix.report.servlet;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.CodemapComparision;
import com.brivonix.report.modules.CodesetComparision;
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
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;

import jakarta.servlet.ServletContext;

import java.io.PrintWriter;
import java.security.SecureRandom;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.HashMap;

import lombok.SneakyThrows;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring controller whose methods use the request, response and session fields inherited from
 * BaseSecureController, since none of them is declared in this class.
 */
@Controller
public class ReportViewer extends BaseSecureController {
	
	/**
	 * Receives both the debug and the error entries written when a report cannot be produced.
	 */
	private static final Logger logger8 = LogManager
			.getLogger(ReportViewer.class);
	/**
	 * Shared across requests and used only to put a random number into the image URI prefix, so
	 * image URLs differ from one render to the next, for example "image?rnd=1834527&image=".
	 */
	private final static SecureRandom random = new SecureRandom();	
	
	/**
	 * Renders the same report as viewReportDataProfilingPatternSummary, through the same private
	 * viewReport path, but carries no request mapping of its own.
	 */
	public String viewReport() {
		
		DataProfilingPatternSummary dataPatternSummaryObj = DataProfilingPatternSummary.getInstance();		
		return viewReport(dataPatternSummaryObj.getReportName(), dataPatternSummaryObj.getReportFriendlyName());		
	
	}

	/**
	 * Writes the whole page to the response and returns null on every path that finishes.
	 * SneakyThrows lets checked exceptions such as the IOException from getWriter leave the method
	 * without being declared. Only JRException is caught, so other failures propagate after the
	 * finally block has released the connection.
	 */
	@SneakyThrows
	private String viewReport(String reportName, String reportFriendlyName) {
		
			// The servlet context is needed only as an argument to the module's getJasperPrint.
			ServletContext context = session.getServletContext();
			Connection conn = null;
			PrintWriter out = null;
			String objName = null;
			String status  = null;
			String objName1  = null;
			// Content type and UTF-8 encoding are set before getWriter is called, because the
			// writer takes its charset when it is obtained.
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			// Title and opening body tag are written before the exporter runs, so the exporter's
			// header, pages and footer all land inside this body. The onload handler calls
			// blueScreenControll, which is defined in the script that getReportFooter emits.
			out.println("<title>" + reportFriendlyName
					+ "</title>");
			out.println("<body bgcolor=\"white\" onload=\"blueScreenControll()\" oncontextmenu=\"return false;\">");
			// Absent parameters become empty strings, so the branches below only need to test for
			// blank content and never test for null.
			objName = request.getParameter("objectName") == null ? ""
					: request.getParameter("objectName");
			status = request.getParameter("mappingStatus") == null ? ""
					: request.getParameter("mappingStatus");
			objName1 = request.getParameter("objectName1") == null ? ""
						: request.getParameter("objectName1");
			String objectName = "";
			String filteredObjectName = null;
			// The branches are tried in order, and the status value wins over objectName1. For
			// example, objectName "A" with a blank status and objectName1 "B" takes the second
			// branch and calls removeWhitespce("A", "B"). A blank objectName leaves objectName as
			// "" whatever the other two parameters hold. The result is used only in the export
			// form action built by getReportHeader.
			if (StringUtils.isNotBlank(objName)
						&& StringUtils.isNotBlank(status)) {
					filteredObjectName = ApplicationUtil.removeWhitespce(objName, status);	
					objectName = ApplicationUtil.removeWhitespce(filteredObjectName, "");				
				} else if (StringUtils.isNotBlank(objName)
						&& StringUtils.isNotBlank(objName1)) {
					filteredObjectName = ApplicationUtil.removeWhitespce(objName, objName1);
					objectName = ApplicationUtil.removeWhitespce(filteredObjectName, "");					
				} else if (StringUtils.isNotBlank(objName)) {
					filteredObjectName = objName;
					objectName = ApplicationUtil.removeWhitespce(filteredObjectName, "");					
				}else{
					objectName = "";
				}
			
			// An explicit name from the handler takes priority. Otherwise the name comes from the
			// "reportName" request attribute, and failing that it is "", so the module lookup
			// always receives a non-null name.
			if (reportName == null) {
				reportName = (String) request.getAttribute("reportName");
			}
			if (reportName == null) {
				reportName = "";
			}
			try {			
				ReportModule reportModule = ReportModuleManager
						.findReportModuleByName(reportName);
				
				// An unknown report is raised as JRException so that it reaches the same error
				// page as a failed fill. It is thrown before a connection is taken, so conn is
				// still null when finally runs.
				if (reportModule == null) {				
					throw new JRException(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.notfindsuitrepmodhandler"));					
				}			
				// JDBC connection
				conn = ADSConnectionPool.getConnection();
				// Produce the JasperPrint
				JasperPrint jasperPrint = reportModule.getJasperPrint(request,
						context, conn);
				// A module that returns no print is treated like a missing module, with its own
				// localized message.
				if (jasperPrint == null) {
				
					throw new JRException(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.notfindgenjasperprintfromrepmodhandler"));			
				}
				

				HtmlExporter exporter = new HtmlExporter();
				// parseBoolean defaults to false, so the negation is true unless the
				// USE_ATTRIBUTES attribute parses as true. In that default case the query string
				// is built from request parameters; otherwise it is built from String-valued
				// request attributes.
				String paramsString = buildParamsString(!ApplicationUtil
						.parseBoolean(
								request.getAttribute("USE_ATTRIBUTES"),
								false));
				// This same map instance is handed to the exporter below and stored in the
				// session, so whatever the exporter puts into it during export can be read through
				// the session by the image requests.
				HashMap<String, Object> imagesMap = new HashMap<String, Object>();
				// Each render replaces the JasperPrint held in the session, so later requests that
				// read this attribute see the report rendered last.
				session.setAttribute(
						"net.sf.jasperreports.j2ee.jasper_print",
						jasperPrint);
				session.setAttribute("IMAGES_MAP",
						imagesMap);
				// The raw objectName parameter is stored under "objectName1" and the raw
				// objectName1 parameter under "objectName2". They are not the filtered objectName
				// computed above.
				session.setAttribute("objectName1", objName);
				session.setAttribute("objectName2", objName1);
				
			
				
				exporter.setParameter(JRExporterParameter.JASPER_PRINT,
						jasperPrint);
				exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, out);
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP,
						imagesMap);
				// The exporter appends each image name after "image=", which gives URLs of the
				// form "image?rnd=<n>&image=<name>".
				exporter.setParameter(
						JRHtmlExporterParameter.IMAGES_URI,
						"image?rnd="
								+ random.nextInt(Integer.MAX_VALUE) + "&image=");
		
				// The options panel is built from the same parameter string that the export links
				// and hidden inputs reflect. getOptionsPanel is called separately for the header
				// and for the footer.
				exporter.setParameter(
						JRHtmlExporterParameter.HTML_HEADER,
						getReportHeader(reportModule.isPrintExportTable(),
								reportModule.getOptionsPanel(request, paramsString), reportModule, objectName));				
				
	
				exporter.setParameter(
						JRHtmlExporterParameter.HTML_FOOTER,
						getReportFooter(reportModule.isPrintExportTable(),
								reportModule.getOptionsPanel(request, paramsString), reportModule));
				
				
				// Three line breaks are placed between report pages, and empty row space is
				// removed to compact the HTML.
				exporter.setParameter(JRHtmlExporterParameter.BETWEEN_PAGES_HTML, "<br/><br/><br/>");
				exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);			
									
				// Export writes into the same writer that already holds the title and body tags,
				// so no content reaches the client except through this writer.
				exporter.exportReport();
			} catch (JRException e) {
				// The failure is logged at debug and error level, and a short HTML error page is
				// appended after the output already written. The exception text goes only to the
				// log and is not printed to the page.
				logger8.debug("Exception Occured ",e);
				out.println("<html>");
				out.println("<head>");
				out.println("<title>" + reportFriendlyName
						+ "</title>");
				out.println("<link rel=\"stylesheet\" type=\"text/css\" href=\"../stylesheet.css\" title=\"Style\">");
				out.println("</head>");
				out.println("<body bgcolor=\"white\">");
				out.println("<span class=\"bnew\">JasperReports encountered this error :</span>");
				out.println("<pre>");

				logger8.error("Exception in viewReport Method report",e);

				out.println("</pre>");

				out.println("</body>");
				out.println("</html>");
				// Both the error path and the normal path return null, since the response body has
				// already been written directly.
				return null;
			} finally {
		        // Runs on success and on failure alike. conn is still null when the failure
		        // happened before getConnection.
		        ADSConnectionPool.release(conn);
		    }
			
			return null;

		}
	
	/**
	 * This method returns the IntegrationStatus Report
	 * @return null
	 */

	@GetMapping("/viewReportIntegrationStatus.erwin")
	@ResponseBody
	public String viewReportIntegrationStatus(){
		// Each handler below follows the same pattern: get the module, then render it by its
		// report name and friendly name through viewReport.
		final IntegrationStatus integrationStatus = IntegrationStatus.getInstance();		
		return viewReport(integrationStatus.getReportName(), integrationStatus.getReportFriendlyName());
	}
	
	/**
	 * This method returns the MappingTestingStatus Report
	 * @return null
	 */
	@GetMapping("/viewReportMappingTestingStatus.erwin")
	@ResponseBody
	public String viewReportMappingTestingStatus(){
		// Renders the mapping testing status report through viewReport.
		final MappingTestingStatus mappingTestingStatus = MappingTestingStatus.getInstance();		
		return viewReport(mappingTestingStatus.getReportName(), mappingTestingStatus.getReportFriendlyName());
	}
	
	
	/**
	 * This method returns the ProActiveImpactAnalysis Report.
	 * @return null
	 */
	@GetMapping("/viewReportProActiveImpactAnalysis.erwin")
	@ResponseBody
	public String viewReportProActiveImpactAnalysis(){
		final ProActiveImpactAnalysis proActiveImpactAnalysis = ProActiveImpactAnalysis.getInstance();		
		return viewReport(proActiveImpactAnalysis.getReportName(), proActiveImpactAnalysis.getReportFriendlyName());
	}
	
	/**
	 * This method returns the ResourceActivity Report.
	 * @return null
	 */
	public String viewReportResourceActivity(){
		// Public, but carries no request mapping in this class, like several other handlers below.
		final ResourceActivity resourceActivityWebActionhelperObj = ResourceActivity.getInstance();		
		return viewReport(resourceActivityWebActionhelperObj.getReportName(), resourceActivityWebActionhelperObj.getReportFriendlyName());

	}
	
	/**
	 * This method returns the SystemDataDictionary Report.
	 * @return null
	 */
	@GetMapping("/viewReportSystemDataDictionary.erwin")
	public String viewReportSystemDataDictionary(){
		// Has no ResponseBody annotation, unlike most mapped handlers. It still writes the page
		// itself through viewReport.
		final SystemDataDictionary systemDataDictionary = SystemDataDictionary.getInstance();
		return viewReport(systemDataDictionary.getReportName(), systemDataDictionary.getReportFriendlyName());
	}
	
	
	/**
	 * This method returns the SystemInfoGroup Report.
	 * @return null
	 */
	@GetMapping("/viewReportSystemInfoGroup.erwin")
	public String viewReportSystemInfoGroup(){
		final SystemInfoGroup systemInfoGroup = SystemInfoGroup.getInstance();		
		return viewReport(systemInfoGroup.getReportName(), systemInfoGroup.getReportFriendlyName());
	}
	
	
	/**
	 * This method returns the Mapping Summary Report
	 * @return null
	 */
	@GetMapping("/viewReportMappingSummary.erwin")
	@ResponseBody
	public String viewReportMappingSummary(){
		final MappingSummary mappingSummary = MappingSummary.getInstance();		
		return viewReport(mappingSummary.getReportName(), mappingSummary.getReportFriendlyName());
	}

	
	/**
	 * This method returns the Project Detailed Summary Report
	 * @return null
	 */
	@GetMapping("/viewReportProjectDetailedSummary.erwin")
	public String viewReportProjectDetailedSummary(){
		final ProjectDetailedSummary projectDetailedSummary = ProjectDetailedSummary.getInstance();		
		return viewReport(projectDetailedSummary.getReportName(), projectDetailedSummary.getReportFriendlyName());
	}
	
	
	/**
	 * This method returns the Mapping Validation Summary Report
	 * @return null
	 */
	public String viewReportMappingValidation(){
		// Renders the mapping validation report with the shared viewReport flow.
		final MappingValidation mappingValidation = MappingValidation.getInstance();
		return viewReport(mappingValidation.getReportName(), mappingValidation.getReportFriendlyName());
			
	}
	
	/**
	 * This method returns the ImpactAnalysis Report
	 * @return null
	 */
	public String viewReportImpactAnalysis(){
		final ImpactAnalysis impactanalysis = ImpactAnalysis.getInstance();		
		return viewReport(impactanalysis.getReportName(), impactanalysis.getReportFriendlyName());
	}
	
	/**
	 * This method returns the TableGapAnalysis Report
	 * @return null
	 */
	@GetMapping("/viewReportTableGapAnalysis.erwin")
	@ResponseBody
	public String viewReportTableGapAnalysis(){
		final TableGapAnalysis tablegapanalysis = TableGapAnalysis.getInstance();		
		return viewReport(tablegapanalysis.getReportName(), tablegapanalysis.getReportFriendlyName());
	}
	
	/**
	 * This method returns the ColumnGapAnalysis Report
	 * @return null
	 */
	@GetMapping("/viewReportColumnGapAnalysis.erwin")
	@ResponseBody
	public String viewReportColumnGapAnalysis(){
		final ColumnGapAnalysis columngapanalysis = ColumnGapAnalysis.getInstance();		
		return viewReport(columngapanalysis.getReportName(), columngapanalysis.getReportFriendlyName());
	}
	/**
	 * This method returns the MappingComparision Report
	 * @return null, or the validation response when the user may not compare the mappings
	 */
	@GetMapping("/viewReportMappingComparision.erwin")
	@ResponseBody
	public String viewReportMappingComparision(){
		
		// The two mapping ids are read before validation. Each is checked against the mappings
		// compare permission before anything is rendered.
		final MappingComparision mappingComparision = MappingComparision.getInstance();
		final String mappingId = request.getParameter("mappingId");
		final String mappingId2 = request.getParameter("mappingId2");
		try{
			// Verify that the user may compare both mappings
		String mappingResponse = validRequestByUser(mappingId2,
				AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mappings.compare",
				ApplicationConstants.WebResponseType.HTML, "");

		// Any result other than "active", such as a denial page, becomes the response body as it
		// is. A null result also fails this test, because the literal is on the left of equals.
		if (!"active".equals(mappingResponse)) {
			return mappingResponse;
		}
		
		mappingResponse = validRequestByUser(mappingId,
				AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mappings.compare",
				ApplicationConstants.WebResponseType.HTML, "");
		if (!"active".equals(mappingResponse)) {
			return mappingResponse;
		}
		
		}catch(Exception e){
			// If validation throws, the exception is logged and null is returned without
			// rendering, so the client gets no report.
			logger8.error("Exception occcured while validating user permission", e);
			return null;
		}
		
		// Reached only when both permission checks returned "active".
		return viewReport(mappingComparision.getReportName(), mappingComparision.getReportFriendlyName());		
		
	}
	/**
	 * This method returns the MappingSpecificationGlossary Report
	 * @return null
	 */
	@GetMapping("/viewReportMappingSpecificationGlossary.erwin")
	@ResponseBody
	public String viewReportMappingSpecificationGlossary(){

		final MappingSpecificationGlossary mappingSpecificationGlossary = MappingSpecificationGlossary.getInstance();
		return viewReport(mappingSpecificationGlossary.getReportName(), mappingSpecificationGlossary.getReportFriendlyName());

	}
	
	
	/**
	 * Method to Map the request -viewReportMappingPublishHistory
	 * @return null
	 */
	
	@RequestMapping("/viewReportMappingPublishHistory.erwin")
	public String viewReportMappingPublishHistory(){
	
		final MappingPublishHistory mappingPublishHistory = MappingPublishHistory.getInstance();
		// Mapped with RequestMapping, so it accepts any HTTP method, not only GET like the other
		// mapped handlers.
		return viewReport(mappingPublishHistory.getReportName(), mappingPublishHistory.getReportFriendlyName());
	}
	
	
		
	
	/**
	 * This Method view the Comparison Reports for create codeset.
	 * 
	 * @return null
	 */
	@GetMapping("/viewReportCodesetComparision.erwin")
	@ResponseBody
	public String viewReportCodesetComparision(){
		final CodesetComparision codesetComparisionObject = CodesetComparision.getInstance();
		return viewReport(codesetComparisionObject.getReportName(), codesetComparisionObject.getReportFriendlyName());
	}
	

	/**
	 * This Method view the Comparison Reports for create codemap.
	 * 
	 * @return null
	 */
	@GetMapping("/viewReportCodemapComparision.erwin")
	@ResponseBody
	public String viewReportCodemapComparision(){
		final CodemapComparision codemapComparisionObject = CodemapComparision.getInstance();		
		return viewReport(codemapComparisionObject.getReportName(), codemapComparisionObject.getReportFriendlyName());		
	}
	
	/**
	 * This Method view the Comparison Reports for create Reference Table.
	 * 
	 * @return null
	 */
	@GetMapping("/viewReportReferenceTableComparision.erwin")
	@ResponseBody
	public String viewReportReferenceTableComparision(){
		final ReferenceTableComparision referenceTableComparisionObject = ReferenceTableComparision.getInstance();
		return viewReport(referenceTableComparisionObject.getReportName(), referenceTableComparisionObject.getReportFriendlyName());
	}
	
	
	/**
	 * This method will call for Metadata Downoad Template options
	 * @return null
	 */
	
	@GetMapping("/viewReportMetadataDownloadTemplate.erwin")
	@ResponseBody
	public String viewReportMetadataDownloadTemplate(){
		final MetadataDownloadTemplate metadataDownloadTemplateObject = MetadataDownloadTemplate.getInstance();
		return viewReport(metadataDownloadTemplateObject.getReportName(), metadataDownloadTemplateObject.getReportFriendlyName());
	}
	
	/**
	 * This method returns the Release Plan report
	 * @return null
	 */
	@GetMapping("/viewReportReleasePlan.erwin")
	@ResponseBody
	public String viewReportReleasePlan(){

		final ReleasePlan releasePlan = ReleasePlan.getInstance();
		// Renders the release plan report through viewReport.
		return viewReport(releasePlan.getReportName(), releasePlan.getReportFriendlyName());		
	}
	
	/**
	 * This method returns the Sensitive Data report
	 * @return null
	 */
	
	public String viewReportSensitiveData(){
		
		final SensitiveData sensitiveData = SensitiveData.getInstance();		
		return viewReport(sensitiveData.getReportName(), sensitiveData.getReportFriendlyName());		
	}
	
	public String viewReportConsolidatedImpactAnalysis(){
		
		final ConsolidatedImpactAnalysis consolidatedImpactAnalysis = ConsolidatedImpactAnalysis.getInstance();		
		// Renders the consolidated impact analysis report through viewReport.
		return viewReport(consolidatedImpactAnalysis.getReportName(), consolidatedImpactAnalysis.getReportFriendlyName());
		
	}
	
	
	public String viewReportConsolidatedImpactAnalysisTable(){
		
		final ConsolidatedImpactAnalysisTable consolidatedImpactAnalysisTable = ConsolidatedImpactAnalysisTable.getInstance();		
		return viewReport(consolidatedImpactAnalysisTable.getReportName(), consolidatedImpactAnalysisTable.getReportFriendlyName());
		
	}
	
	@GetMapping("/viewReportTestcaseSpecificationSummary.erwin")
	public String viewReportTestcaseSpecificationSummary() {

		final TestcaseSpecificationSummary tcsSummary = TestcaseSpecificationSummary.getInstance();
		// The three test case handlers return null from viewReport, like the others.
		return viewReport(tcsSummary.getReportName(), tcsSummary.getReportFriendlyName());
	}
	
	@GetMapping("/viewReportTestcaseSpecification.erwin")
	public String viewReportTestcaseSpecification() {

		final TestcaseSpecification tcSpecification = TestcaseSpecification.getInstance();
		return viewReport(tcSpecification.getReportName(), tcSpecification.getReportFriendlyName());
	}
	
	@GetMapping("/viewReportTestcaseStatus.erwin")
	public String viewReportTestcaseStatus() {

		final TestcaseStatus tcSpecification = TestcaseStatus.getInstance();
		return viewReport(tcSpecification.getReportName(), tcSpecification.getReportFriendlyName());
	}
	
	/**
	 * This method returns the Mapping SummaryExtend Report
	 * @return null
	 */
	@GetMapping("/viewReportMappingSummaryExtend.erwin")
	@ResponseBody
	public String viewReportMappingSummaryExtend(){
		final MappingSummaryExtend mappingSummaryExtend = MappingSummaryExtend.getInstance();		
		return viewReport(mappingSummaryExtend.getReportName(), mappingSummaryExtend.getReportFriendlyName());
	}
	
	/**
	 * This method returns the DataProfilingSummary Report
	 * @return null
	 */
	@GetMapping("/viewReportDataProfilingSummary.erwin")
	@ResponseBody
	public String viewReportDataProfilingSummary(){
		final DataProfilingSummary dataProfilingSummary = DataProfilingSummary.getInstance();		
		return viewReport(dataProfilingSummary.getReportName(), dataProfilingSummary.getReportFriendlyName());
	}
	
	
	/**
	 * This method returns the DataProfilingPatternSummary Report
	 * @return null
	 */
	@GetMapping("/viewReportDataProfilingPatternSummary.erwin")
	@ResponseBody
	public String viewReportDataProfilingPatternSummary(){
		final DataProfilingPatternSummary dataProfilingPatternSummary = DataProfilingPatternSummary.getInstance();		
		return viewReport(dataProfilingPatternSummary.getReportName(), dataProfilingPatternSummary.getReportFriendlyName());
	}
	
	/**
	 * This Method view the Invalid Access Permission Report.
	 * @return null
	 */
	public String viewReportInvalidAccess(){
		InvalidAccessViewReport  invalidAccessPermissionObj = InvalidAccessViewReport.getInstance();
		// Renders the invalid access report through viewReport.
		return viewReport(invalidAccessPermissionObj.getReportName(), invalidAccessPermissionObj.getReportFriendlyName());
		}
	
	/**
	 * Builds a query-string tail in which every pair starts with '&'. For example, parameters a=1
	 * and b=x give "&a=1&b=x". Names and values are appended without encoding, and getParameter
	 * supplies only the first value of a repeated parameter.
	 */
	private String buildParamsString(boolean jspRequest) {
		StringBuilder sb = new StringBuilder();
		if (jspRequest) {
			Enumeration<String> paramNames = request.getParameterNames();
			while (paramNames.hasMoreElements()) {
				String paramName = paramNames.nextElement();
				String paramValue = request.getParameter(paramName);
				// Skips any parameter whose getParameter returns null. Each pair keeps the order
				// the enumeration delivers.
				if (paramValue != null) {
					sb.append('&');
					sb.append(paramName);
					sb.append('=');
					sb.append(paramValue);
				}
			}
		} else {
			Enumeration<String> attrNames = request.getAttributeNames();
			while (attrNames.hasMoreElements()) {
				String attrName = attrNames.nextElement();
				Object attrValue = request.getAttribute(attrName);
				// Non-String attributes, such as the CSRF token object, are left out of the
				// string.
				if (attrValue instanceof String) {
					String attrStr = (String) attrValue;
					sb.append('&');
					sb.append(attrName);
					sb.append('=');
					sb.append(attrStr);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Defaults to reading request parameters rather than request attributes.
	 */
	private String buildParamsString() {
		return buildParamsString(true);
	}

	/**
	 * This method is for Including Header for all Reports . That All header
	 * Changes Will Be done In this Method .
	 * 
	 * @param out
	 * @param params
	 * @param isExportTable
	 * @param optionsPanel
	 */
	private void printReportHeader(PrintWriter out, String params, boolean isExportTable,
								String optionsPanel) {
		
		// Writes straight to the given writer instead of returning a string. It wraps the options
		// panel and the optional export links in one centered table.
		out.print("<span style='font-family: Trebuchet MS, Tahoma, Arial; font-size:10px; font-weight: bolder;'>");
		out.print("<table align='center'>");
		out.print("<tr>");
		out.print("<td>");
		out.println(optionsPanel);
		out.print("</td>");
		out.print("</tr>");

		// Each export link appends params right after the reportType value, which works because
		// params begins with '&'.
		if (isExportTable) {
			out.print("<tr>");
			out.print("<td>");
			out.print("<span>Export:</span> &nbsp;&nbsp;");
			out.print(
					"<a href='reportdownloader/downloadReport.erwin?reportType=html" + params								
							+ "' style='text-decoration: none;'>" +
							"   <img title='Export to HTML' src='images/icons/html.gif' style='border: none;'/></a>&nbsp;&nbsp;");
					
			out.print(
					"<a href='reportdownloader/downloadReport.erwin?reportType=pdf" + params								
							+ "' style='text-decoration: none;'>" +
							"   <img title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			
			out.print(
					"<a href='reportdownloader/downloadReport.erwin?reportType=excel" + params								
							+ "' style='text-decoration: none;'>" +
							" <img title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			
			out.print(
					"<a href='reportdownloader/downloadReport.erwin?reportType=docx" + params								
							+ "' style='text-decoration: none;'>" +							
							"  <img title='Export to Microsoft Word' src='images/icons/doc.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			
			out.print(
					"<a href='reportdownloader/downloadReport.erwin?reportType=rtf" + params								
							+ "' style='text-decoration: none;'>" +
							"   <img title='Export to Rich Text Format' src='images/icons/rtf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
		
			out.print("</td>");
			out.print("</tr>");
		}
		out.print("</table>");
		out.print("</span>");
	}
	
	/**
	 * This method is for Including Header for all Reports . That All header
	 * Changes Will Be done In this Method .
	 * 
	 * @param out
	 * @param params
	 * @param isExportTable
	 * @param optionsPanel
	 * @param reportModule
	 * @param objName
	 * @return
	 */
	private String getReportHeader(PrintWriter out,String params, boolean isExportTable,
			String optionsPanel, ReportModule reportModule,String objName ) {		
		// The download endpoint name is built from the module's class suffix. A suffix "X" gives
		// links such as "reportdownloader/downloadReportX" followed by the extension, then
		// "?&reportType=pdf&reportName=" and the object name.
		StringBuilder sb = new StringBuilder();
		String classSuffix = ReportModuleManager
				.findReportModuleClassName(reportModule);
		sb.append("<span style='font-family: arial,tahoma; font-size:10px; font-weight: bolder;'>");
		sb.append("<table align='center'>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append(optionsPanel);
		sb.append("</td>");
		sb.append("</tr>");

		if (isExportTable) {
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("<span>Export:</span> &nbsp;&nbsp;");
			// Each format link is added only when the module reports that format as exportable, so
			// the Export label can appear with no links after it.
			if (reportModule.isExportableHTML())
				sb.append(
						"<a href='reportdownloader/downloadReport"+classSuffix+".erwin?&reportType=html&reportName=" + objName +params								
								+ "' style='text-decoration: none;'>" +
								"   <img title='Export to HTML' src='images/icons/html.gif' style='border: none;'/></a>&nbsp;&nbsp;");
						
			if (reportModule.isExportablePDF())
				sb.append(
						"<a href='reportdownloader/downloadReport"+classSuffix+".erwin?&reportType=pdf&reportName=" + objName +params								
								+ "' style='text-decoration: none;'>" +
								"   <img title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
				
			if (reportModule.isExportableXLS())
				sb.append(
						"<a href='reportdownloader/downloadReport"+classSuffix+".erwin?&reportType=excel&reportName=" + objName +params								
								+ "' style='text-decoration: none;'>" +
								" <img title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/></a>&nbsp;&nbsp;");
				
			if (reportModule.isExportableDOC())
				sb.append(
						"<a href='reportdownloader/downloadReport"+classSuffix+".erwin?&reportType=docx&reportName=" + objName +params								
								+ "' style='text-decoration: none;'>" +
								"  <img title='Export to Microsoft Word' src='images/icons/doc.gif' style='border: none;'/></a>&nbsp;&nbsp;");

			if (reportModule.isExportableRTF())
				sb.append(
						"<a href='reportdownloader/downloadReport"+classSuffix+".erwin?&reportType=rtf&reportName=" + objName +params								
								+ "' style='text-decoration: none;'>" +
								"   <img title='Export to Rich Text Format' src='images/icons/rtf.gif' style='border: none;'/></a>&nbsp;&nbsp;");
			
			sb.append("</td>");
			sb.append("</tr>");
			
		}
		sb.append("</table>");
		sb.append("</span>");
		// Trailing breaks separate this header block from the first report page.
		sb.append("<br/><br/><br/>");
		return sb.toString();

	}
	
	
	private String getReportFooter(boolean isExportTable,
			String optionsPanel, ReportModule reportModule) {		
		// The script defines blueScreenControll, which the body onload in viewReport calls. It
		// replaces document.onselectstart so that a selection can start only inside input,
		// textarea, select, multiselect or option elements. The closing body tag matches the one
		// printed at the top of viewReport.
		StringBuilder sb = new StringBuilder();
		sb.append("<script>function blueScreenControll() {   var selectableList = [\"input\", \"textarea\", \"select\", \"multiselect\", \"option\"];    document.onselectstart =function( e) {       e = e || window.event;       var targetElement = e.target || e.srcElement;       var targetElementName = targetElement.nodeName.toLowerCase();       if (selectableList.indexOf(targetElementName) !== -1) {          return true;       }       return false;    } }</script>");
		sb.append("</body>");		
		return sb.toString();
	}
	
	
	/**
	 * This method is for Including Header for all Reports . That All header
	 * Changes Will Be done In this Method .
	 * 
	 * @param isExportTable
	 * @param optionsPanel
	 * @param reportModule
	 * @return
	 */
	private String getReportHeader(boolean isExportTable,
			String optionsPanel, ReportModule reportModule, String objectName) {		
		// This header is the one viewReport passes to the exporter. Export works through a POST
		// form here, not through plain links.
		StringBuilder sb = new StringBuilder();
		String classSuffix = ReportModuleManager
				.findReportModuleClassName(reportModule);
		
		// The token comes from the "_csrf" request attribute. If that attribute is absent, the
		// getParameterName call below throws a NullPointerException, which is not a JRException
		// and so escapes viewReport.
		CsrfToken csrfToken = (CsrfToken) request.getAttribute("_csrf");
		
		
		// These rules disable text selection on body and div elements, which works together with
		// the onselectstart handler in the footer script.
		sb.append("<style>body{     user-select: none;     -webkit-touch-callout: none;     -webkit-user-select: none;     -khtml-user-select: none;     -moz-user-select: none;     -ms-user-select: none; } div{     user-select: none;     -webkit-touch-callout: none;     -webkit-user-select: none;     -khtml-user-select: none;     -moz-user-select: none;     -ms-user-select: none; }</style>");
		// The action carries the CSRF parameter and the object name. The object name is
		// HTML-escaped before it is URL-encoded, so "A&B" is first turned into "A&amp;B" and then
		// encoded.
		sb.append("<form method='post' name='data' action='reportdownloader/downloadReport"+classSuffix+".erwin?"+csrfToken.getParameterName()+"="+csrfToken.getToken()+'&'+"objectName="+ApplicationUtil.encodeStringUsingURLEncoder(StringEscapeUtils.escapeHtml4(objectName))+"' >");
		sb.append("<span style='font-family: arial,tahoma; font-size:10px; font-weight: bolder;float:right;'>");
		sb.append("<table align='center'>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append(optionsPanel);
		sb.append("</td>");
		sb.append("</tr>");

		// Each image input submits the form when clicked. Its onClick handler runs first and
		// writes the chosen format into the hidden reportType field.
		if (isExportTable) {
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("<span>Export:</span> &nbsp;&nbsp;");
			if (reportModule.isExportableHTML())
				sb.append(
						"<input type='image' onClick = \"getReport('html')\" title='Export to HTML' src='images/icons/html.gif' style='border: none;'/>&nbsp;&nbsp;");
						
			if (reportModule.isExportablePDF())
				sb.append(
						"<input type='image' onClick = \"getReport('pdf')\" title='Export to PDF' src='images/icons/pdf.gif' style='border: none;'/>&nbsp;&nbsp;");
							
			if (reportModule.isExportableXLS())
				sb.append(
						"<input type='image' onClick = \"getReport('excel')\" title='Export to Excel' src='images/icons/xls.gif' style='border: none;'/>&nbsp;&nbsp;");
				
			if (reportModule.isExportableDOC())
				sb.append(
						"<input type='image' onClick = \"getReport('docx')\" title='Export to Word' src='images/icons/doc.gif' style='border: none;'/>&nbsp;&nbsp;");

			if (reportModule.isExportableRTF())
				sb.append(
						"<input type='image' onClick = \"getReport('rtf')\" title='Export to RTF' src='images/icons/rtf.gif' style='border: none;'/>&nbsp;&nbsp;");
			
			// The field stays empty until an export button sets it, and getReport writes into it
			// through the form named "data".
			sb.append("<input type='hidden' name='reportType' />");
			sb.append("<script> function getReport(a) { document.data.reportType.value=a;  } </script>");
			// Uses the same USE_ATTRIBUTES rule as buildParamsString, so the hidden inputs carry
			// the same names and values as the options panel's parameter string.
			sb.append(buildInputs(!ApplicationUtil.parseBoolean(request.getAttribute("USE_ATTRIBUTES"), false)));
			
			sb.append("</td>");
			sb.append("</tr>");
			
		}
		sb.append("</table>");
		sb.append("</span>");
		sb.append("</form>");
		sb.append("<br/><br/>");
		return sb.toString();
	}
	
	/**
	 * Emits the same name and value pairs as buildParamsString, but as hidden form inputs with
	 * both name and value escaped. For example, a parameter q with value "it's" becomes name='q'
	 * value='it&#39;s'.
	 */
	private String buildInputs(boolean jspRequest) {
		StringBuilder sb = new StringBuilder();
		if (jspRequest) {
			Enumeration<String> paramNames = request.getParameterNames();
			while (paramNames.hasMoreElements()) {
				String paramName = paramNames.nextElement();
				String paramValue = request.getParameter(paramName);
				if (paramValue != null) {
					sb.append("<input type='hidden' name='").append(escapeAttribute(paramName)).append("' value='").append(escapeAttribute(paramValue)).append("' />");
				}
			}
		} else {
			Enumeration<String> attrNames = request.getAttributeNames();
			while (attrNames.hasMoreElements()) {
				String attrName = attrNames.nextElement();
				Object attrValue = request.getAttribute(attrName);
				if (attrValue instanceof String) {
					String attrStr = (String) attrValue;
					sb.append("<input type='hidden' name='").append(escapeAttribute(attrName)).append("' value='").append(escapeAttribute(attrStr)).append("' />");
				}
			}
		}
		return sb.toString();
	}

	// Escapes a value for use inside a single-quoted HTML attribute
	private static String escapeAttribute(String value) {
		// escapeHtml4 escapes ampersands, angle brackets and double quotes but not the single
		// quote, so the single quote is replaced separately because the attributes here are
		// single-quoted. The replace runs after escaping; the other order would turn "&#39;" into
		// "&amp;#39;".
		return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}
	}
