package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

/**
 * The association DAO under the name its callers use; its queries are those of
 * AssociationNodeLoader (the ADS association DAO).
 */
public class AssociationDao extends AssociationNodeLoader {

	public AssociationDao() {
		super();
	}

	public AssociationDao(UserDetails userDetails) {
		super(userDetails);
	}

	/** The ids of the objects of the target type associated with the given source ids (columns of indexes, say). */
	public static List<String> getColumnIdByIndex(List<String> sourceObjectIds, String sourceObjectTypeId, String targetObjectTypeId) {
		// This delegates to the inherited static lookup. It works for any pair of source and
		// target types, not only indexes and columns.
		return getAssociationTargetIdsByIds(sourceObjectIds, sourceObjectTypeId, targetObjectTypeId);
	}
}
