package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapping manager's global search: metadata columns, mapping information, specification rows,
 * specification overviews and transformations whose text holds the search text (or equals it, any
 * case, with the option "Exact"). A user id narrows mappings to the projects the user is assigned
 * to; none (a master user) searches every project. Each result is a list of row texts.
 */
public class TransformationSearchHelper {

	private static final String Q = "com.security.transformationsearchhelper.";

	/** The search the last searchTransformationData prepared, run by toDbScanData. */
	private Object[] preparedSearch = new Object[0];

	private static String pattern(String searchString, String searchOption) {
		// The backslash is doubled first so that the backslashes added before % and _ are not
		// doubled again. Example: 50%_a becomes 50\%\_a, and a contains-search on it becomes
		// %50\%\_a%. A null search string is searched as "null".
		String text = String.valueOf(searchString).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		// "Exact" adds no wildcards, so the whole value must match.
		return "Exact".equalsIgnoreCase(searchOption) ? text : "%" + text + "%";
	}

	private static List<List<String>> rows(String key, Object... params) {
		// Copied into a new list so callers can change the result.
		return new ArrayList<>(DashboardDao.textRows(Q + key, params));
	}

	/** Columns of System Manager: system, environment, table and column names. */
	public List<List<String>> searchMetadata(String searchString, UserDetails userDetails, String searchOption) {
		List<List<String>> rows = new ArrayList<>();
		for (Map<String, Object> column : new GlobalSearchService(userDetails).searchColumns(searchString, searchOption)) {
			List<String> values = new ArrayList<>();
			for (String name : new String[] { "SYSTEM_NAME", "SYSTEM_ENV_NAME", "TABLE_NAME", "COLUMN_NAME" }) {
				values.add(String.valueOf(column.get(name)));
			}
			rows.add(values);
		}
		return rows;
	}

	/** Mappings by name or description: project, mapping, version, description. */
	public List<List<String>> searchMappingInfo(String searchString, String userId, String searchOption) {
		String text = pattern(searchString, searchOption);
		// Parameter order: the pattern once per searched column, then the user id twice, as the
		// query expects.
		return rows("searchmappinginfo", text, text, userId, userId);
	}

	/** Specification rows by table, column or business rule: project, mapping, source table and column, business rule, target table and column. */
	public List<List<String>> searchSpecifications(String searchString, String userId, String searchOption) {
		String text = pattern(searchString, searchOption);
		return rows("searchspecifications", text, text, text, text, text, userId, userId);
	}

	/** Mappings by their overview texts: project, mapping, source extract SQL, update strategy notes, testing notes. */
	public List<List<String>> searchSpecOverview(String searchString, String userId, String searchOption) {
		String text = pattern(searchString, searchOption);
		return rows("searchspecoverview", text, text, text, userId, userId);
	}

	/** Transformations by name, pseudo code or intended use: name, pseudo code, intended use, scope. */
	public List<List<String>> searchTransformations(String searchString, String searchOption) {
		String text = pattern(searchString, searchOption);
		return rows("searchtransformations", text, text, text);
	}

	/**
	 * Prepares the transformation search of the grid: the query (run by toDbScanData) and the
	 * grid's header, column types, widths and alignments.
	 */
	public Map<String, Object> searchTransformationData(String searchString, String searchOption) {
		String text = pattern(searchString, searchOption);
		// toDbScanData runs these parameters later; they must stay in step with the pattern count
		// of the query.
		preparedSearch = new Object[] { text, text, text };
		Map<String, Object> data = new HashMap<>();
		data.put("QUERY", "searchtransformations");
		data.put("DB_SCAN_HEADER", "Transformation Name,Pseudo Code,Intended Use,Scope");
		data.put("DB_SCAN_COL_TYPE", "ro,ro,ro,ro");
		data.put("DB_SCAN_COL_WIDTH", "200,300,300,150");
		data.put("DB_SCAN_COL_ALIGN", "left,left,left,left");
		data.put("DB_SCAN_COL_VALIGN", "top,top,top,top");
		data.put("DB_SCAN_HEADER_LENGTH", "950");
		return data;
	}

	/** The rows of the prepared query, each a list of texts; null when no such search is prepared. */
	public ArrayList<ArrayList> toDbScanData(String query) {
		// Only the transformation search is backed by a prepared query; any other name yields
		// null.
		if (!"searchtransformations".equals(query)) {
			return null;
		}
		ArrayList<ArrayList> rows = new ArrayList<>();
		for (List<String> row : rows(query, preparedSearch)) {
			rows.add(new ArrayList<>(row));
		}
		return rows;
	}

	public List<List<String>> toResultList(ArrayList<ArrayList> rows) {
		List<List<String>> result = new ArrayList<>();
		for (ArrayList row : rows) {
			List<String> values = new ArrayList<>();
			for (Object value : row) {
				// A null cell becomes the text "null".
				values.add(String.valueOf(value));
			}
			result.add(values);
		}
		return result;
	}
}
