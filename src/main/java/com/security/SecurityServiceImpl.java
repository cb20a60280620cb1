/*
 * Implements SecurityService: settings lookups are delegated to DatabaseUtilDAO and user lookups
 * to UserDao, while a user's login status is written directly through a pooled connection and a
 * named update query.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.DatabaseUtilDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SecurityServiceImpl implements SecurityService {
	private static final Logger logger = LogManager
			.getLogger(SecurityServiceImpl.class);

	@Override
	public final ApplicationSettingsVO getApplicationSettings2(String key) {
		return new DatabaseUtilDAO().getApplicationSettings(key);
	}

	@Override
	public final UserVo getUserById(String userId) {
		UserDao userDao = new UserDao();
		return userDao.getUserById(userId);
	}

	/**
	 * Sets the numeric status and the account-status value for userId. A zero update count is
	 * raised as a DaoException, and so is any SQLException; SneakyThrows lets these escape, so the
	 * only value ever returned is true.
	 */
	@Override
	@SneakyThrows
	public final boolean updateUserLoginStatus(String userId, int status,
			APIConstants.UserAccountStatus userAccountStatus) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.resourcemanager.dao.userdao.updtinvalidloginatmpt");
			pstmt.setInt(1, status);
			// userAccountStatus must be non-null, because its getValue result is bound directly.
			pstmt.setString(2, userAccountStatus.getValue());
			pstmt.setString(3, userId);
			int i = pstmt.executeUpdate();
			if (i <= 0) {
				throw new DaoException("Exception during update User" + userId);
			}
		} catch (SQLException se) {
			throw new DaoException(
					"Exception during in method updateUser  for user: "
							+ userId + "\nerror message:" + se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}
}
