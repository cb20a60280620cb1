/*
 * Serves the web endpoints behind the template screens. Some load pages by setting request
 * attributes and returning a view name, some return JSON or JavaScript-encoded text, and some
 * stream zip files. Most handlers read request parameters, call CodeAutomationTemplateDao,
 * DatabaseUtilDAO or a file helper, and report back through a "responseText" attribute shown by a
 * shared response page. Running, importing and deleting templates branch on
 * ApplicationUtil.isSmartConnectorEnabled(): when it is on, ScriptExecutor or ImportOrchestrator
 * does the work in this process; otherwise catFxHelper sends the same model as a POST to a remote
 * service. Script files are kept on disk by template id, may be stored encrypted, and are read,
 * written, versioned and zipped here, while the HTTP session carries the user's UserDetails and an
 * uploaded image held until the next save.
 */
package com.brivonix.cat.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.AMMContextLoader;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CATOption;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.cat.form.StockImage;
import com.brivonix.cat.helper.CATfXHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.xml.mm.Mapping;
import com.security.InputSanitizer;
import com.security.ScriptExecutor;
import com.security.CodeAutomationTemplateDao;
import com.security.CatDialogDao;
import com.security.DocumentFiles;
import com.security.SystemEnvironmentDao;
import com.security.DataProfileJobScheduler;
import com.security.BaseSecureController;
import com.security.ConnectorXmlReader;
import com.security.ProjectXmlParser;
import com.security.WorkflowExportQuery;
import com.security.ImportService;
import com.security.WorkflowService;
import com.security.ImportOrchestrator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipOutputStream;

import jakarta.servlet.http.HttpServletResponse;
import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * Controller handling the server side actions of code automation templates
 * (CAT).
 */
@Controller
public class CATAction extends BaseSecureController {
	/**
	 * Log variable Logging all kind of error messages, information messages and
	 * Logdata in project functionality
	 */
	private static Logger log = LogManager.getLogger(CATAction.class.getName());

	/**
	 * Builds and sends the REST calls used whenever the smart connector is off. Each caller passes
	 * an operation name, a parameter map that always carries USER_ID, and POST. A failed status is
	 * only logged by the callers.
	 */
	@Autowired
	private CATfXHelper catFxHelper;

	/**
	 * 
	 * Loads the code automation template form
	 *
	 */
	@GetMapping("/codeAutomationTemplate.erwin")
	public String codeAutomationTemplate() {
		// Expects a logged-in session, because UserDetails is read without a null check. The
		// user's application settings are reloaded into it on every page load.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = LoginDao.getUserNameById(userDetails.getUserId());
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		userDetails.setAppSettingsVo(dbutil.getApplicationSettings(userDetails.getUserId()));
		request.setAttribute("userName", userName);
		boolean isLdapUser = userDetails.isUserLdap();
		request.setAttribute("isUserLdap", isLdapUser);
		// Each comma-separated entry is a column name and a number joined by a colon, e.g.
		// "slNo:40". The header list below repeats the names without the numbers, so a column
		// added to one list needs its matching entry in the other.
		request.setAttribute("gridStaticFields",
				"-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,"
						+ "TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,"
						+ "TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,"
						+ "TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,"
						+ "ExtendedBusRuleTransformation:200,"
						+ "LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,"
						+ "SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,"
						+ "SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,"
						+ "SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,"
						+ "LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,"
						+ "UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,"
						+ "UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,"
						+ "UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,"
						+ "UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,"
						+ "UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,"
						+ "UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,"
						+ "UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,SrcTableType:100,TgtTableType:100"
						+ ",SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200");
		request.setAttribute("staticgridhdrFields",
				"-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,"
						+ "TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,"
						+ "TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,"
						+ "TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,"
						+ "LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,"
						+ "SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,"
						+ "SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,"
						+ "SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,"
						+ "LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,"
						+ "UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,"
						+ "UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,"
						+ "UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,"
						+ "UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,"
						+ "UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,"
						+ "UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,"
						+ "UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType"
						+ ",SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType");
		request.setAttribute("releaseVersion", "v15.1");

		return "codeAutomationTemplate";
	}

	/**
	 * 
	 * Loads the code automation template grid
	 *
	 */
	@GetMapping("/cataction/loadCodeAutomationTemplatesGrid.erwin")
	public String loadCodeAutomationTemplatesGrid() {
		// Only templates of kind "CAT" are loaded here; loadRunTemplateCatandworkflows asks the
		// same DAO for kind "MM".
		CodeAutomationTemplateDao codeAutoTempDao = new CodeAutomationTemplateDao();
		Map codeGenTempHashMap = codeAutoTempDao.loadCodeAutomationTemplates("CAT");
		request.setAttribute("codeGenTemphMap", codeGenTempHashMap);
		return "../loadCodeAutomationTemplates";
	}

	/**
	 * 
	 * Loads the form for new code automation template
	 */
	@GetMapping("/cataction/loadNewCodeGenTempForm.erwin")
	public String loadNewCodeGenTempForm() {
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		// Tab names and output content types both come from static lookups, so the new form and
		// editCodeAutomationTemplate offer the same choices.
		Map tabDisplayItems = CodeAutomationTemplateDao.getTabDisplayItems();
		List outputContentTypeItems = CodeAutomationTemplateDao.getOutputContentTypes();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("outputContentTypeItems", outputContentTypeItems);
		return "../loadNewCodeAutomationTemplateForm";
	}

	/**
	 * 
	 * Loads the form for new history configuration template
	 */
	@GetMapping("/cataction/loadNewHistoryConfigTemplateForm.erwin")
	public String loadNewHistoryConfigTemplateForm() {
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String timeInterval = "";
		String totalFiles = "";
		String historyAutoSave = "";
		String value = "TIME_TOTALFILES";
		String[] ary = null;
		// The TIME_TOTALFILES preference is stored as two values joined by a colon, e.g. "30:5"
		// gives timeInterval "30" and totalFiles "5". A value without a colon leaves both
		// attributes unset.
		String timeSettings = dbUtilDao.getAppPreferences(value);

		if (timeSettings != null) {
			ary = timeSettings.split(":");
		}
		if (timeSettings != null && timeSettings.split(":").length > 1) {
			timeInterval = ary[0];
			totalFiles = ary[1];
			request.setAttribute("timeInterval", timeInterval);
			request.setAttribute("totalFiles", totalFiles);
		}
		// Auto-save is a per-user preference whose key ends with the user id, e.g.
		// "CAT_HIS_AUTO_SAVE_u7". saveAndUpdateHistoryConfigurationTemplate, getHistoryAutoSave
		// and setHistoryAutoSave use the same key.
		value = "CAT_HIS_AUTO_SAVE_" + userId;

		historyAutoSave = dbUtilDao.getAppPreferences(value);
		if (historyAutoSave != null) {
			request.setAttribute("historyAutosave", historyAutoSave);
		}
		return "../loadNewHistoryConfigTemplateForm";
	}

	/**
	 * 
	 * Loads the attachment form for code automation template
	 *
	 */
	@GetMapping("/loadAttachmentForm.erwin")
	public String loadAttachmentForm() {
		// Any value other than "true" (ignoring case), including a missing parameter, selects the
		// XML import path.
		boolean isImage = Boolean.parseBoolean(request.getParameter("isImage"));
		String action = null;
		String attachFlag = null;
		// The chosen action becomes the form's upload target. Images go to uploadCodeGenImage and
		// everything else to importCFXV3_CodeAutomationTemplate, both in this class.
		if (isImage) {
			action = "uploadCodeGenImage.erwin";
			attachFlag = "IMAGE";
		} else {
			action = "importCFXV3_CodeAutomationTemplate.erwin";
			attachFlag = "XML";
		}

		request.setAttribute("action", action);
		request.setAttribute("attachFlag", attachFlag);
		return "CodeAutomationTemplateAttachments";
	}

