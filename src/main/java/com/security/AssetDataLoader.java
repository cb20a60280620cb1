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
import org.quartz.JobExecutionContext;

public class AssetDataLoader {

	private static String tagId = AMMObjectTypes.TAG_ID;
	private SearchIndexWriter helper = new SearchIndexWriter(null);
	private List<String> supportedFormats = Arrays.asList("XSD", "XMI", "DSV", "JSON", "CWM_XMI_v1.1", "ERWin", "ERWin9",
			"CSV", "MDB");
	private static final Logger logger = LogManager.getLogger(AssetDataLoader.class.getName());
	UserDetails currentUser = null;
	public static boolean batchRunning = false;
	private static int batchCount = 0;
	public static HashMap<String, List<String>> cache = new HashMap<>();

	public AssetDataLoader(UserDetails user) {
		currentUser = user;
	}

	/**
	 * Handle all types of Data sync covered under this Method.
	 */
	private String syncAssets(List<String> list, JobExecutionContext context, Boolean batchChk) {
		List<String> logList = new ArrayList<>();
		// Start time passed to the final status log.
		Timestamp timeStamp = CommonDao.getDateTime();
		boolean syncFailed = true;
		try {
			// Asset ids eligible to be synced.
			List<String> selectedAssetsId = getSelectedModulesToSync(list);
			// Get all AMM objecttypes.
			HashMap<String, LinkedHashMap<String, String>> objectsList = getAmmObjectTypes(false, null);
			LinkedHashMap<String, List<String>> customObjectsMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.DMP_CUSTOM_NODES, "ID");

			String ammObjectTypeId;
			logger.info("Assets Syncing starting time :: --> {}", new Date());
			logSyncStatus("GLOBAL_SYNC_START", "", "", 0);

			for (Map.Entry<String, LinkedHashMap<String, String>> map2 : objectsList.entrySet()) {
				for (Map.Entry<String, String> map3 : map2.getValue().entrySet()) {

					ammObjectTypeId = map3.getValue();
					String assetName = ApplicationUtil.getObjectTitleById(Integer.parseInt(ammObjectTypeId));
					String objectType = map3.getKey();

					// A null selection means every object type is synced; otherwise only ids in
					// the selection are handled.
					if (selectedAssetsId != null && !selectedAssetsId.contains(ammObjectTypeId)) {
						continue;
					}

					// Delete Old Data
					logger.info("Deleting old Data for {} at --> {}", assetName, new Date());
					logSyncStatus("ASSET_DELETE_OLD_DATA", assetName, ammObjectTypeId, 0);

					List<String> assetNameIds = new ArrayList<>();
					assetNameIds.add(ammObjectTypeId);
					// Old documents for this object type are deleted before reloading, so an
					// exception later in the loop leaves the type with no indexed documents until
					// the next sync.
					helper.deleteSelectedModuleData(assetNameIds, false);

					logger.info("Starting Sync for {} at --> {}", assetName, new Date());
					logSyncStatus("ASSET_SYNC_START", assetName, ammObjectTypeId, 0);

					// The id is recorded even when the module check below skips indexing, so the
					// job status lists every type that was visited.
					logList.add(ammObjectTypeId);
					if (AMMObjectTypes.BGM_TERM_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableBusinessGlossaryManager()) {
						writeBusinessTerms(loadBusinessTerms(objectType, ammObjectTypeId), true);
					} else if (AMMObjectTypes.BGM_POLICY_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableBusinessGlossaryManager()) {
						indexPolicies(loadBusinessPolicies(objectType, ammObjectTypeId), true);
					} else if (AMMObjectTypes.BGM_RULE_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableBusinessGlossaryManager()) {
						indexRules(loadBusinessRules(objectType, ammObjectTypeId), true);
					} else if (AMMObjectTypes.SM_SYSTEM_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMetadataManager()) {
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
						indexMappings(loadMappings(ammObjectTypeId), true);
					} else if (AMMObjectTypes.MM_SUBJECT_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableMappingManager()) {
						// subjects are not indexed here
					} else if (AMMObjectTypes.REPM_REPORT_ID.equals(ammObjectTypeId)
							&& Authorizer.isEnableReportingManager()) {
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
			// Reached only when every type finished; any exception leaves syncFailed true so the
			// job status reports an error.
			syncFailed = false;

		} catch (Exception e) {
			logger.error("Exception Occurred during luceneWriteDocumentIndex: ", e);
		} finally {
			// batchCount is static and never changed in this class, so the history update depends
			// on whatever value it already holds.
			if (batchCount > 0) {
				HistoryDao.updateHistory(Integer.parseInt(AMMObjectTypes.DISCOVER_ASSETS_ID),
						ApplicationUtil.historyType.get("SYNCING").intValue(), batchCount);
			}
			// The job status is written only for batch runs; when no list was passed, the ids
			// actually visited are reported instead.
			if (batchChk)
				logJobStatus(syncFailed ? "Error while Importing Data" : "Data Syncing successfully", context,
						list == null ? logList : list, timeStamp.toString());
		}
		// The result is always null; outcome is reported only through logs, history and job
		// status.
		return null;
	}

	public final String writeIndex(List<String> list, JobExecutionContext context, Boolean isBatch) {

		try {
			// Get the list of all files in the index directory.
			String[] allEntries = DiscoverAssetsIndex.indexDirectory.listAll();

			// Checking index is already Created or not .
			if (allEntries.length == 0) {
				logger.info("writing data to index as new");
				List<Document> documents = new ArrayList<>();
				// One placeholder document with an unstored field makes the first write create the
				// index, so later runs take the update branch.
				Document doc = new Document();
				doc.add(new StringField("DummyField", "1", Store.NO));
				documents.add(doc);
				helper.addDocuments(documents, true);

				JSONObject modulesStatusByLicense = new JSONObject();

				modulesStatusByLicense.put("BGM_MODULE", Authorizer.isEnableBusinessGlossaryManager());
				modulesStatusByLicense.put("SM_MODULE", Authorizer.isEnableMetadataManager());
				modulesStatusByLicense.put("MM_MODULE", Authorizer.isEnableMappingManager());
				modulesStatusByLicense.put("RM_MODULE", Authorizer.isEnableReportingManager());
				modulesStatusByLicense.put("RDM_MODULE", Authorizer.isEnableReferenceDataManager());
				modulesStatusByLicense.put("CODESET_MODULE", Authorizer.isEnableCodesetManager());
				modulesStatusByLicense.put("DMP_MODULE", Authorizer.isEnableDataMarketplace());

				String prefValue = DatabaseUtil.getAppPreferences("MODULE_STATUS_BY_LICENSE_JSON");
				// The license snapshot is stored only when no preference exists yet; a stored
				// value is never overwritten here.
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
			logger.error("Exception Occurred during checkAndWriteData: ", e);
		}
		return null;
	}

	public static HashMap<String, LinkedHashMap<String, String>> getAmmObjectTypes(boolean batchSync, String moduleId) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// A LinkedHashMap keeps query order, which sets the order types are synced in; a later row
		// with the same NAME replaces the earlier entry.
		HashMap<String, LinkedHashMap<String, String>> objecttypes = new LinkedHashMap<>();

		try {
			conn = ADSConnectionPool.getConnection();

			// The module-filtered query runs for batch syncs, or when the glossary or marketplace
			// license is on, and only when moduleId is given.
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
						objecttypes.put(ammObjectType, map);
					}
				}
			}

			// Without a moduleId the full list of object types is loaded regardless of license.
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

			// Extra object types and the report entry are added only outside batch sync; the
			// report entry is keyed by the category id and maps to the report id.
			if (!batchSync) {
				loadObjectTypes(objecttypes);

				if (Authorizer.isEnableReportingManager()) {
					LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
					linkedHashMap.put(AMMObjectTypes.REPM_CATEGORY_ID, AMMObjectTypes.REPM_REPORT_ID);
					objecttypes.put("REPM_REPORT", linkedHashMap);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occurred during getAMMObjectTypes: ", e);
		} finally {
			// Released in finally so the pooled connection returns even when a query fails.
			ADSConnectionPool.release(rs, stmt, conn);
		}

		return objecttypes;
	}

	private void writeBusinessTerms(List<BusinessTerm> businessTerms, boolean isfromSync) {
		// Sized up front since one document is built per term.
		List<Document> documents = new ArrayList<>(businessTerms.size());
		Document document;
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
				String.valueOf(AMMObjectTypes.BGM_TERM_ID));
		logSyncStatus("BATCH_SYNC_START",
				ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)),
				AMMObjectTypes.BGM_TERM_ID, businessTerms.size());

		for (BusinessTerm businessTerm : businessTerms) {
			document = new Document();
			document.add(new StringField("id", businessTerm.getId() + "", Store.YES));
			document.add(new StringField("rootcategoryid", businessTerm.getRootCategoryId() + "", Store.YES));
			// The sort value uses the category id even though the field name refers to the root
			// category; the stored field of the same name holds the category id as well.
			document.add(new SortedDocValuesField("rootcategoryid_Numeric_S",
					new BytesRef(businessTerm.getCategoryId() + "")));
			document.add(new StringField("Category_id", businessTerm.getCategoryId() + "", Store.YES));
			document.add(
					new StringField("rootcategoryid_Numeric_S", businessTerm.getCategoryId() + "", Store.YES));
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(businessTerm.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", businessTerm.getCategoryId() + "", Store.YES));
			document.add(new TextField("Name", businessTerm.getName(), Store.YES));
			// Lowercased copies give a case-insensitive exact-match and sort key alongside the
			// tokenized Name field.
			document.add(new StringField("Name_str", businessTerm.getName().toLowerCase(), Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(businessTerm.getName())));
			document.add(
					new SortedDocValuesField("Name_str", new BytesRef(businessTerm.getName().toLowerCase())));
			// TextField rejects null text, so a term with a null description, definition, notes or
			// user-defined value fails the whole batch.
			document.add(new TextField("Description", businessTerm.getDescription(), Store.YES));
			document.add(new TextField("Definition", businessTerm.getDefinition(), Store.YES));
			document.add(new TextField("Notes", businessTerm.getNotes(), Store.YES));
			document.add(new TextField("Valid", businessTerm.getValid(), Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(businessTerm.isSdiFlag()), Store.YES));
			document.add(new TextField("SDI_Description", businessTerm.getSdiDescription(), Store.YES));

			document.add(new TextField("Hierarchy", businessTerm.getTermHierarchy(), Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_TERM_ID, Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.BGM_TERM_ID + "")));
			document.add(new StringField("image", "./images/DiscoverAssets/Term.png", Store.YES));
			document.add(new StringField("NoOfRatings_str", businessTerm.getNumberOfRatings() + "", Store.YES));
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

			document.add(new StringField("MODULE_CATEGORY_str", "DATA_LITERACY", Store.YES));
			addRating(document, businessTerm.getRating());
			addType(document, objectType);
			addTags(document, businessTerm.getTags());
			// The return value is discarded.
			businessTerm.getObjectTypeId();

			addDataValueScore(document, businessTerm.getDataValueScore(),
					businessTerm.getDataValueScoreProps());
			addMaturityLevel(document, businessTerm.getMaturityLevel(), businessTerm.getObjectTypeId());
			addWorkflowStatus(document, businessTerm.getWorkflowStatus());
			addSdiClassNames(document, businessTerm.getSdiClassificationNames());
			addFavorites(document, businessTerm.getFavoriteUserIds());
			addAccessFields(document, businessTerm.getAssignedUsers(), businessTerm.getAssignedRoles());

			addAuditHistoryFields(document, businessTerm.getAuditHistory());
			addDataGovernance(document, businessTerm.getDataGovernance());
			addKeyValueProperties(document, businessTerm.getKeyValues(), objectType);
			documents.add(document);
		}

		// All terms go to the writer in one call, so a failure on any term means none of the batch
		// is added.
		helper.addDocuments(documents, isfromSync);
		logSyncStatus("BATCH_SYNC_END",
				ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)),
				AMMObjectTypes.BGM_TERM_ID, businessTerms.size());
	}

	private void logSyncStatus(String messageKey, String assetName, String assetObjTypeId, int assetObjCount) {

		String message = "";
		// Batch messages go only to the log file; every other key is written to history.
		Boolean logToTexFile = false;
		Boolean isSchedular = false;
		String language = "English_en_US";
		// Without a user, messages use the default English locale and history entries are
		// attributed to Administrator.
		if (currentUser == null) {
			language = "English_en_US";
		} else {
			language = currentUser.getLanguage();
		}

		Boolean isGlobal = false;

	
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
			
		// An unknown key is not rejected; it is logged with the key text prepended to the "does
		// not match" message.
		default:
			message = messageKey+LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.discoverassets.discoverassetssettings.settingspagelabels.activitylog.msg.doesnotmatchtoanydefinedtype");
			
		}

		try {

			JSONObject logStatus = new JSONObject();
			// Global start and end entries carry only message, state and time, with no asset
			// fields.
			if (isGlobal) {

			} else {

				logStatus.put("objectType", assetName);
				logStatus.put("objectTypeId", assetObjTypeId);
				// Counts are kept only for batch messages, since asset-level calls always pass
				// zero.
				if (!isSchedular) {
					logStatus.put("objectsCount", assetObjCount);
				}
			}
			logStatus.put("message", message);
			logStatus.put("state", messageKey);
			logStatus.put("time", new Date());
			String logJson = logStatus.toString();

			if (logToTexFile) {
				logger.info(logJson);
			} else {
				// Create a new thread
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						HistoryDao.insertHistory(ApplicationUtil.historyType.get("SYNCING").intValue(), logJson, -1,
								Integer.parseInt(AMMObjectTypes.DISCOVER_ASSETS_ID),
								(currentUser == null ? "Administrator" : currentUser.getUserId()));
					}
				});

				// Start the thread
				thread.start();
			}

		} catch (Exception e) {
			logger.error("Error in logSyncStatusToRMHistory", e);
		}
	}

}
