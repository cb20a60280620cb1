/*
 * Base for self-typed builders of association queries: callers chain the setters to fill the
 * object ids, user and filters, and a subclass's build turns them into an SqlStatement. The static
 * helpers return SQL fragments and append their bind values to a shared parameter list in
 * placeholder order, so a subclass must call them in the order their fragments appear in the final
 * statement. objectSelect gives a uniform set of OBJ_* columns for each object kind, which
 * filterPredicate then filters on.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DBProperties;

import java.util.List;
import java.util.Map;

/**
 * Base of the builders that produce the association queries run by QueryExecutor. It holds the
 * objects the query is about, the signed-in user, the free-text filter and the column filters,
 * and knows the select list of each kind of object an association can point to. QueryExecutor
 * sets databaseType before calling build.
 */
public abstract class QueryBuilder<T extends QueryBuilder<T>> {

	/**
	 * The dialect the statement is built for; none of the methods here read it.
	 */
	public DBProperties.DatabaseType databaseType = null;

	/**
	 * These are plain public fields: a subclass reads them in build, and filterText, which has no
	 * setter here, is assigned directly.
	 */
	public String sourceObjectId = null;
	public String sourceObjectTypeId = null;
	public String targetObjectId = null;
	public String targetObjectTypeId = null;
	public String objectTypeId = null;
	public UserDetails userDetails = null;
	public Map<String, String> filters = null;
	public String filterText = null;

	public abstract SqlStatement build();

