package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The property forms of metadata objects: the custom form set on an environment (through the
 * form repository, FormDao) or else the base form (FormNameResolver). Form fields are kept as
 * section -> field -> rule (label, regularExpression, mandatory, defaultValue, order,
 * visibility, systemBased).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FormFetcher {

	private static final Logger logger = LogManager.getLogger(FormFetcher.class);

	public UserDetails userDetails;

	public final FormDao formRepository = new FormDao();

	/** The fields of a base form (given by key or name), under one section named by its key. */
	public static Map<String, Map<String, Map<String, Object>>> getFormFields(String baseForm) {
		// A name known as a base form is replaced by its key, and anything else is taken as the
		// key itself. The result always holds exactly one section.
		String key = baseForm;
		int id = FormNameResolver.getFormIdByName(baseForm);
		if (id > 0) {
			key = FormNameResolver.getFormKeyById(id);
		}
		Map<String, Map<String, Map<String, Object>>> fields = new LinkedHashMap<>();
		fields.put(key, FormNameResolver.getFieldRules(key));
		return fields;
	}

	/**
	 * The form for the scope (an environment): the custom form associated with it, or the base
	 * form of this name.
	 */
	public ADSForm createForm(ADSObjectToObjectScope scope, String baseFormName) {
		int baseFormId = FormNameResolver.getFormIdByName(baseFormName);
		// The environment's associated form is used only when it is built on the same base form
		// and names its own form id.
		ADSForm associated = FormDao.getFormByObjectScope(AMMObjectTypes.ADS_FORM_ID, scope.getScopeObjectId(), AMMObjectTypes.SM_ENVIRONMENT_ID);
		if (associated != null && associated.getBaseFormId() == baseFormId && associated.getObjToObjScope() != null
				&& associated.getObjToObjScope().getObjectId() != null) {
			ADSForm form = new ADSForm();
			// The associated record's object id is the custom form's id. Text that is not a whole
			// number throws NumberFormatException.
			form.setFormId(Integer.parseInt(associated.getObjToObjScope().getObjectId().trim()));
			form.setBaseFormId(baseFormId);
			form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			return formRepository.getCustomForm(form);
		}
		// Otherwise the base form's own fields are used, and the scope is kept on the form.
		ADSForm form = new ADSForm();
		form.setFormName(baseFormName);
		form.setBaseFormId(baseFormId);
		form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		form.setObjToObjScope(scope);
		form.setFormFields(getFormFields(baseFormName));
		return form;
	}

	public ADSForm getForm(ADSObjectToObjectScope scope, String baseFormName) {
		return createForm(scope, baseFormName);
	}

	public ADSForm fetchForm(ADSObjectToObjectScope scope, String baseFormName) {
		return createForm(scope, baseFormName);
	}

	/** The form with its fields (a custom form's, merged onto its base form's). */
	public ADSForm fetchForm(ADSForm form) {
		return formRepository.getFormFieldsById(form);
	}

	/**
	 * Stores the form's fields as key values of the form, each rule in the columns FormDao reads it
	 * from: the label as the value, mandatory, regular expression, default value, order and
	 * visibility.
	 */
	public com.brivonix.util.RequestStatus saveFormFields(ADSForm form) {
		// A form saved without a type is stored as ADS_FORM_ID.
		if (form.getObjectTypeId() == null) {
			form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		}
		java.util.List<com.ads.api.beans.kv.KeyValue> keyValues = new java.util.ArrayList<>();
		// Each section's value must be a field -> rule map, or the cast fails.
		for (Object sectionValue : form.getFormFields().values()) {
			@SuppressWarnings("unchecked")
			Map<String, Map<String, Object>> section = (Map<String, Map<String, Object>>) sectionValue;
			for (Map.Entry<String, Map<String, Object>> field : section.entrySet()) {
				Map<String, Object> rule = field.getValue();
				com.ads.api.beans.kv.KeyValue keyValue = new com.ads.api.beans.kv.KeyValue();
				keyValue.setKey(field.getKey());
				// A field without a label is stored with its key as the value.
				keyValue.setValue(rule.get("label") == null ? field.getKey() : String.valueOf(rule.get("label")));
				// Only 1, or "true" in any case, is stored as mandatory.
				keyValue.setMandatory("1".equals(String.valueOf(rule.get("mandatory"))) || "true".equalsIgnoreCase(String.valueOf(rule.get("mandatory"))));
				keyValue.setReguralExpresion(rule.get("regularExpression") == null ? "" : String.valueOf(rule.get("regularExpression")));
				keyValue.setDefaultValue(rule.get("defaultValue") == null ? null : String.valueOf(rule.get("defaultValue")));
				// Order and visibility may come as text or numbers. Visibility "2.0" gives 2, a
				// missing visibility gives 1 and a missing order 0, and non-numeric text throws
				// NumberFormatException.
				keyValue.setOrder(rule.get("order") == null ? 0 : Float.parseFloat(String.valueOf(rule.get("order"))));
				keyValue.setVisibility(rule.get("visibility") == null ? 1 : (int) Float.parseFloat(String.valueOf(rule.get("visibility"))));
				keyValue.setObjectId(String.valueOf(form.getFormId()));
				keyValue.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				keyValues.add(keyValue);
			}
		}
		return FormDao.saveFormFields(form, keyValues, userDetails);
	}

	/** The fields of one section; excluding the schema fields when the database has no schemas. */
	public Map<String, Map<String, Object>> getFormFieldMap(Map<String, ?> formFields,
			String section, Boolean withoutSchema) {
		// The section is copied, so dropping schema fields leaves the form's own map unchanged.
		// Any key containing "schema" in any case is dropped, e.g. "targetSchemaName".
		Map<String, Map<String, Object>> fields = new LinkedHashMap<>(getFormFieldMap(formFields, section));
		if (Boolean.TRUE.equals(withoutSchema)) {
			fields.keySet().removeIf(key -> key.toLowerCase().contains("schema"));
		}
		return fields;
	}

	/** The fields of one section (by the section's name, or the only section when it is not found). */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getFormFieldMap(Map<String, ?> formFields,
			String section) {
		if (formFields == null || formFields.isEmpty()) {
			return new LinkedHashMap<>();
		}
		for (Map.Entry<String, ?> entry : formFields.entrySet()) {
			// Section names are compared without regard to case.
			if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(section)) {
				return (Map<String, Map<String, Object>>) entry.getValue();
			}
		}
		// When no name matches, the only section is returned whatever its name. With several
		// sections the result is an empty map.
		return formFields.size() == 1 ? (Map<String, Map<String, Object>>) formFields.values().iterator().next() : new LinkedHashMap<>();
	}

	/** Every field's rule (field -> rule), the sections put together. */
	public static Map getValidationMap(Map<String, ?> formFields) {
		// A field in a later section replaces a field of the same name from an earlier one.
		Map<String, Map<String, Object>> rules = new LinkedHashMap<>();
		if (formFields != null) {
			for (Object section : formFields.values()) {
				rules.putAll((Map<String, Map<String, Object>>) section);
			}
		}
		return rules;
	}

	public static Map toFieldMap(Map<String, ?> formFields) {
		return getValidationMap(formFields);
	}

	/** Adds the user-defined fields (field -> label) to the rules, with no constraint. */
	public static void addUserDefinedFields(Map<String, String> userDefinedFields, Map validationMap, String labelKey) {
		for (Map.Entry<String, String> field : userDefinedFields.entrySet()) {
			// A field already in the rules keeps its rule. The label key marks each added rule as
			// user defined.
			if (!validationMap.containsKey(field.getKey())) {
				Map<String, Object> rule = new HashMap<>();
				rule.put("label", field.getValue());
				rule.put("regularExpression", "");
				rule.put("mandatory", 0);
				rule.put("userDefined", labelKey);
				validationMap.put(field.getKey(), rule);
			}
		}
	}

	/** Gives each empty property of the object the default value its field rule names. */
	public static void applyFieldValidations(Object object, Map validationMap) {
		for (Object entry : validationMap.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			Object defaultValue = ((Map) e.getValue()).get("defaultValue");
			// Rules with no default value, or an empty one, are skipped.
			if (defaultValue == null || String.valueOf(defaultValue).isEmpty()) {
				continue;
			}
			String property = String.valueOf(e.getKey());
			try {
				// A default is given only to writable String properties, and only when they are
				// empty. A property the bean lacks is logged at debug level and skipped.
				if (PropertyUtils.isWriteable(object, property) && PropertyUtils.getPropertyType(object, property) == String.class) {
					Object current = PropertyUtils.getProperty(object, property);
					if (current == null || String.valueOf(current).isEmpty()) {
						PropertyUtils.setProperty(object, property, String.valueOf(defaultValue));
					}
				}
			} catch (Exception ex) {
				logger.debug("Default of " + property + " not applied: " + ex.getMessage());
			}
		}
	}
}
