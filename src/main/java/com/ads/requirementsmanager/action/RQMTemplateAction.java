/*
 * Spring MVC controller for specification templates: it lists, creates, edits, deletes, exports
 * and imports them, and serves a settings tree of templates and their artifact forms. Every
 * handler reads userDetails from the HTTP session and builds a new SpecificationTemplateService,
 * or an ArtifactFormService, around it, so no service state lasts between requests. Most handlers
 * put their results into request attributes and return a view name. Write operations report
 * through a responseText attribute on the shared response page, while export and the name list
 * write straight to the HTTP response. Import reads a file path that must already be stored in the
 * session as completePath.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMSpecificationTemplateForm;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.ArtifactFormService;
import com.security.BaseSecureController;
import com.security.DocumentFiles;
import com.security.SpecificationTemplateService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/rqmtemplateaction")
public class RQMTemplateAction extends BaseSecureController{
    private static final Logger logger = LogManager.getLogger(RQMTemplateAction.class);

    @SneakyThrows
    @GetMapping("/loadSpecifiactionTemplate.erwin")
    public String loadSpecifiactionTemplate() {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	RQMSpecificationTemplateForm templateForm = null;
    	String templateId = null;
    	
    	String formMode = request.getParameter("formMode");
    		
    	SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
    	List<SpecificationTemplate> allTemplates = null;
    	ArrayList<String> allTemplateNames = new ArrayList<String>();
		
    	if("new".equalsIgnoreCase(formMode)) {
    		
    		allTemplates = templateService.getAllTemplates();
    		if(allTemplates != null && ! allTemplates.isEmpty()) {
    			for(SpecificationTemplate specTemplate : allTemplates) {
    				allTemplateNames.add(specTemplate.getSpecificationTemplateName());
    			}
    		}
    		request.setAttribute("formMode","new");
	   		request.setAttribute("allTemplateNames", allTemplateNames);
    	}else {
    		templateId = request.getParameter("templateId");
       		SpecificationTemplate template = templateService.getTemplate(templateId);
    		templateForm = new RQMSpecificationTemplateForm();
    		// Commons BeanUtils takes the destination first and the source second, the reverse of
    		// Spring's BeanUtils; swapping them would copy the empty form onto the loaded template
    		// instead.
    		BeanUtils.copyProperties(templateForm,template );
			allTemplates = templateService.getAllTemplates();
			
    		if(allTemplates != null && ! allTemplates.isEmpty()) {
    			for(SpecificationTemplate specTemplate : allTemplates) {
    				allTemplateNames.add(specTemplate.getSpecificationTemplateName());
    			}
    		}
			allTemplateNames.remove(templateForm.getSpecificationTemplateName());
    		request.setAttribute("rqmTemplateForm", templateForm);
    		request.setAttribute("allTemplateNames", allTemplateNames);
    		request.setAttribute("formMode","edit");
    	}
    	return "/RequirementsManager/RQMTemplate";
    }
    
    /**
     * Copies the bound request fields into a new SpecificationTemplate, so the service gets that
     * copy and not the object Spring bound. Only the status message goes into responseText,
     * without the success flag that delete and import prepend.
     */
    @SneakyThrows
    @PostMapping("/addNewTemplate.erwin")
    public String addNewTemplate(SpecificationTemplate specForm) {
		
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
    	
    	SpecificationTemplate template = new SpecificationTemplate();
    	BeanUtils.copyProperties(template, specForm);
    	RequestStatus<SpecificationTemplate> requestStatus = templateService.addTemplate(template);
    	request.setAttribute("responseText", requestStatus.getStatusMessage());
		return "../responsePage";
    }
    
    
    /**
     * Serves one tree level per call, chosen by jsonString. An empty object {} loads the top-level
     * templates with loadFlag "templates". Any other object must carry templateId,
     * parentArtifactId and artifactId, because JSONObject.get throws JSONException for a missing
     * key. Values are read with toString, so {"templateId":3,"parentArtifactId":0,"artifactId":7}
     * yields "3", "0" and "7", which go to getArtifactForms and back to the view with loadFlag
     * "artifacts".
     */
    @GetMapping("/loadRQMSettingsTree.erwin")
	public String loadRQMSettingsTree(@RequestParam(name = "jsonString",required = false) String jsonString) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		JSONObject json = new JSONObject(jsonString);
		SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
		List<SpecificationTemplate> specificationTemplates = null;
		if(json.length() == 0) {
			specificationTemplates = templateService.getTemplatesForTree();
			request.setAttribute("loadFlag", "templates");
			request.setAttribute("rqmTemplatesList", specificationTemplates);
		}else {
			String templateId  = json.get("templateId").toString();
			String parentArtifactId = json.get("parentArtifactId").toString();
			String artifactId = json.get("artifactId").toString();
			ArtifactFormService artifactFormService = new ArtifactFormService(userDetails);
			List<?> artifactForms = artifactFormService.getArtifactForms(templateId, artifactId);
			request.setAttribute("parentArtifactId", parentArtifactId);
			request.setAttribute("specificationTemplateId", templateId);
			request.setAttribute("artifactId", artifactId);
			request.setAttribute("artifactForms", artifactForms);
			request.setAttribute("loadFlag", "artifacts");
		}	
		return "/RequirementsManager/RQMSettingsTree";
	}

	@GetMapping("/loadRqmTemplatesList.erwin")
	public String loadRqmTemplatesList() {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
		List<SpecificationTemplate> allTemplates = templateService.getAllTemplates();
		request.setAttribute("rqmTemplatesList", allTemplates);
    	return "/RequirementsManager/RQMSettingsGrid";
    }
	
	
	/**
	 * templateId must be a decimal integer string; otherwise Integer.parseInt throws
	 * NumberFormatException, which leaves the handler. responseText takes the form flag`message,
	 * so a successful delete with message M gives "true`M". A null status raises RuntimeException
	 * instead.
	 */
	@PostMapping("/deleteSpecificationTemplate.erwin")
	public String deleteSpecificationTemplate(@RequestParam(name = "templateId",required = false) String templateId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
		RequestStatus<SpecificationTemplate> deleteTemplate = templateService.deleteTemplate(Integer.parseInt(templateId));
		if(deleteTemplate != null) {
			request.setAttribute("responseText", deleteTemplate.isRequestSuccess()+"`"+deleteTemplate.getStatusMessage());
    	}else {
    		throw new RuntimeException("Invalid reqStatus");
    	}				
		return "../responsePage";
	}
	
	/**
	 * Mirrors addNewTemplate, but passes the copy to updateTemplate and likewise reports only the
	 * status message.
	 */
	@SneakyThrows
	@PostMapping("/updateSpecificationTemplate.erwin")
    public String updateSpecificationTemplate(SpecificationTemplate specForm) {
    	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
    	
    	SpecificationTemplate template = new SpecificationTemplate();
    	BeanUtils.copyProperties(template, specForm);
    	RequestStatus<SpecificationTemplate> requestStatus = templateService.updateTemplate(template);
    	request.setAttribute("responseText", requestStatus.getStatusMessage());
		return "../responsePage";
    }
	
	@GetMapping("/exportSpecificationTemplate.erwin")
	@ResponseBody
	public String exportSpecificationTemplate(@RequestParam(name = "templateId",required = false) String templateId) {
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    	SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
    	File exportedFolder = templateService.exportTemplate(templateId);
    	DocumentFiles documentFiles = new DocumentFiles();
    	try {
			response.setContentType("application/zip");
			String exportHeading = exportedFolder.getName();

			// Each run of whitespace in the folder name becomes one underscore, so "Sales  Spec
			// Template" is sent as "Sales_Spec_Template" with the zip extension.
			TextUtil.setFileNameToResponse(response, exportHeading.replaceAll("\\s+", "_"),"zip");
			ZipOutputStream zipOut=new ZipOutputStream(response.getOutputStream());
			// Adds the folder's contents under an empty base path; close then finishes the
			// archive, writing its central directory, before the folder is removed.
			documentFiles.addToZip("",exportedFolder.getPath(),zipOut); 
	          
	            zipOut.flush();
	            zipOut.close(); 
	            // Deletes the parent of the exported folder, not just the folder. If any earlier
	            // step throws, the catch only logs the message and this cleanup is skipped.
	            ApplicationUtil.deleteFolder(exportedFolder.getParent());
		} catch (Exception ex) {
			logger.error("Error Occured in exportSpecificationTemplate : {}", ex.getMessage());
		}
				
		return "";
	}	
	
	/**
	 * The import file is deleted after importTemplate returns, whatever the outcome. If the path
	 * is empty or the file is missing, the newly constructed RequestStatus is reported with only
	 * its message filled in. The finally block always clears completePath, so a stored path serves
	 * at most one attempt.
	 */
	@PostMapping("/importSpecificationTemplate.erwin")
	public String importSpecificationTemplate() {
		RequestStatus<SpecificationTemplate> requestStatus = new RequestStatus<>();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String completePath = (String) session.getAttribute("completePath");
		try {
			if(StringUtils.isNotEmpty(completePath)) {
				File formTemplateFile = SaferFile.getInstance(completePath);
				SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
				if(formTemplateFile.exists()) {
					requestStatus = templateService.importTemplate(completePath);
					if(! formTemplateFile.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
			// Success replaces the service's message with "Successfully Imported". A failure keeps
			// the service's message and falls back to "Failed to import template" only when that
			// message is empty.
			if(requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Successfully Imported");
			}else if(StringUtils.isEmpty(requestStatus.getStatusMessage())){
				requestStatus.setStatusMessage("Failed to import template");
			}
		}catch (Exception e) {
			// The exception is logged and swallowed, so the response still goes out with whatever
			// status had been reached.
			logger.error("Error Occured in importSpecificationTemplate - {}",e.getMessage());
		}finally {
			session.removeAttribute("completePath");
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());

		return "../responsePage";
		
	}
	
	/**
	 * Imports from a client-supplied filePath only when ApplicationUtil.isAllowedFilePaths accepts
	 * it, and resolves "." and ".." segments with FilenameUtils.normalize before use. Here
	 * responseText holds the RequestStatus object itself, not the flag`message string built
	 * elsewhere.
	 */
	@PostMapping("/loadAttachmentForm.erwin")
	public String loadAttachmentForm() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String importedPath = request.getParameter("filePath");
		if(ApplicationUtil.isAllowedFilePaths(importedPath)){
			SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
			RequestStatus<SpecificationTemplate> requestStatus = templateService.importTemplate(FilenameUtils.normalize(importedPath));
			request.setAttribute("responseText", requestStatus);
		}
		else {
			request.setAttribute("responseText","Invalid File Path");
			logger.error("Error Occured in saveCatConditionalScript Action:Invalid File Path");
		}
		return "../responsePage";
	}
    
	/**
	 * Writes the template names as a JSON array straight to the response and returns null, so no
	 * view is rendered. In edit mode the current templateName is dropped first: names A, B, C with
	 * templateName B give ["A","C"]. The OWASP encoder then HTML-encodes the JSON, so its quotes
	 * reach the client as character references.
	 */
	@SneakyThrows
	@GetMapping("/getTemplatesList.erwin")
	public String getTemplatesList() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
    	ObjectMapper Obj = new ObjectMapper();
    	SpecificationTemplateService templateService = new SpecificationTemplateService(userDetails);
		List<SpecificationTemplate> allTemplates = templateService.getAllTemplates();
		ArrayList<String> allTemplateNames =  new ArrayList<>();
		if(allTemplates != null && !allTemplates.isEmpty()) {
			for(SpecificationTemplate template : allTemplates) {
				allTemplateNames.add(template.getSpecificationTemplateName());
			}
		}
		if( "edit".equalsIgnoreCase(formMode)) {
			String templateName = request.getParameter("templateName");
			if(allTemplateNames.contains(templateName)) {
				allTemplateNames.remove(templateName);
			}
		}
		
    	String jsonString = Obj.writeValueAsString(allTemplateNames);
		response.getWriter().write(Encode.forHtml(jsonString));
		return null;
    }
}
