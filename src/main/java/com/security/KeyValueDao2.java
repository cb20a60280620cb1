package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Key values (extended properties) as lists, and the master definitions ("master bag": named
 * value lists whose fields are key values of type MT_DEFINITION and whose entries are key
 * values of type MT_DEFINITION_VALUE). An object type may be given by id or by name
 * (ADS_KEY_VALUE_OBJECTS). Key value rows are read through KeyValueDao.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class KeyValueDao2 {

	private static final Logger logger = LogManager.getLogger(KeyValueDao2.class);

	// Prefix of every statement key handed to SqlQueryLoader; each key is Q plus a lower-case
	// name.
	private static final String Q = "com.security.keyvaluedao2.";

	/** The object type id for an id or a name such as "MT_DEFINITION". */
	private static String typeId(String objectType) {
		// Null stays null, and a numeric id comes back trimmed.
		if (objectType == null || StringUtils.isNumeric(objectType.trim())) {
			return objectType == null ? null : objectType.trim();
		}
		String id = MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType.trim());
		// An unknown name comes back as given, and the callers that parse it then throw
		// NumberFormatException.
		return id == null ? objectType : id;
	}

	/* ---------- key values as lists ---------- */

	/**
	 * The object's key values in their order (those of any object type, sub key values too), each with
	 * its type, default value, styles, component (its field's settings, JSON) and description.
	 */
	public static List<KeyValue> getKeyValues(String objectId, String objectType) {
		List<KeyValue> keyValues = new ArrayList<>();
		// Both ids must be numeric, or parseInt throws. The object id binds first and the type id
		// second.
		for (Map<String, Object> row : query(Q + "getkeyvalues", Integer.parseInt(objectId.trim()), Integer.parseInt(typeId(objectType)))) {
			KeyValue keyValue = new KeyValue();
			// KV_ID must be present; a null would become "null" and fail to parse.
			keyValue.setId(Integer.parseInt(String.valueOf(row.get("KV_ID"))));
			keyValue.setKey(text(row, "KEY_NAME"));
			keyValue.setValue(text(row, "KEY_VALUE"));
			keyValue.setType(text(row, "KV_TYPE"));
			keyValue.setDefaultValue(text(row, "DEFAULTVALUE"));
			// Only a Boolean TRUE counts as published; any other value type, including a number,
			// reads as unpublished.
			keyValue.setPublished(Boolean.TRUE.equals(row.get("ISPUBLISHED")));
			// The order is parsed from its text, so 2.5 keeps its fraction; a null order is 0.
			keyValue.setOrder(row.get("KV_ORDER") == null ? 0 : Float.parseFloat(String.valueOf(row.get("KV_ORDER"))));
			keyValue.setComponent(text(row, "COMPONENT"));
			keyValue.setDescription(text(row, "DESCRIPTION"));
			keyValue.setKeyStyle(text(row, "LABEL_WIDTH"));
			keyValue.setValueStyle(text(row, "CONTROL_WIDTH"));
			keyValue.setObjectId(text(row, "OBJECT_ID"));
			keyValue.setObjectTypeId(text(row, "OBJECT_TYPE_ID"));
			keyValues.add(keyValue);
		}
		return keyValues;
	}

	private static String text(Map<String, Object> row, String column) {
		// A null column stays null instead of becoming the text "null".
		return row.get(column) == null ? null : String.valueOf(row.get(column));
	}

	public List<KeyValue> getKeyValueList(String objectId, String objectType) {
		return getKeyValues(objectId, objectType);
	}

	public List<KeyValue> getDefinitionKeyValues(String objectId, String objectType) {
		return getKeyValues(objectId, objectType);
	}

	public static List<KeyValue> findKeyValues(String objectId, String objectType) throws DaoException {
		return getKeyValues(objectId, objectType);
	}

	/** The key values of several objects (ids comma separated). */
	public List<KeyValue> getKeyValuesByObjectIds(String objectIds, String objectType) {
		return new KeyValueDao().retrieveKeyValuesOnNodeIds(objectIds, typeId(objectType));
	}

	/** The key values of the objects whose ids are given as a list text ("[4, 9]"). */
	public List<KeyValue> loadKeyValues(String objectIds, String objectType) {
		// "[4, 9]" becomes "4,9"; every space is removed, not only those after commas.
		return getKeyValuesByObjectIds(objectIds.replace("[", "").replace("]", "").replace(" ", ""), objectType);
	}

	/** The ids of the key values of an object. */
	public List<Integer> findKeyValueIds(String objectId, String objectType) {
		List<Integer> ids = new ArrayList<>();
		for (KeyValue keyValue : getKeyValues(objectId, objectType)) {
			ids.add(keyValue.getId());
		}
		return ids;
	}

	/** The ids of the entries of a master definition, comma separated. */
	public String getMDValueIds(String objectId, String objectType) {
		// Ids 4 and 9 give "4,9"; no key values give "".
		return StringUtils.join(findKeyValueIds(objectId, objectType), ",");
	}

	/** The id of the object's key value with this key; 0 when there is none. */
	public int getKeyValueIdByKey(String key, String objectId, String objectType) {
		for (KeyValue keyValue : getKeyValues(objectId, objectType)) {
			// The match ignores case, and the first one in key value order wins. A key value with
			// a null key never matches.
			if (keyValue.getKey() != null && keyValue.getKey().equalsIgnoreCase(key)) {
				return keyValue.getId();
			}
		}
		return 0;
	}

	/** The child object types of a type (by the master list), each as a key value (id, text). */
	public List<KeyValue> getChildObjects(MastersBag.MasterTypes masterType, String objectTypeId) {
		List<KeyValue> children = new ArrayList<>();
		for (Map<String, Object> row : query(Q + "getchildobjecttypes", Integer.parseInt(objectTypeId.trim()))) {
			KeyValue child = new KeyValue();
			child.setId(Integer.parseInt(String.valueOf(row.get("OBJECT_TYPE_ID"))));
			child.setText(MastersBag.getName(masterType, String.valueOf(row.get("OBJECT_TYPE_ID"))));
			children.add(child);
		}
		return children;
	}

	/** The object types of the application (only the children of parentTypeId when childrenOnly): id -> {"details": {name, id}}. */
	public static HashMap<String, HashMap<String, HashMap<String, String>>> getAMMObjectTypeMap(String parentTypeId,
			boolean childrenOnly) {
		// LinkedHashMap keeps the order of the getobjecttypes rows.
		HashMap<String, HashMap<String, HashMap<String, String>>> map = new LinkedHashMap<>();
		List<String> childIds = null;
		// When childrenOnly is set but there is no parent, every type is returned.
		if (childrenOnly && parentTypeId != null) {
			childIds = new ArrayList<>();
			for (Map<String, Object> child : query(Q + "getchildobjecttypes", Integer.parseInt(parentTypeId.trim()))) {
				childIds.add(String.valueOf(child.get("OBJECT_TYPE_ID")));
			}
		}
		for (Map<String, Object> row : query(Q + "getobjecttypes")) {
			// Ids are compared as text, in their String.valueOf form.
			if (childIds != null && !childIds.contains(String.valueOf(row.get("OBJECT_TYPE_ID")))) {
				continue;
			}
			HashMap<String, String> details = new HashMap<>();
			details.put("id", String.valueOf(row.get("OBJECT_TYPE_ID")));
			details.put("name", String.valueOf(row.get("OBJECT_TYPE")));
			HashMap<String, HashMap<String, String>> entry = new HashMap<>();
			entry.put("details", details);
			map.put(String.valueOf(row.get("OBJECT_TYPE_ID")), entry);
		}
		return map;
	}

	/** Deletes every key value of the object (type, id). */
	public RequestStatus deleteKeyValues(String objectType, String objectId) {
		return new KeyValueDao().deleteKeyValues(typeId(objectType), objectId);
	}

	/* ---------- key values from the screens ---------- */

	/** Key values given as a JSON array of key value objects. */
	public List<KeyValue> toKeyValueList(String json) {
		return parseKeyValues(json);
	}

	public List<KeyValue> parseKeyValues(String json) {
		try {
			// Properties that KeyValue lacks are ignored instead of failing the read.
			ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			return mapper.readValue(json, new TypeReference<List<KeyValue>>() {
			});
		} catch (Exception e) {
			// Any failure, null input included, is logged and gives an empty list.
			logger.error("Exception occured in parseKeyValues: ", e);
			return new ArrayList<>();
		}
	}

	/** Extended value definitions given as a JSON array of maps (key, type, value, description, ...). */
	public List<LinkedHashMap> parseExtendedValues(String json) {
		List<LinkedHashMap> list = new ArrayList<>();
		// Null or empty text gives no entries. An element that is not an object throws
		// JSONException.
		JSONArray array = new JSONArray(json == null || json.isEmpty() ? "[]" : json);
		for (int i = 0; i < array.length(); i++) {
			list.add(new LinkedHashMap(array.getJSONObject(i).toMap()));
		}
		return list;
	}

	/** The list items of a choice field, one a line of its description. */
	public List<LinkedHashMap> getOptionsFromDescription(String description) {
		List<LinkedHashMap> items = new ArrayList<>();
		if (description == null) {
			return items;
		}
		int order = 1;
		// Splits on line breaks (\n or \r\n) and on commas. "Red,Blue\nGreen" gives Red 1, Blue 2,
		// Green 3. Blank items are skipped and take no order number.
		for (String line : description.split("\\r?\\n|,")) {
			if (!line.trim().isEmpty()) {
				LinkedHashMap item = new LinkedHashMap();
				item.put("key", line.trim());
				item.put("value", line.trim());
				item.put("order", order++);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Stores the extended value definitions (or an object's values of them) on the object, one key
	 * value each, with its description and its component: the definition's settings as JSON with its
	 * "type", "defaultValue" (its value), "description" and "list", the items of a choice field (one a
	 * line of its description) as a JSON array text ("" for other fields).
	 */
	public boolean saveExtendedValues(List<LinkedHashMap> values, String objectId, String objectType, String userId) {
		boolean saved = true;
		int order = 1;
		for (LinkedHashMap value : values) {
			// Defaults: type "Text Box", value "", and enabled unless the value is exactly Boolean
			// FALSE.
			String type = value.get("type") == null ? "Text Box" : String.valueOf(value.get("type"));
			String text = value.get("value") == null ? "" : String.valueOf(value.get("value"));
			String description = value.get("description") == null ? null : String.valueOf(value.get("description"));
			// The component starts from every entry of the definition; the puts below then
			// override type, defaultValue, enabled and list.
			JSONObject component = new JSONObject(value);
			component.put("type", type);
			component.put("defaultValue", text);
			component.put("enabled", !Boolean.FALSE.equals(value.get("enabled")));
			// Only these three types are choice fields, matched ignoring case.
			boolean choice = "List".equalsIgnoreCase(type) || "Combo Box".equalsIgnoreCase(type) || "Radio".equalsIgnoreCase(type);
			JSONArray items = new JSONArray();
			for (LinkedHashMap item : choice ? getOptionsFromDescription(description) : new ArrayList<LinkedHashMap>()) {
				items.put(new JSONObject().put("text", item.get("key")).put("value", item.get("value")));
			}
			// The list is stored as JSON array text, e.g.
			// "[{\"text\":\"Red\",\"value\":\"Red\"}]", not as a nested array.
			component.put("list", choice ? items.toString() : "");
			// &= keeps going after a failed insert, so every row is tried. The result is false if
			// any insert changed no row or failed (-1). Order restarts at 1 on each call.
			saved &= insertKeyValue(String.valueOf(value.get("key")), text, type, description, component.toString(), objectId, typeId(objectType),
					order++, userId) > 0;
		}
		return saved;
	}

	/** Stores the items of a choice field as its sub key values. */
	public static boolean insertOptions(List<LinkedHashMap> items, String keyValueId, String objectType, String userId) {
		boolean saved = true;
		int order = 1;
		for (LinkedHashMap item : items) {
			// The field's key value id is the object id here, so the items sit under that key
			// value.
			saved &= insertKeyValue(String.valueOf(item.get("key")), String.valueOf(item.get("value")), "Text Box", null,
					new JSONObject().put("type", "Text Box").put("defaultValue", String.valueOf(item.get("value"))).put("list", "").toString(),
					keyValueId, typeId(objectType), order++, userId) > 0;
		}
		return saved;
	}

	public static boolean insertKeyValues(List keyValues, String objectId, String objectType, String userId) {
		return saveKeyValues(keyValues, objectId, objectType, userId);
	}

	/** Stores the key values on the object (their key, value and type). */
	public static boolean saveKeyValues(List<KeyValue> keyValues, String objectId, String objectType, String userId) {
		boolean saved = true;
		int order = 1;
		for (Object item : keyValues) {
			// The list is raw when it comes through insertKeyValues; an element that is not a
			// KeyValue throws ClassCastException.
			KeyValue keyValue = (KeyValue) item;
			saved &= insertKeyValue(keyValue.getKey(), keyValue.getValue(), keyValue.getType() == null ? "Text Box" : keyValue.getType(),
					keyValue.getDescription(), keyValue.getComponent(), objectId, typeId(objectType), order++, userId) > 0;
		}
		return saved;
	}

	/** Stores a form's values (JSON: key value id or key -> value) on the object of the definition. */
	public boolean saveFormData(String definitionId, String objectId, String formData, String userId) {
		// Null or empty form data stores nothing and returns true.
		JSONObject data = new JSONObject(formData == null || formData.isEmpty() ? "{}" : formData);
		boolean saved = true;
		int order = 1;
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Every value is stored as Text Box text: 5 becomes "5" and a JSON null becomes
			// "null".
			saved &= insertKeyValue(key, String.valueOf(data.get(key)), "Text Box", null, null, objectId,
					AMMObjectTypes.ADS_KEY_VALUE_ID, order++, userId) > 0;
		}
		return saved;
	}

	/** Stores one entry of a master definition: its values as key values of the entry node. */
	public boolean saveMasterForm(String definitionId, String nodeId, String formData, String userId) {
		return saveFormData(definitionId, nodeId, formData, userId);
	}

	/* ---------- master definitions ---------- */

	/** The master definitions as tree rows (id, name, description, order). */
	public List getMasterTree() {
		return query(Q + "getmasterdefinitions");
	}

	/** The master definitions under a tree node (order id). */
	public List getMasterDefinitionGrid(String orderId) {
		return query(Q + "getmasterdefinitionsbyorder", orderId);
	}

	/** Creates a master definition; 1 when done, 0 when the name exists, -1 on failure. */
	public int saveMasterDefinition(String name, String description, String orderId) {
		// The name counts as taken if the lookup returns any row.
		if (!query(Q + "getmasterdefinitionbyname", name).isEmpty()) {
			return 0;
		}
		// update gives -1 on an SQL error; changing no row also maps to -1.
		return update(Q + "insertmasterdefinition", name, description, orderId) > 0 ? 1 : -1;
	}

	public int updateMasterDefinition(String name, String oldName, String description) {
		// Bind order is new name, description, then the old name that selects the row.
		return update(Q + "updatemasterdefinition", name, description, oldName);
	}

	public boolean deleteMasterDefinitionById(String masterIds) {
		boolean deleted = true;
		// Empty pieces are skipped, so "3,,7" deletes 3 and 7. A non-numeric piece throws
		// NumberFormatException.
		for (String id : masterIds.split(",")) {
			if (!id.trim().isEmpty()) {
				// ">= 0" treats deleting nothing as success; only an SQL error (-1) fails.
				deleted &= update(Q + "deletemasterdefinition", Integer.parseInt(id.trim())) >= 0;
			}
		}
		return deleted;
	}

	/* ---------- forms of master definitions ---------- */

	/** An HTML form with one field a definition (empty values). */
	public String buildForm(List<KeyValue> definitions, String mode) {
		return buildEditForm(definitions, new ArrayList<>(), mode);
	}

	/** An HTML form with one field a definition, filled with the entry's values (read-only to view). */
	public String buildEditForm(List<KeyValue> definitions, List<KeyValue> values, String mode) {
		Map<String, String> byKey = new HashMap<>();
		for (KeyValue value : values) {
			// With duplicate keys, the later value wins.
			byKey.put(value.getKey(), value.getValue());
		}
		// Fields are read-only only for VIEW or PREVIEW, matched ignoring case.
		boolean readOnly = "VIEW".equalsIgnoreCase(mode) || "PREVIEW".equalsIgnoreCase(mode);
		StringBuilder html = new StringBuilder("<table class=\"masterDefinitionForm\">");
		for (KeyValue definition : definitions) {
			String key = StringEscapeUtils.escapeHtml4(definition.getKey());
			// escapeHtml4 also escapes quotes, so the key and value cannot end the attribute
			// early. A missing value gives an empty field.
			String value = StringEscapeUtils.escapeHtml4(StringUtils.defaultString(byKey.get(definition.getKey())));
			// The id "kv_<definition id>" ties each label to its input.
			html.append("<tr><td><label for=\"kv_").append(definition.getId()).append("\">").append(key)
					.append("</label></td><td><input type=\"text\" id=\"kv_").append(definition.getId())
					.append("\" name=\"").append(key).append("\" value=\"").append(value).append("\"")
					.append(readOnly ? " readonly" : "").append("/></td></tr>");
		}
		return html.append("</table>").toString();
	}

	/** The definitions and the entry's values by key, for the options form. */
	public HashMap<String, Object> buildOptionsMap(List<KeyValue> definitions, List<KeyValue> values) {
		HashMap<String, Object> map = new LinkedHashMap<>();
		map.put("definitions", definitions);
		Map<String, String> byKey = new LinkedHashMap<>();
		for (KeyValue value : values) {
			byKey.put(value.getKey(), value.getValue());
		}
		map.put("values", byKey);
		return map;
	}

	/* ---------- helpers ---------- */

	private static int insertKeyValue(String key, String value, String type, String description, String component, String objectId,
			String objectTypeId, int order, String userId) {
		// Both ids must be numeric. The type id binds before the object id, and userId fills two
		// placeholders.
		return update(Q + "insertkeyvalue", key, value, type, description, component, Integer.parseInt(objectTypeId.trim()),
				Integer.parseInt(objectId.trim()), order, userId, userId);
	}

	// query and update serve ExtendedPropertyHelper too.
	static List<Map<String, Object>> query(String key, Object... params) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				// Parameters bind by position, 1 to n, in the order the statement's placeholders
				// expect.
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int c = 1; c <= md.getColumnCount(); c++) {
					// Rows are keyed by column label (the alias, if any) in column order.
					row.put(md.getColumnLabel(c), rs.getObject(c));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			// An SQL failure is logged and the rows read so far are returned, possibly none.
			logger.error("Exception occured in query " + key + ": ", e);
		} finally {
			// Runs on every path, so the connection always goes back to the pool.
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in update " + key + ": ", e);
			// -1 tells an SQL failure apart from 0 changed rows.
			return -1;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}
}
