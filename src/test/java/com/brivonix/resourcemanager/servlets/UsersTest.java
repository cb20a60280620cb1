/*
 * Exercises the user screens through MockMvc, with one shared signed-in session that the static
 * call, text and view helpers send, and that RolesTest also uses. Each test adds users under its
 * own ids through the add-user form, then checks the responseText attribute, the forwarded JSP,
 * the JSON body or the database. Permission cases build extra sessions of the same signed-in user
 * whose role list is replaced. An emptied list gives no permission. A list holding only the editor
 * role gives just users.edit; editor() inserts that role once and reuses it.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;
import com.security.RoleManager2;
import com.security.RolePermissionCache;
import com.security.UserDetailsBuilder;

import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Users and user settings of the resource manager, behind the licence check. */
class UsersTest {

	/**
	 * Permission id the editor role receives; the edit form and edits of other users need it.
	 */
	private static final String EDIT = "com.ads.mm.permission.rsm.users.edit";
	/**
	 * Session sent by call; not final because one test swaps it for a roleless session and
	 * restores it in a finally block.
	 */
	static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		// Runs as @BeforeAll here and is also called directly by RolesTest; each call replaces the
		// shared session with a new sign-in.
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Every helper request goes through this, so each one runs as whatever session the field holds
	 * at that moment.
	 */
	static MvcResult call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.perform(session, request, path);
	}

	/** The JSP the request is forwarded to. */
	static String view(final MvcResult result) {
		// Normalizing collapses any '.' or '..' segments in the forward target, so the assertions
		// can compare plain JSP paths.
		return Paths.get(result.getResponse().getForwardedUrl()).normalize().toString();
	}

	static String text(final MvcResult result) {
		// String.valueOf turns a missing attribute into the text 'null' instead of throwing, so a
		// failing assertion shows what came back.
		return String.valueOf(result.getRequest().getAttribute("responseText"));
	}

	/** Adds a user as the add-user form sends it; external user N is the kind the licence doesn't count. */
	static String addUser(final String userId, final String external) throws Exception {
		// Every field of the form is sent, with the initial password Start@123 that the password
		// tests later validate against; apart from the id, only the external flag varies between
		// callers.
		return text(call(post("/Users/addUser.erwin").param("userId", userId).param("userFullName", userId + " Name")
				.param("userSecretCode", "Start@123").param("userEmailAddress", userId + "@example.org")
				.param("userCompanyTilte", "").param("userMobileNo", "").param("userTelephoneNo", "")
				.param("userAlternateNo", "").param("userReportToMgrName", "").param("userCompany", "RM")
				.param("userDefaultRole", "Administrator").param("userReadOnly", "N").param("hidden", "Administrator")
				.param("userLanguage", "English_en_US").param("landingModule", "").param("userType", "DI")
				.param("userTheme", "dhtmlx_skin_zalnorex").param("externalUser", external), "/Users/addUser.erwin"));
	}

	/**
	 * Sends the edit form with fixed contact and display settings; the hidden parameter carries
	 * the role names to save, and an empty value is the case the role test below relies on.
	 */
	static String updateUser(final String userId, final String fullName, final String roles) throws Exception {
		return text(call(post("/Users/updateUser.erwin").param("userId", userId).param("userFullName", fullName)
				.param("userEmailAddress", "ann@example.org").param("userCompanyTilte", "").param("userMobileNo", "")
				.param("userTelephoneNo", "").param("userAlternateNo", "").param("userReportToMgrName", "").param("userCompany", "RM")
				.param("userDefaultRole", "Administrator").param("userReadOnly", "N").param("hidden", roles)
				.param("userLanguage", "English_en_US").param("landingModule", "").param("userType", "DI")
				.param("userTheme", "dhtmlx_skin_zalnorex").param("externalUser", "N"), "/Users/updateUser.erwin"));
	}

	static List<String> roles(final String userId) {
		// Reads the roles from the stored user through the builder, not from a screen, so it shows
		// what the update actually saved.
		return UserDetailsBuilder.findUserWithRoles(userId).getRole().stream().map(r -> ((RolesVo) r).getRoleName()).toList();
	}

	static String listed() throws Exception {
		// The limited list is written to the response body, which the tests search as text or
		// parse as a JSON array.
		return call(post("/Users/getAllUsersLimitedDetails.erwin"), "/Users/getAllUsersLimitedDetails.erwin").getResponse()
				.getContentAsString();
	}

	/** A session whose user holds a role with the users.edit permission, as a licensed role edit leaves it. */
	static MockHttpSession editor() throws Exception {
		// The role and its permission row are inserted only while the cache does not know the
		// role, so repeated calls and other tests reuse the same rows instead of inserting
		// duplicates.
		if (RolePermissionCache.getRoleByName("RMU Editor") == null) {
			try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
				st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.RMU~Editor', 'RMU Editor', 'DI')");
				st.executeUpdate("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.RMU~Editor', '" + EDIT + "', 1)");
			}
			// The caches are reloaded so the lookup below returns the role just inserted.
			RoleManager2.refresh();
			RolePermissionCache.refreshCache();
		}
		// A fresh sign-in on each call, so replacing its roles leaves the shared session
		// untouched.
		final MockHttpSession editor = WebAppTestSupport.signedIn();
		final UserDetails details = (UserDetails) editor.getAttribute("userDetails");
		// Replacing the role list with this single role gives a user whose only permission is
		// users.edit.
		details.setRolesVo(new ArrayList<>(List.of(RolePermissionCache.getRoleByName("RMU Editor"))));
		return editor;
	}

	@Test
	void usersAreCreatedListedEditedDeactivatedAndDeleted() throws Exception {
		// A successful add answers 'success`id`…'; adding again under a taken id gives the -100
		// failure below.
		assertTrue(addUser("RMU_Ann", "N").startsWith("success`RMU_Ann`"));
		assertTrue(addUser("RMU_Bob", "N").startsWith("success`RMU_Bob`"));
		assertEquals("authfailure`User Name already exists : RMU_Ann`-100", addUser("RMU_Ann", "N"));
		// Both users must show up in the limited list before the view and edit steps.
		assertTrue(listed().contains("RMU_Ann") && listed().contains("RMU_Bob"));

		// The view screen forwards to the details JSP and puts a UserVo in the User attribute.
		final MvcResult view = call(get("/Users/viewUser.erwin").param("userId", "RMU_Ann"), "/Users/viewUser.erwin");
		assertEquals("/WEB-INF/UserDetailsForm.jsp", view(view));
		assertEquals("RMU_Ann Name", ((UserVo) view.getRequest().getAttribute("User")).getUserFullName());
		// The edit screen is sent with the editor session rather than the shared one, built
		// directly on MockMvc, so the servlet path and CSRF token must be added by hand.
		final MvcResult edit = WebAppTestSupport.mvc().perform(post("/Users/editUser.erwin").servletPath("/Users/editUser.erwin")
				.param("userId", "RMU_Ann").session(editor()).with(csrf())).andReturn();
		assertEquals("/WEB-INF/EditUserForm.jsp", view(edit));

		// The trailing space in the full name is expected to be trimmed when stored.
		final String updated = updateUser("RMU_Ann", "Ann Renamed ", "Administrator");
		assertTrue(updated.startsWith("RMU_Ann`"), updated);
		assertEquals("Ann Renamed", UserDetailsBuilder.findUserWithRoles("RMU_Ann").getUserFullName());
		// The statistics map counts the roles as text, here '1' for the single role the update
		// kept.
		assertEquals("1", ((Map<?, ?>) call(get("/Users/loadUserStatistics.erwin").param("userId", "RMU_Ann"), "/Users/loadUserStatistics.erwin")
				.getRequest().getAttribute("usersStatistics")).get("Roles"));

		// Both users are disabled in one request whose ids come as a JSON array; only the second
		// one's status is read back.
		assertEquals("true", text(call(post("/Users/updateUsersAccountStatus.erwin").param("status", "D")
				.param("userIds", "[\"RMU_Ann\",\"RMU_Bob\"]"), "/Users/updateUsersAccountStatus.erwin")));
		assertEquals(APIConstants.UserAccountStatus.DISABLED, new UserDao().getExternalUserAndUserStatus("RMU_Bob").getAccountStatus());
		// the user's activity history names who disabled him
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(
				"SELECT H.HISTORYDESCRIPTION FROM RM_HISTORY H JOIN USERS U ON U.ID = H.OBJECTID WHERE U.USER_ID = 'RMU_Bob' AND H.OBJECTTYPEID = 46")) {
			// The history row is found by joining on the user's numeric id; its description must
			// begin with the signed-in user who disabled the account.
			assertTrue(rs.next() && rs.getString(1).startsWith("ACCOUNT DISABLED by Administrator"));
		}

		// Deleting answers 'true`…' and the user leaves the limited list.
		assertTrue(text(call(post("/Users/deleteUser.erwin").param("userId", "RMU_Bob"), "/Users/deleteUser.erwin")).startsWith("true`"));
		assertFalse(listed().contains("RMU_Bob"));
	}

	@Test
	void passwordIsChangedAndChecked() throws Exception {
		addUser("RMU_Pat", "N");
		// The change is checked both ways: the new password validates, and the initial Start@123
		// no longer does.
		assertEquals("true", text(call(post("/Users/changeUserPassword.erwin").param("userId", "RMU_Pat").param("newPwd", "Changed@456"),
				"/Users/changeUserPassword.erwin")));
		assertEquals("true", text(call(post("/Users/validateOldPassword.erwin").param("userId", "RMU_Pat").param("oldPwd", "Changed@456"),
				"/Users/validateOldPassword.erwin")));
		assertEquals("The old password is not correct", text(call(post("/Users/validateOldPassword.erwin").param("userId", "RMU_Pat")
				.param("oldPwd", "Start@123"), "/Users/validateOldPassword.erwin")));
		// the same password again, or none, is not taken
		assertEquals("false", text(call(post("/Users/changeUserPassword.erwin").param("userId", "RMU_Pat").param("newPwd", "Changed@456"),
				"/Users/changeUserPassword.erwin")));
		assertEquals("false", text(call(post("/Users/changeUserPassword.erwin").param("userId", "RMU_Pat").param("newPwd", ""),
				"/Users/changeUserPassword.erwin")));
	}

	@Test
	void aResetWhoseMailFailsKeepsThePassword() throws Exception {
		addUser("RMU_Ray", "N");
		// Mail is sent nowhere before the RESET, so the reset fails, and the initial password
		// still validating proves the failed reset left it in place.
		LoginServletTest.mailGoesNowhere();
		assertEquals("false", text(call(post("/Users/changeUserPassword.erwin").param("userId", "RMU_Ray").param("actionType", "RESET"),
				"/Users/changeUserPassword.erwin")));
		assertEquals("true", text(call(post("/Users/validateOldPassword.erwin").param("userId", "RMU_Ray").param("oldPwd", "Start@123"),
				"/Users/validateOldPassword.erwin")));
	}

	@Test
	void settingsAreStoredAndRead() throws Exception {
		// Two preferences are stored from one JSON map and read back by a JSON list of their
		// names.
		call(post("/setAppPreferences.erwin").param("prefMap", "{\"RMU_PREF_A\":\"one\",\"RMU_PREF_B\":\"two\"}"), "/setAppPreferences.erwin");
		final String prefs = text(call(post("/getAppPreferencesList.erwin").param("prefNamesList", "[\"RMU_PREF_A\",\"RMU_PREF_B\"]"),
				"/getAppPreferencesList.erwin"));
		assertTrue(prefs.contains("\"RMU_PREF_A\":\"one\"") && prefs.contains("\"RMU_PREF_B\":\"two\""), prefs);
		// The language is answered in the response body, not in the responseText attribute.
		assertTrue(call(post("/Users/getUserLanguage.erwin"), "/Users/getUserLanguage.erwin").getResponse().getContentAsString()
				.contains("English_en_US"));
		// A fresh user is added so the image deletion acts on a user that exists.
		addUser("RMU_Img", "N");
		assertTrue(text(call(post("/UserSettings/deleteUserImage.erwin").param("userId", "RMU_Img"), "/UserSettings/deleteUserImage.erwin"))
				.startsWith("true`"));
	}

	@Test
	void theLimitedListNamesEachUserWithoutAPassword() throws Exception {
		// Each entry must carry exactly these four keys, so a password or any other extra field
		// fails the set comparison.
		final JSONArray users = new JSONArray(listed());
		for (int i = 0; i < users.length(); i++) {
			assertEquals(Set.of("id", "userId", "userFullName", "userEmailAddr"), users.getJSONObject(i).keySet());
		}
		// The signed-in Administrator must be among the entries, so the loop cannot pass on an
		// empty array.
		assertTrue(users.toString().contains("\"userId\":\"Administrator\""), users.toString());
	}

	@Test
	void refusals() throws Exception {
		// a user the licence counts can't be added while no licence is loaded
		assertEquals("authfailure`New User cannot be created, as you have exceeded the allowed User Count. "
				+ "Please contact your System Administrator`500", addUser("RMU_Dan", "D"));
		// The refused user must not have been stored.
		assertFalse(listed().contains("RMU_Dan"));
		// editing a user needs the users.edit permission, which a user without roles doesn't hold
		final MockHttpSession roleless = WebAppTestSupport.signedIn();
		((UserDetails) roleless.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		// The roleless session is redirected to the welcome page and nothing is forwarded, so no
		// edit form is rendered.
		final MvcResult refused = WebAppTestSupport.mvc().perform(post("/Users/editUser.erwin").servletPath("/Users/editUser.erwin")
				.param("userId", "Administrator").session(roleless).with(csrf())).andReturn();
		assertEquals("/welcome.erwin", refused.getResponse().getRedirectedUrl());
		assertEquals(null, refused.getResponse().getForwardedUrl());
		// nobody deletes himself
		assertTrue(text(call(post("/Users/deleteUser.erwin").param("userId", "Administrator"), "/Users/deleteUser.erwin")).startsWith("`"));
		assertTrue(listed().contains("Administrator"));
	}

	@Test
	void aUserSavedWithoutRolesTakesTheRolesOfWhoeverSavesHim() throws Exception {
		// Makes sure the RMU Editor role exists before its name is sent in the role list.
		editor();
		addUser("RMU_Roy", "N");
		updateUser("RMU_Roy", "Roy", "RMU Editor");
		assertEquals(List.of("RMU Editor"), roles("RMU_Roy"));
		// Saving with no role names gives the user the roles of the saving session's user, which
		// is Administrator here.
		updateUser("RMU_Roy", "Roy", "");
		assertEquals(List.of("Administrator"), roles("RMU_Roy"));
	}

	@Test
	void theRolesOfferedToANewUserAreGroupedByTheirType() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// A role of another type, inserted without a cache refresh; the offered map must list
			// it under its own type key and not under DI.
			st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.RMU~Business', 'RMU Business', 'BU')");
		}
		final Map<?, ?> offered = (Map<?, ?>) call(get("/Users/getAllRolesForUserAdd.erwin"), "/Users/getAllRolesForUserAdd.erwin")
				.getRequest().getAttribute("availableRoles");
		assertTrue(((List<?>) offered.get("BU")).contains("RMU Business"), offered.toString());
		assertTrue(((List<?>) offered.get("DI")).contains("Administrator"), offered.toString());
		assertFalse(((List<?>) offered.get("DI")).contains("RMU Business"), offered.toString());
	}

	/** A session of the same user whose roles hold no permission. */
	static MockHttpSession roleless() throws Exception {
		// A fresh sign-in whose role list is emptied, so the session holds no permission while
		// keeping the same user id.
		final MockHttpSession roleless = WebAppTestSupport.signedIn();
		((UserDetails) roleless.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		return roleless;
	}

	@Test
	void aUserWithoutTheEditPermissionUpdatesNoOtherUser() throws Exception {
		addUser("RMU_Kim", "N");
		// The shared session is swapped so updateUser runs roleless, and restored in finally so
		// the check below and later tests run as the administrator again.
		final MockHttpSession admin = session;
		session = roleless();
		try {
			updateUser("RMU_Kim", "Kim Changed", "Administrator");
		} finally {
			session = admin;
		}
		// Read back through the restored administrator session: the new full name must not appear
		// anywhere in the list.
		assertFalse(listed().contains("Kim Changed"));
	}

	@Test
	void aUserWithoutTheEditPermissionChangesOnlyHisOwnPassword() throws Exception {
		addUser("RMU_Liz", "N");
		addUser("RMU_Max", "N");
		final String path = "/Users/changeUserPassword.erwin";
		// The roleless session is given the second user's id, so it may change only that user's
		// own password.
		final MockHttpSession max = roleless();
		((UserDetails) max.getAttribute("userDetails")).setUserId("RMU_Max");
		// The session is passed to perform directly, since call always sends the shared one.
		assertEquals("false", WebAppTestSupport.text(WebAppTestSupport.perform(max, post(path).param("userId", "RMU_Liz").param("newPwd", "Taken@789"), path)));
		// The other user's initial password still validates, so the refused change wrote nothing.
		assertEquals("true", text(call(post("/Users/validateOldPassword.erwin").param("userId", "RMU_Liz").param("oldPwd", "Start@123"),
				"/Users/validateOldPassword.erwin")));
		// Changing the session user's own password succeeds even without the edit permission.
		assertEquals("true", WebAppTestSupport.text(WebAppTestSupport.perform(max, post(path).param("userId", "RMU_Max").param("newPwd", "Mine@789"), path)));
		assertEquals("true", text(call(post("/Users/validateOldPassword.erwin").param("userId", "RMU_Max").param("oldPwd", "Mine@789"),
				"/Users/validateOldPassword.erwin")));
	}

	@Test
	void aUserWithoutTheEditPermissionDeletesNoOtherUsersImage() throws Exception {
		addUser("RMU_Ida", "N");
		// A roleless session deleting another user's image gets an answer starting with 'false`'.
		assertTrue(WebAppTestSupport.text(WebAppTestSupport.perform(roleless(), post("/UserSettings/deleteUserImage.erwin").param("userId", "RMU_Ida"),
				"/UserSettings/deleteUserImage.erwin")).startsWith("false`"));
	}
}
