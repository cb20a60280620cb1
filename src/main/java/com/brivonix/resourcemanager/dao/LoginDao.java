package com.brivonix.resourcemanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Look-ups about users for the sign-in pages.
 */
public class LoginDao {

	private static final Logger logger = LogManager.getLogger(LoginDao.class);

	/**
	 * @param userId the user's login id
	 * @return the user's full name, the id itself when the user has none or is unknown
	 */
	public static String getUserNameById(String userId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Starting from the id means an unknown user, a blank name or a database failure all still
		// yield something to show.
		String userName = userId;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.logindao.sltusernamewhruid");
			pstmt.setString(1, userId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				String fullName = rs.getString("USER_FULL_NAME");
				// A name of only spaces counts as none and falls back to the id.
				if (fullName != null && !fullName.trim().isEmpty()) {
					userName = fullName;
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getUserNameById for " + userId, e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return userName;
	}
}
