/*
 * Serves the pages and calls that create, edit, view, list and delete requirement artifacts. Each
 * handler reads the user from the session, builds a new ArtifactFormService for that user and puts
 * the results on the request for the view name it returns, so no state is kept between calls. The
 * form loader gathers the names of sibling artifacts, meaning those that share a parent, so the
 * page can check that a name is unique. Save and delete report their outcome through the shared
 * response page as a responseText attribute.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.ArtifactFormService;
import com.security.BaseSecureController;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/rqmartifactaction")
public class RQMArtifactAction extends BaseSecureController{

	/**
	 * formMode comes from the raw request parameter rather than a bound argument; a missing or
	 * unknown mode renders the page with only formMode set.
	 */
	@GetMapping("/loadRQMArtifactForm.erwin")
	public String loadRQMArtifactForm(@RequestParam(name = "templateId", required = false) String templateId,
			@RequestParam(name = "artifactId", required = false) String artifactId)
			throws IllegalAccessException, InvocationTargetException {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ArtifactFormService artifactService = null;
		ArrayList<String> allArtifactNames = new ArrayList<>();
		String formMode = request.getParameter("formMode");
		// A missing id or the literal "undefined" becomes "-1", so the lookups below receive a
		// numeric string rather than null.
		if(artifactId == null || "undefined".equals(artifactId))
		{
			artifactId = "-1";
		}
		request.setAttribute("formMode", formMode);
		
		if("new".equalsIgnoreCase(formMode))
		{
			artifactService = new ArtifactFormService(userDetails);
			// In new mode artifactId is passed as the second argument of findArtifacts, the parent
			// id slot (as in loadRqmArtifactsList), so the names gathered are the children of the
			// artifact the new one will sit under.
			List<RQMArtifactForm> allExistingArtifacts = artifactService.findArtifacts(templateId, artifactId);
			if(allExistingArtifacts != null && !allExistingArtifacts.isEmpty())
			{
				for(RQMArtifactForm form : allExistingArtifacts)
				{
					allArtifactNames.add(form.getArtifactName());
				}
			}
			request.setAttribute("allArtifactNames", allArtifactNames);
		}
		else if("edit".equalsIgnoreCase(formMode))
		{
			artifactService = new ArtifactFormService(userDetails);
			// Integer.parseInt throws NumberFormatException on a non-numeric id; the "-1" default
			// parses and is passed to findArtifact, and a null result stops the request.
			ArtifactTemplate artifactForm = artifactService.findArtifact(Integer.parseInt(artifactId));
			if(artifactForm == null)
				throw new RuntimeException("Invalid artifactForm");
			// Siblings are looked up under the edited artifact's own parent; the int parent id is
			// turned into a string by concatenation with "".
			List<RQMArtifactForm> allExistingArtifacts = artifactService.findArtifacts(templateId, artifactForm.getParentArtifactId()+"");
			if(allExistingArtifacts != null && !allExistingArtifacts.isEmpty())
			{
				for(RQMArtifactForm form : allExistingArtifacts)
				{
					allArtifactNames.add(form.getArtifactName());
				}
			}
			// the artifact's own name is not a taken name
			allArtifactNames.remove(artifactForm.getArtifactName());
			request.setAttribute("allArtifactNames", allArtifactNames);
			request.setAttribute("artifactForm", artifactForm);
		}
		else if("view".equalsIgnoreCase(formMode))
		{
			artifactService = new ArtifactFormService(userDetails);
			RQMArtifactForm artifactModel = new RQMArtifactForm();
			ArtifactTemplate artifactForm = artifactService.findArtifact(Integer.parseInt(artifactId));
			if(artifactForm == null)
				throw new RuntimeException("Invalid artifactForm");
			List<RQMArtifactForm> allExistingArtifacts = artifactService.findArtifacts(templateId, artifactForm.getParentArtifactId()+"");
			if(allExistingArtifacts != null && !allExistingArtifacts.isEmpty())
			{
				for(RQMArtifactForm form : allExistingArtifacts)
				{
					allArtifactNames.add(form.getArtifactName());
				}
			}
			// List.remove(Object) drops only the first equal entry, so names [A, B, A] with the
			// artifact named A leave [B, A].
			allArtifactNames.remove(artifactForm.getArtifactName());
			request.setAttribute("allArtifactNames", allArtifactNames);
			// View mode hands the page an RQMArtifactForm rather than the template; BeanUtils
			// takes the destination first and copies the properties whose names match in both
			// beans.
			BeanUtils.copyProperties(artifactModel, artifactForm);
			request.setAttribute("artifactForm", artifactModel);
		}
		return "/RequirementsManager/NewRQMArtifact";
	}
	
	@PostMapping("/saveRQMArtifactForm.erwin")
	public String saveRQMArtifactForm(RQMArtifactForm model) throws IllegalAccessException, InvocationTargetException {
		ArtifactTemplate template = new ArtifactTemplate();
		// The posted fields are copied into the template before the mode-specific ids are set, so
		// the ids set in new mode override any copied values.
		BeanUtils.copyProperties(template, model);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ArtifactFormService artifactService = null;
		RequestStatus requestStatus = null;
		String formMode = request.getParameter("formMode");
		String templateId = request.getParameter("templateId");
		String parentArtifactId = request.getParameter("parentArtifactId");
		if("new".equalsIgnoreCase(formMode))
		{
			// New mode needs the templateId and parentArtifactId parameters; a missing or
			// non-numeric value makes parseInt throw before anything is saved.
			template.setSpecificationTemplateId(Integer.parseInt(templateId));
			template.setParentArtifactId(Integer.parseInt(parentArtifactId));
			artifactService = new ArtifactFormService(userDetails);
			requestStatus = artifactService.saveArtifact(template);
			// response is "<success>`<message>"
			request.setAttribute("responseText", requestStatus.isRequestSuccess() +"`"+ requestStatus.getStatusMessage());
		}
		else if("edit".equalsIgnoreCase(formMode))
		{
			artifactService = new ArtifactFormService(userDetails);
			// Edit mode sends the template as copied from the posted model, so any ids it needs
			// must come from the form fields.
			requestStatus = artifactService.updateArtifact(template);
			request.setAttribute("responseText", requestStatus.isRequestSuccess() +"`"+ requestStatus.getStatusMessage());
		}
		// If formMode is neither new nor edit, no responseText is set before the response page is
		// returned.
		return "../responsePage";
	}
	
	@PostMapping("/loadContextMenu.erwin")
	@ResponseBody
	public String loadContextMenu() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ArtifactFormService artifactService = new ArtifactFormService(userDetails);
		// The returned string is written straight to the response body because of @ResponseBody.
		return artifactService.getContextMenu("Template");
	}
	
	@PostMapping("/deleteRqmArtifact.erwin")
	public String deleteRqmArtifact(@RequestParam(name = "artifactId", required = false) String artifactId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ArtifactFormService artifactService = new ArtifactFormService(userDetails);
		RequestStatus requestStatus = artifactService.deleteArtifact(Integer.parseInt(artifactId));
		// Unlike save, delete answers only the success flag, with no message after it.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "../responsePage";
	}
	
	@GetMapping("/loadRqmArtifactsList.erwin")
	public String loadRqmArtifactsList(@RequestParam(name = "templateId", required = false) String templateId,
			@RequestParam(name = "parentArtifactId", required = false) String parentArtifactId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ArtifactFormService artifactService = new ArtifactFormService(userDetails);
		// Both parameters are passed as strings unchanged, so either may be null when the caller
		// leaves it out.
		List<RQMArtifactForm> rqmArtifactsList = artifactService.findArtifacts(templateId, parentArtifactId);
		request.setAttribute("rqmArtifactsList", rqmArtifactsList);
		return "/RequirementsManager/RQMSettingsArtifactsGrid";
	}
	
	@PostMapping("/isArtifactFromEditable.erwin")
	public String isArtifactFromEditable(@RequestParam(name = "artifactId", required = false) String artifactId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ArtifactFormService artifactService = new ArtifactFormService(userDetails);
		// The page gets a plain true or false as the response text.
		boolean isArtifactEditable = artifactService.isArtifactEditable(Integer.parseInt(artifactId));
		request.setAttribute("responseText", isArtifactEditable);
		return "../responsePage";
	}
}
