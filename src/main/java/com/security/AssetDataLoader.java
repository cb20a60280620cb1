/*
 * Loads catalog assets from the database and writes them into the discovery search index as Lucene
 * documents. writeIndex is the entry point: on an empty index it writes a placeholder document and
 * stores the license flags, then hands syncAssets to a worker pool. syncAssets chooses object
 * types through getAmmObjectTypes and getSelectedModulesToSync, deletes each type's old documents
 * through SearchIndexWriter, and calls the matching load method and then its index method. Each
 * load method first reads per-type lookup maps (ratings, favorites, audits, assignments, tags, key
 * values, governance), then streams rows, flushes every 20000 objects to the index and returns the
 * rest for the caller to index. The static add* helpers attach shared field families to each
 * Document and pass newly seen dynamic facet names to DiscoverAssetsIndex. The static
 * batchRunning, batchCount and cache fields are set during module selection and read while
 * documents are built, so every instance and thread shares them.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.discoverassets.vo.BusinessTerm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;
import org.json.JSONObject;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.discoverassets.vo.BusinessPolicy;
import com.quarazo.discoverassets.vo.BusinessRule;
import com.raldaro.asset.certification.AssetMaturityCertificationConfiguration;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.document.Field;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.discoverassets.vo.CodeMap;
import com.quarazo.discoverassets.vo.Codeset;
import com.quarazo.discoverassets.vo.CustomObject;
import com.quarazo.discoverassets.vo.RDMTable;
import com.quarazo.discoverassets.vo.Report;
import com.quarazo.discoverassets.vo.Environment;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.quarazo.discoverassets.vo.Column;
import com.quarazo.discoverassets.vo.Table;
import org.apache.lucene.facet.FacetField;
import com.quarazo.discoverassets.vo.Mapping;
import com.ads.api.beans.kv.ExtendedProperty;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.util.DBProperties;
import java.sql.CallableStatement;
import oracle.jdbc.OracleTypes;
import java.util.Iterator;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.quarazo.discoverassets.vo.DataGovernance;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationConstants;
import java.util.HashSet;
import java.util.Objects;
import java.util.Properties;
import org.apache.lucene.document.FloatDocValuesField;
import org.apache.lucene.document.SortedSetDocValuesField;
import org.json.JSONArray;
import com.cs.cmm.common.vo.Project;
import java.util.LinkedList;

/**
 * Instance methods read currentUser to choose the language of log messages and the user recorded
 * on history rows. The row loaders and field helpers are static and share the static fields
 * declared below.
 */
public class AssetDataLoader {

	/**
	 * Bound as the second parameter of the assigned-tags query. The first parameter is the asset's
	 * object type id, so every loader fetches its tags with the same pair of values.
	 */
	private static String tagId = AMMObjectTypes.TAG_ID;
	/**
	 * All document writes and the per-type deletes in syncAssets go through this single writer.
	 * Each index method hands its finished batch to addDocuments.
	 */
	private SearchIndexWriter helper = new SearchIndexWriter(null);
    /**
     * indexEnvironments compares each environment's database type with this list to choose between
     * the file image and the database image. The value compared is the one loadEnvironments has
     * already passed through toDisplayDatabaseType.
     */
    private List<String> supportedFormats = Arrays.asList(new String[]{"XSD", "XMI", "DSV", "JSON", "CWM_XMI_v1.1", "ERWin", "ERWin9",
            "CSV", "MDB"});
	private static final Logger logger = LogManager.getLogger(AssetDataLoader.class.getName());
	/**
	 * Null when no user is given. In that case messages use English_en_US and history rows are
	 * recorded under "Administrator".
	 */
	UserDetails currentUser = null;
	/**
	 * getSelectedModulesToSync sets this from the "includeExtendedProperties" entry of the
	 * DA_OBJECTTYPE_ACCESS preference. While it is false, getKeyValues returns an empty map, and
	 * addKeyValueProperties drops the cache entry and adds no key-value fields. Because it is
	 * static, concurrent syncs see each other's value. It keeps its previous value when the
	 * preference has no such entry.
	 */
	public static boolean batchRunning = false;
	/**
	 * Set from the "historyTimePeriodValue" preference entry. When it is greater than zero,
	 * syncAssets passes it to HistoryDao.updateHistory once the run ends. It is never reset, so a
	 * later run without that entry reuses the last value.
	 */
	private static int batchCount = 0;
	/**
	 * Maps an object type name (the compoundId given to addKeyValueProperties) to the "_kvtxt"
	 * field names already written for that type. Entries grow across batches and are removed only
	 * when a document is built while batchRunning is false.
	 */
	public static HashMap<String, List<String>> cache = new HashMap<String, List<String>>();

	/**
	 * The user may be null; each use of currentUser below checks for that.
	 */
	public AssetDataLoader(UserDetails user) {
		currentUser = user;
	}

