package com.security;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sign-in helpers by kind of user: the user type (DI or BU) from the roles, directory (LDAP) and
 * single sign-on users' details and their provisioning as application users, passwords
 * (stored as CryptoLibraryForwardHash hashes), and the sessions signed in through the form.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LoginTypeResolver {

	private static final Logger logger = LogManager.getLogger(LoginTypeResolver.class);

	private static final Set<HttpSession> SESSIONS = ConcurrentHashMap.newKeySet();

	/* ---------- sessions ---------- */

	public static void registerSession(HttpSession session) {
		if (session != null) {
			SESSIONS.add(session);
		}
	}

	public void unregisterSession(HttpSession session) {
		if (session != null) {
			SESSIONS.remove(session);
		}
	}

	/* ---------- users ---------- */

	/** "DI" when any of the roles is a DI role, else "BU". */
	public static String resolveUserType(List<String> roleNames, String context) {
		if (roleNames != null) {
			for (String roleName : roleNames) {
				RolesVo role = RolePermissionCache.getRoleByName(roleName);
				if (role != null && "DI".equals(role.getRoleType())) {
					return "DI";
				}
			}
		}
		return "BU";
	}

	public static UserVo getUserVo(String userId) {
		return new UserDao().getUserById(userId);
	}

	public static UserVo findUserById(String userId) {
		return getUserVo(userId);
	}

	/** The users with this email address (case ignored), each once. */
	public static List<UserVo> findUsersByEmail(String email) {
		Map<String, UserVo> users = new LinkedHashMap<>();
		if (StringUtils.isBlank(email)) {
			return new ArrayList<>();
		}
		for (Object item : new UserDao().getAllUsers()) {
			UserVo user = (UserVo) item;
			if (email.trim().equalsIgnoreCase(StringUtils.trim(user.getUserEmailAddr()))) {
				users.putIfAbsent(user.getUserId().toLowerCase(), user);
			}
		}
		return new ArrayList<>(users.values());
	}

	/** Fills the roles of a directory user from the directory groups. */
	public static void loadLdapUserDetails(String userName, UserDetails userDetails) {
		userDetails.setUserId(userName);
		new UserDetailsLoader().loadUserDetails(userDetails, false);
	}

	/**
	 * Creates the application user record of a directory or single sign-on user at first
	 * sign-in. "true`" when the user exists or was created, "false`message" when not.
	 */
	public static String provisionUser(UserDetails userDetails) {
		if (getUserVo(userDetails.getUserId()) != null) {
			return "true`";
		}
		UserVo user = new UserVo();
		user.setUserId(userDetails.getUserId());
		user.setUserFullName(StringUtils.defaultIfBlank(userDetails.getUserFullName(), userDetails.getUserId()));
		user.setUserEmailAddr(StringUtils.defaultString(userDetails.getUserEmailAddress()));
		user.setExternalUser(String.valueOf(userDetails.getExternalUser()));
		user.setUserType(userDetails.getUserType());
		user.setLanguage(StringUtils.defaultIfBlank(userDetails.getLanguage(), "English_en_US"));
		user.setRole(userDetails.getRolesVo() == null ? new ArrayList<>() : userDetails.getRolesVo());
		user.setCreatedBy(userDetails.getUserId());
		user.setLastModifiedBy(userDetails.getUserId());
		RequestStatus status = new UserDao().addUser(user);
		return status.isRequestSuccess() ? "true`" : "false`" + status.getStatusMessage();
	}

	/* ---------- passwords ---------- */

	/** True when the new password may be set: not blank and not the user's current password. */
	public static boolean checkPassword(String newPassword, String userId, boolean isEncoded) {
		if (StringUtils.isBlank(newPassword)) {
			return false;
		}
		UserVo user = getUserVo(userId);
		if (user == null) {
			return false;
		}
		String current = user.getUserSecretCode();
		if (current == null) {
			return true;
		}
		return isEncoded ? !current.equals(newPassword) : !new CryptoLibraryForwardHash().matches(newPassword, current);
	}

	/** Stores the new password of the user (hashed unless it already is). */
	public static boolean updatePassword(String newPassword, String userId, boolean isEncoded) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.logintyperesolver.updatepassword");
			ps.setString(1, isEncoded ? newPassword : new CryptoLibraryForwardHash().encode(newPassword));
			ps.setString(2, userId);
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception occured in updatePassword: ", e);
			return false;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/** Sets the new password an administrator chose and tells the user by email; the old password stays when the mail fails. */
	public RequestStatus resetPassword(UserVo userVo, String newPassword) {
		if (!updatePassword(newPassword, userVo.getUserId(), false)) {
			return new RequestStatus<>(false, "Password could not be changed");
		}
		UserAccountManager.getInstance().onPasswordChanged(userVo.getUserId());
		RequestStatus sent = sendNewPassword(userVo, newPassword);
		if (!sent.isRequestSuccess()) {
			updatePassword(userVo.getUserSecretCode(), userVo.getUserId(), true);
		}
		return sent;
	}

	/** Emails the new password to the user's address. */
	public RequestStatus sendNewPassword(UserVo userVo, String newPassword) {
		if (StringUtils.isBlank(userVo.getUserEmailAddr())) {
			return new RequestStatus<>(false, "The user has no email address");
		}
		try {
			EmailContext emailContext = new EmailContext();
			emailContext.addToEmail(userVo.getUserEmailAddr());
			emailContext.setSubject("Your password has been reset - DO NOT REPLY");
			emailContext.setEmailContent("Hi " + StringUtils.defaultString(userVo.getUserFullName()) + ",<br><br>"
					+ "The password of your account " + userVo.getUserId() + " has been reset. Your new password is: <b>"
					+ newPassword + "</b><br><br>Please change it after you sign in.");
			RequestStatus sent = EmailUtil.send(emailContext);
			return sent.isRequestSuccess() ? new RequestStatus<>(true, "Password sent") : sent;
		} catch (Exception e) {
			logger.error("Exception occured in sendNewPassword: ", e);
			return new RequestStatus<>(false, e.getMessage());
		}
	}
}
