/*
 * Drives the custom type and custom object endpoints through a signed-in mock session, using the
 * call, text and saveCatalog helpers of BGMCategoryActionTest. addType posts a new type and then
 * fetches it back through customType, so each test works with the ids the server stored rather
 * than with its own input. A type's catalogTypeId types the catalogs made by saveCatalog, and its
 * objectTypeId is sent with every object save, listing and lookup. Each test signs in afresh and
 * uses type, catalog and object names that no other test here uses.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static com.ads.businessglossary.action.BGMCategoryActionTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** Custom types of the glossary and the custom objects of their catalogs. */
class CustomObjectActionTest {

	@SuppressWarnings("unchecked")
	static CustomTypeForm customType(MockHttpSession session, String name) throws Exception {
		// Lists every node type of module 63 from the "customNodes" request attribute, so a type
		// saved under another module is never found here.
		List<CustomTypeForm> types = (List<CustomTypeForm>) call(session, post("/customtype/loadBGMNodeTypes.erwin").param("nodesType", "ALL")
				.param("moduleId", "63"), "/customtype/loadBGMNodeTypes.erwin").getRequest().getAttribute("customNodes");
		// The name is compared by exact equality and the first match wins; null means no such
		// type, which the delete and rejection checks rely on.
		return types.stream().filter(type -> name.equals(type.getName())).findFirst().orElse(null);
	}

	static CustomTypeForm addType(MockHttpSession session, String name) throws Exception {
		// Types made this way keep object definitions; the three-argument form can switch that
		// off.
		return addType(session, name, true);
	}

	static CustomTypeForm addType(MockHttpSession session, String name, boolean definitionEnabled) throws Exception {
		// The add endpoint must answer exactly "true" before the type is looked up by name; if the
		// lookup misses, the caller gets null.
		assertEquals("true", text(call(session, post("/customtype/addNewCustomType.erwin").param("name", name).param("entityTitle", name)
				.param("definitionEnabled", String.valueOf(definitionEnabled))
				.param("description", "type " + name).param("imageIcon", "aWNvbg==").param("moduleId", "63").param("enabled", "true"), "/customtype/addNewCustomType.erwin")));
		return customType(session, name);
	}

	@SuppressWarnings("unchecked")
	static Map<String, CustomObjectForm> listObjects(MockHttpSession session, int catalog, int objectTypeId) throws Exception {
		// Lists the objects of one type inside one catalog.
		List<CustomObjectForm> list = (List<CustomObjectForm>) call(session, post("/customobject/loadCustomObjectsGrid.erwin")
				.param("categoryId", String.valueOf(catalog)).param("objectTypeId", String.valueOf(objectTypeId)),
				"/customobject/loadCustomObjectsGrid.erwin").getRequest().getAttribute("customObjectsList");
		// Keyed by object name, so a catalog holding two objects of the same name makes
		// Collectors.toMap throw IllegalStateException; the map gives no ordering of its keys.
		return list.stream().collect(Collectors.toMap(CustomObjectForm::getName, object -> object));
	}

	static int saveObject(MockHttpSession session, int catalog, CustomTypeForm type, String name) throws Exception {
		// The definition is always "what <name> is", which the listing and edit checks look for.
		String text = text(call(session, post("/customobject/saveCustomObject.erwin").param("catalogId", String.valueOf(catalog))
				.param("objectTypeId", String.valueOf(type.getObjectTypeId())).param("name", name).param("definition", "what " + name + " is")
				.param("dataGovernance", "[]").param("sdiValuesJSON", "[]"), "/customobject/saveCustomObject.erwin"));
		// A save answers "true:<id>"; the whole text is shown if the prefix is missing.
		assertTrue(text.startsWith("true:"), text);
		// The part after the first colon is the new id, e.g. "true:57" gives 57.
		return Integer.parseInt(text.split(":")[1]);
	}

	@Test
	void customTypesAreAddedCheckedRenamedAndDeleted() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		CustomTypeForm report = addType(session, "BGM Type Report");
		CustomTypeForm kpi = addType(session, "BGM Type KPI");
		// The type added second gets the larger objectTypeId.
		assertTrue(report.getObjectTypeId() > 0 && kpi.getObjectTypeId() > report.getObjectTypeId());

