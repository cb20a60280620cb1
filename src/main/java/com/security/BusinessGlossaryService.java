/*
 * Exposes the business glossary to API callers as typed methods plus JSON-text "As" wrappers.
 * Object methods switch on Node.NodeType: terms, rules and policies go to their own service,
 * manager or helper, and every other type is handled as a custom object; results are turned into
 * API beans through the shared fill helper. Catalogs are found by walking a slash-separated name
 * path down from the root, while code set assignments of business terms are read and written here
 * directly with SQL loaded by key. Each "As" wrapper parses its text with the shared lenient
 * mapper, calls the typed method, and hands the result to output. Bulk methods keep going past
 * individual failures and gather their messages into one status.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The business glossary API behind BusinessGlossaryUtil (and the web services built on it): asset
 * types, catalogs, glossary objects (terms, rules, policies, custom objects) and their publishing,
 * catalog export, and the code sets assigned to business terms. The work is done by the
 * glossary's managers and DAOs for the util's user. Each "...As" method takes and gives JSON text
 * ("xml" as format gives XML): its result, or the error message, under "Output".
 */
public class BusinessGlossaryService {

	/**
	 * Shared by every method; failures that are caught and turned into statuses or empty results
	 * are logged here with only the exception message.
	 */
	private static final Logger logger = LogManager.getLogger(BusinessGlossaryService.class.getName());

	/**
	 * Set once by the constructor; it supplies the user that every manager, helper and service
	 * built below acts for.
	 */
	public final BusinessGlossaryUtil businessGlossaryUtil;

	/**
	 * Lenient on input: JSON fields the target bean does not declare are skipped instead of
	 * failing the read. The same mapper also serializes results in output, so both directions use
	 * one configuration.
	 */
	private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/** The same util under the name the API utils use (user, permission messages). */
	public final BusinessGlossaryUtil util;

	/**
	 * Both public fields point at the same util, so callers may read either name.
	 */
	public BusinessGlossaryService(BusinessGlossaryUtil businessGlossaryUtil) {
		this.businessGlossaryUtil = businessGlossaryUtil;
		this.util = businessGlossaryUtil;
	}

	/**
	 * Null when the service was built without a util; that null is then passed on to each manager
	 * constructor.
	 */
	private UserDetails user() {
		return businessGlossaryUtil == null ? null : businessGlossaryUtil.getUserDetails();
	}

	// ================================================================== output helpers

	private String output(Object result, String format) {
		// The result always sits under the single key "Output", whether it is a bean, a list, a
		// plain value or an error message.
		JSONObject out = new JSONObject();
		try {
			// Jackson is used for the serialization so bean getters become fields; the text is
			// then re-parsed into org.json types so it nests as an object or array instead of
			// being embedded as a quoted string.
			String json = mapper.writeValueAsString(result);
			// Only text starting with "{" or "[" is re-parsed. Anything else keeps the original
			// value: an int 5 is put as 5, a String as itself, and a null result (serialized as
			// "null") stays null and becomes JSONObject.NULL on the next line.
			Object value = json.startsWith("{") ? new JSONObject(json) : json.startsWith("[") ? new JSONArray(json) : result;
			out.put("Output", value == null ? JSONObject.NULL : value);
		} catch (IOException | RuntimeException e) {
			// A serialization or parse failure does not escape; its message replaces the result
			// under "Output".
			out.put("Output", e.getMessage());
		}
		// The comparison ignores case, so "XML" also converts; null or any other format gives the
		// JSON text.
		if ("xml".equalsIgnoreCase(format)) {
			return XmlConverter.jsonToXml(out.toString());
		}
		return out.toString();
	}

	/**
	 * Used by the "As" wrappers when their input text cannot be read; the caller gets a failed
	 * RequestStatus carrying the exception message, formatted like any other result.
	 */
	private String failure(Exception e, String format) {
		logger.error("Business glossary API call failed : {}", e.getMessage());
		return output(new RequestStatus(false, e.getMessage()), format);
	}

	/**
	 * Reads a JSON array of numbers, for example "[4, 9]" gives [4, 9]; text that is not such an
	 * array throws the IOException the wrappers pass to failure.
	 */
	private List<Integer> idList(String json) throws IOException {
		return mapper.readValue(json, new TypeReference<List<Integer>>() {
		});
	}

	private static Node.NodeType nodeType(String name) {
		return Node.NodeType.getNodeType(name);
	}

	// ================================================================== conversions

	private static void fill(BusinessObject object, int id, String name, String definition, String description, int catalogId,
			String workflowStatus) {
		// Copies the six fields that terms, rules, policies and custom objects share; each to...
		// converter below adds only what its type needs beyond them.
		object.setId(id);
		object.setName(name);
		object.setDefinition(definition);
		object.setDescription(description);
		object.setCatalogId(catalogId);
		object.setWorkflowStatus(workflowStatus);
	}

	private static BusinessTerm toTerm(BusinessTermVo vo) {
		BusinessTerm term = new BusinessTerm();
		fill(term, vo.getBusinessTermId(), vo.getBusinessTermName(), vo.getDefinition(), vo.getDescription(), vo.getCatalogId(), vo.getWorkflowStatus());
		return term;
	}

	private static BusinessPolicy toPolicy(BusinessPolicyForm form) {
		BusinessPolicy policy = new BusinessPolicy();
		fill(policy, form.getId(), form.getName(), form.getDefinition(), form.getDescription(), form.getCatalogId(), form.getWorkflowStatus());
		return policy;
	}

	private static BusinessRule toRule(BusinessRuleForm form) {
		BusinessRule rule = new BusinessRule();
		fill(rule, form.getId(), form.getName(), form.getDefinition(), form.getDescription(), form.getCatalogId(), form.getWorkflowStatus());
		return rule;
	}

	private static CustomObject toCustomObject(CustomObjectForm form) {
		CustomObject object = new CustomObject();
		fill(object, form.getId(), form.getName(), form.getDefinition(), form.getDescription(), form.getCatalogId(), form.getWorkflowStatus());
		// Custom objects also carry their object type id, which createObject(BusinessObject) and
		// deleteObject(BusinessObject) later use to pick the node type.
		object.setObjectTypeId(form.getObjectTypeId());
		return object;
	}

