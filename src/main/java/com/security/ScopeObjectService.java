package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Assignments of objects to scope objects (users and roles), as kept in
 * ADS_SCOPE_OBJECT_ASSIGNMENTS.
 */
public class ScopeObjectService {

	private static final Logger logger = LogManager.getLogger(ScopeObjectService.class);

	/**
	 * Counts the objects assigned to a user or a role, one entry per assigned object type. The
	 * first entry, object type id 0, holds the count over all object types. With
	 * includeRolesObjects a user's count also takes in the objects assigned to the user's roles
	 * (each object counted once).
	 */
	public List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(String objectId, String objectTypeId,
			Boolean includeRolesObjects) {
		List<UserRoleObjectsAssignmentCount> counts = new ArrayList<>();
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		int total = 0;
		try {
			con = ADSConnectionPool.getConnection();
			if (Boolean.TRUE.equals(includeRolesObjects) && AMMObjectTypes.ADS_USER_ID.equals(objectTypeId)) {
				pst = SqlQueryLoader.prepareStatement(con,
						"com.security.scopeobjectservice.getuserrolesassignmentcountwithroles");
				pst.setString(1, objectId);
				pst.setInt(2, Integer.parseInt(objectTypeId));
				pst.setInt(3, Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				pst.setString(4, objectId);
			} else {
				pst = SqlQueryLoader.prepareStatement(con, "com.security.scopeobjectservice.getuserrolesassignmentcount");
				pst.setString(1, objectId);
				pst.setInt(2, Integer.parseInt(objectTypeId));
			}
			rs = pst.executeQuery();
			while (rs.next()) {
				UserRoleObjectsAssignmentCount count = new UserRoleObjectsAssignmentCount();
				count.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				count.setObjectTypeName(rs.getString("OBJECT_TYPE_NAME"));
				count.setAssignmentCount(rs.getInt("ASSIGNMENT_COUNT"));
				total += count.getAssignmentCount();
				counts.add(count);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in Method : getUserRolesAssignmentCount ", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		UserRoleObjectsAssignmentCount all = new UserRoleObjectsAssignmentCount();
		all.setObjectTypeId(0);
		all.setObjectTypeName("All");
		all.setAssignmentCount(total);
		counts.add(0, all);
		return counts;
	}
}
