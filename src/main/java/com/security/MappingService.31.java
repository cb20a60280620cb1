package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.sparkproject.guava.collect.Lists;

/**
 * Reads paged mapping lists with their workflow status, and stores or deletes SMTP preference
 * rows.
 */
public class MappingService {

   private static final Logger logger = LogManager.getLogger(MappingService.class);
   private Timestamp dateTime = CommonDao.getDateTime();
    
   private boolean initialized = false;
   private static final String[] mappingColumnNames = {"tgt_system_name","tgt_system_environment_name" ,"tgt_table_name", "tgt_column_name"
         , "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name"
         ,"src_system_name"};

   /**
    * Returns one page of mappings for projId, optionally narrowed by subjectId and isProClicked.
    * It also reads totalCount, posStart, pageSize and export from parameters. One of three query
    * pairs is chosen, and parameters are bound in the exact order each query expects.
    */
   public final List<MappingVo> getAllMapsWithPaging(final Map<String, Object> parameters, final Optional<Map<String, String>> filter) {
      // checked exceptions of the calls below are passed on unchecked
      try {
         List<MappingVo> lvoMappings = new ArrayList<>();
         ResultSet lrSet = null;
         PreparedStatement lpsUms = null;
         PreparedStatement lpsUmsCount = null;
         Connection lconConnection = null;
         try {
            lconConnection = ADSConnectionPool.getConnection();
            int indx = 0;
            int countIndx = 0;
            String projId = String.valueOf(parameters.get("projId"));
            int mapCount = ApplicationUtil.parseInt(parameters.get("totalCount"));
            boolean isDefaultLoad = false;
            // A non-null filter is read with get(), so it is expected to carry a map.
            boolean isSortOnPresent = filter != null && !filter.get().isEmpty() && filter.get().containsKey("sortOn");
            boolean isFilterEmpty = filter != null
                  && (!filter.get().containsKey("subHierarchy") || filter.get().get("subHierarchy").isEmpty())
                  && (!filter.get().containsKey("mapName") || filter.get().get("mapName").isEmpty())
                  && (!filter.get().containsKey("lockedDate") || filter.get().get("lockedDate").isEmpty())
                  && (!filter.get().containsKey("mappingState") || filter.get().get("mappingState").isEmpty());
            // Bound in every filter slot that has no value, so each statement keeps the same
            // number of parameters whatever the filter holds.
            String modifiedSessionId = "$";
            // This condition is tested again where the parameters are bound; keep both tests in
            // step with the query chosen here.
            if (parameters.get("subjectId") == null && "true".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
               lpsUms = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpaging");
               lpsUmsCount = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpagingcount");
            } else if ("false".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
               lpsUms = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpaging");
               lpsUmsCount = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpagingcount");
            } else {
               isDefaultLoad = true;
               lpsUms = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpaging");
               lpsUmsCount = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpagingcount");
            }
            indx++;
            lpsUms.setString(indx, projId);
            countIndx++;
            lpsUmsCount.setString(countIndx, projId);
            // The sort column slot moves with the query. For the two pro-clicked queries it is the
            // second data parameter while initialized is false; otherwise it is bound last, before
            // the paging bounds. Column 3 is used when sortOn is missing. The count statements
            // have no sort slot.
            if (!isDefaultLoad && !this.initialized) {
               indx++;
               lpsUms.setInt(indx, isSortOnPresent ? Integer.parseInt(filter.get().get("sortOn")) : 3);
            }
            indx++;
            lpsUms.setString(indx, projId);
            countIndx++;
            lpsUmsCount.setString(countIndx, projId);
            if (parameters.get("subjectId") == null && "true".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
               indx++;
               lpsUms.setString(indx, "Active");
               // The count statement uses fixed positions here. countIndx is 2 after the two
               // projId bindings, so "Active" is count parameter 3 and the flag and four filter
               // slots take 4 to 8.
               lpsUmsCount.setString(3, "Active");
               // With sortOn present the filter values are not bound at all. The flag is 1 and all
               // four filter slots get "$", in both statements.
               if (isSortOnPresent) {
                  indx++;
                  lpsUms.setInt(indx, 1);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  lpsUmsCount.setString(4, "1");
                  lpsUmsCount.setString(5, modifiedSessionId);
                  lpsUmsCount.setString(6, modifiedSessionId);
                  lpsUmsCount.setString(7, modifiedSessionId);
                  lpsUmsCount.setString(8, modifiedSessionId);
               } else {
                  indx++;
                  // The data flag is -1 only when a filter is given and at least one of
                  // subHierarchy, mapName, lockedDate or mappingState has a value; otherwise it is
                  // 1.
                  lpsUms.setInt(indx, filter != null && !isFilterEmpty ? -1 : 1);
                  indx++;
                  // subHierarchy and mapName go through getSQLLikeEscapedValue; lockedDate and
                  // mappingState are bound as given.
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                        && !filter.get().get("subHierarchy").isEmpty()
                              ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy")) : modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                        && !filter.get().get("mapName").isEmpty()
                              ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                        && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                        && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState") : modifiedSessionId);
                  // The count flag depends only on whether a filter was passed: it is -1 even for
                  // a filter with no values.
                  lpsUmsCount.setInt(4, filter == null ? 1 : -1);
                  lpsUmsCount.setString(5,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                              && !filter.get().get("subHierarchy").isEmpty()
                                    ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy")) : modifiedSessionId);
                  lpsUmsCount.setString(6,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                              && !filter.get().get("mapName").isEmpty()
                                    ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                  lpsUmsCount.setString(7,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                              && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                  lpsUmsCount.setString(8,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                              && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState") : modifiedSessionId);
               }
            } else {
               // A missing subjectId becomes the text "null" through String.valueOf, hence the
               // string check. Blank or missing ids are bound as "-1".
               String subjectId = String.valueOf(parameters.get("subjectId"));
               if (subjectId == null || subjectId.trim().isEmpty() || "null".equalsIgnoreCase(subjectId)) {
                  subjectId = "-1";
               }
               if ("false".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
                  indx++;
                  lpsUms.setString(indx, subjectId);
                  indx++;
                  lpsUms.setString(indx, "Active");
                  // Same count layout shifted by one: subjectId is count parameter 3 and "Active"
                  // 4, leaving 5 to 9 for the flag and filter slots.
                  lpsUmsCount.setString(3, subjectId);
                  lpsUmsCount.setString(4, "Active");
                  if (isSortOnPresent) {
                     indx++;
                     lpsUms.setInt(indx, 1);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     lpsUmsCount.setString(5, "1");
                     lpsUmsCount.setString(6, modifiedSessionId);
                     lpsUmsCount.setString(7, modifiedSessionId);
                     lpsUmsCount.setString(8, modifiedSessionId);
                     lpsUmsCount.setString(9, modifiedSessionId);

                  } else {
                     indx++;
                     lpsUms.setInt(indx, filter != null && !isFilterEmpty ? -1 : 1);
                     indx++;
                     lpsUms.setString(indx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                                 && !filter.get().get("subHierarchy").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy"))
                                       : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                           && !filter.get().get("mapName").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                           && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                     lpsUmsCount.setInt(5, filter == null ? 1 : -1);
                     lpsUmsCount.setString(6,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                                 && !filter.get().get("subHierarchy").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy"))
                                       : modifiedSessionId);
                     lpsUmsCount.setString(7, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                           && !filter.get().get("mapName").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     lpsUmsCount.setString(8, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                           && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                     lpsUmsCount.setString(9,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                  }
               } else {
                  // The default query takes "Active" and the subject id. Whether the subject id
                  // comes before or after the flag and filter slots depends on initialized, so
                  // both statements must move it together.
                  indx++;
                  lpsUms.setString(indx, "Active");
                  countIndx++;
                  lpsUmsCount.setString(countIndx, "Active");
                  if (this.initialized) {
                     indx++;
                     lpsUms.setString(indx, subjectId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, subjectId);
                  }
                  if (isSortOnPresent) {
                     indx++;
                     lpsUms.setInt(indx, 1);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setInt(countIndx, 1);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                  } else {
                     indx++;
                     lpsUms.setInt(indx, filter != null && !isFilterEmpty ? -1 : 1);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                           && !filter.get().get("subHierarchy").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy")) : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                           && !filter.get().get("mapName").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                           && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setInt(countIndx, filter == null ? 1 : -1);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                                 && !filter.get().get("subHierarchy").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy"))
                                       : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                                 && !filter.get().get("mapName").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                                 && !filter.get().get("lockedDate").isEmpty()
                                       ? filter.get().get("lockedDate") : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                  }
                  if (!this.initialized) {
                     indx++;
                     lpsUms.setString(indx, subjectId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, subjectId);
                  }
               }
            }
            // Counterpart of the sort slot above: the default query, or any query once initialized
            // is set, takes the sort column here.
            if (isDefaultLoad || this.initialized) {
               indx++;
               lpsUms.setInt(indx, isSortOnPresent ? Integer.parseInt(filter.get().get("sortOn")) : 3);
            }
            // The count query runs only when the caller passes no positive totalCount. The result
            // is written back into parameters as a string, so the map must be mutable, and a later
            // call with that map skips the count.
            if (mapCount <= 0) {
               lrSet = lpsUmsCount.executeQuery();
               if (lrSet.next()) {
                  parameters.put("totalCount", lrSet.getString("MAP_COUNT"));
               }
               // Released here because lrSet is reused for the data query below.
               ADSConnectionPool.release(lrSet);
            }
            ADSConnectionPool.release(lpsUmsCount);
            int posStart;
            int posEnd;
            // Without initialized, posStart 0 and pageSize 50 give bounds 1 and 50. With it, the
            // same input gives 50 and 0, the larger bound first.
            if (this.initialized) {
               posStart = ApplicationUtil.parseInt(parameters.get("posStart"))
                     + ApplicationUtil.parseInt(parameters.get("pageSize"));
               posEnd = ApplicationUtil.parseInt(parameters.get("posStart"));
            } else {
               posStart = ApplicationUtil.parseInt(parameters.get("posStart")) + 1;
               posEnd = ApplicationUtil.parseInt(parameters.get("posStart")) + ApplicationUtil.parseInt(parameters.get("pageSize"));
            }
            // Export replaces the upper bound with totalCount: posStart 0 with 120 maps gives 1
            // and "120". With initialized set the pair is totalCount and "0". totalCount is the
            // count just read or the caller's own value.
            if (this.initialized && "true".equals(parameters.getOrDefault("export", ""))) {
               indx++;
               lpsUms.setString(indx, String.valueOf(parameters.get("totalCount")));
               indx++;
               lpsUms.setString(indx, "0");
            } else {
               indx++;
               lpsUms.setString(indx, String.valueOf(posStart));
               indx++;
               lpsUms.setString(indx,
                     "true".equals(parameters.getOrDefault("export", "")) ? String.valueOf(parameters.get("totalCount"))
                           : String.valueOf(posEnd));
            }

            lrSet = lpsUms.executeQuery();
            List<String> lstrMapIds = new ArrayList<>();
            while (lrSet.next()) {
               MappingVo lvoMapPgVo = new MappingVo();

               int mapId = lrSet.getInt("map_id");
               // The name is stored HTML-escaped, so the in-memory name sorts below compare
               // escaped text.
               lvoMapPgVo.setMappingName(ApplicationUtil.escapeHtmlChars(lrSet.getString("map_name")));
               lvoMapPgVo.setMappingDesc(CommonDao.replaceNewLineCharacter(lrSet.getString("map_description")));
               lvoMapPgVo.setMapId(mapId + "");
               lstrMapIds.add(mapId + "");
               lvoMapPgVo.setMappingVersion(lrSet.getString("map_spec_version"));
               lvoMapPgVo.setStatus(lrSet.getString("status"));
               lvoMapPgVo.setVersionLabel(lrSet.getString("versionlabel"));
               lvoMapPgVo.setLockedDate(CommonDao.formatDateTime(lrSet.getTimestamp("LOCKED_DATE_TIME")));
               lvoMapPgVo.setProjName(lrSet.getString("PROJ_NAME"));
               lvoMapPgVo.setSubHeirName(lrSet.getString("PATH"));
               lvoMapPgVo.setId(lrSet.getString("PATHIDS"));
               String locked = lrSet.getString("isspecification_lock");
               // Both "Y" and "D" count as locked; any other value, or null, does not.
               lvoMapPgVo.setLocked(locked != null && (locked.equals("Y") || locked.equals("D")));
               lvoMapPgVo.setLockedByUserId(lrSet.getString("lockedbyuserid"));
               lvoMapPgVo.setLockedByUserFullName(lrSet.getString("lockedbyuserfullname"));
               lvoMapPgVo.setPublishStatus(lrSet.getString("ISPUBLISHED"));
               lvoMapPgVo.setEnvironmentColor(lrSet.getString("ENVIRONMENTCOLOR"));
               lvoMapPgVo.setEnvironmentName(lrSet.getString("ENVIRONMENTNAME"));
               lvoMapPgVo.setHiddenstateName(lrSet.getString("STATENAME"));
               lvoMappings.add(lvoMapPgVo);
            }
            if (!lstrMapIds.isEmpty()) {
               // Only a descending sortOrder sorts in memory, and only the rows of this page;
               // otherwise rows stay in query order. sortOn must parse as an int or a
               // NumberFormatException ends the call. Column 6 and unknown columns fall back to
               // the mapping name. Columns 1, 2, 5 and 7 treat null as an empty string; 3, 4, 8
               // and the default read the value directly.
               if (filter != null && !filter.get().isEmpty() && filter.get().containsKey("sortOn")
                     && "desc".equalsIgnoreCase(filter.get().get("sortOrder"))) {
                  switch (Integer.parseInt(filter.get().get("sortOn"))) {
                     case 1:
                        Collections.sort(lvoMappings,
                              (o1, o2) -> (o2.getProjName() == null ? "" : o2.getProjName())
                                    .compareTo(o1.getProjName() == null ? "" : o1.getProjName()));
                        break;
                     case 2:
                        Collections.sort(lvoMappings,
                              (o1, o2) -> (o2.getSubHeirName() == null ? "" : o2.getSubHeirName())
                                    .compareTo(o1.getSubHeirName() == null ? "" : o1.getSubHeirName()));
                        break;
                     case 3:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingName().compareTo(o1.getMappingName()));
                        break;
                     case 4:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingName().compareTo(o1.getMappingName()));
                        break;
                     case 5:
                        Collections.sort(lvoMappings,
                              (o1, o2) -> (o2.getLockedByUserId() == null ? "" : o2.getLockedByUserId())
                                    .compareTo(o1.getLockedByUserId() == null ? "" : o1.getLockedByUserId()));
                        break;
                     case 7:
                        Collections.sort(lvoMappings,
                              (o1,
                              o2) -> (o2.getHiddenstateName() == null ? ""
                                    : o2.getHiddenstateName())
                                    .compareTo(o1.getHiddenstateName() == null ? "" : o1.getHiddenstateName()));
                        break;
                     case 8:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingDesc().compareTo(o1.getMappingDesc()));
                        break;
                     default:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingName().compareTo(o1.getMappingName()));
                        break;
                  }
               }
               int mappingObjectId = ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID);
               WorkflowDao workflowDao = new WorkflowDao();
               // Ids go to the workflow lookup at most 999 at a time: 2,500 ids make three calls
               // of 999, 999 and 502.
               List<List<String>> partitionLsts = Lists.partition(lstrMapIds, 999);
               for (List<String> partitionLst : partitionLsts) {
                  List<WorkflowNode> workflowNodes = workflowDao.getWorkflowNodes(-1, AMMObjectTypes.MM_MAPPING_ID, partitionLst);
                  // Nodes of other object types are dropped. When an object id repeats, the later
                  // status title wins.
                  Map<Integer, String> mapIdStatusTitles = workflowNodes.stream()
                        .filter(p -> p.getObjectTypeId() == mappingObjectId).collect(Collectors
                              .toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle, (object, object1) -> object1));
                  // Every mapping is visited for each partition. Ids not in this partition get an
                  // empty title, and only mappings whose status isNullOrEmpty reports as empty are
                  // filled, so a status set from an earlier partition is kept.
                  lvoMappings.stream().forEach(n -> {
                     if (ApplicationUtil.isNullOrEmpty(n.getWorkflowStatus())) {
                        n.setWorkflowStatus(
                              mapIdStatusTitles.getOrDefault(ApplicationUtil.parseInt(n.getMapId()), ""));
                     }
                  });

               }
            }
         } catch (SQLException sql) {
            logger.error("Exception occured in method: getAllMapsWithPaging with params projId:"
                  + ApplicationUtil.replaceCLRFString(String.valueOf(parameters.get("projId")))
                  + ", subjectId:"
                  + ApplicationUtil.replaceCLRFString(String.valueOf(parameters.get("subjectId")))
                  + ", isProClicked:"
                  + ApplicationUtil.replaceCLRFString(String.valueOf(parameters.get("isProClicked")))
                  + "  ", sql);
            // This DaoException also passes through the outer catch and rethrow.
            throw new DaoException("Exception occured in method: getAllMapsWithPaging with params projId:"
                  + parameters.get("projId") + ", subjectId:" + parameters.get("subjectId") + ", isProClicked:"
                  + parameters.get("isProClicked") + "  " + sql.getMessage());
         } finally {
            ADSConnectionPool.release(lpsUmsCount);
            ADSConnectionPool.release(lrSet, lpsUms, lconConnection);
         }
         return lvoMappings;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Inserts one row per map entry, key then value, in a single batch. Success is set only when
    * the batch reports at least one statement, so an empty map leaves it unset. A SQLException is
    * logged and not thrown; the caller sees only the status.
    */
   public static RequestStatus saveSmtpProperties(HashMap<String, String> marrSmptPrps) {
      RequestStatus rs = new RequestStatus<>();

      Connection lconConnection = null;
      PreparedStatement lpssmtpprop = null;

      try {
         lconConnection = ADSConnectionPool.getConnection();
         lpssmtpprop = SqlQueryLoader.prepareStatement(lconConnection, "com.brivonix.mappingmanager.dao.mappingdao.insertsmtpprops");
         for (Map.Entry<String, String> entry : marrSmptPrps.entrySet()) {
            lpssmtpprop.setString(1, entry.getKey());
            lpssmtpprop.setString(2, entry.getValue());
            lpssmtpprop.addBatch();
         }
         int[] inserteds = lpssmtpprop.executeBatch();
         if (inserteds.length > 0) {
            rs.setRequestSuccess(true);
         }
      } catch (SQLException sql) {
         logger.error("Exception occured in method: saveTLSSSLProperties", sql);
      } finally {
         ADSConnectionPool.release(null, lpssmtpprop, lconConnection);
      }
      return rs;
   }

   public static RequestStatus deleteSmtpProperties(List marrPrpsToDelete) {
      RequestStatus rs = new RequestStatus<>();
      Connection lconConnection = null;
      PreparedStatement lpssmtpprop = null;
      try {
         lconConnection = ADSConnectionPool.getConnection();
         // StringUtils.join writes null elements as empty strings, and the names are split again
         // on commas. An element holding a comma therefore becomes several names: ["a", "b,c"]
         // gives three placeholders bound to a, b and c. An empty list still yields one
         // placeholder bound to an empty string.
         String lstrPrps = StringUtils.join(marrPrpsToDelete.iterator(), ",");
         // one bound parameter per comma separated preference name
         String[] lstrPrpNames = lstrPrps.split(",", -1);
         String lsqlSmtpprop = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.deletesmtpprops");
         // The query text must contain %PREFERENCE_NAMES%, which is replaced by one "?" per name,
         // e.g. "?,?,?".
         lsqlSmtpprop = lsqlSmtpprop.replace("%PREFERENCE_NAMES%",
               String.join(",", Collections.nCopies(lstrPrpNames.length, "?")));
         lpssmtpprop = lconConnection.prepareStatement(lsqlSmtpprop);
         for (int prpIndx = 0; prpIndx < lstrPrpNames.length; prpIndx++) {
            lpssmtpprop.setString(prpIndx + 1, lstrPrpNames[prpIndx]);
         }
         // Success is set only when at least one row is deleted. A SQLException is logged and the
         // status is returned unset.
         int deleteds = lpssmtpprop.executeUpdate();
         if (deleteds > 0) {
            rs.setRequestSuccess(true);
         }
      } catch (SQLException sql) {
         logger.error("Exception occured in method: deleteTLSSSLProperties", sql);
      } finally {
         ADSConnectionPool.release(null, lpssmtpprop, lconConnection);
      }
      return rs;
   }

}
