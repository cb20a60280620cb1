/*
 * Forwards each call unchanged to the matching static method of AssociatedRelationshipDao and
 * returns its result; all methods are static, and neither constructor keeps state.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Set;

public class AssociatedRelationshipService {

	public AssociatedRelationshipService() {
	}

	public AssociatedRelationshipService(UserDetails userDetails) {
	}

	/**
	 * sourceobjectid is passed as the DAO's objectTypeId and sourceobjecttypeid as its
	 * targetObject1, so they become the second and third query parameters.
	 */
	public static String getExtendedPropertiesCount(String flag, int sourceobjectid, int sourceobjecttypeid) {
		AssociatedRelationshipDao associatedRelationshipDao = new AssociatedRelationshipDao();
		return associatedRelationshipDao.getExtendedPropertiesCount(sourceobjectid, sourceobjecttypeid);
	}

	public static List getAssociatableRelationships(int sourceobjectid, int sourceobjecttypeid, String definedby) {
		AssociatedRelationshipDao associatedRelationshipDao = new AssociatedRelationshipDao();
		return associatedRelationshipDao.getAssociatableRelationships(sourceobjectid, sourceobjecttypeid, definedby);
	}

	/**
	 * Returns the DAO's RequestStatus as is, with the new association ids as its user object on
	 * success.
	 */
	public static RequestStatus saveAssociatedRelationshipsToTargets(String sourceObjectId, String sourceObjectTypeId,
			String targetObjectTypeId, String[] targetObjectIds, String relationShipId, String definedBy,
			String qualifierCheck, String qualifier, String updaterc) {
		RequestStatus resp = null;
		AssociatedRelationshipDao associatedRelationshipDao = new AssociatedRelationshipDao();
		resp = associatedRelationshipDao.saveAssociatedRelationshipsToTargets(sourceObjectId, sourceObjectTypeId,
				targetObjectTypeId, targetObjectIds, relationShipId, definedBy, qualifierCheck, qualifier, updaterc);
		return resp;
	}

	/**
	 * The user object is an AssociationRecord2 array when returnFlag is true, and otherwise the
	 * Integer count of batched inserts.
	 */
	public static RequestStatus saveAssociatedRelationships(Set<AssociationRecord2> assocRecords, String definedBy,
			boolean returnFlag) {
		RequestStatus resp = null;
		AssociatedRelationshipDao associatedRelationshipDao = new AssociatedRelationshipDao();
		resp = associatedRelationshipDao.saveAssociatedRelationships(assocRecords, definedBy, returnFlag);
		return resp;
	}

}
