/*
 * Serves the reporting dashboards by running named SQL queries whose key is Q plus a lower-case
 * name matching the method. All reads go through queryRows, which borrows a pooled connection,
 * binds the arguments by position and turns each row into an ordered map of column label to value.
 * queryJsonArray, queryMap and queryValue reshape those rows into JSON, a two-column map or a
 * single value. update runs the writes that store each user's portal layout and open accordion
 * cell. SQL failures are logged and swallowed, so callers get empty or partial data, null or -1
 * instead of an exception.
 */
package com.security;

import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data of the reporting dashboards (mapping manager, system manager, test cases): each figure
 * is one named query ("com.security.reportingdashboarddata.<method name in lower case>"),
 * its rows handed back as JSON, row maps or a single value.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ReportingDashboardData {

	private static final Logger logger = LogManager.getLogger(ReportingDashboardData.class);

	// Prefix of every query key; each method appends its own lower-cased name, so renaming a
	// method does not rename its query.
	private static final String Q = "com.security.reportingdashboarddata.";

	// Set only by the second constructor; stays null with the no-argument one.
	private UserDetails userDetails;

	public ReportingDashboardData() {
	}

	public ReportingDashboardData(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** The environments of a system, for deleting or checking them one by one. */
	public List getSystemEnvironments(String systemId) {
		List<SystemEnvironmentVO> environments = new ArrayList<>();
		// The id is trimmed and parsed before any query runs, so " 12 " works but a blank or
		// non-numeric id throws NumberFormatException and a null id throws NullPointerException.
		for (Map<String, Object> row : (List<Map<String, Object>>) queryRows(Q + "getsystemenvironments", Integer.parseInt(systemId.trim()))) {
			SystemEnvironmentVO vo = new SystemEnvironmentVO();
			// String.valueOf turns a null column into the text "null", while the type below is
			// kept as a real null.
			vo.setSceid(String.valueOf(row.get("SCE_ID")));
			vo.setSystemId(String.valueOf(row.get("SYSTEM_ID")));
			vo.setSysEnvironmentName((String) row.get("SYSTEM_ENVIRONMENT_NAME"));
			vo.setSysEnvironmentType(row.get("SYSTEM_ENVIRONMENT_TYPE") == null ? null : String.valueOf(row.get("SYSTEM_ENVIRONMENT_TYPE")));
			environments.add(vo);
		}
		return environments;
	}

	/** Every subject with its project and its path in the project ("Project/Parent"), in project and name order. */
	public List getAllSubjects() {
		// Two passes over the same rows: the first indexes every subject by id so a parent can be
		// found whatever order the rows come in; with a duplicate id the later row wins.
		List<Map<String, Object>> rows = queryRows(Q + "getallsubjects");
		Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
		for (Map<String, Object> row : rows) {
			byId.put(String.valueOf(row.get("SUBJECT_ID")), row);
		}
		List<SubjectVo> subjects = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			SubjectVo subject = new SubjectVo();
			subject.setSubId(String.valueOf(row.get("SUBJECT_ID")));
			subject.setSubName((String) row.get("SUBJECT_NAME"));
			subject.setProjId(row.get("PROJECT_ID") == null ? null : String.valueOf(row.get("PROJECT_ID")));
			subject.setProjName((String) row.get("PROJ_NAME"));
			subject.setParentSubId(row.get("PARENT_SUBJECT_ID") == null ? null : String.valueOf(row.get("PARENT_SUBJECT_ID")));
			StringBuilder path = new StringBuilder();
			// With no parent the id is null; LinkedHashMap accepts a null lookup and returns null,
			// so the path stays empty.
			Map<String, Object> parent = byId.get(subject.getParentSubId());
			// The depth limit of byId.size() stops the walk if parent links form a cycle, since an
			// acyclic chain can never be longer than the number of subjects. Example: project P, A
			// at the top, B under A, C under B; for C the walk adds "/B", then "/A", giving P/A/B.
			for (int depth = 0; parent != null && depth < byId.size(); depth++) {
				path.insert(0, "/" + parent.get("SUBJECT_NAME"));
				// A null parent id becomes the text "null", which normally matches no key and so
				// ends the walk.
				parent = byId.get(String.valueOf(parent.get("PARENT_SUBJECT_ID")));
			}
			// A subject with no project name gets a path of parents only, such as "/A/B".
			subject.setParentPath((subject.getProjName() == null ? "" : subject.getProjName()) + path);
			subjects.add(subject);
		}
		return subjects;
	}

	/** A page of the systems (1), environments (2) or tables (3) with how many of their columns mappings use. */
	public JSONArray getColumnUsageInMappingsByObjectType(SystemManagerSearchRequest searchRequest) {
		// Bound in order: object type, then the first and last index of the page.
		return queryJsonArray(Q + "getcolumnusageinmappingsbyobjecttype", searchRequest.getObjectTypeId(), searchRequest.getFromIndex(),
				searchRequest.getToIndex());
	}

	public JSONArray getColumnUsageInMappingsData(String objectId, int objectTypeId) {
		return queryJsonArray(Q + "getcolumnusageinmappingsdata", objectId, objectTypeId);
	}

	public JSONArray getDatabaseTypeDetails(String databaseType) {
		return queryJsonArray(Q + "getdatabasetypedetails", databaseType);
	}

	public JSONArray getDatabaseTypeOverview() {
		return queryJsonArray(Q + "getdatabasetypeoverview");
	}

	public ArrayList getIntegrationProjSummary(String projectId) {
		return queryRows(Q + "getintegrationprojsummary", projectId);
	}

	public String getMMDashboardPortalLayoutPattern(String userId) {
		// Null when the query returns no row or fails; any other value, numeric or not, comes back
		// as its text.
		Object value = queryValue(Q + "getmmdashboardportallayoutpattern", userId);
		return value == null ? null : String.valueOf(value);
	}

	public String getSMDashboardPortalLayoutPattern(String userId) {
		Object value = queryValue(Q + "getsmdashboardportallayoutpattern", userId);
		return value == null ? null : String.valueOf(value);
	}

	public void saveMMDashboardPortalLayoutPattern(String layoutPattern, String userId) {
		// The changed-row count, or -1 on failure, is discarded, so a failed save leaves the
		// stored layout unchanged with only a log entry.
		update(Q + "savemmdashboardportallayoutpattern", layoutPattern, userId);
	}

	public void saveSMDashboardPortalLayoutPattern(String layoutPattern, String userId) {
		update(Q + "savesmdashboardportallayoutpattern", layoutPattern, userId);
	}

	public String getMMProjectAccordionOpenCell(String userId) {
		Object value = queryValue(Q + "getmmprojectaccordionopencell", userId);
		return value == null ? null : String.valueOf(value);
	}

	public String getSMProjectAccordionOpenCell(String userId) {
		Object value = queryValue(Q + "getsmprojectaccordionopencell", userId);
		return value == null ? null : String.valueOf(value);
	}

	public void setMMProjectAccordionOpenCell(String activeCell, String userId) {
		update(Q + "setmmprojectaccordionopencell", activeCell, userId);
	}

	public void setSMProjectAccordionOpenCell(String activeCell, String userId) {
		update(Q + "setsmprojectaccordionopencell", activeCell, userId);
	}

	public JSONArray getMappingAssignmentData() {
		return queryJsonArray(Q + "getmappingassignmentdata");
	}

	public ArrayList getMappingAssignments(String projectId) {
		return queryRows(Q + "getmappingassignments", projectId);
	}

	public JSONArray getMappingClassificationData() {
		return queryJsonArray(Q + "getmappingclassificationdata");
	}

	public List getMappingDetails() {
		return queryRows(Q + "getmappingdetails");
	}

	public JSONObject getMappingManagerStatistics() {
		JSONArray rows = queryJsonArray(Q + "getmappingmanagerstatistics");
		// Only the first row is used; an empty result or failed query gives an empty object rather
		// than null.
		return rows.length() > 0 ? rows.getJSONObject(0) : new JSONObject();
	}

	public JSONArray getMappingStateData() {
		return queryJsonArray(Q + "getmappingstatedata");
	}

	public ArrayList getMappingStatusDetails(String projectId) {
		return queryRows(Q + "getmappingstatusdetails", projectId);
	}

	public ArrayList getMappingSummaryByState(String stateId) {
		return queryRows(Q + "getmappingsummarybystate", stateId);
	}

	/** A page ("posFrom", "posTo" rows) of the environments' scans, by last scan time in "order" (ASC or DESC). */
	public JSONArray getMetadataEnvScanJobs(JSONObject searchOptions) {
		// Missing keys default to ASC order and positions 0 to 5; the order text is bound to the
		// first two placeholders, and the positions to the third and fourth.
		String order = searchOptions.optString("order", "ASC");
		return queryJsonArray(Q + "getmetadataenvscanjobs", order, order, searchOptions.optInt("posFrom", 0), searchOptions.optInt("posTo", 5));
	}

	/** A page of the environments last scanned, by scan time in the request's order. */
	public JSONArray getMetadataLastScheduledScans(SystemManagerSearchRequest searchRequest) {
		// The order is bound twice, as in getMetadataEnvScanJobs, followed by the page's first and
		// last index.
		return queryJsonArray(Q + "getmetadatalastscheduledscans", searchRequest.getOrder(), searchRequest.getOrder(),
				searchRequest.getFromIndex(), searchRequest.getToIndex());
	}

	/** A page of the systems (1), environments (2) or tables (3) with the counts of what they hold. */
	public JSONArray getMetadataStatisticsByObjectType(SystemManagerSearchRequest searchRequest) {
		return queryJsonArray(Q + "getmetadatastatisticsbyobjecttype", searchRequest.getObjectTypeId(), searchRequest.getFromIndex(),
				searchRequest.getToIndex());
	}

	public JSONArray getMmTestCasesStatusChartData() {
		return queryJsonArray(Q + "getmmtestcasesstatuschartdata");
	}

	public JSONArray getMmUserTestCasesChartData() {
		return queryJsonArray(Q + "getmmusertestcaseschartdata");
	}

	public List getPossibleTruncationDetails() {
		return queryRows(Q + "getpossibletruncationdetails");
	}

	public JSONArray getProActiveImpactAnalysisData() {
		return queryJsonArray(Q + "getproactiveimpactanalysisdata");
	}

	public ArrayList getProactiveImpactAnalysis(String projectId) {
		return queryRows(Q + "getproactiveimpactanalysis", projectId);
	}

	public JSONArray getProjectBreakupSummaryData() {
		return queryJsonArray(Q + "getprojectbreakupsummarydata");
	}

	public JSONArray getProjectOrphanSourcesTargetsData() {
		return queryJsonArray(Q + "getprojectorphansourcestargetsdata");
	}

	/** The project's orphan sources (detailsType "source") or targets: each column's key and how many mapping rows hold it alone. */
	public Map getProjectOrphanSourcesTargetsDetails(String projectId, String gridHeader, String detailsType) {
		// detailsType fills the first and third placeholders and projectId the second; the result
		// maps each row's first column to its second.
		return queryMap(Q + "getprojectorphansourcestargetsdetails", detailsType, projectId, detailsType);
	}

	public ArrayList getProjectSummaryForAssignedUsers(String projectId) {
		return queryRows(Q + "getprojectsummaryforassignedusers", projectId);
	}

	public ArrayList getProjectSummaryForMappings(String projectId) {
		return queryRows(Q + "getprojectsummaryformappings", projectId);
	}

	public ArrayList getProjectSummaryForSubjects(String projectId) {
		return queryRows(Q + "getprojectsummaryforsubjects", projectId);
	}

	public JSONArray getProjectTestCasesChartData() {
		return queryJsonArray(Q + "getprojecttestcaseschartdata");
	}

	public JSONArray getProjectUtilisationData() {
		return queryJsonArray(Q + "getprojectutilisationdata");
	}

	/** The source tables of mapping rows from row posStart up to row posTo. */
	public List getSourceTableDetails(String posStart, String posTo) {
		// The second parameter is a row count, not an end position: posStart "10" and posTo "30"
		// bind 10 and 20. Non-numeric text throws NumberFormatException.
		return queryRows(Q + "getsourcetabledetails", Integer.parseInt(posStart.trim()), Integer.parseInt(posTo.trim()) - Integer.parseInt(posStart.trim()));
	}

	/** The target tables of mapping rows from row posStart up to row posTo. */
	public List getTargetTableDetails(String posStart, String posTo) {
		// Same start-and-count binding as getSourceTableDetails.
		return queryRows(Q + "gettargettabledetails", Integer.parseInt(posStart.trim()), Integer.parseInt(posTo.trim()) - Integer.parseInt(posStart.trim()));
	}

	public List getStatisticsUserDetails() {
		return queryRows(Q + "getstatisticsuserdetails");
	}

	public List getSubjectDetails() {
		return queryRows(Q + "getsubjectdetails");
	}

	public JSONArray getSystemDetailsData() {
		return queryJsonArray(Q + "getsystemdetailsdata");
	}

	public List getSystemEnvironmentsById(String systemId) {
		return queryRows(Q + "getsystemenvironmentsbyid", systemId);
	}

	public List getSystemOverviewById(String systemId) {
		return queryRows(Q + "getsystemoverviewbyid", systemId);
	}

	public List getSystemTablesById(String systemId) {
		return queryRows(Q + "getsystemtablesbyid", systemId);
	}

	public JSONObject getSystemManagerDashboardCounters() {
		JSONArray rows = queryJsonArray(Q + "getsystemmanagerdashboardcounters");
		// First row only, or an empty object when nothing came back.
		return rows.length() > 0 ? rows.getJSONObject(0) : new JSONObject();
	}

	public JSONArray getSystemOverviewData() {
		return queryJsonArray(Q + "getsystemoverviewdata");
	}

	public JSONArray getSystemSensitiveData() {
		return queryJsonArray(Q + "getsystemsensitivedata");
	}

	public JSONArray getSystemUsageInMappingsData() {
		return queryJsonArray(Q + "getsystemusageinmappingsdata");
	}

	public List getSystemUsageMappingsDetails(String systemId) {
		return queryRows(Q + "getsystemusagemappingsdetails", systemId);
	}

	public List getSystemUtilizationDetails(String systemId) {
		return queryRows(Q + "getsystemutilizationdetails", systemId);
	}

	public List getTestCaseSummaryByProject(String projectId) {
		return queryRows(Q + "gettestcasesummarybyproject", projectId);
	}

	public List getTestCaseSummaryByStatus(String statusId) {
		return queryRows(Q + "gettestcasesummarybystatus", statusId);
	}

	public List getTestCaseSummaryByUser(String userId) {
		return queryRows(Q + "gettestcasesummarybyuser", userId);
	}

	/* ---------- named-query helpers ---------- */

	/** Rows of the named query as JSON objects (column label -> value). */
	private static JSONArray queryJsonArray(String key, Object... params) {
		JSONArray array = new JSONArray();
		// Building on queryRows means a failed query yields an empty array rather than an
		// exception.
		for (Map<String, Object> row : (List<Map<String, Object>>) queryRows(key, params)) {
			// org.json's map constructor leaves out entries whose value is null, so SQL NULL
			// columns are absent from the JSON object rather than present as null.
			array.put(new JSONObject(row));
		}
		return array;
	}

	/** Rows of the named query as maps (column label -> value), in order. */
	private static ArrayList queryRows(String key, Object... params) {
		// Returned as is when the query fails, so callers cannot tell a failure from no rows.
		ArrayList<Map<String, Object>> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, and setObject lets the driver pick the SQL type
				// from each Java argument's type.
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int c = 1; c <= md.getColumnCount(); c++) {
					// The label honours column aliases; two columns with the same label collapse
					// into one entry, the later value winning.
					row.put(md.getColumnLabel(c), rs.getObject(c));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in query " + key + ": ", e);
		} finally {
			// Runs on success and failure alike, so the connection always goes back to the pool.
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/** First column -> second column of the named query's rows. */
	private static Map queryMap(String key, Object... params) {
		Map<Object, Object> map = new LinkedHashMap<>();
		for (Map<String, Object> row : (List<Map<String, Object>>) queryRows(key, params)) {
			// Values come in column order because each row is a LinkedHashMap; a one-column row
			// maps its value to null, and a repeated first-column value keeps the last row's
			// second value.
			Object[] values = row.values().toArray();
			map.put(values[0], values.length > 1 ? values[1] : null);
		}
		return map;
	}

	/** First column of the first row of the named query, or null. */
	private static Object queryValue(String key, Object... params) {
		List<Map<String, Object>> rows = queryRows(key, params);
		// A SQL NULL in the first column also yields null, the same as no row at all.
		return rows.isEmpty() || rows.get(0).isEmpty() ? null : rows.get(0).values().iterator().next();
	}

	/** Runs the named update; the count of rows changed, -1 on failure. */
	private static int update(String key, Object... params) {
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
			// -1 distinguishes a failure from an update that simply matched no rows (0).
			return -1;
		} finally {
			// Closes the statement and returns the connection whether the update succeeded or
			// failed.
			ADSConnectionPool.release(ps, con);
		}
	}

}
