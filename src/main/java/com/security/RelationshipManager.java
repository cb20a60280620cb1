/*
 * Looks up relationship definitions between object types, gated by the associations view
 * permission checked through the injected RelationshipUtil, and renders one or all of them as JSON
 * or XML strings. getRelationship and getRelationships throw on every failure, while the "As"
 * variants catch it, put the error message under "Output", and convert to XML when asked. Object
 * types in the static built-in list skip the custom-type existence check that other type ids must
 * pass.
 */
package com.security;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.RelationshipUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class RelationshipManager {

	public RelationshipUtil relationshipUtil;

	/**
	 * Filled once by the static block with seven built-in type ids; any id outside it must resolve
	 * to a custom type node.
	 */
	public static List<Integer> allowedObjectTypeIds = null;

	private static final Logger logger = LogManager.getLogger(RelationshipManager.class.getName());

	public RelationshipManager(RelationshipUtil relationshipUtil) {
		this.relationshipUtil = relationshipUtil;
	}

	static {
		allowedObjectTypeIds = new ArrayList<Integer>();
		allowedObjectTypeIds.add(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID));
		allowedObjectTypeIds.add(Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID));
		allowedObjectTypeIds.add(Integer.valueOf(AMMObjectTypes.BGM_RULE_ID));
		allowedObjectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID));
		allowedObjectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
		allowedObjectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID));
		allowedObjectTypeIds.add(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID));
	}

	/**
	 * The method getRelationship will return the Relationship Object for the
	 * specified source and target object types and title
	 * 
	 * @param sourceObjectTypeId
	 * @param targetObjectTypeId
	 * @param relationshipType
	 * @param type
	 * @return Relationship
	 */
	public final Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String relationshipType,
			APIConstants.RelationshipType type) {

		try {

			Relationship relationship = null;

			CustomTypeForm customTypeForm = null;

			CustomTypeService customTypeService = null;

			// Rejects only when both ids are non-positive; one non-positive id passes here and is
			// left to the type lookups below.
			if ((sourceObjectTypeId <= 0) && (targetObjectTypeId <= 0)) {
				throw new Exception("Invalid sourceObjectTypeId or targetObjectTypeId");
			}

			if (ApplicationUtil.isNullOrEmpty(relationshipType)) {
				throw new Exception("Title is Mandatory");
			}

			// A source type that is not built-in must map to a custom node, otherwise the lookup
			// stops with an exception.
			if (!allowedObjectTypeIds.contains(Integer.valueOf(sourceObjectTypeId))) {
				customTypeService = new CustomTypeService();
				customTypeForm = CustomTypeService.getCustomNodeForObjectType(sourceObjectTypeId);
				if (customTypeForm == null) {
					throw new Exception("sourceObjectTypeId doesn't exists");
				}
			}

			if (!allowedObjectTypeIds.contains(Integer.valueOf(targetObjectTypeId))) {
				customTypeService = new CustomTypeService();
				customTypeForm = CustomTypeService.getCustomNodeForObjectType(targetObjectTypeId);

				if (customTypeForm == null) {
					throw new Exception("targetObjectTypeId doesn't exists");
				}

			}

			// The literal "(empty)" title is replaced by a single space before the lookup.
			if ("(empty)".equals(relationshipType)) {

				relationshipType = " ";

			}

			// Without this permission the method throws the util's permission-denied message
			// instead of querying.
			if (PermissionChecker.hasPermission(relationshipUtil,
					"com.ads.mm.permission.settgs.bgm.associations.view")) {

				RelationshipDetailsFacade relationshipDetailsFacade = new RelationshipDetailsFacade();
				relationship = relationshipDetailsFacade.findRelationship(sourceObjectTypeId, targetObjectTypeId,
						relationshipType, type);
				// A missing match is reported as an exception rather than returned as null.
				if (relationship == null) {
					throw new Exception("Relationship doesn't exists or Invalid title");
				}

				return relationship;

			}

			throw new Exception(
					this.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));

		} catch (Throwable e) {
			// Every throwable, including the checked exceptions raised above, reaches the caller
			// with its original type.
			throw sneakyThrow(e);
		}
	}

	/**
	 * The method getRelationships will list all Relationships
	 * 
	 * @return List<Relationship>
	 */
	public final List<Relationship> getRelationships() {

		try {

			// Same permission gate as getRelationship; denial throws the util's message.
			if (PermissionChecker.hasPermission(relationshipUtil,
					"com.ads.mm.permission.settgs.bgm.associations.view")) {
				RelationshipDetailsFacade relationshipDetailsFacade = new RelationshipDetailsFacade();
				return relationshipDetailsFacade.listAllRelationships();
			}

			throw new Exception(
					this.relationshipUtil.permissionDeniedMessage("com.ads.mm.permission.settgs.bgm.associations.view"));

		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 *
	 * The method getRelationshipAs will return Relationship object of specified
	 * format.
	 * 
	 * @param sourceObjectTypeId
	 * @param targetObjectTypeId
	 * @param relType
	 * @param title
	 * @param responseFormat
	 * @return String
	 */
	public final String getRelationshipAs(int sourceObjectTypeId, int targetObjectTypeId, String relType, String title,
			String responseFormat) {

		JSONObject jO = new JSONObject();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// relType is passed as the relationship title and title is converted into the
			// RelationshipType enum, then the result is serialized to JSON text.
			String outputObject = objectMapper
					.writeValueAsString(getRelationship(sourceObjectTypeId, targetObjectTypeId, relType,
							APIConstants.RelationshipType.getRelationshipType(title)));
			// The serialized text is reparsed so it nests as an object under "Output" instead of
			// as a quoted string.
			jO.put("Output", new JSONObject(outputObject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getRelationshipAs : {}", e.getMessage());
			// On failure "Output" holds the error message text, so callers get a string under that
			// key instead of an object.
			ApplicationUtil.putInJSONObject(jO, "Output", e.getMessage());
		}

		// The format check ignores case; any other value, null included, returns JSON.
		if ("xml".equalsIgnoreCase(responseFormat)) {
			return CatTemplateService.jsonToXml(jO.toString());
		}
		return jO.toString();
	}

	/**
	 *
	 * The method getRelationshipsAs will return all Relationships in the
	 * specified format.
	 * 
	 * @param responseFormat
	 * @return String
	 */
	public final String getRelationshipsAs(String responseFormat) {
		JSONObject jO = new JSONObject();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			String outputObject = objectMapper.writeValueAsString(getRelationships());
			// The list is reparsed as an array so "Output" holds a JSON array of relationships.
			jO.put("Output", new JSONArray(outputObject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getRelationshipsAs : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jO, "Output", e.getMessage());
		}

		if ("xml".equalsIgnoreCase(responseFormat)) {
			return CatTemplateService.jsonToXml(jO.toString());
		}
		return jO.toString();
	}

	/**
	 * Rethrows any throwable unchecked, so checked exceptions pass through
	 * without being declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so nothing is wrapped; the RuntimeException return
		// type lets callers write "throw sneakyThrow(e)" to end a path.
		throw (T) thrown;
	}

}
