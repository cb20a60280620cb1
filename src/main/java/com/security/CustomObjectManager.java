/*
 * Coordinates the life cycle of custom objects through CustomObjectDao: create, update and delete,
 * each followed by audit history, SDI associations, workflow triggers and data value score
 * refreshes. The read methods load a form, attach its workflow status and turn it into JSON
 * property groups for a form view. The export methods build XSSF workbooks from lists of objects
 * and catalog categories. The userDetails field is the shared state: history writes take the
 * acting user id from it, and list queries and exporters receive it. The write paths run their
 * follow-up steps only after the DAO write reports success.
 */
package com.security;

import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomObjectManager {
	private static final Logger logger = LogManager.getLogger(CustomObjectManager.class);
	
	/**
	 * Acting user for this manager. Methods that write history call userDetails.getUserId(), so an
	 * instance built with the no-argument constructor, which leaves this null, suits only paths
	 * that never read it, such as the static helpers.
	 */
	public com.brivonix.resourcemanager.vo.UserDetails userDetails=null;

	/**
	 * Leaves userDetails null; see the field note for which methods need it.
	 */
	public CustomObjectManager(){

	}

	/**
	 * Stores the user whose id goes into history rows and who is handed to the user-aware DAOs,
	 * loaders and exporters.
	 */
	public  CustomObjectManager(com.brivonix.resourcemanager.vo.UserDetails userDetails){
		this.userDetails=userDetails;
	}

	/**
	 * Saves a new custom object, records its creation history and fires the on-create workflow trigger.
	 */
	public final RequestStatus createCustomObject(Connection conn, boolean commitTransaction, CustomObjectForm co){
			CustomObjectDao customObjectDao = new CustomObjectDao();
			RequestStatus requestStatus=null;
			requestStatus=customObjectDao.saveCustomObject(conn, false, co);

			if(requestStatus.isRequestSuccess()){
				// On success the DAO's status carries the new key in its user object; it is copied
				// onto the form so the workflow trigger below uses the stored id.
				co.setId((Integer)requestStatus.getUserObject());
				// The history description is the form's toString with every "null" substring
				// removed, so "name=Revenue, note=null" is stored as "name=Revenue, note=".
				AuditHistoryDao.saveHistory(DatabaseUtil.HISTORY_TYPE_CREATE,co.toString().replaceAll("null", ""), (Integer)requestStatus.getUserObject(), co.getObjectTypeId(), userDetails.getUserId(), conn, false);
				// The ON_CREATE trigger fires last, after the row and its history exist.
				WorkflowTrigger.fireTrigger(co.getId() , co.getObjectTypeId(), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,userDetails.getUserId()); 
			}
			// On failure the status is returned as the DAO gave it, and no history or trigger is
			// written.
			return requestStatus;
	}
	
	


	/**
	 * Inserts the given custom objects together, saves their SDI associations and history
	 * and updates their data value scores.
	 */
	public final RequestStatus createCustomObjects(List<CustomObjectForm> customObjects, Connection conn,
			boolean commitTransaction,boolean fromAssetAudit){
		
		// Created up front so that the catch block always has a status to mark as failed, even
		// when the DAO throws before returning one.
		RequestStatus requestStatus = new RequestStatus();
		try {
			CustomObjectDao customObjectDao = new CustomObjectDao();
			// Everything after this runs only if the batch insert succeeds; commitTransaction is
			// passed here and to the history save.
			requestStatus =customObjectDao.insertCustomObjects(customObjects, conn, commitTransaction);
			if(requestStatus.isRequestSuccess()) {
				//Insert into SDI_Association
				SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
				// Group association maps by object type
				Map<Integer, Map<Integer, List<?>>> typeMap = new HashMap<>();
				// Builds a map from type id to (object id to SDI association list), so
				// associations are saved with one DAO call per type. Example: objects (type 5, id
				// 10), (type 5, id 11) and (type 7, id 12) give {5:{10:[..],11:[..]},7:{12:[..]}},
				// so there are two saveAssociations calls. The ids are read from the forms after
				// the insert, and a repeated id within one type keeps only the last list.
				for (CustomObjectForm customObject : customObjects ) {
					int coType = customObject.getObjectTypeId();
					Map<Integer, List<?>> coMap = typeMap.computeIfAbsent(coType, __ -> new HashMap<>());
					coMap.put(customObject.getId(), customObject.getSdiAssociationsList());
					typeMap.put(coType, coMap);
				}
				// The map is empty only when the input list is empty; then no association call is
				// made.
				if (!typeMap.isEmpty()) {
					typeMap.forEach((type,  coMap) -> {
						sdiAssociationDao.saveAssociations(coMap, type, false, conn, true);
					});
				}
				
				// One CREATE history row per object, built like the single-object path but saved
				// in one batch.
				List<HistoryForm> historyForms = new ArrayList<HistoryForm>(customObjects.size());
				for (CustomObjectForm customObject : customObjects ) {
					HistoryForm historyForm = new HistoryForm();
					historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_CREATE);
					historyForm.setHistoryDescription(customObject.toString().replaceAll("null", ""));
					historyForm.setObjectId(customObject.getId());
					historyForm.setObjectTypeId(customObject.getObjectTypeId());
					// ApplicationUtil picks the user id for the row from fromAssetAudit, the
					// object's own audit history and this manager's user; the trailing false
					// separates this from the update path, which passes true.
					ApplicationUtil.setUserIdUsingAssetAudit(fromAssetAudit, historyForm, customObject.getAuditHistory(), this.userDetails.getUserId(),false);
                    historyForms.add(historyForm);
				}
				AuditHistoryDao.saveHistories(historyForms, conn, commitTransaction,fromAssetAudit);
				// To enable DVS for newly created CO
				// Format map being sent to DVS component
				HashMap<Integer,List<Integer>> assetidMap = new HashMap<Integer,List<Integer>>();
				customObjects.stream().forEach(p->{
					if(!assetidMap.containsKey(p.getObjectTypeId())){
						List<Integer> IdsList = new ArrayList<>();
						IdsList.add(p.getId());
						assetidMap.put(p.getObjectTypeId(), IdsList);
					}
					else{
						if(!(assetidMap.get(p.getObjectTypeId())).contains(p.getId()))
							assetidMap.get(p.getObjectTypeId()).add(p.getId());
					}
				});
				// Scores are computed for the gathered ids only after the histories have been
				// saved.
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(assetidMap, null, false);
			}
		}
		catch (Exception e) {
            // Any exception from the insert or a later step lands here, so the status can report
            // failure after the insert has already run; the message and the formatted stack trace
            // are copied into the status.
            logger.error("Exception Occured: ",e);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		}
		return requestStatus;
	}

	/**
	 * Method to check if a custom object with the same name already exists before update/create.
	 * @param coName
	 * @param objectTypeId
	 * @param objectType
	 * @return RequestStatus whose request success is true if a similar name exists
	 */
	public static RequestStatus validateCustomObject(String coName, String objectTypeId, String objectType){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		RequestStatus requestStatus = new RequestStatus();
		// The outcome is set on the status only when the DAO finds a match; with no match
		// setRequestSuccess is never called, and the status keeps the success value a new
		// RequestStatus starts with.
		boolean foundDup = customObjectDao.isCustomObjectExists(coName, objectTypeId, objectType);
		if(foundDup){	
			requestStatus.setRequestSuccess(foundDup);
		}
		return requestStatus;
	}

	/**
	 * Deletes a custom object together with its associations, workflow, key values and history,
	 * then recomputes the data value scores of the assets it was associated with.
	 */
	public final RequestStatus deleteCustomObject(int coId){
		// The object is loaded first because its type, catalog type and catalog id are still
		// needed after its row is deleted.
		CustomObjectForm customObject = getCustomObject(coId);
		// Getting associated assets before deleting association & CO
		Map<Integer, List<Integer>> assetCatalogIds=com.raldaro.datavaluescore.DataValueScoreService.getAssociatedBGMAssets(coId,customObject.getObjectTypeId());
		CustomObjectDao customObjectDao=new CustomObjectDao();
		// The DAO delete runs outside the try, so an exception it throws reaches the caller; the
		// clean-up below runs only when rs reports success.
		RequestStatus rs=customObjectDao.deleteCustomObject(coId, customObject.getObjectTypeId());

		try {
			if (rs.isRequestSuccess()) {
				// One-element id list, because performAction takes a list of ids.
				ArrayList<Integer> coIds = new ArrayList<Integer>();
				coIds.add(coId);

				// Clean-up order is associations, workflow nodes, key values, history, then asset
				// associations and the score update. An exception in any step skips the steps
				// after it, while the delete itself has already happened.
				AssociationCleaner ac = new AssociationCleaner();
				ac.removeAssociations(Integer.toString(coId), Integer
						.toString(customObject.getObjectTypeId()),
						(Connection) null);

				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				workflowNodeService.performAction(coIds, customObject.getObjectTypeId(),
                        WorkflowNode.ActionPerformed.DELETED, null, false);

				KeyValueManager keyValueManager = new KeyValueManager();
				keyValueManager.deleteKeyValues(customObject.getObjectTypeId()+"", coId+"");

				AuditHistoryDao.deleteHistory(coId, customObject.getObjectTypeId());

				
				AssociationService associationService=new AssociationService();
				associationService.addAssociation(""+coId,Integer.toString(customObject.getObjectTypeId()));
				
				ArrayList<String> sessionPkIdsList = new ArrayList<String>(1);
				sessionPkIdsList.add(Integer.toString(coId));
				AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
				// The asset association rows are removed by the object's id and type, both passed
				// as strings.
				assetAssociationDao.deleteAssetAssociations(sessionPkIdsList,Integer.toString(customObject.getObjectTypeId()), null, true);

				// Update DVS based on listed assets.
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(Integer.toString(customObject.getCatalogTypeId()),customObject.getCatalogId(),assetCatalogIds, null,false);
			}
		} catch (Exception e) {
			// Only the message is logged and success is cleared; steps completed before the
			// exception are not reversed here.
			logger.error(e.getMessage());
			rs.setRequestSuccess(false);
		}

		return rs;
	}

	/**
	 * Returns the custom object ids of the given catalog.
	 * @param catalogId
	 * @return
	 */
	public static HashMap<Integer,List<Integer>> getAssociationMap(int catalogId){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		return customObjectDao.getCustomObjectIdsByCatalogId(catalogId);
	}

	public static HashMap<Integer,List<Integer>> getAssociationMapForNames(List<String> coNames){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		return customObjectDao.getCustomObjectIdsByCatalogIds(coNames);
	}

	public final RequestStatus updateCustomObject(CustomObjectForm customObject,boolean indexEntities){
		// Passes a null connection and a false commit flag; indexEntities goes to the DAO
		// unchanged.
		return saveCustomObjectUpdate(null, false, customObject,indexEntities);
	}


	/**
	 * Single-object update: the DAO update, then an UPDATE history row keyed on the id the DAO
	 * returns in the status user object rather than on co.getId().
	 */
	private RequestStatus saveCustomObjectUpdate(Connection conn, boolean commitTransaction, CustomObjectForm co, boolean indexEntities){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		RequestStatus requestStatus=null;
		requestStatus=customObjectDao.updateCustomObject(conn, false, co,indexEntities);
		if(requestStatus.isRequestSuccess()){
			AuditHistoryDao.saveHistory(DatabaseUtil.HISTORY_TYPE_UPDATE, co.toString().replaceAll("null", ""), (Integer)requestStatus.getUserObject(), co.getObjectTypeId(), userDetails.getUserId(),conn, false);
		}
		return requestStatus;
	}
	
	/**
	 * Bulk update method 
	 */
	public final RequestStatus updateCustomObjects(List<CustomObjectForm> customObjects, Connection conn,
			boolean commitTransaction,boolean fromAssetAudit,boolean indexFlag){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		// Batch update; the histories are written only when it succeeds. Unlike the create batch,
		// this method has no catch, so exceptions reach the caller.
		RequestStatus requestStatus = customObjectDao.updateCustomObjects(customObjects, conn,commitTransaction,indexFlag);

		if(requestStatus.isRequestSuccess()){
			List<HistoryForm> historyForms =  new ArrayList<HistoryForm>(customObjects.size());
			for (CustomObjectForm customObject : customObjects ) {
				HistoryForm historyForm = new HistoryForm();
				historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_UPDATE);
				historyForm.setHistoryDescription(customObject.toString().replaceAll("null", ""));
				historyForm.setObjectId(customObject.getId());
				historyForm.setObjectTypeId(customObject.getObjectTypeId());
				// The trailing true marks this as the update case for ApplicationUtil's choice of
				// user id.
				ApplicationUtil.setUserIdUsingAssetAudit(fromAssetAudit, historyForm, customObject.getAuditHistory(), this.userDetails.getUserId(),true);
				historyForms.add(historyForm);
			}
			AuditHistoryDao.saveHistories(historyForms, conn, commitTransaction,fromAssetAudit);
		}
		return requestStatus;
	}
	
	/**
	 * Loads one form. When its object type id is positive, the form gets the workflow statusTitle;
	 * a missing key or a JSON error leaves the status as an empty string.
	 */
	public final CustomObjectForm getCustomObject(int coId){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		CustomObjectForm co = customObjectDao.getCustomObject(coId);
		//To Get workflow status of customobject
		if(co.getObjectTypeId()>0) {
			new WorkflowStatusService(userDetails);
			// Both ids are passed as strings.
			JSONObject wfStatus=WorkflowStatusService.getWorkflowStatus(coId+"", co.getObjectTypeId()+"");
			String workflowStatus="";
			try {
				if(wfStatus.has("statusTitle"))
					workflowStatus=wfStatus.get("statusTitle")+"";
			} catch (JSONException e) {
				logger.error("Exeption Occured: ", e);
			}
			co.setWorkflowStatus(workflowStatus);
		}
		return co;

	}

	/**
	 * Builds the view or edit JSON for a stored object. The userDetails parameter shadows the
	 * field: labels use the parameter's language, while the workflow and SDI calls use
	 * this.userDetails.
	 */
	public final JSONObject getCustomObjectProperties(int coId, boolean classificationProperties, boolean readOnly, boolean isDataGovNeeded,boolean docsEnabled,int catalogId,UserDetails userDetails){
		boolean currentReadOnly=readOnly;
		JSONObject props = new JSONObject();
		JSONArray customObjectProps = null;
		CustomObjectDao customObjectDao = new CustomObjectDao();
		CustomObjectForm co = customObjectDao.getCustomObject(coId);
		
		//To fetch workflow status of asset - start
		if(co.getObjectTypeId()>0) {
			new WorkflowStatusService(this.userDetails);
			JSONObject wfStatus=WorkflowStatusService.getWorkflowStatus(coId+"", co.getObjectTypeId()+"");
			String workflowStatus="";
			try {
				if(wfStatus.has("statusTitle"))
					workflowStatus=wfStatus.get("statusTitle")+"";
			} catch (JSONException e) {
				logger.error("Exeption Occured: ", e);
			}
			co.setWorkflowStatus(workflowStatus);
		//To fetch workflow status of asset - stop
		try {
			customObjectProps = new JSONArray();
			// The name field always comes first; its label comes from the language bundle for the
			// parameter user and is HTML-escaped, as are the labels of the other two fields.
			customObjectProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.name")))
					.put("value", co.getName())
					.put("name", "name")
					.put("readonly", currentReadOnly)
					.put("required","true"));

			//Adding Definition to Default Attributes.
			if(isDataGovNeeded){
					// Definition is included only when data governance is needed; a null
					// definition is sent as "".
					customObjectProps.put(new JSONObject()
						.put("type", "rich-editor")
						.put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.definition")))
						.put("value", co.getDefinition() == null ? "" 
								: co.getDefinition())
						.put("name", "definition")
						.put("readonly", currentReadOnly)
						.put("required","true"));
			}
			customObjectProps.put(new JSONObject()
					.put("type", "rich-editor")
					.put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.description")))
					.put("value", co.getDescription() == null ? "" 
							: co.getDescription())
					.put("name", "description")
					.put("readonly", currentReadOnly)
					.put("required","true"));

			//Adding classification properties
			if(classificationProperties){
				SensitiveDataIndicatorUpdater sdlUpdater = new SensitiveDataIndicatorUpdater(this.userDetails);
				// SDI options for the stored object, using the same readOnly flag as the text
				// fields.
				JSONObject result = sdlUpdater.buildSdiOptions(coId, co.getObjectTypeId(), currentReadOnly);
				props.put("classificationProperties", result);
			}else{
				// When classification is off the key is still present, holding an empty string, so
				// consumers always find it.
				props.put("classificationProperties", "");
			}
			JSONArray dataGovProps;
			DataGovernanceService dataGovernanceService = new DataGovernanceService();
			// The stored governance values for this catalog and object are turned into field
			// descriptors with the same readOnly flag.
			List defaultVals = dataGovernanceService.getDataGovernanceValues(catalogId, coId, co.getObjectTypeId(), currentReadOnly);
			dataGovProps = DataGovernanceService.buildDataGovernanceProperties(defaultVals,currentReadOnly);

			JSONArray auditProps = new JSONArray();

			// Ids are resolved to user names; when a lookup returns null the raw value is used, so
			// the two UserName fields below always get a value.
			String createdBy = LoginDao.getUserNameById(co.getAuditHistory().getCreatedBy());
			String lastModifiedBy = LoginDao.getUserNameById(co.getAuditHistory().getLastModifiedBy());

			if(createdBy == null){
				createdBy = co.getAuditHistory().getCreatedBy();
			}
			if(lastModifiedBy == null){
				lastModifiedBy = co.getAuditHistory().getLastModifiedBy();
			}

			// Audit fields use the string "true" for readonly and ignore the readOnly argument,
			// whereas the editable fields above carry the boolean flag.
			auditProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", "Created By")
					.put("value", co.getAuditHistory().getCreatedBy())
					.put("name", "createdBy")
					.put("readonly", "true"));
			auditProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", "Created Date")
					.put("value", co.getAuditHistory().getCreatedDate())
					.put("name", "createdDate")
					.put("readonly", "true"));
			auditProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", "Last Modified By")
					.put("value", co.getAuditHistory().getLastModifiedBy())
					.put("name", "lastModifiedBy")
					.put("readonly", "true"));
			auditProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", "Last Modified Date")
					.put("value", co.getAuditHistory().getLastModifiedDate())
					.put("name", "lastModifiedDate")
					.put("readonly", "true"));
			auditProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", "Created By UserName")
					.put("value", createdBy)
					.put("name", "createdByUserName")
					.put("readonly", "true"));
			auditProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", "Last Modified By UserName")
					.put("value", lastModifiedBy)
					.put("name", "lastModifiedByUserName")
					.put("readonly", "true"));
			props.put("COProperties", customObjectProps);
			props.put("dataGovernance", dataGovProps);
			props.put("auditHistory", auditProps);	
			JSONObject label_value = new JSONObject();
			label_value.put("label", "Workflow Status");
			// A null or empty status is shown as "No Status".
			label_value.put("value", co.getWorkflowStatus() == null || "".equals(co.getWorkflowStatus()) ? "No Status" : co.getWorkflowStatus());
			
			props.put("workflowStatusObj",label_value);
			// The parent path appears twice: under "path" and inside the CatalogHierarchy object.
			props.put("path", co.getParentPath());
			props.put("docsEnabled", docsEnabled);
			JSONObject props_rating = new JSONObject();
			props_rating.put("rating", co.getRating());
			props.put("rating",props_rating);			
			JSONObject props_CatalogHierarchy= new JSONObject();			
			props_CatalogHierarchy.put("CatalogHierarchy", co.getParentPath());
			props.put("CatalogHierarchy",props_CatalogHierarchy);
			
			// Get data value score
			props.put("dataValueScore", DataValueScoreService.getDataValueScoreJsonforView(co.getDataValueScore(), co.getObjectTypeId())); 
			
			// Get asset maturity
			AssetMaturityCertificationService amcService = AssetMaturityCertificationService.getInstance();
			props.put("assetMaturity", amcService.formatAssetMaturityJson(co.getMaturityLevel(),co.getObjectTypeId()));
			
			} catch (Exception e) {
				logger.error("Exeption Occured: ", e);
			}
		}
		return props;
	}

	/**
	 * Form for a new object: the same COProperties layout as the view method, but taken from a
	 * blank CustomObjectForm, always editable, with unescaped labels and governance defaults for
	 * the catalog and type. It has no audit, workflow, rating or score keys.
	 */
	public final JSONObject getNewCustomObjectProperties(boolean classificationProperties, boolean isDataGovNeeded,int coTypeId,int catalogId,UserDetails userDetails){
		boolean currentReadOnly = false;
		JSONObject props = new JSONObject();
		JSONArray customObjectProps = null;

		CustomObjectForm co = new CustomObjectForm();

		try {
			customObjectProps = new JSONArray();

			customObjectProps.put(new JSONObject()
					.put("type", "Text-Box")
					.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.name"))
					.put("value", co.getName())
					.put("name", "name")
					.put("readonly", currentReadOnly)
					.put("required","true"));

			// Without braces, only the definition put below depends on this check.
			if (isDataGovNeeded)
			//Adding Definition to Default Attributes.
			customObjectProps.put(new JSONObject()
					.put("type", "rich-editor")
					.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.definition"))
					.put("value", co.getDefinition() == null ? "" : co.getDefinition())
					.put("name","definition")
					.put("readonly", currentReadOnly)
					.put("required","true"));

			customObjectProps.put(new JSONObject()
					.put("type", "rich-editor")
					.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.description"))
					.put("value", co.getDescription() == null ? "" : co.getDescription())
					.put("name", "description")
					.put("readonly", currentReadOnly)
					.put("required","true"));
			if(classificationProperties){
				SensitiveDataIndicatorUpdater sdlUpdater = new SensitiveDataIndicatorUpdater(this.userDetails);
				// Null ids are passed because no stored object exists yet.
				JSONObject result = sdlUpdater.buildSdiOptions(null,null,currentReadOnly);
				props.put("classificationProperties", result);
			}else{
				props.put("classificationProperties", "");
			}
			JSONArray dataGovProps;
			DataGovernanceService dataGovernanceService = new DataGovernanceService();
			List defaultVals = dataGovernanceService.getDefaultDataGovernanceValues(catalogId, coTypeId);
			dataGovProps = DataGovernanceService.buildDataGovernanceProperties(defaultVals,currentReadOnly);

			props.put("dataGovernance", dataGovProps);

			props.put("COProperties", customObjectProps);
		} catch (Exception e) {
			logger.error("Exeption Occured: ", e);
		}
		return props;
	}

	public final int countCustomObjects(Connection conn, boolean commitTransaction, Integer catalogId, JSONObject filter, JSONObject searchString){
		int coListCount = 0;
		// Uses the user-aware DAO with the same catalog id and filter JSON shape that
		// listCustomObjects takes.
		CustomObjectDao customObjectDao = new CustomObjectDao(userDetails);
		coListCount = customObjectDao.getHierarchyCustomObjectCountWithCriteria(conn, commitTransaction, catalogId, filter);
		return coListCount;
	}

	public final List<CustomObjectForm> listCustomObjects(Integer currentCatalogId,int plugInType,long getFrom, JSONObject filter, JSONObject searchString){
		List<CustomObjectForm> coList = null;
		CustomObjectDao customObjectDao = new CustomObjectDao(userDetails);
		// An exception from the DAO is swallowed without logging and an empty list is returned
		// instead.
		try {
			coList = customObjectDao.getHierarchyCustomObjectsWithCriteria(currentCatalogId, plugInType, getFrom, filter, searchString);
		} catch (Exception e) {
			coList = new ArrayList<CustomObjectForm>();
		}
		return coList;
	}

	public final List<CustomObjectForm> listCustomObjectsByForm(int catalogId, long getFrom, CustomObjectForm filter, JSONObject props, JSONObject attributeNameFilter){
		List<CustomObjectForm> coList = null;
		CustomObjectDao customObjectDao = new CustomObjectDao(userDetails);

		// Same handling as listCustomObjects: an exception gives an empty list and is not logged.
		try {
			coList = customObjectDao.getCatalogCustomObjects(catalogId, getFrom, filter, props, attributeNameFilter);
		} catch (Exception e) {
			coList = new ArrayList<CustomObjectForm>();
		}

		return coList;
	}


	/**
	 * Exports one object. objectId must parse as an int, or parseInt throws before any workbook
	 * exists. The summary sheet has NAME in row 0 and DESCRIPTION in row 1, with header-styled
	 * labels in column 0 and values in column 1.
	 */
	public final Workbook exportCustomObjectWorkbook(String objectId, String objectTypeName) {

		CustomObjectForm customObjectForm = this.getCustomObject(Integer.parseInt(objectId));
		Workbook wb = new XSSFWorkbook();
		POIXMLProperties props = ((XSSFWorkbook) wb).getProperties();
		POIXMLProperties.CoreProperties coreProps = props.getCoreProperties();
		// This default is written to the workbook's core properties when reading the configuration
		// throws a DaoException.
		String versionInstalled = "10.0";
		
		try {
			versionInstalled = String.valueOf(ApplicationConfig.getConfigProperties().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			// keep the default version
		}
		
		coreProps.getUnderlyingProperties().
				setVersionProperty(versionInstalled);
		Sheet summarySheet = wb.createSheet("Summary of " + objectTypeName);
		summarySheet.setDefaultColumnWidth(40);
		CellStyle boldedItallic = CellStyleFactory.createHeaderStyle(wb);

		// For Name:
		Row selectedRows = summarySheet.createRow(0);
		Cell cell = selectedRows.createCell(0);
		cell.setCellValue("NAME");
		cell.setCellStyle(boldedItallic);
		cell = selectedRows.createCell(1);
		cell.setCellValue(customObjectForm.getName());

		// For Description
		selectedRows = summarySheet.createRow(1);
		cell = selectedRows.createCell(0);
		cell.setCellValue("DESCRIPTION");
		cell.setCellStyle(boldedItallic);
		cell = selectedRows.createCell(1);
		cell.setCellValue(customObjectForm.getDescription());

		try {
			// export extended properties
			ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter();
			KeyValueManager keyValueServices = new KeyValueManager();
			List keyValueList = keyValueServices.getKeyValues(customObjectForm.getObjectTypeId(), customObjectForm.getId()
					, 0, 0);
			List<Object> currentObjectList = new ArrayList<Object>();
			// A trimmed copy carrying id, type, name, parent path and key values is what both
			// sheet writers receive.
			CustomObjectForm currentObject = new CustomObjectForm();
			currentObject.setId(customObjectForm.getId());
			currentObject.setObjectTypeId(customObjectForm.getObjectTypeId());
			currentObject.setName(customObjectForm.getName());
			currentObject.setParentPath(customObjectForm.getParentPath());
			currentObject.setKeyValues(keyValueList);
			currentObjectList.add(currentObject);
			excelSheetWriter.writeExtendedPropertiesSheet(wb, "Entity Extended Properties", currentObjectList, null, false,false);

			// The header style made above is reused for the relationship sheets.
			RelationshipExporter categoryExporter =
					new RelationshipExporter(userDetails, (XSSFWorkbook) wb, (XSSFCellStyle) boldedItallic, Boolean.TRUE);

			ArrayList<Object> selectedObjects = new ArrayList<Object>();
			selectedObjects.add(currentObject);
			categoryExporter.writeRelationshipSheets(selectedObjects,
					String.valueOf(customObjectForm.getObjectTypeId()), "-1", "-1");
		} catch (Exception e) {
			// Failures in the extended-property or relationship part are logged at debug level,
			// and the workbook is still returned with its summary sheet.
			logger.debug("Exception Occured ", e);
		}

		return wb;
	}

	/*
	 * This function will export the custom object for the specified catalog id.
	 * catalogId is nothing but a instance of catalog
	 */
	public final Workbook exportCatalogWorkbook(String userId, String objectTypeId, String catalogId,
													String catalogTypeId, String parentObjectRecordId) {
		// Exports one catalog; catalogId, catalogTypeId, objectTypeId and userId must all parse as
		// ints, or NumberFormatException is thrown.
		CategoryLoader categoryLoader = new CategoryLoader(userDetails);
		Workbook wb = new XSSFWorkbook();
		POIXMLProperties props = ((XSSFWorkbook) wb).getProperties();
		POIXMLProperties.CoreProperties coreProps = props.getCoreProperties();
		String versionInstalled = "10.0";
		
		try {
			versionInstalled = String.valueOf(ApplicationConfig.getConfigProperties().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			// keep the default version
		}
		
		// These load options travel as the fifth argument of listCustomObjectsByForm, its
		// attributeNameFilter slot, while its props argument is an empty object.
		JSONObject loadOptions = new JSONObject();
		loadOptions.put("loadWorkflowStatus", true);
		loadOptions.put("loadAssociationsObjects", false);
		loadOptions.put("loadAssociationsKeyValues", false);
		loadOptions.put("loadTags", true);
		coreProps.getUnderlyingProperties().
				setVersionProperty(versionInstalled);
		CustomObjectForm customObjectForm = new CustomObjectForm();
		customObjectForm.setCatalogId(Integer.parseInt(catalogId));
		customObjectForm.setCatalogTypeId(Integer.parseInt(catalogTypeId));
		customObjectForm.setObjectTypeId(Integer.parseInt(objectTypeId));

		// Catalog id 0 and offset 0 are passed; the catalog, catalog type and object type set on
		// the form select the objects.
		List<CustomObjectForm> currentObjectList = listCustomObjectsByForm(0, 0, customObjectForm, new JSONObject(),loadOptions);
		ArrayList<Integer> catalgoValueIds=new ArrayList<Integer>();
		catalgoValueIds.add(Integer.valueOf(catalogId));
		// Categories are limited to this one catalog id.
		List<BGMCategoryForm> bgmCategories=categoryLoader.loadCategories(null, false,Integer.parseInt(catalogTypeId),catalgoValueIds,0,false,true);

		
		if(bgmCategories == null)
			throw new RuntimeException("Invalid bgmCategories");
		
		//Setting new instance of termhierarchy with catalog name - start
		Iterator itr= bgmCategories.iterator();
		// Each category's hierarchy gets its own name appended, so "Finance" and "Revenue" become
		// "Finance/Revenue". The forms are changed in place.
		while(itr.hasNext()) {
			BGMCategoryForm categoryForm=(BGMCategoryForm)itr.next();
			String categoryTermHierarchy=categoryForm.getTermHierarchy()+"/"+categoryForm.getCategoryName();
			categoryForm.setTermHierarchy(categoryTermHierarchy);
		}
		//Setting new instance of termhierarchy with catalog name - end
		
		// userId must be numeric
		Integer.parseInt(userId);
		
		//Write the resultSet into the relationshipSheet 
		wb=categoryLoader.writeObjectSheet(Integer.parseInt(objectTypeId), wb, currentObjectList, parentObjectRecordId, catalogId, "-1");

		ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter();
		// The catalog properties sheet is added after the object sheet, in the same workbook.
		wb = excelSheetWriter.writeCatalogPropertiesSheet(wb, "Catalog Extended Properties", bgmCategories);
		
		return wb;
	}
	
	/**
	 * Exports every object of one type: listCustomObjects runs with a null catalog id, and
	 * categories are loaded for the catalog type with an empty id list and -1.
	 */
	public final Workbook exportObjectTypeWorkbook(int userId, int catalogTypeId, int objectTypeId,
													String parentObjectRecordId) {
		CategoryLoader categoryLoader = new CategoryLoader(userDetails);
		Workbook wb = new XSSFWorkbook();
		POIXMLProperties props = ((XSSFWorkbook) wb).getProperties();
		POIXMLProperties.CoreProperties coreProps = props.getCoreProperties();
		String versionInstalled = "10.0";
		
		try {
			versionInstalled = String.valueOf(ApplicationConfig.getConfigProperties().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			// keep the default version
		}
		
		coreProps.getUnderlyingProperties().
				setVersionProperty(versionInstalled);
				
		JSONObject filter = new JSONObject();
		try {
			// "All" as SelectedLetter applies no starting-letter restriction to the listing.
			filter.put("SelectedLetter", "All");
			filter.put("catalogTypeId", catalogTypeId);
			filter.put("objectTypeId", objectTypeId);
		}
		catch(Exception e) {
			logger.debug("Exception Occured ", e);
		}
				
		List<CustomObjectForm> currentObjectList = listCustomObjects(null, 0, 0, filter, null);
		
		List<BGMCategoryForm> bgmCategories =
				categoryLoader.loadCategories(null, false,catalogTypeId,new ArrayList(),-1,false,false);
		
		if(bgmCategories == null)
			throw new RuntimeException("Invalid bgmCategories");
		
		
		//Setting new instance of termhierarchy with catalog name - start
		Iterator itr= bgmCategories.iterator();
		while(itr.hasNext()) {
			BGMCategoryForm categoryForm=(BGMCategoryForm)itr.next();
			String categoryTermHierarchy=categoryForm.getTermHierarchy()+"/"+categoryForm.getCategoryName();
			categoryForm.setTermHierarchy(categoryTermHierarchy);
		}
		//Setting new instance of termhierarchy with catalog name - end
				
		//Write the resultSet into the relationshipSheet 
		wb=categoryLoader.writeObjectSheet(objectTypeId, wb, currentObjectList, parentObjectRecordId, "-1", "-1");
		
		ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter();
		wb = excelSheetWriter.writeCatalogPropertiesSheet(wb, "Catalog Extended Properties", bgmCategories);
		
		return wb;
	}
	
	/*
	 * Same as exportCatalogWorkbook but with less parameters
	 * This function will export the custom object for the specified catalog id.
	 */
	public final Workbook exportFilteredWorkbook(JSONObject filter, String catalogsTypeId,
                                                            Integer parentObjectRecordId) {
		// Exports objects chosen by a filter. The type ids are read from the filter, with "-1"
		// when a key is absent, and catalogsTypeId is removed from the caller's JSON before the
		// list query.
		Workbook wb = new XSSFWorkbook();
		CategoryLoader categoryLoader = new CategoryLoader(userDetails);
		String catalogTypeId = "-1";
		String filterCatalogsTypeId = "-1";
		String objectTypeId = "-1";
		
		JSONObject props = new JSONObject();
		String dgGroupId = "";
		
		// Read before the try, so the default stays "" when the key is absent.
		if (filter.has("dgGroupId")) {
			dgGroupId = filter.get("dgGroupId") + "";
		}
		
		try {
			props.put("loadKeyValues", true);
			props.put("loadWorkflowStatus", true);
			
			if (filter.has("catalogsTypeId")) {
				filterCatalogsTypeId = filter.get("catalogsTypeId") + "";
				// Removed so the list query never sees this key; the caller's filter object is
				// changed.
				filter.remove("catalogsTypeId");
			}
			if (filter.has("catalogTypeId")) {
				catalogTypeId = filter.get("catalogTypeId") + "";
			}
			if (filter.has("objectTypeId")) {
				objectTypeId = filter.get("objectTypeId") + "";
			}
		} catch(Exception e) {
			logger.debug("Exception Occured ", e);
		}
		
		POIXMLProperties workbookProperties = ((XSSFWorkbook) wb).getProperties();
		POIXMLProperties.CoreProperties coreProperties = workbookProperties.getCoreProperties();
		String versionInstalled = "10.0";
		
		try {
			versionInstalled = String.valueOf(ApplicationConfig.getConfigProperties().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException e) {
			// keep the default version
		}
		
		coreProperties.getUnderlyingProperties().setVersionProperty(versionInstalled);
		
		ArrayList<Integer> catalgoValueIds=new ArrayList<Integer>();
		// catalogTypeId is "-1" when the filter lacks it; a non-numeric value throws
		// NumberFormatException.
		List<BGMCategoryForm> bgmCategories =
				categoryLoader.loadCategories(null,false,Integer.parseInt(catalogTypeId),catalgoValueIds,-1,false,true);
	
		if(bgmCategories == null)
			throw new RuntimeException("Invalid bgmCategories");
		
		//Custom Objects Sheet - start
		List<CustomObjectForm> currentObjectList;		
		// parentObjectRecordId is used as the catalog id of the listing, with the filter and the
		// load options built above.
		currentObjectList = listCustomObjects(parentObjectRecordId, 0, 0, filter, props);
		
		//End
		
		//Setting new instance of termhierarchy with catalog name - start
		Iterator itr= bgmCategories.iterator();
		while(itr.hasNext()) {
			BGMCategoryForm categoryForm=(BGMCategoryForm)itr.next();
			String categoryTermHierarchy=categoryForm.getTermHierarchy()+"/"+categoryForm.getCategoryName();
			categoryForm.setTermHierarchy(categoryTermHierarchy);
		}
																			
		// catalogsTypeId from the filter must be numeric
		Integer.parseInt(filterCatalogsTypeId);
		// objectTypeId is "-1" when the filter lacks it.
		int objectTypeIdInt = Integer.parseInt(objectTypeId);		
		// A dgGroupId of "0" uses parentObjectRecordId as text, so null becomes "null"; any other
		// value, including the default "", gives "-2".
		String parentRecordId = "0".equals(dgGroupId)
				? String.valueOf(parentObjectRecordId)
				: "-2";
		
		ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter();
		// The catalogsTypeId argument, not the value removed from the filter, goes into
		// writeObjectSheet.
		wb = categoryLoader.writeObjectSheet(objectTypeIdInt,wb,currentObjectList,catalogsTypeId, "-1", parentRecordId);
		wb = excelSheetWriter.writeCatalogPropertiesSheet(wb, "Catalog Extended Properties", bgmCategories);
		
		return wb;
	}
	

	
	/**
	 * Method used to list details of asset by parameter as list of ids and associated object type id
	 * @param ids
	 * @param objectTypeId
	 * @param catalogTypeId
	 * @return
	 */
	public static List<CustomObject> listCustomObjectsByIds(List<Integer> ids, int objectTypeId, int catalogTypeId){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		// Returns the DAO's API beans for the ids, scoped by object type and catalog type.
		return customObjectDao.getCustomObjectsByIds(ids, objectTypeId, catalogTypeId);
	}
	
	/**
	 * Method used to get count of object using name and objectTypeId
	 * @param name
	 * @param objectTypeId
	 * @return
	 */
	public static int countCustomObjectsByName(String name, String objectTypeId){
		CustomObjectDao customObjectDao = new CustomObjectDao();
		// Returns whatever getBusinessObjectId gives for the name and type, unchanged.
		return customObjectDao.getBusinessObjectId(name, objectTypeId);
	}

	
	/**
	 * Deletes all listed Custom Objects.
	 * @param ids
	 * @return
	 */
	public static RequestStatus deleteCustomObjects(List<Integer> ids) {
		CustomObjectDao customObjectDao = new CustomObjectDao();
		// Only the DAO delete runs, with a null connection and false flags; unlike
		// deleteCustomObject, no associations, workflow, history or scores are handled here.
		return customObjectDao.deleteCustomObjects(ids, null, false, false);
	}

}
