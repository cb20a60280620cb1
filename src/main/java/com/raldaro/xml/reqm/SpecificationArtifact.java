/*
 * Maps a SpecificationArtifact XML element to a bean and back again. The static populateDigester
 * methods register Apache Commons Digester rules: one instance is created per matching element,
 * its attributes are copied, and the seven text fields are filled from child elements. Rules for a
 * nested Properties element are added under the same path. toXML writes the same fields back out
 * through an XMLStreamWriter in the art-prefixed artifacts namespace. The Digester rules call the
 * bean setters by property name, so renaming a field's setter without updating its rule stops that
 * field from being parsed.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class SpecificationArtifact extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(SpecificationArtifact.class.getName());

    /**
     * Optional child; it stays null until setProperties or addNewProperties assigns it, and toXML
     * leaves it out while it is null.
     */
    private Properties properties;

    private String id;
    private String name;
    private String description;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    /**
     * Registers the rules for use as a nested element, so each created artifact is attached to its
     * parent object.
     */
    public static void populateDigester(XMLState xmlState, final String prefix, final Digester d) {
        populateDigester(xmlState, false, prefix, d);
    }

    /**
     * The XMLState flag for this exact path makes a second call with the same prefix return before
     * adding anything, so the rules are never registered twice. With prefix "Root/", the path is
     * "Root/SpecificationArtifact", and the body text of "Root/SpecificationArtifact/Name" is set
     * as name.
     */
    public static void populateDigester(XMLState xmlState, final boolean rootElement, final String prefix, final Digester d) {
        String path = prefix + "SpecificationArtifact";

        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);

        d.addObjectCreate(path, SpecificationArtifact.class);
        d.addSetProperties(path);
        // A root object has no parent on the Digester stack, so addSetNext is registered only for
        // nested use, where it passes the finished artifact to the parent's
        // addSpecificationArtifact.
        if (!rootElement) {
            d.addSetNext(path, "addSpecificationArtifact");
        }
        d.addBeanPropertySetter(path + "/Id", "id");
        d.addBeanPropertySetter(path + "/Name", "name");
        d.addBeanPropertySetter(path + "/Description", "description");
        d.addBeanPropertySetter(path + "/CreatedBy", "createdBy");
        d.addBeanPropertySetter(path + "/LastModifiedBy", "lastModifiedBy");
        d.addBeanPropertySetter(path + "/CreatedDate", "createdDate");
        d.addBeanPropertySetter(path + "/LastModifiedDate", "lastModifiedDate");
        // Properties rules are registered relative to this element, so only a Properties element
        // directly inside it is matched.
        Properties.populateDigester(xmlState, path + "/", d);
    }

    /**
     * level++ gives the start tag the current depth and the children one more; the level-- before
     * the end tag lines it up with the start. For example, when called with level 1, the start and
     * end tags are at 1 and Id through Properties are at 2. Namespace declarations are written
     * only for a root element. A writer failure is logged and swallowed, so the output stops where
     * it failed.
     */
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlWriter) {
        try {
            writeNamespacedStartElement(level++, xmlWriter, "SpecificationArtifact", "https://modeling.example/di/xml/reqm/artifacts", "art");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlWriter);
            }
            writeElement(level, xmlWriter, "Id", id);
            writeElement(level, xmlWriter, "Name", name);
            writeElement(level, xmlWriter, "Description", description);
            writeElement(level, xmlWriter, "CreatedBy", createdBy);
            writeElement(level, xmlWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(level, xmlWriter, "CreatedDate", createdDate);
            writeElement(level, xmlWriter, "LastModifiedDate", lastModifiedDate);
            // Properties is written only when one has been added or set.
            if (properties != null) {
                properties.toXML(false, level, xmlWriter);
            }
            level--;
            writeEndElement(level, xmlWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Replaces any existing Properties with a new empty one and returns it for the caller to fill.
     */
    public Properties addNewProperties() {
        properties = new Properties();
        return properties;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
}
