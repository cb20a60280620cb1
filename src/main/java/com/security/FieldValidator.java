package com.security;

import com.brivonix.util.RequestStatus;

import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks the properties of a table or column against the fields of its form: a mandatory field
 * must hold a value, and a value must match the field's regular expression when one is set.
 * The status number tells what failed (1 missing mandatory value, 2 value not matching the
 * regular expression) and the status description holds the colour the report shows it in.
 */
public class FieldValidator {

	public static final int MANDATORY_MISSING = 1;
	public static final int PATTERN_MISMATCH = 2;

	private static final String MANDATORY_COLOR = "#E9636E";
	private static final String PATTERN_COLOR = "#F79548";

	private final Map<String, Map<String, Object>> fields;

	public FieldValidator(Map<String, Map<String, Object>> fields) {
		this.fields = fields;
	}

	/**
	 * Returns a successful status when the key has no field or no rule fails. The mandatory check
	 * returns at once, so a value fails at most one rule.
	 */
	public RequestStatus validate(Map<String, Object> properties, String key) {
		RequestStatus status = new RequestStatus(true);
		Map<String, Object> field = fields == null ? null : fields.get(key);
		if (field == null) {
			return status;
		}
		Object raw = properties == null ? null : properties.get(key);
		// A null value counts as empty, and surrounding spaces are dropped, so "  " fails a
		// mandatory field.
		String value = raw == null ? "" : String.valueOf(raw).trim();
		if (isMandatory(field.get("mandatory")) && value.isEmpty()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(MANDATORY_MISSING);
			status.setStatusDescription(MANDATORY_COLOR);
			status.setStatusMessage("Mandatory value missing");
			return status;
		}
		Object regex = field.get("regularExpression");
		// An empty value is never matched, so an empty optional field passes. matches() needs the
		// whole trimmed value to fit the pattern.
		if (regex != null && !String.valueOf(regex).trim().isEmpty() && !value.isEmpty()) {
			boolean matches;
			try {
				matches = Pattern.compile(String.valueOf(regex)).matcher(value).matches();
			} catch (PatternSyntaxException e) {
				// A regular expression that does not compile does not fail the value.
				matches = true;
			}
			if (!matches) {
				status.setRequestSuccess(false);
				status.setStatusNumber(PATTERN_MISMATCH);
				status.setStatusDescription(PATTERN_COLOR);
				status.setStatusMessage("Value does not match the regular expression");
			}
		}
		return status;
	}

	/**
	 * Only "true" or "Y" in any case, or "1", make a field mandatory. Anything else, null
	 * included, does not.
	 */
	private static boolean isMandatory(Object flag) {
		if (flag == null) {
			return false;
		}
		String text = String.valueOf(flag).trim();
		return "true".equalsIgnoreCase(text) || "Y".equalsIgnoreCase(text) || "1".equals(text);
	}
}
