package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.discoverassets.vo.Codeset;
import com.quarazo.discoverassets.vo.Environment;
import com.quarazo.discoverassets.vo.Mapping;
import com.quarazo.discoverassets.vo.Report;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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

    /**
     * This is shared by every instance of the class.
     */
    private static String tagId = AMMObjectTypes.TAG_ID;
    /**
     * Each loader owns its own writer helper, built with a null argument; all index writes in this
     * class go through it.
     */
    private SearchIndexWriter helper = new SearchIndexWriter(null);
    /**
     * The values are matched exactly against an environment's database type to choose its icon.
     */
    private List<String> supportedFormats = Arrays.asList("XSD", "XMI", "DSV", "JSON", "CWM_XMI_v1.1", "ERWin", "ERWin9", "CSV", "MDB");
    private static final Logger logger = LogManager.getLogger(AssetDataLoader.class.getName());
    UserDetails currentUser = null;
    /**
     * These statics are not guarded, so two batches running in parallel would both read and write
     * them.
     */
    public static boolean batchRunning = false;
    private static int batchCount = 0;


    /**
     * This is a static, unsynchronized map, so it is shared by every loader and every thread.
     */
    public static HashMap<String, List<String>> cache = new HashMap<>();

    private void indexMappings(List<Mapping> mappingList, boolean isNew) {
        // One document is built per input element, so the list can be sized up front; an empty
        // input still logs both sync entries and passes an empty list to the writer.
        List<Document> docList = new ArrayList<>(mappingList.size());
        // The start and end entries both log the size of the input list, not the count that was
        // written. The type id constant has to parse as an int, or the batch aborts before any
        // indexing.
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)), AMMObjectTypes.MM_MAPPING_ID, mappingList.size());
        Document doc;
        for (Mapping map : mappingList) {
            doc = new Document();

            // Ids are stored as untokenized strings so an update or delete can match them exactly.
            // The concatenation turns a null id into the text "null" rather than failing.
            doc.add(new StringField("id", "" + map.getMappingId(), Field.Store.YES));
            doc.add(new StringField("nodeId", map.getNodeId(), Field.Store.YES));
            doc.add(new TextField("Name", map.getMappingName(), Field.Store.YES));
            // The lower-cased, untokenized copy gives exact, case-insensitive matching on the
            // whole name. The name must be non-null: toLowerCase and BytesRef both fail on null.
            doc.add(new StringField("Name_str", map.getMappingName().toLowerCase(), Field.Store.YES));
            // Lucene keeps postings and doc values apart, so "Name" is both tokenized for search
            // and carries a single sort value; a SortedDocValuesField allows one value per field
            // per document. The raw name sorts case-sensitively, while Name_str sorts
            // case-insensitively.
            doc.add(new SortedDocValuesField("Name", new BytesRef(map.getMappingName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(map.getMappingName().toLowerCase())));
            doc.add(new TextField("Hierarchy", map.getHierarchy(), Field.Store.YES));
            doc.add(new TextField("Description", map.getMappingDescription(), Field.Store.YES));
            doc.add(new TextField("projId", String.valueOf(map.getProjectId()), Field.Store.YES));
            // This sort value sits beside two stored TextFields for "projId" with the same
            // content, so the document holds the project id twice in search and stored results.
            doc.add(new SortedDocValuesField("projId", new BytesRef("" + map.getProjectId())));
            doc.add(new TextField("projId", "" + map.getProjectId(), Field.Store.YES));
            // The "" + prefix stores a null project name as the text "null" instead of throwing.
            doc.add(new TextField("ProjectName", "" + map.getProjectName(), Field.Store.YES));
            doc.add(new TextField("subId", String.valueOf(map.getSubjectId()), Field.Store.YES));
            doc.add(new TextField("parentIds", map.getParentIds(), Field.Store.YES));
            doc.add(new StringField("parentIds_str", map.getParentIds(), Field.Store.YES));
            doc.add(new TextField("subjectHierarchy", String.valueOf(map.getSubjectHierarchy()), Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.MM_MAPPING_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.MM_MAPPING_ID)));
            // "%.2f" always yields two decimals, for example 2.0 becomes "2.00" and 1.255 becomes
            // a two-place rounding, so the Version field has one textual shape for mappings and
            // codesets. String.format uses the default locale, so the decimal separator follows
            // that locale.
            String versionMapping = String.format("%.2f", map.getMappingSpecVersion());
            doc.add(new TextField("Version", versionMapping, Field.Store.YES));
            doc.add(new TextField("Published", String.valueOf(map.getPublished()), Field.Store.YES));
            doc.add(new TextField("MappingStatus", map.getMappingStatus(), Field.Store.YES));
            doc.add(new StringField("MappingStatus_str", map.getMappingStatus(), Field.Store.YES));
            // FacetField needs a non-empty value, and indexing it depends on the writer applying a
            // facets configuration; a null or empty status fails this document.
            doc.add(new FacetField("MappingStatus_facet", map.getMappingStatus()));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));

            String objectType = "MM_MAPPING";

            doc.add(new StringField("image", "./images/DiscoverAssets/Map.png", Field.Store.YES));
            doc.add(new StringField("NoOfRatings_str", "" + map.getNumberOfRatings(), Field.Store.YES));
            addRating(doc, map.getRating());
            addType(doc, objectType);
            addTags(doc, map.getTags());
            addWorkflowStatus(doc, map.getWorkflowStatus());
            addFavorites(doc, map.getFavoriteUserIds());
            addAccessFields(doc, map.getAssignedUsers(), map.getAssignedRoles());
            addAuditHistoryFields(doc, map.getAuditHistory());
            addKeyValueProperties(doc, map.getKeyValues(), objectType);
            docList.add(doc);
        }

        // Documents reach the index only here, after the loop; one failing record therefore stops
        // the whole list from being written. isNew is passed through to the writer to decide how
        // documents are added.
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)), AMMObjectTypes.MM_MAPPING_ID, mappingList.size());
    }

    private void indexSystems(List<SystemDetailsVO> systems, boolean isNew) {
        List<Document> docList = new ArrayList<>(systems.size());
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)), AMMObjectTypes.SM_SYSTEM_ID, systems.size());
        Document doc;
        for (SystemDetailsVO sd : systems) {
            doc = new Document();

            doc.add(new StringField("id", sd.getSystemId(), Field.Store.YES));
            doc.add(new TextField("Name", sd.getSystemName(), Field.Store.YES));
            doc.add(new StringField("Name_str", sd.getSystemName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(sd.getSystemName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(sd.getSystemName().toLowerCase())));
            doc.add(new TextField("Hierarchy", sd.getSystemName(), Field.Store.YES));
            doc.add(new TextField("SDI_Flag", String.valueOf(sd.getSdiFlag()), Field.Store.YES));
            doc.add(new TextField("SDI_Description", sd.getSdiDescription(), Field.Store.YES));
            doc.add(new TextField("BusinessPurpose", sd.getBusinessPurpose(), Field.Store.YES));
            doc.add(new TextField("SpecialInstructions", sd.getSpecialInstructions(), Field.Store.YES));
            doc.add(new StringField("image", "./images/DiscoverAssets/System.png", Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.SM_SYSTEM_ID)));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));
            String objectType = "SM_SYSTEM";

            doc.add(new StringField("NoOfRatings_str", "" + sd.getNumberOfRatings(), Field.Store.YES));
            addRating(doc, sd.getRatings());
            addType(doc, objectType);
            addTags(doc, sd.getTags());
            addWorkflowStatus(doc, sd.getWorkFlowStatus());
            addSdiClassNames(doc, sd.getSdiClassificationNames());
            addFavorites(doc, sd.getFavoriteUserIds());
            // Systems have no DQ tool, so the flag and tool score are fixed at 0. The profile
            // score is parsed with 0 as the fallback, so a missing or non-numeric value indexes as
            // 0.
            addDqScore(doc, 0, 0f, ApplicationUtil.parseInt(sd.getDataProfileScore(), 0));
            addAccessFields(doc, sd.getAssignedUsers(), sd.getAssignedRoles());
            addAuditHistoryFields(doc, sd.getAuditHistory());
            addKeyValueProperties(doc, sd.getKeyValues(), objectType);

            docList.add(doc);
        }
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)), AMMObjectTypes.SM_SYSTEM_ID, systems.size());
    }

    private void indexEnvironments(List<Environment> envList, boolean isNew) {

        List<Document> docList = new ArrayList<>(envList.size());
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_ENVIRONMENT_ID);
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), AMMObjectTypes.SM_ENVIRONMENT_ID, envList.size());
        Document doc;
        for (Environment env : envList) {
            doc = new Document();

            doc.add(new StringField("id", Integer.toString(env.getEnvironmentId()), Field.Store.YES));
            // "envId" duplicates "id" so environments can be found by a field name that is their
            // own; both hold the decimal environment id.
            doc.add(new StringField("envId", Integer.toString(env.getEnvironmentId()), Field.Store.YES));
            doc.add(new TextField("Name", env.getEnvironmentName(), Field.Store.YES));
            doc.add(new StringField("Name_str", env.getEnvironmentName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(env.getEnvironmentName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(env.getEnvironmentName().toLowerCase())));
            doc.add(new StringField("systemId", Integer.toString(env.getSystemId()), Field.Store.YES));
            doc.add(new TextField("systemName", env.getSysName(), Field.Store.YES));
            String version = Float.toString(env.getVersion());
            // Float.toString gives "1.0" for a version of one; it is widened to "1.00" to match
            // the two-decimal form that mappings and codesets write with "%.2f". Other values pass
            // through unchanged, so 1.5 is stored as "1.5", not "1.50".
            if ("1.0".equals(version)) {
                doc.add(new TextField("version", "1.00", Field.Store.YES));
            } else {
                doc.add(new TextField("version", version, Field.Store.YES));
            }
            doc.add(new TextField("status", env.getStatus(), Field.Store.YES));
            doc.add(new TextField("Hierarchy", env.getObjectPath(), Field.Store.YES));
            doc.add(new TextField("SDI_Flag", String.valueOf(env.getSdiFlag()), Field.Store.YES));
            doc.add(new TextField("SDI_Description", env.getSdiDescription(), Field.Store.YES));
            doc.add(new TextField("IntendedUseDescription", env.getIntendedUseDescription(), Field.Store.YES));
            doc.add(new TextField("Notes", env.getNotes(), Field.Store.YES));
            // A database type that appears in supportedFormats is shown with the file icon, and
            // any other type, including null, with the database icon. The comparison is exact and
            // case-sensitive, so "ERWin" matches and "erwin" does not.
            doc.add(new StringField("image", supportedFormats.contains(env.getDatabaseType()) ? "./images/DiscoverAssets/Env_File.png" : "./images/DiscoverAssets/Env_DB.png", Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.SM_ENVIRONMENT_ID)));
            doc.add(new StringField("NoOfRatings_str", "" + env.getNumberOfRatings(), Field.Store.YES));
            doc.add(new StringField("LastRefreshedBy", env.getLastRefreshedBy(), Field.Store.YES));
            // getLastRefreshedTime must not be null here, or this line throws and the whole batch
            // is lost before addDocuments runs. The epoch millisecond value is stored as a plain
            // decimal string, for example 1700000000000.
            doc.add(new StringField("LastRefreshedTime", "" + env.getLastRefreshedTime().getTime(), Field.Store.YES));
            // The sort key is the same decimal string, so ordering is lexicographic. It matches
            // numeric order only while every value has the same digit count.
            doc.add(new SortedDocValuesField("LastRefreshedTime", new BytesRef("" + env.getLastRefreshedTime().getTime())));
            doc.add(new TextField("DQToolScore", String.valueOf(env.getDqToolScore()), Field.Store.YES));
            doc.add(new TextField("ImpactScore", String.valueOf(env.getImpactScore()), Field.Store.YES));
            doc.add(new TextField("IsDQToolEnable", String.valueOf(env.getDqToolFlag()), Field.Store.YES));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));

            addDatabaseType(doc, env.getDatabaseType());
            addDqScore(doc, env.getDqToolFlag(), env.getDqToolScore(), env.getDqScore());
            addRating(doc, env.getRating());
            addType(doc, objectType);
            addBusinessEntityType(doc, env.getBusinessEntityType());
            addTags(doc, env.getTags());
            addWorkflowStatus(doc, env.getWorkFlowStatus());
            addSdiClassNames(doc, env.getSdiClassificationNames());
            addFavorites(doc, env.getFavoriteUserIds());
            addDataGovernance(doc, env.getDataGovernance());
            addAccessFields(doc, env.getAssignedUsers(), env.getAssignedRoles());
            addAuditHistoryFields(doc, env.getAuditHistory());
            addKeyValueProperties(doc, env.getKeyValues(), objectType);

            docList.add(doc);
        }
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), AMMObjectTypes.SM_ENVIRONMENT_ID, envList.size());
    }

    private void indexReports(List<Report> reports, boolean isNew) {
        List<Document> docList = new ArrayList<>(reports.size());
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_REPORT_ID);
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reports.size());

        // Every report gets this one role-like authority and no user list, so access to reports in
        // the index is granted by authority only and not per user.
        List<String> authorities = new ArrayList<>();
        authorities.add("DI_ALL_REPORTS_VIEW");

        for (Report report : reports) {
            Document doc = new Document();
            doc.add(new StringField("id", "" + report.getReportId(), Field.Store.YES));
            doc.add(new StringField("rootcategoryid", "" + report.getRootCategoryId(), Field.Store.YES));
            // "Catalog_id" has a sort value and a tokenized copy, while "Category_id" holds the
            // same id for exact matching.
            doc.add(new SortedDocValuesField("Catalog_id", new BytesRef("" + report.getCategoryId())));
            doc.add(new TextField("Catalog_id", "" + report.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Name", report.getName(), Field.Store.YES));
            doc.add(new StringField("Name_str", report.getName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(report.getName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(report.getName().toLowerCase())));
            doc.add(new StringField("Category_id", "" + report.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Description", report.getDescription(), Field.Store.YES));
            doc.add(new TextField("Hierarchy", report.getReportHeirarchy(), Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.REPM_REPORT_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.REPM_REPORT_ID)));
            doc.add(new StringField("image", "./images/DiscoverAssets/Report.png", Field.Store.YES));
            doc.add(new TextField("parentIds", report.getParentIds(), Field.Store.YES));
            doc.add(new StringField("parentIds_str", report.getParentIds(), Field.Store.YES));
            doc.add(new StringField("NoOfRatings_str", "" + report.getNumberOfRatings(), Field.Store.YES));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));
            addType(doc, objectType);
            addRating(doc, report.getRating());
            addFavorites(doc, report.getFavoriteUserIds());
            // The list is shared by all report documents in the batch, so changing it changes
            // access for every one of them.
            addAccessFields(doc, null, authorities);
            addAuditHistoryFields(doc, report.getAuditHistory());
            addKeyValueProperties(doc, report.getKeyValues(), objectType);
            docList.add(doc);
        }
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reports.size());
    }

    private void indexCodesets(List<Codeset> codesets, boolean isNew) {
        // Unlike the other indexers, this list is not presized; the result is the same.
        List<Document> docList = new ArrayList<>();
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODESET_ID);
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.CSM_CODESET_ID)), AMMObjectTypes.CSM_CODESET_ID, codesets.size());

        for (Codeset codeset : codesets) {
            Document doc = new Document();
            doc.add(new StringField("id", "" + codeset.getId(), Field.Store.YES));
            doc.add(new StringField("rootcategoryid", "" + codeset.getRootCategoryId(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Catalog_id", new BytesRef("" + codeset.getCategoryId())));
            doc.add(new TextField("Catalog_id", "" + codeset.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Name", codeset.getName(), Field.Store.YES));
            doc.add(new StringField("Name_str", codeset.getName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(codeset.getName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(codeset.getName().toLowerCase())));
            doc.add(new StringField("Category_id", "" + codeset.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Description", codeset.getDescription(), Field.Store.YES));
            doc.add(new TextField("Hierarchy", codeset.getHeirarchy(), Field.Store.YES));
            String versionCodeset = String.format("%.2f", codeset.getVersion());
            doc.add(new TextField("Version", versionCodeset, Field.Store.YES));
            doc.add(new TextField("parentIds", codeset.getParentIds(), Field.Store.YES));
            doc.add(new StringField("parentIds_str", codeset.getParentIds(), Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.CSM_CODESET_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.CSM_CODESET_ID)));
            doc.add(new StringField("image", "./images/DiscoverAssets/Codeset.png", Field.Store.YES));
            doc.add(new StringField("NoOfRatings_str", "" + codeset.getNumberOfRatings(), Field.Store.YES));
            doc.add(new TextField("Published", String.valueOf(codeset.getPublished()), Field.Store.YES));
            doc.add(new TextField("CodesetStatus", codeset.getStatus(), Field.Store.YES));
            doc.add(new StringField("CodesetStatus_str", codeset.getStatus(), Field.Store.YES));
            doc.add(new FacetField("CodesetStatus_facet", codeset.getStatus()));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));
            addType(doc, objectType);
            addRating(doc, codeset.getRating());
            addFavorites(doc, codeset.getFavoriteUserIds());
            addAuditHistoryFields(doc, codeset.getAuditHistory());
            // The cast selects the List<String> overload for the null roles argument; codesets
            // carry users only, with no roles.
            addAccessFields(doc, codeset.getAssignedUsers(), (List<String>) null);
            docList.add(doc);
        }
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.CSM_CODESET_ID)), AMMObjectTypes.CSM_CODESET_ID, codesets.size());
    }

}
