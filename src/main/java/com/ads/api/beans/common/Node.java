/*
 * Base bean for API nodes: it holds a string node id, an endpoint type, a node type defaulting to
 * MM_MAPPING and a map of child nodes, and derives the numeric object type id from the node type.
 * NodeType ties each constant to an object type id read from AMMObjectTypes and can be looked up
 * by name or by id. The smaller enums turn request strings into options, rejecting unknown text
 * with IllegalArgumentException. Subclasses may override the object type accessors, so
 * getObjectTypeId here is only the default.
 */
package com.ads.api.beans.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.Map;

public class Node {
	
	public static enum NodeType {
		/**
		 * Each id is parsed from a string constant when the enum loads; a value that is not an
		 * integer would make Integer.parseInt fail and leave the whole enum unusable.
		 */
		MM_PROJECT(Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)), 
		MM_SUBJECT(Integer.parseInt(AMMObjectTypes.MM_SUBJECT_ID)),
		MM_MAPPING(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)),
		MM_MAPPING_ROW(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ROW_ID)),

		SM_METADATA(Integer.parseInt(AMMObjectTypes.SM_METADATA_ID)), 
		SM_SYSTEM(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)),
		SM_ENVIRONMENT(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), 
		SM_TABLE(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),
		SM_COLUMN(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),

		CSM_CODESET_CATEGORY(Integer.parseInt(AMMObjectTypes.CSM_CODESET_CATEGORY_ID)),
		CSM_CODESET(Integer.parseInt(AMMObjectTypes.CSM_CODESET_ID)),

		REQM_SPECIFICATION(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)),

		
		BGM_TERM(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)),
		BGM_RULE(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)), 
		BGM_POLICY(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)), 
		BGM_CUSTOM(Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID)), 
		
		ADS_KEY_VALUE(Integer.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID)),
		CSM_CODE_VALUE(Integer.parseInt(AMMObjectTypes.CSM_CODE_VALUE_ID)),
		TAG(Integer.parseInt(AMMObjectTypes.TAG_ID)),
		RSM_ROLE(Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID)),
		ANY(9999),
		BUSINESS_ENTITY_TYPE(Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID)),
		DI_INSTANCE(Integer.parseInt(AMMObjectTypes.DI_INSTANCE_ID)),
		LANGUAGE_KEY(Integer.parseInt(AMMObjectTypes.LANGUAGE_KEY_ID)),
		APP_PREFERENCE(Integer.parseInt(AMMObjectTypes.APP_PREFERENCE_ID)),
		LINEAGE(Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID)),
		BGM_CUSTOM_TYPES(Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID));

		private final int OBJECT_TYPE_ID;
		private static final Map<Integer, NodeType> ID_NODE_MAP = new HashMap<>();

		static {
			// Filled in a static block because enum constants are built before the enum's other
			// static fields, so constructors cannot reach this map; if two constants shared an id,
			// the later one would own the entry.
			for (NodeType oNodeType : NodeType.values()) {
				ID_NODE_MAP.put(oNodeType.getObjectTypeId(), oNodeType);
			}
		}

		NodeType(int a_iObjTypeID) {
			this.OBJECT_TYPE_ID = a_iObjTypeID;
		}

		public static int getObjectTypeId(NodeType a_Type) {
			return a_Type.getObjectTypeId();
		}

		public final int getObjectTypeId() {
			return this.OBJECT_TYPE_ID;
		}

		/**
		 * Matches constant names ignoring case, so "bgm_term" yields BGM_TERM; null or unknown
		 * text throws IllegalArgumentException.
		 */
		public static NodeType getNodeType(String a_sNodeType) {
			for (NodeType oType : NodeType.values()) {
				if (oType.toString().equalsIgnoreCase(a_sNodeType)) {
					return oType;
				}
			}
			throw new IllegalArgumentException("Invalid Node type");
		}

		/**
		 * An id that is not in the map returns BGM_CUSTOM rather than throwing.
		 */
		public static NodeType getNodeType(int a_iNodeTypeObjId) {
			if (ID_NODE_MAP.containsKey(a_iNodeTypeObjId)) {
				return ID_NODE_MAP.get(a_iNodeTypeObjId);
			}
			return NodeType.BGM_CUSTOM;
		}

	}

	public static enum InputDataType {
		ID, NAME;

		/**
		 * Uses the same case-insensitive lookup as NodeType.getNodeType(String), but the exception
		 * carries no message; Depth and ReturnType below work the same way.
		 */
		public static InputDataType getInputDataType(String a_sInputDataType) {
			for (InputDataType oInputDataType : InputDataType.values()) {
				if (oInputDataType.toString().equalsIgnoreCase(a_sInputDataType)) {
					return oInputDataType;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	public static enum Depth {
		NAMES, NAMES_IDS, DETAILS, DETAILS_DOCUMENTS, DETAILS_PROJECT_RESOURCES, ALL;

		public static Depth getDepth(String a_sDepth) {
			for (Depth oDepth : Depth.values()) {
				if (oDepth.toString().equalsIgnoreCase(a_sDepth)) {
					return oDepth;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	public static enum ReturnType {
		ID_AS_KEY, NAME_AS_KEY;

		public static ReturnType getRetrunType(String a_sReturnType) {
			for (ReturnType oReturnType : ReturnType.values()) {
				if (oReturnType.toString().equalsIgnoreCase(a_sReturnType)) {
					return oReturnType;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	@Schema(description = "NodeId",example = " ")
	private String nodeId = "";
	private APIConstants.EndPointType endPointType = APIConstants.EndPointType.NONE;
	private NodeType nodeType = NodeType.MM_MAPPING;
	
	
	@Schema(hidden=true)
	@JsonIgnore
	private HashMap<String, Node> childNodes = new HashMap<String, Node>();

	public Node()
	{}
	
	public Node(NodeType nodeType)
	{
		this.nodeType = nodeType;
	}

	public String getNodeId() {
		return this.nodeId;
	}

	public void setNodeId(String a_sNodeId) {
		this.nodeId = a_sNodeId;
	}

	public NodeType getNodeType() {
		return this.nodeType;
	}

	/**
	 * A null argument is ignored, so the current type is kept.
	 */
	public void setNodeType(NodeType a_eNodetype) {
		if (a_eNodetype != null) {
			this.nodeType = a_eNodetype;
		}
	}

	public HashMap<String, Node> getChildNodes() {
		return this.childNodes;
	}

	public void addChildNode(String a_sKey, Node a_oNode) {
		this.childNodes.put(a_sKey, a_oNode);
	}

	/**
	 * Copies entries into the existing map after clearing it, so a reference taken from
	 * getChildNodes stays live; passing that same map in empties it, and null throws after the
	 * clear.
	 */
	public void setChildNodes(HashMap<String, Node> a_oNodes) {
		this.childNodes.clear();
		a_oNodes.entrySet().stream().forEach(entry -> this.childNodes.put(entry.getKey(), entry.getValue()) );
	}

	public APIConstants.EndPointType getEndPointType() {
		return this.endPointType;
	}

	public void setEndPointType(APIConstants.EndPointType endPointType) {
		this.endPointType = endPointType;
	}

	/**
	 * Derived from nodeType and written to JSON as objectTypeId.
	 */
	@JsonProperty("objectTypeId")
	public int getObjectTypeId() {
		return this.nodeType.getObjectTypeId();
	}
	
	/**
	 * A positive id selects the type through getNodeType(int), with unknown ids landing on
	 * BGM_CUSTOM; zero or a negative id leaves the type as it was.
	 */
	public void setObjectTypeId(int a_iObjTypeId) {
		if (a_iObjTypeId > 0) {
			this.nodeType = NodeType.getNodeType(a_iObjTypeId);
		} else {
			this.nodeType = this.getNodeType();
		}
	}
	
}
