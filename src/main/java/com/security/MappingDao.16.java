package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping specification updates, moving a mapping, and exporting a mapping. Every
 * public path dereferences mappingManagerUtil, so it has to be assigned first.
 */
public class MappingDao {

    public MappingManagerUtil mappingManagerUtil;
    private static final Logger LOGGER = LogManager.getLogger(MappingDao.class.getName());
    private final static Map<String,String> labelCache = new HashMap<>();   

    private static final String UPDATE_SQL_QUERY_KEY = "com.ads.api.util.helper.mappingmanagerutilhelper.updatemapspec";
    /**
     * Updates mapping specification rows in one batch. Rows of locked, passive, published or
     * release-object maps, and rows whose map and sequence ids do not pair up, are skipped and
     * listed in the user object. A non-positive mapId or an unknown MapSeqId ends the whole call
     * with a failure. mappingManagerUtil must be set before calling.
     */
    public final RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> mappingSpecifications) {
        Connection connection = null;
        PreparedStatement statement = null;
        int[] count;
        RequestStatus requestStatus = new RequestStatus();
        Map<Integer, String> mapIds = new HashMap<>();
        List<Integer> lockedIds = new ArrayList<>();
        List<String> passiveMapIds=new ArrayList<>();
        List<Integer> rlsedIds = new ArrayList<>();
        List<Integer> publishedMapId = new ArrayList<>();
        List<String> invalidCombination = new ArrayList<>();

        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        WorkflowNodeService workflowNodeService = new WorkflowNodeService();

        List<Integer> mapSpecIds = new ArrayList<>();
        try {

            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, UPDATE_SQL_QUERY_KEY);
            for (MappingSpecificationRow mappingSpecification : mappingSpecifications) {
                int mapId = mappingSpecification.getMappingId();
                // This return, and the invalid MapSeqId return below, leave before executeBatch,
                // so no row batched so far in this call is written by the batch statement. The
                // finally block still releases the connection.
                if (mapId <= 0) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("MapId is Mandatory");
                    return requestStatus;
                }
                String userId = mappingManagerUtil.getUserDetails().getUserId();
                Timestamp lastUpdatedDate = CommonDao.getDateTime();
                String rowOrder = ""+ mappingSpecification.getRowOrder();
                if (rowOrder == null || "".equals(rowOrder)) {    rowOrder = "0";    }

                Mapping mapping= mappingManagerUtil.getMapping(mapId);
                int projectId = mapping.getProjectId();

                String actionInProgress = mappingSpecDao.getSpecificationLock(projectId+"", ""+mapId);
                // The lock value is colon separated and only its first field is read. A value with
                // no colon is compared whole, so "Y" alone also counts as locked.
                if ("Y".equalsIgnoreCase(actionInProgress.split(":")[0])) { lockedIds.add(mapId);continue;    }
                if ("Passive".equalsIgnoreCase(mapping.getMappingStatus())) {
                    passiveMapIds.add(mapId +"--Mapping Specifications cannot be updated for Passive Maps");
                    continue;
                }
                if (mapping.isPublished()){ publishedMapId.add(mapId); continue; }
                new MappingHelper(mappingManagerUtil.getUserDetails());
                String isReleaseObject = MappingHelper.getReleaseObjectFlag(mapId+"");
                if("Y".equalsIgnoreCase(isReleaseObject)){  rlsedIds.add(mapId); continue; }
                int mapSeqId = mappingSpecification.getMappingSequenceId();
                // The checks run in a fixed order (lock, passive, published, release object, id
                // pairing), so each skipped row lands in exactly one report list, the first that
                // applies.
                if (!isValidMapSeqCombination(mapId, mapSeqId)) { invalidCombination.add("Invalid Combinations of mapping id "+mapId+" and "+mapSeqId);  continue; }
                // Only maps with at least one row past the skip checks are recorded here. The
                // first row's user id is kept for the audit update below.
                if(!mapIds.containsKey(mapId)) { mapIds.put(mapId,userId);}

                boolean mapSpecIdExistsFlag = isMapSpecIdExists(mapSeqId);
                if (!mapSpecIdExistsFlag) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("MapSeqId is invalid");
                    return requestStatus;
                } else {
                    mapSpecIds.add(mapSeqId);
                }

                // Parameter positions must match the statement loaded under UPDATE_SQL_QUERY_KEY:
                // 130 parameters, with mapSeqId last. Adding or moving a column means renumbering
                // everything after it. Positions 65 to 68 bind the same system and environment
                // names as 5, 6, 22 and 23.
                statement.setInt(1, projectId);
                statement.setInt(2, mapId);
                statement.setString(3, trimOrEmpty(mappingSpecification.getExtendedBusinessRule()));
                statement.setInt(4, -1);
                statement.setString(5, trimOrEmpty(mappingSpecification.getSourceSystemName()));
                statement.setString(6, trimOrEmpty(mappingSpecification.getSourceSystemEnvironmentName()));
                statement.setString(7, trimOrEmpty(mappingSpecification.getSourceTableName()));
                statement.setString(8, trimOrEmpty(mappingSpecification.getSourceColumnName()));
                statement.setString(9, trimOrEmpty(mappingSpecification.getSourceColumnDatatype()));
                statement.setString(10, trimOrEmpty(""+ mappingSpecification.getSourceColumnLength()));
                statement.setString(11, trimOrEmpty(""+ mappingSpecification.getSourceColumnPrecision()));
                statement.setString(12, trimOrEmpty(""+ mappingSpecification.getSourceColumnScale()));
                statement.setString(13, trimOrEmpty(""+ mappingSpecification.getSourceColumnDBDefaultValue()));
                statement.setString(14, trimOrEmpty(mappingSpecification.getSourceColumnDefinition()));
                statement.setString(15, trimOrEmpty(mappingSpecification.isSourceColumnIdentityFlag() ? "Y" : "N"));
                statement.setString(16, trimOrEmpty(mappingSpecification.isSourceColumnNullableFlag() ? "Y" : "N"));
                statement.setString(17, trimOrEmpty(mappingSpecification.getSourcePercentNullValue()));
                statement.setString(18, trimOrEmpty(mappingSpecification.isSourceNaturalKeyFlag() ? "Y" : "N"));
                statement.setString(19, trimOrEmpty(""+ mappingSpecification.getSourceMinimumValue()));
                statement.setString(20, trimOrEmpty(""+ mappingSpecification.getSourceMaximumValue()));
                statement.setInt(21, -1);
                statement.setString(22, trimOrEmpty(mappingSpecification.getTargetSystemName()));
                statement.setString(23, trimOrEmpty(mappingSpecification.getTargetSystemEnvironmentName()));
                statement.setString(24, trimOrEmpty(mappingSpecification.getTargetTableName()));
                statement.setString(25, trimOrEmpty(mappingSpecification.getTargetColumnName()));
                statement.setString(26, trimOrEmpty(mappingSpecification.getTargetColumnDatatype()));
                statement.setString(27, trimOrEmpty(""+ mappingSpecification.getTargetColumnLength()));
                statement.setString(28, trimOrEmpty(""+ mappingSpecification.getTargetColumnPrecision()));
                statement.setString(29, trimOrEmpty(""+ mappingSpecification.getTargetColumnScale()));
                statement.setString(30, trimOrEmpty(mappingSpecification.getTargetColumnETLDefaultValue()));
                statement.setString(31, trimOrEmpty(mappingSpecification.getTargetColumnDefinition()));
                statement.setString(32, trimOrEmpty(mappingSpecification.isTargetNaturalKeyFlag() ? "Y" : "N"));
                statement.setString(33, trimOrEmpty(mappingSpecification.isTargetPrimaryKeyFlag() ? "Y" : "N"));
                statement.setString(34, trimOrEmpty(mappingSpecification.getTransformationLookupCondition()));

                statement.setString(35, trimOrEmpty(mappingSpecification.getBusinessRule()));
                statement.setString(36, mappingSpecification.isColumnMappingCompleteFlag() ? "Y" : "N");
                statement.setString(37, userId);
                statement.setTimestamp(38, lastUpdatedDate);
                statement.setString(39, trimOrEmpty(mappingSpecification.getUserDefined1()));

                statement.setString(40, trimOrEmpty(mappingSpecification.getUserDefined2()));
                statement.setString(41, trimOrEmpty(mappingSpecification.getUserDefined3()));
                statement.setString(42, trimOrEmpty(mappingSpecification.getUserDefined4()));
                statement.setString(43, trimOrEmpty(mappingSpecification.getMappingSpecificationRowComments()));
                statement.setString(44, trimOrEmpty(mappingSpecification.isTargetColumnNullableFlag() ? "Y" : "N"));
                statement.setString(45, trimOrEmpty(mappingSpecification.getUserDefined6()));
                statement.setString(46, trimOrEmpty(mappingSpecification.getUserDefined7()));
                statement.setString(47, trimOrEmpty(mappingSpecification.getUserDefined8()));
                statement.setString(48, trimOrEmpty(mappingSpecification.getUserDefined9()));
                statement.setString(49, trimOrEmpty(mappingSpecification.getUserDefined10()));
                statement.setString(50, trimOrEmpty(mappingSpecification.getUserDefined5()));
                statement.setString(51, trimOrEmpty(mappingSpecification.isSourceSDIFlag() ? "Y" : "N"));
                statement.setString(52, trimOrEmpty(mappingSpecification.getSourceSDIDescription()));
                statement.setString(53, trimOrEmpty(mappingSpecification.isTargetSDIFlag() ? "Y" : "N"));
                statement.setString(54, trimOrEmpty(mappingSpecification.getTargetSDIDescription()));
                statement.setString(55, trimOrEmpty(mappingSpecification.getLookupOn()));
                statement.setString(56, trimOrEmpty(mappingSpecification.getTargetLogicalColumnName()));
                statement.setString(57, trimOrEmpty(mappingSpecification.getSourceLogicalColumnName()));
                statement.setString(58, trimOrEmpty(mappingSpecification.getTargetColumnComments()));
                statement.setString(59, trimOrEmpty(mappingSpecification.getSourceColumnComments()));
                // The row order is parsed as a float: a row order of 3 is bound as 3.0. A value
                // that does not parse throws, and the outer catch turns the whole call into a
                // failure.
                statement.setFloat(60, Float.parseFloat(rowOrder));

                statement.setString(61, trimOrEmpty(mappingSpecification.getCSMMappingReference()));
                statement.setString(62, trimOrEmpty(mappingSpecification.getSourceXPath()));
                statement.setString(63, trimOrEmpty(mappingSpecification.getTargetXPath()));
                statement.setString(64, trimOrEmpty(mappingSpecification.getLookupColumn()));
                statement.setString(65, trimOrEmpty(mappingSpecification.getSourceSystemName()));
                statement.setString(66, trimOrEmpty(mappingSpecification.getSourceSystemEnvironmentName()));
                statement.setString(67, trimOrEmpty(mappingSpecification.getTargetSystemName()));
                statement.setString(68, trimOrEmpty(mappingSpecification.getTargetSystemEnvironmentName()));

                statement.setString(69, trimOrEmpty(mappingSpecification.getSourceTableClass()));
                statement.setString(70, trimOrEmpty(mappingSpecification.getTargetTableClass()));
                statement.setString(71, trimOrEmpty(mappingSpecification.getSourceColumnClass()));
                statement.setString(72, trimOrEmpty(mappingSpecification.getTargetColumnClass()));

                statement.setString(73, trimOrEmpty(mappingSpecification.isSourceBusinessKeyFlag() ? "Y" : "N"));
                statement.setString(74, trimOrEmpty(mappingSpecification.isTargetBusinessKeyFlag() ? "Y" : "N"));
                                
                statement.setString(75, trimOrEmpty(mappingSpecification.getTargetTableAlias()));
                statement.setString(76, trimOrEmpty(mappingSpecification.getSourceTableAlias()));
                statement.setString(77, trimOrEmpty(mappingSpecification.getTargetColumnAlias()));
                statement.setString(78, trimOrEmpty(mappingSpecification.getSourceColumnAlias()));

                statement.setString(79, trimOrEmpty(mappingSpecification.isSourcePrimaryKeyFlag() ? "Y" : "N"));

                // Custom User-Defined
                statement.setString(80, trimOrEmpty(mappingSpecification.getUserDefined11()));
                statement.setString(81, trimOrEmpty(mappingSpecification.getUserDefined12()));
                statement.setString(82, trimOrEmpty(mappingSpecification.getUserDefined13()));
                statement.setString(83, trimOrEmpty(mappingSpecification.getUserDefined14()));
                statement.setString(84, trimOrEmpty(mappingSpecification.getUserDefined15()));
                statement.setString(85, trimOrEmpty(mappingSpecification.getUserDefined16()));
                statement.setString(86, trimOrEmpty(mappingSpecification.getUserDefined17()));
                statement.setString(87, trimOrEmpty(mappingSpecification.getUserDefined18()));
                statement.setString(88, trimOrEmpty(mappingSpecification.getUserDefined19()));
                statement.setString(89, trimOrEmpty(mappingSpecification.getUserDefined20()));
                statement.setString(90, trimOrEmpty(mappingSpecification.getUserDefined21()));
                statement.setString(91, trimOrEmpty(mappingSpecification.getUserDefined22()));
                statement.setString(92, trimOrEmpty(mappingSpecification.getUserDefined23()));
                statement.setString(93, trimOrEmpty(mappingSpecification.getUserDefined24()));
                statement.setString(94, trimOrEmpty(mappingSpecification.getUserDefined25()));
                statement.setString(95, trimOrEmpty(mappingSpecification.getUserDefined26()));
                statement.setString(96, trimOrEmpty(mappingSpecification.getUserDefined27()));
                statement.setString(97, trimOrEmpty(mappingSpecification.getUserDefined28()));
                statement.setString(98, trimOrEmpty(mappingSpecification.getUserDefined29()));
                statement.setString(99, trimOrEmpty(mappingSpecification.getUserDefined30()));
                statement.setString(100, trimOrEmpty(mappingSpecification.getUserDefined31()));
                statement.setString(101, trimOrEmpty(mappingSpecification.getUserDefined32()));
                statement.setString(102, trimOrEmpty(mappingSpecification.getUserDefined33()));
                statement.setString(103, trimOrEmpty(mappingSpecification.getUserDefined34()));
                statement.setString(104, trimOrEmpty(mappingSpecification.getUserDefined35()));
                statement.setString(105, trimOrEmpty(mappingSpecification.getUserDefined36()));
                statement.setString(106, trimOrEmpty(mappingSpecification.getUserDefined37()));
                statement.setString(107, trimOrEmpty(mappingSpecification.getUserDefined38()));
                statement.setString(108, trimOrEmpty(mappingSpecification.getUserDefined39()));
                statement.setString(109, trimOrEmpty(mappingSpecification.getUserDefined40()));
                statement.setString(110, trimOrEmpty(mappingSpecification.getUserDefined41()));
                statement.setString(111, trimOrEmpty(mappingSpecification.getUserDefined42()));
                statement.setString(112, trimOrEmpty(mappingSpecification.getUserDefined43()));
                statement.setString(113, trimOrEmpty(mappingSpecification.getUserDefined44()));
                statement.setString(114, trimOrEmpty(mappingSpecification.getUserDefined45()));
                statement.setString(115, trimOrEmpty(mappingSpecification.getUserDefined46()));
                statement.setString(116, trimOrEmpty(mappingSpecification.getUserDefined47()));
                statement.setString(117, trimOrEmpty(mappingSpecification.getUserDefined48()));
                statement.setString(118, trimOrEmpty(mappingSpecification.getUserDefined49()));
                statement.setString(119, trimOrEmpty(mappingSpecification.getUserDefined50()));
                statement.setString(120, trimOrEmpty(mappingSpecification.getSpecificationArtifacts()));
                statement.setString(121, trimOrEmpty(mappingSpecification.getRdmReferenceTable()));
                
                String sourceTableType = "";
                // A table name of "" leaves the type empty. Any other name, null included, gets
                // its own type when it is listed in METADATA_TABLE_TYPES and "TABLE" otherwise.
                if (!"".equals(mappingSpecification.getSourceTableName())) {
                        sourceTableType = ApplicationConstants.METADATA_TABLE_TYPES.contains(mappingSpecification.getSourceTableType()) ?
                                        mappingSpecification.getSourceTableType() :
                                        "TABLE";
                }
                
                String targetTableType = "";
                if (!"".equals(mappingSpecification.getTargetTableName())) {
                        targetTableType = ApplicationConstants.METADATA_TABLE_TYPES.contains(mappingSpecification.getTargetTableType()) ?
                                        mappingSpecification.getTargetTableType() :
                                        "TABLE";
                }
                
                statement.setString(122, trimOrEmpty(sourceTableType));
                statement.setString(123, trimOrEmpty(targetTableType));
                // The entity UID falls back to the table name when the UID is null or empty.
                statement.setString(124, trimOrEmpty(ApplicationUtil.isNullOrEmpty(mappingSpecification.getSourceEntityUID())?mappingSpecification.getSourceTableName():mappingSpecification.getSourceEntityUID()));
                statement.setString(125, trimOrEmpty(ApplicationUtil.isNullOrEmpty(mappingSpecification.getTargetEntityUID())?mappingSpecification.getTargetTableName():mappingSpecification.getTargetEntityUID()));
                statement.setString(126, trimOrEmpty(mappingSpecification.getSourceEnvBusinessEntityType()));
                statement.setString(127, trimOrEmpty(mappingSpecification.getTargetEnvBusinessEntityType()));
                statement.setString(128, trimOrEmpty(mappingSpecification.getSourceTableBusinessEntityType()));
                statement.setString(129, trimOrEmpty(mappingSpecification.getTargetTableBusinessEntityType()));

                statement.setInt(130, mapSeqId);
                // Row details are written at once on the shared connection, before the batch runs.
                // This also happens for rows later left out of the batch, and for rows already
                // written when a later row aborts the call.
                updateSpecificationRowDetails(mapSeqId, mappingSpecification, connection, true);
                try {
                    boolean metaLoaderUpdateFalg =  false;
                    // Rows whose source and target system names are both "-1000" are kept out of
                    // the batch. They still get row details above and still take part in row-order
                    // regeneration and events below.
                    if ("-1000".equalsIgnoreCase(mappingSpecification.getSourceSystemName())
                            && "-1000".equalsIgnoreCase(mappingSpecification.getTargetSystemName())) {
                        metaLoaderUpdateFalg = true;
                    }

                    if (!metaLoaderUpdateFalg) {
                        statement.addBatch();
                    }

                } catch (SQLException e) {
                    LOGGER.error("Exception occured in method : updateMappingSpecifications with params "+" mapId :"+mapId+"   ",e);
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusDescription(e.getMessage());
                }
            }



            // The batch runs once for all rows, even when every row was skipped. In that case it
            // holds no statements, no counts come back, and the success flag is left as is.
            if (!mappingSpecifications.isEmpty()) {
                count = statement.executeBatch();
                if (count.length > 0) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping Saved Successfully");
                    AuditTrail.record(0, (UserDetails) null);
                }
                MappingService mappingService     = new MappingService();
                // For each map touched: regenerate its row order, update its audit details,
                // publish an UPDATE event for the rows, then record the workflow action.
                for (Map.Entry<Integer, String> mapId : mapIds.entrySet()) {
                    MappingService.regenerateRowOrder3(mapId.getKey()+"");
                    mappingService.updateMapAuditDetails(mapId.getKey()+"", mapIds.get(mapId.getKey()));
                    // Every map iteration publishes the same node list, which holds the sequence
                    // ids of all processed rows across all maps, not only the rows of this map.
                    List<BasicNode> mapSeqIds= mapSpecIds.stream().map(mapSeqId->new BasicNode(Node.NodeType.MM_MAPPING_ROW,mapSeqId.intValue())).collect(Collectors.toList());
                    EventsManager eventsManager = EventsManager.getInstance();
                    EventFilterBuilder eventFilter = EventFilterBuilder.create();
                    eventFilter.eventType = EventUtil.EventType.UPDATE;
                    eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
                    eventFilter.nodes = mapSeqIds;
                    eventFilter.synchronous = true;
                    eventFilter.name = mappingManagerUtil.getUserDetails().getUserId();
                    eventsManager.handleRequest(eventFilter);
                    //Workflow
                    workflowNodeService.performAction(mapId.getKey(), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
                }
            }
            // The user object is attached only when some row was skipped. Each key holds its list
            // even when that list is empty.
            if(!lockedIds.isEmpty() || !passiveMapIds.isEmpty() || !rlsedIds.isEmpty() || !invalidCombination.isEmpty() || !publishedMapId.isEmpty()) {
                Map<String, Object> userObject = new HashMap<>();
                userObject.put("LOCKED_MAP_IDS", lockedIds);
                userObject.put("PASSIVE_MAP_IDS", passiveMapIds);
                 userObject.put("RELEASE_OBJECT_IDS", rlsedIds);
                userObject.put("INVALID_COMBINATION_IDS", invalidCombination);
                userObject.put("PUBLISHED_MAP_IDS", publishedMapId);
                requestStatus.setUserObject(userObject);
            }
            // This replaces any earlier status message whenever the request did not succeed,
            // including the message set when an addBatch call failed.
            if(!requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Mapping specification(s) updation failed");
                AuditTrail.record(0, (UserDetails) null);
            }
        } catch (Exception e) {
            LOGGER.error("Exception occured in method : updateSpecifications with  mappingSpecifications size: {} -  {}", mappingSpecifications.size(), e.getMessage());
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, statement, connection);
        }
        return requestStatus;
    }
    
    /**
     * Moves a mapping into a project or a subject. When the mapping already exists at the target,
     * isOverwrite picks between replacing it in place and pasting a copy under mappingName.
     * Exceptions are logged and the status built so far is returned.
     */
    private RequestStatus moveMapping(int srcMapId,Node.NodeType tgtType,int tgtNodeId, boolean isOverwrite,String mappingName) {   
        RequestStatus requestStatus = new RequestStatus();
        SubjectMappingService subjectMappingService = new SubjectMappingService();
        new MappingHelper(mappingManagerUtil.getUserDetails());
        String countList = null;
        String result = null;
        Map<String,Object> userObject=new HashMap<>();
        try{
            if(srcMapId <=0 || tgtNodeId <= 0){
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("srcMapId and tgtNodeId are mandatory");
                return requestStatus;
            }
            boolean srcMapIdCheck = true;
            Mapping mapping = mappingManagerUtil.getMapping(srcMapId);
            // A null mapping passes this check. Its project, subject and status then stay 0, 0 and
            // null for the steps below.
            if (mapping != null && mapping.getProjectId() <=0){ srcMapIdCheck = false;}

            if(!srcMapIdCheck) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("srcMapId is invalid");
                return requestStatus;
            }
            int sourceProjectId=0;
            if(mapping!=null){ sourceProjectId= mapping.getProjectId();}
            int sourceSubjectId=0;
            String mappingStatus=null;
            if(mapping!=null){ sourceSubjectId=mapping.getSubjectId(); }
            if (mapping!=null){mappingStatus=mapping.getMappingStatus();}
            if(mappingStatus!=null && "passive".equalsIgnoreCase(mappingStatus)){
                requestStatus.setRequestSuccess(false);
                userObject.put("PASSIVE_MAP_IDS",srcMapId);
                requestStatus.setStatusMessage("Please select Entire Map");
                requestStatus.setUserObject(userObject);
                return requestStatus;
            }
            // A value of -1 means no target was resolved. A project target keeps the subject at
            // -1, and any other node type leaves both at -1.
            int targetProjectId=-1;
            int targetSubjectId=-1;
            switch(tgtType){
                case MM_PROJECT:
                    if(!isProjectIdExists(tgtNodeId)){
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("tgtNodeId is invalid");
                        return requestStatus;
                    }
                    targetProjectId=tgtNodeId;

                    break;
                case MM_SUBJECT:
                    Subject sub=getSubjectById2(tgtNodeId);
                    if(sub.getProjectId() <= 0){
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("tgtNodeId is invalid");
                        return requestStatus;
                    }
                    targetProjectId=sub.getProjectId();
                    targetSubjectId=tgtNodeId;

                    break;
                default:
                        break;
            }
            
            String isCurrentMappingLocked=MappingHelper.getMappingLockStatus(sourceProjectId+"",srcMapId+"");
            if("Y".equalsIgnoreCase(isCurrentMappingLocked)){
                Map<String,Integer> lockedIds=new HashMap<>();
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Mapping cannot be moved as it is currently locked");
                lockedIds.put("LOCKED_MAP_IDS",srcMapId);
                requestStatus.setUserObject(lockedIds);
                return requestStatus;
            }
            // Both descriptors are colon separated as status:project:subject:map. Moving map 42
            // from project 5, subject 7 into subject 9 of project 6 gives a source ending in
            // ":5:7:42" and the target "Mappings:6:9:-1".
            String sourceMap=mappingStatus+":"+sourceProjectId+":"+sourceSubjectId+":"+srcMapId;
            String targetMap="Mappings"+":"+targetProjectId+":"+targetSubjectId+":"+"-1";
            String fun="move";

            // The three blocks below are exclusive: present with overwrite replaces, present
            // without overwrite pastes under a new name, and absent moves plainly.
            boolean isMappingPresent = SubjectMappingService.isMappingExists(sourceProjectId+"",srcMapId+"",targetProjectId+"",targetSubjectId+"");
            if (isMappingPresent) {
                if (isOverwrite) {
                    // When overwrite is asked for but project and subject are both unchanged,
                    // nothing is done and the status is returned untouched.
                    if (sourceProjectId != targetProjectId || (targetSubjectId != sourceSubjectId)) {
                        result = subjectMappingService.updateMappings(sourceMap, targetMap, "Replace", fun, mappingManagerUtil.getUserDetails());
                        if (result != null && !result.isEmpty()) {
                            requestStatus.setRequestSuccess(true);
                            requestStatus.setStatusMessage("Mapping Moved Successfully");
                            // A failure while recording the audit entry is only logged and does
                            // not change the reported success.
                            try {
                                AuditTrail.record(0, (UserDetails) null);
                            } catch (Exception ex) {
                                LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                            }
                        }
                    }
                }
            }

            if (isMappingPresent && !isOverwrite) {
                List<Mapping> maps = null;
                try{
                    switch (tgtType) {
                        case MM_PROJECT:
                            maps = mappingManagerUtil.getMappingsInProject(targetProjectId, false, false);
                            break;
                        case MM_SUBJECT:
                            maps = mappingManagerUtil.getMappingsInSubject(targetSubjectId, false, false);
                            break;
                        default:
                            break;
                    }
                }catch(Exception ex) {
                    LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                }
                List<String> mapNames = new ArrayList<>();
                if(maps!=null){
                    for(Mapping m : maps){
                        mapNames.add(m.getMappingName());
                    }
                }
                // The name is rejected when it already exists at the target or is null, empty or
                // blank. The isEmpty test comes before trim, so a null name never reaches trim.
                if(mapNames.contains(mappingName) || "".equals(mappingName) || StringUtils.isEmpty(mappingName) || "".equals(mappingName.trim())){
                    requestStatus.setRequestSuccess(false);
                    userObject.put("MAP_NAME_VALIDATION", "Map Name is invalid or already exists");
                    requestStatus.setUserObject(userObject);
                }else{                    
                    countList= SubjectMappingService.pasteMappings(sourceMap, targetMap, mappingName, fun, mappingManagerUtil.getUserDetails());
                }                
                // countList stays null when the name was rejected, so the name-validation failure
                // is kept.
                if (countList != null && !countList.isEmpty()) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping Moved Successfully");
                    try {
                        AuditTrail.record(0, (UserDetails) null);
                    } catch (Exception ex) {
                        LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                    }
                }   

            }

            if (!isMappingPresent) {
                result = subjectMappingService.updateMappings(sourceMap, targetMap, "", fun, mappingManagerUtil.getUserDetails());
                if (result != null && !result.isEmpty()) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping Moved Successfully");
                    try {
                        AuditTrail.record(0, (UserDetails) null);
                    } catch (Exception ex) {
                        LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", ex);
                    }
                }   
            }

        }catch(Exception e){
            LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
        }
        return requestStatus;
    }

    
    /**
     * Exports one mapping and returns its document-relative file path under OUTPUT_FILE_PATH. When
     * no path comes back, the status is returned without a message or user object.
     */
    public final RequestStatus exportMapping(int mapId, boolean includeDiagramFlag, boolean includeCustomFieldsFlag,
                    String flowTypeForSheamNaming) {
        RequestStatus requestStatus = new RequestStatus();
        new MappingHelper(mappingManagerUtil.getUserDetails());
        Mapping m =  MappingHelper.getMappingById(mapId+"");
        String exportPath = generateMappingExportFile(m, includeDiagramFlag, includeCustomFieldsFlag, false, flowTypeForSheamNaming);
        Map<String,String> uiObject=new HashMap<>();
        if (exportPath != null && !"".equals(exportPath)) {
            String relativeDocumentPath = ApplicationUtil.getDocumentRelativePath(exportPath);
            uiObject.put("OUTPUT_FILE_PATH", relativeDocumentPath);
            requestStatus.setUserObject(uiObject);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Mapping Exported Successfully");
        }
        return requestStatus;
    }

}
