package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

/**
 * Categories of code maps (CSM_CODEMAP_CATEGORY): a tree by PARENT_CATEGORY_ID, 0 for a top-level
 * category.
 */
public class CategoryUserHelper {

	private static final Logger logger = LogManager.getLogger(CategoryUserHelper.class);

	private static final String Q = "com.security.categoryuserhelper.";

	private UserDetails userDetails;

	public CategoryUserHelper() {
	}

	public CategoryUserHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * PARENT_CATEGORY_ID read with getInt, so SQL NULL becomes 0 and the row reads as top-level. A
	 * null created or modified timestamp stays null instead of being formatted.
	 */
	private static CodeMappingCategory toVo(ResultSet rs) throws SQLException {
		CodeMappingCategory vo = new CodeMappingCategory();
		vo.setCategoryId(rs.getInt("CATEGORY_ID"));
		vo.setCategoryName(rs.getString("CATEGORY_NAME"));
		vo.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
		vo.setDescription(rs.getString("DESCRIPTION"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		Timestamp created = rs.getTimestamp("CREATED_DATE");
		Timestamp modified = rs.getTimestamp("LAST_MODIFIED_DATE");
		vo.setCreatedDate(created == null ? null : CommonDao.formatDateTime(created));
		vo.setModifiedDate(modified == null ? null : CommonDao.formatDateTime(modified));
		return vo;
	}

	private static Category toCategory(CodeMappingCategory vo) {
		Category category = new Category();
		category.setId(vo.getCategoryId());
		category.setName(vo.getCategoryName());
		category.setDescription(vo.getDescription());
		category.setParentId(vo.getParentCategoryId());
		category.setCategoryType(Category.Type.CODESET_MAPPINGS);
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(vo.getCreatedBy());
		auditHistory.setLastModifiedBy(vo.getModifiedBy());
		category.setAuditHistory(auditHistory);
		return category;
	}

	/**
	 * Runs the named query (key after the class prefix) and binds params in order from index 1. On
	 * an SQL error it logs and returns the rows read so far, usually none, so callers cannot tell
	 * a failure from no match.
	 */
	private static List<CodeMappingCategory> query(String key, Object... params) {
		List<CodeMappingCategory> categories = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				categories.add(toVo(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in CategoryUserHelper query " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return categories;
	}

	/**
	 * With a null connection it borrows one and releases it afterwards. A given connection is left
	 * open and uncommitted for its owner. The statement is always released. Returns the row count.
	 */
	private static int update(Connection connection, String key, Object... params) throws SQLException {
		Connection con = connection == null ? ADSConnectionPool.getConnection() : connection;
		PreparedStatement ps = null;
		try {
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/** The category (by the given value object's id); a value object with no fields set when there is none. */
	public static CodeMappingCategory getCategoryDetails(CodeMappingCategory category) {
		List<CodeMappingCategory> found = query("getcategory", category.getCategoryId());
		return found.isEmpty() ? new CodeMappingCategory() : found.get(0);
	}

	/**
	 * One query per id. Ids with no row are skipped silently, and the result keeps the order of
	 * the input.
	 */
	public static List<Category> getCategories(List<Integer> categoryIds) {
		List<Category> categories = new ArrayList<>();
		for (Integer categoryId : categoryIds) {
			List<CodeMappingCategory> found = query("getcategory", categoryId);
			if (!found.isEmpty()) {
				categories.add(toCategory(found.get(0)));
			}
		}
		return categories;
	}

	/** The id of the category with this name (case ignored) under the parent, 0 when there is none. */
	public static int getCategoryId(int parentCategoryId, String categoryName) {
		// The name is trimmed before the lookup. Returning 0 for none relies on real ids being
		// above 0.
		List<CodeMappingCategory> found = query("getcategorybyname", parentCategoryId,
				categoryName == null ? null : categoryName.trim());
		return found.isEmpty() ? 0 : found.get(0).getCategoryId();
	}

	/**
	 * True when another category under the same parent already has this name; oldName, when
	 * given, is the category's own current name and does not count.
	 */
	public boolean isCategoryExists(CodeMappingCategory category, String oldName) {
		// An unchanged name counts as free without a lookup. Here a null category name throws when
		// oldName is given; validateCategoryRename checks the name first.
		if (oldName != null && !oldName.isEmpty() && oldName.trim().equalsIgnoreCase(category.getCategoryName().trim())) {
			return false;
		}
		return getCategoryId(category.getParentCategoryId(), category.getCategoryName()) > 0;
	}

	/** Adds the category; the status's user object is its new id. */
	public RequestStatus addCategory(CodeMappingCategory category) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "insertcategory", new String[] { "CATEGORY_ID" });
			Timestamp now = CommonDao.getDateTime();
			// createdBy falls back to the helper's user, then to null when there is none.
			String createdBy = category.getCreatedBy() != null ? category.getCreatedBy()
					: (userDetails == null ? null : userDetails.getUserId());
			ps.setString(1, category.getCategoryName().trim());
			ps.setString(2, category.getDescription());
			ps.setInt(3, category.getParentCategoryId());
			ps.setString(4, createdBy);
			// Created and modified dates share one timestamp, so a new row shows them equal.
			ps.setTimestamp(5, now);
			// modifiedBy defaults to the creator.
			ps.setString(6, category.getModifiedBy() != null ? category.getModifiedBy() : createdBy);
			ps.setTimestamp(7, now);
			ps.executeUpdate();
			RequestStatus status = new RequestStatus(true, "Category added successfully");
			// Only when the driver returns the key are the id written back into the value object
			// and set on the status. Otherwise the status succeeds with no id.
			try (ResultSet keys = ps.getGeneratedKeys()) {
				if (keys != null && keys.next()) {
					category.setCategoryId(keys.getInt(1));
					status.setUserObject(keys.getInt(1));
					status.setId(String.valueOf(keys.getInt(1)));
				}
			}
			return status;
		} catch (SQLException e) {
			logger.error("Exception Occured in method addCategory", e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	public static RequestStatus addCategories(List<Category> categories, Connection connection, boolean isStandAlone) {
		try {
			// One timestamp for the whole batch. Generated ids are not read back into the Category
			// objects.
			Timestamp now = CommonDao.getDateTime();
			for (Category category : categories) {
				AuditHistory auditHistory = category.getAuditHistory();
				String createdBy = auditHistory == null ? null : auditHistory.getCreatedBy();
				update(connection, "insertcategory", category.getName().trim(), category.getDescription(),
						category.getParentId(), createdBy, now, createdBy, now);
			}
			// Commits only on a caller's connection, marked stand-alone, with auto-commit off. A
			// failure returns without rollback, so rows written before it stay on the caller's
			// connection.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
			return new RequestStatus(true, "Categories added successfully");
		} catch (SQLException e) {
			logger.error("Exception Occured in method addCategories", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	public static RequestStatus updateCategory(CodeMappingCategory category) {
		try {
			// Parameter order follows the updatecategory statement: name, description, parent,
			// modifier, date, id.
			int updated = update(null, "updatecategory", category.getCategoryName().trim(), category.getDescription(),
					category.getParentCategoryId(), category.getModifiedBy(), CommonDao.getDateTime(),
					category.getCategoryId());
			return updated > 0 ? new RequestStatus(true, "Category updated successfully")
					: new RequestStatus(false, "Category not found");
		} catch (SQLException e) {
			logger.error("Exception Occured in method updateCategory", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	public static RequestStatus updateCategories(List<Category> categories, Connection connection, boolean isStandAlone) {
		try {
			for (Category category : categories) {
				AuditHistory auditHistory = category.getAuditHistory();
				// A row count of 0 (no such id) is not reported; the batch still succeeds.
				update(connection, "updatecategory", category.getName().trim(), category.getDescription(),
						category.getParentId(), auditHistory == null ? null : auditHistory.getLastModifiedBy(),
						CommonDao.getDateTime(), category.getId());
			}
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
			return new RequestStatus(true, "Categories updated successfully");
		} catch (SQLException e) {
			logger.error("Exception Occured in method updateCategories", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/** Deletes the category row (by the value object's id). */
	public static RequestStatus deleteCategory(CodeMappingCategory category) {
		try {
			return update(null, "deletecategory", category.getCategoryId()) > 0
					? new RequestStatus(true, "Category deleted successfully")
					: new RequestStatus(false, "Category not found");
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteCategory", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	public RequestStatus deleteCategories(List<Integer> categoryIds) {
		List<Integer> failed = new ArrayList<>();
		for (Integer categoryId : categoryIds) {
			CodeMappingCategory category = new CodeMappingCategory();
			category.setCategoryId(categoryId);
			// Each deletion runs on its own connection, and a failure does not stop the rest. An
			// empty list succeeds.
			if (!deleteCategory(category).isRequestSuccess()) {
				failed.add(categoryId);
			}
		}
		RequestStatus status = new RequestStatus(failed.isEmpty(),
				failed.isEmpty() ? "Categories deleted successfully" : "Failed to delete categories " + failed);
		// The user object lists the ids that failed, empty on success.
		status.setUserObject(failed);
		return status;
	}

	// ------------------------------------------------------------------ code map category screens

	/** Renames the category and changes its description, leaving it under its parent; the user is the category's createdBy. */
	public static RequestStatus editCategory(CodeMappingCategory category) {
		// Starting from the stored row keeps the parent and other columns as they are.
		List<CodeMappingCategory> found = query("getcategory", category.getCategoryId());
		// A blank new name is refused with the same message as a missing category.
		if (found.isEmpty() || StringUtils.isBlank(category.getCategoryName())) {
			return new RequestStatus(false, "Category not found");
		}
		CodeMappingCategory edited = found.get(0);
		edited.setCategoryName(category.getCategoryName());
		edited.setDescription(category.getDescription());
		// The modifier comes from the request's createdBy, not the stored creator.
		edited.setModifiedBy(category.getCreatedBy());
		return updateCategory(edited);
	}

	/** True when the name is not blank and no category under the same parent has it. */
	public static boolean validateCategoryName(CodeMappingCategory category) {
		return validateCategoryRename(category, null);
	}

	/** As validateCategoryName; the category's own current name (oldName) does not count. */
	public static boolean validateCategoryRename(CodeMappingCategory category, String oldName) {
		// The blank check comes first, so isCategoryExists never gets a null name.
		return StringUtils.isNotBlank(category.getCategoryName()) && !new CategoryUserHelper().isCategoryExists(category, oldName);
	}

	/** The top-level code map categories. */
	public List<CodeMappingCategory> getCodemapCategories() {
		// Parent id 0 marks a top-level category.
		return query("getsubcategories", 0);
	}

	/** The categories directly under the category. */
	public List<CodeMappingCategory> getSubCategories(CodeMappingCategory category) {
		return query("getsubcategories", category.getCategoryId());
	}

	/** The passive (archived) versions of the maps named as the value object's map name (all when blank) in its category. */
	public List<CodesetMapVO> getArchivedCodesetMaps(CodesetMapVO codesetMapVO) {
		return CodesetMapHelper.getArchivedMapsInCategory(codesetMapVO.getCategoryId(), codesetMapVO.getMapName(), false);
	}

	/** As getArchivedCodesetMaps, only those whose map has no active version left. */
	public List<CodesetMapVO> getOrphanArchivedCodesetMaps(CodesetMapVO codesetMapVO) {
		return CodesetMapHelper.getArchivedMapsInCategory(codesetMapVO.getCategoryId(), codesetMapVO.getMapName(), true);
	}

	/** Files the orphan archived versions of the map name (all when blank) under the value object's category. */
	public static RequestStatus moveOrphanCodemaps(CodesetMapVO codesetMapVO) {
		boolean moved = CodesetMapHelper.moveOrphanMaps(codesetMapVO.getCategoryId(), codesetMapVO.getMapName());
		return new RequestStatus(moved, moved ? "Code maps moved successfully" : "Code maps not moved");
	}

	/**
	 * Imports legacy code map rows into the category: rows are grouped by MAP_NAME, a map of that
	 * name being created in the category when it has none; the result maps the number (from 1) of
	 * each refused row to the reason, empty when all were imported.
	 */
	public Map<Integer, String> importLegacyCodeMappings(List rows, String user, int categoryId) {
		Map<Integer, String> errors = new LinkedHashMap<>();
		Map<String, List<Integer>> rowNumbersByMap = new LinkedHashMap<>();
		Map<String, List<Object>> rowsByMap = new LinkedHashMap<>();
		int rowNumber = 0;
		for (Object row : rows) {
			// Numbers count every row from 1, refused ones too, so they match each row's position
			// in the list.
			rowNumber++;
			Object name = ((Map) row).get("MAP_NAME");
			String mapName = name == null ? "" : String.valueOf(name).trim();
			if (mapName.isEmpty()) {
				errors.put(rowNumber, "Map name is missing");
				continue;
			}
			// Groups keep first-seen order. Grouping is case-sensitive here, while matching an
			// existing map below ignores case.
			rowsByMap.computeIfAbsent(mapName, key -> new ArrayList<>()).add(row);
			rowNumbersByMap.computeIfAbsent(mapName, key -> new ArrayList<>()).add(rowNumber);
		}
		CodesetMapHelper mapHelper = new CodesetMapHelper(userDetails);
		for (Map.Entry<String, List<Object>> entry : rowsByMap.entrySet()) {
			String mapId = null;
			// Maps are read again for each group, so a map created for an earlier group is found.
			// When several match, the last one wins.
			for (CodesetMapVO map : mapHelper.getMapsByCategory(categoryId)) {
				if (map.getMapName().equalsIgnoreCase(entry.getKey())) {
					mapId = map.getMapId();
				}
			}
			if (mapId == null) {
				CodesetMapVO map = new CodesetMapVO();
				map.setMapName(entry.getKey());
				map.setCategoryId(categoryId);
				map.setCreateBy(user);
				// The saved status's user object is taken as the new map id. A null id refuses all
				// the group's rows.
				mapId = (String) mapHelper.saveCodesetMap(map).getUserObject();
			}
			List<Integer> numbers = rowNumbersByMap.get(entry.getKey());
			if (mapId == null) {
				numbers.forEach(number -> errors.put(number, "Map not saved"));
				continue;
			}
			mapHelper.importCodeMappings(entry.getValue(), user, mapId)
					.forEach((index, error) -> errors.put(numbers.get(index - 1), error));
		}
		// Sorted by row number for the result sheet.
		return new java.util.TreeMap<>(errors);
	}

	/** The import result: one row per refused row of the sheet, its number and the reason. */
	public static Workbook createImportResultWorkbook(Map errorExcelResult, boolean isLegacy) {
		List<List<Object>> rows = new ArrayList<>();
		((Map<Object, Object>) errorExcelResult).forEach((row, error) -> rows.add(Arrays.asList(row, error)));
		return GlobalSearchExporter.createWorkbook(isLegacy ? "Legacy_Code_Mappings" : "Code_Mappings",
				new String[] { "Row", "Error" }, new String[] { "row", "error" }, rows);
	}

	/**
	 * The copied map (source) may be pasted into the target category when that category holds no
	 * map of its name: success with the copied map's id; otherwise failure with the id of the map
	 * already there (which a new version would replace).
	 */
	public static RequestStatus canCopyCodemap(CodesetMapVO target, CodesetMapVO source) {
		for (CodesetMapVO map : new CodesetMapHelper().getMapsByCategory(target.getCategoryId())) {
			// The source name is trimmed; stored names are compared as they are, ignoring case. A
			// null source name matches nothing and succeeds.
			if (map.getMapName().equalsIgnoreCase(StringUtils.trim(source.getMapName()))) {
				RequestStatus status = new RequestStatus(false, "A code map of this name exists in the category");
				status.setId(map.getMapId());
				return status;
			}
		}
		RequestStatus status = new RequestStatus(true, "Code map can be copied");
		status.setId(source.getMapId());
		return status;
	}

	/** The USER_ID column of the named query's rows (the key in full). */
	public static List<String> readUserIds(String key, Object... params) {
		List<String> users = new ArrayList<>();
		// The key is used as given, without the class prefix that query and update add.
		DashboardDao.query(key, params).forEach(row -> users.add(DashboardDao.str(row.get("USER_ID"))));
		return users;
	}

	/** The ids of the active users. */
	public static List<String> getAllUsers() {
		return readUserIds(Q + "getallusers");
	}

	/** The users assigned to the code map category. */
	public static List<String> getAssignedUsers(int categoryId) {
		return readUserIds(Q + "getassignedusers", categoryId);
	}

	/** Assigns the category's selected users (comma separated) to it, replacing those assigned before. */
	public static boolean addUsersToCategory(CodeMappingCategory category) {
		try {
			// The old assignments are deleted first, each statement on its own connection. A
			// failure part way leaves only the users inserted so far.
			update(null, "deleteassignedusers", category.getCategoryId());
			// A null selection assigns nobody. Empty tokens between commas are dropped.
			for (String user : StringUtils.split(StringUtils.defaultString(category.getSelectedUsers()), ',')) {
				update(null, "insertassigneduser", category.getCategoryId(), user.trim());
			}
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured in method addUsersToCategory", e);
			return false;
		}
	}

	/** Removes every user from the category; true when done. */
	public static boolean retractUsersFromCategory(String categoryId) {
		try {
			// A null or non-numeric id returns false.
			update(null, "deleteassignedusers", Integer.parseInt(categoryId.trim()));
			return true;
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method retractUsersFromCategory", e);
			return false;
		}
	}

	/**
	 * True when the user (the category's createdBy) may work in the category's top-level
	 * category: it has no users assigned, or the user is one of them.
	 */
	public boolean isUserAssigned(CodeMappingCategory category) {
		int rootId = category.getCategoryId();
		// Walks up the parents until one has parent 0 or a row is missing, then checks that
		// top-level category. The walk ends only if the chain reaches 0.
		for (List<CodeMappingCategory> found = query("getcategory", rootId); !found.isEmpty()
				&& found.get(0).getParentCategoryId() != 0; found = query("getcategory", rootId)) {
			rootId = found.get(0).getParentCategoryId();
		}
		List<String> users = getAssignedUsers(rootId);
		// With no users assigned the category is open to everyone. The match ignores case, and a
		// null createdBy matches nobody.
		return users.isEmpty() || users.stream().anyMatch(user -> user.equalsIgnoreCase(category.getCreatedBy()));
	}

	public boolean isCategoryAssigned(CodeMappingCategory category) {
		return isUserAssigned(category);
	}

	/** The id of a code map by its category, name and version; null when there is none. */
	public String getCodeMapId(String categoryId, String mapName, String mapVersion) {
		List<java.util.Map<String, Object>> rows = DashboardDao.query("com.security.categoryuserhelper.getcodemapid",
				categoryId, mapName, mapVersion);
		return rows.isEmpty() ? null : String.valueOf(rows.get(0).get("CSM_MAP_ID"));
	}

	/** "mapId,version" of the highest published version of a code map; empty when none is published. */
	public String getMaxPublishedCodeMapIdVersion(String categoryId, String mapName) {
		List<java.util.Map<String, Object>> rows = DashboardDao
				.query("com.security.categoryuserhelper.getmaxpublishedcodemapidversion", categoryId, mapName);
		// Example: map 17 at version 3 gives "17,3".
		return rows.isEmpty() ? "" : rows.get(0).get("CSM_MAP_ID") + "," + rows.get(0).get("CSM_MAP_VERSION");
	}
}
