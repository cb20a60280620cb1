/*
 * Reads and writes custom objects in BG_CUSTOM_OBJECTS and their dependent rows: inserts, updates,
 * cascading deletes, lookups by id or catalog, and filtered, paged listings and statistics. Most
 * methods take a pooled connection and release it in finally when given a null connection or a
 * false existingConnection flag; otherwise they work on the caller's connection and leave it open.
 * The listing methods turn JSON criteria into SQL with the three predicate builders, which each
 * return a Pair of SQL text and values for its ? marks. Callers splice that text into
 * SqlQueryLoader templates at %NAME% markers and bind values in text order.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * userDetails, read by the hierarchy, statistics and workflow code below, is not declared in this
 * class and so comes from BaseDao. Static methods cannot see it or isOracle, which is why they
 * never build user-dependent predicates.
 */
public class CustomObjectDao extends BaseDao {

    /**
     * Assigned once in the static block at the end of the class, so it is ready before any static
     * method runs.
     */
    private static final Logger logger;

    /**
     * Chooses the SQL dialect in the predicate builders and paging code: UPPER and LIKE on Oracle,
     * a case-insensitive collation, bracket escapes and OFFSET/FETCH otherwise. Only instance
     * methods can read it; static code asks ADSConnectionPool for the database type instead.
     */
    private boolean isOracle = false;

    public CustomObjectDao() {
        isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }

    /**
     * Hands the user to BaseDao; the permission check, user-id binds and role-group joins in
     * createHierarchyStatement and loadStatistics read it from there.
     */
    public CustomObjectDao(UserDetails userDetails) {
        super(userDetails);
        isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }

