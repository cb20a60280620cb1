/*
 * Spring MVC controller for the requirements-manager screens: the entry page, a tree of projects,
 * subjects and specifications loaded one level per request, project create, read, update and
 * delete, and specification preview, comparison and JSON view. Each handler reads userDetails from
 * the session and builds new service objects around it. It then either fills request attributes
 * and returns a view name or, for specificationView, returns the body directly. Write handlers
 * share the responsePage view and pass their results through responseText, several as
 * backtick-separated flag`message strings.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.security.ArtifactFormService;
import com.security.BaseSecureController;
import com.security.ProjectService;
import com.security.RQMSpecificationService;
import com.security.SubjectService;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RequirementsManagerAction extends BaseSecureController{
	
	private static final Logger logger = LogManager.getLogger(RequirementsManagerAction.class);

	/**
	 * Loads the user's application settings from the database into userDetails and stores it back
	 * under the same session key; getSession(false) returns the existing session and does not
	 * create one. shareSpec is passed to the view unchanged.
	 */
	@GetMapping("/requirementsManager.erwin")
	public String requirementsManager(@RequestParam(name="shareSpec",required = false) String shareSpec) {
		request.setAttribute("shareSpec",shareSpec);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DatabaseUtilDAO daoObj = new DatabaseUtilDAO();
		userDetails.setAppSettingsVo(daoObj.getApplicationSettings(userDetails.getUserId()));
		request.getSession(false).setAttribute("userDetails", userDetails);
		return "/RequirementsManager/RequirementsManager";
	}
	
	/**
	 * Returns one tree level per call, selected by jsonString. {} yields all tree projects with
	 * loadFlag "projects". Any other object must contain userdata, projectId, subjectId and
	 * parentSubjectId, and whether objectId is present decides between the subjects level and the
	 * specifications level.
	 */
	@GetMapping("/loadRequirementsTree.erwin")
	public String loadRequirementsTree(@RequestParam(name = "jsonString",required = false) String jsonString) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		JSONObject json = new JSONObject(jsonString);
		ProjectService projectService = new ProjectService(userDetails);
		SubjectService subjectService = null;
		List<RQMProjectForm> projectForms = null;
		List<?> subjectList = null;
		List<?> specificationFormList = null;
		String projectId = null;
		String userdata = null;
		String subjectId = null;
		ArtifactFormService artifactFormService = null;
		RQMSpecificationService rqmSpecificationService =  null;
		String objectId = null;


		if(json.length() == 0) {
			
			projectForms = projectService.getProjectsForTree();
			
			request.setAttribute("loadFlag", "projects");
			request.setAttribute("projectsList", projectForms);
		}else {
			userdata = json.get("userdata").toString();
			projectId = json.get("projectId").toString();
			subjectId  = json.get("subjectId").toString();
			if(json.has("objectId")) {
			// The cast needs objectId to be a JSON string; a numeric value such as 12 would throw
			// ClassCastException, unlike the other keys, which are converted with toString.
			objectId  = (String) json.get("objectId");
			}
			String parentSubjectId = json.get("parentSubjectId").toString();
			
			subjectService = new SubjectService(userDetails);
			
			artifactFormService = new ArtifactFormService(userDetails);
			
			rqmSpecificationService = new RQMSpecificationService(userDetails);
			// Subject level: projectId and subjectId must parse as integers for getSpecifications,
			// which is called with a null third argument and "Active" as its last.
			if(objectId == null) {
				subjectList = subjectService.getSubjects(projectId, subjectId);
				specificationFormList = rqmSpecificationService.getSpecifications(Integer.parseInt(projectId),Integer.parseInt(subjectId),null,"Active");
				request.setAttribute("loadFlag", "subjects");
				request.setAttribute("rqmSubjectList", subjectList);
				request.setAttribute("rqmSpecificationstList", specificationFormList);
			}else {
				// Specification level needs templateId, SpecificationId, SpecificationName and
				// status, spelled with exactly these capitals. The filtered list loads only when
				// status equals "Active" case-sensitively; for any other status
				// rqmSpecificationsList is set to null.
				String templateId = json.get("templateId").toString();
				String specificationId = json.get("SpecificationId").toString();
				String specificationName = json.get("SpecificationName").toString();
				String status = json.get("status").toString();
				
				if("Active".equals(status)) {
					specificationFormList = rqmSpecificationService.getFilteredSpecifications(projectId,subjectId,specificationName,specificationId);
				}
				// The specification node is loaded first, then turned into the XML string that the
				// view receives.
				String SpecificationXMLString=artifactFormService.buildSpecificationXml(artifactFormService.loadSpecificationNode(specificationId,templateId), specificationId);
				request.setAttribute("SpecificationXMLString",SpecificationXMLString);
				request.setAttribute("specificationId", specificationId);
				request.setAttribute("rqmSpecificationsList", specificationFormList);
				request.setAttribute("loadFlag", "specifications");
			}
			request.setAttribute("userdata", userdata);
			request.setAttribute("rqmProjectId", projectId);
			request.setAttribute("rqmParentSubjectId", parentSubjectId);
			request.setAttribute("subjectId",subjectId);
		}	
		// specificationLabel is copied from the request at every level, including the top project
		// level.
		request.setAttribute("specificationLabel", request.getParameter("specificationLabel"));
		return "/RequirementsManager/RequirementsTree";
	}

	@GetMapping("/loadRqmProjectsList.erwin")
	public String loadRqmProjectsList() {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	ProjectService projService = new ProjectService(userDetails);
		List<RQMProjectForm> rqmProjectFormList = projService.getAllProjects();
		request.setAttribute("projectsList", rqmProjectFormList);
    	return "/RequirementsManager/RequirementsManagerGrid";
    }
	
	/**
	 * Exposes the names of all existing projects with formMode "new"; with no projects the list is
	 * empty, not null.
	 */
	@GetMapping("/loadNewProjectForm.erwin")
    public String loadNewProjectForm() {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	ProjectService projService = new ProjectService(userDetails);
		List<RQMProjectForm> rqmProjectFormList = projService.getAllProjects();
		
		ArrayList<String> allProjNames =  new ArrayList<>();
		if(rqmProjectFormList != null && !rqmProjectFormList.isEmpty()) {
			for(RQMProjectForm proj : rqmProjectFormList) {
				allProjNames.add(proj.getRqmProjectName());
			}
		}
		request.setAttribute("formMode","new");
		request.setAttribute("allProjNames", allProjNames);

    	return "/RequirementsManager/NewRQMProject";
    }
	
	/**
	 * responseText has three backtick-separated parts, the success flag, the message and the
	 * status's user object, so a success with message M gives "true`M`" followed by that object's
	 * text. A null status raises RuntimeException.
	 */
	@PostMapping("/insertNewRQMProject.erwin")
    public String insertNewRQMProject(RQMProjectForm projectForm) {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	ProjectService projService = new ProjectService(userDetails);
    	RequestStatus<RQMProjectForm> requestStatus= projService.addProject(projectForm);
    	if(requestStatus != null) {
    		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()+ "`" + requestStatus.getUserObject());
    	}else {
    		throw new RuntimeException("Invalid reqStatus");
    	}		
    	return "responsePage";
    }
	
	@SneakyThrows
	@GetMapping("/getRQMProject.erwin")
    public String getRQMProject(@RequestParam(name = "projectId",required = false) String  projectId) {
    	RQMProjectForm rqmProjectForm;
    	       	
       	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
       	ProjectService projService = new ProjectService(userDetails);
       	
       	rqmProjectForm = projService.getProject(Integer.parseInt(projectId));
       	List<RQMProjectForm> rqmProjectFormList = projService.getAllProjects();
		ArrayList<String> allProjNames =  new ArrayList<>();
		if(rqmProjectFormList != null && !rqmProjectFormList.isEmpty()) {
			for(RQMProjectForm proj : rqmProjectFormList) {
				allProjNames.add(proj.getRqmProjectName());
			}
		}
  		if(rqmProjectForm != null) {
  			allProjNames.remove(rqmProjectForm.getRqmProjectName());
  	  		request.setAttribute("rqmProjectForm", rqmProjectForm);
  		}else {
   			throw new Exception("Invalid rqmProjectForm");
   		}
  		request.setAttribute("allProjNames", allProjNames);
 		request.setAttribute("formMode","edit");
  		return "/RequirementsManager/NewRQMProject";
	}
	
	/**
	 * Only the status message is reported here, without the success flag.
	 */
	@PostMapping("/editRQMProject.erwin")
    public String editRQMProject(RQMProjectForm projectForm) {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	ProjectService projService = new ProjectService(userDetails);
    	RequestStatus<RQMProjectForm> requestStatus= projService.updateProject(projectForm);
    	request.setAttribute("responseText", requestStatus.getStatusMessage());
    	return "responsePage";
    }
	
	/**
	 * A null status is replaced by new RequestStatus<>(false), so the response is still built
	 * instead of failing on null.
	 */
	@PostMapping("/deleteRQMProject.erwin")
	public String deleteRQMProject(@RequestParam(name = "projectId",required = false) String projectId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ProjectService projService = new ProjectService(userDetails);
		RequestStatus<RQMProjectForm> reqStatus = projService.deleteProject(Integer.parseInt(projectId));
		if(reqStatus == null) {
			reqStatus = new RequestStatus<>(false);
		}
		request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
		return "responsePage";
	}

	/**
	 * projectId is required here: getParameter returns null when it is absent, and trim would then
	 * throw NullPointerException. Surrounding spaces are removed before parsing, so " 42 " parses
	 * as 42.
	 */
	@PostMapping("/getProjectDataCounts.erwin")
	public String getProjectDataCounts() {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	String projectId = request.getParameter("projectId").trim() ;
    	ProjectService projService = new ProjectService(userDetails);
    	String responseText = projService.getProjectDataCounts(Integer.parseInt(projectId));
    	request.setAttribute("responseText", responseText);
    	return "responsePage";
	}

	/**
	 * specIDS must be JSON object text; the service compares the specifications it names and
	 * returns XML, which is encoded for JavaScript before it goes into the request. Any exception
	 * is logged with its message passed through ApplicationUtil.escapeJava, and the preview view
	 * is still returned without these attributes.
	 */
	@PostMapping("/specificationCompare.erwin")
	public String specificationCompare(@RequestParam(name = "specIDS",required = false) String specificationIDS) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService rqmSpecificationService = null;
		try {
			JSONObject jsonObject = new JSONObject(specificationIDS);
			rqmSpecificationService =new RQMSpecificationService(userDetails);
			String xmlString = rqmSpecificationService.compareSpecifications(jsonObject);

			request.setAttribute("SpecificationXMLString",ESAPI.encoder().encodeForJavaScript(xmlString));
			request.setAttribute("actionPerformed", "Specification Compare");
			request.setAttribute("cssFileName", "SpecificationCompare");
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in specificationCompare method: "+ e.getMessage()),e);
		}
		return "/RequirementsManager/SpecificationPreview";
	}
	
	/**
	 * Shares the SpecificationPreview view with specificationCompare; only actionPerformed and
	 * cssFileName differ, and the XML is encoded for JavaScript in the same way.
	 */
	@PostMapping("/specificationPreview.erwin")
	public String specificationPreview(@RequestParam(name = "specificationId",required = false) String specificationId,
			@RequestParam(name = "templateId",required = false) String templateId) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ProjectService projectService=new ProjectService(userDetails);
		String xmlString =projectService.getSpecificationPreview(specificationId,templateId);
		request.setAttribute("SpecificationXMLString",ESAPI.encoder().encodeForJavaScript(xmlString));
		request.setAttribute("actionPerformed", "Specification Preview");
		request.setAttribute("cssFileName", "SpecificationPreview");
		return "/RequirementsManager/SpecificationPreview";
	}
	
	/**
	 * Returns the JSON from getSpecificationJson as the response body instead of rendering a view.
	 */
	@PostMapping("/specificationView.erwin")
	@ResponseBody
	public String specificationView(@RequestParam(name = "specificationId",required = false) String specificationId,
			@RequestParam(name = "templateId",required = false) String templateId) {
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ProjectService projectService = new ProjectService(userDetails);
		String jsonString = projectService.getSpecificationJson(specificationId, templateId);
		request.setAttribute("SpecificationJSONString",jsonString);
		return jsonString;
	}
	
	/**
	 * Stores the version permission under the session user's own id, not an id from the request,
	 * and writes no responseText.
	 */
	@PostMapping("/rqmSetVersionPermission.erwin")
    public String setVersionPermission(@RequestParam(name = "versionTypeName",required = false) String versionTypeName,
    		@RequestParam(name = "versionValue", required = false) String versionValue){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		ProjectService projService = new ProjectService(userDetails);
		projService.setVersionPermission(userDetails.getUserId(), versionTypeName, versionValue);
    	return "responsePage";
    }
}
