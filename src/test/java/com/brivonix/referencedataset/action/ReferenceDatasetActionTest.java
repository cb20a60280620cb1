/*
 * Tests that drive the reference dataset endpoints through CsTest's get and post helpers, then
 * check their text replies and their request and session attributes, with some state set up or
 * changed by direct SQL. Two package-visible helpers, folder and table, make a folder row and a
 * table in it, and the validation test class reuses them. Each test makes its own folder with a
 * distinct name, so folder listings see only that test's tables. The tables helper reduces a
 * folder listing to "name version" strings, either for the active tables or for the archived
 * versions of one name.
 */
package com.brivonix.referencedataset.action;

import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.sheet;
import static com.brivonix.codesetmanager.CsTest.sql;
import static com.brivonix.codesetmanager.CsTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceDataset;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Reference tables of a folder: created, named, locked, edited, versioned, copied, assigned and deleted (ReferenceDatasetAction). */
class ReferenceDatasetActionTest {

	/**
	 * Inserts a top-level category (parent 0) and returns what sql returns, as text. The tests use
	 * that value as the folder id, so it is the generated key.
	 */
	static String folder(final String name) throws Exception {
		return String.valueOf(sql("INSERT INTO RDM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES (?, 0)", name));
	}

	static String table(final String folder, final String name) throws Exception {
		// Strips the "success`" prefix, so a reply of "success`42" yields the new table id "42". A
		// failed add comes back unchanged, and the callers' later Integer.parseInt calls then
		// throw.
		return text(post("/ReferenceDataset/addReferenceDataset.erwin", "referenceTableCategoryId", folder, "referenceTableName", name,
				"referenceTableDesc", name + " codes")).replace("success`", "");
	}

	private static List<String> tables(final String folder, final String... archived) throws Exception {
		// With no archived name, only the folder id is sent, in the "0:" + id form. With one, the
		// archive flag and archived[0] are added, and any further names are ignored.
		final String[] params = archived.length == 0 ? new String[] { "id", "0:" + folder }
				: new String[] { "id", "0:" + folder, "isArchive", "true", "referenceTableName", archived[0] };
		// The unchecked cast reads the refDatasetList request attribute. The result keeps the
		// action's order, which the expected lists below rely on.
		return ((List<ReferenceDataset>) get("/ReferenceDataset/loadReferenceDatasets.erwin", params).getRequest().getAttribute("refDatasetList"))
				.stream().map(table -> table.getReferenceTableName() + " " + table.getReferenceTableVersion()).collect(Collectors.toList());
	}

	@Test
	void tablesAreCreatedNamedEditedAndDeleted() throws Exception {
		final String folder = folder("RDA Finance");
		final String currency = table(folder, "RDA Currency");
		table(folder, "RDA Country");
		// "rda currency" differs from the existing "RDA Currency" only in case and is still
		// refused, so names clash regardless of case within a folder.
		assertEquals("dbfailure`Create failed: the reference table name is empty or already used in the folder`0", text(post(
				"/ReferenceDataset/addReferenceDataset.erwin", "referenceTableCategoryId", folder, "referenceTableName", "rda currency")));
		assertEquals(List.of("RDA Country 1.0", "RDA Currency 1.0"), tables(folder));
		// The name check replies "false" for a name that another table in the folder already has.
		assertEquals("false", text(post("/ReferenceDataset/validateReferenceDatasetName.erwin", "referenceTableCategoryId", folder,
				"referenceTableName", "RDA Country")));
		assertEquals("true", text(post("/ReferenceDataset/editReferenceDataset.erwin", "referenceTableId", currency,
				"referenceTableName", "RDA Money", "referenceTableDesc", "ISO 4217", "referenceTableDataSteward", "Administrator")));
		// Renaming the first table to the second table's name is refused with "false", and the
		// earlier rename stays.
		assertEquals("false", text(post("/ReferenceDataset/editReferenceDataset.erwin", "referenceTableId", currency,
				"referenceTableName", "RDA Country")));
		// Name and description come back joined by a colon, with spaces and the colon written as
		// \x20 and \x3A escapes.
		assertEquals("RDA\\x20Money\\x3AISO\\x204217", text(get("/ReferenceDataset/getRefernceDatasetNameandDesc.erwin", "referenceTableId", currency)));
		// "DA Mon" matches inside the name, and the results are read from the session, not the
		// request.
		assertEquals(List.of("RDA Money"), ((List<ReferenceDataset>) get("/ReferenceDataset/getRefTablesSearchResults.erwin", "searchString",
				"DA Mon").getRequest().getSession().getAttribute("refTableSearchResultList")).stream().map(ReferenceDataset::getReferenceTableName)
				.collect(Collectors.toList()));

		// Both delete checks must pass before the delete itself, and afterwards only the other
		// table is listed.
		assertEquals("true", text(post("/ReferenceDataset/isTableEligibleToDelete.erwin", "referenceTableId", currency)));
		assertEquals("true", text(post("/ReferenceDataset/canDeleteTable.erwin", "referenceTableId", currency)));
		assertEquals("true", text(post("/ReferenceDataset/deleteReferenceTable.erwin", "referenceTableId", currency)));
		assertEquals(List.of("RDA Country 1.0"), tables(folder));
	}

