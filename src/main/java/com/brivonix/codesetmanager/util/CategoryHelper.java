package com.brivonix.codesetmanager.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.CategoryUserHelper;
import com.security.CodesetDao;
import com.security.GlobalSearchExporter;
import com.security.SqlQueryLoader;

/**
 * Categories of enterprise codesets (CSM_CODESET_CATEGORY): a tree by PARENT_CATEGORY_ID, 0 for a
 * top-level category. Also deletes codesets of a category.
 */
public class CategoryHelper {

	private static final Logger logger = LogManager.getLogger(CategoryHelper.class);

	private static final String Q = "com.brivonix.codesetmanager.util.categoryhelper.";

	/**
	 * Null when built with the no-argument constructor. userId() then gives null, so rows written
	 * without an explicit user get a null creator or modifier.
	 */
	private UserDetails userDetails;

	public CategoryHelper() {
	}

	public CategoryHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	private static int toInt(String text) {
		// Null or blank gives 0, the top-level parent id. Surrounding blanks are dropped, so " 12
		// " gives 12, and any other non-number throws NumberFormatException.
		return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
	}

	private static CategoryVo toVo(ResultSet rs) throws SQLException {
		CategoryVo vo = new CategoryVo();
		vo.setCategoryId(rs.getString("CATEGORY_ID"));
		vo.setCategoryName(rs.getString("CATEGORY_NAME"));
		// getInt turns SQL NULL into 0, so a missing parent reads as "0", a top-level category.
		vo.setParentCategoryId(String.valueOf(rs.getInt("PARENT_CATEGORY_ID")));
		vo.setDescription(rs.getString("DESCRIPTION"));
		vo.setCreateBy(rs.getString("CREATED_BY"));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		Timestamp created = rs.getTimestamp("CREATED_DATE");
		Timestamp modified = rs.getTimestamp("LAST_MODIFIED_DATE");
		vo.setCreatedDate(created == null ? null : CommonDao.formatDateTime(created));
		vo.setLastModifiedDate(modified == null ? null : CommonDao.formatDateTime(modified));
		return vo;
	}

	private static Category toCategory(CategoryVo vo) {
		Category category = new Category();
		category.setId(toInt(vo.getCategoryId()));
		category.setName(vo.getCategoryName());
		category.setDescription(vo.getDescription());
		category.setParentId(toInt(vo.getParentCategoryId()));
		category.setCategoryType(Category.Type.ENTERPRISE_CODESETS);
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(vo.getCreateBy());
		auditHistory.setLastModifiedBy(vo.getLastModifiedBy());
		category.setAuditHistory(auditHistory);
		return category;
	}

