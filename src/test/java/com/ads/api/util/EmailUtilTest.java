/*
 * Starts a GreenMail SMTP server on a free local port and saves mail settings that point at it. It
 * then posts to the web app's mail and template actions through mock MVC with one signed-in
 * session, and reads what the server received. The session and the server are static and shared by
 * the tests. Each test resets the server just before the action whose messages it counts, so mail
 * from earlier steps is not counted. mailTo is public and static, so it can be called without an
 * instance to save settings for any port.
 */
package com.ads.api.util;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.raldaro.spring.WebAppTestSupport;
import com.security.EmailTemplateDao;
import com.security.MappingService;

import jakarta.mail.internet.MimeMessage;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Mail goes out through the SMTP server the settings screens save, to a mail server on this machine. */
public class EmailUtilTest {

	/**
	 * Set once in start and used by call for every request, so all posts run as the same signed-in
	 * user.
	 */
	private static MockHttpSession session;
	private static GreenMail mailServer;

	@BeforeAll
	static void start() throws Exception {
		session = WebAppTestSupport.signedIn();
		final int port;
		// Port 0 asks the system for any free port; try-with-resources closes the socket so
		// GreenMail can bind that port next.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			port = free.getLocalPort();
		}
		mailServer = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		mailServer.start();
		// The settings are saved before any test sends, so every send goes to this server.
		mailTo(port);
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Gives the Administrator user a local mail address; the specification test expects
			// its message to be sent there.
			st.executeUpdate("UPDATE USERS SET USER_EMAIL_ADDR = 'admin@localhost' WHERE USER_ID = 'Administrator'");
		}
	}

	/** Saves mail settings that send through the plain SMTP server (no authentication, SSL or TLS) at that port of this machine. */
	public static void mailTo(final int port) throws Exception {
		final Properties settings = new Properties();
		settings.setProperty("HOST", "localhost");
		settings.setProperty("HOST_PORT", String.valueOf(port));
		settings.setProperty("FROM_EMAIL", "amm@localhost");
		// All three flags are set to "false", so the server is reached in plain SMTP with no
		// login.
		for (final String flag : new String[] { "EMAIL_USE_AUTHENTICATION", "EMAIL_USE_SSL", "EMAIL_USE_TSL" }) {
			settings.setProperty(flag, "false");
		}
		// The user is taken from a fresh signed-in session, not the static one, so mailTo does not
		// depend on start having run.
		new MappingService((UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails")).saveEmailDetails(settings);
	}

	@AfterAll
	static void stop() {
		mailServer.stop();
	}

	/**
	 * params alternate name and value, e.g. ("a", "1", "b", "2") sets a=1 and b=2; an odd count
	 * makes params[i + 1] run past the end and throw.
	 */
	static String call(final String path, final String... params) throws Exception {
		final MockHttpServletRequestBuilder request = post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// The response is read as text; the actions answer "true" or "false", a backtick and a
		// message.
		return text(WebAppTestSupport.perform(session, request, path));
	}

	@Test
	void aTestMailGoesThroughTheSavedServer() throws Exception {
		// Cleared first, so exactly one message received means this send alone reached the server.
		mailServer.reset();
		assertEquals("true`Mail Sent Successfully", call("/emailsettingsaction/sendTestMail.erwin", "jsonString", new JSONObject()
				.put("messageBody", "Settings work").put("subject", "Rq test mail").put("toEmailId", "ops@localhost").put("ccList", "")
				.put("fromEmailId", "amm@localhost").put("preferenceType", "default").toString()));
		final MimeMessage[] received = mailServer.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Rq test mail", received[0].getSubject());
	}

	@Test
	void anEmailTemplateIsSentToTheOwnerOfANewSpecification() throws Exception {
		// The template is saved for the specification type with addCheckBox set, so adding a
		// specification is what triggers it.
		assertEquals("true`Template RqMailTemplate saved successfully", call("/rqmemailtemplateaction/saveEmailTemplate.erwin", "templateName",
				"RqMailTemplate", "emailSubject", "New specification", "emailMessage", "A specification was added.", "templateEnabled", "1",
				"enableComments", "0", "templateTypeId", "specification", "addCheckBox", "1"));
		// The reset follows the template save, so only mail caused by the project and
		// specification inserts is counted.
		mailServer.reset();
		final String project = call("/insertNewRQMProject.erwin", "rqmProjectName", "RqMailProject");
		// The project's id is read from the request attribute that the list page sets, by matching
		// the new project's name.
		@SuppressWarnings("unchecked")
		final int projectId = ((java.util.List<com.ads.requirementsmanager.form.RQMProjectForm>) WebAppTestSupport.perform(session,
				org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/loadRqmProjectsList.erwin"), "/loadRqmProjectsList.erwin")
				.getRequest().getAttribute("projectsList")).stream().filter(p -> "RqMailProject".equals(p.getRqmProjectName())).findFirst().orElseThrow()
				.getRqmProjectId();
		assertEquals(true, project.startsWith("true`"));
		// The owner is Administrator, whose address start set, so the template's message goes to
		// that owner.
		assertEquals(true, call("/rqmspecificationaction/insertNewRQMSpecification.erwin", "specificationName", "RqMailSpec", "projectId",
				String.valueOf(projectId), "subjectId", "-1", "specificationTemplateId", "1", "owner", "Administrator").startsWith("true`"));
		final MimeMessage[] received = mailServer.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("New specification", received[0].getSubject());
		// Only the first recipient is checked, and it must be the address start gave
		// Administrator.
		assertEquals("admin@localhost", received[0].getAllRecipients()[0].toString());
	}

	@Test
	void anEditedTemplateIsSentOnTheEventsCheckedOnTheEdit() throws Exception {
		assertEquals("true`Template RqEditedTemplate saved successfully", call("/rqmemailtemplateaction/saveEmailTemplate.erwin", "templateName",
				"RqEditedTemplate", "emailSubject", "Edited", "emailMessage", "Edited.", "templateEnabled", "1", "enableComments", "0",
				"templateTypeId", "specification", "addCheckBox", "1"));
		// The template's id is looked up by name, because the save answers only a message.
		final String id = String.valueOf(EmailTemplateDao.getEmailTemplates().stream().filter(t -> "RqEditedTemplate".equals(t.getTemplateName()))
				.findFirst().orElseThrow().getEmailTemplateId());
		// The edit sets editCheckBox instead of addCheckBox, which should register the template
		// for the edit event.
		assertEquals("true`Template updated successfully", call("/rqmemailtemplateaction/updateEmailTemplateForm.erwin", "emailTemplateId", id,
				"templateName", "RqEditedTemplate", "emailSubject", "Edited", "emailMessage", "Edited.", "templateEnabled", "1", "enableComments", "0",
				"templateTypeId", "specification", "editCheckBox", "1"));
		// The trigger lookup for specification edits must now include the edited template's id.
		assertEquals(true, EmailTemplateDao.getEmailTemplatesForTrigger("specification", "edit", "specification").containsKey(id));
	}
}
