/*
 * Applies sensitive data indicator (SDI) classifications to catalog objects and builds the SQL and
 * form data around them. bulkUpdate handles master updates in one of two ways: it hands them to a
 * background job on an executor. Otherwise it runs updateIndicator inline and mails the outcome
 * from a separate thread. updateIndicator picks an updater per object type through the factory and
 * folds their statuses into one result. The query methods choose templates in three ways: by
 * comparing an object type's id with the mind map's type, by whether a schema filter is set, and
 * by whether column filters are set. The instance methods pick Oracle or non-Oracle SQL from the
 * flag set by the one-argument constructor.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.exception.InvalidObjectTypeException;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sensitive Data Indicator Update
 */
public class SensitiveDataIndicatorUpdater {

	final static Logger logger = LogManager.getLogger(SensitiveDataIndicatorUpdater.class);
	
	/**
	 * Set only by the one-argument constructor; buildSdiOptions falls back to an English language
	 * key when it is null, while the email, language and permission paths elsewhere read it
	 * directly.
	 */
	public UserDetails user;
	
	/**
	 * Stays false under the no-argument constructor, so SQL built by the instance methods then
	 * takes the non-Oracle dbo.Split form.
	 */
	private boolean oracleDatabase = false;

	/**
	 * Key of the flag update template whose %DYNAMICTABLE% and %DYNAMICID% placeholders
	 * buildSdiFlagQuery fills in.
	 */
	static final String UPDATESDIFLAG = "com.quarazo.sdi.updatesdiflag";
	static final String SYSTYPECOLUMNSMETADATA_TABLENAME = "SYSTEM_TABLE_COLUMNS_METADATA";
	static final String SYSTABLEMETA_TABLE = "SYSTEM_TABLE_METADATA";

	public SensitiveDataIndicatorUpdater() {
	}

	/**
	 * Class constructor that accepts the current user
	 * @param user Current user information
	 */
	public SensitiveDataIndicatorUpdater(UserDetails user) {

		this.user = user;
		// The database type is read once here, so every query built later by this instance uses
		// the dialect chosen at construction.
		this.oracleDatabase = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}

