package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The business rule library (TRANSFORMATIONS) as the transformation screens read it: the grids,
 * searches, workbooks and forms. A transformation is known by its name within its scope (a
 * project name, or "-1" for every project); its pseudo code is written for the ETL tool it names
 * (blank: any tool). The ETL tools are the children of the language key com.ads.mm.transformations.
 */
public class TransformationDataHelper {

	/**
	 * Every query key is this prefix plus a short name, e.g. Q + "grid".
	 */
	private static final String Q = "com.security.transformationdatahelper.";

	/** The grid's columns: header, type, width, alignment (as the grids of the screens take them). */
	private static final String GRID_HEADER = "Transformation Name,Pseudo Code,Intended Use,Scope,ETL Tool,Published,Created By,Last Modified By";

	/** The columns of the upload template, in order. */
	public static final List<String> TEMPLATE_HEADERS = Arrays.asList("TRANSFORMATION_NAME", "PSEUDO_CODE", "INTENDED_USE");

	private final UserDetails userDetails;

	public TransformationDataHelper() {
		this(null);
	}

	public TransformationDataHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * A null value becomes "", so the fields set from rows are never null.
	 */
	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static String like(String value) {
		// Backslash is escaped first so the escapes added for % and _ are not doubled: "a_b"
		// becomes "%a\_b%". A null or blank text becomes "%%", which matches any value.
		return "%" + StringUtils.defaultString(value).trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
	}

	private static TransformationVo toVo(Map<String, Object> row) {
		TransformationVo vo = new TransformationVo();
		vo.setTransformationName(text(row.get("TRANSF_NAME")));
		vo.setPseudoCode(text(row.get("PSUEDO_CODE")));
		vo.setIntendedUse(text(row.get("TRANSF_USE_DESCR")));
		vo.setTransformationScope(text(row.get("TRANSF_SCOPE")));
		vo.setEtlTool(text(row.get("ETL_TOOL")));
		vo.setIsPublished(text(row.get("IS_PUBLISHED")));
		return vo;
	}