    /**
     * Inserts one custom object and returns its generated ID as the status user object. The custom
     * type decides two columns: DEFINITION is written only when the type enables definitions, and
     * SDI_FLAG is "Y" only when the type enables SDI and the form carries at least one
     * association. Every failure, including an unknown type, ends as a failed status with the
     * exception logged rather than thrown.
     */
    public static RequestStatus saveCustomObject(Connection connection, boolean existingConnection, CustomObjectForm customObjectForm) {

        PreparedStatement pstm = null;
        ResultSet generatedKeys = null;
        RequestStatus requestStatus = new RequestStatus();

        try {

            // at the starting of method : initializing connection parameters
            if (connection == null || !existingConnection) {
                // Forcing the flag to false marks the connection as owned here, so the finally
                // block releases it; a caller's open connection is never released by this method.
                existingConnection = false;
                connection = ADSConnectionPool.getConnection();
            }

            // get the custom type form related to customobjectform
            CustomTypeForm customTypeForm = new CustomTypeManager().getCustomTypeById(customObjectForm.getObjectTypeId());

            // adding the custom object to BG_CUSTOM_OBJECTS TABLE
            pstm = SqlQueryLoader.prepareStatementWithKeys(connection, "com.ads.businessglossary.dao.customobjectsdao.savecustomobject", new String[]{"ID"});
            pstm.setInt(1, customObjectForm.getCatalogId());
            pstm.setInt(2, customObjectForm.getObjectTypeId());
            // The name is stored HTML-escaped while description and definition are stored
            // unescaped; isCustomObjectExists escapes the name the same way so its lookup compares
            // against the stored form.
            pstm.setString(3, ApplicationUtil.escapeHtmlChars(customObjectForm.getName()));
            pstm.setString(4, StringEscapeUtils.unescapeHtml4(customObjectForm.getDescription()));

            // validate custom type form
            if (customTypeForm == null) {
                throw new RuntimeException("Invalid customTypeForm");
            }

            // if definition is enabled for the custom type, adding definition to the custom object
            if (customTypeForm.isDefinitionEnabled()) {
                pstm.setString(5, StringEscapeUtils.unescapeHtml4(customObjectForm.getDefinition()));
            } else {
                pstm.setString(5, null);
            }

            // Short-circuit order matters: the association list is only read when the type is
            // SDI-enabled. Example: an SDI-enabled type with two associations gives "Y"; with
            // none, or with SDI disabled, "N". A null list on an SDI-enabled type throws and ends
            // as a failed status.
            boolean sdiEnabledAndAssociatedForObject = customTypeForm.isSdiEnabled() && customObjectForm.getSdiAssociationsList().size() > 0;

            pstm.setString(6, (sdiEnabledAndAssociatedForObject) ? "Y" : "N");

            // executing query and getting the result
            int count = pstm.executeUpdate();

            if (count > 0) {

                // if custom object added successfully retrieving id of the object
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Custom Object Added Successfully");
                // Read only after a positive update count; if the driver returns no key row, the
                // status is still successful but carries no user object.
                generatedKeys = pstm.getGeneratedKeys();

                // adding sdi associations to the newly added custom object
                if (generatedKeys.next()) {
                    int generatedKey = generatedKeys.getInt(1);
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setUserObject(generatedKey);

                    // Associations are saved whenever the type is SDI-enabled, even with an empty
                    // list, and the true flag makes the SDI DAO reuse this connection instead of
                    // opening its own.
                    if (customTypeForm.isSdiEnabled()) {
                        SdiAssociationDao dao = new SdiAssociationDao();
                        dao.saveSdiAssociations(generatedKey, customObjectForm.getObjectTypeId(), customObjectForm.getSdiAssociationsList(), connection, true);
                    }

                }

            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to add Custom Object");
            }

        } catch (Exception ex) {
            logger.error("Exception occurred in saveCustomObject", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add Custom Object");
            // Returning from the catch still runs finally, so statement, key set and any owned
            // connection are released on the failure path too.
            return requestStatus;

        } finally {
            // Either resource may still be null if the failure happened before it was created.
            ADSConnectionPool.release(generatedKeys, pstm);
            if (!existingConnection) {
                ADSConnectionPool.release(connection);
            }
        }
        return requestStatus;
    }

    /**
     * Batch-inserts custom objects, skipping any whose upper-cased name already appeared earlier
     * in the same list for the same catalog; the first such form wins. The database is not
     * consulted for duplicates here. After the batch, setGeneratedIds reloads the touched catalogs
     * and writes the new IDs back into the passed forms, and its status becomes the result. No
     * commit or rollback is issued here, so transaction control rests with the connection's
     * auto-commit setting or the caller.
     */
    public final RequestStatus insertCustomObjects(List<CustomObjectForm> customObjects, Connection connection, boolean existingConnection) {

        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int[] executedQueryCounts = null;
        int count = 0;
        // Keyed by catalog id, then by upper-cased name. Example: forms "Revenue" and "REVENUE" in
        // catalog 7 leave {7: {"REVENUE": first form}}, and only the first is batched.
        HashMap<Integer, HashMap<String, CustomObjectForm>> catalogCustomObjects = new HashMap();

        try {

            // at the starting of method : initializing connection parameters
            if (connection == null || !existingConnection) {
                existingConnection = false;
                connection = ADSConnectionPool.getConnection();
            }

            // adding custom object details to BG_CUSTOM_OBJECTS TABLE
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customobjectsdao.savecustomobject");

            //checking the each and associating the CustomObject with their name 
            for (CustomObjectForm customObjectForm : customObjects) {

                customObjectForm.getObjectTypeId();
                HashMap<String, CustomObjectForm> catalogTerms = catalogCustomObjects.get(customObjectForm.getCatalogId());

                if (catalogTerms == null) {
                    catalogTerms = new HashMap<>();
                }

                // The map is stored back into catalogCustomObjects only when a form is accepted,
                // so a catalog appears there only if at least one of its forms was batched.
                if (!catalogTerms.containsKey(customObjectForm.getName().toUpperCase())) {
                    catalogTerms.put(customObjectForm.getName().toUpperCase(), customObjectForm);
                    catalogCustomObjects.put(customObjectForm.getCatalogId(), catalogTerms);

                    pstm.setInt(1, customObjectForm.getCatalogId());
                    pstm.setInt(2, customObjectForm.getObjectTypeId());
                    pstm.setString(3, customObjectForm.getName());
                    pstm.setString(4, StringEscapeUtils.unescapeHtml4(customObjectForm.getDescription()));
                    // Unlike saveCustomObject, the definition is bound whatever the custom type
                    // says, because no type lookup is made here.
                    pstm.setString(5, StringEscapeUtils.unescapeHtml4(customObjectForm.getDefinition()));
                    // "Y" requires both a non-empty association list and the form's own SDI flag.
                    // Example: two associations with the flag false gives "N".
                    pstm.setString(6, customObjectForm.getSdiAssociationsList().size() > 0 && customObjectForm.isSdiFlag() ? "Y" : "N");

                    pstm.addBatch();
                }

            }

            // count is the number of batched statements the driver reported, not a sum of affected
            // rows. An empty input list, or one whose every form was a duplicate, yields an empty
            // array and so count 0, which setGeneratedIds turns into a failed status.
            executedQueryCounts = pstm.executeBatch();
            count = executedQueryCounts.length;

        } catch (BatchUpdateException batchUpdateException) {
            // Only entries above zero are counted, so statements the driver reports as
            // Statement.SUCCESS_NO_INFO (-2) or EXECUTE_FAILED (-3) do not add to count. Example:
            // update counts [1, -3, 1] give count 2.
            count = 0;

            for (int i = 0; i < batchUpdateException.getUpdateCounts().length; i++) {
                if (batchUpdateException.getUpdateCounts()[i] > 0) {
                    count++;
                }
            }
            logger.error("Batch update exception occurred: " + batchUpdateException.getMessage());

        } catch (Exception ex) {
            // Any other failure counts as nothing inserted, which makes setGeneratedIds report
            // failure.
            count = 0;
            logger.error(ApplicationUtil.escapeJava("Exception Occured in insertCustomObjects method with CustomObjects " + customObjects), ex);

        } finally {

            // rs is never assigned in this method and is passed as null.
            ADSConnectionPool.release(rs, pstm);
            if (!existingConnection) {
                ADSConnectionPool.release(connection);
            }

            // Running in finally means the ID lookup happens on every path, including after
            // exceptions. When the connection was opened here it has already been released, and
            // the false flag makes getCustomObjectsByCatalogIds take a fresh one rather than reuse
            // it.
            requestStatus = setGeneratedIds(count, catalogCustomObjects, connection, existingConnection);

        }

        return requestStatus;

    }

    /**
     * Sets the generated IDs for newly inserted Custom Objects by reloading
     * the custom objects of the affected catalogs and matching them by name.
     *
     * @param count The number of records inserted.
     * @param catalogCustomObjects A map containing the CustomObjectForm objects
     * grouped by catalog ID and name.
     * @param connection A connection required for the method
     * getCustomObjectsByCatalogIds().
     * @param existingConnection A flag indicating whether the connection is
     * already existing or should be created new.
     * @return Returns a RequestStatus object indicating the success or failure
     * of the operation.
     */
    private RequestStatus setGeneratedIds(int count, HashMap<Integer, HashMap<String, CustomObjectForm>> catalogCustomObjects, Connection connection, boolean existingConnection) {
        RequestStatus rqs = new RequestStatus();

        // Check if the count of inserted records is greater than 0
        if (count > 0) {

            //get newly inserted custom Objects based on categoryId and objectTypeIds and name
            List<CustomObjectForm> newlyAddedCustomObjects = getCustomObjectsByCatalogIds(new ArrayList<>(catalogCustomObjects.keySet()), false, connection, existingConnection, 0, 0);
            // Matching is by catalog id plus upper-cased name, the same key insertCustomObjects
            // used, so only forms accepted into the batch can receive an ID; forms with no
            // matching row keep whatever ID they had.
            for (CustomObjectForm customObjectForm : newlyAddedCustomObjects) {
                HashMap<String, CustomObjectForm> customObjects = catalogCustomObjects.get(customObjectForm.getCatalogId());
                if (customObjects != null) {
                    CustomObjectForm insertedCustomObj = customObjects.get(customObjectForm.getName().toUpperCase());
                    if (insertedCustomObj != null) {
                        insertedCustomObj.setId(customObjectForm.getId());
                    }
                }
            }

            // Success is reported as soon as count is positive, whether or not every batched
            // statement succeeded.
            rqs.setRequestSuccess(true);
            rqs.setStatusMessage("Custom Objects Created Successfully");

        } else {
            rqs.setRequestSuccess(false);
            // -100 is the status number this class sets for a failed bulk create.
            rqs.setStatusNumber(-100);
            rqs.setStatusMessage("Create failed!");
        }

        return rqs;

    }

    /**
     * Loads every custom object in the given catalogs, optionally paged, then attaches SDI
     * associations and workflow statuses. On an exception it logs and returns whatever forms were
     * built before the failure, possibly an empty list. With auditHistory true each row costs one
     * extra history lookup.
     */
    public final List<CustomObjectForm> getCustomObjectsByCatalogIds(List<Integer> catalogIds, boolean auditHistory, Connection connection, boolean existingConnection, int pageStart, int pageSize) {
        List<CustomObjectForm> customObjects = new ArrayList<>();
        List<Integer> vObjectIds = new ArrayList<>();
        HashMap customObjectsSdiAssociations = new HashMap();
        List<WorkflowNode> workflowStatusObjects = new ArrayList<>();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int objectTypeId = 0;

        try {
            // Same connection rule as the other methods: a null connection or false flag means a
            // pooled connection owned and released here.
            if (connection == null || !existingConnection) {
                existingConnection = false;
                connection = ADSConnectionPool.getConnection();
            }

            //add pagination related details for the query
            if (pageStart >= 0 && pageSize > 0) {
                String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customobjectdao.paginationgetcustomobjectsbycatalogids");
                pstm = connection.prepareStatement(query);
                pstm.setString(1, StringUtils.join(catalogIds, ","));
                pstm.setInt(2, pageStart);
                pstm.setInt(3, pageSize);

            } else {

                StringBuilder categoryIdList = new StringBuilder();
                String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customobjectdao.getcustomobjectsbycatalogids");

                // Partition the catalogIds list into groups of 999 since in oracle database, the in clause can not get more than 1000 records
                List<List<Integer>> sublist = Lists.partition(catalogIds, 999);

                int counter = 0;
                for (List<Integer> part : sublist) {
                    if (counter == 0) {
                        // part.toString() yields text like "[1, 2]"; stripping the brackets leaves
                        // "1, 2" for the IN list.
                        categoryIdList.append(" (").append(part.toString().replace("[", "").replace("]", "")).append(')');
                    } else {
                        categoryIdList.append(" OR bco.category_id in (").append(part.toString().replace("[", "").replace("]", "")).append(')');
                    }
                    counter++;
                }

                query = query.replace("%CATALOGIDS%", categoryIdList.toString());

                pstm = connection.prepareStatement(query);
            }

            rs = pstm.executeQuery();
            SdiAssociationDao dao = new SdiAssociationDao();
            WorkflowStatusService service = new WorkflowStatusService(userDetails);

            //iterating over each row and creating a custom object form for it and adding it to the list
            while (rs.next()) {
                CustomObjectForm customObjectForm = new CustomObjectForm();
                customObjectForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                customObjectForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                customObjectForm.setId(rs.getInt("ID"));
                customObjectForm.setName(rs.getString("NAME"));
                customObjectForm.setDescription(rs.getString("DESCRIPTION"));
                customObjectForm.setDefinition(rs.getString("DEFINITION"));
                customObjectForm.setParentPath(rs.getString("PARENT_PATH"));
                customObjectForm.setPath(rs.getString("ID_PATH"));
                customObjectForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                customObjectForm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));

                // Overwritten on every row, so after the loop it holds the object type of the last
                // row read, and that single value is used for all SDI and workflow lookups and for
                // the status filter below.
                objectTypeId = rs.getInt("OBJECT_TYPE_ID");

                if (auditHistory) {
                    customObjectForm.setAuditHistory(HistoryDao.getAuditHistory(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));
                }

                vObjectIds.add(customObjectForm.getId());
                customObjectForm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
                customObjects.add(customObjectForm);
            }

            // This block of code fetches SDI associations and workflow statuses for custom objects.
            // It uses the Lists.partition method from the Guava library to split the vObjectIds list into chunks of 400 elements each.
            for (List<Integer> idList : Lists.partition(vObjectIds, 400)) {
                // Retrieve SDI associations for the current chunk of object IDs and add them to the customObjectsSdiAssociations map.
                customObjectsSdiAssociations.putAll(SdiAssociationDao.getSdiAssociationsByIds(idList, objectTypeId, connection, true));

                // Retrieve workflow statuses for the current chunk of object IDs and add them to the workflowStatusObjects list.
                workflowStatusObjects.addAll(new WorkflowDao().getMetadataWorkflowStatuses(-1, String.valueOf(objectTypeId), idList.stream().map(String::valueOf).collect(Collectors.toList())));
            }

            // Update customObjects list with associated SDI associations.
            customObjects.stream().forEach((customObjectForm) -> {
                // If the customObjectsSdiAssociations map contains SDI associations for the current customObjectForm,
                // set the SDI associations list to the associated list.
                if (customObjectsSdiAssociations.containsKey(customObjectForm.getId())) {
                    // The map is raw-typed, so the value is cast to a raw List; objects with no
                    // entry keep whatever association list the form started with.
                    customObjectForm.setSdiAssociationsList((List) customObjectsSdiAssociations.get(customObjectForm.getId()));
                }
            });

            // A final copy is needed because the lambda below can only capture effectively final
            // locals, and objectTypeId is reassigned in the row loop.
            final int filterObjectTypeId = objectTypeId;

            // Extract workflow statuses from the workflowStatusObjects list.
            Map<Integer, String> statusObjects = workflowStatusObjects.stream()
                    // Filter out workflow statuses that do not match the specified object type ID.
                    .filter(workflowNode -> {
                        if (workflowNode.getObjectTypeId() == filterObjectTypeId) {
                            return true;
                        }
                        return false;
                    })
                    // Collect workflow statuses into a map where the key is the object ID and the value is the status title.
                    .collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

            // Update customObjects list with corresponding workflow statuses.
            if (statusObjects != null && !statusObjects.isEmpty()) {
                for (CustomObjectForm customObjectForm : customObjects) {
                    // If the statusObjects map contains a workflow status for the current customObjectForm,
                    // set the workflow status to the status title.
                    if (statusObjects.get(customObjectForm.getId()) != null) {
                        customObjectForm.setWorkflowStatus(statusObjects.get(customObjectForm.getId()));
                    }
                }
            }

        } catch (Exception ex) {
            // The catalog list is passed through escapeJava before logging.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getCustomObjects method with catalogIds " + catalogIds), ex);

        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!existingConnection) {
                ADSConnectionPool.release(connection);
            }
        }
        return customObjects;
    }

    /**
     * Checks whether a custom object with this name already exists in the catalog. The name is
     * HTML-escaped to match how saveCustomObject and updateCustomObject store it. With a null
     * customObjectId any match counts; with an id, a match counts only when the found row has a
     * different ID, so renaming an object to its own current name is not a conflict. Only the
     * first returned row is inspected, and any exception yields false.
     */
    public static boolean isCustomObjectExists(String catalogId, String customObjectName, String customObjectId) {
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isExists = false;

        try {
            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customobjectsdao.iscustomobjectexists");

            pstm.setString(1, catalogId);
            pstm.setString(2, ApplicationUtil.escapeHtmlChars(customObjectName));
            rs = pstm.executeQuery();

            if (rs.next()) {
                if (customObjectId != null) {
                    // The comparison is case-insensitive on the string form of ID. Example: found
                    // ID "42" with customObjectId "42" gives false; with "43" gives true.
                    isExists = !(rs.getString("ID").equalsIgnoreCase(customObjectId));
                } else {
                    isExists = true;
                }

            }
        } catch (Exception ex) {
            logger.error("Exception Occured in isCustomObjectExists", ex);

        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }

        return isExists;
    }

    @SneakyThrows
    public static int getBusinessObjectId(String catalogId, String customObjectName) {
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customobjectsdao.iscustomobjectexists");

            pstm.setString(1, catalogId);
            // The name is bound exactly as given, without the HTML escaping isCustomObjectExists
            // applies before the same query.
            pstm.setString(2, customObjectName);
            rs = pstm.executeQuery();

            if (rs.next()) {

                return rs.getInt("ID");

            } else {
                throw new Exception("Invalid Combination of categoryId and name");
            }

        } catch (SQLException ex) {

            logger.error("Exception Occured in getBusinessObjectId", ex);
            return 0;

        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }

    }

    /**
     * Deletes custom objects and their dependents in one transaction: association key values,
     * association rows, the object rows, then workflow, key values, history, asset associations
     * and SDI associations. It commits only when the number of deleted object rows equals the
     * number of ids. Large lists are split and handled by recursive calls on one shared
     * connection, with only the final chunk allowed to commit. isOperationOnMultipleObjects says
     * whether the given connection may be used; isMainTransaction says whether this call commits
     * and releases it.
     */
    public final RequestStatus deleteCustomObjects(List<Integer> customObjectIds, Connection connection, boolean isOperationOnMultipleObjects, boolean isMainTransaction) {

        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstm2 = null;
        ResultSet rs = null;
        int count = 0;

        try {

            // A caller's connection is used only when isOperationOnMultipleObjects is true;
            // otherwise a new connection is opened with auto-commit off and this call owns the
            // transaction. On a caller's connection auto-commit is left as the caller set it.
            if (connection == null || !isOperationOnMultipleObjects) {
                connection = ADSConnectionPool.getConnection();
                connection.setAutoCommit(false);
                isMainTransaction = true;
            }

            // Oracle lists above 200 ids are split into chunks of 200. Example: 450 ids run as
            // chunks of 200, 200 and 50 on the same connection, and only the third call receives
            // isMainTransaction true, so a single commit follows all three. The loop stops at the
            // first failed chunk, whose rollback also undoes the earlier, uncommitted chunks.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                if (customObjectIds.size() > 200) {

                    List<List<Integer>> sublist = Lists.partition(customObjectIds, 200);
                    int counter = 0;

                    for (List<Integer> part : sublist) {
                        counter++;
                        requestStatus = deleteCustomObjects(part, connection, true, isMainTransaction && sublist.size() == counter);

                        if (!requestStatus.isRequestSuccess()) {
                            break;
                        }
                    }

                    return requestStatus;

                }
            } else if (customObjectIds.size() > 1000) {

                List<List<Integer>> sublist = Lists.partition(customObjectIds, 1000);
                int counter = 0;

                for (List<Integer> part : sublist) {
                    counter++;
                    requestStatus = deleteCustomObjects(part, connection, true, isMainTransaction && sublist.size() == counter);

                    if (!requestStatus.isRequestSuccess()) {
                        break;
                    }
                }

                return requestStatus;

            }

            // Example: [4, 9, 12] becomes "4,9,12". The whole list is bound as one string
            // parameter in each statement below, so the SQL templates have to split it.
            String customObjectIdsString = customObjectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");

            pstm2 = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customobjectsdao.deletebusinesscustomobjects");
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.getassociationidswithidsandtype");

            // fetching the association ids of these custom objects
            pstm.setString(1, customObjectIdsString);
            pstm.setString(2, AMMObjectTypes.BGM_CUSTOM_ID);
            pstm.setString(3, customObjectIdsString);
            pstm.setString(4, AMMObjectTypes.BGM_CUSTOM_ID);
            rs = pstm.executeQuery();

            List<Integer> associationIds = new ArrayList<>();
            while (rs.next()) {
                associationIds.add(rs.getInt("ID"));
            }

            // Released before pstm is reassigned to the next statement, and rs is nulled so the
            // finally block does not release it a second time.
            ADSConnectionPool.release(rs, pstm);
            rs = null;

            // delete the associations and related keyvalues
            KeyValueManager keyValueManagerService = new KeyValueManager();
            // Key values of the associations go first, typed as relationship details. Only if that
            // succeeds are the association rows and objects deleted; otherwise count stays 0, the
            // equality check below fails and everything is rolled back.
            RequestStatus rqs = keyValueManagerService.deleteKeyValues(associationIds, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, connection, true);

            if (rqs != null && rqs.isRequestSuccess()) {

                pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.deletebusinesspoliciesassociations");

                pstm.setString(1, customObjectIdsString);
                pstm.setString(2, AMMObjectTypes.BGM_CUSTOM_ID);
                pstm.setString(3, customObjectIdsString);
                pstm.setString(4, AMMObjectTypes.BGM_CUSTOM_ID);
                int associationCount = pstm.executeUpdate();

                if (associationCount >= 0) {

                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Custom objects associations deleted successfully");

                } else {

                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Failed to delete custom objects associations");

                }

                pstm2.setString(1, customObjectIdsString);
                // count is the number of object rows this statement removed, which the check below
                // compares with the number of ids.
                count = pstm2.executeUpdate();

                // Each cleanup call is told to use this connection, so its work joins the same
                // transaction. Their return values are not inspected; only an exception from one
                // of them reaches the catch and triggers a rollback.
                if (count > 0) {

                    KeyValueManager keyValueManager = new KeyValueManager();

                    //delete the workflow related to these objects
                    WorkflowNodeService wfn = new WorkflowNodeService();
                    wfn.performAction(customObjectIds, Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID),
                            WorkflowNode.ActionPerformed.DELETED, connection, true);
                    //delete the Key values related to these objects
                    keyValueManager.deleteKeyValues(customObjectIds, AMMObjectTypes.BGM_CUSTOM_ID, connection, true);

                    //delete the history related to these objects
                    HistoryDao.deleteAuditHistory(customObjectIds, Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID), connection, true);

                    // AssetAssociationDao takes the ids as strings, so the integer ids are
                    // converted first.
                    List<String> associatedObjectIds = customObjectIds.stream().map((id) -> {
                        return String.valueOf(id);
                    }).collect(Collectors.toList());

                    //delete associations related to these custom objects
                    AssetAssociationDao.deleteAssetAssociations(associatedObjectIds, AMMObjectTypes.BGM_CUSTOM_ID, connection, true);

                    //delete sdi associations
                    SdiAssociationDao.deleteSdiAssociationsByIds(customObjectIds, Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID), connection, true);

                }

            }

            // All or nothing: three ids with only two deleted rows roll everything back. A
            // successful chunk that is not the main transaction leaves its work uncommitted for
            // the final chunk's commit.
            if (count == customObjectIds.size()) {

                if (isMainTransaction) {
                    connection.commit();
                }

                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Custom objects deleted successfully");
            } else {
                // The rollback runs whether or not this call owns the transaction, so on a shared
                // connection it undoes the caller's uncommitted work as well.
                connection.rollback();
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete Custom Objects");
            }

        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to delete Custom Objects");

            try {
                // The rollback is attempted on any exception, so partial deletes done before the
                // failure are undone.
                connection.rollback();
            } catch (SQLException sqlException) {
                logger.error("Exception occurred in deleteCustomObjects ", ex);
            }

            logger.error("Exception occurred in deleteCustomObjects ", ex);

        } finally {
            ADSConnectionPool.release(rs, pstm);
            ADSConnectionPool.release(pstm2);
            // The connection is released only by the call that owns the transaction; a caller's
            // connection stays open.
            if (isMainTransaction) {
                ADSConnectionPool.release(connection);
            }
        }

        return requestStatus;

    }

    /**
     * Deletes a single custom object by id on its own pooled connection, without an explicit
     * transaction, and then removes its SDI associations. The SDI delete runs only when the row
     * delete removed something and is given no connection, so it is not tied to the row delete. An
     * exception is logged and the status is returned without a message.
     */
    public static RequestStatus deleteCustomObject(int customObjectId, int objectTypeId) {

        Connection connection = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>();

        try {

            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customobjectsdao.deletecustomobjectbyid");
            pstm.setInt(1, customObjectId);
            int count = pstm.executeUpdate();

            if (count > 0) {

                //delete sdi associations
                SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
                sdiAssociationDao.deleteSdiAssociations(customObjectId, objectTypeId, null, false);

                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Custom Object Deleted Successfully");

            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete Custom Object");
            }

        } catch (Exception ex) {
            logger.error("Exception occurred in deleteCustomObject ", ex);

        } finally {
            ADSConnectionPool.release(null, pstm, connection);
        }
        return requestStatus;

    }

    /**
     * Groups the ids of all custom objects in one catalog by object type, listing each id once per
     * type. Example: rows (type 12, id 5), (12, 5), (14, 8) give {12: [5], 14: [8]}. Errors are
     * logged and the map built so far is returned.
     */
    public static HashMap<Integer, List<Integer>> getCustomObjectIdsByCatalogId(int catalogId) {
        Connection connection = null;
        PreparedStatement pstm = null;
        Statement statement = null;
        ResultSet rs = null;
        HashMap<Integer, List<Integer>> busobjectIds = new HashMap<>();
        try {
            connection = ADSConnectionPool.getConnection();

            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.getallcustomobjidsbycatid");
            pstm.setInt(1, catalogId);
            rs = pstm.executeQuery();

            while (rs.next()) {
                List<Integer> busobjects = busobjectIds.get(rs.getInt("OBJECT_TYPE_ID"));

                if (busobjects == null) {
                    busobjects = new ArrayList<>();
                }

                // contains on the list makes each row cost a linear scan of its type's ids, which
                // keeps duplicate rows from repeating an id.
                if (!busobjects.contains(rs.getInt("ID"))) {
                    busobjects.add(rs.getInt("ID"));
                }
                busobjectIds.put(rs.getInt("OBJECT_TYPE_ID"), busobjects);

            }

        } catch (Exception ex) {
            logger.error("Exception occured in method:getCustomObjectIdsByCaterogyId", ex);

        } finally {
            // statement is never assigned here and is released as null.
            ADSConnectionPool.release(statement);
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return busobjectIds;
    }

    /**
     * Same grouping as getCustomObjectIdsByCatalogId, but for several catalogs passed as one
     * comma-joined string parameter.
     */
    public static HashMap<Integer, List<Integer>> getCustomObjectIdsByCatalogIds(List<String> catalogIds) {
        Connection connection = null;
        PreparedStatement pstm = null;
        Statement statement = null;
        ResultSet rs = null;
        HashMap<Integer, List<Integer>> busobjectIds = new HashMap<>();
        try {
            connection = ADSConnectionPool.getConnection();
            // Example: ["3", "5"] prints as "[3, 5]" and becomes "3,5" after removing brackets and
            // spaces.
            String categories = catalogIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");

            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.getallcustomobjidsbycatids");
            pstm.setString(1, categories);
            rs = pstm.executeQuery();

            while (rs.next()) {
                List<Integer> busobjects = busobjectIds.get(rs.getInt("OBJECT_TYPE_ID"));

                if (busobjects == null) {
                    busobjects = new ArrayList<>();
                }

                if (!busobjects.contains(rs.getInt("ID"))) {
                    busobjects.add(rs.getInt("ID"));
                }
                busobjectIds.put(rs.getInt("OBJECT_TYPE_ID"), busobjects);

            }

        } catch (Exception ex) {
            logger.error("Exception occured in method:getCustomObjectIdsByCaterogyId", ex);

        } finally {
            ADSConnectionPool.release(statement);
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return busobjectIds;
    }

    /**
     * Updates one custom object by id and then saves its SDI associations, either through the
     * grouped save or one by one. The custom type decides whether DEFINITION is part of the SET
     * list and whether SDI associations are saved at all. As in saveCustomObject, the name is
     * stored HTML-escaped and any failure returns a failed status instead of throwing.
     */
    public static RequestStatus updateCustomObject(Connection connection, boolean existingConnection, CustomObjectForm customObjectForm, boolean groupSdiUpdate) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();

        try {

            // at the starting of method : initializing connection parameters
            if (connection == null || !existingConnection) {
                existingConnection = false;
                connection = ADSConnectionPool.getConnection();
            }

            // get the custom type form related to customobjectform
            CustomTypeForm customTypeForm = new CustomTypeManager().getCustomTypeById(customObjectForm.getObjectTypeId());

            if (customTypeForm == null) {
                // Thrown inside the try, so an unknown object type ends as a failed status, with
                // any owned connection released.
                throw new RuntimeException("Invalid customTypeForm");
            }

            String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customobjectsdao.updatecustomobjectbyid");

            String optionalParameters = "";

            // if definition is enabled for the custom type, adding definition to the custom object
            if (customTypeForm.isDefinitionEnabled()) {
                optionalParameters += ",DEFINITION=?";

            }

            // replaceAll treats its arguments as regular expressions, but neither the marker nor
            // ",DEFINITION=?" contains regex or replacement metacharacters, so the text is
            // substituted literally.
            query = query.replaceAll("%OPTIONALPARAMETERS%", optionalParameters);

            pstm = connection.prepareStatement(query);
            // The counter keeps parameter indexes right whether or not DEFINITION was added.
            // Example: with definitions enabled the name is 1, description 2, publish 3,
            // definition 4, SDI flag 5 and id 6; without, the SDI flag is 4 and the id 5. The
            // template's ? marks must appear in that order.
            int parameterCount = 0;

            pstm.setString(++parameterCount, ApplicationUtil.escapeHtmlChars(customObjectForm.getName()));
            pstm.setString(++parameterCount, StringEscapeUtils.unescapeHtml4(customObjectForm.getDescription()));
            pstm.setString(++parameterCount, customObjectForm.isPublish() ? "Y" : "N");

            if (customTypeForm.isDefinitionEnabled()) {
                pstm.setString(++parameterCount, StringEscapeUtils.unescapeHtml4(customObjectForm.getDefinition()));
            }

            // Same rule as saveCustomObject: "Y" only for an SDI-enabled type and a non-empty
            // association list.
            boolean sdiEnabledAndAssociatedForObject = customTypeForm.isSdiEnabled() && customObjectForm.getSdiAssociationsList().size() > 0;

            pstm.setString(++parameterCount, (sdiEnabledAndAssociatedForObject) ? "Y" : "N");

            pstm.setInt(++parameterCount, customObjectForm.getId());

            // getting the count after executing the query
            int executedQueryResultCount = pstm.executeUpdate();

            if (executedQueryResultCount > 0) {
                requestStatus.setStatusMessage("Custom Object updated Successfully");
                requestStatus.setRequestSuccess(true);
                requestStatus.setUserObject(customObjectForm.getId());

                if (customTypeForm.isSdiEnabled()) {

                    // The grouped path skips the save when the form has no associations, while the
                    // individual path below calls saveSdiAssociations even with an empty list.
                    if (groupSdiUpdate) {
                        //forming the hashmap for adding sdi associations for objects in bulk

                        HashMap customObjectsSdiAssociations = new HashMap();
                        int objectTypeId = customObjectForm.getObjectTypeId();

                        // Preparing the hashmap info to sdi associations
                        if (!customObjectForm.getSdiAssociationsList().isEmpty()) {
                            List sdiAssociations = customObjectForm.getSdiAssociationsList();
                            customObjectsSdiAssociations.put(customObjectForm.getId(), sdiAssociations);
                        }

                        // Adding the associations to sdi
                        if (!customObjectsSdiAssociations.isEmpty()) {
                            SdiAssociationDao sdiDao = new SdiAssociationDao();
                            sdiDao.saveGroupedSdiAssociations(customObjectsSdiAssociations, objectTypeId, connection, true);
                        }
                    } else {

                        //save the sdi associations for the custom object individually
                        SdiAssociationDao dao = new SdiAssociationDao();
                        dao.saveSdiAssociations(customObjectForm.getId(), customObjectForm.getObjectTypeId(), customObjectForm.getSdiAssociationsList(), connection, true);
                    }
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update Custom Object");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to update Custom Object");
            logger.error("Exception occurred in updateCustomObject", ex);
            return requestStatus;

        } finally {
            ADSConnectionPool.release(pstm);
            if (!existingConnection) {
                ADSConnectionPool.release(connection);
            }
        }
        return requestStatus;
    }

    /**
     * Batch-updates many custom objects and then saves their SDI associations. No custom-type
     * lookup is made, so DEFINITION is always in the SET list and the SDI flag is taken from each
     * form as given. Success only means the batch returned at least one count; an empty input list
     * yields an empty array and a failed status. Errors are logged and returned as failure.
     */
    public static RequestStatus updateCustomObjects(List<CustomObjectForm> customObjects, Connection connection, boolean existingConnection, boolean groupSdiUpdate) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();

        try {

            // at the starting of method : initializing connection parameters
            if (connection == null || !existingConnection) {
                existingConnection = false;
                connection = ADSConnectionPool.getConnection();
            }

            String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customobjectsdao.updatecustomobjectbyid");
            String optionalParameters = "";

            // Always including DEFINITION fixes the layout at six parameters, which the loop below
            // binds by literal index.
            optionalParameters += ",DEFINITION=?";

            query = query.replaceAll("%OPTIONALPARAMETERS%", optionalParameters);
            pstm = connection.prepareStatement(query);

            // Binding the details of each custom object
            for (CustomObjectForm customObjectForm : customObjects) {

                pstm.setString(1, customObjectForm.getName());
                pstm.setString(2, StringEscapeUtils.unescapeHtml4(customObjectForm.getDescription()));
                pstm.setString(3, customObjectForm.isPublish() ? "Y" : "N");

                pstm.setString(4, StringEscapeUtils.unescapeHtml4(customObjectForm.getDefinition()));
                pstm.setString(5, customObjectForm.isSdiFlag() ? "Y" : "N");
                pstm.setInt(6, customObjectForm.getId());

                pstm.addBatch();

            }

            // The batch is sent once after all forms are bound; no commit is issued here.
            int[] executedQueryResultCount = pstm.executeBatch();

            if (executedQueryResultCount.length > 0) {
                requestStatus.setStatusMessage("Custom Objects updated Successfully");
                requestStatus.setRequestSuccess(true);
                // Grouping gathers every object under its type id, including ones with null or
                // empty lists, and makes one grouped save per type. Example: objects 1 and 2 of
                // type 30 and object 3 of type 31 give two calls, {1: list, 2: list} for 30 and
                // {3: list} for 31.
                if (groupSdiUpdate) {

                    // Creating a map to store SDI associations grouped by object type ID
                    Map<Integer, Map<Integer, List>> sdiAssociationsByObjectType = new HashMap<>();

                    // Processing and grouping sdiAssociations for custom objects based on object types
                    for (CustomObjectForm customObject : customObjects) {
                        int objectTypeId = customObject.getObjectTypeId();
                        Map<Integer, List> objectMap
                                = sdiAssociationsByObjectType.computeIfAbsent(objectTypeId, k -> new HashMap<>());

                        objectMap.put(customObject.getId(), customObject.getSdiAssociationsList());

                        // Update the map with the newly created or existing HashMap for the 
                        // object type
                        sdiAssociationsByObjectType.put(objectTypeId, objectMap);

                    }

                    // Updating the sdi associations for each object type
                    if (!sdiAssociationsByObjectType.isEmpty()) {
                        for (Map.Entry<Integer, Map<Integer, List>> entry : sdiAssociationsByObjectType.entrySet()) {

                            // The per-type map is passed through a raw Map cast to fit
                            // saveGroupedSdiAssociations.
                            sdiAssociationDao.saveGroupedSdiAssociations((Map) entry.getValue(), entry.getKey(), connection, true);
                        }
                    }
                } else {

                    //save the sdi associations for each custom object individually
                    for (CustomObjectForm customObject : customObjects) {
                        // Unlike the grouped path, objects with a null or empty association list
                        // are skipped here.
                        if (customObject.getSdiAssociationsList() != null && !customObject.getSdiAssociationsList().isEmpty()) {
                            sdiAssociationDao.saveSdiAssociations(customObject.getId(), customObject.getObjectTypeId(), customObject.getSdiAssociationsList(), connection, true);
                        }
                    }

                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update Custom Objects");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to update Custom Objects");
            logger.error("Exception occurred in updateCustomObjects", ex);
            return requestStatus;

        } finally {
            ADSConnectionPool.release(pstm);
            if (!existingConnection) {
                ADSConnectionPool.release(connection);
            }
        }
        return requestStatus;
    }

    /**
     * Loads one custom object by id with its audit history, SDI associations, score and maturity.
     * It never returns null: when no row matches or an error occurs, the new, unfilled form
     * created at the start comes back. If the query returned several rows, each would overwrite
     * the form and the last one would remain.
     */
    public static CustomObjectForm getCustomObject(int customobjectId) {
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CustomObjectForm customObjectForm = new CustomObjectForm();

        try {
            connection = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customobjectsdao.getcustomobjectbyid");

            // The rating column and its join are spliced in only when DI ratings are available;
            // this template expects the column text with a trailing comma, whereas the hierarchy
            // templates take ",BR.RATING" with a leading one.
            String buRatingPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? "BR.RATING," : "";
            query = query.replace("%BUPRATINGPREDICATE%", buRatingPredicate);

            String buRatingJoinPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? "LEFT JOIN DI_RATINGS BR ON BR.OBJECT_ID = BCO.ID AND " + "BR.OBJECT_TYPE_ID = BCO.OBJECT_TYPE_ID" : "";
            query = query.replace("%BUPRATINGJOINPREDICATE%", buRatingJoinPredicate);

            pstm = connection.prepareStatement(query);
            pstm.setInt(1, customobjectId);
            rs = pstm.executeQuery();
            SdiAssociationDao sdiAssociationForm = new SdiAssociationDao();

            while (rs.next()) {
                customObjectForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                customObjectForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                customObjectForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                customObjectForm.setId(rs.getInt("ID"));
                customObjectForm.setName(rs.getString("NAME"));
                customObjectForm.setDefinition(rs.getString("DEFINITION"));
                customObjectForm.setDescription(rs.getString("DESCRIPTION"));
                customObjectForm.setParentPath(rs.getString("PARENT_PATH"));
                customObjectForm.setPath(rs.getString("ID_PATH"));
                if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                    // A null rating becomes 0.0; without ratings the form gets -1.0. Rating text
                    // that is not numeric throws NumberFormatException, which the catch logs.
                    customObjectForm.setRating((rs.getString("RATING") == null) ? 0.0 : Double.parseDouble(rs.getString("RATING")));
                } else {
                    customObjectForm.setRating(-1.0);
                }
                customObjectForm.setAuditHistory(HistoryDao.getAuditHistory(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));

                customObjectForm.setAuditHistory(AuditHistoryService.getBusinessObjectAuditHistory(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));
                customObjectForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                // One SDI lookup per row, made without passing this connection.
                customObjectForm.setSdiAssociationsList(sdiAssociationForm.getSdiAssociations(customObjectForm.getId(), customObjectForm.getObjectTypeId(), null, false));
                customObjectForm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
                customObjectForm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
            }
        } catch (Exception ex) {
            logger.error("Exception occurred in getCustomObject", ex);

        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return customObjectForm;
    }

    /**
     * Builds API CustomObject beans for the given ids, each with its asset type, workflow status,
     * data value score, maturity level and SDI classifications. The ids are bound as one
     * comma-joined string; paging applies when pageStart is at least 0 and pageSize is positive.
     * Each row costs separate audit, workflow and SDI lookups.
     */
    public final List<CustomObject> getCustomObjectsByIds(List<Integer> customobjectIds, int pageStart, int pageSize) {
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<CustomObject> customObjects = new ArrayList<CustomObject>();
        AssetMaturityCertificationService amcs = new AssetMaturityCertificationService();
        DataValueScoreService dvss = new DataValueScoreService();
        // Example: [4, 9] becomes "4,9"; an empty list becomes "".
        String customobjectIdsString = customobjectIds.stream().map(String::valueOf).collect(Collectors.joining(","));

        try {
            connection = ADSConnectionPool.getConnection();
            String query;

            if (pageStart >= 0 && pageSize > 0) {
                query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customobjectsdao.pagedgetcustomobjectbyid");
            } else {
                query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.customobjectsdao.getcustomobjectbyid");
            }

            String buRatingPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? "BR.RATING," : "";
            query = query.replace("%BUPRATINGPREDICATE%", buRatingPredicate);

            String buRatingJoinPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? "LEFT JOIN DI_RATINGS BR ON BR.OBJECT_ID = BCO.ID AND " + "BR.OBJECT_TYPE_ID = BCO.OBJECT_TYPE_ID" : "";
            query = query.replace("%BUPRATINGJOINPREDICATE%", buRatingJoinPredicate);

            pstm = connection.prepareStatement(query);
            pstm.setString(1, customobjectIdsString);

            // Paging adds parameters 2 and 3 after the id string. Example: pageStart 0 and
            // pageSize 25 bind 0 and 25.
            if (pageStart >= 0 && pageSize > 0) {
                pstm.setInt(2, pageStart);
                pstm.setInt(3, pageSize);
            }

            rs = pstm.executeQuery();
            SdiAssociationDao sdiAssociationForm = new SdiAssociationDao();
            WorkflowStatusService service = new WorkflowStatusService(userDetails);
            JSONObject workflowObject;

            while (rs.next()) {
                CustomObject customObject = new CustomObject();

                customObject.setCatalogId(rs.getInt("CATEGORY_ID"));
                customObject.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                customObject.setId(rs.getInt("ID"));
                customObject.setName(rs.getString("NAME"));
                customObject.setDefinition(rs.getString("DEFINITION"));
                customObject.setDescription(rs.getString("DESCRIPTION"));

                if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                    customObject.setRating((rs.getString("RATING") == null) ? 0.0 : Double.parseDouble(rs.getString("RATING")));
                } else {
                    customObject.setRating(-1.0);
                }

                customObject.setAuditHistory(AuditHistoryService.getBusinessObjectAuditHistory(rs.getInt("ID"), rs.getInt("OBJECT_TYPE_ID")));

                customObject.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));

                // The workflow status is fetched only for positive type ids and is set to "" when
                // the response has no statusTitle; for other ids it is left unset.
                if (customObject.getObjectTypeId() > 0) {
                    workflowObject = WorkflowStatusService.getWorkflowStatus("" + customObject.getId(), "" + customObject.getObjectTypeId());
                    String workflowStatus = "";

                    try {
                        if (workflowObject.has("statusTitle")) {
                            workflowStatus = String.valueOf(workflowObject.get("statusTitle"));
                        }
                    } catch (JSONException e) {
                        logger.error("Exeption Occured: ", e);
                    }
                    customObject.setWorkflowStatus(workflowStatus);
                }

                customObject.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
                AssetType assetTypeForm = new AssetType();
                assetTypeForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                assetTypeForm.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
                assetTypeForm.setCatalogsTypeId(rs.getInt("CATALOGS_TYPE_ID"));
                assetTypeForm.setId(rs.getInt("ASSET_TYPE_ID"));
                assetTypeForm.setName(rs.getString("ASSET_TYPE_NAME"));
                assetTypeForm.setDescription(rs.getString("ASSET_TYPE_DESCRIPTION"));
                assetTypeForm.setTitle(rs.getString("ENTITY_TITLE"));
                // These flags are stored as integers, with 1 meaning true and any other value
                // false.
                assetTypeForm.setDocumentsRequired(rs.getInt("DOCS_REQUIRED") == 1);
                assetTypeForm.setEnabled(rs.getInt("ENABLE") == 1);
                assetTypeForm.setSdiEnabled(1 == rs.getInt("SDI_ENABLED"));
                assetTypeForm.setDefinitionEnabled(1 == rs.getInt("DEFINITION_ENABLED"));
                assetTypeForm.setSystemBased(rs.getInt("SYSTEM_BASED") == 1);
                assetTypeForm.setDisplayOrder(rs.getFloat("DISPLAY_ORDER"));
                assetTypeForm.setColor(rs.getString("ENTITY_COLOR"));

                // The module id is compared as a string with the two module constants; any other
                // value leaves the module unset.
                if (String.valueOf(rs.getInt("MODULE_ID")).equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)) {
                    assetTypeForm.setModule(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
                } else if (String.valueOf(rs.getInt("MODULE_ID")).equals(AMMObjectTypes.DATA_MARKETPLACE_ID)) {
                    assetTypeForm.setModule(APIConstants.Module.DATA_MARKETPLACE);
                }

                customObject.setAssetType(assetTypeForm);
                customObject.setScoreConfig(dvss.getDataValueScoreJsonForApi(rs.getString("DATA_VALUE_SCORE"), String.valueOf(rs.getInt("OBJECT_TYPE_ID"))));
                customObject.setMaturityLevel(amcs.formatAssetMaturityJsonForApi(rs.getString("MATURITY_LEVEL"), rs.getInt("OBJECT_TYPE_ID")));
                customObject.setSDIClassifications(BusinessGlossaryService.toSdiClassifications(sdiAssociationForm.getSdiAssociations(customObject.getId(),
                        customObject.getAssetType().getObjectTypeId(), null, false)));
                customObjects.add(customObject);
            }
        } catch (NumberFormatException | SQLException ex) {
            logger.error("Exception occurred in getCustomObject", ex);

        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return customObjects;
    }

    /**
     * Creates a predicate context for custom objects based on the object type
     * and additional properties.
     *
     * @param objectTypeId The object type ID.
     * @param additionalProperties A JSON object containing additional
     * properties.
     * @param isDerived A flag indicating whether the predicate is derived.
     * @return Returns a BusinessTermPredicate object.
     */
    private static BusinessTermPredicate createPredicateContext(String objectTypeId, JSONObject additionalProperties, boolean isDerived) {
        // Retrieve the catalog type ID based on the object type ID
        CustomTypeService customTypeService = new CustomTypeService();
        // Integer.parseInt throws NumberFormatException for a non-numeric or null objectTypeId,
        // and nothing in this method catches it.
        CustomTypeForm customTypeForm = customTypeService.getCustomTypeByObjectTypeId(Integer.parseInt(objectTypeId));

        // Set the catalog type ID value based on whether the custom type form is found
        String catalogTypeValue = customTypeForm != null ? String.valueOf(customTypeForm.getCatalogsTypeId()) : "";

        // Initialize the predicate status based on the derived flag and additional properties
        boolean predicateStatus = true;
        try {
            // predicateStatus turns false only for derived predicates whose SelectedLetter is
            // missing or equals "all" in any case. Example: derived with "ALL" gives false,
            // derived with "B" gives true, and any non-derived call gives true.
            if (isDerived && ((additionalProperties.has("SelectedLetter")
                    && "all".equals(String.valueOf(additionalProperties.get("SelectedLetter")).toLowerCase()))
                    || !additionalProperties.has("SelectedLetter"))) {
                predicateStatus = false;
            }
        } catch (JSONException ex) {
            logger.error("Exception Occured in getQueryPredicate method for getting extended attributes ", ex);
        }

        // Create and return the business term predicate context
        return new BusinessTermPredicate(
                objectTypeId,
                catalogTypeValue,
                customTypeForm != null ? customTypeForm.getName() : "",
                predicateStatus
        );
    }

    /**
     * Returns a new JSON object with the caller's top-level keys minus the paging, loading and
     * view keys, so removing them here leaves the caller's object untouched. A null input, or one
     * with no keys (for which JSONObject.getNames returns null), yields an empty object. Filter
     * keys such as objectTypeId and SelectedLetter are kept.
     */
    private static JSONObject removeNonFilterKeys(JSONObject additionalProperties) {
        JSONObject workingCopy = Objects.nonNull(additionalProperties)
                && JSONObject.getNames(additionalProperties) != null
                ? new JSONObject(additionalProperties, JSONObject.getNames(additionalProperties))
                : new JSONObject();

        // Remove keys that should not be part of the filter predicate
        if (workingCopy.has("loadKeyValues")) {
            workingCopy.remove("loadKeyValues");
        }

        if (workingCopy.has("loadAssociations")) {
            workingCopy.remove("loadAssociations");
        }

        if (workingCopy.has("loadWorkflowStatus")) {
            workingCopy.remove("loadWorkflowStatus");
        }

        if (workingCopy.has("rowCount")) {
            workingCopy.remove("rowCount");
        }

        if (workingCopy.has("pageSize")) {
            workingCopy.remove("pageSize");
        }

        if (workingCopy.has("viewId")) {
            workingCopy.remove("viewId");
        }

        if (workingCopy.has("catalogTypeId")) {
            workingCopy.remove("catalogTypeId");
        }

        return workingCopy;
    }

    /**
     * Generates the extended query predicate based on the provided additional
     * properties and filters.
     *
     * @param additionalProperties A JSON object containing additional
     * properties and filters.
     * @param objectTypeId The object type ID.
     * @param isDerived A flag indicating whether the predicate is derived.
     * @return Returns a pair containing the query predicate and parameter
     * values.
     */
    private Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject additionalProperties, String objectTypeId, boolean isDerived) {
        String queryPredicate = "";
        JSONObject workingCopy = removeNonFilterKeys(additionalProperties);

        // The context is built once from the filtered copy and reused for every key below.
        BusinessTermPredicate predicateContext = createPredicateContext(objectTypeId, workingCopy, isDerived);

        List<Object> parameterValues = new ArrayList<>();

        Iterator<String> keys = workingCopy.keys();
        StringBuilder queryBuilder = new StringBuilder();

        while (keys.hasNext()) {
            try {
                String value = "";
                boolean isExtended = false;
                String key = keys.next();
                Object rawValue = workingCopy.get(key);

                // Values that are neither Integer nor String are read as objects; a Boolean, a
                // number of another type or a missing "additional" makes getJSONObject or
                // getBoolean throw JSONException, which is logged and skips only that key.
                if (!(rawValue instanceof Integer || rawValue instanceof String)) {
                    JSONObject valueObject = workingCopy.getJSONObject(key);

                    if (valueObject.has("data")) {
                        value = String.valueOf(valueObject.get("data"));
                        JSONObject additional = valueObject.getJSONObject("additional");
                        isExtended = additional.getBoolean("isExtendedProp");

                    }
                }

                if (isExtended && !"".equalsIgnoreCase(value)) {
                    // Each qualifying key adds one parenthesised subquery, joined by INTERSECT so
                    // an object must satisfy all of them. Example: two extended keys give "(first)
                    // INTERSECT (second)".
                    if (!queryPredicate.isEmpty()) {
                        queryBuilder.append(" INTERSECT ");
                    }

                    // queryPredicate always holds the builder's whole text so far; the context's
                    // parameters are appended in step so their order follows the subqueries.
                    queryPredicate = queryBuilder.append('(').append(predicateContext.buildExtendedPredicate(key, value)).append(')').toString();
                    parameterValues.addAll(predicateContext.parameters);
                }

            } catch (JSONException ex) {
                logger.error("Exception Occured in getExtendedQueryPredicate method ", ex);
            }
        }

        return Pair.of(queryPredicate, parameterValues);
    }

    /**
     * Generates the static query predicate based on the provided additional
     * properties and filters.
     *
     * @param additionalProperties A JSON object containing additional
     * properties and filters.
     * @param objectTypeId The object type ID.
     * @param isDerived A flag indicating whether the predicate is derived.
     * @return Returns a pair containing the query predicate and parameter
     * values.
     */
    private Pair<String, List<Object>> getStaticQueryPredicate(JSONObject additionalProperties, String objectTypeId, boolean isDerived) {
        String queryPredicate = "";
        boolean isObjectType = false;
        String objectValue = "";

        JSONObject workingCopy = removeNonFilterKeys(additionalProperties);

        // In derived mode the object type is taken out of the copy so it is emitted once, up
        // front, rather than as one of the OR-joined terms.
        if (isDerived && additionalProperties.has("objectTypeId")) {
            objectValue = String.valueOf(additionalProperties.get("objectTypeId"));
            isObjectType = true;
            workingCopy.remove("objectTypeId");
        }

        List<Object> parameterValues = new ArrayList<>();

        Iterator<String> keys = workingCopy.keys();
        String key;

        List<String> exceptionKeys = Arrays.asList("tags", "sdi", "dgusers", "published", "selectedletter", "range");

        while (keys.hasNext()) {
            try {
                String value = "";
                boolean isExtendedProp = false;
                key = keys.next();

                Object rawValue = workingCopy.get(key);

                if (rawValue instanceof Integer || rawValue instanceof String) {
                    value = String.valueOf(workingCopy.get(key));
                } else {
                    JSONObject valueObject = workingCopy.getJSONObject(key);

                    if (valueObject.has("data")) {
                        value = String.valueOf(valueObject.get("data"));
                        JSONObject additional = valueObject.getJSONObject("additional");
                        isExtendedProp = additional.getBoolean("isExtendedProp");

                    }
                }

                // Skips extended properties, empty values and keys that isColumnIdentifier
                // rejects; a skipped key adds neither text nor a connective.
                if (isExtendedProp || "".equalsIgnoreCase(value) || !BusinessPolicyDao.isColumnIdentifier(key)) {
                    continue;
                }

                // Emitted once, before the first term that survives the skip test. With name or
                // description present it opens a parenthesis, which the closing step near the end
                // of the method closes.
                if (isDerived && isObjectType) {
                    queryPredicate += additionalProperties.has("name") || additionalProperties.has("description")
                            ? "bco.object_type_id = ? AND (" : "bco.object_type_id = ? ";
                    parameterValues.add(objectValue);
                    isObjectType = false;
                }

                // The switch is case-sensitive while exceptionKeys is compared in lower case, so
                // only exact spellings like "SelectedLetter" or "tags" reach the empty cases.
                switch (key) {
                    case "objectTypeId":
                        queryPredicate += "bco.object_type_id = ? ";
                        parameterValues.add(value);
                        break;
                    case "tags":
                    case "sdi":
                    case "dgusers":
                    case "published":
                    case "range":
                    case "SelectedLetter":
                        break;
                    default:
                        // Only the non-Oracle text uses the prefixed name; the Oracle text uses
                        // the key as given.
                        String columnPrefix = key.equalsIgnoreCase("sdi_description") ? "svc." : "";
                        String property = columnPrefix + key;
                        // A value that is exactly "_" or "%" is written into the SQL with a
                        // backslash escape and no bound parameter. Example: "%" on Oracle gives
                        // UPPER(key) LIKE UPPER('%\%%') escape '\', which matches values
                        // containing a literal percent sign.
                        if ("_".equals(value) || "%".equals(value)) {
                            if (isOracle) {
                                queryPredicate += "UPPER(" + key + ") LIKE UPPER('%\\" + value + "%') escape '\\' ";
                            } else {
                                queryPredicate += "(" + property + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE '%\\" + value + "%' escape '\\' ";
                            }
                        } else {
                            if (isOracle) {
                                queryPredicate += "UPPER(" + key + ") LIKE UPPER(?) ";
                            } else {

                                queryPredicate += "(" + property + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE ? ";
                            }

                            // Outside Oracle, "[" opens a character class in LIKE, so it is
                            // backslash-escaped and an ESCAPE clause is added. Example: "x[1"
                            // binds "%x\[1%".
                            if (!isOracle && value.contains("[")) {
                                value = value.replaceAll("\\[", "\\\\[");
                                queryPredicate += " ESCAPE '\\'";
                            }

                            // Outside Oracle, "_" and "%" inside longer values are bracketed so
                            // they match literally. Example: "a_b" binds "%a[_]b%". On Oracle the
                            // same characters stay wildcards.
                            if (!isOracle && (value.contains("_") || value.contains("%"))) {
                                value = value.replaceAll("_", "[_]").replaceAll("%", "[%]");
                            }

                            parameterValues.add("%" + value + "%");
                        }
                        break;
                }
                // A connective follows every term except those for the keys listed in
                // exceptionKeys, and the last one is trimmed below. Example, non-derived: name and
                // description give "name LIKE ? AND description LIKE ? AND " before trimming.
                if (!exceptionKeys.contains(key.toLowerCase())) {
                    queryPredicate += isDerived ? " OR " : " AND ";
                }
            } catch (JSONException ex) {
                logger.error("Exception Occured in getStaticQueryPredicate method ", ex);
            }
        }

        // Cuts the text at the last "OR", or failing that the last "AND", to drop the trailing
        // connective; the check looks for those letters anywhere in the text.
        if (queryPredicate.lastIndexOf("OR") > 0) {
            queryPredicate = "".equalsIgnoreCase(queryPredicate) ? queryPredicate : queryPredicate.substring(0, queryPredicate.lastIndexOf("OR"));
        } else if (queryPredicate.lastIndexOf("AND") > 0) {
            queryPredicate = "".equalsIgnoreCase(queryPredicate) ? queryPredicate : queryPredicate.substring(0, queryPredicate.lastIndexOf("AND"));
        }

        // Closes the parenthesis opened with the object-type prefix, under the same condition:
        // derived, a type value and name or description present.
        String nonEmptyQpredicate = (isDerived && !"".equalsIgnoreCase(objectValue) && (additionalProperties.has("name") || additionalProperties.has("description"))) ? (queryPredicate + ")") : queryPredicate;

        // Non-derived calls ignore tags, sdi, dgusers and published entirely.
        if (isDerived && (workingCopy.has("tags") || workingCopy.has("sdi") || workingCopy.has("dgusers") || workingCopy.has("published"))) {
            return getFilterQueryPredicate(additionalProperties, objectTypeId, Pair.of(nonEmptyQpredicate, parameterValues));
        } else {
            return Pair.of(nonEmptyQpredicate, parameterValues);
        }
    }

    /**
     * Generates the filter query predicate based on the provided additional
     * properties, filters, and pair of query predicate and parameter values.
     *
     * @param additionalProperties A JSON object containing additional
     * properties and filters.
     * @param objectTypeId The object type ID.
     * @param queryPredicate The static query predicate and its parameter
     * values.
     * @return Returns a pair containing the query predicate and parameter
     * values.
     */
    private Pair<String, List<Object>> getFilterQueryPredicate(JSONObject additionalProperties, String objectTypeId, Pair<String, List<Object>> queryPredicate) {

        String filterQueryPredicate = "".equalsIgnoreCase(queryPredicate.getLeft()) ? " (1=1) " : " ( " + queryPredicate.getLeft() + " ) ";

        JSONObject workingCopy = removeNonFilterKeys(additionalProperties);

        List<Object> parameterValues = queryPredicate.getRight();

        Iterator<String> keys = workingCopy.keys();
        // sub query splitting a comma separated parameter into rows
        String whereClause = "(" + (isOracle ? "SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?))" : "SELECT VALUE FROM DBO.SPLIT(',',?)") + ")";

        String key;
        while (keys.hasNext()) {
            try {
                String value = "";
                key = keys.next();
                Object rawValue = workingCopy.get(key);

                if (rawValue instanceof Integer || rawValue instanceof String) {
                    value = String.valueOf(workingCopy.get(key));
                } else {
                    JSONObject valueObject = workingCopy.getJSONObject(key);
                    // dgusers maps role-group ids to comma-separated user ids, and each entry adds
                    // one subquery with three values. Example: {"4": "7,9"} adds the type id, "4"
                    // and "7,9". The text is assembled here and appended in the switch below, in
                    // the same pass, so values and text stay aligned.
                    if ("dgusers".equalsIgnoreCase(key)) {
                        Iterator<String> dgKeys = valueObject.keys();
                        String query = "AND BCO.ID IN (select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU WHERE ORGU.OBJECT_TYPE_ID = ?";
                        StringBuilder builder = new StringBuilder();
                        while (dgKeys.hasNext()) {
                            String dguserKey = dgKeys.next();
                            String dguserValue = String.valueOf(valueObject.get(dguserKey));
                            builder.append(query).append(" AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN ").append(whereClause).append(") )");
                            parameterValues.add(objectTypeId);
                            parameterValues.add(dguserKey);
                            parameterValues.add(dguserValue);
                        }
                        value = builder.toString();
                    } else if (valueObject.has("selected")) {
                        value = String.valueOf(valueObject.get("selected"));
                    }
                }

                if ("".equalsIgnoreCase(value)) {
                    continue;
                }

                switch (key) {
                    case "tags":
                        // Keeps objects associated, as source, with any of the given tag ids; the
                        // value is a comma-separated id list bound after the type id.
                        filterQueryPredicate += " AND BCO.ID IN (select assoc.SOURCE_OBJECT_ID " + " from ADS_ASSOCIATIONS assoc where assoc.SOURCE_OBJECT_TYPE_ID = ? " + "AND assoc.TARGET_OBJECT_TYPE_ID = (SELECT OBJECT_TYPE_ID "
                                + " FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') " + "AND assoc.TARGET_OBJECT_ID IN " + whereClause + ")";
                        parameterValues.add(objectTypeId);
                        parameterValues.add(value);
                        break;
                    case "sdi":
                        // "true" filters on the SDI flag. Any other value is treated as a
                        // classification key, and the four alternatives match the class name as
                        // the whole column text or as the last, first or a middle item of a
                        // comma-separated list.
                        if ("true".equalsIgnoreCase(value)) {
                            filterQueryPredicate += "AND BCO.SDI_FLAG = ? ";
                            parameterValues.add("Y");
                        } else {
                            SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
                            String sdiClassificationName = sdiClassificationDao.getSdiClassificationsMap().get(value);
                            filterQueryPredicate += "AND svc.SDI_CLASS_NAME LIKE ? AND (svc.SDI_CLASS_NAME LIKE ? OR svc.SDI_CLASS_NAME LIKE ? OR svc.SDI_CLASS_NAME LIKE ? OR svc.SDI_CLASS_NAME LIKE ?)";
                            parameterValues.add("%" + sdiClassificationName + "%");
                            parameterValues.add(sdiClassificationName);
                            parameterValues.add("%," + sdiClassificationName);
                            parameterValues.add(sdiClassificationName + ",%");
                            parameterValues.add("%," + sdiClassificationName + ",%");
                        }
                        break;
                    case "dgusers":
                        filterQueryPredicate += value;
                        break;
                    case "published":
                        // Publish state is written as a literal, so this clause adds no parameter.
                        filterQueryPredicate += "true".equalsIgnoreCase(value) ? "AND BCO.PUBLISH = 'Y' " : "AND BCO.PUBLISH = 'N' ";
                        break;
                }
            } catch (JSONException ex) {
                logger.error("Exception Occured in getFilterQueryPredicate method ", ex);
            }
        }

        return Pair.of(filterQueryPredicate, parameterValues);
    }

    /**
     * Creates a hierarchy statement for custom objects based on the provided
     * parameters and filters.
     *
     * @param catalogId The catalog ID for which the hierarchy statement is
     * created.
     * @param pageSize The number of records to fetch per page.
     * @param pageNumber The row offset to start fetching from.
     * @param additionalProperties A JSON object containing additional
     * properties and filters.
     * @param isDerived A flag indicating whether the predicate is derived.
     * @param startsWith The starting letter for objects' names.
     * @param objectTypeId The object type ID.
     * @param catalogTypeIdString The catalog type ID as a string.
     * @param connection The database connection.
     * @param isTotalCount A flag indicating whether to fetch the total count of
     * records.
     * @return Returns a PreparedStatement object representing the constructed
     * query.
     */
    private PreparedStatement createHierarchyStatement(Integer catalogId, int pageSize, long pageNumber, JSONObject additionalProperties,
            boolean isDerived, String startsWith, String objectTypeId, String catalogTypeIdString, Connection connection, boolean isTotalCount) {

        Pair<String, List<Object>> catalogPathPredicate = null;

        // The catalog-path predicate and its values come from CatalogHierarchyFinder; with no
        // catalog id the listing is not limited to a catalog.
        if (catalogId != null) {
            CatalogHierarchyFinder finder = new CatalogHierarchyFinder(userDetails);
            catalogPathPredicate = finder.findCatalogHierarchy(catalogId);
        }

        String groupId = "";
        // The key is removed from the caller's own JSON object, so the predicate builders never
        // see it and the caller's object is changed.
        if (additionalProperties != null && additionalProperties.has("dgGroupId")) {
            groupId = String.valueOf(additionalProperties.get("dgGroupId"));
            additionalProperties.remove("dgGroupId");
        }

        Pair<String, List<Object>> staticPredicatePair = getStaticQueryPredicate(additionalProperties, objectTypeId, isDerived);

        Pair<String, List<Object>> extendedPredicatePair = getExtendedQueryPredicate(additionalProperties, objectTypeId, isDerived);

        Pair<String, List<Object>> combinedPredicatePair = Pair.of("", new ArrayList<>());

        if (catalogPathPredicate != null) {
            // The object type id goes first because the subquery's SA.OBJECT_TYPE_ID ? precedes
            // the path predicate's own marks. This edits the list the finder returned.
            catalogPathPredicate.getRight().add(0, objectTypeId);
            combinedPredicatePair = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID") + "  FROM " + "BG_CUSTOM_OBJECTS BG_CUSTOM_OBJECTS LEFT JOIN SDI_ASSOCIATIONS SA ON" + " SA.OBJECT_ID = BG_CUSTOM_OBJECTS.ID AND SA.OBJECT_TYPE_ID = ?"
                    + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID " + "WHERE "
                    + (catalogPathPredicate.getLeft().isEmpty() ? "BG_CUSTOM_OBJECTS.ID = -1" : catalogPathPredicate.getLeft()),
                    catalogPathPredicate.getRight());
        }

        // INTERSECT makes an object pass both the catalog path and every extended filter; extended
        // values are appended after the catalog values to match the text order.
        StringJoiner intersectedQueryBuilder = new StringJoiner(" INTERSECT ");

        if (!(combinedPredicatePair.getLeft().isEmpty())) {
            intersectedQueryBuilder.add(combinedPredicatePair.getLeft());
        }

        if (!(extendedPredicatePair.getLeft().isEmpty())) {
            intersectedQueryBuilder.add(extendedPredicatePair.getLeft());
        }

        combinedPredicatePair.getRight().addAll(extendedPredicatePair.getRight());
        combinedPredicatePair = Pair.of(intersectedQueryBuilder.toString(), combinedPredicatePair.getRight());

        PreparedStatement statement = null;

        try {

            boolean permitted = false;
            // Bound later as "1" or "0" so the template can include objects regardless of
            // assignment for holders of the com.ads.master permission.
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                permitted = true;
            }

            String query = "com.ads.businessglossary.dao.businessglossarydao.getalltop100customobjects";
            if (isTotalCount) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getalltop100customobjectscount";
            }

            String joinPredicate = (combinedPredicatePair.getLeft()).isEmpty() ? "" : "INNER JOIN " + "(" + combinedPredicatePair.getLeft() + " ) "
                    + "MATCHEDIDS ON MATCHEDIDS.ID = BCO.ID";

            String hierarchyQuery = SqlQueryLoader.getQuery(query);
            hierarchyQuery = hierarchyQuery.replace("%JOINPREDICATE%", joinPredicate);

            // Leading comma here, matching the hierarchy templates; getCustomObject's template
            // takes a trailing comma instead.
            String buRatingPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? ",BR.RATING" : "";
            hierarchyQuery = hierarchyQuery.replace("%BUPRATINGPREDICATE%", buRatingPredicate);
            String buRatingJoinPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? "LEFT JOIN di_ratings BR ON BR.OBJECT_ID = bco.ID AND BR.OBJECT_TYPE_ID = bco.OBJECT_TYPE_ID" : "";
            hierarchyQuery = hierarchyQuery.replace("%BUPRATINGJOINPREDICATE%", buRatingJoinPredicate);

            StringJoiner queryPredicate = new StringJoiner(" ");

            // Selected-letter modes: "Top" adds no WHERE at all, so static filters are dropped;
            // "All" uses only the static filters; "Num" keeps names containing a digit, hyphen or
            // underscore; anything else is a name prefix.
            if ("Top".equalsIgnoreCase(startsWith)) {
                // the top objects need no name predicate
            } else if ("All".equalsIgnoreCase(startsWith)) {
                if (!staticPredicatePair.getLeft().isEmpty()) {
                    queryPredicate.add("WHERE " + staticPredicatePair.getLeft());
                }
            } else if ("Num".equalsIgnoreCase(startsWith)) {
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    queryPredicate.add("WHERE (REGEXP_LIKE (bco.NAME, '([0-9])') or REGEXP_LIKE (bco.NAME, '([-])') or REGEXP_LIKE (bco.NAME, '([_])'))");
                    if (!staticPredicatePair.getLeft().isEmpty()) {
                        queryPredicate.add("AND " + staticPredicatePair.getLeft());
                    }
                } else {
                    queryPredicate.add("WHERE (bco.NAME LIKE '%[0-9]%' OR bco.NAME LIKE '%[-]%' OR bco.NAME LIKE '%[_]%')");
                    if (!staticPredicatePair.getLeft().isEmpty()) {
                        queryPredicate.add("AND " + staticPredicatePair.getLeft());
                    }
                }
            } else {
                String columnPrefix = isOracle ? "UPPER(NAME) LIKE '" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE N'";
                // The prefix is upper-cased and single quotes are doubled before it is written
                // into the SQL. Example: "o'b" becomes LIKE 'O''B%'. A null startsWith becomes "",
                // giving LIKE '%'.
                queryPredicate.add("WHERE " + columnPrefix + StringUtils.defaultString(startsWith).toUpperCase().replace("'", "''") + "%'");
                if (!staticPredicatePair.getLeft().isEmpty()) {
                    queryPredicate.add("AND " + staticPredicatePair.getLeft());
                }
            }

            String roleGroupPredicate = "";

            // An empty group id or "0" adds no join. "Administrator" sees every user's
            // assignments; any other user is limited to their own user id, written into the SQL
            // with quotes doubled. "-2" accepts any role group, while any other value must parse
            // as a long or NumberFormatException ends the method.
            if (!groupId.isEmpty() && !"0".equalsIgnoreCase(groupId)) {
                roleGroupPredicate += " INNER JOIN (" + "SELECT ID FROM BG_CUSTOM_OBJECTS CUSTOM_OBJECTS WHERE" + " CUSTOM_OBJECTS.ID  IN (SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU JOIN ROLES_GROUPS_V RG"
                        + " ON RG.RG_ID =  ORGU.RG_ID JOIN USERS U ON U.ID = ORGU.USER_ID  WHERE ORGU.OBJECT_TYPE_ID = ?"
                        + (("Administrator".equalsIgnoreCase(userDetails.getUserId())) ? "" : " AND u.USER_ID=" + (isOracle ? "'" : "N'")
                        + String.valueOf(userDetails.getUserId()).replace("'", "''") + "'");
                // Appended at the end of the combined values, so the template must place
                // %ROLEGRPPREDICATE% after %JOINPREDICATE% for binding order to match.
                combinedPredicatePair.getRight().add(objectTypeId);
                if ("-2".equalsIgnoreCase(groupId)) {
                    roleGroupPredicate += " )) " + "MATCHIDS ON MATCHIDS.ID = BCO.ID  ";
                } else {
                    roleGroupPredicate += " and RG.RG_ID=" + Long.parseLong(groupId) + (" )) " + "MATCHIDS ON MATCHIDS.ID = BCO.ID  ");
                }
            }

            hierarchyQuery = hierarchyQuery.replace("%ROLEGRPPREDICATE%", roleGroupPredicate);
            hierarchyQuery = hierarchyQuery.replace("%QUERYPREDICATE%", queryPredicate.toString());

            if (catalogId != null) {
                // A CTE is spliced in only when the catalog path text refers to it. The tags CTE
                // carries two object-type marks, so its two values are inserted at the front of
                // the combined list, which requires the template to place %TAGS_CRITERIA_CTE%
                // before the join predicate.
                if ((catalogPathPredicate.getKey()).contains("RG_CRITERIA_CTE")) {
                    String rgCriteriaExpression = ",  RG_CRITERIA_CTE AS (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, RG.RG_NAME RG_NAME, U.USER_ID USER_ID FROM OBJECT_ROLE_GROUP_USERS " + "ORGU INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID  INNER JOIN USERS U ON U.ID = ORGU.USER_ID)";
                    hierarchyQuery = hierarchyQuery.replace("%RG_CRITERIA_CTE%", rgCriteriaExpression);
                } else {
                    hierarchyQuery = hierarchyQuery.replace("%RG_CRITERIA_CTE%", "");
                }
                if ((catalogPathPredicate.getKey()).contains("TAGS_CRITERIA_CTE")) {
                    String tagsCriteriaExpression = ",  TAGS_CRITERIA_CTE AS (SELECT BG_CUSTOM_OBJECTS.ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME" + " FROM BG_CUSTOM_OBJECTS INNER JOIN ADS_ASSOCIATIONS ON BG_CUSTOM_OBJECTS.ID =" + " ADS_ASSOCIATIONS.SOURCE_OBJECT_ID INNER JOIN TAGS ON " + "TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = " +
                            AMMObjectTypes.TAG_ID + " AND " + "ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = ? AND TAGS.ID IN" + " ( SELECT ID FROM TAGS WHERE STATUS = 1 AND " + "ID IN (SELECT OBJECT_ID  FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = " +
                            AMMObjectTypes.TAG_ID + " AND (SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = ?))" + " )" + ")";
                    combinedPredicatePair.getRight().addAll(0, List.of(objectTypeId, objectTypeId));
                    hierarchyQuery = hierarchyQuery.replace("%TAGS_CRITERIA_CTE%", tagsCriteriaExpression);
                } else {
                    hierarchyQuery = hierarchyQuery.replace("%TAGS_CRITERIA_CTE%", "");
                }
            } else {
                hierarchyQuery = hierarchyQuery.replace("%RG_CRITERIA_CTE%", "");
                hierarchyQuery = hierarchyQuery.replace("%TAGS_CRITERIA_CTE%", "");
            }

            // pageSize 0 disables paging and binds no paging values. Oracle filters on the row
            // number SLNO; the other dialect uses OFFSET and FETCH over NAME, ID ordering.
            if (isOracle) {
                hierarchyQuery = hierarchyQuery.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
            } else {
                hierarchyQuery = hierarchyQuery.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            }

            int parameterIndex = 0;
            statement = connection.prepareStatement(hierarchyQuery);
            // Fixed leading values in template order: catalog type, permission flag, user type and
            // id, role type and user id, then the object type twice. The list query binds the type
            // a third time; the count query has one mark fewer.
            statement.setString(++parameterIndex, catalogTypeIdString);
            statement.setString(++parameterIndex, String.valueOf(permitted ? 1 : 0));
            statement.setString(++parameterIndex, AMMObjectTypes.ADS_USER_ID);
            statement.setString(++parameterIndex, userDetails.getUserId());
            statement.setString(++parameterIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            statement.setString(++parameterIndex, userDetails.getUserId());
            statement.setString(++parameterIndex, objectTypeId);
            statement.setString(++parameterIndex, objectTypeId);
            if (!isTotalCount) {
                statement.setString(++parameterIndex, objectTypeId);
            }

            // if deriving the terms do predicate setting using below
            if (!((combinedPredicatePair.getRight())).isEmpty()) {
                List<Object> params = (combinedPredicatePair.getRight());
                for (int i = 0; i < params.size(); i++) {
                    Object type = params.get(i);
                    if (type instanceof Integer) {
                        statement.setInt(++parameterIndex, (int) type);
                    } else {

                        // Values containing a backtick carry a role group and a value; the first
                        // and last parts are bound only when that role group exists and is
                        // enabled, and neither is bound otherwise.
                        String[] roledata = String.valueOf(type).split("`");
                        if (roledata.length > 1) {
                            if (DatabaseUtilDAO.isRoleGroupExistsAndEnabled(roledata[0])) {
                                statement.setString(++parameterIndex, roledata[0]);
                                statement.setString(++parameterIndex, roledata[roledata.length - 1]);
                            }
                        } else {
                            statement.setString(++parameterIndex, String.valueOf(type));
                        }
                    }
                }
            }

            // Static values are bound last because %QUERYPREDICATE% follows the join and
            // role-group text in the templates.
            if (!staticPredicatePair.getRight().isEmpty()) {
                List<Object> valueArray = staticPredicatePair.getRight();
                for (int i = 0; i < valueArray.size(); i++) {
                    Object type = valueArray.get(i);
                    if (type instanceof Integer) {
                        statement.setInt(++parameterIndex, (int) type);
                    } else {
                        statement.setString(++parameterIndex, String.valueOf(type));
                    }
                }
            }

            if (pageSize != 0) {
                // pageNumber is a row offset. Oracle example: pageNumber 0 with pageSize 25 binds
                // 0 and 25; pageNumber 25 binds 26 and 50 (26 + 25 - 1). Otherwise pageNumber and
                // pageSize are bound directly as OFFSET and FETCH counts.
                long eq = isOracle ? ((pageNumber == 0) ? 0L : ((pageNumber < 0 ? (pageNumber - 1) : (pageNumber + 1)))) : pageNumber;
                statement.setLong(++parameterIndex, eq);

                if (isOracle) {
                    long adjustedPageNumber = (pageNumber == 0) ? (eq + pageSize) : (eq + pageSize - 1);
                    statement.setLong(++parameterIndex, adjustedPageNumber);
                } else {
                    statement.setLong(++parameterIndex, pageSize);
                }
            }

        } catch (Exception ex) {
            // The statement is returned as it stands: null when the failure came before
            // prepareStatement, otherwise possibly with only some values bound.
            logger.error("Exception Occured in getAllHeirarchyCustomObjectsWithCriteria method ", ex);

        }
        return statement;
    }

    /**
     * Counts matching objects using only catalog, type, catalog type and selected letter: an empty
     * criteria object, non-derived mode and isTotalCount true, which selects the count template.
     * The connection is released only if it was opened here.
     */
    private int getHierarchyCustomObjectCount(Connection connection, boolean existingConnection, Integer catalogId, String objectTypeId, String catalogTypeIdString, String startsWith) {
        int count = 0;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            if (connection == null || !existingConnection) {
                connection = ADSConnectionPool.getConnection();
                existingConnection = false;
            }

            JSONObject additionalProperties = new JSONObject();
            pstm = createHierarchyStatement(catalogId, 0, 0, additionalProperties, false, startsWith, objectTypeId, catalogTypeIdString, connection, true);

            if (pstm == null) {
                // createHierarchyStatement returns null when it fails before preparing; this turns
                // that into a logged error and a count of 0.
                throw new RuntimeException("Invalid pstm");
            }

            rs = pstm.executeQuery();

            if (rs.next()) {
                count = rs.getInt("custom_obj_count");
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getAllHeirarchyBusinessTerms method ", ex);

        } finally {
            ADSConnectionPool.release(rs, pstm, !existingConnection ? connection : null);
        }
        return count;
    }

    /**
     * Reads only SelectedLetter, objectTypeId and catalogTypeId from the criteria, so other
     * filters do not narrow this count.
     */
    public final int getHierarchyCustomObjectCountWithCriteria(Connection connection, boolean existingConnection, Integer catalogId, JSONObject additionalProperties) {

        String selectedLetter = "";
        String objectTypeId = "";
        String catalogTypeId = "";

        try {
            if (additionalProperties != null) {
                if (additionalProperties.has("SelectedLetter")) {
                    selectedLetter = String.valueOf(additionalProperties.get("SelectedLetter"));
                }
                if (additionalProperties.has("objectTypeId")) {
                    objectTypeId = String.valueOf(additionalProperties.get("objectTypeId"));
                }
                if (additionalProperties.has("catalogTypeId")) {
                    catalogTypeId = String.valueOf(additionalProperties.get("catalogTypeId"));
                }
            }

            return getHierarchyCustomObjectCount(connection, existingConnection, catalogId, objectTypeId, catalogTypeId, selectedLetter);

        } catch (IllegalArgumentException sqlException) {
            return 0;
        } catch (JSONException ex) {
            logger.error("Exception occurred in getAllHeirarchyBusinessTermsCountWithCriteria ", ex);
            return 0;
        }
    }

    /**
     * Returns one page of custom objects for the hierarchy view, with optional workflow statuses,
     * tags, key values or association counts. Flags come from getParentInfo: compactview,
     * loadWorkflowStatus into publishCategories (default true), loadKeyValues into associatedTerms
     * (default false) and loadTags into removeDeletedTerms (default true). Errors are logged and
     * the forms built so far are returned.
     */
    public final List<CustomObjectForm> getHierarchyCustomObjectsWithCriteria(Integer catalogId, int pageSize, long pageNumber, JSONObject additionalProperties, JSONObject getParentInfo) {
        boolean compactView = false;
        boolean publishCategories = true;
        boolean associatedTerms = false;
        boolean removeDeletedTerms = true;
        String selectedLetter = null;
        String catalogTypeId = null;
        String objectTypeId = null;

        if (additionalProperties != null) {
            if (additionalProperties.has("SelectedLetter")) {
                selectedLetter = String.valueOf(additionalProperties.get("SelectedLetter"));
            }
            if (additionalProperties.has("catalogTypeId")) {
                catalogTypeId = String.valueOf(additionalProperties.get("catalogTypeId"));
            }
            if (additionalProperties.has("objectTypeId")) {
                objectTypeId = String.valueOf(additionalProperties.get("objectTypeId"));
            }
        }

        if (getParentInfo != null) {
            if (getParentInfo.has("compactview")) {
                compactView = getParentInfo.getBoolean("compactview");
            }
            if (getParentInfo.has("loadWorkflowStatus")) {
                publishCategories = getParentInfo.getBoolean("loadWorkflowStatus");
            }
            if (getParentInfo.has("loadKeyValues")) {
                associatedTerms = getParentInfo.getBoolean("loadKeyValues");
            }
            if (getParentInfo.has("loadTags")) {
                removeDeletedTerms = getParentInfo.getBoolean("loadTags");
            }
        }

        List<CustomObjectForm> customObjects = new ArrayList<>();
        // Taken outside the try, so a failure to get a connection reaches the caller; once inside,
        // finally always releases it.
        Connection connection = ADSConnectionPool.getConnection();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean startsWithTop = false;

        if ("Top".equalsIgnoreCase(selectedLetter)) {
            startsWithTop = true;
        }

        int rowCount = 1;
        try {
            // compactView is passed as isDerived, so the compact view switches the predicate to
            // its OR-joined derived form with the extra filter clauses. A blank type id is passed
            // as "".
            pstm = createHierarchyStatement(catalogId, pageSize, pageNumber, additionalProperties, compactView, selectedLetter, StringUtils.isBlank(objectTypeId) ? "" : objectTypeId, catalogTypeId, connection, false);

            rs = pstm.executeQuery();
            KeyValueManager keyValueManager = new KeyValueManager();
            WorkflowStatusService service = new WorkflowStatusService(userDetails);
            TagService2 tagService = new TagService2();
            // A missing or non-numeric catalogTypeId throws NumberFormatException here, after the
            // query ran; the catch logs it and an empty list is returned.
            int categoryTypeId = Integer.parseInt(catalogTypeId);

            if (rs.next()) {
                do {
                    CustomObjectForm customObjectForm = new CustomObjectForm();
                    customObjectForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                    customObjectForm.setRowCount(rs.getInt("SLNO"));
                    customObjectForm.setCatalogTypeId(categoryTypeId);
                    customObjectForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                    customObjectForm.setCatalogName(rs.getString("CATEGORY_NAME"));
                    customObjectForm.setParentPath(rs.getString("parentnames"));
                    customObjectForm.setId(rs.getInt("ID"));
                    customObjectForm.setName(rs.getString("NAME"));
                    customObjectForm.setDescription(rs.getString("DESCRIPTION"));
                    customObjectForm.setDefinition(rs.getString("DEFINITION"));
                    customObjectForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));

                    customObjectForm.setSdiAssociationsList(ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(rs.getString("SDI_CLASS_NAME"), rs.getString("SDI_DESCRIPTION")));
                    if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                        customObjectForm.setRating((rs.getString("RATING") == null) ? 0.0 : Double.parseDouble(rs.getString("RATING")));
                    } else {
                        customObjectForm.setRating(-1.0);
                    }
                    customObjects.add(customObjectForm);
                    // "Top" stops after the hundredth row is added. Example: 150 matching rows
                    // give 100 forms.
                    if (startsWithTop && rowCount == 100) {
                        break;
                    }
                    rowCount++;

                } while (rs.next());

                List<Integer> objectIds = customObjects.stream().map(CustomObjectForm::getId).collect(Collectors.toList());

                if (publishCategories) {

                    //get the workflow statuses for the custom objects
                    WorkflowDao workflowIntegrationObject = new WorkflowDao();
                    List<WorkflowNode> workflowNodesList = workflowIntegrationObject.getMetadataWorkflowStatuses(-1,
                            objectTypeId, objectIds.stream().map(String::valueOf)
                                    .collect(Collectors.toList()));

                    // Statuses are kept only for nodes of the requested type and keyed by object
                    // id; duplicate ids or null titles make toMap throw into the catch.
                    int objectTypeIdNumber = Integer.parseInt(objectTypeId);

                    Map<Integer, String> objectIdStatusMap
                            = workflowNodesList.stream().filter(workflowNode -> {
                                if (workflowNode.getObjectTypeId() == objectTypeIdNumber) {
                                    return true;
                                }
                                return false;
                            }).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

                    if (objectIdStatusMap != null && !objectIdStatusMap.isEmpty()) {
                        for (CustomObjectForm customObjectForm : customObjects) {
                            if (objectIdStatusMap.get(customObjectForm.getId()) != null) {
                                customObjectForm.setWorkflowStatus(objectIdStatusMap.get(customObjectForm.getId()));
                            }
                        }
                    }

                }
                if (removeDeletedTerms) {
                    // Objects with no assigned tags get "[]" so every form carries a JSON array
                    // string.
                    HashMap<Integer, JSONArray> objectTags = tagService.getAssignedTagsByObjectId(objectIds, objectTypeId, connection, true);
                    customObjects.stream().forEach((customObjectForm) -> {
                        if (objectTags.containsKey(customObjectForm.getId())) {
                            customObjectForm.setTags(objectTags.get(customObjectForm.getId()).toString());
                        } else {
                            customObjectForm.setTags("[]");
                        }
                    });
                }

                if (!compactView) {
                    if (associatedTerms) {
                        // Key values are loaded in one call for all ids and are attached only when
                        // neither compact view is on nor loadKeyValues is false.
                        HashMap allKeyValueMap = keyValueManager.exportBgmKeyValues(connection, Integer.parseInt(objectTypeId), objectIds);
                        if (allKeyValueMap != null && !allKeyValueMap.isEmpty()) {
                            for (CustomObjectForm customObjectForm : customObjects) {
                                if (allKeyValueMap.get(customObjectForm.getId()) != null) {
                                    customObjectForm.setKeyValues((List) allKeyValueMap.get(customObjectForm.getId()));
                                    customObjectForm.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(customObjectForm.getKeyValues()));
                                }
                            }
                        }
                    }
                }

                if (compactView) {
                    // Compact view replaces key values with per-object association counts; objects
                    // missing from the result keep their default count.
                    HashMap<Integer, Integer> associatedTermsCount = getSubCatalogIdsAssociationCounts(objectIds, Integer.parseInt(objectTypeId), connection, true);
                    customObjects.stream().forEach(catObjectForm -> {
                        if (associatedTermsCount.containsKey(catObjectForm.getId())) {
                            catObjectForm.setAssociationCount(associatedTermsCount.get(catObjectForm.getId()));
                        }
                    });
                }
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getAllHeirarchyCustomObjects method ", ex);

        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return customObjects;
    }

    /**
     * Lists the custom objects of one catalog, given by customObjectParent's catalog id and type,
     * with static, extended and optional audit-date filters. Options come from getParentInfo,
     * mostly defaulting to off; SDI and key values default on, and loadCatalogOwnObjects defaults
     * to 1 and is bound as the second value. Errors are logged and whatever was built is returned.
     */
    public final List<CustomObjectForm> getCatalogCustomObjects(int pageSize, long pageNumber, CustomObjectForm customObjectParent, JSONObject additionalProperties, JSONObject getParentInfo) {
        boolean compactView = false;
        boolean publishCategories = false;
        boolean associatedTerms = false;
        boolean removeDeletedTerms = false;
        boolean loadSdi = true;
        boolean useAssetAudit = false;
        boolean compactKeyValues = true;
        int catalogOwnTermsValue = 1;

        List<CustomObjectForm> customObjects = new ArrayList<>();

        if (getParentInfo != null) {

            if (getParentInfo.has("compactview")) {
                compactView = getParentInfo.getBoolean("compactview");
            }
            if (getParentInfo.has("loadCatalogOwnObjects")) {
                catalogOwnTermsValue = getParentInfo.getInt("loadCatalogOwnObjects");
            }
            if (getParentInfo.has("loadWorkflowStatus")) {
                publishCategories = getParentInfo.getBoolean("loadWorkflowStatus");
            }
            if (getParentInfo.has("loadAssociationsObjects")) {
                associatedTerms = getParentInfo.getBoolean("loadAssociationsObjects");
            }
            if (getParentInfo.has("loadTags")) {
                removeDeletedTerms = getParentInfo.getBoolean("loadTags");
            }
            if (getParentInfo.has("loadSDI")) {
                loadSdi = getParentInfo.getBoolean("loadSDI");
            }
            if (getParentInfo.has("useAssetAudit")) {
                useAssetAudit = getParentInfo.getBoolean("useAssetAudit");
            }
            if (getParentInfo.has("loadKeyValues")) {
                compactKeyValues = getParentInfo.getBoolean("loadKeyValues");
            }
        }

        String categoryTypeId = String.valueOf(customObjectParent.getObjectTypeId());

        Pair<String, List<Object>> staticPredicatePair = getStaticQueryPredicate(additionalProperties, categoryTypeId,
                compactView);

        Pair<String, List<Object>> extendedPredicatePair = getExtendedQueryPredicate(additionalProperties,
                categoryTypeId, compactView);

        Pair<String, List<Object>> combinedPredicatePair = Pair.of("", new ArrayList<>());

        if (!(extendedPredicatePair.getLeft().isEmpty())) {
            // Only extended filters go into a subquery here; the catalog is bound directly, so no
            // catalog-path INTERSECT is needed.
            combinedPredicatePair = Pair.of("SELECT ID FROM BG_CUSTOM_OBJECTS WHERE ID IN " + "("
                    + extendedPredicatePair.getLeft() + ")", extendedPredicatePair.getRight());
        }

        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            connection = ADSConnectionPool.getConnection();
            JSONObject getallCategoryInfo;
            getallCategoryInfo
                    = (additionalProperties != null) ? additionalProperties : new JSONObject();

            String selectQuery;
            // The "parentnames" key chooses the template variant; for that variant the static
            // text's svc.sdi_description is rewritten without its alias.
            selectQuery = getallCategoryInfo.has("parentnames")
                    ? SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchycustomobjectsbycategoryid.parentpath")
                    : SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessglossarydao.getallheirarchycustomobjectsbycategoryid");

            String buRatingPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? ",BR.RATING" : "";
            selectQuery = selectQuery.replace("%BUPRATINGPREDICATE%", buRatingPredicate);
            String buRatingJoinPredicate = (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) ? "LEFT JOIN di_ratings BR ON BR.OBJECT_ID = bco.ID AND BR.OBJECT_TYPE_ID = bco.OBJECT_TYPE_ID" : "";
            selectQuery = selectQuery.replace("%BUPRATINGJOINPREDICATE%", buRatingJoinPredicate);
            String auditJoinPredicate = " INNER JOIN RM_HISTORY RH on BCO.ID=RH.OBJECTID"
                    + " AND RH.OBJECTTYPEID = ? AND RH.HISTORYTYPEID= ? AND RH.HISTORYDATESTAMP between ? and ?  ";
            String auditJoinfields = "";

            // A "range" entry adds an inner join on history rows of one history type within a date
            // window, so only objects with such history are listed.
            if ((getallCategoryInfo).has("range")) {
                auditJoinfields = auditJoinPredicate + auditJoinfields;
            }

            String joinPredicate
                    = auditJoinfields + ((combinedPredicatePair.getLeft()).isEmpty() ? "" : "INNER JOIN " + "("
                    + combinedPredicatePair.getLeft() + ") MATCHIDS ON MATCHIDS.ID = BCO.ID");
            selectQuery = selectQuery.replace("%JOINPREDICATE%", joinPredicate);
            String publishQueryPredicate = staticPredicatePair.getLeft();

            if (StringUtils.isNotEmpty(publishQueryPredicate) && (getallCategoryInfo).has("parentnames")) {
                publishQueryPredicate = publishQueryPredicate.replace("svc.sdi_description", "sdi_description");
            }

            selectQuery = selectQuery.replace("%QUERYPREDICATE%", StringUtils.isEmpty(publishQueryPredicate) ? "" : "WHERE " + publishQueryPredicate);

            if (isOracle) {
                selectQuery = selectQuery.replace("%WHERECONDITION%", pageSize == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
            } else {
                selectQuery = selectQuery.replace("%WHERECONDITION%", pageSize == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            }

            pstm = connection.prepareStatement(selectQuery);
            int parameterIndex = 0;
            // Binding order: catalog id, own-objects flag, type three times, then the four range
            // values when present, extended values, static values and finally paging.
            pstm.setInt(++parameterIndex, customObjectParent.getCatalogId());
            pstm.setInt(++parameterIndex, catalogOwnTermsValue);
            pstm.setInt(++parameterIndex, customObjectParent.getObjectTypeId());
            pstm.setInt(++parameterIndex, customObjectParent.getObjectTypeId());
            pstm.setInt(++parameterIndex, customObjectParent.getObjectTypeId());

            if ((getallCategoryInfo).has("range")) {
                pstm.setInt(++parameterIndex, customObjectParent.getObjectTypeId());
                pstm.setInt(++parameterIndex, DatabaseUtil.HISTORY_TYPE_ID);

                // The range text is split on a comma into start and end; the window runs from the
                // start of the first day to the start of the day after the second, so the end day
                // is included whole. A range without a comma makes the split index fail and the
                // catch returns an empty list.
                pstm.setTimestamp(++parameterIndex,
                        DateFormatUtil.getTimeStampWithoutTime((getallCategoryInfo).getString("range").split(",")[0]));

                pstm.setTimestamp(++parameterIndex,
                        DateFormatUtil.getNextDayTimeStampWithoutTime((getallCategoryInfo).getString("range").split(",")[1]));

            }

            if (!((combinedPredicatePair.getRight())).isEmpty()) {
                List<Object> params = (combinedPredicatePair.getRight());
                for (int i = 0; i < params.size(); i++) {
                    Object type = params.get(i);
                    if (type instanceof Integer) {
                        pstm.setInt(++parameterIndex, (int) type);
                    } else {
                        pstm.setString(++parameterIndex, String.valueOf(type));
                    }
                }
            }

            if (!staticPredicatePair.getRight().isEmpty()) {
                List<Object> valueArray = staticPredicatePair.getRight();
                for (int i = 0; i < valueArray.size(); i++) {
                    Object type = valueArray.get(i);
                    if (type instanceof Integer) {
                        pstm.setInt(++parameterIndex, (int) type);
                    } else {
                        pstm.setString(++parameterIndex, String.valueOf(type));
                    }
                }
            }

            if (pageSize != 0) {
                // Same paging arithmetic as createHierarchyStatement: on Oracle a non-zero
                // pageNumber of 25 with pageSize 25 binds 26 and 50.
                long eq = isOracle ? ((pageNumber == 0) ? 0 : ((pageNumber < 0 ? (pageNumber - 1) : (pageNumber + 1)))) : pageNumber;
                pstm.setLong(++parameterIndex, eq);

                if (isOracle) {
                    long adjustedPageNumber = (pageNumber == 0) ? (eq + pageSize) : (eq + pageSize - 1);
                    pstm.setLong(++parameterIndex, adjustedPageNumber);
                } else {
                    pstm.setLong(++parameterIndex, pageSize);
                }
            }

            if (pstm == null) {
                throw new RuntimeException("Invalid pstm");
            }

            rs = pstm.executeQuery();
            KeyValueManager keyValueManager = new KeyValueManager();
            TagService2 tagService = new TagService2();

            if (rs.next()) {
                WorkflowStatusService service = new WorkflowStatusService(userDetails);
                do {
                    CustomObjectForm categoryObjectForm = new CustomObjectForm();

                    categoryObjectForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                    categoryObjectForm.setRowCount(rs.getInt("SLNO"));
                    categoryObjectForm.setCatalogTypeId(rs.getInt("category_type_id"));
                    categoryObjectForm.setCatalogName(rs.getString("CATEGORY_NAME"));
                    categoryObjectForm.setParentPath(rs.getString("parentnames"));
                    categoryObjectForm.setId(rs.getInt("ID"));
                    categoryObjectForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                    categoryObjectForm.setName(rs.getString("NAME"));
                    categoryObjectForm.setDescription(rs.getString("DESCRIPTION"));
                    categoryObjectForm.setDefinition(rs.getString("DEFINITION"));
                    categoryObjectForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));

                    if (loadSdi) {
                        categoryObjectForm.setSdiAssociationsList(ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(rs.getString("SDI_CLASS_NAME"), rs.getString("SDI_DESCRIPTION")));
                    }
                    if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                        categoryObjectForm.setRating((rs.getString("RATING") == null) ? 0.0 : Double.parseDouble(rs.getString("RATING")));
                    } else {
                        categoryObjectForm.setRating(-1.0);
                    }

                    // Every returned form carries the parent's type id, replacing the value read
                    // from the row.
                    categoryObjectForm.setObjectTypeId(customObjectParent.getObjectTypeId());
                    customObjects.add(categoryObjectForm);
                } while (rs.next());
                List<Integer> objectIds = customObjects.stream().map(CustomObjectForm::getId).collect(Collectors.toList());

                if (publishCategories) {

                    //get the workflow statuses for the custom objects
                    WorkflowDao workflowIntegrationObject = new WorkflowDao();
                    List<WorkflowNode> workflowNodesList = workflowIntegrationObject.getMetadataWorkflowStatuses(-1,
                            String.valueOf(customObjectParent.getObjectTypeId()), objectIds.stream().map(String::valueOf)
                                    .collect(Collectors.toList()));

                    Map<Integer, String> objectIdStatusMap
                            = workflowNodesList.stream().filter(workflowNode -> {
                                if (workflowNode.getObjectTypeId() == customObjectParent.getObjectTypeId()) {
                                    return true;
                                }
                                return false;
                            }).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

                    if (objectIdStatusMap != null && !objectIdStatusMap.isEmpty()) {
                        for (CustomObjectForm customObjectForm : customObjects) {
                            if (objectIdStatusMap.get(customObjectForm.getId()) != null) {
                                customObjectForm.setWorkflowStatus(objectIdStatusMap.get(customObjectForm.getId()));
                            }
                        }
                    }

                }
                if (removeDeletedTerms) {
                    HashMap<Integer, JSONArray> objectTags = tagService.getAssignedTagsByObjectId(objectIds, String.valueOf(customObjectParent.getObjectTypeId()), connection, true);
                    customObjects.stream().forEach((customObjectForm) -> {
                        if (objectTags.containsKey(customObjectForm.getId())) {
                            customObjectForm.setTags(objectTags.get(customObjectForm.getId()).toString());
                        } else {
                            customObjectForm.setTags("[]");
                        }
                    });
                }

                if (!compactView) {
                    if (compactKeyValues) {
                        HashMap allKeyValueMap = keyValueManager.exportBgmKeyValues(connection, customObjectParent.getObjectTypeId(), objectIds);
                        if (allKeyValueMap != null && !allKeyValueMap.isEmpty()) {
                            for (CustomObjectForm customObjectForm : customObjects) {
                                if (allKeyValueMap.get(customObjectForm.getId()) != null) {
                                    customObjectForm.setKeyValues((List) allKeyValueMap.get(customObjectForm.getId()));
                                    customObjectForm.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(customObjectForm.getKeyValues()));
                                }
                            }
                        }
                    }
                }

                if (compactView) {
                    HashMap<Integer, Integer> customObjectCounts = getSubCatalogIdsAssociationCounts(objectIds, Integer.parseInt(categoryTypeId), connection, true);
                    customObjects.stream().forEach(catObjectForm -> {
                        if (customObjectCounts.containsKey(catObjectForm.getId())) {
                            catObjectForm.setAssociationCount(customObjectCounts.get(catObjectForm.getId()));
                        }
                    });
                }

                // Associations are loaded for the whole catalog, with getParentInfo passed through
                // unchanged, and attached to each listed object by id.
                if (associatedTerms) {
                    AssociationService associationService = new AssociationService(userDetails);

                    HashMap objectAssociations
                            = associationService.mapAssociationsByJson(categoryTypeId,
                                    customObjectParent.getCatalogId(), getParentInfo);

                    customObjects.stream().forEach(catObjectForm -> {
                        if (objectAssociations.containsKey(catObjectForm.getId())) {
                            catObjectForm.setAssociations((List) objectAssociations.get(catObjectForm.getId()));
                        }
                    });
                }

                if (useAssetAudit) {
                    // Audit history for all listed ids is fetched in one call and attached by id.
                    HashMap<Integer, AuditHistory> objectAuditHistory = HistoryDao.getAuditHistoryByIds(objectIds, Integer.parseInt(categoryTypeId));
                    if (!objectAuditHistory.isEmpty()) {
                        customObjects.stream().forEach(catObjectForm -> {
                            if (objectAuditHistory.containsKey(catObjectForm.getId())) {
                                catObjectForm.setAuditHistory(objectAuditHistory.get(catObjectForm.getId()));
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getBusinessTerms method with categoryId " + customObjectParent.getCatalogId(), ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }

        return customObjects;
    }

    /**
     * Sets the publish flag of each form's object in one batch on an owned connection. Success is
     * set only when the driver returns one count per form; an empty list therefore succeeds with
     * nothing sent. An SQL error puts its message into the status and leaves success unset.
     */
    public static RequestStatus updatePublishStatus(List<CustomObjectForm> customObjects) {
        Connection connection = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>();

        try {

            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customobjectsdao.updatecustomobjectpublishstatus");

            for (int i = 0; i < customObjects.size(); i++) {

                pstm.setString(1, customObjects.get(i).isPublish() ? "Y" : "N");
                pstm.setInt(2, customObjects.get(i).getId());

                pstm.addBatch();

            }

            int[] executedQueryResultCount = pstm.executeBatch();

            if (executedQueryResultCount.length == customObjects.size()) {

                requestStatus.setRequestSuccess(true);

            }

        } catch (SQLException sqLException) {

            logger.error("Exception Occured in method updatePublishStatus", sqLException);

            requestStatus.setStatusMessage(sqLException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, connection);
        }

        return requestStatus;

    }

    /**
     * Builds a statistics query based on the provided parameters.
     *
     * @param catalogId The catalog ID for which the query is built.
     * @param additionalProperties A JSON object containing additional
     * properties and filters.
     * @param startsWith The starting condition for the query.
     * @return Returns a map containing the built query and its parameters.
     */
    public final Map<String, Object> buildStatisticsQuery(int catalogId, JSONObject additionalProperties, String startsWith) {
        Map<String, Object> queryMap = new HashMap<>();
        Pair<String, List<Object>> catalogPathPredicate = null;

        if (catalogId > 0) {
            CatalogHierarchyFinder finder = new CatalogHierarchyFinder(userDetails);
            catalogPathPredicate = finder.findCatalogHierarchy(catalogId);
        }

        JSONObject getCategoryInfo = additionalProperties;
        String categoryTypeId = null;
        if (getCategoryInfo.has("catalogsTypeId")) {
            getCategoryInfo.remove("catalogsTypeId");
        }

        // A SelectedLetter in the criteria overrides the startsWith argument. When neither is
        // present, startsWith stays null and the name-prefix branch below throws
        // NullPointerException on toUpperCase.
        if (getCategoryInfo.has("SelectedLetter")) {
            startsWith = String.valueOf(getCategoryInfo.get("SelectedLetter"));
        }

        if (getCategoryInfo.has("objectTypeId")) {
            categoryTypeId = String.valueOf(getCategoryInfo.get("objectTypeId"));
        }

        Pair<String, List<Object>> staticPredicatePair = getStaticQueryPredicate(getCategoryInfo, categoryTypeId, false);

        Pair<String, List<Object>> extendedPredicatePair = getExtendedQueryPredicate(getCategoryInfo, categoryTypeId, false);

        Pair<String, List<Object>> combinedPredicatePair = Pair.of("", new ArrayList<>());

        if (catalogPathPredicate != null) {
            // The type id goes in front for the subquery's SA.OBJECT_TYPE_ID mark; it is null when
            // the criteria have no objectTypeId.
            catalogPathPredicate.getRight().add(0, categoryTypeId);
            combinedPredicatePair = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID") + " FROM " + "BG_CUSTOM_OBJECTS BG_CUSTOM_OBJECTS LEFT JOIN SDI_ASSOCIATIONS SA ON" + " SA.OBJECT_ID = BG_CUSTOM_OBJECTS.ID AND SA.OBJECT_TYPE_ID = ?"
                    + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON" + " SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID " + "WHERE "
                    + (catalogPathPredicate.getLeft().isEmpty() ? "BG_CUSTOM_OBJECTS.ID = -1" : catalogPathPredicate.getLeft()), catalogPathPredicate.getRight());

        }

        StringJoiner intersectedQueryBuilder = new StringJoiner(" INTERSECT ");
        if (!(combinedPredicatePair.getLeft().isEmpty())) {
            intersectedQueryBuilder.add(combinedPredicatePair.getLeft());
        }
        if (!(extendedPredicatePair.getLeft().isEmpty())) {
            intersectedQueryBuilder.add(extendedPredicatePair.getLeft());
        }
        combinedPredicatePair.getRight().addAll(extendedPredicatePair.getRight());
        combinedPredicatePair = Pair.of(intersectedQueryBuilder.toString(), combinedPredicatePair.getRight());

        // With a join the %QUERYPREDICATE% marker follows it; without one the marker alone follows
        // the table, so the WHERE text always lands after any join.
        String joinPredicate = combinedPredicatePair.getLeft().isEmpty() ? "" : "INNER JOIN " + "(" + combinedPredicatePair.getLeft() + " ) "
                + "MATCHIDS ON MATCHIDS.ID = BCO.ID %QUERYPREDICATE% ";
        String query = "SELECT BCO.ID FROM BG_CUSTOM_OBJECTS BCO ";

        query += combinedPredicatePair.getLeft().isEmpty() ? " %QUERYPREDICATE% " : joinPredicate;

        StringJoiner queryPredicate = new StringJoiner(" ");

        // "Top" leaves the query without WHERE, dropping static filters; other modes follow
        // createHierarchyStatement's letter rules, with the prefix inlined and quotes doubled.
        if (!"Top".equalsIgnoreCase(startsWith)) {

            if ("All".equalsIgnoreCase(startsWith)) {
                if (!staticPredicatePair.getLeft().isEmpty()) {
                    queryPredicate.add("WHERE " + staticPredicatePair.getLeft());
                }
            } else if ("Num".equalsIgnoreCase(startsWith)) {

                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    queryPredicate.add("WHERE REGEXP_LIKE (bco.NAME, '([0-9])') or REGEXP_LIKE "
                            + "(bco.NAME, '([-])') or REGEXP_LIKE (bco.NAME, '([_])')");

                    if (!staticPredicatePair.getLeft().isEmpty()) {
                        queryPredicate.add("AND " + staticPredicatePair.getLeft());
                    }

                } else {
                    queryPredicate.add("WHERE bco.NAME LIKE '%[0-9]%' OR bco.NAME LIKE '%[-]%' OR bco.NAME LIKE '%[_]%'");

                    if (!staticPredicatePair.getLeft().isEmpty()) {
                        queryPredicate.add("AND " + staticPredicatePair.getLeft());
                    }
                }

            } else {
                String prefix = isOracle ? "UPPER(NAME) LIKE '" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE N'";
                queryPredicate.add("WHERE " + prefix + startsWith.toUpperCase().replace("'", "''") + "%'");

                if (!staticPredicatePair.getLeft().isEmpty()) {
                    queryPredicate.add("AND " + staticPredicatePair.getLeft());
                }
            }
        }

        query = query.replace("%QUERYPREDICATE%", queryPredicate.toString());
        query = query.replace("%WHERECONDITION%", "");

        List<Object> params = new ArrayList<>();
        // PARAMS is built in text order: catalog and extended values for the join first, then
        // static values for the WHERE.
        if (!((combinedPredicatePair.getRight())).isEmpty()) {
            List<Object> extendedParams = (combinedPredicatePair.getRight());
            for (int i = 0; i < extendedParams.size(); i++) {
                params.add((extendedParams.get(i)));
            }
        }

        if (!staticPredicatePair.getRight().isEmpty()) {
            List<Object> staticParams = staticPredicatePair.getRight();

            for (int i = 0; i < staticParams.size(); i++) {
                params.add((staticParams.get(i)));
            }
        }
        // Put the query and parameters into the query map
        queryMap.put("QUERY", query.replace("%QUERYPREDICATE%", queryPredicate.toString()));
        queryMap.put("PARAMS", params);
        return queryMap;
    }

    /**
     * Returns the catalog's sub-category ids as strings, or a list holding the catalog id itself
     * when there are none. Example: catalog 5 with no sub-categories gives [5]. SQL errors are
     * logged and the list built so far is returned.
     */
    private static ArrayList getSubCatalogIds(int catalogId) {
        ResultSet rs = null;
        Connection connection = null;
        PreparedStatement pstm = null;
        ArrayList subCategoryIds = new ArrayList<>();

        try {
            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessglossarydao.getsubcatsbycategoryid");
            pstm.setInt(1, catalogId);
            rs = pstm.executeQuery();

            while (rs.next()) {
                subCategoryIds.add(rs.getString("CATEGORY_ID"));
            }

            if (subCategoryIds.size() <= 0) {
                subCategoryIds.add(catalogId);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getSubCatalogsByCatalog method :", sqlException);

        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return subCategoryIds;
    }

    /**
     * Loads statistics for custom object categories based on the provided
     * catalog ID and type.
     *
     * @param categoryId The category ID for which statistics are loaded.
     * @param categoryTypeId The type of category.
     * @return Returns a map containing the loaded statistics.
     */
    /** The catalog's statistics (Category_Count, Custom_object_Count, ...), as loadStatistics reads them. */
    @SuppressWarnings("rawtypes")
    public final Map getCatalogStatistics(int catalogId, String categoryTypeId) {
        return loadStatistics(catalogId, categoryTypeId);
    }

    /**
     * The query of the ids of the custom objects that match the search criteria (under the catalog
     * when catalogId is above 0, and starting with the selected letter unless it is "All" or
     * "Top"): QUERY is its SQL, PARAMS its values in the order of its ? marks.
     */
    public final Map<String, Object> buildSearchQuery(int catalogId, JSONObject criteria, String selectedLetter) {
        // Copying through toString keeps removals from reaching the caller's criteria and leaves
        // SelectedLetter out of the static filters, since it is handled as a bound parameter
        // below.
        JSONObject properties = new JSONObject(criteria.toString());
        properties.remove("SelectedLetter");
        // "-1" stands in when no type is given; it is passed only to the predicate builders.
        String objectTypeId = properties.has("objectTypeId") ? String.valueOf(properties.get("objectTypeId")) : "-1";
        List<Object> params = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT BCO.ID FROM BG_CUSTOM_OBJECTS BCO WHERE 1 = 1");
        if (catalogId > 0) {
            Pair<String, List<Object>> catalogPredicate = new CatalogHierarchyFinder(userDetails).findCatalogHierarchy(catalogId);
            // The finder writes its conditions against BG_CUSTOM_OBJECTS, while this query names
            // the table BCO, so the prefix is rewritten.
            query.append(" AND ").append(catalogPredicate.getLeft().replace("BG_CUSTOM_OBJECTS.", "BCO."));
            params.addAll(catalogPredicate.getRight());
        }
        Pair<String, List<Object>> staticPredicate = getStaticQueryPredicate(properties, objectTypeId, false);
        if (!staticPredicate.getLeft().isEmpty()) {
            query.append(" AND ").append(staticPredicate.getLeft());
            params.addAll(staticPredicate.getRight());
        }
        // Unlike the hierarchy builder, the letter is bound rather than written into the SQL.
        // Example: " b " binds "B%". Blank, "All", "Top" and the text "null" add no name filter.
        if (selectedLetter != null && !selectedLetter.trim().isEmpty() && !"All".equalsIgnoreCase(selectedLetter)
                && !"Top".equalsIgnoreCase(selectedLetter) && !"null".equalsIgnoreCase(selectedLetter)) {
            query.append(" AND UPPER(BCO.NAME) LIKE ?");
            params.add(selectedLetter.trim().toUpperCase() + "%");
        }
        Pair<String, List<Object>> extendedPredicate = getExtendedQueryPredicate(properties, objectTypeId, false);
        if (!extendedPredicate.getLeft().isEmpty()) {
            // Extended filters are nested as an IN subquery, keeping PARAMS in text order:
            // catalog, static, letter, extended.
            query.append(" AND BCO.ID IN (").append(extendedPredicate.getLeft()).append(")");
            params.addAll(extendedPredicate.getRight());
        }
        Map<String, Object> result = new HashMap<>();
        result.put("QUERY", query.toString());
        result.put("PARAMS", params);
        return result;
    }

    /**
     * Returns a LinkedHashMap with Category_Count, CO_Count, Publish_Count, the type NAME and, for
     * positive category ids with scoring enabled, SCORE_NAME and DATA_VALUE_SCORE. Only SQL errors
     * are caught; a non-numeric categoryTypeId throws NumberFormatException to the caller.
     */
    public final Map<String, String> loadStatistics(int categoryId, String categoryTypeId) {
        // Initialize variables
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> query = null;
        ArrayList subCategoryIds = new ArrayList<>();

        // Check if categoryId is greater than or equal to 0
        if (categoryId >= 0) {
            // Retrieve sub-category IDs
            subCategoryIds = getSubCatalogIds(categoryId);
        }

        try {
            // Initialize query map
            query = new LinkedHashMap<>();

            // Establish database connection
            connection = ADSConnectionPool.getConnection();

            String query1;

            // Prepare the SQL statement based on categoryId
            if (categoryId >= 0) {

                // Prepare statement for sub-category IDs
                String subCategoryIdsString = StringUtils.join(subCategoryIds, ",");
                query1 = "com.ads.businessglossary.dao.customobjectdao.loadbgcustomobjectstatisticsbyids";
                pstm = SqlQueryLoader.prepareStatement(connection, query1);
                pstm.setString(1, subCategoryIdsString);
                pstm.setString(2, categoryTypeId);
                pstm.setString(3, subCategoryIdsString);
                pstm.setInt(4, categoryId);
                pstm.setInt(5, categoryId);
                pstm.setString(6, categoryTypeId);

            } else {

                // Prepare statement for loading BG custom object statistics
                String query2 = "com.ads.businessglossary.dao.customobjectdao.loadbgcustomobjectstatistics";

                pstm = SqlQueryLoader.prepareStatement(connection, query2);
                pstm.setString(1, categoryTypeId);
                // The unscoped query takes the same permission flag and user binds as
                // createHierarchyStatement's templates.
                pstm.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(4, userDetails.getUserId());
                pstm.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(6, userDetails.getUserId());
            }

            rs = pstm.executeQuery();

            // Iterate through the result set
            while (rs.next()) {
                // Each result row overwrites the same keys, so the last row's values remain, and
                // the custom type is looked up once per row.
                query.put("Category_Count", rs.getString("Category_Count"));
                query.put("CO_Count", rs.getString("CO_Count"));
                query.put("Publish_Count", rs.getString("Publish_Count"));
                CustomTypeForm customTypeForm = new CustomTypeService().getCustomTypeByCatalogTypeId(Integer.parseInt(categoryTypeId));
                query.put("NAME", customTypeForm.getName());
                // A category id of 0 runs the scoped query but skips the score entries.
                if (categoryId > 0) {
                    ScoreConfiguration scoreConfig = DataValueScoreService.getScoreConfiguration(rs.getString("OBJECT_TYPE_ID"));

                    if (scoreConfig.isScoreEnabled()) {
                        query.put("SCORE_NAME", scoreConfig.getScoreName());
                        query.put("DATA_VALUE_SCORE", rs.getString("DATA_VALUE_SCORE"));
                    }

                }

            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method loadBGCustomObjectsStatistics " + sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return query;
    }

    /**
     * Returns the object type id of one custom object, or 0 when no row matches or an SQL error
     * occurs.
     */
    public static int getCustomObjectTypeId(int glossaryObjectId) {
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int objectTypeId = 0;

        try {
            connection = ADSConnectionPool.getConnection();

            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customobjectsdao.getcustomobjecttypeid");
            pstm.setInt(1, glossaryObjectId);
            rs = pstm.executeQuery();

            if (rs.next()) {
                objectTypeId = rs.getInt("OBJECT_TYPE_ID");
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured in getCustomObjectTypeId", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }

        return objectTypeId;

    }

    static {
        // Runs when the class is initialised, before any static method can log.
        logger = LogManager.getLogger(CustomObjectDao.class);
    }
}
