package com.security;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.forms.EmailForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The requirements manager's e-mail templates (EmailTemplateDao): a template is sent on the events
 * it is checked for (add, edit, delete, version, copy) of its kind of object ("specification",
 * "artifact", "specificationArtifact") to the owner of the object, with the comments given for
 * the event when it allows comments.
 */
public class EmailTemplateService {

	/**
	 * The order must match the checks array in saveEmailTemplate, which is paired with it by
	 * index.
	 */
	private static final String[] EVENTS = { "add", "delete", "edit", "version", "copy" };

	private final UserDetails userDetails;

	public EmailTemplateService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** A new template of the kind, with the default messages of its kind (application preferences). */
	public EmailForm getEmailForm(String categorySelectionFlag) {
		String kind = StringUtils.defaultIfBlank(categorySelectionFlag, "specification");
		// "specificationArtifact" gives "SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT", and then
		// "_MESSAGE" or "_COMMENTS_MESSAGE" is appended.
		String preference = "SEND_EMAIL_ON_NEW_" + StringUtils.join(StringUtils.splitByCharacterTypeCamelCase(kind), "_").toUpperCase();
		EmailForm form = new EmailForm();
		form.setTemplateEnabled("Y");
		form.setEnableComments("N");
		form.setTemplateTypeId(kind);
		// A new template triggers on no event until some are checked.
		form.setTriggerOn(new JSONObject().put("type", kind).put("ON", new JSONArray()).toString());
		form.setEmailMessage(DatabaseUtil.getAppPreferences(preference + "_MESSAGE"));
		form.setCommentsMessage(DatabaseUtil.getAppPreferences(preference + "_COMMENTS_MESSAGE"));
		return form;
	}

	/** The template with that id (an empty one when there is none). */
	public EmailForm getEmailForm(int emailTemplateId) {
		return EmailTemplateDao.getEmailTemplate(emailTemplateId);
	}

	/** Every template, or null when there are none. */
	public List<EmailForm> getAllEmailForms() {
		return EmailTemplateDao.getEmailTemplates();
	}

	/** Adds the template; its name is required and unique. The events checked on the form make its trigger. */
	public RequestStatus saveEmailTemplate(EmailForm form) {
		String name = StringUtils.trimToEmpty(form.getTemplateName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Template name is required");
		}
		List<EmailForm> templates = getAllEmailForms();
		// The trimmed name is compared against every template with case ignored, so "Spec" clashes
		// with "spec".
		if (templates != null && templates.stream().anyMatch(template -> name.equalsIgnoreCase(template.getTemplateName()))) {
			return new RequestStatus(false, "Template " + name + " already exists");
		}
		form.setTemplateName(name);
		// A blank type falls back to triggerOn, then to "specification".
		String kind = StringUtils.defaultIfBlank(form.getTemplateTypeId(), StringUtils.defaultIfBlank(form.getTriggerOn(), "specification"));
		form.setTemplateTypeId(kind);
		JSONArray on = new JSONArray();
		String[] checks = { form.getAddCheckBox(), form.getDeleteCheckBox(), form.getEditCheckBox(), form.getVersionCheckBox(), form.getCopyCheckBox() };
		for (int i = 0; i < EVENTS.length; i++) {
			// Only exactly "1" counts as checked.
			if ("1".equals(checks[i])) {
				on.put(EVENTS[i]);
			}
		}
		form.setTriggerOn(new JSONObject().put("type", kind).put("ON", on).toString());
		form.setTemplateEnabled(yesNo(form.getTemplateEnabled()));
		form.setEnableComments(yesNo(form.getEnableComments()));
		RequestStatus status = new EmailTemplateDao(userDetails).insertEmailTemplate(form);
		// Replaces whatever message the DAO set.
		status.setStatusMessage(status.isRequestSuccess() ? "Template " + name + " saved successfully" : "Failed to save template " + name);
		return status;
	}

