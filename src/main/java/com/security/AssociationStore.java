/*
 * Creates, reads and removes links between objects, each from a source object and type to a target
 * object and type, sometimes with a relationship id. Most write methods take a pooled connection
 * and turn off auto-commit. They build AssociationRecord rows through buildAssociation and hand
 * them to an AssociationNodeLoader to insert or to delete. They commit, roll back on
 * IllegalArgumentException or SQLException, and release the connection in a finally block. Read,
 * count and lookup methods hand their arguments to a loader. Two static methods run their own
 * prepared statements and log SQL errors instead of throwing them.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.exportimport.TagDetails;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AssociationStore {
    /**
     * Passed to the loaders of the read, count, delete and persistAssociationsCommit paths; it
     * stays null after the no-argument constructor, and the static methods never read it.
     */
    public UserDetails userDetails;

    public AssociationStore() {
    }

    public AssociationStore(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Each map entry is read as target id to source id: buildAssociation gets the value as the
     * source and the key as the target, with sourceName as the relation name. Example: {"42": "7"}
     * with types A and B gives a row from 7 of type A to 42 of type B. Entries with an empty key
     * or value are skipped, and the remaining rows are inserted and committed together.
     */
    @SneakyThrows
    public final void add(Map<String, String> targetAssociations, String sourceType, String targetType, String sourceName) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            List<AssociationRecord> associations = new ArrayList(targetAssociations.size());
            for (Map.Entry<String, String> entry : targetAssociations.entrySet()) {
                if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                associations.add(buildAssociation(dataConn, entry.getValue(), sourceType, entry.getKey(), targetType, sourceName));
            }
            persistAssociations(dataConn, associations);
        } finally {
            // persistAssociations has already committed or rolled back by now; this releases the
            // connection on both paths.
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * Links one source to every id in targetIds with the same target type and relation. All rows
     * go through one insert and one commit, and an empty list still reaches insertAssociations and
     * the commit.
     */
    @SneakyThrows
    public final void addAssociation(String objectId, String objectTypeId, List<String> targetIds, String targetTypeId, String relationName) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            List<AssociationRecord> associations = new ArrayList(targetIds.size());
            for (String targetId : targetIds) {
                associations.add(buildAssociation(dataConn, objectId, objectTypeId, targetId, targetTypeId, relationName));
            }
            persistAssociations(dataConn, associations);
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * Builds one group of rows per TagDetails, linking its object to each of its tag ids with
     * target type TAG_ID and a null relation, so relationshipId stays unset.
     * saveAssociationDataList receives all groups in one call with replaceExisting passed through,
     * and a single commit covers them.
     */
    @SneakyThrows
    public final void addTagAssociations(List<TagDetails> tagDetailsList, boolean replaceExisting) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            ArrayList<List<AssociationRecord>> associationGroups = new ArrayList();
            for (TagDetails details : tagDetailsList) {
                List<AssociationRecord> associations = new ArrayList(details.getTagIds().size());
                for (String tagId : details.getTagIds()) {
                    associations.add(buildAssociation(dataConn, details.getObjectId(), details.getObjectTypeId(), tagId,
                            AMMObjectTypes.TAG_ID, null));
                }
                associationGroups.add(associations);
            }
            AssociationNodeLoader nodeLoader = new AssociationNodeLoader();
            try {
                nodeLoader.saveAssociationDataList(dataConn, associationGroups, replaceExisting);
            } catch (Exception exception) {
                // only invalid input and database errors undo the batch
                if (exception instanceof IllegalArgumentException || exception instanceof SQLException) {
                    dataConn.rollback();
                }
                // Any other exception is rethrown without a rollback; the finally block still
                // releases the connection.
                throw exception;
            }
            dataConn.commit();
            // Auto-commit is restored only on success, before the connection goes back to the
            // pool.
            dataConn.setAutoCommit(true);
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * Creates one row from the object to associationId. associationName is passed as the target
     * type and the relation is null, so buildAssociation never resolves a relationship id on this
     * path.
     */
    @SneakyThrows
    public final void addAssociation(String objectId, String objectTypeId, String associationId, String associationName) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            AssociationRecord associationRow = buildAssociation(dataConn, objectId, objectTypeId, associationId, associationName, null);
            persistAssociations(dataConn, Arrays.asList(new AssociationRecord[]{associationRow}));
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * Fills a new record from its arguments, with sourceObjectId1 becoming the target id. The
     * relationship id is looked up through RelationshipDetailsDao on the caller's connection and
     * stored as text; for example, a detail whose id is 15 gives "15".
     */
    private static AssociationRecord buildAssociation(Connection connection, String sourceObjectId, String sourceType, String sourceObjectId1, String targetType, String relationId) {
        AssociationRecord association = new AssociationRecord();
        association.sourceObjectId = sourceObjectId;
        association.sourceObjectTypeId = sourceType;
        association.targetObjectId = sourceObjectId1;
        association.targetObjectTypeId = targetType;

        // the relationship id is only resolved when both types and the relation are known
        if (!(StringUtils.isEmpty(sourceType) || StringUtils.isEmpty(targetType) || StringUtils.isEmpty(relationId))) {
            RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
            association.relationshipId = "" + relationshipDetailsDao.getRelationshipDetailsByInfo(connection, sourceType, targetType, relationId).getId();
        }
        return association;
    }

    @SneakyThrows
    private static void persistAssociations(Connection connection, List<AssociationRecord> batch) {
        AssociationNodeLoader dataConn = new AssociationNodeLoader();
        try {
            dataConn.insertAssociations(connection, batch);
        } catch (Exception exception) {
            // only invalid input and database errors undo the batch
            if (exception instanceof IllegalArgumentException || exception instanceof SQLException) {
                connection.rollback();
            }
            throw exception;
        }
        connection.commit();
        connection.setAutoCommit(true);
    }

    public final int count(String sourceId, Map<String, String> criteria, String sourceType, String targetType, String associationName) {
        AssociationNodeLoader associationDao = new AssociationNodeLoader(userDetails);
        return associationDao.countAssociations(sourceId, criteria, sourceType, targetType, associationName);
    }

    /**
     * Returns what the loader's getAssociation finds for the source id, source type and target id;
     * this method itself deletes nothing.
     */
    public final AssociationRecord remove(String sourceId, String sourceType, String targetId) {
        AssociationNodeLoader associationDao = new AssociationNodeLoader(userDetails);
        return associationDao.getAssociation(sourceId, sourceType, targetId);
    }

    /**
     * dataConn and closedConnection reach the loader unchanged, so the loader decides what happens
     * to that connection.
     */
    public final List<String> getTargetObjectIdsFromAssociation(String associationName, String targetType, String sourceType, Connection dataConn, boolean closedConnection) {
        AssociationNodeLoader bo = new AssociationNodeLoader(userDetails);
        return bo.getAssociationTargetIds(associationName, targetType, sourceType, dataConn, closedConnection);
    }

    public final List<String> findAssociatedNames(String associationName, String targetType, String sourceType) {
        AssociationNodeLoader bo = new AssociationNodeLoader(userDetails);
        return bo.getAssociationSourceIds(associationName, targetType, sourceType);
    }

    /**
     * The whole id list goes to deleteManyByIds in one call, and its status is returned as is.
     */
    public final RequestStatus delete(List<String> associationIds) {
        AssociationNodeLoader nodeLoader = new AssociationNodeLoader(userDetails);
        return nodeLoader.deleteManyByIds(associationIds);
    }

    /**
     * Builds one row per entry of associations, with the entry as the source type and no source
     * id, targetId as the target and name as the target type. The rows go to
     * persistAssociationsCommit, which hands them to the loader's deleteAssociationList.
     */
    @SneakyThrows
    public final void addAssociationList(List<String> associations, String targetId, String name) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            List<AssociationRecord> associationRows = new ArrayList(associations.size());
            for (String association : associations) {
                AssociationRecord row = buildAssociation(dataConn, null, association, targetId, name, null);
                associationRows.add(row);
            }
            // The flag false leaves the commit and the release to this method, so the connection
            // is committed here and released once in the finally block.
            persistAssociationsCommit(dataConn, associationRows, false);
            dataConn.commit();
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * relationshipType is forwarded as the associated object type and the relation as null, so
     * _commit builds the row without a relationship id.
     */
    public final void removeAssociation(String id, String targetType, String associatedObjectId, String relationshipType) {
        _commit(id, targetType, associatedObjectId, relationshipType, null);
    }

    /**
     * Builds one row and passes it with commit true, so persistAssociationsCommit commits, or
     * rolls back on invalid input or SQL errors, and releases the connection in its own finally
     * block.
     */
    @SneakyThrows
    private void _commit(String id, String objectType, String associatedObjectId, String associatedObjectType, String relationshipType) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            AssociationRecord associationRow = buildAssociation(dataConn, id, objectType, associatedObjectId, associatedObjectType, relationshipType);
            persistAssociationsCommit(dataConn, Arrays.asList(new AssociationRecord[]{associationRow}), true);
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /** The same as {@link #addAssociation(String, String, List, String, String)}: links the source to each target. */
    public final void saveAssociationsForList(String objectId, String objectTypeId, List<String> targetIds, String targetTypeId, String relationName) {
        addAssociation(objectId, objectTypeId, targetIds, targetTypeId, relationName);
    }

    /** The ids of the objects of the target type associated with the source. */
    public final List<String> findAssociatedIds(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, Connection connection, boolean connectionUsed) {
        // Calls the loader's static method, so userDetails takes no part in this lookup.
        return AssociationNodeLoader.getAssociationTargetIds(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, connection, connectionUsed);
    }

    /** The associations, with their attributes, of the objects of the type (see getAssociationKeyValues), by object id. */
    @SuppressWarnings("rawtypes")
    public final HashMap mapAssociationsByJson(String objectTypeId, int catalogId, JSONObject options) {
        return getAssociationKeyValues(objectTypeId, catalogId, options);
    }

    /** Removes every association of the object (see {@link #associate(String, String)}). */
    public final void addAssociation(String objectId, String objectTypeId) {
        associate(objectId, objectTypeId);
    }

    /** Removes every association of each object (ids as numbers or texts). */
    @SuppressWarnings("rawtypes")
    public final void addAssociations(List objectIds, String objectTypeId) {
        // Null and blank entries are skipped, and the rest are trimmed and parsed; for example, ["
        // 12", null, ""] gives [12]. A non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        List<Integer> ids = new ArrayList<>();
        for (Object id : objectIds) {
            if (id != null && !String.valueOf(id).trim().isEmpty()) {
                ids.add(Integer.valueOf(String.valueOf(id).trim()));
            }
        }
        associate(ids, objectTypeId);
    }

    /**
     * With no connection given, the four-argument form opens one, and persistAssociationsCommit
     * commits and releases it.
     */
    public final void associate(String sourceId, String sourceType) {
        associate(sourceId, sourceType, null, false);
    }

    /**
     * The record carries only the source id and type, with no target, and goes to
     * deleteAssociationList. When commit is true, persistAssociationsCommit releases the
     * connection, so a caller that passes its own connection with commit true gives it up. With
     * commit false, the caller must commit and release it.
     */
    @SneakyThrows
    public final void associate(String logicalAttrId, String conceptType, Connection conn, boolean commit) {
        // without a caller's connection a new one is opened and committed here
        if (conn == null) {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            commit = true;
        }
        AssociationRecord associationRow = new AssociationRecord();
        associationRow.sourceObjectId = logicalAttrId;
        associationRow.sourceObjectTypeId = conceptType;
        List<AssociationRecord> associations = Arrays.asList(associationRow);
        persistAssociationsCommit(conn, associations, commit);
    }


    public final void associate(List<Integer> sourceId, String sourceType) {
        associate(sourceId, sourceType, null, false);
    }

    /**
     * Works like the single-id form, but the record's objectIds holds the whole id list, so one
     * record covers every listed object of the type.
     */
    @SneakyThrows
    public final void associate(List<Integer> sourceId, String sourceType, Connection conn, boolean commit) {
        // without a caller's connection a new one is opened and committed here
        if (conn == null) {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            commit = true;
        }
        AssociationRecord associationRow = new AssociationRecord();
        associationRow.objectIds = sourceId;
        associationRow.sourceObjectTypeId = sourceType;
        List<AssociationRecord> associations = Arrays.asList(associationRow);
        persistAssociationsCommit(conn, associations, commit);
    }

    /**
     * Runs deleteAssociationList on the batch. With commit true it commits and releases the
     * connection even on failure; with commit false both steps are left to the caller.
     * IllegalArgumentException and SQLException trigger a rollback before they are rethrown, while
     * other exceptions skip the rollback.
     */
    @SneakyThrows
    private void persistAssociationsCommit(Connection connection, List<AssociationRecord> batch, boolean commit) {
        AssociationNodeLoader dataConn = new AssociationNodeLoader(userDetails);
        try {
            dataConn.deleteAssociationList(connection, batch);
            if (commit) {
                connection.commit();
            }
        } catch (IllegalArgumentException | SQLException exception) {
            connection.rollback();
            throw exception;
        } finally {
            if (commit) {
                ADSConnectionPool.release(connection);
            }
        }
    }

    /**
     * Static, so the loader is built without userDetails; the loader's status is returned
     * unchanged.
     */
    public static RequestStatus associationExists(String name, String associationName, String sourceId) {
        AssociationNodeLoader associationNodeDao = new AssociationNodeLoader();
        return associationNodeDao.associationExists(name, associationName, sourceId);
    }

    public static List<AssociationRecord> getAssociationsList(int keyValueConfigId, int parentId) {
        AssociationNodeLoader associationDao = new AssociationNodeLoader();
        return associationDao.getAssociationsBySourceTypes(keyValueConfigId, parentId);

    }

    public static Association getAssociation(int id) {
        AssociationNodeLoader associationDao = new AssociationNodeLoader();
        return associationDao.getAssociationById(id);
    }

    public static List<Association> getAssociationList(List<Integer> ids, int associationId, int sourceId) {
        AssociationNodeLoader associationDao = new AssociationNodeLoader();
        return associationDao.getAssociationsByIdsPaged(ids, associationId, sourceId);
    }

    public static List<Association> getAssociationList(int associationId, int sourceId) {
        AssociationNodeLoader associationDao = new AssociationNodeLoader();
        return associationDao.getAssociationsByObjectId(associationId, sourceId);
    }

    /**
     * mapAssociationsByJson passes its object type id as associationParam and its catalog id as
     * targetObjectTypeId.
     */
    public final HashMap<Integer, List<AssociationRecord2>> getAssociationKeyValues(String associationParam, int targetObjectTypeId, JSONObject selectedTypeProjRelAssoc) {
        AssociationNodeLoader bo = new AssociationNodeLoader(userDetails);
        return bo.getAssociationsWithKeyValues(associationParam, targetObjectTypeId, selectedTypeProjRelAssoc);
    }

    public final HashMap<Integer, List<String>> getAssociationTargetIds(String entityType, String nodeName, String fetchLimit, String projectId, List assocTypes) {
        AssociationNodeLoader nodeLoader = new AssociationNodeLoader(userDetails);
        return nodeLoader.getAssociationTargetIdsByProjects(entityType, nodeName, fetchLimit, projectId, assocTypes);
    }

    /** Deletes the associations with the given ids. */
    public final RequestStatus removeAssociations(List<String> associationIds) {
        return delete(associationIds);
    }

    /** Adds the tag associations of each object, replacing the object's tags when asked. */
    public final void saveTagAssociations(List<TagDetails> tagDetailsList, boolean replaceExisting) {
        addTagAssociations(tagDetailsList, replaceExisting);
    }

    /**
     * Removes the associations of each tag of the comma-separated tag id list (of the tag type
     * tagTypeId) with the objects of each given object type: the types a tag's scope no longer
     * holds, or every type of a deleted tag.
     */
    public final void saveAssociationsForIds(List<String> objectTypeIds, String tagIds, String tagTypeId) {
        // A null type list or an empty tag id text returns before any connection is taken.
        if (objectTypeIds == null || StringUtils.isEmpty(tagIds)) {
            return;
        }
        Connection connection = null;
        java.sql.PreparedStatement statement = null;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.security.associationstore.deletetagassociationsoftype");
            for (String objectTypeId : objectTypeIds) {
                // Each pair of an object type and a tag id adds one batch row. For example, types
                // ["1","2"] and tags "5, 6,x" give four rows; entries that are not numeric after
                // trimming are skipped, and tagTypeId is parsed again for every row.
                for (String tagId : tagIds.split(",")) {
                    if (StringUtils.isNumeric(StringUtils.trim(objectTypeId)) && StringUtils.isNumeric(tagId.trim())) {
                        statement.setInt(1, Integer.parseInt(objectTypeId.trim()));
                        statement.setInt(2, Integer.parseInt(tagId.trim()));
                        statement.setInt(3, Integer.parseInt(tagTypeId.trim()));
                        statement.addBatch();
                    }
                }
            }
            // All rows run in one batch. No explicit commit is made here, so the result follows
            // the auto-commit setting the connection comes with.
            statement.executeBatch();
        } catch (SQLException e) {
            // The SQL error is logged and not rethrown, so the method returns normally.
            org.apache.logging.log4j.LogManager.getLogger(AssociationStore.class).error("Exception Occured in method saveAssociationsForIds", e);
        } finally {
            ADSConnectionPool.release(null, statement, connection);
        }
    }

    /**
     * objectId and objectTypeId fill the associationId and sourceId parameters of
     * getAssociationList, in that order.
     */
    public static List<Association> listAssociationsByType(int objectId, int objectTypeId) {
        return getAssociationList(objectId, objectTypeId);
    }

    /**
     * offset and limit fill the associationId and sourceId parameters of getAssociationList, which
     * hands them to getAssociationsByIdsPaged.
     */
    public static List<Association> listAssociationsForIds(List<Integer> associationIds, int offset, int limit) {
        return getAssociationList(associationIds, offset, limit);
    }

    /**
     * Every association that touches the object, with its ends as start (source) and end
     * (target) and its relationship detail id as relationshipId.
     */
    public static List<AssociationRecord> listAssociations(int objectId, int objectTypeId) {
        List<AssociationRecord> records = new ArrayList<>();
        Connection connection = null;
        java.sql.PreparedStatement statement = null;
        java.sql.ResultSet rs = null;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.security.associationstore.listassociations");
            // The object id and type are bound twice, at positions 1 to 2 and 3 to 4 of the query.
            statement.setInt(1, objectId);
            statement.setInt(2, objectTypeId);
            statement.setInt(3, objectId);
            statement.setInt(4, objectTypeId);
            rs = statement.executeQuery();
            while (rs.next()) {
                AssociationRecord record = new AssociationRecord();
                record.id = rs.getString("ID");
                // id and associationId, start and source, end and target, and relationshipId and
                // relationshipDetailId are each given the same value, so readers of either field
                // name get the row's data.
                record.associationId = record.id;
                record.sourceObjectId = rs.getString("SOURCE_OBJECT_ID");
                record.sourceObjectTypeId = rs.getString("SOURCE_OBJECT_TYPE_ID");
                record.targetObjectId = rs.getString("TARGET_OBJECT_ID");
                record.targetObjectTypeId = rs.getString("TARGET_OBJECT_TYPE_ID");
                record.startObjectId = record.sourceObjectId;
                record.startObjectTypeId = record.sourceObjectTypeId;
                record.endObjectId = record.targetObjectId;
                record.endObjectTypeId = record.targetObjectTypeId;
                record.relationshipDetailId = rs.getString("RELATIONSHIP_DETAIL_ID");
                record.relationshipId = record.relationshipDetailId;
                records.add(record);
            }
        } catch (SQLException e) {
            // After logging, the rows read before the error are returned, or an empty list if none
            // were read.
            org.apache.logging.log4j.LogManager.getLogger(AssociationStore.class).error("Exception Occured in method listAssociations", e);
        } finally {
            ADSConnectionPool.release(rs, statement, connection);
        }
        return records;
    }
}
