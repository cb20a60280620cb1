/*
 * Maps one Catalog element to a bean and back. populateDigester registers Commons Digester rules
 * that create a Catalog at a given path and copy its child elements into the fields, and toXML
 * writes those fields out again with StAX in the same order. The XMLState passed in records which
 * paths already have rules, so each path is registered once. The root flag decides whether a
 * parsed Catalog is handed to a parent object, so a parse that starts at a Catalog and one that
 * reads Catalogs inside a list share these rules.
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
 * One catalog of a Catalogs document, read by the Digester rules below and written back by toXML.
 */
public class Catalog extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(Catalog.class.getName());

    /**
     * Read from the Id child element, not from an attribute. An absent element leaves 0, as with
     * the other int fields.
     */
    private int id;
    private String name;
    private String description;
    private int parentCatalogId;
    private int catalogTypeId;
    private String catalogPath;
    private String createdBy;
    private String lastModifiedBy;
    /**
     * Dates are kept as the text found in the document, with no parsing, and written back
     * unchanged.
     */
    private String createdDate;
    private String lastModifiedDate;

    /**
     * Form for nested use: the same as the root form with the root flag false, so a set-next rule
     * is added.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRootElement, String prefix, Digester digester) {
        // Paths are built by appending, so the caller's prefix must be empty or end with "/". For
        // example, "Catalogs/" gives "Catalogs/Catalog", and the name rule then matches
        // "Catalogs/Catalog/Name".
        String prefix_ = prefix + "Catalog";
        // A second call for the same path returns here. Digester would otherwise hold each rule
        // twice and fire both for every matching element.
        if (xmlState.getPrefixLoopState(prefix_)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix_, true);
        digester.addObjectCreate(prefix_, Catalog.class);
        digester.addSetProperties(prefix_);
        // A root Catalog has no parent object below it on the stack, so it stays there as the
        // parse result. Nested ones are passed to the parent's addCatalog when their element
        // closes.
        if (!isRootElement) {
            digester.addSetNext(prefix_, "addCatalog");
        }
        // Each rule takes the child element's body text. For the int properties that text is
        // converted before the setter is called.
        digester.addBeanPropertySetter(prefix_ + "/Id", "id");
        digester.addBeanPropertySetter(prefix_ + "/Name", "name");
        digester.addBeanPropertySetter(prefix_ + "/Description", "description");
        digester.addBeanPropertySetter(prefix_ + "/ParentCatalogId", "parentCatalogId");
        digester.addBeanPropertySetter(prefix_ + "/CatalogTypeId", "catalogTypeId");
        digester.addBeanPropertySetter(prefix_ + "/CatalogPath", "catalogPath");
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

    public int getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public int getCatalogTypeId() {
        return catalogTypeId;
    }

    public void setCatalogTypeId(int catalogTypeId) {
        this.catalogTypeId = catalogTypeId;
    }

    public String getCatalogPath() {
        return catalogPath;
    }

    public void setCatalogPath(String catalogPath) {
        this.catalogPath = catalogPath;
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
            // The start tag goes out at the current indent and children at one more. The decrement
            // below brings the close tag back to the start tag's level.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "Catalog", "https://www.vendor.example/di/xml/bgm/catalogs", "cat");
            // Namespace declarations can only go on the still-open start tag, so this must come
            // before the first child element. Here it runs only for a root Catalog, which declares
            // the whole bgm prefix map.
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            writeIntElement(indent, xmlStreamWriter, "Id", id);
            writeElement(indent, xmlStreamWriter, "Name", name);
            writeElement(indent, xmlStreamWriter, "Description", description);
            writeIntElement(indent, xmlStreamWriter, "ParentCatalogId", parentCatalogId);
            writeIntElement(indent, xmlStreamWriter, "CatalogTypeId", catalogTypeId);
            writeElement(indent, xmlStreamWriter, "CatalogPath", catalogPath);
            writeElement(indent, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(indent, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(indent, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(indent, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // The exception is logged and not rethrown, so the caller continues with the same
            // writer and gets no sign of the failure.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