	/**
	 * The term and policy lookups take ids as text; a null id would come out as "null".
	 */
	private static List<String> strings(List<Integer> ids) {
		List<String> list = new ArrayList<>();
		for (Integer id : ids) {
			list.add(String.valueOf(id));
		}
		return list;
	}

	// ================================================================== glossary objects

	/** The objects of the type with the given ids; offset and limit page them (0 and 0 for all). */
	public final List<BusinessObject> getObjects(Node.NodeType nodeType, List<Integer> objectIds, int offset, int limit) {
		// A null or empty id list returns an empty list at once, so none of the lookups below run
		// with no ids.
		List<BusinessObject> objects = new ArrayList<>();
		if (objectIds == null || objectIds.isEmpty()) {
			return objects;
		}
		switch (nodeType) {
		case BGM_TERM:
			// The term lookup is given the ids as text and the limit before the offset.
			for (BusinessTermVo vo : BusinessTermService.getBusinessTermsByIds(strings(objectIds), limit, offset)) {
				objects.add(toTerm(vo));
			}
			break;
		case BGM_RULE:
			// Rules come back from the manager already as API beans, so they are added without
			// conversion.
			objects.addAll(BusinessRuleManager.getBusinessRulesByIds(objectIds, limit, offset));
			break;
		case BGM_POLICY:
			for (BusinessPolicyForm form : BusinessPolicyHelper.getBusinessPoliciesByIds(strings(objectIds), 0, limit)) {
				objects.add(toPolicy(form));
			}
			break;
		default:
			// Custom objects are fetched one id at a time with a fresh manager each; ids that
			// resolve to nothing are skipped, and offset and limit play no part in this branch.
			for (Integer id : objectIds) {
				CustomObjectForm form = new CustomObjectManager(user()).getCustomObject(id);
				if (form != null) {
					objects.add(toCustomObject(form));
				}
			}
		}
		return objects;
	}

	public final List<BusinessObject> getBusinessObjects(Node.NodeType nodeType, List<Integer> objectIds, int offset, int limit) {
		return getObjects(nodeType, objectIds, offset, limit);
	}

	/** One object, or null. */
	public final BusinessObject getObject(Node.NodeType nodeType, int objectId) {
		// Reuses the list lookup with one id and no paging; an unknown id yields an empty list and
		// so null.
		List<BusinessObject> objects = getObjects(nodeType, Collections.singletonList(objectId), 0, 0);
		return objects.isEmpty() ? null : objects.get(0);
	}

	public final BusinessObject getBusinessObject(Node.NodeType nodeType, int objectId) {
		return getObject(nodeType, objectId);
	}

	/** The objects of the type in the catalog. */
	public final List<BusinessObject> getObjects(Node.NodeType nodeType, int catalogId, int offset, int limit) {
		List<BusinessObject> objects = new ArrayList<>();
		// Terms take a different route from the other types: their ids are collected from the
		// catalog listing and then fed to the id lookup, which does the conversion and the paging.
		switch (nodeType) {
		case BGM_TERM:
			BusinessTermForm search = new BusinessTermForm();
			search.setCatalogId(catalogId);
			List<Integer> termIds = new ArrayList<>();
			for (BusinessTermForm form : BusinessGlossaryCatalogService.listBusinessTerms(search)) {
				termIds.add(form.getBusinessTermId());
			}
			return getObjects(nodeType, termIds, offset, limit);
		case BGM_RULE:
			// The rule list is read for the whole catalog; offset and limit are not passed to it.
			for (BusinessRuleForm form : BusinessRuleManager.getBusinessRuleList(catalogId)) {
				objects.add(toRule(form));
			}
			break;
		case BGM_POLICY:
			// Policies are fetched with the paging values followed by 0 and two empty JSON
			// objects.
			for (BusinessPolicyForm form : new BusinessPolicyHelper(user()).fetchBusinessPolicies(catalogId, offset, limit, 0, new JSONObject(),
					new JSONObject())) {
				objects.add(toPolicy(form));
			}
			break;
		default:
			for (CustomObjectForm form : new CustomObjectManager(user()).listCustomObjects(catalogId, 0, offset, new JSONObject(), new JSONObject())) {
				objects.add(toCustomObject(form));
			}
		}
		return objects;
	}

	/** The objects of the named asset type in the catalog at the path. */
	public final List<BusinessObject> getObjects(String assetName, String catalogPath) {
		// An unknown asset type name returns an empty list rather than null.
		AssetType assetType = getAssetType(assetName);
		if (assetType == null) {
			return new ArrayList<>();
		}
		// The asset type's object type id picks both the catalog type used to resolve the path and
		// the node type; a path that does not resolve gives -1, which is then used as the catalog
		// id.
		int catalogId = getCatalogId(assetType.getObjectTypeId(), catalogPath);
		return getObjects(Node.NodeType.getNodeType(assetType.getObjectTypeId()), catalogId, 0, 0);
	}

	/** The id of the named object of the type in the catalog, or -1. */
	public final int getObjectId(Node.NodeType nodeType, int catalogId, String name) {
		// Names are compared without case and the first match wins; objects with a null name never
		// match. Every object of the catalog is loaded for the search.
		for (BusinessObject object : getObjects(nodeType, catalogId, 0, 0)) {
			if (object.getName() != null && object.getName().equalsIgnoreCase(name)) {
				return object.getId();
			}
		}
		return -1;
	}

	/**
	 * Same search as above, with the catalog found through the asset name and path.
	 */
	public final int getObjectId(String assetName, String catalogPath, String name) {
		for (BusinessObject object : getObjects(assetName, catalogPath)) {
			if (object.getName() != null && object.getName().equalsIgnoreCase(name)) {
				return object.getId();
			}
		}
		return -1;
	}

	public final String getObjectName(Node.NodeType nodeType, int objectId) {
		BusinessObject object = getObject(nodeType, objectId);
		return object == null ? null : object.getName();
	}