	/**
	 * Main method to perform the bulk update. Master updates run as a background job.
	 * @param mindMapIdsPerCategory	Mind Map Ids per object type id
	 * @param sdiDataBean	Sensitive Data Indicator Details
	 * @param selectedObjectsInfo	Info about selected mind maps, categories, and objects (columns, tables, etc);
	 * that are selected in the UI.
	 * @param selectAllParams Used when "Select All" is checked in the UI.
	 * @return RequestStatus: flag for success, status message (to be displayed in UI), 
	 * availiableCategoryIds
	 */
	public final RequestStatus bulkUpdate(Map<Integer, List<Integer>> mindMapIdsPerCategory,
			SensitiveDataIndicator sdiDataBean, Map<String, String> selectedObjectsInfo,
			Map<String, String> selectAllParams) {

		// Starts as failure; the master branch flips it to success, the other branch replaces it
		// with updateIndicator's result.
		RequestStatus requestStatus = new RequestStatus(false);

		if (sdiDataBean.isMaster()) {
			
			// The job is queued and this method returns at once, so success here only means the
			// job was submitted, not that the classification finished.
			ExecutorService fixedPool = SdiJobExecutor.getExecutor();
			SensitiveDataBulkJob bulkJob = new SensitiveDataBulkJob("Sensitive Data Bulk Update Job", 
					mindMapIdsPerCategory, sdiDataBean, selectedObjectsInfo, selectAllParams, user);
			
			fixedPool.execute(bulkJob);
			
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage(
					"Sensitive Data classification is in progress. An email will be sent once the classification task is complete.");
			
		} else {
			
			// Runs synchronously; its success flag decides which outcome message is mailed below.
			requestStatus = updateIndicator(mindMapIdsPerCategory, sdiDataBean, selectedObjectsInfo, selectAllParams);
		
			String emailMessage = (requestStatus.isRequestSuccess()) ?
					"Sensitive Data Indicator Updated Successfully" : "Error while updating Sensitive Data Indicator";
			
			// Mailing runs on its own thread so the caller does not wait for mail, and follows the
			// same property rules as sendCompletionEmail.
			new Thread(() -> {
			
				Properties emailProp = EmailUtil.getEmailProperties();
				
				if("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"))) {
					
					EmailContext emailContext = new EmailContext();
					emailContext.addToEmail(user.getUserEmailAddress());
					emailContext.setSubject(emailProp.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));

					String emailContent = emailProp.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE");
					
					// replaceAll treats the token as a regex and the message as a replacement
					// string; a configured message without the token is sent unchanged, and an
					// unset one is replaced by the plain outcome message.
					emailContent = (Objects.isNull(emailContent)) ? emailMessage : emailContent.replaceAll("@executionMessage@",
							emailMessage);
					
					emailContext.setEmailContent(emailContent);
					
					EmailUtil.send(emailContext);
				}
				
			}).start();
		}

		// Runs after either branch: for users without the master permission who sent object
		// criteria, the category ids visible to them are attached as the status's user object.
		if (!AppSecurity.isPermitted("com.ads.master", user) && !Objects.isNull(selectedObjectsInfo.get("objectCriteria"))) {
		
			CategoryLoader loader = new CategoryLoader(user);
			// Example: objectCriteria {"catalogTypeId":"5"} yields "5" through String.valueOf and
			// then 5, so categories of catalog type 5 are loaded; a missing key makes
			// JSONObject.get throw.
			List<BGMCategoryForm> categoriesList = loader.getCategories(-1, 
					Integer.parseInt(String.valueOf(new JSONObject(selectedObjectsInfo.get("objectCriteria")).get("catalogTypeId"))));
			if (categoriesList == null) {
				throw new RuntimeException("Invalid categoriesList");
			}
			requestStatus.setUserObject(categoriesList.stream().map(BGMCategoryForm::getCategoryId).collect(Collectors.toList()));
		}

		return requestStatus;
	}

	/**
	 * Sets the classifications of data dictionary columns and e-mails the user when done.
	 * @param sdiMapObject JSON object: column id -> array of SDI classification ids (or names);
	 * an empty array clears the column's classifications
	 */
	public final void dataDictionarySdiUpdate(String sdiMapObject) {

		boolean success = true;
		try {
			// Input looks like {"12":[3,4],"15":[]}; keys are trimmed and parsed as ints, so a
			// non-numeric key throws NumberFormatException, which the catch below turns into a
			// failure email.
			JSONObject sdiMap = new JSONObject(sdiMapObject);
			// A linked map keeps the JSON key order, which is the order the flag updates below run
			// in.
			Map<Integer, List<Object>> classificationsByColumn = new java.util.LinkedHashMap<>();
			for (String columnId : sdiMap.keySet()) {
				classificationsByColumn.put(Integer.valueOf(columnId.trim()), sdiMap.getJSONArray(columnId).toList());
			}
			int columnTypeId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			// All associations are saved in one call before any column's flag is touched.
			RequestStatus saved = new SdiAssociationDao().saveSdiAssociations(classificationsByColumn, columnTypeId,
					false, null, true);
			// One flag update per column, "Y" when it has classifications and "N" when its array
			// was empty, so {"12":[3],"15":[]} sets 12 to Y and 15 to N; the loop stops at the
			// first failure of the save or a previous update.
			for (Map.Entry<Integer, List<Object>> entry : classificationsByColumn.entrySet()) {
				if (!saved.isRequestSuccess()) {
					break;
				}
				Map<String, String> params = new java.util.HashMap<>();
				params.put("sdiFlagQuery", "com.quarazo.sdi.setsdiflag.smcolumn");
				params.put("sdiFlag", entry.getValue().isEmpty() ? "N" : "Y");
				saved = SdiAssociationDao.updateSdiFlags(Arrays.asList(entry.getKey()), params, null, true,
						java.util.Collections.emptyMap());
			}
			// The last status reached, saved or flag update, decides the outcome.
			success = saved.isRequestSuccess();
		} catch (RuntimeException e) {
			logger.error("Data dictionary sensitive data update failed", e);
			success = false;
		}
		// The email is attempted on every path, including parse failures, and is sent on the
		// caller's thread here.
		sendCompletionEmail(user, success ? "Sensitive Data Indicator Updated Successfully"
				: "Error while updating Sensitive Data Indicator");
	}

	/**
	 * E-mails the user the outcome of a sensitive data update when SEND_EMAIL_ON_SDI_BULK_UPDATE is on.
	 */
	static void sendCompletionEmail(UserDetails user, String emailMessage) {

		// Properties are read again on each call; if SEND_EMAIL_ON_SDI_BULK_UPDATE is missing or
		// not "true" (any case), nothing is sent and nothing is logged.
		Properties emailProp = EmailUtil.getEmailProperties();

		if ("true".equalsIgnoreCase(emailProp.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"))) {

			EmailContext emailContext = new EmailContext();
			emailContext.addToEmail(user.getUserEmailAddress());
			emailContext.setSubject(emailProp.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));

			String emailContent = emailProp.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE");

			emailContent = (Objects.isNull(emailContent)) ? emailMessage : emailContent.replaceAll("@executionMessage@",
					emailMessage);

			emailContext.setEmailContent(emailContent);

			EmailUtil.send(emailContext);
		}
	}

	/**
	 * Delegate to update different object/table types
	 * @param mindMapIdsPerCategory	Mind Map Ids per object type id
	 * @param sdiDataBean	Sensitive Data Indicator Details
	 * @param selectedObjectsInfo	Info about selected mind maps, categories, and objects (columns, tables, etc);
	 * that are selected in the UI.
	 * @param selectAllParams Used when "Select All" is checked in the UI.
	 * @return	RequestStatus: flag for success, status message (to be displayed in UI)
	 */
	public final RequestStatus updateIndicator(Map<Integer, List<Integer>> mindMapIdsPerCategory,
			SensitiveDataIndicator sdiDataBean, Map<String, String> selectedObjectsInfo,
			Map<String, String> selectAllParams) {

		SdiObjectUpdater updater;
		List<RequestStatus> iterationsRequestsStatus = new ArrayList<>();
		// Stays failure unless at least one updater ran and every one of them succeeded.
		RequestStatus requestStatus = new RequestStatus(false);

		// Master beans get one update for the bean's own object before the lineage or per-category
		// step below, which still runs.
		if (sdiDataBean.isMaster()) {
		
			// A type id found among custom nodes maps to the CUSTOM_OBJECT updater; otherwise the
			// object type master's name selects the updater.
			String bgmTypeName = !Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
					String.valueOf(sdiDataBean.getObjectTypeId()))) ? "CUSTOM_OBJECT"
							: MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
									String.valueOf(sdiDataBean.getObjectTypeId()));
			
			try {
				
				// Lineage wins over mind map master; in the mind map master case the bean's own
				// object id is the only mind map passed, otherwise null is passed.
				updater = sdiDataBean.isFromLineage() ? SdiUpdaterFactory.getUpdater("SM_COLUMN")
						: sdiDataBean.isFromMindMapMaster() ? SdiUpdaterFactory.getUpdater("MIND_MAP_MASTER")
								: SdiUpdaterFactory.getUpdater(bgmTypeName);

				List<Integer> mindMaps = sdiDataBean.isFromMindMapMaster() ? 
						Arrays.asList(sdiDataBean.getObjectId()) : null;
						
				iterationsRequestsStatus.add(updater.update(sdiDataBean.getObjectTypeId(), mindMaps,
						sdiDataBean, selectedObjectsInfo, selectAllParams, user));
				
			} catch (InvalidObjectTypeException ioe) {
				// An unknown type name is only logged and adds no status, so it cannot by itself
				// fail the result, though it can leave the list empty.
				logger.error(ioe.getMessage());
			}
		}
		
		// A lineage update of selected objects is always handled as a column update and skips the
		// per-category loop.
		if (sdiDataBean.isFromLineage() && 
				SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT == sdiDataBean.getUpdateType()) {
			
			updater = SdiUpdaterFactory.getUpdater("SM_COLUMN");
			// The bean's type id is overwritten here, and callers holding the bean see the column
			// type after return.
			sdiDataBean.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			iterationsRequestsStatus.add(updater.update(sdiDataBean.getObjectTypeId(), null,
					sdiDataBean, selectedObjectsInfo, selectAllParams, user));
			
		} else {
			
			// Each entry pairs an object type id with its mind map ids.
			for (Map.Entry<Integer, List<Integer>> entry : mindMapIdsPerCategory.entrySet()) {
			
				String bgmTypeName = !Objects.isNull(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
						String.valueOf(entry.getKey()))) ? "CUSTOM_OBJECT"
								: MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(entry.getKey()));
				
				try {
					
					updater = SdiUpdaterFactory.getUpdater(bgmTypeName);
					// The bean's object type name is set before each call so each updater sees its
					// own type.
					sdiDataBean.setObjectType(bgmTypeName);
					iterationsRequestsStatus.add(updater.update(ApplicationUtil.parseInt(entry.getKey()),
							entry.getValue(), sdiDataBean, selectedObjectsInfo, selectAllParams, user));
					
				} catch (InvalidObjectTypeException ioe) {
					logger.error(ioe.getMessage());
				}
			}
		}
		
		List<RequestStatus> updateCompletedList = iterationsRequestsStatus.stream()
				.filter(rs -> rs.isRequestSuccess()).collect(Collectors.toList());

		// Example: three updaters with two successes give 2 != 3, so the result stays failure;
		// zero updaters also fail through the isEmpty check.
		if (!iterationsRequestsStatus.isEmpty() && updateCompletedList.size() == iterationsRequestsStatus.size()) {

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage(LanguageUtil.getLangProperty(user.getLanguage(),
					"com.ads.bgm.bgmmanager.notificationandwarning.sensitivedataclassificationupdatedsuccessfully"));
			// The status number comes from the first successful status in run order, the master
			// update when there was one.
			requestStatus.setStatusNumber(updateCompletedList.get(0).getStatusNumber());
			
		}
		
		return requestStatus;
	}

	
	/**
	 * Return the association query for the object type.
	 *
	 * @param param filter conditions
	 * @param objectType object to udpate
	 * @param mindMapType Object type of mind map
	 * @param masterForm schema filter, empty when no schema is selected
	 * @return String containing queries to execute
	 */
	public static String resolveQueryKey(Map<String, String> param, String objectType, String mindMapType,
			String masterForm) {
		
		// Stays null when no branch matches, for example when the object is neither a column nor a
		// table and differs from the mind map type.
		String query = null;
		
		// Same type means the mind map itself is the object, so the plain per-type query is used
		// for column, table, environment or system.
		if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType).equalsIgnoreCase(mindMapType)) {
		
			if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(mindMapType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn");
			}
			if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(mindMapType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable");
			}
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(mindMapType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smenvironment");
			}
			if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(mindMapType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smsystem");
			}

		} else {
			
			// Different types are handled only for column and table objects.
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType)
					.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				
				// "".equalsIgnoreCase(null) is false, so a null masterForm counts as a schema
				// filter. Example: masterForm "SALES" with no params gives the schema query;
				// params give the plain query; an empty masterForm with no params gives the master
				// query.
				if (!"".equalsIgnoreCase(masterForm) && (param == null || param.isEmpty())) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.schemamaster");
					
				} else if (param != null && !param.isEmpty()) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn");
					
				} else {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master");
				}
			}
			
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType)
					.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				
				if (!"".equalsIgnoreCase(masterForm) && (param == null || param.isEmpty())) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.schemamaster");
					
				} else if (param != null && !param.isEmpty()) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable");
					
				} else {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.master");
					
				}
			}
		}
		return query;
	}

	/**
	 * Return the deletion query for the object type.
	 *
	 * @param param filter conditions
	 * @param objectType object to udpate
	 * @param mindMapObjectType Object type of mind map
	 * @param masterForm schema filter, empty when no schema is selected
	 * @return String containing queries to execute
	 */
	public static String resolveDeleteQueryKey(Map<String, String> param, String objectType, String mindMapObjectType,
			String masterForm) {
		
		// Same branch structure as resolveQueryKey, selecting the matching .delete query keys
		// instead.
		String query = null;
		
		if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType).equalsIgnoreCase(mindMapObjectType)) {
			
			if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(mindMapObjectType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.delete");
				
			}
			
			if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(mindMapObjectType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.delete");
				
			}
			
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(mindMapObjectType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smenvironment.delete");
				
			}
			
			if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(mindMapObjectType)) {
				
				query = SqlQueryLoader.getQuery("com.quarazo.sdi.smsystem.delete");
				
			}
			
		} else {
			
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType)
					.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				
				// As in resolveQueryKey, a null masterForm counts as a schema filter here.
				if (!"".equalsIgnoreCase(masterForm) && (param == null || param.isEmpty())) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.schemamaster.delete");
					
				} else if (param != null && !param.isEmpty()) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.delete");
					
				} else {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master.delete");
					
				}
			}
			
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType)
					.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				
				if (!"".equalsIgnoreCase(masterForm) && (param == null || param.isEmpty())) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.schemamaster.delete");
					
				} else if (param != null && !param.isEmpty()) {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.delete");
					
				} else {
					
					query = SqlQueryLoader.getQuery("com.quarazo.sdi.smtable.master.delete");
					
				}
			}
		}
		return query;
	}

	
	/**
	 * Update Sensitive Data Flag at the objects level (tables, columns, etc)
	 * @param colLevelColUpdates	Column info to determine if Sensitive Data Flag needs to be updated
	 * @param objectType	object to update
	 * @param mindMapType	Object type of mind map
	 * @param masterForm	schema filter, empty when no schema is selected
	 * @return query that updates the Sensitive Data Flag
	 */
	public final String buildSdiFlagQuery(Map<String, String> colLevelColUpdates, String objectType, String mindMapType,
			String masterForm) {
		
		// Both placeholders are filled with replaceAll; each chosen WHERE clause brings its own ?
		// markers, which the caller must bind in order.
		String query = SqlQueryLoader.getQuery(UPDATESDIFLAG);

		// Same type: the flag is set on the mind map object's own table, matched by its id column
		// with one bound value.
		if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType).equalsIgnoreCase(mindMapType)) {

			if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(mindMapType)) {
				
				query = query.replaceAll("%DYNAMICTABLE%", SYSTYPECOLUMNSMETADATA_TABLENAME);
				// Off Oracle, dbo.Split(N',', ?) splits one bound comma-separated string such as
				// "101,102" into ids; on Oracle, SPLIT_STRING takes the same single bound value.
				query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
						"WHERE STCM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") : 
							query.replaceAll("%DYNAMICID%",
									"WHERE STCM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");				
			}
			if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(mindMapType)) {
				
				query = query.replaceAll("%DYNAMICTABLE%", SYSTABLEMETA_TABLE);
				query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
						"WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") : 
							query.replaceAll("%DYNAMICID%",	"WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
			}
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(mindMapType)) {
				
				query = query.replaceAll("%DYNAMICTABLE%", "SYS_CON_ENVIRONMENTS");
				query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
						"WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
							query.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");				
			}
			if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(mindMapType)) {
				
				query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_DEFINITION_DETAILS");
				query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
						"WHERE SYSTEM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
							query.replaceAll("%DYNAMICID%", 
									"WHERE SYSTEM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
			}
			
		} else {
			
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType)
					.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				
				// With a schema filter and no column filters, columns are matched through their
				// tables' environment and schema, so two values are bound: environment ids first,
				// then schema names.
				if (!"".equalsIgnoreCase(masterForm) && (colLevelColUpdates == null || colLevelColUpdates.isEmpty())) {
				
					query = query.replaceAll("%DYNAMICTABLE%", SYSTYPECOLUMNSMETADATA_TABLENAME);
					query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
							"WHERE STM_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA "
							+ "WHERE SCE_ID IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) "
							+ "AND SCHEMA_NAME IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))))") :
							query.replaceAll("%DYNAMICID%",
									"WHERE STM_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA "
									+ "where SCE_ID IN ( SELECT VALUE FROM DBO.SPLIT(N',', ? ) ) "
									+ "AND SCHEMA_NAME IN ( SELECT VALUE FROM DBO.SPLIT(N',', ? )))");
					
				} else if (colLevelColUpdates != null && !colLevelColUpdates.isEmpty()) {
					
					// Column filters present: rows are matched directly by column id, one bound
					// value.
					query = query.replaceAll("%DYNAMICTABLE%", SYSTYPECOLUMNSMETADATA_TABLENAME);
					query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
							"WHERE STCM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
								query.replaceAll("%DYNAMICID%",
										"WHERE STCM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					
				} else {
					
					// Neither filter: columns are matched by environment id alone.
					query = query.replaceAll("%DYNAMICTABLE%", SYSTYPECOLUMNSMETADATA_TABLENAME);
					query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
							"WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") : 
								query.replaceAll("%DYNAMICID%",	"WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
				}
			}
			
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType)
					.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				
				// Table objects follow the same three cases, but match table rows directly by
				// environment and schema, by table id, or by environment.
				if (!"".equalsIgnoreCase(masterForm) && (colLevelColUpdates == null || colLevelColUpdates.isEmpty())) {
					
					query = query.replaceAll("%DYNAMICTABLE%", SYSTABLEMETA_TABLE);
					query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
							"WHERE SCE_ID IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) "
							+ "AND SCHEMA_NAME IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
							query.replaceAll("%DYNAMICID%",	"WHERE  SCE_ID IN(SELECT VALUE FROM DBO.SPLIT(','," + "?)) AND  "
							+ "SCHEMA_NAME IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
					
				} else if (colLevelColUpdates != null && !colLevelColUpdates.isEmpty()) {
					
					query = query.replaceAll("%DYNAMICTABLE%", SYSTABLEMETA_TABLE);
					query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
							"WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
								query.replaceAll("%DYNAMICID%", "WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					
				} else {
					
					query = query.replaceAll("%DYNAMICTABLE%", SYSTABLEMETA_TABLE);
					query = oracleDatabase ? query.replaceAll("%DYNAMICID%",
							"WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))") :
								query.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
				
				}
			}
		}
		// If no branch matched, the template comes back with its placeholders still in it.
		return query;
	}
	
	/**
	 * Retrieve Map with stm_id and stcm_id that match the filter conditions
	 * @param colLevelColUpdates	Filter conditions
	 * @param mindMapIds	List of Mind Maps ids to check against the query
	 * @param masterForm	schema filter, empty when no schema is selected
	 * @return Map with stm_id and stcm_id sets
	 */
	public final Map<String, Set<Integer>> queryColumnsBySdi(Map<String, String> colLevelColUpdates,
			List<Integer> mindMapIds, String masterForm) {
		
		// The placeholder is appended and then replaced once with the condition built from the
		// filters, or removed when the filters map is null.
		String query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master.filter").concat("%DICTIONARYWHERECONDITION%");
		query = StringUtils.replaceOnce(query, "%DICTIONARYWHERECONDITION%",
				Optional.ofNullable(colLevelColUpdates).isPresent() ?
						DictionaryConditionBuilder.buildCondition(Optional.of(colLevelColUpdates)) : "");

		// For a class name filter such as "pii", the exact text upper(STCM.SDI_CLASS_NAME) like
		// '%PII%' (N'%PII%' off Oracle) is searched for. It is swapped for STCM.SDI_CLASS_ID IN
		// (SELECT SDI_CLASS_ID ... LIKE '%PII%'); if the built condition spells it differently,
		// replaceOnce changes nothing.
		if (!StringUtils.isEmpty(colLevelColUpdates.get("colSdiClassifiaction"))) {

			// Replace the class name filter with a lookup of matching class ids
			String colLevelSdiClassifiactionColName = "STCM.SDI_CLASS_NAME";
			String colLevelWhereSdiCondition = "upper(" + colLevelSdiClassifiactionColName + ") like "
					+ (oracleDatabase ? "'%" : "N'%")
					+ colLevelColUpdates.get("colSdiClassifiaction").toUpperCase() + "%' ";
			String colLevelFilterSdi = "SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME LIKE "
					+ ((oracleDatabase ? "'%" : "N'%")
							+ colLevelColUpdates.get("colSdiClassifiaction").toUpperCase().replace("'", "''")
							+ "%'");
			String whereSdiCondition = "STCM.SDI_CLASS_ID IN (" + colLevelFilterSdi + ")";

			query = StringUtils.replaceOnce(query, colLevelWhereSdiCondition, whereSdiCondition);
		}

		// A non-empty schema filter appends a schema clause with its own ? marker; masterForm
		// travels with the query to the DAO.
		if (!"".equalsIgnoreCase(masterForm)) {
			query = oracleDatabase
					? query.concat(" AND STM.SCHEMA_NAME IN"
							+ "(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) ")
					: query.concat(" AND STM.SCHEMA_NAME IN (SELECT VALUE FROM DBO.SPLIT(',',?)) ");
		}
		return SdiClassificationDao.getStmAndStcmIdsBySearch(query, mindMapIds, masterForm);
	}

	/**
	 * Convert json string to List of SDIAssociations
	 * 
	 * @param object
	 *            json string to convert
	 * @return List of SDIAssociations, or null when parsing fails
	 */
	public final List<SDIAssociation> parseAssociations(String object) {
		
		// Returns null rather than an empty list when the JSON is malformed; only the exception
		// message is logged.
		List<SDIAssociation> associations = null;
		ObjectMapper mapper;
		
		try {
			mapper = new ObjectMapper();
			TypeReference<List<SDIAssociation>> typeRef = new TypeReference<List<SDIAssociation>>() {
			};
			associations = mapper.readValue(object, typeRef);
			
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
		return associations;
	}
	
	/**
	 * Build JSONObject for the SDI classification field in the Sensitive Data Indicator form
	 * @param id	Current Mind Map Id
	 * @param objectTypeId	Object type id for current mind map
	 * @param readonly	whether the field is read only
	 * @return JSONObject with options for SDI
	 */
	public final JSONObject buildSdiOptions(Integer id, Integer objectTypeId, boolean readonly) {

		// options stays null unless both ids are given, and "value" is then an empty array.
		JSONArray options = null, values = new JSONArray();
		JSONObject obj;
		String description = "";
		Map<String, String> customDescriptions = null;

		if (id != null && objectTypeId != null) {

			SdiAssociationDao dao = new SdiAssociationDao();
			// Each association adds its class id string to value, its name to sdiname, and its
			// description to the per-class tooltip map; description ends up holding the last
			// association's description.
			List<SDIAssociation> associations = dao.getAssociations(id, objectTypeId, null, false);
			options = new JSONArray();
			customDescriptions = Maps.newHashMapWithExpectedSize(associations.size());

			for (Iterator<SDIAssociation> associationIterator = associations.iterator(); associationIterator.hasNext();) {
				SDIAssociation association = associationIterator.next();
				String sdiClassId = association.getSdiClassId()+"";
				options.put(sdiClassId);
				values.put(association.getSdiClassName());
				customDescriptions.put(sdiClassId, association.getSdiDescription());
				description = association.getSdiDescription();
			}
		}

		// The label is looked up in the user's language, or English_en_US without a user, and
		// HTML-escaped.
		obj = new JSONObject().put("noOptionValue", "No SDI Available").put("label",
				ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(
						(user != null ? user.getLanguage() : "English_en_US"),
						"com.ads.bgm.bgmmanager.compactview.lookingfor.sdiclassification")))
				.put("readonly", readonly).put("outlined", true)
				.put("value", (options == null) ? new JSONArray() : options).put("sdiname", values)
				.put("description", (description) == null ? "" : description);

		JSONArray optionsJson = new JSONArray();
		String tooltipText = null;
		SdiClassificationDao dao = new SdiClassificationDao();
		// The options list every known classification, not only the ones associated with this
		// object.
		Map<Integer, SDIAssociation> map = dao.fetchSdiClassificationsMap();
		for (Map.Entry<Integer, SDIAssociation> entry : map.entrySet()) {

			JSONObject option = new JSONObject();
			String sdiClassId = entry.getKey()+"";
			option.put("name", entry.getValue().getSdiClassName());
			option.put("id", sdiClassId);
			// With associations loaded, an associated class such as 7 with "Customer PII" gets
			// that text, while an unassociated class finds nothing and falls back to its own
			// description. Without ids the map is null, so the class description is used directly.
			tooltipText = customDescriptions != null ? customDescriptions.get(sdiClassId)
					: entry.getValue().getSdiDescription();
			option.put("tooltip",
					StringUtils.isNotEmpty(tooltipText) ? tooltipText : entry.getValue().getSdiDescription());
			option.put("description",
					StringUtils.isNotEmpty(tooltipText) ? tooltipText : entry.getValue().getSdiDescription());
			option.put("chipcolor", entry.getValue().getSdiColor());
			optionsJson.put(option);
		}
		obj.put("options", optionsJson);

		return (obj);
	}
}
