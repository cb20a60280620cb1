/*
 * Fronts a CustomTypeService to read, save, update and delete custom asset types, and writes an
 * audit record after each successful write. Instance methods build a new service from the
 * userDetails field on each call, so saving and permission building need the constructor that
 * takes user details. A static, thread-safe list caches the custom asset types the service
 * returns; getCachedAssetTypes fills it lazily, and the catalog-id lookups scan copies of it.
 * buildPermissionMap asks AppSecurity about each custom type and groups the answers into four JSON
 * maps keyed by permission name and object type id.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class CustomTypeManager {

	private static final Logger logger = LogManager.getLogger(CustomTypeManager.class);


	/**
	 * Identity handed to every service built by the instance methods and checked by AppSecurity in
	 * buildPermissionMap; stays null when the no-argument constructor is used.
	 */
	public UserDetails userDetails = null;


	//Cached Custom Types
	public static List<AssetType> customTypes = new CopyOnWriteArrayList<>();


	/**
	 * Leaves userDetails null; reloadCustomTypes builds its service from an instance made this
	 * way.
	 */
	public CustomTypeManager(){
		// empty constructor
	}
	
	/**
	 * Use this form for any call that audits or checks permissions, since those read the user from
	 * this field.
	 */
	public CustomTypeManager(UserDetails userDetails){
		this.userDetails = userDetails;;
	}
	

	/**
	 * Function used to fetch the custom types based on the product type id
	 * @param isActive
	 * @param productTypeId
	 */
	public List<CustomTypeForm> findCustomTypes( boolean isActive ,String productTypeId){
		// Forwards a null module, which findCustomTypesWithFilter passes on as the alias argument.
		return findCustomTypesWithFilter(isActive, productTypeId, null);
	}

	/** The custom types of the product type id that belong to the module. */
	public List<CustomTypeForm> findCustomTypes(boolean isActive, String productTypeId, String module) {
		return findCustomTypesWithFilter(isActive, productTypeId, module);
	}


	/**
	 * Function used to fetch Custom Objects based on the Custom Object id
	 * @param id
	 */
	public CustomTypeForm getCustomTypeById(int id){

		new CustomTypeService(userDetails);
		// The lookup is a static service call, so the result depends only on the id.
		return CustomTypeService.getCustomNodeForObjectType(id);

	}
	
	/**
	 * Function used to fetch Custom Objects Details based on the CoId
	 * @param id
	 */
	public CustomTypeForm loadCustomType(int id) {
		// Ids of zero or below return null without creating a service or touching the database.
		if (id <= 0) return null;
		CustomTypeService customTypesService = new CustomTypeService(userDetails);
			return customTypesService.getCustomType(id);		
	}


	/**
	 * Fetches the custom type details from the database for the given object id. 
	 * @param id
	 */
	public CustomTypeForm fetchCustomType(int id) {
		// Same guard as loadCustomType, but the id is treated as an object type id rather than a
		// custom type id.
		if (id <= 0) return null;
		CustomTypeService customTypesService = new CustomTypeService(userDetails);
		return customTypesService.getCustomTypeByObjectTypeId(id);	
	}
	
	
	/**
	 * Fetches the custom type details from the database for the given catalog type id. 
	 * @param id
	 */
	public CustomTypeForm fetchCustomTypeExtra(int id) {
		// Here the positive id is matched against the catalog type id instead.
		if (id <= 0) return null;
		CustomTypeService customTypesService = new CustomTypeService(userDetails);
		return customTypesService.getCustomTypeByCatalogTypeId(id);	
	}

	


	/**
	 * Function used to check whether the Custom Object Name already exists or not 
	 * @param name
	 * @param id
	 */
	public RequestStatus checkCustomTypeName(String name, int id){
		new CustomTypeService(userDetails);
		// The returned status carries the outcome; the id is passed along with the name, so the
		// service can compare it with the type that owns the name.
		return CustomTypeService.isCustomTypeExists(name, id);

	}

	/**
	 * This method adds new object type to BG and creates audit history 
	 * @param custom
	 * @return RequestStatus
	 */
	public RequestStatus saveCustomType(CustomTypeForm custom, boolean isJsonResponse) {
		// Only the business glossary and data marketplace modules are accepted; the numeric module
		// id is turned into a string before it is compared with the two constants.
		if(!AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID.equals(String.valueOf(custom
				.getModuleId())) && !AMMObjectTypes.DATA_MARKETPLACE_ID.equals(String.valueOf(custom.getModuleId()))) {
			// A rejected module returns here, before the service is created, anything is written,
			// or the audit is logged.
			RequestStatus status = new RequestStatus<>(false);
			status.setStatusMessage("Invalid Module Id");
			return status;
		}
		
		CustomTypeService customTypeService = new CustomTypeService(userDetails);
		RequestStatus status = customTypeService.addNewCustomType(custom, false);

		// Reads the user id whether or not the save succeeded, so userDetails must be set before
		// this method is called.
		String user_id = userDetails.getUserId();

		if (status.isRequestSuccess()) {


			// Each literal "null" substring is removed from the form text, so "name=A, desc=null"
			// is logged as "name=A, desc=". The record id is taken from the status user object,
			// which must hold the new type's id as an Integer on success.
			AuditHistoryDao.logAuditHistory(DatabaseUtil.INSERT,custom.toString().replaceAll("null", "").toString(), 
					(int) status.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID), 
					user_id, null, false);
		}
		return status;
	}

	/**
	 * This method updates object type in BG and creates audit history 
	 * @param custom
	 * @return RequestStatus
	 */
	public RequestStatus updateCustomType(CustomTypeForm custom) {
		CustomTypeService customTypeService = new CustomTypeService(userDetails);
		RequestStatus status = customTypeService.updateCustomType(custom);

		if (status.isRequestSuccess()) {

			// An update is audited under the form's own id, not an id returned by the service.
			AuditHistoryDao.logAuditHistory(DatabaseUtil.UPDATE,custom.toString().replaceAll("null", "").toString(), custom.getId(), 
					Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID), userDetails.getUserId(), null, false);
		}
		return status;
	}

	/**
	 * This method deletes object type from BG and creates audit history 
	 * @param id
	 * @return RequestStatus
	 */
	public RequestStatus deleteCustomType(int id){

		CustomTypeService customTypeService = new CustomTypeService(userDetails);
		RequestStatus status = customTypeService.deleteCustomType(id); 

		if(status.isRequestSuccess()){
			// A delete audit records only the id as text, for example "42", under the custom types
			// object id.
			AuditHistoryDao.logDeleteHistory("" + id, Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID));
		}
		return status;


	}

	/**
	 * this method is used reload the custom types into memory.
	 * @param reloadPermissions
	 */
	public static void reloadCustomTypes(boolean reloadPermissions) {
		// Any failure is logged and swallowed, so the cache keeps whatever list it held before the
		// call.
		try {
			CustomTypeManager initializer = new CustomTypeManager();
			CustomTypeService customTypesService = new CustomTypeService(initializer.userDetails);
			// The whole list reference is replaced rather than cleared and refilled, so a reader
			// that already holds the old list keeps a complete snapshot.
			customTypes = CustomTypeService.getAllBGMCustomAssetTypes();
			if (reloadPermissions) {
				// Permissions are reloaded only after the new type list has been assigned, and
				// only when the caller asks for it.
				RolePermissionCache.reload();
			}
		} catch(Exception e) {
			logger.error("Exception Occured while loading BGM Cutom Types ", e );
		}
		
	}
	public static List<AssetType> getCachedAssetTypes() {
		// An empty cache triggers a load; if the service returns no types, every later call
		// queries again.
		if (customTypes.isEmpty()) {
			reloadCustomTypes(false);
		}
		// Callers get a copy, so changes they make never reach the shared cache.
		return new ArrayList<>(customTypes);
	}



	/**
	 * Function used to fetch the custom objects for the given names.
	 * @param names
	 */
	public List<AssetType> getAssetTypesByNames(List<String> names) {
		new CustomTypeService(userDetails);
		return CustomTypeService.getCustomTypesByName(names);
	}

	/**
	 * Function used to fetch the custom objects based on the object ids.
	 * @param ids
	 * @param page_start
	 * @param itemCount
	 */
	public List<AssetType> getAssetTypesByIds(List<Integer> ids,int page_start,int itemCount) {
		new CustomTypeService(userDetails);
		// Paging is done by the service using the start offset and item count given.
		return CustomTypeService.getPagedAssetTypes(ids, page_start, itemCount);
	}
	

	/**
	 * Returns the display labels keyed by module object type id.
	 */
	public static HashMap<String,String> getModuleLabels() {
		// A new map is built on each call, so callers may change it freely; keys are the module
		// object type ids from AMMObjectTypes.
		HashMap<String,String > returnMap = new HashMap<>();
		returnMap.put(AMMObjectTypes.SM_SYSTEM_ID, "System");
		returnMap.put(AMMObjectTypes.SM_ENVIRONMENT_ID, "Environment");
		returnMap.put(AMMObjectTypes.SM_TABLE_ID, "Table");
		returnMap.put(AMMObjectTypes.SM_COLUMN_ID, "Column");
		returnMap.put(AMMObjectTypes.MM_PROJECT_ID, "Project");
		returnMap.put(AMMObjectTypes.MM_SUBJECT_ID, "Subject");
		returnMap.put(AMMObjectTypes.MM_MAPPING_ID, "Mapping");
		return returnMap;
	}


	public List<AssetType> getAssetTypesByRange(int page_start,int itemCount) {
		new CustomTypeService(userDetails);
		return CustomTypeService.getAllBGMAssetTypes(page_start, itemCount);
	}




	/**
	 * this method will process the user details and 
	 * determine the permissions applicable for the user for
	 * each of the BGM Custom Types.
	 */
	public JSONObject buildPermissionMap() {
		// Permission Map is built with the following structure 
		/*
		 * {
		 * 	"BGMModulePermissionKeys" | "CustomObjectOptions" | "BG_CUSTOMOBJECT" | "DiscoverAssetsModulePermissionKeys" : {
		 * 			<PermissionName>_<ObjectTypeId> : true/false;
		 * 		}
		 * }
		 */

		JSONObject permissionMap = new JSONObject();

		// The four buckets become the top-level entries of the result, and each one holds flags
		// for every custom type.
		JSONObject bgmMap = new JSONObject();
		JSONObject customObjectOptionsMap= new JSONObject() ;
		JSONObject customObjectMap= new JSONObject() ;
		JSONObject discoverAssetsMap = new JSONObject();

		new CustomTypeService(userDetails);
		// Types are fetched from the service here rather than from the static cache, so this
		// reflects the current database state.
		List<AssetType> list = CustomTypeService.getAllBGMCustomAssetTypes();

		int objectTypeId = 0;

		// Every type adds one flag per permission, named by a key plus the type id; for type 12,
		// "coexportAll_12" holds the answer for the permission ending in "exportall_12".
		for (AssetType assetType : list) {

			objectTypeId = assetType.getObjectTypeId();


			bgmMap.put("colistsupportingdocs_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list_"+objectTypeId, userDetails));
			bgmMap.put("coaddsupportingdoc_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.add_"+objectTypeId, userDetails));
			bgmMap.put("coeditsupportingdoc_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.edit_"+objectTypeId, userDetails));
			bgmMap.put("codeletesupportingdoc_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.delete_"+objectTypeId, userDetails));
			bgmMap.put("copreviewsupportingdoc_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.preview_"+objectTypeId, userDetails));
			bgmMap.put("coNewcatalog_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog_"+objectTypeId, userDetails));
			bgmMap.put("coexportAll_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.exportall_"+objectTypeId, userDetails));
			bgmMap.put("customObjectsExportToExcel_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.exporttoexcel_"+objectTypeId, userDetails));
			bgmMap.put("coexportCatalog_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog_"+objectTypeId, userDetails));
			bgmMap.put("customObjectsSdiBulkUpdate_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.sdibulkupdate_"+objectTypeId, userDetails));
			bgmMap.put("customObjectsDgBulkUpdate_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.dgbulkupdate_"+objectTypeId, userDetails));
			bgmMap.put("viewCoPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject_"+objectTypeId, userDetails));
			bgmMap.put("createCustomObject_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject_"+objectTypeId, userDetails));
			bgmMap.put("deleteCOPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject_"+objectTypeId, userDetails));

			bgmMap.put("customObjectAddtoCompare_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.addtocompare_"+objectTypeId, userDetails));

			bgmMap.put("editCOPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject_"+objectTypeId, userDetails));
			bgmMap.put("viewCoCatalogPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.view_"+objectTypeId, userDetails));
			bgmMap.put("importCoCatalogPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.importcatalog_"+objectTypeId, userDetails));
			bgmMap.put("importCoPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.importcatalog_"+objectTypeId, userDetails));
			bgmMap.put("associateMetadataForAutomatchingCo_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.associatemetadataforautomatching_"+objectTypeId, userDetails));
			bgmMap.put("newCOcatalogCreatePerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.create_"+objectTypeId, userDetails));
			bgmMap.put("customObjectsTagsBulkUpdate_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.tagsbulkupdate_"+objectTypeId, userDetails));
			bgmMap.put("editCOCatalogPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.edit_"+objectTypeId, userDetails));
			bgmMap.put("deleteCOCatalogPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.delete_"+objectTypeId, userDetails));

			bgmMap.put("customobjectsPerm_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects_"+objectTypeId, userDetails));

			bgmMap.put("coviewWorkflow_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.viewworkflow_"+objectTypeId, userDetails));

			bgmMap.put("coviewWorkflowLog_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.workflowlog_"+objectTypeId, userDetails));

			bgmMap.put("coassignUsersOrRoles_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.assignusersorroles_"+objectTypeId, userDetails));
			
			bgmMap.put("cochatcollab_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter_"+objectTypeId, userDetails));
			bgmMap.put("coHistory_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.assignusersorroles_"+objectTypeId, userDetails));
			
			bgmMap.put("coChatCollaboration_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter_"+objectTypeId, userDetails));

			bgmMap.put("businessCustomMoveObjects_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.moveobjects_"+objectTypeId, userDetails));
			// This key is joined to the id without an underscore, so type 12 yields
			// "cusotmObjListCatalogsPermkey12"; clients have to read it in exactly that form.
			discoverAssetsMap.put("cusotmObjListCatalogsPermkey"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.listcatalogs_"+objectTypeId, userDetails));
			discoverAssetsMap.put("updateBCOPermKey_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.sharelink_"+objectTypeId, userDetails));
			discoverAssetsMap.put("viewBGMCustomMindMapPermKey_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview_"+objectTypeId, userDetails));

			// Several options reuse permission strings already checked above, so the same answer
			// appears under more than one key.
			customObjectOptionsMap.put("view_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview_"+objectTypeId, userDetails));
			customObjectOptionsMap.put("isEditPermitted_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject_"+objectTypeId, userDetails));
			customObjectOptionsMap.put("isHistoryPermitted_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.history_"+objectTypeId, userDetails));
			customObjectOptionsMap.put("isDeletePermitted_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject_"+objectTypeId, userDetails));
			customObjectOptionsMap.put("isMindPermitted_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap_"+objectTypeId, userDetails));
			customObjectOptionsMap.put("isShareLinkPermitted_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.sharelink_"+objectTypeId, userDetails));

			customObjectMap.put("mindmap_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap_"+objectTypeId, userDetails));
			customObjectMap.put("view_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview_"+objectTypeId, userDetails));
			customObjectMap.put("updateSensitivity_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapupdatesensitivity_"+objectTypeId, userDetails));
			customObjectMap.put("selectedAssets_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapupdateselectdasset_"+objectTypeId, userDetails));
			customObjectMap.put("technicalAssets_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmaptechnicalassets_"+objectTypeId, userDetails));
			customObjectMap.put("businessAssets_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapbusinessassets_"+objectTypeId, userDetails));
			customObjectMap.put("allAssociatedAssets_"+objectTypeId, AppSecurity.isPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapallassociatedassets_"+objectTypeId, userDetails));

			// The buckets are attached inside the loop, so an empty type list returns an empty
			// object with none of the four keys.
			permissionMap.put("BGMModulePermissionKeys",bgmMap );
			permissionMap.put("CustomObjectOptions",customObjectOptionsMap );
			permissionMap.put("BG_CUSTOMOBJECT",customObjectMap );
			permissionMap.put("DiscoverAssetsModulePermissionKeys",discoverAssetsMap );
		}
		
		

		return permissionMap;
	}

	/**
	 * Function used to find custom objects for product type id
	 * @param isActive
	 * @param productTypeId
	 * @param alias
	 */
	public List<CustomTypeForm> findCustomTypesWithFilter(boolean isActive ,String productTypeId, String alias) {
		CustomTypeService customTypesService = new CustomTypeService(userDetails);
		// The service receives the product type id and alias; a null alias is passed through
		// unchanged.
		return customTypesService.loadAllCustomTypes(null, productTypeId, alias);
	}


	public static AssetType getAssetTypeByCatalogId(int catalogId) {
		// Scans a copy of the cache, which may trigger a load first, and returns the first type
		// whose catalog type id matches.
		for (AssetType type : getCachedAssetTypes()) {
			if(type.getCatalogTypeId() == catalogId) {
				return type;
			}
		}
		// Null means no cached type uses this catalog id.
		return null;
	}
	
	public static int getObjectTypeIdByCatalogId(int catalogId) {
		// Uses the same scan as getAssetTypeByCatalogId but returns only the object type id.
		for (AssetType type : getCachedAssetTypes()) {
			if(type.getCatalogTypeId() == catalogId) {
				return type.getObjectTypeId();
			}
		}
		// Minus one marks a catalog id that no cached type uses.
		return -1;
	}

}
