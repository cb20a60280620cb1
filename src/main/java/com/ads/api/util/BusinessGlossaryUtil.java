package com.ads.api.util;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.beans.common.Node;
import com.brivonix.util.RequestStatus;
import com.security.BusinessGlossaryService;

import java.util.List;

public class BusinessGlossaryUtil extends BaseUtil {

	/**
	 * Every method below builds a fresh BusinessGlossaryService around this util for each call, so
	 * nothing is cached or shared between calls.
	 */
	public BusinessGlossaryUtil(String uuid) {
		super(uuid);
	}
	
	public BusinessGlossaryUtil(String type,String uuid)
	{
		super(type,uuid);
	}
	
	/**
	 * Delegates directly; the status is whatever the service reports.
	 */
	public RequestStatus publishTerm(int pId) {

		return new BusinessGlossaryService(this).publishTerm(pId);
	}
	
	/**
	 * Publish term metadata.
	 * @param termIds List of Term Ids to publish.
	 * @return RequestStatus object.
	 */
	public RequestStatus publishTerms(List<Integer> termIds) 
	{
		// The ids go to the service as given; this method does not check them for null or
		// emptiness.
		return new BusinessGlossaryService(this).publishTerms(termIds);
	}
	
	/**
	 * Single-id form of publishTermsAs; the result is the service's formatted string in the
	 * requested format.
	 */
	public String publishTermAs(int pId, String format) {

		return new BusinessGlossaryService(this).publishTermAs(pId,format);
	}
	
	/**
	 * Publish multiple Term metadata and return the output in specified format.
	 * @param termIds JSON Array of Term Ids to publish.
	 * @param format The format for the output.
	 * @return Returns formatted string response object.
	 */
	public String publishTermsAs(String termIds, String format)
	{
		// termIds is a JSON array in text form, not a List, unlike publishTerms.
		return new BusinessGlossaryService(this).publishTermsAs(termIds,format);
	}
	
	/**
	 * Publish business policy metadata.
	 * @param businessPolicyId Business policy id.
	 * @return RequestStatus object.
	 */
	public RequestStatus publishBusinessPolicy(int businessPolicyId) 
	{

		return new BusinessGlossaryService(this).publishBusinessPolicy(businessPolicyId);
	}

	/**
	 * Publish multiple business policy metadata.
	 * @param businessPolicyIds List of Business Policy Ids.
	 * @return RequestStatus object
	 */
	public RequestStatus publishBusinessPolicies(List<Integer> businessPolicyIds)
	{
		return new BusinessGlossaryService(this).publishBusinessPolicies(businessPolicyIds);
	}
	
	
	/**
	 * Publish business rule metadata.
	 * @param businessRuleId Business rule id
	 * @return RequestStatus object.
	 */
	public RequestStatus publishBusinessRule(int businessRuleId) 
	{
		return new BusinessGlossaryService(this).publishBusinessRule(businessRuleId);
	}

	/**
	 * Publish multiple business rule metadata.
	 * @param businessRuleIds List of business rule ids
	 * @return RequestStatus object.
	 */
	public RequestStatus publishBusinessRules(List<Integer> businessRuleIds)
	{
		return new BusinessGlossaryService(this).publishBusinessRules(businessRuleIds);
	}
	
	/**
	 * Publish custom object metadata.
	 * @param customObjId Custom object id.
	 * @return RequestStatus object.
	 */
	public RequestStatus publishCustomObject(int customObjId) 
	{
		return new BusinessGlossaryService(this).publishCustomObject(customObjId);
	}

	/**
	 * Publish the metadata for given multiple custom objects.
	 * @param customObjIds List of custom object ids.
	 * @return RequestStatus object.
	 */
	public RequestStatus publishCustomObjects(List<Integer> customObjIds) 
	{
		return new BusinessGlossaryService(this).publishCustomObjects(customObjIds);
	}

	
	public String publishBusinessPolicyAs(int policyId, String format) 
	{
		return new BusinessGlossaryService(this).publishBusinessPolicyAs(policyId, format);
	}
	
	/**
	 * The plural "As" methods take their ids as a String (the JSON array form used by
	 * publishTermsAs), not a List.
	 */
	public String publishBusinessPoliciesAs(String policyId, String format) 
	{
		return new BusinessGlossaryService(this).publishBusinessPoliciesAs(policyId, format);
	}
	
	public String publishBusinessRuleAs(int ruleId, String format) 
	{
		return new BusinessGlossaryService(this).publishBusinessRuleAs(ruleId, format);
	}
	
	public String publishBusinessRulesAs(String ruleId, String format)
	{
		return new BusinessGlossaryService(this).publishBusinessRulesAs(ruleId, format);
	}
	
	public String publishCustomObjectAs(int objId, String format) 
	{
		return new BusinessGlossaryService(this).publishCustomObjectAs(objId, format);
	}
	
	public String publishCustomObjectsAs(String objId, String format)
	{
		return new BusinessGlossaryService(this).publishCustomObjectsAs(objId, format);
	}

