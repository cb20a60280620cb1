package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The extended-property (key value) filter of the glossary searches: for a property key and a
 * searched value it gives a query of the ids of the objects of the asset type (its id and its name)
 * whose property holds the value (any case, anywhere in the text), the key being one of the extended
 * properties the asset type configures on its catalogs type; its values are ? parameters in
 * parameters (the same list as parameterValues). The glossary DAOs intersect these queries, one per
 * filtered property.
 */
public class BusinessTermPredicate {

	public final String objectTypeId;
	public final String catalogTypeId;
	public final String assetTypeName;
	public final boolean useExtendedProperties;

	/** The values of the last predicate built, in the order of its ? marks. */
	public List<Object> parameters = new ArrayList<>();
	/**
	 * Both fields name one list; buildPredicate reassigns both together so they never part.
	 */
	public List<Object> parameterValues = parameters;

	public BusinessTermPredicate(Object objectTypeId, Object catalogTypeId, String assetTypeName, boolean useExtendedProperties) {
		this.objectTypeId = String.valueOf(objectTypeId);
		this.catalogTypeId = String.valueOf(catalogTypeId);
		this.assetTypeName = assetTypeName;
		this.useExtendedProperties = useExtendedProperties;
	}

	/**
	 * SELECT of the ids (as ID) of the objects of the asset type whose configured property key holds
	 * the value; the compact and tree views (useExtendedProperties off) filter the same way. An asset
	 * type without a catalogs type configures no property, so nothing matches.
	 */
	public final String buildPredicate(String key, String value) {
		// A fresh list on every call, so a caller holding the previous list keeps its values; the
		// fields hold only the last predicate's.
		parameters = new ArrayList<>();
		parameterValues = parameters;
		// The five values follow the order of the five ? marks below. objectTypeId must be
		// numeric, or Integer.valueOf throws NumberFormatException; a null id was made "null".
		parameters.add(Integer.valueOf(objectTypeId.trim()));
		parameters.add(assetTypeName);
		parameters.add(key);
		// Example: " ab " gives "%AB%" for the upper-cased LIKE; null gives "%%".
		parameters.add("%" + (value == null ? "" : value.trim().toUpperCase()) + "%");
		// A catalog type id that is not all digits (such as "null" from a null id) binds -1 in
		// place of a catalogs type.
		parameters.add(catalogTypeId.trim().matches("\\d+") ? Integer.parseInt(catalogTypeId.trim()) : -1);
		return "SELECT DISTINCT KV.OBJECT_ID ID FROM ADS_KEY_VALUE KV JOIN ADS_KEY_VALUE_OBJECTS T ON T.OBJECT_TYPE_ID = KV.OBJECT_TYPE_ID"
				+ " WHERE KV.OBJECT_TYPE_ID = ? AND T.OBJECT_TYPE = ? AND KV.KEY_NAME = ? AND UPPER(KV.KEY_VALUE) LIKE ?"
				+ " AND EXISTS (SELECT 1 FROM ADS_KEY_VALUE C WHERE C.OBJECT_TYPE_ID = ? AND C.KEY_NAME = KV.KEY_NAME)";
	}

	public final String buildExtendedPredicate(String key, String value) {
		return buildPredicate(key, value);
	}

	public final String getPredicate(String key, String value) {
		return buildPredicate(key, value);
	}
}
