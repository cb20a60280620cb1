package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The signed-in user a review request runs for, and the upkeep of an object's rating: after a
 * review changes, the object's row in DI_RATINGS is set to the average of its reviews (and
 * removed when none is left).
 */
public class ReviewContext {

	private static final Logger logger = LogManager.getLogger(ReviewContext.class);

	public UserDetails userDetails;

	public ReviewContext(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The delete and the insert are separate statements on one connection. A failure after the
	 * delete is only logged, so the object then has no rating row until the next refresh.
	 */
	public final void refreshObjectRating(int objectTypeId, int objectId) {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.deleteobjectrating");
			statement.setInt(1, objectTypeId);
			statement.setInt(2, objectId);
			statement.executeUpdate();
			// The delete statement is released before the variable is reused, because finally
			// releases only the statement it holds last.
			ADSConnectionPool.release(statement);
			statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.insertobjectrating");
			statement.setInt(1, objectTypeId);
			statement.setInt(2, objectId);
			statement.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occurred in refreshObjectRating", e);
		} finally {
			ADSConnectionPool.release(statement, connection);
		}
	}
}
