/*
 * Checks, one by one, why AssociationService refuses an association. It builds two custom object
 * types, each with a home catalog, and objects in them. It then calls addAssociation directly
 * through a token registered for the signed-in user, checking each refusal message before and
 * after a relationship master links the two types. It also checks that a master's type pair is
 * taken in both directions and that one history row records it. Finally it checks that the SOAP
 * route to the same service stops at the licence check. type() must run before object() for that
 * type, because object() reads the catalog that type() stored.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.AssociationUtil;
import com.ads.api.util.BaseUtil;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules of relationship masters (RelationshipMasterFacade / RelationshipMasterDao) and of associations (AssociationService). */
class AssociationRulesTest {

	/**
	 * Namespace put on the SOAP header elements and on the operation element.
	 */
	private static final String NS = "http://webservice.services.ads.com/";
	/**
	 * Object type id to the id of that type's home catalog; type() fills it and object() reads it.
	 * It is static, so entries last across tests, and each test uses distinct names.
	 */
	private static final Map<Integer, Integer> CATALOGS = new HashMap<>();

	/**
	 * Saves a custom type in the business glossary module. The type's ids are read from the form
	 * after the save, so the save must fill them in. A home catalog named name + "Home" is then
	 * created with that catalog type.
	 */
	private static int type(final UserDetails user, final String name) {
		final CustomTypeForm form = new CustomTypeForm();
		form.setName(name);
		form.setEntityTitle(name);
		form.setImageIcon("");
		form.setEnabled(true);
		form.setModuleId(Integer.parseInt(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID));
		assertTrue(new CustomTypeManager(user).saveCustomType(form, false).isRequestSuccess(), name);
		final BGMCategoryForm catalog = new BGMCategoryForm();
		catalog.setCategoryName(name + "Home");
		catalog.setCatalogTypeId(form.getCatalogTypeId());
		// The insert's user object is the new catalog's id.
		CATALOGS.put(form.getObjectTypeId(), (Integer) CategoryLoader.insertCategory(null, false, catalog).getUserObject());
		return form.getObjectTypeId();
	}

	/**
	 * Creates an object of the given type in the type's home catalog and returns the id the create
	 * wrote back into the form.
	 */
	private static int object(final UserDetails user, final int type, final String name) {
		final CustomObjectForm form = new CustomObjectForm();
		form.setCatalogId(CATALOGS.get(type));
		form.setObjectTypeId(type);
		form.setName(name);
		assertTrue(new CustomObjectManager(user).createCustomObject(null, false, form).isRequestSuccess(), name);
		return form.getId();
	}

	/**
	 * Builds an association with one forward relationship carrying the given title; callers pass 0
	 * for an id to make an end invalid, or "" for no title.
	 */
	private static Association link(final int source, final int sourceType, final int target, final int targetType, final String title) {
		final Association association = new Association();
		association.setSourceObjectId(source);
		association.setSourceObjectTypeId(sourceType);
		association.setTargetObjectId(target);
		association.setTargetObjectTypeId(targetType);
		final Relationship relationship = new Relationship();
		relationship.setTitleForward(title);
		relationship.setRelationshipType(APIConstants.RelationshipType.FORWARD);
		association.setRelationship(relationship);
		return association;
	}

