/*
 * Reads and writes per-object master configurations, one row for each object id and object type
 * id, through SQL that SqlQueryLoader looks up by key. saveMasterConfigs replaces rows in a single
 * transaction, while retriveByID and getMasterConfigMap read them back. Options travel as JSON
 * text and come back as a JSONObject, with blank text read as null. getMasterConfigMap also passes
 * each row through KeyValueDao.getData to build the details it returns.
 */
package com.security;

import com.ads.keyvalue.KeyValueDao;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * The master configurations of key values (ADS_MASTER_CONFIG: the options JSON of an inline
 * list, dependency or validation, by object id and type).
 */
public class MasterConfigService {

	private static final Logger logger = LogManager.getLogger(MasterConfigService.class);

	/**
	 * Every statement key is this prefix plus a name, so the loader's keys must use the same
	 * prefix.
	 */
	private static final String Q = "com.security.masterconfigservice.";

	/** The service reads and writes the configurations itself. */
	public final MasterConfigService masterConfigDao = this;

	/** Replaces the configuration of each object by the given one, in one transaction. */
	public RequestStatus saveMasterConfigs(List<MasterConfig> configs) {
		// Starts as a failure and is set to success only after the commit, so any SQLException
		// returns false with its message.
		RequestStatus status = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement delete = null;
		PreparedStatement insert = null;
		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, all the deletes and inserts commit or roll back together, and
			// one failed insert keeps every object's old configuration.
			con.setAutoCommit(false);
			delete = SqlQueryLoader.prepareStatement(con, Q + "deletemasterconfig");
			insert = SqlQueryLoader.prepareStatement(con, Q + "insertmasterconfig");
			for (MasterConfig config : configs) {
				// Deleting before inserting keeps one row per object and type; when the list names
				// an object twice, the later config is the one left.
				delete.setInt(1, config.getObjectId());
				delete.setInt(2, config.getObjectTypeId());
				delete.executeUpdate();
				insert.setInt(1, config.getObjectId());
				insert.setInt(2, config.getObjectTypeId());
				// Null options are stored as SQL NULL, which the readers turn back into null.
				insert.setString(3, config.getOptions() == null ? null : config.getOptions().toString());
				insert.setBoolean(4, config.isLoadOnStartup());
				insert.executeUpdate();
			}
			con.commit();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occured in saveMasterConfigs: ", e);
			status.setStatusMessage(e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException rollback) {
				logger.error("Rollback failed: ", rollback);
			}
		} finally {
			ADSConnectionPool.release(delete);
			ADSConnectionPool.release(insert);
			if (con != null) {
				try {
					// The connection returns to the pool, so auto-commit is restored first;
					// otherwise the next user of that connection would not commit.
					con.setAutoCommit(true);
				} catch (SQLException e) {
					logger.debug("Could not restore auto commit", e);
				}
			}
			ADSConnectionPool.release(con);
		}
		return status;
	}

	/** Fills the stored configuration (id, options, load on start-up) of the config's object. */
	public void retriveByID(MasterConfig config) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getmasterconfig");
			ps.setInt(1, config.getObjectId());
			ps.setInt(2, config.getObjectTypeId());
			rs = ps.executeQuery();
			// With no row the config is left as it was, and because errors are only logged, the
			// caller cannot tell a failure from a missing row.
			if (rs.next()) {
				config.setMcId(rs.getInt("MC_ID"));
				String options = rs.getString("OPTIONS");
				// Text that is not JSON throws a JSONException, which the SQLException catch does
				// not take; the finally block still releases the resources.
				config.setOptions(options == null || options.trim().isEmpty() ? null : new JSONObject(options));
				config.setLoadOnStartup(rs.getBoolean("LOAD_ON_STARTUP"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in retriveByID: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/** The configuration details (through KeyValueDao.getData) of each object that has one. */
	public Map<Integer, MasterConfigDetails> getMasterConfigMap(List<Integer> objectIds, int objectTypeId) {
		Map<Integer, MasterConfigDetails> map = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		KeyValueDao dao = new KeyValueDao();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getmasterconfig");
			// One prepared statement serves every id. Ids without a row, or whose details come
			// back null, get no entry, and a repeated id yields one entry.
			for (Integer objectId : objectIds) {
				ps.setInt(1, objectId);
				ps.setInt(2, objectTypeId);
				rs = ps.executeQuery();
				if (rs.next()) {
					MasterConfig config = new MasterConfig();
					config.setMcId(rs.getInt("MC_ID"));
					config.setObjectId(rs.getInt("OBJECT_ID"));
					config.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					String options = rs.getString("OPTIONS");
					config.setOptions(options == null || options.trim().isEmpty() ? null : new JSONObject(options));
					config.setLoadOnStartup(rs.getBoolean("LOAD_ON_STARTUP"));
					MasterConfigDetails details = dao.getData(config, false);
					if (details != null) {
						map.put(objectId, details);
					}
				}
				// Each result set is released before the next query, because rs is reassigned on
				// every pass.
				ADSConnectionPool.release(rs);
			}
		} catch (SQLException e) {
			// A failure partway through returns the entries gathered so far.
			logger.error("Exception occured in getMasterConfigMap: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return map;
	}
}
