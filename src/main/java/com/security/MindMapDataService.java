package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data behind the mind map: the objects associated with a node (grouped by relationship
 * title or by object type), a catalog's sub-catalogs and objects, the counts shown on a node, an
 * object's own details, and the sensitive data found among a node's associated objects.
 */
public class MindMapDataService {

	private static final Logger logger = LogManager.getLogger(MindMapDataService.class);

	public UserDetails userDetails;

	public MindMapDataService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The objects associated with the node, grouped by the relationship title they are reached
	 * through. Each child carries the key of the node it was expanded from.
	 */
	public final JSONObject getNodeData(long objectId, long objectTypeId, String expandedParentKey, String qualifierTypeValues,
			String qualifierTypeIds) {
		JSONObject nodeData = new JSONObject();
		for (JSONObject row : loadAssociatedObjects(objectId, objectTypeId, qualifierTypeValues, qualifierTypeIds)) {
			row.put("parentKey", expandedParentKey == null ? "" : expandedParentKey);
			String title = row.getString("objectTitle");
			if (!nodeData.has(title)) {
				nodeData.put(title, new JSONArray());
			}
			nodeData.getJSONArray(title).put(row);
		}
		return nodeData;
	}

	/**
	 * The business glossary objects (terms, policies, rules, custom objects) associated with the
	 * node, listed under "children".
	 */
	public final JSONObject getConceptNodeData(long objectId, long objectTypeId) {
		JSONObject nodeData = new JSONObject();
		JSONArray children = new JSONArray();
		for (JSONObject row : loadAssociatedObjects(objectId, objectTypeId, null, null)) {
			if (com.brivonix.util.ApplicationUtil.isBGMObject(row.getString("objectTypeId"))) {
				children.put(row);
			}
		}
		nodeData.put("objectId", objectId);
		nodeData.put("objectTypeId", objectTypeId);
		nodeData.put("children", children);
		return nodeData;
	}

	/**
	 * The business glossary objects associated with the node, grouped by object type id.
	 */
	public final JSONObject getGroupedConceptNodeData(long objectId, long objectTypeId, String expandedParentKey,
			String qualifierTypeValues, String qualifierTypeIds) {
		JSONObject nodeData = new JSONObject();
		for (JSONObject row : loadAssociatedObjects(objectId, objectTypeId, qualifierTypeValues, qualifierTypeIds)) {
			String typeId = row.getString("objectTypeId");
			if (!com.brivonix.util.ApplicationUtil.isBGMObject(typeId)) {
				continue;
			}
			row.put("parentKey", expandedParentKey == null ? "" : expandedParentKey);
			if (!nodeData.has(typeId)) {
				nodeData.put(typeId, new JSONArray());
			}
			nodeData.getJSONArray(typeId).put(row);
		}
		return nodeData;
	}

