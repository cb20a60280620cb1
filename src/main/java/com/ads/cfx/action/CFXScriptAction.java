/*
 * Spring MVC controller for script records: it lists, adds, edits and deletes them through
 * CFXScriptDao, keeps some script bodies as .js files under the documents base path at
 * CATFX/SCRIPTS/<id>/<id>.js, and exports or imports scripts as zip archives. Handlers use the
 * inherited request, session and response fields. Most handlers set request attributes and forward
 * to a view path, often "../responsePage" with a backtick-separated responseText whose first field
 * is a status word. The @ResponseBody handlers return text encoded for JavaScript. Export builds a
 * timestamped folder holding an XML descriptor and the script files, zips it to the response and
 * deletes it. Import unzips an upload and passes each top-level XML to ImportService together with
 * the unzipped CATFX folder.
 */
package com.ads.cfx.action;

import com.quarazo.util.TextUtil;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.CFXScriptDao;
import com.security.InputSanitizer;
import com.security.CodeAutomationTemplateDao;
import com.security.DocumentFiles;
import com.security.BaseSecureController;
import com.security.ConnectorXmlReader;
import com.security.WorkflowExportQuery;
import com.security.ImportService;
import com.security.WorkflowService;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value = "/cfxscriptaction")
public class CFXScriptAction extends BaseSecureController {

	private static final Logger logger = LogManager.getLogger(CFXScriptAction.class);
		
	/**
	 * Loads the code-gen templates for the "CAT" key, grouped by string key, and exposes them to
	 * the grid view as codeGenTemphMap.
	 */
	@GetMapping(value = "/loadCodeAutomationScriptsGrid.erwin")
	public String loadCodeAutomationScriptsGrid() {
		
		CFXScriptDao scriptDao = new CFXScriptDao();
		Map<String, List<String[]>> codeGenTemphMap = scriptDao.getCodeGenTemplates("CAT");
		request.setAttribute("codeGenTemphMap", codeGenTemphMap);
		return "../CodeAutomationTemplate/LoadCodeGenScripts";
	}
	
