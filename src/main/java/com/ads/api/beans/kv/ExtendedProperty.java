/*
 * Holds one extended property as a plain bean: the key and value, the ids of the object and object
 * type it is attached to, and the settings that screens use to lay it out and check it. Each field
 * has a getter and setter, and only the nested UIType does any work, turning a stored control name
 * into an enum constant. Every String field except type starts as "", so a fresh instance reads
 * empty strings rather than nulls. KeyValue extends this class with child lists and screen data.
 */
package com.ads.api.beans.kv;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One extended property (key value) of an object: its key, its value, the object it belongs to and
 * how the key is shown and validated on the screens.
 */
public class ExtendedProperty {

	/**
	 * The screen control of a key value. getType reads the stored control name, which may be
	 * written with a hyphen or in any case ("Text-Box", "COMBOBOX"); an empty or unknown name is
	 * a text box.
	 */
	public static enum UIType {
		TEXTBOX, TEXTAREA, RICHEDITOR, LIST, RADIO, COMBOBOX, CHECKBOX, BOOLEAN, DATEPICKER, COLORPICKER, NUMBER, LABEL;

		/**
		 * Strips every hyphen, space and underscore, then trims, so only tabs and other control
		 * characters at the ends are left to trim. The result is compared with each constant name
		 * ignoring case. For example, "Date_Picker" becomes "DatePicker" and matches DATEPICKER.
		 * The constant names are distinct, so at most one can match.
		 */
		public static UIType getType(String type) {
			if (type != null) {
				String name = type.replace("-", "").replace(" ", "").replace("_", "").trim();
				for (UIType uiType : values()) {
					if (uiType.name().equalsIgnoreCase(name)) {
						return uiType;
					}
				}
			}
			return TEXTBOX;
		}
	}

	/**
	 * Starts at 0; nothing in this class assigns or checks it.
	 */
	private int id = 0;
	private String key = "";
	private String value = "";
	private String objectId = "";
	private String objectTypeId = "";
	private String dataType = "";
	/**
	 * This is the only String field that starts as null, not "". UIType.getType maps null to
	 * TEXTBOX, so converting an unset type gives a text box.
	 */
	private String type;
	private String keyStyle = "";
	private String valueStyle = "";
	/**
	 * A float, so it can hold a fractional position such as 1.5, which lies between 1 and 2.
	 */
	private float order = 0;
	private String component = "";
	private String defaultValue = "";
	private boolean published = false;
	private boolean systemBased = false;
	/**
	 * Read and written as a plain int through the annotated accessors below.
	 * KeyValue.DisplayPolicy supplies 1 for CONSOLIDATE and 2 for EXPAND, so a value of 3 carries
	 * both bits.
	 */
	private int displayPolicy = 0;
	private String regularExpression = "";
	/**
	 * KeyValue declares its own mandatory field and overrides isMandatory and setMandatory. For a
	 * KeyValue, those calls therefore use the subclass field, not this one.
	 */
	private boolean mandatory = false;
	/**
	 * A fresh property is enabled. Along with visibility starting at 1, this is the only field
	 * that does not start at zero, false, "" or null.
	 */
	private boolean enabled = true;
	private int fieldLength = 0;
	private int processingOrder = 0;
	private int visibility = 1;
	private int loadonStartup = 0;
	private String valueRefId = "";
	private String description = "";

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKeyStyle() {
		return this.keyStyle;
	}

	public void setKeyStyle(String keyStyle) {
		this.keyStyle = keyStyle;
	}

	public String getValueStyle() {
		return this.valueStyle;
	}

	public void setValueStyle(String valueStyle) {
		this.valueStyle = valueStyle;
	}

	public float getOrder() {
		return this.order;
	}

	public void setOrder(float order) {
		this.order = order;
	}

	public String getComponent() {
		return this.component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isPublished() {
		return this.published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isSystemBased() {
		return this.systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}

	@JsonProperty("displayPolicy")
	public int getDisplayPolicy() {
		return this.displayPolicy;
	}

	@JsonProperty("displayPolicy")
	public void setDisplayPolicy(int displayPolicy) {
		this.displayPolicy = displayPolicy;
	}

	public String getRegularExpression() {
		return this.regularExpression;
	}

	public void setRegularExpression(String regularExpression) {
		this.regularExpression = regularExpression;
	}

	public boolean isMandatory() {
		return this.mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getFieldLength() {
		return this.fieldLength;
	}

	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	public int getProcessingOrder() {
		return this.processingOrder;
	}

	public void setProcessingOrder(int processingOrder) {
		this.processingOrder = processingOrder;
	}

	public int getVisibility() {
		return this.visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getLoadonStartup() {
		return this.loadonStartup;
	}

	public void setLoadonStartup(int loadonStartup) {
		this.loadonStartup = loadonStartup;
	}

	public String getValueRefId() {
		return this.valueRefId;
	}

	public void setValueRefId(String valueRefId) {
		this.valueRefId = valueRefId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
