package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;

/**
 * Common base of the glossary DAOs: holds the signed-in user the DAO acts for (null when the DAO
 * is built without one), and the association counts the catalog views show.
 */
public abstract class BaseDao {

	/**
	 * Stays null when the no-argument constructor is used.
	 */
	public UserDetails userDetails = null;

	protected BaseDao() {
	}

	protected BaseDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The number of associations (either end) of each object of the type, by object id; objects
	 * without any are left out. A given connection is used and left open.
	 */
	protected static HashMap<Integer, Integer> getSubCatalogIdsAssociationCounts(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isShared) {
		HashMap<Integer, Integer> counts = new HashMap<>();
		if (objectIds == null || objectIds.isEmpty()) {
			return counts;
		}
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.basedao.countobjectassociations");
			for (Integer objectId : objectIds) {
				// Null ids are skipped, since setInt cannot take them. A repeated id is queried
				// only once, because its count is already in the map.
				if (objectId == null || counts.containsKey(objectId)) {
					continue;
				}
				// The query takes the id and type twice, once for each end of an association.
				ps.setInt(1, objectId);
				ps.setInt(2, objectTypeId);
				ps.setInt(3, objectId);
				ps.setInt(4, objectTypeId);
				try (ResultSet rs = ps.executeQuery()) {
					// No row counts as 0, and zero counts are not stored.
					int count = rs.next() ? rs.getInt(1) : 0;
					if (count > 0) {
						counts.put(objectId, count);
					}
				}
			}
		} catch (SQLException e) {
			// On an SQL failure the counts gathered so far are still returned.
			LogManager.getLogger(BaseDao.class.getName()).error("Exception Occured in method getSubCatalogIdsAssociationCounts : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			// Only a connection taken from the pool here goes back to it. A caller's connection
			// stays open.
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return counts;
	}
}
