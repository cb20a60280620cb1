/*
 * Exercises custom asset types and custom objects through their managers, and checks the database
 * rows each step leaves, using the column and sql helpers of RolePermissionRulesTest. A type is
 * first refused outside the allowed modules and then saved in the glossary module. Its generated
 * id ties together the name checks, history rows, cache entry and role permission that follow. An
 * object is then created, renamed and deleted under that type, and finally the type itself is
 * deleted, so the steps share ids and must run in this order.
 */
package com.security;

import static com.security.RolePermissionRulesTest.column;
import static com.security.RolePermissionRulesTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;

/** The rules of custom (asset) types and custom objects: CustomTypeManager / CustomTypeService, CustomObjectManager / CustomObjectDao. */
class CustomAssetRulesTest {

	/**
	 * Builds an enabled type form with an empty icon, and derives the title and description from
	 * the name. The module id constant is a string parsed here, so a non-numeric value would
	 * throw.
	 */
	private static CustomTypeForm type(final String name, final String moduleId) {
		final CustomTypeForm form = new CustomTypeForm();
		form.setName(name);
		form.setEntityTitle(name + " Title");
		form.setDescription("asset type of " + name);
		form.setImageIcon("");
		form.setEnabled(true);
		form.setModuleId(Integer.parseInt(moduleId));
		return form;
	}