	/**
	 * Handle all types of Data sync covered under this Method.
	 */
	private String syncAssets(List<String> list, JobExecutionContext context, Boolean batchChk) {
		// Records every object type id that passed the selection filter, even one whose branch
		// below indexes nothing. The job status uses it when no explicit list was given.
		List<String> logList = new ArrayList<>();
		// Start time passed to the final status log.
		Timestamp timeStamp = CommonDao.getDateTime();
		// Starts as true and is cleared only after every selected type has finished. Any exception
		// caught below leaves it true, so the job status reports the failure message.
		boolean syncFailed = true;
		try {
			// Asset ids eligible to be synced.
			List<String> selectedAssetsId = getSelectedModulesToSync(list);
			// Get all AMM objecttypes.
			HashMap<String, LinkedHashMap<String, String>> objectsList = getAmmObjectTypes(false, null);
			// Keys are the ids of custom node types. The last branch below uses them to decide
			// whether a custom type needs the marketplace license or the glossary license.
			LinkedHashMap<String, String> customObjectsMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.DMP_CUSTOM_NODES, "ID");

			String ammObjectTypeId;
			logger.info("Assets Syncing starting time :: --> {}", new Date());
			// Global start and end entries carry no object type fields (see logSyncStatus) and are
			// written to history on a background thread.
			logSyncStatus("GLOBAL_SYNC_START", "", "", 0);

			// Each inner map holds exactly one entry: getAmmObjectTypes and loadObjectTypes create
			// a new single-entry map for every row, and the report entry also has one. The inner
			// loop therefore runs once per type name.
			for (Map.Entry<String, LinkedHashMap<String, String>> objectTypeGroup : objectsList.entrySet()) {
				for (Map.Entry<String, String> objectTypeEntry : objectTypeGroup.getValue().entrySet()) {

					// The inner map value is the object type id. Every comparison and log entry in
					// this iteration uses it.
					ammObjectTypeId = objectTypeEntry.getValue();
					// Used only for display in logs. Integer.parseInt throws on a non-numeric id,
					// and the outer catch then ends the whole sync, not just this type.
					String assetName = ApplicationUtil.getObjectTitleById(Integer.parseInt(ammObjectTypeId));
					// This is the inner map's key, the catalog type id, or "" for types added by
					// loadObjectTypes. The glossary and custom loaders pass it to their queries
					// and to getAssignments. Loaders that receive "" ignore it.
					String objectType = objectTypeEntry.getKey();

					// A non-null selection skips any type not listed. Types whose deletion and
					// loading are skipped keep their existing documents in the index.
					if (selectedAssetsId != null && !selectedAssetsId.contains(ammObjectTypeId)) {
						continue;
					}

					// Delete Old Data
					logger.info("Deleting old Data for {} at --> {}", assetName, new Date());
					// Old documents for the type are deleted before loading, so searches never
					// return both the old and the new copy of an asset. Types whose branch indexes
					// nothing, such as MM_PROJECT_ID, are only cleared.
					logSyncStatus("ASSET_DELETE_OLD_DATA", assetName, ammObjectTypeId, 0);

					List<String> assetNameIds = new ArrayList<>();
					assetNameIds.add(ammObjectTypeId);
					// Deletion is per type: the list holds just this object type id, and the flag
					// is false.
					helper.deleteSelectedModuleData(assetNameIds, false);

					logger.info("Starting Sync for {} at --> {}", assetName, new Date());
					logSyncStatus("ASSET_SYNC_START", assetName, ammObjectTypeId, 0);

					logList.add(ammObjectTypeId);
					// Only the first matching branch runs. Each known type id is loaded only when
					// its module flag is on. An id that matches none of the earlier conditions
					// reaches the final custom-object branch. Every index call here passes true,
					// while the loaders' 20000-row flushes pass false.
					if (AMMObjectTypes.BGM_TERM_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableBusinessGlossaryManager()) {
						// loadBusinessTerms may already have written full batches of 20000 itself.
						// Only the final partial batch it returns is written here.
						writeBusinessTerms(loadBusinessTerms(objectType, ammObjectTypeId), true);
					} else if (AMMObjectTypes.BGM_POLICY_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableBusinessGlossaryManager()) {
						indexPolicies(loadBusinessPolicies(objectType, ammObjectTypeId), true);
					} else if (AMMObjectTypes.BGM_RULE_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableBusinessGlossaryManager()) {
						indexRules(loadBusinessRules(objectType, ammObjectTypeId), true);
					} else if (AMMObjectTypes.SM_SYSTEM_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMetadataManager()) {
						// Systems, environments, tables and columns pass only the object type id.
						// Their loaders take access and key values from environment assignments
						// and metadata-level defaults.
						indexSystems(loadSystems(ammObjectTypeId), true);
					} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMetadataManager()) {
						indexEnvironments(loadEnvironments(ammObjectTypeId), true);
					} else if (AMMObjectTypes.SM_TABLE_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMetadataManager()) {
						indexTables(loadTables(ammObjectTypeId), true);
					} else if (AMMObjectTypes.SM_COLUMN_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMetadataManager()) {
						indexColumns(loadColumns(ammObjectTypeId), true);
					} else if (AMMObjectTypes.MM_PROJECT_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMappingManager()) {
						// projects are not indexed here
					} else if (AMMObjectTypes.MM_MAPPING_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMappingManager()) {
						// Mapping documents depend on project and subject data that loadMappings
						// reads itself, so project and subject types need no documents of their
						// own in this chain.
						indexMappings(loadMappings(ammObjectTypeId), true);
					} else if (AMMObjectTypes.MM_SUBJECT_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMappingManager()) {
						// subjects are not indexed here
					} else if (AMMObjectTypes.REPM_REPORT_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableReportingManager()) {
						// Reports go through getReports, which reads no assignments. indexReports
						// grants role access to every report document instead.
						indexReports(getReports(ammObjectTypeId), true);
					} else if (AMMObjectTypes.RDM_REFERENCE_TABLE_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableReferenceDataManager()) {
						syncRdmTables(getRdmTables(ammObjectTypeId), true);
					} else if (AMMObjectTypes.CSM_CODESET_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableCodesetManager()) {
						indexCodesets(getCodesets(ammObjectTypeId), true);
					} else if (AMMObjectTypes.CSM_CODEMAP_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableCodesetManager()) {
						syncCodeMaps(getCodeMappings(ammObjectTypeId), true);
					} else if ((customObjectsMap.containsKey(ammObjectTypeId) && Authorizer.isEnableDataMarketplace())
							|| (!customObjectsMap.containsKey(ammObjectTypeId)
									&& Authorizer.isEnableBusinessGlossaryManager())) {
						indexCustomObjects(getCustomObjects(objectType, ammObjectTypeId), true);
					}

					logger.info("Completed sync for {} at --> {}", assetName, new Date());
					logSyncStatus("ASSET_SYNC_END", assetName, ammObjectTypeId, 0);

				} // end for map entrys

			} // end for to check each object
			logger.info("Assets Syncing End time :: --> {}", new Date());
			logSyncStatus("GLOBAL_SYNC_END", "", "", 0);
			// Reached only when every selected type finished without an exception.
			syncFailed = false;

		} catch (Exception e) {
			// One failing type stops all remaining types. The earlier types stay indexed and the
			// later ones keep whatever they had, except a type whose old data was deleted just
			// before the failure.
			logger.error("Exception Occurred during luceneWriteDocumentIndex: ", e);
		} finally {
			// Runs whether the sync succeeded or failed. It sends the period value read from
			// preferences to the history DAO under the discover-assets object id.
			if (batchCount > 0) {
				HistoryDao.updateHistory(Integer.parseInt(AMMObjectTypes.DISCOVER_ASSETS_ID),
						ApplicationUtil.historyType.get("SYNCING").intValue(), batchCount);
			}
			// Auto-unboxing means a null batchChk would throw here. With a null list the status
			// names the types actually started (logList); otherwise it names the requested list.
			if (batchChk)
				logJobStatus(syncFailed ? "Error while Importing Data" : "Data Syncing successfully", context,
						list == null ? logList : list, timeStamp.toString());
		}
		// Always returns null. Callers learn the outcome only through logs, history and the job
		// data map.
		return null;
	}

	/**
	 * Returns at once with null. The sync itself runs later on the worker pool thread, so
	 * exceptions thrown there never reach the caller.
	 */
	public final String writeIndex(List<String> list, JobExecutionContext context, Boolean isBatch) {

		try {
			// Get the list of all files in the index directory.
			String[] allEntries = DiscoverAssetsIndex.indexDirectory.listAll();

			// Checking index is already Created or not .
			if (allEntries.length == 0) {
				logger.info("writing data to index as new");
				List<Document> documents = new ArrayList<>();
				// A single unstored DummyField document gives a newly created index some content
				// before any asset documents exist.
				Document doc = new Document();
				doc.add(new StringField("DummyField", "1", Store.NO));
				documents.add(doc);
				helper.addDocuments(documents, true);

				// Snapshot of the license flag of every module, stored as JSON under
				// MODULE_STATUS_BY_LICENSE_JSON.
				JSONObject modulesStatusByLicense = new JSONObject();

				modulesStatusByLicense.put("BGM_MODULE", Authorizer.isEnableBusinessGlossaryManager());
				modulesStatusByLicense.put("SM_MODULE", Authorizer.isEnableMetadataManager());
				modulesStatusByLicense.put("MM_MODULE", Authorizer.isEnableMappingManager());
				modulesStatusByLicense.put("RM_MODULE", Authorizer.isEnableReportingManager());
				modulesStatusByLicense.put("RDM_MODULE", Authorizer.isEnableReferenceDataManager());
				modulesStatusByLicense.put("CODESET_MODULE", Authorizer.isEnableCodesetManager());
				modulesStatusByLicense.put("DMP_MODULE", Authorizer.isEnableDataMarketplace());

				String prefValue = DatabaseUtil.getAppPreferences("MODULE_STATUS_BY_LICENSE_JSON");
				// Written only when the preference is absent, so later runs never overwrite the
				// first snapshot taken.
				if (prefValue == null) {
					DatabaseUtilDAO preDao = new DatabaseUtilDAO();
					preDao.setAppPreferences("MODULE_STATUS_BY_LICENSE_JSON", modulesStatusByLicense.toString());
				}

				// Calling Async Method to Start Sync Data.
				ApplicationUtil.getSingleWorkerPool().execute(() -> {
					try {
						syncAssets(list, context, isBatch);
					} catch (Exception e) {
						logger.error("Exception Occurred during checkAndWriteData: ", e);
					}
				});

			} else if (list != null && !list.isEmpty()) {
				logger.info("writing data to index as update");
				ApplicationUtil.getSingleWorkerPool().execute(() -> {
					try {
						syncAssets(list, context, isBatch);
					} catch (Exception e) {
						logger.error("Exception Occurred during checkAndWriteData: ", e);
					}
				});
			}

		} catch (Exception e) {
			// Covers failures from listing the index directory and from seeding. Nothing is queued
			// in that case.
			logger.error("Exception Occurred during checkAndWriteData: ", e);
		}
		return null;
	}

	/**
	 * Returns a map from type name to a single-entry map of catalog type id to object type id.
	 * batchSync widens who may run the module query and skips the extra types that non-batch syncs
	 * need.
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getAmmObjectTypes(boolean batchSync, String moduleId) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		HashMap<String, LinkedHashMap<String, String>> objecttypes = new LinkedHashMap<>();

		try {
			conn = ADSConnectionPool.getConnection();

			// The module-specific query runs only with a non-null moduleId, and only when
			// batchSync is set or the glossary or marketplace module is licensed.
			if (batchSync || (Authorizer.isEnableBusinessGlossaryManager() || (Authorizer.isEnableDataMarketplace()))) {
				if (moduleId != null) {

					stmt = SqlQueryLoader.prepareStatement(conn,
							"com.quarazo.discoverassets.util.getammobjecttypesbymoduleid");
					stmt.setString(1, moduleId);
					rs = stmt.executeQuery();
					while (rs.next()) {
						LinkedHashMap<String, String> map = new LinkedHashMap<>();
						String ammObjectType = rs.getString("NAME");
						map.put(rs.getString("CATALOG_TYPE_ID"), rs.getString("OBJECT_TYPE_ID"));
						// Rows with the same NAME replace each other, so the last row returned
						// wins for that name.
						objecttypes.put(ammObjectType, map);
					}
				}
			}

			// With a null moduleId this general query runs instead. The two branches never run
			// together, so reusing stmt and rs does not leave a statement unreleased.
			if (moduleId == null) {
				stmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.discoverassets.util.getammobjecttypes");
				rs = stmt.executeQuery();
				while (rs.next()) {
					LinkedHashMap<String, String> map = new LinkedHashMap<>();
					String ammObjectType = rs.getString("NAME");
					map.put(rs.getString("CATALOG_TYPE_ID"), rs.getString("OBJECT_TYPE_ID"));
					objecttypes.put(ammObjectType, map);
				}
			}

			if (!batchSync) {
				// Adds the metadata, mapping, reference and codeset types with an empty catalog
				// key. They replace any entry of the same name from the queries above.
				loadObjectTypes(objecttypes);

				if (Authorizer.isEnableReportingManager()) {
					// Reports are keyed by their category id. syncAssets never passes this key to
					// the report loader.
					LinkedHashMap<String, String> reportTypeIds = new LinkedHashMap<>();
					reportTypeIds.put(AMMObjectTypes.REPM_CATEGORY_ID, AMMObjectTypes.REPM_REPORT_ID);
					objecttypes.put("REPM_REPORT", reportTypeIds);
				}
			}

		} catch (SQLException e) {
			// On SQLException the partly filled map is returned, so a sync may cover only the
			// types read before the failure.
			logger.error("Exception Occurred during getAMMObjectTypes: ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}

		return objecttypes;
	}

	/**
	 * Converts every term to one document and writes the list in a single addDocuments call.
	 * Logging the start and end with the list size brackets each flush in the application log.
	 */
	private void writeBusinessTerms(List<BusinessTerm> businessTerms, boolean isfromSync) {
		List<Document> documents = new ArrayList<>(businessTerms.size());
		Document document;
		// The type name feeds the Type fields and also serves as the compound id under which
		// addKeyValueProperties caches key-value text fields.
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
				String.valueOf(AMMObjectTypes.BGM_TERM_ID));
		logSyncStatus("BATCH_SYNC_START",
				ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)),
				AMMObjectTypes.BGM_TERM_ID, businessTerms.size());

		for (BusinessTerm businessTerm : businessTerms) {
			document = new Document();
			// Ids are StringFields, so they match only as exact tokens; ints are turned into
			// strings by concatenation.
			document.add(new StringField("id", businessTerm.getId() + "", Store.YES));
			document.add(new StringField("rootcategoryid", businessTerm.getRootCategoryId() + "", Store.YES));
			// The sort value named rootcategoryid_Numeric_S holds the category id, the same value
			// as the stored field of that name added below.
			document.add(new SortedDocValuesField("rootcategoryid_Numeric_S",
					new BytesRef(businessTerm.getCategoryId() + "")));
			document.add(new StringField("Category_id", businessTerm.getCategoryId() + "", Store.YES));
			document.add(
					new StringField("rootcategoryid_Numeric_S", businessTerm.getCategoryId() + "", Store.YES));
			// Catalog_id is added twice: once as a sort value and once as stored, tokenized text
			// for matching.
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(businessTerm.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", businessTerm.getCategoryId() + "", Store.YES));
			// Name is tokenized for full-text search. Name_str is the lowercased whole name for
			// case-insensitive exact matching. The sorted values keep both spellings available for
			// ordering.
			document.add(new TextField("Name", businessTerm.getName(), Store.YES));
			document.add(new StringField("Name_str", businessTerm.getName().toLowerCase(), Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(businessTerm.getName())));
			document.add(
					new SortedDocValuesField("Name_str", new BytesRef(businessTerm.getName().toLowerCase())));
			document.add(new TextField("Description", businessTerm.getDescription(), Store.YES));
			document.add(new TextField("Definition", businessTerm.getDefinition(), Store.YES));
			document.add(new TextField("Notes", businessTerm.getNotes(), Store.YES));
			document.add(new TextField("Valid", businessTerm.getValid(), Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(businessTerm.isSdiFlag()), Store.YES));
			document.add(new TextField("SDI_Description", businessTerm.getSdiDescription(), Store.YES));

			// The hierarchy comes from the query's parentnames column and is searchable as text.
			document.add(new TextField("Hierarchy", businessTerm.getTermHierarchy(), Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_TERM_ID, Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.BGM_TERM_ID + "")));
			// The image path is fixed per asset kind; each index method uses its own file.
			document.add(new StringField("image", "./images/DiscoverAssets/Term.png", Store.YES));
			document.add(new StringField("NoOfRatings_str", businessTerm.getNumberOfRatings() + "", Store.YES));
			// parentIds is indexed both as text, for matching single ids, and as one exact string.
			document.add(new TextField("parentIds", businessTerm.getParentIds(), Store.YES));
			document.add(new StringField("parentIds_str", businessTerm.getParentIds(), Store.YES));

			document.add(new TextField("UserDefined1", businessTerm.getUserDefined1(), Store.YES));
			document.add(new TextField("UserDefined2", businessTerm.getUserDefined2(), Store.YES));
			document.add(new TextField("UserDefined3", businessTerm.getUserDefined3(), Store.YES));
			document.add(new TextField("UserDefined4", businessTerm.getUserDefined4(), Store.YES));
			document.add(new TextField("UserDefined5", businessTerm.getUserDefined5(), Store.YES));
			document.add(new TextField("UserDefined6", businessTerm.getUserDefined6(), Store.YES));
			document.add(new TextField("UserDefined7", businessTerm.getUserDefined7(), Store.YES));
			document.add(new TextField("UserDefined8", businessTerm.getUserDefined8(), Store.YES));
			document.add(new TextField("UserDefined9", businessTerm.getUserDefined9(), Store.YES));
			document.add(new TextField("UserDefined10", businessTerm.getUserDefined10(), Store.YES));

			// Glossary assets are grouped under DATA_LITERACY. Catalog-type assets such as tables
			// and systems use DATA_CATALOG.
			document.add(new StringField("MODULE_CATEGORY_str", "DATA_LITERACY", Store.YES));
			addRating(document, businessTerm.getRating());
			addType(document, objectType);
			addTags(document, businessTerm.getTags());
			businessTerm.getObjectTypeId();

			// addDataValueScore adds nothing when the score is -1, and otherwise reads several
			// keys from the properties JSON.
			addDataValueScore(document, businessTerm.getDataValueScore(),
					businessTerm.getDataValueScoreProps());
			// The object type id picks the maturity configuration that addMaturityLevel serializes
			// into the document.
			addMaturityLevel(document, businessTerm.getMaturityLevel(), businessTerm.getObjectTypeId());
			addWorkflowStatus(document, businessTerm.getWorkflowStatus());
			addSdiClassNames(document, businessTerm.getSdiClassificationNames());
			addFavorites(document, businessTerm.getFavoriteUserIds());
			// Users and roles become AllowedUsers and AllowedRoles exact-match fields. Null lists
			// add nothing.
			addAccessFields(document, businessTerm.getAssignedUsers(), businessTerm.getAssignedRoles());

			addAuditHistoryFields(document, businessTerm.getAuditHistory());
			addDataGovernance(document, businessTerm.getDataGovernance());
			addKeyValueProperties(document, businessTerm.getKeyValues(), objectType);
			documents.add(document);
		}

		// The flag from the caller is passed straight through: true for the final write from
		// syncAssets, false for flushes inside the loader.
		helper.addDocuments(documents, isfromSync);
		logSyncStatus("BATCH_SYNC_END",
				ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)),
				AMMObjectTypes.BGM_TERM_ID, businessTerms.size());
	}

	/**
	 * Logs the outcome of a batch sync and records it in the job's data (isJobSuccess,
	 * jobStatusMessage, jobStartDateTime, syncedObjectTypeIds) when the sync runs as a job.
	 */
	private static void logJobStatus(String message, JobExecutionContext context, List<String> objectTypeIds, String startTime) {
		// The message, type list and start time always go to the application log, whether or not a
		// job context exists.
		logger.info("{} (object types {}, started {})", message, objectTypeIds, startTime);
		// Only a Quartz run has a context. Manual syncs get the log line but no job data.
		if (context != null && context.getJobDetail() != null) {
			JobDataMap data = context.getJobDetail().getJobDataMap();
			// Success is derived by comparing with the exact failure text used in syncAssets.
			// Changing that text there without changing it here would report failed runs as
			// successful.
			data.put("isJobSuccess", String.valueOf(!"Error while Importing Data".equals(message)));
			data.put("jobStatusMessage", message);
			data.put("jobStartDateTime", startTime);
			// The ids are joined with commas, e.g. ["12","15"] gives "12,15". The list must not be
			// null, and syncAssets never passes null.
			data.put("syncedObjectTypeIds", String.join(",", objectTypeIds));
		}
	}


	/**
	 * Builds a localized message for one sync event and writes it as JSON. BATCH_* events go to
	 * the application log; every other key goes to the history table.
	 */
	private void logSyncStatus(String messageKey, String assetName, String assetObjTypeId, int assetObjCount) {

		String message = "";
		// Set only for the BATCH_* keys, which occur once per flushed batch and go only to the
		// application log.
		Boolean logToTexFile = false;
		// Set for the ASSET_* keys. For those, the JSON leaves out objectsCount, because the
		// caller passes 0.
		Boolean isSchedular = false;
		String language = "English_en_US";
		// Falls back to English_en_US when no user is set. Otherwise the user's language chooses
		// the message bundle.
		if (currentUser == null) {
			language = "English_en_US";
		} else {
			language = currentUser.getLanguage();
		}

		Boolean isGlobal = false;

	
		// Each key picks a bundle entry. Asset and batch messages append or embed the asset's
		// display title; global ones carry no asset name.
		switch (messageKey) {

//global
				
		case "GLOBAL_SYNC_START":
			isGlobal = true;
			message = LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.assetssyncingstartingtime");
			break;

		
		case "GLOBAL_SYNC_END":
			isGlobal = true;
			message = LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.assetssyncingendtime");
			break;
			
//asset
			
		case "ASSET_DELETE_OLD_DATA":
			message = LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.deletingolddatafor")
					+ assetName;
			isSchedular = true;
			break;
			
		case "ASSET_SYNC_START":
			message =LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.startingsyncfor")
					+ assetName;
			isSchedular = true;
			break;

		case "ASSET_SYNC_END":
			message = LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.completedsyncfor")
					+ assetName;
			isSchedular = true;
			break;
  
	//batch       
			
		case "BATCH_SYNC_START":
			message = LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.writing") + assetName + LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.toindexisstarting");
			logToTexFile = true;
			break;
			
		case "BATCH_SYNC_END":
			message = LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.writing")+ assetName + LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.toindexiscompleted");
			logToTexFile = true;
			break;
			
		default:
			// An unknown key is logged with itself as prefix and still written to history, since
			// logToTexFile stays false.
			message = messageKey+LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.doesnotmatchtoanydefinedtype");
			
		}

		try {

			JSONObject logStatus = new JSONObject();
			// Global events leave out objectType, objectTypeId and count. Every event carries
			// message, state and time.
			if (isGlobal) {

			} else {

				logStatus.put("objectType", assetName);
				logStatus.put("objectTypeId", assetObjTypeId);
				if (!isSchedular) {
					logStatus.put("objectsCount", assetObjCount);
				}
			}
			logStatus.put("message", message);
			logStatus.put("state", messageKey);
			logStatus.put("time", new Date());
			String logJson = logStatus.toString();

			// BATCH events are written to the application log as one JSON line, so batch-level
			// detail never reaches the history table.
			if (logToTexFile) {
				logger.info(logJson);
			} else {
				// Create a new thread
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The object id is -1 and the owner is the discover-assets object type.
						// The user id falls back to "Administrator" when no user is set.
						HistoryDao.insertHistory(ApplicationUtil.historyType.get("SYNCING").intValue(), logJson, -1,
								Integer.parseInt(AMMObjectTypes.DISCOVER_ASSETS_ID),
								(currentUser == null ? "Administrator" : currentUser.getUserId()));
					}
				});

				// Start the thread
				thread.start();
			}

		} catch (Exception e) {
			// Catches errors from building the JSON and starting the thread. Errors inside the
			// thread are not caught here.
			logger.error("Error in logSyncStatusToRMHistory", e);
		}
	}



    public static HashMap<String, List<String>> listsByKey = new HashMap<>();

    /**
     * Adds nothing when the audit record is null. Otherwise creator and modifier are searchable
     * text, and both dates are stored and sortable.
     */
    private static void addAuditHistoryFields(Document inDocument, AuditHistory auditRec) {
		if(auditRec != null) {
			inDocument.add(new TextField("CreatedBy", auditRec.getCreatedBy(), Field.Store.YES));
			// Dates are stored as epoch-millisecond strings. Sorting by their bytes matches time
			// order only while every value has the same number of digits.
			inDocument.add(new TextField("CreatedDateTime", auditRec.getCreatedDate(true).getTime()+"", Field.Store.YES));
			inDocument.add(new SortedDocValuesField("CreatedDateTime", new BytesRef(auditRec.getCreatedDate(true).getTime()+"")));
			// An empty last modifier is stored as "", so every document with an audit record has a
			// ModifiedBy field.
			inDocument.add(new TextField("ModifiedBy", StringUtils.isEmpty(auditRec.getLastModifiedBy())? "":auditRec.getLastModifiedBy(), Field.Store.YES));
			inDocument.add(new TextField("ModifiedDateTime", auditRec.getLastModifiedDate(true).getTime()+"", Field.Store.YES));
			inDocument.add(new SortedDocValuesField("ModifiedDateTime", new BytesRef(auditRec.getLastModifiedDate(true).getTime()+"")));
		}
	}

	/**
	 * The userId argument receives the catalog type id from syncAssets. It is bound as the first
	 * query parameter and also selects the assignments.
	 */
	private List<BusinessTerm> loadBusinessTerms(String userId, String objecttypeid) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<BusinessTerm> buntermList = new ArrayList<BusinessTerm>();
		// Each lookup map below is read with one query over the whole type before the main query
		// runs. The row loop then joins them by object id with no further queries.
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(objecttypeid));
		HashMap dataGovOwners = loadGovernanceResponsibilities(
				Integer.parseInt(objecttypeid));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objecttypeid));
		HashMap<String, AuditHistory> audits = getAuditHistory(objecttypeid);
		// Assignments are keyed by object id and then by scope type: the user catalog id or the
		// security role catalog id.
		HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers = getAssignments(Integer.valueOf(userId));
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.valueOf(objecttypeid));
		// Returns an empty map unless batchRunning is set. Terms then carry no key values.
		HashMap<String, List<KeyValue>> keyvalueList = getKeyValues(Integer.valueOf(objecttypeid));
		/**  Get DQ score configurations **/
		ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(String.valueOf(objecttypeid));
		/**  Get Asset Maturity Certification configurations **/
		AssetMaturityCertificationConfiguration maturityConf = AssetMaturityCertificationService.getInstance().getMasterConfiguration(objecttypeid, null, false);
		
		// Key values stored at catalog level under "<catalogs id>_-1" apply to every term.
		// mergeKeyValues adds them under each term's own values.
		String defaultObjectKeyId = AMMObjectTypes.BGM_TERM_CATALOGS_ID + "_-1";
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// Tags are keyed by the object id as a string, so the lookup below uses rs.getString
			// rather than getInt.
			HashMap tags = loadAssignedTags(objecttypeid, tagId, con, true);
			pst = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getbusinesstermdata");
			pst.setString(1, userId);
			pst.setString(2, objecttypeid);
			pst.setString(3, objecttypeid);
			// Six parameters in the order the query expects: the catalog type id, the object type
			// id three times and DatabaseUtil.c twice.
			pst.setInt(4, DatabaseUtil.c);
			pst.setString(5, objecttypeid);
			pst.setInt(6, DatabaseUtil.c);
			rs = pst.executeQuery();
			BusinessTerm busterm;
			while (rs.next()) {
				busterm = new BusinessTerm();
				busterm.setId(rs.getInt("BUS_TERM_ID"));
				busterm.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				busterm.setName(rs.getString("BUS_TERM_NAME"));
				busterm.setDescription(rs.getString("DESCRIPTION"));
				busterm.setDefinition(rs.getString("DEFINITION"));
				busterm.setNotes(rs.getString("NOTES"));
				busterm.setValid(rs.getString("VALID"));
				(busterm)
						.setSdiClassificationNames(sdiClassifications.get(rs.getInt("BUS_TERM_ID")));
				busterm.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				// Only an exact "Y" sets the SDI flag; null, "y" and "N" all give false.
				busterm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				busterm.setTags((List) tags.get(rs.getString("BUS_TERM_ID")));
				busterm.setTermHierarchy(rs.getString("parentnames"));
				busterm.setCategoryId(rs.getInt("CATEGORY_ID"));
				busterm.setParentIds(rs.getString("parentids"));
				busterm.setObjectTypeId(Integer.parseInt(objecttypeid));
				// Terms without a rating row keep BusinessTerm's defaults for rating and count.
				// addRating then adds nothing when the rating is null.
				if (bupRatings.containsKey(busterm.getId())
						&& bupRatings.get(busterm.getId()) != null) {
					busterm.setRating(bupRatings.get(busterm.getId()).rating);
					(busterm)
							.setNumberOfRatings(bupRatings.get(busterm.getId()).numberOfRatings);
				}
				if (favorites.containsKey(busterm.getId())
						&& favorites.get(busterm.getId()) != null) {
					busterm.setFavoriteUserIds(favorites.get(busterm.getId()));
				}

				// The audit key is "<object id>_<object type id>", the same form getAuditHistory
				// builds from its OBJECTID and OBJECTTYPEID columns, e.g. "42_5".
				AuditHistory auditRec = audits.get(rs.getInt("BUS_TERM_ID") + "_" + objecttypeid);
				if (auditRec != null) {
					busterm.setAuditHistory(auditRec);
				}
				/**
				 * Data value score
				 */
				if (scoreConfiguration.isScoreEnabled()) {
					// An empty or null column becomes an empty JSON object and a score of 0. For
					// example {"DATA_VALUE_SCORE":72} gives 72. The score and JSON then go to
					// DataValueScoreService to build the display properties.
					String dvsVal = rs.getString("data_value_score");
					JSONObject dvsJson = StringUtils.isEmpty(dvsVal) ? new JSONObject() : new JSONObject(dvsVal);
					busterm.setDataValueScore(
							dvsJson.has("DATA_VALUE_SCORE") ? dvsJson.getInt("DATA_VALUE_SCORE")
									: 0);
					busterm.setDataValueScoreProps(DataValueScoreService.getDataValueScoreJson(scoreConfiguration, dvsJson, busterm.getDataValueScore()));
				}
				
				/**
				 * Asset maturity level
				 */
				if(maturityConf.isEnabled()) {
					// The raw MATURITY_LEVEL value is formatted by the certification service into
					// the JSON that addMaturityLevel reads back.
					String ammVal = rs.getString("MATURITY_LEVEL");					
					BusinessTerm bt = busterm;					
					bt.setMaturityLevel(AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(ammVal, Integer.parseInt(objecttypeid)).toString());
				}
				
				busterm.setUserDefined1(rs.getString("USER_DEFINED_1"));
				busterm.setUserDefined2(rs.getString("USER_DEFINED_2"));
				busterm.setUserDefined3(rs.getString("USER_DEFINED_3"));
				busterm.setUserDefined4(rs.getString("USER_DEFINED_4"));
				busterm.setUserDefined5(rs.getString("USER_DEFINED_5"));
				busterm.setUserDefined6(rs.getString("USER_DEFINED_6"));
				busterm.setUserDefined7(rs.getString("USER_DEFINED_7"));
				busterm.setUserDefined8(rs.getString("USER_DEFINED_8"));
				busterm.setUserDefined9(rs.getString("USER_DEFINED_9"));
				busterm.setUserDefined10(rs.getString("USER_DEFINED_10"));
				busterm.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				// Assignments are looked up by ROOTCATEGORYID, not by term id, so every term under
				// one root category gets the same users and roles.
				ArrayList<String> users = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));

				busterm.setAssignedUsers(users);
				busterm.setAssignedRoles(roles);
				// Governance entries are keyed by object id and then by role group id. Terms with
				// none get null, and addDataGovernance skips null.
				busterm.setDataGovernance((HashMap) dataGovOwners.get(rs.getInt("BUS_TERM_ID")));
				// The term's own values take precedence; catalog-level defaults fill in keys the
				// term lacks.
				busterm.setKeyValues(mergeKeyValues(keyvalueList.get(objecttypeid + "_"+busterm.getId()), keyvalueList.get(defaultObjectKeyId)));
				buntermList.add(busterm);
				count++;
				// Flushes every 20000 rows so memory stays bounded. For example, 45000 rows give
				// two flushes of 20000, and the returned list holds the last 5000 for syncAssets
				// to write.
				if(count == 20000) {
					count = 0;
					writeBusinessTerms(buntermList, false);
					buntermList.clear();
				}
			}
		} catch (SQLException sqe) {
			// On SQLException the rows read so far are still returned and indexed by the caller.
			logger.error("Exception Occurred during getBusinessTermData: ", sqe);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return buntermList;
	}

	/**
	 * The object's own entries are listed first. Defaults with the same key copy their
	 * discover-asset flag and published flag onto those entries, and defaults with new keys are
	 * appended. For example, object [A] plus defaults [A, B] gives [A with the default flags, B].
	 */
	public static List<KeyValue> mergeKeyValues(List<KeyValue> objectKeyValue, List<KeyValue> defaultKeyValue) {
		List<KeyValue> merged = new ArrayList<>();
		// A null object list counts as empty, so the result can consist of defaults only. Two
		// nulls give an empty list.
		if (objectKeyValue != null) {
			merged.addAll(objectKeyValue);
		}

		if (defaultKeyValue != null && !defaultKeyValue.isEmpty()) {
			// The flags are set on the KeyValue instances taken from the object list, so those
			// shared objects change too. With duplicate keys in that list, only the last instance
			// per key receives the default flags.
			HashMap<String, KeyValue> objectKeyValueMap = new HashMap<>();
			for(KeyValue kv : merged){
				objectKeyValueMap.put(kv.getKey(), kv);
			}
			
			for(KeyValue kv : defaultKeyValue){
				if(objectKeyValueMap.containsKey(kv.getKey())){
					objectKeyValueMap.get(kv.getKey()).setDiscoverAssetProperty(kv.getDiscoverAssetProperty());
					objectKeyValueMap.get(kv.getKey()).setPublished(kv.isPublished());
				}
			}
			
            Set<String> mergedKeys = objectKeyValueMap.keySet();
			// Defaults are appended only when their key is absent from the object's entries, so
			// each default key appears at most once beside the object's own keys.
			merged.addAll(defaultKeyValue.stream().filter(e -> !mergedKeys.contains(e.getKey())).collect(Collectors.toList()));
		}
		return merged;
	}

	/**
	 * Looks up the assignment map by object id and then by catalog id. The result is null, not an
	 * empty list, when either key is missing. The cast relies on getAssignments storing
	 * ArrayLists.
	 */
	private static ArrayList getAssignedIds(HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers,
			int objectId, int userCatalogId) {
		return (ArrayList) assignedUsers.getOrDefault(objectId, new HashMap<>()).get(userCatalogId);
	}

	/**
	 * Mirrors loadBusinessTerms but reads policy columns (ID, NAME, parent_path, CATALOG_ID). It
	 * flushes through indexPolicies every 20000 rows.
	 */
	private List<BusinessPolicy> loadBusinessPolicies(String userId, String objecttypeid) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<BusinessPolicy> buspolicyList = new ArrayList<BusinessPolicy>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(objecttypeid));
		HashMap dataGovOwners = loadGovernanceResponsibilities(
				Integer.parseInt(objecttypeid));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objecttypeid));
		HashMap<String, AuditHistory> audits = getAuditHistory(objecttypeid);
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.valueOf(objecttypeid));
		HashMap<String, List<KeyValue>> keyvalueList = getKeyValues(Integer.valueOf(objecttypeid));
		/**  Get DQ score configurations **/
		ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(String.valueOf(objecttypeid));
		/**  Get Asset Maturity Certification configurations **/
		AssetMaturityCertificationConfiguration maturityConf = AssetMaturityCertificationService.getInstance().getMasterConfiguration(objecttypeid, null, false);
		
		// Policy-wide key values sit under the policy catalogs id with "_-1", and each policy's
		// own values are merged over them.
		String defaultObjectKeyId = AMMObjectTypes.BGM_POLICY_CATALOGS_ID + "_-1";
		int count = 0;
		try {
			// Unlike the term loader, assignments are read inside the try block, so an SQL failure
			// there is caught by the same handler as the main query.
			HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers = getAssignments(Integer.valueOf(userId));

			con = ADSConnectionPool.getConnection();
			HashMap tags = loadAssignedTags(objecttypeid, tagId, con, true);
			pst = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getbusinesspolicydata");
			pst.setString(1, userId);
			pst.setString(2, objecttypeid);
			
			pst.setString(3, objecttypeid);
			// Same parameter layout as the term query: the catalog type id, the object type id
			// three times, and DatabaseUtil.c twice.
			pst.setInt(4, DatabaseUtil.c);
			pst.setString(5, objecttypeid);
			pst.setInt(6, DatabaseUtil.c);

			rs = pst.executeQuery();
			BusinessPolicy buspolicy;
			while (rs.next()) {
				buspolicy = new BusinessPolicy();
				buspolicy.setId(rs.getInt("ID"));
				buspolicy.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				buspolicy.setName(rs.getString("NAME"));
				buspolicy.setDescription(rs.getString("Description"));
				buspolicy.setDefinition(rs.getString("Definition"));
				buspolicy.setNotes(rs.getString("Notes"));
				buspolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				(buspolicy)
						.setSdiClassificationNames(sdiClassifications.get(rs.getInt("ID")));
				buspolicy.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				buspolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				buspolicy.setTags((List) tags.get(rs.getString("ID")));
				// parent_path fills the policy hierarchy, which indexPolicies writes to the
				// Hierarchy field.
				buspolicy.setPolicyHeirarchy(rs.getString("parent_path"));
				buspolicy.setParentIds(rs.getString("parentids"));
				buspolicy.setCategoryId(rs.getInt("CATALOG_ID"));				
				buspolicy.setObjectTypeId(Integer.parseInt(objecttypeid));
				if (bupRatings.containsKey(buspolicy.getId())
						&& bupRatings.get(buspolicy.getId()) != null) {
					buspolicy.setRating(bupRatings.get(buspolicy.getId()).rating);
					(buspolicy)
							.setNumberOfRatings(bupRatings.get(buspolicy.getId()).numberOfRatings);
				}

				if (favorites.containsKey(buspolicy.getId())
						&& favorites.get(buspolicy.getId()) != null) {
					buspolicy.setFavoriteUserIds(favorites.get(buspolicy.getId()));
				}

				AuditHistory auditRec = audits.get(rs.getInt("ID") + "_" + objecttypeid);
				if (auditRec != null) {
					buspolicy.setAuditHistory(auditRec);
				}
				
				/**
				 * Data value score
				 */
				if (scoreConfiguration.isScoreEnabled()) {
					String dvsVal = rs.getString("data_value_score");
					JSONObject dvsJson = StringUtils.isEmpty(dvsVal) ? new JSONObject() : new JSONObject(dvsVal);
					// A missing DATA_VALUE_SCORE key gives 0, and the score properties are still
					// built from the configuration.
					buspolicy.setDataValueScore(dvsJson.has("DATA_VALUE_SCORE") ? dvsJson.getInt("DATA_VALUE_SCORE") : 0);
					buspolicy.setDataValueScoreProps
										(DataValueScoreService.getDataValueScoreJson(scoreConfiguration, dvsJson, buspolicy.getDataValueScore()));
				}
				
				/**
				 * Asset maturity level
				 */
				if(maturityConf.isEnabled()) {
					String ammVal = rs.getString("MATURITY_LEVEL");					
					BusinessPolicy bp = buspolicy;					
					bp.setMaturityLevel(AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(ammVal, Integer.parseInt(objecttypeid)).toString());
				}
				
				buspolicy.setUserDefined1(rs.getString("USER_DEFINED_1"));
				buspolicy.setUserDefined2(rs.getString("USER_DEFINED_2"));
				buspolicy.setUserDefined3(rs.getString("USER_DEFINED_3"));
				buspolicy.setUserDefined4(rs.getString("USER_DEFINED_4"));
				buspolicy.setUserDefined5(rs.getString("USER_DEFINED_5"));
				buspolicy.setUserDefined6(rs.getString("USER_DEFINED_6"));
				buspolicy.setUserDefined7(rs.getString("USER_DEFINED_7"));
				buspolicy.setUserDefined8(rs.getString("USER_DEFINED_8"));
				buspolicy.setUserDefined9(rs.getString("USER_DEFINED_9"));
				buspolicy.setUserDefined10(rs.getString("USER_DEFINED_10"));
				buspolicy.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				// Access comes from the root category, the same as for terms, so all policies
				// under one root share users and roles.
				ArrayList<String> users = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				buspolicy.setAssignedUsers(users);
				buspolicy.setAssignedRoles(roles);
				buspolicy.setDataGovernance((HashMap) dataGovOwners.get(rs.getInt("ID")));
				buspolicy.setKeyValues(mergeKeyValues(keyvalueList.get(objecttypeid + "_" + buspolicy.getId()), keyvalueList.get(defaultObjectKeyId)));
				buspolicyList.add(buspolicy);
				count++;
				// Same 20000-row flush: the batch goes to indexPolicies with false and the list
				// starts again.
				if(count == 20000) {
					count = 0;
					indexPolicies(buspolicyList, false);
					buspolicyList.clear();
				}
			}
		} catch (SQLException sqe) {
			logger.error("Exception Occurred during getBusinessPolicyData: ", sqe);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return buspolicyList;
	}

	/**
	 * Mirrors the policy loader for rules and adds the Objective column. It reads no user-defined
	 * columns, so indexRules writes none.
	 */
	private List<BusinessRule> loadBusinessRules(String userId, String objecttypeid) {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<BusinessRule> busruleList = new ArrayList<BusinessRule>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(objecttypeid));
		HashMap dataGovOwners = loadGovernanceResponsibilities(
				Integer.parseInt(objecttypeid));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objecttypeid));
		HashMap<String, AuditHistory> audits = getAuditHistory(objecttypeid);
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.valueOf(objecttypeid));
		HashMap<String, List<KeyValue>> keyvalueList = getKeyValues(Integer.valueOf(objecttypeid));
		/**  Get DQ score configurations **/
		ScoreConfiguration scoreConfiguration = DataValueScoreService.getScoreConfiguration(String.valueOf(objecttypeid));
		// Rule-wide key values are stored under the rule catalogs id with "_-1".
		String defaultObjectKeyId = AMMObjectTypes.BGM_RULE_CATALOGS_ID + "_-1";
		/**  Get Asset Maturity Certification configurations **/
		AssetMaturityCertificationConfiguration maturityConf = AssetMaturityCertificationService.getInstance().getMasterConfiguration(objecttypeid, null, false);
		int count = 0;
		try {
			HashMap<Integer, HashMap<Integer, List<String>>> assignedUsers = getAssignments(Integer.valueOf(userId));

			con = ADSConnectionPool.getConnection();
			HashMap tags = loadAssignedTags(objecttypeid, tagId, con, true);
			pst = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getbusinessruledata");
			pst.setString(1, userId);
			pst.setString(2, objecttypeid);
			pst.setString(3, objecttypeid);
			pst.setInt(4, DatabaseUtil.c);
			pst.setString(5, objecttypeid);
			pst.setInt(6, DatabaseUtil.c);

			rs = pst.executeQuery();
			BusinessRule busrule;
			while (rs.next()) {
				busrule = new BusinessRule();
				busrule.setId(rs.getInt("ID"));
				busrule.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				busrule.setName(rs.getString("NAME"));
				busrule.setDescription(rs.getString("Description"));
				busrule.setDefinition(rs.getString("Definition"));
				busrule.setNotes(rs.getString("Notes"));
				// Objective is stored on the rule and indexed as its own text field by indexRules.
				busrule.setObjective(rs.getString("Objective"));
				busrule.setSdiClassificationNames(sdiClassifications.get(rs.getInt("ID")));
				busrule.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				busrule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				busrule.setTags((List) tags.get(rs.getString("ID")));
				busrule.setRuleHeirarchy(rs.getString("parent_path"));
				busrule.setParentIds(rs.getString("parentids"));
				busrule.setCategoryId(rs.getInt("CATALOG_ID"));
				busrule.setObjectTypeId(Integer.parseInt(objecttypeid));
				if (bupRatings.containsKey(busrule.getId())
						&& bupRatings.get(busrule.getId()) != null) {
					busrule.setRating(bupRatings.get(busrule.getId()).rating);
					busrule.setNumberOfRatings(bupRatings.get(busrule.getId()).numberOfRatings);
				}

				if (favorites.containsKey(busrule.getId())
						&& favorites.get(busrule.getId()) != null) {
					busrule.setFavoriteUserIds(favorites.get(busrule.getId()));
				}
				AuditHistory auditRec = audits.get(rs.getInt("ID") + "_" + objecttypeid);
				if (auditRec != null) {
					busrule.setAuditHistory(auditRec);
				}
				// Users and roles are computed before the score and maturity steps, but both are
				// keyed only by the root category.
				ArrayList<String> users = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignedUsers, rs.getInt("ROOTCATEGORYID"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				
				/**
				 * Data value score
				 */
				if (scoreConfiguration.isScoreEnabled()) {
					String dvsVal = rs.getString("data_value_score");
					JSONObject dvsJson = StringUtils.isEmpty(dvsVal) ? new JSONObject() : new JSONObject(dvsVal);
					busrule.setDataValueScore(dvsJson.has("DATA_VALUE_SCORE") ? dvsJson.getInt("DATA_VALUE_SCORE") : 0);
					busrule.setDataValueScoreProps
										(DataValueScoreService.getDataValueScoreJson(scoreConfiguration, dvsJson, busrule.getDataValueScore()));
				}
				
				/**
				 * Asset maturity level
				 */
				if(maturityConf.isEnabled()) {
					String ammVal = rs.getString("MATURITY_LEVEL");					
					BusinessRule br = busrule;					
					br.setMaturityLevel(AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(ammVal, Integer.parseInt(objecttypeid)).toString());
				}
				
				busrule.setAssignedUsers(users);
				busrule.setAssignedRoles(roles);
				busrule.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				busrule.setDataGovernance((HashMap) dataGovOwners.get(rs.getInt("ID")));
				busrule.setKeyValues(mergeKeyValues(keyvalueList.get(objecttypeid + "_" + busrule.getId()), keyvalueList.get(defaultObjectKeyId)));
				busruleList.add(busrule);
				count++;
				// Flushes every 20000 rules through indexRules with false. The remainder is
				// returned to syncAssets.
				if(count == 20000) {
					count = 0;
					indexRules(busruleList, false);
					busruleList.clear();
				}
			}
		} catch (SQLException sqe) {
			logger.error("Exception Occurred during getBusinessRuleData: ", sqe);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return busruleList;
	}


	public static HashMap<String, List<String>> stringListsByKey = new HashMap<>();

	/**
	 * viewId receives the catalog type id and i the custom object type id. One reader serves every
	 * custom type, including marketplace ones.
	 */
	private List<CustomObject> getCustomObjects(String viewId, String i) {
		Connection con = null;
		PreparedStatement getCustomObjectData = null;
		ResultSet rs = null;
		int type = Integer.parseInt(i);

		List<CustomObject> customObjects = new ArrayList<CustomObject>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(type);
		HashMap governanceResponsibilities = loadGovernanceResponsibilities(type);
		HashMap<Integer, List<String>> favorites = getFavorites(type);
		HashMap<String, AuditHistory> auditHistory = getAuditHistory(i);
		HashMap<Integer, HashMap<Integer, List<String>>> assignmentsMap = getAssignments(Integer.valueOf(viewId));
		HashMap<Integer, List<String>> sdiAssociations = getSdiAssociations(Integer.valueOf(i));
		// Raw map: values are List<KeyValue> keyed by "<type id>_<object id>", and are cast at the
		// merge below.
		HashMap keyValues = getKeyValues(Integer.valueOf(i));

		ScoreConfiguration config = DataValueScoreService.getScoreConfiguration(String.valueOf(i));
		AssetMaturityCertificationConfiguration maturityConfiguration = AssetMaturityCertificationService.getInstance()
				.getMasterConfiguration(i, null, false);

		MastersBag.MasterTypes masterType = MastersBag.MasterTypes.AMM_OBJECT_TYPES;
		// The catalogs entry is found by name: the type's own master name plus "_CATALOGS". For a
		// type named X, the id of "X_CATALOGS" becomes the key-value default prefix.
		String catalogResourceId = MastersBag.getId(masterType, MastersBag.getName(masterType, i) + "_CATALOGS");
		String keyValuesIndex = catalogResourceId + "_-1";

		// The type definition decides whether the Definition column is used. When it is disabled,
		// definitions are indexed as "".
		CustomTypeForm customTypeForm = new CustomTypeFormLoader().getCustomTypeById(Integer.parseInt(i));

		try {

			con = ADSConnectionPool.getConnection();
			HashMap<String, List<String>> assignedTags = loadAssignedTags(i, tagId, con, true);

			getCustomObjectData = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getcustomobjectdata");
			getCustomObjectData.setString(1, viewId);
			getCustomObjectData.setString(2, i);
			getCustomObjectData.setString(3, i);
			// Nine parameters: the catalog type id, the custom type id several times and
			// DatabaseUtil.queryFlag twice, in the order the query expects.
			getCustomObjectData.setInt(4, DatabaseUtil.queryFlag);
			getCustomObjectData.setString(5, i);
			getCustomObjectData.setInt(6, DatabaseUtil.queryFlag);
			getCustomObjectData.setString(7, i);
			getCustomObjectData.setString(8, i);
			getCustomObjectData.setString(9, i);
			
			rs = getCustomObjectData.executeQuery();
			int indexingCount = 0;
			while (rs.next()) {
				CustomObject customObject = new CustomObject();
				customObject.setId(rs.getInt("ID"));
				customObject.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				customObject.setName(rs.getString("NAME"));
				customObject.setDescription(rs.getString("Description"));
				customObject.setDefinition(customTypeForm.isDefinitionEnabled() ? rs.getString("Definition") : "");
				customObject.setSdiClassificationNames(sdiAssociations.get(rs.getInt("ID")));
				customObject.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				customObject.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				// Tags are keyed by the string object id, the same as for glossary types.
				customObject.setTags(assignedTags.get(rs.getString("ID")));
				customObject.setCustomObjHeirarchy(rs.getString("parentnames"));
				customObject.setParentIds(rs.getString("parentids"));
				customObject.setCategoryId(rs.getInt("CATEGORY_ID"));
				customObject.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				customObject.setObjectTypeId(Integer.parseInt(i));
				if (bupRatings.containsKey(customObject.getId()) && bupRatings.get(customObject.getId()) != null) {
					customObject.setRating(bupRatings.get(customObject.getId()).rating);
					customObject.setNumberOfRatings(bupRatings.get(customObject.getId()).numberOfRatings);
				}
				if (favorites.containsKey(customObject.getId()) && favorites.get(customObject.getId()) != null) {
					customObject.setFavoriteUserIds(favorites.get(customObject.getId()));
				}

				if (config.isScoreEnabled()) {
					String s = rs.getString("data_value_score");

					JSONObject scoreJSON = StringUtils.isEmpty(s) ? new JSONObject() : new JSONObject(s);
					// With an empty column the score is 0, and display properties are still built
					// from the configuration.
					customObject.setDataValueScore(scoreJSON.has("DATA_VALUE_SCORE") ? scoreJSON.getInt("DATA_VALUE_SCORE") : 0);
					customObject.setDataValueScoreProps(DataValueScoreService.getDataValueScoreJson(config, scoreJSON, customObject.getDataValueScore()));
				}

				if (maturityConfiguration.isEnabled()) {
					customObject.setMaturityLevel(
							AssetMaturityCertificationService.getInstance()
							.formatAssetMaturityJson(rs.getString("MATURITY_LEVEL"), Integer.parseInt(i))
							.toString());
				}

				AuditHistory audit = auditHistory.get(rs.getInt("ID") + "_" + i);
				if (audit != null) {
					customObject.setAuditHistory(audit);
				}

				
				// Users and roles come from the root category's assignments, so objects in the
				// same root category share access.
				ArrayList<String> assignedUsers = getAssignedIds(assignmentsMap, rs.getInt("ROOTCATEGORYID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> assignedRoles = getAssignedIds(assignmentsMap, rs.getInt("ROOTCATEGORYID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				customObject.setAssignedUsers(assignedUsers);
				customObject.setAssignedRoles(assignedRoles);
				customObject.setDataGovernance((HashMap) governanceResponsibilities.get(rs.getInt("ID")));
				// Object values are merged over the type-wide defaults stored under the catalogs
				// key.
				customObject.setKeyValues(mergeKeyValues((List) keyValues.get(i + "_" + customObject.getId()), (List) keyValues.get(keyValuesIndex)));
				customObjects.add(customObject);
				
				indexingCount++;
				// flush to the index in batches and keep collecting
				if(indexingCount == 20000) {
					indexingCount = 0;
					indexCustomObjects(customObjects, false);
					customObjects.clear();
				}

			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getCustomObjectData: ",se);
		} finally {
			ADSConnectionPool.release(rs, getCustomObjectData, con);
		}
		// Returns only the rows after the last 20000-row flush; earlier batches have already been
		// written.
		return customObjects;
	}

	/**
	 * Reads every report with a query that takes no parameters. Only ratings, favorites and audits
	 * are joined, so report documents carry no tags, SDI data or assignments.
	 */
	private List<Report> getReports(String i) {
		Connection con = null;
		PreparedStatement getReports = null;
		ResultSet rs = null;

		List<Report> reports = new ArrayList<Report>();
		HashMap<String, AuditHistory> auditHistory = getAuditHistory(i);
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getReports = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getreports");

			rs = getReports.executeQuery();
			while (rs.next()) {
				
				Report report = new Report();
				report.setReportId(rs.getInt("REPORT_ID"));
				report.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				report.setName(rs.getString("REPORT_NAME"));
				report.setDescription(rs.getString("DESCRIPTION"));
				report.setParentIds(rs.getString("parentids"));
				report.setReportHeirarchy(rs.getString("PATH"));
				report.setCategoryId(rs.getInt("CATEGORY_ID"));
				report.setObjectTypeId(Integer.parseInt(i));

				// Ratings and favorites are keyed by report id, the same id later stored as the
				// document id.
				if (bupRatings.containsKey(report.getReportId()) && bupRatings.get(report.getReportId()) != null) {
					report.setRating(bupRatings.get(report.getReportId()).rating);
					report.setNumberOfRatings(bupRatings.get(report.getReportId()).numberOfRatings);
				}
				if (favorites.containsKey(report.getReportId()) && favorites.get(report.getReportId()) != null) {
					report.setFavoriteUserIds(favorites.get(report.getReportId()));
				}

				AuditHistory audit = auditHistory.get(rs.getInt("REPORT_ID") + "_" + i);
				if (audit != null) {
					report.setAuditHistory(audit);
				}
				
				reports.add(report);
				
				indexingCount++;
				// Flushes through indexReports with false every 20000 reports.
				if(indexingCount == 20000) {
					indexingCount = 0;
					indexReports(reports, false);
					reports.clear();
				}
			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getReports: ",se);
		} finally {
			ADSConnectionPool.release(rs, getReports, con);
		}
		return reports;
	}

	/**
	 * Reference tables take their users from getAssignedUsers, which for this type is keyed by
	 * reference table id. Audit data comes from the row itself, not from the history table.
	 */
	private List<RDMTable> getRdmTables(String i) {
		Connection con = null;
		PreparedStatement getTables = null;
		ResultSet rs = null;

		List<RDMTable> tables = new ArrayList<RDMTable>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			// Read inside the try, so a failing user query is caught by the general handler
			// together with the main query.
			HashMap<Integer, List<String>> assignmentsMap = getAssignedUsers(i);

			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getTables = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getRDMTables");

			rs = getTables.executeQuery();
			while (rs.next()) {
			
				RDMTable table = new RDMTable();
				table.setId(rs.getInt("RDM_REF_TABLE_ID"));
				table.setName(rs.getString("RDM_REF_TABLE_NAME"));
				table.setDescription(rs.getString("description"));
				// The version arrives as a string and is parsed to float. A non-numeric value
				// throws NumberFormatException, which is not an SQLException and so reaches
				// syncAssets.
				table.setVersion(Float.parseFloat(rs.getString("VERSION")));
				table.setCategoryId(rs.getInt("RDM_CATEGORY_ID"));
				table.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				table.setParentIds(rs.getString("parentids"));
				table.setHeirarchy(rs.getString("PATH"));
				table.setStatus(rs.getString("STATUS"));
				// Only "Y", in any letter case, marks the table as published.
				table.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y") ? true : false);
				table.setObjectTypeId(Integer.parseInt(i));
				if (bupRatings.containsKey(table.getId()) && bupRatings.get(table.getId()) != null) {
					table.setRating(bupRatings.get(table.getId()).rating);
					table.setNumberOfRatings(bupRatings.get(table.getId()).numberOfRatings);
				}
				if (favorites.containsKey(table.getId()) && favorites.get(table.getId()) != null) {
					table.setFavoriteUserIds(favorites.get(table.getId()));
				}

				// The lookup key is the table id, matching RDM_REF_TAB_ID in the user query.
				// Tables with no users get null, and addAccessFields skips null.
				table.setAssignedUsers((ArrayList<String>) assignmentsMap.get(rs.getInt("RDM_REF_TABLE_ID")));
				// Creator, creation time, modifier and modification time are taken from the row's
				// own columns.
				AuditHistory audit = new AuditHistory(
						rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE"),
						rs.getString("MODIFIED_BY"), rs.getTimestamp("MODIFIED_DATE")
						);
				table.setAuditHistory(audit);
				
				tables.add(table);
				
				indexingCount++;
				if(indexingCount == 20000) {
					indexingCount = 0;
					// Every 20000 tables go to syncRdmTables with false and the list is cleared.
					syncRdmTables(tables, false);
					tables.clear();
				}
			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getReports: ",se);
		} finally {
			ADSConnectionPool.release(rs, getTables, con);
		}
		return tables;
	}

	/**
	 * Reads codesets with their users from the category user query. Audit data comes from the row
	 * columns.
	 */
	private List<Codeset> getCodesets(String i) {
		Connection con = null;
		PreparedStatement getCSMCodesets = null;
		ResultSet rs = null;

		List<Codeset> codesets = new ArrayList<Codeset>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			HashMap<Integer, List<String>> assignmentsMap = getAssignedUsers(i);

			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getCSMCodesets = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getCSMCodesets");

			rs = getCSMCodesets.executeQuery();
			while (rs.next()) {
				
				Codeset codeset = new Codeset();
				codeset.setId(rs.getInt("CODESET_ID"));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("description"));
				codeset.setCategoryId(rs.getInt("CATEGORY_ID"));
				// The version is parsed from text; syncCodesets later formats it with two
				// decimals.
				codeset.setVersion(Float.parseFloat(rs.getString("CODESET_VERSION")));
				codeset.setStatus(rs.getString("CODESET_STATUS"));
				codeset.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y") ? true : false);
				codeset.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				codeset.setParentIds(rs.getString("parentids"));
				// Backticks in PATH become slashes, so "A`B`C" is indexed as "A/B/C".
				codeset.setHeirarchy(rs.getString("PATH").replace("`", "/"));
				codeset.setObjectTypeId(Integer.parseInt(i));

				if (bupRatings.containsKey(codeset.getId()) && bupRatings.get(codeset.getId()) != null) {
					codeset.setRating(bupRatings.get(codeset.getId()).rating);
					codeset.setNumberOfRatings(bupRatings.get(codeset.getId()).numberOfRatings);
				}
				if (favorites.containsKey(codeset.getId()) && favorites.get(codeset.getId()) != null) {
					codeset.setFavoriteUserIds(favorites.get(codeset.getId()));
				}

				// Codeset users are keyed by category, so lookup uses ROOTCATEGORYID and all
				// codesets of one root category share users.
				codeset.setAssignedUsers((ArrayList<String>) assignmentsMap.get(rs.getInt("ROOTCATEGORYID")));
				AuditHistory audit = new AuditHistory(
						rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"),
						rs.getString("MODIFIED_BY"), rs.getTimestamp("MODIFIED_DATE")
						);
				codeset.setAuditHistory(audit);
				

				codesets.add(codeset);
				
				indexingCount++;
				if(indexingCount == 20000) {
					indexingCount = 0;
					// Flushes through indexCodesets with false every 20000 codesets.
					indexCodesets(codesets, false);
					codesets.clear();
				}

			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getCSMCodesets: ",se);
		} finally {
			ADSConnectionPool.release(rs, getCSMCodesets, con);
		}
		return codesets;
	}

	/**
	 * Reads code maps with users from the map-category user query. The loop mirrors getCodesets
	 * but takes its columns from the map table.
	 */
	private List<CodeMap> getCodeMappings(String i) {
		Connection con = null;
		PreparedStatement getCodeMappings = null;
		ResultSet rs = null;

		List<CodeMap> codemaps = new ArrayList<CodeMap>();
		HashMap<Integer, BupRating> bupRatings = getBupRatings(Integer.parseInt(i));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(i));

		try {
			HashMap<Integer, List<String>> assignmentsMap = getAssignedUsers(i);

			con = ADSConnectionPool.getConnection();
			
			int indexingCount = 0;
			getCodeMappings = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getCodeMappings");

			rs = getCodeMappings.executeQuery();
			while (rs.next()) {
				
				CodeMap codemap = new CodeMap();
				codemap.setId(rs.getInt("CSM_MAP_ID"));
				codemap.setName(rs.getString("CSM_MAP_NAME"));
				codemap.setDescription(rs.getString("description"));
				// Parsed from text like the codeset version. A non-numeric value ends the sync
				// with an unchecked exception.
				codemap.setVersion(Float.parseFloat(rs.getString("CSM_MAP_VERSION")));
				codemap.setStatus(rs.getString("STATUS"));
				codemap.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y") ? true : false);
				codemap.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				codemap.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				codemap.setParentIds(rs.getString("parentids"));
				codemap.setHeirarchy(rs.getString("PATH"));
				codemap.setObjectTypeId(Integer.parseInt(i));
				if (bupRatings.containsKey(codemap.getId()) && bupRatings.get(codemap.getId()) != null) {
					codemap.setRating(bupRatings.get(codemap.getId()).rating);
					codemap.setNumberOfRatings(bupRatings.get(codemap.getId()).numberOfRatings);
				}
				if (favorites.containsKey(codemap.getId()) && favorites.get(codemap.getId()) != null) {
					codemap.setFavoriteUserIds(favorites.get(codemap.getId()));
				}

				// Users are looked up by root category id, matching the CSM_MAP_CAT_ID keys that
				// getAssignedUsers builds for this type.
				codemap.setAssignedUsers((ArrayList<String>) assignmentsMap.get(rs.getInt("ROOTCATEGORYID")));
				AuditHistory audit = new AuditHistory(
						rs.getString("CREATED_BY"), rs.getTimestamp("DATE_CREATED"),
						rs.getString("MODIFIED_BY"), rs.getTimestamp("MODIFIED_DATE")
						);
				codemap.setAuditHistory(audit);
				

				codemaps.add(codemap);
				
				indexingCount++;
				if(indexingCount == 20000) {
					indexingCount = 0;
					// Every 20000 maps go to syncCodeMaps with false before the list starts again.
					syncCodeMaps(codemaps, false);
					codemaps.clear();
				}

			}

		} catch (SQLException se) {
			logger.error("Exception Occurred during getCodeMappings: ",se);
		} finally {
			ADSConnectionPool.release(rs, getCodeMappings, con);
		}
		return codemaps;
	}

	/**
	 * Each id becomes its own exact-match field, so access filters can test membership of a single
	 * user or role id.
	 */
	private static void addAccessFields(Document doc, List<String> assignedUsers,
			List<String> assignedRoles) {

		if (assignedUsers != null && !assignedUsers.isEmpty()) {
			for (String userId : assignedUsers) {
				doc.add(new StringField("AllowedUsers", userId, Field.Store.YES));
			}
		}
		if (assignedRoles != null && !assignedRoles.isEmpty()) {
			for (String roleId : assignedRoles) {
				doc.add(new StringField("AllowedRoles", roleId, Field.Store.YES));
			}
		}
	}


	/**
	 * Builds the node key used for a mapping in the project/subject tree, from project, subject
	 * and map ids and the status. The shape depends on the subject id being -1 and on how many
	 * subject ids are in the path.
	 */
	public static String  buildMappingKey (int src_sys_id, int src_env_id, int src_tb_id, String mapStatus,String[] activeTargetSubject){
		String searchKey="";
		StringBuilder subjectsKeyBuilder=new StringBuilder();
		
		// This active-map suffix is always built with "ActiveMap". The branches for two or more
		// subjects append it unchanged, so those keys carry ActiveMap whatever the status. An
		// empty array returns it as it is.
		searchKey= "`ActiveMap:"+src_sys_id +":"+src_env_id +":"+src_tb_id;
		if(src_env_id==-1){
			// With no subject (-1) the key is built at project level. For example project 5, map
			// 9, status Active gives "Projects`Project:5:-1:-1`Mappings:5:-1:-1`ActiveMap:5:-1:9";
			// any other status uses PassiveMap.
			searchKey = "Projects`Project:" + src_sys_id + ":-1:-1`Mappings:" + src_sys_id + ":-1:-1`" + (mapStatus != null && "Active".equalsIgnoreCase(mapStatus) ? "ActiveMap"
					: "PassiveMap") + ":" + src_sys_id + ":" + src_env_id+":"+src_tb_id;
		}else{
			if(activeTargetSubject.length==1){					
				// With one subject in the path, project 5, subject 3 and map 9 give
				// "Projects`Project:5:-1:-1`Subjects:5:3:-1`Mappings:5:3:-1`ActiveMap:5:3:9" (or
				// PassiveMap).
				searchKey = "Projects`Project:" + src_sys_id + ":-1:-1`Subjects:" + src_sys_id + ":" + src_env_id + ":-1`Mappings:" + src_sys_id + ":" + src_env_id + ":-1`" + (mapStatus != null && "Active".equalsIgnoreCase(mapStatus) ? "ActiveMap"
						: "PassiveMap") + ":" + src_sys_id + ":" + src_env_id+":"+src_tb_id;
			}else if(activeTargetSubject.length==2){
				// With two subjects, ids [2,3], project 5, subject 3 and map 9 give
				// "Project:5:-1:-1`Subjects:5:2:-1`Subjects:5:3:-1`Mappings:5:3:-1`ActiveMap:5:3:9",
				// with no leading "Projects`".
				for(int j=0;j<activeTargetSubject.length;j++){
					subjectsKeyBuilder.append("`Subjects:").append(src_sys_id).append(':').append(activeTargetSubject[j]).append(":-1");
				}
				searchKey = "Project:" + src_sys_id + ":-1:-1" + subjectsKeyBuilder.toString() + "`Mappings:" + src_sys_id + ":" + src_env_id + ":-1" + searchKey;
			} else if(activeTargetSubject.length==3){

				// each subject segment is put in front of the ones already collected
				for(int j=0;j<activeTargetSubject.length;j++){
					subjectsKeyBuilder.insert(0, "Subjects:" + src_sys_id + ":" + activeTargetSubject[j] + ":-1`");
				}
				// For [1,2,3] the builder reads
				// "Subjects:5:3:-1`Subjects:5:2:-1`Subjects:5:1:-1`", and the substring drops the
				// final backtick before "`Mappings" is joined on.
				searchKey = subjectsKeyBuilder.substring(0, subjectsKeyBuilder.length() - 1) + "`Mappings:" + src_sys_id
						+ ":" + src_env_id + ":-1" + searchKey;

			} else if(activeTargetSubject.length>3){
				subjectsKeyBuilder=new StringBuilder();
				// only the last two subjects, kept in their original order
				for (int j = activeTargetSubject.length-1; j >= activeTargetSubject.length-2; j--) {
					subjectsKeyBuilder.insert(0, "Subjects:" + src_sys_id + ":" + activeTargetSubject[j] + ":-1`");
				}
				// For [1,2,3,4] only 3 and 4 are kept, giving "Subjects:5:3:-1`Subjects:5:4:-1",
				// then the Mappings part and the active-map suffix.
				searchKey = subjectsKeyBuilder.substring(0, subjectsKeyBuilder.length() - 1) + "`Mappings:" + src_sys_id
						+ ":" + src_env_id + ":-1" + searchKey;
			}					
		}	
					
		
		return searchKey;
	}

	/**
	 * Returns object id (as a string) to tag names for one object type, in query row order and
	 * with duplicates kept. The connection flag says who owns the connection.
	 */
	private static HashMap<String, List<String>> loadAssignedTags(String objectId, String objectTypeId, Connection con, boolean isPoolConnection) {

		PreparedStatement ps = null;
		ResultSet rs = null;

		HashMap<String, List<String>> objectIdTagMap = new HashMap<String, List<String>>();
				
		try {
			// A null or closed connection is replaced by a pooled one that this method must
			// release itself, so the flag is forced to false.
			if(con == null || con.isClosed()){
				con = ADSConnectionPool.getConnection();
				isPoolConnection = false;
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getassignedtagsforobject");
			ps.setString(1, objectId);
			ps.setString(2, objectTypeId);
			rs = ps.executeQuery();
			
			while (rs.next()) {
				String tagName = rs.getString("NAME");
				String tagSourceObjectId = rs.getString("SOURCE_OBJECT_ID");
				// Tags of the same object are collected in one list. A new list starts the first
				// time an object id appears.
				if (objectIdTagMap.containsKey(tagSourceObjectId)) {
					List<String> tagsByObjectId = objectIdTagMap.get(tagSourceObjectId);
					tagsByObjectId.add(tagName);
				} else {
					List<String> tagsByObjectId = new ArrayList<String>();
					tagsByObjectId.add(tagName);
					objectIdTagMap.put(tagSourceObjectId, tagsByObjectId);
				}
			}

		} catch (SQLException ex) {
			logger.error("Exception Occurred during getAssignedTagsForObject: ", ex);
		} finally {
			// The statement and result set are always released. The connection is released only
			// when this method took it, leaving the caller's connection open.
			ADSConnectionPool.release(rs, ps);
			if(!isPoolConnection){
				ADSConnectionPool.release(con);
			}
		}
		return objectIdTagMap;
	}

	/**
	 * Adds catalog-level types with an empty catalog key, keyed by OBJECT_TYPE, into the given
	 * map, and returns the same map.
	 */
	private static HashMap<String, LinkedHashMap<String, String>> loadObjectTypes(HashMap<String, LinkedHashMap<String, String>> tableMap) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getammobjecttypesfortableandcolumnandprojects");
			rs = ps.executeQuery();
			while (rs.next()) {
				LinkedHashMap mapObject = new LinkedHashMap<String, String>();
				String strObjectType = rs.getString("OBJECT_TYPE");
				
				// && binds tighter than ||, so system, environment, table and column types need
				// the metadata flag and project and mapping types need the mapping flag.
				// Reference, codeset and code map types are added whatever their flags are;
				// syncAssets checks those flags later.
				if (("SM_SYSTEM".equals(strObjectType) || "SM_ENVIRONMENT".equals(strObjectType)
						|| "SM_TABLE".equals(strObjectType) || "SM_COLUMN".equals(strObjectType))
						&& Authorizer.isEnableMetadataManager()
						|| ("MM_PROJECT".equals(strObjectType) || "MM_MAPPING".equals(strObjectType))
								&& Authorizer.isEnableMappingManager()
						|| ("REPM_REPORT".equals(strObjectType)) && Authorizer.isEnableReportingManager()
						|| ("RDM_REFERENCE_TABLE".equals(strObjectType))
						|| (("CSM_CODESET".equals(strObjectType)) || ("CSM_CODEMAP".equals(strObjectType)))) {
					// The empty-string key is what syncAssets receives as objectType for these
					// types; their loaders never use it.
					mapObject.put("", rs.getString("OBJECT_TYPE_ID"));
					tableMap.put(rs.getString("OBJECT_TYPE"), mapObject);
				}
			}

		} catch (SQLException ex) {
			logger.error("Exception Occurred during getAMMObjectTypesForTableAndColumnAndProjects: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tableMap;
	}

	/**
	 * The parameter receives the system object type id. It keys the rating, favorite, SDI, tag and
	 * key-value lookups.
	 */
	private  List<SystemDetailsVO> loadSystems(String userName) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

	
		List<SystemDetailsVO> sysList =  new ArrayList<SystemDetailsVO>();
		
		HashMap<Integer, BupRating> bupRatingMap = getBupRatings(Integer.parseInt(userName));
     		
		HashMap <Integer ,List<String>> favoriteMap = getFavorites(Integer.parseInt(userName));
		HashMap <Integer, List<String>> sdiMap = getSdiAssociations(Integer.valueOf(userName));
		// Access is read for the environment type, because a system's users and roles are the
		// union of its environments' assignments.
		HashMap sysUserAssociationMap = getAssignments(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
		// Maps each system id to its environment ids. It is combined with the assignments above in
		// collectMappedValues.
		HashMap<Integer, List<Integer>> systemAndEnvObjectMap = loadSystemEnvironments();
		
		HashMap<String, List<KeyValue>> keyValuesMap = getKeyValues(Integer.valueOf(Integer.parseInt(userName)));
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			HashMap<String, List<String>> tagMap = loadAssignedTags(userName, tagId, con, true);
			
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getsystems");
			rs = ps.executeQuery();
			while (rs.next()) {

					SystemDetailsVO bsiVO = new SystemDetailsVO();
					bsiVO.setSystemId(rs.getString("SYSTEM_ID"));
					bsiVO.setSystemName(rs.getString("SYSTEM_NAME"));
					bsiVO.setSystemDescr(rs.getString("SYSTEM_DESCRIPTION_LONG"));
					bsiVO.setSdiFlag(rs.getString("SDI_FLAG"));
					bsiVO.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
					bsiVO.setSdiClassificationName(rs.getString("SDI_CLASS_NAME"));
					bsiVO.setSdiClassificationNames(sdiMap.get(rs.getInt("SYSTEM_ID")));					
					// Lookups parse the string system id. A non-numeric id throws
					// NumberFormatException, which the catch-all below logs before returning the
					// systems read so far.
					if (bupRatingMap.containsKey(Integer.valueOf(bsiVO.getSystemId())) && bupRatingMap.get(Integer.valueOf(bsiVO.getSystemId())) != null) {
						bsiVO.setRatings(bupRatingMap.get(Integer.valueOf(bsiVO.getSystemId())).rating);
						bsiVO.setNumberOfRatings(bupRatingMap.get(Integer.valueOf(bsiVO.getSystemId())).numberOfRatings);
					}
					if (favoriteMap.containsKey(Integer.valueOf(bsiVO.getSystemId())) && favoriteMap.get(Integer.valueOf(bsiVO.getSystemId())) != null) {
						bsiVO.setFavoriteUserIds(favoriteMap.get(Integer.valueOf(bsiVO.getSystemId())));
					}
					 bsiVO.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
					 rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
					 rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					
				// For example, system 7 with environments 11 and 12, assigned users [a,b] and
				// [b,c], yields a, b and c once each, in HashSet order.
				ArrayList<String> assignedUsers = collectMappedValues(sysUserAssociationMap, systemAndEnvObjectMap.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> assignedRoles = collectMappedValues(sysUserAssociationMap, systemAndEnvObjectMap.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
					bsiVO.setAssignedUsers(assignedUsers);
					bsiVO.setAssignedRoles(assignedRoles);
				bsiVO.setTags(tagMap.get(rs.getString("SYSTEM_ID")));
				bsiVO.setBusinessPurpose(rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
				bsiVO.setSpecialInstructions(rs.getString("SPECIAL_INSRUCTIONS_COMMENTS"));
				bsiVO.setDataProfileScore(rs.getString("DATA_PROFILE_SCORE"));
					
				String systemKey = AMMObjectTypes.SM_SYSTEM_ID + "_" + bsiVO.getSystemId();
				// Metadata-wide defaults are stored under the metadata type id with "_-1", and
				// each system's own values are merged over them.
				String metaObjectNotPresentKey = AMMObjectTypes.SM_METADATA_ID + "_-1";
				bsiVO.setKeyValues(mergeKeyValues(keyValuesMap.get(systemKey), keyValuesMap.get(metaObjectNotPresentKey)));

				sysList.add(bsiVO);
				count = count+1;
				
				if(count == 20000){
					count = 0;
					// Every 20000 systems are written through indexSystems with false.
					indexSystems(sysList, false);
					sysList.clear();
				}
			}
			
			

		} catch (Exception ex) {
			logger.error("Exception Occurred during getSystems: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return sysList;
	}

	@SuppressWarnings("unchecked")
 	private List<Environment> loadEnvironments(String userName) {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		

		List<Environment> envList = new ArrayList<Environment>();

		HashMap<Integer, BupRating> bupRatingMap = getBupRatings(Integer.parseInt(userName));
		HashMap <Integer, List<String>> favoriteMap = getFavorites(Integer.parseInt(userName));
		HashMap <Integer, List<String>> sdiMap = getSdiAssociations(Integer.valueOf(Integer.parseInt(userName)));
		HashMap<String, List<KeyValue>> keyValuesMap = getKeyValues(Integer.valueOf(Integer.parseInt(userName)));	
		// Governance is keyed by environment id and then by role group, and is attached per row.
		HashMap<Integer, HashMap<Integer, List<DataGovernance>>> mapSor = loadGovernanceResponsibilities(Integer.parseInt(userName));
		Environment envobj;
		int count = 0;
		try {
			 
			// Assignments for this type are keyed by environment id, so each environment has its
			// own users and roles.
			HashMap assignments = getAssignments(Integer.valueOf(userName));
			con = ADSConnectionPool.getConnection();
			HashMap<String, List<String>> tagMap = loadAssignedTags(userName, tagId, con, true);
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.discoverassets.util.getenvironments");
			ps.setString(1, userName);
			ps.setString(2,userName);
			ps.setInt(3, DatabaseUtil.environmentQueryParam );
			ps.setString(4, userName);
			rs = ps.executeQuery();
			while (rs.next()) {
					envobj = new Environment();
					envobj.setEnvironmentId(rs.getInt("SCE_ID"));
					envobj.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					envobj.setSysName(rs.getString("SYSTEM_NAME"));
					envobj.setSystemId(rs.getInt("SYSTEM_ID"));
					envobj.setStatus(rs.getString("STATUS"));
					// Unlike other loaders, the SDI flag is read with getBoolean, leaving the
					// conversion of the column value to the driver.
					envobj.setSdiFlag(rs.getBoolean("SDI_FLAG"));
					envobj.setSdiDescription(rs.getString("SDI_CLASS_DESCRIPTION"));
					envobj.setSdiClassificationNames(sdiMap.get(rs.getInt("SCE_ID")));
					if (bupRatingMap.containsKey(envobj.getEnvironmentId()) && bupRatingMap.get(envobj.getEnvironmentId()) != null) {
						envobj.setRating(bupRatingMap.get(envobj.getEnvironmentId()).rating);
						envobj.setNumberOfRatings(bupRatingMap.get(envobj.getEnvironmentId()).numberOfRatings);
					}
					
					if (favoriteMap.containsKey(envobj.getEnvironmentId()) && favoriteMap.get(envobj.getEnvironmentId()) != null) {
						envobj.setFavoriteUserIds(favoriteMap.get(envobj.getEnvironmentId()));
					}
					 envobj.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
					 rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
					 rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					 // The last refresh user and time come from the load columns.
					 // indexEnvironments turns the time into an epoch-millisecond string.
					 envobj.setLastRefreshedBy(rs.getString("USER_ID"));
					 envobj.setLastRefreshedTime(rs.getTimestamp("LAST_LOADING_TIME"));

					ArrayList<String> assignedUsers = getAssignedIds(assignments,rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
					ArrayList<String> assignedRoles = getAssignedIds(assignments,rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
					envobj.setAssignedUsers(assignedUsers);
					envobj.setAssignedRoles(assignedRoles);
					envobj.setTags(tagMap.get(rs.getString("SCE_ID")));
					envobj.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
					envobj.setNotes(rs.getString("ENVIRONMENT_NOTES"));
					// The display label is stored, so the database type facet and the
					// file-or-database image test in indexEnvironments both see the converted
					// value.
					envobj.setDatabaseType(toDisplayDatabaseType(rs.getString("DATABASE_TYPE")));
					envobj.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
					envobj.setObjectPath(rs.getString("ObjectPath"));
					envobj.setDqScore(rs.getInt("DATA_PROFILE_SCORE"));
					envobj.setDqToolScore(rs.getFloat("dqtool_score"));
					envobj.setImpactScore(rs.getFloat("impact_score"));
					envobj.setDqToolFlag(rs.getInt("dqtool_flag"));
					envobj.setVersion(rs.getFloat("VERSION"));
					envobj.setWorkFlowStatus(rs.getString("STATUS_TITLE"));
					envobj.setDataGovernance(mapSor.get(rs.getInt("SCE_ID")));
					
					
					String environmentKey = AMMObjectTypes.SM_ENVIRONMENT_ID + "_" + envobj.getEnvironmentId();
					String systemKey = AMMObjectTypes.SM_SYSTEM_ID + "_" + envobj.getSystemId();
					String metaObjectNotPresentKey = AMMObjectTypes.SM_METADATA_ID + "_-1";
					// Three levels are merged: environment values take precedence, then the
					// system's, then the metadata-wide defaults. For example, an owner key set on
					// both environment and system keeps the environment's value.
					List mergedKeyValues = mergeKeyValues(keyValuesMap.get(environmentKey), keyValuesMap.get(systemKey));
					List finalKeyValues = mergeKeyValues(mergedKeyValues, keyValuesMap.get(metaObjectNotPresentKey));
					envobj.setKeyValues(finalKeyValues);

					envList.add(envobj);
					count = count+1;
					if (count == 20000){
						count = 0;
						// Flushes through indexEnvironments with false every 20000 environments.
						indexEnvironments(envList, false);
						envList.clear();	
					}
				}
		} catch (Exception ex) {
			logger.error("Exception Occurred during getEnvironments: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return envList;
	}

	/**
	 * Builds policy documents with the same layout as terms, with Policyvalidity in place of Valid
	 * and no rootcategoryid_Numeric_S. The flag goes unchanged to addDocuments.
	 */
	private void indexPolicies(List<BusinessPolicy> policyList, boolean createDocCopy) {
		List<Document> docList = new ArrayList<Document>(policyList.size());
		// The type name is looked up once per batch and reused for every document's Type fields
		// and key-value cache id.
		String objectType = MastersBag.getObjectType( MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_POLICY_ID );
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)), AMMObjectTypes.BGM_POLICY_ID, policyList.size());
		for (BusinessPolicy p : policyList) {
			Document document = new Document();
			document.add(new StringField("id", "" + p.getId(), Store.YES));
			document.add(new StringField("rootcategoryid", ""+p.getRootCategoryId(), Field.Store.YES));
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(""+p.getCategoryId())));
			document.add(new TextField("Catalog_id", "" + p.getCategoryId(), Store.YES));
			document.add(new TextField("Name", p.getName(), Store.YES));
			document.add(new StringField("Name_str", p.getName().toLowerCase(), Store.YES));

			document.add(new SortedDocValuesField("Name", new BytesRef(p.getName())));
			document.add(new SortedDocValuesField("Name_str", new BytesRef(p.getName().toLowerCase())));
			document.add(new StringField("Category_id", ""+p.getCategoryId(), Store.YES));
			document.add(new TextField("Description", p.getDescription(), Store.YES));
			document.add(new TextField("Definition", p.getDefinition(), Store.YES));
			document.add(new TextField("Notes", p.getNotes(), Store.YES));
			// Validity is indexed as text under its own field name, Policyvalidity, separate from
			// the term field Valid.
			document.add(new TextField("Policyvalidity", p.getPolicyValidity(), Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(p.isSdiFlag()), Store.YES));
			document.add(new TextField("SDI_Description", p.getSdiDescription(), Store.YES));
			document.add(new TextField("Hierarchy", p.getPolicyHeirarchy(), Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_POLICY_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(""+AMMObjectTypes.BGM_POLICY_ID)));
			document.add(new StringField("image", "./images/DiscoverAssets/Policy.png", Store.YES));
		    document.add(new StringField("NoOfRatings_str",  ""+p.getNumberOfRatings(), Store.YES));
		    document.add(new TextField("parentIds", p.getParentIds(), Field.Store.YES));
		    document.add(new StringField("parentIds_str", p.getParentIds(), Field.Store.YES));

			document.add(new TextField("UserDefined1", p.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", p.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", p.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", p.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", p.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", p.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", p.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", p.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", p.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", p.getUserDefined10(), Field.Store.YES));
			// Policies are grouped under DATA_LITERACY like terms and rules.
			document.add(new StringField("MODULE_CATEGORY_str", "DATA_LITERACY", Field.Store.YES));
			
			
			    addRating(document, p.getRating());
				addType(document, objectType);
				 addTags(document, p.getTags());
				 p.getObjectTypeId();
				 addDataValueScore(document, p.getDataValueScore(), p.getDataValueScoreProps());
				 addMaturityLevel(document, p.getMaturityLevel(), p.getObjectTypeId());
				 addWorkflowStatus(document, p.getWorkflowStatus());
				 addSdiClassNames(document, p.getSdiClassificationNames());
				 addFavorites(document, p.getFavoriteUserIds());
				 addAccessFields(document , p.getAssignedUsers(), p.getAssignedRoles() );
				 addAuditHistoryFields(document, p.getAuditHistory());
				 addDataGovernance(document, p.getDataGovernance());
				 addKeyValueProperties(document, p.getKeyValues(), objectType);
			docList.add(document);
		}
		helper.addDocuments(docList, createDocCopy);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)), AMMObjectTypes.BGM_POLICY_ID, policyList.size());
	}


	/**
	 * Builds rule documents. Objective is added in place of Valid and there are no user-defined
	 * fields; everything else follows the policy layout.
	 */
	private void indexRules(List<BusinessRule> rules, boolean batchIndexing) {
		List<Document> docs = new ArrayList<>(rules.size());
		String objectTypeName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_RULE_ID);
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),
				AMMObjectTypes.BGM_RULE_ID, rules.size());
		for (BusinessRule rule : rules) {
			Document doc = new Document();
			doc.add(new StringField("id", "" + rule.getId(), Store.YES));
			doc.add(new StringField("rootcategoryid", "" + rule.getRootCategoryId(), Store.YES));
			doc.add(new SortedDocValuesField("Catalog_id", new BytesRef(rule.getCategoryId() + "")));

			doc.add(new TextField("Catalog_id", rule.getCategoryId() + "", Store.YES));
			doc.add(new TextField("Name", rule.getName(), Store.YES));
			doc.add(new StringField("Name_str", rule.getName().toLowerCase(), Store.YES));
			doc.add(new SortedDocValuesField("Name", new BytesRef(rule.getName())));
			doc.add(new SortedDocValuesField("Name_str", new BytesRef(rule.getName().toLowerCase())));
			doc.add(new StringField("Category_id", rule.getCategoryId() + "", Store.YES));
			doc.add(new TextField("Description", rule.getDescription(), Store.YES));
			doc.add(new TextField("Definition", rule.getDefinition(), Store.YES));
			doc.add(new TextField("Notes", rule.getNotes(), Store.YES));
			// Objective is tokenized and stored so it can be searched and shown.
			doc.add(new TextField("Objective", rule.getObjective(), Store.YES));
			doc.add(new TextField("SDI_Flag", String.valueOf(rule.isSdiFlag()), Store.YES));
			doc.add(new TextField("SDI_Description", rule.getSdiDescription(), Store.YES));
			doc.add(new StringField("image", "./images/DiscoverAssets/Rule.png", Store.YES));
			doc.add(new TextField("Hierarchy", rule.getRuleHeirarchy(), Store.YES));
			doc.add(new TextField("objectTypeId", AMMObjectTypes.BGM_RULE_ID, Store.YES));
			doc.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.BGM_RULE_ID + "")));
			doc.add(new StringField("NoOfRatings_str", rule.getNumberOfRatings() + "", Store.YES));
			doc.add(new TextField("parentIds", rule.getParentIds(), Store.YES));
			doc.add(new StringField("parentIds_str", rule.getParentIds(), Store.YES));

			doc.add(new StringField("MODULE_CATEGORY_str", "DATA_LITERACY", Store.YES));

			addRating(doc, rule.getRating());
			addType(doc, objectTypeName);

			addTags(doc, rule.getTags());
			rule.getObjectTypeId();
			addDataValueScore(doc, rule.getDataValueScore(), rule.getDataValueScoreProps());
			addMaturityLevel(doc, rule.getMaturityLevel(), rule.getObjectTypeId());

			addWorkflowStatus(doc, rule.getWorkflowStatus());

			addSdiClassNames(doc, rule.getSdiClassificationNames());

			addFavorites(doc, rule.getFavoriteUserIds());

			addAccessFields(doc, rule.getAssignedUsers(), rule.getAssignedRoles());

			//Adding Audit History
			addAuditHistoryFields(doc, rule.getAuditHistory());
			addDataGovernance(doc, rule.getDataGovernance());
			// Key-value metadata
			addKeyValueProperties(doc, rule.getKeyValues(), objectTypeName);

			docs.add(doc);
		}
		// One addDocuments call per batch. The start and end logs carry the same count.
		helper.addDocuments(docs, batchIndexing);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),
				AMMObjectTypes.BGM_RULE_ID, rules.size());
	}

	/**
	 * Handles custom objects of one type per call. The type comes from the first element, so mixed
	 * lists are logged under the first object's type but each document uses its own type.
	 */
	private void indexCustomObjects(List<CustomObject> customObjects, boolean batchIndexing) {
		List<Document> docs = new ArrayList<>();
		String objectTypeId = "";
		// An empty list writes no documents and no start or end log, because objectTypeId stays
		// "". addDocuments is still called with an empty list.
		if (!customObjects.isEmpty()) {
			CustomObject first = customObjects.get(0);
			if (first != null) {
				objectTypeId = String.valueOf(first.getObjectTypeId());
				logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId)), objectTypeId,
						customObjects.size());
			}
			// Marketplace types are grouped under DATA_MARKETPLACE and all other custom types
			// under DATA_LITERACY. With a null first element the id stays "".
			String moduleCategory = ApplicationUtil.isDMPObjectTypeId(objectTypeId) ? "DATA_MARKETPLACE" : "DATA_LITERACY";
			for (CustomObject ud : customObjects) {
				Document doc = new Document();
				doc.add(new StringField("id", Integer.toString(ud.getId()), Store.YES));
				doc.add(new StringField("rootcategoryid", Integer.toString(ud.getRootCategoryId()), Store.YES));

				doc.add(new SortedDocValuesField("Catalog_id", new BytesRef(ud.getCategoryId() + "")));

				doc.add(new TextField("Catalog_id", ud.getCategoryId() + "", Store.YES));
				doc.add(new TextField("Name", ud.getName(), Store.YES));
				doc.add(new StringField("Name_str", ud.getName().toLowerCase(), Store.YES));
				doc.add(new SortedDocValuesField("Name", new BytesRef(ud.getName())));
				doc.add(new SortedDocValuesField("Name_str", new BytesRef(ud.getName().toLowerCase())));
				doc.add(new StringField("Category_id", ud.getCategoryId() + "", Store.YES));
				doc.add(new TextField("Description", ud.getDescription(), Store.YES));
				doc.add(new TextField("Definition", ud.getDefinition(), Store.YES));
				doc.add(new TextField("SDI_Flag", String.valueOf(ud.isSdiFlag()), Store.YES));
				doc.add(new TextField("SDI_Description", ud.getSdiDescription(), Store.YES));
				doc.add(new StringField("image", "./images/DiscoverAssets/CustomIcon.png", Store.YES));
				doc.add(new TextField("Hierarchy", ud.getCustomObjHeirarchy(), Store.YES));
				doc.add(new TextField("objectTypeId", String.valueOf(ud.getObjectTypeId()), Store.YES));
				// Marks custom-object documents with IsCustomObject = "1", which no other index
				// method adds.
				doc.add(new TextField("IsCustomObject", "1", Store.YES));
				doc.add(new SortedDocValuesField("objectTypeId",  new BytesRef(ud.getObjectTypeId() + "")));
				// Looked up per document because the type name depends on each object's own type
				// id. It also keys the key-value cache.
				String otName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(ud.getObjectTypeId()));
				doc.add(new StringField("NoOfRatings_str", ud.getNumberOfRatings() + "", Store.YES));
				doc.add(new TextField("parentIds", ud.getParentIds(), Store.YES));
				doc.add(new StringField("parentIds_str", ud.getParentIds(), Store.YES));


				doc.add(new StringField("MODULE_CATEGORY_str", moduleCategory, Store.YES));

				addRating(doc, ud.getRating());
				addType(doc, otName);

				addTags(doc, ud.getTags());

				addWorkflowStatus(doc, ud.getWorkflowStatus());
				ud.getObjectTypeId();
				addDataValueScore(doc, ud.getDataValueScore(), ud.getDataValueScoreProps());
				addMaturityLevel(doc, ud.getMaturityLevel(), ud.getObjectTypeId());

				addSdiClassNames(doc, ud.getSdiClassificationNames());

				addFavorites(doc, ud.getFavoriteUserIds());

				addAccessFields(doc, ud.getAssignedUsers(), ud.getAssignedRoles());

				// Adding Audit History
				addAuditHistoryFields(doc, ud.getAuditHistory());
				addDataGovernance(doc, ud.getDataGovernance());
				// Key-value metadata
				addKeyValueProperties(doc, ud.getKeyValues(), otName);

				docs.add(doc);
			}
		}
		helper.addDocuments(docs, batchIndexing);
		// The end log is skipped only when no type id was found, i.e. an empty list or a null
		// first element.
		if (objectTypeId != null && !objectTypeId.trim().isEmpty())
			logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId)), objectTypeId,
					customObjects.size());
	}

	/**
	 * Builds table documents with location fields (environment, system, node), logical names, DQ
	 * fields and a TableType facet. Access comes from the environment assignments set in
	 * loadTables.
	 */
	private void indexTables(List<Table> tables, boolean batchIndexing) {
		List<Document> docs = new ArrayList<Document>(tables.size());
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),
				AMMObjectTypes.SM_TABLE_ID, tables.size());
		for (Table t : tables) {
			Document doc = new Document();

			doc.add(new StringField("id", Integer.toString(t.getId()), Store.YES));
			// refId, envId, systemId and nodeId are exact-match fields. nodeId has the
			// "systemId:system:env:xpath" form built in loadTables.
			doc.add(new StringField("refId", Integer.toString(t.getRefId()), Store.YES));
			doc.add(new StringField("envId", t.getSceId(), Store.YES));
			doc.add(new StringField("systemId", t.getSystemId(), Store.YES));
			doc.add(new TextField("systemName", t.getSystemName(), Store.YES));
			doc.add(new StringField("nodeId", t.getNodeId(), Store.YES));
			doc.add(new TextField("environmentName", t.getEnvironmentName(), Store.YES));

			doc.add(new TextField("Name", t.getName(), Store.YES));
			doc.add(new StringField("Name_str", t.getName().toLowerCase(), Store.YES));
			doc.add(new SortedDocValuesField("Name", new BytesRef(t.getName())));
			doc.add(new SortedDocValuesField("Name_str", new BytesRef(t.getName().toLowerCase())));
			doc.add(new TextField("Definition", t.getDefinition(), Store.YES));
			doc.add(new TextField("SDI_Flag", String.valueOf(t.isSdiFlag()), Store.YES));
			doc.add(new TextField("Hierarchy", t.getDeclarationPath(), Store.YES));
			doc.add(new TextField("SDI_Description", t.getSdiDescription(), Store.YES));
			doc.add(new TextField("TableType", t.getType(), Store.YES));
			doc.add(new StringField("TableType_str", t.getType(), Store.YES));
			// TableType is indexed three ways: searchable text, an exact string and a facet value.
			doc.add(new FacetField("TableType_facet", new String[] {t.getType()}));


			doc.add(new TextField("objectTypeId", AMMObjectTypes.SM_TABLE_ID, Store.YES));
			doc.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_TABLE_ID + "")));

			doc.add(new TextField("LogicalTableName", t.getLogicalTableName(), Store.YES));
			// Only the logical name's exact-match copy is lowercased; the text field keeps its
			// original letter case.
			doc.add(new StringField("LogicalTableName_str", t.getLogicalTableName().toLowerCase(), Store.YES));

			doc.add(new TextField("TableComments", t.getTableComments(), Store.YES));
			doc.add(new TextField("ExpandedLogicalName", t.getExpandedLogicalName(), Store.YES));

			// Scores and the tool flag are stored as text, e.g. a float 87.5 becomes "87.5".
			doc.add(new TextField("DQToolScore", String.valueOf(t.getDqToolScore()), Store.YES));
			doc.add(new TextField("ImpactScore", String.valueOf(t.getImpactScore()), Store.YES));
			doc.add(new TextField("IsDQToolEnable", String.valueOf(t.getDqToolFlag()), Store.YES));

			// User Defined
			doc.add(new TextField("UserDefined1", t.getUserDefined1(), Store.YES));
			doc.add(new TextField("UserDefined2", t.getUserDefined2(), Store.YES));
			doc.add(new TextField("UserDefined3", t.getUserDefined3(), Store.YES));
			doc.add(new TextField("UserDefined4", t.getUserDefined4(), Store.YES));
			doc.add(new TextField("UserDefined5", t.getUserDefined5(), Store.YES));
			doc.add(new TextField("UserDefined6", t.getUserDefined6(), Store.YES));
			doc.add(new TextField("UserDefined7", t.getUserDefined7(), Store.YES));
			doc.add(new TextField("UserDefined8", t.getUserDefined8(), Store.YES));
			doc.add(new TextField("UserDefined9", t.getUserDefined9(), Store.YES));
			doc.add(new TextField("UserDefined10", t.getUserDefined10(), Store.YES));

			doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Store.YES));

			// A fixed type name is used here instead of a master lookup. It feeds the Type fields
			// and the key-value cache id.
			String objectTypeName = "SM_TABLE";
			doc.add(new StringField("image", "./images/DiscoverAssets/Table.png", Store.YES));
			doc.add(new StringField("NoOfRatings_str", t.getNumberOfRatings() + "", Store.YES));
			addDatabaseType(doc, t.getDatabaseType());
			// The tool flag, tool score and profile score decide the DQScore label in addDqScore.
			addDqScore(doc, t.getDqToolFlag(), t.getDqToolScore(), t.getDataProfileScore());

			addRating(doc, t.getRating());
			addType(doc, objectTypeName);
			addTags(doc, t.getTags());

			addWorkflowStatus(doc, t.getWorkflowStatus());

			addBusinessEntityType(doc, t.getBusinessEntityType());

			addSdiClassNames(doc, t.getSdiClassificationNames());

			addFavorites(doc, t.getFavoriteUserIds());

			addAccessFields(doc, t.getAssignedUsers(), t.getAssignedRoles());

			//Adding Audit History
			addAuditHistoryFields(doc, t.getAuditHistory());
			// Key-value metadata
			addKeyValueProperties(doc, t.getKeyValues(), objectTypeName);

			addDataGovernance(doc, t.getDataGovernance());

			docs.add(doc);
		}
		helper.addDocuments(docs, batchIndexing);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),
				AMMObjectTypes.SM_TABLE_ID, tables.size());
	}

	/**
	 * Builds column documents. System and environment names come from splitting the parent path
	 * that loadColumns stores.
	 */
	private void indexColumns(List<Column> columns, boolean batchIndexing) {
		List<Document> docs = new ArrayList<Document>(columns.size());
		logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),
				AMMObjectTypes.SM_COLUMN_ID, columns.size());

		for (Column c : columns) {
			Document doc = new Document();
			// parent path is "system/environment/..."
			String declPath = c.getObjectParentPath();
			// loadColumns stores "system/environment/table" as the parent path. For example
			// "Sales/Prod/ORDERS" gives systemName "Sales" and environmentName "Prod". A name that
			// itself contains "/" moves the later parts along.
			String[] declPaths = declPath.split("/");

			doc.add(new StringField("id", Integer.toString(c.getId()), Store.YES));
			doc.add(new StringField("nodeId", c.getNodeId(), Store.YES));
			// tableId holds the parent table's id, so all columns of one table can be matched
			// exactly.
			doc.add(new StringField("tableId", c.getStmId(), Store.YES));
			doc.add(new StringField("envId", c.getSceId(), Store.YES));
			doc.add(new TextField("environmentName", declPaths[1], Store.YES));
			doc.add(new StringField("systemId", c.getSystemId(), Store.YES));
			doc.add(new TextField("systemName", declPaths[0], Store.YES));

			doc.add(new TextField("TableName", c.getTablename(), Store.YES));
			doc.add(new TextField("Name", c.getColumnname(), Store.YES));
			doc.add(new StringField("Name_str", c.getColumnname().toLowerCase(), Store.YES));
			doc.add(new SortedDocValuesField("Name", new BytesRef(c.getColumnname())));
			doc.add(new SortedDocValuesField("Name_str", new BytesRef(c.getColumnname().toLowerCase())));

			doc.add(new TextField("Definition", c.getDefinition(), Store.YES));
			doc.add(new TextField("columnDataType", c.getColumndatatype(), Store.YES));
			doc.add(new TextField("length", c.getCollength(), Store.YES));
			doc.add(new TextField("precision", c.getPrecision(), Store.YES));
			doc.add(new TextField("scale", c.getScale(), Store.YES));
			doc.add(new TextField("nullableFlag", c.getNullableFlag(), Store.YES));
			doc.add(new TextField("primaryKeyFlag", c.getPrimaryKeyFlag(), Store.YES));
			doc.add(new TextField("SDI_Flag", String.valueOf(c.isSdiFlag()), Store.YES));
			// The database type label is stored as text here and also added as a facet by
			// addDatabaseType below.
			doc.add(new TextField("database_type", String.valueOf(c.getDatabaseType()), Store.YES));

			// Entity_Type comes from the TYPE column read in loadColumns.
			doc.add(new TextField("Entity_Type", String.valueOf(c.getEntity_type()), Store.YES));

			doc.add(new TextField("SDI_Description", c.getSdiDescription(), Store.YES));
			doc.add(new TextField("objectTypeId", AMMObjectTypes.SM_COLUMN_ID, Store.YES));
			doc.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_COLUMN_ID + "")));
			doc.add(new TextField("Hierarchy", c.getDeclarationPath(), Store.YES));

			doc.add(new TextField("LogicalColumnName", c.getLogicalColumnName(), Store.YES));
			doc.add(new StringField("LogicalColumnName_str", c.getLogicalColumnName().toLowerCase(), Store.YES));
			doc.add(new TextField("ColumnComments", c.getColumnComments(), Store.YES));
			doc.add(new TextField("ExpandedLogicalName", c.getExpandedLogicalName(), Store.YES));


			doc.add(new TextField("TableLogicalName", c.getTableLogicalName(), Store.YES));
			doc.add(new TextField("ExpandedTableLogicalName", c.getExpandedTableLogicalName(), Store.YES));

			doc.add(new TextField("DQToolScore", String.valueOf(c.getDqToolScore()), Store.YES));
			doc.add(new TextField("ImpactScore", String.valueOf(c.getImpactScore()), Store.YES));
			doc.add(new TextField("IsDQToolEnable", String.valueOf(c.getDqToolFlag()), Store.YES));

			// User Defined
			doc.add(new TextField("UserDefined1", c.getUserDefined1(), Store.YES));
			doc.add(new TextField("UserDefined2", c.getUserDefined2(), Store.YES));
			doc.add(new TextField("UserDefined3", c.getUserDefined3(), Store.YES));
			doc.add(new TextField("UserDefined4", c.getUserDefined4(), Store.YES));
			doc.add(new TextField("UserDefined5", c.getUserDefined5(), Store.YES));
			doc.add(new TextField("UserDefined6", c.getUserDefined6(), Store.YES));
			doc.add(new TextField("UserDefined7", c.getUserDefined7(), Store.YES));
			doc.add(new TextField("UserDefined8", c.getUserDefined8(), Store.YES));
			doc.add(new TextField("UserDefined9", c.getUserDefined9(), Store.YES));
			doc.add(new TextField("UserDefined10", c.getUserDefined10(), Store.YES));

			doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Store.YES));

			String objectTypeName = "SM_COLUMN";
			doc.add(new StringField("image", "./images/DiscoverAssets/Column.png", Store.YES));
			// The declaration path is indexed twice, as Hierarchy and as declarationPath, both
			// tokenized and stored.
			doc.add(new TextField("declarationPath", c.getDeclarationPath(), Store.YES));
			doc.add(new StringField("NoOfRatings_str", c.getNumberOfRatings() + "", Store.YES));
			addDatabaseType(doc, c.getDatabaseType());

			addDqScore(doc, c.getDqToolFlag(), c.getDqToolScore(), c.getDataProfileScore());

			addRating(doc, c.getRating());
			addType(doc, objectTypeName);
			addTags(doc, c.getTags());

			addWorkflowStatus(doc, c.getWorkflowStatus());

			addSdiClassNames(doc, c.getSdiClassificationNames());

			addFavorites(doc, c.getFavoriteUserIds());

			addAccessFields(doc, c.getAssignedUsers(), c.getAssignedRoles());

			//Adding Audit History
			addAuditHistoryFields(doc, c.getAuditHistory());
			// Key-value metadata
			addKeyValueProperties(doc, c.getKeyValues(), objectTypeName);

			addDataGovernance(doc, c.getDataGovernance());
			docs.add(doc);
		}
		// The caller's flag goes unchanged to addDocuments.
		helper.addDocuments(docs, batchIndexing);
		logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),
				AMMObjectTypes.SM_COLUMN_ID, columns.size());
	}


    /**
     * Builds mapping documents from project, subject and status data. Mappings have no SDI, score,
     * maturity or governance fields.
     */
    private void indexMappings(List<Mapping> mappingList, boolean isNew) {
        List<Document> docList = new ArrayList<>(mappingList.size());
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)), AMMObjectTypes.MM_MAPPING_ID, mappingList.size());
        Document doc;
        for (Mapping map : mappingList) {
            doc = new Document();

            doc.add(new StringField("id", "" + map.getMappingId(), Field.Store.YES));
            doc.add(new StringField("nodeId", map.getNodeId(), Field.Store.YES));
            doc.add(new TextField("Name", map.getMappingName(), Field.Store.YES));
            doc.add(new StringField("Name_str", map.getMappingName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(map.getMappingName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(map.getMappingName().toLowerCase())));
            doc.add(new TextField("Hierarchy", map.getHierarchy(), Field.Store.YES));
            doc.add(new TextField("Description", map.getMappingDescription(), Field.Store.YES));
            // projId is added twice as stored text and once as a sort value, so the stored
            // document holds the project id twice.
            doc.add(new TextField("projId", String.valueOf(map.getProjectId()), Field.Store.YES));
            doc.add(new SortedDocValuesField("projId", new BytesRef("" + map.getProjectId())));
            doc.add(new TextField("projId", "" + map.getProjectId(), Field.Store.YES));
            doc.add(new TextField("ProjectName", "" + map.getProjectName(), Field.Store.YES));
            doc.add(new TextField("subId", String.valueOf(map.getSubjectId()), Field.Store.YES));
            doc.add(new TextField("parentIds", map.getParentIds(), Field.Store.YES));
            doc.add(new StringField("parentIds_str", map.getParentIds(), Field.Store.YES));
            doc.add(new TextField("subjectHierarchy", String.valueOf(map.getSubjectHierarchy()), Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.MM_MAPPING_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.MM_MAPPING_ID)));
            // Formatted with two decimals, e.g. 1.5 becomes "1.50". String.format without a Locale
            // uses the default locale, which decides the decimal separator.
            String versionMapping = String.format("%.2f", map.getMappingSpecVersion());
            doc.add(new TextField("Version", versionMapping, Field.Store.YES));
            doc.add(new TextField("Published", String.valueOf(map.getPublished()), Field.Store.YES));
            doc.add(new TextField("MappingStatus", map.getMappingStatus(), Field.Store.YES));
            doc.add(new StringField("MappingStatus_str", map.getMappingStatus(), Field.Store.YES));
            // The status is indexed as text, as an exact string and as a facet, like the codeset
            // and reference table statuses.
            doc.add(new FacetField("MappingStatus_facet", map.getMappingStatus()));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));

            // A fixed type name for mappings. It feeds the Type fields and the key-value cache id.
            String objectType = "MM_MAPPING";

            doc.add(new StringField("image", "./images/DiscoverAssets/Map.png", Field.Store.YES));
            doc.add(new StringField("NoOfRatings_str", "" + map.getNumberOfRatings(), Field.Store.YES));
            addRating(doc, map.getRating());
            addType(doc, objectType);
            addTags(doc, map.getTags());
            addWorkflowStatus(doc, map.getWorkflowStatus());
            addFavorites(doc, map.getFavoriteUserIds());
            // Users come from project users and roles from project assignments, both set in
            // loadMappings.
            addAccessFields(doc, map.getAssignedUsers(), map.getAssignedRoles());
            addAuditHistoryFields(doc, map.getAuditHistory());
            addKeyValueProperties(doc, map.getKeyValues(), objectType);
            docList.add(doc);
        }

        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)), AMMObjectTypes.MM_MAPPING_ID, mappingList.size());
    }

    /**
     * Builds system documents. Systems are top level, so their hierarchy is just the system name.
     */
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
            // The SDI flag is stored as the raw string read from SDI_FLAG, not as a boolean.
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
            // Systems have no tool flag or tool score. The profile score string is parsed with 0
            // passed as the fallback, and the result chooses the DQ label.
            addDqScore(doc, 0, 0f, ApplicationUtil.parseInt(sd.getDataProfileScore(), 0));
            addAccessFields(doc, sd.getAssignedUsers(), sd.getAssignedRoles());
            addAuditHistoryFields(doc, sd.getAuditHistory());
            addKeyValueProperties(doc, sd.getKeyValues(), objectType);

            docList.add(doc);
        }
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)), AMMObjectTypes.SM_SYSTEM_ID, systems.size());
    }

    /**
     * Builds environment documents, including the version, last refresh data, DQ fields and an
     * image that depends on the database type.
     */
    private void indexEnvironments(List<Environment> envList, boolean isNew) {

        List<Document> docList = new ArrayList<>(envList.size());
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_ENVIRONMENT_ID);
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), AMMObjectTypes.SM_ENVIRONMENT_ID, envList.size());
        Document doc;
        for (Environment env : envList) {
            doc = new Document();

            doc.add(new StringField("id", Integer.toString(env.getEnvironmentId()), Field.Store.YES));
            doc.add(new StringField("envId", Integer.toString(env.getEnvironmentId()), Field.Store.YES));
            doc.add(new TextField("Name", env.getEnvironmentName(), Field.Store.YES));
            doc.add(new StringField("Name_str", env.getEnvironmentName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(env.getEnvironmentName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(env.getEnvironmentName().toLowerCase())));
            doc.add(new StringField("systemId", Integer.toString(env.getSystemId()), Field.Store.YES));
            doc.add(new TextField("systemName", env.getSysName(), Field.Store.YES));
            // Float.toString(1.0f) gives "1.0", which is widened to "1.00". Other versions keep
            // Float.toString's form, e.g. 2.5 stays "2.5".
            String version = Float.toString(env.getVersion());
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
            // Types in supportedFormats get the file image; all others get the database image.
            doc.add(new StringField("image", supportedFormats.contains(env.getDatabaseType()) ? "./images/DiscoverAssets/Env_File.png" : "./images/DiscoverAssets/Env_DB.png", Field.Store.YES));
            doc.add(new TextField("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID, Field.Store.YES));
            doc.add(new SortedDocValuesField("objectTypeId", new BytesRef("" + AMMObjectTypes.SM_ENVIRONMENT_ID)));
            doc.add(new StringField("NoOfRatings_str", "" + env.getNumberOfRatings(), Field.Store.YES));
            doc.add(new StringField("LastRefreshedBy", env.getLastRefreshedBy(), Field.Store.YES));
            // The last refresh time is stored as epoch milliseconds, both for display and as a
            // sort value.
            doc.add(new StringField("LastRefreshedTime", "" + env.getLastRefreshedTime().getTime(), Field.Store.YES));
            doc.add(new SortedDocValuesField("LastRefreshedTime", new BytesRef("" + env.getLastRefreshedTime().getTime())));
            doc.add(new TextField("DQToolScore", String.valueOf(env.getDqToolScore()), Field.Store.YES));
            doc.add(new TextField("ImpactScore", String.valueOf(env.getImpactScore()), Field.Store.YES));
            doc.add(new TextField("IsDQToolEnable", String.valueOf(env.getDqToolFlag()), Field.Store.YES));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));

            addDatabaseType(doc, env.getDatabaseType());
            // Environments pass their tool flag, tool score and profile score to addDqScore, like
            // tables do.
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

    /**
     * Builds report documents. Every report gets one fixed role as its access field and no user
     * entries.
     */
    private void indexReports(List<Report> reports, boolean isNew) {
        List<Document> docList = new ArrayList<>(reports.size());
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_REPORT_ID);
        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reports.size());

        // The same single-role list is shared by every report document in the batch.
        List<String> authorities = new ArrayList<>();
        authorities.add("DI_ALL_REPORTS_VIEW");

        for (Report report : reports) {
            Document doc = new Document();
            doc.add(new StringField("id", "" + report.getReportId(), Field.Store.YES));
            doc.add(new StringField("rootcategoryid", "" + report.getRootCategoryId(), Field.Store.YES));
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
            // The null user list adds no AllowedUsers fields, so access depends only on the
            // DI_ALL_REPORTS_VIEW role.
            addAccessFields(doc, null, authorities);
            addAuditHistoryFields(doc, report.getAuditHistory());
            addKeyValueProperties(doc, report.getKeyValues(), objectType);
            docList.add(doc);
        }
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reports.size());
    }

    /**
     * Builds codeset documents with version, publish state and a status facet. Access holds only
     * category users.
     */
    private void indexCodesets(List<Codeset> codesets, boolean isNew) {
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
            // The version is formatted with two decimals in the default locale, e.g. 3.0 becomes
            // "3.00".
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
            // The codeset status is indexed as text, as an exact string and as a facet value.
            doc.add(new FacetField("CodesetStatus_facet", codeset.getStatus()));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));
            addType(doc, objectType);
            addRating(doc, codeset.getRating());
            addFavorites(doc, codeset.getFavoriteUserIds());
            addAuditHistoryFields(doc, codeset.getAuditHistory());
            // The role list is null, so only AllowedUsers fields are added.
            addAccessFields(doc, codeset.getAssignedUsers(), (List<String>) null);
            docList.add(doc);
        }
        helper.addDocuments(docList, isNew);
        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.CSM_CODESET_ID)), AMMObjectTypes.CSM_CODESET_ID, codesets.size());
    }


    /**
     * Helper method to sync code maps
     */
    private void syncCodeMaps(List<CodeMap> objectList, boolean deletePrevious) {
        // Built the same way as codesets, with code-map field names and the codeset image.
        List<Document> Docs = new ArrayList<>();
        String objectTypeStr = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.CSM_CODEMAP_ID);

        logSyncStatus("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.CSM_CODEMAP_ID)),
                AMMObjectTypes.CSM_CODEMAP_ID, objectList.size());

        for (CodeMap codeMap : objectList) {
            Document doc = new Document();
            /* Store Fields Start */
            doc.add(new StringField("id", "" + codeMap.getId(), Field.Store.YES));
            doc.add(new StringField("rootcategoryid", "" + codeMap.getRootCategoryId(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Catalog_id", new BytesRef("" + codeMap.getCategoryId())));
            doc.add(new TextField("Catalog_id", "" + codeMap.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Name", codeMap.getName(), Field.Store.YES));
            doc.add(new StringField("Name_str", codeMap.getName().toLowerCase(), Field.Store.YES));
            doc.add(new SortedDocValuesField("Name", new BytesRef(codeMap.getName())));
            doc.add(new SortedDocValuesField("Name_str", new BytesRef(codeMap.getName().toLowerCase())));

            doc.add(new StringField("Category_id", "" + codeMap.getCategoryId(), Field.Store.YES));
            doc.add(new TextField("Description", codeMap.getDescription(), Field.Store.YES));

            // Two-decimal version text in the default locale, e.g. 1.25 stays "1.25".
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
            doc.add(new FacetField("CodeMapStatus_facet", codeMap.getStatus()));
            doc.add(new StringField("MODULE_CATEGORY_str", "DATA_CATALOG", Field.Store.YES));
            /* Store Fields End */

            addType(doc, objectTypeStr);

            addRating(doc, codeMap.getRating());

            addFavorites(doc, codeMap.getFavoriteUserIds());

            addAuditHistoryFields(doc, codeMap.getAuditHistory());

            // Code maps carry only category users; the null role list adds no role fields.
            addAccessFields(doc, codeMap.getAssignedUsers(), null);

            Docs.add(doc);
        }
        // The flag is passed to addDocuments exactly as it was given.
        helper.addDocuments(Docs, deletePrevious);

        logSyncStatus("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.CSM_CODEMAP_ID)),
                AMMObjectTypes.CSM_CODEMAP_ID, objectList.size());
    }

    /**
     * Helper method to sync RDM Tables
     */
    private void syncRdmTables(List<RDMTable> objectList, boolean deletePrevious) {
        // Builds reference table documents with version, publish state and status facet. Access
        // comes only from the table's users.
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

            // Formatted like the other versions, e.g. 2.0 becomes "2.00".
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
            // The status facet field is named RDMTableStatus_facet so it stays separate from the
            // codeset and code map status facets.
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
        // Returns object id to rating and rating count for one object type, read with a single
        // query.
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

                rs.getInt("object_id");
                rs.getInt("OBJECT_TYPE_ID");

                // setting Number of Ratings
                bupRating.numberOfRatings = rs.getInt("Number_of_ratings");

                // If the query returns one object more than once, the later row replaces the
                // earlier one.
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
        // Returns object id to the distinct user ids that marked it as favorite, in first-seen
        // order.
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
                List<String> favorites = favoritesMap.get(rs.getInt("object_id"));
                if (favorites == null)
                    favorites = new ArrayList<String>();
                // List.contains keeps each user at most once per object, at a cost linear in that
                // object's favorites.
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
        // Reduces each object's history rows to one AuditHistory: the earliest row gives creator
        // and creation date, the latest gives modifier and modification date.
        HashMap<String, AuditHistory> historiesMap = new HashMap<>();
        Iterator<Map.Entry<String, List<HistoryForm>>> auditDetailsItr = auditDetails.entrySet().iterator();
        while (auditDetailsItr.hasNext()) {
            Map.Entry<String, List<HistoryForm>> entry = auditDetailsItr.next();
            String objectKey = entry.getKey();
            List<HistoryForm> details = entry.getValue();


            AuditHistory history = new AuditHistory();
            // With two or more records, the sorted list supplies the creator from the lowest
            // history id and the last modifier from the highest history id.
            if (details.size() > 1) {
                // Sort
                details = details.stream().sorted((o1, o2) -> {
                    // Ordering uses the history id, not the timestamp. For example ids 40, 55 and
                    // 51 give creator from 40 and modifier from 55.
                    return Integer.compare(o1.getHistoryId(), o2.getHistoryId());
                }).collect(Collectors.toList());

                history.setCreatedBy(details.get(0).getUserId());
                history.setLastModifiedBy(details.get(details.size() - 1).getUserId());
                // The history timestamps are read in getAuditHistory; the same instants become the
                // created and modified dates.
                history.setCreatedDate(new Date(details.get(0).getHistoryTimestamp().getTime()));
                history.setLastModifiedDate(new Date(details.get(details.size() - 1).getHistoryTimestamp().getTime()));
                historiesMap.put(objectKey, history);
            } else {
                // With exactly one row, creator and modifier are the same user and both dates are
                // that row's timestamp.
                for (HistoryForm form : details) {
                    history.setCreatedBy(form.getUserId());
                    history.setLastModifiedBy(form.getUserId());
                    history.setCreatedDate(new Date(form.getHistoryTimestamp().getTime()));
                    history.setLastModifiedDate(new Date(form.getHistoryTimestamp().getTime()));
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
        // Returns "<object id>_<object type id>" to a summarised AuditHistory for one type.
        ResultSet rs = null;


        String query = "com.quarazo.discoverassets.util.audithistorydetails";

        HashMap<String, List<HistoryForm>> historyMap = new HashMap<>();
        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, query);
            // The object type id is bound twice and the DELETE history type id third, in the order
            // the query expects.
            stmt.setString(1, objectTypeId);
            stmt.setString(2, objectTypeId);
            stmt.setInt(3, ApplicationUtil.historyType.get("DELETE"));
            rs = stmt.executeQuery();
            while (rs.next()) {
                HistoryForm hForm = new HistoryForm();
                hForm.setHistoryId(rs.getInt("HISTORYID"));
                hForm.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
                hForm.setObjectId(rs.getInt("OBJECTID"));
                hForm.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
                hForm.setHistoryTimestamp(rs.getTimestamp("HISTORYDATESTAMP"));
                hForm.setUserId(rs.getString("USER_ID"));
                // Rows are grouped by the same key that the loaders build, e.g. "42_5".
                List<HistoryForm> historyForms = historyMap.get(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"));
                if (historyForms == null)
                    historyForms = new ArrayList<>();
                historyForms.add(hForm);
                historyMap.put(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"), historyForms);
            }
            // The conversion happens inside the try, and the finally block still releases the
            // connection after it returns.
            return toAuditHistories(historyMap);
        } catch (SQLException e) {
            logger.error("Exception Occurred during auditHistoryDetails: ", e);
            // On SQLException this returns null rather than an empty map.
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

        // Builds object id, then scope object type id (user or role catalog), then distinct scope
        // ids. Callers pick users or roles by the middle key.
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
                // The scope type column is parsed as an int. A non-numeric value throws
                // NumberFormatException, which the SQLException handler below does not catch.
                Integer scopeobjectTypeId = Integer.parseInt(rs.getString("SCOPE_OBJECT_TYPE_ID"));
                String scopeId = rs.getString("SCOPE_OBJECT_ID");
                HashMap<Integer, List<String>> allscopeIds = assignmentsCatMap.get(objectId);
                if (allscopeIds == null)
                    allscopeIds = new HashMap<Integer, List<String>>();
                List<String> scopeIds = allscopeIds.get(scopeobjectTypeId);
                if (scopeIds == null)
                    scopeIds = new ArrayList<>();
                // Duplicate rows are dropped, e.g. (10, user, "u1") twice plus (10, role, "r2")
                // gives {10: {user: [u1], role: [r2]}}.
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
            // The batchRunning check makes key values opt-in through the preference; without it,
            // no connection is taken.
            if (!batchRunning)
                return kvpairs;
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);
            // On Oracle the procedure returns its rows through a cursor OUT parameter. Other
            // databases return a result set directly from the same call.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // Call oracle procedure, the result comes back as a cursor out parameter
                stmt = SqlQueryLoader.prepareCall(con, "com.quarazo.discoverassets.util.getkeyvalues");
                stmt.setInt(1, projectId);
                stmt.registerOutParameter(2, OracleTypes.CURSOR);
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
                // Keys are "<type id>_<object id>". Type-wide defaults use an object id of -1,
                // which is the form the loaders' default keys expect.
                String key = kv.getObjectTypeId() + "_" + kv.getObjectId();
                List<KeyValue> list;
                list = kvpairs.getOrDefault(key, new ArrayList<>());
                list.add(kv);
                kvpairs.put(key, list);
            }
        } catch (Exception ex) {
            // Any failure, including a bad KV_TYPE, is logged, and the map filled so far is
            // returned.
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

        // Returns object id to SDI class names in row order. Unlike favorites, duplicates are not
        // removed.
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
        // Picks a user query by object type. Mappings, reference tables, codesets and code maps
        // each return users keyed by a different id column.
        HashMap<Integer, List<String>> userlist = new HashMap<>();
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement stmt = null;
        String query;
        String colName = "";


        try {
            con = ADSConnectionPool.getConnection();

            // Each branch sets the query and the column whose value becomes the map key: project,
            // reference table, codeset category or code map category.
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

                users = userlist.get(rs.getInt(colName));

                if (users == null) {
                    users = new ArrayList<>();
                }

                // Each user id is kept at most once per key.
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
        // Reads all subjects, links each to its parent and computes paths from the top subjects.
        // It also adds a blank subject under id -1.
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
                // Parent ids -1 and 0 both mark a top-level subject. Paths are computed starting
                // from these subjects.
                if (sub.getParentSubjectId() == -1) {
                    topSubjects.add(sub);
                } else if (sub.getParentSubjectId() == 0) {
                    topSubjects.add(sub);
                }
            }
            Iterator<Map.Entry<Integer, Subject>> subjectItr = subjects.entrySet().iterator();
            while (subjectItr.hasNext()) {
                Map.Entry<Integer, Subject> entry = subjectItr.next();
                Subject childSub = entry.getValue();
                // Children are attached in HashMap iteration order, not row order. A child whose
                // parent id is missing from the map stays unattached.
                if (subjects.get(childSub.getParentSubjectId()) != null) {
                    Subject parentSubject = subjects.get(childSub.getParentSubjectId());
                    parentSubject.addSubject(childSub);
                }
            }
            for (Subject rootSubject : topSubjects
            ) {
                // Paths start from "-1" and an empty name. Subjects not reachable from a top
                // subject get no computed paths.
                rootSubject.updatePaths("-1", "");
            }

            Subject emptySub = new Subject();
            emptySub.setSubjectId(-1);
            emptySub.setSubjectName("");
            emptySub.setParentSubjectId(-1);
            // Added after paths are computed, so mappings whose SUBJECT_ID is -1 find a subject. A
            // real subject with id -1 would be replaced by this blank one.
            subjects.put(-1, emptySub);
        } catch (Exception ex) {
            logger.error("Exception Occurred during getMMSubjects: ", ex);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return subjects;
    }


	/**
	 * A missing or empty tag list becomes the single tag "None", so untagged assets still have a
	 * tags facet value.
	 */
	private static void addTags(Document document, List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            tags = new ArrayList<>();
            tags.add("None");
        }
        for (String tag : tags) {
            // Each tag is added four ways: tokenized text, exact string, facet value and a
            // multi-valued sort value.
            document.add(new TextField("tags", tag, Field.Store.YES));
			document.add(new StringField("tags_str",tag,Field.Store.YES));		
			document.add(new FacetField("tags_facet",tag));
			document.add(new SortedSetDocValuesField("tags_S",new BytesRef(tag)));
        }
    }

	/**
	 * Like addTags but without sort values. An asset without SDI classes gets "None".
	 */
	private static void addSdiClassNames(Document document, List<String> sdiClassNames) {
        if (sdiClassNames == null || sdiClassNames.isEmpty()) {
            sdiClassNames = new ArrayList<>();
            sdiClassNames.add("None");
        }
        for (String name : sdiClassNames) {
			document.add(new TextField("sdiClassName",name,Field.Store.YES));
			document.add(new StringField("sdiClassName_str",name,Field.Store.YES));		
			document.add(new FacetField("sdiClassName_facet",name));		
			
        }
    }

	private static void addWorkflowStatus(Document document,String workflowStatus) {
		// Null, empty and a single space all become "None". Other whitespace is stored as given.
		if (workflowStatus == null || workflowStatus.isEmpty()||" ".equals(workflowStatus))
			workflowStatus = "None";
		document.add(new TextField("WorkflowStatus", workflowStatus, Field.Store.YES));
		document.add(new StringField("WorkflowStatus_str",workflowStatus,Field.Store.YES));		
		document.add(new FacetField("WorkflowStatus_facet",workflowStatus));
	}

	/**
	 * Adds the score fields described by detailsJson, whose facet name depends on its scoreName.
	 */
	private static void addDataValueScore(Document document, int score, JSONObject detailsJson) {

		// A score of -1 means no score, so nothing is added.
		if(score == -1) {
			return;
		}

		// title, scoreName, displayOption and color must all be present. A missing key makes
		// getString throw a JSONException, which reaches the caller.
		String title = detailsJson.getString("title");

		String scoreName = detailsJson.getString("scoreName");

		// The facet field name is derived from the score name, e.g. "Value" gives "Value_facet",
		// and the exact field is "Value_str".
		String scoreNameFacet = scoreName + "_facet";

		document.add(new TextField("DataValueScore", String.valueOf(score), Field.Store.YES));

		document.add(new FacetField(scoreNameFacet, title));

		document.add(new StringField(scoreName + "_str", title, Field.Store.YES));

		document.add(new StringField("DataValueScore_Props_str", detailsJson.toString(), Field.Store.YES));

		document.add(new StringField("Score_Display_Option", detailsJson.getString("displayOption"), Field.Store.YES));

		document.add(new StringField("DataValueScore_Key", title, Field.Store.YES));

		document.add(new StringField("DataValueScoreColor", detailsJson.getString("color"), Field.Store.YES));

	
	// The list is new on each call, so the contains check only stops the same name being added
	// twice within this call.
	List<String> fieldsToAdd = new ArrayList<>();
		if(!DiscoverAssetsIndex.knownFields.contains(scoreNameFacet) && !DiscoverAssetsIndex.multiValuedFacets.contains(scoreNameFacet) && !fieldsToAdd.contains(scoreNameFacet)) {
			fieldsToAdd.add(scoreNameFacet);
			// The score name and its facet name are passed on when the facet is neither a known
			// field nor already listed as a multi-valued facet.
			fieldsToAdd.add(scoreName);
		}
		if (!fieldsToAdd.isEmpty()) {
			DiscoverAssetsIndex.updateMultiValuedFields(fieldsToAdd);
		
		}
	}

	/**
	 * Adds maturity fields when maturity properties exist. The int argument receives the asset's
	 * object type id, which selects the registered configuration.
	 */
	private static void addMaturityLevel(Document document,String maturityProps, int certificationConfigId) {
		if (maturityProps == null)
			return;
		try {
			// The configuration for the object type is serialized with Jackson into
			// MaturityMaster_Props_str, so each document carries its own copy of the settings.
			AssetMaturityCertificationConfiguration config = MaturityConfigRegistry.certificationConfigs.get(certificationConfigId);
			JSONObject props=new JSONObject(maturityProps);
			String levelTitle=props.getString("levelTitle"); 
			// levelTitle and isCertified must exist. Any exception is logged, and fields already
			// added before it stay on the document.
			boolean isCertified = props.getBoolean("isCertified");
			document.add(new TextField("maturityLevel", levelTitle, Field.Store.YES));
			document.add(new FacetField("maturityLevel_facet",levelTitle));
			document.add(new StringField("maturityLevel_str",levelTitle,Field.Store.YES));
			document.add(new StringField("MaturityLevel_Props_str",maturityProps,Field.Store.YES));
			document.add(new StringField("MaturityLevel_IsCertified_str",String.valueOf(isCertified),Field.Store.YES));
			document.add(new StringField("MaturityMaster_Props_str",new ObjectMapper().writeValueAsString(config),Field.Store.YES));
		}catch(Exception e) {
			logger.error("Exception Occurred during addMaturityLevelToDocument: ", e);
		}
	}

	private static void addBusinessEntityType(Document document,String businessEntityType) {
		// Null, empty or a single space become "None", as in addWorkflowStatus.
		if(businessEntityType==null||businessEntityType.isEmpty()||" ".equals(businessEntityType))
			businessEntityType="None";
		document.add(new TextField("BusinessEntityType", businessEntityType, Field.Store.YES));
		document.add(new StringField("BusinessEntityType_str",businessEntityType,Field.Store.YES));
		document.add(new FacetField("BusinessEntityType_facet",businessEntityType));
	}

	/**
	 * Adds one exact field and one facet value per governance user, with field names taken from
	 * the role group name.
	 */
	private static void addDataGovernance(Document document, HashMap<Integer,List<DataGovernance>> dataGovMap) {
		if (dataGovMap == null || dataGovMap.isEmpty())
			return;
		List<String> fieldsToAdd = new ArrayList<>();
		for(Map.Entry<Integer, List<DataGovernance>> entry: dataGovMap.entrySet()) {
			List<DataGovernance> dataGovList=entry.getValue();
			if (dataGovList == null || dataGovList.isEmpty())
				continue;
			for (DataGovernance dataGov : dataGovList) {
				// For role group name "Steward", the fields are "Steward_str" and "Steward_facet".
				// Each holds the user's name, resolved from the stored user id.
				String facetField=dataGov.getRoleGroupName() + "_facet";
				String strField=dataGov.getRoleGroupName() + "_str";
				String userName=UserDetailsBuilder.getUserNameById(dataGov.getUserId());
				document.add(new StringField(strField,userName,Field.Store.YES));
				document.add(new FacetField(facetField, userName));
				// New facet names are collected and passed on once per document, so
				// DiscoverAssetsIndex learns about role groups it has not seen before.
				if(!DiscoverAssetsIndex.knownFields.contains(facetField) && !DiscoverAssetsIndex.multiValuedFacets.contains(facetField) && !fieldsToAdd.contains(facetField)) {
					fieldsToAdd.add(facetField);
					fieldsToAdd.add(strField);
				}
			}
		}
		if (!fieldsToAdd.isEmpty()) {
			DiscoverAssetsIndex.updateMultiValuedFields(fieldsToAdd);
		}
	}

	// Indexes key-value properties flagged for discovery and records their text fields per compound id
	private static void addKeyValueProperties(Document document,List<KeyValue> keyValues, String compoundId) {
		// Role of each control type: the types in uiControlTypes get facet, exact and text fields;
		// "Text Box" and "Rich Editor" get only a text field. compoundId is the asset type name
		// used as the cache key.
		List<String> fieldsToAdd=new ArrayList<>();
		// Starts from the text field names already recorded for this type, so the cache collects
		// the names across documents and batches.
		List<String> kVTextField=cache.getOrDefault(compoundId,new ArrayList<String>());
		// With batchRunning false, the type's cache entry is removed and no key-value fields are
		// added.
		if(!batchRunning) {
			 cache.remove(compoundId);
				return;
		}
		if (keyValues == null||keyValues.isEmpty())
				return;
			for(KeyValue keyValue:keyValues) {				
				// Null and empty values are skipped; a value of only spaces passes here and is
				// trimmed later.
				if(keyValue.getValue() == null || keyValue.getValue().equalsIgnoreCase("")) {
					continue;
				}
				// Only properties flagged 1 are indexed; any other flag value skips the property.
				if(keyValue.getDiscoverAssetProperty() != 1) {
					continue;
				}
				if(DiscoverAssetsIndex.uiControlTypes.contains(keyValue.getUIType().toString())){
					boolean isNonTextControl = true;
					// Field names come from the key plus a suffix, e.g. key "Owner" gives
					// Owner_kvfacet, Owner_kvstr and Owner_kvtxt.
					String facetField=keyValue.getKey() +"_kvfacet";
					String strField=keyValue.getKey() +"_kvstr";
					String txtField=keyValue.getKey()+"_kvtxt";
					String propValue = keyValue.getValue().trim();
					if(!propValue.isEmpty()){
						String[] values = {propValue};
						// BOOLEAN "1" or "0" gives "True" or "False", and CHECKBOX gives "Y" or
						// "N". LIST splits on newlines, so "a\nb" gives two values. Other values
						// pass through unchanged.
						switch(keyValue.getUIType()) {
							case BOOLEAN:
								isNonTextControl = false;
								if("1".equals(propValue)){
									values = new String[] {"True"};	
								}else if("0".equals(propValue)){
									values = new String[] {"False"};
								}
								break;
							case CHECKBOX:
								isNonTextControl=false;
								if("1".equals(propValue)){
									values = new String[]{"Y"};
								}else if("0".equals(propValue)){
									values=new String[]{"N"};
								}
								break;
							case LIST:
								values = propValue.split("\n");
								break;
							default:
								values = new String[] {propValue};								
						}
						// BOOLEAN and CHECKBOX values are stored as converted. For all other types
						// the entity text &lt;, &gt; and &amp; is decoded first.
						for(String value:values) {
							// "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
							// Moving it first would decode twice.
							value=isNonTextControl ? value.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&") : value;
							// Each value becomes an exact field, a facet value and a text field,
							// so a list property is matched by each of its items.
							document.add(new StringField(strField, value, Field.Store.YES));
							document.add(new FacetField(facetField, value));							
							document.add(new TextField(txtField,value,Field.Store.YES));
						}
						// The facet and exact field names are passed on only when the facet is
						// neither known nor already listed as a multi-valued key-value facet.
						if (!DiscoverAssetsIndex.knownFields.contains(facetField)
								&& !DiscoverAssetsIndex.multiValuedKvFacets.contains(facetField)
								&& !fieldsToAdd.contains(facetField)) {
							fieldsToAdd.add(facetField);
							fieldsToAdd.add(strField);
						}
					// Records the text field name once per type. The cached list is the set of
					// key-value text fields for that type.
					if(!kVTextField.contains(txtField)) {
					kVTextField.add(txtField);
					}
		}		
	}else if (keyValue.getUIType().toString().equals("Text Box") || 
			keyValue.getUIType().toString().equals("Rich Editor")) {
			// Text boxes and rich editors get only a text field. There is no entity decoding, no
			// facet and no name passed on.
			String txtField=keyValue.getKey() +"_kvtxt";	
			String propValue = keyValue.getValue().trim();
			document.add(new TextField(txtField,propValue,Field.Store.YES));
			if(!kVTextField.contains(txtField)) {
			kVTextField.add(txtField);
				}
			}
			}
			// Written back even when nothing new was added, so the cache always has an entry for a
			// type processed during a batch.
			cache.put(compoundId,kVTextField);
			if (!fieldsToAdd.isEmpty()) {
				DiscoverAssetsIndex.updateMultiValuedFields(fieldsToAdd);
		}
					
	}

	/**
	 * Adds nothing for a null rating. Otherwise it stores the text form, a float doc value and a
	 * rounded sort value.
	 */
	private static void addRating(Document document,Float dbrating) {
		if(dbrating!=null) {
			document.add(new StringField("Rating_str",String.valueOf(dbrating),Field.Store.YES));
			document.add(new FloatDocValuesField("Rating",dbrating));
			// Math.round on a float rounds half up, e.g. 3.6 gives "4" and 2.5 gives "3", so
			// ratings can be grouped by whole stars.
			document.add(new SortedDocValuesField("Rating_S",new BytesRef(""+Math.round(dbrating))));
		}
	}

	private static void addType(Document document, String type) {
        // A null type name adds nothing. Otherwise the name is added as text, exact string, facet
        // and sort value.
        if (type != null) {
            document.add(new TextField("Type", type, Field.Store.YES));
			document.add(new StringField("Type_str",type,Field.Store.YES));		
			document.add(new FacetField("Type_facet",type));
			document.add(new SortedDocValuesField("Type_S",new BytesRef(type)));
        }
    }

	/**
	 * One exact favorite_str field per user, so a search can match the assets one user marked.
	 */
	private static void addFavorites(Document document, List<String> users) {
        if (users != null) {
            for (String user : users) {
				document.add(new StringField("favorite_str",user,Field.Store.YES));
            }
        }
    }

	/**
	 * The label is used as given. The loaders pass it through toDisplayDatabaseType, which turns
	 * null or empty into "None".
	 */
	private static void addDatabaseType(Document document,String databaseType) {
			document.add(new TextField("DatabaseType", databaseType, Field.Store.YES));
			document.add(new StringField("DatabaseType_str",databaseType,Field.Store.YES));		
			document.add(new FacetField("DatabaseType_facet",databaseType));
	   }

	  /**
	   * The first int receives the callers' DQ tool flag, the float the tool score and the last
	   * int the profile score. The label starts as "None" and the profile type as "".
	   */
	  private static void addDqScore(Document document, int objectId, float dqScore, int dqScoreType) {
		  String dqScoreMasterData = "None";
		  String profilingDQScoreType = "";
			// With the first profiling flag on, the tool score counts only when the tool flag is
			// positive; otherwise it becomes 0.
			if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED) {
				dqScore = objectId > 0 ? dqScore : 0;
			} else if ((!ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && !ApplicationConstants.IS_DQ_FIELDS_ENABLED)&& ApplicationConstants.IS_NATIVE_PROFILING_ENABLED) {
				profilingDQScoreType="NativeProfilingEnabled";
	            if (dqScoreType > 0) {
	            	dqScoreMasterData = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dqScoreType + "");
					if (dqScoreMasterData == null) {
						dqScoreMasterData = "None";
					}
	            }
	       }
			if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED || ApplicationConstants.IS_DQ_FIELDS_ENABLED) {		
			profilingDQScoreType= ApplicationConstants.IS_DQLABS_PROFILING_ENABLED ?"DQLabsProfilingEnabled":"DQFieldsEnabled";
			// Banding under the other two modes: above 66 is High, above 33 is Medium, above 0 is
			// Low. For example 70 gives High, 66 and 34 give Medium, 33 gives Low, and 0 gives
			// None.
			if (dqScore > 66) {
				dqScoreMasterData = "High";
			} else if (dqScore > 33) {
				dqScoreMasterData = "Medium";
			} else if (dqScore > 0) {
				dqScoreMasterData = "Low";
				}
		}
			document.add(new TextField("DQScore", dqScoreMasterData, Field.Store.YES));
			document.add(new StringField("DQScore_str",dqScoreMasterData,Field.Store.YES));
			document.add(new StringField("ProfileTypeSelected_str",profilingDQScoreType,Field.Store.YES));		
		   document.add(new FacetField("DQScore_facet",dqScoreMasterData));	   
		  }

		/**
		 * The parameter receives an object type id. The result maps object id, then role group id,
		 * to that group's governance entries.
		 */
		private static HashMap<Integer,HashMap<Integer,List<DataGovernance>>> loadGovernanceResponsibilities(int environmentId) {
			Connection con=null;
			PreparedStatement stmt=null;
			ResultSet rs=null;
			HashMap<Integer,HashMap<Integer,List<DataGovernance>>> map=new HashMap<>();
			try {
				con=ADSConnectionPool.getConnection();
				stmt=SqlQueryLoader.prepareStatement(con,"com.quarazo.discoverassets.util.getgovernanceresponsibilities");
				stmt.setInt(1,environmentId);
				rs=stmt.executeQuery();
				while(rs.next()) {
					DataGovernance dataGov=new DataGovernance();
					dataGov.setObjectId(rs.getInt("OBJECT_ID"));
					dataGov.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					dataGov.setRoleGroupId(rs.getInt("RG_ID"));
					dataGov.setRoleGroupName(rs.getString("RG_NAME"));
					dataGov.setUserId(rs.getString("user_id"));
					// Rows are grouped first by object and then by role group, so
					// addDataGovernance can write each group's users under one field name.
					HashMap<Integer,List<DataGovernance>> dataGovMap=map.getOrDefault(dataGov.getObjectId(),new HashMap<>());	
					List<DataGovernance> dataGovList=dataGovMap.getOrDefault(dataGov.getRoleGroupId(),new ArrayList<>());
					dataGovList.add(dataGov);
					dataGovMap.put(dataGov.getRoleGroupId(),dataGovList);
					map.put(rs.getInt("OBJECT_ID"),dataGovMap);
				}
			}catch(SQLException e) {
				logger.error("Exception Occurred during getGovernanceResponsibilities: ", e);
			}finally {
				ADSConnectionPool.release(rs,stmt,con);
			}
			return map;
		}

		/**
		 * Chooses the object type ids to sync, or null for no filter. While reading the preference
		 * JSON it also sets batchRunning and batchCount from any entry without an objectTypeId.
		 */
		private static List<String> getSelectedModulesToSync(List<String> moduleIds) {
			String appPreferenceModuleVisibility=null;
			ArrayList<String>filteredObjectTypes = null;
			try {
				DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
				appPreferenceModuleVisibility = dbUtil.getAppPreferences("DA_OBJECTTYPE_ACCESS");
				// Scheduled runs (null ids) use every preference entry whose toggleValue is true.
				// With no preference stored they return null, which syncs all types.
				if(moduleIds == null) {
					if(appPreferenceModuleVisibility != null) {						
						JSONArray appPrfeModuleVisibilityJson = new JSONArray(appPreferenceModuleVisibility);
						filteredObjectTypes = new ArrayList<>();
						for(int i =0; i < appPrfeModuleVisibilityJson.length(); i++) {
							JSONObject json = appPrfeModuleVisibilityJson.getJSONObject(i);
							// Entries without objectTypeId are settings entries. They carry the
							// extended-properties switch and the history period.
							if(!json.has("objectTypeId")) {
								if(json.has("includeExtendedProperties")) 
									batchRunning=(Boolean)json.get("includeExtendedProperties");
								if(json.has("historyTimePeriodValue"))
									batchCount=json.getInt("historyTimePeriodValue");
							}else {
								boolean toggleValue = json.getBoolean("toggleValue");
								if(toggleValue == true) {
									String	objectTypeId = String.valueOf(json.get("objectTypeId"));
									filteredObjectTypes.add(objectTypeId);
								}
							}
						}
					}
				} 
				else if(appPreferenceModuleVisibility != null) {
						// With requested ids and a stored preference, each requested id is checked
						// against every preference entry.
						JSONArray appPrfeModuleVisibilityJson = new JSONArray(appPreferenceModuleVisibility);
						filteredObjectTypes = new ArrayList<>();
						for(int i =0; i < appPrfeModuleVisibilityJson.length(); i++) {
							JSONObject json = appPrfeModuleVisibilityJson.getJSONObject(i);
							if(json.has("objectTypeId")) {
								for(int k=0; k<moduleIds.size(); k++) {
									String objectTypeId =String.valueOf(json.get("objectTypeId")); 
										// The test is a substring search over the whole preference
										// text. For example, requested "3" matches inside "34", so
										// it is added only if an entry equals "3" and is toggled
										// on. An id not found anywhere in the text is added once.
										if(appPreferenceModuleVisibility.contains(moduleIds.get(k))) {
											if(objectTypeId.equals(moduleIds.get(k))) {
											boolean toggleValue = json.getBoolean("toggleValue");
											if(toggleValue == true) {						
												filteredObjectTypes.add(objectTypeId);
											}	
											}
										}else if(!filteredObjectTypes.contains(moduleIds.get(k))) {
											filteredObjectTypes.add(moduleIds.get(k));
										
									}
										
								}
							}else {
								if(json.has("includeExtendedProperties")) 
									batchRunning=(Boolean)json.get("includeExtendedProperties");
								if(json.has("historyTimePeriodValue"))
									batchCount=json.getInt("historyTimePeriodValue");																
							}
						}
				}else if(appPreferenceModuleVisibility==null && moduleIds.size()>0){
					filteredObjectTypes= new ArrayList<>();
					filteredObjectTypes.addAll(moduleIds);
				}
			} catch (Exception e) {
				// Any exception is logged, and the list built so far, which may be null or
				// partial, is returned.
				logger.error("Exception Occurred during getSelectedModulesToSync: ", e);
			}
			if(filteredObjectTypes != null) {
				logger.info("Selected modules to sync are:: {} ", filteredObjectTypes);
			}
			return filteredObjectTypes;			
		}

		/**
		 * Fills the sync email template from the email properties and sends it to the current
		 * user, or to the default administrator when no user is set.
		 */
		private void sendSyncEmail(String executionMessage,List<String> objectTypes,String scheduledTime){
			Properties emailProps=EmailUtil.getEmailProperties();
			EmailContext emailContext=new EmailContext();
			String senderEmail=null;
			UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
			UserVo defaultAdmin=UserDetailsBuilder.getUserByName("Administrator");
				if(defaultAdmin!=null)
					senderEmail=defaultAdmin.getUserEmailAddr();
				else
					senderEmail="";
			String language=currentUser==null?"English_en_US":currentUser.getLanguage();
			// With no user and no administrator address there is nobody to send to, so the method
			// returns without sending.
			if(currentUser==null && (senderEmail==null || senderEmail.trim().isEmpty()))
					return;
			emailContext.addToEmail(currentUser==null?senderEmail:currentUser.getUserEmailAddress());
			String subject=emailProps.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT");
			subject=subject.replace("@Name@", LanguageUtil.getLangPropertyescapeHtmlChars(language,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.sendemailonsync.discoverassetsdatasyncing"));
			emailContext.setSubject(subject);
			String emailBody=emailProps.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE");
			// replaceAll treats "$" and "\" in the replacement as group syntax, so values
			// containing them are not inserted literally.
			if(!Objects.isNull(emailBody))
			 emailBody=emailBody.replaceAll("@executionMessage@",executionMessage);
			else
			 emailBody=executionMessage;
			emailBody=emailBody.replaceAll("@jobName@",LanguageUtil.getLangPropertyescapeHtmlChars(language,"com.ads.discoverassets.discoverassetssettings.settingspagelabels.sendemailonsync.discoverassetsdatasyncing"));
			emailBody=emailBody.replaceAll("@jobOwner@",currentUser == null ? "Administrator":currentUser.getUserFullName());
			StringBuilder syncModuleTypes = new StringBuilder();
			// Each synced object type becomes one table row with its title and the fixed text
			// "true".
			for(String objectType : objectTypes){
				syncModuleTypes.append("<tr>");
				syncModuleTypes.append("<td>").append(ApplicationUtil.getObjectTitleById(Integer.parseInt(objectType))).append("</td>");
				syncModuleTypes.append("<td>").append("true").append("</td>");
				syncModuleTypes.append("</tr>");
			}
			emailBody = emailBody.replaceAll("@ObjectType@",syncModuleTypes.toString());
			Timestamp executedTime=CommonDao.getDateTime();
			// The scheduled time arrives as the Timestamp string from syncAssets. The execution
			// time is read again here, and the next run is always "N/A".
			emailBody=emailBody.replaceAll("@scheduledDateTime@",DateFormatUtil.getFormattedDate(scheduledTime));
			emailBody=emailBody.replaceAll("@jobExecutedDateTime@",DateFormatUtil.getFormattedDateFromTimestamp(executedTime));
			emailBody=emailBody.replaceAll("@jobNextExecutedDateTime@","N/A");
			emailContext.setEmailContent(emailBody);
			EmailUtil.send(emailContext);
		}

		/**
		 * Manual runs (no job context) send the email here; scheduled runs leave notification to
		 * the job scheduler.
		 */
		private void sendSyncNotification(String consolidatedMessage, JobExecutionContext context,List<String> objectTypesToSync, String scheduledTime){
			if(context==null)
				sendSyncEmail(consolidatedMessage,objectTypesToSync,scheduledTime);
			else{
			DataProfileJobScheduler.sendJobNotification(context);
			}
			
		}

		/**
		 * Merges the assigned ids of all given environments for one catalog id. A HashSet removes
		 * duplicates, so the result order is unspecified.
		 */
		private static ArrayList collectMappedValues(HashMap<Integer,HashMap<Integer,List<String>>> assignedIds, List<Integer> environmentIds, int optionId) {
			ArrayList glossaryType = new ArrayList<>();
			HashSet<String> distinctAssignedIds = new HashSet<>();

			// A null or empty environment list returns an empty list, not null.
			if(environmentIds != null && !environmentIds.isEmpty()) {
				for(Integer environmentId: environmentIds) {
					ArrayList<String> assignedIdsValue = getAssignedIds(assignedIds,environmentId,optionId);
					if(assignedIdsValue != null && !assignedIdsValue.isEmpty()) {
									distinctAssignedIds.addAll(assignedIdsValue);
					}
				}				
				if(!distinctAssignedIds.isEmpty()) {
					glossaryType.addAll(distinctAssignedIds);
				}									
			}
			return glossaryType;
		}

		/**
		 * Maps each system id to its environment ids in query row order.
		 */
		private static HashMap<Integer,List<Integer>> loadSystemEnvironments(){
			HashMap<Integer,List<Integer>> systemEnvironmentMap=new HashMap<>();
			Connection con=null;
			PreparedStatement stmt=null;
			ResultSet rs=null;
			try {
				con=ADSConnectionPool.getConnection();
				stmt=SqlQueryLoader.prepareStatement(con,"com.quarazo.discoverassets.util.getsystemenvironments");
				rs=stmt.executeQuery();
				while(rs.next()) {
					int systemId=rs.getInt("SYSTEM_ID");
					List<Integer> environmentIds=systemEnvironmentMap.getOrDefault(systemId,new ArrayList<>());
					environmentIds.add(rs.getInt("SCE_ID"));
					systemEnvironmentMap.put(systemId,environmentIds);
				}
			} catch(SQLException e) {
				logger.error("Exception Occurred during getSystemEnvironments: ", e);
			}finally {
				ADSConnectionPool.release(rs,stmt,con);
			}
			return systemEnvironmentMap;
		}


	/**
	 * The parameter receives the table object type id. Each table's access comes from its
	 * environment's assignments, and key values are merged across four levels.
	 */
	private List<Table> loadTables(String orgId) {
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			List<Table> tmpLst = new LinkedList<Table>();

			HashMap<Integer, BupRating> ratings = getBupRatings(Integer.parseInt(orgId));
			HashMap<Integer, List<String>> favoriteUserIds = getFavorites(Integer.parseInt(orgId));
			HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.parseInt(orgId));
			HashMap keyValues = getKeyValues(Integer.parseInt(orgId));
			HashMap dataGovernance = loadGovernanceResponsibilities(Integer.parseInt(orgId));

			try {
				// Assignments for the environment type, looked up per row by SCE_ID, so tables
				// inherit their environment's users and roles.
				HashMap assignments = getAssignments(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));
				con = ADSConnectionPool.getConnection();

				HashMap tags = loadAssignedTags(orgId,
						tagId, con, true);
				// Counted at the top of each row rather than after it; the 20000-row flush still
				// happens once per 20000 tables.
				int count = 0;
				ps = SqlQueryLoader.prepareStatement(con,
						"com.quarazo.discoverassets.util.gettables");
				ps.setString(1, orgId);
				ps.setString(2, orgId);
				// Parameters: the type id twice, DatabaseUtil.databaseType, then the type id
				// again.
				ps.setInt(3, DatabaseUtil.databaseType);
				ps.setString(4, orgId);
				rs = ps.executeQuery();
				while (rs.next()) {
					count++;
					Table table = new Table();
					table.setId(rs.getInt("STM_ID"));
					table.setRefId(rs.getInt("REF_ID"));
					table.setEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
					table.setName(rs.getString("TABLE_NAME"));
					table.setDefinition(rs.getString("TABLE_DEF"));
					table.setType(rs.getString("TYPE"));
					table.setSceId(rs.getString("SCE_ID"));
					table.setSystemId(rs.getString("system_id"));
					table.setSystemName(rs.getString("system_name"));
					table.setBusinessEntityType(rs
							.getString("BUSINESS_ENTITY_TYPE"));
					table.setSdiClassificationNames(sdiClassifications.get(rs
							.getInt("STM_ID")));
					table.setSdiDescription(rs.getString("SDI_DESCRIPTION"));

					String systemName = rs.getString("system_name");
					String systemEnvName = rs
							.getString("SYSTEM_ENV_NAME");
					String objectParentPath = systemName+"/"+systemEnvName;
					String xpath = rs.getString("nodeid");

					// The node id has the form "systemId:system:env:nodeid", e.g.
					// "7:Sales:Prod:/SCHEMA/ORDERS".
					String nodeId = table.getSystemId()+":"+systemName+":"+systemEnvName+":"+xpath;
					String declarationPath = rs.getString("DECLARATION_PATH");
					
					// The last path segment, the table itself, is dropped. "/SCHEMA/ORDERS"
					// becomes "/SCHEMA", and a path with no slash becomes "".
					if(declarationPath.contains("/")) {
						declarationPath = declarationPath.substring(0,declarationPath.lastIndexOf('/'));
					} else {
						declarationPath = "";
					}
					// The parent path is joined with a single slash. "/SCHEMA" gives
					// "Sales/Prod/SCHEMA", "SCHEMA" gives the same, and an empty rest gives
					// "Sales/Prod".
					if(!"".equals(declarationPath)) {
						if("/".equals(""+declarationPath.charAt(0))) {
							declarationPath = objectParentPath+declarationPath;
						} else {
							declarationPath = objectParentPath+"/"+declarationPath;
						}
					} else{ 
						declarationPath = objectParentPath;
					}

					table.setNodeId(nodeId);
					table.setDeclarationPath(declarationPath);
					// Cleared first and set again from STATUS_TITLE further down, so the column
					// value wins.
					table.setWorkflowStatus("");
					table.setAuditHistory(new AuditHistory(rs
							.getString("CREATED_BY"), rs
							.getTimestamp("CREATED_DATETIME"), rs
							.getString("LAST_MODIFIED_BY"), rs
							.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					table.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")) ? true
							: false);

					// Tables with no rating entry keep their default rating and count.
					if (ratings.containsKey(table.getId())) {
						if (ratings.get(table.getId()) != null) {
							BupRating objRating = ratings.get(table.getId());
							table.setRating(objRating.rating);
							objRating = ratings.get(table.getId());
							table.setNumberOfRatings(objRating.numberOfRatings);
						}
					}

					if (favoriteUserIds.containsKey(table.getId())) {
						if (favoriteUserIds.get(table.getId()) != null) {
							table.setFavoriteUserIds(favoriteUserIds.get(table
									.getId()));
						}
					}

					ArrayList<String> users = getAssignedIds(assignments, rs
							.getInt("SCE_ID"), Integer
							.parseInt(AMMObjectTypes.ADS_USER_ID));
					ArrayList<String> roles = getAssignedIds(assignments, rs
							.getInt("SCE_ID"), Integer
							.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
					table.setAssignedUsers(users);
					table.setAssignedRoles(roles);
					table.setTags((List) tags.get(rs.getString("STM_ID")));
					table.setLogicalTableName(rs
							.getString("LOGICAL_TABLE_NAME"));
					table.setTableComments(rs
							.getString("TABLE_COMMENTS"));
					table.setExpandedLogicalName(rs
							.getString("EXPANDED_LOGICAL_NAME"));
					table.setDatabaseType(toDisplayDatabaseType(rs.getString("DATABASE_TYPE")));
					table.setUserDefined1(rs.getString("USER_DEFINED1"));
					table.setUserDefined2(rs.getString("USER_DEFINED2"));
					table.setUserDefined3(rs.getString("USER_DEFINED3"));
					table.setUserDefined4(rs.getString("USER_DEFINED4"));
					table.setUserDefined5(rs.getString("USER_DEFINED5"));
					table.setUserDefined6(rs.getString("USER_DEFINED6"));
					table.setUserDefined7(rs.getString("USER_DEFINED7"));
					table.setUserDefined8(rs.getString("USER_DEFINED8"));
					table.setUserDefined9(rs.getString("USER_DEFINED9"));
					table.setUserDefined10(rs.getString("USER_DEFINED10"));
					table.setDataProfileScore(rs
							.getInt("DATA_PROFILE_SCORE"));
					table.setDqToolScore(rs.getFloat("dqtool_score"));
					table.setImpactScore(rs
							.getFloat("impact_score"));
					table.setDqToolFlag(rs.getInt("dqtool_flag"));
					table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
					table.setDataGovernance((HashMap) dataGovernance.get(rs.getInt("STM_ID")));

					// Merge order from table, to environment, to system, to metadata-wide
					// defaults; the most specific value for a key wins.
					String key0 = AMMObjectTypes.SM_TABLE_ID + "_"+ table.getId();
					String key1 = AMMObjectTypes.SM_ENVIRONMENT_ID + "_"+ table.getSceId();
					String key2 = AMMObjectTypes.SM_SYSTEM_ID + "_"+ table.getSystemId();
					String key3 = AMMObjectTypes.SM_METADATA_ID + "_"+ "-1";
					List keyValue1 = (List) keyValues.get(key0);
					List keyValue2 = (List) keyValues.get(key1);
					List keyValue3 = (List) keyValues.get(key2);
					List keyValue4 = (List) keyValues.get(key3);
					table.setKeyValues(mergeKeyValues(mergeKeyValues(mergeKeyValues(keyValue1, keyValue2),keyValue3),keyValue4));

					tmpLst.add(table);
					// Every 20000 tables go to indexTables with false before the list is cleared.
					if (count == 20000) {
						count = 0;
						indexTables(tmpLst, false);
						tmpLst.clear();
					}

				}
			} catch (SQLException ex) {
				logger.error("Exception Occurred during getTableData: ",ex);
			} finally {
				ADSConnectionPool.release(rs, ps, con);
			}
			return tmpLst;
		}

	/*
	 * This method is to display the user friendly names for the specified database types. A missing
	 * type is "None", as the other facets show a missing value.
	 */
	private static String toDisplayDatabaseType(String dbType) {
		// Returns a display label for a raw database type code.
		String newDbType ="";
		// Null or empty becomes "None", so the database type facet always has a value.
		dbType = StringUtils.defaultIfEmpty(dbType, "None");
		// Only a few codes change, e.g. "DSV" becomes "CSV" and "CSV" gets a spreadsheet file
		// label. Any other code passes through unchanged.
		switch (dbType) {
		case "Netezza":
			newDbType = "IBM Netezza";
			break;
		case "Vertica":
			newDbType = "HP Vertica";
			break;
		case "DSV":
			newDbType = "CSV";
			break;
		case "MDB":
			newDbType = "MS Access File";
			break;
		case "CSV":
			newDbType = "MS Excel File";
			break;
		default:
			newDbType = dbType;
			break;
		}
		return newDbType;
	}

	/**
	 * The parameter receives the column object type id. Columns use environment assignments for
	 * access and merge key values across five levels.
	 */
	private List<Column> loadColumns(String orgId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Column> tmpLst = new ArrayList<Column>();

		HashMap<Integer, BupRating> ratings = getBupRatings(Integer.parseInt(orgId));
		HashMap<Integer, List<String>> favoriteUserIds = getFavorites(Integer.parseInt(orgId));
		HashMap<Integer, List<String>> sdiClassifications = getSdiAssociations(Integer.parseInt(orgId));
		HashMap keyValues = getKeyValues(Integer.parseInt(orgId));
		HashMap dataGovernance = loadGovernanceResponsibilities(Integer.parseInt(orgId));


		try {
			HashMap assignments = getAssignments(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID));

			con = ADSConnectionPool.getConnection();

			HashMap tags = loadAssignedTags(orgId,tagId, con, true);
			int count = 0;
			ps = SqlQueryLoader.prepareStatement(con,
					"com.quarazo.discoverassets.util.getcolumns");
			ps.setString(1, orgId);
			ps.setString(2, orgId);
			// Parameters: the type id twice, DatabaseUtil.databaseType, then the type id again, as
			// in loadTables.
			ps.setInt(3, DatabaseUtil.databaseType);
			ps.setString(4, orgId);
			rs = ps.executeQuery();
			while (rs.next()) {
				Column column = new Column();
				column.setId(rs.getInt("STCM_ID"));
				column.setStmId(rs.getString("STM_ID"));
				column.setSceId(rs.getString("SCE_ID"));
				column.setSystemId(rs.getString("SYSTEM_ID"));
				column.setTablename(rs.getString("TABLENAME"));
				column.setColumnname(rs.getString("COLUMNNAME"));
				column.setDefinition(rs.getString("COL_DEF"));
				column.setColumndatatype(rs.getString("columndatatype"));
				column.setCollength(rs.getString("COL_LENGTH"));
				column.setPrecision(rs.getString("precision"));
				column.setScale(rs.getString("scale"));
				column.setNullableFlag(rs.getString("nullableflag"));
				column.setPrimaryKeyFlag(rs.getString("primarykeyflag"));
				column.setSdiClassificationNames(sdiClassifications.get(rs
						.getInt("STCM_ID")));
				column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				column.setWorkflowStatus("");

				String systemName = rs.getString("SYSTEM_NAME");
				String systemEnvName = rs.getString("SYSTEM_ENV_NAME");
				String objectParentPath = systemName+"/"+systemEnvName;
				String xpath = rs.getString("nodeid");
				// The node id has the same "systemId:system:env:nodeid" form as for tables.
				String nodeId = column.getSystemId()+":"+systemName+":"+systemEnvName+":"+xpath;

				// The parent path is "system/env/table". indexColumns splits it to recover the
				// system and environment names.
				String tablePath = objectParentPath+"/"+column.getTablename();
				// XPATH is appended directly after "system/env" with no separator added.
				String declarationPath = objectParentPath+rs.getString("XPATH");

				column.setSdiFlag("Y".equals(rs
						.getString("SDI_FLAG")) ? true : false);
				 column.setNodeId(nodeId);
				 column.setDeclarationPath(declarationPath);
				 column.setObjectParentPath(tablePath);

				if (ratings.containsKey(column.getId())) {
					if (ratings.get(column.getId()) != null) {
						BupRating objRating = ratings.get(column.getId());
						column.setRating(objRating.rating);
						objRating = ratings.get(column.getId());
						column.setNumberOfRatings(objRating.numberOfRatings);
					}
				}

				if (favoriteUserIds.containsKey(column.getId())) {
					if (favoriteUserIds.get(column.getId()) != null) {
						column.setFavoriteUserIds(favoriteUserIds.get(column
								.getId()));
					}
				}

				// The column's own key uses the column type id passed in. Defaults follow from
				// table, environment, system and metadata level, and the most specific value wins.
				String key0 = orgId + "_"+ column.getId();
				String key1 = AMMObjectTypes.SM_TABLE_ID + "_"+ column.getStmId();
				String key2 = AMMObjectTypes.SM_ENVIRONMENT_ID + "_"+ column.getSceId();
				String key3 = AMMObjectTypes.SM_SYSTEM_ID + "_"+ column.getSystemId();
				String key4 = AMMObjectTypes.SM_METADATA_ID + "_"+ "-1";
				List keyValue0 = (List) keyValues.get(key0);
				List keyValue1 = (List) keyValues.get(key1);
				List keyValue2 = (List) keyValues.get(key2);
				List keyValue3 = (List) keyValues.get(key3);
				List keyValue4 = (List) keyValues.get(key4);
				column.setKeyValues(mergeKeyValues(mergeKeyValues(mergeKeyValues(mergeKeyValues(keyValue0, keyValue1),keyValue2),keyValue3),keyValue4));
				column.setAuditHistory(new AuditHistory(rs
						.getString("CREATED_BY"), rs
						.getTimestamp("CREATED_DATETIME"), rs
						.getString("LAST_MODIFIED_BY"), rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				ArrayList<String> users = getAssignedIds(assignments, rs
						.getInt("SCE_ID"), Integer
						.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList<String> roles = getAssignedIds(assignments, rs
						.getInt("SCE_ID"), Integer
						.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				column.setAssignedUsers(users);
				column.setAssignedRoles(roles);
				column.setTags((List) tags.get(rs.getString("STCM_ID")));
				column.setLogicalColumnName(rs
						.getString("LOGICAL_COLUMN_NAME"));
				column.setColumnComments(rs
						.getString("COLUMN_COMMENTS"));
				column.setExpandedLogicalName(rs
						.getString("EXPANDED_LOGICAL_NAME"));
				column.setExpandedTableLogicalName(rs
				.getString("EXPANDED_TABLE_LOGICAL_NAME"));
				column.setTableLogicalName(rs
				.getString("TABLE_LOGICAL_NAME"));
				column.setDatabaseType(toDisplayDatabaseType(rs.getString("DATABASE_TYPE")));
				// Columns read their user-defined values from USER_DEFINATION1 to
				// USER_DEFINATION10, not the USER_DEFINED names used for tables.
				column.setUserDefined1(rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10"));
				column.setDataProfileScore(rs
						.getInt("DATA_PROFILE_SCORE"));
				column.setDqToolScore(rs.getFloat("dqtool_score"));
				column.setImpactScore(rs
						.getFloat("impact_score"));
				column.setDqToolFlag(rs.getInt("dqtool_flag"));
				column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				column.setDataGovernance((HashMap) dataGovernance.get(rs.getInt("STCM_ID")));
				column.setEntity_type(rs.getString("TYPE"));

				tmpLst.add(column);
				count++;
				// Every 20000 columns go to indexColumns with false. The remainder is returned to
				// syncAssets.
				if (count == 20000) {
					count = 0;
					indexColumns(tmpLst, false);
					tmpLst.clear();
				}

			}
		} catch (SQLException ex) {
			logger.error("Exception Occurred during getColumnData: ",ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tmpLst;
	}

	/**
	 * Returns every project's id and name. loadMappings turns them into a project-name lookup.
	 */
	public static List<Project> getProjects() {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		List<Project> projects = new ArrayList<Project>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.quarazo.discoverassets.util.getprojects");
			rs = ps.executeQuery();
			while (rs.next()) {
				Project project = new Project();
				project.setProjectId(rs.getInt("PROJ_ID"));
				project.setProjectName(rs.getString("PROJ_NAME"));
				projects.add(project);

			}
		} catch (SQLException ex) {
			logger.error("Exception Occurred during getProjects: ",ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projects;

	}

	/**
	 * The parameter receives the mapping type id. Users come from project users and roles from
	 * project assignments, and the hierarchy joins the project name with the subject path.
	 */
	private List<Mapping> loadMappings(String orgId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Mapping> tmpLst = new ArrayList<Mapping>();

		HashMap<Integer, BupRating> ratings = getBupRatings(Integer.parseInt(orgId));
		HashMap<Integer, List<String>> favoriteUserIds = getFavorites(Integer.parseInt(orgId));

		try {
			// Project-type assignments give only the roles. Users come from the project user query
			// below.
			HashMap assignments2 = getAssignments(Integer.valueOf(AMMObjectTypes.MM_PROJECT_ID));

			// With the mapping type id, getAssignedUsers runs the project user query keyed by
			// PROJ_ID.
			HashMap<Integer, List<String>> assignmentMap = getAssignedUsers(orgId);

			con = ADSConnectionPool.getConnection();
			HashMap tags = loadAssignedTags(orgId, tagId, con, true);

			// The subject tree includes the blank subject under -1, so mappings without a subject
			// still find an entry.
			HashMap<Integer,Subject> subjects = getMMSubjects();

			String projectPrefix = AMMObjectTypes.MM_PROJECT_ID;
			HashMap<Integer, String> projectMap = new HashMap<Integer, String>();
			List<Project> parents = getProjects();
			for (Project parent : parents) {
				projectMap.put(parent.getProjectId(), parent.getProjectName());
			}



			int count = 0;
			ps = SqlQueryLoader.prepareStatement(con,
					"com.quarazo.discoverassets.util.getmappings");

			// Parameters: the type id twice, DatabaseUtil.databaseType, then the type id again.
			ps.setString(1, orgId);

			ps.setString(2, orgId);
			ps.setInt(3, DatabaseUtil.databaseType);
			ps.setString(4, orgId);

			rs = ps.executeQuery();
			while (rs.next()) {
				Mapping mapping = new Mapping();
				mapping.setProjectId(rs.getInt("project_id"));
				mapping.setProjectName(rs.getString("PROJ_NAME"));
				mapping.setMappingId(rs.getInt("map_id"));
				mapping.setMappingName(rs.getString("map_name"));
				mapping.setMappingDescription(rs.getString("map_description"));
				// The spec version is parsed from text. indexMappings later formats it with two
				// decimals.
				mapping.setMappingSpecVersion(Float.parseFloat(rs.getString("map_spec_version")));
				mapping.setPublished(("Y".equalsIgnoreCase(rs.getString("ISPUBLISHED")) ? true : false));
				mapping.setMappingStatus(rs.getString("status"));
				mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
				mapping.setParentIds(rs.getString("parentids"));
				Subject s = subjects.get(rs.getInt("SUBJECT_ID"));
				String projectHierarchy = projectMap.get(mapping.getProjectId());

				// For example project "Proj" with subject path "A/B" gives "Proj/A/B". A subject
				// with no path gives just the project name.
				mapping.setHierarchy(s.getSubjectHierarchyPath() == null ? projectHierarchy : projectHierarchy + "/" + s.getSubjectHierarchyPath());
				mapping.setSubjectHierarchy(s.getSubjectHierarchyPath() == null ? "" : s.getSubjectHierarchyPath());

				 String[] pathIds = null;
				 // The subject's id path is split on ":", e.g. "2:3" gives [2,3], which picks the
				 // two-subject branch in buildMappingKey. A null id path passes null.
				 if(s.getIdsPath() != null) {
		    		 pathIds = s.getIdsPath().split(":");
		    	 }

				// The arguments are the project id, the subject id (as buildMappingKey's second
				// id) and the map id, plus the status.
				String nodeId = buildMappingKey(rs.getInt("project_id"),rs.getInt("SUBJECT_ID"),rs.getInt("map_id"),rs.getString("status"),pathIds);
				mapping.setNodeId(nodeId);

				if (ratings.containsKey(mapping.getMappingId())) {
					if (ratings.get(mapping.getMappingId()) != null) {
						BupRating objRating = ratings.get(mapping
								.getMappingId());
						mapping.setRating(objRating.rating);
						objRating = ratings.get(mapping.getMappingId());
						mapping.setNumberOfRatings(objRating.numberOfRatings);
					}
				}

				if (favoriteUserIds.containsKey(mapping.getMappingId())) {
					if (favoriteUserIds.get(mapping.getMappingId()) != null) {
						mapping.setFavoriteUserIds(favoriteUserIds.get(mapping
								.getMappingId()));
					}
				}

				mapping.setTags((List) tags.get(rs.getString("map_id")));
				mapping.setAuditHistory(new AuditHistory(rs
						.getString("created_by"), rs
						.getTimestamp("created_date_time"), rs
						.getString("last_modified_by"), rs
						.getTimestamp("last_modified_date_time")));
				ArrayList<String> assignedUsers = (ArrayList<String>) assignmentMap.get(rs
						.getInt("project_id"));
				ArrayList<String> assignedRoles = getAssignedIds(
						assignments2, rs.getInt("project_id"),
						Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				mapping.setAssignedUsers(assignedUsers);
				mapping.setAssignedRoles(assignedRoles);
				// A workflow title of "Publish" is indexed as "Published"; other titles are kept
				// as they are.
				String status = ("Publish".equals(rs.getString("STATUS_TITLE")) ? "Published": rs.getString("STATUS_TITLE"));
				mapping.setWorkflowStatus(status);
				tmpLst.add(mapping);
				count++;
				if (count == 20000) {
					count = 0;
					// Every 20000 mappings go to indexMappings with false before the list is
					// cleared.
					indexMappings(tmpLst, false);
					tmpLst.clear();
				}

			}

		} catch (SQLException ex) {
			logger.error("Exception Occurred during getMappings: ",ex);
 		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tmpLst;
	}
}