	/**
	 * 
	 * Updates the row order of a code automation template
	 *
	 */
	@PostMapping("cataction/updateRowOrder.erwin")
	public String updateRowOrder() {
		String catId = request.getParameter("catId");
		String rowOrder = request.getParameter("rowOrder");
		String catTabId = request.getParameter("catTabId");
		CodeAutomationTemplateDao codeAutoTempDao = new CodeAutomationTemplateDao();
		// responseText is set only on success; a failed update returns the response page without
		// it.
		boolean updated = codeAutoTempDao.updateRowOrder(catId, catTabId, rowOrder);
		if (updated) {
			request.setAttribute("responseText", "Row order successfully updated");
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Loads the attachment form for the component
	 *
	 */
	@GetMapping("/loadComponentAttachmentForm.erwin")
	public String loadComponentAttachmentForm() {
		String importType = request.getParameter("importType");
		String action = null;
		// An importType other than Workflow or Script, compared ignoring case, leaves action null.
		if ("Workflow".equalsIgnoreCase(importType)) {
			action = "importCFXV3_Workflow.erwin";
		} else if ("Script".equalsIgnoreCase(importType)) {
			action = "cfxscriptaction/importCFXV3_Script.erwin";
		}
		request.setAttribute("action", action);
		request.setAttribute("attachFlag", "XML");
		return "CodeAutomationTemplateAttachments";
	}

	/**
	 * 
	 * Imports the CFXV3 workflow
	 * 
	 * @param model
	 * @param upload
	 */
	@SneakyThrows
	@PostMapping("/importCFXV3_Workflow.erwin")
	public String importCFXV3_Workflow(CFXComponentForm model, @RequestParam(name = "upload") MultipartFile upload)
			{
		// The working folder under WORKFLOW_GEN_XML is unique per user and call, e.g. user "u7" at
		// time 1000 gives "u7_1000", so two uploads do not share files. A leftover folder with
		// that name is removed before the folder is created again.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		Timestamp timestamp = new Timestamp(new Date().getTime());
		String folderName = userId + "_" + timestamp.getTime();
		String uploadFlag = model.getUploadFlag();
		RequestStatus<Integer> importStatus = new RequestStatus<Integer>(false);
		ImportService importService = new ImportService(userDetails);
		ImportOrchestrator importOrchestrator = new ImportOrchestrator();

		String pluginFolder = ApplicationUtil.APPLICATION_TEMP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"WORKFLOW_GEN_XML"+ApplicationUtil.AMM_FILE_SEPERATOR+folderName;
		File dr = new File(pluginFolder);
		if (dr.exists()) {
			ApplicationUtil.deleteFolder(pluginFolder);
		}
		if (!dr.exists()) {
			boolean mkdir = dr.mkdirs();
			if (!mkdir) {
				log.debug("Failed to create directory");
			}
		}

		// The upload is written under its original name, and the path is normalized inside the
		// working folder before the bytes are written.
		String uploadedFileName = upload.getOriginalFilename();
		String absolutePath = FilenameUtils.normalize(pluginFolder + ApplicationUtil.AMM_FILE_SEPERATOR + uploadedFileName);
		SaferFile file = SaferFile.getInstance(absolutePath);
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			out.write(upload.getBytes());
		}
		String fileExtension = ApplicationUtil.getFileExtension(absolutePath);
		// Only .zip and .acp archives are imported. Any other upload skips straight to cleanup and
		// the failure message.
		if ("zip".equalsIgnoreCase(fileExtension)
				|| "acp".equalsIgnoreCase(fileExtension)) {
			// Unzip temp folder
			File tmpDir = new File(
					pluginFolder + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
			SaferFile saferFile = SaferFile.getInstance(absolutePath);
			ApplicationUtil.unzip(saferFile, tmpDir);
			File[] listFiles = tmpDir.listFiles();
			// Only the entries directly inside Temp are scanned; subfolders are not searched.
			for (int i = 0; listFiles != null && i < listFiles.length; i++) {
				File file2 = listFiles[i];
				String name2 = file2.getName();
				// Takes the text after the last dot, so "flow.xml" gives "xml". A name with no dot
				// gives the whole name, because lastIndexOf returns -1.
				String extension = name2.substring(name2.lastIndexOf('.') + 1,
						name2.length());
				String absolutePath2 = file2.getAbsolutePath();
				if (!file2.isDirectory() && "xml".equalsIgnoreCase(extension)) {

					Collection<CFXWorkflow> list = ConnectorXmlReader.readWorkflows(absolutePath2);
					if (list != null) {
						// Component files are resolved from the CATFX folder of the unpacked
						// archive. importStatus is overwritten for each XML file, so the outcome
						// reported below is that of the last file read.
						importStatus = importService.importWorkflows(list, userId, uploadFlag,
								tmpDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR
										+ "CATFX");
						if (importStatus.isRequestSuccess()) {
							// With the smart connector on, the workflows are installed here.
							// Otherwise a JSON list is built holding each workflow's id, name and
							// install script and, when present, its CAT components with id, name,
							// script language and install script. That list is sent as CFX_MODEL
							// to installWorkflowScript.
							if (ApplicationUtil.isSmartConnectorEnabled()) {
								importOrchestrator.installWorkflows(list, session);
							} else {
								JSONArray scriptModels = new JSONArray();
								for (CFXWorkflow cfxworkflow : list) {
									JSONObject workflowJsonModel = new JSONObject();
									workflowJsonModel.put("id", cfxworkflow.getId());
									workflowJsonModel.put("name", cfxworkflow.getName());
									workflowJsonModel.put("installScript", cfxworkflow.getInstallScript());
									Collection<CFXComponent> catlist = cfxworkflow
											.getComponents(CFXComponent.Type.CAT);
									if (!catlist.isEmpty()) {
										JSONArray cats = new JSONArray();
										for (CFXComponent cfxcat : catlist) {
											CFXCat cat = (CFXCat) cfxcat;
											JSONObject catModel = new JSONObject();
											catModel.put("id", cat.getId());
											catModel.put("name", cat.getName());
											catModel.put("scriptLang", cat.getScriptLang());
											catModel.put("installScript", cat.getInstallScript());
											cats.put(catModel);
										}
										workflowJsonModel.put("components", cats);
									}
									scriptModels.put(workflowJsonModel);
								}
								Map<String, Object> requestParams = new HashMap<>();
								requestParams.put("USER_ID", userId);
								requestParams.put("CFX_MODEL", scriptModels.toString());
								RequestStatus<String> makeRestAPICall = catFxHelper.generateAndInitiateRestCall(
										"installWorkflowScript", requestParams,
										HttpMethod.POST);
								// A failed install call is only logged, and the import is still
								// reported from importStatus.
								if (!makeRestAPICall.isRequestSuccess()) {
									log.error(makeRestAPICall.getStatusMessage());
								}
							}
						}
					}
				}
			}
		}
		// The working folder is removed whether or not the import succeeded.
		if (dr.exists()) {
			ApplicationUtil.deleteFolder(pluginFolder);
		}
		if (importStatus.isRequestSuccess()) {
			request.setAttribute("message", "Successfully Imported");
			request.setAttribute("successFlag", "Sucess");
			// responseText carries backtick-separated fields: status, message and the id returned
			// by the import.
			request.setAttribute("responseText", "success`Successfully Imported`" + importStatus.getId());
		} else {
			request.setAttribute("message", "Failed To Import");
			request.setAttribute("successFlag", "importFailed");
		}
		request.setAttribute("gridObj", "workflow");
		return "/CodeAutomationTemplateSuccess";
	}

	/**
	 * 
	 * Uploads code automation template image
	 * 
	 * @param catForm
	 * @param imgFile
	 */
	@PostMapping("/uploadCodeGenImage.erwin")
	public String uploadCodeGenImage(CATForm catForm, @RequestParam(name = "upload") MultipartFile imgFile) {
		byte[] codeGenImage = null;
		// imageSavePath is used only for the extension check; the bytes are not written to disk
		// here.
		String savePath = ApplicationUtil.APPLICATION_TEMP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR;
		try {
			if (imgFile != null) {
				String imageSavePath = savePath + imgFile.getOriginalFilename();
				// Check malcode for Files Uploaded
				boolean validFile = ApplicationUtil.checkFileExtension(imageSavePath);
				// A rejected extension returns 415 Unsupported Media Type and leaves any earlier
				// session image in place.
				if (!validFile) {
					response.setStatus(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE);
					request.setAttribute("message", "Malicious files are not allowed to upload");
					request.setAttribute("importType", "IMAGE");
					return "CodeAutomationTemplateSuccess";
				}
				// An empty original file name leaves codeGenImage null, which clears the session
				// image below.
				if (imgFile.getOriginalFilename().length() > 0) {
					codeGenImage = imgFile.getBytes();
				}
				catForm.setData(codeGenImage);
			}
		} catch (Exception e) {
			log.error("Exception Occured in uploadCodeGenImage Action", e);
		}

		// The bytes wait in the session until saveAndUpdateCodeAutomationTemplate reads them and
		// removes them on the next save.
		session.setAttribute("codeGenImage", codeGenImage);
		request.setAttribute("message", "Successfully Uploaded Image");
		request.setAttribute("saveFilePath", imgFile.getOriginalFilename());
		request.setAttribute("successFlag", "Sucess");
		request.setAttribute("importType", "IMAGE");
		return "CodeAutomationTemplateSuccess";
	}

	/**
	 * 
	 * Loads the form for edit code automation template
	 * 
	 * @param catForm
	 */
	@GetMapping("/cataction/editCodeAutomationTemplate.erwin")
	public String editCodeAutomationTemplate(CATForm catForm) {
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		String templateId = request.getParameter("templateId");
		Map tabDisplayItems = CodeAutomationTemplateDao.getTabDisplayItems();
		List outputContentTypeItems = CodeAutomationTemplateDao.getOutputContentTypes();
		// The bound form is replaced by the stored template for templateId.
		catForm = dao.editCodeAutomationTemplate(templateId);

		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("codeGenObj", catForm);
		request.setAttribute("outputContentTypeItems", outputContentTypeItems);
		return "../loadEditCodeAutomationTemplateForm";
	}

	/**
	 * 
	 * Saves and updates code automation template form
	 * 
	 * @param catForm
	 */
	@PostMapping("/cataction/saveAndUpdateCodeAutomationTemplate.erwin")
	public String saveAndUpdateCodeAutomationTemplate(CATForm catForm) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String option = request.getParameter("option");
		// Unlike most DAOs in this class, this one is built with the user. The created-by and
		// last-modified-by fields are still set explicitly below.
		CodeAutomationTemplateDao codeAutoTempDao = new CodeAutomationTemplateDao(userDetails);
		RequestStatus requestStatus = null;
		boolean imgNull = false;
		boolean previousEncryptedFlag = ApplicationUtil
				.parseBoolean(request.getParameter("previousEncryptedValue"));
		boolean currentEncryptedFlag = ApplicationUtil.parseBoolean(catForm.getCatEncrypted());
		String selectedTab = request.getParameter("catTabId");
		String catIdString = request.getParameter("catId");
		String catTabVisibilty = request.getParameter("tabDisplayFlag");

		// The tab name becomes a key. " My Tab " is trimmed and lower-cased to "my tab", and each
		// whitespace character becomes an underscore, giving "com.ads.mm.stb.my_tab".
		// isCatTemplateExist builds its key the same way. A missing catTabId throws here.
		String catKey = "com.ads.mm.stb." + selectedTab.trim().toLowerCase().replaceAll("\\s", "_");
		catForm.setCreatedBy(userDetails.getUserId());
		catForm.setLastModifiedBy(userDetails.getUserId());
		catForm.setCatTabId(catKey);
		String imageStream = catForm.getCatImg();
		// An empty, missing or "undefined" image field means no custom image was chosen.
		if (imageStream == null || "".equals(imageStream) || "undefined".equalsIgnoreCase(imageStream)) {
			imgNull = true;
		}
		// A custom image takes the bytes held in the session by uploadCodeGenImage. The attribute
		// is removed afterwards, so each upload is applied to one save only. If the session holds
		// no bytes, imgNull goes back to true.
		if (!imgNull) {
			byte[] image = (byte[]) session.getAttribute("codeGenImage");
			if (null == image) {
				imgNull = true;
				catForm.setData(null);
			} else {
				catForm.setData(image);
			}
			catForm.setCatStockImg(imageStream);
			session.removeAttribute("codeGenImage");
		} else {
			// With no custom image, a named stock image still counts as an image. Its data bytes
			// are cleared so the stock name is what is kept.
			if (catForm.getCatStockImg() != null && !"".equals(catForm.getCatStockImg().trim())) {
				imgNull = false;
				catForm.setData(null);
			}
		}

		// Every template saved through this form is marked as not imported.
		catForm.setCatImported("0");
		if ("ADD".equalsIgnoreCase(option)) {
			requestStatus = codeAutoTempDao.saveCodeAutomationTemplate(catForm, selectedTab, currentEncryptedFlag);
		} else {
			requestStatus = new RequestStatus<>();
			// On update, the script file is rewritten to match the encryption flag. Content that
			// was encrypted is first decrypted and decoded, then encoded and encrypted again if
			// the flag is now set. Turning encryption off therefore leaves plain text, and turning
			// it on encrypts the existing text.
			codeAutoTempDao.updateCodeAutomationTemplate(catForm, selectedTab, catIdString, imgNull);
			String catPath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catIdString));
			String catContent = ApplicationUtil.readFileContent(catPath);
			CryptoLibrary lib = new CryptoLibrary();
			if (previousEncryptedFlag) {
				catContent = InputSanitizer.decodeContent(lib.decrypt(catContent));
			}
			if (currentEncryptedFlag) {
				catContent = lib.encrypt(InputSanitizer.encodeContent(catContent == null ? "" : catContent));
			}
			ApplicationUtil.writeContentToFile(catPath, catContent);
			// The update path always reports success; only the ADD path can reach the failure
			// branches below.
			requestStatus.setRequestSuccess(true);
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`"
							+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave")
							+ "`" + requestStatus.getId());
		} else {
			// A status message containing "Create failed" sends the user to the dberror view and
			// keeps the status in the session under SESSION_ERROR_OBJECT. Any other failure
			// returns "authfailure`message`number".
			if (requestStatus.getStatusMessage().contains("Create failed")) {
				request.setAttribute("responseText",
						"dbfailure`Failed to Save Code Automation Template");
				request.getSession().setAttribute("SESSION_ERROR_OBJECT", requestStatus);
				return "dberror";
			}
			request.setAttribute("responseText",
					"authfailure`" + requestStatus.getStatusMessage()
							+ "`" + requestStatus.getStatusNumber());
		}

