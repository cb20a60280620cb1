/*
 * Exercises the mapping manager's settings endpoints by storing a value, either as a preference
 * for Administrator through DatabaseUtilDAO or by posting a form, and then reading it back through
 * another endpoint or from the session's UserDetails. Email settings are posted as three separate
 * forms: mail server, mapping manager notifications and resource manager messages. They are then
 * checked together from the one MappingManagerForm that loadEmailSettingsForm puts in the request.
 * Two tests put back what they changed at their end, the UD3 flag and the graphical view
 * threshold, so other tests sharing the database see the earlier values; an assertion failing
 * first leaves the change in place.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.get;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.forms.MappingManagerForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/** The mapping manager's settings: the user's version label and fields, sizes, the e-mail and licence reminder settings. */
class MappingSettingsTest {

	@BeforeAll
	static void signIn() throws Exception {
		MappingServletTest.signIn();
	}

	@Test
	void theSettingsTabShowsTheUsersChoices() throws Exception {
		// Stored before the tab is opened; the assertions below read it back from the UserDetails
		// held in the session after the tab request.
		DatabaseUtilDAO.insertORUpdateUserPreference("Administrator", ApplicationConstants.SETTINGS_VERSION_LABEL,
				ApplicationConstants.SETTINGS_VERSION_LABEL_YES);
		// Only UD3 is switched off and UD4 is left untouched, so the assertions expect false for
		// one and true for the other.
		DatabaseUtilDAO.insertORUpdateUserPreference("Administrator", "COL_FLEX_FIELD_UD3", "false");
		final MvcResult tab = get("/settingsmappingManager.erwin");
		assertEquals("MappingManagerTabs", tab.getModelAndView().getViewName());
		final UserDetails user = (UserDetails) MappingServletTest.session.getAttribute("userDetails");
		assertTrue(user.getAppSettingsVo().isUserBasedVersionLabel());
		assertFalse(user.getAppSettingsVo().isColFlexFieldUD3());
		assertTrue(user.getAppSettingsVo().isColFlexFieldUD4());
		// Puts UD3 back on for later tests.
		DatabaseUtilDAO.insertORUpdateUserPreference("Administrator", "COL_FLEX_FIELD_UD3", "true");
	}

	@Test
	void previewAndRecentSizesDefaultToTen() throws Exception {
		// With no size stored the recent-mappings size answers 10.
		assertEquals("10", text(post("/mapping/getUserRecentMappingsSize.erwin")));
		get("/mapping/getLastModifiedMappingsByUser.erwin", "size", "25");
		assertEquals("25", text(post("/mapping/getUserRecentMappingsSize.erwin")));
		// An empty stored preview size is expected to fall back to 10.
		DatabaseUtilDAO.insertORUpdateUserPreference("Administrator", "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE", "");
		assertEquals("10", text(post("/mapping/getUserMappingsPreviewSize.erwin")));
	}

