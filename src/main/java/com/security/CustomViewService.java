/*
 * Reads, creates and updates custom views, each method borrowing a connection from
 * ADSConnectionPool. Each one prepares the statement stored under a query key through
 * SqlQueryLoader, binds its values and releases everything in finally. Failures are logged rather
 * than thrown: reads give what was gathered or null, and writes give a RequestStatus marked failed
 * with the exception message. The user id from the user details fills the user placeholders of the
 * queries.
 */
package com.security;

import com.ads.businessglossary.vo.CustomView;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Custom views (saved searches) of the glossary and discover-assets screens: name, description,
 * object type, view type (1 private to its creator, 2 global), criteria JSON, colour and icon.
 */
public class CustomViewService {

	private static final Logger logger = LogManager.getLogger(CustomViewService.class.getName());

	public UserDetails userDetails;

	public CustomViewService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Null when no user details were given; it is still bound wherever the queries take the user.
	 */
	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * Maps one row of the custom view columns; getInt gives 0 for a SQL NULL id.
	 */
	private static CustomView toView(ResultSet rs) throws SQLException {
		CustomView view = new CustomView();
		view.setId(rs.getInt("CV_ID"));
		view.setName(rs.getString("CV_NAME"));
		view.setDescription(rs.getString("CV_DESCRIPTION"));
		view.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		view.setViewTypeId(rs.getInt("VIEW_TYPE_ID"));
		view.setCriteria(rs.getString("CRITERIA"));
		view.setColor(rs.getString("COLOR"));
		view.setIcon(rs.getString("ICON"));
		return view;
	}

	/** The views of the object type the user may see: the global ones and the user's own. */
	public final List<CustomView> getCustomViews(int objectTypeId) {
		// On a SQLException the rows read so far, possibly none, are returned.
		List<CustomView> views = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.customviewservice.getcustomviews");
			ps.setInt(1, objectTypeId);
			ps.setString(2, userId());
			rs = ps.executeQuery();
			while (rs.next()) {
				views.add(toView(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getCustomViews : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return views;
	}

	public final CustomView getCustomView(int customViewId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.customviewservice.getcustomview");
			ps.setInt(1, customViewId);
			rs = ps.executeQuery();
			// Only the first row is used; no row or an error gives null.
			if (rs.next()) {
				return toView(rs);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getCustomView : {}", e.getMessage());
		} finally {
			// Runs before the return inside the try takes effect, so resources are released on the
			// found path as well.
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/** Saves a new view; the status's user object is its id. */
	public final RequestStatus createCustomView(CustomView view) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// One instant is bound at placeholders 9 and 11 and the user id at 8 and 10, so both
			// audit pairs of a new row match.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			// Asks the driver to return the generated CV_ID column.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.security.customviewservice.insertcustomview", new String[] { "CV_ID" });
			ps.setString(1, view.getName());
			ps.setString(2, view.getDescription());
			ps.setInt(3, view.getObjectTypeId());
			ps.setInt(4, view.getViewTypeId());
			ps.setString(5, view.getCriteria());
			ps.setString(6, view.getColor());
			ps.setString(7, view.getIcon());
			ps.setString(8, userId());
			ps.setTimestamp(9, now);
			ps.setString(10, userId());
			ps.setTimestamp(11, now);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// The new id is copied into the passed view and the status only when the driver
			// returns a key; success is reported either way.
			if (rs != null && rs.next()) {
				int id = rs.getInt(1);
				view.setId(id);
				status.setUserObject(id);
			}
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception Occured in method createCustomView : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}

	public final RequestStatus updateCustomView(CustomView view) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.customviewservice.updatecustomview");
			ps.setString(1, view.getName());
			ps.setString(2, view.getDescription());
			ps.setInt(3, view.getObjectTypeId());
			ps.setInt(4, view.getViewTypeId());
			ps.setString(5, view.getCriteria());
			ps.setString(6, view.getColor());
			ps.setString(7, view.getIcon());
			ps.setString(8, userId());
			ps.setTimestamp(9, new Timestamp(System.currentTimeMillis()));
			ps.setInt(10, view.getId());
			// Success means at least one row changed, so an unknown id gives a failed status with
			// no message. The id is set as the user object in both cases.
			status.setRequestSuccess(ps.executeUpdate() > 0);
			status.setUserObject(view.getId());
		} catch (SQLException e) {
			logger.error("Exception Occured in method updateCustomView : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			// No result set is opened for an update, so null is passed in its place.
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}
}