	/**
	 * Add and Edit share one form view, and the "view" attribute tells them apart. Add needs only
	 * the tab list, while Edit also supplies the existing script.
	 */
	@GetMapping(value = "/loadNewCFXScriptForm.erwin")
	public String loadNewCFXScriptForm() {
		CodeAutomationTemplateDao catDao=new CodeAutomationTemplateDao();
		Map<String, String> tabsMap=catDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabsMap);
		request.setAttribute("view", "Add");
		return "../CodeAutomationTemplate/LoadCFXScriptForm";
	}
	
	@GetMapping(value = "/loadEditScriptForm.erwin")
	public String loadEditScriptForm() {
		CFXScriptDao scriptDao = new CFXScriptDao();
		CodeAutomationTemplateDao catDao=new CodeAutomationTemplateDao();
		// scriptId must be a decimal integer. If it is missing or not numeric, Integer.parseInt
		// throws before any attribute is set.
		CFXScript scriptObj=scriptDao.getScriptById(Integer.parseInt(request.getParameter("scriptId")));
		Map<String, String> tabsMap=catDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabsMap);
		request.setAttribute("script", scriptObj);
		request.setAttribute("view", "Edit");
		return "../CodeAutomationTemplate/LoadCFXScriptForm";
	}
	
	@GetMapping(value = "/loadScriptGridContextMenu.erwin")
	public String loadScriptGridContextMenu() {
		return "../CodeAutomationTemplate/LoadScriptsGridMenu";
	}
	
	@PostMapping(value = "/deleteCFXScript.erwin")
	public String deleteCFXScript() {
		boolean isDeleted = false;
		List<Integer> scriptIds = new ArrayList<>();
		// deleteScripts takes a batch, so the single requested id is wrapped in a list.
		scriptIds.add(Integer.parseInt(request.getParameter("scriptId")));
		CFXScriptDao scriptDao = new CFXScriptDao();
		if (scriptIds.size() > 0)
			isDeleted = scriptDao.deleteScripts(scriptIds);
		if (isDeleted) {
			// Four backtick-separated fields, the same shape as addNewScript's success reply, with
			// the last two set to the literal text null.
			request.setAttribute("responseText", "success`Script Deleted successfully`null`null");
		} else {
			request.setAttribute("responseText", "dbfailure`Script Deletion failed`null`null");
		}
		return "../responsePage";
	}
	
	@PostMapping(value = "/addNewScript.erwin")
	public String addNewScript(CFXComponentForm componentForm) {
		// If the session has no userDetails, getUserId throws NullPointerException before anything
		// is saved.
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		CodeAutomationTemplateDao catDao = new CodeAutomationTemplateDao((UserDetails)session.getAttribute("userDetails"));
		CFXScriptDao scriptDao = new CFXScriptDao();
		WorkflowService workflowService = new WorkflowService();
		String catTabName = componentForm.getCatTabName().trim();
		componentForm.setUserName(userName);
		// Replaces each whitespace character with "_" one at a time, unlike the export, which
		// collapses runs. For example " Data  Load " gives com.ads.mm.stb.data__load, with two
		// underscores.
		String tabId = "com.ads.mm.stb." + catTabName.trim().toLowerCase().replaceAll("\\s", "_");
		// The tab is inserted before its cat id is looked up, so the lookup on the next line can
		// find a tab that did not exist before this request.
		catDao.insertNewCatTab(tabId, catTabName);
		componentForm.setCatTabId(workflowService.getCatIdFromTabId(tabId));
		RequestStatus<Integer> isNewScriptSaved = scriptDao.saveScript(componentForm);
		if (isNewScriptSaved.isRequestSuccess()) {
			// A successful save replies with status, DAO message, derived tab id and new script
			// id, for example success`<message>`com.ads.mm.stb.data_load`42.
			request.setAttribute("responseText", "success`" + isNewScriptSaved.getStatusMessage() + "`" + tabId+"`"+isNewScriptSaved.getId());
		} else {
			request.setAttribute("responseText", "dbfailure`Script operation failed");
		}
		return "../responsePage";
	}
	
	@PostMapping(value = "/getScriptContent.erwin")
	@ResponseBody
	public String getScriptContent() {
		String scriptId = request.getParameter("scriptId");
		CFXScriptDao scriptDao = new CFXScriptDao();
		String scriptContent = scriptDao.getScriptContent(scriptId);
		// The stored content is returned escaped for a JavaScript string context, not as raw text.
		return ESAPI.encoder().encodeForJavaScript(scriptContent);
	}

	@PostMapping(value = "/saveScriptContent.erwin")
	public String saveScriptContent() {
		String scriptId = request.getParameter("scriptId");
		// Content passes through InputSanitizer before storage, so what is saved may differ from
		// what the client sent.
		String scriptContent = InputSanitizer.sanitize(request.getParameter("scriptContent"));
		try {
			CFXScriptDao scriptDao = new CFXScriptDao();
			scriptDao.saveScriptContent(scriptId, scriptContent);
			request.setAttribute("responseText", "Script Saved Successfully");
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To Save ");
			logger.error("Exception Occured in saveCatConditionalScript Action", e);
		}

		return "../responsePage";
	}
	
	@PostMapping(value="/saveCatWorkFlowScripts.erwin")
	public String saveCatWorkFlowScripts() {
		String scriptName =  request.getParameter("scriptName");
		String scriptContent =  InputSanitizer.sanitize(request.getParameter("scriptContent"));
		String tabId = request.getParameter("tabId");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String type = request.getParameter("type");
		int scriptId = 0;
		// The script id stays 0 when no scriptId parameter is sent.
		if (request.getParameter("scriptId") != null)
			scriptId = ApplicationUtil.parseInt(request.getParameter("scriptId"));
		WorkflowService wfs=new WorkflowService();
		int catId=wfs.getCatIdFromTabId(tabId);
		CFXScriptDao scriptDao = new CFXScriptDao();
		// The DAO answers with a "status:id" string, for example "saved:42".
		String response = scriptDao.saveOrUpdateWorkflowScript(catId, scriptName, type, userId, scriptId);
		try {
			String[] words = response.split(":");
			// Only the words saved and updated lead to storing content. With "saved:42" the
			// content goes under id "42" and the reply is Script Saved Successfully`42. Any other
			// first word leaves responseText unset.
			if ("saved".equalsIgnoreCase(words[0]) || "updated".equalsIgnoreCase(words[0])) {
				scriptDao.saveScriptContent(words[1], scriptContent);
			    request.setAttribute("responseText", "Script Saved Successfully`" + words[1]);
		    }
        } catch (Exception e) {
        // This branch reads the id from the same response string, so it also relies on the
        // colon-separated form.
        request.setAttribute("responseText", "Failed To Save`" + response.split(":")[1]);
  	    logger.error("Exception Occured in saveAndContinueScript Action", e);
        }
		return "../responsePage";
	}
	
	
	/**
	 * Deletes one script by the id from ApplicationUtil.parseInt and puts the boolean result
	 * itself in responseText. It forwards to "response", not "../responsePage".
	 */
	public String deleteCatWFScript(){
		int id = ApplicationUtil.parseInt(request.getParameter("scriptId"));
		CFXScriptDao dao = new CFXScriptDao();
		boolean status = dao.deleteScript(id);
		request.setAttribute("responseText", status);
		return "response";
	}		

	@GetMapping(value = "/exportCFXV3_Script.erwin")
	public String exportCFXV3_Script() {
		String catTabId =request.getParameter("TabId");
		String catId =request.getParameter("scriptId");
		// The tab prefix is removed and the first letter capitalised, so com.ads.mm.stb.data_load
		// becomes Data_load.
		String catTabName=StringUtils.capitalize(catTabId.replace("com.ads.mm.stb.", ""));
		WorkflowExportQuery exportQuery = new WorkflowExportQuery();
		Timestamp timestamp = new Timestamp(new Date().getTime());
		List<CFXScript> scripts = exportQuery.getScriptsForExport(catTabId,catId);
		// The folder name is the current time in milliseconds. This gives each export its own
		// folder, unless two exports start in the same millisecond.
		String documentsDirectory = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timestamp.getTime();
		File scriptDir = new File(FilenameUtils.normalize(documentsDirectory));
	    if (!scriptDir.exists()) {
	          // A failure to create the folder is only logged at debug level, and the export
	          // carries on.
	          if (!scriptDir.mkdirs()) {
	            logger.debug("Failed to create directory");
	          }
	    }
	    // For every exported script, its stored Files folder under CATFX/SCRIPTS/<id>/Files is
	    // mirrored into the export folder. This keeps the same relative layout that the import step later
	    // reads from the unzipped CATFX folder.
	    scripts.stream().forEach(cfxScript -> {
           String cfxfilesDirectoryPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"
					                  	 + ApplicationUtil.AMM_FILE_SEPERATOR + cfxScript.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
		   String scriptDirPath = documentsDirectory + ApplicationUtil.AMM_FILE_SEPERATOR
					                  + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + cfxScript.getId() + ApplicationUtil.AMM_FILE_SEPERATOR
					                  + "Files";
		   	   
		   ApplicationUtil.createFolderHierarchy(cfxfilesDirectoryPath, scriptDirPath);
		});
		// The XML descriptor sits directly in the export folder and is named after the tab with runs of
		// whitespace collapsed to "_". For example, "Data  Load" gives Data_Load.xml.
		String fileName = documentsDirectory + ApplicationUtil.AMM_FILE_SEPERATOR + FilenameUtils.getName(catTabName.replaceAll("\\s+", "_")) + ".xml";
		ConnectorXmlReader.writeXml(scripts, fileName);
		DocumentFiles documentFiles = new DocumentFiles();
		try {
			response.setContentType("application/zip");
			// The download name comes from the tab name with whitespace runs replaced by "_" and
			// the acp extension. The import accepts acp as well as zip.
			TextUtil.setFileNameToResponse(response, catTabName.replaceAll("\\s+", "_"), "acp");
			ZipOutputStream zipOut = new ZipOutputStream(response.getOutputStream());
			// Only the timestamped export folder of this request is zipped.
			// Everything present under it at this moment goes into the archive.
			documentFiles.addDirectoryToZip(documentsDirectory + ApplicationUtil.AMM_FILE_SEPERATOR, zipOut);
			zipOut.flush();
			zipOut.close();
        	// The export folder is removed only after the zip stream is closed. If an
        	// exception occurs earlier, the folder is left on disk.
        	ApplicationUtil.deleteFolder(documentsDirectory + ApplicationUtil.AMM_FILE_SEPERATOR);
		}catch (Exception e) {
			logger.error("Exception Occured in exportCFXV3_Script Action", e);
		}
		// The archive has already been written to the response stream, so no view name is
		// returned.
		return null;
	}

	@SneakyThrows
	@PostMapping(value = "/importCFXV3_Script.erwin")
	public String importCFXV3_Script(CFXComponentForm componentForm, @RequestParam("upload") MultipartFile catScript) {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		ImportService importService = new ImportService(userDetails);
		Collection<CFXScript> catCFXScripts = null;
		String conflictFlag = componentForm.getUploadFlag();
		RequestStatus<Integer> importStatus = new RequestStatus<Integer>(false);
		// The staging folder is a fixed path, not one per request. It is emptied before the upload
		// is written and removed again after the import.
		String scriptDir = ApplicationUtil.APPLICATION_TEMP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR +"SCRIPT_GEN_XML"+ ApplicationUtil.AMM_FILE_SEPERATOR;
	    File file = new File(scriptDir);
	    if(file.exists()){
	    	ApplicationUtil.deleteFolder(scriptDir);	
	    }
		if (!file.exists()) {
			if (!file.mkdirs()) {
				logger.debug("Failed to create directory");
			}
		}
		String filePath = "";
		String fileName = catScript.getOriginalFilename();
		// The upload keeps its original file name inside the staging folder. filePath is set only
		// after the bytes are written.
		try (OutputStream outputStream = Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(scriptDir + ApplicationUtil.AMM_FILE_SEPERATOR + fileName)).toPath())) {
			byte[] bytes = catScript.getBytes();
			outputStream.write(bytes);
			filePath = scriptDir + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
		}
     // Only zip and acp uploads are processed. Any other extension leaves importStatus as the
     // initial RequestStatus(false), so the reply is importFailed.
     if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath)) || "acp".equalsIgnoreCase(ApplicationUtil.getFileExtension(filePath))) {
		File unzippedDir = new File(scriptDir + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
	    ApplicationUtil.unzip(SaferFile.getInstance(FilenameUtils.normalize(filePath)), unzippedDir);
		// Only top-level entries of Temp are scanned. Subfolders such as CATFX are reached through
		// uzipScriptDir instead.
		File[] files = unzippedDir.listFiles();
		if (null != files) {
			for (int i = 0; i < files.length; i++) {
				File entry = files[i];
				String name = entry.getName();
				// The extension is whatever follows the last dot. A name without a dot yields the
				// whole name, which never equals "xml".
				String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
				String absPath = entry.getAbsolutePath();
				if (!entry.isDirectory() && "xml".equalsIgnoreCase(extension)) {
					catCFXScripts = ConnectorXmlReader.readXml(absPath);
					if (catCFXScripts != null) {
						String uzipScriptDir = unzippedDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
						// Each XML file runs its own import, and importStatus keeps only the
						// result of the last one processed.
						importStatus = importService.importScripts(catCFXScripts , userId,conflictFlag , uzipScriptDir);
					}
				}
			}
		}
	}
	    if (file.exists()) {
         ApplicationUtil.deleteFolder(scriptDir);
        }
       // On failure only message and successFlag are set. responseText is set only on success.
       if (importStatus.isRequestSuccess()) {
			request.setAttribute("message", importStatus.getStatusMessage());
			request.setAttribute("successFlag", "Sucess");
			request.setAttribute("responseText", "success`" + importStatus.getStatusMessage()+"`"+importStatus.getId());
		} else {
			request.setAttribute("message", importStatus.getStatusMessage());
			request.setAttribute("successFlag", "importFailed");
		}
        request.setAttribute("gridObj", "Script");
        return "../CodeAutomationTemplateSuccess";
	}
	
	@PostMapping(value = "/getGlobalScriptNames.erwin")
	@ResponseBody
	public String getGlobalScriptNames() {
		JSONArray jsArray  = new JSONArray();
		CFXScriptDao dao = new CFXScriptDao();
		List<String[]> scriptNames =dao.getAllScriptNames(); 
	    // Rows are [name, id]. They are sorted by name with String.compareTo, which is
	    // case-sensitive, so "Zeta" comes before "alpha".
	    Collections.sort(scriptNames,new Comparator<String[]>() {
			@Override
		    public int compare(final String[] a, final String[] b) {
		        return a[0].compareTo(b[0]);
		    }
		});
		for(String[] script : scriptNames){
			JSONObject scriptNameObj = new JSONObject();
			scriptNameObj.put("scriptName", script[0]);
			scriptNameObj.put("scriptId",script[1]);
			jsArray.put(scriptNameObj);
		}
		// The JSON array text is escaped for JavaScript before it is returned.
		return ESAPI.encoder().encodeForJavaScript(jsArray.toString());
	}
	
	@GetMapping(value = "/loadCFXCatScripts.erwin")
	public String loadCFXCatScripts(){
		String catId = request.getParameter("catId");
		CFXScriptDao dao = new CFXScriptDao();
		// The catId parameter is passed to the DAO as a string, without parsing.
		List<String[]> workflowScripts = dao.getCatWorkflowScripts(catId);
		request.setAttribute("workflowScripts",workflowScripts);
		return "../LoadCatWFScriptsGrid";
	}
	
	@PostMapping(value = "/getScriptNames.erwin")
	@ResponseBody
	public String getScriptNames() {
		String catId = request.getParameter("catId");
		JSONArray jsArray  = new JSONArray();
		CFXScriptDao dao = new CFXScriptDao();
		// Unlike getGlobalScriptNames, the list is limited to one cat. catId must parse as an
		// integer, otherwise NumberFormatException is thrown.
		List<String[]> scriptNames =dao.getScriptNamesForCat(Integer.parseInt(catId)); 
	    Collections.sort(scriptNames,new Comparator<String[]>() {
	          @Override
	          public int compare(final String[] a, final String[] b) {
	              return a[0].compareTo(b[0]);
	          }
	    });
		for(String[] script : scriptNames){
			JSONObject scriptNameObj = new JSONObject();
			scriptNameObj.put("scriptName", script[0]);
			scriptNameObj.put("scriptId",script[1]);
			jsArray.put(scriptNameObj);
		}
	return ESAPI.encoder().encodeForJavaScript(jsArray.toString());
	}
	
	@PostMapping(value = "/getCatConditionalScript.erwin")
	@ResponseBody	
	public String getCatConditionalScript() {
		String documentsPathDir = ApplicationUtil.getDocumentsBasePath();
		String catScriptId=request.getParameter("scriptId");
		StringBuilder scriptFilePath = new StringBuilder();
		// Uses the same layout that saveCatConditionalScript and saveCatWorkFlowScript write to:
		// id 42 gives <base>/CATFX/SCRIPTS/42/42.js.
		scriptFilePath.append(documentsPathDir).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("CATFX")
		              .append(ApplicationUtil.AMM_FILE_SEPERATOR).append("SCRIPTS").append(ApplicationUtil.AMM_FILE_SEPERATOR)
			          .append(catScriptId).append(ApplicationUtil.AMM_FILE_SEPERATOR).append(catScriptId).append(".js");
		String content = "";
		// If the path is rejected, an empty string is returned and the rejection is logged.
		if(ApplicationUtil.isAllowedFilePaths(scriptFilePath.toString()))
		    content = ApplicationUtil.readFileContent(FilenameUtils.normalize(scriptFilePath.toString()));
		else{
			logger.error("Error Occured in getCatConditionalScript : Invalid File Path");
		}
		return content;
	}
	
	
	public String saveCatConditionalScriptName() {
		String  userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String scriptName = request.getParameter("scriptName");
		String catId = request.getParameter("catId");
		CFXScriptDao dao = new CFXScriptDao();
		// The id returned by insertScriptName becomes responseText as it is. catId must parse as
		// an integer.
		int id = dao.insertScriptName(scriptName, Integer.parseInt(catId), userId);
		request.setAttribute("responseText", id);
		return "response";
	}
	
	
	@PostMapping(value = "saveCatConditionalScript.erwin")
	public String saveCatConditionalScript() {
		String scriptContent = InputSanitizer.sanitize(request.getParameter("scriptContent"));
		String id = request.getParameter("scriptId");
		String documentsPathDir = ApplicationUtil.getDocumentsBasePath();
		StringBuilder scriptFilePath = new StringBuilder();
		scriptFilePath.append(documentsPathDir).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("CATFX")
		              .append(ApplicationUtil.AMM_FILE_SEPERATOR).append("SCRIPTS").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(id);
		try {
			// The directory path is checked before the folder is created, and the full .js path is
			// checked again before writing. Either rejection replies Invalid File Path.
			if (ApplicationUtil.isAllowedFilePaths(scriptFilePath.toString())) { 
				File scritpsDir = SaferFile.getInstance(FilenameUtils.normalize(scriptFilePath.toString()));
				if (!scritpsDir.exists()) {
					if (!scritpsDir.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				scriptFilePath.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(id).append(".js");
				if(ApplicationUtil.isAllowedFilePaths(scriptFilePath.toString())){
					ApplicationUtil.writeContentToFile(FilenameUtils.normalize(scriptFilePath.toString()), scriptContent);
					request.setAttribute("responseText", "Script Saved Successfully");
				} else {
					request.setAttribute("responseText","Invalid File Path");
					logger.error("Error Occured in saveCatConditionalScript Action:Invalid File Path");
				}
			}else {
				request.setAttribute("responseText","Invalid File Path");
				logger.error("Error Occured in saveCatConditionalScript Action:Invalid File Path");
			} 
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To Save ");
			logger.error("Exception Occured in saveCatConditionalScript Action", e);
		}
		return "../responsePage";
	}
	
	@PostMapping(value = "/saveCatWorkFlowScript.erwin")
	public String saveCatWorkFlowScript() {
		String  userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String scriptName = request.getParameter("scriptName");
		String catId = request.getParameter("catId");
		String scriptContent = InputSanitizer.sanitize(request.getParameter("scriptContent"));
		CFXScriptDao dao = new CFXScriptDao();
		// The name is inserted before the try block, so exceptions from the DAO or from parsing
		// catId are not caught here.
		int id = dao.insertScriptName(scriptName, Integer.parseInt(catId), userId);
		try {
			String documentsPathDir = ApplicationUtil.getDocumentsBasePath();
			StringBuilder scriptFilePath = new StringBuilder();
			// The file is written only for a positive id. Otherwise no responseText is set.
			if (id > 0) {
				scriptFilePath.append(documentsPathDir).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("CATFX")
				              .append(ApplicationUtil.AMM_FILE_SEPERATOR).append("SCRIPTS") .append(ApplicationUtil.AMM_FILE_SEPERATOR).append(id);
				String scriptsDirPath = FilenameUtils.normalize(scriptFilePath.toString());
				File scriptsDir = new File(scriptsDirPath);
				if (!scriptsDir.exists()) {
					if(!scriptsDir.mkdirs()) {
						logger.debug("Failed to create directory");
					}
				}
				ApplicationUtil.writeContentToFile(scriptsDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + id + ".js", scriptContent);
				// With id 7 the content goes to SCRIPTS/7/7.js, and the reply is Script Created
				// Successfully`7.
				request.setAttribute("responseText", "Script Created Successfully`" + id);
			}
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To Save`" + id);
	      logger.error("Exception Occured in saveCatWorkFlowScript Action", e);
		}
		return "../responsePage";
	}
	
	
	
	@PostMapping(value = "/updateScriptName.erwin")
	public String updateScriptName() {
		try {
			String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
			String scriptName = request.getParameter("scriptName");
			request.getParameter("scriptOName");
			String catId = request.getParameter("catId");
			// The script id comes from the catScriptId parameter, not scriptId.
			String scriptId = request.getParameter("catScriptId");
			CFXScriptDao dao = new CFXScriptDao();
			int id = dao.updateScriptName(scriptName, catId, scriptId, userName);
			// The integer returned by updateScriptName is sent back as responseText.
			request.setAttribute("responseText", id);
		} catch (Exception e) {
			request.setAttribute("responseText", "Failed To update ");
			logger.error("Exception Occured in updateScriptName Action", e);
		}
		return "../responsePage";
	}
	
	
	@PostMapping(value = "/getComponentExistenceInfo.erwin")
	@ResponseBody
	public String getComponentExistenceInfo(){
		CFXScriptDao dao =	new CFXScriptDao();
		String mID = request.getParameter("componentId");
		String uniqueName = request.getParameter("type");
		// The type parameter is passed to the DAO as the unique name, and componentId must parse
		// as an integer.
		JSONObject ob = dao.getComponentExistence(Integer.parseInt(mID), uniqueName);
		return ESAPI.encoder().encodeForJavaScript(ob.toString());
	}
	
	public String deleteCatWorkFlowScript(){
		String scriptId =  request.getParameter("scriptId");
		String catId =  request.getParameter("catId");
		CFXScriptDao dao = new CFXScriptDao();
		// The script is unlinked from its cat, with the literal "S", only after the delete itself
		// succeeds.
		boolean status = dao.deleteScript(Integer.parseInt(scriptId));
		if(status)
		dao.removeScriptFromCat(Integer.parseInt(catId), Integer.parseInt(scriptId), "S");
		request.setAttribute("responseText", status);
		return "response";
	}
	
	@PostMapping(value = "/isCatScriptExist.erwin")
	public String isCatScriptExist(){
		String catId=request.getParameter("catId");
		// The script name is read from the catName parameter.
		String scriptName = request.getParameter("catName");
		String catTabName =request.getParameter("catTabName");
		// Builds the tab id the same way addNewScript does, so the check looks for the id that
		// addNewScript would create for this tab name.
		catTabName = "com.ads.mm.stb."+catTabName.trim().toLowerCase().replaceAll("\\s", "_");
		CFXScriptDao dao = new CFXScriptDao();
		boolean status =dao.scriptExistsInCat(scriptName,catTabName,catId);
		request.setAttribute("responseText", status);
		return "../responsePage";
	}
}
