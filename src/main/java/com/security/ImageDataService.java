package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads stored images for the image servlet: the SQL text it is given selects one row by id
 * (the id bound as a string).
 */
public class ImageDataService {

	/** The image bytes in the given column, or null when the row or the image is missing. */
	public byte[] getImageBytes(String sql, String column, String id) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The SQL text is run as given and must take exactly one parameter, the id.
			ps = con.prepareStatement(sql);
			ps.setString(1, id);
			rs = ps.executeQuery();
			// Only the first row is read. A null column value also gives null.
			return rs.next() ? rs.getBytes(column) : null;
		} finally {
			// Runs on every path; SQLException propagates to the caller.
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/** The name in the first column of the row, or "" when there is none. */
	public String getStockImageName(String sql, String id) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, id);
			rs = ps.executeQuery();
			String name = rs.next() ? rs.getString(1) : null;
			// No row and a null name both give "".
			return name == null ? "" : name;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
