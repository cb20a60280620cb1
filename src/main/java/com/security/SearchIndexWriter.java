/*
 * Serves the Discover Assets search index: it runs faceted Lucene searches, adds and deletes index
 * documents, and turns stored documents into read-only detail forms for systems, environments,
 * tables, columns and reports. Many public entry points first ask ApplicationUtil whether this
 * node is the master. If it is not, they pack their arguments with buildParamsJson and relay them
 * through invokeMasterNodeApi, parsing the reply text into their own return type. On the master,
 * reads hold the static DiscoverAssetsIndex.readersLock read lock around both the query and the
 * DiscoverAssetsIndex.searcher.doc lookups, so hit numbers resolve against the same readers.
 * Writes open the index writers, change documents, close the writers and may refresh the shared
 * readers, and the license check maps module flags to object type ids before calling
 * doDeleteAndSync.
 */
package com.security;

import java.io.IOException;
import lombok.SneakyThrows;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.service.AuthenticationTokenService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.JobExecutionContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * This class searches and writes the Discover Assets index and forwards requests to the master node
 * when the current node is not the master.
 */
public class SearchIndexWriter {
	
	/**
	 * Shared by all instances and by the static helpers; errors are logged here and mostly not
	 * rethrown, so the log is often the only trace of a failure.
	 */
	private static final Logger logger = LogManager.getLogger(SearchIndexWriter.class);
	/**
	 * Per-instance index helper built from the same user object as this class. It supplies query
	 * building, the writers (indexWriter and taxonomyWriter are read off it only after
	 * initializeWriters) and conversion of hits and facets to JSON.
	 */
	private DiscoverAssetsIndex searchIndex = null;
	/**
	 * The user this writer acts for. It scopes queries when asked, picks the language of form
	 * labels and supplies the userId that buildParamsJson sends to the master node.
	 */
	public UserDetails userDetails = null;

	/**
	 * The given user is stored before the index helper is built, so both this class and
	 * searchIndex refer to the same user object.
	 */
	public SearchIndexWriter(UserDetails userDetails){
		this.userDetails = userDetails;
		searchIndex = new DiscoverAssetsIndex(this.userDetails);
	}
	