	/**
	 * A catalog's sub-catalogs ("catalogs") and the objects of objectTypeId in it ("objects"). With
	 * isForAllLevels the objects of every sub-catalog below it are listed too. When grid objects
	 * were selected (object id to name), only those objects are listed.
	 */
	public final JSONObject getCatalogNodeData(long catalogId, long catalogTypeId, long objectTypeId, boolean isFromConceptualView,
			boolean isForAllLevels, Map<String, String> selectedGridObjects) {
		JSONObject nodeData = new JSONObject();
		JSONArray catalogs = new JSONArray();
		JSONArray objects = new JSONArray();
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			List<Long> catalogIds = new ArrayList<>();
			catalogIds.add(catalogId);
			for (int i = 0; i < catalogIds.size(); i++) {
				for (JSONObject sub : loadSubCatalogs(connection, catalogIds.get(i), catalogTypeId)) {
					if (i == 0) {
						catalogs.put(sub);
					}
					if (isForAllLevels) {
						catalogIds.add(sub.getLong("catalogId"));
					}
				}
			}
			for (Long id : catalogIds) {
				for (JSONObject object : loadCatalogObjects(connection, id, objectTypeId)) {
					if (selectedGridObjects == null || selectedGridObjects.isEmpty()
							|| selectedGridObjects.containsKey(object.getString("objectId"))) {
						objects.put(object);
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getCatalogNodeData", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
		nodeData.put("catalogId", catalogId);
		nodeData.put("catalogTypeId", catalogTypeId);
		nodeData.put("isFromConceptualView", isFromConceptualView);
		nodeData.put("catalogs", catalogs);
		nodeData.put("objects", objects);
		return nodeData;
	}

	/**
	 * How many objects of each type are associated with the node ("objectTypeCounts") and in all
	 * ("totalCount").
	 */
	public final JSONObject getNodeStats(long objectId, long objectTypeId, int rootCatalogId, boolean isQualifiersEnabled,
			String qualifierTypeValues, String qualifierTypeIds) {
		JSONObject stats = new JSONObject();
		JSONObject counts = new JSONObject();
		int total = 0;
		List<JSONObject> rows = loadAssociatedObjects(objectId, objectTypeId, isQualifiersEnabled ? qualifierTypeValues : null,
				isQualifiersEnabled ? qualifierTypeIds : null);
		for (JSONObject row : rows) {
			String typeId = row.getString("objectTypeId");
			counts.put(typeId, counts.optInt(typeId, 0) + 1);
			total++;
		}
		stats.put("objectId", objectId);
		stats.put("objectTypeId", objectTypeId);
		stats.put("rootCatalogId", rootCatalogId);
		stats.put("objectTypeCounts", counts);
		stats.put("totalCount", total);
		return stats;
	}

	/**
	 * A sheet of the objects associated with the node and the sensitive data classifications each
	 * one carries.
	 */
	public final Workbook getSensitiveDataReport(int objectId, int objectTypeId) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Sensitive Details");
		Row header = sheet.createRow(0);
		String[] titles = { "Relationship", "Object Type Id", "Object Id", "Object Name", "Classification", "Description" };
		for (int i = 0; i < titles.length; i++) {
			header.createCell(i).setCellValue(titles[i]);
		}
		int rowIndex = 1;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.mindmapdataservice.getsdiassociations");
			for (JSONObject row : loadAssociatedObjects(objectId, objectTypeId, null, null)) {
				statement.setString(1, row.getString("objectId"));
				statement.setString(2, row.getString("objectTypeId"));
				rs = statement.executeQuery();
				while (rs.next()) {
					Row line = sheet.createRow(rowIndex++);
					line.createCell(0).setCellValue(row.getString("objectTitle"));
					line.createCell(1).setCellValue(row.getString("objectTypeId"));
					line.createCell(2).setCellValue(row.getString("objectId"));
					line.createCell(3).setCellValue(row.getString("objectName"));
					line.createCell(4).setCellValue(rs.getString("SDI_CLASS_NAME"));
					line.createCell(5).setCellValue(rs.getString("SDI_DESCRIPTION") == null ? "" : rs.getString("SDI_DESCRIPTION"));
				}
				ADSConnectionPool.release(rs);
				rs = null;
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getSensitiveDataReport", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return workbook;
	}

	/**
	 * The object's name, description, definition and catalog, and the system, environment and
	 * table it lies in (null where it lies in none), or null when there is no such object.
	 */
	public final Map<String, String> getObjectData(String objectTypeId, String objectId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			List<Object> parameters = new ArrayList<>();
			String sql = "SELECT * FROM (" + QueryBuilder.objectSelect(objectTypeId, parameters) + ") O WHERE O.OBJ_ID = ?";
			parameters.add(objectId);
			statement = connection.prepareStatement(sql);
			bind(statement, parameters);
			rs = statement.executeQuery();
			if (rs.next()) {
				Map<String, String> data = new LinkedHashMap<>();
				data.put("objectId", rs.getString("OBJ_ID"));
				data.put("objectTypeId", objectTypeId);
				data.put("name", rs.getString("OBJ_NAME"));
				data.put("description", rs.getString("OBJ_DESCRIPTION") == null ? "" : rs.getString("OBJ_DESCRIPTION"));
				data.put("definition", rs.getString("OBJ_DEFINITION") == null ? "" : rs.getString("OBJ_DEFINITION"));
				data.put("catalogName", rs.getString("OBJ_PATH") == null ? "" : rs.getString("OBJ_PATH"));
				data.put("systemName", rs.getString("OBJ_SYSTEM"));
				data.put("environmentName", rs.getString("OBJ_ENVIRONMENT"));
				data.put("tableName", rs.getString("OBJ_TABLE"));
				return data;
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception occurred in getObjectData", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return null;
	}

	/**
	 * The columns associated with the mind map object ("objectId", "objectTypeId" in sdiMap), with
	 * their sensitive data flag, one page ("posStart", "pageSize") at a time; "totalCount" in
	 * sdiMap is set to the number of all of them. Each filter matches the column's field it names
	 * (name, tableName, environmentName, systemName, ...); a key naming no field matches the
	 * column name.
	 */
	public final List<Map<String, String>> getColumnList(Map<String, Object> sdiMap, Optional<Map<String, String>> filters) {
		List<Map<String, String>> columns = new ArrayList<>();
		int posStart = sdiMap.get("posStart") == null ? 0 : Integer.parseInt(String.valueOf(sdiMap.get("posStart")));
		int pageSize = sdiMap.get("pageSize") == null ? 50 : Integer.parseInt(String.valueOf(sdiMap.get("pageSize")));
		int index = 0;
		for (JSONObject row : loadAssociatedObjects(Long.parseLong(String.valueOf(sdiMap.get("objectId"))),
				Long.parseLong(String.valueOf(sdiMap.get("objectTypeId"))), null, null)) {
			if (!AMMObjectTypes.SM_COLUMN_ID.equals(row.getString("objectTypeId"))) {
				continue;
			}
			Map<String, String> data = getObjectData(AMMObjectTypes.SM_COLUMN_ID, row.getString("objectId"));
			if (data == null || !matches(row, data, filters)) {
				continue;
			}
			if (index >= posStart && columns.size() < pageSize) {
				data.put("relationship", row.getString("objectTitle"));
				columns.add(data);
			}
			index++;
		}
		sdiMap.put("totalCount", index);
		return columns;
	}

	/**
	 * The number of objects of each type associated with the mind map object given in the
	 * request ("objectId", "objectTypeId"), as [{objectTypeId, objectCount}].
	 */
	public final JSONArray getMindmapObjectStats(JSONObject statsObject, Optional<Map<String, String>> filters) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (JSONObject row : loadAssociatedObjects(statsObject.getLong("objectId"), statsObject.getLong("objectTypeId"), null, null)) {
			if (matches(row, null, filters)) {
				counts.merge(row.getString("objectTypeId"), 1, Integer::sum);
			}
		}
		JSONArray stats = new JSONArray();
		counts.forEach((typeId, count) -> {
			JSONObject item = new JSONObject();
			item.put("objectTypeId", typeId);
			item.put("objectCount", count);
			stats.put(item);
		});
		return stats;
	}

	/**
	 * Whether the row passes the filters. data is the row's object data when the caller has read
	 * it already; else it is read here, once a filter has a value.
	 */
	private boolean matches(JSONObject row, Map<String, String> data, Optional<Map<String, String>> filters) {
		if (filters == null || !filters.isPresent()) {
			return true;
		}
		for (Map.Entry<String, String> filter : filters.get().entrySet()) {
			String value = filter.getValue();
			if (value == null || value.isEmpty()) {
				continue;
			}
			if (data == null) {
				data = getObjectData(row.getString("objectTypeId"), row.getString("objectId"));
			}
			String field = data == null ? row.optString("objectName") : data.getOrDefault(filter.getKey(), data.get("name"));
			if (field == null || !field.toUpperCase().contains(value.toUpperCase())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The objects associated with an object in either direction, each with the title of the
	 * relationship seen from the object ("objectTitle"), its name, id and type id. Qualifier type
	 * ids and qualifier ids (comma-separated, one each) limit them to associations made with that
	 * qualifier.
	 */
	private List<JSONObject> loadAssociatedObjects(long objectId, long objectTypeId, String qualifierTypeValues, String qualifierTypeIds) {
		List<JSONObject> rows = new ArrayList<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.quarazo.mindmap.dao.getnodedata"));
			int qualifierTypeId = firstInt(qualifierTypeIds);
			int qualifierId = firstInt(qualifierTypeValues);
			int i = 1;
			statement.setLong(i++, objectId);
			statement.setLong(i++, objectTypeId);
			statement.setInt(i++, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : -1);
			statement.setString(i++, userDetails.getUserId());
			statement.setInt(i++, qualifierTypeId);
			statement.setInt(i++, qualifierId);
			statement.setString(i++, qualifierTypeIds == null ? "" : qualifierTypeIds);
			statement.setString(i++, qualifierTypeValues == null ? "" : qualifierTypeValues);
			rs = statement.executeQuery();
			Map<String, Boolean> seen = new HashMap<>();
			while (rs.next()) {
				String key = rs.getString("OBJECT_TITLE") + "|" + rs.getString("OBJECT_TYPE_ID") + "|" + rs.getString("OBJECT_ID");
				if (seen.put(key, Boolean.TRUE) != null) {
					continue;
				}
				JSONObject row = new JSONObject();
				row.put("objectTitle", rs.getString("OBJECT_TITLE") == null ? "" : rs.getString("OBJECT_TITLE"));
				row.put("objectName", rs.getString("OBJECT_NAME") == null ? "" : rs.getString("OBJECT_NAME"));
				row.put("objectId", rs.getString("OBJECT_ID"));
				row.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in loadAssociatedObjects", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return rows;
	}

	private List<JSONObject> loadSubCatalogs(Connection connection, long catalogId, long catalogTypeId) throws SQLException {
		List<JSONObject> catalogs = new ArrayList<>();
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.mindmapdataservice.getsubcatalogs");
			statement.setLong(1, catalogId);
			statement.setLong(2, catalogTypeId);
			rs = statement.executeQuery();
			while (rs.next()) {
				JSONObject catalog = new JSONObject();
				catalog.put("catalogId", rs.getLong("CATEGORY_ID"));
				catalog.put("catalogName", rs.getString("CATEGORY_NAME"));
				catalog.put("catalogTypeId", catalogTypeId);
				catalogs.add(catalog);
			}
		} finally {
			ADSConnectionPool.release(rs, statement);
		}
		return catalogs;
	}

	private List<JSONObject> loadCatalogObjects(Connection connection, long catalogId, long objectTypeId) throws SQLException {
		List<JSONObject> objects = new ArrayList<>();
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			List<Object> parameters = new ArrayList<>();
			String sql = "SELECT * FROM (" + QueryBuilder.objectSelect(String.valueOf(objectTypeId), parameters)
					+ ") O WHERE O.OBJ_CATALOG_ID = ? ORDER BY O.OBJ_NAME";
			parameters.add((int) catalogId);
			statement = connection.prepareStatement(sql);
			bind(statement, parameters);
			rs = statement.executeQuery();
			while (rs.next()) {
				JSONObject object = new JSONObject();
				object.put("objectId", rs.getString("OBJ_ID"));
				object.put("objectName", rs.getString("OBJ_NAME"));
				object.put("objectTypeId", String.valueOf(objectTypeId));
				object.put("catalogId", catalogId);
				objects.add(object);
			}
		} finally {
			ADSConnectionPool.release(rs, statement);
		}
		return objects;
	}

	private static void bind(PreparedStatement statement, List<Object> parameters) throws SQLException {
		int i = 1;
		for (Object value : parameters) {
			if (value instanceof Integer) {
				statement.setInt(i++, (Integer) value);
			} else {
				statement.setString(i++, value == null ? null : String.valueOf(value));
			}
		}
	}

	private static int firstInt(String values) {
		if (values == null || values.trim().isEmpty()) {
			return 0;
		}
		try {
			return Integer.parseInt(values.split(",")[0].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
