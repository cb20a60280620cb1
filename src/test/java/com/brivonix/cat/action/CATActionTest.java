/*
 * Drives the code automation template endpoints through mock MVC calls and checks the HTTP answers
 * and the rows and files they leave behind. It covers template runs, the run menu, saved versions,
 * dialog profiles and their copies, exports, and the SOAP service's sign-in. Most tests first make
 * their own template under the sc_runs tab and pass the id that CatFixtures.template returns as
 * catId, so their checks do not depend on other tests' rows. Run and menu answers come back
 * encoded for JavaScript, so they go through decoded before any comparison. Other answers are read
 * raw, through WebAppTestSupport.text, or from request attributes.
 */
package com.brivonix.cat.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static com.brivonix.cat.action.CatFixtures.call;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;
import com.security.CatDialogDao;
import com.security.InputSanitizer;
import com.security.WorkflowService;
import com.zalnorex.mm.util.CryptoLibrary;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/** Code automation templates run, versioned and given dialog copies through CATAction and CATDialogAction, behind the licence check. */
class CATActionTest {

	/**
	 * Posts to the run endpoint with four fixed name/value pairs (catId, testMapId 0, mapId 0,
	 * scriptLang Javascript), then the caller's extra pairs, and decodes the body. For run(7,
	 * "who", "grid") the array holds 10 strings: 8 fixed ones, then "who" and "grid".
	 */
	private static String run(final int catId, final String... more) throws Exception {
		// 8 is the length of the fixed block copied in next, so the extras start right after it
		// with no gap.
		final String[] params = new String[8 + more.length];
		System.arraycopy(new String[] { "catId", String.valueOf(catId), "testMapId", "0", "mapId", "0", "scriptLang", "Javascript" }, 0, params, 0, 8);
		System.arraycopy(more, 0, params, 8, more.length);
		return decoded(call(post("/runCodeAutomationTemplateScript.erwin"), "/runCodeAutomationTemplateScript.erwin", params).getResponse()
				.getContentAsString());
	}

