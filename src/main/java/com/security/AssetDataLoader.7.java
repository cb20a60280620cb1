package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.discoverassets.vo.CodeMap;
import com.quarazo.discoverassets.vo.RDMTable;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.facet.FacetField;
import org.apache.lucene.util.BytesRef;

public class AssetDataLoader {
    private SearchIndexWriter helper = new SearchIndexWriter(null);

    /**
     * This is the list of source formats this loader recognizes.
     */
    private List<String> supportedFormats = Arrays.asList(new String[]{"XSD", "XMI", "DSV", "JSON", "CWM_XMI_v1.1", "ERWin", "ERWin9",
            "CSV", "MDB"});

    private static final Logger logger = LogManager.getLogger(AssetDataLoader.class.getName());

    UserDetails currentUser = null;
    /**
     * This static flag is shared across instances. getKeyValues reads it to decide whether to
     * query the database at all.
     */
    public static boolean batchRunning = false;
    /**
     * This static cache is shared by every instance and is not synchronized.
     */
    public static HashMap<String, List<String>> cache = new HashMap<>();

    /**
     * Helper method to sync code maps
     */
    private void syncCodeMaps(List<CodeMap> objectList, boolean deletePrevious) {
        List<Document> Docs = new ArrayList<>();
        String objectTypeStr = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODEMAP_ID);