	/** Creates the object with the manager of its type; the status's user object is the new id. */
	public final RequestStatus createObject(Node.NodeType nodeType, BusinessObject object) {
		// Only name, definition, description and catalog (plus object type for custom objects) are
		// copied into the form; the bean's id and workflow status are not used when creating.
		switch (nodeType) {
		case BGM_TERM:
			BusinessTermForm term = new BusinessTermForm();
			term.setBusinessTermName(object.getName());
			term.setDefinition(object.getDefinition());
			term.setDescription(object.getDescription());
			term.setCatalogId(object.getCatalogId());
			return new BusinessTermService(user()).createBusinessTerm(term);
		case BGM_RULE:
			BusinessRuleForm rule = new BusinessRuleForm();
			rule.setName(object.getName());
			rule.setDefinition(object.getDefinition());
			rule.setDescription(object.getDescription());
			rule.setCatalogId(object.getCatalogId());
			return new BusinessRuleManager(user()).createBusinessRule(rule);
		case BGM_POLICY:
			BusinessPolicyForm policy = new BusinessPolicyForm();
			policy.setName(object.getName());
			policy.setDefinition(object.getDefinition());
			policy.setDescription(object.getDescription());
			policy.setCatalogId(object.getCatalogId());
			return new BusinessPolicyHelper(user()).createBusinessPolicy(policy);
		default:
			CustomObjectForm custom = new CustomObjectForm();
			custom.setName(object.getName());
			custom.setDefinition(object.getDefinition());
			custom.setDescription(object.getDescription());
			custom.setCatalogId(object.getCatalogId());
			custom.setObjectTypeId(object.getObjectTypeId());
			return new CustomObjectManager(user()).createCustomObject(null, true, custom);
		}
	}

	/**
	 * The node type is derived from the bean's own object type id.
	 */
	public final RequestStatus createObject(BusinessObject object) {
		return createObject(Node.NodeType.getNodeType(object.getObjectTypeId()), object);
	}

	/** Creates each object; the status fails when any fails, with the failures' messages. */
	public final RequestStatus createObjects(Node.NodeType nodeType, List<BusinessObject> objects) {
		// Starts as a success and turns to failure at the first failing object, but the loop never
		// stops early. An empty list gives a success with an empty id list.
		RequestStatus status = new RequestStatus(true);
		List<Object> ids = new ArrayList<>();
		for (BusinessObject object : objects) {
			RequestStatus one = createObject(nodeType, object);
			// Each call's user object is kept in input order, failed ones included, so ids line up
			// with the given objects.
			ids.add(one.getUserObject());
			if (!one.isRequestSuccess()) {
				status.setRequestSuccess(false);
				status.addStatusMessage(one.getStatusMessage());
			}
		}
		status.setUserObject(ids);
		return status;
	}

	/** Updates the object's name, definition, description and catalog. */
	public final RequestStatus updateObject(Node.NodeType nodeType, BusinessObject object) {
		// Each branch loads the stored object first and overwrites only name, definition and
		// description, so every other stored field is kept; an unknown id returns a failed status
		// without writing.
		switch (nodeType) {
		case BGM_TERM:
			BusinessTermVo term = BusinessTermService.fetchBusinessTerm(object.getId());
			if (term == null) {
				return new RequestStatus(false, "Invalid business term id");
			}
			term.setBusinessTermName(object.getName());
			term.setDefinition(object.getDefinition());
			term.setDescription(object.getDescription());
			// The catalog is changed only for terms and only when the bean carries a positive
			// catalog id; a 0 leaves the term where it is.
			if (object.getCatalogId() > 0) {
				term.setCatalogId(object.getCatalogId());
			}
			return new BusinessTermService(user()).updateBusinessTerm(term, false);
		case BGM_RULE:
			BusinessRuleForm rule = BusinessRuleManager.getBusinessRuleDetails(object.getId());
			if (rule == null) {
				return new RequestStatus(false, "Invalid business rule id");
			}
			rule.setName(object.getName());
			rule.setDefinition(object.getDefinition());
			rule.setDescription(object.getDescription());
			// The flag passed to the update differs by type: false for terms and rules, true for
			// policies and custom objects.
			return new BusinessRuleManager(user()).updateBusinessRule(rule, false);
		case BGM_POLICY:
			BusinessPolicyForm policy = BusinessPolicyHelper.getBusinessPolicyDetails(object.getId());
			if (policy == null) {
				return new RequestStatus(false, "Invalid business policy id");
			}
			policy.setName(object.getName());
			policy.setDefinition(object.getDefinition());
			policy.setDescription(object.getDescription());
			return new BusinessPolicyHelper(user()).updateBusinessPolicy(policy, true);
		default:
			CustomObjectManager manager = new CustomObjectManager(user());
			CustomObjectForm custom = manager.getCustomObject(object.getId());
			if (custom == null) {
				return new RequestStatus(false, "Invalid custom object id");
			}
			custom.setName(object.getName());
			custom.setDefinition(object.getDefinition());
			custom.setDescription(object.getDescription());
			return manager.updateCustomObject(custom, true);
		}
	}

	public final RequestStatus updateObjects(Node.NodeType nodeType, List<BusinessObject> objects) {
		// Same gathering as createObjects: every object is tried and the failures' messages are
		// added to one status.
		RequestStatus status = new RequestStatus(true);
		for (BusinessObject object : objects) {
			RequestStatus one = updateObject(nodeType, object);
			if (!one.isRequestSuccess()) {
				status.setRequestSuccess(false);
				status.addStatusMessage(one.getStatusMessage());
			}
		}
		return status;
	}

	public final RequestStatus deleteObject(Node.NodeType nodeType, int objectId) {
		switch (nodeType) {
		case BGM_TERM:
			// Terms are deleted through the bulk delete, given this one id as text.
			return new BusinessTermService(user()).deleteBusinessTerms(null, false, Collections.singletonList(String.valueOf(objectId)));
		case BGM_RULE:
			return new BusinessRuleManager(user()).deleteBusinessRule(objectId);
		case BGM_POLICY:
			return new BusinessPolicyHelper(user()).deleteBusinessPolicy(objectId);
		default:
			return new CustomObjectManager(user()).deleteCustomObject(objectId);
		}
	}

	/**
	 * The node type comes from the bean's object type id, so a list can mix types.
	 */
	public final RequestStatus deleteObject(BusinessObject object) {
		return deleteObject(Node.NodeType.getNodeType(object.getObjectTypeId()), object.getId());
	}

	public final RequestStatus deleteObjects(Node.NodeType nodeType, List<Integer> objectIds) {
		// An empty id list returns a success without deleting anything.
		RequestStatus status = new RequestStatus(true);
		for (Integer id : objectIds) {
			RequestStatus one = deleteObject(nodeType, id);
			if (!one.isRequestSuccess()) {
				status.setRequestSuccess(false);
				status.addStatusMessage(one.getStatusMessage());
			}
		}
		return status;
	}

