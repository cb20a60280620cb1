/*
 * Serves the pages and calls that create, edit, list and delete email templates. Each handler
 * reads the user from the session and builds a new EmailTemplateService for that user. A
 * template's triggerOn holds a JSON object with a "type" and an "ON" array: the edit form unpacks
 * it into a map, and the list grid replaces it with a display label. Save, update and delete
 * answer "<success>`<message>" through the shared response page, while loadEmailForm answers the
 * form itself as JSON.
 */
package com.ads.requirementsmanager.action;

import com.ads.forms.EmailForm;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.EmailTemplateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/rqmemailtemplateaction")
public class RQMEmailTemplateAction extends BaseSecureController {

	/**
	 * formMode decides which form is prepared; the new and view branches fill the same attributes,
	 * and a missing or unknown mode returns the page with none of them set.
	 */
	@GetMapping("/loadSendEmailForm.erwin")
	public String loadSendEmailForm(@RequestParam(name = "categorySelectionFlag", required = false) String categorySelectionFlag,
			@RequestParam(name= "formMode", required = false) String formMode) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		EmailTemplateService emailService = new EmailTemplateService(userDetails);
		ArrayList<String> allEmailTemplateNames = new ArrayList<>();
		if("new".equalsIgnoreCase(formMode))
		{
			// The String overload of getEmailForm looks up a form by the category flag, unlike the
			// id lookup used in edit mode.
			EmailForm emailDetails = emailService.getEmailForm(categorySelectionFlag);
			request.setAttribute("emailDetails", emailDetails);
			List<EmailForm> allEmailTemplates = emailService.getAllEmailForms();
			if(allEmailTemplates != null && !allEmailTemplates.isEmpty())
			{
				for(EmailForm form : allEmailTemplates)
				{
					allEmailTemplateNames.add(form.getTemplateName());
				}
			}
			request.setAttribute("allEmailTemplateNames", allEmailTemplateNames);
			request.setAttribute("formMode", "new");
		}
		else if("edit".equalsIgnoreCase(formMode))
		{
			// emailTemplateId comes from the raw request, and parseInt below throws if it is
			// missing or not numeric.
			String emailTemplateId = request.getParameter("emailTemplateId");
			EmailForm emailDetails;
			List<EmailForm> allEmailTemplates = emailService.getAllEmailForms();
			if(allEmailTemplates != null && !allEmailTemplates.isEmpty())
			{
				for(EmailForm form : allEmailTemplates)
				{
					allEmailTemplateNames.add(form.getTemplateName());
				}
			}
			request.setAttribute("categorySelectionFlag", categorySelectionFlag);
			emailDetails = emailService.getEmailForm(Integer.parseInt(emailTemplateId));
			// without a stored message, fall back to the default messages of the category
			if(emailDetails.getEmailMessage() == null && "specification".equals(categorySelectionFlag))
			{
				String specDefaultEmailMsg = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_MESSAGE");
				String specDefaultCommentsMsg = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_COMMENTS_MESSAGE");
				emailDetails.setEmailMessage(specDefaultEmailMsg);
				emailDetails.setCommentsMessage(specDefaultCommentsMsg);
				
			}
			else if(emailDetails.getEmailMessage() == null && "artifact".equals(categorySelectionFlag))
			{
				String artDefaultEmailMsg = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_MESSAGE");
				String artDefaultCommentsMsg = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_COMMENTS_MESSAGE");
				emailDetails.setEmailMessage(artDefaultEmailMsg);
				emailDetails.setCommentsMessage(artDefaultCommentsMsg);
				
			}
			else if(emailDetails.getEmailMessage() == null && "specificationArtifact".equals(categorySelectionFlag))
			{
				String specArtDefaultEmailMsg = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_MESSAGE");
				String specArtDefaultCommentsMsg = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_COMMENTS_MESSAGE");
				emailDetails.setEmailMessage(specArtDefaultEmailMsg);
				emailDetails.setCommentsMessage(specArtDefaultCommentsMsg);
			}
			String triggerOn = emailDetails.getTriggerOn();
			// triggerOn must parse as a JSON object that contains a "type" and an "ON" array, or
			// org.json throws a JSONException and the page is not rendered.
			JSONObject jsonObj = new JSONObject(triggerOn);
			JSONArray jsonArray = jsonObj.getJSONArray("ON");
			// trigger type plus one "TRUE" entry per selected trigger event
			HashMap<String, String> hmTriggerOn = new HashMap<>();
			// For a stored value such as {"type":"artifact","ON":["X","Y"]} the map becomes
			// type=artifact, X=TRUE and Y=TRUE, so the page can tick each listed event by its key;
			// String.valueOf turns a non-string type into text.
			hmTriggerOn.put("type", String.valueOf(jsonObj.get("type")));
			for(int i=0; i<jsonArray.length(); i++)
			{
				hmTriggerOn.put(jsonArray.getString(i), "TRUE");
			}
			// As for artifacts, the template's own name is not counted as taken, and only its
			// first occurrence is removed.
			allEmailTemplateNames.remove(emailDetails.getTemplateName());
			request.setAttribute("allEmailTemplateNames", allEmailTemplateNames);
			request.setAttribute("emailForm", emailDetails);
			request.setAttribute("hmTriggerOn", hmTriggerOn);
			request.setAttribute("formMode", "edit");
			
		}
		else if("view".equalsIgnoreCase(formMode))
		{
			// View mode builds the same attributes as new mode and also marks the form as new.
			EmailForm emailDetails = emailService.getEmailForm(categorySelectionFlag);
			request.setAttribute("emailDetails", emailDetails);
			List<EmailForm> allEmailTemplates = emailService.getAllEmailForms();
			if(allEmailTemplates != null && !allEmailTemplates.isEmpty())
			{
				for(EmailForm form : allEmailTemplates)
				{
					allEmailTemplateNames.add(form.getTemplateName());
				}
			}
			request.setAttribute("allEmailTemplateNames", allEmailTemplateNames);
			request.setAttribute("formMode", "new");
		}
		return "/RequirementsManager/SendRQMMail";
	}
	
	@PostMapping("/loadEmailForm.erwin")
	@ResponseBody
	public String loadEmailForm(@RequestParam(name = "categorySelectionFlag", required = false) String categorySelectionFlag)
			throws JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		EmailTemplateService emailService = new EmailTemplateService(userDetails);
		EmailForm emailDetails = emailService.getEmailForm(categorySelectionFlag);
		request.setAttribute("categorySelectionFlag", categorySelectionFlag);
		// With FAIL_ON_EMPTY_BEANS off, a form with no serializable properties comes back as {}
		// instead of making Jackson throw.
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		return mapper.writeValueAsString(emailDetails);
	}
	
	@PostMapping("/saveEmailTemplate.erwin")
	public String saveEmailTemplate(EmailForm model) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		EmailTemplateService emailService = new EmailTemplateService(userDetails);
		RequestStatus requestStatus = emailService.saveEmailTemplate(model);
		// The success flag and the message are joined by a backtick, so a message that contains a
		// backtick will split wrongly if the page splits on the first one.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() +"`"+ requestStatus.getStatusMessage());
		return "../responsePage";
	}
	
	@GetMapping("/getEmailTemplateDetails.erwin")
	public String getEmailTemplateDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		EmailTemplateService emailService = new EmailTemplateService(userDetails);
		List<EmailForm> emailTemplatesList = emailService.getAllEmailForms();
		// A null list skips the loop and is stored as a null attribute.
		if(emailTemplatesList != null)
		{
			for(EmailForm emailForm : emailTemplatesList)
			{
				// Each returned form's triggerOn is overwritten in place with a label for the
				// grid; the match ignores case, so "ARTIFACT" becomes "Artifact", and an unknown
				// type stays as its raw text.
				JSONObject jsonObject = new JSONObject(emailForm.getTriggerOn());
				String triggerType = String.valueOf(jsonObject.get("type"));
				if("specification".equalsIgnoreCase(triggerType))
				{
					triggerType = "Specification";
				}
				else if ("artifact".equalsIgnoreCase(triggerType))
				{
					triggerType = "Artifact";
				}
				else if("specificationArtifact".equalsIgnoreCase(triggerType))
				{
					triggerType = "Specification Artifact";
				}
				emailForm.setTriggerOn(triggerType);
			}
		}
		request.setAttribute("emailTemplateDetails", emailTemplatesList);
		return "/RequirementsManager/LoadEmailTemplatesGrid";
	}
	
	@PostMapping("/deleteRQMEmailTemplate.erwin")
	public String deleteRQMEmailTemplate(@RequestParam(name = "emailTemplateId", required = false) String emailTemplateId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		EmailTemplateService emailService = new EmailTemplateService(userDetails);
		// Delete needs a numeric emailTemplateId, or parseInt throws before the service is called.
		RequestStatus requestStatus = emailService.deleteEmailTemplate(Integer.parseInt(emailTemplateId));
		request.setAttribute("responseText", requestStatus.isRequestSuccess() +"`"+ requestStatus.getStatusMessage());
		return "../responsePage";
	}
	
	@PostMapping("/updateEmailTemplateForm.erwin")
	public String updateEmailTemplateForm(EmailForm model) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String emailTemplateId = request.getParameter("emailTemplateId");
		EmailTemplateService emailService = new EmailTemplateService(userDetails);
		// The id from the request parameter is set after binding, so it replaces any id bound from
		// the posted fields.
		model.setEmailTemplateId(Integer.parseInt(emailTemplateId));
		RequestStatus requestStatus = emailService.updateEmailTemplate(model);
		// Like save and delete, update answers the success flag and the message.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() +"`"+ requestStatus.getStatusMessage());
		return "../responsePage";
	}
}
