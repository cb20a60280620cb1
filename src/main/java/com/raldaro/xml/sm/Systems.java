/*
 * Groups any number of System records under a single Systems element. populateDigester registers
 * creation of a Systems object at its path and then registers System's rules beneath it, so each
 * parsed System reaches this list through addSystem. toXML writes the start element, then each
 * System in list order, then the end element.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Systems extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(Systems.class.getName());

    public static void populateDigester(XMLState xmlState, final String prefix, final Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }
    /**
     * A nested Systems is handed to its parent through setSystems; a root element has no parent.
     */
    public static void populateDigester(XMLState xmlState, boolean rootElement, String prefix,final Digester digester) {
        // The caller's path gains "Systems", so a root call with "" yields "Systems" and System's
        // rules are then registered at "Systems/System".
        prefix += "Systems";

        // Registration is skipped for a path this XMLState has already marked.
        if(xmlState.getPrefixLoopState(prefix)){
            return;
        }
        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, com.raldaro.xml.sm.Systems.class);
        digester.addSetProperties(prefix);
        if(!rootElement) {
            digester.addSetNext(prefix, "setSystems");
        }

        System.populateDigester(xmlState, prefix +"/", digester);
    }

    /**
     * Starts empty, so a Systems parsed with no System children or written before any add produces
     * an empty element.
     */
    private List<System> systems = new ArrayList<>();

    /**
     * Returns the held list itself, so changes made through it show up in later toXML output.
     */
    public List<System> getSystems() {
        return systems;
    }

    /**
     * Replaces the list outright; addSystem and addNewSystem then append to the list passed in
     * here.
     */
    public void setSystems(List<System> systems) {
        this.systems = systems;
    }

    public void addSystem(System system) {
        this.systems.add(system);
    }

    public System addNewSystem() {
        System system = new System();
        this.systems.add(system);
        return system;
    }

    @Override
    public void toXML(final boolean rootElement, int nsLevel, final XMLStreamWriter xmlStreamWriter) {
        try {
            final String elementName = "Systems";

            // Post-increment: the start tag uses the caller's level and each System is written one
            // level deeper.
            writeNamespacedStartElement(nsLevel++, xmlStreamWriter, elementName, "https://schemas.example/xml/sm/systems", "sys");
            if (rootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Each System gets rootElement false, so namespaces are declared once, on this element
            // when it is the root.
            for (System system : this.systems) {
                system.toXML(false, nsLevel, xmlStreamWriter);
            }

            nsLevel--;
            writeEndElement(nsLevel, xmlStreamWriter);
        } catch (XMLStreamException xse) {
            // Stream errors are logged and not rethrown.
            LOGGER.log(Level.SEVERE, null, xse);
        }
    }
}