	/**
	 * Creates a new Asset Type
	 * 
	 * @param assetType AssetType object to be created
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus createAssetType(AssetType assetType) {
		return new BusinessGlossaryService(this).createAssetType(assetType);
	}

	/**
	 * Updates an existing AssetType metadata.
	 * 
	 * @param assetType AssetType object
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus updateAssetType(AssetType assetType) {
		return new BusinessGlossaryService(this).updateAssetType(assetType);
	}

	/**
	 * Deletes an existing AssetType metadata.
	 * 
	 * @param assetTypeId AssetType id
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus deleteAssetType(int assetTypeId) { return new BusinessGlossaryService(this).deleteAssetType(assetTypeId); }
	
	/**
	 * Deletes an existing AssetType metadata.
	 * 
	 * @param assetType AssetType object
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus deleteAssetType(AssetType assetType) { return deleteAssetType(assetType.getId()); }

	/**
	 * Gets an AssetType metadata.
	 * 
	 * @param assetTypeId AssetType id
	 * @return AssetType object.
	 */
	public AssetType getAssetType(int assetTypeId) { return new BusinessGlossaryService(this).getAssetType(assetTypeId); }

	/**
	 * Gets AssetType metadata.
	 * 
	 * @param name Name of the AssetType metadata
	 * @return AssetType object.
	 */
	public AssetType getAssetType(String name) { return new BusinessGlossaryService(this).getAssetType(name); }

	/**
	 * Gets all AssetTypes from Business Glossary
	 * 
	 * @return List of AssetType.
	 */
	public List<AssetType> getAllAssetTypes() { return new BusinessGlossaryService(this).getAllAssetTypes(0,0); }

	public List<AssetType> getAssetTypes(List<Integer> assetTypeIds) 
	{
		// Unlike the other list lookups, the two trailing arguments are always passed as 0.
		return new BusinessGlossaryService(this).getAssetTypes(assetTypeIds,0,0);
	}
	
	/**
	 * Gets AssetTypes from Business Glossary asset metadata
	 * @param nameList List of AssetType metadata names.
	 * @return List of AssetTypes.
	 */
	public List<AssetType> getAssetTypesByNames(List<String> nameList) {
		// Names are passed through unchanged; any case or trimming rules are the service's.
		return new BusinessGlossaryService(this).getAssetTypesByNames(nameList);
	}
	
	/**
	 * Create Catalog metadata.
	 * 
	 * @param catalog Catalog object
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus createCatalog(Catalog catalog) { return new BusinessGlossaryService(this).createCatalog(catalog); }
	
	/**
	 * Create multiple Catalog metadata.
	 * 
	 * @param catalogList Catalogs object list. 
	 * @param optList Fill options for metadata fill.
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus createCatalogs(List<Catalog> catalogList, int optList)
	{
		// optList is passed through as given to control how the created catalogs are filled.
		return new BusinessGlossaryService(this).createCatalogs(catalogList,optList);
	}

	/**
	 * Updates an existing Catalog metadata.
	 * 
	 * @param catalog Catalog object
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus updateCatalog(Catalog catalog) { return new BusinessGlossaryService(this).updateCatalog(catalog); }


	/**
	 * Updates multiple Catalog metadata for a given list and add the fill options for metadata.
	 * 
	 * @param catalogList Catalogs object list. 
	 * @param optList Fill metadata options.
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus updateCatalogs(List<Catalog> catalogList, int optList) 
	{
		return new BusinessGlossaryService(this).updateCatalogs(catalogList,optList);
	}

	/**
	 * Deletes Catalog metadata based on catalog id
	 * 
	 * @param catalogId Catalog id
	 * @return Returns RequestStatus object.
	 */
	public RequestStatus deleteCatalog(int catalogId) { return new BusinessGlossaryService(this).deleteCatalog(catalogId); }

	/**
	 * Gets Catalog metadata based on catalog id
	 * 
	 * @param catalogId Catalog id
	 * @return Catalog object.
	 */
	public Catalog getCatalog(int catalogId) { return new BusinessGlossaryService(this).getCatalog(catalogId); }

	/**
	 * Gets Catalog metadata based on name
	 * 
	 * @param objectTypeId BGM Object id.
	 * @param parentCatalogId Parent catalog Id.
	 * @param name Catalog name
	 * @return Catalog object.
	 */
	public Catalog getCatalog(int objectTypeId, int parentCatalogId, String name) { return new BusinessGlossaryService(this).getCatalog(objectTypeId, name, parentCatalogId); }

	/**
	 * Gets all Catalogs from Business Glossary
	 * @param optList Fill metadata options.
	 * @return List of Catalogs.
	 */
	public List<Catalog> getAllCatalogs(int optList) 
	{
		// The trailing 0,0 are always the same here; callers can choose only the fill options.
		return new BusinessGlossaryService(this).getAllCatalogs(optList,0,0);
	}

	/**
	 * Get Catalog Id for given Catalog Path for business glossary objects.
	 * @param objectTypeId Business Glossary object type Id.
	 * @param catalogPath Catalog path for given object.
	 * @return Catalog Id.
	 */
	public int getCatalogId(int objectTypeId, String catalogPath)  { return new BusinessGlossaryService(this).getCatalogId(objectTypeId,catalogPath); }

