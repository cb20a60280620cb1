/*
 * Maps a SpecificationTemplate XML element in the specifications namespace to a bean with seven
 * text fields and an optional ArtifactTemplates child. populateDigester registers rules that
 * create the bean, copy attributes, set each field from the body text of its child element, and
 * then add the ArtifactTemplates rules under this element's path. toXML writes the fields in a
 * fixed order and then the child, if one is present. The order of the writeElement calls sets the
 * order of the output elements, independent of the order in which the parser read them.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class SpecificationTemplate extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(SpecificationTemplate.class.getName());
    /**
     * Optional child; it stays null until setArtifactTemplates or addNewArtifactTemplates assigns
     * it, and toXML leaves it out while it is null.
     */
    private ArtifactTemplates artifactTemplates;
    private String id;
    private String name;
    private String description;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public static void populateDigester(XMLState xmlState, final String prefix, final Digester d) {
        populateDigester(xmlState, false, prefix, d);
    }

    /**
     * Returns early when the XMLState already marks this path, so the same rules are not added
     * twice. For prefix "A/", the rules match "A/SpecificationTemplate" and its children, such as
     * "A/SpecificationTemplate/Id".
     */
    public static void populateDigester(XMLState xmlState, final boolean rootElement, final String prefix, final Digester d) {
        String path = prefix + "SpecificationTemplate";

        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);

        d.addObjectCreate(path, SpecificationTemplate.class);
        d.addSetProperties(path);
        // Only a nested template is handed to the parent's setSpecificationTemplate; a root
        // element has nothing below it on the Digester stack.
        if (!rootElement) {
            d.addSetNext(path, "setSpecificationTemplate");
        }
        d.addBeanPropertySetter(path + "/Id", "id");
        d.addBeanPropertySetter(path + "/Name", "name");
        d.addBeanPropertySetter(path + "/Description", "description");
        d.addBeanPropertySetter(path + "/CreatedBy", "createdBy");
        d.addBeanPropertySetter(path + "/LastModifiedBy", "lastModifiedBy");
        d.addBeanPropertySetter(path + "/CreatedDate", "createdDate");
        d.addBeanPropertySetter(path + "/LastModifiedDate", "lastModifiedDate");
        // The child rules use this element's path plus "/" as their prefix, so an
        // ArtifactTemplates element is matched only directly inside this template.
        ArtifactTemplates.populateDigester(xmlState, path + "/", d);
    }

    /**
     * Writes the start tag at the given level and the fields and child one level deeper; level--
     * restores the depth for the end tag. Namespaces are declared only on a root element. An
     * XMLStreamException is logged and not rethrown, so output can end partway through.
     */
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlWriter) {
        try {
            writeNamespacedStartElement(level++, xmlWriter, "SpecificationTemplate", "https://modeling.example/di/xml/reqm/specifications", "spec");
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
            // Written only when ArtifactTemplates have been set or created.
            if (artifactTemplates != null) {
                artifactTemplates.toXML(false, level, xmlWriter);
            }
            level--;
            writeEndElement(level, xmlWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public ArtifactTemplates getArtifactTemplates() {
        return artifactTemplates;
    }

    public void setArtifactTemplates(ArtifactTemplates artifactTemplates) {
        this.artifactTemplates = artifactTemplates;
    }

    /**
     * Discards any existing ArtifactTemplates and returns a new empty one that is now owned by
     * this template.
     */
    public ArtifactTemplates addNewArtifactTemplates() {
        artifactTemplates = new ArtifactTemplates();
        return artifactTemplates;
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
