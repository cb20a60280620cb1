/*
 * Prepares a logged-in user's details, picks the landing target and counts failed logins toward an
 * account lock. prepareUserDetails resolves role names through RolePermissionCache, and it fills
 * settings, document path, accessible projects, user type and language only when at least one role
 * resolves. resolveLandingTarget loads the stored user record and falls back to the logout URL
 * when the user is missing. recordLoginAttempt compares the stored failure count with the
 * MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED preference, saves the new count and status, and returns the
 * attempts left, or -1 when nothing was saved.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoginSecurityHandler implements LoginSecurityService {
	/**
	 * Static, so all handler instances share it; each successful prepareUserDetails overwrites it.
	 */
	private static String documentsBasePath = "";
	private static final Logger logger = LogManager.getLogger(LoginSecurityHandler.class.getName());
	private String language = "";
	private List<String> roleIdsList = null;
	private List assignedProjects = new ArrayList();
	private String type = "";
	private ApplicationSettingsVO appSettingsVo = null;
	private LoginTypeResolver loginTypeBusinessHelper = new LoginTypeResolver();
	private SecurityService securityDao = new SecurityServiceImpl();

	/**
	 * @see LoginSecurityService#prepareUserDetails(UserDetails)
	 */ 
	@Override
	public final UserDetails prepareUserDetails(UserDetails userDetails) {
		String userId = userDetails.getUserId();
		roleIdsList = userDetails.getRoles();
		List roleVos = new ArrayList();
		// Role names that are not in the cache are skipped rather than failing the login.
		for (String roleName : roleIdsList) {
			RolesVo roleVo;
			if ((roleVo = RolePermissionCache.getRoleByName(roleName)) != null)
				roleVos.add(roleVo);
		}

		// When no role resolves, the details come back unchanged, with no settings, projects or
		// type.
		if (roleVos.size() > 0) {
			userDetails.setRolesVo(roleVos);
			this.appSettingsVo = this.securityDao.getApplicationSettings2(userId);
			documentsBasePath = ApplicationUtil.getDocumentsBasePath();
			assignedProjects = new SystemEnvironmentHelper().getallAccessibleProjects(userId);
			type = LoginTypeResolver.resolveUserType(roleIdsList, "login");
			language = "English_en_US";
			userDetails.setAppSettingsVo(this.appSettingsVo);
			userDetails.setDocPath(documentsBasePath);
			userDetails.setAssignedProjects(assignedProjects);
			userDetails.setType(type);
			userDetails.setLanguage(language);
			return userDetails;
		} else
			// there are no roles assigned to the user
			return userDetails;
	}

	/**
	 * @see LoginSecurityService#resolveLandingTarget(UserDetails)
	 */
	@Override
	public final UserVo resolveLandingTarget(UserDetails userDetails) {
		UserVo userVo = null;
		// This local shadows the field, so each call gets a new service instance.
		SecurityService securityDao = new SecurityServiceImpl();

		if (userDetails != null && (userVo = securityDao.getUserById(userDetails.getUserId())) != null) {
			// The stored landing module key is used only when the session has none or an empty
			// one.
			if (userDetails.getLandingModulekey() == null || "".equalsIgnoreCase(userDetails.getLandingModulekey()))
				userDetails.setLandingModulekey(userVo.getLandingModuleKey());
		}

		String result = "";
		if (userVo != null)
			result = LandingTargetResolver.resolveTarget(userDetails);
		else
			result = "/j_spring_security_logout";
		if (userVo != null)
			userVo.setTarget(result);
		// A logout target on a known user sets noPermissions. This lets the caller tell a user
		// with no landing page apart from a missing user, which comes back as null.
		if (userVo != null && "/j_spring_security_logout".equalsIgnoreCase(result))
			userVo.setNoPermissions(true);

		return userVo;
	}

	/**
	 * @see LoginSecurityService#recordLoginAttempt(boolean, String,
	 *      HttpServletRequest, HttpSession)
	 */

	@Override
	public final int recordLoginAttempt(boolean isFailedAttempt, String userId, HttpServletRequest request,
			HttpSession session) {
		int maxAllowedLoginAttempts = 0;
		int userAcctLoginAttempts = 0;
		UserDao um = null;
		APIConstants.UserAccountStatus userAcctStatus = APIConstants.UserAccountStatus.ENABLED;
		try {
			um = new UserDao();
			UserDetails userDetails = um.getUserDetailsByUserId(userId);
			int currentFailedLoginAttempts = userDetails.getFailedLoginAttemptsCount();
			APIConstants.UserAccountStatus currentUserAcctStatus = userDetails.getAccountStatus();

			if (currentUserAcctStatus == APIConstants.UserAccountStatus.ENABLED && isFailedAttempt) {
				maxAllowedLoginAttempts = getMaxLoginAttempts();
				// A missing or non-numeric preference means nothing is recorded.
				if (maxAllowedLoginAttempts == -1)
					return -1;
				int remainingAllowedLoginAttempts = maxAllowedLoginAttempts - currentFailedLoginAttempts;

				// When remaining is 1 or less, the account is locked at max attempts and 0 is
				// returned.
				if (remainingAllowedLoginAttempts > 1) {
					userAcctLoginAttempts = currentFailedLoginAttempts + 1;
					ApplicationUtil.addUserActivity(request, session, userId, "FAILED LOGIN", userId);
				} else {
					userAcctLoginAttempts = maxAllowedLoginAttempts;
					userAcctStatus = APIConstants.UserAccountStatus.LOCKED;
					ApplicationUtil.addUserActivity(request, session, userId, "ACCOUNT LOCKED", userId);
				}
			} else if (currentUserAcctStatus == APIConstants.UserAccountStatus.ENABLED) {
				if (currentFailedLoginAttempts > 0) {
					userAcctLoginAttempts = 0;
				} else
					// no failed login attempts
					return -1;
			} else {
				// user already locked
				return -1;
			}
			securityDao.updateUserLoginStatus(userId, userAcctLoginAttempts, userAcctStatus);
			return maxAllowedLoginAttempts - userAcctLoginAttempts;
		} catch (DaoException | NullPointerException e) {
			logger.error("User ID not found in database: {}", e.getMessage());
			ApplicationUtil.addUserActivity(request, session, userId, "INVALID USER LOGIN", userId);
			return -1;
		}

	}

	/**
	 * Gets the maximum allowed login attempts.
	 *
	 * @return the max allowed login attempts
	 */
	private static int getMaxLoginAttempts() {
		DatabaseUtilDAO databaseDao = new DatabaseUtilDAO();
		int maxAllowedLoginAttempts = -1;
		try {
			maxAllowedLoginAttempts = Integer
					.parseInt(databaseDao.getAppPreferences("MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED"));
		} catch (NumberFormatException e) {
			maxAllowedLoginAttempts = -1;
			logger.error(e.getMessage());
		}
		return maxAllowedLoginAttempts;
	}

}
