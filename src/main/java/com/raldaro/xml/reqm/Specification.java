/*
 * Maps one spec:Specification element between XML and objects in both directions. populateDigester
 * registers Commons Digester rules that create a Specification at prefix + "Specification", fill
 * its six text fields from child elements of matching names, and chain SpecificationTemplate's
 * rules beneath it. toXML writes those fields in the same order and then the template, so a field
 * added to one side but not the other is lost on a round trip.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * A requirements specification in its exported form: its own fields, then the template it follows
 * with the template's artifacts, each holding the specification's artifacts of it.
 */
public class Specification extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Specification.class.getName());
    private SpecificationTemplate specificationTemplate;
    private String id;
    private String name;
    private String version;
    private String status;
    private String owner;
    private String description;

    /**
     * Nested form: the new Specification is handed to the enclosing object through
     * addSpecification.
     */
    public static void populateDigester(XMLState xmlState, final String prefix, final Digester d) {
        populateDigester(xmlState, false, prefix, d);
    }

    public static void populateDigester(XMLState xmlState, final boolean rootElement, final String prefix, final Digester d) {
        String path = prefix + "Specification";
        // Once a path is marked in xmlState, later calls for it return at once, so rules are never
        // added twice for one path.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        d.addObjectCreate(path, Specification.class);
        d.addSetProperties(path);
        // A root Specification is given to no parent; otherwise the object beneath it on the
        // Digester stack must have an addSpecification method.
        if (!rootElement) {
            d.addSetNext(path, "addSpecification");
        }
        d.addBeanPropertySetter(path + "/Id", "id");
        d.addBeanPropertySetter(path + "/Name", "name");
        d.addBeanPropertySetter(path + "/Version", "version");
        d.addBeanPropertySetter(path + "/Status", "status");
        d.addBeanPropertySetter(path + "/Owner", "owner");
        d.addBeanPropertySetter(path + "/Description", "description");
        // SpecificationTemplate registers its rules under this element's path plus "/".
        SpecificationTemplate.populateDigester(xmlState, path + "/", d);
    }

    /**
     * level is the start tag's nesting level: with level 1 the tag sits at 1, the fields and
     * template at 2, and the end tag at 1 again after the decrement.
     */
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlWriter) {
        try {
            // The URI and spec prefix match the spec entry of the reqm Namespaces map; for a root
            // element its declarations follow straight after the start tag, as StAX requires.
            writeNamespacedStartElement(level++, xmlWriter, "Specification", "https://modeling.example/di/xml/reqm/specifications", "spec");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlWriter);
            }
            writeElement(level, xmlWriter, "Id", id);
            writeElement(level, xmlWriter, "Name", name);
            writeElement(level, xmlWriter, "Version", version);
            writeElement(level, xmlWriter, "Status", status);
            writeElement(level, xmlWriter, "Owner", owner);
            writeElement(level, xmlWriter, "Description", description);
            if (specificationTemplate != null) {
                // The template goes out with rootElement false, at the children's level inside
                // this element.
                specificationTemplate.toXML(false, level, xmlWriter);
            }
            level--;
            writeEndElement(level, xmlWriter);
        } catch (XMLStreamException e) {
            // A write failure is logged and swallowed; the caller sees no exception.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public SpecificationTemplate getSpecificationTemplate() {
        return specificationTemplate;
    }

    public void setSpecificationTemplate(SpecificationTemplate specificationTemplate) {
        this.specificationTemplate = specificationTemplate;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
