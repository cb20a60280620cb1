package com.security;

import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * One association between two objects as the import, export and relationship screens pass it
 * around: the ends (ids, types, names, paths), the relationship (master and detail ids, forward and
 * reverse names) and its attribute rows. Plain public fields; equality is identity.
 */
public class AssociationRecord2 {

	/**
	 * Every id is text. The sourceObject* and source* fields, and the targetObject* and target*
	 * fields, are set independently; nothing here keeps each pair in step.
	 */
	public String id;
	public String key;
	public String associationId;
	public String rmId;

	public String sourceObjectId;
	public String sourceObjectTypeId;
	public String sourceObjectName;
	public String sourceObjectPath;
	public String sourceObjectType;
	public String sourceId;
	public String sourceTypeId;
	public String sourceTypeName;
	public String sourceName;
	public String sourcePath;

	public String targetObjectId;
	public String targetObjectTypeId;
	public String targetObjectName;
	public String targetObjectPath;
	public String targetObjectType;
	public String targetId;
	public String targetTypeId;
	public String targetTypeName;
	public String targetName;
	public String targetPath;
	public String targetForwardTitle;
	public String targetReverseTitle;

	public String relationshipDetailId;
	public String relationshipMasterId;
	public String forwardName;
	public String reverseName;
	public String forwardRelationshipName;
	public String reverseRelationshipName;

	/**
	 * The three lists start empty rather than null, so a new record can take rows straight away.
	 */
	public List<KeyValue> keyValues = new ArrayList<>();
	public List<KeyValue> extendedProperties = new ArrayList<>();
	public List<KeyValue> rows = new ArrayList<>();
}
