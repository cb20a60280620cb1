/*
 * Signs in a caller and returns a RequestStatus whose success flag and message come from an
 * AuthenticationResponseCode. authenticate checks in a fixed order: the user record, then the
 * account status, then the credentials, then the licence. It returns at the first failure.
 * Directory passwords go through bindToDirectory, which reads its settings from
 * database.properties on each call, finds the user's entry by a subtree search and then binds as
 * that entry. login only forwards to authenticate.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.CryptoLibrary;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks the user name and password a web service or REST call brings. The status's user
 * object is the AuthenticationResponseCode (an "ER..." code on failure). A directory (LDAP)
 * user is checked against the directory when the web service mechanism includes LDAP, every
 * other user against the stored password hash. After the credentials, the licence decides
 * (ApplicationUtil.canLoginUser).
 */
public class LoginHandler {

	private static final Logger logger = LogManager.getLogger(LoginHandler.class);

	public RequestStatus authenticate(String userName, String password, HttpServletRequest request) {
		UserVo user;
		try {
			// A blank user name never reaches the DAO, and the name is trimmed before lookup, so a
			// padded name finds the same record.
			user = StringUtils.isBlank(userName) ? null : new UserDao().getUserById(userName.trim());
		} catch (DaoException e) {
			// getUserById throws for an id it does not find
			user = null;
		}
		if (user == null) {
			return failed(APIConstants.AuthenticationResponseCode.ER_D_2002);
		}
		// "L", in any case, marks a directory user. This picks the error family (ER_L or ER_D) for
		// a disabled account, even when the password is later checked against the stored hash.
		boolean directoryUser = "L".equalsIgnoreCase(user.getExternalUser());
		// A null account status passes; only a set status other than ENABLED blocks sign-in.
		if (user.getAccountStatus() != null && user.getAccountStatus() != APIConstants.UserAccountStatus.ENABLED) {
			return failed(directoryUser ? APIConstants.AuthenticationResponseCode.ER_L_3003
					: APIConstants.AuthenticationResponseCode.ER_D_2003);
		}
		// The directory is used only when the user is a directory user and the configured
		// mechanism contains "LDAP" in any case. A null mechanism reads as empty, so the stored
		// hash is checked instead.
		boolean ldap = directoryUser && StringUtils.upperCase(
				StringUtils.defaultString(ApplicationUtil.webserviceAuthenticationMechanism)).contains("LDAP");
		boolean valid;
		if (ldap) {
			valid = password != null && bindToDirectory(user.getUserId(), password);
		} else {
			// A null password or a missing stored hash fails without calling the matcher.
			valid = password != null && user.getUserSecretCode() != null
					&& new CryptoLibraryForwardHash().matches(password, user.getUserSecretCode());
		}
		if (!valid) {
			// The error family follows the check actually used, not the kind of user.
			return failed(ldap ? APIConstants.AuthenticationResponseCode.ER_L_3001
					: APIConstants.AuthenticationResponseCode.ER_D_2001);
		}
		// The licence is asked only after the credentials pass, so a wrong password reports
		// ER_D_2001 or ER_L_3001 rather than ER_0001.
		if (!ApplicationUtil.canLoginUser(user.getUserId(), user.getUserType())) {
			RequestStatus status = failed(APIConstants.AuthenticationResponseCode.ER_0001);
			// When the Authorizer has error text, it replaces the message, but the user object
			// stays ER_0001.
			if (StringUtils.isNotEmpty(Authorizer.LAST_AUTHENTICATION_ERROR)) {
				status.setStatusMessage(Authorizer.LAST_AUTHENTICATION_ERROR);
			}
			return status;
		}
		APIConstants.AuthenticationResponseCode code = ldap ? APIConstants.AuthenticationResponseCode.SUCCESS_L
				: APIConstants.AuthenticationResponseCode.SUCCESS_D;
		RequestStatus status = new RequestStatus<>(true, code.getMessage());
		status.setUserObject(code);
		return status;
	}

	public RequestStatus login(String userName, String password, HttpServletRequest request) {
		return authenticate(userName, password, request);
	}

	private static RequestStatus failed(APIConstants.AuthenticationResponseCode code) {
		RequestStatus status = new RequestStatus<>(false, code.getMessage());
		status.setUserObject(code);
		return status;
	}

	/** True when the directory accepts the user's password (a bind as the user's entry). */
	private static boolean bindToDirectory(String userId, String password) {
		// An empty password is refused before any directory call, because a simple bind with an
		// empty password can be taken by a directory as an anonymous bind.
		if (password.isEmpty()) {
			return false;
		}
		// The settings are read again on each call, and an unreadable file makes the check fail.
		Properties settings = new Properties();
		try (InputStream in = Files.newInputStream(
				Paths.get(ApplicationUtil.APP_PATH, "WEB-INF", "database", "database.properties"))) {
			settings.load(in);
		} catch (IOException e) {
			logger.error("Could not read the directory settings: " + e.getMessage());
			return false;
		}
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, settings.getProperty("LDAPServerUrl", "").trim());
		String managerDn = settings.getProperty("LDAPUserDN");
		// Without LDAPUserDN, the search context is opened with no credentials. With it, the
		// manager password is decrypted first when IsLDAPServerPasswordEncrypted is "true".
		if (StringUtils.isNotBlank(managerDn)) {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, managerDn.trim());
			String managerPassword = settings.getProperty("LDAPServerPassword", "");
			env.put(Context.SECURITY_CREDENTIALS,
					"true".equalsIgnoreCase(settings.getProperty("IsLDAPServerPasswordEncrypted"))
							? new CryptoLibrary().decrypt(managerPassword) : managerPassword);
		}
		DirContext context = null;
		try {
			context = new InitialDirContext(env);
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// The user id fills {0} in the filter as a search argument rather than being pasted
			// into the text. The filter defaults to (uid={0}) and the search base to empty.
			NamingEnumeration<SearchResult> users = context.search(settings.getProperty("SearchBase", "").trim(),
					settings.getProperty("SearchFilter", "(uid={0})").trim(), new Object[] { userId }, controls);
			if (!users.hasMore()) {
				return false;
			}
			// Only the first matching entry is used.
			String userDn = users.next().getNameInNamespace();
			users.close();
			Hashtable<String, String> userEnv = new Hashtable<>(env);
			userEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
			userEnv.put(Context.SECURITY_PRINCIPAL, userDn);
			userEnv.put(Context.SECURITY_CREDENTIALS, password);
			// This bind with the user's own DN and password is the real password check. Any
			// NamingException, such as a wrong password, ends in false.
			new InitialDirContext(userEnv).close();
			return true;
		} catch (NamingException e) {
			logger.debug("Directory sign-in of " + userId + " failed: " + e.getMessage());
			return false;
		} finally {
			// The search context is closed on every path, and a failure to close is only logged.
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
					logger.debug("Exception occured in closing the LDAP context", e);
				}
			}
		}
	}
}
