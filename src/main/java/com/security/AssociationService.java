/*
 * Creates, updates, reads and deletes associations: links between two catalog objects (system
 * manager systems, environments, tables and columns, or glossary terms, rules, policies and custom
 * objects) under a named relationship. Writes validate the input, confirm both objects exist and
 * check the user's permission on both ends. They then resolve the stored relationship with
 * findRelationship, refuse duplicates and unrelated qualifiers, save, store custom field values
 * and recompute data value scores. Reads keep only associations viewable at both ends, then attach
 * field values and, on request, the loaded end objects. Methods ending in As wrap these calls as
 * JSON under an Output key, or as XML.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.AssociationUtil;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no caches: each store, loader, manager and service it uses is built inside the calling
 * method, so the state carried between calls is the user in the fields below and the
 * associationUtil given to the first constructor.
 */
public class AssociationService {

    /**
     * Supplies the user details, the access token for the system manager and glossary services,
     * and the text of permission-denied messages. Only the AssociationUtil constructor sets it, so
     * any method that reaches it needs an instance built that way.
     */
    private AssociationUtil associationUtil;
    private static final Logger logger = LogManager.getLogger(AssociationService.class);

    /** The signed-in user the DAO-style calls below act for (null when built without one). */
    public UserDetails userDetails;

    /** The same user, as the association DAO takes it. */
    public UserDetails context;

    /**
     * Use this constructor for the permission-checked API methods; userDetails and context stay
     * null, so the store-backed wrappers pass a null user when called on this instance.
     */
    public AssociationService(AssociationUtil associationUtil) {
        this.associationUtil = associationUtil;
    }

    /**
     * Leaves all three fields null. Only the static members and the wrappers that read no field,
     * such as findAssociatedIds, work without further setup.
     */
    public AssociationService() {
    }

    /**
     * Both user fields point at the same object. associationUtil stays null, so this instance
     * suits the store and loader wrappers but not the methods that check permissions.
     */
    public AssociationService(UserDetails userDetails) {
        this.userDetails = userDetails;
        this.context = userDetails;
    }

    // ------------------------------------------------------------------------------------------
    // Association reads and writes by object ids, for the screens and DAOs (AssociationStore and
    // the association DAO do the work).

    private AssociationStore store() {
        // A new store per call, given the current userDetails; nothing is cached, so a change to
        // the public userDetails field affects the next call.
        return new AssociationStore(userDetails);
    }

    /** Saves the associations of the map (key: target id, value: source id) under the named relation. */
    public final void saveAssociationsFromMap(Map<String, String> targetAssociations, String sourceType, String targetType, String relationName) {
        store().add(targetAssociations, sourceType, targetType, relationName);
    }

