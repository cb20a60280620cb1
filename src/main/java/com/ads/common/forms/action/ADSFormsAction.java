/*
 * Serves the custom-form admin screens: GET handlers put forms or one form's fields into request
 * attributes and return a view path. POST handlers read a JSON body into ADSForm with Jackson,
 * call FormDao or a new FormFetcher, and report through a "responseText" attribute shown by
 * "../responsePage". That text puts a backtick between a status word and a message, as in
 * "success`..." or "error`...". Create, update and delete write an audit-history entry only after
 * the data call succeeds, using the user stored in the session under "userDetails".
 */
package com.ads.common.forms.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.FormDao;
import com.security.FormFetcher;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/adsformsaction")
public class ADSFormsAction extends BaseSecureController {
	private static final Logger logger = LogManager.getLogger(ADSFormsAction.class);

	@GetMapping("/getAllForms.erwin")
	public String getAllForms() {
		// The list goes into "adsFormsList" for the loadADSForms view; each call builds a fresh
		// FormFetcher.
		request.setAttribute("adsFormsList", new FormFetcher().formRepository.getAllForms());
		return "../forms/loadADSForms";
	}
	
	@PostMapping("/isFormExists.erwin")
	public String isFormExists(@RequestParam(name = "formName") String formName) {
		FormFetcher formFetcher = new FormFetcher();
		// Only success or failure of the status is used, turned into the literal "true" or
		// "false".
		RequestStatus<ADSForm> requestStatus = FormDao.isFormExists(formName);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		}else {
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";
	}
	
	/**
	 * Has no mapping annotation; writes every form as JSON, escaped for JavaScript, straight to
	 * the response and returns null because the body is already written.
	 */
	public String getAddNewForm() throws IOException {
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			out.print(ESAPI.encoder()
					.encodeForJavaScript(
							new ObjectMapper().writeValueAsString(new FormFetcher().formRepository.getAllForms())));
		}
		
