/*
 * Maps one CustomObject element to a bean and back. populateDigester registers Commons Digester
 * rules that create the object at a path and fill each field from the child element of the same
 * name. toXML writes the fields back with StAX in that same order. A shared XMLState keeps a path
 * from being registered twice. The root flag decides whether the parsed object is passed to a
 * parent through addCustomObject or left on the stack as the parse result.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One custom object of a CustomObjects document, read by the Digester rules below and written back by toXML.
 */
public class CustomObject extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(CustomObject.class.getName());

    /**
     * Taken from the Id child element; the generic attribute rule does not map it. Without that
     * element it stays 0.
     */
    private int id;
    private String name;
    private String description;
    /**
     * Held as raw element text. Nothing here parses or checks the definition.
     */
    private String definition;
    private int objectTypeId;
    /**
     * Converted from the CatalogId body text to an int. It stays 0 when the element is absent.
     */
    private int catalogId;
    /**
     * Free text, copied as found and written back unchanged; no value set is enforced.
     */
    private String status;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    /**
     * Nested form: it delegates with the root flag false, so the created object is attached to the
     * object below it on the stack.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRootElement, String prefix, Digester digester) {
        // The element path is the caller's prefix plus the element name. For example,
        // "CustomObjects/" yields "CustomObjects/CustomObject", and the Definition rule then
        // matches "CustomObjects/CustomObject/Definition".
        String prefix_ = prefix + "CustomObject";
        // The flag is checked and set before any rule is added, so a repeat call for this path
        // adds nothing. Duplicate rules would fire twice per element.
        if (xmlState.getPrefixLoopState(prefix_)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix_, true);
        digester.addObjectCreate(prefix_, CustomObject.class);
        // This copies any attributes on the element to properties of the same name. The values in
        // this class come from child elements.
        digester.addSetProperties(prefix_);
        // When the element is not the root, its finished object is handed to the parent's
        // addCustomObject as the element closes.
        if (!isRootElement) {
            digester.addSetNext(prefix_, "addCustomObject");
        }
        digester.addBeanPropertySetter(prefix_ + "/Id", "id");
        digester.addBeanPropertySetter(prefix_ + "/Name", "name");
        digester.addBeanPropertySetter(prefix_ + "/Description", "description");
        digester.addBeanPropertySetter(prefix_ + "/Definition", "definition");
        digester.addBeanPropertySetter(prefix_ + "/ObjectTypeId", "objectTypeId");
        digester.addBeanPropertySetter(prefix_ + "/CatalogId", "catalogId");
        digester.addBeanPropertySetter(prefix_ + "/Status", "status");
        digester.addBeanPropertySetter(prefix_ + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix_ + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix_ + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix_ + "/LastModifiedDate", "lastModifiedDate");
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
            // The start tag gets the current indent, and the post-increment moves the children one
            // level deeper. The bound URI is the one the bgm prefix map gives "cusobj".
            writeNamespacedStartElement(indent++, xmlStreamWriter, "CustomObject", "https://www.vendor.example/di/xml/bgm/customobjects", "cusobj");
            // This must run while the start tag is still open, before the first child element.
            // StAX accepts namespace declarations only there.
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            writeIntElement(indent, xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "Description", description);
            writeElement(indent, xmlStreamWriter, "Definition", definition);
            writeIntElement(indent, xmlStreamWriter, "ObjectTypeId", objectTypeId);
            writeIntElement(indent, xmlStreamWriter, "CatalogId", catalogId);
            writeElement(indent, xmlStreamWriter, "Status", status);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            // This restores the start tag's indent so the closing tag lines up with it.
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // Stream errors stop the writing of this element. They are logged at SEVERE and
            // swallowed, so the caller is not told.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
