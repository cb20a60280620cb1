package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * @MappingDao - Class for Mapping related Database operations
 * 
 */
public class MappingDao {

	/**
	 * This must be set before either delete method runs, since both dereference it for user
	 * details and messages.
	 */
	public MappingManagerUtil mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
	private static final Map<String, String> cache = new HashMap<String, String>();

	public final RequestStatus deleteMappingSpecifications(List<Integer> seqIdsList) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pStmt = null;
		List<Integer> listOfIds = new ArrayList<Integer>();
		String projectId = "";
		String mapId = "";
		MappingService mappingService = new MappingService();
		Map<String, Object> msgDisplay = new HashMap<String, Object>();
		List<MappingSpecificationRow> mappingSpecificationRows = new ArrayList<MappingSpecificationRow>();
		try {
			try {
				// addAll never runs if the lookup throws, so the list is always empty there and
				// any lookup failure ends the request as failed.
				mappingSpecificationRows.addAll(getMappingSpecificationRows(seqIdsList, 0, 0));
			} catch (Exception e) {
				if (mappingSpecificationRows.isEmpty()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("doesn't exists mapping sequence ids");
					return requestStatus;
				}
			}
			// These are the requested ids that matched no specification row.
			List<Integer> filteredSpecMapSeqIds = seqIdsList.stream()
					.filter(input -> !mappingSpecificationRows.stream().anyMatch(row -> row.getMappingSequenceId() == input)).collect(Collectors.toList());
			List<String> invalidMappingSequenceIds = new ArrayList<String>();
			// Sequence ids without a matching mapping specification row
			filteredSpecMapSeqIds.forEach(i -> invalidMappingSequenceIds.add(i + "--" + "Invalid mapping sequence id"));
			if (!invalidMappingSequenceIds.isEmpty()) {
				msgDisplay.put("INVALID_IDS", invalidMappingSequenceIds.toString());
				requestStatus.setUserObject(msgDisplay);
			}
			// Keep only the sequence ids that exist
			List<Integer> filterMapSpecSeqIds = new ArrayList<Integer>();
			for (Integer seqId : seqIdsList) {
				if (!filteredSpecMapSeqIds.stream().anyMatch(e -> Objects.equals(e, seqId))) {
					filterMapSpecSeqIds.add(seqId);
				}
			}
			if (filterMapSpecSeqIds.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid mapping sequence ids");
				return requestStatus;
			}
			List<Mapping> mappingRecord = getMappingsForView(mappingSpecificationRows.stream().map(MappingSpecificationRow::getMappingId).collect(Collectors.toList()), false, false, null, Boolean.FALSE, 0, 0);
			List<String> filteredMapSeqIds = new ArrayList<String>();
			List<Integer> validFilterSeqId = new ArrayList<Integer>();
			for (MappingSpecificationRow mappingSpecRow : mappingSpecificationRows) {
				for (Mapping mapping : mappingRecord) {
					// Only the first mapping with the same id is inspected. Passive mappings are
					// reported and their ids are excluded from deletion.
					if (mappingSpecRow.getMappingId() == mapping.getMappingId()) {
						if ("Passive".equalsIgnoreCase(mapping.getMappingStatus())) {
							filteredMapSeqIds.add("mapping sequence id " + mappingSpecRow.getMappingSequenceId() + " : " + mapping.getMappingId() + " -- mapping as the given mapid is not active");
							validFilterSeqId.add(mappingSpecRow.getMappingSequenceId());
						}
						break;
					}
				}
			}
			// Filtered Passive map_ids
			if (!filteredMapSeqIds.isEmpty()) {
				msgDisplay.put("FAILED_IDS", filteredMapSeqIds.toString());
				requestStatus.setUserObject(msgDisplay);
			}
			// What remains are existing ids whose mapping is not passive.
			List<Integer> validSeqIds = filterMapSpecSeqIds.stream().filter(e -> !validFilterSeqId.stream().anyMatch(i -> Objects.equals(i, e))).collect(Collectors.toList());
			if (!validSeqIds.isEmpty()) {
				HashMap<Integer, HashMap<String, Integer>> lockMapping = getLockStatusByIds(validSeqIds);
				valid_Ids: for (int seqId : validSeqIds) {
					// projectId and mapId carry over from the previous id when no "project:map"
					// pair is found. The workflow update after the delete uses the mapId left by
					// the last id processed.
					String projIdMapId = getProjIdMapId(seqId);
					// An empty result means no project/map pair was found for the id.
					if (!"".equals(projIdMapId)) {// published check
						projectId = projIdMapId.split(":")[0];
						mapId = projIdMapId.split(":")[1];
					}
					if (MappingService.isMapPublished(projectId, mapId)) {
						// This put replaces any earlier PUBLISHED_MAP_IDS value, so only the last
						// published map id is reported.
						msgDisplay.put("PUBLISHED_MAP_IDS", "" + mapId);
						requestStatus.setUserObject(msgDisplay);
						continue valid_Ids;
					}
					HashMap<String, Integer> lock_Ids = lockMapping.get(seqId);
					// Ids with no lock row never reach listOfIds, so they are not deleted.
					if (lock_Ids != null) {
						Iterator<Map.Entry<String, Integer>> iterator = lock_Ids.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, Integer> lockIds = iterator.next();
							// A key other than "Y" means unlocked. The contains check keeps an id
							// from being listed or permission-checked twice.
							if (!"Y".equalsIgnoreCase(lockIds.getKey()) && !listOfIds.contains(seqId)) {
								// permission for user
								if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(seqId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", mappingManagerUtil.getUserDetails())) {
									// This replaces the FAILED_IDS entry set for passive mappings,
									// so the last denied id overwrites it.
									msgDisplay.put("FAILED_IDS", seqId + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
									requestStatus.setUserObject(msgDisplay);
								} else {
									listOfIds.add(seqId);
								}

							} else {
								// A locked id fails the whole request status, and the message
								// holds its map id.
								requestStatus.setRequestSuccess(false);
								msgDisplay.put("LOCKED_MAP_IDS", "" + lock_Ids.get(lockIds.getKey()));
								requestStatus.setUserObject(msgDisplay);
							}
						}
					}
				}
			}
			if (!listOfIds.isEmpty()) {
				connection = ADSConnectionPool.getConnection();
				pStmt = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids"));
				// All ids go in one comma-joined parameter, so [3, 7, 9] is sent as "3,7,9".
				pStmt.setString(1, StringUtils.join(listOfIds.iterator(), ","));
				int deleteStatusCount = pStmt.executeUpdate();
				// Success is set only when at least one row was deleted. Otherwise the status
				// keeps whatever the checks above set.
				if (deleteStatusCount > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping specification(s) deleted successfully");
					AuditTrail.record(0, (UserDetails) null);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.newInstance();
					eventFilter.eventType = EventUtil.EventType.DELETE;
					eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
					// The cast holds because listOfIds is created as an ArrayList.
					eventFilter.objectTypeIds = (ArrayList<Integer>) listOfIds;
					eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
					eventsManager.fireEvent(eventFilter);
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					// If mapId is still "", Integer.valueOf throws NumberFormatException, and the
					// catch below turns it into a failed status after the rows are already
					// deleted.
					workflowNodeService.updateMappingAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (DaoException | NumberFormatException | SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList + e.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList, e);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList + e.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + seqIdsList, e);
		} finally {
			// No result set is opened here, hence null.
			ADSConnectionPool.release(null, pStmt, connection);
		}
		return requestStatus;
	}

