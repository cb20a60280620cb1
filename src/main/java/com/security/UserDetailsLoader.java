/*
 * Fills a user's details with roles, taken either from the stored user row or, when
 * ApplicationUtil.ldapAuthorizationEnable is set, from the user's directory groups.
 * loadUserDetails may first swap in the stored row and then asks getUserRoles, which picks the
 * source. The directory path reads the settings file on every call, finds the user by the user
 * filter and then the groups by the user's DN. It keeps the groups whose names RolePermissionCache
 * knows as roles, and failures are logged and give empty lists.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.CryptoLibrary;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Roles of a directory (LDAP) user: with LDAP authorization on, the user's LDAP groups that
 * bear the name of a security role; otherwise the roles assigned in the application. The
 * directory settings are those of WEB-INF/database/database.properties (LDAPServerUrl,
 * LDAPUserDN, LDAPServerPassword, SearchBase, SearchFilter, ConstructorArg,
 * roleFilterAttributeName, GroupRoleAttribute).
 */
public class UserDetailsLoader {

	private static final Logger logger = LogManager.getLogger(UserDetailsLoader.class);

	/** The user's details with the roles filled in; the user counts as a directory user. */
	public UserDetails loadUserDetails(UserDetails userDetails, boolean refreshFromDatabase) {
		if (refreshFromDatabase) {
			try {
				UserDetails stored = new UserDao().getUserDetailsByUserId(userDetails.getUserId());
				// The caller's object is replaced only when a stored row exists; when none is
				// found or reading fails, the passed object is filled in and returned.
				if (stored != null) {
					userDetails = stored;
				}
			} catch (DaoException e) {
				logger.error("Exception occured in loadUserDetails while reading the user's row: ", e);
			}
		}
		List<RolesVo> roles = getUserRoles(userDetails.getUserId());
		List<String> names = new ArrayList<>();
		for (RolesVo role : roles) {
			names.add(role.getRoleName());
		}
		userDetails.setRolesVo(roles);
		userDetails.setRoles(names);
		// Set in both role branches, whichever source supplied the roles.
		userDetails.setUserLdap(true);
		return userDetails;
	}

	public List<RolesVo> getUserRoles(String userId) {
		if (!ApplicationUtil.ldapAuthorizationEnable) {
			try {
				UserDetails stored = new UserDao().getUserDetailsByUserId(userId);
				List<RolesVo> roles = stored == null ? null : stored.getRolesVo();
				// A missing user, a null role list or a DaoException all give an empty list.
				return roles == null ? new ArrayList<>() : roles;
			} catch (DaoException e) {
				logger.error("Exception occured in getUserRoles while reading the user's roles: ", e);
				return new ArrayList<>();
			}
		}
		List<RolesVo> roles = new ArrayList<>();
		for (String group : getLdapGroups(userId)) {
			// Groups that match no role name are skipped; two groups with the same name add that
			// role twice.
			RolesVo role = RolePermissionCache.getRoleByName(group);
			if (role != null) {
				roles.add(role);
			}
		}
		return roles;
	}

	private static List<String> getLdapGroups(String userId) {
		List<String> groups = new ArrayList<>();
		Properties settings = new Properties();
		try (InputStream in = Files.newInputStream(
				Paths.get(ApplicationUtil.APP_PATH, "WEB-INF", "database", "database.properties"))) {
			settings.load(in);
		} catch (IOException e) {
			logger.error("Could not read the directory settings: " + e.getMessage());
			// Unreadable settings end the lookup with no groups, so the user gets no roles.
			return groups;
		}
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, settings.getProperty("LDAPServerUrl", "").trim());
		String managerDn = settings.getProperty("LDAPUserDN");
		// Credentials are set only when LDAPUserDN is not blank; otherwise the context is made
		// without any.
		if (managerDn != null && !managerDn.trim().isEmpty()) {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, managerDn.trim());
			String password = settings.getProperty("LDAPServerPassword", "");
			// The password is decrypted only when IsLDAPServerPasswordEncrypted reads true, in any
			// case.
			env.put(Context.SECURITY_CREDENTIALS, "true".equalsIgnoreCase(settings.getProperty("IsLDAPServerPasswordEncrypted"))
					? new CryptoLibrary().decrypt(password) : password);
		}
		DirContext context = null;
		try {
			context = new InitialDirContext(env);
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			String userBase = settings.getProperty("SearchBase", "").trim();
			String userFilter = settings.getProperty("SearchFilter", "(uid={0})").trim();
			// The user id fills {0} of the filter as a search argument: with the default (uid={0})
			// and jdoe, the filter becomes (uid=jdoe).
			NamingEnumeration<SearchResult> users = context.search(userBase, userFilter, new Object[] { userId }, controls);
			if (!users.hasMore()) {
				return groups;
			}
			// Only the first matching entry is used.
			SearchResult user = users.next();
			users.close();
			String userDn = user.getNameInNamespace();
			String groupBase = settings.getProperty("ConstructorArg", "").trim();
			String groupFilter = settings.getProperty("roleFilterAttributeName", "(member={0})").trim();
			String groupAttribute = settings.getProperty("GroupRoleAttribute", "cn").trim();
			// The group search puts the user's full DN into {0}, by default of (member={0}), below
			// the ConstructorArg base.
			NamingEnumeration<SearchResult> found = context.search(groupBase, groupFilter, new Object[] { userDn }, controls);
			while (found.hasMore()) {
				Attribute name = found.next().getAttributes().get(groupAttribute);
				if (name != null) {
					// Attribute.get() gives the first value of the group's name attribute (cn by
					// default); groups without that attribute are skipped.
					groups.add(String.valueOf(name.get()));
				}
			}
		} catch (NamingException e) {
			// Groups gathered before the failure are still returned.
			logger.error("Exception occured in reading the LDAP groups of " + userId + ": " + e.getMessage());
		} finally {
			// Runs on the early returns as well, closing the context whenever it was created.
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
					logger.debug("Exception occured in closing the LDAP context", e);
				}
			}
		}
		return groups;
	}
}
