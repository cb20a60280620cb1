/*
 * Applies one sensitive-data indicator to a set of objects of one object type. First the target
 * ids are worked out, from the explicit list or else from comma-separated text, minus any
 * unchecked ids. Every id is then paired with the indicator's association list and saved through
 * SdiAssociationDao. Next, the objects' flag is set with the update query chosen for the object
 * type. Both steps run on one pooled connection with auto-commit off. Commit happens only if both
 * succeed; otherwise everything is rolled back.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Saves the indicator's classifications as the objects' SDI associations (added to or replacing
 * theirs) and sets the objects' SDI flag, in one transaction.
 */
public class SdiAssociationUpdater implements SdiObjectUpdater {

	private static final Logger logger = LogManager.getLogger(SdiAssociationUpdater.class);

	private static final String FLAG_QUERY = "com.quarazo.sdi.setsdiflag.";

	/**
	 * Maps each object type id, as text, to its flag update query key. flagQuery falls back to a
	 * shared key for custom node types.
	 */
	private static final Map<String, String> FLAG_QUERIES = new HashMap<>();
	static {
		FLAG_QUERIES.put(AMMObjectTypes.SM_SYSTEM_ID, FLAG_QUERY + "smsystem");
		FLAG_QUERIES.put(AMMObjectTypes.SM_ENVIRONMENT_ID, FLAG_QUERY + "smenvironment");
		FLAG_QUERIES.put(AMMObjectTypes.SM_TABLE_ID, FLAG_QUERY + "smtable");
		FLAG_QUERIES.put(AMMObjectTypes.SM_COLUMN_ID, FLAG_QUERY + "smcolumn");
		FLAG_QUERIES.put(AMMObjectTypes.BGM_TERM_ID, FLAG_QUERY + "bgmterm");
		FLAG_QUERIES.put(AMMObjectTypes.BGM_POLICY_ID, FLAG_QUERY + "bgmpolicy");
		FLAG_QUERIES.put(AMMObjectTypes.BGM_RULE_ID, FLAG_QUERY + "bgmrule");
	}

	@Override
	public RequestStatus update(int objectTypeId, List<Integer> objectIds, SensitiveDataIndicator sdi,
			Map<String, String> selectedObjectsInfo, Map<String, String> selectAllParams, UserDetails user) {
		RequestStatus status = new RequestStatus<>(false);
		// An explicit objectIds list wins. Only when it is null are ids read from the "objectIds"
		// entry of selectedObjectsInfo, and non-numeric pieces are dropped there.
		List<Integer> ids = new ArrayList<>(objectIds != null ? objectIds
				: parseIds(selectedObjectsInfo == null ? null : selectedObjectsInfo.get("objectIds")));
		if (selectAllParams != null) {
			// removeAll drops every occurrence of an unchecked id, e.g. [3,5,3] with "3" unchecked
			// leaves [5].
			ids.removeAll(parseIds(selectAllParams.get("uncheckedIds")));
		}
		List<SDIAssociation> associations = sdi.getSdiAssociations() == null ? Collections.emptyList()
				: sdi.getSdiAssociations();
		Map<Integer, List<SDIAssociation>> byObject = new LinkedHashMap<>();
		for (Integer id : ids) {
			// Every id maps to the same list instance; the save only reads it.
			byObject.put(id, associations);
		}
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			// With append false, the DAO deletes each object's current rows before inserting the
			// indicator's classes.
			RequestStatus saved = new SdiAssociationDao().saveSdiAssociations(byObject, objectTypeId, sdi.isAppend(),
					connection, false);
			// The flag step is skipped only when appending an empty list. Replacing with an empty
			// list clears the associations and sets the flag to "N".
			if (saved.isRequestSuccess() && !(associations.isEmpty() && sdi.isAppend())) {
				Map<String, String> params = new HashMap<>();
				// For a type with no known query this is null, and updateSdiFlags then returns
				// success without running any update.
				params.put("sdiFlagQuery", flagQuery(objectTypeId));
				params.put("sdiFlag", associations.isEmpty() ? "N" : "Y");
				saved = SdiAssociationDao.updateSdiFlags(ids, params, connection, false, Collections.emptyMap());
			}
			if (saved.isRequestSuccess()) {
				connection.commit();
				status.setRequestSuccess(true);
				// The status number is the count of targeted ids, not of rows changed.
				status.setStatusNumber(ids.size());
			} else {
				connection.rollback();
				status.setStatusMessage(saved.getStatusMessage());
			}
		} catch (SQLException e) {
			logger.error("Sensitive data update of object type " + objectTypeId + " failed", e);
			status.setStatusMessage(e.getMessage());
			rollback(connection);
		} catch (RuntimeException e) {
			rollback(connection);
			throw e;
		} finally {
			if (connection != null) {
				try {
					// Auto-commit is turned back on before the connection returns to the pool.
					connection.setAutoCommit(true);
				} catch (SQLException e) {
					logger.debug(e.getMessage());
				}
			}
			ADSConnectionPool.release(connection);
		}
		return status;
	}

	private static String flagQuery(int objectTypeId) {
		String key = FLAG_QUERIES.get(String.valueOf(objectTypeId));
		// A type missing from the table but known as a custom node type uses the shared
		// customobject query; otherwise null is returned.
		if (key == null && MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId) != null) {
			key = FLAG_QUERY + "customobject";
		}
		return key;
	}

	private static List<Integer> parseIds(String ids) {
		List<Integer> list = new ArrayList<>();
		// Null text becomes an empty string and so yields no ids.
		for (String id : StringUtils.split(StringUtils.defaultString(ids), ',')) {
			if (StringUtils.isNumeric(id.trim())) {
				list.add(Integer.valueOf(id.trim()));
			}
		}
		return list;
	}

	private static void rollback(Connection connection) {
		if (connection != null) {
			try {
				connection.rollback();
			} catch (SQLException e) {
				logger.debug(e.getMessage());
			}
		}
	}
}
