/*
 * Serves six GET endpoints that each fill a Jasper report for mappings picked in the request,
 * export it in one or more formats into a temp folder named after the session id, and stream that
 * folder back as a zip. Five endpoints go through downloadMappingReport with their own permission
 * key and write one file per mapping. The test case specification summary goes through
 * downloadGroupedMappingReport, which groups mapping ids by project and writes one file per
 * project. Both methods hold the session's monitor while they work, so downloads in one session
 * run one at a time and share that temp folder.
 */
package com.brivonix.report.servlet;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.report.modules.MappingSpecificationGlossary;
import com.brivonix.report.modules.MappingSummary;
import com.brivonix.report.modules.MappingSummaryExtend;
import com.brivonix.report.modules.ReportModuleManager;
import com.brivonix.report.modules.TestcaseSpecification;
import com.brivonix.report.modules.TestcaseSpecificationSummary;
import com.brivonix.report.modules.TestcaseStatus;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.DocumentFiles;
import com.security.ReportHelper;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.encoder.Encode;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The request, response and session fields used below are not declared here, so they come from
 * BaseSecureController.
 */
@Controller
@RequestMapping("/advancedreport")
public class AdvancedReportDownloaderServlet extends BaseSecureController{
	

	/**
	 * Used only for debug messages when a directory can't be created or deleted; errors go to the
	 * other logger.
	 */
	private static final Logger namedLogger = LogManager.getLogger(AdvancedReportDownloaderServlet.class.getName());
	private static final Logger logger = LogManager.getLogger(AdvancedReportDownloaderServlet.class);
	
	/**
	 * Each endpoint takes the report name and friendly name from its module singleton and passes
	 * the permission key for that report.
	 */
	@GetMapping(value = "/reportMappingSummary.erwin")
	public String reportMappingSummary() {
		return downloadMappingReport(MappingSummary.getInstance().getReportName(), MappingSummary.getInstance().getReportFriendlyName(), "com.ads.mm.permission.mm.mappings.projectreport.mapspec");

	}

	@GetMapping(value = "/reportMappingSummaryExtend.erwin")
	public String reportMappingSummaryExtend() {
		return downloadMappingReport(MappingSummaryExtend.getInstance().getReportName(), MappingSummaryExtend.getInstance().getReportFriendlyName(), "com.ads.mm.permission.mm.mappings.projectreport.mapspecextended");
	}
	
	@GetMapping(value = "/reportMappingSpecificationGlossary.erwin")
	public String reportMappingSpecificationGlossary() {
		return downloadMappingReport(MappingSpecificationGlossary.getInstance().getReportName(), MappingSpecificationGlossary.getInstance().getReportFriendlyName(), "com.ads.mm.permission.mm.mappings.projectreport.mapbrglossary");
	}
	
	@GetMapping(value = "/reportTestcaseSpecificationSummary.erwin")
	public String reportTestcaseSpecificationSummary() {
		// No permission key is passed; the grouped method checks its own fixed tcsummary key.
		return downloadGroupedMappingReport(TestcaseSpecificationSummary.getInstance().getReportName(), TestcaseSpecificationSummary.getInstance().getReportFriendlyName());
	}
	
	@GetMapping(value = "/reportTestcaseSpecification.erwin")
	public String reportTestcaseSpecification() {
		return downloadMappingReport(TestcaseSpecification.getInstance().getReportName(), TestcaseSpecification.getInstance().getReportFriendlyName(),"com.ads.mm.permission.mm.mappings.projectreport.tcdetails");
	}

	@GetMapping(value = "/reportTestcaseStatus.erwin")
	public String reportTestcaseStatus() {
		return downloadMappingReport(TestcaseStatus.getInstance().getReportName(), TestcaseStatus.getInstance().getReportFriendlyName(),"com.ads.mm.permission.mm.mappings.projectreport.tcstatus");
	}
	