	@Test
	void aTablesTenthUserDefinedFieldShowsItsOwnValue() throws Exception {
		final String table = table(folder("RDA Flex"), "RDA Flex Codes");
		// Sets the first and tenth user-defined columns directly, with different values, so each
		// field index can be told apart.
		sql("UPDATE RDM_REFERENCE_TABLES SET USER_DEFINED1 = ?, USER_DEFINED10 = ? WHERE TABLE_ID = ?", "RdaFirst", "RdaTenth", Integer.parseInt(table));
		final JSONArray fields = new JSONObject(text(post("/ReferenceDataset/showReferenceTable.erwin", "referenceTableId", table)))
				.getJSONArray("userDefinedFields");
		assertEquals("RdaFirst", fields.getJSONObject(0).getString("value"));
		// Index 9 of userDefinedFields must carry USER_DEFINED10's value, just as index 0 carries
		// USER_DEFINED1's.
		assertEquals("RdaTenth", fields.getJSONObject(9).getString("value"));
	}

	@Test
	void aLockedTableIsLockedForOthersOnly() throws Exception {
		final String table = table(folder("RDA Locks"), "RDA Locked");
		assertEquals("true", text(post("/ReferenceDataset/editReferenceDatasetLockStatus.erwin", "referenceTableId", table,
				"referenceTableLocked", "true")));
		// The reply joins the locked flag, the locking user and a status with escaped colons:
		// "true:Administrator:Active".
		assertEquals("true\\x3AAdministrator\\x3AActive", text(post("/ReferenceDataset/getDatasetLockStatus.erwin", "referenceTableId", table)));
		// Hands the lock to another user behind the action's back. Unlocking as Administrator is
		// then refused, and the delete check answers "locked" instead of "true".
		sql("UPDATE RDM_REFERENCE_TABLES SET LOCKED_BY = 'someone' WHERE TABLE_ID = ?", Integer.parseInt(table));
		assertEquals("false", text(post("/ReferenceDataset/editReferenceDatasetLockStatus.erwin", "referenceTableId", table,
				"referenceTableLocked", "false")));
		assertEquals("locked", text(post("/ReferenceDataset/isTableEligibleToDelete.erwin", "referenceTableId", table)));
	}

