package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

/**
 * What sign-in needs once the credentials are checked: the session's user details filled in,
 * the user's record with the page to land on, and the count of failed attempts.
 */
public interface LoginSecurityService {

	/** Fills roles, settings, document path, projects, type and language into the user details. */
	UserDetails prepareUserDetails(UserDetails userDetails);

	/** The user's record with its landing target set; null when the user is unknown. */
	UserVo resolveLandingTarget(UserDetails userDetails);

	/** Records a failed (or, after failures, a successful) sign-in; the attempts left, -1 when none is recorded. */
	int recordLoginAttempt(boolean isFailedAttempt, String userId, HttpServletRequest request, HttpSession session);

	/**
	 * Delegates to prepareUserDetails, so overriding that method changes both.
	 */
	default UserDetails loadUserDetails(UserDetails userDetails) {
		return prepareUserDetails(userDetails);
	}

	/**
	 * Delegates to resolveLandingTarget, so overriding that method changes both.
	 */
	default UserVo buildUserVo(UserDetails userDetails) {
		return resolveLandingTarget(userDetails);
	}
}
