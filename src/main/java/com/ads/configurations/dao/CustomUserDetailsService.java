/*
 * Builds a Spring Security UserDetails for a login name from two queries on one pooled connection:
 * the first fetches the user row, the second the role names for that row's USER_ID. The returned
 * user is named by USER_ID, not by the login name passed in, and a static helper tells database
 * users apart by the marker authority added during the load. Each statement and result set goes
 * back to ADSConnectionPool after its query, and the finally block releases the last pair together
 * with the connection.
 */
package com.ads.configurations.dao;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Loads an application user (of any sign-in type) from USERS with its assigned roles, its account
 * status and, for a database user (EXTERNAL_USER 'D'), the stored password hash and the database
 * sign-in marker authority. Used by the pre-authentication provider.
 */
public class CustomUserDetailsService implements UserDetailsService {

	private static final Logger logger = LogManager.getLogger(CustomUserDetailsService.class);

	/** Authority that marks a database sign-in, as the JDBC user query of WebSecurityConfig adds it. */
	public static final String DB_AUTHORITY = "DBAuth_010124002020";

	/**
	 * Only the first matching row is read. No row throws UsernameNotFoundException, which the
	 * SQLException handler does not catch, so it reaches the caller after the finally block has
	 * released the connection.
	 */
	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.configurations.dao.customuserdetailsservice.sltuser");
			pstmt.setString(1, username);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new UsernameNotFoundException("User not found: " + username);
			}
			String userId = rs.getString("USER_ID");
			String password = rs.getString("USER_PASSWORD");
			String externalUser = rs.getString("EXTERNAL_USER");
			String accountStatus = rs.getString("ACCOUNT_STATUS");
			// Releases the first query's result set and statement but keeps the connection for the
			// roles query.
			ADSConnectionPool.release(rs, pstmt);

			List<GrantedAuthority> authorities = new ArrayList<>();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.configurations.dao.customuserdetailsservice.sltuserroles");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				authorities.add(new SimpleGrantedAuthority(rs.getString("ROLE_NAME")));
			}
			// The comparison ignores case, so "d" also marks a database user; any other value, or
			// null, does not.
			boolean dbUser = "D".equalsIgnoreCase(externalUser);
			if (dbUser) {
				authorities.add(new SimpleGrantedAuthority(DB_AUTHORITY));
			}
			// Only LOCKED and DISABLED change the flags; every other status gives an unlocked,
			// enabled account.
			APIConstants.UserAccountStatus status = APIConstants.UserAccountStatus.getUserAccountStatus(accountStatus);
			boolean locked = status == APIConstants.UserAccountStatus.LOCKED;
			boolean disabled = status == APIConstants.UserAccountStatus.DISABLED;
			// Non-database users get an empty password, and so does a database user whose stored
			// hash is null.
			return User.withUsername(userId)
					.password(dbUser && password != null ? password : "")
					.authorities(authorities)
					.accountLocked(locked)
					.disabled(disabled)
					.build();
		} catch (SQLException e) {
			logger.error("Exception occurred while loading user " + username, e);
			throw new InternalAuthenticationServiceException("Could not load user " + username, e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	/**
	 * @return whether the loaded user signs in against the database
	 */
	public static boolean isDatabaseUser(UserDetails user) {
		return user.getAuthorities().stream().anyMatch(a -> DB_AUTHORITY.equals(a.getAuthority()));
	}
}
