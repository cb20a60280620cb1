package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.DocumentUtil;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

	private static final Logger logger = LogManager
			.getLogger(MappingDao.class.getName());

	public MappingManagerUtil mappingManagerUtil;
	private static final Map<String, String> cache = new HashMap<String, String>();
	private static final Map<String, String> labelCache = new HashMap<String, String>();

	/**
	 * Creates the given mappings in one batch and, depending on the fill
	 * options, adds their specifications, documents and extended properties.
	 * Mappings that fail validation are reported under "FAILED_IDS" in the
	 * user object of the returned status.
	 *
	 * @param mappingList
	 *            the mappings to create
	 * @param fillOptions
	 *            the MMFillOptions flags
	 * @return the request status
	 */
	public final RequestStatus createMapping4(final List<Mapping> mappingList,
			final int fillOptions) {
		RequestStatus requestStatus = new RequestStatus<>();
		RequestStatus speRequestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement psmt = null;
		List<Mapping> finalInsertList = new ArrayList<>();
		List<String> mapList = new ArrayList<>();
		List<String> failedList = new ArrayList<>();
		List<Integer> recInserted = new ArrayList<>();
		int totalRecords = 0;
		int recCount = 0;
		// The name may contain only letters, combining marks, digits, underscore, space and the
		// characters # . @ [ ] ! % ; = ^ { } -, with at least one character.
		String regEx = "^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";

		boolean fillSpecification = APIConstants.isTypeFound(fillOptions,
				APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt());

		boolean fillExProperties = APIConstants.isTypeFound(fillOptions,
				APIConstants.MMFillOptions.MAPPING_EXTENDED_PROPERTIES.toInt());

		boolean fillDocuments = APIConstants.isTypeFound(fillOptions,
				APIConstants.MMFillOptions.MAPPING_DOCUMENTS.toInt());

		try {

			// permission check

			List<Integer> projIdList = mappingList.stream()
					.map(Mapping::getProjectId).distinct()
					.collect(Collectors.toList());
			List<Project> projectList = this.getPermittedProjects(projIdList,
					null, false, 0, 0);

			List<Mapping> allowedMappingList = mappingList
					.stream()
					.filter(mapping -> projectList
							.stream()
							.anyMatch(
									project -> {
										// A mapping passes if its project id is among the
										// permitted projects (subject 0, -1 or above 0), or if its
										// project id is 0 and its subject id is above 0. For
										// example, project 5 with subject -3 passes neither test,
										// even when project 5 is permitted.
										if (((mapping.getProjectId() == project
												.getProjectId()) && (mapping
												.getSubjectId() == 0 || mapping
												.getSubjectId() == -1))
												|| ((mapping.getProjectId() == project
														.getProjectId()) && mapping
														.getSubjectId() > 0)
												|| ((mapping.getProjectId() == 0) && mapping
														.getSubjectId() > 0)) {
											return true;
										} else {
											return false;
										}
									}))
					.collect(Collectors.toList());

			// This is the exact complement of the filter above, so each input mapping lands in
			// exactly one of the two lists.
			List<Mapping> notAllowedProjectList = mappingList
					.stream()
					.filter(mapping -> projectList
							.stream()
							.noneMatch(
									project -> {
										if (((mapping.getProjectId() == project
												.getProjectId()) && (mapping
												.getSubjectId() == 0 || mapping
												.getSubjectId() == -1))
												|| ((mapping.getProjectId() == project
														.getProjectId()) && mapping
														.getSubjectId() > 0)
												|| ((mapping.getProjectId() == 0) && mapping
														.getSubjectId() > 0)) {
											return true;
										} else {
											return false;
										}
									}))
					.collect(Collectors.toList());

			// Failure entries use the form "projectId:subjectId:name message", and later checks
			// add entries in the same form.
			notAllowedProjectList.forEach(mapping -> failedList.add(mapping
					.getProjectId()
					+ ":"
					+ mapping.getSubjectId()
					+ ":"
					+ mapping.getMappingName() + " " + "Invalid project id"));

			// This rewrites subject ids of 0 or below to -1 on the caller's Mapping objects
			// themselves, so the subject checks, the duplicate keys and the insert all see -1.
			allowedMappingList.stream().map(mapping -> {
				if (mapping.getSubjectId() <= 0) {
					mapping.setSubjectId(-1);
					return mapping;
				} else {
					return mapping;
				}
			}).collect(Collectors.toList());

			// When no mapping names a subject above 0, every mapping that passed the project check
			// goes on unchanged.
			List<Mapping> allowedSubjectList = allowedMappingList;
			List<Mapping> notAllowedSubjectList;

			List<Integer> subjIdList = new ArrayList<>();
			allowedMappingList.stream().forEach(mapping -> {
				if (mapping.getSubjectId() > 0) {
					subjIdList.add(mapping.getSubjectId());
				}
			});

			if (!subjIdList.isEmpty()) {
				List<Subject> subjectList = getPermittedSubjects(subjIdList,
						null, false, 0, 0);
				allowedSubjectList = allowedMappingList
						.stream()
						.filter(mapping -> subjectList
								.stream()
								.anyMatch(
										subject -> {
											// A mapping is kept if its subject is permitted and
											// belongs to the same project, or if it has a project
											// id above 0 and no subject (-1).
											if ((mapping.getSubjectId() == subject
													.getSubjectId() && mapping
													.getProjectId() == subject
													.getProjectId())
													|| (mapping.getProjectId() > 0 && mapping
															.getSubjectId() == -1)) {
												return true;
											} else {
												return false;
											}
										})).collect(Collectors.toList());
				notAllowedSubjectList = mappingList
						.stream()
						.filter(mapping -> allowedMappingList
								.stream()
								.noneMatch(
										subject -> {
											if ((mapping.getSubjectId() == subject
													.getSubjectId() && mapping
													.getProjectId() == subject
													.getProjectId())
													|| (mapping.getProjectId() > 0 && mapping
															.getSubjectId() == -1)) {
												return true;
											} else {
												return false;
											}
										}))
						.collect(Collectors.toList());

				// Subject failures use the same "projectId:subjectId:name" form as project
				// failures.
				notAllowedSubjectList.forEach(mapping -> failedList
						.add(mapping.getProjectId() + ":" + mapping.getSubjectId()
								+ ":" + mapping.getMappingName() + " "
								+ "Invalid subject id"));
			}

			if (!allowedSubjectList.isEmpty()) {

				// checking the maps names

				List<Mapping> allowedMappings = allowedSubjectList;

				List<Integer> allowedSubjList = allowedMappings.stream()
						.map(Mapping::getSubjectId)
						.collect(Collectors.toList());

				List<String> allowedmappingNameList = allowedMappings.stream()
						.map(Mapping::getMappingName)
						.collect(Collectors.toList());

				List<Mapping> dbMapList = getMappings(projIdList,
						allowedSubjList, allowedmappingNameList);

				Timestamp currentTimestamp = CommonDao.getDateTime();
				con = ADSConnectionPool.getConnection();
				psmt = SqlQueryLoader
						.prepareStatement(con,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.addmapping");

				for (Mapping map : allowedMappings) {

					String mapName = ((map.getMappingName()) != null) ? map
							.getMappingName().trim() : map.getMappingName();
					String mapDesc = map.getMappingDescription().trim();
					int projId = map.getProjectId();
					int subjId = map.getSubjectId();

					// The checks run in this order and only the first failing one is reported, so
					// each rejected mapping gets one entry. A null name is caught here by isBlank.
					if (projId <= 0 || StringUtils.isBlank(mapName)) {
						failedList.add(projId + ":" + subjId + ":" + mapName
								+ " " + "Project id, Mapping name are mandatory");
						continue;

					} else if (!mapName.matches(regEx)) {

						failedList.add(projId
								+ ":"
								+ subjId
								+ ":"
								+ mapName
								+ " "
								+ LanguageUtil
										.getLangProperty(
												"English_en_US",
												"com.ads.mm.stb.alert.mapnamenospeclchars"));

						continue;
					} else if (mapName.length() > 250) {

						// The length limits apply to the trimmed name and description.
						failedList.add(projId + ":" + subjId
								+ ":" + mapName + " "
								+ "Map name will not allow more than 250 Characters");

						continue;
					} else if (mapDesc.length() > 4000) {

						failedList
								.add(projId
										+ ":"
										+ subjId
										+ ":"
										+ mapName
										+ " "
										+ "Map Description will not allow more than 4000 Characters");

						continue;

					} else if (!ApplicationUtil.isRoleOrUserPermitted(String
							.valueOf(map.getProjectId()),
							AMMObjectTypes.MM_PROJECT_ID,
							"com.ads.mm.permission.mm.mappings.add",
							mappingManagerUtil.getUserDetails())) {
						failedList
								.add(projId + ":"
										+ subjId
										+ ":"
										+ mapName
										+ " "
										+ mappingManagerUtil
												.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.add"));
						continue;
					} else {
						// the name must not exist yet in the same project and
						// subject, neither in the database nor in the given list

						boolean mapExists = dbMapList
								.stream()
								.anyMatch(
										mapping -> {
											if ((mapping.getProjectId() == map
													.getProjectId() && mapping
													.getSubjectId() == map
													.getSubjectId())
													&& (mapping
															.getMappingName()
															.equalsIgnoreCase(map
																	.getMappingName()))) {
												return true;
											} else {
												return false;
											}
										});

						if (mapExists) {

							failedList
									.add(projId
											+ ":"
											+ subjId
											+ ":"
											+ mapName
											+ " "
											+ "Project id does not exists or "
											+ "map name already exists in the current project");

							continue;

						} else if (mapList.contains(projId + ":" + subjId + ":"
								+ mapName.toLowerCase())) {

							failedList
									.add(projId
											+ ":"
											+ subjId
											+ ":"
											+ mapName
											+ " "
											+ "Duplicate map found in the given objects");

							continue;
						} else {

							finalInsertList.add(map);
							mapList.add(projId + ":" + subjId + ":"
									+ mapName.toLowerCase());
						}

					} // else end

					// The parameter positions must match the statement loaded under the addmapping
					// key. Note that user-defined fields 6 to 45 fill positions 31 to 70, and
					// fields 1 to 5 follow at 71 to 75.
					psmt.setString(1, mapName);
					// An unparseable spec version falls back to 1.0.
					psmt.setFloat(
							2,
							ApplicationUtil.parseFloat(map
									.getMappingSpecVersion(), 1.0f));
					psmt.setString(3, map.getMappingDescription());
					psmt.setInt(4, projId);
					psmt.setString(5, map.getSourceExtractQuery());
					psmt.setString(6, map.getSourceExtractDescription());
					psmt.setString(7, map.getTargetUpdateStrategy());
					psmt.setString(8, map.getTargetUpgateStrategyNotes());
					psmt.setString(9, map.getTestDisposition());
					psmt.setString(10, map.getTestingNotes());
					psmt.setString(11, mappingManagerUtil.getUserDetails()
							.getUserId());
					// One timestamp is shared by the created and modified columns of every row in
					// the batch.
					psmt.setTimestamp(12, currentTimestamp);
					psmt.setString(13, mappingManagerUtil.getUserDetails()
							.getUserId());
					psmt.setTimestamp(14, currentTimestamp);

					// A null or empty status is stored as "Active".
					if (map.getMappingStatus() == null
							|| "".equals(map.getMappingStatus()))
						psmt.setString(15, "Active");
					else
						psmt.setString(15, map.getMappingStatus());

					psmt.setString(16, map.getVersionLabel());
					psmt.setString(17, map.getChangedDescription());
					psmt.setFloat(18, map.getPlannedMappingEffort());
					psmt.setString(19, map.getPlannedMappingEffortUnits());
					psmt.setFloat(20, map.getPlannedETLEffort());
					psmt.setString(21, map.getPlannedETLEffortUnits());
					psmt.setFloat(22, map.getActualMappingEffort());
					psmt.setString(23, map.getActualMappingEffortUnits());
					psmt.setFloat(24, map.getActualETLEffort());
					psmt.setString(25, map.getActualETLEffortUnits());
					psmt.setString(26, map.getPlannedNotes());
					psmt.setString(27, map.getActualNotes());
					psmt.setString(28, map.getJobXRef());
					psmt.setString(29, map.isUpdateSourceMetadata() ? "Y"
							: "N");
					psmt.setString(30, map.isUpdateTargetMetadata() ? "Y"
							: "N");
					psmt.setString(31, map.getUserDefined6());
					psmt.setString(32, map.getUserDefined7());
					psmt.setString(33, map.getUserDefined8());
					psmt.setString(34, map.getUserDefined9());
					psmt.setString(35, map.getUserDefined10());
					psmt.setString(36, map.getUserDefined11());
					psmt.setString(37, map.getUserDefined12());
					psmt.setString(38, map.getUserDefined13());
					psmt.setString(39, map.getUserDefined14());
					psmt.setString(40, map.getUserDefined15());
					psmt.setString(41, map.getUserDefined16());
					psmt.setString(42, map.getUserDefined17());
					psmt.setString(43, map.getUserDefined18());
					psmt.setString(44, map.getUserDefined19());
					psmt.setString(45, map.getUserDefined20());
					psmt.setString(46, map.getUserDefined21());
					psmt.setString(47, map.getUserDefined22());
					psmt.setString(48, map.getUserDefined23());
					psmt.setString(49, map.getUserDefined24());
					psmt.setString(50, map.getUserDefined25());
					psmt.setString(51, map.getUserDefined26());
					psmt.setString(52, map.getUserDefined27());
					psmt.setString(53, map.getUserDefined28());
					psmt.setString(54, map.getUserDefined29());
					psmt.setString(55, map.getUserDefined30());
					psmt.setString(56, map.getUserDefined31());
					psmt.setString(57, map.getUserDefined32());
					psmt.setString(58, map.getUserDefined33());
					psmt.setString(59, map.getUserDefined34());
					psmt.setString(60, map.getUserDefined35());
					psmt.setString(61, map.getUserDefined36());
					psmt.setString(62, map.getUserDefined37());
					psmt.setString(63, map.getUserDefined38());
					psmt.setString(64, map.getUserDefined39());
					psmt.setString(65, map.getUserDefined40());
					psmt.setString(66, map.getUserDefined41());
					psmt.setString(67, map.getUserDefined42());
					psmt.setString(68, map.getUserDefined43());
					psmt.setString(69, map.getUserDefined44());
					psmt.setString(70, map.getUserDefined45());
					psmt.setString(71, map.getUserDefined1());
					psmt.setString(72, map.getUserDefined2());
					psmt.setString(73, map.getUserDefined3());
					psmt.setString(74, map.getUserDefined4());
					psmt.setString(75, map.getUserDefined5());
					psmt.setInt(76, map.getSubjectId());

					// State and sub-state ids of 0 or -1 mean no state and are stored as NULL.
					if (map.getMappingStateId() == -1
							|| map.getMappingStateId() == 0)
						psmt.setNull(77, java.sql.Types.NULL);
					else
						psmt.setInt(77, map.getMappingStateId());

					if (map.getMappingSubStateId() == -1
							|| map.getMappingSubStateId() == 0)
						psmt.setNull(78, java.sql.Types.NULL);
					else
						psmt.setInt(78, map.getMappingSubStateId());

					psmt.addBatch();
					// Parameters are cleared so that no value from this row carries over to the
					// next one.
					psmt.clearParameters();

				}// for end

				// The batch runs only when at least one mapping passed validation. Otherwise no
				// statement is executed.
				if (!finalInsertList.isEmpty()) {

					int[] recordsArray = psmt.executeBatch();
					int returnedCount = psmt.getUpdateCount();
					// A non-negative update count from the driver is used as is. Otherwise the
					// per-row counts of the batch are summed, for example 1+1+1 gives 3.
					recCount = (returnedCount >= 0) ? returnedCount : IntStream
							.of(recordsArray).sum();

					ADSConnectionPool.release(psmt);

					// Assignments, triggers, audit events and the success flag follow only when
					// the batch reports at least one row.
					if (recCount > 0) {

						// assignments for the new mappings
						List<AssignmentRecord> assignments = buildMappingAssignments(finalInsertList);

						// trigger
						recInserted = finalInsertList.stream()
								.map(Mapping::getMappingId)
								.collect(Collectors.toList());

						// Triggers receive the ids read from the Mapping objects after the insert.
						WorkflowTrigger.fireTriggers(recInserted, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, mappingManagerUtil.getUserDetails().getUserId());

						// auditing
						EventsManager eventManager = EventsManager.getInstance();
						EventFilterBuilder eventFilter = EventFilterBuilder.create();
						eventFilter.eventType = EventUtil.EventType.CREATE;
						eventFilter.nodeType = Node.NodeType.MM_MAPPING;
						eventFilter.nodes = (ArrayList) finalInsertList;
						eventFilter.name = mappingManagerUtil.getUserDetails()
								.getUserId();
						
						eventManager.handleRequest(eventFilter);
						
						totalRecords = recCount;
						// Assignments are written after the audit event has been handled.
						MappingDao.insertMapAssignments(assignments);
						requestStatus.setRequestSuccess(true);
					}

				}

			} // if- top-level-end
		}// try end
		catch (Exception e) {
			logger.error(
					"Exception occured in method : createMapping(s)",
					e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;

		} finally {
			// This runs on both the success path and the exception path.
			ADSConnectionPool.releaseQuickConnection(psmt, con);
		}

		// The steps below run after the connection has been released, so they are not part of the
		// batch insert.
		if (!finalInsertList.isEmpty()) {

			// insert specs
			if (fillSpecification && recCount > 0) {
				// The status is replaced by the result of the specification insert. Its success
				// flag then decides the message set further down.
				requestStatus = insertMappingSpecBatch(finalInsertList, recInserted);
			}

			if (fillDocuments) {

				// Documents are keyed by mapping id, and mappings with a null or empty document
				// list are left out.
				HashMap documentMap = new HashMap<>();

				finalInsertList.stream().forEach(map -> {
					if (map.getMappingDocuments() != null
							&& !map.getMappingDocuments().isEmpty()) {
						documentMap.put(map.getMappingId(),
								map.getMappingDocuments());
					}
				});

				// Add Mapping Documents
				DocumentService documents = new DocumentService(
						new DocumentUtil(mappingManagerUtil.getAccessToken()));
				speRequestStatus = documents.addDocumentsToMappings(documentMap);
			}

			if (fillExProperties) {

				KeyValueManager kvManager = new KeyValueManager(
						mappingManagerUtil.getUserDetails());

				CodesetService code = new CodesetService(new CodesetManagerUtil(
						mappingManagerUtil.getAccessToken()));

				for (Mapping map : finalInsertList) {

					if (!map.getExtendedProperties().isEmpty()) {

						// validating the extended properties before saving
						Map validatedValueMap = code
								.validateKeyValues(map.getExtendedProperties());

						List<KeyValue> finalKeyValueList = (List<KeyValue>) validatedValueMap
								.get("SUCCESS_IDS");

						List<String> invalidExList = (List<String>) validatedValueMap
								.get("INVALID_IDS");

						if (!invalidExList.isEmpty()) {
							String invalid = invalidExList.stream().collect(
									Collectors.joining(","));
							// Extended property failures use the form "mappingId -- key1,key2"
							// instead of the "projectId:subjectId:name" form.
							failedList.add(map.getMappingId() + " -- " + invalid);
						}

						if (!finalKeyValueList.isEmpty()) {

							// Each key value is given its own values as sub-values and its UI type
							// as its type before it is saved.
							finalKeyValueList.stream().forEach(element -> {
								element.setSubKeyValues(element.getKeyValues());
								element.setType(element.getUIType().toString());
							});

							KeyValue kv = new KeyValue();
							// The parent type is "-1", and both the parent id and the object id
							// are the new mapping's id.
							kv.setParentObjectTypeId("-1");
							kv.setParentObjectId(String.valueOf(map
									.getMappingId()));
							kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							kv.setObjectId(String.valueOf(map.getMappingId()));
							kvManager.insertOrUpdateKeyValuesDefault(kv,
									finalKeyValueList);
						}
					}
				}
			}
		}

		// totalRecords is set only when the batch reported rows, so "Create failed!" covers both
		// zero valid mappings and a zero count.
		if (totalRecords == 0) {
			requestStatus.setStatusMessage("Create failed!");
		} else {
			requestStatus.setStatusMessage("Mapping(s) created successfully");

			if (requestStatus.isRequestSuccess() == false) {
				requestStatus
						.setStatusMessage("Mapping(s) created successfully and "
								+ "Failed to add specification(s)");
			}
		}

		// FAILED_IDS is attached whenever documents were requested, even when the list is empty.
		// Entries from the document status are merged in afterwards, and an entry with the same
		// key would replace FAILED_IDS.
		if (fillDocuments || !failedList.isEmpty()) {

			Map<String, Object> tempMap = new HashMap<>();
			tempMap.put("FAILED_IDS", failedList);

			if (speRequestStatus.getUserObject() != null) {
				HashMap<String, List<Object>> temp = (HashMap<String, List<Object>>) speRequestStatus
						.getUserObject();
				tempMap.putAll(temp);
			}
			requestStatus.setUserObject(tempMap);
		}

		return requestStatus;
	}
}