	/**
	 * Gets Catalogs from Business Glossary without fill options.
	 * @param catalogIds Catalog Ids.
	 * @return List of Catalogs.
	 */
	@Deprecated(since = "12.1", forRemoval = true)
	public List<Catalog> getCatalogs(List<Integer> catalogIds)
	{
		// Kept for compatibility; same as calling the two-argument form with optList 0.
		return getCatalogs(catalogIds, 0);
	}

	/**
	 * Gets Catalogs based on the Parent Catalog without fill options.
	 * @param parentCatalogId Parent catalog id.
	 * @return List of Catalogs under the given parent.
	 */
	@Deprecated(since = "12.1", forRemoval = true)
	public List<Catalog> getCatalogs(int parentCatalogId)
	{
		// Kept for compatibility; same as calling the two-argument form with optList 0.
		return getCatalogs(parentCatalogId, 0);
	}

	/**
	 * Gets Catalogs from Business Glossary
	 * @param catalogIdList Catalog Ids. 
	 * @param optList Fill metadata options.
	 * @return List of Catalogs.
	 */
	public List<Catalog> getCatalogs(List<Integer> catalogIdList, int optList) 
	{
		// The list form passes trailing 0,0; the parent-id overload below calls a two-argument
		// service method instead.
		return new BusinessGlossaryService(this).getCatalogs(catalogIdList, optList,0,0);
	}

	/**
	 * Gets Catalogs based on the Parent Catalog 
	 * @param parentId Parent catalog id.
	 * @param optList Fill metadata options.
	 * @return Returns list of catalogs under the given parent.
	 */
	public List<Catalog> getCatalogs(int parentId, int optList) 
	{
		return new BusinessGlossaryService(this).getCatalogs(parentId, optList);
	}

	/**
	 * Gets Catalogs based on Asset Type
	 * @param id Asset type ID
	 * @param optList Fill metadata options.
	 * @return Returns list of catalogs under given asset type.
	 */
	public List<Catalog> getCatalogsByAssetTypeId(int id, int optList) 
	{
		// Same as getCatalogsByAssetType except that it looks up by id and passes trailing 0,0.
		return new BusinessGlossaryService(this).getCatalogsByAssetTypeId(id, optList, 0, 0);
	}
	
	/**
	 * Gets Catalogs based on Asset Type
	 * @param name Asset type name
	 * @param optList Fill metadata options.
	 * @return Returns list of catalogs under given asset type.
	 */
	public List<Catalog> getCatalogsByAssetType(String name, int optList) 
	{
		return new BusinessGlossaryService(this).getCatalogsByAssetType(name, optList);
	}

	/**
	 * Imports Business Glossary objects by an Asset Type and Catalog Id.
	 * @param AssetTypeId Asset Type Id
	 * @param catalogId Catalog Id for given Asset Type Id
	 * @param catImpHelper Catalog Import Helper object that contains the import configuration and the file contents
	 * @return requestStatus status
	 */
	public RequestStatus importCatalog(int AssetTypeId, int catalogId,
			CatalogImportHelper catImpHelper) 
	{
		// The service expects catalogId before the asset type id, the reverse of this method's
		// parameters; swapping them would import into the wrong target.
		return new BusinessGlossaryService(this).importCatalog(catalogId, AssetTypeId, catImpHelper);
	}

	/**
	 * Imports Business Glossary objects by an Asset Type and Catalog path.
	 * @param assetTypeId Asset Type Id.
	 * @param catalogPath Catalog path of parent catalog.
	 * @param catalogName Catalog name of catalog to be imported.
	 * @param catImpHelper Catalog import helper object that contains the import configuration and contents of import file.
	 * @return Request status.
	 */
	public RequestStatus importCatalog(int assetTypeId, String catalogPath, String catalogName, CatalogImportHelper catImpHelper) {
		// Reordered for the service: path and name first, asset type id after them.
		return new BusinessGlossaryService(this).importCatalog(catalogPath, catalogName, assetTypeId, catImpHelper);
	}

	/**
	 * Exports Business Glossary metadata objects from a particular Catalog
	 * @param catalogId Catalog id
	 * @return RequestStatus Request status.
	 */
	public RequestStatus exportCatalog(int catalogId) 
	{
		return new BusinessGlossaryService(this).exportCatalog(catalogId);
	}
	
	/**
	 * Exports Business Glossary objects given catalog path and asset type name. 
	 * @param TypeName Asset type name.
	 * @param catPath  Catalog path
	 * @return RequestStatus Request status.
	 */
	public RequestStatus exportCatalog(String TypeName, String catPath) {
		// Looks up by asset type name and catalog path instead of catalog id.
		return new BusinessGlossaryService(this).exportCatalog(TypeName, catPath);
	}

	/**
	 * Get Catalog Path for a given Catalog Id.
	 * @param objectTypeId BGM Object type Id.
	 * @param catalogId Catalog ID.
	 * @return Catalog Path for a given Catalog ID.
	 */
	public String getCatalogPath(int objectTypeId, int catalogId) {
		return new BusinessGlossaryService(this).getCatalogPath(objectTypeId, catalogId);
	}