	/**
	 * @param mappingSpecRows
	 * @return RequestStatus Deletes the mapping specification rows
	 *         given through their sequence ids Check permission for the same.
	 *
	 */

	public final RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecRows) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pStmt = null;
		List<Integer> listOfIds = new ArrayList<Integer>();
		List<Integer> listOfMappingIds = new ArrayList<Integer>();
		MappingService mappingService = new MappingService();
		MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		Map<String, Object> msgDisplay = new HashMap<String, Object>();
		Map<Integer, String> getFilter_ids = new HashMap<Integer, String>();
		try {
			// The checks run in this order: permission, published, id pairing, release flag,
			// passive. A row is queued for deletion only if it passes all of them.
			for (MappingSpecificationRow seqId : mappingSpecRows) {
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(seqId.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", mappingManagerUtil.getUserDetails())) {
					int mappingId = seqId.getMappingId();
					int projId = getProjectIdByMapId(mappingId);
					if (MappingService.isMapPublished("" + projId, "" + mappingId)) {
						// Unlike the id-list variant, each message key here accumulates a list
						// instead of keeping one value.
						List<String> publishedMapIds = (List<String>) msgDisplay.get("PUBLISHED_MAP_IDS");
						if (publishedMapIds == null) {
							publishedMapIds = new ArrayList<String>();
						}
						publishedMapIds.add("" + mappingId);
						msgDisplay.put("PUBLISHED_MAP_IDS", publishedMapIds);
						requestStatus.setUserObject(msgDisplay);
					} else if (!isMapIdAndMapSpecIdExists(mappingId, seqId.getMappingSequenceId())) {
						List<String> invalidMap_MapSpecId = (List<String>) msgDisplay.get("INVALID_COMBINATION_IDS");
						if (invalidMap_MapSpecId == null) {
							invalidMap_MapSpecId = new ArrayList<String>();
						}
						invalidMap_MapSpecId.add("Invalid Combinations of mapping id " + mappingId + " and " + seqId.getMappingSequenceId());
						msgDisplay.put("INVALID_COMBINATION_IDS", invalidMap_MapSpecId);
						requestStatus.setUserObject(msgDisplay);
					} else if ("Y".equalsIgnoreCase(MappingHelper.getMapIdCount("" + mappingId))) {
						List<String> publishedMapIds = (List<String>) msgDisplay.get("RELEASE_OBJECT_IDS");
						if (publishedMapIds == null) {
							publishedMapIds = new ArrayList<String>();
						}
						publishedMapIds.add("" + mappingId);
						msgDisplay.put("RELEASE_OBJECT_IDS", publishedMapIds);
						requestStatus.setUserObject(msgDisplay);
					} else if ("Passive".equalsIgnoreCase(mappingManagerUtil.getMapping(mappingId).getMappingStatus())) {
						List<String> passiveMapIds = (List<String>) msgDisplay.get("PASSIVE_MAP_IDS");
						if (passiveMapIds == null) {
							passiveMapIds = new ArrayList<String>();
						}
						passiveMapIds.add("" + mappingId);
						msgDisplay.put("PASSIVE_MAP_IDS", passiveMapIds);
						requestStatus.setUserObject(msgDisplay);
					} else {
						listOfIds.add(seqId.getMappingSequenceId());
						listOfMappingIds.add(mappingId);
					}
				} else {
					// Denied rows are keyed by sequence id and reported under FAILED_IDS below.
					getFilter_ids.put(seqId.getMappingSequenceId(), mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit.delete"));
				}
			}
			if (!getFilter_ids.isEmpty()) {
				// The existing user object is reused when present, so FAILED_IDS sits beside the
				// other message keys.
				Map<String, Map<Integer, String>> filter_ids = (Map<String, Map<Integer, String>>) requestStatus.getUserObject() != null ? (Map<String, Map<Integer, String>>) requestStatus.getUserObject()
						: new HashMap<String, Map<Integer, String>>();
				filter_ids.put("FAILED_IDS", getFilter_ids);
				requestStatus.setUserObject(filter_ids);
			}

			List<Integer> filterMapFailed = new ArrayList<Integer>();
			// Filtered Locked ids

			HashMap<Integer, HashMap<String, Integer>> lockMapping = getLockStatusByIds(listOfIds);
			if (!lockMapping.isEmpty()) {
				valid_Ids: for (int seqId : listOfIds) {
					HashMap<String, Integer> lock_Ids = lockMapping.get(seqId);
					if (lock_Ids != null) {
						Iterator<Map.Entry<String, Integer>> iterator = lock_Ids.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, Integer> lockIds = iterator.next();
							// Ids collected in filterMapFailed are the unlocked ones deleted
							// below.
							if (!"Y".equalsIgnoreCase(lockIds.getKey()) && !filterMapFailed.contains(seqId)) {
								filterMapFailed.add(seqId);
							} else {
								requestStatus.setRequestSuccess(false);
								List<String> listOfmapIds = (List<String>) msgDisplay.get("LOCKED_MAP_IDS");
								if (listOfmapIds == null) {
									listOfmapIds = new ArrayList<String>();
								}
								listOfmapIds.add("" + lock_Ids.get(lockIds.getKey()));
								msgDisplay.put("LOCKED_MAP_IDS", listOfmapIds);
								requestStatus.setUserObject(msgDisplay);
							}
						}
					}
				}
			}

			if (filterMapFailed.size() > 0) {
				connection = ADSConnectionPool.getConnection();
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.mappingmanagerutilhelper.deletemapspecsbyids");
				pStmt.setString(1, StringUtils.join(filterMapFailed.iterator(), ","));
				int deleteStatusCount = pStmt.executeUpdate();
				if (deleteStatusCount > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping Specification(s) Deleted Successfully");
					AuditTrail.record(0, (UserDetails) null);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.newInstance();
					eventFilter.eventType = EventUtil.EventType.DELETE;
					eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
					eventFilter.objectTypeIds = (ArrayList<Integer>) filterMapFailed;
					eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
					eventsManager.fireEvent(eventFilter);
					WorkflowNodeService workflowNodeService = new WorkflowNodeService();
					// listOfMappingIds includes every row that passed the checks above, taken
					// before the lock filter.
					workflowNodeService.updateMappingsAction(listOfMappingIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + listOfIds + e.getMessage());
			logger.error("Exception occured in method : deleteMappingSpecifications with " + " seqIdsList : " + listOfIds, e);
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
		return requestStatus;

	}

	/**
	 * @return HashMap keyed by map_seq_id, holding the specification lock flag
	 *         mapped to its map_id
	 *
	 */

	@SneakyThrows
	private static HashMap<Integer, HashMap<String, Integer>> getLockStatusByIds(List<Integer> seqIdsList) {
		HashMap<Integer, HashMap<String, Integer>> listOfMapping = new HashMap<Integer, HashMap<String, Integer>>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			// nothing is fetched if seqIdsList is empty
			if (seqIdsList.size() > 0) {
				conn = ADSConnectionPool.getConnection();
				String maplock_withCount = SqlQueryLoader.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.getmaplockstatusbyid");
				// The id list is spliced into the query text, not bound as a parameter: [3, 7, 9]
				// prints as "[3, 7, 9]" and becomes "3, 7, 9" in place of %MAPSEQID%.
				maplock_withCount = maplock_withCount.replace("%MAPSEQID%", seqIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstmt = conn.prepareStatement(maplock_withCount);
				// The driver is asked to fetch up to 1000 rows per round trip.
				pstmt.setFetchSize(1000);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					HashMap<String, Integer> innerList = new HashMap<String, Integer>();
					// A null lock flag is stored under the key "", so only "Y" counts as locked. A
					// later row with the same MAP_SEQ_ID replaces the earlier entry, leaving one
					// flag per id.
					innerList.put((rs.getString("ISSPECIFICATION_LOCK") == null ? "" : rs.getString("ISSPECIFICATION_LOCK")), rs.getInt("MAP_ID"));
					listOfMapping.put(rs.getInt("MAP_SEQ_ID"), innerList);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception occured in method : getLockStatus with " + " seqIdsList : " + seqIdsList, e);
			throw new DaoException("Exception occured in method : getLockStatus with " + " seqIdsList : " + seqIdsList + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}

		return listOfMapping;
	}

}
