package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.quarazo.bgaimanager.ai.MetadataMatchService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the associations (ADS_ASSOCIATIONS) of an environment's tables and columns across a
 * change of the environment's metadata: {@link #fetchLinkedIds} reads them with the names of
 * their table / column ends (the "holders"), {@link #deleteLinks} removes the links of objects
 * going away, and {@link #restoreLinks} re-creates each held link whose ends can be found again
 * by name (same environment, schema, table and column), skipping links that exist. Also: the
 * sensitive data indicator switch of a custom asset type and marking business terms for a new
 * metadata match.
 *
 * Methods taking (connection, isDoInvalidate) use the caller's connection and transaction when
 * isDoInvalidate is set and the connection is given, else one of the pool's own.
 */
public class ConnectionHolder2 {

	private static final Logger logger = LogManager.getLogger(ConnectionHolder2.class);

	/**
	 * This is the prefix of every query key looked up through SqlQueryLoader in this class.
	 */
	private static final String Q = "com.security.connectionholder2.";

	public UserDetails userDetails;

	/** The holders this instance fetched (their association ids are removed by deleteLinks). */
	private final List<LinkHolder> fetched = new ArrayList<>();

	public ConnectionHolder2() {
	}

	public ConnectionHolder2(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Called at start-up: checks that the association table can be read. */
	public static void init() {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "countassociations");
			rs = ps.executeQuery();
			logger.info("Association links ready ({} links)", rs.next() ? rs.getInt(1) : 0);
		} catch (SQLException | RuntimeException e) {
			logger.error("The association links cannot be read: {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	// ================================================================== the held links

	/** One end of a held link: its type and id, and for a table or column of an environment its names. */
	public static final class LinkEnd {
		public int objectTypeId;
		public int objectId;
		public int environmentId;
		public String schemaName;
		public String tableName;
		public String columnName;

		boolean isNamed() {
			// A named end needs an environment above 0 and a table name. The schema may be null.
			return environmentId > 0 && tableName != null;
		}

		@Override
		public String toString() {
			return objectTypeId + ":" + objectId + (isNamed() ? "(" + environmentId + "/" + schemaName + "." + tableName + (columnName == null ? "" : "." + columnName) + ")" : "");
		}
	}

	/** A link (association) with its two ends. */
	public static final class LinkHolder {
		public int associationId;
		public int relationshipDetailId;
		public final LinkEnd source = new LinkEnd();
		public final LinkEnd target = new LinkEnd();

		@Override
		public String toString() {
			return associationId + " " + source + " -> " + target;
		}
	}

	private static int tableType() {
		// The type ids are parsed from the constants on every call. A non-numeric constant throws
		// NumberFormatException.
		return Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
	}

	private static int columnType() {
		return Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
	}

	private static void readEnd(ResultSet rs, String prefix, LinkEnd end) throws SQLException {
		end.objectId = rs.getInt(prefix + "_OBJECT_ID");
		end.objectTypeId = rs.getInt(prefix + "_OBJECT_TYPE_ID");
		// getInt gives 0 for SQL NULL. The table names win when both are present. An end with
		// neither keeps environment 0 and stays unnamed.
		int tableEnv = rs.getInt(prefix + "_T_ENV");
		int columnEnv = rs.getInt(prefix + "_C_ENV");
		if (tableEnv > 0) {
			end.environmentId = tableEnv;
			end.schemaName = rs.getString(prefix + "_T_SCHEMA");
			end.tableName = rs.getString(prefix + "_T_TABLE");
		} else if (columnEnv > 0) {
			end.environmentId = columnEnv;
			end.schemaName = rs.getString(prefix + "_C_SCHEMA");
			end.tableName = rs.getString(prefix + "_C_TABLE");
			end.columnName = rs.getString(prefix + "_C_COLUMN");
		}
	}

	private interface Work<T> {
		T run(Connection con) throws SQLException;
	}

	/**
	 * A pool connection is used when none is given or isDoInvalidate is false, and only that one
	 * is released. A SQLException is logged and gives onError; runtime exceptions pass through.
	 */
	private static <T> T withConnection(Connection connection, boolean isDoInvalidate, Work<T> work, T onError) {
		boolean own = connection == null || !isDoInvalidate;
		Connection con = connection;
		try {
			if (own) {
				con = ADSConnectionPool.getConnection();
			}
			return work.run(con);
		} catch (SQLException e) {
			logger.error("Association link operation failed: {}", e.getMessage());
			return onError;
		} finally {
			if (own) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/** The links of the environments' tables and columns, with the names of those ends. */
	public final List<LinkHolder> fetchLinkedIds(List<Integer> environmentIds, Connection connection, boolean isDoInvalidate) {
		List<LinkHolder> holders = withConnection(connection, isDoInvalidate, con -> {
			Map<Integer, LinkHolder> byId = new LinkedHashMap<>();
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "getenvironmentlinks")) {
				// A null list reads nothing. One statement is reused for every environment, with
				// all eight parameters set again each time.
				for (Integer environmentId : environmentIds == null ? new ArrayList<Integer>() : environmentIds) {
					int i = 1;
					// The order follows the query: table and column types twice, then the
					// environment id four times.
					ps.setInt(i++, tableType());
					ps.setInt(i++, columnType());
					ps.setInt(i++, tableType());
					ps.setInt(i++, columnType());
					for (int k = 0; k < 4; k++) {
						ps.setInt(i++, environmentId);
					}
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							LinkHolder holder = new LinkHolder();
							holder.associationId = rs.getInt("ID");
							holder.relationshipDetailId = rs.getInt("RELATIONSHIP_DETAIL_ID");
							readEnd(rs, "SOURCE", holder.source);
							readEnd(rs, "TARGET", holder.target);
							// Keyed by association id, so a link reached from two of the
							// environments is kept once, in the order first seen.
							byId.put(holder.associationId, holder);
						}
					}
				}
			}
			return new ArrayList<>(byId.values());
		}, new ArrayList<>());
		// This is recorded even when the read failed and an empty list came back.
		fetched.addAll(holders);
		return holders;
	}

	public final List<LinkHolder> fetchHolders(List<Integer> environmentIds, Connection connection, boolean isDoInvalidate) {
		return fetchLinkedIds(environmentIds, connection, isDoInvalidate);
	}

	/** Drops holders without a named end (nothing to find again) and duplicates of the same link. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void refreshHolders(List holders, Connection connection, boolean isDoInvalidate) {
		if (holders == null) {
			return;
		}
		Map<String, Object> unique = new LinkedHashMap<>();
		for (Object item : holders) {
			if (item instanceof LinkHolder) {
				LinkHolder holder = (LinkHolder) item;
				// A holder is kept when either end is named. Holders with the same ends and
				// relationship detail collapse into the first one, even when their association ids
				// differ.
				if (holder.source.isNamed() || holder.target.isNamed()) {
					unique.putIfAbsent(holder.source + ">" + holder.target + "#" + holder.relationshipDetailId, holder);
				}
			}
		}
		// The list is changed in place, so it must be modifiable. Items that are not holders are
		// dropped from it.
		holders.clear();
		holders.addAll(unique.values());
	}

	/** The current id of a named end (0 when it is gone); an unnamed end keeps its id. */
	private static int resolve(Connection con, LinkEnd end) throws SQLException {
		if (!end.isNamed()) {
			return end.objectId;
		}
		boolean column = end.columnName != null;
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + (column ? "findcolumn" : "findtable"))) {
			int i = 1;
			ps.setInt(i++, end.environmentId);
			ps.setString(i++, end.tableName);
			// A null schema is looked for as an empty string.
			ps.setString(i++, end.schemaName == null ? "" : end.schemaName);
			if (column) {
				ps.setString(i++, end.columnName);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first row's id counts. No row gives 0.
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	/** Re-creates the held links whose ends are found; gives how many were added. */
	@SuppressWarnings("rawtypes")
	public final int restoreLinks(List holders, Connection connection, boolean isDoInvalidate) {
		if (holders == null || holders.isEmpty()) {
			return 0;
		}
		Integer added = withConnection(connection, isDoInvalidate, con -> {
			int count = 0;
			try (PreparedStatement insert = SqlQueryLoader.prepareStatement(con, Q + "insertlinkifabsent")) {
				for (Object item : holders) {
					if (!(item instanceof LinkHolder)) {
						continue;
					}
					LinkHolder holder = (LinkHolder) item;
					int sourceId = resolve(con, holder.source);
					int targetId = resolve(con, holder.target);
					// An unnamed end keeps its old id. So a link is skipped only when a named end
					// is not found, or when an id is 0 or less.
					if (sourceId <= 0 || targetId <= 0) {
						logger.debug("Link {} not restored: an end is gone", holder);
						continue;
					}
					int i = 1;
					// Nine parameters: five for the new row, then the two ends again for the
					// query's check that the link is absent.
					insert.setInt(i++, sourceId);
					insert.setInt(i++, holder.source.objectTypeId);
					insert.setInt(i++, targetId);
					insert.setInt(i++, holder.target.objectTypeId);
					insert.setInt(i++, holder.relationshipDetailId);
					insert.setInt(i++, sourceId);
					insert.setInt(i++, holder.source.objectTypeId);
					insert.setInt(i++, targetId);
					insert.setInt(i++, holder.target.objectTypeId);
					// An existing link updates no row and adds 0, so the result counts only the
					// new links.
					count += insert.executeUpdate();
				}
			}
			return count;
		}, 0);
		return added;
	}

	// ================================================================== removing links

	/**
	 * Removes the links of the objects: for environments also those of their tables and columns
	 * (and the links this instance fetched for them), for systems those of their environments.
	 */
	public final boolean deleteLinks(Collection<Integer> objectIds, int objectTypeId, Connection connection, boolean isDoInvalidate) {
		if (objectIds == null || objectIds.isEmpty()) {
			return true;
		}
		// On the caller's connection these deletes join the caller's transaction, and nothing here
		// commits.
		return withConnection(connection, isDoInvalidate, con -> {
			List<Integer> environments = new ArrayList<>();
			// For a system, its environments are looked up and their own links removed. Both types
			// then go on to the table and column links below.
			if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				environments.addAll(objectIds);
			} else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "getsystemenvironments")) {
					for (Integer systemId : objectIds) {
						ps.setInt(1, systemId);
						try (ResultSet rs = ps.executeQuery()) {
							while (rs.next()) {
								environments.add(rs.getInt(1));
							}
						}
					}
				}
				deleteObjectLinks(con, environments, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
			}
			// The links of the objects themselves are removed for every object type.
			deleteObjectLinks(con, objectIds, objectTypeId);
			if (!environments.isEmpty()) {
				try (PreparedStatement tables = SqlQueryLoader.prepareStatement(con, Q + "deleteenvironmenttablelinks");
						PreparedStatement columns = SqlQueryLoader.prepareStatement(con, Q + "deleteenvironmentcolumnlinks")) {
					for (Integer environmentId : environments) {
						tables.setInt(1, tableType());
						tables.setInt(2, environmentId);
						tables.setInt(3, tableType());
						tables.setInt(4, environmentId);
						tables.executeUpdate();
						columns.setInt(1, columnType());
						columns.setInt(2, environmentId);
						columns.setInt(3, columnType());
						columns.setInt(4, environmentId);
						columns.executeUpdate();
					}
				}
				try (PreparedStatement byId = SqlQueryLoader.prepareStatement(con, Q + "deletelink")) {
					// Links fetched earlier by this instance that touch these environments are
					// also removed by their association id.
					for (LinkHolder holder : fetched) {
						if (environments.contains(holder.source.environmentId) || environments.contains(holder.target.environmentId)) {
							byId.setInt(1, holder.associationId);
							byId.executeUpdate();
						}
					}
				}
			}
			return true;
		}, false);
	}

	private static void deleteObjectLinks(Connection con, Collection<Integer> objectIds, int objectTypeId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "deleteobjectlinks")) {
			for (Integer id : objectIds) {
				ps.setInt(1, objectTypeId);
				ps.setInt(2, id);
				ps.setInt(3, objectTypeId);
				ps.setInt(4, id);
				ps.executeUpdate();
			}
		}
	}

	/** The same as {@link #deleteLinks}: the objects are going away. */
	public final boolean clearConnections(Collection<Integer> objectIds, int objectTypeId, Connection connection, boolean isDoInvalidate) {
		return deleteLinks(objectIds, objectTypeId, connection, isDoInvalidate);
	}

	// ================================================================== metadata match and SDI

	/**
	 * Marks the business terms for a new metadata match (their AI match status back to 0) and drops
	 * the match service's stored vectors of the renamed or deleted terms, so that the next match
	 * embeds their texts as they stand. Other object types have no match state.
	 */
	public final int syncAiVectors(List<Integer> objectIds, int objectTypeId, Connection connection, boolean isDoInvalidate) {
		// Only business terms have match state. Other types, and a null or empty list, give 0 with
		// nothing done.
		if (objectIds == null || objectIds.isEmpty() || objectTypeId != Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
			return 0;
		}
		// The vectors are removed before the status update. A failed update still leaves them
		// removed.
		MetadataMatchService.removeVectors(objectTypeId, objectIds);
		return withConnection(connection, isDoInvalidate, con -> {
			int count = 0;
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.ads.aimanager.dao.updateBusinessTermsAiMatchStatus")) {
				for (Integer id : objectIds) {
					ps.setInt(1, 0);
					ps.setInt(2, id);
					count += ps.executeUpdate();
				}
			}
			return count;
		}, 0);
	}

	/** "true" when the sensitive data indicator is on for the object type's custom asset type. */
	public final String getSDIEnableStatus(String objectTypeId) {
		try {
			CustomTypeService service = new CustomTypeService(userDetails);
			// A null or non-numeric id becomes "false". Other exceptions from the service are not
			// caught.
			CustomTypeForm customType = service.getCustomTypeByObjectTypeId(Integer.parseInt(Objects.toString(objectTypeId, "").trim()));
			return String.valueOf(customType != null && customType.isSdiEnabled());
		} catch (NumberFormatException e) {
			logger.error("Invalid object type id {}", objectTypeId);
			return "false";
		}
	}
}