	/**
	 * This method fetches the docuemts while doing search by using IndexSearcher
	 * @param searchStrings
	 * @param filterOptions
	 * @param attributeFilterOptions
	 * @param pageNumber
	 * @param pageSize
	 * @param lastDocNum
	 * @param lastDocScore
	 * @param sortOptions
	 * @param loadFacets
	 * @param searchFormat
	 * @param considerUserDetails
	 * @param objectType
	 * @return
	 */
	@SneakyThrows
	public final JSONObject search(String searchStrings, HashMap<String, List<String>> filterOptions,
			HashMap<String, String> attributeFilterOptions, int pageNumber, int pageSize, int lastDocNum,
			float lastDocScore, HashMap<String, String> sortOptions, boolean loadFacets, String searchFormat,
			boolean considerUserDetails, String objectType) {
		
		//Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Off the master, the full argument set travels under the "search" API name. The
			// nodeId, selected-module and doSync slots get neutral values because search does not
			// read them. The reply text becomes the returned object, so callers see the same keys
			// the master produces.
			JSONObject paramsJSONObject = buildParamsJson(searchStrings, filterOptions, attributeFilterOptions, pageNumber, pageSize,
					lastDocNum, lastDocScore, sortOptions, loadFacets, searchFormat, considerUserDetails, objectType, "",
					null, false);
			String respJSONString = invokeMasterNodeApi("search", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
		JSONObject finalObj = new JSONObject();
		// considerUserDetails decides whether the query builder receives this.userDetails or null.
		// With false, the query is built without any user input.
		Query searchQuery = searchIndex.buildSearchQuery(searchStrings, considerUserDetails?this.userDetails:null, searchFormat, objectType);
		// The free-text query is combined with the facet filters from filterOptions and the
		// attribute filters into one BooleanQuery. This combined query is what the search and the
		// facet counts run on.
		BooleanQuery bq = searchIndex.buildFilteredQuery(searchQuery, filterOptions, attributeFilterOptions);
		Sort sort = null;
		// A null or empty sortOptions falls to the else branch and sorts by relevance. Otherwise
		// each entry rebuilds sort from scratch, so only the entry the HashMap yields last takes
		// effect. HashMap iteration order does not follow insertion order.
		if (sortOptions != null && !sortOptions.isEmpty()) {
			// Every field is sorted as a STRING, so values order by text, not by number. For
			// example, "10" sorts before "9" in ascending order.
			SortField.Type catagoryType = SortField.Type.STRING;
			for (Map.Entry<String, String> sortEntry : sortOptions.entrySet()) {
				// Descending is the default. Only the exact value "ASC" turns it off, so "asc",
				// "DESC", any other text or a null value all sort in reverse.
				boolean catogaryReverse = true;
				String catagoryName = sortEntry.getKey();
				
				if("ASC".equals(sortEntry.getValue()))
					catogaryReverse = false;
				// The request key LAST_MODIFIED_TIME is translated to the indexed field
				// ModifiedDateTime. Any other key is used as the sort field name unchanged.
				if("LAST_MODIFIED_TIME".equals(catagoryName)) 
					catagoryName = "ModifiedDateTime";
				// The key "Relevance" selects score order and ignores the direction value of its
				// entry.
				if ("Relevance".equals(catagoryName)) {
					sort = Sort.RELEVANCE;
				} else {
					sort = new Sort(new SortField(catagoryName, catagoryType, catogaryReverse));
				}
			}
		} else {
			sort = Sort.RELEVANCE;
		}
		// A search-after cursor is built only when both the document number and the score are
		// positive. For example, lastDocNum 0 or lastDocScore 0.0 leaves it null, and the search
		// then gets only pageNumber and pageSize to locate the page.
		ScoreDoc lastScoreDoc = null;
		if (lastDocNum > 0 && lastDocScore > 0)
			lastScoreDoc = new ScoreDoc(lastDocNum, lastDocScore);
		// The hits are read from the readers the search ran on.
		DiscoverAssetsIndex.readersLock.readLock().lock();
		// The lock is taken just before this try, so the finally below releases it on every exit,
		// including a thrown exception.
		try {
			// The helper returns a map rather than a typed result. TOP_DOCS holds the hits and
			// FILTER_OPTIONS holds the facet counts, and both keys are read straight below.
			HashMap<String, Object> resultMap = searchIndex.searchWithFacets(bq, pageNumber, pageSize, lastScoreDoc, sort, loadFacets);
			TopDocs results = (TopDocs) resultMap.get("TOP_DOCS");
			HashMap facetsCounts = (HashMap) resultMap.get("FILTER_OPTIONS");
			// Converting hits to JSON reads stored fields by document number. That is why it runs
			// while the read lock still pins the readers the search used.
			JSONArray jsonArray = searchIndex.toJsonDocs(results, pageNumber, pageSize, lastScoreDoc);
			JSONArray filterOptionsArray = searchIndex.facetsToJson(facetsCounts);
			finalObj.put("DATA", jsonArray);
			finalObj.put("FILTER_OPTIONS", filterOptionsArray);
			// Spelling suggestions are added only when the page is empty and the search text is
			// not the empty string. The text is lower-cased first, so suggestions are looked up
			// case-insensitively.
			if (jsonArray.length() == 0 && !"".equals(searchStrings)) {
				JSONArray wordsSuggestions = searchIndex.searchGroupedAssets(searchStrings.toLowerCase(), objectType);
				finalObj.put("WRONG_SPELL_SUGGESTIONS", wordsSuggestions);
			}
			// TOTAL_HITS comes from Lucene's TotalHits value. Depending on how the search was
			// collected, that value can be a lower bound rather than an exact count.
			finalObj.put("TOTAL_HITS", results.totalHits.value);
			return finalObj;
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
	}
	
	
	/**
	 * This method adds the documents
	 * @param documentList
	 * @param refreshReaders
	 */
	@SneakyThrows
	public final void addDocuments(List<Document> documentList, boolean refreshReaders) {
		// An empty list skips both building and adding. The finally still closes the writers and
		// can still refresh the readers.
		try {
			if (!documentList.isEmpty()) {
				// buildDocuments opens and closes the writers itself, so they are opened again
				// here before the built documents are added.
				List<Document> results = buildDocuments(documentList);
				searchIndex.initializeWriters();
				searchIndex.indexWriter.addDocuments(results);
			}
		} catch (Exception e) {
			// Any failure in building or adding is logged and not rethrown, so the method returns
			// normally either way and the caller cannot tell.
			logger.error("Exception Occurred in method addDocuments: {}", e);
		} finally {
			// The writers are closed whether the add succeeded or not. The shared readers are
			// refreshed only when refreshReaders is true, so with false this call leaves searches
			// on the existing readers.
			searchIndex.closeWriters();
			if (refreshReaders)
				DiscoverAssetsIndex.refreshReaders();
		}
	}
	
	/**
	 * This method builds documents
	 * @param documentList
	 * @return
	 */
	@SneakyThrows
	private List<Document> buildDocuments(List<Document> documentList) {
		// Each input document is passed through the shared FacetsConfig together with the taxonomy
		// writer. This turns its facet fields into indexable form, which is why the writers must
		// be open during the loop.
		List<Document> docs = new ArrayList<Document>();
		try {
			searchIndex.initializeWriters();
			for (Document document : documentList) {
				// Output order matches input order. If build throws part-way, the error is logged
				// and the list returned holds only the documents built before the failure.
				Document docTfIdf = DiscoverAssetsIndex.facetsConfig.build(searchIndex.taxonomyWriter, document);
				docs.add(docTfIdf);
			}
		} catch (Exception e) {
			logger.error("Exception Occurred in method buildTaxoDocumentForFacets: {}", e);
		} finally {
			// The writers are closed after building; the caller reopens them before adding.
			searchIndex.closeWriters();
		}
		return docs;
	}
	
	
	/**
	 * This method is used Delete and Sync the Object Types
	 * @param objectTypeIds
	 * @param doSync
	 * @param jobExecutionContext
	 * @return
	 * @throws Exception 
	 */
	public final RequestStatus doDeleteAndSync(List<String> objectTypeIds, boolean doSync, JobExecutionContext jobExecutionContext) throws Exception {
		
		// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Off the master, only objectTypeIds (as selectedModules) and doSync carry meaning in
			// the relayed parameters.
			JSONObject paramsJSONObject = buildParamsJson("", null, null, 0, 0, 0, 0, null, false, "",
					false, "", "", objectTypeIds, doSync);
			String jsonResponse = invokeMasterNodeApi("doDeleteAndSync", paramsJSONObject, HttpMethod.POST);
			// For this API, invokeMasterNodeApi returns the master's whole RequestStatus
			// serialized by Jackson, so it is read back into the same type here.
			RequestStatus requestStatus = new ObjectMapper().readValue(jsonResponse, new TypeReference<RequestStatus>() {});
			try {
				// After relaying, the Quartz job status is still updated on this node when a job
				// context is given. A failure there is logged and does not change the status
				// returned.
				if (jobExecutionContext != null) {
					DataProfileJobScheduler jobScheduler = new DataProfileJobScheduler();
					jobScheduler.updateJobStatus(jobExecutionContext);
				}
			} catch (Exception e) {
				logger.error("Exception Occurred in method doDeleteAndSync: {}", e);
			}
			return requestStatus;

		}
		// Each id is processed on its own in a one-element list, and iter marks the final one. For
		// example, with ids [a, b, c], only c is passed isLastModule TRUE to writeData.
		int iter = 0;
		RequestStatus requestStatus = new RequestStatus<>();
		Boolean isLastModule = Boolean.FALSE;
		try {
			for (String dvsID : objectTypeIds) {
				List<String> listdvsIdAndVersion = new ArrayList<String>();
				listdvsIdAndVersion.add(dvsID);
				iter++;
				if (iter == objectTypeIds.size()) {
					isLastModule = Boolean.TRUE;
				}
				// doSync true rebuilds the id's data through DiscoverAssetsIndex.writeData. doSync
				// false deletes it with refreshReaders = !doSync, which is always true on this
				// branch, so every deleted id refreshes the readers.
				if (doSync) {
					requestStatus = DiscoverAssetsIndex.writeData(listdvsIdAndVersion, jobExecutionContext, userDetails,
							isLastModule);
				} else {
					// requestStatus is replaced on each pass, so the status checked and returned
					// below reflects only the last id processed.
					requestStatus = deleteSelectedModuleData(listdvsIdAndVersion, !doSync);
				}
			}
			// A success message replaces the status message only on success. Sync gets a fixed
			// English text; delete gets a localized text in the user's language.
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage(doSync ? "Discover Assets data synced Job Successfully Executed"
						: LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),
								"com.ads.discoverassets.discoverassetssettings.settingspagelabels.syncasset.deleteassetmsg.deletedsuccessfully"));
			}
		} catch (Exception e) {
			// Any exception aborts the remaining ids, marks the status failed and appends the
			// exception message to a fixed prefix. The finally still closes the writers.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Exception Occurred in doDeleteAndSync Method" + e.getMessage());
			logger.error("Exception Occurred in method doDeleteAndSync: {}", e);
			return requestStatus;
		} finally {
			// Runs on every path, including after writeData, so the writers are not left open by
			// this method.
			searchIndex.closeWriters();
		}

		return requestStatus;
	}
	/**
	 * This method is used to Delete the Selected Module Data
	 * @param objectTypeIds
	 * @param refreshReaders
	 * @return
	 */
	@SneakyThrows
	public final RequestStatus deleteSelectedModuleData(List<String> objectTypeIds, boolean refreshReaders) {
		// This initial object is replaced by the status initializeWriters returns. That status is
		// the one returned on success.
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			requestStatus = searchIndex.initializeWriters();
			// The delete query matches documents whose objectTypeId equals any of the given ids,
			// so the whole list is removed in a single call.
			long deletedCount = searchIndex.indexWriter.deleteDocuments(
					DiscoverAssetsIndex.buildMultiValueQuery("objectTypeId", objectTypeIds));
			// Cache entries are cleared only when the value returned by the delete is positive.
			if (deletedCount > 0) {
				for (String objectTypeId : objectTypeIds) {
					// Each id is mapped through MastersBag to its object type name, and the
					// AssetDataLoader cache entry keyed by that name is removed.
					String objectName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
							objectTypeId);
					if (AssetDataLoader.cache.containsKey(objectName)) {
						AssetDataLoader.cache.remove(objectName);
					}
				}
			}
			// The writers are closed here on the success path and again in the finally, so
			// closeWriters runs twice when no exception occurs.
			searchIndex.closeWriters();
		} catch (Exception e) {
			// On failure, the status from initializeWriters is marked failed and returned. The
			// finally still closes the writers and may refresh the readers.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Exception Occurred in deleteSelectedModuleData Method" + e.getMessage());
			logger.error("Exception Occurred in method deleteSelectedModuleData: {}", e);
			return requestStatus;
		} finally {
			searchIndex.closeWriters();
			// Refreshing after the writers are closed lets later searches through the shared
			// readers see the deletion.
			if (refreshReaders) {
				DiscoverAssetsIndex.refreshReaders();
			}
		}
		return requestStatus;
	}
	
	
	/**
	 * Deletes or syncs the index data of modules whose license status changed since the last stored status.
	 * @return RequestStatus 
	 */
	public final RequestStatus updateDiscoverAssetsRepoByLicense() {
		// Starts as success, so a run with no stored snapshot or no changed module reports success
		// without touching the index.
		RequestStatus requestSuccess = new RequestStatus<>(true);
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		List<String> enabledModules = new ArrayList<>();
		List<String> disabledModules = new ArrayList<>();
		JSONObject currentLicenseInfoJson = new JSONObject();
		try {
			// The current license state is recorded under fixed module keys. The stored snapshot
			// and getModuleObjectTypeIds use the same keys.
			currentLicenseInfoJson.put("BGM_MODULE", Authorizer.isEnableBusinessGlossaryManager());
			currentLicenseInfoJson.put("SM_MODULE", Authorizer.isEnableMetadataManager());
			currentLicenseInfoJson.put("MM_MODULE", Authorizer.isEnableMappingManager());
			currentLicenseInfoJson.put("RM_MODULE", Authorizer.isEnableReportingManager());
			currentLicenseInfoJson.put("RDM_MODULE", Authorizer.isEnableReferenceDataManager());
			currentLicenseInfoJson.put("CODESET_MODULE", Authorizer.isEnableCodesetManager());
			currentLicenseInfoJson.put("DMP_MODULE", Authorizer.isEnableDataMarketplace());
			// The previous snapshot is read from the application preferences. When it is absent,
			// both lists stay empty, so nothing is deleted or synced and no snapshot is written by
			// this method.
			String moduleStatusByLicenseJsonString = DatabaseUtil.getAppPreferences("MODULE_STATUS_BY_LICENSE_JSON");
			if (moduleStatusByLicenseJsonString != null) {
				JSONObject moduleStatusByLicenseJson = new JSONObject(moduleStatusByLicenseJsonString);
				@SuppressWarnings("rawtypes")
				Iterator keysIterator = moduleStatusByLicenseJson.keys();
				// Only keys present in the stored snapshot are compared. A stored key missing from
				// the current JSON makes getBoolean throw; the catch below logs it.
				while (keysIterator.hasNext()) {
					String moduleName = (String) keysIterator.next();
					// Stored true and now false sends the module's ids to enabledModules, which
					// are then deleted (doSync false). Stored false and now true sends them to
					// disabledModules, which are synced. For example, RM_MODULE going from true to
					// false deletes the report type's index data.
					if (moduleStatusByLicenseJson.getBoolean(moduleName)
							&& !currentLicenseInfoJson.getBoolean(moduleName)) {
						enabledModules.addAll(getModuleObjectTypeIds(moduleName));
					} else if (!moduleStatusByLicenseJson.getBoolean(moduleName)
							&& currentLicenseInfoJson.getBoolean(moduleName)) {
						disabledModules.addAll(getModuleObjectTypeIds(moduleName));
					}
				}
				// Deletions run before syncs. Each call replaces requestSuccess, so when both
				// lists are non-empty the sync result is the one returned.
				if (!enabledModules.isEmpty()) {
					requestSuccess = doDeleteAndSync(enabledModules, false, null);
				}
				if (!disabledModules.isEmpty()) {
					requestSuccess = doDeleteAndSync(disabledModules, true, null);
				}
			}
			// The new snapshot is saved only when at least one module changed state, so the next
			// run compares against the latest acted-upon state.
			if (!enabledModules.isEmpty() || !disabledModules.isEmpty()) {
				databaseUtilDAO.setAppPreferences("MODULE_STATUS_BY_LICENSE_JSON", currentLicenseInfoJson.toString());
			}
		} catch (Exception exception) {
			// Any failure is logged. The method then returns whatever requestSuccess held at that
			// point, which can be the initial success value.
			logger.error("Exception Occurred at updateDiscoverAssetsRepoByLicense ::", exception);
		}
		return requestSuccess;

	}
    
	/**
	 * Maps a module key, compared case-insensitively, to the object type ids indexed for it. An
	 * unknown key yields an empty list, so the caller adds nothing for that module.
	 */
	private static List<String> getModuleObjectTypeIds(String moduleName) {
	    List<String> moduleObjectTypeIds = new ArrayList<>();
	    
	    if ("BGM_MODULE".equalsIgnoreCase(moduleName) || "DMP_MODULE".equalsIgnoreCase(moduleName)) {
	        // BGM and DMP have their ids looked up at run time through AssetDataLoader, passing
	        // the module's own id. The other modules use fixed constants.
	        HashMap<String, LinkedHashMap<String, String>> ammObjectTypes = "BGM_MODULE".equalsIgnoreCase(moduleName) ? AssetDataLoader.getAmmObjectTypes(true, AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID) : AssetDataLoader.getAmmObjectTypes(true, AMMObjectTypes.DATA_MARKETPLACE_ID);
	        
	        // Every inner map value is taken as an object type id. Outer keys and inner keys are
	        // ignored, and a value found under two outer keys is added twice.
	        for (Map.Entry<String, LinkedHashMap<String, String>> entry : ammObjectTypes.entrySet()) {
	            for (Map.Entry<String, String> cached_entry : entry.getValue().entrySet()) {
	                moduleObjectTypeIds.add(cached_entry.getValue());
	            }
	        }
	    }
	    if ("MM_MODULE".equalsIgnoreCase(moduleName)) {
	        moduleObjectTypeIds.add(AMMObjectTypes.MM_MAPPING_ID);
	    }
	    // SM_MODULE covers four types — system, environment, table and column — so dropping that
	    // license clears all four.
	    if ("SM_MODULE".equalsIgnoreCase(moduleName)) {
	        moduleObjectTypeIds.add(AMMObjectTypes.SM_SYSTEM_ID);
	        moduleObjectTypeIds.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
	        moduleObjectTypeIds.add(AMMObjectTypes.SM_TABLE_ID);
	        moduleObjectTypeIds.add(AMMObjectTypes.SM_COLUMN_ID);
	    }
	    if ("RM_MODULE".equalsIgnoreCase(moduleName)) {
	    	moduleObjectTypeIds.add(AMMObjectTypes.REPM_REPORT_ID);
	    }
	    if ("RDM_MODULE".equalsIgnoreCase(moduleName)) {
	    	moduleObjectTypeIds.add(AMMObjectTypes.RDM_REFERENCE_TABLE_ID);
	    }
	    if ("CODESET_MODULE".equalsIgnoreCase(moduleName)) {
	    	moduleObjectTypeIds.add(AMMObjectTypes.CSM_CODESET_ID);
	    	moduleObjectTypeIds.add(AMMObjectTypes.CSM_CODEMAP_ID);
	    }
	    return moduleObjectTypeIds;
	}

	/**
	 * This method fetches the asset repositories
	 * @param filterOptionsMap
	 * @return
	 */
	public final JSONObject getAssetRepositories(HashMap<String, List<String>> filterOptionsMap) {
		// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Only the filter map travels to the master; every other slot is neutral.
			JSONObject paramsJSONObject = buildParamsJson("", filterOptionsMap, null, 0, 0, 0, 0, null, false,
					"", false, "", "", null, false);
			String respJSONString = invokeMasterNodeApi("getAssetRepositories", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
		// On the master, the repository list comes from the database DAO, not from the Lucene
		// index.
		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		return discoverAssetsDao.getAssetRepositories(filterOptionsMap);
	}
	
	/**
	 * This method fetches the Search Config Types
	 * @return JSONObject
	 */
	public final JSONObject getSearchConfigTypes() {
		// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Nothing but the userId carries meaning in the relayed parameters.
			JSONObject paramsJSONObject = buildParamsJson("", null, null, 0, 0, 0, 0, null, false, "",
					false, "", "", null, false);
			String respJSONString = invokeMasterNodeApi("getSearchConfigTypes", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
		// On the master, the config types come from the DAO, scoped by this user.
		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		return discoverAssetsDao.getSearchConfigTypes();
	}
    
    /**
     * This method fetches the count by passing object type and path
     * @param objTypeID
     * @param path
     * @return
     */
    public final int getCount(String objTypeID, String path) {
    	// A failed group count is logged and reported as 0, so callers cannot tell failure from an
    	// empty group.
    	int count = 0;
		try {
			count = DiscoverAssetsIndex.countGroups(objTypeID, path);
		} catch (IOException e) {
			logger.error("Exception Occurred in method getCount: {}", e);
		}
		return count;
    }
    
    /**
     * This method builds an Excel workbook from the Discover Assets data
     * @param query
     * @param userDetails
     * @return
     */
    public final Workbook writeDataToExcel(String query, UserDetails userDetails) {
    	// Uses the user passed in, not the userDetails field. Any failure is logged and null is
    	// returned instead of a workbook.
    	Workbook workbook = null;
    	try {
    		workbook = DiscoverAssetsIndex.buildExcelWorkbook(query, userDetails);
    	} catch (Exception e) {
			logger.error("Exception Occurred in method writeDiscoverAssetsDataToExcel: {}", e);
		}
    	return workbook;
    }
    
    /**
     * This method searches results by id and Object Type Id
     * @param id
     * @param objectTypeName
     * @param subObjectTypeName
     * @return
     */
    private TopDocs getSearchResultsByIdAndObjectTypeId(String id, String objectTypeName, String subObjectTypeName) {
    	// Callers hold the readers read lock and resolve the returned doc numbers through
    	// DiscoverAssetsIndex.searcher. This helper builds its own no-argument index helper.
    	DiscoverAssetsIndex discoverAssetsIndex = new DiscoverAssetsIndex();
    	TopDocs tdocs = null;
    	try {
    		// Table documents are matched on refId; every other type is matched on id.
    		String idFieldName = objectTypeName.equals(AMMObjectTypes.SM_TABLE_ID) ? "refId" : "id" ;
    		// An empty-text query built with this.userDetails is required alongside the id
    		// clauses. Any user-based limits the query builder applies therefore also limit detail
    		// lookups.
    		Query query = discoverAssetsIndex.buildSearchQuery("", userDetails, "", "");
    		TermQuery objectTypeIdTermQuery = new TermQuery(new Term(idFieldName, id));
    		TermQuery objectTypeNameTermQuery = new TermQuery(new Term("objectTypeId", objectTypeName));
    		// The nodeId clause applies only when subObjectTypeName is neither empty nor
    		// "undefined" (any case). The same test guards adding it below, so a null clause is
    		// never added.
    		TermQuery subObjectTypeNameTermQuery = !"".equals(subObjectTypeName) && !"undefined".equalsIgnoreCase(subObjectTypeName) ? new TermQuery(new Term("nodeId", subObjectTypeName)) : null;
    		BooleanQuery.Builder booleanQuery = new BooleanQuery.Builder();
            booleanQuery.add(new BooleanClause(query, BooleanClause.Occur.MUST));
            booleanQuery.add(new BooleanClause(objectTypeIdTermQuery, BooleanClause.Occur.MUST));
            booleanQuery.add(new BooleanClause(objectTypeNameTermQuery, BooleanClause.Occur.MUST));
            if (!"".equals(subObjectTypeName) && !"undefined".equalsIgnoreCase(subObjectTypeName)) {
        		booleanQuery.add(new BooleanClause(subObjectTypeNameTermQuery, BooleanClause.Occur.MUST));
        	}
            // Page 0 with a page size of Integer.MAX_VALUE and no cursor asks for every match in
            // relevance order. Facets are requested but not read.
            HashMap<String, Object> resultMap = discoverAssetsIndex.searchWithFacets(booleanQuery.build(), 0, Integer.MAX_VALUE, null, Sort.RELEVANCE, true);
        	// Any failure in building or searching is logged and null is returned. Callers treat
        	// null differently: the listing methods throw, while the detail methods fail when
        	// reading scoreDocs.
        	tdocs = (TopDocs) resultMap.get("TOP_DOCS");
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getSearchResultsByIdAndObjectTypeId : {}", e);
		}
    	return tdocs;
    }

    /**
     * This method searches results for listing
     * @param id
     * @param objectTypeName
     * @param subObjectTypeName
     * @return
     */
    private TopDocs getSearchResultsForListing(String id, String objectTypeName, String subObjectTypeName) {
    	// Works like the id lookup above but matches children by their parent's id. Callers hold
    	// the readers read lock.
    	DiscoverAssetsIndex discoverAssetsIndex = new DiscoverAssetsIndex();
    	TopDocs tdocs = null;
    	try {
    		Query query = discoverAssetsIndex.buildSearchQuery("", userDetails, "", "");
    		// The parent field depends on the child type: environments match systemId, tables
    		// match envId, and any other type matches tableId. For example, listing tables of
    		// environment "42" requires envId:42 and objectTypeId equal to the table type id.
    		String idFieldName = objectTypeName.equals(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "systemId" : objectTypeName.equals(AMMObjectTypes.SM_TABLE_ID) ? "envId" : "tableId";
    		TermQuery idTermQuery = new TermQuery(new Term(idFieldName, id));
    		TermQuery objectTypeNameTermQuery = new TermQuery(new Term("objectTypeId", objectTypeName));
    		TermQuery subObjectTypeNameTermQuery = !"".equals(subObjectTypeName) && !"undefined".equalsIgnoreCase(subObjectTypeName) ? new TermQuery(new Term("nodeId", subObjectTypeName)) : null;
    		BooleanQuery.Builder booleanQuery = new BooleanQuery.Builder();
            booleanQuery.add(new BooleanClause(query, BooleanClause.Occur.MUST));
            booleanQuery.add(new BooleanClause(idTermQuery, BooleanClause.Occur.MUST));
            booleanQuery.add(new BooleanClause(objectTypeNameTermQuery, BooleanClause.Occur.MUST));
        	if (!"".equals(subObjectTypeName) && !"undefined".equalsIgnoreCase(subObjectTypeName)) {
        		booleanQuery.add(new BooleanClause(subObjectTypeNameTermQuery, BooleanClause.Occur.MUST));
        	}
        	HashMap<String, Object> resultMap = discoverAssetsIndex.searchWithFacets(booleanQuery.build(), 0, Integer.MAX_VALUE, null, Sort.RELEVANCE, true);
        	tdocs = (TopDocs) resultMap.get("TOP_DOCS");
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getSearchResultsForListing : {}", e);
		}
    	return tdocs;
    }

    /**
	 * This method fetches the Environments List by System ID
	 * @param systemId
	 * @return JSONArray
	 */
    public final JSONArray getEnvironmentsListBySystemId(String systemId) {
    	
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The system id rides in the searchText slot and the child type name in objectType, so
			// one master API serves all three listings.
			JSONObject paramsJSONObject = buildParamsJson(systemId, null, null, 0, 0, 0, 0, null, false, "",
					false, "SM_ENVIRONMENT", "", null, false);
			String respJSONString = invokeMasterNodeApi("getObjectsListByParent", paramsJSONObject, HttpMethod.POST);
			return new JSONArray(respJSONString);
		}
		
    	JSONArray jsonArray = new JSONArray();
    	// Held across the search and every searcher.doc call, so the hit numbers stay valid for
    	// the readers they came from.
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		TopDocs tdocs = getSearchResultsForListing(systemId, AMMObjectTypes.SM_ENVIRONMENT_ID, "");
    		// A null result becomes an exception that the catch below logs, so the caller gets an
    		// empty array instead of an error.
    		if (tdocs == null)
    			throw new Exception("Failed to get the Environment List");
    		// Each environment becomes a row with showSdis false. SDIoptions holds every value of
    		// the multi-valued sdiClassName field.
    		for(ScoreDoc scoreDoc : tdocs.scoreDocs) {
    			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc.doc);
        		JSONObject environmentJSON = new JSONObject();
        		environmentJSON.put("objectId", doc.get("id"));
        		environmentJSON.put("showSdis",false);
        		environmentJSON.put("environmentName", doc.get("Name"));
        		environmentJSON.put("objectTypeId", doc.get("objectTypeId"));
        		environmentJSON.put("SDIoptions", doc.getValues("sdiClassName"));
        		jsonArray.put(environmentJSON);
    		}
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getEnironmentsListBySystemId : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return jsonArray;
    }
    
    /**
	 * This method fetches the Tables List by Environment ID
	 * @param environmentId
	 * @return JSONArray
	 */
    public final JSONArray getTablesListByEnvironmentId(String environmentId) {
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The environment id rides in searchText and "SM_TABLE" in objectType for the shared
			// listing API.
			JSONObject paramsJSONObject = buildParamsJson(environmentId, null, null, 0, 0, 0, 0, null, false, "",
					false, "SM_TABLE", "", null, false);
			String respJSONString = invokeMasterNodeApi("getObjectsListByParent", paramsJSONObject, HttpMethod.POST);
			return new JSONArray(respJSONString);
		}
		
    	JSONArray jsonArray = new JSONArray();
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		// The empty nodeId means no nodeId clause is added to the table listing.
    		TopDocs tdocs = getSearchResultsForListing(environmentId, AMMObjectTypes.SM_TABLE_ID, "");
    		if (tdocs == null)
    			throw new RuntimeException("Failed to get the Table List");
    		// Table rows also carry the logical name and nodeId, which the column listing later
    		// takes as its nodeId argument.
    		for(ScoreDoc scoreDoc : tdocs.scoreDocs){
    			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc.doc);
        		JSONObject tablesJSON = new JSONObject();
        		tablesJSON.put("objectId", doc.get("id"));
        		tablesJSON.put("showSdis",false);
        		tablesJSON.put("tableName", doc.get("Name"));
        		tablesJSON.put("logicalTableName", doc.get("LogicalTableName"));
        		tablesJSON.put("objectTypeId", doc.get("objectTypeId"));
        		tablesJSON.put("SDIoptions", doc.getValues("sdiClassName"));
        		tablesJSON.put("nodeId", doc.get("nodeId"));
        		jsonArray.put(tablesJSON);
    		}
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getTablesListByEnvironmentId : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return jsonArray;
    }
    
    /**
	 * This method fetches the Columns List by Table ID
	 * @param tableId
	 * @param nodeId
	 * @return JSONArray
	 */
    public final JSONArray getColumnsListByTableId(String tableId, String nodeId) {
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Columns also relay nodeId, which narrows the listing to one node of the table.
			JSONObject paramsJSONObject = buildParamsJson(tableId, null, null, 0, 0, 0, 0, null, false, "",
					false, "SM_COLUMN", nodeId, null, false);
			String respJSONString = invokeMasterNodeApi("getObjectsListByParent", paramsJSONObject, HttpMethod.POST);
			return new JSONArray(respJSONString);
		}
		
    	JSONArray jsonArray = new JSONArray();
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		// A nodeId that is empty or "undefined" is ignored, so the listing then covers all
    		// nodes of the table.
    		TopDocs tdocs = getSearchResultsForListing(tableId, AMMObjectTypes.SM_COLUMN_ID, nodeId);
    		if (tdocs == null)
    			throw new RuntimeException("Failed to get the Column List");
    		// Column rows add the physical length and data type to the common fields.
    		for(ScoreDoc scoreDoc : tdocs.scoreDocs){
    			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc.doc);
        		JSONObject columnsJSON = new JSONObject();
        		columnsJSON.put("objectId", doc.get("id"));
        		columnsJSON.put("showSdis",false);
        		columnsJSON.put("columnName", doc.get("Name"));
        		columnsJSON.put("logicalColumnName", doc.get("LogicalColumnName"));
        		columnsJSON.put("length", doc.get("length"));
        		columnsJSON.put("dataType", doc.get("columnDataType"));
        		columnsJSON.put("objectTypeId", doc.get("objectTypeId"));
        		columnsJSON.put("SDIoptions", doc.getValues("sdiClassName"));
        		columnsJSON.put("nodeId", doc.get("nodeId"));
        		jsonArray.put(columnsJSON);
    		}
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getColumnsListByTableId : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return jsonArray;
    }
    
    /**
	 * This method fetches the System Details by System ID
	 * @param systemId
	 * @return JSONObject
	 */
    public final JSONObject getSystemDetails(String systemId) {
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Details requests for all four schema levels share the getObjectDetails API;
			// objectType tells them apart.
			JSONObject paramsJSONObject = buildParamsJson(systemId, null, null, 0, 0, 0, 0, null, false, "",
					false, "SM_SYSTEM", "", null, false);
			String respJSONString = invokeMasterNodeApi("getObjectDetails", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
		
    	JSONObject systemJSON = new JSONObject();
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		// Only the top-scored hit is used. No hit, or a null result, raises an exception
    		// inside the try; it is logged, and the empty object created above is returned.
    		TopDocs tdocs = getSearchResultsByIdAndObjectTypeId(systemId, AMMObjectTypes.SM_SYSTEM_ID, "");
    		ScoreDoc[] scoreDoc = tdocs.scoreDocs;
			// Document numbers are resolved against the static searcher while the read lock is
			// still held.
			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc[0].doc);
    		// If the form builder hits a JSON error it returns null, so this method can return
    		// null as well as an empty object.
    		systemJSON = getSystemDetailsJson(doc);
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getSystemDetails : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return systemJSON;
    }
    
    /**
	 * This method fetches the Environment Details by Environment ID
	 * @param environmentId
	 * @return JSONObject
	 */
    public final JSONObject getEnvironmentDetails(String environmentId) {
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSONObject = buildParamsJson(environmentId, null, null, 0, 0, 0, 0, null, false, "",
					false, "SM_ENVIRONMENT", "", null, false);
			String respJSONString = invokeMasterNodeApi("getObjectDetails", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
		
    	JSONObject environmentJSON = new JSONObject();
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		// Same first-hit rule as the system lookup: any failure leaves the empty object, and a
    		// JSON error in the builder yields null.
    		TopDocs tdocs = getSearchResultsByIdAndObjectTypeId(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "");
    		ScoreDoc[] scoreDoc = tdocs.scoreDocs;
			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc[0].doc);
    		environmentJSON = getSystemEnvDetailsJson(doc);
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getEnvrironmentDetails : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return environmentJSON;
    }
    
    /**
	 * This method fetches the Table Details by Table ID
	 * @param tableId
	 * @param nodeId
	 * @return JSONObject
	 */
    public final JSONObject getTableDetails(String tableId, String nodeId) {
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSONObject = buildParamsJson(tableId, null, null, 0, 0, 0, 0, null, false, "",
					false, "SM_TABLE", nodeId, null, false);
			String respJSONString = invokeMasterNodeApi("getObjectDetails", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
		
    	JSONObject tableJSON = new JSONObject();
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		// For tables the id is matched against refId, and the nodeId, when usable, adds a
    		// clause.
    		TopDocs tdocs = getSearchResultsByIdAndObjectTypeId(tableId, AMMObjectTypes.SM_TABLE_ID, nodeId);
    		ScoreDoc[] scoreDoc = tdocs.scoreDocs;
			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc[0].doc);
    		tableJSON = getTablePropsJson(doc);
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getTableDetails : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return tableJSON;
    }
    
    /**
	 * This method fetches the Column Details by Column ID
	 * @param columnId
	 * @param nodeId
	 * @return JSONObject
	 */
    public final JSONObject getColumnDetails(String columnId, String nodeId) {
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			JSONObject paramsJSONObject = buildParamsJson(columnId, null, null, 0, 0, 0, 0, null, false, "",
					false, "SM_COLUMN", nodeId, null, false);
			String respJSONString = invokeMasterNodeApi("getObjectDetails", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
		
    	JSONObject columnJSON = new JSONObject();
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		// Columns are matched on id plus the optional nodeId clause.
    		TopDocs tdocs = getSearchResultsByIdAndObjectTypeId(columnId, AMMObjectTypes.SM_COLUMN_ID, nodeId);
    		ScoreDoc[] scoreDoc = tdocs.scoreDocs;
			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc[0].doc);
    		columnJSON = getColumnPropsJson(doc);
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getColumnDetails : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return columnJSON;
    }
    
    /**
     * This method constructs the Environment JSON
     * @param document
     * @return
     */
    private JSONObject getSystemEnvDetailsJson(Document document) {
    	JSONObject jsonObject = new JSONObject();
		try {
			JSONArray environmentDetailsJSONArray = new JSONArray();
			// Limits every rich-editor field in the form; plain text boxes get no maxLength.
			int maxLength = ApplicationUtil.getDynamicFieldLength();
			// A fresh SimpleDateFormat per call keeps this non-thread-safe class unshared. The
			// pattern comes from the application's JAVA date format.
			DateFormat javaFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			JSONObject databaseTypeJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.environmentdetailsform.databasetype")).put("type", "Text-Box").put("value", document.get("DatabaseType")).put("name", "databaseType").put("readonly", true);
			environmentDetailsJSONArray.put(databaseTypeJSON);
			JSONObject intendedUsageDescriptionJSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.environmentdetailsform.intendedusedescription"))
					.put("value", document.get("IntendedUseDescription")).put("name", "intendedUseDescr").put("maxLength", maxLength).put("readonly", true);
			environmentDetailsJSONArray.put(intendedUsageDescriptionJSON);
			JSONObject environmentNotesJSON = new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.environmentdetailsform.environmentnotes"))
					.put("value", document.get("Notes")).put("name", "environmentNotes").put("maxLength", maxLength).put("readonly", true);
			environmentDetailsJSONArray.put(environmentNotesJSON);
			JSONArray auditHistoryJSONArray = new JSONArray();
			// User ids are resolved to names. When no name is found, the raw id is used instead,
			// so value always carries the id and username the best available label.
			String createdBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String modifiedBy = LoginDao.getUserNameById(document.get("ModifiedBy"));
			String lastRefreshedBy = LoginDao.getUserNameById(document.get("LastRefreshedBy"));
			createdBy = createdBy == null ? document.get("CreatedBy") : createdBy;
			modifiedBy = modifiedBy == null ? document.get("ModifiedBy") : modifiedBy;
			lastRefreshedBy = lastRefreshedBy == null ? document.get("LastRefreshedBy") : lastRefreshedBy;
			// Dates are stored as epoch-millisecond strings. A missing or non-numeric field makes
			// Long.parseLong throw NumberFormatException, which the JSONException catch here does
			// not handle, so it reaches the caller's catch.
			JSONObject createdByJSON = new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.environmentdetailsform.createdby")).put("username", createdBy).put("value", document.get("CreatedBy")).put("date", javaFormat.format(new Date(Long.parseLong(document.get("CreatedDateTime"))))).put("name", "createdBy").put("readonly", true);
			auditHistoryJSONArray.put(createdByJSON);
			JSONObject lastModifiedByJSON = new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.environmentdetailsform.lastmodifiedby")).put("username", modifiedBy).put("value", document.get("ModifiedBy")).put("date", javaFormat.format(new Date(Long.parseLong(document.get("ModifiedDateTime"))))).put("name", "lastModifiedBy").put("readonly", true);
			auditHistoryJSONArray.put(lastModifiedByJSON);
			// lastRefreshedBy is null here only when both the lookup and the stored field are
			// missing; it then shows as an empty string.
			JSONObject lastModifiedCommentsJSON = new JSONObject().put("type", "Text-Box").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.environmentdetailsform.lastrefreshedby")).put("username",lastRefreshedBy!=null?lastRefreshedBy:"").put("value",document.get("LastRefreshedBy")).put("date", javaFormat.format(new Date(Long.parseLong(document.get("LastRefreshedTime"))))).put("name", "lastRefreshedBy").put("readonly", true);
			auditHistoryJSONArray.put(lastModifiedCommentsJSON);
			DataGovernanceService dataGovernanceService = new DataGovernanceService();
			// Tags are fetched with envId as both of the first two arguments and the environment
			// type id as the third. All three are parsed to int, so a missing envId throws.
			List tagsVOs = DataGovernanceService.getGovernanceTags(Integer.parseInt(document.get("envId")), Integer.parseInt(document.get("envId")), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), true);
			jsonObject.put("dataGovernance", dataGovernanceService.buildGovernanceJson(tagsVOs, true));
			jsonObject.put("systemEnvDetails", environmentDetailsJSONArray);
			jsonObject.put("DQScore",document.get("DQScore"));
			jsonObject.put("DQToolScore",document.get("DQToolScore"));
			jsonObject.put("ImpactScore",document.get("ImpactScore"));
			jsonObject.put("IsDQToolEnable",document.get("IsDQToolEnable"));
			jsonObject.put("auditHistory", auditHistoryJSONArray);
			jsonObject.put("SDIoptions", document.getValues("sdiClassName"));
			jsonObject.put("tags",document.getValues("tags"));
		} catch (JSONException e) {
			logger.error("Exception Occurred in method getSystemEnvDetailsJSONObject : {}", e);
			return null;
		}
	    return jsonObject;
	}
    
    /**
     * This method constructs the System JSON
     * @param document
     * @return
     */
    private JSONObject getSystemDetailsJson(Document document) {
    	JSONObject jsonObject = new JSONObject();
		try {
			// The system form has a single rich-editor field, business purpose, which is limited
			// to maxLength.
			int maxLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat javaFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			JSONObject businessPurporSystemDetailsJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.systemdetailsform.businesspurpose")).put("type", "rich-editor").put("value", document.get("BusinessPurpose")).put("name", "businessPurpose").put("readonly", true).put("maxLength", maxLength);
			JSONArray auditHistoryJSONArray = new JSONArray();
			// Same id-to-name fallback as the other forms; value keeps the raw id.
			String createdBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String modifiedBy = LoginDao.getUserNameById(document.get("ModifiedBy"));
			createdBy = createdBy == null ? document.get("CreatedBy") : createdBy;
			modifiedBy = modifiedBy == null ? document.get("ModifiedBy") : modifiedBy;
			// Creation and modification dates are formatted from epoch-millisecond strings, so a
			// missing value throws out of this method.
			JSONObject createdByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.systemdetailsform.createdby")).put("type", "Text-Box").put("value", document.get("CreatedBy")).put("username",createdBy).put("name", "createdBy").put("date", javaFormat.format(new Date(Long.parseLong(document.get("CreatedDateTime"))))).put("readonly", true);
			auditHistoryJSONArray.put(createdByJSON);
			JSONObject modifiedByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.systemdetailsform.lastmodifiedby")).put("type", "Text-Box").put("value", document.get("ModifiedBy")).put("username", modifiedBy).put("name", "lastModifiedBy").put("date", javaFormat.format(new Date(Long.parseLong(document.get("ModifiedDateTime"))))).put("readonly", true);
			auditHistoryJSONArray.put(modifiedByJSON);
			jsonObject.put("businessPurpose", businessPurporSystemDetailsJSON);
			jsonObject.put("auditHistory", auditHistoryJSONArray);
			jsonObject.put("SDIoptions", document.getValues("sdiClassName"));
			jsonObject.put("tags",document.getValues("tags"));
		} catch (JSONException e) {
			logger.error("Exception Occurred in method getSystemDetailsJSONObject : {}", e);
			return null;
		}
	    return jsonObject;
    }

    /**
     * This method constructs the Table JSON
     * @param document
     * @return
     */
    private JSONObject getTablePropsJson(Document document) {
    	JSONObject jsonObject = new JSONObject();
		try {
			JSONArray tabledetailsJSONArray = new JSONArray();
			int maxLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat javaFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			// Technical props hold three read-only fields: logical name, definition and table
			// comments.
			JSONObject logicalNameJSON = new JSONObject().put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.tabledetailsform.logicalname")).put("type", "Text-Box").put("value", document.get("LogicalTableName")).put("name", "logicalTableName").put("readonly", true);
			tabledetailsJSONArray.put(logicalNameJSON);
			JSONObject definitionJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.tabledetailsform.definition")).put("type", "rich-editor").put("value", document.get("Definition")).put("name", "definition").put("readonly", true).put("maxLength", maxLength);
			tabledetailsJSONArray.put(definitionJSON);
			JSONObject commentsJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.tabledetailsform.comments")).put("type", "rich-editor").put("value", document.get("TableComments")).put("name", "comments").put("readonly", true).put("maxLength", maxLength);
			tabledetailsJSONArray.put(commentsJSON);
			JSONArray auditHistoryJSONArray = new JSONArray();
			String createdBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String modifiedBy = LoginDao.getUserNameById(document.get("ModifiedBy"));
			createdBy = createdBy == null ? document.get("CreatedBy") : createdBy;
			modifiedBy = modifiedBy == null ? document.get("ModifiedBy") : modifiedBy;
			// Audit entries pair the raw user id (value) with the resolved name (username) and the
			// formatted date.
			JSONObject createdByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.tabledetailsform.createdby")).put("type", "Text-Box").put("value", document.get("CreatedBy")).put("date", javaFormat.format(new Date(Long.parseLong(document.get("CreatedDateTime"))))).put("username", createdBy).put("name", "createdBy").put("readonly", true);
			auditHistoryJSONArray.put(createdByJSON);
			JSONObject modifiedByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.tabledetailsform.lastmodifiedby")).put("type", "Text-Box").put("username", modifiedBy).put("date", javaFormat.format(new Date(Long.parseLong(document.get("ModifiedDateTime"))))).put("value", document.get("ModifiedBy")).put("name", "lastModifiedBy").put("readonly", true);
			auditHistoryJSONArray.put(modifiedByJSON);
			JSONArray userDefinedFieldsJSONArray = new JSONArray();
			// Each of the ten user-defined fields appears only when the matching table flag in the
			// user's application settings is on. For example, with only flags 1 and 3 on, the
			// array holds userDefinedField_1 and userDefinedField_3, in that order.
			ApplicationSettingsVO applicationSettings = userDetails.getAppSettingsVo();
			if(applicationSettings.isTabFlexFieldUD1()){
				JSONObject tabsFlexFieldsUD1JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud1")).put("value",document.get("UserDefined1")).put("name", "userDefinedField_1").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD1JSON);
			}
			if(applicationSettings.isTabFlexFieldUD2()){
				JSONObject tabsFlexFieldsUD2JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud2")).put("value",document.get("UserDefined2")).put("name", "userDefinedField_2").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD2JSON);
			}
			if(applicationSettings.isTabFlexFieldUD3()){
				JSONObject tabsFlexFieldsUD3JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud3")).put("value",document.get("UserDefined3")).put("name", "userDefinedField_3").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD3JSON);
			}
			if(applicationSettings.isTabFlexFieldUD4()){
				JSONObject tabsFlexFieldsUD4JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud4")).put("value",document.get("UserDefined4")).put("name", "userDefinedField_4").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD4JSON);
			}
			if(applicationSettings.isTabFlexFieldUD5()){
				JSONObject tabsFlexFieldsUD5JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud5")).put("value",document.get("UserDefined5")).put("name", "userDefinedField_5").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD5JSON);
			}
			if(applicationSettings.isTabFlexFieldUD6()){
				JSONObject tabsFlexFieldsUD6JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud6")).put("value",document.get("UserDefined6")).put("name", "userDefinedField_6").put("readonly", true).put("maxLength", maxLength);				
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD6JSON);
			}
			if(applicationSettings.isTabFlexFieldUD7()){
				JSONObject tabsFlexFieldsUD7JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud7")).put("value",document.get("UserDefined7")).put("name", "userDefinedField_7").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD7JSON);
			}
			if(applicationSettings.isTabFlexFieldUD8()){
				JSONObject tabsFlexFieldsUD8JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud8")).put("value",document.get("UserDefined8")).put("name", "userDefinedField_8").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD8JSON);
			}
			if(applicationSettings.isTabFlexFieldUD9()){
				JSONObject tabsFlexFieldsUD9JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud9")).put("value",document.get("UserDefined9")).put("name", "userDefinedField_9").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD9JSON);
			}
			if(applicationSettings.isTabFlexFieldUD10()){
				JSONObject tabsFlexFieldsUD10JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.tabsflexfdsud10")).put("value",document.get("UserDefined10")).put("name", "userDefinedField_10").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD10JSON);
			}
			DataGovernanceService dataGovernanceService = new DataGovernanceService();
			// Table tags are looked up by the table's envId and its own id with the table type id,
			// all parsed to int.
			List tagsVOList = DataGovernanceService.getGovernanceTags(Integer.parseInt(document.get("envId")), Integer.parseInt(document.get("id")), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), true);
			jsonObject.put("dataGovernance", dataGovernanceService.buildGovernanceJson(tagsVOList, true));
			jsonObject.put("nodeId", document.get("nodeId"));
			// The output key is spelled "heirarchy" and is filled from the stored Hierarchy field.
			jsonObject.put("heirarchy", document.get("Hierarchy"));
			jsonObject.put("technicalProps", tabledetailsJSONArray);
			jsonObject.put("DQScore",document.get("DQScore"));
			jsonObject.put("DQToolScore",document.get("DQToolScore"));
			jsonObject.put("ImpactScore",document.get("ImpactScore"));
			jsonObject.put("IsDQToolEnable",document.get("IsDQToolEnable"));
			jsonObject.put("SDIoptions", document.getValues("sdiClassName"));
			jsonObject.put("tags",document.getValues("tags"));
			jsonObject.put("auditHistory", auditHistoryJSONArray);
			jsonObject.put("userDefinedFields", userDefinedFieldsJSONArray);
		} catch (JSONException e) {
			logger.error("Exception Occurred in method getTablePropsJSONObject : {}", e);
			return null;
		}
	    return jsonObject;
    }
    
    /**
     * This method constructs the Column JSON
     * @param document
     * @return
     */
    private JSONObject getColumnPropsJson(Document document) {
    	JSONObject jsonObject = new JSONObject();
		try {
			JSONArray columDetailsJSONArray = new JSONArray();
			int maxLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat javaFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			// Same layout as the table form, but the column's type details go into a separate
			// columnProps array.
			JSONObject logicalNameJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.logicalname")).put("type", "Text-Box").put("value", document.get("LogicalColumnName")).put("name", "logicalColumnName").put("readonly", true);
			columDetailsJSONArray.put(logicalNameJSON);
			JSONObject definitionJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.definition")).put("type", "rich-editor").put("value", document.get("Definition")).put("name", "definition").put("readonly", true).put("maxLength", maxLength);
			columDetailsJSONArray.put(definitionJSON);
			JSONObject commentsJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.comments")).put("type", "rich-editor").put("value", document.get("ColumnComments")).put("name", "comments").put("readonly", true).put("maxLength", maxLength);
			columDetailsJSONArray.put(commentsJSON);
			JSONArray columnTypeJSONArray = new JSONArray();
			JSONObject dataTypeJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.datatype")).put("type", "Text-Box").put("value", document.get("columnDataType")).put("name", "dataType").put("readonly", true);
			columnTypeJSONArray.put(dataTypeJSON);
			JSONObject lengthJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.length")).put("type", "Text-Box").put("value", document.get("length")).put("name", "length").put("readonly", true);
			columnTypeJSONArray.put(lengthJSON);
			JSONObject precisionJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.precision")).put("type", "Text-Box").put("value", document.get("precision")).put("name", "precision").put("readonly", true);
			columnTypeJSONArray.put(precisionJSON);
			JSONObject scaleJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.scale")).put("type", "Text-Box").put("value", document.get("scale")).put("name", "scale").put("readonly", true);
			columnTypeJSONArray.put(scaleJSON);
			// Only the exact stored value "Y" counts as true. Any other value, or a missing field,
			// shows "No" with checked false.
			JSONObject nullableFlagJSON = new JSONObject().put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.nullableflag")).put("type", "Boolean").put("value", "Y".equals(document.get("nullableFlag")) ? "Yes" : "No").put("name", "nullableFlag").put("readonly", true).put("checked",  "Y".equals(document.get("nullableFlag")));
			columnTypeJSONArray.put(nullableFlagJSON);
			// The primary key entry is named "getIsPrimaryKey", unlike the other field names.
			JSONObject primaryKeyFlagJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.discoverassets.columndetailsform.primarykeyflag")).put("type", "Boolean").put("value", "Y".equals(document.get("primaryKeyFlag")) ? "Yes" : "No").put("name", "getIsPrimaryKey").put("readonly", true).put("checked", "Y".equals(document.get("primaryKeyFlag")));
			columnTypeJSONArray.put(primaryKeyFlagJSON);
			JSONArray auditHistoryJSONArray = new JSONArray();
			String createdBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String modifiedBy = LoginDao.getUserNameById(document.get("ModifiedBy"));
			createdBy = createdBy == null ? document.get("CreatedBy") : createdBy;
			modifiedBy = modifiedBy == null ? document.get("ModifiedBy") : modifiedBy;
			JSONObject createdByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.createdby")).put("type", "Text-Box").put("value", document.get("CreatedBy")).put("username", createdBy).put("date", javaFormat.format(new Date(Long.parseLong(document.get("CreatedDateTime"))))).put("name", "createdBy").put("readonly", true);
			auditHistoryJSONArray.put(createdByJSON);
			JSONObject modifiedByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.columndetailsform.lastmodifiedby")).put("type", "Text-Box").put("value", document.get("ModifiedBy")).put("username", modifiedBy).put("date", javaFormat.format(new Date(Long.parseLong(document.get("ModifiedDateTime"))))).put("name", "lastModifiedBy").put("readonly", true);
			auditHistoryJSONArray.put(modifiedByJSON);
			JSONArray userDefinedFieldsJSONArray = new JSONArray();
			// Column flex fields use the column-level flags and label keys, separate from the
			// table ones.
			ApplicationSettingsVO applicationSettings = userDetails.getAppSettingsVo();
			if(applicationSettings.isColFlexFieldUD1()){
				JSONObject tabsFlexFieldsUD1JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud1")).put("value",document.get("UserDefined1")).put("name", "userDefinedField_1").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD1JSON);
			}
			if(applicationSettings.isColFlexFieldUD2()){
				JSONObject tabsFlexFieldsUD2JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud2")).put("value",document.get("UserDefined2")).put("name", "userDefinedField_2").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD2JSON);
			}
			if(applicationSettings.isColFlexFieldUD3()){
				JSONObject tabsFlexFieldsUD3JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud3")).put("value",document.get("UserDefined3")).put("name", "userDefinedField_3").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD3JSON);
			}
			if(applicationSettings.isColFlexFieldUD4()){
				JSONObject tabsFlexFieldsUD4JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud4")).put("value",document.get("UserDefined4")).put("name", "userDefinedField_4").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD4JSON);
			}
			if(applicationSettings.isColFlexFieldUD5()){
				JSONObject tabsFlexFieldsUD5JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud5")).put("value",document.get("UserDefined5")).put("name", "userDefinedField_5").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD5JSON);
			}
			if(applicationSettings.isColFlexFieldUD6()){
				JSONObject tabsFlexFieldsUD6JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud6")).put("value",document.get("UserDefined6")).put("name", "userDefinedField_6").put("readonly", true).put("maxLength", maxLength);				
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD6JSON);
			}
			if(applicationSettings.isColFlexFieldUD7()){
				JSONObject tabsFlexFieldsUD7JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud7")).put("value",document.get("UserDefined7")).put("name", "userDefinedField_7").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD7JSON);
			}
			if(applicationSettings.isColFlexFieldUD8()){
				JSONObject tabsFlexFieldsUD8JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud8")).put("value",document.get("UserDefined8")).put("name", "userDefinedField_8").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD8JSON);
			}
			if(applicationSettings.isColFlexFieldUD9()){
				JSONObject tabsFlexFieldsUD9JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud9")).put("value",document.get("UserDefined9")).put("name", "userDefinedField_9").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD9JSON);
			}
			if(applicationSettings.isColFlexFieldUD10()){
				JSONObject tabsFlexFieldsUD10JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.mm.stb.colsflexfdsud10")).put("value",document.get("UserDefined10")).put("name", "userDefinedField_10").put("readonly", true).put("maxLength", maxLength);
				userDefinedFieldsJSONArray.put(tabsFlexFieldsUD10JSON);
			}
			DataGovernanceService dataGovernanceService = new DataGovernanceService();
			// Column tags use envId, the column's id and the column type id.
			List tagsVOList = DataGovernanceService.getGovernanceTags(Integer.parseInt(document.get("envId")), Integer.parseInt(document.get("id")), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), true);
			jsonObject.put("dataGovernance", dataGovernanceService.buildGovernanceJson(tagsVOList, true));
			jsonObject.put("nodeId", document.get("nodeId"));
			// For columns, "heirarchy" is filled from declarationPath, not from Hierarchy.
			jsonObject.put("heirarchy", document.get("declarationPath"));
			jsonObject.put("dataBaseType", document.get("DatabaseType"));
			jsonObject.put("technicalProps", columDetailsJSONArray);
			jsonObject.put("DQScore",document.get("DQScore"));
			jsonObject.put("DQToolScore",document.get("DQToolScore"));
			jsonObject.put("ImpactScore",document.get("ImpactScore"));
			jsonObject.put("IsDQToolEnable",document.get("IsDQToolEnable"));
			jsonObject.put("columnProps", columnTypeJSONArray);
			jsonObject.put("SDIoptions", document.getValues("sdiClassName"));
			jsonObject.put("tags",document.getValues("tags"));
			jsonObject.put("auditHistory", auditHistoryJSONArray);
			jsonObject.put("userDefinedFields", userDefinedFieldsJSONArray);
		} catch (JSONException e) {
			logger.error("Exception Occurred in method getColumnPropsJSONObject : {}", e);
			return null;
		}
	    return jsonObject;
    }
    
    /**
	 * This method fetches the Report Details by Report ID
	 * @param reportId
	 * @return JSONObject
	 */
    public final JSONObject getReportDetails(String reportId) {
    	// Forward the requests to the master node
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The report id rides in searchText; the master API is report-specific.
			JSONObject paramsJSONObject = buildParamsJson(reportId, null, null, 0, 0, 0, 0, null, false, "",
					false, "", "", null, false);
			String respJSONString = invokeMasterNodeApi("getReportDetails", paramsJSONObject, HttpMethod.POST);
			return new JSONObject(respJSONString);
		}
    	JSONObject reportJSON = new JSONObject();
    	DiscoverAssetsIndex.readersLock.readLock().lock();
    	try {
    		// Reports are matched on id plus the report type id, with no nodeId clause.
    		TopDocs tdocs = getSearchResultsByIdAndObjectTypeId(reportId, AMMObjectTypes.REPM_REPORT_ID, "");
    		ScoreDoc[] scoreDoc = tdocs.scoreDocs;
			Document doc = DiscoverAssetsIndex.searcher.doc(scoreDoc[0].doc);
    		reportJSON = getReportDetailsJson(doc);
    	} catch (Exception e) {
			logger.error("Exception Occurred in method getReportDetails : {}", e);
		} finally {
			DiscoverAssetsIndex.readersLock.readLock().unlock();
		}
    	return reportJSON;
    }
    
    /**
     * This method constructs the Report JSON
     * @param document
     * @return
     */
    private JSONObject getReportDetailsJson(Document document) {
    	JSONObject jsonObject = new JSONObject();
		try {
			int maxLength = ApplicationUtil.getDynamicFieldLength();
			DateFormat javaFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			JSONObject descriptionJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.reportingdetailsform.details.description")).put("type", "rich-editor").put("value", document.get("Description")).put("name", "description").put("readonly", true).put("maxLength", maxLength);
			JSONArray auditHistoryJSONArray = new JSONArray();
			// Unlike the other forms, reports get no fallback to the raw id. A null name leaves
			// username out, because org.json removes a key put with a null value.
			String createdBy = LoginDao.getUserNameById(document.get("CreatedBy"));
			String modifiedBy = LoginDao.getUserNameById(document.get("ModifiedBy"));
			JSONObject createdByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.reportingdetailsform.details.createdby")).put("type", "Text-Box").put("value", document.get("CreatedBy")).put("username", createdBy).put("name", "createdBy").put("date", javaFormat.format(new Date(Long.parseLong(document.get("CreatedDateTime"))))).put("readonly", true);
			auditHistoryJSONArray.put(createdByJSON);
			JSONObject modifiedByJSON = new JSONObject().put("label",LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(),"com.ads.discoverassets.reportingdetailsform.details.lastmodifiedby")).put("type", "Text-Box").put("value", document.get("ModifiedBy")).put("username", modifiedBy).put("name", "lastModifiedBy").put("date", javaFormat.format(new Date(Long.parseLong(document.get("ModifiedDateTime"))))).put("readonly", true);
			auditHistoryJSONArray.put(modifiedByJSON);
			jsonObject.put("description", descriptionJSON);
			jsonObject.put("auditHistory", auditHistoryJSONArray);
		} catch (JSONException e) {
			logger.error("Exception Occurred in method getReportDetailsJSONObject : {}", e);
			return null;
		}
	    return jsonObject;
    }
	
	/**
	 * This method contruct the Reference Table Details JSON
	 * @param referenceTableDetails
	 * @return
	 */
	public static JSONObject getReferenceTableDetailsJson(ReferenceDataset referenceTableDetails) {
		// Static and built from a dataset object rather than an index document, so labels here are
		// fixed English text.
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray businessDetailsJSONArray = new JSONArray();
			int maxLength = ApplicationUtil.getDynamicFieldLength();
			JSONObject refTableOwnerJSON = new JSONObject().put("label", "Owner").put("type", "Text-Box").put("value", referenceTableDetails.getReferenceTableOwner()).put("name", "refTableOwner").put("readonly", true);
			businessDetailsJSONArray.put(refTableOwnerJSON);
			JSONObject refTableVersionJSON = new JSONObject().put("label", "Version").put("type", "Text-Box").put("value", referenceTableDetails.getReferenceTableVersion()).put("name", "refTableVersion").put("readonly", true);
			businessDetailsJSONArray.put(refTableVersionJSON);
			JSONObject versionLabelJSON = new JSONObject().put("label", "Version Label").put("type", "Text-Box").put("value", referenceTableDetails.getReferenceTableVersionLable()).put("name", "versionLabel").put("readonly", true);
			businessDetailsJSONArray.put(versionLabelJSON);
			JSONObject dataStewardJSON = new JSONObject().put("label", "Data Steward View").put("type", "Text-Box").put("value", referenceTableDetails.getReferenceTableDataSteward()).put("name", "dataStewardName").put("readonly", true);
			businessDetailsJSONArray.put(dataStewardJSON);
			JSONObject descriptionJSON  = new JSONObject().put("type", "rich-editor").put("label","Description").put("value", referenceTableDetails.getReferenceTableDesc()).put("name", "description").put("readonly", true).put("maxLength", maxLength);
			businessDetailsJSONArray.put(descriptionJSON);
			JSONArray auditHistoryJSONArray = new JSONArray();
			String createdBy = LoginDao.getUserNameById(referenceTableDetails.getCreatedBy());
			String modifiedBy = LoginDao.getUserNameById(referenceTableDetails.getModifiedBy());
			createdBy = createdBy == null ? referenceTableDetails.getCreatedBy() : createdBy;
			modifiedBy = modifiedBy == null ? referenceTableDetails.getModifiedBy() : modifiedBy;
			// Dates are passed through as the dataset object holds them, with no epoch conversion.
			JSONObject createdByJSON = new JSONObject().put("label","Created By").put("type", "Text-Box").put("value", referenceTableDetails.getCreatedBy()).put("username", createdBy).put("name", "createdBy").put("date", referenceTableDetails.getCreatedDate()).put("readonly", true);
			auditHistoryJSONArray.put(createdByJSON);
			JSONObject modifiedByJSON = new JSONObject().put("label", "Last Modified By").put("type", "Text-Box").put("value", referenceTableDetails.getModifiedBy()).put("username", modifiedBy).put("name", "lastModifiedBy").put("date", referenceTableDetails.getModifiedDate()).put("readonly", true);
			auditHistoryJSONArray.put(modifiedByJSON);
			JSONArray userDefinedFieldsJSONArray = new JSONArray();
			// All ten user-defined fields are always included. Their labels are read from the
			// English_en_US language, not the user's.
			JSONObject tabsFlexFieldsUD1JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef1")).put("value",referenceTableDetails.getUserDefined1()).put("name", "userDefinedField_1").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD1JSON);
			JSONObject tabsFlexFieldsUD2JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef2")).put("value",referenceTableDetails.getUserDefined2()).put("name", "userDefinedField_2").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD2JSON);
			JSONObject tabsFlexFieldsUD3JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef3")).put("value",referenceTableDetails.getUserDefined3()).put("name", "userDefinedField_3").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD3JSON);
			JSONObject tabsFlexFieldsUD4JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef4")).put("value",referenceTableDetails.getUserDefined4()).put("name", "userDefinedField_4").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD4JSON);
			JSONObject tabsFlexFieldsUD5JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef5")).put("value",referenceTableDetails.getUserDefined5()).put("name", "userDefinedField_5").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD5JSON);
			JSONObject tabsFlexFieldsUD6JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef6")).put("value",referenceTableDetails.getUserDefined6()).put("name", "userDefinedField_6").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD6JSON);
			JSONObject tabsFlexFieldsUD7JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef7")).put("value",referenceTableDetails.getUserDefined7()).put("name", "userDefinedField_7").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD7JSON);
			JSONObject tabsFlexFieldsUD8JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef8")).put("value",referenceTableDetails.getUserDefined8()).put("name", "userDefinedField_8").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD8JSON);
			JSONObject tabsFlexFieldsUD9JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef9")).put("value",referenceTableDetails.getUserDefined9()).put("name", "userDefinedField_9").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD9JSON);
			JSONObject tabsFlexFieldsUD10JSON = new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangPropertyescapeHtmlChars("English_en_US","com.ads.mm.permission.rdm.userdeffields.userdef10")).put("value",referenceTableDetails.getUserDefined10()).put("name", "userDefinedField_10").put("readonly", true).put("maxLength", maxLength);
			userDefinedFieldsJSONArray.put(tabsFlexFieldsUD10JSON);
			jsonObject.put("businessProps", businessDetailsJSONArray);
			jsonObject.put("auditHistory", auditHistoryJSONArray);
			jsonObject.put("userDefinedFields", userDefinedFieldsJSONArray);
		} catch (JSONException e) {
			logger.error("Exception Occurred in method getReferenceTableDetailsJson : {}", e);
			return null;
		}
		return jsonObject;
	}
	
	/**
	 * This method constructs the CodeMap Details
	 * @param codesetMapVO
	 * @return
	 */
	public static JSONObject getCodeMapDetails(CodesetMapVO codesetMapVO) {
		// Static and built from a codeset map object. Each list field below turns a name-to-value
		// map into option objects whose text is the map key and whose value is the map value.
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray businessDetailsJSONArray = new JSONArray();
			int maxLength = ApplicationUtil.getDynamicFieldLength();
			JSONObject codeMapVersionJSON = new JSONObject().put("label", "Codeset Map Version").put("type", "Text-Box").put("value", codesetMapVO.getMapVersion()).put("name", "codeMapVersion").put("readonly", true);
			businessDetailsJSONArray.put(codeMapVersionJSON);
			JSONObject codeMapDescriptionJSON  = new JSONObject().put("type", "rich-editor").put("label","Code Map Description").put("value", codesetMapVO.getChangedDesc()).put("name", "description").put("readonly", true).put("maxLength", maxLength);
			businessDetailsJSONArray.put(codeMapDescriptionJSON);
			JSONObject sourceCodesetJSON = new JSONObject().put("type", "List").put("label","Source Codeset").put("name", "srcCodeset").put("readonly", true);
			JSONArray options = new JSONArray();
		    for (Map.Entry<String, String> listEntry : codesetMapVO.getCsmSourceCodesetList().entrySet()) {
		        options.put(new JSONObject().put("value", listEntry.getValue()).put("text", listEntry.getKey()));
		    }
		    // The same options array is stored under both options and value, so the value lists
		    // every entry of the map.
		    sourceCodesetJSON.put("options", options);
		    sourceCodesetJSON.put("value", options);
		    businessDetailsJSONArray.put(sourceCodesetJSON);

		    //source system
		    JSONObject srcSystemJSON = new JSONObject().put("type", "List").put("label","Source System/Environment").put("name", "srcSys/Env").put("readonly", true);
			options = new JSONArray();
		    for (Map.Entry<String, String> listEntry : codesetMapVO.getCsmSourceSystemEnvList().entrySet()) {
		        options.put(new JSONObject().put("value", listEntry.getValue()).put("text", listEntry.getKey()));
		    }
		    srcSystemJSON.put("options", options);
		    srcSystemJSON.put("value", options);		
		    businessDetailsJSONArray.put(srcSystemJSON);

		    //target codeset
		    JSONObject tgtCodesetJSON = new JSONObject().put("type", "List").put("label","Target Codeset").put("name", "tgtCodeset").put("readonly", true);
			options = new JSONArray();
		    for (Map.Entry<String, String> listEntry : codesetMapVO.getCsmTargetCodesetList().entrySet()) {
		        options.put(new JSONObject().put("value", listEntry.getValue()).put("text", listEntry.getKey()));
		    }
		    tgtCodesetJSON.put("options", options);
		    tgtCodesetJSON.put("value", options);
		    businessDetailsJSONArray.put(tgtCodesetJSON);

		    //target system
		    JSONObject tgtSystemJSON = new JSONObject().put("type", "List").put("label","Target System/Environment").put("name", "tgtSys/Env").put("readonly", true);
			options = new JSONArray();
		    for (Map.Entry<String, String> listEntry : codesetMapVO.getCsmTargetSystemEnvList().entrySet()) {
		        options.put(new JSONObject().put("value", listEntry.getValue()).put("text", listEntry.getKey()));
		    }
		    tgtSystemJSON.put("options", options);
		    tgtSystemJSON.put("value", options);
		    businessDetailsJSONArray.put(tgtSystemJSON);
		    
			JSONArray auditHistoryJSONArray = new JSONArray();
			String createdBy = LoginDao.getUserNameById(codesetMapVO.getCreateBy());
			String modifiedBy = LoginDao.getUserNameById(codesetMapVO.getLastModifiedBy());
			createdBy = createdBy == null ? codesetMapVO.getCreateBy() : createdBy;
			modifiedBy = modifiedBy == null ? codesetMapVO.getLastModifiedBy() : modifiedBy;
			// Audit dates are taken as the object holds them; missing user names fall back to the
			// raw ids.
			JSONObject createdByJSON = new JSONObject().put("label","Created By").put("type", "Text-Box").put("value", codesetMapVO.getCreateBy()).put("username", createdBy).put("date", codesetMapVO.getCreatedDate()).put("name", "createdBy").put("readonly", true);
			auditHistoryJSONArray.put(createdByJSON);
			JSONObject modifiedByJSON = new JSONObject().put("label", "Last Modified By").put("type", "Text-Box").put("value", codesetMapVO.getLastModifiedBy()).put("username", modifiedBy).put("date", codesetMapVO.getLastModifiedDate()).put("name", "lastModifiedBy").put("readonly", true);
			auditHistoryJSONArray.put(modifiedByJSON);	    
			jsonObject.put("businessProps", businessDetailsJSONArray);
			jsonObject.put("auditHistory", auditHistoryJSONArray);
		} catch (JSONException e) {
			logger.error("Exception Occurred in method getCodeMapDetails : {}", e);
			return null;
		}
		return jsonObject;
	}

	/**
	 * This method fetches the report data by sending the params
	 * @param reportId
	 * @param pageNumber
	 * @param lastDocNum
	 * @param pageSize
	 * @param filterOptions
	 * @return
	 */
	public final JSONObject getReportData(String reportId, int pageNumber, long lastDocNum, long pageSize, String filterOptions) {
		JSONObject finalObject = new JSONObject();
		QueryTemplateStore qts = new QueryTemplateStore();
		// The SQL template is looked up under the REPORTS category by report id. This method does
		// not relay to the master node.
		String template = qts.getTemplate("REPORTS", reportId + "");
		
		FieldValueSaver fvs = new FieldValueSaver(this.userDetails);
		// The report's stored key/value pairs fill the template's @key@ placeholders.
		List<KeyValue> reportkeyValues = fvs.getKeyValuesByReference(reportId, AMMObjectTypes.REPM_REPORT_ID, "", "");
		for (KeyValue kv : reportkeyValues) {
			String keyObj = kv.getKey();
			// replaceAll reads the key as a regular expression and the value as a replacement
			// string, so a "$" or "\" in a value has special meaning. For example, key "schema"
			// with value "SALES" turns "@schema@.T" into "SALES.T".
			String valObj = kv.getValue();
			// Replace the @key@ placeholders of the template with the report's values
			 template = template.replaceAll("@"+ keyObj +"@",valObj);
		}
		ExtendedPropertyHelper helper = new ExtendedPropertyHelper();
		RequestStatus reslt = helper.getColumnHeaders(template);
		// Column headers come from the user object of the returned status and are sent unchanged
		// under columnsHeaders.
		JSONObject oraresult = (JSONObject) reslt.getUserObject();
		JSONObject fresult;
		// An empty filter string selects plain paging; any other text is passed to the filtered
		// paging call.
		if (filterOptions.isEmpty()) {
			fresult = ExtendedPropertyHelper.getPageData(template, pageNumber, lastDocNum, pageSize);
		} else {
			fresult = ExtendedPropertyHelper.getFilteredPageData(template, pageNumber, lastDocNum, pageSize, filterOptions, true);
		}
		finalObject.put("columnsHeaders", oraresult);
		finalObject.put("Data", fresult);
		return finalObject;
	}
	
	/**
	 * This method fetches the auto suggestions for the search text
	 * @param searchStrings
	 * @param objectType
	 * @return
	 */
	public final JSONArray getAutoSuggestForSearch(String searchStrings, String objectType) {
		JSONArray tableNames = new JSONArray();
		try {
			// Forward the requests to the master node
			if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
				JSONObject paramsJSONObject = buildParamsJson(searchStrings, null, null, 0, 0, 0, 0, null, false, "", false,
						objectType, "", null, false);
				String respJSONString = invokeMasterNodeApi("getAutoSuggestForSearch", paramsJSONObject, HttpMethod.POST);
				return new JSONArray(respJSONString);
			}
			DiscoverAssetsIndex discoverAssetsIndex = new DiscoverAssetsIndex();
			// An empty search text returns the empty array without querying; otherwise the
			// lower-cased text is matched against grouped assets.
			if (!"".equals(searchStrings)) {
				tableNames = discoverAssetsIndex.searchGroupedAssets(searchStrings.toLowerCase(), objectType);
			}
		} catch (Exception ex) {
			// Only the exception message is logged, without the stack trace.
			logger.error(ex.getMessage());
		}
		return tableNames;
	}


	/**
	 * This method invokes the API by passing the params
	 * @param apiName
	 * @param paramsJSONObject
	 * @param httpMethod
	 * @return
	 */
	public static String invokeMasterNodeApi(final String apiName, final org.json.JSONObject paramsJSONObject, HttpMethod httpMethod) {
		try {
			// With no known master instance, a RestClientException is raised at once. The matching
			// catch below logs it and rethrows it to the caller.
			if (Objects.isNull(InstanceManager.getDiscoverAssetsInstance())) {
				throw new RestClientException("MasterNode is down, Please try after sometime");
			}

			// The target is the master's base URL plus "/api/discoverassets/" plus the API name,
			// for example ".../api/discoverassets/search". fromHttpUrl parses it as an HTTP(S) URL
			// before use.
			String requestURL = InstanceManager.getDiscoverAssetsInstance().getURL() + "/api/discoverassets/" + apiName;
			RestTemplate restTemplate = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			String json = paramsJSONObject.toString();
			requestURL = UriComponentsBuilder.fromHttpUrl(requestURL).toUriString();
			WebApplicationContext apContext = ContextLoader.getCurrentWebApplicationContext();
			// The token service is looked up from the current web application context, so this
			// call needs to run where a Spring web context is loaded.
			AuthenticationTokenService authService = apContext.getBean(AuthenticationTokenService.class);
			headers.setContentType(MediaType.APPLICATION_JSON);
			// The Authorization header carries the token from the service as is; no scheme prefix
			// is added here.
			headers.set("Authorization", authService.getDAAuthenticationToken().getAuthenticationToken());
			headers.set("Accept", "application/json");
			// By default, RestTemplate throws a RestClientException for 4xx and 5xx replies. Those
			// propagate through the first catch, so only non-failing replies reach the check
			// below.
			ResponseEntity<RequestStatus> requestStatus = restTemplate.exchange(requestURL, httpMethod, new HttpEntity<String>(json, headers), RequestStatus.class);
			if (requestStatus.getStatusCode() == HttpStatus.OK && requestStatus.getBody().isRequestSuccess()) {
				
				// For doDeleteAndSync, the whole RequestStatus is returned as Jackson JSON so the
				// caller can rebuild it. Other APIs get the user object's text, or the whole
				// status when the user object is null.
				if ("doDeleteAndSync".equalsIgnoreCase(apiName)) {
					return new ObjectMapper().writeValueAsString(requestStatus.getBody());
				}

				if (requestStatus.getBody().getUserObject() == null) {
					return new ObjectMapper().writeValueAsString(requestStatus.getBody());
				} else {
					return requestStatus.getBody().getUserObject().toString();
				}
			} else {
				// A reply that is not 200 or not marked successful is only logged, and the method
				// falls through to return the empty string.
				logger.error(requestStatus.getBody().getStatusMessage());
			}
		} catch (RestClientException e) {
			logger.error("RestClientException in generateAndInitiateRestCall method", e);
			throw e;
		} catch (Exception e) {
			// Any non-REST exception, such as a JSON serialization error, is swallowed. The empty
			// string is returned and callers parse it as their reply.
			logger.error("Exception in generateAndInitiateRestCall method", e);
		}
		return "";
	}

	/**
	 * This method constructs the Params JSON
	 * @param searchStrings
	 * @param filterOptions
	 * @param attributeFilterOptions
	 * @param pageNumber
	 * @param pageSize
	 * @param lastDocNum
	 * @param lastDocScore
	 * @param sortOptions
	 * @param loadFacets
	 * @param searchFormat
	 * @param considerUserDetails
	 * @param objectType
	 * @param nodeId
	 * @param selectedModules
	 * @param doSync
	 * @return
	 */
	private JSONObject buildParamsJson(final String searchStrings, final HashMap<String, List<String>> filterOptions,
			final HashMap<String, String> attributeFilterOptions, final int pageNumber,
			final int pageSize, final int lastDocNum, final float lastDocScore,
			final HashMap<String, String> sortOptions, final boolean loadFacets,
			final String searchFormat, final boolean considerUserDetails, final String objectType,
			final String nodeId, final List<String> selectedModules, final boolean doSync) {
		// A null map or list leaves its key out of the payload, since org.json removes a key put
		// with null.
		JSONObject paramsJSONObject = new JSONObject();
		try {
			paramsJSONObject.put("searchText", searchStrings);
			paramsJSONObject.put("searchFormat", searchFormat);
			paramsJSONObject.put("objectType", objectType);
			paramsJSONObject.put("nodeId", nodeId);
			paramsJSONObject.put("filterOptions", filterOptions);
			paramsJSONObject.put("attributeFilterOptions", attributeFilterOptions);
			paramsJSONObject.put("sortOptions", sortOptions);
			paramsJSONObject.put("selectedModules", selectedModules);
			paramsJSONObject.put("pageNumber", pageNumber);
			paramsJSONObject.put("pageSize", pageSize);
			paramsJSONObject.put("lastDocNum", lastDocNum);
			paramsJSONObject.put("lastDocScore", lastDocScore);
			paramsJSONObject.put("loadFacets", loadFacets);
			paramsJSONObject.put("considerUserDetails", considerUserDetails);
			paramsJSONObject.put("doSync", doSync);
			// Every relayed request carries the current user's id; a null userDetails throws here,
			// and the catch returns the partly filled object.
			paramsJSONObject.put("userId", this.userDetails.getUserId());
		} catch (Exception e) {
			logger.error("Exception in buildParamsJSON method ", e);
		}
		return paramsJSONObject;
	}

	/**
	 * This method pings the master node
	 * @return
	 */
	public final JSONObject pingMasterNode() {
		// Starts as false, so a ping that throws a RestClientException reports false.
		JSONObject responseJSON = new JSONObject().put("isRequestSuccess", false);
		try {
			// On a completed call the flag holds the returned text, not a boolean: the serialized
			// status on success, or an empty string when the master reported failure. This method
			// relays even on the master node.
			responseJSON.put("isRequestSuccess", invokeMasterNodeApi("ping", new JSONObject(), HttpMethod.POST));
		} catch (RestClientException e) {
			logger.error("exception in pingMasterDiscoverAssetsNode ", e);
		}
		return responseJSON;
	}
	
	/**
	 * This method fetches the Search HomeStats
	 * @param requestJSON
	 * @return
	 */
	public final JSONObject getSearchHomeStats(String requestJSON) {
		
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The raw request JSON string travels in the searchText slot, and the master parses it
			// the same way as the local branch below.
			JSONObject paramsJSONObject = buildParamsJson(requestJSON, null, null, 0, 0, 0, 0, null, false, "", false,
					"", "", null, false);
			return new JSONObject(invokeMasterNodeApi("getSearchHomeStats", paramsJSONObject, HttpMethod.POST));
		}
		
    	DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
    	JSONObject requestJSONObject = new JSONObject(requestJSON);
    	// isFromBGM, objectTypeId, objectType, parentPathIds and isFromCatalog are required. A
    	// missing key throws JSONException, which this method does not catch.
    	boolean isFromBGM = requestJSONObject.getBoolean("isFromBGM");
    	String objectTypeId = requestJSONObject.getString("objectTypeId");
    	String objectType = requestJSONObject.getString("objectType");
    	String parentPathIds = requestJSONObject.getString("parentPathIds");
    	// The boolean is turned into the text "true" or "false" before it reaches the DAO.
    	String isFromCatalog = String.valueOf(requestJSONObject.getBoolean("isFromCatalog"));
    	String sourceDvs = "";
    	String catalogTypeId = "";
    	String domainObjectType = "";
    	// The BGM flow reads dvsMaster, passed through InputSanitizer, and catalogTypeId. The
    	// other flow reads domainObjectType. Each branch leaves the other's values empty.
    	if (isFromBGM) {
    		sourceDvs = InputSanitizer.sanitize(requestJSONObject.getString("dvsMaster"));
    		catalogTypeId = String.valueOf(requestJSONObject.getInt("catalogTypeId"));
    	} else {
    		domainObjectType = requestJSONObject.getString("domainObjectType");	
    	}
    	return discoverAssetsDao.getSearchHomeStats(objectTypeId, objectType, sourceDvs, parentPathIds, isFromCatalog, isFromBGM, domainObjectType);
    }
	
	/**
	 * This method fetches the Recent Viewed Ojects
	 * @param requestJSON
	 * @return
	 */
	public final JSONObject getRecentlyViewedObjects(String requestJSON) {
		
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Relayed like the home stats: the whole request string rides in searchText.
			JSONObject paramsJSONObject = buildParamsJson(requestJSON, null, null, 0, 0, 0, 0, null, false, "", false,
					"", "", null, false);
			return new JSONObject(invokeMasterNodeApi("getRecentlyViewedObjects", paramsJSONObject, HttpMethod.POST));
		}
		
    	DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
    	JSONObject requestJSONObject = new JSONObject(requestJSON);
    	boolean isFromBGM = requestJSONObject.getBoolean("isFromBGM");
    	String objectTypeId = requestJSONObject.getString("objectTypeId");
    	String objectType = requestJSONObject.getString("objectType");
    	String parentPathIds = requestJSONObject.getString("parentPathIds");
    	String isFromCatalog = String.valueOf(requestJSONObject.getBoolean("isFromCatalog"));
    	String catalogTypeId = "";
    	String domainObjectType = "";
    	if (isFromBGM) {
    		// The BGM flow passes catalogTypeId to the DAO; other flows pass domainObjectType
    		// instead.
    		String sourceDvs = InputSanitizer.sanitize(requestJSONObject.getString("dvsMaster"));
    		catalogTypeId = String.valueOf(requestJSONObject.getInt("catalogTypeId"));
    	} else {
    		domainObjectType = requestJSONObject.getString("domainObjectType");	
    	}
    	return discoverAssetsDao.getRecentlyViewedObjects(objectTypeId, objectType, parentPathIds, catalogTypeId, isFromCatalog, isFromBGM, domainObjectType);
    }
	
	/**
	 * This method fetches the Top Viewed Objects
	 * @param requestJSON
	 * @return
	 */
	public final JSONObject getTopViewedObjects(String requestJSON) {
		
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Same relay as the other dashboard calls, under the top-viewed API name.
			JSONObject paramsJSONObject = buildParamsJson(requestJSON, null, null, 0, 0, 0, 0, null, false, "", false,
					"", "", null, false);
			return new JSONObject(invokeMasterNodeApi("getTopViewedObjects", paramsJSONObject, HttpMethod.POST));
		}
		
    	DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
    	JSONObject requestJSONObject = new JSONObject(requestJSON);
    	boolean isFromBGM = requestJSONObject.getBoolean("isFromBGM");
    	String objectTypeId = requestJSONObject.getString("objectTypeId");
    	String objectType = requestJSONObject.getString("objectType");
    	String parentPathIds = requestJSONObject.getString("parentPathIds");
    	String isFromCatalog = String.valueOf(requestJSONObject.getBoolean("isFromCatalog"));
    	String catalogTypeId = "";
    	String domainObjectType = "";
    	if (isFromBGM) {
    		String sourceDvs = InputSanitizer.sanitize(requestJSONObject.getString("dvsMaster"));
    		// As with recently viewed items, the DAO receives catalogTypeId for BGM requests and
    		// domainObjectType otherwise.
    		catalogTypeId = String.valueOf(requestJSONObject.getInt("catalogTypeId"));
    	} else {
    		domainObjectType = requestJSONObject.getString("domainObjectType");	
    	}
    	return discoverAssetsDao.getTopViewedObjects(objectTypeId, objectType, parentPathIds, catalogTypeId, isFromCatalog, isFromBGM, domainObjectType);
    }

	/**
	 * This method fetches the Upcoming Metadata Scans
	 * @param objectsJSONObject
	 * @param isFromBrowseByDomain
	 * @param domainObjectId
	 * @return
	 */
	public final JSONArray getUpcomingMetadataScans(JSONObject objectsJSONObject, boolean isFromBrowseByDomain, String domainObjectId) {
		
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// The three arguments are wrapped into one JSON object whose text goes in searchText,
			// because buildParamsJson has no slots for them.
			JSONObject requestJSONObject = new JSONObject();
			requestJSONObject.put("paramsJsonObject", objectsJSONObject);
			requestJSONObject.put("isFromBrowseByDomain", isFromBrowseByDomain);
			requestJSONObject.put("domainObjectId", domainObjectId);
			JSONObject paramsJSONObject = buildParamsJson(requestJSONObject.toString(), null, null, 0, 0, 0, 0, null, false,
					"", false, "", "", null, false);
			return new JSONArray(invokeMasterNodeApi("getUpcomingMetadataScans", paramsJSONObject, HttpMethod.POST));
		}
		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		// On the master, the scan list comes straight from the DAO for this user.
		return discoverAssetsDao.getUpcomingMetadataScans(objectsJSONObject, isFromBrowseByDomain, domainObjectId);
	}
	
	/**
	 * This method fetches the Metadata Last Schedule Scans
	 * @param isFromBrowseByDomain
	 * @param domainObjectId
	 * @return
	 */
	public final JSONArray getMetadataLastScheduleScans(boolean isFromBrowseByDomain, String domainObjectId) {
		
		if (!ApplicationUtil.isDiscoverAssetsMasterNode()) {
			// Both arguments are wrapped into a JSON object sent as searchText, like the
			// upcoming-scans relay.
			JSONObject requestJSONObject = new JSONObject();
			requestJSONObject.put("isFromBrowseByDomain", isFromBrowseByDomain);
			requestJSONObject.put("domainObjectId", domainObjectId);
			JSONObject paramsJSONObject = buildParamsJson(requestJSONObject.toString(), null, null, 0, 0, 0, 0, null, false,
					"", false, "", "", null, false);
			return new JSONArray(invokeMasterNodeApi("getMetadataLastScheduleScans", paramsJSONObject, HttpMethod.POST));
		}
		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		// On the master, the last scheduled scans are read from the DAO.
		return discoverAssetsDao.getMetadataLastScheduleScans(isFromBrowseByDomain, domainObjectId);
	}

}