		return null;
	}
	
	public String getFormFieldsById() throws IOException {
		String formId = request.getParameter("formId");
		// Integer.parseInt means a missing or non-numeric formId throws NumberFormatException
		// before anything is written.
		ADSForm form = new ADSForm(Integer.parseInt(formId));
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			out.print(
					ESAPI.encoder().encodeForJavaScript(
							new ObjectMapper().writeValueAsString(new FormFetcher().fetchForm(form).getFormFields())));
		}		
		return null;
	}
	
	

	/**
	 * A formId of 0 marks a new form: it is saved, audited under the id returned in the status,
	 * and its fields are flattened into KeyValue rows. Any other id updates the form, audits it
	 * and saves its fields through FormFetcher. The update wording is set only inside the fields
	 * branch, so an update with no fields reports the create messages.
	 */
	@PostMapping("/createOrUpdateCustomForm.erwin")
	public String createOrUpdateCustomForm(@RequestParam(name = "formBody") String formBody) throws IOException {
		ObjectMapper objectMapper = new ObjectMapper();
		FormFetcher formFetcher = new FormFetcher();
		formFetcher.userDetails = (UserDetails)session.getAttribute("userDetails");
		// Starts as failure, so a body of JSON null skips both branches and yields the failure
		// message.
		RequestStatus<String> requestStatus = new RequestStatus<>(false);
		ADSForm form = objectMapper.readValue(formBody, ADSForm.class);
		String successMessage = "success`Custom form created successfully";
		String failureMessage = "error`Unable to create Custom form";

		if (form != null && form.getFormId()== 0) {
			requestStatus = FormDao.saveForm(form);
			if(requestStatus.isRequestSuccess()) {
				// The literal "null" is stripped from the form's text before logging; the new
				// form's id arrives as a string in the status and is parsed to int.
				AuditHistoryDao.logHistory(DatabaseUtil.CREATE_ACTION,form.toString().replaceAll("null", ""), Integer.parseInt(requestStatus.getId()), Integer.parseInt(AMMObjectTypes.ADS_FORM_ID),formFetcher.userDetails.getUserId());
			}
			if (requestStatus.isRequestSuccess() && form.getFormFields() != null && !form.getFormFields().isEmpty()) {
				List<KeyValue> keyValues = new ArrayList<>();
				// formFields maps a group to a map of key to value; for example
				// {"G":{"Owner":{...}}} yields one KeyValue keyed "Owner" and tied to the new form
				// id.
				for (Map.Entry<String, Object> entry : form.getFormFields().entrySet()) {
					// The cast assumes each group value is a JSON object; any other shape throws
					// ClassCastException.
					for (Map.Entry<String, Object> metadataKeyValue : ((Map<String, Object>) entry.getValue()).entrySet()) {
						KeyValue keyValue = objectMapper.convertValue(metadataKeyValue.getValue(), KeyValue.class);
						keyValue.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
						keyValue.setObjectId(requestStatus.getId());
						keyValue.setKey(metadataKeyValue.getKey());
						keyValues.add(keyValue);
					}
				}
				// Replaces the status, so the final message reflects the key-value save, not the
				// form save.
				requestStatus = FormDao.saveKeyValues(keyValues,formFetcher.userDetails);
			}
		} else if (form != null) {
			requestStatus = FormDao.updateForm(form);
			if(requestStatus.isRequestSuccess()) {
				AuditHistoryDao.logHistory(DatabaseUtil.UPDATE_ACTION,form.toString().replaceAll("null", ""), form.getFormId(), Integer.parseInt(AMMObjectTypes.ADS_FORM_ID),formFetcher.userDetails.getUserId());
			}
			if (requestStatus.isRequestSuccess() && form.getFormFields() != null && !form.getFormFields().isEmpty()) {
				requestStatus = formFetcher.saveFormFields(form);
				successMessage = "success`Form updated successfully";
				failureMessage = "error`Unable to updated form";
			}
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", successMessage);
		} else {
			request.setAttribute("responseText", failureMessage);
		}
		return "../responsePage";
	}

	/**
	 * Existing scopes for objToObjScope are deleted first and the posted list is saved only if
	 * that delete succeeds, so the posted list replaces what was stored. An empty list leaves the
	 * scopes cleared and counts as success.
	 */
	@PostMapping("/saveObjectScopes.erwin")
	public String saveObjectScopes(@RequestParam(name = "formData") String objetctScopesJSON) throws IOException {
		FormFetcher formFetcher = new FormFetcher();
		ObjectMapper objectMapper = new ObjectMapper();
		ADSForm adsForm = objectMapper.readValue(objetctScopesJSON, ADSForm.class);
		
		RequestStatus<String> requestStatus = new RequestStatus<>(false);
		ADSObjectToObjectScope objToObjScope = adsForm.getObjToObjScope();
		requestStatus = FormDao.deleteScopes(objToObjScope);
		
		if (requestStatus.isRequestSuccess()) {
			if (adsForm.getObjToObjScopes().isEmpty()) {
				requestStatus = new RequestStatus<>(true);
			} else {
				requestStatus = formFetcher.formRepository.saveObjectScopes(adsForm);
			}
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Custom form Assigned successfully");
		} else {
			request.setAttribute("responseText", "error`Error while assigning Custom form");
		}
		return "../responsePage";
	}
	
	@PostMapping("/deleteForm.erwin")
	public String deleteForm(@RequestParam(name = "formId") String formId) {
		// The form holds only its id, so the audit text below comes from an id-only object.
		ADSForm form = new ADSForm(Integer.parseInt(formId));
		FormFetcher formFetcher = new FormFetcher();
		formFetcher.userDetails= (UserDetails)session.getAttribute("userDetails");
		RequestStatus<String> requestStatus = FormDao.deleteForm(form);
		if(requestStatus.isRequestSuccess()) {
			AuditHistoryDao.logHistory(4,form.toString().replaceAll("null", ""), form.getFormId(), Integer.parseInt(AMMObjectTypes.ADS_FORM_ID),formFetcher.userDetails.getUserId());
		}
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Form deleted successfully");
		} else {
			request.setAttribute("responseText", "error`Error while deleting the form");
		}
		return "../responsePage";
	}
	
	@GetMapping("/addCustomForm.erwin")
	public String addCustomForm(@RequestParam(name = "formId") String formId, @RequestParam(name = "mode") String mode) {
		// Details load only in EDIT mode with a non-zero id; "0" stands for a new form, and mode
		// is always echoed as "MODE" for the view.
		if ("EDIT".equalsIgnoreCase(mode) && !"0".equalsIgnoreCase(formId)) {
			ADSForm form = new ADSForm(ApplicationUtil.parseInt(formId));
			request.setAttribute("formDetails", new FormFetcher().formRepository.getCustomForm(form));
		}
		request.setAttribute("formsList", new FormFetcher().formRepository.getAllForms());
		request.setAttribute("MODE", mode);
		return "../forms/AddCustomForm";
	}
	
	@GetMapping("/loadLabelsGridByFormId.erwin")
	public String loadLabelsGridByFormId(@RequestParam(name = "formId") String formId,@RequestParam(name = "baseFormId") String baseFormId) throws IOException {
		ADSForm form = new ADSForm(Integer.parseInt(formId));
		form.setBaseFormId(Integer.parseInt(baseFormId));
		// The form is fetched by id together with its base form id; the field map's keys are the
		// group names used next.
		Map<String, Object> formFields = new FormFetcher().fetchForm(form).getFormFields();
		// Wrapping in a TreeMap serializes the groups in key order.
		request.setAttribute("groupNamesObj", new ObjectMapper().writeValueAsString(new TreeMap<>(ApplicationUtil.getADSCommFormGroups(session, formFields.keySet()))));
		request.setAttribute("formObj", formFields);
		// The same fields go to the view both as a Map and as a JSONObject built from their JSON
		// text.
		request.setAttribute("formObjJson", new JSONObject(new ObjectMapper().writeValueAsString(formFields)));
		return "../forms/loadFormLabelsGrid";
	}
	
	@PostMapping("/updateFormFields.erwin")
	public String updateFormFields(@RequestParam(name = "formBody") String formBody) throws IOException {
		FormFetcher formFetcher = new FormFetcher();
		ADSForm form = new ObjectMapper().readValue(formBody, ADSForm.class);
		// The session user is set on the fetcher before saveFormFields, as in the update path
		// above.
		formFetcher.userDetails = (UserDetails)session.getAttribute("userDetails");
		RequestStatus<String> requestStatus = formFetcher.saveFormFields(form);
		if(requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`Form Fields updated successfully");
		} else {
			request.setAttribute("responseText", "error`Error while updating form fields");
		}
		return "../responsePage";
	}
	
	@PostMapping("/isAssociations.erwin")
	public String isAssociations(@RequestParam(name = "formBody") String formBody)
			throws IOException {
		ADSForm form = new ObjectMapper().readValue(formBody, ADSForm.class);
		FormFetcher formFetcher = new FormFetcher();
		List<String> associatedObjectNames = FormDao.getAssociatedObjectNames(form);
		if (!associatedObjectNames.isEmpty()) {
			List<String> encodedObjectNames = new ArrayList<>();
			for (String objectName : associatedObjectNames) {
				// Names are HTML-encoded because the message embeds them in HTML markup.
				encodedObjectNames.add(ESAPI.encoder().encodeForHTML(objectName));
			}
			// "true`" plus the message asks the page to confirm; "false`" below means no
			// environment is bound elsewhere.
			String responseText = "true`" +
					"Following Environment(s) are already associated to other form(s). </br> <b> "
					+ StringUtils.join(encodedObjectNames.iterator(), ", ")
					+ " </b> </br> If you proceed, these Environment(s) will loose their association to the older form and will now be associated to the new form. Do you want to proceed?";
			request.setAttribute("responseText", responseText);
		} else {
			request.setAttribute("responseText", "false`");
		}
		return "../responsePage";
	}
	
	/**
	 * Returns the associated ids joined by commas as the raw body; an empty list gives an empty
	 * string.
	 */
	@PostMapping("/getAssociatedMetadataIds.erwin")
    @ResponseBody
	public String getAssociatedMetadataIds(@RequestParam(name = "formBody") String formBody) throws IOException {
		ADSForm form = new ObjectMapper().readValue(formBody, ADSForm.class);
		FormFetcher formFetcher = new FormFetcher();
		List<String> associatedMetadata = FormDao.getAssociatedMetadata(form);
		return StringUtils.join(associatedMetadata.iterator(),",");
	}
	
	@GetMapping("/getEnvAssociatedObjectsXML.erwin")
    @ResponseBody
    public String getEnvAssociatedObjectsXML() throws IOException {
        // The scope arrives as a JSON string in a request parameter, not as a bound object.
        String objectToObjectScopeBody = request.getParameter("objectToObjectScopeBody");
        ADSObjectToObjectScope objectToObjectScope =  new ObjectMapper().readValue(objectToObjectScopeBody,ADSObjectToObjectScope.class);
        FormFetcher formFetcher = new FormFetcher();
        String xmlString = FormDao.getEnvAssociatedObjectsXML(objectToObjectScope);
        // The XML is written directly with an XML content type, and null is returned because the
        // body is already written.
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/xml");
            out.print(xmlString);
        }
        return null;
    }
	
}
