/*
 * Exercises CodesetManagerUtil, and the CodeHelper beneath it, against the shared test database.
 * The helpers insert categories, codesets and code values straight with SQL. Each API call's
 * effect is then read back, either from the tables through column() or from the exported workbook
 * through sheet(). util() registers the shared signed-in session under a token before it builds
 * the util, so each API test depends on that registration coming first. Exports go through
 * exported(), which asserts success and takes the file path from the answer's map. codesets() also
 * checks the sheet's header and collects the codeset column.
 */
package com.ads.api.util;

import static com.brivonix.codesetmanager.CsTest.column;
import static com.brivonix.codesetmanager.CsTest.session;
import static com.brivonix.codesetmanager.CsTest.sheet;
import static com.brivonix.codesetmanager.CsTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.PermissionChecker;
import com.security.RoleManager2;
import com.security.RolePermissionCache;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** CodesetManagerUtil as a caller of the API uses it: a signed-in session's token, the codeset service behind it. */
class CodesetManagerUtilTest {

	/**
	 * The constructor is handed only the token, so the session has to be registered under that
	 * token first; every test here uses "cmu-api" except the permission test's master call.
	 */
	private static CodesetManagerUtil util(final String token) throws Exception {
		PermissionChecker.registerSessionToken(token, session());
		return new CodesetManagerUtil(token);
	}

	/**
	 * Inserts an active, undeleted code value whose standard value is the first letter of its
	 * name, e.g. "EURO" gets "E" and "RED" gets "R". Callers use the int that sql answers as the
	 * new row's id, and an empty name would throw in substring.
	 */
	private static int codeValue(final int codesetId, final String name) throws Exception {
		return sql("INSERT INTO CSM_CODE_VALUES (CODESET_ID, CODE_NAME, CODE_STND_VALUE, ACTIVE_FLAG, DELETE_FLAG) VALUES (?, ?, ?, 'Y', 'N')",
				codesetId, name, name.substring(0, 1));
	}