	/** Changes the template (the form's trigger kind and checked events make its trigger). */
	public RequestStatus updateEmailTemplate(EmailForm form) {
		// The DAO makes the trigger of the kind in triggerOn and the events checked "1" (an unchecked box is not sent).
		form.setTriggerOn(StringUtils.defaultIfBlank(form.getTemplateTypeId(), StringUtils.defaultIfBlank(form.getTriggerOn(), "specification")));
		// A box that was not sent becomes "0", so its event is dropped from the trigger instead of
		// being left null.
		form.setAddCheckBox(StringUtils.defaultString(form.getAddCheckBox(), "0"));
		form.setDeleteCheckBox(StringUtils.defaultString(form.getDeleteCheckBox(), "0"));
		form.setEditCheckBox(StringUtils.defaultString(form.getEditCheckBox(), "0"));
		form.setVersionCheckBox(StringUtils.defaultString(form.getVersionCheckBox(), "0"));
		form.setCopyCheckBox(StringUtils.defaultString(form.getCopyCheckBox(), "0"));
		form.setTemplateEnabled(yesNo(form.getTemplateEnabled()));
		form.setEnableComments(yesNo(form.getEnableComments()));
		RequestStatus status = new EmailTemplateDao(userDetails).updateEmailTemplate(form);
		status.setStatusMessage(status.isRequestSuccess() ? "Template updated successfully" : "Failed to update template");
		return status;
	}

	public RequestStatus deleteEmailTemplate(int emailTemplateId) {
		return EmailTemplateDao.deleteEmailTemplate(emailTemplateId);
	}

	/**
	 * Sends each enabled template of the kind that is checked for the event to the owner (a user id)
	 * of the object: its subject, its message and the object's name, and the comments when the
	 * template allows them. Answers how many mails were sent.
	 */
	public int sendTriggered(String kind, String event, String objectName, String ownerUserId, String comments) {
		// An empty id skips the lookup. With no owner or no address, nothing is sent and 0 is
		// returned.
		UserVo owner = StringUtils.isEmpty(ownerUserId) ? null : UserDetailsBuilder.findUserWithRoles(ownerUserId);
		if (owner == null || StringUtils.isEmpty(owner.getUserEmailAddr())) {
			return 0;
		}
		int sent = 0;
		for (EmailForm template : EmailTemplateDao.getEmailTemplatesForTrigger(kind, event, kind).values()) {
			// The message texts come from the stored template, while the comments flag and subject
			// come from the trigger's entry.
			EmailForm stored = EmailTemplateDao.getEmailTemplate(template.getEmailTemplateId());
			StringBuilder content = new StringBuilder(StringUtils.defaultString(stored.getEmailMessage()));
			// The content is HTML, so the kind, object name and event are escaped; the template's
			// messages go in as stored.
			content.append("<br/>").append(StringEscapeUtils.escapeHtml4(StringUtils.capitalize(kind) + ": " + objectName + " (" + event + ")"));
			// Comments are added only when the template allows them and they are not blank.
			if ("Y".equals(template.getEnableComments()) && StringUtils.isNotBlank(comments)) {
				content.append("<br/>").append(StringUtils.defaultString(stored.getCommentsMessage())).append(' ')
						.append(StringEscapeUtils.escapeHtml4(comments));
			}
			EmailContext context = new EmailContext();
			// A blank subject falls back to the template name.
			context.setSubject(StringUtils.defaultIfBlank(template.getEmailSubject(), stored.getTemplateName()));
			context.setEmailContent(content.toString());
			context.addToEmail(owner.getUserEmailAddr());
			// A failed send is not retried; it is only left out of the count.
			if (EmailUtil.send(context).isRequestSuccess()) {
				sent++;
			}
		}
		return sent;
	}

	private static String yesNo(String value) {
		// "1", "Y" or "true" in any case gives "Y"; anything else, null included, gives "N".
		return "1".equals(value) || "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) ? "Y" : "N";
	}
}
