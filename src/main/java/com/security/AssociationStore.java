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

/**
 * Writes and reads associations between objects, giving each write its own pooled connection and
 * transaction unless the caller passes one in.
 */
public class AssociationStore {
    public UserDetails userDetails;

    public AssociationStore() {
    }

    public AssociationStore(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Entries with an empty key or value are skipped, so an empty or all-blank map still commits
     * an empty batch. A map value is the source id and its key the target id, and the relationship
     * is looked up by sourceName.
     */
    @SneakyThrows
    public final void add(Map<String, String> targetAssociations, String sourceType, String targetType, String sourceName) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            // All rows are built before any insert, so a failed relationship lookup aborts the
            // call before anything is written.
            List<AssociationRow> associations = new ArrayList(targetAssociations.size());
            for (Map.Entry<String, String> entry : targetAssociations.entrySet()) {
                if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                associations.add(buildAssociation(dataConn, entry.getValue(), sourceType, entry.getKey(), targetType, sourceName));
            }
            persistAssociations(dataConn, associations);
        } finally {
            // The connection is released even when the insert throws, so it goes back to the pool
            // whether or not it was committed.
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * Links one source to each target id under one relation in a single transaction. An empty list
     * still reaches the commit.
     */
    @SneakyThrows
    public final void addAssociation(String objectId, String objectTypeId, List<String> targetIds, String targetTypeId, String relationName) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            List<AssociationRow> associations = new ArrayList(targetIds.size());
            for (String targetId : targetIds) {
                associations.add(buildAssociation(dataConn, objectId, objectTypeId, targetId, targetTypeId, relationName));
            }
            persistAssociations(dataConn, associations);
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * Builds one group of tag rows per TagDetails, keeping the groups separate so the loader can
     * treat each object's tags as a unit. With replaceExisting set the loader is told to replace
     * what is there.
     */
    @SneakyThrows
    public final void addTagAssociations(List<TagDetails> tagDetailsList, boolean replaceExisting) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            ArrayList<List<AssociationRow>> associationGroups = new ArrayList();
            for (TagDetails details : tagDetailsList) {
                List<AssociationRow> associations = new ArrayList(details.getTagIds().size());
                for (String tagId : details.getTagIds()) {
                    // Tags carry no relation name, so buildAssociation never resolves a
                    // relationship id for these rows.
                    associations.add(buildAssociation(dataConn, details.getObjectId(), details.getObjectTypeId(), tagId,
                            AMMObjectTypes.TAG_ID, null));
                }
                associationGroups.add(associations);
            }
            AssociationNodeLoader nodeLoader = new AssociationNodeLoader();
            try {
                nodeLoader.insertAssociationGroups(dataConn, associationGroups, replaceExisting);
            } catch (Exception exception) {
                // only invalid input and database errors undo the batch
                if (exception instanceof IllegalArgumentException || exception instanceof SQLException) {
                    // Other exceptions are rethrown without a rollback. The pool release in the
                    // finally block then handles the open transaction.
                    dataConn.rollback();
                }
                throw exception;
            }
            dataConn.commit();
            // Auto-commit is restored only after a successful commit, so a connection that threw
            // goes back to the pool with auto-commit still off.
            dataConn.setAutoCommit(true);
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * The third and fourth arguments become the target id and target type. The relation is null,
     * so no relationship id is resolved.
     */
    @SneakyThrows
    public final void addAssociation(String objectId, String objectTypeId, String associationId, String associationName) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            AssociationRow associationRow = buildAssociation(dataConn, objectId, objectTypeId, associationId, associationName, null);
            persistAssociations(dataConn, Arrays.asList(new AssociationRow[]{associationRow}));
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * The third id is stored as the target id. relationshipId stays unset unless all three of
     * source type, target type and relation are non-empty.
     */
    private static AssociationRow buildAssociation(Connection connection, String sourceObjectId, String sourceType, String sourceObjectId1, String targetType, String relationId) {
        AssociationRow association = new AssociationRow();
        association.sourceObjectId = sourceObjectId;
        association.sourceObjectTypeId = sourceType;
        association.targetObjectId = sourceObjectId1;
        association.targetObjectTypeId = targetType;

        // the relationship id is only resolved when both types and the relation are known
        if (!(StringUtils.isEmpty(sourceType) || StringUtils.isEmpty(targetType) || StringUtils.isEmpty(relationId))) {
            RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
            // String concatenation turns the numeric id into text. A null result from the lookup
            // would throw here.
            association.relationshipId = "" + relationshipDetailsDao.getRelationshipDetailsByInfo(connection, sourceType, targetType, relationId).getId();
        }
        return association;
    }

    /**
     * Commits and restores auto-commit on the caller's connection. The caller keeps ownership and
     * releases it.
     */
    @SneakyThrows
    private static void persistAssociations(Connection connection, List<AssociationRow> batch) {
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
     * Despite its name this only reads the matching association and does not delete it.
     */
    public final AssociationRow remove(String sourceId, String sourceType, String targetId) {
        AssociationNodeLoader associationDao = new AssociationNodeLoader(userDetails);
        return associationDao.getAssociation(sourceId, sourceType, targetId);
    }

    public final List<String> getTargetObjectIdsFromAssociation(String associationName, String targetType, String sourceType, Connection dataConn, boolean closedConnection) {
        AssociationNodeLoader bo = new AssociationNodeLoader(userDetails);
        return bo.getAssociationTargetIds(associationName, targetType, sourceType, dataConn, closedConnection);
    }

    public final List<String> findAssociatedNames(String associationName, String targetType, String sourceType) {
        AssociationNodeLoader bo = new AssociationNodeLoader(userDetails);
        return bo.getAssociationSourceIds(associationName, targetType, sourceType);
    }

    public final RequestStatus delete(List<String> associationIds) {
        AssociationNodeLoader nodeLoader = new AssociationNodeLoader(userDetails);
        return nodeLoader.deleteManyByIds(associationIds);
    }

    /**
     * Each entry in the list is used as a source type with no source id, paired with targetId and
     * with name as the target type. The rows are then passed to the loader's list delete and
     * committed.
     */
    @SneakyThrows
    public final void addAssociationList(List<String> associations, String targetId, String name) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            List<AssociationRow> associationRows = new ArrayList(associations.size());
            for (String association : associations) {
                AssociationRow row = buildAssociation(dataConn, null, association, targetId, name, null);
                associationRows.add(row);
            }
            // The flag true makes persistAssociationsCommit commit and also release the
            // connection. The release in the finally block here then runs a second time on the
            // same connection.
            persistAssociationsCommit(dataConn, associationRows, true);
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    /**
     * The relationshipType argument is passed on as the target type, and the relation goes down as
     * null.
     */
    public final void removeAssociation(String id, String targetType, String associatedObjectId, String relationshipType) {
        _commit(id, targetType, associatedObjectId, relationshipType, null);
    }

    @SneakyThrows
    private void _commit(String id, String objectType, String associatedObjectId, String associatedObjectType, String relationshipType) {
        Connection dataConn = null;
        try {
            dataConn = ADSConnectionPool.getConnection();
            dataConn.setAutoCommit(false);
            AssociationRow associationRow = buildAssociation(dataConn, id, objectType, associatedObjectId, associatedObjectType, relationshipType);
            persistAssociationsCommit(dataConn, Arrays.asList(new AssociationRow[]{associationRow}), true);
        } finally {
            ADSConnectionPool.release(dataConn);
        }
    }

    public final void associate(String sourceId, String sourceType) {
        associate(sourceId, sourceType, null, false);
    }

    /**
     * When the caller passes a connection, the caller's commit flag decides whether this call
     * commits and releases it. Otherwise this call owns the connection it opens.
     */
    @SneakyThrows
    public final void associate(String logicalAttrId, String conceptType, Connection conn, boolean commit) {
        // without a caller's connection a new one is opened and committed here
        if (conn == null) {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            commit = true;
        }
        AssociationRow associationRow = new AssociationRow();
        associationRow.sourceObjectId = logicalAttrId;
        associationRow.sourceObjectTypeId = conceptType;
        // The row carries only a source id and type, so the loader's list delete matches on those
        // fields alone.
        List<AssociationRow> associations = Arrays.asList(associationRow);
        persistAssociationsCommit(conn, associations, commit);
    }


    public final void associate(List<Integer> sourceId, String sourceType) {
        associate(sourceId, sourceType, null, false);
    }

    @SneakyThrows
    public final void associate(List<Integer> sourceId, String sourceType, Connection conn, boolean commit) {
        // without a caller's connection a new one is opened and committed here
        if (conn == null) {
            conn = ADSConnectionPool.getConnection();
            conn.setAutoCommit(false);
            commit = true;
        }
        AssociationRow associationRow = new AssociationRow();
        // Keeps the whole id list on one row, so the loader receives a single row that carries
        // many ids.
        associationRow.objectIds = sourceId;
        associationRow.sourceObjectTypeId = sourceType;
        List<AssociationRow> associations = Arrays.asList(associationRow);
        persistAssociationsCommit(conn, associations, commit);
    }

    /**
     * Runs the loader's list delete. Only IllegalArgumentException and SQLException roll back;
     * other exceptions skip both the rollback and the commit.
     */
    @SneakyThrows
    private void persistAssociationsCommit(Connection connection, List<AssociationRow> batch, boolean commit) {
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
            // The connection is released only when this call committed. Otherwise it stays open
            // for the caller's further work.
            if (commit) {
                ADSConnectionPool.release(connection);
            }
        }
    }

    public static RequestStatus associationExists(String name, String associationName, String sourceId) {
        AssociationNodeLoader associationNodeDao = new AssociationNodeLoader();
        return associationNodeDao.associationExists(name, associationName, sourceId);
    }

    public static List<AssociationRow> getAssociationsList(int keyValueConfigId, int parentId) {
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

    public final HashMap<Integer, List<AssociationRecord2>> getAssociationKeyValues(String associationParam, int targetObjectTypeId, JSONObject selectedTypeProjRelAssoc) {
        AssociationNodeLoader bo = new AssociationNodeLoader(userDetails);
        return bo.getAssociationsWithKeyValues(associationParam, targetObjectTypeId, selectedTypeProjRelAssoc);
    }

    public final HashMap<Integer, List<String>> getAssociationTargetIds(String entityType, String nodeName, String fetchLimit, String projectId, List assocTypes) {
        AssociationNodeLoader nodeLoader = new AssociationNodeLoader(userDetails);
        return nodeLoader.getAssociationTargetIdsByProjects(entityType, nodeName, fetchLimit, projectId, assocTypes);
    }
}