	/**
	 * Creates multiple business glossary objects of same type.
	 * @param NodeType Business glossary object type.
	 * @param businessObjectString List of business glossary objects of same type.
	 * @return RequestStatus
	 */
	public RequestStatus createObjects(Node.NodeType NodeType, List<BusinessObject> businessObjectString) 
	{
		// All objects in the list are expected to be of the given NodeType.
		return new BusinessGlossaryService(this).createObjects(NodeType, businessObjectString);
	}

	/**
	 * Creates a business glossary object of the given type.
	 * @param NodeType the business glossary object Type.
	 * @param businessObjectString the business object to be created.
	 * @return RequestStatus status of the procured and persisted object.
	 */
	public RequestStatus createObject(Node.NodeType NodeType, BusinessObject businessObjectString) {

		return new BusinessGlossaryService(this).createObject(NodeType,businessObjectString);
	}

	/**
	 * Creates a business glossary object.
	 * @param businessObject a Business Object .
	 * @return RequestStatus status of the procured and persisted object.
	 */
	public RequestStatus createObject(BusinessObject businessObject) {

		// No type is given here; the service takes the type from the object itself.
		return new BusinessGlossaryService(this).createObject(businessObject);
	}

	/**
	 * Updates an existing business object in the Business Glossary based on the object type.
	 * @param NodeType any of the business glossary object types
	 * @param updatedObject an updated business object of the given type.
	 * @return RequestStatus the status of the api call
	 */
	public RequestStatus updateObject(Node.NodeType NodeType, BusinessObject updatedObject) 
	{
		return new BusinessGlossaryService(this).updateObject(NodeType, updatedObject);
	}

	/**
	 * Updates the list of business glossary objects of same type
	 * @param NodeType Business Glossary object type.
	 * @param updatedObjects List of BusinessObjects of the same type and with ids populated.
	 * @return RequestStatus API call status.
	 */
	public RequestStatus updateObjects(Node.NodeType NodeType, List<BusinessObject> updatedObjects) 
	{
		// The objects need their ids set so the service can match the existing records.
		return new BusinessGlossaryService(this).updateObjects(NodeType, updatedObjects);
	}
	
	/**
	 * Gets the business glossary object based on its type and id.
	 * @param NodeType any of the business glossary object types
	 * @param objectId id of the object
	 * @return the business object
	 */
	public BusinessObject getObject(Node.NodeType NodeType, int objectId) { return new BusinessGlossaryService(this).getObject(NodeType, objectId); }

	/**
	 * Gets the business glossary objects based on the object type and the list of ids.
	 * @param NodeType A Business Glossary Object type.
	 * @param objectIds A list of business object Ids.
	 * @return a list of business objects
	 */
	public List<BusinessObject> getObjects(Node.NodeType NodeType, List<Integer> objectIds) 
	{
		// The trailing 0,0 are always fixed here, as in the other list lookups.
		return new BusinessGlossaryService(this).getObjects(NodeType, objectIds,0,0);
	}


	/**
	 * Gets the list of business objects based on the object type and the catalog Id
	 * @param businessObjectType any of the business glossary object types
	 * @param catologId Id of the catalog
	 * @return object list
	 */
	public List<BusinessObject> getObjects(Node.NodeType businessObjectType, int catologId) 
	{
		// catologId is spelled as it stands; the service is called with trailing 0,0.
		return new BusinessGlossaryService(this).getObjects(businessObjectType, catologId,0,0);
	}

	/**
	 * Gets the business objects based on an asset name and a catalog path.
	 * @param assetName asset type name
	 * @param catalogPath catalog path
	 * @return list of objects that match
	 */
	public List<BusinessObject> getObjects(String assetName, String catalogPath) 
	{
		return new BusinessGlossaryService(this).getObjects(assetName, catalogPath);
	}

	/**
	 * Gets the Object Id of the business object referenced by the object type, catalogId and the businessObjectName.
	 * @param businessObjectType The business object type to be searched for.
	 * @param catalogId The catalog Id.
	 * @param businessObjectName The name of the business object to be searched for.
	 * @return ObjectId
	 */
	public int getObjectId(Node.NodeType businessObjectType, int catalogId, String businessObjectName) 
	{
		// Looks up by name within one catalog; what is returned on no match is up to the service.
		return new BusinessGlossaryService(this).getObjectId(businessObjectType, catalogId,businessObjectName);
	}

	/**
	 * Gets the ObjectId based on an asset name, a catalog path and a business object name
	 * @param assetName name of the asset type
	 * @param catalogPath a catalog path
	 * @param businessObjectName name of the business object
	 * @return objectId
	 */
	public int getObjectId(String assetName, String catalogPath, String businessObjectName) 
	{
		return new BusinessGlossaryService(this).getObjectId(assetName, catalogPath, businessObjectName);
	}
	
	/**
	 * Gets the business object name based on object type and objectId
	 * @param businessObjectType the business glossary object type.
	 * @param objectId object id of the object
	 * @return object name
	 */
	public String getObjectName(Node.NodeType businessObjectType, int objectId)  
	{
		return new BusinessGlossaryService(this).getObjectName(businessObjectType, objectId);
	}
	
