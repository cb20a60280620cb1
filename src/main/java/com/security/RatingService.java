/*
 * Stores and reads each user's review of an object, identified by object type id and object id,
 * using SQL that SqlQueryLoader loads by key and runs on pooled connections. saveReview replaces
 * the signed-in user's earlier review by deleting it and inserting a new one in a single
 * transaction, while updateReview changes that review in place. getReview builds a JSON summary of
 * the object's reviews, and the static deleteReview removes the review of any given user. Every
 * method catches SQLException, logs it and puts its message into the returned RequestStatus
 * instead of throwing.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users' reviews (rating, title and text) of an object. Each user has at most one review of
 * an object; ReviewContext keeps the object's average rating up to date afterwards.
 */
public class RatingService {

	private static final Logger logger = LogManager.getLogger(RatingService.class);

	/**
	 * The signed-in user. Its id keys the rows that saveReview and updateReview write, and
	 * getReview uses it to pick out userReview; a null value there just leaves userReview unset.
	 */
	public UserDetails userDetails;

	public RatingService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public final RequestStatus saveReview(int objectTypeId, int objectId, float rating, String title, String review) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// With auto-commit off, the delete and the insert commit together, so a failure
			// between them does not lose the earlier review.
			connection.setAutoCommit(false);
			statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.deletereview");
			statement.setInt(1, objectTypeId);
			statement.setInt(2, objectId);
			statement.setString(3, userDetails.getUserId());
			statement.executeUpdate();
			// The delete statement is released here, before the variable is reused, so the finally
			// block only has to release the insert statement.
			ADSConnectionPool.release(statement);
			statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.insertreview");
			// Both timestamp parameters get the same instant.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			statement.setInt(1, objectTypeId);
			statement.setInt(2, objectId);
			statement.setString(3, userDetails.getUserId());
			statement.setFloat(4, rating);
			statement.setString(5, title);
			statement.setString(6, review);
			statement.setTimestamp(7, now);
			statement.setTimestamp(8, now);
			// Only the insert's row count decides success, so saving a first review, where the
			// delete matched nothing, still succeeds.
			requestStatus.setRequestSuccess(statement.executeUpdate() > 0);
			connection.commit();
		} catch (SQLException e) {
			logger.error("Exception occurred in saveReview", e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			// Releasing the connection rolls back what was not committed and restores auto-commit.
			ADSConnectionPool.release(statement, connection);
		}
		return requestStatus;
	}

	public final RequestStatus updateReview(int objectTypeId, int objectId, float rating, String title, String review) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// No insert follows, so success is false when the user has no review of the object
			// yet.
			statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.updatereview");
			statement.setFloat(1, rating);
			statement.setString(2, title);
			statement.setString(3, review);
			statement.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			statement.setInt(5, objectTypeId);
			statement.setInt(6, objectId);
			statement.setString(7, userDetails.getUserId());
			requestStatus.setRequestSuccess(statement.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception occurred in updateReview", e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(statement, connection);
		}
		return requestStatus;
	}

	/**
	 * The user object is the JSON text of the object's reviews, newest first, with the average
	 * rating, the number of reviews and the signed-in user's own review (when there is one).
	 */
	public final RequestStatus getReview(int objectTypeId, int objectId) {
		RequestStatus<String> requestStatus = new RequestStatus<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		JSONObject result = new JSONObject();
		JSONArray reviews = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.getreviews");
			statement.setInt(1, objectTypeId);
			statement.setInt(2, objectId);
			rs = statement.executeQuery();
			// Sum of all ratings, divided by the count afterwards; for example, ratings 4, 5 and 3
			// give a total of 12 and an average of 4.0.
			float total = 0;
			while (rs.next()) {
				JSONObject item = new JSONObject();
				item.put("userId", rs.getString("USER_ID"));
				// A missing user name falls back to the id. Null title and review become "" so the
				// JSON keeps those keys, because org.json drops a key when the value put under it
				// is null.
				item.put("userName", rs.getString("USER_NAME") == null ? rs.getString("USER_ID") : rs.getString("USER_NAME"));
				item.put("rating", rs.getFloat("RATING"));
				item.put("title", rs.getString("TITLE") == null ? "" : rs.getString("TITLE"));
				item.put("review", rs.getString("REVIEW") == null ? "" : rs.getString("REVIEW"));
				item.put("lastModifiedDate", String.valueOf(rs.getTimestamp("LAST_MODIFIED_DATE")));
				total += rs.getFloat("RATING");
				// The same item object is also added to reviews. If several rows match the user,
				// the last one read wins.
				if (userDetails != null && userDetails.getUserId().equals(rs.getString("USER_ID"))) {
					result.put("userReview", item);
				}
				reviews.put(item);
			}
			result.put("reviews", reviews);
			result.put("numberOfRatings", reviews.length());
			// An empty list gives a rating of 0 instead of dividing by zero.
			result.put("rating", reviews.length() == 0 ? 0 : total / reviews.length());
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occurred in getReview", e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		// This runs after the finally block, so an SQL error still returns whatever JSON was built
		// so far, which may lack the reviews, count and rating keys.
		requestStatus.setUserObject(result.toString());
		return requestStatus;
	}

	/**
	 * Deletes the given user's review of the object. A null user id deletes nothing.
	 */
	public static RequestStatus deleteReview(int objectTypeId, int objectId, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		// Returns without touching the database; the status keeps whatever its constructor set.
		if (userId == null) {
			return requestStatus;
		}
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.deletereview");
			statement.setInt(1, objectTypeId);
			statement.setInt(2, objectId);
			statement.setString(3, userId);
			// Success is false when the user had no review to delete.
			requestStatus.setRequestSuccess(statement.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteReview", e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(statement, connection);
		}
		return requestStatus;
	}
}
