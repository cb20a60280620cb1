package com.security;

import static com.security.DashboardDao.insertReturningId;
import static com.security.DashboardDao.intValue;
import static com.security.DashboardDao.query;
import static com.security.DashboardDao.str;
import static com.security.DashboardDao.update;

import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The query templates of the reporting manager: a report's SQL with its {@code @key@} placeholders,
 * which the caller fills from the report's criteria (key values) before running it.
 * A report is kept as its JSON definition in REPM_REPORTS; the template is its "reportQuery".
 * Also the reporting tree: the categories (REPM_CATEGORIES, root categories have parent -1) with
 * their reports and dashboards (REPM_DASHBOARDS).
 */
public class QueryTemplateStore {

	private static final Logger logger = LogManager.getLogger(QueryTemplateStore.class);

	private static final String Q = "com.security.querytemplatestore.";

	/**
	 * Shared by every call: a configured ObjectMapper is thread-safe. Properties of a report
	 * definition that REPMReport does not know are ignored rather than failing the read.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/** The template store of reports. */
	public static final String REPORTS = "REPORTS";

	/** The query template of the object (type REPORTS: a report by its id); "" when there is none. */
	public String getTemplate(String templateType, String objectId) {
		return getQueryTemplate(templateType, objectId);
	}

	/** The query template of the object (type REPORTS: a report by its id); "" when there is none. */
	public static String getQueryTemplate(String templateType, String objectId) {
		// The type is compared case-insensitively. Any type other than REPORTS logs and yields "".
		if (!REPORTS.equalsIgnoreCase(templateType)) {
			logger.error("No query templates are kept for " + templateType);
			return "";
		}
		String definition = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.querytemplatestore.getreportdefinition");
			// A non-numeric id raises NumberFormatException, which is caught with the SQL errors,
			// so the result is "".
			ps.setInt(1, Integer.parseInt(objectId.trim()));
			rs = ps.executeQuery();
			if (rs.next()) {
				definition = rs.getString("REPORT_DEFINITION");
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception occured in getQueryTemplate: ", e);
		} finally {
			// Runs on every path, so the pooled connection goes back even when the read fails.
			ADSConnectionPool.release(rs, ps, con);
		}
		// A missing row, an empty definition and a definition without reportQuery all give the
		// same "".
		if (definition == null || definition.isEmpty()) {
			return "";
		}
		try {
			return new JSONObject(definition).optString("reportQuery", "");
		} catch (JSONException e) {
			logger.error("Report " + objectId + " has no readable definition: ", e);
			return "";
		}
	}
	/* ---------- reporting tree ---------- */

	/** The root categories of the tree (REPORTING_TREE or CATEGORIES_TREE: the same categories). */
	public List<REPMCategory> loadReportingTree(String reportingTreeType) {
		// -1 is the parent id of root categories; the tree type does not change which categories
		// are read.
		return toCategories(query(Q + "getsubcategories", -1));
	}

	/**
	 * The category with its sub-categories; in the reporting tree (not the categories-only tree)
	 * also its reports and dashboards.
	 */
	public REPMCategory loadCategoryData(int categoryId, String reportingTreeType) {
		REPMCategory category = getCategory(categoryId);
		if (category == null) {
			return null;
		}
		category.setSubCategories(toCategories(query(Q + "getsubcategories", categoryId)));
		// Only the categories-only tree type skips reports and dashboards; any other value, null
		// included, loads them.
		if (!ApplicationConstants.REPM_CATEGORIES_TREE_TYPE.equalsIgnoreCase(reportingTreeType)) {
			category.setReports(getReports(categoryId));
			category.setDashboards(getDashboards(categoryId));
		}
		return category;
	}

	/** The reports of the category, read from their definitions. */
	public List<REPMReport> getReports(int categoryId) {
		List<REPMReport> reports = new ArrayList<>();
		for (Map<String, Object> row : query(Q + "getreports", categoryId)) {
			REPMReport report = null;
			Object definition = row.get("REPORT_DEFINITION");
			if (definition != null) {
				try {
					report = MAPPER.readValue(String.valueOf(definition), REPMReport.class);
				} catch (IOException e) {
					logger.error("Report " + row.get("REPORT_ID") + " has no readable definition: ", e);
				}
			}
			// An unreadable or null definition still lists the report, as an empty REPMReport. The
			// id, name and category always come from the row, overriding what the definition held.
			if (report == null) {
				report = new REPMReport();
			}
			report.setReportId(intValue(row.get("REPORT_ID")));
			report.setReportName(str(row.get("REPORT_NAME")));
			report.setCategoryId(intValue(row.get("CATEGORY_ID")));
			reports.add(report);
		}
		return reports;
	}

	/** The dashboards of the category. */
	public List<REPMDashboard> getDashboards(int categoryId) {
		List<REPMDashboard> dashboards = new ArrayList<>();
		for (Map<String, Object> row : query(Q + "getdashboards", categoryId)) {
			REPMDashboard dashboard = new REPMDashboard();
			dashboard.setDashboardId(intValue(row.get("DASHBOARD_ID")));
			dashboard.setDashboardName(str(row.get("DASHBOARD_NAME")));
			dashboard.setDescription(str(row.get("DESCRIPTION")));
			dashboard.setCategoryId(intValue(row.get("CATEGORY_ID")));
			dashboard.setCategoryName(str(row.get("CATEGORY_NAME")));
			dashboards.add(dashboard);
		}
		return dashboards;
	}

