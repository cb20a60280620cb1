/*
 * Publishes glossary operations as a SOAP endpoint named BusinessGlossaryService. Each operation
 * is a thin pass-through to a GlossaryWebService helper: the method builds a fresh helper from the
 * injected WebServiceContext, forwards the header credentials, the output format and its own body
 * arguments, and returns the helper's string unchanged. The endpoint keeps no state besides that
 * context, so nothing here ties one call to another or requires calls in any order. The operations
 * cover publishing of terms, policies, rules and custom objects, management of asset types and
 * catalogs, create, read, update and delete of business objects, and catalog import and export.
 */
package com.ads.services.webservice;

import com.security.GlossaryWebService;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

/**
 * serviceName sets the service name in the published WSDL. Renaming it, any operationName or any
 * WebParam name below changes the wire contract that existing clients are bound to, even if the
 * Java method names stay the same.
 */
@WebService(serviceName="BusinessGlossaryService")
public class BusinessGlossaryService {

	/**
	 * The JAX-WS runtime injects this field; no code here assigns it, so it stays null if the
	 * class is constructed outside the container. It exposes the message context of the request
	 * being served, which is why each helper receives it at call time rather than receiving values
	 * copied from it.
	 */
	@Resource
	private WebServiceContext wsctx;

	// Services Definitions
	@WebMethod(operationName="publishTerm")
	public String publishTerm(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="businessTermId") int businessTermId){
		// The publish operations name their format element outputFormat in lower camel case, while
		// the asset type, catalog and object operations use OutputFormat. XML element names are
		// case-sensitive, so clients must match the case each operation declares. A new helper is
		// built on every call, so nothing the helper holds carries over between requests.
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		// Username and Password are declared with header=true, so they are read from SOAP headers
		// rather than from the body. They are forwarded first, ahead of the body values, in every
		// delegation in this class.
		return webService.publishTerm(userName, password, outputFormat, businessTermId);
	}

	/**
	 * This is the batch form of publishTerm. The term ids arrive as a single string named as a
	 * JSON array and are handed over as raw text. No parsing or validation happens here, so
	 * malformed input is left for the helper to handle.
	 */
	@WebMethod(operationName="publishTerms")
	public String publishTerms(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="businessTermIdsJsonArray") String businessTermIdsJsonArray){
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.publishTerms(userName, password, outputFormat, businessTermIdsJsonArray);
	}

	/**
	 * This operation publishes a single business policy selected by its int id. It has the same
	 * shape as publishTerm: credentials, format and one id.
	 */
	@WebMethod(operationName="publishBusinessPolicy")
	public String publishBusinessPolicy(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="businessPolicyId") int businessPolicyId){
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.publishBusinessPolicy(userName, password, outputFormat, businessPolicyId);
	}
	
	/**
	 * This is the batch form of publishBusinessPolicy. The ids travel as one string and are not
	 * parsed before delegation.
	 */
	@WebMethod(operationName="publishBusinessPolicies")
	public String publishBusinessPolicies(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="businessPolicyIdsJsonArray") String businessPolicyIdsJsonArray){
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.publishBusinessPolicies(userName, password, outputFormat, businessPolicyIdsJsonArray);
	}
	
	/**
	 * This operation publishes a single business rule by int id. It is forwarded exactly like the
	 * other single-item publish operations.
	 */
	@WebMethod(operationName="publishBusinessRule")
	public String publishBusinessRule(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="businessRuleId") int businessRuleId){
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.publishBusinessRule(userName, password, outputFormat, businessRuleId);
	}
	
	/**
	 * This is the batch form of publishBusinessRule. As with the other batch publishes, the id
	 * list is an opaque string at this layer.
	 */
	@WebMethod(operationName="publishBusinessRules")
	public String publishBusinessRules(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="businessRuleIdsJsonArray") String businessRuleIdsJsonArray){
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.publishBusinessRules(userName, password, outputFormat, businessRuleIdsJsonArray);
	}
	
	/**
	 * This operation publishes a single custom object by int id. It is the last of the single-item
	 * publish pairs and follows the same delegation pattern.
	 */
	@WebMethod(operationName="publishCustomObject")
	public String publishCustomObject(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="customObjectId") int customObjectId){
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.publishCustomObject(userName, password, outputFormat, customObjectId);
	}
	
	/**
	 * This is the batch form of publishCustomObject. The id list is passed through as text, and
	 * any checking is left to the helper.
	 */
	@WebMethod(operationName="publishCustomObjects")
	public String publishCustomObjects(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="customObjectIdsJsonArray") String customObjectIdsJsonArray){
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.publishCustomObjects(userName, password, outputFormat, customObjectIdsJsonArray);
	}
	
	/**
	 * The asset type definition arrives as one string in the AssetType element and is forwarded
	 * without being read. Its expected structure is therefore defined entirely by
	 * GlossaryWebService.createAssetType.
	 */
	@WebMethod(operationName="createAssetType")
	public String createAssetType(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetType") String assetType) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.createAssetType(userName, password, outputFormat, assetType);
	}
	
	/**
	 * This operation takes the same AssetType string shape as createAssetType. Any id that selects
	 * the record to change must travel inside that string, because no separate id parameter is
	 * declared.
	 */
	@WebMethod(operationName="updateAssetType")
	public String updateAssetType(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetType") String assetType) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.updateAssetType(userName, password, outputFormat, assetType);
	}
	
	/**
	 * This operation removes an asset type by its int id. deleteAssetTypeByAsset further down
	 * removes one by a string instead.
	 */
	@WebMethod(operationName="deleteAssetType")
	public String deleteAssetType(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetTypeId") int assetTypeId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.deleteAssetType(userName, password, outputFormat, assetTypeId);
	}
	
	/**
	 * This operation looks up one asset type by int id. getAssetTypeByName is the name-keyed
	 * counterpart.
	 */
	@WebMethod(operationName="getAssetType")
	public String getAssetType(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetTypeId") int assetTypeId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getAssetType(userName, password, outputFormat, assetTypeId);
	}
	
	/**
	 * This operation looks up one asset type by the Name element rather than by id. It delegates
	 * to the helper method of the same name.
	 */
	@WebMethod(operationName="getAssetTypeByName")
	public String getAssetTypeByName(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="Name") String name) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getAssetTypeByName(userName, password, outputFormat, name);
	}
	
	/**
	 * This operation takes several asset type ids packed into one AssetTypeIds string. The string
	 * is delegated without being split here.
	 */
	@WebMethod(operationName="getAssetTypes")
	public String getAssetTypes(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetTypeIds") String assetTypeIds) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getAssetTypes(userName, password, outputFormat, assetTypeIds);
	}
	
	/**
	 * This operation is the name-keyed counterpart of getAssetTypes. All names travel in the
	 * single AssetTypeNames string.
	 */
	@WebMethod(operationName="getAssetTypesByNames")
	public String getAssetTypesByNames(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetTypeNames") String assetTypeNames) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getAssetTypesByNames(userName, password, outputFormat, assetTypeNames);
	}
	
	/**
	 * The catalog definition is one opaque string, as with createAssetType. createCatalogs near
	 * the end of the class accepts several catalogs plus a FillOptions value.
	 */
	@WebMethod(operationName="createCatalog")
	public String createCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="Catalog") String catalog) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.createCatalog(userName, password, outputFormat, catalog);
	}
	
	/**
	 * The body element here is named CatalogDetails, not Catalog as in createCatalog. Clients must
	 * therefore use a different element name for update than for create.
	 */
	@WebMethod(operationName="updateCatalog")
	public String updateCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="CatalogDetails") String catalogDetails) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.updateCatalog(userName, password, outputFormat, catalogDetails);
	}
	
	/**
	 * This operation removes one catalog by int id. Whatever happens to objects inside the catalog
	 * is decided by the helper, not here.
	 */
	@WebMethod(operationName="deleteCatalog")
	public String deleteCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="CatalogId") int catalogId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.deleteCatalog(userName, password, outputFormat, catalogId);
	}
	
	/**
	 * This operation reads one catalog by int id. Unlike getCatalogs, it takes no FillOptions
	 * parameter.
	 */
	@WebMethod(operationName="getCatalog")
	public String getCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="CatalogId") int catalogId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getCatalog(userName, password, outputFormat, catalogId);
	}
	
	/**
	 * This operation finds a catalog by name under a parent catalog, scoped by objectType. The
	 * request order is objectType, ParentCatalogId, Name. It delegates to findCatalog rather than
	 * to a method named after the operation.
	 */
	@WebMethod(operationName="getCatalogByName")
	public String getCatalogByName(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="objectType") String objectType, @XmlElement(required = true) @WebParam(name="ParentCatalogId") int parentCatalogId, @XmlElement(required = true) @WebParam(name="Name") String name) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		// findCatalog receives the name before the parent id, the reverse of the request order.
		// Because one is a String and the other an int, an accidental swap while editing fails to
		// compile instead of passing wrong data.
		return webService.findCatalog(userName, password, outputFormat, objectType, name, parentCatalogId);
	}


	/**
	 * This operation resolves a catalog path string, scoped by ObjectType, to a catalog id.
	 * getCatalogPath performs the reverse mapping from id to path.
	 */
	@WebMethod(operationName="getCatalogId")
	public String getCatalogId(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="ObjectType") String objectType, @XmlElement(required = true) @WebParam(name="CatalogPath") String catalogPath) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getCatalogId(userName, password, outputFormat, objectType, catalogPath);
	}

	/**
	 * This operation reads several catalogs from one CatalogIds string. FillOptions here carries
	 * no XmlElement required marker, unlike the FillOptions of getAllCatalogs and the bulk catalog
	 * operations.
	 */
	@WebMethod(operationName="getCatalogs")
	public String getCatalogs(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="CatalogIds") String catalogIds, @WebParam(name="FillOptions") int fillOptions) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getCatalogs(userName, password, outputFormat, catalogIds, fillOptions);
	}
	
	/**
	 * The operation is published as getChildCatalogs but delegates to getCatalogsPage, passing the
	 * parent catalogId and FillOptions. Keep this mapping in mind when searching the helper for
	 * its behaviour.
	 */
	@WebMethod(operationName="getChildCatalogs")
	public String getChildCatalogs(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="CatalogId") int catalogId, @WebParam(name="FillOptions") int fillOptions) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getCatalogsPage(userName, password, outputFormat, catalogId, fillOptions);
	}


	/**
	 * This operation turns a catalog id back into its path text for the given ObjectType. It is
	 * the inverse lookup of getCatalogId.
	 */
	@WebMethod(operationName="getCatalogPath")
	public String getCatalogPath(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="ObjectType") String objectType, @XmlElement(required = true) @WebParam(name="CatalogId") int catalogId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getCatalogPath(userName, password, outputFormat, objectType, catalogId);
	}

	/**
	 * This operation imports into an existing catalog identified by int id. CatalogImportHelper is
	 * an opaque string carrying the import payload and is forwarded last.
	 */
	@WebMethod(operationName="importCatalog")
	public String importCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="ObjectType") String objectType,
			@XmlElement(required = true) @WebParam(name="CatalogId") int catalogId,
			@XmlElement(required = true) @WebParam(name="CatalogImportHelper") String catalogImportHelper) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.importCatalog(userName, password, outputFormat, objectType, catalogId, catalogImportHelper);
	}

	/**
	 * This operation imports by locating the target through CatalogPath and CatalogName rather
	 * than an id. It delegates to importCatalogDetailed, and its argument order matches the
	 * request order exactly.
	 */
	@WebMethod(operationName="importCatalogIn")
	public String importCatalogIn(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="ObjectType") String objectType,
			@XmlElement(required = true) @WebParam(name="CatalogPath") String catalogPath,
			@XmlElement(required = true) @WebParam(name="CatalogName") String catalogName,
			@XmlElement(required = true) @WebParam(name="CatalogImportHelper") String catalogImportHelper) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.importCatalogDetailed(userName, password, outputFormat, objectType, catalogPath, catalogName, catalogImportHelper);
	}

	/**
	 * This operation creates one business object of the given NodeType from the BusinessObject
	 * string. Which node types are accepted is decided by the helper; this layer forwards the
	 * value unchecked.
	 */
	@WebMethod(operationName="createObject")
	public String createObject(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObject") String businessObject) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.createObject(userName, password, outputFormat, nodeType, businessObject);
	}

	/**
	 * This is the batch form of createObject. Every object in BusinessObjects is sent under a
	 * single NodeType.
	 */
	@WebMethod(operationName="createObjects")
	public String createObjects(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObjects") String businessObjects) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.createObjects(userName, password, outputFormat, nodeType, businessObjects);
	}

	/**
	 * This operation updates one object and takes the same parameters as createObject. The object
	 * to update must be identified inside the BusinessObject string, since no id parameter is
	 * declared.
	 */
	@WebMethod(operationName="updateObject")
	public String updateObject(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObject") String businessObject) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.updateObject(userName, password, outputFormat, nodeType, businessObject);
	}

	/**
	 * This is the batch form of updateObject. It shares one NodeType across all objects in the
	 * BusinessObjects string.
	 */
	@WebMethod(operationName="updateObjects")
	public String updateObjects(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObjects") String businessObjects) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.updateObjects(userName, password, outputFormat, nodeType, businessObjects);
	}

	/**
	 * This operation reads one object by NodeType and int ObjectId. Note the element is ObjectId
	 * here but BusinessObjectId in getObjectName and deleteObject.
	 */
	@WebMethod(operationName="getObject")
	public String getObject(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="ObjectId") int objectId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getObject(userName, password, outputFormat, nodeType, objectId);
	}

	/**
	 * This operation reads several objects of one NodeType. The ids travel together in the
	 * BusinessObjectIds string.
	 */
	@WebMethod(operationName="getObjects")
	public String getObjects(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObjectIds") String businessObjectIds) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getObjects(userName, password, outputFormat, nodeType, businessObjectIds);
	}

	/**
	 * This operation lists the objects of a NodeType held in the catalog with the given int id.
	 */
	@WebMethod(operationName="getObjectsByCatalog")
	public String getObjectsByCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="CatalogId") int catalogId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getObjectsByCatalog(userName, password, outputFormat, nodeType, catalogId);
	}

	/**
	 * This operation lists objects by AssetName and CatalogPath instead of NodeType and catalog
	 * id. It takes no NodeType parameter at all.
	 */
	@WebMethod(operationName="getObjectsByAsset")
	public String getObjectsByAsset(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="AssetName") String assetName,
			@XmlElement(required = true) @WebParam(name="CatalogPath") String catalogPath) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getObjectsByAsset(userName, password, outputFormat, assetName, catalogPath);
	}

	/**
	 * This operation resolves an object name within a catalog to its id. The name comes last in
	 * both the request and the delegated call.
	 */
	@WebMethod(operationName="getObjectId")
	public String getObjectId(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="CatalogId") int catalogId,
			@XmlElement(required = true) @WebParam(name="BusinessObjectName") String businessObjectName) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getObjectId(userName, password, outputFormat, nodeType, catalogId, businessObjectName);
	}

	/**
	 * The published operation name and the Java method are both geObjectIdByAsset, while the
	 * helper method is getObjectIdByAsset. Clients must call the operation by its published name,
	 * and renaming either one changes the contract.
	 */
	@WebMethod(operationName="geObjectIdByAsset")
	public String geObjectIdByAsset(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="AssetName") String assetName,
			@XmlElement(required = true) @WebParam(name="CatalogPath") String catalogPath,
			@XmlElement(required = true) @WebParam(name="BusinessObjectName") String businessObjectName) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getObjectIdByAsset(userName, password, outputFormat, assetName, catalogPath, businessObjectName);
	}

	/**
	 * This operation is the reverse of getObjectId: it returns the name of the object with the
	 * given NodeType and id.
	 */
	@WebMethod(operationName="getObjectName")
	public String getObjectName(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObjectId") int businessObjectId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getObjectName(userName, password, outputFormat, nodeType, businessObjectId);
	}

	/**
	 * This operation exports the catalog with the given id in the requested output format.
	 */
	@WebMethod(operationName="exportCatalog")
	public String exportCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="CatalogId") int catalogId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.exportCatalog(userName, password, outputFormat, catalogId);
	}

	/**
	 * This operation exports a catalog located by AssetName and CatalogPath rather than by id.
	 */
	@WebMethod(operationName="exportCatalogByAsset")
	public String exportCatalogByAsset(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetName") String assetName, @XmlElement(required = true) @WebParam(name="CatalogPath") String catalogPath) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.exportCatalogByAsset(userName, password, outputFormat, assetName, catalogPath);
	}

	/**
	 * This operation deletes one object of a NodeType by its int BusinessObjectId.
	 */
	@WebMethod(operationName="deleteObject")
	public String deleteObject(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObjectId") int businessObjectId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.deleteObject(userName, password, outputFormat, nodeType, businessObjectId);
	}

	/**
	 * This is the batch form of deleteObject. The ids are carried as one unparsed
	 * BusinessObjectIds string.
	 */
	@WebMethod(operationName="deleteObjects")
	public String deleteObjects(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="BusinessObjectIds") String businessObjectIds) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.deleteObjects(userName, password, outputFormat, nodeType, businessObjectIds);
	}

	/**
	 * This operation deletes the objects of a NodeType inside one catalog. The catalog itself is
	 * not passed to deleteCatalog.
	 */
	@WebMethod(operationName="deleteObjectsByCatalog")
	public String deleteObjectsByCatalog(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="NodeType") String nodeType,
			@XmlElement(required = true) @WebParam(name="CatalogId") int catalogId) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.deleteObjectsByCatalog(userName, password, outputFormat, nodeType, catalogId);
	}

	/**
	 * This operation deletes objects located by AssetName and CatalogPath. Like getObjectsByAsset,
	 * it takes no NodeType.
	 */
	@WebMethod(operationName="deleteObjectsByAsset")
	public String deleteObjectsByAsset(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="AssetName") String assetName,
			@XmlElement(required = true) @WebParam(name="CatalogPath") String catalogPath) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.deleteObjectsByAsset(userName, password, outputFormat, assetName, catalogPath);
	}
	
	/**
	 * This operation takes only credentials and format, and returns every asset type the helper
	 * reports.
	 */
	@WebMethod(operationName="getAllAssetTypes")
	public String getAllAssetTypes(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password,
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getAllAssetTypes(userName, password, outputFormat);
	}
	
	/**
	 * This operation returns all catalogs. It takes a FillOptions value that is marked required,
	 * unlike the FillOptions of getCatalogs and getChildCatalogs.
	 */
	@WebMethod(operationName="getAllCatalogs")
	public String getAllCatalogs(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, 
			@XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name="FillOptions") int fillOptions) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getAllCatalogs(userName, password, outputFormat, fillOptions);
	}
	
	/**
	 * This operation lists catalogs belonging to the asset type named AssetTypeName, shaped by
	 * FillOptions.
	 */
	@WebMethod(operationName = "getCatalogsByAssetType")
	public String getCatalogsByAssetType(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetTypeName") String assetTypeName, @XmlElement(required = true) @WebParam(name="FillOptions") int fillOptions) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getCatalogsByAssetType(userName, password, outputFormat, assetTypeName, fillOptions);
	}
	
	/**
	 * This operation is the id-keyed counterpart of getCatalogsByAssetType and takes the same
	 * FillOptions value.
	 */
	@WebMethod(operationName = "getCatalogsByAssetTypeId")
	public String getCatalogsByAssetTypeId(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetTypeId") int assetTypeId, @XmlElement(required = true) @WebParam(name="FillOptions") int fillOptions) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.getCatalogsByAssetTypeId(userName, password, outputFormat, assetTypeId, fillOptions);
	}
	
	/**
	 * The operation is published as deleteAssetTypeByAsset but delegates to deleteAssetTypeByName,
	 * forwarding the AssetType string as the key. deleteAssetType above is the int-id variant.
	 */
	@WebMethod(operationName = "deleteAssetTypeByAsset")
	public String deleteAssetTypeByAsset(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="AssetType") String assetType) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.deleteAssetTypeByName(userName, password, outputFormat, assetType);
	}
	
	/**
	 * This operation creates several catalogs from one Catalogs string. Unlike createCatalog, it
	 * also forwards a required FillOptions value.
	 */
	@WebMethod(operationName="createCatalogs")
	public String createCatalogs(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="Catalogs") String catalogs, @XmlElement(required = true)@WebParam(name = "FillOptions") int fillOptions) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.createCatalogs(userName, password, outputFormat, catalogs, fillOptions);
	}
	
	/**
	 * This operation updates several catalogs from one Catalogs string plus FillOptions. Its body
	 * element is Catalogs, whereas updateCatalog uses CatalogDetails.
	 */
	@WebMethod(operationName="updateCatalogs")
	public String updateCatalogs(@WebParam(header=true, name="Username") String userName, @WebParam(header=true, name="Password") String password, @XmlElement(required = true) @WebParam(name="OutputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name="Catalogs") String catalogs, @XmlElement(required = true)@WebParam(name = "FillOptions") int fillOptions) {
		GlossaryWebService webService = new GlossaryWebService(wsctx);
		return webService.updateCatalogs(userName, password, outputFormat, catalogs, fillOptions);
	}
}
