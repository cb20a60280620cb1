package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.vo.Column;
import com.quarazo.discoverassets.vo.Mapping;
import com.quarazo.discoverassets.vo.Subject;
import com.quarazo.discoverassets.vo.Table;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class loads the object meta data from the database based on object type.
 *
 *
 */
public class MetadataLoader {

	private static String tagId = AMMObjectTypes.TAG_ID;
	private SearchIndexWriter helper = new SearchIndexWriter(null);
	private List<String> supportedFormats = Arrays.asList("XSD","XMI","DSV","JSON","CWM_XMI_v1.1","ERWin","ERWin9","CSV","MDB");
	private static final Logger logger = LogManager.getLogger(MetadataLoader.class.getName());
	UserDetails currentUser = null;
	public static boolean batchRunning = false;
	private static int batchCount = 0;
	public static HashMap<String, List<String>> cache = new HashMap<String, List<String>>();

	/**
	 * Loads every table of the organisation, enriched with ratings, favorites, SDI
	 * classifications, key values, governance, tags and assignments. orgId must parse as an int,
	 * or NumberFormatException is thrown before any query runs. A SQLException is logged, not
	 * rethrown, so the caller gets whatever rows were read so far.
	 */
	private List<Table> loadTables(String orgId) {
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			List<Table> tmpLst = new LinkedList<Table>();

			HashMap<Integer, BupRating> ratings = getBupRatings(Integer.parseInt(orgId));
			HashMap<Integer, List<String>> favoriteUserIds = getFavorites(Integer.parseInt(orgId));
			HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.parseInt(orgId));
			HashMap keyValues = getKeyValues(Integer.parseInt(orgId));
			HashMap dataGovernance = loadGovernanceResponsibilities(Integer.parseInt(orgId));

