package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is responsible for mapping related database operations.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());


	/**
	 * Shared across all instances. Looked up with the upper-cased target update strategy. A value
	 * with no entry is stored as an empty string.
	 */
	private static final Map<String, String> cache = new HashMap<>();
	/**
	 * Same as cache, but for the test disposition.
	 */
	private static final Map<String, String> labelCache = new HashMap<>();

	/**
	 * Must be set before updateMappings runs. It supplies the user for permission checks, the
	 * updated-by column and the event name.
	 */
	public MappingManagerUtil mappingManagerUtil;


	
	/**
	 * This method is used to update mappings
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final RequestStatus updateMappings(List<Mapping> mappings) {
		final RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		final List<String> invalidMappingMessages = new ArrayList<String>();
		if ((mappings != null) && !mappings.isEmpty()) {
			final List requestedMapping = mappings.stream().map(Mapping::getMappingId).collect(Collectors.toList());
			try {
				connection = ADSConnectionPool.getConnection();
				// Auto-commit is off so the batch update, change log, user-defined fields and
				// workflow actions commit together, or roll back together in the catch block.
				connection.setAutoCommit(false);
				// These are the stored records. Later checks read status, published flag, project,
				// subject and old name from them, not from the request.
				final List<Mapping> availableMapping = getMappingsForView(requestedMapping, false, false, connection, true, 0, 0);
				if (availableMapping.isEmpty()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid mappingIds");
					// The finally block still releases the connection on this early return.
					return requestStatus;
				}
				List projectIds = mappings.stream().map(Mapping::getProjectId).distinct().collect(Collectors.toList());
				final List<Project> projects = getPermittedProjects(projectIds, null, false, 0, 0);
				// A mapping is kept if its project is among the returned projects with subject 0,
				// -1 or positive. It is also kept if its project is 0 and its subject is positive,
				// as long as any project came back.
				List<Mapping> mappingsToCheck = mappings.stream().filter(mapping -> 
				(projects.stream().anyMatch(map -> {
					// Condition to include null subjectId hierarchy
					if ((mapping.getProjectId() == map.getProjectId())
							&& ((mapping.getSubjectId() == 0) || (mapping.getSubjectId() == -1))) {
						return true;
					}
					// Condition to include hierarchy project label id & subject label id
					else if (((mapping.getProjectId() == map.getProjectId()) && (mapping.getSubjectId() > 0))
							|| ((mapping.getProjectId() == 0) && (mapping.getSubjectId() > 0))) {
						return true;
					}
					return false;
				}))).collect(Collectors.toList());

				// Exact complement of mappingsToCheck, reported as "project:subject:name Invalid
				// project id".
				final List<Mapping> newList = mappings.stream().filter(mapping -> !projects.stream().anyMatch(map -> {
					// Condition to include null subjectId hierarchy
					if ((mapping.getProjectId() == map.getProjectId())
							&& ((mapping.getSubjectId() == 0) || (mapping.getSubjectId() == -1))) {
						return true;
					}
					// Condition to include hierarchy project label id & subject label id
					else if (((mapping.getProjectId() == map.getProjectId()) && (mapping.getSubjectId() > 0))
							|| ((mapping.getProjectId() == 0) && (mapping.getSubjectId() > 0))) {
						return true;
					}
					return false;
				})).collect(Collectors.toList());
				newList.forEach(mapping -> invalidMappingMessages.add(mapping.getProjectId()+":"+mapping.getSubjectId()+":"+mapping.getMappingName()+" Invalid project id"));
				// mappings without a subject get subjectId -1
				mappingsToCheck.stream().map(mapping -> {
					if (mapping.getSubjectId() <= 0) {
						mapping.setSubjectId(-1);
					}
					return mapping;
				}).collect(Collectors.toList());
				// list of subjectIds
				List<Integer> subjectsIds = new ArrayList<>();
				mappingsToCheck.stream().forEach(mapping -> {
					if (mapping.getSubjectId() > 0) {
						subjectsIds.add(mapping.getSubjectId());
					}
				});

				List<Mapping> mappingsWithValidSubject;
				if (!subjectsIds.isEmpty()) {
					// keep mappings whose subject belongs to the given project
					List<Subject> subjectsForUpdate = getPermittedSubjects(subjectsIds, null, false, 0, 0);
					// A mapping with a positive subject must match both the subject id and that
					// subject's project. A project-level mapping (project > 0, subject -1) passes
					// against any returned subject.
					mappingsWithValidSubject = mappingsToCheck.stream().filter(mapping -> subjectsForUpdate.stream().anyMatch(subject -> {
						if ((((mapping.getSubjectId() == subject.getSubjectId())
								&& (mapping.getProjectId() == subject.getProjectId())))
								|| ((mapping.getProjectId() > 0) && (mapping.getSubjectId() == -1))) {
							return true;
						}
						return false;
					})).collect(Collectors.toList());
					// subject ids does not exist
					mappings.stream().filter(mapping -> !mappingsToCheck.stream().anyMatch(map -> {
						if ((((mapping.getSubjectId() == map.getSubjectId())
								&& (mapping.getProjectId() == map.getProjectId())))
								|| ((mapping.getProjectId() > 0) && (mapping.getSubjectId() == -1))) {
							return true;
						}
						return false;
					})).collect(Collectors.toList()).forEach(mapping -> invalidMappingMessages.add(mapping.getSubjectId()+mapping.getProjectId()+":"+mapping.getMappingName()+" Invalid subject id"));
				} else {
					mappingsWithValidSubject = mappingsToCheck;
				}
				// keep only mappings that exist
				final List<Mapping> existingMappings = mappingsWithValidSubject.stream().filter(mapping -> availableMapping.stream().anyMatch(map -> {
					if (mapping.getMappingId() == map.getMappingId()) {
						return true;
					}
					return false;
				})).collect(Collectors.toList());
				// take projectId & subjectId from the stored mapping
				availableMapping.forEach(map -> {
					existingMappings.stream().filter(mapping -> {
						if (map.getMappingId() == mapping.getMappingId()) {
							return true;
						} else {
							return false;
						}
					}).forEach(mapping -> {
						mapping.setProjectId(map.getProjectId());
						mapping.setSubjectId(map.getSubjectId());
					});
				});
				// ids of requested mappings that do not exist
				List<Integer> mappingidNotpresent = mappings.stream().filter(mapping -> !availableMapping.stream().anyMatch(map -> {

					if (mapping.getMappingId() == map.getMappingId()) {
						return true;
					}
					return false;
				})).map(Mapping::getMappingId).collect(Collectors.toList());

				// Anchored, one or more letters, marks, digits, or the characters _ space # . @ [
				// ] ! % ; = ^ { } -. For example "Sales Map-1" matches and "a/b" does not.
				final String mapNameRegex = "^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";
				List<Mapping> updatableMappings = new ArrayList<>();
				final List<String> failedIds = new ArrayList<String>();
				boolean isCompliantMapName = false;

				/*
					1-map name cannot be empty
					2-compliant map name
					3-passive mappings cannot be updated
					4-update prohibited if mappings are published
					5-user permissions
				*/
				for (final Mapping mapping : existingMappings) {
					// Each continue records only the first failing reason for the mapping. A
					// mapping that passes every check is added once and the inner loop stops.
					for (final Mapping mapping2 : availableMapping) {
						if (mapping.getMappingId() == mapping2.getMappingId()) {
							// map name is trimmed before checking
							String mapName = (mapping.getMappingName() != null) ? mapping.getMappingName().trim()
									: mapping.getMappingName();
							// Catches both a null name and one that is only whitespace.
							if (StringUtils.isBlank(mapName)) {
								failedIds.add(mapping.getMappingId()+"--Map name is mandatory");
								continue;
							}
							isCompliantMapName = mapName.matches(mapNameRegex);
							if (!isCompliantMapName) {
								failedIds.add(mapping.getMappingId()+"--"+ LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapnamenospeclchars"));
								continue;
							}
							// The 250 limit is measured after trimming.
							if (mapName.length() > 250) {
								failedIds.add(mapping.getMappingId()+"--Map name will not allow more than 250 Characters");
								continue;
							}

							if (mapping.getMappingDescription().length() > 4000) {
								failedIds.add(mapping.getMappingId()+"--Map Description will not allow more than 4000 Characters");
								continue;
							}
							// checking passive mappings
							if ("Passive".equalsIgnoreCase(mapping2.getMappingStatus())) {
								failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given mapid is not active");
								continue;
							}
							// checking published mappings
							if (mapping2.isPublished()) {
								failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given map is published");
								continue;
							}
							// checking permissions
							if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", mappingManagerUtil.getUserDetails())) {
								failedIds.add(
										mapping.getMappingId() + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.edit"));
								continue;
							}
							if (StringUtils.isNotBlank(mapping.getTargetUpdateStrategy())) {
								mapping.setTargetUpdateStrategy(cache.get(mapping.getTargetUpdateStrategy().toUpperCase()) == null ? ""
										: cache.get(mapping.getTargetUpdateStrategy().toUpperCase()));
							}
							if (StringUtils.isNotBlank(mapping.getTestDisposition())) {
								mapping.setTestDisposition(labelCache.get(mapping.getTestDisposition().toUpperCase()) == null ? ""
										: labelCache.get(mapping.getTestDisposition().toUpperCase()));
							}
							// The trimmed name is what gets saved and compared from here on.
							mapping.setMappingName(mapName);
							updatableMappings.add(mapping);
							break;
						}
					}
				}
				if (!updatableMappings.isEmpty()) {
					new MappingHelper(mappingManagerUtil.getUserDetails());
					// Released mappings are removed before the lock check. A mapping that is both
					// released and locked reports only the release.
					List<Mapping> releasedMapping = MappingHelper.getReleasedMappings(updatableMappings, connection, true);
					releasedMapping.forEach(mapping -> failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given mapping is linked to a release"));
					final List<Mapping> mappingsNotReleased = updatableMappings.stream().filter(mapping -> {
						return !releasedMapping.stream().anyMatch(map -> {
							if (mapping.getMappingId() == map.getMappingId()) {
								return true;
							}
							return false;
						});
					}).collect(Collectors.toList());
					// find the locked mappings
					final List<Mapping> lockedMapping = MappingHelper.getLockedMappings(mappingsNotReleased, connection, true);
					// failed message
					lockedMapping.forEach(mapping -> failedIds.add(mapping.getMappingId()+"--Failed to update the mapping as the given map is locked"));
					final List<Mapping> mappingsForUpdate = mappingsNotReleased.stream()
							.filter(mapping -> !lockedMapping.stream().anyMatch(map -> {
								if (mapping.getMappingId() == map.getMappingId()) {
									return true;
								}
								return false;
							})).collect(Collectors.toList());

					List<Integer> subjectMappingIds = new ArrayList<>();
					List<Integer> projectMappingIds = new ArrayList<>();
					// mapping for name uniqueness with in subject and project
					for (Mapping mapping : mappingsForUpdate) {
						// Mappings without a subject are checked for name uniqueness inside their
						// project. The others are checked inside their subject.
						if ((mapping.getSubjectId() == -1) || (mapping.getSubjectId() == 0)) {
							projectMappingIds.add(mapping.getProjectId());
						} else {
							subjectMappingIds.add(mapping.getSubjectId());
						}
					}
					List<Mapping> finalMapping = null;
					if (!projectMappingIds.isEmpty()) {
						// Passed project ids here. A clash is a case-insensitive name match with a
						// different mapping id.
						List<Mapping> aliases = getMappingsBySubjectIds(projectMappingIds, connection, true);

						// mappings whose name is already used by another mapping of the project
						final List<Mapping> distinctList = mappingsForUpdate.stream().filter(mapping -> aliases.stream()
								.anyMatch(map -> (mapping.getMappingName().equalsIgnoreCase(map.getMappingName()))
										&& (mapping.getMappingId() != map.getMappingId()) && (mapping.getSubjectId() == -1)))
								.collect(Collectors.toList());
						distinctList.forEach(mapping -> failedIds.add(mapping.getMappingId() + "--Map name is already existed"));
						// list of mapping name are unique with in subject and project
						finalMapping = mappingsForUpdate.stream()
								.filter(mapping -> !distinctList.stream().anyMatch(map -> {
									if (mapping.getMappingId() == map.getMappingId()) {
										return true;
									}
									return false;
								})).collect(Collectors.toList());
					} else {
						finalMapping = mappingsForUpdate;
					}
					// mapping for name uniqueness with in subject and project
					if (!subjectMappingIds.isEmpty()) {
						// Same check as above, but among mappings of the same subject. The failure
						// message here carries the name, not the id.
						List<Mapping> distinctMapping = getMappingsBySubjectIds(subjectMappingIds, connection, true);
						// list of mapping fails to satisfy the condition
						final List<Mapping> distinctList = finalMapping.stream().filter(mapping -> distinctMapping.stream()
								.anyMatch(map -> (mapping.getMappingName().equalsIgnoreCase(map.getMappingName())
										&& (mapping.getMappingId() != map.getMappingId())) && (mapping.getSubjectId() > 0)))
								.collect(Collectors.toList());
						// failed message
						distinctList.forEach(mapping -> failedIds.add(mapping.getMappingName() + "--Map name is already existed"));
						// list of mapping name are unique with in subject and project
						finalMapping = finalMapping.stream()
								.filter(mapping -> !distinctList.stream().anyMatch(map -> {
									if (mapping.getMappingId() == map.getMappingId()) {
										return true;
									}
									return false;
								})).collect(Collectors.toList());
					}
					// update the detail to mappings
					if (!finalMapping.isEmpty()) {
						// Parameters 1 to 37 must follow the loaded statement's order. The last
						// two bind the project id and the mapping id.
						preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.mappingmanagerutilhelper.updtmapdtlsetmapnamemapdesc");
						Timestamp updatedDate;
						for (Mapping mapping : finalMapping) {
							// Each row gets its own timestamp.
							updatedDate = CommonDao.getDateTime();
							preparedStatement.setString(1, mapping.getMappingName());
							preparedStatement.setString(2, mapping.getMappingDescription());
							preparedStatement.setString(3, mapping.getSourceExtractQuery());
							preparedStatement.setString(4, mapping.getSourceExtractDescription());
							preparedStatement.setString(5, mapping.getTargetUpdateStrategy());
							preparedStatement.setString(6, mapping.getTargetUpgateStrategyNotes());
							preparedStatement.setString(7, mapping.getTestDisposition());
							preparedStatement.setString(8, mapping.getTestingNotes());
							preparedStatement.setString(9, this.mappingManagerUtil.getUserDetails().getUserId());
							preparedStatement.setTimestamp(10, updatedDate);
							// A null or empty status is saved as "Active".
							if ((mapping.getMappingStatus() == null) || "".equals(mapping.getMappingStatus())) {
								preparedStatement.setString(11, "Active");
							} else {
								preparedStatement.setString(11, mapping.getMappingStatus());
							}
							preparedStatement.setString(12, mapping.getVersionLabel());
							preparedStatement.setString(13, mapping.getChangedDescription());
							preparedStatement.setString(14, mapping.getPlannedDevelopmentLevelOfEffort());
							preparedStatement.setString(15, mapping.getPlannedNotes());
							preparedStatement.setString(16, mapping.getActualDevelopLevelOfEffort());
							preparedStatement.setString(17, mapping.getActualNotes());
							preparedStatement.setFloat(18, mapping.getPlannedMappingEffort());
							preparedStatement.setString(19, mapping.getPlannedMappingEffortUnits());
							preparedStatement.setFloat(20, mapping.getPlannedETLEffort());
							preparedStatement.setString(21, mapping.getPlannedETLEffortUnits());
							preparedStatement.setFloat(22, mapping.getActualMappingEffort());
							preparedStatement.setString(23, mapping.getActualMappingEffortUnits());
							preparedStatement.setFloat(24, mapping.getActualETLEffort());
							preparedStatement.setString(25, mapping.getActualETLEffortUnits());
							preparedStatement.setString(26, mapping.getJobXRef());
							// Boolean flags are stored as "Y"/"N".
							preparedStatement.setString(27, mapping.isUpdateSourceMetadata() ? "Y" : "N");
							preparedStatement.setString(28, mapping.isUpdateTargetMetadata() ? "Y" : "N");
							preparedStatement.setString(29, mapping.getUserDefined1());
							preparedStatement.setString(30, mapping.getUserDefined2());
							preparedStatement.setString(31, mapping.getUserDefined3());
							preparedStatement.setString(32, mapping.getUserDefined4());
							preparedStatement.setString(33, mapping.getUserDefined5());
							// A state or sub-state of 0 means none and is written as SQL NULL.
							if (mapping.getMappingStateId() != 0) {
								preparedStatement.setInt(34, mapping.getMappingStateId());
							} else {
								preparedStatement.setNull(34, Types.NULL);
							}
							if (mapping.getMappingSubStateId() != 0) {
								preparedStatement.setInt(35, mapping.getMappingSubStateId());
							} else {
								preparedStatement.setNull(35, Types.NULL);
							}
							preparedStatement.setInt(36, mapping.getProjectId());
							preparedStatement.setInt(37, mapping.getMappingId());
							preparedStatement.addBatch();
						}
						int[] updateCounts = preparedStatement.executeBatch();
						// After a batch, getUpdateCount is -1 when no single count is available.
						// In that case the per-row counts are summed, for example {1, 1, 1} gives
						// 3.
						int resultCount = preparedStatement.getUpdateCount();
						int totalUpdates = resultCount < 0 ? IntStream.of(updateCounts).sum() : resultCount;
						// If nothing was updated, no follow-up work runs, no commit is made and
						// success stays false.
						if (totalUpdates > 0) {
							requestStatus.setRequestSuccess(true);
							// renames the document directory of a renamed mapping
							for (Mapping mapping : finalMapping) {
								for (Mapping mapping2 : availableMapping) {
									// The document folder is Projects/<project name>/<map name>
									// under the documents base path. A change in letter case only
									// leaves the folder as is.
									if ((mapping.getMappingId() == mapping2.getMappingId())
											&& !mapping.getMappingName().equalsIgnoreCase(mapping2.getMappingName())) {
										String projectName = ApplicationUtil.getProjectName("" + mapping.getProjectId(), connection, true);
										String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
										String sourcePath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName
												+ ApplicationUtil.AMM_FILE_SEPERATOR + mapping2.getMappingName());
										String destPath = FilenameUtils.normalize(documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName
												+ ApplicationUtil.AMM_FILE_SEPERATOR + mapping.getMappingName());
										ApplicationUtil.renameDirectory(SaferFile.getInstance(FilenameUtils.normalize(sourcePath)),
												SaferFile.getInstance(FilenameUtils.normalize(destPath)));
									}
								}
							}
							//create change log
							MappingHelper.createChangeLog(availableMapping, finalMapping, connection, true);
							//update user defined fields
							updateUserDefinedFields(finalMapping, "USER_DEFINED4", connection, true);
							updateUserDefinedFields(finalMapping, "USER_DEFINED5", connection, true);
							//auto update mappings
							autoUpdateMappings(finalMapping.stream().filter(obj -> (obj.isUpdateSourceMetadata() || obj.isUpdateTargetMetadata())).map(Mapping::getMappingId).collect(Collectors.toList()), connection,true);
							// WORKFLOW
							new WorkflowNodeService();
							WorkflowNodeService.performAction(finalMapping.stream().map(Mapping::getMappingId).collect(Collectors.toList()),Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED,connection,true);
							requestStatus.setRequestSuccess(true);
							// AuditTrail
							AuditTrail.record(0, (UserDetails) null);
							// Commit comes before the events, so listeners run only for changes
							// that were saved.
							connection.commit();
							EventsManager eventsManager = EventsManager.getInstance();
							EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
							eventFilterBuilder.eventType = EventUtil.EventType.UPDATE;
							eventFilterBuilder.nodeType = Node.NodeType.MM_MAPPING;
							eventFilterBuilder.nodes = finalMapping;
							// The event is handled before updateMappings returns.
							eventFilterBuilder.synchronous = true;
							eventFilterBuilder.name = mappingManagerUtil.getUserDetails().getUserId();
							eventsManager.handleRequest(eventFilterBuilder);
						}

					}

				}
				// INVALID_IDS holds ids with no stored record. FAILED_IDS holds the id (or name)
				// and reason for each rejected mapping.
				if (!mappingidNotpresent.isEmpty() || !failedIds.isEmpty()) {
					Map<String, List<?>> map = new HashMap<String, List<?>>();
					map.put("INVALID_IDS", mappingidNotpresent);
					map.put("FAILED_IDS", failedIds);
					requestStatus.setUserObject(map);
				}
				// Success needs at least one updated row. Rejected mappings are only reported in
				// the user object.
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping(s) updated successfully");
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Mapping(s) updation failed");
				}
			} catch (Exception e) {
				// ROLLBACK
				if (connection != null) {
					try {
						connection.rollback();
					} catch (SQLException e1) {
						logger.error("Exception Occured during updateMappings  in method updateMappings", e1);
					}
				}
				logger.error("Exception Occured during updateMappings  in method updateMappings ", e);
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(e.getMessage());

				return requestStatus;
			} finally {
				// release statement and connection
				ADSConnectionPool.release(preparedStatement, connection);
			}
			return requestStatus;

		} else {
			// Applies to both a null and an empty list. No connection is opened.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Mapping list cannot be empty or null");
		}
		return requestStatus;
	}


}