	/**
	 * Each setter returns this cast to T, so a chain of setters ending in build keeps the subclass
	 * type. The cast is unchecked because only the subclass declaration T extends QueryBuilder<T>
	 * makes it correct.
	 */
	@SuppressWarnings("unchecked")
	public T setSourceObjectId(String sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setSourceObjectTypeId(String sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setTargetObjectTypeId(String targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setFilters(Map<String, String> filters) {
		this.filters = filters;
		return (T) this;
	}

	/**
	 * The rows of one kind of object with the columns its mappers read, plus the columns the
	 * filters search: OBJ_ID (the object's id), OBJ_NAME, OBJ_DESCRIPTION, OBJ_DEFINITION,
	 * OBJ_PATH (catalog name), OBJ_SYSTEM, OBJ_ENVIRONMENT, OBJ_TABLE and OBJ_CATALOG_ID. Custom objects are limited to
	 * their type.
	 */
	protected static String objectSelect(String typeId, List<Object> parameters) {
		// Every branch aliases the same nine OBJ_* columns, with NULL where a kind has no such
		// value, so filterPredicate can address any kind alike; each branch also adds the kind's
		// own columns for its mappers. Only the fallback custom-object branch binds a parameter.
		if (AMMObjectTypes.BGM_TERM_ID.equals(typeId)) {
			return "SELECT T.BUS_TERM_ID AS OBJ_ID, T.BUS_TERM_NAME AS OBJ_NAME, T.CATEGORY_ID AS OBJ_CATALOG_ID, T.DESCRIPTION AS OBJ_DESCRIPTION,"
					+ " T.DEFINITION AS OBJ_DEFINITION, C.CATEGORY_NAME AS OBJ_PATH, NULL AS OBJ_SYSTEM, NULL AS OBJ_ENVIRONMENT,"
					+ " NULL AS OBJ_TABLE, T.BUS_TERM_ID, T.BUS_TERM_NAME, T.CATEGORY_ID,"
					+ " T.DEFINITION, T.DESCRIPTION, T.NOTES, C.PARENT_CATEGORY_ID, C.CATEGORY_NAME AS PATH,"
					+ " CAST(T.CATEGORY_ID AS VARCHAR(20)) AS ID_PATH"
					+ " FROM BUSINESS_TERMS T LEFT JOIN BG_CATEGORIES C ON C.CATEGORY_ID = T.CATEGORY_ID";
		} else if (AMMObjectTypes.BGM_POLICY_ID.equals(typeId)) {
			return "SELECT T.ID AS OBJ_ID, T.NAME AS OBJ_NAME, T.DESCRIPTION AS OBJ_DESCRIPTION, T.DEFINITION AS OBJ_DEFINITION,"
					+ " C.CATEGORY_NAME AS OBJ_PATH, NULL AS OBJ_SYSTEM, NULL AS OBJ_ENVIRONMENT, NULL AS OBJ_TABLE, T.CATALOG_ID AS OBJ_CATALOG_ID,"
					+ " T.ID, T.NAME, T.CATALOG_ID, T.DEFINITION, T.DESCRIPTION, T.NOTES,"
					+ " T.POLICY_START_DATE, T.POLICY_END_DATE, T.POLICY_VALIDITY, T.STATUS_ID, C.CATEGORY_NAME AS PATH,"
					+ " CAST(T.CATALOG_ID AS VARCHAR(20)) AS ID_PATH"
					+ " FROM BG_POLICIES T LEFT JOIN BG_CATEGORIES C ON C.CATEGORY_ID = T.CATALOG_ID";
		} else if (AMMObjectTypes.BGM_RULE_ID.equals(typeId)) {
			return "SELECT T.ID AS OBJ_ID, T.NAME AS OBJ_NAME, T.DESCRIPTION AS OBJ_DESCRIPTION, T.DEFINITION AS OBJ_DEFINITION,"
					+ " C.CATEGORY_NAME AS OBJ_PATH, NULL AS OBJ_SYSTEM, NULL AS OBJ_ENVIRONMENT, NULL AS OBJ_TABLE, T.CATALOG_ID AS OBJ_CATALOG_ID,"
					+ " T.ID, T.NAME, T.CATALOG_ID, T.CRITICALITY_ID, T.DEFINITION,"
					+ " T.DESCRIPTION, T.NOTES, T.OBJECTIVE, T.STATUS_ID, C.CATEGORY_NAME AS PATH,"
					+ " CAST(T.CATALOG_ID AS VARCHAR(20)) AS ID_PATH"
					+ " FROM BG_BUSINESS_RULES T LEFT JOIN BG_CATEGORIES C ON C.CATEGORY_ID = T.CATALOG_ID";
		} else if (AMMObjectTypes.SM_SYSTEM_ID.equals(typeId)) {
			// Systems and environments carry VALID as the literal 1 and empty names for the levels
			// below them.
			return "SELECT S.SYSTEM_ID AS OBJ_ID, S.SYSTEM_NAME AS OBJ_NAME, NULL AS OBJ_DESCRIPTION, NULL AS OBJ_DEFINITION,"
					+ " NULL AS OBJ_PATH, S.SYSTEM_NAME AS OBJ_SYSTEM, NULL AS OBJ_ENVIRONMENT, NULL AS OBJ_TABLE, NULL AS OBJ_CATALOG_ID,"
					+ " S.SYSTEM_ID, 1 AS VALID, S.SYSTEM_NAME AS system_name,"
					+ " '' AS system_env_name, '' AS table_name, '' AS column_name"
					+ " FROM SYSTEM_DEFINITION_DETAILS S";
		} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(typeId)) {
			return "SELECT E.SCE_ID AS OBJ_ID, E.SYSTEM_ENVIRONMENT_NAME AS OBJ_NAME, NULL AS OBJ_DESCRIPTION, NULL AS OBJ_DEFINITION,"
					+ " NULL AS OBJ_PATH, S.SYSTEM_NAME AS OBJ_SYSTEM, E.SYSTEM_ENVIRONMENT_NAME AS OBJ_ENVIRONMENT, NULL AS OBJ_TABLE, NULL AS OBJ_CATALOG_ID,"
					+ " E.SCE_ID, E.SYSTEM_ENVIRONMENT_NAME, 1 AS VALID,"
					+ " S.SYSTEM_NAME AS system_name, '' AS table_name, '' AS column_name"
					+ " FROM SYSTEM_CONFIGURATION_ENVIRONMENT E LEFT JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = E.SYSTEM_ID";
		} else if (AMMObjectTypes.SM_TABLE_ID.equals(typeId)) {
			return "SELECT STM.STM_ID AS OBJ_ID, STM.TABLE_NAME AS OBJ_NAME, NULL AS OBJ_DESCRIPTION, NULL AS OBJ_DEFINITION,"
					+ " NULL AS OBJ_PATH, S.SYSTEM_NAME AS OBJ_SYSTEM, STM.SYSTEM_ENV_NAME AS OBJ_ENVIRONMENT, STM.TABLE_NAME AS OBJ_TABLE, NULL AS OBJ_CATALOG_ID,"
					+ " STM.STM_ID, STM.VALID, S.SYSTEM_NAME AS system_name,"
					+ " STM.SYSTEM_ENV_NAME AS system_env_name, STM.TABLE_NAME AS table_name, '' AS column_name"
					+ " FROM SYSTEM_TABLE_METADATA STM LEFT JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = STM.SYSTEM_ID";
		} else if (AMMObjectTypes.SM_COLUMN_ID.equals(typeId)) {
			// Inner join: a column whose table metadata row is missing is left out, while a
			// missing system only leaves OBJ_SYSTEM null.
			return "SELECT STCM.STCM_ID AS OBJ_ID, STCM.COLUMN_NAME AS OBJ_NAME, NULL AS OBJ_DESCRIPTION, NULL AS OBJ_DEFINITION,"
					+ " NULL AS OBJ_PATH, S.SYSTEM_NAME AS OBJ_SYSTEM, STM.SYSTEM_ENV_NAME AS OBJ_ENVIRONMENT, STM.TABLE_NAME AS OBJ_TABLE, NULL AS OBJ_CATALOG_ID,"
					+ " STCM.STCM_ID, STCM.VALID, S.SYSTEM_NAME AS system_name,"
					+ " STM.SYSTEM_ENV_NAME AS system_env_name, STM.TABLE_NAME AS table_name, STCM.COLUMN_NAME AS column_name"
					+ " FROM SYSTEM_TABLE_COLUMNS_METADATA STCM JOIN SYSTEM_TABLE_METADATA STM ON STM.STM_ID = STCM.STM_ID"
					+ " LEFT JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = STM.SYSTEM_ID";
		}
		// Any type id that matches no known kind is taken as a custom object type: "42" binds 42,
		// null binds -1, and a non-numeric id throws NumberFormatException.
		parameters.add(typeId == null ? -1 : Integer.valueOf(typeId));
		return "SELECT T.ID AS OBJ_ID, T.NAME AS OBJ_NAME, T.DESCRIPTION AS OBJ_DESCRIPTION, T.DEFINITION AS OBJ_DEFINITION,"
				+ " C.CATEGORY_NAME AS OBJ_PATH, NULL AS OBJ_SYSTEM, NULL AS OBJ_ENVIRONMENT, NULL AS OBJ_TABLE,"
				+ " T.CATEGORY_ID AS OBJ_CATALOG_ID, T.ID, T.NAME, T.CATEGORY_ID, T.DEFINITION, T.DESCRIPTION,"
				+ " C.CATEGORY_NAME AS PATH FROM BG_CUSTOM_OBJECTS T LEFT JOIN BG_CATEGORIES C ON C.CATEGORY_ID = T.CATEGORY_ID"
				+ " WHERE T.OBJECT_TYPE_ID = ?";
	}

	/**
	 * The free-text filter on the object name and the grid's column filters, each as a
	 * case-insensitive contains match. A filter key names a grid column (termName, description,
	 * catalogName, ...); forwardTitle searches the relationship title when the query has one
	 * (titleColumn), and keys the object rows have no column for are left out.
	 */
	protected final String filterPredicate(String alias, String titleColumn, List<Object> parameters) {
		// Each clause begins with AND, so the caller places the result after an existing
		// condition. A placeholder and its value are appended together, which keeps the parameter
		// order right whatever order the filters map iterates in. Example: filterText " acc " with
		// alias O gives " AND UPPER(O.OBJ_NAME) LIKE ?" bound to "%ACC%".
		StringBuilder sb = new StringBuilder();
		if (filterText != null && !filterText.trim().isEmpty()) {
			sb.append(" AND UPPER(").append(alias).append(".OBJ_NAME) LIKE ?");
			parameters.add("%" + filterText.trim().toUpperCase() + "%");
		}
		if (filters != null) {
			for (Map.Entry<String, String> entry : filters.entrySet()) {
				// Null keys are skipped before the lookup because FILTER_COLUMNS, built by
				// Map.ofEntries, throws on get(null); blank values add no clause.
				if (entry.getKey() == null || entry.getValue() == null || entry.getValue().trim().isEmpty()) {
					continue;
				}
				String column = FILTER_COLUMNS.get(entry.getKey());
				// forwardTitle has no entry in FILTER_COLUMNS; it searches titleColumn instead,
				// and is dropped when the query has none.
				if ("forwardTitle".equals(entry.getKey())) {
					if (titleColumn == null) {
						continue;
					}
					sb.append(" AND UPPER(").append(titleColumn).append(") LIKE ?");
				} else if (column != null) {
					sb.append(" AND UPPER(").append(alias).append('.').append(column).append(") LIKE ?");
				} else {
					continue;
				}
				// Reached only when a clause was appended, so every ? gets exactly one value.
				parameters.add("%" + entry.getValue().trim().toUpperCase() + "%");
			}
		}
		return sb.toString();
	}

	/**
	 * Maps grid filter keys to the OBJ_* aliases of objectSelect; the name keys of the different
	 * grids all search OBJ_NAME, and a key not listed adds no clause.
	 */
	private static final Map<String, String> FILTER_COLUMNS = Map.ofEntries(Map.entry("name", "OBJ_NAME"),
			Map.entry("termName", "OBJ_NAME"), Map.entry("policyName", "OBJ_NAME"), Map.entry("ruleName", "OBJ_NAME"),
			Map.entry("columnName", "OBJ_NAME"), Map.entry("description", "OBJ_DESCRIPTION"),
			Map.entry("definition", "OBJ_DEFINITION"), Map.entry("catalogName", "OBJ_PATH"),
			Map.entry("systemName", "OBJ_SYSTEM"), Map.entry("environmentName", "OBJ_ENVIRONMENT"),
			Map.entry("tableName", "OBJ_TABLE"));

	/**
	 * Paging in the form both SQL Server and the stand-in database accept.
	 */
	protected static String page(int offset, int limit, List<Object> parameters) {
		// The offset goes first and the limit second to match the placeholders. The fragment
		// belongs at the very end after ORDER BY, so these are the last values added. Example:
		// offset 20 and limit 10 return rows 21 to 30.
		parameters.add(offset);
		parameters.add(limit);
		return " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
	}
}
