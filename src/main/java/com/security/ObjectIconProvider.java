package com.security;

import org.apache.commons.codec.binary.Base64;

/**
 * The icon of a metadata object as base64 text for a data URI: the icon stored for its business
 * entity type (or table type) name, or an empty text when none is stored.
 */
public class ObjectIconProvider {

	public static String getBase64Icon(String type, String objectTypeId) {
		// A null or empty type name gives empty text without a lookup, as does a type that has no
		// stored icon.
		if (type == null || type.isEmpty()) {
			return "";
		}
		byte[] icon = BusinessEntityTypeService.getBusinessEntityTypeIcon(type);
		return icon == null ? "" : Base64.encodeBase64String(icon);
	}
}
