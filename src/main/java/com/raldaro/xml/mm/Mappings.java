/*
 * Wraps an ordered list of Mapping objects under a Mappings element. populateDigester sets up
 * creation of the wrapper and then lets Mapping register its own rules beneath the "Mappings/"
 * path. toXML writes the wrapper and asks each Mapping, in list order, to write itself one indent
 * deeper.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Mappings extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(Mappings.class.getName());

    /**
     * Starts empty, so a Mappings object with no entries writes only its start and end tags.
     */
    private List<Mapping> mappings = new ArrayList<Mapping>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix, Digester digester) {
        prefix += "Mappings";
        if (xmlState.getPrefixLoopState(prefix))
            return;
        xmlState.setPrefixLoopState(prefix, true);

        // Create Mappings in Digester stack and config
        digester.addObjectCreate(prefix, Mappings.class);
        digester.addSetProperties(prefix);

        // As a nested element the wrapper is given to its parent through setMappings; as the root
        // it stays on the stack as the parse result.
        if (!rootElement)
            digester.addSetNext(prefix, "setMappings");

        // Config nested Mapping objects
        Mapping.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean rootElement, int indentLevel, XMLStreamWriter xmlStreamWriter) {
        try {
            this.writeNamespacedStartElement(indentLevel++, xmlStreamWriter, "Mappings", "https://www.datatools.example/modeler/di/xml/mm/mapping", "map");
            if (rootElement) {
                this.writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            
            // Iterates the current list, so the list must not be null when toXML runs; the
            // enhanced for loop would throw on a null list set through setMappings.
            for (Mapping mapping : mappings) {
                mapping.toXML(false, indentLevel, xmlStreamWriter);
            }
            indentLevel--;
            writeEndElement(indentLevel, xmlStreamWriter);
        } catch (XMLStreamException se) {
            Mappings.LOGGER.log(Level.SEVERE, null, se);
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it show up in the next toXML output.
     */
    public List<Mapping> getMappings() {
        return mappings;
    }

    /**
     * Replaces the list reference itself; the previous list and its entries are no longer written.
     */
    public void setMappings(List<Mapping> mappings) {
        this.mappings = mappings;
    }

    /**
     * Creates an empty Mapping, appends it at the end, and returns it so the caller can fill it in
     * place.
     */
    public Mapping addMapping() {
        Mapping mapping = new Mapping();
        mappings.add(mapping);
        return mapping;
    }

    /**
     * Returns the result of List.add, which for the ArrayList created by default is true.
     */
    public boolean addMapping(Mapping mapping) {
        return mappings.add(mapping);
    }

}
