package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingDao {
    public MappingManagerUtil mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final RequestStatus autoUpdateMappings(List<Integer> mappingIds, Connection con, boolean flag) {
        RequestStatus rs = new RequestStatus<>();
        List<String> invalidMapIds = new ArrayList<>();

        try {
            // A caller's connection is used only when flag is true, and the caller keeps ownership
            // of it. Otherwise a pooled connection is taken, and flag is forced to false so the
            // finally block releases it.
            if (con == null || !flag) {
                con = ADSConnectionPool.getConnection();
                flag = false;
            }

            if (mappingIds == null || mappingIds.isEmpty()) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Mapping Ids list cannot be empty or null");
                return rs;
            }

            List<Mapping> mappingList = getMappingsForView(mappingIds, false, false, con, flag, 0, 0);
            if (mappingList.isEmpty()) {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Invalid mappingIds");
                return rs;
            }

            // Requested ids that produced no mapping are reported as invalid, but the remaining
            // ids are still processed.
            mappingIds.stream().filter(mappingId -> mappingList.stream().noneMatch(e -> {
                if (e.getMappingId() == mappingId) return true;
                return false;
            })).forEach((mappingId) -> invalidMapIds.add(mappingId + "--Invalid Mapping Id"));

            List<Mapping> mappingsToUpdate = new ArrayList<>();
            mappingList.stream().forEach(item -> {
                // Only mappings whose status is exactly "Active" and which the user may edit are
                // updated. Every other mapping is reported with a reason.
                if ("Active".equals(item.getMappingStatus())) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(item.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", mappingManagerUtil.getUserDetails()))
                        mappingsToUpdate.add(item);
                    else
                        invalidMapIds.add(item.getMappingId() + " - " + mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.edit"));
                } else
                    invalidMapIds.add(item.getMappingId() + "--given map id is archived or published map");
            });

            // The catch below replaces this message with the generic failure text. Ids already
            // collected as invalid are still attached after the catch.
            if (mappingsToUpdate.isEmpty())
                throw new Exception(mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.edit"));

            List<Integer> updateSourceMetadata = mappingsToUpdate.stream().filter(e -> e.isUpdateSourceMetadata()).map(Mapping::getMappingId).collect(Collectors.toList());
            List<Integer> updateTargetMetadata = mappingsToUpdate.stream().filter(e -> e.isUpdateTargetMetadata()).map(Mapping::getMappingId).collect(Collectors.toList());

            // This early return leaves INVALID_IDS unset on the result. The finally block still
            // releases an owned connection.
            if (updateSourceMetadata.isEmpty() && updateTargetMetadata.isEmpty())
                return new RequestStatus<>(false, "Failed to update map Source/Target metadata");

            // Both updates bind this one timestamp, so source and target rows share the same time.
            java.sql.Timestamp currentDate = CommonDao.getDateTime();

            PreparedStatement pst;
            int sUpdateCnt = 0, tUpdateCnt = 0;
            String toExecuteQueryForSourceUpdate = QueryStore.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.autoupdatesourcemetadata");
            String toExecuteQueryForTargetUpdate = QueryStore.getQuery("com.ads.api.util.helper.mappingmanagerutilhelper.autoupdatetargetmetadata");

            if (!updateSourceMetadata.isEmpty()) {
                // ids go in chunks of 999, each chunk joined as another IN list with OR
                StringBuilder updateSourceMetadataMapIds = new StringBuilder();
                // Example: 2,000 ids give chunks of 999, 999 and 2, producing "(…999 ids…) OR
                // MAPDET.MAP_ID IN (…999…) OR MAPDET.MAP_ID IN (…2…)". The whole "(%MAPIDS%)"
                // token, parentheses included, is replaced by this text.
                List<List<Integer>> partitions = Lists.partition(updateSourceMetadata, 999);
                int partition_ctr = 0;
                for (List<Integer> ids : partitions) {
                    if (partition_ctr == 0)
                        updateSourceMetadataMapIds.append('(').append(ids.toString().replace("[", "").replace("]", "")).append(')');
                    else
                        updateSourceMetadataMapIds.append(" OR MAPDET.MAP_ID IN (").append(ids.toString().replace("[", "").replace("]", "")).append(')');

                    partition_ctr++;
                }

                pst = con.prepareStatement(toExecuteQueryForSourceUpdate.replace("(%MAPIDS%)", updateSourceMetadataMapIds.toString()));
                // The query's only bind parameter is this timestamp. The ids are written into the
                // SQL text itself.
                pst.setTimestamp(1, currentDate);
                sUpdateCnt = pst.executeUpdate();
                ADSConnectionPool.release(pst);
            }

            if (!updateTargetMetadata.isEmpty()) {
                StringBuilder updateTargetMetadataMapIds = new StringBuilder();
                List<List<Integer>> partitions1 = Lists.partition(updateTargetMetadata, 999);
                int partition_ctr1 = 0;
                for (List<Integer> ids : partitions1) {
                    if (partition_ctr1 == 0)
                        updateTargetMetadataMapIds.append('(').append(ids.toString().replace("[", "").replace("]", "")).append(')');
                    else
                        updateTargetMetadataMapIds.append(" OR MAPDET.MAP_ID IN (").append(ids.toString().replace("[", "").replace("]", "")).append(')');

                    partition_ctr1++;
                }
                pst = con.prepareStatement(toExecuteQueryForTargetUpdate.replace("(%MAPIDS%)", updateTargetMetadataMapIds.toString()));

                pst.setTimestamp(1, currentDate);
                tUpdateCnt = pst.executeUpdate();
                ADSConnectionPool.release(pst);
            }

            // These are affected row counts, not mapping counts. One row touched by either update
            // counts as success.
            if (sUpdateCnt > 0 || tUpdateCnt > 0) {
                rs.setRequestSuccess(true);
                rs.setStatusMessage("Map Source/Target metadata updated successfully");
            } else {
                rs.setRequestSuccess(false);
                rs.setStatusMessage("Failed to update map Source/Target metadata");
            }
            // The cache is refreshed only when no exception occurred, even if zero rows changed.
            ApplicationCacheRefresher.refresh(0, (UserDetails) null);

        } catch (Exception e) {
            rs.setRequestSuccess(false);
            rs.setStatusMessage("Failed to update map Source/Target metadata");
            logger.error("Exception occured in Method : autoUpdateMappings", e);
        } finally {
            if (!flag)
                ADSConnectionPool.release(con);
        }

        // The invalid ids are attached whether the run succeeded or failed.
        if (!invalidMapIds.isEmpty()) {
            HashMap<String, String> obj = new HashMap<>();
            obj.put("INVALID_IDS", invalidMapIds.toString());
            rs.setUserObject(obj);
        }

        return rs;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final String autoUpdateMappingsJson(String requestJson, String responseFormat) {

        JSONObject responseObj = new JSONObject();
        RequestStatus requestStatus;

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The body must be a JSON array of ids. Passing null and false makes the call take,
            // and later release, its own connection.
            requestStatus = autoUpdateMappings((List) mapper.readValue(requestJson, new TypeReference<List>() {
            }), null, false);

            String resultAsString = mapper.writeValueAsString(requestStatus);

            responseObj.put("Output", new JSONObject(resultAsString));
        } catch (IOException | JSONException e) {
            // On a parse or serialization failure, responseObj stays empty, so "{}" or its XML
            // form is returned.
            logger.error("Exception Occured in method autoUpdateMappings : {}", e.getMessage());
        }
        // The format check ignores case. Any other value returns JSON.
        if ("xml".equalsIgnoreCase(responseFormat))
            return XmlConverter.jsonToXml(responseObj.toString());

        return responseObj.toString();
    }

}