	/**
	 * Delete a business glossary object based on its businessObjectType and corresponding objectId.
	 * @param businessObjectType, the business object type
	 * @param objectId the object Id of the object to be deleted.
	 * @return RequestStatus the status of the delete api call.
	 */
	public RequestStatus deleteObject(Node.NodeType businessObjectType, int objectId) { return new BusinessGlossaryService(this).deleteObject(businessObjectType, objectId); }

	/**
	 * Delete a business glossary object.
	 * @param obj, the business object to be deleted
	 * @return RequestStatus the status of the delete api call.
	 */
	public RequestStatus deleteObject(BusinessObject obj) { return new BusinessGlossaryService(this).deleteObject(obj); }

	/**
	 * Deletes a list of business glossary object of given businessObjectType and the corresponding object Ids
	 * @param businessObjectType the business object type.
	 * @param objectIds the objectIds of the objects to be deleted.
	 * @return RequestStatus the status
	 */
	public RequestStatus deleteObjects(Node.NodeType businessObjectType, List<Integer> objectIds)  
	{
		// Removes only the listed ids; the catalog-wide overload below removes every object of the
		// type in the catalog.
		return new BusinessGlossaryService(this).deleteObjects(businessObjectType, objectIds);
	}
	
	/**
	 * Deletes the business glossary objects of the given businessObjectType in a catalog
	 * @param businessObjectType Business Object Type.
	 * @param catalogId the catalog Id 
	 * @return RequestStatus the status
	 */
	public RequestStatus deleteObjects(Node.NodeType businessObjectType, int catalogId) {
		
		// Deletes all objects of this type in the catalog, not just one.
		return new BusinessGlossaryService(this).deleteObjects(businessObjectType, catalogId);
	}

	/**
	 * Deletes the business objects based on an asset name and a catalog path
	 * @param assetName Asset type name.
	 * @param catalogPath Catalog path.
	 * @return RequestStatus the status
	 */
	public RequestStatus deleteObjects(String assetName, String catalogPath) 
	{
		return new BusinessGlossaryService(this).deleteObjects(assetName, catalogPath);
	}

	/**
	 * Create business glossary object of type NodeType
	 * @param businessObjectType Business object type
	 * @param BusinessObjectString object to be created
	 * @param format return format
	 * @return String object that contains the API status
	 */
	public String createObjectAs(String businessObjectType, String BusinessObjectString, String format) 
	{
		// The object arrives as serialized text and the type as a String, unlike createObject,
		// which takes typed arguments.
		return new BusinessGlossaryService(this).createObjectAs(businessObjectType, BusinessObjectString, format);
	}

	/**
	 * Create business glossary objects of type NodeType
	 * @param businessObjectType Business object type
	 * @param BusinessObjectString array of objects to be created
	 * @param format return format
	 * @return String object that contains the API status
	 */
	public String createObjectsAs(String businessObjectType,String BusinessObjectString, String format) 
	{
		// BusinessObjectString holds an array of objects, all of the given type.
		return new BusinessGlossaryService(this).createObjectsAs(businessObjectType, BusinessObjectString, format);
	}
	
	/**
	 * Update business glossary object based on object type
	 * @param businessObjectType Business object type
	 * @param BusinessObjectString updated object
	 * @param format return format
	 * @return String object that contains the API status
	 */
	public String updateObjectAs(String businessObjectType, String BusinessObjectString, String format) 
	{
		return new BusinessGlossaryService(this).updateObjectAs(businessObjectType, BusinessObjectString, format);
	}
	
	/**
	 * Gets a business glossary object based on business object type and object id
	 * @param businessObjectType Business Object Type
	 * @param businessObjectId Business Object Id
	 * @param format Format of the return object.
	 * @return String
	 */
	public String getObjectAs(String businessObjectType, int businessObjectId, String format) 
	{
		return new BusinessGlossaryService(this).getObjectAs(businessObjectType, businessObjectId, format);
	}
	
	/**
	 * Updates business glossary objects based on business object type
	 * @param businessObjectType Business Object Type
	 * @param BusinessObjectString updated objects
	 * @param format Format of the return object.
	 * @return String
	 */
	public String updateObjectsAs(String businessObjectType, String BusinessObjectString, String format) 
	{
		return new BusinessGlossaryService(this).updateObjectsAs(businessObjectType, BusinessObjectString, format);
	}
	
	/**
	 * Gets the business objects based on a list of ids.
	 * @param businessObjectType business object type
	 * @param businessObjectIds list of object ids in json form
	 * @param format Format of the return string.
	 * @return Output in a specified format String.
	 */
	public String getObjectsAs(String businessObjectType, String businessObjectIds, String format) 
	{
		// businessObjectIds is a JSON array in text form.
		return new BusinessGlossaryService(this).getObjectsAs(businessObjectType, businessObjectIds, format);
	}

