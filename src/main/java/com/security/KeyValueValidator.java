package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.kv.ExtendedProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;

/**
 * Sorts uploaded extended properties into "VALID" and "INVALID" (both lists always present).
 * A property needs a key; an empty value is valid; a non-empty value must match the property's
 * regular expression (for a date picker, the regular expression is the date format).
 */
public class KeyValueValidator {

	private KeyValueValidator() {
	}

	public static Map<String, List<KeyValue>> validateKeyValues(List<KeyValue> keyValues) {
		Map<String, List<KeyValue>> result = new HashMap<>();
		List<KeyValue> valid = new ArrayList<>();
		List<KeyValue> invalid = new ArrayList<>();
		for (KeyValue keyValue : keyValues) {
			(isValid(keyValue) ? valid : invalid).add(keyValue);
		}
		result.put("VALID", valid);
		result.put("INVALID", invalid);
		return result;
	}

	private static boolean isValid(KeyValue keyValue) {
		if (StringUtils.isBlank(keyValue.getKey())) {
			return false;
		}
		String value = keyValue.getValue();
		String regex = keyValue.getRegularExpression();
		if (StringUtils.isEmpty(value) || StringUtils.isBlank(regex)) {
			return true;
		}
		if (ExtendedProperty.UIType.DATEPICKER.equals(keyValue.getUIType())) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(regex);
				format.setLenient(false);
				format.parse(value);
				return true;
			} catch (ParseException | IllegalArgumentException e) {
				return false;
			}
		}
		try {
			return value.matches(regex);
		} catch (PatternSyntaxException e) {
			return true;
		}
	}
}