		String exists = "/customtype/isCustomTypeExists.erwin";
		// With objectTypeId -1 the check is for a brand-new type, so an existing name answers
		// "true".
		assertEquals("true", text(call(session, post(exists).param("name", "BGM Type Report").param("objectTypeId", "-1"), exists)));
		// Passing the type's own objectTypeId makes its own name not count as a clash, so the same
		// name answers "false".
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Type Report").param("objectTypeId",
				String.valueOf(report.getObjectTypeId())), exists)));

		// The rename needs both the row id and the objectTypeId of the type.
		assertEquals("true", text(call(session, post("/customtype/updateCustomType.erwin").param("id", String.valueOf(kpi.getId()))
				.param("objectTypeId", String.valueOf(kpi.getObjectTypeId())).param("name", "BGM Type Measure").param("entityTitle", "Measure").param("imageIcon", "aWNvbg==")
				.param("moduleId", "63").param("enabled", "true"), "/customtype/updateCustomType.erwin")));
		// one writer holds the search index at a time: the index updates the saves queued finish first
		ApplicationUtil.getSingleWorkerPool().submit(() -> { }).get();
		assertEquals("true", text(call(session, post("/customtype/deleteCustomType.erwin").param("id", String.valueOf(kpi.getId())),
				"/customtype/deleteCustomType.erwin")));
		// After the delete the type is gone under both its first and its new name.
		assertEquals(null, customType(session, "BGM Type KPI"));
		assertEquals(null, customType(session, "BGM Type Measure"));
		// The other type survives the delete with its objectTypeId unchanged.
		assertEquals(report.getObjectTypeId(), customType(session, "BGM Type Report").getObjectTypeId());
	}

	@Test
	void customObjectsAreCreatedCheckedListedEditedAndDeleted() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		CustomTypeForm type = addType(session, "BGM Type Dataset");
		// The catalog takes the new type's catalogTypeId, so it can hold objects of that type.
		int catalog = saveCatalog(session, "BGM Datasets", String.valueOf(type.getCatalogTypeId()));
		int sales = saveObject(session, catalog, type, "BGM Sales");
		int stock = saveObject(session, catalog, type, "BGM Stock");

		String exists = "/customobject/isCustomObjectExists.erwin";
		// Without an objectId any object of that name in the catalog counts, so the check answers
		// "true".
		assertEquals("true", text(call(session, post(exists).param("name", "BGM Sales").param("categoryId", String.valueOf(catalog)), exists)));
		// Excluding the object itself by its id answers "false".
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Sales").param("categoryId", String.valueOf(catalog))
				.param("objectId", String.valueOf(sales)), exists)));

		Map<String, CustomObjectForm> objects = listObjects(session, catalog, type.getObjectTypeId());
		// Exactly the two saved objects are listed; the key set is shown on failure.
		assertEquals(2, objects.size(), objects.keySet().toString());
		assertEquals("what BGM Stock is", objects.get("BGM Stock").getDefinition());

		// The edit form comes back as the response body, not as a request attribute, so its text
		// is searched for the name and the definition.
		String form = call(session, post("/customobject/loadViewCustomObjectJson.erwin").param("id", String.valueOf(sales)).param("formMode", "edit")
				.param("objectTypeId", String.valueOf(type.getObjectTypeId())).param("catalogTypeId", String.valueOf(type.getCatalogTypeId()))
				.param("definitionEnabled", "true"), "/customobject/loadViewCustomObjectJson.erwin").getResponse().getContentAsString();
		assertTrue(form.contains("BGM Sales") && form.contains("what BGM Sales is"), form);
		// The update renames the first object and replaces its definition in one call; only the
		// "true" prefix of the answer is checked.
		String updated = text(call(session, post("/customobject/updateCustomObject.erwin").param("id", String.valueOf(sales))
				.param("catalogId", String.valueOf(catalog)).param("objectTypeId", String.valueOf(type.getObjectTypeId()))
				.param("name", "BGM Revenue").param("definition", "money in").param("dataGovernance", "[]").param("sdiValuesJSON", "[]"),
				"/customobject/updateCustomObject.erwin"));
		assertTrue(updated.startsWith("true"), updated);
		String deleted = text(call(session, post("/customobject/deleteCustomObject.erwin").param("id", String.valueOf(stock)),
				"/customobject/deleteCustomObject.erwin"));
		assertTrue(deleted.startsWith("true"), deleted);

		objects = listObjects(session, catalog, type.getObjectTypeId());
		// With a single key left, copying the key set gives a one-element list whatever the map's
		// ordering.
		assertEquals(List.of("BGM Revenue"), List.copyOf(objects.keySet()));
		// The definition read back is the updated one, not the one saved first.
		assertEquals("money in", objects.get("BGM Revenue").getDefinition());
	}

	@Test
	void theAllObjectsGridListsTheObjectsOfTheCatalogGiven() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		CustomTypeForm type = addType(session, "BGM Type Ledger");
		int catalog = saveCatalog(session, "BGM Ledgers", String.valueOf(type.getCatalogTypeId()));
		saveObject(session, catalog, type, "BGM Ledger Sales");
		saveObject(session, catalog, type, "BGM Ledger Stock");
		// A third object of the same type goes into a second catalog and must be left out of the
		// first catalog's grid.
		saveObject(session, saveCatalog(session, "BGM Other Ledgers", String.valueOf(type.getCatalogTypeId())), type, "BGM Ledger Elsewhere");
		@SuppressWarnings("unchecked")
		List<CustomObjectForm> list = (List<CustomObjectForm>) call(session, post("/customobject/loadAllCustomObjectsGrid.erwin")
				.param("viewId", String.valueOf(catalog)).param("objectTypeId", String.valueOf(type.getObjectTypeId()))
				.param("catalogTypeId", String.valueOf(type.getCatalogTypeId())).param("SelectedLetter", "All").param("dgGroupId", "0"),
				"/customobject/loadAllCustomObjectsGrid.erwin").getRequest().getAttribute("customObjectsList");
		// Only the first catalog's two objects appear, in the order asserted.
		assertEquals(List.of("BGM Ledger Sales", "BGM Ledger Stock"), list.stream().map(CustomObjectForm::getName).collect(Collectors.toList()));
	}

	@Test
	void aTypesChatCollaborationFlagFollowsItsCollaborationPermission() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int type = addType(session, "BGM Type Chat").getObjectTypeId();
		// a role that may use the collaboration centre of the type's objects, and may not assign users or roles
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.Statement st = con.createStatement()) {
			// The role is inserted directly; no row grants assigning users or roles.
			st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.BGM~Chat', 'BGM Chat', 'DI')");
			// The permission key ends in "_" plus the type's objectTypeId, tying the grant to this
			// one type.
			st.executeUpdate("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.BGM~Chat', "
					+ "'com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter_" + type + "', 1)");
		}
		// Both role caches are reloaded so the rows just inserted can be found by role name on the
		// next line.
		com.security.RoleManager2.refresh();
		com.security.RolePermissionCache.refreshCache();
		((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails"))
				.setRolesVo(new java.util.ArrayList<>(List.of(com.security.RolePermissionCache.getRoleByName("BGM Chat"))));
		// The permissions endpoint answers JSON whose BGMModulePermissionKeys object names each
		// flag with "_" plus the objectTypeId.
		org.json.JSONObject keys = new org.json.JSONObject(call(session, post("/customtype/getBGMCustomTypePermissions.erwin"),
				"/customtype/getBGMCustomTypePermissions.erwin").getResponse().getContentAsString()).getJSONObject("BGMModulePermissionKeys");
		// The chat flag follows the granted permission, while the assign flag stays false because
		// no permission grants it.
		assertEquals(List.of(true, false), List.of(keys.getBoolean("cochatcollab_" + type), keys.getBoolean("coassignUsersOrRoles_" + type)));
	}

	@Test
	void typesBelongToTheGlossaryOrMarketplaceAndKeepDefinitionsOnlyWhenEnabled() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		// A type posted with moduleId 1 is refused with "false".
		assertEquals("false", text(call(session, post("/customtype/addNewCustomType.erwin").param("name", "BGM Type Elsewhere")
				.param("entityTitle", "Elsewhere").param("imageIcon", "aWNvbg==").param("moduleId", "1"), "/customtype/addNewCustomType.erwin")));
		// customType lists module 63 only, so this shows the refused type was not stored there.
		assertEquals(null, customType(session, "BGM Type Elsewhere"));

		CustomTypeForm plain = addType(session, "BGM Type Plain", false);
		int catalog = saveCatalog(session, "BGM Plain Catalog", String.valueOf(plain.getCatalogTypeId()));
		saveObject(session, catalog, plain, "BGM Plain One");
		// The object was saved with a definition, yet with definitions disabled on its type the
		// listing gives null.
		assertEquals(null, listObjects(session, catalog, plain.getObjectTypeId()).get("BGM Plain One").getDefinition());
	}
}