	@Test
	void theMailServerAndNotificationsAreSavedAndShown() throws Exception {
		// The type "save" makes the call store the values; the "view" post at the end of the test
		// is expected to store nothing.
		post("/mapping/saveEmailDetails.erwin", "type", "save", "fromEmail", "mapping@example.org", "host", "smtp.example.org", "hostPort",
				"2525", "emailUseSSL", "0", "emailUseTSL", "1", "adminEmailUsername", "mapper", "emailPreferenceType", "DEFAULT",
				"enableAuthentication", "true");
		// Holds alternating names and values; it is a mutable ArrayList because the loop appends
		// each event's fields.
		final java.util.List<String> notifications = new java.util.ArrayList<>(java.util.List.of("type", "save", "userCreationMessage",
				"Welcome", "userCreationSubject", "Your account", "forgotPasswordSubject", "Forgot", "ccMessage", "", "assignmentSubject",
				"Assigned to you"));
		// Adds four name-value pairs for each of seven events: the enable flag ("0" for CopyMap,
		// "1" for the rest), subject, message and comments flag ("0"). For example, NewMapCreation
		// gives sendEmailOnNewMapCreation=1 and sendEmailOnNewMapCreationSubject="NewMapCreation
		// subject". For SaveMapping, the comments field name is getAddCommentsOnSaveMapping
		// instead of addCommentsOnSaveMapping.
		for (String event : new String[] { "NewMapCreation", "SaveMapping", "VersionCreation", "CopyMap", "MapMerge", "UploadXML",
				"BaseLineCreation" }) {
			notifications.addAll(java.util.List.of("sendEmailOn" + event, "CopyMap".equals(event) ? "0" : "1", "sendEmailOn" + event + "Subject",
					event + " subject", "sendEmailOn" + event + "Message", event + " message",
					"SaveMapping".equals(event) ? "getAddCommentsOnSaveMapping" : "addCommentsOn" + event, "0"));
		}
		// The list becomes the varargs of alternating names and values.
		post("/mapping/saveMMEmailDetails.erwin", notifications.toArray(new String[0]));
		post("/mapping/saveRMEmailDetails.erwin", "type", "save", "emailMigrationObjectSubject", "Migrated", "emailResetPasswordMessage",
				"Reset it", "emailResetPasswordSubject", "Password");
		// The form comes from the request attribute MappingManagerForm and is expected to carry
		// the values of all three saved forms.
		final MappingManagerForm form = (MappingManagerForm) get("/mapping/loadEmailSettingsForm.erwin").getRequest()
				.getAttribute("MappingManagerForm");
		assertEquals("mapping@example.org", form.getFromEmail());
		assertEquals("smtp.example.org", form.getHost());
		assertEquals("2525", form.getHostPort());
		assertEquals("0", form.getEmailUseSSL());
		assertEquals("1", form.getEmailUseTSL());
		// NewMapCreation was sent enabled with "1", CopyMap disabled with "0", and every comments
		// flag as "0".
		assertEquals("1", form.getSendEmailOnNewMapCreation());
		assertEquals("NewMapCreation subject", form.getSendEmailOnNewMapCreationSubject());
		assertEquals("0", form.getAddCommentsOnNewMapCreation());
		assertEquals("0", form.getSendEmailOnCopyMap());
		assertEquals("Assigned to you", form.getAssignmentSubject());
		assertEquals("Migrated", form.getEmailMigrationObjectSubject());
		assertEquals("Password", form.getEmailResetPasswordSubject());

		// a form shown but not saved changes nothing
		post("/mapping/saveEmailDetails.erwin", "type", "view", "host", "other.example.org");
		assertEquals("smtp.example.org", ((MappingManagerForm) get("/mapping/loadEmailSettingsForm.erwin").getRequest()
				.getAttribute("MappingManagerForm")).getHost());
	}

	@Test
	void theLicenceReminderIsSavedAndShown() throws Exception {
		// The answer is the success flag and a message, separated by a backtick.
		assertEquals("true`License Reminder details are saved successfully", text(post("/settings/saveLicenseReminderDetails.erwin",
				"sendEmailOnLicenseExpiry", "true", "licenseReminderDuration", "30", "licenseReminderSnooze", "7", "licenseReminderEmailTo",
				"OTHERS", "licenseReminderEmailIds", "admin@example.org")));
		final MappingManagerForm form = (MappingManagerForm) get("/settings/loadLicenseReminderDetails.erwin").getRequest()
				.getAttribute("MappingManagerForm");
		assertEquals("true", form.getSendEmailOnLicenseExpiry());
		assertEquals("30", form.getLicenseReminderDuration());
		assertEquals("7", form.getLicenseReminderSnooze());
		assertEquals("OTHERS", form.getLicenseReminderEmailTo());
		assertEquals("admin@example.org", form.getLicenseReminderEmailIds());
	}

	@Test
	void theGraphicalViewThresholdIsKept() throws Exception {
		// The current value from ApplicationConstants is kept so it can be posted back once the
		// check is done.
		final int before = ApplicationConstants.GRAPHICALVIEW_LINKS_THRESHOLD;
		assertEquals("true", post("/mapping/saveGraphicalViewSettings.erwin", "GRAPHICALVIEW_LINKS_THRESHOLD", "250").getResponse()
				.getContentAsString());
		// The saved threshold comes back as the plain response body.
		assertEquals("250", post("/mapping/getGraphicalViewSettings.erwin").getResponse().getContentAsString());
		// Restores the threshold held before the test.
		post("/mapping/saveGraphicalViewSettings.erwin", "GRAPHICALVIEW_LINKS_THRESHOLD", "" + before);
	}
}
