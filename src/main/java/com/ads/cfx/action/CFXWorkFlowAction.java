/*
 * Spring MVC controller for the workflow screens under /cfxworkflowaction. It reads request
 * parameters and the session's "userDetails", passes lookups, saves and deletes to WorkflowService
 * and CodeAutomationTemplateDao, and returns results either as request attributes for a JSP view
 * or as a JSON string body. Most write actions render "../responsePage" with a "responseText"
 * attribute, and several pack their status as backtick-separated fields for the client to split.
 * Export builds a per-user temporary folder tree of files plus an XML descriptor, zips it into the
 * response, then deletes it. The `request`, `session` and `response` fields are inherited from
 * BaseSecureController.
 */
package com.ads.cfx.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CFXComponentForm;
import com.brivonix.cat.helper.CATfXHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.CodeAutomationTemplateDao;
import com.security.ConnectorXmlReader;
import com.security.DataProfileJobScheduler;
import com.security.DocumentFiles;
import com.security.ImportOrchestrator;
import com.security.WorkflowExportQuery;
import com.security.WorkflowService;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/cfxworkflowaction")
public class CFXWorkFlowAction  extends BaseSecureController{
	private static final Logger logger = LogManager.getLogger(CFXWorkFlowAction.class);
	
	/**
	 * Shares its JSP with loadEditWorkFlowForm; the view tells them apart by the "view" attribute
	 * ("Add" or "Edit") and by whether a "workflow" attribute is present.
	 */
	@GetMapping("/loadNewWorkFlowForm.erwin")
	public String loadNewWorkFlowForm() {
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		Map<String, String> tabDisplayItems = CodeAutomationTemplateDao.getTabDisplayItems();
		
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("view", "Add");
		return "../CodeAutomationTemplate/loadNewWorkFlowForm";
	}
	
	@GetMapping("/loadEditWorkFlowForm.erwin")
	public String loadEditWorkFlowForm() {
		WorkflowService service = new WorkflowService();
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao();
		// Integer.parseInt throws NumberFormatException when workflowId is missing or not numeric,
		// and nothing here catches it.
		CFXWorkflow wf = service.getWorkflowById(Integer.parseInt(request.getParameter("workflowId")));
		Map<String, String> tabDisplayItems = CodeAutomationTemplateDao.getTabDisplayItems();
		request.setAttribute("tabDisplayItems", tabDisplayItems);
		request.setAttribute("workflow", wf);
		request.setAttribute("view", "Edit");
		return "../CodeAutomationTemplate/loadNewWorkFlowForm";
	}
	
	@PostMapping("/addNewWorkflow.erwin")
	public String addNewWorkflow(CFXComponentForm componentForm) {
		// Requires a UserDetails object stored under "userDetails" in the session; without one
		// this line throws before anything is saved.
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		CodeAutomationTemplateDao dao = new CodeAutomationTemplateDao((UserDetails) session.getAttribute("userDetails"));
		WorkflowService service = new WorkflowService();
		String catTabName = componentForm.getCatTabName().trim();
		componentForm.setUserName(userId);
		// Derives the tab id from the display name. For example, "Sales Data" becomes "sales data"
		// and then "com.ads.mm.stb.sales_data". Each whitespace character is replaced on its own,
		// so "A  B" gives "a__b".
		String catTabId = "com.ads.mm.stb." + catTabName.trim().toLowerCase().replaceAll("\\s", "_");
		// The tab row is inserted before the workflow is saved, and nothing in this method removes
		// it if saveWorkflow fails.
		dao.insertNewCatTab(catTabId, catTabName);
		// The form carries the value returned by buildCatTabId, while the success response below
		// returns the raw catTabId built above.
		componentForm.setCatTabId(WorkflowService.buildCatTabId(catTabId));
		RequestStatus rs = service.saveWorkflow(componentForm);
		if (rs.isRequestSuccess()) {
			// The success reply has four backtick-separated fields: status, message, tab id and
			// new id, for example "success`Saved`com.ads.mm.stb.sales_data`42". The failure reply
			// carries only status and message.
			request.setAttribute("responseText", "success" + "`"+ rs.getStatusMessage() +"`"+catTabId+"`"+rs.getId());
		}else {
			request.setAttribute("responseText", "dbfailure" + "`"+ "Workflow operation failed" );
		}
		return "../responsePage";
	}
	
