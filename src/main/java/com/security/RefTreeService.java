package com.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.RequestStatus;

/**
 * The folders of reference tables (RDM_CATEGORIES), a tree by PARENT_CATEGORY_ID (0 at the top),
 * and the users assigned to a top-level folder (RDM_FOLDER_ASSIGNMENTS). A folder without users
 * is open to every user.
 */
public class RefTreeService implements RefCategoryProvider {

	/**
	 * Prefix of every query key this class runs.
	 */
	private static final String Q = "com.security.reftreeservice.";

	private static ReferenceCategory toCategory(Map<String, Object> row) {
		ReferenceCategory category = new ReferenceCategory();
		category.setReferenceCategoryId(DashboardDao.intValue(row.get("CATEGORY_ID")));
		category.setReferenceCategoryName(DashboardDao.str(row.get("CATEGORY_NAME")));
		category.setReferenceCategoryDesc(DashboardDao.str(row.get("CATEGORY_DESC")));
		category.setParentCategoryId(DashboardDao.intValue(row.get("PARENT_CATEGORY_ID")));
		category.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		category.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
		category.setModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
		category.setModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE")));
		return category;
	}

	private static List<ReferenceCategory> categories(String key, Object... params) {
		List<ReferenceCategory> categories = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + key, params)) {
			categories.add(toCategory(row));
		}
		return categories;
	}

	private static ReferenceCategory find(int categoryId) {
		List<ReferenceCategory> found = categories("getcategory", categoryId);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The top-level folder the folder belongs to (itself when at the top). */
	static int getRootCategoryId(int categoryId) {
		int rootId = categoryId;
		// Walks up through the parents until a folder has parent 0 or a folder is not found, e.g.
		// 7 under 3 under top-level 1 gives 1. An unknown id gives itself.
		for (ReferenceCategory category = find(rootId); category != null && category.getParentCategoryId() > 0; category = find(rootId)) {
			rootId = category.getParentCategoryId();
		}
		return rootId;
	}

	/** The top-level folders. */
	public List<ReferenceCategory> listCategories() {
		return listSubCategories(0);
	}

	/** The folders directly under the folder. */
	public List<ReferenceCategory> listSubCategories(int categoryId) {
		return categories("getsubcategories", categoryId);
	}

	@Override
	public List<ReferenceCategory> getCategories() {
		return listCategories();
	}

	/** Every folder. */
	@Override
	public List<ReferenceCategory> getAllCategories() {
		return categories("getallcategories");
	}

	/** True when the name is not blank and no folder under the same parent has it (case ignored). */
	@Override
	public boolean checkNameAvailable(ReferenceCategory category) {
		return checkNameChange(category, null);
	}

	/** As checkNameAvailable; the folder's own current name (oldName) does not count. */
	@Override
	public boolean checkNameChange(ReferenceCategory category, String oldName) {
		String name = StringUtils.trimToEmpty(category.getReferenceCategoryName());
		if (name.isEmpty()) {
			return false;
		}
		// A null oldName never matches, since trimming null gives null. The new name is compared
		// trimmed.
		return name.equalsIgnoreCase(StringUtils.trim(oldName))
				|| categories("getcategorybyname", category.getParentCategoryId(), name).isEmpty();
	}

	/** Adds the folder; the status id is its new id. A blank or taken name is refused ("Create failed"). */
	@Override
	public RequestStatus addCategory(ReferenceCategory category) {
		if (!checkNameAvailable(category)) {
			return new RequestStatus(false, "Create failed: the folder name is empty or already used");
		}
		// The name is stored trimmed, as it was checked. The creator is also recorded as the last
		// modifier.
		int id = DashboardDao.insertReturningId(Q + "insertcategory", "CATEGORY_ID", category.getReferenceCategoryName().trim(),
				category.getReferenceCategoryDesc(), category.getParentCategoryId(), category.getCreatedBy(), CommonDao.getDateTime(),
				category.getCreatedBy(), CommonDao.getDateTime());
		// An id of 0 or less means the insert failed.
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Folder created successfully" : "Create failed");
		status.setId(String.valueOf(id));
		return status;
	}

	/** The folder's name and description (by its id); null when there is none. */
	@Override
	public ReferenceCategory getCategoryNameAndDesc(ReferenceCategory category) {
		return find(category.getReferenceCategoryId());
	}

	/** Renames the folder and changes its description. */
	@Override
	public boolean updateCategory(ReferenceCategory category) {
		// Unlike addCategory, only a blank name is refused here. A name taken under the same
		// parent is not checked.
		return StringUtils.isNotBlank(category.getReferenceCategoryName())
				&& DashboardDao.update(Q + "updatecategory", category.getReferenceCategoryName().trim(), category.getReferenceCategoryDesc(),
						category.getModifiedBy(), CommonDao.getDateTime(), category.getReferenceCategoryId()) > 0;
	}

	/** True when the folder holds no folder and no reference table. */
	public boolean isEligibleToDelete(ReferenceCategory category) {
		int id = category.getReferenceCategoryId();
		return listSubCategories(id).isEmpty() && DashboardDao.query(Q + "gettablesincategory", id).isEmpty();
	}

	/** Deletes the folder (and its users) when it is empty. */
	public RequestStatus deleteCategory(ReferenceCategory category) {
		if (!isEligibleToDelete(category)) {
			return new RequestStatus(false, "Folder holds folders or reference tables");
		}
		// The users go first. Their count is not checked, since a folder may have none.
		DashboardDao.update(Q + "deletefolderusers", category.getReferenceCategoryId());
		boolean deleted = DashboardDao.update(Q + "deletecategory", category.getReferenceCategoryId()) > 0;
		return new RequestStatus(deleted, deleted ? "Folder deleted successfully" : "Folder not found");
	}

	/** The users assigned to the folder. */
	static List<String> getFolderUserIds(int categoryId) {
		return CategoryUserHelper.readUserIds(Q + "getfolderusers", categoryId);
	}

	/** The folder with its users (selected) and the other active users (available). */
	public ReferenceCategory getAssignedUsers(ReferenceCategory category) {
		ReferenceCategory folder = find(category.getReferenceCategoryId());
		if (folder == null) {
			folder = category;
		}
		List<String> selected = getFolderUserIds(category.getReferenceCategoryId());
		List<String> available = CategoryUserHelper.getAllUsers();
		// Users are compared exactly here. Elsewhere, isUserAssigned ignores case.
		available.removeAll(selected);
		folder.setSelectedUsersList(selected);
		folder.setAvailableUsersList(available);
		return folder;
	}

	/** The folder with its users (selected). */
	public ReferenceCategory getFolderUsers(ReferenceCategory category) {
		category.setSelectedUsersList(getFolderUserIds(category.getReferenceCategoryId()));
		return category;
	}

	/** Assigns the folder's selected users to it, replacing those assigned before. */
	@Override
	public RequestStatus assignUsers(ReferenceCategory category) {
		// The earlier users are deleted first, so an empty selection leaves the folder open to
		// every user. A failed insert leaves the users inserted before it.
		DashboardDao.update(Q + "deletefolderusers", category.getReferenceCategoryId());
		boolean done = true;
		for (String user : category.getSelectedUsersList()) {
			done &= DashboardDao.update(Q + "insertfolderuser", category.getReferenceCategoryId(), user.trim()) > 0;
		}
		return new RequestStatus(done, done ? "Users assigned successfully" : "Users not assigned");
	}

	/** Removes every user from the folder; the status id is the folder's id. */
	public RequestStatus retractUsers(ReferenceCategory category) {
		// The test is >= 0 so that a folder that had no users still counts as done.
		boolean done = DashboardDao.update(Q + "deletefolderusers", category.getReferenceCategoryId()) >= 0;
		RequestStatus status = new RequestStatus(done, done ? "Users retracted successfully" : "Users not retracted");
		status.setId(String.valueOf(category.getReferenceCategoryId()));
		return status;
	}

	/** Success when the user (createdBy) may work in the folder: its top-level folder has no users, or has the user. */
	@Override
	public RequestStatus isUserAssigned(ReferenceCategory category) {
		// Only the top-level folder's users are checked, so a subfolder follows its root's
		// assignment. Case is ignored.
		List<String> users = getFolderUserIds(getRootCategoryId(category.getReferenceCategoryId()));
		return users.isEmpty() || users.stream().anyMatch(user -> user.equalsIgnoreCase(category.getCreatedBy()))
				? RequestStatus.SUCCESS : RequestStatus.FAILURE;
	}

	/** "folder/subfolder/table" of the active reference table; null for an unknown id. */
	public String getHierarchyPath(String tableId) {
		List<Map<String, Object>> tables = DashboardDao.query(Q + "gettable", DashboardDao.intValue(tableId));
		if (tables.isEmpty()) {
			return null;
		}
		StringBuilder path = new StringBuilder(DashboardDao.str(tables.get(0).get("TABLE_NAME")));
		// Prepends folder names while walking up until find returns null, e.g. table Rates in FX
		// under Finance gives "Finance/FX/Rates".
		for (ReferenceCategory folder = find(DashboardDao.intValue(tables.get(0).get("CATEGORY_ID"))); folder != null;
				folder = find(folder.getParentCategoryId())) {
			path.insert(0, folder.getReferenceCategoryName() + "/");
		}
		return path.toString();
	}

	/** The id of the active reference table at the path ("folder/subfolder/table"); null when there is none. */
	public String getReferenceTableId(String path) {
		// StringUtils.split drops empty parts, so "a//b" reads as "a/b" and a leading slash is
		// ignored. At least a folder and a table are needed.
		String[] parts = StringUtils.split(StringUtils.defaultString(path), '/');
		if (parts.length < 2) {
			return null;
		}
		int parentId = 0;
		for (int i = 0; i < parts.length - 1; i++) {
			List<ReferenceCategory> found = categories("getcategorybyname", parentId, parts[i].trim());
			if (found.isEmpty()) {
				return null;
			}
			// Only the first folder found by that name under the parent is followed.
			parentId = found.get(0).getReferenceCategoryId();
		}
		List<Map<String, Object>> tables = DashboardDao.query(Q + "gettablebyname", parentId, parts[parts.length - 1].trim());
		return tables.isEmpty() ? null : DashboardDao.str(tables.get(0).get("TABLE_ID"));
	}
}
