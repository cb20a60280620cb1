/*
 * Serves the search and discovery screens under /SearchEngine: full-text search and export, asset
 * browsing trees, association counts, custom views, favourites, report data, home-page statistics
 * and Quartz schedule checks for asset scans. Each handler reads the UserDetails stored under the
 * session attribute "userDetails", builds a fresh DocumentIndexer, DiscoverAssetsDao,
 * SystemEnvironmentHelper or similar helper for that one request, and passes the parsed parameters
 * to it. Results go back in one of two ways: as a JSON string through @ResponseBody, or as the
 * request attribute "responseText" with the view name "../responsePage". The session, request and
 * response objects used throughout come from BaseSecureController, and the scheduler methods share
 * the static SchedulerHolder.scheduler.
 */
package com.quarazo.discoverassets;

import lombok.SneakyThrows;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.vo.RelationshipVo;
import com.quarazo.discoverassets.vo.DACustomViewForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AssociationService;
import com.security.BGMXmlImporter;
import com.security.BaseSecureController;
import com.security.DataProfileJobScheduler;
import com.security.DiscoverAssetsDao;
import com.security.DocumentIndexer;
import com.security.InputSanitizer;
import com.security.MappingService;
import com.security.SchedulerHolder;

import java.io.PrintWriter;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class is used for discover assets views and requests
 */
@Controller
@RequestMapping("/SearchEngine")
public class DiscoverAssetsAction extends BaseSecureController {

	/**
	 * Only getObjectTypeSelectionsWithCount writes to this logger, when one relationship row
	 * cannot be turned into JSON.
	 */
	private static final Logger logger = LogManager.getLogger(DiscoverAssetsAction.class);

	@SneakyThrows
	@RequestMapping(value = "/getDatacardsData.erwin", method = RequestMethod.POST)
	public @ResponseBody String getDatacardsData(
			@RequestParam(name = "filterText") String filterText,
			@RequestParam(name = "searchFormat", required = false) String searchFormat,
			@RequestParam(name = "filterByOptions") String filterByOptions,
			@RequestParam(name = "sortBy", required = false) String sortBy,
			@RequestParam(name = "pageSize", required = false) String pageSize,
			@RequestParam(name = "lastDocNum", required = false) String lastDocNum,
			@RequestParam(name = "lastDocScore", required = false) String lastDocScore,
			@RequestParam(name = "pageNumber", required = false) String pageNumber,
			@RequestParam(name = "attributeFilters", required = false) String attributeFilters,
			@RequestParam(name = "objectType", required = false) String objectType) {
		// The cast is not checked, so the session must already hold a UserDetails under this key;
		// the value is given to DocumentIndexer as it is.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The free-text term goes through InputSanitizer before it reaches the index search.
		filterText = InputSanitizer.sanitize(filterText);
		// Anonymous TypeReference subclasses keep the generic map types at runtime, so Jackson
		// builds HashMap<String, List<String>> and HashMap<String, String> rather than raw maps.
		TypeReference<HashMap<String, List<String>>> listMapType = new TypeReference<HashMap<String, List<String>>>() {
		};
		TypeReference<HashMap<String, String>> stringMapType = new TypeReference<HashMap<String, String>>() {
		};
		ObjectMapper mapper = new ObjectMapper();
		// With ACCEPT_SINGLE_VALUE_AS_ARRAY, a scalar such as "Table" deserialises into a
		// one-element list, so the client may send either a string or an array for each filter
		// key.
		mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
		HashMap<String, List<String>> filterOptions = null;
		HashMap<String, String> attributeFiltersMap = null;
		// Blank input and the literal "[]" leave filterOptions null. An empty object "{}" is not
		// caught by this check, so it is parsed and gives an empty map, not null.
		if (StringUtils.isNotBlank(filterByOptions) && !"[]".equals(filterByOptions)) {
			filterOptions = mapper.readValue(filterByOptions, listMapType);
		}
		// Attribute filters map each name to a single string. A blank value or "{}" leaves the map
		// null.
		if (StringUtils.isNotBlank(attributeFilters) && !"{}".equals(attributeFilters)) {
			attributeFiltersMap = mapper.readValue(attributeFilters, stringMapType);
		}
		HashMap<String, String> sortByOptions = null;
		// Sort options use the same String-to-String map type. Blank input or "{}" gives null, and
		// null goes to the indexer unchanged.
		if (StringUtils.isNotBlank(sortBy) && !"{}".equals(sortBy)) {
			sortByOptions = mapper.readValue(sortBy, stringMapType);
		}
		// The numeric paging fields are parsed with fallback arguments: page 0, page size 20, last
		// document 0 and score 0.0F. A first request that sends only filterText therefore asks for
		// page 0 with 20 hits.
		int pgNum = ApplicationUtil.parseInt(pageNumber, 0);
		int pgSize = ApplicationUtil.parseInt(pageSize, 20);
		int lastDocId = ApplicationUtil.parseInt(lastDocNum, 0);
		float docScore = ApplicationUtil.parseFloat(lastDocScore, 0.0F);
		DocumentIndexer index = new DocumentIndexer(userDetails);
		// searchFormat and objectType are passed through unchanged next to the two literal true
		// flags; the indexer decides what they mean.
		JSONObject searchResult = index.search(filterText, filterOptions, attributeFiltersMap, pgNum, pgSize, lastDocId,
				docScore, sortByOptions, true, searchFormat, true, objectType);
		return searchResult.toString();
	}

