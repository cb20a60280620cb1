/*
 * Holds an ordered list of SpecificationArtifact children under a SpecificationArtifacts element.
 * populateDigester registers the creation rule for the container and delegates the child rules to
 * SpecificationArtifact, using this element's path as the prefix, so each parsed artifact is
 * appended through addSpecificationArtifact. toXML writes the children in list order, one level
 * deeper than the container.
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

public class SpecificationArtifacts extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(SpecificationArtifacts.class.getName());
    /**
     * This list is final and starts empty. Parsing, addSpecificationArtifact and
     * addNewSpecificationArtifact all append to it, and toXML writes it in insertion order.
     */
    private final List<SpecificationArtifact> specificationArtifacts = new ArrayList<>();

    public static void populateDigester(XMLState xmlState, final String prefix, final Digester d) {
        populateDigester(xmlState, false, prefix, d);
    }

    /**
     * Adds rules only once per path for a given XMLState. When the container is not the root, it
     * is passed to the parent's setSpecificationArtifacts.
     */
    public static void populateDigester(XMLState xmlState, final boolean rootElement, final String prefix, final Digester d) {
        String path = prefix + "SpecificationArtifacts";

        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);

        d.addObjectCreate(path, SpecificationArtifacts.class);
        d.addSetProperties(path);
        if (!rootElement) {
            d.addSetNext(path, "setSpecificationArtifacts");
        }
        SpecificationArtifact.populateDigester(xmlState, path + "/", d);
    }

    /**
     * An empty list still produces a start tag and an end tag. Writer errors are logged, not
     * rethrown.
     */
    @Override
    public void toXML(boolean rootElement, int level, XMLStreamWriter xmlWriter) {
        try {
            writeNamespacedStartElement(level++, xmlWriter, "SpecificationArtifacts", "https://modeling.example/di/xml/reqm/artifacts", "art");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlWriter);
            }
            for (SpecificationArtifact specificationArtifact : specificationArtifacts) {
                specificationArtifact.toXML(false, level, xmlWriter);
            }
            level--;
            writeEndElement(level, xmlWriter);
        } catch (XMLStreamException e) {
            LOGGER.log(Level.SEVERE, null, e);

        }
    }

    /**
     * Returns the list itself, so changes made by the caller appear in the next toXML.
     */
    public List<SpecificationArtifact> getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void addSpecificationArtifact(SpecificationArtifact specificationArtifact) {
        specificationArtifacts.add(specificationArtifact);
    }

    /**
     * Creates an empty artifact, appends it and returns it for the caller to fill.
     */
    public SpecificationArtifact addNewSpecificationArtifact() {
        SpecificationArtifact specificationArtifact = new SpecificationArtifact();
        specificationArtifacts.add(specificationArtifact);
        return specificationArtifact;
    }
}
