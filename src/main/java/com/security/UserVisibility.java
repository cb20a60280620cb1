package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Who may see an object: the users and security roles assigned to it (ADS_ASSOCIATIONS rows from
 * the object to a user or a role). Each user or role comes back with a checked flag that is true
 * when it is assigned to the object.
 */
public class UserVisibility {

	private static final Logger logger = LogManager.getLogger(UserVisibility.class);

	/**
	 * These fields describe one role entry as built by getRoleAccess; getUserAccess returns maps
	 * instead.
	 */
	private String targetObjectId;
	private String targetObjectName;
	private boolean checked;

	public String getTargetObjectId() {
		return targetObjectId;
	}

	public void setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}

	public String getTargetObjectName() {
		return targetObjectName;
	}

	public void setTargetObjectName(String targetObjectName) {
		this.targetObjectName = targetObjectName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Every user, keyed by user id, with USER_ID, USER_NAME and CHECKED (true when the user is
	 * assigned to the object). A non-empty filter keeps only the users whose id contains it.
	 */
	public HashMap<String, HashMap<String, Object>> getUserAccess(String objectId, String objectTypeId, String filter) {
		// The LinkedHashMap keeps the query's row order. A repeated USER_ID keeps its last row, in
		// the place of its first.
		HashMap<String, HashMap<String, Object>> users = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.uservisibility.getuseraccess");
			ps.setString(1, objectId);
			ps.setString(2, objectTypeId);
			ps.setString(3, AMMObjectTypes.ADS_USER_ID);
			// A null filter is bound as an empty string, so the parameter is never SQL NULL.
			ps.setString(4, filter == null ? "" : filter);
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap<String, Object> user = new HashMap<>();
				user.put("USER_ID", rs.getString("USER_ID"));
				user.put("USER_NAME", rs.getString("USER_NAME"));
				// Any positive CHECKED counts as assigned; 0, or NULL (which getInt reads as 0),
				// counts as not assigned.
				user.put("CHECKED", rs.getInt("CHECKED") > 0);
				users.put(rs.getString("USER_ID"), user);
			}
		} catch (SQLException e) {
			// On a SQL failure the rows read so far are returned, never null.
			logger.error("Exception Occured in getUserAccess: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return users;
	}

	/** Every security role, with checked true when the role is assigned to the object. */
	public List<UserVisibility> getRoleAccess(String objectId, String objectTypeId) {
		List<UserVisibility> roles = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.uservisibility.getroleaccess");
			ps.setString(1, objectId);
			ps.setString(2, objectTypeId);
			// Parameter 3 is the security role type id, where getUserAccess binds the user type
			// id.
			ps.setString(3, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			rs = ps.executeQuery();
			while (rs.next()) {
				UserVisibility role = new UserVisibility();
				role.setTargetObjectId(rs.getString("ROLE_ID"));
				role.setTargetObjectName(rs.getString("ROLE_NAME"));
				role.setChecked(rs.getInt("CHECKED") > 0);
				roles.add(role);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getRoleAccess: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return roles;
	}
}