	/**
	 * Returns the repository listing from DocumentIndexer, narrowed by an optional filter map of
	 * key to list of values.
	 */
	@SneakyThrows
	@RequestMapping(value = "/getAssetRepositories.erwin", method = RequestMethod.POST)
	public @ResponseBody String getAssetRepositories(@RequestParam(name = "filterOptions") String filterOptions) {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
		TypeReference<HashMap<String, List<String>>> typeRef = new TypeReference<HashMap<String, List<String>>>() {
		};

		HashMap<String, List<String>> filterQueryObj = null;
		// Unlike getDatacardsData, the guard here is isNotEmpty and the skip value is "{}". A
		// whitespace-only string therefore still reaches mapper.readValue.
		if (StringUtils.isNotEmpty(filterOptions) && !"{}".equals(filterOptions)) {
			filterQueryObj = mapper.readValue(filterOptions, typeRef);
		}

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject output = index.getAssetRepositories(filterQueryObj);
		// Adds the Discover Assets object type id to the indexer's output so the response names
		// the object type it belongs to.
		output.put("GS_OBJECT_TYPE_ID", AMMObjectTypes.DISCOVER_ASSETS_ID);
		return output.toString();
	}

	/**
	 * Lists each relationship configured for objectTypeId, together with how many objects of the
	 * type at the relationship's other end are associated with objectId. Long.parseLong throws
	 * NumberFormatException when objectTypeId is not numeric.
	 */
	@RequestMapping(value = "/getObjectTypeSelectionsWithCount.erwin", method = RequestMethod.POST)
	public @ResponseBody String getObjectTypeSelectionsWithCount(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectTypeId") String objectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMXmlImporter bgmXmlImporter = new BGMXmlImporter(userDetails);
		JSONArray objectTypeNodesArray = new JSONArray();
		List<RelationshipVo> relnVos = bgmXmlImporter.getRelationships(Long.parseLong(objectTypeId));
		// The same countCache map is passed to every countAssociations call in the loop below, so
		// all relationships of one request share it.
		Map<String, Integer> countCache = new HashMap<String, Integer>();
		relnVos.forEach((vo) -> {
			// Picks the far side of each relationship. With objectTypeId "5", a relationship 5→9
			// counts type 9, and a relationship 9→5 also counts type 9. A self relationship 5→5
			// counts type 5. A new AssociationService is created for each relationship.
			int associatedCount = new AssociationService(userDetails).countAssociations("", countCache, objectId,
					objectTypeId,
					Long.toString(vo.getSourceObjectTypeId()).equals(objectTypeId)
							? Long.toString(vo.getTargetObjectTypeId())
							: Long.toString(vo.getSourceObjectTypeId()));

			// The try block wraps each relationship on its own. If one fails to build, it is
			// logged and left out, and the loop goes on with the rest.
			try {
				JSONObject relatedObject = new JSONObject();
				relatedObject.put("id", vo.getId());
				relatedObject.put("sourceObjectTitle", vo.getSourceObjectTitle());
				// Type ids are written as strings, so the client can compare them with the string
				// objectTypeId it sent.
				relatedObject.put("sourceObjectTypeId", String.valueOf(vo.getSourceObjectTypeId()));
				relatedObject.put("targetObjectTitle", vo.getTargetObjectTitle());
				relatedObject.put("targetObjectTypeId", String.valueOf(vo.getTargetObjectTypeId()));
				relatedObject.put("displayOrder", vo.getDisplayOrder());
				relatedObject.put("count", associatedCount);
				objectTypeNodesArray.put(relatedObject);
			} catch (JSONException e) {
				logger.error("Exception Occurred in method getObjectTypeSelectionsWithCount: {}", e);
			}
		});
		return objectTypeNodesArray.toString();
	}

	/**
	 * Returns the business assets associated with a metadata object. The request parameter
	 * "objectTypeId" binds to sourceObjectTypeId here.
	 */
	@RequestMapping(value = "/getAssociationsGridData.erwin", method = RequestMethod.POST)
	public @ResponseBody String getAssociationsGridData(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectTypeId") String sourceObjectTypeId,
			@RequestParam(name = "targetObjectTypeId") String targetObjectTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sysHelper = new SystemEnvironmentHelper(userDetails);
		JSONArray associations = sysHelper.getAssociatedBusinessAssetsForMetadata(objectId, sourceObjectTypeId,
				targetObjectTypeId);
		return associations.toString();
	}

