/*
 * Drives the system manager settings screens through its own signed-in session. The stewards test
 * adds stewards, links one to a system directly in SYSTEM_DEFINITION_DETAILS, checks whether each
 * is used, then renames and deletes them. The forms test saves each e-mail and profiling settings
 * form and reads it back through the matching load endpoint. send, steward and form wrap the
 * request helper and read a response body or a request attribute.
 */
package com.brivonix.systemmanager.settings;

import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.system;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.forms.FormFieldData;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The data stewards of the system manager settings (SystemManagerSettingsAction), behind the licence check. */
class SystemManagerSettingsActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * params are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static String send(final MockHttpServletRequestBuilder request, final String path, final String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, request, path));
	}

	@SuppressWarnings("unchecked")
	private static FormFieldData steward(final String name) throws Exception {
		final List<FormFieldData> list = (List<FormFieldData>) WebAppTestSupport
				.perform(session, get("/systemmanagersettings/listing.erwin"), "/systemmanagersettings/listing.erwin").getRequest()
				.getAttribute("formFieldDataList");
		// Returns null when no listed steward has exactly that name, which the deletion check
		// relies on.
		return list.stream().filter(s -> s.getFieldData().equals(name)).findFirst().orElse(null);
	}

	private static String stewardOfSystem(final int systemId) throws Exception {
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT DATA_STEWARD_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?")) {
			ps.setInt(1, systemId);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	@Test
	void stewardsAreAddedListedRenamedWithTheirReferencesAndDeleted() throws Exception {
		final String add = "/systemmanagersettings/add.erwin";
		send(post(add), add, "fieldData", "SMW Ann");
		send(post(add), add, "fieldData", "SMW Bob");
		// Adding "smw ann" is refused as a duplicate of "SMW Ann", so names are compared
		// regardless of case.
		assertTrue(send(post(add), add, "fieldData", "smw ann").contains("already exists"));
		final FormFieldData ann = steward("SMW Ann");
		assertTrue(ann != null && steward("SMW Bob") != null);

		final int sales = system("SMW Steward System");
		// The steward is linked straight in the table so that isDataStewardUsed has a reference to
		// find.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYSTEM_DEFINITION_DETAILS SET DATA_STEWARD_NAME = 'SMW Ann' WHERE SYSTEM_ID = ?")) {
			ps.setInt(1, sales);
			ps.executeUpdate();
		}
		final String used = "/systemmanagersettings/isDataStewardUsed.erwin";
		assertEquals("true", send(post(used), used, "dataStewardName", "SMW Ann"));
		assertEquals("false", send(post(used), used, "dataStewardName", "SMW Bob"));

		final String update = "/systemmanagersettings/update.erwin";
		// The rename also passes the old name, and the system's steward column follows it to "SMW
		// Anna".
		send(post(update), update, "fieldDataId", ann.getFieldDataId(), "fieldData", "SMW Anna", "oldDataStewardName", "SMW Ann");
		assertEquals("SMW Anna", stewardOfSystem(sales));
		// After the rename no row refers to the old name, so it reads as unused.
		assertEquals("false", send(post(used), used, "dataStewardName", "SMW Ann"));

		final String delete = "/systemmanagersettings/delete.erwin";
		// Bob has no system, so deleting him succeeds with "true".
		assertEquals("true", send(post(delete), delete, "fieldDataId", steward("SMW Bob").getFieldDataId()));
		assertEquals(null, steward("SMW Bob"));
	}

	private static FormFieldData form(final String path) throws Exception {
		return (FormFieldData) WebAppTestSupport.perform(session, get(path), path).getRequest().getAttribute("FormFieldData");
	}

	@Test
	void eachSettingsFormIsSavedAndReadBack() throws Exception {
		final String profile = "/systemmanagersettings/saveDataProfileEmailDetails.erwin";
		send(post(profile), profile, "type", "save", "emailRequired", "1", "emailSubject", "SMW profiled", "emailBody", "SMW body");
		final FormFieldData profiled = form("/systemmanagersettings/loadDataProfileEmailSettingsForm.erwin");
		// emailRequired "1" is read back as true.
		assertEquals("SMW profiled SMW body true", profiled.getEmailSubject() + " " + profiled.getEmailBody() + " " + profiled.isEmailRequired());

		final String patterns = "/systemmanagersettings/saveDataProfilePatternPreferences.erwin";
		// mfp is sent as a number and lfp as a string; both print the same way below, as 7 and 3.
		assertEquals("true", send(post(patterns), patterns, "preferencesJSON", "{\"mfp\":7,\"lfp\":\"3\",\"isCharactersAnalysis\":true}"));
		final String prefs = "/systemmanagersettings/getDataProfilePatternPreferences.erwin";
		final JSONObject read = new JSONObject(send(post(prefs), prefs));
		assertEquals("7 3 true", read.get("mfp") + " " + read.get("lfp") + " " + read.get("isCharactersAnalysis"));

		final String sdi = "/systemmanagersettings/saveSDIEmailSettings.erwin";
		send(post(sdi), sdi, "type", "save", "sendEmailSMSubject", "SMW sdi", "sendEmailOnSMMessage", "SMW sdi text", "sendEmailOnMetadataScan", "1");
		final FormFieldData sdiForm = form("/systemmanagersettings/loadSDIEMailForm.erwin");
		assertEquals("SMW sdi SMW sdi text true", sdiForm.getSendEmailSMSubject() + " " + sdiForm.getSendEmailOnSMMessage() + " " + sdiForm.getSendEmailOnMetadataScan());

		final String scan = "/systemmanagersettings/saveSMEmailDetails.erwin";
		send(post(scan), scan, "type", "save", "sendEmailSMSubject", "SMW scanned", "sendEmailOnSMMessage", "SMW scan text", "sendEmailOnMetadataScan", "0",
				"systemDeleteNotification", "1");
		final FormFieldData scanForm = form("/systemmanagersettings/loadSMEmailSettingsForm.erwin");
		assertEquals("SMW scanned SMW scan text false true", scanForm.getSendEmailSMSubject() + " " + scanForm.getSendEmailOnSMMessage() + " "
				+ scanForm.getSendEmailOnMetadataScan() + " " + scanForm.getSystemDeleteNotification());
	}
}
