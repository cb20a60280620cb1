/*
 * Holds a Version value and an ordered list of Specification children under a Specifications
 * element. populateDigester registers the container rule and the Version text rule, then delegates
 * to Specification.populateDigester with this element's path as the prefix. toXML writes Version
 * first and then each specification in list order, one level below the container.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Specifications extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Specifications.class.getName());
    /**
     * Starts empty and is written by toXML in insertion order; setSpecifications replaces this
     * instance outright.
     */
    private List<Specification> specifications = new ArrayList<>();
    private String version;

    public static void populateDigester(XMLState xmlState, final String prefix, final Digester d) {
        populateDigester(xmlState, false, prefix, d);
    }

    /**
     * Rules are added once per path for each XMLState. A nested container is passed to the
     * parent's addSpecifications when its element ends.
     */
    public static void populateDigester(XMLState xmlState, final boolean rootElement, final String prefix, final Digester d) {
        String path = prefix + "Specifications";

        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);

        d.addObjectCreate(path, Specifications.class);
        d.addSetProperties(path);
        if (!rootElement) {
            d.addSetNext(path, "addSpecifications");
        }
        // The body text of the Version child becomes the version property.
        d.addBeanPropertySetter(path + "/Version", "version");
        Specification.populateDigester(xmlState, path + "/", d);
    }

    /**
     * With level 0, the Specifications tags are written at 0 and Version and each Specification at
     * 1. A writer failure is logged and swallowed.
     */
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlWriter) {
        try {
            writeNamespacedStartElement(level++, xmlWriter, "Specifications", "https://modeling.example/di/xml/reqm/specifications", "spec");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlWriter);
            }
            writeElement(level, xmlWriter, "Version", version);
            for (Specification specification : specifications) {
                specification.toXML(false, level, xmlWriter);
            }
            level--;
            writeEndElement(level, xmlWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the list instance itself, so edits by the caller affect later output.
     */
    public  List<Specification> getSpecifications() {
        return specifications;
    }

    /**
     * The given list becomes the one that addSpecification appends to and that toXML iterates.
     */
    public void setSpecifications(List<Specification> specifications) {
        this.specifications = specifications;
    }

    public void addSpecification(Specification specification) {
        specifications.add(specification);
    }
}