			try {
				HashMap assignments = getAssignments(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
				con = ADSConnectionPool.getConnection();

				HashMap tags = loadAssignedTags(orgId,
						tagId, con, true);
				int count = 0;
				ps = SqlQueryLoader.prepareStatement(con,
						"com.quarazo.discoverassets.util.gettables");
				ps.setString(1, orgId);
				ps.setString(2, orgId);
				ps.setInt(3, DatabaseUtil.databaseType);
				ps.setString(4, orgId);
				rs = ps.executeQuery();
				while (rs.next()) {
					count++;
					Table table = new Table();
					table.setId(rs.getInt("STM_ID"));
					table.setRefId(rs.getInt("REF_ID"));
					table.setEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
					table.setName(rs.getString("TABLE_NAME"));
					table.setDefinition(rs.getString("TABLE_DEF"));
					table.setType(rs.getString("TYPE"));
					table.setSceId(rs.getString("SCE_ID"));
					table.setSystemId(rs.getString("system_id"));
					table.setSystemName(rs.getString("system_name"));
					table.setBusinessEntityType(rs
							.getString("BUSINESS_ENTITY_TYPE"));
					table.setSdiClassificationNames(sdiClassifications.get(rs
							.getInt("STM_ID")));
					table.setSdiDescription(rs.getString("SDI_DESCRIPTION"));

					String systemName = rs.getString("system_name");
					String systemEnvName = rs
							.getString("SYSTEM_ENV_NAME");
					String objectParentPath = systemName+"/"+systemEnvName;
					String xpath = rs.getString("nodeid");

					// The node id has the form "systemId:systemName:envName:nodeid", e.g.
					// "12:Sales:Prod:/dbo/ORDERS". Any null part is written as "null".
					String nodeId = table.getSystemId()+":"+systemName+":"+systemEnvName+":"+xpath;
					String declarationPath = rs.getString("DECLARATION_PATH");
					
					// DECLARATION_PATH must be non-null here, or contains() throws
					// NullPointerException. The last segment is dropped so the path names the
					// parent, e.g. "/a/b/T" becomes "/a/b", and "T" with no slash becomes "".
					if(declarationPath.contains("/")) {
						declarationPath = declarationPath.substring(0,declarationPath.lastIndexOf('/'));
					} else {
						declarationPath = "";
					}
					// The trimmed path is prefixed with "system/environment". A leading slash
					// avoids a doubled separator: "/a/b" gives "Sys/Env/a/b" and "a/b" gives
					// "Sys/Env/a/b"; an empty path gives just "Sys/Env".
					if(!"".equals(declarationPath)) {
						if("/".equals(""+declarationPath.charAt(0))) {
							declarationPath = objectParentPath+declarationPath;
						} else {
							declarationPath = objectParentPath+"/"+declarationPath;
						}
					} else{ 
						declarationPath = objectParentPath;
					}

					table.setNodeId(nodeId);
					table.setDeclarationPath(declarationPath);
					table.setWorkflowStatus("");
					table.setAuditHistory(new AuditHistory(rs
							.getString("CREATED_BY"), rs
							.getTimestamp("CREATED_DATETIME"), rs
							.getString("LAST_MODIFIED_BY"), rs
							.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					table.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")) ? true
							: false);

					if (ratings.containsKey(table.getId())) {
						if (ratings.get(table.getId()) != null) {
							BupRating objRating = ratings.get(table.getId());
							table.setRating(objRating.averageRating);
							objRating = ratings.get(table.getId());
							table.setNumberOfRatings(objRating.ratingCount);
						}
					}

					if (favoriteUserIds.containsKey(table.getId())) {
						if (favoriteUserIds.get(table.getId()) != null) {
							table.setFavoriteUserIds(favoriteUserIds.get(table
									.getId()));
						}
					}

					ArrayList<String> users = getAssignedIds(assignments, rs
							.getInt("SCE_ID"), Integer
							.parseInt(AMMObjectTypes.ADS_USER_ID));
					ArrayList<String> roles = getAssignedIds(assignments, rs
							.getInt("SCE_ID"), Integer
							.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
					table.setAssignedUsers(users);
					table.setAssignedRoles(roles);
					// Tags are keyed by the id as a string, while ratings, favorites and
					// governance are keyed by the integer id. Mixing them up would silently yield
					// null.
					table.setTags((List) tags.get(rs.getString("STM_ID")));
					table.setLogicalTableName(rs
							.getString("LOGICAL_TABLE_NAME"));
					table.setTableComments(rs
							.getString("TABLE_COMMENTS"));
					table.setExpandedLogicalName(rs
							.getString("EXPANDED_LOGICAL_NAME"));
					table.setDatabaseType(toDisplayDatabaseType(rs.getString("DATABASE_TYPE")));
					table.setUserDefined1(rs.getString("USER_DEFINED1"));
					table.setUserDefined2(rs.getString("USER_DEFINED2"));
					table.setUserDefined3(rs.getString("USER_DEFINED3"));
					table.setUserDefined4(rs.getString("USER_DEFINED4"));
					table.setUserDefined5(rs.getString("USER_DEFINED5"));
					table.setUserDefined6(rs.getString("USER_DEFINED6"));
					table.setUserDefined7(rs.getString("USER_DEFINED7"));
					table.setUserDefined8(rs.getString("USER_DEFINED8"));
					table.setUserDefined9(rs.getString("USER_DEFINED9"));
					table.setUserDefined10(rs.getString("USER_DEFINED10"));
					table.setDataProfileScore(rs
							.getInt("DATA_PROFILE_SCORE"));
					table.setDqToolScore(rs.getFloat("dqtool_score"));
					table.setImpactScore(rs
							.getFloat("impact_score"));
					table.setDqToolFlag(rs.getInt("dqtool_flag"));
					table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
					table.setDataGovernance((HashMap) dataGovernance.get(rs.getInt("STM_ID")));

					// Key values are looked up in four scopes, from the table up to metadata-wide
					// ("-1"), and merged in that order. Each key is "<object type id>_<object
					// id>".
					String key0 = AMMObjectTypes.SM_TABLE_ID + "_"+ table.getId();
					String key1 = AMMObjectTypes.SM_ENVIRONMENT_ID + "_"+ table.getSceId();
					String key2 = AMMObjectTypes.SM_SYSTEM_ID + "_"+ table.getSystemId();
					String key3 = AMMObjectTypes.SM_METADATA_ID + "_"+ "-1";
					List keyValue1 = (List) keyValues.get(key0);
					List keyValue2 = (List) keyValues.get(key1);
					List keyValue3 = (List) keyValues.get(key2);
					List keyValue4 = (List) keyValues.get(key3);
					table.setKeyValues(mergeKeyValues(mergeKeyValues(mergeKeyValues(keyValue1, keyValue2),keyValue3),keyValue4));

					tmpLst.add(table);
					// Every 20000 rows the batch is indexed and the list cleared to bound memory.
					// The returned list therefore holds only the rows after the last full batch,
					// and the caller must index that remainder itself. With exactly 40000 rows it
					// comes back empty.
					if (count == 20000) {
						count = 0;
						indexTables(tmpLst, false);
						tmpLst.clear();
					}

				}
			} catch (SQLException ex) {
				logger.error("Exception Occurred during getTableData: ",ex);
			} finally {
				ADSConnectionPool.release(rs, ps, con);
			}
			return tmpLst;
		}

	/*
	 * This method is to display the user friendly names for the specified database types.
	 */
	private static String toDisplayDatabaseType(String dbType) {
		String newDbType ="";
		switch (dbType) {
		case "Netezza":
			newDbType = "IBM Netezza";
			break;
		case "Vertica":
			newDbType = "HP Vertica";
			break;
		case "DSV":
			newDbType = "CSV";
			break;
		case "MDB":
			newDbType = "MS Access File";
			break;
		case "CSV":
			newDbType = "MS Excel File";
			break;
		default:
			newDbType = dbType;
			break;
		}
		return newDbType;
	}

	/**
	 * Column counterpart of loadTables, with the same batching, return and error rules. Per-column
	 * maps are keyed by STCM_ID.
	 */
	private List<Column> loadColumns(String orgId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Column> tmpLst = new ArrayList<Column>();

		HashMap<Integer, BupRating> ratings = getBupRatings(Integer.parseInt(orgId));
		HashMap<Integer, List<String>> favoriteUserIds = getFavorites(Integer.parseInt(orgId));
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.parseInt(orgId));
		HashMap keyValues = getKeyValues(Integer.parseInt(orgId));
		HashMap dataGovernance = loadGovernanceResponsibilities(Integer.parseInt(orgId));


		try {
			HashMap assignments = getAssignments(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));

			con = ADSConnectionPool.getConnection();

			HashMap tags = loadAssignedTags(orgId,tagId, con, true);
			int count = 0;
			ps = SqlQueryLoader.prepareStatement(con,
					"com.quarazo.discoverassets.util.getcolumns");
			ps.setString(1, orgId);
			ps.setString(2, orgId);
			ps.setInt(3, DatabaseUtil.databaseType);
			ps.setString(4, orgId);
			rs = ps.executeQuery();
			while (rs.next()) {
				Column column = new Column();
				column.setId(rs.getInt("STCM_ID"));
				column.setStmId(rs.getString("STM_ID"));
				column.setSceId(rs.getString("SCE_ID"));
				column.setSystemId(rs.getString("SYSTEM_ID"));
				column.setTablename(rs.getString("TABLENAME"));
				column.setColumnname(rs.getString("COLUMNNAME"));
				column.setDefinition(rs.getString("COL_DEF"));
				column.setColumndatatype(rs.getString("columndatatype"));
				column.setCollength(rs.getString("COL_LENGTH"));
				column.setPrecision(rs.getString("precision"));
				column.setScale(rs.getString("scale"));
				column.setNullableFlag(rs.getString("nullableflag"));
				column.setPrimaryKeyFlag(rs.getString("primarykeyflag"));
				column.setSdiClassificationNames(sdiClassifications.get(rs
						.getInt("STCM_ID")));
				column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				column.setWorkflowStatus("");

				String systemName = rs.getString("SYSTEM_NAME");
				String systemEnvName = rs.getString("SYSTEM_ENV_NAME");
				String objectParentPath = systemName+"/"+systemEnvName;
				String xpath = rs.getString("nodeid");
				String nodeId = column.getSystemId()+":"+systemName+":"+systemEnvName+":"+xpath;

				String tablePath = objectParentPath+"/"+column.getTablename();
				// XPATH is appended directly with no separator, so it is expected to begin with
				// "/". A null XPATH yields "Sys/Envnull".
				String declarationPath = objectParentPath+rs.getString("XPATH");

				column.setSdiFlag("Y".equals(rs
						.getString("SDI_FLAG")) ? true : false);
				 column.setNodeId(nodeId);
				 column.setDeclarationPath(declarationPath);
				 column.setObjectParentPath(tablePath);

				if (ratings.containsKey(column.getId())) {
					if (ratings.get(column.getId()) != null) {
						BupRating objRating = ratings.get(column.getId());
						column.setRating(objRating.averageRating);
						objRating = ratings.get(column.getId());
						column.setNumberOfRatings(objRating.ratingCount);
					}
				}

				if (favoriteUserIds.containsKey(column.getId())) {
					if (favoriteUserIds.get(column.getId()) != null) {
						column.setFavoriteUserIds(favoriteUserIds.get(column
								.getId()));
					}
				}

				// The narrowest key uses orgId as its prefix rather than an object type id, unlike
				// the other scopes. Merging then widens through table, environment, system and
				// metadata.
				String key0 = orgId + "_"+ column.getId();
				String key1 = AMMObjectTypes.SM_TABLE_ID + "_"+ column.getStmId();
				String key2 = AMMObjectTypes.SM_ENVIRONMENT_ID + "_"+ column.getSceId();
				String key3 = AMMObjectTypes.SM_SYSTEM_ID + "_"+ column.getSystemId();
				String key4 = AMMObjectTypes.SM_METADATA_ID + "_"+ "-1";
				List keyValue0 = (List) keyValues.get(key0);
				List keyValue1 = (List) keyValues.get(key1);
				List keyValue2 = (List) keyValues.get(key2);
				List keyValue3 = (List) keyValues.get(key3);
				List keyValue4 = (List) keyValues.get(key4);
				column.setKeyValues(mergeKeyValues(mergeKeyValues(mergeKeyValues(mergeKeyValues(keyValue0, keyValue1),keyValue2),keyValue3),keyValue4));
				column.setAuditHistory(new AuditHistory(rs
						.getString("CREATED_BY"), rs
						.getTimestamp("CREATED_DATETIME"), rs
						.getString("LAST_MODIFIED_BY"), rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				ArrayList<String> users = getAssignedIds(assignments, rs
						.getInt("SCE_ID"), Integer
						.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignments, rs
						.getInt("SCE_ID"), Integer
						.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				column.setAssignedUsers(users);
				column.setAssignedRoles(roles);
				column.setTags((List) tags.get(rs.getString("STCM_ID")));
				column.setLogicalColumnName(rs
						.getString("LOGICAL_COLUMN_NAME"));
				column.setColumnComments(rs
						.getString("COLUMN_COMMENTS"));
				column.setExpandedLogicalName(rs
						.getString("EXPANDED_LOGICAL_NAME"));
				column.setExpandedTableLogicalName(rs
				.getString("EXPANDED_TABLE_LOGICAL_NAME"));
				column.setTableLogicalName(rs
				.getString("TABLE_LOGICAL_NAME"));
				column.setDatabaseType(toDisplayDatabaseType(rs.getString("DATABASE_TYPE")));
				// Column user fields come from USER_DEFINATION1..10, unlike the USER_DEFINED names
				// read for tables.
				column.setUserDefined1(rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10"));
				column.setDataProfileScore(rs
						.getInt("DATA_PROFILE_SCORE"));
				column.setDqToolScore(rs.getFloat("dqtool_score"));
				column.setImpactScore(rs
						.getFloat("impact_score"));
				column.setDqToolFlag(rs.getInt("dqtool_flag"));
				column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				column.setDataGovernance((HashMap) dataGovernance.get(rs.getInt("STCM_ID")));
				column.setEntity_type(rs.getString("TYPE"));

				tmpLst.add(column);
				count++;
				// Same 20000-row batching as tables. Here the counter is incremented after the
				// add, which has the same effect.
				if (count == 20000) {
					count = 0;
					indexColumns(tmpLst, false);
					tmpLst.clear();
				}

			}
		} catch (SQLException ex) {
			logger.error("Exception Occurred during getColumnData: ",ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tmpLst;
	}

	/**
	 * Returns all projects. On a SQLException the error is logged and a partial or empty list is
	 * returned, never null.
	 */
	public static List<Project> getProjects() {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		List<Project> projects = new ArrayList<Project>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.quarazo.discoverassets.util.getprojects");
			rs = ps.executeQuery();
			while (rs.next()) {
				Project project = new Project();
				project.setProjectId(rs.getInt("PROJ_ID"));
				project.setProjectName(rs.getString("PROJ_NAME"));
				projects.add(project);

			}
		} catch (SQLException ex) {
			logger.error("Exception Occurred during getProjects: ",ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projects;

	}

	/**
	 * Loads the organisation's mappings with their project and subject hierarchy, ratings,
	 * favorites, tags and assignments. It uses the same batching and return rules as loadTables.
	 */
	private List<Mapping> loadMappings(String orgId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Mapping> tmpLst = new ArrayList<Mapping>();

		HashMap<Integer, BupRating> ratings = getBupRatings(Integer.parseInt(orgId));
		HashMap<Integer, List<String>> favoriteUserIds = getFavorites(Integer.parseInt(orgId));

		try {
			HashMap assignments2 = getAssignments(Integer.valueOf(AMMObjectTypes.MM_PROJECT_ID));

			HashMap<Integer, List<String>> assignmentMap = getAssignedUsers(orgId);

			con = ADSConnectionPool.getConnection();
			HashMap tags = loadAssignedTags(orgId, tagId, con, true);

			// Every SUBJECT_ID returned must have an entry here, since s is dereferenced below
			// without a null check.
			HashMap<Integer,Subject> subjects = getMMSubjects();

			String projectPrefix = AMMObjectTypes.MM_PROJECT_ID;
			HashMap<Integer, String> projectMap = new HashMap<Integer, String>();
			List<Project> parents = getProjects();
			for (Project parent : parents) {
				projectMap.put(parent.getProjectId(), parent.getProjectName());
			}



			int count = 0;
			ps = SqlQueryLoader.prepareStatement(con,
					"com.quarazo.discoverassets.util.getmappings");

			ps.setString(1, orgId);

			ps.setString(2, orgId);
			ps.setInt(3, DatabaseUtil.databaseType);
			ps.setString(4, orgId);

			rs = ps.executeQuery();
			while (rs.next()) {
				Mapping mapping = new Mapping();
				mapping.setProjectId(rs.getInt("project_id"));
				mapping.setProjectName(rs.getString("PROJ_NAME"));
				mapping.setMappingId(rs.getInt("map_id"));
				mapping.setMappingName(rs.getString("map_name"));
				mapping.setMappingDescription(rs.getString("map_description"));
				// map_spec_version must be a parseable number. A null value throws
				// NullPointerException and other text throws NumberFormatException; neither is
				// caught here, so the load is aborted.
				mapping.setMappingSpecVersion(Float.parseFloat(rs.getString("map_spec_version")));
				mapping.setPublished(("Y".equalsIgnoreCase(rs.getString("ISPUBLISHED")) ? true : false));
				mapping.setMappingStatus(rs.getString("status"));
				mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
				mapping.setParentIds(rs.getString("parentids"));
				Subject s = subjects.get(rs.getInt("SUBJECT_ID"));
				String projectHierarchy = projectMap.get(mapping.getProjectId());

				// The hierarchy is "projectName/subjectPath", or just the project name when the
				// subject has no path. A project missing from projectMap shows as "null".
				mapping.setHierarchy(s.getSubjectHierarchyPath() == null ? projectHierarchy : projectHierarchy + "/" + s.getSubjectHierarchyPath());
				mapping.setSubjectHierarchy(s.getSubjectHierarchyPath() == null ? "" : s.getSubjectHierarchyPath());

				 // The subject's id path is split on ":" into its ancestor ids. It stays null when
				 // the subject has no id path.
				 String[] pathIds = null;
				 if(s.getIdsPath() != null) {
		    		 pathIds = s.getIdsPath().split(":");
		    	 }

				String nodeId = buildMappingKey(rs.getInt("project_id"),rs.getInt("SUBJECT_ID"),rs.getInt("map_id"),rs.getString("status"),pathIds);
				mapping.setNodeId(nodeId);

				if (ratings.containsKey(mapping.getMappingId())) {
					if (ratings.get(mapping.getMappingId()) != null) {
						BupRating objRating = ratings.get(mapping
								.getMappingId());
						mapping.setRating(objRating.averageRating);
						objRating = ratings.get(mapping.getMappingId());
						mapping.setNumberOfRatings(objRating.ratingCount);
					}
				}

				if (favoriteUserIds.containsKey(mapping.getMappingId())) {
					if (favoriteUserIds.get(mapping.getMappingId()) != null) {
						mapping.setFavoriteUserIds(favoriteUserIds.get(mapping
								.getMappingId()));
					}
				}

				mapping.setTags((List) tags.get(rs.getString("map_id")));
				mapping.setAuditHistory(new AuditHistory(rs
						.getString("created_by"), rs
						.getTimestamp("created_date_time"), rs
						.getString("last_modified_by"), rs
						.getTimestamp("last_modified_date_time")));
				// Users come from the per-project map, while roles come from the generic
				// assignments. Users may be null when the project has no entry.
				ArrayList<String> assignedUsers = (ArrayList<String>) assignmentMap.get(rs
						.getInt("project_id"));
				ArrayList<String> assignedRoles = getAssignedIds(
						assignments2, rs.getInt("project_id"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				mapping.setAssignedUsers(assignedUsers);
				mapping.setAssignedRoles(assignedRoles);
				// The "Publish" title is shown as "Published"; any other title is passed through
				// as is.
				String status = ("Publish".equals(rs.getString("STATUS_TITLE")) ? "Published": rs.getString("STATUS_TITLE"));
				mapping.setWorkflowStatus(status);
				tmpLst.add(mapping);
				count++;
				if (count == 20000) {
					count = 0;
					indexMappings(tmpLst, false);
					tmpLst.clear();
				}

			}

		} catch (SQLException ex) {
			logger.error("Exception Occurred during getMappings: ",ex);
 		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tmpLst;
	}

}