	/** Deletes every object of the type in the catalog. */
	public final RequestStatus deleteObjects(Node.NodeType nodeType, int catalogId) {
		// The ids are gathered before any deletion so the catalog listing is read once, before it
		// changes.
		List<Integer> ids = new ArrayList<>();
		for (BusinessObject object : getObjects(nodeType, catalogId, 0, 0)) {
			ids.add(object.getId());
		}
		return deleteObjects(nodeType, ids);
	}

	public final RequestStatus deleteObjects(String assetName, String catalogPath) {
		// Each object is deleted through the bean form, so its own object type picks the manager.
		List<BusinessObject> objects = getObjects(assetName, catalogPath);
		RequestStatus status = new RequestStatus(true);
		for (BusinessObject object : objects) {
			RequestStatus one = deleteObject(object);
			if (!one.isRequestSuccess()) {
				status.setRequestSuccess(false);
				status.addStatusMessage(one.getStatusMessage());
			}
		}
		return status;
	}

	// ------------------------------------------------------------------ publishing

	public final RequestStatus publishTerms(List<Integer> termIds) {
		// The flag is passed to the term service on every call from here.
		return BusinessTermService.publishBusinessTerms(termIds, true);
	}

	public final RequestStatus publishTerm(int termId) {
		return publishTerms(Collections.singletonList(termId));
	}

	public final RequestStatus publishBusinessRules(List<Integer> ruleIds) {
		// Each form carries only the id and the publish flag "Y"; the DAO update receives all of
		// them in one list.
		List<BusinessRuleForm> forms = new ArrayList<>();
		for (Integer id : ruleIds) {
			BusinessRuleForm form = new BusinessRuleForm();
			form.setId(id);
			form.setPublish("Y");
			forms.add(form);
		}
		return BusinessRuleDao.updatePublishStatus(forms);
	}

	public final RequestStatus publishBusinessRule(int ruleId) {
		return publishBusinessRules(Collections.singletonList(ruleId));
	}

	public final RequestStatus publishBusinessPolicies(List<Integer> policyIds) {
		// Built the same way as the rule forms: id plus publish "Y" for each policy.
		List<BusinessPolicyForm> forms = new ArrayList<>();
		for (Integer id : policyIds) {
			BusinessPolicyForm form = new BusinessPolicyForm();
			form.setId(id);
			form.setPublish("Y");
			forms.add(form);
		}
		return BusinessPolicyDao.updatePublishStatus(forms);
	}

	public final RequestStatus publishBusinessPolicy(int policyId) {
		return publishBusinessPolicies(Collections.singletonList(policyId));
	}

	public final RequestStatus publishCustomObjects(List<Integer> objectIds) {
		// Custom objects take the publish flag as a boolean rather than "Y".
		List<CustomObjectForm> forms = new ArrayList<>();
		for (Integer id : objectIds) {
			CustomObjectForm form = new CustomObjectForm();
			form.setId(id);
			form.setPublish(true);
			forms.add(form);
		}
		return CustomObjectDao.updatePublishStatus(forms);
	}

	public final RequestStatus publishCustomObject(int objectId) {
		return publishCustomObjects(Collections.singletonList(objectId));
	}

	// ================================================================== asset types

	public final AssetType getAssetType(int assetTypeId) {
		// The paged lookup with a single id and no paging; null or empty results give null.
		List<AssetType> types = CustomTypeService.getPagedAssetTypes(Collections.singletonList(assetTypeId), 0, 0);
		return types == null || types.isEmpty() ? null : types.get(0);
	}

	public final AssetType getAssetType(String name) {
		// Looked up by a one-name list; when several types come back, the first is returned.
		List<AssetType> types = CustomTypeService.getCustomTypesByName(Collections.singletonList(name));
		return types == null || types.isEmpty() ? null : types.get(0);
	}

	public final List<AssetType> getAllAssetTypes(int offset, int limit) {
		return CustomTypeService.getAllBGMAssetTypes(offset, limit);
	}

	public final List<AssetType> getAssetTypes(List<Integer> assetTypeIds, int offset, int limit) {
		return CustomTypeService.getPagedAssetTypes(assetTypeIds, offset, limit);
	}

	public final List<AssetType> getAssetTypesByIds(List<Integer> assetTypeIds, int offset, int limit) {
		return getAssetTypes(assetTypeIds, offset, limit);
	}

	public final List<AssetType> getAssetTypesByNames(List<String> names) {
		return CustomTypeService.getCustomTypesByName(names);
	}

	/**
	 * Writes the five editable fields of the API bean onto the given form and returns that same
	 * form.
	 */
	private static com.ads.businessglossary.form.CustomTypeForm toForm(AssetType type, com.ads.businessglossary.form.CustomTypeForm form) {
		form.setName(type.getName());
		form.setDescription(type.getDescription());
		form.setEnabled(type.isEnabled());
		form.setDefinitionEnabled(type.isDefinitionEnabled());
		form.setSdiEnabled(type.isSdiEnabled());
		return form;
	}

	public final RequestStatus createAssetType(AssetType assetType) {
		return new CustomTypeService(user()).addNewCustomType(toForm(assetType, new com.ads.businessglossary.form.CustomTypeForm()), false);
	}

	public final RequestStatus updateAssetType(AssetType assetType) {
		// The stored form is loaded first so fields the bean does not carry keep their stored
		// values.
		CustomTypeService service = new CustomTypeService(user());
		com.ads.businessglossary.form.CustomTypeForm form = service.getCustomType(assetType.getId());
		if (form == null) {
			return new RequestStatus(false, "Invalid asset type id");
		}
		return service.updateCustomType(toForm(assetType, form));
	}

	public final RequestStatus deleteAssetType(int assetTypeId) {
		return new CustomTypeService(user()).deleteCustomType(assetTypeId);
	}

	// ================================================================== catalogs

	public final Catalog getCatalog(int catalogId) {
		return CategoryLoader.getCatalog(null, false, catalogId, true);
	}

	/** The catalog of the name under the parent catalog, of the asset type (object type). */
	public final Catalog getCatalog(int objectTypeId, String name, int parentCatalogId) {
		// The object type id is first turned into a catalog type id, since catalogs are looked up
		// by catalog type.
		return CategoryLoader.getCatalogByNameAndParent(name, parentCatalogId, catalogTypeOf(objectTypeId));
	}