	@Test
	void aCustomTypeIsMadeOnlyInTheGlossaryOrMarketplaceAndThenHoldsItsNameAndPermissions() throws Exception {
		// The managers act as the user stored in the signed-in session, which the history check
		// below expects to be Administrator.
		final UserDetails user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		final CustomTypeManager manager = new CustomTypeManager(user);
		// BGM_CUSTOM_TYPES_ID is the object type of custom types itself, not an allowed module, so
		// the save is refused with that message.
		final RequestStatus refused = manager.saveCustomType(type("F5RuleWrongModuleType", AMMObjectTypes.BGM_CUSTOM_TYPES_ID), false);
		assertFalse(refused.isRequestSuccess());
		assertEquals("Invalid Module Id", refused.getStatusMessage());
		// A success from checkCustomTypeName means the name is taken. False here shows the refused
		// save stored nothing under the name.
		assertFalse(manager.checkCustomTypeName("F5RuleWrongModuleType", 0).isRequestSuccess());

		final CustomTypeForm form = type("F5RuleAssetType", AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID);
		final RequestStatus saved = manager.saveCustomType(form, false);
		assertTrue(saved.isRequestSuccess(), saved.getStatusMessage());
		// The save writes the new id into the form. The history and delete steps below use
		// saved.getUserObject() as the type's id.
		final int objectTypeId = form.getObjectTypeId();
		// the name is taken for any other type, not for the type itself
		assertTrue(manager.checkCustomTypeName("F5RuleAssetType", 0).isRequestSuccess());
		assertFalse(manager.checkCustomTypeName("F5RuleAssetType", objectTypeId).isRequestSuccess());
		// One history row for the type, filed under the custom-types object type and the
		// Administrator user.
		assertEquals("1", column("SELECT COUNT(*) FROM RM_HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = ? AND USER_ID = 'Administrator'",
				saved.getUserObject(), AMMObjectTypes.BGM_CUSTOM_TYPES_ID));
		// the cache holds it and the roles get its own copy of the custom object permissions
		assertTrue(CustomTypeManager.getCachedAssetTypes().stream().anyMatch(t -> t.getObjectTypeId() == objectTypeId));
		// The permission id is the custom-objects prefix, an underscore and the type id; type 41
		// gives customobjects_41.
		assertTrue(RolePermissionCache.isPermissionEnabledForRole("com.ads.roles.Administrator", "com.ads.mm.permission.bgm.customobjects_" + objectTypeId));

		final CustomObjectManager objects = new CustomObjectManager(user);
		final CustomObjectForm object = new CustomObjectForm();
		object.setCatalogId(990501);
		object.setObjectTypeId(objectTypeId);
		object.setName("F5RuleObject");
		object.setDescription("an object");
		// The create fills in the object's id, which getId reads below.
		assertTrue(objects.createCustomObject(null, false, object).isRequestSuccess());
		// a name is taken within its catalog, except by the object itself
		assertTrue(CustomObjectManager.validateCustomObject("990501", "F5RuleObject", null).isRequestSuccess());
		// Passing the object's own id as the one to exclude makes its name count as free. In
		// validateCustomObject, success means the name is taken.
		assertFalse(CustomObjectManager.validateCustomObject("990501", "F5RuleObject", String.valueOf(object.getId())).isRequestSuccess());
		assertFalse(CustomObjectManager.validateCustomObject("990502", "F5RuleObject", null).isRequestSuccess());
		// Exactly one create history row for the object under its own type id.
		assertEquals("1", column("SELECT COUNT(*) FROM RM_HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = ? AND HISTORYTYPEID = ?", object.getId(),
				objectTypeId, DatabaseUtil.HISTORY_TYPE_CREATE));
		// a rename moves the taken name and leaves an update entry
		object.setName("F5RuleObjectRenamed");
		assertTrue(objects.updateCustomObject(object, false).isRequestSuccess());
		assertFalse(CustomObjectManager.validateCustomObject("990501", "F5RuleObject", null).isRequestSuccess());
		assertTrue(CustomObjectManager.validateCustomObject("990501", "F5RuleObjectRenamed", null).isRequestSuccess());
		assertEquals("1", column("SELECT COUNT(*) FROM RM_HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = ? AND HISTORYTYPEID = ?", object.getId(),
				objectTypeId, DatabaseUtil.HISTORY_TYPE_UPDATE));
		// an object of no known type is not saved
		final CustomObjectForm stray = new CustomObjectForm();
		stray.setCatalogId(990501);
		// 987654 matches no saved custom type, so the create fails and the count below confirms no
		// row was written.
		stray.setObjectTypeId(987654);
		stray.setName("F5RuleStray");
		assertFalse(objects.createCustomObject(null, false, stray).isRequestSuccess());
		assertEquals("0", column("SELECT COUNT(*) FROM BG_CUSTOM_OBJECTS WHERE NAME = 'F5RuleStray'"));
		// deleting takes the object and its history
		assertTrue(objects.deleteCustomObject(object.getId()).isRequestSuccess());
		assertEquals("0", column("SELECT COUNT(*) FROM BG_CUSTOM_OBJECTS WHERE ID = ?", object.getId()));
		assertEquals("0", column("SELECT COUNT(*) FROM RM_HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = ?", object.getId(), objectTypeId));

		// deleting the type takes its object types, frees its name and takes it from the cache
		final String own = "com.ads.mm.permission.bgm.customobjects_" + objectTypeId;
		// A 9 before the id gives an id that ends in the same digits, such as customobjects_941
		// beside customobjects_41, so only an exact match on the id is removed.
		final String another = "com.ads.mm.permission.bgm.customobjects_9" + objectTypeId;
		sql("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.F5RuleTypeRole', ?, 1)", own);
		sql("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.F5RuleTypeRole', ?, 1)", another);
		// getUserObject returns an Object; the cast needs it to be an Integer and unboxes it.
		final RequestStatus deleted = manager.deleteCustomType((int) saved.getUserObject());
		assertTrue(deleted.isRequestSuccess(), deleted.getStatusMessage());
		// its own permission rows go, those of a type whose id only ends in the same digits stay
		assertEquals("0", column("SELECT COUNT(*) FROM MM_ROLE_PERMISSIONS WHERE PERMISSION_ID = ?", own));
		assertEquals("1", column("SELECT COUNT(*) FROM MM_ROLE_PERMISSIONS WHERE PERMISSION_ID = ?", another));
		// Removes the leftover row so it does not stay in the database after the test.
		sql("DELETE FROM MM_ROLE_PERMISSIONS WHERE MMROLE_ID = 'com.ads.roles.F5RuleTypeRole'");
		// One delete history row for the type under the custom-types object type.
		assertEquals("1", column("SELECT COUNT(*) FROM RM_HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = ? AND HISTORYTYPEID = ?",
				saved.getUserObject(), AMMObjectTypes.BGM_CUSTOM_TYPES_ID, DatabaseUtil.HISTORY_TYPE_DELETE_ID));
		// No key-value rows remain whose OBJECT_TYPE starts with the type's name.
		assertEquals("0", column("SELECT COUNT(*) FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE LIKE 'F5RuleAssetType%'"));
		// False now: the name is free again.
		assertFalse(manager.checkCustomTypeName("F5RuleAssetType", 0).isRequestSuccess());
		assertFalse(CustomTypeManager.getCachedAssetTypes().stream().anyMatch(t -> t.getObjectTypeId() == objectTypeId));
	}
}