	/** An answer encoded for JavaScript (\\xHH for each character outside letters and digits) as its text. */
	private static String decoded(final String answer) {
		// Matches a backslash, an x and exactly two hex digits; the backslash is doubled once for
		// the Java string and once more for the regex.
		final Matcher encoded = Pattern.compile("\\\\x([0-9A-Fa-f]{2})").matcher(answer);
		final StringBuilder text = new StringBuilder();
		while (encoded.find()) {
			// Replaces each escape with the single character whose code is the hex value, e.g.
			// \x41 is 65, which is A. quoteReplacement stops a decoded backslash or dollar sign
			// from being read as a group reference by appendReplacement.
			encoded.appendReplacement(text, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(encoded.group(1), 16))));
		}
		// appendTail adds the text after the last match, so an answer with no escapes comes back
		// unchanged.
		return encoded.appendTail(text).toString();
	}

	@Test
	void templatesRunTheirSavedScriptOrTheScriptSentAndPrintTheirOutput() throws Exception {
		final int cat = CatFixtures.template("sc_runs", "SC run template", "print('Hello ' + params.get('who')); println('!');");
		// The saved script reads params.get('who'), which the extra request pair fills. print adds
		// no line break and println adds one, hence the single trailing newline.
		assertEquals("Hello grid!\n", run(cat, "who", "grid"));
		// A scriptContent parameter is run in place of the saved script; it is sent URL-encoded.
		assertEquals("sent", run(cat, "scriptContent", URLEncoder.encode("print('sent')", StandardCharsets.UTF_8)));
		// When the script fails after printing, the answer starts with what was printed, followed
		// by a backtick part for the error. Only that prefix is checked, because the rest is the
		// script engine's error text.
		assertTrue(run(cat, "scriptContent", URLEncoder.encode("print('half'); missing()", StandardCharsets.UTF_8)).startsWith("half ` "));

		final int secret = CatFixtures.template("sc_runs", "SC secret template", "");
		// The template is marked encrypted, so the run has to read a script file that was encoded
		// and then encrypted, as the next line writes it.
		CatFixtures.insert("UPDATE CAT_TEMPLATES SET CAT_ENCRYPTED = '1' WHERE CAT_ID = ?", secret);
		// The order of the steps is InputSanitizer encoding first, then CryptoLibrary encryption,
		// and the run must undo both to get back print(6 * 7).
		ApplicationUtil.writeContentToFile(CFXCat.CATFolderPathWithExtension(secret), new CryptoLibrary().encrypt(InputSanitizer.encodeContent("print(6 * 7)")));
		// 6 * 7 prints as 42, with no newline because print was used.
		assertEquals("42", run(secret));
	}

	@Test
	void theRunMenuListsTheWorkflowsOfShownTabsAndTheTemplatesScreenAll() throws Exception {
		CatFixtures.workflow("sc_shown", "SC shown flow");
		CatFixtures.workflow("sc_hidden", "SC hidden flow");
		// TAB_VISIBILITY '0' hides only the second workflow's tab; the WHERE clause uses the tab's
		// full name.
		CatFixtures.insert("UPDATE CAT_TAB_DETAILS SET TAB_VISIBILITY = '0' WHERE CAT_TAB_NAME = 'com.ads.mm.stb.sc_hidden'");
		final String menu = decoded(call(post("/cataction/loadRunTemplateCatandworkflows.erwin"), "/cataction/loadRunTemplateCatandworkflows.erwin")
				.getResponse().getContentAsString());
		// The menu must list the workflow on the shown tab and leave out the one on the hidden
		// tab.
		assertTrue(menu.contains("SC shown flow") && !menu.contains("SC hidden flow"), menu);
		// The workflow service still returns both test workflows, so hiding a tab only affects the
		// menu. The "SC ... flow" filter ignores workflows that other tests create.
		assertEquals(2, WorkflowService.getWorkflowsByType("CAT").values().stream().flatMap(List::stream)
				.filter(workflow -> workflow.getName().startsWith("SC ") && workflow.getName().endsWith(" flow")).count());
	}

	@Test
	void savedVersionsAreListedReadBackAndDeleted() throws Exception {
		final int cat = CatFixtures.template("sc_runs", "SC versioned template", "print(1)");
		// With isVersionTemplate yes, autoSave stores the sent script as a version that carries
		// the given description.
		assertEquals("Saved successfully.", WebAppTestSupport.text(call(post("/cataction/autoSave.erwin"), "/cataction/autoSave.erwin", "catId",
				String.valueOf(cat), "scriptContent", URLEncoder.encode("print('kept')", StandardCharsets.UTF_8), "isVersionTemplate", "yes",
				"catVersionDescription", "before the rewrite")));
		// loadCatVersions hands its rows to the view as the historyGrid request attribute, a list
		// of string maps keyed by user, description and name.
		@SuppressWarnings("unchecked")
		final List<Map<String, String>> versions = (List<Map<String, String>>) call(get("/cataction/loadCatVersions.erwin"),
				"/cataction/loadCatVersions.erwin", "catId", String.valueOf(cat)).getRequest().getAttribute("historyGrid");
		assertEquals(1, versions.size());
		// The version is recorded under the test session's signed-in user.
		assertEquals("Administrator", versions.get(0).get("user"));
		assertEquals("before the rewrite", versions.get(0).get("description"));
		// The version's name is generated; the read-back and delete calls below take it as their
		// key.
		final String name = versions.get(0).get("name");
		assertEquals("print('kept')", call(post("/cataction/getVersionScriptContent.erwin"), "/cataction/getVersionScriptContent.erwin", "catId",
				String.valueOf(cat), "catName", name).getResponse().getContentAsString());

		call(post("/cataction/deleteSelectedCatVersions.erwin"), "/cataction/deleteSelectedCatVersions.erwin", "catId", String.valueOf(cat),
				"deleteNamesArray", name);
		// After the only version is deleted, the grid is an empty list and the history table has
		// no row left; COUNT is read back as the string 0.
		assertEquals(List.of(), call(get("/cataction/loadCatVersions.erwin"), "/cataction/loadCatVersions.erwin", "catId", String.valueOf(cat))
				.getRequest().getAttribute("historyGrid"));
		assertEquals(List.of("0"), CatFixtures.column("SELECT COUNT(*) FROM CAT_VERSION_HISTORY WHERE CAT_ID = ?", cat));
	}

	@Test
	void aProfileCopyCopiesTheTemplatesDialogWithItsProfilesTabsAndFormElements() throws Exception {
		final int cat = CatFixtures.template("sc_runs", "SC dialog template", "print(1)");
		// The arguments name the dialog, profile, tab and form element, as the expected paths at
		// the end of the test show.
		CatFixtures.dialog(cat, "Options", "Nightly", "Target", "schema");
		// The copy is made from the dialog's first, and only, profile.
		final int profileId = new CatDialogDao().getDialogs(cat).get(0).getCatDialogProfileList().get(0).getProfileId();

		assertEquals("Saved successfully.", WebAppTestSupport.text(call(post("/catdialogaction/cloneSaveAndContinueScript.erwin"),
				"/catdialogaction/cloneSaveAndContinueScript.erwin", "catId", String.valueOf(cat), "newprofileName", "Weekly", "profileId",
				String.valueOf(profileId))));
		// Each form element is recorded as dialog/profile/tab/element and each profile without
		// tabs as dialog/profile, in the order the DAO returns them.
		final List<String> copied = new ArrayList<>();
		for (final CFXDialog each : new CatDialogDao().getDialogs(cat)) {
			for (final CFXProfile eachProfile : each.getCatDialogProfileList()) {
				for (final CFXDialogTab eachTab : eachProfile.getCatTabsList()) {
					eachTab.getCatOptionsList().forEach(option -> copied.add(each.getName() + "/" + eachProfile.getProfileName() + "/"
							+ eachTab.getDialogTabName() + "/" + option.getCatOptionName()));
				}
				if (eachProfile.getCatTabsList().isEmpty()) {
					copied.add(each.getName() + "/" + eachProfile.getProfileName());
				}
			}
		}
		// The copy appears as a second dialog named Weekly. It holds the Nightly profile with its
		// tab and form element, plus a Weekly profile that has no tabs. The original dialog is
		// unchanged.
		assertEquals(List.of("Options/Nightly/Target/schema", "Weekly/Nightly/Target/schema", "Weekly/Weekly"), copied);
	}

	@Test
	void eachProfileOfASavedDialogKeepsItsOwnTabs() throws Exception {
		final int cat = CatFixtures.template("sc_runs", "SC two profiles template", "print(1)");
		// Builds two profiles, each with id 0 and one tab named after its profile with no
		// components; the dialog, profiles and tabs all have id 0 and none of them exists yet.
		final JSONArray profiles = new JSONArray();
		for (final String name : new String[] { "Daily", "Hourly" }) {
			profiles.put(new JSONObject().put("profileId", 0).put("profileName", name).put("tabs", new JSONArray().put(new JSONObject()
					.put("tabName", name + " tab").put("tabId", 0).put("tabProperties", "{}").put("components", new JSONArray()))));
		}
		// The request uses the spellings dialogeProperties, dialogeName and dialogeId, and this
		// save answers with no full stop, unlike the other saves.
		assertEquals("Saved successfully", WebAppTestSupport.text(call(post("/catdialogaction/saveAndUpdateDialogOptions.erwin"),
				"/catdialogaction/saveAndUpdateDialogOptions.erwin", "catId", String.valueOf(cat), "dialogeProperties", new JSONObject()
						.put("dialogeName", "Schedule").put("dialogeId", 0).put("dialogProperties", "{}").put("defaultProfileId", 0)
						.put("profiles", profiles).toString())));
		final List<String> tabs = new ArrayList<>();
		for (final CFXProfile profile : new CatDialogDao().getDialogs(cat).get(0).getCatDialogProfileList()) {
			profile.getCatTabsList().forEach(tab -> tabs.add(profile.getProfileName() + "/" + tab.getDialogTabName()));
		}
		// Each tab must come back under the profile it was sent with, and neither may be attached
		// to both profiles.
		assertEquals(List.of("Daily/Daily tab", "Hourly/Hourly tab"), tabs);
	}

	@Test
	void aDialogProfilesScriptIsSavedAndReadBackOnTheSameProfile() throws Exception {
		final int cat = CatFixtures.template("sc_runs", "SC profile script template", "print(1)");
		CatFixtures.dialog(cat, "Scripted", "Monthly", "Target", "schema");
		final String profileId = String.valueOf(new CatDialogDao().getDialogs(cat).get(0).getCatDialogProfileList().get(0).getProfileId());
		// The script is saved against the profile id, together with that profile's existing name.
		assertEquals("Saved successfully.", WebAppTestSupport.text(call(post("/catdialogaction/saveAndContinueScript.erwin"),
				"/catdialogaction/saveAndContinueScript.erwin", "profileId", profileId, "profileName", "Monthly", "scriptContent", "print(2)")));
		assertEquals("print(2)", call(post("/catdialogaction/getScriptContentForCat.erwin"), "/catdialogaction/getScriptContentForCat.erwin",
				"profileId", profileId).getResponse().getContentAsString());
		// Saving the script must not add a profile to the dialog.
		assertEquals(1, new CatDialogDao().getDialogs(cat).get(0).getCatDialogProfileList().size());
	}

	@Test
	void aTemplatesExportZipsOnlyItsOwnOutput() throws Exception {
		final int cat = CatFixtures.template("sc_runs", "SC zipped template", "print('exported')");
		// what another user's export has in the temporary folder meanwhile
		final Path other = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH, "temp", "SC other output.txt");
		// The temporary folder may not exist yet, so it is created before the stray file is
		// written.
		Files.createDirectories(other.getParent());
		Files.writeString(other, "not yours");
		// runTemplate NO asks for the export without a run; project, subject and map ids are 0.
		final MvcResult export = call(post("/exportCustomTemplate.erwin"), "/exportCustomTemplate.erwin", "templateId", String.valueOf(cat),
				"projectId", "0", "subjectId", "0", "mapId", "0", "runTemplate", "NO");
		// The stray file is removed right after the export, so it cannot reach other tests.
		Files.delete(other);
		final List<String> contents = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.getResponse().getContentAsByteArray()))) {
			// Directory entries are skipped, and each file entry's bytes are read as UTF-8 text.
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (!entry.isDirectory()) {
					contents.add(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		}
		// The export holds a single entry with the script's printed text, so the other file in the
		// shared temp folder was left out.
		assertEquals(List.of("exported"), contents);
	}

	@Test
	void aProfileWithoutADialogHasNoTabs() throws Exception {
		final int cat = CatFixtures.template("sc_runs", "SC dialogless template", "print(1)");
		// The template has no dialog and the dialog id 0 matches none, so the answer is an empty
		// JSON array.
		assertEquals("[]", WebAppTestSupport.text(call(post("/catdialogaction/loadDialogsOnDailodId.erwin"), "/catdialogaction/loadDialogsOnDailodId.erwin",
				"catId", String.valueOf(cat), "currentDailogId", "0")));
	}

	@Test
	void theTemplateServiceSignsItsCallerInAndStopsAtTheLicence() throws Exception {
		final String ns = "http://webservice.services.ads.com/";
		// The SOAP header carries the user name and password elements in the service namespace,
		// and the body a JSON callCAT request for a template by name with the Default profile.
		final String[] answer = WebAppTestSupport.soap("CATfXService", "<ws:Username xmlns:ws=\"" + ns + "\">Administrator</ws:Username><ws:Password xmlns:ws=\""
				+ ns + "\">Admin@123</ws:Password>", "<ws:callCAT xmlns:ws=\"" + ns + "\"><outputFormat>json</outputFormat><catName>SC run template</catName>"
				+ "<json>{}</json><catProfileName>Default</catProfileName></ws:callCAT>");
		// soap returns the HTTP status first and the body second. The status is 200 even though
		// the call is refused, and the body is the failure message.
		assertEquals("200", answer[0], answer[1]);
		// The refusal is inside the body, as a LoginFailed JSON object that names the licence.
		assertTrue(answer[1].contains("{\"LoginFailed\":\"No valid license is available.\"}"), answer[1]);
	}
}
