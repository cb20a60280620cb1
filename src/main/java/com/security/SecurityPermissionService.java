package com.security;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;

import jakarta.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The "securityService" that method security expressions name
 * ({@code @PreAuthorize("@securityService.hasPermission('...')")}): whether a role of the signed-in
 * user (the session's "userDetails") has the permission enabled.
 */
@Component("securityService")
public class SecurityPermissionService {

	/**
	 * Spring injects a proxy that resolves to the current request's session. This lets the one
	 * shared bean read each caller's own session.
	 */
	@Autowired
	private HttpSession session;

	public boolean hasPermission(String permission) {
		// The attribute is cast without a check, so any other type stored under "userDetails"
		// throws ClassCastException.
		return AppSecurity.isPermitted(permission, (UserDetails) session.getAttribute("userDetails"));
	}
}
