package com.brivonix.cat.action;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATOption;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;
import com.security.CatDialogDao;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Code automation templates, scripts and workflows as the program leaves them once made (making a
 * template needs the licence), and the rows the tests read back.
 */
public final class CatFixtures {

	/**
	 * Shared by every test that calls call() without a session; null until the first such call
	 * signs in.
	 */
	private static MockHttpSession administrator;

	private CatFixtures() {
	}

	/** Sends the request as the Administrator, signed in once for all the tests that call this. */
	public static synchronized MvcResult call(final MockHttpServletRequestBuilder request, final String path, final String... params) throws Exception {
		// Signs in once and reuses the session; the method is synchronized so tests running at
		// once cannot both sign in.
		if (administrator == null) {
			administrator = WebAppTestSupport.signedIn();
		}
		return call(administrator, request, path, params);
	}

	/** Sends the request on its path in the session with the parameters (name, value, ...), with the CSRF token. */
	public static MvcResult call(final MockHttpSession session, final MockHttpServletRequestBuilder request, final String path, final String... params)
			throws Exception {
		// The parameters are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(session, request, path);
	}

	/** Runs an insert and gives the generated id. */
	public static int insert(final String sql, final Object... params) throws Exception {
		// Runs before a connection is taken, as CsTest.sql runs session() first, so a test that
		// touches rows before sending any request still has the web application ready.
		WebAppTestSupport.mvc();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// Gives 0 when no key is generated, as for the UPDATE and DELETE statements the
				// tests also run through this method.
				return keys.next() ? keys.getInt(1) : 0;
			}
		}
	}

	/** The first column of each row the query gives. */
	public static List<String> column(final String sql, final Object... params) throws Exception {
		WebAppTestSupport.mvc();
		final List<String> values = new ArrayList<>();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Read as text whatever the column type; callers parse ids with
					// Integer.parseInt.
					values.add(rs.getString(1));
				}
			}
		}
		return values;
	}

	/** The template tab named by the language key com.ads.mm.stb.&lt;name&gt;, made when missing. */
	public static int tab(final String name) throws Exception {
		// The tab is found by its full key, e.g. "sc_packages" gives "com.ads.mm.stb.sc_packages",
		// and reused, so tests naming the same tab share one row.
		final List<String> ids = column("SELECT CAT_TAB_ID FROM CAT_TAB_DETAILS WHERE CAT_TAB_NAME = ?", "com.ads.mm.stb." + name);
		return ids.isEmpty() ? insert("INSERT INTO CAT_TAB_DETAILS (CAT_TAB_NAME, TAB_VISIBILITY) VALUES (?, '1')", "com.ads.mm.stb." + name)
				: Integer.parseInt(ids.get(0));
	}

	/** An enabled JavaScript template on the tab with the given saved script. */
	public static int template(final String tab, final String name, final String script) throws Exception {
		// The description is the name plus " template"; CatfxPackagesTest expects "SC exported
		// template template" back after an override import.
		final int id = insert("INSERT INTO CAT_TEMPLATES (CAT_TAB_ID, CAT_NAME, CAT_DESC, CAT_ENABLED, CAT_SCRIPTING_LANGUAGE, CAT_ENCRYPTED, "
				+ "CAT_OUTPUT_FILE_EXTENSION, CREATED_BY) VALUES (?, ?, ?, '1', 'Javascript', '0', '.txt', 'Administrator')", tab(tab), name, name + " template");
		ApplicationUtil.writeContentToFile(CFXCat.CATFolderPathWithExtension(id), script);
		// Anything left under this id is removed before the files directory is made, so a new
		// template starts with no attached files.
		ApplicationUtil.deleteFolder(CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + id);
		Files.createDirectories(Paths.get(CFXCat.filesPath(id)));
		return id;
	}

	/** A script on the tab with the given text. */
	public static int script(final String tab, final String name, final String text) throws Exception {
		final int id = insert("INSERT INTO CATFX_SCRIPTS (CATFX_SCRIPT_NAME, CAT_TAB_ID, CREATED_BY) VALUES (?, ?, 'Administrator')", name, tab(tab));
		CFXScript.writeScriptContent(id, text);
		return id;
	}

	/** A workflow on the tab running the components ("CAT", id, "SCRIPT", id, ...) in that order. */
	public static int workflow(final String tab, final String name, final Object... components) throws Exception {
		final int id = insert("INSERT INTO CATFX_WORKFLOWS (CATFX_WORKFLOW_NAME, CAT_TAB_ID, CREATED_BY) VALUES (?, ?, 'Administrator')", name, tab(tab));
		// Components are (type, id) pairs inserted in argument order, which is the order the
		// workflow keeps; an odd count throws.
		for (int i = 0; i < components.length; i += 2) {
			// The statement takes the id before the type, the reverse of the pairs passed in.
			insert("INSERT INTO CATFX_WORKFLOW_COMPONENTS (CATFX_WORKFLOW_ID, COMPONENT_ID, COMPONENT_TYPE) VALUES (?, ?, ?)", id, components[i + 1],
					components[i]);
		}
		return id;
	}

	/** Saves a dialog on a template: one profile, one tab, one text form element. */
	public static void dialog(final int catId, final String dialogName, final String profileName, final String tabName, final String option) {
		final CATOption element = new CATOption();
		element.setCatOptionName(option);
		element.setCatOptionProperties("{\"type\":\"text\"}");
		final CFXDialogTab tab = new CFXDialogTab();
		tab.setDialogTabName(tabName);
		tab.setCatOptionsList(new ArrayList<>(List.of(element)));
		final CFXProfile profile = new CFXProfile();
		profile.setProfileName(profileName);
		profile.setCatTabsList(new ArrayList<>(List.of(tab)));
		final CFXDialog dialog = new CFXDialog(dialogName);
		dialog.setCatDialogProfileList(new ArrayList<>(List.of(profile)));
		new CatDialogDao().saveDialogs(List.of(dialog), catId);
	}
}
