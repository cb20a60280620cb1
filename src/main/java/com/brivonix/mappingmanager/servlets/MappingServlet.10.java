package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.raldaro.xml.mm.Mapping;
import com.security.AuditTrail;
import com.security.BaseSecureController;
import com.security.DataStageParser;
import com.security.DocumentFiles;
import com.security.ProjectXmlParser;
import com.security.SsisArchiveExtractor;
import com.security.SsisFileReader;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.w3c.dom.Document;

@Controller
public class MappingServlet extends BaseSecureController {

	private MappingManagerForm mappingManagerForm;
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	@PostMapping("/uploadXml.erwin")
	public String uploadXml(MappingManagerForm mappingManagerForm, @RequestParam("addFlag") String addFlag,
			@RequestParam("deleteMap") String deleteMap) {
		String projectId = mappingManagerForm.getProjectId();
		String mailComments = mappingManagerForm.getEmailComments();
		String subjectId = mappingManagerForm.getSubjectId();
		session.setAttribute("mailComments", mailComments);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String username = userDetails.getUserId();

		String importedFileType = "";
		String completePath = "";
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		SsisFileReader ssisFileReader = new SsisFileReader();
		try {
			importedFileType = mappingManagerForm.getImportedType();
			completePath = (String) session.getAttribute("completePath");
		} catch (Exception e) {
			logger4.error("Exception at uploadXml Method ", e);
		}
		// Remember the chosen import type as the user's default upload XML type.
		dao.insertORUpdateUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(),
				"DEFAULT_UPLOAD_XML_TYPE", importedFileType);
		DocumentFiles filesObject = new DocumentFiles();
		if (completePath != null && !"".equals(completePath)) {
			filesObject.removeDoctype(completePath, "<!DOCTYPE POWERMART SYSTEM ");
			String mapId = "";
			try {

				session.setAttribute("saveFilePath", completePath);
				HashMap<String, String> map = null;

				if ("DataStage".equals(importedFileType) || "Informatica".equals(importedFileType)) {
					Document doc = parseXmlFileImport(completePath, ApplicationUtil.APPLICATION_TEMP_PATH,
							importedFileType);

					DOMSource source = new DOMSource(doc);
					File file = new File(ApplicationUtil.APPLICATION_TEMP_PATH + "XMLImportFile.xml");
					StreamResult result = new StreamResult(file.toURI().getPath());

					TransformerFactory transFactory = TransformerFactory.newInstance();

					transFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

					Transformer transformer = transFactory.newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");

					transformer.transform(source, result);

				}
				if ("DataStage".equals(importedFileType)) {
					DataStageParser dataStageParser = new DataStageParser();

					MappingHelper mapHelper = new MappingHelper(userDetails);
					MappingSpecificationListVo mapList = dataStageParser
							.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mapHelper.importDataStageMappings(mapList, projectId, subjectId, addFlag, deleteMap,
								username);
					} else {
						throw new RuntimeException("Invalid mappingVoList");
					}

					String activity = "Mapping Specs uploaded from Datastage XML";
					MappingHelper.logMappingActivity(activity, mapId, username);

				} else if ("Informatica".equals(importedFileType)) {
					InformaticaJAXB jaxb = new InformaticaJAXB();
					MappingSpecificationListVoInformatica mapList = jaxb
							.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mappingHelper.importInformaticaMappings(mapList, projectId, subjectId, addFlag,
								deleteMap, username);
					} else {
						throw new RuntimeException("Invalid mapList");
					}

					String activity = "Mapping Specs uploaded from Informatica XML";
					MappingHelper.logMappingActivity(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
							username);

				} else if ("MappingManagerXML".equalsIgnoreCase(importedFileType)) {
					List<String> permissions = new ArrayList<>();
					permissions.add("com.ads.mm.permission.mm.mappings.uploadxml");
					permissions.add("com.ads.mm.permission.mm.mappings.add");

					if (!ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissions,
							userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)) {
						request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
						return "/global/InvalidAccessResponsePage";
					}
					Mapping mapspecification = ProjectXmlParser.parse(completePath);
					if (mapspecification != null) {
						mapId = mappingHelper.importMappingManagerMapping(mapspecification, projectId, subjectId,
								addFlag, deleteMap, username);
					}
					String activity = "Mapping Specs uploaded from MappingManager XML";
					MappingHelper.logMappingActivity(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
							username);
				} else if ("SSIS2008".equalsIgnoreCase(importedFileType)) {
					synchronized (session) {
						StringBuilder allMapDetails = new StringBuilder();

						File targetDirectory = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
								+ "SSIS2008" + "_" + session.getId());

						if (!targetDirectory.mkdir()) {
							logger4.debug("Failed to create directory");
						}

						SsisArchiveExtractor ssisArchiveExtractor = new SsisArchiveExtractor(completePath,
								targetDirectory);
						ssisArchiveExtractor.extract();

						File listFiles[] = targetDirectory.listFiles();

						if (listFiles == null) {
							throw new RuntimeException("Invalid listFiles");
						}
						for (File file : listFiles) {
							ArrayList metaDatas;
							try {
								metaDatas = ssisFileReader.readFile(file);
							} catch (Exception e5) {
								continue;
							}
							if (0 < metaDatas.size()) {
								map = mappingHelper.importSsisMappings(metaDatas, projectId, subjectId, username);

								if (map.get("mapId") != null) {
									mapId = map.get("mapId");
								}
								allMapDetails.append('\'').append(map.get("mapName")).append('\'')
										.append(map.get("mapStatus")).append(',');

							}

						}

						// delete SSIS2008 folder under temp
						File file = new File(targetDirectory.getPath());
						if (file.exists()) {
							FileUtils.forceDelete(file);
						}

						if (!"".equals(allMapDetails.toString())) {
							String fMapDetails = allMapDetails.toString();
							if (fMapDetails.contains(",")) {
								fMapDetails = fMapDetails.substring(0, fMapDetails.lastIndexOf(','));
							}

							request.setAttribute("List", fMapDetails);
							request.setAttribute("option", "ssisImportSuccess");
							mappingManagerForm.setSuccessOption("exp");
							mappingManagerForm.setMessage(
									LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
							mappingManagerForm.setMapId("-1");
							mappingManagerForm.setSubjectId(subjectId);
							mappingManagerForm.setProjectId(projectId);
							BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
							if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
								System.out.println("upload email : map id : " + mapId);
								mappingHelper.sendMappingNotification(mapId, "0", "upload",
										mappingManagerForm.getEmailComments());
							}

							request.setAttribute("MappingManagerForm", mappingManagerForm);
							return "/Successpage";
						}
					}
				}

				File uploadedFile = SaferFile.getInstance(completePath);

				if (uploadedFile.exists()) {
					if (!uploadedFile.delete()) {
						logger4.debug("Failed to delete file");
					}
				}
				if (!"".equalsIgnoreCase(mapId) && mapId != null) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					request.setAttribute("option", "importSuccess");

					mappingManagerForm.setSuccessOption("exp");
					mappingManagerForm.setMessage(
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					AuditTrail.log(0, (UserDetails) null);
					mappingManagerForm.setMapId(mapId);
					mappingManagerForm.setSubjectId(subjectId);
					mappingManagerForm.setProjectId(projectId);
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
						System.out.println("upload email : map id : " + mapId);
						mappingHelper.sendMappingNotification(mapId, "0", "upload",
								mappingManagerForm.getEmailComments());
					}
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				} else {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "importFailed");
					mappingManagerForm.setSuccessOption("importFailed");
					mappingManagerForm.setMessage(
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				}
			} catch (DaoException daoException) {
				if (daoException.getMessage().startsWith("MapName")) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					request.setAttribute("option", "insertimport");
					mappingManagerForm.setSuccessOption("insertimport");
					request.setAttribute("importFileType", importedFileType);
					mappingManagerForm
							.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				} else {

					request.setAttribute("List", daoException.getMessage());
					request.setAttribute("option", "importFailed");
					mappingManagerForm.setSuccessOption("import");
					mappingManagerForm.setMessage(daoException.getMessage());
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				}
			} catch (NullPointerException nullPointerException) {

				request.setAttribute("List", nullPointerException.getMessage());
				request.setAttribute("option", "importFailed");
				mappingManagerForm.setSuccessOption("import");
				mappingManagerForm.setMessage(nullPointerException.getMessage());
				BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
				request.setAttribute("MappingManagerForm", mappingManagerForm);
				return "/Successpage";

			} catch (Exception e) {

				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				request.setAttribute("option", "importFailed");
				mappingManagerForm.setSuccessOption("import");
				mappingManagerForm.setMessage(
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
				request.setAttribute("MappingManagerForm", mappingManagerForm);
				return "/Successpage";
			}

			finally {
				session.removeAttribute("completePath");

			}
		} else {

			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			mappingManagerForm
					.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			mappingManagerForm.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
			request.setAttribute("MappingManagerForm", mappingManagerForm);
			return "/Successpage";
		}
	}

	@PostMapping("/uploadXmlOverwrite.erwin")
	public String uploadXmlOverwrite(MappingManagerForm actionForm) {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String addFlag = request.getParameter("addFlag");
		String deleteMap = request.getParameter("deleteMap");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String username = userDetails.getUserId();

		String importFileType = request.getParameter("importFileType");
		String mailComments = (String) session.getAttribute("mailComments");
		InformaticaJAXB informaticaJAXB = null;
		DataStageParser dataStageParser = null;

		MappingHelper mapHelper = new MappingHelper(userDetails);
		try {
			String saveFilePath = (String) session.getAttribute("saveFilePath");

			if (saveFilePath != null && !"".equals(saveFilePath)) {
				String mapId = "";
				if ("DataStage".equals(importFileType) || "Informatica".equals(importFileType)) {
					dataStageParser = new DataStageParser();
					informaticaJAXB = new InformaticaJAXB();

					Document doc = parseXmlFileImport(saveFilePath, ApplicationUtil.APP_PATH, importFileType);

					DOMSource source = new DOMSource(doc);
					File file = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");

					StreamResult result = new StreamResult(file.toURI().getPath());

					TransformerFactory transFactory = TransformerFactory.newInstance();
					transFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

					Transformer transformer = transFactory.newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");

					transformer.transform(source, result);
				}

				if ("DataStage".equals(importFileType)) {
					MappingSpecificationListVo mapList = dataStageParser
							.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mapHelper.importDataStageMappings(mapList, projId, subId, addFlag, deleteMap, username);
						if (mapId == null) {
							throw new Exception("Invalid mapId");
						}
						MappingHelper.getMapName(mapId);
						MappingHelper.markMappingImported(mapId, username);

						String activity = "Mapping Specs uploaded from XML";
						MappingHelper.logMappingActivity(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
								username);

					} else {
						throw new RuntimeException("Invalid mapList");
					}

				} else if ("Informatica".equals(importFileType)) {
					MappingSpecificationListVoInformatica mapList = informaticaJAXB
							.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mapHelper.importInformaticaMappings(mapList, projId, subId, addFlag, deleteMap,
								username);
						String name = MappingHelper.getMapName(mapId);
						MappingHelper.markMappingImported(mapId, username);

						String activity = importFileType + " XML is Imported to the Map Name " + name;
						MappingHelper.logMappingActivity(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
								username);
					} else {
						throw new RuntimeException("Invalid mapList");
					}
				} else if ("MappingManagerXML".equalsIgnoreCase(importFileType)) {
					List<String> permissions = new ArrayList<>();
					permissions.add("com.ads.mm.permission.mm.mappings.add");
					permissions.add("com.ads.mm.permission.mm.mappings.delete.current");
					permissions.add("com.ads.mm.permission.mm.mappings.uploadxml");

					if (!ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, permissions,
							userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)) {
						request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
						return "/global/InvalidAccessResponsePage";
					}
					Mapping mapSpecification = ProjectXmlParser.parse(saveFilePath);

					if (mapSpecification != null) {
						mapId = mapHelper.importMappingManagerMapping(mapSpecification, projId, subId, addFlag,
								deleteMap, username);
						if (mapId == null) {
							throw new Exception("Invalid mapId");
						}
						MappingHelper.getMapName(mapId);
						MappingHelper.markMappingImported(mapId, username);

						String activity = "Mapping Specs uploaded from MappingManager XML";
						MappingHelper.logMappingActivity(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
								username);
					}
				}

				File uploadedFile = SaferFile.getInstance(saveFilePath);

				if (uploadedFile.exists()) {
					if (!uploadedFile.delete()) {
						logger4.debug("Failed to delete file");
					}
				}
				if (!"".equalsIgnoreCase(mapId) && mapId != null) {

					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					request.setAttribute("option", "importSuccess");
					actionForm.setProjectId(projId);
					actionForm.setMapId(mapId);
					request.setAttribute("subId", subId);
					AuditTrail.log(0, (UserDetails) null);
					if ("true".equalsIgnoreCase(actionForm.getSendEmailOnUploadXML())) {
						System.out.println("upload email overrite : map id : " + mapId);
						mapHelper.sendMappingNotification(mapId, "0", "upload",
								StringUtils.isBlank(mailComments) ? "" : mailComments);
					}

					request.setAttribute("MappingManagerForm", actionForm);
					return "/Successpage";

				} else {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "insertFailed");
					request.setAttribute("MappingManagerForm", actionForm);
					return "/Successpage";
				}
			} else {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("MappingManagerForm", actionForm);
				return "/Successpage";
			}

		} catch (DaoException daoException) {

			if (daoException.getMessage().startsWith("MapName")) {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
				request.setAttribute("option", "insertimport");
				request.setAttribute("importFileType", importFileType);
				request.setAttribute("MappingManagerForm", actionForm);
				return "/Successpage";
			} else {

				request.setAttribute("List", daoException.getMessage());
				request.setAttribute("option", "importFailed");
				request.setAttribute("MappingManagerForm", actionForm);
				return "/Successpage";
			}
		} catch (NullPointerException nullPointerException) {

			request.setAttribute("List", nullPointerException.getMessage());
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", actionForm);
			return "/Successpage";

		} catch (Exception e) {

			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", actionForm);
			return "/Successpage";
		}

		finally {
			session.removeAttribute("saveFilePath");
			session.removeAttribute("mailComments");
		}
	}

	public String importXML() {

		String projectId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String subjectId = request.getParameter("subId").trim();
		String operation = request.getParameter("operation");
		request.setAttribute("projId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subjectId);
		request.setAttribute("operation", operation);
		return "AttachMents";
	}

	public String saveAs() {

		String projectId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String operation = request.getParameter("operation");
		request.setAttribute("projId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("operation", operation);
		return "saveas";
	}

	public String export() {

		String projectId = request.getParameter("projectId").trim();
		String mapId = request.getParameter("mapid").trim();

		request.setAttribute("projectId", projectId);
		request.setAttribute("mapid", mapId);
		return "export";
	}

	@GetMapping("/exportMaps.erwin")
	public String exportMaps() {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String xmlType = request.getParameter("xmlType");
		String reportType = request.getParameter("reportType");
		String mapType = request.getParameter("mapType");
		String isMapSpecExtended = request.getParameter("isMapSpecExtended");
		String objectName = (request.getParameter("objectName") == null ? "" : request.getParameter("objectName"));
		String mmGridVisibleColumns = request.getParameter("mmGridVisibleColumns");
		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("xmlType", xmlType);
		request.setAttribute("reportType", reportType);
		request.setAttribute("mapType", mapType);
		request.setAttribute("isMapSpecExtended", isMapSpecExtended);
		request.setAttribute("objectName", "" + objectName);
		request.setAttribute("mmGridVisibleColumns", mmGridVisibleColumns);
		return "/ExportMaps";
	}
}