	@PostMapping("/deleteCFXWorkFlow.erwin")
	public String deleteCFXWorkFlow() {
		String responseMessage  = "";
		boolean ifdeleted=false;
		ArrayList<Integer> workFlowIdList = new ArrayList<Integer>();
		// deleteWorkflows takes a list, so the single requested id is wrapped in one.
		int workFlowId = Integer.parseInt(request.getParameter("workflowId"));
		workFlowIdList.add(workFlowId);
		if (!workFlowIdList.isEmpty()) {
			// Configuration picks the uninstall step. Smart connectors are removed through
			// ImportOrchestrator; otherwise a REST call named "unInstallWorkflowScript" is sent
			// with the user and workflow ids.
			if (ApplicationUtil.isSmartConnectorEnabled()) {
				ImportOrchestrator connectorXmlReader = new ImportOrchestrator();
				connectorXmlReader.removeSmartConnectorWorkflow(workFlowId, session, null);
			}else {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("USER_ID", ((UserDetails) session.getAttribute("userDetails")).getUserId());
				param.put("workFlowId", workFlowId + "");
				RequestStatus requestStatus = new CATfXHelper().generateAndInitiateRestCall("unInstallWorkflowScript", param, HttpMethod.POST);
				// A failed uninstall call is only logged, and the database deletion below still
				// runs.
				if (!requestStatus.isRequestSuccess()) {
					logger.error(requestStatus.getStatusMessage());
				}
			}
			WorkflowService workflowService=new WorkflowService();
			ifdeleted= workflowService.deleteWorkflows(workFlowIdList);	
		}
		if(ifdeleted) {
			// Concatenating null yields the text "null", so the reply reads "success`Workflow
			// Deleted successfully`null`null". This keeps the same four-field shape as the add
			// response.
			responseMessage="success"+"`"+"Workflow Deleted successfully"+"`"+null+"`"+null;
		}
		else {
			responseMessage="dbfailure"+"`"+"Workflow Deletion failed"+"`"+null+"`"+null;
		}	
		request.setAttribute("responseText",responseMessage);
		return "../responsePage";
	}
	
	@GetMapping("/loadCodeAutomationWorkflowsGrid.erwin")
	public String loadCodeAutomationWorkflowsGrid() {
		WorkflowService service = new WorkflowService();
		// Fetches only workflows of type "CAT"; the map is keyed by tab details, with one
		// component list per tab.
		Map<CATTabDetails, ArrayList<CFXComponent>> workflowsByType = WorkflowService.getWorkflowsByType("CAT");
		request.setAttribute("codeGenTemphMap", workflowsByType);
		return "../CodeAutomationTemplate/LoadCodeGenWorkflows";
	}
	
	@GetMapping("/loadCatWorkFlowTree.erwin")
	public String loadCatWorkFlowTree() {
		WorkflowService service = new WorkflowService();
		// The workflow tree and the script tree are both handed to the same tree view.
		Map<Integer, List<Object>> workflowTree = service.getWorkflowTree();
		Map<Integer, List<Object>> scriptTree = service.getScriptTree();
		request.setAttribute("map", workflowTree);
		request.setAttribute("scriptMap", scriptTree);
		return "../CatWorkFlowTree";
	}
	
	@PostMapping("/getCatWorkflows.erwin")
	@ResponseBody
	public String getCatWorkflows() throws JsonProcessingException {
		String catId = request.getParameter("catId");
		WorkflowService service = new WorkflowService();
		// Jackson writes the Integer map keys as JSON object property names, so the client sees
		// string keys such as "7".
		Map<Integer, List<Object>> workflowMap = service.getCatWorkflowMap(Integer.parseInt(catId));
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(workflowMap);
	}
	
	
	@GetMapping("/getComponentExistenceInfo.erwin")
	@ResponseBody
	public String getComponentExistenceInfo() {
		WorkflowService service = new WorkflowService();
		String id = request.getParameter("componentId");
		String componentType = request.getParameter("type");
		JSONObject componenentInfo = service.getComponentExistence(Integer.parseInt(id), componentType);
		// The JSON text is escaped for a JavaScript context before it is returned, so the client
		// receives escaped text rather than raw JSON.
		return ESAPI.encoder().encodeForJavaScript(componenentInfo.toString());
	}
	
