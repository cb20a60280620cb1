/*
 * Creates folders through the addReferenceCategory endpoint, whose answer carries the new id after
 * a backtick, then checks listing, validation, renaming, deletion and user assignment against
 * them. Folders nest by parentCategoryId, with 0 for a top-level folder. The second test mixes
 * endpoint calls with direct calls to RefTreeService.isUserAssigned on categories built by
 * subFolderOf, so assigning and retracting users changes what both of them report.
 */
package com.brivonix.referencedataset.action;

import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.referencedataset.actionform.ReferenceCategoryForm;
import com.brivonix.referencedataset.dto.ReferenceCategory;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The folders of reference tables and their users (ReferenceCategoryAction). */
class ReferenceCategoryActionTest {

	/**
	 * Returns the raw answer, so callers can either compare failures or take the id from its
	 * second backtick field.
	 */
	private static String add(final String name, final String parentId) throws Exception {
		return text(post("/ReferenceCategory/addReferenceCategory.erwin", "referenceCategoryName", name, "referenceCategoryDesc",
				name + " tables", "parentCategoryId", parentId));
	}

	/**
	 * Reads the folders the handler leaves in the refCategoryList attribute and keeps only their
	 * names.
	 */
	private static List<String> names(final String path, final String... params) throws Exception {
		return ((List<ReferenceCategory>) get(path, params).getRequest().getAttribute("refCategoryList")).stream()
				.map(ReferenceCategory::getReferenceCategoryName).collect(Collectors.toList());
	}

	@Test
	void foldersAreCreatedListedRenamedAndDeleted() throws Exception {
		// The second backtick field of the answer is the new folder's id, which later serves as a
		// parent and as a delete target.
		final String geo = add("RCA Geography", "0").split("`")[1];
		final String countries = add("RCA Countries", geo).split("`")[1];
		add("RCA Regions", geo);
		// Names are compared ignoring case, so rca countries clashes with RCA Countries under the
		// same parent, and a blank name gets the same refusal.
		assertEquals("dbfailure`Create failed: the folder name is empty or already used`0", add("rca countries", geo));
		assertEquals("dbfailure`Create failed: the folder name is empty or already used`0", add(" ", geo));
		assertTrue(names("/ReferenceCategory/loadReferenceCategories.erwin").contains("RCA Geography"));
		// Only geo's direct subfolders are listed, in the order shown.
		assertEquals(List.of("RCA Countries", "RCA Regions"), names("/ReferenceCategory/loadReferenceSubCategories.erwin", "id", geo));

		// A name already used under the same parent is invalid when adding.
		assertEquals("false", text(post("/ReferenceCategory/validateReferenceCategoryName.erwin", "referenceCategoryName", "RCA Regions",
				"parentCategoryId", geo)));
		// In edit mode, the folder's own old name is accepted.
		assertEquals("true", text(post("/ReferenceCategory/validateReferenceCategoryName.erwin", "referenceCategoryName", "RCA Countries",
				"parentCategoryId", geo, "mode", "edit", "oldName", "RCA Countries")));
		assertEquals("true", text(post("/ReferenceCategory/editReferenceCategory.erwin", "referenceCategoryId", countries,
				"referenceCategoryName", "RCA Nations", "referenceCategoryDesc", "States")));
		// The answer joins name and description with a colon in hex-escaped form, so RCA Nations
		// and States return as RCA\x20Nations\x3AStates.
		assertEquals("RCA\\x20Nations\\x3AStates", text(post("/ReferenceCategory/getRefernceCategoryNameandDesc.erwin", "referenceCategoryId", countries)));

		// geo still has two subfolders and is neither eligible for deletion nor deleted; the empty
		// countries folder is deleted, which leaves only RCA Regions.
		assertEquals("false", text(post("/ReferenceCategory/isReferenceCategoryEligibleToDelete.erwin", "referenceCategoryId", geo)));
		assertEquals("false", text(post("/ReferenceCategory/deleteReferenceCategory.erwin", "referenceCategoryId", geo)));
		assertEquals("true", text(post("/ReferenceCategory/deleteReferenceCategory.erwin", "referenceCategoryId", countries)));
		assertEquals(List.of("RCA Regions"), names("/ReferenceCategory/loadReferenceSubCategories.erwin", "id", geo));
	}

	@Test
	void aFolderWithUsersIsOpenOnlyToThem() throws Exception {
		final String folder = add("RCA Assigned", "0").split("`")[1];
		final String sub = add("RCA Assigned Sub", folder).split("`")[1];
		assertEquals("true", text(post("/ReferenceCategory/doAssingUsersToFolder.erwin", "referenceCategoryId", folder,
				"selectedUsersList", "someone")));
		// The folder's users come back as bracketed list text.
		assertEquals("[someone]", text(post("/ReferenceCategory/getFolderUsers.erwin", "referenceCategoryId", folder)));
		final ReferenceCategoryForm users = (ReferenceCategoryForm) get("/ReferenceCategory/assignUsersToFolder.erwin", "referenceCategoryId", folder)
				.getRequest().getAttribute("ReferenceCatagoryForm");
		// The assign form lists Administrator among the users available to add.
		assertTrue(users.getAvailableUsersList().contains("Administrator"));
		// the administrator holds the master permission; the folder itself admits only its users
		assertEquals("true", text(post("/ReferenceCategory/isUserAssigned.erwin", "referenceCategoryId", sub)));
		// With only someone assigned to the parent, the check fails for a subfolder created by
		// Administrator and succeeds for one created by someone.
		assertEquals(com.brivonix.util.RequestStatus.FAILURE, new com.security.RefTreeService().isUserAssigned(subFolderOf(sub, "Administrator")));
		assertEquals(com.brivonix.util.RequestStatus.SUCCESS, new com.security.RefTreeService().isUserAssigned(subFolderOf(sub, "someone")));
		// Retracting answers true, a colon and the folder id, after which Administrator passes the
		// check again.
		assertEquals("true:" + folder, text(post("/ReferenceCategory/retractUsers.erwin", "referenceCategoryId", folder)));
		assertEquals(com.brivonix.util.RequestStatus.SUCCESS, new com.security.RefTreeService().isUserAssigned(subFolderOf(sub, "Administrator")));
	}

	/**
	 * Only the id and the creator are set, and the service check is given nothing else.
	 */
	private static ReferenceCategory subFolderOf(final String id, final String user) {
		final ReferenceCategory category = new ReferenceCategory();
		category.setReferenceCategoryId(Integer.parseInt(id));
		category.setCreatedBy(user);
		return category;
	}
}
