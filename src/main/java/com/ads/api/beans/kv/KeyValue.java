/*
 * Extends the extended-property bean into a node of a tree of key values. Each node keeps child
 * key values, sub key values and dependencies in lists, a map of loose user data, a UIType, and
 * many parent, child and display flags. Looking up a child by key scans the keyValues list in
 * order. DisplayPolicy converts between policy names and the int kept in the inherited
 * displayPolicy field. All three lists and the map start empty, and their getters return the live
 * collections, so callers change this object by adding to what they get back.
 */
package com.ads.api.beans.kv;

import com.ads.api.beans.common.AuditHistory;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields below start at Java defaults (false, 0, null); parentKey starts as "" instead.
 */
public class KeyValue extends ExtendedProperty {

	private boolean fromParent;
	private boolean formatRefValues;
	private String parentObjectId;
	private boolean fromChild;
	/**
	 * A MasterConfigDetails, kept separately from configObject, which holds a MasterConfig;
	 * nothing here links the two.
	 */
	private MasterConfigDetails masterConfig;
	private String parentObjectTypeId;
	private boolean purge;
	private RequestStatus requestStatus;
	private AuditHistory auditHistory;
	private int discoverAssetProperty;
	private String parentKey = "";
	private boolean html;
	private int formProperty;
	private int gridProperty;
	/**
	 * Hides the inherited mandatory field. getMandatory, isMandatory and setMandatory all use this
	 * one, so the superclass value is neither read nor changed through them.
	 */
	private boolean mandatory;
	private int pivoTable;
	private String prefType;
	private boolean htmlDisabled;
	private boolean fetchOnlyParent;
	/**
	 * A plain flag; setDisplayPolicy(DisplayPolicy) does not change it or consolidated.
	 */
	private boolean expand;
	/**
	 * A separate field from the inherited regularExpression; setting one leaves the other
	 * unchanged.
	 */
	private String reguralExpresion;
	private MasterConfig configObject;
	private String mode;
	private int parentId;
	private String cellType;
	private boolean consolidated;
	private String selectedValue;
	private int childId;
	private int objectLevel;
	private String text;
	private String objectStyle;

	public boolean isFromParent() {
		return this.fromParent;
	}

	public void setFromParent(boolean fromParent) {
		this.fromParent = fromParent;
	}

	public boolean isFormatRefValues() {
		return this.formatRefValues;
	}

	public void setFormatRefValues(boolean formatRefValues) {
		this.formatRefValues = formatRefValues;
	}

	public String getParentObjectId() {
		return this.parentObjectId;
	}

