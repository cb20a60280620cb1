/*
 * Three upload endpoints each receive a multipart file, build a target directory from request
 * parameters and the session user, check the file's extension and the path through
 * ApplicationUtil, and write the file there. uploadFileHelper maps a documentModule key to one of
 * many directory layouts and renames on name clashes. It records the stored path in session
 * attributes that later requests read. formUploadHandler hands XML and JSON data files to
 * SystemResourceHelper and writes any other file to disk. dhtmxVaultUploadHandler serves the
 * upload widget's config, upload, cancel and status modes. Replies are hand-built strings, mostly
 * object literals with single quotes rather than strict JSON, and checked I/O errors leave through
 * rethrow.
 */
package com.raldaro.controller;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.util.filemanager.FileManagerHelper;
import com.quarazo.util.XSSUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Reads request, response and session from fields it does not declare, so it relies on the
 * superclass to supply the current request's objects.
 */
@RestController
public class UploadHelper extends BaseSecureController{

	/**
	 * Set on both request and response in formUploadHandler.
	 */
	private static final String REQ_CHAR_SET = "UTF-8";

	/**
	 * Picks the target directory by comparing documentModule against fixed keys in order, and the
	 * first match wins. A key matching none of them falls back to
	 * docPath/ObjectDocuments/<documentModule>/<epoch millis>/. The reply is a string with state,
	 * name and a fixed size of 1000, not the real file size.
	 */
	@PostMapping(value = "DocumentUploadHelper.erwin")
	public String uploadFileHelper(@RequestParam(name = "documentModule") String documentModule, @RequestParam(name = "file") MultipartFile file) {
		String documentPath = "";
		JSONObject objectDetails;
		// getSession() creates a session when none exists, which is why the later
		// getSession(false) calls find one. It must hold a UserDetails under userDetails, since
		// its user id and docPath feed most layouts.
		HttpSession session = request.getSession();
		String projectName = request.getParameter("projectName");
		String mapName = request.getParameter("mapName");
		String mapId = request.getParameter("mapId");

		String systemName = request.getParameter("systemName");
		String systemEnvName = request.getParameter("systemEnvName");
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String systemId = request.getParameter("systemId");
		String environmentId = request.getParameter("environmentId");
		String tableId = request.getParameter("tableId");
		String testCaseName = request.getParameter("testCaseName");
		String testCaseId = request.getParameter("testCaseId");
		String objectId = request.getParameter("objectId");
		String objectDetailsText;
				
		// objectDetails is parsed from the objectDetails parameter when present, otherwise it is
		// empty. The branches that call getString on it throw a JSONException when the key is
		// absent.
		objectDetails = ((objectDetailsText = request.getParameter("objectDetails")) != null) ? new JSONObject(objectDetailsText) : new JSONObject(); 
		String dateValue = request.getParameter("dateValue");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String docPath = userDetails.getDocPath();
		// Temp-based layouts start from this path, while per-user layouts start from docPath.
		String tempPath = ApplicationUtil.APPLICATION_TEMP_PATH;
		// documentModule is a required parameter, so it is never null here. Every branch below
		// ends its path with AMM_FILE_SEPERATOR, which is what lets the final path be formed as
		// path + fileName.
		if (documentModule.equals("ResourceManagerDoc"))
			documentPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_PROJECT_ID) + projId + ApplicationUtil.AMM_FILE_SEPERATOR;
		else if (documentModule.equals("MappingManagerDoc"))
			documentPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID) + mapId + ApplicationUtil.AMM_FILE_SEPERATOR;
		else if (documentModule.equals("SystemManagerDoc"))
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + systemName + ApplicationUtil.AMM_FILE_SEPERATOR;
		else if (documentModule.equals("UploadTransformations")) {
			// A null or empty project name drops the project segment, giving tempPath +
			// Projects/Transformations/<userId>/<dateValue>/.
			if (projectName != null && !"".equalsIgnoreCase(projectName))
				documentPath = tempPath + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "Transformations" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR;
			else
				documentPath = tempPath + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + "Transformations"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if (documentModule.equals("UploadXML"))
			documentPath = tempPath + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName
						+ ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
		else if (documentModule.equals("UploadLegecyMap"))
			documentPath = tempPath + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName
						+ ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
		else if (documentModule.equals("UploadSpecification"))
			documentPath = tempPath + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName
						+ ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + mapName
						+ ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR;
		else if (documentModule.equals("UploadDataDictionary")) {
			// Adds the separator only when the temp path lacks one at its end. Both "/tmp/" and
			// "/tmp" with systemEnvName "Env1" yield "/tmp/Env1/" after the next line.
			if (tempPath.endsWith(ApplicationUtil.AMM_FILE_SEPERATOR))
				documentPath = tempPath + systemEnvName;
			else
				documentPath = tempPath + ApplicationUtil.AMM_FILE_SEPERATOR + systemEnvName;
			// Appended separately so both branches above end with the separator.
			documentPath = documentPath + ApplicationUtil.AMM_FILE_SEPERATOR;
		}else if(documentModule.equals("PROJECT_TESTCASE_DOC")
				|| documentModule.equals("MAP_TESTCASE_DOC")) {
			// Both test-case modules share a directory keyed only by testCaseId, so project and
			// map documents for the same test case land together.
			documentPath = ApplicationUtil.getDocPath(AMMObjectTypes.TCM_TESTCASE_DOC_ID) + testCaseId + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("TABLE_TESTCASE_DOC")) {
			// The nesting mirrors system, environment, table and test case, all taken from request
			// parameters.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ systemId + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ environmentId + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ tableId + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseId + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("UPLOAD_TESTCASE_EXCEL")) {
			// Grouped per user and per client-supplied dateValue, so one user's uploads with the
			// same dateValue share a folder.
			documentPath = tempPath + "TESTCASE_UPLOAD_EXCELS" + ApplicationUtil.AMM_FILE_SEPERATOR 
					+ userId + ApplicationUtil.AMM_FILE_SEPERATOR 
					+ dateValue + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("LOGIN_IMAGES_DOC")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "LoginImages"+ ApplicationUtil.AMM_FILE_SEPERATOR + "temp" +ApplicationUtil.AMM_FILE_SEPERATOR;
		}else if(documentModule.equals("SystemManagerEnvDoc")){
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" 
						+ ApplicationUtil.AMM_FILE_SEPERATOR + systemId + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + "Environment Documents" + ApplicationUtil.AMM_FILE_SEPERATOR + environmentId
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
		}else if(documentModule.equals("RSA_PRIVATE_KEY")) {
			// Epoch milliseconds give each upload its own folder, and two uploads within the same
			// millisecond share it.
			String timestamp = new Date().getTime()+"";
			documentPath = docPath +  ApplicationUtil.AMM_FILE_SEPERATOR + "RSA_PRIVATE_KEY" 
			+ ApplicationUtil.AMM_FILE_SEPERATOR + timestamp + ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("SystemManagerTableDoc")) {
			// Unlike TABLE_TESTCASE_DOC, the ids come from the objectDetails JSON rather than
			// request parameters.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ objectDetails.getString("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ objectDetails.getString("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ objectDetails.getString("tableId") + ApplicationUtil.AMM_FILE_SEPERATOR + "TABLE DOCUMENTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("SystemManagerColumnDoc")) {
			// Like the table branch, with an extra Columns/<columnId> level. All four keys must
			// exist in objectDetails.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ objectDetails.getString("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ objectDetails.getString("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ objectDetails.getString("tableId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Columns" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ objectDetails.getString("columnId") + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "COLUMN DOCUMENTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("DESKTOP_BG_IMAGE_DOC")) {
			// Per-user folder, so backgrounds of different users never mix.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Backgrounds" + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("DESKTOP_ICON_IMAGE_DOC")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "Icons" + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("RDM_TABLES_COLUMNS_UPLOAD")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Uploads" + ApplicationUtil.AMM_FILE_SEPERATOR + "RDM" + ApplicationUtil.AMM_FILE_SEPERATOR;
		}else if(documentModule.equals("USER_IMAGE")) {
			// USER_IMAGE and TERM_IMAGE resolve to the same folder.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Settings"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("CLIENT_IMAGE")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "CLIENT_IMAGES" + ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("LOGIN_BG_IMAGE")) {			
			// A subfolder of the CLIENT_IMAGE folder.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
		+ "CLIENT_IMAGES" + ApplicationUtil.AMM_FILE_SEPERATOR+ "LOGIN_BACKGROUND"+ ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("TERM_IMAGE")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Settings"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("BGM_TERM")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Terms" + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR ;
		}  else if(documentModule.equals("BGM_POLICY")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Policies" + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR ;
		}  else if(documentModule.equals("BGM_RULE")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Rules" + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("REQM_SPECIFICATION_ARTIFACT")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "SpecArtifacts" + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR ;
		}  else if(documentModule.equals("REQM_SPECIFICATION_TEMPLATE")) {
			// REQM_SPECIFICATION_TEMPLATE and specificationImport resolve to the same
			// RQMUploads/<dateValue>/ folder.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "RQMUploads" + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR ;
		}  else if(documentModule.equals("REQM_SPECIFICATION")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Specifications" + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR ;
		}  else if(documentModule.equals("specificationImport")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "RQMUploads" + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR ;
		}  else if(documentModule.equals("testMailAttachment")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "TestMailUploads"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR ;
		}  else if(documentModule.equals("EnvironmentImport")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "SystemManager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + "ImportEnvironment" + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR;
		}  else if(documentModule.equals("REPMReportImport")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "REPMReports" + ApplicationUtil.AMM_FILE_SEPERATOR + "Reports" + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR;
		}  else if(documentModule.equals("REPMDashboardImport")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "REPMDashboards" + ApplicationUtil.AMM_FILE_SEPERATOR + "Dashboards" + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("BGM_STEWARDSHIP_GOAL")) {
			// The singular and plural goal keys use different subfolders, Documentation and Docs.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "GOALS" + ApplicationUtil.AMM_FILE_SEPERATOR + "Documentation" + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("BGM_STEWARDSHIP_GOALS")) {
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "GOALS" + ApplicationUtil.AMM_FILE_SEPERATOR + "Docs" + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("ADSExtendedPropertiesTemp")) {
			String timestamp = new Date().getTime()+"";
			// Per-upload folder by epoch milliseconds, as in the RSA_PRIVATE_KEY branch.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "ADSExtendedPropertiesTemp"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + timestamp + ApplicationUtil.AMM_FILE_SEPERATOR;
		} else if(documentModule.equals("Business_Glossary")) {
			// objectDetails must carry objectType, which names the subfolder under
			// Business_Glossary.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR +
								"Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR +
								objectDetails.getString("objectType") + ApplicationUtil.AMM_FILE_SEPERATOR +
								objectId +  ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("ImportSDI")) {
			String timestamp = new Date().getTime()+"";
			// Adds a separator after tempPath, where the Projects branches do not.
			documentPath = tempPath + ApplicationUtil.AMM_FILE_SEPERATOR +
								"SystemManager" + ApplicationUtil.AMM_FILE_SEPERATOR +
 								"SDI" + ApplicationUtil.AMM_FILE_SEPERATOR +
 								"Import" + ApplicationUtil.AMM_FILE_SEPERATOR +
 								timestamp + ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else if(documentModule.equals("BUSINESS_ENTITY_TYPES")) {
			// The path stored here is also copied into a session attribute of the same name after
			// the write.
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR +
								"BUSINESS_ENTITY_TYPES" + ApplicationUtil.AMM_FILE_SEPERATOR ;
		} else
			documentPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "ObjectDocuments" 
						+ ApplicationUtil.AMM_FILE_SEPERATOR + documentModule + ApplicationUtil.AMM_FILE_SEPERATOR
						+ new Date().getTime() + ApplicationUtil.AMM_FILE_SEPERATOR;
		
		// The client-supplied name is passed through XSSUtil.sanitize before any check or
		// trimming.
		String fileName = file.getOriginalFilename();
		fileName = XSSUtil.sanitize(fileName);

		// keep only the part after the last backslash
		int ind = fileName.lastIndexOf("\\");
		// lastIndexOf gives -1 when there is no backslash, leaving the name as is. "C:\docs\a.pdf"
		// gives ind 7 and the name "a.pdf".
		if (ind >= 0)
			fileName = fileName.substring(ind + 1);

		String path = documentPath;
		// The extension check runs before the path check, so a bad extension is reported even for
		// a bad path. Single quotes are backslash-escaped so the name fits inside the
		// single-quoted literal.
		if(!ApplicationUtil.checkFileExtension(fileName)) {
			return "{state: false,name:'" + ApplicationUtil.escapeForXML(fileName.replace("'", "\\'"))
			+ "', size: 1000, message: 'invalid file format'}";
		}
		// Only the directory is checked here, before it is created. The file name is not part of
		// this check.
		if(!ApplicationUtil.isAllowedFilePaths(path)){
			return "{state: false,name:'"+ ApplicationUtil.escapeForXML(path.replace("'", "\\'")) 
				+	"', size: 1000, message:'invalid file path'}";
		}
		// mkdirs creates every missing parent, and its boolean result is not used.
		File targetDir = SaferFile.getInstance(path);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}

		File targetFile = SaferFile.getInstance(path, fileName);
		// Each pass strips the extension, appends one random digit and puts the extension back, so
		// names grow until free: report.pdf, then report7.pdf, then report73.pdf. A name without
		// an extension gets a trailing dot, since extn is empty: notes becomes notes5.
		while (targetFile.exists()) {
			// append a random digit to avoid overwriting an existing file
			String extn = FilenameUtils.getExtension(fileName);
			String newFileName = FilenameUtils.removeExtension(fileName);
			newFileName = newFileName + "0123456789".charAt(new SecureRandom().nextInt(10));
			fileName = newFileName + "." + extn;
			// Built from targetDir, so the renamed file stays in the same directory.
			targetFile = new File(targetDir, fileName);
		}
		try {
			// Any IOException leaves through rethrow unchanged, and no reply string is produced.
			file.transferTo(targetFile);
		} catch (IOException e) {
			throw rethrow(e);
		}
		// Uses the final, possibly renamed name. path already ends with a separator, so nothing is
		// inserted between them.
		String targetPathWithFileName = path + fileName;
		if (targetPathWithFileName != null) {
			// completePath records the last upload of this session, and each upload overwrites it.
			this.request.getSession(false).setAttribute("completePath", targetPathWithFileName);
		}
		
		if (targetPathWithFileName != null && documentModule.equals("CLIENT_IMAGE")) {
			// The attribute names are used as they stand. Other code that reads them must match
			// them exactly.
			this.request.getSession(false).setAttribute("clinet_logo_url", targetPathWithFileName);
		}
		
		if (targetPathWithFileName != null && documentModule.equals("LOGIN_BG_IMAGE")) {
			this.request.getSession(false).setAttribute("login_bg_url", targetPathWithFileName);
		}
		if (targetPathWithFileName != null && documentModule.equals("BUSINESS_ENTITY_TYPES")) {
			this.request.getSession(false).setAttribute("BUSINESS_ENTITY_TYPES", targetPathWithFileName);
		}
		
		// Returns the final name, so after a clash the client learns the renamed file rather than
		// the one it sent.
		return "{state: true, name:'" + ApplicationUtil.escapeForXML(fileName.replace("'", "\\'")) + "', size: 1000}";
	}

	/**
	 * Unlike uploadFileHelper, the path here has no trailing separator, so one is added before the
	 * file name. An existing file of the same name is not renamed.
	 */
	@PostMapping(value = "formuploadHandler.erwin")
	public String formUploadHandler(
			@RequestParam(name = "file") MultipartFile file) {
		try {
			String xsdFilePath = "";
			// The request encoding only affects parameters read after it is set, so it must come
			// before the getParameter calls.
			request.setCharacterEncoding(REQ_CHAR_SET);
			response.setCharacterEncoding(REQ_CHAR_SET);
			String systemId = request.getParameter("systemId");
			String path = "";
			String systemName = request.getParameter("systemName");
			String sysEnvName = request.getParameter("sysEnvName");

			// Reads the inherited session field. UserDetails must be stored under userDetails.
			String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
			String dateValue = request.getParameter("dateValue");
			String dbType = request.getParameter("dbType");
			String tempPath = ApplicationUtil.APPLICATION_TEMP_PATH;
			File targetDir = null;
			// dbType must be present. SAP files go under the documents base path, and all others
			// go under the temp Uploads folder, each keyed by sysEnvName, userId and dateValue.
			if (dbType.equalsIgnoreCase("SAP"))
				path = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + sysEnvName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ userId +ApplicationUtil.AMM_FILE_SEPERATOR + dateValue;
			else
				path = tempPath + "Uploads" + ApplicationUtil.AMM_FILE_SEPERATOR + sysEnvName
						+ ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + dateValue;
			String fileName = file.getOriginalFilename();
			fileName = XSSUtil.sanitize(fileName);
			// keep only the part after the last backslash
			int ind = fileName.lastIndexOf("\\");
			// Same backslash trimming as in uploadFileHelper: "C:\x\s.xsd" becomes "s.xsd".
			if (ind >= 0)
				fileName = fileName.substring(ind + 1);
			if (!ApplicationUtil.checkFileExtension(fileName)) {
				return "{state: false,name:'" + ApplicationUtil.escapeForXML(fileName.replace("'", "\\'"))
				+ "', size: 1000, message: 'invalid file format'}";
			}
			if(!ApplicationUtil.isAllowedFilePaths(path)){
				return "{state: false,name:'"+ ApplicationUtil.escapeForXML(path.replace("'", "\\'")) 
					+	"', size: 1000, message:'invalid file path'}";
			}
			// For mdb the path is made canonical, which resolves relative segments into an
			// absolute path after the allow check.
			if(dbType.equalsIgnoreCase("mdb")){
				File mdbFile = new File(path);
				path = mdbFile.getCanonicalPath();
			}
			// The directory is created even for the XML and JSON branch, which writes nothing into
			// it.
			targetDir = SaferFile.getInstance(path);
			if(! targetDir.exists()){
				targetDir.mkdirs(); 
			}
			// XML and JSON data files are not written here. Their bytes and system metadata go to
			// SystemResourceHelper.addXSDDataFile, and completePath is left unchanged.
			if(dbType!=null && !"".equals(dbType) &&  (dbType.equalsIgnoreCase("xml") || dbType.equalsIgnoreCase("jsondatafile"))){
				SystemEnvironmentVO vo = new SystemEnvironmentVO();
				SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
				String dataFileName = fileName;
				// An empty name skips the hand-off, and the reply still reports success.
				if(fileName!=null && !"".equals(dataFileName)){
					byte[] data = file.getBytes();
					vo.setData(data);
					vo.setDataFileName(dataFileName);
					vo.setSystemId(systemId);
					vo.setSystemName(systemName);
					vo.setSysEnvironmentName(sysEnvName);
					systemResourceHelper.addXSDDataFile(vo);
				}
				
			} else {
				// The full file path is checked as well, because the name was not part of the
				// directory check.
				if(!ApplicationUtil.isAllowedFilePaths(targetDir + ApplicationUtil.AMM_FILE_SEPERATOR +  fileName)){
					return "{state: false,name:'"+ ApplicationUtil.escapeForXML((targetDir + ApplicationUtil.AMM_FILE_SEPERATOR +  fileName).replace("'", "\\'")) 
						+	"', size: 1000, message:'invalid file path'}";
				}
				// Spring's transferTo replaces an existing file of the same name.
				file.transferTo(SaferFile.getInstance(targetDir + ApplicationUtil.AMM_FILE_SEPERATOR +  fileName));            
				System.out.println("Path: "+ path + " fileName: "+fileName );
				xsdFilePath = path + ApplicationUtil.AMM_FILE_SEPERATOR +  fileName;
				// completePath is set only in this branch, so later requests find the written
				// file.
				request.getSession(false).setAttribute("completePath", xsdFilePath);
			}

			return "{state: true, name:'" + ApplicationUtil.escapeForXML(fileName.replace("'", "\\'")) + "', size: 1000}";

		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Serves an upload widget whose mode parameter chooses the work: conf, an upload mode, or sl.
	 * Any other mode returns null.
	 */
	@RequestMapping(value = "/dhtmlxVault/uploadHandler.erwin", method = {
	RequestMethod.GET , RequestMethod.POST})
	public String dhtmxVaultUploadHandler(@RequestParam(name = "mode") String mode, @RequestParam(name = "action", required = false) String action,
			 @RequestParam(name = "file", required = false) MultipartFile file) {

		String uploadMode = mode;

		// Returned before any other parameter is read. This reply is strict JSON with a quoted
		// key.
		if (uploadMode.equals("conf")) {
			int maxFileSize = 2000000;
			return ("{ \"maxFileSize\":" + maxFileSize + " }");
		}
		
		String fpath = request.getParameter("fpath");
		String uniqueId = request.getParameter("uniqueId");
		String Name = request.getParameter("Name");
		String catFxId = request.getParameter("catFxId");
		String activeTab = request.getParameter("activeTab");
		
		String result = null;
		String path = null;
		// For a non-blank fpath, its first catFxId.length() characters are replaced by the active
		// tab's base path. With catFxId "cat12" and fpath "cat12/sub", fpathDiff is "/sub".
		// catFxId must be present and no longer than fpath.
		if (StringUtils.isNoneBlank(fpath)) {
		    String fpathDiff = fpath.substring(catFxId.length());
		    path = FileManagerHelper.getActiveTabPath(activeTab, catFxId) + fpathDiff;
		}else{
		    // Otherwise the file goes to the documents base path under
		    // Temp/Uploads/<uniqueId>/<Name>, joined with literal slashes.
		    path = ApplicationUtil.getDocumentsBasePath() + "/Temp/Uploads/"+uniqueId+"/"+Name;
		}
		// mode : {html4 , html5 , flash}
		if (uploadMode.equals("html4") || uploadMode.equals("flash") || uploadMode.equals("html5")) {

			// Cancel Action
			if ("cancel".equals(action)) {
				// Cancelling returns before any path check or directory creation.
				return ("{\"state\":\"cancelled\"}");
			}

			String name = "";
			long size = 0L;

			// The rejected path is HTML-encoded here rather than escaped with escapeForXML as in
			// the other handlers.
			if(!ApplicationUtil.isAllowedFilePaths(path)){
				return "{state: false,name:'"+ Encode.forHtml(path).replace("'", "\\'") 
					+	"', size: 1000, message:'invalid file path'}";
			}
			File targetDir = SaferFile.getInstance(path);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			// A request without a file still creates the directory and answers state true.
			if (file != null) {
				// HTML-encoded file name without any directory part
				name = FilenameUtils.getName(Encode.forHtml(file.getOriginalFilename()));
				// The extension is checked on the HTML-encoded name, which is also the name
				// written to disk. "a&b.txt" is stored as "a&amp;b.txt".
				if(!ApplicationUtil.checkFileExtension(name)) {
					// Only this rejection also sets an HTTP status, 415. The path rejections keep
					// the default status.
					response.setStatus(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE);
					return "{state: false,name:'" + name.replace("'", "\\'")
					+ "', size: 1000, message:'invalid file format'}";
				}
				if(!ApplicationUtil.isAllowedFilePaths(path + "/" + name)){
					return "{state: false,name:'"+ Encode.forHtml(path + "/" + name).replace("'", "\\'")
						+	"', size: 1000, message:'invalid file path'}";
				}
				try {
					// Written directly under the requested name, with no renaming on a clash.
					file.transferTo(SaferFile.getInstance(path + "/" + name));
				} catch (IOException e) {
					throw rethrow(e);
				}
				// Without a file, size stays 0 and name stays "", so the reply names the relative
				// directory followed by "/".
				size = file.getSize();
			}
			
			// let's send our extra parameters back from server to client
			result = "{\"state\":true," + "\"name\":\"" + (Encode.forHtml(ApplicationUtil.getDocumentRelativePath(path)) + "/" + name).replace("\"", "\\\"") + "\"," + "\"size\":" + size + "," + "\"extra\":{\"info\":\"just a way to send some extra data\",\"param\":\"some value here\"}"
					+ "}";

		}

		// Scriptlet upload status request
		else if (uploadMode.equals("sl")) {
			// A status query answers only when fileName, fileSize, fileKey and
			// action=getUploadStatus are all present. Otherwise result stays null.
			String fileName = request.getParameter("fileName");
			String fileSize = request.getParameter("fileSize");
			String fileKey = request.getParameter("fileKey");

			// The uploadMode checks repeat what the enclosing branch already ensures.
			if (uploadMode != null && uploadMode.equals("sl") && fileName != null && fileSize != null && fileKey != null && action != null && action.equals("getUploadStatus")) {
				result = "{state: true, name:'" + Encode.forHtml(fileName) + "'}";
			}
		}

		// Null for an unknown mode and for an incomplete status query.
		return result;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At each call site T is inferred as RuntimeException, so the compiler asks for no throws
		// clause. The cast is erased at runtime, so the original checked exception is thrown
		// unchanged. Its RuntimeException return type lets callers write "throw rethrow(e)" so the
		// compiler sees that branch end.
		throw (T) thrown;
	}

}