	@GetMapping("/exportCFXV3_Workflow.erwin")
	public String exportCFXV3_Workflow() {
		// TabId is required, since the replace call below dereferences it. workFlowId is optional:
		// null exports every workflow of the tab, and a value exports just that one.
		final String tabId = request.getParameter("TabId");
		final String workFlowId = request.getParameter("workFlowId");
		// Builds the display name used for the XML and download names. For example,
		// "com.ads.mm.stb.sales_data" becomes "sales_data" and then "Sales_data".
		final String catTabName = StringUtils.capitalize(tabId.replace("com.ads.mm.stb.", ""));
		WorkflowExportQuery exportQuery = new WorkflowExportQuery();
		Timestamp current = new Timestamp(new Date().getTime());
		 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
         String userId=userDetails.getUserId(); 
		// The folder name is the user id plus the current milliseconds, for example "u1_<millis>".
		// Exports by different users, or at different instants, therefore get separate folders.
		String tempFolderName = userId + "_" + current.getTime();
		final List<CFXWorkflow> workflowList = workFlowId==null 
				? exportQuery.getWorkflowsForTab(tabId)
				:  exportQuery.getWorkflowsForTabAndId(tabId, workFlowId);
		
		// A failure to create the folder is only logged at debug level, and the export carries on.
		String filePath = FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR+tempFolderName);
		File file = new File(filePath);
		if (!file.exists()) 
		{
		    if (file.mkdirs()) 
		    {
		    }
			else
		    {
		    	logger.debug("Failed to create directory");
		    }
		}
		
		// Copies each workflow's own files into CATFX/WORKFLOWS/<workflowId>/Files inside the
		// temporary folder.
		workflowList.stream().forEach(wf -> {
			final String fromLocation = CFXWorkflow.filesPath(wf.getId());
			final String toLocation = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFolderName+ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" +ApplicationUtil.AMM_FILE_SEPERATOR + wf.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			ApplicationUtil.createFolderHierarchy(fromLocation, toLocation);
		});
		
		// Copies each component's files by type: CAT components go to CATFX/CATS/<id>/Files and
		// SCRIPT components to CATFX/SCRIPTS/<id>/Files. A component shared by several workflows
		// is copied into the same target each time.
		workflowList.stream().forEach(wf -> {
			Collection<CFXComponent> components = wf.getComponents();
			for (final CFXComponent component : components) {
				String fromLocation = null;
				String toLocation = null;
				switch(component.getComponentType()) {
				case CAT:
					fromLocation = CFXCat.filesPath(component.getId());
					 toLocation = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFolderName+ ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS" + ApplicationUtil.AMM_FILE_SEPERATOR + component.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
					 break;
				case SCRIPT:
					fromLocation = CFXScript.filesPath(component.getId());
					 toLocation = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFolderName+ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"  + ApplicationUtil.AMM_FILE_SEPERATOR + component.getId() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
					 break;
				default:
					break;
				}
				ApplicationUtil.createFolderHierarchy(fromLocation, toLocation);
			}
		});