	/**
	 * Generates one report file per selected mapping in the requested formats
	 * and streams them to the response as a zip archive.
	 */
	@SneakyThrows
	private String downloadMappingReport(String reportName,String reportFriendlyName,String PERMISSION) {
		
		// With no session the request goes back to the login view with a localized message, before
		// any report work starts.
		if( session == null ){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		}
		// The session must hold a UserDetails under "userDetails"; a user without an id is also
		// sent to login.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails.getUserId() == null) {

			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		}
		
		/**
		 * Role Permission
		 */
		boolean roleOrUserPermissionsvariable = ApplicationUtil.isRoleOrUserPermitted(null, null, PERMISSION, userDetails);
		// Checks the permission globally, with no object id or type. Each project is checked again
		// inside the loop.
		if(! roleOrUserPermissionsvariable) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
			return "invalidaccess";
		}
		
		// Cleared here and set to "complete" only after the zip has been written, so it stays null
		// when generation fails.
		session.setAttribute("root", null);
		
		request.getSession(false).getAttribute("languageBundle");
		// Handed to the report module through reportHelper.subjectId for every mapping.
		final String mapId = request.getParameter("subjectId");
		
		ServletContext rootContext = request.getSession().getServletContext();
		JasperPrint jasperPrint = null;
		JRAbstractExporter exporter = null;
		String extn = "";
		String fullReportFileName = null;
		Connection con = null;
		String tempFolderPath;
		String saveType = null;
		ReportHelper reportHelper = null;
		ZipOutputStream zos = null;
		File file = null;
		
		// A null name becomes an empty string for the lookup. An unknown name leaves
		// moduleInstance null, which is turned into a JRException inside the try and ends as a
		// 500.
		if(reportName == null)
			reportName = "";
		ReportModule moduleInstance = ReportModuleManager.findReportModuleByName(reportName);
		String objectNames = request.getParameter("objectName");
		objectNames =  objectNames == null ? "" : request.getParameter("objectName");		
		
		objectNames = ApplicationUtil.removeWhitespce(objectNames, reportFriendlyName);
		// The download file name is set on the response before any body is written, from the
		// object name or, going by the arguments, the friendly name.
		TextUtil.setFileNameToResponse(response, objectNames,"zip");
		
		
		try {
			// Both methods lock the session and use the same temp folder, so two downloads in one
			// session cannot write into the folder at the same time.
			synchronized (session) {
				/*
				 * get module instance, data and design instance
				 * get data forms jasper print report 
				 * export report file
				 */
				
				if( moduleInstance == null) {
					
					throw new JRException(LanguageUtil.getLangProperty(
							request.getSession(false),
							"com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
					
				}
				con =  ADSConnectionPool.getConnection();
				String maps = request.getParameter("mapids");
				String selectedReportFormatTypes = request.getParameter("reportFormats");
				String hierarchy = request.getParameter("hierarchy");
				// If the reportFormats or mapids parameter is missing, this throws and the generic
				// catch answers with a 500.
				String[] reportFormat = selectedReportFormatTypes.split(",");
				String[] reportmapIds = maps.split(",");
				
				tempFolderPath = ApplicationUtil.APPLICATION_TEMP_PATH + "TempFolder" + session.getId();
				reportHelper = new ReportHelper();
				DocumentFiles dFiles =  new DocumentFiles();
				
				if (reportmapIds.length > 0) {
					
					file = new File(tempFolderPath);
					// Removes files left by an earlier download in this session, so the zip holds
					// only this run's output.
					if (file.exists()) {
						dFiles.deleteFolder(tempFolderPath);
					}
					// Caches the permission check per project id, so each project is checked once
					// even when many of its mappings are selected.
					Map<String, Boolean> userPermissionMap = new HashMap<String, Boolean>();
					for (int i = 0; i < reportmapIds.length; i++) {
						
						String mfolder = tempFolderPath;
						StringBuilder reportfileLoc = new StringBuilder();
						// Each entry is colon separated: index 1 is the project id, 2 the folder
						// id and 3 the mapping spec id. For "M:12:-1:345" that gives project 12,
						// no folder, spec 345. An entry with fewer than four parts throws and ends
						// in the generic catch.
						String[] mapInfoArray = reportmapIds[i].split(":");
						
						String projectId = mapInfoArray[1];
						if(userPermissionMap.get(projectId) == null) {
							userPermissionMap.put(projectId, ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, PERMISSION, userDetails));
						}
						String mappingFolderId = mapInfoArray[2];
						String mappingSpecId = mapInfoArray[3];
						
						String prjPieceName = MappingHelper.getProjectPieceName(projectId);
						String mfileName = prjPieceName;
						
						MappingVo mappingVo = MappingHelper.getMappingVo(mappingSpecId, projectId);
						String mappingVersion = mappingVo.getMappingVersion();
						if (mappingVersion == null) {
							mappingVersion = "";
						}
						String mappingName = mappingVo.getMappingName(); 

						// A folder id of "-1" means the mapping is not in a folder. The file
						// prefix then stays the project piece name, and with hierarchy "1" that
						// name becomes the subfolder.
						if (!"-1".equals(mappingFolderId.trim())) {
							// A non-numeric folder or project id throws NumberFormatException,
							// which the first catch handles with a 500.
							StringBuilder buildFileFolderPath = MappingHelper.buildFileFolderPath(Integer.parseInt(mappingFolderId), Integer.parseInt(projectId));
							if (buildFileFolderPath != null) {

								if ("1".equals(hierarchy)) {
									mfolder += ApplicationUtil.AMM_FILE_SEPERATOR + buildFileFolderPath;
								}

								// The file prefix is the text before the first separator of the
								// folder path. The path must contain the separator, or substring
								// throws.
								mfileName = buildFileFolderPath.substring(0,
										buildFileFolderPath.indexOf(ApplicationUtil.AMM_FILE_SEPERATOR));
							}
						} else {
							if ("1".equals(hierarchy)) {
								mfolder += ApplicationUtil.AMM_FILE_SEPERATOR + prjPieceName;
							}
						}

						// A failed mkdirs is only logged; the export below then fails when it
						// tries to write into the folder.
						file = SaferFile.getInstance(FilenameUtils.normalize(mfolder));
						if (!file.exists()) {
							if (!file.mkdirs())
								namedLogger.debug("Failed to create directory");
						}
						// Builds the base name <dir>/<prefix>_<mappingName>_<version>, for example
						// ".../Sales_Orders_2", and the format's extension is added at export. A
						// null version leaves the name ending in "_".
						reportfileLoc.append(file.getAbsolutePath())
								.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(mfileName).append('_')
								.append(mappingName).append('_').append(mappingVersion);

						// One ReportHelper is reused for every mapping. Its fields are overwritten
						// before each fill, and the module reads them from there.
						reportHelper.mappingSpecIds = mappingSpecId;
						reportHelper.subjectId = mapId;
						fullReportFileName = reportfileLoc.toString();
						// Reset so the first format of each mapping fills a fresh print instead of
						// reusing the last mapping's print.
						jasperPrint = null;
						// Without project permission a .txt holding the localized permission
						// message is written in place of the reports, and no formats are exported
						// for that mapping.
						if(!userPermissionMap.get(projectId)) {
							
							String language = userDetails.getLanguage();
							String msg = LanguageUtil.getLangProperty(language, "com.ads.mm.stb.alert.userpermissionmsg");
							
							FilenameUtils.normalize(fullReportFileName + ".txt");
							Path fileIs = Paths.get(fullReportFileName + ".txt");
							try (Writer writer = new OutputStreamWriter(Files.newOutputStream(fileIs), ApplicationConstants.CHARACTER_SET_ENCODING)) {
								writer.write(msg);
								writer.flush();
							}
							continue;
						}
						// reportType is set on the request before any fill. Excel always fills
						// again; the other formats reuse the current print. For "pdf,excel,rtf",
						// pdf fills, excel fills again, and rtf reuses the print filled for excel.
						for (int j = 0; j < reportFormat.length; j++){
							saveType = reportFormat[j];
							request.setAttribute("reportType", saveType);
							if ("excel".equalsIgnoreCase(saveType)) {
								jasperPrint = moduleInstance.getJasperPrintReport(
										reportHelper, request, rootContext, con);
								if (jasperPrint == null)
									throw new JRException(LanguageUtil.getLangProperty(
											request.getSession(false),"com.ads.mm.stb.alert.notevaltoanyrep"));
							} else {
								if (jasperPrint == null) {
									jasperPrint = moduleInstance.getJasperPrintReport(
											reportHelper, request, rootContext, con);
									if (jasperPrint == null)
										throw new JRException(LanguageUtil.getLangProperty(
												request.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
								}
							}
							// The format picks the exporter and extension; docx output is saved
							// with the ".doc" extension.
							if ("pdf".equals(saveType)) {
								exporter = new JRPdfExporter();
								extn = ".pdf";
							} else if ("excel".equals(saveType)) {
								exporter = new JRXlsExporter();
								extn = ".xls";
							} else if ("docx".equals(saveType)) {
								exporter = new JRDocxExporter();
								extn = ".doc";
							} else if ("rtf".equals(saveType)) {
								exporter = new JRRtfExporter();
								extn = ".rtf";
							}
							// A failed export is logged and skipped, so the zip still holds the
							// other formats and mappings.
							try {
								exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
								exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fullReportFileName + extn);
								exporter.exportReport();
							} catch (JRException jRE) {
								logger.error("Exception Occured",jRE);
							}
						}
					}
				}

				// The zip is built only after every mapping is written. Hierarchy "1" keeps the
				// folder tree in the zip; otherwise the files are added flat.
				response.setContentType("application/zip");
				zos = new ZipOutputStream(response.getOutputStream());
				
				if ("1".equalsIgnoreCase(hierarchy)) {
					dFiles.zipFolderWithHierarchy(tempFolderPath, zos);
				} else {
					dFiles.zipFilesFlat(tempFolderPath,
							zos);
				}
				session.setAttribute("root", "complete");
				zos.flush();
				zos.close();
				// The temp folder is removed only on this success path. After a failure it stays
				// until the next download in the same session clears it.
				dFiles.deleteFolder(tempFolderPath);
			}
		} catch (IOException | NumberFormatException | JRException e) {
			logger.error("Exception Occured ",e);
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error("Exception Occured ",e);
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally { 
			// Closes the zip when an exception skipped the close above.
			if (zos != null ) {
				zos.close();
			}  
			// File.delete removes only a file or an empty directory, so a folder that still holds
			// files stays, and the failure is only logged.
			if (file != null ) {
				if(!file.delete())
					namedLogger.debug("Failed to delete file");
			}
			ADSConnectionPool.release(con);
		}
		// Null tells Spring no view is rendered, because the zip or error was already written to
		// the response.
		return null;
	}
	
	/**
	 * This Method is used to generate the Testcase specification summary report
	 * in different format like pdf,xls,rtf and doc.
	 */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	private String downloadGroupedMappingReport(String reportName,String reportFriendlyName) {
		
		// Same login and user checks as downloadMappingReport, with the same views returned.
		if( session == null ){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails.getUserId() == null) {

			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "LoginPage";
		}
		
		/**
		 * Role Permission
		 */
		boolean roleOrUserPermissionsvariable = ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.projectreport.tcsummary", userDetails);
		if(! roleOrUserPermissionsvariable) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
			return "invalidaccess";
		}
		
		session.setAttribute("root", null);
		
		ServletContext rootContext = request.getSession().getServletContext();
		JasperPrint jasperPrint = null;
		JRAbstractExporter exporter = null;
		String extn = "";
		String fullReportFileName = null;
		Connection con = null;
		String tempFolderPath;
		String saveType = null;
		ReportHelper reportHelper = null;
		ZipOutputStream zos = null;
		File file = null;
		
		if(reportName == null)
			reportName = "";
		ReportModule moduleInstance = ReportModuleManager.findReportModuleByName(reportName);
		// The object name and friendly name are HTML-encoded before they are used to build the
		// download file name.
		String objectNames = Encode.forHtml(request.getParameter("objectName"));
		
		objectNames = ApplicationUtil.removeWhitespce(objectNames, Encode.forHtml(reportFriendlyName));
		TextUtil.setFileNameToResponse(response, objectNames,"zip");
		
		
		try {
			synchronized (session) {
				/*
				 * get module instance, data and design instance
				 * get data forms jasper print report 
				 * export report file
				 */
				
				if( moduleInstance == null) {
					
					throw new JRException(LanguageUtil.getLangProperty(
							request.getSession(false),
							"com.ads.mm.stb.alert.notfoundsuitablerptmodhandler"));
					
				}
				con =  ADSConnectionPool.getConnection();
				String maps = request.getParameter("mapids");
				String selectedReportFormatTypes = request.getParameter("reportFormats");
				String hierarchy = request.getParameter("hierarchy");
				String[] reportFormat = selectedReportFormatTypes.split(",");
				String[] reportmapIds = maps.split(",");
				
				// A second copy of the ids is kept as a list for the inner scan that matches
				// mappings to projects.
				List<String> mapIds = new ArrayList<String>(Arrays.asList(maps.split(",")));
				
				tempFolderPath = ApplicationUtil.APPLICATION_TEMP_PATH + "TempFolder" + session.getId();
				reportHelper = new ReportHelper();
				DocumentFiles dFiles =  new DocumentFiles();
				String mfolder;
				
				List<String> projectIdList = new ArrayList<String>();
				// Insertion order follows the project entries in the request, so reports are
				// written in that order.
				Map<String, String> mappingSpecIdForProject = new LinkedHashMap<String, String>();
				
				
				if (reportmapIds.length > 0) {
					
					file = new File(tempFolderPath);
					if (file.exists()) {
						dFiles.deleteFolder(tempFolderPath);
					}
					

					for (int i = 0; i < reportmapIds.length; i++) {
						// Any entry whose text contains "Project" counts as a project node; the
						// match is a substring test on the whole entry.
						if(reportmapIds[i].contains("Project")) {
							projectIdList.add(reportmapIds[i]);
						}
					}
					
					// collect the comma separated mapping spec ids of each selected project
					StringBuilder mappingIds;
					for(String project:projectIdList) {
						mappingIds = new StringBuilder();
						for(String mappingId:mapIds) {
							
							// A mapping entry counts for a project when it contains ActiveMap or
							// PassiveMap and its field 1 equals the project's field 1, ignoring
							// case. Its field 3 is the spec id. With "Project:12",
							// "ActiveMap:12:5:301" and "PassiveMap:12:-1:302", this builds
							// "301,302,".
							if(mappingId.contains("ActiveMap") || mappingId.contains("PassiveMap")) {
								if(project.split(":")[1].equalsIgnoreCase(mappingId.split(":")[1])) {
									mappingIds.append(mappingId.split(":")[3]).append(',');
								}
								
							}
						}
						String commaSepMapIds =  mappingIds.toString();
						if(StringUtils.isNotBlank(commaSepMapIds)) {
							// Appending "." and then removing ",." strips the trailing comma, so
							// "301,302," becomes "301,302". A project with no matching mappings is
							// never added, so it gets no file.
							commaSepMapIds += ".";
							commaSepMapIds = commaSepMapIds.replace(",.", "");
							mappingSpecIdForProject.put(project,commaSepMapIds);
						}
					}	 
					
					Map<String, Boolean> userPermissionMap = new HashMap<String, Boolean>();
					String projectId = null;
					// One report per project, filled for the joined spec ids of that project.
					for (Map.Entry<String, String> entry : mappingSpecIdForProject.entrySet()) {
						mfolder = tempFolderPath;
						StringBuilder reportfileLoc = new StringBuilder();
						String[] mapInfoArray = entry.getKey().split(":");
						
						projectId = mapInfoArray[1];
						if(userPermissionMap.get(projectId) == null) {
							userPermissionMap.put(projectId, ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.projectreport.tcsummary", userDetails));
						}
						
						String prjPieceName = MappingHelper.getProjectPieceName(projectId);
						// With hierarchy "1" each project gets its own subfolder. The file name is
						// only the project piece name, with no mapping name or version.
						if ("1".equals(hierarchy)) {
							mfolder += ApplicationUtil.AMM_FILE_SEPERATOR + prjPieceName;
						}
						
						file = SaferFile.getInstance(FilenameUtils.normalize(mfolder));
						if (!file.exists()) {
							if (!file.mkdirs())
								namedLogger.debug("Failed to create directory");
						}
						reportfileLoc.append(file.getAbsolutePath())
								.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(prjPieceName);
						
						String specId = entry.getValue();

						// The module receives all spec ids of the project as one comma-separated
						// string.
						reportHelper.mappingSpecIds = specId;
						
						fullReportFileName = reportfileLoc.toString();
						jasperPrint = null;
						if(!userPermissionMap.get(projectId)) {
							
							String language = userDetails.getLanguage();
							String msg = LanguageUtil.getLangProperty(language, "com.ads.mm.stb.alert.userpermissionmsg");
							
							// The normalized path is kept here and used for the .txt notice
							// written in place of the project's reports.
							fullReportFileName = FilenameUtils.normalize(fullReportFileName + ".txt");
							Path fileIs = Paths.get(fullReportFileName);
							try (Writer writer = new OutputStreamWriter(Files.newOutputStream(fileIs), ApplicationConstants.CHARACTER_SET_ENCODING)) {
								writer.write(msg);
								writer.flush();
							}
							continue;
						}
						// Same format loop as in downloadMappingReport: excel fills again, other
						// formats reuse the current print, and a failed export is only logged.
						for (int j = 0; j < reportFormat.length; j++){
							saveType = reportFormat[j];
							request.setAttribute("reportType", saveType);
							
							if ("excel".equalsIgnoreCase(saveType)) {
								jasperPrint = moduleInstance.getJasperPrintReport(
										reportHelper, request, rootContext, con);
								if (jasperPrint == null)
									throw new JRException(LanguageUtil.getLangProperty(
											request.getSession(false),"com.ads.mm.stb.alert.notevaltoanyrep"));
							} else {
								if (jasperPrint == null) {
									jasperPrint = moduleInstance.getJasperPrintReport(
											reportHelper, request, rootContext, con);
									if (jasperPrint == null)
										throw new JRException(LanguageUtil.getLangProperty(
												request.getSession(false), "com.ads.mm.stb.alert.notevaltoanyrep"));
								}
							}
							if ("pdf".equals(saveType)) {
								exporter = new JRPdfExporter();
								extn = ".pdf";
							} else if ("excel".equals(saveType)) {
								exporter = new JRXlsExporter();
								extn = ".xls";
							} else if ("docx".equals(saveType)) {
								exporter = new JRDocxExporter();
								extn = ".doc";
							} else if ("rtf".equals(saveType)) {
								exporter = new JRRtfExporter();
								extn = ".rtf";
							}
							try {
								exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
								exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fullReportFileName + extn);
								exporter.exportReport();
							} catch (JRException jRE) {
								logger.error("Exception Occured",jRE);
							}
						}
					}
				}

				// The zip and temp folder are handled as in downloadMappingReport, and "root"
				// becomes "complete" only when the zip has been written.
				response.setContentType("application/zip");
				zos = new ZipOutputStream(response.getOutputStream());
				
				if ("1".equalsIgnoreCase(hierarchy)) {
					dFiles.zipFolderWithHierarchy(tempFolderPath, zos);
				} else {
					dFiles.zipFilesFlat(tempFolderPath,
							zos);
				}
				session.setAttribute("root", "complete");
				zos.flush();
				zos.close();
				dFiles.deleteFolder(tempFolderPath);
			}
		} catch (IOException | JRException e) {
			logger.error("Exception Occured ",e);
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			logger.error("Exception Occured ",e);
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally { 
			// Same cleanup as downloadMappingReport: close the zip if an exception left it open,
			// try to delete the last folder used, and release the connection.
			if (zos != null ) {
				zos.close();
			}  
			if (file != null ) {
				if(!file.delete())
					namedLogger.debug("Failed to delete file");
			}
			ADSConnectionPool.release(con);
		}
		// Null because the zip or error was written straight to the response.
		return null;
	}
	
}
