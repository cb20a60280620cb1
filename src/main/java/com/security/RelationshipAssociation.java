package com.security;

/**
 * One association made through a relationship, with both ends' ids, types, names and paths, the
 * relationship's titles and its master's id.
 */
public class RelationshipAssociation {

	public int associationId;
	public int relationshipMasterId;
	public long sourceId;
	public long sourceTypeId;
	public String sourceName;
	public String sourcePath;
	public long targetId;
	public long targetTypeId;
	public String targetName;
	public String targetPath;
	public String forwardName;
	public String reverseName;

	/**
	 * This is the only getter, and the exporter uses it as a method reference when collecting
	 * association ids.
	 */
	public int getAssociationId() {
		return associationId;
	}
}