	@SneakyThrows
	@RequestMapping(value = "/checkGSScheduleObject.erwin", method = RequestMethod.POST)
	public @ResponseBody String checkGSScheduleObject(@RequestParam(name = "objectTypeId") String assetTypeId,
			@RequestParam(name = "isScheduleForAllToggleValue", required = false) String isScheduleForAll) {
		// The group name comes from DISCOVER_ASSETS_ID whatever assetTypeId was requested, so
		// per-type jobs and schedule-for-all jobs are all looked up in one group.
		String jobGroup = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.DISCOVER_ASSETS_ID);
		Scheduler sched = SchedulerHolder.scheduler;
		// jobGroupContains matches every group whose name contains jobGroup as a substring, not
		// only an exact match.
		Set<JobKey> jobKeys = sched.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
		JSONObject output = new JSONObject();
		// The server's UTC offset in minutes, with its sign flipped. For UTC+05:30 that is 19800 s
		// / 60 = 330, sent as -330, the same sign convention as JavaScript's
		// Date.getTimezoneOffset.
		output.put("SERVER_OFFSET", -(ZonedDateTime.now().getOffset().getTotalSeconds() / 60));
		output.put("SERVER_DATE_TIME", ApplicationUtil.getSchedulerFormatedDate());
		for (JobKey jobKey : jobKeys) {
			JobDataMap jobDataMap = sched.getJobDetail(jobKey).getJobDataMap();
			// The cast is unchecked: each job's data map must hold a Map under
			// "jobConfigParmsMap", or the containsKey call below throws NullPointerException.
			// Later puts overwrite entries in this map, and the same map object is placed in the
			// output.
			Map<String, Object> jobConfigParms = (Map<String, Object>) jobDataMap.get("jobConfigParmsMap");
			// scheduledDateTime is read using the job's own stored dateFormat when it has one, and
			// "MM-dd-yyyy HH:mm" otherwise. Either way it is rewritten in the current date format.
			if (jobConfigParms.containsKey("dateFormat")) {
				jobConfigParms.put("scheduledDateTime",
						DateFormatUtil.formatGivenDateToCurrentDateFormat(
								(String) jobConfigParms.get("scheduledDateTime"),
								(String) jobConfigParms.get("dateFormat")));
			} else {
				jobConfigParms.put("scheduledDateTime",
						DateFormatUtil.formatGivenDateToCurrentDateFormat(
								(String) jobConfigParms.get("scheduledDateTime"),
								"MM-dd-yyyy HH:mm"));
			}

			jobConfigParms.put("scheduledDateTime", (String) jobConfigParms.get("scheduledDateTime"));
			// lastModifiedDateTime is reformatted for display as well, so the returned
			// ScheduleData carries display-ready dates.
			jobConfigParms.put("lastModifiedDateTime", DateFormatUtil
					.getFormattedDate((String) jobConfigParms.get("lastModifiedDateTime")));

			// For a specific asset type, only a job whose stored assetTypeId is equal to it is
			// reported; nothing is stopped. If several jobs match, each put replaces the last, and
			// the final one in iteration order is returned.
			if (!assetTypeId.equalsIgnoreCase(AMMObjectTypes.DISCOVER_ASSETS_ID)) {// Is not Discover Assets then show
																					// the schedule of the respective asset type
				if (assetTypeId.equals(jobConfigParms.get("assetTypeId")))
					output.put("ScheduleData", jobConfigParms);
			} else {
				// At the Discover Assets level there are three cases. If the toggle is "false" and
				// this job schedules all types, the job is stopped and the loop ends. Any job that
				// does not schedule all types is stopped, whatever the toggle says. A
				// schedule-for-all job is reported only while the toggle is not "false".
				if ("false".equalsIgnoreCase(isScheduleForAll)
						&& "true".equalsIgnoreCase((String) jobConfigParms.get("isSchedulingFromAllTypes"))) {
					// If schedule for all toggle is turned off then stop if any job is scheduled
					// for all
					DataProfileJobScheduler.stopJob((String) jobConfigParms.get("jobName"), jobGroup, true);
					// The loop ends after stopping the schedule-for-all job, so jobs later in the
					// set are neither examined nor stopped on this call.
					break;
				} else if (!"true".equalsIgnoreCase((String) jobConfigParms.get("isSchedulingFromAllTypes"))) {// If not
																												// scheduled
																												// for
																												// all
																												// again
																												// stop
																												// that
																												// job
					DataProfileJobScheduler.stopJob((String) jobConfigParms.get("jobName"), jobGroup, true);
				} else if ("true".equalsIgnoreCase((String) jobConfigParms.get("isSchedulingFromAllTypes"))) {// Show
																												// scheduled
																												// for
																												// all
																												// job
					if (!"false".equalsIgnoreCase(isScheduleForAll)) {
						// A missing toggle parameter is null, and "false".equalsIgnoreCase(null)
						// is false, so an absent toggle is treated as on and the schedule-for-all
						// job is shown.
						output.put("ScheduleData", jobConfigParms);
					}
				}

			}

		}
		// The response always carries SERVER_OFFSET and SERVER_DATE_TIME; ScheduleData is present
		// only when a job was selected above.
		return output.toString();
	}

	/**
	 * Tells the page whether a scan job for the asset type is running. The result goes into
	 * "responseText" for the response view rather than the body: either "false", or the running
	 * job's name followed by a localised message.
	 */
	@SneakyThrows
	@RequestMapping(value = "/checkJobRunning.erwin", method = RequestMethod.POST)
	public String checkJobRunning(@RequestParam(name = "objectTypeId") String assetTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jobGroup = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.DISCOVER_ASSETS_ID);
		Scheduler sched = SchedulerHolder.scheduler;
		Set<JobKey> jobKeys = sched.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
		// "false" is the default, so an empty job group also gives "false".
		request.setAttribute("responseText", "false");// By default we send false, change it to the jobname if is already
														// running
		for (JobKey jobKey : jobKeys) {
			JobDataMap jobDataMap = sched.getJobDetail(jobKey).getJobDataMap();
			Map<String, Object> jobConfigParms = (Map<String, Object>) jobDataMap.get("jobConfigParmsMap");
			// Requesting DISCOVER_ASSETS_ID checks every job in the group; any other id checks
			// only jobs whose stored assetTypeId is equal to it.
			if (assetTypeId.equals(jobConfigParms.get("assetTypeId"))
					|| assetTypeId.equals(AMMObjectTypes.DISCOVER_ASSETS_ID)) {
				// The first running job found wins and the loop stops at once. A job that is not
				// running resets the answer to "false", which is harmless because a running match
				// would already have ended the loop.
				if (DataProfileJobScheduler.isJobRunning((String) jobConfigParms.get("jobName"), jobGroup)) {
					request.setAttribute("responseText",
							(String) jobConfigParms.get("jobName") + LanguageUtil.getLangPropertyescapeHtmlChars(
									userDetails.getLanguage(),
									"com.ads.discoverassets.discoverassetssettings.settingspagelabels.jobschedularform.alert.iscurrentlyinrunningstateyoucannot"));
					break;
				} else {
					request.setAttribute("responseText", "false");
				}
			}
		}
		return "../responsePage";
	}

	/**
	 * Returns the child categories of a category in a business glossary model. When catalogType is
	 * given and is not the literal "null", it is resolved through
	 * DiscoverAssetsDao.resolveCatalogType and replaces catalogTypeId.
	 */
	@PostMapping(value = "/getBGCategories.erwin")
	public String getBGCategories(@RequestParam(name = "categoryId") String id,
			@RequestParam(name = "catalogType", required = false) String catalogType,
			@RequestParam(name = "catalogTypeId", required = false) String catalogTypeId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		if (catalogType != null && !"null".equalsIgnoreCase(catalogType)) {
			catalogTypeId = catalogType;
			DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
			catalogTypeId = DiscoverAssetsDao.resolveCatalogType(catalogTypeId);
		}
		// Both ids must parse as integers. If neither catalogType nor catalogTypeId is supplied,
		// Integer.parseInt(null) throws NumberFormatException.
		int parentCategoryId = Integer.parseInt(id);
		int bgModelId = Integer.parseInt(catalogTypeId);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		JSONArray bgCategories = customDao.getCategoriesByIds(parentCategoryId, bgModelId);
		// The JSONArray itself, not a string, is stored as the response text.
		request.setAttribute("responseText", bgCategories);
		return "../responsePage";
	}

	/**
	 * Lists the mapping projects the current user can see, one JSON node per project. Each node
	 * carries the project type name and id, so the client can treat these nodes like other typed
	 * assets.
	 */
	@RequestMapping(value = "/getProjects.erwin", method = RequestMethod.POST)
	public @ResponseBody String getProjects() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Map<String, List> projCols;
		String userId = userDetails.getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		// fetchMappings returns, for each project id, a raw list of column values. Positions 1, 4
		// and 5 are read below, so each list needs at least six entries or get throws
		// IndexOutOfBoundsException.
		projCols = MappingHelper.fetchMappings(userId, true);
		// The display name of the project object type is looked up once from MastersBag and reused
		// for every node.
		String type = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.MM_PROJECT_ID));
		JSONArray output = new JSONArray();

		for (Map.Entry<String, List> stringListEntry : projCols.entrySet()) {
			JSONObject projectJson = new JSONObject();
			List<String> columnValues = stringListEntry.getValue();
			projectJson.put("Id", stringListEntry.getKey());
			projectJson.put("Name", columnValues.get(1));
			projectJson.put("SubCount", columnValues.get(4));
			projectJson.put("mapCount", columnValues.get(5));
			projectJson.put("objectType", type);
			projectJson.put("objectTypeId", AMMObjectTypes.MM_PROJECT_ID);
			output.put(projectJson);
		}

		return output.toString();
	}

	/**
	 * Returns the mappings of one project. The string from MappingService is stored as a plain
	 * string value under "mappingsString", so the client must parse it itself.
	 */
	@RequestMapping(value = "/getMappings.erwin", method = RequestMethod.POST)
	public @ResponseBody String getMappings(@RequestParam(name = "nodeId") String projId) {
		String type = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.MM_MAPPING_ID));
		String mapsString = MappingService.getMappings(projId);
		JSONObject output = new JSONObject();
		output.put("objectType", type);
		output.put("objectTypeId", AMMObjectTypes.MM_MAPPING_ID);
		output.put("mappingsString", mapsString);
		return output.toString();
	}

	/**
	 * Returns the subjects under a project and parent subject, tagged with the subject object
	 * type.
	 */
	@RequestMapping(value = "/getSubjectsByProjId.erwin", method = RequestMethod.POST)
	public @ResponseBody String getSubjectsByProjId(@RequestParam(name = "projId") String projectId,
			@RequestParam(name = "parentSubjectId") String parentSubjId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String type = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.MM_SUBJECT_ID));
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(userDetails);
		JSONArray subjects = new JSONArray();
		// The literal "undefined", in any case, skips the DAO lookup and returns an empty Subjects
		// array instead of querying with it.
		if (!"undefined".equalsIgnoreCase(projectId)) {
			subjects = customDao.getSubjects(projectId, parentSubjId);
		}
		JSONObject output = new JSONObject();
		output.put("objectType", type);
		output.put("objectTypeId", AMMObjectTypes.MM_SUBJECT_ID);
		output.put("Subjects", subjects);
		return output.toString();
	}

	/**
	 * Returns the tables of one metadata environment as a JSON array.
	 */
	@RequestMapping(value = "/loadEnvTables.erwin", method = RequestMethod.POST)
	public @ResponseBody String loadEnvTables(@RequestParam(name = "environmentId") String id) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper sysHelper = new SystemEnvironmentHelper(userDetails);
		JSONArray envTables = sysHelper.loadEnvTables(id);
		return envTables.toString();
	}

	/**
	 * Returns the columns of a metadata node as a JSON array. This helper is built without
	 * UserDetails; the user id is passed explicitly instead. Only nodeEnc goes through
	 * InputSanitizer before the lookup.
	 */
	@RequestMapping(value = "/getMetadataColumns.erwin", method = RequestMethod.POST)
	public @ResponseBody String getMetadataColumns(@RequestParam(name = "nodeId") String nodeEnc,
			@RequestParam(name = "type") String type,
			@RequestParam(name = "envType") String envType,
			@RequestParam(name = "databaseType") String databaseType,
			@RequestParam(name = "tableId") String tableId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		JSONArray data = helper.getMetadataColumns(InputSanitizer.sanitize(nodeEnc), type, userDetails.getUserId(),
				envType, tableId, databaseType);
		// A null result is turned into a RuntimeException, so the request fails instead of sending
		// an empty body.
		if (data == null) {
			throw new RuntimeException("Invalid json");
		}
		return data.toString();
	}

	/**
	 * Starts a delete-and-sync of the index for the given module ids and reports whether it
	 * succeeded under "Status".
	 */
	@SneakyThrows
	@RequestMapping(value = "/deleteandsync.erwin", method = RequestMethod.POST)
	public @ResponseBody String doDeleteAndSync(
			@RequestParam(name = "selectedModules") String selectedModules) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List<String> selectedModulesId = null;
		// selectedModules is a comma-separated list: "3,7" becomes ["3","7"]. Parts are not
		// trimmed, so "3, 7" gives " 7". Null, "" or "[]" give an empty list rather than null.
		if (null != selectedModules && !"".equals(selectedModules) && !"[]".equals(selectedModules)) {
			selectedModulesId = Arrays.asList(selectedModules.split(","));
		}
		DocumentIndexer index = new DocumentIndexer(userDetails);
		if (selectedModulesId == null) {
			selectedModulesId = new ArrayList<>();
		}
		// This call passes true as the flag; doDeleteBySelectedObject calls the same method with
		// false.
		RequestStatus status = index.doDeleteAndSync(selectedModulesId, true, null);
		JSONObject output = new JSONObject();
		output.put("Status", status.isRequestSuccess());
		return output.toString();
	}

	/**
	 * Runs the same indexer delete-and-sync as doDeleteAndSync, but for one object, wrapped in a
	 * single-element list and with the flag set to false.
	 */
	@SneakyThrows
	@RequestMapping(value = "/deletebyselectedobject.erwin", method = RequestMethod.POST)
	public @ResponseBody String doDeleteBySelectedObject(@RequestParam(name = "selectedObject") String selectedObject) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List<String> selectedObjId = Arrays.asList(new String[] { selectedObject });
		DocumentIndexer index = new DocumentIndexer(userDetails);
		RequestStatus status = index.doDeleteAndSync(selectedObjId, false, null);
		JSONObject output = new JSONObject();
		output.put("Status", status.isRequestSuccess());
		return output.toString();
	}

	/**
	 * Marks an object as a favourite or clears it. Both ids must be integers, or parseInt throws.
	 * The view is returned without setting responseText.
	 */
	@PostMapping(value = "/setFavorites.erwin")
	public String setFavorites(@RequestParam(name = "object_id") String objId,
			@RequestParam(name = "object_type_id") String objTypeId,
			@RequestParam(name = "isFavourite") String isFav) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		int objectTypeId = Integer.parseInt(objTypeId);
		int objectId = Integer.parseInt(objId);
		// true is passed as parseBoolean's fallback argument for isFavourite.
		boolean isFavorite = ApplicationUtil.parseBoolean(isFav, true);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		customDao.setFavorite(objectTypeId, objectId, isFavorite);
		return "../responsePage";
	}

	/**
	 * Returns the custom node icon definitions for glossary nodes as a JSON array.
	 */
	@RequestMapping(value = "/getBGCustomNodeIcons.erwin", method = RequestMethod.POST)
	public @ResponseBody String getBGCustomNodeIcons() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		JSONArray customBlocks = DiscoverAssetsDao.getCustomNodeIcons();
		return customBlocks.toString();
	}

	/**
	 * Fetches one page of report rows and stores them under "responseText".
	 */
	@PostMapping(value = "/getReportsData.erwin")
	public String getReportsData(@RequestParam(name = "report_id") String reportId,
			@RequestParam(name = "posStart") String posStart,
			@RequestParam(name = "count") String resultsPerPage,
			@RequestParam(name = "filterParams") String filterParameters) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// posStart is 1-based; it becomes a 0-based start and an end one page past it. With
		// posStart 1 and count 25, pageStartFromIndex is 0 and pageEnd is 25. A missing posStart
		// falls back to 0 and gives a start of -1.
		long pageStart = ApplicationUtil.parseLong(posStart, 0L);
		long pageStartFromIndex = pageStart - 1;
		long pageEnd = pageStartFromIndex + ApplicationUtil.parseLong(resultsPerPage, 25);
		// An absent filter or the literal "null" gives an empty filter string. Any other value is
		// sanitised first, and then its HTML escape sequences are replaced.
		String filterParams = (filterParameters == null || "null".equalsIgnoreCase(filterParameters)) ? ""
				: ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(filterParameters));
		// count is parsed again with Integer.parseInt and no fallback, so a non-numeric count
		// throws here even though the parseLong above has a default of 25.
		int resultsPerPageAsInt = Integer.parseInt(resultsPerPage);
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject reportData = index.getReportData(reportId, resultsPerPageAsInt, pageStartFromIndex, pageEnd,
				filterParams);
		request.setAttribute("responseText", reportData);
		return "../responsePage";
	}

	/**
	 * Returns one report's definition as JSON. This is the only handler here that checks the
	 * session for null, so the indexer may receive null UserDetails. reportId is trimmed before
	 * the lookup.
	 */
	@RequestMapping(value = "/loadReportDetailsJson.erwin", method = RequestMethod.POST)
	public @ResponseBody String loadReportDetailsJson(@RequestParam(name = "reportId") String reportId) {
		UserDetails userDetails = null;
		if (session != null) {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject json = index.getReportDetails(reportId.trim());
		return json.toString();
	}

	/**
	 * Stores the indexer's search configuration types as "responseText".
	 */
	@PostMapping(value = "/getSearchConfigTypes.erwin")
	public String getSearchConfigTypes() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject searchJson = index.getSearchConfigTypes();
		request.setAttribute("responseText", searchJson);
		return "../responsePage";
	}

	/**
	 * Saves a new custom view. The parameter holds a JSON object, not an array, and it must
	 * contain viewName, description, criteria and isForAllUsers, because JSONObject.get throws
	 * JSONException for a missing key.
	 */
	@PostMapping(value = "/addCustomView.erwin")
	public String addCustomView(@RequestParam(name = "customViewArray") String customViewArray) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject customViewObject = new JSONObject(customViewArray);
		DACustomViewForm customViewForm = new DACustomViewForm();
		customViewForm.setName(customViewObject.get("viewName").toString());
		customViewForm.setDescription(customViewObject.get("description").toString());
		customViewForm.setCriteria(customViewObject.get("criteria").toString());
		customViewForm.setIsForAllUsers(customViewObject.get("isForAllUsers").toString());
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		RequestStatus requestStatus = customDao.addCustomView(customViewForm);
		// The reply joins success flag, message and user object with backticks, for example
		// "true`Saved`42".
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()
				+ "`" + requestStatus.getUserObject());
		return "../responsePage";
	}

	/**
	 * Returns the saved custom views under "Output". The DAO result is written out with Jackson
	 * and read back as an org.json JSONArray, so it must serialise to a JSON array or the
	 * JSONArray constructor throws.
	 */
	@SneakyThrows
	@RequestMapping(value = "/getCustomViews.erwin", method = RequestMethod.POST)
	public @ResponseBody String getCustomViews() {
		JSONObject customViewJson = new JSONObject();
		ObjectMapper mapperObj = new ObjectMapper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		String customViewJsonAsString = mapperObj.writeValueAsString(customDao.getCustomViews());
		customViewJson.put("Output", new JSONArray(customViewJsonAsString));
		return customViewJson.toString();
	}

	/**
	 * Deletes a custom view by integer id. The id is parsed before anything else, so a bad id
	 * fails before the DAO is reached. The reply is "success`message" or "failure`message", with
	 * the message localised for the user's language.
	 */
	@PostMapping(value = "/deleteCustomView.erwin")
	public String deleteCustomView(@RequestParam(name = "customViewId") String customViewId) {
		int customViewIdNumber = Integer.parseInt(customViewId);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		RequestStatus requestStatus = customDao.deleteCustomView(customViewIdNumber);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(),
					"com.ads.discoverassets.customviews.message.deletedsuccessfully"));
		} else {
			request.setAttribute("responseText", "failure" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(),
					"com.ads.discoverassets.customviews.message.failedtodelelte"));
		}

		return "../responsePage";
	}

	/**
	 * Updates a custom view. "id" is required, and every other field is copied only when present.
	 * JSONObject.isNull is true both for a missing key and for a JSON null, so either leaves that
	 * field of the form unset.
	 */
	@PostMapping(value = "/updateCustomView.erwin")
	public String updateCustomView(@RequestParam(name = "updatedCustomViewArray") String updateCustomViewArray) {
		JSONObject updateCustomViewJson = new JSONObject(updateCustomViewArray);
		DACustomViewForm customViewForm = new DACustomViewForm();
		customViewForm.setId(updateCustomViewJson.get("id").toString());
		if (!updateCustomViewJson.isNull("viewName")) {
			customViewForm.setName(updateCustomViewJson.get("viewName").toString());
		}
		if (!updateCustomViewJson.isNull("description")) {
			customViewForm.setDescription(updateCustomViewJson.get("description").toString());
		}
		if (!updateCustomViewJson.isNull("criteria")) {
			customViewForm.setCriteria(updateCustomViewJson.get("criteria").toString());
		}
		if (!updateCustomViewJson.isNull("isForAllUsers")) {
			customViewForm.setIsForAllUsers(updateCustomViewJson.get("isForAllUsers").toString());
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		RequestStatus requestStatus = customDao.updateCustomView(customViewForm);
		// On success the reply is just "success". On failure it uses the same flag`message`object
		// backtick format as addCustomView, so it starts with "false".
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()
					+ "`" + requestStatus.getUserObject());
		}
		return "../responsePage";
	}

	/**
	 * Exports search results as an .xlsx download over GET. Options is one JSON object holding the
	 * same search fields as getDatacardsData, and obj.get throws JSONException if any of them is
	 * missing. Nested JSON values become their JSON text through String.valueOf before Jackson
	 * parses them again.
	 */
	@SneakyThrows
	@GetMapping(value = "/exportToExcel.erwin")
	public @ResponseBody String exportDiscoverAssetsToExcel(@RequestParam(name = "Options") String options) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject obj = new JSONObject(options);
		String filterText = String.valueOf(obj.get("filterText"));
		filterText = InputSanitizer.sanitize(filterText);
		String searchFormat = String.valueOf(obj.get("searchFormat"));
		String filterByOptions = String.valueOf(obj.get("filterByOptions"));
		String sortBy = String.valueOf(obj.get("sortBy"));
		String attributeFilters = String.valueOf(obj.get("attributeFilters"));
		String pageSize = String.valueOf(obj.get("pageSize"));
		String objectType = String.valueOf(obj.get("objectType"));
		TypeReference<HashMap<String, List<String>>> filterByOptionsType = new TypeReference<HashMap<String, List<String>>>() {
		};
		TypeReference<HashMap<String, String>> sortByTypeRef = new TypeReference<HashMap<String, String>>() {
		};
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
		HashMap<String, List<String>> filterOptions = null;
		HashMap<String, String> attributeFiltersMap = null;
		// Same empty checks as getDatacardsData, but with isNotEmpty; attribute filters reuse the
		// String-to-String type reference that sort options use.
		if (StringUtils.isNotEmpty(filterByOptions) && !"[]".equals(filterByOptions)) {
			filterOptions = mapper.readValue(filterByOptions, filterByOptionsType);
		}
		if (StringUtils.isNotEmpty(attributeFilters) && !"{}".equals(attributeFilters)) {
			attributeFiltersMap = mapper.readValue(attributeFilters, sortByTypeRef);
		}
		HashMap<String, String> sortByOptions = null;
		if (StringUtils.isNotEmpty(sortBy) && !"{}".equals(sortBy)) {
			sortByOptions = mapper.readValue(sortBy, sortByTypeRef);
		}
		// The export always asks for page 0 from the start (last document 0, score 0) with
		// pageSize rows. pageSize must be numeric, since Integer.parseInt has no fallback here.
		JSONObject searchResult = index.search(filterText, filterOptions, attributeFiltersMap, 0,
				Integer.parseInt(pageSize), 0, 0, sortByOptions, true, searchFormat, true, objectType);
		// Only the DATA part of the search result, as a string, is written to the workbook.
		Workbook workbook = index.writeDataToExcel(String.valueOf(searchResult.get("DATA")),
				userDetails);
		// The workbook is written straight to the response stream as an attachment named
		// Discover_Assets.xlsx. Returning null means Spring adds no body of its own after the file
		// bytes.
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=" + "Discover_Assets.xlsx");
		workbook.write(response.getOutputStream());
		return null;
	}

	/**
	 * Returns the reference categories inside a folder as a JSON array.
	 */
	@RequestMapping(value = "/loadReferenceCategories.erwin", method = RequestMethod.POST)
	public @ResponseBody String loadReferenceCategories(
			@RequestParam(name = "folderId") String id) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONArray referenceCategories = new JSONArray();
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		referenceCategories = DiscoverAssetsDao.getReferenceCategories(id);
		return referenceCategories.toString();
	}

	/**
	 * Returns codesets. A missing categoryId or the literal "null" returns all codesets; any other
	 * value returns those of that category.
	 */
	@RequestMapping(value = "/getCodesetCategories.erwin", method = RequestMethod.POST)
	public @ResponseBody String getCodesetCategories(@RequestParam(name = "categoryId") String categoryId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONArray codesets = new JSONArray();
		if (categoryId == null || "null".equalsIgnoreCase(categoryId)) {
			DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
			codesets = customDao.getAllCodesets();
		} else {
			DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
			codesets = DiscoverAssetsDao.getCodesetsByCategory(categoryId);
		}
		return codesets.toString();
	}

	/**
	 * Returns code maps with the same rule: a missing or "null" category returns all code maps,
	 * otherwise only those of the given category.
	 */
	@RequestMapping(value = "/getCodeMapCategories.erwin", method = RequestMethod.POST)
	public @ResponseBody String getCodeMapCategories(@RequestParam(name = "categoryId") String categoryId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONArray codeMaps = new JSONArray();
		if (categoryId == null || "null".equalsIgnoreCase(categoryId)) {
			DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
			codeMaps = customDao.getAllCodeMaps();
		} else {
			DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
			codeMaps = DiscoverAssetsDao.getCodeMapsByCategory(categoryId);
		}
		return codeMaps.toString();
	}

	/**
	 * Builds the xpath entries for a table named by system, environment and table name, and stores
	 * them as "responseText".
	 */
	@PostMapping(value = "/getTablesXpaths.erwin")
	public String getTablesXpaths(@RequestParam(name = "systemname") String systemName,
			@RequestParam(name = "envname") String envName,
			@RequestParam(name = "tablename") String tableName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		JSONArray result = DiscoverAssetsDao.buildTableXpaths(systemName, envName, tableName);
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

	/**
	 * Same as getTablesXpaths, with a column name added to reach column-level xpaths.
	 */
	@PostMapping(value = "/getColumnsXpaths.erwin")
	public String getColumnsXpaths(@RequestParam(name = "systemname") String systemName,
			@RequestParam(name = "envname") String envName,
			@RequestParam(name = "tablename") String tableName,
			@RequestParam(name = "columnName") String columnName) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		JSONArray result = DiscoverAssetsDao.buildColumnXpaths(systemName, envName, tableName, columnName);
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

	/**
	 * Returns autocomplete suggestions for the sanitised search text under "SuggestionsData"; the
	 * Type value is passed to the indexer unchanged.
	 */
	@PostMapping(value = "/getSearchSuggestions.erwin")
	public @ResponseBody String getSearchSuggestions(@RequestParam(name = "filterText") String filterText,
			@RequestParam(name = "Type") String type) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		filterText = InputSanitizer.sanitize(filterText);
		JSONObject output = new JSONObject();
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONArray suggestions = index.getAutoSuggestForSearch(filterText, type);
		output.put("SuggestionsData", suggestions);
		return output.toString();
	}

	/**
	 * Stores the indexer's ping reply from its master node as "responseText".
	 */
	@PostMapping(value = "/pingMasterDiscoverAssetsNode.erwin")
	public String pingMasterDiscoverAssetsNode() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject dataObj = index.pingMasterNode();
		request.setAttribute("responseText", dataObj);
		return "../responsePage";
	}
	
	/**
	 * Records that the user selected an object from a search. The current session id and the fixed
	 * action name "OBJECT_SELECT" are saved with it. moduleId must be an integer. The reply
	 * carries the DAO's status flag and message.
	 */
	@PostMapping(value = "/saveUserSelectedObjectDetails.erwin")
	public @ResponseBody String saveUserSelectedObjectDetails(@RequestParam(name = "searchString") String searchString,
			@RequestParam(name = "objectId") String objectId, @RequestParam(name = "objectTypeId") String objectTypeId,
			@RequestParam(name = "moduleId") String moduleId, @RequestParam(name = "source") String source) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		String jsessionId = session.getId();
		int moduleIdAsInt = Integer.parseInt(moduleId);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		RequestStatus status = customDao.saveSelectedObject(searchString, objectId, objectTypeId, jsessionId, "OBJECT_SELECT",moduleIdAsInt, source);
		JSONObject outputJsonObject = new JSONObject();
		outputJsonObject.put("Status", status.isRequestSuccess());
		outputJsonObject.put("message", status.getStatusMessage());
		return outputJsonObject.toString();
	}
	
	/**
	 * Returns home-page search statistics; paramsJSON is handed to the indexer as a raw string.
	 */
	@RequestMapping(value = "/getSearchHomeStats.erwin", method = RequestMethod.POST)
	public @ResponseBody String getSearchHomeStats(
			@RequestParam(name = "paramsJSON") String paramsJSON) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject statsData = index.getSearchHomeStats(paramsJSON);
		return statsData.toString();
	}
	
	/**
	 * Returns the recently viewed objects; paramsJSON is passed through as a raw string, as in
	 * getSearchHomeStats.
	 */
	@RequestMapping(value = "/getRecentlyViewedObjects.erwin", method = RequestMethod.POST)
	public @ResponseBody String getRecentlyViewedObjects(
			@RequestParam(name = "paramsJSON") String paramsJSON) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject statsData = index.getRecentlyViewedObjects(paramsJSON);
		return statsData.toString();
	}
	
	/**
	 * Returns the most viewed objects, with the same raw paramsJSON passing.
	 */
	@RequestMapping(value = "/getTopViewedObjects.erwin", method = RequestMethod.POST)
	public @ResponseBody String getTopViewedObjects(
			@RequestParam(name = "paramsJSON") String paramsJSON) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		JSONObject statsData = index.getTopViewedObjects(paramsJSON);
		return statsData.toString();
	}

	/**
	 * Returns the report categories under a category id as a JSON array.
	 */
	@RequestMapping(value = "/loadReportCategories.erwin", method = RequestMethod.POST)
	public @ResponseBody String loadReportCategories(@RequestParam(name = "categoryId") String id) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONArray reportCategories = new JSONArray();
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		reportCategories = DiscoverAssetsDao.getReportCategories(id);
		return reportCategories.toString();
	}
	
	/**
	 * Returns the stored layout section preferences as a JSON array.
	 */
	@RequestMapping(value = "/getLayoutSectionPref.erwin", method = RequestMethod.POST)
	public @ResponseBody String getLayoutSectionPref() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		DiscoverAssetsDao customDao = new DiscoverAssetsDao(index.userDetails);
		JSONArray prefs =  DiscoverAssetsDao.getLayoutSectionPrefs();
		return prefs.toString();
	}
	
	/**
	 * Lists upcoming metadata environment scans in ascending order, optionally limited to one
	 * domain when called from browse-by-domain. The JSON is printed straight to the response
	 * writer with an application/json content type, and null is returned so Spring writes nothing
	 * more.
	 */
	@SneakyThrows
	@PostMapping(value = "/getUpcomingMetadataScans.erwin")
	public @ResponseBody String getUpcomingMetadataScans(@RequestParam(name = "isFromBrowseByDomain", required = false) String isFromBrowseByDomain, 
			@RequestParam(name = "domainObjectId", required = false) String domainObjectId) {
		//listing is of type 'Metadata Environment'
		String objTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject userInput = new JSONObject();
		
		//			order is always 'ASC'
		userInput.put("order", "ASC");
		// objectTypeId is fixed to the metadata environment type; only the browse-by-domain flag
		// and the domain id come from the request.
		userInput.put("objectTypeId", objTypeId);
		DocumentIndexer index = new DocumentIndexer(userDetails);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(index.getUpcomingMetadataScans(userInput, ApplicationUtil.parseBoolean(isFromBrowseByDomain),
				domainObjectId));
		out.flush();
		return null;
	}
	
	/**
	 * Writes the last scheduled metadata scans directly to the response as JSON, optionally
	 * limited to one domain, and returns null so nothing else is added to the body.
	 */
	@SneakyThrows
	@PostMapping(value = "/getMetadataLastScheduleScans.erwin")
	public @ResponseBody String getMetadataLastScheduleScans(@RequestParam(name = "isFromBrowseByDomain", required = false) String isFromBrowseByDomain, 
			@RequestParam(name = "domainObjectId", required = false) String domainObjectId) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DocumentIndexer index = new DocumentIndexer(userDetails);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(index.getMetadataLastScheduleScans(ApplicationUtil.parseBoolean(isFromBrowseByDomain),
				domainObjectId));
		out.flush();
		return null;
	}


}