	public void setParentObjectId(String parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public boolean isFromChild() {
		return this.fromChild;
	}

	public void setFromChild(boolean fromChild) {
		this.fromChild = fromChild;
	}

	public MasterConfigDetails getMasterConfig() {
		return this.masterConfig;
	}

	public void setMasterConfig(MasterConfigDetails masterConfig) {
		this.masterConfig = masterConfig;
	}

	public String getParentObjectTypeId() {
		return this.parentObjectTypeId;
	}

	public void setParentObjectTypeId(String parentObjectTypeId) {
		this.parentObjectTypeId = parentObjectTypeId;
	}

	public boolean isPurge() {
		return this.purge;
	}

	public void setPurge(boolean purge) {
		this.purge = purge;
	}

	public RequestStatus getRequestStatus() {
		return this.requestStatus;
	}

	public void setRequestStatus(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getDiscoverAssetProperty() {
		return this.discoverAssetProperty;
	}

	public void setDiscoverAssetProperty(int discoverAssetProperty) {
		this.discoverAssetProperty = discoverAssetProperty;
	}

	public String getParentKey() {
		return this.parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public boolean isHtml() {
		return this.html;
	}

	public void setHtml(boolean html) {
		this.html = html;
	}

	public int getFormProperty() {
		return this.formProperty;
	}

	public void setFormProperty(int formProperty) {
		this.formProperty = formProperty;
	}

	public int getGridProperty() {
		return this.gridProperty;
	}

	public void setGridProperty(int gridProperty) {
		this.gridProperty = gridProperty;
	}

	/**
	 * Returns the same field as isMandatory below.
	 */
	public boolean getMandatory() {
		return this.mandatory;
	}

	@Override
	public boolean isMandatory() {
		return this.mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public int getPivoTable() {
		return this.pivoTable;
	}

	public void setPivoTable(int pivoTable) {
		this.pivoTable = pivoTable;
	}

	public String getPrefType() {
		return this.prefType;
	}

	public void setPrefType(String prefType) {
		this.prefType = prefType;
	}

	public boolean isHtmlDisabled() {
		return this.htmlDisabled;
	}

	public void setHtmlDisabled(boolean htmlDisabled) {
		this.htmlDisabled = htmlDisabled;
	}

	public boolean isFetchOnlyParent() {
		return this.fetchOnlyParent;
	}

	public void setFetchOnlyParent(boolean fetchOnlyParent) {
		this.fetchOnlyParent = fetchOnlyParent;
	}

	public boolean getExpand() {
		return this.expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public String getReguralExpresion() {
		return this.reguralExpresion;
	}

	public void setReguralExpresion(String reguralExpresion) {
		this.reguralExpresion = reguralExpresion;
	}

	public MasterConfig getConfigObject() {
		return this.configObject;
	}

	public void setConfigObject(MasterConfig configObject) {
		this.configObject = configObject;
	}

	public String getMode() {
		return this.mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getParentId() {
		return this.parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getCellType() {
		return this.cellType;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public boolean isConsolidated() {
		return this.consolidated;
	}

	public void setConsolidated(boolean consolidated) {
		this.consolidated = consolidated;
	}

	public String getSelectedValue() {
		return this.selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public int getChildId() {
		return this.childId;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public int getObjectLevel() {
		return this.objectLevel;
	}

	public void setObjectLevel(int objectLevel) {
		this.objectLevel = objectLevel;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getObjectStyle() {
		return this.objectStyle;
	}

	public void setObjectStyle(String objectStyle) {
		this.objectStyle = objectStyle;
	}

	/**
	 * How a key value with sub values is shown: all values joined in one field (CONSOLIDATE) or
	 * one field each (EXPAND). The values are bit flags, tested with APIConstants.isTypeFound.
	 */
	public static enum DisplayPolicy {
		CONSOLIDATE(1), EXPAND(2);

		private final int value;

		DisplayPolicy(int value) {
			this.value = value;
		}

		/**
		 * The same number that toString gives, as an int; setDisplayPolicy(DisplayPolicy) stores
		 * this value.
		 */
		public int toInt() {
			return this.value;
		}

		/** The number stored in DISPLAY_POLICY, e.g. "1" for CONSOLIDATE. */
		@Override
		public String toString() {
			return String.valueOf(this.value);
		}

		/** Matches the name ignoring case; an unknown or empty name gives CONSOLIDATE. */
		public static DisplayPolicy parse(String displayPolicy) {
			// The argument is trimmed before comparison, so " expand " gives EXPAND. Only names
			// are read, so the stored number "2" falls through to CONSOLIDATE: toString output
			// does not round-trip through parse.
			if (displayPolicy != null) {
				for (DisplayPolicy policy : values()) {
					if (policy.name().equalsIgnoreCase(displayPolicy.trim())) {
						return policy;
					}
				}
			}
			return CONSOLIDATE;
		}
	}

	/**
	 * Starts as TEXTBOX, the same result UIType.getType gives for an unknown name. Both accessor
	 * pairs below read and write this field.
	 */
	private ExtendedProperty.UIType uIType = ExtendedProperty.UIType.TEXTBOX;
	/**
	 * The map and the lists are created with the object; their setters replace the reference
	 * instead of copying.
	 */
	private Map<String, Object> userData = new HashMap<>();
	private List<KeyValue> keyValues = new ArrayList<>();
	private List<KeyValue> subKeyValues = new ArrayList<>();
	private List<KeyValue> dependencies = new ArrayList<>();

	public KeyValue() {
	}

	/**
	 * Sets only key and value through the inherited setters; every other field keeps its default,
	 * including uIType TEXTBOX.
	 */
	public KeyValue(String key, String value) {
		setKey(key);
		setValue(value);
	}

	public ExtendedProperty.UIType getUIType() {
		return this.uIType;
	}

	public void setUIType(ExtendedProperty.UIType uIType) {
		this.uIType = uIType;
	}

	/** Data the screens carry along with the key value, by name. */
	public Map<String, Object> getUserData() {
		// Returns the live map, so entries put into it are stored on this key value.
		return this.userData;
	}

	public Object getUserData(String name) {
		// Returns null both when no entry exists and when null was stored under that name.
		return this.userData.get(name);
	}

	public void addUserData(String name, Object value) {
		// A later call with the same name replaces the earlier value, because this is HashMap.put.
		this.userData.put(name, value);
	}

	/** Clears the user data of the given key value. */
	public void removeUserData(KeyValue keyValue) {
		// Clears the map of the argument, not of this object; passing this clears its own data. A
		// null argument throws NullPointerException.
		keyValue.userData.clear();
	}

	/** The key values below this one (the values of a list, say). */
	public List<KeyValue> getKeyValues() {
		// The live list; adding to it adds children to this key value.
		return this.keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		// Keeps the caller's list itself, so later changes to that list show here. After a null,
		// addKeyValue and getKeyValue throw NullPointerException.
		this.keyValues = keyValues;
	}

	public void addKeyValue(KeyValue keyValue) {
		this.keyValues.add(keyValue);
	}

	/** The key value below this one with the given key, else null. */
	public KeyValue getKeyValue(String key) {
		// Searches direct children only, in list order, comparing keys with case-sensitive equals.
		// Children with a null key are skipped, and a null argument matches nothing. With children
		// keyed "a", "b", "a", getKeyValue("a") returns the first one and getKeyValue("A") returns
		// null.
		for (KeyValue keyValue : this.keyValues) {
			if (keyValue.getKey() != null && keyValue.getKey().equals(key)) {
				return keyValue;
			}
		}
		return null;
	}

	public List<KeyValue> getSubKeyValues() {
		// Kept apart from keyValues; getKeyValue does not search this list.
		return this.subKeyValues;
	}

	public void setSubKeyValues(List<KeyValue> subKeyValues) {
		this.subKeyValues = subKeyValues;
	}

	public void addSubKeyValue(KeyValue keyValue) {
		this.subKeyValues.add(keyValue);
	}

	/** The key values this one depends on. */
	public List<KeyValue> getDependencies() {
		return this.dependencies;
	}

	/** Takes the list as it is; callers also pass lists read from JSON or ids. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setDependencies(List dependencies) {
		// The raw type skips the element check. Code reading an element as KeyValue throws
		// ClassCastException if the list holds an element of another type, such as an id.
		this.dependencies = dependencies;
	}

	/**
	 * Same field as getUIType; a change through either pair shows in the other.
	 */
	public ExtendedProperty.UIType getUiType() {
		return this.uIType;
	}

	public void setUiType(ExtendedProperty.UIType uIType) {
		this.uIType = uIType;
	}

	@JsonIgnore
	public void setDisplayPolicy(DisplayPolicy displayPolicy) {
		// Stores toInt() through the inherited int setter, so EXPAND stores 2. A null argument
		// throws NullPointerException.
		setDisplayPolicy(displayPolicy.toInt());
	}

	@Override
	public String toString() {
		// Prints only fields declared in this class. The inherited key, value and id, the lists,
		// userData and uIType are left out. Object fields print through their own toString, and
		// unset ones print as "null".
		return "KeyValue ["
				+ "fromParent=" + this.fromParent
				+ ", formatRefValues=" + this.formatRefValues
				+ ", parentObjectId=" + this.parentObjectId
				+ ", fromChild=" + this.fromChild
				+ ", masterConfig=" + this.masterConfig
				+ ", parentObjectTypeId=" + this.parentObjectTypeId
				+ ", purge=" + this.purge
				+ ", requestStatus=" + this.requestStatus
				+ ", auditHistory=" + this.auditHistory
				+ ", discoverAssetProperty=" + this.discoverAssetProperty
				+ ", parentKey=" + this.parentKey
				+ ", html=" + this.html
				+ ", formProperty=" + this.formProperty
				+ ", gridProperty=" + this.gridProperty
				+ ", mandatory=" + this.mandatory
				+ ", pivoTable=" + this.pivoTable
				+ ", prefType=" + this.prefType
				+ ", htmlDisabled=" + this.htmlDisabled
				+ ", fetchOnlyParent=" + this.fetchOnlyParent
				+ ", expand=" + this.expand
				+ ", reguralExpresion=" + this.reguralExpresion
				+ ", configObject=" + this.configObject
				+ ", mode=" + this.mode
				+ ", parentId=" + this.parentId
				+ ", cellType=" + this.cellType
				+ ", consolidated=" + this.consolidated
				+ ", selectedValue=" + this.selectedValue
				+ ", childId=" + this.childId
				+ ", objectLevel=" + this.objectLevel
				+ ", text=" + this.text
				+ ", objectStyle=" + this.objectStyle
				+ "]";
	}
}
