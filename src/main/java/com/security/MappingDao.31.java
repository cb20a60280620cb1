package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.collaboration.chat.ChatHelper;
import com.google.common.collect.Lists;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mappings and project deletion. Methods that accept a connection and an
 * autoCommit flag either reuse the caller's connection or borrow one from the pool and release it
 * themselves.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	private static final Map<String, String> cache = new HashMap<>();

	/**
	 * Must be set before deleteProjects runs. It supplies the user for the per-project permission
	 * check and for the delete event.
	 */
	public MappingManagerUtil mappingManagerUtil;

	private static final Map<String, String> labelCache = new HashMap<>();

	/**
	 * txnId picks which block of user-defined fields is written: USER_DEFINED4 covers fields 6 to
	 * 25 and USER_DEFINED5 covers fields 26 to 45. Any other value runs nothing and returns false.
	 * An empty list also returns false, because the batch yields no counts.
	 */
	private static boolean updateUserDefinedFields(List<Mapping> mappingList, String txnId, Connection connection,
			Boolean autoCommit) {
		PreparedStatement pstmt = null;
		int[] rs = null;
		boolean flag = false;

		try {
			// A caller's connection is used only when autoCommit is true, and it stays open
			// afterwards. Otherwise a pooled connection is taken and released in the finally
			// block.
			if (connection == null || !autoCommit) {
				connection = ADSConnectionPool.getConnection();
				autoCommit = false;
			}
			if ("USER_DEFINED4".equalsIgnoreCase(txnId)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4");

				for (Mapping m : mappingList) {
					pstmt.setString(1, m.getUserDefined6());
					pstmt.setString(2, m.getUserDefined7());
					pstmt.setString(3, m.getUserDefined8());
					pstmt.setString(4, m.getUserDefined9());
					pstmt.setString(5, m.getUserDefined10());
					pstmt.setString(6, m.getUserDefined11());
					pstmt.setString(7, m.getUserDefined12());
					pstmt.setString(8, m.getUserDefined13());
					pstmt.setString(9, m.getUserDefined14());
					pstmt.setString(10, m.getUserDefined15());
					pstmt.setString(11, m.getUserDefined16());
					pstmt.setString(12, m.getUserDefined17());
					pstmt.setString(13, m.getUserDefined18());
					pstmt.setString(14, m.getUserDefined19());
					pstmt.setString(15, m.getUserDefined20());
					pstmt.setString(16, m.getUserDefined21());
					pstmt.setString(17, m.getUserDefined22());
					pstmt.setString(18, m.getUserDefined23());
					pstmt.setString(19, m.getUserDefined24());
					pstmt.setString(20, m.getUserDefined25());
					// Parameter 21 is always the mapping id. The field groups differ only in which
					// twenty getters fill parameters 1 to 20.
					pstmt.setInt(21, m.getMappingId());
					pstmt.addBatch();
				}
				rs = pstmt.executeBatch();
			} else if ("USER_DEFINED5".equalsIgnoreCase(txnId)) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5");

				for (Mapping m : mappingList) {

					pstmt.setString(1, m.getUserDefined26());
					pstmt.setString(2, m.getUserDefined27());
					pstmt.setString(3, m.getUserDefined28());
					pstmt.setString(4, m.getUserDefined29());
					pstmt.setString(5, m.getUserDefined30());
					pstmt.setString(6, m.getUserDefined31());
					pstmt.setString(7, m.getUserDefined32());
					pstmt.setString(8, m.getUserDefined33());
					pstmt.setString(9, m.getUserDefined34());
					pstmt.setString(10, m.getUserDefined35());
					pstmt.setString(11, m.getUserDefined36());
					pstmt.setString(12, m.getUserDefined37());
					pstmt.setString(13, m.getUserDefined38());
					pstmt.setString(14, m.getUserDefined39());
					pstmt.setString(15, m.getUserDefined40());
					pstmt.setString(16, m.getUserDefined41());
					pstmt.setString(17, m.getUserDefined42());
					pstmt.setString(18, m.getUserDefined43());
					pstmt.setString(19, m.getUserDefined44());
					pstmt.setString(20, m.getUserDefined45());
					pstmt.setInt(21, m.getMappingId());
					pstmt.addBatch();

				}
				rs = pstmt.executeBatch();
			}

			if (rs != null && rs.length > 0)
				flag = true;
		} catch (SQLException ex) {
			logger.error("Exception occured in Method : updateUserDefinedFields : {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt);
			if (!autoCommit) {
				ADSConnectionPool.release(connection);
			}
		}
		return flag;
	}

	/**
	 * The ids travel as one comma-joined string in a single parameter, for example [4, 9] becomes
	 * "4,9". On an SQLException the error is logged and an empty list is returned.
	 */
	private List<Mapping> getMappingsBySubjectIds(List<Integer> subjectIds, Connection connection, Boolean autoCommit) {
		List<Mapping> mappings = new ArrayList<>();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			if (connection == null || !autoCommit) {
				connection = ADSConnectionPool.getConnection();
				autoCommit = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbysubjectids");
			pstmt.setString(1, StringUtils.join(subjectIds.iterator(), ","));
			rs = pstmt.executeQuery();
			return toMappingList(rs);
		} catch (SQLException ex) {
			logger.error("Exception Occured in method getMappingsBySubjectIds : {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!autoCommit) {
				ADSConnectionPool.release(connection);
			}
		}
		return mappings;
	}

	private List<Mapping> getMappingsByProjectIds(List<Integer> projectIds, Connection connection, boolean autoCommit) {
		List<Mapping> mappings = new ArrayList<>();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Unlike getMappingsBySubjectIds, a caller's connection is reused whatever autoCommit
			// is. With autoCommit false, that passed connection is still released in the finally
			// block.
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				autoCommit = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbyprojectids");
			pstmt.setString(1, StringUtils.join(projectIds.iterator(), ","));
			rs = pstmt.executeQuery();
			return toMappingList(rs);
		} catch (SQLException ex) {
			logger.error("Exception Occured in method getMappingsByProjectIds : {}", ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!autoCommit) {
				ADSConnectionPool.release(connection);
			}
		}
		return mappings;
	}

	/**
	 * Reads only id, name, status, project and subject. If a row fails, the rows read before it
	 * are still returned.
	 */
	private static List<Mapping> toMappingList(ResultSet rs) {
		List<Mapping> list = new ArrayList<>();
		Mapping m = null;
		try {
			while (rs.next()) {
				m = new Mapping();
				m.setMappingId(rs.getInt("MAP_ID"));
				m.setMappingName(rs.getString("MAP_NAME"));
				m.setMappingStatus(rs.getString("STATUS"));
				m.setProjectId(rs.getInt("PROJECT_ID"));
				m.setSubjectId(rs.getInt("SUBJECT_ID"));
				list.add(m);
			}
		} catch (NumberFormatException | SQLException ex) {
			logger.error("Exception occured in Method getMappings : ", ex.getMessage());
		}
		return list;
	}

	/**
	 * Deletes a project only if it exists, the user holds the delete permission, and it has no
	 * mappings. Everything runs on one connection with auto-commit off, so a thrown exception
	 * rolls the whole run back. Each refused id is reported under FAILED_IDS.
	 */
	public final RequestStatus deleteProjects(List<Integer> projectIds) {

		new ProjectResourceDao();
		CategoryLinkDeleter categoryDao = new CategoryLinkDeleter();
		List<String> messageFailed = new ArrayList<>();
		List<Integer> permittedProjectIds = new ArrayList<>();
		RequestStatus requestStatus = new RequestStatus<>();
		KeyValueManager kvManager = new KeyValueManager();
		TestCaseDao tcManager = new TestCaseDao();
		WorkflowDao workflowDAO = new WorkflowDao();
		new ChatHelper();
		AssociationService novarService = new AssociationService();

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Returns before any connection is taken.
			if (projectIds == null || projectIds.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("projectIds list cannot be empty or null");
				return requestStatus;
			}
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			List<Project> projects = getPermittedProjects(projectIds, connection, true, 0, 0);
			if (projects.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid projectIds");
				return requestStatus;
			}

			// Ids that getPermittedProjects did not return are reported as invalid. The rest keep
			// their order, including any duplicates.
			List<Integer> invalidProjectIds = projectIds.stream()
					.filter(projectId -> projects.stream().noneMatch(project -> {
						if (projectId == project.getProjectId())
							return true;
						else
							return false;
					})).collect(Collectors.toList());

			invalidProjectIds.forEach(invalidPID -> {
				messageFailed.add(invalidPID + "--Invalid project id");
			});

			List<Integer> remainingProjects = projectIds.stream()
					.filter(currentPID -> invalidProjectIds.stream()
							.noneMatch(invalidPID -> currentPID.equals(invalidPID)))
					.collect(Collectors.toList());
			for (int remainingPid : remainingProjects) {
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(remainingPid),
						AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete",
						mappingManagerUtil.getUserDetails())) {
					permittedProjectIds.add(remainingPid);
				} else {
					messageFailed.add(remainingPid + " - "
							+ mappingManagerUtil
									.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete"));
				}
			}

			if (!permittedProjectIds.isEmpty()) {
				List<Mapping> mappings = ProjectResourceDao.getMappingsForProjects(permittedProjectIds, connection,
						true);

				// distinct() keeps a repeated request id from being processed twice from here on.
				List<Integer> mappingAbsentProjectIds = permittedProjectIds.stream().filter(projectId -> {
					return mappings.stream().noneMatch(mapping -> {
						if (projectId == mapping.getProjectId()) {
							return true;
						} else {
							return false;
						}
					});
				}).distinct().collect(Collectors.toList());

				List<Integer> mappingPresentProjectIds = permittedProjectIds.stream().filter(projectId -> {
					return mappings.stream().anyMatch(mapping -> {
						if (projectId == mapping.getProjectId()) {
							return true;
						} else {
							return false;
						}
					});
				}).distinct().collect(Collectors.toList());

				// Projects that still hold mappings are refused, not cascaded.
				mappingPresentProjectIds.stream().forEach(mappingAbsentProjectId -> {
					messageFailed.add(mappingAbsentProjectId + "--Project can't be deleted as it contains mappings");
				});

				if (!mappingAbsentProjectIds.isEmpty()) {
					List<Mapping> mapMapIds = mappings.stream().filter(mapping -> {
						return mappingAbsentProjectIds.stream().anyMatch(mappingAbsentProjectId -> {
							if (mappingAbsentProjectId.intValue() == mapping.getProjectId()) {
								return true;
							}
							return false;
						});
					}).collect(Collectors.toList());

					List<Integer> mappingIds = mapMapIds.stream().map(Mapping::getMappingId)
							.collect(Collectors.toList());

					deleteProjectAllDocuments(permittedProjectIds, connection, true);
					categoryDao.deleteCategoryLinks(StringUtils.join(mappingAbsentProjectIds, ","),
							AMMObjectTypes.MM_PROJECT_ID, connection, true);
					new AssociationService().addAssociationsByIdsWithConnection(mappingAbsentProjectIds,
							AMMObjectTypes.MM_PROJECT_ID, connection, false);

					if (!mappingIds.isEmpty()) {
						// Putting maxParamCount according to oracle parameter count i.e. 1000
						final int maxParamCountOracle = 999;

						StringBuilder inStatement = new StringBuilder();
						// Delete Changelog For all mappings
						String deleteProjectsChangeLog = SqlQueryLoader.getQuery(
								"com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectmapschangelog");

						List<List<Integer>> partitionedIds = Lists.partition(mappingIds, maxParamCountOracle);

						// The first chunk replaces the "(%MAPIDS%)" placeholder in place. Later
						// chunks are chained as " OR MAP_ID IN (...)", so the query text is valid
						// only where the placeholder follows MAP_ID IN.
						int cnt = 0;
						for (List<Integer> idList : partitionedIds) {
							if (cnt == 0) {
								inStatement.append("(");
								// List.toString gives "[1, 2, 3]", and stripping the brackets
								// leaves "1, 2, 3". The values are Integers written straight into
								// the SQL.
								inStatement.append(idList.toString().replace("[", "").replace("]", ""));
								inStatement.append(")");
							} else {
								inStatement.append(" OR MAP_ID IN (");
								inStatement.append(idList.toString().replace("[", "").replace("]", ""));
								inStatement.append(")");
							}
							cnt++;
						}

						pstmt = connection
								.prepareStatement(deleteProjectsChangeLog.replace("(%MAPIDS%)", inStatement.toString()));
						pstmt.executeUpdate();

						// Released here because pstmt is reassigned below. The finally block
						// releases only the last statement it holds.
						ADSConnectionPool.release(pstmt);

						novarService.addAssociationsByIdsWithConnection(mappingIds, AMMObjectTypes.MM_MAPPING_ID,
								connection, false);
						tcManager.deleteProjectAllTestCases(mappingIds,
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), connection, true);
						(new WorkflowNodeService()).performAction(mappingIds,
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED,
								connection, true);
						AuditHistoryDao.deleteAuditHistory(mappingIds.toString().replace("[", "").replace("]", ""),
								Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), connection, true);
						(new ProjectResourceDao()).deleteProjectAllMappingsDocs(
								mappingIds.toString().replace("[", "").replace("]", ""), connection, true);
						kvManager.deleteKeyValues(mappingIds, AMMObjectTypes.MM_MAPPING_ID, connection, true);
						MappingSpecDao mappingSpecDao = new MappingSpecDao();
						mappingSpecDao.clearAllMapFormat(mappingIds, connection);
						mappingSpecDao.clearAllMapTabPreferences(mappingIds, "",
								connection);
						ChatHelper.deleteAssetLinks(mappingIds, "MapLevel", connection,
								true);
					}
					// delete asset links at project level
					ChatHelper.deleteAssetLinks(mappingAbsentProjectIds, "ProjectLevel",
							connection, true);
					tcManager.deleteProjectAllTestCases(StringUtils.join(mappingAbsentProjectIds, ","),
							Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), connection, true);
					kvManager.deleteKeyValues(mappingAbsentProjectIds, AMMObjectTypes.MM_PROJECT_ID, connection, true);

					// delete key-values for subject
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection.prepareStatement(
								"SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					// The comma-joined ids are bound as one parameter and split on the database
					// side. dbo.Split is used on SQL Server and split_String on the other
					// database.
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					rs = pstmt.executeQuery();
					List<Integer> subjectIds = new ArrayList<Integer>();
					while (rs.next()) {
						subjectIds.add(rs.getInt("SUBJECT_ID"));
					}
					// The subject ids must be read before SUBJECT_DETAILS is deleted further down,
					// or their key-values could no longer be found.
					ADSConnectionPool.release(rs, pstmt);

					if (!subjectIds.isEmpty()) {
						kvManager.deleteKeyValues(subjectIds, AMMObjectTypes.MM_SUBJECT_ID, connection, true);
						novarService.addAssociationsByIdsWithConnection(subjectIds, AMMObjectTypes.MM_SUBJECT_ID,
								connection, false);
					}

					// delete key-values for row items
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection.prepareStatement(
								"SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE PROJ_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE PROJ_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					rs = pstmt.executeQuery();
					List<Integer> itemIds = new ArrayList<Integer>();
					// The row-item ids likewise come from MAPPING_SPECIFICATION before the
					// project's mapping data is removed.
					while (rs.next()) {
						itemIds.add(rs.getInt("MAP_SEQ_ID"));
					}
					ADSConnectionPool.release(pstmt);

					if (!itemIds.isEmpty()) {
						kvManager.deleteKeyValues(itemIds, AMMObjectTypes.MM_MAPPING_ROW_ID, connection, true);
					}

					// delete mapping status
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM MAPPING_STATUS WHERE PROJ_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM MAPPING_STATUS WHERE PROJ_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// Delete All Mapping details for respected project
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM MAPPING_DETAILS WHERE PROJECT_ID  IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM MAPPING_DETAILS WHERE PROJECT_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					int count = pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// The delete event is raised only when mapping detail rows were actually
					// removed. It carries mappingIds and the current user's id.
					if (count > 0) {
						EventsManager em = EventsManager.getInstance();
						EventFilterBuilder eventFilter = EventFilterBuilder.create();
						eventFilter.eventType = EventUtil.EventType.DELETE;
						eventFilter.nodeType = Node.NodeType.MM_MAPPING;
						eventFilter.objectIds = mappingIds;
						eventFilter.name = this.mappingManagerUtil.getUserDetails().getUserId();
						em.handleRequest(eventFilter);
					}

					// delete subject details
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID  IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID  IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// Delete project resources
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)
						pstmt = connection
								.prepareStatement("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID IN (select value from dbo.Split(N',', ?))");
					else
						pstmt = connection.prepareStatement(
								"DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID IN (SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					pstmt.executeUpdate();
					ADSConnectionPool.release(pstmt);

					// This removes the project rows themselves. Its row count is the only place
					// where success is set to true, and workflow assignments are cleared only
					// then.
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojectwhrpid");
					pstmt.setString(1, StringUtils.join(mappingAbsentProjectIds, ","));
					int deletedRowCount = pstmt.executeUpdate();

					if (deletedRowCount > 0) {
						requestStatus.setRequestSuccess(true);

						// delete workflow assignment by object ids
						workflowDAO.deleteWorkflowAssignmentByObjectIds(mappingAbsentProjectIds,
								Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID), connection,
								true);
					}

				}
			}

			if (!messageFailed.isEmpty()) {
				Map<String, Object> userObjectMap = new HashMap<>();
				// The entries are messages, not bare ids, for example "12--Invalid project id".
				userObjectMap.put("FAILED_IDS", messageFailed);
				requestStatus.setUserObject(userObjectMap);
			}

			if (requestStatus.isRequestSuccess()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Project(s) deleted successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Project(s) deletion failed");
			}
			// The commit runs whether or not any project was deleted. Refused projects were never
			// touched, so committing keeps the steps that did succeed.
			connection.commit();
		} catch (Exception ex) {
			// Rolls back every statement issued on this connection since auto-commit was turned
			// off.
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in method deleteProjectHelper : {}", ex.getMessage());
				}
			}
			requestStatus.setStatusMessage(ex.getMessage());
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in method deleteProjectHelper : {}", ex.getMessage());
		} finally {
			// Releases the last result set and statement still held, then returns the connection
			// to the pool.
			ADSConnectionPool.release(rs, pstmt, connection);
		}

		return requestStatus;
	}

}
