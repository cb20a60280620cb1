package com.ads.api.util;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.util.ApplicationUtil;
import com.security.CustomTypeService;
import com.security.PermissionChecker;
import com.security.RelationshipDetailsFacade;
import com.security.RelationshipManager;

import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Relationship lookups with input checks and a view-permission check. Failures are thrown as
 * checked Exceptions tunnelled by SneakyThrows, so callers see them although no throws clause is
 * declared.
 */
public class RelationshipUtil extends BaseUtil {
	public RelationshipUtil(String token) {
		super(token);
	}

	public RelationshipUtil(String tokenType,String token) {
		super(tokenType , token);
	}

	/**
	 * It retrieves a relationship by the relationship source/target object type identifiers, name and type.
	 *
	 * @param sourceObjectTypeId
	 *            object type identifier of the relationship source entity
	 * @param targetObjectTypeId
	 *            object type identifier of the relationship target entity
	 *
	 * @param title
	 *            relationship name
	 * @param relationshipType
	 *            relationship type
	 *
	 * @return relationship as a {@link Relationship} object
	 */
	public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title, APIConstants.RelationshipType relationshipType) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		return relationshipManager.getRelationship(sourceObjectTypeId, targetObjectTypeId,title,relationshipType);
	}

	/**
	 * It retrieves a relationship by the relationship source/target object type identifiers and relationship name.
	 *
	 * @param sourceObjectTypeId
	 *            object type identifier of the relationship source entity
	 * @param targetObjectTypeId
	 *            object type identifier of the relationship target entity
	 *
	 * @param title
	 *            relationship name
	 *
	 * @return relationship as a {@link Relationship} object
	 */
	@SneakyThrows
	public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title) {
		// Checks run in a fixed order: ids, then title, then object types, then permission, then
		// lookup. So an invalid id is reported before a missing title or a missing permission.
		RelationshipManager relationshipManager = new RelationshipManager(this);
		// Only one id has to be positive. The other may be zero or negative and is still checked
		// against the allowed set and custom types below.
		if (sourceObjectTypeId > 0 || targetObjectTypeId > 0) {
			if (!ApplicationUtil.isNullOrEmpty(title)) {
				// Built-in ids pass straight through; any other id must resolve to a custom node
				// type, or the call fails.
				if (!RelationshipManager.allowedObjectTypeIds.contains(sourceObjectTypeId)) {
					CustomTypeForm customNode = new CustomTypeService().getCustomNodeForObjectType(sourceObjectTypeId);
					if (customNode == null) {
						throw new Exception(("sourceObjectTypeId doesn't exists"));
					}
				}
				if (!RelationshipManager.allowedObjectTypeIds.contains(targetObjectTypeId)) {
					CustomTypeForm customNode = new CustomTypeService().getCustomNodeForObjectType(targetObjectTypeId);
					if (customNode == null) {
						throw new Exception(("targetObjectTypeId doesn't exists"));
					}
				}
				// The literal "(empty)" stands for a relationship with a blank name, stored as a
				// single space.
				if ("(empty)".equals(title)) {
					title = " ";
				}
				// Permission is checked after validation, so a user without access still gets
				// validation errors for bad input.
				if (PermissionChecker.hasPermission(relationshipManager.relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
					Relationship relationship = new RelationshipDetailsFacade().findRelationshipByKey(sourceObjectTypeId, targetObjectTypeId, title);
					if (relationship != null) {
						return relationship;
					}
					// A null result is an error, never a null return.
					throw new Exception(("Relationship doesn't exists or Invalid title"));

				} else {
					throw new Exception(relationshipManager.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
				}


			}
			throw new Exception(("Title is Mandatory"));

		}
		throw new Exception(("Invalid sourceObjectTypeId or targetObjectTypeId"));
	}

	/**
	 * It retrieves relationships by the relationship source or target object type identifier.
	 *
	 * @param sourceObjectTypeId
	 *            object type identifier of the relationship source entity
	 * @param targetObjectTypeId
	 *            object type identifier of the relationship target entity

	 *
	 * @return relationships as a {@link Relationship} list object
	 */
	@SneakyThrows
	public List<Relationship> getRelationships(int sourceObjectTypeId, int targetObjectTypeId) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		// As above, at least one id must be positive, and both are then validated.
		if (sourceObjectTypeId > 0 || targetObjectTypeId > 0) {

				if (!RelationshipManager.allowedObjectTypeIds.contains(sourceObjectTypeId)) {
					CustomTypeForm customNode = new CustomTypeService().getCustomNodeForObjectType(sourceObjectTypeId);
					if (customNode == null) {
						throw new Exception(("sourceObjectTypeId doesn't exists"));
					}
				}
				if (!RelationshipManager.allowedObjectTypeIds.contains(targetObjectTypeId)) {
					CustomTypeForm customNode = new CustomTypeService().getCustomNodeForObjectType(targetObjectTypeId);
					if (customNode == null) {
						throw new Exception(("targetObjectTypeId doesn't exists"));
					}
				}
				if (PermissionChecker.hasPermission(relationshipManager.relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
					List<Relationship> relationshipsList = new RelationshipDetailsFacade().listRelationships(sourceObjectTypeId, targetObjectTypeId);
					// An empty list is treated as not found and throws, so callers never receive
					// an empty list here.
					if (relationshipsList != null && !relationshipsList.isEmpty()) {
						return relationshipsList;
					}
					throw new Exception(("Relationships doesn't exists"));

				} else {
					throw new Exception(relationshipManager.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
				}

		}
		throw new Exception(("Invalid sourceObjectTypeId or targetObjectTypeId"));
	}

	/**
	 * It retrieves relationships by the relationship source object type identifier and relationship name.
	 *
	 * @param sourceObjectTypeId
	 *            object type identifier of the relationship source entity
	 *
	 * @param title
	 *            relationship name
	 * @return relationships as a {@link Relationship} list object
	 */
	@SneakyThrows
	public List<Relationship> getRelationships(int sourceObjectTypeId, String title) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		if (sourceObjectTypeId > 0) {
			if (!ApplicationUtil.isNullOrEmpty(title)) {
				if (!RelationshipManager.allowedObjectTypeIds.contains(sourceObjectTypeId)) {
					CustomTypeForm customNode = new CustomTypeService().getCustomNodeForObjectType(sourceObjectTypeId);
					if (customNode == null) {
						throw new Exception(("sourceObjectTypeId doesn't exists"));
					}
				}
				if ("(empty)".equals(title)) {
					title = " ";
				}
				if (PermissionChecker.hasPermission(relationshipManager.relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
					List<Relationship> relationships = new RelationshipDetailsFacade().listRelationshipsByName(sourceObjectTypeId, title);
					// ObjectUtils.isEmpty covers both null and an empty list.
					if (!ObjectUtils.isEmpty(relationships)) {
						return relationships;
					}
					throw new Exception(("Relationships doesn't exists or Invalid title"));

				} else {
					throw new Exception(relationshipManager.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
				}

			}
			throw new Exception(("Title is Mandatory"));

		}
		throw new Exception(("Invalid sourceObjectTypeId"));
	}

	/**
	 * It retrieves relationships by the relationship source object type identifier, type, and relationship name.
	 *
	 * @param sourceObjectTypeId
	 *            object type identifier of the relationship source entity
	 *
	 * @param title
	 *            relationship name
	 *
	 * @param relationshipType
	 *            relationship type
	 * @return relationship as a {@link Relationship} list object
	 */
	@SneakyThrows
	public List<Relationship> getRelationships(int sourceObjectTypeId, String title, APIConstants.RelationshipType relationshipType) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		if (sourceObjectTypeId > 0) {
			if (!ApplicationUtil.isNullOrEmpty(title)) {
				if (!RelationshipManager.allowedObjectTypeIds.contains(sourceObjectTypeId)) {
					CustomTypeForm customNode = new CustomTypeService().getCustomNodeForObjectType(sourceObjectTypeId);
					if (customNode == null) {
						throw new Exception(("sourceObjectTypeId doesn't exists"));
					}
				}
				if ("(empty)".equals(title)) {
					title = " ";
				}
				if (PermissionChecker.hasPermission(relationshipManager.relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
					List<Relationship> relationship = new RelationshipDetailsFacade().listRelationshipsByNameAndType(sourceObjectTypeId, title,relationshipType);
					if (relationship != null && !relationship.isEmpty()) {
						return relationship;
					}
					throw new Exception(("Relationships doesn't exists or Invalid title"));

				} else {
					throw new Exception(relationshipManager.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
				}

			}
			throw new Exception(("Title is Mandatory"));

		}
		throw new Exception(("Invalid sourceObjectTypeId"));
	}

	/**
	 * It retrieves relationships by the relationship source object type identifier
	 *
	 * @param sourceObjectTypeId
	 *            object type identifier of the relationship source entity
	 *
	 * @return relationship as a {@link Relationship} list object
	 */
	@SneakyThrows
	public List<Relationship> getRelationships(int sourceObjectTypeId) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		if (sourceObjectTypeId > 0) {
				if (!RelationshipManager.allowedObjectTypeIds.contains(sourceObjectTypeId)) {
					CustomTypeForm customNode = new CustomTypeService().getCustomNodeForObjectType(sourceObjectTypeId);
					if (customNode == null) {
						throw new Exception(("sourceObjectTypeId doesn't exists"));
					}
				}
				if (PermissionChecker.hasPermission(relationshipManager.relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
					List<Relationship> relationship = new RelationshipDetailsFacade().listRelationshipsForObject(sourceObjectTypeId);
					if (relationship != null && !relationship.isEmpty()) {
						return relationship;
					}
					throw new Exception(("Relationships doesn't exists"));

				} else {
					throw new Exception(relationshipManager.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
				}

		}
		throw new Exception(("Invalid sourceObjectTypeId"));
	}

	/**
	 * It retrieves relationships by the relationship name and type
	 *
	 * @param relationshipType
	 *            relationship type
	 * @param title
	 *            relationship name
	 *
	 * @return relationship as a {@link Relationship} list object
	 */
	@SneakyThrows
	public List<Relationship> getRelationships(APIConstants.RelationshipType relationshipType, String title) {
		RelationshipManager relationshipManager = new RelationshipManager(this);

			// No id checks here; only the title is required. relationshipType is passed on
			// unchecked.
			if (!ApplicationUtil.isNullOrEmpty(title)) {
				if ("(empty)".equals(title)) {
					title = " ";
				}
				if (PermissionChecker.hasPermission(relationshipManager.relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
					List<Relationship> relationship = new RelationshipDetailsFacade().listRelationshipsByTypeAndName(relationshipType, title);
					if (relationship != null && !relationship.isEmpty()) {
						return relationship;
					}
					throw new Exception(("Relationships doesn't exists or Invalid title"));

				} else {
					throw new Exception(relationshipManager.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));
				}

		}
		throw new Exception(("Title is Mandatory"));
	}

	/**
	 * It retrieves relationships by the relationship type
	 *
	 * @return relationship as a {@link Relationship} list object
	 */
	@SneakyThrows
	public List<Relationship> getRelationships(APIConstants.RelationshipType relationshipType) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		if (PermissionChecker.hasPermission(relationshipManager.relationshipUtil, "com.ads.mm.permission.settgs.bgm.associations.view")) {
			// Unlike the other overloads, this returns whatever the facade gives, including an
			// empty or null list, without throwing.
			return new RelationshipDetailsFacade().listRelationshipsByType(relationshipType);

		}
		throw new Exception(relationshipManager.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));

	}

	/**
	 * It retrieves a list of all relationships
	 *
	 * @return relationship as a {@link List<Relationship>} object
	 */
	public List<Relationship> getRelationships() {
		// No permission check here; whatever RelationshipManager enforces applies.
		return new RelationshipManager(this).getRelationships();
	}

	/**
	 * It retrieves a relationship by the relationship source/target object type identifiers, name and type.
	 *
	 * @param sourceObjectTypeId
	 *            object type identifier of the relationship source entity
	 * @param targetObjectTypeId
	 *            object type identifier of the relationship target entity
	 *
	 * @param title
	 *            relationship name
	 * @param relationshipType
	 *            relationship type
	 * @param outputFormat
	 *            the output format
	 *
	 * @return relationship as a {@link String} object
	 */
	public String getRelationshipAs(int sourceObjectTypeId,int targetObjectTypeId,String title,String relationshipType, String outputFormat) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		return relationshipManager.getRelationshipAs(sourceObjectTypeId,targetObjectTypeId,title,relationshipType,outputFormat);
	}

	/**
	 * It retrieves a list of all relationships.
	 *
	 * @param outputFormat
	 *            the output format
	 * @return a {@link String} object representing all relationships
	 */
	public String getRelationshipsAs(String outputFormat) {
		RelationshipManager relationshipManager = new RelationshipManager(this);
		return relationshipManager.getRelationshipsAs(outputFormat);
	}
}
