package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.CSVRecordVo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;

/**
 * Keeps long texts of objects (email messages, scripts) in the record store table that
 * SchemaProvider describes: one record per object id, object type id and key.
 */
public class RecordStore {

	private static final Logger logger = LogManager.getLogger(RecordStore.class.getName());

	private RecordStore() {
	}

	/**
	 * Returns a copy of the given record with the stored value, or with a null value when nothing
	 * is stored under its object and key.
	 */
	public static CSVRecordVo getRecord(Table table, CSVRecordVo record) {
		CSVRecordVo found = new CSVRecordVo();
		found.setObjectId(record.getObjectId());
		found.setObjectTypeId(record.getObjectTypeId());
		found.setKey(record.getKey());
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.recordstore.getrecord");
			ps.setString(1, record.getObjectId());
			ps.setString(2, record.getObjectTypeId());
			ps.setString(3, record.getKey());
			rs = ps.executeQuery();
			if (rs.next()) {
				found.setValue(rs.getString(1));
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getRecord of " + table.getName() + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return found;
	}

	/**
	 * Removes the record of the object under the given key, or every record of the object when
	 * the key is null.
	 */
	public static boolean deleteRecord(Table table, CSVRecordVo record) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			if (record.getKey() == null) {
				ps = SqlQueryLoader.prepareStatement(conn, "com.security.recordstore.deleterecords");
			} else {
				ps = SqlQueryLoader.prepareStatement(conn, "com.security.recordstore.deleterecord");
				// The key is the third parameter of deleterecord only. The deleterecords query
				// takes just the object id and object type id.
				ps.setString(3, record.getKey());
			}
			ps.setString(1, record.getObjectId());
			ps.setString(2, record.getObjectTypeId());
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception occurred in deleteRecord of " + table.getName() + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return false;
	}

	/** Stores the record's value, replacing the one stored under its object and key. */
	public static boolean updateRecord(Table table, CSVRecordVo record) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.recordstore.updaterecord");
			ps.setString(1, record.getValue());
			ps.setString(2, record.getObjectId());
			ps.setString(3, record.getObjectTypeId());
			ps.setString(4, record.getKey());
			if (ps.executeUpdate() > 0) {
				return true;
			}
			// Released before reuse, since the finally block releases only the last statement.
			ADSConnectionPool.release(ps);
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.recordstore.insertrecord");
			setInsertParameters(ps, record);
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception occurred in updateRecord of " + table.getName() + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return false;
	}

	/** Adds the records, each as a new record. */
	public static boolean addRecords(Table table, Collection<CSVRecordVo> records) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.recordstore.insertrecord");
			for (CSVRecordVo record : records) {
				setInsertParameters(ps, record);
				ps.addBatch();
			}
			ps.executeBatch();
			return true;
		} catch (SQLException e) {
			logger.error("Exception occurred in addRecords of " + table.getName() + ": " + e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return false;
	}

	/**
	 * Parameter order of insertrecord, shared by updateRecord and addRecords: object id, object
	 * type id, key, value.
	 */
	private static void setInsertParameters(PreparedStatement ps, CSVRecordVo record) throws SQLException {
		ps.setString(1, record.getObjectId());
		ps.setString(2, record.getObjectTypeId());
		ps.setString(3, record.getKey());
		ps.setString(4, record.getValue());
	}
}
