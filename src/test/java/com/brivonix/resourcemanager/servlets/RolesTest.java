/*
 * Drives the role screens through the signed-in MockMvc session that UsersTest holds, and checks
 * each result in the request attributes, in the role tables and in RolePermissionCache. The class
 * setup signs in and writes two roles straight into SECURITY_ROLES, then reloads the role caches
 * so the servlets know them. Every test after that works on those shared rows. The helpers read
 * role names from the list screen and count permission rows per role. One test builds resource
 * manager service objects on stored user details to check the roles-view permission.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.rsm.Role;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.ResourceManagerUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.security.PermissionChecker;
import com.security.RoleManager2;
import com.security.RolePermissionCache;
import com.security.UserDetailsBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Roles and their permissions. Creating a role is behind the licence, so the roles edited here are
 * put in the table as a licensed create leaves them.
 */
class RolesTest {

	/**
	 * Permission id that the update tests grant and withdraw, and that permissions() counts in
	 * MM_ROLE_PERMISSIONS.
	 */
	private static final String USERS_VIEW = "com.ads.mm.permission.rsm.users.view";

	@BeforeAll
	static void roles() throws Exception {
		// Must run before any UsersTest.call in this class, because those calls send the session
		// that this sets.
		UsersTest.signIn();
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, BUSINESS_NAME, "
						+ "ROLE_TYPE, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?, 'DI', 'Administrator', CURRENT_TIMESTAMP)")) {
			// The role id is built from the name with each space turned into '~', so 'RMR Reader'
			// is stored as com.ads.roles.RMR~Reader, the id the permission counts below query.
			for (final String name : new String[] { "RMR Reader", "RMR Writer" }) {
				ps.setString(1, "com.ads.roles." + name.replace(' ', '~'));
				ps.setString(2, name);
				ps.setString(3, name + " role");
				ps.setString(4, name);
				ps.executeUpdate();
			}
		}
		// Both caches are reloaded after the insert; without this the role screens and
		// RolePermissionCache.getRoleByName would not yet know the two new roles.
		RoleManager2.refresh();
		RolePermissionCache.refreshCache();
	}

	/**
	 * Reads the servlet's responseText request attribute as text, through the UsersTest helper.
	 */
	static String text(final MvcResult result) {
		return UsersTest.text(result);
	}

	/**
	 * Each call lists the roles afresh and maps the RolesVo objects stored under the List
	 * attribute to their names, so it reflects a delete made just before.
	 */
	static List<String> names() throws Exception {
		final List<?> roles = (List<?>) UsersTest.call(get("/Roles/getAllRoles.erwin"), "/Roles/getAllRoles.erwin").getRequest()
				.getAttribute("List");
		return roles.stream().map(r -> ((RolesVo) r).getRoleName()).toList();
	}

	/**
	 * COUNT(*) always yields one row, so rs.next() needs no check, and the result is 0 when the
	 * role lacks the permission or does not exist.
	 */
	static int permissions(final String roleId, final String permission) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM MM_ROLE_PERMISSIONS WHERE MMROLE_ID = ? AND PERMISSION_ID = ?")) {
			ps.setString(1, roleId);
			ps.setString(2, permission);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	@Test
	void rolesAreListedViewedGivenPermissionsAndDeleted() throws Exception {
		// Creating a role is refused with the licence message, and the refused name must not
		// appear in the list afterwards.
		assertEquals("authfailure`New Role cannot be created. Please contact your Administrator`500",
				text(UsersTest.call(post("/Roles/newRole.erwin").param("roleName", "RMR Steward").param("roleDesc", "d")
						.param("businessName", "b").param("roleType", "DI").param("checkedPermissions", USERS_VIEW), "/Roles/newRole.erwin")));
		assertTrue(names().containsAll(List.of("Administrator", "RMR Reader", "RMR Writer")));
		assertFalse(names().contains("RMR Steward"));

		// The view screen writes the role as JSON to the response body rather than to an
		// attribute.
		final String view = UsersTest.call(post("/Roles/viewRole.erwin").param("roleName", "RMR Reader"), "/Roles/viewRole.erwin")
				.getResponse().getContentAsString();
		assertTrue(view.contains("\"roleName\":\"RMR Reader\"") && view.contains("\"roleType\":\"DI\""), view);

		// The description is sent with a trailing space; the cache check below expects it stored
		// trimmed as 'Reads users'.
		final String updated = text(UsersTest.call(post("/Roles/updateRole.erwin").param("roleName", "RMR Reader")
				.param("roleDesc", "Reads users ").param("businessName", "Reader").param("roleType", "DI")
				.param("checkedPermissions", USERS_VIEW).param("unCheckedPermissions", ""), "/Roles/updateRole.erwin"));
		assertTrue(updated.startsWith("RMR Reader`"), updated);
		// Exactly one permission row must exist after the update, not a duplicate.
		assertEquals(1, permissions("com.ads.roles.RMR~Reader", USERS_VIEW));
		assertEquals("Reads users", RolePermissionCache.getRoleByName("RMR Reader").getRoleDescr());
		final MvcResult tree = UsersTest.call(get("/Roles/loadPermissionsTree.erwin").param("roleName", "RMR Reader"),
				"/Roles/loadPermissionsTree.erwin");
		// The permission tree is rendered by forwarding to a JSP, so the forward target is what is
		// checked.
		assertEquals("/WEB-INF/PermissionsTree.jsp", UsersTest.view(tree));

		// Deleting one inserted role answers 'true`…' and removes only that role; the other stays
		// listed.
		assertTrue(text(UsersTest.call(post("/Roles/deleteRole.erwin").param("roleName", "RMR Writer"), "/Roles/deleteRole.erwin"))
				.startsWith("true`"));
		assertFalse(names().contains("RMR Writer"));
		assertTrue(names().contains("RMR Reader"));
	}

	@Test
	void theRolesServiceListsTheRolesOnlyWithTheRolesViewPermission() throws Exception {
		// Two details of the same user: one keeps its roles, the other gets an empty role list and
		// so holds no permission at all.
		final UserDetails administrator = UserDetailsBuilder.buildUserDetails("Administrator");
		final UserDetails roleless = UserDetailsBuilder.buildUserDetails("Administrator");
		roleless.setRolesVo(new ArrayList<>());
		// The details are stored under the token names the ResourceManagerUtil instances below are
		// built with; the finally block removes both tokens so they do not outlive the test.
		PermissionChecker.storeUserDetails("RMR-admin", administrator);
		PermissionChecker.storeUserDetails("RMR-roleless", roleless);
		try {
			final ResourceManagerUtil allowed = new ResourceManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), "RMR-admin");
			assertTrue(allowed.getRoles().stream().map(Role::getName).toList().contains("RMR Reader"));
			assertTrue(allowed.getRolesAs("json").contains("RMR Reader"));
			final ResourceManagerUtil refused = new ResourceManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), "RMR-roleless");
			// Without the permission getRoles throws, while getRolesAs reports the refusal inside
			// its returned text and names no role.
			assertThrows(PermissionDeniedException.class, refused::getRoles);
			final String answer = refused.getRolesAs("json");
			assertTrue(answer.contains("Permission denied") && !answer.contains("RMR Reader"), answer);
		} finally {
			PermissionChecker.removeAccessToken("RMR-admin");
			PermissionChecker.removeAccessToken("RMR-roleless");
		}
	}

	@Test
	void anUncheckedListReplacesThePermissionsOfAUserRole() throws Exception {
		// The first update makes sure the permission row exists, so the second, which lists it
		// only as unchecked, has one to remove; the count must then drop to 0.
		UsersTest.call(post("/Roles/updateRole.erwin").param("roleName", "RMR Reader").param("roleDesc", "r").param("businessName", "")
				.param("roleType", "DI").param("checkedPermissions", USERS_VIEW).param("unCheckedPermissions", ""), "/Roles/updateRole.erwin");
		UsersTest.call(post("/Roles/updateRole.erwin").param("roleName", "RMR Reader").param("roleDesc", "r").param("businessName", "")
				.param("roleType", "DI").param("checkedPermissions", "").param("unCheckedPermissions", USERS_VIEW), "/Roles/updateRole.erwin");
		assertEquals(0, permissions("com.ads.roles.RMR~Reader", USERS_VIEW));
	}

	@Test
	void aRoleNotCreatedUnderATakenNameLeavesThatRolesPermissions() throws Exception {
		final String edit = "com.ads.mm.permission.rsm.users.edit";
		// Creating a role under the existing name is refused, and the refused request must not add
		// its checked permission to the role that already holds that name.
		UsersTest.call(post("/Roles/newRole.erwin").param("roleName", "RMR Reader").param("roleDesc", "d").param("businessName", "b")
				.param("roleType", "DI").param("checkedPermissions", edit), "/Roles/newRole.erwin");
		assertEquals(0, permissions("com.ads.roles.RMR~Reader", edit));
	}
}