	@Test
	void aVersionArchivesTheTableAndACopyGoesToAnotherFolder() throws Exception {
		final String folder = folder("RDA Versions");
		final String table = table(folder, "RDA Rates");
		final String version = text(post("/ReferenceDataset/doVersioning.erwin", "referenceTableId", table, "referenceTableVersion", "2.0",
				"referenceTableVersionLable", "second"));
		// A successful versioning reply has the form "success`" plus an id, and that id is split
		// out at 100 as the table to copy.
		assertTrue(version.startsWith("success`"), version);
		// The original id now refers to the archived version 1.0, so versioning it again fails.
		// The listings below show 2.0 as active and 1.0 as archived.
		assertEquals("failure`Only the active version of a reference table can be versioned",
				text(post("/ReferenceDataset/doVersioning.erwin", "referenceTableId", table)));
		assertEquals(List.of("RDA Rates 2.0"), tables(folder));
		assertEquals(List.of("RDA Rates 1.0"), tables(folder, "RDA Rates"));

		final String target = folder("RDA Copies");
		final String copied = version.split("`")[1];
		// "0:true" means the target folder has no table of that name, so a plain paste is allowed.
		assertEquals("0:true", text(post("/ReferenceDataset/canCopyReferenceTable.erwin", "referenceTableCategoryId", target,
				"copiedTableId", copied, "copiedTableName", "RDA Rates", "copiedCatId", folder)));
		assertEquals("true", text(post("/ReferenceDataset/pasteTable.erwin", "referenceTableCategoryId", target, "copiedTableId", copied,
				"copiedTableName", "RDA Rates", "copiedCatId", folder)));
		assertEquals(List.of("RDA Rates 1.0"), tables(target));
		// After the paste, the same check ends with ":exists", and its first field is the id of
		// the table already in the target. That id is passed on as referenceTableId at 109, and
		// the existing table is versioned to 2.0 by the copy.
		final String pasted = text(post("/ReferenceDataset/canCopyReferenceTable.erwin", "referenceTableCategoryId", target,
				"copiedTableId", copied, "copiedTableName", "RDA Rates", "copiedCatId", folder));
		assertTrue(pasted.endsWith(":exists"), pasted);
		assertEquals("true", text(post("/ReferenceDataset/doVersioningExistTableAndCopy.erwin", "referenceTableId", pasted.split(":")[0],
				"referenceTableCategoryId", target, "copiedTableId", copied, "copiedTableName", "RDA Rates", "copiedCatId", folder)));
		assertEquals(List.of("RDA Rates 2.0"), tables(target));
	}

	@Test
	void usersOfATableComeFromItsFolder() throws Exception {
		final String folder = folder("RDA Users");
		// Both users belong to the folder. The table's available users are drawn from this list,
		// minus those already on the table.
		sql("INSERT INTO RDM_FOLDER_ASSIGNMENTS (FOLDER_ID, USER_ID) VALUES (?, 'Administrator'), (?, 'someone')", Integer.parseInt(folder),
				Integer.parseInt(folder));
		final String table = table(folder, "RDA Assigned");
		assertEquals("true", text(post("/ReferenceDataset/addUsersToTable.erwin", "referenceTableId", table, "selectedUsersList", "someone")));
		assertEquals("[{\"userId\":\"someone\"}]", text(post("/ReferenceDataset/getTableUsers.erwin", "referenceTableId", table)));
		final com.brivonix.referencedataset.actionform.ReferenceDatasetForm form = (com.brivonix.referencedataset.actionform.ReferenceDatasetForm)
				get("/ReferenceDataset/assignUsersToTable.erwin", "referenceTableId", table, "referenceTableCategoryId", folder).getRequest()
						.getAttribute("ReferenceDatasetForm");
		// "someone" is already assigned to the table, so Administrator is the only user the
		// assignment screen still offers.
		assertEquals(List.of("Administrator"), form.getAvailableUsersList());
		final ReferenceDataset dataset = new ReferenceDataset();
		dataset.setReferenceTableId(Integer.parseInt(table));
		dataset.setCreatedBy("Administrator");
		// The DAO check for the creator answers false while the table has an assigned user, and
		// true once retractUsers has replied "true:" plus the table id.
		assertEquals(false, new com.security.ReferenceDatasetDao().isUserAssigned(dataset));
		assertEquals("true:" + table, text(post("/ReferenceDataset/retractUsers.erwin", "referenceTableId", table)));
		assertEquals(true, new com.security.ReferenceDatasetDao().isUserAssigned(dataset));
	}
}