	/**
	 * Gets list of the business objects associated with the catalog id and the business object type
	 * @param businessObjectType business object type
	 * @param catalogId catalog id
	 * @param format Output format
	 * @return String that contains the desired output. 
	 */
	public String getObjectsByCatalogAs(String businessObjectType, int catalogId,String format)  
	{
		return new BusinessGlossaryService(this).getObjectsByCatalogAs(businessObjectType, catalogId,format);
	}
	/**
	 * Gets list of the business objects based on an asset name and a catalog path.
	 * @param assetName asset type name
	 * @param catalogPath catalog path
	 * @param format format of return string
	 * @return String the returned object 
	 */
	public String getObjectsByAssetAs(String assetName, String catalogPath, String format)  
	{
		return new BusinessGlossaryService(this).getObjectsByAssetAs(assetName, catalogPath, format);
	}
	/**
	 * Get the objectId for a business object based on catalog and an object name of the object referenced
	 * @param businessObjectType business object type
	 * @param catalogId catalog id
	 * @param objectName name of the object
	 * @param format format of the returned string 
	 * @return String the returned object id
	 */
	public String getObjectIdAs(String businessObjectType, int catalogId, String objectName, String format)  
	{
		return new BusinessGlossaryService(this).getObjectIdAs(businessObjectType, catalogId,objectName, format);
	}
	/**
	 * Get the objectId for a business object based on the asset name, catalog path and an object name of the object referenced
	 * @param assetName asset type name
	 * @param catalogPath catalog path
	 * @param objectName object name
	 * @param format format of the returned string
	 * @return String the returned object id
	 */
	public String geObjectIdByAssetAs(String assetName, String catalogPath, String objectName, String format) 
	{
		//Return the object id for an asset 
		return new BusinessGlossaryService(this).getObjectIdByAssetAs(assetName,catalogPath,objectName,format);
	}
	
	/**
	 * Get the object name by id.
	 * @param businessObjectType business object type
	 * @param objectId object id
	 * @param format format of the returned string
	 * @return String the object name
	 */
	public String getObjectNameAs(String businessObjectType, int objectId, String format) 
	{
		return new BusinessGlossaryService(this).getObjectNameAs(businessObjectType, objectId, format);
	}
	
	/**
	 * Exports business glossary objects within a specified catalog.
	 * @param catalogId Id of the catalog in which objects have to be exported.
	 * @param format format of the returned string
	 * @return String the desired string
	 */
	public String exportCatalogAs(int catalogId, String format)  
	{
		return new BusinessGlossaryService(this).exportCatalogAs(catalogId, format);
	}
	
	public String exportCatalogByAssetAs(String assetName, String catalogPath, String format)  
	{
		return new BusinessGlossaryService(this).exportCatalogByAssetAs(assetName, catalogPath, format);
	}
	/**
	 * Deletes a business object based on the businessObjectType and an object id.
	 * @param businessObjectType business object type
	 * @param objectId id of the object
	 * @param format format of the returned string
	 * @return String the string 
	 */
	public String deleteObjectAs(String businessObjectType, int objectId, String format)  
	{
		return new BusinessGlossaryService(this).deleteObjectAs(businessObjectType, objectId, format);
	}
	/**
	 * Deletes a list of objects of businessType
	 * @param businessObjectType the business object type
	 * @param objectIds a list of objectIds to be deleted of an object type.
	 * @param format format of the returned string
	 * @return String the formatted output.
	 */
	public String deleteObjectsAs(String businessObjectType, String objectIds, String format) {
		
		// objectIds is the text form of the id list, unlike the List taken by deleteObjects.
		return new BusinessGlossaryService(this).deleteObjectsAs(businessObjectType, objectIds, format);
	}
	/**
	 * Deletes a list of business objects of a given businessObject type for a given catalog.
	 * @param businessObjectType Business Object Type
	 * @param catalogId Catalog Id
	 * @param format Output format
	 * @return String
	 */
	public String deleteObjectsByCatalogAs(String businessObjectType, int catalogId, String format) {
		return new BusinessGlossaryService(this).deleteObjectsByCatalogAs(businessObjectType, catalogId, format);
	}
		
	/**
	 * Deletes the business objects based on an asset name and a catalog path
	 * @param assetName Asset type name.
	 * @param catalogPath Catalog path.
	 * @param format format of the returned string
	 * @return String 
	 */
	public String deleteObjectsByAssetAs(String assetName, String catalogPath, String format) 
	{
		return new BusinessGlossaryService(this).deleteObjectsByAssetAs(assetName, catalogPath, format);
	}
	

	/**
	 * Gets all Asset Types in string format.
	 * @param format Output format.
	 * @return String
	 */
	public String getAllAssetTypesAs(String format)
	{
		return new BusinessGlossaryService(this).getAllAssetTypesAs(format);
	}

	/**
	 * Gets Catalogs for a given Asset Type Name.
	 * @param assetName Asset Type Name.
	 * @param optList Fill metadata options.
	 * @param format Output format.
	 * @return List of string formatted catalogs for a given Asset Type.
	 */
	public String getCatalogsByAssetTypeAs(String assetName, int optList, String format)
	{
		return new BusinessGlossaryService(this).getCatalogsByAssetTypeAs(assetName, optList, format);
	}

	/**
	 * Gets catalogs with the given ids in string format.
	 * @param catalogIds A list of catalog ids.
	 * @param format Output format.
	 * @return List of string formatted catalogs with specified id.
	 */
	public String getCatalogsAs(String catalogIds, String format)
	{
		// Has no optList; the overload below lets the caller choose the fill options.
		return new BusinessGlossaryService(this).getCatalogsAs(catalogIds, format);
	}

