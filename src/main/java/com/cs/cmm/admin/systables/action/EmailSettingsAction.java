/*
 * Handles the administrator's email settings. sendTestMail builds an EmailContext from a JSON
 * request and hands it, with SMTP properties, to EmailUtil.testEmailService. loadEmailPreferences
 * returns the stored SMTP settings as JSON, and saveEmailcommand and getEmailcommand store and
 * fetch per-object-type email commands through EmailSettingsService. An attachment path is shared
 * with earlier requests through the session attribute completePath, which sendTestMail reads and
 * then removes. Results for the page go back either as a request attribute responseText, holding a
 * flag and a message joined by a backtick, or as JSON written straight to the response.
 */
package com.cs.cmm.admin.systables.action;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.EmailSettingsService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/emailsettingsaction")
public class EmailSettingsAction extends BaseSecureController {

	public String view() {

		return "view";
	}

	public String edit() {

		return "edit";
	}

	public String update() {

		EmailSettings objEmailSettings = new EmailSettings();
		EmailSettingsService service = new EmailSettingsService();
		// The settings are saved under the id of the logged-in user, taken from the request.
		service.updateEmailSettings(objEmailSettings, ApplicationUtil.getUserObject(request).getUserId());

		// Runs after the update so the application's admin email settings are re-initialised from
		// what was just stored.
		ApplicationUtil.initAdminEmailSettings();
		request.setAttribute("result", "Email settings successfully updated");
		return "resultpage";
	}
	
	@PostMapping(value = "/sendTestMail.erwin")
	public String sendTestMail(@RequestParam(name = "jsonString") String jsonString, HttpServletRequest request){
		// Filled by an earlier request; when it is null the test mail goes out without an
		// attachment.
		String filePath = (String) session.getAttribute("completePath");
		// The org.json get call throws JSONException when a key is absent, so the payload must
		// carry messageBody, subject, toEmailId, ccList, fromEmailId and preferenceType.
		JSONObject json = new JSONObject(jsonString);
		
		EmailContext ec = new EmailContext();
		ec.setEmailContent(String.valueOf(json.get("messageBody")));
		ec.setSubject(String.valueOf(json.get("subject")));
		
		String toEmails = String.valueOf(json.get("toEmailId"));
		if (null != toEmails && !"".equals(toEmails)) {
			String[] emailArray = toEmails.split(",");
			if (emailArray.length > 0) {
				for (int i = 0; i < emailArray.length; i++) {
					ec.addToEmail(emailArray[i]);
				}
			}
		}
		
		String ccEmails = String.valueOf(json.get("ccList"));
		if (null != ccEmails && !"".equals(ccEmails)) {
			String[] emailArray = ccEmails.split(",");
			if (emailArray.length > 0) {
				for (int i = 0; i < emailArray.length; i++) {
					ec.addCCEmail(emailArray[i]);
				}
			}
		}
		
		ec.setFromEmail(String.valueOf(json.get("fromEmailId")));
		
		if (filePath != null) {
			EmailAttachment emailAttachment = new EmailAttachment();
			emailAttachment.setFilePath(filePath);
			// The attachment name is the text after the last file separator, so a path ending in a
			// separator and then report.txt gives "report.txt". A path with no separator keeps all
			// its text, because lastIndexOf gives -1 and substring then starts at 0.
			emailAttachment.setAttachmentName(filePath.substring(filePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)
					+ 1));
			ec.addAttachment(emailAttachment);
		}
		
		String preferenceType = String.valueOf(json.get("preferenceType"));
		
		Properties props;
		// For smtp, the stored email properties are the base and the six values from smtpSettings
		// override them, so the test uses the settings as typed without saving them. Any other
		// type sends only preferenceType.
		if("smtp".equalsIgnoreCase(preferenceType)) {
			MappingHelper helper = new MappingHelper();
			props = helper.getEmailProperties();
			String pType = "preferenceType";
			props.put(pType, preferenceType);
			JSONObject smtpJson = json.getJSONObject("smtpSettings");
			
			props.put("ADMIN_EMAIL_USER_NAME", String.valueOf(smtpJson.get("adminEmailUsername")));
			props.put("HOST", String.valueOf(smtpJson.get("host")));
			props.put("EMAIL_USE_TSL", String.valueOf(smtpJson.get("emailUseTSL")));
			props.put("HOST_PORT", String.valueOf(smtpJson.get("hostPort")));
			props.put("FROM_EMAIL", String.valueOf(smtpJson.get("fromEmail")));
			props.put("EMAIL_USE_SSL", String.valueOf(smtpJson.get("emailUseSSL")));
					
		} else {
			props = new Properties();
			String pType = "preferenceType";
			props.put(pType, preferenceType);
		}
		
		RequestStatus reqStatus = EmailUtil.testEmailService(ec, props);
		
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "true`Mail Sent Successfully");
        } else {
        	request.setAttribute("responseText", "false`Mail Failed to send");
        }
		// Removed on both outcomes so a later test mail does not reuse the same attachment.
		session.removeAttribute("completePath");
		return "../responsePage";
	}
	
	public String saveEmailcommand() {
		String jsonString = request.getParameter("jsonString");
		
		JSONObject json = new JSONObject(jsonString);
		
		EmailSettingsService emailSettingsService = new EmailSettingsService();
		// The whole JSON object goes to the service unchanged; only the success flag of the
		// returned status is used here.
		RequestStatus reqStatus = emailSettingsService.saveEmailCommand(json);

		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "true`Command Saved Successfully");
		} else {
			request.setAttribute("responseText", "false`Command Failed to Save");
		}
		return "responsePage";
	}

	public String getEmailcommand() throws IOException {
		String objectTypeId = request.getParameter("objectType");
		
		EmailSettingsService emailSettingsService = new EmailSettingsService();
		HashMap emailCommandMap = emailSettingsService
				.loadEmailCommand(objectTypeId);
		// When nothing is saved for the object type, the default preference from EmailUtil is
		// returned instead.
		if (emailCommandMap.isEmpty()) {
			emailCommandMap = EmailUtil.getEmailPreference(objectTypeId);
		}

		ObjectMapper mapperObj = new ObjectMapper();
		String jsonStr = mapperObj.writeValueAsString(emailCommandMap);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(jsonStr);
		out.flush();
		// Returning null after writing the JSON body means no view is rendered for this call.
		return null;
	}
	
	@PostMapping(value = "/loadEmailPreferences.erwin")
	@ResponseBody
	public String loadEmailPreferences(HttpServletResponse response) {
		
		JSONObject json = new JSONObject();
		
		MappingHelper helper = new MappingHelper();
		Properties props = helper.getEmailProperties();
				
		String emailUseSSL = props.getProperty("EMAIL_USE_SSL");		
		String emailUseTSL= props.getProperty("EMAIL_USE_TSL");
			
		json.put("emailUseSSL",emailUseSSL);
		json.put("emailUseTSL",emailUseTSL);
		json.put("adminEmailUsername",props.getProperty("ADMIN_EMAIL_USER_NAME"));
		json.put("fromEmail",props.getProperty("FROM_EMAIL"));
		json.put("host",props.getProperty("HOST"));
		// The password field is always sent as an empty string; the stored password is not read
		// here.
		json.put("fromEmailPwd","");
		json.put("hostPort",props.getProperty("HOST_PORT"));
		// The preference type comes from the ADS_EMAIL_SETTINGS property, not from a key named
		// preferenceType.
		json.put("preferenceType",props.getProperty("ADS_EMAIL_SETTINGS"));

		return json.toString();
		}


}