	/**
	 * Scans every asset type; if several share the object type id the last one wins. When none
	 * matches, the object type id itself is returned as the catalog type.
	 */
	private int catalogTypeOf(int objectTypeId) {
		AssetType type = null;
		for (AssetType candidate : getAllAssetTypes(0, 0)) {
			if (candidate.getObjectTypeId() == objectTypeId) {
				type = candidate;
			}
		}
		return type == null ? objectTypeId : type.getCatalogsTypeId();
	}

	public final List<Catalog> getCatalogs(List<Integer> catalogIds, int fillOptions, int offset, int limit) {
		return CategoryLoader.getCatalogsByCatalogIds(catalogIds, fillOptions, offset, limit);
	}

	/** The catalogs right under the parent catalog. */
	public final List<Catalog> getCatalogs(int parentCatalogId, int fillOptions) {
		return CategoryLoader.getSubCatalogs(parentCatalogId, fillOptions);
	}

	/** Every catalog, for every asset type. */
	public final List<Catalog> getAllCatalogs(int fillOptions, int offset, int limit) {
		List<Catalog> catalogs = new ArrayList<>();
		for (AssetType type : getAllAssetTypes(0, 0)) {
			catalogs.addAll(CategoryLoader.getCatalogsByAssetType(type.getId(), type.getName(), 0, 0));
		}
		// Paging happens in memory after all catalogs are gathered. With 25 catalogs, offset 20
		// and limit 10 give from 20 and to 25; a negative offset counts as 0 and a limit of 0 or
		// less returns everything from the offset.
		int from = Math.min(catalogs.size(), Math.max(0, offset));
		int to = limit > 0 ? Math.min(catalogs.size(), from + limit) : catalogs.size();
		// Copied into a new list so the caller does not get a view backed by the gathered list.
		return new ArrayList<>(catalogs.subList(from, to));
	}

	public final List<Catalog> getCatalogsByAssetTypeId(int assetTypeId, int fillOptions, int offset, int limit) {
		return CategoryLoader.getCatalogsByAssetType(assetTypeId, null, offset, limit);
	}

	public final List<Catalog> getCatalogsByAssetType(String assetTypeName, int fillOptions) {
		return CategoryLoader.getCatalogsByAssetType(-1, assetTypeName, 0, 0);
	}

	public final Catalog fetchCatalog(int catalogId, boolean forSearch) {
		return BusinessGlossaryCatalogService.getCatalog(catalogId, forSearch);
	}

	/** The path of the catalog, its ancestors' names joined by "/" from the root down. */
	public final String getCatalogPath(int objectTypeId, int catalogId) {
		List<String> names = new ArrayList<>();
		Catalog catalog = getCatalog(catalogId);
		// Bounds the walk to 100 levels so a loop in parent links cannot run forever.
		int guard = 0;
		while (catalog != null && guard++ < 100) {
			// Each name is put in front, so the result reads root first. For catalog "Child" whose
			// parent is "Root" (parent id 0) the list becomes [Root, Child] and the path
			// "Root/Child".
			names.add(0, catalog.getCatalogName());
			catalog = catalog.getParentCatalogId() > 0 ? getCatalog(catalog.getParentCatalogId()) : null;
		}
		return String.join("/", names);
	}

	/** The id of the catalog at the path ("Root/Child"), or -1. */
	public final int getCatalogId(int objectTypeId, String catalogPath) {
		int catalogTypeId = catalogTypeOf(objectTypeId);
		// The walk starts under parent 0, so the first segment must name a root catalog.
		int parent = 0;
		Catalog catalog = null;
		// Blank segments are skipped, so "/Root//Child/" resolves like "Root/Child"; a null or
		// all-blank path leaves catalog null and returns -1.
		for (String name : catalogPath == null ? new String[0] : catalogPath.split("/")) {
			if (name.trim().isEmpty()) {
				continue;
			}
			// Each segment is looked up under the previous segment's catalog; for "Root/Child",
			// "Root" is found under 0 and "Child" under Root's id.
			catalog = CategoryLoader.getCatalogByNameAndParent(name.trim(), parent, catalogTypeId);
			if (catalog == null) {
				return -1;
			}
			parent = catalog.getCatalogId();
		}
		return catalog == null ? -1 : catalog.getCatalogId();
	}

	public final RequestStatus createCatalog(Catalog catalog) {
		return createCatalogs(Collections.singletonList(catalog), 0);
	}

	public final RequestStatus createCatalogs(List<Catalog> catalogs, int fillOptions) {
		return new CategoryLoader(user()).saveCatalogs(catalogs);
	}

	public final RequestStatus updateCatalog(Catalog catalog) {
		return updateCatalogs(Collections.singletonList(catalog), 0);
	}

	public final RequestStatus updateCatalogs(List<Catalog> catalogs, int fillOptions) {
		return new CategoryLoader(user()).updateCatalogs(catalogs);
	}

	public final RequestStatus deleteCatalog(int catalogId) {
		// The catalog is loaded first because the delete needs its catalog type and object type
		// ids.
		Catalog catalog = getCatalog(catalogId);
		if (catalog == null) {
			return new RequestStatus(false, "Invalid catalog id");
		}
		return BusinessGlossaryCatalogService.deleteCatalogsByIds(Collections.singletonList(String.valueOf(catalogId)), catalog.getCatalogTypeId(),
				catalog.getObjectTypeId());
	}

	/** Writes the catalog's workbook (as the screen exports it) to a file in the temp folder; the status's user object is its path. */
	public final RequestStatus exportCatalog(int catalogId) {
		// An unknown catalog id fails before any workbook is built.
		Catalog catalog = getCatalog(catalogId);
		if (catalog == null) {
			return new RequestStatus(false, "Invalid catalog id");
		}
		// The workbook is closed by the try block, which also covers the file write.
		try (Workbook workbook = new BusinessGlossaryCatalogService(user()).exportCatalogWorkbook(String.valueOf(catalogId), catalog.getCatalogTypeId(), "-1")) {
			// The file stays in the temp folder after the method returns; its absolute path is
			// handed back as the status's user object.
			File file = File.createTempFile("catalog_" + catalogId + "_", ".xlsx");
			try (OutputStream out = new FileOutputStream(file)) {
				workbook.write(out);
			}
			RequestStatus status = new RequestStatus(true, "Catalog exported");
			status.setUserObject(file.getAbsolutePath());
			return status;
		} catch (IOException | RuntimeException e) {
			logger.error("Exception Occured in method exportCatalog : {}", e.getMessage());
			return new RequestStatus(false, e.getMessage());
		}
	}

