package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for merging the specification rows of one mapping into another. Rows, grid
 * preferences and key values are copied one row at a time on a single pooled connection.
 */
public class MappingDao {

	public MappingManagerUtil mappingManagerUtil;

	private static final Logger logger = LogManager
			.getLogger(MappingDao.class.getName());
	private static final Map<String, String> cache = new HashMap<String, String>();
	private static final Map<String,String> d = new HashMap<>();

	/**
	 * Copies the rows that compareMapSpecs picks from fromMapId into toMapId. With createVersion
	 * false, the target's existing rows are deleted first and the merge happens in place. With
	 * createVersion true, a new version of the target is created and the rows go into that
	 * version. Key values of the source map are then copied to whichever map received the rows.
	 * Errors are logged and reported as a failed status, never thrown.
	 */
	private RequestStatus mergeMapping(int fromMapId, int toMapId,
			boolean createVersion, String changeDesc) {
		MappingService objService = new MappingService(
				mappingManagerUtil.getUserDetails());
		RequestStatus objReqStatus = new RequestStatus();

		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// The description checks run before the id checks, so a versioned merge with bad ids
			// and no description reports the missing description.
			if (createVersion) {
				if (changeDesc == null || "".equalsIgnoreCase(changeDesc.trim())) {
					objReqStatus.setRequestSuccess(false);
					objReqStatus.setStatusMessage("Change description is mandatory");
					objReqStatus.setStatusDescription("Change description is mandatory");
					return objReqStatus;
				}
				
				// The limit is measured on the trimmed text, so surrounding spaces do not count
				// toward the 4000 characters.
				if (changeDesc != null && changeDesc.trim().length() > 4000) {
					return new RequestStatus(false, "Change description should not be greater than 4000 characters");
				}
			}

			if (fromMapId <= 0 || toMapId <= 0) {
				objReqStatus.setRequestSuccess(false);
				objReqStatus.setStatusMessage("Given id's are invalid");
				objReqStatus.setStatusDescription("Given id's are invalid");
				return objReqStatus;
			}
			
			// Version permission is required on both the source and the target mapping, and only
			// when a version is being created. A plain merge does no permission check here.
			if (createVersion) {
				// Check if the user has version permission.
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(fromMapId), AMMObjectTypes.MM_MAPPING_ID, 
						"com.ads.mm.permission.mm.mappings.version", mappingManagerUtil.getUserDetails())
					|| !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(toMapId), AMMObjectTypes.MM_MAPPING_ID, 
							"com.ads.mm.permission.mm.mappings.version", mappingManagerUtil.getUserDetails()) ) {
					return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
				}
			}

			String projId = "" + getProjectIdByMapId(toMapId);

			if (ApplicationUtil.isNullOrEmpty(projId)) {
				objReqStatus.setRequestSuccess(false);
				objReqStatus.setStatusMessage("Given target id is not valid");
				objReqStatus.setStatusDescription("Given target id is not valid");
				return objReqStatus;
			}
			
			String toMapIdstr = "" + toMapId;
			
			Mapping targetMapping = getMapping(toMapId, false, false, 0, 0);
			
			if ("Passive".equalsIgnoreCase(targetMapping.getMappingStatus())) {
				objReqStatus.setStatusMessage("Cannot merge mapping into passive map");
				objReqStatus.setStatusDescription("Cannot merge mapping into passive map");
				return objReqStatus;
			}
			
			// The lock info is a colon-separated string, and only its first field is read. "Y" in
			// any case means the target is locked; the else branch then reports the locked target
			// id in LOCKED_MAP_IDS.
			String lockInfo = mappingSpecDao.getSpecificationLock(projId, toMapIdstr);
			String[] lockres = lockInfo.split(":");

			if (!"Y".equalsIgnoreCase(lockres[0])) {

				List<Integer> mappingSeqIds = new ArrayList<>();

				MappingHelper objMapHelper = new MappingHelper(
						mappingManagerUtil.getUserDetails());

				Map<String, List<MappingSpecificationVo>> lEleIdmappingSpecData = objMapHelper
						.compareMapSpecs("" + fromMapId, "" + toMapId);

				// The grouping returned by compareMapSpecs is flattened, because only the sequence
				// ids of the selected rows are needed to load full rows.
				for (List<MappingSpecificationVo> objSpecRow : lEleIdmappingSpecData
						.values()) {
					for (MappingSpecificationVo mappingSpecificationVo : objSpecRow) {
						mappingSeqIds.add(Integer.valueOf(mappingSpecificationVo
								.getMapSequenceId()));
					}
				}

				List<MappingSpecificationRow> mappingSpecRowList = getMappingSpecificationRows(
						mappingSeqIds, Integer.parseInt(projId),
						0, 0);
				boolean res = false;

				if (!createVersion) {
					// Because of the short-circuit, rows are copied only if the delete succeeded.
					// A failed copy after a successful delete leaves the target with fewer rows
					// than before.
					res = objService.deleteAllMappings(projId, toMapIdstr);
					res = res && copyMappingRows(mappingSpecRowList, projId, toMapIdstr);
                    if (res == true) {
                        objReqStatus.setRequestSuccess(true);
                        objReqStatus.setStatusMessage("Mapping merged successfully");
                        AuditTrail.record(0, (UserDetails) null);
                        
                        objReqStatus.setId(toMapIdstr);
                        WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
                        workflowActionLogger.performAction(Integer.valueOf(toMapIdstr), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
                                WorkflowNode.ActionPerformed.UPDATED);
                    }
				} else if (createVersion) {
					targetMapping.setChangedDescription(changeDesc);
					// The new version's map id comes back as a String in the user object. All rows
					// and key values for this branch go to that id, not to toMapId.
					RequestStatus notused = createMappingVersion(targetMapping, true);
					String actualTargetMapId = (String) notused.getUserObject();
					res = copyMappingRows(mappingSpecRowList, projId, actualTargetMapId);
					
					if (res) {
						AuditTrail.record(0, (UserDetails) null);
						objReqStatus.setRequestSuccess(true);
						objReqStatus.setStatusMessage("Mapping merged successfully");
						objReqStatus.setId(actualTargetMapId);
						WorkflowActionLogger workflowActionLogger = new WorkflowActionLogger();
	                    workflowActionLogger.performAction(Integer.valueOf(actualTargetMapId),
	                    		Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.VERSIONED);
					}
				}

                // Key values are copied only after the rows were copied successfully. They go to
                // toMapId for a plain merge, or to the new version id stored in the status for a
                // versioned merge.
                if (objReqStatus.isRequestSuccess()) {
                    int mapVersionId = toMapId;
                    if (createVersion) {
                        mapVersionId = Integer.parseInt(objReqStatus.getId());
                    }

                    KeyValue filter = new KeyValue();
                    filter.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                    KeyValueManager keyValueManager = new KeyValueManager(mappingManagerUtil.getUserDetails());
                    filter.setObjectId("" + fromMapId);
                    filter.setFromParent(false);
                    filter.setFormatRefValues(false);
                    KeyValueDao keyValueDao;
                    
                    List<KeyValue> keyValues = keyValueManager.getVersioningKeyValues(filter);
                    // Ids are reset to 0 at every level so the entries are stored as new records
                    // under the target rather than matched to the source's records. For entries
                    // without a master config, the child lists are moved into subKeyValues, two
                    // levels deep.
                    keyValues.stream().forEach(k -> {
                        k.setId(0);
                        if (k.getMasterConfig() == null
                                && k.getKeyValues() != null
                                && !k.getKeyValues().isEmpty()) {
                            k.setSubKeyValues(k.getKeyValues());
                            k.getSubKeyValues().stream().forEach(k2 -> {
                                k2.setSubKeyValues(k2.getKeyValues());
                                k2.getSubKeyValues().stream().forEach(k3 -> {
                                    k3.setId(0);
                                });

                                k2.setId(0);
                            });
                        }
                    });

                    filter.setObjectId("" + mapVersionId);
                    filter.setParentObjectId("" + mapVersionId);
                    filter.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                    keyValueDao = new KeyValueDao();
                    
                    // The same filter object is reused with the target id, so oldKeyValues holds
                    // what the target already has.
                    List<KeyValue> oldKeyValues = keyValueManager.getVersioningKeyValues(filter);
                    if (!keyValues.isEmpty()) {
                        // A copied entry whose key and parent key match an existing one, ignoring
                        // case, takes over that entry's order.
                        for (KeyValue kv : oldKeyValues) {
                            for (KeyValue kv2 : keyValues) {
                                if (kv.getKey().equalsIgnoreCase(kv2.getKey())
                                        && kv.getParentKey().equalsIgnoreCase(kv2.getParentKey())) {
                                    kv2.setOrder(kv.getOrder());
                                }
                            }
                        }

                        keyValueDao.checkDuplicateWithDataBase(keyValues, AMMObjectTypes.MM_MAPPING_ID, mapVersionId);

                        if (!oldKeyValues.isEmpty()) {

                            // Copied entries not marked "UPDATE" by the duplicate check are
                            // numbered after the existing ones. For example, with 3 existing
                            // entries, the new ones get orders 4, 5, 6 and so on, in list order.
                            int startingOrder = oldKeyValues.size() + 1;
                            for (KeyValue k : keyValues) {
                                Object map = k.getUserData().get("UPDATE");
                                if (map == null) {
                                    k.setOrder(startingOrder++);
                                }

                            }
                        }
                    }
                    keyValueManager.insertOrUpdateKeyValuesDefault(filter, keyValues);
				}

			} else {
				objReqStatus.setRequestSuccess(false);
				objReqStatus.setStatusMessage("Map is locked");
				Map<String, String> lockMap = new HashMap<String, String>();
				lockMap.put("LOCKED_MAP_IDS", toMapIdstr);
				objReqStatus.setUserObject(lockMap);
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(
					"Exception Occured in method getMappingIdsListbySubjectName : {}",
					e.getMessage());
			objReqStatus.setRequestSuccess(false);
		} catch (Exception e) {
			logger.error(
					"Exception Occured in method getMappingIdsListbySubjectName : {}",
					e.getMessage());
			objReqStatus.setRequestSuccess(false);
		}

		return objReqStatus;
	}

	/**
	 * Inserts each given row into mapId and returns false if the outer block fails. It also copies
	 * the row's grid preferences, then the row key values, and finally sends one synchronous
	 * UPDATE event for all new rows. An empty list returns true and sends an event with no nodes.
	 */
	private boolean copyMappingRows(List<MappingSpecificationRow> rows,
			String projId, String mapId) {
		Connection connection = null;
		ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
		boolean success = true;
		PreparedStatement objStmtMapPref = null;
		PreparedStatement objStmtMapPref1 = null;
		PreparedStatement objStmtMapPref2 = null;
		PreparedStatement objStmtMapPref3 = null;
		String lTargetMapId = mapId;
        String lRowId = null;
		Map<Integer, Integer> rowIdMap = null;
		try {
			connection = ADSConnectionPool.getConnection();
			
			// Maps each source sequence id to the id of the row newly inserted for it. Insertion
			// order is kept, so key values and events follow the row order.
			rowIdMap = new LinkedHashMap<>();
			
			for (int i = 0; i < rows.size(); i++) {
				MappingSpecificationRow objMapSpecVO = rows.get(i);    
				String gridRowOrder = "" + objMapSpecVO.getRowOrder();
				// gridRowOrder is parsed with Float.parseFloat for parameter 62, so an empty value
				// is replaced by "0" first.
				if (StringUtils.isEmpty(gridRowOrder)) {
	                 gridRowOrder = "0"; 
	             }
				String lMapIdStr = "" + objMapSpecVO.getMappingId();
				String lSeqIdStr = "" + objMapSpecVO.getMappingSequenceId();
				 
				// The statement is prepared for each row and returns the generated map_seq_id of
				// the inserted row.
				preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection,
                        "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.insertmaptargetswithExistingdetails",
                        new String[] { "map_seq_id" });
				// Parameters 1 to 131 must stay in the exact order of the placeholders in the
				// named query. Adding or moving a column means renumbering every later parameter.
				preparedStatement.setInt(1, Integer.parseInt(projId));
				preparedStatement.setInt(2, Integer.parseInt(mapId));
				preparedStatement.setString(3, trimOrEmpty(objMapSpecVO.getExtendedBusinessRule()));
				
				// The source system id falls back to -1 when the text is empty, with -1 also
				// passed as the default to ApplicationUtil.parseInt.
				String str = ("" + objMapSpecVO.getSourceSystemId()).trim();
				if (str != null && str.length() > 0) {
					preparedStatement.setInt(4, ApplicationUtil.parseInt(
							str, -1));
				} else {
					preparedStatement.setInt(4, -1);
				}
				preparedStatement.setString(5, trimOrEmpty(objMapSpecVO.getSourceSystemName()));
				preparedStatement.setString(6, trimOrEmpty(objMapSpecVO.getSourceSystemEnvironmentName()));
				preparedStatement.setString(7, trimOrEmpty(objMapSpecVO.getSourceTableName()));
				preparedStatement.setString(8, trimOrEmpty(objMapSpecVO.getSourceColumnName()));
				preparedStatement.setString(9, trimOrEmpty(objMapSpecVO.getSourceColumnDatatype()));
				preparedStatement.setString(10, trimOrEmpty(objMapSpecVO.getSourceColumnLength() + ""));
				preparedStatement.setString(11, trimOrEmpty(objMapSpecVO.getSourceColumnPrecision() + ""));
				preparedStatement.setString(12, trimOrEmpty(objMapSpecVO.getSourceColumnScale() + ""));
				preparedStatement.setString(13, trimOrEmpty(objMapSpecVO.getSourceColumnDBDefaultValue() + ""));
				preparedStatement.setString(14, trimOrEmpty(objMapSpecVO.getSourceColumnDefinition()));
				preparedStatement.setString(15, trimOrEmpty(objMapSpecVO.isSourceColumnIdentityFlag() ? "Y" : "N"));
				preparedStatement.setString(16, trimOrEmpty(objMapSpecVO.isSourceColumnNullableFlag() ? "Y" : "N"));
				preparedStatement.setString(17, trimOrEmpty(objMapSpecVO.getSourcePercentNullValue()));
				preparedStatement.setString(18, trimOrEmpty(objMapSpecVO.isSourceNaturalKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(19, trimOrEmpty(objMapSpecVO.getSourceMinimumValue() + ""));
				preparedStatement.setString(20, trimOrEmpty(objMapSpecVO.getSourceMaximumValue() + ""));
				preparedStatement.setInt(21, ApplicationUtil.parseInt((Integer) objMapSpecVO.getTargetSystemId(), -1));
				preparedStatement.setString(22, trimOrEmpty(objMapSpecVO.getTargetSystemName()));
				preparedStatement.setString(23, trimOrEmpty(objMapSpecVO.getTargetSystemEnvironmentName()));
				preparedStatement.setString(24, trimOrEmpty(objMapSpecVO.getTargetTableName()));
				preparedStatement.setString(25, trimOrEmpty(objMapSpecVO.getTargetColumnName()));
				preparedStatement.setString(26, trimOrEmpty(objMapSpecVO.getTargetColumnDatatype()));
				preparedStatement.setString(27, trimOrEmpty(objMapSpecVO.getTargetColumnLength() + "").trim());
				preparedStatement.setString(28, trimOrEmpty(objMapSpecVO.getTargetColumnPrecision() + ""));
				preparedStatement.setString(29, trimOrEmpty(objMapSpecVO.getTargetColumnScale() + ""));
				preparedStatement.setString(30, trimOrEmpty(objMapSpecVO.getTargetColumnETLDefaultValue()));
				preparedStatement.setString(31, trimOrEmpty(objMapSpecVO.getTargetColumnDefinition()));
				preparedStatement.setString(32, trimOrEmpty(objMapSpecVO.isTargetNaturalKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(33, trimOrEmpty(objMapSpecVO.isTargetPrimaryKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(34, trimOrEmpty(objMapSpecVO.getTransformationLookupCondition()));
				preparedStatement.setString(35, trimOrEmpty(objMapSpecVO.getBusinessRule()));
				preparedStatement.setString(36, "" + (objMapSpecVO.isColumnMappingCompleteFlag() ? "Y" : "N"));
				// One timestamp and the current user id are bound twice, at 37/38 and 39/40, so
				// both pairs carry the same values for the new row.
				Timestamp dt = CommonDao.getDateTime();
				preparedStatement.setString(37, trimOrEmpty(mappingManagerUtil.getUserDetails().getUserId()));
				preparedStatement.setTimestamp(38, dt);
				preparedStatement.setString(39, trimOrEmpty(mappingManagerUtil.getUserDetails().getUserId()));
				preparedStatement.setTimestamp(40, dt);
				preparedStatement.setString(41, trimOrEmpty(objMapSpecVO.getUserDefined1()));
				preparedStatement.setString(42, trimOrEmpty(objMapSpecVO.getUserDefined2()));
				preparedStatement.setString(43, trimOrEmpty(objMapSpecVO.getUserDefined3()));
				preparedStatement.setString(44, trimOrEmpty(objMapSpecVO.getUserDefined4()));
				preparedStatement.setString(45, trimOrEmpty(objMapSpecVO.getMappingSpecificationRowComments()));
				preparedStatement.setString(46, trimOrEmpty(objMapSpecVO.isTargetColumnNullableFlag() ? "Y" : "N"));
				preparedStatement.setString(47, trimOrEmpty(objMapSpecVO.getUserDefined6()));
				preparedStatement.setString(48, trimOrEmpty(objMapSpecVO.getUserDefined7()));
				preparedStatement.setString(49, trimOrEmpty(objMapSpecVO.getUserDefined8()));
				preparedStatement.setString(50, trimOrEmpty(objMapSpecVO.getUserDefined9()));
				preparedStatement.setString(51, trimOrEmpty(objMapSpecVO.getUserDefined10()));
				preparedStatement.setString(52, trimOrEmpty(objMapSpecVO.getUserDefined5()));
				preparedStatement.setString(53, trimOrEmpty(objMapSpecVO.isSourceSDIFlag() ? "Y" : "N"));
				preparedStatement.setString(54, trimOrEmpty(objMapSpecVO.getSourceSDIDescription()));
				preparedStatement.setString(55, trimOrEmpty(objMapSpecVO.isTargetSDIFlag() ? "Y" : "N"));
				preparedStatement.setString(56, trimOrEmpty(objMapSpecVO.getTargetSDIDescription()));
				preparedStatement.setString(57, trimOrEmpty(objMapSpecVO.getLookupOn()));
				preparedStatement.setString(58, trimOrEmpty(objMapSpecVO.getTargetLogicalColumnName()));
				preparedStatement.setString(59, trimOrEmpty(objMapSpecVO.getSourceLogicalColumnName()));    
				preparedStatement.setString(60, trimOrEmpty(objMapSpecVO.getTargetColumnComments()));      
				preparedStatement.setString(61, trimOrEmpty(objMapSpecVO.getSourceColumnComments()));
				preparedStatement.setFloat(62, Float.parseFloat(gridRowOrder));
				preparedStatement.setString(63, trimOrEmpty(objMapSpecVO.getCSMMappingReference()));
				preparedStatement.setString(64, trimOrEmpty(objMapSpecVO.getSourceXPath()));
				preparedStatement.setString(65, trimOrEmpty(objMapSpecVO.getTargetXPath()));
				preparedStatement.setString(66, trimOrEmpty(objMapSpecVO.getLookupColumn()));
				preparedStatement.setString(67, trimOrEmpty(objMapSpecVO.getBaseSourceSystemName()));
				preparedStatement.setString(68, trimOrEmpty(objMapSpecVO.getBaseSourceSystemEnvironmentName()));
				preparedStatement.setString(69, trimOrEmpty(objMapSpecVO.getBaseTargetSystemName()));
				preparedStatement.setString(70, trimOrEmpty(objMapSpecVO.getBaseTargetSystemEnvironmentName()));
				preparedStatement.setString(71, trimOrEmpty(objMapSpecVO.getSourceTableClass()));
				preparedStatement.setString(72, trimOrEmpty(objMapSpecVO.getTargetTableClass()));
				preparedStatement.setString(73, trimOrEmpty(objMapSpecVO.getSourceColumnClass()));
				preparedStatement.setString(74, trimOrEmpty(objMapSpecVO.getTargetColumnClass()));
				preparedStatement.setString(75, trimOrEmpty(objMapSpecVO.isSourceBusinessKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(76, trimOrEmpty(objMapSpecVO.isTargetBusinessKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(77, trimOrEmpty(objMapSpecVO.getTargetTableAlias()));
				preparedStatement.setString(78, trimOrEmpty(objMapSpecVO.getSourceTableAlias()));
				preparedStatement.setString(79, trimOrEmpty(objMapSpecVO.getTargetColumnAlias()));
				preparedStatement.setString(80, trimOrEmpty(objMapSpecVO.getSourceColumnAlias()));
				preparedStatement.setString(81, trimOrEmpty(objMapSpecVO.isSourcePrimaryKeyFlag() ? "Y" : "N"));
				preparedStatement.setString(82, trimOrEmpty(objMapSpecVO.getUserDefined11()));
				preparedStatement.setString(83, trimOrEmpty(objMapSpecVO.getUserDefined12()));
				preparedStatement.setString(84, trimOrEmpty(objMapSpecVO.getUserDefined13()));
				preparedStatement.setString(85, trimOrEmpty(objMapSpecVO.getUserDefined14()));
				preparedStatement.setString(86, trimOrEmpty(objMapSpecVO.getUserDefined15()));
				preparedStatement.setString(87, trimOrEmpty(objMapSpecVO.getUserDefined16()));
				preparedStatement.setString(88, trimOrEmpty(objMapSpecVO.getUserDefined17()));
				preparedStatement.setString(89, trimOrEmpty(objMapSpecVO.getUserDefined18()));
				preparedStatement.setString(90, trimOrEmpty(objMapSpecVO.getUserDefined19()));
				preparedStatement.setString(91, trimOrEmpty(objMapSpecVO.getUserDefined20()));
				preparedStatement.setString(92, trimOrEmpty(objMapSpecVO.getUserDefined21()));
				preparedStatement.setString(93, trimOrEmpty(objMapSpecVO.getUserDefined22()));
				preparedStatement.setString(94, trimOrEmpty(objMapSpecVO.getUserDefined23()));
				preparedStatement.setString(95, trimOrEmpty(objMapSpecVO.getUserDefined24()));
				preparedStatement.setString(96, trimOrEmpty(objMapSpecVO.getUserDefined25()));
				preparedStatement.setString(97, trimOrEmpty(objMapSpecVO.getUserDefined26()));
				preparedStatement.setString(98, trimOrEmpty(objMapSpecVO.getUserDefined27()));
				preparedStatement.setString(99, trimOrEmpty(objMapSpecVO.getUserDefined28()));
				preparedStatement.setString(100, trimOrEmpty(objMapSpecVO.getUserDefined29()));
				preparedStatement.setString(101, trimOrEmpty(objMapSpecVO.getUserDefined30()));
				preparedStatement.setString(102, trimOrEmpty(objMapSpecVO.getUserDefined31()));
				preparedStatement.setString(103, trimOrEmpty(objMapSpecVO.getUserDefined32()));
				preparedStatement.setString(104, trimOrEmpty(objMapSpecVO.getUserDefined33()));
				preparedStatement.setString(105, trimOrEmpty(objMapSpecVO.getUserDefined34()));
				preparedStatement.setString(106, trimOrEmpty(objMapSpecVO.getUserDefined35()));
				preparedStatement.setString(107, trimOrEmpty(objMapSpecVO.getUserDefined36()));
				preparedStatement.setString(108, trimOrEmpty(objMapSpecVO.getUserDefined37()));
				preparedStatement.setString(109, trimOrEmpty(objMapSpecVO.getUserDefined38()));
				preparedStatement.setString(110, trimOrEmpty(objMapSpecVO.getUserDefined39()));
				preparedStatement.setString(111, trimOrEmpty(objMapSpecVO.getUserDefined40()));
				preparedStatement.setString(112, trimOrEmpty(objMapSpecVO.getUserDefined41()));
				preparedStatement.setString(113, trimOrEmpty(objMapSpecVO.getUserDefined42()));
				preparedStatement.setString(114, trimOrEmpty(objMapSpecVO.getUserDefined43()));
				preparedStatement.setString(115, trimOrEmpty(objMapSpecVO.getUserDefined44()));
				preparedStatement.setString(116, trimOrEmpty(objMapSpecVO.getUserDefined45()));
				preparedStatement.setString(117, trimOrEmpty(objMapSpecVO.getUserDefined46()));
				preparedStatement.setString(118, trimOrEmpty(objMapSpecVO.getUserDefined47()));
				preparedStatement.setString(119, trimOrEmpty(objMapSpecVO.getUserDefined48()));
				preparedStatement.setString(120, trimOrEmpty(objMapSpecVO.getUserDefined49()));
				preparedStatement.setString(121, trimOrEmpty(objMapSpecVO.getUserDefined50()));
				preparedStatement.setString(122, trimOrEmpty(objMapSpecVO.getSpecificationArtifacts()));
                preparedStatement.setString(123, trimOrEmpty(objMapSpecVO.getRdmReferenceTable()));
				preparedStatement.setString(124, trimOrEmpty(objMapSpecVO.getSourceTableType()));
				preparedStatement.setString(125, trimOrEmpty(objMapSpecVO.getTargetTableType()));
				preparedStatement.setString(126, trimOrEmpty(objMapSpecVO.getSourceEntityUID()));
				preparedStatement.setString(127, trimOrEmpty(objMapSpecVO.getTargetEntityUID()));
				preparedStatement.setString(128, trimOrEmpty(objMapSpecVO.getSourceEnvBusinessEntityType()));
				preparedStatement.setString(129, trimOrEmpty(objMapSpecVO.getTargetEnvBusinessEntityType()));
				preparedStatement.setString(130, trimOrEmpty(objMapSpecVO.getSourceTableBusinessEntityType()));
				preparedStatement.setString(131, trimOrEmpty(objMapSpecVO.getTargetTableBusinessEntityType()));
				// A failure to insert a single row is only logged, and the loop moves on to the
				// next row. Such a row is then missing from rowIdMap, so it gets no key values and
				// no event.
				try {	
					preparedStatement.executeUpdate();
					resultSet = preparedStatement.getGeneratedKeys();
					if (!Objects.isNull(resultSet) && resultSet.next()) {
						lRowId = resultSet.getString(1);
					}

					if (lSeqIdStr != null && !"".equals(lSeqIdStr)) {
                       // Integer.valueOf throws here if no generated key was read and lRowId is
                       // still null. The exception is caught by the handler just below.
                       rowIdMap.put(Integer.valueOf(lSeqIdStr), Integer.valueOf(lRowId));
					}
					
				} catch (Exception e) {
					logger.error(
							"Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"
									+ projId + " , mapId : " + mapId + "  ", e);
				} finally {
					ADSConnectionPool.release(resultSet, preparedStatement);
				}
				// Copy the grid format preferences of the source row to the new row.
				String selectSql = "SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?";
	            String insertSql = "INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)";
	            
	            
	            objStmtMapPref = connection
						.prepareStatement(selectSql);
	            objStmtMapPref1 = connection.prepareStatement(insertSql);
	            objStmtMapPref.setString(1,
						"MAPPING_GRID_FORMAT_" + lMapIdStr + "_" + lSeqIdStr + "_ROW");

	            resultSet = objStmtMapPref.executeQuery();
	            while (resultSet.next()) {
	                    objStmtMapPref1.setString(1, "MAPPING_GRID_FORMAT_" + lTargetMapId + "_" + lRowId + "_ROW");
	                    objStmtMapPref1.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
	                    objStmtMapPref1.executeUpdate();
	            }
	           
	            ADSConnectionPool.release(resultSet, objStmtMapPref);
	            ADSConnectionPool.release(objStmtMapPref1);
	            
	            // Column-level preferences match the prefix
	            // MAPPING_GRID_FORMAT_<mapId>_<seqId>_COL. Each matching key is rewritten by
	            // replacing the map id and then the sequence id, so MAPPING_GRID_FORMAT_12_7_COL3
	            // becomes MAPPING_GRID_FORMAT_30_95_COL3.
	            objStmtMapPref2 = connection.prepareStatement(selectSql);
	            objStmtMapPref3 = connection.prepareStatement(insertSql);
	            objStmtMapPref2.setString(1,
		                "MAPPING_GRID_FORMAT_" + lMapIdStr + "_" + lSeqIdStr + "_COL%");
	            resultSet = objStmtMapPref2.executeQuery();
	            
	            while (resultSet.next()) {
	                String userID = resultSet.getString("USER_ID");
	                if ( userID != null ) {
	                    // replaceAll replaces every occurrence of the id digits in the key, not
	                    // just the id segment.
	                    objStmtMapPref3.setString(1, userID.replaceAll(lMapIdStr, lTargetMapId)
	                    		.replaceAll(lSeqIdStr, lRowId));
	                    objStmtMapPref3.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
	                    objStmtMapPref3.executeUpdate();
	                }
	            }
	            ADSConnectionPool.release(resultSet, objStmtMapPref2);
	            ADSConnectionPool.release(objStmtMapPref3);   
			}
			// Row key values are copied using the old-to-new row id pairs, and only when at least
			// one row was inserted.
			if (!rowIdMap.isEmpty()) {
	            KeyValueDao objKeyValueDao = new KeyValueDao();
	            objKeyValueDao.insertMapSpecKeyValue(rowIdMap, AMMObjectTypes.MM_MAPPING_ROW_ID, mappingManagerUtil.getUserDetails());
			}
		} catch (SQLException e) {
			logger.error(
					"Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"
							+ projId + " , mapId : " + mapId + "  ", e);
			success = false;
		} catch (Exception e) {
			logger.error(
					"Exception occured in Method : insertMapTargetsWithExistingDetails with projId :"
							+ projId + " , mapId : " + mapId + "  ", e);
			success = false;
		} finally {
            ADSConnectionPool.release(objStmtMapPref);
            ADSConnectionPool.release(resultSet, objStmtMapPref1, connection);
            ADSConnectionPool.release(objStmtMapPref2);
            ADSConnectionPool.release(objStmtMapPref3);
		    ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		// The event is sent only when the whole copy succeeded, with one node per new row id. It
		// is synchronous, so listeners finish before this method returns.
		if (success) {
			List<BasicNode> changedNodes = rowIdMap.values().stream().map(k -> new BasicNode(
			        Node.NodeType.MM_MAPPING_ROW, k)).collect(Collectors.toList());
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder eventFilter = EventFilterBuilder.create();
			eventFilter.eventType = EventUtil.EventType.UPDATE;
			eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
			eventFilter.nodes = changedNodes;
			eventFilter.synchronous = true;
			eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
			eventsManager.handleRequest(eventFilter);
		}
		return success;
	}
}
