/*
 * Tests RolePermissionCache and sign-in handling against the shared test database and application.
 * Roles are built by inserting SECURITY_ROLES and MM_ROLE_PERMISSIONS rows, then adding and
 * reloading them in the cache that the permission checks and role tree read; a test that inserts
 * more rows reloads the role again. Sign-in goes through the real login URL, and the decoded
 * redirect target carries the message shown to the user. sql and column are also imported by other
 * test classes.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.raldaro.spring.WebAppTestSupport;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The permission decisions of RolePermissionCache and the sign-in rules of LoginSecurityHandler / SecurityServiceImpl. */
public class RolePermissionRulesTest {

	private static final String ADMIN_ROLE = "com.ads.roles.Administrator";
	/**
	 * BGM is a parent in the role tree with TAGS below it; SETTINGS and LANGPREFS pair the same
	 * way.
	 */
	private static final String BGM = "com.ads.mm.permission.bgm";
	private static final String TAGS = "com.ads.mm.permission.bgm.addnewtags";
	private static final String SETTINGS = "com.ads.mm.permission.mysettings";
	private static final String LANGPREFS = "com.ads.mm.permission.mysettings.langprefs";

	@BeforeAll
	static void start() throws Exception {
		WebAppTestSupport.signedIn();
	}

	/**
	 * Borrows a pooled connection and releases it even when the statement fails; values bind by
	 * position from 1.
	 */
	static void sql(final String sql, final Object... values) throws Exception {
		final Connection conn = ADSConnectionPool.getConnection();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		} finally {
			ADSConnectionPool.release(conn);
		}
	}

	/**
	 * The first column of the first row as text, or null when there is no row; later rows are
	 * ignored, and a count comes back as text such as "0".
	 */
	public static String column(final String sql, final Object... values) throws Exception {
		final Connection conn = ADSConnectionPool.getConnection();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} finally {
			ADSConnectionPool.release(conn);
		}
	}

	/**
	 * The first permission id is stored enabled (1) and every later one disabled (0): role(name,
	 * type, TAGS, BGM) enables TAGS and disables BGM. The role is then added to the cache and
	 * reloaded so the checks read its rows.
	 */
	private static RolesVo role(final String name, final String type, final String... enabledThenDisabled) throws Exception {
		final String roleId = "com.ads.roles." + name;
		sql("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, BUSINESS_NAME, ROLE_TYPE) VALUES (?, ?, ?, ?, ?)", roleId, name, name, name, type);
		for (int i = 0; i < enabledThenDisabled.length; i++) {
			sql("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED, CREATED_BY) VALUES (?, ?, ?, 'Administrator')", roleId,
					enabledThenDisabled[i], i == 0 ? 1 : 0);
		}
		final RolesVo vo = new RolesVo();
		vo.setRoleId(roleId);
		vo.setRoleName(name);
		vo.setRoleType(type);
		RolePermissionCache.addRole(vo);
		RolePermissionCache.reloadRole(roleId);
		return vo;
	}

	@Test
	void theYamlDefaultsGrantTheAdministratorAndOnlyChangesAgainstThemAreKept() {
		// The administrator's permissions come from the YAML defaults, which enable TAGS.
		assertTrue(RolePermissionCache.isPermissionEnabledForRole(ADMIN_ROLE, TAGS));
		final RolesVo admin = RolePermissionCache.getRoleById(ADMIN_ROLE);
		// enabling what the defaults enable is no change; disabling it is; unknown ids are not permissions
		assertEquals(Collections.emptyMap(), RolePermissionCache.getChangedPermissionIds(Arrays.asList(TAGS), null, admin));
		// Disabling TAGS is a change recorded as 0; the unknown id is dropped, not recorded.
		final HashMap<String, Integer> changed = RolePermissionCache.getChangedPermissionIds(null, Arrays.asList(TAGS, "no.such.permission"), admin);
		assertEquals(Collections.singletonMap(TAGS, 0), changed);
	}

	@Test
	void aNewRoleHoldsOnlyThePermissionsItsRowsEnable() throws Exception {
		role("F5RuleRole", "DI", TAGS, BGM);
		assertTrue(RolePermissionCache.isPermissionEnabledForRole("com.ads.roles.F5RuleRole", TAGS));
		// BGM has a row, but with ENABLED 0.
		assertFalse(RolePermissionCache.isPermissionEnabledForRole("com.ads.roles.F5RuleRole", BGM));
		// no row: the disabled template
		assertFalse(RolePermissionCache.isPermissionEnabledForRole("com.ads.roles.F5RuleRole", SETTINGS));
		final String tree = RolePermissionCache.getRoleTree("com.ads.roles.F5RuleRole");
		// An enabled leaf is marked checked="1"; BGM, a parent with children, is rendered open="0"
		// with no checked mark before its icon.
		assertTrue(tree.contains("id='" + TAGS + "' call='1' child=\"0\" checked=\"1\""), tree);
		assertTrue(tree.contains("id='" + BGM + "' open=\"0\" call='1' child=\"1\"  im0"), tree);
	}

	@Test
	void aBusinessUserRoleKeepsOnlyBusinessUserPermissions() throws Exception {
		role("F5RuleBuRole", "BU", TAGS);
		// LANGPREFS is inserted after the role was loaded, so the role is reloaded to pick it up.
		sql("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.F5RuleBuRole', ?, 1)", LANGPREFS);
		RolePermissionCache.reloadRole("com.ads.roles.F5RuleBuRole");
		assertTrue(RolePermissionCache.isPermissionEnabledForRole("com.ads.roles.F5RuleBuRole", LANGPREFS));
		// TAGS has an enabled row, yet the BU role keeps only business-user permissions, so it is
		// neither granted nor shown in the tree.
		assertFalse(RolePermissionCache.isPermissionEnabledForRole("com.ads.roles.F5RuleBuRole", TAGS));
		final String tree = RolePermissionCache.getRoleTree("com.ads.roles.F5RuleBuRole");
		assertTrue(tree.contains("id='" + LANGPREFS + "'"), tree);
		assertFalse(tree.contains("id='" + TAGS + "'"), tree);
	}

	@Test
	void theAdministratorRoleIsReloadedPastARowOfAPermissionTheYamlNoLongerHas() throws Exception {
		// A row for a permission absent from the YAML must not stop the reload: the disabled
		// LANGPREFS in the same reload still takes effect.
		sql("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES (?, 'com.ads.mm.permission.retired', 1)", ADMIN_ROLE);
		sql("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES (?, ?, 0)", ADMIN_ROLE, LANGPREFS);
		try {
			RolePermissionCache.reloadRole(ADMIN_ROLE);
			assertFalse(RolePermissionCache.isPermissionEnabledForRole(ADMIN_ROLE, LANGPREFS));
		} finally {
			// Removing both rows and reloading returns the administrator to the defaults for later
			// tests.
			sql("DELETE FROM MM_ROLE_PERMISSIONS WHERE MMROLE_ID = ? AND PERMISSION_ID IN ('com.ads.mm.permission.retired', ?)", ADMIN_ROLE, LANGPREFS);
			RolePermissionCache.reloadRole(ADMIN_ROLE);
		}
		assertTrue(RolePermissionCache.isPermissionEnabledForRole(ADMIN_ROLE, LANGPREFS));
	}

	@Test
	void failedSignInsLockTheAccountAtTheAllowedCountAndASuccessResetsTheCount() throws Exception {
		// Copies the administrator's stored password so the new user signs in with the same one;
		// the count starts at 0.
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, DEFAULT_ROLE, USER_PASSWORD, USER_STATUS, EXTERNAL_USER, USER_TYPE, FAILED_LOGIN_ATTEMPTS, ACCOUNT_STATUS)"
				+ " SELECT 'F5LockUser', 'F5LockUser', 'Admin', USER_PASSWORD, 1, 'D', 'DI', 0, 'ENABLED' FROM USERS WHERE USER_ID = 'Administrator'");
		sql("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('F5LockUser', ?)", ADMIN_ROLE);
		final String allowed = DatabaseUtil.getAppPreferences("MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED");
		// Pinned to 3 for this test; finally restores the old value, or deletes the row if there
		// was none.
		DatabaseUtil.setAppPreference("MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED", "3");
		try {
			assertTrue(signIn("F5LockUser", "wrong").contains("Invalid User Name / Password."));
			assertEquals("1", column("SELECT FAILED_LOGIN_ATTEMPTS FROM USERS WHERE USER_ID = 'F5LockUser'"));
			// A success resets the count from 1 to 0.
			signIn("F5LockUser", "Admin@123");
			assertEquals("0", column("SELECT FAILED_LOGIN_ATTEMPTS FROM USERS WHERE USER_ID = 'F5LockUser'"));
			signIn("F5LockUser", "wrong");
			signIn("F5LockUser", "wrong");
			// After two failures the count is 2, one below the limit, and the status reads E, not
			// yet L.
			assertEquals("E", column("SELECT ACCOUNT_STATUS FROM USERS WHERE USER_ID = 'F5LockUser'"));
			// The third failure reaches 3: the account becomes L and the count stays at 3.
			assertTrue(signIn("F5LockUser", "wrong").contains("Your account is locked."));
			assertEquals("L", column("SELECT ACCOUNT_STATUS FROM USERS WHERE USER_ID = 'F5LockUser'"));
			assertEquals("3", column("SELECT FAILED_LOGIN_ATTEMPTS FROM USERS WHERE USER_ID = 'F5LockUser'"));
			// locked: the right password no longer gets in
			assertTrue(signIn("F5LockUser", "Admin@123").contains("Your account is locked."));
		} finally {
			if (allowed == null) {
				sql("DELETE FROM APP_PREFERENCES WHERE PREFERENCE_NAME = 'MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED'");
			} else {
				DatabaseUtil.setAppPreference("MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED", allowed);
			}
		}
		// an unknown user is no update: the service refuses it
		Assertions.assertThrows(DaoException.class, () -> new SecurityServiceImpl().updateUserLoginStatus("F5NoSuchUser", 1,
				APIConstants.UserAccountStatus.ENABLED));
	}

	@Test
	void aFailedSignInLocksAnAccountWhoseCountAlreadyReachedTheAllowedCount() throws Exception {
		// Starts at 9 failures, already past the allowed count, so a single failure locks at once.
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, DEFAULT_ROLE, USER_PASSWORD, USER_STATUS, EXTERNAL_USER, USER_TYPE, FAILED_LOGIN_ATTEMPTS, ACCOUNT_STATUS)"
				+ " SELECT 'F5OverUser', 'F5OverUser', 'Admin', USER_PASSWORD, 1, 'D', 'DI', 9, 'ENABLED' FROM USERS WHERE USER_ID = 'Administrator'");
		sql("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('F5OverUser', ?)", ADMIN_ROLE);
		// the stored count is above the allowed count (5), as after the allowed count was lowered
		assertTrue(signIn("F5OverUser", "wrong").contains("Your account is locked."));
		assertEquals("L", column("SELECT ACCOUNT_STATUS FROM USERS WHERE USER_ID = 'F5OverUser'"));
	}

	@Test
	void theLandingPageIsTheChosenPermittedModuleElseTheFirstPermittedOne() throws Exception {
		final UserDetails admin = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final LoginSecurityHandler handler = new LoginSecurityHandler();
		// A chosen module the user may open is the landing target; an unknown one falls back to
		// the first permitted module, here the mapping manager.
		admin.setLandingModulekey(BGM);
		assertEquals("businessglossarymanager", handler.resolveLandingTarget(admin).getTarget());
		admin.setLandingModulekey("com.ads.mm.permission.nosuchmodule");
		assertEquals("mappingmanager", handler.resolveLandingTarget(admin).getTarget());
	}

	private static String signIn(final String user, final String password) throws Exception {
		// Posts the login form with a CSRF token; the redirect URL is decoded so messages such as
		// the lock notice match as plain text, and String.valueOf turns a missing redirect into
		// the text null instead of failing.
		final String target = WebAppTestSupport.mvc().perform(post("/j_spring_security_check").servletPath("/j_spring_security_check")
				.param("j_username", user).param("j_password", password).with(csrf())).andReturn().getResponse().getRedirectedUrl();
		return URLDecoder.decode(String.valueOf(target), StandardCharsets.UTF_8);
	}
}
