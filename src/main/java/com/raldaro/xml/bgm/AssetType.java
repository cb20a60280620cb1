/*
 * Holds one asset type as a bean that Apache Digester fills from XML and that toXML writes back as
 * XML. populateDigester registers one rule set under the path prefix + "AssetType" and guards
 * against registering it twice through XMLState. It maps each child element to a bean property and
 * then lets ExtendedProperties and RelationshipMasters add their rules beneath that path. toXML
 * writes the scalar fields in a fixed order, then the two nested objects, inside a namespaced
 * AssetType element.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.RelationshipMasters;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class AssetType extends XMLBase {

    /**
     * This logger is used only to record stream errors in toXML.
     */
    private final static Logger LOGGER = Logger.getLogger(AssetType.class.getName());

    private int id;
    private String name;
    private String title;
    private String description;
    private String color;
    private boolean enableAsset;
    private boolean documentsRequired;
    private boolean enableDefinition;
    private boolean enableSenstivityFields;
    /**
     * These defaults stay in place when the XML lacks the element; image and dvsMaster hold ""
     * rather than null, so toXML still writes them as empty elements.
     */
    private float displayOrder = 0f;
    private String image = "";
    private boolean systemBased = false;
    private String dvsMaster = "";
    private boolean dashboardEnabled = false;
    private String createdBy;
    private String lastModifiedBy;
    /**
     * Dates are kept as the raw strings read from XML and written back unchanged; they are not
     * parsed.
     */
    private String createdDate;
    private String lastModifiedDate;
    private ExtendedProperties extendedProperties;
    private RelationshipMasters relationshipMasters;

    /**
     * Defaults to non-root, so a parsed AssetType is handed to its parent through addAssetType.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRootElement, String prefix, Digester digester) {
        // With prefix "AssetTypes/" the pattern is "AssetTypes/AssetType", and the child rules
        // become paths such as "AssetTypes/AssetType/Id".
        String prefix_ = prefix + "AssetType";
        // Once this path is marked in XMLState, later calls return at once. This avoids duplicate
        // rules and ends the recursion if nested types register this type again.
        if (xmlState.getPrefixLoopState(prefix_)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix_, true);
        // At the start tag a new AssetType is pushed on the Digester stack and popped at the end
        // tag; addSetProperties copies XML attributes onto same-named properties.
        digester.addObjectCreate(prefix_, AssetType.class);
        digester.addSetProperties(prefix_);
        if (!isRootElement) {
            // At the end tag the parent object below on the stack receives this object through its
            // addAssetType method, which AssetTypes provides. A root element has no parent, so the
            // call is skipped.
            digester.addSetNext(prefix_, "addAssetType");
        }
        // Each element's text is converted to the setter's type, so Id must hold an integer, the
        // boolean elements hold true or false, and DisplayOrder holds a number.
        digester.addBeanPropertySetter(prefix_ + "/Id", "id");
        digester.addBeanPropertySetter(prefix_ + "/Name", "name");
        digester.addBeanPropertySetter(prefix_ + "/Title", "title");
        digester.addBeanPropertySetter(prefix_ + "/Description", "description");
        digester.addBeanPropertySetter(prefix_ + "/Color", "color");
        digester.addBeanPropertySetter(prefix_ + "/EnableAsset", "enableAsset");
        digester.addBeanPropertySetter(prefix_ + "/DocumentsRequired", "documentsRequired");
        digester.addBeanPropertySetter(prefix_ + "/EnableDefinition", "enableDefinition");
        digester.addBeanPropertySetter(prefix_ + "/EnableSenstivityFields", "enableSenstivityFields");
        digester.addBeanPropertySetter(prefix_ + "/DisplayOrder", "displayOrder");
        digester.addBeanPropertySetter(prefix_ + "/Image", "image");
        digester.addBeanPropertySetter(prefix_ + "/SystemBased", "systemBased");
        digester.addBeanPropertySetter(prefix_ + "/DvsMaster", "dvsMaster");
        digester.addBeanPropertySetter(prefix_ + "/DashboardEnabled", "dashboardEnabled");
        digester.addBeanPropertySetter(prefix_ + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix_ + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix_ + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix_ + "/LastModifiedDate", "lastModifiedDate");
        // The nested types register under this element's path, so their elements are built while
        // this AssetType is on the stack.
        ExtendedProperties.populateDigester(xmlState, prefix_ + "/", digester);
        RelationshipMasters.populateDigester(xmlState, prefix_ + "/", digester);
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    /**
     * Replaces any existing ExtendedProperties rather than merging, and returns the new empty
     * instance for the caller to fill.
     */
    public ExtendedProperties addNewExtendedProperties() {
        setExtendedProperties(new ExtendedProperties());
        return getExtendedProperties();
    }

    public RelationshipMasters getRelationshipMasters() {
        return relationshipMasters;
    }

    public void setRelationshipMasters(RelationshipMasters relationshipMasters) {
        this.relationshipMasters = relationshipMasters;
    }

    /**
     * Same replace-and-return pattern as addNewExtendedProperties.
     */
    public RelationshipMasters addNewRelationshipMasters() {
        setRelationshipMasters(new RelationshipMasters());
        return getRelationshipMasters();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isEnableAsset() {
        return enableAsset;
    }

    public void setEnableAsset(boolean enableAsset) {
        this.enableAsset = enableAsset;
    }

    public boolean isDocumentsRequired() {
        return documentsRequired;
    }

    public void setDocumentsRequired(boolean documentsRequired) {
        this.documentsRequired = documentsRequired;
    }

    public boolean isEnableDefinition() {
        return enableDefinition;
    }

    public void setEnableDefinition(boolean enableDefinition) {
        this.enableDefinition = enableDefinition;
    }

    public boolean isEnableSenstivityFields() {
        return enableSenstivityFields;
    }

    public void setEnableSenstivityFields(boolean enableSenstivityFields) {
        this.enableSenstivityFields = enableSenstivityFields;
    }

    public float getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(float displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSystemBased() {
        return systemBased;
    }

    public void setSystemBased(boolean systemBased) {
        this.systemBased = systemBased;
    }

    public String getDvsMaster() {
        return dvsMaster;
    }

    public void setDvsMaster(String dvsMaster) {
        this.dvsMaster = dvsMaster;
    }

    public boolean isDashboardEnabled() {
        return dashboardEnabled;
    }

    public void setDashboardEnabled(boolean dashboardEnabled) {
        this.dashboardEnabled = dashboardEnabled;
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

    
    @Override
    public void toXML(boolean isRootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // The current indent is used for the start tag and then raised by one for the
            // children. With indent 0 the tag sits at 0 tabs and Id at 1, and the decrement below
            // brings the closing tag back to 0.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "AssetType", "https://www.vendor.example/di/xml/bgm/assettypes", "assettype");
            if (isRootElement) {
                // Namespace declarations are written only on the outermost element, where the
                // caller passes true for isRootElement.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // Id, the booleans and DisplayOrder are primitives and always appear, while null
            // String fields are omitted by writeElement.
            writeIntElement(indent, xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "Title", title);
            writeElement(indent, xmlStreamWriter, "Description", description);
            writeElement(indent, xmlStreamWriter, "Color", color);
            writeBooleanElement(indent, xmlStreamWriter, "EnableAsset", enableAsset);
            writeBooleanElement(indent, xmlStreamWriter, "DocumentsRequired", documentsRequired);
            writeBooleanElement(indent, xmlStreamWriter, "EnableDefinition", enableDefinition);
            writeBooleanElement(indent, xmlStreamWriter, "EnableSenstivityFields", enableSenstivityFields);
            writeFloatElement(indent, xmlStreamWriter, "DisplayOrder", displayOrder);
            writeElement(indent, xmlStreamWriter, "Image", image);
            writeBooleanElement(indent, xmlStreamWriter, "SystemBased", systemBased);
            writeElement(indent, xmlStreamWriter, "DvsMaster", dvsMaster);
            writeBooleanElement(indent, xmlStreamWriter, "DashboardEnabled", dashboardEnabled);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            
            // Nested objects follow the scalar fields at the inner indent; an absent one writes
            // nothing.
            if (extendedProperties != null) {
                extendedProperties.toXML(false, indent, xmlStreamWriter);
            }
            if (relationshipMasters != null) {
                relationshipMasters.toXML(false, indent, xmlStreamWriter);
            }
            
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