		// "Sales_data" gives "Sales_data.xml". getName keeps only the final path segment, so the
		// file lands directly in the temporary folder.
		final String xmlFileName = FilenameUtils.getName(catTabName.replaceAll("\\s+", "_") + ".xml");
		ConnectorXmlReader.writeWorkflowXml(workflowList, ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFolderName +ApplicationUtil.AMM_FILE_SEPERATOR + xmlFileName);
		DocumentFiles strDocumentFiles = new DocumentFiles();
		try {
			// The archive is streamed straight into the HTTP response body instead of being
			// rendered by a view.
			response.setContentType("application/zip");
			TextUtil.setFileNameToResponse(response, catTabName.replaceAll("\\s+", "_"), "acp");
			ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());
			// The temp folder's contents go into the zip at its root, where the import reads the
			// XML, so the XML and every copied Files folder must be written before this line.
			strDocumentFiles.zipDirectoryEntries(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFolderName + ApplicationUtil.AMM_FILE_SEPERATOR, zos);
			zos.flush();
			// Closing the ZipOutputStream writes the archive's central directory; without it the
			// download would not be a complete zip.
			zos.close();
			// The temporary folder is removed only after a successful zip. If an exception occurs,
			// the catch below logs it and the folder is left on disk.
			ApplicationUtil.deleteFolder(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR +"exportTemp"+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFolderName + ApplicationUtil.AMM_FILE_SEPERATOR);
			
		} catch (Exception e) {
			logger.error("Exception Occured in exportCFXV3_Workflow Action", e);
		}
		// The zip has already been written to the response, so no view name is returned.
		return null;
	}
	
	
	@GetMapping("/loadDialogWorkFlow.erwin")
	public String loadDialogWorkFlow() {
		String catId = request.getParameter("catId");
		WorkflowService workflowService = new WorkflowService();
		List<CFXWorkflow> workFlowList= workflowService.getCatWorkflowList(catId);
		CodeAutomationTemplateDao cgtDao= new CodeAutomationTemplateDao();
		// Sent with the workflow list so the grid can mark which workflow is the cat's default.
		int defaultWorkFlowId=cgtDao.getDefaultWorkFlowForCat(catId);
		request.setAttribute("catWorkflows", workFlowList);
		request.setAttribute("defaultWorkFlowForCat", defaultWorkFlowId);
		return "../LoadCatsWorkFlowGrid";
	}
	
	@PostMapping("/addNewDailogWorkflow.erwin")
	public String addNewDailogWorkflow() {
		int wfId;
		UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		String catId = request.getParameter("catId");
		String workFlowName = request.getParameter("workFlowName");
		WorkflowService service = new WorkflowService();
		// rejects a non-numeric catId before the workflow is created
		Integer.parseInt(catId);
		// createWorkflow reports success as a positive id. Only then is the new workflow linked to
		// the cat, with the component type WORKFLOW.
		if ((wfId = service.createWorkflow(workFlowName, userId)) > 0) {
			WorkflowService.linkWorkflowToComponent(Integer.parseInt(catId), wfId, CFXComponent.Type.WORKFLOW.toString());
		}
		
		String result;
		// The reply depends only on whether creation returned a positive id; the result of the
		// linking call is not checked.
		if (wfId > 0) {
			result = "Workflow Created Succesfully";
		} else {
			result = "Workflow creation failed";
		}

		request.setAttribute("responseText", result);
		return "../responsePage";
	}
	
	@PostMapping("/editDailogWorkflow.erwin")
	public String editDailogWorkflow() {
		UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		String workflowName = request.getParameter("workflowName");
		String workflowId = request.getParameter("workflowId");
		WorkflowService service = new WorkflowService();
		boolean isupdated= service.updateWorkflowName(workflowName,userId,workflowId);
		// The raw boolean from updateWorkflowName becomes the reply.
		request.setAttribute("responseText", isupdated);
		return "../responsePage";
	}
	
	@PostMapping("/getDialogNames.erwin")
	@ResponseBody
	public String getDialogNames() {
		 String catId = request.getParameter("catId");
		 JSONArray jsarray=new JSONArray();
		 WorkflowService service = new WorkflowService();	 
		 List<String[]> dialogNameEntries = service.getDialogNameEntries(Integer.parseInt(catId));
		 // Each entry is laid out as [dialog name, dialog id, profile id, profile name]. Entries
		 // are sorted by name in String natural order, which is case-sensitive, so "Zeta" sorts
		 // before "alpha".
		 Collections.sort(dialogNameEntries, new Comparator<String[]>() {
			    @Override
			    public int compare(String[] o1, String[] o2) {
			    	return o1[0].compareTo(o2[0]);
			    }
			});
		 for(String[] dName:dialogNameEntries) {
			 JSONObject jsobj=new JSONObject();
			 jsobj.put("dialogName", dName[0]);
			 jsobj.put("dialogId", dName[1]);
			 jsobj.put("dprofileId", dName [2]);
			 jsobj.put("dprofileName", dName [3]);
			 jsarray.put(jsobj);
			 
		 }
		
		// Escaped for a JavaScript context, as in getComponentExistenceInfo.
		return ESAPI.encoder().encodeForJavaScript(jsarray.toString());
	}
	
	@PostMapping("/getDailogProfiles.erwin")
	@ResponseBody
	public String getDailogProfiles() throws JsonProcessingException {
		String dailogName=request.getParameter("dialogId");
		WorkflowService service = new WorkflowService();
		// The dialogId parameter must be numeric; the resulting map is serialized the same way as
		// in getCatWorkflows.
		Map<Integer, List<Object>> diaLogMap = service.getDialogProfiles(Integer.parseInt(dailogName));
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(diaLogMap);
	}
	
	@PostMapping("/getCatWorkflow.erwin")
	public String getCatWorkflow() {
		WorkflowService workflowService = new WorkflowService();
		String wfId = request.getParameter("WorkflowId");
		// The stored diagram XML is returned as plain responseText for the client's diagram editor
		// to load.
		String diagramXml = workflowService.getWorkflowDiagram(Integer.parseInt(wfId));
		request.setAttribute("responseText", diagramXml);
		return "../responsePage";
	}
	
	@PostMapping("/saveAndUpdateCatWorkflow.erwin")
	public String saveAndUpdateCatWorkflow() {
		UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		String wfIdStr = request.getParameter("WorkflowId");
		String diagramXml = request.getParameter("Diagram");
		WorkflowService workflowService = new WorkflowService();
		// The whole diagram arrives as one request parameter and replaces the stored one for that
		// workflow id, with the session user recorded.
		boolean isUpdated=workflowService.saveWorkflowDiagram(Integer.parseInt(wfIdStr), diagramXml, userId);
		if (isUpdated) {
			request.setAttribute("responseText", "Workflow saved successfully");
		} else {
			request.setAttribute("responseText", "Workflow saving failed");
		}
		return "../responsePage";
	}
	
	
	@PostMapping("/isWorkflowExistinSchudleJobs.erwin")
	public String isWorkflowExistinSchudleJobs() {
		String catId= request.getParameter("catId");
		String activeWorkFlowId=request.getParameter("workflowId"); 
		String type=request.getParameter("type"); 
		List<Integer> schuledId=null;
		// Only type "CAT" queries the scheduler. Any other type leaves the list null, which is
		// reported as 0.
		if("CAT".equalsIgnoreCase(type)) {
			  schuledId = DataProfileJobScheduler.getScheduledJobs(AMMObjectTypes.CAT_ID, catId, activeWorkFlowId, false);	
		}
		
		// Replies with how many scheduled jobs use this cat and workflow, for example 3, so the
		// client can warn before changing it.
		request.setAttribute("responseText", schuledId==null?0:schuledId.size());
		return "../responsePage";
	}
	
	@PostMapping("/isWorkflowExistsGWorkflow.erwin")
	public String isWorkflowExistsGWorkflow() {
		String catId= request.getParameter("catId");
		String catName= request.getParameter("catName"); 
		String checkComponentName=request.getParameter("checkComponentName"); 
		String type=request.getParameter("type");
		WorkflowService workflowService=new WorkflowService();
		JSONObject componentExistance= workflowService.getComponentExistence(Integer.parseInt(catId),type);
		boolean isExists=false;
		// ISEXISTS is compared as text, so both a boolean true and the string "true" match. WF_IDS
		// then lists the workflows to check.
		if("true".equalsIgnoreCase(String.valueOf(componentExistance.get("ISEXISTS")))) {
			JSONArray jsonArray = componentExistance.getJSONArray("WF_IDS");
			for(int i=0;i<jsonArray.length();i++) {
				// The loop stops at the first workflow in which the named component is found; if
				// none match, false is returned.
				isExists=WorkflowService.isWorkflowExistsForComponent(""+jsonArray.get(i),catId,catName,checkComponentName,type);
				if(isExists) {
					break;
				}
			}
		}
		request.setAttribute("responseText", isExists);
		return "../responsePage";
	}
	
	@PostMapping("/deleteCATWorkFlow.erwin")
	public String deleteCATWorkFlow() {
	
		boolean	ifdeleted=false;
		ArrayList<Integer> workFlowId = new ArrayList<Integer>();
		String workflowId = request.getParameter("workflowId");
		// Unlike deleteCFXWorkFlow, this skips any uninstall step and replies with the raw boolean
		// rather than a backtick-separated status.
		workFlowId.add(Integer.parseInt(workflowId));
		WorkflowService workflowService=new WorkflowService();
		if(workFlowId.size()>0) {
			ifdeleted=workflowService.deleteWorkflows(workFlowId);		
		}
		request.setAttribute("responseText", ifdeleted);
		return "../responsePage";	
	}
	
	@PostMapping("/isCatWorkflowExists.erwin")
	public String isCatWorkflowExists() {
		String catId = request.getParameter("catId");
		String catName= request.getParameter("catName");
		String catTabName = request.getParameter("catTabName");
		// Uses the same tab-id derivation as addNewWorkflow, so the check looks up the id a new
		// tab would get. catTabName must be present, or trim throws.
		String catTabId = "com.ads.mm.stb." + catTabName.trim().toLowerCase().replaceAll("\\s", "_");
		WorkflowService workflowService=new WorkflowService();
		boolean isExists=workflowService.isCatWorkflowExistsForTab(catName,catTabId,catId);
		request.setAttribute("responseText", isExists);
		return "../responsePage";
	}
}