	public final RequestStatus exportCatalog(String assetTypeName, String catalogPath) {
		AssetType type = getAssetType(assetTypeName);
		if (type == null) {
			return new RequestStatus(false, "Invalid asset type name");
		}
		int catalogId = getCatalogId(type.getObjectTypeId(), catalogPath);
		return catalogId > 0 ? exportCatalog(catalogId) : new RequestStatus(false, "Invalid catalog path");
	}

	/**
	 * Imports the helper's workbook (its Base64 content) into the catalog as the import screen
	 * does, for the objects of the asset type (object type); the helper's options go to the import.
	 * The status's user object is the import's result (List, isSuccess, successIds ...).
	 */
	public final RequestStatus importCatalog(int catalogId, int assetTypeId, CatalogImportHelper helper) {
		// Both checks run before anything is written to disk.
		Catalog catalog = getCatalog(catalogId);
		if (catalog == null) {
			return new RequestStatus(false, "Invalid catalog id");
		}
		if (helper == null || helper.getFileContent() == null) {
			return new RequestStatus(false, "Invalid catalog import helper");
		}
		File file = null;
		try {
			// The temp file keeps the extension of the helper's file name so the importer sees the
			// same file type.
			file = File.createTempFile("catalogImport", "." + FilenameUtils.getExtension(String.valueOf(helper.getFileName())));
			// The MIME decoder is used, so Base64 content broken into lines still decodes.
			Files.write(file.toPath(), Base64.getMimeDecoder().decode(helper.getFileContent()));
			// An options text in the helper is parsed into a JSON object; without one, an empty
			// object is passed.
			JSONObject result = new BGMXmlImporter(user()).importCatalogData(catalogId, catalog.getCatalogTypeId(), assetTypeId, file.getAbsolutePath(), user(),
					null, helper.getOptions() == null ? new JSONObject() : new JSONObject(helper.getOptions()));
			// Success comes from the result's "isSuccess" and the message from its "List"; missing
			// keys give false and an empty string.
			RequestStatus status = new RequestStatus(result.optBoolean("isSuccess"), result.optString("List"));
			status.setUserObject(result.toMap());
			return status;
		} catch (IOException | RuntimeException e) {
			logger.error("Exception Occured in method importCatalog : {}", e.getMessage());
			return new RequestStatus(false, e.getMessage());
		} finally {
			// The uploaded temp file is removed whether the import succeeded, failed or threw.
			if (file != null) {
				file.delete();
			}
		}
	}

	/** Imports into the catalog of the name under the catalog path (no path: a root catalog). */
	public final RequestStatus importCatalog(String catalogPath, String catalogName, int assetTypeId, CatalogImportHelper helper) {
		// The catalog name is appended to the path; a null path gives "/name", whose leading blank
		// segment is skipped, so the name is looked up as a root catalog. The same id serves as
		// object type for the path lookup and as asset type for the import.
		int catalogId = getCatalogId(assetTypeId, (catalogPath == null ? "" : catalogPath) + "/" + catalogName);
		return catalogId > 0 ? importCatalog(catalogId, assetTypeId, helper) : new RequestStatus(false, "Invalid catalog path");
	}

	// ================================================================== code sets of business terms

	private static final String TERM = String.valueOf(AMMObjectTypes.BGM_TERM_ID);

	/** Assigns the code sets to the business term. */
	public final RequestStatus assignCodesets(Node.NodeType nodeType, int nodeId, List<Codeset> codesets) {
		List<Integer> ids = new ArrayList<>();
		for (Codeset codeset : codesets) {
			ids.add(codeset.getId());
		}
		// Code set objects are reduced to their ids and treated like the id form, with the column
		// flag off.
		return assignCodesetIds(nodeType, nodeId, ids, false);
	}

	public final RequestStatus assignCodesetIds(Node.NodeType nodeType, int nodeId, List<?> codesetIds, boolean isColumnEnabled) {
		Connection con = null;
		PreparedStatement exists = null;
		PreparedStatement insert = null;
		try {
			con = ADSConnectionPool.getConnection();
			exists = SqlQueryLoader.prepareStatement(con, "com.security.businessglossaryservice.codesetassigned");
			insert = SqlQueryLoader.prepareStatement(con, "com.security.businessglossaryservice.assigncodeset");
			for (Object o : codesetIds) {
				// Accepts Codeset objects or any value whose trimmed text is an integer, such as
				// 12 or " 12"; other text throws NumberFormatException, which ends the loop and
				// returns a failure without undoing inserts already made.
				int codesetId = o instanceof Codeset ? ((Codeset) o).getId() : Integer.parseInt(String.valueOf(o).trim());
				exists.setInt(1, Integer.parseInt(TERM));
				exists.setInt(2, nodeId);
				exists.setInt(3, codesetId);
				// An existing assignment is skipped, so assigning the same code set twice leaves
				// one row.
				try (ResultSet rs = exists.executeQuery()) {
					if (rs.next() && rs.getInt(1) > 0) {
						continue;
					}
				}
				insert.setInt(1, Integer.parseInt(TERM));
				insert.setInt(2, nodeId);
				insert.setInt(3, codesetId);
				insert.executeUpdate();
			}
			return new RequestStatus(true, "Codesets assigned");
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method assignCodesetIds : {}", e.getMessage());
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(exists);
			ADSConnectionPool.release(null, insert, con);
		}
	}

