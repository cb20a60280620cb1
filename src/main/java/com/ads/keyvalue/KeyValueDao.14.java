package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.model.Protocol;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import com.security.WhereConditionHandlerFactory;
import com.security.WhereConditionHandler;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class KeyValueDao {

    private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

    private static final String[] ESCAPE_CHARACTERS = new String[] { "&", "<", ">", "\"", "'" };



    /**
     * Success requires at least one batch entry, so an empty list leaves the status false. A
     * SQLException is logged and also returns false.
     */
    public RequestStatus deleteSubKeyValues(List<KeyValue> subkeyvalues) {
        Connection connect = null;
        PreparedStatement ps = null;

        RequestStatus requestStatus = new RequestStatus(false);

        try {
            connect = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connect, "com.ads.keyvalue.dao.deleteSubKeyValues");

            for (KeyValue subkeyvalue : subkeyvalues) {
                ps.setInt(1, subkeyvalue.getId());
                ps.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
                ps.addBatch();
            }
            int[] returnValue = ps.executeBatch();
            if (returnValue.length > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException exp) {
            logger.error("Exception Occured while updating the key values in  method deleteSubKeyValues ", exp);
        } finally {
            ADSConnectionPool.release(null, ps, connect);
        }
        return requestStatus;
    }

    /**
     * When con is null, a connection is opened here and released at the end. A caller passing its
     * own connection must also pass isConnection true, or that connection is released here too.
     */
    private static RequestStatus deleteMasterConfiguration(List<Integer> objectIds, String masterId, Connection con,
                                                              boolean isConnection) {
        PreparedStatement ps = null;
        RequestStatus requestStatus = new RequestStatus(false);

        try {

            if (con == null) {
                isConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            // List.toString gives "[1, 2, 3]". Stripping brackets and spaces leaves "1,2,3", which
            // the query takes as a single string parameter.
            String objectId = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.deletemasterconfigbyobjid");

            int deletecount = 0;
            // Oracle gets the ids in batches of 400
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                 // Each partition becomes one batch entry, so 900 ids give three statements of
                 // 400, 400 and 100 ids. deletecount then counts statements, not rows.
                 List<List<Integer>> partitions = Lists.partition(objectIds,400);
                 for(List<Integer> part:partitions){
                     ps.setString(1,part.toString().replaceAll("\\[","").replaceAll("\\]","").replace(" ",""));
                     ps.setString(2,masterId);
                     ps.setString(3,AMMObjectTypes.ADS_KEY_VALUE_ID);
                     ps.addBatch();
                 }
                 int[] batchcount = ps.executeBatch();
                 deletecount = batchcount.length;
            }else {
                ps.setString(1,objectId);
                ps.setString(2,masterId);
                ps.setString(3,AMMObjectTypes.ADS_KEY_VALUE_ID);
                deletecount = ps.executeUpdate();
            }
            // executeUpdate and the batch length are never negative, so success here only means no
            // SQLException was thrown.
            if (deletecount >= 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in deleteMasterConfiguration", e);
        } finally {
            ADSConnectionPool.release(null, ps);
            if (!isConnection) {
                ADSConnectionPool.release(con);
            }

        }
        return requestStatus;
    }

    /**
     * Same connection rule as deleteMasterConfiguration: a caller's connection stays open only
     * when isConnection is true.
     */
    private static RequestStatus deleteMasterConfigurationByKvIds(List<String> keyvalueIds, String masterId, Connection con,
                                                              boolean isConnection) {
        PreparedStatement ps = null;
        RequestStatus requestStatus = new RequestStatus(false);

        try {

            if (con == null) {
                isConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String objectId = keyvalueIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.deletemasterconfigbykvids");
            ps.setString(1, objectId);
            ps.setString(2,masterId);
            int deletecount = ps.executeUpdate();

            if (deletecount >= 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in deleteMasterConfigurationbyObjIds", e);
        } finally {
            ADSConnectionPool.release(null, ps);
            if (!isConnection) {
                ADSConnectionPool.release(con);
            }

        }
        return requestStatus;
    }

    /**
     * Any failure is logged and returns null, so callers must check for null.
     */
    private static Map<String, String> getReferencedValues(List<String> ids) {
        try {
            WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.RDM);
            return handler.resolveValues(ids);
        } catch (Exception e) {
            logger.error("Exception Occured in getReferencedValues with ids: "+ids, e);
            return null;
        }
    }

    private static String getReferencedValue(String id) {
        try {
            WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.RDM);
            return handler.resolveValue(id);
        } catch (Exception e) {
            logger.error("Exception Occured in getReferencedValues with ids: "+id, e);
            return null;
        }
    }

    /**
     * Returns null when options are null, or when the protocol cannot be resolved or parsing
     * fails; the error is only logged.
     */
    public MasterConfigDetails getData(MasterConfig masterConfig, boolean requestFromUI) {
        MasterConfigDetails masterConfigDetails = null;
        try {
            JSONObject options = masterConfig.getOptions();
            ObjectMapper mapper = new ObjectMapper();
            if (options != null && !requestFromUI) {
                String protocol = String.valueOf(options.get("protocol"));
                // options.get throws when "protocol" is absent, and an unknown name fails valueOf.
                // Both cases end in the catch below.
                WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.valueOf(protocol.toUpperCase()));
                masterConfigDetails = mapper.readValue(options.toString(), MasterConfigDetails.class);
                // The handler's return value replaces the mapped object, so the protocol is set on
                // what the handler returned.
                masterConfigDetails = handler.applyOptions(masterConfigDetails,options,masterConfig.isLoadOnStartup());
                masterConfigDetails.setProtocol(protocol);
            } else if (options != null && requestFromUI) {
                String protocol = String.valueOf(options.get("protocol"));
                WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.valueOf(protocol.toUpperCase()));
                masterConfigDetails = mapper.readValue(options.toString(), MasterConfigDetails.class);
                // The request status is set to SUCCESS only when params are present. Without them,
                // the parsed details are returned with their status untouched.
                JSONObject params = options.has("params") ? options.getJSONObject("params") : null;
                if(params!=null){
                    masterConfigDetails.setParams(mapper.readValue(handler.convertParams(params).toString(), HashMap.class));
                    masterConfigDetails.setRequestStatus(RequestStatus.SUCCESS);
                }
            }
        } catch (Exception exp) {
            logger.error("Exception Occured in getData with masterconfig", exp);
        }
        return masterConfigDetails;
    }

    /**
     * findColumn throws for an unknown label. The exception is the not-found signal and is logged
     * only at debug level.
     */
    public static boolean hasColumn(ResultSet rs, String columnName) {
        try {
            rs.findColumn(columnName);
            return true;
        } catch (Exception exception) {
            logger.debug("column doesn't exist " + exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * Entries with objectLevel >= 0 come first, then those below 0, each pass keeping input order.
     * Entries with a negative order are dropped. If any objectLevel is missing, not a String or
     * not numeric, the input list is returned unchanged.
     */
    public List<KeyValue> segregateElements(List<KeyValue> keyValues){
        try{
            List<KeyValue> duplicates = new ArrayList<KeyValue>();
            for(KeyValue kv : keyValues){
                if(kv.getOrder() >= 0 && Integer.parseInt((String) kv.getUserData().get("objectLevel"))>= 0){
                    duplicates.add(kv);
                }
            }
            for(KeyValue kv : keyValues){
                if(kv.getOrder() >= 0 && Integer.parseInt((String) kv.getUserData().get("objectLevel"))< 0){
                    duplicates.add(kv);
                }
            }
            return duplicates;
        }catch(Exception e){
            return keyValues;
        }
    }

    /**
     * synchronized locks this DAO instance only, so calls through other instances are not
     * serialized.
     */
    public synchronized void sortKeyValueOrder(String objectId, String objectTypeId) {
        sortKeyValueOrder(objectId,objectTypeId,null);
    }

    public synchronized void sortKeyValueOrder(String objectId, String objectTypeId, Connection connection) {
        Connection con = null;
        PreparedStatement ps = null;
        boolean createdcon = false;
        try{
            if(connection == null){
                createdcon = true;
                con = ADSConnectionPool.getConnection();
            }else{
                con = connection;
            }

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.sortKeyValueOrder");
            // Both ids must parse as ints. A bad value is logged, and no update runs.
            ps.setInt(1,Integer.parseInt(objectId));
            ps.setInt(2,Integer.parseInt(objectTypeId));
            ps.executeUpdate();
        }catch(SQLException | NumberFormatException e){
            logger.error("Exception Occured during sortKeyValueOrder: {}",e.getMessage());
        }finally{
            // The connection is released only when it was opened here; a caller's connection stays
            // open.
            ADSConnectionPool.release(null,ps,createdcon ? con : null);
        }
    }

    /**
     * Every id must parse as an int, because a NumberFormatException here is not caught and
     * reaches the caller. Nothing is written when no key values are found.
     */
    private synchronized void reorderKeyValues(List<String> keyvalueids, String objectTypeId){
        List<KeyValue> keyValues = getLocalKeyValuesWithSubKeyValues(keyvalueids.stream().map(x->Integer.parseInt(x
        )).collect(Collectors.toList()),objectTypeId,null,0);
        if(keyValues.isEmpty()){
            return;
        }

        // groupingBy keeps encounter order inside each list, even on a parallel stream. That is
        // why the first key value listed for an order is the one that keeps it.
        Map<?,List<KeyValue>> kvbyobjectid = keyValues.parallelStream().collect(
                Collectors.groupingBy(ExtendedProperty::getObjectId, Collectors.toList()));

        for(Map.Entry<?,List<KeyValue>> entry: kvbyobjectid.entrySet()){
            List<KeyValue> groupKeys = entry.getValue();
            // Order 0 marks an unordered entry. Only non-zero orders claim slots up front, so new
            // numbers never collide with an existing order.
            Map<Float,List<Integer>> ordergroupkv = groupKeys.stream().filter(kv->{
                if(kv.getOrder()!=0){
                    return true;
                }else{
                    return false;
                }
            }).collect(Collectors.groupingBy(ExtendedProperty::getOrder,Collectors.mapping(ExtendedProperty::getId, Collectors.toList())));
            // unordered entries and duplicates of an order take the next free order number
            int currentKv = 1;
            // Example: ids 10,11,12,13 with orders 0,2,2,0 start with {2:[11,12]}. 10 takes 1, 11
            // keeps 2, 12 skips 1 and 2 and takes 3, and 13 takes 4. currentKv only grows within a
            // group and restarts at 1 for each object id.
            for(KeyValue groupKey : groupKeys){
                if(groupKey.getOrder()==0){
                    // Keys are Float, so the probe must be cast to float. An Integer key would
                    // never match, and every slot would look free.
                    while(ordergroupkv.containsKey((float)currentKv)){
                        currentKv++;
                    }
                    // Claiming the slot in the map keeps later entries in this group from taking
                    // the same number.
                    ordergroupkv.put((float)currentKv,Arrays.asList(groupKey.getId()));
                    groupKey.setOrder(currentKv);
                }else if(ordergroupkv.containsKey(groupKey.getOrder())){
                    List<Integer> kvlist = ordergroupkv.get(groupKey.getOrder());
                    int kvloc = kvlist.indexOf(groupKey.getId());
                    // Only the first key value holding a given order keeps it. Every later one is
                    // renumbered.
                    if(kvloc==0){
                        continue;
                    }else{
                        while(ordergroupkv.containsKey((float)currentKv)){
                            currentKv++;
                        }
                        ordergroupkv.put((float)currentKv,Arrays.asList(groupKey.getId()));
                        groupKey.setOrder(currentKv);
                    }
                }
            }
        }
        Connection con = null;
        PreparedStatement ps = null;
        try{
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.sortKeyValueOrderBulk");
            // Every fetched key value is written back, changed or not. The new orders are the ones
            // set on the same objects inside groupKeys.
            for(KeyValue ky: keyValues){
                ps.setFloat(1,ky.getOrder());
                ps.setInt(2,ky.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }catch(SQLException e){
            logger.error("Exception Occured during sortKeyValueOrder Bulk: {}",e.getMessage());
        }finally{
            ADSConnectionPool.release(ps,con);
        }
    }

    /**
     * A new connection is opened unless isExistingCon is true and a connection is given. Only a
     * connection opened here is released.
     */
    public RequestStatus deleteBGMConfigIdsTypeid(int id,List<String> kvids, Connection connection, boolean isExistingCon){
        RequestStatus status = new RequestStatus();
        PreparedStatement ps = null;
        Connection con = null;
        try{
            if(!isExistingCon || connection == null){
                con = ADSConnectionPool.getConnection();
                isExistingCon = false;
            }else{
                con = connection;
            }


            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deletebyconfigidstypeid");
            ps.setInt(1, id);
            String values = kvids.toString().replace("[","").replace("]","").replace(" ","");
            ps.setString(2, values);
            ps.executeUpdate();
            // The first statement is released before ps is reassigned, because the finally block
            // only releases the last one.
            ADSConnectionPool.release(ps);

            //deleting the kvs
            deleteMasterConfigurationByKvIds(kvids,AMMObjectTypes.ADS_KEY_VALUE_ID,con,true);
            // The master configuration rows for these key values are deleted first, on this
            // connection, which stays open because true is passed. Their status is not checked
            // before the key values themselves are removed.
            ps = SqlQueryLoader.prepareStatement(con,"com.ads.sm.deletemultikeyvalue");
            ps.setString(1,values);
            ps.executeUpdate();

            // Success is set only after all three statements ran without an exception.
            status.setRequestSuccess(true);
        }catch(SQLException | NumberFormatException e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteBGMConfigIdsTypeid:")+e.getMessage(), e);
        }finally{
            ADSConnectionPool.release(ps);
            if(!isExistingCon){
                ADSConnectionPool.release(con);
            }
        }
        return status;
    }

    /**
     * Same connection rule as deleteBGMConfigIdsTypeid.
     */
    public RequestStatus deleteMACConfigIdsTypeid(int id,List<String> kvids, Connection connection, boolean isExistingCon){
        RequestStatus status = new RequestStatus();
        PreparedStatement ps = null;
        Connection con = null;
        try{
            if(!isExistingCon || connection == null){
                con = ADSConnectionPool.getConnection();
                isExistingCon = false;
            }else{
                con = connection;
            }

            String values = kvids.toString().replace("[","").replace("]","").replace(" ","");

            ps = SqlQueryLoader.prepareStatement(con,"com.ads.keyvalue.dao.deletekvformac");
            // The query text differs by database. The SQL Server form takes three parameters; the
            // others take the id list twice and four parameters. The bindings must track the query
            // for each type.
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                ps.setString(1, values);
                ps.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
                // The AMMObjectTypes ids must be numeric strings. A NumberFormatException is
                // caught below like any other failure.
                ps.setInt(3,Integer.parseInt(AMMObjectTypes.MAC_TASK_ID));
            }else{
                ps.setString(1,values);
                ps.setString(2,values);
                ps.setInt(3,Integer.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
                ps.setInt(4,Integer.parseInt(AMMObjectTypes.MAC_TASK_ID));
            }
            ps.executeUpdate();
            ADSConnectionPool.release(ps);

            ps = SqlQueryLoader.prepareStatement(con,"com.ads.keyvalue.dao.deletebyconfigidstypeidmac");
            ps.setInt(1,id);
            ps.setString(2,values);
            ps.executeUpdate();

            status.setRequestSuccess(true);
        }catch(Exception e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteMACConfigIdsTypeid:")+e.getMessage(), e);
        }finally{
            ADSConnectionPool.release(ps);
            if(!isExistingCon){
                ADSConnectionPool.release(con);
            }
        }
        return status;
    }


    /**
     * An empty id list returns an empty map without touching the database. On an error the failure
     * is logged and the rows read so far are returned.
     */
    public HashMap<Integer,List<KeyValue>> getBGMKeyValues(Connection con, boolean useConnection, int masterId,
                                                           List<Integer> ids, KeyValue keyValueConfig) {
        Connection connection = null;
        Statement statement = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        HashMap<Integer,List<KeyValue>> bgmkvs = new HashMap<>();

        if(ids.isEmpty()){
            return bgmkvs;
        }
        try {
            if (!useConnection || con == null) {
                connection = ADSConnectionPool.getConnection();
                useConnection = false;
            } else {
                connection = con;
            }

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getbgmkeyvalues");

            // Values are spliced into the query text rather than bound. Each replaceOnce fills the
            // next "?" from the left, so this sequence must follow the placeholder order in the
            // query.
            query = StringUtils.replaceOnce(query, "?", String.valueOf(masterId));
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);
            query = StringUtils.replaceOnce(query, "?", String.valueOf(keyValueConfig.isPublished()?1:0));
            query = StringUtils.replaceOnce(query,"?",AMMObjectTypes.ADS_KEY_VALUE_ID);
            // In the Oracle query text the ids go into %OBJECT_IDS% instead of a "?". The
            // replacements after this branch therefore assume one "?" fewer there.
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                // Example: 900 ids become three SPLIT_STRING selects of 400, 400 and 100 ids,
                // joined by UNION.
                List<List<Integer>> partitions = Lists.partition(ids,400);
                StringBuilder objectIds = new StringBuilder();
                int ix = 0;
                for(List<Integer> part:partitions){
                    if(ix==0){
                        objectIds.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }else{
                        objectIds.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }
                    ix++;
                }
                query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", objectIds.toString());
            }else{
                // Elsewhere the whole list goes in as one quoted string, such as '1,2,3'.
                query = StringUtils.replaceOnce(query,"?","'"+ids.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ","")+"'");// $NON-NLS-1$
            }
            query = StringUtils.replaceOnce(query, "?", String.valueOf(masterId));
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            query = StringUtils.replaceOnce(query,"?",AMMObjectTypes.ADS_KEY_VALUE_ID);

            Map<String, Object> results = ApplicationUtil.executeQuery(connection, query);

            resultSet = (ResultSet) results.get("ResultSet");// $NON-NLS-1$
            callableStatement = (CallableStatement) results.get("CallableStatement");// $NON-NLS-1$
            KeyValue keyvalue;
            AuditHistory audit;
            while (resultSet.next()) {
                keyvalue = new KeyValue();
                keyvalue.setObjectTypeId(""+masterId);
                keyvalue.setObjectId(resultSet.getString("OBJECT_ID"));
                keyvalue.setKey(resultSet.getString("KEY_NAME"));
                keyvalue.setValue(resultSet.getString("KEY_VALUE"));
                keyvalue.setType(resultSet.getString("KV_TYPE"));
                keyvalue.setOrder(resultSet.getFloat("KV_ORDER"));
                keyvalue.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
                audit = new AuditHistory();
                audit.setCreatedBy(resultSet.getString("CREATED_BY"));    
                audit.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));   
                audit.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));  
                audit.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")); 
                keyvalue.setAuditHistory(audit);
                // OBJECT_ID must be numeric, or the read stops in the catch below. The list is put
                // back so that the first row of an object creates its entry.
                List<KeyValue> keyvalues = bgmkvs.get(Integer.valueOf(resultSet.getString("OBJECT_ID")));
                if(keyvalues==null){
                    keyvalues = new ArrayList<>();
                }
                keyvalues.add(keyvalue);
                bgmkvs.put(Integer.valueOf(resultSet.getString("OBJECT_ID")),keyvalues);
            }
        } catch (Exception exp) {
            logger.error("Exception while fetching the key values in method : getBGMKeyValues ", exp);
        } finally {
            ADSConnectionPool.release(callableStatement);
            // The connection is released only when it was opened here.
            ADSConnectionPool.release(resultSet, statement, !useConnection ? connection : null);
        }
        return bgmkvs;
    }


    /**
     * Unlike getBGMKeyValues, this always opens and releases its own connection, and its rows
     * carry no audit history. The same splicing order and 400-id Oracle chunks apply.
     */
    public HashMap<Integer,List<KeyValue>> getBGMKeyValuesForAssociations(int associationTypeId,
                                                           List<Integer> assocIds) {
        Connection connection = null;
        Statement statement = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        HashMap<Integer,List<KeyValue>> bgmkvs = new HashMap<>();

        if(assocIds.isEmpty()){
            return bgmkvs;
        }
        try {
            connection = ADSConnectionPool.getConnection();

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getbgmkeyvaluesforassociations");

            query = StringUtils.replaceOnce(query, "?", String.valueOf(AMMObjectTypes.RELATIONSHIP_MASTER_ID));
            query = StringUtils.replaceOnce(query, "?", String.valueOf(associationTypeId));
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                List<List<Integer>> partitions = Lists.partition(assocIds,400);
                StringBuilder objectIds = new StringBuilder();
                int ix = 0;
                for(List<Integer> part:partitions){
                    if(ix==0){
                        objectIds.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }else{
                        objectIds.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }
                    ix++;
                }
                query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", objectIds.toString());
            }else{
                query = StringUtils.replaceOnce(query,"?","'"+assocIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ","")+"'");// $NON-NLS-1$
            }
            query = StringUtils.replaceOnce(query, "?", String.valueOf(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

            Map<String, Object> results = ApplicationUtil.executeQuery(connection, query);

            resultSet = (ResultSet) results.get("ResultSet");// $NON-NLS-1$
            callableStatement = (CallableStatement) results.get("CallableStatement");// $NON-NLS-1$
            KeyValue keyvalue;
            while (resultSet.next()) {
                keyvalue = new KeyValue();
                keyvalue.setObjectTypeId(""+associationTypeId);
                keyvalue.setObjectId(resultSet.getString("OBJECT_ID"));
                keyvalue.setKey(resultSet.getString("KEY_NAME"));
                keyvalue.setValue(resultSet.getString("KEY_VALUE"));
                keyvalue.setOrder(resultSet.getFloat("KV_ORDER"));
                keyvalue.setType(resultSet.getString("KV_TYPE"));
                keyvalue.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
                List<KeyValue> keyvalues = bgmkvs.get(Integer.valueOf(resultSet.getString("OBJECT_ID")));
                if(keyvalues==null){
                    keyvalues = new ArrayList<>();
                }
                keyvalues.add(keyvalue);
                bgmkvs.put(Integer.valueOf(resultSet.getString("OBJECT_ID")),keyvalues);
            }
        } catch (Exception exp) {
            logger.error("Exception while fetching the key values in method : getBGMKeyValuesForAssociations ", exp);
        } finally {
            ADSConnectionPool.release(callableStatement);
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return bgmkvs;
    }

}
