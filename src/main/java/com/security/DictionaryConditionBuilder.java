package com.security;

import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Builds the search condition spliced into the data dictionary and classification queries
 * (%DICTIONARYWHERECONDITION%, %DYNAMICWHERECONDITION%, %SEARCHCRITERIA%): for every entry of the
 * map whose key is a column name and whose value is not blank, " AND UPPER(column) LIKE
 * UPPER(N'%value%')". Quotes in a value are doubled, and a key that is not a plain (optionally
 * alias-qualified) column name is skipped, so no request text reaches the SQL as code.
 */
public class DictionaryConditionBuilder {

	/**
	 * A key must be a bare column or alias.column, such as "t.TABLE_NAME". Spaces, brackets or
	 * calls fail the match and the entry is dropped.
	 */
	private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

	private DictionaryConditionBuilder() {
	}

	public static String buildCondition(Optional<Map<String, String>> searchMap) {
		StringBuilder condition = new StringBuilder();
		// Each clause starts with " AND ", so callers splice it after an existing condition. With
		// nothing to add the result is "".
		if (searchMap == null || !searchMap.isPresent()) {
			return "";
		}
		for (Map.Entry<String, String> entry : searchMap.get().entrySet()) {
			String column = entry.getKey() == null ? "" : entry.getKey().trim();
			String value = entry.getValue();
			if (!COLUMN.matcher(column).matches() || value == null || value.trim().isEmpty()) {
				continue;
			}
			condition.append(" AND UPPER(").append(column).append(") LIKE UPPER(N'%")
					.append(value.trim().replace("'", "''")).append("%')");
		}
		return condition.toString();
	}

	/**
	 * The condition for a search given as a map, or as the JSON object text of one (the tag
	 * requests carry it as text).
	 */
	@SuppressWarnings("unchecked")
	public static String buildWhereCondition(Optional<?> search) {
		if (search == null || !search.isPresent()) {
			return "";
		}
		Object value = search.get();
		if (value instanceof Map) {
			return buildCondition(Optional.of((Map<String, String>) value));
		}
		String text = String.valueOf(value).trim();
		// Text that is not a JSON object gives no condition.
		if (!text.startsWith("{")) {
			return "";
		}
		// Text that starts with "{" but is not valid JSON throws JSONException to the caller.
		org.json.JSONObject json = new org.json.JSONObject(text);
		Map<String, String> map = new java.util.LinkedHashMap<>();
		for (String key : json.keySet()) {
			// JSON null becomes a null value, which is then skipped. Numbers and booleans become
			// text.
			map.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
		}
		return buildCondition(Optional.of(map));
	}

	public static String buildSearchCriteria(Optional<Map<String, String>> searchMap) {
		return buildCondition(searchMap);
	}
}
