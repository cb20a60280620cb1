package com.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The extended-property (key value) filter of the glossary searches: for a property key and a
 * searched value it gives a query of the ids of the objects of the type whose property holds the
 * value (any case, anywhere in the text), with its values as ? parameters in parameters (the same
 * list as parameterValues). The glossary DAOs intersect these queries, one per filtered property.
 */
public class BusinessTermPredicate {

	public final String objectTypeId;
	public final String catalogTypeId;
	public final String assetTypeName;
	public final boolean useExtendedProperties;

	/** The values of the last predicate built, in the order of its ? marks. */
	public List<Object> parameters = new ArrayList<>();
	public List<Object> parameterValues = parameters;

	public BusinessTermPredicate(Object objectTypeId, Object catalogTypeId, String assetTypeName, boolean useExtendedProperties) {
		this.objectTypeId = String.valueOf(objectTypeId);
		this.catalogTypeId = String.valueOf(catalogTypeId);
		this.assetTypeName = assetTypeName;
		this.useExtendedProperties = useExtendedProperties;
	}

	/**
	 * SELECT of the ids (as ID) of the objects of the type whose property key holds the value; the
	 * compact and tree views (useExtendedProperties off) filter the same way.
	 */
	public final String buildPredicate(String key, String value) {
		parameters = new ArrayList<>();
		parameterValues = parameters;
		parameters.add(Integer.valueOf(objectTypeId.trim()));
		parameters.add(key);
		parameters.add("%" + (value == null ? "" : value.trim().toUpperCase()) + "%");
		return "SELECT DISTINCT KV.OBJECT_ID ID FROM ADS_KEY_VALUE KV WHERE KV.OBJECT_TYPE_ID = ? AND KV.KEY_NAME = ? AND UPPER(KV.KEY_VALUE) LIKE ?";
	}

	public final String buildExtendedPredicate(String key, String value) {
		return buildPredicate(key, value);
	}

	public final String getPredicate(String key, String value) {
		return buildPredicate(key, value);
	}
}