    /** The number of associations of the source to objects of the target type that match the search and filters. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public final int countAssociations(String searchString, Map filters, String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId) {
        // Builds a loader with the current user on each call; the raw filter map is handed over
        // unchanged.
        return new AssociationNodeLoader(userDetails).countAssociations(searchString, filters, sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
    }

    /** The objects of the target type associated with the source, by kind. */
    public final AssociationRecord findAssociation(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId) {
        return new AssociationNodeLoader(userDetails).getAssociation(sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
    }

    /** The ids of the objects of the target type associated with the source. */
    public final List<String> findAssociatedIds(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, Connection connection, boolean connectionUsed) {
        // Static loader call that takes no user. The connection and the connectionUsed flag are
        // passed through as given, so the loader decides how the connection is used and released.
        return AssociationNodeLoader.getAssociationTargetIds(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, connection, connectionUsed);
    }

    /**
     * Returns exactly what findAssociatedIds returns; nothing here restricts the target type to
     * tags, it is whatever targetObjectTypeId the caller gives.
     */
    public final List<String> getAssociatedTagIds(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, Connection connection, boolean connectionUsed) {
        return findAssociatedIds(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, connection, connectionUsed);
    }

    /**
     * Converts the string ids to integers: each id is trimmed, null or blank ids are dropped, and
     * a non-numeric id throws NumberFormatException. Example: [" 12 ", "", null, "7"] gives [12,
     * 7].
     */
    public final List<Integer> getAssociatedIds(String sourceObjectId, String sourceObjectTypeId, String targetObjectTypeId, Connection connection, boolean connectionUsed) {
        List<Integer> ids = new ArrayList<>();
        for (String id : findAssociatedIds(sourceObjectId, sourceObjectTypeId, targetObjectTypeId, connection, connectionUsed)) {
            if (id != null && !id.trim().isEmpty()) {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        return ids;
    }

    /** The ids of the objects of the source type associated with the target. */
    public final List<String> findAssociatedNames(String targetObjectId, String targetObjectTypeId, String sourceObjectTypeId) {
        return store().findAssociatedNames(targetObjectId, targetObjectTypeId, sourceObjectTypeId);
    }

    /** Removes every association of the object. */
    public final void addAssociation(String objectId, String objectTypeId) {
        store().associate(objectId, objectTypeId);
    }

    public final void addAssociationWithConnection(String objectId, String objectTypeId, Connection connection, boolean commit) {
        // Same work as addAssociation(String, String), but on the caller's connection with the
        // commit flag passed through, so the caller can group it with other statements.
        store().associate(objectId, objectTypeId, connection, commit);
    }

    /** Removes every association of each object. */
    public final void addAssociationsByIds(List<Integer> objectIds, String objectTypeId) {
        store().associate(objectIds, objectTypeId);
    }

    public final void addAssociationsByIdsWithConnection(List<Integer> objectIds, String objectTypeId, Connection connection, boolean commit) {
        store().associate(objectIds, objectTypeId, connection, commit);
    }

    public final void deleteAssociations(List<Integer> objectIds, String objectTypeId, Connection connection, boolean commit) {
        // Makes the same store call, with the same arguments, as
        // addAssociationsByIdsWithConnection.
        store().associate(objectIds, objectTypeId, connection, commit);
    }

    /** Associates the object with the target (a tag, say). */
    public final void saveAssociation(String objectId, String objectTypeId, String targetId, String targetTypeId) {
        store().addAssociation(objectId, objectTypeId, targetId, targetTypeId);
    }

    /** Removes the association of the object with the target. */
    public final void addAssociationWithDetail(String objectId, String objectTypeId, String targetId, String targetTypeId) {
        store().removeAssociation(objectId, objectTypeId, targetId, targetTypeId);
    }

    /** Deletes the associations with the given ids. */
    public final RequestStatus removeAssociations(List<String> associationIds) {
        return store().removeAssociations(associationIds);
    }

    /**
     * Whether the source is associated with the target under the relationship detail; when it
     * is, the status carries the association's id.
     */
    public static RequestStatus deleteAssociation(String sourceObjectId, String targetObjectId, String relationshipDetailId) {
        return AssociationStore.associationExists(sourceObjectId, targetObjectId, relationshipDetailId);
    }

    /**
     * The associations, with their attributes, of the objects of the type (under the catalog and
     * the options of the JSON), by object id.
     */
    @SuppressWarnings("rawtypes")
    public final HashMap mapAssociationsByJson(String objectTypeId, int catalogId, JSONObject options) {
        return store().getAssociationKeyValues(objectTypeId, catalogId, options);
    }

    /**
     * Adds an Association between the source and target Objects.<br> 
     * @category Association
     * @param association gets to create an association
     * @return status. returns the status of the Associated API.
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    public final RequestStatus addAssociation(Association association) {

        // Validation comes first because it needs no database or service call; its failure status
        // is returned unchanged.
        RequestStatus valid = validateAssociation(association);
        if (!valid.isRequestSuccess()) {
            return valid;
        }
        // The source is checked before the target, and the first missing object ends the call with
        // the message from checkObjectExists.
        RequestStatus status = checkObjectExists(association.getSourceObjectTypeId(), association.getSourceObjectId());
        if (!status.isRequestSuccess()) {
            return status;
        } else {
            status = checkObjectExists(association.getTargetObjectTypeId(), association.getTargetObjectId());
            if (!status.isRequestSuccess()) {
                return status;
            }
        }

        // ADD permission is needed on both ends. The failed status message carries the permission
        // key, which permissionDeniedMessage turns into the text returned.
        status = checkObjectPermission(association.getSourceObjectTypeId(), association.getSourceObjectId(), "ADD");
        if (!status.isRequestSuccess()) {
            return new RequestStatus(false, associationUtil.permissionDeniedMessage(status.getStatusMessage()));
        } else {
            status = checkObjectPermission(association.getTargetObjectTypeId(), association.getTargetObjectId(), "ADD");
            if (!status.isRequestSuccess()) {
                return new RequestStatus(false, associationUtil.permissionDeniedMessage(status.getStatusMessage()));
            }
        }

        Relationship rd = association.getRelationship();
        // validateAssociation lets a missing relationship through, so it is refused here before
        // its titles are read.
        if (rd == null) {
            return new RequestStatus(false, "Relationship doesn't exist for given association");
        }
        // A title of exactly "(empty)" becomes a single space before the lookup, and any other
        // title, null included, is kept. The relationship object is changed in place, so the
        // caller's Association sees the new titles.
        String titleForward = "(empty)".equals(rd.getTitleForward()) ? " " : rd.getTitleForward();
        String titleReverse = "(empty)".equals(rd.getTitleReverse()) ? " " : rd.getTitleReverse();
        rd.setTitleForward(titleForward);
        rd.setTitleReverse(titleReverse);
        association.setRelationship(rd);
        // Replaces the requested relationship with the row found by its titles and the two object
        // types. Null means no row matched or the lookup failed. The stored id, master id and
        // definedBy are only known from here on.
        rd = findRelationship(association);

        if (rd == null) {
            return new RequestStatus(false, "Relationship doesn't exist for given association");
        }

        //check weather association already exist's or not
        String definedBy = rd.getDefinedBy() == APIConstants.DefinedBy.USER ? "U" : "S";
        AssociationStore as = new AssociationStore();
        // Duplicate check over the source's existing associations. For a user-defined relationship
        // the target is compared with each record's end object; for a system-defined one it is
        // compared with the start object; the relationship id must also match. Record fields go
        // through Integer.parseInt, so a non-numeric one throws. Example: target 45 of type 3
        // under relationship 9 with definedBy "U" is refused when a record has end object 45, end
        // type 3 and relationship 9.
        List<AssociationRecord> Records = AssociationStore.listAssociations(association.getSourceObjectId(), association.getSourceObjectTypeId());
        for (AssociationRecord record : Records) {

            if (definedBy.equals("U") && association.getTargetObjectId() == Integer.parseInt(record.endObjectId) && association.getTargetObjectTypeId() == Integer.parseInt(record.endObjectTypeId) && rd.getId() == Integer.parseInt(record.relationshipId)) {
                return new RequestStatus(false, "Association already exist");
            }
            if (definedBy.equals("S") && association.getTargetObjectId() == Integer.parseInt(record.startObjectId) && association.getTargetObjectTypeId() == Integer.parseInt(record.startObjectTypeId) && rd.getId() == Integer.parseInt(record.relationshipId)) {
                return new RequestStatus(false, "Association already exist");
            }
        }
        // The saver takes an array of targets, so the single target id is wrapped in a one-element
        // array.
        List<String> targetObjectIds = new ArrayList<>();

        // Kept as the text "true" or "false" because the saver takes it as a string; it stays
        // "false" when no qualifier is given.
        String qualifierConstraint = "false";
        targetObjectIds.add(association.getTargetObjectId() + "");
        String[] associatedObjectIdArray = targetObjectIds.stream().toArray(String[]::new);

        // A qualifier is checked only when both its id and its type are above zero. It must
        // already be associated, at either end, with the source or the target. The loop stops at
        // the first such record and sets the flag to "true"; with no such record the call fails.
        if (association.getQualifierObjectId() > 0 && association.getQualifierObjectTypeId() > 0) {
            as = new AssociationStore();
            List<AssociationRecord> associations = AssociationStore.listAssociations(association.getQualifierObjectId(), association.getQualifierObjectTypeId());
            for (AssociationRecord ao : associations) {
                if (ao.endObjectId.equals(association.getSourceObjectId() + "") && ao.endObjectTypeId.equals(association.getSourceObjectTypeId() + "")
                        || ao.startObjectId.equals(association.getSourceObjectId() + "") && ao.startObjectTypeId.equals(association.getSourceObjectTypeId() + "")
                        || ao.endObjectId.equals(association.getTargetObjectId() + "") && ao.endObjectTypeId.equals(association.getTargetObjectTypeId() + "")
                        || ao.startObjectId.equals(association.getTargetObjectId() + "") && ao.startObjectTypeId.equals(association.getTargetObjectTypeId() + "")) {
                    qualifierConstraint = "true";
                    break;
                }
            }
            if ("false".equals(qualifierConstraint)) {
                return new RequestStatus(false, "Relationship doesn't exist between qualifier and source objects");
            }
        }
        AssociatedRelationshipService arDao = new AssociatedRelationshipService();

        // All ids go to the saver as strings; with no qualifier its id and type are sent as "0"
        // along with the "false" flag. On success the code reads the status user object as a
        // String array of saved ids.
        status = arDao.saveAssociatedRelationshipsToTargets(association.getSourceObjectId() + "", association.getSourceObjectTypeId() + "",
                association.getTargetObjectTypeId() + "", associatedObjectIdArray,
                rd.getId() + "", definedBy, qualifierConstraint, association.getQualifierObjectId() + "", association.getQualifierObjectTypeId() + "");
        // The saver's message is replaced by a fixed one either way. The data value score is
        // recomputed right after the save, before any field values below are stored.
        if (!status.isRequestSuccess()) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to add the Association");
            return status;
        } else {
            status.setRequestSuccess(true);
            status.setStatusMessage("Association added successfully");
            DataValueScoreService.computeAndUpdateDataValueScoreByAssociation(association);
        }
        // Field values are stored only after a successful save and when the fields map is not
        // empty. Each saved id is set on the association before saveAssociationFields runs for it,
        // and only the status of the last run is checked.
        if (status.isRequestSuccess() && !association.getFields().isEmpty()) {
            String[] userObject = (String[]) status.getUserObject();
            RequestStatus fieldStatus = new RequestStatus();
            for (String savedId : userObject) {
                association.setId(Integer.parseInt(savedId));
                association.setRelationship(rd);
                fieldStatus = saveAssociationFields(association, "CREATE");
            }
            if (!fieldStatus.isRequestSuccess()) {
                // On this path the save succeeded, so the returned field status carries a success
                // flag of true together with the field check's message.
                fieldStatus.setRequestSuccess(status.isRequestSuccess());
                return fieldStatus;
            }
        }
        return status;
    }

    /**
     * Adds Associations between the source and target Objects.<br> 
     * 
     * @category Association
     * @param associations gets to create any number of associations
     * @return status. returns the Map of success ids and failed ids if any otherwise returns null map.
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    public final RequestStatus addAssociations(List<Association> associations) {

        // Reused for each item's checks; at the end it only carries the result lists and the
        // overall flag.
        RequestStatus status = new RequestStatus();
        List<String> failedList = new ArrayList<>();
        List<String> successIds = new ArrayList<>();
        // Holds the status of the last save attempted; the overall success flag is taken from it
        // after the loop.
        RequestStatus successStatus = new RequestStatus();
        AssociationStore as = new AssociationStore();
        AssociatedRelationshipService arDao = new AssociatedRelationshipService();

        // Each association is handled on its own: a failing check adds a message to failedList and
        // moves on, so one bad item does not stop the rest.
        for (Association association : associations) {

            status = validateAssociation(association);
            if (!status.isRequestSuccess()) {
                failedList.add(status.getStatusMessage());
                continue;
            }

            status = checkObjectExists(association.getSourceObjectTypeId(), association.getSourceObjectId());
            if (!status.isRequestSuccess()) {
                failedList.add(status.getStatusMessage());
                continue;
            } else {
                status = checkObjectExists(association.getTargetObjectTypeId(), association.getTargetObjectId());
                if (!status.isRequestSuccess()) {
                    failedList.add(status.getStatusMessage());
                    continue;
                }
            }

            status = checkObjectPermission(association.getSourceObjectTypeId(), association.getSourceObjectId(), "ADD");
            if (!status.isRequestSuccess()) {
                // Permission failures are recorded as "objectId,objectTypeId--message" for the end
                // that was refused.
                failedList.add(association.getSourceObjectId() + "," + association.getSourceObjectTypeId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                continue;
            } else {
                status = checkObjectPermission(association.getTargetObjectTypeId(), association.getTargetObjectId(), "ADD");
                if (!status.isRequestSuccess()) {
                    failedList.add(association.getTargetObjectId() + "," + association.getTargetObjectTypeId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                    continue;
                }
            }

            Relationship requestedRd = association.getRelationship();
            // Same rewrite of "(empty)" titles to a single space as in addAssociation, done on the
            // requested relationship before the lookup.
            String titleForward = "(empty)".equals(requestedRd.getTitleForward()) ? " " : requestedRd.getTitleForward();
            String titleReverse = "(empty)".equals(requestedRd.getTitleReverse()) ? " " : requestedRd.getTitleReverse();
            requestedRd.setTitleForward(titleForward);
            requestedRd.setTitleReverse(titleReverse);
            association.setRelationship(requestedRd);
            Relationship rd = findRelationship(association);

            if (rd == null) {
                // Failures that involve both ends are recorded as
                // "sourceId,sourceType,targetId,targetType--message".
                failedList.add(association.getSourceObjectId() + "," + association.getSourceObjectTypeId() + ","
                        + association.getTargetObjectId() + "," + association.getTargetObjectTypeId() + "-- Realationship doesn't exist for given association");
                continue;
            }

            //check weather association already exist's or not
            String definedBy = rd.getDefinedBy() == APIConstants.DefinedBy.USER ? "U" : "S";
            List<AssociationRecord> records = AssociationStore.listAssociations(association.getSourceObjectId(), association.getSourceObjectTypeId());
            // Same duplicate rule as addAssociation: the end object for user-defined
            // relationships, the start object for system-defined ones, always with a matching
            // relationship id.
            if (definedBy.equals("U") && records.stream().anyMatch(record -> {
                return association.getTargetObjectId() == Integer.parseInt(record.endObjectId) && association.getTargetObjectTypeId() == Integer.parseInt(record.endObjectTypeId) && rd.getId() == Integer.parseInt(record.relationshipId);
            })) {
                failedList.add(association.getSourceObjectId() + "," + association.getSourceObjectTypeId() + ","
                        + association.getTargetObjectId() + "," + association.getTargetObjectTypeId()
                        + "--the combination of sourceObjectId,sourceObjectTypeId,targetObjectId and targetObjectTypeId Association already exist's");
                continue;
            } else if (definedBy.equals("S") && records.stream().anyMatch(record -> {
                return association.getTargetObjectId() == Integer.parseInt(record.startObjectId) && association.getTargetObjectTypeId() == Integer.parseInt(record.startObjectTypeId) && rd.getId() == Integer.parseInt(record.relationshipId);
            })) {
                failedList.add(association.getSourceObjectId() + "," + association.getSourceObjectTypeId() + ","
                        + association.getTargetObjectId() + "," + association.getTargetObjectTypeId()
                        + "--the combination of sourceObjectId,sourceObjectTypeId,targetObjectId and targetObjectTypeId Association already exist's");
                continue;
            }
            List<String> targetObjectIds = new ArrayList<>();

            String qualifierConstraint = "false";
            targetObjectIds.add(association.getTargetObjectId() + "");
            String[] associatedObjectIdArray = targetObjectIds.stream().toArray(String[]::new);

            // Same qualifier rule as addAssociation: the qualifier must already be associated with
            // the source or the target.
            if (association.getQualifierObjectId() > 0 && association.getQualifierObjectTypeId() > 0) {
                List<AssociationRecord> qualifierAssociations = AssociationStore.listAssociations(association.getQualifierObjectId(), association.getQualifierObjectTypeId());
                for (AssociationRecord ao : qualifierAssociations) {
                    if (ao.endObjectId.equals(association.getSourceObjectId() + "") && ao.endObjectTypeId.equals(association.getSourceObjectTypeId() + "")
                            || ao.startObjectId.equals(association.getSourceObjectId() + "") && ao.startObjectTypeId.equals(association.getSourceObjectTypeId() + "")
                            || ao.endObjectId.equals(association.getTargetObjectId() + "") && ao.endObjectTypeId.equals(association.getTargetObjectTypeId() + "")
                            || ao.startObjectId.equals(association.getTargetObjectId() + "") && ao.startObjectTypeId.equals(association.getTargetObjectTypeId() + "")) {
                        qualifierConstraint = "true";
                        break;
                    }
                }
                if ("false".equals(qualifierConstraint)) {
                    failedList.add(association.getSourceObjectId() + "-- Relationship doesn't exist qualifier and source objects");
                    continue;
                }
            }

            successStatus = arDao.saveAssociatedRelationshipsToTargets(association.getSourceObjectId() + "", association.getSourceObjectTypeId() + "",
                    association.getTargetObjectTypeId() + "", associatedObjectIdArray,
                    rd.getId() + "", definedBy, qualifierConstraint, association.getQualifierObjectId() + "", association.getQualifierObjectTypeId() + "");
            // A failed save adds nothing to failedList. On success each returned id is set on the
            // association and added to successIds, so after the loop a saved association carries
            // its last saved id.
            if (successStatus.isRequestSuccess()) {
                String[] userObject = (String[]) successStatus.getUserObject();
                for (String savedId : userObject) {
                    String id = savedId;
                    association.setId(Integer.parseInt(id));
                    association.setRelationship(rd);
                    successIds.add(id);
                }

                // Fields are stored once per association, using the id set above. A field failure
                // is recorded under the relationship id, not the association id.
                if (!association.getFields().isEmpty()) {
                    RequestStatus fieldStatus = saveAssociationFields(association, "CREATE");
                    if (!fieldStatus.isRequestSuccess()) {
                        failedList.add(rd.getId() + "--" + fieldStatus.getStatusMessage());
                    }
                }
            }
        }
        // Picks the associations whose current id is in successIds for the score update; the ids
        // were set on each saved association during the loop.
        List<Association> filteredAssociations = associations.stream().filter(a -> successIds.contains(String.valueOf(a.getId()))).collect(Collectors.toList());
        DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(filteredAssociations);
        // Both lists go into the user object when either has entries; with an empty input no user
        // object is set.
        if (!failedList.isEmpty() || !successIds.isEmpty()) {
            Map<String, List<String>> userObject = new HashMap<>();
            userObject.put("FAILED_IDS", failedList);
            userObject.put("SUCCESS_IDS", successIds);
            status.setUserObject(userObject);
        }
        // The overall flag follows the last save attempted, not the whole batch. Example: A saves
        // and B fails validation, so the flag is success. If instead B's save fails, the flag is
        // failure even though A was stored. With no save at all, the flag is whatever a new
        // RequestStatus holds.
        if (successStatus.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Association(s) added successfully");
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to add the Association(s)");
        }
        return status;
    }

    /**
     * Turns newValue's fields map into a JSON array of key-value entries, checks each entry
     * against its configured extended property, and stores the array against the association id. A
     * type of "CREATE" (any case) reads the field configuration from the relationship master. Any
     * other type, including the null the update methods pass, reads it from this association's
     * relationship details and loads the stored values so existing ids can be reused. The first
     * invalid value returns a failure before anything is stored.
     */
    private RequestStatus saveAssociationFields(Association newValue, String type) {

        KeyValueManager km = null;
        List<KeyValue> existingValues = null;
        // on CREATE the fields are configured on the relationship master, otherwise on the relationship details
        String recordId;
        String objectTypeId;
        String parentObjectTypeId = "-1";
        String hasExtendedPropertiesFromParent = "true";
        String pivotValue = "0";
        String isPublished = "1";
        // On CREATE the configuration is looked up by relationship master id and pivotValue
        // becomes null; otherwise it is looked up by association id.
        if (type != null && "CREATE".equalsIgnoreCase(type)) {
            objectTypeId = AMMObjectTypes.RELATIONSHIP_MASTER_ID;
            Relationship r = newValue.getRelationship();
            recordId = r.getMasterId() + "";
            pivotValue = null;
        } else {
            objectTypeId = AMMObjectTypes.RELATIONSHIP_DETAILS_ID;
            recordId = newValue.getId() + "";
            // existingValues starts as an empty list, so if the DAO throws it stays empty and
            // every field of the update is sent with id "0".
            try {
                existingValues = new ArrayList<>();
                ExtendedPropertyDao dao = new ExtendedPropertyDao();
                existingValues = ExtendedPropertyDao.listKeyValues(recordId, objectTypeId);
            } catch (DaoException ex) {
                java.util.logging.Logger.getLogger(BusinessGlossaryService.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // The key-value manager acts for the user from associationUtil, and the same instance
        // stores the result below.
        km = new KeyValueManager(associationUtil.getUserDetails());
        RequestStatus status = new RequestStatus();

        // A lookup template for the configuration: visible, not a form or grid property, HTML
        // allowed, inheriting from the parent. The pivot flag is 0 when pivotValue is null or
        // empty, as on CREATE. published is true because isPublished is "1".
        KeyValue newKv = new KeyValue();
        newKv.setObjectId(recordId);
        newKv.setObjectTypeId(objectTypeId);
        newKv.setParentObjectTypeId(parentObjectTypeId);
        newKv.setHtml(true);
        newKv.setFromParent(Boolean.parseBoolean(hasExtendedPropertiesFromParent));
        newKv.setVisibility(1);
        newKv.setFormProperty(0);
        newKv.setGridProperty(0);
        newKv.setPivoTable(ApplicationUtil.isNullOrEmpty(pivotValue) ? 0 : Integer.parseInt(pivotValue));
        newKv.setPublished(ApplicationUtil.parseInt(isPublished) == 1);

        // Configured extended properties for the object type and record; each one is matched
        // against the request's fields below.
        List<KeyValue> ml = km.getKeyValueConfigByObjectType(newKv);

        Map<String, String> reqParams = newValue.getFields();

        JSONArray json = new JSONArray();
        try {
            for (KeyValue k : ml) {
                // Unpublished properties are ignored even when the request names them.
                if (!k.isPublished()) {
                    continue;
                }
                JSONObject keyValuePair = new JSONObject();
                String value = null;
                for (Map.Entry<String, String> e : reqParams.entrySet()) {
                    // Keys match ignoring case, and properties whose valueRefId is "50" are not
                    // taken from the request. A request key with no configured property is
                    // dropped.
                    if (k.getKey().equalsIgnoreCase(e.getKey()) && !("50".equalsIgnoreCase(k.getValueRefId()))) {
                        boolean isExists = true;
                        // Only the update path (type null) looks for a stored value with the same
                        // property id. On CREATE isExists stays true but has no effect, since the
                        // id sent is "0".
                        if (type == null) {
                            List<KeyValue> currentValues = existingValues;
                            isExists = currentValues.stream().anyMatch((e1) -> {
                                if (e1.getId() == k.getId()) {
                                    return true;
                                }
                                return false;
                            });
                        }
                        List<KeyValue> kVals = k.getKeyValues();

                        // List, radio and combobox values arrive as comma-separated option keys
                        // and are stored as the matching option values. Keys compare exactly, so a
                        // space after a comma prevents a match. LIST joins every match with a
                        // newline; RADIO and COMBOBOX keep the last match in option order.
                        // Example: options a→Red, b→Green, c→Blue with input "c,a": LIST gives
                        // "Red\nBlue" and RADIO gives "Blue". A property with no options, or with
                        // no match, is skipped.
                        if ((k.getUIType() == ExtendedProperty.UIType.LIST) || (k.getUIType() == ExtendedProperty.UIType.RADIO) || (k.getUIType() == ExtendedProperty.UIType.COMBOBOX)) {
                            if (kVals.isEmpty()) {
                                continue;
                            }
                            String exValue = e.getValue();
                            String[] values = exValue.split(",");
                            StringBuilder sb = new StringBuilder();
                            for (KeyValue kv : kVals) {
                                for (String str : values) {
                                    if (kv.getKey().equals(str)) {
                                        if (k.getUIType() == ExtendedProperty.UIType.LIST) {
                                            sb.append(kv.getValue());
                                            sb.append('\n');
                                        } else {
                                            value = kv.getValue();
                                        }
                                    }
                                }
                            }
                            if (k.getUIType() == ExtendedProperty.UIType.LIST) {
                                // chop drops the trailing newline left by the loop.
                                value = StringUtils.chop(sb.toString());
                            }
                            if (StringUtils.isBlank(value)) {
                                continue;
                            }

                        } else {
                            // Other UI types take the request value as is once it is non-empty,
                            // with length and pattern checks for text and a digit check for
                            // numbers.
                            if (!ApplicationUtil.isNullOrEmpty(e.getValue())) {
                                switch (k.getUIType()) {
                                    case RICHEDITOR:
                                    case TEXTBOX:
                                        value = e.getValue();
                                        // A text value over 4000 characters ends the whole save
                                        // with a failure.
                                        if (value.length() > 4000) {
                                            return new RequestStatus(false, "Value length should not allow more than 4000");
                                        }
                                        // The configured pattern is applied with find, so a match
                                        // anywhere in the value is enough: pattern "[0-9]" accepts
                                        // "ab1".
                                        if (StringUtils.isNotBlank(k.getRegularExpression())) {
                                            Pattern pattern = Pattern.compile(k.getRegularExpression());
                                            Matcher matcher = pattern.matcher(value);
                                            if (!matcher.find()) {
                                                return new RequestStatus(false, "Text Box or Rich Editor supports only" + k.getRegularExpression() + "this regular expression");
                                            }
                                        }

                                        break;
                                    case LABEL:
                                        value = e.getValue();
                                        break;
                                    case BOOLEAN:
                                        value = e.getValue();
                                        break;
                                    case NUMBER:
                                        value = e.getValue();
                                        // Numbers must be digits only, matched against the whole
                                        // value: "42" passes, while "-3" and "4.2" fail.
                                        String numberReg = "[0-9]+";
                                        Pattern pattern = Pattern.compile(numberReg);
                                        Matcher matcher = pattern.matcher(value);
                                        if (!matcher.matches()) {
                                            return new RequestStatus(false, "Number type does not allow alphabets and special characters");
                                        }
                                        break;
                                    case DATEPICKER:
                                        value = e.getValue();
                                        break;
                                    case COLORPICKER:
                                        value = e.getValue();
                                        break;
                                    case CHECKBOX:
                                        value = e.getValue();
                                        break;
                                }

                            } else if (k.getMandatory()) {
                                // An empty value for a mandatory property fails the whole save,
                                // whatever the UI type, with the same text-box message.
                                return new RequestStatus(false, "Text Box or Rich Editor is Mandatory");
                            } else {
                                value = e.getValue();
                            }
                        }
                        // On update, a property that already has a stored value is sent with its
                        // property id; anything else is sent with id "0".
                        if (((type == null)) && (isExists)) {
                            keyValuePair.put("id", String.valueOf(k.getId()));
                        } else {
                            keyValuePair.put("id", "0");
                        }
                        keyValuePair.put("key", k.getKey());
                        keyValuePair.put("value", value);
                        keyValuePair.put("type", k.getType());
                        keyValuePair.put("regularExpression", k.getRegularExpression());
                        keyValuePair.put("pref_type", k.getPrefType());
                        // combovalues is copied from the property's user data, which must be
                        // non-null here.
                        Map userData = k.getUserData();
                        keyValuePair.put("combovalues", userData.get("combovalues"));
                        keyValuePair.put("valueRefId", String.valueOf(k.getValueRefId()));
                        keyValuePair.put("visibility", String.valueOf(k.getVisibility()));
                        keyValuePair.put("formProperty", String.valueOf(k.getFormProperty()));
                        keyValuePair.put("gridProperty", String.valueOf(k.getGridProperty()));
                        // pivoTable is null on CREATE and "0" otherwise.
                        keyValuePair.put("pivoTable", pivotValue);
                        json.put(keyValuePair);
                    }
                }

            }
        } catch (JSONException ex) {
            // A JSON error is only logged; the entries built before it are still stored below.
            logger.error("Exception occurred in getKeyValueConfig", ex);
        }
        // Nothing is stored when no field matched, and the returned status is then the fresh one
        // created above. Values are stored under the relationship details type with newValue's id,
        // on CREATE as well, even though the configuration there came from the master.
        if (!(json.toString().isEmpty() || "[]".equals(json.toString()))) {
            status = km.addKeyValuesWithDependencies(newValue.getId() + "", AMMObjectTypes.RELATIONSHIP_DETAILS_ID, json.toString(), associationUtil.getUserDetails().getUserId(), true);
        }
        return status;
    }

    /**
     * Updates properties of Association.<br> 
     * 
     * @category Association
     * @param association gets to update the association
     * @return status. returns the status of the update API.
     * @see com.ads.api.beans.bgm.Association
     */
    public final RequestStatus updateAssociation(Association association) {
        // getAssociation already checks VIEW on both ends and throws for a bad id. Any exception
        // from it or from the UPDATE checks becomes a failure carrying the exception's message.
        try {
            Association fetchedAssociation = getAssociation(association.getId());
            RequestStatus status = checkObjectPermission(fetchedAssociation.getSourceObjectTypeId(), fetchedAssociation.getSourceObjectId(), "UPDATE");
            if (!status.isRequestSuccess()) {
                return new RequestStatus(false, associationUtil.permissionDeniedMessage(status.getStatusMessage()));
            }
            status = checkObjectPermission(fetchedAssociation.getTargetObjectTypeId(), fetchedAssociation.getTargetObjectId(), "UPDATE");
            if (!status.isRequestSuccess()) {
                return new RequestStatus(false, associationUtil.permissionDeniedMessage(status.getStatusMessage()));
            }
        } catch (Exception ex) {
            return new RequestStatus(false, ex.getMessage());
        }
        // Field values are saved on the update path (type null) from the association as the caller
        // gave it, not the fetched one; the score is recomputed only on success.
        RequestStatus status = saveAssociationFields(association, null);
        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Association Updated successfully");
            DataValueScoreService.computeAndUpdateDataValueScoreByAssociation(association);
        }
        return status;
    }

    /**
     * Updates properties of Associations.<br> 
     * 
     * @category Association
     * @param associations gets to update any number of associations
     * @return status. returns the Map of success ids and failed ids if any otherwise returns null map.
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    public final RequestStatus updateAssociations(List<Association> associations) {
        // An empty list is refused before any lookup.
        if (associations.isEmpty()) {
            return new RequestStatus(false, "associationIds list cannot be empty or null");
        }
        RequestStatus status = new RequestStatus();
        List<String> failedList = new ArrayList<>();
        List<Integer> successIds = new ArrayList<>();

        for (Association ao : associations) {
            try {
                // getAssociation throws for a missing or hidden association, which lands in the
                // catch below with its message.
                Association assoc = getAssociation(ao.getId());
                if (assoc.getSourceObjectId() <= 0) {
                    failedList.add(ao.getId() + "--Given association Id doesn't exist");
                }
                status = checkObjectPermission(assoc.getSourceObjectTypeId(), assoc.getSourceObjectId(), "UPDATE");
                if (!status.isRequestSuccess()) {
                    failedList.add(ao.getId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                    continue;
                }
                status = checkObjectPermission(assoc.getTargetObjectTypeId(), assoc.getTargetObjectId(), "UPDATE");
                if (!status.isRequestSuccess()) {
                    failedList.add(ao.getId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                    continue;
                }
                status = saveAssociationFields(ao, null);
                if (status.isRequestSuccess()) {
                    successIds.add(ao.getId());
                } else {
                    failedList.add(ao.getId() + "--" + status.getStatusMessage());
                }
            } catch (Exception ex) {
                // A failure here marks status as failed, but the next item's checks overwrite
                // status.
                failedList.add(ao.getId() + "--" + ex.getMessage());
                status.setRequestSuccess(false);
                status.setStatusMessage(ex.getMessage());
            }
        }
        if (!failedList.isEmpty() || !successIds.isEmpty()) {
            Map<String, List<?>> userObject = new HashMap<>();
            userObject.put("FAILED_IDS", failedList);
            userObject.put("SUCCESS_IDS", successIds);
            status.setUserObject(userObject);
        }
        // As in addAssociations, the overall flag follows the last item's status. Example: items 1
        // and 2 update and item 3 fails its permission check. The whole call then reports failure
        // and no scores are recomputed, although 1 and 2 were saved.
        if (status.isRequestSuccess()) {
            status.setRequestSuccess(true);
            status.setStatusMessage("Association(s) Updated successfully");
            List<Association> filteredAssociations = associations.stream().filter(a -> successIds.contains(a.getId())).collect(Collectors.toList());
            DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(filteredAssociations);
        } else {
            status.setRequestSuccess(false);
            status.setStatusMessage("Failed to Update the Association(s)");
        }
        return status;
    }

    /**
     * Finds the relationship detail row for the association's source type, target type and titles.
     * It uses a query template whose %JOIN% placeholder is replaced with the title condition. When
     * several rows match, the last one read is returned. No match, an unknown relationship type or
     * any SQL error gives null, with errors logged. The connection, statement and result set are
     * released in finally on every path.
     */
    private static Relationship findRelationship(Association association) {

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Relationship rd = null;
        try {
            con = ADSConnectionPool.getConnection();
            String SQL_QUERY = null, photbName = null, reverseTitle = null;
            String query = SqlQueryLoader.getQuery("com.ads.bgm.getrelationshipdetailsbyassociation");

            // FORWARD matches the forward title, REVERSE the reverse title, and BOTH either one;
            // each title is bound as a parameter, not pasted into the SQL.
            switch (association.getRelationship().getRelationshipType()) {
                case FORWARD:
                    SQL_QUERY = query.replace("%JOIN%", "FORWARD_TITLE = ?");
                    photbName = association.getRelationship().getTitleForward();
                    break;
                case REVERSE:
                    SQL_QUERY = query.replace("%JOIN%", "REVERSE_TITLE = ?");
                    photbName = association.getRelationship().getTitleReverse();
                    break;
                case BOTH:
                    SQL_QUERY = query.replace("%JOIN%", "FORWARD_TITLE = ? OR REVERSE_TITLE = ?");
                    photbName = association.getRelationship().getTitleForward();
                    // String.valueOf turns a null reverse title into the text "null", so
                    // reverseTitle is never null for BOTH and the fourth parameter is always
                    // bound.
                    reverseTitle = String.valueOf(association.getRelationship().getTitleReverse());
                    break;
                default:
                    throw new Exception("Invalid Node Type");
            }
            pstmt = con.prepareStatement(SQL_QUERY);
            // Parameters 1 and 2 are the source and target type ids; the title condition supplies
            // the rest.
            pstmt.setInt(1, association.getSourceObjectTypeId());
            pstmt.setInt(2, association.getTargetObjectTypeId());
            pstmt.setString(3, photbName);
            if (reverseTitle != null) {
                pstmt.setString(4, reverseTitle);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                rd = new Relationship();
                rd.setId(rs.getInt("RD_ID"));
                rd.setMasterId(rs.getInt("RM_ID"));
                // A DEFINED_BY of "u" in any case means user-defined; anything else, null
                // included, is treated as system-defined.
                rd.setDefinedBy("u".equalsIgnoreCase(rs.getString("DEFINED_BY")) ? APIConstants.DefinedBy.USER : APIConstants.DefinedBy.SYSTEM);
                rd.setDescription(rs.getString("DESCRIPTION"));
                // The relationship type is rebuilt from the FORWARD_TITLE column through
                // getRelationshipType.
                rd.setRelationshipType(APIConstants.RelationshipType.getRelationshipType(rs.getString("FORWARD_TITLE")));
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getRelationShipDetails", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return rd;

    }

    /**
     * Use this method to load a single Association details<br> 
     * 
     * @category Association
     * @param associationId gets the associationID from the input
     * @return Association.Returns Association 
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    @SneakyThrows
    public final Association getAssociation(int associationId) {

        // @SneakyThrows lets these checked exceptions leave the method without a throws clause;
        // ids of zero or below are refused before any lookup.
        if (associationId <= 0) {
            throw new Exception("Invalid association id");
        }

        AssociationStore as = new AssociationStore(associationUtil.getUserDetails());
        // A null result means no association has this id.
        Association association = AssociationStore.getAssociation(associationId);

        if (association == null) {
            throw new Exception("Invalid id OR Association doesn't exists with given id " + associationId);
        }

        // VIEW permission is needed on both ends; the first refusal throws
        // PermissionDeniedException.
        RequestStatus status = checkObjectPermission(association.getSourceObjectTypeId(), association.getSourceObjectId(), "VIEW");
        if (!status.isRequestSuccess()) {
            throw new PermissionDeniedException(associationUtil.permissionDeniedMessage(status.getStatusMessage()));
        } else {
            status = checkObjectPermission(association.getTargetObjectTypeId(), association.getTargetObjectId(), "VIEW");
            if (!status.isRequestSuccess()) {
                throw new PermissionDeniedException(associationUtil.permissionDeniedMessage(status.getStatusMessage()));
            }
        }
        // Adds the stored field values to the association before it is returned.
        association = loadFieldValues(association);
        return association;
    }

    /**
     * Use this method to pull a list of Associations based on object Identifier(Source or Target) and object type.<br> 
     * 
     * @category Association
     * @param objectId the objectId
     * @param objectTypeId the objectTypeId
     * @return the associations
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    @SneakyThrows
    public final List<Association> getAssociationsByObject(int objectId, int objectTypeId) {

        // Non-positive ids are refused before any lookup.
        if (objectId <= 0 || objectTypeId <= 0) {
            throw new Exception("Invalid objectId or objectTypeId");
        }

        AssociationStore as = new AssociationStore(associationUtil.getUserDetails());
        List<Association> associations = AssociationStore.listAssociationsByType(objectId, objectTypeId);

        // No associations is reported by an exception, not an empty list, so callers such as
        // deleteAssociationsByObjectType see it in their catch.
        if (associations.isEmpty()) {
            throw new Exception("Invalid objectId or objectTypeId OR Associations doesn't exists for the given objectId and objectTypeId");
        }

        List<Association> userAssociations = new ArrayList<>();
        RequestStatus status = new RequestStatus();

        for (Association ao : associations) {

            // Associations where either end is not viewable are dropped without notice.
            status = checkObjectPermission(ao.getSourceObjectTypeId(), ao.getSourceObjectId(), "VIEW");
            if (!status.isRequestSuccess()) {
                continue;
            } else {
                status = checkObjectPermission(ao.getTargetObjectTypeId(), ao.getTargetObjectId(), "VIEW");
                if (!status.isRequestSuccess()) {
                    continue;
                }
            }
            userAssociations.add(ao);
        }
        // When every association was dropped, the message comes from the last refused check.
        if (userAssociations.isEmpty()) {
            throw new PermissionDeniedException(associationUtil.permissionDeniedMessage(status.getStatusMessage()));
        }
        userAssociations = fillFieldValues(userAssociations);
        return userAssociations;
    }

    /**
     * Use this method to pull a list of Associations based on NodeType and Id list<br> 
     * 
     * @category Association
     * @param ids the ids
     * @param nodeType the nodeType
     * @param includeRelationshipInfo the includeRelationshipInfo
     * @param offset the offset
     * @param resultPerPage the resultPerPage
     * @return the List of associations
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    @SneakyThrows
    public final List<Association> getAssociationsByNodes(List<Integer> ids, Node.NodeType nodeType, boolean includeRelationshipInfo, int offset, int resultPerPage) {

        // status is never updated below, so the permission-denied message at the end is built from
        // this fresh status.
        RequestStatus status = new RequestStatus();
        if (ids.isEmpty()) {
            throw new Exception("Invalid Ids List");
        }
        AssociationStore as = new AssociationStore(associationUtil.getUserDetails());
        // Maps the node type to the object type ids to search; a node type without a case gives an
        // empty map and an exception.
        Map<String, List<Integer>> objectIds = getObjectIdsByType(nodeType, ids);
        if (objectIds.size() <= 0) {
            throw new Exception("Invalid combination of nodeType and nodeId");
        }

        // All given ids are searched under every type id found, whichever type each id belongs to.
        List<String> typeIds = objectIds.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());
        List<Integer> objectIdList = ids;
        new AssociationDao(as.userDetails);
        // Results come keyed by an integer and paged by offset and resultPerPage; only the lists
        // are used below.
        Map<Integer, List<Association>> associations = AssociationDao.getAssociationsByObjectIds(typeIds, objectIdList, offset, resultPerPage);

        if (associations.isEmpty()) {
            throw new Exception("Invalid nodeType or objectIds OR Associations doesn't exists for the given nodeType and objectIds");
        }
        
        List<Association> userAssociations = new ArrayList<>();
        for (Map.Entry<Integer, List<Association>> entry : associations.entrySet()) {
            List<Association> values  = entry.getValue();
            for (Association ao : values) {
                // Kept only when both ends are viewable; hidden ones are dropped without a
                // message.
                if (checkObjectPermission(ao.getSourceObjectTypeId(), ao.getSourceObjectId(), "VIEW").isRequestSuccess()
                        && checkObjectPermission(ao.getTargetObjectTypeId(), ao.getTargetObjectId(), "VIEW").isRequestSuccess()) {
                    userAssociations.add(ao);
                }
            }
        }
        
        if (userAssociations.isEmpty()) {
            throw new PermissionDeniedException(associationUtil.permissionDeniedMessage(status.getStatusMessage()));
        }
        // Marks each association FORWARD when its source is one of the given ids under the type
        // id, otherwise REVERSE. The inner loop runs once per type id and each pass overwrites the
        // last, so with several type ids the last one decides. id is an Integer, unboxed for the
        // comparison, so values rather than references are compared. Example: ids [5] and type id
        // "3": source 5 of type 3 gives FORWARD, source 9 gives REVERSE.
        userAssociations.forEach((association) -> {
            typeIds.forEach((typeId) -> {
                boolean ispresent = ids.stream().anyMatch((id) -> {
                    return ((id == association.getSourceObjectId()) && (ApplicationUtil.parseInt(typeId) == association.getSourceObjectTypeId()));

                });
                association.getRelationship().setRelationshipType(ispresent ? APIConstants.RelationshipType.FORWARD : APIConstants.RelationshipType.REVERSE);
            });
        });

        // Source and target objects are loaded only on request, before the field values are filled
        // in.
        if (includeRelationshipInfo) {
            userAssociations = fillSourceAndTarget(userAssociations);
        }
        userAssociations = fillFieldValues(userAssociations);
        return userAssociations;
    }

    /**
     * Use this method to pull the list of Associations based on association id list<br> 
     * 
     * @category Association
     * @param associationIds the associationIds
     * @return List of Associations
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    @SneakyThrows
    public final List<Association> getAssociationsByIds(List<Integer> associationIds, int offset, int resultPerPage) {

        if (associationIds == null || associationIds.isEmpty()) {
            throw new Exception("Association ids list cannot be empty or null");
        }
        AssociationStore as = new AssociationStore(associationUtil.getUserDetails());
        // Loads the associations by id, paged by offset and resultPerPage as passed through.
        List<Association> Dassociations = AssociationStore.listAssociationsForIds(associationIds, offset, resultPerPage);

        if (Dassociations.isEmpty()) {
            throw new Exception("Invalid Id's OR Associations doesn't exists for the given ids");
        }
        List<Association> associations = new ArrayList<>();
        // Left null until the loop runs. The list is non-empty by then, so at least one check sets
        // it before the throw below.
        RequestStatus status = null;
        for (Association ao : Dassociations) {

            status = checkObjectPermission(ao.getSourceObjectTypeId(), ao.getSourceObjectId(), "VIEW");
            if (!status.isRequestSuccess()) {
                continue;
            } else {
                status = checkObjectPermission(ao.getTargetObjectTypeId(), ao.getTargetObjectId(), "VIEW");
                if (!status.isRequestSuccess()) {
                    continue;
                }
            }
            associations.add(ao);
        }
        if (associations.isEmpty()) {
            throw new PermissionDeniedException(associationUtil.permissionDeniedMessage(status.getStatusMessage()));
        }
        associations = fillFieldValues(associations);
        return associations;
    }

    /**
     * Use this method to delete the single association by its association id<br> 
     * 
     * @category Association
     * @param associationId the associationId
     * @return status. returns the status of the deleteAssociation API.
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    public final RequestStatus deleteAssociation(int associationId) {

        RequestStatus status = new RequestStatus();
        // Non-positive ids fail without any lookup.
        if (associationId <= 0) {
            status.setRequestSuccess(false);
            status.setStatusMessage("Given associationId is Invalid");
            return status;
        }
        
        Association fetchedAssociation;
        // getAssociation needs VIEW on both ends and throws for a missing id; any exception here
        // returns a failure with its message.
        try {
            // fetch the association
            fetchedAssociation = getAssociation(associationId);

            // DELETE permission is needed on both ends as well.
            status = checkObjectPermission(fetchedAssociation.getSourceObjectTypeId(), fetchedAssociation.getSourceObjectId(), "DELETE");
            if (!status.isRequestSuccess()) {
                return new RequestStatus(false, associationUtil.permissionDeniedMessage(status.getStatusMessage()));
            }
            status = checkObjectPermission(fetchedAssociation.getTargetObjectTypeId(), fetchedAssociation.getTargetObjectId(), "DELETE");
            if (!status.isRequestSuccess()) {
                return new RequestStatus(false, associationUtil.permissionDeniedMessage(status.getStatusMessage()));
            }
        } catch (Exception ex) {
            logger.error("Exception occured in deleteAssociation() method: " + ex.getMessage(), ex);
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
            return status;
        }
        // The store is built without user details; the single id goes in as a one-element string
        // list.
        AssociationStore store = new AssociationStore();
        List<String> idList = new ArrayList<>();
        idList.add(associationId + "");
        
        status = store.removeAssociations(idList);
        if (status.isRequestSuccess()) {
            status.setStatusMessage("Association deleted successfully");
            // The score is recomputed from the association fetched before the removal.
            DataValueScoreService.computeAndUpdateDataValueScoreByAssociation(fetchedAssociation);
        } else {
            status.setStatusMessage("Failed to delete association");
        }
        return status;
    }

    /**
     * Use this method to delete a list of associations at one click, by providing a list of association Ids<br> 
     * 
     * @category Association
     * @param associationIds the associationIds
     * @return status. returns the status of the deleteAssociations API.
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    public final RequestStatus deleteAssociations(List<Integer> associationIds) {

        AssociationStore store = new AssociationStore();
        RequestStatus status = new RequestStatus();
        List<Integer> validAssociationIds = new ArrayList<>();
        List<String> invalidAssociationIds = new ArrayList<>();
        List<String> NotPermittedIds = new ArrayList<>();
        List<String> permittedIds = new ArrayList<>();
        
        // Ids of zero or below are recorded as invalid and not looked up.
        associationIds.stream().forEach((ao) -> {
            if (ao <= 0) {
                invalidAssociationIds.add(ao + "--Given associationId is invalid");
            } else {
                validAssociationIds.add(ao);
            }
        });
        // getAssociationsByIds throws when no valid id remains, none is found or none is viewable;
        // the catch below turns that into a failure.
        try {
            // fetch the associations
            List<Association> fetchedAssociations = getAssociationsByIds(validAssociationIds, 0, 0);
            
            if (fetchedAssociations.isEmpty()) {
                return new RequestStatus(false, "Invalid Id's OR doesn't exists Association's");
            }
            
            List<Association> associations = new ArrayList<>();
            // A stub Association is made for every requested id, invalid ones included, to find
            // which were not fetched. Ids that were not viewable are reported here as not existing
            // too. Example: input [-1, 5, 8] with only 5 fetched gives "-1--Given associationId is
            // invalid", "-1--Given Association Id doesn't exist" and "8--Given Association Id
            // doesn't exist".
            associationIds.stream().map((associationId) -> {
                Association ao = null;
                ao = new Association();
                ao.setId(associationId);
                return ao;
            }).forEachOrdered((ao) -> {
                associations.add(ao);
            });
            List<Integer> notFoundIds = associations.stream().filter(association -> fetchedAssociations.stream().map(Association::getId).noneMatch(id -> id == association.getId())).map(Association::getId).collect(Collectors.toList());
            if (!notFoundIds.isEmpty()) {
                notFoundIds.stream().forEach((id) -> {
                    invalidAssociationIds.add(id + "--Given Association Id doesn't exist");
                });
            }
            // DELETE permission is needed on both ends; refused associations are reported and left
            // in place.
            for (Association fetchedAssociation : fetchedAssociations) {
                status = checkObjectPermission(fetchedAssociation.getSourceObjectTypeId(), fetchedAssociation.getSourceObjectId(), "DELETE");
                if (!status.isRequestSuccess()) {
                    NotPermittedIds.add(fetchedAssociation.getId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                    continue;
                } else {
                    status = checkObjectPermission(fetchedAssociation.getTargetObjectTypeId(), fetchedAssociation.getTargetObjectId(), "DELETE");
                    if (!status.isRequestSuccess()) {
                        NotPermittedIds.add(fetchedAssociation.getId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                        continue;
                    }
                }
                permittedIds.add(String.valueOf(fetchedAssociation.getId()));
            }
            
            // Only permitted ids are removed, and their scores are recomputed whether or not the
            // removal succeeded.
            status = store.removeAssociations(permittedIds);
            List<Association> filteredAssociations = fetchedAssociations.stream().filter(a -> permittedIds.contains(String.valueOf(a.getId()))).collect(Collectors.toList());
            DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(filteredAssociations);
            if (status.isRequestSuccess()) {
                status.setStatusMessage("Associations deleted successfully");
            } else {
                status.setStatusMessage("Failed to delete associations");
            }
            // The user object is set only when something was invalid or refused, with the keys
            // INVALID_IDS and NotPermittedIds.
            if (!invalidAssociationIds.isEmpty() || !NotPermittedIds.isEmpty()) {
                Map<String, List<String>> userObject = new HashMap<>();
                userObject.put("INVALID_IDS", invalidAssociationIds);
                userObject.put("NotPermittedIds", NotPermittedIds);
                status.setUserObject(userObject);
            }
            return status;
        } catch (Exception ex) {
            logger.error("Exception occured in deleteAssociations() method: " + ex.getMessage(), ex);
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
            return status;
        }
    }

    /**
     * Deletes a list of associations at one click, by providing the source/target ObjectId and ObjectTypeId<br> 
     * 
     * @category Association
     * @param objectId gets an object id.
     * @param objectTypeId gets an object type id.
     * @return RequestStatus. returns the status of the deleteAssociations API.
     * @see com.ads.api.beans.bgm.Association
     * 
     */
    public final RequestStatus deleteAssociationsByObjectType(int objectId, int objectTypeId) {

        // Non-positive ids fail before any permission check.
        if (objectId <= 0 || objectTypeId <= 0) {
            return new RequestStatus(false, "Invalid objectId or objectTypeId");
        }
        AssociationStore store = new AssociationStore();
        List<String> permittedIds = new ArrayList<>();
        List<String> NotPermittedIds = new ArrayList<>();
        RequestStatus status;
        // DELETE permission on the given object itself is required before its associations are
        // looked at; a refusal stops the call.
        status = checkObjectPermission(objectTypeId, objectId, "DELETE");
        if (!status.isRequestSuccess()) {
            return new RequestStatus(false, associationUtil.permissionDeniedMessage(status.getStatusMessage()));
        }
        // getAssociationsByObject throws when there are no associations or none is viewable; the
        // catch turns that into a failure.
        try {
            // fetch the associations
            List<Association> fetchedAssociations = getAssociationsByObject(objectId, objectTypeId);
            
            if (fetchedAssociations.isEmpty()) {
                return new RequestStatus(false, "Invalid objectId or objectTypeId OR doesn't exists Association's");
            }
            
            for (Association fetchedAssociation : fetchedAssociations) {
                // The loop checks the far end: the target when the given object is the source of
                // the fetched association, otherwise the source.
                boolean givenIsSource = fetchedAssociation.getSourceObjectId() == objectId && fetchedAssociation.getSourceObjectTypeId() == objectTypeId;
                status = givenIsSource
                        ? checkObjectPermission(fetchedAssociation.getTargetObjectTypeId(), fetchedAssociation.getTargetObjectId(), "DELETE")
                        : checkObjectPermission(fetchedAssociation.getSourceObjectTypeId(), fetchedAssociation.getSourceObjectId(), "DELETE");
                if (!status.isRequestSuccess()) {
                    NotPermittedIds.add(fetchedAssociation.getId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                    continue;
                }
                permittedIds.add(String.valueOf(fetchedAssociation.getId()));
            }
            // The scores are recomputed for the permitted associations after the removal, whatever
            // its result.
            List<Association> filteredAssociations = fetchedAssociations.stream().filter(a -> permittedIds.contains(String.valueOf(a.getId()))).collect(Collectors.toList());
            status = store.removeAssociations(permittedIds);
            DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(filteredAssociations);
            if (status.isRequestSuccess()) {
                status.setStatusMessage("Associations deleted successfully");
            } else {
                status.setStatusMessage("Failed to delete associations");
            }
            // Only refused ids are reported; unlike deleteAssociations there is no INVALID_IDS
            // key.
            if (!NotPermittedIds.isEmpty()) {
                Map<String, List<String>> userObject = new HashMap<>();
                userObject.put("NotPermittedIds", NotPermittedIds);
                status.setUserObject(userObject);
            }
        } catch (Exception ex) {
            logger.error("Exception occured in deleteAssociations() method: " + ex.getMessage(), ex);
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
        }
        return status;
    }

    /**
     * Reads every stored field value of the association from the relationship details type and
     * sets each published one on the association, which is changed in place and returned.
     * saveAssociationFields stores list values as option values joined by newlines; here they come
     * back joined by commas, so "Red\nBlue" becomes "Red,Blue".
     */
    private Association loadFieldValues(Association association) {
        //recordId is associationId
        final int recordId = association.getId();
        final String objectTypeId = AMMObjectTypes.RELATIONSHIP_DETAILS_ID;
        final String parentObjectTypeId = "-1";
        // Lookup template with the same visibility, form, grid and pivot settings that the save
        // path uses on update.
        KeyValue keyValue = new KeyValue();
        keyValue.setObjectId("" + recordId);
        keyValue.setObjectTypeId(objectTypeId);
        keyValue.setParentObjectTypeId(parentObjectTypeId);
        keyValue.setFromParent(true);
        keyValue.setVisibility(1);
        keyValue.setFormProperty(0);
        keyValue.setGridProperty(0);
        keyValue.setPivoTable(0);
        keyValue.setPublished(true);

        UserDetails userDetails = associationUtil.getUserDetails();
        // The local variable shares the class's name; a simple name resolves to the variable
        // first, so the next call runs on this instance.
        KeyValueManager KeyValueManager = new KeyValueManager(userDetails);
        List<KeyValue> keyValueList = KeyValueManager.getAllKeyValues(keyValue);
        keyValueList.forEach(item -> {
            if (item.isPublished()) {
                String k = item.getKey();
                String value = item.getValue();
                if (item.getUIType().equals(ExtendedProperty.UIType.LIST)) {
                    value = value.replaceAll("\n", ",");
                }
                association.setFieldValue(k, value);
            }
        });
        return association;
    }

    /**
     * Checks only the input: source and target ids and types must be above zero, and when a
     * relationship is given at least one of its titles must be non-empty. A missing relationship
     * passes, so callers check it again.
     */
    private static RequestStatus validateAssociation(Association association) {

        RequestStatus status = new RequestStatus (true);
        if (association.getSourceObjectId() <= 0 || association.getSourceObjectTypeId() <= 0) {
            return new RequestStatus(false, "Invalid sourceObjectId or sourceObjectTypeId");
        } else if (association.getTargetObjectId() <= 0 || association.getTargetObjectTypeId() <= 0) {
            return new RequestStatus(false, "Invalid targetObjectId or targetObjectTypeId");
        }

        Relationship rd = association.getRelationship();
        if (rd != null && ApplicationUtil.isNullOrEmpty(rd.getTitleForward()) && ApplicationUtil.isNullOrEmpty(rd.getTitleReverse())) {
            return new RequestStatus(false, "titleForward or titleReverse is mandatory");
        }
        return status;
    }

    /**
     * Confirms that the object exists for its type. A system, environment, table or column is
     * loaded from the system manager service, and a null result fails with "<id> Invalid
     * objectId". Term, rule and policy ids go to the glossary service under their node type, and
     * any other type id goes under BGM_CUSTOM. The glossary result is not checked, so only an
     * exception from that lookup fails. Any exception gives the generic "Invalid
     * objectId/objectTypeId".
     */
    private RequestStatus checkObjectExists(int nodeTypeId, int objectId) {

        RequestStatus status = new RequestStatus(true);
        try {
            // The type constants are strings and are parsed on every comparison; each branch
            // builds its own service with the caller's access token.
            if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == nodeTypeId) {
                SystemManagerService systemManager = new SystemManagerService(new SystemManagerUtil(associationUtil.getAccessToken()));
                SMSystem system = systemManager.getSystem2(objectId);
                if (system == null) {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == nodeTypeId) {
                SystemManagerService systemManager = new SystemManagerService(new SystemManagerUtil(associationUtil.getAccessToken()));
                SMEnvironment environment = systemManager.getEnvironment3(objectId);
                if (environment == null) {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else if (Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == nodeTypeId) {
                SystemManagerService systemManager = new SystemManagerService(new SystemManagerUtil(associationUtil.getAccessToken()));
                SMTable table = systemManager.getTable(objectId);
                if (table == null) {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else if (Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == nodeTypeId) {
                SystemManagerService systemManager = new SystemManagerService(new SystemManagerUtil(associationUtil.getAccessToken()));
                SMColumn column = systemManager.getColumn(objectId);
                if (column == null) {
                    return new RequestStatus(false, objectId + " Invalid objectId");
                }
            } else {
                String type = null;
                if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == nodeTypeId) {
                    type = "BGM_TERM";
                } else if (Integer.parseInt(AMMObjectTypes.BGM_RULE_ID) == nodeTypeId) {
                    type = "BGM_RULE";
                } else if (Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID) == nodeTypeId) {
                    type = "BGM_POLICY";
                } else {
                    type = "BGM_CUSTOM";
                }
                BusinessGlossaryService glossaryService = new BusinessGlossaryService(new BusinessGlossaryUtil(associationUtil.getAccessToken()));
                BusinessObject bgObj = glossaryService.getBusinessObject(Node.NodeType.getNodeType(type), objectId);
            }

        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(AssociationService.class.getName()).log(Level.SEVERE, null, ex);
            status.setRequestSuccess(false);
            status.setStatusMessage("Invalid objectId/objectTypeId");
        }
        return status;
    }

    /**
     * Returns success when the user holds the permission for the action on the object, otherwise a
     * failure whose message is the permission key, later turned into text by
     * permissionDeniedMessage. The key is chosen from the object type and the action ADD, UPDATE,
     * DELETE or VIEW, in any case. System objects are checked with PermissionChecker without the
     * object id; every other type is checked against the object through isRoleOrUserPermitted.
     */
    private RequestStatus checkObjectPermission(int objectTypeId, int objectId, String objectPermission) {

        String permission = "";
        // Type ids are compared as text against the string constants.
        if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.associations.view";
            }

        } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.view";
            }
        } else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.add";
            } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.edit";
            } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.delete";
            } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.view";
            }
        } else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.view";
            }
        } else if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.view";
            }
        } else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.view";
            }
        } else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId + "")) {
            if ("ADD".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.add";
            } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.edit";
            } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.delete";
            } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
                permission = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.view";
            }
        } else if ("ADD".equalsIgnoreCase(objectPermission)) {
            permission = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.add_" + objectTypeId;
        } else if ("UPDATE".equalsIgnoreCase(objectPermission)) {
            permission = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.edit_" + objectTypeId;
        } else if ("DELETE".equalsIgnoreCase(objectPermission)) {
            permission = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.delete_" + objectTypeId;
        } else if ("VIEW".equalsIgnoreCase(objectPermission)) {
            permission = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view_" + objectTypeId;
        }
        
        // Only system objects use the check without the object id; environments, tables, columns
        // and glossary objects are checked per object.
        if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId + "")) {
            if (PermissionChecker.hasPermission(associationUtil, permission)) {
                return new RequestStatus(true);
            } else {
                return new RequestStatus(false, permission);
            }
        } else {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), objectTypeId + "", permission, associationUtil.getUserDetails())) {
                return new RequestStatus(true);
            } else{
                return new RequestStatus(false, permission);
            }
        }        
    }

    /**
     * Parses the JSON with Jackson into an Association, runs addAssociation, and returns its
     * status as JSON under "Output". A parse or JSON error puts the error message under "Output"
     * instead; other exceptions are not caught here. An output of "xml", in any case, converts the
     * document to XML; any other value returns JSON.
     */
    public final String createAssociationAs(String inputJson, String output) {

        JSONObject jsonobj = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Association association = objectMapper.readValue(inputJson, Association.class);
            RequestStatus requestStatus = addAssociation(association);
            String status = objectMapper.writeValueAsString(requestStatus);
            jsonobj.put("Output", new JSONObject(status));
        } catch (IOException | JSONException ex) {
            logger.error("Exception Occured at createAssociationAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * List version of createAssociationAs. The input must be a JSON array of associations, read
     * through a collection type, and the batch status with its SUCCESS_IDS and FAILED_IDS lists is
     * returned under "Output".
     */
    public final String createAssociationsAs(String inputJson, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            List<Association> associations = objectMapper.readValue(inputJson, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Association.class));
            RequestStatus requestStatus = addAssociations(associations);
            String status = objectMapper.writeValueAsString(requestStatus);
            jsonobj.put("Output", new JSONObject(status));
        } catch (IOException | JSONException ex) {
            logger.error("Exception Occured at createAssociationsAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Same shape as createAssociationAs, running updateAssociation on the parsed association.
     */
    public final String updateAssociationAs(String inputJson, String output) {

        JSONObject jsonobj = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Association association = objectMapper.readValue(inputJson, Association.class);
            RequestStatus requestStatus = updateAssociation(association);
            String status = objectMapper.writeValueAsString(requestStatus);
            jsonobj.put("Output", new JSONObject(status));
        } catch (IOException | JSONException ex) {
            logger.error("Exception Occured at updateAssociationAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Runs updateAssociations on a parsed array. Unlike the single versions it catches every
     * exception, so any failure becomes the message under "Output".
     */
    public final String updateAssociationsAs(String inputJson, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            List<Association> associations = objectMapper.readValue(inputJson, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Association.class));
            RequestStatus requestStatus = updateAssociations(associations);
            String status = objectMapper.writeValueAsString(requestStatus);
            jsonobj.put("Output", new JSONObject(status));

        } catch (Exception ex) {
            logger.error("Exception Occured at updateAssociationsAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Deletes by id and serializes the status; there is no input to parse, so only serialization
     * errors are caught.
     */
    public final String deleteAssociationAs(int associationId, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            RequestStatus requestStatus = deleteAssociation(associationId);
            String status = objectMapper.writeValueAsString(requestStatus);
            jsonobj.put("Output", new JSONObject(status));
        } catch (IOException | JSONException ex) {
            logger.error("Exception Occured at deleteAssociationAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * The input is a JSON array of integer ids, read with a TypeReference.
     */
    public final String deleteAssociationsAs(String inputJson, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            List<Integer> associationIds = objectMapper.readValue(inputJson, new TypeReference<List<Integer>>() {});
            RequestStatus requestStatus = deleteAssociations(associationIds);
            String status = objectMapper.writeValueAsString(requestStatus);
            jsonobj.put("Output", new JSONObject(status));
        } catch (IOException | JSONException ex) {
            logger.error("Exception Occured at deleteAssociationsAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Deletes every permitted association of the object and returns the status, with any refused
     * ids, under "Output".
     */
    public final String deleteAssociationsByObjectTypeAs(int objectId, int objectType, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            RequestStatus requestStatus = deleteAssociationsByObjectType(objectId, objectType);
            String status = objectMapper.writeValueAsString(requestStatus);
            jsonobj.put("Output", new JSONObject(status));
        } catch (IOException | JSONException ex) {
            logger.error("Exception Occured at deleteAssociationsByObjectTypeAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    public final String getAssociationAs(int associationId, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            Association association = getAssociation(associationId);
            String status = objectMapper.writeValueAsString(association);
            jsonobj.put("Output", new JSONObject(status));

        } catch (Exception ex) {
            logger.error("Exception Occured at getAssociationAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Output holds a JSON array of associations here; the ids are loaded with offset 0 and
     * resultPerPage 0, as passed to the store.
     */
    public final String getAssociationsAs(String inputJson, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            List<Integer> associationIds = objectMapper.readValue(inputJson, new TypeReference<List<Integer>>() {});
            List<Association> associations = getAssociationsByIds(associationIds, 0, 0);
            String status = objectMapper.writeValueAsString(associations);
            jsonobj.put("Output", new JSONArray(status));

        } catch (Exception ex) {
            logger.error("Exception Occured at getAssociationsAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Returns the object's associations as a JSON array under "Output"; no associations, or none
     * viewable, comes back as the exception message.
     */
    public final String getAssociationsByObjectTypeAs(int objectId, int objectType, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            List<Association> associations = getAssociationsByObject(objectId, objectType);
            String status = objectMapper.writeValueAsString(associations);
            jsonobj.put("Output", new JSONArray(status));

        } catch (Exception ex) {
            logger.error("Exception Occured at getAssociationsByObjectTypeAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Wraps the single association in a list so fillSourceAndTarget can be reused, then takes it
     * back out.
     */
    public final Association getAssociationWithFillInfo(int associationId, boolean includeRelationshipInfo) {

        Association association = getAssociation(associationId);

        if (includeRelationshipInfo) {
            List<Association> singleAssociationList = new ArrayList<>();
            singleAssociationList.add(association);
            singleAssociationList = fillSourceAndTarget(singleAssociationList);
            association = singleAssociationList.get(0);
        }

        return association;
    }

    /**
     * getAssociationsByIds has already filled in the field values; source and target objects are
     * added only on request.
     */
    public final List<Association> getAssociationsWithFillInfo(List<Integer> associationIds, boolean includeRelationshipInfo, int offset, int resultPerPage) {
        List<Association> associations = getAssociationsByIds(associationIds, offset, resultPerPage);

        if (includeRelationshipInfo) {
            associations = fillSourceAndTarget(associations);
        }
        return associations;
    }

    /**
     * Same as getAssociationsWithFillInfo, starting from one object's associations.
     */
    public final List<Association> getAssociationsByObjectTypeWithFillInfo(int objectId, int objectType, boolean includeRelationshipInfo) {
        List<Association> associations = getAssociationsByObject(objectId, objectType);

        if (includeRelationshipInfo) {
            associations = fillSourceAndTarget(associations);
        }
        return associations;
    }

    /**
     * Single association with optional source and target objects, serialized under "Output"; every
     * exception becomes the message.
     */
    public final String getAssociationWithFillInfoAs(int associationId, boolean includeRelationshipInfo, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            Association association = getAssociationWithFillInfo(associationId, includeRelationshipInfo);
            String status = objectMapper.writeValueAsString(association);
            jsonobj.put("Output", new JSONObject(status));

        } catch (Exception ex) {
            logger.error("Exception Occured at getAssociationWithFillInfoAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Reads an array of ids and loads them with offset and resultPerPage of 0.
     */
    public final String getAssociationsWithFillInfoAs(String inputJson, boolean includeRelationshipInfo, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            List<Integer> associationIds = objectMapper.readValue(inputJson, new TypeReference<List<Integer>>() {});
            List<Association> associations = getAssociationsWithFillInfo(associationIds, includeRelationshipInfo, 0, 0);
            String status = objectMapper.writeValueAsString(associations);
            jsonobj.put("Output", new JSONArray(status));

        } catch (Exception ex) {
            logger.error("Exception Occured at getAssociationsWithFillInfoAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * One object's associations with optional end objects, as a JSON array under "Output"; every
     * exception becomes the message.
     */
    public final String getAssociationsByObjectTypeWithFillInfoAs(int objectId, int objectType, boolean includeRelationshipInfo, String output) {

        JSONObject jsonobj = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            List<Association> associations = getAssociationsByObjectTypeWithFillInfo(objectId, objectType, includeRelationshipInfo);
            String status = objectMapper.writeValueAsString(associations);
            jsonobj.put("Output", new JSONArray(status));

        } catch (Exception ex) {
            logger.error("Exception Occured at getAssociationsByObjectTypeWithFillInfoAs method : {}", ex.getMessage());
            ApplicationUtil.putInJSONObject(jsonobj, "Output", ex.getMessage());
        }
        if ("xml".equalsIgnoreCase(output)) {
            return CatTemplateService.jsonToXml(jsonobj.toString());
        }
        return jsonobj.toString();
    }

    /**
     * Attaches the loaded source and target objects to each association, with one bulk load per
     * object type and end. Ids are grouped by type and loaded once each, and every loaded object
     * is set on all associations that point at it. Types outside the switch, and objects the
     * loader does not return, leave that end unset. The associations are changed in place and the
     * same list is returned.
     */
    private List<Association> fillSourceAndTarget(List<Association> associations) {
        SystemManagerService sm = new SystemManagerService(new SystemManagerUtil(associationUtil.getAccessToken()));
        BusinessGlossaryService bg = new BusinessGlossaryService(new BusinessGlossaryUtil(associationUtil.getAccessToken()));
        //for spliting the objectId and objectTypes
        Map<Integer, List<Integer>> nodeSourceObjectMap = associations.stream()
                .collect(Collectors.groupingBy(Association::getSourceObjectTypeId,
                        Collectors.mapping(Association::getSourceObjectId, Collectors.toList())));
        Map<Integer, List<Integer>> nodeTargetObjectMap = associations.stream()
                .collect(Collectors.groupingBy(Association::getTargetObjectTypeId,
                        Collectors.mapping(Association::getTargetObjectId, Collectors.toList())));

        //for grouping associations with keys "SourceObjectTypes and ObjectIds"
        Map<Integer, Map<Integer, List<Association>>> groupSourceObjectTypeIds = associations.stream()
                .collect(Collectors.groupingBy(Association::getSourceObjectTypeId,
                        Collectors.groupingBy(Association::getSourceObjectId)));
        //for grouping associations with keys "TargetObjectTypes and ObjectIds"
        Map<Integer, Map<Integer, List<Association>>> groupTargetObjectTypeIds = associations.stream()
                .collect(Collectors.groupingBy(Association::getTargetObjectTypeId,
                        Collectors.groupingBy(Association::getTargetObjectId)));

        nodeSourceObjectMap.entrySet().forEach((entry) -> {
            Integer objectTypeId = entry.getKey();
            List<Integer> objectIds = entry.getValue();
            // Duplicates are removed so each object is loaded once. Example: sources table 10,
            // table 10 and table 12 load tables [10, 12], and table 10 is set on two associations.
            List<Integer> distinctObjectIds = objectIds.stream()
                    .distinct()
                    .collect(Collectors.toList());
            Node.NodeType nodeType = Node.NodeType.getNodeType(objectTypeId);
            // Associations of this source type, keyed by source id, used to find which
            // associations a loaded object belongs to.
            Map<Integer, List<Association>> associationsBySourceId = groupSourceObjectTypeIds.get(objectTypeId);

            switch (nodeType) {
                case SM_SYSTEM:
                    ArrayList<SMSystem> systems = sm.getSystemsByIds(distinctObjectIds);
                    systems.forEach((system) -> {
                        List<Association> sourceAssociations = associationsBySourceId.get(system.getSystemId());
                        sourceAssociations.forEach((association) -> {
                            association.setSource(system);
                        });
                    });
                    break;
                case SM_ENVIRONMENT:
                    ArrayList<SMEnvironment> environments = sm.loadEnvironments(distinctObjectIds, null, false, 0, 0);
                    environments.forEach((environment) -> {
                        List<Association> sourceAssociations = associationsBySourceId.get(environment.getEnvironmentId());
                        sourceAssociations.forEach((association) -> {
                            association.setSource(environment);
                        });
                    });
                    break;
                case SM_TABLE:
                    // Tables and columns are loaded with the VALID option and paging arguments of
                    // 0.
                    ArrayList<SMTable> tables = sm.loadTables(APIConstants.LoadOptions.VALID, distinctObjectIds, null, false, 0, 0);
                    tables.forEach((table) -> {
                        List<Association> sourceAssociations = associationsBySourceId.get(table.getTableId());
                        sourceAssociations.forEach((association) -> {
                            association.setSource(table);
                        });
                    });
                    break;
                case SM_COLUMN:
                    List<SMColumn> columns = sm.loadColumns(APIConstants.LoadOptions.VALID, distinctObjectIds, null, false, 0, 0);
                    columns.forEach((column) -> {
                        List<Association> sourceAssociations = associationsBySourceId.get(column.getColumnId());
                        sourceAssociations.forEach((association) -> {
                            association.setSource(column);
                        });
                    });
                    break;
                case BGM_TERM:
                case BGM_POLICY:
                case BGM_RULE:
                case BGM_CUSTOM:
                    // Terms, policies, rules and custom objects share one glossary call, told
                    // apart by nodeType.
                    List<BusinessObject> businessObjects = bg.getBusinessObjects(nodeType, distinctObjectIds, 0, 0);
                    businessObjects.forEach((businessObj) -> {
                        List<Association> sourceAssociations = associationsBySourceId.get(businessObj.getId());
                        sourceAssociations.forEach((association) -> {
                            association.setSource(businessObj);
                        });
                    });
                    break;
                default:
                    break;
            }
        });
        // Targets are filled the same way, from the target grouping.
        nodeTargetObjectMap.entrySet().forEach((entry) -> {
            Integer objectTypeId = entry.getKey();
            List<Integer> objectIds = entry.getValue();
            List<Integer> distinctObjectIds = objectIds.stream()
                    .distinct()
                    .collect(Collectors.toList());
            Node.NodeType nodeType = Node.NodeType.getNodeType(objectTypeId);
            Map<Integer, List<Association>> associationsByTargetId = groupTargetObjectTypeIds.get(objectTypeId);

            switch (nodeType) {
                case SM_SYSTEM:
                    ArrayList<SMSystem> systems = sm.getSystemsByIds(distinctObjectIds);
                    systems.forEach((system) -> {
                        List<Association> targetAssociations = associationsByTargetId.get(system.getSystemId());
                        targetAssociations.forEach((association) -> {
                            association.setTarget(system);
                        });
                    });
                    break;
                case SM_ENVIRONMENT:
                    ArrayList<SMEnvironment> environments = sm.loadEnvironments(distinctObjectIds, null, false, 0, 0);
                    environments.forEach((environment) -> {
                        List<Association> targetAssociations = associationsByTargetId.get(environment.getEnvironmentId());
                        targetAssociations.forEach((association) -> {
                            association.setTarget(environment);
                        });
                    });
                    break;
                case SM_TABLE:
                    ArrayList<SMTable> tables = sm.loadTables(APIConstants.LoadOptions.VALID, distinctObjectIds, null, false, 0, 0);
                    tables.forEach((table) -> {
                        List<Association> targetAssociations = associationsByTargetId.get(table.getTableId());
                        targetAssociations.forEach((association) -> {
                            association.setTarget(table);
                        });
                    });
                    break;
                case SM_COLUMN:
                    List<SMColumn> columns = sm.loadColumns(APIConstants.LoadOptions.VALID, distinctObjectIds, null, false, 0, 0);
                    columns.forEach((column) -> {
                        List<Association> targetAssociations = associationsByTargetId.get(column.getColumnId());
                        targetAssociations.forEach((association) -> {
                            association.setTarget(column);
                        });
                    });
                    break;
                case BGM_TERM:
                case BGM_POLICY:
                case BGM_RULE:
                case BGM_CUSTOM:
                    List<BusinessObject> businessObjects = bg.getBusinessObjects(nodeType, distinctObjectIds, 0, 0);
                    businessObjects.forEach((businessObj) -> {
                        List<Association> targetAssociations = associationsByTargetId.get(businessObj.getId());
                        targetAssociations.forEach((association) -> {
                            association.setTarget(businessObj);
                        });
                    });
                    break;
                default:
                    break;
            }
        });
        return associations;
    }

    /**
     * Maps object type ids, as strings, to the object ids to search for the node type. Most node
     * types put all given ids under one fixed type id. BGM_CUSTOM loads the custom objects and
     * places each id under the type id of its asset type. A node type without a case returns an
     * empty map.
     */
    private static Map<String, List<Integer>> getObjectIdsByType(Node.NodeType nodeType, List<Integer> objectIds) {

        Map<String, List<Integer>> objectTypeIdMap = new HashMap<>();
        switch (nodeType) {
            case MM_MAPPING:
                objectTypeIdMap.put(AMMObjectTypes.MM_MAPPING_ID, objectIds);
                break;
            case MM_SUBJECT:
                objectTypeIdMap.put(AMMObjectTypes.MM_SUBJECT_ID, objectIds);
                break;
            case MM_PROJECT:
                objectTypeIdMap.put(AMMObjectTypes.MM_PROJECT_ID, objectIds);
                break;
            case BGM_TERM:
                objectTypeIdMap.put(AMMObjectTypes.BGM_TERM_ID, objectIds);
                break;
            case BGM_POLICY:
                objectTypeIdMap.put(AMMObjectTypes.BGM_POLICY_ID, objectIds);
                break;
            case BGM_RULE:
                objectTypeIdMap.put(AMMObjectTypes.BGM_RULE_ID, objectIds);
                break;
            case BGM_CUSTOM:
                CustomObjectDao customObjectDao = new CustomObjectDao();
                List<CustomObject> customObjectList = customObjectDao.getCustomObjectsByIds(objectIds, 0, 0);
                // Custom node type ids looked up by name; each custom object's asset type name
                // selects its type id.
                LinkedHashMap<String, String> map = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "NAME");
                List objectIdsList = new ArrayList<>();

                for (CustomObject co : customObjectList) {
                    String objectTypeId;
                    objectTypeId = map.get(co.getAssetType().getName());
                    if (!objectTypeIdMap.isEmpty() && objectTypeIdMap.get(objectTypeId) == null) {
                        objectIdsList = new ArrayList<>();
                    }
                    objectIdsList.add(co.getId());
                    objectTypeIdMap.put(objectTypeId, objectIdsList);
                }
                break;
            case SM_SYSTEM:
                objectTypeIdMap.put(AMMObjectTypes.SM_SYSTEM_ID, objectIds);
                break;
            case SM_ENVIRONMENT:
                objectTypeIdMap.put(AMMObjectTypes.SM_ENVIRONMENT_ID, objectIds);
                break;
            case SM_TABLE:
                objectTypeIdMap.put(AMMObjectTypes.SM_TABLE_ID, objectIds);
                break;
            case SM_COLUMN:
                objectTypeIdMap.put(AMMObjectTypes.SM_COLUMN_ID, objectIds);
                break;
            default:
                break;
        }
        return objectTypeIdMap;
    }

    /**
     * Deletes the associations of the given nodes that the user may delete at both ends. The list
     * comes from getAssociationsByNodes, so only associations viewable at both ends are
     * considered, and an empty or hidden result ends in the catch as a failure. Permitted ones are
     * removed and their scores recomputed; refused ones are reported under NotPermittedIds.
     */
    public final RequestStatus deleteAssociationsByNodes(List<Integer> nodes, Node.NodeType nodeType) {
        RequestStatus status = new RequestStatus();
        AssociationStore store = new AssociationStore();
        List<String> permittedIds = new ArrayList<>();
        List<String> NotPermittedIds = new ArrayList<>();
        try {
            List<Association> associations = getAssociationsByNodes(nodes, nodeType, false, 0, 0);

            if (associations.isEmpty()) {
                return new RequestStatus(false, "Invalid nodeType or objectIds OR Associations doesn't exists for the given nodeType and objectIds");
            }

            for (Association ao : associations) {
                if (checkObjectPermission(ao.getSourceObjectTypeId(), ao.getSourceObjectId(), "DELETE").isRequestSuccess()
                        && checkObjectPermission(ao.getTargetObjectTypeId(), ao.getTargetObjectId(), "DELETE").isRequestSuccess()) {
                    permittedIds.add(String.valueOf(ao.getId()));
                } else {
                    NotPermittedIds.add(ao.getId() + "--" + associationUtil.permissionDeniedMessage(status.getStatusMessage()));
                }
            }
            List<Association> filteredAssociations = associations.stream().filter(a -> permittedIds.contains(String.valueOf(a.getId()))).collect(Collectors.toList());
            status = store.removeAssociations(permittedIds);
            DataValueScoreService.computeAndUpdateDataValueScoresByAssociations(filteredAssociations);
            if (status.isRequestSuccess()) {
                status.setStatusMessage("Associations deleted successfully");
            } else {
                status.setStatusMessage("Failed to delete associations");
            }
            if (!NotPermittedIds.isEmpty()) {
                Map<String, List<String>> userObject = new HashMap<>();
                userObject.put("NotPermittedIds", NotPermittedIds);
                status.setUserObject(userObject);
            }
        } catch (Exception ex) {
            logger.error("Exception occured in deleteAssociations() method: " + ex.getMessage(), ex);
            status.setRequestSuccess(false);
            status.setStatusMessage(ex.getMessage());
        }
        return status;
    }

    /**
     * Sets the stored field values on each association, changing it in place, and returns the
     * list. The published properties of each relationship master give the field names. The values
     * come from the associations' detail records and are matched by key. List values have their
     * newlines turned into commas.
     */
    private List<Association> fillFieldValues(List<Association> association) {
        
        // Keyed by the id as a string, since the key values name their object by a string id.
        // Collectors.toMap throws IllegalStateException when two associations share an id, so the
        // list must hold distinct ids.
        Map<String, Association> associationMap = association.stream()
                .collect(Collectors.toMap(ao -> ao.getId() + "", ao -> ao));
        List<Integer> associationIds = association.stream().map(Association::getId).distinct().collect(Collectors.toList());
        // An empty list skips every lookup and is returned as is.
        if(!associationIds.isEmpty()) {
            // One query for all master configurations and one for all detail values, rather than
            // one per association.
            KeyValueDao keyValueDao = new KeyValueDao(associationUtil.getUserDetails());
            // Step 1: Fetch master IDs from relationship objects
            List<Integer> masterKeyValues = association.stream()
                    .filter(rd -> rd.getRelationship() != null)
                    .map(rd -> rd.getRelationship().getMasterId())
                    .distinct()
                    .collect(Collectors.toList());

        // Step 2: Get all key-value pairs for the masters
        Map<Integer, List<KeyValue>> masterExtendedPropertiesMap = keyValueDao.getAllKeyValues(AMMObjectTypes.RELATIONSHIP_MASTER_ID, masterKeyValues);

        // Step 3: Get values for each relationship detail (association) from the details table
        HashMap<Integer, List<KeyValue>> relationshipDetailValues = keyValueDao.getKeyValuesForAssociations(masterKeyValues, associationIds);

        // Step 4: Map filtered extended properties per association
        Map<Integer, List<ExtendedProperty>> filteredExtendedPropertiesForAssociations = association.stream()
                .collect(Collectors.toMap(
                        Association::getId,
                        rd -> masterExtendedPropertiesMap.entrySet().stream()
                                .filter(entry -> rd.getRelationship().getMasterId() == entry.getKey())
                                .flatMap(entry -> entry.getValue().stream())
                                .filter(ExtendedProperty::isPublished)
                                .collect(Collectors.toList())
                ));

        // Step 5: Process field values
        filteredExtendedPropertiesForAssociations.entrySet().stream()
        .filter(entry -> relationshipDetailValues.containsKey(entry.getKey()))
        .forEach(entry -> {
            // Detail values of this association, matched by key against each of its published
            // master properties.
            List<KeyValue> detailKeyValues = relationshipDetailValues.get(entry.getKey());
            entry.getValue().stream()
                    .forEach(propertyValue -> detailKeyValues.stream()
                  .filter(detailKeyValue -> propertyValue.getKey().equals(detailKeyValue.getKey()))
                  .forEach(detailKeyValue -> {
                      // The value's own object id picks the association it is written to.
                      Association assoc = associationMap.get(detailKeyValue.getObjectId());
                      if (assoc != null) {
                          // LIST values are stored joined by newlines and returned joined by
                          // commas; a null value is set as null.
                          String fieldValue = detailKeyValue.getUIType() == ExtendedProperty.UIType.LIST && detailKeyValue.getValue() != null
                                  ? detailKeyValue.getValue().replaceAll("\n", ",")
                                  : detailKeyValue.getValue();
                          assoc.setFieldValue(detailKeyValue.getKey(), fieldValue);
                      }
                  }));
        });
    }
    return association;
}
}