        // The start and end log lines report the list size, not the number of documents actually
        // written.
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.CSM_CODEMAP_ID)),
                AMMObjectTypes.CSM_CODEMAP_ID, objectList.size());

        for (CodeMap codeMap : objectList) {
            Document doc = new Document();
            /* Store Fields Start */
            doc.add(new StringField("id", "" + codeMap.getId(), Field.Store.YES));
            doc.add(new StringField("rootcategoryid", "" + codeMap.getRootCategoryId(), Field.Store.YES));
            // Catalog_id is added twice under one name: once as sorted doc values for sorting and
            // once as a tokenized stored text field for search. Both must carry the same value.
            doc.add(new SortedDocValuesField("Catalog_id", new BytesRef("" + codeMap.getCategoryId())));
            doc.add(new TextField("Catalog_id", "" + codeMap.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Name", codeMap.getName(), Field.Store.YES));
            // Name_str holds the lower-cased name as a single token, for exact and
            // case-insensitive matching and sorting. Name stays tokenized for full-text search.
            doc.add(new StringField("Name_str", codeMap.getName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(codeMap.getName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(codeMap.getName().toLowerCase())));

            doc.add(new StringField("Category_id", "" + codeMap.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Description", codeMap.getDescription(), Field.Store.YES));

            // The version is formatted with two decimals, so 1.5 is indexed as "1.50" (the decimal
            // separator follows the default locale). Queries on Version must use the same format.
            String versionStr = String.format("%.2f", codeMap.getVersion());

            doc.add(new TextField("Version", versionStr, Field.Store.YES));
            doc.add(new TextField("Hierarchy", codeMap.getHeirarchy(), Field.Store.YES));
            doc.add(new TextField("parentIds", codeMap.getParentIds(), Field.Store.YES));
            doc.add(new StringField("parentIds_str", codeMap.getParentIds(), Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.CSM_CODEMAP_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.CSM_CODEMAP_ID)));
            doc.add(new StringField("image", "./images/DiscoverAssets/Codeset.png", Field.Store.YES));
            doc.add(new StringField("NoOfRatings_str", "" + codeMap.getNumberOfRatings(), Field.Store.YES));
            doc.add(new TextField("Published", String.valueOf(codeMap.getPublished()), Field.Store.YES));
            doc.add(new TextField("CodeMapStatus", codeMap.getStatus(), Field.Store.YES));
            doc.add(new StringField("CodeMapStatus_str", codeMap.getStatus(), Field.Store.YES));
            // The status is indexed three ways: as text, as an exact-match string and as a facet.
            // A null status would fail on all three.
            doc.add(new FacetField("CodeMapStatus_facet", codeMap.getStatus()));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));
            /* Store Fields End */

            addType(doc, objectTypeStr);

            addRating(doc, codeMap.getRating());

            addFavorites(doc, codeMap.getFavoriteUserIds());

            addAuditHistoryFields(doc, codeMap.getAuditHistory());

            addAccessFields(doc, codeMap.getAssignedUsers(), null);

            Docs.add(doc);
        }
        // All documents for the list are written in one call. deletePrevious is passed straight
        // through to the writer.
        helper.addDocuments(Docs, deletePrevious);

        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.CSM_CODEMAP_ID)),
                AMMObjectTypes.CSM_CODEMAP_ID, objectList.size());
    }

    /**
     * Helper method to sync RDM Tables
     */
    private void syncRdmTables(List<RDMTable> objectList, boolean deletePrevious) {
        List<Document> Docs = new ArrayList<>();
        String objectTypeStr = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.RDM_REFERENCE_TABLE_ID);

        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.RDM_REFERENCE_TABLE_ID)),
                AMMObjectTypes.RDM_REFERENCE_TABLE_ID, objectList.size());

        for (RDMTable rdm : objectList) {
            Document doc = new Document();
            doc.add(new StringField("id", "" + rdm.getId(), Field.Store.YES));
            doc.add(new StringField("rootcategoryid", "" + rdm.getRootCategoryId(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Catalog_id", new BytesRef("" + rdm.getCategoryId())));
            doc.add(new TextField("Catalog_id", "" + rdm.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Name", rdm.getName(), Field.Store.YES));
            doc.add(new StringField("Name_str", rdm.getName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(rdm.getName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(rdm.getName().toLowerCase())));
            doc.add(new StringField("Category_id", "" + rdm.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Description", rdm.getDescription(), Field.Store.YES));

            String versionStr = String.format("%.2f", rdm.getVersion());

            doc.add(new TextField("Version", versionStr, Field.Store.YES));
            doc.add(new TextField("Hierarchy", rdm.getHeirarchy(), Field.Store.YES));
            doc.add(new TextField("parentIds", rdm.getParentIds(), Field.Store.YES));
            doc.add(new StringField("parentIds_str", rdm.getParentIds(), Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.RDM_REFERENCE_TABLE_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.RDM_REFERENCE_TABLE_ID)));
            doc.add(new StringField("image", "./images/DiscoverAssets/Reference.png", Field.Store.YES));

            doc.add(new StringField("NoOfRatings_str", "" + rdm.getNumberOfRatings(), Field.Store.YES));
            doc.add(new TextField("Published", String.valueOf(rdm.getPublished()), Field.Store.YES));
            doc.add(new TextField("RDMTableStatus", rdm.getStatus(), Field.Store.YES));
            doc.add(new StringField("RDMTableStatus_str", rdm.getStatus(), Field.Store.YES));
            doc.add(new FacetField("RDMTableStatus_facet", rdm.getStatus()));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));

            addType(doc, objectTypeStr);

            addRating(doc, rdm.getRating());

            addFavorites(doc, rdm.getFavoriteUserIds());

            addAuditHistoryFields(doc, rdm.getAuditHistory());

            addAccessFields(doc, rdm.getAssignedUsers(), null);

            Docs.add(doc);
        }

        helper.addDocuments(Docs, deletePrevious);

        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.RDM_REFERENCE_TABLE_ID)),
                AMMObjectTypes.RDM_REFERENCE_TABLE_ID, objectList.size());
    }

    /**
     * Get all ratings
     *
     * @param objectTypeId
     */
    private static HashMap<Integer, BupRating> getBupRatings(int objectTypeId) {
        ResultSet rs = null;


        String query = "com.quarazo.discoverassets.util.getbupratings";

        HashMap<Integer, BupRating> ratingsMap = new HashMap<>();
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, query);
            stmt.setInt(1, objectTypeId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                BupRating bupRating = new BupRating();

                // setting rating
                bupRating.rating = rs.getFloat("rating");

                // These reads have no effect on the result. Only the rating, the rating count and
                // the object_id key are kept.
                rs.getInt("object_id");
                rs.getInt("OBJECT_TYPE_ID");

                // setting Number of Ratings
                bupRating.numberOfRatings = rs.getInt("Number_of_ratings");

                // Rows are keyed by object_id. If the query returns the same object twice, the
                // last row replaces the earlier rating.
                ratingsMap.put(rs.getInt("object_id"), bupRating);

            }
        } catch (SQLException e) {
            logger.error("Exception Occurred during getBUPRatings: ", e);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return ratingsMap;
    }

    /**
     * Get favorites for object type
     *
     * @param objectTypeId
     */
    private static HashMap<Integer, List<String>> getFavorites(int objectTypeId) {
        ResultSet rs = null;


        String query = "com.quarazo.discoverassets.util.getfavorites";
        HashMap<Integer, List<String>> favoritesMap = new HashMap<>();
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, query);
            stmt.setInt(1, objectTypeId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // A user who marked an object as a favorite more than once still appears only once
                // in its list.
                List<String> favorites = favoritesMap.get(rs.getInt("object_id"));
                if (favorites == null)
                    favorites = new ArrayList<String>();
                if (!favorites.contains(rs.getString("user_id")))
                    favorites.add(rs.getString("user_id"));
                favoritesMap.put(rs.getInt("object_id"), favorites);
            }
        } catch (SQLException e) {
            logger.error("Exception Occurred during getFavorites: ", e);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return favoritesMap;
    }

    /**
     * Create audit history for object
     *
     * @param auditDetails
     */
    private static HashMap<String, AuditHistory> toAuditHistories(HashMap<String, List<HistoryForm>> auditDetails) {
        HashMap<String, AuditHistory> historiesMap = new HashMap<>();
        Iterator<Map.Entry<String, List<HistoryForm>>> iterator = auditDetails.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<HistoryForm>> entry = iterator.next();
            String objectKey = entry.getKey();
            List<HistoryForm> details = entry.getValue();


            AuditHistory history = new AuditHistory();
            // With two or more records, the sorted list supplies the creator from the lowest
            // history id and the last modifier from the record at index 1.
            if (details.size() > 1) {
                // Sort
                details = details.stream().sorted((o1, o2) -> {
                    return Integer.compare(o1.getHistoryId(), o2.getHistoryId());
                }).collect(Collectors.toList());

                history.setCreatedBy(details.get(0).getUserId());
                history.setLastModifiedBy(details.get(1).getUserId());
                // Timestamps are stored as strings of epoch milliseconds, built in
                // getAuditHistory, so parsing them back as long values restores the same instant.
                history.setCreatedDate(new Date(Long.parseLong(details.get(0).getHistoryTimestamp())));
                history.setLastModifiedDate(new Date(Long.parseLong(details.get(1).getHistoryTimestamp())));
                historiesMap.put(objectKey, history);
            } else {
                // With exactly one record, the same user and time fill both the created and the
                // modified fields. An empty list leaves the key out of the result.
                for (HistoryForm form : details) {
                    history.setCreatedBy(form.getUserId());
                    history.setLastModifiedBy(form.getUserId());
                    history.setCreatedDate(new Date(Long.parseLong(form.getHistoryTimestamp())));
                    history.setLastModifiedDate(new Date(Long.parseLong(form.getHistoryTimestamp())));
                    historiesMap.put(objectKey, history);
                }
            }
        }
        return historiesMap;
    }

    /**
     * Get all audit records for the given object type
     *
     * @param objectTypeId
     */
    private static HashMap<String, AuditHistory> getAuditHistory(String objectTypeId) {
        ResultSet rs = null;


        String query = "com.quarazo.discoverassets.util.audithistorydetails";

        HashMap<String, List<HistoryForm>> historyMap = new HashMap<>();
        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, query);
            stmt.setString(1, objectTypeId);
            stmt.setString(2, objectTypeId);
            // The third parameter is the id of the DELETE history type, taken from
            // ApplicationUtil.historyType, so that map must contain a "DELETE" entry.
            stmt.setInt(3, ApplicationUtil.historyType.get("DELETE"));
            rs = stmt.executeQuery();
            while (rs.next()) {
                HistoryForm hForm = new HistoryForm();
                hForm.setHistoryId(rs.getInt("HISTORYID"));
                hForm.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
                hForm.setObjectId(rs.getInt("OBJECTID"));
                hForm.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
                hForm.setHistoryTimestamp(rs.getTimestamp("HISTORYDATESTAMP").getTime() + "");
                hForm.setUserId(rs.getString("USER_ID"));
                // Records are grouped under objectId_objectTypeId, for example object 12 of type 3
                // goes under "12_3". The result keeps these keys.
                List<HistoryForm> historyForms = historyMap.get(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"));
                if (historyForms == null)
                    historyForms = new ArrayList<>();
                historyForms.add(hForm);
                historyMap.put(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"), historyForms);
            }
            // The conversion runs inside the try block, so the connection stays open until the
            // audit histories have been built.
            return toAuditHistories(historyMap);
        } catch (SQLException e) {
            logger.error("Exception Occurred during auditHistoryDetails: ", e);
            // On a SQL error this returns null, unlike the other loaders, which return whatever
            // they had collected. Callers must handle null.
            return null;
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }

    }

    /**
     * Get the Assignments for an object
     *
     * @param projectId
     */
    private static HashMap<Integer, HashMap<Integer, List<String>>> getAssignments(Integer projectId) {

        // The result is nested by object id, then by scope object type id, then holds a list of
        // scope ids. A scope id repeated for the same pair is stored only once.
        HashMap<Integer, HashMap<Integer, List<String>>> assignmentsCatMap = new HashMap<Integer, HashMap<Integer, List<String>>>();

        String query = "com.quarazo.discoverassets.util.getassignments";
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, query);
            stmt.setInt(1, projectId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                Integer objectId = rs.getInt("OBJECT_ID");
                // The scope object type arrives as a string and is parsed to an Integer. A
                // non-numeric value throws NumberFormatException, which the SQLException handler
                // does not catch.
                Integer scopeobjectTypeId = Integer.parseInt(rs.getString("SCOPE_OBJECT_TYPE_ID"));
                String scopeId = rs.getString("SCOPE_OBJECT_ID");
                HashMap<Integer, List<String>> allscopeIds = assignmentsCatMap.get(objectId);
                if (allscopeIds == null)
                    allscopeIds = new HashMap<Integer, List<String>>();
                List<String> scopeIds = allscopeIds.get(scopeobjectTypeId);
                if (scopeIds == null)
                    scopeIds = new ArrayList<>();
                // The contains check keeps the list free of duplicates, at the cost of a linear
                // scan for each row.
                if (!scopeIds.contains(scopeId))
                    scopeIds.add(scopeId);
                allscopeIds.put(scopeobjectTypeId, scopeIds);
                assignmentsCatMap.put(objectId, allscopeIds);
            }
        } catch (SQLException e) {
            logger.error("Exception Occurred during getAssignments: ", e);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return assignmentsCatMap;
    }


    /**
     * Get all Key value pairs, keyed by objectTypeId and objectId.
     * Returns an empty map unless a batch is running.
     *
     * @param projectId
     */
    private static HashMap<String, List<KeyValue>> getKeyValues(Integer projectId) {
        ResultSet rs = null;
        Connection con = null;
        CallableStatement stmt = null;
        HashMap<String, List<KeyValue>> kvpairs = new HashMap<>();
        try {
            // Key values are only loaded while a batch is running; otherwise the caller gets an
            // empty map, not null, and no connection is opened.
            if (!batchRunning)
                return kvpairs;
            con = ADSConnectionPool.getConnection();
            // Auto-commit is turned off before the call, which the cursor path depends on: the
            // returned cursor has to be read inside the same transaction.
            con.setAutoCommit(false);
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // Call oracle procedure, the result comes back as a cursor out parameter
                stmt = SqlQueryLoader.prepareCall(con, "com.quarazo.discoverassets.util.getkeyvalues");
                stmt.setInt(1, projectId);
                // The out parameter is read back as a ResultSet, so the type registered here must
                // be the driver's cursor type; the other databases return rows directly from
                // executeQuery.
                stmt.registerOutParameter(2, -10);
                stmt.execute();
                rs = (ResultSet) stmt.getObject(2);
            } else {
                stmt = SqlQueryLoader.prepareCall(con, "com.quarazo.discoverassets.util.getkeyvalues");
                stmt.setInt(1, projectId);
                rs = stmt.executeQuery();
            }
            while (rs.next()) {
                KeyValue kv = new KeyValue();
                kv.setKey(rs.getString("KEY_NAME"));
                kv.setValue(rs.getString("KEY_VALUE"));
                kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
                kv.setObjectId(rs.getString("OBJECT_ID"));
                kv.setDiscoverAssetProperty(rs.getInt("IS_DISCOVER_ASSET_PROPERTY"));
                kv.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
                // Keys have the form objectTypeId_objectId, for example type 7 and object 42 give
                // "7_42". Lookups must build the key the same way.
                String key = kv.getObjectTypeId() + "_" + kv.getObjectId();
                List<KeyValue> list;
                // getOrDefault followed by put keeps every row for a key. Duplicate key names for
                // one object are all kept, in query order.
                list = kvpairs.getOrDefault(key, new ArrayList<>());
                list.add(kv);
                kvpairs.put(key, list);
            }
        } catch (Exception ex) {
            logger.error("Exception Occurred during getKeyValues: ", ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return kvpairs;
    }

    /**
     * Get/List SDI Associations for an object
     *
     * @param projectId
     */
    private static HashMap<Integer, List<String>> getSdiAssociations(Integer projectId) {

        HashMap<Integer, List<String>> sdiAssociations = new HashMap<>();


        String query = "com.quarazo.discoverassets.util.getsdiassociations";
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, query);
            stmt.setInt(1, projectId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Unlike favorites and users, association names are not checked for duplicates, so
                // every returned row is appended.
                List<String> associations = sdiAssociations.getOrDefault(rs.getInt("object_id"), new ArrayList<>());
                associations.add(rs.getString("SDI_CLASS_NAME"));
                sdiAssociations.put(rs.getInt("object_id"), associations);
            }
        } catch (Exception ex) {
            logger.error("Exception Occurred during getSDIAssociations: ", ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return sdiAssociations;
    }

    /**
     * Load the users assigned to the objects of the given object type
     *
     * @param objectTypeId
     */
    private static HashMap<Integer, List<String>> getAssignedUsers(String objectTypeId) {
        HashMap<Integer, List<String>> userlist = new HashMap<>();
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement stmt = null;
        String query;
        String colName = "";


        try {
            con = ADSConnectionPool.getConnection();

            // The query and the id column depend on the object type. Only mapping, reference
            // table, code set and code map types are handled here.
            if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId)) {
                query = "com.quarazo.discoverassets.util.getprojusers";
                colName = "PROJ_ID";
                stmt = SqlQueryLoader.prepareStatement(con, query);
            } else if (AMMObjectTypes.RDM_REFERENCE_TABLE_ID.equals(objectTypeId)) {
                query = "com.quarazo.discoverassets.util.getrdmtableusers";
                colName = "RDM_REF_TAB_ID";
                stmt = SqlQueryLoader.prepareStatement(con, query);
            } else if (AMMObjectTypes.CSM_CODESET_ID.equals(objectTypeId)) {
                query = "com.quarazo.discoverassets.util.getcodesetcategoryusers";
                colName = "CATEGORY_ID";
                stmt = SqlQueryLoader.prepareStatement(con, query);
            } else if (AMMObjectTypes.CSM_CODEMAP_ID.equals(objectTypeId)) {
                query = "com.quarazo.discoverassets.util.getcodemapcategoryusers";
                colName = "CSM_MAP_CAT_ID";
                stmt = SqlQueryLoader.prepareStatement(con, query);
            }

            rs = stmt.executeQuery();
            List<String> users;
            while (rs.next()) {

                // colName names the column that keys the map for the chosen query, so every query
                // must return that column along with USER_ID.
                users = userlist.get(rs.getInt(colName));

                if (users == null) {
                    users = new ArrayList<>();
                }

                // The same user listed twice for one object is added only once.
                if (!users.contains(rs.getString("USER_ID")))
                    users.add(rs.getString("USER_ID"));

                userlist.put(rs.getInt(colName), users);
            }
        } catch (Exception ex) {
            logger.error("Exception Occurred during getAssignedUsers: ", ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }

        return userlist;
    }

    /**
     * Return all the master subjects
     */
    public static HashMap<Integer, Subject> getMMSubjects() {
        HashMap<Integer, Subject> subjects;
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement stmt = null;

        String query = "com.quarazo.discoverassets.util.getmmsubjects";

        subjects = new HashMap<Integer, Subject>();
        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, query);

            rs = stmt.executeQuery();

            List<Subject> topSubjects = new ArrayList<>();
            while (rs.next()) {
                Subject sub = new Subject();
                sub.setSubjectId(rs.getInt("SUBJECT_ID"));
                sub.setSubjectName(rs.getString("SUBJECT_NAME"));
                sub.setParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
                sub.setProjectId(rs.getInt("project_id"));
                subjects.put(rs.getInt("SUBJECT_ID"), sub);
                // Subjects with a parent id of -1 or 0 are treated as roots. Only their subtrees
                // get paths from updatePaths.
                if (sub.getParentSubjectId() == -1) {
                    topSubjects.add(sub);
                } else if (sub.getParentSubjectId() == 0) {
                    topSubjects.add(sub);
                }
            }
            // Parents are linked in a second pass because children may come before their parents
            // in the results. A subject whose parent id is not in the map stays unlinked.
            Iterator<Map.Entry<Integer, Subject>> iterator = subjects.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Subject> entry = iterator.next();
                Subject childSub = entry.getValue();
                if (subjects.get(childSub.getParentSubjectId()) != null) {
                    Subject parentSubject = subjects.get(childSub.getParentSubjectId());
                    parentSubject.addSubject(childSub);
                }
            }
            for (Subject rootSubject : topSubjects
            ) {
                rootSubject.updatePaths("-1", "");
            }

            // The placeholder with id -1 is added after the tree is built, so it never becomes
            // anyone's parent. Callers can look up -1 and get an empty name.
            Subject emptySub = new Subject();
            emptySub.setSubjectId(-1);
            emptySub.setSubjectName("");
            emptySub.setParentSubjectId(-1);
            // If an exception happens partway through, the placeholder is not added and the map
            // may hold only some of the subjects.
            subjects.put(-1, emptySub);
        } catch (Exception ex) {
            logger.error("Exception Occurred during getMMSubjects: ", ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return subjects;
    }


}