	/** The code sets assigned to the business term. */
	public final List<Codeset> getAssignedCodesets2(Node.NodeType nodeType, int nodeId) {
		List<Codeset> codesets = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.businessglossaryservice.getassignedcodesets");
			// Only the id of each assigned code set is filled in.
			ps.setInt(1, Integer.parseInt(TERM));
			ps.setInt(2, nodeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				Codeset codeset = new Codeset();
				codeset.setId(rs.getInt("CODESET_ID"));
				codesets.add(codeset);
			}
		} catch (SQLException e) {
			// A query failure is logged and whatever was read so far is returned; the list is
			// never null.
			logger.error("Exception Occured in method getAssignedCodesets2 : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return codesets;
	}

	/** The given code sets that are assigned to the business term. */
	public final List<Codeset> getAssignedCodesetsWithOptions(Node.NodeType nodeType, int nodeId, List<?> codesetIds, int packageId) {
		List<Codeset> assigned = new ArrayList<>();
		List<String> wanted = new ArrayList<>();
		for (Object o : codesetIds) {
			// Wanted ids are compared as trimmed text, so [" 12", 15] becomes ["12", "15"] and
			// matches code sets 12 and 15.
			wanted.add(String.valueOf(o instanceof Codeset ? ((Codeset) o).getId() : o).trim());
		}
		for (Codeset codeset : getAssignedCodesets2(nodeType, nodeId)) {
			// An empty wanted list keeps every assigned code set instead of none.
			if (wanted.isEmpty() || wanted.contains(String.valueOf(codeset.getId()))) {
				assigned.add(codeset);
			}
		}
		return assigned;
	}

	/** The code values of the code sets assigned to the business term. */
	public final List<CodeValue> getValidValues2(Node.NodeType nodeType, int nodeId, int packageId) {
		List<CodeValue> values = new ArrayList<>();
		for (Codeset codeset : getAssignedCodesets2(nodeType, nodeId)) {
			// Each assigned code set's values are loaded separately and converted one by one; the
			// result is all of them in code set order.
			for (com.brivonix.codesetmanager.vo.CodeVo code : new CodeValueCreator().getCodeValues(String.valueOf(codeset.getId()), false)) {
				values.add(CodesetService.copyCodeVoToCodeValue2(code));
			}
		}
		return values;
	}

	// ================================================================== SDI

	/** The sensitive data classifications named by the associations (name and description). */
	public static List<SDIClassification> toSdiClassifications(List<SDIAssociation> associations) {
		List<SDIClassification> classifications = new ArrayList<>();
		// A null list gives an empty list; only class name and description are copied from each
		// association.
		if (associations != null) {
			for (SDIAssociation association : associations) {
				SDIClassification classification = new SDIClassification();
				classification.setName(association.getSdiClassName());
				classification.setDescription(association.getSdiDescription());
				classifications.add(classification);
			}
		}
		return classifications;
	}

	// ================================================================== "As" forms

	public final String publishTermAs(int termId, String format) {
		return output(publishTerm(termId), format);
	}

	public final String publishTermsAs(String termIds, String format) {
		try {
			// Unreadable id text ends in failure; otherwise the publish status is formatted as
			// usual.
			return output(publishTerms(idList(termIds)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String publishBusinessPolicyAs(int id, String format) {
		return output(publishBusinessPolicy(id), format);
	}

	public final String publishBusinessPoliciesAs(String ids, String format) {
		try {
			return output(publishBusinessPolicies(idList(ids)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String publishBusinessRuleAs(int id, String format) {
		return output(publishBusinessRule(id), format);
	}

	public final String publishBusinessRulesAs(String ids, String format) {
		try {
			return output(publishBusinessRules(idList(ids)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String publishCustomObjectAs(int id, String format) {
		return output(publishCustomObject(id), format);
	}

	public final String publishCustomObjectsAs(String ids, String format) {
		try {
			return output(publishCustomObjects(idList(ids)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String createAssetTypeAs(String assetTypeJson, String format) {
		try {
			return output(createAssetType(mapper.readValue(assetTypeJson, AssetType.class)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String updateAssetTypeAs(String assetTypeJson, String format) {
		try {
			return output(updateAssetType(mapper.readValue(assetTypeJson, AssetType.class)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String deleteAssetTypeAs(int assetTypeId, String format) {
		return output(deleteAssetType(assetTypeId), format);
	}

	public final String deleteAssetTypeAs(String assetTypeName, String format) {
		AssetType type = getAssetType(assetTypeName);
		// An unknown name gives a failed status instead of deleting anything.
		return output(type == null ? new RequestStatus(false, "Invalid asset type name") : deleteAssetType(type.getId()), format);
	}

	public final String getAssetTypeAs(int assetTypeId, String format) {
		return output(getAssetType(assetTypeId), format);
	}

	public final String getAssetTypeByNameAs(String name, String format) {
		return output(getAssetType(name), format);
	}

	public final String getAssetTypesAs(String assetTypeIds, String format) {
		try {
			return output(getAssetTypes(idList(assetTypeIds), 0, 0), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String getAssetTypesByNamesAs(String names, String format) {
		try {
			return output(getAssetTypesByNames(mapper.readValue(names, new TypeReference<List<String>>() {
			})), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String getAllAssetTypesAs(String format) {
		return output(getAllAssetTypes(0, 0), format);
	}

	public final String createCatalogAs(String catalogJson, String format) {
		try {
			return output(createCatalog(mapper.readValue(catalogJson, Catalog.class)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String createCatalogsAs(String catalogsJson, int fillOptions, String format) {
		try {
			return output(createCatalogs(mapper.readValue(catalogsJson, new TypeReference<List<Catalog>>() {
			}), fillOptions), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String updateCatalogAs(String catalogJson, String format) {
		try {
			return output(updateCatalog(mapper.readValue(catalogJson, Catalog.class)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String updateCatalogsAs(String catalogsJson, int fillOptions, String format) {
		try {
			return output(updateCatalogs(mapper.readValue(catalogsJson, new TypeReference<List<Catalog>>() {
			}), fillOptions), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String deleteCatalogAs(int catalogId, String format) {
		return output(deleteCatalog(catalogId), format);
	}

	public final String getCatalogAs(int catalogId, String format) {
		return output(getCatalog(catalogId), format);
	}

	public final String getCatalogAs(String objectType, String catalogName, int parentCatalogId, String format) {
		// The object type name is turned into a node type and then into its object type id before
		// the catalog lookup.
		return output(getCatalog(nodeType(objectType).getObjectTypeId(), catalogName, parentCatalogId), format);
	}

	public final String getCatalogIdAs(String objectType, String catalogPath, String format) {
		// The catalog id, or -1, is returned as a plain number under "Output".
		return output(getCatalogId(nodeType(objectType).getObjectTypeId(), catalogPath), format);
	}

	public final String getCatalogPathAs(String objectType, int catalogId, String format) {
		return output(getCatalogPath(nodeType(objectType).getObjectTypeId(), catalogId), format);
	}

	public final String getCatalogsAs(String catalogIds, String format) {
		try {
			// Reads the ids and fetches their catalogs with fill options 0 and no paging.
			return output(getCatalogs(idList(catalogIds), 0, 0, 0), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String getCatalogsAs(String catalogIds, int fillOptions, String format) {
		try {
			return output(getCatalogs(idList(catalogIds), fillOptions, 0, 0), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String getCatalogsAs(int parentCatalogId, String format) {
		return output(getCatalogs(parentCatalogId, 0), format);
	}

	public final String getCatalogsAs(int parentCatalogId, int fillOptions, String format) {
		return output(getCatalogs(parentCatalogId, fillOptions), format);
	}

	public final String getAllCatalogsAs(int fillOptions, String format) {
		return output(getAllCatalogs(fillOptions, 0, 0), format);
	}

	public final String getCatalogsByAssetTypeAs(String assetTypeName, int fillOptions, String format) {
		return output(getCatalogsByAssetType(assetTypeName, fillOptions), format);
	}

	public final String getCatalogsByAssetTypeIdAs(int assetTypeId, int fillOptions, String format) {
		return output(getCatalogsByAssetTypeId(assetTypeId, fillOptions, 0, 0), format);
	}

	public final String exportCatalogAs(int catalogId, String format) {
		return output(exportCatalog(catalogId), format);
	}

	public final String exportCatalogByAssetAs(String assetName, String catalogPath, String format) {
		return output(exportCatalog(assetName, catalogPath), format);
	}

	public final String importCatalogAs(String objectType, int catalogId, String helperJson, String format) {
		try {
			// The object type name supplies the asset type id for the import; unreadable helper
			// JSON ends in failure.
			return output(importCatalog(catalogId, nodeType(objectType).getObjectTypeId(), mapper.readValue(helperJson, CatalogImportHelper.class)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String importCatalogAs(String objectType, String catalogPath, String catalogName, String helperJson, String format) {
		try {
			return output(importCatalog(catalogPath, catalogName, nodeType(objectType).getObjectTypeId(), mapper.readValue(helperJson, CatalogImportHelper.class)),
					format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	/**
	 * Chooses the bean class Jackson should build for the node type, so a term's JSON becomes a
	 * BusinessTerm; every type other than the three named ones reads as a custom object.
	 */
	private Class<? extends BusinessObject> beanOf(Node.NodeType type) {
		switch (type) {
		case BGM_TERM:
			return BusinessTerm.class;
		case BGM_RULE:
			return BusinessRule.class;
		case BGM_POLICY:
			return BusinessPolicy.class;
		default:
			return CustomObject.class;
		}
	}

	private List<BusinessObject> readObjects(Node.NodeType type, String json) throws IOException {
		List<BusinessObject> objects = new ArrayList<>();
		// The text is split into elements with org.json and each element is read separately with
		// the lenient mapper into the chosen bean class; text that is not an array throws
		// JSONException, a RuntimeException.
		for (Object item : new JSONArray(json)) {
			objects.add(mapper.readValue(item.toString(), beanOf(type)));
		}
		return objects;
	}

	public final RequestStatus createObjects(Node.NodeType type, String objectsJson) {
		try {
			// Both read failures and runtime errors become a failed status, so malformed array
			// text does not escape.
			return createObjects(type, readObjects(type, objectsJson));
		} catch (IOException | RuntimeException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	public final RequestStatus createObject(Node.NodeType type, String objectJson) {
		try {
			// Only IOException from reading is caught here.
			return createObject(type, mapper.readValue(objectJson, beanOf(type)));
		} catch (IOException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	public final String createObjectAs(String objectType, String objectJson, String format) {
		return output(createObject(nodeType(objectType), objectJson), format);
	}

	public final String createObjectsAs(String objectType, String objectsJson, String format) {
		return output(createObjects(nodeType(objectType), objectsJson), format);
	}

	public final String updateObjectAs(String objectType, String objectJson, String format) {
		try {
			Node.NodeType type = nodeType(objectType);
			return output(updateObject(type, mapper.readValue(objectJson, beanOf(type))), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String updateObjectsAs(String objectType, String objectsJson, String format) {
		try {
			Node.NodeType type = nodeType(objectType);
			// Runtime errors are caught too, since readObjects can throw JSONException for text
			// that is not an array.
			return output(updateObjects(type, readObjects(type, objectsJson)), format);
		} catch (IOException | RuntimeException e) {
			return failure(e, format);
		}
	}

	public final String getObjectAs(String objectType, int objectId, String format) {
		return output(getObject(nodeType(objectType), objectId), format);
	}

	public final String getObjectsAs(String objectType, String objectIds, String format) {
		try {
			// The id list is fetched with no paging; each id type follows the same switch as the
			// typed method.
			return output(getObjects(nodeType(objectType), idList(objectIds), 0, 0), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String getObjectsByCatalogAs(String objectType, int catalogId, String format) {
		return output(getObjects(nodeType(objectType), catalogId, 0, 0), format);
	}

	public final String getObjectsByAssetAs(String assetName, String catalogPath, String format) {
		return output(getObjects(assetName, catalogPath), format);
	}

	public final String getObjectIdAs(String objectType, int catalogId, String name, String format) {
		return output(getObjectId(nodeType(objectType), catalogId, name), format);
	}

	public final String getObjectIdByAssetAs(String assetName, String catalogPath, String name, String format) {
		return output(getObjectId(assetName, catalogPath, name), format);
	}

	public final String getObjectNameAs(String objectType, int objectId, String format) {
		return output(getObjectName(nodeType(objectType), objectId), format);
	}

	public final String deleteObjectAs(String objectType, int objectId, String format) {
		return output(deleteObject(nodeType(objectType), objectId), format);
	}

	public final String deleteObjectsAs(String objectType, String objectIds, String format) {
		try {
			// Each id in the parsed list is deleted in turn and the failures' messages are
			// gathered.
			return output(deleteObjects(nodeType(objectType), idList(objectIds)), format);
		} catch (IOException e) {
			return failure(e, format);
		}
	}

	public final String deleteObjectsByCatalogAs(String objectType, int catalogId, String format) {
		return output(deleteObjects(nodeType(objectType), catalogId), format);
	}

	public final String deleteObjectsByAssetAs(String assetName, String catalogPath, String format) {
		return output(deleteObjects(assetName, catalogPath), format);
	}

	static List<Integer> asList(Integer... ids) {
		// Returns a fixed-size list backed by the given array, so elements can be replaced but
		// none added or removed.
		return Arrays.asList(ids);
	}
}
