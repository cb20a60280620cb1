package com.brivonix.codesetmanager.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

/** Code maps (CSM_MAPPING_DETAILS) and their rows (CSM_MAPPING_SPECIFICATION), filed in code map categories. */
public class CodesetMapHelper {

	private static final Logger logger = LogManager.getLogger(CodesetMapHelper.class);

	private static final String Q = "com.brivonix.codesetmanager.util.codesetmaphelper.";

	private UserDetails userDetails;

	public CodesetMapHelper() {
	}

	public CodesetMapHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private static int count(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in CodesetMapHelper count " + key, e);
			return -1;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/** True when the code map category holds no code map and no subcategory. */
	public boolean isCategoryEligibleForDelete(String categoryId) {
		int id = Integer.parseInt(categoryId.trim());
		return count("countcategorymaps", id) == 0 && count("countsubcategories", id) == 0;
	}
}