	/** Runs the named query with the given int/String parameters and reads category rows. */
	private static List<CategoryVo> query(String key, Object... params) {
		// A SQLException is logged and an empty list returned, so callers cannot tell a failed
		// query from no rows.
		List<CategoryVo> categories = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				// Parameters bind in order to the named query's placeholders, so their count and
				// order must match the SQL under that key.
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				categories.add(toVo(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in CategoryHelper query " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return categories;
	}

	private static int update(Connection connection, String key, Object... params) throws SQLException {
		// Uses the caller's connection when given and leaves it open and uncommitted. Only a
		// connection taken here is released.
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

	// ------------------------------------------------------------------ reads

	/** The category; a value object with no fields set when there is none. */
	public CategoryVo getCategoryDetails(String categoryId) {
		List<CategoryVo> categories = query("getcategory", toInt(categoryId));
		// An unknown id gives an empty value object rather than null. isUserAssigned relies on its
		// null parent id reading as 0 to stop.
		return categories.isEmpty() ? new CategoryVo() : categories.get(0);
	}

	/** With includeSubCategories every category, else the top-level ones. */
	public List<CategoryVo> getAllCategories(boolean includeSubCategories) {
		return includeSubCategories ? query("getallcategories") : query("getrootcategories");
	}

	public List<CategoryVo> getParentAndSubCategories() {
		return query("getallcategories");
	}

	/** The children of the category; with recursive, all its descendants. */
	public List<CategoryVo> getSubCategories(String categoryId, boolean recursive) {
		List<CategoryVo> children = query("getsubcategories", toInt(categoryId));
		if (recursive) {
			// Direct children come first, then each child's descendants in turn. The parent links
			// must form a tree, since a cycle would recurse without end.
			List<CategoryVo> all = new ArrayList<>(children);
			for (CategoryVo child : children) {
				all.addAll(getSubCategories(child.getCategoryId(), true));
			}
			return all;
		}
		return children;
	}

	/** Every category below the top level, as "categoryName`categoryId". */
	public List<String> getSubCategories() {
		List<String> subCategories = new ArrayList<>();
		for (CategoryVo vo : query("getallcategories")) {
			// Keeps only rows with a parent id above 0, so "Labs" with id 12 becomes "Labs`12".
			if (toInt(vo.getParentCategoryId()) > 0) {
				subCategories.add(vo.getCategoryName() + "`" + vo.getCategoryId());
			}
		}
		return subCategories;
	}

	/** True when the category holds an active codeset, so it can be offered in the code map tree. */
	public boolean isCategoryEligibleForCodesetmapMetaTree(String categoryId) {
		return count("countactivecodesets", toInt(categoryId)) > 0;
	}

	private static int count(String key, Object... params) {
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
			// Any failure or an empty result counts as 0, and the category is then treated as not
			// eligible.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in CategoryHelper count " + key, e);
			return 0;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	public List<Category> getCategories(List<Integer> categoryIds) {
		List<Category> categories = new ArrayList<>();
		for (Integer categoryId : categoryIds) {
			// Ids with no row are skipped, so the result can be shorter than the input.
			List<CategoryVo> found = query("getcategory", categoryId);
			if (!found.isEmpty()) {
				categories.add(toCategory(found.get(0)));
			}
		}
		return categories;
	}

	/** The id of the category with this name (case ignored) under the parent, 0 when there is none. */
	public int getCategoryId(int parentCategoryId, String categoryName) {
		// The name is trimmed before the lookup. If several rows match, the first row's id is
		// returned.
		List<CategoryVo> found = query("getcategorybyname", parentCategoryId, categoryName == null ? null : categoryName.trim());
		return found.isEmpty() ? 0 : toInt(found.get(0).getCategoryId());
	}

	/**
	 * True when the name is free under the parent. In "edit" mode the category's own current
	 * name (oldName) counts as free.
	 */
	public boolean validateCategory(String categoryName, String mode, String oldName, int parentCategoryId) {
		// Keeping the same name in edit mode, ignoring case and surrounding blanks, passes without
		// a lookup. Otherwise the name must not exist under the parent.
		if ("edit".equalsIgnoreCase(mode) && oldName != null && oldName.trim().equalsIgnoreCase(categoryName.trim())) {
			return true;
		}
		return getCategoryId(parentCategoryId, categoryName) == 0;
	}

	// ------------------------------------------------------------------ writes

	/** Adds the category; the status's id (and user object) is its new id. */
	public RequestStatus addCategory(CategoryVo categoryVo) {
		List<CategoryVo> one = new ArrayList<>();
		one.add(categoryVo);
		RequestStatus status = addCategories(one, null, false);
		if (status.isRequestSuccess()) {
			// addCategories wrote the generated id into categoryVo, so it is read from there.
			status.setUserObject(categoryVo.getCategoryId());
			status.setId(categoryVo.getCategoryId());
			status.setStatusMessage("Category added successfully");
		}
		return status;
	}

	/** Adds the categories on the given connection (or one of its own); each value object gets its new id. */
	public RequestStatus addCategories(List<CategoryVo> categoryVos, Connection connection, boolean isStandAlone) {
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "insertcategory", new String[] { "CATEGORY_ID" });
			// One timestamp serves the whole batch, as both the created and the last-modified
			// time.
			Timestamp now = CommonDao.getDateTime();
			for (CategoryVo vo : categoryVos) {
				// The creator falls back to this helper's user, and the modifier in turn falls
				// back to the creator.
				String createdBy = vo.getCreateBy() != null ? vo.getCreateBy() : userId();
				ps.setString(1, vo.getCategoryName() == null ? null : vo.getCategoryName().trim());
				ps.setString(2, vo.getDescription());
				ps.setInt(3, toInt(vo.getParentCategoryId()));
				ps.setString(4, createdBy);
				ps.setTimestamp(5, now);
				ps.setString(6, vo.getLastModifiedBy() != null ? vo.getLastModifiedBy() : createdBy);
				ps.setTimestamp(7, now);
				ps.executeUpdate();
				// When the driver returns no generated key, the value object keeps its previous
				// id.
				try (ResultSet keys = ps.getGeneratedKeys()) {
					if (keys != null && keys.next()) {
						vo.setCategoryId(String.valueOf(keys.getInt(1)));
					}
				}
			}
			// Commits only a caller's connection in manual-commit mode, and only with
			// isStandAlone. Otherwise committing or rolling back is the caller's job, including
			// rows already inserted before a failure. A connection taken here is released without
			// a commit call.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
			return new RequestStatus(true, "Categories added successfully");
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method addCategories", e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/** Changes name, description and parent of the category. */
	public boolean editCategory(CategoryVo categoryVo) {
		try {
			// True only when a row changed. A null category name throws NullPointerException
			// before any update runs.
			return update(null, "updatecategory", categoryVo.getCategoryName().trim(), categoryVo.getDescription(),
					toInt(categoryVo.getParentCategoryId()),
					categoryVo.getLastModifiedBy() != null ? categoryVo.getLastModifiedBy() : userId(),
					CommonDao.getDateTime(), toInt(categoryVo.getCategoryId())) > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in method editCategory", e);
			return false;
		}
	}

	public RequestStatus updateCategories(List<Category> categories, Connection connection, boolean isStandAlone) {
		try {
			for (Category category : categories) {
				// Each row gets its own timestamp. With a null connection each update runs on its
				// own connection, so earlier rows stay even if a later one fails.
				update(connection, "updatecategory", category.getName().trim(), category.getDescription(),
						category.getParentId(), userId(), CommonDao.getDateTime(), category.getId());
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

	/** Deletes the category row. */
	public boolean deleteCategory(String categoryId) {
		try {
			// False both on a database error and when no row had this id.
			return update(null, "deletecategory", toInt(categoryId)) > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteCategory", e);
			return false;
		}
	}

	public RequestStatus deleteCategories(List<Integer> categoryIds) {
		List<Integer> failed = new ArrayList<>();
		// Keeps going after a failure, and the failed ids are returned as the user object.
		for (Integer categoryId : categoryIds) {
			if (!deleteCategory(String.valueOf(categoryId))) {
				failed.add(categoryId);
			}
		}
		RequestStatus status = new RequestStatus(failed.isEmpty(),
				failed.isEmpty() ? "Categories deleted successfully" : "Failed to delete categories " + failed);
		status.setUserObject(failed);
		return status;
	}

	/** Deletes every version of the codeset (by its name in the category) with their code values. */
	public boolean deleteCodeset(String codesetId, String categoryId) {
		try {
			// Values are removed before the codesets, and the two deletes run on separate
			// connections. The result reports only the second delete, so a failure between them
			// leaves the values already gone.
			update(null, "deletecodesetvaluesallversions", toInt(categoryId), toInt(codesetId));
			return update(null, "deletecodesetallversions", toInt(categoryId), toInt(codesetId)) > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteCodeset", e);
			return false;
		}
	}

	/** Deletes this version of the codeset with its code values. */
	public RequestStatus deleteCodesetCurrentVer(String codesetId, String categoryId) {
		try {
			// Same order and no shared transaction as deleteCodeset, so the values go even when
			// the codeset row is then not found.
			update(null, "deletecodesetvalues", toInt(codesetId));
			int deleted = update(null, "deletecodeset", toInt(codesetId), toInt(categoryId));
			return deleted > 0 ? new RequestStatus(true, "Codeset deleted successfully")
					: new RequestStatus(false, "Codeset not found");
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteCodesetCurrentVer", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	// ------------------------------------------------------------------ category screens

	/** Every category (name, description, parent id and audit) in one sheet. */
	public Workbook exportCategoriesToExcel() {
		// The column titles and property names pair by position, so adding a column means adding
		// to both arrays.
		return GlobalSearchExporter.createWorkbook("Categories",
				new String[] { "Category Id", "Category Name", "Description", "Parent Category Id", "Created By", "Created Date",
						"Last Modified By", "Last Modified Date" },
				new String[] { "categoryId", "categoryName", "description", "parentCategoryId", "createBy", "createdDate",
						"lastModifiedBy", "lastModifiedDate" },
				query("getallcategories"));
	}

	/** The categories whose name or description matches the search string (a LIKE pattern). */
	public List<CategoryVo> getCategorySearchResults(CategoryVo categoryVo) {
		// The same search text binds to both placeholders, name and description. Any wildcards
		// must already be in it.
		return query("searchcategories", categoryVo.getSearchString(), categoryVo.getSearchString());
	}

	/** The users assigned to the codeset category. */
	public List<String> getCategoryUsersById(String categoryId) {
		return CategoryUserHelper.readUserIds(Q + "getcategoryusers", toInt(categoryId));
	}

	/** Assigns the selected users (comma separated) to the category, replacing those assigned before. */
	public boolean addUsertoCategory(CategoryVo categoryVo) {
		try {
			// The old assignments are removed before the new ones go in, each on its own
			// connection. A failure part-way leaves only some users assigned, and an empty
			// selection removes all.
			update(null, "deletecategoryusers", toInt(categoryVo.getCategoryId()));
			// StringUtils.split drops empty tokens, so "a,,b" assigns a and b.
			for (String user : StringUtils.split(StringUtils.defaultString(categoryVo.getSelectedUsers()), ',')) {
				update(null, "insertcategoryuser", toInt(categoryVo.getCategoryId()), user.trim());
			}
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured in method addUsertoCategory", e);
			return false;
		}
	}

	/** Removes every user from the category; true when done. */
	public boolean retractUsersFromCategory(String categoryId) {
		try {
			update(null, "deletecategoryusers", toInt(categoryId));
			return true;
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method retractUsersFromCategory", e);
			return false;
		}
	}

	/**
	 * True when the user (the value object's createBy) may work in the category's top-level
	 * category: it has no users assigned, or the user is one of them.
	 */
	public boolean isUserAssigned(CategoryVo categoryVo) {
		String rootId = categoryVo.getCategoryId();
		// Walks up the parent links to the top-level category. An unknown id stops at once, since
		// its parent reads as 0.
		for (CategoryVo category = getCategoryDetails(rootId); toInt(category.getParentCategoryId()) > 0; category = getCategoryDetails(rootId)) {
			rootId = category.getParentCategoryId();
		}
		List<String> users = getCategoryUsersById(rootId);
		// No users assigned means the category is open to everyone. Names compare ignoring case.
		return users.isEmpty() || users.stream().anyMatch(user -> user.equalsIgnoreCase(categoryVo.getCreateBy()));
	}

	/** The published codesets not yet assigned to the object (a column when objectType is "SM_COLUMN"), as a tree. */
	public String getPublishCodesetCategoryTree(String objectId, String objectType) {
		return toTreeXml(CodesetDao.getPublishedCodesets(objectId, objectType));
	}

	/** As getPublishCodesetCategoryTree, for an object of the given type id. */
	public String getPublishCodesetCategoryTreeByObjectTypeId(String objectId, String objectTypeId) {
		return toTreeXml(CodesetDao.getPublishedCodesetsByObjectType(objectId, objectTypeId));
	}

	/** The codesets as a tree: an item per category holding an item per codeset, its older versions under it. */
	private static String toTreeXml(List<CodesetVo> codesets) {
		Map<String, List<CodesetVo>> byCategory = new LinkedHashMap<>();
		Map<String, String> categoryNames = new LinkedHashMap<>();
		for (CodesetVo codeset : codesets) {
			// LinkedHashMap keeps categories in the order their first codeset arrives. For a
			// repeated category the last name seen is used.
			byCategory.computeIfAbsent(codeset.getCategoryId(), id -> new ArrayList<>()).add(codeset);
			categoryNames.put(codeset.getCategoryId(), codeset.getCategoryName());
		}
		StringBuilder xml = new StringBuilder("<tree id=\"0\">");
		for (Map.Entry<String, List<CodesetVo>> category : byCategory.entrySet()) {
			// Ids are prefixed "cat_" and "cs_", e.g. cat_3 and cs_17, so a category and a codeset
			// with the same number stay distinct. Only the texts are escaped.
			xml.append("<item id=\"cat_").append(category.getKey()).append("\" text=\"")
					.append(StringEscapeUtils.escapeXml10(categoryNames.get(category.getKey()))).append("\">");
			for (CodesetVo codeset : category.getValue()) {
				appendCodeset(xml, codeset);
			}
			xml.append("</item>");
		}
		return xml.append("</tree>").toString();
	}

	private static void appendCodeset(StringBuilder xml, CodesetVo codeset) {
		// The text reads "name (version)", e.g. "Rates (2)", and older versions nest under the
		// item recursively.
		xml.append("<item id=\"cs_").append(codeset.getCodesetId()).append("\" text=\"").append(StringEscapeUtils.escapeXml10(codeset.getCodesetName()))
				.append(" (").append(StringEscapeUtils.escapeXml10(codeset.getCodesetversion())).append(")\">");
		if (codeset.getCodesetList() != null) {
			for (CodesetVo version : codeset.getCodesetList()) {
				appendCodeset(xml, version);
			}
		}
		xml.append("</item>");
	}
}