	/**
	 * Gets catalogs with the given ids in string format.
	 * @param catalogIds A list of catalog ids.
	 * @param optList Fill options for catalogs metadata.
	 * @param format Output format.
	 * @return List of string formatted catalogs with specified id.
	 */
	public String getCatalogsAs(String catalogIds, int optList, String format)
	{
		return new BusinessGlossaryService(this).getCatalogsAs(catalogIds, optList, format); 
	}

	/**
	 * Gets Catalogs for a given Asset Type id.
	 * @param assetTypeId Asset Type ID.
	 * @param optList Fill metadata options.
	 * @param format Output format.
	 * @return List of string formatted catalogs for a given Asset Type.
	 */
	public String getCatalogsByAssetTypeIdAs(int assetTypeId, int optList, String format)
	{
		return new BusinessGlossaryService(this).getCatalogsByAssetTypeIdAs(assetTypeId,optList, format);
	}

	/**
	 * Gets all catalogs in the Business Glossary Application.
	 * @param optList Fill metadata options
	 * @param format Output format.
	 * @return List of string formatted catalogs
	 */
	public String getAllCatalogsAs(int optList, String format)
	{
		return new BusinessGlossaryService(this).getAllCatalogsAs(optList, format);
	}

	/**
	 * Gets a sub list of catalogs under a given catalog id.
	 * @param parentId Parent Catalog Id.
	 * @param format Output format.
	 * @return List of string formatted object subset based on a parent Catalog id.
	 */
	public String getCatalogsAs(int parentId, String format)
	{
		// Overload that takes a parent id; the String overloads with the same name take catalog
		// ids.
		return new BusinessGlossaryService(this).getCatalogsAs(parentId, format);
	}

	/**
	 * Gets a sub list of catalogs under a given catalog id.
	 * @param parentId Parent Catalog Id.
	 * @param optList Fill metadata options.
	 * @param format Output format.
	 * @return List of string formatted object subset based on a parent Catalog id.
	 */
	public String getCatalogsAs(int parentId, int optList, String format)
	{
		return new BusinessGlossaryService(this).getCatalogsAs(parentId,optList,format);
	}

	/**
	 *  Delete Asset Type metadata
	 * @param assetTypeName Asset Type.
	 * @param format Output format.
	 * @return String formatted request status.
	 */
	public String deleteAssetTypeAs(String assetTypeName, String format)
	{
		// Deletes by name; the int overload further down deletes by id.
		return new BusinessGlossaryService(this).deleteAssetTypeAs(assetTypeName, format);
	}

	/**
	 * Create multiple catalog metadata based on JSON string of Catalogs.
	 * @param catalogs JSON string of Catalogs.
	 * @param optList Fill options for metadata.
	 * @param format Return format.
	 * @return String formatted Request status.
	 */
	public String createCatalogsAs(String catalogs, int optList, String format)
	{
		return new BusinessGlossaryService(this).createCatalogsAs(catalogs, optList, format);
	}

	/**
	 * Update multiple catalog metadata based on JSON string of Catalogs.
	 * @param catalogs JSON string of Catalogs.
	 * @param optList Fill options for metadata.
	 * @param format Return format.
	 * @return String formatted Request status.
	 */
	public String updateCatalogsAs(String catalogs, int optList, String format)
	{
		return new BusinessGlossaryService(this).updateCatalogsAs(catalogs, optList, format);
	}

	/**
	 * Creates Catalog Metadata
	 * @param catalog Catalog in JSON string format
	 * @param format Return format
	 * @return String formatted Request status.
	 */
	public String createCatalogAs(String catalog, String format) 
	{
		return new BusinessGlossaryService(this).createCatalogAs(catalog, format);
	}

	/**
	 * Updates existing Catalog Metadata
	 * @param catalog Catalog in JSON string format
	 * @param format Return format 
	 * @return String formatted Request status.
	 */
	public String updateCatalogAs(String catalog, String format) 
	{
		return new BusinessGlossaryService(this).updateCatalogAs(catalog, format);
	}
	
	/**
	 * Delete an existing Catalog metadata based on a catalogId.
	 * @param catalogId Catalog ID
	 * @param format Return String format
	 * @return String formatted Request status.
	 */
	public String deleteCatalogAs(int catalogId, String format)  
	{
		return new BusinessGlossaryService(this).deleteCatalogAs(catalogId,format);
	}
	/**
	 * Gets an existing Catalog metadata based on a catalogId.
	 * @param catalogId Catalog ID
	 * @param format Return String format
	 * @return String formatted catalog object.
	 */
	public String getCatalogAs(int catalogId, String format)  
	{
		return new BusinessGlossaryService(this).getCatalogAs(catalogId,format);
	}
	/**
	 * Gets an existing catalog metadata information based on the parentCatalogId and catalogName. 
	 * @param objectType BGM Object type.
	 * @param parentCatalogId Parent catalog Id.
	 * @param catalogName catalog name.
	 * @param format Return format.
	 * @return String formatted catalog object.
	 */
	public String getCatalogAs(String objectType, int parentCatalogId, String catalogName, String format) 
	{
		// Reordered for the service, which takes catalogName before parentCatalogId.
		return new BusinessGlossaryService(this).getCatalogAs(objectType, catalogName, parentCatalogId, format);
	}
	
