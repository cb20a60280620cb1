package com.security;

/**
 * One association made through a relationship, with both ends' names, paths and types, the
 * relationship's titles and ids.
 */
public class RelationshipAssociationRecord {

	public int associationId;
	public int rmId;
	public long sourceObjectId;
	public long sourceObjectTypeId;
	public String sourceName;
	public String sourcePath;
	public long targetObjectId;
	public long targetObjectTypeId;
	public String targetName;
	public String targetPath;
	public String targetForwardTitle;
	public String targetReverseTitle;

	public int getAssociationId() {
		return associationId;
	}
}
