package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The base forms (ADS_BASE_FORMS: id, name, key, and the class whose fields the form
 * describes) and their field rules (ADS_BASE_FORM_FIELDS), read at start-up by resolve().
 * A field rule is a map: label, regularExpression, mandatory, defaultValue, order, visibility,
 * systemBased.
 */
public class FormNameResolver {

	private static final Logger logger = LogManager.getLogger(FormNameResolver.class);

	private static final String Q = "com.security.formnameresolver.";

	/**
	 * Lookups read these maps without a lock, and resolve() is synchronized so that two reloads
	 * cannot interleave.
	 */
	private static final Map<Integer, String> NAMES = new ConcurrentHashMap<>();
	private static final Map<Integer, String> KEYS = new ConcurrentHashMap<>();
	private static final Map<String, Integer> IDS_BY_NAME = new ConcurrentHashMap<>();
	private static final Map<String, String> KEYS_BY_CLASS = new ConcurrentHashMap<>();

	private FormNameResolver() {
	}

	/** Reads the base forms. */
	public static synchronized void resolve() {
		// The caches are cleared before reading. During a reload, and after a failed one, lookups
		// find nothing or only the forms read so far.
		NAMES.clear();
		KEYS.clear();
		IDS_BY_NAME.clear();
		KEYS_BY_CLASS.clear();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getbaseforms");
			rs = ps.executeQuery();
			while (rs.next()) {
				int id = rs.getInt("FORM_ID");
				NAMES.put(id, rs.getString("FORM_NAME"));
				KEYS.put(id, rs.getString("FORM_KEY"));
				// Names are kept in lower case so lookups by name ignore case. A later row with
				// the same name replaces the earlier id.
				IDS_BY_NAME.put(rs.getString("FORM_NAME").toLowerCase(), id);
				// A form without a class cannot be reached through getValidationRules.
				if (rs.getString("CLASS_NAME") != null) {
					KEYS_BY_CLASS.put(rs.getString("CLASS_NAME"), rs.getString("FORM_KEY"));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in reading the base forms: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	public static String getFormNameById(int formId) {
		return NAMES.get(formId);
	}

	public static String getFormKeyById(int formId) {
		return KEYS.get(formId);
	}

	/** The id of the base form with this name; 0 when there is none. */
	static int getFormIdByName(String formName) {
		// A null or unknown name gives 0, which callers test with id > 0.
		Integer id = formName == null ? null : IDS_BY_NAME.get(formName.toLowerCase());
		return id == null ? 0 : id;
	}

	/** The field rules (field -> rule) of the base form kept for a class (by its simple name). */
	public static Map<String, Map<String, Object>> getValidationRules(String className) {
		String formKey = KEYS_BY_CLASS.get(className);
		// An unknown class gives an empty map, not null.
		return formKey == null ? new HashMap<>() : getFieldRules(formKey);
	}

	public static Map<String, Map<String, Object>> getValidations(String className) {
		return getValidationRules(className);
	}

	/** The field rules of a base form, field by field in their order. */
	static Map<String, Map<String, Object>> getFieldRules(String formKey) {
		// The rows' order is kept, and a FIELD_KEY that repeats replaces the earlier rule.
		Map<String, Map<String, Object>> fields = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getbaseformfields");
			ps.setString(1, formKey);
			rs = ps.executeQuery();
			while (rs.next()) {
				Map<String, Object> rule = new HashMap<>();
				rule.put("label", rs.getString("LABEL"));
				// A missing regular expression is stored as empty text, which FieldValidator
				// treats as no pattern.
				rule.put("regularExpression", rs.getString("REGULAR_EXPRESSION") == null ? "" : rs.getString("REGULAR_EXPRESSION"));
				rule.put("mandatory", rs.getInt("MANDATORY"));
				rule.put("defaultValue", rs.getString("DEFAULT_VALUE"));
				rule.put("order", rs.getInt("FIELD_ORDER"));
				rule.put("visibility", rs.getInt("VISIBILITY"));
				// SYSTEM_BASED counts as true only when it is 1.
				rule.put("systemBased", rs.getInt("SYSTEM_BASED") == 1);
				fields.put(rs.getString("FIELD_KEY"), rule);
			}
		} catch (SQLException e) {
			// A failed read is logged, and the fields read so far are returned.
			logger.error("Exception occured in reading the fields of form " + formKey + ": ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return fields;
	}
}
