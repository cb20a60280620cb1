/*
 * Runs two jobs for the user given to the constructor. The first carries out a copy or move
 * request. objectKind picks the SQL key suffix, one prepared statement runs once per object (or
 * per object and target), all of it in one transaction, and data value scores are recomputed after
 * the commit. The second answers permission checks. The term, policy and rule wrappers pass their
 * catalog type and object type to checkAssetMovePermissions, which looks up edit and create
 * permission ids in RolePermissionCache and asks ApplicationUtil whether the user holds them on
 * the source catalog.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Copies or moves business glossary objects (terms, policies, rules and custom objects) from one
 * catalog into others, and tells whether the signed-in user may do so from a given catalog. A
 * move puts each object into the first target catalog; a copy adds a copy of each object to every
 * target catalog. All changes of one request are committed together.
 */
public class AssetMoveService {

	private static final Logger logger = LogManager.getLogger(AssetMoveService.class);

	/**
	 * Public and mutable; copies record its user id as the creator, and both permission checks run
	 * against it.
	 */
	public UserDetails userDetails;

	public AssetMoveService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * requestSuccess is set true only when the updates changed at least one row. An empty or null
	 * request returns at once, without touching the database and without setting the success flag.
	 */
	public final RequestStatus copyOrMoveObjects(CopyOrMoveObjectRequest request) {
		RequestStatus requestStatus = new RequestStatus();
		if (request == null || request.getObjectIds() == null || request.getObjectIds().isEmpty()
				|| request.getTargetCatalogIds() == null || request.getTargetCatalogIds().isEmpty()) {
			requestStatus.setStatusMessage("Nothing to copy or move.");
			return requestStatus;
		}
		// For example, a type id equal to BGM_POLICY_ID yields "policy", so a move uses the key
		// "com.security.assetmoveservice.move.policy"; any unrecognised type falls to "custom".
		String kind = objectKind(String.valueOf(request.getObjectTypeId()));
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is off so every update of the request commits or rolls back as one unit;
			// the finally block turns it back on before the connection returns to the pool.
			connection.setAutoCommit(false);
			int count = 0;
			// Move runs one update per object with (first target catalog, object id, source
			// catalog id). For example, 3 objects and 2 targets give 3 updates, all into the first
			// target.
			if (request.isMove()) {
				statement = SqlQueryLoader.prepareStatement(connection, "com.security.assetmoveservice.move." + kind);
				for (Integer objectId : request.getObjectIds()) {
					statement.setInt(1, request.getTargetCatalogIds().get(0));
					statement.setInt(2, objectId);
					statement.setInt(3, request.getSourceCatalogId());
					count += statement.executeUpdate();
				}
			} else {
				statement = SqlQueryLoader.prepareStatement(connection, "com.security.assetmoveservice.copy." + kind);
				// Copy runs one update per target and object pair, so 2 targets and 3 objects give
				// 6 updates; count adds up the rows each update reports.
				for (Integer targetCatalogId : request.getTargetCatalogIds()) {
					for (Integer objectId : request.getObjectIds()) {
						statement.setInt(1, targetCatalogId);
						// When there are no user details, a null creator is passed.
						statement.setString(2, userDetails == null ? null : userDetails.getUserId());
						statement.setInt(3, objectId);
						count += statement.executeUpdate();
					}
				}
			}
			connection.commit();
			requestStatus.setRequestSuccess(count > 0);
			requestStatus.setStatusMessage(count + (request.isMove() ? " object(s) moved." : " object(s) copied."));
			// The score recomputation runs only after the commit, and only when rows changed and
			// the type id counts as a business glossary object.
			if (count > 0 && ApplicationUtil.isBGMObject(String.valueOf(request.getObjectTypeId()))) {
				DataValueScoreService.computeAndUpdateDataValueScoresOnMoveObjects(request, request.getCatalogTypeId());
			}
		} catch (SQLException e) {
			// The exception message becomes the status message; the rollback undoes any updates
			// that already ran, and if the rollback itself fails that is only logged.
			logger.error("Exception occurred in copyOrMoveObjects", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed in copyOrMoveObjects", ex);
			}
		} finally {
			try {
				if (connection != null) {
					connection.setAutoCommit(true);
				}
			} catch (SQLException e) {
				logger.error("Exception occurred in copyOrMoveObjects", e);
			}
			ADSConnectionPool.release(statement, connection);
		}
		return requestStatus;
	}

	public final String checkTermMovePermissions(String sourceCatalogId) {
		return checkAssetMovePermissions(sourceCatalogId, AMMObjectTypes.BGM_TERM_CATALOG_ID, AMMObjectTypes.BGM_TERM_ID);
	}

	public final String checkPolicyMovePermissions(String sourceCatalogId) {
		return checkAssetMovePermissions(sourceCatalogId, AMMObjectTypes.BGM_POLICY_CATALOG_ID, AMMObjectTypes.BGM_POLICY_ID);
	}

	public final String checkRuleMovePermissions(String sourceCatalogId) {
		return checkAssetMovePermissions(sourceCatalogId, AMMObjectTypes.BGM_RULE_CATALOG_ID, AMMObjectTypes.BGM_RULE_ID);
	}

	/**
	 * JSON with "canMove" (the user may edit the objects of the source catalog) and "canCopy" (the
	 * user may create objects of the catalog type).
	 */
	public final String checkAssetMovePermissions(String sourceCatalogId, String catalogTypeId, String objectTypeId) {
		// Both flags start false, so any runtime failure, such as a non-numeric catalogTypeId,
		// gives {"canMove":false,"canCopy":false}.
		JSONObject permissions = new JSONObject();
		boolean canEdit = false;
		boolean canCreate = false;
		try {
			int typeId = Integer.parseInt(catalogTypeId);
			String editPermission = RolePermissionCache.getPermissionIdByObjectTypeId(typeId, PermissionServiceUtil.OBJECT_ACTION.EDIT,
					APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
			String createPermission = RolePermissionCache.getPermissionIdByObjectTypeId(typeId,
					PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
			canEdit = ApplicationUtil.isRoleOrUserPermitted(sourceCatalogId, catalogTypeId, editPermission, userDetails);
			canCreate = ApplicationUtil.isRoleOrUserPermitted(sourceCatalogId, catalogTypeId, createPermission, userDetails);
		} catch (RuntimeException e) {
			logger.error("Exception occurred in checkAssetMovePermissions for object type " + objectTypeId, e);
		}
		// Moving needs both edit and create rights, copying only create. For example, canEdit true
		// with canCreate false gives canMove false and canCopy false.
		permissions.put("canMove", canEdit && canCreate);
		permissions.put("canCopy", canCreate);
		return permissions.toString();
	}

	private static String objectKind(String objectTypeId) {
		if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
			return "term";
		} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId)) {
			return "policy";
		} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)) {
			return "rule";
		}
		return "custom";
	}
}