		return "../responsePage";
	}

	/**
	 * 
	 * Saves and updates history configuration template form
	 * 
	 * @param catForm
	 */
	@PostMapping("/cataction/saveAndUpdateHistoryConfigurationTemplate.erwin")
	public String saveAndUpdateHistoryConfigurationTemplate(CATForm catForm) {
		String option = request.getParameter("option");
		CodeAutomationTemplateDao codeAutoTempDao = new CodeAutomationTemplateDao();
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		// Only option "config" saves the time settings and the per-user auto-save flag. Any other
		// option just returns the stored interval.
		if (option != null && option.equalsIgnoreCase(String.valueOf("config"))) {
			CodeAutomationTemplateDao.saveOrGetTimeTotalFiles(catForm, option);
		}
		if (option != null && option.equalsIgnoreCase(String.valueOf("config"))) {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String userId = userDetails.getUserId();
			String value = "CAT_HIS_AUTO_SAVE_" + userId;
			// Checkbox value "1" stores "true"; any other value, including none, stores "false".
			if ("1".equalsIgnoreCase(catForm.getAutosavecheckbox())) {
				dbUtilDao.setAppPreferences(value, "true");
			} else {
				dbUtilDao.setAppPreferences(value, "false");
			}
		}

		String value = "TIME_TOTALFILES";
		String[] ary = null;
		String timeSettings = dbUtilDao.getAppPreferences(value);

		// Only the first part of the stored colon-joined value is returned. When splitString gives
		// null, responseText stays unset.
		if ((ary = ApplicationUtil.splitString(timeSettings, ":")) != null) {
			request.setAttribute("responseText", ary[0]);
		}

		return "../responsePage";
	}

	/**
	 * 
	 * Deletes code automation template form
	 * 
	 */
	@SneakyThrows
	@PostMapping("/cataction/deleteCodeAutomationTemplate.erwin")
	public String deleteCodeAutomationTemplate() {
		boolean isDeleteSuccess = false;
		String catId = request.getParameter("catId");
		ArrayList<Integer> scriptIdHolder = new ArrayList<>();
		ArrayList<Integer> ids = new ArrayList<>();
		ArrayList<Integer> workflowIdHolder = new ArrayList<>();
		// Installed scripts are removed first. With the smart connector on this is done locally
		// through ImportOrchestrator; otherwise unInstallConnectorScript receives the id as a JSON
		// array, e.g. ["12"]. A remote failure is only logged and the delete continues.
		if (ApplicationUtil.isSmartConnectorEnabled()) {
			ImportOrchestrator importOrchestrator = new ImportOrchestrator();
			importOrchestrator.uninstallCat(catId, session);
		} else {
			Map<String, Object> requestParams = new HashMap<>();
			Collection<String> catIds = new ArrayList<String>();
			catIds.add(catId);
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			requestParams.put("USER_ID", userDetails.getUserId());
			requestParams.put("catIdList", new ObjectMapper().writeValueAsString(catIds));
			RequestStatus<String> makeRestAPICall = catFxHelper
					.generateAndInitiateRestCall("unInstallConnectorScript",
							requestParams, HttpMethod.POST);
			if (!makeRestAPICall.isRequestSuccess()) {
				log.error(makeRestAPICall.getStatusMessage());
			}
		}
		CodeAutomationTemplateDao ctdDao = new CodeAutomationTemplateDao();
		// Linked dialogs ("D"), scripts ("S") and workflows ("W") are collected before any
		// database delete. catId must be numeric, or parseInt throws at this point.
		ArrayList<Integer> prdsIds = CodeAutomationTemplateDao.getDialogIdsForCat(Integer.parseInt(catId), ids, "D");
		ArrayList<Integer> scriptIds = CodeAutomationTemplateDao.getDialogIdsForCat(Integer.parseInt(catId), scriptIdHolder, "S");
		ArrayList<Integer> workflowIds = CodeAutomationTemplateDao.getDialogIdsForCat(Integer.parseInt(catId), workflowIdHolder, "W");
		// Scripts reached through the dialogs' profile components are added to the script list
		// before the dialogs are deleted, so the next step removes them as well.
		if (prdsIds.size() > 0) {
			scriptIds = CodeAutomationTemplateDao.getAllScriptsFromProfileComponent(prdsIds, scriptIds);
			ctdDao.deleteDialogsForCat(prdsIds, scriptIds);
		}
		if (scriptIds.size() > 0) {
			CodeAutomationTemplateDao.deleteDialogProfileScripts(scriptIds);
		}
		if (workflowIds.size() > 0) {
			CodeAutomationTemplateDao.deleteMultipleCatWorkflow(workflowIds);
		}
		// Scheduled jobs are removed before the template row itself.
		DataProfileJobScheduler.removeScheduledJobs(AMMObjectTypes.CAT_ID, catId);
		isDeleteSuccess = ctdDao.deleteCodeAutomationTemplate(catId);
		// Files are touched only after the row is deleted: first the script file, then its
		// history, then the template's folder. The folder is deleted only if its path passes
		// isAllowedFilePaths.
		if (isDeleteSuccess) {
			String catPath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
			// Delete CAT script file
			ApplicationUtil.deleteTemplateFile(catPath);
			ApplicationUtil.deleteCatHistory(catId);
			catPath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
			if (ApplicationUtil.isAllowedFilePaths(catPath)) {
				ApplicationUtil.deleteFolder(FilenameUtils.normalize(catPath));
				request.setAttribute("responseText", "Successfully Deleted.");
			} else {
				request.setAttribute("responseText", "Invalid File Path");
				log.error("Error Occured in deleteCodeAutomationTemplate Action:Invalid File Path");
			}
		} else {
			request.setAttribute("responseText",
					"Failed to Delete Code Automation Template");
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Executes the script which is written in cat
	 * 
	 * @param catForm
	 */
	@SneakyThrows
	@ResponseBody
	@PostMapping(value = "runCodeAutomationTemplateScript.erwin")
	public String runCodeAutomationTemplateScript(CATForm catForm) {
		// testMapId and mapId must be numeric, while a missing projectId or subjectId defaults to
		// 0.
		String testMapId = request.getParameter("testMapId");
		String mapId = request.getParameter("mapId");
		String scriptLang = request.getParameter("scriptLang");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String mapArray = request.getParameter("mapArray");
		String filePath = request.getParameter("filePath");
		String systemId = request.getParameter("systemId");
		String systemName = request.getParameter("systemName");
		String environmentName = request.getParameter("environmentName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String systemArray = request.getParameter("systemArray");
		String environmentArray = request.getParameter("environmentArray");
		String tableArray = request.getParameter("tableArray");
		String columnArray = request.getParameter("columnArray");
		String dbTableArray = request.getParameter("dbTableArray");
		String uniqueId = request.getParameter("uniqueId");
		String catId = request.getParameter("catId");
		String moduleName = request.getParameter("moduleName");
		String workFlowName = request.getParameter("workFlowName");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		// Starts from the stored template and lays the request's context over it.
		catForm = dao.editCodeAutomationTemplate(String.valueOf(catId));

		catForm.setCatId(ApplicationUtil.parseInt(catId));
		// When dbTableArray is given, every column of the listed tables is appended to
		// columnArray; see unLoadedColumnsFromDB.
		if (dbTableArray != null && !"".equals(dbTableArray)) {
			columnArray = unLoadedColumnsFromDB(dbTableArray, columnArray);
		}
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		String scriptContent = request.getParameter("scriptContent");
		String content = null;
		// Without scriptContent, the script is built by ScriptExecutor from the stored template.
		// With it, the text is decoded and its HTML escapes are replaced. When the template's flag
		// is "1", the text is then encoded and encrypted, the same form saveAndContinue writes for
		// encrypted scripts.
		if (scriptContent == null) {
			content = ScriptExecutor.buildScript(catForm);
		} else {
			String decodedScript = InputSanitizer.decodeContent(scriptContent);
			String specialCharacterFormattedContent = ApplicationUtil.replaceHTMLEscapeCharacters(decodedScript);
			if ("1".equalsIgnoreCase(catForm.getCatEncrypted())) {
				content = cryptoLibrary.encrypt(InputSanitizer.encodeContent(specialCharacterFormattedContent));
			} else {
				content = specialCharacterFormattedContent;
			}
		}

		catForm.setMappingId(Integer.parseInt(testMapId));
		catForm.setCatScript(content);
		catForm.setCatScriptLang(scriptLang);
		catForm.setProjectId(Integer.parseInt(projectId == null ? "0" : projectId));
		catForm.setMapId(Integer.parseInt(mapId));
		catForm.setSubjectId(Integer.parseInt(subjectId == null ? "0" : subjectId));
		catForm.setUploadedFilePath(filePath);
		catForm.setSystemArray(systemArray);
		catForm.setEnvArray(environmentArray);
		catForm.setTableArray(tableArray);
		catForm.setColumnArray(columnArray);
		catForm.setSystemId(systemId);
		catForm.setSystemName(systemName);
		catForm.setEnvName(environmentName);
		catForm.setTableName(tableName);
		catForm.setColumnName(columnName);
		catForm.setMapIdsArray(mapArray);
		catForm.setUniqueId(uniqueId);
		catForm.setModuleName(moduleName);
		catForm.setCatFxWorkFlowName(workFlowName);

		Map<String, Object> requestParams = new HashMap<>();
		// Every request parameter with a non-null value is forwarded unchanged to the script run.
		Enumeration parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			String key = (String) parameterNames.nextElement();
			String value = request.getParameter(key);
			if (key != null && value != null) {
				requestParams.put(key, value);
			}
		}

		// The tab id is resolved to a name in the session's language before the run.
		catForm.setCatTabName(LanguageUtil.getLangProperty(session, catForm.getCatTabId()));

		// With the smart connector on, the script runs here. Otherwise the form is sent as a JSON
		// CFX_MODEL to runConnector, and the returned JSON replaces it. A missing or unreadable
		// reply becomes an error result with empty output and the call's status message.
		if (ApplicationUtil.isSmartConnectorEnabled()) {
			catForm = ScriptExecutor.runScript(catForm, requestParams, session, null);
		} else {

			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			requestParams.put("USER_ID", userDetails.getUserId());
			ObjectMapper mapper = new ObjectMapper();
			requestParams.put("CFX_MODEL", mapper.writeValueAsString(catForm));
			RequestStatus<String> makeRestAPICall = catFxHelper.generateAndInitiateRestCall("runConnector",
					requestParams, HttpMethod.POST);
			try {
				if (makeRestAPICall.getUserObject() == null) {
					throw new Exception("CATForm model is null from master instance");
				}
				catForm = mapper.readValue(makeRestAPICall.getUserObject().toString(), CATForm.class);

			} catch (Exception e) {
				catForm.setScriptOutput("");
				catForm.setErrorHit(true);
				catForm.setErrorOutput(makeRestAPICall.getStatusMessage());
			}
		}

		// When an error was hit, output and error text are joined with " ` ". The whole result is
		// encoded for JavaScript.
		String result = catForm.getScriptOutput();
		if (catForm.isErrorHit()) {
			result += " ` " + catForm.getErrorOutput();
		}
		return ESAPI.encoder().encodeForJavaScript(result);
	}

	/**
	 * 
	 * Returns a list of stock image object used in code grid page
	 *
	 */
	@GetMapping("/cataction/loadStockImg.erwin")
	@ResponseBody
	public String loadStockImg() {
		// Each stock image is returned as an object whose "image" and "id" both hold the image
		// value.
		StockImageBag stockImageBag = StockImageBag.getInstance();
		StockImage stockImage;
		JSONObject stockImageObj;
		JSONArray stockImageList = new JSONArray();
		for (Map.Entry mp : stockImageBag.entrySet()) {
			mp.getKey();
			stockImage = (StockImage) mp.getValue();
			stockImageObj = new JSONObject();
			stockImageObj.put("Name", stockImage.name);
			stockImageObj.put("image", stockImage.image);
			stockImageObj.put("id", stockImage.image);
			stockImageList.put(stockImageObj);
		}
		return stockImageList.toString();
	}

	/**
	 * 
	 * Returns the list of unloaded columns
	 * 
	 * @param dbTableArray
	 * @param columnsArray
	 */
	public String unLoadedColumnsFromDB(String dbTableArray, String columnsArray) {

		// Each comma-separated entry is split on colons. Parts 0, 2 and 3 are read as system,
		// table and environment, part 1 is not used, and an entry with fewer than four parts
		// throws. For "S:x:T:E" with columns C1 and C2 and an empty columnsArray, the result is
		// "S:x:T:E:C1,S:x:T:E:C2".
		String result = columnsArray;
		StringBuilder appender = new StringBuilder(result);
		SystemEnvironmentDao sysENVDao = new SystemEnvironmentDao();
		String[] split = dbTableArray.split(",");
		for (String systemTableArr : split) {
			String[] tuppleSystemTable = systemTableArr.split(":");
			String systemName = tuppleSystemTable[0];
			String tableName = tuppleSystemTable[2];
			String environment = tuppleSystemTable[3];
			// The environment and table names are wrapped in single quotes before the lookup; the
			// system name is passed as is.
			List<TableAttributesVo> columnsList = SystemEnvironmentDao.getColumnsForTables(
					"'" + environment + "'",
					"'" + tableName + "'",
					systemName);
			if (columnsList != null) {
				for (TableAttributesVo columnAttributes : columnsList) {
					// After every append, result and the builder hold the same text. Testing
					// result for "" therefore tells whether a leading comma is needed, so an
					// existing columnsArray "a" is followed by ",S:x:T:E:C1".
					if ("".equals(result)) {
						result = appender.append(systemTableArr).append(':').append(columnAttributes.getColumnName())
								.toString();
					} else {
						result = appender.append(',').append(systemTableArr).append(':')
								.append(columnAttributes.getColumnName()).toString();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * Saves the script content of the code automation template to its file
	 *
	 */
	@PostMapping(value = "/cataction/saveAndContinue.erwin")
	public String saveAndContinue() {
		// The request's script is decoded and its HTML escapes are replaced. Without
		// scriptContent, an empty script is written.
		String catId = request.getParameter("catId");
		CryptoLibrary lib = new CryptoLibrary();
		String scriptContent = request.getParameter("scriptContent");
		String content = "";
		if (scriptContent != null) {
			content = InputSanitizer.decodeContent(scriptContent);
			content = ApplicationUtil.replaceHTMLEscapeCharacters(content);
		}
		// The file is "<catId>.cat" in the template folder, e.g. catId 12 gives "12.cat". The
		// folder is created if it is missing.
		String fileLoc = CFXCat.CATAbsoultePath();
		fileLoc = fileLoc + ApplicationUtil.AMM_FILE_SEPERATOR;
		boolean isEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
		try {
			File fileDir = new File(fileLoc);

			if (!fileDir.exists()) {
				boolean mkdir = fileDir.mkdirs();
				if (!mkdir) {
					log.debug("Failed to create directory");
				}
			}
			fileLoc += catId + ".cat";
			// Encryption applies encodeContent and then encrypt, the reverse of the
			// decrypt-then-decodeContent steps used when reading.
			if (isEncrypted) {
				content = lib.encrypt(InputSanitizer.encodeContent(content != null ? content : ""));
			}
			if (ApplicationUtil.isAllowedFilePaths(fileLoc)) {
				ApplicationUtil.writeContentToFile(FilenameUtils.normalize(fileLoc), content);
				request.setAttribute("responseText",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
			} else {
				request.setAttribute("responseText", "Invalid File Path");
				log.error("Exception Occured in saveAndContinue Action:Invalid File Path");
			}
		} catch (IOException e) {
			request.setAttribute("responseText", "Failed To Save ");
			log.error("Exception Occured in exportCodeAutomationTemplate Action", e);
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Returns the content of the script
	 * 
	 */
	@PostMapping(value = "/cataction/getScriptContent.erwin")
	@ResponseBody
	public String getScriptContent() {
		String catId = request.getParameter("catId");
		boolean isEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
		// Encrypted content is decrypted and decoded before the null check. A null result returns
		// an empty string; otherwise the text is encoded for JavaScript.
		String content = CFXCat.readScriptContent(Integer.parseInt(catId));
		if (isEncrypted) {
			CryptoLibrary lib = new CryptoLibrary();
			content = InputSanitizer.decodeContent(lib.decrypt(content));
		}

		if (content == null) {
			return "";
		}
		return ESAPI.encoder().encodeForJavaScript(content);
	}

	/**
	 * 
	 * Returns details of with respect to the cat script
	 * 
	 * @param catForm
	 */
	@PostMapping(value = "/cataction/getRunCatDetails.erwin")
	@ResponseBody
	public String getRunCatDetails(CATForm catForm) {
		String catId = request.getParameter("catId");
		catForm.setCatId(ApplicationUtil.parseInt(catId));
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		// The template is reloaded, replacing the bound form, and its script file is read from
		// disk. A missing file gives an empty script.
		catForm = dao.editCodeAutomationTemplate(String.valueOf(catId));
		String scriptfilePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
		String content = null;
		if (new File(scriptfilePath).exists()) {
			content = ApplicationUtil.readFileContent(scriptfilePath);
		} else {
			content = "";
		}
		// Any catEncrypted value other than "0", including null, is treated as encrypted.
		if (!("0".equalsIgnoreCase(catForm.getCatEncrypted()))) {
			CryptoLibrary lib = new CryptoLibrary();
			content = InputSanitizer.decodeContent(lib.decrypt(content));
		}
		
		JSONObject dataModel = new JSONObject();
		dataModel.put("catId", ApplicationUtil.parseInt(catId));
		// Each flag is true unless the stored value is "0", ignoring case; e.g. catMultiMapping
		// "1" and catMultiMapping null both give isMappingCtxt true.
		dataModel.put("isMappingCtxt", !("0".equalsIgnoreCase(catForm.getCatMultiMapping())));
		dataModel.put("isTempOpn", true);
		dataModel.put("isMetadataCtxt", !("0".equalsIgnoreCase(catForm.getCatMultiMetadata())));
		dataModel.put("isDialogBoxCtxt", !("0".equalsIgnoreCase(catForm.getCatUploadXml())));
		dataModel.put("script", content);
		dataModel.put("scriptLanguage", catForm.getCatScriptLang());
		return ESAPI.encoder().encodeForJavaScript(dataModel.toString());
	}

	/**
	 * 
	 * Loads grid menu for code automation template
	 *
	 */
	@GetMapping("/cataction/loadCatMenu.erwin")
	public String loadCatMenu() {
		return "../loadCatGridMenu";
	}

	/**
	 * 
	 * Loads grid menu for workflow
	 *
	 */
	@GetMapping("/cataction/loadWorkflowMenu.erwin")
	public String loadWorkflowMenu() {
		return "/CodeAutomationTemplate/LoadWorkflowGridMenu";
	}

	/**
	 * 
	 * Clones the code automation template form
	 *
	 */
	@PostMapping("/cataction/cloneTemplate.erwin")
	public String cloneTemplate() {
		UserDetails userDetails = ((UserDetails) session.getAttribute("userDetails"));
		String createdBy = userDetails.getUserId();
		boolean cloneTemplate = false;
		String cloneCatId = request.getParameter("cloneCatId");
		String tabId = request.getParameter("catTabId");
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao(userDetails);

		try {
			// A false result and a DaoException give the same failure text; only the exception is
			// logged.
			cloneTemplate = catDao.cloneTemplate(cloneCatId, tabId, createdBy);
			if (cloneTemplate)
				request.setAttribute("responseText", "Successfully Cloned");
			else
				request.setAttribute("responseText", "Failed To Clone Template");
		} catch (DaoException e) {
			request.setAttribute("responseText", "Failed To Clone Template");
			log.error("Exception Occured in cloneTemplate Action", e);
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Changes the order of code automation template
	 *
	 */

	@PostMapping("/cataction/changeTemplateOrder.erwin")
	public String changeTemplateOrder() {
		String catId = request.getParameter("catId");
		String tabId = request.getParameter("catTabId");
		String direction = request.getParameter("rowOrder");
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();

		try {
			// The rowOrder parameter is passed to the DAO as the direction.
			if (catDao.changeTemplateOrder(catId, tabId, direction)) {
				request.setAttribute("responseText", "Successfully changed order");
			} else {
				request.setAttribute("responseText", "Failed to change order");
			}
		} catch (DaoException e) {
			request.setAttribute("responseText", "Failed to change order");
			log.error("Exception Occured in changeTemplateOrder Action", e);
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Changes the order of script
	 *
	 */
	@PostMapping("/cataction/changeScriptTemplateOrder.erwin")
	public String changeScriptTemplateOrder() {
		String scriptId = request.getParameter("scriptId");
		String tabId = request.getParameter("catTabId");
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();

		try {
			// A success returns "success`" and a false result returns "dbfailure`", each followed
			// by its message; a DaoException returns the plain failure text.
			if (catDao.changeScriptTemplateOrder(scriptId, tabId)) {
				request.setAttribute("responseText",
						"success`Successfully changed order");
			} else {
				request.setAttribute("responseText", "dbfailure`Failed to change order");
			}
		} catch (DaoException e) {
			request.setAttribute("responseText", "Failed to change order");
			log.error("Exception Occured in changeTemplateOrder Action", e);
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Changes the order of workflow
	 *
	 */
	@PostMapping("/cataction/changeWorkflowTemplateOrder.erwin")
	public String changeWorkflowTemplateOrder() {
		String workflowId = request.getParameter("workflowId");
		String tabId = request.getParameter("catTabId");
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();

		try {
			if (catDao.changeWorkflowTemplateOrder(workflowId, tabId)) {
				request.setAttribute("responseText",
						"success`Successfully changed order");
			} else {
				request.setAttribute("responseText", "dbfailure`Failed to change order");
			}
		} catch (DaoException e) {
			request.setAttribute("responseText", "Failed to change order");
			log.error("Exception Occured in changeTemplateOrder Action", e);
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Changes the order of cat options
	 *
	 */
	@PostMapping("/cataction/changeCATOptionsOrder.erwin")
	public String changeCATOptionsOrder() {
		String catId = request.getParameter("catId");
		String direction = request.getParameter("rowOrder");
		String catOptionId = request.getParameter("catOptionId");
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();

		try {
			if (catDao.changeCATOptionsOrder(catId, direction, catOptionId)) {
				request.setAttribute("responseText", "Successfully changed order");
			} else {
				request.setAttribute("responseText", "Failed to change order");
			}
		} catch (DaoException e) {
			request.setAttribute("responseText", "Failed to change order");
			log.error("Exception Occured in changeCATOptionsOrder Action", e);
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Exports the custom template
	 * 
	 * @param catForm
	 */
	@SneakyThrows
	@PostMapping("/exportCustomTemplate.erwin")
	public String exportCustomTemplate(CATForm catForm) {
		// The zip content type is set before any work. The header name comes from a localized
		// property, HTML-encoded, and its value is "filename=ExportCatResult.zip".
		response.setContentType("application/zip");
		response.setHeader(
				ESAPI.encoder().encodeForHTML(
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos")),
				"filename=ExportCatResult.zip");
		String catId = request.getParameter("templateId");
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String filePath = request.getParameter("filePath");
		String subJectId = request.getParameter("subjectId");
		String selectedColumns = request.getParameter("columns");
		String unloadedColumnsString = request.getParameter("unloadedcolumnArray");
		String autoExportZip = request.getParameter("runTemplate");
		String customTemplateFlag = request.getParameter("customTemplateFlag");
		String etlExport = request.getParameter("etlExport");
		// A missing isSystemManager parameter counts as false.
		Boolean systemManagerFlag = Boolean.parseBoolean(request.getParameter("isSystemManager") != null
				? request.getParameter("isSystemManager")
				: "false");
		String specName = "";
		String scriptResult = null;
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();
		MappingHelper helper = new MappingHelper();
		MappingVo mappingVo = null;
		StringBuilder outputLocation = new StringBuilder();

		// As in runCodeAutomationTemplateScript, the columns of the listed tables are appended to
		// the selected columns.
		if (!(unloadedColumnsString == null || "".equals(unloadedColumnsString))) {
			selectedColumns = unLoadedColumnsFromDB(unloadedColumnsString, selectedColumns);
		}
		// The spec name is looked up only for a non-empty projectId other than "0".
		if (projectId != null && projectId.length() > 0 && !"0".equalsIgnoreCase(projectId)) {
			specName = helper.getSpecContent(projectId);
		}
		// The output name is built in parts. It starts with the HTML-encoded system name or the
		// spec name, adds the mapping name and version when the mapping is found, then ends with a
		// dot and the template's output extension. For spec "Sales", mapping "Orders" at version 2
		// and extension "sql", it reads "Sales_Orders_2_.sql".
		if (systemManagerFlag) {
			outputLocation.append(Encode.forHtml(request.getParameter("systemName"))).append('_');

		} else {
			outputLocation.append(specName).append('_');
		}
		if (StringUtils.isNotBlank(mapId) && StringUtils.isNotBlank(projectId)) {
			mappingVo = helper.getMapSpecByName(mapId, projectId);
		}
		if (null != mappingVo) {
			outputLocation.append(mappingVo.getMappingName()).append('_');
			outputLocation.append(mappingVo.getMappingVersion()).append('_');
		}
		String fileName = "";
		try {
			// projectId, subjectId and mapId must all be numeric here. A parse failure is handled
			// by the catch below.
			catForm = catDao.editCodeAutomationTemplate(catId);
			catForm.setSystemArray(this.request.getParameter("systems"));
			catForm.setEnvArray(this.request.getParameter("environments"));
			catForm.setTableArray(this.request.getParameter("tables"));
			catForm.setColumnArray(selectedColumns);
			catForm.setSystemName(this.request.getParameter("systemName"));
			catForm.setSystemId(this.request.getParameter("systemId"));
			catForm.setEnvName(this.request.getParameter("environmentName"));
			catForm.setTableName(this.request.getParameter("tableName"));
			catForm.setColumnName(this.request.getParameter("columnName"));
			catForm.setProjectId(Integer.parseInt(projectId));
			catForm.setSubjectId(Integer.parseInt(subJectId));
			catForm.setUploadedFilePath(filePath == null ? "" : filePath);
			catForm.setMappingId(Integer.parseInt(mapId));
			catForm.setMapId(Integer.parseInt(mapId));
			catForm.setUniqueId(this.request.getParameter("uniqueId"));
			outputLocation.append('.').append(Encode.forHtml(catForm.getOutputFileExt()));
			fileName = outputLocation.toString();

			// The script is always built from the stored template; unlike
			// runCodeAutomationTemplateScript, no edited text is accepted.
			String content = ScriptExecutor.buildScript(catForm);
			catForm.setCatScript(content);
			Map<String, Object> requestParams = new HashMap<>();
			Enumeration parameterNames = request.getParameterNames();
			while (parameterNames.hasMoreElements()) {
				String key = (String) parameterNames.nextElement();
				String value = request.getParameter(key);
				if (key != null && value != null) {
					requestParams.put(key, value);
				}
			}

			// Uses the same run path as runCodeAutomationTemplateScript: the script runs locally
			// with the smart connector, or runConnector receives a JSON model, and a missing reply
			// becomes an error result.
			if (ApplicationUtil.isSmartConnectorEnabled()) {
				catForm = ScriptExecutor.runScript(catForm, requestParams, session, null);
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				requestParams.put("USER_ID", userDetails.getUserId());
				ObjectMapper mapper = new ObjectMapper();
				requestParams.put("CFX_MODEL", mapper.writeValueAsString(catForm));
				RequestStatus<String> makeRestAPICall = catFxHelper.generateAndInitiateRestCall("runConnector",
						requestParams, HttpMethod.POST);
				try {
					if (makeRestAPICall.getUserObject() == null) {
						throw new Exception("CATForm model is null from master instance");
					}
					catForm = mapper.readValue(makeRestAPICall.getUserObject().toString(), CATForm.class);
				} catch (Exception e) {
					catForm.setScriptOutput("");
					catForm.setErrorHit(true);
					catForm.setErrorOutput(makeRestAPICall.getStatusMessage());
				}
			}
			scriptResult = catForm.getScriptOutput();
			// A clean run zips the output and forwards to the success view marked as a popup. A
			// run with errors still zips its output, with "~" and the error text appended, and
			// then returns the response page.
			if (!catForm.isErrorHit()) {
				StringBuilder tempPathBuilder = new StringBuilder(ApplicationUtil.APPLICATION_TEMP_PATH)
						.append("temp");
				String tempPath = tempPathBuilder.toString();
				// The session lock keeps exports from one session from running the zip step at the
				// same time; they share the temp folder and its Summary.log.
				synchronized (session) {
					catForm.getEnglish();
					exportTemplateToZip(tempPath, scriptResult, fileName, catForm.getCatName(),
							response.getOutputStream(), autoExportZip);
					request.setAttribute("catRunas", "popup");
					return "CodeAutomationTemplateSuccess";
				}
			} else {
				scriptResult += "~" + catForm.getErrorOutput();
				StringBuilder tempPathBuilder = new StringBuilder(ApplicationUtil.APPLICATION_TEMP_PATH)
						.append("temp");
				String tempPath = tempPathBuilder.toString();
				synchronized (session) {
					catForm.getEnglish();
					exportTemplateToZip(tempPath, scriptResult, fileName, catForm.getCatName(),
							response.getOutputStream(), autoExportZip);
				}
				return "../responsePage";
			}
		} catch (Exception configure) {
			// This branch runs only for a custom template export ("Y") whose script hit an error,
			// when etlExport is "N". A failure line is appended to Summary.log and the log is
			// zipped with the output. The log is then deleted and null is returned, because the
			// zip has already been written to the response.
			if ("Y".equalsIgnoreCase(customTemplateFlag) && catForm.isErrorHit()
					&& "N".equalsIgnoreCase(etlExport)) {
				StringBuilder tempPathBuilder = new StringBuilder(ApplicationUtil.APPLICATION_TEMP_PATH)
						.append("temp");
				String tempPath = tempPathBuilder.toString();
				File customTempLoc = new File(tempPath);
				if (!customTempLoc.exists()) {
					boolean mkdir = customTempLoc.mkdir();
					if (!mkdir) {
						log.debug("Failed to create directory");
					}
				}
				File filePathLoc = new File(tempPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log");
				try (OutputStream fos = Files.newOutputStream(filePathLoc.toPath(), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND)) {
					StringBuilder content = new StringBuilder();
					String line = System.getProperty("line.separator");
					// Each failure line names the output file as built so far and the exception
					// message.
					content.append(" Fail : " + outputLocation + " : " + configure.getMessage())
							.append(line);
					fos.write(TextUtil.convertToBytes(content.toString()));
				}
				synchronized (session) {
					catForm.getEnglish();
					exportTemplateToZip(tempPath, scriptResult, fileName, catForm.getCatName(),
							response.getOutputStream(), autoExportZip);
				}
				File logTempLoc = new File(tempPath);
				File[] logfiles = logTempLoc.listFiles();
				if (null != logfiles) {
					for (File logfile : logfiles) {
						if ("Summary.log".equalsIgnoreCase(logfile.getName())) {
							boolean isDeleted = logfile.delete();
							if (!isDeleted) {
								log.debug("Failed to delete file");
							}
						}
					}
				}

				return null;
			} else {
				// Any other exception is shown as the localized export error, followed by its
				// message when it has one. Only exceptions with a message are logged.
				if (configure.getMessage() != null) {
					log.error("Exception at exportXml Method ", configure);
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec")
									+ configure.getMessage());
					request.setAttribute("option", "importFailed");
					return "CodeAutomationTemplateSuccess";
				} else {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
					request.setAttribute("option", "importFailed");
					return "CodeAutomationTemplateSuccess";
				}
			}
		}
	}

	/**
	 * 
	 * add the ETLLibToolbar page into CodeAutomationTemplate view
	 * 
	 */
	public String loadEtlLibToolbar() {
		return "etltoolbar";
	}

	/**
	 * 
	 * Loads the type grid for the code code automation template form
	 * 
	 */
	@PostMapping(value = "/cataction/loadCatTypeGrid.erwin")
	public String loadCatTypeGrid() {
		String catId = request.getParameter("catId");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		List catTypeList = dao.getCATTypeOptions(catId);
		request.setAttribute("catTypeList", catTypeList);
		return "../typegrid";
	}

	/**
	 * 
	 * Loads the form for template type
	 * 
	 */
	@PostMapping(value = "/cataction/loadTemplateTypeForm.erwin")
	public String loadTemplateTypeForm() {
		String catType = request.getParameter("catTypeId");

		// assign catOption with empty values for new
		CATOption catOptionVo = new CATOption();

		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();

		// A non-empty catTypeId loads that option for editing; otherwise the blank option sets up
		// a new one.
		if (catType != null && catType.length() > 0) {
			catOptionVo = dao.getCATTypeById(catType);
		}
		request.setAttribute("catOptionVo", catOptionVo);

		return "templatetype";
	}

	/**
	 * 
	 * Saves the template type
	 * 
	 */
	@PostMapping(value = "/cataction/saveTemplateType.erwin")
	public String saveTemplateType() {
		String catId = request.getParameter("catId");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		// catOptions is passed to the DAO as received; catId must be numeric.
		boolean catTypeSaved = dao.saveCatType(request.getParameter("catOptions"), Integer.parseInt(catId));
		if (catTypeSaved) {
			request.setAttribute("responseText", "Template Options are saved successfully");
		} else {
			request.setAttribute("responseText", "Failed to save Template Options");
		}

		return "../responsePage";
	}

	/**
	 * 
	 * Deletes the template type
	 * 
	 */
	@ResponseBody
	@PostMapping(value = "/cataction/deleteCatType.erwin")
	public String deleteCatType() {
		String catType = request.getParameter("catTypeId");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		boolean catType1 = dao.deleteCatType(catType);
		if (catType1)
			return "Successfully deleted";
		else
			return "Failed to delete";
	}

	/**
	 * 
	 * Loads the template type grid
	 * 
	 */

	@GetMapping(value = "/cataction/configureCatOptions.erwin")
	public String configureCatOptions() {
		return "../LoadCATOptionsGrid";
	}

	/**
	 * 
	 * Loads the xml with respect to mapping
	 * 
	 */

	@SneakyThrows
	@PostMapping(value = "/cataction/loadXML.erwin")
	@ResponseBody
	public String loadXML() {
		String mapId = request.getParameter("mapId");
		String xml = "";
		// Returns an empty string when mapId is missing. Otherwise the mapping is loaded and
		// written as XML in the application's character set.
		if (mapId != null && mapId.length() > 0) {
			Mapping mapping = DatabaseUtil.loadMapping(Integer.parseInt(mapId));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ProjectXmlParser.writeMappingXml(mapping, out);
			xml = out.toString(ApplicationConstants.CHARACTER_SET_ENCODING.toString());
		}
		return xml;
	}

	/**
	 * 
	 * Loads the template option form
	 *
	 */
	@PostMapping(value = "/cataction/configureTemplateOptions.erwin")
	public String configureTemplateOptions() {
		String catId = request.getParameter("catId");
		String profileId = request.getParameter("profileId");
		String dialogId = request.getParameter("dialogId");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		CatDialogDao catDialogDao = new CatDialogDao();
		List<CFXDialog> catDialogs;
		CATForm catForm = dao.editCodeAutomationTemplate(catId);
		String scriptContent = request.getParameter("scriptContent");
		String content = null;
		// As in runCodeAutomationTemplateScript, an edited script in the request replaces the
		// built script before the options are resolved.
		if (scriptContent != null) {
			String decodedScript = InputSanitizer.decodeContent(scriptContent);
			content = ApplicationUtil.replaceHTMLEscapeCharacters(decodedScript);
		} else {
			content = ScriptExecutor.buildScript(catForm);
		}
		catForm.setCatScript(content);

		// When both ids are empty, or both are missing, the template's own dialogs are loaded. Any
		// other mix reads a profile's dialog: a missing dialogId becomes 0, but profileId must
		// parse, so dialogId "3" with profileId "" throws.
		if (("".equalsIgnoreCase(dialogId)
				&& "".equalsIgnoreCase(profileId)) || (dialogId == null && profileId == null)) {
			catDialogs = catDialogDao.getDialogsForCat(Integer.parseInt(catId.trim()));
		} else {
			int dId = dialogId != null ? Integer.parseInt(dialogId.trim()) : 0;
			int pId = Integer.parseInt(profileId.trim());
			catDialogs = catDialogDao.getDialogsForProfile(dId, pId);
		}
		List<CATOption> catOptionsList;
		// Only the first dialog's options are resolved. With no dialogs, an empty list is used so
		// resolveCatOptions still runs.
		if (catDialogs.size() > 0) {
			catOptionsList = catDialogs.get(0).getCatOptionsList();
		} else {
			catOptionsList = new ArrayList<>();
		}
		ScriptExecutor.resolveCatOptions(catForm, catOptionsList, session, null);
		request.setAttribute("catDialog", catDialogs);
		return "../LoadTemplateOptionsContext";
	}

	/**
	 * 
	 * Loads the template option mapping based on tab id
	 * 
	 */
	@PostMapping(value = { "/cataction/configureTemplateOptionsForTab.erwin" })
	public String configureTemplateOptionsForTab() {
		String catId = request.getParameter("catId");
		String profileId = request.getParameter("profileId");
		String tabId = request.getParameter("dialogIdTabId");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		CatDialogDao catDialogDao = new CatDialogDao();
		List<CFXDialog> catDialogs;
		CATForm catForm = dao.editCodeAutomationTemplate(catId);
		String scriptContent = request.getParameter("scriptContent");
		String content = null;
		if (scriptContent != null) {
			String decodedScript = InputSanitizer.decodeContent(scriptContent);
			content = ApplicationUtil.replaceHTMLEscapeCharacters(decodedScript);
		} else {
			content = ScriptExecutor.buildScript(catForm);
		}
		catForm.setCatScript(content);
		// All three ids are required and trimmed before parsing; a missing one throws.
		int catId1 = Integer.parseInt(catId.trim());
		int pid = Integer.parseInt(profileId.trim());
		int tabId1 = Integer.parseInt(tabId.trim());
		catDialogs = catDialogDao.getDialogsForTab(catId1, pid, tabId1);
		List<CATOption> catOptionsList;
		if (catDialogs.size() > 0) {
			catOptionsList = catDialogs.get(0).getCatOptionsList();
		} else {
			catOptionsList = new ArrayList<>();
		}
		ScriptExecutor.resolveCatOptions(catForm, catOptionsList, session, null);
		request.setAttribute("catDialog", catDialogs);
		return "../LoadTemplateOptionsContext";
	}

	/**
	 * 
	 * Exports code automation template output in zip file
	 * 
	 * @param location
	 * @param templateContent
	 * @param extension
	 * @param catName
	 * @param outPutStream
	 * @param autoExportZip
	 */
	private static void exportTemplateToZip(String location, String templateContent, String extension, String catName,
			OutputStream outPutStream, String autoExportZip) {
		ZipOutputStream zipOutPutStream = null;
		Date time = new Date();
		// The generated name joins the template name, the current time in milliseconds, and the
		// value passed as extension, which is the full output name from exportCustomTemplate. For
		// example, "MyCat", time 1000 and "Sales_Orders_2_.sql" give
		// "MyCat_1000Sales_Orders_2_.sql", preceded by a separator.
		String zipTemplateName = ApplicationUtil.AMM_FILE_SEPERATOR + catName + '_' + time.getTime() + extension;
		DocumentFiles dF = new DocumentFiles();
		try {
			// A folder with the generated name is made under the location, and the output text is
			// written inside it as a file of that same name.
			String path = location + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationUtil.AMM_FILE_SEPERATOR;
			String tempName = path + zipTemplateName;
			File folder = new File(FilenameUtils.normalize(path));
			if (!folder.exists()) {
				boolean mkdir = folder.mkdir();
				if (!mkdir) {
					log.debug("Failed to create directory");
				}
			}
			File tempDir = SaferFile.getInstance(FilenameUtils.normalize(tempName));
			if (!tempDir.exists()) {
				boolean mkdir = tempDir.mkdir();
				if (!mkdir) {
					log.debug("Failed to create directory");
				}
			}
			// With null content the folder stays empty, so only the folder and Summary.log are
			// zipped.
			if (templateContent != null) {
				byte[] buf = TextUtil.convertToBytes(templateContent);
				File textGenFile = SaferFile
						.getInstance(FilenameUtils.normalize(tempName + ApplicationUtil.AMM_FILE_SEPERATOR + zipTemplateName));
				try (OutputStream output = Files.newOutputStream(textGenFile.toPath())) {
					output.write(buf, 0, buf.length);
				}
			}
			zipOutPutStream = new ZipOutputStream(outPutStream);
			// "NO" streams the zip straight into the given output stream. Any other value,
			// including none, writes the zip to disk as the generated name plus ".zip". The client
			// then receives only that file's path below the temp root: "temp", a separator, then
			// e.g. "MyCat_1000Sales_Orders_2_.sql.zip".
			if (autoExportZip != null && "NO".equalsIgnoreCase(autoExportZip)) {
				dF.addFolderToZip(tempDir.getAbsolutePath(), zipOutPutStream);
				// Summary.log is taken from the location folder and added at the zip's root.
				dF.addFileToZip("", location + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log", zipOutPutStream);
				// The folder is registered for deletion at exit and is also removed at once
				// through removeFile.
				tempDir.deleteOnExit();
				zipOutPutStream.flush();
				dF.removeFile(tempDir.getAbsolutePath());
			} else {
				zipOutPutStream = new ZipOutputStream(Files.newOutputStream(
						SaferFile.getInstance(FilenameUtils.normalize(tempName + ".zip")).toPath()));
				dF.addFolderToZip(tempDir.getAbsolutePath(), zipOutPutStream);
				dF.addFileToZip("", location + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log", zipOutPutStream);
				outPutStream.write(TextUtil.convertToBytes("temp"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + Encode.forHtml(catName) + '_' + time.getTime()
						+ extension + ".zip"));
				tempDir.deleteOnExit();
				zipOutPutStream.flush();
				File file = SaferFile.getInstance(FilenameUtils.normalize(tempName));
				if (file.exists()) {
					dF.removeFile(tempName);
				}
			}
		} catch (IOException e) {
			log.error("Exception Occured in exportTemplate Method", e);
		} catch (Exception e) {
			log.error("Exception Occured in exportTemplate Method", e);
		} finally {
			// The zip stream is closed only if one was opened, followed by a flush and close of
			// the output stream. An exception before the zip stream exists leaves the output
			// stream open.
			if (null != zipOutPutStream) {
				try {
					zipOutPutStream.close();
					outPutStream.flush();
					outPutStream.close();
				} catch (IOException e) {
					log.error("IOException in ExportAll Method", e);
				}
			}
		}
	}

	/**
	 * 
	 * Loads the type option
	 * 
	 */
	@PostMapping("/cataction/loadCATTypeOptions")
	public String loadCATTypeOptions() {
		String catId = request.getParameter("catId");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		CatDialogDao catDialogDao = new CatDialogDao();
		// Dialogs are read before the template; catId must be numeric.
		List<CFXDialog> catDialogs = catDialogDao.getDialogsForCat(Integer.parseInt(catId));
		CATForm catForm = dao.editCodeAutomationTemplate(catId);
		catForm.setCatScript(ScriptExecutor.buildScript(catForm));

		StringBuilder queryString = new StringBuilder();
		List<CATOption> runScript = new ArrayList<>();
		// Builds a query string from the first dialog's resolved options, e.g. A with default 1
		// and B with default x give "&A=1&B=x". Names and values are appended without URL
		// escaping, and then the whole string is encoded for JavaScript.
		if (catDialogs.size() > 0) {
			runScript = ScriptExecutor.resolveCatOptions(catForm, catDialogs.get(0).getCatOptionsList(), session, null);
			for (CATOption temp : runScript) {
				queryString.append('&').append(temp.getCatOptionName()).append('=')
						.append(temp.getCatOptionDefaultValue());
			}
		} else {
			// With no dialogs, options are still resolved against an empty list, and an empty
			// string is returned.
			ScriptExecutor.resolveCatOptions(catForm, new ArrayList<CATOption>(), session, null);
		}
		return ESAPI.encoder().encodeForJavaScript(queryString.toString());
	}

	/**
	 * 
	 * Auto saves the code automation template form
	 */
	@PostMapping(value = "/cataction/autoSave.erwin")
	public String autoSave() {
		String catId = request.getParameter("catId");
		String scriptContent = request.getParameter("scriptContent");
		String saveAsCheckBox = request.getParameter("isVersionTemplate");
		String description = request.getParameter("catVersionDescription");
		String content = "";
		if (scriptContent != null) {
			content = InputSanitizer.decodeContent(scriptContent);
			content = ApplicationUtil.replaceHTMLEscapeCharacters(content);
		}

		// Versions are kept in a per-template folder under the history path, e.g. catId 7 gives
		// "CAT_7_Versions".
		String fileLoc = CFXCat.CATHistoryPath() + "CAT_" + catId + "_Versions"
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		boolean isEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
		try {
			if (isEncrypted) {
				CryptoLibrary lib = new CryptoLibrary();
				content = lib.encrypt(InputSanitizer.encodeContent(content != null ? content : ""));
			}
			// The backup helper receives the user id, the save-as flag and the description along
			// with the content. A rejected path is only logged and sets no responseText.
			if (ApplicationUtil.isAllowedFilePaths(fileLoc)) {
				ApplicationUtil.writeContentToBackupFile(FilenameUtils.normalize(fileLoc), content, userDetails.getUserId(),
						saveAsCheckBox, description, catId);
				request.setAttribute("responseText",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
			} else {
				log.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
			}
		} catch (IOException e) {
			request.setAttribute("responseText", "Failed To Save ");
			log.error("Exception Occured in exportCodeAutomationTemplate Action", e);
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Loads the versions of the code automation template form
	 */
	@GetMapping(value = "/cataction/loadCatVersions.erwin")
	public String loadCatVersions() {
		String catId = request.getParameter("catId");
		String filePath = CFXCat.CATHistoryPath() + "CAT_" + catId + "_Versions"
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		ArrayList catNames = new ArrayList();
		if (ApplicationUtil.isAllowedFilePaths(filePath)) {
			// Version names are read only when the folder passes isAllowedFilePaths; otherwise
			// historyGrid stays unset.
			catNames = ApplicationUtil.getCatVersionNames(FilenameUtils.normalize(filePath));
			request.setAttribute("historyGrid", catNames);
		} else {
			log.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
		}
		return "../loadCatNames";
	}

	/**
	 * 
	 * Returns the version script content
	 * 
	 */
	@PostMapping(value = "/cataction/getVersionScriptContent.erwin")
	@ResponseBody
	public String getVersionScriptContent() {
		String catName = request.getParameter("catName");
		String catId = request.getParameter("catId");
		// The version file path is the version folder plus catName, followed by a trailing
		// separator.
		String filePath = CFXCat.CATHistoryPath() + "CAT_" + catId + "_Versions"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + catName + ApplicationUtil.AMM_FILE_SEPERATOR;
		String fileContent = null;
		boolean isEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
		if (ApplicationUtil.isAllowedFilePaths(filePath)) {
			fileContent = ApplicationUtil.readFileContent(FilenameUtils.normalize(filePath));
		} else {
			log.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
		}
		// Decryption runs even when the path was rejected; in that case it works on an empty
		// string.
		if (isEncrypted) {
			CryptoLibrary lib = new CryptoLibrary();
			fileContent = InputSanitizer.decodeContent(lib.decrypt(fileContent == null ? "" : fileContent));
		}
		return fileContent;
	}

	/**
	 * 
	 * Deletes selected version of the code automation template
	 */
	@PostMapping("/cataction/deleteSelectedCatVersions.erwin")
	public String deleteSelectedCatVersions() {
		String deleteIds = request.getParameter("deleteNamesArray");
		String catId = request.getParameter("catId");
		// deleteNamesArray is passed as received; parsing it and deleting the versions happen in
		// ApplicationUtil.
		ApplicationUtil.deleteSelectedCatVersions(deleteIds, CFXCat.CATHistoryPath() + "CAT_"
				+ catId + "_Versions" + ApplicationUtil.AMM_FILE_SEPERATOR);
		return "../responsePage";
	}

	/**
	 * 
	 * Loads the tab form in edit mode
	 *
	 */
	@GetMapping("/cataction/catTabFormEdit.erwin")
	public String catTabFormEdit() {
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		String catTabId = request.getParameter("catTabName");
		request.setAttribute("formType", "edit");
		// The catTabName parameter holds the tab id that editCatTabDetails loads.
		request.setAttribute("catTabObj", dao.editCatTabDetails(catTabId));
		return "../CatTabForm";
	}

	/**
	 * 
	 * Updates the details of the code automation template tab
	 * 
	 * @param catForm
	 */
	@PostMapping("/cataction/updateCatTabDetails.erwin")
	public String updateCatTabDetails(CATForm catForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao(userDetails);
		// The DAO's return value becomes the response text unchanged.
		request.setAttribute("responseText", dao.updateCatTabDetails(catForm));
		return "../responsePage";
	}

	/**
	 * 
	 * Deletes the code automation tab and templates
	 *
	 */
	@PostMapping("/cataction/deleteCatTabAndCatTemplates.erwin")
	public String deleteCatTabAndCatTemplates() {
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();
		String catTabId = request.getParameter("catTabId");
		RequestStatus<String> deleteTab = catDao.deleteCatTabAndCatTemplates(catTabId,session);
		// Responds with "true" or "false", a backtick, and the status message.
		request.setAttribute("responseText", deleteTab.isRequestSuccess() + "`"
				+ deleteTab.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * 
	 * Updates the visibility of the code automation template tab
	 *
	 */

	@PostMapping("/cataction/updateCatTabVisibility.erwin")
	public String updateCatTabVisibility() {
		CodeAutomationTemplateDao catTabDao = new CodeAutomationTemplateDao();
		String catTabId = request.getParameter("catTabId");
		String visibilityStatus = request.getParameter("catTabVisibility");
		// catTabVisibility is passed to the DAO as received.
		boolean updationStatus = CodeAutomationTemplateDao.updateCatTabVisibility(catTabId, visibilityStatus);
		request.setAttribute("responseText", updationStatus ? " Successfully updated" : " Failed to Update");
		return "../responsePage";
	}

	/**
	 * 
	 * Loads the new code automation template tab form
	 *
	 */
	@GetMapping("/cataction/newCatTabForm.erwin")
	public String newCatTabForm() {
		request.setAttribute("formType", "new");
		return "../CatTabForm";

	}

	/**
	 * 
	 * Insert new code automation template tab
	 * 
	 * @param catForm
	 */
	@PostMapping("/cataction/insertNewCatTab.erwin")
	public String insertNewCatTab(CATForm catForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodeAutomationTemplateDao codeAutoTempDao = new CodeAutomationTemplateDao(userDetails);
		request.setAttribute("responseText", codeAutoTempDao.insertNewCatTabForm(catForm));
		return "../responsePage";
	}

	/**
	 * 
	 * Change the order of the CAT tabs
	 * 
	 */

	public String catTabToTabOrderChange() {
		CodeAutomationTemplateDao catTabDao = new CodeAutomationTemplateDao();
		String sourceCatTabKey = request.getParameter("sourceId");
		String targetCatTabKey = request.getParameter("targetId");
		request.setAttribute("responseText", catTabDao.catTabToTabOrderChange(sourceCatTabKey, targetCatTabKey));
		return "../responsePage";
	}

	/**
	 * 
	 * Checks if tab name is valid
	 * 
	 */
	@PostMapping("/cataction/isTabNameValid.erwin")
	public String isTabNameValid() {
		CodeAutomationTemplateDao catTabDao = new CodeAutomationTemplateDao();
		// Both tabName and formType are required; a missing one throws when it is trimmed.
		String tabDisplayName = request.getParameter("tabName").trim();
		String formType = request.getParameter("formType").trim();
		Map<String, String> tabItemMap = CodeAutomationTemplateDao.getTabDisplayItems();
		Boolean tabStatus = false;
		// For a new tab, responseText is true when any existing display name equals the given one,
		// ignoring case and surrounding spaces. When none matches, responseText is left unset.
		if (formType.equalsIgnoreCase(String.valueOf("new"))) {
			for (Map.Entry<String, String> entry : tabItemMap.entrySet()) {
				String key = entry.getKey().trim();
				String value = entry.getValue().trim();
				if (value.equalsIgnoreCase(tabDisplayName)) {
					tabStatus = true;
					request.setAttribute("responseText", tabStatus);
					break;
				}
			}
		}
		if ("edit".equalsIgnoreCase(formType)) {
			String key = request.getParameter("tabKey").trim();
			int updateACK = 0;
			// The tab key loses its first 15 characters, the length of the "com.ads.mm.stb."
			// prefix added when tab keys are built; e.g. "com.ads.mm.stb.my_tab" gives "my_tab".
			String updateTab = key.substring(15).trim();
			// For an edit, the first entry with a matching display name decides the answer: true
			// if its key equals the stripped key, false if it belongs to another tab. When no name
			// matches, updateACK stays 0 and the answer is true.
			for (Map.Entry<String, String> entry : tabItemMap.entrySet()) {
				key = entry.getKey().trim();
				String value = entry.getValue().trim();
				if (!value.equalsIgnoreCase(tabDisplayName)) {
					continue;
				} else {
					updateACK = 1;
				}
				if (key.equalsIgnoreCase(updateTab)) {
					tabStatus = true;
					request.setAttribute("responseText", tabStatus);
					break;
				} else if (!key.equalsIgnoreCase(updateTab)) {
					request.setAttribute("responseText", Boolean.FALSE);
					break;
				}
			}
			if ("edit".equalsIgnoreCase(formType) && updateACK == 0) {
				request.setAttribute("responseText", Boolean.TRUE);
			}
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Deletes the code automation template history
	 * 
	 */

	@PostMapping("cataction/deleteCatHistory.erwin")
	public String deleteCatHistory() {
		String catId = request.getParameter("catId");
		// Deletes the template's whole version history; no response text is set.
		ApplicationUtil.deleteCatHistory(catId);
		return "../responsePage";
	}

	/**
	 * 
	 * Returns the tab name based on tab id
	 * 
	 */

	@PostMapping(value = "/cataction/getTabName.erwin")
	public String getTabName() {
		String tabId = request.getParameter("TabId");
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		String tabName = CodeAutomationTemplateDao.getTabName(tabId);
		request.setAttribute("responseText", tabName);
		return "../responsePage";
	}

	/**
	 * 
	 * Returns the history auto save status
	 * 
	 */

	@PostMapping(value = "/cataction/getHistoryAutoSave.erwin")
	public String getHistoryAutoSave() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String value = "CAT_HIS_AUTO_SAVE_";
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		value += userId;
		// Returns the stored preference text unchanged.
		String autoSavePreference = dao.getAppPreferences(value);
		request.setAttribute("responseText", autoSavePreference);
		return "../responsePage";
	}

	/**
	 * 
	 * Sets the history auto save status
	 * 
	 */
	@PostMapping(value = "/cataction/setHistoryAutoSave.erwin")
	public String setHistoryAutoSave() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String value = "CAT_HIS_AUTO_SAVE_";
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		value += userId;

		// Only "true", ignoring case, stores "true"; any other value or none stores "false".
		if ("true".equalsIgnoreCase(request.getParameter("AutoSave"))) {
			dao.setAppPreferences(value, "true");
		} else {
			dao.setAppPreferences(value, "false");
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Sets the code automation template window size
	 *
	 */

	@PostMapping(value = "/cataction/setCatWindowSize")
	public String setCatWindowSize() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		// Window size is a per-user preference, e.g. "CAT_OPTIONWIN_RESIZE_u7". It is stored
		// exactly as sent and read back by getCatWindowSize.
		String value = "CAT_OPTIONWIN_RESIZE_";
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		value += userId;
		String resizeValue = request.getParameter("resizeValue");
		dao.setAppPreferences(value, resizeValue);
		return "../responsePage";
	}

	/**
	 * 
	 * Returns the size of the code automation template window
	 * 
	 */
	@PostMapping(value = "/cataction/getCatWindowSize.erwin")
	public String getCatWindowSize() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String value = "CAT_OPTIONWIN_RESIZE_";
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		value += userId;
		String windowSize = dao.getAppPreferences(value);
		request.setAttribute("responseText", windowSize);
		return "../responsePage";
	}

	/**
	 * 
	 * Saves the default template
	 * 
	 */

	@PostMapping(value = "/cataction/saveCatDefaultTemplate.erwin")
	public String saveCatDefaultTemplate() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String comboValue = request.getParameter("comboValue");
		// comboValue is upper-cased into two keys, e.g. "python" gives
		// "CAT_TEMPLATE_PYTHON_PREFIX" and "CAT_TEMPLATE_PYTHON_SUFFIX". A missing comboValue
		// throws.
		String upperCaseComboValue = comboValue.toUpperCase();
		String prefix = request.getParameter("prefix");
		String suffix = request.getParameter("suffix");
		dao.setAppPreferences("CAT_TEMPLATE_" + upperCaseComboValue + "_PREFIX", prefix);
		dao.setAppPreferences("CAT_TEMPLATE_" + upperCaseComboValue + "_SUFFIX", suffix);
		request.setAttribute("responseText", "Template preference saved successfully");
		return "../responsePage";
	}

	/**
	 * 
	 * Sets the template content for script language
	 * 
	 */

	public String setCatTemplateContentForScriptLang() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.setAppPreferences(request.getParameter("tname"), request.getParameter("value"));
		return "../responsePage";
	}

	/**
	 * 
	 * Returns the template content for script language
	 * 
	 */
	@PostMapping(value = "/cataction/getCatTemplateContentForScriptLang.erwin")
	public String getCatTemplateContentForScriptLang() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String prefix = "CAT_TEMPLATE_";
		String name = request.getParameter("name");
		// Reads the two keys that saveCatDefaultTemplate writes and joins their values with a
		// comma. A missing preference appears as "null" through string concatenation, and a
		// missing name parameter throws.
		String upperCaseName = name.toUpperCase();
		String prefixKey = prefix + upperCaseName + "_PREFIX";
		String suffixKey = prefix + upperCaseName + "_SUFFIX";
		String prefixStr = dao.getAppPreferences(prefixKey);
		String suffixStr = dao.getAppPreferences(suffixKey);
		String str = prefixStr + ',' + suffixStr;
		request.setAttribute("responseText", str);
		return "../responsePage";
	}

	/**
	 * 
	 * Set the tabs resuming in user preference
	 * 
	 */

	@PostMapping(value = "/cataction/setTabsResuming.erwin")
	public String setTabsResuming() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String key = "CAT_OPTIONWIN_RESUMING_";
		String catTabValue = request.getParameter("tabs");
		// The tabs are stored as a user preference keyed by template, e.g. catId 12 gives
		// "CAT_OPTIONWIN_RESUMING_12", so each template keeps its own tab state per user.
		dao.insertORUpdateUserPreference(userId, key + request.getParameter("catId"), catTabValue);
		return "../responsePage";
	}

	/**
	 * 
	 * Returns the tabs resuming from user preference
	 * 
	 */

	@PostMapping(value = "/cataction/getTabsResuming.erwin")
	public String getTabsResuming() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String key = "CAT_OPTIONWIN_RESUMING_";
		String catTabValue = dao.getUserPreference(userId, key + request.getParameter("catId"));
		request.setAttribute("responseText", catTabValue);
		return "../responsePage";
	}

	/**
	 * 
	 * Returns the component existence status
	 * 
	 */
	@PostMapping("/getComponentExistenceInfo.erwin")
	@ResponseBody
	public String getComponentExistenceInfo() {
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();
		String componentId = request.getParameter("componentId");
		String componentFlag = request.getParameter("type");
		// componentId must be numeric. The DAO's JSON result is returned encoded for JavaScript.
		JSONObject count = CodeAutomationTemplateDao.isNodeExistInWorkflowDiagram(Integer.parseInt(componentId),
				componentFlag);
		return ESAPI.encoder().encodeForJavaScript(count.toString());
	}

	/**
	 * Download CodeAutomationTemplate Output
	 */
	@SneakyThrows
	@GetMapping("cataction/downloadCodeAutomationTemplateOutPut.erwin")
	@ResponseBody
	public String downloadCodeAutomationTemplateOutPut() {
		String requestPath = request.getParameter("path");
		// The requested path is resolved under the CatFxWorkFlowTemp folder and must pass both
		// isAllowedFilePaths and isInsideFolder. If a check fails or the folder does not exist,
		// nothing is written and the body stays empty.
		String catFxTempBase = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "CatFxWorkFlowTemp";
		String catFxTemp = catFxTempBase + ApplicationUtil.AMM_FILE_SEPERATOR
				+ requestPath;
		if (ApplicationUtil.isAllowedFilePaths(catFxTemp) && isInsideFolder(catFxTempBase, catFxTemp)) {
			SaferFile catFxTempDir = SaferFile.getInstance(FilenameUtils.normalize(catFxTemp));
			DocumentFiles dF = new DocumentFiles();
			String catFxWorkName = catFxTempDir.getName();
			if (catFxTempDir.exists()) {
				// Zip the catFxTemp folder and send file as zip
				response.setContentType("application/zip");
				// The download name is the folder's last name element, with each run of whitespace
				// turned into an underscore, HTML-encoded, plus ".zip".
				response.setHeader("Content-disposition",
						"attachment;filename=" + ESAPI.encoder()
								.encodeForHTML(catFxWorkName.replaceAll("\\s+", "_")) + ".zip");
				ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
				dF.zipDirectoryEntries(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath()
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + requestPath), zos);
				zos.flush();
				zos.close();
			}
		}
		// Returning null from a @ResponseBody method leaves the zip already written as the whole
		// response.
		return null;
	}

	/**
	 * Remove CodeAutomationTemplate Output Directory
	 */
	@PostMapping("cataction/deleteCodeAutomationTemplateOutPut.erwin")
	@ResponseBody
	public String deleteCodeAutomationTemplateOutPut() {
		String requestPath = request.getParameter("path");
		String catFxTempBase = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "CatFxWorkFlowTemp";
		String catFxTemp = catFxTempBase + ApplicationUtil.AMM_FILE_SEPERATOR
				+ requestPath;
		// Uses the same two path checks as the download; a failed check or a missing folder
		// deletes nothing.
		if (ApplicationUtil.isAllowedFilePaths(catFxTemp) && isInsideFolder(catFxTempBase, catFxTemp)) {
			SaferFile catFxTempDir = SaferFile.getInstance(FilenameUtils.normalize(catFxTemp));
			if (catFxTempDir.exists()) {
				ApplicationUtil
						.deleteFolder(
								FilenameUtils
										.normalize(ApplicationUtil.getDocumentsBasePath()
												+ ApplicationUtil.AMM_FILE_SEPERATOR
												+ "CatFxWorkFlowTemp"
												+ ApplicationUtil.AMM_FILE_SEPERATOR + requestPath));
			}
		}
		return null;
	}

	/**
	 * 
	 * Export template in CFXV3 format
	 * 
	 */
	@GetMapping("/cataction/exportCFXV3_CodeAutomationTemplate.erwin")
	public String exportCFXV3_CodeAutomationTemplate() {
		String catIdsStr = request.getParameter("catIds");
		String isTab = request.getParameter("isCatTab");
		String exportName = "";
		WorkflowExportQuery exportQuery = new WorkflowExportQuery();
		List<CFXCat> catsForExport = new ArrayList<>();
		List<String> catIdList = ApplicationUtil.convertStringToArray(catIdsStr);
		Timestamp timestamp = new Timestamp(new Date().getTime());
		String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String folderName = userId + "_" + timestamp.getTime();
		// Each id's export model is loaded, and a missing one aborts the whole export with a
		// RuntimeException. exportName is overwritten on each pass, so the archive takes the name
		// of the last template, or of its parent tab when isCatTab is "YES".
		for (String catIdStr : catIdList) {
			String catId = catIdStr;
			if (catId != null) {
				CFXCat catForExport = exportQuery.getCatForExport(Integer.parseInt(catId), null);
				if (catForExport == null) {
					throw new RuntimeException("Invalid cfxCAT");
				}
				if ("YES".equalsIgnoreCase(isTab)) {
					exportName = catForExport.getParentTab().getName();
				} else {
					exportName = catForExport.getName();
				}
				catsForExport.add(catForExport);
				// Every export uses one folder per user and call, e.g. "exportTemp" then
				// "u7_1000", created on the first template.
				String exportFolder = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + folderName;
				File folderPath = new File(exportFolder);
				if (!folderPath.exists()) {
					boolean mkdir = folderPath.mkdirs();
					if (!mkdir) {
						log.debug("Failed to create directory");
					}
				}
				// Each template's folder is copied into CATFX/CATS/<id> inside the export folder.
				// CATFX is the folder that importCFXV3_Workflow passes to its import.
				String catSpecificPath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
				ApplicationUtil
						.createFolderHierarchy(catSpecificPath,
								ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
										+ "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + folderName
										+ ApplicationUtil.AMM_FILE_SEPERATOR
										+ "CATFX"
										+ ApplicationUtil.AMM_FILE_SEPERATOR + "CATS"
										+ ApplicationUtil.AMM_FILE_SEPERATOR + catId);
			}
		}
		// All templates go into one XML file named after exportName, with each run of whitespace
		// turned into an underscore; e.g. "My Cat" gives "My_Cat.xml".
		ConnectorXmlReader.writeCatXml(catsForExport,
				ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + folderName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ exportName.replaceAll("\\s+", "_") + ".xml");
		DocumentFiles dF = new DocumentFiles();
		try {
			response.setContentType("application/zip");
			// The zip is sent with the "acp" extension, which both import endpoints accept along
			// with "zip".
			TextUtil.setFileNameToResponse(response, exportName.replaceAll("\\s+", "_"), "acp");
			ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
			dF.zipDirectoryEntries(
					ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + folderName
							+ ApplicationUtil.AMM_FILE_SEPERATOR,
					zos);
			zos.flush();
			zos.close();
			// The export folder is deleted only after the zip is written. An exception skips the
			// delete and is only logged.
			ApplicationUtil.deleteFolder(
					ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + folderName + ApplicationUtil.AMM_FILE_SEPERATOR);
		} catch (Exception e) {
			log.error("Exception Occured in exportCFXV3_CodeAutomationTemplate Action", e);
		}
		return null;
	}

	/**
	 * 
	 * Import template by CFXV3 format
	 * 
	 * @param upload
	 * @param model
	 */
	@SneakyThrows
	@PostMapping("/importCFXV3_CodeAutomationTemplate.erwin")
	public String importCFXV3_CodeAutomationTemplate(CATForm model, @RequestParam(name = "upload") MultipartFile upload) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		Timestamp timestamp = new Timestamp(new Date().getTime());
		String folderName = userId + "_" + timestamp.getTime();
		String uploadFlag = model.getUploadFlag();
		// The four retain flags from the form are passed to importCats as one map.
		Map<String, Object> importConfig = new HashMap<>();
		importConfig.put("retainProfiles", model.isRetainProfiles());
		importConfig.put("retainFormValues", model.isRetainFormValues());
		importConfig.put("retainWorkflows", model.isRetainWorkflows());
		importConfig.put("retainScheduledJobs", model.isRetainScheduledJobs());
		ImportService importService = new ImportService(userDetails);

		String pluginFolder = ApplicationUtil.APPLICATION_TEMP_PATH+"CODE_GEN_XML"+ApplicationUtil.AMM_FILE_SEPERATOR+folderName;
		File dr = new File(pluginFolder);
		// Check malcode for Files Uploaded
		boolean validFile = ApplicationUtil.checkFileExtension(upload.getOriginalFilename());
		if (!validFile) {
			request.setAttribute("message", "Malicious files are not allowed to upload");
			request.setAttribute("successFlag", "importFailed");
			return "CodeAutomationTemplateSuccess";
		}
		if (dr.exists()) {
			ApplicationUtil.deleteFolder(pluginFolder);
		}
		// If the folder cannot be created, the import ends with a message naming the folder.
		if (!dr.exists()) {
			boolean mkdir = dr.mkdirs();
			if (!mkdir) {
				log.debug("Failed to create directory");
				request.setAttribute("message", "Failed to create directory :" + pluginFolder);
				request.setAttribute("successFlag", "importFailed");
				return "CodeAutomationTemplateSuccess";
			}
		}
		String absolutePath = pluginFolder +ApplicationUtil.AMM_FILE_SEPERATOR
				+ upload.getOriginalFilename();
		File file = SaferFile.getInstance(absolutePath);
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			out.write(upload.getBytes());
		}
		String fileExtension1 = ApplicationUtil.getFileExtension(absolutePath);
		// Only .zip and .acp archives are read; any other upload is reported as failed.
		if ("zip".equalsIgnoreCase(fileExtension1)
				|| "acp".equalsIgnoreCase(fileExtension1)) {
			// Unzip File
			File tmpDir = new File(
					pluginFolder + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
			SaferFile saferFile = SaferFile.getInstance(absolutePath);
			ApplicationUtil.unzip(saferFile, tmpDir);
			File[] listFiles = tmpDir.listFiles();
			for (int i = 0; listFiles != null && i < listFiles.length; i++) {
				File file2 = listFiles[i];
				String name2 = file2.getName();
				String extension = name2.substring(name2.lastIndexOf('.') + 1,
						name2.length());
				String absolutePath2 = file2.getAbsolutePath();
				// Directories, and files other than .xml or .cat, are skipped. For the remaining
				// files the XML root node decides, and only a "Cats" root is imported.
				if (file2.isDirectory()
						|| !("xml".equalsIgnoreCase(extension) || "cat".equalsIgnoreCase(extension))) {
					continue;
				}
				String rootNodeName = AMMContextLoader.getRootNodeName(absolutePath2);
				if ("Cats".equalsIgnoreCase(rootNodeName)) {

					Collection<CFXCat> cats = ConnectorXmlReader.readCats(absolutePath2);
					if (cats != null) {

						RequestStatus<Integer> returnStatus = importService.importCats(cats, userId, uploadFlag,
								importConfig, tmpDir.getAbsolutePath());
						// Attributes are set per file, so when several files match, the last one
						// processed sets the message, id and success flag.
						request.setAttribute("message", returnStatus.getStatusMessage());
						request.setAttribute("catId", returnStatus.getId());
						request.setAttribute("responseText",
								"success`" + returnStatus.getStatusMessage()
										+ "`" + returnStatus.getId());
						// On success the templates are installed locally, or through
						// installConnectorScript with each template's id, name, script language
						// and install script. A failed remote call is only logged, and continue
						// skips the failure flag below.
						if (returnStatus.isRequestSuccess()) {
							if (ApplicationUtil.isSmartConnectorEnabled()) {
								ImportOrchestrator importOrchestrator = new ImportOrchestrator();
								importOrchestrator.installCats(cats, session);
							} else {
								JSONObject scriptModel;
								JSONArray scriptModels = new JSONArray();
								for (CFXCat cat : cats) {
									scriptModel = new JSONObject();
									scriptModel.put("id", cat.getId());
									scriptModel.put("name", cat.getName());
									scriptModel.put("scriptLang", cat.getScriptLang());
									scriptModel.put("installScript", cat.getInstallScript());
									scriptModels.put(scriptModel);
								}
								
								Map<String, Object> requestParams = new HashMap<>();
								requestParams.put("USER_ID", userDetails.getUserId());
								requestParams.put("CFX_MODEL", scriptModels.toString());
								RequestStatus<String> makeRestAPICall = catFxHelper
										.generateAndInitiateRestCall("installConnectorScript", requestParams, HttpMethod.POST);
								if (!makeRestAPICall.isRequestSuccess()) {
									log.error(makeRestAPICall.getStatusMessage());
								}

							}
							request.setAttribute("successFlag", "Sucess");
							continue;
						}
					} else {
						// A null result from readCats is reported as an outdated connector.
						request.setAttribute("message",
								"Your connector is older version, please upgrade the connector");
					}
					request.setAttribute("successFlag", "importFailed");
				} else {
					request.setAttribute("message", "Failed To Import");
					request.setAttribute("successFlag", "importFailed");
				}
			}
		} else {
			request.setAttribute("message", "Failed To Import");
			request.setAttribute("successFlag", "importFailed");
		}
		// The working folder is removed after every outcome that reaches this point.
		if (dr.exists())
			ApplicationUtil.deleteFolder(pluginFolder);
		request.setAttribute("gridObj", "Cat");
		return "CodeAutomationTemplateSuccess";
	}

	/**
	 * 
	 * Returns the default workflow for the code automation template
	 * 
	 */

	@PostMapping("/cataction/getDefaultWorkFlowForCat.erwin")
	public String getDefaultWorkFlowForCat() {
		String catId = request.getParameter("catId");
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();
		Integer defaultWorfFlow = CodeAutomationTemplateDao.getDefaultWorkFlowForCat(catId);
		request.setAttribute("responseText", defaultWorfFlow);
		return "../responsePage";

	}

	/**
	 * 
	 * Sets default workflow for the code automation template
	 * 
	 */

	@PostMapping("/cataction/setDefaultWorkFlowForCat.erwin")
	public String setDefaultWorkFlowForCat() {
		String catId = request.getParameter("catId");
		String workflowId = request.getParameter("workflowId");
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();
		// The response text reflects the DAO's boolean result.
		boolean status = CodeAutomationTemplateDao.setDefaultWorkFlowForCat(catId, workflowId);
		if (status) {
			request.setAttribute("responseText", "Default Workflow is Updated");
		} else {
			request.setAttribute("responseText", "Fail to set Default Workflow");
		}
		return "../responsePage";
	}

	/**
	 * 
	 * Loads the code automation template and list of workflow
	 * 
	 */
	@PostMapping("/cataction/loadRunTemplateCatandworkflows.erwin")
	@ResponseBody
	public String loadRunTemplateCatandworkflows() {
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao();
		WorkflowService service = new WorkflowService();
		// Both maps are stored in the session, replacing earlier values, and are combined into one
		// JSON array for the run-template list.
		Map<CATTabDetails, ArrayList<CATForm>> codeGenTempHashMap = catDao.loadCodeAutomationTemplates("MM");
		Map<CATTabDetails, ArrayList<CFXComponent>> codeGenWorkflowMap = WorkflowService.getWorkflowsByType("MM");
		session.setAttribute("codeGenWorkflowMap", codeGenWorkflowMap);
		session.setAttribute("codeGenTemphMap", codeGenTempHashMap);
		JSONArray combinedArray = CodeAutomationTemplateDao.getRunTemplateMap(codeGenTempHashMap, codeGenWorkflowMap);
		return ESAPI.encoder().encodeForJavaScript(combinedArray.toString());

	}

	/**
	 * 
	 * Execute the custom script
	 * 
	 */

	@SneakyThrows
	public String executeCustomScript() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// "Javascript" is used unless a non-empty scriptingLang parameter is given.
		String scriptingLang = "Javascript";
		String template = "";
		Object result = null;
		String outputString = "";
		String executeFunction = "";
		Map<String, Object> requestParams = new HashMap<>();
		Enumeration parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			String key = (String) parameterNames.nextElement();
			String value = request.getParameter(key);
			if (key != null && value != null) {
				requestParams.put(key, value);
			}
		}
		Object scriptingLangObj = requestParams.get("scriptingLang");
		if (scriptingLangObj != null) {
			String scriptingLangKey = scriptingLangObj.toString();
			if (!"".equalsIgnoreCase(scriptingLangKey)) {
				scriptingLang = scriptingLangKey;
			}
		}
		Object templateObj = requestParams.get("template");
		if (templateObj != null && !"".equalsIgnoreCase(templateObj.toString())) {
			template = templateObj.toString();
		}
		Object executefunctionObj = requestParams.get("executefunction");
		if (executefunctionObj != null) {
			String executefunctionName = executefunctionObj.toString();
			if (!"".equalsIgnoreCase(executefunctionName)) {
				executeFunction = executefunctionName;
			}
		}
		// The template text is passed as its own argument and is removed from the parameter map
		// that goes with it.
		requestParams.remove("template");
		// With no executefunction parameter, the whole template runs; otherwise only the named
		// function in it is called.
		if ("".equalsIgnoreCase(executeFunction)) {
			result = ScriptExecutor.runCustomScript(scriptingLang, template, requestParams, session, userDetails);
		} else {
			result = ScriptExecutor.runCustomScriptFunction(scriptingLang, template, executeFunction, requestParams, session,
					userDetails);
		}

		// A RequestStatus result gives its status message, any other non-null result gives its
		// toString, and null gives an empty string.
		if (result instanceof RequestStatus<?>) {
			RequestStatus<String> returnStatus = (RequestStatus<String>) result;
			returnStatus.setRequestSuccess(returnStatus.isRequestSuccess());
			returnStatus.setStatusMessage(returnStatus.getStatusMessage());
			outputString = returnStatus.getStatusMessage();
		} else if (result != null) {
			outputString = result.toString();
		} else {
			outputString = "";
		}

		String outputMsg = outputString;
		// The output is written straight to the response writer, and null is returned.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(outputMsg));
		return null;
	}

	/**
	 * 
	 * Checks whether if code automation template Exist
	 * 
	 */

	@PostMapping("/cataction/isCatTemplateExist.erwin")
	public String isCatTemplateExist() {
		String catId = request.getParameter("catId");
		String catName = request.getParameter("catName");
		String catTabId = request.getParameter("catTabId");
		// Uses the same tab-key rule as saveAndUpdateCodeAutomationTemplate, so the check looks up
		// the key that a save would store. A missing catTabId throws.
		catTabId = "com.ads.mm.stb."
				+ catTabId.trim().toLowerCase().replaceAll("\\s", "_");
		CodeAutomationTemplateDao catTemplateDao = new CodeAutomationTemplateDao();
		boolean isCATExist = CodeAutomationTemplateDao.isCatTemplateExist(catName, catTabId, catId);
		request.setAttribute("responseText", isCATExist);
		return "../responsePage";
	}

	/**
	 * Getting document path
	 * 
	 * @return path of the document path attribute
	 */
	public String getDocPath() {
		Properties props = new Properties();
		try {
			// Reads DocumentsPath from iccdocuments.properties under
			// WEB-INF/configuration/properties. If the file cannot be read, the error goes to
			// standard error and the method returns null.
			String appPath = ApplicationUtil.APP_PATH+"WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"configuration"+ApplicationUtil.AMM_FILE_SEPERATOR+"properties"+ApplicationUtil.AMM_FILE_SEPERATOR+"iccdocuments.properties";
			try (InputStream inStream = Files.newInputStream(Paths.get(appPath))) {
				props.load(inStream);
			}
		} catch (IOException e) {
			System.err.println("Could not load ICCDocument properties file!!! " + e.getMessage());
		}
		return props.getProperty("DocumentsPath");
	}

	/**
	 * clear files from Vault
	 */
	@PostMapping("/cataction/clearUploadedFilesFromVault.erwin")
	public String clearUploadedFilesFromVault() {
		String docsPath = getDocPath();
		String uploadsPath = docsPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp" + ApplicationUtil.AMM_FILE_SEPERATOR + "Uploads";
		// The folder to clear is named by uniqueId inside the Uploads folder, which sits under
		// Temp in the documents path.
		String tmpFilePath = uploadsPath + ApplicationUtil.AMM_FILE_SEPERATOR + request.getParameter("uniqueId");

		// The path is rejected if isValidPath fails, if it normalizes to a place outside Uploads,
		// or if it is Uploads itself. For example, an empty uniqueId normalizes to the Uploads
		// folder and is refused.
		if ((StringUtils.isNotBlank(tmpFilePath) && !ApplicationUtil.isValidPath(tmpFilePath))
				|| !isInsideFolder(uploadsPath, tmpFilePath)
				|| Paths.get(uploadsPath).toAbsolutePath().normalize()
						.equals(Paths.get(tmpFilePath).toAbsolutePath().normalize())) {
			request.setAttribute("responseText", "Invalid File Path");
			log.error("Error Occured in CATAction Action: clearUploadedFilesFromVault methodInvalid File Path");
		} else {
			boolean status = ApplicationUtil.deleteFolder(tmpFilePath);
			request.setAttribute("responseText", status);
		}
		return "../responsePage";

	}

	/**
	 * Removes a file from the vault
	 */
	@PostMapping("/cataction/removeFileFromVault.erwin")
	public String removeFileFromVault() {
		String docsPath = getDocPath();
		// filePath is appended to the documents path with no separator added in between.
		String filePath = docsPath + request.getParameter("filePath");

		// Deletion needs both a passing isValidPath and a normalized path inside the documents
		// folder.
		if ((StringUtils.isNotBlank(filePath) && !ApplicationUtil.isValidPath(filePath))
				|| !isInsideFolder(String.valueOf(docsPath), filePath)) {
			request.setAttribute("responseText", "Invalid File Path");
			log.error("Error Occured in CATAction Action: removeFileFromVault methodInvalid File Path");
		} else {
			boolean isSuccess = ApplicationUtil.deleteFile(filePath);
			request.setAttribute("responseText", isSuccess);
		}
		return "../responsePage";
	}

	/**
	 * Checks that the given path, once normalized, lies within the base folder
	 */
	private static boolean isInsideFolder(String baseFolder, String path) {
		try {
			// Both paths are made absolute and normalized before comparing, so "/d/base/../x"
			// becomes "/d/x" and is refused. Path.startsWith compares whole name elements, so
			// "/d/baseX" does not count as inside "/d/base". Any runtime error while parsing a
			// path counts as outside.
			Path base = Paths.get(baseFolder).toAbsolutePath().normalize();
			Path target = Paths.get(path).toAbsolutePath().normalize();
			return target.startsWith(base);
		} catch (RuntimeException e) {
			return false;
		}
	}
}