	private static List<TransformationVo> vos(String key, Object... params) {
		List<TransformationVo> vos = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + key, params)) {
			vos.add(toVo(row));
		}
		return vos;
	}

	/** The rows of the grid query, each a list of texts in the grid's column order. */
	private static ArrayList<ArrayList<String>> gridRows(String key, Object... params) {
		return DashboardDao.textRows(Q + key, params);
	}

	private static HashMap<String, Object> gridDefinition(String query) {
		HashMap<String, Object> grid = new HashMap<>();
		grid.put("QUERY", query);
		grid.put("DB_SCAN_HEADER", GRID_HEADER);
		// Each list has eight entries, one per GRID_HEADER column, in the same order.
		grid.put("DB_SCAN_COL_TYPE", "ro,ro,ro,ro,ro,ro,ro,ro");
		grid.put("DB_SCAN_COL_WIDTH", "200,300,250,120,120,80,120,120");
		grid.put("DB_SCAN_COL_ALIGN", "left,left,left,left,left,center,left,left");
		grid.put("DB_SCAN_COL_VALIGN", "top,top,top,top,top,top,top,top");
		// This is the sum of the column widths: 200+300+250+120+120+80+120+120 = 1310.
		grid.put("DB_SCAN_HEADER_LENGTH", "1310");
		return grid;
	}

	/** The grid of every transformation. */
	public HashMap getTransformationGridData() {
		return gridDefinition("grid");
	}

	/** The grid of the transformations written for the ETL tool (or for any tool). */
	public static HashMap loadGridDataForEtl(String etl) {
		HashMap<String, Object> grid = gridDefinition("gridforetl");
		grid.put("ETL", etl);
		return grid;
	}

	/** The rows of a grid query without parameters (the grid of every transformation); null for an unknown query. */
	public static ArrayList runQuery(String query) {
		// Only "grid" is run here; any other name gives null.
		return "grid".equals(query) ? gridRows(query) : null;
	}

	/** The rows of the ETL grid query limited to the transformations in scope of the project (its ETL tool's or any tool's). */
	public static ArrayList queryProjectData(String query, String projectName) {
		String etl = resolveEtlKey(projectEtl(projectName));
		// "gridforetl" is a switch only: it runs "gridforproject" with the project name and the
		// project's resolved tool; any other name gives null.
		return "gridforetl".equals(query) ? gridRows("gridforproject", projectName, etl) : null;
	}

	/** The transformations whose name, intended use, pseudo code and creator hold the texts searched for (blank: any). */
	public static List<TransformationVo> searchTransformations(SearchVo search) {
		return vos("search", like(search.getTransformationName()), like(search.getIntendedUse()), like(search.getPseudoCode()),
				like(search.getCreatedBy()));
	}

	/** The upload template: one sheet with the template's headers. */
	public static Workbook createTemplateWorkbook() {
		Workbook workbook = new XSSFWorkbook();
		Row header = workbook.createSheet("Transformations").createRow(0);
		for (int i = 0; i < TEMPLATE_HEADERS.size(); i++) {
			header.createCell(i).setCellValue(TEMPLATE_HEADERS.get(i));
		}
		return workbook;
	}

	private static Workbook workbook(List<TransformationVo> transformations) {
		Workbook workbook = createTemplateWorkbook();
		Sheet sheet = workbook.getSheetAt(0);
		// Row 0 holds the template headers, so data starts at row 1.
		int rowNumber = 1;
		for (TransformationVo vo : transformations) {
			Row row = sheet.createRow(rowNumber++);
			// Cells follow TEMPLATE_HEADERS order, so the sheet can be uploaded again as a
			// template.
			row.createCell(0).setCellValue(vo.getTransformationName());
			row.createCell(1).setCellValue(vo.getPseudoCode());
			row.createCell(2).setCellValue(vo.getIntendedUse());
		}
		return workbook;
	}

	/** The transformations in scope of the project with their pseudo code for the ETL tool, as a template to upload again. */
	public static Workbook createProjectWorkbook(String projectName, String etl) {
		return workbook(vos("forproject", projectName, resolveEtlKey(etl)));
	}

	public static Workbook createAllTransformationsWorkbook() {
		return workbook(getAllTransformations());
	}

	public static Workbook createEtlTransformationsWorkbook(String etl) {
		return workbook(vos("foretl", resolveEtlKey(etl)));
	}

	/** The preference naming the date a transformation's history is shown from ("" : all of it). */
	public static String getTransPreference(String transName) {
		// The preference name is the prefix plus the transformation name; a missing preference
		// gives "".
		return StringUtils.defaultString(DatabaseUtil.getAppPreferences("TRANSFORMATION_HISTORY_FROM_" + transName));
	}

	/**
	 * The saves of the transformation, newest first, from the date displayFrom (yyyy-MM-dd; blank:
	 * all): "user`time`pseudo code`intended use" each.
	 */
	public static List<String> getTransformationHistory(String transName, String displayFrom) {
		List<String> history = new ArrayList<>();
		// A date this early stands for "all of the history" when none is given.
		String from = StringUtils.isBlank(displayFrom) ? "1900-01-01" : displayFrom.trim();
		for (Map<String, Object> row : DashboardDao.query(Q + "history", transName, from)) {
			// Each entry has four backtick-separated fields in this order, and null fields become
			// "".
			history.add(text(row.get("MODIFIED_BY")) + "`" + text(row.get("MODIFIED_DATE_TIME")) + "`" + text(row.get("PSUEDO_CODE")) + "`"
					+ text(row.get("TRANSF_USE_DESCR")));
		}
		return history;
	}

	/** The names of the transformations whose name holds the business rule text. */
	public static List<String> getBusinessRuleNames(String businessRule) {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "namesmatching", like(businessRule))) {
			names.add(text(row.get("TRANSF_NAME")));
		}
		return names;
	}

	/** The transformations of the business rule's name, in every scope. */
	public static List<TransformationVo> getTransformationsForRule(String businessRule) {
		return vos("byname", businessRule);
	}

	public static List<TransformationVo> getAllTransformations() {
		return vos("all");
	}

	/** The mapping rows whose business rule is the transformation: project, mapping, version, source and target columns. */
	public static List<List<String>> getMappingSpecifications(String businessRule) {
		List<List<String>> rows = new ArrayList<>();
		for (ArrayList<String> row : gridRows("rowsusing", businessRule)) {
			rows.add(row);
		}
		return rows;
	}

	/** The same rows as getMappingSpecifications, by the exact rule ("exact") or by rules holding it (any other search type). */
	public List<List<String>> findTransformationImpact(String businessRule, String searchType) {
		List<List<String>> rows = new ArrayList<>();
		if ("exact".equalsIgnoreCase(searchType)) {
			// "exact" matches the rule by name; any other search type matches rules holding the
			// text.
			rows.addAll(getMappingSpecifications(businessRule));
		} else {
			rows.addAll(gridRows("rowsmatching", like(businessRule)));
		}
		return rows;
	}

	/** The ETL tools, key to description. */
	public static Map getProjectEtls() {
		return LanguageUtil.getChildsForLangKeyWithDescription(ApplicationConstants.TRANSFORMATION_KEY);
	}

	/**
	 * The key of an ETL tool given by its key, its full language key or its description (any
	 * case); a tool not among the language's is known by the name given, upper case; null for none.
	 */
	public static String resolveEtlKey(String etl) {
		// Blank, and the text "null" in any case, both mean no tool.
		if (StringUtils.isBlank(etl) || "null".equalsIgnoreCase(etl.trim())) {
			return null;
		}
		// A full language key, TRANSFORMATION_KEY + "." + key, is cut down to the key first.
		String name = StringUtils.removeStart(etl.trim(), ApplicationConstants.TRANSFORMATION_KEY + ".");
		for (Object entry : getProjectEtls().entrySet()) {
			Map.Entry tool = (Map.Entry) entry;
			// A key or description matches ignoring case, the first match in the map's order wins,
			// and the key is returned.
			if (name.equalsIgnoreCase(String.valueOf(tool.getKey())) || name.equalsIgnoreCase(String.valueOf(tool.getValue()))) {
				return String.valueOf(tool.getKey());
			}
		}
		// A name not among the tools is kept upper-cased: "myTool" gives "MYTOOL".
		return name.toUpperCase();
	}

	public static String resolveEtlName(String etl) {
		return resolveEtlKey(etl);
	}

	/** The ETL tool a project names (its ETL_TOOL). */
	public static String getEtlNameFromProject(String projectEtl) {
		return resolveEtlKey(projectEtl);
	}

	/** The projects whose ETL tool is the one given. */
	public static List<String> getProjectsForEtl(String etl) {
		List<String> projects = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "projectsforetl", etl)) {
			projects.add(text(row.get("PROJ_NAME")));
		}
		return projects;
	}

	/** Makes the ETL tool the one new projects and projects without a tool use. */
	public static boolean saveEtlProjectAssignment(String etl) {
		DashboardDao.update(Q + "assignetl", etl);
		// The result reports only the preference write; the project update before it runs either
		// way.
		return DatabaseUtil.setAppPreference("DEFAULT_PROJECT_ETL", etl);
	}

	/** Saves the transformations of an uploaded table (one column a transformation) with their pseudo code for the ETL tool. */
	public static DBOperationHelper saveTransformationTable(DBTable table, String etl) {
		List<TransformationVo> transformations = new ArrayList<>();
		String user = "";
		for (DBColumn column : table.getColumnMap().values()) {
			TransformationVo vo = new TransformationVo();
			vo.setTransformationName(column.getTransName());
			vo.setPseudoCode(column.getPsudoCode());
			vo.setIntendedUse(column.getIntendedDesc());
			// A blank scope means every project ("-1"), and a blank published flag means "N".
			vo.setTransformationScope(StringUtils.defaultIfBlank(column.getTransformationScope(), "-1"));
			vo.setEtlTool(StringUtils.defaultString(etl));
			vo.setIsPublished(StringUtils.defaultIfBlank(column.getIsPublished(), "N"));
			// The old name is set only when the name already exists in that scope, which marks the
			// row as an existing transformation.
			if (!DashboardDao.query(Q + "byscope", vo.getTransformationName(), vo.getTransformationScope()).isEmpty()) {
				vo.setOldTransformationName(vo.getTransformationName());
			}
			transformations.add(vo);
			// The last column's creator is used for the whole save; an empty table leaves "" and
			// an empty list.
			user = column.getCreatedBy();
		}
		RequestStatus status = new TransformationHistoryWriter().saveTransformations(transformations, user);
		DBOperationHelper result = new DBOperationHelper();
		result.setSuccessful(status.isRequestSuccess());
		// A message is returned only on failure.
		result.setMessage(status.isRequestSuccess() ? null : status.getStatusMessage());
		return result;
	}

	/** The transformations in scope of the project (by name), for the business rule window: name, pseudo code, intended use. */
	public static JSONArray getJsonTransformations(String projectName) {
		JSONArray transformations = new JSONArray();
		for (TransformationVo vo : vos("forproject", projectName, resolveEtlKey(projectEtl(projectName)))) {
			transformations.put(new JSONObject().put("name", vo.getTransformationName()).put("pseudoCode", vo.getPseudoCode())
					.put("intendedUse", vo.getIntendedUse()));
		}
		return transformations;
	}

	/** The projects a transformation may be scoped to, the named one marked selected. */
	public static JSONArray getProjectJson(String projectName) {
		JSONArray projects = new JSONArray();
		for (ProjectDetailsVo project : new ProjectHelper().getAllProjectsList()) {
			projects.put(new JSONObject().put("id", project.getProjId()).put("name", project.getProjName())
					.put("selected", project.getProjName() != null && project.getProjName().equals(projectName)));
		}
		return projects;
	}

	/** The names of every transformation (a list the caller may change). */
	public static List<String> getTransformationList() {
		List<String> names = new ArrayList<>();
		for (TransformationVo vo : getAllTransformations()) {
			// A name held in several scopes is listed once, in the order first seen.
			if (!names.contains(vo.getTransformationName())) {
				names.add(vo.getTransformationName());
			}
		}
		return names;
	}

	public static List<String> getTransformationNames() {
		return getTransformationList();
	}

	/** The transformation of the name (its first scope), or null. */
	public static TransformationVo getTransformationVo(String transName) {
		List<TransformationVo> found = vos("byname", transName);
		// The first row the query returns wins, so which scope comes back depends on the query's
		// order.
		return found.isEmpty() ? null : found.get(0);
	}

	/** The transformation with its pseudo code for the ETL tool: empty when it is written for another tool. */
	public static TransformationVo getTransformationVoForEdit(String transName, String etl) {
		TransformationVo vo = getTransformationVo(transName);
		// The code is blanked only when both tools are known and differ ignoring case; a null tool
		// or a transformation for any tool keeps its code.
		if (vo != null && StringUtils.isNotBlank(vo.getEtlTool()) && etl != null && !etl.equalsIgnoreCase(vo.getEtlTool())) {
			vo.setPseudoCode("");
		}
		return vo;
	}

	/** The pseudo code of the transformation for the ETL tool, as the lineage shows a rule. */
	public static String getLineageText(String transName, String etl) {
		// The tool is resolved first, so a description or a full language key compares like a key.
		TransformationVo vo = getTransformationVoForEdit(transName, resolveEtlKey(etl));
		return vo == null ? "" : vo.getPseudoCode();
	}

	/** Writes the transformation's pseudo code for the ETL tool, keeping its history; false when there is no such transformation. */
	public boolean updatePseudoCode(String transName, String etl, String pseudoCode) {
		TransformationVo vo = getTransformationVo(transName);
		if (vo == null) {
			return false;
		}
		// Old name equal to new name makes the save rewrite this transformation rather than add
		// one.
		vo.setOldTransformationName(transName);
		vo.setPseudoCode(pseudoCode);
		// No resolvable tool is saved as "", meaning any tool.
		vo.setEtlTool(StringUtils.defaultString(resolveEtlKey(etl)));
		// Without user details the save is recorded under "".
		return new TransformationHistoryWriter().saveTransformations(Arrays.asList(vo), userDetails == null ? "" : userDetails.getUserId())
				.isRequestSuccess();
	}

	public static boolean saveTransPreference(String name, String value) {
		return DatabaseUtil.setAppPreference(name, value);
	}

	public static String getTransEtlPreference(String name) {
		return StringUtils.defaultString(DatabaseUtil.getAppPreferences(name));
	}

	/** The ETL tool of the project of the name, or null. */
	private static String projectEtl(String projectName) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "projectetl", projectName);
		// The first matching project's tool is used; no project gives null, which resolveEtlKey
		// passes on as null.
		return rows.isEmpty() ? null : (String) rows.get(0).get("ETL_TOOL");
	}
}
