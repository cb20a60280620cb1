package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes the catalogs of the business glossary (and of asset types) to XML files for the application
 * data export: a catalog file holds the catalog and its sub catalogs, each with its extended property
 * values and the terms, rules, policies or custom objects that sit in it; AssetTypes.xml holds the
 * asset types with their extended property definitions. AssetTypeXmlReader reads both back.
 */
public class CatalogXmlWriter {

	private static final Logger logger = LogManager.getLogger(CatalogXmlWriter.class);

	static final String ASSET_TYPES_FILE = "AssetTypes.xml";

	/** What a catalog file holds. */
	public static class CatalogFile {
		public int catalogTypeId;
		public boolean asset;
		public List<BGMCategoryForm> categories = new ArrayList<>();
	}

	/** What AssetTypes.xml holds. */
	public static class AssetTypesFile {
		public List<CustomTypeForm> assetTypes = new ArrayList<>();
	}

	/** Run-time state of a key value (its master's configuration, the status of its last save) stays out of the file. */
	@JsonIgnoreProperties({ "masterConfig", "configObject", "requestStatus", "userData" })
	private abstract static class KeyValueMixIn {
	}

	private static final XmlMapper MAPPER = createMapper();

	private CatalogXmlWriter() {
	}

	private static XmlMapper createMapper() {
		XmlMapper mapper = new XmlMapper();
		// The forms are written field by field, as they are kept, not through their getters.
		mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		// Unset fields stay out of the file, so they read back unset rather than empty.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// A form with no visible fields writes as an empty element instead of failing the whole
		// export.
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// Elements the forms lack are skipped on read, so AssetTypeXmlReader still loads files
		// holding extra fields.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// The mix-in applies the ignore list to KeyValue without changing KeyValue itself.
		mapper.addMixIn(KeyValue.class, KeyValueMixIn.class);
		return mapper;
	}

	static XmlMapper mapper() {
		return MAPPER;
	}

	public static RequestStatus writeBusinessTerms(List<BusinessTermForm> businessTerms, String catalogName, Map keyValues,
			List<BGMCategoryForm> categories, boolean isAsset) {
		// This fills the caller's category forms in place. Calling it twice with the same
		// categories adds every item twice.
		prepareCategories(categories, keyValues);
		for (BusinessTermForm term : businessTerms) {
			// An item whose catalog id matches none of the categories is dropped without notice.
			BGMCategoryForm category = findCategory(categories, term.getCatalogId());
			if (category != null) {
				category.getBusinessTermsList().add(term);
			}
		}
		return writeCatalogFile(catalogName, categories, isAsset);
	}

	public static RequestStatus writeBusinessPolicies(List<BusinessPolicyForm> businessPolicies, Map keyValues,
			List<BGMCategoryForm> categories, boolean isAsset) {
		prepareCategories(categories, keyValues);
		for (BusinessPolicyForm policy : businessPolicies) {
			BGMCategoryForm category = findCategory(categories, policy.getCatalogId());
			if (category != null) {
				category.getBusinessPoliciesList().add(policy);
			}
		}
		// The name is only a temp-file prefix; the file gets a generated unique name.
		return writeCatalogFile("policies", categories, isAsset);
	}

	public static RequestStatus writeBusinessRules(List<BusinessRuleForm> businessRules, Map keyValues,
			List<BGMCategoryForm> categories, boolean isAsset) {
		prepareCategories(categories, keyValues);
		for (BusinessRuleForm rule : businessRules) {
			BGMCategoryForm category = findCategory(categories, rule.getCatalogId());
			if (category != null) {
				category.getBusinessRulesList().add(rule);
			}
		}
		return writeCatalogFile("rules", categories, isAsset);
	}

	public static RequestStatus writeCustomObjects(List<CustomObjectForm> customObjects, Map keyValues,
			List<BGMCategoryForm> categories, boolean isAsset) {
		prepareCategories(categories, keyValues);
		for (CustomObjectForm customObject : customObjects) {
			BGMCategoryForm category = findCategory(categories, customObject.getCatalogId());
			if (category != null) {
				category.getCustomObjectsList().add(customObject);
			}
		}
		return writeCatalogFile("objects", categories, isAsset);
	}

	/**
	 * Writes AssetTypes.xml into the folder: each asset type with the extended properties the export
	 * gathered for it under "keyValues_" + its id.
	 */
	public static RequestStatus writeCatalogs(ArrayList<CustomTypeForm> customTypes, HashMap<String, List> keyValueMap,
			String folderPath) {
		RequestStatus<String> requestStatus = new RequestStatus<>();
		AssetTypesFile content = new AssetTypesFile();
		for (CustomTypeForm customType : customTypes) {
			if (customType == null) {
				continue;
			}
			// A type without an entry keeps whatever key values its form already had. Entries that
			// are not KeyValue are dropped.
			List keyValues = keyValueMap.get("keyValues_" + customType.getId());
			if (keyValues != null) {
				List<KeyValue> typeKeyValues = new ArrayList<>();
				for (Object keyValue : keyValues) {
					if (keyValue instanceof KeyValue) {
						typeKeyValues.add((KeyValue) keyValue);
					}
				}
				customType.setKeyValues(typeKeyValues);
			}
			content.assetTypes.add(customType);
		}
		// Any AssetTypes.xml already in the folder is overwritten.
		File file = new File(folderPath, ASSET_TYPES_FILE);
		try {
			MAPPER.writeValue(file, content);
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(file.getAbsolutePath());
		} catch (IOException e) {
			logger.error("Exception Occured in writeCatalogs method ", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	private static void prepareCategories(List<BGMCategoryForm> categories, Map keyValues) {
		for (BGMCategoryForm category : categories) {
			// The map is read by the category id as returned by getCategoryId, so a map keyed by
			// strings finds nothing. A value that is not a List leaves the form unchanged.
			Object categoryKeyValues = keyValues == null ? null : keyValues.get(category.getCategoryId());
			if (categoryKeyValues instanceof List) {
				category.setKeyValues((List<KeyValue>) categoryKeyValues);
			}
		}
	}

	private static BGMCategoryForm findCategory(List<BGMCategoryForm> categories, int catalogId) {
		for (BGMCategoryForm category : categories) {
			if (category.getCategoryId() == catalogId) {
				return category;
			}
		}
		return null;
	}

	/** Writes the catalogs to a new temporary file; its path is the status's user object (the caller moves it). */
	private static RequestStatus writeCatalogFile(String name, List<BGMCategoryForm> categories, boolean isAsset) {
		RequestStatus<String> requestStatus = new RequestStatus<>();
		CatalogFile content = new CatalogFile();
		content.asset = isAsset;
		content.categories = categories;
		if (!categories.isEmpty()) {
			// The first category sets the type for the whole file. With no categories it stays 0.
			content.catalogTypeId = categories.get(0).getCatalogTypeId();
		}
		try {
			// Characters a file name may not hold become "_". For example, "Q1 terms" gives
			// "Q1_terms".
			String prefix = name == null ? "" : name.replaceAll("[^A-Za-z0-9_-]", "_");
			// createTempFile rejects a prefix shorter than 3 characters. For example, "ab" becomes
			// "catalog_ab" and a null name becomes "catalog_". The file is not deleted here.
			File file = File.createTempFile(prefix.length() < 3 ? "catalog_" + prefix : prefix, ".xml");
			MAPPER.writeValue(file, content);
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(file.getAbsolutePath());
		} catch (IOException e) {
			logger.error("Exception Occured in writeCatalogFile method ", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}
}