	/**
	 * Gets a catalog id based on the object type and the catalog path
	 * @param objectType BGM object type.
	 * @param catalogPath the catalog path
	 * @param format Return format
	 * @return String formatted catalog id.
	 */
	public String getCatalogIdAs(String objectType, String catalogPath, String format) 
	{
		return new BusinessGlossaryService(this).getCatalogIdAs(objectType, catalogPath, format);
	}
	
	/**
	 * Gets a catalog path based on the object type and the catalog id.
	 * @param objectType BGM object Type.
	 * @param catalogId catalog id.
	 * @param format Return format.
	 * @return String formatted catalog path.
	 */
	public String getCatalogPathAs(String objectType, int catalogId, String format) {
		//Gets readable catalog path name as String
		return new BusinessGlossaryService(this).getCatalogPathAs(objectType,catalogId,format);
	}

	/**
	 * Imports Business Glossary objects into a catalog given by id.
	 * @param objectType BGM object type.
	 * @param catalogId Catalog Id.
	 * @param catImpHelper Catalog import helper in string format.
	 * @param format Return format.
	 * @return String formatted Request status.
	 */
	public String importCatalogAs(String objectType, int catalogId, String catImpHelper, String format)
	{
		// catImpHelper is the import configuration in text form, not a CatalogImportHelper object.
		return new BusinessGlossaryService(this).importCatalogAs(objectType, catalogId, catImpHelper, format);
	}

	/**
	 * Imports Business Glossary objects into a catalog given by path and name.
	 * @param objectType BGM object type.
	 * @param catalogPath Catalog path of parent catalog.
	 * @param catalogName Catalog name of catalog to be imported.
	 * @param catImpHelper Catalog import helper in string format.
	 * @param format Return format.
	 * @return String formatted Request status.
	 */
	public String importCatalogAs(String objectType, String catalogPath, String catalogName, String catImpHelper,
			String format)
	{
		// The parameter order matches the service call here, unlike importCatalog with a catalog
		// path, which reorders.
		return new BusinessGlossaryService(this).importCatalogAs(objectType, catalogPath, catalogName, catImpHelper, format);
	}

	/**
	 * Gets an Asset Type metadata by Asset Type Id.
	 * @param assetTypeId Asset Type Id.
	 * @param format Return Format.
	 * @return String formatted Asset Type metadata object.
	 */
	public String getAssetTypeAs(int assetTypeId, String format) 
	{
		return new BusinessGlossaryService(this).getAssetTypeAs(assetTypeId, format);
	}
	
	/**
	 * Gets an AssetType based on Asset Type Name.
	 * @param typeName Asset Type Name.
	 * @param format Return Format.
	 * @return String formatted Asset Type metadata object.
	 */
	public String getAssetTypeByNameAs(String typeName, String format)
	{
		// Looks up by name; getAssetTypeAs looks up by numeric id.
		return new BusinessGlossaryService(this).getAssetTypeByNameAs(typeName, format); 
	}

	/**
	 * Gets list of Asset Types object metadata in string format.
	 * @param assetTypeIds List of AssetType IDs 
	 * @param format Return format.
	 * @return String formatted Asset Type metadata object.
	 */
	public String getAssetTypesAs(String assetTypeIds, String format)
	{
		return new BusinessGlossaryService(this).getAssetTypesAs(assetTypeIds, format);  
	}
	/**
	 * Create Asset Type Metadata
	 * @param assetType Asset Type metadata in JSON string format
	 * @param format Return format
	 * @return String formatted Request status.
	 */
	public String createAssetTypeAs(String assetType, String format) {
		
		return new BusinessGlossaryService(this).createAssetTypeAs(assetType,format);
	}
	
	/**
	 * Update Asset Type metadata
	 * @param assetType Asset Type metadata.
	 * @param format Return format.
	 * @return String formatted Request status
	 */
	public String updateAssetTypeAs(String assetType, String format)
	{
		return new BusinessGlossaryService(this).updateAssetTypeAs(assetType, format);
	}
	
	/**
	 * Delete Asset Type metadata based on Asset Type Id.
	 * @param AssetTypeId Asset Type ID.
	 * @param format Return format.
	 * @return String formatted Request status.
	 */
	public String deleteAssetTypeAs(int AssetTypeId, String format)
	{
		// The id form of deleteAssetTypeAs; the name form is above.
		return new BusinessGlossaryService(this).deleteAssetTypeAs(AssetTypeId, format);
	}
	
	/**
	 * Get list of assetTypes based on asset type names.
	 * @param typeNames List of Asset Type names.
	 * @param format Return format.
	 * @return String formatted asset type metadata object.
	 */
	public String getAssetTypesByNamesAs(String typeNames, String format)
	{
		return new BusinessGlossaryService(this).getAssetTypesByNamesAs(typeNames, format);
	}
}