	/**
	 * Inserts an unlocked Active codeset at version 1.0; callers use the answered int as its id,
	 * both for code values and for the API calls.
	 */
	private static int codeset(final int categoryId, final String name) throws Exception {
		return sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS, CODESET_LOCK_STATUS) VALUES (?, ?, '1.0', 'Active', 'N')",
				name, categoryId);
	}

	/** The path of the file an export answered with. */
	private static String exported(final RequestStatus export) {
		// The status message is the assertion message, so a failed export reports its reason
		// instead of failing later on a missing file.
		assertTrue(export.isRequestSuccess(), export.getStatusMessage());
		// String.valueOf turns an absent OUTPUT_FILE_PATH entry into the text "null", so the
		// failure surfaces when the file is read rather than here.
		return String.valueOf(((Map<?, ?>) export.getUserObject()).get("OUTPUT_FILE_PATH"));
	}

	/** The codeset names of the rows of the workbook an export answered with. */
	private static Set<String> codesets(final RequestStatus export) throws Exception {
		// rows.get(0) is the header row, and every later row is one exported code value row.
		final List<List<String>> rows = sheet(Files.readAllBytes(Paths.get(exported(export))));
		// Only the first five header cells are pinned, so the export may carry further columns
		// after them.
		assertEquals(List.of("Category Name", "Codeset Name", "Version", "Code Name", "Code Value"), rows.get(0).subList(0, 5));
		// Column 1 holds the codeset name; the TreeSet keeps each name once, so a codeset exported
		// with two code values still counts as one entry.
		return rows.stream().skip(1).map(row -> row.get(1)).collect(Collectors.toCollection(TreeSet::new));
	}

	@Test
	void categoriesAreMadeCodesetsAreRefusedByTheLicenceCodeValuesChanged() throws Exception {
		final CodesetManagerUtil api = util("cmu-api");
		// Parent 0 makes a top-level category, the same parent value the direct inserts in the
		// other tests use.
		final RequestStatus created = api.createCategory(0, Category.Type.ENTERPRISE_CODESETS, "CMU Finance");
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		final Category category = api.getCategory(0, Category.Type.ENTERPRISE_CODESETS, "CMU Finance");
		assertEquals("CMU Finance", category.getName());
		// The created category comes back with its audit dates filled, checked here for the
		// created date and below for the last-modified one.
		assertNotNull(category.getAuditHistory().getCreatedDate());
		assertTrue(api.createCategory(0, Category.Type.CODESET_MAPPINGS, "CMU Maps").isRequestSuccess());
		assertNotNull(api.getCategory(0, Category.Type.CODESET_MAPPINGS, "CMU Maps").getAuditHistory().getLastModifiedDate());
		final Codeset codeset = new Codeset();
		codeset.setName("CMU Currency");
		// The codeset bean carries only a name; the test expects the licence to refuse it whatever
		// else is set.
		final RequestStatus refused = api.createCodeset(category.getId(), codeset, false);
		// the licence refuses the new codeset; the API answers its own failure for it
		assertFalse(refused.isRequestSuccess());
		assertEquals("Failed to add the codeset", refused.getStatusMessage());
		// column answers strings, so the count reads "0"; it proves the refused codeset left no
		// row behind.
		assertEquals(List.of("0"), column("SELECT COUNT(*) FROM CSM_CODESETS WHERE CODESET_NAME = 'CMU Currency'"));

		// Because the API would not create the codeset, it is inserted directly so the code value
		// update can still be tested.
		final int codesetId = codeset(category.getId(), "CMU Currency");
		final CodeValue euro = new CodeValue();
		// The row is stored as "EURO" and the bean renames it to "EUR", so the later query can
		// only pass if the update wrote through.
		euro.setId(codeValue(codesetId, "EURO"));
		euro.setCodesetId(codesetId);
		euro.setName("EUR");
		euro.setValue("E");
		// no description nor user-defined fields: the caller leaves them out
		final RequestStatus updated = api.updateCodeValue(euro);
		assertTrue(updated.isRequestSuccess(), updated.getStatusMessage());
		assertEquals(List.of("EUR"), column("SELECT CODE_NAME FROM CSM_CODE_VALUES WHERE CODE_ID = ?", euro.getId()));
	}

	/** CodeHelper.updateCodeValues: a locked codeset's values are left out and named; extended properties are saved only when asked. */
	@Test
	void codeValuesOfACodesetLockedByAnotherUserAreLeftOut() throws Exception {
		// A top-level category holding one codeset locked by the user id "someone" and one
		// unlocked, to see which of their values the update touches.
		final int category = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Locks', 0)");
		final int locked = sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS, CODESET_LOCK_STATUS, "
				+ "CODESET_LOCKED_BY) VALUES ('CMU Locked', ?, '1.0', 'Active', 'Y', 'someone')", category);
		final int open = sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS, CODESET_LOCK_STATUS) "
				+ "VALUES ('CMU Open', ?, '1.0', 'Active', 'N')", category);
		final List<CodeValue> values = new ArrayList<>();
		// One value per codeset, each stored as "NEW" and sent as "CHANGED", so afterwards the
		// table shows which of the two were written.
		for (final int codeset : new int[] { locked, open }) {
			final CodeValue value = new CodeValue();
			value.setId(codeValue(codeset, "NEW"));
			value.setCodesetId(codeset);
			value.setName("CHANGED");
			value.setValue("C");
			final KeyValue owner = new KeyValue();
			owner.setKey("CMU Owner");
			owner.setValue("Finance");
			owner.setUIType(ExtendedProperty.UIType.TEXTBOX);
			// A mutable list, wrapping the single extended property the update may or may not
			// save.
			value.setExtendedProperties(new ArrayList<>(List.of(owner)));
			values.add(value);
		}
		// CodeHelper is built from the same user details the shared session holds, rather than
		// from a token.
		final UserDetails user = (UserDetails) session().getAttribute("userDetails");
		// The false flag leaves extended properties unsaved; the assertions on object type 32
		// below rely on that.
		final RequestStatus status = new com.brivonix.codesetmanager.util.CodeHelper(user).updateCodeValues(values, false);
		assertTrue(status.isRequestSuccess());
		// Each LOCKED_CODESET_IDS entry pairs the left-out value's id with the locking user, e.g.
		// a value id of 41 gives "41:someone"; the whole call still reports success.
		assertEquals(List.of(values.get(0).getId() + ":someone"), ((Map<?, ?>) status.getUserObject()).get("LOCKED_CODESET_IDS"));
		// The locked codeset's value was inserted first, so with rising ids it sorts first: it
		// stays "NEW" while the open one became "CHANGED".
		assertEquals(List.of("NEW", "CHANGED"), column("SELECT CODE_NAME FROM CSM_CODE_VALUES WHERE CODE_ID IN (?, ?) ORDER BY CODE_ID",
				values.get(0).getId(), values.get(1).getId()));
		// Counts the key-value rows stored against one code value under object type 32, the type
		// these tests use for code value properties.
		final String properties = "SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = 32 AND OBJECT_ID = ?";
		assertEquals(List.of("0"), column(properties, values.get(1).getId()));
		// Sending only the open codeset's value again, now with the flag true, must store its one
		// property row.
		assertTrue(new com.brivonix.codesetmanager.util.CodeHelper(user).updateCodeValues(values.subList(1, 2), true).isRequestSuccess());
		assertEquals(List.of("1"), column(properties, values.get(1).getId()));
	}

	/** PermissionChecker.hasObjectPermission looks at the users assigned to the codeset category and the code value's category. */
	@Test
	void aCategoryWithUsersIsOpenOnlyToThemAndTheMaster() throws Exception {
		// A user with an empty role list, so object permission rests on category assignments
		// alone.
		final UserDetails someone = new UserDetails();
		someone.setUserId("someone");
		someone.setRolesVo(new ArrayList<>());
		PermissionChecker.register("cmu-someone", someone);
		// This constructor takes a key kind and the key registered just above, in place of a
		// session token.
		final CodesetManagerUtil asSomeone = new CodesetManagerUtil("USER_DETAILS", "cmu-someone");
		final int assigned = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Assigned', 0)");
		final int open = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Open Category', 0)");
		// Assigning only 'another' to this category closes it to "someone", while the unassigned
		// category stays open to all.
		sql("INSERT INTO CSM_CODESET_ASSIGNMENTS (CATEGORY_ID, USER_ID) VALUES (?, 'another')", assigned);
		final int codeset = sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('CMU Codes', ?, '1.0', 'Active')",
				assigned);
		final int code = codeValue(codeset, "CODE");
		assertFalse(PermissionChecker.hasObjectPermission(asSomeone, "CSM_CODESET_CATEGORY", "" + assigned, "someone"));
		// A code value is judged by its codeset's category, so it is refused just as the category
		// itself is.
		assertFalse(PermissionChecker.hasObjectPermission(asSomeone, "CSM_CODE_VALUE", "" + code, "someone"));
		assertTrue(PermissionChecker.hasObjectPermission(asSomeone, "CSM_CODESET_CATEGORY", "" + open, "someone"));
		assertFalse(PermissionChecker.hasObjectPermission(asSomeone, "CSM_CODESET_CATEGORY", "" + open, "another"));
		// Once "someone" is also assigned, the same code value becomes permitted.
		sql("INSERT INTO CSM_CODESET_ASSIGNMENTS (CATEGORY_ID, USER_ID) VALUES (?, 'someone')", assigned);
		assertTrue(PermissionChecker.hasObjectPermission(asSomeone, "CSM_CODE_VALUE", "" + code, "someone"));
		// The master session, checked as Administrator, passes on the code map category type for
		// the same category id.
		assertTrue(PermissionChecker.hasObjectPermission(util("cmu-master"), "CSM_CODEMAP_CATEGORY", "" + assigned, "Administrator"));
	}

	/**
	 * The codeset API's Excel exports, read as their caller reads the file: a codeset's code values in the layout
	 * of the code value import (they import again), a category's active codesets with or without its
	 * subcategories', and all codesets, less those of a top category whose users don't include the caller.
	 */
	@Test
	void codeValuesACategorysCodesetsAndAllCodesetsAreExportedToExcel() throws Exception {
		final CodesetManagerUtil api = util("cmu-api");
		// The top category has a subcategory, and there is a second top category; each holds a
		// codeset, which lets exports with and without subcategories be told apart.
		final int top = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Export', 0)");
		final int sub = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Export Sub', ?)", top);
		final int open = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Export Open', 0)");
		final int colours = codeset(top, "CMU Colours");
		codeValue(colours, "RED");
		codeValue(colours, "BLUE");
		codeset(sub, "CMU Sizes");
		codeset(open, "CMU Shapes");
		// The 'Retire' status codeset must never appear in an export, since only active codesets
		// are expected.
		sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('CMU Retired', ?, '1.0', 'Retire')", top);

		final ImportHelper file = new ImportHelper();
		// The code value export's file is fed straight back into the import, so the two layouts
		// must match.
		file.setFilePath(exported(api.exportCodeValues(colours)));
		final int copy = codeset(open, "CMU Colours Copy");
		final RequestStatus imported = api.importCodeValues(copy, file);
		assertTrue(imported.isRequestSuccess(), imported.getStatusMessage());
		// CONCAT shows name and standard value together; ORDER BY 1 sorts, so "BLUE:B" comes
		// before "RED:R", which proves both values arrived intact.
		assertEquals(List.of("BLUE:B", "RED:R"), column("SELECT CONCAT(CODE_NAME, ':', CODE_STND_VALUE) FROM CSM_CODE_VALUES WHERE CODESET_ID = ? ORDER BY 1", copy));

		// With false only the category's own codesets are exported, so "CMU Sizes" from the
		// subcategory and the retired codeset are both absent.
		assertEquals(Set.of("CMU Colours"), codesets(api.exportCodesets(top, false)));
		assertEquals(Set.of("CMU Colours", "CMU Sizes"), codesets(api.exportCodesets(top, true)));
		// containsAll instead of equality, because the shared database also holds codesets made by
		// other tests.
		assertTrue(codesets(api.exportAll()).containsAll(List.of("CMU Colours", "CMU Sizes", "CMU Shapes", "CMU Colours Copy")));

		// Assigning 'another' restricts the top category, so an exporter outside its users should
		// lose its codesets and those of its subcategory.
		sql("INSERT INTO CSM_CODESET_ASSIGNMENTS (CATEGORY_ID, USER_ID) VALUES (?, 'another')", top);
		// The role rows are inserted only when the role is missing, so running the test again on
		// the same database does not insert them twice.
		if (RolePermissionCache.getRoleByName("CMU Exporter") == null) {
			try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
				st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.CMU~Exporter', 'CMU Exporter', 'DI')");
				st.executeUpdate("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.CMU~Exporter', "
						+ "'com.ads.mm.permission.cm.entcds.exportall', 1)");
			}
			// Both caches are refreshed so that getRoleByName below sees the role just inserted.
			RoleManager2.refresh();
			RolePermissionCache.refreshCache();
		}
		final UserDetails exporter = new UserDetails();
		exporter.setUserId("exporter");
		// The exporter's only role is the one granting export-all, and it is not assigned to the
		// restricted category.
		exporter.setRolesVo(new ArrayList<>(List.of(RolePermissionCache.getRoleByName("CMU Exporter"))));
		PermissionChecker.register("cmu-exporter", exporter);
		final Set<String> seen = codesets(new CodesetManagerUtil("USER_DETAILS", "cmu-exporter").exportAll());
		// "CMU Sizes" lives under the restricted top category's subcategory, so it is left out
		// along with "CMU Colours".
		assertTrue(seen.contains("CMU Shapes") && !seen.contains("CMU Colours") && !seen.contains("CMU Sizes"), seen.toString());
	}

	/** A code value added through the API without a start date, and one deleted and restored, are both exported. */
	@Test
	void codeValuesAreRestoredAndExportedThroughTheApi() throws Exception {
		final CodesetManagerUtil api = util("cmu-api");
		final int codesetId = codeset(sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Restore', 0)"),
				"CMU Seasons");
		final CodeValue summer = new CodeValue();
		summer.setName("SUMMER");
		summer.setValue("S");
		summer.setActive(true);
		// The value has no start date and no id; the API must still add it, and it must show up in
		// the export below.
		final RequestStatus added = api.addCodeValue(codesetId, summer, false);
		assertTrue(added.isRequestSuccess(), added.getStatusMessage());
		final int winter = codeValue(codesetId, "WINTER");
		// The value is marked deleted directly, so restoreCodeValues is the only thing that can
		// clear the flag again.
		sql("UPDATE CSM_CODE_VALUES SET DELETE_FLAG = 'Y' WHERE CODE_ID = ?", winter);
		final RequestStatus restored = api.restoreCodeValues(List.of(winter));
		assertTrue(restored.isRequestSuccess(), restored.getStatusMessage());
		assertEquals(List.of("N"), column("SELECT DELETE_FLAG FROM CSM_CODE_VALUES WHERE CODE_ID = ?", winter));
		final List<List<String>> rows = sheet(Files.readAllBytes(Paths.get(exported(api.exportCodeValues(codesetId)))));
		// Column 1 of the code value export, sorted, must list the added value and the restored
		// one.
		assertEquals(List.of("SUMMER", "WINTER"), rows.stream().skip(1).map(row -> row.get(1)).sorted().collect(Collectors.toList()));
	}

	/** A code value added as text keeps its extended properties only when the caller asks to save them, and one added in a list, without a system, keeps them. */
	@Test
	void aCodeValueAddedAsTextOrInAListSavesItsExtendedPropertiesOnlyWhenAsked() throws Exception {
		final CodesetManagerUtil api = util("cmu-api");
		final int codesetId = codeset(sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Text Adds', 0)"),
				"CMU Tides");
		final String properties = "SELECT COUNT(*) FROM ADS_KEY_VALUE KV JOIN CSM_CODE_VALUES CV ON KV.OBJECT_TYPE_ID = 32 AND KV.OBJECT_ID = CV.CODE_ID"
				+ " WHERE CV.CODESET_ID = ? AND CV.CODE_NAME = ?";
		for (final String name : new String[] { "LOW", "HIGH", "NEAP" }) {
			// LOW is added as text without saving properties, HIGH as text with saving, and NEAP
			// in a list with the flag true.
			final boolean save = !"LOW".equals(name);
			final CodeValue value = new CodeValue();
			value.setCodesetId(codesetId);
			value.setName(name);
			value.setValue(name.substring(0, 1));
			value.setActive(true);
			final KeyValue owner = new KeyValue();
			owner.setKey("CMU Owner");
			owner.setValue("Harbour");
			owner.setUIType(ExtendedProperty.UIType.TEXTBOX);
			value.setExtendedProperties(new ArrayList<>(List.of(owner)));
			if ("NEAP".equals(name)) {
				// The list form is called with true, and its bean carries no system, as the test's
				// doc comment stresses.
				final RequestStatus added = api.addCodeValues(codesetId, new ArrayList<>(List.of(value)), true);
				assertTrue(added.isRequestSuccess(), added.getStatusMessage());
			} else {
				// The bean is serialised with Jackson and sent through the text entry point with
				// format "json"; the answer is text, so success is checked as a substring.
				final String added = api.addCodeValueAs(new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(value), save, "json");
				assertTrue(added.contains("\"requestSuccess\":true"), added);
			}
			// The expected property count is 1 when saving was asked and 0 otherwise; the name is
			// the assertion message, to show which case failed.
			assertEquals(List.of(save ? "1" : "0"), column(properties, codesetId, value.getName()), name);
		}
	}

	/** A category's codesets are its own, not the codeset whose id equals the category's. */
	@Test
	void aCategorysCodesetsAreListedByItsId() throws Exception {
		final CodesetManagerUtil api = util("cmu-api");
		final int category = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Api Lists', 0)");
		final int other = sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CMU Api Others', 0)");
		// Inserts codesets into the other category until one receives an id of at least the
		// category's id. For example, with category id 7 and codeset ids running 3, 4, …, the loop
		// stops once 7 comes back. If codeset ids already run higher, a single insert ends the
		// loop.
		while (codeset(other, "CMU Other") < category) {
			// a codeset of the other category comes to carry the category's id
		}
		codeset(category, "CMU Ports");
		// Only the codeset inserted under the category may be listed, not the "CMU Other" row
		// whose id matches the category's.
		assertEquals(List.of("CMU Ports"), api.getCodesets(category).stream().map(Codeset::getName).collect(Collectors.toList()));
	}
}