	/** The names of the categories under the parent (-1: the root categories). */
	public List<String> getCategoryNames(int parentCategoryId) {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> row : query(Q + "getcategorynames", parentCategoryId)) {
			names.add(str(row.get("CATEGORY_NAME")));
		}
		return names;
	}

	/** Adds the category; the status's user object is its new id. A name is unique under its parent. */
	public RequestStatus addCategory(REPMCategory category, UserDetails userDetails) {
		// 0 sets no existing category aside. updateCategory passes its own id instead, so a
		// category keeps its name without clashing with itself.
		if (nameExists(category, 0)) {
			return new RequestStatus(false, "Category name already exists");
		}
		int id = insertReturningId(Q + "insertcategory", "CATEGORY_ID", category.getCategoryName(), category.getDescription(),
				category.getParentCategoryId(), userDetails == null ? null : userDetails.getUserId());
		// insertReturningId gives 0 or less when no id came back.
		if (id <= 0) {
			return new RequestStatus(false, "Category could not be added");
		}
		RequestStatus status = new RequestStatus(true, "Category added");
		status.setUserObject(id);
		return status;
	}

	/** Updates the category's name, description and parent; the status's user object is its id. */
	public RequestStatus updateCategory(REPMCategory category, UserDetails userDetails) {
		if (nameExists(category, category.getCategoryId())) {
			return new RequestStatus(false, "Category name already exists");
		}
		int rows = update(Q + "updatecategory", category.getCategoryName(), category.getDescription(),
				category.getParentCategoryId(), userDetails == null ? null : userDetails.getUserId(),
				category.getCategoryId());
		RequestStatus status = new RequestStatus(rows > 0, rows > 0 ? "Category updated" : "Category could not be updated");
		status.setUserObject(category.getCategoryId());
		return status;
	}

	/** Deletes the category with everything under it: sub-categories, reports (with their criteria) and dashboards. */
	public RequestStatus deleteCategory(int categoryId) {
		// Depth first: sub-categories go before their parent. The first failing sub-category stops
		// the delete, and deletions already made stay.
		for (Map<String, Object> row : query(Q + "getsubcategories", categoryId)) {
			RequestStatus status = deleteCategory(intValue(row.get("CATEGORY_ID")));
			if (!status.isRequestSuccess()) {
				return status;
			}
		}
		List<String> reportIds = new ArrayList<>();
		for (Map<String, Object> row : query(Q + "getreports", categoryId)) {
			reportIds.add(str(row.get("REPORT_ID")));
		}
		// Report ids go as one comma-separated list, e.g. "4,9"; a category with no reports skips
		// this call.
		if (!reportIds.isEmpty() && !ExtendedPropertyHelper.deleteReports(String.join(",", reportIds)).isRequestSuccess()) {
			return new RequestStatus(false, "Reports of the category could not be deleted");
		}
		// Deleting no dashboards is fine (0 rows), but the category row itself must be deleted.
		if (update(Q + "deletecategorydashboards", categoryId) < 0 || update(Q + "deletecategory", categoryId) <= 0) {
			return new RequestStatus(false, "Category could not be deleted");
		}
		return new RequestStatus(true, "Category deleted");
	}

	/** The category (with its parent's name), or null. */
	public REPMCategory getCategory(int categoryId) {
		List<REPMCategory> categories = toCategories(query(Q + "getcategory", categoryId));
		return categories.isEmpty() ? null : categories.get(0);
	}

	/** Every category, by name. */
	public List<REPMCategory> listCategories() {
		return toCategories(query(Q + "getcategories"));
	}

	/** How many sub-categories, reports and dashboards stand directly in the category. */
	public JSONObject getDataCounts(int categoryId) {
		JSONObject counts = new JSONObject();
		// The statement takes the category id once for each of its three counts.
		List<Map<String, Object>> rows = query(Q + "getdatacounts", categoryId, categoryId, categoryId);
		// With no row, every count is read from an empty map.
		Map<String, Object> row = rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
		counts.put("categoriesCount", intValue(row.get("CATEGORIES_COUNT")));
		counts.put("reportsCount", intValue(row.get("REPORTS_COUNT")));
		counts.put("dashboardsCount", intValue(row.get("DASHBOARDS_COUNT")));
		return counts;
	}

	/** The key values (criteria) of the object: {"keyValues":[{"key", "value"}]}. */
	public JSONObject getKeyValues(String objectTypeId, String objectId) {
		JSONArray keyValues = new JSONArray();
		for (KeyValue kv : new KeyValueManager().getKeyValuesByReference(objectId, objectTypeId, "", "")) {
			// A null value is sent as "" so every entry carries both keys.
			keyValues.put(new JSONObject().put("key", kv.getKey()).put("value", kv.getValue() == null ? "" : kv.getValue()));
		}
		return new JSONObject().put("keyValues", keyValues);
	}

	private boolean nameExists(REPMCategory category, int categoryId) {
		List<Map<String, Object>> rows = query(Q + "countcategoryname", category.getParentCategoryId(),
				category.getCategoryName(), categoryId);
		return !rows.isEmpty() && intValue(rows.get(0).get("CATEGORY_COUNT")) > 0;
	}

	private static List<REPMCategory> toCategories(List<Map<String, Object>> rows) {
		List<REPMCategory> categories = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			REPMCategory category = new REPMCategory();
			category.setCategoryId(intValue(row.get("CATEGORY_ID")));
			category.setCategoryName(str(row.get("CATEGORY_NAME")));
			category.setDescription(str(row.get("DESCRIPTION")));
			// A null parent becomes -1, the same marker the roots are queried with.
			category.setParentCategoryId(row.get("PARENT_CATEGORY_ID") == null ? -1 : intValue(row.get("PARENT_CATEGORY_ID")));
			category.setParentCategoryName(str(row.get("PARENT_CATEGORY_NAME")));
			categories.add(category);
		}
		return categories;
	}
}
