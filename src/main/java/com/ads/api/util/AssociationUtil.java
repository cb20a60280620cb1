/*
 * Each method builds a new AssociationService through service() and forwards its arguments
 * unchanged, returning the service's text as is. No state is kept between calls. The service is
 * handed this instance, which carries the access token and token type set by the constructors.
 */
package com.ads.api.util;

import com.security.AssociationService;

/**
 * Association operations for the web services, taking and giving text in the requested output
 * format ("json" or "xml").
 */
public class AssociationUtil extends BaseUtil {

	public AssociationUtil(String accessToken) {
		super(accessToken);
	}

	public AssociationUtil(String tokenType, String accessToken) {
		super(tokenType, accessToken);
	}

	/**
	 * A fresh service per call, bound to this utility, so nothing carries over from an earlier
	 * request.
	 */
	private AssociationService service() {
		return new AssociationService(this);
	}

	public String createAssociationAs(String inputJson, String outputFormat) {
		return service().createAssociationAs(inputJson, outputFormat);
	}

	public String createAssociationsAs(String inputJson, String outputFormat) {
		return service().createAssociationsAs(inputJson, outputFormat);
	}

	public String updateAssociationAs(String inputJson, String outputFormat) {
		return service().updateAssociationAs(inputJson, outputFormat);
	}

	public String updateAssociationsAs(String inputJson, String outputFormat) {
		return service().updateAssociationsAs(inputJson, outputFormat);
	}

	public String deleteAssociationAs(int associationId, String outputFormat) {
		return service().deleteAssociationAs(associationId, outputFormat);
	}

	public String deleteAssociationsAs(String inputJson, String outputFormat) {
		return service().deleteAssociationsAs(inputJson, outputFormat);
	}

	/**
	 * Removes the associations of one object, named by its object id together with its object type
	 * id.
	 */
	public String deleteAssociationsByObjectTypeAs(int objectId, int objectTypeId, String outputFormat) {
		return service().deleteAssociationsByObjectTypeAs(objectId, objectTypeId, outputFormat);
	}

	/**
	 * The get calls go to the service's WithFillInfo variants, passing includeRelationshipInfo
	 * through unchanged.
	 */
	public String getAssociationAs(int associationId, boolean includeRelationshipInfo, String outputFormat) {
		return service().getAssociationWithFillInfoAs(associationId, includeRelationshipInfo, outputFormat);
	}

	public String getAssociationsAs(String inputJson, boolean includeRelationshipInfo, String outputFormat) {
		return service().getAssociationsWithFillInfoAs(inputJson, includeRelationshipInfo, outputFormat);
	}

	public String getAssociationsByObjectTypeAs(int objectId, int objectTypeId, boolean includeRelationshipInfo, String outputFormat) {
		return service().getAssociationsByObjectTypeWithFillInfoAs(objectId, objectTypeId, includeRelationshipInfo, outputFormat);
	}
}
