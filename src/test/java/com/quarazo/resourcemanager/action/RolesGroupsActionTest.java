/*
 * Drives the role group request handlers through a signed-in mock MVC session and checks both
 * their backtick-separated answers and the database rows they leave behind. One session is signed
 * in before all tests and shared by every request: call sends a request through it and returns the
 * "responseText" request attribute, and save builds on call to create a group. Rows a handler
 * needs to read are inserted straight into SECURITY_ROLES, USERS and USER_ASSIGNED_ROLES through
 * ADSConnectionPool before that handler is called. Each test uses its own group name, because
 * saving a name twice is refused.
 */
package com.quarazo.resourcemanager.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ADSConnectionPool;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Role groups: created, given roles, listed, deleted and brought back. */
class RolesGroupsActionTest {

	/**
	 * Set once by signIn and reused by every request, so each test runs as the same signed-in
	 * user.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * String.valueOf turns a missing "responseText" attribute into the text "null", so a missing
	 * answer fails an assertion with a message instead of throwing.
	 */
	private static String call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return String.valueOf(WebAppTestSupport.perform(session, request, path).getRequest().getAttribute("responseText"));
	}

	/**
	 * The description is built from the name, so "RMG Owners" is saved with the description "RMG
	 * Owners group". On success the answer reads "success`<id>`Roles Group Created Successfully".
	 */
	private static String save(final String name) throws Exception {
		return call(post("/saveRoleGroup.erwin").param("name", name).param("description", name + " group"), "/saveRoleGroup.erwin");
	}

	@Test
	void roleGroupsAreCreatedGivenRolesListedDeletedAndRestored() throws Exception {
		final String created = save("RMG Stewards");
		assertTrue(created.startsWith("success`") && created.endsWith("`Roles Group Created Successfully"), created);
		// Splitting "success`42`Roles Group Created Successfully" on the backtick gives "42" at
		// index 1. Later calls address the group by this id.
		final String id = created.split("`")[1];
		assertTrue(save("RMG Owners").startsWith("success`"));
		// The second save of an existing name is answered with a failure rather than a second
		// group.
		assertEquals("failure`Failed To Create Roles Group", save("RMG Owners"));

		final int adminRole;
		// saveRolesbyGroup takes numeric RO_ID values, not ROLE_ID strings, so the Administrator
		// role's number is read first.
		try (Connection con = ADSConnectionPool.getConnection();
				ResultSet rs = con.createStatement().executeQuery("SELECT RO_ID FROM SECURITY_ROLES WHERE ROLE_ID = 'com.ads.roles.Administrator'")) {
			rs.next();
			adminRole = rs.getInt(1);
		}
		// roleIds is a bracketed list of role numbers, for example "[1]" for the Administrator
		// role alone.
		assertEquals("success`Updated Successfully", call(post("/saveRolesbyGroup.erwin").param("id", id)
				.param("name", "RMG Stewards").param("roleIds", "[" + adminRole + "]"), "/saveRolesbyGroup.erwin"));
		assertTrue(call(post("/getRolesByGroup.erwin").param("id", id), "/getRolesByGroup.erwin").contains("\"roleName\":\"Administrator\""));
		// the group is offered to the Administrator, who holds one of its roles
		assertTrue(call(post("/getRoleGroupsByUser.erwin").param("categoryTypeId", "16"), "/getRoleGroupsByUser.erwin").contains("RMG Stewards"));
		final String all = call(post("/getAllRoleGroups.erwin"), "/getAllRoleGroups.erwin");
		assertTrue(all.contains("RMG Stewards") && all.contains("RMG Owners"), all);

		// Calls the mock MVC directly rather than through call, because this request forwards to a
		// view: the test reads the forwarded URL and the "List" request attribute instead of
		// "responseText".
		final MvcResult tree = WebAppTestSupport.mvc().perform(get("/loadRoleGroupsTree.erwin").servletPath("/loadRoleGroupsTree.erwin")
				.session(session).with(csrf())).andReturn();
		// normalize collapses "." and ".." segments, so the check does not depend on how the view
		// path was joined.
		assertEquals("/WEB-INF/jsp/ResourceManager/RoleGroupsTreeXML.jsp", Paths.get(tree.getResponse().getForwardedUrl()).normalize().toString());
		assertTrue(((List<?>) tree.getRequest().getAttribute("List")).stream().anyMatch(g -> "RMG Owners".equals(((RolesGroup) g).getName())));

		// Deleting makes the group passive rather than removing it. It leaves the list, but the
		// passive check still finds it under the same id, and undo by name brings back that same
		// id.
		assertEquals("success`Roles Group Deleted Successfully", call(post("/deleteRolesGroup.erwin").param("id", id), "/deleteRolesGroup.erwin"));
		assertFalse(call(post("/getAllRoleGroups.erwin"), "/getAllRoleGroups.erwin").contains("RMG Stewards"));
		assertEquals("true`" + id, call(post("/isRolesGroupExistsAsPassive.erwin").param("name", "RMG Stewards"), "/isRolesGroupExistsAsPassive.erwin"));
		assertEquals("success`" + id + "`Roles Group Reactivated Successfully",
				call(post("/undoRolesGroup.erwin").param("name", "RMG Stewards"), "/undoRolesGroup.erwin"));
		assertTrue(call(post("/getAllRoleGroups.erwin"), "/getAllRoleGroups.erwin").contains("RMG Stewards"));
	}

	/**
	 * Returns RO_ID from the first row found for the given ROLE_ID.
	 */
	private static int roleNumber(final Statement st, final String roleId) throws Exception {
		try (ResultSet rs = st.executeQuery("SELECT RO_ID FROM SECURITY_ROLES WHERE ROLE_ID = '" + roleId + "'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void theUsersOfAGroupAreTheHoldersOfItsRoles() throws Exception {
		final String roles;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Adds a role of type DI with one holder, user RMG_Reader, so the group's users come
			// from two different roles.
			st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.RMG~Reader', 'RMG Reader', 'DI')");
			st.executeUpdate("INSERT INTO USERS (USER_ID) VALUES ('RMG_Reader')");
			st.executeUpdate("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('RMG_Reader', 'com.ads.roles.RMG~Reader')");
			// Produces a list such as "[1,57]": the Administrator role number followed by the new
			// role's number.
			roles = "[" + roleNumber(st, "com.ads.roles.Administrator") + "," + roleNumber(st, "com.ads.roles.RMG~Reader") + "]";
		}
		final String id = save("RMG Readers").split("`")[1];
		assertEquals("success`Updated Successfully", call(post("/saveRolesbyGroup.erwin").param("id", id).param("name", "RMG Readers")
				.param("roleIds", roles), "/saveRolesbyGroup.erwin"));

		// Reads the response body here, not the "responseText" attribute, because this handler
		// writes its answer directly.
		final String byGroup = WebAppTestSupport.perform(session, post("/getUsersByRoleGroup.erwin").param("rgName", "RMG Readers"),
				"/getUsersByRoleGroup.erwin").getResponse().getContentAsString();
		// Keeps the first group entry whose JSON text mentions "RMG Readers". If none matches, the
		// result is an empty string, so the loop below fails and shows that empty value.
		final String withUsers = new JSONArray(WebAppTestSupport.perform(session, post("/getRoleGroupsWithUsers.erwin")
				.param("categoryTypeId", "16"), "/getRoleGroupsWithUsers.erwin").getResponse().getContentAsString()).toList().stream()
				.filter(group -> String.valueOf(group).contains("RMG Readers")).findFirst().map(String::valueOf).orElse("");
		final String grid = call(post("/getRoleUsersGrid.erwin").param("roleIds", roles), "/getRoleUsersGrid.erwin");
		// All three views must name both Administrator and RMG_Reader, which holds only the
		// group's second role.
		for (final String users : List.of(byGroup, withUsers, grid)) {
			assertTrue(users.contains("Administrator") && users.contains("RMG_Reader"), users);
		}
	}

	@Test
	void aSaveWithEmptyRoleIdsKeepsTheGroupsRoles() throws Exception {
		final String id = save("RMG Keepers").split("`")[1];
		final String roles;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			roles = "[" + roleNumber(st, "com.ads.roles.Administrator") + "]";
		}
		call(post("/saveRolesbyGroup.erwin").param("id", id).param("name", "RMG Keepers").param("roleIds", roles), "/saveRolesbyGroup.erwin");
		// A save with an empty roleIds is answered with a failure, and the next check shows that
		// the roles stored earlier are still there.
		assertEquals("failure`Failed to Update", call(post("/saveRolesbyGroup.erwin").param("id", id).param("name", "RMG Keepers").param("roleIds", ""), "/saveRolesbyGroup.erwin"));
		assertTrue(call(post("/getRolesByGroup.erwin").param("id", id), "/getRolesByGroup.erwin").contains("\"roleName\":\"Administrator\""));
	}

	/**
	 * Returns the holders ordered by USER_ID, so the result can be compared with a fixed List.of.
	 */
	private static List<String> holders(final Statement st, final String roleId) throws Exception {
		final List<String> users = new java.util.ArrayList<>();
		try (ResultSet rs = st.executeQuery("SELECT USER_ID FROM USER_ASSIGNED_ROLES WHERE ROLE_ID = '" + roleId + "' ORDER BY USER_ID")) {
			while (rs.next()) {
				users.add(rs.getString(1));
			}
		}
		return users;
	}

	@Test
	void theUsersOfARoleAreGivenTheNewRoleInItsPlace() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.RMG~Old', 'RMG Old', 'DI')");
			st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.RMG~New', 'RMG New', 'DI')");
			st.executeUpdate("INSERT INTO USERS (USER_ID) VALUES ('RMG_Mover')");
			st.executeUpdate("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('RMG_Mover', 'com.ads.roles.RMG~Old')");
		}
		// After the handler answers "true", the user who held the old role holds the new one, and
		// the old role has no holders left.
		assertEquals("true", call(post("/updateRoleUsagesWithNewRole.erwin").param("fromRoleId", "com.ads.roles.RMG~Old")
				.param("toRoleId", "com.ads.roles.RMG~New"), "/updateRoleUsagesWithNewRole.erwin"));
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			assertEquals(List.of("RMG_Mover"), holders(st, "com.ads.roles.RMG~New"));
			assertEquals(List.of(), holders(st, "com.ads.roles.RMG~Old"));
		}
	}

	@Test
	void anActiveGroupIsNotPassive() throws Exception {
		// A group that was just created is active, so the passive check answers with "false`"
		// first.
		save("RMG Active");
		assertTrue(call(post("/isRolesGroupExistsAsPassive.erwin").param("name", "RMG Active"), "/isRolesGroupExistsAsPassive.erwin")
				.startsWith("false`"));
	}
}