	@Test
	void anAssociationNeedsValidEndsARelationshipMasterNoTwinAndARelatedQualifier() throws Exception {
		// The user details that sign-in left in a fresh session.
		final UserDetails user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final int s = type(user, "F5AssocSourceType");
		final int t = type(user, "F5AssocTargetType");
		final int a = object(user, s, "F5AssocA");
		final int q = object(user, s, "F5AssocQualifier");
		final int b = object(user, t, "F5AssocB");
		final int b2 = object(user, t, "F5AssocB2");
		// the association util the SOAP service builds once its sign-in passed
		PermissionChecker.register("F5AssocToken", user);
		// The token must be registered to the user before this, and released after the last call.
		final AssociationService service = new AssociationService(new AssociationUtil(BaseUtil.TokenType.USER_DETAILS.name(), "F5AssocToken"));

		// Each of these four calls breaks one thing, which pins the order of the checks: source
		// ids, then target ids, then title, then the relationship. The last call passes the first
		// three checks but no master exists yet.
		assertEquals("Invalid sourceObjectId or sourceObjectTypeId", service.addAssociation(link(0, s, b, t, "(empty)")).getStatusMessage());
		assertEquals("Invalid targetObjectId or targetObjectTypeId", service.addAssociation(link(a, s, b, 0, "(empty)")).getStatusMessage());
		assertEquals("titleForward or titleReverse is mandatory", service.addAssociation(link(a, s, b, t, "")).getStatusMessage());
		assertEquals("Relationship doesn't exist for given association", service.addAssociation(link(a, s, b, t, "(empty)")).getStatusMessage());

		// a master links the two types both ways; its pair is then taken, except by itself
		final RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(s);
		master.setToObjectTypeId(t);
		master.setDescription("F5 source to target");
		// Links source type s to target type t.
		assertTrue(new RelationshipMasterFacade(user).addRelationshipMaster(master, false).isRequestSuccess());
		// The form now carries the saved master's id, so the check does not count the master
		// against itself.
		assertFalse(RelationshipMasterDao.isRelationshipMasterExists(master).isRequestSuccess());
		// Exactly one history row, by Administrator, for this master.
		assertEquals("1", RolePermissionRulesTest.column("SELECT COUNT(*) FROM RM_HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = ? AND USER_ID = 'Administrator'",
				master.getId(), AMMObjectTypes.RELATIONSHIP_MASTER_ID));
		// Without an id the twin matches the saved master, so the pair is reported taken;
		// reversing the types below is taken as well.
		final RelationshipMasterForm twin = new RelationshipMasterForm();
		twin.setFromObjectTypeId(s);
		twin.setToObjectTypeId(t);
		assertTrue(RelationshipMasterDao.isRelationshipMasterExists(twin).isRequestSuccess());
		twin.setFromObjectTypeId(t);
		twin.setToObjectTypeId(s);
		assertTrue(RelationshipMasterDao.isRelationshipMasterExists(twin).isRequestSuccess());

		// "(empty)" stands for the master's untitled default relationship
		final RequestStatus added = service.addAssociation(link(a, s, b, t, "(empty)"));
		// On failure the refusal message is shown.
		assertTrue(added.isRequestSuccess(), added.getStatusMessage());
		// The same ends and title a second time.
		assertEquals("Association already exist", service.addAssociation(link(a, s, b, t, "(empty)")).getStatusMessage());
		// Uses b2 so that the duplicate check passes and the qualifier check decides. q and a are
		// both of type s, and no master links s to itself.
		final Association qualified = link(a, s, b2, t, "(empty)");
		qualified.setQualifierObjectId(q);
		qualified.setQualifierObjectTypeId(s);
		assertEquals("Relationship doesn't exist between qualifier and source objects", service.addAssociation(qualified).getStatusMessage());
		// Releases the token registered above.
		PermissionChecker.release("F5AssocToken");

		// the SOAP operation itself stops at the licence
		final String[] soap = WebAppTestSupport.soap("AssociationService", "<ws:Username xmlns:ws=\"" + NS + "\">Administrator</ws:Username>"
				+ "<ws:Password xmlns:ws=\"" + NS + "\">Admin@123</ws:Password>", "<ws:createAssociation xmlns:ws=\"" + NS
				+ "\"><OutputFormat>json</OutputFormat><Association>{}</Association></ws:createAssociation>");
		// The reply carries the licence failure, so the empty association in the body is never
		// read.
		assertTrue(soap[1].contains("{\"LoginFailed\":\"No valid license is available.\"}"), soap[1]);
	}

	@Test
	void anAssociationWithoutARelationshipIsAnsweredNotThrown() throws Exception {
		// A separate pair of types and objects, so this test does not depend on the master made in
		// the other test.
		final UserDetails user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final int s = type(user, "F5BareSourceType");
		final int t = type(user, "F5BareTargetType");
		final Association bare = link(object(user, s, "F5BareA"), s, object(user, t, "F5BareB"), t, "");
		// With no relationship at all, the service answers with a message rather than throwing.
		bare.setRelationship(null);
		PermissionChecker.register("F5BareToken", user);
		final AssociationService service = new AssociationService(new AssociationUtil(BaseUtil.TokenType.USER_DETAILS.name(), "F5BareToken"));
		assertEquals("Relationship doesn't exist for given association", service.addAssociation(bare).getStatusMessage());
		// Releases the token registered for this test.
		PermissionChecker.release("F5BareToken");
	}
}
