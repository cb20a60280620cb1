package com.security;

import java.util.Objects;

/**
 * One association made through a relationship, as the relationship sheets of the extended
 * properties export write it: both ends (id, type, name, path), the relationship's id and its
 * forward and reverse titles. Two are the same association when their ids are.
 */
public class RelationshipAssociation {

	public final int associationId;
	public final int relationshipMasterId;
	public final long sourceId;
	public final long sourceTypeId;
	public final String sourceName;
	public final String sourcePath;
	public final long targetId;
	public final long targetTypeId;
	public final String targetName;
	public final String targetPath;
	public final String forwardName;
	public final String reverseName;

	public RelationshipAssociation(RelationshipAssociationRecord record) {
		associationId = record.associationId;
		relationshipMasterId = record.rmId;
		sourceId = record.sourceObjectId;
		sourceTypeId = record.sourceObjectTypeId;
		sourceName = record.sourceName;
		sourcePath = record.sourcePath;
		targetId = record.targetObjectId;
		targetTypeId = record.targetObjectTypeId;
		targetName = record.targetName;
		targetPath = record.targetPath;
		forwardName = record.targetForwardTitle;
		reverseName = record.targetReverseTitle;
	}

	public int getAssociationId() {
		return associationId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof RelationshipAssociation && ((RelationshipAssociation) other).associationId == associationId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(associationId);
	}
}
