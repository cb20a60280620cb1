package com.security;

import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.ads.businessglossary.vo.CustomView;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Catalog hierarchy and custom view helpers of the business glossary:
 * <ul>
 * <li>the predicates that limit a glossary query to a catalog and every catalog below it
 * (BG_CATEGORIES parent links), as SQL text with its values as ? parameters;</li>
 * <li>the custom views (saved searches) of an object type, and the lists the custom view editor
 * offers (criteria types, role groups, stewards, workflow statuses, catalogs, list values).</li>
 * </ul>
 */
public class CatalogHierarchyFinder {

	private static final Logger logger = LogManager.getLogger(CatalogHierarchyFinder.class.getName());

	/** View type of a view only its creator sees, and of a view everyone sees. */
	public static final int PRIVATE_VIEW = 1;
	public static final int GLOBAL_VIEW = 2;

	public UserDetails userDetails;

	public CatalogHierarchyFinder() {
	}

	public CatalogHierarchyFinder(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ------------------------------------------------------------------ hierarchy predicates

	/** The catalog and every catalog below it, in breadth-first order. */
	private static List<Integer> catalogAndDescendants(int catalogId) {
		Set<Integer> ids = new LinkedHashSet<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.cataloghierarchyfinder.getchildcatalogs");
			Deque<Integer> queue = new ArrayDeque<>();
			queue.add(catalogId);
			ids.add(catalogId);
			while (!queue.isEmpty()) {
				ps.setInt(1, queue.poll());
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						int child = rs.getInt("CATEGORY_ID");
						if (ids.add(child)) {
							queue.add(child);
						}
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method catalogAndDescendants : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return new ArrayList<>(ids);
	}

	private static Pair<String, List<Object>> inPredicate(String column, int catalogId) {
		List<Integer> ids = catalogAndDescendants(catalogId);
		StringJoiner marks = new StringJoiner(", ", column + " IN (", ")");
		List<Object> params = new ArrayList<>(ids.size());
		for (Integer id : ids) {
			marks.add("?");
			params.add(id);
		}
		return Pair.of(marks.toString(), params);
	}

	/** Business rules and policies (CATALOG_ID) of the catalog and its sub catalogs. */
	public final Pair<String, List<Object>> getHierarchyPredicate(Integer catalogId) {
		return inPredicate("CATALOG_ID", catalogId);
	}

	public final Pair<String, List<Object>> getHierarchyPredicate(int catalogId) {
		return inPredicate("CATALOG_ID", catalogId);
	}

	/** Business terms of the catalog and its sub catalogs. */
	public final Pair<String, List<Object>> getPathPredicate(Integer catalogId) {
		return inPredicate("BUSINESS_TERMS.CATEGORY_ID", catalogId);
	}

	public final Pair<String, List<Object>> getPathPredicate(int catalogId) {
		return inPredicate("BUSINESS_TERMS.CATEGORY_ID", catalogId);
	}

	/** Custom objects of the catalog and its sub catalogs. */
	public final Pair<String, List<Object>> findCatalogHierarchy(Integer catalogId) {
		return inPredicate("BG_CUSTOM_OBJECTS.CATEGORY_ID", catalogId);
	}

	public final Pair<String, List<Object>> findCatalogHierarchy(int catalogId) {
		return inPredicate("BG_CUSTOM_OBJECTS.CATEGORY_ID", catalogId);
	}

	// ------------------------------------------------------------------ custom views

	/**
	 * The custom views of the object type the user may see (global ones and the user's own),
	 * sorted by name, or by view type and name when sortType is "type". With getCount the list
	 * holds the views as well; callers that only count read its size.
	 */
	@SuppressWarnings("rawtypes")
	public final List getCustomViews(int objectTypeId, String catalogTypeId, String sortType, boolean getCount) {
		List<CustomView> views = new CustomViewService(userDetails).getCustomViews(objectTypeId);
		if ("type".equalsIgnoreCase(sortType)) {
			views.sort((a, b) -> a.getViewTypeId() != b.getViewTypeId() ? Integer.compare(a.getViewTypeId(), b.getViewTypeId())
					: String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
		}
		return views;
	}

	public final RequestStatus deleteCustomView(String customViewId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.customviewservice.deletecustomview");
			ps.setInt(1, Integer.parseInt(customViewId.trim()));
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method deleteCustomView : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	/** Global views (everyone sees them) and private ones. */
	public static int getViewTypeId(boolean global) {
		return global ? GLOBAL_VIEW : PRIVATE_VIEW;
	}

	/** The marker colour of a view type. */
	public static String getColorByViewType(int viewTypeId) {
		return viewTypeId == GLOBAL_VIEW ? "#2e7d32" : "#1565c0";
	}

	/** DefinitionFlag and SDIFlag of the object type's custom type (both false when it has none). */
	public static HashMap<String, Boolean> getObjectTypeFlags(int objectTypeId) {
		HashMap<String, Boolean> flags = new HashMap<>();
		flags.put("DefinitionFlag", false);
		flags.put("SDIFlag", false);
		CustomTypeForm customType = new CustomTypeService().getCustomTypeByObjectTypeId(objectTypeId);
		if (customType != null) {
			flags.put("DefinitionFlag", customType.isDefinitionEnabled());
			flags.put("SDIFlag", customType.isSdiEnabled());
		}
		return flags;
	}

	/** The criteria every object type can be searched by. */
	public final List<CriteriaType> getGeneralCriteriaTypes(String objectTypeName) {
		List<CriteriaType> types = new ArrayList<>();
		types.add(new CriteriaType("Name", "NameCriteria"));
		types.add(new CriteriaType("Description", "DescriptionCriteria"));
		types.add(new CriteriaType("Created By", "CreatedByCriteria"));
		types.add(new CriteriaType("Last Modified By", "LastModifiedByCriteria"));
		types.add(new CriteriaType("Workflow Status", "WorkflowStatusCriteria"));
		types.add(new CriteriaType("Tags", "TagsCriteria"));
		return types;
	}

	private static List<String> readNames(String key, Object... params) {
		List<String> names = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				names.add(rs.getString(1) + (rs.getMetaData().getColumnCount() > 1 ? "\u0000" + rs.getString(2) : ""));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return names;
	}

	private static List<ListValueType> readListValues(String key, Object... params) {
		List<ListValueType> values = new ArrayList<>();
		for (String row : readNames(key, params)) {
			String[] parts = row.split("\u0000", 2);
			values.add(new ListValueType(parts[0], parts.length > 1 ? parts[1] : parts[0]));
		}
		return values;
	}

	/** The extended properties (key names) of the object type, as custom criteria. */
	public final List<CriteriaType> getCustomCriteriaTypes(String objectTypeName) {
		List<CriteriaType> types = new ArrayList<>();
		for (String name : readNames("com.security.cataloghierarchyfinder.getcustomcriteria", objectTypeName)) {
			types.add(new CriteriaType(name, "CustomCriteria"));
		}
		return types;
	}

	/** The role groups (governance responsibilities) of the catalog type: name and id. */
	public final List<ListValueType> getRoleGroups(int catalogTypeId) {
		return readListValues("com.security.cataloghierarchyfinder.getrolegroups", catalogTypeId);
	}

	/** The data stewards: name and id. */
	public static List<ListValueType> getStewardList() {
		return readListValues("com.security.cataloghierarchyfinder.getstewards");
	}

	/** The workflow statuses objects can be in: name and id. */
	public final List<ListValueType> getWorkflowStatusList() {
		return readListValues("com.security.cataloghierarchyfinder.getworkflowstatuses");
	}

	/** The catalogs of the catalog type (all catalogs for -1): name and id. */
	public final List<ListValueType> getCategoryList(String catalogTypeId) {
		int typeId;
		try {
			typeId = Integer.parseInt(catalogTypeId.trim());
		} catch (NumberFormatException | NullPointerException e) {
			typeId = -1;
		}
		return readListValues("com.security.cataloghierarchyfinder.getcatalogs", typeId, typeId);
	}

	/** The distinct values an extended property (by key name) holds on objects of the type. */
	public static List<ListValueType> getCustomListValues(String fieldName, String catalogTypeId, String objectTypeId) {
		int typeId;
		try {
			typeId = Integer.parseInt(objectTypeId.trim());
		} catch (NumberFormatException | NullPointerException e) {
			typeId = -1;
		}
		List<ListValueType> values = new ArrayList<>();
		for (String value : readNames("com.security.cataloghierarchyfinder.getcustomlistvalues", fieldName, typeId, typeId)) {
			values.add(new ListValueType(value, value));
		}
		return values;
	}

	/** The users of the role group: login and id. */
	public static List<ListValueType> getUsersByRoleGroupName(String roleGroupName) {
		return readListValues("com.security.cataloghierarchyfinder.getusersbyrolegroup", roleGroupName);
	}
}
