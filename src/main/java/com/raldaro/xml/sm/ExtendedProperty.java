/*
 * Represents one key/value property record with many typed attributes and an optional nested
 * ExtendedProperties list of sub-properties. populateDigester registers rules at the caller's path
 * and at a wildcard path under any ExtendedProperties, so records are built at whatever depth they
 * appear. Each child element's text is set onto the matching bean property, and the record is then
 * handed to its parent list through addExtendedProperty. A nested list arrives through
 * setExtendedProperties, the method name that the list's own rules call. toXML writes every
 * attribute as a child element in a fixed order, followed by the nested list when it has entries.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ExtendedProperty extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(ExtendedProperty.class.getName());

    public static void populateDigester(XMLState status, String key, Digester digester) {
        populateDigester(status, false, key, digester);
    }

    public static void populateDigester(XMLState status, boolean includeNamespace, String key, Digester digester) {

        // The includeNamespace flag affects only this caller-supplied path. The wildcard
        // registration below always attaches the record to its parent.
        populateDigesterWithPrefix(status, includeNamespace, key + "ExtendedProperty", digester);

        // we want all nested ExtendedProperty prefixes to be set so we can set loop states
        populateDigesterWithPrefix(status, false, "*/ExtendedProperties/ExtendedProperty", digester);
    }

    public static void populateDigesterWithPrefix(XMLState status, boolean includeNamespace, String key, Digester digester) {
        // The wildcard key is shared by every call, so after its first registration with this
        // state it is skipped here, along with all its setter rules.
        if (status.getPrefixLoopState(key)) {
            return;
        }
        status.setPrefixLoopState(key, true);
        
        // Digester fires rules for one pattern in the order they were added, so the object has to
        // be created before its attributes are set or before it is linked to the parent.
        digester.addObjectCreate(key, ExtendedProperty.class);
        digester.addSetProperties(key);
        // addSetNext calls addExtendedProperty on the object beneath this record on the stack; for
        // the wildcard pattern, that object is an ExtendedProperties list. The call happens when
        // the element closes, after the child values below have been set.
        if (includeNamespace == false) digester.addSetNext(key, "addExtendedProperty");

        // The key is copied into a final local that is used only to build each child element path.
        final String prefix = key;

        // Each rule reads the body text of one child element and sets the named property. Text for
        // int, float and boolean properties is converted to that type, so Order text of 1.5
        // becomes 1.5f. A child that does not appear leaves the field at its Java default.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Key", "key");
        digester.addBeanPropertySetter(prefix + "/Value", "value");
        digester.addBeanPropertySetter(prefix + "/DataType", "dataType");
        digester.addBeanPropertySetter(prefix + "/Order", "order");
        digester.addBeanPropertySetter(prefix + "/Published", "published");
        digester.addBeanPropertySetter(prefix + "/SystemBased", "systemBased");
        digester.addBeanPropertySetter(prefix + "/DisplayPolicy", "displayPolicy");
        digester.addBeanPropertySetter(prefix + "/Mandatory", "mandatory");
        digester.addBeanPropertySetter(prefix + "/ProcessingOrder", "processingOrder");
        digester.addBeanPropertySetter(prefix + "/FieldLength", "fieldLength");
        digester.addBeanPropertySetter(prefix + "/Enabled", "enabled");
        digester.addBeanPropertySetter(prefix + "/Visibility", "visibility");
        digester.addBeanPropertySetter(prefix + "/LoadonStartup", "loadonStartup");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/FormProperty", "formProperty");
        digester.addBeanPropertySetter(prefix + "/GridProperty", "gridProperty");
        digester.addBeanPropertySetter(prefix + "/PivoTable", "pivoTable");
        digester.addBeanPropertySetter(prefix + "/DiscoverAssetProperty", "discoverAssetProperty");
        digester.addBeanPropertySetter(prefix + "/UiType", "uiType");
        digester.addBeanPropertySetter(prefix + "/ObjectId", "objectId");
        digester.addBeanPropertySetter(prefix + "/ObjectTypeId", "objectTypeId");
        digester.addBeanPropertySetter(prefix + "/KeyStyle", "keyStyle");
        digester.addBeanPropertySetter(prefix + "/ValueStyle", "valueStyle");
        digester.addBeanPropertySetter(prefix + "/Component", "component");
        digester.addBeanPropertySetter(prefix + "/DefaultValue", "defaultValue");
        digester.addBeanPropertySetter(prefix + "/RegularExpression", "regularExpression");
        digester.addBeanPropertySetter(prefix + "/Type", "type");
        digester.addBeanPropertySetter(prefix + "/ValueRefId", "valueRefId");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        // Dates are read as plain text into String properties, with no date parsing.
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
        digester.addBeanPropertySetter(prefix + "/Purge", "purge");
        // Values is taken as a single string. The two delimiter properties that follow are stored
        // next to it, and this class does not split the string.
        digester.addBeanPropertySetter(prefix + "/Values", "values");
        digester.addBeanPropertySetter(prefix + "/ValueDelimiter", "valueDelimiter");
        // No rule here reads the nested sub-property list. That list is built by the
        // ExtendedProperties rules and delivered through setExtendedProperties.
        digester.addBeanPropertySetter(prefix + "/ValueIdDelimiter", "valueIdDelimiter");

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isSystemBased() {
        return systemBased;
    }

    public void setSystemBased(boolean systemBased) {
        this.systemBased = systemBased;
    }

    public int getDisplayPolicy() {
        return displayPolicy;
    }

    public void setDisplayPolicy(int displayPolicy) {
        this.displayPolicy = displayPolicy;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public int getProcessingOrder() {
        return processingOrder;
    }

    public void setProcessingOrder(int processingOrder) {
        this.processingOrder = processingOrder;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getLoadonStartup() {
        return loadonStartup;
    }

    public void setLoadonStartup(int loadonStartup) {
        this.loadonStartup = loadonStartup;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFormProperty() {
        return formProperty;
    }

    public void setFormProperty(int formProperty) {
        this.formProperty = formProperty;
    }

    public int getGridProperty() {
        return gridProperty;
    }

    public void setGridProperty(int gridProperty) {
        this.gridProperty = gridProperty;
    }

    public int getPivoTable() {
        return pivoTable;
    }

    public void setPivoTable(int pivoTable) {
        this.pivoTable = pivoTable;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getKeyStyle() {
        return keyStyle;
    }

    public void setKeyStyle(String keyStyle) {
        this.keyStyle = keyStyle;
    }

    public String getValueStyle() {
        return valueStyle;
    }

    public void setValueStyle(String valueStyle) {
        this.valueStyle = valueStyle;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValueRefId() {
        return valueRefId;
    }

    public void setValueRefId(String valueRefId) {
        this.valueRefId = valueRefId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public boolean isPurge() {
        return purge;
    }

    public void setPurge(boolean purge) {
        this.purge = purge;
    }

    public String getValueDelimiter() {
        return valueDelimiter;
    }

    public void setValueDelimiter(String valueDelimiter) {
        this.valueDelimiter = valueDelimiter;
    }

    public String getValueIdDelimiter() {
        return valueIdDelimiter;
    }

    public void setValueIdDelimiter(String valueIdDelimiter) {
        this.valueIdDelimiter = valueIdDelimiter;
    }

    /**
     * Returns null until a nested list has been parsed, set, or created by one of the methods
     * below.
     */
    public ExtendedProperties getSubKeyValues() {
        return subKeyValues;
    }
    
    /**
     * A null argument removes the nested list, and toXML then writes no sub-properties.
     */
    public void setSubKeyValues(ExtendedProperties subKeyValues) {
        this.subKeyValues = subKeyValues;
    }

    /**
     * Same effect as setSubKeyValues. Digester reaches this record through this exact method name
     * when a nested ExtendedProperties element closes, so renaming it would leave parsed sub-lists
     * unattached.
     */
    public void setExtendedProperties(ExtendedProperties subKeyValues) {
        this.subKeyValues = subKeyValues;
    }
    
    /**
     * This always installs a new empty list and drops any sub-properties held before, then returns
     * the new list.
     */
    public ExtendedProperties addNewSubKeyValues() {
        this.setSubKeyValues(new ExtendedProperties());
        return this.getSubKeyValues();
    }

    /**
     * The list is created lazily on the first call and kept, so later calls return the same
     * instance and keep anything added to it.
     */
    public ExtendedProperties getOrDefaultSubKeyValues() {
        if (this.subKeyValues == null) {
            this.subKeyValues = new ExtendedProperties();
        }
        return this.subKeyValues;
    }
    
    /**
     * @return the discoverAssetProperty
     */
    public int getDiscoverAssetProperty() {
        return discoverAssetProperty;
    }

    /**
     * @param discoverAssetProperty the discoverAssetProperty to set
     */
    public void setDiscoverAssetProperty(int discoverAssetProperty) {
        this.discoverAssetProperty = discoverAssetProperty;
    }
    
    @Override
    public void toXML(boolean publicOnly, int level, XMLStreamWriter writer) {
        try {
            // Opening at the current level and then incrementing places every attribute element
            // one level inside this record.
            writeNamespacedStartElement(level++, writer, "ExtendedProperty", "https://schemas.example/di/xml/sm/extendedproperties", "eprop");
            // Namespace declarations are written only on the element that is called with
            // publicOnly; nested sub-properties are written with false.
            if (publicOnly) writeNamespaces(Namespaces.getInstance(), writer);

            // Every scalar field is written whether or not it was ever set, so unset numeric and
            // boolean fields appear as 0 or false.
            writeIntElement(level, writer, "Id", id);
            writeElement(level, writer, "Key", key);
            writeElement(level, writer, "Value", value);
            writeElement(level, writer, "DataType", dataType);
            writeFloatElement(level, writer, "Order", order);
            writeBooleanElement(level, writer, "Published", published);
            writeBooleanElement(level, writer, "SystemBased", systemBased);
            writeIntElement(level, writer, "DisplayPolicy", displayPolicy);
            writeBooleanElement(level, writer, "Mandatory", mandatory);
            writeIntElement(level, writer, "ProcessingOrder", processingOrder);
            writeIntElement(level, writer, "FieldLength", fieldLength);
            writeBooleanElement(level, writer, "Enabled", enabled);
            writeIntElement(level, writer, "Visibility", visibility);
            writeIntElement(level, writer, "LoadonStartup", loadonStartup);
            writeElement(level, writer, "Description", description);
            writeIntElement(level, writer, "FormProperty", formProperty);
            writeIntElement(level, writer, "GridProperty", gridProperty);
            writeIntElement(level, writer, "PivoTable", pivoTable);
            writeIntElement(level, writer, "DiscoverAssetProperty", discoverAssetProperty);
            writeElement(level, writer, "UiType", uiType);
            writeElement(level, writer, "ObjectId", objectId);
            writeElement(level, writer, "ObjectTypeId", objectTypeId);
            writeElement(level, writer, "KeyStyle", keyStyle);
            writeElement(level, writer, "ValueStyle", valueStyle);
            writeElement(level, writer, "Component", component);
            writeElement(level, writer, "DefaultValue", defaultValue);
            writeElement(level, writer, "RegularExpression", regularExpression);
            writeElement(level, writer, "Type", type);
            writeElement(level, writer, "ValueRefId", valueRefId);
            writeElement(level, writer, "CreatedBy", createdBy);
            writeElement(level, writer, "LastModifiedBy", lastModifiedBy);
            writeElement(level, writer, "CreatedDate", createdDate);
            writeElement(level, writer, "LastModifiedDate", lastModifiedDate);
            writeElement(level, writer, "Values", values);
            writeBooleanElement(level, writer, "Purge", purge);
            writeElement(level, writer, "ValueDelimiter", valueDelimiter);
            writeElement(level, writer, "ValueIdDelimiter", valueIdDelimiter);
            // A null or empty nested list writes nothing. Calling getOrDefaultSubKeyValues without
            // adding entries therefore produces no empty ExtendedProperties element.
            if (this.subKeyValues != null && !this.subKeyValues.getExtendedProperties().isEmpty()) {
                // The nested list opens at the inner level, so its own records land one level
                // deeper again.
                this.subKeyValues.toXML(false, level, writer);
            }
            writeEndElement(--level, writer);
        } catch(XMLStreamException e) {
            // Errors are logged and not rethrown. The caller is not told, and the record's element
            // may be left open in the output.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    /**
     * Holds 0 when the input has no Id element, because the field is a primitive int.
     */
    private int id;
    private String key;
    private String value;
    private String dataType;
    /**
     * A float, so fractional orders such as 2.5 survive both parsing and writing.
     */
    private float order;
    /**
     * The boolean fields default to false when their element is missing, and toXML writes them as
     * false.
     */
    private boolean published;
    private boolean systemBased;
    private int displayPolicy;
    private boolean mandatory;
    private int processingOrder;
    private int fieldLength;
    private boolean enabled;
    private int visibility;
    private int loadonStartup;
    private String description;
    private int formProperty;
    private int gridProperty;
    private int pivoTable;
    private String uiType;
    private String objectId;
    private String objectTypeId;
    private String keyStyle;
    private String valueStyle;
    private String component;
    private String defaultValue;
    private String regularExpression;
    private String type;
    private String valueRefId;
    private String createdBy;
    private String lastModifiedBy;
    /**
     * Date fields are stored and written back exactly as read, with no date parsing.
     */
    private String createdDate;
    private String lastModifiedDate;
    private String values;
    private boolean purge;
    private String valueDelimiter;
    private String valueIdDelimiter;
    /**
     * Null until a nested list is parsed, set, or created by addNewSubKeyValues or
     * getOrDefaultSubKeyValues.
     */
    private ExtendedProperties subKeyValues;
    /**
     * Declared last, but toXML writes it right after PivoTable, because the output order comes
     * from the write calls and not from the field order.
     */
    private int discoverAssetProperty;
}
